/*
 * Lists the recently viewed schematics from the es_recents cursor by file name and, on a tap,
 * opens the display screen for that entry. Each cursor row becomes a three-element array (access
 * URL, file name, searched text) kept beside the list of titles, so an adapter position equals the
 * array index. The tapped entry's values go into a bundle that is both stored in
 * SchematicsDataHandler and passed as the display fragment's arguments.
 */
package com.selvimex.schematics.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.schematics.R;
import com.selvimex.schematics.common.SchematicsDataHandler;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.schematics.db.SchematicsDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The schematics the user viewed recently, newest first; a tap shows the schematic again with
 * the text it was searched with.
 */
public class SchematicsRecentsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parts_catalog_list, container, false);
		((TextView) view.findViewById(R.id.txt_pc_list_title)).setText(R.string.pc_recently_viewed);
		TextView empty = (TextView) view.findViewById(R.id.txt_pc_list_empty);
		ListView list = (ListView) view.findViewById(R.id.list_pc_items);
		// The shared helper is null only when SchematicsSpecs has neither built one nor recorded
		// an activity; then a helper is built on this fragment's activity.
		SchematicsDataBaseHelper dataBaseHelper = SchematicsSpecs.getInstance().getSchematicsDataBaseHelper() != null
				? SchematicsSpecs.getInstance().getSchematicsDataBaseHelper() : new SchematicsDataBaseHelper(getActivity());
		final List<String[]> recents = new ArrayList<String[]>();
		List<String> titles = new ArrayList<String>();
		Cursor cursor = dataBaseHelper.getRecentsCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns are looked up by name for each row; element 1, the file name, also
				// becomes the list title.
				String[] recent = new String[]{cursor.getString(cursor.getColumnIndex("access_url")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getString(cursor.getColumnIndex("searched_text"))};
				recents.add(recent);
				titles.add(recent[1]);
			}
			cursor.close();
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		empty.setText(R.string.pc_no_recents);
		// The empty message shows only when the cursor was null or had no rows.
		empty.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("ACCESS_URL", recents.get(position)[0]);
				bundle.putString("FILE_NAME", recents.get(position)[1]);
				bundle.putString("SEARCHED_TEXT", recents.get(position)[2]);
				SchematicsDataHandler.getInstance().setBundle(bundle);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// The display screen goes into R.id.display_result rather than the container
				// recorded in SchematicsSpecs.
				NavigationHandler.getInstance().navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsDisplayFragment(), bundle);
			}
		});
		return view;
	}
}
