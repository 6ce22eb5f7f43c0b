/*
 * Describes one column of a saved search result: its name, label and label code, domain path, data
 * and display types, alignment, and the active, hidden, searchable and sortable flags.
 */
package com.selvimex.domain.savedsearchdetail;

import java.io.Serializable;

public class ResultAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The flags are kept as text rather than booleans, so callers decide which values count as
	 * true.
	 */
	private String active;
	private String alignment;
	private String displayType;
	private String domainPath;
	private String hidden;
	private String label;
	private String labelCode;
	private String name;
	private String searchable;
	private String sortable;
	private String type;

	public String getActive() {
		return active;
	}

	public String getAlignment() {
		return alignment;
	}

	public String getDisplayType() {
		return displayType;
	}

	public String getDomainPath() {
		return domainPath;
	}

	public String getHidden() {
		return hidden;
	}

	public String getLabel() {
		return label;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public String getName() {
		return name;
	}

	public String getSearchable() {
		return searchable;
	}

	public String getSortable() {
		return sortable;
	}

	public String getType() {
		return type;
	}
}
