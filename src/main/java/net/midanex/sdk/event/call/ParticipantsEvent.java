/*
 * Carries a call's remote participant list after a change. The constructor stores the array and
 * participants() returns that same array, so a change one receiver makes to it is seen by every
 * other receiver.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import java.util.Arrays;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;

/**
 * Conference event: the list of remote participants changed
 */
public final class ParticipantsEvent extends CallEvent {
    @NonNull
    private final Participant[] participants;

    public ParticipantsEvent(@NonNull Call call, @NonNull Participant[] participants) {
        super(call);
        this.participants = participants;
    }

    @NonNull
    public Participant[] participants() {
        return participants;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each participant through its own toString.
        return "ParticipantsEvent{call=" + call.id() + ", participants=" + Arrays.toString(participants) + "}";
    }
}
