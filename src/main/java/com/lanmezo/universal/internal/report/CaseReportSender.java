/*
 * Sends case-report updates to a backend through a Retrofit service that is resolved for a given
 * environment, and chooses credentials by the session's role. Guest and attendee updates go
 * through patchCaseReport, authorized with a token reference built from the session config hash.
 * Host and agent updates go through patchUserCaseReport with the current agent's bearer token, and
 * are dropped when no agent is available. Only postCaseReport creates a report and reads the
 * response, updating the session config before it hands the new id to a callback; every other
 * request is fire-and-forget with an EmptyCallback. Most public entry points return early while
 * the session has no case report id, so events that arrive before an id exists are not recorded.
 */
package com.lanmezo.universal.internal.report;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.EmptyCallback;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.consent.Consent;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.ui.ScreenshareOverlayProducer;
import com.lanmezo.universal.internal.view.CallButton;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.MyVideoProducerPlayerView;
import com.lanmezo.universal.internal.view.ViewVideoProducer;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.User;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.event.call.StatusEvent;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers only, with no fields; each call builds a fresh request and enqueues it, so
 * callers never block on the network.
 */
public class CaseReportSender {

    /**
     * Resolved again on every call: agent-driven requests pass the agent's environment,
     * session-driven ones pass the session's.
     */
    private static CaseReportService apiService(Environment environment) {
        return Apis.get(CaseReportService.class, environment);
    }

    /**
     * Patches the case named in the ready message with the agent-call-declined report, using the
     * agent's bearer token.
     */
    public static void reportReadyCreated(@NonNull Agent agent, @NonNull GuestReady ready) {
        postReadyReport(agent, ready, CaseReport.agentCallDeclined());
    }

    /**
     * Same path as reportReadyCreated, but sends the agent-call-accepted report.
     */
    public static void reportReady(@NonNull Agent agent, @NonNull GuestReady ready) {
        postReadyReport(agent, ready, CaseReport.agentCallAccepted());
    }

