package net.midanex.sdk;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.midanex.sdk.event.presence.PresenceRequestEvent;
import net.midanex.sdk.event.presence.PresenceUpdateEvent;
import net.midanex.sdk.event.presence.RosterEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

/**
 * Module that provides functionality related to user presence.
 * <br>
 * Presence values range from 0 to 255.
 */
public class PresenceModule {

    /**
     * All presence logging, for this module and every instance, goes through one shared logger.
     */
    @NonNull private static final Logger log = Logger.get(Logger.Internal.PRESENCE);

    @NonNull private final Rtcc rtcc;
    @NonNull private final Native nativePresenceModule;
    /**
     * Collects the presence values of a bulk response that is still arriving. Kept apart from
     * pendingRoster so that roster and bulk batches never mix.
     */
    @NonNull private final Map<String, Integer> pendingBulk = new HashMap<>();
    @NonNull private final Map<String, Integer> pendingRoster = new HashMap<>();

    PresenceModule(@NonNull final Rtcc rtcc, @NonNull final Native nativePresenceModule) {
        this.rtcc = rtcc;
        this.nativePresenceModule = nativePresenceModule;
    }

    /**
     * Requests the presence values of the given {@code uids}.
     * @param uids the uids to get presence values for
     * @return {@code true} if request was sent successfully. {@code false} if request failed to send
     * due to violation of Preconditions
     * @see #requestAll()
     */
    @CheckResult
    public boolean request(@Size(min = 1) @NonNull final String... uids) {
        if (log.d()) log.d("request(%s)", Arrays.toString(uids));

        // Argument errors throw before any state check, so bad input fails even when disconnected.
        // State problems only return false.
        if (Utils.isVarargsNullOrEmpty(uids)) throw RtccExceptions.newNullPointerException("[uids] must not be null nor empty");
        final String[] safeUids = net.midanex.sdk.internal.util.Utils.consolidateUidInput(uids, log);
        // Consolidation can discard every entry, so input that was not empty can still end up with
        // no uids.
        if (safeUids == null || safeUids.length == 0) throw RtccExceptions.newIllegalArgumentException("[uids] must contain at least one valid uid");

        // Both checks must pass, Rtcc CONNECTED and then the user REGISTERED, before anything
        // reaches the native layer.
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;

        return nativePresenceModule.request(safeUids);
    }

    /**
     * Requests the presence values of the entire roster.
     * @return {@code true} if request was successfully sent. {@code false} if request failed to
     * send due to violation of Preconditions
     */
    @CheckResult
    public boolean requestAll() {
        log.d("requestAll()");

        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;

        return nativePresenceModule.requestAll();
    }

    /**
     * Gets the {@link Rtcc} instance that owns this {@link PresenceModule}
     * @return the {@link Rtcc} instance that owns this {@link PresenceModule}
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Sets the user's presence to {@code value}.
     * @param value the value to set user's presence to (0 - 255)
     * @return {@code true} if set was sent successfully. {@code false} if presence request failed to
     * send due to violation of Preconditions
     */
    @CheckResult
    public boolean set(@IntRange(from = 0, to = 255) final int value) {
        if (log.d()) log.d("set(%d)", value);
        // The @IntRange annotation is only a lint hint, so an out-of-range value such as 256 or -1
        // is rejected here at run time.
        if (value > 255 || value < 0) throw RtccExceptions.newIllegalArgumentException(String.format(Locale.US, "[value] must be in range [0 - 255] but is [%d]", value));
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
        return nativePresenceModule.set(value);
    }

    /**
     * Synchronized because both pending maps are shared between callbacks. When pending > 0 the
     * value is one of "pending" entries in a batch, and handle is its zero-based index. When
     * pending <= 0 it is a standalone update. A duplicate uid in a batch keeps the last value.
     */
    synchronized void handlePresence(final int handle, @IntRange(from = 0, to = 255) final int value, final int pending, @NonNull final String uid, final boolean fromRoster) {
        if (pending > 0) {
            final Map<String, Integer> map = fromRoster ? pendingRoster : pendingBulk;
            map.put(uid, value);
            // The batch is posted when the last index arrives, for example handle 2 of pending 3.
            // The map is then cleared so the next batch starts empty.
            if (handle == pending - 1) {
                rtcc.bus.post(new PresenceRequestEvent(map, fromRoster));
                map.clear();
            }
        } else {
            rtcc.bus.post(new PresenceUpdateEvent(uid, value));
        }
    }

    synchronized void handleRoster(final int delta, final int size) {
        rtcc.bus.post(new RosterEvent(delta, size));
    }

    interface Native {

        Native JNI = new Native() {
            @Override public boolean request(final String[] uids) {return Jni.nPresenceGet(uids);}
            @Override public boolean requestAll() {return Jni.nPresenceGetRoster();}
            @Override
            public boolean set(@IntRange(from = 0, to = 255) final int value) {return Jni.nPresenceSet(value);}
        };

        boolean request(@NonNull String[] uids);
        boolean requestAll();
        boolean set(@IntRange(from = 0, to = 255) int value);
    }
}
