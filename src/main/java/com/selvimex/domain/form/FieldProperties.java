package com.selvimex.domain.form;

/**
 * A property of a form field ("hidden", "readonly", ...) with its value and formula.
 */
public class FieldProperties {
	private String name;
	private String value;
	private String formula;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getFormula() {
		return formula;
	}
}
