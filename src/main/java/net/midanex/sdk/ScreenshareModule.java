package net.midanex.sdk;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Logger;

/**
 * Module that provides functionality related to sending and receiving the shared screens of {@link User}s.
 */
public class ScreenshareModule {

    @NonNull private static final Logger log = Logger.get(Logger.Internal.SCREEN_SHARE);

    @NonNull private final Rtcc rtcc;
    @NonNull private final Call call;
    @NonNull private final Native nativeInterface;
    @NonNull private final FrameFetcher frameFetcher;
    /**
     * These flags change only through the native status callbacks. start() and stop() send a
     * request but do not set them.
     */
    @NonNull private final AtomicBoolean isSending = new AtomicBoolean(false);
    @NonNull private final AtomicBoolean isReceiving = new AtomicBoolean(false);
    private volatile boolean isTeardown;
    /**
     * Only weak references are held, so a producer, consumer or receiver that the caller stops
     * referencing can be collected. The getters then return null.
     */
    @NonNull private WeakReference<ScreenshareProducer> producerReference = new WeakReference<>(null);
    @NonNull private WeakReference<ScreenshareConsumer> consumerReference = new WeakReference<>(null);
    @NonNull private WeakReference<PointerReceiver> pointerReceiverReference = new WeakReference<>(null);

