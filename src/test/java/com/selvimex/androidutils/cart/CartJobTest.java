/*
 * Drives the whole app through a scripted session against a local stub server, then reads the
 * transcript the script returns. It cuts the transcript at step markers so each assertion only
 * sees what was shown after a given step. The server is started before each test and stopped after
 * it. Shared singletons and static screen fields are cleared so a later test in the same JVM
 * starts with no cart and no open catalog group. The final check reads the server's stored orders
 * rather than the screen.
 */
package com.selvimex.androidutils.cart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The cart job from the plain app's home: two parts of a catalog picture into the cart, the cart priced and listed, a quantity of 0 refused, saved, checked out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class CartJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        // The cart is held in a process-wide singleton, so without this reset the next test would
        // open with these parts already in it.
        PickListDetails.getInstance().setPickList(null);
        // the app process ends: the catalog screen no longer remembers the group opened
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
    }

    @Test
    public void partsGoIntoTheCartWhichIsPricedSavedAndCheckedOut() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Parts Catalog;wait:3000;type:edit_pc_search=TR-450;click:txt_pc_search_icon;wait:3000;click:Fieldline;wait:3000;"
                + "click:txtindicator;click:Engine filters;wait:3000;click:txt_right_nav_icon;wait:1000;"
                + "click:txt_cart_img@2;type:edit_part_cart_quantity=2;click:Add;wait:2000;click:txt_cart_img@3;click:Add;wait:2000;"
                + "click:Cart;wait:2000;type:editvalue@2=0;click:btn_save;wait:2000;click:OK;"
                + "type:editvalue@2=3;click:btn_save;wait:2000;click:OK;wait:2000;click:btn_checkout;wait:3000;back;wait:2000;click:Cart;wait:2000");
        // The first Cart click opens the cart, so the catalog screens shown before it are dropped
        // from what the cart assertions see.
        String cart = shown.substring(shown.indexOf(">> click:Cart"));
        assertTrue(cart.contains("#txtlextamt AppCompatTextView: 37.00") && cart.contains("#txttotlamt AppCompatTextView: 79.00"));
        assertTrue(cart.contains("#message AppCompatTextView: The quantity of part PRT-1002 must be at least 1"));
        // The first OK after opening the cart dismisses the refusal of quantity 0, so this segment
        // holds the second save, the one with quantity 3.
        String saved = cart.substring(cart.indexOf(">> click:OK"));
        // 163.00 is 37.00 plus 126.00, the edited row's new amount.
        assertTrue(saved.contains("#txtlextamt AppCompatTextView: 126.00") && saved.contains("#txttotlamt AppCompatTextView: 163.00"));
        assertTrue(saved.substring(saved.indexOf(">> click:btn_checkout")).contains("== screen: com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity"));
        String after = shown.substring(shown.lastIndexOf(">> back"));   // the cart checked out: none held, none shown
        assertTrue(after.contains("#badge_layout_txt_number AppCompatTextView: 0") && !after.contains("#txtlextamt")
                && after.contains("#txt_no_items_found AppCompatTextView: No items found"));
        java.util.List<java.util.Map<String, Object>> orders = server.store.all("orders");
        java.util.Map<String, Object> order = orders.get(orders.size() - 1);   // what the check-out stored (after the seed orders)
        // The order's amount and items are turned into strings, so one substring check covers the
        // nested total and the listed part code.
        assertTrue(String.valueOf(order.get("amount")).contains("totalAmount=163.00") && String.valueOf(order.get("listItems")).contains("PRT-1002"));
    }
}
