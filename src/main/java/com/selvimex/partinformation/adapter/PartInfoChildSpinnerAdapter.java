/*
 * Backs the section drop-down with one text row per string, in list order, and uses the position
 * as the item id.
 */
package com.selvimex.partinformation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.partscatalog.R;

import java.util.ArrayList;

/**
 * Rows of the part information section drop-down: one localized section name each.
 */
public class PartInfoChildSpinnerAdapter extends BaseAdapter {

	private final AppCompatActivity activity;
	private final ArrayList<String> filteredData;

	public PartInfoChildSpinnerAdapter(AppCompatActivity activity, ArrayList<String> filteredData) {
		this.activity = activity;
		this.filteredData = filteredData;
	}

	@Override
	public int getCount() {
		// A null list gives an empty drop-down instead of failing.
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
		// Inflates only when the spinner has no recycled row to offer; a reused row just gets its
		// text replaced.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_for_spinner_items_in_actonbar, parent, false);
		}
		TextView text = (TextView) view.findViewById(R.id.text_spinner_item);
		text.setText(filteredData.get(position));
		return view;
	}
}
