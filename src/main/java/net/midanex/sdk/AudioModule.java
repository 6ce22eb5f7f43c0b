package net.midanex.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.call.AudioEvent;
import net.midanex.sdk.event.call.AudioRouteEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Permission;

/**
 * Audio Module
 * <br>
 * Handles audio stream and route
 * <p>
 * Requires permissions RECORD_AUDIO and MODIFY_AUDIO_SETTINGS.
 * Bluetooth headsets are handled only when BLUETOOTH permission is granted.
 *
 * @see AudioManager
 */
public class AudioModule {
    private static final Logger log = Logger.get(Logger.Internal.AUDIO);

    /**
     * Permissions required to use this module: RECORD_AUDIO and MODIFY_AUDIO_SETTINGS
     */
    @NonNull
    private static final Permission[] PERMISSIONS = {Permission.RECORD_AUDIO, Permission.MODIFY_AUDIO_SETTINGS};

    /**
     * Audio player and/or recorder state
     */
    private boolean isPlayerMuted, isRecorderMuted;
    /**
     * Module state: {@code true} if started with {@link #onStart()} method, {@code false} otherwise
     */
    private boolean isStarted;
    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Call call;
    @NonNull
    private final Native nativeInterface;
    @NonNull
    private final AudioManager audioManager;
    @NonNull
    private final AudioHandler audioHandler;
    /**
     * Custom receiver for Wired Headset broadcast messages
     */
    @NonNull
    private final WiredHeadsetReceiver wiredHeadsetReceiver;
    /**
     * Custom receiver for Bluetooth Headset broadcast message
     */
    @NonNull
    private final BluetoothReceiver bluetoothReceiver;
    @NonNull
    private AudioRoute route;
    /**
     * Written by onStart/onStop on the caller's thread and by AudioHandler on its own thread.
     */
    @NonNull
    private volatile State state;
    private boolean isBluetoothStarted;
    /**
     * These flags keep registerReceiver and unregisterReceiver paired across repeated START_AUDIO
     * and STOP_AUDIO messages. Unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean isWiredHeadsetReceiverRegistered;
    private boolean isBluetoothReceiverRegistered;
    /**
     * Set by Bluetooth headset broadcasts. It lets updateAudioState() start SCO on HEADSET even
     * with no A2DP device listed.
     */
    private boolean isBluetoothHeadset;
    /**
     * Desired values of the player and recorder states when audio focus is restored after loss
     */
    @Nullable
    private Boolean restoreRecorderState, restorePlayerState;
    /**
     * True, when audio focus could not be obtained and it should be requested again on the next focus gain.
     */
    private boolean audioFocusRequiredAgain;
    /**
     * Audio Focus request used on API 26 and above
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * This module is no longer usable if {@code true}, set by {@link #teardown()} method
     */
    private volatile boolean isTeardown;

    /**
     * Audio frequency passed to the native layer on start
     */
    private volatile int frequency;

    /**
     * Audio frame length passed to the native layer on start
     */
    private volatile int frameLength;

    AudioModule(@NonNull Rtcc rtcc, @NonNull Call call, @NonNull Native nativeInterface) {
        wiredHeadsetReceiver = new WiredHeadsetReceiver();
        bluetoothReceiver = new BluetoothReceiver();
        route = AudioRoute.SPEAKER;
        state = State.STOPPED;
        this.rtcc = rtcc;
        this.call = call;
        this.nativeInterface = nativeInterface;

        Context context = rtcc.context();
        // Permissions are enforced before any system service is touched.
        Preconditions.enforcePermissions(log, context, AudioModule.class.getSimpleName(), PERMISSIONS);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        route = fetchAudioRoute(audioManager);
        // The initial route follows the connected devices. For example, a wired headset at
        // construction gives HEADSET with speakerphone off.
        setSpeakerphoneOnSafe(audioManager, route == AudioRoute.SPEAKER);

        // HandlerThread.getLooper() waits for the running thread's looper, so start() must come
        // before AudioHandler is built.
        HandlerThread handlerThread = new HandlerThread("AudioModuleHandlerThread");
        handlerThread.start();
        audioHandler = new AudioHandler(handlerThread);
    }

