package com.selvimex.domain.common;

/**
 * A locale of an entity.
 */
public class Locale {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
