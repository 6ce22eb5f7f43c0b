/*
 * Wraps one EntityActivitySQLHelper, which opens the database on the first getWritableDatabase or
 * getReadableDatabase call. Saving replaces the whole table, and the cursor method reads it back
 * in saved order for a CursorAdapter. close() shuts the connection the helper holds, so cursors
 * from it should be finished with first.
 */
package com.selvimex.entityactivity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvimex.entityactivity.common.EntityActivitySearchFields;

import java.util.List;

/**
 * Reads and writes the entity activity list kept by EntityActivitySQLHelper.
 */
public class EntityActivityDBHelper {

    private final EntityActivitySQLHelper sqlHelper;

    public EntityActivityDBHelper(Context context) {
        sqlHelper = new EntityActivitySQLHelper(context);
    }

    /** Replaces the stored list with the given activities, in their order. */
    public void saveEntityActivityList(List<EntityActivitySearchFields> activities) {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // The delete and every insert run in one transaction. If anything throws, endTransaction
        // without setTransactionSuccessful rolls back, and the previous list survives.
        db.beginTransaction();
        try {
            db.delete(EntityActivitySQLHelper.TABLE_ENTITY_ACTIVITY_LIST, null, null);
            // A null list commits just the delete, leaving the table empty.
            if (activities != null) {
                // A null element throws on its getter here, which rolls back the whole save.
                for (EntityActivitySearchFields activity : activities) {
                    ContentValues values = new ContentValues();
                    values.put(EntityActivitySQLHelper.COLUMN_TYPE, activity.getActivityType());
                    values.put(EntityActivitySQLHelper.COLUMN_TYPE_ID, activity.getEntityTypeId());
                    values.put(EntityActivitySQLHelper.COLUMN_TYPE_DESCRIPTION, activity.getActivityTypeDesc());
                    values.put(EntityActivitySQLHelper.COLUMN_SUB_TYPE, activity.getSubTypeName());
                    values.put(EntityActivitySQLHelper.COLUMN_CREATED_BY, activity.getCreatedBy());
                    values.put(EntityActivitySQLHelper.COLUMN_CREATED_DATE, activity.getCreatedDate());
                    values.put(EntityActivitySQLHelper.COLUMN_CREATED_TIME, activity.getCreatedTime());
                    values.put(EntityActivitySQLHelper.COLUMN_CREATED_DATE_TIME, activity.getCreatedDateTime());
                    values.put(EntityActivitySQLHelper.COLUMN_LATEST_COMMENTS, activity.getLatestComments());
                    // insert reports a failed row by returning -1 rather than throwing, so that
                    // row is dropped while the others still commit.
                    db.insert(EntityActivitySQLHelper.TABLE_ENTITY_ACTIVITY_LIST, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Closes the database this helper opened, if any. */
    public void close() {
        sqlHelper.close();
    }

    /** Every stored activity, in the order stored (row position = list position). */
    public Cursor getEntityActivityResultListCursor() {
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        // A null projection returns every column, including the _id a CursorAdapter needs.
        // Ordering by the autoincrement _id gives insertion order, which is the list order because
        // the table was emptied before the inserts.
        return db.query(EntityActivitySQLHelper.TABLE_ENTITY_ACTIVITY_LIST, null, null, null, null, null,
                EntityActivitySQLHelper.COLUMN_ID);
    }
}
