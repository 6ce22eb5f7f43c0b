/*
 * Fetches one product registration by id on the task's background thread. The endpoint URL comes
 * from the registration service properties under "get.registration.details". The bundle's
 * "REGISTRATION_ID" is sent as the "id" query parameter of a GET, and the reply data is parsed
 * into the MizeResponse that is returned. A missing bundle, properties, endpoint or id, or any
 * exception, yields null instead.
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
 * Fetches one product registration by its id (bundle "REGISTRATION_ID"); the answer holds the registration as its only item.
 */
public class RegistrationProductDetailsAsyncTaskPost extends AsyncTaskManager {

    public RegistrationProductDetailsAsyncTaskPost(AppCompatActivity currentActivityInstance, Bundle dataToAction, AsyncTaskListener listener) {
        super(currentActivityInstance, dataToAction, listener);
    }

    /**
     * Runs off the main thread; the endpoint stays null when the bundle or the properties are
     * absent, which skips the request and returns null.
     */
    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        try {
            String endPointUrl = null;
            if (bundle != null && RegistrationSpecs.getInstance().registration_service_properties != null) {
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("get.registration.details");
            }
            if (endPointUrl != null) {
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("id", bundle.getString("REGISTRATION_ID"));
                String content = null;
                // With no REGISTRATION_ID the task returns null before any network call, so no
                // request goes out with a null id.
                if (bundle.getString("REGISTRATION_ID") == null) {
                    return null;
                }
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "GET", queryParams, content);
                mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
            }
        } catch (JsonSyntaxException e) {
            // A parse failure is only printed; mizeResponse keeps its initial null, and that is
            // what the method returns.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mizeResponse;
    }
}
