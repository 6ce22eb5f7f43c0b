package com.selvimex.productinformation.common;

/**
 * One line of the product preview card (productpanelgrid.json "ProductPanelCardList"): its label
 * (locale code, default name) and the product's value for it.
 */
public class ProductPanelCardItem {

	private String nameLocaleCode;
	private String name;
	private String value;

	public String getNameLocaleCode() {
		return nameLocaleCode;
	}

	public void setNameLocaleCode(String nameLocaleCode) {
		this.nameLocaleCode = nameLocaleCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
