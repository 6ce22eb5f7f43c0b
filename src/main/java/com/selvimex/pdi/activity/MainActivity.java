package com.selvimex.pdi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.branding.MZSectionBrandProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.domain.formtemplate.InspectionFormTemplate;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.localization.Label;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.MZPDIManagerImpl;
import com.selvimex.pdi.adapter.DownloadListAdapter;
import com.selvimex.pdi.adapter.NavItemsExpandableListAdapter;
import com.selvimex.pdi.adapter.PdiDetailsExpandableListAdapter;
import com.selvimex.pdi.adapter.PdiListAdapter;
import com.selvimex.pdi.agco.AgcoAppSettingsFragment;
import com.selvimex.pdi.agco.AgcoDownloadFragment;
import com.selvimex.pdi.agco.AgcoExpandableListFragment;
import com.selvimex.pdi.agco.AgcoFormDefinitionFragment;
import com.selvimex.pdi.agco.AgcoNewInspectionFormFragment;
import com.selvimex.pdi.agco.AgcoPdiListFragment;
import com.selvimex.pdi.agco.AgcoWorkQueueFragment;
import com.selvimex.pdi.agco.BasePdiListFragment;
import com.selvimex.pdi.form.FormProgressRules;
import com.selvimex.pdi.fragment.AboutFragment;
import com.selvimex.pdi.fragment.AppSettingsFragment;
import com.selvimex.pdi.fragment.DownloadFragment;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FormDefinitionFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.fragment.PdiListFragment;
import com.selvimex.pdi.fragment.ProfileFragment;
import com.selvimex.pdi.fragment.WorkQueueFragment;

import android.widget.ExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The inspection (PDI) side of the app's main activity: the home activity registers itself with
 * setActivity when it is created, and the inspection screens reach it, the form being worked on
 * (with its status, meta and validation response), the forms kept on the device, the user
 * preferences and the inspection screens themselves (the AGCO ones of this app) through the one
 * instance.
 */
public class MainActivity {

	private static MainActivity mainActivityInstance = new MainActivity();
	private static AppCompatActivity activity;

	/** The user allowed downloads over a cellular network. */
	public static boolean isDownloadOKWithCellular = false;
	/** The cellular network notice was already answered in this session. */
	public static boolean is3GAlreadyAccepted = false;
	/** A failed request is being tried again; set while its retry dialog is answered. */
	public static boolean isTryAgainPressed = false;
	/** Set when an inspection screen hands over to another smart block. */
	public static boolean jumpToOtherSB = false;
	/** JSON of the inspection form kept aside while a form is opened from another screen. */
	public static String tempInspectionFormString;
	/** The form section shown: "GROUP_CHILD". */
	public static String current_section;

	/** "true": show the questions of a form one at a time (with next / previous) instead of all at once. */
	public String isSingleQuestion;
	public MZBrandingManager brandManager;
	/** Serial number of the equipment of the inspection opened, to tell it apart from a new one. */
	public String tempSerialNumber;
	public MainActivityFields fields = new MainActivityFields();

	private InspectionForm inspectionForm;
	private String formStatus;
	private String formStatusName;
	private ValidateResponse validationResponse = new ValidateResponse();
	private Meta metaData;
	private String screenName;
	private boolean naFlag;
	private boolean parentNAFlag;

	private NewInspectionFormFragment newInspectionFormFragment;
	private ExpandableListFragment expandableListFragment;
	private WorkQueueFragment workQueueFragment;
	private PdiListFragment pdiListFragment;
	private DownloadFragment downloadFragment;
	private BasePdiListFragment basePdiListFragment;
	private FormDefinitionFragment formDefinitionFragment;
	private ProfileFragment profileFragment;
	private AppSettingsFragment appSettingsFragment;
	private AboutFragment aboutFragment;
	private FloatingMenuHelper floatingMenuHelper;

	private final Gson gson = new Gson();

	public static MainActivity getMainActivityInstance() {
		return mainActivityInstance;
	}

	/** The activity the inspection screens run in. */
	public static AppCompatActivity getInstance() {
		return activity;
	}

	public void setActivity(AppCompatActivity activity) {
		MainActivity.activity = activity;
		mainActivityInstance = this;
		MZPDIManagerImpl.setContext(activity);
	}

	public void setTitle(CharSequence title) {
		if (activity != null)
			activity.setTitle(title);
	}

