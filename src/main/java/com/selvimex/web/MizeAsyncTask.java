package com.selvimex.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.support.ServiceEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An abstract utility class that provides a convenience interface for
 * interacting with the MIZE WebAPIs
 *
 */

public abstract class MizeAsyncTask extends
		AsyncTask<Void, Integer, Void> {

	/**
	 * A fixed pool of one thread, so tasks submitted here run one at a time in submission order.
	 */
	public static final Executor THREAD_POOL = Executors
			.newFixedThreadPool(1);
	protected boolean mNetworkCallSuccess;
	// reference to the calling context
	protected static Context sListener;
	protected String mReturnString = null;
	protected boolean mSuccess = false;
	protected Gson gson = new Gson();

	public MizeResponse mizeDomain = null;
	protected FileAttachment mFileAttachment = null;
	protected String mParam = "";
	protected String mType = "";
	protected Bundle mParameters = null;
	protected Bitmap mParamBitmap = null;
	protected Intent sCompletedIntent = null;
	protected CatalogNamesArray mCatalogs = new CatalogNamesArray();
	protected FormEntityRequest entities = new FormEntityRequest();
	protected ServiceEntity entity = new ServiceEntity();
	// Progress Dialog
	protected ProgressDialog progress;
	protected InspectionForm[] mForm = null;
	protected int mParamInt = 0;
	/**
	 * Background thread handler that delegates the background work to the
	 * overriden abstract method doInBackground, unless the task was cancelled.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		Log.v("doInBackground", "inside doInBackground method");

		// If the task was cancelled by the initiating thread
		// don't perform any processing
		if (isCancelled()) {
			return null;
		}

		// Delegate the processing to the derived class
		doInBackground();

		return null;
	}

	/**
	 * Checks the response for a failure status, lets the derived class do its
	 * post processing and broadcasts the completion intent if one is set.
	 */
	@Override
	public void onPostExecute(Void domainObject) {
		try {
			super.onPostExecute(domainObject);
			Log.v("onPostExecute", "onPostExecute method");

			// This runs before the derived onPostExecute so that mSuccess and mReturnString
			// already reflect a FAILURE status.
			checkForFailure();
			onPostExecute();

			// If the intent for completion of this task is configured, notify
			// that the task has completed.
			if (sListener != null && sCompletedIntent != null) {
				sListener.sendBroadcast(sCompletedIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a FAILURE status, stores the meta JSON for the caller. A null response or meta is ignored
	 * and leaves both fields unchanged.
	 */
	private void checkForFailure() {
		try {
			if (mizeDomain.getMeta().getStatus().equals("FAILURE")) {
				mSuccess = false;
				mReturnString = gson.toJson(mizeDomain.getMeta());
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Returns true only for a SUCCESS status with non-null items. Any exception yields false
	 * without changing mSuccess.
	 */
	protected boolean checkForSuccess() {
		try {
			if (mizeDomain.getMeta()
					.getStatus()
					.equals("SUCCESS")) {
				if (mizeDomain != null && mizeDomain.getItems() != null) {
					mSuccess = true;
					return true;
				}

			} else {
				mSuccess = false;
				return false;
			}

		} catch (Exception e) {
			e.getMessage();
		}
		return false;
	}

	/**
	 * Performs the background work of the derived task.
	 */
	protected abstract Void doInBackground();

	/**
	 * Post processing of the derived task, run on the UI thread after the
	 * background work has completed.
	 */
	protected abstract void onPostExecute();

}
