/*
 * Exercises the ACD request lifecycle and conference recording on a connected Rtcc, with
 * ShadowJni.Remote acting as the other side. Each test connects as "ann01" through connect(),
 * which returns a Recorder whose last and of lookups check the events raised, and states are
 * asserted after settle(). The ACD tests follow a request from queued to ready, and show that a
 * newer request or cancel() ends the older one and that disconnecting clears it. The recording
 * tests host a meeting point first, because recording is only accepted there and only for its
 * admin.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.event.call.RecordingEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AcdRecordingTest {
    /**
     * A new instance per test, built in setUp, so no request, call or recording carries over
     * between tests.
     */
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    @Test
    public void acdRequestIsQueuedThenReady() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        assertTrue(rtcc.acd().request(4, 17));
        settle();
        // The queued event carries the request object itself: index 0 of length 1 means it is the
        // only one queued, and it stays not ready until an agent takes it.
        AcdModule.Request request = events.last(AcdQueueEvent.class).request();
        assertEquals(0, request.index());
        assertEquals(1, request.length());
        assertFalse(request.isReady());

        ShadowJni.Remote.agentReady("agent07");
        settle();
        AcdModule.Request ready = events.last(AcdReadyEvent.class).request();
        // The ready event returns the same instance, now holding the agent's uid, so a reference
        // kept from the queued event sees the change.
        assertSame(request, ready);
        assertTrue(ready.isReady());
        assertEquals("agent07", ready.uid());
    }

    @Test
    public void acdCancelAndANewRequestCancelThePreviousOne() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        assertTrue(rtcc.acd().request(4, 17));
        settle();
        AcdModule.Request first = rtcc.acd().get();
        // A second request returns true and marks the first one cancelled at once, without
        // settle().
        assertTrue(rtcc.acd().request(4, 18));
        assertTrue(first.isCancelled());
        assertTrue(rtcc.acd().cancel());
        assertTrue(rtcc.acd().get().isCancelled());
        // The agent turns ready only after both requests are cancelled, so no ready event may
        // follow.
        ShadowJni.Remote.agentReady("agent07");
        settle();
        assertTrue("no agent takes a cancelled request", events.of(AcdReadyEvent.class).isEmpty());

        rtcc.disconnect();
        settle();
        // After disconnect there is no current request and new requests are refused.
        assertNull(rtcc.acd().get());
        assertFalse(rtcc.acd().request(4, 17));
    }

    /**
     * Creates a permanent meeting point, hosts it and calls it; the returned call must be active
     * and a conference, which the recording tests depend on.
     */
    private Call hostedConference(Recorder events) {
        MeetingPoint mp = rtcc.meetingPoint().create(MeetingPoint.Config.permanent("Inspection", "Bay 1"));
        settle();
        mp.host();
        settle();
        assertEquals(MeetingPoint.Status.HOSTED, mp.status());
        mp.call();
        settle();
        Call call = rtcc.call().get();
        assertEquals(Call.Status.ACTIVE, call.status());
        assertTrue(call.isConference());
        return call;
    }

    @Test
    public void recordsAConferenceItHosts() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = hostedConference(events);
        assertTrue(call.conference().myself().isAdmin());
        RecordingModule recording = call.conference().recording();

        recording.start("rec://inspection-1");
        settle();
        assertTrue(recording.isRecording());
        assertTrue(events.last(RecordingEvent.class).isRecording());
        // The pause shows both in the module state and in the latest RecordingEvent, which then
        // reports isRecording() false.
        recording.bookmark();
        recording.pause();
        settle();
        assertTrue(recording.isPaused());
        assertFalse(events.last(RecordingEvent.class).isRecording());
        recording.resume();
        settle();
        assertTrue(recording.isRecording());
        recording.stop();
        settle();
        assertTrue(recording.isStopped());
    }

    @Test
    public void recordingRulesFollowStatusAndRole() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call direct = activeCall(rtcc, "ann01");
        // In a direct call myself is no admin, so start is ignored without an exception, yet a
        // null target still throws NullPointerException.
        direct.conference().recording().start("rec://x");
        settle();
        assertFalse("only a conference admin records", direct.conference().recording().isStarted());
        try {
            direct.conference().recording().start(null);
            fail();
        } catch (NullPointerException expected) {
        }
        direct.hangup();
        settle();

        Call call = hostedConference(events);
        RecordingModule recording = call.conference().recording();
        // pause and stop before any start are ignored and raise no RecordingEvent.
        recording.pause();
        recording.stop();
        settle();
        assertTrue(events.of(RecordingEvent.class).isEmpty());
        recording.start("rec://y");
        settle();
        recording.stop();
        settle();
        // A stopped recording stays stopped: starting again after stop does not bring it back.
        recording.start("rec://z");
        settle();
        assertTrue("a stopped recording does not start again", recording.isStopped());
        call.hangup();
        settle();
        // Ending the call resets the module, so isStopped() turns false.
        assertFalse(recording.isStopped());
    }
}
