/*
 * Binds rows of a cursor over the schedule table to card views that ResourceCursorAdapter inflates
 * from the given layout. bindView fills four text views by column name through the column helper,
 * which turns absent columns and null values into empty text.
 */
package com.selvimex.channelconnect.calendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.selvimex.channelconnect.R;

/**
 * The service orders of the chosen day(s) in the technician's calendar, one card a row of the
 * service_calendar table: order number, start and end, customer and status.
 */
public class ServiceCalendarListAdapter extends ResourceCursorAdapter {

    private final Typeface typeface;

    public ServiceCalendarListAdapter(Context context, int layout, Cursor c, int flags, Typeface typeface) {
        super(context, layout, c, flags);
        this.typeface = typeface;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView number = (TextView) view.findViewById(R.id.calendar_so_number);
        // The order number gets a fixed prefix, so id 1234 shows as "SO # 1234".
        number.setText("SO # " + column(cursor, ServiceScheduleDBHelper.COLUMN_SERVICE_ORDER_ID));
        // Without a typeface the number keeps the layout's font and is not made bold.
        if (typeface != null) {
            number.setTypeface(typeface, Typeface.BOLD);
        }
        ((TextView) view.findViewById(R.id.calendar_so_time)).setText(column(cursor, ServiceScheduleDBHelper.COLUMN_SERVICE_START_DATE)
                + " - " + column(cursor, ServiceScheduleDBHelper.COLUMN_SERVICE_END_DATE));
        ((TextView) view.findViewById(R.id.calendar_so_customer)).setText(column(cursor, ServiceScheduleDBHelper.COLUMN_CUSTOMER_NAME));
        ((TextView) view.findViewById(R.id.calendar_so_status)).setText(column(cursor, ServiceScheduleDBHelper.COLUMN_SERVICE_STATUS));
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndex gives -1 for a column the cursor lacks; that and an SQL NULL both become
        // "", so a row with start 09:00 and no end shows "09:00 - ".
        int index = cursor.getColumnIndex(name);
        String value = index < 0 ? null : cursor.getString(index);
        return value == null ? "" : value;
    }
}
