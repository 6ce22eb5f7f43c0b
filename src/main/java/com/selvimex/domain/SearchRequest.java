package com.selvimex.domain;

import java.util.List;

/**
 * A search sent to the server: the entity searched, its criteria attributes, facets, filters
 * and paging.
 */
public class SearchRequest {
	private String entityName;
	private List<SearchRequestAttribute> attributes;
	private SearchMeta resultDefn;
	private List<String> facets;
	private List<Filters> filters;
	private String filterCriteria;
	private boolean loginRequires;
	private long pageIndex;
	private int pageSize;

	public String getEntityName() {
		return entityName;
	}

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

	public List<String> getFacets() {
		return facets;
	}

	public void setFacets(List<String> facets) {
		this.facets = facets;
	}

	public List<Filters> getFilters() {
		return filters;
	}

	public void setFilters(List<Filters> filters) {
		this.filters = filters;
	}

	public String getFilterCriteria() {
		return filterCriteria;
	}

	public void setFilterCriteria(String filterCriteria) {
		this.filterCriteria = filterCriteria;
	}

	public boolean isLoginRequires() {
		return loginRequires;
	}

	public void setLoginRequires(boolean loginRequires) {
		this.loginRequires = loginRequires;
	}

	public long getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
