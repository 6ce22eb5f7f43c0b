/*
 * Runs the push registration request off the main thread. onPreExecute reports the start to the
 * listener. doInBackground reads the JSON body that ServerRegistration placed in the bundle under
 * "POST_DATA", posts it to the URL configured under "PUSH_NOTIFICATION_DEVICE_REGISTER" and parses
 * the reply into a MizeResponse. onPostExecute hands that result, or null on any failure, to the
 * listener.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * ServerRegistrationManager class execute push notifications server
 * registration service
 *
 */
public class ServerRegistrationManager extends AsyncTaskManager implements PushNotificationConstants {

    /**
     * Kept as an AppCompatActivity so it can be passed directly to getServiceProperties.
     */
    AppCompatActivity context;

    public ServerRegistrationManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.OnTaskStarted();
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        super.onPostExecute(result);
        listener.OnTaskCompleted(result);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String requestData = bundle.getString("POST_DATA");
        System.out.println("Request Data :" + requestData);

        try {
            String resourceURL = PushNotificationHandler.getInstance().getServiceProperties(context, "PUSH_NOTIFICATION_DEVICE_REGISTER");
            // If no URL is configured, no request is sent and null reaches the listener.
            if (resourceURL != null) {
                MZNetworkResponse result =
                        ServiceManager.getInstance().
                                getNetworkResponse(resourceURL, "POST", null, requestData);

                return new JSONParser<MizeResponse>().covertJsonToDomain(result.getData());

            }
        } catch (Exception ex) {
            // Any failure, including a null network result, ends in a null result.
            ex.printStackTrace();
        }
        return null;
    }
}
