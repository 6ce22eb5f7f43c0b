package com.selvimex.productfilter.common;

import android.content.Context;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.productfilter.ProductFilterSavedItems;

/**
 * The product filter the user applied on the filter screen (GlobalFilterActivity): kept for the
 * session in GlobalFilterDetails and across starts in the preferences GLOBAL_FILTER_MODEL (the
 * model as JSON) and ISPRODUCTFILTERDATASAVED, as the splash screen and sign-off clear them.
 */
public class ProductFilterHandler {

    public static final String GLOBAL_FILTER_MODEL = "GLOBAL_FILTER_MODEL";
    public static final String ISPRODUCTFILTERDATASAVED = "ISPRODUCTFILTERDATASAVED";

    private static final ProductFilterHandler instance = new ProductFilterHandler();

    private ProductFilterHandler() {
    }

    public static ProductFilterHandler getInstance() {
        return instance;
    }

    /**
     * The filter in force: the session's, else the one saved in the preferences; null when none is
     * applied.
     */
    public GlobalFilterModel getGlobalFilterModel(Context context) {
        GlobalFilterModel model = GlobalFilterDetails.getInstance().getGlobalFilterModel();
        if (model == null && CommonUtilities.getInstance().getPreferenceBoolean(context, ISPRODUCTFILTERDATASAVED)) {
            String json = CommonUtilities.getInstance().getPreference(context, GLOBAL_FILTER_MODEL);
            if (json != null && !json.isEmpty()) {
                model = new Gson().fromJson(json, GlobalFilterModel.class);
                GlobalFilterDetails.getInstance().setGlobalFilterModel(model);
            }
        }
        return model != null && model.getIsFilterApplied() ? model : null;
    }

    /** Applies the filter for the session and keeps it for the next start. */
    public void saveGlobalFilterModel(Context context, GlobalFilterModel model) {
        model.setIsFilterApplied(true);
        GlobalFilterDetails.getInstance().setGlobalFilterModel(model);
        CommonUtilities.getInstance().savePreference(context, GLOBAL_FILTER_MODEL, new Gson().toJson(model));
        CommonUtilities.getInstance().savePreference(context, ISPRODUCTFILTERDATASAVED, true);
    }

    /** Takes the filter off. */
    public void clearGlobalFilterModel(Context context) {
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
        CommonUtilities.getInstance().savePreference(context, GLOBAL_FILTER_MODEL, "");
        CommonUtilities.getInstance().savePreference(context, ISPRODUCTFILTERDATASAVED, false);
    }

    /**
     * The codes of the filter in force, as the searches send them (brand code, category code,
     * model code); all null when no filter is applied. The filter screen picks no serial number,
     * so productSerial_value stays null.
     */
    public ProductFilterSavedItems getSavedProductFilterItems(Context context) {
        ProductFilterSavedItems items = new ProductFilterSavedItems();
        GlobalFilterModel model = getGlobalFilterModel(context);
        if (model != null) {
            if (model.getBrandItem() != null)
                items.setBrand_value(model.getBrandItem().getCode());
            if (model.getCategoryItem() != null)
                items.setCategory_value(model.getCategoryItem().getCategoryCode());
            if (model.getModelItem() != null)
                items.setModel_value(model.getModelItem().getModelCode());
        }
        return items;
    }
}
