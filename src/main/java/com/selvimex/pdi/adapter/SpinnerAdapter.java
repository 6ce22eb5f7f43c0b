/*
 * Fills a spinner with question labels rendered as HTML, coloured red or black from the matching
 * entry of a parallel error array. The closed view and the drop-down list share one row builder.
 */
package com.selvimex.pdi.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.pdi.R;

/**
 * The questions of a field group, one at a time: one entry a question (its label); a question
 * with a validation error (status "true") is shown in red.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	private final AppCompatActivity activity;
	private final String[] errorStatus;

	public SpinnerAdapter(AppCompatActivity activity, String[] questions, String[] errorStatus) {
		super(activity, android.R.layout.simple_spinner_item, questions);
		this.activity = activity;
		// errorStatus is matched to the questions by position; it may be null or shorter than the
		// questions, and rows without an entry count as valid.
		this.errorStatus = errorStatus;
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
		View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layout, parent, false);
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		// Labels are parsed as HTML, so markup in a question shows as formatting rather than as
		// literal tags.
		text.setText(Html.fromHtml(getItem(position)));
		// Only the exact string "true" marks an error. For example, with errorStatus {"true",
		// "false"}, row 0 is red, while row 1 and any row past the array's end are black.
		boolean error = errorStatus != null && position < errorStatus.length && "true".equals(errorStatus[position]);
		// The colour is set on every call because rows are recycled, so a reused red row is reset
		// to black when its new question is valid.
		text.setTextColor(activity.getResources().getColor(error ? R.color.red : R.color.black));
		return view;
	}
}
