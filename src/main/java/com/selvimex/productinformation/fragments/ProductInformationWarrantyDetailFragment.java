package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * The product's warranty: its warranty fields, and those of its registration when opened from one.
 */
public class ProductInformationWarrantyDetailFragment extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Warranty";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		addFields(rows, productSerial, "warranty");
		addFields(rows, registration, "warranty");
	}
}
