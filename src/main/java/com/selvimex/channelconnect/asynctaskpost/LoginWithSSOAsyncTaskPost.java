/*
 * Exchanges a service ticket for a signed-in session through one GET, on the AsyncTaskManager
 * base's background thread. The request adds the device's identifier and a fixed OS name to the
 * ticket, and the JSON reply is parsed into a MizeResponse, or null on any error.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a service ticket (bundle "ticket"; GET of the "sso.login" URL of
 * channelconnect_services.properties). The user's session comes back as the first item.
 */
public class LoginWithSSOAsyncTaskPost extends AsyncTaskManager {

    public LoginWithSSOAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // The three entries go as request parameters; the body argument is null.
            Map<String, String> map = new HashMap<String, String>();
            map.put("ticket", bundle.getString("ticket"));
            map.put("deviceUID", CommonUtilities.getDeviceUID(context));
            // deviceOS is always the literal "Android", whatever the device reports.
            map.put("deviceOS", "Android");
            String url = CommonUtilities.getInstance().getServiceProperties(context, "channelconnect_services.properties")
                    .getProperty("sso.login");
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", map, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            // Network, property or parse failures are logged and yield null.
            Log.e(String.valueOf(LoginWithSSOAsyncTaskPost.class), "Exception:" + e);
        }
        return null;
    }
}
