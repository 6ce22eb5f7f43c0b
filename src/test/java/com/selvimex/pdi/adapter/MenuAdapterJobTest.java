package com.selvimex.pdi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu adapter kept once (the plain app's, which the inspection screens' adapter extends): in
 * the technician's menu an entry his role may not use is shown greyed, one he may use is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class MenuAdapterJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // as a new process starts: no roles remembered from a user signed in by an earlier test
        com.selvimex.privileges.cc_privileges.AccessControlManager.rolePreferences = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static TextView row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getId() == com.selvimex.channelconnect.R.id.navMenuItem) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = row(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void entriesTheRoleMayNotUseAreGreyed() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500");
        View decor = start.top().getWindow().getDecorView();
        TextView info = row(decor, "Product Information");
        TextView products = row(decor, "Products");
        assertTrue(info != null && products != null);
        assertEquals(1f, info.getAlpha(), 0f);       // SB_PRODUCT_INFORMATION: the technician's role may
        assertEquals(0.4f, products.getAlpha(), 0.001f); // SB_PRODUCTS: only the dealer's role may
    }
}
