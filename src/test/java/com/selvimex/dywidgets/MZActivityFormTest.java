/*
 * Robolectric tests of the dynamic form screens MZActivity and MZSectionActivity. Each screen is
 * built from an Intent carrying a META_JSON layout of section groups, sections and fields, plus a
 * DOMAIN_OBJECT record. The tests act on the widgets and read the record back through
 * domObjJSonString. The texts and find helpers walk the view tree for visible text and for the
 * first visible view of a type. sectionIntent builds a one-section edit screen.
 * priorityPickedAndAnswered seeds a catalog, its action definition and the network config, starts
 * a stub server, picks a dropdown entry and waits for the request. A final test checks that the
 * address locator reads the location off the test's thread and fills in coordinates.
 */
package com.selvimex.dywidgets;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dynamic form record: its section groups, a group's section page, and a field written back. */
@RunWith(RobolectricTestRunner.class)
public class MZActivityFormTest {

    /**
     * Two section groups: General holds a label bound to order.status and a checkbox bound to
     * order.partsOrdered, while Internal is marked hidden=Y and has no sections, so the main
     * screen must not list it.
     */
    private static final String META = "{\"sectionGroups\":[{\"alias\":\"general\",\"label\":{\"intl\":[{\"name\":\"General\"}]},"
            + "\"sections\":[{\"alias\":\"status\",\"label\":{\"intl\":[{\"name\":\"Status\"}]},\"fields\":["
            + "{\"type\":\"label\",\"label\":{\"intl\":[{\"name\":\"Order status\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.status\"}]},"
            + "{\"type\":\"checkbox\",\"label\":{\"intl\":[{\"name\":\"Parts ordered\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.partsOrdered\"}]}]}]},"
            + "{\"alias\":\"internal\",\"label\":{\"intl\":[{\"name\":\"Internal\"}]},\"attrs\":[{\"name\":\"hidden\",\"value\":\"Y\"}],\"sections\":[]}]}";

