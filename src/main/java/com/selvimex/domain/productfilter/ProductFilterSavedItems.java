package com.selvimex.domain.productfilter;

import java.io.Serializable;

public class ProductFilterSavedItems implements Serializable {

	private static final long serialVersionUID = 1L;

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
}
