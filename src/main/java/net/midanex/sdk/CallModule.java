package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;

/**
 * Provides interface for call related functions.
 */
@SuppressWarnings("ConstantConditions")
public class CallModule {
    private static final Logger log = Logger.get(Logger.Internal.CALL);
    @Nullable
    Call call;
    @NonNull
    final Native nativeInterface;
    @NonNull
    private final Rtcc rtcc;

    CallModule(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * Checks run in order: null parameters throw, a missing user returns silently, then the user
     * type, connection and no-call checks log and return. SixDigits users call their own pin and
     * External users their own uid. The call is stored before the native request, whose result is
     * ignored.
     */
    private void _create(@Nullable final Call.Parameters parameters) {
        log.d("create(parameters=%s)", parameters);
        if (null == parameters) throw RtccExceptions.newNullPointerException("[parameters] must not be null");
        final User user = rtcc.user();
        if (null == user) return;
        if (!Preconditions.enforceUserType(log, user, User.SixDigits.class, User.External.class)) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceNoCall(log, rtcc)) return;
        if (user instanceof User.SixDigits) {
            final String pin = ((User.SixDigits) user).pin();
            this.call = new Call(rtcc, this, Call.Native.JNI, pin, Call.Type.CALL_OUTBOUND, parameters);
            nativeInterface.callSixDigits(pin);
        }
        else if (user instanceof User.External) {
            final String uid = ((User.External) user).uid();
            this.call = new Call(rtcc, this, Call.Native.JNI, uid, Call.Type.CALL_OUTBOUND, parameters);
            nativeInterface.call(uid);
        }
    }

