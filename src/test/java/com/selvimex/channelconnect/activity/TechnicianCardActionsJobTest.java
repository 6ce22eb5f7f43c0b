/*
 * Drives the app from its splash screen through a technician's sign-in to the card of service
 * order 5005, and checks the card against the store of the StubServer the app talks to. A new
 * server is started before each test and stopped after it. The tests read its store and may change
 * it before the app loads data. Start.play runs a semicolon-separated script of waits, clicks and
 * typed text and returns the transcript of everything shown. The asserts cut that transcript at
 * "== screen: " markers to see a given screen.
 */
package com.selvimex.channelconnect.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The technician accepts a scheduled job from its card on his dashboard, then travels, clocks in,
 * takes a break, clocks in again and clocks out from it: the card shows each status the server
 * answers, the server keeps each activity, and the job stays on his list.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianCardActionsJobTest {
    /**
     * Assigned before each test. The tests read the server's store for what the app sent, and may
     * change it before play.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Every test binds the same fixed port, so the server must be stopped in @After before the
        // next test starts it again.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aJobIsAcceptedAndWorkedFromItsCard() throws Exception {
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:text_today_jobs;click:All;wait:1000;click:SO # 5005;wait:2000;click:Accept;click:Yes;wait:2000;"
                + "click:Travel;click:Yes;wait:2000;click:Clock In;click:Yes;wait:2000;click:Break;click:Yes;wait:2000;"
                + "click:Clock In;click:Yes;wait:2000;click:Clock Out;click:Yes;wait:2000");
        // lastIndexOf keeps only the final screen dump, so the check sees the card after the last
        // confirmed Clock Out rather than any earlier status.
        String card = shown.substring(shown.lastIndexOf("== screen: "));
        // The trailing newline in the expected text makes the status match whole, so a longer
        // status that starts with Clocked-Out would not pass.
        assertTrue(card, card.contains("#cardActionSOStatus AppCompatTextView: Clocked-Out\n"));
        Map<?, ?> tech = (Map<?, ?>) ((List<?>) server.store.first("serviceOrders", "id", "5005").get("serviceEntityTechs")).get(0);
        assertEquals("Clocked-Out", tech.get("status"));
        List<Object> types = new ArrayList<>();
        // Only the activities of order 5005 are kept, in store order. The expected list therefore
        // also checks the order in which the five confirmed actions reached the server, including
        // both Clock In entries.
        for (Map<String, Object> a : server.store.all("technicianActivities"))
            if ("5005".equals(a.get("entityCode"))) types.add(a.get("type"));
        assertEquals("[Travel, Clock In, Break, Clock In, Clock Out]", types.toString());
        // step runs further actions on the same running app after play has returned, acting on the
        // card that is still open.
        start.step("click:textSOCloseBtn");
        start.step("wait:2000");
        // shown() now includes the extra steps, so the last screen is the one reached after
        // closing the card.
        String list = start.shown().substring(start.shown().lastIndexOf("== screen: "));
        assertTrue(list, list.contains("#textSONubmer AppCompatTextView: SO # 5005"));
    }

    @Test
    public void aJobWithoutProductsOpensItsCard() throws Exception {
        // The store's order is changed before the app signs in, so the app loads 5005 with a first
        // service request whose product list is empty.
        Map<String, Object> request = (Map<String, Object>) ((List<?>) server.store.first("serviceOrders", "id", "5005").get("serviceRequests")).get(0);
        request.put("product", new ArrayList<>());
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:text_today_jobs;click:All;wait:1000;click:SO # 5005;wait:2000");
        // Reaching the card with its Scheduled status shows that the empty product list did not
        // stop the card from opening.
        String card = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(card, card.contains("#cardActionSOStatus AppCompatTextView: Scheduled\n"));
    }
}
