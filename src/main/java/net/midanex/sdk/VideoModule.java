/*
 * Tracks and drives video for one call: public start and stop only send STARTVIDEO or STOPVIDEO to
 * the native layer, while the package-level update methods change the tracked sending and
 * receiving flags, start or stop the bound producer, the frame fetcher and the remote
 * participant's consumer, and post events on the bus. The producer is held only weakly and is
 * started and stopped in step with the sending flag. Once teardown has run, producer assignment,
 * start, stop and both status updates return early. Profile maps native indices to preset
 * resolutions, and CameraSource lists device cameras through the Camera API.
 */
package net.midanex.sdk;

import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.event.call.VideoProfileEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Logger;

/**
 * Controls the video of a {@link Call}: sending, receiving, the producer and the video profile.
 */
@SuppressWarnings("WeakerAccess")
public class VideoModule {

    private static final Logger log = Logger.get(Logger.Internal.VIDEO);

    /**
     * Set only by teardown and never cleared here; producer assignment, start, stop and both
     * status updates check it first.
     */
    private boolean isTeardown;
    /**
     * Changed only through compareAndSet in the update methods, so a repeated report of the same
     * value is ignored.
     */
    private final AtomicBoolean isSending = new AtomicBoolean(false);
    private final AtomicBoolean isReceiving = new AtomicBoolean(false);
    /**
     * Last profile applied by updateProfile; null until the first profile update.
     */
    @Nullable VideoModule.Profile requestedProfile = null;
    /**
     * Weak, so this module never keeps a producer alive; the caller must keep its own reference,
     * or the producer may be collected and producer() then returns null.
     */
    @NonNull private WeakReference<VideoProducer> producerReference = new WeakReference<>(null);

    @NonNull private final Rtcc rtcc;
    @NonNull private final Call call;
    @NonNull private final FrameFetcher frameFetcher;

    VideoModule(@NonNull Rtcc rtcc, @NonNull Call call, @NonNull FrameFetcher frameFetcher) {
        this.rtcc = rtcc;
        this.call = call;
        this.frameFetcher = frameFetcher;
    }

    public enum Profile {
        /**
         * Ordered from smallest to largest; next and previous rely on this declaration order.
         */
        QCIF(176, 144), QVGA(320, 240), VGA(640, 480), WVGA(854, 480), HD_720(1280, 720);

        /**
         * high holds the larger dimension of each preset and low the smaller, e.g. 640 and 480 for
         * VGA.
         */
        public final int high;
        public final int low;

        Profile(int high, int low) {
            this.high = high;
            this.low = low;
        }

        @NonNull
        public Profile next() {
            Profile[] values = VideoModule.Profile.values();
            // Wraps around: HD_720 has ordinal 4, so (4 + 1) % 5 = 0 gives QCIF.
            int nextIndex = (ordinal() + 1) % values.length;
            return values[nextIndex];
        }

        @NonNull
        public Profile previous() {
            Profile[] values = VideoModule.Profile.values();
            // Adding values.length keeps the dividend non-negative: for QCIF, (5 + 0 - 1) % 5 = 4
            // gives HD_720 rather than a negative index.
            int nextIndex = (values.length + ordinal() - 1) % values.length;
            return values[nextIndex];
        }
    }

    public static class CameraSource implements Parcelable {
        /**
         * Resolved once when the class initialises; each is null when no camera with that facing
         * was found.
         */
        @Nullable public static final CameraSource BACK = CameraSource.find(Camera.CameraInfo.CAMERA_FACING_BACK);
        @Nullable public static final CameraSource FRONT = CameraSource.find(Camera.CameraInfo.CAMERA_FACING_FRONT);

        @Nullable
        private static CameraSource find(int facingMode) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int camId = 0; camId < Camera.getNumberOfCameras(); camId++) {
                try {
                    Camera.getCameraInfo(camId, cameraInfo);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                if (cameraInfo.facing == facingMode) {
                    return new CameraSource(camId, cameraInfo.facing, cameraInfo.orientation);
                }
            }

            return null;
        }

        /**
         * Unlike find, an exception from getCameraInfo here reaches the caller. Reusing one
         * CameraInfo works because its int fields are copied into each new CameraSource.
         */
        public static ArrayList<CameraSource> getAll() {
            int cameraCount = Camera.getNumberOfCameras();
            ArrayList<CameraSource> sources = new ArrayList<>(cameraCount);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int camId = 0; camId < cameraCount; camId++) {
                Camera.getCameraInfo(camId, cameraInfo);
                sources.add(new CameraSource(camId, cameraInfo.facing, cameraInfo.orientation));
            }

