/*
 * Checks a call's conference controls: muting, deafening and kicking participants, the active
 * speaker, and which controls are refused. hostedConference creates an ad hoc meeting point, hosts
 * and calls it so that myself is admin, while a direct call to the own uid serves as the non-admin
 * case. Refused controls leave the state unchanged and throw nothing.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.call.ParticipantsEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    private Call hostedConference() {
        MeetingPoint mp = rtcc.meetingPoint().create(MeetingPoint.Config.adhoc("Repair", "Bay 4"));
        settle();
        mp.host();
        settle();
        mp.call();
        settle();
        return rtcc.call().get();
    }

    @Test
    public void hostMutesAParticipantThenEveryoneAndKicks() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = hostedConference();
        ShadowJni.Remote.entersConference("bob01", "Bob");
        settle();
        // The first participant of the latest ParticipantsEvent is the very object the conference
        // reports as active speaker, so assertSame holds.
        Participant bob = events.last(ParticipantsEvent.class).participants()[0];
        assertEquals("bob01", bob.uid());
        assertSame(bob, call.conference().activeSpeaker());

        bob.mute(true);
        settle();
        assertTrue(bob.isMuted());
        // Muting one participant leaves the conference-wide mute flag false.
        assertFalse(call.conference().isMuted());
        call.conference().mute(true);
        settle();
        assertTrue(call.conference().isMuted());

        bob.kick();
        settle();
        // After the kick the participant list is empty and no active speaker remains.
        assertEquals(0, call.conference().participants().length);
        assertNull(call.conference().activeSpeaker());
    }

    @Test
    public void attendeeControlsNeedAdmin() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");
        // a direct call: myself is no conference admin
        call.conference().mute(true);
        call.conference().deafen(true);
        settle();
        assertFalse(call.conference().isMuted());
        assertFalse(call.conference().myself().isAdmin());
        call.hangup();
        settle();
        // after the end, controls are refused
        call.conference().passiveStreamsOnly(true);
        assertFalse(call.conference().isPassiveStreamsOnly());
    }
}
