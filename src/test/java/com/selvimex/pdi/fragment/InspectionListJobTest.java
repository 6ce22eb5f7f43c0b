/*
 * Signs in through the splash screen and checks the inspection lists the app builds from the stub
 * server's records. The tests cover the My PDI tab of one dealer's drafts and serial searches that
 * match one row or none. They also cover the variant started with a feature removed through
 * features, including its message and its list hiding on an empty answer. Further tests cover
 * long-press deletion, the search tab after the issues tab, reopening after an empty search
 * definition, and the Downloads tab. The tab flags and form category are static fields, so
 * teardown resets them and each test starts from the same state.
 */
package com.selvimex.pdi.fragment;

import android.view.View;
import android.widget.ListView;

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
 * The plain home's Forms tile lists the inspections the server keeps: the dealer's own drafts
 * (My PDI), a search by serial, and a search nothing matches; its Downloads tab lists those kept
 * on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionListJobTest {
    /**
     * Stub server for the test; routes may be replaced mid-test to change one endpoint's answer.
     */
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
        // Every tab flag is reset, not just the one a test chose, since tests pick different tabs.
        com.selvimex.common.InspectionSpecs.MY_BRANCH_PDI = false;
        com.selvimex.common.InspectionSpecs.INSPECTION_WITH_ISSUES = false;
        com.selvimex.common.ApplicationContext.formCategory = "PDI";
    }

    /**
     * Counts the rows of myPdiList on the top activity. A hidden list and one with no adapter yet
     * both count as 0, so a search that hides the list reads the same as one that empties it.
     */
    private int rows(Start start) {
        ListView list = (ListView) start.top().findViewById(com.selvimex.pdi.R.id.myPdiList);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getCount() : 0;
    }

    @Test
    public void theDealersDraftsAndASerialSearchAreListedFromTheServer() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:myPdiTab;wait:2000");
        assertEquals(2, rows(start));   // INSP-4001 and INSP-4002: drafts of DLR-NORTH made by dealer1 (INSP-4003 is another dealer's)
        // findViewById returns the first matching view, so these texts are read from the first row
        // shown.
        assertEquals("04/02/2026 08:00:00", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tv_home_modifieddatevalue)).getText().toString());
        assertEquals("Pre-delivery inspection", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tv_home_formtypevalue)).getText().toString());   // PDI named by the InspectionType catalog

        // Steps are sent one at a time on the same Start, so the list stays open between the two
        // searches.
        start.step("type:et_searchview=AGT1000001");
        start.step("enter:et_searchview");
        start.step("wait:2000");
        // The serial search narrows the two drafts to the one with that serial.
        assertEquals(1, rows(start));
        assertEquals("INSP-4001", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tv_home_itemvalue)).getText().toString());
        assertEquals("MF 5711", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tv_home_modelvalue)).getText().toString());

        start.step("type:et_searchview=ZZZ-404");
        start.step("enter:et_searchview");
        start.step("wait:2000");
        // A search nothing matches leaves zero visible rows and the no-results text shown.
        assertEquals(0, rows(start));
        assertTrue(start.top().findViewById(com.selvimex.pdi.R.id.noResultsFoundTxt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNonAgcoListSaysWhenASearchFindsNoInspection() throws Exception {
        // This variant's list uses lv_pdi rather than myPdiList, and it reports an empty search
        // with a message.
        Start start = new Start().features("-FEATURE_AGCO_CLIENT");
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;type:et_searchview=AGC2000001;enter:et_searchview;wait:3000;"
                + "type:et_searchview=HV220-000777;enter:et_searchview;wait:3000");
        // Only the transcript after the last enter is searched, so the message is tied to the
        // second search and not to the first.
        assertTrue(shown.substring(shown.lastIndexOf(">> enter:et_searchview")).contains("#message AppCompatTextView: No inspections found"));
    }

    @Test
    public void theNonAgcoListDropsTheLastRowsWhenASearchComesBackEmpty() throws Exception {
        Start start = new Start().features("-FEATURE_AGCO_CLIENT");
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;type:et_searchview=AGC2000001;enter:et_searchview;wait:3000");
        View list = start.top().findViewById(com.selvimex.pdi.R.id.lv_pdi);
        assertEquals(View.VISIBLE, list.getVisibility());
        // a server that answers a search nothing meets with SUCCESS and no rows
        server.route("POST", "/generic/searchResults", req -> StubServer.Response.json("{\"meta\":{\"status\":\"SUCCESS\",\"appMessages\":[],\"totalRecords\":0},\"items\":[]}"));
        start.step("type:et_searchview=ZZZ-404");
        start.step("enter:et_searchview");
        start.step("wait:3000");
        // An empty SUCCESS answer hides the list rather than leaving the previous rows on it.
        assertEquals(View.GONE, start.top().findViewById(com.selvimex.pdi.R.id.lv_pdi).getVisibility());
    }

    @Test
    public void aDraftIsDeletedFromMyPdiByLongPress() throws Exception {
        Start start = new Start();
        // The long click selects INSP-4002, Delete asks for confirmation and Yes confirms it.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:myPdiTab;wait:2000;longclick:INSP-4002;click:Delete;click:Yes;wait:3000");
        // The question is looked for only after the Delete click in the transcript.
        assertTrue(shown.substring(shown.indexOf(">> click:Delete")).contains("Do you want to delete the selected forms?"));
        // The server's record stays in the store with its status set to Deleted, which is why it
        // can still be looked up by its code.
        assertEquals("Deleted", server.store.first("inspectionForms", "inspectionCode", "INSP-4002").get("inspectionStatus"));
        assertEquals(1, rows(start));   // INSP-4001 is left
    }

    @Test
    public void theSearchTabSearchesAllInspectionsAgainAfterTheIssuesTab() throws Exception {
        Start start = new Start();
        // The @3 and @1 suffixes pick which of the inspection_tab_textView views is clicked: first
        // the issues tab, then the search tab.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Inspections;wait:3000;click:inspection_tab_textView@3;wait:3000;click:inspection_tab_textView@1;wait:3000;"
                + "type:et_searchview=AGC2000001;enter:et_searchview;wait:3000");
        assertEquals(1, rows(start));   // INSP-4002 has no failures: the issues tab's filter is gone
        assertEquals("INSP-4002", ((android.widget.TextView) start.top().findViewById(com.selvimex.pdi.R.id.tv_home_itemvalue)).getText().toString());
    }

    @Test
    public void theFormsListOpensAgainAfterAnEmptySearchDefinition() throws Exception {
        // the list's search definition comes back SUCCESS with no item: opening the list again reads that stored answer
        server.route("GET", "/generic/entitySearch", req -> StubServer.Response.json("{\"meta\":{\"status\":\"SUCCESS\",\"appMessages\":[]},\"items\":[]}"));
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;back;wait:1000;click:PDI;wait:3000");
        assertEquals(0, rows(start));
    }

    @Test
    public void aDownloadedInspectionWithoutEquipmentIsListedInDownloads() throws Exception {
        // Record 4002's equipment list is emptied before sign-in, so the app downloads an
        // inspection with no equipment.
        server.store.first("inspectionForms", "id", 4002).put("inspectionEquipments", new java.util.ArrayList<Object>());
        Start start = new Start().features("-FEATURE_AGCO_CLIENT");
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:img_Status;wait:3000;click:Downloads;wait:3000");
        // Only the transcript from the last Downloads click is read, so the row texts come from
        // the Downloads tab.
        String downloads = shown.substring(shown.lastIndexOf(">> click:Downloads"));
        assertTrue(downloads.contains("#tv_home_itemvalue AppCompatTextView: INSP-4002")
                && downloads.contains("#tv_home_status AppCompatTextView: Draft"));
    }
}
