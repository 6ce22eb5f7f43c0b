/*
 * Checks what follows the remote side's hangup in an ACD call. The guest is sent to the usecase's
 * survey URL with the session reference, and the case report the stub server stores lists the
 * session's states in order.
 */
package com.lanmezo.universal;

import android.content.Intent;

import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.internal.ui.SurveyActivity;

import net.midanex.sdk.ShadowJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SurveyAndCaseReportTest {

    /**
     * When the agent hangs up, the guest is sent to the usecase's survey (its reference filled
     * in), and the case report the server holds tells the session: fetched, connected, started,
     * consent, ended by the other side.
     */
    @Test
    public void endOfCallOpensTheSurveyAndTheCaseReportTellsTheSession() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        // guestInAcdCall goes through consent, queueing, the agent being ready and its call before
        // the hangup is sent.
        sdk.guestInAcdCall(CallActivity.class);
        ShadowJni.Remote.hangsUp();
        // The survey URL leaves as an intent with no component, which the support collects in
        // external; SurveyActivity must also be among the activities started.
        assertTrue("survey opened", sdk.settleUntil(5000, () -> !sdk.external.isEmpty()));
        assertTrue(sdk.startedNames().contains("SurveyActivity"));
        Intent survey = sdk.external.get(sdk.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        // The reference's spaces arrive percent-encoded as %20 in the query.
        assertEquals("http://127.0.0.1:8089/survey?ref=SR-4711%20tractor%20hydraulics", survey.getData().toString());

        Map<String, Object> report = UniversalTestSupport.server().store.all("lanmezoCaseReports").get(0);
        List<String> states = new ArrayList<>();
        // The states are collected in event order and compared as an exact list, so an extra,
        // missing or reordered event fails; a missing state reads as "null".
        for (Object event : (List<?>) report.get("events")) states.add(String.valueOf(((Map<?, ?>) event).get("state")));
        assertEquals(java.util.Arrays.asList("guest-mobileapp", "consent-accepted", "guest-connected",
                "call-started", "call-terminated"), states);
        List<?> events = (List<?>) report.get("events");
        // The last event must give "remoteHangup" as its reason, since the hangup came from the
        // other side.
        assertEquals("remoteHangup", ((Map<?, ?>) events.get(events.size() - 1)).get("reason"));
    }
}
