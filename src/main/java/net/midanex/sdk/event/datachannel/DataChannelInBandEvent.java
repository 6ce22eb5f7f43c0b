/*
 * Carries the raw bytes of an in-band data channel packet, with no id or uid attached.
 */
package net.midanex.sdk.event.datachannel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.DataChannelModule;

/**
 * DataChannel receive event wrapping IN_BAND packet payload
 */
@SuppressWarnings("unused")
public final class DataChannelInBandEvent extends DataChannelEvent {
    @Nullable
    private final byte[] payload;

    public DataChannelInBandEvent(@NonNull DataChannelModule dataChannel, @Nullable byte[] payload) {
        super(dataChannel);
        this.payload = payload;
    }

    @Nullable
    public byte[] payload() {
        // Returns the stored array itself, so a caller's changes are seen by every other holder of
        // this event.
        return payload;
    }

    @Override
    public String toString() {
        return "DataChannelInBandEvent{" +
                "payload=" + (payload == null ? (-1) : payload.length) +
                '}';
    }
}
