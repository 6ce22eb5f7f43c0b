package com.selvimex.pdi.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.PdiFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the business entity (dealer location) of a code and type code (bundle code, typeCode).
 * Callers read mReturnString (the items as JSON) in their onPostExecute; otherwise the result is
 * broadcast as "com.selvimex.pdi.get_inspection_location_name_return_intent".
 */
public class InspectionLocationNameAsyncTaskPost extends AsyncTask<Void, Void, String> implements PdiConstants {

	private String loggerTag = getClass().getName();
	private final Context sListener;
	private final Bundle mParams;
	private MizeResponse mizeDomain;
	public String mReturnString;
	public ProgressDialog progress;
	private Gson gson = new Gson();

	public InspectionLocationNameAsyncTaskPost(Context listener, Bundle params) {
		sListener = listener;
		mParams = params;
	}

	@Override
	protected void onPreExecute() {
		// Callers dismiss the dialog on every success: it is made for any screen, shown only on one still open.
		progress = new ProgressDialog(sListener);
		progress.setMessage(sListener.getString(R.string.msg_loading));
		if (sListener instanceof Activity && !((Activity) sListener).isFinishing())
			progress.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			Map<String, String> query = new HashMap<String, String>();
			if (mParams != null) {
				for (String key : mParams.keySet()) {
					if (mParams.getString(key) != null)
						query.put(key, mParams.getString(key));
				}
			}
			mizeDomain = PdiFactory.getMZPDIManager().getLocationName(query);
			if (checkForSuccess())
				mReturnString = gson.toJson(mizeDomain.getItems());
		} catch (Exception e) {
			Log.e(loggerTag, "location name: " + e);
		}
		return mReturnString;
	}

	@Override
	protected void onPostExecute(String result) {
		if (progress != null && progress.isShowing())
			progress.dismiss();
		Intent intent = new Intent(GET_INSPECTION_LOCATION_NAME_RETURN_INTENT);
		intent.putExtra(GET_INSPECTION_LOCATION_NAME_SUCCESS_VALUE, checkForSuccess());
		intent.putExtra(GET_INSPECTION_LOCATION_NAME_RETURN_VALUE, mReturnString);
		sListener.sendBroadcast(intent);
	}

	public boolean checkForSuccess() {
		return mizeDomain != null && mizeDomain.getMeta() != null && "SUCCESS".equals(mizeDomain.getMeta().getStatus());
	}
}