    /**
     * Unlike create, no user type is checked. The call is stored as a conference host with the
     * fixed target "mirroring", and the native result is ignored.
     */
    private void _mirroring(@Nullable final Call.Parameters parameters) {
        log.d("mirroring(parameters=%s)", parameters);
        if (null == parameters) throw RtccExceptions.newNullPointerException("[parameters] must not be null");
        final User user = rtcc.user();
        if (null == user) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceNoCall(log, rtcc)) return;
        this.call = new Call(rtcc, this, Call.Native.JNI, "mirroring", Call.Type.CONFERENCE_HOST, parameters);
        nativeInterface.callMirroring();
    }

    /**
     * Creates a {@link Call} instance and performs a call with the registered {@link User.SixDigits} or
     * {@link User.External} user. This function needs an established {@code RTCC} connection and no active call.
     */
    public void create() {
        _create(new Call.Parameters());
    }

    /**
     * The current active {@link Call}.
     *
     * @return If the call is {@code null}, then there is no active call.
     */
    @Nullable
    public Call get() {
        return call;
    }

    /**
     * Routes native call events. A call id of -1 means the call is not yet bound, so the first
     * event binds it; events for another id are dropped.
     */
    void handle(int event, int id, int mid, String mpid) {
        Call call = this.call;
        if (null != call) {
            if (call.id == Call.UNDEFINED_ID) call.id = id;
            else if (call.id != id) {
                log.e("Wrong call id, expected [%d] but has [%d]", id, call.id);
                return;
            }
        }
        // With no current call, a created event builds a call from the event's id and mpid; any
        // other event is discarded.
        if (null == call) {
            // only a "created" event may start a new call
            if (event != Constants.Call.CREATED.value) {
                log.w("A [call] must exist");
                return;
            }
            this.call = call = new Call(rtcc, this, Call.Native.JNI, id, mpid);
        }
        // Event codes other than the three below are ignored after the id check.
        switch (event) {
            case 24832: // created
                call.created(id, mid, mpid);
                break;
            case 28928: // status update
                // recording statuses go to the recording module
                if (mid == Constants.CallStatus.RECORDING_STARTED.value || mid == Constants.CallStatus.RECORDING_PAUSED.value || mid == Constants.CallStatus.RECORDING_STOPPED.value) call.conferenceModule.recordingModule.handle(mid);
                else call.updateStatus(mid);
                break;
            case 29440: // SIP id update
                call.updateSipId(mpid);
                break;
        }
    }

    /**
     * The audio, pointer and profile handlers drop the event unless Preconditions.enforceCall
     * accepts the current call.
     */
    void handleAudio(final boolean started) {
        if (!Preconditions.enforceCall(log, call)) return;
        if (started) call.audioModule.onStart();
        else call.audioModule.onStop();
    }

    void handleAudioFrameLength(final int frameLength) {
        if (!Preconditions.enforceCall(log, call)) return;
        call.audioModule.setFrameLength(frameLength);
    }

    void handleAudioFrequency(final int frequency) {
        if (!Preconditions.enforceCall(log, call)) return;
        call.audioModule.setFrequency(frequency);
    }

    void handlePointer(final float x, final float y, final int action) {
        if (!Preconditions.enforceCall(log, call)) return;
        call.screenshareModule.handlePointer(x, y, action);
    }

    /**
     * Other event codes and directions are ignored. For both directions, receiving is updated
     * before sending.
     */
    void handleShareStartStop(final int event, final int direction) {
        if (!Preconditions.enforceCall(log, call)) return;
        if (event != Constants.Call.SHARE_STARTED.value && event != Constants.Call.SHARE_STOPPED.value) return;
        final boolean started = event == Constants.Call.SHARE_STARTED.value;
        switch (direction) {
            case 37377: { // send
                call.screenshareModule.updateSendingStatus(started);
                break;
            }
            case 37378: { // receive
                call.screenshareModule.updateReceivingStatus(started);
                break;
            }
            case 37379: { // both directions
                call.screenshareModule.updateReceivingStatus(started);
                call.screenshareModule.updateSendingStatus(started);
                break;
            }
        }
    }

    void handleVideoProfile(final int profile) {
        if (!Preconditions.enforceCall(log, call)) return;
        call.videoModule.updateProfile(profile);
    }

    /**
     * Unlike screen share, both directions go through a single updateStatus call on the video
     * module.
     */
    void handleVideoStartStop(final int event, final int direction) {
        if (!Preconditions.enforceCall(log, call)) return;
        if (event != Constants.Call.VIDEO_STARTED.value && event != Constants.Call.VIDEO_STOPPED.value) return;
        final boolean started = event == Constants.Call.VIDEO_STARTED.value;
        switch (direction) {
            case 37377: { // send
                call.videoModule.updateSendingStatus(started);
                break;
            }
            case 37378: { // receive
                call.videoModule.updateReceivingStatus(started);
                break;
            }
            case 37379: { // both directions
                call.videoModule.updateStatus(started);
                break;
            }
        }
    }

    /**
     * Creates a {@link Call} instance and performs a mirroring call.
     * This function needs an established {@code RTCC} connection and no active call.
     */
    public void mirroring() {
        _mirroring(new Call.Parameters());
    }

    /**
     * Drops the reference only; the call object itself is not notified.
     */
    void reset() {
        call = null;
    }

    /**
     * The root module.
     *
     * @return A non-null instance of the root module.
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Creates a {@link Call} instance and performs a call with the registered {@link User.SixDigits} or
     * {@link User.External} user. This function needs an established {@code RTCC} connection and no active call.
     *
     * @param parameters The parameters for this call.
     * @throws NullPointerException If the parameters supplied are null.
     */
    @SuppressWarnings("WeakerAccess")
    public void create(final Call.Parameters parameters) {
        _create(parameters);
    }

    /**
     * Creates a {@link Call} instance and performs a mirroring call.
     * This function needs an established {@code RTCC} connection and no active call.
     *
     * @param parameters The parameters for this mirroring call
     * @throws NullPointerException If the parameters supplied are null
     */
    @SuppressWarnings("WeakerAccess")
    public void mirroring(final Call.Parameters parameters) {
        _mirroring(parameters);
    }

    /**
     * Creates a call instance and performs a call to the target {@code uid}. This function needs an established
     * {@code RTCC} connection and no active call.
     *
     * @param uid The target to be called.
     * @throws NullPointerException If the uid supplied is null.
     */
    public void create(final String uid) {
        _create(uid, new Call.Parameters());
    }

    /**
     * Creates a call instance and performs a call to the target {@code uid} with the specified parameters.
     * This function needs an established {@code RTCC} connection and no active call.
     *
     * @param uid        The target to be called.
     * @param parameters The parameters for this call.
     * @throws NullPointerException If the uid or the parameters supplied are null.
     */
    public void create(final String uid, final Call.Parameters parameters) {
        _create(uid, parameters);
    }

    /**
     * Creates a call instance and performs a call to the target {@code mp}. This function needs an established
     * {@code RTCC} connection and no active call.
     *
     * @param mp The meeting point to be called.
     * @throws NullPointerException If the meeting point supplied is null.
     */
    public void create(final MeetingPoint mp) {
        _create(mp, new Call.Parameters());
    }

    /**
     * Creates a call instance and performs a call to the target {@code mp} with the specified parameters.
     * This function needs an established {@code RTCC} connection and no active call.
     *
     * @param mp         The meeting point to be called.
     * @param parameters The parameters for this call.
     * @throws NullPointerException If the meeting point or the parameters supplied are null.
     */
    public void create(final MeetingPoint mp, final Call.Parameters parameters) {
        _create(mp, parameters);
    }

    /**
     * Both null checks throw, but an invalid uid only logs and returns, before user or connection
     * state is looked at. Internal users may call any valid uid. SixDigits and External users may
     * only call their own pin or parent uid; otherwise nothing is created. Native results are
     * ignored.
     */
    private void _create(@Nullable final String uid, @Nullable final Call.Parameters parameters) {
        log.d("create(uid=%s, parameters=%s)", uid, parameters);
        if (null == uid) throw RtccExceptions.newNullPointerException("[uid] must not be null");
        if (null == parameters) throw RtccExceptions.newNullPointerException("[parameters] must not be null");
        if (!Input.UID.isValid(uid)) {
            log.e("[uid] must be [%s] but is [%s]", Input.UID, uid);
            return;
        }
        final User user = rtcc.user();
        if (null == user) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceNoCall(log, rtcc)) return;
        if (user instanceof User.Internal) {
            this.call = new Call(rtcc, this, Call.Native.JNI, uid, Call.Type.CALL_OUTBOUND, parameters);
            // uidType 0 targets an internal uid and 1 an external one; other values log an error,
            // start no native call and end the call.
            final int uidType = parameters.uidType();
            switch (uidType) {
                case Call.Parameters.UID_TYPE_INTERNAL: { // internal uid
                    nativeInterface.call(uid);
                    break;
                }
                case Call.Parameters.UID_TYPE_EXTERNAL: { // external uid
                    nativeInterface.callExternal(uid);
                    break;
                }
                default: {
                    log.e("Unknown [uidType] defined in parameters [%d]", uidType);
                    this.call.updateStatus(Constants.CallStatus.ENDED_LOCAL.value);
                    break;
                }
            }
        }
        else if (user instanceof User.SixDigits) {
            final String pin = ((User.SixDigits) user).pin();
            if (uid.equals(pin)) {
                this.call = new Call(rtcc, this, Call.Native.JNI, pin, Call.Type.CALL_OUTBOUND, parameters);
                nativeInterface.callSixDigits(pin);
            }
            else log.e("[SixDigits] user only allowed to call its pin [%s]", pin);
        }
        else if (user instanceof User.External) {
            final String parentUid = ((User.External) user).uid();
            if (uid.equals(parentUid)) {
                this.call = new Call(rtcc, this, Call.Native.JNI, uid, Call.Type.CALL_OUTBOUND, parameters);
                nativeInterface.call(uid);
            }
            else log.e("[External] user only allowed to call its parent [%s]", parentUid);
        }
        else log.e("Invalid user type [%s]", user.getClass().toString());
    }

    /**
     * The meeting point id is checked before parameters, and both throw on null. Only CREATED or
     * HOSTED meeting points can be called, and isHost picks the conference role.
     */
    private void _create(@Nullable final MeetingPoint mp, @Nullable final Call.Parameters parameters) {
        log.d("create(mp=%s, parameters=%s)", mp, parameters);
        if (null == mp) throw RtccExceptions.newNullPointerException("[mp] must not be null");
        final String mpid = mp.id();
        if (null == mpid) throw RtccExceptions.newNullPointerException("[mpid] must not be null");
        if (null == parameters) throw RtccExceptions.newNullPointerException("[parameters] must not be null");
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, mp, MeetingPoint.Status.CREATED,
                                                     MeetingPoint.Status.HOSTED
                                                    )
        ) return;
        if (!Preconditions.enforceNoCall(log, rtcc)) return;
        // As host the call type is CONFERENCE_HOST, otherwise CONFERENCE_ATTENDEE. Both paths
        // register the call before the native request.
        if (mp.isHost()) {
            if (log.d()) log.d("call(mpid=%s, parameters=%s) as host", mpid, parameters);
            this.call = new Call(rtcc, this, Call.Native.JNI, mpid, Call.Type.CONFERENCE_HOST, parameters);
            // ENDED_LOCAL: status reported when the native call could not be started
            if (!nativeInterface.callHost(mpid)) this.call.updateStatus(Constants.CallStatus.ENDED_LOCAL.value);
        }
        else {
            if (log.d()) log.d("call(mpid=%s, parameters=%s) as attendee", mpid, parameters);
            this.call = new Call(rtcc, this, Call.Native.JNI, mpid, Call.Type.CONFERENCE_ATTENDEE, parameters);
            if (!nativeInterface.callAttendee(mpid)) this.call.updateStatus(Constants.CallStatus.ENDED_LOCAL.value);
        }
    }

    /**
     * Interface used for native calls and testing.
     */
    interface Native {
        /**
         * JNI forwards each method to the matching Jni call; tests can supply another Native.
         */
        Native JNI = new Native() {
            @Override
            public boolean call(@NonNull final String uid) {
                return Jni.nCreateCall(uid);
            }

            @Override
            public boolean callAttendee(@NonNull final String mpid) {
                return Jni.nCreateCallAttendee(mpid);
            }

            @Override
            public boolean callExternal(@NonNull final String uid) {
                return Jni.nCreateCallExternal(uid);
            }

            @Override
            public boolean callHost(@NonNull final String mpid) {
                return Jni.nCreateCallHost(mpid);
            }

            @Override
            public boolean callMirroring() {
                return Jni.nCreateCallMirroring();
            }

            @Override
            public boolean callSixDigits(@NonNull String pin) {
                return Jni.nCreateCallSixDigits(pin);
            }
        };

        boolean call(@NonNull String uid);

        boolean callAttendee(@NonNull String mpid);

        boolean callExternal(@NonNull String uid);

        boolean callHost(@NonNull String mpid);

        boolean callMirroring();

        boolean callSixDigits(@NonNull String pin);
    }
}
