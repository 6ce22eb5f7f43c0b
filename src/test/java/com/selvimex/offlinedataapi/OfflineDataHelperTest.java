/*
 * Checks OfflineDataHelper's local store through three kinds of records, each written and read
 * back only through the helper's public methods with the Robolectric application context. The
 * first kind is recents, grouped by a block name such as ProductRegistrationWQ. The second is
 * named entities, each holding one JSON string. The third is reminders, looked up by a type and an
 * entity id.
 */
package com.selvimex.offlinedataapi;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OfflineDataHelper helper = new OfflineDataHelper();

    @Test
    public void recentsOfABlockAreNewestFirstOneRowPerEntityAndLimited() throws Exception {
        helper.saveOrUpdateToRecents(context, "R-1", "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), "{\"id\":1}", "", "");
        // Each sleep puts the next save at a later time than the one before, so the newest-first
        // order checked below cannot tie.
        Thread.sleep(5);
        helper.saveOrUpdateToRecents(context, "R-2", "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_EDIT.getActionCode(), "{\"id\":2}", "", "");
        Thread.sleep(5);
        // Saved under another block: it must stay out of ProductRegistrationWQ's list and survive
        // the removal of R-1 below.
        helper.saveOrUpdateToRecents(context, "S-9", "PartsSupportWQ", OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), "{\"id\":9}", "", "");
        Thread.sleep(5);
        // the same entity again: its row is updated and becomes the newest
        helper.saveOrUpdateToRecents(context, "R-1", "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_SUBMIT.getActionCode(), "{\"id\":1,\"v\":2}", "", "");

        // The limit of 10 exceeds what exists, so only the block filter and the one-row-per-entity
        // rule shape the result: four saves, three to this block, two distinct entities, giving 2.
        List<OfflineDataModel> recents = helper.getRecentsForSB(context, "ProductRegistrationWQ", 10);
        assertEquals(2, recents.size());
        assertEquals("R-1", recents.get(0).getEntityId());
        // The action code of ACTION_SUBMIT is read back as "Submitted", so the updated row carries
        // the last action and JSON, not the first.
        assertEquals("Submitted", recents.get(0).getActionPerformed());
        assertEquals("{\"id\":1,\"v\":2}", recents.get(0).getSelItemJSON());
        assertEquals("R-2", recents.get(1).getEntityId());
        // A limit of 1 trims the same two-row list to one.
        assertEquals(1, helper.getRecentsForSB(context, "ProductRegistrationWQ", 1).size());

        helper.removeSelRecent(context, "R-1", "ProductRegistrationWQ");
        // The overload without a limit now finds only R-2.
        assertEquals(1, helper.getRecentsForSB(context, "ProductRegistrationWQ").size());
        assertEquals(1, helper.getRecentsForSB(context, "PartsSupportWQ").size());
    }

    @Test
    public void entitiesAreReplacedByNameAndRemindersReadBack() {
        // A name never saved gives null.
        assertNull(helper.getEntityFromDB(context, "SB_SUPPORT_META_JSON"));
        helper.saveOrUpdateEntityToDB(context, "SB_SUPPORT_META_JSON", "{\"v\":1}");
        // The second save replaces the first rather than adding a row, so the read below sees only
        // {"v":2}.
        helper.saveOrUpdateEntityToDB(context, "SB_SUPPORT_META_JSON", "{\"v\":2}");
        assertEquals("{\"v\":2}", helper.getEntityFromDB(context, "SB_SUPPORT_META_JSON"));
        helper.removeEntityFromDB(context, "SB_SUPPORT_META_JSON");
        assertNull(helper.getEntityFromDB(context, "SB_SUPPORT_META_JSON"));

        assertNull(helper.getReminderString(context, "serviceorder", "SO-1"));
        // setReminder takes id then type, while getReminderString takes type then id; swapping
        // either order looks up a different reminder.
        helper.setReminder(context, "SO-1", "serviceorder", "1800000000000", "2026-12-20");
        // Same id and type again: the stored value is replaced, and getReminderString returns this
        // fourth argument.
        helper.setReminder(context, "SO-1", "serviceorder", "1800000600000", "2026-12-20");
        assertEquals("1800000600000", helper.getReminderString(context, "serviceorder", "SO-1"));
        assertNull(helper.getReminderString(context, "serviceorder", "SO-2"));
    }
}
