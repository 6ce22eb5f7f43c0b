/*
 * Posts a registration, given as JSON text under the bundle key "registrationObj", to the endpoint
 * configured as "get.registration.policy.retrieve" and parses the reply into a MizeResponse on the
 * background thread. The method returns null when there is no payload, no endpoint is configured,
 * or the reply is not valid JSON.
 */
package com.selvimex.registration.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.servicemanager.ServiceManager;

public class RegistrationServicePolicyAsyncTaskPost extends AsyncTaskManager{
	
	public RegistrationServicePolicyAsyncTaskPost(
			AppCompatActivity currentActivityInstance, Bundle dataToAction,
			AsyncTaskListener listener) {
		super(currentActivityInstance, dataToAction, listener);
	}
	
	@Override
	protected MizeResponse doInBackground(Void... params) {
		// RegistrationHelper.doRegistrationPolicyRetrieveServiceCall fills this key with a
		// Gson-serialized ProductRegistration. If the key is absent, the null payload skips the
		// whole request.
		String serviceParams = bundle.getString("registrationObj");
		MizeResponse mizeResponse = null;

		if (serviceParams != null) {
			try {
				String endPointUrl = null;
				// The properties may not be loaded yet. Either a missing property set or a missing
				// key leaves endpointUrl null, so no request is made.
				if (RegistrationSpecs.getInstance().registration_service_properties != null) {
					endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("get.registration.policy.retrieve");
				}
				if ( endPointUrl != null) {
					ServiceManager serviceManager = ServiceManager.getInstance();
					// The JSON string goes to ServiceManager unchanged, with the method "POST".
					MZNetworkResponse response = serviceManager.getNetworkResponse(
							endPointUrl, "POST", null, serviceParams);

					JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
					mizeResponse = parser.covertJsonToDomain(response.getData());
				}
			} catch (JsonSyntaxException e) {
				// Only malformed JSON is caught here. mizeResponse stays null, so the caller gets
				// null just as in the skipped cases.
				e.printStackTrace();
			}
		}
		return mizeResponse;
	}
}
