/*
 * Publishes and plays streams over RTSP against a local stub stream server started once for the
 * class. The helper stream() opens a stream to the server's "live" app. await() polls a condition
 * for up to 10 seconds, and live() finds a published stream among the server's listings. Tests
 * check connection events, meta data, packet counts, remote calls, errors, the audio playback
 * thread and camera publishing. The last test ends with the recording.
 */
package com.veldano.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import android.hardware.Camera;

import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import stubserver.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class R5StreamTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class; every test connects to this same server.
        StreamServer.ensureStarted(StreamServer.DEFAULT_RTSP_PORT);
    }

    @AfterClass
    public static void serverOff() {
        StreamServer.stop();
    }

    /**
     * Each call makes a new connection, so publisher and subscriber are separate clients.
     */
    static R5Stream stream() {
        return new R5Stream(new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, StreamServer.HOST,
                StreamServer.DEFAULT_RTSP_PORT, "live", 1f)));
    }

    /**
     * Polls every 20 ms and fails with the awaited step's name after 10 seconds.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Looks among streams live under the "live" app only; an AssertionError stands for "not
     * published".
     */
    static StreamServer.Stream live(String name) {
        for (StreamServer.Stream s : StreamServer.get().liveStreams("live")) if (s.name.equals(name)) return s;
        throw new AssertionError(name + " is not live");
    }

    /**
     * The subscriber's client object; a remote call is delivered to a public method with the name
     * the publisher sends.
     */
    public static class Receiver {
        /**
         * Synchronized because calls arrive on the stream's thread while the test reads the list.
         */
        final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

        public void whateverFunctionName(String params) {
            messages.add(params);
        }
    }

    @Test
    public void publishedStreamIsListedAndPlayedWithItsCalls() throws Exception {
        final List<R5ConnectionEvent> pubEvents = Collections.synchronizedList(new ArrayList<R5ConnectionEvent>());
        R5Stream pub = stream();
        pub.attachMic(new R5Microphone());
        pub.setListener(e -> pubEvents.add(e));
        pub.publish("sr1001", R5Stream.RecordType.Live);
        await("publishing", () -> pubEvents.contains(R5ConnectionEvent.START_STREAMING));
        // The listing is fetched once; later waits read its fields as the server updates them.
        StreamServer.Stream listed = live("sr1001");
        // microphone only: the meta data names the mode and carries no resolution
        await("meta data", () -> listed.metaData.containsKey("streamingMode"));
        assertEquals("Audio", listed.metaData.get("streamingMode"));
        assertEquals("0", listed.metaData.get("orientation"));
        assertFalse(listed.metaData.containsKey("resolution"));
        // the microphone's packets reach the server (after the first 500 ms, which are dropped)
        await("audio", () -> listed.packets > 5);

        final List<R5ConnectionEvent> subEvents = Collections.synchronizedList(new ArrayList<R5ConnectionEvent>());
        R5Stream sub = stream();
        Receiver receiver = new Receiver();
        // The client is set before play so a call sent right after playback starts has a target.
        sub.client = receiver;
        sub.setListener(e -> subEvents.add(e));
        sub.play("sr1001");
        await("playing", () -> subEvents.contains(R5ConnectionEvent.START_STREAMING));

        Hashtable<String, String> msg = new Hashtable<>();
        msg.put("message", "hello");
        pub.send("whateverFunctionName", msg);
        // The Hashtable sent arrives as one string of key=value pairs, each ending in a semicolon.
        await("the call", () -> receiver.messages.contains("message=hello;"));

        // Stopping the publisher closes the subscriber and removes the stream from the live list.
        pub.stop();
        await("the subscriber closed", () -> subEvents.contains(R5ConnectionEvent.CLOSE));
        assertTrue(StreamServer.get().liveStreams("live").stream().noneMatch(x -> x.name.equals("sr1001")));
    }

    @Test
    public void playingAStreamNobodyPublishesReportsAnError() throws Exception {
        final List<R5ConnectionEvent> events = Collections.synchronizedList(new ArrayList<R5ConnectionEvent>());
        R5Stream sub = stream();
        sub.setListener(e -> events.add(e));
        sub.play("nobody");
        await("the error", () -> events.contains(R5ConnectionEvent.ERROR));
        // The error message names the stream that was asked for.
        assertTrue(R5ConnectionEvent.ERROR.message.contains("nobody"));
        // After the error the stream does not report its network as ready.
        assertFalse(sub.getNetworkIsReady());
        sub.stop();
    }

    @Test
    public void playingAgainLeavesOnePlaybackThread() throws Exception {
        // A concurrent set, since audio reader threads add to it while the test clears and counts
        // it.
        final Set<Thread> readers = ConcurrentHashMap.newKeySet();
        R5Stream sub = new R5Stream(new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, StreamServer.HOST,
                StreamServer.DEFAULT_RTSP_PORT, "live", 1f))) {
            @Override
            public int getAudioSamples(short[] outbuffer, int wanted) {
                readers.add(Thread.currentThread());
                // busy for a while, as a device's write is, rather than asleep
                LockSupport.parkNanos(2000000);
                return wanted;
            }
        };
        // Playback starts twice; the readers seen during startup are cleared, so only threads
        // still reading in the last 200 ms are counted.
        sub.audioController.StartPlayback(sub);
        Thread.sleep(100);
        sub.audioController.StartPlayback(sub);
        Thread.sleep(100);
        readers.clear();
        Thread.sleep(200);
        sub.audioController.StopPlayback();
        assertEquals(1, readers.size());
    }

    @Test
    public void cameraStreamGoesOutWithItsMetaData() throws Exception {
        final List<R5ConnectionEvent> events = Collections.synchronizedList(new ArrayList<R5ConnectionEvent>());
        // Robolectric's camera shadow supplies camera 0 without hardware.
        Camera cam = Camera.open(0);
        R5Camera source = new R5Camera(cam, 320, 240);
        // The 270 set here comes back as the "orientation" meta data value.
        source.setOrientation(270);
        R5Stream pub = stream();
        pub.attachCamera(source);
        pub.setListener(e -> events.add(e));
        // RecordType.Record shows on the server as the lower-case "record".
        pub.publish("sr2002", R5Stream.RecordType.Record);
        cam.startPreview();

        await("publishing", () -> events.contains(R5ConnectionEvent.START_STREAMING));
        StreamServer.Stream s = live("sr2002");
        assertEquals("record", s.recordType);
        // The SDP line gives payload 96 with H.264 packetization mode 1 and inline parameter sets.
        assertTrue(s.sdp, s.sdp.contains("a=fmtp:96 packetization-mode=1;sprop-parameter-sets="));
        await("video packets", () -> s.packets > 20);
        await("meta data", () -> s.metaData.containsKey("resolution"));
        assertEquals("320,240", s.metaData.get("resolution"));
        assertEquals("Video", s.metaData.get("streamingMode"));
        assertEquals("270", s.metaData.get("orientation"));

        pub.stop();
        cam.release();
        // After the stream stops, the server lists it among its recordings.
        await("the recording", () -> StreamServer.get().recordings().contains(s));
    }
}
