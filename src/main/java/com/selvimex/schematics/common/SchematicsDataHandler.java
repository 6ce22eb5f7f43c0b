package com.selvimex.schematics.common;

import android.os.Bundle;

/**
 * Hands data between the schematics screens: the search keyword of the current results, and the
 * schematic to display (ACCESS_URL, FILE_NAME, SEARCHED_TEXT) set before the display screen opens.
 */
public class SchematicsDataHandler {

	private static SchematicsDataHandler instance = new SchematicsDataHandler();
	private Bundle bundle;
	private String searchKeyWord;

	private SchematicsDataHandler() {
	}

	public static SchematicsDataHandler getInstance() {
		return instance;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getSearchKeyWord() {
		return searchKeyWord;
	}

	public void setSearchKeyWord(String searchKeyWord) {
		this.searchKeyWord = searchKeyWord;
	}
}
