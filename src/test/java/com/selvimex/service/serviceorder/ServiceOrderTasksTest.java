/*
 * Runs the service order tasks directly, without scripted screens, against a StubServer started
 * before each test, with a resumed AppCompatActivity as their activity. Each task runs on
 * AsyncTask's thread pool and reports through a listener that writes into one-element arrays;
 * await then pumps the main looper until the listener has set its done flag. Answers are read by
 * writing a response item back to JSON and reading it as ServiceEntity or AppMessage.
 */
package com.selvimex.service.serviceorder;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.ProgressAsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderDetailsAsyncPost;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderSaveAsyncTaskPost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTasksTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The network manager is set up from the app's services.properties asset before any test
        // starts a task.
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        // server stays null when StubServer.start threw, and calling stop() on it would then throw
        // as well.
        if (server != null) server.stop();
    }

    /**
     * Up to 400 rounds of 25 ms, about ten seconds; each round runs the work queued on the main
     * thread, such as an AsyncTask's completion, and the loop ends as soon as done[0] is set. With
     * no answer it fails the test rather than returning null.
     */
    private static MizeResponse await(final MizeResponse[] answer, final boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done[0]);
        return answer[0];
    }

    private MizeResponse details(String id) throws InterruptedException {
        // One-element arrays, because the anonymous listener can only capture effectively final
        // locals but may write into their elements.
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        new ServiceOrderDetailsAsyncPost(activity, id, new Bundle(), new AsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int progress) { }
            public void OnTaskCompleted(MizeResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return await(answer, done);
    }

    private static ServiceEntity order(MizeResponse response) {
        Gson gson = new Gson();
        // The first item is turned back into JSON and read as a ServiceEntity, whatever object
        // type getItems holds it as.
        return gson.fromJson(gson.toJson(response.getItems().get(0)), ServiceEntity.class);
    }

    @Test
    public void anOrderOfTheInboxIsOpenedWithItsDetails() throws Exception {
        MizeResponse response = details("5001");
        assertEquals("SUCCESS", response.getMeta().getStatus());
        ServiceEntity order = order(response);
        assertEquals("Hydraulic leak on loader", order.getEntityName());
        assertEquals("Open", order.getEntityStatus());
        assertEquals("D100", order.getProvider().getCode());
    }

    @Test
    public void anUnknownOrderIsRefusedWithTheMessageTheScreenShows() throws Exception {
        // An id the server does not know gives FAILURE, with a first app message naming that id.
        MizeResponse response = details("no-such-order");
        assertEquals("FAILURE", response.getMeta().getStatus());
        AppMessage message = new Gson().fromJson(new Gson().toJson(response.getMeta().getAppMessages().get(0)), AppMessage.class);
        assertEquals("No record no-such-order", message.getShortDesc());
    }

    @Test
    public void theInboxListenerGetsTheProgressDialogToCloseItself() throws Exception {
        final ProgressDialog[] dialog = new ProgressDialog[1];
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        // This listener type receives the progress dialog along with the response.
        new ServiceOrderDetailsAsyncPost(activity, "5002", new Bundle(), new ProgressAsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int progress) { }
            public void OnTaskCompleted(MizeResponse response, ProgressDialog progressDialog) {
                answer[0] = response;
                dialog[0] = progressDialog;
                done[0] = true;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertEquals("500 hour service", order(await(answer, done)).getEntityName());
        assertNotNull(dialog[0]);
        // The dialog is still showing when the listener is called, so closing it is left to the
        // listener.
        assertTrue("the dialog is left open for the listener", dialog[0].isShowing());
    }

    @Test
    public void aNewDraftOrderIsSavedUnderANewIdAndCanBeOpenedAgain() throws Exception {
        // The draft has no id; the save must give it one.
        ServiceEntity draft = new ServiceEntity();
        draft.setEntityStatus("Draft");
        draft.setEntityName("Brake check");
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        new ServiceOrderSaveAsyncTaskPost(activity, new Gson().toJson(draft), new Bundle(), new AsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int progress) { }
            public void OnTaskCompleted(MizeResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        MizeResponse saved = await(answer, done);
        assertEquals("SUCCESS", saved.getMeta().getStatus());
        ServiceEntity savedOrder = order(saved);
        assertNotNull(savedOrder.getId());
        // The new id must differ from the existing order 5001.
        assertNotEquals("5001", String.valueOf(savedOrder.getId()));

        // Reopened through details to show the save reached the server; its type reads
        // ServiceOrder although the draft never set one.
        ServiceEntity reopened = order(details(String.valueOf(savedOrder.getId())));
        assertEquals("Brake check", reopened.getEntityName());
        assertEquals("ServiceOrder", reopened.getEntityType());
    }
}
