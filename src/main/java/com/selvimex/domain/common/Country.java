package com.selvimex.domain.common;

/**
 * A country of the countries list.
 */
public class Country {
	private String code3;
	private String name;

	public String getCode3() {
		return code3;
	}

	public String getName() {
		return name;
	}
}
