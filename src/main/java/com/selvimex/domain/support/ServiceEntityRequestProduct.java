/*
 * A reduced product record with brand, category, subcategory, model and serial number Strings,
 * each settable but with no getters. It is a separate class from the serviceentity package's type
 * of the same name.
 */
package com.selvimex.domain.support;

import java.io.Serializable;

public class ServiceEntityRequestProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandCode;
	private String categoryCode;
	private String model;
	private String serialNumber;
	private String subCategoryCode;

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setSubCategoryCode(String subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}
}
