/*
 * Snapshot of a call's video state, with independent send and receive flags captured once at
 * construction and read back through plain accessors.
 */
package net.midanex.sdk.event.call;

import net.midanex.sdk.Call;

/**
 * CallModule-related video state change event
 */
@SuppressWarnings("unused")
public final class VideoEvent extends CallEvent {
    private final boolean isSending;
    private final boolean isReceiving;

    public VideoEvent(Call call, boolean isSending, boolean isReceiving) {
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
        // The call appears by its id alone, not as the whole call object.
        return "VideoEvent{call=" + call.id() + ", isSending=" + isSending + ", isReceiving=" + isReceiving + "}";
    }
}
