/*
 * Loads localized page labels for the given label codes and type in the background, and announces
 * the result with an app-labels intent. No dialog is shown, because onPreExecute is empty.
 */
package com.selvimex.pdi.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.domain.localization.Label;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;
import com.selvimex.web.MizeAsyncTask;

import java.util.List;

public class LocalizationAsyncTaskPost extends MizeAsyncTask implements
		PdiConstants {

	public static String mResponse;
	private String loggerTag = getClass().getName();
	private String mType;
	private List<Label> mLabelCodes;

	public LocalizationAsyncTaskPost(Context listener,
			List<Label> labelCodes, String type) {

		sListener = listener;
		mLabelCodes = labelCodes;
		mType = type;
	}

	@Override
	protected Void doInBackground() {
		doGetApplicationLabels();
		return null;
	}

	protected void onPreExecute() {
	}

	@Override
	public void onPostExecute() {
		Log.d(loggerTag, "onPostExecute method");
		sCompletedIntent = new Intent(
				"com.selvimex.pdi.retrieve_app_labels_return_intent");
		sCompletedIntent.putExtra(
				"com.selvimex.pdi.retrieve_app_labels_success_value", mSuccess);
		// mResponse is static, so it holds the labels of the most recent finished task across
		// instances. The type extra identifies which label set the intent refers to.
		mResponse = mReturnString;
		sCompletedIntent.putExtra(
				"com.selvimex.pdi.retrieve_app_labels_type_value", mType);

	}

	private void doGetApplicationLabels() {
		Log.d(loggerTag, "doGetApplicationLabels method");
		try {

			mizeDomain = MZLocalizationManagerImpl.getMZLocalizationManager()
					.getPageLabels(sListener, mLabelCodes, mType);

			if (checkForSuccess()) {
				// Items are serialized only on a successful status. Otherwise mReturnString keeps
				// its previous value.
				mReturnString = gson.toJson(mizeDomain.getItems());
			}
		} catch (Exception e) {
			Log.e(loggerTag, String.valueOf(e.getMessage()), e);
		}
	}

}
