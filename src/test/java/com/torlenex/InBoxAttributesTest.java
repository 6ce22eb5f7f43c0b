/*
 * Sends an inbox row's request for its entity's search definition to a stub server and checks the
 * reply against a listener. The test uses a real activity whose assets configure the network
 * manager. It passes a bundle of keys and two views. It then checks that the views swap visibility
 * while the request runs, and that the listener gets the same views and keys back with the
 * response.
 */
package com.torlenex;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** An inbox row asks for its entity's search definition and gets it back with its own views. */
@RunWith(RobolectricTestRunner.class)
public class InBoxAttributesTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // A started activity supplies the assets and context the network manager needs.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Service endpoints come from the app's services.properties asset; the network manager
        // must be set up before any request.
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void theAnswerComesBackWithTheRowsViewsAndKeys() throws Exception {
        // Arrays let the anonymous listener store results while the locals stay final; slots 0 to
        // 5 follow the callback's parameters.
        final Object[] got = new Object[6];
        final boolean[] done = new boolean[1];
        ProgressBar progressBar = new ProgressBar(activity);
        TextView countView = new TextView(activity);
        Bundle bundle = new Bundle();
        bundle.putString("entityName", "ServiceOrder");
        bundle.putString("prodSerialNum", "AGX4711");
        bundle.putString("attributeName", "productSerial");
        new InBoxAttributes(new InBoxAttributesListener() {
            public void onAttributesTaskStarted() { }

            public void onAttributesTaskCompleted(MizeResponse response, ProgressBar pb, TextView tv, String entityName, String serial, String attributeName) {
                got[0] = response;
                got[1] = pb;
                got[2] = tv;
                got[3] = entityName;
                got[4] = serial;
                got[5] = attributeName;
                done[0] = true;
            }
        }).getAttributes(activity, bundle, progressBar, countView);
        // while the request runs the progress bar stands in for the count
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // The count view is INVISIBLE, not GONE, so the row keeps its layout while loading.
        assertEquals(View.INVISIBLE, countView.getVisibility());
        // Up to 400 × 25 ms, about 10 seconds, idling the main looper so the completion callback
        // can run.
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done[0]);

        MizeResponse response = (MizeResponse) got[0];
        assertEquals("SUCCESS", response.getMeta().getStatus());
        Gson gson = new Gson();
        // getItems() holds untyped data, so Gson writes it out and reads it back as typed
        // search-detail items.
        SavedSearchDetailItem[] items = gson.fromJson(gson.toJson(response.getItems()), SavedSearchDetailItem[].class);
        assertEquals("Service Order", items[0].getSearchEntityDefn().getResultAttributes()[1].getLabel());
        // The listener gets the same views that were passed in, so the caller can update the right
        // row.
        assertSame(progressBar, got[1]);
        assertSame(countView, got[2]);
        assertEquals("ServiceOrder", got[3]);
        assertEquals("AGX4711", got[4]);
        assertEquals("productSerial", got[5]);
        // When the answer arrives, the visibility swap is reversed.
        assertEquals(View.VISIBLE, countView.getVisibility());
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
    }
}
