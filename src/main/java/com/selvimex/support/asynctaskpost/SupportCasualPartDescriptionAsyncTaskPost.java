/*
 * Sends the JSON string from the bundle's "serviceEntityObj" as a POST body to the URL under
 * SUPPORT_CASUAL_PART_DESCRIPTION. It parses the reply into a MizeResponse for the listener. The
 * string is sent as given; nothing here builds or checks it. Null is returned when the bundle or
 * body is missing, the properties are not loaded, the key is absent, or the call or parse throws.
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

/**
 * Looks up the causal part description for the request in "serviceEntityObj" (SUPPORT_CASUAL_PART_DESCRIPTION endpoint); the answer is the entity with the part filled in.
 */
public class SupportCasualPartDescriptionAsyncTaskPost extends AsyncTaskManager {

    public SupportCasualPartDescriptionAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    /**
     * This form passes the loader and overlay flags to the base class; the shorter one does not
     * pass them.
     */
    public SupportCasualPartDescriptionAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String content = bundle != null ? bundle.getString("serviceEntityObj") : null;
        // Without the body or the configured endpoint nothing is sent.
        if (content != null && SupportSpecs.getInstance().support_service_properties != null) {
            try {
                String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_CASUAL_PART_DESCRIPTION");
                if (url != null) {
                    // Query parameters are null, so the body alone carries the request.
                    MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, content);
                    return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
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
