/*
 * Builds its lines with addItems: one line per comment object in the product's comments array,
 * then in the registration's when present, each joining its non-empty fields in the order given.
 */
package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * The comments on the product: text, author and date of each.
 */
public class Product360CommentsDetailsFragment extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Comments";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		addItems(rows, productSerial.optJSONArray("comments"), "comments", "createdByUser", "createdDate");
		if (registration != null) {
			addItems(rows, registration.optJSONArray("comments"), "comments", "createdByUser", "createdDate");
		}
	}
}
