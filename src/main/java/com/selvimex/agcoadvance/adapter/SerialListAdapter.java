/*
 * Binds a list of serial-and-model records into RecyclerView rows that show the serial, brand,
 * category names, a warranty code or model description, and a star coloured by the record's
 * favourite flag. Tapping the star opens an inline edit panel filled with "serial > model
 * description". Save turns the panel's text into a favourite record, posts it as JSON through
 * GenericAsyncTask to "/useractionlog/save", and on success shows a snackbar, closes the panel and
 * has SerialAndModelSearchFragment reload the "ProductSerial" favourites. The panel's open state
 * is kept on each domain object, so onBindViewHolder can restore it when a holder is reused.
 * Tapping the row body tags the view with its record and forwards it to the listener given to the
 * constructor.
 */
package com.selvimex.agcoadvance.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.domain.SerialAndModelDomain;
import com.selvimex.agcoadvance.fragment.SerialAndModelSearchFragment;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;

import java.util.List;

import models.UserSessionInfo;

public class SerialListAdapter extends RecyclerView.Adapter<SerialListAdapter.ViewHolder> {

    private final AppCompatActivity mActivity;
    /**
     * Icon font applied to the favourite and view icons in every holder.
     */
    private final Typeface mTypeFace;
    /**
     * Not final because the setter and refreshList swap it; neither of them notifies the adapter,
     * so the caller has to trigger the redraw.
     */
    private List<SerialAndModelDomain> serialAndModelList;
    private final View.OnClickListener mViewClickListener;
    /**
     * Font loaded from the app's assets once per adapter and applied only to the tractor icon,
     * whose text is a glyph in this font.
     */
    private final Typeface agcoTypeface;


    public List<SerialAndModelDomain> getSerialAndModelList() {
        return serialAndModelList;
    }

    public void setSerialAndModelList(List<SerialAndModelDomain> serialAndModelList) {
        this.serialAndModelList = serialAndModelList;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up on the next
     * bind.
     */
    public SerialListAdapter(AppCompatActivity mActivity, List<SerialAndModelDomain> serialAndModelList, Typeface mTypeFace, View.OnClickListener viewClickListener) {
        this.mActivity = mActivity;
        this.serialAndModelList = serialAndModelList;
        this.mTypeFace = mTypeFace;
        this.mViewClickListener = viewClickListener;
        this.agcoTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AGCOProductIcons.ttf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_list_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // getItemCount returns 0 for a null list, so this get is only reached when the list
        // exists.
        SerialAndModelDomain serialAndModelDomain = serialAndModelList.get(position);
        if (serialAndModelDomain != null) {
            // Unlike the fields below, the serial is checked only for null, so an empty serial
            // still leaves a visible, empty view.
            if (serialAndModelDomain.getSerialNumber() != null) {
                holder.tv_serial_number.setText(serialAndModelDomain.getSerialNumber());
                holder.tv_serial_number.setVisibility(View.VISIBLE);
            } else {
                holder.tv_serial_number.setVisibility(View.GONE);
            }

            if (serialAndModelDomain.getMaster_BrandName() != null && !serialAndModelDomain.getMaster_BrandName().isEmpty()) {
                holder.tv_brand_name.setText(serialAndModelDomain.getMaster_BrandName());
                holder.tv_brand_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_brand_name.setVisibility(View.GONE);
            }

            if (serialAndModelDomain.getMaster_SubCategoryName() != null && !serialAndModelDomain.getMaster_SubCategoryName().isEmpty()) {
                holder.tv_model_description.setText(serialAndModelDomain.getMaster_SubCategoryName());
                holder.tv_model_description.setVisibility(View.VISIBLE);
            } else {
                holder.tv_model_description.setVisibility(View.GONE);
            }

            if (serialAndModelDomain.getMaster_CategoryName() != null && !serialAndModelDomain.getMaster_CategoryName().isEmpty()) {
                holder.tv_contract_code_description.setText(serialAndModelDomain.getMaster_CategoryName());
                holder.tv_contract_code_description.setVisibility(View.VISIBLE);
            } else {
                holder.tv_contract_code_description.setVisibility(View.GONE);
            }

            // The warranty code wins when present; for example, code "" with description "MF 5700"
            // shows "MF 5700", and both empty hides the view.
            if (serialAndModelDomain.getWarrantyModelCode() != null && !serialAndModelDomain.getWarrantyModelCode().isEmpty()) {
                holder.tv_warranty_model_code.setText(serialAndModelDomain.getWarrantyModelCode());
                holder.tv_warranty_model_code.setVisibility(View.VISIBLE);
            } else if (serialAndModelDomain.getModelDescription() != null && !serialAndModelDomain.getModelDescription().isEmpty()) {
                // Without a warranty model code, the same view shows the model description.
                holder.tv_warranty_model_code.setText(serialAndModelDomain.getModelDescription());
                holder.tv_warranty_model_code.setVisibility(View.VISIBLE);
            } else {
                holder.tv_warranty_model_code.setVisibility(View.GONE);
            }

            // A favourite gets the full star in the selected colour; anything else gets the
            // outline star in faded black.
            if (serialAndModelDomain.isFavourite()) {
                holder.icon_favorite.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                holder.icon_favorite.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
            } else {
                holder.icon_favorite.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                holder.icon_favorite.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star));
            }

        }

