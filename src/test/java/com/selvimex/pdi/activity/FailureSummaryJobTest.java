package com.selvimex.pdi.activity;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The inspections-with-issues tab lists only the inspections with a failed answer; opening one
 * shows its sections and then its failure summary.
 */
@RunWith(RobolectricTestRunner.class)
public class FailureSummaryJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");   // the device on Wi-Fi: no mobile data prompt before a download
    }

    @After
    public void stopServer() {
        System.clearProperty("network");
        server.stop();
        // the app process ends: the inspection lists no longer remember the tab chosen
        com.selvimex.common.InspectionSpecs.MY_PDI = false;
        com.selvimex.common.InspectionSpecs.MY_BRANCH_PDI = false;
        com.selvimex.common.InspectionSpecs.INSPECTION_WITH_ISSUES = false;
        com.selvimex.common.ApplicationContext.formCategory = "PDI";
    }

    @Test
    public void anInspectionWithIssuesOpensWithItsFailedQuestions() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:inspection_tab_textView@3;wait:2000");
        ListView issues = (ListView) start.top().findViewById(com.selvimex.pdi.R.id.myPdiList);
        assertEquals(1, issues.getAdapter().getCount());   // INSP-4001 (brake test failed); INSP-4002 passed

        start.step("click:INSP-4001");
        start.step("wait:3000");
        assertTrue(start.top() instanceof FormFailureSummaryActivity);
        ListView failed = (ListView) start.top().findViewById(com.selvimex.pdi.R.id.lv_pdi_simple_list);
        assertEquals(1, failed.getAdapter().getCount());
        assertEquals("Checks - Brake test: Fail", failed.getAdapter().getItem(0));
        assertEquals("INSP-4001 Draft", ((TextView) start.top().findViewById(com.selvimex.pdi.R.id.txtSectionGroup)).getText().toString());
    }
}
