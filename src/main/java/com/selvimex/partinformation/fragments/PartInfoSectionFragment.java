/*
 * Base of the part information sections: each subclass supplies a title and fills the shared rows
 * list. onCreateView inflates the list layout, binds an ArrayAdapter to rows, turns the activity's
 * cross into a back arrow to the summary, then calls loadRows and showRows in that order.
 * Subclasses edit rows in place and call showRows to refresh; asynchronous ones do this when their
 * load ends. The describe helpers turn JSON objects into multi-line text rows.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A part information section shown as a titled list (part_info_section_list): the activity's
 * cross goes back to the summary, like on the other sections.
 */
abstract class PartInfoSectionFragment extends Fragment {

	protected TextView txtTitle;
	protected TextView txtEmpty;
	protected ListView listRows;
	/**
	 * Final and wrapped directly by the adapter, so it must be edited in place; a new list would
	 * not be seen by the adapter.
	 */
	protected final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** The section's title. */
	protected abstract String getSectionTitle();

	/** Fills the rows (or starts loading them and calls showRows later). */
	protected abstract void loadRows();

	/** A tap on row position; nothing by default. */
	protected void onRowClick(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.part_info_section_list, container, false);
		txtTitle = (TextView) view.findViewById(R.id.txt_part_section_title);
		txtEmpty = (TextView) view.findViewById(R.id.txt_part_section_empty);
		listRows = (ListView) view.findViewById(R.id.list_part_section);
		txtTitle.setText(getSectionTitle());
		// The ArrayAdapter works on this same list rather than a copy, which is why
		// notifyDataSetChanged in showRows is enough to show edits.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listRows.setAdapter(adapter);
		listRows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Forwards the tapped position to onRowClick, which subclasses override; the base
				// version ignores it.
				onRowClick(position);
			}
		});
		// The cross is a static view of the activity, so it is skipped when unset. It is redrawn
		// as the left-arrow glyph from the bundled icon font, and a tap replaces this section with
		// a new summary fragment.
		if (PartInformationActivity.txtcrossimg != null) {
			Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
			PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance() != null
					? PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW)
					: getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW));
			PartInformationActivity.txtcrossimg.setTypeface(typeFace);
			PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PartInformationActivity.getInstance().moveToSumaryFragment(new PartInfoSummaryFragment());
				}
			});
		}
		// Enables the left drawer only when both the activity instance and its drawer exist.
		if (PartInformationActivity.getInstance() != null && PartInformationActivity.getInstance().mzNavigationdrawer != null) {
			PartInformationActivity.getInstance().mzNavigationdrawer.enableLeftNavDrawer();
		}
		// loadRows must run before showRows. Synchronous sections are full by then, while
		// asynchronous ones show the empty text until their result calls showRows again.
		loadRows();
		showRows();
		return view;
	}

	protected void showRows() {
		// The adapter is null until onCreateView has run, so an earlier call does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** The part details JSON the activity was opened with, or null. */
	protected JSONObject getPartObj() {
		try {
			// Any failure, such as malformed JSON, yields null, which is the same result as a
			// missing extra.
			String partObj = getActivity().getIntent().getStringExtra("partObj");
			return partObj != null ? new JSONObject(partObj) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** One row per object: its plain fields as "name: value" lines. */
	protected static List<String> describe(JSONArray items) {
		List<String> described = new ArrayList<String>();
		// A null array gives an empty list, and entries that are not objects are skipped.
		if (items == null) {
			return described;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) {
				described.add(describe(item));
			}
		}
		return described;
	}

	protected static String describe(JSONObject item) {
		StringBuilder text = new StringBuilder();
		Iterator<String> keys = item.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = item.opt(key);
			// Only plain values are kept. For example, {"code":"A1","qty":2,"dims":{}} becomes
			// "code: A1" and "qty: 2" on two lines, in the order keys() returns them.
			if (value == null || value == JSONObject.NULL || value instanceof JSONObject || value instanceof JSONArray) {
				continue;
			}
			// Puts a newline between fields but none before the first or after the last.
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(key).append(": ").append(value);
		}
		return text.toString();
	}
}
