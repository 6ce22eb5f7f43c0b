/*
 * Carries the video profile a call switched to; both fields are final and set once in the
 * constructor.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;
import net.midanex.sdk.VideoModule;

/**
 * Video profile change event
 */
public final class VideoProfileEvent extends CallEvent {
    @NonNull
    private final VideoModule.Profile profile;

    public VideoProfileEvent(@NonNull Call call, @NonNull VideoModule.Profile profile) {
        super(call);
        this.profile = profile;
    }

    @NonNull
    public VideoModule.Profile profile() {
        return profile;
    }

    @Override
    public String toString() {
        // Like the other call events, this shows only the call's id, not the whole call.
        return "VideoProfileEvent{call=" + call.id() + ", profile=" + profile + "}";
    }
}