	// ---- the form being worked on

	public InspectionForm getInspectionForm() {
		return inspectionForm;
	}

	public void setInspectionForm(InspectionForm inspectionForm) {
		this.inspectionForm = inspectionForm;
	}

	public String getFormStatus() {
		return formStatus;
	}

	public void setFormStatus(String formStatus) {
		this.formStatus = formStatus;
	}

	public String getFormStatusName() {
		return formStatusName;
	}

	public void setFormStatusName(String formStatusName) {
		this.formStatusName = formStatusName;
	}

	public ValidateResponse getValidationResponse() {
		return validationResponse;
	}

	public void setValidationResponse(ValidateResponse validationResponse) {
		this.validationResponse = validationResponse;
	}

	public void setMetaData(Meta meta) {
		this.metaData = meta;
	}

	/** The meta stored with the form, or the one in use when none is stored. */
	public Meta getMeta(String formId) {
		String json = fields.datasource != null ? fields.datasource.readJson(FormDataSource.TABLE_META, formId) : null;
		return json != null ? gson.fromJson(json, Meta.class) : metaData;
	}

	/** The section being answered is not applicable. */
	public boolean getNAFlag() {
		return naFlag;
	}

	public void setNAFlag(boolean naFlag) {
		this.naFlag = naFlag;
	}

	/** The group of the section being answered is not applicable. */
	public boolean getParentNAFlag() {
		return parentNAFlag;
	}

	public void setParentNAFlag(boolean parentNAFlag) {
		this.parentNAFlag = parentNAFlag;
	}

