/*
 * Describes the entity a saved search runs against: the criteria attributes to search on, facet
 * attribute names, result attributes and a result definition. Every member is read through a
 * getter and none has a setter.
 */
package com.selvimex.domain.savedsearchdetail;

import com.selvimex.domain.SearchRequestAttribute;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchEntityDefn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, so a definition with no criteria or facets gives empty lists, while
	 * resultAttributes and resultDefn stay null.
	 */
	private List<SearchRequestAttribute> criteriaAttributes = new ArrayList<>();
	private List<String> facetAttrs = new ArrayList<>();
	private ResultAttribute[] resultAttributes;
	private String resultDefn;

	public List<SearchRequestAttribute> getCriteriaAttributes() {
		return criteriaAttributes;
	}

	public List<String> getFacetAttrs() {
		return facetAttrs;
	}

	public ResultAttribute[] getResultAttributes() {
		return resultAttributes;
	}

	public String getResultDefn() {
		return resultDefn;
	}
}
