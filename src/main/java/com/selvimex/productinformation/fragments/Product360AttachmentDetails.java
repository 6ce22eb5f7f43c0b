package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * The files attached to the product: name and type of each.
 */
public class Product360AttachmentDetails extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Attachments";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		addItems(rows, productSerial.optJSONArray("attachments"), "name", "type");
		if (registration != null) {
			addItems(rows, registration.optJSONArray("attachments"), "name", "type");
		}
	}
}
