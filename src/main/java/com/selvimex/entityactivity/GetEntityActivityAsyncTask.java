/*
 * Does one blocking request in the background of an AsyncTaskManager and returns the parsed
 * MizeResponse as the task's result. The service path is configurable, and the id comes from the
 * bundle passed to the constructor.
 */
package com.selvimex.entityactivity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one entity activity with its contact, notification, comments and attachments: GET of
 * the "entityActivity_retrieve" service with the bundle's "item_id" as "id". A failure yields a
 * null response.
 */
public class GetEntityActivityAsyncTask extends AsyncTaskManager {

	public GetEntityActivityAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, boolean showProgress) {
		super(context, bundle, listener, showProgress);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			java.util.Properties properties = EntityActivityHandler.getInstance().entityActivityProperties;
			// The path comes from the handler's entityActivityProperties, trimmed of surrounding
			// spaces. Without those properties or that key, it falls back to
			// "/entityactivity/get".
			String url = properties != null && properties.getProperty("entityActivity_retrieve") != null
					? properties.getProperty("entityActivity_retrieve").trim() : "/entityactivity/get";
			Map<String, String> query = new HashMap<String, String>();
			// A bundle without "item_id" puts a null value under "id", because HashMap accepts
			// null values.
			query.put("id", bundle.getString("item_id"));
			MZNetworkResponse netResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", query, null);
			// Any exception on the way, including a null network response, is logged and ends in a
			// null result.
			return new JSONParser<MizeResponse>().covertJsonToDomain(netResponse.getData());
		} catch (Exception e) {
			Log.e("EntityActivity", "retrieve failed: " + e.getMessage());
		}
		return null;
	}
}
