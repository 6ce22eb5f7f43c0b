package com.selvimex.productinformation.asynctask;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.productinformation.fragments.ProductInformationSearchFragment;
import com.selvimex.productinformation.fragments.ProductInformationViewFragment;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Fetches the details of a product (the serial number, or the registration / serial JSON, posted
 * to /product/serial/details) and hands them to the product screen that asked: the product view
 * when it is shown, otherwise the search screen. Success gives the items as JSON, failure the
 * answer's meta as JSON.
 */
public class ProductDetailsAsyncTaskPost extends AsyncTask<Void, Void, MizeResponse> {

	static final String PRODUCT_DETAILS_URL = "/product/serial/details";

	private final AppCompatActivity activity;
	private final String product;

	public ProductDetailsAsyncTaskPost(AppCompatActivity activity, String product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		if (product == null) {
			return null;
		}
		try {
			String body = product.trim().startsWith("{") ? product : "{\"serialNumber\":" + org.json.JSONObject.quote(product) + "}";
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PRODUCT_DETAILS_URL, "POST", null, body);
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(MizeResponse response) {
		if (response == null || response.getMeta() == null) {
			return;
		}
		Gson gson = new Gson();
		boolean success = "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null;
		String body = success ? gson.toJson(response.getItems()) : gson.toJson(response.getMeta());
		ProductInformationViewFragment viewFragment = ProductInformationViewFragment.getInstance();
		if (viewFragment != null && viewFragment.isAdded()) {
			viewFragment.handleProductDetails(success, body);
			return;
		}
		ProductInformationSearchActivity searchActivity = ProductInformationSearchActivity.getInstance();
		if (searchActivity != null) {
			for (Fragment fragment : searchActivity.getSupportFragmentManager().getFragments()) {
				if (fragment instanceof ProductInformationSearchFragment && fragment.isAdded()) {
					((ProductInformationSearchFragment) fragment).handleProductDetails(success, body);
					return;
				}
			}
		}
	}
}
