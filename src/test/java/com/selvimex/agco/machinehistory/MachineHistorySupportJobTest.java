/*
 * Two tests sign in through Start, search a serial from home and use the machine-history bar. One
 * files a support request and checks both the transcript and the StubServer's supportRequests
 * store. The other creates an inspection and checks the inspectionForms store. In both, the newest
 * stored record is taken as the one just made. A StubServer runs for each test, and a static
 * support flag is reset afterward.
 */
package com.selvimex.agco.machinehistory;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.selvimex.support.common.SupportConstants;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Machine history's bottom bar: Create Support opens a new support request for the machine's serial
 * (intent action ACTIVITY_SUPPORT_NEW), which is submitted and stored for that serial; Create Inspection
 * (shown to the inspecting role) a new inspection for that serial, saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineHistorySupportJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        // The flag is a static and outlives the test, so it is put back to false after the support
        // flow has run.
        SupportConstants.IS_IN_NEW_MODE = false;
    }

    @Test
    public void createSupportFromTheBarSavesARequestForTheMachinesSerial() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:mh_create_support;wait:3000;"
                + "click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;click:rightArrowIcon;wait:1000;"
                + "type:complaintDescEditTxt=Hydraulic hose leaks at the loader;menu:support_submit;wait:3000");
        // The text between opening Create Support and Apply must show the new-support screen with
        // the machine's serial already filled in.
        String opened = shown.substring(shown.indexOf(">> click:mh_create_support"), shown.indexOf(">> click:btn_apply"));
        assertTrue(opened, opened.contains("== screen: com.selvimex.support.activity.NewSupportNavigationActivity")
                && opened.contains("#productSerialEditText AppCompatEditText: TR450-000123"));
        // Only the text after the last submit step is searched for the success message.
        assertTrue(shown.substring(shown.lastIndexOf(">> menu:support_submit")).contains("Submitted successfully"));
        List<Map<String, Object>> all = server.store.all("supportRequests");
        // The last record in the store is taken as the request this test submitted; an empty store
        // would throw here.
        Map<String, Object> created = all.get(all.size() - 1);
        assertEquals("Open", created.get("entityStatus"));
        // The serial is matched anywhere in the record's string form, not in one fixed field.
        assertTrue(String.valueOf(created), String.valueOf(created).contains("TR450-000123"));
    }

    @Test
    public void createInspectionFromTheBarSavesAnInspectionForTheMachinesSerial() throws Exception {
        Start start = new Start();
        start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:mh_create_inspection;wait:3000");
        // play returns with the new inspection on top, so its pdi view can be read directly before
        // the remaining steps run.
        assertEquals("TR-450", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tvModelNumberValue)).getText().toString());   // the serial's equipment found
        start.step("select:machineTypeSpinner=Tractor");
        start.step("wait:2000");
        start.step("click:textViewNew");
        start.step("wait:3000");
        List<Map<String, Object>> all = server.store.all("inspectionForms");
        // The record is serialized with StubServer.GSON and matched as JSON text, so the field
        // name and quoting must match exactly.
        assertTrue(StubServer.GSON.toJson(all.get(all.size() - 1)).contains("\"equipmentSerial\":\"TR450-000123\""));
    }
}
