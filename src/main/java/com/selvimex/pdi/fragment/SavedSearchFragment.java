/*
 * Shows the user's saved inspection searches in a list, with an empty-text fallback. Each time the
 * screen resumes, it registers a broadcast receiver and then starts SavedSearchAsyncTaskPost. The
 * task's answer reaches the receiver, which rebuilds savedSearches and redraws the list. The
 * receiver is removed again on pause, so answers sent while the screen is paused do not reach it.
 */
package com.selvimex.pdi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.SavedSearchAdapter;
import com.selvimex.pdi.web.PdiConstants;
import com.selvimex.pdi.web.SavedSearchAsyncTaskPost;
import com.selvimex.savedsearch.SavedSearchItem;
import com.selvimex.savedsearch.UserTemplate;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

/**
 * The user's saved inspection searches, read from the server when the screen opens.
 */
public class SavedSearchFragment extends Fragment implements PdiConstants {

	protected ListView savedSearchList;
	protected TextView emptyText;
	/**
	 * Replaced rather than added to by each successful answer; it starts empty.
	 */
	protected ArrayList<UserTemplate> savedSearches = new ArrayList<UserTemplate>();

	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A failed read leaves the list on screen as it was.
			if (!intent.getBooleanExtra("com.selvimex.pdi.save_search_success_value", false))
				return;
			SavedSearchItem[] items = new Gson().fromJson(intent.getStringExtra("com.selvimex.pdi.save_search_return_object"), SavedSearchItem[].class);
			// Only the first SavedSearchItem's user templates are shown. A null or empty array, or
			// a first item without templates, gives an empty list and so the empty text.
			savedSearches = new ArrayList<UserTemplate>();
			if (items != null && items.length > 0 && items[0].getUserTemplates() != null)
				savedSearches.addAll(items[0].getUserTemplates());
			showSavedSearches();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A generic simple-list layout, given the saved-searches title here.
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_saved_searches_title);
		savedSearchList = (ListView) view.findViewById(R.id.lv_pdi_simple_list);
		emptyText = (TextView) view.findViewById(R.id.tv_pdi_list_empty);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered before the task starts, so an answer that arrives quickly still finds the
		// receiver listening.
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.save_search_return_intent"));
		new SavedSearchAsyncTaskPost(MainActivity.getInstance()).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so every resume and pause adds and removes the
		// receiver once.
		try {
			MainActivity.getInstance().unregisterReceiver(receiver);
		} catch (Exception e) {
			// not registered
		}
	}

	protected void showSavedSearches() {
		// A new adapter is built on every answer. The empty text is visible only when the list has
		// no entries.
		savedSearchList.setAdapter(new SavedSearchAdapter(MainActivity.getInstance(), savedSearches));
		emptyText.setVisibility(savedSearches.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
