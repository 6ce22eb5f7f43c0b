/*
 * Base for call steps that wait for calls through an ACD: execute sets presence online, then the
 * step reacts to data channel messages, ringing calls and meeting point events. Out-of-band
 * payloads are dispatched by prefix. An ACD info request is acknowledged and answered to its
 * sender with the session's client info as JSON. A call request names a meeting point that is
 * joined as attendee. Ringing calls are accepted. Meeting point errors and failed call requests
 * interrupt the step.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.presence.PresenceStatus;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.ClientInfo;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

import org.json.JSONObject;

/**
 * Base step that indicate to the ACD that you are agent and ready to receive client calls.
 *
 */
public abstract class AcdCallStep extends CallStep {
    private static final String TAG = "AcdCallStep";

    /**
     * Prefix of the data channel messages requesting the session info,
     * also used as prefix of the reply carrying it.
     */
    private static final String PREFIX_ACD_INFO = "@ACD@INFO";

    /**
     * The rest of such a message is JSON whose "mpi" field names the meeting point to join.
     */
    private static final String PREFIX_CALL_REQUEST = "@CALL_REQUEST@";

    @NonNull
    static AcdCallStep with(@NonNull Session session) {
        // A non-empty partner selects the HTTP variant; a null or empty one selects the Rtcc
        // variant, keyed by the config's ACD mask and value.
        final String partner = session.usecase.partner();
        if (!TextUtils.isEmpty(partner)) {
            return new AcdHttpCallStep(session, partner);
        }
        return new AcdRtccCallStep(session, session.config.acdMask(), session.config.acdValue());
    }

    AcdCallStep(@NonNull Session session) {
        super(session);
    }

    /**
     * Empty and final, so no subclass can react to data channel actions.
     */
    @Override
    protected final void onDataChannelAction(@NonNull DataChannelAction action) {
    }

    @Override
    @CallSuper
    protected void onDataChannelMessage(@NonNull DataChannelOutOfBandEvent event) {
        final byte[] bytes = event.payload();
        if (bytes == null) return; // ignored
        // Decoded with the platform default charset before prefix matching.
        final String string = new String(bytes);
        if (string.startsWith(PREFIX_ACD_INFO)) {
            handleAcdInfo(event);
        } else if (string.startsWith(PREFIX_CALL_REQUEST)) {
            handleCallRequest(string);
        }
    }

    private void handleAcdInfo(DataChannelOutOfBandEvent event) {
        // Acknowledged before the uid check, so a request without a sender is still acked but gets
        // no reply.
        event.ack(event.id());
        final String uid = event.uid();
        if (TextUtils.isEmpty(uid)) return;

        // The reply reuses the request prefix, followed by the client info JSON.
        final String info = PREFIX_ACD_INFO + new ClientInfo(Universal.context(), session()).toJson();
        rtcc.dataChannel().send(info.getBytes(), 0, uid);
    }

    private void handleCallRequest(@NonNull String message) {
        try {
            // For example, "@CALL_REQUEST@{"mpi":"abc"}" yields the JSON after the prefix and id
            // "abc"; any parse or join exception is logged and interrupts the step.
            final String id = new JSONObject(message.substring(PREFIX_CALL_REQUEST.length())).getString("mpi");
            rtcc.meetingPoint().asAttendee(id).join();
        } catch (Exception e) {
            Universal.logger().e(e);
            interrupt();
        }
    }

    @Override
    @Event
    public final void onCallStatusEvent(@NonNull StatusEvent event) {
        super.onCallStatusEvent(event);

        switch (event.status()) {
            // Only RINGING is handled here; other statuses are handled only by the superclass.
            case RINGING:
                accept(event.call());
                break;
        }
    }

    @Override
    @CallSuper
    protected void execute() {
        rtcc.presence().set(PresenceStatus.ONLINE.ordinal());
    }

    /**
     * Handles {@link ErrorEvent} posted by the MeetingPoint service in case of error.
     */
    @Event
    public void onMeetingPointErrorEvent(ErrorEvent event) {
        Universal.logger().e(event.message());
        interrupt();
    }

    /**
     * Handles {@link RequestEvent} posted by the MeetingPoint service. (within ACD sessions)
     */
    @Event
    public void onMeetingPointRequestEvent(RequestEvent event) {
        switch (event.type()) {
            // INVITE has no break: after accepting the sender it also runs the ACCEPT branch and
            // calls the meeting point, even when uid is null.
            case INVITE:
                final String uid = event.uid();
                if (uid != null) event.meetingPoint().accept(uid);
            case ACCEPT:
                call(event.meetingPoint());
                break;
        }
    }
}
