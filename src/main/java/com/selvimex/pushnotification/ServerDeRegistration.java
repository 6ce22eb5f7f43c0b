/*
 * Starts de-registering this device with the server and passes the task's lifecycle on to a
 * ServerDeRegistrationListener. deRegisterTokenWithServer builds a small JSON body and hands it in
 * a Bundle to ServerDeRegistrationManager, which runs on the thread pool executor. This object
 * acts as the task's AsyncTaskListener and forwards the started, progress and completed callbacks.
 */
package com.selvimex.pushnotification;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class ServerDeRegistration implements  AsyncTaskListener, PushNotificationConstants {
    ServerDeRegistrationListener serverDeRegistrationListener ;
    public ServerDeRegistration(ServerDeRegistrationListener serverDeRegistrationListener){
        this.serverDeRegistrationListener = serverDeRegistrationListener;
    }
    public void deRegisterTokenWithServer(AppCompatActivity context, String savedChannelID, String savedUUID, String operatingSystem){
        Bundle bundle;

        // If any argument is null, nothing is sent and no listener callback fires.
        if ((context != null) && (savedChannelID != null) && (savedUUID != null) && (operatingSystem != null)) {

            String postData = getConstructedPostData(savedChannelID, savedUUID, operatingSystem);
            bundle = new Bundle();
            bundle.putString(POST_DATA, postData);

            ServerDeRegistrationManager serverDeRegistrationManager = new ServerDeRegistrationManager(context, bundle, this);
            serverDeRegistrationManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }
    /**
     * Values are inserted exactly as given. For example, ("c1", "u1", "android") gives
     * {"deviceKey":"c1","deviceUID":"u1","deviceOS":"android"}.
     */
    private String getConstructedPostData(String savedChannelID, String savedUUID, String operatingSystem){
        StringBuilder postDataBuilder = new StringBuilder();
        postDataBuilder.append("{\"deviceKey\":\"");
        postDataBuilder.append(savedChannelID);
        postDataBuilder.append("\",\"deviceUID\":\"");
        postDataBuilder.append(savedUUID);
        postDataBuilder.append("\",\"deviceOS\":\"");
        postDataBuilder.append(operatingSystem);
        postDataBuilder.append("\"}");
        return postDataBuilder.toString();
    }
    @Override
    public void OnTaskStarted() {
        serverDeRegistrationListener.onServerDeRegistrationStarted();
    }
    @Override
    public void OnTaskInProgress(int progress) {
        serverDeRegistrationListener.onServerDeRegistrationInProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse result) {
        // The result may be null when the URL is missing or the request fails.
        serverDeRegistrationListener.onServerDeRegistrationCompleted(result);
    }
}
