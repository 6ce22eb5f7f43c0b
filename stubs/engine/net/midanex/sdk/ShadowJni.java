// Stand-in for the native media engine behind net.midanex.sdk.Jni (libRtcc.so, which can't be had
// here): a Robolectric shadow of Jni, registered in src/test/resources/robolectric.properties, that
// keeps the engine's state (connection, roster and presence, calls, meeting points, ACD queue,
// data channel, media counters) in memory and answers through the Rtcc jni_* callbacks, posted on
// the main looper as the engine's thread would. The other side of the network is played by Remote.
package net.midanex.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(Jni.class)
@DoNotInstrument
public class ShadowJni {

    // ---- codes of the Rtcc callbacks (see Rtcc.jni_*CB and net.midanex.sdk.internal.Constants)
    static final int EVENT_CONNECTION = 4352;
    static final int CONNECTION_DISCONNECTED = 4368;
    static final int CONNECTION_BIND = 4384;
    static final int CONNECTION_RETRY = 4432;
    static final int CONNECTION_AUTHENTICATE = 4519;
    static final int CONNECTION_CONNECTED = 4544;
    static final int CALL_CREATED = 24832;
    static final int CALL_STATUS = 28928;
    static final int STATUS_RINGING = 28960;
    static final int STATUS_ACTIVE = 28977;
    static final int STATUS_ENDED_REMOTE = 28992;
    static final int STATUS_ENDED_LOCAL = 28993;
    static final int STATUS_ENDED_DEAD_PARTY = 28994;
    static final int STATUS_PROCEEDING = 29008;
    static final int STATUS_RECORDING = 29088;
    static final int STATUS_RECORDING_PAUSED = 29089;
    static final int STATUS_RECORDING_STOPPED = 29104;
    static final int VIDEO_PROFILE = 37392;
    static final int VIDEO_STARTED = 37424;
    static final int VIDEO_STOPPED = 37440;
    static final int SHARE_STARTED = 37635;
    static final int SHARE_STOPPED = 37636;
    static final int DIRECTION_SEND = 37377;
    static final int DIRECTION_RECEIVE = 37378;
    static final int DIRECTION_BOTH = 37379;
    static final int MP_CONFIG = 12288;
    static final int MP_CONTROL = 12304;

    // ---- codes the Java side sends (Call.Control, MeetingPoint.Control, Participant.Control)
    static final int CTRL_START = 16640, CTRL_STARTNOVIDEO = 16880, CTRL_STOP = 16896, CTRL_STARTVIDEO = 17152,
            CTRL_STOPVIDEO = 17408, CTRL_PROFILESD = 18176, CTRL_PROFILEMD = 18432, CTRL_PROFILEHD = 18688,
            CTRL_HOLD = 18944, CTRL_RESUME = 19200, CTRL_STARTSHARE = 19456, CTRL_STOPSHARE = 19712,
            CTRL_STOPRECORD = 20027, CTRL_PAUSERECORD = 20028, CTRL_RESUMERECORD = 20029, CTRL_BOOKMARK = 20030;
    static final int MP_HOST = 0, MP_JOIN = 1, MP_ACCEPT = 2, MP_DENY = 3, MP_CANCEL = 4, MP_STOP = 5, MP_INVITE = 6,
            MP_LOCK = 7, MP_AUTOACCEPT = 8, MP_DEFAULT = 9, MP_LIST = 10, MP_JOIN_WITH_HASH = 17;
    static final int P_MUTEALL = 38, P_UNMUTEALL = 39, P_MUTE = 42, P_UNMUTE = 43, P_DEAFEN = 44, P_UNDEAFEN = 45,
            P_KICK = 46, P_DEAFENALL = 51, P_UNDEAFENALL = 52, P_LOCK_SPEAKER = 53, P_UNLOCK_SPEAKER = 54;

    private static final Object lock = new Object();
    private static Engine engine = new Engine();

    /**
     * One in-memory engine: what a connected client holds.
     */
    static final class Engine {
        Handler handler;
        Rtcc rtcc;
        boolean connected;
        boolean background;
        long connectStartNanos;
        long latencyMicros;
        String appid;
        String uid;
        String displayName = "";
        String sid;
        int loggerLevel;
        int deadPartyTimeout;
        final Map<String, String> ossData = new LinkedHashMap<>();
        String startupDetails;
        String networkInfo;
        final Set<String> roster = new LinkedHashSet<>();
        final Map<String, Integer> presence = new LinkedHashMap<>();
        final Map<Integer, CallState> calls = new LinkedHashMap<>();
        int nextCallId = 1;
        final Map<String, MeetingPointState> meetingPoints = new LinkedHashMap<>();
        boolean acdQueued;
        long acdMask, acdValue;
        final List<Message> outbox = new ArrayList<>();
        final List<Message> acks = new ArrayList<>();
        final List<byte[]> inBandSent = new ArrayList<>();
        boolean audioStarted;
        int audioFrequency, audioFrameLength;
        boolean recorderMuted, playerMuted;
        boolean passiveStreamsOnly, mirror;
        final List<Call.StatsHistory.Entry> history = new ArrayList<>();
        final List<int[]> shareFrames = new ArrayList<>();
    }

    static final class CallState {
        final int id;
        final String key;
        final boolean outbound;
        final boolean conference;
        final boolean host;
        int status;
        boolean video, share, recording, recordingPaused, held;
        int profile = 1;
        int bookmarks;
        long activeSince;
        long videoFrames, videoBytes, shareFrames, shareBytes;
        int lastWidth, lastHeight;
        String recordingUrl;
        final Map<Integer, ParticipantState> participants = new LinkedHashMap<>();
        int myPid;

        CallState(int id, String key, boolean outbound, boolean conference, boolean host) {
            this.id = id;
            this.key = key;
            this.outbound = outbound;
            this.conference = conference;
            this.host = host;
        }
    }

