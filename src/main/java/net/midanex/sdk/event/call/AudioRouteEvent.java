/*
 * Carries the new audio route of one call; the call itself comes from the CallEvent base.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.AudioModule;
import net.midanex.sdk.Call;

/**
 * Audio route change event
 */
public final class AudioRouteEvent extends CallEvent {
    @NonNull
    private final AudioModule.AudioRoute route;

    public AudioRouteEvent(@NonNull Call call, @NonNull AudioModule.AudioRoute route) {
        super(call);
        this.route = route;
    }

    @NonNull
    public AudioModule.AudioRoute route() {
        return route;
    }

    @Override
    public String toString() {
        // Prints only the call's id, not the whole Call object.
        return "AudioRouteEvent{call=" + call.id() + ", route=" + route + "}";
    }
}
