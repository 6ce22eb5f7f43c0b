/*
 * Two flows create an inspection from the Forms list and check its unit of measure, which unit
 * reads from the store. The first saves, backs out to the list, checks the new row by its view ids
 * in the last screen of the transcript, and reopens the information screen to read the unit
 * spinner. The second signs in as a user with no inspection role and checks the dealer code filled
 * in before saving. Both expect INSP-5001 as the code of the first inspection created in the test.
 */
package com.selvimex.pdi.agco;

import android.widget.Spinner;
import android.widget.TextView;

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
 * A new inspection from the plain app's Forms: saved, back to the list (the new row shown), and
 * reopened from the list with its unit of measure; a user with no inspection role (tech2, German)
 * starts one at his dealer location and saves it with its unit.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInspectionBackAndReopenJobTest {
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
    }

    private String text(Start start, int id) {
        return ((TextView) start.top().findViewById(id)).getText().toString();
    }

    /**
     * Takes uom from the first equipment of the stored inspection; a missing list gives a
     * NullPointerException and an empty one an index error, rather than null.
     */
    private String unit(Map<String, Object> inspection) {
        return (String) ((Map<?, ?>) ((List<?>) inspection.get("inspectionEquipments")).get(0)).get("uom");
    }

    @Test
    public void aNewInspectionIsSavedListedAfterBackAndReopenedWithItsUnit() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:fab_plus;wait:3000;type:tvSerialNumberValue=AGT1000002;enter:tvSerialNumberValue;wait:3000;"
                + "select:machineTypeSpinner=Tractor;wait:2000;click:textViewNew;wait:3000");
        assertTrue(start.top() instanceof com.selvimex.pdi.activity.InspectionFormActivity);
        assertEquals("INSP-5001 Draft", text(start, com.selvimex.pdi.R.id.txtTitle));
        // The store keeps the code HRS while the spinner later shows Hours, so stored value and
        // shown label differ.
        assertEquals("HRS", unit(server.store.first("inspectionForms", "inspectionCode", "INSP-5001")));

        // Two back steps lead to ChannelConnectActivity, as the next assertion expects.
        for (String step : "back;wait:3000;back;wait:3000".split(";")) start.step(step);
        assertTrue(start.top() instanceof com.selvimex.channelconnect.activity.ChannelConnectActivity);
        // Only the text after the last screen marker is searched, so the row must be in the list
        // as drawn after going back, not in an earlier rendering.
        String list = start.shown().substring(start.shown().lastIndexOf("== screen"));
        assertTrue(list.contains("#tv_home_itemvalue AppCompatTextView: INSP-5001") && list.contains("#tv_home_serialvalue AppCompatTextView: AGT1000002"));

        for (String step : "click:INSP-5001;wait:3000;click:Inspection Information;wait:3000".split(";")) start.step(step);
        assertTrue(start.top() instanceof com.selvimex.pdi.activity.InspectionAgcoNewActivity);
        assertEquals("AGT1000002", text(start, com.selvimex.pdi.R.id.tvSerialNumberValue));
        // Spinner.getSelectedItem returns the adapter's item, which the assertion expects to be
        // the string Hours.
        assertEquals("Hours", ((Spinner) start.top().findViewById(com.selvimex.pdi.R.id.unitOfMeasureSpinner)).getSelectedItem());
    }

    @Test
    public void aUserWithNoInspectionRoleStartsOneAtHisLocationAndSavesItsUnit() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:1000;click:Forms;wait:3000;click:fab_plus;wait:3000");
        // Filled in before anything is typed, so it comes from the signed-in user's location.
        assertEquals("DLR-SOUTH", text(start, com.selvimex.pdi.R.id.tvDealerCodeValue));

        for (String step : "type:tvSerialNumberValue=C9-00112;enter:tvSerialNumberValue;wait:3000;select:machineTypeSpinner=Combine;wait:2000;click:textViewNew;wait:3000".split(";"))
            start.step(step);
        assertTrue(start.top() instanceof com.selvimex.pdi.activity.InspectionFormActivity);
        assertEquals("HRS", unit(server.store.first("inspectionForms", "inspectionCode", "INSP-5001")));   // the form's unit, Stunden in his language
    }
}
