package net.midanex.sdk;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Arrays;

import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

/**
 * Module that provides functionality related to {@link User} roster.
 */
public class RosterModule {

    private static final Logger log = Logger.get(Logger.Internal.ROSTER);

    @NonNull private final Rtcc rtcc;
    private final Native nativeRosterModule;

    RosterModule(@NonNull final Rtcc rtcc, final Native nativeRosterModule) {
        this.rtcc = rtcc;
        this.nativeRosterModule = nativeRosterModule;
    }

    /**
     * Adds the {@code uids} to the roster.
     * @param uids the user UIDs to add to roster
     * @return {@code true} if request was sent successfully. {@code false} if request failed to
     * send due to violation of Preconditions
     */
    @CheckResult
    public boolean add(@Size(min = 1) @NonNull final String... uids) {
        if (log.d()) log.d("add(uids=%s)", Arrays.toString(uids));

        // An empty or null varargs array throws a NullPointerException here. An array whose
        // entries are all invalid throws an IllegalArgumentException at the next check.
        if (Utils.isVarargsNullOrEmpty(uids)) throw RtccExceptions.newNullPointerException("[uids] must not be null nor empty");
        final String[] safeUids = net.midanex.sdk.internal.util.Utils.consolidateUidInput(uids, log);
        if (safeUids == null || safeUids.length == 0) throw RtccExceptions.newIllegalArgumentException("[uids] must contain at least one valid uid");

        // Input errors throw first. After that, a disconnected Rtcc or an unregistered user only
        // returns false, and nothing is sent.
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;

        return nativeRosterModule.add(safeUids);
    }

    /**
     * Removes all users from roster.
     * @return {@code true} if request was sent successfully. {@code false} if request failed to
     * send due to violation of Preconditions
     */
    @CheckResult
    public boolean clear() {
        log.d("clear()");

        // Takes no arguments, so only the connection and registration checks apply.
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;

        return nativeRosterModule.clear();
    }

    /**
     * Removes the {@code uids} from the roster.
     * @param uids the user UIDs to remove from roster
     * @return {@code true} if request was sent successfully. {@code false} if request failed to
     * send due to violation of Preconditions
     */
    @CheckResult
    public boolean remove(@Size(min = 1) @NonNull final String... uids) {
        if (log.d()) log.d("remove(uids=%s)", Arrays.toString(uids));

        if (Utils.isVarargsNullOrEmpty(uids)) throw RtccExceptions.newNullPointerException("[uids] must not be null nor empty");
        final String[] safeUids = net.midanex.sdk.internal.util.Utils.consolidateUidInput(uids, log);
        if (safeUids == null || safeUids.length == 0) throw RtccExceptions.newIllegalArgumentException("[uids] must contain at least one valid uid");

        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;

        return nativeRosterModule.remove(safeUids);
    }

    /**
     * Gets the {@link Rtcc} instance that owns this {@link RosterModule}
     * @return the {@link Rtcc} instance that owns this {@link RosterModule}
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Public, unlike the other modules' Native interfaces, so callers outside the package can
     * provide their own roster backend.
     */
    public interface Native {

        Native JNI = new Native() {
            @Override public boolean add(final String[] uids) { return Jni.nRosterAdd(uids); }
            @Override public boolean clear() { return Jni.nRosterClear(); }
            @Override public boolean remove(final String[] uids) { return Jni.nRosterRemove(uids); }
        };

        boolean add(@NonNull String[] uids);
        boolean clear();
        boolean remove(@NonNull String[] uids);
    }
}
