/*
 * Base for events received over a data channel; the module field is private, so subclasses and
 * receivers read it through dataChannel().
 */
package net.midanex.sdk.event.datachannel;

import androidx.annotation.NonNull;

import net.midanex.sdk.DataChannelModule;

/**
 * Base of the data channel receive events.
 */
public abstract class DataChannelEvent {
    @NonNull
    private final DataChannelModule dataChannel;

    protected DataChannelEvent(@NonNull DataChannelModule dataChannel) {
        this.dataChannel = dataChannel;
    }

    @NonNull
    public DataChannelModule dataChannel() {
        return dataChannel;
    }
}
