/*
 * Checks the cart screen against a local stub server after a real sign-in through the login task,
 * so its requests are made for the signed-in dealer. Each test puts parts into the shared
 * pick-list singleton, opens the cart screen and presses save. A helper then waits until the
 * save's answer dialog replaces the progress dialog, and the test reads the priced cart back from
 * that singleton. The server and the singleton are reset after every test. One test parses a cart
 * answer directly, without the network.
 */
package com.selvimex.androidutils.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: parts saved to the server's cart are priced, listed and checked out. */
@RunWith(RobolectricTestRunner.class)
public class ShowCartViewActivityTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The network manager reads its service addresses from the app's services.properties asset
        // and is initialised before the login task sends anything.
        NetworkFactory.getNetworkManager().init(host.getAssets().open("services.properties"), host);
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        data.putString("deviceUID", "device-1");
        // A one-element array lets the callback lambda set a flag that the waiting loop can read.
        final boolean[] done = new boolean[1];
        new LoginTask(response -> done[0] = true).onDoLogin(host, data);
        settle(() -> done[0]);
    }

    @After
    public void stop() {
        server.stop();
        PickListDetails.getInstance().setPickList(null);
    }

    /**
     * Polls at most 400 times, 25 ms apart, so a test waits about 10 seconds at most. Each round
     * runs the main looper's pending tasks, so answers posted back from background work are
     * delivered. If the condition never holds, the loop just ends and the following assertions
     * fail.
     */
    private static void settle(java.util.function.BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 400 && !until.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Builds a pick-list line with only a part code, one localised name and a quantity. Any
     * quantity, 0 included, is passed on as is, so the server decides whether it is allowed.
     */
    private static PickListItem item(String code, int qty) {
        Part part = new Part();
        part.setCode(code);
        com.selvimex.domain.partscatalog.PartIntl name = new com.selvimex.domain.partscatalog.PartIntl();
        name.setName("part " + code);
        part.getPartIntl().add(name);
        PickListItem item = new PickListItem();
        item.setPart(part);
        item.setPartQty(new BigDecimal(qty));
        return item;
    }

    private static ShowCartViewActivity saveCart(PickListItem... items) throws InterruptedException {
        PickList cart = new PickList();
        for (PickListItem i : items) cart.getListItems().add(i);
        PickListDetails.getInstance().setPickList(cart);
        ShowCartViewActivity screen = Robolectric.buildActivity(ShowCartViewActivity.class).setup().get();
        screen.findViewById(R.id.btn_save).performClick();
        // The progress dialog shown while saving is also the latest dialog, so waiting stops only
        // once a different dialog, the server's answer, is showing.
        settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return screen;
    }

    @Test
    public void savedPartsArePricedListedAndCheckedOut() throws Exception {
        saveCart(item("PRT-1001", 2), item("PRT-3005", 1));
        TextView saved = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Save to cart Successfully", saved.getText().toString());
        // The total is read from the singleton, which the save replaces with the server's priced
        // cart.
        assertEquals("74.80", PickListDetails.getInstance().getPickList().getAmount().getTotalAmount());

        // A second cart screen is opened so the list and total are rebuilt from the saved cart.
        ShowCartViewActivity cart = Robolectric.buildActivity(ShowCartViewActivity.class).setup().get();
        assertEquals(2, ((ListView) cart.findViewById(R.id.listcart)).getAdapter().getCount());
        assertEquals("74.80", ((TextView) cart.findViewById(R.id.txttotlamt)).getText().toString());
        cart.findViewById(R.id.btn_checkout).performClick();
        // Check-out finishes the screen, so waiting on isFinishing covers the round trip to the
        // server.
        settle(cart::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
        assertTrue(shadowOf(cart).getResultIntent().getBooleanExtra("FROM_CART", false));
    }

    @Test
    public void aPartWithoutQuantityIsRefusedWithTheServersReason() throws Exception {
        saveCart(item("PRT-1001", 0));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("The quantity of part PRT-1001 must be at least 1"));
        // A refused save leaves the cart without an amount, so no price is taken from the refusal.
        assertEquals(null, PickListDetails.getInstance().getPickList().getAmount());
    }

    /** Network state: with no connection the check-out says so and sends nothing; the cart stays open. */
    @Test
    public void offlineTheCheckOutSaysSoAndSendsNothing() throws Exception {
        saveCart(item("PRT-1002", 1));
        ShowCartViewActivity cart = Robolectric.buildActivity(ShowCartViewActivity.class).setup().get();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) cart.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the shadow connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cart.findViewById(R.id.btn_checkout).performClick();

        assertEquals(cart.getString(R.string.Label_netWorkMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!cart.isFinishing());
        // The total is still the one priced by the earlier save: 42.00 for one PRT-1002.
        assertEquals("42.00", PickListDetails.getInstance().getPickList().getAmount().getTotalAmount());
    }

    /** A cart answer that leaves out a field (here its type) still gives the cart the fields after it. */
    @Test
    public void aCartWithoutATypeKeepsItsLaterFields() {
        com.selvimex.domain.MizeResponse answer = new com.google.gson.Gson().fromJson("{\"items\":[{\"id\":7,\"userName\":\"Dana Dealer\","
                + "\"isActive\":\"Y\",\"createdBy\":3,\"updatedBy\":3,\"tenantId\":1,\"loginId\":\"dealer1@example.com\",\"userId\":3,"
                + "\"listItems\":[],\"amount\":{\"totalAmount\":\"0.00\",\"totalAdjustedAmount\":\"0.00\",\"requestedAmount\":\"0.00\"}}]}",
                com.selvimex.domain.MizeResponse.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The answer is turned into a pick list with a null last argument, and the result is
        // serialised back with Gson to see which fields survived.
        PickList cart = new UpdatedCartItems(host, answer, null).getUpdatedPickList();
        String json = new com.google.gson.Gson().toJson(cart);
        assertTrue(json, json.contains("\"userName\":\"Dana Dealer\""));
    }
}
