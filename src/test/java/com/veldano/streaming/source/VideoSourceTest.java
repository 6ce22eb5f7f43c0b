package com.veldano.streaming.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.util.Base64;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The camera source's encoder output: parameter sets into the SDP, key frames, FU-A fragments. */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceTest {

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
        long end = System.currentTimeMillis() + 10000;
        while (sink.groups.size() < 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        cam.stopPreview();
        source.stopEncoding();
        source.close();
        cam.release();

        assertTrue(sink.ready);
        String sps = Base64.encodeToString(new byte[] {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF, (byte) 0xE5}, Base64.NO_WRAP);
        String pps = Base64.encodeToString(new byte[] {0x68, (byte) 0xCE, 0x38, (byte) 0x80}, Base64.NO_WRAP);
        assertEquals(sps + "," + pps, track.fmtp.parameters.get("sprop-parameter-sets"));

        // a 640x480 slice is 4801 bytes: fragments carry 1999 + 1999 + 802 bytes after a 2-byte FU header
        IDataSink.PacketDataGroup key = sink.groups.get(0);
        assertTrue(key.isKeyFrame());
        assertEquals(3, key.packets.size());
        assertEquals(2001, packet(key, 0).length);
        assertEquals(2001, packet(key, 1).length);
        assertEquals(804, packet(key, 2).length);
        // FU indicator: NRI 3 of the IDR header 0x65, type 28; FU header: start, middle, end of type 5
        assertArrayEquals(new byte[] {0x7C, (byte) 0x85}, java.util.Arrays.copyOf(packet(key, 0), 2));
        assertArrayEquals(new byte[] {0x7C, 0x05}, java.util.Arrays.copyOf(packet(key, 1), 2));
        assertArrayEquals(new byte[] {0x7C, 0x45}, java.util.Arrays.copyOf(packet(key, 2), 2));

        IDataSink.PacketDataGroup next = sink.groups.get(1);
        assertFalse(next.isKeyFrame());
        assertArrayEquals(new byte[] {0x5C, (byte) 0x81}, java.util.Arrays.copyOf(packet(next, 0), 2));
        assertTrue(key.timeUS + " " + next.timeUS, next.timeUS > key.timeUS);
    }

    @Test
    public void yv12ChromaPlanesAreReorderedForTheEncoder() {
        // 4x2 frame: 8 luma bytes, then V (2 bytes), then U (2 bytes)
        byte[] yv12 = {1, 2, 3, 4, 5, 6, 7, 8, 'v', 'V', 'u', 'U'};
        byte[] out = new byte[12];
        R5VideoSource.YV12toYUV420PackedSemiPlanar(yv12, out, 4, 2);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 'u', 'v', 'U', 'V'}, out);
        R5VideoSource.SwapYV12toI420(yv12, out, 4, 2);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 'u', 'U', 'v', 'V'}, out);
    }
}
