/*
 * Opens MZGlobalSearchResultDisplayActivity directly with intent extras and inspects its
 * MZSearchKeyWordsFragment: status text, result adapter and result list. setUp starts a StubServer
 * and initialises the network manager from services.properties on a separate activity. A lookup
 * search runs on opening, while a typed search needs text and a Search click. Both are awaited by
 * polling the status. The last test calls GloabalSearch.getSearchResult with a progress bar and
 * count view and checks the number shown.
 */
package com.selvimex.components.globalsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.components.R;
import com.selvimex.networkmanager.NetworkFactory;
import com.welvador.GloabalSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search screen of one entity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MZGlobalSearchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(host.getAssets().open("services.properties"), host);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Builds the activity through setup, then idles the main looper once so fragment work posted
     * during creation runs before the fragment is looked up in display_result. search_text is put
     * only when given.
     */
    private MZSearchKeyWordsFragment open(String entityName, String typeOfSearch, String searchText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MZGlobalSearchResultDisplayActivity.class);
        intent.putExtra("entityName", entityName);
        intent.putExtra("type_of_search", typeOfSearch);
        if (searchText != null) intent.putExtra("search_text", searchText);
        MZGlobalSearchResultDisplayActivity activity = Robolectric.buildActivity(MZGlobalSearchResultDisplayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (MZSearchKeyWordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.display_result);
    }

    /**
     * Polls at most 400 times at 25 ms while the status still reads Searching..., then fails with
     * no answer. Any other status, the empty one included, ends the wait at once, so the search
     * must already have set Searching... when this is called.
     */
    private static void awaitAnswer(MZSearchKeyWordsFragment fragment) throws InterruptedException {
        for (int i = 0; i < 400 && "Searching...".contentEquals(fragment.statusText.getText()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("no answer", "Searching...".contentEquals(fragment.statusText.getText()));
    }

    /**
     * Joins each adapter item's toString with a | after it. When the list has no adapter, the
     * result is an empty string.
     */
    private static String rows(MZSearchKeyWordsFragment fragment) {
        ListAdapter adapter = fragment.resultsList.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) sb.append(adapter.getItem(i)).append('|');
        return sb.toString();
    }

    @Test
    public void aLookupSearchShowsTheRecordsTheServerFindsUnderTheEntitysColumns() throws Exception {
        // A lookup_search with search_text starts searching as soon as the fragment opens, without
        // a click.
        MZSearchKeyWordsFragment fragment = open("ServiceOrder", "lookup_search", "loader");
        awaitAnswer(fragment);
        assertEquals("1 found", fragment.statusText.getText().toString());
        String rows = rows(fragment);
        assertTrue(rows, rows.contains("Service Order: Hydraulic leak on loader"));
        assertTrue(rows, rows.contains("Status: Open"));
        // the entity's columns are kept, so the next search does not ask for them again
        assertTrue(((MZGlobalSearchResultDisplayActivity) fragment.getActivity()).getMZDbHelper().isEntityDefAttributesSaved("ServiceOrder"));
    }

    @Test
    public void aTypedSearchWaitsForTheUserAndFindsOnlyMatchingRecords() throws Exception {
        MZSearchKeyWordsFragment fragment = open("ServiceOrder", "global_search", null);
        // A global_search waits for input, so the status is still empty before the click.
        assertEquals("", fragment.statusText.getText().toString());
        fragment.searchText.setText("no such order");
        // the Search button next to the text
        ((ViewGroup) fragment.searchText.getParent()).getChildAt(1).performClick();
        awaitAnswer(fragment);
        assertEquals("0 found", fragment.statusText.getText().toString());
    }

    @Test
    public void anEntityWithoutSearchDefinitionCannotBeSearched() throws Exception {
        // An unknown entity still ends the wait, but with a status message instead of results.
        MZSearchKeyWordsFragment fragment = open("NoSuchEntity", "lookup_search", "x");
        awaitAnswer(fragment);
        assertEquals("Search not available", fragment.statusText.getText().toString());
        assertEquals(0, fragment.results.size());
    }

    @Test
    public void aKnowledgeCountWithProgressCountsOnlyTheKnowledgeHoldingTheText() throws Exception {
        // as the badge of a new support request counts the knowledge for its description
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressBar progress = new ProgressBar(host);
        TextView count = new TextView(host);
        Bundle bundle = new Bundle();
        bundle.putString("entityName", "Knowledge");
        bundle.putInt("pageIndex", 0);
        // With the progress bar and count view passed in, the result is shown as a number in
        // count. The false flag and the null constructor arguments are passed exactly as shown.
        new GloabalSearch("guided", null, null).getSearchResult(host, bundle, false, progress, count);
        // The count view turning visible marks the answer. The loop polls at most 400 times at 25
        // ms, idling the main looper each time.
        for (int i = 0; i < 400 && count.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2", count.getText().toString());
    }
}
