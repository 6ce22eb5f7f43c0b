/*
 * A plain bean that Gson decodes from LOOKUP_TAB_ITEM_LIST and encodes back as
 * SELECTED_LOOKUP_TAB_ITEM. With no annotations, the field names are the JSON keys, so renaming a
 * field changes the JSON format.
 */
package com.selvimex.androidutils.lookupsearch;

import com.selvimex.common.LookupDefn;
import com.selvimex.domain.SearchRequest;

/**
 * One tab of a multi-tab lookup: its search request, the card layout (jsonName) and how the
 * results screen shows it.
 */
public class LookupTabItem {

	/**
	 * Label text of this tab's button.
	 */
	private String tabName;
	private String typeOfSearchFlag;
	/**
	 * Sent to the results fragment as JSON; when null, no search runs for this tab.
	 */
	private SearchRequest searchRequest;
	private String dbName;
	/**
	 * Passed as the fragment's json_name argument to the row adapter.
	 */
	private String jsonName;
	private String sbIconStr;
	private String sbName;
	/**
	 * Read through getIsMultiSelectedLookup and passed as the fragment's multi-select flag.
	 */
	private boolean isMultiSelectedLookup;
	/**
	 * True hides the search box, so the tab always shows all of its results.
	 */
	private boolean hideSearch;
	/**
	 * Kept as text; the fragment parses it and falls back to 50 when it is missing or not a
	 * number.
	 */
	private String pageSize;
	private boolean showHelpText;
	private LookupDefn curLookupDefn;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTypeOfSearchFlag() {
		return typeOfSearchFlag;
	}

	public void setTypeOfSearchFlag(String typeOfSearchFlag) {
		this.typeOfSearchFlag = typeOfSearchFlag;
	}

	public SearchRequest getSearchRequest() {
		return searchRequest;
	}

	public void setSearchRequest(SearchRequest searchRequest) {
		this.searchRequest = searchRequest;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getJsonName() {
		return jsonName;
	}

	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}

	public String getSbIconStr() {
		return sbIconStr;
	}

	public void setSbIconStr(String sbIconStr) {
		this.sbIconStr = sbIconStr;
	}

	public String getSbName() {
		return sbName;
	}

	public void setSbName(String sbName) {
		this.sbName = sbName;
	}

	public boolean getIsMultiSelectedLookup() {
		return isMultiSelectedLookup;
	}

	public void setIsMultiSelectedLookup(boolean isMultiSelectedLookup) {
		this.isMultiSelectedLookup = isMultiSelectedLookup;
	}

	public boolean isHideSearch() {
		return hideSearch;
	}

	public void setHideSearch(boolean hideSearch) {
		this.hideSearch = hideSearch;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isShowHelpText() {
		return showHelpText;
	}

	public void setShowHelpText(boolean showHelpText) {
		this.showHelpText = showHelpText;
	}

	public LookupDefn getCurLookupDefn() {
		return curLookupDefn;
	}

	public void setCurLookupDefn(LookupDefn curLookupDefn) {
		this.curLookupDefn = curLookupDefn;
	}
}
