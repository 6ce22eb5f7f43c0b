package com.selvimex.service.serviceorder.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.domain.home.HomeList;

import java.util.List;

/**
 * Rows of the attendance reports or pre-audits of a technician (type and last update); a tapped
 * row's master id names the form to open.
 */
public class AttendanceAndAuditAdapter extends ArrayAdapter<HomeList> {

    public AttendanceAndAuditAdapter(Context context, int resource, List<HomeList> records) {
        super(context, resource, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        HomeList record = getItem(position);
        String type = TechnicianTimeDetailsAdapter.valueOf(record, "master_TypeName");
        String updated = TechnicianTimeDetailsAdapter.valueOf(record, "master_UpdatedDate");
        ((TextView) row.findViewById(android.R.id.text1)).setText(type != null ? type : "");
        ((TextView) row.findViewById(android.R.id.text2)).setText(updated != null ? updated : "");
        return row;
    }

    /**
     * The master_Id of the row at position; null when it has none.
     */
    public String getSelectedMasterId(int position) {
        return TechnicianTimeDetailsAdapter.valueOf(getItem(position), "master_Id");
    }
}
