/*
 * Each test plays a script from the launcher through Start and reads the returned transcript. Most
 * tests cut the transcript at a step marker so that only what followed that step is checked.
 * SIGN_IN is a format string whose %s takes the password, so one script serves both the right and
 * the wrong sign-in. A StubServer runs for each test.
 */
package com.selvimex.agcoadvance.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start chain as the launcher runs it: splash, sign-in, loading app data, home, log out. */
@RunWith(RobolectricTestRunner.class)
public class AgcoAdvanceSplashActivityTest {
    private static final String SIGN_IN = "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
            + "type:et_reg_mail_id=%s;click:btn_login;wait:3000";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the transcript from the first marker of step; substring throws if the step never
     * appears.
     */
    private static String after(String shown, String step) {
        return shown.substring(shown.indexOf(">> " + step));
    }

    @Test
    public void firstStartShowsTheSignInAfterTheSplash() throws Exception {
        // Only the splash and one wait run, so the transcript covers the first start alone.
        String shown = new Start().play("", "wait:1500");
        assertTrue(shown.startsWith("== screen: com.selvimex.agcoadvance.activity.AgcoAdvanceSplashActivity"));
        // "wait" matches the first wait marker. After it the sign-in choice must be shown, and a
        // profile button anywhere would mean home was reached.
        assertTrue(after(shown, "wait").contains("#btn_scan_login"));
        assertFalse(shown.contains("#tb_profile"));
    }

    @Test
    public void signingInLoadsTheAppDataAndShowsHome() throws Exception {
        String shown = after(new Start().play("", String.format(SIGN_IN, "Dealer#2026")), "click:btn_login");
        assertTrue(shown.contains("== screen: com.selvimex.agcoadvance.cache.LoadingAppDataActivity"));
        assertTrue(shown.contains("#tb_profile"));
        assertTrue(shown.contains("#navigation_bar_item_large_label_view AppCompatTextView: Home"));
    }

    @Test
    public void aWrongPasswordIsReportedAndNothingLoads() throws Exception {
        // This password differs from the one used in the other tests, so sign-in is refused: the
        // error text must show and no loading screen may follow.
        String shown = after(new Start().play("", String.format(SIGN_IN, "Dealer#2025")), "click:btn_login");
        assertTrue(shown.contains("#txtendErrorMessage AppCompatTextView: Invalid login id or password"));
        assertFalse(shown.contains("LoadingAppDataActivity"));
    }

    @Test
    public void startingAgainSignedInGoesThroughLoadingToHome() throws Exception {
        // Restarting after a successful sign-in must bypass the sign-in fields and go through
        // loading to home.
        String shown = after(new Start().play("", String.format(SIGN_IN, "Dealer#2026") + ";restart;wait:3000"), "restart");
        assertTrue(shown.contains("== screen: com.selvimex.agcoadvance.cache.LoadingAppDataActivity"));
        assertTrue(shown.contains("#tb_profile"));
        assertFalse(shown.contains("#et_userName"));
    }

    @Test
    public void loggingOutFromTheProfileGoesBackToSignIn() throws Exception {
        String shown = new Start().play("", String.format(SIGN_IN, "Dealer#2026")
                + ";click:tb_profile;wait:1000;click:profile_btn_logout;wait:2000");
        assertTrue(after(shown, "click:tb_profile").contains("#profile_btn_logout AppCompatButton: Log Out"));
        shown = after(shown, "click:profile_btn_logout");
        // the screen logging out ends on (until the server's sign-off answer arrives, home may be printed first)
        shown = shown.substring(shown.lastIndexOf("== screen:"));
        // Only the last printed screen is checked: it must offer sign-in and must not show the
        // profile button.
        assertTrue(shown.contains("#btn_login"));
        assertFalse(shown.contains("#tb_profile"));
    }
}
