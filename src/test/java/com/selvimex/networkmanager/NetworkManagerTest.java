/*
 * Exercises the network layer against a local stub server: setUp starts the server, then
 * initialises the network manager from the services.properties asset with a fresh activity, so
 * every ServiceManager request in a test reaches the stub. tearDown stops the server. The tests
 * check the sign-in response's meta block, the session cookie the sign-in leaves in the user
 * preferences, and how later requests fare with that cookie and after sign-off.
 */
package com.selvimex.networkmanager;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The activity supplies both the asset stream and the context that init needs, and it is
        // rebuilt for every test.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        // The null check covers a setUp that failed before the server field was assigned.
        if (server != null) server.stop();
    }

    /**
     * Parses the whole response body and returns its "meta" object; a body that is not JSON or has
     * no meta throws, which fails the test.
     */
    private static JSONObject meta(MZNetworkResponse response) throws Exception {
        return new JSONObject(response.getData()).getJSONObject("meta");
    }

    /**
     * Reads app_cookie from USER_PREF and falls back to an empty string, so a test can tell "never
     * stored" from any stored value.
     */
    private String cookie() {
        return activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("app_cookie", "");
    }

    @Test
    public void aSignedInSessionTravelsAsTheCookieUntilSignOff() throws Exception {
        MZNetworkResponse signIn = ServiceManager.getInstance().getNetworkResponse("/signin", "POST", null,
                "{\"loginId\":\"tech2@example.com\",\"password\":\"Tech#2026\"}");
        assertEquals("SUCCESS", meta(signIn).getString("status"));
        // The cookie is the failure message, so a failed assertion shows what was actually stored.
        assertTrue(cookie(), cookie().startsWith("Cookie: PLAY_SESSION="));

        // Succeeds only while the stored cookie is sent; the first item of the response is the
        // signed-in user, with id 102.
        MZNetworkResponse user = ServiceManager.getInstance().getNetworkResponse("/user/cached", "GET", null, null);
        assertEquals("102", new JSONObject(user.getData()).getJSONArray("items").getJSONObject(0).getString("id"));

        // The sign-off response is ignored; its effect shows in the next call being refused with
        // 403 and SESSION_EXPIRED.
        ServiceManager.getInstance().getNetworkResponse("/signoff", "GET", null, null);
        MZNetworkResponse afterSignOff = ServiceManager.getInstance().getNetworkResponse("/user/cached", "GET", null, null);
        assertEquals("403", afterSignOff.getStatusCode());
        assertEquals("SESSION_EXPIRED", meta(afterSignOff).getJSONArray("appMessages").getJSONObject(0).getString("code"));
    }

    @Test
    public void aRefusedSignInKeepsNoSession() throws Exception {
        // The password differs from the accepted one only in the case of its first letter, so the
        // refusal shows the check is case-sensitive.
        MZNetworkResponse signIn = ServiceManager.getInstance().getNetworkResponse("/signin", "POST", null,
                "{\"loginId\":\"tech2@example.com\",\"password\":\"tech#2026\"}");
        assertEquals("FAILURE", meta(signIn).getString("status"));
        assertEquals("INVALID_CREDENTIALS", meta(signIn).getJSONArray("appMessages").getJSONObject(0).getString("code"));
        assertEquals("", cookie());
    }
}
