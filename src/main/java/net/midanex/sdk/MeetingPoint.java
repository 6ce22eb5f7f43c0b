/*
 * Represents one meeting point on the client and turns each public action into a call on a Native
 * bridge, which by default forwards it to JNI. Each action first throws if a required argument is
 * null, then runs the Preconditions checks in a fixed order: Rtcc connected, then the host or
 * attendee role where needed, then the local status. Any check that fails logs and returns without
 * sending anything. Results do not come back from the actions themselves. Package-private handle,
 * updateLock and updateStatus calls later overwrite the cached id, URLs, details, lock and status,
 * and the getters read those cached fields.
 */
package net.midanex.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.util.Arrays;

import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

public class MeetingPoint {

    private static final Logger log = Logger.get(Logger.Internal.MEETING_POINT);
    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;
    @Nullable
    private String id;
    /**
     * Only the id constructor and the Config constructor set this. A point built from DataControl
     * keeps false and so counts as an attendee for the role checks.
     */
    public boolean isHost;
    @NonNull
    private Type type = Type.UNKNOWN;
    /**
     * Starts as CREATING. The DataControl and id constructors move it to CREATED, while the Config
     * constructor leaves it at CREATING. Afterwards only updateStatus changes it.
     */
    @NonNull
    Status status = Status.CREATING;
    /**
     * Stays UNKNOWN until updateLock runs, except that the Config constructor starts it at
     * DEFAULT.
     */
    @NonNull
    private Lock lock = Lock.UNKNOWN;
    @Nullable
    private String title;
    @Nullable
    private String location;
    @Nullable
    private String hostUrl;
    @Nullable
    private String attendeeUrl;

    /**
     * Both times stay 0 unless a Scheduled config or a DataDetails supplies them.
     */
    private int startTime;
    private int endTime;

