/*
 * Enables the stacked notifications feature for the scripted app player, signs in on the home
 * screen and drives the bell's list, checking both transcript slices and the server store. The
 * first test reads one notification, deletes another through its cross and Yes, closes the list
 * and expects home's badge at 0. The second signs in as another user whose inspection notification
 * opens the inspection form.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A build with stacked notifications: the AGCO home's bell opens the stacked list of the user's
 * notifications; a tap marks one read on the server and opens its record, the cross deletes one
 * (after Yes); closed, home counts the unread ones again. A user who is not a dealer opens an
 * inspection named in his list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class StackedNotificationsJobTest {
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
    public void theBellsStackedListReadsAndDeletesAndHomeCountsAgain() throws Exception {
        // The Start instance is kept so top() can report the foreground activity after play.
        Start start = new Start().features("+ENABLE_STACKED_NOTIFICATIONS");
        String shown = start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;wait:3000;click:txt_notification_bell;wait:2000;"
                + "click:SR-6001;wait:3000;back;wait:1000;back;wait:1000;"
                + "click:text_cross_img@2;click:Yes;wait:2000;click:text_notification_cross_Image;wait:3000");
        String list = shown.substring(shown.indexOf(">> click:txt_notification_bell"), shown.indexOf(">> click:SR-6001"));
        assertTrue(list.contains("== screen: com.selvimex.channelconnect.activity.StackedPushNotificationListActivity"));
        assertTrue(list.contains("#text_notification_entity_id AppCompatTextView: SR-6001")
                && list.contains("#text_notification_entity_id AppCompatTextView: 7001"));

        String read = shown.substring(shown.indexOf(">> click:SR-6001"), shown.indexOf(">> back"));
        assertTrue(read.contains("#support_view_record_id AppCompatTextView: SR-6001"));
        // The tap on SR-6001 must have marked notification n1 read in the server store; true is
        // compared as a boxed Boolean.
        assertEquals(true, server.store.first("notifications", "id", "n1").get("read"));

        String deleted = shown.substring(shown.indexOf(">> click:Yes"), shown.indexOf(">> click:text_notification_cross_Image"));
        // Deleting removes n2 from the store, so first returns null, and the list then counts 1
        // and no longer shows entity 7001.
        assertNull(server.store.first("notifications", "id", "n2"));
        assertTrue(deleted.contains("#txt_no_of_notifications AppCompatTextView: 1")
                && !deleted.contains("#text_notification_entity_id AppCompatTextView: 7001"));

        String home = shown.substring(shown.indexOf(">> click:text_notification_cross_Image"));
        assertTrue(start.top() instanceof com.selvimex.agcoadvance.activity.AgcoHomeActivity);
        // The badge is read in the slice after the list's own close cross, where home has counted
        // again.
        assertTrue(home.contains("#notification_badge_number AppCompatTextView: 0"));
    }

    @Test
    public void aNonDealersInspectionNotificationOpensTheInspection() throws Exception {
        // tech2 is no dealer: his inspection tabs are Search and Downloads, the search on the first
        Start start = new Start().features("+ENABLE_STACKED_NOTIFICATIONS");
        String shown = start.play("", "wait:1500;click:tv_login_link;type:et_userName=tech2@example.com;"
                + "type:et_reg_mail_id=Tech#2026;click:btn_login;wait:3000;wait:3000;click:txt_notification_bell;wait:2000;"
                + "click:INSP-4002;wait:3000;click:Yes;wait:3000");
        // Opening INSP-4002 must mark n3 read, and Yes in the step that follows leads to the
        // inspection form, whose title carries the record id.
        assertEquals(true, server.store.first("notifications", "id", "n3").get("read"));
        String opened = shown.substring(shown.indexOf(">> click:Yes"));
        assertTrue(opened.contains("#tv_home_itemvalue AppCompatTextView: INSP-4002"));
        assertTrue(start.top() instanceof com.selvimex.pdi.activity.InspectionFormActivity);
        assertTrue(opened.contains("#txtTitle AppCompatTextView: INSP-4002 Entwurf"));
    }
}
