/*
 * Posts the task's bundle as a JSON body on a background thread and returns the parsed reply, or
 * null if any step throws, for the AsyncTaskManager base to deliver.
 */
package com.selvimex.productinformation.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONObject;

/**
 * Looks up the products of a model (bundle "model", "brandCode", "brand.name" as given) with their
 * category (/product/category); the listener gets the answer, whose items carry
 * "productCategory".
 */
public class ProdInfoCategoryAsyncTask extends AsyncTaskManager {

	static final String PRODUCT_CATEGORY_URL = "/product/category";

	public ProdInfoCategoryAsyncTask(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			JSONObject post = new JSONObject();
			for (String key : bundle.keySet()) {
				// Bundle.getString returns null for entries that are not strings, so only string
				// values reach the body. An empty bundle posts {}, and a null bundle throws here
				// and ends in the null return.
				if (bundle.getString(key) != null) {
					post.put(key, bundle.getString(key));
				}
			}
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PRODUCT_CATEGORY_URL, "POST", null, post.toString());
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
