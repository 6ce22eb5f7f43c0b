package com.selvimex.domain.common;

/**
 * A state/region of a country.
 */
public class State {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
