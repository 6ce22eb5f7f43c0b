package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.MeetingPoint;

/**
 * MeetingPoint request error event
 */
@SuppressWarnings("unused")
public final class ErrorEvent extends MeetingPointEvent {
    /**
     * Names the request that failed; UNKNOWN is used when the operation can't be told. Add new
     * values at the end if anything relies on ordinal().
     */
    public enum Action {
        /**
         * Request error from an unknown operation
         */
        UNKNOWN,
        /**
         * Request error from a create MeetingPoint operation
         */
        CREATE,
        /**
         * Request error from an update MeetingPoint operation
         */
        UPDATE,
        /**
         * Request error from a host MeetingPoint operation
         */
        HOST,
        /**
         * Request error from a join MeetingPoint operation
         */
        JOIN,
        /**
         * Request error from an accept MeetingPoint operation
         */
        ACCEPT,
        /**
         * Request error from a deny MeetingPoint operation
         */
        DENY,
        /**
         * Request error from a cancel MeetingPoint operation
         */
        CANCEL,
        /**
         * Request error from a stop MeetingPoint operation
         */
        STOP,
        /**
         * Request error from an invite MeetingPoint operation
         */
        INVITE,
        /**
         * Request error from a lock MeetingPoint operation
         */
        LOCK,
        /**
         * Request error from a list MeetingPoint operation
         */
        LIST,
        /**
         * Request error from a details MeetingPoint operation
         */
        DETAILS,
        /**
         * Request error from a delete MeetingPoint operation
         */
        DELETE
    }

    @NonNull
    private final Action action;
    @Nullable
    private final String message;

    /**
     * action is required. message may be null, and toString then prints 'null' in quotes.
     */
    public ErrorEvent(@NonNull MeetingPoint meetingPoint, @NonNull Action action, @Nullable String message) {
        super(meetingPoint);
        this.action = action;
        this.message = message;
    }

    @NonNull
    public Action action() {
        return action;
    }

    @Nullable
    public String message() {
        return message;
    }

    @Override
    public String toString() {
        // Reads meetingPoint().id(), so the meeting point must not be null.
        return "ErrorEvent{" +
                "id='" + meetingPoint().id() + '\'' +
                ", action=" + action +
                ", message='" + message + '\'' +
                '}';
    }
}
