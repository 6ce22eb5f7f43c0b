/*
 * Tests the meeting point lifecycle. A meeting point is created (`CREATING`, then `CREATED`),
 * locked and updated. Join requests from remote users follow the lock. Attendee and host handles
 * are opened on ids the server does not know, and a deleted meeting point cannot be hosted.
 * `created` asserts the status change across one `settle`. Remote joins come from
 * `ShadowJni.Remote.joins`, and `ShadowJni.admitted` and `ShadowJni.waiting` report the lists the
 * accepts and denials produce.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.LockEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;
import net.midanex.sdk.event.meetingpoint.StatusEvent;
import net.midanex.sdk.event.meetingpoint.UpdateEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MeetingPointTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    /**
     * `create` returns at once in `CREATING`. `CREATED` is reached only after `settle` runs the
     * callbacks, and it is also seen as the last meeting point `StatusEvent`.
     */
    private MeetingPoint created(Recorder events, MeetingPoint.Config config) {
        MeetingPoint mp = rtcc.meetingPoint().create(config);
        assertEquals(MeetingPoint.Status.CREATING, mp.status());
        settle();
        assertEquals(MeetingPoint.Status.CREATED, mp.status());
        assertEquals(MeetingPoint.Status.CREATED, events.last(StatusEvent.class).status());
        return mp;
    }

    @Test
    public void createsLocksAndUpdatesAMeetingPoint() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        // A scheduled meeting point with start time 1000 and end time 5000.
        MeetingPoint mp = created(events, MeetingPoint.Config.scheduled("Harvest review", "Shed 2", 1000, 5000));
        assertEquals(30, mp.id().length());
        assertEquals(MeetingPoint.Type.SCHEDULED, mp.type());
        assertEquals(5000, mp.endTime());
        // The attendee URL ends with the 30-character id followed by "/attendee".
        assertTrue(mp.urlOfAttendee().endsWith(mp.id() + "/attendee"));

        mp.lock(MeetingPoint.Lock.LOCKED);
        settle();
        assertEquals(MeetingPoint.Lock.LOCKED, mp.lock());
        assertEquals(MeetingPoint.Lock.LOCKED, events.last(LockEvent.class).lock());

        // An update of the same type replaces title, location and times, and the `UpdateEvent`
        // carries the same `MeetingPoint` instance.
        mp.update(MeetingPoint.Config.scheduled("Harvest review 2", "Shed 3", 2000, 6000));
        settle();
        assertEquals("Harvest review 2", mp.title());
        assertEquals("Shed 3", mp.location());
        assertEquals(2000, mp.startTime());
        assertSame(mp, events.last(UpdateEvent.class).meetingPoint());
    }

    @Test
    public void joinRequestsFollowTheLock() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        MeetingPoint mp = created(events, MeetingPoint.Config.permanent("Support room", "Dealer 7"));

        // The remote join is reported as a `RequestEvent` of type `JOIN` with the joiner's uid.
        // Accepting it puts that uid on the admitted list.
        ShadowJni.Remote.joins(mp.id(), "bob01", "Bob");
        settle();
        RequestEvent join = events.last(RequestEvent.class);
        assertEquals(RequestEvent.Type.JOIN, join.type());
        assertEquals("bob01", join.uid());
        mp.accept("bob01");
        settle();
        assertTrue(ShadowJni.admitted(mp.id()).contains("bob01"));

        mp.lock(MeetingPoint.Lock.LOCKED);
        settle();
        // The request count is taken before the locked join: that join adds exactly one
        // `RequestEvent`, of type `DENY`, and leaves nobody waiting.
        int requests = events.of(RequestEvent.class).size();
        ShadowJni.Remote.joins(mp.id(), "cara01", "Cara");
        settle();
        assertEquals(RequestEvent.Type.DENY, events.last(RequestEvent.class).type());
        assertEquals(requests + 1, events.of(RequestEvent.class).size());
        assertTrue(ShadowJni.waiting(mp.id()).isEmpty());
    }

    @Test
    public void onlyOnePendingCreationAndTheTypeCannotChange() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        // While this creation is pending, a second `create` returns null. Once `settle` finishes
        // it, `pending()` is null.
        MeetingPoint first = rtcc.meetingPoint().create(MeetingPoint.Config.adhoc("A", "B"));
        assertNull("a second creation waits for the first", rtcc.meetingPoint().create(MeetingPoint.Config.adhoc("C", "D")));
        settle();
        assertNull(rtcc.meetingPoint().pending());

        // The update changes the type from ad hoc to permanent, so it is dropped: the title stays
        // "A" and no `UpdateEvent` is posted.
        first.update(MeetingPoint.Config.permanent("A2", "B2"));
        settle();
        assertEquals("A", first.title());
        assertTrue(events.of(UpdateEvent.class).isEmpty());
    }

    @Test
    public void attendeeAndUnknownMeetingPointsAreRefused() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        try {
            // An id of the wrong length is refused with a throw. The unknown id below has 30
            // characters, the same as a real id.
            rtcc.meetingPoint().asAttendee("short");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        String unknown = "abcdefghij0123456789ABCDEFGHIJ";
        MeetingPoint attendee = rtcc.meetingPoint().asAttendee(unknown);
        attendee.lock(MeetingPoint.Lock.LOCKED);
        attendee.update(MeetingPoint.Config.adhoc("x", "y"));
        settle();
        assertTrue("host-only operations do nothing for an attendee", events.of(LockEvent.class).isEmpty());

        // Calling through an unknown attendee id yields a `CONFERENCE_ATTENDEE` call that has
        // already ended, read from the last call `StatusEvent`.
        attendee.call();
        settle();
        Call call = events.last(net.midanex.sdk.event.call.StatusEvent.class).call();
        assertEquals(Call.Status.ENDED, call.status());
        assertEquals(Call.Type.CONFERENCE_ATTENDEE, call.type());

        // A host handle on the same unknown id reports a failed `details` as an `ErrorEvent` bound
        // to that handle, with action `DETAILS`.
        MeetingPoint host = rtcc.meetingPoint().asHost(unknown);
        host.details();
        settle();
        ErrorEvent error = events.last(ErrorEvent.class);
        assertSame(host, error.meetingPoint());
        assertEquals(ErrorEvent.Action.DETAILS, error.action());
    }

    @Test
    public void deletedMeetingPointCanNoLongerBeHosted() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        MeetingPoint mp = created(events, MeetingPoint.Config.adhoc("Quick", "Yard"));
        mp.delete();
        settle();
        assertEquals(MeetingPoint.Status.DELETED, mp.status());
        // `host` after `delete` must not move the status to `HOSTED`.
        mp.host();
        settle();
        assertNotEquals(MeetingPoint.Status.HOSTED, mp.status());
    }
}
