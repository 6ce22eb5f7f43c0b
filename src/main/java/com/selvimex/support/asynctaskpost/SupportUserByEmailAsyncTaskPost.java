/*
 * Looks up a support user by e-mail in the background. The URL is read from the support service
 * properties under SUPPORT_USER_BY_EMAIL, and the bundle's "email" becomes the only query
 * parameter of a GET. The JSON answer is parsed into a MizeResponse, which doInBackground returns.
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
 * Finds the user with the e-mail in "email" (SUPPORT_USER_BY_EMAIL endpoint, GET).
 */
public class SupportUserByEmailAsyncTaskPost extends AsyncTaskManager {

    /**
     * Leaves the loader and overlay choice to AsyncTaskManager's three-argument constructor.
     */
    public SupportUserByEmailAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    /**
     * Lets the caller choose whether a loader and an overlay are shown while the lookup runs.
     */
    public SupportUserByEmailAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // Without the loaded support properties there is no URL to call, so the task returns null
        // without touching the network.
        if (SupportSpecs.getInstance().support_service_properties != null) {
            try {
                String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_USER_BY_EMAIL");
                if (url != null) {
                    Map<String, String> queryParams = new HashMap<>();
                    // A missing bundle or e-mail does not stop the call; the GET is then sent with
                    // no query parameters.
                    if (bundle != null && bundle.getString("email") != null)
                        queryParams.put("email", bundle.getString("email"));
                    MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, null);
                    // If the body is not valid JSON, parsing throws JsonSyntaxException and the
                    // task returns null.
                    return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                }
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            } catch (Exception e) {
                // Any other failure, including the network call, is only logged, so the caller
                // sees the same null as for a missing URL.
                e.printStackTrace();
            }
        }
        return null;
    }
}
