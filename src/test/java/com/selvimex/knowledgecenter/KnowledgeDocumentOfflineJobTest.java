package com.selvimex.knowledgecenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * From the plain home's knowledge center the dealer searches, opens a found manual (its book
 * index from the server) and saves it for offline reading in a folder of his.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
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
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Knowledge Center;wait:2000;"
                + "type:kc_search_value=tractor;click:kc_search_icon;wait:3000;click:Tractor 7200 operator manual;wait:3000;"
                + "click:img_Status;wait:1000;type:et_brandname_webview=Tractors;click:ok;wait:3000");
        assertTrue(shown.contains("#kcResultTitle AppCompatTextView: Tractor 7200 operator manual"));
        assertTrue(shown.contains("#txt_no_of_records AppCompatTextView: Records 2"));
        assertTrue(shown.contains("/knowledge/books/9001/index.html"));
        assertTrue(shown.contains("#img_Status AppCompatTextView: Downloaded"));
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline/Tractors/9001");
        File[] saved = folder.listFiles();
        assertTrue(saved != null && saved.length == 1);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8).contains("safety.html"));
    }
}
