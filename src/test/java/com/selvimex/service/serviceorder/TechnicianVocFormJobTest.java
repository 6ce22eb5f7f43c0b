package com.selvimex.service.serviceorder;

import android.app.Activity;
import android.content.Intent;

import com.selvimex.CommonUtilities;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.activity.ServiceOrderViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The technician on a service order: clocks in from the floating status menu, then fills the
 * attendance report (VOC form) from the options menu, once leaving a required answer out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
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
    public void clockInThenTheAttendanceReportIsAnsweredAndStored() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000");
        // the order as SBNavUtils opens it (the stored order, the stored layout and styles, the asset template)
        Activity home = start.top();
        String order = StubServer.GSON.toJson(server.store.first("serviceOrders", "id", "5003"));
        Intent intent = new Intent(home, ServiceOrderViewActivity.class).putExtra("DOMAIN_OBJECT", order)
                .putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(home, "SERVICE_ORDER_META_JSON"))
                .putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(home, "SERVICE_ORDER_COMP_STYLE"))
                .putExtra("IS_NEW", false).putExtra("IS_FROM_CALENDER", false).putExtra("STATUS_CODE", "Allocated")
                .putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(home, "service_order_domain.json"));
        home.startActivity(intent);
        start.step("wait:1000");
        start.step("click:fab");   // opens the floating status menu
        start.step("click:txtFabClockIn");
        start.step("wait:1000");
        assertEquals("Clocked-In", ((android.widget.TextView) start.top().findViewById(R.id.techStatusTxt)).getText().toString());

        start.step("menu:Attendance report");   // shown to a technician
        start.step("wait:1000");
        start.step("click:Yes");
        start.step("click:voc_form_submit");
        assertEquals("Please answer: Work done", ((android.widget.TextView) start.top().findViewById(com.selvimex.androidutils.R.id.voc_form_message)).getText().toString());
        start.step("type:voc_form_answer@1=Replaced starter relay");
        start.step("click:voc_form_submit");
        start.step("wait:1000");

        List<Map<String, Object>> forms = server.store.all("feedback_forms");
        assertEquals(1, forms.size());
        assertEquals("5003", forms.get(0).get("entityId"));
        assertEquals("Attendance Report", forms.get(0).get("type"));
        String answers = StubServer.GSON.toJson(forms.get(0).get("formInstance"));
        assertTrue(answers.contains("\"value\":\"Yes\"") && answers.contains("\"value\":\"Replaced starter relay\""));
        int clockIns = 0;
        for (Map<String, Object> a : server.store.all("technicianActivities"))
            if ("Clock in".equals(a.get("type")) && "SO-5003".equals(a.get("entityCode"))) clockIns++;
        assertEquals(2, clockIns);   // the floating menu's, then the one posted once the form is submitted
        assertTrue(start.top() instanceof ServiceOrderViewActivity);
    }
}
