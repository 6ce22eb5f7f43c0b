package com.selvimex.domain;

/**
 * One filter of a search request, a filter name (e.g. "FILTERBRAND") and the value it keeps.
 */
public class Filters {
	private String name;
	private String value;

	public Filters(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
