/*
 * Exercises MyDataBaseHelper's per-entity storage through the Robolectric application context.
 * Attribute arrays are parsed from JSON with Gson, saved under entity names, and read back. A
 * later save for the same entity replaces the earlier one, other entities are unaffected, and
 * facet lists behave the same way.
 */
package com.selvimex.registration.db;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDataBaseHelperTest {

    /**
     * Gson maps the JSON array onto a ResultAttribute[]. Only "name" is set on each element.
     */
    private static ResultAttribute[] attributes(String json) {
        return new Gson().fromJson(json, ResultAttribute[].class);
    }

    @Test
    public void anEntitysAttributesAreKeptOnceAndTheLatestWin() {
        MyDataBaseHelper helper = new MyDataBaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(helper.isEntityDefAttributesSaved("Knowledge"));
        // An entity that was never saved gives null, not an empty array.
        assertNull(helper.getResultDefAttributes("Knowledge"));

        helper.saveEntityDefAttributes("Knowledge", attributes("[{\"name\":\"title\"},{\"name\":\"author\"}]"), null);
        helper.saveEntityDefAttributes("Knowledge", attributes("[{\"name\":\"title\"}]"), null);
        helper.saveEntityDefAttributes("Inbox", attributes("[{\"name\":\"subject\"}]"), null);

        assertTrue(helper.isEntityDefAttributesSaved("Knowledge"));
        assertEquals(1, helper.getResultDefAttributes("Knowledge").length);
        // Serialising back gives exactly the saved JSON, because Gson leaves out null fields and
        // only "name" was filled in.
        assertEquals("[{\"name\":\"subject\"}]", new Gson().toJson(helper.getResultDefAttributes("Inbox")));
        assertFalse(helper.isEntityDefAttributesSaved("ProductRegistrationWQ"));

        helper.saveFacetAttrs("Knowledge", Arrays.asList("category", "brand"));
        // Two facets are replaced by one: only "brand" is read back.
        helper.saveFacetAttrs("Knowledge", Arrays.asList("brand"));
        assertEquals(Arrays.asList("brand"), helper.getFacetAttrs("Knowledge"));
    }
}
