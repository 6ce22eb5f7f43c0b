/*
 * Shows a change-password form inside the profile screen, checks that its three fields are not
 * blank, and posts them as JSON through PasswordChangeAsyncTaskPost. onCreateView binds the views,
 * installs text watchers, turns on the options menu, applies localized labels, and sets branded
 * font sizes and colors. The Save action view and the Save menu item both lead to changePassword.
 * Its listener routes a SUCCESS status to a dialog that closes the activity, and any other status
 * to per-field error texts parsed from the response meta. The three error views are shared state:
 * the watchers, isValidFields and the failure handler all change their visibility, and the
 * watchers and failure handler also set their text.
 */
package com.selvimex.channelconnect.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.Constants;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.asynctaskpost.PasswordChangeAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZProfileBrandProperties;
import com.selvimex.domain.common.Meta;

public class ChangePasswordFragment extends Fragment implements Constants {
	/**
	 * Each errMsg view sits under its field. isValidFields only toggles its visibility, so a shown
	 * error keeps whatever text was last written by a watcher, by the server response, or by the
	 * layout.
	 */
	private TextView currentPasswordTextView, newPasswordTextView,
			confirmNewPasswordTextView, errMsgCurrentPasswordTextView,
			errMsgNewPasswordTextView, errMsgConfirmNewPasswordTextView;
	private EditText currentPasswordEditText, newPasswordEditText,
			confirmNewPasswordEditText;
	/**
	 * Starts as an empty object so the branding getters always have a target.
	 * initBrandPropertiesObject replaces it with the brand manager's object and falls back to a
	 * fresh empty one when the lookup returns null.
	 */
	private MZProfileBrandProperties mzProfileBrandProperties = new MZProfileBrandProperties();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.change_password_layout,
				container, false);
		// Must run before applyBrandingToChangePwd, which reads the font sizes and colors from
		// this object.
		initBrandPropertiesObject();

		// Writes to a static title view on ProfileNewActivity, so that activity's title view must
		// already exist. The title is a fixed English string and does not go through the
		// localization helper.
		ProfileNewActivity.text_actionbar_title.setText("Change Password");
		currentPasswordTextView = (TextView) rootView
				.findViewById(R.id.currentPasswordTextView);
		newPasswordTextView = (TextView) rootView
				.findViewById(R.id.newPasswordTextView);
		confirmNewPasswordTextView = (TextView) rootView
				.findViewById(R.id.confirmNewPasswordTextView);
		currentPasswordEditText = (EditText) rootView
				.findViewById(R.id.currentPasswordEditText);
		newPasswordEditText = (EditText) rootView
				.findViewById(R.id.newPasswordEditText);
		confirmNewPasswordEditText = (EditText) rootView
				.findViewById(R.id.confirmNewPasswordEditText);
		errMsgCurrentPasswordTextView = (TextView) rootView
				.findViewById(R.id.errMsgCurrentPasswordTextView);
		errMsgNewPasswordTextView = (TextView) rootView
				.findViewById(R.id.errMsgNewPasswordTextView);
		errMsgConfirmNewPasswordTextView = (TextView) rootView
				.findViewById(R.id.errMsgConfirmNewPasswordTextView);

		// Runs after every view is found, because each watcher writes to its paired errMsg view.
		setTextChangeListeners();
		// Without this call onCreateOptionsMenu is not invoked and the Save button never appears.
		setHasOptionsMenu(true);
		displayLocaleLabels();
		applyBrandingToChangePwd();
		return rootView;
	}

	private void initBrandPropertiesObject() {
		// The properties are looked up by their fully qualified class name and cast to the profile
		// branding type.
		mzProfileBrandProperties = (MZProfileBrandProperties) ChannelConnectActivity
				.getInstance().brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZProfileBrandProperties");
		if (mzProfileBrandProperties == null)
			mzProfileBrandProperties = new MZProfileBrandProperties();

	}

	/**
	 * Nothing is sent when any field is blank after trimming. The values that are sent are the
	 * untrimmed field texts.
	 */
	private void changePassword() {

		if (isValidFields()) {
			final String oldPassword = currentPasswordEditText.getText()
					.toString();
			final String newPassword = newPasswordEditText.getText()
					.toString();
			final String confirmNewPassword = confirmNewPasswordEditText
					.getText().toString();
			// Example: fields "a1", "b2", "b2" give
			// {"oldPassword":"a1","password":"b2","repeatPassword":"b2"}. These keys are the same
			// field keys that handlePasswordChangeFailure matches when routing errors back to the
			// fields.
			JsonObject postJson = new JsonObject();
			postJson.addProperty("oldPassword", oldPassword);
			postJson.addProperty("password", newPassword);
			postJson.addProperty("repeatPassword", confirmNewPassword);
			String post_data = postJson.toString();
			Bundle postBundle = new Bundle();
			// The JSON travels to the task as a string in a Bundle under POST_DATA.
			postBundle.putString("POST_DATA", post_data);
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int percentage) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {
					// A null response changes nothing on screen and shows no message.
					if (mizeResponse != null) {
						Gson gson = new Gson();
						// Any status other than SUCCESS, in any letter case, is treated as a
						// failure.
						if (mizeResponse.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
							String mzUserChannel = gson.toJson(mizeResponse.getItems());
							handlePasswordChangeSuccess(mzUserChannel);
						} else {
							// The meta is serialized back to JSON so that
							// handlePasswordChangeFailure can parse it as a Meta.
							String mzUserChannel = gson.toJson(mizeResponse.getMeta());
							handlePasswordChangeFailure(mzUserChannel);
						}
					}

				}
			};
			// THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
			// AsyncTasks on the default serial executor. The context passed is
			// ProfileNewActivity's static instance, not getActivity().
			new PasswordChangeAsyncTaskPost(ProfileNewActivity.getInstance(),
					postBundle, asyncTaskListener)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		}
	}

	/**
	 * The result argument is not read. The same success string is passed as both message and
	 * Labelmsg, so the dialog shows it either way, and its OK button finishes the activity.
	 */
	private void handlePasswordChangeSuccess(String result) {
		showDialog(getResources().getString(R.string.Password_Success), "Info",
				getResources().getString(R.string.Password_Success), "OK");
	}

	/**
	 * Routes each app message to an error view by its field key, compared case-insensitively.
	 * Linked-account messages, and messages with a description but no field key, are joined with
	 * newlines and shown under the new password field. Messages without a short description are
	 * skipped.
	 */
	private void handlePasswordChangeFailure(String result) {

		try {

			String shortDesc = "";

			Gson gson = new Gson();
			Meta meta = gson.fromJson(result, Meta.class);

			// A missing or empty message list leaves every error view as it was.
			if (meta != null && meta.getAppMessages() != null
					&& meta.getAppMessages().size() != 0) {
				for (int i = 0; i < meta.getAppMessages().size(); i++) {

					if (meta.getAppMessages().get(i).getShortDesc() != null
							&& meta.getAppMessages().get(i).getFieldKey() != null) {

						if (meta.getAppMessages().get(i).getFieldKey()
								.equalsIgnoreCase("oldPassword")) {
							errMsgCurrentPasswordTextView
									.setText(meta.getAppMessages().get(i)
											.getShortDesc());
							errMsgCurrentPasswordTextView
									.setVisibility(View.VISIBLE);

						}

						if (meta.getAppMessages().get(i).getFieldKey()
								.equalsIgnoreCase("password")) {
							errMsgNewPasswordTextView
									.setText(meta.getAppMessages().get(i)
											.getShortDesc());
							errMsgNewPasswordTextView
									.setVisibility(View.VISIBLE);
						}

						if (meta.getAppMessages().get(i).getFieldKey()
								.equalsIgnoreCase("repeatPassword")) {
							errMsgConfirmNewPasswordTextView
									.setText(meta.getAppMessages().get(i)
											.getShortDesc());
							errMsgConfirmNewPasswordTextView
									.setVisibility(View.VISIBLE);
						}

						// linked account messages are collected and shown under the new password field
						if (meta.getAppMessages().get(i).getFieldKey()
								.equalsIgnoreCase("linkedAccounts_0_providerUserId")) {
							// Example: two linked-account messages "X" and "Y" collect to
							// "X\nY\n".
							shortDesc += meta.getAppMessages().get(i)
									.getShortDesc() + "\n";

						}

					} else if (meta.getAppMessages().get(i).getShortDesc() != null) {
						// A message naming no field shows under the new password field, as linked account ones do.
						shortDesc += meta.getAppMessages().get(i).getShortDesc() + "\n";
					}

				}
				// The collected text is written once, after the loop. It therefore overwrites any
				// "password"-keyed message already placed in the new password error view.
				if (shortDesc.length() > 0) {
					errMsgNewPasswordTextView.setText(shortDesc);
					errMsgNewPasswordTextView.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception ex) {
			// Any exception, parse errors included, is logged and swallowed. The tag is "class "
			// plus the class name, because it concatenates a Class object.
			Log.e("" + ChangePasswordFragment.class, "Exception:"
					+ ex.toString());
		}
	}

	/**
	 * Only the new and confirm labels are localized here. When the helper returns null, a label
	 * keeps its text from the layout.
	 */
	private void displayLocaleLabels() {

		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				getResources().getString(R.string.Label_New_Password)) != null)
			newPasswordTextView
					.setText(LocalizationHelper.getInstance()
							.getLabelDisplayValue(
									getResources().getString(
											R.string.Label_New_Password)));

		if (LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getResources().getString(
								R.string.Label_Confirm_New_Password)) != null)
			confirmNewPasswordTextView
					.setText(LocalizationHelper.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.Label_Confirm_New_Password)));

	}

	/**
	 * Labels get the label font size and color, and the edit texts get the value font size and
	 * color. All six values come from mzProfileBrandProperties.
	 */
	private void applyBrandingToChangePwd() {
		BrandingHelper.setFontSizeToTextView(currentPasswordTextView,
				mzProfileBrandProperties.getProfileLblFontSize());
		BrandingHelper.setFontSizeToTextView(currentPasswordEditText,
				mzProfileBrandProperties.getProfileValueFontSize());
		BrandingHelper.setFontSizeToTextView(newPasswordTextView,
				mzProfileBrandProperties.getProfileLblFontSize());
		BrandingHelper.setFontSizeToTextView(newPasswordEditText,
				mzProfileBrandProperties.getProfileValueFontSize());
		BrandingHelper.setFontSizeToTextView(confirmNewPasswordTextView,
				mzProfileBrandProperties.getProfileLblFontSize());
		BrandingHelper.setFontSizeToTextView(confirmNewPasswordEditText,
				mzProfileBrandProperties.getProfileValueFontSize());

		BrandingHelper.setTextColorToTextViewText(currentPasswordTextView,
				mzProfileBrandProperties.getProfileLblColor());
		BrandingHelper.setTextColorToTextViewText(newPasswordTextView,
				mzProfileBrandProperties.getProfileLblColor());
		BrandingHelper.setTextColorToTextViewText(confirmNewPasswordTextView,
				mzProfileBrandProperties.getProfileLblColor());
		BrandingHelper.setTextColorToTextViewText(currentPasswordEditText,
				mzProfileBrandProperties.getProfileValueColor());
		BrandingHelper.setTextColorToTextViewText(newPasswordEditText,
				mzProfileBrandProperties.getProfileValueColor());
		BrandingHelper.setTextColorToTextViewText(confirmNewPasswordEditText,
				mzProfileBrandProperties.getProfileValueColor());

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates with the activity's menu inflater rather than the inflater parameter.
		getActivity().getMenuInflater().inflate(R.menu.user_menu, menu);
		// Save is an action view, so taps on it reach btn_save's click listener below rather than
		// onOptionsItemSelected. Both paths call changePassword.
		TextView txt_save = (TextView) menu.findItem(R.id.saveItem)
				.getActionView().findViewById(R.id.btn_save);

		// Uses the localized Save label when one exists, otherwise the Save string resource.
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				getResources().getString(R.string.Label_Save)) != null)
			txt_save.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							getResources().getString(R.string.Label_Save)));
		else
			txt_save.setText(getResources().getString(R.string.Save));
		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(),
				txt_save);

		txt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePassword();

			}
		});
		menu.findItem(R.id.saveItem).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The shared user menu also carries an apply item, which this screen hides.
		menu.findItem(R.id.applyItem).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The value returned by super is ignored. Items other than Save return false so other
		// handlers can process them.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.saveItem) {
			changePassword();
			return true;
		}
		return false;
	}

	/**
	 * Checks only that each field is non-blank after trimming; no field is compared with another.
	 * Example: with all three fields empty, all three error views become visible and the method
	 * returns false.
	 */
	private boolean isValidFields() {
		boolean validate = true;
		if (currentPasswordEditText.getText().toString().trim().length() == 0
				|| newPasswordEditText.getText().toString().trim().length() == 0
				|| confirmNewPasswordEditText.getText().toString().trim()
						.length() == 0)
			validate = false;

		if (currentPasswordEditText.getText().toString().trim().length() == 0)
			errMsgCurrentPasswordTextView.setVisibility(View.VISIBLE);
		else
			errMsgCurrentPasswordTextView.setVisibility(View.GONE);

		if (newPasswordEditText.getText().toString().trim().length() == 0)
			errMsgNewPasswordTextView.setVisibility(View.VISIBLE);
		else
			errMsgNewPasswordTextView.setVisibility(View.GONE);

		if (confirmNewPasswordEditText.getText().toString().trim().length() == 0)
			errMsgConfirmNewPasswordTextView.setVisibility(View.VISIBLE);
		else
			errMsgConfirmNewPasswordTextView.setVisibility(View.GONE);

		return validate;
	}

	/**
	 * Each watcher fires on every edit. A blank or whitespace-only field gets its required-field
	 * message. Any other text clears and hides the error view, which also removes a server error
	 * the failure handler placed there.
	 */
	private void setTextChangeListeners() {
		currentPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (currentPasswordEditText.getText().toString().trim()
						.length() == 0) {
					errMsgCurrentPasswordTextView
							.setText(getResources()
									.getString(
											R.string.Required_Current_Password));
					errMsgCurrentPasswordTextView.setVisibility(View.VISIBLE);
				} else {
					errMsgCurrentPasswordTextView.setText("");
					errMsgCurrentPasswordTextView.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		newPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (newPasswordEditText.getText().toString().trim().length() == 0) {
					errMsgNewPasswordTextView
							.setText(getResources().getString(
									R.string.Required_New_Password));
					errMsgNewPasswordTextView.setVisibility(View.VISIBLE);
				} else {
					errMsgNewPasswordTextView.setText("");
					errMsgNewPasswordTextView.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		confirmNewPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (confirmNewPasswordEditText.getText().toString().trim()
						.length() == 0) {
					errMsgConfirmNewPasswordTextView.setText(getResources()
							.getString(R.string.Required_Confirm_Password));
					errMsgConfirmNewPasswordTextView.setVisibility(View.VISIBLE);
				} else {
					errMsgConfirmNewPasswordTextView.setText("");
					errMsgConfirmNewPasswordTextView.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void addBackKeyListener(View view) {
		// The view must be focusable and focused to receive key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Reacting only to ACTION_UP finishes the activity once per Back press, not on
				// both the down and up events. Returning true consumes the event.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					getActivity().finish();
					return true;
				}
				return false;
			}
		});
	}

	public void showDialog(String message, String title, String Labelmsg,
			String btnLabel) {
		// The dialog is built on getActivity(), so the fragment must still be attached when the
		// response arrives.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setTitle(title);
		// Labelmsg takes precedence over message whenever it is not null.
		if (Labelmsg != null)
			dialog.setMessage(Labelmsg);
		else
			dialog.setMessage(message);
		dialog.setButton(btnLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button closes the whole host activity, not just the dialog.
				getActivity().finish();
			}
		});
		dialog.show();
	}

}
