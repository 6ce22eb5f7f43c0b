package net.midanex.sdk.event.acd;

import androidx.annotation.NonNull;

import net.midanex.sdk.AcdModule;

/**
 * ACD queue position event: the request's index and the queue length are up to date
 */
public final class AcdQueueEvent {
    @NonNull
    private final AcdModule.Request request;

    public AcdQueueEvent(@NonNull AcdModule.Request request) {
        this.request = request;
    }

    @NonNull
    public AcdModule.Request request() {
        return request;
    }

    @Override
    public String toString() {
        return "AcdQueueEvent{request=" + request + "}";
    }
}
