/*
 * Reads the four comment values from the fragment arguments and lets the first comment of a
 * CommentsJSON array replace them. Each non-empty value is shown as its own text line inside a
 * scroll view, with the comment kind largest and the text next.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.domain.common.EntityComment;

/**
 * One comment of an inspection in full: its kind, who wrote it, when, and its text (arguments
 * comment_type, commentBy, commentDate, commentDesc; or CommentsJSON, the comment as the server
 * sent it).
 */
public class InspNewCommentsDescription extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments an empty Bundle is used, so every value is null and the screen shows
		// nothing.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String type = args.getString("comment_type");
		String by = args.getString("commentBy");
		String date = args.getString("commentDate");
		String text = args.getString("commentDesc");
		// When CommentsJSON parses to a non-empty array, all four values come from its first
		// element, even the ones that are null. Malformed JSON is only logged, and the separate
		// arguments are kept.
		if (args.getString("CommentsJSON") != null) {
			try {
				EntityComment[] comments = new Gson().fromJson(args.getString("CommentsJSON"), EntityComment[].class);
				if (comments != null && comments.length > 0) {
					type = comments[0].getCommentType();
					by = comments[0].getCreatedByUser();
					date = comments[0].getCreatedDate();
					text = comments[0].getComments();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels, so the 20-pixel margin looks smaller on denser screens.
		layout.setPadding(20, 20, 20, 20);
		addLine(layout, type, 18);
		addLine(layout, by, 14);
		addLine(layout, date, 14);
		addLine(layout, text, 16);
		// A ScrollView holds one direct child, so the lines are wrapped in the vertical layout
		// first.
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(layout);
		return scroll;
	}

	private void addLine(LinearLayout layout, String value, int size) {
		// Null or empty values add no line, so a missing part leaves no blank gap.
		if (value == null || value.length() == 0)
			return;
		TextView line = new TextView(getActivity());
		line.setText(value);
		// setTextSize with a plain number uses scaled pixels (sp), so the sizes follow the user's
		// font setting.
		line.setTextSize(size);
		line.setPadding(0, 6, 0, 6);
		layout.addView(line);
	}
}
