/*
 * Runs R5Camera's encoder under Robolectric and collects its output in a Sink. It checks that the
 * codec-ready callback fires, that the parameter sets land in the track's fmtp, and that a large
 * slice is split into FU-A fragments. A second test drives R5Publisher with a PublishRunnable
 * thread to see when audio reaches the stream relative to network readiness. A last test checks
 * the two YV12 chroma rearrangements.
 */
package com.veldano.streaming.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.util.Base64;

import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSink;
import com.veldano.streaming.media.IDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The camera source's encoder output: parameter sets into the SDP, key frames, FU-A fragments. */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceTest {

    /**
     * The encoder's threads add groups while the test thread polls their count, hence the
     * synchronized list and the volatile flag. networkIsReady always answers true.
     */
    static class Sink implements IDataSink {
        volatile boolean ready;
        final List<PacketDataGroup> groups = Collections.synchronizedList(new ArrayList<PacketDataGroup>());

        public void videoCodecReady() {
            ready = true;
        }

        public void write(PacketDataGroup group) {
            groups.add(group);
        }

        public boolean networkIsReady() {
            return true;
        }
    }

    /**
     * Returns the encoded bytes of a group's i-th packet.
     */
    static byte[] packet(IDataSink.PacketDataGroup g, int i) {
        return ((IDataSink.PacketData) g.packets.get(i)).outData;
    }

    @Test
    public void largeSlicesAreSentAsFuAFragmentsAfterTheParameterSets() throws Exception {
        Camera cam = Camera.open(1);
        R5Camera source = new R5Camera(cam, 640, 480);
        Sink sink = new Sink();
        source.setClient(sink);
        SDPTrack track = new SDPTrack("video", 96, new SDPTrack.RtpMap("H264", 90000, 0), "trackID=0");
        source.setSDPTrack(track);
        source.startEncoding();
        cam.startPreview();
        // Polls for up to 10 s of real time until two groups arrive, the key frame and the one
        // after it.
        long end = System.currentTimeMillis() + 10000;
        while (sink.groups.size() < 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        cam.stopPreview();
        source.stopEncoding();
        source.close();
        cam.release();

        assertTrue(sink.ready);
        String sps = Base64.encodeToString(new byte[] {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF, (byte) 0xE5}, Base64.NO_WRAP);
        String pps = Base64.encodeToString(new byte[] {0x68, (byte) 0xCE, 0x38, (byte) 0x80}, Base64.NO_WRAP);
        // Both parameter sets are Base64 without line breaks, SPS first, joined by a comma.
        assertEquals(sps + "," + pps, track.fmtp.parameters.get("sprop-parameter-sets"));

        // a 640x480 slice is 4801 bytes: fragments carry 1999 + 1999 + 802 bytes after a 2-byte FU header
        IDataSink.PacketDataGroup key = sink.groups.get(0);
        assertTrue(key.isKeyFrame());
        assertEquals(3, key.packets.size());
        // The slice's 1-byte NAL header is replaced by the 2-byte FU header. So 4801 - 1 = 4800 =
        // 1999 + 1999 + 802, giving packets of 2001, 2001 and 804 bytes.
        assertEquals(2001, packet(key, 0).length);
        assertEquals(2001, packet(key, 1).length);
        assertEquals(804, packet(key, 2).length);
        // FU indicator: NRI 3 of the IDR header 0x65, type 28; FU header: start, middle, end of type 5
        assertArrayEquals(new byte[] {0x7C, (byte) 0x85}, java.util.Arrays.copyOf(packet(key, 0), 2));
        // The middle fragment has neither the start bit (0x80) nor the end bit (0x40), only type
        // 5.
        assertArrayEquals(new byte[] {0x7C, 0x05}, java.util.Arrays.copyOf(packet(key, 1), 2));
        // 0x45 is the end bit 0x40 plus type 5.
        assertArrayEquals(new byte[] {0x7C, 0x45}, java.util.Arrays.copyOf(packet(key, 2), 2));

        IDataSink.PacketDataGroup next = sink.groups.get(1);
        assertFalse(next.isKeyFrame());
        // 0x5C is NRI 2 (0x40) plus type 28. 0x81 is the start bit plus type 1, a non-IDR slice.
        assertArrayEquals(new byte[] {0x5C, (byte) 0x81}, java.util.Arrays.copyOf(packet(next, 0), 2));
        // The message shows both times if the later frame does not carry a larger timestamp.
        assertTrue(key.timeUS + " " + next.timeUS, next.timeUS > key.timeUS);
    }

    /**
     * Builds one group with a single 4-byte packet; only the source and the time matter to the
     * publisher.
     */
    static IDataSink.PacketDataGroup group(IDataSource source, long timeUS) {
        IDataSink.PacketDataGroup g = new IDataSink.PacketDataGroup();
        g.source = source;
        g.timeUS = timeUS;
        IDataSink.PacketData p = new IDataSink.PacketData();
        p.outData = new byte[4];
        g.packets.add(p);
        return g;
    }

    @Test
    public void audioGoesOutOnceTheNetworkIsReadyAfterTheFirstVideoFrame() throws Exception {
        final AtomicBoolean ready = new AtomicBoolean();
        final List<Long> audioSent = Collections.synchronizedList(new ArrayList<Long>());
        // Network readiness is switched by the test, and write records only the timestamps of
        // track 1 instead of sending anything.
        R5Stream stream = new R5Stream(new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, "127.0.0.1", 8554, "live", 1f))) {
            @Override
            public boolean getNetworkIsReady() {
                return ready.get();
            }

            @Override
            public void write(IDataSource ds, byte[] data, int offset, int length, long ts, int track) {
                if (track == 1) audioSent.add(ts);
            }
        };
        R5Microphone mic = new R5Microphone();
        stream.attachMic(mic);
        R5Publisher publisher = new R5Publisher(stream);
        publisher.attachStream(stream);
        Camera cam = Camera.open(0);
        publisher.attachCamera(new R5Camera(cam, 320, 240));
        // Audio and video at time 0 are queued while the network is still not ready.
        publisher.write(group(mic, 0));
        publisher.write(group(publisher.videosource, 0));
        // The test relies on closeCodec to end this mux thread so that the join below returns.
        Thread mux = new Thread(new PublishRunnable(publisher));
        mux.start();
        // the first frame went out before the network was ready; it is ready for the next one
        Thread.sleep(600);
        // Readiness is turned on only after 600 ms of real time, once the first frames have been
        // handled.
        ready.set(true);
        publisher.write(group(mic, 1000000));
        publisher.write(group(publisher.videosource, 1000000));
        long end = System.currentTimeMillis() + 2000;
        while (audioSent.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        publisher.closeCodec();
        mux.join();
        cam.release();
        // Only the audio at 1,000,000 µs arrives, and its timestamp is 1 s at a 44100 Hz clock,
        // which is 44100. The time-0 audio never reaches write.
        assertEquals(Collections.singletonList(44100L), audioSent);
    }

    @Test
    public void yv12ChromaPlanesAreReorderedForTheEncoder() {
        // 4x2 frame: 8 luma bytes, then V (2 bytes), then U (2 bytes)
        byte[] yv12 = {1, 2, 3, 4, 5, 6, 7, 8, 'v', 'V', 'u', 'U'};
        byte[] out = new byte[12];
        // Luma is copied unchanged, and the two 2-byte chroma planes are interleaved U before V:
        // u,v,U,V.
        R5VideoSource.YV12toYUV420PackedSemiPlanar(yv12, out, 4, 2);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 'u', 'v', 'U', 'V'}, out);
        // The same output buffer is reused. Here the planes stay separate but the U plane moves
        // ahead of the V plane: u,U,v,V.
        R5VideoSource.SwapYV12toI420(yv12, out, 4, 2);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 'u', 'U', 'v', 'V'}, out);
    }
}
