/*
 * Replays a dealer's session from the splash screen against a stub server. One test saves a new
 * warranty claim and reads it from the server's store and from the screen. The other restarts the
 * app, opens the claim inbox and checks the loading dialog. That dialog must belong to the screen
 * now on top.
 */
package com.selvimex.warrantyclaims;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The dealer starts a new warranty claim from the claim inbox and saves it: the server numbers it
 * and the claim screen shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class WarrantyClaimJobTest {
    /**
     * A new stub server per test; the claim a test saves stays in that server's store only.
     */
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
    public void aNewClaimIsSavedAndShownAgain() throws Exception {
        // Each test makes its own player, which launches the named activity and replays the
        // script.
        Start start = new Start();
        // Grants the permission prompt and signs in. It then opens the nav drawer, then Warranty,
        // and starts a claim with the floating button. It fills Subject and Complaint in Details,
        // goes back and saves from the menu.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Warranty;wait:3000;click:fab;wait:3000;"
                + "click:txt_left_nav_icon;wait:500;click:Details;wait:1000;type:Subject=Hydraulic pump leak;"
                + "type:Complaint=Oil under the pump;back;wait:1000;menu:Save;wait:3000");
        // The claim is found by entityName, which holds the Subject typed in the script.
        Map<String, Object> claim = server.store.first("claims", "entityName", "Hydraulic pump leak");
        assertEquals("Draft", claim.get("entityStatus"));
        String code = String.valueOf(claim.get("entityCode"));
        // The server's numbering gives new claims a "CL-" prefix; the on-screen check below uses
        // this code.
        assertTrue(code.startsWith("CL-"));

        // Gathers every text on the top window, so the check does not depend on which view shows
        // the code.
        String shown = texts(start.top().getWindow().getDecorView());
        // Passing the gathered text as the message shows on failure what the screen did hold.
        assertTrue(shown, shown.contains(code) && shown.contains("Oil under the pump"));
    }

    @Test
    public void afterARestartTheClaimInboxLoadsWithTheNewScreensDialog() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Warranty;wait:3000;restart;wait:4000;click:txtActionBarImage;wait:500");
        // Dialogs shown so far are counted, so only dialogs raised by the next click are checked.
        int before = ShadowDialog.getShownDialogs().size();
        start.step("click:Warranty");
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        boolean loading = false;
        for (android.app.Dialog d : shown.subList(before, shown.size())) {
            android.content.Context c = d.getContext();
            while (!(c instanceof android.app.Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            // Other dialogs, and progress dialogs not tied to an activity, are skipped.
            if (!(d instanceof android.app.ProgressDialog) || !(c instanceof android.app.Activity)) continue;
            loading = true;
            // The loading dialog must belong to the activity now on top, not to a screen from
            // before the restart.
            assertSame("loading dialog shown for another screen", start.top(), c);
        }
        assertTrue("no loading dialog", loading);
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text, buttons included, followed
     * by a newline.
     */
    private static String texts(android.view.View v) {
        StringBuilder all = new StringBuilder();
        if (v instanceof android.widget.TextView) all.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return all.toString();
    }
}
