/*
 * Opens More from the bottom bar four times in one Start session, choosing a different service
 * each time. After each choice it checks the stretch of transcript that follows. The +h900dp
 * qualifier adds a 900dp height to the configuration, and a StubServer runs for each test.
 */
package com.selvimex.agcoadvance;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The bottom bar's More: the services of sb_more.json the dealer may use, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class MoreFragmentJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the transcript from the first marker of step up to the first marker of next after
     * it. Because navigation_download repeats in the script, each cut ends at the More opening
     * that follows the step.
     */
    private static String between(String shown, String step, String next) {
        String s = shown.substring(shown.indexOf(">> " + step));
        return s.substring(0, s.indexOf(">> " + next));
    }

    @Test
    public void eachServiceOpensItsScreen() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;"
                + "click:navigation_download;wait:500;click:Service Bulletins;wait:1500;type:kc_search_value=belt;click:kc_search_icon;wait:3000;back;wait:1000;"
                + "click:navigation_download;wait:500;click:Knowledge Center;wait:1500;"
                + "click:navigation_download;wait:500;click:Downloads;wait:1000;"
                + "click:navigation_download;wait:500;click:Help;wait:1000");
        // Cut between the first More opening and the first service click, so every row must
        // already be listed on that first visit.
        String more = between(shown, "click:navigation_download", "click:Service Bulletins");
        for (String row : new String[]{"Service Bulletins", "Knowledge Center", "Downloads", "Help"})
            assertTrue(more.contains("#sb_title AppCompatTextView: " + row));
        assertTrue(between(shown, "click:Service Bulletins", "click:navigation_download").contains("#kc_logo AppCompatTextView: Bulletins"));
        // The search results must appear before the next More opening, which comes after the back
        // step.
        assertTrue(between(shown, "click:kc_search_icon", "click:navigation_download").contains("#kcResultTitle AppCompatTextView: Service bulletin: HV-220 header drive belt tension"));
        assertTrue(between(shown, "click:Knowledge Center", "click:navigation_download").contains("#kc_logo AppCompatTextView: Knowledge"));
        // Only the presence of the space view is checked, not its value.
        assertTrue(between(shown, "click:Downloads", "click:navigation_download").contains("#space_avail"));
        assertTrue(shown.substring(shown.indexOf(">> click:Help")).contains("#txtPrivacyPolicy"));
    }
}
