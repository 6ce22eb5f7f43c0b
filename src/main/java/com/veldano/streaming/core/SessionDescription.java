/*
 * Builds the SDP text announced for a published stream: fixed session lines naming the stream and
 * host, then each track's section in list order.
 */
package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A session description (RFC 4566) announcing the tracks of a published stream.
 */
public class SessionDescription {

    public String name;
    public String host;
    public List tracks = new ArrayList();

    public SessionDescription(String name, String host) {
        this.name = name;
        this.host = host;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=- 0 0 IN IP4 ").append(host).append("\r\n");
        sb.append("s=").append(name).append("\r\n");
        sb.append("c=IN IP4 ").append(host).append("\r\n");
        sb.append("t=0 0\r\n");
        // Each element is appended through its toString, so SDPTrack entries add their m=, rtpmap,
        // fmtp and control lines.
        for (Object t : tracks) {
            sb.append(t);
        }
        return sb.toString();
    }
}
