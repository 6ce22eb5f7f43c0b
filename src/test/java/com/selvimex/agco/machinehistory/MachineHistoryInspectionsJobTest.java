/*
 * Drives one Start session: sign-in, a serial search from home, an inspection created from the
 * machine-history bar, the same search again, the inspections list and the listed entry.
 * Assertions first slice the transcript that play returns at step markers. They then read views of
 * the top screen directly after extra steps. Around each test the StubServer is started and
 * stopped, and the network property is set to wifi and then cleared.
 */
package com.selvimex.agco.machinehistory;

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
 * Machine history's Inspections (All Branches) counts the inspections kept for the machine's serial (none, then the one
 * saved from its bar), lists them (search Related_PDI, MZGlobalSearchActivity) and opens the one listed with its serial.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineHistoryInspectionsJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");   // the device on Wi-Fi: saves go to the server
    }

    @After
    public void stopServer() {
        // Cleared so the wifi setting does not carry into later tests in the same JVM.
        System.clearProperty("network");
        server.stop();
    }

    /**
     * Returns the inspection panel of the last machine-history screen printed before the given
     * step. It cuts the text at that step, goes back to that screen's last entry, then keeps the
     * span from the Inspection icon row up to the panel header. Any missing marker makes substring
     * throw, which fails the test.
     */
    private static String panel(String shown, String before) {
        String history = shown.substring(0, shown.indexOf(before));
        history = history.substring(history.lastIndexOf("== screen: com.selvimex.agco.machinehistory.MachineHistoryViewActivity"));
        return history.substring(history.indexOf("#mh_icon AppCompatTextView: Inspection"), history.indexOf("#mh_header_title AppCompatTextView: Inspections (All Branches)"));
    }

    @Test
    public void aMachinesInspectionsAreCountedListedAndOneOpens() throws Exception {
        Start start = new Start();
        String shown = start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:mh_create_inspection;wait:3000;"
                + "select:machineTypeSpinner=Tractor;wait:2000;click:textViewNew;wait:3000;back;wait:2000;back;wait:2000;click:mh_close_icon;wait:2000;"
                + "type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:Inspections (All Branches);wait:3000;click:text1;wait:3000");
        // none kept for the machine before the save, the one saved after it
        assertTrue(panel(shown, ">> click:mh_create_inspection"), panel(shown, ">> click:mh_create_inspection").contains("#countTv AppCompatTextView: 0"));
        // This cut ends at the click on the inspections row, so it reads the panel after the
        // repeated search, where the saved inspection must be counted.
        assertTrue(panel(shown, ">> click:Inspections (All Branches)"), panel(shown, ">> click:Inspections (All Branches)").contains("#countTv AppCompatTextView: 1"));
        String search = shown.substring(shown.lastIndexOf("== screen: com.selvimex.components.globalsearch.MZGlobalSearchActivity"), shown.indexOf(">> click:text1"));
        assertTrue(search, search.contains("TextView: 1 found") && search.contains("Inspection: INSP-5001") && search.contains("Serial number: TR450-000123"));
        // The listed entry was clicked last, so the top activity is the opened inspection; its
        // title view comes from the pdi module's resources.
        assertEquals("INSP-5001 Draft", ((TextView) start.top().findViewById(com.selvimex.pdi.R.id.txtTitle)).getText().toString());
        // step runs further actions in the same session. The serial is read only after the
        // information section is opened and has had time to load.
        start.step("click:Inspection Information");
        start.step("wait:3000");
        assertEquals("TR450-000123", ((TextView) start.top().findViewById(com.selvimex.pdi.R.id.tvSerialNumberValue)).getText().toString());
    }
}
