/*
 * Runs the call phase of a scenario. run() binds the scenario service, onServiceConnected checks
 * that Rtcc is connected and hands over to the subclass's execute(), and SDK bus events then drive
 * the step through audio, video, participant, status and data channel changes until Rtcc returns
 * to idle. Inbound data channel commands are either answered here over the data channel or
 * forwarded to registered Delegate activities. Pending requests such as location, screencast, AR
 * and propositions pass between this step and the call screen through flags in session.parameters.
 * onBind registers for events and USB device notifications, and onUnbind undoes them and clears
 * the delegates.
 */
package com.lanmezo.universal.scenario.steps;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.ar.ArConfig;
import com.lanmezo.universal.ar.ArCoreState;
import com.lanmezo.universal.ar.ArIgnored;
import com.lanmezo.universal.ar.ArStart;
import com.lanmezo.universal.event.CallReportEvent;
import com.lanmezo.universal.internal.device.DelayedShareRestartVideo;
import com.lanmezo.universal.internal.device.DeviceHelper;
import com.lanmezo.universal.internal.device.DeviceInfo;
import com.lanmezo.universal.internal.device.Snapshots;
import com.lanmezo.universal.internal.location.LocationService;
import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.internal.messaging.MessageStore;
import com.lanmezo.universal.internal.model.ClientState;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.DeviceMonitoring;
import com.lanmezo.universal.internal.model.MessageDto;
import com.lanmezo.universal.internal.proposition.Proposition;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.internal.ui.ScreenshareOverlayProducer;
import com.lanmezo.universal.internal.ui.ShareContentType;
import com.lanmezo.universal.internal.ui.SurveyActivity;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.internal.view.ViewUtils;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.midanex.sdk.Call;
import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.MeetingPoint;
import net.midanex.sdk.Participant;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.User;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.AudioEvent;
import net.midanex.sdk.event.call.AudioRouteEvent;
import net.midanex.sdk.event.call.ParticipantsEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.event.call.VideoProfileEvent;
import net.midanex.sdk.event.datachannel.DataChannelInBandEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;
import net.midanex.sdk.event.presence.RegistrationEvent;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Pools;

/**
 * Subclasses provide execute(). As a DeviceListener the step also tracks the most recently
 * attached USB camera as a UvcProducer.
 */
public abstract class CallStep extends Step implements Step.WithSession, DeviceListener {

    private static final String TAG = "CallStep";

    @NonNull
    protected final Context context = Universal.context();

    @NonNull
    protected final Rtcc rtcc = Rtcc.instance();

    @NonNull
    private final Session session;

    @NonNull
    private final DataChannelModule dc = rtcc.dataChannel();

    /**
     * Reusable payload holders for inband events, holding at most 20 released holders, so each
     * event need not allocate a new one.
     */
    @NonNull
    private final Pools.SynchronizedPool<DataChannelAction.Payload> poolOfInbandDataChannelWrapper = new Pools.SynchronizedPool<>(20);

    /**
     * Delegates are normally activities. Every loop over this list locks it explicitly, because a
     * synchronizedList wrapper does not guard iteration.
     */
    private final List<Delegate> delegates = Collections.synchronizedList(new ArrayList<Delegate>());

    @NonNull
    private final CallRecordingPlugin recordingPlugin;

    @NonNull
    private final DeviceMonitoring deviceMonitoring;

    /**
     * Producer for the latest attached USB device. It is replaced on each attach, cleared only
     * when that same device detaches, and exposed through getUvcProducer.
     */
    @Nullable
    private UvcProducer uvcProducer;

    /**
     * Participant list from the previous ParticipantsEvent, kept to detect the change from some
     * participants to none.
     */
    @Nullable
    private Participant[] previousParticipants;

    CallStep(@NonNull Session session) {
        this.session = session;
        this.recordingPlugin = CallRecordingPlugin.create(this);
        // The flag is static on Scenario, so the most recently constructed CallStep decides it for
        // all of them. For an attendee, handleInbandDataChannel drops most inbound commands.
        Scenario.ignoreAndFilterInbandDatachannel = session.config.role() == Session.Role.ATTENDEE;
        this.deviceMonitoring = DeviceMonitoring.create(Universal.context(), rtcc.user());
    }

