package com.selvimex.channelconnect.fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Remember password (a build with FEATURE_LOGIN_REMEMBER_PWD), the plain app: signed in with the box
 * ticked, the app opens home again after a restart; log-out clears it (the sign-in after a restart, the
 * box not ticked); signed in without the box, a restart asks to sign in again, and the password is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RememberPasswordJobTest {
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
    public void aTickedBoxKeepsTheUserSignedInAcrossARestart() throws Exception {
        String shown = new Start().features("+FEATURE_LOGIN_REMEMBER_PWD").play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:remember_pwd_checkbox;click:btn_login;wait:4000;"
                + "restart;wait:4000;click:txtActionBarImage;wait:500;click:Logout;wait:3000;restart;wait:4000;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;restart;wait:4000");
        String[] restarts = shown.split(">> restart\n");
        assertTrue(restarts[1].contains("#homeItemName AppCompatTextView: Support"));   // the dealer's home again
        assertTrue(restarts[2].contains("#remember_pwd_checkbox AppCompatCheckBox: Remember password\n"));   // after log-out: sign in, box not ticked
        assertTrue(restarts[2].contains("#text_weather"));   // the technician's home
        assertTrue(restarts[3].contains("#btn_login AppCompatButton: Login") && !restarts[3].contains("#text_weather"));
    }

    @Test
    public void anUntickedBoxKeepsNoPassword() throws Exception {
        new Start().features("+FEATURE_LOGIN_REMEMBER_PWD").play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000");
        android.content.SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREF", 0);
        assertEquals("dealer1@example.com", kept.getString("USER_NAME", null));
        assertNull(kept.getString("PASSWORD", null));
    }
}
