package com.selvimex.domain;

import java.util.List;

/**
 * The result definition sent with a search request: the attributes the answer carries.
 */
public class SearchMeta {
	private List<?> attributes;

	public void setAttributes(List<?> attributes) {
		this.attributes = attributes;
	}
}
