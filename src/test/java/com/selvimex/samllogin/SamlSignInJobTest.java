package com.selvimex.samllogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * SAML sign-in (a build with ENABLE_SAML_LOGIN), from the AGCO launcher's scan sign-in: "Sign in with
 * user name" opens the identity provider's page in SAMLWebview; a wrong password is refused there; the
 * dealer's answer goes to the server's /saml/signin (SamlLoginAsync), the app data loads and home shows;
 * log-out opens the identity provider's page again. Back from the page leaves the app (LoginFragment
 * finishes its screen); reopened, it shows the scan sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SamlSignInJobTest {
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
    public void dealerSignsInThroughTheIdentityProvider() throws Exception {
        String shown = new Start().features("+ENABLE_SAML_LOGIN").play("", "wait:1500;click:tv_login_link;wait:3000;back;"
                + "restart;wait:1500;click:tv_login_link;wait:3000;submit:wv=idToken1=dealer1@example.com&idToken2=Dealer#2025;"
                + "submit:wv=idToken1=dealer1@example.com&idToken2=Dealer#2026;submit:wv;wait:4000;"
                + "click:tb_profile;click:profile_btn_logout;wait:3000");
        int port = StubServer.DEFAULT_PORT;
        assertTrue(shown.contains("== screen: com.selvimex.samllogin.SAMLWebview\n  [title] Channel Connect\n  #wv WebView: http://127.0.0.1:" + port + " [Sign in User name Password]"));
        assertTrue(shown.contains("#wv WebView: http://127.0.0.1:" + port + "/saml/idp [Sign in Invalid user name or password User name Password]"));
        assertTrue(shown.contains("[Signed in as dealer1@example.com]"));
        String signedIn = shown.substring(shown.indexOf(">> submit:wv\n"), shown.indexOf(">> click:tb_profile"));
        assertTrue(signedIn.contains("== screen: com.selvimex.agcoadvance.cache.LoadingAppDataActivity"));
        assertTrue(signedIn.contains("#home_sb_title AppCompatTextView: Service Bulletins"));
        assertTrue(shown.contains("#txtUserIdValue AppCompatTextView: dealer1@example.com"));
        String loggedOut = shown.substring(shown.indexOf(">> click:profile_btn_logout"));
        assertTrue(loggedOut.contains("#wv WebView: http://127.0.0.1:" + port + " [Sign in User name Password]"));
        String back = shown.substring(shown.indexOf(">> back"), shown.indexOf(">> restart"));
        assertTrue(back.contains("== (no Activity left: the app is closed)"));
        assertTrue(shown.substring(shown.indexOf(">> restart")).contains("#tv_login_link AppCompatTextView: Sign in with user name"));
    }
}
