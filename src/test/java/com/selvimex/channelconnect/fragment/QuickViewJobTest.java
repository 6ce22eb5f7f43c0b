/*
 * Signs a dealer in, opens home's quick view, picks a service from its spinner and taps one of its
 * options. The transcript is checked in three slices cut at the script's markers. The test runs
 * with a 1200dp-tall screen.
 */
package com.selvimex.channelconnect.fragment;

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
 * Home's quick view: a service picked shows its options with the counts the server gives, and an
 * option opens that service's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class QuickViewJobTest {
    /**
     * Restarted for each test, so the counts shown come from the same seeded store each time.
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
    public void aServicePickedShowsItsCountsAndAnOptionOpensIt() throws Exception {
        // The first arrow click shows the default service, Registration, before the spinner
        // selects Support.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:qv_image_arrow_next;wait:3000;select:qv_sb_name_header_spinner=Support;wait:3000;"
                + "click:qv_sb_opt_name_text@1;wait:3000");
        // The slice runs from the arrow click to the select step. Only the default service's
        // header and count are checked in it, so Support's counts cannot satisfy it.
        String first = shown.substring(shown.indexOf(">> click:qv_image_arrow_next"), shown.indexOf(">> select:"));
        assertTrue(first, first.contains("#qv_sb_name_header_title AppCompatTextView: Registration")
                && first.contains("#qv_item_sb_count AppCompatTextView: 11"));
        String support = shown.substring(shown.indexOf(">> select:"), shown.indexOf(">> click:qv_sb_opt_name_text"));
        assertTrue(support, support.contains("#qv_sb_name_header_title AppCompatTextView: Support")
                && support.contains("#qv_item_sb_count AppCompatTextView: 3"));
        // Everything after the option tap. The Support screen it opens must list request SR-6001
        // with its status and type.
        String opened = shown.substring(shown.indexOf(">> click:qv_sb_opt_name_text"));
        assertTrue(opened, opened.contains("#support_spinner_row_text AppCompatTextView: SR-6001  Open  SupportRequest"));
    }
}
