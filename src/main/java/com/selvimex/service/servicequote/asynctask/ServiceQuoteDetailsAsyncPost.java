/*
 * Reads one service quote on a background thread. The id from the constructor becomes the id query
 * parameter of a GET, and the answer is parsed into a MizeResponse for the task's result. Any
 * exception gives null.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves one service quote (GET /servicequote?id=ID) and hands the parsed answer to the
 * listener.
 */
public class ServiceQuoteDetailsAsyncPost extends AsyncTaskManager {

    /**
     * Quote id sent as the id parameter; null ends the task at once with null, with no network
     * call.
     */
    private final String serviceQuoteId;

    public ServiceQuoteDetailsAsyncPost(AppCompatActivity activity, String serviceQuoteId, Bundle reqBundle, AsyncTaskListener listener) {
        super(activity, reqBundle, listener);
        this.serviceQuoteId = serviceQuoteId;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        if (serviceQuoteId == null) {
            return null;
        }
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("id", serviceQuoteId);
            // GET with no body; ServiceManager puts the base URL in front of this path.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/servicequote", "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            // Logged by message only; the task returns null, as it does for a null id.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
