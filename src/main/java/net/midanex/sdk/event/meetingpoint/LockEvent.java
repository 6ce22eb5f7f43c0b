/*
 * Reports the lock state of a meeting point; the meeting point sits in the base class and is
 * reached through meetingPoint(), as toString does for its id.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

/**
 * MeetingPoint lock event
 */
public final class LockEvent extends MeetingPointEvent {
    @NonNull
    private final MeetingPoint.Lock lock;

    public LockEvent(@NonNull MeetingPoint meetingPoint, @NonNull MeetingPoint.Lock lock) {
        super(meetingPoint);
        this.lock = lock;
    }

    @NonNull
    public MeetingPoint.Lock lock() {
        return lock;
    }

    @Override
    public String toString() {
        return "LockEvent{" +
                "id='" + meetingPoint().id() + '\'' +
                ", lock=" + lock +
                '}';
    }
}
