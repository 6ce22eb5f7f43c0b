/*
 * Feeds CheckNavigation's three section checks with part-details JSON strings and expects true
 * only where the matching array has at least one entry. Null input, text that is not JSON, and a
 * key holding a string instead of an array all give false without throwing.
 */
package com.selvimex.partinformation;

import com.selvimex.partinformation.common.CheckNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The part information arrows skip the sections a part's details leave empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckNavigationTest {

    @Test
    public void onlySectionsWithEntriesAreVisited() {
        CheckNavigation navigation = new CheckNavigation();
        // partAttributes sits inside the part object, while partKitItems and partSubstitutes are
        // top-level arrays.
        String full = "{\"part\":{\"code\":\"PRT-1001\",\"partAttributes\":[{\"entityAttribute\":{}}]},"
                + "\"partKitItems\":[{\"code\":\"PRT-1002\"}],\"partSubstitutes\":[{\"oldPartNumber\":\"PRT-0990\"}]}";
        assertTrue(navigation.checkForPartAttribute(full));
        assertTrue(navigation.checkForPartKitItems(full));
        assertTrue(navigation.checkForPartSusbstitute(full));

        // This JSON has no partSubstitutes key at all, so false is expected for a missing key as
        // well as for an empty array.
        String bare = "{\"part\":{\"code\":\"PRT-2001\",\"partAttributes\":[]},\"partKitItems\":[]}";
        assertFalse(navigation.checkForPartAttribute(bare));
        assertFalse(navigation.checkForPartKitItems(bare));
        assertFalse(navigation.checkForPartSusbstitute(bare));
    }

    @Test
    public void missingOrUnreadableDetailsHaveNoSections() {
        CheckNavigation navigation = new CheckNavigation();
        assertFalse(navigation.checkForPartAttribute(null));
        assertFalse(navigation.checkForPartKitItems("not json"));
        assertFalse(navigation.checkForPartSusbstitute("{\"partSubstitutes\":\"none\"}"));
    }
}
