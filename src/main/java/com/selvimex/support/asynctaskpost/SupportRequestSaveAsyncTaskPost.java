/*
 * Posts the request JSON from "serviceEntityObj" and parses the answer into a MizeResponse. The
 * caller may pick the target URL through the bundle. Null is returned when the body or properties
 * are missing, when no URL results, or when the call or parse throws.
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
 * Saves (or submits) the support request in "serviceEntityObj" by posting it to "service_url" when given, else to the SUPPORT_REQUEST_SAVE endpoint.
 */
public class SupportRequestSaveAsyncTaskPost extends AsyncTaskManager {

    public SupportRequestSaveAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    /**
     * The extra flags go straight to the base class; the shorter constructor does not pass them.
     */
    public SupportRequestSaveAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String content = bundle != null ? bundle.getString("serviceEntityObj") : null;
        // Without the body or the configured endpoint nothing is sent.
        if (content != null && SupportSpecs.getInstance().support_service_properties != null) {
            try {
                String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQUEST_SAVE");
                // bundle is non-null here because content was read from it. A caller-supplied
                // "service_url" replaces the configured URL, even when SUPPORT_REQUEST_SAVE is
                // absent, but the properties must still be loaded for this line to be reached.
                if (bundle.getString("service_url") != null)
                    url = bundle.getString("service_url");
                if (url != null) {
                    // Query parameters are null, and the body is the bundle string as given.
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
