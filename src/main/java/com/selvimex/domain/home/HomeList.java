package com.selvimex.domain.home;

import com.selvimex.domain.search.FacetResponse;

/**
 * One record of a home/search list answer: its attributes and the facets counted for it.
 */
public class HomeList {
	private Attributes[] attributes;
	private FacetResponse[] facets;

	public Attributes[] getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes[] attributes) {
		this.attributes = attributes;
	}

	public FacetResponse[] getFacets() {
		return facets;
	}
}
