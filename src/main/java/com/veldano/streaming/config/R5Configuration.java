package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;

/**
 * Where and how a stream connects: protocol, host, port, context (application) name and buffer
 * time. The stream name is set when play or publish starts.
 */
public class R5Configuration {

    private R5StreamProtocol protocol;
    private String host;
    private int port;
    private String contextName;
    private String streamName;
    private float bufferTime;
    private float streamBufferTime;
    private String parameters;

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = bufferTime;
        // The server side buffer starts as the client buffer.
        this.streamBufferTime = bufferTime;
    }

    public R5StreamProtocol getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getContextName() {
        return contextName;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public float getBufferTime() {
        return bufferTime;
    }

    public float getStreamBufferTime() {
        return streamBufferTime;
    }

    public String getParameters() {
        return parameters;
    }
}
