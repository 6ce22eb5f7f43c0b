package com.selvimex.channelconnect.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.common.BaseActivity;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.cxcloudconfig.UpdateAppDetails;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.pushnotification.PushNotificationConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelConnectActivity extends BaseActivity implements Constants, PushNotificationConstants {
	/**
	 * Static, so the value is shared by every instance of this activity and survives the activity
	 * being recreated for as long as the process lives; it is only set to true here.
	 */
	public static boolean isTrimbleLoginbtnPressed = false;

	/**
	 * This method is used to return CC application common message codes
	 */
	public List<String> getChannelConnectMessageCodes(AppCompatActivity activity) {
		// The list keeps the order the codes are added in, and because it is an ArrayList any code
		// added twice appears twice.
		List<String> msgCodeList = new ArrayList<>();
		msgCodeList.add(activity.getResources().getString(R.string.CLEAR_ALL_FILTER));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_FILTER_SELECTION));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NoResultsFound));
		msgCodeList.add(activity.getResources().getString(R.string.Label_LoadingPlsWait));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_MaxAttchLmt));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NoInternetConn));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Saved_Success));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Submit_Success));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Delete_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NeedInfo_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Reject_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Val_Upload_File));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Val_Required));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Minimum));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Maximum));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Modified));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_WntToSave));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NetworkError));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Select_Record));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Submit_Failed));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Copyright));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Rights_Reserved));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_offlineTitle));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_offlineDesc));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Saving));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Submitting));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_confirm_delete));

		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SERIAL_IS_REQUIRED));
		msgCodeList
				.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
		msgCodeList
				.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOCTYPE_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED));
		msgCodeList.add(activity.getResources().getString(R.string.REQUIRED_SELECT_LOCALE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_VALID_ADDRESS_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_VALID_PHONE_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_CONFIRM_DELETE));
		msgCodeList.add(activity.getResources().getString(R.string.Locale_Mesg_Valid_Contact_type_Message));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_UNSUPPORTED_FILE));
		msgCodeList.add(activity.getResources().getString(R.string.label_parts_help_text));
		msgCodeList.add(activity.getResources().getString(R.string.locale_msg_delete_success));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_SERIAL));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ADDR1));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ZIP));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_CITY));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_ADD_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_MODEL));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_BRAND));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_SAVE_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_STRING_NO_RESULTS_FOUND));
		msgCodeList.add(activity.getResources().getString(R.string.locale_msg_delete_success));

		msgCodeList.add(activity.getResources().getString(R.string.MSG_APPLIED_SUCCESS));
		return msgCodeList;
	}

	/**
	 * This method will get the all common labels text
	 */
	public void getAllCommonLocalizedText() {

		// Each label below uses the localized display value when one exists and falls back to the
		// bundled resource string when the lookup returns null.
		String loadingPlsWaitTxt = (LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources()
				.getString(R.string.COMMON_LOADING_PLS_WT)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources()
								.getString(R.string.COMMON_LOADING_PLS_WT))
				: getInstance().getResources().getString(
						R.string.COMMON_TXT_LOADING_PLS_WAIT);

		String infoTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.Label_INFO)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.Label_INFO))
				: getInstance().getResources().getString(
						R.string.COMMON_LABEL_INFO_TXT);

		String pleaseCheckInetConnTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.COMMON_PLZ_CK_INET_CONN)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_PLZ_CK_INET_CONN))
				: getInstance().getResources().getString(
						R.string.COMMON_PLZ_CK_INET_CONN_TXT);

		String okTxt = (LocalizationHelper.getInstance().getLabelDisplayValue(
				getInstance().getResources().getString(
						R.string.COMMON_LABEL_OK)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_LABEL_OK)) : getInstance()
				.getResources().getString(R.string.COMMON_LABEL_OK_TEXT);

		String cantConnectServerTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.COMMON_CANT_CONNECT_TO_SERVER)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_CANT_CONNECT_TO_SERVER))
				: getInstance().getResources().getString(
						R.string.COMMON_TXT_CANT_CONNECT_TO_SERVER);

		// These values are copied into the shared singleton once per call, so later changes to the
		// localization data show up only after this method runs again.
		LocalizationCommonMessages.getInstance().setLocalised_loadingplswait_text(loadingPlsWaitTxt);
		LocalizationCommonMessages.getInstance().setLocalised_info_text(infoTxt);
		LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con(pleaseCheckInetConnTxt);
		LocalizationCommonMessages.getInstance().setLocalised_ok(okTxt);
		LocalizationCommonMessages.getInstance().setLocalised_cant_connect_server(cantConnectServerTxt);

		/**
		 * Device block titile text
		 */
		LocalizationCommonMessages.getInstance().setDeviceBlockTitleMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Label_Device_Blocked_Title), getString(R.string.deactivation_title)));

		/**
		 * Device block message.
		 */
		LocalizationCommonMessages.getInstance().setDeviceBlockMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Label_Device_Blocked_Msg), getString(R.string.deactivation_msg)));

		/**
		 * User not active message.
		 */
		LocalizationCommonMessages.getInstance().setUserNotActiveMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.msg_code_user_not_active), getString(R.string.msg_user_not_active)));

	}




	/**
	 * This method is used to prepare option menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The null check on the nav view has to come first so that isDrawerOpen is never called
		// without a view; when the drawer is open the menu is emptied so that action items are
		// hidden behind it.
		if (NavigationMenuHelper
				.getInstance().leftNavView != null
				&& ((NavigationMenuHelper) NavigationMenuHelper
						.getInstance()).mDrawerLayout.isDrawerOpen(NavigationMenuHelper
										.getInstance().leftNavView)) {
			menu.clear();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * This runs when an intent is delivered to an existing instance; getIntent() still returns the
	 * old intent, so every value below is read from the parameter.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		SmartBlockHandler smartBlockHandler = new SmartBlockHandler(
				getInstance());

		// A push payload opens its record directly, and the stored flag is then reset so the push
		// is not treated as pending again.
		if (intent.getStringExtra("JSON_PUSH_EXTRA") != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			smartBlockHandler.openRecord( intent.getStringExtra("JSON_PUSH_EXTRA"));
			
			SharedPreferences settings	= getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor	= settings.edit();
		    editor.putBoolean("IS_FROM_PUSH", false);
		    // commit() writes synchronously, so the reset flag is stored before the steps below
		    // run.
		    editor.commit();
		}

		// The value check applies only to the inbox name; the other three extras are required only
		// to be present, and the option is compared ignoring case, so any value other than INBOX
		// or NEW does nothing.
		if (intent.hasExtra("SELECTED_INBOX_NAME")
				&& intent.getStringExtra("SELECTED_INBOX_NAME") != null) {
			if (intent.hasExtra("SELECTED_INBOX_NAME")
					&& intent.hasExtra("SELECTED_INBOX_SRC")
					&& intent.hasExtra("SELECTED_SB_OPT")
					&& intent.hasExtra("SELECTED_SERIAL_NUM")) {

				if (intent.getStringExtra("SELECTED_SB_OPT").equalsIgnoreCase(
						"INBOX")) {
					launchInboxForSelectedSB(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_INBOX_NAME").trim(),
							intent.getStringExtra("SELECTED_SERIAL_NUM").trim());
				} else if (intent.getStringExtra("SELECTED_SB_OPT")
						.equalsIgnoreCase("NEW")) {

					// Only the calendar path passes the extra false argument; on the other path
					// the serial number is trimmed only when it is non-null.
					if (intent.getBooleanExtra("IS_FROM_CALENDER", false)) {
						launchNewForSelectedSB(
								intent.getStringExtra("SELECTED_INBOX_SRC")
										.trim(),
								"NEW",
								intent.getStringExtra("SELECTED_INBOX_NAME")
										.trim(),
								intent.getStringExtra("SELECTED_SERIAL_NUM")
										.trim(), false);
					} else {
						launchNewForSelectedSB(
								intent.getStringExtra("SELECTED_INBOX_SRC")
										.trim(),
								"NEW",
								intent.getStringExtra("SELECTED_INBOX_NAME")
										.trim(),
								intent.getStringExtra("SELECTED_SERIAL_NUM") != null ? intent
										.getStringExtra("SELECTED_SERIAL_NUM")
										.trim() : intent
										.getStringExtra("SELECTED_SERIAL_NUM"));
					}
				}
			}
		}

		// Customer 360
		if (intent.hasExtra("SELECTED_INBOX_NAME")
				&& intent.getStringExtra("SELECTED_INBOX_NAME") != null) {

			// This block is checked separately from the one above, so an intent carrying both sets
			// of extras triggers both launches; the entity name and business entity extras are not
			// required and are passed untrimmed.
			if (intent.hasExtra("SELECTED_INBOX_NAME")
					&& intent.hasExtra("SELECTED_INBOX_SRC")
					&& intent.hasExtra("SELECTED_SB_OPT")
					&& intent.hasExtra("SELECTED_CUST_REF")
					&& intent.hasExtra("SELECTED_ATTR_NAME")
					&& intent.hasExtra("SELECTED_ATTR_TYPE")
					&& intent.hasExtra("SELECTED_ATTR_TYPE_VAL")) {

				if (intent.getStringExtra("SELECTED_SB_OPT").equalsIgnoreCase(
						"INBOX")) {
					launchInboxFromCustomer360(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_INBOX_NAME").trim(),
							intent.getStringExtra("SELECTED_CUST_REF").trim(),
							intent.getStringExtra("SELECTED_ATTR_NAME").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE_VAL")
									.trim(),
									intent.getStringExtra("SELECTED_ENTITY_NAME"));
				} else if (intent.getStringExtra("SELECTED_SB_OPT")
						.equalsIgnoreCase("NEW")) {
					launchNewFromCustomer360(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_CUST_REF").trim(),
							intent.getStringExtra("SELECTED_ATTR_NAME").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE_VAL")
									.trim(),
									intent.getStringExtra("BUSINESS_ENTITY_OBJ"));
				}
			}
		}
		
		
		// For the cart opened without a login, the pick list is forwarded in the fragment
		// arguments, and the logged-in flag on the intent chooses between the home fragment and
		// the login fragment.
		if(intent.hasExtra("IS_FROM_WITHOUT_LOGIN_CART")
				&& intent.getBooleanExtra("IS_FROM_WITHOUT_LOGIN_CART", false))
		{
			try
			{
				
				Fragment fragment;
				
				Bundle args = new Bundle();
				
				args.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", true);
				args.putBoolean("FROM_CART", true);
				args.putString("PICK_LIST_JSON", intent.getStringExtra("PICK_LIST_JSON"));
				
				if(intent.getBooleanExtra("IS_FROM_LOGGED_IN_USER", false))
				{
					fragment = getInstance().getHomeFragment();
				}
				else
				{
					fragment = getInstance().getLoginFragment();
				}
								
				fragment.setArguments(args);
				
				// The static flag is set before the fragment transaction so that it is already
				// true when the chosen fragment starts.
				isTrimbleLoginbtnPressed = true;
				
				moveToFragment(fragment, 1);
			}
			catch(Exception e)
			{
				// Any failure while building or moving to the fragment is printed and ignored,
				// leaving the current screen in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method will redirect to Inbox Activity
	 */
	public void launchInboxActivity() {
		// Empty name and source extras open the inbox without a preselected block; the result
		// comes back to getInstance() with request code 234, so the result handling must check
		// that same code.
		Intent intent = new Intent(getInstance(), InboxActivity.class);
		intent.putExtra("CURRENT_SB_NAME", "");
		intent.putExtra("CURRENT_SB_SRC", "");
		getInstance().startActivityForResult(intent, 234);
	}

	/**
	 * This method checks latest version of application and inform to users
	 * about if any application update is available
	 */
	public void getUpdatedAppDetails() {
		try {
			// Only completion is handled; the start and progress callbacks are left empty on
			// purpose.
			ElasticRespListener elasticRespListener = new ElasticRespListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressStatus) {
				}

				@Override
				public void OnTaskCompleted(String jResult) {

					// The response is expected as hits.hits[0]._source and only the first hit is
					// read; an empty hits array shows nothing, and a missing key throws and is
					// only printed.
					if (jResult != null) {
						try {
							JSONObject jObj = new JSONObject(jResult);
							JSONObject jObjHits = jObj.getJSONObject("hits");

							JSONArray userArray = jObjHits.getJSONArray("hits");
							if (userArray != null && userArray.length() > 0) {
								JSONObject jobj = userArray.getJSONObject(0);

								JSONObject filters = jobj
										.getJSONObject("_source");

								UpdateAppDetails updateAppDetails = new Gson().fromJson(filters.toString(),UpdateAppDetails.class);

								if (updateAppDetails != null) {
									// Below the minimum supported version the dialog is shown with
									// true; otherwise it is shown with false, and only when a
									// newer version exists.
									if (isAppSupportMinVersion(updateAppDetails)) {
										if (isUpdateAvailable(updateAppDetails)) {
											showUpdateAppDialog(updateAppDetails,false);
										}
									} else {
										showUpdateAppDialog(updateAppDetails,true);
									}
								}

							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}
			};

			// The app code comes from appversion.properties and is sent together with a fixed
			// instance value.
			Properties activityProperties = CommonUtilities.getInstance()
					.getServiceProperties(getInstance(),
							"appversion.properties");

			Map<String, String> requestParams = new HashMap<>();
			requestParams.put("appCode",
					activityProperties.getProperty("APP_CODE"));

			requestParams.put("instance", "dev");

			Properties properties = CommonUtilities.getInstance()
					.getServiceProperties(getInstance(),
							"elasticsearch_details.properties");

			// The request is sent only when both the URL and the properties exist, and otherwise
			// skipped without notice; a missing username or password key becomes null, because
			// Properties.getProperty returns null for keys it does not have.
			if (getFullURL() != null && properties != null) {
				String username = properties
						.getProperty("ELASTIC_API_USERNAME");
				String password = properties
						.getProperty("ELASTIC_API_PASSWORD");

				ElasticSearchHandler.getInstance().getData(getInstance(),
						getFullURL(), "search", false, -1, username,
						password, requestParams, elasticRespListener);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
