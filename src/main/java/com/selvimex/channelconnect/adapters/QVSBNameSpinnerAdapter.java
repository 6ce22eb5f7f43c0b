/*
 * Feeds a spinner of smart block names from a map of integer keys to string lists. getView and
 * getDropDownView both go through bind, each with its own platform layout, so the closed spinner
 * and its open list show the same text for a position.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The smart blocks quick view can show, for its spinner: position i is entry i of the map, whose
 * list holds the block's source (0) and name (1).
 */
public class QVSBNameSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final LinkedHashMap<Integer, List<String>> sbListMap;

    public QVSBNameSpinnerAdapter(Context context, LinkedHashMap<Integer, List<String>> sbListMap) {
        this.mContext = context;
        this.sbListMap = sbListMap;
    }

    @Override
    public int getCount() {
        // A null map gives an empty spinner rather than a failure.
        return sbListMap == null ? 0 : sbListMap.size();
    }

    @Override
    public Object getItem(int position) {
        return sbListMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false));
        // Lookup is by key, not by insertion order: position 2 reads the list stored under key 2,
        // so the keys must run from 0 to size minus one for every row to find its list.
        List<String> sb = sbListMap.get(position);
        // A list of two or more items shows its second item; a one-item list shows its only item;
        // a key with no list shows an empty row.
        v.setText(sb == null ? "" : sb.size() > 1 ? sb.get(1) : sb.get(0));
        return v;
    }
}
