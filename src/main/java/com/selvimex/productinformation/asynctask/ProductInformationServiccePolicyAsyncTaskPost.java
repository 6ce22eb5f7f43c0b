package com.selvimex.productinformation.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Fetches the product (registration or serial, bundle "registrationObj" JSON) with its service
 * policy (/product/serial/servicePolicy); the listener gets the answer, or null when nothing was
 * given or the request failed.
 */
public class ProductInformationServiccePolicyAsyncTaskPost extends AsyncTaskManager {

	static final String SERVICE_POLICY_URL = "/product/serial/servicePolicy";

	public ProductInformationServiccePolicyAsyncTaskPost(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		String registrationObj = bundle != null ? bundle.getString("registrationObj") : null;
		if (registrationObj == null) {
			return null;
		}
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(SERVICE_POLICY_URL, "POST", null, registrationObj);
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
