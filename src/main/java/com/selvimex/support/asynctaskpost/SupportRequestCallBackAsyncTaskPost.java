/*
 * Sends a support request id and a contact phone as GET query parameters to the URL configured
 * under SUPPORT_REQEUST_CALLBACK in SupportSpecs and parses the response into a MizeResponse.
 * doInBackground requires the bundle and the id, and the shared properties must be loaded. A
 * missing id, missing configuration or any exception yields null.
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

public class SupportRequestCallBackAsyncTaskPost extends AsyncTaskManager {

    public SupportRequestCallBackAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    public SupportRequestCallBackAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // Only the id is required; the phone entry is read below without being checked.
        if (bundle != null && bundle.getString("id") != null) {
            try {
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQEUST_CALLBACK");
                    if (url != null) {
                        Map<String, String> queryParams = new HashMap<>();
                        queryParams.put("id", bundle.getString("id"));
                        // If the phone entry is absent, getString returns null and the map holds a
                        // null value for this key, which is passed on to ServiceManager as it is.
                        queryParams.put("requester.contact.phone", bundle.getString("requester.contact.phone"));

                        // The GET carries no body, so the last argument is null; both values reach
                        // the server only as query parameters.
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, null);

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
