/*
 * Drives the product search screen directly, with a stub server and a real sign-in, and checks
 * which activity the search starts. setUp signs a dealer in through the login task and waits for
 * its callback, so that the brand spinner has brands to offer. search builds the screen, waits for
 * the spinner's entries, fills serial and model, picks a brand and clicks search, then polls for a
 * started activity. A found serial must open the product view with the serial and its details in
 * the bundle; an unknown serial must start nothing.
 */
package com.selvimex.productinformation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product information job: on the search screen the user gives serial number, model and
 * brand; the product found opens in the product view (with its serial and the serial's details).
 * A serial the server does not hold opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The login task and the search screen make their calls through this manager, so it is set
        // up first.
        NetworkFactory.getNetworkManager().init(RuntimeEnvironment.getApplication().getAssets().open("services.properties"), RuntimeEnvironment.getApplication());
        // the brand spinner offers the signed-in user's brands (dealer1: Agri Brand, Fieldline, Agri)
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), data);
        // Up to 400 rounds of 25 ms; the loop only stops waiting and does not assert that sign-in
        // finished.
        for (int i = 0; i < 400 && !signedIn[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private Intent search(String serial) throws Exception {
        ProductInformationSearchActivity activity = Robolectric.buildActivity(ProductInformationSearchActivity.class).setup().get();
        Spinner brand = activity.findViewById(R.id.prod_info_brandSpinner);
        // Stops waiting once the adapter exists and holds two or more entries, or after about 10
        // seconds.
        for (int i = 0; i < 400 && (brand.getAdapter() == null || brand.getAdapter().getCount() < 2); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ((EditText) activity.findViewById(R.id.prod_info_productSerialEditText)).setText(serial);
        ((EditText) activity.findViewById(R.id.prod_info_modelEditText)).setText("TR-450");
        brand.setSelection(2); // Fieldline
        ((Button) activity.findViewById(R.id.button_expndble_lstvw)).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // peekNextStartedActivity leaves the intent in the queue; the first non-null one is
        // returned, and null after about 10 seconds means nothing was opened.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            Intent started = shadow.peekNextStartedActivity();
            if (started != null) return started;
        }
        return null;
    }

    @Test
    public void aProductFoundBySerialOpensInTheProductView() throws Exception {
        Intent view = search("TR450-000123");
        assertNotNull("the product view was opened", view);
        assertEquals(ProductInformationViewActivity.class.getName(), view.getComponent().getClassName());
        // The serial and the serial's JSON travel in the bundle stored under regViewBundle.
        assertEquals("TR450-000123", view.getBundleExtra("regViewBundle").getString("Serial"));
        JSONObject serial = new JSONObject(view.getBundleExtra("regViewBundle").getString("PROD_SERIAL_OBJ"));
        assertEquals("TR-450 Tractor", serial.getString("productName"));
    }

    @Test
    public void aSerialTheServerDoesNotHoldOpensNothing() throws Exception {
        // This null depends on the whole 10-second poll passing without any activity being
        // started.
        assertNull(search("NO-SUCH-1"));
    }
}