            return sources;
        }

        @Nullable
        public static CameraSource getFirstAvailable() {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            if (cameraCount == 0) {
                return null;
            }

            Camera.getCameraInfo(0, cameraInfo);
            return new CameraSource(0, cameraInfo.facing, cameraInfo.orientation);
        }

        public final int id;
        public final int facing;
        public final int orientation;

        protected CameraSource(int id, int facing, int orientation) {
            this.id = id;
            this.facing = facing;
            this.orientation = orientation;
        }

        /**
         * 0 and 1 are the values of Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
         */
        public boolean isBack() {
            return facing == 0;
        }

        public boolean isFront() {
            return facing == 1;
        }

        @Override public String toString() {
            final StringBuilder sb = new StringBuilder("CameraSource{");
            sb.append("id=").append(id);
            sb.append(", facing=").append(facing == 1 ? "front" : "back");
            sb.append(", orientation=").append(this.orientation);
            sb.append('}');
            return sb.toString();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor below.
            dest.writeInt(this.id);
            dest.writeInt(this.facing);
            dest.writeInt(this.orientation);
        }

        public static final Parcelable.Creator<CameraSource> CREATOR = new Parcelable.Creator<CameraSource>() {
            @Override public CameraSource createFromParcel(Parcel source) {
                return new CameraSource(source);
            }

            @Override public CameraSource[] newArray(int size) {
                return new CameraSource[size];
            }
        };

        protected CameraSource(Parcel in) {
            this.id = in.readInt();
            this.facing = in.readInt();
            this.orientation = in.readInt();
        }
    }

    /**
     * Returns false and logs when torn down, so callers can bail out with a single check.
     */
    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("VideoModule must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * Stops the producer only if it is running, then unbinds it and drops the reference; does
     * nothing if none is bound or it has been collected.
     */
    private void teardownProducer() {
        VideoProducer localProducer = producerReference.get();
        if (localProducer == null) {
            return;
        }
        if (localProducer.isStarted()) {
            localProducer.onStop();
        }
        localProducer.onUnbind();
        producerReference.clear();
    }

    /** The {@link Call} this {@link VideoModule} is coupled to */
    @NonNull public Call call() {
        return call;
    }

    /** If the {@link Call} is currently receiving video */
    public boolean isReceiving() {
        return this.isReceiving.get();
    }

    /** If the {@link Call} is currently sending video */
    public boolean isSending() {
        return this.isSending.get();
    }

    /**
     * Assigns a {@link VideoProducer} to be used to stream
     *
     * @param producer The {@link VideoProducer} to bind to the call.
     *                 Pass `null` to remove the current producer.
     */
    public synchronized void producer(@Nullable VideoProducer producer) {
        if (log.d()) log.d("producer(%s)", String.valueOf(producer));
        if (!ensureNotTeardown()) {
            return;
        }

        VideoProducer localProducer = producerReference.get();
        // Identity check: assigning the producer that is already bound is a no-op, so it is not
        // unbound and rebound.
        if (localProducer == producer) {
            return;
        }
        // The old producer is released before the new one is bound; passing null just leaves the
        // module without a producer.
        teardownProducer();

        if (producer == null) {
            return;
        }

        producer.onBind(call, call.videoSink);
        // If video is already being sent, the new producer is started at once, because
        // updateSendingStatus only starts it on the next change of the flag.
        if (this.isSending.get()) {
            producer.onStart();
        }
        producerReference = new WeakReference<>(producer);
    }

    /**
     * Stops, unbinds and releases the current {@link VideoProducer}.
     */
    public void releaseProducer() {
        // Unlike producer(null), this does not check the teardown flag.
        log.d("releaseProducer()");
        teardownProducer();
    }

    /**
     * @return The currently requested {@link VideoModule.Profile} for video sending.
     */
    @Nullable public VideoModule.Profile requestedProfile() {
        return requestedProfile;
    }

    /** @return The {@link Rtcc} instance this {@link VideoModule} is coupled to */
    @NonNull public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Starts sending video
     */
    public void start() {
        log.d("start()");

        if (!ensureNotTeardown()) {
            return;
        }

        // Requires a connected Rtcc and an active call; otherwise the precondition helpers log and
        // no command is sent.
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return;
        }

        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) {
            return;
        }

        // This check only logs and the command is still issued; start never changes the sending
        // flag itself, which happens only in updateSendingStatus.
        if (isSending.get()) {
            log.i("Call is already [sending] video");
        }

        call.nativeInterface.control(Call.Control.STARTVIDEO, call.id);
    }

    /**
     * Stops sending video
     */
    public void stop() {
        log.d("stop()");

        if (!ensureNotTeardown()) {
            return;
        }

        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return;
        }

        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) {
            return;
        }

        if (!isSending.get()) {
            log.i("Call must be [sending] video");
        }

        call.nativeInterface.control(Call.Control.STOPVIDEO, call.id);
    }

    /**
     * Marks this {@link VideoModule} as torn down and releases the producer
     */
    void teardown() {
        // The flag is set before the producer is released, so status updates that arrive
        // afterwards leave the released producer alone.
        isTeardown = true;
        teardownProducer();
    }

    /**
     * Updates the internally tracked video profile index, and assigns it to the {@link Call}
     *
     * @param nativeProfileIndex the native video profile index
     */
    synchronized void updateProfile(int nativeProfileIndex) {
        Profile profile;
        // Native indices run one below the enum ordinals, from -1 for QCIF to 3 for HD_720, so 2
        // maps to WVGA; any other value falls back to VGA.
        switch (nativeProfileIndex) {

            case -1:
                profile = Profile.QCIF;
                break;

            case 0:
                profile = Profile.QVGA;
                break;

            case 1:
                profile = Profile.VGA;
                break;

            case 2:
                profile = Profile.WVGA;
                break;

            case 3:
                profile = Profile.HD_720;
                break;

            default:
                profile = Profile.VGA;
        }

        updateProfile(profile);
    }

    /**
     * Updates the internal tracking state of receiving video, and cycle the internal video consumer.
     *
     * @param receiving If the {@link Call} is receiving video
     */
    synchronized void updateReceivingStatus(boolean receiving) {
        updateReceivingStatus(receiving, false);
    }

    /**
     * Updates the internal tracking state of sending video, and cycle the internal video producer
     *
     * @param sending If the {@link Call} is sending video
     */
    synchronized void updateSendingStatus(boolean sending) {
        updateSendingStatus(sending, false);
    }

    /**
     * Applies both flags with events suppressed, then posts one VideoEvent carrying the final pair
     * instead of two events with an in-between state; this event is posted even after teardown.
     */
    synchronized void updateStatus(boolean active) {
        updateSendingStatus(active, true);
        updateReceivingStatus(active, true);
        rtcc.bus.post(new VideoEvent(call, isSending.get(), isReceiving.get()));
    }

    private synchronized void updateReceivingStatus(boolean receiving, boolean skipEvent) {
        if (isTeardown) {
            return;
        }

        // Only a real transition passes: with isReceiving false and receiving true,
        // compareAndSet(false, true) succeeds; a second true report finds true, fails and returns
        // with no side effects.
        if (!isReceiving.compareAndSet(!receiving, receiving)) {
            return;
        }

        if (receiving) {
            frameFetcher.startVideo();
        }
        else {
            frameFetcher.stopVideo();
        }

        // In a non-conference call, the remote participant's consumer follows the receiving state
        // and is started or stopped only when its own state differs.
        if (!call.isConference()) {
            @Nullable Participant participant = call.participant();
            if (participant != null) {
                @Nullable VideoConsumer oldConsumer = participant.videoConsumer();
                if (oldConsumer != null && oldConsumer.isStarted() != receiving) {
                    if (receiving) {
                        oldConsumer.onStart();
                    }
                    else {
                        oldConsumer.onStop();
                    }
                }

                // Receiving video locally means the remote participant is sending it, so the
                // participant flag mirrors receiving.
                participant.isSendingVideo.set(receiving);
            }
        }

        if (!skipEvent) {
            rtcc.bus.post(new VideoEvent(call, isSending.get(), isReceiving.get()));
        }
    }

    private synchronized void updateSendingStatus(boolean sending, boolean skipEvent) {
        if (isTeardown) {
            return;
        }

        // Same transition guard as for receiving, so the producer is started or stopped at most
        // once for each real change.
        if (!isSending.compareAndSet(!sending, sending)) {
            return;
        }

        // With no bound producer only the flag changes; a producer bound later is started by
        // producer() if the flag is then true.
        @Nullable VideoProducer localProducer = producerReference.get();
        if (localProducer != null) {
            if (sending) {
                localProducer.onStart();
            }
            else {
                localProducer.onStop();
            }
        }

        if (!skipEvent) {
            rtcc.bus.post(new VideoEvent(call, isSending.get(), isReceiving.get()));
        }
    }

    /**
     * Stores the profile, pushes it into the call's parameters and posts a VideoProfileEvent; it
     * checks neither teardown nor whether the profile changed, so a repeated index still posts an
     * event.
     */
    private synchronized void updateProfile(@NonNull Profile profile) {
        requestedProfile = profile;
        call.parameters().videoProfile(profile);
        rtcc.bus.post(new VideoProfileEvent(call, profile));
    }

    /** @return The local video producer, if one has been assigned */
    @Nullable
    public VideoProducer producer() {
        return producerReference.get();
    }
}
