/*
 * Snapshot of a call's screen-sharing state, with independent final flags for the sending and
 * receiving directions, so both can be true at once.
 */
package net.midanex.sdk.event.call;

import net.midanex.sdk.Call;

/**
 * CallModule-related screenshare state change event
 */
@SuppressWarnings("unused")
public final class ScreenshareEvent extends CallEvent {
    private final boolean isSending;
    private final boolean isReceiving;

    public ScreenshareEvent(Call call, boolean isSending, boolean isReceiving) {
        super(call);
        this.isSending = isSending;
        this.isReceiving = isReceiving;
    }

    public boolean isReceiving() {
        return isReceiving;
    }

    public boolean isSending() {
        return isSending;
    }

    @Override
    public String toString() {
        // Only the call's id is printed, followed by the two flags in constructor order.
        return "ScreenshareEvent{call=" + call.id() + ", isSending=" + isSending + ", isReceiving=" + isReceiving + "}";
    }
}
