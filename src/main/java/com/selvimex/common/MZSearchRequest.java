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
            extras.putString("SELECTED_CUST_REF", value);
            extras.putString("SELECTED_ATTR_NAME", "customerReference");
            extras.putString("SELECTED_ATTR_TYPE", "STRING");
            extras.putString("SELECTED_ATTR_TYPE_VAL", value);
        }
        return extras;
    }
}