    static final class ParticipantState {
        final int pid;
        final String uid;
        final String name;
        boolean admin, muted, deafened, video, talking, locked;

        ParticipantState(int pid, String uid, String name, boolean admin) {
            this.pid = pid;
            this.uid = uid;
            this.name = name;
            this.admin = admin;
        }
    }

    static final class MeetingPointState {
        final String mpid;
        final String hostUid;
        int type;
        String title, location;
        int start, end;
        boolean hosted;
        int lock = 10; // the lock code reported back: 8 locked, 9 auto accept, 10 default
        final Map<String, String> waiting = new LinkedHashMap<>();
        final Set<String> admitted = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();

        MeetingPointState(String mpid, String hostUid) {
            this.mpid = mpid;
            this.hostUid = hostUid;
        }
    }

    /**
     * A data channel message or ack that left this client for another user.
     */
    public static final class Message {
        public final String from;
        public final String to;
        public final int id;
        public final byte[] payload;

        Message(String from, String to, int id, byte[] payload) {
            this.from = from;
            this.to = to;
            this.id = id;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return "Message{from=" + from + ", to=" + to + ", id=" + id + ", payload=" + (payload == null ? "" : new String(payload, StandardCharsets.UTF_8)) + "}";
        }
    }

    /**
     * Forgets everything, as a new process would, including the SDK's Rtcc singleton.
     */
    public static void reset() {
        synchronized (lock) {
            engine = new Engine();
        }
        // a new engine has no calls: the frame fetchers of the old one's calls end with them
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof FrameFetcherThread) ((FrameFetcherThread) t).teardown();
        }
        try {
            Field instance = Rtcc.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // =================================================================================
    // Delivery of the callbacks
    // =================================================================================

    private interface Callback {
        void run(Rtcc rtcc);
    }

    /**
     * Posts a callback on the main looper; it reaches the Rtcc of the current connection only.
     */
    private static void post(final Callback callback) {
        final Engine e = engine;
        if (e.handler == null) {
            e.handler = new Handler(Looper.getMainLooper());
        }
        e.handler.post(new Runnable() {
            @Override
            public void run() {
                Rtcc rtcc = e.rtcc;
                if (rtcc != null && e == engine) {
                    callback.run(rtcc);
                }
            }
        });
    }

    /**
     * -Dengine.remote=UID (the start command): the other side answers as an agent would. A
     * message to a user while no call runs is answered with that user's call; a queued ACD
     * request is taken by UID, who then calls. Each answer comes a moment later (a wait: step).
     */
    static final String PLAYED = System.getProperty("engine.remote");

    private static void later(long millis, final Runnable action) {
        final Engine e = engine;
        if (e.handler == null) e.handler = new Handler(Looper.getMainLooper());
        e.handler.postDelayed(() -> {
            synchronized (lock) {
                if (e == engine && e.connected) action.run();
            }
        }, millis);
    }

    private static void event(final int param, final String string) {
        post(rtcc -> rtcc.jni_eventCB(EVENT_CONNECTION, param, string));
    }

    /**
     * Reports a status of the call; the recording statuses leave the call's own status as it is.
     */
    private static void callStatus(final CallState call, final int status) {
        if (status != STATUS_RECORDING && status != STATUS_RECORDING_PAUSED && status != STATUS_RECORDING_STOPPED) {
            call.status = status;
        }
        post(rtcc -> rtcc.jni_callCB(CALL_STATUS, call.id, status, call.key));
    }

    // =================================================================================
    // Connection
    // =================================================================================

    @Implementation
    protected static void nConnect(Rtcc rtcc, int mode, int flags, int options, boolean usapTurnDisabled, boolean localUdpDisabled) {
        synchronized (lock) {
            engine.rtcc = rtcc;
            engine.connected = false;
            engine.connectStartNanos = System.nanoTime();
            event(CONNECTION_BIND, null);
            event(CONNECTION_AUTHENTICATE, null);
        }
    }

    @Implementation
    protected static void nAuthenticateInternal(String appid, String token, int type, int id) {
        authenticated(appid, "internal" + id);
    }

    @Implementation
    protected static void nAuthenticateExternal(String appid, String uid, String suffix, int type, int id) {
        authenticated(appid, uid);
    }

    @Implementation
    protected static void nAuthenticateSixDigits(String appid, String pin, String suffix, int type, int id) {
        authenticated(appid, pin);
    }

    private static void authenticated(String appid, String uid) {
        synchronized (lock) {
            engine.appid = appid;
            engine.uid = uid;
            engine.connected = true;
            engine.sid = "sid" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            engine.latencyMicros = (System.nanoTime() - engine.connectStartNanos) / 1000;
            event(CONNECTION_CONNECTED, "");
            final int rosterSize = engine.roster.size();
            post(rtcc -> rtcc.jni_userRegistrationCB(1, rosterSize));
        }
    }

    @Implementation
    protected static void nDisconnect() {
        synchronized (lock) {
            event(CONNECTION_DISCONNECTED, null);
        }
    }

    @Implementation
    protected static void nDisconnectEnd() {
        synchronized (lock) {
            engine.connected = false;
            engine.sid = null;
            engine.calls.clear();
            engine.acdQueued = false;
            engine.audioStarted = false;
        }
    }

    /**
     * The connection drops at once: running calls end, then the engine reconnects.
     */
    @Implementation
    protected static void nBrutalDisconnect() {
        synchronized (lock) {
            for (CallState call : new ArrayList<>(engine.calls.values())) {
                engine.calls.remove(call.id);
                callStatus(call, STATUS_ENDED_LOCAL);
            }
            event(CONNECTION_DISCONNECTED, null);
            event(CONNECTION_RETRY, null);
            event(CONNECTION_CONNECTED, "");
        }
    }

    @Implementation
    protected static void nGoToBackground() {
        synchronized (lock) {
            engine.background = true;
        }
    }

    @Implementation
    protected static void nGoToForeground() {
        synchronized (lock) {
            engine.background = false;
        }
    }

    @Implementation
    protected static String nGetSid() {
        synchronized (lock) {
            return engine.sid;
        }
    }

    @Implementation
    protected static void nSetDisplayName(String displayName) {
        synchronized (lock) {
            engine.displayName = displayName;
        }
    }

    @Implementation
    protected static void nSetLoggerLevel(int level) {
        synchronized (lock) {
            engine.loggerLevel = level;
        }
    }

    @Implementation
    protected static void nSetOssData(String key, String value) {
        synchronized (lock) {
            engine.ossData.put(key, value);
        }
    }

    @Implementation
    protected static void nSetStartupDetails(String api, String hardware, String version) {
        synchronized (lock) {
            engine.startupDetails = api + " " + hardware + " " + version;
        }
    }

    @Implementation
    protected static void nSetNetworkInfo(String networkType, String networkCarrier) {
        synchronized (lock) {
            engine.networkInfo = networkType + " " + networkCarrier;
        }
    }

    @Implementation
    protected static boolean nSetDeadPartyTimeout(int seconds) {
        synchronized (lock) {
            engine.deadPartyTimeout = seconds;
            return true;
        }
    }

    @Implementation
    protected static boolean nSetVideoEncodingParameters(int width, int height, int fps) {
        return true;
    }

    @Implementation
    protected static boolean nSetAudioEncodingParameters(int rate, int channels) {
        return true;
    }

    @Implementation
    protected static boolean nSetEncodingParameters(int mainBps, int mainFps, int auxBps, int auxFps, int gop, int controlBps) {
        return true;
    }

    // =================================================================================
    // Roster and presence
    // =================================================================================

    @Implementation
    protected static boolean nRosterAdd(String... roster) {
        synchronized (lock) {
            if (!engine.connected) return false;
            int delta = 0;
            for (String uid : roster) if (engine.roster.add(uid)) delta++;
            rosterChanged(delta);
            return true;
        }
    }

    @Implementation
    protected static boolean nRosterRemove(String... roster) {
        synchronized (lock) {
            if (!engine.connected) return false;
            int delta = 0;
            for (String uid : roster) if (engine.roster.remove(uid)) delta--;
            rosterChanged(delta);
            return true;
        }
    }

    @Implementation
    protected static boolean nRosterClear() {
        synchronized (lock) {
            if (!engine.connected) return false;
            int delta = -engine.roster.size();
            engine.roster.clear();
            rosterChanged(delta);
            return true;
        }
    }

    private static void rosterChanged(final int delta) {
        final int size = engine.roster.size();
        post(rtcc -> rtcc.jni_rosterCB(delta, size));
    }

    @Implementation
    protected static boolean nPresenceSet(int presenceInt) {
        synchronized (lock) {
            if (!engine.connected) return false;
            engine.presence.put(engine.uid, presenceInt);
            presenceChanged(engine.uid, presenceInt);
            return true;
        }
    }

    @Implementation
    protected static boolean nPresenceGet(String... uids) {
        synchronized (lock) {
            if (!engine.connected) return false;
            presenceBatch(uids, false);
            return true;
        }
    }

    @Implementation
    protected static boolean nPresenceGetRoster() {
        synchronized (lock) {
            if (!engine.connected) return false;
            presenceBatch(engine.roster.toArray(new String[0]), true);
            return true;
        }
    }

    /**
     * Answers one value per uid, 0 (offline) for a user never seen.
     */
    private static void presenceBatch(final String[] uids, final boolean fromRoster) {
        for (int i = 0; i < uids.length; i++) {
            final int index = i;
            final String uid = uids[i];
            final Integer value = engine.presence.get(uid);
            post(rtcc -> rtcc.jni_presenceCB(index, value == null ? 0 : value, uids.length, uid, fromRoster));
        }
    }

    /**
     * A roster member's presence change reaches the client as a single update.
     */
    private static void presenceChanged(final String uid, final int value) {
        if (engine.roster.contains(uid)) {
            post(rtcc -> rtcc.jni_presenceCB(0, value, 0, uid, true));
        }
    }

    // =================================================================================
    // Calls
    // =================================================================================

    @Implementation
    protected static boolean nCreateCall(String uid) {
        return createCall(uid, false, false);
    }

    @Implementation
    protected static boolean nCreateCallExternal(String uid) {
        return createCall(uid, false, false);
    }

    @Implementation
    protected static boolean nCreateCallSixDigits(String pin) {
        return createCall(pin, false, false);
    }

    @Implementation
    protected static boolean nCreateCallMirroring() {
        return createCall("mirroring", true, true);
    }

    /**
     * Only the host of a meeting point known here can host its conference.
     */
    @Implementation
    protected static boolean nCreateCallHost(String mpid) {
        synchronized (lock) {
            MeetingPointState mp = engine.meetingPoints.get(mpid);
            if (mp == null || !mp.hostUid.equals(engine.uid)) return false;
            return createCall(mpid, true, true);
        }
    }

    /**
     * An attendee can only join a meeting point known here that is hosted and not locked.
     */
    @Implementation
    protected static boolean nCreateCallAttendee(String mpid) {
        synchronized (lock) {
            MeetingPointState mp = engine.meetingPoints.get(mpid);
            if (mp == null || !mp.hosted || mp.lock == 8) return false;
            return createCall(mpid, true, false);
        }
    }

    private static boolean createCall(String key, boolean conference, boolean host) {
        synchronized (lock) {
            if (!engine.connected) return false;
            final CallState call = new CallState(engine.nextCallId++, key, true, conference, host);
            engine.calls.put(call.id, call);
            final int type = conference ? 1 : 0;
            post(rtcc -> rtcc.jni_callCB(CALL_CREATED, call.id, type, key));
            return true;
        }
    }

    @Implementation
    protected static void nSendCallControl(int control, int callId) {
        synchronized (lock) {
            final CallState call = engine.calls.get(callId);
            if (call == null) return;
            switch (control) {
                case CTRL_START:
                case CTRL_STARTNOVIDEO:
                    start(call, control == CTRL_START);
                    break;
                case CTRL_STOP:
                    engine.calls.remove(callId);
                    post(rtcc -> rtcc.jni_audioCB(false));
                    callStatus(call, STATUS_ENDED_LOCAL);
                    break;
                case CTRL_STARTVIDEO:
                    call.video = true;
                    post(rtcc -> rtcc.jni_videoCB(VIDEO_STARTED, DIRECTION_SEND));
                    break;
                case CTRL_STOPVIDEO:
                    call.video = false;
                    post(rtcc -> rtcc.jni_videoCB(VIDEO_STOPPED, DIRECTION_SEND));
                    break;
                case CTRL_PROFILESD:
                case CTRL_PROFILEMD:
                case CTRL_PROFILEHD:
                    call.profile = control == CTRL_PROFILESD ? 0 : control == CTRL_PROFILEMD ? 1 : 3;
                    final int profile = call.profile;
                    post(rtcc -> rtcc.jni_videoCB(VIDEO_PROFILE, profile));
                    break;
                case CTRL_HOLD:
                case CTRL_RESUME:
                    call.held = control == CTRL_HOLD;
                    break;
                case CTRL_STARTSHARE:
                    call.share = true;
                    post(rtcc -> rtcc.jni_shareCB(SHARE_STARTED, DIRECTION_SEND));
                    break;
                case CTRL_STOPSHARE:
                    call.share = false;
                    post(rtcc -> rtcc.jni_shareCB(SHARE_STOPPED, DIRECTION_SEND));
                    break;
                case CTRL_STOPRECORD:
                    if (!call.recording && !call.recordingPaused) return;
                    call.recording = false;
                    call.recordingPaused = false;
                    callStatus(call, STATUS_RECORDING_STOPPED);
                    break;
                case CTRL_PAUSERECORD:
                    if (!call.recording) return;
                    call.recording = false;
                    call.recordingPaused = true;
                    callStatus(call, STATUS_RECORDING_PAUSED);
                    break;
                case CTRL_RESUMERECORD:
                    if (!call.recordingPaused) return;
                    call.recording = true;
                    call.recordingPaused = false;
                    callStatus(call, STATUS_RECORDING);
                    break;
                case CTRL_BOOKMARK:
                    if (call.recording) call.bookmarks++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starting an outbound call: it proceeds and the other side answers. Accepting an inbound
     * call: it becomes active. Audio starts, and video in both directions unless refused.
     */
    private static void start(final CallState call, boolean withVideo) {
        if (call.outbound) callStatus(call, STATUS_PROCEEDING);
        callStatus(call, STATUS_ACTIVE);
        call.activeSince = SystemClock.elapsedRealtime();
        post(rtcc -> {
            rtcc.jni_audioFrequencyCB(48000);
            rtcc.jni_audioFrameLengthCB(960);
            rtcc.jni_audioCB(true);
        });
        final int profile = call.profile;
        post(rtcc -> rtcc.jni_videoCB(VIDEO_PROFILE, profile));
        if (withVideo) {
            call.video = true;
            post(rtcc -> rtcc.jni_videoCB(VIDEO_STARTED, DIRECTION_BOTH));
        }
        if (call.conference) {
            call.myPid = 1;
            call.participants.put(call.myPid, new ParticipantState(call.myPid, engine.uid, engine.displayName, call.host));
            participantsChanged(call);
        }
    }

    private static void participantsChanged(final CallState call) {
        final List<ParticipantState> list = new ArrayList<>(call.participants.values());
        final int myPid = call.myPid;
        post(rtcc -> {
            Participant[] participants = new Participant[list.size()];
            for (int i = 0; i < participants.length; i++) {
                ParticipantState p = list.get(i);
                participants[i] = Participant.createTemporary(p.pid, p.uid, p.name, p.deafened, p.muted, p.admin, p.video, p.talking, p.locked);
            }
            rtcc.jni_participantsCB(myPid, participants);
        });
    }

    private static void participantChanged(final ParticipantState p) {
        final boolean deafened = p.deafened, muted = p.muted, admin = p.admin, video = p.video, talking = p.talking, locked = p.locked;
        post(rtcc -> rtcc.jni_participantCB(p.pid, deafened, muted, admin, video, talking, locked));
    }

    @Implementation
    protected static void nSendConfControl(int control) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null || !call.conference) return;
            for (ParticipantState p : call.participants.values()) {
                switch (control) {
                    case P_MUTEALL: p.muted = true; break;
                    case P_UNMUTEALL: p.muted = false; break;
                    case P_DEAFENALL: p.deafened = true; break;
                    case P_UNDEAFENALL: p.deafened = false; break;
                    default: return;
                }
                participantChanged(p);
            }
        }
    }

    @Implementation
    protected static void nSendParticipantControl(int pid, int control) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null || !call.conference) return;
            ParticipantState p = call.participants.get(pid);
            if (p == null) return;
            switch (control) {
                case P_MUTE: p.muted = true; break;
                case P_UNMUTE: p.muted = false; break;
                case P_DEAFEN: p.deafened = true; break;
                case P_UNDEAFEN: p.deafened = false; break;
                case P_LOCK_SPEAKER: p.locked = true; break;
                case P_UNLOCK_SPEAKER: p.locked = false; break;
                case P_KICK:
                    call.participants.remove(pid);
                    participantsChanged(call);
                    return;
                default: return;
            }
            participantChanged(p);
        }
    }

    @Implementation
    protected static void nPassiveStreamsOnly(boolean on) {
        synchronized (lock) {
            engine.passiveStreamsOnly = on;
        }
    }

    @Implementation
    protected static void nSetMirrorMode(boolean on) {
        synchronized (lock) {
            engine.mirror = on;
        }
    }

    @Implementation
    protected static void nSendSharePointer(float x, float y, int flag) {
        // The pointer goes to the other side; nothing comes back.
    }

    /**
     * The recording of the active call starts; the url and mode are kept.
     */
    @Implementation
    protected static void nStartRecording(String url, int mode) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null || call.recording || call.recordingPaused) return;
            call.recording = true;
            call.recordingUrl = url;
            callStatus(call, STATUS_RECORDING);
        }
    }

    private static CallState activeCall() {
        for (CallState call : engine.calls.values()) {
            if (call.status == STATUS_ACTIVE) {
                return call;
            }
        }
        return null;
    }

    // =================================================================================
    // Audio and media
    // =================================================================================

    @Implementation
    protected static void nStartAudio(int frequency, int frameLength) {
        synchronized (lock) {
            engine.audioStarted = true;
            engine.audioFrequency = frequency;
            engine.audioFrameLength = frameLength;
        }
    }

    @Implementation
    protected static void nStopAudio() {
        synchronized (lock) {
            engine.audioStarted = false;
        }
    }

    @Implementation
    protected static void nMuteRecording(boolean on) {
        synchronized (lock) {
            engine.recorderMuted = on;
        }
    }

    @Implementation
    protected static void nMutePlaying(boolean on) {
        synchronized (lock) {
            engine.playerMuted = on;
        }
    }

    private static boolean countVideo(int width, int height, long bytes) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null || !call.video) return false;
            call.videoFrames++;
            call.videoBytes += bytes;
            call.lastWidth = width;
            call.lastHeight = height;
            return true;
        }
    }

    private static boolean countShare(long bytes) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null || !call.share) return false;
            call.shareFrames++;
            call.shareBytes += bytes;
            return true;
        }
    }

    @Implementation
    protected static boolean nSendVideoBitmap(Bitmap bitmap, int stride, int orientation, int format) {
        return countVideo(bitmap.getWidth(), bitmap.getHeight(), bitmap.getByteCount());
    }

    @Implementation
    protected static boolean nSendVideoByteArray(byte[] array, int width, int height, int stride, int orientation, int format) {
        return countVideo(width, height, array.length);
    }

    @Implementation
    protected static boolean nSendVideoByteBuffer(ByteBuffer buffer, int width, int height, int stride, int orientation, int format) {
        return countVideo(width, height, buffer.remaining());
    }

    @Implementation
    protected static boolean nSendShareBitmap(Bitmap bitmap, int stride, int orientation, int format) {
        return countShare(bitmap.getByteCount());
    }

    @Implementation
    protected static boolean nSendShareByteArray(byte[] array, int width, int height, int stride, int orientation, int format) {
        return countShare(array.length);
    }

    @Implementation
    protected static boolean nSendShareByteBuffer(ByteBuffer buffer, int width, int height, int stride, int orientation, int format) {
        return countShare(buffer.remaining());
    }

    @Implementation
    protected static boolean nDCThumbnailSend(byte[] jpeg, int length, int quality, String userId) {
        synchronized (lock) {
            if (activeCall() == null) return false;
            engine.outbox.add(new Message(engine.uid, userId, -1, jpeg));
            return true;
        }
    }

    /**
     * No video is decoded here: the video fetcher finds no frame.
     */
    @Implementation
    protected static Frame nCallGetVideoFrame(FrameCache frameCache) {
        return null;
    }

    /**
     * Hands out the next screen frame the other side shared (see Remote.sharesScreen), drawn
     * into the cache's frame as a plain colour; null when none is waiting.
     */
    @Implementation
    protected static Frame nCallGetShareFrame(FrameCache frameCache) {
        int[] next;
        synchronized (lock) {
            next = engine.shareFrames.isEmpty() ? null : engine.shareFrames.remove(0);
        }
        if (next == null) return null;
        Frame frame = frameCache.acquire(0, next[0], next[1]);
        frame.bitmap.eraseColor(next[2]);
        return frame;
    }

    /**
     * Swaps the red and blue channels of every pixel.
     */
    @Implementation
    public static boolean nConvertBGR2RGB(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) return false;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), Color.blue(c), Color.green(c), Color.red(c));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    // =================================================================================
    // Stats
    // =================================================================================

    @Implementation
    protected static Call.QualityIndicator nGetCallQualityIndicator() {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null) return null;
            // local: 10 while this side sends what it should; remote: 10 while nothing is held
            int local = call.video && call.videoFrames == 0 ? 5 : 10;
            int remote = call.held ? 0 : 10;
            return Call.QualityIndicator.create(local, remote);
        }
    }

    /**
     * Fills the stats from what the active call sent; records an entry in the history.
     */
    @Implementation
    protected static void nGetCallStats(Call.Stats stats) {
        synchronized (lock) {
            CallState call = activeCall();
            if (call == null) return;
            double seconds = Math.max(0.001, (SystemClock.elapsedRealtime() - call.activeSince) / 1000d);
            stats.videoWidthOut = call.lastWidth;
            stats.videoHeightOut = call.lastHeight;
            stats.videoRateOut = (float) (call.videoFrames / seconds);
            stats.videoGrabRate = stats.videoRateOut;
            stats.videoIpThroughputOut = (long) ((call.videoBytes + call.shareBytes) * 8 / seconds);
            int timestamp = (int) (stats.timestamp / 1000);
            engine.history.add(new Call.StatsHistory.Fps(timestamp, Math.round(stats.videoGrabRate), Math.round(stats.videoRateOut), 0));
        }
    }

    @Implementation
    protected static Call.StatsHistory nDumpStatsHistory() {
        synchronized (lock) {
            Call.StatsHistory history = new Call.StatsHistory();
            for (Call.StatsHistory.Entry entry : engine.history) history.add(entry);
            return history;
        }
    }

    @Implementation
    protected static ByteBuffer nDumpStats() {
        synchronized (lock) {
            StringBuilder sb = new StringBuilder();
            sb.append("connected=").append(engine.connected).append('\n');
            sb.append("uid=").append(engine.uid).append('\n');
            sb.append("roster=").append(engine.roster.size()).append('\n');
            for (CallState call : engine.calls.values()) {
                sb.append("call ").append(call.id).append(" key=").append(call.key)
                        .append(" videoFrames=").append(call.videoFrames)
                        .append(" videoBytes=").append(call.videoBytes)
                        .append(" shareFrames=").append(call.shareFrames)
                        .append(" recording=").append(call.recording).append('\n');
            }
            return ByteBuffer.wrap(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The time the connection took to authenticate, in microseconds.
     */
    @Implementation
    protected static long nGetNetworkLatency() {
        synchronized (lock) {
            return engine.connected ? engine.latencyMicros : 0;
        }
    }

    @Implementation
    protected static String nGetRealtimePlatformName() {
        synchronized (lock) {
            return engine.connected ? "in-memory engine" : null;
        }
    }

    // =================================================================================
    // Data channel
    // =================================================================================

    @Implementation
    protected static boolean nDataChannelSendInBand(byte[] dataBytes) {
        synchronized (lock) {
            if (activeCall() == null) return false;
            engine.inBandSent.add(dataBytes);
            return true;
        }
    }

    @Implementation
    protected static boolean nDataChannelSendOutOfBand(byte[] dataBytes, int id, String uid) {
        synchronized (lock) {
            if (!engine.connected) return false;
            deliver(dataBytes, id, uid);
            return true;
        }
    }

    @Implementation
    protected static boolean nDataChannelSendOutOfBandMulti(byte[] dataBytes, int id, String... uids) {
        synchronized (lock) {
            if (!engine.connected) return false;
            for (String uid : uids) deliver(dataBytes, id, uid);
            return true;
        }
    }

    /**
     * A message to oneself comes back at once; one to another user leaves for the outbox.
     */
    private static void deliver(final byte[] payload, final int id, final String to) {
        final String from = engine.uid;
        if (to.equals(from)) {
            post(rtcc -> rtcc.jni_dataChannelCB(id, from, payload));
        } else {
            engine.outbox.add(new Message(from, to, id, payload));
            if (PLAYED != null && engine.calls.isEmpty()) later(500, () -> {
                if (engine.calls.isEmpty()) Remote.calls(to);
            });
        }
    }

    @Implementation
    protected static boolean nDataChannelAck(String uid, int msgId, int flag) {
        synchronized (lock) {
            if (!engine.connected) return false;
            final String from = engine.uid;
            if (uid.equals(from)) {
                post(rtcc -> rtcc.jni_dataChannelAckCB(msgId, flag, from));
            } else {
                engine.acks.add(new Message(from, uid, msgId, new byte[]{(byte) flag}));
            }
            return true;
        }
    }

    // =================================================================================
    // Meeting points
    // =================================================================================

    private static final char[] MPID_SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static MeetingPoint.DataUrl url(MeetingPointState mp) {
        String base = "http://127.0.0.1:8089/meetingpoint/" + mp.mpid;
        return new MeetingPoint.DataUrl(mp.mpid, base + "/host", base + "/attendee");
    }

    private static void config(final int param, final Object payload) {
        post(rtcc -> rtcc.jni_meetingpointCB(MP_CONFIG, param, payload));
    }

    private static void control(final int param, final Object payload) {
        post(rtcc -> rtcc.jni_meetingpointCB(MP_CONTROL, param, payload));
    }

    private static void error(final int cmd, final int action, final String mpid, final String message) {
        post(rtcc -> rtcc.jni_meetingpointErrorCB(cmd, action, mpid, message));
    }

    @Implementation
    protected static void nCreateMeetingPoint(int confType, String title, String accessCode, int start, int end) {
        synchronized (lock) {
            if (!engine.connected) {
                error(MP_CONFIG, 1, null, "Not connected");
                return;
            }
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder(30);
            for (int i = 0; i < 30; i++) id.append(MPID_SYMBOLS[random.nextInt(MPID_SYMBOLS.length)]);
            MeetingPointState mp = new MeetingPointState(id.toString(), engine.uid);
            mp.type = confType;
            mp.title = title;
            mp.location = accessCode;
            mp.start = start;
            mp.end = end;
            engine.meetingPoints.put(mp.mpid, mp);
            config(1, url(mp));
        }
    }

    /**
     * @return the meeting point if this user hosts it; reports the error otherwise
     */
    private static MeetingPointState owned(int cmd, int action, String mpid) {
        MeetingPointState mp = mpid == null ? null : engine.meetingPoints.get(mpid);
        if (mp == null) {
            error(cmd, action, mpid, "Unknown meeting point");
            return null;
        }
        if (!mp.hostUid.equals(engine.uid)) {
            error(cmd, action, mpid, "Not the host of the meeting point");
            return null;
        }
        return mp;
    }

    @Implementation
    protected static void nGetMeetingPoint(String mpId) {
        synchronized (lock) {
            MeetingPointState mp = mpId == null ? null : engine.meetingPoints.get(mpId);
            if (mp == null) {
                error(MP_CONFIG, 5, mpId, "Unknown meeting point");
                return;
            }
            config(5, new MeetingPoint.DataDetails(mp.mpid, mp.type, mp.title, mp.location, mp.start, mp.end));
        }
    }

    @Implementation
    protected static void nUpdateMeetingPoint(String mpId, String title, String location, int startTime, int endTime) {
        synchronized (lock) {
            MeetingPointState mp = owned(MP_CONFIG, 2, mpId);
            if (mp == null) return;
            mp.title = title;
            mp.location = location;
            mp.start = startTime;
            mp.end = endTime;
            config(2, url(mp));
        }
    }

    @Implementation
    protected static void nDeleteMeetingPoint(String mpId) {
        synchronized (lock) {
            MeetingPointState mp = owned(MP_CONFIG, 4, mpId);
            if (mp == null) return;
            engine.meetingPoints.remove(mpId);
            config(4, url(mp));
        }
    }

    @Implementation
    protected static void nControlMeetingPoint(String mpId, int action, String uid) {
        synchronized (lock) {
            final String me = engine.uid;
            final String name = engine.displayName;
            switch (action) {
                case MP_HOST: {
                    MeetingPointState mp = owned(MP_CONTROL, 1, mpId);
                    if (mp == null) return;
                    mp.hosted = true;
                    control(1, new MeetingPoint.DataControl(mpId, me, name));
                    return;
                }
                case MP_STOP: {
                    MeetingPointState mp = owned(MP_CONTROL, 5, mpId);
                    if (mp == null) return;
                    mp.hosted = false;
                    control(5, new MeetingPoint.DataControl(mpId, me, name));
                    return;
                }
                case MP_LOCK:
                case MP_AUTOACCEPT:
                case MP_DEFAULT: {
                    MeetingPointState mp = owned(MP_CONTROL, 8, mpId);
                    if (mp == null) return;
                    mp.lock = action + 1;
                    control(mp.lock, new MeetingPoint.DataControl(mpId, me, name));
                    return;
                }
                case MP_LIST: {
                    MeetingPointState mp = owned(MP_CONTROL, 6, mpId);
                    if (mp == null) return;
                    for (Map.Entry<String, String> waiting : mp.waiting.entrySet()) {
                        control(6, new MeetingPoint.DataControl(mpId, waiting.getKey(), waiting.getValue()));
                    }
                    return;
                }
                case MP_ACCEPT:
                case MP_DENY:
                case MP_INVITE: {
                    MeetingPointState mp = owned(MP_CONTROL, action == MP_INVITE ? 7 : action, mpId);
                    if (mp == null || uid == null) return;
                    if (action == MP_INVITE) {
                        mp.invited.add(uid);
                    } else if (mp.waiting.remove(uid) != null && action == MP_ACCEPT) {
                        mp.admitted.add(uid);
                    }
                    return;
                }
                case MP_CANCEL: {
                    MeetingPointState mp = mpId == null ? null : engine.meetingPoints.get(mpId);
                    if (mp == null) {
                        error(MP_CONTROL, 4, mpId, "Unknown meeting point");
                        return;
                    }
                    if (uid != null) mp.invited.remove(uid);
                    else mp.waiting.remove(me);
                    return;
                }
                case MP_JOIN:
                case MP_JOIN_WITH_HASH: {
                    MeetingPointState mp = mpId == null ? null : engine.meetingPoints.get(mpId);
                    if (mp == null) {
                        error(MP_CONTROL, 6, mpId, "Unknown meeting point");
                        return;
                    }
                    join(mp, me, name);
                    return;
                }
                default:
                    error(MP_CONTROL, 0, mpId, "Unknown control " + action);
            }
        }
    }

    /**
     * A join request follows the lock: refused when locked, admitted at once on auto accept,
     * otherwise waiting for the host, who is told.
     */
    private static void join(MeetingPointState mp, String uid, String name) {
        switch (mp.lock) {
            case 8:
                control(3, new MeetingPoint.DataControl(mp.mpid, uid, name));
                return;
            case 9:
                mp.admitted.add(uid);
                control(2, new MeetingPoint.DataControl(mp.mpid, uid, name));
                return;
            default:
                mp.waiting.put(uid, name);
                if (mp.hostUid.equals(engine.uid)) {
                    control(6, new MeetingPoint.DataControl(mp.mpid, uid, name));
                }
        }
    }

    // =================================================================================
    // ACD
    // =================================================================================

    @Implementation
    protected static boolean nAcdRequest(long mask, long value) {
        synchronized (lock) {
            if (!engine.connected) return false;
            engine.acdQueued = true;
            engine.acdMask = mask;
            engine.acdValue = value;
            post(rtcc -> rtcc.jni_acdQueueCB(0, 1));
            if (PLAYED != null) {
                later(500, () -> Remote.agentReady(PLAYED));
                later(1000, () -> {
                    if (engine.calls.isEmpty()) Remote.calls(PLAYED);
                });
            }
            return true;
        }
    }

    @Implementation
    protected static boolean nAcdCancel() {
        synchronized (lock) {
            boolean wasQueued = engine.acdQueued;
            engine.acdQueued = false;
            return wasQueued;
        }
    }

    // =================================================================================
    // The other side of the network
    // =================================================================================

    /**
     * What the other users do, as this client would see it.
     */
    public static final class Remote {
        private Remote() {
        }

        /**
         * Another user calls this client: the call is created and rings.
         *
         * @return the call id
         */
        public static int calls(String fromUid) {
            synchronized (lock) {
                final CallState call = new CallState(engine.nextCallId++, fromUid, false, false, false);
                engine.calls.put(call.id, call);
                post(rtcc -> rtcc.jni_callCB(CALL_CREATED, call.id, 0, fromUid));
                callStatus(call, STATUS_RINGING);
                return call.id;
            }
        }

        /**
         * The other side hangs up every call.
         */
        public static void hangsUp() {
            synchronized (lock) {
                for (CallState call : new ArrayList<>(engine.calls.values())) {
                    engine.calls.remove(call.id);
                    post(rtcc -> rtcc.jni_audioCB(false));
                    callStatus(call, STATUS_ENDED_REMOTE);
                }
            }
        }

        /**
         * The other side shares its screen: receiving starts and one frame of the given size and
         * colour is on its way.
         */
        public static void sharesScreen(int width, int height, int color) {
            synchronized (lock) {
                CallState call = activeCall();
                if (call == null) return;
                // the first frame comes once the app has been told the share started (its consumer runs)
                post(rtcc -> {
                    rtcc.jni_shareCB(SHARE_STARTED, DIRECTION_RECEIVE);
                    synchronized (lock) {
                        engine.shareFrames.add(new int[]{width, height, color});
                    }
                });
            }
        }

        public static void stopsSharing() {
            synchronized (lock) {
                engine.shareFrames.clear();
                post(rtcc -> rtcc.jni_shareCB(SHARE_STOPPED, DIRECTION_RECEIVE));
            }
        }

        /**
         * A user's presence changes.
         */
        public static void presence(String uid, int value) {
            synchronized (lock) {
                engine.presence.put(uid, value);
                presenceChanged(uid, value);
            }
        }

        public static void sendsOutOfBand(final String fromUid, final int id, final byte[] payload) {
            synchronized (lock) {
                post(rtcc -> rtcc.jni_dataChannelCB(id, fromUid, payload));
            }
        }

        public static void sendsInBand(final byte[] payload) {
            synchronized (lock) {
                if (activeCall() == null) return;
                post(rtcc -> rtcc.jni_dataChannelInBandCB(payload));
            }
        }

        public static void acks(final String fromUid, final int id, final int flag) {
            synchronized (lock) {
                post(rtcc -> rtcc.jni_dataChannelAckCB(id, flag, fromUid));
            }
        }

        /**
         * An agent takes the queued ACD request.
         */
        public static void agentReady(final String agentUid) {
            synchronized (lock) {
                if (!engine.acdQueued) return;
                engine.acdQueued = false;
                post(rtcc -> rtcc.jni_acdReadyCB(agentUid));
            }
        }

        /**
         * Another user asks to join a meeting point.
         */
        public static void joins(String mpid, String uid, String name) {
            synchronized (lock) {
                MeetingPointState mp = engine.meetingPoints.get(mpid);
                if (mp != null) join(mp, uid, name);
            }
        }

        /**
         * Another user enters the running conference.
         */
        public static void entersConference(String uid, String name) {
            synchronized (lock) {
                CallState call = activeCall();
                if (call == null || !call.conference) return;
                int pid = call.participants.size() + 1;
                while (call.participants.containsKey(pid)) pid++;
                call.participants.put(pid, new ParticipantState(pid, uid, name, false));
                participantsChanged(call);
            }
        }

        /**
         * The engine tries to reconnect the given number of times, without success.
         */
        public static void retries(int times) {
            synchronized (lock) {
                for (int i = 0; i < times; i++) event(CONNECTION_RETRY, null);
            }
        }

        /**
         * The network comes back: the engine is connected again.
         */
        public static void networkBack() {
            synchronized (lock) {
                event(CONNECTION_CONNECTED, "");
            }
        }

        /**
         * The network drops; the engine does not reconnect by itself, and running calls end as
         * the other side is no longer heard (dead party).
         */
        public static void networkLost() {
            synchronized (lock) {
                for (CallState call : new ArrayList<>(engine.calls.values())) {
                    engine.calls.remove(call.id);
                    post(rtcc -> rtcc.jni_audioCB(false));
                    callStatus(call, STATUS_ENDED_DEAD_PARTY);
                }
                event(CONNECTION_DISCONNECTED, null);
            }
        }
    }

    // =================================================================================
    // What left this client
    // =================================================================================

    public static List<Message> outbox() {
        synchronized (lock) {
            return new ArrayList<>(engine.outbox);
        }
    }

    public static List<Message> acksSent() {
        synchronized (lock) {
            return new ArrayList<>(engine.acks);
        }
    }

    public static List<String> inBandSent() {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (byte[] b : engine.inBandSent) out.add(new String(b, StandardCharsets.UTF_8));
            return out;
        }
    }

    /**
     * @return the display name the client last gave the engine
     */
    public static String displayName() {
        synchronized (lock) {
            return engine.displayName;
        }
    }

    public static Set<String> roster() {
        synchronized (lock) {
            return new LinkedHashSet<>(engine.roster);
        }
    }

    /**
     * @return the users waiting to enter the meeting point, and those admitted, as "uid" lists
     */
    public static List<String> waiting(String mpid) {
        synchronized (lock) {
            MeetingPointState mp = engine.meetingPoints.get(mpid);
            return mp == null ? new ArrayList<>() : new ArrayList<>(mp.waiting.keySet());
        }
    }

    public static List<String> admitted(String mpid) {
        synchronized (lock) {
            MeetingPointState mp = engine.meetingPoints.get(mpid);
            return mp == null ? new ArrayList<>() : new ArrayList<>(mp.admitted);
        }
    }

    public static String describe() {
        synchronized (lock) {
            return "engine{connected=" + engine.connected + ", uid=" + engine.uid + ", calls=" + engine.calls.keySet()
                    + ", roster=" + engine.roster + ", meetingPoints=" + engine.meetingPoints.keySet()
                    + ", acdQueued=" + engine.acdQueued + ", audio=" + engine.audioStarted
                    + ", outbox=" + engine.outbox.size() + ", deadPartyTimeout=" + engine.deadPartyTimeout
                    + ", ossData=" + Arrays.toString(engine.ossData.keySet().toArray()) + "}";
        }
    }
}
