/*
 * Runs in the background through AsyncTaskManager, which keeps the caller's bundle as `bundle`. It
 * takes the JSON body and endpoint from that bundle, POSTs them through ServiceManager and parses
 * the reply data into a MizeResponse. It returns null when either key is missing or when any step
 * throws, and the callers treat null as a failed submit.
 */
package com.selvimex.androidutils.genericform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Background task that POSTs a filled form (JSON under "JSON_POST_DATA") to the endpoint under
 * "SERVICEURL" and parses the reply into a MizeResponse.
 */
public class FormSubmitAsyncTaskPost extends AsyncTaskManager {

	public FormSubmitAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener) {
		super(activity, bundleData, taskListener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		MizeResponse mizeResponse = null;
		String json = bundle.getString("JSON_POST_DATA");
		String serviceEndPoint = bundle.getString("SERVICEURL");
		if (json != null && serviceEndPoint != null) {
			try {
				MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceEndPoint, "POST", null, json);
				JSONParser<MizeResponse> jsonParser = new JSONParser<>();
				mizeResponse = jsonParser.covertJsonToDomain(response.getData());
			} catch (JsonSyntaxException js) {
				// Both catch branches only log, so mizeResponse stays null.
				js.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mizeResponse;
	}

	@Override
	public void onPostExecute(MizeResponse mizeResponse) {
		super.onPostExecute(mizeResponse);
	}
}
