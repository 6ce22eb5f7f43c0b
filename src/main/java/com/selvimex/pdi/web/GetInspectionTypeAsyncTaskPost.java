package com.selvimex.pdi.web;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Searches the inspections matching the search request (bundle JSON_STRING), to tell which
 * inspection type the product still needs; the answer goes to the listener.
 */
public class GetInspectionTypeAsyncTaskPost extends AsyncTaskManager {

	public GetInspectionTypeAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/generic/searchResults", "POST", null, bundle.getString("JSON_STRING"));
			return response != null ? new JSONParser<MizeResponse>().covertJsonToDomain(response.getData()) : null;
		} catch (Exception e) {
			Log.e(String.valueOf(GetInspectionTypeAsyncTaskPost.class), "Exception:" + e);
		}
		return null;
	}
}
