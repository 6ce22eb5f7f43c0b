/*
 * CursorAdapter calls newView to build a shell of three empty text views and bindView to fill them
 * from the cursor's current row. bindView relies on the child order fixed in newView. Flags 0 asks
 * for no automatic requery and no content observer.
 */
package com.selvimex.entityactivity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvimex.entityactivity.database.EntityActivitySQLHelper;

/**
 * Rows of the stored entity activity list (EntityActivitySQLHelper's table): the activity type,
 * its latest comments, and who made it and when.
 */
public class EntityActivityCursorAdapter extends CursorAdapter {

    public EntityActivityCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        // Three children, in this order: type, latest comments, and the by/date line.
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(context));
        }
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout row = (LinearLayout) view;
        ((TextView) row.getChildAt(0)).setText(text(cursor, EntityActivitySQLHelper.COLUMN_TYPE));
        ((TextView) row.getChildAt(1)).setText(text(cursor, EntityActivitySQLHelper.COLUMN_LATEST_COMMENTS));
        // By and date are joined with " - " only when both are present. By "A" and date "D" give
        // "A - D", and by "A" with an empty date gives "A".
        String by = text(cursor, EntityActivitySQLHelper.COLUMN_CREATED_BY);
        String date = text(cursor, EntityActivitySQLHelper.COLUMN_CREATED_DATE);
        ((TextView) row.getChildAt(2)).setText(by.isEmpty() || date.isEmpty() ? by + date : by + " - " + date);
    }

    private static String text(Cursor cursor, String column) {
        // A column the cursor lacks (index -1) or a SQL NULL reads as an empty string, so bindView
        // never sets null text.
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }
}
