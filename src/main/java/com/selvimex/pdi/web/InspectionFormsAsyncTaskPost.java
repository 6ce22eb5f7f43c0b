/*
 * Posts the inspection JSON given to the constructor to the applicable-forms service and parses
 * the envelope. On success it serializes the items. onPostExecute then copies the flag and that
 * JSON into the completion intent.
 */
package com.selvimex.pdi.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

/**
 * Reads the forms that apply to the inspection being made (the inspection as JSON). The result (the items as JSON) is broadcast as
 * "com.selvimex.pdi.get_inspection_forms_return_intent".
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
			// No query parameters are sent; mParam is the whole request body.
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(com.selvimex.pdimanager.Services.GET_APPLICABLE_FORM_BY_FORMLINK_DATA, "POST", null, mParam);
			// Any failure in the call or the parsing is caught below and logged, and the return
			// string then stays unset by this task.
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
		sCompletedIntent = new Intent("com.selvimex.pdi.get_inspection_forms_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi.get_inspection_forms_success_value", mSuccess);
		// The JSON can be missing when the call failed, so readers check the success flag first.
		sCompletedIntent.putExtra("com.selvimex.pdi.get_inspection_forms_return_object", mReturnString);
	}
}
