/*
 * Shows saved searches as single-line rows holding each template's name. The row is an empty line
 * when the template or its name is null.
 */
package com.selvimex.pdi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.savedsearch.UserTemplate;

import java.util.ArrayList;

/**
 * The user's saved inspection searches, one row a saved search (its name).
 */
public class SavedSearchAdapter extends ArrayAdapter<UserTemplate> {

	private final AppCompatActivity activity;

	public SavedSearchAdapter(AppCompatActivity activity, ArrayList<UserTemplate> savedSearches) {
		// A null list becomes an empty one, so the adapter starts with zero rows instead of
		// holding no list at all.
		super(activity, android.R.layout.simple_list_item_1, savedSearches != null ? savedSearches : new ArrayList<UserTemplate>());
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text is overwritten below.
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		UserTemplate template = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(template != null && template.getName() != null ? template.getName() : "");
		return row;
	}
}
