/*
 * Covers the call lifecycle on a connected Rtcc: placing, receiving, accepting, denying and
 * hanging up calls, and the end reason each path records. Calls start through rtcc.call() or from
 * ShadowJni.Remote acting as the peer, and are read back through rtcc.call().get(), which holds
 * the current call until it ends and returns null afterwards. The tests also fix the guards: one
 * call at a time, targets checked before any call object exists, disconnect refused during a call,
 * and teardown after network loss.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.call.StatusEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    @Test
    public void placesAndHangsUpACall() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        rtcc.call().create("ann01");
        settle();

        // The call to the own uid reaches ACTIVE after settle() with no accept step, and key()
        // holds the uid dialled.
        Call call = rtcc.call().get();
        assertEquals(Call.Status.ACTIVE, call.status());
        assertEquals(Call.Type.CALL_OUTBOUND, call.type());
        assertEquals("ann01", call.key());

        call.hangup();
        settle();
        assertEquals(Call.Status.ENDED, call.status());
        assertEquals(Call.EndReason.LOCAL, call.endReason());
        // Once ended, the call is no longer current, while the ended object keeps its status and
        // end reason.
        assertNull(rtcc.call().get());
        assertEquals(Call.Status.ENDED, events.last(StatusEvent.class).status());
    }

    @Test
    public void acceptsAnIncomingCall() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        ShadowJni.Remote.calls("bob01");
        settle();

        Call call = rtcc.call().get();
        assertEquals(Call.Type.CALL_INBOUND, call.type());
        assertEquals(Call.Status.RINGING, call.status());
        // For an inbound call from the shadow, the participant's display name is its uid.
        assertEquals("bob01", call.participant().displayName());

        call.accept();
        settle();
        assertEquals(Call.Status.ACTIVE, call.status());
        assertEquals(Call.Status.ACTIVE, events.last(StatusEvent.class).status());
        // Accepting starts both video sending and audio.
        assertTrue(call.video().isSending());
        assertTrue(call.audio().isStarted());
    }

    @Test
    public void endReasonTellsWhoEnded() {
        connect(rtcc, "ann01", "Ann");
        ShadowJni.Remote.calls("bob01");
        settle();
        Call denied = rtcc.call().get();
        denied.deny();
        settle();
        // Denying a ringing call counts as ending it locally.
        assertEquals(Call.EndReason.LOCAL, denied.endReason());

        Call call = activeCall(rtcc, "ann01");
        ShadowJni.Remote.hangsUp();
        settle();
        assertEquals(Call.Status.ENDED, call.status());
        assertEquals(Call.EndReason.REMOTE, call.endReason());
        // A remote hangup records REMOTE; the duration is only checked to be non-negative.
        assertTrue(call.activeDuration() >= 0);
    }

    @Test
    public void hangupBeforeTheCallIsCreatedStopsItOnCreation() {
        connect(rtcc, "ann01", "Ann");
        rtcc.call().create("ann01");
        // Without settle() the call exists but has no id yet, so the hangup takes effect once
        // creation completes, leaving an activeDuration of 0.
        Call call = rtcc.call().get();
        assertEquals(Call.UNDEFINED_ID, call.id());

        call.hangup();
        settle();
        assertEquals(Call.Status.ENDED, call.status());
        assertEquals(Call.EndReason.LOCAL, call.endReason());
        assertEquals(0, call.activeDuration());
    }

    @Test
    public void onlyOneCallAndOnlyValidTargets() {
        connect(rtcc, "ann01", "Ann");
        // "a b" is rejected before any call object is made, so get() is null even without
        // settle().
        rtcc.call().create("a b");
        assertNull(rtcc.call().get());
        // an external user may only call its own parent uid
        rtcc.call().create("bob01");
        assertNull(rtcc.call().get());

        Call call = activeCall(rtcc, "ann01");
        rtcc.call().create("ann01");
        settle();
        // A second create while a call is active is ignored and the same object stays current.
        assertSame(call, rtcc.call().get());
        // accepting an active call changes nothing
        call.accept();
        settle();
        assertEquals(Call.Status.ACTIVE, call.status());
        // disconnecting is refused while a call runs
        rtcc.disconnect();
        assertEquals(Rtcc.Status.CONNECTED, rtcc.status());
    }

    @Test
    public void unknownUidTypeLeavesNoCallBehind() {
        // This internal user may call bob01, as the last assertion shows; the call with uidType(2)
        // fails and leaves no current call, and a plain create to the same uid then works.
        rtcc.connect(User.internal("app1", "a1b2c3d4e5f6").displayName("Ann"));
        settle();
        rtcc.call().create("bob01", new Call.Parameters().uidType(2));
        settle();
        assertNull(rtcc.call().get());

        rtcc.call().create("bob01");
        settle();
        assertEquals(Call.Status.ACTIVE, rtcc.call().get().status());
    }

    @Test
    public void lostNetworkEndsTheCallAndDisconnectTearsDown() {
        connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        ShadowJni.Remote.networkLost();
        settle();
        // Network loss sets the Rtcc status and ends the call with DEAD_PARTY before any
        // disconnect.
        assertEquals(Rtcc.Status.NETWORK_LOST, rtcc.status());
        assertEquals(Call.EndReason.DEAD_PARTY, call.endReason());

        rtcc.disconnect();
        settle();
        // Unlike during an active call, disconnect from NETWORK_LOST is accepted and returns to
        // IDLE.
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
        assertEquals(Call.Status.ENDED, call.status());
        assertNull(rtcc.call().get());
    }
}
