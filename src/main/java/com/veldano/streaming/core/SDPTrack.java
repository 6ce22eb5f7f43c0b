package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One media section of a session description: the m= line, its rtpmap and fmtp attributes and
 * its control names. e and f are the interleaved channels the track is sent on.
 */
public class SDPTrack {

    /** The m= line: a media type, b port, c transport, d payload type. */
    public static class Media {
        public String a;
        public int b;
        public String c;
        public int d;

        public Media(String type, int payloadType) {
            a = type;
            b = 0;
            c = "RTP/AVP";
            d = payloadType;
        }
    }

    public static class RtpMap {
        public String encoding;
        public int clockRate;
        public int channels;

        public RtpMap(String encoding, int clockRate, int channels) {
            this.encoding = encoding;
            this.clockRate = clockRate;
            this.channels = channels;
        }
    }

    public static class Fmtp {
        public Map<String, String> parameters = new LinkedHashMap<String, String>();
    }

    public Media a;
    /** Control names; the first one names the track in its SETUP url. */
    public List d = new ArrayList();
    public int e;
    public int f;
    public RtpMap rtpMap;
    public Fmtp fmtp = new Fmtp();

    public SDPTrack(String type, int payloadType, RtpMap rtpMap, String control) {
        a = new Media(type, payloadType);
        this.rtpMap = rtpMap;
        d.add(control);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m=").append(a.a).append(' ').append(a.b).append(' ').append(a.c).append(' ').append(a.d).append("\r\n");
        if (rtpMap != null) {
            sb.append("a=rtpmap:").append(a.d).append(' ').append(rtpMap.encoding).append('/').append(rtpMap.clockRate);
            if (rtpMap.channels > 0) {
                sb.append('/').append(rtpMap.channels);
            }
            sb.append("\r\n");
        }
        if (!fmtp.parameters.isEmpty()) {
            sb.append("a=fmtp:").append(a.d).append(' ');
            boolean first = true;
            for (Map.Entry<String, String> p : fmtp.parameters.entrySet()) {
                if (!first) sb.append(';');
                sb.append(p.getKey()).append('=').append(p.getValue());
                first = false;
            }
            sb.append("\r\n");
        }
        sb.append("a=control:").append(d.get(0)).append("\r\n");
        return sb.toString();
    }
}
