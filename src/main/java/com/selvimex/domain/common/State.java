/*
 * Pairs a code with a display name as mutable text; neither value is checked, so either may be
 * null.
 */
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

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
