/*
 * Signs a dealer in and walks the products screens: the product list, one product's detail with
 * its tab counts, and the cart. It also sends a quote request and a test-drive request and hands
 * the dealer search to a maps app. The script adds the baler twice and the tractor once. It
 * submits the quote once empty before filling it in. Checks read transcript slices after given ">>
 * click:" markers, plus the count of product requests in the StubServer's store.
 */
package com.selvimex.channelconnect.products;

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
 * Products from the plain app's menu: the server's products listed, one opened (its counts per
 * tab), two products into the cart and priced, a quote refused without name and sent, a test drive
 * sent, the dealer search handed to the maps app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")   // both cart lines laid out
public class ProductsJobTest {
    /**
     * Restarted for each test, so the product-request count starts from the seeded store each
     * time.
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
    public void productsAreListedPricedInTheCartAndRequested() throws Exception {
        // Two Add to cart clicks on the baler give it a quantity of 2. The first Quote Submit,
        // with name and e-mail empty, should be refused before the filled-in one.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Products;wait:3000;click:HB 450 Baler;wait:3000;click:Add to cart;wait:500;click:Add to cart;back;"
                + "click:TRX 200 Tractor;wait:3000;click:Add to cart;wait:500;click:Quote;click:Submit;"
                + "type:quote_name=Olga Farmer;type:quote_email=olga.farmer@example.com;click:Submit;wait:2000;"
                + "click:Test drive;type:quote_name=Olga Farmer;type:quote_email=olga.farmer@example.com;type:quote_comments=Next Tuesday;click:Submit;wait:2000;"
                + "click:Find a dealer;click:Find a dealer;back;click:topCartLayout;wait:3000");
        assertTrue(shown.contains("#productName AppCompatTextView: TRX 200 Tractor") && shown.contains("#productName AppCompatTextView: HB 450 Baler"));
        String baler = shown.substring(shown.indexOf(">> click:HB 450 Baler"), shown.indexOf(">> click:TRX 200 Tractor"));
        // The newline ties the count of 2 to the SPECIFICATION tab name directly above it in the
        // dump.
        assertTrue(baler.contains("#txtModelNameVal AppCompatTextView: HB450") && baler.contains("#tabName AppCompatTextView: SPECIFICATION\n  #resultCount AppCompatTextView: 2"));
        assertTrue(shown.substring(shown.indexOf(">> click:Quote")).contains("[toast] Name and e-mail are required"));
        // Finding a dealer does not call the server. The transcript records a geo VIEW intent
        // whose query is the open product's name followed by "dealer", URL-encoded.
        assertTrue(shown.substring(shown.indexOf(">> click:Find a dealer")).contains("== (to another app: android.intent.action.VIEW geo:0,0?q=TRX%20200%20Tractor%20dealer)"));
        String cart = shown.substring(shown.indexOf(">> click:topCartLayout"));
        // The line amount is quantity times unit price: 2 × 21900.00 = 43800.00.
        assertTrue(cart.contains("#txtpartName AppCompatTextView: HB 450 Baler\n  #editvalue AppCompatEditText: 2\n  #txtunitprice AppCompatTextView: 21900.00\n  #txtlextamt AppCompatTextView: 43800.00"));
        assertTrue(cart.contains("#txtpartName AppCompatTextView: TRX 200 Tractor\n  #editvalue AppCompatEditText: 1\n  #txtunitprice AppCompatTextView: 48500.00"));
        // Two requests are stored: the filled-in quote and the test drive. The refused empty quote
        // adds none.
        assertEquals(2, server.store.all("productRequests").size());   // the quote and the test drive the server keeps
    }
}
