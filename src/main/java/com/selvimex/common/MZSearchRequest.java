package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Builds the extras that open the global search on one entity's records for a product serial or
 * a customer reference (the screen that launches it adds the rest).
 */
public class MZSearchRequest {
    private static final MZSearchRequest instance = new MZSearchRequest();

    private MZSearchRequest() {
    }

    public static MZSearchRequest getInstance() {
        return instance;
    }

    /**
     * isSerialSearch: the records of this serial number ("serialNum"); otherwise the records of
     * this customer reference (the SELECTED_* criteria keys).
     */
    public Bundle getSearchReqAndCardFormatData(Activity activity, String aclCode, String entityName, String value, boolean isSerialSearch) {
        Bundle extras = new Bundle();
        extras.putString("entityName", entityName);
        extras.putString("launch_sb_name", aclCode);
        if (isSerialSearch) {
            extras.putString("serialNum", value);
        } else {
            // the customer criteria of the smart block's cell in the customer panel grid: its
            // reference attribute holds the value, its type attribute "customer"
            extras.putString("SELECTED_CUST_REF", value);
            extras.putString("SELECTED_ATTR_NAME", "customerReference");
            extras.putString("SELECTED_ATTR_TYPE", "STRING");
            extras.putString("SELECTED_ATTR_TYPE_VAL", value);
            try {
                org.json.JSONArray grid = new org.json.JSONObject(com.selvimex.CommonUtilities.getInstance()
                        .getJsonFromLoaddedAssets(activity, "customerpanelgrid.json")).getJSONArray("CustomerPanelGrid");
                for (int i = 0; i < grid.length(); i++) {
                    org.json.JSONObject item = grid.getJSONObject(i);
                    if (aclCode != null && aclCode.equalsIgnoreCase(item.optString("itemAclCode")) && item.has("attributeName")) {
                        extras.putString("SELECTED_ATTR_NAME", item.getString("attributeName"));
                        extras.putString("SELECTED_ATTR_TYPE", item.optString("attributeNameType"));
                        extras.putString("SELECTED_ATTR_TYPE_VAL", "customer");
                    }
                }
            } catch (Exception e) {
                // no grid: the plain reference criteria above
            }
        }
        return extras;
    }
}
