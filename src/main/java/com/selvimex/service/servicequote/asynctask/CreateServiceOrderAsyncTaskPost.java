/*
 * Converts a service quote into a service order on a background thread. The quote JSON is posted
 * as a UTF-8 string entity to the create-order endpoint, or to the bundle's SERVICE_URL when one
 * is set. The answer is parsed into a MizeResponse. A failed call or parse returns null rather
 * than throwing.
 */
package com.selvimex.service.servicequote.asynctask;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

/**
 * Turns a service quote into a service order: posts the quote JSON to /servicequote/createServiceOrder; the answer holds the new order.
 */
public class CreateServiceOrderAsyncTaskPost extends AsyncTaskManager {

    /**
     * Quote JSON from the caller, posted without change as the request body.
     */
    private final String requestJson;

    public CreateServiceOrderAsyncTaskPost(AppCompatActivity activity, String requestJson, Bundle reqBundle, AsyncTaskListener listener) {
        super(activity, reqBundle, listener);
        this.requestJson = requestJson;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = "/servicequote/createServiceOrder";
            // A bundled SERVICE_URL replaces the default endpoint.
            if (bundle != null && bundle.getString("SERVICE_URL") != null) {
                // Trimmed before use; a bundled URL replaces the whole default path rather than
                // being appended to it.
                url = bundle.getString("SERVICE_URL").trim();
            }
            // No query parameters or plain content are given; the body travels only as the entity.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, null, new StringEntity(requestJson, "UTF-8"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            // The exception is logged by message, and the task returns null, so listeners must
            // handle a null answer.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
