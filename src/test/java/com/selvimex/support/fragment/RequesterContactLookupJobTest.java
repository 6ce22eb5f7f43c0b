/*
 * Drives the support app end to end against a stub server, replaying scripted taps and typing
 * through the Start player, to check the requester screen of a new support request. The first test
 * searches contacts by part of an e-mail, picks one and reads the form fields back by view-id
 * name. The second test types a phone extension and submits the request. It then digs the
 * extension out of the request the server stored. Each test gets a fresh server, and tearDown
 * clears the static new-request flag so the next test starts clean.
 */
package com.selvimex.support.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.selvimex.support.common.SupportConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** A new support request from home: the requester screen's e-mail look-up lists the business entity's contacts, the one picked fills the form. */
@RunWith(RobolectricTestRunner.class)
public class RequesterContactLookupJobTest {
    /**
     * Created anew for every test in setUp, so data a test submits does not reach the next test.
     */
    private StubServer server;
    /**
     * Replays step scripts against the app; each step string is a verb and a view name separated
     * by a colon.
     */
    private final Start start = new Start();

    @Before
    public void setUp() throws Exception {
        // Binds the default port the app's services are set to reach; a test's requests fail if
        // this server is not up.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
        SupportConstants.IS_IN_NEW_MODE = false;   // as a new process starts: no new request in progress from this test
    }

    /**
     * Finds a view in the topmost activity by its resource-id name at run time, so the app's R
     * class is not needed. The id must name a TextView, or the cast fails.
     */
    private String text(String id) {
        Activity a = start.top();
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    /**
     * Typing must come before the click, because the search icon looks up whatever the e-mail
     * field holds at that moment.
     */
    private void lookUp(String typed) throws Exception {
        start.step("type:emailEditTxt=" + typed);
        start.step("click:emailSearchIcon");
    }

    @Test
    public void theRequesterScreenLooksUpTheContactsOfTheBusinessEntity() throws Exception {
        // One script signs in, opens Support, starts a new request, applies a product serial and
        // closes the smart panel that appears. Its wait steps leave time for the stub server's
        // answers.
        start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;"
                + "click:navigation_support;wait:1000;click:rl_su_new;wait:1000;type:productSerialEditText=TR450-000123;click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000");
        // Closing this panel and tapping the Requester tab brings up the screen with the e-mail
        // look-up.
        start.step("click:text_support_cross_Image");
        start.step("click:Requester");
        // A partial name is enough for a match; picking the result fills first name, last name and
        // phone in a single step.
        lookUp("miller");
        start.step("click:service@northfarm.example");
        assertEquals("Mark Miller 555-0177", text("firstNameEditTxt") + " " + text("lastNameEditTxt") + " " + text("phoneEditTxt"));

        // A second pick overwrites every field the first one filled, the e-mail field included.
        lookUp("parts@");
        start.step("click:parts@northfarm.example");
        assertEquals("Paula Parker parts@northfarm.example", text("firstNameEditTxt") + " " + text("lastNameEditTxt") + " " + text("emailEditTxt"));

        // When the search finds nothing, the status view shows text instead of a list, and going
        // back keeps the contact picked earlier.
        lookUp("nobody@");
        assertEquals("No results", text("lookup_results_status"));
        start.step("back");
        assertEquals("Paula Parker", text("firstNameEditTxt") + " " + text("lastNameEditTxt"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePhoneExtensionTypedForTheRequesterIsSavedWithTheRequest() throws Exception {
        // This script also fills priority, complaint, cause and description before the requester
        // tab. It then submits from the menu and confirms with button1, the positive button of the
        // dialog.
        start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;"
                + "click:navigation_support;wait:1000;click:rl_su_new;wait:1000;type:productSerialEditText=TR450-000123;click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;"
                + "click:rightArrowIcon;wait:2000;select:complaint_prioritySpinner=High;select:complaintSpinner=Hydraulics;wait:1000;select:causeSpinner=Hose leak;"
                + "type:complaintDescEditTxt=Boom lowers slowly;"
                + "click:text_support_cross_Image;wait:1000;click:Requester;wait:1000;type:phoneExtEditText=204;menu:support_submit;wait:3000;click:button1");
        // The newest request is taken from the end of the stored list, as the one this test just
        // submitted.
        java.util.List<java.util.Map<String, Object>> all = server.store.all("supportRequests");
        // Stored requests are nested maps from JSON, so each level needs an unchecked cast; hence
        // the suppression on the method.
        java.util.Map<String, Object> requester = (java.util.Map<String, Object>) all.get(all.size() - 1).get("requester");
        assertEquals("204", ((java.util.Map<String, Object>) requester.get("contact")).get("phoneExt"));
    }
}
