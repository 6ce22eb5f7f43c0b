/*
 * Each test clears the registration screens' static mode fields and starts a fresh stub server.
 * Start.play runs a semicolon-separated script of steps from the splash screen and returns the
 * text it recorded. The assertions cut that text between the ">> step" markers of particular
 * steps.
 */
package com.selvimex.registration.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new registration's Related page: Associate looks the registrations up, the one picked is
 * listed as related, and the next look-up no longer offers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class AssociateRelatedJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Clears the statics before the server starts, so modes left behind by an earlier test in
        // the same process cannot change which screen opens.
        FreshRegistrationState.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aRegistrationPickedIsRelatedAndNotOfferedAgain() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000;"
                + "click:Related;wait:2000;click:btn_associate;wait:2000;click:7002;wait:3000;click:btn_associate;wait:2000");
        // btn_associate is clicked twice. lastIndexOf finds the second click, so this slice covers
        // only what was shown after 7002 was picked.
        String first = shown.substring(shown.indexOf(">> click:7002"), shown.lastIndexOf(">> click:btn_associate"));
        assertTrue(first.contains("#txtRelatedId AppCompatTextView: 7002"));
        String again = shown.substring(shown.lastIndexOf(">> click:btn_associate"));
        // The second look-up still lists 7001 and reports 10 results, but 7002, now related, is no
        // longer offered.
        assertTrue(again.contains("#lookup_results_status AppCompatTextView: 10 results") && again.contains("TextView: 7001"));
        assertFalse(again.contains("TextView: 7002"));
    }
}
