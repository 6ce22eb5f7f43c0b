/*
 * Guards for the public API state: the boolean checks each test one fact (an object exists, a
 * status is among those listed, a role or type matches, a size fits) and put the expected and
 * actual values into the error message. The Rtcc and Call status checks run the matching null
 * check first, so a missing object is reported as missing rather than failing when its status is
 * read.
 */
package net.midanex.sdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.midanex.sdk.Call;
import net.midanex.sdk.ConferenceModule;
import net.midanex.sdk.MeetingPoint;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.Sink;
import net.midanex.sdk.User;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Permission;

/**
 * State checks of the public API. Each enforce method logs an error through the caller's logger
 * and returns false when the state does not allow the operation; only enforcePermissions throws.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Base null check, also run first by enforceRtccStatus.
     */
    public static boolean enforceRtcc(@NonNull Logger log, @Nullable Rtcc rtcc) {
        if (rtcc == null) {
            log.e("[Rtcc] must not be null");
            return false;
        }
        return true;
    }

    /**
     * Passes when the current status is any of those listed, compared by identity; with no
     * statuses given nothing can match, so it logs and returns false.
     */
    public static boolean enforceRtccStatus(@NonNull Logger log, @Nullable Rtcc rtcc, @NonNull Rtcc.Status... statuses) {
        if (!enforceRtcc(log, rtcc)) {
            return false;
        }
        Rtcc.Status status = rtcc.status();
        for (Rtcc.Status s : statuses) {
            if (s == status) {
                return true;
            }
        }
        log.e("[Rtcc] status must be %s but is [%s]", Arrays.toString(statuses), status);
        return false;
    }

    /**
     * The inverse of enforceCall: fails while rtcc.call() holds a call, and puts that call in the
     * message.
     */
    public static boolean enforceNoCall(@NonNull Logger log, @NonNull Rtcc rtcc) {
        Call call = rtcc.call().get();
        if (call != null) {
            log.e("A [call] is already running: %s", call);
            return false;
        }
        return true;
    }

    /**
     * Reads the current call from rtcc and defers to the Call overload, so both report a missing
     * call the same way.
     */
    public static boolean enforceCall(@NonNull Logger log, @NonNull Rtcc rtcc) {
        return enforceCall(log, rtcc.call().get());
    }

    public static boolean enforceCall(@NonNull Logger log, @Nullable Call call) {
        if (call == null) {
            log.e("A [call] must exist");
            return false;
        }
        return true;
    }

    /**
     * Same rule as enforceRtccStatus, applied to the call: the null check comes first, then any
     * listed status passes.
     */
    public static boolean enforceCallStatus(@NonNull Logger log, @Nullable Call call, @NonNull Call.Status... statuses) {
        if (!enforceCall(log, call)) {
            return false;
        }
        Call.Status status = call.status();
        for (Call.Status s : statuses) {
            if (s == status) {
                return true;
            }
        }
        log.e("[Call] status must be %s but is [%s]", Arrays.toString(statuses), status);
        return false;
    }

    /**
     * Checks the admin flag of the local participant returned by conference.myself().
     */
    public static boolean enforceConferenceAdmin(@NonNull Logger log, @NonNull ConferenceModule conference) {
        if (!conference.myself().isAdmin()) {
            log.e("[Myself] must be conference [admin]");
            return false;
        }
        return true;
    }

    /**
     * Host and attendee are checked separately; the message names the meeting point by its id.
     */
    public static boolean enforceMeetingPointHost(@NonNull Logger log, @NonNull MeetingPoint meetingPoint) {
        if (!meetingPoint.isHost()) {
            log.e("[MeetingPoint] %s must be used as [host]", meetingPoint.id());
            return false;
        }
        return true;
    }

    public static boolean enforceMeetingPointAttendee(@NonNull Logger log, @NonNull MeetingPoint meetingPoint) {
        if (!meetingPoint.isAttendee()) {
            log.e("[MeetingPoint] %s must be used as [attendee]", meetingPoint.id());
            return false;
        }
        return true;
    }

    /**
     * Unlike the Rtcc and Call status checks, no null check comes first; the meeting point is
     * declared non-null.
     */
    public static boolean enforceMeetingPointStatus(@NonNull Logger log, @NonNull MeetingPoint meetingPoint, @NonNull MeetingPoint.Status... statuses) {
        MeetingPoint.Status status = meetingPoint.status();
        for (MeetingPoint.Status s : statuses) {
            if (s == status) {
                return true;
            }
        }
        log.e("[MeetingPoint] status must be %s but is [%s]", Arrays.toString(statuses), status);
        return false;
    }

    /**
     * A null user is reported as not connected before its status is read; otherwise any listed
     * status passes.
     */
    public static boolean enforceUserStatus(@NonNull Logger log, @Nullable User user, @NonNull User.Status... statuses) {
        if (user == null) {
            log.e("A [user] must be connected");
            return false;
        }
        User.Status status = user.status();
        for (User.Status s : statuses) {
            if (s == status) {
                return true;
            }
        }
        log.e("[User] status must be %s but is [%s]", Arrays.toString(statuses), status);
        return false;
    }

    /**
     * Uses isInstance, so an instance of a subclass of a listed type passes; the message names the
     * actual class by its simple name.
     */
    @SafeVarargs
    public static boolean enforceUserType(@NonNull Logger log, @NonNull User user, @NonNull Class<? extends User>... types) {
        for (Class<? extends User> type : types) {
            if (type.isInstance(user)) {
                return true;
            }
        }
        log.e("[User] must be one of %s but is [%s]", Arrays.toString(types), user.getClass().getSimpleName());
        return false;
    }

    /**
     * @throws SecurityException naming the permissions of the list the app was not granted
     */
    public static void enforcePermissions(@NonNull Logger log, @NonNull Context context, @NonNull String who, @NonNull Permission[] permissions) {
        // Every permission is checked before throwing, so the message lists all missing ones:
        // missing RECORD_AUDIO and CAMERA gives "[who] requires the permissions
        // [android.permission.RECORD_AUDIO, android.permission.CAMERA]".
        List<String> missing = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                missing.add(permission.value);
            }
        }
        // An empty permissions array, or one fully granted, returns without logging.
        if (!missing.isEmpty()) {
            String message = String.format("[%s] requires the permissions %s", who, missing);
            log.e(message);
            throw new SecurityException(message);
        }
    }

    /**
     * Same check as enforceVideoSize with the screenshare label and pixel cap.
     */
    public static boolean enforceShareSize(@NonNull Logger log, int width, int height) {
        return enforceSize(log, "screenshare", width, height, Sink.Screenshare.MAX_RESOLUTION);
    }

    public static boolean enforceVideoSize(@NonNull Logger log, int width, int height) {
        return enforceSize(log, "video", width, height, Sink.Video.MAX_RESOLUTION);
    }

    /**
     * The cap is a total pixel count, not a per-side limit. Non-positive sides are rejected first,
     * so a zero or negative product never reaches the area test.
     */
    private static boolean enforceSize(@NonNull Logger log, String what, int width, int height, int maxResolution) {
        if (width <= 0 || height <= 0) {
            log.e("[%s] size must be positive but is [%dx%d]", what, width, height);
            return false;
        }
        // The product is taken in long because two int sides can overflow: 50000 x 50000 is
        // 2,500,000,000, above Integer.MAX_VALUE.
        if ((long) width * height > maxResolution) {
            log.e("[%s] size [%dx%d] must not exceed [%d] pixels", what, width, height, maxResolution);
            return false;
        }
        return true;
    }
}
