/*
 * Creates two new inspections in one signed-in session through newInspection, then reopens each
 * from the list. The helper checks that the serial field is empty on arrival, which is what
 * catches a screen keeping the previous serial. It returns the code read from the form title, and
 * its two back steps leave the app on the list, so the next call can press the plus button again.
 */
package com.selvimex.pdi.activity;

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
 * Two new inspections saved one after the other in one session: the second new-inspection screen
 * starts empty (not with the first one's serial), both are kept and listed, and each reopens with
 * its own serial.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondNewInspectionJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");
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
     * Precondition: the forms list is on top, as play's script leaves it; each call returns there
     * afterwards, so calls can follow one another.
     */
    private String newInspection(Start start, String serial) throws Exception {
        start.step("click:fab_plus");
        start.step("wait:3000");
        // On the second call, an empty field shows the screen did not keep the first inspection's
        // serial.
        assertEquals("", text(start, com.selvimex.pdi.R.id.tvSerialNumberValue));
        for (String step : ("type:tvSerialNumberValue=" + serial + ";enter:tvSerialNumberValue;wait:3000;"
                + "select:machineTypeSpinner=Tractor;wait:2000;click:textViewNew;wait:3000").split(";"))
            start.step(step);
        assertTrue(start.top() instanceof InspectionFormActivity);
        String code = text(start, com.selvimex.pdi.R.id.txtTitle).split(" ")[0];
        // The whole matched list is turned to JSON and searched for the serial, so the check
        // passes if any record with this code carries it.
        assertTrue(StubServer.GSON.toJson(server.store.find("inspectionForms", "inspectionCode", code)).contains("\"equipmentSerial\":\"" + serial + "\""));
        for (String step : "back;wait:1000;back;wait:2000".split(";"))
            start.step(step);
        return code;
    }

    @Test
    public void twoNewInspectionsAreSavedInOneSession() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000");
        String first = newInspection(start, "AGT1000001");
        String second = newInspection(start, "T550-00871");
        // Distinct codes show the second save made a new inspection rather than overwriting the
        // first.
        assertTrue(!first.equals(second));

        for (String step : ("click:" + first + ";wait:3000;click:inspectInfoTextView;wait:3000").split(";"))   // each listed, reopened
            start.step(step);
        // Each inspection reopens with its own serial, so the info screen is filled from the row
        // tapped, not from the last one created.
        assertEquals("AGT1000001", text(start, com.selvimex.pdi.R.id.tvSerialNumberValue));
        for (String step : ("back;wait:1000;back;wait:2000;click:" + second + ";wait:3000;click:inspectInfoTextView;wait:3000").split(";"))
            start.step(step);
        assertEquals("T550-00871", text(start, com.selvimex.pdi.R.id.tvSerialNumberValue));
    }
}
