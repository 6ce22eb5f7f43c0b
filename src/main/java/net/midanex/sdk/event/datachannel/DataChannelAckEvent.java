/*
 * Holds an acknowledgement received on a data channel: the id it refers to, a one-byte flag and an
 * optional uid, all set once in the constructor and returned unchanged by the accessors.
 */
package net.midanex.sdk.event.datachannel;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.DataChannelModule;

/**
 * DataChannel receive event wrapping ack packet payload
 */
@SuppressWarnings("unused")
public final class DataChannelAckEvent extends DataChannelEvent {
    private final int id;
    /**
     * The 0 to 255 range is a lint annotation; the constructor stores whatever int it receives
     * without checking it.
     */
    @IntRange(from = 0x0, to = 0xFF)
    private final int flag;
    @Nullable
    private final String uid;

    public DataChannelAckEvent(@NonNull DataChannelModule dataChannel, int id, @IntRange(from = 0x0, to = 0xFF) int flag, @Nullable String uid) {
        super(dataChannel);
        this.id = id;
        this.flag = flag;
        this.uid = uid;
    }

    @IntRange(from = 0x0, to = 0xFF)
    public int flag() {
        return flag;
    }

    public int id() {
        return id;
    }

    @Override
    public String toString() {
        // A null uid is printed as the text null inside the quotes.
        return "DataChannelAckEvent{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", flag=" + flag +
                '}';
    }

    @Nullable
    public String uid() {
        return uid;
    }
}
