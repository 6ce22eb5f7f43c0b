package com.selvimex.domain.form;

/**
 * One result of a cross-reference lookup: its code and name.
 */
public class ResultList {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