    /**
     * Audio focus granted, restore desired player and recorder state if so required
     * This method is also called on {@link PhoneStateListener#onCallStateChanged(int, String)}
     * with {@link TelephonyManager#CALL_STATE_IDLE} state after a 2 seconds delay.
     *
     * @see #applyAudioFocusLoss()
     */
    private void applyAudioFocusGain() {
        log.d("applyAudioFocusGain(audioFocusRequiredAgain=%b)", audioFocusRequiredAgain);
        // When focus must be requested again, requestAudioFocus() sets the mode itself on a grant,
        // so the mode is forced here only when no new request is pending.
        if (!audioFocusRequiredAgain && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        if (audioFocusRequiredAgain) {
            requestAudioFocus(rtcc.context());
        } else {
            restorePlayerAndRecorderState();
        }
    }

    /**
     * Audio focus lost, mute player and recorder and remember to unmute them when focus is gained again.
     * This method is also called on {@link PhoneStateListener#onCallStateChanged(int, String)}
     * with {@link TelephonyManager#CALL_STATE_OFFHOOK} state.
     *
     * @see #applyAudioFocusGain()
     */
    private void applyAudioFocusLoss() {
        log.d("applyAudioFocusLoss()");

        // The null check keeps the first saved value across repeated losses. A side that is
        // already muted is left alone and so stays muted when focus returns. A saved false means
        // unmute on gain. isRecorderMuted and isPlayerMuted reflect only messages the handler has
        // already processed.
        if (restoreRecorderState == null && !isRecorderMuted) {
            restoreRecorderState = false;
            muteRecorder(true);
        }
        if (restorePlayerState == null && !isPlayerMuted) {
            restorePlayerState = false;
            mutePlayer(true);
        }
    }

    /**
     * Ensure this module is not reusable after {@link #teardown()} method was invoked
     *
     * @return {@code true} if not teardown, {@code false} otherwise
     * @see #teardown()
     */
    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("AudioModule must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * Fetch current audio route based on audio manager states
     *
     * @param audioManager Audio Manager
     * @return {@link AudioRoute#HEADSET} if wired headset is connected
     * or bluetooth sco or media is connected,
     * {@link AudioRoute#SPEAKER} otherwise
     */
    @NonNull
    private static AudioRoute fetchAudioRoute(@NonNull AudioManager audioManager) {
        // Any wired, A2DP or SCO device counts as a headset.
        boolean hasHeadset =
                audioManager.isWiredHeadsetOn()
                        || isBluetoothA2dpOn(audioManager)
                        || audioManager.isBluetoothScoOn();

        return hasHeadset ? AudioRoute.HEADSET : AudioRoute.SPEAKER;
    }

    /**
     * Resolve abandon audio focus result
     *
     * @return {@link AudioManager#AUDIOFOCUS_REQUEST_GRANTED} on success
     */
    private int getAbandonAudioFocusResult() {
        // On O and above, the same AudioFocusRequest built in getRequestAudioFocusResult() is
        // passed, because that object identifies the request being abandoned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            return audioManager.abandonAudioFocus(audioHandler);
        }
    }

    /**
     * Resolve request audio focus result
     *
     * @return {@link AudioManager#AUDIOFOCUS_REQUEST_GRANTED} on success
     */
    private int getRequestAudioFocusResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once and reused, so abandon and every later request refer to the same object.
            if (audioFocusRequest == null) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(audioHandler).build();
            }

            return audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            return audioManager.requestAudioFocus(audioHandler, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private static boolean isBluetoothA2dpOn(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return audioManager.isBluetoothA2dpOn();
        }

        // On O and above, all input and output devices are scanned for the A2DP type.
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        if (devices != null && devices.length > 0) {
            for (AudioDeviceInfo device : devices) {
                if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Request Audio Focus. In case of phone call or conference call current media playing
     * will be stopped and not restored until all disturbances are finished.
     */
    private void requestAudioFocus(Context context) {
        log.d("requestAudioFocus()");

        // The listener is stopped first, so it runs afterwards only if one of the branches below
        // starts it again.
        audioHandler.stopPhoneStateListener();
        boolean isFocusGranted;

        int focusState = getRequestAudioFocusResult();
        isFocusGranted = (focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // When the system refuses focus, the telephony call state decides, and idle counts as
        // granted. callState starts at CALL_STATE_IDLE, so a missing TelephonyManager also counts
        // as granted.
        if (!isFocusGranted) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            log.e("Unable to request Audio Focus");

            int callState = TelephonyManager.CALL_STATE_IDLE;
            if (tm != null) {
                callState = tm.getCallState();
            }

            log.w("Current call state: " + callStateToString(callState));
            isFocusGranted = (callState == TelephonyManager.CALL_STATE_IDLE);
        }

        if (isFocusGranted) {
            audioFocusRequiredAgain = false;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            restorePlayerAndRecorderState();

            // Below Lollipop the phone-state listener also runs after a grant, so a phone call
            // going off-hook still mutes through onCallStateChanged().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                audioHandler.startPhoneStateListener();
            }
        } else {
            // Refused during a phone call: mute now and listen for the return to idle. That return
            // calls applyAudioFocusGain() after a delay, and with audioFocusRequiredAgain set it
            // requests focus again.
            audioFocusRequiredAgain = true;
            applyAudioFocusLoss();
            audioHandler.startPhoneStateListener();
        }
    }

    /**
     * Apply the player and recorder states saved on audio focus loss,
     * then update the audio route state.
     */
    private void restorePlayerAndRecorderState() {
        log.d("restorePlayerAndRecorderState(restoreRecorderState=%s, restorePlayerState=%s)", String.valueOf(restoreRecorderState), String.valueOf(restorePlayerState));
        // Saved values are cleared after use so the next loss can record them again.
        if (restoreRecorderState != null) {
            muteRecorder(restoreRecorderState);
            restoreRecorderState = null;
        }
        if (restorePlayerState != null) {
            mutePlayer(restorePlayerState);
            restorePlayerState = null;
        }

        // Also reapplies speakerphone and Bluetooth for the current route.
        updateAudioState();
    }

    /**
     * Wrapper method for {@link AudioManager#setSpeakerphoneOn} ignoring any exception it throws.
     */
    private static void setSpeakerphoneOnSafe(AudioManager audioManager, boolean onOff) {
        // Any exception is swallowed, so the speakerphone state may then not match the route.
        try {
            audioManager.setSpeakerphoneOn(onOff);
        } catch (Exception ignored) {
        }
    }

    private static String callStateToString(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                return "IDLE";
            case TelephonyManager.CALL_STATE_RINGING:
                return "RINGING";
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return "OFFHOOK";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Change the current route, post an {@link AudioRouteEvent} if it changed,
     * and apply the audio state for the route.
     */
    private void updateAudioRoute(@NonNull AudioRoute route) {
        log.d("updateAudioRoute(%s -> %s)", this.route, route);
        // The event is posted only on an actual change, but the audio state is reapplied every
        // time. For example, route(HEADSET) while already on HEADSET sends START_BLUETOOTH again.
        if (this.route != route) {
            this.route = route;
            rtcc.bus().post(new AudioRouteEvent(call, route));
        }
        updateAudioState();
    }

    private void updateAudioState() {
        log.d("updateAudioState(route=%s)", route);
        // HEADSET turns the speaker off and starts SCO only for A2DP or a connected Bluetooth
        // headset. A wired headset alone leaves Bluetooth untouched. Any other route stops SCO.
        if (route == AudioRoute.HEADSET) {
            AudioModule.setSpeakerphoneOnSafe(audioManager, false);
            if (isBluetoothA2dpOn(audioManager) || isBluetoothHeadset) {
                audioHandler.sendEmptyMessage(AudioHandler.START_BLUETOOTH);
            }
        } else {
            AudioModule.setSpeakerphoneOnSafe(audioManager, route == AudioRoute.SPEAKER);
            audioHandler.sendEmptyMessage(AudioHandler.STOP_BLUETOOTH);
        }
    }

    /**
     * Determine if audio player is muted
     *
     * @return {@code true} if audio player is muted, otherwise {@code false}
     */
    public boolean isPlayerMuted() {
        return isPlayerMuted;
    }


    /**
     * Determine if audio recorder is muted
     *
     * @return {@code true} if audio recorder is muted, otherwise {@code false}
     */
    public boolean isRecorderMuted() {
        return isRecorderMuted;
    }

    /**
     * Determine if audio module is started
     *
     * @return {@code true} if audio module is started, otherwise {@code false}
     * @see #onStart()
     */
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Pause/Resume audio player
     *
     * @param mute {@code true} to mute audio player otherwise {@code false}
     */
    @SuppressWarnings("SameParameterValue")
    public void mutePlayer(boolean mute) {
        if (log.d()) {
            log.d("mutePlayer(%b)", mute);
        }
        if (!ensureNotTeardown()) {
            return;
        }
        // Applied asynchronously on the handler thread. isPlayerMuted and the AudioEvent change
        // only when the message is handled, so isPlayerMuted() may still return the old value
        // right after this call.
        audioHandler.sendEmptyMessage(mute ? AudioHandler.MUTE_PLAYER : AudioHandler.UNMUTE_PLAYER);
    }

    /**
     * Pause/Resume audio recorder
     *
     * @param mute {@code true} to mute audio recorder otherwise {@code false}
     */
    @SuppressWarnings("SameParameterValue")
    public void muteRecorder(boolean mute) {
        if (log.d()) {
            log.d("muteRecorder(%b)", mute);
        }
        if (!ensureNotTeardown()) {
            return;
        }
        // Asynchronous like mutePlayer(). isRecorderMuted changes only once the handler processes
        // the message.
        audioHandler.sendEmptyMessage(mute ? AudioHandler.MUTE_RECORDER : AudioHandler.UNMUTE_RECORDER);
    }

    /**
     * Start audio module. Starts the native audio, registers the headset receivers
     * and requests audio focus. The recorder is muted if audio is disabled in the call parameters.
     *
     * @see #onStop()
     */
    public void onStart() {
        log.d("onStart()");
        if (!ensureNotTeardown()) {
            return;
        }
        // Reflects the last request even while state is still moving between values.
        isStarted = true;
        switch (state) {
            case STARTED:
                log.i("AudioModule is already [started]");
                break;
            case STARTING:
                log.i("AudioModule is already [starting]");
                break;
            case STOPPED:
                // STOPPED moves to STARTING and then shares the STOPPING path. From STOPPING, the
                // handler's START_AUDIO removes a pending STOP_AUDIO, so the latest call wins.
                // STARTING and STARTED send nothing, so repeated onStart() calls queue no extra
                // work.
                state = State.STARTING;
                // fall through
            case STOPPING:
                // MUTE_RECORDER is queued ahead of START_AUDIO, so the native recorder is muted
                // before native start.
                if (!call.parameters().audio()) {
                    audioHandler.sendEmptyMessage(AudioHandler.MUTE_RECORDER);
                }
                audioHandler.sendEmptyMessage(AudioHandler.START_AUDIO);
                break;
        }
    }

    /**
     * Stop audio module. Stops the native audio, unregisters the headset receivers
     * and abandons audio focus.
     *
     * @see #onStart()
     */
    public void onStop() {
        log.d("onStop()");
        if (!ensureNotTeardown()) {
            return;
        }
        isStarted = false;
        switch (state) {
            case STARTED:
                // STARTED moves to STOPPING and then shares the STARTING path. From STARTING,
                // STOP_AUDIO removes a pending START_AUDIO, so a quick onStart()/onStop() pair
                // ends stopped.
                state = State.STOPPING;
                // fall through
            case STARTING:
                audioHandler.sendEmptyMessage(AudioHandler.STOP_AUDIO);
                break;
            case STOPPED:
                log.i("AudioModule is already [stopped]");
                break;
            case STOPPING:
                log.i("AudioModule is already [stopping]");
                break;
        }
    }

    /**
     * Get current audio route
     *
     * @return audio route
     * @see AudioRoute
     */
    @SuppressWarnings("WeakerAccess")
    public AudioRoute route() {
        return route;
    }

    /**
     * Get Rtcc instance
     *
     * @return Rtcc instance
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Set length of packet frame, passed to the native layer when audio starts.
     *
     * @param frameLength frame length
     * @see #onStart()
     */
    void setFrameLength(int frameLength) {
        // Read only when START_AUDIO is handled. A change while started takes effect on the next
        // start.
        this.frameLength = frameLength;
    }

    /**
     * Set audio frequency, passed to the native layer when audio starts.
     *
     * @param frequency audio frequency
     * @see #onStart()
     */
    void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Get state of the audio module
     *
     * @return state of the audio module
     * @see State
     */
    @NonNull
    public State state() {
        return state;
    }

    /**
     * The module is no longer usable after this call:
     * the handler thread is quit and mute states are reset.
     */
    void teardown() {
        // TEARDOWN is queued, so messages sent before it still run in order. Looper.quit() then
        // drops everything still queued, including delayed START_BLUETOOTH retries and the delayed
        // focus-gain runnable. Audio is not stopped here. isTeardown is set afterwards, so every
        // public mute and start/stop call becomes a no-op.
        audioHandler.sendEmptyMessage(AudioHandler.TEARDOWN);
        isTeardown = true;
        isRecorderMuted = false;
        isPlayerMuted = false;
        restoreRecorderState = null;
        restorePlayerState = null;
    }

    /**
     * Set audio route
     *
     * @param route one of predefined routes:
     *              {@link AudioRoute#SPEAKER},
     *              {@link AudioRoute#HEADSET}
     * @throws NullPointerException if {@code route} is {@code null}
     * @see AudioRoute
     */
    @SuppressWarnings("WeakerAccess")
    public void route(AudioRoute route) {
        if (log.d()) {
            log.d("route(%s)", route);
        }
        if (route == null) {
            throw RtccExceptions.newNullPointerException("[route] must not be null");
        }
        updateAudioRoute(route);
    }

    public enum AudioRoute {
        /**
         * Audio is routed through builtin speaker
         */
        SPEAKER,
        /**
         * Audio is routed through Bluetooth or Wired headset
         */
        HEADSET;

        /**
         * Find the next route from the {@link AudioRoute} values
         * where index of next route is computed with modulo operator.
         * <blockquote><pre>
         * {@code
         * AudioRoute route = AudioRoute.SPEAKER;
         * route = route.next(); // AudioRoute.HEADSET
         * route = route.next(); // AudioRoute.SPEAKER
         * }
         * </pre></blockquote>
         *
         * @return next audio route
         * @see #values()
         */
        @NonNull
        public AudioRoute next() {
            final AudioRoute[] routes = AudioRoute.values();
            // For example, HEADSET has ordinal 1, so (1 + 1) % 2 = 0 gives SPEAKER. Adding a value
            // changes the cycle.
            return routes[(ordinal() + 1) % routes.length];
        }
    }

    /**
     * State of audio module
     *
     * @see #onStart()
     * @see #onStop()
     */
    public enum State {
        /**
         * Audio module is starting
         */
        STARTING,
        /**
         * Audio module is started
         */
        STARTED,
        /**
         * Audio module is stopping
         */
        STOPPING,
        /**
         * Audio module is stopped
         */
        STOPPED
    }

    interface Native {
        /**
         * Native method that starts audio
         *
         * @param frequency audio frequency
         * @param frameLength packet frame length
         */
        void start(int frequency, int frameLength);

        /**
         * Native method that stops audio
         */
        void stop();

        /**
         * Native method that mutes recorder
         *
         * @param mute {@code true} to mute recorder, otherwise {@code false}
         */
        void muteRecorder(boolean mute);

        void mutePlayer(boolean mute);

        /**
         * Each method forwards directly to the matching Jni call.
         */
        Native JNI = new Native() {
            @Override
            public void start(int frequency, int frameLength) {
                Jni.nStartAudio(frequency, frameLength);
            }

            @Override
            public void stop() {
                Jni.nStopAudio();
            }

            @Override
            public void muteRecorder(boolean mute) {
                Jni.nMuteRecording(mute);
            }

            @Override
            public void mutePlayer(boolean mute) {
                Jni.nMutePlaying(mute);
            }
        };
    }

    private class WiredHeadsetReceiver extends BroadcastReceiver {
        @SuppressLint("InlinedApi")
        public final IntentFilter intentFilter;
        @NonNull
        private AudioRoute previousRoute;

        private WiredHeadsetReceiver() {
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering in START_AUDIO delivers
            // the current plug state at once.
            intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
            previousRoute = AudioRoute.SPEAKER;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // 0 means unplugged and 1 means plugged. A missing extra gives -1 and is ignored.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        log.i("Wired Headset is unplugged");
                        // Active Bluetooth keeps the route. An unplug then leaves previousRoute
                        // unchanged.
                        if (isBluetoothA2dpOn(audioManager) || audioManager.isBluetoothScoOn()) {
                            break;
                        }
                        if (route != previousRoute) {
                            updateAudioRoute(previousRoute);
                        }
                        break;
                    case 1:
                        log.i("Wired Headset is plugged");
                        // The route is remembered before the Bluetooth check, so an unplug returns
                        // to whatever route was in use at plug time.
                        previousRoute = route;
                        if (isBluetoothA2dpOn(audioManager) || audioManager.isBluetoothScoOn()) {
                            break;
                        }
                        if (route != AudioRoute.HEADSET) {
                            updateAudioRoute(AudioRoute.HEADSET);
                        }
                        break;
                }
            }
        }
    }

    private class BluetoothReceiver extends BroadcastReceiver {
        public final IntentFilter intentFilter;
        @NonNull
        private AudioRoute previousRoute;

        private BluetoothReceiver() {
            intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            previousRoute = AudioRoute.SPEAKER;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }

            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
            final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

            switch (action) {
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    switch (state) {
                        case BluetoothHeadset.STATE_CONNECTED:
                            log.i("Bluetooth Headset connected to: " + ((device == null) ? "" : (" device: " + device.toString())));
                            // previousRoute is taken before switching, so a disconnect restores
                            // the route in use before the connection. That happens only if the
                            // route is still HEADSET.
                            previousRoute = route;
                            isBluetoothHeadset = true;
                            updateAudioRoute(AudioRoute.HEADSET);
                            break;
                        case BluetoothHeadset.STATE_DISCONNECTED:
                            log.i("Bluetooth Headset disconnected from: " + ((device == null) ? "" : (" device: " + device.toString())));
                            isBluetoothHeadset = false;
                            if (route == AudioRoute.HEADSET) {
                                updateAudioRoute(previousRoute);
                            }
                            break;
                        default:
                            log.i("Bluetooth Headset connection state changed from " + prevState + " to " + state);
                            break;
                    }
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class AudioHandler extends Handler implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Sent to lazily create the phone state listener
         */
        static final int INIT_LISTENER = -1;
        /**
         * Sent to stop audio
         */
        static final int STOP_AUDIO = 0;
        /**
         * Sent to start audio
         */
        static final int START_AUDIO = 1;
        /**
         * Sent to mute audio recorder
         */
        static final int MUTE_RECORDER = 2;
        /**
         * Sent to un-mute audio recorder
         */
        static final int UNMUTE_RECORDER = 3;
        /**
         * Sent to mute audio player
         */
        static final int MUTE_PLAYER = 4;
        /**
         * Sent to un-mute audio player
         */
        static final int UNMUTE_PLAYER = 5;
        /**
         * Sent to stop bluetooth connection
         */
        static final int STOP_BLUETOOTH = 6;
        /**
         * Sent to start bluetooth connection
         */
        static final int START_BLUETOOTH = 7;
        /**
         * Sent to quit handler thread
         */
        static final int TEARDOWN = 8;
        /**
         * Upper bound on delayed START_BLUETOOTH retries.
         */
        private static final int MAX_BLUETOOTH_RETRY = 10;
        private int bluetoothRetry = 0;
        @Nullable
        private SimplePhoneStateListener phoneStateListener;
        @NonNull
        private final HandlerThread handlerThread;

        AudioHandler(@NonNull HandlerThread handlerThread) {
            super(handlerThread.getLooper());
            this.handlerThread = handlerThread;
            // INIT_LISTENER makes the PhoneStateListener get constructed on the handler thread.
            // PhoneStateListener() binds its callbacks to the looper of the constructing thread,
            // so call-state callbacks run on this thread as well.
            sendEmptyMessage(INIT_LISTENER);
        }

        private void createPhoneStateListener(@NonNull Context context) {
            if (phoneStateListener == null) {
                phoneStateListener = new SimplePhoneStateListener(context);
            }
        }

        private void startBluetooth(Context context) {
            log.d("startBluetooth()");
            if (!Permission.BLUETOOTH.isGranted(context)) {
                return;
            }

            if (isBluetoothStarted) {
                return;
            }

            //noinspection deprecation
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            // The flag records that SCO was requested, so stopBluetooth() balances it even if SCO
            // has not come up yet.
            isBluetoothStarted = true;
        }

        private void startPhoneStateListener() {
            if (phoneStateListener != null) {
                phoneStateListener.start();
            }
        }

        private void stopBluetooth(Context context) {
            log.d("stopBluetooth()");
            if (!Permission.BLUETOOTH.isGranted(context)) {
                return;
            }
            if (!isBluetoothStarted) {
                return;
            }
            audioManager.setBluetoothScoOn(false);
            //noinspection deprecation
            audioManager.stopBluetoothSco();
            isBluetoothStarted = false;
        }

        private void stopPhoneStateListener() {
            if (phoneStateListener != null) {
                phoneStateListener.stop();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message runs on this one handler thread, which serializes start, stop, mute
            // and Bluetooth work.
            Context context = rtcc.context();
            switch (msg.what) {
                case INIT_LISTENER:
                    createPhoneStateListener(context);
                    break;
                case STOP_AUDIO:
                    removeMessages(START_AUDIO);
                    state = State.STOPPING;

                    if (Permission.BLUETOOTH.isGranted(context)) {
                        if (isBluetoothReceiverRegistered) {
                            context.unregisterReceiver(bluetoothReceiver);
                            isBluetoothReceiverRegistered = false;
                        }

                        stopBluetooth(context);
                    }
                    if (isWiredHeadsetReceiverRegistered) {
                        context.unregisterReceiver(wiredHeadsetReceiver);
                        isWiredHeadsetReceiverRegistered = false;
                    }
                    stopPhoneStateListener();

                    // The mode is set back to normal before focus is abandoned. Mute flags are
                    // reset without posting an AudioEvent. audioFocusRequiredAgain is cleared so a
                    // late focus gain does not request focus again.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    int result = getAbandonAudioFocusResult();
                    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        AudioModule.log.e("Unable to abandon Audio Focus: " + result);
                    }

                    nativeInterface.stop();
                    state = State.STOPPED;
                    isRecorderMuted = false;
                    isPlayerMuted = false;
                    audioFocusRequiredAgain = false;
                    break;
                case START_AUDIO:
                    removeMessages(STOP_AUDIO);
                    // Receivers are registered before native start. requestAudioFocus() runs
                    // inline, but the mute and unmute messages it queues are handled only after
                    // this case returns, so after native start.
                    state = State.STARTING;

                    if (!isWiredHeadsetReceiverRegistered) {
                        context.registerReceiver(wiredHeadsetReceiver, wiredHeadsetReceiver.intentFilter);
                        isWiredHeadsetReceiverRegistered = true;
                    }
                    if (Permission.BLUETOOTH.isGranted(context) && !isBluetoothReceiverRegistered) {
                        context.registerReceiver(bluetoothReceiver, bluetoothReceiver.intentFilter);
                        isBluetoothReceiverRegistered = true;
                    }

                    nativeInterface.start(frequency, frameLength);
                    requestAudioFocus(context);

                    // On a grant, restorePlayerAndRecorderState() has already applied the audio
                    // state. This call covers the refused path.
                    state = State.STARTED;
                    updateAudioState();
                    break;
                case MUTE_RECORDER:
                    nativeInterface.muteRecorder(true);
                    isRecorderMuted = true;
                    rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
                    break;
                case MUTE_PLAYER:
                    nativeInterface.mutePlayer(true);
                    isPlayerMuted = true;
                    rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
                    break;
                case UNMUTE_RECORDER:
                    nativeInterface.muteRecorder(false);
                    isRecorderMuted = false;
                    rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
                    break;
                case UNMUTE_PLAYER:
                    nativeInterface.mutePlayer(false);
                    isPlayerMuted = false;
                    rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
                    break;
                case STOP_BLUETOOTH:
                    // START_BLUETOOTH and STOP_BLUETOOTH each remove the other's pending messages,
                    // so the last request wins.
                    removeMessages(START_BLUETOOTH);
                    stopBluetooth(context);
                    break;
                case START_BLUETOOTH:
                    removeMessages(STOP_BLUETOOTH);
                    log.d("startBluetoothSco() retry:" + bluetoothRetry);
                    startBluetooth(context);
                    // ++bluetoothRetry is evaluated only while SCO is still off. Since the counter
                    // is only ever incremented, at most 10 delayed retries, one second apart, are
                    // sent over this handler's life.
                    if (!audioManager.isBluetoothScoOn() && ++bluetoothRetry <= MAX_BLUETOOTH_RETRY) {
                        sendEmptyMessageDelayed(START_BLUETOOTH, 1000);
                    }
                    break;
                case TEARDOWN:
                    handlerThread.quit();
                    break;
            }
        }

        @Override
        public synchronized void onAudioFocusChange(final int state) {
            // Focus changes are handled on this handler's thread, with the other audio work.
            if (Looper.myLooper() != getLooper()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onAudioFocusChange(state);
                    }
                });
                return;
            }
            switch (state) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    log.d("onAudioFocusChange(AUDIOFOCUS_GAIN)");
                    applyAudioFocusGain();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    log.d("onAudioFocusChange(AUDIOFOCUS_LOSS)");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    log.d("onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    log.d("onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT)");
                    applyAudioFocusLoss();
                    break;
                default:
                    log.d("onAudioFocusChange(%d)", state);
            }
        }
    }

