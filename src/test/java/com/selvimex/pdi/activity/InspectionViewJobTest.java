/*
 * Drives the app from its splash screen through sign-in to the forms list with a scripted Start,
 * against a StubServer started before each test, and checks what the inspection form screen shows.
 * One test opens two inspections in turn and compares their titles. The others read the text
 * transcript that play returns, cut at the marker of a given step, so each assertion only sees
 * what was shown after (or between) those steps. The third test edits the stored form definition
 * before play runs, so the app signs in only after the edit is made.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Two inspections of the list opened in turn: each form screen shows the inspection tapped (the
 * second one is not the first one's form again).
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionViewJobTest {
    /**
     * Started before each test and stopped after it; the third test also reaches into its store
     * directly.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        System.setProperty("network", "wifi");   // the device on Wi-Fi: no mobile data prompt before a download
    }

    @After
    public void stopServer() {
        // System properties are JVM-wide, so clearing here keeps the Wi-Fi setting from carrying
        // into a later test class.
        System.clearProperty("network");
        server.stop();
    }

    /**
     * Reads the title TextView of whichever activity is on top at that moment, so it must follow
     * the waits that let the form screen open.
     */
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

        // The later steps go one by one through step on the same Start, so the session and screens
        // left by play carry on; splitting on semicolons gives the same step syntax as play's
        // script.
        for (String step : "back;wait:2000;click:INSP-4002;wait:3000".split(";"))
            start.step(step);
        assertTrue(start.top() instanceof InspectionFormActivity);
        // A title still reading INSP-4001 here would mean the form screen kept the first
        // inspection's form.
        assertEquals("INSP-4002 Draft", title(start));
        start.step("click:Header");   // the combine form's group
        // No assertion follows: these clicks only have to complete without throwing on the second
        // form's group and question.
        start.step("click:Knives");
    }

    @Test
    public void anAnsweredQuestionThatIsNotRequiredAsksForNoOption() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4001;wait:3000;click:Delivery;wait:500;click:Checks;wait:2000");
        // Keeps only the transcript from the Checks click onward, so text shown earlier cannot
        // satisfy or break the checks; if the marker were absent, indexOf gives -1 and substring
        // throws, failing the test.
        String checks = shown.substring(shown.indexOf(">> click:Checks"));
        assertTrue(checks.contains("RadioButton: Fail (checked)"));   // the brake test (no "required" attribute), answered Fail
        // The brake test carries no required attribute, so an answered one must not bring up the
        // option prompt.
        assertFalse(checks.contains("Please choose an option"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aGroupedQuestionHiddenUntilTheBrakeTestIsAnsweredShowsOnceItIs() throws Exception {
        // the Checks section opens with a group whose brake notes are hidden while the brake test (alias brakes) is unanswered
        Map<String, Object> form = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) server.store.first("inspectionForms", "id", 4001).get("formInstance")).get("formDefinition")).get("form");
        // Takes the first section of the third section group; the new group is inserted at index 0
        // of its fields, so it is the first thing the section shows.
        Map<String, Object> checks = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) ((List<Object>) form.get("sectionGroups")).get(2)).get("sections")).get(0);
        ((List<Object>) checks.get("fields")).add(0, StubServer.GSON.fromJson("{\"id\":405,\"alias\":\"brakeDetails\",\"type\":\"fieldGroup\","
                + "\"label\":{\"intl\":[{\"name\":\"Brake details\"}]},\"fieldList\":[{\"id\":4051,\"alias\":\"brakeNotes\",\"type\":\"text\","
                + "\"label\":{\"intl\":[{\"name\":\"Brake notes\"}]},\"attrs\":[{\"name\":\"hidden\",\"value\":\"N\",\"formula\":\"brakes!='Y'\"}],\"fieldList\":[]}]}", Map.class));
        // The AGCO client feature is switched off for this run only, and the script ends with a
        // Pass click so the transcript covers the section both before and after the brake test is
        // answered.
        String shown = new Start().features("-FEATURE_AGCO_CLIENT").play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Forms;wait:3000;click:INSP-4001;wait:3000;click:Delivery;wait:500;click:Checks;wait:2000;click:Pass;wait:1000");
        // The slice between the Checks and Pass markers is the section as first drawn, before any
        // answer is given.
        String opened = shown.substring(shown.indexOf(">> click:Checks"), shown.indexOf(">> click:Pass"));
        assertTrue(opened.contains("TextView: Brake details") && !opened.contains("TextView: Brake notes"));
        // After Pass the notes must appear, showing the hidden attribute's formula is evaluated
        // again once the brake test has an answer.
        assertTrue(shown.substring(shown.indexOf(">> click:Pass")).contains("TextView: Brake notes"));
    }
}
