/*
 * Runs the host side of a PIN-code call. with returns null unless the session has a code, a
 * guest-ready message with a guest uid, and, when MVS is required, an mpi on the code. execute
 * then either hosts a meeting point with that mpi or calls the guest uid directly. On the
 * meeting-point path, HOSTED triggers list(), and a JOIN request carrying a uid is accepted and
 * called. When a call ends and the usecase asks for it, the code is deleted.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.agent.DeleteCodeCallback;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

/**
 * Host step to initiate a call using PIN-code
 */
public class HostPincodeCallStep extends CallStep {
    private static final String TAG = "HostPincodeCallStep";

    @NonNull
    private final Code code;
    @NonNull
    private final String guestUid;

    private HostPincodeCallStep(@NonNull Session session, @NonNull Code code, @NonNull String guestUid) {
        super(session);
        this.code = code;
        this.guestUid = guestUid;
    }

    /**
     * Host step to initiate a call using PIN-code
     *
     * @param session the target {@linkplain Session session}
     * @return the next {@linkplain Step}, <code>null</code> for any error
     */
    @Nullable
    public static HostPincodeCallStep with(@NonNull Session session) {
        // Each missing piece makes the factory return null instead of a step.
        final Code code = session.config.code();
        if (code == null) {
            return null;
        }
        final GuestReady guestReady = session.config.guestReady();
        if (guestReady == null) {
            return null;
        }
        // The MVS path needs the code's mpi because execute hosts the meeting point with it.
        if (session.requiresMvs() && TextUtils.isEmpty(code.mpi())) {
            Universal.logger().e("[mpid] must not be null to call on MVS");
            return null;
        }
        final String guestUid = guestReady.guestUid();
        if (TextUtils.isEmpty(guestUid)) {
            return null;
        }
        return new HostPincodeCallStep(session, code, guestUid);
    }

    @NonNull
    @Override
    protected Call.Parameters createCallParameters() {
        // Starts from CallStep's parameters and changes only the uid type.
        Call.Parameters parameters = super.createCallParameters();
        parameters.uidType(1);
        return parameters;
    }

    @Override
    protected void execute() {
        Log.d(TAG, "execute() called");
        if (session().requiresMvs()) {
            final String mpi = code.mpi();
            // with already rejected a null or empty mpi for sessions requiring MVS, so mpi is
            // expected to be present here.
            assert mpi != null;
            rtcc.meetingPoint().asHost(mpi).host();
        } else {
            // Without MVS, the guest uid taken from the guest-ready message is called directly.
            call(guestUid);
        }
    }

    @Event
    @Override
    public void onCallStatusEvent(@NonNull StatusEvent statusEvent) {
        super.onCallStatusEvent(statusEvent);
        switch (statusEvent.status()) {
            case ENDED:
                final Session session = session();
                if (session.usecase.pincodeAutoDelete()) {
                    // Delete the used code once the call has ended.
                    Universal.agent().deleteCode(code, new DeleteCodeCallback() {
                        @Override
                        public void onDeleteCodeSuccess(@NonNull Success success) {
                        }

                        @Override
                        public void onDeleteCodeError(@NonNull Error error) {
                        }
                    });
                }
                break;
        }
    }

    @Event
    public void onMeetingPointErrorEvent(@NonNull ErrorEvent errorEvent) {
        // Only events from meeting points this client hosts are handled.
        if (!errorEvent.meetingPoint().isHost()) {
            return;
        }
        Universal.logger().e(errorEvent.message());
        interrupt();
    }

    @Event
    public void onMeetingPointRequestEvent(RequestEvent requestEvent) {
        if (!requestEvent.meetingPoint().isHost()) {
            return;
        }
        Universal.logger().d(requestEvent.toString());
        // This local variable shadows the field and holds the requester's uid, which may be null.
        String guestUid = requestEvent.uid();
        switch (requestEvent.type()) {
            case JOIN:
                if (guestUid != null) {
                    // The joining guest is accepted first, then the call on the meeting point is
                    // started.
                    requestEvent.meetingPoint().accept(guestUid);
                    call(requestEvent.meetingPoint());
                }
                break;
        }
    }

    @Event
    public void onMeetingPointStatusEvent(net.midanex.sdk.event.meetingpoint.StatusEvent statusEvent) {
        if (!statusEvent.meetingPoint().isHost()) {
            return;
        }
        switch (statusEvent.status()) {
            case HOSTED:
                // Once the meeting point reports HOSTED, list() is called on it.
                statusEvent.meetingPoint().list();
                break;
        }
    }
}
