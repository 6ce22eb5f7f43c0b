/*
 * Marks notifications read or unread in the background. doInBackground serializes the
 * NotificationsReadUnRead request to JSON, posts it to the URL configured under
 * "NOTIFICATIONS_READ_UNREAD_URL" and parses the reply into a MizeResponse. onPreExecute reports
 * the start to the listener. onPostExecute only calls the base class, so delivery of the result
 * rests on AsyncTaskManager.
 */
package com.selvimex.pushnotification.notificationsreadunread;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.notificationrequest.NotificationsReadUnRead;
import com.selvimex.servicemanager.ServiceManager;

/**
 * NotificationsReadUnReadTaskManager executes the background calls to mark notifications as
 * read or unread based on the {@link NotificationsReadUnRead} data.
 *
 */
public class NotificationsReadUnReadTaskManager extends AsyncTaskManager implements PushNotificationConstants {
    NotificationsReadUnRead notificationsReadUnRead;

    public NotificationsReadUnReadTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, NotificationsReadUnRead notificationsReadUnRead) {
        super(context, bundle, listener);
        this.notificationsReadUnRead = notificationsReadUnRead;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        try {
            String requestData = new JSONParser<NotificationsReadUnRead>().convertDomainToJson(notificationsReadUnRead);
            // The inherited context is cast for the lookup; a failed cast, like any other
            // exception here, is caught and gives a null result.
            String resourceURL = PushNotificationHandler.getInstance().getServiceProperties((AppCompatActivity) context, "NOTIFICATIONS_READ_UNREAD_URL");
            MZNetworkResponse result =
                    ServiceManager.getInstance().
                            getNetworkResponse(resourceURL, "POST", null, requestData);
            return new JSONParser<MizeResponse>().covertJsonToDomain(result.getData());
        } catch (Exception ex) {
            // The stack trace is printed and nothing else is reported; null is returned.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        super.onPostExecute(result);

    }
}
