/*
 * Calls the knowledge-center async tasks and the search-history database directly against a fresh
 * StubServer, without driving any screens. setUp builds a bare activity to serve as the Context
 * and loads services.properties into the network manager, which must happen before any task runs.
 * Each task runs on AsyncTaskManager.THREAD_POOL and reports to a listener that writes a
 * one-element array and sets a done flag. await polls that flag while idling the main looper, so
 * that results posted there can arrive.
 */
package com.selvimex.knowledgecenter;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.asynctaskpost.KCGetIndexFileAsyncTaskPost;
import com.selvimex.knowledgecenter.asynctaskpost.KCSearchAsyncTaskPost;
import com.selvimex.knowledgecenter.common.KCHtmlListener;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeSearchTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The network manager is set up from the app's assets here; the tasks below run only after
        // this.
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        // The guard covers a setUp that threw before the server was assigned, since tearDown still
        // runs in that case.
        if (server != null) server.stop();
    }

    /**
     * Waits up to 400 rounds of 25 ms, about ten seconds, and idles the main looper each round so
     * a posted completion can set the flag. If the flag is never set, the test fails with "no
     * answer".
     */
    private static void await(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done[0]);
    }

    /**
     * Builds a Knowledge search with a search_text attribute and an optional documentType
     * attribute with condition EQ, then hands it to the task as JSON under postString. The page
     * size and page index are both passed as 0.
     */
    private MizeResponse search(String text, String documentType) throws InterruptedException {
        SearchRequest request = new SearchRequest();
        request.setEntityName("Knowledge");
        List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
        SearchRequestAttribute searchText = new SearchRequestAttribute();
        searchText.setName("search_text");
        searchText.setValue(text);
        attributes.add(searchText);
        if (documentType != null) {
            SearchRequestAttribute type = new SearchRequestAttribute();
            type.setName("documentType");
            type.setCondition("EQ");
            type.setValue(documentType);
            attributes.add(type);
        }
        request.setAttributes(attributes);
        Bundle extras = new Bundle();
        extras.putString("postString", new Gson().toJson(request));
        extras.putInt("pageSize", 0);
        extras.putInt("pageIndex", 0);
        // One-element arrays let the anonymous listener store values that this method reads after
        // await returns.
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        new KCSearchAsyncTaskPost(activity, extras, new AsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int progress) { }
            public void OnTaskCompleted(MizeResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        await(done);
        return answer[0];
    }

    private static Set<String> titles(MizeResponse response) {
        Gson gson = new Gson();
        // The response items are re-read through JSON as HomeList rows. The TreeSet sorts the
        // titles and drops repeats, so the expected string does not depend on the server's order;
        // for example, "Service bulletin..." sorts before both "Tractor 7200..." titles.
        HomeList[] rows = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
        Set<String> titles = new TreeSet<String>();
        for (HomeList row : rows)
            for (Attributes attribute : row.getAttributes())
                if ("title".equals(attribute.getName())) titles.add(attribute.getValue());
        return titles;
    }

    @Test
    public void aKeywordFindsTheDocumentsHoldingIt() throws Exception {
        MizeResponse response = search("7200", null);
        assertEquals("SUCCESS", response.getMeta().getStatus());
        assertEquals("[Service bulletin: 7200 front axle seal update, Tractor 7200 operator manual, Tractor 7200 workshop manual]", titles(response).toString());
    }

    @Test
    public void aDocumentTypeNarrowsTheSearch() throws Exception {
        // Of the three titles that "7200" finds, only the workshop manual has type WSM. Text that
        // matches nothing gives an empty set.
        assertEquals("[Tractor 7200 workshop manual]", titles(search("7200", "WSM")).toString());
        assertTrue(titles(search("no such words", null)).isEmpty());
    }

    @Test
    public void aSearchWithNoMatchesShowsAnEmptyResultList() {
        ListView results = new ListView(activity);
        // An adapter built on an empty list, with the null arguments, gives a list of zero rows.
        results.setAdapter(new KCSearchResultsAdapter(activity, null, new ArrayList<KCResultsListModel>(), null, false));
        assertEquals(0, results.getCount());
    }

    @Test
    public void aBooksIndexPageIsNamedByTheServerAndAnUnknownBookGivesNone() throws Exception {
        // index[0] receives the known book's answer and index[1] the unknown one's, and the same
        // done flag is reused for both tasks.
        final String[] index = new String[2];
        final boolean[] done = new boolean[1];
        Bundle known = new Bundle();
        known.putString("master_Id", "9001");
        known.putString("documentTypes", "OM");
        new KCGetIndexFileAsyncTaskPost(activity, new KCHtmlListener() {
            public void onTaskCompleted(String indexFileName) {
                index[0] = indexFileName;
                done[0] = true;
            }
        }, known).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        await(done);
        assertEquals("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/knowledge/books/9001/index.html", index[0]);

        // The flag is reset so that await waits for the second task instead of returning at once
        // on the first task's answer.
        done[0] = false;
        Bundle unknown = new Bundle();
        // Master id 1 is passed with no document type, and the listener must receive null for it.
        unknown.putString("master_Id", "1");
        new KCGetIndexFileAsyncTaskPost(activity, new KCHtmlListener() {
            public void onTaskCompleted(String indexFileName) {
                index[1] = indexFileName;
                done[0] = true;
            }
        }, unknown).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        await(done);
        assertNull(index[1]);
    }

    @Test
    public void searchHistoryKeepsEachKeywordOnceWithFavouritesFirst() {
        KCDataBaseHelper history = new KCDataBaseHelper(activity);
        // Pump is saved a second time with 1. The history keeps pump once, its favourite flag
        // reads 1, and it is listed before axle even though axle was saved after pump's first
        // save.
        history.saveKeyWord("pump", 0);
        history.saveKeyWord("axle", 0);
        history.saveKeyWord("pump", 1);
        assertEquals(1, history.isFavourite("pump"));
        Cursor cursor = history.getEntireHistory();
        List<String> keywords = new ArrayList<String>();
        while (cursor.moveToNext()) keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
        cursor.close();
        assertEquals("[pump, axle]", keywords.toString());
        // After the whole history is deleted, pump no longer exists in it.
        history.deleteEntireHistory();
        assertTrue(!history.isExist("pump"));
    }
}
