/*
 * Background task that posts the de-registration body and parses the reply. It reads the JSON from
 * the POST_DATA bundle entry and gets the URL for PUSH_NOTIFICATION_DEVICE_DE_REGISTER through
 * PushNotificationHandler.getServiceProperties. It sends the body with POST through ServiceManager
 * and turns the response data into a MizeResponse with JSONParser.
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

import java.util.Properties;

public class ServerDeRegistrationManager extends AsyncTaskManager implements PushNotificationConstants{
    public Properties push_notifications_service_properties;

    /**
     * Kept as an AppCompatActivity because getServiceProperties needs one to load the properties
     * file.
     */
    AppCompatActivity context;
    public ServerDeRegistrationManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener){
        super(context, bundle, listener);
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Signals the start on the UI thread before doInBackground runs, using the listener passed
        // to the constructor.
        listener.OnTaskStarted();
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        // Result delivery is left to AsyncTaskManager.
        super.onPostExecute(result);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        String postData = bundle.getString(POST_DATA);
        JSONParser<MizeResponse> jsonParser;
        try {
                String serviceURL = PushNotificationHandler.getInstance().getServiceProperties(context, PUSH_NOTIFICATION_SERVICE_DEVICE_DE_REGISTER_KEY);
                // Returns null when no URL is configured. It also returns null after any
                // exception, whose stack trace is printed, so listeners must handle a null result.
                if (serviceURL != null) {
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceURL, REQUEST_METHOD_POST, null, postData);
                    //Parsing goes here
                    jsonParser = new JSONParser<MizeResponse>();
                    return (MizeResponse) jsonParser.covertJsonToDomain(response.getData());

                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
