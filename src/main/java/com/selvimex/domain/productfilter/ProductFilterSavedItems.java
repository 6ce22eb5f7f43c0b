/*
 * Stores a saved product filter as four plain text values for brand, category, model and product
 * serial, each with a getter and setter.
 */
package com.selvimex.domain.productfilter;

import java.io.Serializable;

public class ProductFilterSavedItems implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike GlobalFilterModel, these are strings rather than item objects and include no series
	 * value, so turning them back into items falls to the caller.
	 */
	private String brand_value;
	private String category_value;
	private String model_value;
	private String productSerial_value;

	public String getBrand_value() {
		return brand_value;
	}

	public String getCategory_value() {
		return category_value;
	}

	public String getModel_value() {
		return model_value;
	}

	public String getProductSerial_value() {
		return productSerial_value;
	}

	public void setBrand_value(String brand_value) {
		this.brand_value = brand_value;
	}

	public void setCategory_value(String category_value) {
		this.category_value = category_value;
	}

	public void setModel_value(String model_value) {
		this.model_value = model_value;
	}

	public void setProductSerial_value(String productSerial_value) {
		this.productSerial_value = productSerial_value;
	}
}
