package com.selvimex.androidutils.attachments;

import android.content.Intent;
import android.net.Uri;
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

@RunWith(RobolectricTestRunner.class)
public class AttachmentManagerTest {

    private static EntityAttachment attachment(String name, String url) {
        EntityAttachment a = new EntityAttachment();
        a.setName(name);
        a.setUrl(url);
        return a;
    }

    /** A file picked for a record is read with its name and bytes; the record's attachments open full screen at the one tapped. */
    @Test
    public void aPickedFileIsReadAndTheTappedAttachmentOpensFullScreen() throws Exception {
        AppCompatActivity record = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File picked = new File(record.getFilesDir(), "manual.txt");
        Files.write(picked.toPath(), "torque 45 Nm".getBytes("UTF-8"));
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
        for (int i = 0; i < 200 && read[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("manual.txt", read[0].getFileName());
        assertEquals("torque 45 Nm", new String(read[0].getBytes(), "UTF-8"));

        String list = new Gson().toJson(Arrays.asList(attachment("front.jpg", "/attachment/file?fileName=front.jpg"),
                attachment("manual.txt", "/attachment/file?fileName=manual.txt")));
        Intent open = new Intent(record, AttachmentFullScreenActivity.class)
                .putExtra(AttachmentFullScreenActivity.EXTRA_ATTACHMENTS, list)
                .putExtra(AttachmentFullScreenActivity.EXTRA_SELECTED, "/attachment/file?fileName=manual.txt");
        AttachmentFullScreenActivity fullScreen = Robolectric.buildActivity(AttachmentFullScreenActivity.class, open).setup().get();
        assertEquals("2 / 2  manual.txt", ((TextView) fullScreen.findViewById(R.id.attachment_fullscreen_position)).getText().toString());
    }
}
