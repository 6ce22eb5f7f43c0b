/*
 * Asks the PDI manager for the search attributes of the entity named by the form category. On
 * success it serializes the items, and onPostExecute puts them with the success flag into the
 * completion intent.
 */
package com.selvimex.pdi.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the search definition (search and result attributes) of a form category. The result (the items as JSON) is broadcast as "com.selvimex.pdi.get_search_atributes_return_intent".
 */
public class SearchAttributesAsyncTaskPost extends MizeAsyncTask implements PdiConstants {

	private String loggerTag = getClass().getName();

	public SearchAttributesAsyncTaskPost(Context listener, String formCategory) {
		sListener = listener;
		// The form category is later sent as the entityName query value.
		mParam = formCategory;
	}

	@Override
	protected Void doInBackground() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("entityName", mParam);
			mizeDomain = PdiFactory.getMZPDIManager().getSearchAttributes(params);
			// Only a SUCCESS answer fills the return string; failures leave it unset by this task.
			if (checkForSuccess())
				mReturnString = gson.toJson(mizeDomain.getItems());
		} catch (Exception e) {
			Log.e(loggerTag, "SearchAttributesAsyncTaskPost: " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute() {
		// Receivers must use these action and extra names exactly, spelling included.
		sCompletedIntent = new Intent("com.selvimex.pdi.get_search_atributes_return_intent");
		sCompletedIntent.putExtra("com.selvimex.pdi.get_search_atributes_success_value", mSuccess);
		sCompletedIntent.putExtra("com.selvimex.pdi.get_search_atributes_return_object", mReturnString);
	}

	/**
	 * Non-null values become their String.valueOf text and null values are dropped; a null bundle
	 * gives an empty map.
	 */
	private static Map<String, String> toParams(Bundle bundle) {
		Map<String, String> params = new HashMap<String, String>();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				if (bundle.get(key) != null)
					params.put(key, String.valueOf(bundle.get(key)));
			}
		}
		return params;
	}
}
