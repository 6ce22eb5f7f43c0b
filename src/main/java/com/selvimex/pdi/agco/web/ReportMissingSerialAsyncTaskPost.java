package com.selvimex.pdi.agco.web;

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
 * Reports a product serial the server does not know, with the inspection it was entered on
 * (bundle INSPECTION_FORM_OBJ: the inspection as encoded JSON); the answer goes to the listener.
 */
public class ReportMissingSerialAsyncTaskPost extends AsyncTaskManager {

	public ReportMissingSerialAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/inspectionForm/reportMissingSerial", "POST", null, bundle.getString("INSPECTION_FORM_OBJ"));
			return response != null ? new JSONParser<MizeResponse>().covertJsonToDomain(response.getData()) : null;
		} catch (Exception e) {
			Log.e(String.valueOf(ReportMissingSerialAsyncTaskPost.class), "Exception:" + e);
		}
		return null;
	}
}
