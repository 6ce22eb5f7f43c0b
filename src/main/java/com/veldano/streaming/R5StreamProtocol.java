package com.veldano.streaming;

/**
 * Transport protocols a connection can use. The value is what the native connect call receives.
 */
public enum R5StreamProtocol {
    RTSP(0);

    private final int protocolValue;

    R5StreamProtocol(int value) {
        protocolValue = value;
    }

    public int getProtocolValue() {
        return protocolValue;
    }
}
