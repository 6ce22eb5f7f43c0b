/*
 * Looks up a product serial number on the server. The endpoint comes from the
 * "registration.validate.serial" property, and the bundle's "serialNumber" is sent as the query
 * parameter of the same name in a GET. The reply data is parsed into the returned MizeResponse.
 * This task follows the same steps as the details task, differing only in property key and
 * parameter name.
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
 * Looks up the product serial "serialNumber" to validate it for a registration; the answer holds the product serial found.
 */
public class ValidateSerialProductAsyncTaskPost extends AsyncTaskManager {

    public ValidateSerialProductAsyncTaskPost(AppCompatActivity currentActivityInstance, Bundle dataToAction, AsyncTaskListener listener) {
        super(currentActivityInstance, dataToAction, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        try {
            String endPointUrl = null;
            if (bundle != null && RegistrationSpecs.getInstance().registration_service_properties != null) {
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("registration.validate.serial");
            }
            if (endPointUrl != null) {
                // "serialNumber" is both the bundle key read here and the query parameter name
                // sent to the server.
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("serialNumber", bundle.getString("serialNumber"));
                String content = null;
                // For example, a bundle without "serialNumber" gives null, the same result as a
                // failed or unconfigured call.
                if (bundle.getString("serialNumber") == null) {
                    return null;
                }
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "GET", queryParams, content);
                // A JsonSyntaxException from parsing the response data is caught below, leaving
                // the result null.
                mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mizeResponse;
    }
}
