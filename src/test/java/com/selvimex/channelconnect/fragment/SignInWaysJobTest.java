package com.selvimex.channelconnect.fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The plain app's other ways in: a forgotten password mailed (an empty and an unknown e-mail
 * refused), the create-account page, an access code refused when typed wrong and signing in the
 * dealer when right.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInWaysJobTest {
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
    public void passwordIsMailedAndAnAccessCodeSignsIn() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "click:tv_forgotpwd_link;click:btn_send_mail;type:et_reg_mail_id=nobody@example.com;click:btn_send_mail;wait:2000;"
                + "type:et_reg_mail_id=dealer1@example.com;click:btn_send_mail;wait:2000;click:button1;click:tv_backtologin_link;wait:500;"
                + "click:tv_ccpartone;type:et_manualQRCode=WRONG-1;click:btn_scan_login;wait:2000;"
                + "type:et_manualQRCode=DANA-4711;click:btn_scan_login;wait:2000;click:Dismiss;wait:3000");
        String forgot = shown.substring(shown.indexOf(">> click:tv_forgotpwd_link"), shown.indexOf(">> click:tv_ccpartone"));
        assertTrue(forgot.contains("#txtfpwdErrorMessage AppCompatTextView: Please Enter Registered Mail ID."));
        assertTrue(forgot.contains("#message AppCompatTextView: Please enter a valid registered mail id"));
        assertTrue(forgot.contains("#message AppCompatTextView: Your password has sent to your registered email ID"));
        assertTrue(shown.contains("#txtmaunalErrorMessage AppCompatTextView: Sign-in with this token failed. Please try again."));
        assertTrue(shown.substring(shown.indexOf(">> click:Dismiss")).contains("#homeItemName AppCompatTextView: Support"));   // the dealer's home
    }
}
