/*
 * Plays a scripted session through Start.play against a StubServer that each test starts on its
 * default port and stops afterwards, then checks the transcript the session returns. The
 * transcript is one string in which each step appears as a '>> ' line followed by what the screens
 * then showed, so the test cuts it into slices between step markers and searches each slice for
 * the expected screen or view text.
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

import static org.junit.Assert.assertTrue;

/**
 * Software registration from the registration dashboard: an empty and an unknown serial are
 * refused, a known one opens a new registration of that product; saved without a purchase
 * location the app asks for one, with it the stand-in stores the draft (listed in the inbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class SoftwareRegistrationJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        FreshRegistrationState.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSoftwareSerialBecomesASavedRegistration() throws Exception {
        // The first click on reg_sw_register comes with the serial field still empty, then NOPE-1
        // is tried, then FLEETSW-7788; the first saveForm happens before any purchase location is
        // chosen, the second after Branch and DLR-NORTH-01 are picked.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:Software Registration;wait:2000;click:reg_sw_register;"
                + "type:reg_sw_serial=NOPE-1;click:reg_sw_register;wait:2000;type:reg_sw_serial=FLEETSW-7788;click:reg_sw_register;wait:3000;"
                + "click:saveForm;wait:2000;click:OK;click:lblListHeader;click:Registration Information;wait:2000;"
                + "select:purchaseLocationTypesSpinner=Branch;wait:1000;select:purLocSpinner=DLR-NORTH-01;wait:2000;"
                + "click:text_registration_cross2_Image;wait:1000;click:saveForm;wait:3000;click:OK;"
                + "click:text_registration_cross2_Image;wait:2000;click:Inbox;wait:3000");
        assertTrue(shown.contains("#reg_sw_message TextView: Serial Number"));
        assertTrue(shown.contains("#reg_sw_message TextView: Serial number NOPE-1 not found"));
        // Everything from the accepted serial onward, so later checks cannot match text left by
        // the two refused attempts.
        String registration = shown.substring(shown.indexOf(">> type:reg_sw_serial=FLEETSW-7788"));
        assertTrue(registration.contains("== screen: com.selvimex.registration.activity.RegistrationNewActivity"));
        // From the first saveForm after the accepted serial up to the Registration Information
        // click: the save made without a purchase location.
        String unplaced = registration.substring(registration.indexOf(">> click:saveForm"), registration.indexOf(">> click:Registration Information"));
        assertTrue(unplaced.contains("#message AppCompatTextView: Please fill mandatory fields: valid purchase location required, valid purchase location type required."));
        // lastIndexOf picks the second save, the one made with the location set.
        String saved = registration.substring(registration.lastIndexOf(">> click:saveForm"));
        assertTrue(saved.contains("#message AppCompatTextView: Saved Successfully"));
        assertTrue(saved.substring(saved.indexOf(">> click:Inbox")).contains("#text1 AppCompatTextView: 8001  Draft  FLEETSW-7788"));
    }
}
