/*
 * Runs two entity-activity pieces in-process under Robolectric, with no server involved.
 * EmailTemplatesActivity is launched with parallel lists of template codes and ids, and the tapped
 * row must come back as the activity's result. EntityActivityDBHelper is filled twice from lists
 * of search fields and read back through its result cursor.
 */
package com.selvimex.entityactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.entityactivity.activity.EmailTemplatesActivity;
import com.selvimex.entityactivity.common.EntityActivitySearchFields;
import com.selvimex.entityactivity.database.EntityActivityDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailTemplatesAndActivityListTest {

    @Test
    public void aPickedTemplateGoesBackWithItsCodeAndId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailTemplatesActivity.class);
        // The two lists are parallel by position: index 1 pairs SO_COMPLETED with id 2, which is
        // the pair the asserts expect after row 1 is clicked.
        intent.putStringArrayListExtra("TEMPLATES_LIST", new ArrayList<String>(Arrays.asList("SO_STATUS_UPDATE", "SO_COMPLETED")));
        intent.putStringArrayListExtra("TEMPLATES_IDS_LIST", new ArrayList<String>(Arrays.asList("1", "2")));
        EmailTemplatesActivity activity = Robolectric.buildActivity(EmailTemplatesActivity.class, intent).setup().get();
        // The list is taken as the first child of the content view, so the activity is expected to
        // make a ListView its whole content.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        // Clicks position 1, the second row; no row view is passed, so the click goes straight to
        // the list's item-click listener.
        list.performItemClick(null, 1, 1);

        // The result code and result intent are read through the shadow, and they are set only
        // once the activity has finished with a result.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("SO_COMPLETED", shadow.getResultIntent().getStringExtra("ACTIVITY_EMAIL_TEMPLATE_CODE"));
        assertEquals("2", shadow.getResultIntent().getStringExtra("ACTIVITY_EMAIL_TEMPLATE_ID"));
    }

    @Test
    public void aTappedRowOfTheActivityListIsReadBackByItsPosition() {
        // A bare AppCompatActivity only supplies the Context that the database helper needs.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinkedList<EntityActivitySearchFields> list = new LinkedList<EntityActivitySearchFields>();
        list.add(activity("6001", "Comment", "First"));
        list.add(activity("6002", "Call", "Second"));
        EntityActivityDBHelper dbHelper = new EntityActivityDBHelper(activity);
        dbHelper.saveEntityActivityList(list);
        // a new search replaces the stored list
        list.removeFirst();
        list.add(activity("6003", "Email", "Third"));
        // The second save holds 6002 and 6003. Appending would leave four rows, and appending
        // without duplicates would leave three, so a count of two shows the stored list was
        // replaced.
        dbHelper.saveEntityActivityList(list);

        Cursor cursor = dbHelper.getEntityActivityResultListCursor();
        assertEquals(2, cursor.getCount());
        // Position 1 of [6002, 6003] is 6003, so the cursor keeps the order the list had when it
        // was saved.
        cursor.moveToPosition(1);
        assertEquals("6003", cursor.getString(cursor.getColumnIndex("entity_activity_type_id")));
        assertEquals("Email", cursor.getString(cursor.getColumnIndex("entity_activity_type")));
        assertEquals("Third", cursor.getString(cursor.getColumnIndex("entity_activity_type_description")));
        cursor.close();
    }

    /**
     * Only id, type and description are set, which are the three columns the cursor test reads
     * back.
     */
    private static EntityActivitySearchFields activity(String id, String type, String description) {
        EntityActivitySearchFields fields = new EntityActivitySearchFields();
        fields.setEntityTypeId(id);
        fields.setActivityType(type);
        fields.setActivityTypeDesc(description);
        return fields;
    }
}
