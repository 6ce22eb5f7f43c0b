/*
 * Sends one HTTP request through ServiceManager, with an optional UTF-8 body, and parses the reply
 * into a MizeResponse. Any failure along the way ends in a null result rather than an exception.
 */
package com.selvimex.syncengine;

import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ServiceHandler {

	public ServiceHandler() {

	}

	public MizeResponse processServiceRequest(String url, String serviceRequestType, Map<String, String> requestParams, String postString) {
		try {
			StringEntity httpEntity = null;
			// A null postString sends no body; an empty one, as OfflineSyncIntentService passes by
			// default, still builds an empty entity.
			if(postString != null) {
				httpEntity = new StringEntity(postString, "UTF-8");
			}

			MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance()
					.getNetworkResponse(url, serviceRequestType, requestParams, null, httpEntity);

			JSONParser<MizeResponse> jsonParser = new JSONParser<MizeResponse>();

			Log.i("ServiceHandler", "Calling");
			// A null network response makes getData throw, which the catch below turns into a null
			// result.
			MizeResponse mizeResponse = jsonParser.covertJsonToDomain(mzNetworkResponse.getData());

			// On SUCCESS with items, the first item is only logged as JSON; the returned response
			// is not changed.
			if(mizeResponse != null && mizeResponse.getMeta() != null) {
				Gson gson = new Gson();
				if(mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					if(mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
						String jsonString = gson.toJson(mizeResponse.getItems().get(0));
						Log.i("ServiceHandler", "jsonString: "+jsonString);
					}
				}
			}

			return mizeResponse;
		} catch (Exception e) {
			Log.e("Exception", "" + e.getMessage());
		}
		return null;
	}
}
