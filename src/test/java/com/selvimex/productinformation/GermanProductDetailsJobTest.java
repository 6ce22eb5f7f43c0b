/*
 * Drives the app through one scripted session as a German-locale user, from splash and sign-in
 * through the menu to a product search by model and serial, and checks the captions shown on the
 * two screens. A stub server is started before and stopped after each test so the session's
 * requests get answers. The test plays the whole script once, then slices the returned transcript
 * at screen headers, so each group of checks sees only text from the intended screen.
 */
package com.selvimex.productinformation;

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
 * A German user (tech2) opens a product from Product Information in the plain app's menu: the
 * search page's headings and the product's details page read their captions in German.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class GermanProductDetailsJobTest {
    /**
     * Created in startServer and stopped in stopServer, so each test has its own running instance.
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
    public void aGermanUserReadsTheProductDetailsCaptionsInGerman() throws Exception {
        // Steps are separated by semicolons, and the waits give sign-in, the menu and the search
        // time to finish before the next step acts.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Product Information;wait:3000;"
                + "type:prod_info_modelEditText=T-550;type:prod_info_productSerialEditText=T550-00871;click:button_expndble_lstvw;wait:3000");
        // lastIndexOf picks the last appearance of the search screen, so the headings checked are
        // those seen after the fields were filled, not an earlier render.
        String search = shown.substring(shown.lastIndexOf("== screen: com.selvimex.productinformation.activity.ProductInformationSearchActivity"));
        assertTrue(search.contains("#prod_info_txt_brand AppCompatTextView: Marke")
                && search.contains("#prod_info_txt_category AppCompatTextView: Kategorie")
                && search.contains("#prod_info_txt_model AppCompatTextView: Modell")
                && search.contains("#prod_info_txt_product_serial_no AppCompatTextView: Seriennummer"));
        // indexOf takes the first details screen; if it never appeared, indexOf gives -1 and
        // substring throws, which fails the test.
        String details = shown.substring(shown.indexOf("== screen: com.selvimex.productinformation.activity.ProductInformationViewActivity"));
        assertTrue(details.contains("#productNameValue AppCompatTextView: T-550 Tractor"));
        assertTrue(details.contains("#prod_info_txt_prod_info_header AppCompatTextView: Produktinformationen")
                && details.contains("#brand AppCompatTextView: Marke")
                && details.contains("#category AppCompatTextView: Kategorie")
                && details.contains("#model AppCompatTextView: Modell")
                && details.contains("#productSerial AppCompatTextView: Seriennummer")
                && details.contains("#parentModel AppCompatTextView: Übergeordnetes Modell")
                && details.contains("#parentSerial AppCompatTextView: Übergeordnete Seriennummer")
                && details.contains("#productName AppCompatTextView: Produktname")
                && details.contains("#serialNumberStatus AppCompatTextView: Seriennummernstatus"));
    }
}
