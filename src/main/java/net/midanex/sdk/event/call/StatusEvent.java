/*
 * Carries the new status of one call, stored in the event apart from the call object it refers to.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Call status change event
 */
public final class StatusEvent extends CallEvent {
    @NonNull
    private final Call.Status status;

    public StatusEvent(@NonNull Call call, @NonNull Call.Status status) {
        super(call);
        this.status = status;
    }

    @NonNull
    public Call.Status status() {
        return status;
    }

    @Override
    public String toString() {
        // Prints only the call id with the status.
        return "StatusEvent{call=" + call.id() + ", status=" + status + "}";
    }
}
