/*
 * Runs one Start session that searches two serials from home and clicks the location row on each
 * machine history, closing the first one in between. The transcript is then checked for the shown
 * position and for any hand-off to another app. A StubServer runs for each test.
 */
package com.selvimex.agco.machinehistory;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From home: a serial searched → machine history → its location row opens the maps app at the product's last position; a product without one opens none. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLocationRowOpensTheMapOnlyWhereThePositionIsKnown() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:ll_location;wait:1000;"
                + "click:mh_close_icon;wait:1000;type:home_et_serach=LD-88-00045;click:icon_search;wait:3000;click:ll_location;wait:1000");
        // The first product's coordinates must be shown and handed to another app as a VIEW intent
        // for the maps address.
        assertTrue(shown.contains("#locationValue AppCompatTextView: 39.781721,-89.650148"));
        assertTrue(shown.contains("== (to another app: android.intent.action.VIEW http://maps.google.com/maps?q=loc:39.781721,-89.650148)"));
        // From the second search onward, the serial must show but no hand-off may appear, so the
        // first product's intent cannot satisfy this check.
        String noPosition = shown.substring(shown.indexOf(">> type:home_et_serach=LD-88-00045"));
        assertTrue(noPosition.contains("#tv_serial_number AppCompatTextView: LD-88-00045"));
        assertFalse(noPosition.contains("== (to another app:"));
    }
}
