package com.selvimex.productinformation.fragments;

import org.json.JSONObject;

/**
 * The customer who owns the product: the customer of its registration, else of the product.
 */
public class ProductInformationCustomerDetailsFragment extends ProductInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return "Customer";
	}

	@Override
	protected void loadRows(JSONObject productSerial, JSONObject registration) {
		JSONObject customer = registration != null && registration.optJSONObject("customer") != null
				? registration.optJSONObject("customer") : productSerial.optJSONObject("customer");
		addFields(rows, customer, null);
		if (customer != null) {
			addFields(rows, customer.optJSONObject("address"), null);
		}
	}
}
