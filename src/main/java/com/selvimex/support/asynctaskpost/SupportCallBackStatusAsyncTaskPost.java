/*
 * Sends an id from the bundle as the only query parameter of a GET to the URL configured under
 * SUPPORT_REQEUST_CALLBACK_STATUS in the SupportSpecs singleton's properties. It then converts the
 * response data to a MizeResponse. Null is returned when the id or the configured URL is absent,
 * or when the request or the parsing throws.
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

public class SupportCallBackStatusAsyncTaskPost extends AsyncTaskManager {

    /**
     * This form requires the caller to state whether a loader is shown; the overlay choice is left
     * to the base class.
     */
    public SupportCallBackStatusAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader) {
        super(context, bundle, asyncTaskListener, showLoader);
    }

    public SupportCallBackStatusAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        if (bundle != null && bundle.getString("id") != null) {
            try {
                // The properties object may not be loaded; checking it first keeps getProperty
                // from being called on null, and the method then returns null.
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQEUST_CALLBACK_STATUS");
                    if (url != null) {
                        Map<String, String> queryParams = new HashMap<>();
                        queryParams.put("id", bundle.getString("id"));
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, null);
                        // The JSONParser type argument is inferred from the MizeResponse return
                        // type of this method.
                        return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                    }
                }
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
