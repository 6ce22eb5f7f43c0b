/*
 * Tests the roster and presence APIs. Values reach the app as `RosterEvent`,
 * `PresenceRequestEvent` and `PresenceUpdateEvent` after `settle`. Argument checks throw even
 * while disconnected. A request drops invalid and repeated uids. Calls made without a registered
 * user return false and leave the roster untouched.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.presence.PresenceRequestEvent;
import net.midanex.sdk.event.presence.PresenceUpdateEvent;
import net.midanex.sdk.event.presence.RosterEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PresenceRosterTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    @Test
    public void rosterAndPresenceValuesArriveThroughEvents() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        // A presence value is set for one uid before it is requested; the other added uid never
        // gets one.
        ShadowJni.Remote.presence("bob01", 3);

        assertTrue(rtcc.roster().add("bob01", "cara01"));
        assertTrue(rtcc.presence().set(7));
        assertTrue(rtcc.presence().requestAll());
        settle();

        RosterEvent roster = events.last(RosterEvent.class);
        // Adding two uids to an empty roster gives a delta of 2 and a size of 2.
        assertEquals(2, roster.delta());
        assertEquals(2, roster.size());
        PresenceRequestEvent values = events.last(PresenceRequestEvent.class);
        assertTrue(values.isRoster());
        assertEquals(3, values.get("bob01", -1));
        // A roster uid with no value set reads as 0, not as the -1 default passed to `get`.
        assertEquals(0, values.get("cara01", -1));

        // A later remote change arrives on its own as a `PresenceUpdateEvent`.
        ShadowJni.Remote.presence("cara01", 1);
        settle();
        PresenceUpdateEvent update = events.last(PresenceUpdateEvent.class);
        assertEquals("cara01", update.uid());
        assertEquals(1, update.value());
    }

    @Test
    public void argumentErrorsThrowBeforeStateIsLookedAt() {
        // not connected: bad input still throws
        try {
            // `set(7)` is accepted above; 256 is refused with a throw.
            rtcc.presence().set(256);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An empty uid list throws `NullPointerException`.
            rtcc.roster().add();
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // Uids containing a space or a '#' are refused.
            rtcc.roster().remove("a b", "#x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // a good request while disconnected only returns false
        assertFalse(rtcc.presence().request("bob01"));
    }

    @Test
    public void invalidAndRepeatedUidsAreDroppedFromARequest() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        ShadowJni.Remote.presence("bob01", 9);

        // The request still succeeds after dropping the malformed uid and the repeat, leaving one
        // entry.
        assertTrue(rtcc.presence().request("bob01", "bad uid", "bob01"));
        settle();

        PresenceRequestEvent values = events.last(PresenceRequestEvent.class);
        assertFalse(values.isRoster());
        assertEquals(1, values.values().size());
        assertEquals(9, values.get("bob01", -1));
    }

    @Test
    public void registeredUserIsRequired() {
        connect(rtcc, "ann01", "Ann");
        rtcc.disconnect();
        settle();
        // After disconnecting, roster and presence calls return false and the roster seen through
        // `ShadowJni` stays empty.
        assertFalse(rtcc.roster().clear());
        assertFalse(rtcc.presence().requestAll());
        assertTrue(ShadowJni.roster().isEmpty());
    }
}
