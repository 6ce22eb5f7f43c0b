/*
 * Plays scripted sessions against a StubServer started and stopped around each test and checks
 * slices of the transcript between step markers. Each test then remakes the current screen through
 * its class's static getInstance(), runs more steps with Start.step, and searches only the
 * transcript text those later steps added, so the record id must still be on the remade screen.
 */
package com.selvimex.registration.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A registration viewed from the inbox: its warranties, its related registrations and its
 * attachment (downloaded from the stand-in and opened full screen); a draft opened for editing
 * shows its related registration in RegistrationRelatedActivity, also once the device has turned;
 * a draft opened for editing keeps its record on the edit screen when the device turns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class ViewRegistrationJobTest {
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
    public void aRegistrationShowsItsWarrantiesRelatedRecordsAndAttachments() throws Exception {
        // Kept in a variable because steps are added after play returns.
        Start start = new Start();
        // Opens registration 7001 from the inbox and visits its Warranty, Related and Attachments
        // sections, closes it with the cross twice, then opens draft 7002, edits it and follows
        // its related id into RegistrationRelatedActivity.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:Inbox;wait:3000;click:7001  Registered  TRX200-0001  Farmer;wait:3000;"
                + "click:Warranty;wait:2000;back;wait:1000;click:Related;wait:2000;back;wait:1000;"
                + "click:lblListHeader;click:Attachments;wait:3000;click:invoice-TRX200-0001.txt;wait:2000;back;wait:1000;"
                + "click:text_registration_cross2_Image;wait:1000;click:text_registration_cross2_Image;wait:2000;"
                + "click:7002  Draft  HB450-0100  Hayes;wait:3000;menu:Edit;wait:3000;click:Related;wait:2000;click:txtRelatedId;wait:3000");
        // Each slice runs from one step marker to the next, so a match proves the text showed
        // between those two steps.
        String warranty = shown.substring(shown.indexOf(">> click:Warranty"), shown.indexOf(">> click:Related"));
        assertTrue(warranty.contains("#text1 AppCompatTextView: Standard Tractor Warranty  Standard")
                && warranty.contains("#text2 AppCompatTextView: 02/20/2026  02/20/2028  Active"));
        String related = shown.substring(shown.indexOf(">> click:Related"), shown.indexOf(">> click:Attachments"));
        assertTrue(related.contains("TextView: 7002") && related.contains("TextView: Draft  HB450-0100"));
        String attachment = shown.substring(shown.indexOf(">> click:invoice-TRX200-0001.txt"));
        assertTrue(attachment.contains("== screen: com.selvimex.androidutils.attachments.AttachmentFullScreenActivity")
                && attachment.contains("#attachment_fullscreen_position AppCompatTextView: 1 / 1  invoice-TRX200-0001.txt"));
        // From the txtRelatedId click to the end: the record shown is 7001, the registration whose
        // related list held 7002.
        String relatedRecord = shown.substring(shown.indexOf(">> click:txtRelatedId"));
        assertTrue(relatedRecord.contains("== screen: com.selvimex.registration.activity.RegistrationRelatedActivity")
                && relatedRecord.contains("#text_Record_id AppCompatTextView: 7001")
                && relatedRecord.contains("#text_status_registration_as_name AppCompatTextView: Registered"));
        RegistrationRelatedActivity.getInstance().recreate();   // the device turns: the screen is made again
        start.step("wait:2000");
        start.step("click:lblListHeader");
        // shown() returns the whole transcript so far; cutting off the first shown.length()
        // characters leaves only what the two later steps printed.
        String turned = start.shown().substring(shown.length());
        assertTrue(turned.contains("#text_Record_id AppCompatTextView: 7001"));
        // After the remake, clicking the list header must not bring up a Customer header.
        assertFalse(turned.contains("#lblListHeader AppCompatTextView: Customer"));
    }

    @Test
    public void aRegistrationViewedOfflineOpensForEditingOnceOnline() throws Exception {
        Start start = new Start();
        // The network goes off before draft 7002 is opened, OK dismisses the dialog that follows,
        // and saveForm is clicked only once the network is back on.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:Inbox;wait:3000;network:off;click:7002  Draft  HB450-0100  Hayes;wait:3000;"
                + "click:OK;network:on;click:saveForm;wait:3000");
        // Everything after saveForm must be the edit screen holding record 7002.
        String edit = shown.substring(shown.indexOf(">> click:saveForm"));
        assertTrue(edit.contains("== screen: com.selvimex.registration.activity.RegistrationNewActivity")
                && edit.contains("#text_Record_id AppCompatTextView: 7002"));
        RegistrationNewActivity.getInstance().recreate();   // the device turns: the screen is made again
        start.step("wait:2000");
        start.step("click:lblListHeader");
        // Same cut as above: only text printed after the remake is searched.
        assertTrue(start.shown().substring(shown.length()).contains("#text_Record_id AppCompatTextView: 7002"));
    }
}
