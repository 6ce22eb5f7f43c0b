/*
 * Pushes three 320x240 frames through a bound `SinkProducer` on an active call. It then checks
 * `Call.Stats`, the local quality indicator, the stats history, latency and platform name, and a
 * UTF-8 dump that reports three video frames. After hangup and `settle` the quality indicator is
 * null.
 */
package net.midanex.sdk;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void callStatsReflectTheFramesSent() throws Exception {
        Rtcc rtcc = freshRtcc();
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        MediaModulesTest.SinkProducer producer = new MediaModulesTest.SinkProducer();
        call.video().producer(producer);
        for (int i = 0; i < 3; i++) {
            // Each push runs on a worker thread and must be accepted, so all three frames count.
            assertTrue(producer.pushFromWorker(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        }

        Call.Stats stats = rtcc.stats().stats(call);
        assertEquals(320, stats.videoWidthOut);
        assertEquals(240, stats.videoHeightOut);
        assertTrue(stats.videoRateOut > 0);
        assertTrue(stats.videoIpThroughputOut > 0);
        assertTrue(stats.timestamp > 0);
        // The local quality indicator reads 10 while the call is active.
        assertEquals(10, call.qualityIndicator().local);
        assertFalse(rtcc.stats().dumpHistory().entries().isEmpty());
        assertTrue(rtcc.stats().networkLatency() >= 0);
        assertNotNull(rtcc.stats().realTimePlatformName());
        // The dump is decoded as UTF-8 and must mention the three frames pushed above.
        assertTrue(StandardCharsets.UTF_8.decode(rtcc.stats().dump()).toString().contains("videoFrames=3"));

        call.hangup();
        // the quality indicator exists only while the call is active
        settleAndCheckNoIndicator(call);
    }

    /**
     * Runs the callbacks that follow the hangup, then expects the call's quality indicator to be
     * cleared.
     */
    private static void settleAndCheckNoIndicator(Call call) {
        settle();
        assertNull(call.qualityIndicator());
    }
}
