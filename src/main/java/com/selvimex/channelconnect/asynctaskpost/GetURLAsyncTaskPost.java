/*
 * Performs a GET on a URL the caller supplies in the bundle and parses the JSON reply into a
 * MizeResponse for the AsyncTaskManager base to deliver.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Asks the service at bundle "KEY_URL_SERVICE" (GET) for a link; the link comes back as the first
 * item of the response.
 */
public class GetURLAsyncTaskPost extends AsyncTaskManager {

    public GetURLAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // No query parameters or body are sent, so the whole address, including any
            // parameters, must already be in KEY_URL_SERVICE.
            MZNetworkResponse networkResponse = ServiceManager.getInstance()
                    .getNetworkResponse(bundle.getString("KEY_URL_SERVICE"), "GET", null, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            // Errors are logged and give a null result.
            Log.e(String.valueOf(GetURLAsyncTaskPost.class), "Exception:" + e);
        }
        return null;
    }
}
