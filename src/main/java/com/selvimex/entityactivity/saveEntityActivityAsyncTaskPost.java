/*
 * Runs one POST in the background as an AsyncTaskManager subclass. doInBackground reads the
 * service path from the EntityActivityHandler singleton's properties and sends the bundle's JSON
 * as the body. It then parses the reply into a MizeResponse and returns it, or returns null on any
 * failure.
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

/**
 * Saves an entity activity (comment, attachment, call, text, e-mail ...): posts the bundle's
 * "postString" (the activity as JSON) to the "entityActivity_save" service of
 * entityActivity_services.properties. A failure yields a null response.
 */
public class saveEntityActivityAsyncTaskPost extends AsyncTaskManager {

	public saveEntityActivityAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, boolean showProgress) {
		super(context, bundle, listener, showProgress);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			java.util.Properties properties = EntityActivityHandler.getInstance().entityActivityProperties;
			// The value is trimmed because java.util.Properties keeps trailing spaces in values.
			// When the properties or the key are missing, the fixed path is used.
			String url = properties != null && properties.getProperty("entityActivity_save") != null
					? properties.getProperty("entityActivity_save").trim() : "/entityactivity/save";
			MZNetworkResponse netResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST",
					null, null, new StringEntity(bundle.getString("postString"), "UTF-8"));
			return new JSONParser<MizeResponse>().covertJsonToDomain(netResponse.getData());
		} catch (Exception e) {
			Log.e("EntityActivity", "save failed: " + e.getMessage());
		}
		return null;
	}
}
