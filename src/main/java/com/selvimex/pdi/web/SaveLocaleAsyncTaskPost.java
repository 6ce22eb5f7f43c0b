/*
 * Posts the user JSON object to one of two user endpoints, chosen by the type, and keeps the
 * parsed envelope. Back on the UI thread, it reports success on the language screen or shows the
 * first server message in a dialog.
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pdi.fragment.LanguageSelectionFragment;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONObject;

/**
 * Saves the user's locale on the server: "transient_locale_save" as the locale of this session
 * (transientLocale), any other type as the user's own locale. On success the language screen says
 * so; otherwise the server's messages are shown.
 */
public class SaveLocaleAsyncTaskPost extends AsyncTask<Void, Void, String> implements PdiConstants {

	/**
	 * Target for every type other than "transient_locale_save".
	 */
	private static final String USER_PREFERENCES = "/user/preferences";
	private static final String USER_TRANSIENT_INFO = "/user/transientInfo";

	private final Context mContext;
	private final JSONObject mUserObj;
	private final String mType;
	private MizeResponse mizeDomain;
	public String mReturnString;
	private String loggerTag = getClass().getName();

	public SaveLocaleAsyncTaskPost(Context context, JSONObject userObj, String type) {
		mContext = context;
		mUserObj = userObj;
		mType = type;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Type "transient_locale_save" posts to "/user/transientInfo"; any other type, null
			// included, posts to "/user/preferences".
			String url = "transient_locale_save".equals(mType) ? USER_TRANSIENT_INFO : USER_PREFERENCES;
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, mUserObj.toString());
			mizeDomain = response != null ? new JSONParser<Object>().covertJsonToDomain(response.getData()) : null;
			// The whole envelope, meta included, is serialized, not only its items.
			if (mizeDomain != null)
				mReturnString = new Gson().toJson(mizeDomain);
		} catch (Exception e) {
			// After a failure mizeDomain can be null, which onPostExecute treats as failure.
			Log.e(loggerTag, "saving the locale: " + e);
		}
		return mReturnString;
	}

	@Override
	protected void onPostExecute(String result) {
		// Success needs the meta status to be exactly "SUCCESS".
		if (checkForSuccess()) {
			// No alert is shown when the language screen has no live instance.
			if (LanguageSelectionFragment.getInstance() != null)
				LanguageSelectionFragment.getInstance().showSuccessAlert();
		} else if (mContext instanceof Activity && mizeDomain != null && mizeDomain.getMeta() != null && mizeDomain.getMeta().getAppMessages() != null
				&& !mizeDomain.getMeta().getAppMessages().isEmpty()) {
			// Only the first app message is shown. With a context that is not an Activity, no
			// envelope, or no messages, nothing is shown.
			MizeUtil.showDialog((Activity) mContext, mizeDomain.getMeta().getAppMessages().get(0).getShortDesc());
		}
	}

	/**
	 * True only when the envelope and its meta exist and the status equals "SUCCESS"; null
	 * anywhere gives false.
	 */
	public boolean checkForSuccess() {
		return mizeDomain != null && mizeDomain.getMeta() != null && "SUCCESS".equals(mizeDomain.getMeta().getStatus());
	}
}
