package com.lanmezo.universal;

import com.lanmezo.universal.guest.AgentHttpAcd;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.ui.UniversalLoadingActivity;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ShadowJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuestSessionTest {

    /**
     * A guest opens a session URL: the reference is fetched, the consent accepted on the loading
     * screen, the ACD queues the guest, an agent takes it and calls: the call screen shows.
     */
    @Test
    public void sessionUrlLeadsThroughConsentAndAcdToTheCallScreen() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        Universal.start("http://127.0.0.1:8089/call/ACD4711");
        assertTrue("session fetched", sdk.settleUntil(5000, () -> Session.get() != null));
        Session session = Session.get();
        assertEquals("7", session.usecase.id());
        assertTrue(sdk.settleUntil(3000, () -> sdk.shown(UniversalLoadingActivity.class) != null));
        // the usecase asks the guest's consent on the loading screen
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", dialog);
        assertEquals("I agree", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // then the guest connects and queues in the ACD; an agent takes the request and calls
        assertTrue("queued", sdk.settleUntil(5000, () -> Universal.scenario().get() != null
                && Universal.scenario().get().step() instanceof com.lanmezo.universal.scenario.steps.AcdRtccCallStep));
        sdk.settle(300);
        ShadowJni.Remote.agentReady("agent.jane");
        sdk.settle(300);
        ShadowJni.Remote.calls("agent.jane");
        assertTrue("call screen", sdk.settleUntil(5000, () -> sdk.shown(CallActivity.class) != null));
        Call call = Rtcc.instance().call().get();
        assertEquals(Call.Status.ACTIVE, call.status());
        assertTrue(Universal.scenario().is(Scenario.Status.ACTIVE));
    }

    /**
     * An agent request the ACD answers with 410 and its request (here the service closed) is
     * reported with that request, as a 2xx answer is, not as an error.
     */
    @Test
    public void agentRequestAnsweredGoneReportsItsRequest() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        UniversalTestSupport.server().route("POST", "/acd/closed", req -> new StubServer.Response(410, "application/json",
                "{\"agent_request\":{\"id\":\"AR-9\",\"status\":\"service_closed\",\"waiting_time\":0}}"));
        Universal.start("http://127.0.0.1:8089/call/ACD4711");
        assertTrue("session fetched", sdk.settleUntil(5000, () -> Session.get() != null));
        final Object[] answer = new Object[1];
        Universal.guest().requestAgent(Session.get(), "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/acd/closed",
                new UniversalGuest.RequestAgentCallback() {
                    @Override
                    public void onRequestAgentSuccess(AgentHttpAcd.Result.Data data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onRequestAgentError() {
                        answer[0] = "error";
                    }
                });
        assertTrue("answered", sdk.settleUntil(5000, () -> answer[0] != null));
        assertTrue("reported as its request, not as an error: " + answer[0], answer[0] instanceof AgentHttpAcd.Result.Data);
        assertEquals("AR-9", ((AgentHttpAcd.Result.Data) answer[0]).id);
        assertEquals("service_closed", ((AgentHttpAcd.Result.Data) answer[0]).status);
    }

    /** A code the server does not know ends the scenario: no session, no call screen. */
    @Test
    public void unknownCodeEndsTheScenarioWithoutACall() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        Universal.start("http://127.0.0.1:8089/call/NOSUCHCODE");
        assertTrue("scenario ended", sdk.settleUntil(5000, () -> Universal.scenario().is(Scenario.Status.ENDED)
                || Universal.scenario().is(Scenario.Status.IDLE)));
        assertEquals(null, Session.get());
        assertEquals(null, sdk.shown(CallActivity.class));
    }
}
