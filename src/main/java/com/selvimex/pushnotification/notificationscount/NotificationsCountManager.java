/*
 * Fetches a notifications count in the background. onPreExecute tells the listener the task has
 * started. doInBackground serializes the NotificationEntityName given to the constructor into
 * JSON, posts it to the URL configured under "NOTIFICATIONS_COUNT_URL" and parses the reply into a
 * MizeResponse. onPostExecute only defers to the base class, so what reaches the listener on
 * completion depends on AsyncTaskManager.
 */
package com.selvimex.pushnotification.notificationscount;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.servicemanager.ServiceManager;

/**
 * NotificationsCountManager executes the background calls to get the notifications count
 * based on the {@link NotificationEntityName} data.
 *
 */
public class NotificationsCountManager extends AsyncTaskManager implements PushNotificationConstants {

    AppCompatActivity context;
    /**
     * Request entity; it is read on the worker thread in doInBackground, after the constructor has
     * returned.
     */
    NotificationEntityName notificationEntityName;

    public NotificationsCountManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, NotificationEntityName notificationEntityName) {
        super(context, bundle, listener);
        this.context = context;
        this.notificationEntityName = notificationEntityName;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the listener may update the UI here.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        try {
            String requestData = new JSONParser<NotificationEntityName>().convertDomainToJson(notificationEntityName);
            String resourceURL = PushNotificationHandler.getInstance().getServiceProperties(context, "NOTIFICATIONS_COUNT_URL");
            MZNetworkResponse result =
                    ServiceManager.getInstance().
                            getNetworkResponse(resourceURL, "POST", null, requestData);
            return new JSONParser<MizeResponse>().covertJsonToDomain(result.getData());
        } catch (Exception ex) {
            // A failure while serializing, looking up the URL, calling the network or parsing is
            // printed, and the task yields null.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        super.onPostExecute(result);

    }
}