    /**
     * Accepting an incoming call, calling a user reference and calling a meeting point all use the
     * same parameters built by createCallParameters.
     */
    protected void accept(@NonNull Call call) {
        call.accept(createCallParameters());
    }

    protected void call(@NonNull String userReference) {
        rtcc.call().create(userReference, createCallParameters());
    }

    protected void call(@NonNull MeetingPoint meetingPoint) {
        meetingPoint.call(createCallParameters());
    }

    private void clearDelegates() {
        synchronized (delegates) {
            delegates.clear();
        }
    }

    /**
     * Maps session settings into SDK call parameters. Profiles other than SD and MD keep the SDK
     * default. Example: capture REAR, videoOutStartup true and mute null give the back camera with
     * video and audio on. Capture null gives video off whatever videoOutStartup says.
     */
    @NonNull
    protected Call.Parameters createCallParameters() {
        Call.Parameters parameters = new Call.Parameters();
        switch (session.videoProfile()) {
            case SD:
                parameters.videoProfile(VideoModule.Profile.QVGA);
                break;
            case MD:
                parameters.videoProfile(VideoModule.Profile.VGA);
                break;
        }
        Usecase.VideoCapture videoCapture = session.videoCapture();
        if (videoCapture == null) {
            parameters.video(false);
        } else {
            switch (videoCapture) {
                case FRONT:
                    parameters.cameraSource(VideoModule.CameraSource.FRONT);
                    break;
                case REAR:
                    parameters.cameraSource(VideoModule.CameraSource.BACK);
                    break;
            }
        }
        Boolean videoOut = session.videoOutStartup();
        // Video is sent at start only when videoOutStartup is explicitly true and a capture source
        // exists. A null Boolean counts as false. This overrides the earlier video(false) call for
        // the null-capture case with the same value.
        parameters.video(videoOut != null && videoOut && videoCapture != null);
        Boolean mute = session.mute();
        // Audio is on unless mute is explicitly true. A null mute means unmuted.
        parameters.audio(mute == null || !mute);
        return parameters;
    }

