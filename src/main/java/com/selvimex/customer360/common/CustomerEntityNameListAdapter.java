/*
 * Shows BusinessEntityIntl items in the platform's two-line row: the name on top and the locale's
 * name below, each empty when missing. Rows from convertView are reused and refilled on every
 * call.
 */
package com.selvimex.customer360.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.businessentity.BusinessEntityIntl;

import java.util.List;

/**
 * Lists the names a customer goes by, one per locale.
 */
public class CustomerEntityNameListAdapter extends ArrayAdapter<BusinessEntityIntl> {

    private final AppCompatActivity activity;

    public CustomerEntityNameListAdapter(AppCompatActivity activity, List<BusinessEntityIntl> names) {
        super(activity, android.R.layout.simple_list_item_2, names);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BusinessEntityIntl intl = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(intl.getName() != null ? intl.getName() : "");
        ((TextView) row.findViewById(android.R.id.text2)).setText(intl.getLocale() != null && intl.getLocale().getName() != null ? intl.getLocale().getName() : "");
        return row;
    }
}
