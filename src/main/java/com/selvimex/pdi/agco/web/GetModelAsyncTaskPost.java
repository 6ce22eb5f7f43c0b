package com.selvimex.pdi.agco.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

/**
 * Looks up the product of a serial (the request: an inspection with one equipment, as JSON): its
 * model, brand and registration. The result (the items as JSON) is broadcast as "com.selvimex.pdi./inspectionForm/equipments_return_intent".
 */
public class GetModelAsyncTaskPost extends MizeAsyncTask {

	private String loggerTag = getClass().getName();

	public GetModelAsyncTaskPost(Context listener, String params) {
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
			Log.e(loggerTag, "GetModelAsyncTaskPost: " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute() {
		sCompletedIntent = new Intent("com.selvimex.pdi./inspectionForm/equipments_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi./inspectionForm/equipments_success_value", mSuccess);
		sCompletedIntent.putExtra("com.selvimex.pdi./inspectionForm/equipments_return_object", mReturnString);
	}
}
