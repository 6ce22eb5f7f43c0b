/*
 * Posts a JSON string as a POST request and parses the reply into a MizeResponse; doInBackground
 * runs the private request method, which takes the URL from the bundle when it carries one.
 */
package com.selvimex.dywidgets;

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

import org.apache.http.entity.StringEntity;

public class SOCreateInspAsyncTaskPost extends AsyncTaskManager {
	private Context sListener = null;
	private String domainJsonStr = null;
	Bundle bundle = null;
	public SOCreateInspAsyncTaskPost(AppCompatActivity sListener,
										String domainJsonStr,
										Bundle bundle, AsyncTaskListener listener) {
		super(sListener, bundle, listener);
		this.sListener = sListener;
		this.bundle = bundle;
		this.domainJsonStr = domainJsonStr;
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		// Android thread priorities are nice values, so 9 runs this work below the default
		// priority of 0.
		android.os.Process
				.setThreadPriority(9);
		return getProductDetails();
	}

	private MizeResponse getProductDetails() {
		try {
			String url = "";
			// A SERVICE_URL entry overrides the default path, and its value is trimmed, so " /x "
			// becomes "/x".
			if(bundle != null && bundle.containsKey("SERVICE_URL")) {
				url = bundle.getString("SERVICE_URL").trim();
			  } else {
			 		url = "/serviceorder/createinspection";
			  }

			// The JSON string is sent as a UTF-8 request body.
			MZNetworkResponse netResponse = ServiceManager.getInstance()
					.getNetworkResponse(url, "POST",
							null, null, new StringEntity(domainJsonStr, "UTF-8"));


			return new JSONParser<MizeResponse>().covertJsonToDomain(
					netResponse.getData());

		} catch (Exception exception) {
			// Any failure in the request or the parsing is logged and ends with the null return
			// below, so callers must handle null.
			Log.e("Exception", exception.getMessage());
		}
		return null;
	}
}
