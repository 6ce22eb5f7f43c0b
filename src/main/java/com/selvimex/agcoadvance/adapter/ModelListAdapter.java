/*
 * Shows SerialAndModelDomain entries as model_list_row rows in a RecyclerView. Each row holds the
 * model number, brand, category, series, a favourite star coloured by isFavourite, and a product
 * icon glyph. Null text fields are shown as empty strings, so reused rows do not keep old text.
 * The activity supplies resources and the caller supplies the icon font; the adapter also loads
 * the product-icon font from assets, and the inner ViewHolder applies both when built. A row click
 * tags the clicked layout with its domain object and passes it to the listener given at
 * construction. refreshList swaps the list reference.
 */
package com.selvimex.agcoadvance.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.agco.R;
import com.selvimex.agcoadvance.domain.SerialAndModelDomain;

import java.util.List;

public class ModelListAdapter extends RecyclerView.Adapter<ModelListAdapter.ViewHolder> {

    private List<SerialAndModelDomain> serialAndModelList;
    private final Typeface mTypeFace;
    private final AppCompatActivity mActivity;
    private final Typeface agcoTypeface;
    private final View.OnClickListener mViewClickListener;

    /**
     * Returns the field's own list reference, so changes made by the caller show up in the
     * adapter.
     */
    public List<SerialAndModelDomain> getSerialAndModelList() {
        return serialAndModelList;
    }

    public ModelListAdapter(AppCompatActivity activity, List<SerialAndModelDomain> serialAndModelList, Typeface agcoIconFonts, View.OnClickListener onClickListener) {
        mActivity = activity;
        this.serialAndModelList = serialAndModelList;
        mTypeFace = agcoIconFonts;
        mViewClickListener = onClickListener;
        // Loaded once per adapter instance and applied to icon_tractor in every ViewHolder.
        agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_row, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // When the entry is null, the row's views keep whatever an earlier bind set; only the
        // click handler below is replaced.
        final SerialAndModelDomain serialAndModelDomain = serialAndModelList.get(position);

        if (serialAndModelDomain != null) {
            if (serialAndModelDomain.getMaster_Model() != null) {
                holder.tv_model_number.setText(serialAndModelDomain.getMaster_Model());
            } else {
                // Cleared explicitly because holders are reused across positions.
                holder.tv_model_number.setText("");
            }
            if (serialAndModelDomain.getMaster_BrandName() != null) {
                holder.tv_brand.setText(serialAndModelDomain.getMaster_BrandName());
            } else {
                holder.tv_brand.setText("");
            }
            if (serialAndModelDomain.getMaster_CategoryName() != null) {
                holder.tv_machine_type.setText(serialAndModelDomain.getMaster_CategoryName());
            } else {
                holder.tv_machine_type.setText("");
            }
            // Series text prefers the subcategory code, then the subcategory name. For example, an
            // empty code with a name set shows the name, and both empty or null show nothing.
            if (serialAndModelDomain.getMaster_SubCategoryCode() != null && !serialAndModelDomain.getMaster_SubCategoryCode().isEmpty()) {
                holder.tv_series.setText(serialAndModelDomain.getMaster_SubCategoryCode());
            } else if (serialAndModelDomain.getMaster_SubCategoryName() != null && !serialAndModelDomain.getMaster_SubCategoryName().isEmpty()) {
                holder.tv_series.setText(serialAndModelDomain.getMaster_SubCategoryName());
            } else {
                holder.tv_series.setText("");
            }

            // The star glyph and its colour are set together in both branches, so a recycled row
            // never mixes states.
            if (serialAndModelDomain.isFavourite()) {
                holder.icon_favorite.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));

                holder.icon_favorite.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));

            } else {

                holder.icon_favorite.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                holder.icon_favorite.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star));
            }

            // Unlike the series check above, an empty ProductSeries string is shown as it is; only
            // null falls back to the tractor glyph.
            if (serialAndModelDomain.getMaster_ProductSeries() != null) {
                holder.icon_tractor.setText(serialAndModelDomain.getMaster_ProductSeries());
            } else {
                //setting tractor icon
                holder.icon_tractor.setText(mActivity.getString(com.selvimex.iot.R.string.agco_icon_tractor));
            }

        }

        // The handler captures the entry from this bind and calls the listener without a null
        // check, so a non-null listener must be passed to the constructor before rows are clicked.
        holder.rl_mail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.setTag(serialAndModelDomain);
                mViewClickListener.onClick(v);
            }
        });

    }


    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        if (serialAndModelList != null) {
            return serialAndModelList.size();
        } else {
            return 0;
        }
    }


    /**
     * Only the reference is replaced and no notify call is made here, so the displayed rows change
     * only when a later notify or rebind happens.
     */
    public void refreshList(List<SerialAndModelDomain> serialAndModelList) {
        this.serialAndModelList = serialAndModelList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView icon_tractor, tv_model_number, tv_brand, tv_machine_type, tv_series, icon_favorite, icon_view;
        LinearLayout ll_info;
        RelativeLayout rl_mail_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            icon_tractor = (TextView) itemView.findViewById(R.id.icon_tractor);
            tv_model_number = (TextView) itemView.findViewById(R.id.tv_model_number);
            tv_brand = (TextView) itemView.findViewById(R.id.tv_brand);
            tv_machine_type = (TextView) itemView.findViewById(R.id.tv_machine_type);
            tv_series = (TextView) itemView.findViewById(R.id.tv_series);
            icon_favorite = (TextView) itemView.findViewById(R.id.icon_favorite);
            icon_view = (TextView) itemView.findViewById(R.id.icon_view);
            ll_info = (LinearLayout) itemView.findViewById(com.selvimex.iot.R.id.ll_info);
            rl_mail_layout = (RelativeLayout) itemView.findViewById(R.id.rl_mail_layout);
            // icon_favorite and icon_view use the caller's icon font; icon_tractor uses the
            // product-icon font the adapter loaded.
            icon_favorite.setTypeface(mTypeFace);
            icon_view.setTypeface(mTypeFace);
            icon_tractor.setTypeface(agcoTypeface);
        }
    }
}
