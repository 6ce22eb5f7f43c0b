/*
 * Lists a kit's component parts in Android's built-in two-line row, and reuses recycled rows when
 * the list offers them.
 */
package com.selvimex.partinformation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.part.Part;

import java.util.List;

/**
 * The parts a kit is made of: code on the first line, type and unit of measure on the second.
 */
public class PartKitItemsAdapter extends BaseAdapter {

	private final AppCompatActivity activity;
	private final List<Part> partKitItems;

	public PartKitItemsAdapter(AppCompatActivity activity, List<Part> partKitItems) {
		this.activity = activity;
		this.partKitItems = partKitItems;
	}

	@Override
	public int getCount() {
		return partKitItems != null ? partKitItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return partKitItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Part part = partKitItems.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(part.getCode());
		// Builds "type uom" with a space only before a unit that is present, then trims: type Kit
		// with unit EA gives "Kit EA", only unit EA gives " EA" trimmed to "EA", and neither gives
		// an empty second line.
		String second = (part.getType() != null ? part.getType() : "") + (part.getUom() != null ? " " + part.getUom() : "");
		((TextView) row.findViewById(android.R.id.text2)).setText(second.trim());
		return row;
	}
}
