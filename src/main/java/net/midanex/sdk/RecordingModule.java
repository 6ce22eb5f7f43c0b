package net.midanex.sdk;

import androidx.annotation.NonNull;

import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Logger;

/**
 * Module that provides functionality related to recording individual calls.
 */
public class RecordingModule {

    @NonNull private static final Logger log = Logger.get(Logger.Internal.RECORDING);
    @NonNull private final Rtcc rtcc;
    @NonNull private final Call call;
    /**
     * Only start() goes through this interface. Bookmark, pause, resume and stop go through the
     * call's own native control.
     */
    @NonNull private final Native nativeInterface;
    private boolean isTeardown;
    /**
     * Changed only by handle() and teardown(). The control methods send a request and wait for the
     * native result to move the status.
     */
    private Status status = Status.UNDEFINED;

    RecordingModule(@NonNull final Rtcc rtcc, @NonNull final Call call, @NonNull final Native nativeInterface) {
        this.rtcc = rtcc;
        this.call = call;
        this.nativeInterface = nativeInterface;
    }

    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("RecordingModule must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * The checks run in this order: not torn down, Rtcc CONNECTED, call ACTIVE, and conference
     * admin. Any failure is logged and the action is skipped silently.
     */
    private boolean ensureReady() {
        if (!ensureNotTeardown()) return false;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return false;
        if (!Preconditions.enforceConferenceAdmin(log, call.conference())) return false;
        return true;
    }

    private boolean ensureStatus(final Status status) {
        if (this.status != status) {
            log.i("The [recording] must be [%s] but is [%s]", status, this.status);
            return false;
        }
        return true;
    }

    interface Native {

        Native JNI = new Native() {
            @Override
            public void start(@NonNull final String url, @NonNull final Mode mode) { Jni.nStartRecording(url, mode.value); }
        };

        void start(@NonNull String url, @NonNull Mode mode);
    }

    /**
     * Adds a bookmark at the current recording time. The recording must be running.
     */
    public void bookmark() {
        log.d("bookmark()");
        if (!ensureReady()) return;
        if (!ensureStatus(Status.RECORDING)) return;
        call.nativeInterface.control(Call.Control.BOOKMARK, call.id);
    }

    /**
     * Result codes not listed here are ignored and leave the status unchanged. Only the RECORDING
     * transition posts an event with true. Pause and stop both post false.
     */
    void handle(int result) {
        // Recording result codes reported by the native layer
        switch (result) {
            case 29088:
                status = Status.RECORDING;
                rtcc.bus.post(new RecordingEvent(call, true));
                break;
            case 29089:
                status = Status.PAUSED;
                rtcc.bus.post(new RecordingEvent(call, false));
                break;
            case 29104:
                status = Status.STOPPED;
                rtcc.bus.post(new RecordingEvent(call, false));
                break;
        }
    }

    /**
     * @return {@code true} if {@link #start(String)} was called and the recording is paused
     */
    public boolean isPaused() { return status == Status.PAUSED; }

    /**
     * @return {@code true} if {@link #start(String)} was called and the recording is running
     */
    public boolean isRecording() { return status == Status.RECORDING; }

    /**
     * @return {@code true} if {@link #start(String)} was called and the recording is started
     */
    public boolean isStarted() { return status == Status.RECORDING || status == Status.PAUSED; }

    /**
     * @return {@code true} if {@link #start(String)} was called and the recording is stopped
     */
    public boolean isStopped() { return status == Status.STOPPED; }

    /**
     * Pauses a recording in progress. The recording must be running.
     */
    public void pause() {
        log.d("pause()");
        if (!ensureReady()) return;
        if (!ensureStatus(Status.RECORDING)) return;
        call.nativeInterface.control(Call.Control.PAUSERECORD, call.id);
    }

    /**
     * Resumes a paused recording. The recording must be paused.
     */
    public void resume() {
        log.d("resume()");
        if (!ensureReady()) return;
        if (!ensureStatus(Status.PAUSED)) return;
        call.nativeInterface.control(Call.Control.RESUMERECORD, call.id);
    }

    /**
     * Gets the {@link Rtcc} instance that owns this {@link RecordingModule}
     * @return the {@link Rtcc} instance that owns this {@link RecordingModule}
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Starts recording audio and video to the given {@code url}.
     * @param url the url to record to
     * @see #start(String, Mode)
     */
    public void start(final String url) { start(url, Mode.AUDIO_AND_VIDEO); }

    /**
     * Stops a recording in progress or a paused recording.
     */
    public void stop() {
        log.d("stop()");
        if (!ensureReady()) return;
        // A stop is accepted from RECORDING or PAUSED. It is rejected from UNDEFINED and STOPPED.
        if (!ensureStatus(Status.RECORDING, Status.PAUSED)) return;
        call.nativeInterface.control(Call.Control.STOPRECORD, call.id);
    }

    /**
     * Resetting to UNDEFINED makes every is* query return false. isTeardown still blocks all
     * further actions, including start.
     */
    void teardown() {
        isTeardown = true;
        status = Status.UNDEFINED;
    }

    /**
     * Starts recording to the given {@code url} using the given {@code mode}.
     * <br>
     * A {@link RecordingEvent} is posted once the recording has started.
     * @param url {@link String} the url to record to
     * @param mode the recording mode
     */
    public void start(final String url, @NonNull final RecordingModule.Mode mode) {
        if (log.d()) log.d("start(%s, %s)", url, mode);
        // A null url throws before any readiness check, so it fails even when the call is not
        // ready.
        if (url == null) throw RtccExceptions.newNullPointerException("Recording [url] must not be null");
        if (!ensureReady()) return;
        // A start is accepted only from UNDEFINED. Once the status is STOPPED, this module cannot
        // start again.
        if (!ensureStatus(Status.UNDEFINED)) return;
        nativeInterface.start(url, mode);
    }

    private boolean ensureStatus(final Status status1, final Status status2) {
        if (this.status != status1 && this.status != status2) {
            log.i("The [recording] must be [%s] or [%s] but is [%s]", status1, status2, this.status);
            return false;
        }
        return true;
    }

    private enum Status {UNDEFINED, RECORDING, PAUSED, STOPPED}

    /**
     * Recording mode
     */
    public enum Mode {

        /**
         * Record audio only
         */
        AUDIO_ONLY(0b101),


        /**
         * Record audio and video
         */
        AUDIO_AND_VIDEO(0b111);

        private final int value;

        /**
         * The value is passed to the native start call as is.
         */
        Mode(final int value) {this.value = value;}
    }
}