        // Holders are reused, so the panel's visibility is rebuilt from the record's open flag
        // rather than left as the last record set it.
        if (serialAndModelDomain != null && serialAndModelDomain.isOpen()) {
            holder.sl_item_edit_layout.setVisibility(View.VISIBLE);
            // Title is the serial, then " > " and the model description when both exist; for
            // example "AB123" and "MF 5700" give "AB123 > MF 5700", a null serial gives "MF 5700",
            // and both null give "".
            String titleText = "";
            if (serialAndModelDomain != null) {
                serialAndModelDomain.setOpen(true);
                if (serialAndModelDomain.getSerialNumber() != null) {
                    titleText += serialAndModelDomain.getSerialNumber();
                }

                if (serialAndModelDomain.getModelDescription() != null) {
                    if (titleText != null && !titleText.isEmpty()) {
                        titleText += (" > " + serialAndModelDomain.getModelDescription());
                    } else {
                        titleText = serialAndModelDomain.getModelDescription();
                    }
                }
                holder.et_edit_prdct_name.setText(titleText);
            }
        } else {
            holder.sl_item_edit_layout.setVisibility(View.GONE);
        }

        // Re-enabled on every bind so a reused holder starts with a clickable star.
        holder.icon_favorite.setEnabled(true);

        // Listeners are replaced on every bind, so each one captures the record bound at this
        // position and not one from an earlier use of the holder.
        holder.icon_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serialAndModelDomain != null) {
                    // The flag is set before the check below, so this click always shows the
                    // panel; the flag lets a later rebind keep it open.
                    serialAndModelDomain.setOpen(true);
                    String titleText = "";

                    if (serialAndModelDomain.getSerialNumber() != null) {
                        titleText += serialAndModelDomain.getSerialNumber();
                    }

                    if (serialAndModelDomain.getModelDescription() != null) {
                        if (titleText != null && !titleText.isEmpty()) {
                            titleText += (" > " + serialAndModelDomain.getModelDescription());
                        } else {
                            titleText = serialAndModelDomain.getModelDescription();
                        }
                    }
                    // Refilling the name here overwrites anything left in the field from an
                    // earlier open or a cancel.
                    holder.et_edit_prdct_name.setText(titleText);

                    if (serialAndModelDomain.isOpen()) {
                        holder.sl_item_edit_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder.sl_item_edit_layout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Save sends a "Like" action on entity category "ProductSerial" keyed by this row's
        // serial, with the edited name as the action data and the notes as the description.
        holder.btn_edit_prdct_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteProductsModel favoriteModel = new FavoriteProductsModel();
                favoriteModel.setActionCategory("Product");

                // The user id comes from the stored session for this activity.
                UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(mActivity);
                favoriteModel.setActionData(holder.et_edit_prdct_name.getText().toString());
                favoriteModel.setActionDescription(holder.et_edit_prdct_notes.getText().toString());
                favoriteModel.setUserId(userInfo.getId());
                favoriteModel.setActionType("Like");
                favoriteModel.setEntityCategory("ProductSerial");
                favoriteModel.setEntityCode(serialAndModelDomain.getSerialNumber());
                // The callback runs only after a successful save; it closes the panel, clears the
                // flag so a rebind keeps it closed, and reloads favourites so the star reflects
                // the server.
                saveFavProduct(favoriteModel, new UpdateListener() {
                    @Override
                    public void updateFinished(Object result) {
                        holder.sl_item_edit_layout.setVisibility(View.GONE);
                        serialAndModelDomain.setOpen(false);
                        SerialAndModelSearchFragment.getInstance().getFavouriteList("ProductSerial");
                    }
                });
            }
        });
        // Cancel only closes the panel locally; nothing is sent and the flag is cleared so a
        // rebind does not reopen it.
        holder.btn_edit_prdct_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serialAndModelDomain.setOpen(false);
                holder.sl_item_edit_layout.setVisibility(View.GONE);
            }
        });

        holder.rl_mail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared listener gets the record from the view's tag, which is how it knows
                // which row was tapped.
                view.setTag(serialAndModelDomain);
                mViewClickListener.onClick(view);
            }
        });

        // A product series value is drawn as text in the icon font; without one the default
        // tractor glyph string is used.
        if (serialAndModelDomain != null && serialAndModelDomain.getMaster_ProductSeries() != null) {
            holder.icon_tractor.setText(serialAndModelDomain.getMaster_ProductSeries());
        } else {
            holder.icon_tractor.setText(mActivity.getString(com.selvimex.iot.R.string.agco_icon_tractor));
        }

    }

    /**
     * Does nothing for a null model; the bundle carries the HTTP method, the relative URL and the
     * JSON body under the keys GenericAsyncTask reads.
     */
    private void saveFavProduct(FavoriteProductsModel favProductModel, UpdateListener updateListener) {
        if (favProductModel != null) {
            Gson postgSon = new Gson();
            String postString = postgSon.toJson(favProductModel);

            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/useractionlog/save");
            bundle.putString("postString", postString);

            GenericAsyncTask asyncTask = new GenericAsyncTask(mActivity, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    // Success needs a response, a non-null item list and a "SUCCESS" status in any
                    // letter case; any other non-null response goes to the shared failure handler,
                    // and a null response is ignored.
                    if (result != null && result.getItems() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        // The snackbar is attached to the home activity's coordinator layout,
                        // which is made visible first.
                        final CoordinatorLayout ll_snackBar = AgcoHomeActivity.getInstance().ll_snackBar;
                        ll_snackBar.setVisibility(View.VISIBLE);
                        final Snackbar snackbar = Snackbar.make(ll_snackBar, "Saved Successfully", Snackbar.LENGTH_LONG);
                        CommonUtilities.getInstance().hideSoftKeyboard(mActivity);
                        customizeSnackBar(snackbar);
                        snackbar.show();

                        if (updateListener != null) {
                            // The listener is called with null, so callers must not expect the
                            // response here.
                            updateListener.updateFinished(null);
                        }

                    } else if (result != null) {
                        Utils.getInstance().handleFailureData(mActivity, result.getMeta());
                    }

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskStarted() {

                }
            });

            asyncTask.execute();
        }
    }

    /**
     * Turns the snackbar's message and action text white, finding the message view by the
     * snackbar_text id.
     */
    private void customizeSnackBar(Snackbar snackbar) {
        View snackView = snackbar.getView();
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = snackView.findViewById(com.selvimex.iot.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty so RecyclerView never asks to bind.
        if (serialAndModelList != null) {
            return serialAndModelList.size();
        }
        return 0;
    }

    /**
     * Same effect as setSerialAndModelList; the caller still has to notify the adapter.
     */
    public void refreshList(List<SerialAndModelDomain> serialAndModelList) {
        this.serialAndModelList = serialAndModelList;
    }

    /**
     * Inner class so it can read the adapter's typefaces; views are looked up once per holder and
     * fonts set here because they do not change per record.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView icon_tractor, tv_brand_name, tv_serial_number, tv_model_description, tv_warranty_model_code, tv_contract_code_description, icon_favorite, icon_view;
        LinearLayout ll_info;
        RelativeLayout rl_mail_layout;
        Button btn_edit_prdct_save, btn_edit_prdct_cancel;
        EditText et_edit_prdct_name, et_edit_prdct_notes;
        View sl_item_edit_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            icon_tractor = (TextView) itemView.findViewById(R.id.icon_tractor);
            tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);
            tv_serial_number = (TextView) itemView.findViewById(R.id.tv_serial_number);
            tv_model_description = (TextView) itemView.findViewById(R.id.tv_model_description);
            tv_warranty_model_code = (TextView) itemView.findViewById(R.id.tv_warranty_model_code);
            tv_contract_code_description = (TextView) itemView.findViewById(R.id.tv_contract_code_description);
            icon_favorite = (TextView) itemView.findViewById(R.id.icon_favorite);
            icon_view = (TextView) itemView.findViewById(R.id.icon_view);
            ll_info = (LinearLayout) itemView.findViewById(com.selvimex.iot.R.id.ll_info);
            rl_mail_layout = (RelativeLayout) itemView.findViewById(R.id.rl_mail_layout);
            sl_item_edit_layout = itemView.findViewById(R.id.sl_item_edit_layout);
            btn_edit_prdct_save = (Button) itemView.findViewById(R.id.btn_edit_prdct_save);
            btn_edit_prdct_cancel = (Button) itemView.findViewById(R.id.btn_edit_prdct_cancel);
            et_edit_prdct_name = (EditText) itemView.findViewById(R.id.et_edit_prdct_name);
            et_edit_prdct_notes = (EditText) itemView.findViewById(R.id.et_edit_prdct_notes);
            icon_favorite.setTypeface(mTypeFace);
            icon_view.setTypeface(mTypeFace);
            icon_tractor.setTypeface(agcoTypeface);
        }
    }
}
