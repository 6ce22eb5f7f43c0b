package net.midanex.sdk.event.acd;

import androidx.annotation.NonNull;

import net.midanex.sdk.AcdModule;

/**
 * ACD ready event: an agent is ready, the request holds its uid
 */
public final class AcdReadyEvent {
    @NonNull
    private final AcdModule.Request request;

    public AcdReadyEvent(@NonNull AcdModule.Request request) {
        this.request = request;
    }

    @NonNull
    public AcdModule.Request request() {
        return request;
    }

    @Override
    public String toString() {
        return "AcdReadyEvent{request=" + request + "}";
    }
}
