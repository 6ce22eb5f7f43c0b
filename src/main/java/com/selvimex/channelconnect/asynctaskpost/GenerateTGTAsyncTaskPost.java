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

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the single sign-on service for a ticket-granting ticket for bundle "username" and
 * "password" (POST to the "sso.tgt" URL of channelconnect_services.properties). The ticket comes
 * back as the first item of the response.
 */
public class GenerateTGTAsyncTaskPost extends AsyncTaskManager {

    public GenerateTGTAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", bundle.getString("username"));
            map.put("password", bundle.getString("password"));
            String url = CommonUtilities.getInstance().getServiceProperties(context, "channelconnect_services.properties")
                    .getProperty("sso.tgt");
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", map, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            Log.e(String.valueOf(GenerateTGTAsyncTaskPost.class), "Exception:" + e);
        }
        return null;
    }
}
