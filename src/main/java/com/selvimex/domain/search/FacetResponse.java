/*
 * One facet of a search response: its name and a map from each facet value to a Long.
 */
package com.selvimex.domain.search;

import java.io.Serializable;
import java.util.Map;

public class FacetResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * No default map is created, so getValues returns null until it is filled.
	 */
	private Map<String,Long> values;

	public String getName() {
		return name;
	}

	public Map<String,Long> getValues() {
		return values;
	}
}
