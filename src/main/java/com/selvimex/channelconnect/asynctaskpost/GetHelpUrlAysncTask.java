package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.selvimex.CommonUtilities;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Reads the address of the help pages (GET of the "help.url" URL of
 * channelconnect_services.properties). The address is left in mReturnString (null when the call
 * fails) for onPostExecute, which the caller overrides to open it.
 */
public class GetHelpUrlAysncTask extends AsyncTask<Void, Void, String> {

    protected final Activity activity;
    public String mReturnString;

    public GetHelpUrlAysncTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String url = CommonUtilities.getInstance().getServiceProperties(activity, "channelconnect_services.properties")
                    .getProperty("help.url");
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", null, null);
            mReturnString = networkResponse.getData();
        } catch (Exception e) {
            Log.e(String.valueOf(GetHelpUrlAysncTask.class), "Exception:" + e);
            mReturnString = null;
        }
        return mReturnString;
    }

    @Override
    public void onPostExecute(String result) {
    }
}
