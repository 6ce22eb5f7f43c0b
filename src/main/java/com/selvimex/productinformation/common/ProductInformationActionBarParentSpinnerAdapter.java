/*
 * Supplies one row per string in the caller's list, using the position as both the row id and the
 * index. A row is inflated from the action-bar spinner layout only when no convertView is offered,
 * and every bind overwrites its text.
 */
package com.selvimex.productinformation.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.productinformation.R;

import java.util.ArrayList;

/**
 * Rows of the product information section drop-down in the action bar: one section name each.
 */
public class ProductInformationActionBarParentSpinnerAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> filteredData;

	public ProductInformationActionBarParentSpinnerAdapter(Context context, ArrayList<String> filteredData) {
		this.context = context;
		this.filteredData = filteredData;
	}

	@Override
	public int getCount() {
		// A null list gives an empty drop-down rather than an exception, though getItem and
		// getView still expect a valid index.
		return filteredData != null ? filteredData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_for_spinner_items_in_actonbar, parent, false);
		}
		((TextView) view.findViewById(R.id.text_spinner_item)).setText(filteredData.get(position));
		return view;
	}
}
