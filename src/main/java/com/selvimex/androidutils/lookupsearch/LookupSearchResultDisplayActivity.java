/*
 * Reads the intent extras once in onCreate. When the multi-tab extras decode to at least one
 * LookupTabItem, a text tab is added per item and tab 0 is shown. Otherwise the single-request
 * extras are copied into fragment arguments. Either way, each list shown is a new
 * LookUpSearchResultsFragment that replaces the previous one in the container.
 */
package com.selvimex.androidutils.lookupsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The lookup screen the forms open to pick a record (a product serial, a model, a customer...):
 * shows LookUpSearchResultsFragment for the search request it was given, or, for a multi-tab
 * lookup (IS_MULTI_TAB_LOOKUP), a tab per LookupTabItem with that tab's request. The chosen record
 * goes back to the opener as the activity result.
 */
public class LookupSearchResultDisplayActivity extends AppCompatActivity {

	/**
	 * Points at the live activity between onCreate and onDestroy, else null.
	 */
	private static LookupSearchResultDisplayActivity instance;

	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();

	private List<LookupTabItem> tabItems = new ArrayList<>();
	private LinearLayout tabsLayout;

	public static LookupSearchResultDisplayActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.lookup_search_result_display);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

		TextView title = findViewById(R.id.lookup_title);
		// Uses the sb_name extra when present, otherwise the default lookup title.
		title.setText(extras.getString("sb_name", getString(R.string.lookup_title)));
		tabsLayout = findViewById(R.id.lookup_tabs);

		// Needs both the flag and the list. A list that decodes to null or to no items falls back
		// to single mode.
		if (extras.getBoolean("IS_MULTI_TAB_LOOKUP", false) && extras.getString("LOOKUP_TAB_ITEM_LIST") != null) {
			List<LookupTabItem> items = new Gson().fromJson(extras.getString("LOOKUP_TAB_ITEM_LIST"),
					new TypeToken<List<LookupTabItem>>() {}.getType());
			if (items != null) {
				tabItems = items;
			}
		}
		if (tabItems.isEmpty()) {
			tabsLayout.setVisibility(View.GONE);
			// On recreation the fragment manager restores the existing fragment; adding another
			// one would start a second search.
			if (savedInstanceState == null) {
				showResults(extras);
			}
		} else {
			buildTabs();
			if (savedInstanceState == null) {
				selectTab(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if no newer instance has already replaced this one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void buildTabs() {
		tabsLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < tabItems.size(); i++) {
			// Captured as a final copy so each click listener keeps its own tab index.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(tabItems.get(i).getTabName());
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
			tabsLayout.addView(tab);
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			// Marks only the clicked tab as selected.
			tabsLayout.getChildAt(i).setSelected(i == index);
		}
		LookupTabItem item = tabItems.get(index);
		Bundle args = new Bundle();
		// The request is sent as JSON. A null request makes the fragment show no results without
		// searching.
		args.putString(LookUpSearchResultsFragment.ARG_SEARCH_REQUEST, item.getSearchRequest() != null
				? new Gson().toJson(item.getSearchRequest()) : null);
		args.putString(LookUpSearchResultsFragment.ARG_JSON_NAME, item.getJsonName());
		args.putString(LookUpSearchResultsFragment.ARG_PAGE_SIZE, item.getPageSize());
		args.putBoolean(LookUpSearchResultsFragment.ARG_MULTI_SELECT, item.getIsMultiSelectedLookup());
		args.putBoolean(LookUpSearchResultsFragment.ARG_HIDE_SEARCH, item.isHideSearch());
		// The whole tab item travels with the fragment and comes back in the activity result.
		args.putString(LookUpSearchResultsFragment.ARG_TAB_ITEM, new Gson().toJson(item));
		showFragment(args);
	}

	private void showResults(Bundle extras) {
		Bundle args = new Bundle();
		args.putString(LookUpSearchResultsFragment.ARG_SEARCH_REQUEST, extras.getString("search_request"));
		args.putString(LookUpSearchResultsFragment.ARG_JSON_NAME, extras.getString("json_name"));
		// Single mode passes totalCountRestricted but no page size; tab mode passes the page size
		// instead.
		args.putString(LookUpSearchResultsFragment.ARG_TOTAL_COUNT_RESTRICTED, extras.getString("totalCountRestricted"));
		args.putBoolean(LookUpSearchResultsFragment.ARG_MULTI_SELECT, extras.getBoolean("IS_MULTI_SELECTED_LOOKUP", false));
		args.putBoolean(LookUpSearchResultsFragment.ARG_HIDE_SEARCH, extras.getBoolean("HIDE_SEARCH_IN_LOOKUP", false));
		showFragment(args);
	}

	private void showFragment(Bundle args) {
		LookUpSearchResultsFragment fragment = new LookUpSearchResultsFragment();
		fragment.setArguments(args);
		// Replace keeps at most one results fragment in the container at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.lookup_results_container, fragment).commit();
	}
}
