/*
 * Fetches product information for one model through the shared async task base. It sends a GET to
 * the product info path with the model and, when present, the tenant code as query parameters, and
 * parses the answer into a MizeResponse.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the product information of a model (bundle "model", "tenantCode").
 */
public class GetProductInfoAsyncTaskPost extends AsyncTaskManager {
    static final String PRODUCT_INFO_URL = "/product/info";

    public GetProductInfoAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // Without a model, no request is made and the result is null.
        if (bundle == null || bundle.getString("model") == null) {
            return null;
        }
        Map<String, String> query = new HashMap<String, String>();
        query.put("model", bundle.getString("model"));
        // The tenant code is optional; a bundle holding only model "A1" sends just model=A1.
        if (bundle.getString("tenantCode") != null) {
            query.put("tenantCode", bundle.getString("tenantCode"));
        }
        // Any failure of the request or of the parsing also gives null, so a caller cannot tell it
        // apart from a missing model.
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(PRODUCT_INFO_URL, "GET", query, null).getData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
