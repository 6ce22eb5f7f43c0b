package com.selvimex.domain.form;

/**
 * A criterion of a cross-reference request (type/value).
 */
public class CriteriaList {
	private String type;
	private String value;

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
