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

/**
 * Posts a feedback form request (a report such as the attendance report, with the technician,
 * organisation and entity it is about) to "/feedbackform/create", or to the bundle's
 * SERVICE_URL. A network or parse failure yields a null response.
 */
public class FeedbackFormCreateAsyncTask extends AsyncTaskManager {
	private String requestJsonStr = null;
	Bundle bundle = null;

	public FeedbackFormCreateAsyncTask(AppCompatActivity activity, String requestJsonStr,
									   Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
		this.bundle = bundle;
		this.requestJsonStr = requestJsonStr;
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			String url = "/feedbackform/create";
			if (bundle != null && bundle.containsKey("SERVICE_URL")) {
				url = bundle.getString("SERVICE_URL").trim();
			}
			MZNetworkResponse netResponse = ServiceManager.getInstance()
					.getNetworkResponse(url, "POST",
							null, null, new StringEntity(requestJsonStr, "UTF-8"));
			return new JSONParser<MizeResponse>().covertJsonToDomain(
					netResponse.getData());
		} catch (Exception exception) {
			Log.e("Exception", String.valueOf(exception.getMessage()));
		}
		return null;
	}
}