    /**
     * Takes only mpid from the control data. The uid and displayname are not stored, and isHost
     * keeps its default of false.
     */
    protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final DataControl dataControl) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
        this.id = dataControl.mpid;
        this.status = Status.CREATED;
    }

    protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final String id, final boolean isHost) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
        this.id = id;
        this.isHost = isHost;
        this.status = Status.CREATED;
    }

    /**
     * No id is assigned here, so id() returns null until handle(DataUrl) sets it. Because status
     * stays CREATING, every action that demands CREATED or HOSTED is refused until updateStatus
     * advances it.
     */
    protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final Config config) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
        this.type = config.type;
        this.lock = Lock.DEFAULT;
        this.isHost = true;
        this.title = config.title;
        this.location = config.location;

        // Adhoc and Permanent configs carry no times, so for them startTime and endTime remain 0.
        if (config instanceof Config.Scheduled) {
            final Config.Scheduled scheduledConfig = (Config.Scheduled) config;
            this.endTime = scheduledConfig.endTime;
            this.startTime = scheduledConfig.startTime;
        }
    }

    /**
     * The null check throws before any other check. Every later failure only logs and returns, so
     * callers get no error for a disconnected Rtcc or a wrong status.
     */
    public void accept(final String uid) {
        if (log.d()) log.d("accept(%s)", uid);
        if (uid == null) throw RtccExceptions.newNullPointerException("[uid] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        // The UID format is checked after the connection and status checks. A malformed uid sent
        // while disconnected therefore logs the connection problem, not the format problem.
        if (!Input.UID.isValid(uid)) {
            log.e("[uid] must be [%s] but is [%s]", Input.UID, uid);
            return;
        }
        nativeInterface.control(this.id, Control.ACCEPT, uid);
    }

    /**
     * Runs no checks of its own and hands this point to the call manager with fresh default
     * parameters.
     */
    public void call() {
        rtcc.call().create(this, new Call.Parameters());
    }

    public void call(final Call.Parameters callParameter) {
        if (callParameter == null) throw RtccExceptions.newNullPointerException("[parameters] must not be null");
        rtcc.call().create(this, callParameter);
    }

    /**
     * Unlike cancel(uid), this sends CANCEL with no uid, which Native.JNI passes on as null.
     */
    public void cancel() {
        log.d("cancel()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.control(this.id, Control.CANCEL);
    }

    public void cancel(final String uid) {
        if (log.d()) log.d("cancel(%s)", uid);
        if (uid == null) throw RtccExceptions.newNullPointerException("[uid] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        if (!Input.UID.isValid(uid)) {
            log.e("[uid] must be [%s] but is [%s]", Input.UID, uid);
            return;
        }
        nativeInterface.control(this.id, Control.CANCEL, uid);
    }

    /**
     * Host-only. The local status is not changed here and stays as it is until updateStatus
     * reports the result.
     */
    public void delete() {
        log.d("delete()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.CREATED, Status.HOSTED)) return;
        this.nativeInterface.delete(this.id);
    }

    public void deny(final String uid) {
        if (log.d()) log.d("deny(%s)", uid);
        if (uid == null) throw RtccExceptions.newNullPointerException("[uid] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        if (!Input.UID.isValid(uid)) {
            log.e("[uid] must be [%s] but is [%s]", Input.UID, uid);
            return;
        }
        nativeInterface.control(this.id, Control.DENY, uid);
    }

    /**
     * This is the only action that also accepts CREATING. The fetched details arrive later through
     * handle(DataDetails).
     */
    public void details() {
        log.d("details()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.CREATING, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.get(this.id);
    }

    public int endTime() {
        return this.endTime;
    }

    /**
     * Null input is ignored. Otherwise the id is overwritten, which is how a point built from a
     * Config first gets its id.
     */
    void handle(@Nullable final DataUrl dataUrl) {
        if (dataUrl == null) return;
        log.d(dataUrl.toString());
        this.id = dataUrl.mpid;
        this.hostUrl = dataUrl.hostUrl;
        this.attendeeUrl = dataUrl.attendeeUrl;
    }

    /**
     * Replaces id, title, location, times and type all at once, including with nulls. Lock, status
     * and isHost are left untouched.
     */
    void handle(@Nullable final DataDetails dataDetails) {
        if (dataDetails == null) return;
        log.d(dataDetails.toString());
        this.id = dataDetails.mpid;
        this.title = dataDetails.title;
        this.location = dataDetails.location;
        this.startTime = dataDetails.startTime;
        this.endTime = dataDetails.endTime;
        this.type = dataDetails.type;
    }

    /**
     * Host-only. The resulting HOSTED status is not set here; it comes through updateStatus.
     */
    public void host() {
        log.d("host()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.control(this.id, Control.HOST);
    }

    /**
     * @return The MeetingPoint id.
     */
    @Nullable
    public String id() {
        return this.id;
    }

    /**
     * A null or empty argument throws. After consolidation, a null or empty result only logs. Each
     * remaining uid is then sent as its own INVITE control call, in array order.
     */
    public void invite(@Size(min = 1L) final String... uids) {
        if (log.d()) log.d("invite(%s)", Arrays.toString(uids));
        if (Utils.isVarargsNullOrEmpty(uids)) throw RtccExceptions.newNullPointerException("[uids] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        @Nullable final String[] consolidatedUids = net.midanex.sdk.internal.util.Utils.consolidateUidInput(uids, log);
        if (consolidatedUids == null) {
            log.e("[uids] must not be null");
            return;
        }
        if (consolidatedUids.length == 0) {
            log.e("[uids] must not be empty");
            return;
        }
        for (final String uid : consolidatedUids) nativeInterface.control(this.id, Control.INVITE, uid);
    }

    /**
     * Always the opposite of isHost, so a point is never both host and attendee.
     */
    public boolean isAttendee() {
        return !this.isHost;
    }

    public boolean isHost() {
        return this.isHost;
    }

    /**
     * Attendee-only. A host instance is refused by enforceMeetingPointAttendee.
     */
    public void join() {
        log.d("join()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointAttendee(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.control(this.id, Control.JOIN);
    }

    /**
     * An invalid hash throws IllegalArgumentException before the connection check. This differs
     * from the UID methods, which only log bad input.
     */
    public void join(final String hash) {
        log.d("join(%s)", hash);
        if (!Input.HASH.isValid(hash))
            throw new IllegalArgumentException(String.format("[hash] must be [%s] but is [%s]", Input.HASH, hash));
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointAttendee(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.control(this.id, Control.JOIN_WITH_HASH, hash);
    }

    /**
     * Host-only. The listing itself is produced on the native side, not returned here.
     */
    public void list() {
        log.d("list()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        nativeInterface.control(this.id, Control.LIST);
    }

    @Nullable
    public String location() {
        return this.location;
    }

    @NonNull
    public Lock lock() {
        return this.lock;
    }

    /**
     * Sends the matching control, but the local lock field is not updated here; updateLock does
     * that later. Lock.UNKNOWN matches no case, so it passes every check and then sends nothing.
     */
    public void lock(final Lock lock) {
        if (log.d()) log.d("lock(%s)", lock);
        if (lock == null) throw RtccExceptions.newNullPointerException("[lock] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        switch (lock) {
            case DEFAULT:
                nativeInterface.control(this.id, Control.DEFAULT);
                break;
            case AUTO_ACCEPT:
                nativeInterface.control(this.id, Control.AUTOACCEPT);
                break;
            case LOCKED:
                nativeInterface.control(this.id, Control.LOCK);
                break;
        }
    }

    @NonNull
    public Rtcc rtcc() {
        return this.rtcc;
    }

    public int startTime() {
        return this.startTime;
    }

    @NonNull
    public Status status() {
        return this.status;
    }

    /**
     * Checks connection and role but not status, so STOP is sent from any local status, including
     * STOPPED or DELETED.
     */
    public void stop() {
        log.d("stop()");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        nativeInterface.control(this.id, Control.STOP);
    }

    @Nullable
    public String title() {
        return this.title;
    }

    @NonNull
    public Type type() {
        return this.type;
    }

    /**
     * The config must be of the same Type as this point: for example, a Scheduled config on an
     * ADHOC point logs and returns. Cached title and location are left unchanged until a later
     * handle(DataDetails).
     */
    public void update(final Config config) {
        if (log.d()) log.d("update(%s)", config);
        if (config == null) throw RtccExceptions.newNullPointerException("[config] must not be null");
        if (!Preconditions.enforceRtccStatus(log, this.rtcc, Rtcc.Status.CONNECTED)) return;
        if (!Preconditions.enforceMeetingPointHost(log, this)) return;
        if (!Preconditions.enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) return;
        if (this.type != config.type) {
            log.e("Config type must be [%s] but is [%s]", this.type, config.type);
            return;
        }
        // Adhoc and Permanent configs carry no times, so 0 is sent for both start and end.
        if (config instanceof Config.Permanent || config instanceof Config.Adhoc) {
            nativeInterface.update(this.id, config.title, config.location, 0, 0);
        } else if (config instanceof Config.Scheduled) {
            nativeInterface.update(this.id, config.title, config.location, ((Config.Scheduled) config).startTime, ((Config.Scheduled) config).endTime);
        }
    }

    /**
     * Maps a numeric lock code into Lock: 8 gives LOCKED, 9 gives AUTO_ACCEPT, 10 gives DEFAULT.
     * Any other value, such as 7, resets the lock to UNKNOWN rather than keeping the previous one.
     */
    void updateLock(final int value) {
        switch (value) {
            case 8:
                this.lock = Lock.LOCKED;
                break;
            case 9:
                this.lock = Lock.AUTO_ACCEPT;
                break;
            case 10:
                this.lock = Lock.DEFAULT;
                break;
            default:
                this.lock = Lock.UNKNOWN;
                break;
        }
    }

    /**
     * Overwrites the status with no transition checks. The status-gated actions depend on this
     * being called as the state changes.
     */
    void updateStatus(final @NonNull Status status) {
        this.status = status;
    }

    @Nullable
    public String urlOfAttendee() {
        return this.attendeeUrl;
    }

    @Nullable
    public String urlOfHost() {
        return this.hostUrl;
    }

    /**
     * Because the constructor is private, configs can only be built through the three factories.
     * Each factory fixes the Type to match its subclass, which update() relies on when comparing
     * types.
     */
    public static class Config {
        public final Type type;
        public final String title;
        public final String location;

        /**
         * Title and location are stored as given, null included, and no validation happens here.
         */
        public static Adhoc adhoc(final String title, final String location) {
            return new Adhoc(title, location);
        }

        public static Permanent permanent(final String title, final String location) {
            return new Permanent(title, location);
        }

        /**
         * The times are stored unchecked. An end before the start is not rejected here.
         */
        public static Scheduled scheduled(final String title, final String location, final int startTime, final int endTime) {
            return new Scheduled(title, location, startTime, endTime);
        }

        private Config(final Type type, final String title, final String location) {
            this.type = type;
            this.title = title;
            this.location = location;
        }

        public static class Adhoc extends Config {
            @Override
            public String toString() {
                return "Adhoc{" +
                        "type=" + type +
                        ", title='" + title + '\'' +
                        ", location='" + location + '\'' +
                        '}';
            }

            private Adhoc(final String title, final String location) {
                super(Type.ADHOC, title, location);
            }
        }

        public static class Permanent extends Config {
            @Override
            public String toString() {
                return "Permanent{" +
                        "type=" + type +
                        ", title='" + title + '\'' +
                        ", location='" + location + '\'' +
                        '}';
            }

            private Permanent(final String title, final String location) {
                super(Type.PERMANENT, title, location);
            }
        }

        public static class Scheduled extends Config {
            public final int startTime;
            public final int endTime;

            @Override
            public String toString() {
                return "Scheduled{" +
                        "type=" + type +
                        ", title='" + title + '\'' +
                        ", location='" + location + '\'' +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        '}';
            }

            private Scheduled(final String title, final String location, final int startTime, final int endTime) {
                super(Type.SCHEDULED, title, location);
                this.startTime = startTime;
                this.endTime = endTime;
            }
        }
    }

    /**
     * Only value is sent to the native layer, so declaration order does not matter. JOIN_WITH_HASH
     * is listed third but carries 17.
     */
    private enum Control {
        HOST(0), JOIN(1), JOIN_WITH_HASH(17), ACCEPT(2), DENY(3), CANCEL(4), STOP(5), INVITE(6), LOCK(7), AUTOACCEPT(8), DEFAULT(9), LIST(10);
        public final int value;

        Control(final int value) {
            this.value = value;
        }
    }

    @Keep
    @SuppressWarnings("FieldCanBeLocal")
    public static final class DataControl {
        @NonNull
        public final String mpid;
        @NonNull
        public final String uid;
        @NonNull
        public final String displayname;

        @Keep
        protected DataControl(@NonNull final String mpid, @NonNull final String uid, @NonNull final String displayname) {
            this.mpid = mpid;
            this.uid = uid;
            this.displayname = displayname;
        }

        @Override
        public String toString() {
            return "DataControl{" +
                    "mpid='" + mpid + '\'' +
                    ", uid='" + uid + '\'' +
                    ", displayname='" + displayname + '\'' +
                    '}';
        }
    }

    @Keep
    @SuppressWarnings("FieldCanBeLocal")
    public static final class DataDetails {
        @NonNull
        public final String mpid;
        @Nullable
        final String title;
        @Nullable
        final String location;
        @NonNull
        final Type type;
        final int startTime;
        final int endTime;

        /**
         * Translates the numeric type: 1 gives SCHEDULED, 2 gives ADHOC, and every other value,
         * including 0, gives PERMANENT. As a result, details never produce Type.UNKNOWN.
         */
        @Keep
        protected DataDetails(@NonNull final String mpid, final int type, @Nullable final String title, @Nullable final String location, final int startTime, final int endTime) {
            this.mpid = mpid;
            this.title = title;
            this.location = location;
            this.startTime = startTime;
            this.endTime = endTime;
            switch (type) {
                case 1:
                    this.type = Type.SCHEDULED;
                    break;
                case 2:
                    this.type = Type.ADHOC;
                    break;
                default:
                    this.type = Type.PERMANENT;
                    break;
            }
        }

        @Override
        public String toString() {
            return "DataDetails{" +
                    "mpid='" + mpid + '\'' +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", location='" + location + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    @Keep
    @SuppressWarnings("FieldCanBeLocal")
    public static final class DataUrl {
        @NonNull
        public final String mpid;
        @Nullable
        final String hostUrl;
        @Nullable
        final String attendeeUrl;

        @Keep
        protected DataUrl(@NonNull final String mpid, @Nullable final String hostUrl, @Nullable final String attendeeUrl) {
            this.mpid = mpid;
            this.hostUrl = hostUrl;
            this.attendeeUrl = attendeeUrl;
        }

        @Override
        public String toString() {
            return "DataUrl{" +
                    "mpid='" + mpid + '\'' +
                    ", urlOfHost='" + hostUrl + '\'' +
                    ", attendeeUrl='" + attendeeUrl + '\'' +
                    '}';
        }
    }

    /**
     * Interface through which every MeetingPoint reaches native code, so another implementation
     * can be passed to the constructors. JNI is the implementation that calls the static Jni entry
     * points directly.
     */
    interface Native {
        Native JNI = new Native() {
            @Override
            public void control(final String mpid, final Control control) {
                // The uid-less overload passes null as the uid argument.
                Jni.nControlMeetingPoint(mpid, control.value, null);
            }

            @Override
            public void control(final String mpid, final Control control, final String uid) {
                Jni.nControlMeetingPoint(mpid, control.value, uid);
            }

            @Override
            public void delete(final String mpid) {
                Jni.nDeleteMeetingPoint(mpid);
            }

            @Override
            public void get(final String mpid) {
                Jni.nGetMeetingPoint(mpid);
            }

            @Override
            public void update(final String mpid, final String title, final String location, final int startTime, final int endTime) {
                Jni.nUpdateMeetingPoint(mpid, title, location, startTime, endTime);
            }
        };

        void control(String mpid, Control control);

        void control(String mpid, Control control, String uid);

        void delete(String mpid);

        void get(String mpid);

        void update(String mpid, String title, String location, int startTime, int endTime);
    }

    /**
     * UNKNOWN is the starting value and is also what updateLock falls back to for an unrecognised
     * code.
     */
    public enum Lock {
        UNKNOWN, DEFAULT, LOCKED, AUTO_ACCEPT
    }

    /**
     * Only updateStatus moves a point past CREATED, and the actions read this to decide what is
     * allowed.
     */
    public enum Status {
        CREATING, CREATED, HOSTED, STOPPED, DELETED
    }

    /**
     * UNKNOWN stays only on points built from an id or DataControl until handle(DataDetails)
     * supplies a real type.
     */
    public enum Type {
        UNKNOWN, ADHOC, PERMANENT, SCHEDULED
    }
}
