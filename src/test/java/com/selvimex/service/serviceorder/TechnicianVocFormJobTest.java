/*
 * Drives the app through one scripted session against a StubServer that is started on its default
 * port before the test and stopped after it. The session signs in as a technician, opens order
 * SO-5004 and submits the attendance form without one required answer, which must produce a
 * message naming that question. It then types the answer and submits again. Finally it reads the
 * server's feedback_forms and technicianActivities collections to confirm that one form and one
 * clock-in for the order were stored.
 */
package com.selvimex.service.serviceorder;

import android.widget.TextView;

import com.selvimex.service.serviceorder.activity.ServiceOrderViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The technician opens a job of his home dashboard, then the order's details, and fills the
 * attendance report (VOC form) from the options menu, once leaving a required answer out.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianVocFormJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAttendanceReportOfAJobIsAnsweredAndStored() throws Exception {
        Start start = new Start();
        // Signs in, opens SO-5004 from today's jobs, answers Yes in the form opened from the
        // options menu and submits at once, leaving the Work done answer empty.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:text_today_jobs;click:All;wait:1000;click:SO # SO-5004;wait:2000;click:textActionDetails;wait:3000;"
                + "menu:Attendance report;wait:1000;click:Yes;click:voc_form_submit");
        assertEquals("Please answer: Work done", ((TextView) start.top().findViewById(com.selvimex.androidutils.R.id.voc_form_message)).getText().toString());
        // Later steps run on the same Start, so the form refused by play is still the top activity
        // here; the answer goes into the field at index 1.
        start.step("type:voc_form_answer@1=Replaced starter relay");
        start.step("click:voc_form_submit");
        start.step("wait:1000");

        // A single stored form shows that the refused first submit stored nothing.
        List<Map<String, Object>> forms = server.store.all("feedback_forms");
        assertEquals(1, forms.size());
        assertEquals("5004", forms.get(0).get("entityId"));
        assertEquals("Attendance Report", forms.get(0).get("type"));
        // formInstance is turned back into JSON so the answers can be matched as text, whatever
        // nested maps the store holds.
        String answers = StubServer.GSON.toJson(forms.get(0).get("formInstance"));
        assertTrue(answers.contains("\"value\":\"Yes\"") && answers.contains("\"value\":\"Replaced starter relay\""));
        // Only clock-ins whose entityCode is SO-5004 are counted, so activities of other orders
        // cannot change the expected total of one.
        int clockIns = 0;
        for (Map<String, Object> a : server.store.all("technicianActivities"))
            if ("Clock in".equals(a.get("type")) && "SO-5004".equals(a.get("entityCode"))) clockIns++;
        assertEquals(1, clockIns);   // posted once the form is submitted
        // Once the form is accepted, the top screen is the order view again.
        assertTrue(start.top() instanceof ServiceOrderViewActivity);
    }
}
