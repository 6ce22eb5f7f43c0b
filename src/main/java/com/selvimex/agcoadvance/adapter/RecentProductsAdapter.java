/*
 * Displays a user's recent products from UserRecentProducts as recent_products_item rows. Each row
 * shows the product name, or the serial number when the name is null, plus a star coloured by
 * whether a like date is set, a product icon glyph and a service-tag indicator. Only the
 * constructors taking UserRecentProducts fill the data that onBindViewHolder and getItemCount
 * read; with the others, getItemCount reports zero rows. Every constructor except the List<Object>
 * one loads the product-icon font from assets, and the inner ViewHolder applies it when built.
 * Clicks tag the row layout with its RecentProductItem and forward it to the listener, if one was
 * given.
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

import com.google.gson.Gson;
import com.selvimex.agco.R;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.util.List;

import models.RecentProductItem;
import models.UserRecentProducts;

public class RecentProductsAdapter extends RecyclerView.Adapter<RecentProductsAdapter.ViewHolder> {
    private UserRecentProducts mRecentProducts;
    private List<OfflineDataModel> mKCDocuments;
    private AppCompatActivity mActivity;

    private Typeface mTypeface;
    private Typeface agcoTypeface;
    private View.OnClickListener mViewClickListner;
    private Gson mGson;

    public RecentProductsAdapter(AppCompatActivity activity, List<Object> mKCDocumentsList) {
        this.mActivity = activity;
    }

    /**
     * Stores the list in mKCDocuments, not in mRecentProducts, so an adapter built this way
     * reports zero items.
     */
    public RecentProductsAdapter(AppCompatActivity activity, List<OfflineDataModel> userRecentProductsList, Typeface iconsFont, View.OnClickListener listener) {
        this.mActivity = activity;
        this.mKCDocuments = userRecentProductsList;
        this.mTypeface = iconsFont;
        mTypeface = iconsFont;
        mViewClickListner = listener;

        agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    public RecentProductsAdapter(AppCompatActivity activity, UserRecentProducts userRecentProductsList, Typeface iconsFont, View.OnClickListener listener) {
        this.mActivity = activity;
        this.mRecentProducts = userRecentProductsList;
        this.mTypeface = iconsFont;
        mViewClickListner = listener;

        agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    public RecentProductsAdapter(AppCompatActivity activity, UserRecentProducts userRecentProductsList, Typeface iconsFont) {
        this.mActivity = activity;
        this.mRecentProducts = userRecentProductsList;
        this.mTypeface = iconsFont;
        agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    @Override
    public RecentProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_products_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentProductsAdapter.ViewHolder holder, int position) {
        // Both mRecentProducts and its list must be non-null here; when either is null,
        // getItemCount returns zero and no bind happens.
        final RecentProductItem recentProductItems = mRecentProducts.getRecentProducts().get(position);
        // A null name falls back to the serial number; an empty name is still shown as it is.
        if (recentProductItems.getProductName() != null) {
            holder.title.setText(recentProductItems.getProductName());
        } else {
            holder.title.setText(recentProductItems.getSerialNumber());
        }

        // A non-null like date marks a favourite: a filled star in the selected colour. Otherwise
        // the row gets an outline star in faded black. Both branches set text and colour, so
        // recycled rows reset.
        if (recentProductItems.getLikeDate() != null) {
            holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            holder.favIcon.setText(mActivity.getResources().getText(com.selvimex.iot.R.string.icon_rating_star_full));
        } else {
            holder.favIcon.setText(mActivity.getResources().getText(com.selvimex.iot.R.string.icon_rating_star));
            holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
        }

        // The handler is always attached but checks for a listener at click time, so with the
        // listener-less constructor a click does nothing.
        holder.rp_item_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mViewClickListner != null) {

                    v.setTag(recentProductItems);
                    mViewClickListner.onClick(v);
                }
            }
        });

        // A null icon falls back to the default tractor glyph from resources.
        if (recentProductItems.getIcon() != null) {
            holder.tractorIcon.setText(recentProductItems.getIcon());
        } else {
            holder.tractorIcon.setText(mActivity.getString(com.selvimex.iot.R.string.agco_icon_tractor));
        }
        // INVISIBLE rather than GONE keeps the indicator's space in the layout whether or not a
        // service tag is associated.
        if (recentProductItems.isServiceTagAssociated()) {
            holder.rp_item_service_tag_indicator_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rp_item_service_tag_indicator_icon.setVisibility(View.INVISIBLE);
        }


    }

    private Gson getGson() {

        if (mGson == null) {
            mGson = new Gson();
        }

        return mGson;

    }

    @Override
    public int getItemCount() {

        // Zero when no UserRecentProducts was given or its list is null.
        if (mRecentProducts != null && mRecentProducts.getRecentProducts() != null) {
            return mRecentProducts.getRecentProducts().size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView favIcon;
        TextView tractorIcon;
        TextView rp_item_service_tag_indicator_icon;
        RelativeLayout rp_item_main_ll;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.rp_item_title);
            favIcon = (TextView) v.findViewById(R.id.rp_item_fav_icon);
            tractorIcon = (TextView) v.findViewById(R.id.rp_item_icon);
            rp_item_service_tag_indicator_icon = (TextView) v.findViewById(R.id.rp_item_service_tag_indicator_icon);
            rp_item_main_ll = (RelativeLayout) v.findViewById(R.id.rp_item_main_ll);

            // tractorIcon gets the product-icon font from assets; favIcon and the indicator get
            // the caller's icon font, which is null with the List<Object> constructor.
            tractorIcon.setTypeface(agcoTypeface);
            favIcon.setTypeface(mTypeface);
            rp_item_service_tag_indicator_icon.setTypeface(mTypeface);
        }
    }
}
