/*
 * Runs the bitrate monitor on its own thread with a shadowed stream that always reports one
 * received bitrate. onePass starts the monitor and waits for it to update the stream's smoothed
 * bitrate. It then stops the monitor, runs the main looper and reads the packet count the audio
 * controller was given. The test follows the smoothing and the 200-packet floor across three
 * passes.
 */
package com.veldano.streaming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldano.streaming.config.R5Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import streamstub.ShadowR5Stream;

/** The received bitrate is smoothed and sizes the playback buffer, never below 200 packets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitrateMonitorTest.FixedRateEngine.class)
public class BitrateMonitorTest {

    /**
     * Shadow for R5Stream in which each stats query reports the rate set by the test.
     */
    @Implements(R5Stream.class)
    public static class FixedRateEngine extends ShadowR5Stream {
        /**
         * volatile because the monitor thread reads it while the test thread sets it.
         */
        static volatile float rate;

        @Implementation
        @Override
        protected void getR5Stats(R5Stream.R5Stats stats) {
            stats.bitrate_received_smoothed = rate;
        }
    }

    /** Runs one pass of the monitor at the given received bitrate and returns the buffer size set. */
    static int onePass(R5Stream stream, float rate) throws Exception {
        FixedRateEngine.rate = rate;
        // Both flags must be true or the monitor does no work; clearing _streamInUse later ends
        // its loop.
        stream._streamInUse = true;
        stream._networkIsReady = true;
        double before = stream.bitrate;
        Thread t = new Thread(new BitrateMonitor(stream, stream));
        t.start();
        while (stream.bitrate == before) Thread.sleep(5);
        stream._streamInUse = false;
        t.join();
        // The new buffer size is posted to the main looper, so it must run before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return stream.audioController.getTargetPacketCount();
    }

    @Test
    public void packetCountFollowsTheSmoothedBitrateWithAFloorOf200() throws Exception {
        R5Stream stream = new R5Stream(new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, "127.0.0.1", 8554, "live", 1f)));
        // a new sample weighs 5%: 11,560,000 from 0 gives 578,000, i.e. 0.4 * 578000 / 578 = 400
        assertEquals(400, onePass(stream, 11560000f));
        // The stream keeps the smoothed value, which is the base for the next pass.
        assertEquals(578000.0, stream.bitrate, 1.0);
        // 0.95 * 578000 + 0.05 * 0 = 549100 -> 380
        assertEquals(380, onePass(stream, 0f));
        // Resetting to zero makes the next pass start from a known value.
        stream.bitrate = 0;
        // 100000 from 0 gives 5000 -> 3.46 packets, raised to 200
        assertEquals(200, onePass(stream, 100000f));
    }
}
