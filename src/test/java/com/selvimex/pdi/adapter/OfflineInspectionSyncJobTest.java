/*
 * Signs in, switches to German, finds the inspection by serial, and downloads it through the row's
 * status icon; it then answers the inspection with the network off. Device-side state is read
 * through MainActivity's getForm and getSyncedForm. Server-side state is read through brakeAnswer,
 * which looks at the stored form. Seeing brakesFail before and brakesPass after shows the answer
 * left the device only on the online tap.
 */
package com.selvimex.pdi.adapter;

import com.selvimex.pdi.activity.MainActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An inspection downloaded from the list is answered with the device offline: the answer is kept
 * on the device, and reaches the server when the row's sync is tapped once back online. The user
 * reads German (User Profile), so the saved toast comes from the forms' messages set.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineInspectionSyncJobTest {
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

    @SuppressWarnings("unchecked")
    private String brakeAnswer() {
        Map<String, Object> kept = server.store.first("inspectionForms", "id", 4001);
        for (Object group : (List<?>) ((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) kept.get("formInstance")).get("formDefinition")).get("form")).get("sectionGroups"))
            for (Object section : (List<?>) ((Map<String, Object>) group).get("sections"))
                for (Object field : (List<?>) ((Map<String, Object>) section).get("fields"))
                    if ("brakes".equals(((Map<String, Object>) field).get("alias")))
                        for (Object option : (List<?>) ((Map<String, Object>) field).get("fieldList"))
                            if ("Y".equals(((Map<String, Object>) option).get("value"))) return String.valueOf(((Map<String, Object>) option).get("alias"));
        return null;
    }

    @Test
    public void anAnswerMadeOfflineIsKeptOnTheDeviceAndSyncedLater() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:User Profile;wait:2000;"
                + "select:spinnerTransientLocale=Deutsch (Deutschland);click:applyItem;wait:3000;back;wait:1000;"
                + "click:Forms;wait:3000;type:et_searchview=AGT1000001;enter:et_searchview;wait:2000;"
                + "click:img_Status;wait:3000;click:INSP-4001;wait:3000;network:off;wait:1000;"
                + "click:Delivery;wait:500;click:Checks;wait:2000;click:Pass;menu:saveItem;wait:2000");
        // Read right after the save, before a later toast can replace it; the German text shows
        // the saved message follows the user's language.
        assertEquals("Formular erfolgreich gespeichert", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        start.step("back");
        start.step("wait:1000");
        start.step("back");
        start.step("wait:2000");
        // The form must be found on the device while getSyncedForm still reports it unsynced.
        assertNotNull(MainActivity.getMainActivityInstance().getForm("4001"));
        assertFalse(MainActivity.getMainActivityInstance().getSyncedForm("4001"));   // kept on the device only
        // The server still holds the option stored before the offline Pass, so nothing was sent.
        assertEquals("brakesFail", brakeAnswer());

        start.step("click:img_Status");   // offline: the row only says so (in the user's German)
        assertEquals("Keine Internetverbindung. Bitte prüfen Sie Ihre Verbindung und versuchen Sie es erneut.",
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The offline tap must leave the form unsynced.
        assertFalse(MainActivity.getMainActivityInstance().getSyncedForm("4001"));

        // The status icon is tapped again once online; the longer wait afterwards covers the
        // upload.
        start.step("network:on");
        start.step("wait:2000");
        start.step("click:img_Status");
        start.step("wait:4000");
        // The server now holds the option chosen offline, and the device reports the form as
        // synced.
        assertEquals("brakesPass", brakeAnswer());
        assertTrue(MainActivity.getMainActivityInstance().getSyncedForm("4001"));
    }
}
