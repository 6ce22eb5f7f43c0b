package com.selvimex.domain.form;

/**
 * One result of a cross-reference lookup: its code, name and whether it is the default.
 */
public class ResultList {
	private String code;
	private String name;
	private String isDefault;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
