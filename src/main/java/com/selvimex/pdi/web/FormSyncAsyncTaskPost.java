/*
 * Sends a form entity request to the PDI manager in the background and reports the outcome through
 * a form-sync intent. The constructor clears the static mResponse, and onPostExecute copies
 * mReturnString into it, so it holds the output of the latest finished sync across instances.
 * After the dialog is dismissed, checkForFailure turns a FAILURE status into mSuccess false, with
 * the items as the return string.
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

public class FormSyncAsyncTaskPost extends MizeAsyncTask implements
		PdiConstants {

	public static String mResponse;
	private String loggerTag = getClass().getName();

	public FormSyncAsyncTaskPost(Context listener, FormEntityRequest entities) {

		sListener = listener;

		this.entities = entities;
		mResponse = null;
	}

	@Override
	protected Void doInBackground() {
		doGetFormSyncValues();
		return null;
	}

	/**
	 * The dialog is shown only when the context is an Activity that is not finishing.
	 */
	protected void onPreExecute() {
		progress = new ProgressDialog(sListener);
		progress.setMessage("Syncing...");
		if (sListener != null) {

			if (sListener instanceof Activity) {

				if (!((Activity) sListener).isFinishing()) {
					if (!progress.isShowing())
						progress.show();

				}
			}
		}
	}

	@Override
	public void onPostExecute() {
		Log.d(loggerTag, "onPostExecute method");
		// If dismiss throws IllegalArgumentException, checkForFailure is skipped for this run.
		try {
			progress.dismiss();

			checkForFailure();
		} catch (IllegalArgumentException e) {
		}
		sCompletedIntent = new Intent("com.selvimex.pdi.form_sync_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi.form_sync_success_value",
				mSuccess);
		mResponse = mReturnString;
	}
	
	private void checkForFailure() {
		try {

			// A null response or null meta throws and is swallowed, leaving mSuccess and
			// mReturnString as they were.
			if (mizeDomain.getMeta().getStatus().equals("FAILURE")) {

				mSuccess = false;
				mReturnString = gson.toJson(mizeDomain.getItems());
			}
		} catch (Exception e) {

			e.getMessage();
		}

	}

	private void doGetFormSyncValues() {
		try {
			Log.d(loggerTag, "doGetModel method");

			mizeDomain = PdiFactory.getMZPDIManager().doGetFormSyncValues(entities);

			if (checkForSuccess()) {
				if (mizeDomain != null && mizeDomain.getItems() != null) {
					
					mReturnString = gson.toJson(mizeDomain.getItems());
				}

				Log.i(loggerTag,
						"doGetFormSyncValues()::the mizeDomain or items ");
			}
		} catch (Exception e) {
			Log.e(loggerTag, String.valueOf(e.getMessage()));
		}
	}

 
}
