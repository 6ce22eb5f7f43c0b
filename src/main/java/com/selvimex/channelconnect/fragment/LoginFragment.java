/*
 * Drives the login screen: it builds the sign-in form, checks the input and signs the user in by
 * one of three paths. These are a direct credential login, a three-step single sign-on chain, or a
 * SAML web login run in a separate activity. Each path stores the session, privileges and device
 * UID through CommonUtilities and AccessControlManager, then starts client meta, date format,
 * locale and app property downloads before moving to the home fragment. Background task callbacks
 * and onActivityResult carry control between methods, so loginResponse, progressDialog and
 * isReturnedFromSettings hold state across those steps. Feature flags from AccessControlManager
 * decide which controls show and which path runs.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.appproperties.AppPropertiesTask;
import com.selvimex.appproperties.AppPropertiesTaskListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.CCApplication;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.RightNavigationMenuHelper;
import com.selvimex.channelconnect.asynctaskpost.GenerateSTAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GenerateTGTAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GetLocaleListAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.LoginWithSSOAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.RetrieveUserDetailsAsyncTaskPost;
import com.selvimex.dateformat.RetreiveDateFormat;
import com.selvimex.dateformat.RetreiveDateFormatListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.branding.MZLoginBCProperties;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.logintask.LoginTask;
import com.selvimex.logintask.LoginTaskListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.samllogin.SAMLWebview;
import com.selvimex.samllogin.SamlConstants;
import com.selvimex.samllogin.SamlLoginAsync;
import com.selvimex.samllogin.SamlLoginListener;
import com.selvimex.syncengine.SyncHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import models.SSOUserSessionInfo;
import models.UserSessionInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets date-format results through OnDateFormatTaskCompleted and direct-login results through
 * onDoSignInTask. The other background tasks report through anonymous listeners that each method
 * creates for its own request.
 */
