/*
 * Signs in, then opens FilterResultsActivity for the Activity entity with a total of 3 and one
 * facet, master_TypeName, holding the values Comment (1) and Call (2). The tests tap facet rows by
 * their text, where "[ ]" shows a value off and "[x]" shows it on, then press apply or clear. They
 * then read the result the screen finishes with: the chosen facets as a JSON map, the picked value
 * and the search results JSON. waitUntilFinished idles the main looper for up to about 10 seconds
 * while the screen is not yet finishing.
 */
package com.selvimex.productfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.channelconnect.R;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.productfilter.activity.FilterResultsActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterResultsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(home.getAssets().open("services.properties"), home);
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        // The login is awaited by polling, so the searches the screen runs later go out as the
        // signed-in user.
        new LoginTask(response -> signedIn[0] = true).onDoLogin(home, data);
        for (int i = 0; i < 400 && !signedIn[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private FilterResultsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterResultsActivity.class);
        // Each facet value maps to its count, which the row shows in parentheses; for example,
        // Comment with 1 is listed as "[ ] Comment (1)".
        intent.putExtra("FACET_RES_JSON", "[{\"name\": \"master_TypeName\", \"values\": {\"Comment\": 1, \"Call\": 2}}]");
        intent.putExtra("ENTITY_NAME", "Activity");
        intent.putExtra("TOTAL_COUNT", "3");
        // setup runs create, start and resume, so the facet list is filled before the test taps
        // it.
        return Robolectric.buildActivity(FilterResultsActivity.class, intent).setup().get();
    }

    /**
     * Clicks the first adapter item equal to the text and throws when none matches. The adapter
     * must therefore hold the row text itself as its items.
     */
    private static void tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private static boolean listed(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) return true;
        }
        return false;
    }

    private static void waitUntilFinished(Activity screen) throws InterruptedException {
        // Returns quietly on timeout, leaving the later result assertions to fail.
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFacetValuePickedNarrowsTheResultsHandedBack() throws Exception {
        FilterResultsActivity screen = open();
        ListView facets = (ListView) screen.findViewById(R.id.filter_results_facets);
        tap(facets, "[ ] Comment (1)");
        assertTrue(listed(facets, "[x] Comment (1)"));
        screen.findViewById(R.id.filter_results_apply).performClick();
        waitUntilFinished(screen);

        // Apply finishes the screen with RESULT_OK and an intent carrying the selection and the
        // new results.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        Map<?, ?> selected = new Gson().fromJson(data.getStringExtra("SEL_FACET_MAP"), Map.class);
        assertEquals("Comment", selected.get("master_TypeName"));
        assertEquals("Comment", data.getStringExtra("FACET_VALUE"));
        assertEquals(2, new JSONArray(data.getStringExtra("SEARCH_RES_JSON")).length());   // the comments of service order 101 and SR-6001
    }

    @Test
    public void aSecondTapTakesTheValueOffAndClearSearchesWithoutFacets() throws Exception {
        FilterResultsActivity screen = open();
        ListView facets = (ListView) screen.findViewById(R.id.filter_results_facets);
        tap(facets, "[ ] Call (2)");
        // Tapping a checked row unchecks it. The third tap checks it again, so clear is pressed
        // while a value is on.
        tap(facets, "[x] Call (2)");
        assertTrue(listed(facets, "[ ] Call (2)"));
        tap(facets, "[ ] Call (2)");
        screen.findViewById(R.id.filter_results_clear).performClick();
        waitUntilFinished(screen);
        Map<?, ?> selected = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("SEL_FACET_MAP"), Map.class);
        // Even with Call checked, clear hands back an empty facet map.
        assertTrue(selected.isEmpty());
    }
}
