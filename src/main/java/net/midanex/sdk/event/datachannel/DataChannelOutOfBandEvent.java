/*
 * Holds an out-of-band data channel packet's id, optional uid and payload, and can answer the
 * packet by sending an acknowledgement through the module the event was built with.
 */
package net.midanex.sdk.event.datachannel;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.DataChannelModule;

/**
 * DataChannel receive event wrapping OUT_OF_BAND packet payload
 */
@SuppressWarnings("unused")
public final class DataChannelOutOfBandEvent extends DataChannelEvent {
    private final int id;
    @Nullable
    private final String uid;
    @Nullable
    private final byte[] payload;

    public DataChannelOutOfBandEvent(@NonNull DataChannelModule dataChannel, int id, @Nullable String uid, @Nullable byte[] payload) {
        super(dataChannel);
        this.id = id;
        this.uid = uid;
        this.payload = payload;
    }

    /**
     * Passes the stored uid and id, together with the caller's flag, to the module's ack method
     * and returns its result unchanged; the flag's range is only a lint hint.
     */
    public final boolean ack(@IntRange(from = 0x0, to = 0xFF) int flag) {
        return dataChannel().ack(uid, id, flag);
    }

    public int id() {
        return id;
    }

    @Nullable
    public byte[] payload() {
        return payload;
    }

    @Override
    public String toString() {
        return "DataChannelOutOfBandEvent{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", payload=" + (payload == null ? (-1) : payload.length) +
                '}';
    }

    @Nullable
    public String uid() {
        return uid;
    }
}
