/*
 * Shows one row of call control buttons for either the local or the remote side and keeps their
 * state in step with an active call. build stores the session and its remote state, then inflates
 * the session's remote or local button list. Every button routes its clicks back here, and onClick
 * hands them to the listener with the side flag. update belongs after build and whenever call
 * state changes: it reads the audio, video, screenshare and recording modules plus the remote
 * state once, then sets each child's enabled and activated flags by type. show and hide fade the
 * bar, and dispatchDraw paints a side label.
 */
package com.lanmezo.universal.internal.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.model.GpsRequest;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.UiUtils;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashSet;

import net.midanex.sdk.AudioModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;

@Keep
public class CallButtonBar extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by show and hide; a factor of 1.5 makes the easing stronger than the default factor
     * of 1.
     */
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.5F);
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1.5F);

    @Keep public interface Listener {
        void onCallButtonClick(@NonNull CallButtonImageView source, @NonNull CallButton type, boolean remote);
    }

    @Nullable private Listener listener;
    private TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by build. It selects the button list, where the label is drawn, and whether update reads
     * the remote state or the local modules.
     */
    private boolean isRemote;
    private String localLabel;
    private String remoteLabel;
    @Nullable private Session session;
    /**
     * Taken from the session in build. While it is null, every remote flag in update evaluates to
     * false.
     */
    @Nullable private RemoteState remoteState;

    public CallButtonBar(Context context) {
        super(context);
        init();
    }

    public CallButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the layout editor preview fills the bar here; at runtime, buttons appear when build
        // is called. isRemote is still false, so VIDEO_SOURCE shows only if at least two cameras
        // are reported.
        if (isInEditMode()) {
            inflate(
                    CallButton.MICRO,
                    CallButton.AUDIO_SOURCE,
                    CallButton.VIDEO,
                    CallButton.VIDEO_PAUSE_RESUME,
                    CallButton.VIDEO_SOURCE,
                    CallButton.FLASH,
                    CallButton.SHARE_MEDIA,
                    CallButton.HANGUP);
        }
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(UiUtils.dp2px(14F, getResources()));
        localLabel = getContext().getString(R.string.universal_call_local_bar_label);
        remoteLabel = getContext().getString(R.string.universal_call_remote_bar_label);
    }

    public void build(@NonNull Session session, boolean remote) {
        this.session = session;
        this.remoteState = session.remoteState;
        this.isRemote = remote;
        setWillNotDraw(!remote);
        inflate(remote ? session.buttonsRemote() : session.buttonsLocal());
    }

    /**
     * The label is painted after the children so it lies over them, centred horizontally (a 600 px
     * wide canvas gives x = 300). The remote label's baseline sits one text height below the
     * bottom edge and the local label's baseline sits on the top edge, so both texts fall outside
     * the bar's own bounds.
     */
    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final int centerX = canvas.getWidth() / 2;
        final float labelH = labelPaint.descent() - labelPaint.ascent();
        if (isRemote) {
            if (!TextUtils.isEmpty(remoteLabel)) canvas.drawText(remoteLabel, centerX, canvas.getHeight() + labelH, labelPaint);
        }
        else {
            if (!TextUtils.isEmpty(localLabel)) canvas.drawText(localLabel, centerX, 0, labelPaint);
        }
    }

    /**
     * Linear scan that returns the first child of that type, or null when the type was not
     * inflated, such as a VIDEO_SOURCE left out for lack of cameras.
     */
    @Nullable public CallButtonImageView find(CallButton type) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof CallButtonImageView) {
                if (((CallButtonImageView)child).getType() == type) return (CallButtonImageView)child;
            }
        }
        return null;
    }

    public void hide() {
        // Fades out and only sets GONE when the animation ends, so the bar stops taking layout
        // space once it is invisible.
        animate().alpha(0F).setInterpolator(ACCELERATE_INTERPOLATOR).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationEnd(Animator animation) { setVisibility(GONE); }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override public void onAnimationStart(Animator animation) { }
        }).start();
    }

    /**
     * Returning false makes children show their pressed state at once instead of after the delay
     * used for scrolling containers.
     */
    @Override public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Replaces all children. Duplicates are dropped while first-seen order is kept, and null
     * entries, such as unparsed slots from CallButton.valuesOf, are skipped.
     */
    protected void inflate(@Nullable CallButton... callButtons) {
        removeAllViews();
        if (callButtons == null || callButtons.length == 0) return;
        final Context context = getContext();
        final EnumSet<CallButton> shareTypes = EnumSet.of(CallButton.SHARE_MEDIA,CallButton.SHARE_PHOTO,CallButton.SHARE_PICTURE,CallButton.SCREENCAST,CallButton.SNAPSHOT);
        boolean shareStopAdded = false;
        for (final CallButton type : new LinkedHashSet<>(Arrays.asList(callButtons))) {
            if (type == null) continue;
            CallButtonImageView v;
            // Before the first share-type button, one SHARE_STOP is inserted unless the list
            // already names SHARE_STOP: MICRO, SHARE_PHOTO, SCREENCAST, HANGUP becomes MICRO,
            // SHARE_STOP, SHARE_PHOTO, SCREENCAST, HANGUP.
            if (!shareStopAdded && shareTypes.contains(type) && !Arrays.asList(callButtons).contains(CallButton.SHARE_STOP)) {
                shareStopAdded = true;
                v = CallButton.SHARE_STOP.inflate(context, this);
                addView(v);
            }
            v = type.inflate(context, this);
            // A null view means the type declined to appear on this bar.
            if (v != null) addView(v);
        }
    }

    public boolean isRemote() {
        return this.isRemote;
    }

    @Override public void onClick(View v) {
        // The remote flag tells the listener which side was tapped, since the same types appear on
        // local and remote bars.
        if (!(v instanceof CallButtonImageView) || listener == null) return;
        final CallButtonImageView callImageView = (CallButtonImageView)v;
        listener.onCallButtonClick(callImageView, callImageView.getType(), isRemote);
    }

    public void setOnCallButtonClickListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Clearing the listener first stops a hide that is still running from setting GONE when
        // its animation ends. Visibility is set at once so the fade-in can be seen.
        animate().setListener(null).alpha(1F).setInterpolator(DECELERATE_INTERPOLATOR).start();
        setVisibility(VISIBLE);
    }

    public void update(@Nullable Call call) {
        // Only an active call updates the buttons; otherwise they keep their last state.
        if (call == null || call.status() != Call.Status.ACTIVE) return;
        final AudioModule audio = call.audio();
        final VideoModule video = call.video();
        final VideoProducer producer = video.producer();
        // The producer type decides which local controls apply. cameraViewProducer is null unless
        // the producer is a MyVideoProducerCameraView.
        final boolean isCameraProducer = producer instanceof MyVideoProducerCameraView;
        final boolean isUvcCameraViewProducer = producer instanceof UvcProducer;
        final boolean isPlayerViewProducer = producer instanceof MyVideoProducerPlayerView;
        final MyVideoProducerCameraView cameraViewProducer = isCameraProducer ? (MyVideoProducerCameraView) producer : null;
        final ScreenshareModule screenshare = call.screenshare();
        final RecordingModule recording = call.conference().recording();
        final boolean isConference = call.isConference();
        final boolean isLocalVideoReceiving = video.isReceiving();
        final boolean isLocalVideoSending = video.isSending();
        final boolean isLocalShareReceiving = screenshare.isReceiving();
        final boolean isLocalShareSending = screenshare.isSending();
        final boolean isLocalRecording = recording.isRecording();
        final boolean isRemoteStateNotNull = remoteState != null;
        final boolean isRemoteMicroMuted = isRemoteStateNotNull && remoteState.isMuted();
        final boolean isRemoteCameraEnabled = isRemoteStateNotNull && remoteState.isCameraEnabled();
        final boolean isRemoteCameraPaused = isRemoteStateNotNull && remoteState.isCameraPaused();
        final boolean isRemoteFlashAvailable = isRemoteStateNotNull && remoteState.isFlashAvailable();
        final boolean isRemoteFlashEnabled = isRemoteStateNotNull && remoteState.isFlashEnabled();
        final boolean isRemotePlayerEnabled = isRemoteStateNotNull && remoteState.isPlayerEnabled();
        final boolean isRemotePlayerPaused = isRemoteStateNotNull && remoteState.isPlayerPaused();
        // A local share is either a screenshare being sent or video sent from a player producer.
        // The remote side mirrors this with a received screenshare or with received video while
        // the remote player is on.
        final boolean isLocalShare = isLocalShareSending || (isLocalVideoSending && isPlayerViewProducer); // LOCAL PLAYER SHARE
        final boolean isRemoteShare = isLocalShareReceiving || (isLocalVideoReceiving && isRemotePlayerEnabled); // REMOTE PLAYER SHARE
        // isMedia blocks starting another share while one runs in either direction.
        // isMultimediaActive is true when any video or screenshare flows either way.
        final boolean isMedia = isRemoteShare || isLocalShare;
        final boolean isMultimediaActive = isLocalVideoReceiving || isLocalVideoSending || isLocalShareReceiving || isLocalShareSending;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (!(child instanceof CallButtonImageView)) continue;
            final CallButtonImageView button = (CallButtonImageView) child;
            final CallButton type = button.getType();
            switch (type) {
                case MICRO:
                    // Activated means not muted. The local state is refreshed only once audio has
                    // started; before that, the activated flag keeps its previous value.
                    if (isRemote) button.setActivated(!isRemoteMicroMuted);
                    else if (audio.isStarted()) button.setActivated(!audio.isRecorderMuted());
                    button.setEnabled(true);
                    break;
                case VIDEO: // Video sending remote state
                    button.setActivated(isRemote ? isRemoteCameraEnabled : isLocalVideoSending);
                    // Locally the toggle is disabled while a player view is the producer, which
                    // counts as a local share.
                    button.setEnabled((isRemote || !isPlayerViewProducer));
                    break;
                case VIDEO_SOURCE:
                    button.setEnabled(isRemote ? isRemoteCameraEnabled : isLocalVideoSending && isCameraProducer);
                    break;
                case AUDIO_SOURCE: // Audio source: speaker or headset
                    // Image level 0 selects the headset icon and 1 any other route. Only the local
                    // bar enables it.
                    button.setImageLevel(audio.route() == AudioModule.AudioRoute.HEADSET ? 0 : 1);
                    button.setEnabled(!isRemote);
                    break;
                case VIDEO_PAUSE_RESUME:
                    if (isRemote) { // Remote camera pause / resume
                        button.setActivated(isRemoteCameraPaused);
                        button.setEnabled(isRemoteCameraEnabled);
                    }
                    else {
                        final boolean isCameraAttached = isCameraProducer || isUvcCameraViewProducer;
                        // Paused is read only from camera producers that are also
                        // ViewVideoProducer instances; any other producer shows as not paused.
                        final boolean paused = isCameraAttached && producer instanceof ViewVideoProducer && ((ViewVideoProducer)producer).isPaused();
                        button.setActivated(paused);
                        button.setEnabled(isCameraAttached && isLocalVideoSending);
                    }
                    break;
                case SHARE_MEDIA: // Share photo, picture, screencast
                    // Disabled while any share runs in either direction. The remote bar is
                    // activated while a screenshare is received, the local bar while one is sent.
                    button.setEnabled(!isMedia);
                    if (isRemote) button.setActivated(isLocalShareReceiving);
                    else button.setActivated(isLocalShareSending);
                    break;
                case FLASH:
                    if (isRemote) {
                        button.setActivated(isRemoteFlashEnabled);
                        button.setEnabled(isRemoteFlashAvailable && !isRemoteCameraPaused);
                    }
                    else {
                        // cameraViewProducer is dereferenced only after isCameraProducer is true,
                        // so short-circuiting keeps these calls off null.
                        button.setEnabled(isCameraProducer && cameraViewProducer.isFlashAvailable() && !cameraViewProducer.isPaused());
                        button.setActivated(isCameraProducer && cameraViewProducer.isFlashEnabled());
                    }
                    break;
                case ERASE:
                    // Erasing needs a screenshare in either direction, a paused local view
                    // producer, or, for a host, a remote camera or player that is both enabled and
                    // paused. For example, a host whose remote camera is on and paused gets an
                    // enabled button even with no share running.
                    final boolean isErasable = isLocalShareSending || isLocalShareReceiving || (producer instanceof ViewVideoProducer && ((ViewVideoProducer)producer).isPaused()) || (session != null && session.config.role() == Session.Role.HOST && ((isRemoteCameraEnabled && isRemoteCameraPaused) || (isRemotePlayerEnabled && isRemotePlayerPaused)));
                    button.setEnabled(isErasable);
                    break;
                case SHARE_STOP:
                    // Always drawn activated, and enabled only while a share runs in this bar's
                    // direction (see isLocalShare and isRemoteShare).
                    button.setActivated(true);
                    if (isRemote) button.setEnabled(isRemoteShare);
                    else button.setEnabled(isLocalShare);
                    break;
                case RECORDING_PAUSE_RESUME:
                    button.setActivated(isConference && isLocalRecording);
                    // Needs a conference whose recording has started and not stopped; the button
                    // is activated while recording.
                    button.setEnabled(isConference && !recording.isStopped() && recording.isStarted());
                    break;
                case SHARE_PHOTO:
                case SHARE_PICTURE:
                    button.setEnabled(!isMedia);
                    break;
                case GEOLOCATION:
                    button.setEnabled(isRemote);
                    // Only the remote bar enables it, and it is activated while the remote state's
                    // GPS request is in progress.
                    final GpsRequest gpsRequest = isRemoteStateNotNull ? remoteState.getGpsRequest() : null;
                    button.setActivated(isRemote && gpsRequest != null && gpsRequest.isRequesting());
                    break;
                case SAVE_MEDIA:
                    button.setEnabled(isMultimediaActive);
                    break;
                case SNAPSHOT:
                    // Order matters. The snapshot is first refused on the remote bar while the
                    // local side sends a screenshare, and on the local bar while it receives one.
                    // After that, the remote bar needs received video with neither remote camera
                    // nor player paused, and the local bar needs sent video from an unpaused view
                    // producer.
                    if (isRemote && isLocalShareSending) button.setEnabled(false);
                    else if (!isRemote && isLocalShareReceiving) button.setEnabled(false);
                    else if (isRemote) button.setEnabled(isLocalVideoReceiving && !isRemoteCameraPaused && !isRemotePlayerPaused); // REMOTE CAMERA SNAPSHOT
                    else button.setEnabled(isLocalVideoSending && producer instanceof ViewVideoProducer && !((ViewVideoProducer) producer).isPaused()); // LOCAL SNAPSHOT
                    break;
                case SCREENCAST:
                    button.setEnabled(!isMedia);
                    break;
                case MESSAGES:
                    button.setEnabled(true);
                    break;
                case HANGUP:
                    button.setEnabled(true);
                    break;
                // Reached only by a constant with no case above, which is left enabled.
                default: button.setEnabled(true);
            }
        }
    }
}