public class LoginFragment extends Fragment implements RetreiveDateFormatListener,
		LoginTaskListener, Constants {
	public EditText edEmail, edPassword;
	public TextView txtMize, forgotpasswordlink, accesscodelink, appDataLoadingTxt;
	public TextView txtErrorMessage, txtendErrorMessage, txtcenterErrorMessage;
	public ImageView loginLogo;

	private Button loginBtn, btn_create_acc;
	private ProgressDialog progressDialog;

	public Header[] location;

	private CheckBox rememberPwdCheckbox;

	public TextView userImage, pwdImage;
	private RelativeLayout rl_login_layout;
	private SharedPreferences user_preferences;

    CustomTextHyperlinkSpannable customSpannable;
    public TextView txt_mize_hyperlink, txt_back;
    Typeface typeFace;
	
	/**
	 * Tags passed to handleSSOLoginFailure naming the SSO step that failed: the ticket-granting
	 * ticket, the service ticket, or the final login call. The failure handler uses the tag only
	 * to pick its fallback message.
	 */
	public final int TGT_ERROR = 0;
	public final int ST_ERROR = 1;
	public final int SSO_ERROR = 2;
	/**
	 * Replaced in onCreateView by the instance from the branding manager. This default object
	 * matters only if the setup block throws before that lookup.
	 */
	public MZLoginBCProperties mzLoginBCProps = new MZLoginBCProperties();

	private boolean mNetworkActive = false;
	/**
	 * Set when the user is sent to system settings and consumed in onResume, which then runs
	 * handleSettingsSetup once and clears it.
	 */
	private boolean isReturnedFromSettings = false;
	/**
	 * User-details JSON saved by retrieveUserDetails in the SAML flow. The keyguard result in
	 * onActivityResult and handleSettingsSetup both read it later to finish the login.
	 */
	private String loginResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {

		View mLoginView = inflater.inflate(R.layout.cc_login, container, false);

        // Reset for each new view, so a settings return recorded before this view was built cannot
        // trigger handleSettingsSetup.
        isReturnedFromSettings = false;

        // Resets ISLOGINWITHSCANNER to false each time this view is built, before any login path
        // can run.
        CommonUtilities.getInstance()
                .savePreference(ChannelConnectActivity.getInstance(), "ISLOGINWITHSCANNER", false);

        // Lock the Drawer
        ChannelConnectActivity.getInstance().setDrawerLockMode(
                NavigationMenuHelper.getInstance().mDrawerLayout,
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED, NavigationMenuHelper.getInstance().leftNavView);
        // Both drawers are locked closed so no side menu can open before sign-in. Later only the
        // left drawer is unlocked, by saveUserData and by the back link handler.
        ChannelConnectActivity.getInstance().setDrawerLockMode(
                RightNavigationMenuHelper.getInstance().mRightDrawerLayout,
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED, RightNavigationMenuHelper.getInstance().rightNavView);

        // The bottom bar may be absent. Only when it exists are it and ll_indicator hidden.
        if (ChannelConnectActivity.getInstance().bottomBarLayout != null) {
            ChannelConnectActivity.getInstance().bottomBarLayout.setVisibility(View.GONE);
            ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.GONE);
        }

		// Every lookup and listener below sits in one try block. An exception at any step is
		// logged and skips the rest, so later fields such as loginBtn, the error views or
		// rememberPwdCheckbox can stay null.
		try {
			mNetworkActive = false;

			ChannelConnectActivity.getInstance().getSupportActionBar().hide();
			userImage = (TextView) mLoginView.findViewById(R.id.tv_userName);
			userImage.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
			userImage.bringToFront();
			pwdImage = (TextView) mLoginView.findViewById(R.id.tv_password);
			pwdImage.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
			pwdImage.bringToFront();
			// With this client feature on, the two caption views act as tabs. The first switches
			// to the scan-login fragment and the second moves to the login fragment again.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				final TextView tv_ccpartone = (TextView) mLoginView
						.findViewById(R.id.tv_ccpartone);
				final TextView tv_ccparttwo = (TextView) mLoginView
						.findViewById(R.id.tv_ccparttwo);
				tv_ccpartone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChannelConnectActivity.getInstance().moveBidirectionalFragment(
								ChannelConnectActivity.getInstance().getLoginWithScanFragment());
					}
				});
				tv_ccparttwo.setClickable(false);
				tv_ccparttwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChannelConnectActivity.getInstance()
								.moveBidirectionalFragment(
										ChannelConnectActivity.getInstance()
												.getLoginFragment());

					}
				});
			}
			edEmail = (EditText) mLoginView.findViewById(R.id.et_userName);
			edPassword = (EditText) mLoginView.findViewById(R.id.et_reg_mail_id);
            txtMize = (TextView) mLoginView.findViewById(R.id.txt_hyperlink_to_Mize);
            txt_mize_hyperlink = (TextView) mLoginView.findViewById(R.id.txt_mize_hyperlink);
			appDataLoadingTxt=(TextView) mLoginView.findViewById(R.id.appDataLoadingTxt);
			rl_login_layout=(RelativeLayout) mLoginView.findViewById(R.id.rl_login_layout);

            // The powered-by text is wrapped in a SpannableStringBuilder so that a custom span can
            // cover only part of it. Tapping that part opens a fixed page inside WebViewActivity
            // rather than an outside browser.
            String mizeLink = getResources().getString(R.string.copyrightsdesc3);
            SpannableStringBuilder sb = new SpannableStringBuilder(mizeLink);
            customSpannable = new CustomTextHyperlinkSpannable("http://vendor.example/", R.color.powered_by_text_color_in_login) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                    intent.putExtra("ACCESS_URL", "http://vendor.example/");
                    intent.putExtra("WEBVIEW_TITLE", "Vendor");
                    startActivity(intent);
                }
            };

            typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/ccmize.ttf");


            txt_back = (TextView) mLoginView.findViewById(R.id.txt_back);
            txt_back.setTypeface(typeFace);
            // txt_back shows only with this feature, and its tap leaves login for the home
            // fragment. The handler also unlocks the left drawer, because onCreateView locked it.
            if(AccessControlManager.getInstance().
                    isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                txt_back.setVisibility(View.VISIBLE);
            }
            txt_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
                    ChannelConnectActivity.getInstance().setDrawerLockMode(
                            NavigationMenuHelper.getInstance().mDrawerLayout,
                            DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
                }
            });

            int startLocation = Integer.parseInt(getResources().getString(R.string.FROM_TEXT_LENGHT));
            int endLocation = Integer.parseInt(getResources().getString(R.string.TO_TEXT_LENGHT));
            sb.setSpan(customSpannable, startLocation, endLocation, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            txt_mize_hyperlink.setText(sb, TextView.BufferType.SPANNABLE);
            txt_mize_hyperlink.setMovementMethod(LinkMovementMethod.getInstance());

			// Must run before any validation or failure handler can fire, because all of them
			// write to the three error views it looks up.
			initErrorField(mLoginView);
			// These focus listeners ignore whether focus was gained or lost. Any focus change on a
			// field highlights that field and its icon and resets the other to the plain border.
			// This also replaces a red error border set by displayErrorMessage.
			edEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					userImage.setBackgroundColor(ChannelConnectActivity.getInstance()
							.getResources().getColor(R.color.CC_nav_list_icon_Color));
					pwdImage.setBackgroundColor(ChannelConnectActivity.getInstance()
							.getResources().getColor(R.color.CC_Border_Color));
					edEmail.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.cc_edittext_highlight));
					edPassword.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.whitebg_shawdow_black_border));
				}
			});

			edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					pwdImage.setBackgroundColor(ChannelConnectActivity.getInstance()
							.getResources().getColor(R.color.CC_nav_list_icon_Color));
					userImage.setBackgroundColor(ChannelConnectActivity.getInstance()
							.getResources().getColor(R.color.CC_Border_Color));
					edEmail.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.whitebg_shawdow_black_border));
					edPassword.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.cc_edittext_highlight));
				}
			});

			loginBtn = (Button) mLoginView.findViewById(R.id.btn_login);
			btn_create_acc = (Button) mLoginView.findViewById(R.id.btn_create_acc);
			forgotpasswordlink = (TextView) mLoginView
					.findViewById(R.id.tv_forgotpwd_link);
		
			accesscodelink = (TextView) mLoginView
					.findViewById(R.id.tv_accesscode_link);
			// The forgot-password target is chosen in order: a branding URL when one is present,
			// then a fixed support page when one client feature is on, and otherwise the in-app
			// forgot-password fragment. An exception during the branding lookups is printed and
			// the tap does nothing more.
			forgotpasswordlink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						if (CXBranding.getInstance().getBrandingObj() != null
								&& CXBranding.getInstance().getBrandingObj().getLogin() != null
								&& CXBranding.getInstance().getBrandingObj().getLogin().getForgetPasswordUrl() != null) {
							Intent intent = new Intent(ChannelConnectActivity.getInstance(),
									WebViewActivity.class);
							intent.putExtra("ACCESS_URL", CXBranding.getInstance().getBrandingObj().getLogin().getForgetPasswordUrl());
							intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance()
									.getResources().getString(R.string.forgot_pwd_title));
							startActivity(intent);
						} else if (AccessControlManager.getInstance().isFeatureIncluded(
								ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
							Intent intent = new Intent(ChannelConnectActivity.getInstance(),
									WebViewActivity.class);
							intent.putExtra("ACCESS_URL",
									"https://support.client.example/services/Accounts/forgotpassword");
							intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance()
									.getResources().getString(R.string.forgot_pwd_title));
							startActivity(intent);
						} else {
							ChannelConnectActivity.getInstance()
									.moveBidirectionalFragment(
											ChannelConnectActivity.getInstance()
													.getForgetPasswordFragment());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			accesscodelink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChannelConnectActivity.getInstance().moveBidirectionalFragment(
							ChannelConnectActivity.getInstance().getLoginWithScanFragment());
				}
			});

			// Opens a fixed registration page inside the web view activity. The button's
			// visibility is decided later by the hide-create-account feature.
			btn_create_acc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ChannelConnectActivity.getInstance(),
								WebViewActivity.class);
						intent.putExtra("ACCESS_URL",
								"https://support.client.example/services/Accounts/register");
						intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance()
								.getResources().getString(R.string.create_free_account_title));
						startActivity(intent);
					}
				});

			// Branding properties are looked up by class name and cast. applyBranding skips all
			// changes when the result is null.
			mzLoginBCProps = (MZLoginBCProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZLoginBCProperties");
			applyBranding(mLoginView, mzLoginBCProps);

			// The keyboard's done action on the password field logs in exactly like the button.
			// Returning false leaves the event unconsumed, so the default editor action handling
			// still runs.
			edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView view, int actionId,
											  KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						proceedWithLogin(edEmail.getText().toString(),
								edPassword.getText().toString());
					}
					return false;
				}
			});

			// The center error text is cleared after proceedWithLogin returns. Messages that async
			// callbacks set later are not wiped by this line.
			loginBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					proceedWithLogin(edEmail.getText().toString(),
							edPassword.getText().toString());
					txtcenterErrorMessage.setText("");
				}
			});

			// The checkbox starts from REMEMBER_PASSWORD in USER_PREF. proceedWithLogin rewrites
			// that value on every online attempt while the remember feature is on.
			rememberPwdCheckbox = (CheckBox) mLoginView
					.findViewById(R.id.remember_pwd_checkbox);
			// This local shadows the user_preferences field, which is assigned only inside
			// proceedWithLogin.
			SharedPreferences user_preferences = ChannelConnectActivity.getInstance()
					.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
			boolean remPwdEnabled = user_preferences.getBoolean("REMEMBER_PASSWORD",
					false);
			rememberPwdCheckbox.setChecked(remPwdEnabled);

			RelativeLayout remPwdLayout = (RelativeLayout) mLoginView.findViewById(R.id.remember_password_layout);

			// Each flag below toggles one control. The remember-password row and the access-code
			// link show only when their feature is on, while forgot-password and create-account
			// show unless a hide feature is on.
			if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_LOGIN_REMEMBER_PWD")) {
				remPwdLayout.setVisibility(View.VISIBLE);
			}else {

				remPwdLayout.setVisibility(View.GONE);
			}

			if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_LOGIN_ACCESS_CODE")) {
				accesscodelink.setVisibility(View.VISIBLE);
			}else{
                accesscodelink.setVisibility(View.GONE);
            }

            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_FORGOT_PWD")){
                forgotpasswordlink.setVisibility(View.GONE);
            }else{
                forgotpasswordlink.setVisibility(View.VISIBLE);

            }

            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_CREATE_FREE_ACC")){
                btn_create_acc.setVisibility(View.GONE);
            }else{
                btn_create_acc.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
			Log.e("" + String.valueOf(LoginFragment.class) + "", ""
					+ e.toString());
			e.printStackTrace();
		}

		// With SAML on, the form is hidden behind the loading text and the SAML web view launches
		// at once. Its result comes back to onActivityResult under request code 1001.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_SAML_LOGIN")) {
			rl_login_layout.setVisibility(View.GONE);
			appDataLoadingTxt.setVisibility(View.VISIBLE);


			launchSAMWebview();

		} else {
			rl_login_layout.setVisibility(View.VISIBLE);
			appDataLoadingTxt.setVisibility(View.GONE);
		}

		return mLoginView;
	}

	/**
	 * Opens SAMLWebview at the configured base URL and waits for its result under 1001. The
	 * back-pressed flag is cleared right after the launch, so onActivityResult reads only what
	 * this run of the web view sets.
	 */
	private void launchSAMWebview() {
		Intent in = new Intent(ChannelConnectActivity.getInstance(), SAMLWebview.class);
		String baseUrl = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance());

		in.putExtra("url", baseUrl);
		startActivityForResult(in, 1001);
		SamlConstants.isSAMLWebviewBackPressed = false;
	}

	/**
	 * Called on every onResume and after each successful login, so typed values do not survive
	 * leaving and returning to the screen.
	 */
	public void clearLoginFields() {
		edEmail.setText("");
		edPassword.setText("");
	}

	/**
	 * txtcenterErrorMessage is bound to the view with id txtendErrorMessage1, which is a separate
	 * view from txtendErrorMessage.
	 */
	protected void initErrorField(View mLoginView) {
		txtErrorMessage = (TextView) mLoginView
				.findViewById(R.id.txtErrorMessage);
		txtendErrorMessage = (TextView) mLoginView
				.findViewById(R.id.txtendErrorMessage);
		txtcenterErrorMessage = (TextView) mLoginView
				.findViewById(R.id.txtendErrorMessage1);
	}

	/**
	 * Returns true when either field is empty, after showing the matching messages. When both
	 * fields are filled, it hides the two field messages and returns false. Callers pass
	 * getText().toString(), so the strings are never null here, and whitespace-only input counts
	 * as filled.
	 */
	public boolean areLoginCredentialsEmpty(String strEmail, String strPassword) {
		boolean status = false;
		if (strEmail.length() > 0 && strPassword.length() > 0) {
			status = false;
			txtErrorMessage.setVisibility(View.GONE);
			txtendErrorMessage.setVisibility(View.GONE);
		} else {
			status = true;
			displayErrorMessage(strEmail, strPassword);
		}
		return status;
	}

	/**
	 * Each empty field gets its own message and red border independently, so both show when both
	 * fields are empty. Only the exact empty string triggers a message; a value of spaces is left
	 * alone.
	 */
	public void displayErrorMessage(String strUsername, String strPassword) {
		if (strUsername.equalsIgnoreCase("")) {
			txtErrorMessage.setVisibility(View.VISIBLE);
			txtcenterErrorMessage.setVisibility(View.GONE);
			edEmail.setBackground(ChannelConnectActivity.getInstance()
					.getResources()
					.getDrawable(R.drawable.whitebg_shawdow_red_border));
			txtErrorMessage.setText("Please enter " + "Email/User Id");
		}
		if (strPassword.equalsIgnoreCase("")) {
			txtendErrorMessage.setVisibility(View.VISIBLE);
			txtcenterErrorMessage.setVisibility(View.GONE);
			edPassword.setBackground(ChannelConnectActivity.getInstance()
					.getResources()
					.getDrawable(R.drawable.whitebg_shawdow_red_border));
			txtendErrorMessage.setText("Please enter " + "Password ");
		}
	}

	/**
	 * Overrides the sign-in button color, the field icons and the icon backgrounds, each only
	 * where its branding value is non-null and non-empty. The button background is cast to
	 * GradientDrawable, so the layout has to give the button a shape drawable. Colors go through
	 * Color.parseColor, which throws on a malformed string and ends the rest of onCreateView's
	 * setup.
	 */
	public void applyBranding(View mLoginView, MZLoginBCProperties mzLoginProps){
		if(mzLoginProps != null){
			GradientDrawable gradientDrawable = (GradientDrawable) loginBtn
					.getBackground();
			if(mzLoginProps.getSignInBtnColor()!= null && !mzLoginProps.getSignInBtnColor().equals("")) {
				gradientDrawable.setColor(Color.parseColor(mzLoginProps
						.getSignInBtnColor()));
			}


			loginLogo = (ImageView) mLoginView
					.findViewById(R.id.imageViewcclogo);
			// The icon text turns white whenever any branding object exists, even when none of its
			// icon values are set.
			userImage.setTextColor(ChannelConnectActivity.getInstance()
					.getResources().getColor(R.color.white));
			pwdImage.setTextColor(ChannelConnectActivity.getInstance()
					.getResources().getColor(R.color.white));

			if(mzLoginProps.getUserNameImageName()!= null && !mzLoginProps.getUserNameImageName().equals("")){
				BrandingHelper.changeBrandIcon(userImage,
						mzLoginProps.getUserNameImageName());
			}
			if(mzLoginProps.getPasswordImageName() != null && !mzLoginProps.getPasswordImageName().equals("")) {
				BrandingHelper.changeBrandIcon(pwdImage,
						mzLoginProps.getPasswordImageName());
			}
			if(mzLoginProps.getUserNameImageBgColor() != null && !mzLoginProps.getUserNameImageBgColor().equals("")) {
				userImage.setBackgroundColor(Color.parseColor(mzLoginProps
						.getUserNameImageBgColor()));
			}
			if(mzLoginProps.getPasswordImageBgColor() != null && !mzLoginProps.getPasswordImageBgColor().equals("")) {
				pwdImage.setBackgroundColor(Color.parseColor(mzLoginProps
						.getPasswordImageBgColor()));
			}
		}
	}
	/**
	 * Validates the input, then branches on connectivity. Offline, it only compares the typed
	 * credentials with the stored USER_NAME and PASSWORD preferences. Online, it rewrites
	 * USER_PREF and starts either SSO or direct login. Empty input returns before any preference
	 * changes.
	 */
	protected void proceedWithLogin(String strEmail, String strPassword) {
		CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(),
				R.id.et_userName);
		CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(),
				R.id.et_reg_mail_id);
		txtErrorMessage.setVisibility(View.GONE);
		txtendErrorMessage.setVisibility(View.GONE);

		if (areLoginCredentialsEmpty(strEmail, strPassword)) {
			return;
		} else {
			// Offline, a match only sets LOGGEDIN to true, and nothing here navigates. A mismatch
			// shows the no-credentials dialog, and missing stored values show the plain
			// no-internet dialog. In every case the method returns without a network call.
			if (!ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {

				String existingUsername = CommonUtilities.getInstance()
						.getPreference(ChannelConnectActivity.getInstance(),
								"USER_NAME");
				String existingPassword = CommonUtilities.getInstance()
						.getPreference(ChannelConnectActivity.getInstance(),
								"PASSWORD");
				if (strEmail != null && strPassword != null
						&& existingUsername != null && existingPassword != null) {
					if (strEmail.equals(existingUsername)
							&& strPassword.equals(existingPassword)) {
						CommonUtilities.getInstance().savePreference(
								ChannelConnectActivity.getInstance(),
								"LOGGEDIN", true);
					} else {
						CommonUtilities.getInstance()
								.showDialog(
										ChannelConnectActivity.getInstance(),
										ChannelConnectActivity
												.getInstance()
												.getResources()
												.getString(
														R.string.internetconnection_nocredentials),
										ChannelConnectActivity.getInstance()
												.getResources()
												.getString(R.string.info),
										"Please check internet connection",
										"OK");
					}
				} else {
                    CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(),
                            LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Msg_NoInternetConn,
                                    R.string.internetconnection_info),
                            LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_INFO,
                                    R.string.info),
                            ChannelConnectActivity.getInstance().getResources().getString(R.string.internetconnection_info)
                            , LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_OK,
                                    R.string.COMMON_LABEL_OK_TEXT));
				}
				return;
			}

			// Clear the old preferences
			user_preferences = ChannelConnectActivity.getInstance()
					.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor user_preferences_editor = user_preferences
					.edit();
			user_preferences_editor.clear();
			user_preferences_editor.commit();

			// With the remember feature on, the password is stored only when the box is checked,
			// and REMEMBER_PASSWORD records the choice. With the feature off, only the username is
			// written, so REMEMBER_PASSWORD reads as its default false.
			if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_LOGIN_REMEMBER_PWD")) {

				if (rememberPwdCheckbox.isChecked()) {
					user_preferences_editor.putString("USER_NAME", strEmail);
					user_preferences_editor.putString("PASSWORD", strPassword);
					user_preferences_editor.putBoolean("REMEMBER_PASSWORD",
							true);
					user_preferences_editor.commit();
				} else {
					user_preferences_editor.putString("USER_NAME", strEmail);
					user_preferences_editor.putBoolean("REMEMBER_PASSWORD",
							false);
					user_preferences_editor.commit();
				}
			}else{
				user_preferences_editor.putString("USER_NAME", strEmail);
				user_preferences_editor.commit();
			}

			// The SSO feature picks the ticket chain. Without it, the single LoginTask call is
			// used.
			if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_LOGIN_SSO")){
				doLoginWithSSO(strEmail,strPassword);
			}else {
				doLogin(strEmail, strPassword);
			}
		}
	}

	/**
	 * Packs the credentials and device identity into the bundle LoginTask expects and starts the
	 * task. The device UID is also stored in the static ChannelConnectActivity.deviceUUID, which
	 * saveUserData later saves as DEVICE_UUID. The result arrives in onDoSignInTask.
	 */
	public void doLogin(String strEmail, String strPassword) {

		Bundle apiData = new Bundle();
		apiData.putString("loginId", strEmail);
		apiData.putString("password", strPassword);

        ChannelConnectActivity.deviceUUID = CommonUtilities
				.getDeviceUID(ChannelConnectActivity.getInstance());

        String timeStamp = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) +
				String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1) +
				String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) +
				String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) +
				String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)) +
				String.valueOf(Calendar.getInstance().get(Calendar.SECOND));

		apiData.putString("deviceUID", ChannelConnectActivity.deviceUUID);
        apiData.putString("deviceOS", "Android");
        apiData.putString("deviceName", android.os.Build.MODEL);

		LoginTask loginTask = new LoginTask(this);
			loginTask.onDoLogin(getActivity(), apiData);
		}

    /**
     * First of three chained calls: a ticket-granting ticket from the username and password, then
     * a service ticket, then the app login. Each step starts the next one from its completion
     * callback. A failure closes the progress dialog opened here and reports through
     * handleSSOLoginFailure with that step's tag.
     */
    public void doLoginWithSSO(String strEmail, String strPassword){

        AsyncTaskListener tgtIdListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
                showProgressDialog();
            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                Gson gson = new Gson();

                // Only the first item is used as the ticket. It is saved as TGT and passed
                // straight to generateST.
                if (response != null&& response.getItems() != null) {
                    CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(),
                            "TGT", response.getItems().get(0).toString());
                    generateST(response.getItems().get(0).toString());

                } else {
                    closeProgressDialog();
                    // A null response passes null, which gives the generic TGT message. Otherwise
                    // the meta is serialized so that its first app message can be shown.
                    handleSSOLoginFailure(response == null ? null : gson.toJson(response.getMeta()), TGT_ERROR);
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("username", strEmail);
        bundle.putString("password", strPassword);

        GenerateTGTAsyncTaskPost generateTGTAsyncTask = new GenerateTGTAsyncTaskPost(
                (AppCompatActivity) getActivity(), bundle, tgtIdListener);

        generateTGTAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }


    /**
     * Requests a service ticket for the SSO service URL, sending the ticket-granting ticket under
     * location. On success the first item goes to loginWithSSO and is also saved as TICKET.
     */
    public void generateST(String TgtId) {

        AsyncTaskListener stTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                Gson gson = new Gson();
                if (response != null) {
                    if (response != null && response.getItems() != null) {
                        loginWithSSO(response.getItems().get(0).toString());
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "TICKET", response.getItems().get(0).toString());
                    }else {
                        closeProgressDialog();
                        handleSSOLoginFailure(gson.toJson(response.getMeta()), ST_ERROR);
                    }

                } else {
                    closeProgressDialog();
                    handleSSOLoginFailure(null, ST_ERROR);
                }

            }
        };

        Bundle bundle = new Bundle();
        // The service URL comes from the baseurl.properties asset. A missing file or key makes
        // getURLFromProperties return null, which is stored as the value.
        bundle.putString("service", getURLFromProperties("baseurl.properties","IOT_SSO_ST_URL",ChannelConnectActivity.getInstance()));

	    bundle.putString("location",TgtId);

        GenerateSTAsyncTaskPost generateSTAsyncTask = new GenerateSTAsyncTaskPost((AppCompatActivity) getActivity(), bundle, stTaskListener);

        generateSTAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }

    /**
     * Final SSO step, which exchanges the service ticket for a user session. The items are
     * re-serialized with Gson and read back with org.json so that the first element can be passed
     * on as a plain JSON object string.
     */
    public void loginWithSSO(String stId){
        AsyncTaskListener mLoginTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                Gson gson = new Gson();
                if (response != null) {
                    if (response != null && response.getItems() != null) {
						// Exceptions while extracting the session are only printed, and in that
						// case handleSSOLoginSuccess is not reached.
						try{
							String json = new Gson().toJson(response.getItems());
							JSONArray jsonArray=new JSONArray(json);
							String result = jsonArray.getJSONObject(0).toString();
							SSOUserSessionInfo ssoUserSessionInfo=new Gson().fromJson(result,SSOUserSessionInfo.class);
							handleSSOLoginSuccess(result);
						}catch (Exception e){
							System.out.println(e);
						}
                    }else {
                        closeProgressDialog();
                        handleSSOLoginFailure(gson.toJson(response.getMeta()), SSO_ERROR);
                    }

                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("ticket", stId);

        LoginWithSSOAsyncTaskPost loginWithSSOAsyncTask = new LoginWithSSOAsyncTaskPost((AppCompatActivity) getActivity(),bundle,mLoginTaskListener);

        loginWithSSOAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }


	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard for both fields so it does not stay open over whatever screen
		// replaces this one.
		CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(),
				R.id.et_userName);
		CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(),
				R.id.et_reg_mail_id);

	}

	@Override
	public void onResume() {
		super.onResume();

		// While returning from other activity this will display the ActionBar
		// by default.
		// In order to hide,its going to hidethe actionBar here.
		ChannelConnectActivity.getInstance().getSupportActionBar().hide();
		clearLoginFields();
		// If returned from Settings Screen, confirm Screen Lock
		if(isReturnedFromSettings){
			isReturnedFromSettings = false;
			handleSettingsSetup();
		}
	}

	/**
	 * Removes the three cart keys from this fragment's arguments. A later movetoHomeFragment call
	 * then finds no IS_FROM_WITHOUT_LOGIN_CART and takes the plain path. Null arguments are left
	 * alone.
	 */
	public void clearCartBundle(){
		Bundle bundle = getArguments();
		if(bundle!= null){
			try {
				if (bundle.containsKey("FROM_CART"))
				{
					bundle.remove("FROM_CART");
				}
				if(bundle.containsKey("PICK_LIST_JSON")){
					bundle.remove("PICK_LIST_JSON");
				}
				if(bundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART")){
					bundle.remove("IS_FROM_WITHOUT_LOGIN_CART");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}



	}


	/**
	 * Shows the server's message when the meta JSON parses and its first app message has a short
	 * description; that text goes under the password field. Otherwise, including a null input, the
	 * center error view shows the fixed message for the failing step. Both fields get red borders
	 * in every case.
	 */
	private void handleSSOLoginFailure(String jsonResponse, int error) {
		try {
			if (jsonResponse != null) {
				Meta metaObj = new Gson().fromJson(jsonResponse, Meta.class);
				if (metaObj != null
						&& metaObj.getAppMessages() != null
						&& metaObj.getAppMessages().size() > 0
						&& metaObj.getAppMessages().get(0).getShortDesc() != null) {
					txtErrorMessage.setVisibility(View.GONE);
					txtendErrorMessage.setVisibility(View.VISIBLE);
					txtendErrorMessage.setText(metaObj.getAppMessages().get(0)
							.getShortDesc());
					edEmail.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.whitebg_shawdow_red_border));
					edPassword
							.setBackground(ChannelConnectActivity
									.getInstance()
									.getResources()
									.getDrawable(
											R.drawable.whitebg_shawdow_red_border));

				} else {
					txtErrorMessage.setVisibility(View.GONE);
					txtendErrorMessage.setVisibility(View.GONE);
					txtcenterErrorMessage.setVisibility(View.VISIBLE);
					if (error == TGT_ERROR) {
						txtcenterErrorMessage.setText(R.string.Login_error);

					} else if (error == ST_ERROR) {
						txtcenterErrorMessage.setText(R.string.ST_ERROR);

					}else if (error == SSO_ERROR) {
						txtcenterErrorMessage.setText(R.string.SSO_ERROR);

					}
					edEmail.setBackground(ChannelConnectActivity.getInstance()
							.getResources()
							.getDrawable(R.drawable.whitebg_shawdow_red_border));
					edPassword
							.setBackground(ChannelConnectActivity
									.getInstance()
									.getResources()
									.getDrawable(
											R.drawable.whitebg_shawdow_red_border));
				}
			} else {
				txtErrorMessage.setVisibility(View.GONE);
				txtendErrorMessage.setVisibility(View.GONE);
				txtcenterErrorMessage.setVisibility(View.VISIBLE);
				if (error == TGT_ERROR) {
					txtcenterErrorMessage.setText(R.string.Login_error);

				} else if (error == ST_ERROR) {
					txtcenterErrorMessage.setText(R.string.ST_ERROR);

				}else if (error == SSO_ERROR) {
					txtcenterErrorMessage.setText(R.string.SSO_ERROR);

				}
				edEmail.setBackground(ChannelConnectActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.whitebg_shawdow_red_border));
				edPassword
						.setBackground(ChannelConnectActivity
								.getInstance()
								.getResources()
								.getDrawable(
										R.drawable.whitebg_shawdow_red_border));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same display rules as the SSO failure handler, with one difference. When no usable server
	 * message exists, the fallback is always Login_error.
	 */
	public void handleLoginFailure(String jsonResponse) {
		try {
			Meta metaObj = new Gson().fromJson(jsonResponse, Meta.class);
			if (metaObj != null && metaObj.getAppMessages() != null
					&& metaObj.getAppMessages().size() > 0
					&& metaObj.getAppMessages().get(0).getShortDesc() != null) {
				txtErrorMessage.setVisibility(View.GONE);
				txtendErrorMessage.setVisibility(View.VISIBLE);
				txtendErrorMessage.setText(metaObj.getAppMessages().get(0)
						.getShortDesc());
				edEmail.setBackground(ChannelConnectActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.whitebg_shawdow_red_border));
				edPassword
						.setBackground(ChannelConnectActivity
								.getInstance()
								.getResources()
								.getDrawable(
										R.drawable.whitebg_shawdow_red_border));

			} else {
				txtErrorMessage.setVisibility(View.GONE);
				txtendErrorMessage.setVisibility(View.GONE);
				txtcenterErrorMessage.setVisibility(View.VISIBLE);
				txtcenterErrorMessage.setText(R.string.Login_error);
				edEmail.setBackground(ChannelConnectActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.whitebg_shawdow_red_border));
				edPassword
						.setBackground(ChannelConnectActivity
								.getInstance()
								.getResources()
								.getDrawable(
										R.drawable.whitebg_shawdow_red_border));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Shared end of the direct and SAML paths. It only starts the post-login downloads, and any
     * exception from them, such as an empty user array, is logged and swallowed here.
     */
    public void handleLoginSuccess(String jsonResponse)
    {
        try{
            downloadAppData(jsonResponse);
        } catch (Exception e) {

            Log.e("" + String.valueOf(LoginFragment.class) + "",
                    "Excception:" + e.toString());

            e.printStackTrace();

        }

    }

	/**
	 * Expects a JSON array whose first element is the user session. It stores the session through
	 * saveUserInfo, then saves the display name, the privilege set and the device UID. The
	 * privilege set is copied from accessablePrivilegesList after saveUserInfo returns, and any
	 * failure is only printed.
	 */
	public void saveUserData(String jsonResponse){
		try {
			ChannelConnectActivity.getInstance().getSupportActionBar().hide();
			ChannelConnectActivity.getInstance().setDrawerLockMode(
					NavigationMenuHelper.getInstance().mDrawerLayout,
					DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
			clearLoginFields();
			txtErrorMessage.setVisibility(View.GONE);
			txtendErrorMessage.setVisibility(View.GONE);


			CommonUtilities.hasLoggedInValue = false;


			String json=jsonResponse;
			JSONArray jsonArray=new JSONArray(json);
			String result = jsonArray.getJSONObject(0).toString();

			UserSessionInfo usSessionInfo = new Gson().fromJson(result,
					UserSessionInfo.class);

			CommonUtilities.getInstance().saveUserInfo(
					ChannelConnectActivity.getInstance(), usSessionInfo);

			if (usSessionInfo != null && usSessionInfo.getUserProfile() != null) {
				// Missing name parts become empty strings and the result is trimmed. A first name
				// with a null last name saves just the first name, and both null saves an empty
				// string.
				String internalName = (usSessionInfo.getUserProfile().getFirstName() != null
						? usSessionInfo.getUserProfile().getFirstName() + " " : "")
						+ (usSessionInfo.getUserProfile().getLastName() != null
						? usSessionInfo.getUserProfile().getLastName() : "");
				CommonUtilities.getInstance().saveIntenalNameForApp(
						ChannelConnectActivity.getInstance(), internalName.trim());
			}

			HashSet<String> userPrivileges = new  HashSet<String>(CommonUtilities.getInstance().accessablePrivilegesList);

			Log.e("@@Roleset", userPrivileges.toString());

			AccessControlManager.getInstance().saveRolePreference(ChannelConnectActivity.getInstance(), "ROLESET",
					userPrivileges);

			CommonUtilities.getInstance().savePreference(
					ChannelConnectActivity.getInstance(), "DEVICE_UUID",
					ChannelConnectActivity.deviceUUID);

		} catch (Exception e) {

			e.printStackTrace();

		}


	}

	/**
	 * On SUCCESS the first item is stored. Any other status shows the app messages in a dialog,
	 * and a response without meta or status is skipped. With the push-notification feature on,
	 * this callback moves home whatever the result; otherwise handleDateFormatSuccess does that.
	 */
	public void retrieveAppProperties() {

		AppPropertiesTaskListener aTaskListener = new AppPropertiesTaskListener() {

			@Override
			public void onRetrieveAppProperties(MizeResponse response) {

				if (response != null && response.getMeta() != null
						&& response.getMeta().getStatus() != null) {

					if (response.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {

						saveAppProperties(response);
					} else {
						handleAppPropertiesFailure(response.getMeta());
					}

				}
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_PUSH_NOTIFICATION")) {
					movetoHomeFragment();
				}
			}
		};

		AppPropertiesTask task = new AppPropertiesTask(aTaskListener);
		task.getAppProperties(ChannelConnectActivity.getInstance(), null);

	}

	/**
	 * Sets standard navigation mode, then picks the destination. Cart keys are copied into a fresh
	 * bundle on the activity's home fragment and then removed from this fragment's arguments. Any
	 * exception on that path falls back to plain navigation. The progress dialog is closed last on
	 * every path.
	 */
	public void movetoHomeFragment() {
		ChannelConnectActivity.getInstance().getSupportActionBar() .setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		Bundle bundle = getArguments();
		// Carry the cart data over to the home fragment when login started from the cart
		if(bundle != null && bundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART")
				&& bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART")){
			try {
				boolean fromCart = bundle.getBoolean("FROM_CART");
				String selectedPickListsAsJsonStr = bundle.getString("PICK_LIST_JSON");
				boolean isFromWithoutLoginCart = bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART");


				Bundle reviewBundle = new Bundle();
				reviewBundle.putBoolean("FROM_CART", fromCart);
				reviewBundle.putString("PICK_LIST_JSON", selectedPickListsAsJsonStr);
				reviewBundle.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", isFromWithoutLoginCart);


				Fragment fragReview = ChannelConnectActivity.getInstance().getHomeFragment();
				fragReview.setArguments(reviewBundle);

				ChannelConnectActivity.getInstance().moveToFragment(fragReview, 1);

				clearCartBundle();

			}catch (Exception e){
				e.printStackTrace();
				ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
			}

		}else {
			ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
		}

		// closing progress dialog after login success
		closeProgressDialog();
	}

	/**
	 * Round-trips the items through Gson and org.json to get the first object. That object is
	 * stored whole as app_properties, and its clientProperties.enableAlerts, when present, sets
	 * alertsEnabled. An empty array stores nothing, and JSON errors are only printed.
	 */
	private void saveAppProperties(MizeResponse response) {

		if (response == null || response.getItems() == null) {
			return;
		}

		Gson gson = new Gson();

		String response_str = gson.toJson(response.getItems());
		if (response_str == null){
			return;
		}
		try {
			JSONArray arr = new JSONArray(response_str);

			if (arr.length() > 0) {
				JSONObject obj = arr.getJSONObject(0);

				if (obj != null && getEnableAlerts(obj) != null){
					CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(obj);
				}

				if (obj != null){
					String app_properties = obj.toString();
					CommonUtilities.getInstance().savePreference(
							ChannelConnectActivity.getInstance(), "app_properties",app_properties);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns clientProperties.enableAlerts as a string. A missing clientProperties object or a
	 * missing enableAlerts key makes the org.json getter throw, and the catch then leaves the
	 * result null.
	 */
	private String getEnableAlerts(JSONObject data){
		String enableAlert = null;

		JSONObject clientProperties = null;
		try {
			clientProperties = data.getJSONObject("clientProperties");

			if (clientProperties != null && clientProperties.getString("enableAlerts") != null){
				enableAlert = clientProperties.getString("enableAlerts");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return enableAlert;
	}

	/**
	 * Joins every app message's short description with a newline and shows them in one dialog. For
	 * example, messages A and B give "A\nB\n". Meta with no messages shows nothing.
	 */
	private void handleAppPropertiesFailure(ResponseMeta meta) {

		if (meta != null && meta != null && meta.getAppMessages() != null
				&& meta.getAppMessages().size() > 0) {
			String errMessage = "";

			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				errMessage += meta.getAppMessages().get(i).getShortDesc()
						+ "\n";

			}

			CommonUtilities.getInstance().showDialog(
					getActivity(),
					null,
					ChannelConnectActivity.getInstance().getString(
							R.string.info), errMessage,
							ChannelConnectActivity.getInstance().getString(
									R.string.ok));

		}

	}
	
	/**
	 * Does for SSO what saveUserData and downloadAppData do together for the other paths. It
	 * stores the session through saveSSOUserInfo, then the privileges and device UID, then starts
	 * the client meta sync, date formats, locales and app properties. Locales are fetched only
	 * when the session has an id, and the new-tag client meta step is not run here.
	 */
	private void handleSSOLoginSuccess(String jsonResponse){
		try {
			clearLoginFields();
			txtErrorMessage.setVisibility(View.GONE);
			txtendErrorMessage.setVisibility(View.GONE);

			CommonUtilities.hasLoggedInValue = false;

			SSOUserSessionInfo sessionInfo = new Gson().fromJson(jsonResponse,SSOUserSessionInfo.class);

			CommonUtilities.getInstance().saveSSOUserInfo(
					ChannelConnectActivity.getInstance(), sessionInfo);

			HashSet<String> userPrivileges = new  HashSet<String>(CommonUtilities.getInstance().accessablePrivilegesList);

			AccessControlManager.getInstance().saveRolePreference(ChannelConnectActivity.getInstance(), "ROLESET",
					userPrivileges);

			CommonUtilities.getInstance().savePreference(
					ChannelConnectActivity.getInstance(), "DEVICE_UUID",
					ChannelConnectActivity.deviceUUID);

			SyncHandler.getInstance().syncAllClientMeta(getActivity(), "Web");

			// to get dateFormat from server
			new RetreiveDateFormat(this).getDateFormat(getActivity());

			if (sessionInfo.getId() != null) {
				getLocaleList(sessionInfo.getId());
			}
			retrieveAppProperties();

		} catch (Exception e) {
			Log.e("" + String.valueOf(LoginFragment.class) + "",
					"Excception:" + e.toString());

			e.printStackTrace();

		}
	}

	@Override
	public void onDateFormatTaskStarted() {
		
	}
	/**
	 * A SUCCESS status routes to handleDateFormatSuccess and any other status to
	 * handleDateFormatFailure, both with the items as JSON. A null response does nothing.
	 */
	@Override
	public void OnDateFormatTaskCompleted(MizeResponse response) {


		if (response != null) {

			String json = null;

			json = new Gson().toJson(response.getItems());

			if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
				handleDateFormatSuccess(json);

			} else {
				handleDateFormatFailure(json);
			}

		}

	}

	/**
	 * Marks both fields red and shows Login_error, but still moves home, so a date-format failure
	 * does not stop a login that has already been stored.
	 */
	private void handleDateFormatFailure(String jsonResponse) {
		edEmail.setBackground(ChannelConnectActivity.getInstance()
				.getResources()
				.getDrawable(R.drawable.whitebg_shawdow_red_border));
		edPassword.setBackground(ChannelConnectActivity.getInstance()
				.getResources()
				.getDrawable(R.drawable.whitebg_shawdow_red_border));
		txtendErrorMessage.setText(ChannelConnectActivity.getInstance().getString(R.string.Login_error));
		txtendErrorMessage.setVisibility(View.VISIBLE);
		movetoHomeFragment();
	}

	/**
	 * Converts the array to a list before saving it as DATE_FORMATS. A null JSON string or a null
	 * parse result saves nothing, and navigation still follows the feature check below.
	 */
	private void handleDateFormatSuccess(String jsonResponse) {
		DateFormat[] dateFormatArray = null;
		if (jsonResponse != null) {
			dateFormatArray = new Gson().fromJson(jsonResponse, DateFormat[].class);
		}

		if (dateFormatArray != null) {
			ArrayList<DateFormat> dateFormatList = new ArrayList<>();
			for (int i = 0; i < dateFormatArray.length; i++) {
				dateFormatList.add(dateFormatArray[i]);
			}
			CommonUtilities.getInstance().saveDatePreference(
					ChannelConnectActivity.getInstance(), "DATE_FORMATS", dateFormatList);
		}

		// With push notification enabled, the app properties callback moves to home instead
		if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_PUSH_NOTIFICATION")) {
			movetoHomeFragment();
		}
	}

	/**
	 * On SUCCESS the same items JSON goes first to saveUserData and then to handleLoginSuccess,
	 * whose downloadAppData reads the user id from the first element. Other statuses show the meta
	 * message through handleLoginFailure. A null response shows a generic info dialog.
	 */
	@Override
	public void onDoSignInTask(MizeResponse response) {
		Gson gson = new Gson();
		if (response != null) {
			String json = gson.toJson(response.getItems());
			if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
				saveUserData(json);
				handleLoginSuccess(json);
			} else {
				handleLoginFailure(gson.toJson(response.getMeta()));
			}
		} else {
			CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), "", "Info",
					ChannelConnectActivity.getInstance().getResources().getString(R.string.ST_ERROR), "ok");
		}
	}

	/**
	 * The UserId argument is not sent with the request; it only keys where saveUserLocales stores
	 * the returned JSON. A non-SUCCESS status or null items store nothing.
	 */
	protected void getLocaleList(final String UserId) {
		AsyncTaskListener localeListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null) {
					Gson gson = new Gson();
					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null) {
							String json = gson.toJson(response.getItems());
							saveUserLocales(UserId, json);
						} else {
							gson.toJson(response.getMeta());
						}
					}
				}
			}
		};

		GetLocaleListAsyncTaskPost localeListAsyncTask = new GetLocaleListAsyncTaskPost(ChannelConnectActivity.getInstance(), null, localeListener);
		localeListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void saveUserLocales(String userId, String jsonResponse) {
		LocalizationHelper.getInstance().datasource.setUserLocales(userId, jsonResponse);
	}

	/**
	 * Parses the items JSON as an array of sessions and returns the first id. An empty array
	 * throws ArrayIndexOutOfBoundsException to the caller, which is caught in handleLoginSuccess.
	 */
	public String getUserId(String jsonResponse) {
		return new Gson().fromJson(jsonResponse, UserSessionInfo[].class)[0].getId();
	}

	/**
	 * Hands a transaction on this fragment's manager to NavigationHandler, targeting
	 * content_frame. Exceptions are only printed, so a failed move leaves the current screen in
	 * place.
	 */
	public void moveToFragment(Fragment fragment) {
		try {
			NavigationHandler navigationHandler = NavigationHandler.getInstance();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			navigationHandler.navigateToFragment(R.id.content_frame, getFragmentManager(), transaction, fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HomeFragment getHomeFragment() {
		ChannelConnectActivity.getInstance().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		return new HomeFragment();
	}

	// get progress dialog
	public void showProgressDialog() {

		// Each call builds a new non-cancelable spinner dialog and overwrites progressDialog, so
		// closeProgressDialog can dismiss only the most recent one.
		progressDialog = new ProgressDialog(ChannelConnectActivity.getInstance());

		progressDialog.setMessage("Loading Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Tolerates a dialog that was never created or is already hidden, so failure paths can
		// call this unconditionally.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Loads a properties file from the assets, and try-with-resources closes the stream either
	 * way. An IOException is swallowed and leaves the Properties empty, so a missing file and a
	 * missing key both return null.
	 */
	private String getURLFromProperties(String fileName, String key, Context context) {
		Properties properties = new Properties();
		try (InputStream inputStream = context.getAssets().open(fileName)) {
			properties.load(inputStream);
		} catch (IOException e) {
		}
		return properties.getProperty(key);
	}

	/**
	 * Requests client meta through SyncHandler and receives the result on a ResultReceiver. Its
	 * Handler is bound to the looper of the thread that runs this method, so the result is handled
	 * there. On SUCCESS with items, the metas are stored in CommonUtilities and summarized by
	 * handleClientMeta.
	 */
	private void getClientMetaForNewTag() {
		try {
			SyncHandler.getInstance().syncClientMeta(getActivity(), 4, "Mobile", false, new ResultReceiver(new Handler()) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					super.onReceiveResult(resultCode, resultData);
					if (resultData != null && resultData.containsKey("intent_service_result")
							&& resultData.getString("intent_service_result") != null) {
						String result = resultData.getString("intent_service_result");
						MizeResponse response = new Gson().fromJson(result, MizeResponse.class);
						if (response != null && response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
									&& response.getItems() != null) {
								ClientMeta[] clientMetas = new Gson().fromJson(gson.toJson(response.getItems()), ClientMeta[].class);
								CommonUtilities.getInstance().setClientMeta(clientMetas);
								handleClientMeta(clientMetas);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a map from labelCode to a boolean using each meta's isMobileEnabled attribute,
	 * compared case-insensitively. A value of "true" maps to true and stops the scan for that
	 * meta; any other value maps to false. For example, TRUE gives true and "no" gives false,
	 * while metas without the attribute get no entry. The map is saved as JSON under NEW_SB_MAP
	 * only for a non-empty array.
	 */
	private void handleClientMeta(ClientMeta[] clientMetas) {
		Map newTagMap = new HashMap<>();
		if (clientMetas != null && clientMetas.length > 0) {
			for (int i = 0; i < clientMetas.length; i++) {
				if (clientMetas[i] != null && clientMetas[i].getAttributes() != null) {
					List<ClientMetaAttribute> attributes = clientMetas[i].getAttributes();
					if (attributes != null && attributes.size() > 0) {
						for (int j = 0; j < attributes.size(); j++) {
							if (attributes.get(j) != null && attributes.get(j).getCode() != null
									&& attributes.get(j).getCode().equalsIgnoreCase("isMobileEnabled")) {
								if (attributes.get(j).getValue() != null
										&& attributes.get(j).getValue().equalsIgnoreCase("true")) {
									newTagMap.put(clientMetas[i].getLabelCode(), true);
									break;
								}
								newTagMap.put(clientMetas[i].getLabelCode(), false);
							}
						}
					}
				}
			}
			CommonUtilities.getInstance().savePreference(getActivity(), "NEW_SB_MAP", new Gson().toJson(newTagMap));
		}
	}

	public void getLabelCodes(AsyncTaskListener listener){
	}

	/**
	 * Normalizes the session cookie and stores it as app_cookie in USER_PREF before fetching user
	 * details. For example, "PLAY_SESSION=abc; Path=/" is cut at the first semicolon and becomes
	 * "Cookie: PLAY_SESSION=abc;". A null or empty cookie, or the exact empty-session value, only
	 * shows the failure text.
	 */
	private void proccessCookieAndUserDetails(String cookie,String loginJSON, boolean displayCompliancedialog, boolean isBiometricPopUpRequired){
		if(cookie != null && !cookie.isEmpty()){
			if(cookie.equalsIgnoreCase("Cookie:PLAY_SESSION=;")){
				appDataLoadingTxt.setText("Authentication Failed, Please Login Again...");
			}else {
				if(cookie.indexOf(";") > -1){
					cookie = cookie.substring(0, cookie.indexOf(";"));
				}
				String appCookie = cookie;
				if(!cookie.contains("Cookie:")){
						appCookie =  "Cookie"+": "+cookie+";";
				}
				SharedPreferences user_preferences = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF",Context.MODE_PRIVATE);
				SharedPreferences.Editor user_preferences_editor = user_preferences.edit();
				user_preferences_editor.putString("app_cookie",appCookie);
				user_preferences_editor.commit();
				retrieveUserDetails(displayCompliancedialog, isBiometricPopUpRequired);
			}
		}else {
			appDataLoadingTxt.setText("Authentication Failed, Please Login Again...");
		}
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1001 is the SAML web view. On RESULT_OK, the samlResponse and relayState in its
		// "response" bundle are posted with the device details to the SAML_LOGIN service under the
		// base URL.
		if(requestCode == 1001) {
			showProgressDialog();
			if (resultCode == Activity.RESULT_OK) {

				Bundle additionalInfo = new Bundle();
				additionalInfo.putString("deviceUID", CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()));
				additionalInfo.putString("deviceOS", "Android");
				additionalInfo.putString("deviceName", android.os.Build.MODEL);

				String samlLoginService = CommonUtilities.getInstance().getServiceProperties(ChannelConnectActivity.getInstance(), "services.properties").getProperty("SAML_LOGIN");
				String absoluteURL = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance()) + samlLoginService;
				SamlLoginAsync samlLoginAsync = new SamlLoginAsync(absoluteURL,data.getBundleExtra("response").getString("samlResponse"),data.getBundleExtra("response").getString("relayState"), new SamlLoginListener() {
					@Override
					public void onSamlLoginSuccess(String cookie, String loginJSON) {
						System.out.println("alex onSamlLoginSuccess");
						closeProgressDialog();
						// When device security is on, neither biometric flag is set and lock setup
						// is enabled, a relogin shows the compliance dialog and a first login asks
						// to enable device security. Every other case goes straight to the user
						// details with no prompt.
						if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
								&& !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt")
								&& !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable")
								&& CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceLockSetupEnabled")) {
							if(CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isRelogin")){
								proccessCookieAndUserDetails(cookie, loginJSON, true, false);
							}else {
								proccessCookieAndUserDetails(cookie, loginJSON, false, true);
							}
						}else {
							proccessCookieAndUserDetails(cookie, loginJSON, false, false);
						}
					}

					@Override
					public void onSamlLoginFailure(String errMsg) {
						closeProgressDialog();
						System.out.println("alex onSamlLoginFailure error: " + errMsg);
						appDataLoadingTxt.setText("");
						launchSAMWebview();
					}
				}, additionalInfo);
				samlLoginAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {
				closeProgressDialog();
				appDataLoadingTxt.setText("");
				if(SamlConstants.isSAMLWebviewBackPressed && getActivity() != null){
					getActivity().finish();
					SamlConstants.isSAMLWebviewBackPressed = false;
				}
			}
		}else if(requestCode == 3333){


		}else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				CommonUtilities.getInstance().saveDevicePreference(getActivity(),"isDeviceSecurityEnable",true);
				handleLoginSuccess(loginResponse);
			}else if(resultCode == Activity.RESULT_CANCELED){
				handleForgotPinOrPWD();
			}
		}

	}

	/**
	 * Fetches the user details with the SAML cookie already stored. On SUCCESS with items, the
	 * JSON is kept in loginResponse, stored through saveUserData and then handed to the biometric
	 * decision. Any other result shows the meta messages through handleFailureData.
	 */
	private void retrieveUserDetails(final boolean displayCompliancedilog, final boolean isBiometricPopUpRequired){
		try{
			AsyncTaskListener taskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int i) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {
					System.out.println("jordan user details response:" + (mizeResponse != null && mizeResponse.getMeta() != null ? mizeResponse.getMeta().getStatus() : null));
					if (mizeResponse != null&& mizeResponse.getMeta()!=null && mizeResponse.getMeta().getStatus()!=null &&
							mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if(mizeResponse.getItems() != null) {
							final String phnUserDetails = new Gson().toJson(mizeResponse.getItems());
							loginResponse = phnUserDetails;

							saveUserData(phnUserDetails);

							try {
								if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
										&& displayCompliancedilog || isBiometricPopUpRequired) {
									getLabelCodes(new AsyncTaskListener() {
										@Override
										public void OnTaskStarted() {

										}

										@Override
										public void OnTaskInProgress(int i) {

										}

										@Override
										public void OnTaskCompleted(MizeResponse mizeResponse) {
											Log.i("###" + String.valueOf(LoginFragment.class) + "", "called label service");
											handleBiometricLock(phnUserDetails, displayCompliancedilog, isBiometricPopUpRequired);
										}
									});
								}else {
									// Without extra label work, the biometric decision runs at
									// once with the fetched details.
									handleBiometricLock(phnUserDetails, displayCompliancedilog, isBiometricPopUpRequired);
								}

							} catch (Exception e) {
								e.printStackTrace();
								// An exception while choosing the route still completes the
								// decision through handleBiometricLock, so the login is not
								// stranded.
								handleBiometricLock(phnUserDetails, displayCompliancedilog, isBiometricPopUpRequired);
							}
						}
					}else{
						// A null response passes null meta, and handleFailureData shows nothing in
						// that case.
						handleFailureData(mizeResponse != null ? mizeResponse.getMeta() : null);
					}
				}
			};
			RetrieveUserDetailsAsyncTaskPost mRetrieveUserDetailsAsyncTaskPost= new RetrieveUserDetailsAsyncTaskPost((AppCompatActivity) getActivity(),null,taskListener);
			mRetrieveUserDetailsAsyncTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * With device security off, the login completes at once. With it on, the compliance flag wins
	 * over the pop-up flag, and when neither is set the login also completes directly.
	 */
	private void handleBiometricLock(String phnUserDetails, boolean displayCompliancedilog, boolean isBiometricPopUpRequired) {
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
			if(displayCompliancedilog){
				showComplianceDialog(phnUserDetails);
			}else {
				if(isBiometricPopUpRequired){
					showDeviceSecurityConfirmationDialogAndProceed(phnUserDetails,null,null);
				}else {
					handleLoginSuccess(phnUserDetails);
				}

			}

		}else {
			handleLoginSuccess(phnUserDetails);
		}
	}

	/**
	 * Joins every app message's short description with a newline into one support dialog. Null
	 * meta or an empty message list shows nothing, and exceptions are only printed.
	 */
	public void handleFailureData(ResponseMeta meta){
		try {
			if (meta != null && meta.getAppMessages() != null
					&& meta.getAppMessages().size() > 0) {
				String errMessage = "";

				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					errMessage += meta.getAppMessages().get(i).getShortDesc()
							+ "\n";

				}

				CommonUtilities.getInstance().showDialog(
						ChannelConnectActivity.getInstance(),
						null,
						ChannelConnectActivity.getInstance().getString(
								R.string.SUPPORT_INFO), errMessage,
						ChannelConnectActivity.getInstance().getString(
								R.string.SUPPORT_OK));

			}
		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Starts each post-login fetch in turn without waiting for any of them: the optional new-tag
	 * client meta, the full client meta sync, date formats, locales and app properties. Navigation
	 * home comes later from either the date-format or the app-properties callback, as the
	 * push-notification feature selects.
	 */
	protected void downloadAppData(String jsonResponse) {

		if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"ENABLE_TAG_FOR_NEW_SMART_BLOCKS")){
			getClientMetaForNewTag();
		}

		SyncHandler.getInstance().syncAllClientMeta(getActivity(), "Web");

		// to get dateFormat from server
		new RetreiveDateFormat(this).getDateFormat(getActivity());

		// getUserId parses the JSON again on each call, and an empty array throws here to
		// handleLoginSuccess.
		if (getUserId(jsonResponse) != null) {
			getLocaleList(getUserId(jsonResponse));
		}
		retrieveAppProperties();

	}
	/**
	 * Opens the system credential confirmation only when the device has a secure lock screen and
	 * the API level is at least Lollipop. The result returns to onActivityResult under code 1, and
	 * otherwise nothing happens.
	 */
	private void displayKeyGaurdDialog(AppCompatActivity activity) {
		if (activity != null) {
			KeyguardManager mKeyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
			final int KEY_LAUNCH_KEYGUARD_REQUEST_CODE = 1;
			if (mKeyguardManager.isKeyguardSecure() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				String subTitle = LocalizationHelper.getInstance().getLocaleString(this.getActivity().getResources().getString(R.string.locale_fingerprint_login)
						,this.getActivity().getResources().getString(R.string.fingerprint_login));
				Intent intent = mKeyguardManager .createConfirmDeviceCredentialIntent(subTitle, "");
				startActivityForResult( intent, KEY_LAUNCH_KEYGUARD_REQUEST_CODE);
			}
		}
	}

	/**
	 * Initializes DeviceSecurityUtils with the current activity before the check, the same order
	 * that handleOnPressOk uses.
	 */
	private void verifyDeviceScreenLockEnabled(DeviceSecurityListener listener) {
		DeviceSecurityUtils.getInstance().init(getActivity());
		DeviceSecurityUtils.getInstance().checkBiometricExistence(getActivity(), false, listener);
	}

	/**
	 * Asks whether to enable device security, and the dialog cannot be cancelled, so one of its
	 * buttons has to be chosen. "Ask me later" clears the security flag, sets the biometric-prompt
	 * flag and completes the login. Enable moves on to the compliance dialog.
	 */
	private void showDeviceSecurityConfirmationDialogAndProceed(final String jsonResponse, String alertTitle,  String alertMsg){
		final AlertDialog fingerPrintConfirmation = new AlertDialog.Builder(getActivity()).create();
		fingerPrintConfirmation.setCancelable(false);
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View dialogLayout;
		// Devices above API level 23 get the fingerprint layout, and older ones the no-fingerprint
		// layout. Both are read through the same view ids below.
		if(Build.VERSION.SDK_INT > 23){
			dialogLayout = inflater.inflate(R.layout.fingerprint_confimration_view, null);
		} else{
			dialogLayout = inflater.inflate(R.layout.no_fingerprint_confimration_view, null);
		}

		TextView title = (TextView)dialogLayout.findViewById(R.id.tv_title);
		TextView subTitle =  (TextView)dialogLayout.findViewById(R.id.tv_subtitle);
		TextView description = (TextView)dialogLayout.findViewById(R.id.tv_description);

		title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_enable_fingerprint_title, R.string.enable_fingerprint_title));
		subTitle.setText(LocalizationHelper.getInstance().getLocaleString(this.getActivity().getResources().getString(R.string.local_msg_enable_fingerprint_subtitle),
				this.getActivity().getResources().getString(R.string.enable_fingerprint_subtitle)));
		description.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_msg_enable_fingerprint_description),
				this.getActivity().getResources().getString(R.string.enable_fingerprint_description)));

		// The icon, title and description are hidden, so only the subtitle text shows in the
		// dialog body.
		ImageView IvFingerPrint = (ImageView) dialogLayout.findViewById(R.id.iv_finger_print);
		if (IvFingerPrint != null){
			IvFingerPrint.setVisibility(View.GONE);
		}

		if (title != null) {
			title.setVisibility(View.GONE);
		}

		if (description != null) {
			description.setVisibility(View.GONE);
		}

		fingerPrintConfirmation.setView(dialogLayout);
		fingerPrintConfirmation
				.setButton(
						AlertDialog.BUTTON_NEGATIVE,
						LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)LoginFragment.this.getActivity(), R.string.locale_ask_me_later, R.string.ask_me_later),

						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable",false);// set for biometric Prompt
								CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isEnableBiometricPrompt" ,true);// set for biometric Prompt

								// A null or blank JSON only dismisses the dialog without
								// completing the login.
								if(jsonResponse != null && !jsonResponse.trim().isEmpty()){
									handleLoginSuccess(jsonResponse);
								}
								fingerPrintConfirmation.dismiss();
							}
						});
		fingerPrintConfirmation.setButton(AlertDialog.BUTTON_POSITIVE, LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) LoginFragment.this.getActivity(), R.string.locale_enable, R.string.enable),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						if(jsonResponse != null && !jsonResponse.trim().isEmpty()){
							showComplianceDialog(jsonResponse);
						}
					}
				});
		fingerPrintConfirmation.show();
	}

	/**
	 * Replaces each {NewLine} placeholder with a blank line before showing the localized
	 * compliance text. Accept shows the biometric info alert, and decline turns device security
	 * off and completes the login. Both buttons clear isRelogin, and a null JSON shows nothing.
	 */
	private void showComplianceDialog(final String jsonResponse) {
		if (jsonResponse != null) {

			String alertMessage = LocalizationHelper.getInstance().getLocaleString(getString(R.string.msg_code_compliance),
					getString(R.string.msg_compliance));

			if (alertMessage != null && alertMessage.contains("{NewLine}")){
				alertMessage = alertMessage.replace("{NewLine}", "\n\n");
			}

			String positiveBtn = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_accept),getString(R.string.label_accept));
			String negativeBtn = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_decline),getString(R.string.label_decline));
			String title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_compliance_title),getString(R.string.label_compliance_title));

			CommonUtilities.getInstance().showDialog(getActivity(),false,"",title,alertMessage,positiveBtn,negativeBtn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showBiometricDisableInfoAlert(jsonResponse);
					CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isRelogin",false);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", false);// set for biometric Prompt
					CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isEnableBiometricPrompt", true);// set for biometric Prompt
					CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isRelogin",false);
					handleLoginSuccess(jsonResponse);
				}
			});
		}
	}

	/**
	 * Info alert whose only button starts the biometric check in handleOnPressOk, carrying the
	 * same JSON along.
	 */
	private void showBiometricDisableInfoAlert(final String jsonResponse) {
		String alertMessage = LocalizationHelper.getInstance().getLocaleString(getString(R.string.BIOMETRIC_ALERT_MSG5_CODE), getString(R.string.BIOMETRIC_ALERT_MSG5));
		CommonUtilities.getInstance().showDialog(getActivity(),false,null,"",alertMessage,"Ok", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleOnPressOk(jsonResponse);
			}
		});
	}

	/**
	 * CCApplication.isPromptDisplayed stays true while the system prompt is up and is cleared in
	 * both callbacks. A successful check enables device security and completes the login.
	 */
	private void handleOnPressOk(final String jsonResponse) {

		DeviceSecurityUtils.getInstance().init(getActivity());
		CCApplication.isPromptDisplayed = true;
		DeviceSecurityUtils.getInstance().checkBiometricExistence(getActivity(), true, new DeviceSecurityListener() {
			@Override
			public void onAuthenticationSuccess(boolean status, int errorCode, CharSequence errString) {
				CCApplication.isPromptDisplayed =false;
				if(status){
					CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable",true);
					handleLoginSuccess(jsonResponse);
				}else {
					// Code 10 goes to handleForgotPinOrPWD and code 13 to the keyguard
					// confirmation. Other codes take no action here.
					if(errorCode == 10 ){
						handleForgotPinOrPWD();
					}else if(errorCode == 13){
						displayKeyGaurdDialog((AppCompatActivity)LoginFragment.this.getActivity());
					}
				}
			}

			@Override
			public void onBiometricError(int errorCode) {
				CCApplication.isPromptDisplayed =false;
				// Code 10 restarts login. Codes 11 and 12 open the keyguard confirmation only when
				// a PIN or pattern exists, and otherwise just log. Code 1 only logs.
				if(errorCode == 10 ){
					handleForgotPinOrPWD();
				}else if(errorCode == 12){
					if(DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)LoginFragment.this.getActivity());
					} else {
						Log.d("CC#","Please navigate to Settings and set pin/pattern");
					}
				}else if(errorCode == 11){
					if(DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
						displayKeyGaurdDialog((AppCompatActivity)LoginFragment.this.getActivity());
					} else {
						Log.d("CC#","Please navigate to Settings and set pin/pattern/fingerprint/face detection");
					}
				}else if(errorCode == 1 ){
					Log.d("CC#","Biometric features are currently unavailable in the device.");
				}
			}
		});
	}

	private void displaySettingsAlertdialog(final String jsonResponse) {
		CommonUtilities.getInstance().showDialog(getActivity(), false, "",getActivity().getResources().getString(R.string.info),
				LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_msg_security_settings_alert),
						this.getActivity().getResources().getString(R.string.security_settings_alert)),
				LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) this.getActivity(), R.string.locale_enable, R.string.enable),
				LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) this.getActivity(), R.string.locale_ask_me_later, R.string.ask_me_later),

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						navigateToScreenLockSettings(jsonResponse);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable",false);
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled" ,false);
						handleLoginSuccess(jsonResponse);
					}
				});
	}

	private void navigateToScreenLockSettings(String jsonResponse) {
		// Opens the top-level system settings screen. The flag set afterwards makes onResume run
		// handleSettingsSetup when the user comes back.
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		startActivity(intent);
		isReturnedFromSettings = true;
	}

	private void handleAuthenticationSuccess(String jsonResponse){
		CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled",true);// set for screen lock
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
				&& !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt")
				&& !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable")
				&& CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceLockSetupEnabled")) {
			showDeviceSecurityConfirmationDialogAndProceed(jsonResponse,null,null);
		}else {
			handleLoginSuccess(jsonResponse);
		}
	}

	/**
	 * Records that the biometric step was cancelled, clears the stored user data and reopens the
	 * SAML web view, so the user signs in again from the start.
	 */
	private void handleForgotPinOrPWD() {
		CommonUtilities.getInstance().setBiometricCancelled(true);
		CommonUtilities.getInstance().clearUserData(getActivity());
		launchSAMWebview();
	}

	/**
	 * Runs on resume after a trip to settings and checks the lock again. A positive check, or
	 * error 11 or 12 with a PIN or pattern now set, turns on both security flags and shows the
	 * compliance dialog with the saved loginResponse. Every other outcome completes the login
	 * directly. With device security off, this method does nothing.
	 */
	private void handleSettingsSetup(){
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
			verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
				@Override
				public void onAuthenticationSuccess(boolean status, int errorCode, CharSequence errString) {
					if (status) {
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable",true);
						CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled" ,true);
						showComplianceDialog(loginResponse);
					} else {
						handleLoginSuccess(loginResponse);
					}
				}

				@Override
				public void onBiometricError(int errorCode) {
					try {
						if (errorCode == 11 || errorCode == 12) {
							if(!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()){
								handleLoginSuccess(loginResponse);
							}else {
								CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable",true);
								CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled" ,true);
								showComplianceDialog(loginResponse);
							}
						}else {
							handleLoginSuccess(loginResponse);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			});
		}
	}


}
