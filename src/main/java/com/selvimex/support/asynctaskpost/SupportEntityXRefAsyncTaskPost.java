/*
 * Posts an entity cross-reference payload to the support service. doInBackground takes the
 * entityXRef string from the bundle as the request body. It picks the target URL from an optional
 * service_url bundle entry or, failing that, from the SUPPORT_entityXRef property in SupportSpecs.
 * The POST response is parsed into a MizeResponse. Without a payload, loaded properties or a URL,
 * or after an exception, the result is null.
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

public class SupportEntityXRefAsyncTaskPost extends AsyncTaskManager {

    public SupportEntityXRefAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    public SupportEntityXRefAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // The bundle is read without a null check, so callers must always supply one; only the
        // payload value is tested.
        String entityXRef = bundle.getString("entityXRef");
        if (entityXRef != null) {
            try {
                // Even when service_url is supplied, the properties object must be loaded, or no
                // request is sent.
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String property = null;
                    // An explicit service URL in the bundle overrides the configured one
                    if (bundle.getString("service_url") != null) {
                        property = bundle.getString("service_url");
                    } else {
                        property = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_entityXRef");
                    }
                    if (property != null) {
                        // The payload goes as a plain string in the fourth argument with no query
                        // parameters, rather than wrapped in a StringEntity.
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(property, "POST", null, entityXRef);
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
