/*
 * Checks the audio, video and screenshare modules of an active call. It covers muting, stopping
 * and starting video, binding producer and consumer views, and teardown on hangup or when the call
 * is not active. `SinkProducer` keeps the `Sink.Video` it is bound to, so tests can push `Bitmap`s
 * and see which ones `push` accepts and when binding happens. Remote screen sharing is driven
 * through `ShadowJni.Remote`. State is read after `settle` has run the main looper, or from the
 * events kept by the `Recorder` returned by `connect`.
 */
package net.midanex.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import net.midanex.sdk.event.call.AudioEvent;
import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.internal.view.ScreenshareConsumerView;
import net.midanex.sdk.internal.view.ScreenshareProducerView;
import net.midanex.sdk.internal.view.VideoConsumerView;
import net.midanex.sdk.internal.view.VideoProducerCameraView;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaModulesTest {
    /**
     * Replaced before every test by `setUp`, so no call or module state carries over.
     */
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    /**
     * A producer that keeps the sink it is bound to, so frames can be pushed into it.
     */
    static class SinkProducer implements VideoProducer {
        /**
         * Non-null only between `onBind` and `onUnbind`; tests check it for null to see whether a
         * module bound or released the producer.
         */
        Sink.Video sink;
        boolean started;

        @Override public boolean isStarted() { return started; }
        @Override public void onBind(@NonNull Call call, @NonNull Sink.Video sink) { this.sink = sink; }
        @Override public void onStart() { started = true; }
        @Override public void onStop() { started = false; }
        @Override public void onUnbind() { sink = null; }

        /**
         * `push` throws `IllegalStateException` on the main thread, so the push runs on a new
         * thread. `join` waits for it, and the `AtomicBoolean` carries its result back.
         */
        boolean pushFromWorker(final Bitmap bitmap) throws InterruptedException {
            final AtomicBoolean result = new AtomicBoolean();
            Thread worker = new Thread(() -> result.set(sink.push(bitmap)));
            worker.start();
            worker.join();
            return result.get();
        }
    }

    @Test
    public void audioVideoAndScreenshareModulesDriveTheirViews() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");

        call.audio().muteRecorder(true);
        settle();
        assertTrue(call.audio().isRecorderMuted());
        // `last` returns the most recent `AudioEvent`, so this checks the event produced by the
        // mute above.
        assertTrue(events.last(AudioEvent.class).isRecorderMuted());

        VideoConsumerView remoteView = new VideoConsumerView(app());
        // Attaching a consumer to an active call starts the view at once, with no `settle` needed.
        call.participant().videoConsumer(remoteView);
        assertTrue(remoteView.isStarted());
        call.video().stop();
        settle();
        assertFalse(call.video().isSending());
        assertFalse(events.last(VideoEvent.class).isSending());

        ScreenshareProducerView shared = new ScreenshareProducerView(app());
        // A producer bound before `start` is started by the module when sharing begins.
        call.screenshare().producer(shared);
        ScreenshareConsumerView remoteScreen = new ScreenshareConsumerView(app());
        call.screenshare().consumer(remoteScreen);
        call.screenshare().start();
        settle();
        assertTrue(call.screenshare().isSending());
        assertTrue(shared.isStarted());
        assertTrue(events.last(ScreenshareEvent.class).isSending());
        // Sending a screen does not start the local consumer view; it only starts for frames
        // shared by the remote side.
        assertFalse(remoteScreen.isStarted());

        call.screenshare().stop();
        settle();
        assertFalse(shared.isStarted());

        // Hanging up stops the remote video view and unbinds the screenshare producer, so
        // `producer()` is null afterwards.
        call.hangup();
        settle();
        assertFalse(remoteView.isStarted());
        assertNull(call.screenshare().producer());
    }

    @Test
    public void producerFollowsTheSendingState() {
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        SinkProducer producer = new SinkProducer();
        // Video is sending on a fresh active call, so binding starts the producer immediately;
        // afterwards it follows `stop` and `start`.
        call.video().producer(producer);
        assertTrue(producer.started);

        call.video().stop();
        settle();
        assertFalse(producer.started);
        call.video().start();
        settle();
        assertTrue(producer.started);

        // Releasing unbinds the producer (its sink becomes null) and clears the module's
        // reference.
        call.video().releaseProducer();
        assertNull(producer.sink);
        assertNull(call.video().producer());
    }

    @Test
    public void sinkChecksThreadStateAndFrameSize() throws Exception {
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        SinkProducer producer = new SinkProducer();
        call.video().producer(producer);

        try {
            // A 64x48 frame pushed from the main thread is refused by a throw; the same size
            // pushed from a worker is accepted below.
            producer.sink.push(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            fail("the main thread must not push");
        } catch (IllegalStateException expected) {
        }
        assertTrue(producer.pushFromWorker(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // larger than Sink.Video.MAX_RESOLUTION
        assertFalse(producer.pushFromWorker(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)));
        Bitmap recycled = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // A recycled bitmap is refused by returning false rather than by throwing.
        assertFalse(producer.pushFromWorker(recycled));

        // After `stop` the sink stays bound but `push` returns false.
        call.video().stop();
        settle();
        assertFalse("nothing is sent while video is stopped",
                producer.pushFromWorker(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void modulesRefuseWorkOutsideAnActiveCall() {
        connect(rtcc, "ann01", "Ann");
        // The remote side places a call, which stays ringing because it has not been accepted.
        ShadowJni.Remote.calls("bob01");
        settle();
        Call ringing = rtcc.call().get();
        ringing.screenshare().start();
        ringing.video().start();
        // `start` on both modules is ignored while the call is ringing, so neither reports
        // sending.
        settle();
        assertFalse(ringing.screenshare().isSending());
        assertFalse(ringing.video().isSending());

        // Accepting and then hanging up ends the call, after which the modules refuse to bind.
        ringing.accept();
        settle();
        ringing.hangup();
        settle();
        // after the end the modules are torn down: a producer is no longer bound
        SinkProducer producer = new SinkProducer();
        ringing.video().producer(producer);
        // A producer offered to an ended call is never bound, and the module keeps no reference to
        // it.
        assertNull(producer.sink);
        assertNull(ringing.video().producer());
    }

    @Test
    public void sharedScreenFramesReachTheConsumerOnlyWhileReceiving() throws Exception {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        ScreenshareConsumerView screen = new ScreenshareConsumerView(app());
        call.screenshare().consumer(screen);

        // The remote side starts sharing 400x300 red frames.
        ShadowJni.Remote.sharesScreen(400, 300, android.graphics.Color.RED);
        // Frames arrive asynchronously, so settle and re-measure with `UNSPECIFIED` up to 150
        // times, stopping once the view's measured width follows the frame width of 400.
        for (int i = 0; i < 150 && screen.getMeasuredWidth() != 400; i++) {
            settle();
            screen.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        }
        assertTrue(call.screenshare().isReceiving());
        assertTrue(screen.isStarted());
        assertTrue(events.last(ScreenshareEvent.class).isReceiving());
        assertEquals(400, screen.getMeasuredWidth());
        assertEquals(300, screen.getMeasuredHeight());

        // When the remote side stops sharing, receiving ends and the consumer view is stopped.
        ShadowJni.Remote.stopsSharing();
        settle();
        assertFalse(call.screenshare().isReceiving());
        assertFalse(screen.isStarted());
        call.hangup();
        settle();
    }

    @Test
    public void firstSharedFrameIsDrawn() {
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        // A set-up `Activity` gives the view a window, so invalidation can be observed with
        // `shadowOf`.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenshareConsumerView screen = new ScreenshareConsumerView(activity);
        // the view fills the screen: its bounds stay the same when the first frame comes
        activity.setContentView(screen);
        call.screenshare().consumer(screen);
        settle();
        // Clears the invalidation flag left by attaching the view, so only an invalidation caused
        // by the frame counts.
        shadowOf(screen).clearWasInvalidated();

        ShadowJni.Remote.sharesScreen(400, 300, android.graphics.Color.RED);
        // Allow up to 40 settles for the first frame to arrive and invalidate the view.
        for (int i = 0; i < 40 && !shadowOf(screen).wasInvalidated(); i++) {
            settle();
        }
        assertTrue("the first frame is drawn", shadowOf(screen).wasInvalidated());
        call.hangup();
        settle();
    }

    @Test
    public void focusRequestedBeforeTheCameraRunsIsIgnored() {
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        VideoProducerCameraView camera = new VideoProducerCameraView(app());
        call.video().producer(camera);
        settle();
        // not on a screen: no preview surface, so the camera is not open yet
        camera.onRequestFocus();
        // The test's only check is that `onRequestFocus` returned without throwing while the
        // camera was not open.
        call.hangup();
        settle();
    }
}
