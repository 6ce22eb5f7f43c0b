package com.veldano.streaming.source;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSink;
import com.veldano.streaming.media.IDataSource;

/**
 * The microphone as a stream source: the audio controller records 16-bit mono PCM, sent as L16
 * (network byte order) in one packet per recorded block.
 */
public class R5Microphone implements IDataSource {

    private volatile SDPTrack sdpTrack;
    protected IDataSink client;

    public void setClient(IDataSink client) {
        this.client = client;
    }

    /** Hands one recorded block to the publisher; nothing goes out before the network is ready. */
    public void processSamples(short[] samples, int count, long timeUS) {
        if (client == null || !client.networkIsReady()) {
            return;
        }
        IDataSink.PacketDataGroup group = new IDataSink.PacketDataGroup();
        IDataSink.PacketData packet = new IDataSink.PacketData();
        packet.outData = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            packet.outData[i * 2] = (byte) (samples[i] >> 8);
            packet.outData[i * 2 + 1] = (byte) samples[i];
        }
        group.packets.add(packet);
        group.source = this;
        group.timeUS = timeUS;
        group.setKey(true);
        client.write(group);
    }

    @Override
    public String getName() {
        return "Microphone";
    }

    @Override
    public SDPTrack getSDPTrack() {
        return sdpTrack;
    }

    @Override
    public void setSDPTrack(SDPTrack track) {
        sdpTrack = track;
    }
}
