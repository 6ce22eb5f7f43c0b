package com.selvimex.pdi.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

/**
 * Reads the forms that apply to the inspection being made (the inspection as JSON). The result (the items as JSON) is broadcast as "com.selvimex.pdi./inspectionForm/applicableForms_return_intent".
 */
public class InspectionFormsAsyncTaskPost extends MizeAsyncTask {

	private String loggerTag = getClass().getName();

	public InspectionFormsAsyncTaskPost(Context listener, String params) {
		sListener = listener;
		mParam = params;
	}

	@Override
	protected Void doInBackground() {
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("x", "POST", null, mParam);
			mizeDomain = new JSONParser<>().covertJsonToDomain(response.getData());
			if (checkForSuccess())
				mReturnString = gson.toJson(mizeDomain.getItems());
		} catch (Exception e) {
			Log.e(loggerTag, "InspectionFormsAsyncTaskPost: " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute() {
		sCompletedIntent = new Intent("com.selvimex.pdi./inspectionForm/applicableForms_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi./inspectionForm/applicableForms_success_value", mSuccess);
		sCompletedIntent.putExtra("com.selvimex.pdi./inspectionForm/applicableForms_return_object", mReturnString);
	}
}
