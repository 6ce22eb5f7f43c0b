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

/**
 * Asks for the e-mail notifications (templates) of an entity, or for one template filled for it:
 * posts the bundle's "POST_DATA" to its "SERVICE_URL". A failure yields a null response.
 */
public class RetrieveEmailNotificationsAsyncTask extends AsyncTaskManager {

	public RetrieveEmailNotificationsAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, boolean showProgress) {
		super(context, bundle, listener, showProgress);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			MZNetworkResponse netResponse = ServiceManager.getInstance().getNetworkResponse(bundle.getString("SERVICE_URL"), "POST",
					null, null, new StringEntity(bundle.getString("POST_DATA"), "UTF-8"));
			return new JSONParser<MizeResponse>().covertJsonToDomain(netResponse.getData());
		} catch (Exception e) {
			Log.e("EntityActivity", "notifications failed: " + e.getMessage());
		}
		return null;
	}
}
