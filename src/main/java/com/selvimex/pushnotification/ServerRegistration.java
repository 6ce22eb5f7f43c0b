package com.selvimex.pushnotification;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * ServerRegistration class execute push notifications  server registration
 * service through {@link ServerRegistrationManager} class
 *
 */
public class ServerRegistration implements AsyncTaskListener,
        PushNotificationConstants {

    ServerRegistrationListener serverRegistrationListener;

    public ServerRegistration(ServerRegistrationListener serverRegistrationListener) {
        this.serverRegistrationListener = serverRegistrationListener;
    }

    /**
     * Request data is constructed and push notifications server registration
     * service is executed through {@link ServerRegistrationManager} class
     *
     * @param context       -   Activity context
     * @param deviceKey     -   deviceKey value
     * @param deviceuid     -   deviceuid value
     * @param devicesos     -   devicesos value
     */
    public void registerTokenWithServer(AppCompatActivity context, String deviceKey, String deviceuid, String devicesos) {
        // Any null argument ends the call quietly: no task is started and the listener gets no
        // callback at all.
        if (context == null || deviceKey == null || deviceuid == null || devicesos == null) {
            return;
        }
        String constructedPostData = getConstructedPostData(deviceKey, deviceuid, devicesos);
        Bundle bundle = new Bundle();
        // ServerRegistrationManager reads the request body back under this same "POST_DATA" key.
        bundle.putString("POST_DATA", constructedPostData);
        ServerRegistrationManager manager = new ServerRegistrationManager(context, bundle, this);
        // The shared thread pool lets this request run alongside other AsyncTasks instead of
        // queuing behind them on the serial default executor.
        manager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Construct and return the Post String  value
     *
     * @param deviceKey  -   deviceKey value
     * @param deviceUID  -    deviceuid value
     * @param deviceOS  -    devicesos value
     * @return - Post String
     */
    private String getConstructedPostData(String deviceKey, String deviceUID, String deviceOS) {

        // Builds a flat JSON object of three string fields, e.g. "k1", "u1", "android" gives
        // {"deviceKey":"k1","deviceUID":"u1","deviceOS":"android"}.
        return "{" +
                "\"deviceKey\"" +
                ":" +
                "\"" +
                deviceKey +
                "\"" +
                "," +
                "\"deviceUID\"" +
                ":" +
                "\"" +
                deviceUID +
                "\"" +
                "," +
                "\"deviceOS\"" +
                ":" +
                "\"" +
                deviceOS +
                "\"" +
                "}";
    }

    /**
     * Each task callback goes one-to-one to the listener given in the constructor, so that
     * listener must be non-null before registration starts.
     */
    @Override
    public void OnTaskStarted() {
        serverRegistrationListener.onServerRegistrationStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        // The progress value is dropped because the listener method takes no argument.
        serverRegistrationListener.onServerRegistrationInProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        serverRegistrationListener.onServerRegistrationCompleted(mizeResponse);
    }
}
