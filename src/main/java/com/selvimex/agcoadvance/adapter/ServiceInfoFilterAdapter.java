/*
 * Backs a list of checkable filter rows, one per SerialInfoDomain item, showing each item's name
 * and checked flag. Tapping a row flips both the item's stored flag and the row's check mark, then
 * hands the item code, as the view tag, to the caller's listener. Without a listener, taps change
 * nothing.
 */
package com.selvimex.agcoadvance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.selvimex.agco.R;
import com.selvimex.agcoadvance.domain.SerialInfoDomain;

import java.util.List;

public class ServiceInfoFilterAdapter extends BaseAdapter {

    List<SerialInfoDomain> itemList;
    Context context;
    View.OnClickListener clickListener;

    public ServiceInfoFilterAdapter(Context context, List<SerialInfoDomain> itemList, View.OnClickListener listener) {
        this.itemList = itemList;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check on the list.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. Because setChecked is
        // only ever called with true below, a row shows unchecked only when it is newly inflated.
        View v = LayoutInflater.from(context).inflate(R.layout.service_info_filter_row, null);

        final CheckedTextView filterTxt = (CheckedTextView) v.findViewById(R.id.filterTxt);
        if (itemList!= null && itemList.get(position) != null){
            filterTxt.setText(itemList.get(position).getItemName());
            if (itemList.get(position).getChecked()) {
                filterTxt.setChecked(true);
            }
        }

        filterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The toggle follows the row's current check state and writes the new state to
                    // the item as well, keeping the two in step.
                    if (filterTxt.isChecked()){
                        itemList.get(position).setChecked(false);
                        filterTxt.setChecked(false);
                    } else {
                        itemList.get(position).setChecked(true);
                        filterTxt.setChecked(true);
                    }
                    v.setTag(itemList.get(position).getItemCode());
                    clickListener.onClick(v);
                }
            }
        });

        return v;
    }
}
