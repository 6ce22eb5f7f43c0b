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
 * model, brand and registration. The answer is broadcast as "com.selvimex.pdi.get_model_others_return_intent":
 * on success the whole answer as JSON (its items and meta messages are read), on a failure the
 * meta as JSON.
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
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(com.selvimex.pdimanager.Services.GET_MODEL_OTHER_INFO, "POST", null, mParam);
			mizeDomain = new JSONParser<>().covertJsonToDomain(response.getData());
			if (checkForSuccess())
				mReturnString = response.getData();
		} catch (Exception e) {
			Log.e(loggerTag, "GetModelAsyncTaskPost: " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute() {
		sCompletedIntent = new Intent("com.selvimex.pdi.get_model_others_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi.get_model_others_success_value", mSuccess);
		sCompletedIntent.putExtra("com.selvimex.pdi.get_model_others_return_object", mReturnString);
	}
}
