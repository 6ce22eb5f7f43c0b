package com.lanmezo.universal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.agent.UniversalAgentCallPendingActivity;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    /**
     * An agent registers with the link of a temporary token, gets its usecases and its code; a
     * guest is ready on the code (push), the agent accepts on the incoming call screen and calls
     * the guest: the call screen shows, as host.
     */
    @Test
    public void agentRegistersReceivesAGuestReadyAndAcceptsTheCall() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        Universal.start("http://127.0.0.1:8089/register/TTJANE1");
        assertTrue("registered", sdk.settleUntil(8000, () -> Universal.agent().get() != null));
        Agent agent = Universal.agent().get();
        assertEquals("agent.jane", agent.login());
        assertEquals("Jane Field", agent.name());
        assertEquals("246810", Universal.agent().code().value());

        FcmTest.deliver(new Intent().putExtra("guest-ready",
                "{\"pincode\":\"246810\",\"usecase\":7,\"guest-uid\":\"guest.lea\",\"rtcc-token\":\"a1b2c3d4e5f6\"}"));
        sdk.settle(300);
        NotificationManager manager = (NotificationManager) UniversalTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ringing = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("universal_ringtone".equals(n.getChannelId())) ringing = n;
        }
        assertNotNull("incoming call notification", ringing);

        Intent answer = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        UniversalAgentCallPendingActivity pending = Robolectric.buildActivity(UniversalAgentCallPendingActivity.class, answer).setup().get();
        UniversalTestSupport.view(pending, "universal_agent_call_pending_accept").performClick();
        assertTrue("call screen", sdk.settleUntil(8000, () -> sdk.shown(CallActivity.class) != null));
        assertEquals(Session.Role.HOST, Session.get().config.role());
        Call call = Rtcc.instance().call().get();
        assertNotNull(call);
        assertTrue(pending.isFinishing());
    }

    /**
     * A link with a temporary token the server does not know (or already used) registers
     * nobody.
     */
    @Test
    public void unknownTemporaryTokenRegistersNobody() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        Universal.start("http://127.0.0.1:8089/register/TTNOBODY");
        sdk.settle(2000);
        assertNull(Universal.agent().get());
    }

    /** A usecase whose "multiparty" comes as a plain boolean still reads whole. */
    @Test
    public void usecaseWithBooleanMultipartyReads() throws Exception {
        Usecase usecase = Apis.moshi().adapter(Usecase.class)
                .fromJson("{\"id\":\"9\",\"attributes\":{\"multiparty\":false,\"name\":\"Field support\"}}");
        assertEquals("Field support", usecase.name());
    }

    /** A guest whose settings carry "allowUsbCamera", a field not read from JSON, still reads. */
    @Test
    public void usecaseWithGuestUsbCameraKeyReads() throws Exception {
        Usecase usecase = Apis.moshi().adapter(Usecase.class)
                .fromJson("{\"id\":\"9\",\"attributes\":{\"name\":\"Field support\",\"guest\":{\"camera\":true,\"allowUsbCamera\":true}}}");
        assertTrue(usecase.guest().camera);
        assertTrue(usecase.isUsbCameraAllowed(new Config()));
    }
}