    /**
     * Sends guestReadyNotification with the same target and credentials as postReadyReport, but
     * calls the service directly.
     */
    public static void reportReadyGuest(@NonNull Agent agent, @NonNull GuestReady ready) {
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), ready.caseReportId(), CaseReport.guestReadyNotification())
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Host branch of handleCaseReport: it does not check for an empty case id, and it sends
     * nothing when Universal has no agent.
     */
    private static void reportHostSession(Session session) {
        @Nullable final Agent agent = Universal.agent().get();
        if (agent == null) {
            return;
        }
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), session.caseReportId(), CaseReport.agentReferenceFetched())
                .enqueue(new EmptyCallback<>());
    }

    /**
     * In handleCaseReport this check runs before the CODE check, so the ACD report wins if both
     * could apply.
     */
    private static boolean isAcdDistribution(@NonNull Session session) {
        return session.usecase.callDistribution() == Usecase.CallDistribution.ACD;
    }

    /**
     * Ended-call update for guests; it carries the call's end reason and uses the session hash for
     * authorization.
     */
    private static void reportGuestEndReason(Session session, Call call, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.callTerminated(call.endReason()))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Returns true only for the guest role, where a new report is created and, with a non-null
     * callback, its outcome is reported back. Attendee and host update an existing report and
     * return false. Example: a guest session with CODE distribution posts createPincodeReport and
     * returns true.
     */
    public static boolean handleCaseReport(Session session, @Nullable final CaseReportCallback caseReportcallback) {
        switch (session.config.role()) {
            case GUEST:
                if (isAcdDistribution(session)) {
                    postCaseReport(session, CaseReport.createGuestReport(session), caseReportcallback);
                    return true;
                }
                if (isCodeDistribution(session)) {
                    postCaseReport(session, CaseReport.createPincodeReport(session), caseReportcallback);
                    return true;
                }
                // Guests whose distribution is neither ACD nor CODE fall through to the default
                // report.
                postCaseReport(session, CaseReport.createDefaultReport(session), caseReportcallback);
                return true;
            case ATTENDEE:
                reportAttendeeCaseId(session);
                return false;
            case HOST:
                reportHostSession(session);
                return false;
        }
        // Reached only for a role outside the three handled cases; nothing is sent.
        return false;
    }


    /**
     * Handles the ENDED status from onCallStatus. The guest and host paths send the call's end
     * reason; the attendee path sends attendeeLeft, which has no reason.
     */
    private static void reportReason(Session session, Call call, @NonNull String caseReportId) {
        switch (session.config.role()) {
            case GUEST:
                reportGuestEndReason(session, call, caseReportId);
                break;
            case ATTENDEE:
                reportAttendeeSession(session, caseReportId);
                break;
            case HOST:
                reportHostCallEnd(call, caseReportId);
                break;
        }
    }

    /**
     * Handles the ACTIVE status for guests by sending callStarted for the given call.
     */
    private static void reportGuestCall(Session session, Call call, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.callStarted(call))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Handles the ACTIVE status for attendees; the attendeeJoined report is built from both the
     * session and the call.
     */
    private static void reportAttendeeCall(Session session, Call call, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.attendeeJoined(session, call))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Uses the agent's environment rather than the session's, and skips the report when there is
     * no agent.
     */
    private static void reportHostCall(Call call, @NonNull String caseReportId) {
        @Nullable final Agent agent = Universal.agent().get();
        if (agent == null) {
            return;
        }
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, CaseReport.callStarted(call))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Attendee counterpart of the end-of-call report; it carries no end reason.
     */
    private static void reportAttendeeSession(Session session, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.attendeeLeft(session))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Attendees never create a report in handleCaseReport, so without an existing case id there is
     * nothing to patch.
     */
    private static void reportAttendeeCaseId(Session session) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.invitedAttendee(session))
                .enqueue(new EmptyCallback<>());
    }

    private static boolean isCodeDistribution(@NonNull Session session) {
        return session.usecase.callDistribution() == Usecase.CallDistribution.CODE;
    }

    /**
     * Turns a button press into a key/value pair and sends it. When remote is true, state is read
     * from remoteState (the other party); otherwise it comes from the local call. Example: a local
     * VIDEO press while the camera is sending gives key "pause" and value "off". The call must be
     * non-null for every button, because its video module is read first.
     */
    public static void reportButtonPress(Session session, CallButton button, boolean remote, Call call, RemoteState remoteState) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }

        // A key left null means nothing is sent; a null value is sent as is for controls that
        // report no state.
        String key = null, value = null;
        final VideoModule videoModule = call.video();
        final VideoProducer videoProducer = videoModule.producer();

        // key names the control, value the state reported for it (none when null)
        switch (button) {
            case HANGUP:
                key = "hangup";
                break;
            case MICRO:
                // Example: a remote press with remoteState muted gives "remote-sound"/"on"; a
                // local press with the recorder unmuted gives "micro"/"off".
                key = remote ? "remote-sound" : "micro";
                value = remote ? (remoteState.isMuted() ? "on" : "off") : (call.audio().isRecorderMuted() ? "on" : "off");
                break;
            case VIDEO:
                key = remote ? "remote-video" : "pause";
                value = remote ? (remoteState.isCameraEnabled() ? "off" : "on") : (videoModule.isSending() ? "off" : "on");
                break;
            case VIDEO_SOURCE:
                key = "toggle-camera";
                // Reports the opposite of the current camera: FRONT gives "rear" and anything else
                // gives "front". Locally, the value is null when the producer is not a
                // MyVideoProducerCameraView, but the key is still sent.
                value = remote ? (remoteState.getCameraSource() == VideoModule.CameraSource.FRONT ? "rear" : "front") :
                        (videoProducer instanceof MyVideoProducerCameraView) ? (((MyVideoProducerCameraView) videoProducer).getSource() == VideoModule.CameraSource.FRONT ? "rear" : "front") : null;
                break;
            case AUDIO_SOURCE:
                key = "toggle-speaker";
                break;
            case VIDEO_PAUSE_RESUME:
                key = remote ? "remote-pause" : "pause";
                // The local value is "off" only when video is sending and the producer is a
                // ViewVideoProducer that is paused; every other case gives "on".
                value = remote ? (remoteState.isCameraPaused() ? "off" : "on") : (videoModule.isSending()
                        && videoProducer instanceof ViewVideoProducer && ((ViewVideoProducer) videoProducer).isPaused() ? "off" : "on");
                break;
            case SHARE_MEDIA:
                key = "remote-picker";
                // "off" when a share is already active on that side (screenshare, or the player
                // for remote and player producer for local); otherwise "selecting".
                value = remote ? (call.screenshare().isReceiving() || remoteState.isPlayerEnabled() ? "off" : "selecting") : (call.screenshare().isSending() || videoProducer instanceof MyVideoProducerPlayerView ? "off" : "selecting");
                break;
            case SHARE_STOP:
                key = "local-share";
                value = "off";
                break;
            case SHARE_PHOTO:
                // SHARE_PHOTO and SHARE_PICTURE exist only for remote presses; a local press
                // leaves the key null, so the press is dropped.
                key = remote ? "remote-photo" : null;
                value = remote ? "on" : null;
                break;
            case SHARE_PICTURE:
                key = remote ? "remote-gallery-picture" : null;
                value = remote ? "on" : null;
                break;
            case RECORDING_PAUSE_RESUME: {
                key = "local-record";
                final RecordingModule recording = call.conference().recording();
                // "pause" only when recording has started and is not paused; a recording that has
                // not started also gives "play".
                value = !recording.isPaused() && recording.isStarted() ? "pause" : "play";
                break;
            }
            case SNAPSHOT:
                key = remote ? "remote-snapshot" : "snapshot";
                value = "on";
                break;
            case SAVE_MEDIA:
                // SAVE_MEDIA and GEOLOCATION are remote-only and send no value.
                key = remote ? "remote-save" : null;
                break;
            case GEOLOCATION:
                key = remote ? "mobile-geoloc" : null;
                break;
            case SCREENCAST:
                key = remote ? "remote-screencast" : "screencast";
                // The local value is "off" when the screenshare producer is a
                // ScreenshareOverlayProducer; the remote value is "off" only when both receiving
                // and the remote screencast has started.
                value = remote ? (call.screenshare().isReceiving() && remoteState.isScreencastStarted() ? "off" : "on") : (call.screenshare().producer() instanceof ScreenshareOverlayProducer ? "off" : "on");
                break;
            case ERASE:
                key = remote ? "remote-erase" : "erase";
                break;
            case FLASH:
                // The key is the same for local and remote presses. The local value is "off" only
                // when sending from a camera view whose flash is on.
                key = "remote-light";
                value = remote ? (remoteState.isFlashEnabled() ? "off" : "on") : (videoModule.isSending() && (videoProducer instanceof MyVideoProducerCameraView) &&
                        ((MyVideoProducerCameraView) videoProducer).isFlashEnabled() ? "off" : "on");
                break;
        }
        // Catches the null keys left by remote-only buttons pressed locally.
        if (!TextUtils.isEmpty(key)) {
            reportControl(session, key, value, caseReportId);
        }
    }

    /**
     * Chooses credentials by role; any role outside the three cases sends nothing.
     */
    private static void reportControl(Session session, String key, String value, String caseReportId) {
        switch (session.config.role()) {
            case GUEST:
                reportGuestControl(session, key, value, caseReportId);
                break;
            case ATTENDEE:
                reportAttendeeControl(session, key, value, caseReportId);
                break;
            case HOST:
                reportHostControl(key, value, caseReportId);
                break;
        }
    }

    private static void reportGuestControl(Session session, String key, String value, String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.guestAction(key, value))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * A null invitation id is sent as 0.
     */
    private static void reportAttendeeControl(Session session, String key, String value, String caseReportId) {
        final Integer invitationId = session.config.invitation();
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.attendeeAction(key, value, invitationId != null ? invitationId : 0))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Uses the global agent rather than the session, so host actions are lost when no agent is
     * set.
     */
    private static void reportHostControl(String key, String value, String caseReportId) {
        @Nullable final Agent agent = Universal.agent().get();
        if (agent == null) {
            return;
        }
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, CaseReport.hostAction(key, value))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * With a null callback the response is ignored through EmptyCallback, so the session config is
     * not updated from the server reply in that case.
     */
    private static void postCaseReport(Session session, CaseReport report, final CaseReportCallback caseReportcallback) {
        final retrofit2.Call<CaseReport> call = apiService(session.environment()).createCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), report);
        call.enqueue(caseReportcallback != null ? new Callback<CaseReport>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<CaseReport> call, @NonNull Response<CaseReport> response) {
                if (response.isSuccessful()) {
                    final CaseReport report = response.body();
                    if (report != null) {
                        // handle config consent option
                        final Boolean caseReportShowConsent = report.data.showConsent;
                        // Only an explicit false for showConsent sets ignoreConsent(true); null or
                        // true set it to false.
                        session.config.ignoreConsent(caseReportShowConsent != null && !caseReportShowConsent);

                        // handle report reference
                        final String reportReference = report.data.reference;
                        // An existing reference is kept when the reply has none.
                        if (reportReference != null) {
                            session.config.reference(reportReference);
                        }
                        // Reached only for a successful response with a body; a successful empty
                        // body invokes neither callback method.
                        caseReportcallback.onCaseReportSuccess(report.data.id);
                    }
                } else {
                    // A response with a non-success HTTP status is reported as an error, without
                    // logging.
                    caseReportcallback.onCaseReportError();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<CaseReport> call, @NonNull Throwable t) {
                // Transport failures are logged before the error callback is called.
                Universal.logger().e(t);
                caseReportcallback.onCaseReportError();
            }
        } : new EmptyCallback<>());
    }

    /**
     * Shared by reportReadyCreated and reportReady; only the report body differs between them.
     */
    private static void postReadyReport(@NonNull Agent agent, @NonNull GuestReady ready, @NonNull CaseReport report) {
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), ready.caseReportId(), report)
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Sends a connected-user report for whichever role the session holds, once a case id exists.
     */
    public static void reportUser(@NonNull Session session, User user) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }

        switch (session.config.role()) {
            case HOST:
                reportHostUser(user, caseReportId);
                break;
            case GUEST:
                reportGuestUser(session, user, caseReportId);
                break;
            case ATTENDEE:
                reportAttendeeUser(session, user, caseReportId);
                break;
        }
    }

    private static void reportGuestUser(@NonNull Session session, User user, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.guestConnected(user))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * The host connection is reported with the agent's token and environment; it is skipped when
     * there is no agent.
     */
    private static void reportHostUser(User user, @NonNull String caseReportId) {
        @Nullable final Agent agent = Universal.agent().get();
        if (agent == null) {
            return;
        }
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, CaseReport.hostConnected(user))
                .enqueue(new EmptyCallback<>());
    }

    private static void reportAttendeeUser(@NonNull Session session, User user, @NonNull String caseReportId) {
        apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, CaseReport.attendeeConnected(session, user))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Handles the ACTIVE status, with the same role routing as reportReason.
     */
    private static void reportCallStatus(Session session, Call call, @NonNull String caseReportId) {
        switch (session.config.role()) {
            case GUEST:
                reportGuestCall(session, call, caseReportId);
                break;
            case ATTENDEE:
                reportAttendeeCall(session, call, caseReportId);
                break;
            case HOST:
                reportHostCall(call, caseReportId);
                break;
        }
    }

    /**
     * The host side of the end-of-call report: it sends callEnded with the call's end reason.
     */
    private static void reportHostCallEnd(Call call, @NonNull String caseReportId) {
        @Nullable final Agent agent = Universal.agent().get();
        if (agent == null) {
            return;
        }
        apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, CaseReport.callEnded(call.endReason()))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * Only the ACTIVE and ENDED statuses produce a report; any other status is ignored.
     */
    public static void onCallStatus(StatusEvent e, Session session) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }

        switch (e.status()) {
            case ACTIVE:
                reportCallStatus(session, e.call(), caseReportId);
                break;
            case ENDED:
                reportReason(session, e.call(), caseReportId);
                break;
        }
    }

    /**
     * Chat overload: the message text is included only when session.reportChatContent() is true;
     * otherwise null is passed as the content.
     */
    public static void handleCaseReport(Session session, Message.OutgoingMessage message) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }

        CaseReport report = CaseReport.chatMessageSent(session.reportChatContent() ? message.getContent() : null);
        // Hosts report with the agent's bearer token and send nothing without an agent; every
        // other role uses the session hash.
        if (session.config.role() == Session.Role.HOST) {
            @Nullable final Agent agent = Universal.agent().get();
            if (agent != null) {
                apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, report)
                        .enqueue(new EmptyCallback<>());
            }
        } else {
            apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, report)
                    .enqueue(new EmptyCallback<>());
        }
    }

    /**
     * A pending consent sends nothing. A host session also returns without sending, because only
     * the guest and attendee branches build a report.
     */
    public static void reportConsent(@NonNull Session session, @NonNull Consent consent) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }
        if (!consent.isPending()) {
            CaseReport report = (consent.isAccepted() ? CaseReport.Data.State.CONSENT_ACCEPTED : CaseReport.Data.State.CONSENT_DENIED).toReport();
            if (session.config.role() == Session.Role.GUEST) {
                report.withGuest();
            } else if (session.config.role() == Session.Role.ATTENDEE) {
                // The invitation id is passed here as is, possibly null, unlike attendeeAction,
                // which substitutes 0.
                report.withInvitation(session.config.invitation());
            } else {
                return;
            }
            apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, report.withConsent(consent.id()))
                    .enqueue(new EmptyCallback<>());
        }
    }


    /**
     * Hosts tag the report with withHost and use agent credentials. Guests and attendees are
     * tagged with withGuest or withInvitation and use the session hash.
     */
    public static void reportLocation(@NonNull Session session, @NonNull Location location) {
        String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            return;
        }
        CaseReport report = CaseReport.Data.State.USER_LOCATION.toReport();
        if (session.config.role() == Session.Role.HOST) {
            @Nullable final Agent agent = Universal.agent().get();
            if (agent == null) {
                return;
            }
            apiService(agent.environment()).patchUserCaseReport(Headers.Authorization.Bearer.with(agent.token()), caseReportId, report.withHost().withLocation(location))
                    .enqueue(new EmptyCallback<>());
        } else {
            if (session.config.role() == Session.Role.GUEST) {
                report.withGuest();
            } else if (session.config.role() == Session.Role.ATTENDEE) {
                report.withInvitation(session.config.invitation());
            } else {
                // Roles other than guest and attendee send nothing on this branch.
                return;
            }
            apiService(session.environment()).patchCaseReport(Headers.Authorization.TokenReference.with(session.config.hash()), caseReportId, report.withLocation(location))
                    .enqueue(new EmptyCallback<>());
        }
    }


    /**
     * Receives the outcome of the report creation started by handleCaseReport for guests.
     */
    public interface CaseReportCallback {

        /**
         * The id comes from the data of the created report in the response body.
         */
        void onCaseReportSuccess(String caseReportId);

        /**
         * Called for a non-success HTTP status or a transport failure.
         */
        void onCaseReportError();
    }
}
