/*
 * Signs in against the stub server, clears the global filter model held in memory, then drives
 * GlobalFilterActivity through its brand, category and model lists. One test applies a brand,
 * category and model and expects them saved, and still read back after the in-memory model is
 * cleared. Another expects apply with no brand to be refused with a message. The same test expects
 * a change of brand to drop a model picked for the previous brand. A third expects clear on a
 * later screen to take the saved brand off. The helpers wait until a list has rows before picking
 * from it.
 */
package com.selvimex.productfilter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.channelconnect.R;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.ProductFilterSavedItems;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.productfilter.common.ProductFilterHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalFilterActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before sign-in, since the login and the brand lists are answered by this server.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // the home screen sets the services up before any feature opens the filter
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(home.getAssets().open("services.properties"), home);
        // the brands offered are the signed-in user's (dealer1: Agri Brand, Fieldline, Agri)
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(home, data);
        for (int i = 0; i < 400 && !signedIn[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Clearing the in-memory model here makes each test start without a filter left by the one
        // before.
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, until the list has an adapter with at least
     * one row; it returns quietly on timeout.
     */
    private static void settle(ListView list) throws InterruptedException {
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Waits for rows, then clicks the first item equal to the text, failing when none matches.
     */
    private static void pick(ListView list, String text) throws InterruptedException {
        settle(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void aBrandCategoryAndModelPickedAreAppliedAndGivenToTheSearches() throws Exception {
        ActivityController<GlobalFilterActivity> c = Robolectric.buildActivity(GlobalFilterActivity.class).setup();
        GlobalFilterActivity screen = c.get();
        pick((ListView) screen.findViewById(R.id.global_filter_brand_list), "Fieldline");
        pick((ListView) screen.findViewById(R.id.global_filter_category_list), "Tractor");
        ListView models = (ListView) screen.findViewById(R.id.global_filter_model_list);
        pick(models, "Fieldline 450");
        // Only two models are listed after Fieldline is picked, showing the model list follows the
        // chosen brand.
        assertEquals("only the brand's models are offered", 2, models.getAdapter().getCount());
        screen.findViewById(R.id.global_filter_apply).performClick();

        // Apply finishes the screen at once, without waiting on the looper.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ProductFilterSavedItems saved = ProductFilterHandler.getInstance().getSavedProductFilterItems(screen);
        // The saved values are codes, not the names on the list; picking "Fieldline 450" saves
        // FL-450.
        assertEquals("FIELDLINE", saved.getBrand_value());
        assertEquals("TRACTOR", saved.getCategory_value());
        assertEquals("FL-450", saved.getModel_value());

        // kept for the next start: a new session reads it back from the preferences
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
        // With the model cleared from memory, the handler has to read the value back from
        // preferences.
        assertEquals("FL-450", ProductFilterHandler.getInstance().getSavedProductFilterItems(screen).getModel_value());
    }

    @Test
    public void applyingWithoutABrandIsRefusedAndAnotherBrandDropsTheModelOfTheFirst() throws Exception {
        GlobalFilterActivity screen = Robolectric.buildActivity(GlobalFilterActivity.class).setup().get();
        screen.findViewById(R.id.global_filter_apply).performClick();
        // Without a brand, apply leaves the screen open and only shows the message.
        assertFalse(screen.isFinishing());
        assertEquals("Select a brand", ((TextView) screen.findViewById(R.id.global_filter_message)).getText().toString());
        // Nothing was stored, so the handler still has no model after the refusal.
        assertNull(ProductFilterHandler.getInstance().getGlobalFilterModel(screen));

        ListView brands = (ListView) screen.findViewById(R.id.global_filter_brand_list);
        pick(brands, "Fieldline");
        pick((ListView) screen.findViewById(R.id.global_filter_model_list), "Fieldline 300");
        // Picking Agri after a Fieldline model drops that model, so only the brand is saved.
        pick(brands, "Agri");
        screen.findViewById(R.id.global_filter_apply).performClick();
        ProductFilterSavedItems saved = ProductFilterHandler.getInstance().getSavedProductFilterItems(screen);
        assertEquals("AGRI", saved.getBrand_value());
        assertNull(saved.getModel_value());
    }

    @Test
    public void clearTakesTheFilterOff() throws Exception {
        GlobalFilterActivity screen = Robolectric.buildActivity(GlobalFilterActivity.class).setup().get();
        pick((ListView) screen.findViewById(R.id.global_filter_brand_list), "Agri");
        screen.findViewById(R.id.global_filter_apply).performClick();
        // A second screen starts from the filter the first one saved, which is what clear has to
        // remove.
        GlobalFilterActivity again = Robolectric.buildActivity(GlobalFilterActivity.class).setup().get();
        again.findViewById(R.id.global_filter_clear).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Clear also finishes with RESULT_OK, and the saved brand reads back as null.
        assertNull(ProductFilterHandler.getInstance().getSavedProductFilterItems(again).getBrand_value());
    }
}
