/*
 * Snapshot of a call's mute state: the call kept by the base event, plus separate final flags for
 * the recording side and the playback side, both fixed when the event is built.
 */
package net.midanex.sdk.event.call;

import net.midanex.sdk.Call;

/**
 * CallModule-related audio state change event
 */
@SuppressWarnings("unused")
public final class AudioEvent extends CallEvent {
    private final boolean isRecorderMuted;
    private final boolean isPlayerMuted;

    public AudioEvent(Call call, boolean isRecorderMuted, boolean isPlayerMuted) {
        super(call);
        this.isRecorderMuted = isRecorderMuted;
        this.isPlayerMuted = isPlayerMuted;
    }

    public boolean isPlayerMuted() {
        return isPlayerMuted;
    }

    public boolean isRecorderMuted() {
        return isRecorderMuted;
    }

    @Override
    public String toString() {
        // Only the call's id goes into the string, not the call object itself.
        return "AudioEvent{call=" + call.id() + ", isRecorderMuted=" + isRecorderMuted + ", isPlayerMuted=" + isPlayerMuted + "}";
    }
}
