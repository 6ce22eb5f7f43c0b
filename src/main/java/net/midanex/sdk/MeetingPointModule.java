/*
 * Keeps a registry of meeting points keyed by mpid and turns native config, control and error
 * callbacks into status, request, lock, update and error events on rtcc.bus. Callers get entries
 * from asAttendee or asHost, which reuse or add a map entry. They can also call create, which
 * holds one pendingMeetingPoint until the native create callback (config param 1) supplies its
 * mpid and moves it into the map. The callbacks, get, remove and teardown are synchronized on the
 * module and share the map and the pending slot.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.LockEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;
import net.midanex.sdk.event.meetingpoint.StatusEvent;
import net.midanex.sdk.event.meetingpoint.UpdateEvent;
import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;

public class MeetingPointModule {

    private static final Logger log = Logger.get(Logger.Internal.MEETING_POINT);
    private @NonNull final Native nativeInterface;
    private @NonNull final Rtcc rtcc;
    /**
     * Filled by get, by a successful create callback and by control callbacks for unknown mpids;
     * entries leave only through remove or teardown.
     */
    @NonNull protected final HashMap<String, MeetingPoint> meetingPoints = new HashMap<>();
    /**
     * At most one creation in flight. create sets it and refuses another while it is set; it is
     * cleared by the create callback, by an error for an unknown mpid, by remove of its id, or by
     * teardown.
     */
    protected MeetingPoint pendingMeetingPoint;

    MeetingPointModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * Turns the (cmd, action) pair of a native error into the action reported to listeners. A cmd
     * other than the two listed codes, or an unlisted action, gives UNKNOWN. For example cmd 12304
     * with action 9 gives LOCK, while cmd 12288 with action 3 gives UNKNOWN.
     */
    private static ErrorEvent.Action findCorrespondingError(int cmd, int action) {
        switch (cmd) {
            // Config command
            case 12288:
                switch (action) {
                    case 1:
                        return ErrorEvent.Action.CREATE;
                    case 2:
                        return ErrorEvent.Action.UPDATE;
                    case 4:
                        return ErrorEvent.Action.DELETE;
                    case 5:
                        return ErrorEvent.Action.DETAILS;
                    default:
                        return ErrorEvent.Action.UNKNOWN;
                }
            // Control command
            case 12304:
                switch (action) {
                    case 1:
                        return ErrorEvent.Action.HOST;
                    case 2:
                        return ErrorEvent.Action.ACCEPT;
                    case 3:
                        return ErrorEvent.Action.DENY;
                    case 4:
                        return ErrorEvent.Action.CANCEL;
                    case 5:
                        return ErrorEvent.Action.STOP;
                    case 6:
                        return ErrorEvent.Action.JOIN;
                    case 7:
                        return ErrorEvent.Action.INVITE;
                    case 8:
                    case 9:
                    case 10:
                        return ErrorEvent.Action.LOCK;
                    default:
                        return ErrorEvent.Action.UNKNOWN;
                }
        }
        return ErrorEvent.Action.UNKNOWN;
    }

    /**
     * Returns the one MeetingPoint for mpid, creating and storing it on first use. A later call
     * overwrites isHost on the same object, so asHost then asAttendee for one mpid leaves a single
     * shared instance marked as attendee.
     */
    private @NonNull synchronized MeetingPoint get(@NonNull String mpid, boolean isHost) {
        MeetingPoint meetingPoint = meetingPoints.get(mpid);
        if (meetingPoint == null) {
            meetingPoint = new MeetingPoint(rtcc, MeetingPoint.Native.JNI, mpid, isHost);
            meetingPoints.put(mpid, meetingPoint);
        } else {
            meetingPoint.isHost = isHost;
        }
        return meetingPoint;
    }

    /**
     * Only Scheduled passes real start and end times; the other types send 0 for both, and a
     * config of any other subclass sends nothing. config.location is passed as the native
     * accessCode argument.
     */
    protected void $create(@NonNull MeetingPoint.Config config) {
        // Conference type: 0 permanent, 1 scheduled, 2 adhoc
        if (config instanceof MeetingPoint.Config.Permanent) {
            nativeInterface.create(0, config.title, config.location, 0, 0);
        } else if (config instanceof MeetingPoint.Config.Scheduled) {
            nativeInterface.create(1, config.title, config.location, ((MeetingPoint.Config.Scheduled) config).startTime, ((MeetingPoint.Config.Scheduled) config).endTime);
        } else if (config instanceof MeetingPoint.Config.Adhoc) {
            nativeInterface.create(2, config.title, config.location, 0, 0);
        }
    }

    /**
     * A null mpid throws the SDK's NullPointerException and an mpid failing Input.MPID its
     * IllegalArgumentException, so get is reached only with a valid id.
     */
    public @NonNull MeetingPoint asAttendee(String mpid) {
        if (log.d()) {
            log.d("asAttendee(%s)", mpid);
        }
        if (mpid == null) {
            throw RtccExceptions.newNullPointerException("[mpid] must not be null");
        } else if (!Input.MPID.isValid(mpid)) {
            throw RtccExceptions.newIllegalArgumentException(String.format("[mpid] must be [%s] but is [%s]", Input.MPID, mpid));
        }
        return get(mpid, false);
    }

    /**
     * Same checks as asAttendee, but registers the entry as host or switches an existing one to
     * host.
     */
    public @NonNull MeetingPoint asHost(String mpid) {
        if (log.d()) {
            log.d("asHost(%s)", mpid);
        }
        if (mpid == null) {
            throw RtccExceptions.newNullPointerException("[mpid] must not be null");
        } else if (!Input.MPID.isValid(mpid)) {
            throw RtccExceptions.newIllegalArgumentException(String.format("[mpid] must be [%s] but is [%s]", Input.MPID, mpid));
        }
        return get(mpid, true);
    }

    /**
     * Returns null without sending anything when Rtcc is not CONNECTED or a creation is already
     * pending. The returned object has no mpid yet; handleConfig param 1 later files it under the
     * mpid from the callback.
     */
    public @Nullable MeetingPoint create(MeetingPoint.Config config) {
        if (log.d()) {
            log.d("create(%s)", String.valueOf(config));
        }
        if (config == null) {
            throw RtccExceptions.newNullPointerException("[config] must not be null");
        } else if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return null;
        } else if (pendingMeetingPoint != null) {
            log.e("A MeetingPoint is [pending]");
            return null;
        }
        // Assigned before the native call, so a create callback or error arriving afterwards finds
        // it.
        pendingMeetingPoint = new MeetingPoint(rtcc, MeetingPoint.Native.JNI, config);
        $create(config);
        return pendingMeetingPoint;
    }

    /**
     * The target is the pending creation for param 1, otherwise the registry entry named by the
     * payload's mpid; null data or no target ends the call. A creation runs param 1, then details
     * (5), which marks it CREATED. For an existing entry, update (2) reloads details and the later
     * details callback posts an UpdateEvent.
     */
    synchronized void handleConfig(int param, Object data) {
        if (data == null) {
            return;
        }
        MeetingPoint.DataUrl dataUrl = (data instanceof MeetingPoint.DataUrl) ? (MeetingPoint.DataUrl) data : null;
        MeetingPoint.DataDetails dataDetails = (data instanceof MeetingPoint.DataDetails) ? (MeetingPoint.DataDetails) data : null;
        MeetingPoint meetingPoint = null;
        // param: 1 create, 2 update, 3 url, 4 delete, 5 details
        if (param == 1) {
            meetingPoint = pendingMeetingPoint;
        } else if (dataUrl != null) {
            meetingPoint = meetingPoints.get(dataUrl.mpid);
        } else if (dataDetails != null) {
            meetingPoint = meetingPoints.get(dataDetails.mpid);
        }
        if (meetingPoint == null) {
            log.e("MeetingPoint is [null]");
            return;
        }
        switch (meetingPoint.status()) {
            case CREATING:
                switch (param) {
                    case 1:
                        if (dataUrl == null) {
                            log.e("Missing [data] to create MeetingPoint");
                            return;
                        }
                        // Freeing the slot lets create run again; filing under the new mpid lets
                        // later callbacks find the entry, and details() asks for the param 5
                        // callback that completes CREATED.
                        pendingMeetingPoint = null;
                        meetingPoints.put(dataUrl.mpid, meetingPoint);
                        meetingPoint.handle(dataUrl);
                        meetingPoint.details();
                        return;
                    case 3:
                        meetingPoint.handle(dataUrl);
                        return;
                    case 5:
                        meetingPoint.handle(dataDetails);
                        meetingPoint.updateStatus(MeetingPoint.Status.CREATED);
                        rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.CREATED));
                        return;
                }
                break;
            case CREATED:
            case STOPPED:
            case HOSTED:
                switch (param) {
                    case 2:
                        meetingPoint.handle(dataUrl);
                        meetingPoint.details();
                        return;
                    case 4:
                        // The entry stays in the registry as DELETED; only remove or teardown
                        // drops it.
                        meetingPoint.updateStatus(MeetingPoint.Status.DELETED);
                        rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.DELETED));
                        return;
                    case 3:
                        meetingPoint.handle(dataUrl);
                        return;
                    case 5:
                        meetingPoint.handle(dataDetails);
                        rtcc.bus.post(new UpdateEvent(meetingPoint));
                        return;
                }
                break;
            default:
                break;
        }
        // Reached for any param not handled in the current status, and for every param when the
        // status is none of CREATING, CREATED, STOPPED or HOSTED.
        log.i("Invalid [param] [%s] in status [%s]", Constants.MeetingPointConfig.valueOf(param), meetingPoint.status());
    }

    /**
     * Only DataControl payloads are handled. For an mpid not yet registered, only accept, deny,
     * cancel, join and invite create an entry from the payload; other params log and stop. Request
     * params then post a RequestEvent carrying the sender's uid and display name.
     */
    synchronized void handleControl(int param, Object data) {
        if (data == null || !(data instanceof MeetingPoint.DataControl)) {
            return;
        }
        MeetingPoint.DataControl control = (MeetingPoint.DataControl) data;
        MeetingPoint meetingPoint = meetingPoints.get(control.mpid);
        // param: 1 host, 2 accept, 3 deny, 4 cancel, 5 stop, 6 join, 7 invite, 8-10 lock
        if (meetingPoint == null) {
            switch (param) {
                case 2:
                case 3:
                case 4:
                case 6: {
                    // An incoming request for an unknown meeting point ends an outbound call still
                    // in CREATING when the user is a SixDigits user.
                    Call pendingCall = rtcc.call().get();
                    User user = rtcc.user();
                    if (pendingCall != null
                            && pendingCall.status() == Call.Status.CREATING
                            && pendingCall.type() == Call.Type.CALL_OUTBOUND
                            && user != null
                            && user instanceof User.SixDigits) {
                        log.i("Incoming MeetingPoint detected! It will replace the current sixdigits call");
                        pendingCall.end();
                    }
                }
                // Cases 2, 3, 4 and 6 fall through to this break, so they, like invite, go on to
                // create the entry.
                case 7:
                    break;
                default:
                    log.e("MeetingPoint is [null]");
                    return;
            }
            meetingPoint = new MeetingPoint(rtcc, MeetingPoint.Native.JNI, control);
            meetingPoints.put(meetingPoint.id(), meetingPoint);
        }
        switch (param) {
            case 1:
                meetingPoint.updateStatus(MeetingPoint.Status.HOSTED);
                rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.HOSTED));
                return;
            case 5:
                // A HOSTED entry goes back to CREATED and other statuses are left as they are, yet
                // the posted event reports STOPPED in every case.
                if (meetingPoint.status() == MeetingPoint.Status.HOSTED) {
                    meetingPoint.updateStatus(MeetingPoint.Status.CREATED);
                }
                rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.STOPPED));
                return;
            case 2:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.ACCEPT, control.uid, control.displayname));
                return;
            case 3:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.DENY, control.uid, control.displayname));
                return;
            case 4:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.CANCEL, control.uid, control.displayname));
                return;
            case 6:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.JOIN, control.uid, control.displayname));
                return;
            case 7:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.INVITE, control.uid, control.displayname));
                return;
            case 8:
            case 9:
            case 10:
                // The raw param (8, 9 or 10) goes to updateLock, and the event carries the lock
                // state read back afterwards.
                meetingPoint.updateLock(param);
                rtcc.bus.post(new LockEvent(meetingPoint, meetingPoint.lock()));
                return;
        }
        log.i("Invalid [param] [%s] in status [%s]", Constants.MeetingPointControl.valueOf(param), meetingPoint.status());
    }

    /**
     * When no entry matches but a creation is pending, the error is treated as that creation
     * failing: CREATE is posted for it whatever cmd and action are, and the slot is cleared. With
     * neither, the error is only logged.
     */
    synchronized void handleError(int cmd, int action, String mpid, @Nullable String message) {
        MeetingPoint meetingPoint = meetingPoints.get(mpid);
        if (meetingPoint == null) {
            MeetingPoint temp = pendingMeetingPoint;
            if (temp != null) {
                rtcc.bus.post(new ErrorEvent(temp, ErrorEvent.Action.CREATE, message));
                pendingMeetingPoint = null;
                return;
            }
            log.e("Error: but unknown MeetingPoint mpid=%s cmd=%x action=%x message=%s", mpid, cmd, action, message);
            return;
        }
        rtcc.bus.post(new ErrorEvent(meetingPoint, findCorrespondingError(cmd, action), message));
    }

    public @Nullable MeetingPoint pending() {
        return pendingMeetingPoint;
    }

    /**
     * Also clears the pending creation if it carries the same id; an unknown mpid is silently
     * ignored.
     */
    public synchronized void remove(String mpid) {
        if (log.d()) {
            log.d("remove(%s)", mpid);
        }
        if (mpid == null) {
            throw RtccExceptions.newNullPointerException("[mpid] must not be null");
        } else if (!Input.MPID.isValid(mpid)) {
            throw RtccExceptions.newIllegalArgumentException(String.format("[mpid] must be [%s] but is [%s]", Input.MPID, mpid));
        }
        meetingPoints.remove(mpid);
        MeetingPoint temp = pendingMeetingPoint;
        if (temp != null && mpid.equals(temp.id())) {
            pendingMeetingPoint = null;
        }
    }

    public @NonNull Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Forgets every entry and any pending creation.
     */
    synchronized void teardown() {
        meetingPoints.clear();
        pendingMeetingPoint = null;
    }

    /**
     * The constructor takes this interface; JNI forwards the call directly to the Jni binding.
     */
    interface Native {
        void create(int confType, String title, String accessCode, int start, int end);

        Native JNI = new Native() {
            @Override
            public void create(int confType, String title, String accessCode, int start, int end) {
                Jni.nCreateMeetingPoint(confType, title, accessCode, start, end);
            }
        };
    }
}