    ScreenshareModule(
            @NonNull final Rtcc rtcc,
            @NonNull final Call call,
            @NonNull final Native nativeInterface,
            @NonNull final FrameFetcher frameFetcher
    ) {
        this.rtcc = rtcc;
        this.call = call;
        this.nativeInterface = nativeInterface;
        this.frameFetcher = frameFetcher;
    }

    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("ScreenshareModule must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * onStop is called only if the consumer reports that it has started. onUnbind is always called
     * before the reference is cleared.
     */
    private void teardownConsumer() {
        final ScreenshareConsumer oldConsumer = consumerReference.get();
        if (oldConsumer != null) {
            if (oldConsumer.isStarted()) oldConsumer.onStop();
            oldConsumer.onUnbind();
            consumerReference.clear();
        }
    }

    private void teardownProducer() {
        final ScreenshareProducer oldProducer = producerReference.get();
        if (oldProducer != null) {
            if (oldProducer.isStarted()) oldProducer.onStop();
            oldProducer.onUnbind();
            producerReference.clear();
        }
    }

    /**
     * Sets the {@link ScreenshareConsumer} that will receive screenshare frames from the {@link Call}.
     * <br>
     * Multiple consumers per call are not supported. Setting a new value replaces the previous
     * {@code consumer}, which is unbound.
     * Get the consumer by calling {@link #consumer()}.
     * Only a weak reference to the consumer is kept.
     * @param consumer {@link ScreenshareConsumer} or {@code null} to remove
     * @see #consumer()
     */
    public void consumer(@Nullable ScreenshareConsumer consumer) {
        if (log.d()) log.d("consumer(%s)", String.valueOf(consumer));

        if (!ensureNotTeardown()) return;

        // Setting the same instance again is a no-op, so it is not unbound and rebound.
        if (consumerReference.get() == consumer) return;

        // The old consumer is always stopped and unbound before a new one is bound. Passing null
        // only does this step.
        teardownConsumer();

        if (consumer == null) return;
        consumer.onBind(call);

        // A consumer bound while frames are already arriving is started at once. It also gets the
        // last cached frame, if any, instead of waiting for the next one.
        if (isReceiving.get()) {
            consumer.onStart();
            final Frame cachedFrame = call.frameFetcher.screenshareFrameCache.lastFrame();
            if (cachedFrame != null) consumer.onFrame(cachedFrame);
        }

        // The reference is stored only after onBind, and onStart if needed, have run.
        consumerReference = new WeakReference<>(consumer);
    }

    void handlePointer(final float x, final float y, final int flag) {
        // Pointers that arrive after teardown, or with no live receiver, are dropped.
        if (isTeardown) return;
        final PointerReceiver receiver = pointerReceiverReference.get();
        if (receiver != null) receiver.onPointer(x, y, flag);
    }

    /**
     * @return {@code true} if currently receiving screenshare frames
     * @see #isSending()
     */
    public boolean isReceiving() { return isReceiving.get(); }

    /**
     * Whether or not the current call is sending screenshare frames
     * @return {@code true} if currently sending screenshare frames
     * @see #isReceiving()
     */
    public boolean isSending() { return isSending.get(); }

    /**
     * Sets the {@link ScreenshareModule.PointerReceiver} that will receive screenshare pointer communications
     * from the remote users in this {@link Call}.
     * <br>
     * There can only be one pointer receiver at a time so setting a new receiver replaces
     * the previous receiver.
     * <br>
     * Get the receiver by calling {@link #pointerReceiver()}.
     * <br>
     * Only a weak reference to the receiver is kept.
     * @param receiver {@link ScreenshareModule.PointerReceiver} or {@code null} to remove
     * @see #pointerReceiver()
     */
    public void pointerReceiver(final PointerReceiver receiver) {
        log.d("pointerReceiver(%s)", String.valueOf(receiver));

        // This setter has no teardown check and does not notify the replaced receiver.
        pointerReceiverReference = new WeakReference<>(receiver);
    }

    /**
     * Sets the {@link ScreenshareProducer} that will feed shared screen frames to the {@link Call}.
     * <br>
     * There can only be one {@code producer} at a time so setting a new producer replaces the
     * previous one, which is unbound. Get the producer by calling {@link #producer()}.
     * <br>
     * Only a weak reference to the producer is kept.
     * @param producer {@link ScreenshareProducer} or {@code null} to clear the producer.
     * @see ScreenshareProducer
     * @see #producer()
     */
    public synchronized void producer(@Nullable ScreenshareProducer producer) {
        if (log.d()) log.d("producer(%s)", String.valueOf(producer));

        if (!ensureNotTeardown()) return;

        if (producerReference.get() == producer) return;

        teardownProducer();

        if (producer == null) return;
        producer.onBind(call, call.screenshareSink);

        if (isSending.get()) producer.onStart();

        producerReference = new WeakReference<>(producer);
    }

    /**
     * De-registers the screenshare frame consumer for this {@link Call}.
     */
    public void releaseConsumer() {
        log.d("releaseConsumer()");
        // This has no teardown check, so it can run before or after teardown().
        teardownConsumer();
    }

    /**
     * De-registers the screenshare pointer receiver for this {@link Call}.
     */
    public void releasePointerReceiver() {
        log.d("releasePointerReceiver()");
        pointerReceiverReference.clear();
    }

    /**
     * De-registers the screenshare frame producer for this {@link Call}.
     * @see #producer()
     */
    public void releaseProducer() {
        log.d("releaseProducer()");
        teardownProducer();
    }

    /**
     * Gets the {@link Rtcc} instance that owns this {@link ScreenshareModule}
     * @return the {@link Rtcc} instance that owns this {@link ScreenshareModule}
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Send a pointer location for screen share.
     * <br>
     * A {@link Call} must be currently in the {@link Call.Status#ACTIVE} state.
     * @param x the X pointer (0-1 or -1)
     * @param y the Y pointer (0-1 or -1)
     * @param flag the flag for the pointer (0-15)
     */
    public void sendPointer(
            @FloatRange(from = -1.0f, to = 1.0f) float x,
            @FloatRange(from = -1.0f, to = 1.0f) float y,
            @IntRange(from = 0x0, to = 0xf) int flag
    ) {
        if (log.d()) log.d("sendPointer(x=%f, y=%f, flag=%d)", x, y, flag);

        if (!ensureNotTeardown()) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;

        // x must be exactly -1 or within 0 to 1. For example, -0.5 is rejected even though the
        // annotation allows it.
        if (x != -1 && (x > 1 || x < 0)) {
            log.e("[x] must be in the range [-1 | 0 -> 1] but was "+x);
            return;
        }
        if (y != -1 && (y > 1 || y < 0)) {
            log.e("[y] must be in the range [-1 | 0 -> 1] but was "+y);
            return;
        }
        // The flag must fit in 4 bits, so 0 to 15.
        if (flag > 0xf || flag < 0) {
            log.e("[flag] must be in the range [0 -> 15] but was "+flag);
            return;
        }

        nativeInterface.sendPointer(x, y, flag);
    }

    /**
     * Start screenshare.
     */
    public void start() {
        log.d("start()");

        if (!ensureNotTeardown()) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;

        // These conditions are only logged. The start request is sent anyway.
        if (isReceiving.get()) log.i("Call must not be [receiving] screenshare");
        if (isSending.get()) log.i("Call is already [sending] screenshare");

        call.nativeInterface.control(Call.Control.STARTSHARE, call.id);
    }

    /**
     * Stop screenshare.
     */
    public void stop() {
        log.d("stop()");

        if (!ensureNotTeardown()) return;
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;

        // Logged only. The stop request is sent even when not sending.
        if (!isSending.get()) log.i("Call must be [sending] screenshare");

        call.nativeInterface.control(Call.Control.STOPSHARE, call.id);
    }

    /**
     * Sets the flag first so that the status callbacks and setters ignore everything that follows.
     * It then stops and unbinds both consumer and producer.
     */
    synchronized void teardown() {
        isTeardown = true;

        teardownConsumer();
        teardownProducer();
    }

    /**
     * Synchronized so that the flag change, the fetcher and consumer transitions and the event
     * happen as one unit.
     */
    synchronized void updateReceivingStatus(final boolean newValue) {
        if (isTeardown) return;

        // Nothing to do if the value is unchanged.
        if (!isReceiving.compareAndSet(!newValue, newValue)) return;

        // The fetcher is started before consumer.onStart, so frames can flow as soon as the
        // consumer is told.
        if (newValue)
            frameFetcher.startShare();
        else
            frameFetcher.stopShare();

        // Propagate to consumer
        final ScreenshareConsumer consumer = consumerReference.get();
        if (consumer != null) {
            if (newValue)
                consumer.onStart();
            else {
                consumer.onStop();
                // Immediately clear cache
                call.frameFetcher.screenshareFrameCache.teardown();
            }
        }

        // The event carries both flags as they are after this update.
        rtcc.bus.post(new ScreenshareEvent(call, isSending.get(), isReceiving.get()));
    }

    synchronized void updateSendingStatus(final boolean newValue) {
        if (isTeardown) return;

        // Nothing to do if the value is unchanged.
        if (!isSending.compareAndSet(!newValue, newValue)) return;

        // Propagate to producer
        final ScreenshareProducer producer = producerReference.get();
        if (producer != null) {
            if (newValue)
                producer.onStart();
            else
                producer.onStop();
        }

        rtcc.bus.post(new ScreenshareEvent(call, isSending.get(), isReceiving.get()));
    }

    /**
     * Returns the {@link ScreenshareModule.PointerReceiver}.
     * @return {@link ScreenshareModule.PointerReceiver} or {@code null} if not set or previously garbage collected
     * @see #pointerReceiver(ScreenshareModule.PointerReceiver)
     */
    public ScreenshareModule.PointerReceiver pointerReceiver() {
        return pointerReceiverReference.get();
    }

    /**
     * Returns the {@link ScreenshareProducer} that was previously set through {@link #producer(ScreenshareProducer)}.
     * <br>
     * Only a weak reference is kept.
     * @return {@link ScreenshareProducer} or {@code null} if not set or previously garbage collected
     * @see #producer(ScreenshareProducer)
     */
    @Nullable
    public ScreenshareProducer producer() {
        return producerReference.get();
    }

    /**
     * Returns the {@link ScreenshareConsumer}
     * @return {@link ScreenshareConsumer} or {@code null} if not set or previously garbage collected
     * @see #consumer(ScreenshareConsumer)
     */
    @Nullable
    public ScreenshareConsumer consumer() {
        return consumerReference.get();
    }

    interface Native {

        Native JNI = new Native() {
            @Override
            public void sendPointer(final float x, final float y, final int flag) {
                // The native call is queued on the call executor, so this method returns before
                // the pointer is sent.
                Call.Native.JNI.executor()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                Jni.nSendSharePointer(x, y, flag);
                            }
                        });
            }
        };

        void sendPointer(float x, float y, int flag);
    }

    /**
     * 4:3 and 16:9 resolution profiles
     */
    public enum Profile {

        /**
         * 320 x 240
         */
        QVGA(320, 240),

        /**
         * 640x480
         */
        VGA(640, 480),

        /**
         * 1280x720
         */
        HD_720(1280, 720),

        /**
         * 1920x1080
         */
        HD_1080(1920, 1080);

        /**
         * high holds the larger dimension and low the smaller, for example 320 and 240 for QVGA.
         */
        public final int high, low;

        Profile(final int high, final int low) {
            this.high = high;
            this.low = low;
        }

        /**
         * Returns the next profile, wrapping around to the first one after the last
         * @return next profile
         */
        @NonNull
        public Profile next() {
            final Profile[] literals = values();
            // This wraps past the last profile. For HD_1080, (3 + 1) % 4 = 0, which gives QVGA.
            return literals[(ordinal() + 1) % literals.length];
        }

        /**
         * Returns the previous profile, wrapping around to the last one before the first
         * @return previous profile
         */
        @NonNull
        public Profile previous() {
            final Profile[] values = values();
            // Adding length first keeps the operand non-negative. For QVGA, (4 + 0 - 1) % 4 = 3,
            // which gives HD_1080.
            return values[(values.length + ordinal() - 1) % values.length];
        }
    }

    /**
     * A destination for pointer locations sent by the remote {@link User}s inside this {@link Call}.
     */
    public interface PointerReceiver {

        /**
         * Invoked when a remote user in this {@link Call} sends a pointer location.
         * @param x the x location of the pointer from -1 to 1
         * @param y the y location of the pointer from -1 to 1
         * @param flag the flag for the pointer (0-15)
         */
        @WorkerThread
        void onPointer(
                @FloatRange(from = -1.0f, to = 1.0f) float x,
                @FloatRange(from = -1.0f, to = 1.0f) float y,
                @IntRange(from = 0x0, to = 0xf) int flag
        );
    }
}
