/*
 * Runs on AsyncTaskManager's background step with the bundle given at construction. It copies
 * whichever of four paging and filter keys are present into the query of a GET to the
 * "registration.list" endpoint. It parses the reply into a MizeResponse and returns it, or null on
 * a missing endpoint or an error.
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
 * Fetches a page of the product registrations the user may see, newest first: "pageIndex" (from 1),
 * "pageSize", and optionally "searchKey" (matched against id, serial, status and customer) and
 * "statusCode". The answer's meta carries the total number of matches.
 */
public class RegistrationListAsyncTaskPost extends AsyncTaskManager {

    public RegistrationListAsyncTaskPost(AppCompatActivity currentActivityInstance, Bundle dataToAction, AsyncTaskListener listener) {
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
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("registration.list");
            }
            if (endPointUrl != null) {
                Map<String, String> queryParams = new HashMap<>();
                // No key is required: absent keys are left out of the query instead of being sent
                // empty.
                for (String key : new String[]{"pageIndex", "pageSize", "searchKey", "statusCode"}) {
                    // bundle.get takes values of any type, and String.valueOf turns them into
                    // text. Example: an int pageIndex of 2 becomes "2", so callers may store
                    // numbers or strings.
                    if (bundle.get(key) != null) {
                        queryParams.put(key, String.valueOf(bundle.get(key)));
                    }
                }
                // A GET carries no body, so content stays null.
                String content = null;
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "GET", queryParams, content);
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