	public FormProgressRules getFormProgressRules() {
		return new FormProgressRules(activity);
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	// ---- device state and preferences

	public boolean connectedToInternet() {
		if (activity == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public String getPreference(String key) {
		return activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString(key, "");
	}

	public void savePreference(String key, String value) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** True when the app of the package is installed on the device. */
	public boolean isAppInstalled(String packageName) {
		return activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	/** Tells the user there is no connection; OK runs the listener (with the OK button). */
	public void showInternetDialog(AppCompatActivity context, final View.OnClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(context.getResources().getString(R.string.info));
		String message = LocalizationHelper.getMessageDisplayValue(context.getResources().getString(R.string.Msg_NoInternetConn));
		dialog.setMessage(message != null ? message : context.getResources().getString(R.string.internetconnection_info));
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (listener != null)
					listener.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
			}
		});
		dialog.show();
	}

	public void hideSoftKeyboard(int viewId) {
		View view = activity.findViewById(viewId);
		if (view == null)
			view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Characters 161 to 254 each become a space, as the server takes no others of that range.
	 */
	public String getSupportedJson(String jsonString) {
		char c;
		String str = jsonString;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (c > 160 && c < 255)
				str = str.replace(c, ' ');
		}
		return str;
	}

	// ---- forms kept on the device

	public void setupDB() {
		if (fields.datasource == null)
			fields.datasource = new FormDataSource(activity);
		fields.datasource.open();
	}

	public void saveFormToDB(InspectionForm[] form, boolean synced) {
		if (form == null || form.length == 0 || form[0] == null || form[0].getId() == null)
			return;
		fields.datasource.setForm(form[0].getId().toString(), form, synced);
	}

	public InspectionForm[] getForm(String formId) {
		return fields.datasource != null ? fields.datasource.getForm(formId) : null;
	}

	public ArrayList<InspectionForm[]> getForms() {
		return fields.datasource != null ? fields.datasource.getForms(activity) : null;
	}

	public boolean getSyncedForm(String formId) {
		return fields.datasource != null && fields.datasource.isFormSynced(formId);
	}

	public void deleteFormFromDB(String formId) {
		if (fields.datasource != null)
			fields.datasource.deleteForm(formId);
	}

	public void saveMetaToDB(Meta meta, String formId) {
		fields.datasource.setJson(FormDataSource.TABLE_META, formId, gson.toJson(meta));
	}

	public void saveValidationResponseToDB(InspectionForm[] form, ValidateResponse response) {
		if (form == null || form.length == 0 || form[0] == null || form[0].getId() == null)
			return;
		fields.datasource.setJson(FormDataSource.TABLE_VALIDATION, form[0].getId().toString(), gson.toJson(response));
	}

	public ValidateResponse getValidationResponseFromDB(String formId) {
		String json = fields.datasource != null ? fields.datasource.readJson(FormDataSource.TABLE_VALIDATION, formId) : null;
		return json != null ? gson.fromJson(json, ValidateResponse.class) : null;
	}

	/** Keeps the form types (JSON list) of the form category in use. */
	public void saveFormTypes(String formTypesJson) {
		fields.datasource.setJson(FormDataSource.TABLE_FORM_TYPES, String.valueOf(ApplicationContext.formCategory), formTypesJson);
	}

	public String getFormTypes(String formCategory) {
		return fields.datasource != null ? fields.datasource.readJson(FormDataSource.TABLE_FORM_TYPES, String.valueOf(formCategory)) : null;
	}

	/**
	 * Keeps a new inspection made offline under its temporary id; a completed one is ready to
	 * sync (status 1) when the connection comes back.
	 */
	public void saveOfflineInspectionFormToDB(String inspectionId, InspectionForm[] form, boolean keep, boolean isCompleted) {
		if (keep)
			fields.datasource.setOfflineInspection(inspectionId, form, isCompleted ? 1 : 0);
	}

	public int getOfflineNewInspectionSyncStausById(String inspectionId) {
		return fields.datasource != null ? fields.datasource.getOfflineInspectionStatus(inspectionId) : 0;
	}

	public InspectionForm[] getOfflineNewInspectionFormById(String inspectionId) {
		return fields.datasource != null ? fields.datasource.getOfflineInspection(inspectionId) : null;
	}

	public ArrayList<InspectionFormTemplate> getOfflineInspectionForms() {
		return fields.datasource != null ? fields.datasource.getOfflineInspections() : null;
	}

	public void deleteOfflineInspectionFormToDB(String inspectionId) {
		fields.datasource.deleteOfflineInspection(inspectionId);
	}

	/** An image kept in the app's files (NAME.jpg), null when there is none. */
	public Bitmap getOfflineImages(String fileName) {
		File file = new File(activity.getFilesDir(), fileName + ".jpg");
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	// ---- navigation

	/**
	 * Shows the fragment in the activity's container (the one registered with InspectionSpecs,
	 * else its content frame); back returns to the one before.
	 */
	public void navigateToTabFragment(Fragment fragment) {
		if (fragment == null || activity == null)
			return;
		int container = com.selvimex.common.InspectionSpecs.getInstance().getContainer_ID();
		if (container == 0 || activity.findViewById(container) == null)
			container = activity.findViewById(R.id.content_frame) != null ? R.id.content_frame : R.id.activity_main;
		activity.getSupportFragmentManager().beginTransaction().replace(container, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	/** Shows the fragment in the container (a view of the activity); back returns to the one before. */
	public void moveToFragment(Fragment fragment, int containerId) {
		if (fragment == null || activity == null)
			return;
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	/** Shows the fragment, with the arguments given (when not null). */
	public void navigateToTabFragment(Fragment fragment, Bundle args) {
		if (fragment != null && args != null)
			fragment.setArguments(args);
		navigateToTabFragment(fragment);
	}

	/** Selects the inspection tab at the index (0 inbox, 1 search, 2 downloads). */
	public void navigateToTabFragment(int tabIndex) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null && tabIndex < actionBar.getTabCount())
			actionBar.selectTab(actionBar.getTabAt(tabIndex));
		else
			navigateToTabFragment(getTabFragment(tabIndex));
	}

	private Fragment getTabFragment(int tabIndex) {
		switch (tabIndex) {
		case 0:
			return getWorkQueueFragment();
		case 1:
			return getPdiListFragment();
		default:
			return getDownloadFragment();
		}
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		int container = activity.findViewById(R.id.content_frame) != null ? R.id.content_frame : R.id.activity_main;
		ft.replace(container, getTabFragment(tab.getPosition()));
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/** Opens a new inspection; the arguments may carry the product serial it is for. */
	public NewInspectionFormFragment launchNewInspectionForm(Bundle args) {
		NewInspectionFormFragment fragment = new AgcoNewInspectionFormFragment();
		fragment.setArguments(args);
		newInspectionFormFragment = fragment;
		return fragment;
	}

	/** Hides the inspection actions of the options menu (when leaving the inspection screens). */
	public void disableInspectionMenuOptions() {
		fields.mShowNewAction = false;
		fields.mShowSyncAllAction = false;
		fields.mShowInspectAction = false;
		fields.mShowSave = false;
		if (activity != null)
			activity.invalidateOptionsMenu();
	}

	/** Runs the inspection actions of the options menu; other items are left to the activity. */
	public void compareOptions(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.syncAll) {
			SyncHelper.syncAll(activity, null, "sync_all");
		} else if (id == R.id.registrationSave) {
			navigateToTabFragment(getNewInspectionFormFragment());
		}
	}

	public void doLogout() {
		DoLogOut.getInstance().doLogout();
	}

	// ---- the inspection screens

	/** The new-inspection screen shown now, else a new one (each new inspection starts empty). */
	public NewInspectionFormFragment getNewInspectionFormFragment() {
		if (newInspectionFormFragment == null || !newInspectionFormFragment.isAdded())
			newInspectionFormFragment = new AgcoNewInspectionFormFragment();
		return newInspectionFormFragment;
	}

	/** The form screen shown now, else a new one (a form screen closed keeps the form it loaded). */
	public ExpandableListFragment getExpandableListFragment() {
		if (expandableListFragment == null || !expandableListFragment.isAdded())
			expandableListFragment = new AgcoExpandableListFragment();
		return expandableListFragment;
	}

	public WorkQueueFragment getWorkQueueFragment() {
		workQueueFragment = new AgcoWorkQueueFragment();
		return workQueueFragment;
	}

	public PdiListFragment getPdiListFragment() {
		pdiListFragment = new AgcoPdiListFragment();
		return pdiListFragment;
	}

	public DownloadFragment getDownloadFragment() {
		downloadFragment = new AgcoDownloadFragment();
		return downloadFragment;
	}

	public BasePdiListFragment getBasePdiListFragment() {
		basePdiListFragment = new BasePdiListFragment();
		return basePdiListFragment;
	}

	/** A new form screen for the section opened (it starts at the section's first question). */
	public FormDefinitionFragment getFormDefinitionFragment() {
		formDefinitionFragment = new AgcoFormDefinitionFragment();
		return formDefinitionFragment;
	}

	public ProfileFragment getProfileFragment() {
		if (profileFragment == null)
			profileFragment = new ProfileFragment();
		return profileFragment;
	}

	public AppSettingsFragment getAppSettingsFragment() {
		if (appSettingsFragment == null)
			appSettingsFragment = new AgcoAppSettingsFragment();
		return appSettingsFragment;
	}

	public AboutFragment getAboutFragment() {
		if (aboutFragment == null)
			aboutFragment = new AboutFragment();
		return aboutFragment;
	}

	public Fragment getHomeFragment() {
		return HomeFragment.homeFragment != null ? HomeFragment.homeFragment : new HomeFragment();
	}

	public FloatingMenuHelper getFloatingMenuHelper() {
		if (floatingMenuHelper == null && activity != null)
			floatingMenuHelper = new FloatingMenuHelper(activity, activity.findViewById(android.R.id.content));
		return floatingMenuHelper;
	}

	public PdiListAdapter getPdiListAdapter(AppCompatActivity activity, ArrayList<HomeList> list, Label[] labels,
			PdiListFragment fragment, MZHomeListBrandProperties brandProperties) {
		return new PdiListAdapter(activity, list, labels, fragment, brandProperties);
	}

	public DownloadListAdapter getDownloadsListAdapter(AppCompatActivity activity, ArrayList<InspectionForm[]> list,
			DownloadFragment fragment, MZHomeListBrandProperties brandProperties) {
		return new DownloadListAdapter(activity, list, fragment, brandProperties);
	}

	public PdiDetailsExpandableListAdapter getPdiDetailsExpandableListAdapter(AppCompatActivity activity,
			List<SectionGroup> sectionGroups, ExpandableListView expList, ExpandableListFragment fragment,
			String inspFormStatus, String loginUser, MZSectionBrandProperties brandProperties) {
		return new PdiDetailsExpandableListAdapter(activity, sectionGroups, expList, fragment, inspFormStatus, loginUser, brandProperties);
	}

	public NavItemsExpandableListAdapter getNavItemsExpandableListAdapter(AppCompatActivity activity, NavigationObject navObj) {
		return new NavItemsExpandableListAdapter(activity, navObj);
	}
}
