package com.selvimex.productinformation.asynctask;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.productinformation.R;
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
		boolean hasMeta = response != null && response.getMeta() != null;
		Gson gson = new Gson();
		boolean success = hasMeta && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null;
		String body = success ? gson.toJson(response.getItems()) : (hasMeta ? gson.toJson(response.getMeta()) : noAnswer());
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

	/**
	 * No answer to read (no connection, an unreadable reply): a meta whose one message says so, as
	 * the screens show the first message of a failure.
	 */
	private String noAnswer() {
		AppCompatActivity screen = activity != null ? activity : ProductInformationSearchActivity.getInstance();
		String text = screen != null ? screen.getString(R.string.cannot_connect_server) : "";
		return "{\"appMessages\":[{\"shortDesc\":" + org.json.JSONObject.quote(text) + "}]}";
	}
}
