/*
 * Refreshes the signed-in user's cached data from the server, then restarts ChannelConnectActivity
 * and finishes the calling activity. updateUserInfo reads the stored user id, loads service
 * properties and posts a user-details request. On success it saves the session, role set and
 * device id and requests app properties; when isOtherServicesReg is set it also fetches date
 * formats and the locale list. These requests complete independently, and the refreshDone flag
 * lets only the first success or failure that arrives trigger navigation. Both outcomes open the
 * same activity and carry over any JSON_PUSH_EXTRA from the current intent.
 */
package com.selvimex.channelconnect.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.appproperties.AppPropertiesTask;
import com.selvimex.appproperties.AppPropertiesTaskListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.GetUserDetailsAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GetLocaleListAsyncTaskPost;
import com.selvimex.dateformat.RetreiveDateFormat;
import com.selvimex.dateformat.RetreiveDateFormatListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshUserData implements RetreiveDateFormatListener,
				PushNotificationConstants {
	
	/**
	 * Set on each updateUserInfo call and used by every later callback, so no callback may run
	 * before that call.
	 */
	private AppCompatActivity context;
	private String userId = null;
	/**
	 * Reset at the start of each refresh; read and set by refreshed and refreshFailed.
	 */
	private boolean refreshDone = false;
	
	public RefreshUserData(){
		
	}
	
	public void updateUserInfo(AppCompatActivity context, final boolean progress, final boolean isOtherServicesReg){
		
		this.context = context;
		refreshDone = false;
		SharedPreferences userSetting = context.getSharedPreferences(
				"USER_PREF", 0);

		// The empty default means a missing id takes the branch with no server request.
		userId = userSetting.getString("ID", "");

		if (userId != null && userId.trim().length() > 0) {
			try {
				// A missing properties file is only printed, and the user-details request is still
				// sent.
				InputStream inState = context.getAssets().open("registration_services.properties");
				CommonUtilities.getInstance().loadServiceProperties(inState, context);
			}catch (IOException e) {
				e.printStackTrace();
			}
			Bundle params = new Bundle();
			params.putString("userId", userId);
			AsyncTaskListener listener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {
					
				}

				@Override
				public void OnTaskInProgress(int progressValue) {
					
				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {

					// A null response reports neither outcome for this request.
					if(mizeResponse!=null){
						Gson gson = new Gson();
						ResponseMeta responseMeta = mizeResponse.getMeta();
						String status = responseMeta.getStatus();
						if (status
								.equalsIgnoreCase("SUCCESS")) {
							String userJson = gson.toJson(mizeResponse
									.getItems());
							handleGetUserDetailsSuccess(userJson, isOtherServicesReg);
						} else {
							String errorMessage = gson
									.toJson(mizeResponse.getMeta());
							
							handleGetUserDetailsFailure(errorMessage);
						}
					}
				}
			};
			GetUserDetailsAsyncTaskPost userDetailsAsyncTask = new GetUserDetailsAsyncTaskPost(
					context, params, listener, progress);
			// The request runs on the shared pool, and the listener above receives its result.
			userDetailsAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		} else {
			// check for user existence.
			if (!CommonUtilities.getInstance().isLogeedin(context)) {
				onUserDataRefreshed();
				context.finish();
			}
		}
	}

	private void handleGetUserDetailsFailure(final String errorMessage) {
		refreshFailed();
	}
	
	/**
	 * Only the first element of the items array is used as the session. An empty array or bad JSON
	 * throws here, and the catch logs it and reports the refresh as failed.
	 */
	private void handleGetUserDetailsSuccess(final String responseString, final boolean isOtherServicesReg) {
		try{
			JSONArray jsonArray = new JSONArray(responseString);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			String userJson = jsonObject.toString();
			Gson objGson = new Gson();
			UserSessionInfo session = objGson.fromJson(userJson, UserSessionInfo.class);

				CommonUtilities.getInstance().saveUserInfo(context, session);
                CommonUtilities.getInstance().userSessionInfo = null;
                // Update the allowed roles set
                HashSet roleSet = new HashSet<>(CommonUtilities.getInstance().accessablePrivilegesList);
                AccessControlManager.getInstance().saveRolePreference(context, "ROLESET", roleSet);
                CommonUtilities.getInstance().savePreference(context,
                        "DEVICE_UUID", CommonUtilities.getDeviceUID(context));

                // Both this success path and the date format success path
                // report success. Only the first one reaches onUserDataRefreshed.
                retrieveAppProperties();

                if(isOtherServicesReg){
					// Date format results come back through OnDateFormatTaskCompleted on this
					// object.
					new RetreiveDateFormat(this).getDateFormat(context, true);

					// getUserSessionInfo must return non-null here, or the catch below reports
					// the failure.
					String UserId = CommonUtilities.getInstance().getUserSessionInfo(context).getId();
					if (UserId != null) {
						// A locale list failure can also end the refresh, but only when no other
						// outcome was reported first.
						getLocaleList(UserId);
					}
				}
		}catch(Exception e){
			Log.e(" @@Roleset - relogin ", "FAILED");
			e.printStackTrace();
			refreshFailed();
		}
		
	}
	
	@Override
	public void onDateFormatTaskStarted() {
		
	}

	@Override
	public void OnDateFormatTaskCompleted(MizeResponse mizeResponse) {
		if(mizeResponse!=null){
			Gson gson = new Gson();
			String response = gson.toJson(mizeResponse.getItems());
			ResponseMeta responseMeta = mizeResponse.getMeta();
			String status = responseMeta.getStatus();
			// A null response reports nothing; a non-success status ends the refresh as failed
			// unless an outcome was already reported.
			if (status.equalsIgnoreCase("SUCCESS")) {
				handleDateFormatSuccess(response);
			}else{
				handleDateFormatFailure(response);
			}
		}
	}

	private void handleDateFormatFailure(String response) {
		refreshFailed();
		
	}
	
	/**
	 * The callbacks below run once per refresh: the first result reported wins, and a later one
	 * (the date format success after the app properties success) is dropped.
	 */
	private void refreshed() {
		if (!refreshDone) {
			refreshDone = true;
			onUserDataRefreshed();
		}
	}

	private void refreshFailed() {
		if (!refreshDone) {
			refreshDone = true;
			onUserDataRefreshFailed();
		}
	}

	/**
	 * Restarts ChannelConnectActivity, copying JSON_PUSH_EXTRA when the current intent carries it,
	 * then finishes the current activity.
	 */
	public void onUserDataRefreshFailed() {
		Intent intentLogin = new Intent(context, ChannelConnectActivity.class);   
		if(context.getIntent().getStringExtra("JSON_PUSH_EXTRA")!=null){
			intentLogin.putExtra("JSON_PUSH_EXTRA", (context.getIntent().getStringExtra("JSON_PUSH_EXTRA")));
			context.startActivity(intentLogin);
		}else{
			context.startActivity(intentLogin);
		}
		context.finish();
	}
	
	/**
	 * Public, and also called directly from updateUserInfo, where it bypasses the refreshDone
	 * flag.
	 */
	public void onUserDataRefreshed() {
		Intent intentLogin = new Intent(context, ChannelConnectActivity.class);   
		if(context.getIntent().getStringExtra("JSON_PUSH_EXTRA")!=null){
			intentLogin.putExtra("JSON_PUSH_EXTRA", (context.getIntent().getStringExtra("JSON_PUSH_EXTRA")));
			context.startActivity(intentLogin);
		}else{
			context.startActivity(intentLogin);
		}
		context.finish();
	}

	/**
	 * The formats are saved when the JSON parses to an array; with FEATURE_PUSH_NOTIFICATION on,
	 * this path reports nothing and leaves the outcome to the other results.
	 */
	private void handleDateFormatSuccess(String response) {
		DateFormat[] dateFormats = null;
		if (response != null) {
			Gson objGson = new Gson();
			dateFormats = objGson.fromJson(response, DateFormat[].class);
		}
		if (dateFormats != null) {
			ArrayList<DateFormat> dateFormatList = new ArrayList<DateFormat>();
			for (int i = 0; i < dateFormats.length; i++) {
				dateFormatList.add(dateFormats[i]);
			}
			CommonUtilities.getInstance().saveDatePreference(context,"DATE_FORMATS", dateFormatList);
		}
		
		if (!AccessControlManager.getInstance().isFeatureIncluded(context,
				"FEATURE_PUSH_NOTIFICATION")) {
			refreshed();
		}
	}

	private void retrieveAppProperties() {
		AppPropertiesTaskListener listener = new AppPropertiesTaskListener() {
			@Override
			public void onRetrieveAppProperties(MizeResponse mizeResponse) {
				// A null response, or meta without a status, reports nothing, so this request
				// cannot end the refresh.
				if (mizeResponse != null) {
					if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
						if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								// Properties are saved before refreshed navigates away.
								saveAppProperties(mizeResponse);
							refreshed();
						} else {
							handleAppPropertiesFailure(mizeResponse.getMeta());
						}

					}
				}

			}
		};
		AppPropertiesTask appPropertiesTask = new AppPropertiesTask(listener);
		appPropertiesTask.getAppProperties(context, null, true);

	}

	 /**
	  * Only the first item is used: its clientProperties.enableAlerts value goes to alertsEnabled
	  * when present, and the whole object is stored under app_properties. Parse errors are printed
	  * and nothing is saved.
	  */
	 private void saveAppProperties(MizeResponse mizeResponse) {
			if (mizeResponse != null && mizeResponse.getItems() != null) {
				Gson objGson = new Gson();
				String appProperties = objGson.toJson(mizeResponse.getItems());
				if (appProperties != null) {
					try {
						JSONArray jsonArray = new JSONArray(appProperties);
						if (jsonArray.length() > 0) {
							JSONObject json = jsonArray.getJSONObject(0); 
							if (json  != null && getEnableAlerts(json) != null) {
								CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(json);
							}
							
							if (json != null) {
								CommonUtilities.getInstance().savePreference(context, "app_properties", json.toString());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	 
	 /**
	  * getJSONObject and getString throw instead of returning null when a key is missing, so an
	  * absent clientProperties or enableAlerts reaches the catch and yields null.
	  */
	 private String getEnableAlerts(JSONObject jsonObject) {
	      try {
				if( jsonObject.getJSONObject("clientProperties") == null ||
						jsonObject.getJSONObject("clientProperties").getString("enableAlerts") == null){
					return null;
				} else {
					return jsonObject.getJSONObject("clientProperties").getString("enableAlerts");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	      return null;
		}
	 
	 /**
	  * Joins each app message's short description, one per line, into a single info dialog.
	  * Failure is reported even when meta is null or has no messages.
	  */
	 private void handleAppPropertiesFailure(ResponseMeta responseMeta) {
			if (responseMeta != null) {

				if (responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
					String message = "";
					for (int intCount = 0; intCount < responseMeta.getAppMessages().size(); intCount++) {
						message = message + responseMeta.getAppMessages().get(intCount).getShortDesc()+"\n";

					}
					CommonUtilities.getInstance().showDialog(context, null, context.getString(R.string.info), message,context.getString(R.string.ok));
				}
			}
			refreshFailed();
		}
	 
	 /**
	  * The request sends no parameters; the user id is only the key under which the result is
	  * stored.
	  */
	 protected void getLocaleList(final String UserId) {
			AsyncTaskListener localeListAsyncTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int value) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {
					if (mizeResponse != null) {
						Gson gson = new Gson();
						ResponseMeta responseMeta = mizeResponse.getMeta();
						String status = responseMeta.getStatus();
						if (status
								.equalsIgnoreCase("SUCCESS")) {
							// Success with null items counts as a failure, while a non-success
							// status reports nothing.
							if (mizeResponse.getItems() != null) {
								String localeList = gson
										.toJson(mizeResponse
												.getItems());
								saveUserLocales(UserId, localeList);
							} else {
								String errorMessage = gson
										.toJson(mizeResponse
												.getMeta());
								handleLocaleListFailure(errorMessage);
							}

						}
					}
				}
			};
			GetLocaleListAsyncTaskPost getLocaleListAsyncTaskPost = new GetLocaleListAsyncTaskPost(
					context, null,
					localeListAsyncTaskListener, true);
			getLocaleListAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}
	 
	 private void handleLocaleListFailure(String message) {
			refreshFailed();
		}

		private void saveUserLocales(String UserId, String localeList) {
			// Stores the raw JSON text of the items under the user id.
			LocalizationHelper.getInstance().datasource.setUserLocales(UserId, localeList);
		}
}
