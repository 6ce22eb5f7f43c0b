package com.selvimex.androidutils.webview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Background task that GETs a knowledge document with its children (a guided map) by the id under
 * "SELECTED_RECORD_ID".
 */
public class KcGuidedListAsyncTaskPost extends AsyncTaskManager {

	public static final String SERVICE_URL = "/knowledge/retrieve";

	public KcGuidedListAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener) {
		super(activity, bundleData, taskListener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		String recordId = bundle.getString("SELECTED_RECORD_ID");
		if (recordId == null) {
			return null;
		}
		try {
			Map<String, String> query = new HashMap<>();
			query.put("id", recordId);
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(SERVICE_URL, "GET", query, null);
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(MizeResponse mizeResponse) {
		super.onPostExecute(mizeResponse);
	}
}
