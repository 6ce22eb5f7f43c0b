/*
 * Holds a saved search's stored details: facet attribute names, result attributes, a result
 * definition string and a nested search entity definition. There are no setters, so the fields can
 * only be filled by means outside these methods, such as reflection.
 */
package com.selvimex.domain.savedsearchdetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavedSearchDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getFacetAttrs returns an empty list rather than null when
	 * nothing was filled in.
	 */
	private List<String> facetAttrs = new ArrayList<>();
	private ResultAttribute[] resultAttributes;
	private String resultDefn;
	private SearchEntityDefn searchEntityDefn;

	public List<String> getFacetAttrs() {
		return facetAttrs;
	}

	public ResultAttribute[] getResultAttributes() {
		return resultAttributes;
	}

	public String getResultDefn() {
		return resultDefn;
	}

	public SearchEntityDefn getSearchEntityDefn() {
		return searchEntityDefn;
	}
}
