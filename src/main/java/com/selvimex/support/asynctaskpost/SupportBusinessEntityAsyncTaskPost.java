/*
 * Fetches a business entity from the support service in the background. doInBackground reads a
 * code and a type code from the bundle and looks up the GET_BUSINESS_ENTITY URL in the shared
 * SupportSpecs properties. It sends both values as GET query parameters through ServiceManager and
 * parses the reply body into a MizeResponse with JSONParser. Missing input, missing configuration
 * or any thrown exception yields null instead of a response.
 */
package com.selvimex.support.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.common.SupportSpecs;

import java.util.HashMap;
import java.util.Map;

public class SupportBusinessEntityAsyncTaskPost extends AsyncTaskManager {
    public SupportBusinessEntityAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    /**
     * Passes the loader and overlay flags through to AsyncTaskManager; the three-argument form
     * leaves that choice to the base class.
     */
    public SupportBusinessEntityAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // Both keys must be present; if either is missing, no request is sent and the method
        // returns null.
        if (bundle != null && bundle.getString("code") != null && bundle.getString("typeCode") != null) {
            try {
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String url = SupportSpecs.getInstance().support_service_properties.getProperty("GET_BUSINESS_ENTITY");
                    if (url != null) {
                        Map<String, String> queryParams = new HashMap<>();
                        queryParams.put("code", bundle.getString("code"));
                        queryParams.put("typeCode", bundle.getString("typeCode"));
                        // No request body is passed for this GET; the two bundle values travel
                        // only as query parameters.
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, null);
                        return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                    }
                }
            } catch (JsonSyntaxException jse) {
                // JsonSyntaxException is caught before the general Exception only to log it, and
                // both paths fall through to the null return.
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
