/*
 * Runs the whole app through the Start host with a script of steps and gets back one transcript
 * string. In the transcript, each step begins with ">> " followed by the step itself; widgets
 * appear as "#id Class: text", toasts as "[toast] text", and intents sent to other apps as "== (to
 * another app: action data)". Each assertion cuts the slice between one step's marker and the
 * next, so a widget is checked only in what that step produced. Steps that occur twice are found
 * with lastIndexOf. The screen qualifier runs the tests on a display 1800dp high.
 */
package com.selvimex.locator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The plain app's Locator: its first screen opens the help list and refuses an empty place; dealers near Ames come from the
 * stand-in nearest first, on the map and as a list; a dealer opened from the list shows its address
 * and distance, calls (dialler) and gives directions (maps), its back arrow returns to the list; a
 * marker's info window on the map opens another's details, whose back arrow returns to the map (the results' header
 * again); List, then back, shows that map again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class LocatorJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void dealersNearAPlaceAreListedMappedAndOpened() throws Exception {
        // The first Get Locations click comes before any place is typed, which produces the
        // empty-search toast. The second click searches near Ames. The later steps open a dealer
        // from the list, tap its phone value, ask for directions, go back, switch to the map, open
        // a marker's details and go back again.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Locator;wait:1000;click:txt_locator_help;wait:1000;back;wait:1000;click:btn_get_locations;type:edit_locator_place=Ames;click:btn_get_locations;wait:3000;"
                + "click:List;wait:500;click:Prairie Ag Supply;wait:1000;tap:tv_phone_value=5,5;click:tv_direction_button;"
                + "click:btn_res_locator_back_arrow;wait:1000;click:Map;wait:1000;click:TextView@4;wait:500;click:tv_loc_id;wait:1000;"
                + "click:btn_res_locator_back_arrow;wait:500;click:List;wait:500;back;wait:500");
        assertTrue(shown.contains("[toast] Please enter search criteria"));
        // In the list slice, the first dealer's row must come before the second one's (nearest
        // first). It must also show a 0.6 mi distance and must not include a dealer that is too
        // far for the results.
        String list = shown.substring(shown.indexOf(">> click:List"), shown.indexOf(">> click:Prairie Ag Supply"));
        assertTrue(list, list.indexOf("#tv_dealer_id AppCompatTextView: Heartland Farm Equipment") < list.indexOf("#tv_dealer_id AppCompatTextView: Prairie Ag Supply")
                && list.contains("#tv_distance AppCompatTextView: 0.6 mi") && !list.contains("Cedar Valley Implement"));
        String details = shown.substring(shown.indexOf(">> click:Prairie Ag Supply"), shown.indexOf(">> tap:tv_phone_value"));
        assertTrue(details, details.contains("#tv_address_value AppCompatTextView: 2150 SE Delaware Ave, Ankeny, Iowa, 50021, United States")
                && details.contains("#tv_snap_mi AppCompatTextView: 22.7 mi"));
        // Tapping the phone value hands a tel: VIEW intent to the dialler.
        assertTrue(shown.contains("== (to another app: android.intent.action.VIEW tel:+15155550123)"));
        // The directions intent carries the search origin as saddr and the dealer as daddr, with
        // each comma and space URL-encoded as %2C%20.
        assertTrue(shown.contains("== (to another app: android.intent.action.VIEW http://maps.google.com/maps?saddr=41.705%2C%20-93.581&daddr=42.0308%2C%20-93.6319)"));
        // Between the first back arrow and the Map click, the screen must show the list view with
        // its Map toggle and the results header, and none of the text that belongs to the search
        // form.
        String backToList = shown.substring(shown.indexOf(">> click:btn_res_locator_back_arrow"), shown.indexOf(">> click:Map"));
        assertTrue(backToList, backToList.contains("#txt_show_locations_map AppCompatTextView: Map")
                && backToList.contains("#txt_res_locator_header AppCompatTextView: Dealer locator") && !backToList.contains("#txt_res_option_font"));
        // The back arrow step occurs twice in the script, so lastIndexOf picks the second one,
        // which ends the details opened from the map marker.
        String fromMarker = shown.substring(shown.indexOf(">> click:tv_loc_id"), shown.lastIndexOf(">> click:btn_res_locator_back_arrow"));
        assertTrue(fromMarker, fromMarker.contains("#tv_snap AppCompatTextView: Heartland Farm Equipment")
                && fromMarker.contains("#tv_snap_mi AppCompatTextView: 0.6 mi"));
        String backToMap = shown.substring(shown.lastIndexOf(">> click:btn_res_locator_back_arrow"), shown.lastIndexOf(">> click:List"));
        assertTrue(backToMap, backToMap.contains("#txt_show_locations_list AppCompatTextView: List"));
        String back = shown.substring(shown.lastIndexOf(">> back"));   // the map again, alone and drawn once
        // Splitting with limit -1 keeps empty ends, so the piece count is one more than the number
        // of matches; 2 pieces means "Map at " occurs exactly once, that is, the map was drawn
        // once.
        assertTrue(back, back.contains("#txt_show_locations_list AppCompatTextView: List") && !back.contains("#tv_snap")
                && back.split("Map at ", -1).length == 2);
        // The help slice runs from the help click to the first "back", which closes the help list.
        String help = shown.substring(shown.indexOf(">> click:txt_locator_help"), shown.indexOf(">> back"));
        assertTrue(help, help.contains("#txtScName AppCompatTextView: North Fields Service Center"));
    }

    @Test
    public void aListRowsDirectionsLeadToThatDealer() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Locator;wait:1000;type:edit_locator_place=Ames;click:btn_get_locations;wait:3000;click:List;wait:500;click:tv_dealer_id_symbol@1");
        assertTrue(shown, shown.contains("daddr=42.0226%2C%20-93.629)"));
    }
}
