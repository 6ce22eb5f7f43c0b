/*
 * Posts a claim JSON string to the "/claim/save" service on a background thread and turns the
 * reply's data into a MizeResponse. The constructor stores the JSON and passes the activity,
 * parameters and listener to AsyncTaskManager. doInBackground hands the work to getProductDetails.
 */
package com.selvimex.warrantyclaims.asynctask;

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

public class WarrantySaveAsyncTaskPost extends AsyncTaskManager {
	private String domainJsonStr;
	/**
	 * Holds the same activity that is passed to the superclass, kept here only as a plain Context.
	 */
	private Context sListener;


	public WarrantySaveAsyncTaskPost(final AppCompatActivity appCompatActivity,
									 String domainJsonStr, final Bundle parameters,
									 AsyncTaskListener sTaskListener) {
		super(appCompatActivity, parameters, sTaskListener);
		sListener = appCompatActivity;
		this.domainJsonStr = domainJsonStr;
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		return getProductDetails();
	}

	private MizeResponse getProductDetails() {

		try {
			// POST the claim JSON to the claim save service.
			MZNetworkResponse mizeEntityServiceResponse = ServiceManager.getInstance().getNetworkResponse("/claim/save", "POST",null, domainJsonStr);

			// Parse the MIZE JSON response in to a domain object
			return new JSONParser<>().covertJsonToDomain(mizeEntityServiceResponse.getData());

		} catch (Exception e) {
			// Any failure, whether in the network call or in parsing, is logged here and the
			// method falls through to return null.
			Log.e("Exception", String.valueOf(e.getMessage()), e);
		}

		// A null result reaches the listener, so callers must null-check it.
		return null;
	}


	}
