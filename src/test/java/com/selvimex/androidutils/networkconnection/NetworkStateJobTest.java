/*
 * Signs in through the scripted app player against the StubServer, turns the network off and on
 * again, and splits the returned transcript at the two network markers to check what each phase
 * shows.
 */
package com.selvimex.androidutils.networkconnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signed in on home, the connection drops (the offline notice, Downloads in place of home) and comes back (home again). */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateJobTest {
    @Test
    public void homeGoesOfflineAndComesBack() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                    + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;network:off;wait:1000;network:on;wait:2000");
            // The offline phase is the text between the two step markers; if either marker is
            // missing, indexOf gives -1 and substring throws instead of failing an assertion.
            String offline = shown.substring(shown.indexOf(">> network:off"), shown.indexOf(">> network:on"));
            assertTrue(offline.contains("#snackbar_text AppCompatTextView: You are offline"));
            assertFalse(offline.contains("#txt_notification_bell"));
            String online = shown.substring(shown.indexOf(">> network:on"));
            assertTrue(online.contains("#home_et_serach") && online.contains("#txt_notification_bell"));
        } finally {
            // Stopping in finally frees the default port for the next test even when play or an
            // assertion fails.
            server.stop();
        }
    }
}
