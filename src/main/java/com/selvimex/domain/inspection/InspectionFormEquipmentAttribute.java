/*
 * One code/value attribute of an equipment item. The code can only be read, while the value can
 * also be set, so through this class only the value can change.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;

public class InspectionFormEquipmentAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeCode;
	private String attributeValue;

	public String getAttributeCode() {
		return attributeCode;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
