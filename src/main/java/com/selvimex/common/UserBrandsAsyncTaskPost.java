/*
 * Sends a GET with no query parameters and no body to the user brands path through ServiceManager,
 * on the background thread of the AsyncTaskManager base, and parses the reply into a MizeResponse;
 * the bundle is passed to the base but not read here.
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
 * Retrieves the brands the signed-in user works with (GET /brands/user).
 */
public class UserBrandsAsyncTaskPost extends AsyncTaskManager {

    public UserBrandsAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse("/brands/user", "GET", null, null).getData());
        } catch (Exception e) {
            // Any failure is logged and yields null.
            e.printStackTrace();
            return null;
        }
    }
}
