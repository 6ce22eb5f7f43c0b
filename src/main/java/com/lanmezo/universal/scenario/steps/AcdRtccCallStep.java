/*
 * Puts the device into the Rtcc ACD queue with the mask and value given at construction. execute
 * sets presence online and sends the ACD request, and interrupts if the request returns false.
 * interrupt always cancels the ACD request before the base interruption. Queue and ready events
 * only refresh the service notification. If registration or connection is lost outside a call, a
 * flag is raised. The next REGISTERED or CONNECTED event re-runs execute once both connection and
 * registration are back.
 */
package com.lanmezo.universal.scenario.steps;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.event.presence.RegistrationEvent;

/**
 * This Step enter the current device to the ACD Queue based on the ACD mask and value
 * of the provided {@link Session#config}.
 */
public class AcdRtccCallStep extends AcdCallStep {
    private static final String TAG = "AcdRtccCallStep";

    private final long mask;
    private final long value;
    /**
     * Raised on NOT_REGISTERED or NETWORK_LOST outside a call; cleared only after a retry runs.
     */
    private boolean flagRetryAfterConnection;

    AcdRtccCallStep(@NonNull Session session, long mask, long value) {
        super(session);
        this.mask = mask;
        this.value = value;
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        super.onBind(scenario);
    }

    @Override
    protected void execute() {
        super.execute();
        if (!rtcc.acd().request(mask, value)) {
            Universal.logger().e("AcdRtccCallStep request error: " +
                    "mask:" + mask + " " +
                    "value:" + value);
            interrupt();
        }
    }

    @Override
    protected void interrupt() {
        // Cancelled whether or not the request was accepted.
        rtcc.acd().cancel();
        super.interrupt();
    }

    @Event
    public final void onAcdQueueEvent(AcdQueueEvent event) {
        Log.d(TAG, "onAcdQueueEvent() called with: event = [" + event + "]");
        updateServiceNotification();
    }

    @Event
    public final void onAcdReadyEvent(AcdReadyEvent event) {
        Log.d(TAG, "onAcdReadyEvent() called with: event = [" + event + "]");
        updateServiceNotification();
    }

    /**
     * Retries the ACD request once registered again, if no call is in progress.
     */
    @Override
    @Event
    public void onRegistrationEvent(@NonNull RegistrationEvent event) {
        super.onRegistrationEvent(event);
        // While a call exists, registration changes neither raise nor consume the retry flag.
        if (rtcc.call().get() != null) return;

        switch (event.status()) {
            case REGISTERED:
                retryAfterConnection();
                break;
            case NOT_REGISTERED:
                flagRetryAfterConnection = true;
                break;
        }
    }

    @Override
    @Event
    public void onRtccStatus(@NonNull Rtcc.Status status) {
        super.onRtccStatus(status);

        // Same call guard as in onRegistrationEvent.
        if (rtcc.call().get() != null) return;

        switch (status) {
            case CONNECTED:
                retryAfterConnection();
                break;
            case NETWORK_LOST:
                flagRetryAfterConnection = true;
                break;
        }
    }

    private void retryAfterConnection() {
        final User user = rtcc.user();
        // Both checks are needed because CONNECTED and REGISTERED can arrive in either order. For
        // example, CONNECTED while the user is still unregistered keeps the flag set until the
        // REGISTERED event.
        if (flagRetryAfterConnection &&
                rtcc.status() == Rtcc.Status.CONNECTED &&
                user != null && user.status() == User.Status.REGISTERED) {
            execute();
            flagRetryAfterConnection = false;
        }
    }
}
