package com.selvimex.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;

/**
 * The sections of one summary group in the action bar drop-down of a support section screen;
 * each row shows the section's localized title (its own title when no label is loaded).
 */
public class SupportActionBarChildSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<SupportSummaryDomain> items;

    public SupportActionBarChildSpinnerAdapter(Context context, ArrayList<SupportSummaryDomain> items) {
        this.mContext = context;
        this.items = items != null ? items : new ArrayList<SupportSummaryDomain>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.layout_for_spinner_items_in_actonbar, parent, false);
        TextView textSpinnerItem = (TextView) view.findViewById(R.id.text_spinner_item);
        textSpinnerItem.setText(displayTitle(items.get(position)));
        return view;
    }

    /**
     * The label loaded for the item's locale code, else its title.
     */
    static String displayTitle(SupportSummaryDomain item) {
        if (item == null)
            return "";
        if (item.getLocaleCodeForTitle() != null) {
            String label = LocalizationHelper.getInstance().getLabelDisplayValue(item.getLocaleCodeForTitle());
            if (label != null && !label.isEmpty())
                return label;
        }
        return item.getTitle() != null ? item.getTitle() : "";
    }
}
