/*
 * Each row reuses convertView when one is given, else inflates the platform two-line list item,
 * then writes the label into text1 and the value into text2.
 */
package com.selvimex.productinformation.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.ArrayList;

/**
 * Lines of the product preview card: the localized label of each line over the product's value.
 */
public class PreviewCardAdapter extends BaseAdapter {

	private final AppCompatActivity activity;
	private final ArrayList<ProductPanelCardItem> cardItems;

	public PreviewCardAdapter(AppCompatActivity activity, ArrayList<ProductPanelCardItem> cardItems) {
		this.activity = activity;
		this.cardItems = cardItems;
	}

	@Override
	public int getCount() {
		return cardItems != null ? cardItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cardItems.get(position);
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
		ProductPanelCardItem item = cardItems.get(position);
		// The label falls back to the item's default name when it has no locale code or
		// LocalizationHelper returns null for that code. For example, code null and name "Model"
		// shows "Model".
		String label = item.getNameLocaleCode() != null ? LocalizationHelper.getInstance().getLabelDisplayValue(item.getNameLocaleCode()) : null;
		((TextView) row.findViewById(android.R.id.text1)).setText(label != null ? label : item.getName());
		((TextView) row.findViewById(android.R.id.text2)).setText(item.getValue() != null ? item.getValue() : "");
		// A null value was written as an empty string above, so a reused row never keeps the
		// previous line's value.
		return row;
	}
}
