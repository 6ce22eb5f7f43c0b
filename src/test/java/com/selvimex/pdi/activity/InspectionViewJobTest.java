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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Two inspections of the list opened in turn: each form screen shows the inspection tapped (the
 * second one is not the first one's form again).
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionViewJobTest {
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

    private String title(Start start) {
        return ((TextView) start.top().findViewById(com.selvimex.pdi.R.id.txtTitle)).getText().toString();
    }

    @Test
    public void eachInspectionTappedOpensWithItsOwnForm() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4001;wait:3000");
        assertTrue(start.top() instanceof InspectionFormActivity);
        assertEquals("INSP-4001 Draft", title(start));

        for (String step : "back;wait:2000;click:INSP-4002;wait:3000".split(";"))
            start.step(step);
        assertTrue(start.top() instanceof InspectionFormActivity);
        assertEquals("INSP-4002 Draft", title(start));
        start.step("click:Header");   // the combine form's group
        start.step("click:Knives");
    }

    @Test
    public void anAnsweredQuestionThatIsNotRequiredAsksForNoOption() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4001;wait:3000;click:Delivery;wait:500;click:Checks;wait:2000");
        String checks = shown.substring(shown.indexOf(">> click:Checks"));
        assertTrue(checks.contains("RadioButton: Fail (checked)"));   // the brake test (no "required" attribute), answered Fail
        assertFalse(checks.contains("Please choose an option"));
    }
}
