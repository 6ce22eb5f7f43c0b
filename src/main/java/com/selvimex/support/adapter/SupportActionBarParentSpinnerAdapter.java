/*
 * Feeds the action bar drop-down with one row per summary group. It reuses the child adapter's
 * displayTitle, so groups and sections pick their text by the same rule. The list handed in is
 * held, not copied, and a null list becomes empty, which gives a spinner with no rows.
 */
package com.selvimex.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.support.R;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;

/**
 * The summary groups of a support request in the action bar drop-down of the new/copy screens.
 */
public class SupportActionBarParentSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<SupportSummaryDomain> groups;

    public SupportActionBarParentSpinnerAdapter(Context context, ArrayList<SupportSummaryDomain> groups) {
        this.mContext = context;
        this.groups = groups != null ? groups : new ArrayList<SupportSummaryDomain>();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its text is overwritten, so the layout must
        // contain text_spinner_item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.layout_for_spinner_items_in_actonbar, parent, false);
        TextView textSpinnerItem = (TextView) view.findViewById(R.id.text_spinner_item);
        // A group with no loaded label falls back to its title, and a null group shows an empty
        // row.
        textSpinnerItem.setText(SupportActionBarChildSpinnerAdapter.displayTitle(groups.get(position)));
        return view;
    }
}
