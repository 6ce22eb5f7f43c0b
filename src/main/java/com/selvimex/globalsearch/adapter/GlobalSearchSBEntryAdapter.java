/*
 * A BaseAdapter over a list of labels. The count comes from the list size, item ids are positions,
 * and getView reuses the recycled row and sets its one text view.
 */
package com.selvimex.globalsearch.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.globalsearch.R;

import java.util.List;

/**
 * Spinner of the smart blocks a global search can run in, one label a row.
 */
public class GlobalSearchSBEntryAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> smartBlockLabels;

    public GlobalSearchSBEntryAdapter(Activity activity, List<String> smartBlockLabels) {
        this.activity = activity;
        this.smartBlockLabels = smartBlockLabels;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the spinner shows nothing, and getItem and getView,
        // which assume a list, are not reached.
        return smartBlockLabels != null ? smartBlockLabels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return smartBlockLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.global_search_sb_entry, parent, false);
        }
        ((TextView) view.findViewById(R.id.txtSmartBlockLabel)).setText(smartBlockLabels.get(position));
        return view;
    }
}
