/*
 * Signals that a meeting point's details were refreshed and stores nothing but the meeting point.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

/**
 * MeetingPoint update event: the details of the meeting point were refreshed
 */
public final class UpdateEvent extends MeetingPointEvent {

    public UpdateEvent(@NonNull MeetingPoint meetingPoint) {
        super(meetingPoint);
    }

    @Override
    public String toString() {
        // Title and location are read from the meeting point when toString runs; the event keeps
        // no copy of them.
        return "UpdateEvent{" +
                "id='" + meetingPoint().id() + '\'' +
                ", title='" + meetingPoint().title() + '\'' +
                ", location='" + meetingPoint().location() + '\'' +
                '}';
    }
}
