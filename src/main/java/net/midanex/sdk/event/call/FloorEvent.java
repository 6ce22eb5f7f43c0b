package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import java.util.Arrays;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;

/**
 * Conference floor event: the remote participants in floor order, the first one speaking
 */
public final class FloorEvent extends CallEvent {
    @NonNull
    private final Participant[] floor;

    public FloorEvent(@NonNull Call call, @NonNull Participant[] floor) {
        super(call);
        this.floor = floor;
    }

    @NonNull
    public Participant[] floor() {
        return floor;
    }

    @Override
    public String toString() {
        return "FloorEvent{call=" + call.id() + ", floor=" + Arrays.toString(floor) + "}";
    }
}
