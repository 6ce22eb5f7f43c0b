/*
 * Runs one long script that searches the knowledge center, opens two manuals, marks one a
 * favourite and saves both to a named folder. The script then restarts the app, opens Downloads,
 * switches the network off, tries a copy with an empty folder name and opens both manuals again.
 * The checks on the dump are split by the network:off step, and a final check reads the saved file
 * directly from external storage.
 */
package com.selvimex.knowledgecenter;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * From the plain home's knowledge center the dealer searches, opens two found manuals (their book
 * index from the server), marks one a favourite and saves them for offline reading in a folder of his; started again, the
 * menu's Downloads lists the folder, and with the device offline its documents open from the device
 * (copying one to a folder left empty is refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class KnowledgeDocumentOfflineJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFoundManualIsSavedForOfflineReading() throws Exception {
        Start start = new Start();
        // The restart comes after both saves, so the Downloads listing can come only from what was
        // kept on the device. Network:off comes before any manual is reopened, so both reopens run
        // offline.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Knowledge Center;wait:2000;"
                + "type:kc_search_value=tractor;click:kc_search_icon;wait:3000;click:Tractor 7200 operator manual;wait:3000;"
                + "click:img_favorite;wait:2000;click:img_Status;wait:1000;type:et_brandname_webview=Tractors;click:ok;wait:3000;"
                + "back;wait:1000;click:Tractor 7200 workshop manual;wait:3000;"
                + "click:img_Status;wait:1000;type:et_brandname_webview=Tractors;click:ok;wait:3000;"
                + "restart;wait:4000;click:txtActionBarImage;wait:500;click:Downloads;wait:2000;click:Knowledge Center;wait:1000;"
                + "network:off;wait:500;click:Tractors (2);wait:1000;"
                + "longclick:Tractor 7200 workshop manual;click:Copy;wait:500;click:ok;wait:500;click:cancel;wait:500;"
                + "click:Tractor 7200 workshop manual;wait:2000;back;wait:1000;click:Tractor 7200 operator manual;wait:2000");
        assertTrue(shown.contains("#kcResultTitle AppCompatTextView: Tractor 7200 operator manual"));
        assertTrue(shown.contains("#txt_no_of_records AppCompatTextView: Records 2"));
        // The index page path for book 9001 shows that the operator manual opened through the
        // index named by the server.
        assertTrue(shown.contains("/knowledge/books/9001/index.html"));
        assertTrue(shown.contains("#img_Status AppCompatTextView: Downloaded"));
        assertTrue(shown.contains("#img_favorite AppCompatTextView: \u2665"));
        // The checks below search only what follows the network:off step.
        String offline = shown.substring(shown.indexOf(">> network:off"));
        assertTrue(shown.contains("#sb_text AppCompatTextView: Knowledge Center"));
        assertTrue(offline.contains("#text1 AppCompatTextView: Tractor 7200 workshop manual"));
        assertTrue(offline.contains("#txt_brandname AppCompatTextView: Tractors"));
        // Confirming the copy dialog with the folder name blank gives this error, and cancel then
        // closes the dialog.
        assertTrue(offline.contains("#error_text AppCompatTextView: Folder name can not be Empty"));
        // The workshop manual is opened first offline, so the dump from the first offline viewer
        // screen carries its title and its local path under the user's folder and book id 9002.
        String workshop = offline.substring(offline.indexOf("== screen: com.selvimex.androidutils.webview.KCOfflineWebViewActivty"));
        assertTrue(workshop.contains("#text_webView_actionbar_title AppCompatTextView: Tractor 7200 workshop manual"));
        assertTrue(workshop.contains("/.KnowledgeCenter/dealer1@example.com/9002/Tractor_7200_workshop_manual.html"));
        // The operator manual is opened last, so its part starts at its own click and shows its
        // local path under book id 9001.
        String operator = offline.substring(offline.indexOf(">> click:Tractor 7200 operator manual"));
        assertTrue(operator.contains("#text_webView_actionbar_title AppCompatTextView: Tractor 7200 operator manual"));
        assertTrue(operator.contains("/.KnowledgeCenter/dealer1@example.com/9001/Tractor_7200_operator_manual.html"));
        // The folder for book 9001 must hold exactly one file, and that file's text must contain
        // safety.html.
        File folder = new File(Environment.getExternalStorageDirectory(), ".KnowledgeCenter/dealer1@example.com/9001");
        File[] saved = folder.listFiles();
        assertTrue(saved != null && saved.length == 1);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8).contains("safety.html"));
    }
}
