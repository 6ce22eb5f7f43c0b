/*
 * Plays the plain app's sign-in, then taps menu and help entries. In the transcript it checks
 * which screen, which web view URL with the start of its page text, or which hand-off to another
 * app each tap produced. Web view lines carry the loaded URL and then the page text in brackets,
 * and outbound VIEW intents appear as lines marked as going to another app. A third test routes
 * the help privacy endpoint to a device-blocked failure and checks that the loading dialog is
 * gone.
 */
package com.selvimex.channelconnect.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The plain app's page entries: the downloads screen, the returns and campaign pages of the
 * server in the web view, the EULA and privacy policy handed to the browser, the help's privacy
 * page named by the server, the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesJobTest {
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
    public void pagesOpenFromTheMenu() throws Exception {
        // Shared prefix for each menu tap: open the menu, wait for it, then click the entry named
        // after it.
        String menu = "click:txtActionBarImage;wait:500;click:";
        // back after Returns and Campaign returns before the menu is opened again, while EULA and
        // Privacy Policy are checked by their hand-off lines rather than by a screen.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + menu + "Downloads;wait:1000;" + menu + "Returns;wait:1000;back;" + menu + "Campaign;wait:1000;back;"
                + menu + "EULA;wait:500;" + menu + "Privacy Policy;wait:500;" + menu + "Help;wait:500;click:layout_quick_start_guide;wait:2000;back;wait:500;click:layout_about;wait:1000;back;wait:500;click:Privacy Policy;wait:2000");
        int port = StubServer.DEFAULT_PORT;
        assertTrue(shown.substring(shown.indexOf(">> click:Downloads")).contains("#txtActionBarTitle AppCompatTextView: Downloads"));
        assertTrue(shown.contains("#webView1 WebView: http://127.0.0.1:" + port + "/cc/dashboardViewer.html?dbd=Returns#sblox=returns [Returns RMA-8001 HB450 pickup tine DLR-NORTH Approved RMA-8002"));
        // The title is matched exactly as displayed, and this web view's URL is the bare server
        // root.
        assertTrue(shown.contains("#text_webView_actionbar_title AppCompatTextView: Compaign") && shown.contains("#webView1 WebView: http://127.0.0.1:" + port + " [Campaigns Spring service check"));
        assertTrue(shown.contains("== (to another app: android.intent.action.VIEW https://client-docs.example/public/EULA.pdf)"));
        assertTrue(shown.contains("== (to another app: android.intent.action.VIEW http://www.client.example/privacy.aspx)"));
        assertTrue(shown.contains("#webView1 WebView: http://127.0.0.1:" + port + "/static/quick-start.html [Quick start guide"));
        assertTrue(shown.substring(shown.indexOf(">> click:layout_about")).contains("#txtVersion AppCompatTextView: Version 1.0"));
        // lastIndexOf picks the help screen's Privacy Policy tap, not the earlier menu entry with
        // the same label.
        assertTrue(shown.substring(shown.lastIndexOf(">> click:Privacy Policy")).contains("#webView1 WebView: http://127.0.0.1:" + port + "/static/privacy.html [Privacy policy"));
    }

    @Test
    public void theHelpEntryOpensTheHelpScreen() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:500;click:layout_help;wait:1000");
        String help = shown.substring(shown.indexOf(">> click:layout_help"));
        // The help layout must open the profile activity that hosts the help web view under the
        // Help title.
        assertTrue(help, help.contains("== screen: com.selvimex.channelconnect.activity.ProfileNewActivity")
                && help.contains("#helpView WebView") && help.contains("#text_new_reg_actionbar_title AppCompatTextView: Help"));
    }

    /** A blocked device: the help's privacy page request still ends, its loading dialog closes. */
    @Test
    public void aBlockedDevicesPrivacyRequestClosesTheLoadingDialog() throws Exception {
        // Replaces the /help/privacy route with a FAILURE meta that carries DEVICE_BLOCKED before
        // play starts.
        server.route("GET", "/help/privacy", req -> StubServer.Response.json("{\"meta\":{\"status\":\"FAILURE\",\"appMessages\":"
                + "[{\"code\":\"DEVICE_BLOCKED\",\"shortDesc\":\"Device blocked\"}]}}"));
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:500;click:Privacy Policy;wait:2000");
        String after = shown.substring(shown.lastIndexOf(">> click:Privacy Policy"));
        // The absence of "Loading" anywhere after the tap means the dialog closed on the failure
        // path; the whole slice is the failure message.
        assertTrue(after, !after.contains("Loading"));
    }
}
