/*
 * A search request assembled through setters. Only attributes and resultDefn have getters, so they
 * are the only parts that can be read back here. Until they are set, the lists and resultDefn are
 * null, loginRequires is false, and both paging values are 0.
 */
package com.selvimex.domain;

import java.util.List;

/**
 * A search sent to the server: the entity searched, its criteria attributes, facets, filters
 * and paging.
 */
public class SearchRequest {
	private String entityName;
	/**
	 * getAttributes returns this same list, so changes made through the getter change the request
	 * itself.
	 */
	private List<SearchRequestAttribute> attributes;
	private SearchMeta resultDefn;
	private List<String> facets;
	private List<Filters> filters;
	private String filterCriteria;
	private boolean loginRequires;
	/**
	 * A long, while pageSize is an int; both stay 0 until set.
	 */
	private long pageIndex;
	private int pageSize;

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public List<SearchRequestAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<SearchRequestAttribute> attributes) {
		this.attributes = attributes;
	}

	public SearchMeta getResultDefn() {
		return resultDefn;
	}

	public void setResultDefn(SearchMeta resultDefn) {
		this.resultDefn = resultDefn;
	}

	public void setFacets(List<String> facets) {
		this.facets = facets;
	}

	public void setFilters(List<Filters> filters) {
		this.filters = filters;
	}

	public void setFilterCriteria(String filterCriteria) {
		this.filterCriteria = filterCriteria;
	}

	public void setLoginRequires(boolean loginRequires) {
		this.loginRequires = loginRequires;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
