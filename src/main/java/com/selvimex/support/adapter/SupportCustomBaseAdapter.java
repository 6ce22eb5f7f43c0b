/*
 * Backs a spinner with a string array, where each row is a single TextView from
 * support_spinner_row. The closed spinner and its open list share one row builder, but only the
 * closed view is recoloured. A null array gives zero rows.
 */
package com.selvimex.support.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.support.R;

/**
 * Spinner rows of plain names (catalog values, brands, locations). When the spinner is not
 * editable, the shown row takes the given disabled colour.
 */
public class SupportCustomBaseAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final String[] items;
    private final boolean isNonEditable;
    /**
     * Applied through setTextColor, so this is a colour value, not a resource id.
     */
    private final int nonEditableColorCode;

    public SupportCustomBaseAdapter(AppCompatActivity activity, String[] items, boolean isNonEditable, int nonEditableColorCode) {
        this.activity = activity;
        this.items = items != null ? items : new String[0];
        this.isNonEditable = isNonEditable;
        this.nonEditableColorCode = nonEditableColorCode;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) row(convertView, parent);
        textView.setText(items[position]);
        // Only the selected view shown in the closed spinner takes the disabled colour. Drop-down
        // rows keep the layout's own colour.
        if (isNonEditable)
            textView.setTextColor(nonEditableColorCode);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) row(convertView, parent);
        textView.setText(items[position]);
        return textView;
    }

    /**
     * convertView is recycled only when it is already a TextView. The casts in getView and
     * getDropDownView rely on the inflated layout's root being a TextView as well.
     */
    private View row(View convertView, ViewGroup parent) {
        if (convertView instanceof TextView)
            return convertView;
        return LayoutInflater.from(activity).inflate(R.layout.support_spinner_row, parent, false);
    }
}
