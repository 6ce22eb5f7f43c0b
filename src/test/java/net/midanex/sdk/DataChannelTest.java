/*
 * Tests the data channel: in-band messages within the active call and out-of-band messages
 * addressed by uid, carrying ids and acknowledgement flags. Outgoing traffic is read back from
 * ShadowJni's inBandSent, outbox and acksSent lists, and incoming traffic is injected through
 * ShadowJni.Remote and checked as events in the Recorder. Bad arguments throw, while a missing
 * call or connection makes a send return false; in these cases nothing reaches the outbox.
 */
package net.midanex.sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.midanex.sdk.event.datachannel.DataChannelAckEvent;
import net.midanex.sdk.event.datachannel.DataChannelInBandEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;

import static net.midanex.sdk.RtccTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataChannelTest {
    private Rtcc rtcc;

    @Before
    public void setUp() {
        rtcc = freshRtcc();
    }

    @Test
    public void sendsAndReceivesInBandAndOutOfBandMessages() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        Call call = activeCall(rtcc, "ann01");

        assertTrue(rtcc.dataChannel().sendInBand("zoom in"));
        // send(payload, id, uid): id 12 travels with the message and comes back in bob01's ack.
        assertTrue(rtcc.dataChannel().send("part 4711 ready", 12, "bob01"));
        ShadowJni.Remote.sendsInBand("pointer".getBytes(StandardCharsets.UTF_8));
        ShadowJni.Remote.sendsOutOfBand("bob01", 3, "ticket 88".getBytes(StandardCharsets.UTF_8));
        settle();

        assertEquals(Arrays.asList("zoom in"), ShadowJni.inBandSent());
        ShadowJni.Message sent = ShadowJni.outbox().get(0);
        assertEquals("bob01", sent.to);
        assertEquals(12, sent.id);
        assertEquals("pointer", new String(events.last(DataChannelInBandEvent.class).payload(), StandardCharsets.UTF_8));
        DataChannelOutOfBandEvent received = events.last(DataChannelOutOfBandEvent.class);
        assertEquals("bob01", received.uid());
        assertEquals("ticket 88", new String(received.payload(), StandardCharsets.UTF_8));

        // ack(1) on a received message answers its sender with that message's own id, 3, as
        // acksSent shows.
        assertTrue(received.ack(1));
        // The remote acknowledges message 12 with flag 2, which the DataChannelAckEvent reports.
        ShadowJni.Remote.acks("bob01", 12, 2);
        settle();
        ShadowJni.Message ack = ShadowJni.acksSent().get(0);
        assertEquals("bob01", ack.to);
        assertEquals(3, ack.id);
        DataChannelAckEvent ackEvent = events.last(DataChannelAckEvent.class);
        assertEquals(12, ackEvent.id());
        assertEquals(2, ackEvent.flag());
        call.hangup();
        settle();
    }

    @Test
    public void badArgumentsThrow() {
        connect(rtcc, "ann01", "Ann");
        // MAX_SIZE_DATA_CHANNEL + 1 single-byte characters exceed the limit by one byte.
        char[] big = new char[DataChannelModule.MAX_SIZE_DATA_CHANNEL + 1];
        Arrays.fill(big, 'x');
        try {
            rtcc.dataChannel().send(new String(big), 1, "bob01");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // 600 characters of 3 bytes each: over the limit in bytes
            char[] wide = new char[600];
            Arrays.fill(wide, '\u20ac');
            rtcc.dataChannel().sendInBand(new String(wide));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A payload of another type, here an int, is rejected with IllegalArgumentException.
            rtcc.dataChannel().send(42, 1, "bob01");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A null recipient throws NullPointerException rather than IllegalArgumentException.
            rtcc.dataChannel().send("hi", 1, (String) null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // When every recipient is invalid the send throws; in the last test invalid uids among
            // valid ones are only skipped.
            rtcc.dataChannel().send("hi", 1, "x y", "?");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An ack flag of 256 is rejected, while flags 1 and 2 pass in the first test.
            rtcc.dataChannel().ack("bob01", 1, 256);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(ShadowJni.outbox().isEmpty());
    }

    @Test
    public void inBandNeedsAnActiveCallAndOutOfBandARegisteredUser() {
        connect(rtcc, "ann01", "Ann");
        assertFalse(rtcc.dataChannel().sendInBand("no call"));
        ShadowJni.Remote.calls("bob01");
        settle();
        // RINGING counts as not active, so in-band sending needs an accepted call.
        assertFalse("a ringing call is not active", rtcc.dataChannel().sendInBand("ringing"));
        rtcc.call().get().deny();
        settle();
        rtcc.disconnect();
        settle();
        // After disconnect an out-of-band send returns false instead of throwing.
        assertFalse(rtcc.dataChannel().send("late", 1, "bob01"));
        assertTrue(ShadowJni.inBandSent().isEmpty());
        assertTrue(ShadowJni.outbox().isEmpty());
    }

    @Test
    public void aMessageToSeveralUsersSkipsInvalidAndRepeatedOnes() {
        Recorder events = connect(rtcc, "ann01", "Ann");
        // "b@d uid" is invalid and dropped, the second "bob01" is a repeat, and "ann01" is the
        // sender, so the outbox gets two entries in order: bob01, then cara01.
        assertTrue(rtcc.dataChannel().send("hello", 5, "bob01", "b@d uid", "cara01", "bob01", "ann01"));
        settle();
        assertEquals(2, ShadowJni.outbox().size());
        assertEquals("bob01", ShadowJni.outbox().get(0).to);
        assertEquals("cara01", ShadowJni.outbox().get(1).to);
        // a message to oneself comes back
        assertEquals("ann01", events.last(DataChannelOutOfBandEvent.class).uid());
    }
}
