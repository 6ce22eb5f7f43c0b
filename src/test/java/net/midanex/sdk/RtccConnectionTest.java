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

        User.External user = (User.External) rtcc.user();
        assertEquals(User.Status.REGISTERED, user.status());
        assertEquals("ann01", user.uid());
        assertNotNull(user.sid());
        assertEquals(User.Status.REGISTERED, events.last(RegistrationEvent.class).status());

        rtcc.disconnect();
        settle();
        assertEquals(Rtcc.Status.IDLE, rtcc.status());
        assertNull(rtcc.user());
        assertEquals(Rtcc.Error.DISCONNECTED, events.last(Rtcc.Error.class));
    }
}