    private class SimplePhoneStateListener extends PhoneStateListener {
        /**
         * Delay between the return to idle and applying focus gain.
         */
        private static final int FOCUS_REQUEST_DELAY_MILLIS = 2000;
        @Nullable
        private final TelephonyManager manager;
        @NonNull
        private final Context context;
        private boolean isStarted;
        private int previousState = TelephonyManager.CALL_STATE_IDLE;

        SimplePhoneStateListener(@NonNull Context context) {
            this.context = context;
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        /**
         * Treats an off-hook call as audio focus loss and, after a delay,
         * the return to idle as audio focus gain.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AudioModule.log.d("onCallStateChanged(%s -> %s)",
                    callStateToString(previousState),
                    callStateToString(state));

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    applyAudioFocusLoss();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // A gain is applied only on a transition out of a call, and only 2000 ms later
                    // on audioHandler. Staying idle triggers nothing.
                    if (previousState != TelephonyManager.CALL_STATE_IDLE) {
                        audioHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyAudioFocusGain();
                            }
                        }, FOCUS_REQUEST_DELAY_MILLIS);
                    }
                    break;
            }
            previousState = state;
        }

        public void start() {
            // Without a TelephonyManager, call states are never observed.
            if (manager == null) {
                return;
            }

            if (!isStarted) {
                AudioModule.log.d("PhoneStateListener.listen()");
                // Below M, READ_PHONE_STATE is required. isStarted stays false, so a later start()
                // tries again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !Permission.READ_PHONE_STATE.isGranted(context)) {
                    AudioModule.log.w("Permission [" + Permission.READ_PHONE_STATE + "] is required to use PhoneStateListener");
                    return;
                }
                isStarted = true;
                manager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        public void stop() {
            if (manager == null) {
                return;
            }

            if (isStarted) {
                AudioModule.log.d("PhoneStateListener.unlisten()");
                manager.listen(this, PhoneStateListener.LISTEN_NONE);
                isStarted = false;
                // previousState is reset so a stale non-idle state cannot trigger a gain after the
                // next start().
                previousState = TelephonyManager.CALL_STATE_IDLE;
            }
        }
    }
}
