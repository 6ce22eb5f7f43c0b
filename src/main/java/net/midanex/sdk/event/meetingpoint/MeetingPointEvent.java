/*
 * Holds the meeting point that every subclass event is about; the field is private and final, so
 * subclasses read it only through meetingPoint().
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

/**
 * Base of the events about one {@link MeetingPoint}.
 */
public abstract class MeetingPointEvent {
    @NonNull
    private final MeetingPoint meetingPoint;

    protected MeetingPointEvent(@NonNull MeetingPoint meetingPoint) {
        this.meetingPoint = meetingPoint;
    }

    @NonNull
    public MeetingPoint meetingPoint() {
        return meetingPoint;
    }
}
