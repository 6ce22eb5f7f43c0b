/*
 * Plays a sign-in from the splash activity through the scripted app player, then opens the inbox
 * from the menu, once online and again offline, and opens one queue after the network returns. The
 * assertions slice the transcript between step markers and look for a queue's name line followed
 * directly by its count line.
 */
package com.selvimex.channelconnect.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The plain app's inbox from its menu: each work queue the dealer may open with the number of records the server holds, one queue opened to its records; offline the counts are 0. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobTest {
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
    public void queuesAreCountedAndOneOpensItsRecords() throws Exception {
        // click:Allow answers the start-up prompt before the login fields are typed, and back
        // returns from the first inbox so the menu can be opened again.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Inbox;wait:3000;back;"
                + "network:off;click:txtActionBarImage;wait:500;click:Inbox;wait:2000;network:on;click:Registration;wait:3000");
        String counted = shown.substring(shown.indexOf(">> click:Inbox"), shown.indexOf(">> back"));
        // Cutting at the last inbox screen header keeps only the final dump of that screen before
        // back.
        counted = counted.substring(counted.lastIndexOf("== screen: com.selvimex.channelconnect.activity.InboxActivity"));
        // Each name line must be followed directly by its count line, which ties the count to that
        // queue.
        assertTrue(counted.contains("#inbox_item_sb_name AppCompatTextView: Product Support\n  #inbox_item_sb_count AppCompatTextView: 3"));
        assertTrue(counted.contains("#inbox_item_sb_name AppCompatTextView: Registration\n  #inbox_item_sb_count AppCompatTextView: 11"));
        assertTrue(counted.contains("#inbox_item_sb_name AppCompatTextView: Service Order\n  #inbox_item_sb_count AppCompatTextView: 5"));
        String offline = shown.substring(shown.indexOf(">> network:off"), shown.indexOf(">> network:on"));
        assertTrue(offline.contains("#inbox_item_sb_name AppCompatTextView: Registration\n  #inbox_item_sb_count AppCompatTextView: 0"));
        String queue = shown.substring(shown.indexOf(">> click:Registration"));
        // The registration queue shows 10 of the 11 records that were counted online, with record
        // 7011 among the rows.
        assertTrue(queue.contains("#reg_wq_count TextView: 10 of 11 registrations") && queue.contains("7011  Registered  TRX200-0011  Lund"));
    }
}
