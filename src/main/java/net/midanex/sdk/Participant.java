/*
 * Models one call participant: the local user (createMyself), a remote one (createRemote), or a
 * snapshot from native data (createTemporary) whose values update or updateMyself copy into a live
 * instance. Admin actions pass teardown, connection, call and admin checks, then queue a control
 * code to native. A weakly held VideoConsumer is bound, started, stopped and unbound as video
 * sending changes, and gets frames from the call's frame cache. teardown disables the guarded
 * actions and drops the call and Rtcc references.
 */
package net.midanex.sdk;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Logger;

public class Participant {
    private static final Logger log = Logger.get(Logger.Internal.PARTICIPANT);
    /**
     * Kept until an id is set; createTemporary is the only factory here that sets one.
     */
    static final int UNKNOWN_ID = -1;
    private @NonNull final Native nativeInterface;
    int id = UNKNOWN_ID;

    String displayName;
    Call call;
    Rtcc rtcc;
    private String uid;
    private boolean isTeardown;
    boolean isAdmin;
    boolean isDeafened;
    boolean isMuted;
    private boolean isMyself;
    private boolean isLocked;
    public boolean keep;

    /**
     * Weak, so the participant does not keep a consumer alive; get returns null once it is cleared
     * or collected.
     */
    @NonNull WeakReference<VideoConsumer> videoConsumerReference = new WeakReference<>(null);
    /**
     * Atomic so update can detect an on/off change with compareAndSet.
     */
    final AtomicBoolean isSendingVideo = new AtomicBoolean(false);
    private final AtomicBoolean isTalking = new AtomicBoolean(false);


    private Participant() {
        nativeInterface = Native.JNI;
    }

    static Participant createMyself(Rtcc rtcc, Call call, boolean isAdmin) {
        Participant participant = new Participant();
        participant.rtcc = rtcc;
        participant.call = call;
        participant.isMyself = true;
        participant.isAdmin = isAdmin;
        return participant;
    }

    static Participant createRemote(Rtcc rtcc, Call call, String displayName) {
        Participant participant = new Participant();
        participant.rtcc = rtcc;
        participant.call = call;
        participant.displayName = displayName;
        return participant;
    }

    @Keep
    protected static Participant createTemporary(int pid, String uid, String displayName, boolean isDeafened,
                                                 boolean isMuted, boolean isAdmin, boolean isSendingVideo,
                                                 boolean isTalking, boolean isLocked) {
        Participant participant = new Participant();
        participant.id = pid;
        participant.uid = uid;
        participant.displayName = displayName;
        participant.isDeafened = isDeafened;
        participant.isMuted = isMuted;
        participant.isAdmin = isAdmin;
        participant.isSendingVideo.set(isSendingVideo);
        participant.isTalking.set(isTalking);
        participant.isLocked = isLocked;
        return participant;
    }

