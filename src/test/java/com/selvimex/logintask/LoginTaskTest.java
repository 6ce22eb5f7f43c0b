/*
 * Runs the asynchronous LoginTask against the stub server and checks what it returns and stores. A
 * correct login returns SUCCESS with user id "101" and saves a session cookie in USER_PREF. A
 * wrong password returns FAILURE with the message the sign-in screen shows and saves no cookie.
 * The network manager must be initialised from the bundled services.properties before any login,
 * which setUp does for each test on a fresh activity.
 */
package com.selvimex.logintask;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.networkmanager.NetworkFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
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
     * The callback fills one-element arrays, because a lambda can only capture effectively final
     * locals. The loop then waits at most 400 × 25 ms = 10 s, idling the main looper each round so
     * a callback posted there can run. If it times out, the method returns null.
     */
    private MizeResponse signIn(String loginId, String password) throws InterruptedException {
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", loginId);
        data.putString("password", password);
        // Fixed device fields complete the bundle that onDoLogin reads along with the credentials.
        data.putString("deviceUID", "device-1");
        data.putString("deviceOS", "Android");
        data.putString("deviceName", "test");
        new LoginTask(response -> {
            answer[0] = response;
            done[0] = true;
        }).onDoLogin(activity, data);
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void aHeldUserSignsInAndItsSessionCookieIsKept() throws Exception {
        MizeResponse response = signIn("dealer1@example.com", "Dealer#2026");
        // A null here means the callback never came within the 10 s wait.
        assertNotNull(response);
        assertEquals("SUCCESS", response.getMeta().getStatus());
        assertEquals("101", new JSONArray(new Gson().toJson(response.getItems())).getJSONObject(0).getString("id"));
        String cookie = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("app_cookie", "");
        // The cookie is stored as the whole header line, "Cookie: PLAY_SESSION=...", not as the
        // bare value.
        assertTrue(cookie, cookie.startsWith("Cookie: PLAY_SESSION="));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheReasonTheSignInScreenShows() throws Exception {
        MizeResponse response = signIn("dealer1@example.com", "wrong");
        assertEquals("FAILURE", response.getMeta().getStatus());
        // The app messages come back untyped, so each one is converted to JSON and parsed again as
        // an AppMessage to read its short description.
        AppMessage message = new Gson().fromJson(new Gson().toJson(response.getMeta().getAppMessages().get(0)), AppMessage.class);
        assertEquals("Invalid login id or password", message.getShortDesc());
        // No cookie is saved, so the lookup falls back to the "" default.
        assertEquals("", activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("app_cookie", ""));
    }
}
