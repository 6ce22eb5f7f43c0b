/*
 * Lists comments in the platform's two-line item layout. The first line holds the comment text and
 * the second joins the author and the creation date, with each missing part shown as empty text.
 */
package com.selvimex.pdi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.common.EntityComment;

import java.util.List;

/**
 * The comments of an inspection: one row a comment, its text over who wrote it and when.
 */
public class InspNewCommentAdapter extends ArrayAdapter<EntityComment> {

	private final AppCompatActivity activity;

	public InspNewCommentAdapter(AppCompatActivity activity, List<EntityComment> comments) {
		super(activity, android.R.layout.simple_list_item_2, comments);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; otherwise a new one is inflated from the same two-line layout
		// given to the superclass.
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		EntityComment comment = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(comment.getComments() != null ? comment.getComments() : "");
		String by = comment.getCreatedByUser() != null ? comment.getCreatedByUser() : "";
		String date = comment.getCreatedDate() != null ? comment.getCreatedDate() : "";
		((TextView) row.findViewById(android.R.id.text2)).setText((by + " " + date).trim());
		return row;
	}
}
