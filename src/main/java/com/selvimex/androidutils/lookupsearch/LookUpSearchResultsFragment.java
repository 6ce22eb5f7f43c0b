/*
 * Builds the list from the fragment arguments, then posts the search request on a background task
 * and, when it completes, converts the response items into HomeList records kept in allResults.
 * filter copies the matching records into shownResults, which is the list the adapter displays.
 * The static mCheckedStateMap is emptied on every view creation and every filter, so its keys are
 * always positions in the current shownResults. A tap in single-select mode, or the done button in
 * multi-select mode, ends the hosting activity with the chosen records.
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Results of one lookup search: runs the search request on the server, shows each record as a
 * lookup card and narrows the list to the records holding the typed text. A tap returns the record
 * (item_selected, HomeList JSON) to the screen that opened the lookup; in multi-select mode the
 * ticked rows (mCheckedStateMap) are returned together by the done button.
 */
public class LookUpSearchResultsFragment extends Fragment {

	/**
	 * Argument keys. LookupSearchResultDisplayActivity fills them from its extras or from a
	 * LookupTabItem.
	 */
	public static final String ARG_SEARCH_REQUEST = "search_request";
	public static final String ARG_JSON_NAME = "json_name";
	public static final String ARG_PAGE_SIZE = "page_size";
	public static final String ARG_TOTAL_COUNT_RESTRICTED = "totalCountRestricted";
	public static final String ARG_MULTI_SELECT = "IS_MULTI_SELECTED_LOOKUP";
	public static final String ARG_HIDE_SEARCH = "HIDE_SEARCH_IN_LOOKUP";
	public static final String ARG_TAB_ITEM = "SELECTED_LOOKUP_TAB_ITEM";
	/**
	 * Used when page_size is absent or cannot be parsed; totalCountRestricted can only lower it.
	 */
	private static final int DEFAULT_PAGE_SIZE = 50;

	/** Row position -> state of that row, shared with LookupProductSerialAdapter. */
	public static HashMap<Integer, LookupSearchResult> mCheckedStateMap = new HashMap<>();

