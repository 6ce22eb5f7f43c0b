/*
 * Signs in to the plain app from its splash activity and works through the menu, opening
 * Schematics twice and then Service Quote. It checks the menu entries, the home tiles and each
 * opened screen in the transcript, with a 900dp-tall screen configuration.
 */
package com.selvimex.channelconnect.activity;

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
 * The plain app's menu and home grid: the smart blocks the dealer may use are tiles, a menu entry
 * opens its part's first screen (schematics search, the service quotes the server holds), the
 * entry already open only closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class MenuJobTest {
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
    public void menuAndGridOpenTheSmartBlocks() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Schematics;wait:1000;click:txtActionBarImage;wait:500;click:Schematics;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Service Quote;wait:2000");
        // Everything before the first menu tap is the home screen after sign-in.
        String home = shown.substring(0, shown.indexOf(">> click:txtActionBarImage"));
        // Menu entries are searched in the whole transcript because the menu is open in several
        // phases.
        assertTrue(shown.contains("#navMenuItem AppCompatTextView: Home") && shown.contains("#navMenuItem AppCompatTextView: Profile"));
        assertTrue(home.contains("#homeItemName AppCompatTextView: Support") && home.contains("#homeItemName AppCompatTextView: Knowledge Center"));
        String schematics = shown.substring(shown.indexOf(">> click:Schematics"), shown.indexOf(">> click:Service Quote"));
        assertTrue(schematics.contains("#kc_search_icon AppCompatTextView: Search") && schematics.contains("#txtActionBarTitle AppCompatTextView: Schematics"));
        // The second Schematics tap is isolated by the last markers within the schematics slice,
        // and only its last screen dump is kept.
        String again = schematics.substring(schematics.lastIndexOf(">> click:Schematics"), schematics.lastIndexOf(">> click:txtActionBarImage"));
        again = again.substring(again.lastIndexOf("== screen:"));
        assertTrue(again.contains("#txtActionBarTitle AppCompatTextView: Schematics") && !again.contains("#navMenuItem"));   // only the menu closed
        String quotes = shown.substring(shown.indexOf(">> click:Service Quote"));
        // Two records are expected, with SQ-6001 among the cards.
        assertTrue(quotes.contains("#textView_numRecords AppCompatTextView: Records - 2") && quotes.contains("#card_status TextView: SQ-6001"));
    }
}
