/*
 * Exercises the support module through scripted sessions that host.Start plays against a
 * StubServer, which is started on its default port before each test and stopped after it. Scripts
 * are assembled from shared fragments: SIGN_IN logs the dealer in, NEW_REQUEST opens a request for
 * a serial, and CLOSE_REQUEST leaves the request screens. Assertions cut the returned transcript
 * between ">> step" markers with between, or read the server's supportRequests collection through
 * stored and newest. SupportConstants' mode flags and the qualifiers system property are static
 * and outlive a test, so tearDown resets them every time.
 */
package com.selvimex.support;

import com.selvimex.support.common.SupportConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The support jobs as a dealer does them from the app's start (host.Start): the work queues, a
 * request created and submitted, a saved one edited and copied, the request and knowledge object
 * searches, a draft kept offline and sent once online, and parts support in the plain app.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportRequestJobsTest {
    /**
     * Signs in as dealer1 through the login link; every script that starts with an empty activity
     * name begins with it.
     */
    private static final String SIGN_IN = "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
            + "click:btn_login;wait:3000;";
    /**
     * Enters serial TR450-000123, closes the smart panel without picking a type and moves one
     * section forward; the offline test swaps the serial by replacing its text.
     */
    private static final String NEW_REQUEST = "click:navigation_support;wait:1000;click:rl_su_new;wait:1000;"
            + "type:productSerialEditText=TR450-000123;click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;click:rightArrowIcon;wait:2000;";
    /**
     * Taps the request close icon twice; the submit test appends it twice, once for the request
     * screens Skip opened and once for Apply's.
     */
    private static final String CLOSE_REQUEST = "click:text_support_cross_Image;wait:1000;click:text_support_cross_Image;wait:2000;";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the screen-height override some tests set before playing, so it cannot carry into
        // the next test.
        System.clearProperty("qualifiers");
        // as a new process starts: no request in progress or mode left from this test
        SupportConstants.IS_IN_NEW_MODE = false;
        SupportConstants.IS_IN_EDIT_MODE = false;
        SupportConstants.IS_IN_COPY_MODE = false;
    }

    /**
     * Returns the transcript from the first ">> from" marker up to the next ">> to" marker after
     * it, or to the end when to is null or not found. Because the first occurrence is used,
     * between(shown, "menu:support_submit", "click:button1") covers the first submit only. A from
     * step that is not in the transcript makes start -1, and substring then throws, failing the
     * test.
     */
    private static String between(String shown, String from, String to) {
        int start = shown.indexOf(">> " + from);
        int end = to == null ? -1 : shown.indexOf(">> " + to, start + 1);
        return end < 0 ? shown.substring(start) : shown.substring(start, end);
    }

    /**
     * Finds a seeded or created support request by its code, such as SR-6003, in the server's
     * supportRequests collection.
     */
    private Map<String, Object> stored(String code) {
        return server.store.first("supportRequests", "entityCode", code);
    }

    /** The request the stand-in stored last (the seed ones come first). */
    private Map<String, Object> newest() {
        // Takes the last element of the collection's list order as the most recent request; an
        // empty collection throws on get(-1).
        java.util.List<Map<String, Object>> all = server.store.all("supportRequests");
        return all.get(all.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Object complaint(Map<String, Object> request) {
        // Reads the complaint text of the request's first serviceRequests entry; the casts are
        // unchecked because the store holds plain maps and lists.
        return ((Map<String, Object>) ((java.util.List<Object>) request.get("serviceRequests")).get(0)).get("complaintDescription");
    }

    @Test
    public void theWorkQueuesListTheServersRequestsAndOpenOneAndAreHiddenOffline() throws Exception {
        // Visits the branch queue and opens its row at index 2, then goes back to the user's own
        // inbox, and finally reopens support with the network off.
        String shown = new Start().play("", SIGN_IN + "click:navigation_support;wait:1000;click:rl_su_mybranch;wait:3000;"
                + "click:support_spinner_row_text@2;wait:3000;click:support_view_back_arrow;wait:1000;"
                + "click:navigation_home;click:navigation_support;wait:1000;click:rl_su_inbox;wait:3000;"
                + "click:navigation_home;network:off;click:navigation_support;wait:1000");
        String branch = between(shown, "click:rl_su_mybranch", "click:support_spinner_row_text@2");
        // Rows print as code, two spaces, status, two spaces, category; the trailing newline keeps
        // the match to the whole row.
        assertTrue(branch.contains("SR-6001  Open  SupportRequest\n") && branch.contains("SR-6002  Resolved  SupportRequest\n")
                && branch.contains("SR-6003  Draft  SupportRequest\n"));
        assertTrue(between(shown, "click:support_spinner_row_text@2", "click:support_view_back_arrow")
                .contains("#support_view_summary_status AppCompatTextView: SR-6002  Resolved"));
        String mine = between(shown, "click:rl_su_inbox", "network:off");
        // SR-6002 is in the branch queue but must be absent from the user's inbox.
        assertTrue(mine.contains("SR-6001  Open") && mine.contains("SR-6003  Draft") && !mine.contains("SR-6002"));
        // lastIndexOf picks the final support visit, the one made after network:off.
        String offline = shown.substring(shown.lastIndexOf(">> click:navigation_support"));
        // Offline, only the offline inbox button is listed; the inbox and branch buttons are gone.
        assertTrue(offline.contains("#btn_su_offline_inbox") && !offline.contains("#btn_su_inbox") && !offline.contains("#btn_su_mybranch"));
    }

    @Test
    public void aNewRequestIsRefusedWithoutItsComplaintThenSubmittedListedAndShown() throws Exception {
        // the smart panel in front of the new request: a request type (the first, then back and another), its complaint, Skip
        String shown = new Start().play("", SIGN_IN + "click:navigation_support;wait:1000;click:rl_su_new;wait:1000;"
                + "type:productSerialEditText=TR450-000123;click:btn_apply;wait:3000;click:btnNext;wait:1000;click:leftArrowIcon;wait:1000;"
                + "click:Request Information;click:btnNext;wait:1000;select:maintenanceSpinner=Hydraulics;click:btnSkip;wait:3000;"
                + "click:rightArrowIcon;wait:2000;"
                + "select:complaint_prioritySpinner=High;select:complaintSpinner=Hydraulics;wait:1000;select:causeSpinner=Hose leak;"
                + "menu:support_submit;wait:3000;click:button1;type:complaintDescEditTxt=Boom lowers slowly under load;"
                + "click:rightArrowIcon;wait:2000;type:commentValue=Checked the hoses;click:addCommentTxt;wait:1000;"
                + "menu:support_submit;wait:3000;click:button1;" + CLOSE_REQUEST + CLOSE_REQUEST   // Skip's request screens, then Apply's
                + "click:navigation_home;click:navigation_support;wait:1000;click:rl_su_inbox;wait:3000;"
                + "click:support_spinner_row_text@3;wait:3000;click:  Complaint Information;wait:1000");
        // The smart panel heading carries the entered serial, and Support Request is the first
        // type listed.
        assertTrue(between(shown, "click:btn_apply", "click:btnNext").contains("#smartpanel_supporttype_heading AppCompatTextView: Choose a Request Type TR450-000123?\n"
                + "  #textView AppCompatTextView: Support Request\n"));
        assertTrue(between(shown, "click:btnNext", "click:leftArrowIcon").contains("About the Support Request request type help"));
        assertTrue(between(shown, "click:Request Information", "select:maintenanceSpinner").contains("About the Request Information request type help"));
        // Slicing from the first submit checks the attempt made before any complaint description
        // was typed.
        assertTrue(between(shown, "menu:support_submit", "click:button1").contains("The complaint description is required"));
        Map<String, Object> created = newest();
        // The created request's category is ProductSupport, unlike the SupportRequest category of
        // the seeded rows.
        assertEquals("DWI", created.get("entitySubCategory"));
        assertEquals("Open", created.get("entityStatus"));
        assertEquals("ProductSupport", created.get("entityCategory"));
        assertTrue(between(shown, "click:rl_su_inbox", "click:support_spinner_row_text@3").contains(created.get("entityCode") + "  Open  ProductSupport"));
        // Taken from the last time the complaint section was opened, it must show HYD and the
        // typed description.
        String complaint = shown.substring(shown.lastIndexOf(">> click:  Complaint Information"));
        assertTrue(complaint.contains("TextView: HYD\n") && complaint.contains("TextView: Boom lowers slowly under load\n"));
    }

    @Test
    public void aDraftIsEditedAndSubmittedAndARequestIsCopiedIntoANewOne() throws Exception {
        // Edits the draft at row index 2 and submits it with an empty description to get the
        // error, then submits it again with a description; next it copies the row at index 1 and
        // submits the copy.
        String shown = new Start().play("", SIGN_IN + "click:navigation_support;wait:1000;click:rl_su_inbox;wait:3000;"
                + "click:support_spinner_row_text@2;wait:3000;menu:support_edit;wait:3000;click:rightArrowIcon;wait:2000;"
                + "type:complaintDescEditTxt=;menu:support_submit;wait:3000;click:button1;"
                + "type:complaintDescEditTxt=Engine stalls at idle when cold;menu:support_submit;wait:3000;click:button1;" + CLOSE_REQUEST
                + "click:support_spinner_row_text@1;wait:3000;menu:support_copy;wait:3000;menu:support_submit;wait:3000");
        assertTrue(between(shown, "menu:support_edit", "type:complaintDescEditTxt=Engine")
                .contains("The complaint description is required"));
        // SR-6003 keeps its code through the edit, and its seeded Draft status becomes Open.
        assertEquals("Open", stored("SR-6003").get("entityStatus"));
        assertEquals("Engine stalls at idle when cold", complaint(stored("SR-6003")));
        // A null end makes between run to the end of the transcript.
        assertTrue(between(shown, "menu:support_copy", null).contains("== screen: com.selvimex.support.activity.SupportCopyActivity"));
        Map<String, Object> copy = newest();
        assertEquals("Open", copy.get("entityStatus"));
        // The copy must carry the same complaint text as SR-6001, the request it was made from.
        assertEquals(complaint(stored("SR-6001")), complaint(copy));
    }

    @Test
    public void requestsAndKnowledgeObjectsAreSearchedAndAResultOpened() throws Exception {
        System.setProperty("qualifiers", "+h900dp");   // two knowledge result cards laid out
        // Searches SR-600 and opens one result, then searches the unknown SR-9999, then starts a
        // new request and searches knowledge objects for "guided".
        String shown = new Start().play("", SIGN_IN + "click:navigation_support;wait:1000;click:rl_su_search;wait:2000;"
                + "type:support_search_text=SR-600;click:support_search_button;wait:3000;click:support_spinner_row_text@2;wait:3000;"
                + "click:support_view_back_arrow;wait:1000;type:support_search_text=SR-9999;click:support_search_button;wait:3000;back;wait:1000;"
                + NEW_REQUEST + "click:knowledgeobject_icon;wait:2000;type:support_search_text=guided;click:support_search_button;wait:3000;"
                + "click:Guided solutions: engine does not start;wait:2000");
        assertTrue(between(shown, "click:support_spinner_row_text@2", "click:support_view_back_arrow")
                .contains("#support_view_record_id AppCompatTextView: SR-6002"));
        // The slice runs from the search tap that follows typing SR-9999 up to the first back,
        // which leaves out the SR-600 results; it must contain no result row.
        String unknown = shown.substring(shown.indexOf(">> click:support_search_button", shown.indexOf(">> type:support_search_text=SR-9999")), shown.indexOf(">> back"));
        assertFalse(unknown.contains("#support_spinner_row_text"));
        String knowledge = between(shown, "type:support_search_text=guided", "click:Guided solutions: engine does not start");
        assertTrue(knowledge.contains("#koResultTitle AppCompatTextView: Guided troubleshooting: loader does not lift")
                && knowledge.contains("#koResultTitle AppCompatTextView: Guided solutions: engine does not start"));
        // The text printed after opening the result must include the guided map line for id 9012.
        assertTrue(between(shown, "click:Guided solutions: engine does not start", null).contains("/guidedMap/retrieve?id=9012 [Check the battery Check the fuel supply]"));
    }

    @Test
    public void theKnowledgeKeywordsSearchedAreListedOnceWhenGoingBack() throws Exception {
        // Runs two keyword searches with a back after each; the screen after the last back is what
        // is checked.
        String shown = new Start().play("", SIGN_IN + NEW_REQUEST + "click:knowledgeobject_icon;wait:2000;"
                + "type:support_search_text=guided;click:support_search_button;wait:3000;back;wait:1000;"
                + "type:support_search_text=loader;click:support_search_button;wait:3000;back;wait:1000");
        String keywords = shown.substring(shown.lastIndexOf(">> back"));
        String guided = "#support_spinner_row_text AppCompatTextView: guided\n";
        assertTrue(keywords, keywords.contains(guided) && keywords.contains("#support_spinner_row_text AppCompatTextView: loader\n"));
        // Equal first and last positions show that the guided row appears exactly once; the
        // transcript serves as the failure message.
        assertEquals(keywords, keywords.indexOf(guided), keywords.lastIndexOf(guided));
    }

    @Test
    public void anAttachmentAddedToANewRequestCanBeRemovedAgain() throws Exception {
        // Moves three sections forward to the attachments, confirms the dialog and picks
        // notes.pdf, then taps the × mark and confirms again.
        String shown = new Start().play("", SIGN_IN + NEW_REQUEST + "click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000;"
                + "click:rightArrowIcon;wait:2000;click:btnFindAttachment;wait:1000;click:button1;wait:1000;pick:notes.pdf;wait:3000;"
                + "click:×;wait:1000;click:button1;wait:1000");
        // The × mark is on screen after the pick and absent after the final confirmation.
        assertTrue(between(shown, "pick:notes.pdf", "click:×").contains("  TextView: ×\n"));
        assertFalse(shown.substring(shown.lastIndexOf(">> click:button1")).contains("  TextView: ×\n"));
    }

    /** The PDF printed for an open request's attachments is handed to a viewer through the app's file provider, not as a file Uri. */
    @Test
    public void aRequestsPrintedPdfOpensInAViewerThroughTheFileProvider() throws Exception {
        // Seeds a generated PDF under attachments, keyed by generatedFileName, named sr_ plus
        // SR-6001's stored id, with Base64 content.
        Map<String, Object> pdf = new java.util.LinkedHashMap<>();   // the PDF the server made for SR-6001
        pdf.put("generatedFileName", "sr_" + stored("SR-6001").get("id") + ".pdf");
        pdf.put("content", java.util.Base64.getEncoder().encodeToString("%PDF-1.4 SR-6001".getBytes()));
        server.store.put("attachments", "generatedFileName", pdf);
        Start start = new Start();
        // Opens SR-6001 for editing and moves four sections forward; printPdf is then called
        // directly on the request that SupportProductDetails holds.
        start.play("", SIGN_IN + "click:navigation_support;wait:1000;click:rl_su_inbox;wait:3000;click:support_spinner_row_text@1;wait:3000;"
                + "menu:support_edit;wait:3000;click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000;click:rightArrowIcon;wait:2000");
        // what the attachments' Print PDF item does (shown to a role given SUPPORT_PRINT_PDF)
        com.selvimex.support.common.SupportActionHandler.getInstance().printPdf(com.selvimex.support.domainhandler.SupportProductDetails.getInstance().getServiceEntity());
        // Lets the print step run before the transcript is read.
        start.step("wait:2000");
        // Keeps the first line of the last VIEW intent; it must be a content Uri under the app's
        // provider and end in SR-6001.pdf.
        String opened = start.shown().substring(start.shown().lastIndexOf("== (to another app: android.intent.action.VIEW"));
        opened = opened.substring(0, opened.indexOf('\n'));   // the provider keeps the folders it first saw: after another test the path under it differs
        assertTrue(opened, opened.startsWith("== (to another app: android.intent.action.VIEW content://com.selvimex.channelconnect.provider/") && opened.endsWith("/SR-6001.pdf)"));
    }

    @Test
    public void aDraftSavedOfflineIsKeptOnTheDeviceAndSentOnceOnline() throws Exception {
        // Works offline with serial T550-00871: the first save is refused, and the second, made
        // after a complaint is chosen, is kept.
        String shown = new Start().play("", SIGN_IN + "network:off;wait:1000;" + NEW_REQUEST.replace("TR450-000123", "T550-00871")
                + "type:complaintDescEditTxt=Loader arm creeps down overnight;menu:support_save;wait:2000;click:button1;"
                + "select:complaintSpinner=Hydraulics;menu:support_save;wait:2000;click:button1;" + CLOSE_REQUEST
                + "click:navigation_support;wait:1000;click:rl_offine_inbox;wait:2000;network:on;wait:5000");
        // The first save, made before a complaint was chosen, is refused with the main area
        // message.
        assertTrue(between(shown, "menu:support_save", "click:button1").contains("Valid Main Area is required"));
        String inbox = between(shown, "click:rl_offine_inbox", "network:on");
        // The regex accepts any date text that starts with a digit, so the check does not depend
        // on the day the test runs.
        assertTrue(inbox, inbox.contains("#txt_no_of_records AppCompatTextView: Records 1")
                && inbox.matches("(?s).*#card_status TextView: Draft\n  TextView: Serial Number\n  TextView: T550-00871\n  TextView: Date\n  TextView: \\d.*"));
        Map<String, Object> sent = newest();
        // The sync notice names the code the server gave the sent request, and the request stays a
        // Draft on the server.
        assertTrue(between(shown, "network:on", null).contains("Sync Successful \nProductSupport id : " + sent.get("entityCode")));
        assertEquals("Draft", sent.get("entityStatus"));
        assertEquals("Loader arm creeps down overnight", complaint(sent));
    }

    /** The offline inbox refreshes on the store's pulls while shown; once left, the home's next pull no longer reaches it. */
    @Test
    public void theOfflineInboxLeftListensToNoMorePulls() throws Exception {
        // Going back from the offline inbox must leave no pull listener registered.
        new Start().play("", SIGN_IN + "network:off;wait:1000;click:navigation_support;wait:1000;click:rl_offine_inbox;wait:2000;back;wait:1000");
        assertNull(com.selvimex.couchbase.CouchbaseHandler.getInstance().getCDBPullListener());
    }

    @Test
    public void partsSupportInThePlainAppKeepsItsOwnRequests() throws Exception {
        // Sets a taller screen for this run; tearDown clears it.
        System.setProperty("qualifiers", "+h900dp");
        // Starts from the splash screen and opens Parts Support, whose inbox is empty until a
        // request is submitted there.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Parts Support;wait:2000;click:rl_su_inbox;wait:3000;click:Overview;wait:1000;click:rl_su_new;wait:1000;"
                + "type:productSerialEditText=HV220-000777;click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;click:rightArrowIcon;wait:2000;"
                + "type:complaintDescEditTxt=Header drive belt torn;menu:support_submit;wait:3000;click:button1;" + CLOSE_REQUEST
                + "click:Overview;wait:1000;click:rl_su_inbox;wait:3000");
        assertTrue(between(shown, "click:rl_su_inbox", "click:Overview").contains("#support_wq_empty"));
        assertEquals("PartsSupport", newest().get("entityCategory"));
        String queue = shown.substring(shown.lastIndexOf(">> click:rl_su_inbox"));
        // Seeded SR-6001 must not appear, so the queue lists only PartsSupport requests.
        assertTrue(queue.contains(newest().get("entityCode") + "  Open  PartsSupport") && !queue.contains("SR-6001"));
    }

    @Test
    public void theRequestTypeOfANewRequestCanBeChosen() throws Exception {
        SupportConstants.IS_IT_SUBMIT_ACTION = false;   // as a new process starts: no request submitted by an earlier test
        Start start = new Start();
        start.play("", SIGN_IN + "network:off;wait:1000;" + NEW_REQUEST);   // offline: the request types at hand
        android.widget.Spinner types = start.top().findViewById(com.selvimex.support.R.id.incidentTypeSpinner);
        // Offline, the type spinner offers four request types and stays enabled for a choice.
        assertEquals(4, types.getCount());
        assertTrue(types.isEnabled());
    }
}
