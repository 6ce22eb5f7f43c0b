package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * Products related to this one (attachments, implements, kits sold with it): serial number, model and name of each.
 */
public class ProductInformationRelatedFragment extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Related products";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		addItems(rows, productSerial.optJSONArray("relatedProducts"), "serialNumber", "model", "productName");
	}
}
