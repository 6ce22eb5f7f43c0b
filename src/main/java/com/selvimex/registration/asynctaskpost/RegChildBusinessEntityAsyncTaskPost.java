/*
 * Runs on AsyncTaskManager's background step with the bundle given at construction. It sends a GET
 * to the "registration.child.business.entity" endpoint with the "code" and "typeCode" query
 * parameters. It parses the reply into a MizeResponse and returns it, or null when a precondition
 * fails or an error occurs.
 */
package com.selvimex.registration.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the child business entities (purchase locations) of the business entity "code" of type "typeCode".
 */
public class RegChildBusinessEntityAsyncTaskPost extends AsyncTaskManager {

    public RegChildBusinessEntityAsyncTaskPost(AppCompatActivity currentActivityInstance, Bundle dataToAction, AsyncTaskListener listener) {
        super(currentActivityInstance, dataToAction, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        try {
            String endPointUrl = null;
            // Without a bundle or loaded service properties the endpoint stays null, so no request
            // is sent and null is returned.
            if (bundle != null && RegistrationSpecs.getInstance().registration_service_properties != null) {
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("registration.child.business.entity");
            }
            if (endPointUrl != null) {
                Map<String, String> queryParams = new HashMap<>();
                // Both values are required; if either is missing the task returns null before any
                // request.
                if (bundle.getString("code") == null || bundle.getString("typeCode") == null) {
                    return null;
                }
                queryParams.put("code", bundle.getString("code"));
                queryParams.put("typeCode", bundle.getString("typeCode"));
                // A GET carries no body, so content stays null.
                String content = null;
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "GET", queryParams, content);
                // The raw response data is parsed whatever its outcome; judging success is left to
                // whoever gets the MizeResponse.
                mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
            }
        } catch (JsonSyntaxException e) {
            // A reply that is not valid JSON, and any other failure below, is printed and
            // swallowed, so the result stays null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mizeResponse;
    }
}
