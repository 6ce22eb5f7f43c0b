/*
 * Runs on the shared AsyncTaskManager, which passes the activity, bundle and listener to its base
 * class, and fetches a single parts order in the background. The service URL comes from
 * PartsOrderSpecs, and the order id is sent as the query parameter "id".
 */
package com.selvimex.partsorder.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves one parts order by its id (GET PARTS_ORDER_DETAILS_URL of parts_order.properties,
 * ?id=ID); the listener gets the answer, or null when the request or parsing failed.
 */
public class PartsOrderDetailsAsyncPost extends AsyncTaskManager {

	private final String orderId;

	public PartsOrderDetailsAsyncPost(AppCompatActivity activity, String orderId, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
		this.orderId = orderId;
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		// A null id returns null at once, without making a request.
		if (orderId == null) {
			return null;
		}
		try {
			String serviceUrl = PartsOrderSpecs.getInstance().getServiceProperties((AppCompatActivity) context, "PARTS_ORDER_DETAILS_URL");
			Map<String, String> query = new HashMap<String, String>();
			query.put("id", orderId);
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "GET", query, null);
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
