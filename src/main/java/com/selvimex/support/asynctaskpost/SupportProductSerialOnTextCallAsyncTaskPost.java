/*
 * Posts the serviceEntityObj string from the bundle as a UTF-8 body to the URL configured as
 * SUPPORT_REQUEST_PRODUCT_INFO in SupportSpecs, then parses the reply into a MizeResponse.
 * doInBackground returns null when there is no bundle, when the properties or URL are missing, or
 * when any exception is thrown.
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

import org.apache.http.entity.StringEntity;

public class SupportProductSerialOnTextCallAsyncTaskPost extends AsyncTaskManager {
    public SupportProductSerialOnTextCallAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    public SupportProductSerialOnTextCallAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean showLoader, boolean showOverlay) {

        super(context, bundle, asyncTaskListener, showLoader, showOverlay);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        if (bundle != null) {
            // This value is not null-checked before use, so callers are expected to put it in the
            // bundle along with the bundle itself.
            String entityXRef = bundle.getString("serviceEntityObj");
            try {
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String property = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQUEST_PRODUCT_INFO");
                    if (property != null) {
                        // The query map and the plain string body argument are both null here; the
                        // payload travels only inside the StringEntity, encoded as UTF-8.
                        MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(property, "POST", null, null, new StringEntity(entityXRef, "UTF-8"));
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
