/*
 * Runs push-token registration and deregistration against a stub server on its default port.
 * Before each test, setUp builds a Robolectric activity, initialises the shared network manager
 * from the services.properties asset, and signs in through LoginTask. Results come back on
 * callbacks, so each step sets a one-element boolean array and waitFor polls it while draining the
 * main looper. The three steps of the test must run in order, because the last deregistration
 * succeeds only for the pair registered in the first.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.logintask.LoginTask;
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

@RunWith(RobolectricTestRunner.class)
public class ServerRegistrationTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        // An array is used because the lambda can only capture an effectively final variable, but
        // it still has to record that the callback ran.
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        // The login callback only sets the flag. If no answer arrives within waitFor's limit,
        // setUp still goes on, and the tests run without a completed sign-in.
        new LoginTask(response -> signedIn[0] = true).onDoLogin(activity, data);
        waitFor(signedIn);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when @Before throws. If StubServer.start failed, server is still
        // null here.
        if (server != null) server.stop();
    }

    /**
     * Polls at most 400 times at 25 ms, which is about 10 seconds, and stops as soon as done[0] is
     * true. Idling the main looper lets the callbacks that the network code posted there run. A
     * timeout is not reported here: answer stays null, and the next getMeta() call throws.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * One class serves both listener interfaces. Only the two completion callbacks keep the
     * response and raise the flag; the started and in-progress events are ignored.
     */
    private static final class Listener implements ServerRegistrationListener, ServerDeRegistrationListener {
        MizeResponse answer;
        final boolean[] done = new boolean[1];

        @Override public void onServerRegistrationStarted() { }
        @Override public void onServerRegistrationInProgress() { }
        @Override public void onServerRegistrationCompleted(MizeResponse mizeResponse) { answer = mizeResponse; done[0] = true; }
        @Override public void onServerDeRegistrationStarted() { }
        @Override public void onServerDeRegistrationInProgress() { }
        @Override public void onServerDeRegistrationCompleted(MizeResponse mizeResponse) { answer = mizeResponse; done[0] = true; }
    }

    @Test
    public void theDeviceIsRegisteredForPushAndOnlyARegisteredOneCanLeave() throws Exception {
        Listener register = new Listener();
        new ServerRegistration(register).registerTokenWithServer(activity, "channel-1", "device-1", "Android");
        waitFor(register.done);
        assertEquals("SUCCESS", register.answer.getMeta().getStatus());

        // This channel and device pair was never registered, so the server answers FAILURE.
        Listener unknown = new Listener();
        new ServerDeRegistration(unknown).deRegisterTokenWithServer(activity, "channel-9", "device-9", "Android");
        waitFor(unknown.done);
        assertEquals("FAILURE", unknown.answer.getMeta().getStatus());

        Listener leave = new Listener();
        // This is the same pair that was registered above, so deregistering it succeeds.
        new ServerDeRegistration(leave).deRegisterTokenWithServer(activity, "channel-1", "device-1", "Android");
        waitFor(leave.done);
        assertEquals("SUCCESS", leave.answer.getMeta().getStatus());
    }
}
