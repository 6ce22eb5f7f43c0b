/*
 * Runs the guest side of a PIN-code call. execute first sends a data-channel message with the
 * client's info, then notifies the agent; only a CALL answer makes it dial the stored PIN.
 * Incoming calls are accepted as soon as they ring. Meeting-point events are handled only for
 * attendee meeting points: an error interrupts the step, and an ACCEPT request starts a call on
 * that meeting point.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.guest.Calls;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.internal.model.ClientInfo;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

/**
 * Guest step to initiate a call using PIN-code
 */
public class GuestPincodeCallStep extends CallStep {
    private static final String TAG = "GuestPincodeCallStep";

    /**
     * Always non-empty, because with rejects a session whose pin is null or empty.
     */
    @NonNull
    private final String pincode;

    private GuestPincodeCallStep(@NonNull Session session, @NonNull String pincode) {
        super(session);
        this.pincode = pincode;
    }

    @Nullable
    public static GuestPincodeCallStep with(@NonNull Session session) {
        final String pincode = session.config.pin();
        if (TextUtils.isEmpty(pincode)) {
            // Callers must handle a null result when the session has no PIN.
            return null;
        }
        return new GuestPincodeCallStep(session, pincode);
    }

    @Override
    protected void execute() {
        Log.d(TAG, "execute() called");
        String calleeId = session().config.calleeId();
        // The target falls back to "recipient" when no callee id is configured. The payload is
        // "SIPOK@@" followed by the client info serialized as JSON.
        sendDataChannel(TextUtils.isEmpty(calleeId) ? "recipient":calleeId, "SIPOK@@" + new ClientInfo(Universal.context(), session()).toJson());

        Universal.guest().notifyAgent(session(), new UniversalGuest.NotifyAgentCallback() {
            @Override
            public void onNotifyAgentError() {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                // A failed agent notification interrupts the step rather than reporting failure.
                interrupt();
            }

            @Override
            public void onNotifyAgentSuccess(@NonNull Calls.Action action) {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                // Only the CALL action has an effect; any other action leaves the step waiting.
                switch (action) {
                    case CALL:
                        call(pincode);
                        break;
                }
            }
        });
    }

    @Event
    @Override
    public void onCallStatusEvent(@NonNull StatusEvent statusEvent) {
        // The base handling runs first, then each RINGING status is answered automatically.
        super.onCallStatusEvent(statusEvent);
        switch (statusEvent.status()) {
            case RINGING:
                accept(statusEvent.call());
                break;
        }
    }

    @Event
    public void onMeetingPointErrorEvent(@NonNull ErrorEvent errorEvent) {
        // Events from meeting points where this client is not an attendee are ignored.
        if (!errorEvent.meetingPoint().isAttendee()) {
            return;
        }
        Universal.logger().e(errorEvent.message());
        interrupt();
    }

    @Event
    public void onMeetingPointRequestEvent(@NonNull RequestEvent requestEvent) {
        if (!requestEvent.meetingPoint().isAttendee()) {
            return;
        }
        Universal.logger().d(requestEvent.toString());
        switch (requestEvent.type()) {
            case ACCEPT:
                call(requestEvent.meetingPoint());
                break;
        }
    }
}
