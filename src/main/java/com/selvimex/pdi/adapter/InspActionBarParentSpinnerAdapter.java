/*
 * Feeds a spinner with one text row per section, labelled by the section's title. The closed
 * spinner and its drop-down list share one row builder and differ only in the platform layout they
 * inflate.
 */
package com.selvimex.pdi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.common.InspSummaryDomain;

import java.util.ArrayList;

/**
 * The sections of a new inspection in the action bar's spinner (location, inspection, product,
 * customer, form, ...): one row a section, by its title.
 */
public class InspActionBarParentSpinnerAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<InspSummaryDomain> sections;

	public InspActionBarParentSpinnerAdapter(Context context, ArrayList<InspSummaryDomain> sections) {
		this.mContext = context;
		// A null list is replaced by an empty one, so getCount returns 0 and the spinner shows no
		// rows. A given list is stored as is, not copied.
		this.sections = sections != null ? sections : new ArrayList<InspSummaryDomain>();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a section only while the list
		// keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View row(int position, View convertView, ViewGroup parent, int layout) {
		// A recycled row is reused, and only its text is replaced; otherwise a fresh row is
		// inflated without attaching it to the parent.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(sections.get(position).getTitle());
		return view;
	}
}
