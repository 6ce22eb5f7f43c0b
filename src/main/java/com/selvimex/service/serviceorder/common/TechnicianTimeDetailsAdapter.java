/*
 * Lists a technician's time records. Each HomeList row is read by attribute name through valueOf:
 * its type goes on the first line, and its start, end and total on the second. formatSeconds turns
 * the total from seconds into hours and minutes. valueOf is also used by
 * AttendanceAndAuditAdapter, which reads its rows the same way.
 */
package com.selvimex.service.serviceorder.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.List;

/**
 * Rows of the technician's reported time: the activity type with its start and end, and the
 * total time (master_TypeName, master_StartDate, master_EndDate, master_TotalTime in seconds).
 */
public class TechnicianTimeDetailsAdapter extends ArrayAdapter<HomeList> {

    public TechnicianTimeDetailsAdapter(Context context, int resource, List<HomeList> timeRecords) {
        super(context, resource, timeRecords);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused as they are; both text lines are set below on every call, so no
        // text from an earlier record remains.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        HomeList record = getItem(position);
        String type = valueOf(record, "master_TypeName");
        String start = valueOf(record, "master_StartDate");
        String end = valueOf(record, "master_EndDate");
        String total = valueOf(record, "master_TotalTime");
        ((TextView) row.findViewById(android.R.id.text1)).setText(type != null ? type : "");
        // Parts are added only when present. Start "09:00", end "10:30" and total "5400" give
        // "09:00 - 10:30  1h 30m", while a total alone gives "1h 30m" with no leading spaces.
        StringBuilder detail = new StringBuilder();
        if (start != null) {
            detail.append(start);
        }
        if (end != null) {
            detail.append(" - ").append(end);
        }
        if (total != null) {
            detail.append(detail.length() > 0 ? "  " : "").append(formatSeconds(total));
        }
        ((TextView) row.findViewById(android.R.id.text2)).setText(detail.toString());
        return row;
    }

    /**
     * Seconds as "Hh MMm"; a value that is no number is shown as it came.
     */
    static String formatSeconds(String seconds) {
        try {
            // Seconds are first cut to whole minutes: "5400" gives 90 minutes and "1h 30m", and
            // "3599" gives "0h 59m".
            long minutes = Long.parseLong(seconds.trim()) / 60;
            return String.format(java.util.Locale.US, "%dh %02dm", minutes / 60, minutes % 60);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Returns the first attribute whose name matches, ignoring case. It returns null when the
     * record, its attributes or a match is missing, and name must not be null.
     */
    static String valueOf(HomeList record, String name) {
        if (record != null && record.getAttributes() != null) {
            for (Attributes attribute : record.getAttributes()) {
                if (name.equalsIgnoreCase(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }
}
