/*
 * Covers AttachmentManager and AttachmentFullScreenActivity directly, and the attachment flows of
 * two app screens run by script against the stub server. Direct tests pick a file by Uri and poll
 * the main looper until the listener receives the read name, extension and bytes. The full-screen
 * activity receives a Gson JSON list of attachments plus the selected url and shows that entry's
 * position. Scripted tests check refusals, chooser hand-off and what the server stored. The
 * singleton keeps chooser state between calls, so the order of chooser, video and fetch calls
 * matters in the last test.
 */
package com.selvimex.androidutils.attachments;

import host.Start;
import com.selvimex.support.common.SupportConstants;
import stubserver.StubServer;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.domain.common.EntityAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttachmentManagerTest {

    /**
     * Builds an attachment with just a name and a url, the two fields the full-screen screen reads
     * here.
     */
    private static EntityAttachment attachment(String name, String url) {
        EntityAttachment a = new EntityAttachment();
        a.setName(name);
        a.setUrl(url);
        return a;
    }

    /** A file picked for a record is read with its name and bytes; the record's attachments open full screen at the one tapped. */
    @Test
    public void aPickedFileIsReadAndTheTappedAttachmentOpensFullScreen() throws Exception {
        // A bare activity serves as the record screen, giving a context and a files directory.
        AppCompatActivity record = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File picked = new File(record.getFilesDir(), "manual.txt");
        Files.write(picked.toPath(), "torque 45 Nm".getBytes("UTF-8"));
        // A one-element array lets the anonymous listener hand its result back to the test.
        final AttachmentDetails[] read = new AttachmentDetails[1];
        AttachmentManager.getInstance().getAttachmentChooserIntent(record);   // the user taps "add": camera or file
        AttachmentManager.getInstance().fetchAttachment(record, new Intent().setData(Uri.fromFile(picked)), new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {
            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails details) {
                read[0] = details;
            }
        });
        // The read completes asynchronously: polling up to 200 times at 25 ms gives about five
        // seconds. Idling the main looper lets the completion callback run.
        for (int i = 0; i < 200 && read[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("manual", read[0].getFileName());   // the callers add the extension: "manual" + "." + "txt"
        assertEquals("txt", read[0].getFileExtension());
        assertEquals("torque 45 Nm", new String(read[0].getBytes(), "UTF-8"));

        // The list goes over as JSON, the form EXTRA_ATTACHMENTS carries.
        String list = new Gson().toJson(Arrays.asList(attachment("front.jpg", "/attachment/file?fileName=front.jpg"),
                attachment("manual.txt", "/attachment/file?fileName=manual.txt")));
        Intent open = new Intent(record, AttachmentFullScreenActivity.class)
                .putExtra(AttachmentFullScreenActivity.EXTRA_ATTACHMENTS, list)
                .putExtra(AttachmentFullScreenActivity.EXTRA_SELECTED, "/attachment/file?fileName=manual.txt");
        AttachmentFullScreenActivity fullScreen = Robolectric.buildActivity(AttachmentFullScreenActivity.class, open).setup().get();
        // Position text is "index / total  name" with a 1-based index: the selected url is entry 2
        // of 2.
        assertEquals("2 / 2  manual.txt", ((TextView) fullScreen.findViewById(R.id.attachment_fullscreen_position)).getText().toString());
    }

    /** Plain menu → Attachments: a product registration found by its number (none typed first: refused), its two kept files each open full screen. */
    @Test
    public void aRecordsAttachmentTappedInTheMenusAttachmentsOpensFullScreen() throws Exception {
        // Started inside the test and stopped in finally, so a failing assertion still frees the
        // port.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            // Choosing Product Registration and searching with no number first triggers the
            // validation message, dismissed with OK. The number is then entered and each of its
            // two files is opened, with back in between.
            String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;type:et_userName=dealer1@example.com;"
                    + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;click:txtActionBarImage;wait:500;click:Attachments;wait:2000;"
                    + "select:spinner_entity_type=Product Registration;click:button_search;click:OK;type:edt_product_reg_number=7003;"
                    + "click:button_search;wait:3000;click:View Attachments;wait:2000;click:bill-of-sale.txt;wait:1000;back;click:delivery-checklist.csv;wait:1000");
            assertTrue(shown.contains("There are validation errors. Please review and make changes."));
            // Each file opens at its own position among the record's two attachments.
            assertTrue(shown.contains("#attachment_fullscreen_position AppCompatTextView: 1 / 2  bill-of-sale.txt"));
            assertTrue(shown.contains("#attachment_fullscreen_position AppCompatTextView: 2 / 2  delivery-checklist.csv"));
        } finally {
            server.stop();
        }
    }

    /** The new support request's attachments step, opened from home: a file over 50 MB is refused; a picked file is uploaded. */
    @Test
    public void theSupportRequestsAttachmentsStepUploadsThePickedFile() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        // A temporary pdf is made sparse at 51L << 20 = 53477376 bytes, 51 MB in 1024² units, just
        // over the 50 MB limit.
        File big = File.createTempFile("survey", ".pdf");
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
            f.setLength(51L << 20);
        }
        try {
            // Each pick opens the find attachment dialog, confirms with Yes and hands a file path
            // to the picker.
            String pickAFile = "click:btnFindAttachment;wait:1000;click:Yes;wait:1000;pick:";
            // Logs in, starts a new support request for a serial, steps through the wizard pages,
            // opens the attachments step, picks the big file, cancels the refusal and then picks
            // manual.txt.
            String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                    + "click:btn_login;wait:3000;click:navigation_support;wait:1000;click:rl_su_new;wait:1000;type:productSerialEditText=TR450-000123;"
                    + "click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000;"
                    + "click:text_support_cross_Image;wait:2000;click:Attachments;wait:1000;click:  Attachments;wait:2000;"
                    + pickAFile + big.getPath() + ";wait:2000;click:Cancel;" + pickAFile + "manual.txt;wait:2000");
            // Starting the pick sends a chooser intent to another app, which the transcript
            // records.
            assertTrue(shown.contains("== (to another app: android.intent.action.CHOOSER"));
            assertTrue(shown.contains("File size should not exceed 50MB. Current file Size is 51.0MB"));
            // Exactly one upload named "manual.txt" must be stored: name plus a single extension.
            assertEquals(1, server.store.all("attachments").stream().filter(a -> String.valueOf(a.get("fileName")).equals("manual.txt")).count());   // its own name, the extension once
        } finally {
            server.stop();
            big.delete();
            SupportConstants.IS_IN_NEW_MODE = false;   // as a new process starts: no new request in progress from this test
        }
    }

    /** Both choosers hand the camera its photo target through the app's provider: no file Uri leaves the app. */
    @Test
    public void theCameraGetsItsPhotoTargetThroughTheAppsProvider() {
        AppCompatActivity record = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both the general chooser and the image chooser are checked the same way.
        for (Intent chooser : new Intent[]{AttachmentManager.getInstance().getAttachmentChooserIntent(record), AttachmentManager.getInstance().getImageAttachment(record, false)}) {
            // The camera intent is taken as the first initial intent of the chooser.
            Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The photo output target must be a content Uri under the app's provider authority.
            assertEquals("content://com.selvimex.channelconnect.provider", target.getScheme() + "://" + target.getAuthority());
        }
    }

    /** A file picked with the photo chooser after a video was recorded for an earlier attachment is read itself, not the video. */
    @Test
    public void aFilePickedAfterARecordedVideoIsReadItself() throws Exception {
        AppCompatActivity record = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The chooser is requested first so that the manager has a video file to return below.
        AttachmentManager.getInstance().getAttachmentChooserIntent(record);
        File video = AttachmentManager.getInstance().getVideoFile();
        video.getParentFile().mkdirs();
        // Writes recorded content to that video file, as a camera would after recording.
        Files.write(video.toPath(), "recorded".getBytes("UTF-8"));
        // The image chooser is then requested, after which the picked Uri must be read instead of
        // the earlier video.
        AttachmentManager.getInstance().getImageAttachment(record, false);
        File picked = new File(record.getFilesDir(), "manual.txt");
        Files.write(picked.toPath(), "torque 45 Nm".getBytes("UTF-8"));
        final AttachmentDetails[] read = new AttachmentDetails[1];
        AttachmentManager.getInstance().fetchAttachment(record, new Intent().setData(Uri.fromFile(picked)), new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {
            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails details) {
                read[0] = details;
            }
        });
        // Same polling as above: up to 200 rounds of 25 ms while idling the main looper.
        for (int i = 0; i < 200 && read[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The bytes read are the picked file's text, not the "recorded" content.
        assertEquals("torque 45 Nm", new String(read[0].getBytes(), "UTF-8"));
    }
}
