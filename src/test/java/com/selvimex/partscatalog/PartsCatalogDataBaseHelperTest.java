/*
 * Tests PartsCatalogDataBaseHelper's keyword and recent-catalog lists on the global search
 * database of the Robolectric app. A helper is built only after the user name is saved to
 * preferences, and switching users before building a second helper yields an empty keyword list.
 * Saves are separated by short sleeps so their order by time is distinct.
 */
package com.selvimex.partscatalog;

import com.selvimex.CommonUtilities;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.db.PartsCatalogDataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The parts catalog's searched keywords and recently viewed catalogs: newest first, kept once,
 * favourites on top, each user with their own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsCatalogDataBaseHelperTest {

    /**
     * USER_NAME is written before construction; both helpers in a test open the same database
     * name, so only the user tells their rows apart.
     */
    private PartsCatalogDataBaseHelper helperFor(String user) {
        CommonUtilities.getInstance().savePreference(RuntimeEnvironment.getApplication(), "USER_NAME", user);
        return new PartsCatalogDataBaseHelper(RuntimeEnvironment.getApplication(), PartsCatalogConstants.PARTS_CATALOG_GLOBAL_SEARCH_DBNAME);
    }

    @Test
    public void keywordsAreKeptOnceNewestFirstWithFavouritesOnTopPerUser() throws Exception {
        PartsCatalogDataBaseHelper helper = helperFor("dealer1@example.com");
        helper.saveKeyWord("oil filter");
        Thread.sleep(5);
        helper.saveKeyWord("TR-450");
        Thread.sleep(5);
        // The padded duplicate matches "oil filter" after trimming: no third entry is added, and
        // "oil filter" becomes the newest again.
        helper.saveKeyWord(" oil filter ");
        // Input that is blank after trimming returns -1 and stores nothing.
        assertEquals(-1, helper.saveKeyWord("   "));
        assertEquals(Arrays.asList("oil filter", "TR-450"), helper.getKeyWords());
        // A favourite outranks newer keywords: TR-450 moves above the more recently saved "oil
        // filter".
        helper.setFavourite("TR-450", true);
        assertEquals(Arrays.asList("TR-450", "oil filter"), helper.getKeyWords());

        PartsCatalogDataBaseHelper other = helperFor("tech2@example.com");
        assertEquals(0, other.getKeyWords().size());
        other.saveKeyWord("belt");
        assertEquals(Arrays.asList("belt"), other.getKeyWords());
    }

    @Test
    public void aCatalogViewedAgainMovesToTheTopOfTheRecents() throws Exception {
        PartsCatalogDataBaseHelper helper = helperFor("dealer1@example.com");
        helper.saveRecent("5001", "TR450-EPC");
        Thread.sleep(5);
        helper.saveRecent("5002", "HV220-EPC");
        Thread.sleep(5);
        // Viewing 5001 again moves it back to the top; the list still holds only two rows.
        helper.saveRecent("5001", "TR450-EPC");
        // Each row is a String array with the catalog id at index 0 and its name at index 1.
        List<String[]> recents = helper.getRecents();
        assertEquals(2, recents.size());
        assertEquals("5001", recents.get(0)[0]);
        assertEquals("HV220-EPC", recents.get(1)[1]);
    }
}
