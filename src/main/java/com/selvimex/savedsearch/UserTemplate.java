package com.selvimex.savedsearch;

/**
 * A user's search template of a form definition, listed by its name in the saved-search adapter.
 */
public class UserTemplate {
	private String name;

	public String getName() {
		return name;
	}
}
