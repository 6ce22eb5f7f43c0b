/*
 * Deletes notifications in the background. doInBackground joins the ids from the
 * NotificationsDeleteList into one comma-separated "wqNotificationIds" request parameter and sends
 * it with an HTTP DELETE to the URL configured under "NOTIFICATIONS_DELETE_URL". It then parses
 * the reply into a MizeResponse. onPreExecute reports the start to the listener, and completion is
 * left to the base class's onPostExecute.
 */
package com.selvimex.pushnotification.notificationsdelete;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * NotificationsDeleteTaskManager class execute push notifications deletion service
 *
 */
public class NotificationsDeleteTaskManager extends AsyncTaskManager implements PushNotificationConstants {

    NotificationsDeleteList notificationsDeleteList;

    public NotificationsDeleteTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, NotificationsDeleteList NotificationsDeleteList) {
        super(context, bundle, listener);
        this.notificationsDeleteList = NotificationsDeleteList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called after the base setup, on the main thread, before any background work.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        Map<String, String> requestParams = new HashMap<>();
        // Stays null unless a request is actually sent and parsed, so an empty id list or any
        // failure yields null.
        MizeResponse mizeResponse = null;
        try {
            new JSONParser<NotificationsDeleteList>().convertDomainToJson(notificationsDeleteList);
            String wqNotificationIdsValues = "";

            // Concatenates the notification ids into the request parameter value
            for (int index = 0; index < notificationsDeleteList.getWqNotificationIds().length; index++) {
                // Values are separated by commas, e.g. ids 12 and 34 become "12,34".
                if (index > 0) {
                    wqNotificationIdsValues = wqNotificationIdsValues + ",";
                }
                wqNotificationIdsValues = wqNotificationIdsValues + notificationsDeleteList.getWqNotificationIds()[index];
            }

            // An empty id array leaves the string empty, and then no request is made.
            if (!wqNotificationIdsValues.equalsIgnoreCase("")) {
                requestParams.put("wqNotificationIds", wqNotificationIdsValues);

                // The inherited context is cast here; if it is not an AppCompatActivity, the
                // ClassCastException is caught below and null is returned.
                String resourceURL = PushNotificationHandler.getInstance().getServiceProperties((AppCompatActivity) context, "NOTIFICATIONS_DELETE_URL");
                MZNetworkResponse result =
                        ServiceManager.getInstance().
                                getNetworkResponse(resourceURL, "DELETE", requestParams, null);
                mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(result.getData());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mizeResponse;
    }


}
