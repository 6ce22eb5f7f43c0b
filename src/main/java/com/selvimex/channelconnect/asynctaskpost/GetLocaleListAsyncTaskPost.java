/*
 * Fetches the user's selectable locales through the AsyncTaskManager base, which holds the context
 * and the listener; only the background step is defined here. The URL comes from a properties file
 * read at run time, and the JSON answer is parsed into a MizeResponse.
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
 * Reads the locales the signed-in user may choose (GET of the "user.locales" URL of
 * channelconnect_services.properties).
 */
public class GetLocaleListAsyncTaskPost extends AsyncTaskManager {

    public GetLocaleListAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    /**
     * Same as the first constructor, but passes hideProgress on to the base class.
     */
    public GetLocaleListAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(activity, bundle, listener, hideProgress);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = CommonUtilities.getInstance().getServiceProperties(context, "channelconnect_services.properties")
                    .getProperty("user.locales");
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", null, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            // Any exception, whether from reading the properties, the GET or the parsing, is
            // logged and the task returns null.
            Log.e(String.valueOf(GetLocaleListAsyncTaskPost.class), "Exception:" + e);
        }
        return null;
    }
}
