package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One media section of a session description: the m= line, its rtpmap and fmtp attributes and
 * its control names. rtpChannel and rtcpChannel are the interleaved channels the track is sent on.
 */
public class SDPTrack {

    /** The m= line: media type, port, transport and payload type. */
    public static class Media {
        public String type;
        public int port;
        public String transport;
        public int payloadType;

        public Media(String type, int payloadType) {
            this.type = type;
            port = 0;
            transport = "RTP/AVP";
            this.payloadType = payloadType;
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

    public Media media;
    /** Control names; the first one names the track in its SETUP url. */
    public List controls = new ArrayList();
    public int rtpChannel;
    public int rtcpChannel;
    public RtpMap rtpMap;
    public Fmtp fmtp = new Fmtp();

    public SDPTrack(String type, int payloadType, RtpMap rtpMap, String control) {
        media = new Media(type, payloadType);
        this.rtpMap = rtpMap;
        controls.add(control);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m=").append(media.type).append(' ').append(media.port).append(' ').append(media.transport).append(' ').append(media.payloadType).append("\r\n");
        if (rtpMap != null) {
            sb.append("a=rtpmap:").append(media.payloadType).append(' ').append(rtpMap.encoding).append('/').append(rtpMap.clockRate);
            if (rtpMap.channels > 0) {
                sb.append('/').append(rtpMap.channels);
            }
            sb.append("\r\n");
        }
        if (!fmtp.parameters.isEmpty()) {
            sb.append("a=fmtp:").append(media.payloadType).append(' ');
            boolean first = true;
            for (Map.Entry<String, String> p : fmtp.parameters.entrySet()) {
                if (!first) sb.append(';');
                sb.append(p.getKey()).append('=').append(p.getValue());
                first = false;
            }
            sb.append("\r\n");
        }
        sb.append("a=control:").append(controls.get(0)).append("\r\n");
        return sb.toString();
    }
}
