/*
 * Calls the notifications list service for a signed-in dealer against a stub server and checks
 * what reaches the retrieve listener. setUp initializes the network manager, signs in through the
 * login task and waits, so the request is made as that user. Listener stores the completion
 * response and raises a flag, and waitFor polls that flag, sleeping 25 ms and idling the main
 * looper each round. For an entity name the server has no definition for, the listener must never
 * complete while an alert dialog is shown.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.pushnotification.notificationsretrieve.GetNotificationsList;
import com.selvimex.pushnotification.notificationsretrieve.NotificationsRetrieveTaskListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GetNotificationsListTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(activity, data);
        // 400 rounds of 25 ms, about 10 seconds; the outcome of sign-in is not asserted, only
        // waited for.
        waitFor(signedIn, 400);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Returns as soon as done[0] is true, otherwise after rounds times 25 ms.
     */
    private static void waitFor(boolean[] done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * answer is written on completion and read after waitFor; done is an array so it can be passed
     * straight to waitFor.
     */
    private static final class Listener implements NotificationsRetrieveTaskListener {
        MizeResponse answer;
        final boolean[] done = new boolean[1];

        @Override public void onNotificationsRetrieveTaskStarted() { }
        @Override public void onNotificationsRetrieveTaskProgress(int downloaded) { }
        @Override public void onNotificationsRetrieveTaskCompleted(MizeResponse mizeResponse) { answer = mizeResponse; done[0] = true; }
    }

    @Test
    public void theSignedInUsersNotificationsAreListedWithTheColumnsOfTheirDefinition() throws Exception {
        Listener listener = new Listener();
        Bundle bundle = new Bundle();
        // The entity name in the bundle selects which result definition the server uses for the
        // list.
        bundle.putString("entityName", "NotificationWQ");
        new GetNotificationsList().getNotificationsList(activity, bundle, 1, 10, listener);
        waitFor(listener.done, 400);
        assertNotNull(listener.answer);
        assertEquals("SUCCESS", listener.answer.getMeta().getStatus());
        JSONArray items = new JSONArray(new Gson().toJson(listener.answer.getItems()));
        // Item count and the meta's total are both 2, so the whole list arrived in this one
        // response.
        assertEquals(2, items.length());
        assertEquals(2, listener.answer.getMeta().getTotalRecords().intValue());
        // Attribute 3 of the first item is compared as exact JSON text, so both item order and
        // attribute order matter.
        assertEquals("{\"name\":\"message\",\"value\":\"Support request SR-6001 was answered\"}",
                items.getJSONObject(0).getJSONArray("attributes").getJSONObject(3).toString());
    }

    @Test
    public void anEntityWithoutAResultDefinitionShowsTheServersReasonAndListsNothing() throws Exception {
        Listener listener = new Listener();
        Bundle bundle = new Bundle();
        bundle.putString("entityName", "NoSuchList");
        new GetNotificationsList().getNotificationsList(activity, bundle, 1, 10, listener);
        // Only 120 rounds, about 3 seconds, since the listener is expected never to be called.
        waitFor(listener.done, 120);
        // No completion callback: the failure shows up as a dialog instead of reaching the
        // listener.
        assertFalse(listener.done[0]);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
