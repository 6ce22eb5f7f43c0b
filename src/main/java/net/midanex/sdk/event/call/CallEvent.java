package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Base of the events about one {@link Call}.
 */
public abstract class CallEvent {
    @NonNull
    protected final Call call;

    protected CallEvent(@NonNull Call call) {
        this.call = call;
    }

    @NonNull
    public Call call() {
        return call;
    }
}
