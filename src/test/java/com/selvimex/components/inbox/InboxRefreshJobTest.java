/*
 * Signs in through host.Start, opens the Service Order inbox, and checks the record count and the
 * first card in the dump. Each test then changes the StubServer's store directly, pulls
 * swiperefresh with step, and reads the live ListView of the top activity by resource name. The
 * first test adds a sixth order and expects it after the refresh. The second seeds enough orders
 * for two pages, scrolls to load the second, refreshes, and checks that no row repeats.
 */
package com.selvimex.components.inbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The inbox list (MZInboxFragment) of the plain menu's Service Order: the records with their card attributes and
 * their count; an order another user saves meanwhile shows after the user pulls the list to refresh it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class InboxRefreshJobTest {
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
    public void theInboxShowsItsRecordsAndCountAndARefreshBringsANewOne() throws Exception {
        Start app = new Start();
        String shown = app.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:4000");
        String inbox = shown.substring(shown.lastIndexOf("== screen:"));
        assertTrue(inbox, inbox.contains("#textView_numRecords AppCompatTextView: Records - 5"));
        assertTrue(inbox, inbox.contains("#card_status TextView: SO-5001\n  TextView: Subject\n  TextView: Hydraulic leak on loader\n  TextView: Status\n  TextView: Open"));

        // meanwhile another dealer saves an order
        Map<String, Object> order = new LinkedHashMap<>(server.store.first("serviceOrders", "entityCode", "SO-5001"));
        order.put("id", "5009");
        order.put("entityCode", "SO-5009");
        order.put("entityName", "Cab heater fails");
        server.store.put("serviceOrders", "id", order);

        app.step("pull:swiperefresh");
        app.step("wait:3000");
        // Views are found by name through getIdentifier in the top activity's package, read after
        // the refresh wait.
        android.app.Activity top = app.top();
        android.widget.TextView count = top.findViewById(top.getResources().getIdentifier("textView_numRecords", "id", top.getPackageName()));
        assertTrue(count.getText().toString(), "Records - 6".contentEquals(count.getText()));
        android.widget.ListView list = top.findViewById(top.getResources().getIdentifier("listviewInbox", "id", top.getPackageName()));
        StringBuilder codes = new StringBuilder();
        // Gson turns each row object into JSON so the new order's code can be searched in the
        // joined text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) codes.append(new com.google.gson.Gson().toJson(list.getAdapter().getItem(i)));
        assertTrue(codes.toString(), codes.toString().contains("SO-5009"));
    }

    @Test
    public void aRefreshAfterTheSecondPageShowsEachRecordOnce() throws Exception {
        // i from 10 to 17 adds eight orders, ids 5010 to 5017, to the five already in the store.
        for (int i = 10; i < 18; i++) {   // 13 orders: two pages of ten
            Map<String, Object> order = new LinkedHashMap<>(server.store.first("serviceOrders", "entityCode", "SO-5001"));
            order.put("id", "50" + i);
            order.put("entityCode", "SO-50" + i);
            server.store.put("serviceOrders", "id", order);
        }
        Start app = new Start();
        app.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:4000");
        android.app.Activity top = app.top();
        android.widget.ListView list = top.findViewById(top.getResources().getIdentifier("listviewInbox", "id", top.getPackageName()));
        // Selecting the last row scrolls to the end of the first page of ten, which is expected to
        // load the remaining three.
        list.setSelection(list.getCount() - 1);
        app.step("wait:3000");
        assertTrue(String.valueOf(list.getAdapter().getCount()), list.getAdapter().getCount() == 13);
        app.step("pull:swiperefresh");
        app.step("wait:3000");
        // Re-read after the refresh. A row listed twice would collapse in the set, leaving its
        // size below the adapter count.
        list = top.findViewById(top.getResources().getIdentifier("listviewInbox", "id", top.getPackageName()));
        java.util.Set<String> rows = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(new com.google.gson.Gson().toJson(list.getAdapter().getItem(i)));
        assertTrue(list.getAdapter().getCount() + " rows", rows.size() == list.getAdapter().getCount());
    }
}
