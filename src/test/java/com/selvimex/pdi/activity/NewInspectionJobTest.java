/*
 * Creates an inspection from the forms list's plus button and checks each stage both on screen and
 * in the StubServer store. The first press of textViewNew comes with nothing filled in, so the
 * mandatory-fields message is expected before OK dismisses it. The serial look-up then fills the
 * model and location, and the new record is found in the store by the code at the start of the
 * form's title. Submit is pressed twice: first it is refused with a dialog naming the unanswered
 * questions, then, once they are answered, the stored status and failure count are checked.
 */
package com.selvimex.pdi.activity;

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
 * A new inspection from the list's +: the product looked up by its serial, the form of its
 * machine type drawn, a submit refused while questions are unanswered, then answered and
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInspectionJobTest {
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

    /**
     * Reads the message view of the latest dialog Robolectric recorded, so it gives whichever
     * dialog opened last.
     */
    private static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((TextView) dialog.getWindow().getDecorView().findViewById(android.R.id.message)).getText().toString();
    }

    private String text(Start start, int id) {
        return ((TextView) start.top().findViewById(id)).getText().toString();
    }

    @Test
    public void anInspectionIsMadeForTheSerialsProductAnsweredAndSubmitted() throws Exception {
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:fab_plus;wait:3000;click:textViewNew;wait:1000");
        // The play transcript includes every screen drawn during the run, so these hold if the
        // text appeared at any point in it.
        assertTrue(shown.contains("Please fill in all mandatory fields"));
        assertTrue(shown.contains("#tvInspectionType AppCompatTextView: Form Type:*") && shown.contains("#tvSerialNumber AppCompatTextView: Product Serial:"));   // the forms labels
        start.step("click:OK");

        start.step("type:tvSerialNumberValue=AGC2000001");
        // Pressing enter on the serial field starts the look-up; the wait lets its answer fill the
        // model and location fields checked next.
        start.step("enter:tvSerialNumberValue");
        start.step("wait:3000");
        assertEquals("IDEAL 8", text(start, com.selvimex.pdi.R.id.tvModelNumberValue));
        assertEquals("Breganze", text(start, com.selvimex.pdi.R.id.tvManufacturingLocationValue));   // BRE named by the ManufactLocation catalog
        start.step("select:machineTypeSpinner=Combine");
        start.step("wait:2000");
        start.step("click:textViewNew");
        start.step("wait:3000");
        assertTrue(start.top() instanceof InspectionFormActivity);
        // The title reads code then status (as "INSP-4001 Draft"), so its first space-separated
        // word is the inspection code; exactly one match shows the record was stored once.
        List<Map<String, Object>> kept = server.store.find("inspectionForms", "inspectionCode", text(start, com.selvimex.pdi.R.id.txtTitle).split(" ")[0]);
        assertEquals(1, kept.size());
        String inspection = StubServer.GSON.toJson(kept.get(0));
        assertTrue(inspection.contains("\"equipmentSerial\":\"AGC2000001\"") && inspection.contains("\"formCode\":\"PDI-COMBINE\"")
                && inspection.contains("\"extn03Value\":\"BRE\""));

        start.step("click:submitButton");
        start.step("wait:2000");
        // Both the count and the two question labels must match this exact text, so renaming
        // either question in the stored form changes this assertion.
        assertEquals("2 question(s) of the form are not answered: Knives sharp and tight, Auger test", dialogMessage());
        // Answers the two open questions: Knives under the Header group through a Switch, then the
        // next question through the right arrow, answered Fail and saved; the confirmation is
        // dismissed before going back and submitting again.
        for (String step : ("click:OK;click:Header;wait:500;click:Knives;wait:2000;click:Switch@1;click:imgRightArrow;wait:500;"
                + "click:Fail;menu:saveItem;wait:2000;click:Ok;back;wait:1000;click:submitButton;wait:3000").split(";"))
            start.step(step);

        // Looked up again by id after the second submit, so the values read are the ones stored by
        // it.
        Map<String, Object> submitted = server.store.find("inspectionForms", "id", kept.get(0).get("id")).get(0);
        assertEquals("Pending", submitted.get("inspectionStatus"));
        // Gson reads untyped JSON numbers into maps as Double, hence the Number cast; 1.0 matches
        // the single Fail answer.
        assertEquals(1.0, ((Number) ((Map<?, ?>) submitted.get("formInstance")).get("failureCount")).doubleValue(), 0);
    }
}
