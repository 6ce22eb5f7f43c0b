package com.selvimex.domain.form;

/**
 * An attribute of an inspected equipment: its code (e.g. "mfgLocationCode") and value.
 */
public class EquipmentAttributes {
	private String attributeCode;
	private String attributeValue;

	public String getAttributeCode() {
		return attributeCode;
	}

	public String getAttributeValue() {
		return attributeValue;
	}
}
