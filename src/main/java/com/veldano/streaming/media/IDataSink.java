package com.veldano.streaming.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the packets a source produces and tells it whether the network can take them.
 */
public interface IDataSink {

    /** The payloads of one frame (or one block of audio), sent with one timestamp. */
    class PacketData {
        public byte[] outData;
    }

    class PacketDataGroup {
        public IDataSource source;
        public long timeUS;
        public List packets = new ArrayList<PacketData>();
        private boolean key;

        public void setKey(boolean key) {
            this.key = key;
        }

        public boolean isKeyFrame() {
            return key;
        }
    }

    /** Called once, when the video encoder has produced its parameter sets. */
    void videoCodecReady();

    void write(PacketDataGroup group);

    boolean networkIsReady();
}
