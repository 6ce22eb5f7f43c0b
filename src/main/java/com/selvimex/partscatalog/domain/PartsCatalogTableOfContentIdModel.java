package com.selvimex.partscatalog.domain;

/**
 * Body of the table of contents request: the catalog (BOM) id, and whether the id came from a
 * part search rather than a catalog pick.
 */
public class PartsCatalogTableOfContentIdModel {

	private String id;
	private boolean isPartSearch;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isPartSearch() {
		return isPartSearch;
	}

	public void setIsPartSearch(boolean isPartSearch) {
		this.isPartSearch = isPartSearch;
	}
}
