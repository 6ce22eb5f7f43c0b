/*
 * One Start session signs in and exercises home. It stars a bulletin, checks the Favorites count,
 * unstars it after a Yes confirmation and checks again. It then scans a service tag from a
 * product's machine history and searches for that tag from home. ShadowDeviceCamera.holdInFront
 * sets what the camera reads before the session and is cleared with null after it; a StubServer
 * runs for each test.
 */
package com.selvimex.agcoadvance.fragment;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import streamstub.ShadowDeviceCamera;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The AGCO home as a signed-in dealer uses it: the service bulletins and recent products the
 * server holds; a bulletin starred, listed on the Favorites tab and unstarred; a service tag
 * scanned on a product's machine history, marked on the recent product and found again from
 * home's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class AgcoNewHomeJobTest {
    private static final String SIGN_IN = "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
            + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        // The camera content is static, so it is cleared before the next test can see it.
        ShadowDeviceCamera.holdInFront(null);
        server.stop();
    }

    /**
     * Returns the transcript from the first marker of step, so a repeated step is found at its
     * first use unless the search starts from a later slice.
     */
    private static String after(String shown, String step) {
        return shown.substring(shown.indexOf(">> " + step));
    }

    @Test
    public void bulletinsFavouritesAndAServiceTagFromHome() throws Exception {
        // This JSON text is what the scan reads, and the same text is typed into home's search
        // later, so the two must stay equal.
        ShadowDeviceCamera.holdInFront("{\"ServiceTag\":\"ST-1001\"}");   // the tag's plate in front of the camera
        String shown = new Start().play("", SIGN_IN
                + "click:recents_sb_item_fav_icon;wait:1500;click:navigation_favorite;wait:2000;"
                + "click:navigation_home;wait:2000;click:recents_sb_item_fav_icon;wait:500;click:Yes;wait:1500;click:navigation_favorite;wait:2000;"
                + "click:navigation_home;wait:1500;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;"
                + "click:btn_service_tag;wait:2000;click:btn_pause;wait:2000;click:mh_close_icon;wait:1500;click:navigation_home;wait:2000;"
                + "type:home_et_serach={\"ServiceTag\":\"ST-1001\"};click:icon_search;wait:3000;"
                + "click:mh_close_icon;wait:1500;click:navigation_home;wait:2000;click:Service bulletin: HV-220 header drive belt tension;wait:2000");
        // "wait:3000" first appears at the end of SIGN_IN, so this slice starts on home right
        // after sign-in.
        String home = after(shown, "wait:3000");
        assertTrue(home.contains("#recents_sb_item_title AppCompatTextView: Service bulletin: 7200 front axle seal update"));
        assertTrue(home.contains("#recents_sb_item_title AppCompatTextView: Service bulletin: HV-220 header drive belt tension"));
        assertTrue(home.contains("#rp_item_title AppCompatTextView: HV-220 HV220-000777"));

        // First Favorites visit, cut at the next home click: one starred record must be counted,
        // and the trailing space keeps 1 from matching 10 or more.
        String starred = after(shown, "click:navigation_favorite");
        assertTrue(starred.substring(0, starred.indexOf(">> click:navigation_home")).contains("#txt_footer_filter_records AppCompatTextView: 1 "));
        // Starting after the Yes confirmation picks the second Favorites visit, which must count
        // zero.
        String unstarred = after(after(shown, "click:Yes"), "click:navigation_favorite");
        assertTrue(unstarred.substring(0, unstarred.indexOf(">> click:navigation_home")).contains("#txt_footer_filter_records AppCompatTextView: 0 "));

        assertTrue(after(shown, "click:btn_pause").contains("#message AppCompatTextView: The Service Tag has been Associated"));
        // First close of machine history after the scan is paused: the recent product must now
        // carry the tag indicator.
        String back = after(shown, "click:mh_close_icon");
        assertTrue(back.contains("#rp_item_title AppCompatTextView: TR-450 TR450-000123"));
        assertTrue(back.contains("#rp_item_service_tag_indicator_icon"));
        // The prefix stops at the brace, which is enough to find the step whose typed text is the
        // tag's JSON.
        String byTag = after(shown, "type:home_et_serach={");
        assertTrue(byTag.contains("== screen: com.selvimex.agco.machinehistory.MachineHistoryViewActivity"));
        assertTrue(byTag.contains("#tv_serial_number AppCompatTextView: TR450-000123"));
        // the bulletin's page opens (its address as the app makes it: "&pathEncoded=Yes&<id>" appended)
        assertTrue(after(shown, "click:Service bulletin: HV-220").contains("/knowledge/books/9005/index.html&pathEncoded=Yes&9005 [Header drive belt: check the tension every 50 hours.]"));
    }
}
