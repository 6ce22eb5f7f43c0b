package com.selvimex.domain.common;

/**
 * A code/value attribute of an entity with its unit of measure.
 */
public class EntityAttribute {
	private String code;
	private String value;
	private String uom;

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getUom() {
		return uom;
	}
}
