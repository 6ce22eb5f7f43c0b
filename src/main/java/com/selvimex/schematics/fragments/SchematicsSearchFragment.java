/*
 * Lets the user type a keyword or pick one from the stored search history, then opens the global
 * results screen for it. Three triggers, a tap on a history row, the search icon and the
 * keyboard's search action, all lead into search(). search() trims the text, stores a keyword not
 * seen before, and builds the results bundle from this fragment's own arguments plus the keyword
 * and its favourite flag. The database helper is set in onCreateView, so search() relies on the
 * view having been created first.
 */
package com.selvimex.schematics.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.database.Cursor;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.schematics.R;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.schematics.db.SchematicsDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword entry of the schematics search: a search field (prefilled with "search_text"), and the
 * keywords searched before. A search keeps its keyword and shows the results.
 */
public class SchematicsSearchFragment extends Fragment {

	EditText searchField;
	SchematicsDataBaseHelper dataBaseHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schematics_search, container, false);
		// Falls back to a helper on this activity when SchematicsSpecs has none to share.
		dataBaseHelper = SchematicsSpecs.getInstance().getSchematicsDataBaseHelper() != null
				? SchematicsSpecs.getInstance().getSchematicsDataBaseHelper() : new SchematicsDataBaseHelper(getActivity());
		searchField = (EditText) view.findViewById(R.id.edit_schematics_search);
		TextView searchIcon = (TextView) view.findViewById(R.id.txt_schematics_search_icon);
		ListView history = (ListView) view.findViewById(R.id.list_schematics_history);
		if (getArguments() != null && getArguments().getString("search_text") != null) {
			searchField.setText(getArguments().getString("search_text"));
		}
		// Keywords are kept in the same order as the adapter rows, so a tapped position indexes
		// this list directly.
		final List<String> keywords = new ArrayList<String>();
		Cursor cursor = dataBaseHelper.getEntireHistory();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
			}
			cursor.close();
		}
		history.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, keywords));
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				search(keywords.get(position));
			}
		});
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchField.getText().toString());
			}
		});
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for other editor actions leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(searchField.getText().toString());
					return true;
				}
				return false;
			}
		});
		return view;
	}

	/**
	 * Keeps a new keyword (not favourite) and shows its results; blank text only asks for
	 * something to search.
	 */
	void search(String text) {
		// Trimming means "  pump  " is stored and searched as "pump", and whitespace-only text
		// counts as empty.
		String keyword = text == null ? "" : text.trim();
		if (keyword.isEmpty()) {
			Toast.makeText(getActivity(), R.string.pc_enter_search, Toast.LENGTH_SHORT).show();
			return;
		}
		// The isExist check keeps a repeated search from adding a second history row; new keywords
		// go in with favourite 0.
		if (!dataBaseHelper.isExist(keyword)) {
			dataBaseHelper.saveKeyWord(keyword, 0);
		}
		Bundle bundle = new Bundle();
		if (getArguments() != null) {
			// Copying the incoming arguments first carries any extra keys along; search_text then
			// overwrites the old prefill with the new keyword.
			bundle.putAll(getArguments());
		}
		bundle.putString("search_text", keyword);
		bundle.putInt("isFavourite", dataBaseHelper.isFavourite(keyword));
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		NavigationHandler.getInstance().navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsGlobalResultFragment(), bundle);
	}
}
