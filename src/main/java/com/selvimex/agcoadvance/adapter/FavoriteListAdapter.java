/*
 * Binds a list of FavoriteProductsModel entries to recent_products_item rows in a RecyclerView.
 * Each row shows the entry's action data as its title and a product icon glyph, and hides the
 * favourite star and the service-tag indicator. The constructor loads the product-icon font from
 * assets. The inner ViewHolder is non-static and reads the adapter's typefaces when it is built,
 * so those fields must be set before any row is created. A row click stores the bound model as the
 * clicked view's tag and hands the view to the caller's listener.
 */
package com.selvimex.agcoadvance.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.agco.R;
import com.selvimex.agcoadvance.FavoriteProductsModel;

import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> {
    private List<FavoriteProductsModel> mFavList;
    private AppCompatActivity mActivity;
    /**
     * Applied to favIcon by each ViewHolder when it is built.
     */
    public Typeface mTypeface;
    public Typeface agcoTypeface;
    private View.OnClickListener mClickListener;


    public FavoriteListAdapter(AppCompatActivity activity, Typeface iconsFont, List<FavoriteProductsModel> favList, View.OnClickListener clickListener) {
        this.mActivity = activity;
        this.mFavList = favList;
        this.mTypeface = iconsFont;
        this.mClickListener = clickListener;
        // Loaded once per adapter and shared by every holder's tractorIcon.
        agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    @Override
    public FavoriteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_products_item, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(FavoriteListAdapter.ViewHolder holder, int position) {

        final FavoriteProductsModel model = mFavList.get(position);

        holder.title.setText(model.getActionData());
        // Holders are recycled, so visibility is set on every bind instead of relying on the
        // layout's defaults.
        holder.favIcon.setVisibility(View.GONE);
        holder.tractorIcon.setVisibility(View.VISIBLE);
        // Without a listener, no click handler is attached to the row.
        if (mClickListener != null) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag carries the model so one shared listener can tell which row was
                    // clicked.
                    v.setTag(model);
                    mClickListener.onClick(v);
                }
            });
        }

        // A null or empty reference falls back to the default tractor glyph; for example, "" shows
        // agco_icon_tractor.
        if (model != null && model.getMaster_EntityReference() != null && !model.getMaster_EntityReference().isEmpty()) {
            holder.tractorIcon.setText(model.getMaster_EntityReference());
        } else {
            holder.tractorIcon.setText(mActivity.getString(com.selvimex.iot.R.string.agco_icon_tractor));
        }

        holder.rp_item_service_tag_indicator_icon.setVisibility(View.GONE);


    }

    /**
     * A null list counts as zero rows.
     */
    public int getItemCount() {

        if (mFavList != null) {
            return mFavList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, favIcon, tractorIcon,rp_item_service_tag_indicator_icon;
        RelativeLayout mainLayout;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.rp_item_title);
            mainLayout = (RelativeLayout) v.findViewById(R.id.rp_item_main_ll);
            favIcon = (TextView) v.findViewById(R.id.rp_item_fav_icon);
            tractorIcon = (TextView) v.findViewById(R.id.rp_item_icon);
            rp_item_service_tag_indicator_icon = (TextView) v.findViewById(R.id.rp_item_service_tag_indicator_icon);
            tractorIcon.setTypeface(agcoTypeface);
            favIcon.setTypeface(mTypeface);
            favIcon.setTypeface(mTypeface);
        }
    }

    /**
     * Returns null when the list is null or empty; on a non-empty list, an out-of-range position
     * throws from List.get.
     */
    public FavoriteProductsModel getItem(int position) {

        if (mFavList != null && !mFavList.isEmpty()) {
            return mFavList.get(position);
        }
        return null;

    }


    /**
     * Removes from the same list object passed to the constructor, so the caller's list shrinks
     * too, then redraws all rows.
     */
    public void removeView(int position) {
        if (mFavList != null) {
            mFavList.remove(position);
            notifyDataSetChanged();
        }

    }
}
