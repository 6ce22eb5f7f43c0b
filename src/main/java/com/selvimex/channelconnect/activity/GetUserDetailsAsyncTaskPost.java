/*
 * Fetches one user's cached details in the background. The userId from the Bundle becomes the id
 * parameter of a GET to the user.cached URL read from channelconnect_services.properties. The JSON
 * body is parsed into a MizeResponse and passed to the base class's onPostExecute. With
 * hideProgress set, onPreExecute checks connectivity itself and notifies the listener directly
 * rather than deferring to the base class.
 */
package com.selvimex.channelconnect.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GetUserDetailsAsyncTaskPost extends AsyncTaskManager {

    /**
     * Stays false with the first constructor. That path then uses the base class onPreExecute and
     * the four-argument network call.
     */
    boolean hideProgress;

    public GetUserDetailsAsyncTaskPost(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    public GetUserDetailsAsyncTaskPost(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(activity, bundle, listener, hideProgress);
        this.hideProgress = hideProgress;
    }

    @Override
    protected void onPreExecute() {
        if (hideProgress) {
            // Offline, the task is cancelled before doInBackground starts and an info dialog is
            // shown; OnTaskStarted is never called.
            if (isInternetConnectionAvailable()) {
                listener.OnTaskStarted();
            } else {
                cancel(true);
                CommonUtilities.getInstance().showDialog(context, null, "Info", "Please check internet connection", "OK");
            }
        } else {
            super.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        super.onPostExecute(mizeResponse);
    }


    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", bundle.getString("userId"));


            Properties serviceProperties = CommonUtilities.getInstance().getServiceProperties(context, "channelconnect_services.properties");
            String url = serviceProperties.getProperty("user.cached");
            MZNetworkResponse mzNetworkResponse;

            // The extra true argument is passed only in hideProgress mode.
            if (hideProgress) {
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", map, null, true);
            } else {
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", map, null);
            }

            //Parsing response to model
            return mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(mzNetworkResponse.getData());
        } catch (Exception e) {
            // A missing property, a network error or a parse error is logged here, and null is
            // returned to onPostExecute.
            Log.e(String.valueOf(GetUserDetailsAsyncTaskPost.class), "Exception:" + e.toString());
            e.printStackTrace();

        }
        return mizeResponse;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the list is null, the list is empty, or no entry is connected.
     */
    private boolean isInternetConnectionAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo[] = connectivityManager.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


}
