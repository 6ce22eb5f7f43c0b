/*
 * Shows the locales the server offers in a single-choice list and remembers the one the user taps.
 * Apply sends that locale's id in a JSON object to the save task. Locales arrive asynchronously:
 * until displayLocales runs, localesList is null and the list has no adapter, so there is nothing
 * to tap. The static instance is refreshed on create and on resume, so getInstance returns the
 * screen created or resumed last.
 */
package com.selvimex.pdi.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.channelconnect.asynctaskpost.GetLocaleListAsyncTaskPost;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.localization.Locale;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.web.SaveLocaleAsyncTaskPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The language screen: lists the locales the signed-in user may choose and saves the one picked
 * (Apply) as the user's locale on the server, then says so.
 */
public class LanguageSelectionFragment extends Fragment {

	/**
	 * Shared across screens; it keeps pointing at the last fragment that set it, even after that
	 * fragment is gone.
	 */
	private static LanguageSelectionFragment instance;

	/**
	 * Filled by displayLocales, in the same order as the list rows.
	 */
	protected Locale[] localesList;
	/**
	 * Null until a row is tapped; Apply does nothing while it is null.
	 */
	protected Locale mUserLocale;
	protected User mUser;
	protected Button menuButtonSave;
	protected ListView languageList;

	/** The language screen shown last; the save task reports to it. */
	public static LanguageSelectionFragment getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here so that getInstance returns this screen right after it is created.
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.language_selection, container, false);
		languageList = (ListView) view.findViewById(R.id.lv_languages);
		menuButtonSave = (Button) view.findViewById(R.id.btn_language_apply);
		setMenuTile();

		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position works as an index into localesList because displayLocales builds the
				// row names in the same order.
				mUserLocale = localesList[position];
			}
		});
		// Apply sends a request only after a locale has been picked in this screen.
		menuButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved until a locale is picked
				if (mUserLocale != null)
					saveUserLocale(mUser);
			}
		});
		// Called after the listeners are attached; the list fills later, when the task completes.
		getLocales();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume so that this screen becomes the current one when the user returns to
		// it.
		instance = this;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/** Reads the locales the user may choose from the server. */
	protected void getLocales() {
		// The task gets an empty Bundle and runs on the shared thread pool, so it may run
		// alongside other tasks.
		new GetLocaleListAsyncTaskPost(getActivity(), new Bundle(), new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// Only a "SUCCESS" status (any letter case) with items present is shown; any other
				// answer leaves the list empty.
				if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
						&& response.getItems() != null) {
					Gson gson = new Gson();
					// The items are turned back into JSON and parsed again so that Gson builds
					// Locale objects from them.
					displayLocales(gson.fromJson(gson.toJson(response.getItems()), Locale[].class));
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	/**
	 * The array is kept even when the screen is no longer attached; without an activity no adapter
	 * can be built, so the method returns before building one.
	 */
	protected void displayLocales(Locale[] locales) {
		localesList = locales;
		if (localesList == null || getActivity() == null)
			return;
		String[] names = new String[localesList.length];
		for (int i = 0; i < localesList.length; i++)
			names[i] = localesList[i].getName();
		// Rows show each locale's name in the single-choice row layout.
		languageList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
	}

	/** Saves the locale picked as the user's locale. */
	public void saveUserLocale(final User user) {
		JSONObject userObj = new JSONObject();
		try {
			// Only the picked locale's id is sent, under the key "locale".
			userObj.put("locale", mUserLocale.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The main activity is the task's context; "locale_save" names the request.
		new SaveLocaleAsyncTaskPost(MainActivity.getInstance(), userObj, "locale_save")
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	/** Tells the user the locale was saved. */
	public void showSuccessAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
		// An empty or missing localized message falls back to the save_success string.
		String message = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success));
		alertDialog.setMessage(message != null && !message.equals("") ? message : getResources().getString(R.string.save_success));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (android.content.DialogInterface.OnClickListener) null);
		alertDialog.show();
	}

	/** Text of the save button. */
	public void setMenuTile() {
		// Only a null label falls back to the apply string; an empty label is set as it is.
		String label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Apply));
		menuButtonSave.setText(label != null ? label : getResources().getString(R.string.apply));
	}
}
