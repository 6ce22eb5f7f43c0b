/*
 * Drives the guest's call screen under Robolectric. Each test starts a fresh SDK, puts a guest in
 * a direct call through UniversalTestSupport, then acts on the screen's views by their resource id
 * names. It checks the effect either on the engine's Call object or on the in-band messages that
 * ShadowJni records as sent. The first test walks the call bar buttons in turn, answering the
 * dialogs they open. The second hands a picked video to the player and reads its seek from the
 * state message.
 */
package com.lanmezo.universal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanmezo.universal.internal.ui.CallActivity;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ShadowJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {

    /**
     * On the call screen the guest mutes, turns the video on and off, switches camera, tries to
     * share the screen (refusing the overlay permission), writes a message and ends the call.
     */
    @Test
    public void guestUsesTheCallBarThenEndsTheCall() throws Exception {
        // Registers a back camera at index 0 and a front camera at index 1 before the SDK starts,
        // so the source switch later has two cameras to choose between.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        CallActivity screen = sdk.guestInDirectCall(CallActivity.class);
        Call call = Rtcc.instance().call().get();
        assertEquals(Call.Status.ACTIVE, call.status());

        // The micro button toggles, so two clicks check both directions: muted after the first,
        // unmuted after the second.
        click(sdk, screen, "universal_call_button_micro");
        assertTrue("muted", call.audio().isRecorderMuted());
        click(sdk, screen, "universal_call_button_micro");
        assertFalse("unmuted", call.audio().isRecorderMuted());

        // The starting video state is not fixed here, so it is read first and the check only asks
        // that one click flips it.
        boolean sending = call.video().isSending();
        click(sdk, screen, "universal_call_button_video");
        assertEquals("video toggled", !sending, call.video().isSending());

        com.lanmezo.universal.internal.view.MyVideoProducerCameraView camera =
                (com.lanmezo.universal.internal.view.MyVideoProducerCameraView) call.video().producer();
        // If the flip turned video off, one more click turns it on again, so the producer is read
        // while video is sending; the cast fails if the producer is not the camera view.
        if (!call.video().isSending()) click(sdk, screen, "universal_call_button_video");
        camera = (com.lanmezo.universal.internal.view.MyVideoProducerCameraView) call.video().producer();
        net.midanex.sdk.VideoModule.CameraSource before = camera.getSource();
        click(sdk, screen, "universal_call_button_video_source");
        // The source is compared by reference, so only a click that installs another CameraSource
        // passes.
        assertTrue("camera switched", before != camera.getSource());

        // The click's settle lets SCREENCAST_ENTER go out and the overlay permission dialog open;
        // its negative button refuses, and SCREENCAST_DENY must follow.
        click(sdk, screen, "universal_call_button_screencast");
        assertTrue(ShadowJni.inBandSent().contains("SCREENCAST_ENTER"));
        AlertDialog overlay = (AlertDialog) ShadowDialog.getLatestDialog();
        overlay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        sdk.settle(200);
        assertTrue("screencast refused", ShadowJni.inBandSent().contains("SCREENCAST_DENY"));

        // The text typed in the messages dialog must leave as a MESSAGING: message whose JSON
        // holds it under "msg".
        click(sdk, screen, "universal_call_button_messages");
        AlertDialog messages = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) messages.findViewById(R.id.universal_messages_input)).setText("Pump pressure is 180 bar");
        messages.findViewById(R.id.universal_messages_send).performClick();
        sdk.settle(200);
        assertTrue("message sent: " + ShadowJni.inBandSent(), containsAll(ShadowJni.inBandSent(), "MESSAGING:", "\"msg\":\"Pump pressure is 180 bar\""));

        // Hangup asks for confirmation first; after the positive button the engine may hold no
        // call or one with status ENDED, and either counts as ended.
        click(sdk, screen, "universal_call_button_hangup");
        AlertDialog hangup = (AlertDialog) ShadowDialog.getLatestDialog();
        hangup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("call ended", sdk.settleUntil(5000, () -> Rtcc.instance().call().get() == null
                || Rtcc.instance().call().get().status() == Call.Status.ENDED));
        assertTrue("call screen closed", sdk.settleUntil(3000, screen::isFinishing));
    }

    /**
     * The other side asks for a video, the guest picks one and it plays; the state asked then
     * gives the playback position as the player's seek, not the video's length (60 s).
     */
    @Test
    public void stateGivesThePositionOfThePlayingVideo() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        CallActivity screen = sdk.guestInDirectCall(CallActivity.class);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*");
        shadowOf(UniversalTestSupport.app().getPackageManager()).addResolveInfoForIntent(pick, picker);
        Uri clip = Uri.parse("content://media/external/video/media/7");
        // MediaInfo gives the clip a 60000 ms length and no preparation delay, so the player can
        // start as soon as its surface comes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UniversalTestSupport.app(), clip), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The remote's SELECT_VIDEO leads to the pick; the clip comes back as the result of that
        // same pick intent, which the registered document picker lets resolve.
        ShadowJni.Remote.sendsInBand("SELECT_VIDEO".getBytes());
        sdk.settle(300);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        sdk.settle(300);
        // the player's surface comes, as on a device once the view is shown (Robolectric gives none)
        ((TextureView.SurfaceTextureListener) UniversalTestSupport.view(screen, "universal_video_producer_player"))
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
        sdk.settle(1500);
        ShadowJni.Remote.sendsInBand("GET_STATE".getBytes());
        sdk.settle(300);
        // The last in-band message sent is taken as the answer to GET_STATE; the pattern needs
        // paused false and started true around seek and captures its digits.
        String state = ShadowJni.inBandSent().get(ShadowJni.inBandSent().size() - 1);
        Matcher seek = Pattern.compile("\"player\":\\{\"paused\":false,\"seek\":(\\d+),\"started\":true").matcher(state);
        assertTrue(state, seek.find());
        long position = Long.parseLong(seek.group(1));
        // Seek must lie strictly between 0 and 60000: after about 1.5 s of play 1500 passes, while
        // 0 (not moved) or 60000 (the length) fails.
        assertTrue("seek " + position, position > 0 && position < 60000);
    }

    /** Whether one of the messages sent starts with the prefix and holds the text. */
    static boolean containsAll(java.util.List<String> sent, String prefix, String text) {
        // True at the first message matching both the prefix and the text; an empty list gives
        // false.
        for (String s : sent) if (s.startsWith(prefix) && s.contains(text)) return true;
        return false;
    }

    static void click(UniversalTestSupport sdk, CallActivity screen, String id) {
        View button = UniversalTestSupport.view(screen, id);
        // A missing view fails with its id name before any click.
        assertNotNull(id, button);
        button.performClick();
        // Settling after each click lets the handlers run before the caller checks their effect.
        sdk.settle(300);
    }
}
