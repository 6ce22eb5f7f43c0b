/*
 * Pairs a call with the one participant whose state changed, keeping the Participant reference
 * itself rather than a copy of its state.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;

/**
 * Conference event: one participant's state changed
 */
public final class ParticipantEvent extends CallEvent {
    @NonNull
    private final Participant participant;

    public ParticipantEvent(@NonNull Call call, @NonNull Participant participant) {
        super(call);
        this.participant = participant;
    }

    @NonNull
    public Participant participant() {
        return participant;
    }

    @Override
    public String toString() {
        // The participant is printed through its own toString.
        return "ParticipantEvent{call=" + call.id() + ", participant=" + participant + "}";
    }
}
