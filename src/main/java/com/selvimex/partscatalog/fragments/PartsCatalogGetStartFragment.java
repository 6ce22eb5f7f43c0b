/*
 * Builds the parts catalog's start screen. Tapping the search icon or pressing the keyboard's
 * search action both go through performQuickSearch, which opens the results activity with the
 * typed text as a global search. The recently-viewed label swaps in the recents list fragment
 * through PartsCatalogSpecs. The heading and recents labels take localized text when
 * LocalizationHelper has one.
 */
package com.selvimex.partscatalog.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

/**
 * First screen of the parts catalog: a quick search (opens the results screen with the text) and
 * the way to the catalogs viewed recently.
 */
public class PartsCatalogGetStartFragment extends Fragment {

	EditText searchKeyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parts_catalog_get_started, container, false);
		searchKeyword = (EditText) view.findViewById(R.id.edit_pc_search);
		TextView searchIcon = (TextView) view.findViewById(R.id.txt_pc_search_icon);
		TextView heading = (TextView) view.findViewById(R.id.txt_pc_heading);
		TextView recents = (TextView) view.findViewById(R.id.txt_pc_recents);
		String label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(R.string.LABEL_GET_STARTED));
		// A null label keeps the text defined in the layout.
		if (label != null) {
			heading.setText(label);
		}
		label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(R.string.LABEL_RECENTLY_VIEWED));
		if (label != null) {
			recents.setText(label);
		}
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performQuickSearch();
			}
		});
		searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performQuickSearch();
				}
				// Returning false leaves the editor's default handling of the action in place,
				// even after a search has started.
				return false;
			}
		});
		recents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogHomeFragment());
			}
		});
		return view;
	}

	/**
	 * Blank input only tells the user to enter something; otherwise the results screen opens with
	 * the trimmed text.
	 */
	public void performQuickSearch() {
		// Trimming means text made only of spaces counts as empty.
		String searchValue = searchKeyword.getText().toString().trim();
		if (searchValue.length() == 0) {
			Toast.makeText(getActivity(), R.string.pc_enter_search, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), PartsCatalogGlobalResultDisplayActivity.class);
		// The extras tell the results activity where the request came from, which kind of search
		// to run and the text to search for.
		intent.putExtra("isFrom", "GetStarted");
		intent.putExtra("type_of_search", "global_search");
		intent.putExtra("search_text", searchValue);
		startActivity(intent);
	}
}
