package com.selvimex.androidutils.actionbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Back on the plain app: from a menu screen and from help it returns home, and on home it leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationJobTest {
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
    public void backReturnsHomeAndLeavesFromHome() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Downloads;wait:1000;back;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:1000;back;wait:500;back");
        String fromDownloads = shown.substring(shown.indexOf(">> back"), shown.indexOf(">> click:Help"));
        assertTrue(fromDownloads.contains("#homeItemName AppCompatTextView: Support"));
        String fromHelp = shown.substring(shown.indexOf(">> back", shown.indexOf(">> click:Help")));
        assertTrue(fromHelp.contains("#homeItemName AppCompatTextView: Support"));
        assertTrue(shown.endsWith("== (no Activity left: the app is closed)\n"));
    }
}
