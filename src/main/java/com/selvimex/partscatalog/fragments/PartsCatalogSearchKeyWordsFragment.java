/*
 * Gets the keyword for a catalog search and lists the keywords the user searched before. The
 * history list is read from the results activity's database helper once, when the view is created.
 * The action bar's custom view supplies the search field, clear button, back arrow and search
 * button; they are wired only when that custom view exists. Every path, whether a history tap, the
 * keyboard's search action or the search button, ends in search. That method saves the keyword and
 * moves to the results fragment.
 */
package com.selvimex.partscatalog.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.db.PartsCatalogDataBaseHelper;

import java.util.List;

/**
 * Keyword entry of the catalog search: the action bar's search field, and the keywords searched
 * before (tap one to search it again). A search keeps its keyword and shows the results.
 */
public class PartsCatalogSearchKeyWordsFragment extends Fragment {

	EditText searchField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parts_catalog_list, container, false);
		((TextView) view.findViewById(R.id.txt_pc_list_title)).setText(R.string.pc_search_history);
		ListView list = (ListView) view.findViewById(R.id.list_pc_items);
		// The list is read once, so keywords saved later only show after the view is rebuilt.
		final List<String> keywords = getDbHelper().getKeyWords();
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, keywords));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				search(keywords.get(position));
			}
		});

		ActionBar actionBar = ((PartsCatalogGlobalResultDisplayActivity) getActivity()).getSupportActionBar();
		if (actionBar != null && actionBar.getCustomView() != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			searchField = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
			searchField.setVisibility(View.VISIBLE);
			// A search text passed in the arguments fills the field, so the user can refine an
			// earlier search.
			if (getArguments() != null && getArguments().getString("search_text") != null) {
				searchField.setText(getArguments().getString("search_text"));
			}
			searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						search(searchField.getText().toString());
						// Returning true consumes the search action once it has been handled.
						return true;
					}
					return false;
				}
			});
			Button backArrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
			backArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The back arrow closes the whole results activity rather than popping a
					// fragment.
					getActivity().finish();
				}
			});
			Button clear = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchField.setText("");
				}
			});
			TextView skip = (TextView) actionBar.getCustomView().findViewById(R.id.btnResultSkip);
			skip.setText(R.string.pc_search);
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(searchField.getText().toString());
				}
			});
		}
		return view;
	}

	private PartsCatalogDataBaseHelper getDbHelper() {
		// Uses the database helper owned by the running results activity instance, so keyword
		// history shares one database with recents.
		PartsCatalogGlobalResultDisplayActivity activity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
		return activity.getPartsCatalogDbHelper();
	}

	/**
	 * Keeps the keyword and shows its results; blank text only asks for something to search.
	 */
	void search(String text) {
		String keyword = text == null ? "" : text.trim();
		if (keyword.isEmpty()) {
			Toast.makeText(getActivity(), R.string.pc_enter_search, Toast.LENGTH_SHORT).show();
			return;
		}
		// The keyword is saved before navigating, so it moves to the top of the history even if
		// the search later fails.
		getDbHelper().saveKeyWord(keyword);
		Bundle bundle = new Bundle();
		if (getArguments() != null) {
			// The incoming arguments are copied first, then search_text is overwritten with the
			// trimmed keyword.
			bundle.putAll(getArguments());
		}
		bundle.putString("search_text", keyword);
		PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogGlobalSearchResultsFragment(), bundle);
	}
}
