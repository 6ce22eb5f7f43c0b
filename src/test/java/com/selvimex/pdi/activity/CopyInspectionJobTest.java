package com.selvimex.pdi.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * A build without FEATURE_AGCO_CLIENT: an inspection's menu Copy opens its copy, which the
 * stand-in refuses without a serial and stores as a new draft with one; the form screen then
 * shows the copy and the list's search finds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")   // the summary's rows down to its Form
public class CopyInspectionJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");   // the device on Wi-Fi: saves go to the server
    }

    @After
    public void stopServer() {
        System.clearProperty("network");
        server.stop();
    }

    @Test
    public void aCopiedInspectionIsSavedAsANewDraftAndListed() throws Exception {
        String shown = new Start().features("-FEATURE_AGCO_CLIENT").play("com.selvimex.channelconnect.activity.SplashActivity",
                "wait:4000;click:Allow;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4002;wait:3000;menu:copy;wait:3000;"
                + "select:actionBarSpinner=Product Information;wait:1000;type:tvSerialNumberValue=;"
                + "select:actionBarSpinner=Inspection Information;wait:1000;menu:saveItem;wait:3000;click:OK;"
                + "select:actionBarSpinner=Product Information;wait:1000;type:tvSerialNumberValue=AGC2000001;"
                + "select:actionBarSpinner=Inspection Information;wait:1000;menu:saveItem;wait:3000;click:OK;"
                + "click:text_insp_cross_Image;wait:1000;click:text_insp_cross_Image;wait:3000;"
                + "click:backArrowImage;wait:3000;type:et_searchview=INSP-5001;enter:et_searchview;wait:3000");
        String copy = shown.substring(shown.indexOf(">> menu:copy"));
        assertTrue(copy.contains("== [menu] Copy") && copy.contains("== screen: com.selvimex.pdi.activity.InspectionCopyActivity"));
        String noSerial = copy.substring(copy.indexOf(">> type:tvSerialNumberValue="), copy.indexOf(">> type:tvSerialNumberValue=AGC2000001"));
        assertTrue(noSerial.contains("#message AppCompatTextView: The product serial number is required"));
        String saved = copy.substring(copy.indexOf(">> type:tvSerialNumberValue=AGC2000001"));
        assertTrue(saved.contains("#message AppCompatTextView: Saved successfully"));
        assertTrue(saved.contains("#text1 AppCompatTextView: Inspection: INSP-5001")
                && saved.contains("#text1 AppCompatTextView: Type: PDI")   // the copy keeps its type (the InspectionType spinner of its information page)
                && saved.contains("#text1 AppCompatTextView: Form: PDI-COMBINE"));
        String form = saved.substring(saved.indexOf(">> click:text_insp_cross_Image", saved.indexOf(">> click:text_insp_cross_Image") + 1));
        assertTrue(form.contains("== screen: com.selvimex.pdi.activity.InspectionFormActivity")
                && form.contains("#txtTitle AppCompatTextView: INSP-5001 Draft"));
        String listed = shown.substring(shown.indexOf(">> enter:et_searchview"));
        assertTrue(listed.contains("#txtActionBarTitle AppCompatTextView: PDI"));   // the list's title after a form: the forms label, not its code
        assertTrue(listed.contains("#tv_home_itemvalue AppCompatTextView: INSP-5001")
                && listed.contains("#tv_home_serialvalue AppCompatTextView: AGC2000001"));
        assertTrue(server.store.all("inspectionForms").size() == 4);
    }
}
