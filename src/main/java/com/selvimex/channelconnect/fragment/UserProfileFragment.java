/*
 * Runs the user-profile screen inside ProfileNewActivity. It shows login id, device id, email,
 * organization, locale and brand choices, and lets the user save a permanent locale or apply a
 * transient locale and brand through async posts. It also toggles the email opt-out flag and
 * device biometric security. onCreateView binds the views and wires listeners, then loads data one
 * of two ways. With the client-specific feature flag, the user comes from the stored session.
 * Otherwise getUser fetches it, and handleGetUserDetailsSuccess loads locales before
 * updateProfileData. The spinners and toggles write into the shared mUser, which the Save and
 * Apply menu items send. The biometric switch runs through dialogs, DeviceSecurityUtils callbacks
 * and onActivityResult, and each ends in saveDevicePrefenceValues.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.GetLocalizationMessagesListener;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.CCApplication;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.GetUserDetailsAsyncTaskPost;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.asynctaskpost.SaveUserProfileAsyncTaskPost;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.EncryptionUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.branding.MZUserProfileBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements Constants {
	/**
	 * Clear button for the internal-name field; EditTextClearWatcher wires it to etNameValue in
	 * onCreateView, only when the client-specific flag is on.
	 */
	public TextView etNameValue_close_btn;
	/**
	 * Session read in onCreateView. It is the display source on the client-specific path, is
	 * updated with the applied transient locale, and is then stored again as JSON under
	 * USER_SESSION_INFO.
	 */
	private UserSessionInfo userSessionInfo;
	public TextView txtNameTitle;
	private LinearLayout ll_email, ll_local_name;
	/**
	 * Read from the USER_PREF "ID" entry with an empty-string default, so after onCreateView it is
	 * non-null and getUser always sends a request.
	 */
	private String userId = null;
	/**
	 * The editable user shared by all handlers. The spinners and the email toggle write into it.
	 * savePermanantLocale sends the whole object, while saveTransientLocaleService sends only its
	 * transient locale id and brand code.
	 */
	private User mUser;
	public EditText etNameValue;
	public TextView txtNameValidation;
	private androidx.appcompat.app.AlertDialog device_block_alertDialog;
	private AlertDialog deviceConfimDialog;
	/**
	 * Resolved at field initialisation from ProfileNewActivity.getInstance(), so that activity
	 * must already exist when this fragment is constructed.
	 */
	private InputMethodManager imm = (InputMethodManager) ProfileNewActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
	private Typeface typeFace;
	/**
	 * Its checked-change listener acts only while the switch is pressed, so the many programmatic
	 * setChecked calls below never restart a biometric flow.
	 */
	SwitchCompat biometric_value;
	private TextView tv_biometric;
	LinearLayout ll_security_setting;
	/**
	 * isLogoutBtnClicked stops onDestroy from redirecting to the home fragment during a logout.
	 * isBiometricOpt is the in-memory biometric choice that saveDevicePrefenceValues persists.
	 */
	boolean isLogoutBtnClicked, isBiometricOpt;
	private String YES = "Y";
	private String NO = "N";
    /**
     * Mirrors the profile's emailOptOut value; it stays NO until updateProfileData reads the
     * server value.
     */
    private String isEmailOpt = NO;
	private TextView txtUserIdTitle, txtUserIdValue, txtDeviceIdTitle,txtDeviceIdValue,txtEmailTitle,txtEmailValue,
	txtOrgTypeTitle,txtOrgTypeValue,txtOrgTitle,txtOrgValue,txtEmailOptTitle,txtLocaleTitle,txtTransientLocaleTitle,
	brandDropdown,transLocaleDropdown,localeDropdown,txtBrandTitle,txtEmailOptValue;
	private String profileInfo;
	/**
	 * Parsed from the user-locales JSON. Both locale spinners share one adapter built in this
	 * order, so spinner position i on either spinner means localesList[i].
	 */
	private Locale[] localesList;
	private Button btnLogout;
	private Spinner spinnerLocale, spinnerTransientLocale, spinnerBrand;
	/**
	 * Holds the first intl name of each user brand that has one; a brand spinner position indexes
	 * this list.
	 */
	private List<String> brandsArray;
	/**
	 * Replaced by initBrandPropertiesObject, which falls back to a fresh default instance, so the
	 * branding calls never receive null here.
	 */
	private MZUserProfileBrandProperties mzUserProfileBrandProperties = new MZUserProfileBrandProperties();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds the whole screen. It inflates the layout, reads session and preference state, binds
	 * every view and applies feature flags. It then wires the logout, back, email, spinner and
	 * biometric listeners, applies branding, and finally starts loading data, either from the
	 * session or from the server.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.user_profile_layout, container,
				false);
		// Sets the action bar title before any data arrives; displayLocaleLabels sets it again
		// once labels are localized.
		setScreenName();
		// Kept as a field because displayProfileData, updateTransientLocalePreferences and
		// getupdatedCouchDBName all read it later.
		userSessionInfo= CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
		SharedPreferences mPrefs = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF",
				Context.MODE_PRIVATE);
		// Reads the same device preference that saveDevicePrefenceValues writes, so the switch
		// starts in the last saved biometric state.
		isBiometricOpt = CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(),"isDeviceSecurityEnable");
		// The font asset is applied to brandDropdown, transLocaleDropdown, localeDropdown and
		// txtEmailOptValue, and is handed to the clear watcher for the name field.
		Typeface typeface = Typeface.createFromAsset(ProfileNewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
		userId = mPrefs.getString("ID", "");
		brandDropdown = rootView.findViewById(R.id.brandDropdown);
		transLocaleDropdown = rootView.findViewById(R.id.transLocaleDropdown);
		localeDropdown = rootView.findViewById(R.id.localeDropdown);
		txtEmailOptValue = rootView.findViewById(R.id.txtEmailOptValue);
		brandDropdown.setTypeface(typeface);
		transLocaleDropdown.setTypeface(typeface);
		localeDropdown.setTypeface(typeface);
		txtEmailOptValue.setTypeface(typeface);

		txtUserIdTitle = rootView.findViewById(R.id.txtUserIdTitle);
		btnLogout = rootView.findViewById(R.id.profile_btn_logout);
		txtUserIdValue = rootView.findViewById(R.id.txtUserIdValue);
		txtDeviceIdTitle = rootView.findViewById(R.id.txtDeviceIdTitle);
		tv_biometric = rootView.findViewById(R.id.tv_biometric);
		txtDeviceIdValue = rootView.findViewById(R.id.txtDeviceIdValue);
		txtEmailTitle = rootView.findViewById(R.id.txtEmailTitle);
		txtEmailValue = rootView.findViewById(R.id.txtEmailValue);
		txtOrgTypeTitle = rootView.findViewById(R.id.txtOrgTypeTitle);
		txtOrgTypeValue = rootView.findViewById(R.id.txtOrgTypeValue);
		txtOrgTitle = rootView.findViewById(R.id.txtOrgTitle);
		txtOrgValue = rootView.findViewById(R.id.txtOrgValue);
        biometric_value = rootView.findViewById(R.id.biometric_value);

		txtEmailOptTitle = rootView.findViewById(R.id.txtEmailOptTitle);
		txtLocaleTitle = rootView.findViewById(R.id.txtLocaleTitle);
		spinnerLocale = rootView.findViewById(R.id.spinnerLocale);
		txtTransientLocaleTitle = rootView.findViewById(R.id.txtTransientLocaleTitle);
		spinnerTransientLocale = rootView.findViewById(R.id.spinnerTransientLocale);
		txtBrandTitle = rootView.findViewById(R.id.txtBrandTitle);
		spinnerBrand = rootView.findViewById(R.id.spinnerBrand);

		LinearLayout ll_locale = rootView.findViewById(R.id.ll_locale_spinner);
		LinearLayout layoutOrgTitle=rootView.findViewById(R.id.layoutOrgTitle);
		LinearLayout layoutOrgTypeTitle=rootView.findViewById(R.id.layoutOrgTypeTitle);
		LinearLayout layoutEmailOptTitle=rootView.findViewById(R.id.layoutEmailOptTitle);
		LinearLayout layoutBrandTitle=rootView.findViewById(R.id.layoutBrandTitle);

		ll_email=rootView.findViewById(R.id.ll_email);
		ll_security_setting = rootView.findViewById(R.id.ll_security_setting);
		ll_local_name=rootView.findViewById(R.id.ll_local_name);
		etNameValue=rootView.findViewById(R.id.etNameValue);
		txtNameValidation=rootView.findViewById(R.id.txtNameValidation);
		txtNameTitle=rootView.findViewById(R.id.txtNameTitle);
		etNameValue_close_btn=rootView.findViewById(R.id.etNameValue_close_btn);
		// Client-specific flag: shows the internal-name row prefilled with the saved internal name
		// and attaches the clear button. Without the flag the field keeps its layout visibility.
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
			ll_local_name.setVisibility(View.VISIBLE);
			etNameValue.setVisibility(View.VISIBLE);
			etNameValue.setText(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()));
			EditTextClearWatcher.getInstance().clearEditTextWithButton(etNameValue,etNameValue_close_btn,typeface);
		}
		// One flag, FEATURE_HIDE_PROFILE_ORG_TITLE, drives five rows: the locale spinner row,
		// organization, organization type, email opt-out and brand. Each is set explicitly to GONE
		// or VISIBLE.
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_PROFILE_ORG_TITLE")){
			ll_locale.setVisibility(View.GONE);
		}else{
			ll_locale.setVisibility(View.VISIBLE);
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_PROFILE_ORG_TITLE")){
			layoutOrgTitle.setVisibility(View.GONE);
		}else{
			layoutOrgTitle.setVisibility(View.VISIBLE);
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_PROFILE_ORG_TITLE")){
			layoutOrgTypeTitle.setVisibility(View.GONE);
		}else{
			layoutOrgTypeTitle.setVisibility(View.VISIBLE);
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_PROFILE_ORG_TITLE")){
			layoutEmailOptTitle.setVisibility(View.GONE);
		}else{
			layoutEmailOptTitle.setVisibility(View.VISIBLE);
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_PROFILE_ORG_TITLE")){
			layoutBrandTitle.setVisibility(View.GONE);
		}else{
			layoutBrandTitle.setVisibility(View.VISIBLE);
		}


		// The logout button is visible only when the device is online and isDealerForLogut accepts
		// the cached client meta; every other case hides it.
		if(ConnectionManager.getInstance().isInternetAvailable(getActivity()))
			if(isDealerForLogut(CommonUtilities.getInstance().getClientMeta()))
				btnLogout.setVisibility(View.VISIBLE);
			else
				btnLogout.setVisibility(View.GONE);
		else
			btnLogout.setVisibility(View.GONE);

		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before logging out so that onDestroy, triggered by finish, skips
				// its move to the home fragment.
				isLogoutBtnClicked = true;
				DoLogOut.getInstance().doLogout();
				ProfileNewActivity.getInstance().finish();
			}
		});
		
		//To fill the localization label
		displayLocaleLabels();

		// text_back_arrow_img is a static view on the activity, so this listener replaces any
		// earlier one each time the fragment view is created.
		ProfileNewActivity.getInstance();
		ProfileNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
					// Checks the saved internal name, not the field text, so leaving is blocked
					// until a name has been stored through Apply. Typing alone is not enough.
					if(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()).isEmpty()){
						displayUserNameValidation();
					}
					else{
						txtNameValidation.setVisibility(View.GONE);
						// Hides the soft keyboard before finishing so it does not stay over the
						// next screen.
						imm.hideSoftInputFromWindow(ProfileNewActivity.text_back_arrow_img.getWindowToken(),0);
						ProfileNewActivity.getInstance().finish();
					}
				}
				else
					ProfileNewActivity.getInstance().finish();
			}
		});
		
		// Flips the opt-out between Y and N in both isEmailOpt and mUser's profile and updates the
		// toggle text. Nothing is sent until Save; taps are ignored until a user with a profile
		// has loaded.
		txtEmailOptValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mUser == null || mUser.getUserProfile() == null)
					return;
				if(isEmailOpt.equalsIgnoreCase(YES)){
					isEmailOpt = NO;
					mUser.getUserProfile().setEmailOptOut(NO);
					txtEmailOptValue.setText(ProfileNewActivity.getInstance().getResources().getString(R.string.sb_toggle_off));
				}else{
					isEmailOpt = YES;	
					mUser.getUserProfile().setEmailOptOut(YES);
					txtEmailOptValue.setText(ProfileNewActivity.getInstance().getResources().getString(R.string.sb_toggle_on));
				}
			}
		});
		
		// Maps the selected position to localesList and stores it as the profile's permanent
		// locale, which savePermanantLocale sends. It also fires for setAdapter and setSelection,
		// so programmatic selection updates mUser too.
		spinnerLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (localesList != null && localesList.length > 0
						&& arg2 >= 0) {
					if (mUser != null) {
						if (mUser.getUserProfile() != null) {
							mUser.getUserProfile().setLocale(localesList[arg2]);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Stores the chosen locale as mUser's transient locale. saveTransientLocaleService sends
		// only its id.
		spinnerTransientLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (localesList != null && localesList.length > 0
						&& arg2 >= 0) {
					if (mUser != null) {
						mUser.setTransientLocale(localesList[arg2]);
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Writes the selected brand name from brandsArray as the transient brand code. When a
		// transient brand already exists, BRAND_CODE is also saved to preferences. When none
		// exists, a new TransientBrand is created without a preference write.
		spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (brandsArray != null && brandsArray.size() > 0
						&& arg2 >= 0) {
					if (mUser != null) {
						if(mUser.getTransientBrand() != null){
							mUser.getTransientBrand().setCode(brandsArray.get(arg2));
							CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "BRAND_CODE",mUser.getTransientBrand().getCode());
						}else{
							TransientBrand transientBrand = new TransientBrand();
							transientBrand.setCode(brandsArray.get(arg2));
							mUser.setTransientBrand(transientBrand);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Add This line is important for the User Profile calling back in the
		// MenuItem
		setHasOptionsMenu(true);

		// Branding properties must be loaded before ApplyBrandingToProfile reads their sizes and
		// colours.
		initBrandPropertiesObject();
		ApplyBrandingToProfile();
		// Client-specific path: no network call. Email is hidden, locales come from the local
		// datasource, and the profile comes from the session. The other path fetches the user
		// asynchronously, and its callback fills the views.
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
			ll_email.setVisibility(View.GONE);
			getLocaleListBaseOnUser();
			displayProfileData();
		} else {
			getUser();
		}
        // The initial state is set before the listener is attached, so it cannot start a prompt.
        if(isBiometricOpt){
            biometric_value.setChecked(true);
        }else{
            biometric_value.setChecked(false);
        }

        biometric_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if(biometric_value.isPressed()){
                    // Any user toggle clears isRelogin. Only the Enable button of the relogin
                    // dialog sets it back to true.
                    CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isRelogin", false);
                    if(isChecked)
                    {
                    	KeyStore keyStore= null;
						// A key store is created only below API 23; on newer versions null is
						// passed to getDecryptedValue.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							keyStore =  EncryptionUtils.getInstance().createKeyPairGenerator((AppCompatActivity)getActivity());
						}

						String username=EncryptionUtils.getInstance().getDecryptedValue(keyStore,(AppCompatActivity)getActivity(),"UNAME");
						String password = EncryptionUtils.getInstance().getDecryptedValue(keyStore,(AppCompatActivity)getActivity(), "PWD");
						
						// With no stored username or password the user is offered a relogin
						// dialog. With both present the compliance dialog leads to the biometric
						// prompt.
						if (username == null || username.isEmpty() || password == null|| password.isEmpty())
							showDeviceSecurityConfirmationDialogAndProceed();
						else
							showComplianceDialog();
                    } else {
						// Turning off asks for confirmation. Yes runs the authenticated disable
						// flow, while No re-checks the switch; that re-check happens without a
						// press, so the listener stays idle.
						String btn_yes = LocalizationHelper.getInstance().getLocaleString(
								getString(R.string.PF_LABEL_YES), getString(R.string.yes));

						String btn_no = LocalizationHelper.getInstance().getLocaleString(
								getString(R.string.Locale_Label_No), getString(R.string.no));

						String message_code=getString(R.string.msg_code_confirm_biometric_switch);
                        String message=getString(R.string.msg_confirm_biometric_switch);

                        String msg = LocalizationHelper.getInstance().getLocaleString(message_code, message);

						CommonUtilities.getInstance().showDialog(getActivity(), false, null,
								"", msg, btn_yes, btn_no, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										handleBiometricSwitchCheckedListener();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										biometric_value.setChecked(true);
									}
								});
                    }
                }
            }
        });
		
		return rootView;
	}
	
	//update the branding properties. 
		private void initBrandPropertiesObject() {
			mzUserProfileBrandProperties = (MZUserProfileBrandProperties)
					ChannelConnectActivity.getInstance().brandManager.getBrandingProperties(MZUserProfileBrandProperties.class.getName());
			if (mzUserProfileBrandProperties == null) {
				mzUserProfileBrandProperties = new MZUserProfileBrandProperties();
			}
		}

		/**
		 * Applies label font size and colour to the title views and value size and colour to the
		 * value views. txtLocaleTitle and txtBrandTitle take the label size but the value colour.
		 */
		private void ApplyBrandingToProfile() {
			BrandingHelper.setFontSizeToTextView(txtUserIdTitle,mzUserProfileBrandProperties.getLabelFontSize());
			BrandingHelper.setTextColorToTextViewText(txtUserIdTitle,mzUserProfileBrandProperties.getLabelFontColor());
			BrandingHelper.setFontSizeToTextView(txtUserIdValue,mzUserProfileBrandProperties.getValueFontSize());
			BrandingHelper.setTextColorToTextViewText(txtUserIdValue, mzUserProfileBrandProperties.getValueFontColor());
			BrandingHelper.setFontSizeToTextView(txtDeviceIdTitle, mzUserProfileBrandProperties.getLabelFontSize());
			BrandingHelper.setTextColorToTextViewText(txtDeviceIdTitle,mzUserProfileBrandProperties.getLabelFontColor());
			BrandingHelper.setFontSizeToTextView(txtDeviceIdValue,mzUserProfileBrandProperties.getValueFontSize());
			BrandingHelper.setTextColorToTextViewText(txtDeviceIdValue,mzUserProfileBrandProperties.getValueFontColor());
			BrandingHelper.setFontSizeToTextView(txtNameTitle,mzUserProfileBrandProperties.getLabelFontSize());
			BrandingHelper.setTextColorToTextViewText(txtNameTitle, mzUserProfileBrandProperties.getLabelFontColor());
			BrandingHelper.setFontSizeToTextView(txtEmailTitle,mzUserProfileBrandProperties.getLabelFontSize());
			BrandingHelper.setTextColorToTextViewText(txtEmailTitle,mzUserProfileBrandProperties.getLabelFontColor());
			BrandingHelper.setFontSizeToTextView(txtEmailValue,mzUserProfileBrandProperties.getValueFontSize());		
			BrandingHelper.setTextColorToTextViewText(txtEmailValue, mzUserProfileBrandProperties.getValueFontColor());
		    BrandingHelper.setFontSizeToTextView(txtOrgTypeTitle,mzUserProfileBrandProperties.getLabelFontSize());		
		    BrandingHelper.setTextColorToTextViewText(txtOrgTypeTitle,  mzUserProfileBrandProperties.getLabelFontColor());
		    BrandingHelper.setFontSizeToTextView(txtOrgTypeValue,mzUserProfileBrandProperties.getValueFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtOrgTypeValue, mzUserProfileBrandProperties.getValueFontColor());
		    BrandingHelper.setFontSizeToTextView(txtOrgTitle,mzUserProfileBrandProperties.getLabelFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtOrgTitle, mzUserProfileBrandProperties.getLabelFontColor());
		    BrandingHelper.setFontSizeToTextView(txtOrgValue, mzUserProfileBrandProperties.getValueFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtOrgValue,  mzUserProfileBrandProperties.getValueFontColor());
		    BrandingHelper.setFontSizeToTextView(txtEmailOptTitle,mzUserProfileBrandProperties.getLabelFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtEmailOptTitle,  mzUserProfileBrandProperties.getLabelFontColor());
		    BrandingHelper.setFontSizeToTextView(txtLocaleTitle, mzUserProfileBrandProperties.getLabelFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtLocaleTitle, mzUserProfileBrandProperties.getValueFontColor());
		    BrandingHelper.setFontSizeToTextView(txtTransientLocaleTitle,mzUserProfileBrandProperties.getLabelFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtTransientLocaleTitle, mzUserProfileBrandProperties.getLabelFontColor());
		    BrandingHelper.setFontSizeToTextView(txtBrandTitle,mzUserProfileBrandProperties.getLabelFontSize());
		    BrandingHelper.setTextColorToTextViewText(txtBrandTitle, mzUserProfileBrandProperties.getValueFontColor());
			BrandingHelper.setFontSizeToTextView(tv_biometric,mzUserProfileBrandProperties.getLabelFontSize());
			BrandingHelper.setTextColorToTextViewText(tv_biometric, mzUserProfileBrandProperties.getLabelFontColor());
		}
		
	/**
	 * Reads the user's locales synchronously from the local datasource, using the session from
	 * RegistrationSpecs' activity instance. Any exception is swallowed, so localesList keeps its
	 * previous value, which is null on first use.
	 */
	protected void getLocaleListBaseOnUser() {

		try {
			UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
			String response = LocalizationHelper.getInstance().datasource.getUserLocales(userSessionInfo.getId());
			displayLocaleList(response);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Parses the JSON into Locale objects and builds a names array in the same order. The one
	 * adapter is set on both spinners, so a position means the same locale in each. When parsing
	 * yields null the spinners are left unchanged.
	 */
	private void displayLocaleList(String json) {
		try {
			Gson gson = new Gson();
			localesList = gson.fromJson(json, Locale[].class);
			if (localesList != null) {
				String[] localesNameList = new String[localesList.length];
				for (int i = 0; i < localesList.length; i++) {
					localesNameList[i] = localesList[i].getName();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileNewActivity.getInstance(), R.layout.spinner_item,
						localesNameList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerLocale.setAdapter(adapter);
				spinnerTransientLocale.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a user-details request for userId. On a SUCCESS status with items, the items are
	 * passed on as JSON; any other status shows the meta's messages. A null response is ignored.
	 */
	protected void getUser() {
		if (userId != null) {
			Bundle requestData = new Bundle();
			requestData.putString("userId", userId);
			AsyncTaskListener taskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if (response != null) {
						Gson gson = new Gson();
						if (response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
							if (response.getItems() != null) {
								String message = gson
										.toJson(response.getItems());
								handleGetUserDetailsSuccess(message);
							}
						} else {
							String message = gson.toJson(response
									.getMeta());
							handleFailureMessage(message);
						}
					}
				}
			};

			// Runs on the shared MizeAsyncTask pool; the listener callback then updates this
			// fragment's views.
			new GetUserDetailsAsyncTaskPost(ProfileNewActivity.getInstance(),requestData, taskListener)
			.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}
	}

	/**
	 * Re-parses the serialized items as User[] and keeps the first user as mUser. Locales are
	 * loaded before updateProfileData because it looks up spinner positions in localesList. Parse
	 * errors are only printed.
	 */
	private void handleGetUserDetailsSuccess(String jsonStr) {
		if (jsonStr != null) {
			User[] userResponse = null;
			Gson gson = new Gson();
			try {
				userResponse = gson.fromJson(jsonStr, User[].class);

				if (userResponse != null && userResponse.length > 0) {
					mUser = userResponse[0];

					getLocaleListBaseOnUser();

					updateProfileData(userResponse[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
   /**
    * Both branches of the condition require the trimmed login id to differ from the trimmed
    * business-entity code, ignoring case. The result is therefore true exactly when the session,
    * login id, business entity and its code are present and those two differ. Login "u1" with code
    * "U1 " gives false.
    */
   public boolean isDealerForLogut(ClientMeta[] meta){
	   UserSessionInfo userSessionInfo= CommonUtilities.getInstance().getUserSessionInfo(getActivity());
	   String allowRegions=getAllowRegions(meta);
	   
	   if(userSessionInfo!=null && userSessionInfo.getLoginId()!=null && userSessionInfo.getBusinessEntity()!=null && userSessionInfo.getBusinessEntity().getCode()!=null
			   &&((userSessionInfo.getBusinessEntity().getBeAttribute()!=null && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!=null && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty() && allowRegions!=null && !allowRegions.isEmpty() && !userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim()) && isLogoutAllowed(userSessionInfo.getBusinessEntity().getBeAttribute().getRegion(), allowRegions))
		   ||(!userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim()))))
		   return true;
	   
	   return false;
   }

	/**
	 * Fills the screen from a fetched user. It sets the device id, login, email and opt-out state,
	 * selects both locale spinners by id, and resolves the organization type through the catalog.
	 * It then rebuilds the brand list and selects and stores the default brand.
	 */
	private void updateProfileData(User mUser2) {
		
		if(MainActivity.getMainActivityInstance().getPreference("DEVICE_UUID") != null )
			txtDeviceIdValue.setText(MainActivity.getMainActivityInstance().getPreference("DEVICE_UUID"));		
		
		if (mUser2.getUserProfile() != null) {
			txtUserIdValue.setText(mUser2.getLoginId());
			txtEmailValue.setText(mUser2.getEmail());
			// Only an exact "Y" shows the toggle on; any other value, including "y", shows it off
			// and sets isEmailOpt to NO.
			if(mUser2.getUserProfile().getEmailOptOut().equals(YES)){
			     isEmailOpt = YES;
			     txtEmailOptValue.setText(ProfileNewActivity.getInstance().getResources().getString(R.string.sb_toggle_on));
			}else{
				isEmailOpt = NO;
				txtEmailOptValue.setText(ProfileNewActivity.getInstance().getResources().getString(R.string.sb_toggle_off));
			}
			
			if (mUser2.getUserProfile().getLocale() != null) {
				// The loop does not break, so if several locales share the id, the last matching
				// position is selected.
				for (int j = 0; j < localesList.length; j++)
				{
					if(localesList[j].getId() ==  mUser2.getUserProfile().getLocale().getId())
						spinnerLocale.setSelection(j);
				}

			}
		}

		if (mUser2.getTransientLocale() != null) {
			for (int j = 0; j < localesList.length; j++)
			{
				if(localesList[j].getId() ==  mUser2.getTransientLocale().getId()){
					spinnerTransientLocale.setSelection(j);
				}
			}

		}

		if (mUser2.getBusinessEntity() != null) {
			if (mUser2.getBusinessEntity().getTypeCode() != null) {
				// getNameFromCatalog returns the code itself when no entry matches, so an unknown
				// type code such as "X1" is shown as "X1".
				if (getNameFromCatalog("UserOrganizationType", mUser2.getBusinessEntity().getTypeCode()) != null) {
					txtOrgTypeValue.setText(getNameFromCatalog("UserOrganizationType", mUser2.getBusinessEntity().getTypeCode()));	
				}
			}

			if (mUser2.getBusinessEntity().getCode() != null) {
				txtOrgValue.setText(mUser2.getBusinessEntity().getCode());
			}
		}

		// Only brands whose first intl entry has a non-null name are added, so brandsArray can be
		// shorter than getUserBrands.
		brandsArray = new ArrayList<String>();
		
		for(int i=0; mUser2.getUserBrands() != null && i< mUser2.getUserBrands().size(); i++){
			if(mUser2.getUserBrands().get(i).getIntls().length > 0){
				if(mUser2.getUserBrands().get(i).getIntls()[0].getName() != null){
					brandsArray.add(mUser2.getUserBrands().get(i).getIntls()[0].getName());
				}
			}
		}

		if (mUser2.getUserBrands() != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileNewActivity.getInstance(), R.layout.spinner_item,
					brandsArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerBrand.setAdapter(adapter);

			 // Selects the first brand whose isDefault is "Y", ignoring case, and stores its code
			 // as BRAND_CODE. The spinner position used is that brand's index in getUserBrands.
			 if (mUser2.getUserBrands() != null && mUser2.getUserBrands().size() > 0) {
				 for (int i = 0; i < mUser2.getUserBrands().size(); i++) {
						if (mUser2.getUserBrands().get(i) != null&& mUser2.getUserBrands().get(i).getIsDefault() != null) {
							if (mUser2.getUserBrands().get(i) != null&& mUser2.getUserBrands().get(i).getIsDefault().equalsIgnoreCase(YES)) {
								spinnerBrand.setSelection(i);
								CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "BRAND_CODE",mUser2.getUserBrands().get(i).getCode());
								break;
							}
						}
					}
			}
		}
	}

	/**
	 * Joins each app message's short description with a trailing newline; two messages "A" and "B"
	 * give "A\nB\n". No dialog appears when the meta has no messages.
	 */
	private void handleFailureMessage(String result) {
		Gson gson = new Gson();
		Meta meta = gson.fromJson(result, Meta.class);
		if(meta.getAppMessages()!=null && meta.getAppMessages().size() > 0){
			String msg = "";
			for(int i=0;i<meta.getAppMessages().size(); i++){
				msg = msg + meta.getAppMessages().get(i).getShortDesc()+"\n";
			}
			CommonUtilities.getInstance().showDialog(ProfileNewActivity.getInstance(), "", "", msg, "OK");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Client-specific flag, when not logging out: closing this screen also closes the
			// activity and switches ChannelConnectActivity to its home fragment. Errors are only
			// printed.
			if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT") && !isLogoutBtnClicked ){
				ProfileNewActivity.getInstance().finish();
				ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Inflates the Save and Apply items through the activity's inflater and localizes each title
	 * only when a label exists. With the client-specific flag, Save is hidden and Apply is always
	 * shown in the bar.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ProfileNewActivity.getInstance().getMenuInflater().inflate(R.menu.user_menu, menu);
		MenuItem saveMenuItem = menu.findItem(R.id.saveItem);
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				getResources().getString(R.string.Label_Save)) != null)
			saveMenuItem.setTitle(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							getResources().getString(R.string.Label_Save)));

		MenuItem applyMenuItem = menu.findItem(R.id.applyItem);
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				getResources().getString(R.string.Label_Apply)) != null)
			applyMenuItem.setTitle(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							getResources().getString(R.string.Label_Apply)));
		
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
			saveMenuItem.setVisible(false);
			applyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Device preferences are written right after the request starts, so they are saved
		// whatever the server replies.
		if (item.getItemId() == R.id.saveItem) {			
			savePermanantLocale();
			saveDevicePrefenceValues();
			return true;
		} else if (item.getItemId() == R.id.applyItem) {
			saveTransientLocaleService();
			saveDevicePrefenceValues();
			return true;
		}
		return false;
	}

	/**
	 * Sends the whole mUser, including the permanent locale, brand and email opt-out, as USER_OBJ
	 * in "PERMANANT" mode. Success shows the first server message or a default text, stores the
	 * locale codes and reloads labels; failure shows the meta messages.
	 */
	public void savePermanantLocale() {
		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null) {
					Gson gson = new Gson();
					if (response.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
						if(response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size()>0 
								&& response.getMeta().getAppMessages().get(0) != null && response.getMeta().getAppMessages().get(0).getShortDesc()!=null)
							CommonUtilities.getInstance().showDialog(ProfileNewActivity.getInstance(), "Success", "Info", response.getMeta().getAppMessages().get(0).getShortDesc(), "Ok");
						else
							CommonUtilities.getInstance().showDialog(ProfileNewActivity.getInstance(), "Success", "Info", "Saved Successfully", "Ok");
						updatePermanatLocalePreferences();
						refreshLocalizationData();
					} else {
						String message = gson.toJson(response.getMeta());
						handleFailureMessage(message);
					}
				}
			}
		};

		Gson gson = new Gson();
		String body = gson.toJson(mUser);

		Bundle requestData = new Bundle();
		requestData.putString("USER_OBJ", body);

		new SaveUserProfileAsyncTaskPost(ProfileNewActivity.getInstance(),
				"PERMANANT", requestData, taskListener)
				.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

	}
	
	/**
	 * Splits the allowed list on commas and compares each part to the region ignoring case, with
	 * no trimming. "US,EU" allows "eu", but "US, EU" does not allow "EU" because the part is "
	 * EU".
	 */
	private boolean isLogoutAllowed(String userRegion, String allowRegions){
		if (userRegion != null && !userRegion.isEmpty() && allowRegions != null && !allowRegions.isEmpty()){
			 String[] regions = allowRegions.split(",");
			 if(regions != null && regions.length > 0){
			   for(String reg : regions){
				   if(reg != null && reg.equalsIgnoreCase(userRegion))
					   return true;
			   }
			 }
		 } 	
		return false;
	}

	/**
	 * Apply action. With the client-specific flag, a blank name shows the validation text and
	 * stops here. A valid name is saved, optionally pushed as the new CouchDB name, and the
	 * keyboard is hidden. The transient locale id and brand code are then posted in "TEMP" mode.
	 */
	public void saveTransientLocaleService() {
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
			if(!isInternalUserNameValid()){
				String locale_id = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(),
						R.string.name_validation_locale,
						R.string.name_validation);
				txtNameValidation.setText(locale_id);
				txtNameValidation.setVisibility(View.VISIBLE);		
				return;
			}
			else{
				txtNameValidation.setVisibility(View.GONE);
			}
			CommonUtilities.getInstance().saveIntenalNameForApp(ProfileNewActivity.getInstance(),etNameValue.getText().toString());
			if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "USE_COUCHDB"))
				CouchDBUpdate.getInstance().UpdateCDBName(ProfileNewActivity.getInstance(),getupdatedCouchDBName());
			imm.hideSoftInputFromWindow(etNameValue.getWindowToken(),0);
		}
		// With mUser null the body is an empty JSON object "{}". A missing brand code is sent as
		// an empty string.
		JSONObject jObj = new JSONObject();
		try {
			if (mUser != null) {
				 jObj.put("transientLocale", mUser
						 .getTransientLocale().getId());
				 if (mUser.getTransientBrand() != null && mUser.getTransientBrand().getCode() != null)
						 jObj.put("transientBrand", mUser.getTransientBrand().getCode());
						 else
						 jObj.put("transientBrand", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null) {
					Gson gson = new Gson();
					if (response.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
                        // On success the local locale preferences are updated before labels are
                        // downloaded again in the new language.
                        updateTransientLocalePreferences();
						refreshLocalizationData();
						
					} else {
						String message = gson.toJson(response.getMeta());
						handleFailureMessage(message);
					}
				}
			}
		};

		Bundle requestData = new Bundle();
		requestData.putString("USER_OBJ", jObj.toString());

		new SaveUserProfileAsyncTaskPost(ProfileNewActivity.getInstance(),
				"TEMP", requestData, taskListener)
				.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

	}

	/**
	 * Stores the permanent locale's language and country codes. Both checks sit inside the locale
	 * null check, and the keys are the same ones the transient path writes, so the most recent
	 * save wins.
	 */
	private void updatePermanatLocalePreferences() {
		
		if (mUser.getUserProfile().getLocale() != null) {
			if (mUser.getUserProfile().getLocale().getLanguageCode() != null) {
				CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "LANG_CODE",
						mUser.getUserProfile().getLocale().getLanguageCode());
			}
		
		if (mUser.getUserProfile().getLocale().getCountryCode() != null) {
			CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "COUNTRY_CODE",
					mUser.getUserProfile().getLocale().getCountryCode());
		}
		 }
	}

	/**
	 * Stores the transient language code, country code and LOCALE_ID, the id only when it is
	 * non-zero. With the client-specific flag, it copies the locale into the session's transient
	 * locale, with the id as a string, and saves the whole session as Gson JSON under
	 * USER_SESSION_INFO, which displayProfileData reads next time.
	 */
	private void updateTransientLocalePreferences() {

		if (mUser.getTransientLocale() != null) {
			if (mUser.getTransientLocale().getLanguageCode() != null) {
				CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "LANG_CODE",
						mUser.getTransientLocale().getLanguageCode());
			}

			if (mUser.getTransientLocale().getCountryCode() != null) {
				CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "COUNTRY_CODE",
						mUser.getTransientLocale().getCountryCode());
			}
			if (mUser.getTransientLocale().getId() != 0) {
				CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "LOCALE_ID",
						"" + mUser.getTransientLocale().getId());
			}
			if (AccessControlManager.getInstance().isFeatureIncluded(ProfileNewActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                if (mUser.getTransientLocale().getId() != 0 && userSessionInfo!=null) {
                	if (userSessionInfo.getTransientLocale() == null) {
						userSessionInfo.setTransientLocale(new com.selvimex.domain.common.Locale());
					}
					userSessionInfo.getTransientLocale().setId(String.valueOf(mUser.getTransientLocale().getId()));
					userSessionInfo.getTransientLocale().setCountryCode(mUser.getTransientLocale().getCountryCode() );
					userSessionInfo.getTransientLocale().setCountryCode2(mUser.getTransientLocale().getCountryCode2());
					userSessionInfo.getTransientLocale().setName(mUser.getTransientLocale().getName());
					userSessionInfo.getTransientLocale().setLanguageCode(mUser.getTransientLocale().getLanguageCode());
					userSessionInfo.getTransientLocale().setLanguageCode2(mUser.getTransientLocale().getLanguageCode2());
					userSessionInfo.getTransientLocale().setIsActive(mUser.getTransientLocale().getIsActive());
					String base64Encode = new Gson().toJson(userSessionInfo);
					CommonUtilities.getInstance().savePreference(ProfileNewActivity.getInstance(), "USER_SESSION_INFO",	base64Encode);
				}
			}
		}
	}

	/**
	 * Localizes the visible texts. Titles change only when a label value exists, so the layout
	 * text stays otherwise. The other texts use getLocaleString with a resource fallback.
	 * Invalidating the menu makes onCreateOptionsMenu run again so Save and Apply are relabelled.
	 */
	public void displayLocaleLabels() {

		btnLogout.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
				R.string.locale_label_logout,
				R.string.logout));

		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_UserId)) != null)
			txtUserIdTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_UserId)));

		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Device_Uid)) != null)
			txtDeviceIdTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Device_Uid)));
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Email)) != null)
			txtEmailTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Email)));
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_OrgType)) != null)
			txtOrgTypeTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_OrgType)));
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Organization)) != null)
			txtOrgTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Organization)));
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Locale)) != null)
			txtLocaleTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Locale)));
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Brand)) != null)
			txtBrandTitle.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							ProfileNewActivity.getInstance().getResources().getString(R.string.Label_Brand)));
		
		String translation= LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.username_locale_lable,
				R.string.username);
		txtNameTitle.setText(translation);

		translation= LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER,
				R.string.name_hint);
		etNameValue.setHint(translation);
		translation= LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.locale_setup_touchid,
				R.string.setup_touchid);
		tv_biometric.setText(translation);

        setScreenName();
		
		//To refresh the options menu labels
        ProfileNewActivity.getInstance().invalidateOptionsMenu();
	}

	/**
	 * Uses the localized user-profile label when present, otherwise the literal "User Profile".
	 */
	private void setScreenName() {
		if(LocalizationHelper.getInstance().getLabelDisplayValue(
				ProfileNewActivity.getInstance().getResources().getString(R.string.Label_UserProfile)) != null)
			ProfileNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					ProfileNewActivity.getInstance().getResources().getString(R.string.Label_UserProfile)));
		else
			ProfileNewActivity.text_actionbar_title.setText("User Profile");
	}

	/**
	 * Starts two independent downloads, labels and messages. Each completion calls
	 * displayLocaleLabels, so the labels are redrawn up to twice.
	 */
	public void refreshLocalizationData() {
		com.selvimex.common.ApplicationContext.isAppDataCachingFirstTime = true;   // the forms' label set is downloaded again in the new language
		LocalizationHelper.getInstance().getApplicationLabels(ProfileNewActivity.getInstance(), "labels",
				ChannelConnectActivity.getInstance().getChannelConnectLabelCodes(ProfileNewActivity.getInstance()), new GetLocalizationLabelListener() {

					@Override
					public void OnLocalizationLabelTaskStarted() {

					}

					@Override
					public void OnLocalizationLabelTaskCompleted() {
						displayLocaleLabels();
					}
				});


		LocalizationHelper.getInstance().getApplicationMessages(ProfileNewActivity.getInstance(), "messages",
				ChannelConnectActivity.getInstance().getChannelConnectMessageCodes(ProfileNewActivity.getInstance()), new GetLocalizationMessagesListener() {

					@Override
					public void OnLocalizationMessagesTaskStarted() {

					}

					@Override
					public void OnLocalizationMessagesTaskCompleted() {
						displayLocaleLabels();

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// With device security enabled, the check runs again on every resume. Its outcome is
		// stored as isDeviceLockSetupEnabled and shows or hides the security settings row.
		if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
			verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
				@Override
				public void onAuthenticationSuccess(boolean isSucess, int errorValue, CharSequence errorString) {
					if (isSucess) {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
						ll_security_setting.setVisibility(View.VISIBLE);
					} else {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
						ll_security_setting.setVisibility(View.GONE);
					}
				}

				@Override
				public void onBiometricError(int errorValue) {
					// For errors 11 and 12 the row depends on whether a PIN or pattern exists.
					// Error 1 hides the row, and any other error value shows it.
					if (errorValue == 12 ||
							errorValue == 11) {
						if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
							CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
							ll_security_setting.setVisibility(View.VISIBLE);
						} else {
							CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
							ll_security_setting.setVisibility(View.GONE);
						}
					} else if (errorValue == 1) {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
						ll_security_setting.setVisibility(View.GONE);
					} else {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
						ll_security_setting.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The view must be focusable in touch mode and focused to receive key events. Acting only on
	 * ACTION_UP finishes the activity once per back press.
	 */
	public void addBackKeyListener(View view){
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
		        	ProfileNewActivity.getInstance().finish();
		        	   return true;
		        }   
		        return false;
		    }
		});
	}
	
	/**
	 * Client-specific path. Login id and email come from the session, and the transient locale
	 * spinner is set from the transient locale id or else the permanent one. A non-numeric id
	 * throws inside the try, which skips the device id and leaves mUser unset.
	 */
	private void displayProfileData() {
		try {
			if (userSessionInfo != null) {
				txtUserIdValue.setText(userSessionInfo.getLoginId());
				txtEmailValue.setText(userSessionInfo.getEmail());
				if (userSessionInfo.getTransientLocale() != null && userSessionInfo.getTransientLocale().getId() != null)
					setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getTransientLocale().getId()));
				else if(userSessionInfo.getLocale() != null && userSessionInfo.getLocale().getId() != null)
					setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getLocale().getId()));
			}
			if(CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()) != null)
				txtDeviceIdValue.setText(CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()));
			// mUser is built from the session so that Apply has a transient locale and brand to
			// send.
			mUser = loadUserFromSharedPref(userSessionInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a User carrying a transient locale copied from the session (id, country code, name,
	 * active flag and language code), a transient brand code and the session's profile. A null
	 * session gives a User with none of these set.
	 */
	private User loadUserFromSharedPref(UserSessionInfo userSessionInfo) {
		User user = new User();
		if(userSessionInfo != null){
			Locale locale = new Locale();
			if(userSessionInfo.getTransientLocale() != null){
				if(userSessionInfo.getTransientLocale().getId() != null)
					locale.setId(Integer.parseInt(userSessionInfo.getTransientLocale().getId()));
				
				if(userSessionInfo.getTransientLocale().getCountryCode() != null)
					locale.setCountryCode(userSessionInfo.getTransientLocale().getCountryCode());
				
				if(userSessionInfo.getTransientLocale().getName() != null)
					locale.setName(userSessionInfo.getTransientLocale().getName());
				
				if(userSessionInfo.getTransientLocale().getIsActive() != null)
					locale.setIsActive(userSessionInfo.getTransientLocale().getIsActive());
				if(userSessionInfo.getTransientLocale().getLanguageCode() != null)
					locale.setLanguageCode(userSessionInfo.getTransientLocale().getLanguageCode());
			}
			user.setTransientLocale(locale);
			
			TransientBrand transientBrand = new TransientBrand();
			if(userSessionInfo.getTransientBrand() != null){
				if(userSessionInfo.getTransientBrand().getCode() != null)
					transientBrand.setCode(userSessionInfo.getTransientBrand().getCode());
			}
			user.setTransientBrand(transientBrand);
			
			user.setUserProfile(userSessionInfo.getUserProfile());
		}
		return user;
	}
	
	/**
	 * Selects the first locale with the given id. With ids [3, 7, 9] and id 7, position 1 is
	 * selected; an absent id or an empty list leaves the selection as it was.
	 */
	private void setTransientLocaleSpinnerValue(int id) {
		if(localesList != null && localesList.length > 0){
			for(int i=0; i<localesList.length; i++){
				if( localesList[i].getId() == id){
					spinnerTransientLocale.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Reads only the first catalog returned for the name and matches entry codes ignoring case.
	 * With no catalog or no match it returns the code unchanged, so it is null only when the code
	 * is null.
	 */
	private String getNameFromCatalog(String catalogName, String code){
		java.util.List<CatalogEntryCaches> catalogEntryCaches = null;
		java.util.List<CatalogItem> catalogItems 	= LocalizationHelper.getInstance().datasource.getCatalogs(ChannelConnectActivity.getInstance(), catalogName);
		if(catalogItems != null && catalogItems.size() != 0){
			catalogEntryCaches = catalogItems.get(0).getCatalogEntryCaches();				
		}		
		if(catalogEntryCaches != null ){					
			for(int i=0; i<catalogEntryCaches.size(); i++){
				if (catalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(code)){
					return catalogEntryCaches.get(i).getEntryName();
				}
			}	
		}
		return code;
	}

	/**
	 * True only when the name field is visible and its trimmed text is non-empty, so a hidden
	 * field always counts as invalid.
	 */
	public boolean isInternalUserNameValid() {
		if (etNameValue != null && etNameValue.getVisibility() == View.VISIBLE)
			if (etNameValue.getText() != null && !etNameValue.getText().toString().trim().isEmpty()) {
				return true;
			}
		return false;
	}
	
	/**
	 * Used by the back arrow when the saved name is empty. If the field already holds text, it
	 * shows the required-selection message, since Apply has not stored it yet; otherwise it shows
	 * the name-validation message.
	 */
	public void displayUserNameValidation() {
		if(isInternalUserNameValid()){
			String locale_id = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(),
					R.string.REQUIRED_SELECT_LOCALE,
					R.string.REQUIRED_SELECT);
			txtNameValidation.setText(locale_id);
		}else{
			String locale_id = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(),
					R.string.name_validation_locale,
					R.string.name_validation);
			txtNameValidation.setText(locale_id);
		}
		txtNameValidation.setVisibility(View.VISIBLE);
	}

	public String getupdatedCouchDBName() {
		//Couchdb database name format="<Instance>_<LoginId>_<TenantId>_<BusinessEntityCode>_<InternalName>"
		String outputString=null;
		String instance= CommonUtilities.getInstance().getBaseInstance(ProfileNewActivity.getInstance());
		if(userSessionInfo!=null && instance!=null) {
			// Example: base instance "inst", login "u1", tenant 42, entity code "BE1" and internal
			// name "Shop" give "inst_u1_42_BE1_Shop" before name cleaning. Only the entity code
			// and internal name go through getCouchDBSupportedName.
			String couchDBstr = String.format("%s_%s_%s_%s_%s", instance, userSessionInfo.getLoginId(),
					userSessionInfo.getTenant().getId(), CommonUtilities.getInstance().getCouchDBSupportedName
					(userSessionInfo.getBusinessEntity().getCode()), CommonUtilities.getInstance().getCouchDBSupportedName
					(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance())));
			outputString=CouchDBUpdate.getInstance().getFormatedString(couchDBstr);
		}
		return outputString;
	}
	
	/**
	 * Finds the first meta with code SAML_DLRCHK (ignoring case) and isActive "Y", and returns its
	 * allowRegions attribute value. If that meta lacks the attribute or has no attributes, null is
	 * returned without checking later metas.
	 */
	private String getAllowRegions(ClientMeta[] metas) {
		if(metas != null && metas.length>0){
			for(int i=0; i< metas.length; i++){
				if(metas[i] !=null && metas[i].getCode() != null && metas[i].getCode().equalsIgnoreCase("SAML_DLRCHK") &&
						metas[i].getIsActive()!=null && metas[i].getIsActive().equalsIgnoreCase("Y")){
					List<ClientMetaAttribute> attributes = metas[i].getAttributes();
					if(attributes != null && attributes.size()>0){
						for(int j=0; j<attributes.size(); j++){
							if(attributes.get(j)!=null && attributes.get(j).getCode()!=null && 
									attributes.get(j).getCode().equalsIgnoreCase("allowRegions")){
								if(attributes.get(j).getValue() != null)
									return attributes.get(j).getValue();
								else return null;
							}
						}
						return null;
					}else return null;
				}
			}
		}else return null;
		return null;
	}

	/**
	 * Passes false to checkBiometricExistence, whereas the enable and disable flows pass true.
	 */
	private void verifyDeviceScreenLockEnabled(
			DeviceSecurityListener deviceSecurityListener) {
		DeviceSecurityUtils.getInstance().init(getActivity());
		DeviceSecurityUtils.getInstance().checkBiometricExistence(getActivity(), false, deviceSecurityListener);
	}

	/**
	 * Under ENABLE_DEVICE_SECURITY, writes isDeviceSecurityEnable as isBiometricOpt and
	 * isEnableBiometricPrompt as its opposite: opting in stores true and false, opting out stores
	 * false and true.
	 */
	private void saveDevicePrefenceValues() {
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")){
			if (isBiometricOpt) {
				CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isDeviceSecurityEnable", true);
				CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isEnableBiometricPrompt", false);
			}else {
				CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isDeviceSecurityEnable", false);
				CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isEnableBiometricPrompt", true);
			}
		}
	}

	private void showComplianceDialog() {
		String message="";
		String message_code=getString(R.string.msg_code_compliance);
		String default_message=getString(R.string.msg_compliance);
		message = LocalizationHelper.getInstance().getLocaleString(message_code, default_message);
		// The localized text marks paragraph breaks with the {NewLine} placeholder; each becomes a
		// blank line.
		if (message != null && message.contains("{NewLine}"))
			message = message.replace("{NewLine}", "\n\n");
		
		String btn_accept = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_accept), getString(R.string.label_accept));
		String btn_decline = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_decline), getString(R.string.label_decline));
		String title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_compliance_title), getString(R.string.label_compliance_title));

		CommonUtilities.getInstance().showDialog(getActivity(), false, "", title, message,btn_accept,btn_decline,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAcceptButton();
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decline turns biometrics off, persists that, and unchecks the switch without a
				// press, so no new flow starts.
				isBiometricOpt=false;
				saveDevicePrefenceValues();
				biometric_value.setChecked(false);
			}
		});
	}

	/**
	 * Enable flow. isPromptDisplayed is true while the system prompt is up and is cleared in both
	 * callbacks. Success turns biometrics on. Any failure first turns it off and unchecks the
	 * switch. Status 10 logs out, 13 opens device-credential confirmation with request code 1, and
	 * 5 starts this method again.
	 */
	private void handleAcceptButton() {
        DeviceSecurityUtils.getInstance().init(getActivity());
        CCApplication.isPromptDisplayed = true;
		DeviceSecurityUtils.getInstance().checkBiometricExistence(getActivity(), true ,new DeviceSecurityListener() {
			@Override
			public void onAuthenticationSuccess(boolean isSucess, int error_status, CharSequence errorString) {
				CCApplication.isPromptDisplayed = false;
				if (isSucess) {
					isBiometricOpt=true;
					saveDevicePrefenceValues();
				} else {
					isBiometricOpt=false;
					saveDevicePrefenceValues();
					biometric_value.setChecked(false);
					// Showing dialog with error cases
					if (error_status == 10) {
						handleForgotPinOrPWD(error_status);
					} else if (error_status == 13) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), true);
					} else if (error_status == 5){
						handleAcceptButton();
					}
				}
			}

			@Override
			public void onBiometricError(int errorValue) {
                CCApplication.isPromptDisplayed = false;
                isBiometricOpt=false;
				saveDevicePrefenceValues();
				biometric_value.setChecked(false);
				// Every error leaves biometrics off. Error 10 logs out, while 11 and 12 fall back
				// to device-credential confirmation only when a PIN or pattern exists. Other
				// outcomes are just logged.
				if (errorValue == 10) {
					handleForgotPinOrPWD(errorValue);
				} else if (errorValue == 12) {
					if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), true);
					} else {
						Log.d("CC#", "Please navigate to Settings and set pin/pattern");
					}
				} else if (errorValue == 11) {
					if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), true);
					} else {
						Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
					}
				} else if (errorValue == 1) {
					Log.d("CC#", "Biometric features are currently unavailable in the device.");
				}
			}
		});
	}

	/**
	 * Disable flow, the mirror of handleAcceptButton. A successful prompt turns biometrics off. A
	 * failure restores it on and re-checks the switch, then handles status 10, 13 (request code 2)
	 * and 5 the same way.
	 */
	private void handleBiometricSwitchCheckedListener() {
        DeviceSecurityUtils.getInstance().init(getActivity());
        CCApplication.isPromptDisplayed = true;
		DeviceSecurityUtils.getInstance().checkBiometricExistence(getActivity(), true,new DeviceSecurityListener() {
			@Override
			public void onAuthenticationSuccess(boolean isSucess, int error_status, CharSequence errorString) {
                CCApplication.isPromptDisplayed = false;
                if (isSucess) {
					isBiometricOpt=false;
					saveDevicePrefenceValues();
				} else {
					isBiometricOpt=true;
					saveDevicePrefenceValues();
					biometric_value.setChecked(true);
					if (error_status == 10) {
						handleForgotPinOrPWD(error_status);
					} else if (error_status == 13) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), false);
					}else if (error_status == 5){
						handleBiometricSwitchCheckedListener();
					}
				}
			}

			@Override
			public void onBiometricError(int errorValue) {
				 CCApplication.isPromptDisplayed = false;
				isBiometricOpt=true;
				saveDevicePrefenceValues();
				biometric_value.setChecked(true);

				// Each error keeps biometrics on. The credential fallback uses request code 2 so
				// that onActivityResult turns biometrics off on success.
				if (errorValue == 10) {
					handleForgotPinOrPWD(errorValue);
				} else if (errorValue == 12) {
					if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), false);
					} else {
						Log.d("CC#", "Please navigate to Settings and set pin/pattern");
					}
				} else if (errorValue == 11) {
					if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)getActivity(), false);
					} else {
						Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
					}
				} else if (errorValue == 1) {
					Log.d("CC#", "Biometric features are currently unavailable in the device.");
				}
			}
		});
	}

	/**
	 * Acts only on 10. It marks the biometric prompt as cancelled and sets the logout flag before
	 * logging out, so onDestroy does not redirect home.
	 */
	private void handleForgotPinOrPWD(int errorValue) {
		if (errorValue == 10) {
			isLogoutBtnClicked = true;
			CommonUtilities.getInstance().setBiometricCancelled(true);
			DoLogOut.getInstance().doLogout();
			ProfileNewActivity.getInstance().finish();
		}
	}

	private void displayKeyGaurdDialog(AppCompatActivity appCompatActivity, boolean isConfimationDialog) {
		if (appCompatActivity != null) {
			KeyguardManager km = (KeyguardManager) appCompatActivity.getSystemService(Context.KEYGUARD_SERVICE);
			// Runs only when the keyguard is secure and the API level is 21 or higher; otherwise
			// nothing is shown and the switch keeps its reverted state.
			if (km.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Intent intent = null;
				intent = km.createConfirmDeviceCredentialIntent(LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_fingerprint_login),
						getActivity().getResources().getString(R.string.fingerprint_login)), "");
				// The request code records which flow asked: 1 for enabling, 2 for disabling.
				// onActivityResult uses it to decide the final state.
				if (isConfimationDialog) {
					startActivityForResult(intent, 1);
				} else {
					startActivityForResult(intent, 2);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// An OK result on request 1 turns biometrics on, and on request 2 turns them off; the
		// switch and preferences follow. A cancel on either is handled as status 10 and logs out.
		// Other request or result codes are ignored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				isBiometricOpt=true;
				saveDevicePrefenceValues();
				biometric_value.setChecked(true);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				handleForgotPinOrPWD(10);
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				isBiometricOpt = false;
				saveDevicePrefenceValues();
				biometric_value.setChecked(false);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				handleForgotPinOrPWD(10);
			}
		}
	}

	/**
	 * Shown when no stored credentials exist. The dialog object is created once and reused on
	 * later calls. The layout depends on the API level being above 23.
	 */
	private void showDeviceSecurityConfirmationDialogAndProceed() {
		try {
			if(deviceConfimDialog == null)
				deviceConfimDialog = new AlertDialog.Builder(getActivity()).create();

			deviceConfimDialog.setCancelable(false);
			LayoutInflater inflater = getLayoutInflater();
			View imageViewForConfimationWindow = null;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				imageViewForConfimationWindow = inflater.inflate(R.layout.fingerprint_confimration_view, null);
			} else {
				imageViewForConfimationWindow = inflater.inflate(R.layout.no_fingerprint_confimration_view, null);
			}
			TextView title = imageViewForConfimationWindow.findViewById(R.id.tv_title);
			TextView subtitle = imageViewForConfimationWindow.findViewById(R.id.tv_subtitle);
			TextView description = imageViewForConfimationWindow.findViewById(R.id.tv_description);

			ImageView finger_print_icon=imageViewForConfimationWindow.findViewById(R.id.iv_finger_print);
			if (finger_print_icon != null) {
				// The icon, title and description are hidden, so only the subtitle message is
				// visible, although texts are still set on the hidden views.
				finger_print_icon.setVisibility(View.GONE);
			}

			if (title != null){
				title.setVisibility(View.GONE);
			}
			if (description != null) {
				description.setVisibility(View.GONE);
			}
			String msg = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.label_code_enable_bio_auth_relogin), getResources().getString(R.string.label_enable_bio_auth_relogin));
			// The localized text may hold the two-character sequence backslash-n. The variant with
			// a trailing space is replaced first, and either form becomes a real blank line.
			if(msg != null && msg.contains("\\n\\n ")){
				msg = msg.replace("\\n\\n ", "\n\n");
			}else if (msg.contains("\\n\\n")) {
				msg = msg.replace("\\n\\n", "\n\n");
			}
			title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_enable_fingerprint_title,R.string.enable_fingerprint_title));
			subtitle.setText(msg);
			description.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_msg_enable_fingerprint_description),getResources().getString(R.string.enable_fingerprint_description)));

			deviceConfimDialog.setView(imageViewForConfimationWindow);
			deviceConfimDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_ask_me_later,
							R.string.ask_me_later), new
							DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Ask me later clears isRelogin and leaves biometrics off and
									// unchecked.
									CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isRelogin", false);
									isBiometricOpt=false;
									saveDevicePrefenceValues();
									biometric_value.setChecked(false);
									deviceConfimDialog.dismiss();
								}
							});
			deviceConfimDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_enable, R.string.enable), new
					DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Enable sets isRelogin and logs out so the user signs in again; the
							// logout flag keeps onDestroy from moving to the home fragment.
							CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isRelogin", true);
							isLogoutBtnClicked = true;
							DoLogOut.getInstance().doLogout();
							ProfileNewActivity.getInstance().finish();
							if(deviceConfimDialog != null)
								deviceConfimDialog.dismiss();
						}
					});
			// Showing only when not already visible avoids stacking the reused dialog on repeated
			// toggles.
			if(deviceConfimDialog != null && !deviceConfimDialog.isShowing())
				deviceConfimDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
