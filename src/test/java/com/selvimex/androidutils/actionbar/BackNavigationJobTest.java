/*
 * Plays scripted sessions from the splash screen against the stub server and checks where back
 * leads by slicing the transcript at each ">> back" marker. The first test covers menu screens and
 * help, plus leaving the app from home. The second covers screens with their own pages, Customer
 * 360 and Registration, on a 1200dp-tall screen.
 */
package com.selvimex.androidutils.actionbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Back on the plain app: from a menu screen and from help it returns home, and on home it leaves the app; from a
 * screen's first page (put there by NavigationHandler) it leaves the screen, from a later page it returns to the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationJobTest {
    /**
     * A fresh stub server per test, started before and stopped after each.
     */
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
        // Logs in, opens Downloads from the action bar menu and goes back, then opens Help and
        // goes back, then presses back once more on home.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Downloads;wait:1000;back;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:1000;back;wait:500;back");
        // The first back in the run is the one from Downloads; the slice ends where Help is
        // opened.
        String fromDownloads = shown.substring(shown.indexOf(">> back"), shown.indexOf(">> click:Help"));
        assertTrue(fromDownloads.contains("#homeItemName AppCompatTextView: Support"));
        // Searching from the Help click onwards skips the earlier back, so this slice starts at
        // the back from Help.
        String fromHelp = shown.substring(shown.indexOf(">> back", shown.indexOf(">> click:Help")));
        assertTrue(fromHelp.contains("#homeItemName AppCompatTextView: Support"));
        // The final back on home closes the last activity, which the transcript records as its
        // closing line.
        assertTrue(shown.endsWith("== (no Activity left: the app is closed)\n"));
    }

    @Test
    @Config(qualifiers = "+h1200dp")
    public void backFromAScreensFirstPageLeavesIt() throws Exception {
        // Customer 360: search, open a customer, back twice. Registration: open the inbox, open a
        // record, its Warranty page, back twice.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Customer 360;wait:2000;type:customer360_search_text=maple;"
                + "click:customer360_search_button;wait:2000;click:Maple Ridge Farm (C-310);wait:3000;back;wait:500;back;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Registration;wait:2000;click:Inbox;wait:3000;"
                + "click:7001  Registered  TRX200-0001  Farmer;wait:3000;click:Warranty;wait:2000;back;wait:1000;back;wait:1000");
        // Splitting on the marker makes element 0 the part before any back, and elements 1 to 4
        // the screens after each of the four backs in order.
        String[] backs = shown.split(">> back\n");
        // The back from the customer page returns to the customer list, still showing the searched
        // customer.
        assertTrue(backs[1], backs[1].startsWith("== screen: com.selvimex.customer360.activity.Customer360Activity")
                && backs[1].contains("#text1 AppCompatTextView: Maple Ridge Farm (C-310)"));
        // The next back from the list, the screen's first page, leaves Customer 360 for home.
        assertTrue(backs[2], backs[2].contains("== screen: com.selvimex.channelconnect.activity.ChannelConnectActivity")
                && backs[2].contains("#homeItemName AppCompatTextView: Support"));
        // Back from the Warranty page returns to the record's earlier page, whose list shows a
        // Warranty header.
        assertTrue(backs[3], backs[3].startsWith("== screen: com.selvimex.registration.activity.RegistrationViewActivity")
                && backs[3].contains("#lblListHeader AppCompatTextView: Warranty"));
        // Back from the record returns to the inbox row it was opened from, still inside
        // ChannelConnectActivity.
        assertTrue(backs[4], backs[4].contains("== screen: com.selvimex.channelconnect.activity.ChannelConnectActivity")
                && backs[4].contains("#text1 AppCompatTextView: 7001  Registered  TRX200-0001  Farmer"));
    }
}
