package com.selvimex.androidutils.lookupsearch;

/**
 * The state of one row of a multi-select lookup: ticked or not, and the count and condition the
 * user gave it.
 */
public class LookupSearchResult {

	public boolean isSelected;
	public int position;
	public int count;
	public String condition;
}
