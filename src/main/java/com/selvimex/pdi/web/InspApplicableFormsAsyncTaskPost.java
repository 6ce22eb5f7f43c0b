/*
 * Posts the bundle's "postString" to the applicable-forms service and returns the parsed envelope,
 * or null.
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
 * Reads the forms that apply to the inspection being made (bundle postString: the inspection as
 * JSON); the answer goes to the listener.
 */
public class InspApplicableFormsAsyncTaskPost extends AsyncTaskManager {

	public InspApplicableFormsAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			// This is the same service InspectionFormsAsyncTaskPost calls; this task returns the
			// answer instead of filling an intent.
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(com.selvimex.pdimanager.Services.GET_APPLICABLE_FORM_BY_FORMLINK_DATA, "POST", null, bundle.getString("postString"));
			// A null network response or any exception yields null, and the exception is only
			// logged.
			return response != null ? new JSONParser<MizeResponse>().covertJsonToDomain(response.getData()) : null;
		} catch (Exception e) {
			Log.e(String.valueOf(InspApplicableFormsAsyncTaskPost.class), "Exception:" + e);
		}
		return null;
	}
}
