package com.selvimex.pdi.fragment;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.common.InspectionSpecs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A form's link question (the delivery checklist) opens its page in the form screen's web view. */
@RunWith(RobolectricTestRunner.class)
public class FormLinkWebViewJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");   // the device on Wi-Fi: no mobile data prompt before a download
        // the app starts as a new process: it has heard of no connection change yet (earlier tests in this
        // JVM switched the network, which made a row's tap ask for the mobile-data download consent)
        com.selvimex.common.NetworkDetector.isOnline = false;
        com.selvimex.common.NetworkDetector.isWifi = false;
        com.selvimex.common.NetworkDetector.isCellularSelected = false;
    }

    @After
    public void stopServer() {
        System.clearProperty("network");
        server.stop();
    }

    @Test
    public void theChecklistLinkOfAnInspectionsFormOpensItsPage() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;type:et_searchview=AGC2000001;enter:et_searchview;wait:2000;click:INSP-4002;wait:3000;"
                + "click:Header;wait:500;click:Knives;wait:2000;click:imgRightArrow;wait:500;click:imgRightArrow;wait:500;"
                + "click:Delivery checklist;wait:2000");

        Fragment shown = ((AppCompatActivity) start.top()).getSupportFragmentManager().findFragmentById(InspectionSpecs.getInstance().getContainer_ID());
        assertTrue(shown instanceof WebviewUrlFragment);
        String url = shadowOf((WebView) shown.getView()).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/pdi/checklist/PDI-COMBINE", url);
    }
}
