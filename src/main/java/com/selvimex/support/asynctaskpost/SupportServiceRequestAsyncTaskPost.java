/*
 * Posts the serviceEntityObj string from the bundle as the request body to the URL configured as
 * GET_SUPPORT_REQUEST_PRODUCT_INFO in SupportSpecs and parses the reply into a MizeResponse.
 * doInBackground returns null when the payload, the properties or the URL are missing, or when the
 * request or the parsing throws.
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

public class SupportServiceRequestAsyncTaskPost extends AsyncTaskManager {

    public SupportServiceRequestAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    public SupportServiceRequestAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {
        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // The bundle is read here without a null check, so it must always be supplied; only the
        // payload value itself is tested.
        String serviceEntityObj = bundle.getString("serviceEntityObj");
        if (serviceEntityObj != null) {
            try {
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    // The configured URL is called with POST and the payload string as body, with
                    // no query parameters added.
                    String property = SupportSpecs.getInstance().support_service_properties.getProperty("GET_SUPPORT_REQUEST_PRODUCT_INFO");
                    if (property != null) {
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(property, "POST", null, serviceEntityObj);
                        return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                    }
                }
            } catch (JsonSyntaxException jse) {
                // A parse failure is logged separately from other exceptions, but both lead to the
                // null return at the end.
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
