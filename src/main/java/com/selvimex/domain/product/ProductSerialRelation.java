/*
 * Links a serial to its parent unit by the parent's model and serial number, as text.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductSerialRelation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentModel;
	/**
	 * The link holds only these two texts, no id or object, so finding the parent means a lookup
	 * by them.
	 */
	private String parentSerialNumber;

	public String getParentModel() {
		return parentModel;
	}

	public void setParentModel(String parentModel) {
		this.parentModel = parentModel;
	}

	public String getParentSerialNumber() {
		return parentSerialNumber;
	}

	public void setParentSerialNumber(String parentSerialNumber) {
		this.parentSerialNumber = parentSerialNumber;
	}
}
