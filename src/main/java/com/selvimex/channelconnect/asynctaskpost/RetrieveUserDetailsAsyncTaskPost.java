/*
 * Runs on the AsyncTaskManager base and defines only the background step: it looks up the URL by
 * key, sends a GET with neither parameters nor body, and parses the JSON reply into a
 * MizeResponse.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Reads the signed-in user's details (GET of the "user.details" URL of
 * channelconnect_services.properties; the session identifies the user).
 */
public class RetrieveUserDetailsAsyncTaskPost extends AsyncTaskManager {

    public RetrieveUserDetailsAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = CommonUtilities.getInstance().getServiceProperties(context, "channelconnect_services.properties")
                    .getProperty("user.details");
            // The bundle is not read; nothing but the URL goes with the request.
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", null, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            // On any exception the error is logged and null is returned in place of a response.
            Log.e(String.valueOf(RetrieveUserDetailsAsyncTaskPost.class), "Exception:" + e);
        }
        return null;
    }
}
