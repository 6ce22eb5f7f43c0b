/*
 * Posts the inspection JSON from the bundle to "/servicequote/fromInspection" and returns the
 * parsed response envelope, or null.
 */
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
 * Creates a service quote from an inspection (bundle INSPECTION_FORM_OBJ: the inspection as
 * encoded JSON); the quote made goes to the listener.
 */
public class CreateQuoteFromInspectionAsyncTaskPost extends AsyncTaskManager {

	public CreateQuoteFromInspectionAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			// No query parameters are sent; the bundle string is the whole body, unchanged.
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/servicequote/fromInspection", "POST", null, bundle.getString("INSPECTION_FORM_OBJ"));
			// A null network response gives null, and so does any exception, which is only logged.
			return response != null ? new JSONParser<MizeResponse>().covertJsonToDomain(response.getData()) : null;
		} catch (Exception e) {
			Log.e(String.valueOf(CreateQuoteFromInspectionAsyncTaskPost.class), "Exception:" + e);
		}
		return null;
	}
}
