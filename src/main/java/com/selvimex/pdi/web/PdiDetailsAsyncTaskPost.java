/*
 * Fetches the details of one PDI item in the background. On the UI thread, onPreExecute shows a
 * progress dialog with a localized loading message, or with msg_loading if the lookup gives null.
 * doInBackground calls doGetPdiDetails, which asks the manager for details keyed by the id from
 * the constructor. It records the outcome in the public fields mSuccess and mReturnString.
 * Dismissing the dialog falls to the no-argument onPostExecute().
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;

import java.util.HashMap;
import java.util.Map;

public class PdiDetailsAsyncTaskPost extends AsyncTask<Void, Void, String> implements PdiConstants {
	private String loggerTag = this.getClass().getName();
	private Context sListener;
	public String mReturnString;
	public ProgressDialog progress;
	private Gson gson;
	private String mParam;
	public boolean mSuccess = false;
	private MizeResponse mizeDomain;
	public PdiDetailsAsyncTaskPost(Context listener, String param,String intentAction) {
		gson = new Gson();
		sListener = listener;
		this.mParam = param;
	}
	@Override
	protected String doInBackground(Void... params) {
		return doGetPdiDetails();
	}
	
	protected Void doInBackground() {
		doGetPdiDetails();
		return null;
	}
	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(sListener);
		if(LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait))!=null){
		progress.setMessage((LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait))));
		}
		else{
			progress.setMessage((sListener.getResources().getString(R.string.msg_loading)));
		}
		if (sListener != null) {
			if (sListener instanceof Activity) {
				if (!((Activity) sListener).isFinishing()) {
					if (!progress.isShowing()) {
						progress.show();
					}
				}
			}
		}
	}
	public void onPostExecute() {
		Log.d(loggerTag,"onPostExecute method");
		try{
		progress.dismiss();
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	private String doGetPdiDetails() {
		try {
			Log.d(loggerTag,"doGetPdiDetails method");
			MZPDIManager pdiManager = PdiFactory.getMZPDIManager();
			Map<String, String> map = new HashMap<String, String>();
			// The map holds a single entry: "id" mapped to the string given to the constructor.
			map.put("id", mParam);
			mizeDomain = pdiManager.getPdiItemDetails(map);
			if (checkForSuccess()) {
				mSuccess = true;
				if (mizeDomain!= null) {
					// On success the full response JSON goes into mReturnString only. The method
					// still returns null, so the task result is null on success.
					mReturnString = gson.toJson(mizeDomain);
				} else {
					Log.i(loggerTag, "doGetPdiDetails():: value is null");
				}
				
			} else {
				mSuccess = false;
				// On failure the response meta is returned as JSON
				if (mizeDomain != null) {
					// On failure the task result is the meta JSON, and mReturnString stays
					// unchanged.
					return gson.toJson(mizeDomain.getMeta());
				}
			}
		} catch (Exception e) {
			Log.e(loggerTag, String.valueOf(e.getMessage()));
		}

		return null;
	}

	

	public boolean checkForSuccess() {
		try {
			// The check is exact and case-sensitive, so a status of "success" counts as failure.
			boolean successStr = mizeDomain.getMeta().getStatus().equals("SUCCESS");
			if (successStr) {
				return true;
			} else {
				return false;
			}
		}

		// A missing response, meta or status counts as failure
		catch (Exception e) {
			e.getMessage();
			return false;
		}
		
	}
}
