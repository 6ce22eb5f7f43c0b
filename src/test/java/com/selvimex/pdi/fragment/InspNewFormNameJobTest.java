/*
 * Plays one script against the stub server. It opens a new inspection, types a machine type, picks
 * a form on the Form Name page and saves twice: first with no serial number, then with one. The
 * transcript that play returns must show both the refusal and the success message. The newest
 * inspection form in the server's store must carry the picked form's code, version 1 and the typed
 * serial. Setup and teardown start and stop the server and set and clear the network property
 * around the test.
 */
package com.selvimex.pdi.fragment;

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
 * A new inspection's Form Name page (Inspections → +): a form of the product's machine type and its version are
 * picked; saved without a serial it is refused, with one the inspection is kept with that form and version.
 */
@RunWith(RobolectricTestRunner.class)
public class InspNewFormNameJobTest {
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
     * Unchecked casts are needed because the stored record is read back as nested untyped maps.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void theFormPickedIsSavedWithTheNewInspection() throws Exception {
        // The first btnSave comes before any serial is typed, which draws the refusal. OK closes
        // that message. The script then goes back to Product Information, types the serial and
        // saves again from the Form Name page.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Inspections;wait:3000;click:fab_plus;wait:3000;select:actionBarSpinner=Product Information;wait:1000;"
                + "type:Machine type=TRACTOR;select:actionBarSpinner=Form Name;wait:3000;"
                + "select:formNameSpinner=Tractor pre-delivery inspection;wait:500;click:btnSave;wait:3000;click:OK;"
                + "select:actionBarSpinner=Product Information;wait:1000;type:Serial number=AGT1000002;"
                + "select:actionBarSpinner=Form Name;wait:3000;click:btnSave;wait:3000");
        assertTrue(shown.contains("#message AppCompatTextView: The product serial number is required"));
        assertTrue(shown.contains("#message AppCompatTextView: Saved successfully"));
        // The last record kept is taken as the one this save made; an empty list would make
        // get(-1) throw.
        List<Map<String, Object>> kept = server.store.all("inspectionForms");
        Map<String, Object> made = kept.get(kept.size() - 1);
        Map<String, Object> definition = (Map<String, Object>) ((Map<String, Object>) made.get("formInstance")).get("formDefinition");
        assertEquals("PDI-TRACTOR", definition.get("formCode"));
        assertEquals("1", definition.get("versionNumber"));
        // The serial is looked for in the whole record serialised to JSON, so it is found wherever
        // the equipment entry sits in the nesting.
        assertTrue(StubServer.GSON.toJson(made).contains("\"equipmentSerial\":\"AGT1000002\""));
    }
}
