/*
 * Checks the look-up screen against the stub server in three ways. It is opened directly with the
 * extras a form passes, opened through a scripted support request session, and rebuilt after a
 * configuration change. The direct test waits for the server's records, narrows them by typed text
 * and reads the result the screen returns. The network manager is initialised from the services
 * asset before each test, and a static support flag is reset afterwards.
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.Start;
import com.selvimex.support.common.SupportConstants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A form's look-up: the server's records are listed, narrowed by the typed text, and the one tapped goes back. */
@RunWith(RobolectricTestRunner.class)
public class LookupSearchResultDisplayActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(host.getAssets().open("services.properties"), host);
    }

    @After
    public void tearDown() {
        server.stop();
        SupportConstants.IS_IN_NEW_MODE = false;   // as a new process starts: no new request in progress from this test
    }

    @Test
    public void theTappedRecordGoesBackToTheForm() throws Exception {
        // The extras carry the search request as JSON, a record limit as a string, and a JSON
        // layout with main and sub lists.
        Intent intent = new Intent().putExtra("search_request", "{\"entityName\":\"ServiceOrder\"}").putExtra("totalCountRestricted", "50")
                .putExtra("json_name", "{\"main\":[{\"key\":\"master_Id\"}],\"sub\":[]}");
        LookupSearchResultDisplayActivity lookup = Robolectric.buildActivity(LookupSearchResultDisplayActivity.class,
                intent.setClassName("com.selvimex.channelconnect", LookupSearchResultDisplayActivity.class.getName())).setup().get();
        ListView list = lookup.findViewById(R.id.lookup_results_list);
        // Polls up to 400 times, 25 ms apart, running the main looper each round until the
        // server's records arrive, so the wait is about 10 seconds at most.
        for (int i = 0; i < 400 && list.getCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, list.getCount());

        ((EditText) lookup.findViewById(R.id.lookup_search_text)).setText("loader");
        // Setting the text filters the list with no further wait: five records narrow to the one
        // matching "loader".
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        assertEquals(Activity.RESULT_OK, shadowOf(lookup).getResultCode());
        // The chosen record comes back as a string extra and is lowered before the check, so its
        // case does not matter.
        assertTrue(shadowOf(lookup).getResultIntent().getStringExtra("item_selected").toLowerCase().contains("loader"));
    }

    /** The new support request's serial look-up, as the user opens it from home: a partial serial finds nothing, the full one is picked and fills the request. */
    @Test
    public void theSupportRequestsSerialLookUpFillsTheProduct() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;click:navigation_support;wait:1000;click:rl_su_new;wait:1000;type:productSerialEditText=HV220;"
                + "click:productSerialSearch;wait:2000;back;type:productSerialEditText=HV220-000777;click:productSerialSearch;wait:2000;"
                + "click:HV220-000777;wait:1000;click:btn_apply;wait:3000");
        // Checks only the output between the partial serial search and going back, where HV220
        // alone matches nothing.
        assertTrue(shown.substring(shown.indexOf(">> type:productSerialEditText=HV220"), shown.indexOf(">> back")).contains("#lookup_results_status AppCompatTextView: No results"));
        String picked = shown.substring(shown.indexOf(">> click:HV220-000777"));
        assertTrue(picked.contains("#productSerialEditText AppCompatEditText: HV220-000777"));
        picked = picked.substring(picked.indexOf(">> click:btn_apply"));
        assertTrue(picked.contains("== screen: com.selvimex.support.activity.SupportNewActivity"));
        assertTrue(picked.contains("#productNameValue AppCompatEditText: HV-220 Harvester"));
        // No text of the TR-450 product appears once the picked serial is applied.
        assertFalse(picked.contains("TR-450"));
    }

    /** A look-up with two tabs still shows both tabs after the device is turned. */
    @Test
    public void aTabbedLookUpKeepsItsTabsWhenTheDeviceTurns() {
        // Each tab's JSON stops just before its name, and the name and closing brace are added per
        // tab below. jsonName is itself a JSON string, so its quotes are escaped twice.
        String tab = "{\"searchRequest\":{\"entityName\":\"ServiceOrder\"},\"jsonName\":\"{\\\"main\\\":[{\\\"key\\\":\\\"master_Id\\\"}],\\\"sub\\\":[]}\",\"tabName\":";
        Intent intent = new Intent().putExtra("IS_MULTI_TAB_LOOKUP", true).putExtra("LOOKUP_TAB_ITEM_LIST", "[" + tab + "\"Open\"}," + tab + "\"Closed\"}]")
                .setClassName("com.selvimex.channelconnect", LookupSearchResultDisplayActivity.class.getName());
        // recreate rebuilds the activity as after a turn, so the tabs counted are those of the new
        // instance.
        LookupSearchResultDisplayActivity lookup = Robolectric.buildActivity(LookupSearchResultDisplayActivity.class, intent).setup().recreate().get();
        assertEquals(2, ((LinearLayout) lookup.findViewById(R.id.lookup_tabs)).getChildCount());
    }
}
