package net.midanex.sdk;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Logger;

/**
 * Provides interface for Automatic Call Distribution (ACD) module.
 */
@SuppressWarnings("ConstantConditions")
public class AcdModule {
    private static final Logger log                = Logger.get(Logger.Internal.ACD);
    @NonNull
    private final        Rtcc   rtcc;
    @NonNull
    private final        Native nativeInterface;
    @Nullable
    private              Request request;

    AcdModule(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * Cancel the current request for ACD.
     *
     * @return If the request gets successfully cancelled.
     */
    public boolean cancel() {
        log.d("cancel()");
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
        // Flags the request before the native call, so holders see it cancelled even if the native
        // call returns false. The request stays reachable through get().
        if (null != request) request.cancelled = true;
        return nativeInterface.cancel();
    }

    /**
     * Marks any old request cancelled before dropping it, so references kept from earlier events
     * do not look active.
     */
    void clear() {
        if (request != null) {
            request.cancelled = true;
            request = null;
        }
    }

    /**
     * The current request of ACD.
     *
     * @return If the request is {@code null}, then there is no active request.
     * <p> After receiving a ready event via
     * {@link net.midanex.sdk.event.acd.AcdReadyEvent} the request is ready for a call. The ready representation has
     * <ul>
     * <li>An identifier {@link Request#uid()}</li>
     * <li>A cancelled state, see {@link Request#isCancelled()}</li>
     * <li>A ready state, see {@link Request#isReady()}</li>
     * </ul>
     * </p>
     * <p> While receiving a queue event via {@link net.midanex.sdk.event.acd.AcdQueueEvent} the waiting
     * representation has
     * <ul>
     * <li>index The current index in line</li>
     * <li>length The current queue length</li>
     * </ul>
     * </p>
     */
    @CheckResult
    @Nullable
    public Request get() {
        return request;
    }

    /**
     * Events may arrive with no local request; one is created so listeners always get a non-null
     * Request. Every event shares the same mutable instance.
     */
    void handleQueue(final int index, final int length) {
        if (null == request) request = new Request();
        request.index = index;
        request.length = length;
        rtcc.bus().post(new AcdQueueEvent(request));
    }

    /**
     * Readiness sets ready and uid but leaves index and length at their last queue values.
     */
    void handleReady(final String uid) {
        if (null == request) request = new Request();
        request.ready = true;
        request.uid = uid;
        rtcc.bus().post(new AcdReadyEvent(request));
    }

    /**
     * Requests a Automatic Call Distribution (ACD) with a given skill set.
     *
     * @param mask  A skill mask for targeting.
     * @param value A skill value for targeting.
     * @return {@code false} if the enforcements fail, otherwise the result of the native request.
     */
    @CheckResult
    public boolean request(final long mask, final long value) {
        log.d("request(mask=%d, value=%d)", mask, value);
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
        // Clearing first marks the previous request cancelled. The fresh request is installed
        // before the native call and stays even when that call returns false, with index 0, length
        // 0 and not ready.
        clear();
        request = new Request();
        return nativeInterface.request(mask, value);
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
     * Fields are set only by AcdModule; readers see the values at read time, not a snapshot.
     */
    public static class Request {
        private boolean cancelled;
        private int     index;
        private int     length;
        private boolean ready;
        private String  uid;

        public int index() {
            return index;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isReady() {
            return ready;
        }

        public int length() {
            return length;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "index=" + index +
                    ", length=" + length +
                    ", cancelled=" + cancelled +
                    ", ready=" + ready +
                    ", uid='" + uid + '\'' +
                    '}';
        }

        public String uid() {
            return uid;
        }
    }

    /**
     * Interface used for native calls and testing.
     */
    public interface Native {
        Native JNI = new Native() {
            @Override
            public boolean cancel() {
                return Jni.nAcdCancel();
            }

            @Override
            public boolean request(long mask, long value) {
                return Jni.nAcdRequest(mask, value);
            }
        };

        boolean cancel();

        boolean request(long mask, long value);
    }
}
