/*
 * Checks the catalog picker in two ways. Directly, a spinner is built over a catalog list that the
 * catalog helper pads with a blank entry. End to end, a support request session is scripted
 * against the stub server and its transcript is read. The helper's padding, default-position and
 * default-value methods are used together, with the position taken from the padded list so it
 * lines up with the spinner's rows. The scripted test resets a static mode flag in a finally
 * block, so a failed assertion still leaves the flag off.
 */
package com.selvimex.androidutils.catalogs;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;

import host.Start;
import com.selvimex.support.common.SupportConstants;
import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogAdapterTest {

    /**
     * Builds a catalog entry; isDefault "Y" marks the entry the picker should start on.
     */
    private static CatalogEntryCaches entry(String code, String name, String isDefault) {
        CatalogEntryCaches e = new CatalogEntryCaches();
        e.setEntryCode(code);
        e.setEntryName(name);
        e.setIsDefault(isDefault);
        return e;
    }

    /** A form's catalog picker (as the call form's priority): a blank first, the catalog's default chosen. */
    @Test
    public void thePickerOffersABlankAndStartsOnTheDefault() {
        AppCompatActivity form = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<CatalogEntryCaches> priorities = new ArrayList<>();
        priorities.add(entry("LOW", "Low", "N"));
        priorities.add(entry("HIGH", "High", "Y"));
        // Padding puts a blank entry first, so two entries become three rows and the default
        // "HIGH" moves from index 1 to index 2.
        priorities = CatalogUtils.getInstance().addEmptyValues(priorities);

        Spinner picker = new Spinner(form);
        picker.setAdapter(new CatalogAdapter(form, priorities));
        picker.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(priorities));

        assertEquals(3, picker.getCount());
        assertEquals("", ((TextView) picker.getAdapter().getView(0, null, picker).findViewById(R.id.item1)).getText().toString());
        assertEquals("High", ((TextView) picker.getAdapter().getView(picker.getSelectedItemPosition(), null, picker).findViewById(R.id.item1)).getText().toString());
        // The default value is the entry's code, not its shown name.
        assertEquals("HIGH", CatalogUtils.getInstance().getDefaultCatalogValue(priorities));
    }

    /** The new support request's pickers, opened from home: priority on the catalog default until High is chosen; a complaint chosen loads its causes. */
    @Test
    public void theSupportRequestsPickersStartOnTheDefaultAndTakeAChoice() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                    + "click:btn_login;wait:3000;click:navigation_support;wait:1000;click:rl_su_new;wait:1000;"
                    + "type:productSerialEditText=TR450-000123;click:btn_apply;wait:3000;click:text_support_smartpanel_cross_Image;wait:1000;click:rightArrowIcon;wait:2000;"
                    + "select:complaint_prioritySpinner=High;select:complaintSpinner=Hydraulics;wait:1000;select:causeSpinner=Hose leak");
            // Keeps only what was shown after moving to the second page and before the first
            // choice is made, so the priority still shows its default there.
            String page2 = shown.substring(shown.indexOf(">> click:rightArrowIcon"), shown.indexOf(">> select:"));
            assertTrue(page2.contains("#tv_cc_home_section_name AppCompatTextView: 2 of 5"));
            assertTrue(page2.contains("#item1 AppCompatTextView: Normal"));
            // From the complaint choice onwards, the priority row shows the chosen High.
            shown = shown.substring(shown.indexOf(">> select:complaintSpinner"));
            assertTrue(shown.contains("#item1 AppCompatTextView: High"));
            assertTrue(shown.contains("#support_spinner_row_text AppCompatTextView: Hose leak"));   // a cause of HYD on a TR-450, offered once Hydraulics is chosen
        } finally {
            server.stop();
            SupportConstants.IS_IN_NEW_MODE = false;   // as a new process starts: no new request in progress from this test
        }
    }
}
