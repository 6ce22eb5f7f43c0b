/*
 * Runs on AsyncTaskManager's background step with the bundle given at construction. It POSTs the
 * registration JSON under "REG_POLICY_CALCULATE" unchanged as the body to the
 * "registration.policy.calculate" endpoint. It parses the reply into a MizeResponse and returns
 * it, or null when a precondition fails or an error occurs.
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
 * Asks the server to calculate the warranty policies of the registration given as JSON under "REG_POLICY_CALCULATE"; the answer holds the registration with its policies.
 */
public class RegistrationPolicyCalculateAsyncTaskPost extends AsyncTaskManager {

    public RegistrationPolicyCalculateAsyncTaskPost(AppCompatActivity currentActivityInstance, Bundle dataToAction, AsyncTaskListener listener) {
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
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("registration.policy.calculate");
            }
            if (endPointUrl != null) {
                // The registration travels in the body, so no query parameters are sent.
                Map<String, String> queryParams = null;
                // The string is sent as given, not checked or rebuilt here, so the caller must
                // serialize the whole registration first.
                String content = bundle.getString("REG_POLICY_CALCULATE");
                // No registration in the bundle means no network call and a null result.
                if (content == null) {
                    return null;
                }
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "POST", queryParams, content);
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
