package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * The product's own details: every plain field of the product (serial number, model, brand, dates, status).
 */
public class ProductInformationDetailsFragment extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Product details";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		addFields(rows, productSerial, null);
	}
}
