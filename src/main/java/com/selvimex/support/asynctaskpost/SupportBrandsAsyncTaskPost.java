/*
 * Runs one GET to the URL stored under SUPPORT_BRANDS in SupportSpecs' service properties, with no
 * query parameters and no body, and parses the reply into a MizeResponse. The result goes back
 * through the AsyncTaskManager base, which is given the activity, bundle and listener; the bundle
 * itself is not read here. Null comes back when the properties are not loaded, the key is absent,
 * or any step throws.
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

/**
 * Gets the brands a support request can be raised for (SUPPORT_BRANDS endpoint, GET).
 */
public class SupportBrandsAsyncTaskPost extends AsyncTaskManager {

    public SupportBrandsAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    /**
     * showLoader and showOverlay are handed straight to the base class.
     */
    public SupportBrandsAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        if (SupportSpecs.getInstance().support_service_properties != null) {
            try {
                String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_BRANDS");
                if (url != null) {
                    Map<String, String> queryParams = new HashMap<>();
                    MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, null);
                    return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                }
            } catch (JsonSyntaxException jse) {
                // Parse errors are only printed, like any other failure, and the task then falls
                // through to return null.
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
