/*
 * A country with a name and two codes, code and code3, each with a getter and setter;
 * EntityAddress refers to one.
 */
package com.selvimex.domain.common;

/**
 * A country of the countries list.
 */
public class Country {
	private String code3;
	private String name;
	private String code;

	public String getCode3() {
		return code3;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
