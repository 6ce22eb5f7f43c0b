package com.selvimex.androidutils.singleClick;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that lets one click through and drops the clicks following it within
 * MIN_CLICK_INTERVAL ms (a double tap opens the item once).
 */
public abstract class AdapterSingleClickListener implements AdapterView.OnItemClickListener {

	public static final long MIN_CLICK_INTERVAL = 1000;

	private long lastClickTime = 0;

	public abstract void onAdapterSingleClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		lastClickTime = now;
		onAdapterSingleClick(parent, view, position, id);
	}
}
