package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.MeetingPoint;

/**
 * MeetingPoint request event
 */
@SuppressWarnings("unused")
public final class RequestEvent extends MeetingPointEvent {
    /**
     * Says what happened on the meeting point. uid and displayName, when set, identify the user
     * involved.
     */
    public enum Type {
        /**
         * Meeting point offer has been accepted by a user
         */
        ACCEPT,
        /**
         * Meeting point offer has been declined by a user
         */
        DENY,
        /**
         * Meeting point offer has been canceled by a user
         */
        CANCEL,
        /**
         * User has joined a meeting point
         */
        JOIN,
        /**
         * User has been invited to a meeting point
         */
        INVITE
    }

    @NonNull
    private final Type type;
    @Nullable
    private final String uid;
    @Nullable
    private final String displayName;

    public RequestEvent(@NonNull MeetingPoint meetingPoint, @NonNull Type type, @Nullable String uid, @Nullable String displayName) {
        super(meetingPoint);
        this.type = type;
        this.uid = uid;
        this.displayName = displayName;
    }

    /**
     * Builds an event with no user attached, so uid and displayName stay null and callers must
     * check both.
     */
    public RequestEvent(@NonNull MeetingPoint meetingPoint, @NonNull Type type) {
        super(meetingPoint);
        this.type = type;
        this.uid = null;
        this.displayName = null;
    }

    @Nullable
    public String displayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // A null uid or displayName prints as 'null' in quotes.
        return "RequestEvent{" +
                "id='" + meetingPoint().id() + '\'' +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    @NonNull
    public Type type() {
        return type;
    }

    @Nullable
    public String uid() {
        return uid;
    }
}
