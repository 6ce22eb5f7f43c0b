package com.selvimex.partsorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The parts order job: a part checked out from the cart becomes a new parts order (shown with the
 * part ordered); the menu's Parts Order lists the orders the server keeps, that one among them, and
 * an order picked is looked up by its number and viewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1600dp")
public class PartsOrderJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // a new app process: the catalog screen remembers no header opened before
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
    }

    @After
    public void stopServer() {
        server.stop();
        // the app process ends: what the catalog screen remembers goes with it
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
        com.selvimex.androidutils.cart.PickListDetails.getInstance().setPickList(null);
    }

    @Test
    public void anOrderCheckedOutIsListedWithTheOthersAndAnOrderPickedIsViewed() throws Exception {
        Start app = new Start();
        String toc = app.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Parts Catalog;wait:3000;type:edit_pc_search=TR-450;click:txt_pc_search_icon;wait:3000;click:Fieldline;wait:3000");
        // the catalog's contents show the group opened last in this app process still open: it is opened only when closed
        if (!toc.substring(toc.lastIndexOf("== screen:")).contains("#txtheadertwo AppCompatTextView: Engine filters")) app.step("click:txtindicator");
        for (String step : ("click:Engine filters;wait:3000;click:txt_right_nav_icon;wait:1000;"
                + "click:txt_cart_img@2;type:edit_part_cart_quantity=2;click:Add;wait:2000;click:Cart;wait:2000;click:btn_checkout;wait:4000;"
                + "restart;wait:4000;click:txtActionBarImage;wait:500;click:Parts Order;wait:4000").split(";")) app.step(step);
        List<Map<String, Object>> orders = server.store.all("orders");
        String number = String.valueOf(orders.get(orders.size() - 1).get("orderNumber"));   // the order the check-out stored
        for (String step : new String[]{"click:" + number, "wait:3000", "back", "wait:1000", "click:PO-8102", "wait:3000"}) app.step(step);
        String shown = app.shown();
        String checkedOut = shown.substring(shown.indexOf(">> click:btn_checkout"), shown.indexOf(">> restart"));
        assertTrue(checkedOut.contains("== screen: com.selvimex.partsorder.activity.PartsOrderViewActivity")
                && checkedOut.contains("#text1 AppCompatTextView: PRT-1001 x 2"));
        String inbox = shown.substring(shown.indexOf(">> click:Parts Order"));
        assertTrue(inbox.contains("Records - 3") && inbox.contains("#card_status TextView: PO-8101")
                && inbox.contains("#card_status TextView: PO-8102") && inbox.contains("#card_status TextView: " + number));
        String picked = inbox.substring(inbox.indexOf(">> click:" + number));
        assertTrue(picked.contains("#text1 AppCompatTextView: orderNumber: " + number)
                && picked.contains("#text1 AppCompatTextView: amount.totalAmount: 37.00"));
        String other = picked.substring(picked.indexOf(">> click:PO-8102"));
        assertTrue(other.contains("#txt_pc_list_title AppCompatTextView: Parts order (Shipped)")
                && other.contains("#text1 AppCompatTextView: amount.totalAmount: 96.00"));
    }
}
