/*
 * Fetches a record by id. doInBackground reads the GET_SUPPORTREQUEST URL from SupportSpecs and
 * adds the trimmed bundle id as a query parameter. It then parses the GET response into a
 * MizeResponse, returning null if the URL is missing or anything throws.
 */
package com.selvimex.support.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.common.SupportSpecs;

import java.util.HashMap;
import java.util.Map;

public class SupportRequestedIdAsynchTaskPost extends AsyncTaskManager {

    /**
     * The URL and the parameter map are instance fields, so they keep their values on the task
     * after doInBackground runs.
     */
    String serviceURL="";
    Map<String, String> queryParameters = new HashMap<>();

    public SupportRequestedIdAsynchTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        MZNetworkResponse mzNetworkResponse;

        // No null checks guard the properties, the bundle or the id; a missing one raises an
        // exception, which the single catch turns into a null result.
        try {
            serviceURL = SupportSpecs.getInstance().support_service_properties.getProperty("GET_SUPPORTREQUEST");

            // trim strips surrounding whitespace; for example, " 123 " is sent as "123".
            queryParameters.put("id", bundle.getString("id").trim());

            if (serviceURL != null) {
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(serviceURL, "GET", queryParameters, null);
                return new JSONParser<MizeResponse>().covertJsonToDomain(mzNetworkResponse.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
