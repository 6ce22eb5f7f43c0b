/*
 * Exercises the localisation singleton against the app's local database. Labels, messages and
 * catalogs are saved and loaded back into the lookups that turn codes into shown text. The
 * requests that ask the server for texts are built and serialised with Gson, then compared against
 * expected JSON. The static display lookups read what the instance loaded, so the tests call them
 * after saving. The label count is taken relative to what was already stored, so whatever earlier
 * data exists does not matter.
 */
package com.selvimex.androidutils.localization;

import android.app.Application;

import com.google.gson.Gson;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LocalizationHelperTest {

    @Test
    public void storedTextsReplaceTheDefaultsAndALaterLabelOfTheSameCodeWins() {
        Application app = RuntimeEnvironment.getApplication();
        LocalizationHelper helper = LocalizationHelper.getInstance();
        Gson gson = new Gson();
        // Labels already present are counted first, so the check below only looks at what this
        // test adds.
        int stored = helper.retrieveLabelsFromDB(app, "labels").size();
        helper.saveLabelsToDB(app, gson.fromJson("[{\"code\":\"LBL_CART\",\"name\":\"Warenkorb\"},{\"code\":\"LBL_OK\",\"name\":\"OK\"}]",
                ApplicationLabelEntity[].class), "labels");
        // Saving the same code again replaces its text: LBL_CART ends with the second name, and
        // the count grows by 2, not 3.
        helper.saveLabelsToDB(app, gson.fromJson("[{\"code\":\"LBL_CART\",\"name\":\"Einkaufswagen\"}]",
                ApplicationLabelEntity[].class), "labels");
        helper.saveMessagesToDB(app, gson.fromJson("[{\"code\":\"MSG_SAVED\",\"shortDesc\":\"Gespeichert\"}]",
                AppMessageEntity[].class), "messages");

        assertEquals("Einkaufswagen", LocalizationHelper.getLabelDisplayValue("LBL_CART"));
        assertEquals("OK", helper.getLocaleString("LBL_OK", "Okay"));
        // An unknown code falls back to the default text passed in.
        assertEquals("Cart empty", helper.getLocaleString("LBL_UNKNOWN", "Cart empty"));
        assertEquals("Gespeichert", helper.getLocaleMessage("MSG_SAVED", "Saved"));
        // Unlike getLocaleMessage, the static lookup gives null for an unknown code.
        assertNull(LocalizationHelper.getMessageDisplayValue("MSG_UNKNOWN"));
        assertEquals(stored + 2, helper.retrieveLabelsFromDB(app, "labels").size());
    }

    @Test
    public void catalogEntriesAreNamedByTheirCodeAndTheRequestNamesOnlyCatalogsNotStored() {
        Application app = RuntimeEnvironment.getApplication();
        LocalizationHelper helper = LocalizationHelper.getInstance();
        CatalogItem[] catalogs = new Gson().fromJson("[{\"catalogName\":\"Status\",\"catalogEntryCaches\":["
                + "{\"entryCode\":\"DRAFT\",\"entryName\":\"Entwurf\"},{\"entryCode\":\"SUBMITTED\",\"entryName\":\"Eingereicht\"}]}]",
                CatalogItem[].class);
        // The data source field is set directly, and the catalogs are written and read through it.
        helper.datasource = new com.selvimex.androidutils.database.DataSource(app);
        helper.datasource.setLocaleCatalogs(catalogs, app);
        helper.setCatalogsData(helper.retrieveCatalogsFromDB(app));

        assertEquals("Entwurf", LocalizationHelper.getCatalogDisplayValue("DRAFT"));
        assertEquals(2, helper.datasource.getCatalogs(app, "Status").get(0).getCatalogEntryCaches().size());
        String request = new Gson().toJson(helper.compareWithDBCatalogs(app,
                helper.constructCatalogs(app, Arrays.asList("Status", "Country")), helper.retrieveCatalogsFromDB(app)));
        assertEquals("{\"catalogNames\":[{\"catalogName\":\"Country\"}]}", request);
    }

    @Test
    public void theLabelAndMessageRequestsNameTheAskedCodesOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LocalizationHelper helper = LocalizationHelper.getInstance();
        // Duplicates are dropped in first-seen order: A, B, A becomes A, B.
        java.util.List<String> codes = helper.removeDuplicatesFromList(Arrays.asList("LBL_A", "LBL_B", "LBL_A"));
        assertEquals("{\"code\":\"labels\",\"labels\":[{\"code\":\"LBL_A\"},{\"code\":\"LBL_B\"}]}",
                new Gson().toJson(helper.getApplicationLabelsEntity(app, helper.constructApplicationLabels(codes))));
        assertEquals("{\"code\":\"messages\",\"messages\":[{\"code\":\"LBL_A\"},{\"code\":\"LBL_B\"}]}",
                new Gson().toJson(helper.getAppMessageEntity(app, helper.constructApplicationMessages(codes))));
    }
}
