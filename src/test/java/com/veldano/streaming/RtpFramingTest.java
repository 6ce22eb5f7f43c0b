/*
 * Captures what R5Stream hands its engine by shadowing queue_payload, so each payload is recorded
 * instead of queued. The first test checks the byte layout of one interleaved RTP packet written
 * for a video track. The other two check the StreamConfiguration a stream builds, once from a
 * session description with two tracks (publishing) and once from none (playing).
 */
package com.veldano.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.media.IDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import streamstub.ShadowR5Stream;

/** What R5Stream.write hands the engine, and the session set-up a stream derives from its tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RtpFramingTest.CapturingEngine.class)
public class RtpFramingTest {

    /**
     * Replaces only queue_payload on every R5Stream in this class. The lists are static so the
     * test can read them without reaching the shadow instance, which means their contents are
     * shared across tests in the same JVM.
     */
    @Implements(R5Stream.class)
    public static class CapturingEngine extends ShadowR5Stream {
        static final List<byte[]> queued = new ArrayList<>();
        static final List<Integer> channels = new ArrayList<>();

        @Implementation
        @Override
        public void queue_payload(byte[] data, int channel) {
            queued.add(data);
            channels.add(channel);
        }
    }

    /**
     * A minimal data source whose track the test sets directly; write reads the payload type and
     * channel from it.
     */
    static class Source implements IDataSource {
        SDPTrack track;

        public String getName() {
            return "test";
        }

        public SDPTrack getSDPTrack() {
            return track;
        }

        public void setSDPTrack(SDPTrack t) {
            track = t;
        }
    }

    /**
     * The stream name set here shows up in the SETUP URLs as /live/sr42/.
     */
    static R5Stream stream() {
        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, "127.0.0.1", 8554, "live", 1f);
        config.setStreamName("sr42");
        return new R5Stream(new R5Connection(config));
    }

    @Test
    public void eachFrameIsAnInterleavedRtpPacket() {
        CapturingEngine.queued.clear();
        Source video = new Source();
        video.track = new SDPTrack("video", 96, new SDPTrack.RtpMap("H264", 90000, 0), "trackID=0");
        // The track's channel appears as the second byte of the interleaved header. The channel
        // argument passed to queue_payload is the last argument of write (0), asserted at the end.
        video.track.rtpChannel = 2;
        byte[] data = new byte[1000];
        // Payload bytes count up modulo 256, so any shift or truncation of the copied data fails
        // the final comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;

        stream().write(video, data, 0, data.length, 135000, 0);

        byte[] p = CapturingEngine.queued.get(0);
        // 4 interleave bytes plus a 12-byte RTP header plus 1000 payload bytes gives 1016.
        assertEquals(4 + 12 + 1000, p.length);
        // '$', the track's channel, 16-bit length of header + payload (1012 = 0x03F4)
        assertArrayEquals(new byte[] {0x24, 2, 0x03, (byte) 0xF4}, java.util.Arrays.copyOf(p, 4));
        // RTP version 2, no padding/extension/CSRC; no marker, payload type 96; sequence 0
        assertArrayEquals(new byte[] {(byte) 0x80, 96, 0, 0}, java.util.Arrays.copyOfRange(p, 4, 8));
        // timestamp 135000 = 0x00020F58, SSRC 0x12345678
        assertArrayEquals(new byte[] {0, 2, 0x0F, 0x58, 0x12, 0x34, 0x56, 0x78}, java.util.Arrays.copyOfRange(p, 8, 16));
        // The payload follows the 16-byte prefix byte for byte.
        assertArrayEquals(data, java.util.Arrays.copyOfRange(p, 16, p.length));
        assertEquals(Integer.valueOf(0), CapturingEngine.channels.get(0));
    }

    @Test
    public void tracksGetConsecutiveChannelPairsAndSetups() {
        R5Stream s = stream();
        SessionDescription sdp = new SessionDescription("sr42", "127.0.0.1");
        sdp.tracks.add(new SDPTrack("video", 96, new SDPTrack.RtpMap("H264", 90000, 0), "trackID=0"));
        sdp.tracks.add(new SDPTrack("audio", 11, new SDPTrack.RtpMap("L16", 44100, 1), "trackID=1"));

        // Building the configuration gives the tracks consecutive channel pairs in list order:
        // track 0 gets 0-1 and track 1 gets 2-3. It also writes each pair's first channel back
        // into its track.
        R5Stream.StreamConfiguration c = new R5Stream.StreamConfiguration(sdp, s);

        assertEquals("SETUP rtsp://127.0.0.1/live/sr42/trackID=0 RTSP/1.0\r\nTransport: rtp/avp/tcp; interleaved=0-1\r\n\r\n", c.setups[0]);
        assertEquals("SETUP rtsp://127.0.0.1/live/sr42/trackID=1 RTSP/1.0\r\nTransport: rtp/avp/tcp; interleaved=2-3\r\n\r\n", c.setups[1]);
        assertEquals(2, ((SDPTrack) sdp.tracks.get(1)).rtpChannel);
        // When publishing, the SDP body is the description's own toString, no record type is set,
        // and parameters is empty.
        assertEquals(sdp.toString(), c.sdp_body);
        assertNull(c.record_type);
        assertEquals("", c.parameters);
    }

    @Test
    public void playingHasNoSessionDescription() {
        // A null session description means playing: the record type is the configuration's "live"
        // context, there are no SETUP lines, and the port is 8554 from the configuration. The
        // sample rate is 44100 even though no audio track is given.
        R5Stream.StreamConfiguration c = new R5Stream.StreamConfiguration(null, stream());
        assertEquals("live", c.record_type);
        assertEquals("", c.sdp_body);
        assertEquals(0, c.setups.length);
        assertEquals(8554, c.port);
        assertEquals(44100, c.sample_rate);
    }
}
