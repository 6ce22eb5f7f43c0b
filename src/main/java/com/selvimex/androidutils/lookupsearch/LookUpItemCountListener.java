package com.selvimex.androidutils.lookupsearch;

/**
 * Told the count (and condition, null when none was picked) confirmed in a lookup row's dialog.
 */
public interface LookUpItemCountListener {

	void onCountSetCompleted(int count, String condition);
}