	/**
	 * allResults holds every record of the last response. shownResults is the filtered subset, and
	 * it is the same list object the adapter was given, so it is refilled in place rather than
	 * replaced.
	 */
	private final ArrayList<HomeList> allResults = new ArrayList<>();
	private final ArrayList<HomeList> shownResults = new ArrayList<>();
	private LookupProductSerialAdapter adapter;
	private TextView statusText;
	private boolean multiSelect;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lookup_search_results_fragment, container, false);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		multiSelect = args.getBoolean(ARG_MULTI_SELECT, false);
		// A fresh map per view, so ticks from an earlier view never carry over to this one.
		mCheckedStateMap = new HashMap<>();

		statusText = view.findViewById(R.id.lookup_results_status);
		EditText searchText = view.findViewById(R.id.lookup_search_text);
		ListView list = view.findViewById(R.id.lookup_results_list);
		Button done = view.findViewById(R.id.lookup_results_done);

		// The cast requires the host to be an AppCompatActivity, otherwise a ClassCastException is
		// thrown here.
		adapter = new LookupProductSerialAdapter((AppCompatActivity) getActivity(), shownResults,
				new HashMap<String, String>(), args.getString(ARG_JSON_NAME), multiSelect, false, false, null, null, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// In multi-select mode a tap returns nothing; the ticked rows are collected later
				// by the done button.
				if (!multiSelect) {
					returnSelection(shownResults.get(position));
				}
			}
		});

		// With the box hidden no text can be typed, so the full result list stays shown.
		searchText.setVisibility(args.getBoolean(ARG_HIDE_SEARCH, false) ? View.GONE : View.VISIBLE);
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refilters on every edit, which also drops all ticks.
				filter(s.toString());
			}
		});

		done.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnCheckedSelection();
			}
		});

		// Runs last because search writes to statusText, which must already be bound.
		search(args);
		return view;
	}

	private void search(Bundle args) {
		String request = args.getString(ARG_SEARCH_REQUEST);
		// A missing or blank request sends nothing: the list stays empty and the status shows no
		// results.
		if (request == null || request.trim().length() == 0) {
			statusText.setText(R.string.lookup_no_results);
			return;
		}
		int pageSize = DEFAULT_PAGE_SIZE;
		try {
			if (args.getString(ARG_PAGE_SIZE) != null) {
				pageSize = Integer.parseInt(args.getString(ARG_PAGE_SIZE));
			}
			if (args.getString(ARG_TOTAL_COUNT_RESTRICTED) != null) {
				// Caps the page at the restricted total, e.g. page_size "100" with
				// totalCountRestricted "20" gives 20. If page_size fails to parse, this line is
				// skipped and 50 is kept.
				pageSize = Math.min(pageSize, Integer.parseInt(args.getString(ARG_TOTAL_COUNT_RESTRICTED)));
			}
		} catch (NumberFormatException ignore) {
		}
		// Asks only for the first page (index 0), so at most pageSize records are ever shown.
		Bundle bundle = new Bundle();
		bundle.putString("JSON_POST_DATA", request);
		bundle.putInt("pageSize", pageSize);
		bundle.putInt("pageIndex", 0);
		statusText.setText(R.string.lookup_searching);
		new GenericSearchEntityResultsAsyncTaskPost((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				showResults(response);
			}
		}).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	void showResults(MizeResponse response) {
		// The response can arrive after the fragment is detached, and getString in filter would
		// then throw IllegalStateException.
		if (!isAdded()) {
			return;
		}
		allResults.clear();
		// Only a SUCCESS status (in any letter case) with items fills the list. Anything else
		// leaves allResults empty, and filter then shows "no results".
		if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
				&& response.getItems() != null) {
			Gson gson = new Gson();
			// The items go to JSON and back, which turns whatever objects the response holds into
			// HomeList records.
			HomeList[] records = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
			if (records != null) {
				for (HomeList record : records) {
					allResults.add(record);
				}
			}
		}
		// Shows all records and updates the count text. Any text already in the search box is not
		// applied.
		filter("");
	}

	/**
	 * Shows the records one of whose attribute values holds the text (ignoring case); all of them
	 * for an empty text.
	 */
	void filter(String text) {
		// Trimmed and lower-cased, so "  AB " becomes "ab" and matches a value such as "Slab-12".
		String needle = text == null ? "" : text.trim().toLowerCase();
		shownResults.clear();
		for (HomeList record : allResults) {
			if (needle.length() == 0 || matches(record, needle)) {
				shownResults.add(record);
			}
		}
		// Ticks are keyed by row position, and positions shift after filtering, so the old ticks
		// would point at the wrong records.
		mCheckedStateMap.clear();
		adapter.notifyDataSetChanged();
		statusText.setText(shownResults.isEmpty() ? getString(R.string.lookup_no_results)
				: getString(R.string.lookup_result_count, shownResults.size()));
	}

	/**
	 * A record matches when any attribute value contains the needle; records with no attributes,
	 * and null values, never match.
	 */
	private static boolean matches(HomeList record, String needle) {
		Attributes[] attributes = record.getAttributes();
		if (attributes == null) {
			return false;
		}
		for (Attributes attribute : attributes) {
			if (attribute.getValue() != null && attribute.getValue().toLowerCase().contains(needle)) {
				return true;
			}
		}
		return false;
	}

	private void returnSelection(HomeList record) {
		Intent result = new Intent();
		result.putExtra("item_selected", new Gson().toJson(record));
		finishWith(result);
	}

	private void returnCheckedSelection() {
		ArrayList<String> selected = new ArrayList<>();
		Gson gson = new Gson();
		for (Map.Entry<Integer, LookupSearchResult> entry : mCheckedStateMap.entrySet()) {
			// The size check skips keys that are no longer inside the current list.
			if (entry.getValue().isSelected && entry.getKey() < shownResults.size()) {
				selected.add(gson.toJson(shownResults.get(entry.getKey())));
			}
		}
		Intent result = new Intent();
		// Multi-select returns a list of JSON strings under the same key that holds a single JSON
		// string in single-select mode.
		result.putStringArrayListExtra("item_selected", selected);
		finishWith(result);
	}

	/**
	 * Does nothing once detached. The tab item JSON, when given, tells the opener which tab the
	 * result came from.
	 */
	private void finishWith(Intent result) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Bundle args = getArguments();
		if (args != null && args.getString(ARG_TAB_ITEM) != null) {
			result.putExtra(ARG_TAB_ITEM, args.getString(ARG_TAB_ITEM));
		}
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
