/*
 * Sends an entity type and id to the service URL configured as SUPPORT_PRINT_PDF in the
 * SupportSpecs properties and parses the GET response into a MizeResponse. doInBackground needs
 * both values in the bundle. The query key for the id depends on a feature check made through
 * AccessControlManager with the task's context. Null is returned when input or configuration is
 * missing, or on any exception.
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
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.common.SupportSpecs;

import java.util.HashMap;
import java.util.Map;

public class SupportPrintPdfAsyncTaskPost extends AsyncTaskManager {

    /**
     * Only this three-argument constructor exists, so loader and overlay behaviour is left
     * entirely to AsyncTaskManager.
     */
    public SupportPrintPdfAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // Both entityType and entityId must be present, and the bundle must not be null; otherwise
        // no call is made.
        if (bundle != null && bundle.getString("entityType") != null && bundle.getString("entityId") != null) {
            try {
                if (SupportSpecs.getInstance().support_service_properties != null) {
                    String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_PRINT_PDF");
                    if (url != null) {
                        Map<String, String> queryParams = new HashMap<>();
                        // The entity id goes under a different parameter name depending on the client feature
                        if ((AccessControlManager.getInstance()).isFeatureIncluded(context, "FEATURE_AGCO_CLIENT"))
                            queryParams.put("id", bundle.getString("entityId"));
                        else
                            queryParams.put("entityId", bundle.getString("entityId"));
                        // entityType is added under the same name in both cases; for example, with
                        // the feature on, entityId 42 and type X give id=42 and entityType=X, and
                        // with it off they give entityId=42 and entityType=X.
                        queryParams.put("entityType", bundle.getString("entityType"));
                        // The GET carries no body, so the fourth argument is null.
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
