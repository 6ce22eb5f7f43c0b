/*
 * Plays the whole app through Start.play, a scripted run of waits, clicks, typing, spinner picks
 * and back presses, against a StubServer started fresh for each test and stopped after it. Each
 * script logs in, opens Activity from the side menu and picks a support request by looking up its
 * number; the tests differ only in what follows. The asserts cut the returned screen dump between
 * the ">> step" markers so that each check sees only the screens shown after a given step. They
 * then query the server's store for the records that the app posted.
 */
package com.selvimex.entityactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menu's Activity on the plain app: a support request picked by its look-up lists its activities, the filter keeps
 * the calls, an empty comment is refused, a comment and a call are saved and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class EntityActivityJobTest {
    /**
     * Each test starts its own server, so its store begins with the request's seed activities, and
     * the counts asserted below do not carry over between tests.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // This is started before the app is played, because the login step in every script talks
        // to it on the default port.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aRequestsActivitiesAreListedFilteredAndNewOnesSavedAndListed() throws Exception {
        // In the comment sheet, txt_send is pressed once before anything is typed, which causes
        // the empty-comment toast checked below. Only then is the internal option picked and the
        // text typed. The call form is then filled and sent the same way.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Activity;wait:3000;select:spinner_entity_type=Support Request;"
                + "type:edt_product_reg_number=SR-600;click:txt_product_reg_number_Search;wait:3000;click:SR-6001;wait:1000;"
                + "click:button_search;wait:3000;"
                + "click:txt_field_filter_icon;wait:1000;click:respected_filter_check@4;click:btn_filter_aply;wait:3000;"
                + "click:fab_add_button;wait:500;click:ll_bottom_sheet_comments;wait:1000;click:txt_send;"
                + "click:ll_internal_cmts;type:edt_comment_send=Checked the hose clamps;click:txt_send;wait:2000;back;wait:3000;"
                + "click:fab_add_button;wait:500;click:ll_bottom_sheet_call;wait:1000;type:edt_call_new_phone=5550101;"
                + "select:callTypeSpinner=Outgoing;type:edt_call_new_desc=Asked for the pump serial;click:txt_filter_icon@1;wait:2000;"
                + "back;wait:3000");
        // The dump between the search click and the filter-icon click holds the request's activity
        // list before any filter is applied, with both the seeded comment and the outgoing call.
        String list = shown.substring(shown.indexOf(">> click:button_search"), shown.indexOf(">> click:txt_field_filter_icon"));
        assertTrue(list, list.contains("#txt_latestComments AppCompatTextView: Customer reports oil on the loader arm")
                && list.contains("#txt_entity_activity_sub_type AppCompatTextView: Outgoing"));
        String filtered = shown.substring(shown.indexOf(">> click:btn_filter_aply"), shown.indexOf(">> click:fab_add_button"));
        // Only the last screen in this stretch is kept, the one drawn after the filter applied.
        // Earlier screens in the same stretch would still show the seeded comment and defeat the
        // assertFalse below.
        filtered = filtered.substring(filtered.lastIndexOf("== screen:"));
        assertTrue(filtered, filtered.contains("#txt_entity_activity_type AppCompatTextView: Call"));
        assertFalse(filtered, filtered.contains("Customer reports oil on the loader arm"));
        assertTrue(shown.contains("[toast] Comment can not be empty..."));
        String last = shown.substring(shown.lastIndexOf("== screen: com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity"));
        assertTrue(last, last.contains("#txt_latestComments AppCompatTextView: Checked the hose clamps")
                && last.contains("#txt_entity_activity_sub_type AppCompatTextView: Internal"));
        // the comment and the call are kept besides the request's two seed activities
        assertEquals(4, server.store.find("entityActivities", "entityCode", "SR-6001").size());
        // The call is found by the description typed into its form, and its stored type must read
        // Call.
        assertEquals("Call", server.store.first("entityActivities", "description", "Asked for the pump serial").get("type"));
    }

    @Test
    public void aSecondCommentSentOnTheScreenIsShownToo() throws Exception {
        // After each send, the dialog's button1 is pressed before the next note is typed, so both
        // notes go through the same open screen.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Activity;wait:3000;select:spinner_entity_type=Support Request;"
                + "type:edt_product_reg_number=SR-600;click:txt_product_reg_number_Search;wait:3000;click:SR-6001;wait:1000;"
                + "click:button_search;wait:3000;click:fab_add_button;wait:500;click:ll_bottom_sheet_comments;wait:1000;"
                + "type:edt_comment_send=First note;click:txt_send;wait:2000;click:button1;"
                + "type:edt_comment_send=Second note;click:txt_send;wait:2000;click:button1");
        // Only the last EntityActivity screen is checked, so both notes must be listed there
        // together, not merely one after the other.
        String last = shown.substring(shown.lastIndexOf("== screen: com.selvimex.entityactivity.activity.EntityActivity"));
        assertTrue(last, last.contains("#txt_comment_body AppCompatTextView: First note")
                && last.contains("#txt_comment_body AppCompatTextView: Second note"));
        // both were saved besides the request's two seed activities
        assertEquals(4, server.store.find("entityActivities", "entityCode", "SR-6001").size());
    }

    @Test
    public void backFromAnEmailReplyReturnsToTheEmail() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Activity;wait:3000;select:spinner_entity_type=Support Request;"
                + "type:edt_product_reg_number=SR-600;click:txt_product_reg_number_Search;wait:3000;click:SR-6002;wait:1000;"
                + "click:button_search;wait:3000;click:Email;wait:3000;click:fab_reply_button;wait:2000;back;wait:2000");
        // The dump is cut from the last back step, so it shows where back landed. That must be the
        // email's own screen, recognised by its subtitle, and not the activity list.
        String last = shown.substring(shown.lastIndexOf(">> back"));
        assertTrue(last, last.contains("== screen: com.selvimex.entityactivity.activity.EntityActivity")
                && last.contains("#txt_email_subtitle AppCompatTextView: Resolution sent to the customer"));
    }
}
