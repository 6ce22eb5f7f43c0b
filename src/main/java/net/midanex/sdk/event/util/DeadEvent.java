package net.midanex.sdk.event.util;

import androidx.annotation.NonNull;

/**
 * Posted by the {@link net.midanex.sdk.event.EventBus} in place of an event no receiver was
 * registered for.
 */
public final class DeadEvent<Ev> {
    @NonNull
    private final Ev event;

    public DeadEvent(@NonNull Ev event) {
        this.event = event;
    }

    @NonNull
    public Ev event() {
        return event;
    }

    @Override
    public String toString() {
        return "DeadEvent{" +
                "event=" + event +
                '}';
    }
}
