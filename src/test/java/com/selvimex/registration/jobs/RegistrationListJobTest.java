package com.selvimex.registration.jobs;

import android.view.KeyEvent;
import android.view.View;

import com.selvimex.registration.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The registrations list from the plain app's Registration tile: the stand-in's registrations a
 * page at a time (the second page comes when the list is scrolled to its end), a search text that
 * finds one (sent by a hardware Enter, which tells the field twice: its rows are shown once) and one
 * that finds none, and a registration opened from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationListJobTest {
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
    public void theInboxPagesSearchesAndOpensARegistration() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:Inbox;wait:3000;select:reg_wq_list=7002  Draft  HB450-0100  Hayes;wait:3000;"
                + "type:reg_wq_search=farmer");
        // a hardware keyboard's Enter: the field's action listener is told on the key's down and again on its up
        View search = start.top().findViewById(R.id.reg_wq_search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        for (String step : ("wait:2000;type:reg_wq_search=nobody;enter:reg_wq_search;wait:2000;"
                + "type:reg_wq_search=HB450;enter:reg_wq_search;wait:2000;click:7002  Draft  HB450-0100  Hayes;wait:3000").split(";")) {
            start.step(step);
        }
        String shown = start.shown();
        String inbox = shown.substring(shown.indexOf(">> click:Inbox"));
        assertTrue(inbox.contains("#reg_wq_count TextView: 10 of 11 registrations")
                && inbox.contains("#text1 AppCompatTextView: 7011  Registered  TRX200-0011  Lund"));
        String scrolled = inbox.substring(inbox.indexOf(">> select:reg_wq_list"));
        assertTrue(scrolled.contains("#reg_wq_count TextView: 11 of 11 registrations"));
        String farmer = scrolled.substring(scrolled.indexOf(">> type:reg_wq_search=farmer"), scrolled.indexOf(">> type:reg_wq_search=nobody"));
        assertTrue(farmer.contains("#reg_wq_count TextView: 1 of 1 registrations")
                && farmer.contains("#text1 AppCompatTextView: 7001  Registered  TRX200-0001  Farmer"));
        assertTrue(scrolled.contains("#reg_wq_count TextView: 0 of 0 registrations"));
        String opened = scrolled.substring(scrolled.indexOf(">> click:7002"));
        assertTrue(opened.contains("== screen: com.selvimex.registration.activity.RegistrationViewActivity")
                && opened.contains("#text_Record_id AppCompatTextView: 7002")
                && opened.contains("#text_status_registration_as_name AppCompatTextView: Draft"));
    }
}
