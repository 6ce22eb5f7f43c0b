/*
 * Fetches one business entity in the background and parses the reply into a MizeResponse. It sends
 * a GET to /businessentity with the code and type code taken from the constructor's bundle as
 * query parameters.
 */
package com.selvimex.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class GetBusinessEntityAsyncPost extends AsyncTaskManager {

	private String code;
	private String typeCode;
	private Context sListener;

	public GetBusinessEntityAsyncPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener appController) {

		super(context, bundle, appController);
		this.sListener = context;
		// CODE is trimmed when present. A missing key leaves code null, and a missing TYPE_CODE
		// likewise leaves typeCode null, so both may go into the query map as null values.
		if(bundle.containsKey("CODE")){
			code = bundle.getString("CODE").trim();
		}

		if(bundle.containsKey("TYPE_CODE")){
			typeCode = bundle.getString("TYPE_CODE");
		}
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {

		return getProductDetails();
	}

	private MizeResponse getProductDetails() {

		MizeResponse response = null;
		MZNetworkResponse networkResponse =null;
		try {

			Map<String, String> queryMap = new HashMap<String, String>();
			queryMap.put("code",code);
			queryMap.put("typeCode",typeCode);
			// Call the service
			networkResponse = ServiceManager.getInstance().getNetworkResponse("/businessentity", "GET", queryMap, "");
			// Converting string to MizeResponse
			JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
			response = parser.covertJsonToDomain(networkResponse.getData());
		} catch (Exception e) {
			// Any failure is logged and returned as a null result instead of being thrown.
			Log.e("Exception", e.getMessage());
			return null;
		}
		return response;
	}

}
