/*
 * Maps the integer codes of the engine's callbacks to named enum constants, one enum per callback
 * command or parameter set. Every enum keeps its code in the public value field. Each also adds a
 * static valueOf(int) that walks values() in declaration order and returns the first constant
 * whose value matches. This overload sits beside the valueOf(String) that every Java enum has. The
 * same number names different things in different enums, so the caller must pick the enum from the
 * command that carried the code.
 */
package net.midanex.sdk.internal;

import androidx.annotation.Nullable;

/**
 * Names of the codes the engine passes to the Rtcc callbacks, for the logs. Each valueOf(int)
 * returns null for a code it does not know.
 */
public final class Constants {

    /**
     * Private, so the class is never instantiated; only its nested enums are used.
     */
    private Constants() {
    }

    /**
     * eventCB commands
     */
    public enum Event {
        /**
         * Example: Event.valueOf(4608) passes CONNECTION and returns BAD_CREDENTIALS, while
         * Event.valueOf(0) matches nothing and yields null.
         */
        CONNECTION(4352), BAD_CREDENTIALS(4608), INFO(5376);
        public final int value;

        Event(int value) { this.value = value; }

        @Nullable
        public static Event valueOf(int value) {
            // This is a linear scan over values(), which copies the constant array on each call;
            // with at most eleven constants per enum, the cost stays small.
            for (Event e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * eventCB(CONNECTION) parameters
     */
    public enum ConnectionStatus {
        /**
         * The codes are not contiguous, so valueOf cannot index by code and has to scan.
         */
        DISCONNECTED(4368), BIND(4384), RETRY(4432), RETRY_DONE(4448), UNREACHABLE(4515), REFUSED(4516),
        AUTHENTICATE(4519), CONNECTED(4544), KICKED(4545);
        public final int value;

        ConnectionStatus(int value) { this.value = value; }

        @Nullable
        public static ConnectionStatus valueOf(int value) {
            for (ConnectionStatus e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * callCB, videoCB and shareCB commands
     */
    public enum Call {
        /**
         * One code set names commands from three callbacks; valueOf(37424) gives VIDEO_STARTED
         * whichever of callCB, videoCB or shareCB delivered it.
         */
        CREATED(24832), STATUS(28928), SIP(29440), VIDEO_PROFILE(37392), VIDEO_STARTED(37424), VIDEO_STOPPED(37440),
        SHARE_STARTED(37635), SHARE_STOPPED(37636);
        public final int value;

        Call(int value) { this.value = value; }

        @Nullable
        public static Call valueOf(int value) {
            for (Call e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * callCB(CREATED) parameter; a conference attendee reported as UNKNOWN is a plain outbound call
     */
    public enum CallType {
        /**
         * UNKNOWN is an ordinary constant, so valueOf(65535) returns it, while any code other than
         * 0, 1 or 65535 returns null.
         */
        CALL(0), CONFERENCE(1), UNKNOWN(65535);
        public final int value;

        CallType(int value) { this.value = value; }

        @Nullable
        public static CallType valueOf(int value) {
            for (CallType e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * callCB(STATUS) parameters
     */
    public enum CallStatus {
        /**
         * The recording codes arrive through the same STATUS command as the call states, so a
         * status code may describe the recording rather than the call.
         */
        RINGING(28960), ACTIVE_PENDING(28976), ACTIVE_WEBRTC(28977), ACTIVE_DRIVER(28978), ENDED_REMOTE(28992),
        ENDED_LOCAL(28993), ENDED_DEAD_PARTY(28994), PROCEEDING(29008), RECORDING_STARTED(29088),
        RECORDING_PAUSED(29089), RECORDING_STOPPED(29104);
        public final int value;

        CallStatus(int value) { this.value = value; }

        @Nullable
        public static CallStatus valueOf(int value) {
            for (CallStatus e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * videoCB and shareCB directions
     */
    public enum Direction {
        /**
         * BOTH has its own code, so a test against SEND alone does not match a BOTH direction.
         */
        SEND(37377), RECEIVE(37378), BOTH(37379);
        public final int value;

        Direction(int value) { this.value = value; }

        @Nullable
        public static Direction valueOf(int value) {
            for (Direction e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * videoCB(VIDEO_PROFILE) parameters
     */
    public enum Profile {
        /**
         * QCIF holds -1, below QVGA's 0; valueOf(-1) returns QCIF and valueOf(4) returns null.
         */
        QCIF(-1), QVGA(0), VGA(1), WVGA(2), HD_720(3);
        public final int value;

        Profile(int value) { this.value = value; }

        @Nullable
        public static Profile valueOf(int value) {
            for (Profile e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * meetingpointCB commands
     */
    public enum MeetingPointEvent {
        CONFIG(12288), CONTROL(12304);
        public final int value;

        MeetingPointEvent(int value) { this.value = value; }

        @Nullable
        public static MeetingPointEvent valueOf(int value) {
            for (MeetingPointEvent e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * meetingpointCB(CONFIG) parameters
     */
    public enum MeetingPointConfig {
        /**
         * These small codes overlap the next two enums: valueOf(2) gives UPDATE here, ACCEPT in
         * MeetingPointControl and UPDATE_OR_ACCEPT in MeetingPointAction.
         */
        CREATE(1), UPDATE(2), URL(3), DELETE(4), DETAILS(5);
        public final int value;

        MeetingPointConfig(int value) { this.value = value; }

        @Nullable
        public static MeetingPointConfig valueOf(int value) {
            for (MeetingPointConfig e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * meetingpointCB(CONTROL) parameters
     */
    public enum MeetingPointControl {
        HOST(1), ACCEPT(2), DENY(3), CANCEL(4), STOP(5), JOIN(6), INVITE(7), LOCKED(8), AUTO_ACCEPT(9), DEFAULT(10);
        public final int value;

        MeetingPointControl(int value) { this.value = value; }

        @Nullable
        public static MeetingPointControl valueOf(int value) {
            for (MeetingPointControl e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * meetingpointErrorCB actions: the parameter of the command that failed
     */
    public enum MeetingPointAction {
        /**
         * Each combined name pairs the CONFIG and CONTROL parameters that share a number; for
         * example, 1 is CREATE in MeetingPointConfig and HOST in MeetingPointControl. From 6 up,
         * only the CONTROL names exist.
         */
        CREATE_OR_HOST(1), UPDATE_OR_ACCEPT(2), URL_OR_DENY(3), DELETE_OR_CANCEL(4), DETAILS_OR_STOP(5), JOIN(6),
        INVITE(7), LOCK(8), AUTO_ACCEPT(9), DEFAULT(10);
        public final int value;

        MeetingPointAction(int value) { this.value = value; }

        @Nullable
        public static MeetingPointAction valueOf(int value) {
            for (MeetingPointAction e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * userRegistrationCB statuses
     */
    public enum RegistrationStatus {
        /**
         * REGISTERED_AGAIN has its own code, so a check against REGISTERED alone misses code 2.
         */
        NOT_REGISTERED(0), REGISTERED(1), REGISTERED_AGAIN(2);
        public final int value;

        RegistrationStatus(int value) { this.value = value; }

        @Nullable
        public static RegistrationStatus valueOf(int value) {
            for (RegistrationStatus e : values()) if (e.value == value) return e;
            return null;
        }
    }

    /**
     * Device types sent with the authentication
     */
    public enum DeviceType {
        /**
         * Only 1 and 2 are named; valueOf of any other number, including 0, returns null.
         */
        PHONE(1), TABLET(2);
        public final int value;

        DeviceType(int value) { this.value = value; }

        @Nullable
        public static DeviceType valueOf(int value) {
            for (DeviceType e : values()) if (e.value == value) return e;
            return null;
        }
    }
}
