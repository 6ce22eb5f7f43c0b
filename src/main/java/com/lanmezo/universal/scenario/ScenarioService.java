/*
 * Android service that a running scenario binds to and that keeps a ScenarioNotification in step
 * with step progress. On creation it registers itself on the Rtcc bus and builds the notification.
 * Each Step.StateEvent posted on that bus then triggers a notification update, and onDestroy
 * undoes both. A start command carrying the stop action interrupts the current scenario through
 * Universal.scenario().
 */
package com.lanmezo.universal.scenario;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

/**
 * Allows interaction with a {@link Scenario}.
 */
public class ScenarioService extends Service {
    private static final String TAG = "ScenarioService";
    /**
     * stop() puts this action on its intent and onStartCommand compares against it, so both sides
     * must use this one constant.
     */
    private static final String ACTION_STOP = "ScenarioService.STOP";

    /**
     * Created once in the constructor, so every bind returns the same LocalBinder.
     */
    private final IBinder binder;

    /**
     * Assigned only in onCreate; onDestroy and updateNotification rely on onCreate having run
     * first.
     */
    private ScenarioNotification notification;

    /**
     * Request code 0 and flags 0, so repeated calls with an equal intent resolve to the same
     * PendingIntent.
     */
    static PendingIntent stop(@NonNull Context context) {
        final Intent intent = new Intent(context, ScenarioService.class);
        intent.setAction(ACTION_STOP);
        return PendingIntent.getService(context, 0, intent, 0);
    }

    public ScenarioService() {
        binder = new LocalBinder();
    }

    @Override
    @NonNull
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() called");
        // Registering lets onStepStateEvent receive step events, and the unregister in onDestroy
        // stops deliveries to a destroyed service.
        Rtcc.instance().bus().register(this);
        notification = new ScenarioNotification(this);
        notification.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() called");
        Rtcc.instance().bus().unregister(this);
        notification.onDestroy(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags  + "], startId = [" + startId + "]");

        final String action = intent.getAction();
        // Any other action skips the interrupt and goes straight to stopSelfResult, which stops
        // the service only if startId is the latest start request.
        if (ACTION_STOP.equals(action)) Universal.scenario().interrupt();

        //noinspection ResultOfMethodCallIgnored
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    /**
     * Fires for any step's state change; the event itself is ignored and the notification is
     * rebuilt from current state.
     */
    @Event
    @SuppressWarnings("unused")
    public void onStepStateEvent(@NonNull Step.StateEvent event) {
        updateNotification();
    }

    public void updateNotification() {
        notification.update(this);
    }

    class LocalBinder extends Binder {
        @NonNull
        ScenarioService getService() {
            return ScenarioService.this;
        }
    }
}