    /**
     * Delivers a command that was not consumed to each delegate. Activity delegates that are
     * finishing or being recreated for a configuration change are skipped, so they do not act on
     * it.
     */
    private void forwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String data) {
        synchronized (delegates) {
            for (Delegate delegate : delegates) {
                if (delegate instanceof Activity) {
                    Activity activity = (Activity) delegate;
                    if (activity.isChangingConfigurations() || activity.isFinishing()) {
                        continue;
                    }
                }
                delegate.onForwardInbandDataChannel(action, data);
            }
        }
    }

    /**
     * Returns true when the command is consumed here. It returns false when the command is
     * filtered out or forwarded. A break out of the main switch reaches forwardInbandDataChannel,
     * so delegates also see the command, while a return true stops it here.
     */
    private boolean handleInbandDataChannel(@NonNull Call call, @NonNull DataChannelAction.Payload payload, @NonNull DataChannelAction action) {
        // For attendees only the draw, drop, erase and pointer actions pass. Every other action
        // returns false without being forwarded.
        if (Scenario.ignoreAndFilterInbandDatachannel) {
            switch (action) {
                case DRAW:
                case DRAW2:
                case DROP:
                case DROP2:
                case ERASE:
                case POINTER:
                case POINTER2:
                    break;
                default:
                    return false;
            }
        }
        switch (action) {
            case START_HOLD:
            case STOP_HOLD:
            case ZOOM_CAMERA:
            case SNAPSHOT:
                // Hold, zoom and snapshot act only when the call's producer is a USB camera. With
                // any other producer the case breaks and the command is forwarded to delegates.
                VideoProducer videoProducer = call.video().producer();
                if (videoProducer instanceof UvcProducer) {
                    UvcProducer uvcProducer = (UvcProducer) videoProducer;
                    switch (action) {
                        case START_HOLD:
                            uvcProducer.pause();
                            return true;
                        case STOP_HOLD:
                            uvcProducer.resume();
                            return true;
                        case SNAPSHOT:
                            uvcProducer.requestSnapshot();
                            return true;
                        case ZOOM_CAMERA:
                            // Zoom needs a 4-character hexadecimal value and a running, unpaused
                            // camera. For example, "0032" parses to 50 before conversion by
                            // intPercentToFloatPercent. In every other situation the command is
                            // still consumed and nothing changes.
                            if ((payload.value != null && payload.value.length() == 4) && uvcProducer.isRunning() && !uvcProducer.isPaused()) {
                                try {
                                    float value = ViewUtils.intPercentToFloatPercent(Integer.valueOf(payload.value, 16));
                                    uvcProducer.setZoom(value);
                                } catch (NumberFormatException ignored) {
                                    // A malformed zoom is consumed without being applied.
                                }
                            }
                            return true;
                    }
                }
                break;
            // An incoming IP address reply is consumed with no further action.
            case IP_ADDRESS:
                return true;
            case GET_IP_ADDRESS:
                User user = rtcc.user();
                // Replies with the local user's IP, or an empty string when there is no user.
                DataChannelAction.IP_ADDRESS.send(dc, user != null ? user.ip() : "");
                return true;
            case PROPERTIES:
                DataChannelAction.PROPERTIES.send(dc, new DeviceInfo(context).toJson());
                return true;
            case START_MUTE:
                // Only the already-muted branch sends STARTED_MUTE directly. Otherwise the
                // recorder is muted and the step relies on onAudioEvent, which sends STARTED_MUTE
                // for an active call whose recorder is muted. STOP_MUTE below mirrors this.
                if (!call.audio().isRecorderMuted()) {
                    call.audio().muteRecorder(true);
                } else {
                    DataChannelAction.STARTED_MUTE.send(dc);
                }
                return true;
            case STOP_MUTE:
                if (call.audio().isRecorderMuted()) {
                    call.audio().muteRecorder(false);
                } else {
                    DataChannelAction.STOPPED_MUTE.send(dc);
                }
                return true;
            case GET_STATE:
                DataChannelAction.STATE.send(ClientState.fromSession(session).toJson());
                return true;
            case GET_DEVICE_STATUS:
                DeviceMonitoring.sendStatus(deviceMonitoring);
                return true;
            case START_LOCATION:
                // When the call screen is listening, the request is forwarded to it. Otherwise it
                // is only recorded as a pending flag in the session.
                if (isActivityListening(CallActivity.class)) {
                    break;
                }
                session.parameters.isPendingLocationRequest = true;
                return true;
            case STOP_LOCATION:
                session.parameters.isPendingLocationRequest = false;
                // Clears the pending flag and stops the location service, whether or not the call
                // screen is open.
                LocationService.stop(context);
                return true;
            case LOCATION_POPUP_DENY:
            case LOCATION_SERVICES_DENY:
                // Shows the denial toast and then also forwards the action to delegates.
                Toast.makeText(context, R.string.universal_location_request_denied, Toast.LENGTH_LONG).show();
                break;
            case START_SCREENCAST:
                // If the call screen is not listening, the request is recorded as pending and the
                // call activity is started.
                if (isActivityListening(CallActivity.class)) {
                    break;
                }
                session.parameters.isPendingScreencastRequest = true;
                CallActivity.start2(context);
                return true;
            case STOP_PICTURE:
            case STOP_SHARE:
                // Only a share driven by the overlay producer is handled here. The pending flag is
                // cleared, and either the call screen gets the command or the screencast is
                // stopped directly. Any other producer just forwards the command.
                if (call.screenshare().producer() instanceof ScreenshareOverlayProducer) {
                    session.parameters.isPendingScreencastRequest = false;
                    if (isActivityListening(CallActivity.class)) {
                        break;
                    } else {
                        stopScreencast(call);
                        return true;
                    }
                }
                break;
            case STOP_SCREENCAST:
                // The pending request is cleared first, so a screencast parked by START_SCREENCAST
                // is cancelled even if nothing is being shared yet.
                session.parameters.isPendingScreencastRequest = false;
                if (isActivityListening(CallActivity.class)) {
                    break;
                } else {
                    stopScreencast(call);
                    return true;
                }
            case MESSAGING:
                // A message that cannot be parsed is consumed silently. A parsed message goes to
                // the call's message store, and a toast shows its text when the call screen is not
                // listening.
                Message.Incoming m = MessageDto.parseIncoming(payload.value);
                if (m == null) {
                    return true;
                }
                MessageStore.forCall(rtcc, call).receiveMessage(m);
                if (!isActivityListening(CallActivity.class)) {
                    Toast.makeText(context, m.getContent(), Toast.LENGTH_LONG).show();
                }
                return true;
            case START_COLLIMATOR:
                // The collimator and USB camera toggles update session flags and send an
                // acknowledgement, then break so that delegates also receive the command.
                session.parameters.showCollimator = true;
                DataChannelAction.STARTED_COLLIMATOR.send(dc);
                break;
            case STOP_COLLIMATOR:
                session.parameters.showCollimator = false;
                DataChannelAction.STOPPED_COLLIMATOR.send(dc);
                break;
            case USB_CAMERA_ENABLE:
                DataChannelAction.USB_CAMERA_ENABLED.send(dc);
                session.parameters.allowUsbCamera = true;
                break;
            case USB_CAMERA_DISABLE:
                DataChannelAction.USB_CAMERA_DISABLED.send(dc);
                session.parameters.allowUsbCamera = false;
                // Disabling also releases a USB camera producer that is currently feeding the
                // call.
                if (call.video().producer() instanceof UvcProducer) {
                    call.video().releaseProducer();
                }
                break;
            case AR_START:
                // The checks run in order, and the first one that matches replies and returns. If
                // the AR screen is already open the reply is AR_STARTED. Otherwise
                // AR_START_IGNORED is sent for an unknown ARCore state, no ARCore support, no call
                // screen in front, camera not sending, or a camera that is not the back one. Only
                // when every check passes is the AR config stored and the command forwarded.
                if (isActivityListening(Universal.ar().getActivityClass())) {
                    DataChannelAction.AR_STARTED.send(dc);
                    return true;
                }
                if (Universal.ar().getArCoreState() == ArCoreState.UNKNOWN) {
                    DataChannelAction.AR_START_IGNORED.send(dc, ArIgnored.UNKNOWN.toJson());
                    return true;
                }
                if (Universal.ar().isArCoreUnsupported()) {
                    DataChannelAction.AR_START_IGNORED.send(dc, ArIgnored.UNSUPPORTED.toJson());
                    return true;
                }
                if (!isActivityListening(CallActivity.class)) {
                    DataChannelAction.AR_START_IGNORED.send(dc, ArIgnored.BACKGROUND.toJson());
                    return true;
                }
                if (!call.video().isSending()) {
                    DataChannelAction.AR_START_IGNORED.send(dc, ArIgnored.CAMERA_OFF.toJson());
                    return true;
                }
                if (call.parameters().cameraSource() != VideoModule.CameraSource.BACK) {
                    DataChannelAction.AR_START_IGNORED.send(dc, ArIgnored.CAMERA_SOURCE.toJson());
                    return true;
                }
                // The config is built from the JSON payload, and the command then falls through to
                // forwarding.
                session.parameters.ar = ArConfig.with(Moshi.fromJson(ArStart.class, payload.value));
                break;
            case AR_STOP:
                // With no AR config set, the step only acknowledges. Otherwise it clears the
                // config. If the AR screen is listening, the command leaves the switch and is
                // forwarded so that screen handles the stop; if not, the acknowledgement is sent
                // here.
                if (session.parameters.ar == null) {
                    DataChannelAction.AR_STOPPED.send(dc);
                    return true;
                }
                session.parameters.ar = null;
                if (!isActivityListening(Universal.ar().getActivityClass())) {
                    DataChannelAction.AR_STOPPED.send(dc);
                    return true;
                }
        }
        forwardInbandDataChannel(action, payload.value);
        return false;
    }

    /**
     * True when a delegate of the given class or a subclass is registered and is neither finishing
     * nor changing configuration. A null class yields false.
     */
    private boolean isActivityListening(@Nullable Class<? extends Activity> activityClass) {
        if (activityClass == null) {
            return false;
        }
        synchronized (delegates) {
            for (Object d : delegates) {
                if (d instanceof WeakReference) {
                    d = ((WeakReference) d).get();
                }
                if (activityClass.isInstance(d)) {
                    Activity activity = (Activity) d;
                    if (activity.isChangingConfigurations() || activity.isFinishing()) {
                        continue;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @Nullable
    public UvcProducer getUvcProducer() {
        return uvcProducer;
    }

    /**
     * Ends whatever stage the connection has reached. Idle unbinds and fails the step. Connecting
     * or disconnecting calls disconnect. When connected or the network is lost, the current call
     * is denied if ringing and hung up if in progress, and the connection is dropped if the call
     * has ended or there is none.
     */
    @Override
    @CallSuper
    protected void interrupt() {
        switch (rtcc.status()) {
            case IDLE:
                unbindService();
                failure();
                break;
            case DISCONNECTING:
                rtcc.disconnect();
                break;
            case CONNECTING:
                rtcc.disconnect();
                break;
            case CONNECTED:
            case NETWORK_LOST:
                Call call = rtcc.call().get();
                if (call == null) {
                    rtcc.disconnect();
                    break;
                }
                // Set in every connected branch that has a call, including the RINGING and ENDED
                // branches, before the call itself is acted on.
                session.parameters.hasRequestedHangup = true;
                switch (call.status()) {
                    case RINGING:
                        call.deny();
                        break;
                    case ENDED:
                        rtcc.disconnect();
                        break;
                    case CREATING:
                    case PROCEEDING:
                    case ACTIVE:
                        // An admin of a conference kicks each listed participant before hanging
                        // up. A participant who is not admin, or a one-to-one call, only hangs up.
                        if (call.isConference()) {
                            Participant myself = call.conference().myself();
                            if (myself != null && myself.isAdmin()) {
                                for (Participant participant : call.conference().participants()) {
                                    participant.kick();
                                }
                            }
                        }
                        call.hangup();
                        break;
                }
                break;
        }
    }

    /**
     * Reports the mute state over the data channel only for an active call, and refreshes the
     * delegates' button bars in every case.
     */
    @Event
    public void onAudioEvent(AudioEvent event) {
        if (event.call().status() == Call.Status.ACTIVE) {
            (event.isRecorderMuted() ? DataChannelAction.STARTED_MUTE : DataChannelAction.STOPPED_MUTE).send();
        }
        updateActivityCallButtonBar();
    }

    /**
     * Announces speaker or headset routes. Other routes send nothing, but the buttons are still
     * refreshed.
     */
    @Event
    public void onAudioRouteEvent(AudioRouteEvent event) {
        switch (event.route()) {
            case SPEAKER:
                DataChannelAction.CHANGED_SOUND_TO_SPEAKER.send(dc);
                break;
            case HEADSET:
                DataChannelAction.CHANGED_SOUND_TO_HEADSET.send(dc);
                break;
        }
        updateActivityCallButtonBar();
    }

    /**
     * Each registration here is undone by onUnbind, so device monitoring and the USB device
     * manager run only while the step is bound.
     */
    @Override
    @CallSuper
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
        recordingPlugin.onBind(scenario);
        DeviceMonitoring.start(deviceMonitoring);
        DeviceManager.instance(context).addDeviceListener(this);
        DeviceManager.instance(context).start();
    }

    /**
     * CREATING starts remote state tracking. ACTIVE reports mute, asks the peer for its IP, sends
     * device status, opens the call screen and updates the notification. ENDED stops tracking and
     * monitoring, posts a call report, opens the survey, clears snapshots, triggers media upload
     * and disconnects. CaseReportSender receives every status, including the ones no case handles.
     */
    @Event
    @CallSuper
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        switch (event.status()) {
            case CREATING:
                session.remoteState.register(this);
                break;
            case ACTIVE:
                if (event.call().audio().isRecorderMuted()) {
                    DataChannelAction.STARTED_MUTE.send(dc);
                }
                DataChannelAction.GET_IP_ADDRESS.send(dc);
                DeviceMonitoring.sendStatus(deviceMonitoring);
                CallActivity.start2(Universal.context());
                updateServiceNotification();
                break;
            case ENDED:
                MyVideoProducerCameraView.shutdownLiveQr();
                session.remoteState.unregister(this);
                DeviceMonitoring.stop(deviceMonitoring);
                DeviceHelper.showCallEndedToast(event, context);
                rtcc.bus().post(new CallReportEvent(event.call()));
                SurveyActivity.start(context, session);
                Snapshots.clearAsync(context);
                Universal.media().triggerUpload();
                rtcc.disconnect();
                break;
        }
        CaseReportSender.onCallStatus(event, session);
    }

    /**
     * Ignored when there is no current call. Payloads that DataChannelAction.valueOf does not
     * recognise are dropped without reaching any handler.
     */
    @Event
    public void onDataChannelInbandEvent(DataChannelInBandEvent event) {
        Call call = rtcc.call().get();
        if (call == null) {
            return;
        }
        // Payload wrappers are recycled through a pool
        DataChannelAction.Payload payload = poolOfInbandDataChannelWrapper.acquire();
        // When the pool has no holder to give, a new one is created, and it joins the pool on
        // release.
        if (payload == null) {
            payload = new DataChannelAction.Payload();
        }
        DataChannelAction action = DataChannelAction.valueOf(event.payload(), payload);
        if (action != null) {
            Logger logger = Universal.logger();
            if (logger.d()) {
                logger.d("onDataChannelInbandEvent " + action + " " + payload.value);
            }
            handleInbandDataChannel(call, payload, action);
        }
        // The holder goes back to the pool after handling and may be filled by the next event, so
        // handlers must not keep the payload object beyond this call.
        poolOfInbandDataChannelWrapper.release(payload);
    }

    @Override
    public void onDeviceAttached(@NonNull Device device) {
        Log.d(TAG, "onDeviceAttached() called with: device = [" + device + "]");
        // Each attach replaces the previous producer, so only the latest attached device is kept.
        uvcProducer = new UvcProducer(context, device, session);
    }

    @Override
    public void onDeviceDetached(@NonNull Device device) {
        Log.d(TAG, "onDeviceDetached() called with: device = [" + device + "]");
        // Compared by identity, so detaching a different device leaves the current producer in
        // place.
        if (uvcProducer != null && uvcProducer.getDevice() == device) {
            uvcProducer = null;
        }
    }

    @Override
    public void onDevicePermissionDenied(@NonNull Device device) {

    }

    @Override
    public void onDevicePermissionGranted(@NonNull Device device) {
        Log.d(TAG, "onDevicePermissionGranted() called with: device = [" + device + "]");
    }

    /**
     * Only active calls are considered. Uses conference().myself() without a null check, unlike
     * interrupt.
     */
    @Event
    public void onParticipantsEvent(ParticipantsEvent event) {
        Call call = event.call();
        if (call.status() != Call.Status.ACTIVE) {
            return;
        }
        Participant myself = call.conference().myself();
        Participant[] participants = event.participants();
        // Ends the call only when the list goes from non-empty to empty. A first event with nobody
        // in it does not end the call.
        if (previousParticipants != null && previousParticipants.length > 0 && participants.length == 0) {
            // The last other participant has left
            interrupt();
        }
        previousParticipants = participants;
        // As admin, the active speaker setting locks either the local participant (HOST) or the
        // first listed other participant (GUEST). Participants that are already locked are left
        // alone, and a GUEST setting with no participants does nothing.
        Usecase.ActiveSpeaker activeSpeaker = session.usecase.activeSpeaker();
        if (myself.isAdmin() && activeSpeaker != null) {
            switch (activeSpeaker) {
                case HOST:
                    if (!myself.isLocked()) {
                        myself.lock(true);
                    }
                    break;
                case GUEST:
                    if (participants.length > 0) {
                        Participant other = participants[0];
                        if (!other.isLocked()) {
                            other.lock(true);
                        }
                    }
                    break;
            }
        }
    }

    @Event
    @CallSuper
    public void onRegistrationEvent(@NonNull RegistrationEvent event) {
    }

    /**
     * Every status updates the notification. Reaching IDLE, whichever path caused the disconnect,
     * unbinds the service and completes the step successfully. CONNECTED sends the device status.
     */
    @Event
    @CallSuper
    public void onRtccStatus(@NonNull Rtcc.Status event) {
        updateServiceNotification();
        switch (event) {
            case IDLE:
                unbindService();
                success();
                break;
            case CONNECTED:
                DeviceMonitoring.sendStatus(deviceMonitoring);
                break;
        }
    }

    /**
     * Only an active step proceeds. Without a CONNECTED Rtcc the step unbinds and fails. Otherwise
     * execute() starts the subclass's call logic once the service that run() bound is available.
     */
    @Override
    public void onServiceConnected(@NonNull ScenarioService service) {
        super.onServiceConnected(service);
        if (!is(State.ACTIVE)) {
            return;
        }
        if (rtcc.status() != Rtcc.Status.CONNECTED) {
            unbindService();
            failure("CallStep needs a Rtcc Status set to CONNECTED");
            return;
        }
        execute();
    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
    }

    /**
     * Clears the delegates first, then reverses each registration made in onBind.
     */
    @Override
    @CallSuper
    protected void onUnbind() {
        clearDelegates();
        Universal.unregister(this);
        recordingPlugin.onUnbind();
        DeviceMonitoring.stop(deviceMonitoring);
        DeviceManager.instance(context).removeDeviceListener(this);
        DeviceManager.instance(context).stop();
    }

    /**
     * Stopped video clears videoStopPending. Sending video clears restartVideoAfterPicture.
     */
    @Event
    public void onVideoEvent(VideoEvent event) {
        boolean isSending = event.isSending();
        if (!isSending) {
            session.parameters.videoStopPending = false;
        }
        if (isSending) {
            session.parameters.restartVideoAfterPicture = false;
        }
    }

    /**
     * Collapses the SDK profile to two levels: VGA, WVGA and HD_720 become VGA, and every other
     * profile becomes QVGA. The result is stored in the call parameters and, while video is
     * sending, applied to a camera-view or USB producer.
     */
    @Event
    public void onVideoProfileEvent(VideoProfileEvent event) {
        VideoModule.Profile profile;
        switch (event.profile()) {
            case VGA:
            case WVGA:
            case HD_720:
                profile = VideoModule.Profile.VGA;
                break;
            default:
                profile = VideoModule.Profile.QVGA;
        }
        event.call().parameters().videoProfile(profile);
        VideoModule video = event.call().video();
        VideoProducer videoProducer = video.producer();
        if (video.isSending()) {
            if (videoProducer instanceof MyVideoProducerCameraView) {
                ((MyVideoProducerCameraView) videoProducer).setProfile(profile);
            } else if (videoProducer instanceof UvcProducer) {
                ((UvcProducer) videoProducer).setProfile(profile);
            }
        }
    }

    /**
     * Hook for recognised out-of-band actions other than PROPOSITION. It does nothing by default.
     */
    protected void onDataChannelAction(@NonNull DataChannelAction action) {

    }

    /**
     * Hook for out-of-band payloads that DataChannelAction.valueOf does not recognise. It does
     * nothing by default.
     */
    protected void onDataChannelMessage(@NonNull DataChannelOutOfBandEvent event) {

    }

    /**
     * Final, so subclasses extend it only through the two hooks. A fresh payload holder is created
     * for each event instead of taking one from the pool.
     */
    @Event
    public final void onDataChannelOutOfBandEvent(DataChannelOutOfBandEvent event) {
        DataChannelAction.Payload payload = new DataChannelAction.Payload();
        DataChannelAction action = DataChannelAction.valueOf(event.payload(), payload);
        if (action != null) {
            switch (action) {
                case PROPOSITION:
                    Call call = rtcc.call().get();
                    // Propositions are accepted only during a call and only from events whose id
                    // is 1337. Any other proposition is dropped and does not reach the hooks.
                    if (call == null || event.id() != 1337) {
                        return;
                    }
                    Proposition proposition = Proposition.fromJson(payload.value, session.usecase);
                    if (proposition != null) {
                        // CREATED becomes the pending proposition. DELETED clears the pending one
                        // only when the ids match. Any proposition that parses is posted on the
                        // bus either way.
                        if (proposition.is(Proposition.State.CREATED)) {
                            session.parameters.pendingProposition = proposition;
                        } else if (proposition.is(Proposition.State.DELETED)) {
                            Proposition pending = session.parameters.pendingProposition;
                            if (pending != null && pending.id() != null && pending.id().equals(proposition.id())) {
                                session.parameters.pendingProposition = null;
                            }
                        }
                        rtcc.bus().post(proposition);
                    }
                    return;
                default:
                    onDataChannelAction(action);
            }
        } else {
            onDataChannelMessage(event);
        }
    }

    /**
     * While connected or after a network loss, an active call reopens the call screen instead of
     * the default resume. In any other Rtcc status nothing happens.
     */
    @Override
    protected void resume() {
        Call call = rtcc.call().get();
        Rtcc.Status status = rtcc.status();
        if (status == Rtcc.Status.CONNECTED || status == Rtcc.Status.NETWORK_LOST) {
            if (call != null && call.status() == Call.Status.ACTIVE) {
                CallActivity.start2(context);
            } else {
                super.resume();
            }
        }
    }

    /**
     * ARCore availability is checked before binding, and the step continues in onServiceConnected
     * once the service is available.
     */
    @Override
    protected void run() {
        Universal.ar().checkArCoreAvailability();
        bindService();
    }

    /**
     * Duplicates are ignored, so a delegate registered twice is still notified once per event.
     */
    public void register(@NonNull Delegate delegate) {
        synchronized (delegates) {
            if (!delegates.contains(delegate)) {
                delegates.add(delegate);
            }
        }
    }

    /**
     * When a web share URL is set, the mode switches to WEB and the screenshare module keeps
     * running. Otherwise the mode is cleared, a video restart is arranged if a picture share had
     * stopped video, and the producer is released before sharing stops.
     */
    private void resumePendingScreenshareOrStop(Call call) {
        ScreenshareModule screenshareModule = call.screenshare();
        if (!TextUtils.isEmpty(session.parameters.screenshareWebUrl)) {
            session.parameters.screenshareProducerMode = ShareContentType.WEB;
        } else {
            session.parameters.screenshareProducerMode = null;
            if (session.parameters.restartVideoAfterPicture) {
                session.parameters.restartVideoAfterPicture = false;
                if (!call.video().isSending()) {
                    // Arranged only when video is not already sending, and done through a listener
                    // registered on the bus rather than straight away.
                    rtcc.bus().register(new DelayedShareRestartVideo(call));
                }
            }
            screenshareModule.releaseProducer();
            screenshareModule.stop();
        }
    }

    /**
     * Sends the string's bytes, encoded with the platform default charset, to the given recipient.
     * A failed send is only logged.
     */
    protected static void sendDataChannel(String to, String s) {
        Rtcc rtcc = Rtcc.instance();
        if (!rtcc.dataChannel().send(s.getBytes(), 0, to)) {
            Universal.logger().e("Error while sending DataChannel message to `" + to + "` payload: `" + s + "`");
        }
    }

    @NonNull
    @Override
    public Session session() {
        return session;
    }

    /**
     * Below Lollipop, or whenever the current share is not a sending overlay screen capture in
     * SCREEN mode, the step only reports STOPPED_SCREENCAST. Otherwise it resets the capture,
     * clears the mode and hands over to resumePendingScreenshareOrStop, which may switch to a
     * pending web share.
     */
    private void stopScreencast(Call call) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DataChannelAction.STOPPED_SCREENCAST.send(dc);
            return;
        }
        ScreenshareModule module = call.screenshare();
        ScreenshareProducer producer = module.producer();
        boolean sending = module.isSending();
        call.parameters().extras();
        ShareContentType mode = session.parameters.screenshareProducerMode;
        if (sending && producer instanceof ScreenshareOverlayProducer && mode == ShareContentType.SCREEN) {
            ScreenshareOverlayProducer.resetCapture(context);
            session.parameters.screenshareProducerMode = null;
            resumePendingScreenshareOrStop(call);
        } else {
            DataChannelAction.STOPPED_SCREENCAST.send(dc);
            return;
        }
    }

    /**
     * Removing a delegate that was never registered has no effect.
     */
    public void unregister(@NonNull Delegate delegate) {
        synchronized (delegates) {
            delegates.remove(delegate);
        }
    }

    /**
     * Asks every registered delegate to redraw its call buttons, without the lifecycle checks used
     * when forwarding commands.
     */
    private void updateActivityCallButtonBar() {
        synchronized (delegates) {
            for (Delegate delegate : delegates) {
                delegate.onRefreshCallButtons();
            }
        }
    }

    /**
     * Called from onServiceConnected once the step is active and Rtcc is connected. Subclasses can
     * start or join the call with accept or call, which share createCallParameters.
     */
    protected abstract void execute();

    /**
     * Any Activity bound to the CallStep can register
     * that allows backward communication
     */
    public interface Delegate {

        /**
         * Sent when a Scenario action cannot be handled by the client
         * It is forwarded to the Activity if available
         */
        void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String argument);

        /**
         * React to a change on the CallButtonBar
         */
        void onRefreshCallButtons();

    }

}
