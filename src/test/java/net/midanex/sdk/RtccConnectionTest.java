/*
 * Tests connecting and disconnecting an `Rtcc`, together with the checks made before connecting.
 * It covers one session at a time, display name changes, going to the background during a call,
 * and the reconnection retry budget. Each test starts from `freshRtcc`. `connect` leaves the user
 * registered and returns a `Recorder`, whose events and statuses the tests read after `settle`.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.presence.RegistrationEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RtccConnectionTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    @Test
    public void connectsAuthenticatesAndDisconnects() {
        Recorder events = connect(rtcc, "ann01", "Ann");

        // The cast holds because `connect` creates the user with `User.external`.
        User.External user = (User.External) rtcc.user();
        assertEquals(User.Status.REGISTERED, user.status());
        assertEquals("ann01", user.uid());
        assertNotNull(user.sid());
        assertEquals(User.Status.REGISTERED, events.last(RegistrationEvent.class).status());

        rtcc.disconnect();
        settle();
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
        assertNull(rtcc.user());
        // A requested disconnect is also reported as `Rtcc.Error.DISCONNECTED`.
        assertEquals(Rtcc.Error.DISCONNECTED, events.last(Rtcc.Error.class));
    }

    @Test
    public void userInputIsCheckedBeforeConnecting() {
        try {
            // Each malformed input throws before any state changes: an app id with a space and
            // '!', a six-digit id with five digits, and a display name with angle brackets. The
            // checks after the last one show this.
            rtcc.connect(User.external("bad app id!", "ann01"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            rtcc.connect(User.sixDigits("app1", "12345"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            rtcc.connect(User.external("app1", "ann01").displayName("<Ann>"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
        assertNull(rtcc.user());
    }

    @Test
    public void oneSessionAtATime() {
        connect(rtcc, "ann01", "Ann");
        try {
            // A second `connect` while connected throws `IllegalStateException`, and the first
            // user stays in place.
            rtcc.connect(User.external("app1", "bob01"));
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("ann01", ((User.External) rtcc.user()).uid());
    }

    @Test
    public void displayNameChangesReachTheEngineOnlyWhenValid() {
        connect(rtcc, "ann01", "Ann");
        User user = rtcc.user();
        assertEquals("Ann", ShadowJni.displayName());
        user.displayName("Ann B.");
        // An invalid name is ignored without a throw, so the user and `ShadowJni` keep the last
        // valid name.
        user.displayName("bad\"name");
        assertEquals("Ann B.", user.displayName());
        assertEquals("Ann B.", ShadowJni.displayName());
    }

    @Test
    public void backgroundWithACallDropsTheConnectionAndTheCall() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        // With a call active, going to the background ends the call and passes through
        // `NETWORK_LOST` before the status is `CONNECTED` again.
        rtcc.goToBackground();
        settle();
        assertTrue(rtcc.isInBackground());
        assertEquals(Call.Status.ENDED, call.status());
        assertEquals(Rtcc.Status.CONNECTED, rtcc.status());
        assertTrue(events.of(Rtcc.Status.class).contains(Rtcc.Status.NETWORK_LOST));
        rtcc.goToForeground();
        assertFalse(rtcc.isInBackground());
    }

    @Test
    public void backgroundAfterDisconnectingFromBackgroundAndConnectingAgain() {
        connect(rtcc, "ann01", "Ann");
        // Background and disconnect run without a `settle` between them. The reconnect that
        // follows must still end a call when going to the background.
        rtcc.goToBackground();
        rtcc.disconnect();
        settle();
        assertEquals(Rtcc.Status.IDLE, rtcc.status());

        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        rtcc.goToBackground();
        settle();
        assertTrue(rtcc.isInBackground());
        assertEquals(Call.Status.ENDED, call.status());
    }

    @Test
    public void disconnectWhileIdleDoesNothing() {
        rtcc.disconnect();
        settle();
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
    }

    @Test
    public void reconnectionGivesUpAfterTheRetryBudget() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        ShadowJni.Remote.networkLost();
        // After the network is lost, 101 failed retries still leave the status at `NETWORK_LOST`.
        ShadowJni.Remote.retries(101);
        settle();
        assertEquals(Rtcc.Status.NETWORK_LOST, rtcc.status());
        // a successful reconnection restores the full budget
        ShadowJni.Remote.networkBack();
        // `networkBack` resets the count. These 101 retries plus the single one below make 102,
        // which uses up the budget, whereas 101 alone did not.
        ShadowJni.Remote.retries(101);
        settle();
        assertEquals(Rtcc.Status.CONNECTED, rtcc.status());

        ShadowJni.Remote.retries(1);
        settle();
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
        assertEquals(Rtcc.Error.NETWORK_ERROR, events.last(Rtcc.Error.class));
    }
}
