package com.selvimex.pdi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pdimanager.Services;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Looks up the product of a serial for a new inspection (bundle INSPECTION_EQUIPMENT_DETAILS: an
 * inspection with one equipment, as JSON); the equipment found goes to the listener.
 */
public class InspectionEquipmentsAysncTask extends AsyncTaskManager {

	public InspectionEquipmentsAysncTask(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(Services.GET_MODEL_OTHER_INFO, "POST", null,
					bundle.getString("INSPECTION_EQUIPMENT_DETAILS"));
			return response != null ? new JSONParser<MizeResponse>().covertJsonToDomain(response.getData()) : null;
		} catch (Exception e) {
			Log.e(String.valueOf(InspectionEquipmentsAysncTask.class), "Exception:" + e);
		}
		return null;
	}
}
