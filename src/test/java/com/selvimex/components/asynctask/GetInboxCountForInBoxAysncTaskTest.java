/*
 * Runs GetInboxCountForInBoxAysncTask against a StubServer. count() executes the task with a fresh
 * progress bar and text view, then polls until the text view turns visible and checks that the
 * progress bar was hidden. The tests compare the shown number for a whole-entity request, a
 * filtered request, a null request and a request sent with the server stopped.
 */
package com.selvimex.components.asynctask;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/** The count of an inbox row, asked of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetInboxCountForInBoxAysncTaskTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Polls at most 400 times at 25 ms, idling the main looper so the task's result is posted. The
     * visibility of countView, not its text, marks the end, so a timeout fails at the first
     * assertion.
     */
    private TextView count(String request) throws Exception {
        ProgressBar progressBar = new ProgressBar(activity);
        TextView countView = new TextView(activity);
        GetInboxCountForInBoxAysncTask task = new GetInboxCountForInBoxAysncTask(activity, request, progressBar, countView);
        task.execute();
        for (int i = 0; i < 400 && countView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, countView.getVisibility());
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
        return countView;
    }

    @Test
    public void theRowShowsHowManyRecordsTheSearchFinds() throws Exception {
        assertEquals("5", count("{\"entityName\":\"ServiceOrder\",\"pageIndex\":0,\"pageSize\":0}").getText().toString());
        // A CONTAINS condition on search_text narrows the five orders down to one.
        assertEquals("1", count("{\"entityName\":\"ServiceOrder\",\"attributes\":[{\"name\":\"search_text\",\"value\":\"loader\",\"condition\":\"CONTAINS\"}]}").getText().toString());
    }

    @Test
    public void noAnswerOrNoRequestShowsZero() throws Exception {
        assertEquals("0", count(null).getText().toString());
        // Stopping the server makes the request fail. Nulling it keeps tearDown from stopping it a
        // second time.
        server.stop();
        server = null;
        assertEquals("0", count("{\"entityName\":\"ServiceOrder\"}").getText().toString());
    }
}
