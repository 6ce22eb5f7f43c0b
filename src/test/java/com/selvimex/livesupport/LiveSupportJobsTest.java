/*
 * Robolectric tests that drive the live-support activity against an in-process streaming server,
 * which is started once for the class and stopped after it. Each test begins signed in, with the
 * publish and subscribe flags on the StreamConfig singleton cleared. It then clicks through the
 * name-entry, publish, subscribe and stream-list fragments. It checks the result in three places:
 * the fragment left in the content frame, the action bar title, and the server's list of live
 * streams or recordings. Publishing finishes on other threads and posts work back to the UI, so
 * checks that depend on the server go through await, which keeps running the main looper until the
 * condition holds.
 */
package com.selvimex.livesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.livesupport.fragments.PublishStreamFragment;
import com.selvimex.livesupport.fragments.SetStreamNameFragment;
import com.selvimex.livesupport.fragments.SubscribeList;
import com.selvimex.livesupport.fragments.SubscribeStreamFragment;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSummaryDomain;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.view.R5VideoView;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import host.Start;
import stubserver.StreamServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveSupportJobsTest {

    /**
     * One server serves every test in the class, and each test uses its own stream name (SR3001,
     * SR3002, SR4001 and so on), so a stream from one test is not mistaken for another's.
     */
    @BeforeClass
    public static void server() throws Exception {
        StreamServer.ensureStarted(StreamServer.DEFAULT_RTSP_PORT);
    }

    @AfterClass
    public static void serverOff() {
        StreamServer.stop();
    }

    @Before
    public void signedIn() {
        // The session JSON gives the activity a signed-in user. StreamConfig is a singleton that
        // outlives each test in the same JVM, so its flags are reset here; a publishing or handler
        // flag left set by an earlier test would otherwise change which screen the next test opens
        // on.
        CommonUtilities.getInstance().savePreference(RuntimeEnvironment.getApplication(), "USER_SESSION_INFO",
                "{\"loginId\":\"Jane.Roe@dealer-one.com\",\"tenant\":{\"name\":\"Dealer One\"}}");
        StreamConfig.getInstance().setPublishing(false);
        StreamConfig.getInstance().setSubscribing(false);
        StreamConfig.getInstance().setLoginIdAsstreamName(false);
        StreamConfig.getInstance().calledFromHandler = false;
    }

    static void await(String what, Callable<Boolean> done) throws Exception {
        // Polls for at most 10000 ms. Each round runs any posted main-thread work first, so
        // callbacks from the streaming threads can update the UI, then sleeps 20 ms so the
        // background threads can progress. If the condition is already true on the first check, it
        // returns without idling at all.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Re-reads the server on every call, which is why the await lambdas call it again rather than
     * caching a result. It returns the first stream under the "live" application with the exact
     * name, or null when none is live.
     */
    static StreamServer.Stream live(String name) {
        for (StreamServer.Stream s : StreamServer.get().liveStreams("live")) if (s.name.equals(name)) return s;
        return null;
    }

    static Fragment shown(LiveSupportActivity a) {
        // Returns whatever fragment the activity last placed in its content frame, so it tells
        // which screen is showing.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame_live_support);
    }

    static String title(LiveSupportActivity a) {
        // Reads the action bar's custom title view; the publishing and playing screens put the
        // stream name there.
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.text_new_reg_actionbar_title)).getText().toString();
    }

    @Test
    public void openingLoadsTheStreamSettingsAndAsksForTheRequestNumber() {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        StreamConfig c = StreamConfig.getInstance();
        assertEquals(StreamServer.HOST, c.getStreamHost());
        assertEquals("live", c.getStreamContext());
        assertEquals(8554, c.getStreamPort());
        assertEquals(1.0f, c.getStreamBufferTime(), 0f);
        assertEquals(2.0f, c.getStreamSubscribeBufferTime(), 0f);
        assertEquals(320, c.getStreamCameraWidth());
        assertEquals(240, c.getStreamCameraHeight());
        assertEquals(750, c.getStreamBitrate());
        assertTrue(c.isStreamIsVideoOn() && c.isStreamIsAudioOn() && c.isChatEnabled());
        // The setup method set subscribing to false, so opening the activity with no extras is
        // what turns it back on.
        assertTrue(c.isSubscribing());
        assertTrue(shown(a) instanceof SetStreamNameFragment);
        assertEquals("Support Request#", ((TextView) a.findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void anEmptyRequestNumberIsRefused() {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        // The name field is left empty, so the broadcast button must refuse with a toast, stay on
        // the name screen, and not start publishing.
        a.findViewById(R.id.start_broadcast).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter support request number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof SetStreamNameFragment);
        assertFalse(StreamConfig.getInstance().isPublishing());
    }

    @Test
    public void broadcastPublishesTheCameraUntilHangUp() throws Exception {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_stream_name)).setText("SR3001");
        a.findViewById(R.id.start_broadcast).performClick();
        // Starting a broadcast raises a dialog. Here the negative button is chosen, and the stream
        // is published as "live"; the handler test below picks the positive button and gets
        // "record".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof PublishStreamFragment);
        assertEquals("SR3001", title(a));

        // Also waits for the resolution metadata, because the assertions below read it and the
        // stream being listed does not by itself show that the metadata has arrived.
        await("the stream", () -> live("SR3001") != null && live("SR3001").metaData.containsKey("resolution"));
        assertEquals("live", live("SR3001").recordType);
        // "320,240" is the camera width and height that the opening test finds loaded into
        // StreamConfig.
        assertEquals("320,240", live("SR3001").metaData.get("resolution"));
        assertEquals("Video/Audio", live("SR3001").metaData.get("streamingMode"));

        // Hanging up must end the server-side stream, clear the publishing flag and return to the
        // name screen; the await covers the stream ending asynchronously.
        a.findViewById(R.id.stream_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the end of the stream", () -> live("SR3001") == null);
        assertFalse(StreamConfig.getInstance().isPublishing());
        assertTrue(shown(a) instanceof SetStreamNameFragment);
    }

    @Test
    public void anAudioOnlyBroadcastEndsAtHangUp() throws Exception {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        // Video is turned off before the broadcast starts, so only audio is published; the test
        // checks only that such a stream appears and ends at hang-up.
        StreamConfig.getInstance().setStreamIsVideoOn(false);
        ((EditText) a.findViewById(R.id.edittext_stream_name)).setText("SR3002");
        a.findViewById(R.id.start_broadcast).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the stream", () -> live("SR3002") != null);
        a.findViewById(R.id.stream_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the end of the stream", () -> live("SR3002") == null);
    }

    @Test
    public void aSupportRequestRecordsUnderItsNumberAndHangUpCloses() throws Exception {
        // These extras open the activity as if it came from the support handler, with the stream
        // name already given, so no name is typed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveSupportActivity.class)
                .putExtra("IS_PUBLISHING", true).putExtra("STREAM_NAME", "SR4001").putExtra("IS_CALLED_FROM_HANDLER", true);
        ActivityController<LiveSupportActivity> c = Robolectric.buildActivity(LiveSupportActivity.class, i).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the stream", () -> live("SR4001") != null);
        assertEquals("record", live("SR4001").recordType);

        // Coming from the handler, hang-up finishes the activity instead of returning to the name
        // screen. The recording shows up on the server only after the stream ends, hence the
        // await.
        c.get().findViewById(R.id.stream_hangup).performClick();
        assertTrue(c.get().isFinishing());
        await("the recording", () -> StreamServer.get().recordings().stream().anyMatch(s -> s.name.equals("SR4001")));
    }

    @Test
    public void aSupportRequestsLiveSupportItemPublishesUnderItsNumber() throws Exception {
        // The support entity's code, "SR-6001", becomes the stream name; the summary list built
        // from it must contain an item coded "start_broadcasting".
        SupportActionHandler.getInstance().setServiceEntityObj("[{\"entityCode\":\"SR-6001\",\"entityCategory\":\"SupportRequest\",\"entityStatus\":\"Open\"}]");
        SupportViewActivity view = Robolectric.buildActivity(SupportViewActivity.class).setup().get();
        ExpandableListView summary = view.findViewById(com.selvimex.support.R.id.support_view_summary_list);
        int row = 0;
        while (!"start_broadcasting".equals(((SupportSummaryDomain) summary.getItemAtPosition(row)).getCode())) row++;
        summary.performItemClick(summary.getChildAt(row), row, summary.getItemIdAtPosition(row));
        // Robolectric records the started activity's intent without launching it, so the test
        // builds LiveSupportActivity itself from that intent.
        Intent opened = shadowOf(view).getNextStartedActivity();
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class, opened).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the entity code, which shows the stream name came through the intent from
        // the support view.
        assertEquals("SR-6001", title(a));
        await("the stream", () -> live("SR-6001") != null);
        assertEquals("live", live("SR-6001").recordType);
        a.findViewById(R.id.stream_hangup).performClick();
    }

    @Test
    public void leavingAStreamStopsItsViewsDebugTimer() {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_stream_name)).setText("SR0000");
        a.findViewById(R.id.start_subscription).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        R5VideoView display = a.findViewById(R.id.videoView);
        // The view's private timer field is read by reflection. It is set while the view is
        // playing and must be cleared once the subscriber hangs up.
        assertNotNull(ReflectionHelpers.getField(display, "timer"));
        a.findViewById(R.id.sub_stream_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof SetStreamNameFragment);
        assertNull(ReflectionHelpers.getField(display, "timer"));
    }

    @Test
    public void theHomesOnVideoItemPlaysTheStreamAnotherDevicePublishes() throws Exception {
        // The stub server handles sign-in and the home screen, while the class-wide streaming
        // server carries the stream. try/finally stops the stub server even when an assertion
        // fails.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            // Clearing USER_PREF makes the app start signed out, so the script has to go through
            // the login screen.
            RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREF", 0).edit().clear().commit(); // signed out
            Start app = new Start();
            // The script is a semicolon-separated list of steps. The first step publishes SR-9001
            // from outside the app, so there is something to subscribe to. The final publish step
            // sends the text that the chat list must show.
            app.play("com.selvimex.channelconnect.activity.SplashActivity", "publish:SR-9001;wait:4000;click:Allow;type:et_userName=dealer1@example.com;"
                    + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;click:On Video;wait:3000;type:edittext_stream_name=SR-9001;"
                    + "click:start_subscription;wait:3000;publish:SR-9001=Please show the serial plate");
            LiveSupportActivity a = (LiveSupportActivity) app.top();
            assertEquals("SR-9001", title(a));
            // The fragment's private stream is read by reflection so the test can wait until it
            // has decoded at least one video frame.
            R5Stream player = ReflectionHelpers.getField(shown(a), "subscribe");
            await("frames", () -> player.getStats().nb_video_frames > 0);
            ListView chat = a.findViewById(R.id.sub_chat_list);
            await("the publisher's message", () -> chat.getAdapter().getCount() == 1);
            assertEquals("Please show the serial plate", chat.getAdapter().getItem(0));
            // Ends the outside stream before the servers are torn down.
            app.step("unpublish:SR-9001");
        } finally {
            server.stop();
        }
    }

    @Test
    public void theStreamListShowsTheLiveStreamsAndNeedsASelection() throws Exception {
        // Publishes audio only, straight to the streaming server, so the list screen has a known
        // live stream to show.
        R5Stream publisher = new R5Stream(new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, StreamServer.HOST, 8554, "live", 1f)));
        publisher.attachMic(new R5Microphone());
        publisher.publish("SR7001", R5Stream.RecordType.Live);
        await("the published stream", () -> live("SR7001") != null);

        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        a.moveToFragment(new SubscribeList());
        ListView list = a.findViewById(R.id.streamListView);
        // The list fills asynchronously: the adapter is null at first, then it gets rows, so the
        // check polls for both.
        await("the list", () -> {
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) if ("SR7001".equals(list.getAdapter().getItem(i))) return true;
            return false;
        });
        // Nothing has been selected yet, so starting a subscription must be refused with a toast.
        a.findViewById(R.id.start_subscription).performClick();
        assertEquals("Please select a Stream", ShadowToast.getTextOfLatestToast());
        publisher.stop();
    }

    @Test
    public void messagesKeepOnlyTheMessageValueOfWellFormedPairs() {
        LiveSupportActivity a = Robolectric.buildActivity(LiveSupportActivity.class).setup().get();
        // The fragment gets its stream name through the shared config before it is shown.
        StreamConfig.getInstance().setStreamName("SR6001");
        SubscribeStreamFragment f = new SubscribeStreamFragment();
        a.moveToFragment(f);
        // The first message has a bare "message" with no "=" and a "message=" with an empty value,
        // so it adds no row. The second has two message pairs, and only the later value, "second",
        // is kept. That makes one row in all.
        f.whateverFunctionName("user=a;message;message=");
        f.whateverFunctionName("user=a;message=first;message=second");
        shadowOf(Looper.getMainLooper()).idle();
        ListView chat = a.findViewById(R.id.sub_chat_list);
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("second", chat.getAdapter().getItem(0));
    }

    @Test
    public void loginIdsBecomeStreamNamesWithoutSeparatorsOrSpaces() {
        PublishStreamFragment f = new PublishStreamFragment();
        // Lower-cases the login, turns each ".", "@" and "-" into "__", and drops spaces: "A.B C"
        // becomes "a__bc".
        assertEquals("jane__roe__dealer__one__com", f.getFormattedString("Jane.Roe@dealer-one.com"));
        assertEquals("a__bc", f.getFormattedString("A.B C"));
    }
}
