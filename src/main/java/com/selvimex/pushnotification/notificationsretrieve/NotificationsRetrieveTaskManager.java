/*
 * Runs the notification retrieval off the main thread: it reads the request JSON from the bundle,
 * passes it through getEncodedJson, POSTs it to the URL configured under
 * NOTIFICATIONS_RETRIEVE_URL, and parses the reply into a MizeResponse. The started callback fires
 * in onPreExecute before the background work. doInBackground returns null whenever the request
 * JSON is missing or any step throws.
 */
package com.selvimex.pushnotification.notificationsretrieve;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;

public class NotificationsRetrieveTaskManager extends AsyncTaskManager implements PushNotificationConstants{

    public NotificationsRetrieveTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the main thread, so the started callback can update the UI before
        // the request goes out.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String requestParams;
        MizeResponse mizeResponse = null;
        String notificationRetrieveUrl;
        requestParams = bundle.getString("NOTIFICATION_LIST");
        HashMap<String,String> httpPRequestParams = new HashMap<>();
        // The query parameters are fixed at page 0 and size 10; the caller's paging travels only
        // inside the JSON body.
        httpPRequestParams.put("pageIndex","0");
        httpPRequestParams.put("pageSize","10");
        String encodedJsonRequestParams;
        JSONParser jSONParser;
        MZNetworkResponse mzNetworkResponse;
        // Without request JSON no network call is made and null is returned.
        if(requestParams != null){
            try {
                notificationRetrieveUrl = PushNotificationHandler.getInstance().getServiceProperties((AppCompatActivity) context, "NOTIFICATIONS_RETRIEVE_URL");
                encodedJsonRequestParams = CommonUtilities.getInstance().getEncodedJson(requestParams);
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(notificationRetrieveUrl, "POST", httpPRequestParams, encodedJsonRequestParams);
                String responseString = mzNetworkResponse.getData();
                jSONParser = new JSONParser<MizeResponse>();
                mizeResponse = jSONParser.covertJsonToDomain(responseString);
            }catch (JsonSyntaxException e) {
                e.printStackTrace();
                mizeResponse = null;
            } catch (Exception exception) {
                exception.printStackTrace();
                mizeResponse = null;
            }
        }
        return mizeResponse;
    }
}
