/*
 * Runs the full-screen in-call screen. It binds the current call's local and remote video,
 * screenshare and message views, turns button presses into local actions or data-channel requests
 * for the other side, and carries out requests that arrive over the data channel. The call comes
 * from the SDK instance, while the Session and its CallParameters come from the scenario's current
 * CallStep; sharing and player state is kept on the session rather than on the activity. Lifecycle
 * callbacks register on the event bus, the step delegate and the USB device manager, and
 * unregister them in reverse. Media and device changes funnel into refreshCallViews, which picks
 * the active producers and consumers from CallParameters and the call's modules, then refreshes
 * the bars and status icons.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.UniversalFileProvider;
import com.lanmezo.universal.internal.device.DelayedShareRestartVideo;
import com.lanmezo.universal.internal.device.DeviceHelper;
import com.lanmezo.universal.internal.location.LocationPermissionDialog;
import com.lanmezo.universal.internal.location.LocationService;
import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.internal.messaging.MessageAdapter2;
import com.lanmezo.universal.internal.messaging.MessageItemDecoration;
import com.lanmezo.universal.internal.messaging.MessageStore;
import com.lanmezo.universal.internal.messaging.MessagesDialogFragment;
import com.lanmezo.universal.internal.messaging.SwipeToDismissCallback;
import com.lanmezo.universal.internal.messaging.TouchThroughRecyclerView;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.GpsRequest;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.proposition.Proposition;
import com.lanmezo.universal.internal.proposition.PropositionDialogFragment;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.internal.view.BitmapCallback;
import com.lanmezo.universal.internal.view.CallButton;
import com.lanmezo.universal.internal.view.CallButtonBar;
import com.lanmezo.universal.internal.view.CallButtonImageView;
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView;
import com.lanmezo.universal.internal.view.MyScreenshareProducerImageView;
import com.lanmezo.universal.internal.view.MyScreenshareProducerWebView;
import com.lanmezo.universal.internal.view.MyVideoConsumerThumbnailContainer;
import com.lanmezo.universal.internal.view.MyVideoConsumerView;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.MyVideoProducerPlayerView;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper;
import com.lanmezo.universal.internal.view.UvcPreview;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.internal.view.VideoPlayerBar;
import com.lanmezo.universal.internal.view.VideoViewConfig;
import com.lanmezo.universal.internal.view.ViewVideoProducer;
import com.lanmezo.universal.media.DeleteUploadPicturesTask;
import com.lanmezo.universal.media.Media;
import com.lanmezo.universal.media.Metadata;
import com.lanmezo.universal.media.SaveMediaTask;
import com.lanmezo.universal.media.SaveMetadataListTask;
import com.lanmezo.universal.media.UhdAssignData;
import com.lanmezo.universal.media.UploaderService;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.scenario.steps.CallStep;
import com.lanmezo.universal.util.SystemUiHelper;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.universal.util.ViewUtils;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.midanex.sdk.AudioModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.ConferenceModule;
import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.Participant;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareConsumer;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.VideoConsumer;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.FloorEvent;
import net.midanex.sdk.event.call.ParticipantEvent;
import net.midanex.sdk.event.call.ParticipantsEvent;
import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallActivity extends AppCompatActivity implements
        CallButtonBar.Listener, SystemUiHelper.OnVisibilityChangeListener, SharePromptDialog.SharePromptListener,
        MyVideoProducerCameraView.CameraCallback,
        MyVideoProducerPlayerView.PlayerCallback,
        VideoPlayerBar.VisibilityListener,
        CameraSourceDialog.CameraSourceListener,
        OverlayPermissionDialog.OverlayPermissionListener,
        LocationPermissionDialog.LocationPermissionListener,
        DeviceListener,
        PropositionDialogFragment.Host,
        MessageAdapter2.QuickActionListener,
        MessageAdapter2.ClickListener,
        MessageAdapter2.LongClickListener {
    /**
     * Forwards CallStep callbacks to the activity. Because it extends WeakReference, the step
     * holding this delegate does not keep the activity reachable; once the activity has been
     * collected, get() returns null and each callback does nothing. The activity registers it with
     * the step in onStart and unregisters it in onStop.
     */
    public static class ActivityStepDelegate extends WeakReference<CallActivity> implements CallStep.Delegate {

        ActivityStepDelegate(CallActivity activity) {
            super(activity);
        }

        /*
         * Delegate
         */
        @Override
        public void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String message) {
            CallActivity activity = get();
            if (activity != null) {
                activity.dispatchDataChannelAction(action,message);
            }
        }
        @Override
        public void onRefreshCallButtons() {
            CallActivity activity = get();
            if (activity != null) {
                activity.refreshCallBars();
            }
        }
    }

    private static final Logger log = Logger.get("CallActivity");

    /**
     * Static, so it is shared by every instance. saveUhdPicture creates it lazily and stamps it
     * into each UHD picture's metadata, and assignUhdPictures replaces it with a fresh random
     * UUID, so pictures saved after an assignment carry a new id.
     */
    private static String activitySessionId = null;

    private MessageAdapter2 messagesAdapter;

    /**
     * ASCENDING is set in onCreate, onRestart, onStart and onResume; DESCENDING is set in onPause,
     * onStop and onDestroy. refreshCallViews does nothing while DESCENDING, so producers and
     * consumers are not rebound to views that are being torn down.
     */
    static private enum ActivityPhase { ASCENDING, DESCENDING }

    /**
     * Static, so it outlives this activity instance. saveUhdPicture stores each saved UHD
     * picture's metadata under its filename once the save succeeds. assignUhdPictures then looks
     * entries up by the id the other side sends, which is the filename reported in UHD_SAVED.
     */
    private static HashMap<String, Metadata> uhdMetadataByFilename = new HashMap<>();

    /*
     * System UI
     */
    private SystemUiHelper systemUiHelper;

    /*
     * Remote Agent Consumers
     */
    private FrameLayout rootLayout;
    /**
     * Main remote video view. In a conference it shows the first participant and
     * thumbnailContainer shows the rest (see updateParticipantViews).
     */
    private MyVideoConsumerView consumerView;
    private MyVideoConsumerThumbnailContainer thumbnailContainer;
    /**
     * Built-in camera producer. Its postDelayed also drives the release-and-retry loop in
     * onCameraPictureSelected.
     */
    private MyVideoProducerCameraView cameraView;

    /*
     * UVC device producer preview
     */

    private UvcPreview uvcPreview;

    /*
     * Video Player
     */

    private MyVideoProducerPlayerView playerView;

    /*
     * Agent Producer
     */

    private MyVideoProducerWrapper producerWrapper;

    /*
     * Screenshare Consumer
     */

    private MyScreenshareConsumerView screenshareConsumerView;

    /*
     * Screenshare Producers
     */

    private MyScreenshareProducerImageView screenshareImageProducer;
    /**
     * Web page producer. Its state goes into the instance-state bundle and is restored in
     * initViews, unlike the player state, which is kept in callParameters.
     */
    private MyScreenshareProducerWebView screenshareWebProducer;

    /*
     * Status Icons
     */

    private ImageView screencastStatusIcon;
    /**
     * updateStatusIcons shows this icon while the call is active with no video or screenshare in
     * either direction. screencastStatusIcon is shown while an overlay screencast is the only
     * media being sent.
     */
    private ImageView noMediaStatusIcon;

    /*
     * Session & Parameters
     */

    private Session session;
    /**
     * Read from the session, so the share mode, content URI, web URL, pending requests and player
     * state survive recreation of this activity. The methods below read it without null checks and
     * rely on onCreate having found a session.
     */
    private CallParameters callParameters;

    /*
     * Bars
     */

    private DataChannelModule dataChannel;
    /**
     * Acts on this device. remoteButtonBar is built with its remote flag set, and initViews makes
     * it visible only for the HOST role.
     */
    private CallButtonBar localButtonBar;
    private CallButtonBar remoteButtonBar;
    /**
     * Shared by the player view, the consumer views and the producer wrapper. Touches on it are
     * not counted as taps in dispatchTouchEvent.
     */
    private VideoPlayerBar playerBar;

    /*
     * Call reference
     */
    private Call call;

    /*
     * Remote state reference
     */
    private RemoteState remoteState;

    /**
     * Holds the call's message history. onStart reloads the overlay adapter from it, and the quick
     * replies are sent through it.
     */
    private MessageStore messageManager;

    /**
     * Shows incoming messages over the video. It is hidden when the adapter is empty, and a touch
     * it can handle is not treated as a tap.
     */
    private TouchThroughRecyclerView overlayMessagesView;

    /*
     * DataChannel Handling
     */

    private final ActivityStepDelegate stepDelegate = new ActivityStepDelegate(this);

    /*
     * Misc.
     */

    private final boolean hasTouchscreen = Universal.context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);

    private ActivityPhase activityPhase = ActivityPhase.ASCENDING;

    /**
     * Set once the current gesture can no longer count as a tap: it lasted too long, or it started
     * on a bar, on the messages or on the bare web page. It is cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean touchMoved = false;

    /**
     * Raw screen coordinates of ACTION_DOWN. On release they are compared with the release
     * position against touchSlop.
     */
    private float touchDownRawX;
    private float touchDownRawY;

    /**
     * Scaled touch slop from ViewConfiguration, read in initViews. A release that is this far or
     * farther from the down point on either axis is not a tap.
     */
    private int touchSlop;

    /**
     * Scratch buffers reused by every ViewUtils.isHit call in dispatchTouchEvent, so hit tests
     * allocate nothing per touch event.
     */
    private final Rect hitRect = new Rect();
    private final int[] hitLocation = new int[2];

    /*
     *
     * Activity implementation
     *
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        activityPhase = ActivityPhase.ASCENDING;
        Rtcc rtcc = Rtcc.instance();
        call = rtcc.call().get();
        // Returns before initViews, so none of the views or helpers are created for a call that is
        // already unusable.
        if (isCallUnavailable(call)) {
            finishCallTask();
            return;
        }
        // While this screen is in front, the hardware volume keys adjust the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        com.lanmezo.universal.util.Utils.applySecureFlag(this);
        // isCallUnavailable has just confirmed that the current step is a CallStep with a session,
        // so session and callParameters are normally set. remoteState falls back to an empty
        // RemoteState only when there is no session.
        session = currentCallSession();
        callParameters = session != null ? session.parameters : null;
        remoteState = session != null ? session.remoteState : new RemoteState();
        dataChannel = rtcc.dataChannel();
        messageManager = MessageStore.forCall(rtcc,call);
        UiUtils.enableJumpcutRotationAnimation(getWindow());
        // Runs last because the view setup reads session, callParameters, remoteState and
        // dataChannel.
        initViews(b);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityPhase = ActivityPhase.DESCENDING;
        if (systemUiHelper != null) {
            // Drops pending delayed runnables, such as the hide scheduled by delayHide, so none of
            // them fires after destruction. Nulling the helper makes showControlsTemporarily and
            // toggleControlsVisibility return early from now on.
            systemUiHelper.removeQueuedRunnables();
            systemUiHelper = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityPhase = ActivityPhase.ASCENDING;
        // Registering here delivers the @Event methods below. onStop unregisters, so a stopped
        // activity receives no call events.
        Rtcc.instance().bus().register(this);
        DeviceManager.instance(this).addDeviceListener(this);
        Scenario scenario = Universal.scenario().get();
        Step step = scenario != null ? scenario.step() : null;
        // Only a CallStep can drive this screen. The delegate receives the data-channel actions it
        // forwards and its requests to refresh the buttons.
        if (step instanceof CallStep) {
            ((CallStep) step).register(stepDelegate);
        }
        UniversalNotification.OVERLAY_PERMISSION_REQUIRED.cancel(this);
        // Stops here if the call ended or the held call reference went stale; checkStalledCall has
        // then already finished or restarted the activity.
        if (checkStalledCall()) return;
        // Pairs with the release in onStop on the same versions, so the bindings dropped in onStop
        // are rebuilt as soon as the activity starts again.
        if (Utils.hasNougat()) {
            /*
             * From Nougat on, the controls are refreshed in onStart() as well.
             */
            refreshControls();
        }
        // While video is received, drawings left from before the stop are erased locally, and an
        // ERASE is sent to the other side if the call is active.
        if (call.video().isReceiving()) {
            clearMediaState(true);
        }
        DeviceHelper.requestUsbCameraIfNeeded(this, call, callParameters);
        // Reloads the overlay from the message store, because onIncomingMessage is not delivered
        // while the activity is off the bus. The overlay is hidden when there are no messages.
        messagesAdapter.setMessages(messageManager.getMessages());
        boolean isEmpty = messagesAdapter.isEmpty();
        overlayMessagesView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    @Override
    protected void onStop() {
        // Set first, so any refreshCallViews triggered during teardown returns early.
        activityPhase = ActivityPhase.DESCENDING;
        if (systemUiHelper != null) systemUiHelper.removeQueuedRunnables();
        Scenario scenario = Universal.scenario().get();
        Step step = scenario != null ? scenario.step() : null;
        if (step instanceof CallStep) {
            ((CallStep) step).unregister(stepDelegate);
        }
        Rtcc.instance().bus().unregister(this);
        DeviceManager.instance(this).removeDeviceListener(this);
        if (Utils.hasNougat()) {
            /*
             * From Nougat on, the call resources are released in onStop().
             */
            releaseCallResources();
        }
        // super.onStop runs last, after the listeners are removed and, on Nougat and later, after
        // the views are unbound from the call.
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        activityPhase = ActivityPhase.ASCENDING;
        if (checkStalledCall()) return;
        // Runs on every resume, including on Nougat and later, where onStart has just run it as
        // well.
        refreshControls();
        com.lanmezo.universal.util.Utils.applySecureFlag(this);
        // Each pending flag is cleared before it is acted on, so each set flag starts the dialog
        // or the screencast request once.
        if (callParameters.isPendingLocationRequest) {
            callParameters.isPendingLocationRequest = false;
            LocationPermissionDialog.show(getSupportFragmentManager());
        }
        if (callParameters.isPendingScreencastRequest) {
            callParameters.isPendingScreencastRequest = false;
            startScreencastRequest();
        }
        // The pending proposition is not cleared here. showProposition ignores it unless it is
        // still in the CREATED state, so it is shown again on each resume for as long as it stays
        // CREATED.
        Proposition proposition = callParameters.pendingProposition;
        if (proposition != null) {
            showProposition(proposition);
        }
        Rtcc.Status status = Rtcc.instance().status();
        if (status == Rtcc.Status.NETWORK_LOST) {
            NetworkLostDialog.show(getSupportFragmentManager());
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        activityPhase = ActivityPhase.ASCENDING;
    }
    @Override
    protected void onPause() {
        activityPhase = ActivityPhase.DESCENDING;
        if (!Utils.hasNougat()) {
            /*
             * Before Nougat, the call resources are released in onPause().
             */
            releaseCallResources();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // The web producer keeps its page state in the bundle, which initViews passes back to
        // restore. The player position goes into callParameters instead, and initViews reads it
        // back through playerView.restore.
        screenshareWebProducer.saveState(b);
        callParameters.videoPlayer = playerView.saveState();
    }

    /*
     * Focus & Orientation Management
     */

    @Override public void onHostStart() {
        // Orientation stays locked while a proposition dialog is hosted. onHostStop returns it to
        // the sensor.
        log.d("onPropositionDialogShown()");
        UiUtils.lockOrientation(this);
    }
    @Override public void onHostStop() {
        log.d("onPropositionDialogDismissed()");
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Handles the return from the overlay-permission settings screen (request 400). The settings
     * result code is not used; the permission is checked directly, and when it is granted the
     * screencast request starts again from the top.
     */
    private void onOverlayPermissionReturned() {
        boolean granted = UiUtils.canDrawOverlays(this);
        if (granted) {
            startScreencastRequest();
        }
        else {
            DataChannelAction.SCREENCAST_DENY.send(dataChannel);
        }
    }

    @SuppressLint("InlinedApi")
    private void startScreencastRequest() {
        // Screen capture through MediaProjectionManager needs Lollipop, so older devices deny the
        // request straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DataChannelAction.SCREENCAST_DENY.send(dataChannel);
            return;
        }
        ScreenshareModule screenshare = call.screenshare();
        // Nothing is sent while a screenshare from the other side is being received.
        if (screenshare.isReceiving()) return;
        // ENTER is reported before the consent or permission UI opens, and the outcome is reported
        // later. Capture consent returns as request 300 in handleScreencastResult. A missing
        // overlay permission goes through OverlayPermissionDialog, then onPermissionResult2 and
        // request 400, and finally back into this method.
        DataChannelAction.SCREENCAST_ENTER.send(dataChannel);
        boolean granted = UiUtils.canDrawOverlays(this);
        if (granted) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, 300);
        }
        else {
            OverlayPermissionDialog.show(getSupportFragmentManager());
        }
    }
    /**
     * Checks the location prerequisites in order and stops at the first one that is not met,
     * reporting over the data channel. First come location services, then the runtime permission
     * (request 101, which re-enters this method when granted), then the settings check. A
     * resolvable settings failure opens a resolution (request 100, whose OK result also re-enters
     * this method). Location updates start only after a successful settings check.
     */
    private void requestLocationAccess() {
        final boolean locationServiceEnabled = LocationService.isLocationEnabled((Context)this);
        // Opens the location settings prompt and reports a denial at once, without waiting for the
        // user.
        if (!locationServiceEnabled) {
            LocationService.promptLocationSettings(this,500);
            DataChannelAction.LOCATION_SERVICES_DENY.send();
            return;
        }
        final boolean locationPermissionGranted = LocationService.hasLocationPermission(this);
        if (!locationPermissionGranted) {
            DataChannelAction.LOCATION_SERVICES_ENTER.send(dataChannel);
            LocationService.requestLocationPermission(this, 101);
            return;
        }
        final OnSuccessListener<LocationSettingsResponse> onSuccessListener = new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                LocationService.startLocationUpdates(CallActivity.this);
            }
        };
        final OnFailureListener onFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                log.e(e);
                int statusCode = ((ApiException) e).getStatusCode();
                // A resolution that launches reports ENTER and returns. If launching throws, break
                // leaves the switch and the code falls through to the DENY below.
                // SETTINGS_CHANGE_UNAVAILABLE and any other status code also end in that DENY.
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(CallActivity.this,100);
                            DataChannelAction.LOCATION_SERVICES_ENTER.send(dataChannel);
                            return;
                        }
                        catch(IntentSender.SendIntentException ignored) {
                            break;
                        }
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        /*
                         * Location settings are not satisfied and cannot be fixed here.
                         */
                        log.e("Location settings are inadequate and cannot be fixed here (status=" + statusCode + ")");
                }
                DataChannelAction.LOCATION_SERVICES_DENY.send(dataChannel);
            }
        };
        LocationService.checkLocationSettings(this,onSuccessListener,onFailureListener);
    }
    /*
     * Back Button
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not leave the call screen. The key is
        // forwarded to the web producer only while that producer is the screenshare being sent; in
        // every case the controls are shown.
        ScreenshareModule screenshare = call.screenshare();
        ScreenshareProducer producer = screenshare.producer();
        if (screenshare.isSending() && producer instanceof MyScreenshareProducerWebView) {
            MyScreenshareProducerWebView webProducer = (MyScreenshareProducerWebView)producer;
            webProducer.onBackPressed();
        }
        showControlsTemporarily();
    }

    /*
     * Keyboard Events
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key presses that move or confirm focus reveal the controls on their down event. The
        // event is still dispatched normally afterwards, so focus handling is unchanged.
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    showControlsTemporarily();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU is consumed on key up to show the controls. Every other key keeps the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, event);
        }
        showControlsTemporarily();
        return true;
    }

    /*
     * Touch Events
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Detects a tap anywhere on the screen without consuming any event. A tap toggles the
        // controls. It must never have hit a bar, the messages or the bare web page, must last
        // less than the tap timeout, and must end within touchSlop of where it started. Every
        // event is still passed to super.
        switch (event.getActionMasked()) {
            // ACTION_DOWN has no break, so it falls through into the ACTION_MOVE checks. A gesture
            // that starts on a bar is therefore ruled out immediately.
            case MotionEvent.ACTION_DOWN: {
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchMoved) {
                    /*
                     * One move is enough to invalidate the tap,
                     * skip further check.
                     */
                    break;
                }
                else if (event.getEventTime() - event.getDownTime() > ViewConfiguration.getTapTimeout()) {
                    // A gesture held longer than the tap timeout can no longer be a tap, even if
                    // it never moved.
                    touchMoved = true;
                    break;
                }
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                /*
                 * A touch on a bar, on the messages, or on the web producer
                 * outside of the video views is not a tap.
                 */
                if (ViewUtils.isHit(localButtonBar,x,y,hitRect,hitLocation)
                        || ViewUtils.isHit(remoteButtonBar,x,y,hitRect,hitLocation)
                        || ViewUtils.isHit(playerBar,x,y,hitRect,hitLocation)
                        || overlayMessagesView.canHandleTouch(event)
                        || ViewUtils.isHit(screenshareWebProducer,x,y,hitRect,hitLocation)
                                && !ViewUtils.isHit(producerWrapper,x,y,hitRect,hitLocation)
                                && !ViewUtils.isHit(consumerView,x,y,hitRect,hitLocation)
                                && !ViewUtils.isHit(thumbnailContainer,x,y,hitRect,hitLocation)) {
                    // Because && binds tighter than ||, a touch on the web producer counts only
                    // when it falls outside the producer, consumer and thumbnail views. A touch on
                    // any bar, or on messages that can handle it, counts regardless.
                    touchMoved = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Example with touchSlop 8: a down at (100, 200) and an up at (105, 203) within
                // the tap timeout give max(5, 3) = 5, which is below 8, so the controls toggle. An
                // up at (110, 200) gives 10, so they do not.
                if (!touchMoved &&
                        event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout() &&
                        Math.max(Math.abs(touchDownRawX - event.getRawX()),Math.abs(touchDownRawY - event.getRawY())) < touchSlop) {
                    toggleControlsVisibility();
                }
                // Reset on both up and cancel, so the next gesture starts clean.
                touchMoved = false;
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /*
     * Permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 101, from requestLocationAccess, is handled. The result arrays are not
        // read; the permission is checked directly, and when it is granted requestLocationAccess
        // runs again to continue with the settings check.
        switch (requestCode) {
            case 101:
                boolean permissionGranted = LocationService.hasLocationPermission(this);
                if (permissionGranted) {
                    DataChannelAction.LOCATION_SERVICES_ACCEPT.send(dataChannel);
                    requestLocationAccess();
                }
                else {
                    log.e("android.permission.ACCESS_FINE_LOCATION denied!");
                    DataChannelAction.LOCATION_SERVICES_DENY.send(dataChannel);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.d("onActivityResult(requestCode=%d, resultCode=%d)", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the ones passed to startActivityForResult in this class: 201 camera
        // photo, 202 gallery picture, 203 gallery video, 100 location settings resolution, 300
        // screen capture consent and 400 overlay settings. Any other code only reaches super.
        switch (requestCode) {
            case 201:
                handlePhotoResult(resultCode, data);
                break;
            case 202:
                handlePictureGalleryResult(resultCode, data);
                break;
            case 203:
                handleVideoGalleryResult(resultCode, data);
                break;
            case 100:
                handleLocationResult(resultCode);
                break;
            case 300:
                handleScreencastResult(resultCode, data);
                break;
            case 400:
                onOverlayPermissionReturned();
                break;
        }
    }
    /**
     * The outcome is reported and the viewfinder flag cleared either way. On success the URI is
     * taken from callParameters, where onCameraPictureSelected stored the EXTRA_OUTPUT before
     * launching the camera, not from data. The access granted for the capture is revoked once the
     * image has been handed to the image producer.
     */
    private void handlePhotoResult(int resultCode, Intent data) {
        DataChannelAction action = resultCode == CallActivity.RESULT_OK ? DataChannelAction.SELECTED_PHOTO : DataChannelAction.CANCELLED_PHOTO;
        action.send(dataChannel);
        callParameters.isShareViewFinderDisplayed = false;
        switch (resultCode) {
            case CallActivity.RESULT_OK:
                Uri uri = callParameters.screenshareContentUri;
                loadShareContent(uri,ShareContentType.IMAGE_CAMERA);
                UniversalFileProvider.revokeReadWritePermission(this,uri);
                break;
            // On cancel or failure, any half-loaded image is dropped and the screenshare producer
            // is stopped. That stop can also schedule the video restart recorded in
            // callParameters.
            default:
                screenshareImageProducer.unloadUri();
                callParameters.screenshareContentUri = null;
                stopScreenshareProducer();
                break;
        }
    }
    /**
     * Reports the selection or the cancellation, then shares the picked image. loadShareContent
     * ignores a null URI from the result.
     */
    private void handlePictureGalleryResult(int resultCode, Intent data) {
        DataChannelAction action = resultCode == CallActivity.RESULT_OK ? DataChannelAction.SELECTED_PICTURE : DataChannelAction.CANCELLED_PICTURE;
        action.send(dataChannel);
        callParameters.isSharePictureGalleryDisplayed = false;
        switch (resultCode) {
            case CallActivity.RESULT_OK:
                Uri uri = data.getData();
                loadShareContent(uri,ShareContentType.IMAGE_GALLERY);
                break;
        }
    }
    /**
     * Storing the picked video in callParameters.videoPlayer makes updateVideoProducers choose the
     * player view as the video producer. If video is not being sent, any producer is released and
     * video is started, and the video events that follow refresh the views. If video is already
     * being sent, refreshCallViews swaps the producer to the player at once.
     */
    private void handleVideoGalleryResult(int resultCode, Intent data) {
        DataChannelAction action = resultCode == CallActivity.RESULT_OK ? DataChannelAction.SELECTED_VIDEO : DataChannelAction.CANCELLED_VIDEO;
        action.send(dataChannel);
        callParameters.isShareVideoGalleryDisplayed = false;
        switch (resultCode) {
            case CallActivity.RESULT_OK:
                Uri uri = data.getData();
                // A result without a URI leaves the current video and the player settings
                // untouched.
                if (uri == null) {
                    break;
                }
                CallParameters.VideoPlayer videoPlayer = new CallParameters.VideoPlayer();
                videoPlayer.uri = uri;
                callParameters.videoPlayer = videoPlayer;
                playerView.resetState();
                playerView.loadUri(uri);
                VideoModule video = call.video();
                if (!video.isSending()) {
                    video.releaseProducer();
                    video.start();
                }
                else {
                    refreshCallViews();
                }
                break;
        }

    }
    /*
     * Overlay Views Visibility
     */

    @Override
    public void onVisibilityChange(boolean visible) {
        // Called by SystemUiHelper. Bars are hidden only on touchscreen devices; without a
        // touchscreen they stay up. The remote bar is handled only for the HOST role, matching
        // initViews, which makes it visible only for HOST.
        if (visible) {
            showControlsTemporarily();
            localButtonBar.show();
            playerView.showBar();
        }
        else if (hasTouchscreen) {
            localButtonBar.hide();
            playerView.hideBar();
        }
        Session.Role role = session.config.role();
        switch (role) {
            case HOST:
                if (visible) {
                    remoteButtonBar.show();
                }
                else if (hasTouchscreen) {
                    remoteButtonBar.hide();
                }
                break;
        }
        // Lets the consumer, thumbnail and producer views adjust to the new overlay state.
        updateVisibilityOverlays();
    }

    /**
     * Called when the player bar becomes visible. It restarts the hide timer and updates the video
     * overlays only while the system UI is showing.
     */
    @Override public void onShow() {
        showControlsTemporarily();
        if (systemUiHelper.isShowing()) {
            updateVisibilityOverlays();
        }
    }

    /*
     * Clicks
     */

    @Override public void onCallButtonClick(@NonNull CallButtonImageView view, @NonNull CallButton button, boolean toggled) {
        log.i(String.format("onCallButtonClick(%s)",button.name()));
        showControlsTemporarily();
        // Without a call only HANGUP acts, by interrupting the scenario; every other button is
        // ignored and the bars are not refreshed.
        if (call == null) {
            switch (button) {
                case HANGUP:
                    Universal.scenario().interrupt();
                    break;
            }
            return;
        }
        // Each press made while a call exists is reported to the case report before it is handled.
        CaseReportSender.reportButtonPress(session,button,toggled,call,remoteState);
        // When toggled is true, onButtonToggled turns the press into a request for the other side,
        // based on remoteState. Otherwise onButtonPressed acts on this device. The bars are
        // refreshed after either.
        if (toggled) onButtonToggled(view, button);
        else onButtonPressed(view, button);
        refreshCallBars();
    }

    /**
     * Result of LocationPermissionDialog. The choice is reported, and acceptance continues with
     * requestLocationAccess.
     */
    @Override
    public void onPermissionResult(boolean accepted) {
        if (accepted) {
            DataChannelAction.LOCATION_POPUP_ACCEPT.send(dataChannel);
            requestLocationAccess();
        }
        else {
            DataChannelAction.LOCATION_POPUP_DENY.send(dataChannel);
        }
    }

    private void onButtonPressed(@NonNull CallButtonImageView view, @NonNull CallButton button) {
        switch (button) {
            case RECORDING_PAUSE_RESUME: {
                ConferenceModule conference = call.conference();
                RecordingModule recording = conference.recording();
                // Resumes when recording is paused or has not started, and pauses otherwise, so
                // one button both starts recording and toggles it.
                if (recording.isPaused() || !recording.isStarted()) {
                    recording.resume();
                }
                else {
                    recording.pause();
                }
                break;
            }
            case AUDIO_SOURCE: {
                AudioModule audio = call.audio();
                // Moves to the route that follows the current one.
                audio.route(audio.route().next());
                break;
            }
            case MICRO: {
                AudioModule audio = call.audio();
                audio.muteRecorder(!audio.isRecorderMuted());
                break;
            }
            case VIDEO: {
                setCameraRunning(!call.video().isSending());
                break;
            }
            case VIDEO_SOURCE: {
                switchCameraSource();
                break;
            }
            case VIDEO_PAUSE_RESUME: {
                VideoModule video = call.video();
                boolean sending = video.isSending();
                if (sending) {
                    VideoProducer producer = video.producer();
                    // Only view-based producers can pause; with any other producer the press
                    // changes nothing.
                    if (!(producer instanceof ViewVideoProducer)) return;
                    boolean paused = ((ViewVideoProducer)producer).isPaused();
                    setVideoPaused(!paused);
                }
                break;
            }
            case SCREENCAST: {
                ScreenshareModule screenshare = call.screenshare();
                ScreenshareProducer producer = screenshare.producer();
                // A screencast counts as sent only when the overlay producer is the active
                // screenshare producer. Any other screenshare state leads to a new screencast
                // request.
                boolean producing = producer != null && producer instanceof ScreenshareOverlayProducer;
                boolean sending = screenshare.isSending() && producing;
                if (sending) {
                    stopScreencastShare();
                }
                else {
                    startScreencastRequest();
                }
                break;
            }
            case SHARE_MEDIA: {
                ScreenshareModule screenshare = call.screenshare();
                boolean sending = screenshare.isSending();
                // Three-way choice: stop a shared picture, else stop a playing video, else open
                // the media picker.
                if (sending) {
                    stopPictureShare();
                }
                else if (call.video().producer() instanceof MyVideoProducerPlayerView) {
                    stopPlayerMedia();
                } else {
                    showMediaPicker();
                }
                break;
            }
            case SHARE_PHOTO: {
                onCameraPictureSelected();
                break;
            }
            case SHARE_STOP:
                stopShareContent();
                break;
            // Toggles the flash only when a camera producer is sending and reports a flash;
            // otherwise the press does nothing.
            case FLASH: {
                VideoModule video = call.video();
                if (!video.isSending()) break;
                VideoProducer producer = video.producer();
                if (!(producer instanceof MyVideoProducerCameraView)) break;
                MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
                if (cameraProducer.isFlashAvailable()) {
                    setFlashLight(!cameraProducer.isFlashEnabled());
                }
                break;
            }
            case ERASE:
                clearMediaState(true);
                break;
            case SNAPSHOT: {
                takeSnapshot();
                break;
            }
            case HANGUP:
                // Asks for confirmation instead of hanging up directly.
                com.lanmezo.universal.util.Utils.promptHangup(this);
                break;
            case MESSAGES:
                // Pending overlay messages are dismissed before the full message dialog opens.
                messagesAdapter.dismissAll();
                MessagesDialogFragment.show(getSupportFragmentManager());
                break;
        }
    }
    /**
     * Turns a remote-bar button into a data-channel request, choosing start or stop from the last
     * known remoteState. SAVE_MEDIA and ERASE act locally instead, and GEOLOCATION opens a popup
     * anchored to the button. Nothing happens without a remoteState.
     */
    private void onButtonToggled(@NonNull CallButtonImageView view, @NonNull CallButton button) {
        if (remoteState == null) return;
        switch (button) {
            case MICRO: {
                if (remoteState.isMuted()) {
                   DataChannelAction.STOP_MUTE.send();
                }
                else {
                   DataChannelAction.START_MUTE.send();
                }
                break;
            }
            case VIDEO: {
                if (remoteState.isCameraEnabled()) {
                   DataChannelAction.STOP_CAMERA.send();
                }
                else {
                   DataChannelAction.START_CAMERA.send();
                }
                break;
            }
            case VIDEO_SOURCE:
                if (remoteState.isCameraEnabled()) {
                    VideoModule.CameraSource source = remoteState.getCameraSource();
                    if (source == VideoModule.CameraSource.FRONT) {
                        DataChannelAction.SET_CAMERA_REAR.send();
                    }
                    else {
                        DataChannelAction.SET_CAMERA_FRONT.send();
                    }
                }
                break;
            case VIDEO_PAUSE_RESUME: {
                if (remoteState.isCameraPaused()) {
                   DataChannelAction.STOP_HOLD.send();
                }
                else {
                   DataChannelAction.START_HOLD.send();
                }
                break;
            }
            case FLASH: {
                if (remoteState.isFlashEnabled()) {
                    DataChannelAction.STOP_LIGHT.send();
                }
                else {
                    DataChannelAction.START_LIGHT.send();
                }
                break;
            }
            case SCREENCAST: {
                // A stop is requested only when a screencast is both being received and marked as
                // started in remoteState; otherwise a start is requested.
                if (call.screenshare().isReceiving() && remoteState.isScreencastStarted()) {
                    DataChannelAction.STOP_SCREENCAST.send();
                }
                else {
                    DataChannelAction.START_SCREENCAST.send();
                }
                break;
            }
            case SHARE_PICTURE: {
                ScreenshareModule screenshare = call.screenshare();
                // A screenshare being received is stopped with STOP_PICTURE; otherwise the other
                // side is asked to pick a picture.
                boolean sending = screenshare.isReceiving();
                if (sending) {
                    DataChannelAction.STOP_PICTURE.send();
                }
                else {
                    DataChannelAction.SELECT_PICTURE.send();
                }
                break;
            }
            case SHARE_MEDIA: {
                ScreenshareModule screenshare = call.screenshare();
                // Stops a received share first, then a remote player, and only if neither is
                // running asks the other side to start picking media.
                boolean sending = screenshare.isReceiving();
                if (sending) {
                    DataChannelAction.STOP_PICTURE.send();
                }
                else if (remoteState.isPlayerEnabled()) {
                    DataChannelAction.STOP_PLAYER.send();
                }
                else {
                    DataChannelAction.START_PICTURE.send();
                }
                break;
            }
            case SHARE_PHOTO: {
                ScreenshareModule screenshare = call.screenshare();
                boolean sending = screenshare.isReceiving();
                if (sending) {
                    DataChannelAction.STOP_PICTURE.send();
                }
                else {
                    DataChannelAction.SELECT_PHOTO.send();
                }
                break;
            }
            case SAVE_MEDIA:
                savePictureMedia();
                break;
            case SNAPSHOT: {
                ScreenshareModule screenshare = call.screenshare();
                boolean sending = screenshare.isReceiving();
                if (sending) {
                    DataChannelAction.STOP_PICTURE.send();
                }
                else {
                    DataChannelAction.SNAPSHOT.send();
                    // Marks a photo as selected in remoteState straight away. savePictureMedia
                    // reads this flag when it labels a received share.
                    remoteState.selectPhoto();
                }
                break;
            }
            case ERASE:
                clearMediaState(true);
                break;
            case SHARE_STOP:
                DataChannelAction.STOP_PICTURE.send();
                break;
            case GEOLOCATION:
                LocationPopup.showPopup(this,session,view);
                break;
        }
    }

    /*
     * In-Call Operations
     */

    public void refreshCallBars() {
        // Public because ActivityStepDelegate calls it when the step asks for a refresh. Each bar
        // reads the call's current state.
        localButtonBar.update(call);
        remoteButtonBar.update(call);
    }
    private void updateVisibilityOverlays() {
        consumerView.onVisibilityChange();
        thumbnailContainer.onVisibilityChange();
        producerWrapper.onVisibilityChange();
    }
    private void clearDrawings() {
        // Erases local drawings without telling the other side. Used when the other side has
        // already reported the change, as with STARTED_HOLD, STOPPED_HOLD, RESUMED_PLAYER and
        // PAUSED_PLAYER.
        producerWrapper.erase();
        consumerView.erase();
    }

    private void eraseDrawingsAndNotify() {
        // ERASE is sent only while the call is ACTIVE; the local views are erased in any case.
        if (call != null && call.status() == Call.Status.ACTIVE) {
            DataChannelAction.ERASE.send(dataChannel);
        }
        producerWrapper.erase();
        consumerView.erase();
    }

    /**
     * notify is true for a local erase, so the other side is told. dispatchDataChannelAction
     * passes false for an incoming ERASE, so that request is not echoed back.
     */
    private void clearMediaState(boolean notify) {
        ScreenshareModule screenshare = call.screenshare();
        boolean screenshareReceiving = screenshare.isReceiving();
        boolean screenshareSending = screenshare.isSending();
        VideoModule video = call.video();
        boolean videoSending = video.isSending();
        boolean videoReceiving = video.isReceiving();
        if (screenshareReceiving) {
            screenshare.sendPointer(-1F, -1F, 15);
        }
        // The drawings on the active screenshare producer are cleared, whichever of the three
        // producer kinds it is.
        if (screenshareSending) {
            ScreenshareProducer producer = screenshare.producer();
            if (producer instanceof MyScreenshareProducerImageView) {
                ((MyScreenshareProducerImageView) producer).erase();
            }
            else if (producer instanceof MyScreenshareProducerWebView) {
                ((MyScreenshareProducerWebView) producer).erase();
            }
            else if (producer instanceof ScreenshareOverlayProducer) {
                ((ScreenshareOverlayProducer) producer).erase();
            }
        }
        if (videoSending || videoReceiving) {
            if (notify) {
                eraseDrawingsAndNotify();
            }
            else {
                clearDrawings();
            }
        }
    }

    /**
     * When the camera is already in the requested state, the request is acknowledged at once with
     * STARTED_CAMERA or STOPPED_CAMERA. Otherwise video is started or stopped, and no
     * acknowledgement is sent from here.
     */
    private void setCameraRunning(boolean running) {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (running) {
            if (!sending) {
                video.start();
            }
            else {
                DataChannelAction.STARTED_CAMERA.send(dataChannel);
            }
        }
        else if (sending) {
            VideoProducer producer = video.producer();
            // Zoom is reset on the built-in or USB camera producer before video stops.
            if (producer instanceof MyVideoProducerCameraView) {
                ((MyVideoProducerCameraView)producer).resetZoom();
            } else if (producer instanceof UvcProducer) {
                ((UvcProducer)producer).resetZoom();
            }
            video.stop();
        }
        else {
            DataChannelAction.STOPPED_CAMERA.send(dataChannel);
        }
    }

    private void refreshControls() {
        showControlsTemporarily();
        refreshCallViews();
    }

    /**
     * Only a sending built-in camera producer is asked for a snapshot. The file arrives later
     * through onSnapshot, which shares it as an image.
     */
    private void takeSnapshot() {
        VideoModule video = call.video();
        if (!video.isSending()) return;
        VideoProducer producer = video.producer();
        if (producer instanceof MyVideoProducerCameraView) {
            final MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
            cameraProducer.requestSnapshot();
        }
        else if (producer instanceof UvcProducer) {
            final UvcProducer uvcProducer = (UvcProducer)producer;
        }
    }

    /**
     * Focus is requested only while the camera producer is started and not paused.
     */
    private void requestCameraFocus() {
        VideoProducer producer = call.video().producer();
        if (producer instanceof MyVideoProducerCameraView) {
            final MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView) producer;
            if (!cameraProducer.isStarted() || cameraProducer.isPaused()) {
                return;
            }
            cameraProducer.onRequestFocus();
        }
    }

    /**
     * The result is reported as STARTED_LIGHT or STOPPED_LIGHT only when a camera producer is
     * sending; otherwise the request is dropped without a reply.
     */
    private void setFlashLight(boolean enabled) {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (!sending) return;
        VideoProducer producer = video.producer();
        if (!(producer instanceof MyVideoProducerCameraView)) return;
        MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
        cameraProducer.setFlashEnabled(enabled);
        DataChannelAction action = enabled ? DataChannelAction.STARTED_LIGHT : DataChannelAction.STOPPED_LIGHT;
        action.send(dataChannel);
    }

    /**
     * The other side reported a zoom change. The consumer view updates only while video is being
     * received.
     */
    private void onCameraZoomed() {
        VideoModule video = call.video();
        boolean receiving = video.isReceiving();
        if (receiving) {
            consumerView.updateCameraZoom();
        }
    }

    /*
     *
     * Screenshare and Screencast
     *
     */

    private void loadWebUrl(@Nullable String url) {
        // An empty URL is ignored, and nothing loads while a screenshare from the other side is
        // being received. Mode WEB and the URL are stored in callParameters, so
        // updateScreenshareProducers binds the web producer and stopScreenshareProducer can fall
        // back to the page after a picture share ends.
        if (TextUtils.isEmpty(url)) return;
        ScreenshareModule screenshare = call.screenshare();
        screenshare.isSending();
        final boolean receiving = screenshare.isReceiving();
        if (!receiving) {
            screenshareWebProducer.loadUrl(url);
            callParameters.screenshareProducerMode = ShareContentType.WEB;
            callParameters.screenshareWebUrl = url;
            // STARTED_SHARE and the refresh happen only when prepareForPictureCapture returns
            // true.
            final boolean interrupted = DeviceHelper.prepareForPictureCapture(session,call);
            if (interrupted) {
                DataChannelAction.STARTED_SHARE.send(dataChannel);
                refreshCallViews();
            }
        }
    }

    /*
     *
     * Screencast
     *
     */

    private void handleScreencastResult(int resultCode, Intent data) {
        // Result of the screen-capture consent (request 300). OK reports ACCEPT and starts the
        // capture, CANCELED reports DENY, and any other code is ignored.
        switch (resultCode) {
            case CallActivity.RESULT_OK:
                DataChannelAction.SCREENCAST_ACCEPT.send(dataChannel);
                handleScreenshareResult(resultCode, data);
                break;
            case CallActivity.RESULT_CANCELED:
                DataChannelAction.SCREENCAST_DENY.send(dataChannel);
                break;
        }
    }

    /**
     * Records SCREEN mode before the capture starts, so refreshCallViews, the status icons and
     * isCallIdle treat the overlay producer as a screencast. Nothing starts while a screenshare is
     * being received.
     */
    private void handleScreenshareResult(int resultCode, Intent data) {
        if (call.screenshare().isReceiving()) return;
        callParameters.screenshareProducerMode = ShareContentType.SCREEN;
        DeviceHelper.prepareForPictureCapture(session,call);
        ScreenshareOverlayProducer.startCapture(this,resultCode,data, call.screenshare(),session);
        refreshCallViews();
    }

    /**
     * Stops whatever this device is sharing, with a playing video taking priority over a
     * screenshare. The mode is cleared before the switch, and each branch drops its own content
     * from callParameters. After a web share the URL is gone, so stopScreenshareProducer really
     * stops the screenshare. After an image share with a page still stored, the page comes back
     * instead.
     */
    private void stopShareContent() {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (sending && video.producer() instanceof MyVideoProducerPlayerView) {
            stopPlayerMedia();
        } else {
            ScreenshareModule screenshare = call.screenshare();
            sending = screenshare.isSending();
            if (!sending) {
                refreshCallViews();
                return;
            }
            ShareContentType mode = callParameters.screenshareProducerMode;
            if (mode == null || mode == ShareContentType.INVALID) return;
            callParameters.screenshareProducerMode = null;
            switch (mode) {
                case IMAGE_CAMERA:
                case IMAGE_SNAPSHOT:
                case IMAGE_GALLERY:
                    screenshareImageProducer.unloadUri();
                    callParameters.screenshareContentUri = null;
                    break;
                case WEB:
                    screenshareWebProducer.unloadUrl();
                    callParameters.screenshareWebUrl = null;
                    break;
                case SCREEN:
                    ScreenshareOverlayProducer.resetCapture(this);
                    break;
            }
            stopScreenshareProducer();
        }
    }

    /**
     * Acknowledges with STOPPED_SHARE and changes nothing unless the web producer is being sent in
     * WEB mode. Otherwise it unloads the page and clears the URL before calling
     * stopScreenshareProducer, so that method stops the screenshare instead of falling back to the
     * page.
     */
    private void stopWebShare() {
        ScreenshareModule screenshare = call.screenshare();
        ScreenshareProducer producer = screenshare.producer();
        boolean sending = screenshare.isSending();
        ShareContentType mode = callParameters.screenshareProducerMode;
        if (!sending || !(producer instanceof MyScreenshareProducerWebView) || mode != ShareContentType.WEB) {
            DataChannelAction.STOPPED_SHARE.send(dataChannel);
            return;
        }
        MyScreenshareProducerWebView webProducer = (MyScreenshareProducerWebView)producer;
        webProducer.unloadUrl();
        callParameters.screenshareWebUrl = null;
        callParameters.screenshareProducerMode = null;
        stopScreenshareProducer();
    }

    /*
     *
     * Pictures, Photos
     *
     */
    @Override
    public void onGalleryPictureSelected() {
        // When no pick intent is available, nothing is reported. Otherwise the gallery opens as
        // request 202, and handlePictureGalleryResult clears the displayed flag.
        Intent intent = DeviceHelper.createPickImageIntent(this);
        if (intent == null) return;
        DataChannelAction.SELECTING_PICTURE.send(dataChannel);
        callParameters.isSharePictureGalleryDisplayed = true;
        startActivityForResult(intent,202);
    }
    @Override
    public void onCameraPictureSelected() {
        VideoModule video = call.video();
        VideoProducer producer = video.producer();
        // When the built-in camera is sending, the producer wrapper is hidden and the producer
        // released, and the method runs again 500 ms later. It keeps retrying every 500 ms until
        // video is no longer sent through the camera view, and only then opens the capture intent.
        boolean camera = video.isSending() && producer instanceof MyVideoProducerCameraView;
        if (camera) {
            /*
             * Release the camera producer first and retry once it is released.
             */
            producerWrapper.setVisibility(View.GONE);
            video.releaseProducer();
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCameraPictureSelected();
                }
            },500);
        }
        else {
            Intent intent = DeviceHelper.createCaptureImageIntent(this);
            if (intent == null) return;
            // The capture intent carries its output URI in EXTRA_OUTPUT. Access is granted through
            // UniversalFileProvider, and the URI is kept in callParameters so handlePhotoResult
            // can load it, even after this activity is recreated.
            Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            UniversalFileProvider.grantReadWritePermission(this,intent,uri);
            DataChannelAction.SELECTING_PHOTO.send(dataChannel);
            callParameters.screenshareContentUri = uri;
            callParameters.isShareViewFinderDisplayed = true;
            startActivityForResult(intent,201);
        }
    }
    /**
     * Shares a picture through the image producer. A null URI is ignored, and nothing loads while
     * a screenshare from the other side is being received. The type and URI go into
     * callParameters, where updateScreenshareProducers, stopShareContent and savePictureMedia read
     * them. The views refresh only when prepareForPictureCapture returns true.
     */
    private void loadShareContent(@Nullable Uri uri, @NonNull ShareContentType type) {
        if (uri == null) return;
        ScreenshareModule screenshare = call.screenshare();
        final boolean sending = screenshare.isReceiving();
        if (!sending) {
            screenshareImageProducer.loadUri(uri,true);
            callParameters.screenshareProducerMode = type;
            callParameters.screenshareContentUri = uri;
            final boolean interrupted = DeviceHelper.prepareForPictureCapture(session,call);
            if (interrupted) {
                refreshCallViews();
            }
        }
    }
    @Override
    public void onSnapshot(File file) {
        // The camera's snapshot file is shared as an IMAGE_SNAPSHOT picture.
        loadShareContent(Uri.fromFile(file),ShareContentType.IMAGE_SNAPSHOT);
    }

    /**
     * Reports SELECTING_MEDIA and opens the share prompt, whose listener is this activity.
     */
    private void showMediaPicker() {
        DataChannelAction.SELECTING_MEDIA.send(dataChannel);
        SharePromptDialog.show(getSupportFragmentManager());
    }
    /**
     * Acknowledges with STOPPED_PICTURE unless an image producer is being sent in an image mode.
     * Unlike stopWebShare, it leaves screenshareProducerMode set; stopScreenshareProducer then
     * overwrites it with WEB if a page URL is still stored, or with null otherwise.
     */
    private void stopPictureShare() {
        ScreenshareModule screenshare = call.screenshare();
        ScreenshareProducer producer = screenshare.producer();
        boolean sending = screenshare.isSending();
        ShareContentType mode = callParameters.screenshareProducerMode;
        if (!sending || !(producer instanceof MyScreenshareProducerImageView) || !ShareContentType.isImage(mode)) {
            DataChannelAction.STOPPED_PICTURE.send(dataChannel);
            return;
        }
        MyScreenshareProducerImageView picProducer = (MyScreenshareProducerImageView)producer;
        picProducer.unloadUri();
        callParameters.screenshareContentUri = null;
        stopScreenshareProducer();

    }

    /**
     * Shared exit for every screenshare kind. If a web URL is still stored, the mode returns to
     * WEB and the screenshare keeps running, so the next refresh binds the web producer again. For
     * example, a picture shared over a loaded page ends by showing the page. Otherwise the mode is
     * cleared, and the producer is released and the screenshare stopped.
     */
    private void stopScreenshareProducer() {
        ScreenshareModule screenshare = call.screenshare();
        if (!TextUtils.isEmpty(callParameters.screenshareWebUrl)) {
            callParameters.screenshareProducerMode = ShareContentType.WEB;
        }
        else {
            callParameters.screenshareProducerMode = null;
            // restartVideoAfterPicture is consumed once. A DelayedShareRestartVideo is registered
            // on the bus only if video is not already being sent.
            if (callParameters.restartVideoAfterPicture) {
                callParameters.restartVideoAfterPicture = false;
                if (!call.video().isSending()) {
                    Rtcc rtcc = Rtcc.instance();
                    rtcc.bus().register(new DelayedShareRestartVideo(call));
                }
            }
            screenshare.releaseProducer();
            screenshare.stop();
        }
        refreshCallViews();
    }

    /*
     *
     * Video Source
     *
     */

    private void applyCameraSource(@Nullable VideoModule.CameraSource source) {
        // Only the side matters: a source on the same side as the current one leaves the camera
        // alone. A null current source counts as different.
        if (source == null) return;
        VideoModule video = call.video();
        VideoProducer producer = video.producer();
        if (!(producer instanceof MyVideoProducerCameraView)) return;
        MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
        VideoModule.CameraSource current = cameraProducer.getSource();
        if (current == null || current.isFront() != source.isFront()) {
            cameraProducer.setSource(source);
            refreshCallViews();
        }
    }
    /**
     * Handles a remote request to switch the camera. A real change is not applied directly:
     * CameraSourceDialog asks the user, and onSourceChosen applies it when feedback is true. A
     * request for the side already in use is acknowledged at once with SETTED_CAMERA_FRONT or
     * SETTED_CAMERA_REAR.
     */
    private void notifyCameraSourceChanged(@Nullable VideoModule.CameraSource source) {
        if (source == null) return;
        VideoModule video = call.video();
        VideoProducer producer = video.producer();
        if (!(producer instanceof MyVideoProducerCameraView)) return;
        MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
        VideoModule.CameraSource current = cameraProducer.getSource();
        if (current == null || current.isFront() != source.isFront()) {
            CameraSourceDialog.showFor(getSupportFragmentManager(),source);
        }
        else {
            DataChannelAction action = source.isFront() ? DataChannelAction.SETTED_CAMERA_FRONT : DataChannelAction.SETTED_CAMERA_REAR;
            action.send(dataChannel);
        }
    }
    @Override
    public void onSourceChosen(VideoModule.CameraSource source, boolean feedback) {
        if (feedback) {
            applyCameraSource(source);
        }
    }

    private void switchCameraSource() {
        VideoModule video = call.video();
        VideoProducer producer = video.producer();
        if (!(producer instanceof MyVideoProducerCameraView)) return;
        MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView)producer;
        VideoModule.CameraSource current = cameraProducer.getSource();
        // A back camera switches to FRONT; a front camera or an unknown source switches to BACK.
        VideoModule.CameraSource source = current != null && !current.isFront() ? VideoModule.CameraSource.FRONT : VideoModule.CameraSource.BACK;
        applyCameraSource(source);
    }

    /*
     *
     * Location Service
     *
     */
    private void handleLocationResult(int resultCode) {
        // Result of the location settings resolution (request 100). OK reports ACCEPT and reruns
        // requestLocationAccess, which goes through its checks again. CANCELED reports DENY.
        switch (resultCode) {
            case CallActivity.RESULT_CANCELED:
                DataChannelAction.LOCATION_SERVICES_DENY.send(dataChannel);
                break;
            case CallActivity.RESULT_OK:
                DataChannelAction.LOCATION_SERVICES_ACCEPT.send(dataChannel);
                requestLocationAccess();
                break;
        }
    }

    /*
     * Media Player
     */

    @Override
    public void onStarted() {
        // Each player callback clears drawings on both sides, refreshes the bars and reports the
        // matching player action. onSeekStarted only erases.
        eraseDrawingsAndNotify();
        refreshCallBars();
        DataChannelAction.STARTED_PLAYER.send(dataChannel);
    }
    @Override
    public void onPaused() {
        eraseDrawingsAndNotify();
        refreshCallBars();
        DataChannelAction.PAUSED_PLAYER.send(dataChannel);
    }
    @Override
    public void onStopped() {
        eraseDrawingsAndNotify();
        refreshCallBars();
        DataChannelAction.STOPPED_PLAYER.send(dataChannel);
    }
    @Override
    public void onResumed() {
        eraseDrawingsAndNotify();
        refreshCallBars();
        DataChannelAction.RESUMED_PLAYER.send(dataChannel);
    }
    @Override
    public void onSeekStarted() {
        eraseDrawingsAndNotify();
    }

    /**
     * Clearing callParameters.videoPlayer before the refresh stops updateVideoProducers from
     * choosing the player view, so the refresh falls back to a camera source.
     */
    private void stopPlayerMedia() {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (!sending) return;
        VideoProducer producer = currentVideoProducer();
        if (!(producer instanceof MyVideoProducerPlayerView)) return;
        callParameters.videoPlayer = null;
        MyVideoProducerPlayerView playerProducer = (MyVideoProducerPlayerView)producer;
        playerProducer.unloadUri();
        refreshCallViews();
    }

    /**
     * The data is a decimal integer passed to seekToRelative; for example "15" gives 15. Empty or
     * non-numeric data is ignored, as is any request made while the player is not the sending
     * producer.
     */
    private void seekPlayer(String progress) {
        if (TextUtils.isEmpty(progress)) return;
        int value;
        try {
            value = Integer.parseInt(progress);
        }
        catch (NumberFormatException e) {
            log.e(e);
            return;
        }
        VideoModule video = call.video();
        boolean sending =  video.isSending();
        if (!sending) return;
        VideoProducer producer = currentVideoProducer();
        if (!(producer instanceof MyVideoProducerPlayerView)) return;
        MyVideoProducerPlayerView playerProducer = (MyVideoProducerPlayerView)producer;
        playerProducer.seekToRelative(value);
        playerProducer.showBar();

    }
    /**
     * Acts only while the player view is the sending video producer; pausePlayer has the same
     * guard.
     */
    private void resumePlayer() {
        VideoModule video = call.video();
        boolean sending =  video.isSending();
        if (!sending) return;
        VideoProducer producer = currentVideoProducer();
        if (!(producer instanceof MyVideoProducerPlayerView)) return;
        MyVideoProducerPlayerView playerProducer = (MyVideoProducerPlayerView)producer;
        playerProducer.resume();
    }

    private void pausePlayer() {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (!sending) return;
        VideoProducer producer = currentVideoProducer();
        if (!(producer instanceof MyVideoProducerPlayerView)) return;
        MyVideoProducerPlayerView playerProducer = (MyVideoProducerPlayerView)producer;
        playerProducer.pause();
    }

    @Override
    public void onVideoGallerySelected() {
        // With no pick intent nothing is reported. Otherwise the picker opens as request 203 and
        // handleVideoGalleryResult handles the choice.
        final Intent intent = DeviceHelper.createPickVideoIntent(this);
        if (intent == null) {
            return;
        }
        DataChannelAction.SELECTING_VIDEO.send(dataChannel);
        callParameters.isShareVideoGalleryDisplayed = true;
        startActivityForResult(intent,203);
    }


    /*
     * CallStep media events
     */

    @Event
    public void onCallStatusEvent(StatusEvent event) {
        // An ENDED call closes the whole task; other statuses are ignored here.
        Call.Status status = event.status();
        switch (status) {
            case ENDED:
                finishCallTask();
                break;
        }
    }

    @Event
    public void onVideoEvent(VideoEvent event) {
        // Any video change rebinds producers and consumers, shows the controls and checks again
        // whether the USB camera needs to be requested.
        refreshCallViews();
        showControlsTemporarily();
        DeviceHelper.requestUsbCameraIfNeeded(this, call, callParameters);
    }

    @Event
    public void onScreenshareEvent(ScreenshareEvent event) {
        refreshCallViews();
        showControlsTemporarily();
    }

    @Event
    public void onRecordingEvent(RecordingEvent event) {
        refreshCallBars();
    }

    @Event
    public void onIncomingMessage(@NonNull Message.Incoming message) {
        // While the full message dialog is open, the overlay is left alone.
        if (MessagesDialogFragment.isDialogShowing(getSupportFragmentManager())) {
            return;
        }
        // A hidden overlay is shown first, and the same message is delivered again through post,
        // so it is added on a later turn of the UI queue, after the visibility change.
        if (overlayMessagesView.getVisibility() != View.VISIBLE) {
            overlayMessagesView.setVisibility(View.VISIBLE);
            overlayMessagesView.post(new Runnable() {
                @Override
                public void run() {
                    onIncomingMessage(message);
                }
            });
            return;
        }
        messagesAdapter.addMessage(message);
        refreshCallBars();
    }

    @Event
    public void onPropositionEvent(@NonNull Proposition proposition) {
        showProposition(proposition);
    }
    private void showProposition(@Nullable Proposition proposition) {
        // Only propositions still in the CREATED state are shown; null or already handled ones are
        // ignored.
        if (proposition == null || !proposition.is(Proposition.State.CREATED)) {
            return;
        }
        PropositionDialogFragment.show(getSupportFragmentManager(),proposition);
    }

    @Event
    public void onRemoteStateGpsEvent(@NonNull GpsRequest.Event event) {
        // An event with a location animates the geolocation button on the remote bar, if that bar
        // has one. An event without a location only refreshes the bars.
        if (event.getLocation() != null) {
            showControlsTemporarily();
            CallButtonImageView geoView = remoteButtonBar.find(CallButton.GEOLOCATION);
            if (geoView != null) {
                UiUtils.tada(geoView,2F).start();
            }
        }
        else {
            refreshCallBars();
        }
    }

    /*
     * DataChannel Handling
     */
    public void dispatchDataChannelAction(@NonNull DataChannelAction action, @Nullable String data) {
        // Carries out a request from the other side. START_SNAPSHOT and STOP_SNAPSHOT are
        // acknowledged at once. STARTED_HOLD, STOPPED_HOLD, RESUMED_PLAYER and PAUSED_PLAYER only
        // clear local drawings. Any action not listed goes straight to the bar refresh at the end.
        switch (action) {
            case ZOOM_CAMERA:
                zoomCamera(data);
                break;
            case START_CAMERA:
                setCameraRunning(true);
                break;
            case STOP_CAMERA:
                setCameraRunning(false);
                break;
            case START_HOLD:
                setVideoPaused(true);
                break;
            case STOP_HOLD:
                setVideoPaused(false);
                break;
            case START_LIGHT:
                setFlashLight(true);
                break;
            case START_SNAPSHOT:
                DataChannelAction.STARTED_SNAPSHOT.send(dataChannel);
                break;
            case SNAPSHOT:
                takeSnapshot();
                break;
            case STOP_SNAPSHOT:
                DataChannelAction.STOPPED_SNAPSHOT.send(dataChannel);
                break;
            case START_COLLIMATOR:
                setCollimator(true);
                break;
            case STOP_COLLIMATOR:
                setCollimator(false);
                break;
            case OCR:
                requestOcr2(data);
                break;
            case START_SCREENCAST:
                startScreencastRequest();
                break;
            case STOP_SCREENCAST:
                stopScreencastShare();
                break;
            case STOP_LIGHT:
                setFlashLight(false);
                break;
            case SET_CAMERA_FRONT:
                notifyCameraSourceChanged(VideoModule.CameraSource.FRONT);
                break;
            case SET_CAMERA_REAR:
                notifyCameraSourceChanged(VideoModule.CameraSource.BACK);
                break;
            case STARTED_HOLD:
                clearDrawings();
                break;
            case STOPPED_HOLD:
                clearDrawings();
                break;
            case ZOOMED_CAMERA:
                onCameraZoomed();
                break;
            case START_LOCATION:
                // Clears the pending flag, so onResume does not open the permission dialog a
                // second time.
                callParameters.isPendingLocationRequest = false;
                LocationPermissionDialog.show(getSupportFragmentManager());
                break;
            case ERASE:
                clearMediaState(false);
                // ERASE, the pointer and drawing actions and SEEK_PLAYER return instead of
                // breaking, so they skip refreshCallBars.
                return;
            case POINTER:
            case DRAW:
            case DROP:
            case POINTER2:
            case DRAW2:
            case DROP2:
                forwardPointerEvent(action, data);
                return;
            case START_SHARE:
                loadWebUrl(data);
                break;
            case STOP_SHARE:
                stopWebShare();
                break;
            case STOP_PICTURE:
                stopPictureShare();
                break;
            case STOP_PLAYER:
                stopPlayerMedia();
                break;
            case RESUMED_PLAYER:
                clearDrawings();
                break;
            case PAUSED_PLAYER:
                clearDrawings();
                break;
            case SEEK_PLAYER:
                seekPlayer(data);
                return;
            case PAUSE_PLAYER:
                pausePlayer();
                break;
            case RESUME_PLAYER:
                resumePlayer();
                break;
            case START_PICTURE:
                showMediaPicker();
                break;
            case SELECT_PICTURE:
                onGalleryPictureSelected();
                break;
            case SELECT_PHOTO:
                onCameraPictureSelected();
                break;
            case SELECT_VIDEO:
                onVideoGallerySelected();
                break;
            case FOCUS:
                requestCameraFocus();
                break;
            case USB_CAMERA_ENABLE:
                refreshCallViews();
                DeviceHelper.requestUsbCameraIfNeeded(this, call, callParameters);
                break;
            case USB_CAMERA_DISABLE:
                refreshCallViews();
                break;
            case AR_START:
                Universal.ar().startActivity(this);
                break;
            case UHD_SAVE:
                saveUhdPicture();
                break;
            case UHD_ASSIGN:
                assignUhdPictures(data);
                break;
            case UHD_DELETE:
                deleteUploadedPictures(data);
                break;
            case LIVE_QR_START:
                startLiveQrScan();
                break;
            case LIVE_QR_STOP:
                stopLiveQrScan();
                break;
        }
        refreshCallBars();
    }

    /**
     * Requires a sending, unpaused camera producer. data is a JSON object whose "agent" field is a
     * decimal string; for example {"agent":"3"} requests OCR for agent 3. Bad JSON, a missing
     * field or a non-numeric value replies OCR_ERROR, as does the lack of a usable camera.
     */
    private void requestOcr2(String data) {
        final VideoModule video = call.video();
        final VideoProducer producer = video.producer();
        final boolean sending = video.isSending() && producer instanceof MyVideoProducerCameraView
                && !(((MyVideoProducerCameraView)producer).isPaused());
        if (sending) {
            try {
                JSONObject jo = new JSONObject(data);
                int agent = Integer.parseInt(jo.getString("agent"));
                MyVideoProducerCameraView cameraProducer = (MyVideoProducerCameraView) producer;
                cameraProducer.requestOcr(agent);
            } catch (JSONException e) {
                DataChannelAction.OCR_ERROR.send(dataChannel);
            } catch (NumberFormatException e) {
                DataChannelAction.OCR_ERROR.send(dataChannel);
            }
        } else {
            DataChannelAction.OCR_ERROR.send(dataChannel);
        }
    }

    /**
     * The producer wrapper draws the collimator overlay, and only while a camera producer is
     * sending.
     */
    private void setCollimator(boolean display) {
        final VideoModule video = call.video();
        final VideoProducer producer = video.producer();
        boolean sending = video.isSending() && producer instanceof MyVideoProducerCameraView;
        if (!sending) return;
        producerWrapper.setCollimator(display);
    }

    private VideoProducer currentVideoProducer() {
        VideoModule video = call.video();
        return video.producer();
    }

    /**
     * Works like setCameraRunning: a request for the state already in place is acknowledged at
     * once with STARTED_HOLD or STOPPED_HOLD, and otherwise the producer is paused or resumed.
     * Only ViewVideoProducer producers can pause.
     */
    private void setVideoPaused(boolean paused) {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (!sending) return;
        VideoProducer videoProducer = video.producer();
        ViewVideoProducer producer = videoProducer instanceof  ViewVideoProducer ? (ViewVideoProducer)videoProducer : null;
        if (producer == null) return;
        boolean paused2 = producer.isPaused();
        if (paused) {
            if (!paused2) {
                producer.pause();
            }
            else {
                DataChannelAction.STARTED_HOLD.send(dataChannel);
            }
        }
        else {
            if (paused2) {
                producer.resume();
            }
            else {
                DataChannelAction.STOPPED_HOLD.send(dataChannel);
            }
        }
    }

    /**
     * Returns null unless the current video producer is the built-in camera view.
     */
    private MyVideoProducerCameraView currentCameraProducer() {
        VideoProducer videoProducer = call.video().producer();
        return videoProducer instanceof  MyVideoProducerCameraView ? (MyVideoProducerCameraView)videoProducer : null;
    }

    /**
     * Applied only to a sending, unpaused camera producer that reports zoom support.
     */
    private void setCameraZoom(float zoom) {
        VideoModule video = call.video();
        boolean sending = video.isSending();
        if (!sending) return;
        VideoProducer videoProducer = currentVideoProducer();
        if (videoProducer instanceof MyVideoProducerCameraView) {
            MyVideoProducerCameraView producer = (MyVideoProducerCameraView) videoProducer;
            if (producer.isPaused() || !producer.isZoomAvailable()) return;
            producer.setZoom(zoom);
        }
        boolean uvc = videoProducer instanceof UvcProducer;
    }

    /**
     * The data must be exactly four hex digits; for example "0032" parses to 50 and "00ff" to 255.
     * That integer is converted by intPercentToFloatPercent before it is applied. Data of any
     * other length, or non-hex data, is dropped.
     */
    private void zoomCamera(@Nullable String data) {
        if (data == null || data.length() != 4) return;
        int percent;
        try {
            percent = Integer.valueOf(data,16);
        }
        catch (NumberFormatException e) {
            log.e(e);
            return;
        }
        float zoom = com.lanmezo.universal.internal.view.ViewUtils.intPercentToFloatPercent(percent);
        setCameraZoom(zoom);
    }

    /**
     * Live QR scanning runs only on the built-in camera producer; with any other producer the
     * request is ignored.
     */
    private void startLiveQrScan() {
        MyVideoProducerCameraView cameraProducer = currentCameraProducer();
        if (cameraProducer == null) return;
        cameraProducer.startLiveQr();
    }

    private void stopLiveQrScan() {
        MyVideoProducerCameraView cameraProducer = currentCameraProducer();
        if (cameraProducer == null) return;
        cameraProducer.stopLiveQr();
    }

    /**
     * Payloads shorter than eight characters are dropped. Conference calls route by participant
     * id; one-to-one calls choose between the local producer and the remote consumer.
     */
    private void forwardPointerEvent(@NonNull DataChannelAction action, @Nullable String data) {
        if (data == null || data.length() < 8) return;
        final boolean conference = call.isConference();
        if (conference) routePointerEvent(action,data);
        else forwardPlayerEvent(action,data);
    }

    /**
     * Characters 12 and 13 of the payload, read as hex, select the view: "01" goes to the producer
     * wrapper and any other value to the consumer view. A payload shorter than 14 characters goes
     * to the producer, and bad hex drops the event.
     */
    private void forwardPlayerEvent(@NonNull DataChannelAction action, @NonNull String data) {
        if (data.length() >= 14) {
            int producer;
            try {
                producer = Integer.valueOf(data.substring(12,14),16);
            }
            catch (NumberFormatException e) {
                log.e(e);
                return;
            }
            switch (producer) {
                case 1:
                    producerWrapper.onPointerEvent(action,data,true);
                    break;
                default:
                    consumerView.onPointerEvent(action,data,true);
                    break;
            }
        }
        else {
            producerWrapper.onPointerEvent(action,data,true);
        }
    }

    /**
     * Reads a hex source id from characters 9 and 10 and, when at least 14 characters are present,
     * a hex target id from characters 12 and 13; for example "0a" gives 10. Bad hex drops the
     * event.
     */
    private void routePointerEvent(@NonNull DataChannelAction action, @NonNull String data) {
        int sourceId = 0;
        boolean hasSource = false;
        int targetId = 0;
        boolean hasTarget = false;
        try {
            if (data.length() >= 11) {
                sourceId = Integer.valueOf(data.substring(9,11),16);
                hasSource = true;
                if (data.length() >= 14) {
                    targetId = Integer.valueOf(data.substring(12,14),16);
                    hasTarget = true;
                }
            }
        }
        catch (NumberFormatException e) {
            log.e(e);
            return;
        }
        if (!hasSource) {
            /*
             * Without a source, the events are consumed by the producer.
             */
            producerWrapper.onPointerEvent(action,data,true);
            return;
        }
        ConferenceModule conference = call.conference();
        Participant myself = conference.myself();
        Participant source = conference.participant(sourceId);
        boolean adminSource = source != null ? source.isAdmin() : false;

        // With a target, the event goes to the producer when the target is this participant, and
        // otherwise to that participant's consumer if it is a MyVideoConsumerView. Without a
        // target, attendees draw on the active speaker's consumer and every other role on the
        // producer.
        if (hasTarget) {
            if (targetId == myself.id()) {
                producerWrapper.onPointerEvent(action,data,true);
             }
             else {
                Participant target = conference.participant(targetId);
                VideoConsumer consumer = target != null ? target.videoConsumer() : null;
                if (consumer instanceof MyVideoConsumerView) {
                    ((MyVideoConsumerView) consumer).onPointerEvent(action, data, true);
                }
            }
        }
        else if (session.config.role() == Session.Role.ATTENDEE) {
            Participant activeSpeaker = conference.activeSpeaker();
            VideoConsumer consumer = activeSpeaker != null ? activeSpeaker.videoConsumer() : null;
            if (consumer instanceof MyVideoConsumerView) {
                ((MyVideoConsumerView) consumer).onPointerEvent(action, data, true);
            }
        }
        else {
            /*
             * Default is to consume data events on the producer.
             */
            producerWrapper.onPointerEvent(action,data,true);
        }
    }

    /**
     * Acknowledges with STOPPED_SCREENCAST below Lollipop, or when no overlay producer is being
     * sent in SCREEN mode. Otherwise it resets the capture, clears the mode and stops the
     * screenshare.
     */
    private void stopScreencastShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DataChannelAction.STOPPED_SCREENCAST.send(dataChannel);
            return;
        }
        ScreenshareModule screenshare = call.screenshare();
        ScreenshareProducer producer = screenshare.producer();
        boolean sending = screenshare.isSending();
        ShareContentType mode = callParameters.screenshareProducerMode;
        if (!sending || !(producer instanceof ScreenshareOverlayProducer) || mode != ShareContentType.SCREEN) {
            DataChannelAction.STOPPED_SCREENCAST.send(dataChannel);
            return;
        }
        ScreenshareOverlayProducer.resetCapture(this);
        callParameters.screenshareProducerMode = null;
        stopScreenshareProducer();
    }

    /**
     * data is a JSON array of picture id strings. The task deletes them in the background, and its
     * callback replies UHD_DELETED with a JSON array of the ids it reports as deleted, for example
     * ["a","b"]. Invalid JSON is only printed, and no reply is sent.
     */
    private void deleteUploadedPictures(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            List<String> idList = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); ++i) {
                String id = jsonArray.getString(i);
                idList.add(id);
            }
            new DeleteUploadPicturesTask(getApplicationContext(), idList, new DeleteUploadPicturesTask.Callback() {
                @Override
                public void postDelete(List<String> deletedMedias) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    for (int i = 0; i < deletedMedias.size(); ++i) {
                        builder.append("\""+deletedMedias.get(i)+"\"");
                        if (i != (deletedMedias.size() -1)) {
                            builder.append(",");
                        }
                    }
                    builder.append("]");
                    DataChannelAction.UHD_DELETED.send(builder.toString());
                }
            }).execute();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new activity session id. Each JSON object in data names a saved picture by id. Its
     * metadata, cached in uhdMetadataByFilename when it was saved, receives the group id and
     * number; unknown ids are skipped. The updated list is saved in the background and echoed back
     * as UHD_ASSIGNED, a JSON array of the saved entries.
     */
    private void assignUhdPictures(String data) {
        activitySessionId = UUID.randomUUID().toString();
        Context context = getApplicationContext();

        List<Metadata> metadataList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jo = jsonArray.getJSONObject(i);
                UhdAssignData assignData = new UhdAssignData(jo);
                Metadata metadata = uhdMetadataByFilename.get(assignData.getId());
                if (metadata != null) {
                    metadata.setCloudGroup(assignData.getGroupId());
                    metadata.setNumber(assignData.getNumber());
                    metadataList.add(metadata);
                }
            }
            new MetadataListSaveTask(context, metadataList, new MetadataListSaveTask.PostSaveCallback() {
                @Override
                public void postSave(List<Metadata> metadataList) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    for (int i = 0; i < metadataList.size(); ++i) {
                        UhdAssignData uhdAssignData = new UhdAssignData(metadataList.get(i));
                        builder.append(uhdAssignData.toJson());
                        if (i != (metadataList.size() -1)) {
                            builder.append(",");
                        }
                    }
                    builder.append("]");
                    DataChannelAction.UHD_ASSIGNED.send(builder.toString());
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full-resolution picture with the local camera and saves it for upload. It needs the
     * usecase's savePicture settings and a case report id. local is true when sending and either
     * not receiving or using the back camera or the player. For example, sending and receiving
     * with the front camera gives local false, and nothing is taken.
     */
    private void saveUhdPicture() {
        Usecase.SavePicture savePicture = session.usecase.savePicture();
        if (savePicture == null) {
            log.w("Unable to saveMedia(): [savePicture] is null");
            return;
        }
        if (activitySessionId == null) {
            activitySessionId = UUID.randomUUID().toString();
        }
        final String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            log.w("Unable to saveMedia(): [caseReportId] is null");
            return;
        }
        final Usecase usecase = session.usecase;
        int uhdMaxMpixels = usecase.guest().uhdMaxMpixels;
        final Metadata.Origin origin = Metadata.Origin.UHD;
        final VideoModule video = call.video();
        final VideoProducer videoProducer = video.producer();
        final VideoModule.CameraSource rearCamera = videoProducer instanceof MyVideoProducerCameraView ? ((MyVideoProducerCameraView) videoProducer).getSource() : null;
        final boolean backCamera = videoProducer instanceof MyVideoProducerPlayerView || (videoProducer instanceof MyVideoProducerCameraView &&
                rearCamera != null && rearCamera.isBack());
        final boolean receiving = video.isReceiving();
        final boolean sending = video.isSending();
        final boolean local = sending && (!receiving || backCamera);
        final Context context = getApplicationContext();
        Universal.settings().apiInterceptor().set(true);
        if (local) {
            // Only the built-in camera can take the picture. The callback receives the bitmap, a
            // thumbnail and a filename, and onReset reports UHD_FAILED with error 003.
            if (videoProducer instanceof MyVideoProducerCameraView) {
                ((MyVideoProducerCameraView) videoProducer).picture(uhdMaxMpixels, new BitmapCallback() {
                    @Override
                    public void onFrame(final Bitmap bitmap, final Bitmap thumbnail, String filename) {
                        // Uses this device's last known location; without one, 0, 0 is stored.
                        Location location = session.parameters.lastLocation;
                        double latitude = location != null ? location.getLatitude() : 0D;
                        double longitude = location != null ? location.getLongitude() : 0D;
                        final Metadata metadata = Metadata.createUhd(call, filename, session, caseReportId, origin, usecase, 
                                savePicture, session.config.environment().name().toLowerCase(), activitySessionId, latitude, longitude);

                        new MediaSaveWithCallbackTask(context, bitmap, metadata, new MediaSaveWithCallbackTask.MediaSaveCallback() {
                            @Override
                            public void onMediaSaved(Media media) {
                                // A null media means the save failed: UHD_FAILED with error 001 is
                                // sent and the bitmap is not recycled.
                                if (media == null) {
                                    log.e("Unable to save uhd");
                                    DataChannelAction.UHD_FAILED.send("{\"error\":\"001\"}");
                                    return;
                                }
                                // The metadata is cached by filename so that a later UHD_ASSIGN
                                // can find it, and that filename is sent as the picture id.
                                uhdMetadataByFilename.put(metadata.filename(), metadata);
                                DataChannelAction.UHD_SAVED.send("{\"id\":\""+metadata.filename()+"\"}");

                                // The full bitmap is recycled once it is saved; the toast shows
                                // only the thumbnail.
                                bitmap.recycle();

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.universal_toast_picture_saved, (ViewGroup) findViewById(R.id.container));

                                final ImageView imageView = layout.findViewById(R.id.image);
                                imageView.setImageBitmap(thumbnail);

                                UploaderService.setupAlarm(context);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        }).execute();
                    }

                    @Override
                    public void onReset() {
                        log.e("Unable to take uhd");
                        DataChannelAction.UHD_FAILED.send("{\"error\":\"003\"}");
                    }
                });
            }
            else {
                log.w("Unsupported Video producer for saveHighResPicture: "+videoProducer);
            }
        }
    }

    /**
     * For the HOST role only. Picks the image to save by priority: a screenshare this device
     * sends, then one it receives, then local video, then remote video. For example, sending and
     * receiving video with the back camera gives local true and remote false, so the camera frame
     * is saved. With the front camera, remote is true and the remote video frame is saved.
     */
    private void savePictureMedia() {
        Session.Role role = session.config.role();
        if (role != Session.Role.HOST) return;
        Usecase.SavePicture savePicture = session.usecase.savePicture();
        if (savePicture == null) {
            log.w("Unable to saveMedia(): [SavePicture] is null");
            return;
        }
        final String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            log.w("Unable to saveMedia(): [caseReportId] is null");
            return;
        }
        final Usecase usecase = session.usecase;
        Metadata.Origin origin = Metadata.Origin.UNKNOWN;
        final ScreenshareModule screenshare = call.screenshare();
        final ScreenshareProducer screenshareProducer = screenshare.producer();

        final VideoModule video = call.video();
        final VideoProducer videoProducer = video.producer();
        final VideoModule.CameraSource rearCamera = videoProducer instanceof MyVideoProducerCameraView ? ((MyVideoProducerCameraView) videoProducer).getSource() : null;
        final boolean backCamera = videoProducer instanceof MyVideoProducerPlayerView || (videoProducer instanceof MyVideoProducerCameraView &&
                rearCamera != null && rearCamera.isBack());
        final boolean receiving = video.isReceiving();
        final boolean sending = video.isSending();
        final boolean remote = receiving && (!sending || !backCamera);
        final boolean local = sending && (!receiving || backCamera);
        final ShareContentType mode;
        Bitmap bitmap = null;
        final boolean gps;
        if (screenshare.isSending()) {
            if (screenshareProducer instanceof MyScreenshareProducerImageView) {
                gps = false;
                bitmap = ((MyScreenshareProducerImageView) screenshareProducer).snapshot();
                mode = callParameters.screenshareProducerMode;
                // A null mode is mapped to INVALID, because a switch on a null enum throws.
                // INVALID falls to the default case and gives PICTURE.
                switch (mode != null ? mode : ShareContentType.INVALID) {
                    case IMAGE_CAMERA:
                    case IMAGE_SNAPSHOT:
                        origin = Metadata.Origin.PHOTO;
                        break;
                    default:
                        origin = Metadata.Origin.PICTURE;
                        break;
                }
            }
            else if (screenshareProducer instanceof MyScreenshareProducerWebView) {
                gps = false;
                origin = Metadata.Origin.URL;
                bitmap = ((MyScreenshareProducerWebView) screenshareProducer).snapshot();
            }
            else {
                log.w("Unsupported Screenshare producer for saveMedia: "+screenshareProducer);
                return;
            }
        }
        else if (screenshare.isReceiving()) {
            gps = true;
            bitmap = screenshareConsumerView.snapshot();
            // The received share's origin follows remoteState: a started web share gives URL, a
            // selected picture gives PICTURE, and anything else gives PHOTO.
            origin = remoteState.isShareStarted() ? Metadata.Origin.URL :
                    remoteState.isPictureSelected() ? Metadata.Origin.PICTURE :
                            remoteState.isPhotoSelected() ? Metadata.Origin.PHOTO : Metadata.Origin.PHOTO;
        }
        else if (local) {
            gps = false;
            if (videoProducer instanceof MyVideoProducerPlayerView) {
                origin = Metadata.Origin.VIDEO;
                bitmap = ((MyVideoProducerPlayerView) videoProducer).snapshot();
            }
            else if (videoProducer instanceof MyVideoProducerCameraView) {
                origin = Metadata.Origin.CAMERA;
                bitmap = ((MyVideoProducerCameraView) videoProducer).snapshot();
            }
            else {
                log.w("Unsupported Video producer for saveMedia: "+videoProducer);
                return;
            }
        }
        else if (remote) {
            gps = true;
            bitmap = consumerView.snapshot();
            origin = remoteState.isPlayerEnabled() ? Metadata.Origin.VIDEO : Metadata.Origin.CAMERA;
        }
        else {
            gps = false;
        }

        // Nothing is saved when no bitmap was taken, or when it is recycled or empty.
        if (bitmap != null && !bitmap.isRecycled()) {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();

            if (w != 0 && h != 0) {
                Location location;
                // Images from the other side use its last GPS fix; local ones use this device's
                // last location. A missing location becomes 0, 0.
                if (gps) {
                    GpsRequest gpsRequest = session.remoteState.getGpsRequest();
                    location = gpsRequest != null ? gpsRequest.getLastLocation() : null;
                }
                else {
                    location = session.parameters.lastLocation;
                }
                double latitude = location != null ? location.getLatitude() : 0D;
                double longitude = location != null ? location.getLongitude() : 0D;
                final Metadata metadata = Metadata.create(call,session, caseReportId, origin, usecase,savePicture, latitude, longitude);
                // The toast thumbnail is made before the save task starts, because MediaSaveTask
                // recycles the bitmap when it finishes.
                if (Utils.hasJellyBean()) playShutterSound();
                showSavedToast(bitmap);
                MediaSaveTask task = new MediaSaveTask(getApplicationContext(), bitmap, metadata);
                task.execute();
            }
        }
    }

    private static MediaActionSound shutterSound;

    @TargetApi(16)
    private static void playShutterSound() {
        if (shutterSound == null) shutterSound = new MediaActionSound();
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
    }
    /**
     * Scales the picture so its longer side equals the toast thumbnail size, keeping the aspect
     * ratio. Example with size 120: 1920×1080 gives ratio 0.5625 and a 120×68 thumbnail (67.5
     * rounded); 1080×1920 gives 68×120; a square gives 120×120. A zero width or height shows
     * nothing.
     */
    private void showSavedToast(@NonNull Bitmap bitmap) {
        final int size = getResources().getDimensionPixelSize(R.dimen.universal_toast_thumbnail_size);
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        if (w != 0 && h != 0) {
            Bitmap thumbnail;
            final int tw;
            final int th;
            final float ratio = (float)h/w;
            if (w == h) {
                tw = th = size;
            }
            else if (w > h) {
                tw = size;
                th = Math.round(tw * ratio);
            }
            else {
                th = size;
                tw = Math.round(th / ratio);
            }
            thumbnail = Bitmap.createScaledBitmap(bitmap,tw,th,false);
            final LayoutInflater inflater = getLayoutInflater();
            final View layout = inflater.inflate(R.layout.universal_toast_picture_saved, (ViewGroup) findViewById(R.id.container));
            final ImageView imageView = layout.findViewById(R.id.image);
            imageView.setImageBitmap(thumbnail);
            final Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    /*
     *
     * Save tasks
     *
     */

    private static class MediaSaveTask extends SaveMediaTask {

        private MediaSaveTask(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Metadata metadata) {
            super(context, bitmap, metadata);
        }

        @Override
        protected void onPostExecute(Media media) {
            // The bitmap is recycled right after the base class's post-execute step, so nothing
            // may use it once the task has finished.
            super.onPostExecute(media);
            bitmap.recycle();
        }
    }
    /**
     * Hands the saved Media, or null when saving failed, to the callback in its post-execute step.
     * Unlike MediaSaveTask, it leaves recycling the bitmap to the callback.
     */
    private static class MediaSaveWithCallbackTask extends SaveMediaTask {
        private MediaSaveCallback callback;

        private MediaSaveWithCallbackTask(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Metadata metadata, MediaSaveCallback callback) {
            super(context, bitmap, metadata);
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Media media) {
            super.onPostExecute(media);
            callback.onMediaSaved(media);
        }

        interface MediaSaveCallback {
            void onMediaSaved(Media media);
        }
    }
    /**
     * Forwards the list returned by the base task to the callback, after the base class's
     * post-execute step.
     */
    private static class MetadataListSaveTask extends SaveMetadataListTask {
        private PostSaveCallback callback;

        public MetadataListSaveTask(@NonNull Context context, @NonNull List<Metadata> tasks, PostSaveCallback callback) {
            super(context, tasks);
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(List<Metadata> metadataList) {
            super.onPostExecute(metadataList);
            callback.postSave(metadataList);
        }

        interface PostSaveCallback {
            void postSave(List<Metadata> metadataList);
        }
    }

    /**
     * Starts the call screen from any context. createIntent adds NEW_TASK, which a non-activity
     * context needs, and CLEAR_TOP, which removes activities above an existing CallActivity in its
     * task.
     */
    static public void start2(Context context) {
        context.startActivity(createIntent(context));
    }
    static public @NonNull Intent createIntent(Context context) {
        Intent intent = new Intent(context,CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /*
     * Timer
     */
    private void showControlsTemporarily() {
        // Does nothing before initViews or after onDestroy. The controls are shown and, unless the
        // call is idle, hidden again after the configured timeout; while the call is idle they
        // stay up with no timer.
        if (systemUiHelper == null) return;
        systemUiHelper.show();
        if (isCallIdle(call,session)) {
            return;
        }
        final Resources r = getResources();
        systemUiHelper.delayHide(r.getInteger(R.integer.universal_call_button_bar_timeout_millis));
    }
    private void toggleControlsVisibility() {
        if (systemUiHelper == null) return;
        if (systemUiHelper.isShowing()) {
            systemUiHelper.hide();
        }
        else {
            showControlsTemporarily();
        }
    }

    /*
     * Refresh Call Views
     */
    private void refreshCallViews() {
        // Skipped while DESCENDING. Thumbnails are arranged first, then producers and consumers
        // are rebound from the current call state, and finally the bars and status icons are
        // updated to match.
        if (activityPhase == ActivityPhase.DESCENDING) return;
        ThumbnailOrder.arrange(session,call,rootLayout,consumerView,thumbnailContainer,producerWrapper);
        updateVideoProducers();
        updateParticipantViews();
        updateScreenshareConsumer();
        updateScreenshareProducers();
        refreshCallBars();
        updateStatusIcons();
    }

    private void updateStatusIcons() {
        // The screencasting icon shows only when the call is active and the overlay screencast in
        // SCREEN mode is its only media. The no-media icon shows only when the call is active with
        // no video or screenshare in either direction.
        final boolean active = call.status() == Call.Status.ACTIVE;
        VideoModule video = call.video();
        ScreenshareModule screenshare = call.screenshare();
        boolean idle = !video.isSending() && !video.isReceiving() && !screenshare.isReceiving() && screenshare.isSending()
                && (screenshare.producer() instanceof ScreenshareOverlayProducer)
                && session.parameters.screenshareProducerMode == ShareContentType.SCREEN;
        boolean screencasting = active && idle;
        boolean noMedia = !video.isSending() && !video.isReceiving() && !screenshare.isReceiving() && !screenshare.isSending();
        noMedia = active && noMedia;
        setIconVisibility(screencastStatusIcon,screencasting ? View.VISIBLE : View.GONE);
        setIconVisibility(noMediaStatusIcon,noMedia ? View.VISIBLE : View.GONE);
    }

    private static void setIconVisibility(@NonNull ImageView view, int visibility) {
        // When the visibility is unchanged nothing happens, so repeated refreshes do not restart
        // the fade.
        if (view.getVisibility() == visibility) return;
        Drawable drawable = view.getDrawable();
        Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        if (visibility == View.VISIBLE) {
            // Fades in after a 500 ms delay and starts an animated drawable while the icon is
            // visible. Hiding is immediate and stops the animation.
            view.setAlpha(0F);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1F)
                    .setStartDelay(500)
                    .start()
            ;
            if (animatable != null && !animatable.isRunning()) {
                animatable.start();
            }
        }
        else {
            view.setVisibility(View.GONE);
            if (animatable != null && animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Returns true when it has finished or restarted the activity; callers must then return at
     * once.
     */
    private boolean checkStalledCall() {
        if (isCallUnavailable(Rtcc.instance().call().get())) {
            /*
             * If there is no current call underneath,
             * the CallActivity is no longer useful,
             * remove its back stack and finish.
             */
            log.w("CallActivity started while no active call, finish()");
            finishCallTask();
            return true;
        }
        // The current call is usable but the one this instance holds is not, so the activity is
        // rebuilt around the new call. It uses recreate on Nougat and later; otherwise it finishes
        // the task and starts a fresh instance.
        if (isCallUnavailable(call)) {
            log.w("CallActivity started with stalled call reference, recreate()");
            if (Utils.hasNougat()) recreate();
            else {
                finishCallTask();
                CallActivity.start2(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the call screen's task: finishAndRemoveTask from Lollipop on, which also removes the
     * task from recents; finishAffinity from Jelly Bean; plain finish before that.
     */
    private void finishCallTask() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        }
        else {
            finish();
        }
    }

    private void initViews(Bundle state) {
        CallActivity activity = this;
        // The screen stays on for as long as the call screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.universal_activity_call);
        final ViewConfiguration vc = ViewConfiguration.get(this);
        this.touchSlop = vc.getScaledTouchSlop();
        this.rootLayout = (FrameLayout) findViewById(android.R.id.content);
        screencastStatusIcon = (ImageView) findViewById(R.id.universal_call_status_screencasting);
        noMediaStatusIcon = (ImageView) findViewById(R.id.universal_call_status_no_media);
        playerBar = (VideoPlayerBar) findViewById(R.id.universal_video_player_bar);
        // Low profile is used before KitKat. From KitKat on, touchscreen devices go immersive and
        // others only hide the status bar.
        int visibilityLevel = SystemUiHelper.LEVEL_LOW_PROFILE;
        if (Utils.hasKitKat()) {
            visibilityLevel = hasTouchscreen ? SystemUiHelper.LEVEL_IMMERSIVE : SystemUiHelper.LEVEL_HIDE_STATUS_BAR;
        }
        systemUiHelper = new SystemUiHelper(this, visibilityLevel, 0, activity);
        final VideoViewConfig config = new VideoViewConfig(this, Utils.hasKitKat(), Utils.hasKitKat());
        boolean onScreenDisplayEnabled = Boolean.TRUE.equals(Universal.settings().onScreenDisplay().get());

        consumerView = (MyVideoConsumerView) findViewById(R.id.universal_consumer_view);
        consumerView.configure(dataChannel, systemUiHelper, config, session, playerBar, remoteState);
        consumerView.setDebugEnabled(onScreenDisplayEnabled);
        consumerView.setFilterBitmap(true);

        thumbnailContainer = (MyVideoConsumerThumbnailContainer) findViewById(R.id.universal_video_consumer_thumbnail_container);
        boolean conference = call.isConference();
        // Thumbnails are configured only for conference calls, and updateParticipantViews touches
        // the container only in that case.
        if (conference) {
            thumbnailContainer.configure(systemUiHelper, config, playerBar, session);
        }

        cameraView = (MyVideoProducerCameraView) findViewById(R.id.universal_video_producer_camera);
        cameraView.setOnCameraCallback(this);
        cameraView.setDebugEnabled(onScreenDisplayEnabled);

        uvcPreview = (UvcPreview) findViewById(R.id.universal_video_producer_uvc);
        uvcPreview.setDebugEnabled(onScreenDisplayEnabled);

        playerView = (MyVideoProducerPlayerView) findViewById(R.id.universal_video_producer_player);
        playerView.setOnPlayerCallback(this);
        playerView.setDebugEnabled(onScreenDisplayEnabled);
        // Restores the player state that onSaveInstanceState stored in callParameters.
        playerView.restore(callParameters.videoPlayer);
        playerView.setVideoPlayerBar(playerBar);
        playerBar.setCallback(this);

        producerWrapper = (MyVideoProducerWrapper) findViewById(R.id.universal_video_producer_wrapper);
        producerWrapper.configure(call,dataChannel,systemUiHelper,config,session, playerBar);

        screenshareConsumerView = (MyScreenshareConsumerView) findViewById(R.id.universal_screenshare_consumer_view);
        screenshareConsumerView.setDebugEnabled(onScreenDisplayEnabled);
        screenshareConsumerView.setFilterBitmap(true);

        screenshareImageProducer = (MyScreenshareProducerImageView) findViewById(R.id.universal_screenshare_producer_imageview);
        screenshareImageProducer.configure(session);
        screenshareImageProducer.setDebugEnabled(onScreenDisplayEnabled);
        screenshareImageProducer.restore(session);

        screenshareWebProducer = (MyScreenshareProducerWebView) findViewById(R.id.universal_screenshare_producer_webview);
        screenshareWebProducer.configure(session);
        screenshareWebProducer.setProgressBar(findViewById(R.id.universal_screenshare_producer_webview_progress));
        screenshareWebProducer.setDebugEnabled(onScreenDisplayEnabled);
        // The web producer restores from the saved bundle, which is null on a first start.
        screenshareWebProducer.restore(state);

        localButtonBar = (CallButtonBar) findViewById(R.id.universal_call_local_bar);
        localButtonBar.build(session,false);
        localButtonBar.setOnCallButtonClickListener(this);

        remoteButtonBar = (CallButtonBar) findViewById(R.id.universal_call_bar_remote);
        remoteButtonBar.build(session,true);
        remoteButtonBar.setOnCallButtonClickListener(this);
        Session.Role role = session.config.role();
        if (role == Session.Role.HOST) {
            remoteButtonBar.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Fills the list from the bottom, so new messages appear at the bottom edge.
        llm.setStackFromEnd(true);

        messagesAdapter = new MessageAdapter2(session);
        messagesAdapter.setQuickActionListener(this);
        messagesAdapter.setClickListener(this);
        messagesAdapter.setLongClickListener(this);

        overlayMessagesView = findViewById(R.id.universal_overlay_messages);
        overlayMessagesView.setLayoutManager(llm);
        overlayMessagesView.setAdapter(messagesAdapter);
        overlayMessagesView.addItemDecoration(new MessageItemDecoration());
        SwipeToDismissCallback.attachTo(overlayMessagesView,messagesAdapter);
        com.lanmezo.universal.internal.view.ViewUtils.addPaddingTakenByFitSystemWindows(findViewById(R.id.universal_fitSystemWindows),overlayMessagesView);

        refreshCallBars();
        // Arranges the views once here; later arrangement happens in refreshCallViews.
        ThumbnailOrder.arrange(session,call,rootLayout,consumerView,thumbnailContainer,producerWrapper);
    }

    /**
     * Chooses one video source and binds it. A stored player URI wins. Otherwise the built-in
     * camera is used, unless a USB device is present and allowed; then the USB camera is used only
     * once its permission is granted, and no source is shown until then. A pending stop counts as
     * not sending, and when nothing is sent the producer is released and every producer view
     * hidden.
     */
    private void updateVideoProducers() {
        boolean stopping = callParameters.videoStopPending;
        VideoModule video = call.video();
        boolean sending = video.isSending() && !stopping;
        CallParameters.VideoPlayer playerParams = callParameters.videoPlayer;
        Uri uri = playerParams != null ? playerParams.uri : null;
        Device usb = DeviceManager.instance(this).getDevice();
        boolean usbCamera = false;
        boolean playerVideo = false;
        boolean standardCamera = false;
        if (uri != null) {
            playerVideo = true;
        }
        else if (usb == null || !callParameters.allowUsbCamera) {
            standardCamera = true;
        }
        else {
            usbCamera = usb.hasPermission();
            standardCamera = false;
        }
        if (!sending) {
            video.releaseProducer();
        }
        cameraView.setVisibility(sending && standardCamera ? View.VISIBLE : View.GONE);
        if (standardCamera && sending) {
            producerWrapper.setActiveProducer(cameraView);
            video.producer(cameraView);
        }
        uvcPreview.setVisibility(sending && usbCamera ? View.VISIBLE : View.GONE);
        if (usbCamera && sending) {
            // The USB producer comes from the current CallStep; without a CallStep nothing is
            // bound.
            Step step = getCurrentStep();
            if (step instanceof CallStep) {
                UvcProducer uvcProducer = ((CallStep)step).getUvcProducer();
                if (uvcProducer != null) {
                    uvcPreview.attachProducer(uvcProducer);
                    uvcProducer.setCameraCallback(this);
                }
                producerWrapper.setActiveProducer(uvcProducer);
                video.producer(uvcProducer);
                uvcPreview.startPreview();
            }
        }
        playerView.setVisibility(sending && playerVideo ? View.VISIBLE : View.GONE);
        if (playerVideo && sending) {
            producerWrapper.setActiveProducer(playerView);
            video.producer(playerView);
        }
        producerWrapper.setVisibility(sending ? View.VISIBLE : View.GONE);
        producerWrapper.updatePosition();
    }

    /**
     * In a conference the first participant goes to the main consumer view and the rest to
     * thumbnails. When isConferenceWithoutCamera is true, every participant becomes a thumbnail
     * and the main view stays hidden. For example, three participants with a camera give
     * participant 0 in the main view and a thumbnail count of 2. One-to-one calls bind the single
     * remote participant to the main view.
     */
    private void updateParticipantViews() {
        ConferenceModule conference = call.conference();
        boolean conferenceCall = call.isConference();
        boolean receiving = call.video().isReceiving();
        Participant[] participants = conference.participants();
        int conferenceSize = participants.length;
        boolean conferenceWithoutCamera = DeviceHelper.isConferenceWithoutCamera(session,call);
        int thumbnailCount = conferenceWithoutCamera ? conferenceSize : conferenceSize - 1;
        boolean displayConsumer = receiving && (conferenceCall && !conferenceWithoutCamera &&  conferenceSize > 0 || !conferenceCall);
        consumerView.setVisibility(displayConsumer ? View.VISIBLE : View.GONE);
        if (displayConsumer) {
            if (conferenceCall) {
                if (participants.length > 0) {
                    participants[0].videoConsumer(consumerView);
                }
            } else {
                Participant participant = call.participant();
                if (participant != null) {
                    participant.videoConsumer(consumerView);
                }
            }
        }
        consumerView.updatePosition();
        if (conferenceCall) {
            boolean displayThumbnails = thumbnailCount > 0 && call.video().isReceiving();
            thumbnailContainer.setVisibility(displayThumbnails ? View.VISIBLE : View.GONE);
            thumbnailContainer.setParticipants(participants, conferenceWithoutCamera);
            thumbnailContainer.updatePosition();
        }
    }

    /**
     * Binds the web or image producer according to the mode stored in callParameters, and hides
     * each of these views unless this device is sending a screenshare of that kind.
     */
    private void updateScreenshareProducers() {
        ScreenshareModule screenshare = call.screenshare();
        boolean sending = screenshare.isSending();
        ShareContentType producerType = callParameters.screenshareProducerMode;
        boolean webUrl = ShareContentType.isWeb(producerType);
        boolean stillPicture = ShareContentType.isImage(producerType);
        boolean screencast = ShareContentType.isScreen(producerType);
        boolean activeProducer;

        screenshareWebProducer.setVisibility(sending && webUrl ? View.VISIBLE : View.GONE);
        if (webUrl && sending) {
            screenshare.producer(screenshareWebProducer);
        }
        screenshareImageProducer.setVisibility(sending && stillPicture ? View.VISIBLE : View.GONE);
        if (stillPicture && sending) {
            screenshare.producer(screenshareImageProducer);
        }
        if (screencast && sending) {
            activeProducer = screenshare.producer() instanceof ScreenshareOverlayProducer;
        }
    }

    private void updateScreenshareConsumer() {
        boolean receiving = call.screenshare().isReceiving();
        screenshareConsumerView.setVisibility(receiving ? View.VISIBLE : View.GONE);
        if (receiving) {
            call.screenshare().consumer(screenshareConsumerView);
        }
    }

    /*
     * Getters
     */

    @Nullable
    private static Session currentCallSession() {
        // Null unless the scenario's current step is a CallStep.
        final Scenario scenario = Universal.scenario().get();
        if (scenario == null) return null;
        final Step step = scenario.step();
        if (step == null) return null;
        if (step instanceof CallStep) {
            return ((CallStep)step).session();
        }
        return null;
    }

    /**
     * True unless all of these hold: the scenario's current step is a CallStep with a session, the
     * SDK is neither IDLE nor DISCONNECTING, and the given call is non-null and not ENDED. It does
     * not compare the given call with the current one; checkStalledCall does that by calling it
     * twice.
     */
    private static boolean isCallUnavailable(Call call) {
        final Scenario scenario = Universal.scenario().get();
        if (scenario == null) return true;
        final Step step = scenario.step();
        if (step == null) return true;
        if (step instanceof CallStep) {
            Session session = ((CallStep)step).session();
            if (session == null) return true;
        }
        else {
            return true;
        }
        Rtcc.Status status = Rtcc.instance().status();
        return !(status != Rtcc.Status.DISCONNECTING && status != Rtcc.Status.IDLE
            && call != null && call.status() != Call.Status.ENDED);
    }

    /**
     * Idle means an active call with a session and no video in either direction, no received
     * screenshare, and either no sent screenshare or only the overlay screencast in SCREEN mode. A
     * null or inactive call, or a null session, is not idle, so the controls still auto-hide.
     */
    private static boolean isCallIdle(@Nullable Call call, @Nullable Session session) {
        if (call == null || call.status() != Call.Status.ACTIVE || session == null) return false;
        VideoModule video = call.video();
        ScreenshareModule screenshare = call.screenshare();
        if (video.isSending() || video.isReceiving()) return false;
        if (screenshare.isReceiving()) return false;
        if (screenshare.isSending()) {
            ScreenshareProducer screenshareProducer = screenshare.producer();
            return screenshareProducer instanceof ScreenshareOverlayProducer && session.parameters.screenshareProducerMode == ShareContentType.SCREEN;
        }
        return true;
    }

    private static @Nullable Step getCurrentStep() {
        return Universal.scenario().step();
    }

    @Override
    public void onDevicePermissionDenied(@NonNull Device device) {

    }

    @Override
    public void onDeviceAttached(@NonNull Device device) {
        // Asks for USB camera access through DeviceHelper, as onStart and video events do.
        Log.d("CallActivity", "onDeviceAttached() called with: device = [" + device + "]");
        DeviceHelper.requestUsbCameraIfNeeded(this, call, callParameters);
    }

    @Override
    public void onDevicePermissionGranted(@NonNull Device device) {
        Log.d("CallActivity", "onDevicePermissionGranted() called with: device = [" + device + "]");
        // Posted to the UI handler, so refreshCallViews runs on that handler's thread whatever
        // thread delivers the device callback. With permission granted, updateVideoProducers can
        // then choose the USB camera.
        Universal.uiHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshCallViews();
            }
        });
    }

    @Override
    public void onDeviceDetached(@NonNull Device device) {
        // Posted in the same way. Once the device manager no longer reports a device,
        // updateVideoProducers falls back to the built-in camera.
        Universal.uiHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshCallViews();
            }
        });

    }


    @Override
    @TargetApi(23)
    public void onPermissionResult2(boolean accepted) {
        // Result of OverlayPermissionDialog. Acceptance opens the system overlay-permission screen
        // for this package (request 400, handled by onOverlayPermissionReturned); refusal reports
        // SCREENCAST_DENY.
        if (accepted) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 400);
        }
        else {
            DataChannelAction.SCREENCAST_DENY.send(dataChannel);
        }
    }

    @Event
    public void onFloorEvent(FloorEvent event) {
        // Floor and participant changes affect only which participants sit in the main view and in
        // the thumbnails.
        updateParticipantViews();
    }

    @Event
    public void onParticipantEvent(ParticipantEvent event) {
        updateParticipantViews();
    }

    @Event
    public void onParticipantsEvent(ParticipantsEvent event) {
        updateParticipantViews();
    }

    @Event
    public void onRtccStatus(@NonNull Rtcc.Status status) {
        // IDLE or DISCONNECTING closes the call task unless the activity is already finishing. A
        // lost network shows the dialog, which onResume also shows while the status remains lost.
        switch (status) {
            case IDLE:
            case DISCONNECTING:
                if (!this.isFinishing()) {
                    finishCallTask();
                }
                break;
            case NETWORK_LOST:
                NetworkLostDialog.show(getSupportFragmentManager());
                break;
        }
    }
    /**
     * Called from onStop on Nougat and later, and from onPause before that. It stops message
     * auto-dismiss and unbinds this activity's views from the call.
     */
    private void releaseCallResources() {
        if (messagesAdapter != null) messagesAdapter.cancelAutoDismiss();
        releaseRemoteConsumers();
    }

    /**
     * Releases each consumer and producer only when it is a View inside this activity, as checked
     * by UiUtils.isViewChildOf, so bindings to other views are left in place. The next
     * refreshCallViews binds them again.
     */
    private void releaseRemoteConsumers() {
        if (call == null) return;
        ScreenshareModule screenshare = call.screenshare();
        ScreenshareConsumer screenshareConsumer = screenshare.consumer();
        if (screenshareConsumer instanceof View && UiUtils.isViewChildOf((View)screenshareConsumer,this)) {
            screenshare.releaseConsumer();
        }
        ScreenshareProducer screenshareProducer = screenshare.producer();
        if (screenshareProducer instanceof View && UiUtils.isViewChildOf((View)screenshareProducer,this)) {
            screenshare.releaseProducer();
        }

        if (call.isConference()) {
            Participant[] participants = call.conference().participants();
            for (Participant participant : participants) {
                releaseParticipantConsumer(participant);
            }
        }
        else {
            releaseParticipantConsumer(call.participant());
        }

        VideoModule video = call.video();
        VideoProducer producer = video.producer();
        if (producer instanceof View && UiUtils.isViewChildOf((View)producer,this)) {
            video.releaseProducer();
        }
    }

    private void releaseParticipantConsumer(@Nullable Participant participant) {
        if (participant == null) return;
        VideoConsumer consumer = participant.videoConsumer();
        if (consumer instanceof View && UiUtils.isViewChildOf((View)consumer,this)) {
            participant.releaseVideoConsumer();
        }
    }

    @Override
    public void onCameraStart() {
        // Camera state changes clear drawings on both sides and refresh the bars. Orientation
        // follows the sensor on start, resume and stop, and is locked while the camera is paused.
        eraseDrawingsAndNotify();
        refreshCallBars();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    @Override
    public void onCameraResume() {
        eraseDrawingsAndNotify();
        refreshCallBars();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    @Override
    public void onCameraPause() {
        // Locking keeps the orientation fixed while the camera is paused; onCameraResume releases
        // it.
        eraseDrawingsAndNotify();
        refreshCallBars();
        UiUtils.lockOrientation(this);
    }
    @Override
    public void onCameraStop() {
        eraseDrawingsAndNotify();
        refreshCallBars();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onReplyClick() {
        // Reply opens the full message dialog after clearing the overlay.
        messagesAdapter.dismissAll();
        MessagesDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onNegativeClick() {
        // Quick actions send a fixed localized reply through the message store and then clear the
        // overlay.
        messageManager.sendMessage(getString(R.string.universal_messages_quick_action_negative),session);
        messagesAdapter.dismissAll();
    }

    @Override
    public void onPositiveClick() {
        messageManager.sendMessage(getString(R.string.universal_messages_quick_action_positive),session);
        messagesAdapter.dismissAll();
    }

    @Override
    public void onDismissed() {
        DataChannelAction.CANCELLED_MEDIA.send(dataChannel);
    }

    @Override
    public boolean onMessageLongClick(@NonNull Message.Incoming message, @NonNull MessageAdapter2.MessageViewHolder viewHolder) {
        Context context = getApplicationContext();
        // Copies the message text to the clipboard, confirms with a toast and returns true to mark
        // the long click as handled.
        com.lanmezo.universal.util.Utils.copyToClipboard(context,message.getContent());
        Toast.makeText(context,R.string.universal_messages_copied_to_clipboard,Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onMessageClick(@NonNull Message.Incoming message, @NonNull MessageAdapter2.MessageViewHolder viewHolder) {
        messagesAdapter.dismissAll();
        MessagesDialogFragment.show(getSupportFragmentManager());
    }
}
