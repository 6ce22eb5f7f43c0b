/*
 * Records the outcome of presence registration: the user status and a roster length, both fixed at
 * construction and returned by plain accessors.
 */
package net.midanex.sdk.event.presence;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import net.midanex.sdk.User;

/**
 * Presence registration event
 */
@SuppressWarnings("unused")
public final class RegistrationEvent {
    @NonNull
    private final User.Status status;
    @Size(min = 0x0)
    private final int rosterLength;

    public RegistrationEvent(@NonNull User.Status status, @Size(min = 0x0) int rosterLength) {
        this.status = status;
        this.rosterLength = rosterLength;
    }

    @Size(min = 0x0)
    public int rosterLength() {
        return rosterLength;
    }

    @NonNull
    public User.Status status() {
        return status;
    }

    @Override
    public String toString() {
        return "RegistrationEvent{" +
                "status=" + status +
                ", rosterLength=" + rosterLength +
                '}';
    }
}
