package com.selvimex.pdi.agco;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An inspection's information (the form screen's "Inspection Information" header): its product
 * and form shown, a value changed and saved, and shown again when the information is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionInfoJobTest {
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

    @Test
    public void theInformationOfAnInspectionIsChangedAndKept() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4001;wait:3000;click:Inspection Information;wait:3000");
        assertTrue(start.top() instanceof com.selvimex.pdi.activity.InspectionAgcoNewActivity);
        assertEquals("MF 5711", text(start, com.selvimex.pdi.R.id.tvModelNumberValue));

        for (String step : "type:tvEngineSerialNumberValue=ENG-77001;menu:saveItem;wait:3000;back;wait:2000;click:Inspection Information;wait:3000".split(";"))
            start.step(step);
        Map<String, Object> kept = server.store.first("inspectionForms", "inspectionCode", "INSP-4001");
        assertTrue(StubServer.GSON.toJson(kept.get("inspectionEquipments")).contains("ENG-77001"));   // the engine serial (an extension value)
        assertEquals("ENG-77001", text(start, com.selvimex.pdi.R.id.tvEngineSerialNumberValue));
    }
}
