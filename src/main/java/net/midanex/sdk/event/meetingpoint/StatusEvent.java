/*
 * Reports a meeting point's new status. It shares its simple name with the call StatusEvent in
 * another package, so code using both must qualify one of them by package.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

/**
 * MeetingPoint status event
 */
public final class StatusEvent extends MeetingPointEvent {
    @NonNull
    private final MeetingPoint.Status status;

    public StatusEvent(@NonNull MeetingPoint meetingPoint, @NonNull MeetingPoint.Status status) {
        super(meetingPoint);
        this.status = status;
    }

    @NonNull
    public MeetingPoint.Status status() {
        return status;
    }

    @Override
    public String toString() {
        return "StatusEvent{" +
                "id='" + meetingPoint().id() + '\'' +
                ", status=" + status +
                '}';
    }
}