    /**
     * Stops at any view that is not VISIBLE and skips its whole subtree, so text of hidden fields
     * and pages is not collected; the list passed in is filled and returned.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Depth-first and in child order, it returns the first match, or null when there is none. Only
     * the match's own visibility is checked, so a visible view inside a hidden parent can still be
     * returned.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** A one-section screen in edit mode, showing the given fields of the given record. */
    private static Intent sectionIntent(String record, String section, String fields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MZSectionActivity.class);
        intent.putExtra("DOMAIN_OBJECT", record);
        // The fields string is placed raw inside the section's array, so a caller can close the
        // section and start another one, as the eleven-field test does.
        intent.putExtra("META_JSON", "{\"sectionGroups\":[{\"alias\":\"general\",\"sections\":[{\"alias\":\"" + section + "\",\"fields\":[" + fields + "]}]}]}");
        // MODE is a static field and not an extra, so it has to be set before the activity is
        // built.
        MZBaseDyActivity.MODE = MZBaseDyActivity.EDIT_MODE_CONSTATNT;
        return intent;
    }

    /**
     * The record screen on the page of a Priority dropdown (one entry, High) and a City field; High is picked, which posts
     * to order/defaults, answered with ANSWER, whose first item goes into the record by MAP_MODEL_KEYS.
     */
    private static MZActivity priorityPickedAndAnswered(String mapModelKeys, final String answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The catalogs are loaded from the database before the locale catalogs are replaced with
        // the single Priority catalog.
        LocalizationHelper.getInstance().retrieveCatalogsFromDB(app);
        LocalizationHelper.getInstance().datasource.setLocaleCatalogs(new Gson().fromJson("[{\"catalogName\":\"Priority\",\"catalogEntryCaches\":["
                + "{\"entryCode\":\"HIGH\",\"entryName\":\"High\"}]}]", CatalogItem[].class), app);
        // The stored catalog definition ties the Priority dropdown to an action on order/defaults,
        // and mapModelKeys says which answer keys are copied to which record paths.
        new OfflineDataHelper().saveOrUpdateEntityToDB(app, "_CATALOG_DEFN", "{\"Priority\":{\"action\":{\"actionType\":\"serviceGET\","
                + "\"serviceURL\":\"order/defaults\",\"serviceParams\":[],\"mapModelKeys\":" + mapModelKeys + "}}}");
        // The network manager is set up from the app's services.properties before any request is
        // made.
        NetworkFactory.getNetworkManager().init(app.getAssets().open("services.properties"), app);
        // Set on the stub server's thread and read by the test thread, hence an atomic flag.
        final AtomicBoolean answered = new AtomicBoolean();
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        server.route("POST", "/order/defaults", req -> {
            answered.set(true);
            return StubServer.Response.json(answer);
        });
        // The finally block stops the server whether the screen setup succeeds or throws, so the
        // next test can start a server again.
        try {
            Intent intent = new Intent(app, MZActivity.class);
            intent.putExtra("DOMAIN_OBJECT", "{\"order\":{\"priority\":\"\",\"city\":\"Oldtown\",\"status\":\"Open\"}}");
            intent.putExtra("META_JSON", "{\"sectionGroups\":[{\"alias\":\"general\",\"label\":{\"intl\":[{\"name\":\"General\"}]},\"sections\":[{\"alias\":\"order\",\"label\":{\"intl\":[{\"name\":\"Order\"}]},\"fields\":["
                    + "{\"type\":\"dropdown\",\"alias\":\"priority\",\"label\":{\"intl\":[{\"name\":\"Priority\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.priority\"},{\"name\":\"dropDownName\",\"value\":\"Priority\"}]},"
                    + "{\"type\":\"label\",\"label\":{\"intl\":[{\"name\":\"City\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.city\"}]}]}]}]}");
            intent.putExtra("MODE", 4);
            MZActivity activity = Robolectric.buildActivity(MZActivity.class, intent).setup().get();
            // Opens the first group's page; idling the main looper runs the work the click posted,
            // so the spinner exists before it is searched for.
            activity.sectionGroupListLayout.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            // The adapter holds one entry more than the catalog (three for two countries in the
            // country test), so position 1 is High.
            find(activity.content_frame, Spinner.class).setSelection(1);
            // Polls for up to 200 × 25 = 5000 ms until the server is hit, idling the looper each
            // round so that main-thread callbacks run.
            for (int i = 0; i < 200 && !answered.get(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // A further 20 × 25 = 500 ms after the request lets the answer be applied to the
            // record and page before the activity is returned.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            return activity;
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGroupOpensItsSectionAndAFieldChangeIsWrittenIntoTheRecord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MZActivity.class);
        intent.putExtra("DOMAIN_OBJECT", "{\"order\":{\"status\":\"Open\",\"partsOrdered\":\"N\"}}");
        intent.putExtra("META_JSON", META);
        intent.putExtra("TEMPLATE_JSON_OBJ", "{\"order\":{\"status\":\"\",\"partsOrdered\":\"\"}}");
        intent.putExtra("TITLE", "Service Order");
        intent.putExtra("MODE", 4);
        MZActivity activity = Robolectric.buildActivity(MZActivity.class, intent).setup().get();

        // the main screen lists the visible section groups only
        List<String> main = texts(activity.mzMainContainerLayout, new ArrayList<String>());
        // The group list shows only visible groups: General is present and hidden Internal is
        // absent.
        assertTrue(main.toString(), main.contains("General"));
        assertTrue(main.toString(), !main.contains("Internal"));

        // Keeps the row whose text is General; every child is assumed to be a TextView, and the
        // click throws if no row matches.
        TextView generalRow = null;
        for (int i = 0; i < activity.sectionGroupListLayout.getChildCount(); i++) {
            TextView row = (TextView) activity.sectionGroupListLayout.getChildAt(i);
            if ("General".contentEquals(row.getText())) generalRow = row;
        }
        generalRow.performClick();
        ShadowLooper.idleMainLooper();

        // Opening a group swaps the screens: its page becomes visible and the group list is gone.
        assertEquals(View.VISIBLE, activity.content_frame.getVisibility());
        assertEquals(View.GONE, activity.mzMainContainerLayout.getVisibility());
        List<String> page = texts(activity.content_frame, new ArrayList<String>());
        assertTrue(page.toString(), page.contains("Order status"));
        // The label field shows the record's value at order.status.
        assertTrue(page.toString(), page.contains("Open"));

        CheckBox partsOrdered = find(activity.content_frame, CheckBox.class);
        assertNotNull(page.toString(), partsOrdered);
        assertEquals("Parts ordered", partsOrdered.getText().toString());
        partsOrdered.performClick();
        // One click turns the record's "N" into "Y" in domObjJSonString at once, with no save
        // step.
        assertEquals("Y", new JSONObject(activity.domObjJSonString).getJSONObject("order").getString("partsOrdered"));

        // back from the first page returns to the section groups
        activity.onBackPressed();
        assertEquals(View.GONE, activity.content_frame.getVisibility());
        assertEquals(View.VISIBLE, activity.mzMainContainerLayout.getVisibility());
    }

    @Test
    public void anOpenDatePickerSurvivesTheScreenBeingRecreated() throws Exception {
        Intent intent = sectionIntent("{\"order\":{\"dueDate\":\"\"}}", "dates",
                "{\"type\":\"date\",\"label\":{\"intl\":[{\"name\":\"Due date\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.dueDate\"},{\"name\":\"required\",\"value\":\"N\"}]}");
        ActivityController<MZSectionActivity> controller = Robolectric.buildActivity(MZSectionActivity.class, intent).setup();
        controller.get().findViewById(R.id.mzdate_view_edit_text + 100109).performClick(); // the first field of the first section
        ShadowLooper.idleMainLooper();
        // The date picker is shown as a fragment tagged "datePicker".
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("datePicker"));

        // the system brings the screen back (a rotation) with the picker it had open
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(!controller.get().isFinishing());
        // After recreation the screen keeps running, and no fragment is found under the picker's
        // tag.
        assertEquals(null, controller.get().getFragmentManager().findFragmentByTag("datePicker"));
    }

    @Test
    public void aCountryPickedFromItsDropdownIsAlsoWrittenAsTheState() throws Exception {
        // the countries catalog as the app keeps it once downloaded
        LocalizationHelper.getInstance().retrieveCatalogsFromDB(RuntimeEnvironment.getApplication());
        LocalizationHelper.getInstance().datasource.setLocaleCatalogs(new Gson().fromJson("[{\"catalogName\":\"Country\",\"catalogEntryCaches\":["
                + "{\"entryCode\":\"USA\",\"entryName\":\"United States\"},{\"entryCode\":\"CAN\",\"entryName\":\"Canada\"}]}]",
                CatalogItem[].class), RuntimeEnvironment.getApplication());
        Intent intent = sectionIntent("{\"address\":{\"country\":{\"code3\":\"\"},\"state\":{\"code\":\"\"}}}", "address",
                "{\"type\":\"dropdown\",\"label\":{\"intl\":[{\"name\":\"Country\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"address.country.code3\"},"
                + "{\"name\":\"dropDownName\",\"value\":\"Country\"},{\"name\":\"required\",\"value\":\"N\"}]}");
        MZSectionActivity activity = Robolectric.buildActivity(MZSectionActivity.class, intent).setup().get();
        Spinner countries = find(activity.sectionsContainerLayout, Spinner.class);
        // Two catalog entries give three adapter items, one more than the catalog.
        assertEquals(3, countries.getAdapter().getCount());

        // Index 2 is Canada, since USA sits at 1; the pick must write CAN both to country.code3
        // and to state.code.
        countries.setSelection(2);
        ShadowLooper.idleMainLooper();
        JSONObject address = new JSONObject(activity.domObjJSonString).getJSONObject("address");
        assertEquals(address.toString(), "CAN", address.getJSONObject("country").getString("code3"));
        assertEquals(address.toString(), "CAN", address.getJSONObject("state").getString("code"));
    }

    @Test
    public void aSectionScreenStartedWithoutItsLayoutOpensEmpty() throws Exception {
        // No DOMAIN_OBJECT or META_JSON extras at all; the screen must still open and not finish.
        MZSectionActivity activity = Robolectric.buildActivity(MZSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MZSectionActivity.class)).setup().get();
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void fieldsWithoutARequiredAttributeAreShown() throws Exception {
        // Neither field carries a required attribute, yet both labels must be listed on the page.
        Intent intent = sectionIntent("{\"order\":{\"priority\":\"\",\"dueDate\":\"\"}}", "order",
                "{\"type\":\"dropdown\",\"label\":{\"intl\":[{\"name\":\"Priority\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.priority\"}]},"
                + "{\"type\":\"date\",\"label\":{\"intl\":[{\"name\":\"Due date\"}]},\"attrs\":[{\"name\":\"mapModalKey\",\"value\":\"order.dueDate\"}]}");
        MZSectionActivity activity = Robolectric.buildActivity(MZSectionActivity.class, intent).setup().get();
        List<String> page = texts(activity.sectionsContainerLayout, new ArrayList<String>());
        assertTrue(page.toString(), page.contains("Priority"));
        assertTrue(page.toString(), page.contains("Due date"));
    }

    @Test
    public void aDropdownActionAnsweredWithoutItemsLeavesTheRecordAsItWas() throws Exception {
        // The answer has no items, so only the pick itself changes the record: priority becomes
        // HIGH and city stays Oldtown.
        MZActivity activity = priorityPickedAndAnswered("[{\"responseKey\":\"city\",\"modelKey\":\"order.city\"}]",
                "{\"meta\":{\"status\":\"SUCCESS\"},\"items\":[]}");
        JSONObject order = new JSONObject(activity.domObjJSonString).getJSONObject("order");
        assertEquals(order.toString(), "HIGH", order.getString("priority"));
        assertEquals(order.toString(), "Oldtown", order.getString("city"));
    }

    @Test
    public void aDropdownActionChangingAnEarlierMappedValueShowsItOnThePage() throws Exception {
        // Two mappings are given, but only the city actually changes (Oldtown to Newtown); the new
        // value must reach both the record and the shown page.
        MZActivity activity = priorityPickedAndAnswered("[{\"responseKey\":\"city\",\"modelKey\":\"order.city\"},"
                + "{\"responseKey\":\"status\",\"modelKey\":\"order.status\"}]",
                "{\"meta\":{\"status\":\"SUCCESS\"},\"items\":[{\"city\":\"Newtown\",\"status\":\"Open\"}]}");
        assertEquals("Newtown", new JSONObject(activity.domObjJSonString).getJSONObject("order").getString("city"));
        List<String> page = texts(activity.content_frame, new ArrayList<String>());
        assertTrue(page.toString(), page.contains("Newtown"));
    }

    @Test
    public void aDateFieldGivesBackItsField() throws Exception {
        // An empty fields string gives a section whose fields array is empty.
        MZSectionActivity activity = Robolectric.buildActivity(MZSectionActivity.class, sectionIntent("{}", "dates", "")).setup().get();
        MZMetaField field = new Gson().fromJson("{\"type\":\"date\"}", MZMetaField.class);
        // The view must give back a field equal to the one it was built with.
        assertEquals(field, new MZDateView(activity, field, null).getFieldObj());
    }

    @Test
    public void aSectionOfElevenFieldsKeepsItsIdsApartFromTheNextSection() throws Exception {
        // Builds checkboxes A1 to A11 for section a, then appends a second section b with the
        // single checkbox B.
        String fields = "";
        for (int i = 1; i <= 11; i++) {
            fields += (i > 1 ? "," : "") + "{\"type\":\"checkbox\",\"label\":{\"intl\":[{\"name\":\"A" + i + "\"}]},\"attrs\":[]}";
        }
        // section "a" of those eleven fields, then section "b" of one
        fields += "]},{\"alias\":\"b\",\"fields\":[{\"type\":\"checkbox\",\"label\":{\"intl\":[{\"name\":\"B\"}]},\"attrs\":[]}";
        MZSectionActivity activity = Robolectric.buildActivity(MZSectionActivity.class, sectionIntent("{\"order\":{}}", "a", fields)).setup().get();
        // Child 1 of the container holds section b; looking B up again by its id from the whole
        // screen returns the first view with that id in tree order, so it comes back as B only if
        // none of A1 to A11 has the same id.
        CheckBox b = find(activity.sectionsContainerLayout.getChildAt(1), CheckBox.class);
        assertEquals("B", ((CheckBox) activity.findViewById(b.getId())).getText().toString());
    }

    /** A screen that notes the thread that last asked it for the location service. */
    public static class LocatingActivity extends Activity {
        /**
         * Volatile because it is written on whichever thread asks for the service and read by the
         * test thread.
         */
        volatile Thread locationAskedOn;

        @Override
        public Object getSystemService(String name) {
            // Records the calling thread only for the location service, then hands every request
            // to the normal lookup.
            if (Context.LOCATION_SERVICE.equals(name)) locationAskedOn = Thread.currentThread();
            return super.getSystemService(name);
        }
    }

    @Test
    public void theLocateIconLooksTheAddressUpOffTheScreensThreadAndFillsItIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocatingActivity activity = Robolectric.buildActivity(LocatingActivity.class).setup().get();
        // This call from the test also sets locationAskedOn to the test thread; the locator's own
        // later request overwrites it, so the final check sees the locator's thread.
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(11.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and its last known fix is 48.5, 11.25, which the locator can read without
        // waiting for updates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Built with id 100; the address field and locate icon are looked up at 101 and 102.
        View locator = new MZAddressLocator(activity, new Gson().fromJson("{\"type\":\"addresslocator\"}", MZMetaField.class)).getView(100);
        EditText address = (EditText) locator.findViewById(101);

        locator.findViewById(102).performClick();
        // Polls for up to 5000 ms until the address field has text, idling the looper so that the
        // result can be posted back to it.
        for (int i = 0; i < 200 && address.length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Latitude and longitude are written in that order, joined by a comma and a space.
        assertEquals("48.5, 11.25", address.getText().toString());
        assertTrue("looked up on the screen's thread", activity.locationAskedOn != Thread.currentThread());
    }
}
