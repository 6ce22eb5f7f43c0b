/*
 * Plays scripted sessions as a dealer user against a stub server and checks the product
 * information search at each stage of the script. Setup also holds a fixed barcode value in front
 * of the device camera shadow for the scanning step to read, and teardown clears it. The first
 * test covers empty-field validation, a serial look-up, an unknown serial, a scanned serial
 * opening the product view, and that view's overview. The second turns the network off while
 * opening the screen and back on before looking serials up. Each check cuts the transcript at a
 * step marker so it only sees text produced from that step on.
 */
package com.selvimex.productinformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import streamstub.ShadowDeviceCamera;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The product information job from the plain app's menu: a search with nothing given names the
 * missing fields, the serial look-up finds the serials of the user's default brand, an unknown
 * serial is reported, a serial read from its barcode (through "how do I find the barcode") with its
 * model opens the product's view with its category, and the view's back arrow shows the product's
 * overview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class ProductInformationJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The scan later in the script fills the serial field with this value, so the check on the
        // scanned field and the overview's serial depend on it.
        ShadowDeviceCamera.holdInFront("HV220-000777");
    }

    @After
    public void stopServer() {
        // holdInFront is a static call, so the value is reset here rather than left in place for
        // whatever test runs next.
        ShadowDeviceCamera.holdInFront(null);
        server.stop();
    }

    @Test
    public void aProductFoundByItsBarcodeOpensInItsViewAndOverview() throws Exception {
        // The first search click comes before any field is typed, which produces the validation
        // messages; click:button1 dismisses the unknown-serial message dialog before the barcode
        // help is opened.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Product Information;wait:3000;click:button_expndble_lstvw;wait:1000;"
                + "type:prod_info_productSerialEditText=TR;click:prod_info_productSerialSearch;wait:3000;back;wait:500;"
                + "type:prod_info_productSerialEditText=NO-SUCH-1;type:prod_info_modelEditText=HV-220;click:button_expndble_lstvw;wait:3000;click:button1;"
                + "click:layout_how_do_find_barcode;wait:1000;click:btn_prod_info_scan_barcode;wait:3000;click:btn_pause;wait:2000;"
                + "click:button_expndble_lstvw;wait:3000;click:text_prod_info_cross2_Image;wait:2000");
        // indexOf finds the first search click, the one made with empty fields, and everything
        // after it is kept for the later slices.
        String empty = shown.substring(shown.indexOf(">> click:button_expndble_lstvw"));
        assertTrue(empty.contains("#modelValidation AppCompatTextView: Enter the model")
                && empty.contains("#serialValidation AppCompatTextView: Enter the serial number"));
        // the serial look-up under the user's default brand (Agri Brand) finds that brand's serials
        String lookUp = empty.substring(empty.indexOf(">> click:prod_info_productSerialSearch"), empty.indexOf(">> back"));
        // The same TR prefix yields 3 results in the offline-start test, so these counts are tied
        // to each test's exact sequence of steps.
        assertTrue(lookUp.contains("#lookup_results_status AppCompatTextView: 1 results") && lookUp.contains("TextView: TRX200-0001"));
        // Starting from the typing of the unknown serial skips the earlier validation text, which
        // is shown on the same search screen.
        String unknown = empty.substring(empty.indexOf(">> type:prod_info_productSerialEditText=NO-SUCH-1"));
        assertTrue(unknown.contains("#message AppCompatTextView: No product with this serial number"));
        // Starts after the pause button, the point from which the scanned value is expected in the
        // serial field.
        String scanned = unknown.substring(unknown.indexOf(">> click:btn_pause"));
        assertTrue(scanned.contains("#prod_info_productSerialEditText AppCompatEditText: HV220-000777"));
        // Within this slice, indexOf finds the search click made after the scan, since the earlier
        // clicks lie before the slice's start.
        String view = scanned.substring(scanned.indexOf(">> click:button_expndble_lstvw"));
        assertTrue(view.contains("== screen: com.selvimex.productinformation.activity.ProductInformationViewActivity")
                && view.contains("#productNameValue AppCompatTextView: HV-220 Harvester")
                && view.contains("#categoryValue AppCompatTextView: Harvesters")
                && view.contains("#statusValue AppCompatTextView: STOCK"));
        // The cross image on the view leads to the overview, which must show the scanned serial
        // and the model's description.
        String overview = view.substring(view.indexOf(">> click:text_prod_info_cross2_Image"));
        assertTrue(overview.contains("#serialNumTxt AppCompatTextView: HV220-000777")
                && overview.contains("AppCompatTextView: Combine harvester"));
    }

    @Test
    public void aSerialLookUpAfterStartingOfflineListsTheSerials() throws Exception {
        // The network is off only while the menu item opens the screen and comes back before
        // typing, so the look-up itself runs online.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;network:off;click:Product Information;wait:3000;network:on;"
                + "type:prod_info_productSerialEditText=TR;click:prod_info_productSerialSearch;wait:3000");
        String lookUp = shown.substring(shown.indexOf(">> click:prod_info_productSerialSearch"));
        assertTrue(lookUp.contains("#lookup_results_status AppCompatTextView: 3 results") && lookUp.contains("TextView: TR450-000123"));
    }
}
