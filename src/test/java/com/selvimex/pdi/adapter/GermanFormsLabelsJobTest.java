/*
 * Runs one script that opens the forms list in English, switches the profile locale to German, and
 * opens the list again. It then splits the transcript at step markers to compare the two
 * renderings of the same labels.
 */
package com.selvimex.pdi.adapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** A user who has seen the forms in English switches to German (User Profile): the forms list then reads German. */
@RunWith(RobolectricTestRunner.class)
public class GermanFormsLabelsJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");
    }

    @After
    public void stopServer() {
        System.clearProperty("network");
        server.stop();
    }

    @Test
    public void theFormsListReadsTheUsersLanguage() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Forms;wait:3000;back;wait:1000;"
                + "click:txtActionBarImage;wait:500;click:User Profile;wait:2000;"
                + "select:spinnerTransientLocale=Deutsch (Deutschland);click:applyItem;wait:3000;back;wait:1000;"
                + "click:txtActionBarImage;wait:1000;click:Forms;wait:3000");
        // english is everything before the User Profile click; german starts at the last Forms
        // click, because lastIndexOf skips the earlier English visit.
        String english = shown.substring(0, shown.indexOf(">> click:User Profile")), german = shown.substring(shown.lastIndexOf(">> click:Forms"));
        // Each label is matched together with its view id and widget class, so the same words
        // elsewhere on screen cannot satisfy the check.
        assertTrue(english.contains("#txt_failure_count AppCompatTextView: Failures: ") && english.contains("#inspection_tab_textView AppCompatTextView: Inspections with Issues"));
        assertTrue(german.contains("#txt_failure_count AppCompatTextView: Mängel: ") && german.contains("#inspection_tab_textView AppCompatTextView: Prüfungen mit Mängeln"));
    }
}
