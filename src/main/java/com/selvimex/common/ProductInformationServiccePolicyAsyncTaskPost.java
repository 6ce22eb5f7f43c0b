/*
 * POSTs a product registration's JSON to the service policy path through ServiceManager on the
 * background thread, and parses the reply into a MizeResponse with JSONParser. The bundle and
 * listener are held by the AsyncTaskManager base.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Asks which service policies (coverage) apply to a product registration (bundle
 * "registrationObj": the registration as JSON).
 */
public class ProductInformationServiccePolicyAsyncTaskPost extends AsyncTaskManager {
    static final String SERVICE_POLICY_URL = "/productregistration/servicePolicy";

    public ProductInformationServiccePolicyAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // A missing bundle or registration string returns null without any request, the same
        // result a failed call gives.
        if (bundle == null || bundle.getString("registrationObj") == null) {
            return null;
        }
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(SERVICE_POLICY_URL, "POST", null, bundle.getString("registrationObj")).getData());
        } catch (Exception e) {
            // Any failure, network or parsing, is logged and turned into null rather than thrown.
            e.printStackTrace();
            return null;
        }
    }
}
