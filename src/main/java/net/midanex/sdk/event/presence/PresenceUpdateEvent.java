/*
 * Pairs a single uid with its presence value, a number meant to stay in the 0 to 255 range, both
 * final and set at construction.
 */
package net.midanex.sdk.event.presence;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Presence-related update event
 */
@SuppressWarnings("unused")
public final class PresenceUpdateEvent {
    @NonNull
    private final String uid;
    /**
     * The range is a lint annotation only; the constructor stores any int it is given.
     */
    @IntRange(from = 0x0, to = 0xFF)
    private final int value;

    public PresenceUpdateEvent(@NonNull String uid, @IntRange(from = 0x0, to = 0xFF) int value) {
        this.uid = uid;
        this.value = value;
    }

    @Override
    public String toString() {
        return "PresenceUpdateEvent{" +
                "uid='" + uid + '\'' +
                ", value=" + value +
                '}';
    }

    @NonNull
    public String uid() {
        return uid;
    }

    @IntRange(from = 0x0, to = 0xFF)
    public int value() {
        return value;
    }
}
