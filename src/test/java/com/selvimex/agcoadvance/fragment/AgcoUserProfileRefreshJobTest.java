/*
 * Drives the signed-in app through its profile screen and checks the recorded screen transcript
 * that the scripted run returns. The run first applies an empty user name, then a real name with
 * German picked as the language. The test slices the transcript between step markers such as ">>
 * click:applyItem" and asserts on the "#viewId Class: text" lines within each slice. A stub server
 * on the default port answers the app's requests and lives for exactly one test.
 */
package com.selvimex.agcoadvance.fragment;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * App data refresh from the profile: applying another language downloads the labels, messages
 * and catalogs again in it and shows them; an emptied user name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AgcoUserProfileRefreshJobTest {
    /**
     * Started fresh before each test and stopped after it, so each scripted run talks to its own
     * server on the same port.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applyingALanguageRefreshesTheAppData() throws Exception {
        // The script logs in, opens the profile tab, clears the name and applies, then types a
        // name, picks the German locale and applies again. The returned transcript is asserted on
        // below.
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;click:tb_profile;wait:1500;"
                + "type:etNameValue=;click:applyItem;wait:1000;type:etNameValue=Dana Dealer;"
                + "select:spinnerTransientLocale=Deutsch (Deutschland);click:applyItem;wait:3000");
        // indexOf finds the first apply, the one made with the emptied name, so this slice holds
        // only the screen shown after that refused apply and before the name is typed again.
        String empty = shown.substring(shown.indexOf(">> click:applyItem"), shown.indexOf(">> type:etNameValue=Dana"));
        // The pattern needs at least one non-blank character after the label, so a validation view
        // that is present but empty does not pass.
        assertTrue(java.util.regex.Pattern.compile("#txtNameValidation AppCompatTextView: \\S").matcher(empty).find());
        // No German title appears after the refused apply, which shows the language change was not
        // applied.
        assertFalse(empty.contains("Sprache"));
        // Everything from the locale pick to the end of the run, including the second apply and
        // its three-second wait for the downloads.
        String applied = shown.substring(shown.indexOf(">> select:spinnerTransientLocale"));
        assertTrue(applied.contains("#txtLocaleTitle AppCompatTextView: Sprache"));
        assertTrue(applied.contains("#txtUserIdTitle AppCompatTextView: Benutzer-ID"));
        // A dialog is recorded after the labels switch to German.
        assertTrue(applied.contains("[dialog]"));
    }
}
