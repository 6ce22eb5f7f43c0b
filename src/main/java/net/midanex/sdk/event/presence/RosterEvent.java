/*
 * Pair of roster counts, a delta and a size, stored exactly as given with no sign or range checks,
 * so either may be negative.
 */
package net.midanex.sdk.event.presence;

/**
 * Presence roster event
 */
@SuppressWarnings("unused")
public final class RosterEvent {
    private final int delta;
    private final int size;

    public RosterEvent(int delta, int size) {
        this.delta = delta;
        this.size = size;
    }

    public int delta() {
        return delta;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        return "RosterEvent{" +
                "delta=" + delta +
                ", size=" + size +
                '}';
    }
}
