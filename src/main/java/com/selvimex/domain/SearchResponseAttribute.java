/*
 * A write-only column description: each field can be set but none can be read back through this
 * class. Fields left unset stay null.
 */
package com.selvimex.domain;

/**
 * One column of a search's result definition: name, label and how it is shown.
 */
public class SearchResponseAttribute {
	private String name;
	private String type;
	private String label;
	private String labelCode;
	private String displayType;
	/**
	 * searchable, hidden, active and sortable are Strings rather than booleans, so whatever text
	 * the caller passes is kept unchanged.
	 */
	private String searchable;
	private String hidden;
	private String active;
	private String sortable;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public void setSearchable(String searchable) {
		this.searchable = searchable;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setSortable(String sortable) {
		this.sortable = sortable;
	}
}
