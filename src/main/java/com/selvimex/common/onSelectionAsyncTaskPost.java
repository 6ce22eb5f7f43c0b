/*
 * Calls a caller-chosen service URL with the bundle's POST_DATA as the body, on the background
 * thread of the AsyncTaskManager base, and parses the reply with JSONParser; hideProgress is
 * passed through to the base.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Runs a lookup's on-selection service: POSTs the screen's record ("POST_DATA") to "SERVICE_URL"
 * and hands the answer (the updated record) to the listener.
 */
public class onSelectionAsyncTaskPost extends AsyncTaskManager {

    public onSelectionAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(context, bundle, listener, hideProgress);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // Only the URL is required: a missing POST_DATA still sends the request, with a null body.
        if (bundle == null || bundle.getString("SERVICE_URL") == null) {
            return null;
        }
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(bundle.getString("SERVICE_URL"), "POST", null, bundle.getString("POST_DATA")).getData());
        } catch (Exception e) {
            // Errors are logged and the result becomes null.
            e.printStackTrace();
            return null;
        }
    }
}
