/*
 * Plays one scripted session through host.Start against a stub server, on a screen 1200dp tall.
 * The step string signs in, opens Customer 360 from the action bar menu, searches first for an
 * unknown name and then for a real one, and opens the customer. The returned text dump is checked
 * for the empty-search status, the customer card and the service orders count. Further single
 * steps continue from the same screen: they open the orders list, go back and press an add button,
 * which must leave a ServiceOrderViewActivity on top.
 */
package com.selvimex.customer360;

import com.selvimex.service.serviceorder.activity.ServiceOrderViewActivity;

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
 * The dealer finds a customer in customer 360 (an unknown name finds none), opens its overview:
 * its cards, contacts and the counts of its service orders and quotes; the service orders cell
 * lists the customer's orders and its + starts a new order (through the service navigation screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class Customer360JobTest {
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
    public void aCustomersOverviewShowsItsRecords() throws Exception {
        Start start = new Start();
        // Steps are separated by semicolons and written as verb:argument; a type step names the
        // view and the text as view=text, and a click names a view id or a visible text.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Customer 360;wait:2000;"
                + "type:customer360_search_text=nobody;click:customer360_search_button;wait:2000;"
                + "type:customer360_search_text=maple;click:customer360_search_button;wait:2000;"
                + "click:Maple Ridge Farm (C-310);wait:4000");
        assertTrue(shown.contains("#customer360_search_status AppCompatTextView: No records found"));
        assertTrue(shown.contains("#cust_info_360_card_item_valueTxt AppCompatTextView: Customer"));
        // Each label and its count appear as adjacent lines in the dump, with the count indented
        // two spaces, so this match ties the count 1 to the Service Orders cell and not to another
        // cell.
        assertTrue(shown.contains("#customer_info_grid_item_label AppCompatTextView: Service Orders\n  #countText AppCompatTextView: 1"));

        start.step("click:Service Orders");
        start.step("wait:2000");
        // Reads the screen directly, because single steps do not return a dump.
        String orders = texts(start.top().getWindow().getDecorView());
        assertTrue(orders, orders.contains("1 found") && orders.contains("Hydraulic leak on loader"));

        start.step("back");
        // The @1 suffix selects which of the overview's add buttons is pressed; it must be the one
        // that starts a new service order.
        start.step("click:addCircularButton@1");
        start.step("wait:3000");
        assertTrue(start.top() instanceof ServiceOrderViewActivity);
    }

    /**
     * Depth-first walk that adds the text of every TextView, one per line. Visibility is not
     * checked, so text in hidden views also counts.
     */
    private static String texts(android.view.View v) {
        StringBuilder all = new StringBuilder();
        if (v instanceof android.widget.TextView) all.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return all.toString();
    }
}