    /**
     * Used by the admin controls and by videoConsumer(consumer); it returns false and logs once
     * teardown has run.
     */
    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("Participant must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * Stops the consumer if it is started, then unbinds it and clears the reference. A consumer
     * that still reports a participant after onUnbind only triggers an info log.
     */
    private void teardownConsumer() {
        VideoConsumer consumer = videoConsumerReference.get();
        if (consumer != null) {
            if (consumer.isStarted()) {
                consumer.onStop();
            }
            consumer.onUnbind();
            if (consumer.participant() != null) {
                log.i("The consumer [%s] should release its participant to avoid leak", consumer);
            }
            videoConsumerReference.clear();
        }
    }

    public @Nullable Call call() {
        return call;
    }

    /**
     * The guards short-circuit in order, so call.conference() is read only after the call check
     * passes. A matching current state is only logged and the command is still sent. This method
     * leaves isDeafened unchanged; the new state comes through update.
     */
    public void deafen(boolean deafen) {
        if (log.d()) {
            log.d("deafen(%b)", deafen);
        }
        if (ensureNotTeardown()
                && Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)
                && Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)
                && Preconditions.enforceConferenceAdmin(log, call.conference())) {
            if (isDeafened == deafen) {
                if (deafen) {
                    log.i("Participant is already [deafened]");
                } else {
                    log.i("Participant is not [deafened]");
                }
            }
            if (deafen) {
                nativeInterface.control(Control.DEAFEN, id);
            } else {
                nativeInterface.control(Control.UNDEAFEN, id);
            }
        }
    }

    public @Nullable String displayName() {
        return displayName;
    }

    public int id() {
        return id;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isDeafened() {
        return isDeafened;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isSendingVideo() {
        return isSendingVideo.get();
    }

    public boolean isTalking() {
        return isTalking.get();
    }

    /**
     * Same guards as deafen; sends KICK with this participant's id.
     */
    public void kick() {
        log.d("kick()");
        if (ensureNotTeardown()
                && Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)
                && Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)
                && Preconditions.enforceConferenceAdmin(log, call.conference())) {
            nativeInterface.control(Control.KICK, id);
        }
    }

    /**
     * Same guards and logging as deafen, but with the LOCK_SPEAKER and UNLOCK_SPEAKER codes, not
     * LOCK and UNLOCK.
     */
    public void lock(boolean lock) {
        if (log.d()) {
            log.d("lock(%b)", lock);
        }
        if (ensureNotTeardown()
                && Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)
                && Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)
                && Preconditions.enforceConferenceAdmin(log, call.conference())) {
            if (isLocked == lock) {
                if (lock) {
                    log.i("Participant is already [locked]");
                } else {
                    log.i("Participant is not [locked]");
                }
            }
            if (lock) {
                nativeInterface.control(Control.LOCK_SPEAKER, id);
            } else {
                nativeInterface.control(Control.UNLOCK_SPEAKER, id);
            }
        }
    }

    /**
     * Same pattern as deafen, with the MUTE and UNMUTE codes.
     */
    public void mute(boolean mute) {
        if (log.d()) {
            log.d("mute(%b)", mute);
        }
        if (ensureNotTeardown()
                && Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)
                && Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)
                && Preconditions.enforceConferenceAdmin(log, call.conference())) {
            if (isMuted == mute) {
                if (mute) {
                    log.i("Participant is already [muted]");
                } else {
                    log.i("Participant is not [muted]");
                }
            }
            if (mute) {
                nativeInterface.control(Control.MUTE, id);
            } else {
                nativeInterface.control(Control.UNMUTE, id);
            }
        }
    }

    /**
     * Unlike videoConsumer(null), this skips the teardown and myself checks.
     */
    public void releaseVideoConsumer() {
        log.d("releaseVideoConsumer()");
        teardownConsumer();
    }

    /**
     * The consumer is torn down while call is still set. After this, guarded actions refuse to run
     * and call() returns null.
     */
    void teardown() {
        log.d("teardown(%d)", id);
        isTeardown = true;
        teardownConsumer();
        call = null;
        rtcc = null;
    }

    @Override
    public String toString() {
        return "Participant{"
                + ", id=" + id
                + ", uid='" + uid + '\''
                + ", displayName='" + displayName + '\''
                + ", isAdmin=" + isAdmin
                + ", isSendingVideo=" + isSendingVideo
                + ", isTalking=" + isTalking
                + ", isLocked=" + isLocked
                + ", isDeafened=" + isDeafened
                + ", isMuted=" + isMuted
                + '}';
    }

    public @Nullable String uid() {
        return uid;
    }

    /**
     * The result is computed before any field is written, so it compares the incoming values with
     * the old ones. Only a change in isSendingVideo has side effects on the bound consumer.
     */
    boolean update(String displayName, boolean isDeafened, boolean isMuted, boolean isAdmin,
                   boolean isSendingVideo, boolean isTalking, boolean isLocked) {
        boolean updated =
                !TextUtils.equals(this.displayName, displayName)
                        || this.isDeafened != isDeafened
                        || this.isMuted != isMuted
                        || this.isAdmin != isAdmin
                        || this.isSendingVideo.get() != isSendingVideo
                        || this.isTalking.get() != isTalking
                        || this.isLocked != isLocked;

        if (!TextUtils.equals(this.displayName, displayName)) {
            this.displayName = displayName;
        }
        if (this.isDeafened != isDeafened) {
            this.isDeafened = isDeafened;
        }
        if (this.isMuted != isMuted) {
            this.isMuted = isMuted;
        }
        if (this.isAdmin != isAdmin) {
            this.isAdmin = isAdmin;
        }

        // Succeeds only when the value actually changes. With current false and new true, the
        // expected false matches, the value becomes true and the start branch runs. With current
        // already true, nothing happens.
        if (this.isSendingVideo.compareAndSet(!isSendingVideo, isSendingVideo)) {
            VideoConsumer consumer = videoConsumerReference.get();
            if (consumer != null) {
                if (this.isSendingVideo.get()) {
                    consumer.onStart();
                } else {
                    consumer.onStop();
                    // The cache keys the active speaker as -1 and anyone else by id, matching the
                    // lookup in videoConsumer.
                    call.frameFetcher.videoFrameCache.remove(this == call.conference().activeSpeaker() ? -1 : id);
                }
            }
        }
        this.isTalking.set(isTalking);

        if (this.isLocked != isLocked) {
            this.isLocked = isLocked;
        }
        return updated;
    }

    /**
     * Unlike update(Participant), also takes the snapshot's uid; the changed flag is discarded.
     */
    synchronized void updateMyself(Participant updated) {
        uid = updated.uid;
        update(updated.displayName,
                updated.isDeafened,
                updated.isMuted,
                updated.isAdmin,
                updated.isSendingVideo.get(),
                updated.isTalking.get(),
                updated.isLocked);

    }

    /**
     * The old consumer is torn down first, and a consumer still bound elsewhere is detached
     * through that participant's videoConsumer(null). If video is already flowing, the consumer is
     * started and fed the cached frame. Passing the current consumer again does nothing, and null
     * only detaches.
     */
    public void videoConsumer(@Nullable VideoConsumer consumer) {
        if (log.d()) {
            log.d("videoConsumer(consumer=%s)", String.valueOf(consumer));
        }
        if (!ensureNotTeardown()) {
            return;
        }
        if (isMyself) {
            log.e("[Myself] can't use [VideoConsumer]");
            return;
        } else if (videoConsumerReference.get() == consumer) {
            return;
        }
        teardownConsumer();
        if (consumer == null) {
            return;
        }
        Participant previous = consumer.participant();
        if (previous != null) {
            previous.videoConsumer(null);
        }
        consumer.onBind(call, this);
        if (consumer.participant() != this) {
            log.i("The consumer [%s] should save the participant [%s]", consumer, this);
        }
        if (isSendingVideo.get()) {
            consumer.onStart();
            Frame cached = call.frameFetcher.videoFrameCache.get(this == call.conference().activeSpeaker() ? -1 : id);
            if (cached != null) {
                consumer.onFrame(cached);
            }
        }
        // Stored only after binding, and weakly, so the caller must hold its own reference or the
        // consumer can be collected and silently dropped.
        videoConsumerReference = new WeakReference<>(consumer);
    }

    public @Nullable VideoConsumer videoConsumer() {
        return videoConsumerReference.get();
    }

    /**
     * Copies a snapshot's values without its uid; returns true if any of them differed.
     */
    synchronized boolean update(Participant updated) {
        return update(updated.displayName,
                updated.isDeafened,
                updated.isMuted,
                updated.isAdmin,
                updated.isSendingVideo.get(),
                updated.isTalking.get(),
                updated.isLocked);
    }

    /**
     * Native control codes, sent as value. This class uses MUTE through KICK and the two
     * speaker-lock codes.
     */
    enum Control {
        HANDUP(36),

        HANDDOWN(37),

        MUTEALL(38),

        UNMUTEALL(39),

        LOCK(40),

        UNLOCK(41),

        MUTE(42),

        UNMUTE(43),

        DEAFEN(44),

        UNDEAFEN(45),

        KICK(46),

        DEAFENALL(51),

        UNDEAFENALL(52),

        LOCK_SPEAKER(53),

        UNLOCK_SPEAKER(54);

        private final int value;

        Control(int value) {
            this.value = value;
        }
    }

    /**
     * control returns at once: JNI queues the native send on the call executor, so it runs there,
     * not on the caller's thread.
     */
    interface Native {
        void control(@NonNull Control ctrl, int pid);

        Native JNI = new Native() {
            @Override
            public void control(@NonNull final Control ctrl, final int pid) {
                Call.Native.JNI.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Jni.nSendParticipantControl(pid, ctrl.value);
                    }
                });
            }
        };
    }
}
