/*
 * Runs the home screen. It shows either a grid of smart-block tiles or, for a technician when
 * SHOW_TECH_DASHBOARD is on, a job dashboard. The grid data comes from navigation JSON: a copy
 * saved per tenant, a fresh Elasticsearch fetch, or the bundled homegriditems.json asset.
 * loadHomeGridItemsfromAsstes turns that JSON into gridItemsMap, and navigateTosmartBlock reads
 * the map to open the tapped module. The dashboard path fetches jobs from the server into
 * TechDashboardDataSource, then reads them back through cursors filtered by the startTime/endTime
 * range and the isShowing flags. onCreateView must set tenantId and the views before
 * updateHomeGrid and loadTechnicianDashboard, and onResume relies on the views and data source
 * they create.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.SmartBloxManager;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.ProductDetailsDataSource;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadIntentService;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.RightNavigationMenuHelper;
import com.selvimex.channelconnect.activity.SmartBlockHandler;
import com.selvimex.channelconnect.activity.TechActionsDialogActivity;
import com.selvimex.channelconnect.adapters.HomeGridAdapter;
import com.selvimex.channelconnect.adapters.JobStatusListAdapter;
import com.selvimex.channelconnect.adapters.TechnicianJobListAdapter;
import com.selvimex.channelconnect.calendar.CalendarActivity;
import com.selvimex.channelconnect.calendar.GetTechnicianJobsAsyncTaskPost;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.channelconnect.common.OnTechJobMenuClickLisetner;
import com.selvimex.channelconnect.common.TechDashboardDataSource;
import com.selvimex.channelconnect.products.ProductInformationActivity;
import com.selvimex.common.GetEntityDetailsAsyncPost;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.ProgressAsyncTaskListener;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBManager;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.DatabaseCreateListener;
import com.selvimex.couchbase.DatabaseErrorModel;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.HorizontalListView;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.iot.common.IOTSpecs;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.myproducts.common.MyProductsSpecs;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.pushnotification.GCMRegistrationListener;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerRegistration;
import com.selvimex.pushnotification.ServerRegistrationListener;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.syncengine.DataObject;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.weather.WeatherListener;
import com.selvimex.weather.WeatherReport;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.MZVerticalGridview;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import zh.wang.android.yweathergetter4a.YahooWeather;

/**
 * Listens for push-registration, server-registration and notification-count callbacks, and for
 * taps on job list rows. The constant interfaces are implemented so their constants can be used
 * without qualification.
 */
public class HomeFragment extends Fragment implements
		GCMRegistrationListener, ServerRegistrationListener, PushNotificationConstants,
		Constants, Access_Control_Key_Constants, NotificationsCountTaskListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onCreateView to the newest instance. Until then, getInstance returns null.
	 */
	public static HomeFragment homeFragment;
	/**
	 * After a module's Specs object sets up its fragment, this handler commits the pending
	 * transaction. Every navigation case that stays inside the activity uses it.
	 */
	public final NavigationHandler navigationHandler = NavigationHandler
			.getInstance();
	/**
	 * Indexes into each gridItemsMap value list, which holds itemSrc at 0 and itemName at 1.
	 * navigateTosmartBlock reads the same positions with literal 0 and 1.
	 */
	public final int SMART_BLOCK_ITEM_SRC = 0, SMART_BLOCK_NAME = 1;
	private final String NAME = "name";
	private final String TYPE = "type";
	private final String LABEL = "label";
	private final String HIDDEN = "hidden";
	private final String ACTIVE = "active";
	private final String SORTABLE = "sortable";
	private final String DISPLAYTYPE = "displayType";
	private final String SEARCHABLE = "searchable";
	private final String ALIGNMENT = "alignment";
	private final String LABELCODE = "labelCode";
	/**
	 * The tile grid. Its adapter positions must line up with gridItemsMap keys, because the click
	 * handler looks up tiles by position.
	 */
	public MZVerticalGridview homegridview;
	public TextView rightArrow, leftArrow;
	private TextView text_today_jobs,text_date,text_pipe,text_weather;
	private ImageView iconWeather,iconRefreshDashboard;
	private ProgressBar weatherProgressBar;
	/**
	 * Rebuilt from scratch by every setHomeGridAdapter call, together with gridItemsMap.
	 */
	public HomeGridAdapter gridAdapter;
	public TextView circle_Indicator1, circle_Indicator2, circle_Indicator3;
	List<SearchRequestAttribute> techJobCriteriaAttr;
	ResultAttribute[] techJobResultAttr;
	/**
	 * Maps a grid position to [itemSrc, itemName, itemPos, isOffline, "isSB_Enabled"]. Keys run
	 * 0..n-1 in the order tiles passed the ACL check, so they match adapter positions, not the
	 * JSON itemPos.
	 */
	public LinkedHashMap<Integer, List> gridItemsMap;
	public LinearLayout ll_main;
	private JSONArray actionsArray;
	public Typeface typeFace;
	public TextView home_fragment_header;
	/**
	 * Entries of the first ServiceOrderStatus catalog. Each entry becomes one status cell after
	 * "All" in the job status strip. The list stays empty until that catalog is in the local DB.
	 */
	private ArrayList<CatalogEntryCaches> reqTypeCatalogEntryCacheses;
	/**
	 * Selects the job range. Both false means today; isShowingWeekJobs means the current week;
	 * isShowingAllJobs ignores dates. showUpdatedJobs sets them, and the list, strip counts and
	 * strip clicks all read them.
	 */
	private boolean isShowingAllJobs=false,isShowingWeekJobs=false;
	/**
	 * Range bounds in "MM-dd-yyyy HH:mm:ss" form. The start always ends in " 00:00:00" and the end
	 * in " 23:59:59", so the whole start and end days are covered when passed to the data source
	 * queries.
	 */
	private String startTime,endTime;
	private Dialog cardActionDialog;
	/**
	 * Local job store. Opened in loadTechnicianDashboard (which first closes any earlier one) and
	 * closed in onDestroy. It is null for users who don't get the dashboard.
	 */
	private TechDashboardDataSource dashboardDataSource;
	/**
	 * Reused buffer for the last server job list. handleServiceOrderList clears and refills it
	 * before saving it to the data source.
	 */
	private ArrayList<HomeList> techJobsList;
	private HorizontalListView techJobStatusList;
	private ProgressBar statusListProgress;
	private ListView techJobsHomeListView;
	private TechnicianJobListAdapter jobListAdapter;
	private ServiceEntity serviceEntity;
	private View techFragment;
	private LinearLayout llUpdatingJobs;
	/**
	 * The fragment's arguments captured in onCreateView. onResume reads them for the parts-order
	 * handoff from the no-login cart.
	 */
	private Bundle bundle;
	/**
	 * Set by handlePushNotification so the next successful notification count skips updating the
	 * badge text. It is reset to false once that count arrives.
	 */
	public boolean IS_FROM_PUSH_NOTIFICATION = false;

	/**
	 * Gives other screens the last created home fragment. It may belong to a view that has already
	 * been destroyed.
	 */
	public static HomeFragment getInstance() {
		return homeFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Switches the support action bar back to standard navigation mode and makes it visible
		// whenever the fragment attaches to the activity.
		super.onActivityCreated(savedInstanceState);
		ChannelConnectActivity.getInstance().getSupportActionBar()
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ChannelConnectActivity.getInstance().getSupportActionBar().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.homefragment, container,
				false);
		// Kept for onResume, which inspects the cart keys. clearCartBundle removes them later.
		bundle = this.getArguments();
		// Published before any helper runs, so code reached from the calls below can already use
		// getInstance.
		homeFragment = this;
		homegridview = null;
		// Must be found before checkUpgradedFlag and updateHomeGrid, which set its column count
		// and adapter.
		homegridview = (MZVerticalGridview) rootView
				.findViewById(R.id.homegridview);
		techFragment= rootView.findViewById(R.id.techFragmet);

		// Key for the saved navigation JSON, built as "tenantId" plus the numeric tenant id; for
		// example, tenant 42 gives "tenantId42". It must be set before updateHomeGrid, which reads
		// the saved copy under this key.
		tenantId = "tenantId"
				+ CommonUtilities.getInstance().getTenantId(
				ChannelConnectActivity.getInstance());
		// The push block below uses this USER_PREF login flag. The rest of the screen checks
		// CommonUtilities.isLogeedin.
		SharedPreferences pref = getActivity().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		isLoggedIn = pref.getBoolean("LOGGEDIN", false);

		// Applies the upgraded layout first (drawer locks, two columns, bottom bar). Later grid
		// and dashboard setup then works on that layout.
		checkUpgradedFlag(rootView);

		// May return before the grid is filled, because the Elasticsearch path fills it later in a
		// callback.
		updateHomeGrid();

		//home page data
		loadTechnicianDashboard();

		// Must run before applyBranding at the end of this method, which colours the header view
		// it finds.
		initializeViews(rootView);
		// Couchbase is set up only for tenants with the USE_COUCHDB feature.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"USE_COUCHDB")) {
			setupCouchDB();
		}
		ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);

		// The white background replaces the layout's default when the background-image feature is
		// off or a client-specific flag is on.
		if (!AccessControlManager.getInstance().isFeatureIncluded(
				ChannelConnectActivity.getInstance(),
				"FEATURE_BACKGROUND_IMAGE")
				|| AccessControlManager
				.getInstance()
				.isFeatureIncluded(
						ChannelConnectActivity.getInstance(),
						"FEATURE_TRIMBLE_CLIENT")) {
			ll_main.setBackgroundColor(ChannelConnectActivity.getInstance()
					.getResources().getColor(R.color.white));
		}

		// Push registration is tried only when the feature is on and the user may retrieve
		// notifications.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_PUSH_NOTIFICATION")
				&& AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
				"NOTIFICATIONS_RETRIEVE",
				null, null))
		{
			// Refreshes the cached registration id from storage so later code in the handler sees
			// the current value.
			PushNotificationHandler.getInstance().GCMRegisteredID = PushNotificationHandler
					.getInstance().getGCMRegisteredID(
							ChannelConnectActivity.getInstance());

			System.out.println("#Alex GCMRegisteredID:"
					+ PushNotificationHandler.getInstance().GCMRegisteredID);
			System.out.println("#Alex isLogeedin:" + isLoggedIn);

			// The UAirship channel id. It can be null until the push library has taken off.
			String registrationId = UAirship.shared().getPushManager().getChannelId();
			// Set to true by onServerRegistrationCompleted after a successful registration. This
			// stops the same channel from being sent again on every view creation.
			boolean isChannelIdRegistered =pref.getBoolean("IS_CHANNEL_ID_REGISTERED", false);

			// Registration needs a logged-in user. With a channel id it is sent once; with none,
			// the library is started and the id read again later.
			if (isLoggedIn)
			{
				if (registrationId != null)
				{
					if(!isChannelIdRegistered)
					{
						doServerRegistration(registrationId);
					}
				} else
				{
					// Starts the push library, then waits 4000 ms for a channel id. The delayed
					// registration is attempted even if the id is still null after the wait.
					PushNotificationHandler.getInstance().doTakeOff(
							ChannelConnectActivity.getInstance().getApplication());

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							String registrationId = UAirship.shared().getPushManager()
									.getChannelId();
							doServerRegistration(registrationId);
						}
					}, 4000);

				}
			}
		}

		// The icon font, passed to the job list and status strip adapters so their glyph text
		// renders.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		// The shared login button gets the save-button background and the brand colour. A tap sets
		// the flag for the client-specific login flow and opens the login fragment.
		ChannelConnectActivity.button_login
				.setBackground(ChannelConnectActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.background_button_save));
		CXBranding.getInstance().setButtonColor(
				ChannelConnectActivity.getInstance(),
				ChannelConnectActivity.button_login);
		ChannelConnectActivity.button_login
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ChannelConnectActivity.isTrimbleLoginbtnPressed = true;
						ChannelConnectActivity.getInstance().moveToFragment(
								ChannelConnectActivity.getInstance()
										.getLoginFragment());

					}
				});

		// Smart-block navigation needs the inbox client metadata. If it is already stored,
		// navigation happens at once; otherwise it is synced first behind a blocking spinner.
		homegridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, final long id) {

				// The metadata is looked up by tenant id. A null or empty result sends the tap
				// through the sync branch.
				ArrayList<DataObject> clientMetaData = (ArrayList<DataObject>) SyncHandler.getInstance().getClientMetaInboxData(getActivity(), String.valueOf(CommonUtilities.getInstance().getTenantId(getActivity())));
				if(clientMetaData!=null && clientMetaData.size()>0)
				{
					navigateTosmartBlock(view,position,id);
				}
				else
				{
					// Not cancelable, so the user can't tap another tile while the sync runs. The
					// dialog is dismissed only from the result callback.
					final ProgressDialog progressDialog = new ProgressDialog(getActivity());
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(false);
					progressDialog.setMessage(getActivity().getResources().getString(R.string.COMMON_TXT_LOADING_PLS_WAIT));
					progressDialog.show();
					progressDialog.setCancelable(false);

					// The 2 and "Web" arguments go to the sync unchanged. The ResultReceiver's
					// Handler delivers the result on the main thread, so the dialog and navigation
					// code can touch views.
					SyncHandler.getInstance().syncClientMeta(getActivity(), 2, "Web", new ResultReceiver(new Handler()) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							super.onReceiveResult(resultCode, resultData);
							progressDialog.dismiss();
							// Navigates whatever resultCode the sync returns, so a failed sync
							// still opens the tile.
							navigateTosmartBlock(view,position,id);
						}
					});
				}


			}
		});

		// Starts loading localized labels, catalogs and messages, and fills the shared
		// common-message texts.
		getChannelConnectCacheData();
		// Tapping the section title opens the quick view, the same as the right arrow below.
		rootView.findViewById(R.id.tv_cc_home_section_name)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ChannelConnectActivity.getInstance().moveToFragment(
								new QuickViewFragment());
					}
				});
		leftArrow = (TextView) rootView
				.findViewById(R.id.qv_image_arrow_prev);
		rightArrow = (TextView) rootView.findViewById(R.id.qv_image_arrow_next);
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ChannelConnectActivity.getInstance().moveToFragment(
						new QuickViewFragment());
			}
		});
		// The same icon font is applied to the arrow and dot indicator text views so their glyphs
		// render.
		final Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");

		leftArrow.setTypeface(font);
		rightArrow.setTypeface(font);
		circle_Indicator1 = (TextView) rootView
				.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator1.setTypeface(font);
		circle_Indicator2 = (TextView) rootView
				.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator2.setTypeface(font);
		circle_Indicator3 = (TextView) rootView
				.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator3.setTypeface(font);
		// Logged-out users with KC/locator access see the login button, and the quick view arrows
		// and first two dots are hidden. Everyone else has the login button hidden.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")
				&& !CommonUtilities.getInstance()
				.isLogeedin(ChannelConnectActivity.getInstance())) {
			ChannelConnectActivity.button_login.setVisibility(View.VISIBLE);
			circle_Indicator1.setVisibility(View.GONE);
			circle_Indicator2.setVisibility(View.GONE);
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			ChannelConnectActivity.button_login.setVisibility(View.GONE);
		}

		// Without this, onCreateOptionsMenu would not be called and the home action icons would
		// not appear.
		setHasOptionsMenu(true);

		// Re-applies the activity theme for tenants that use the organization screen.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_SHOW_ORGANIZATION_SCREEN"))
		{
			ChannelConnectActivity.getInstance().setAppTheme();
		}

		// The branded nav bar title, when configured, replaces the activity title and becomes the
		// selected menu name.
		if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle()!=null)
		{
			ChannelConnectActivity.getInstance().setTitle(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle());
			NavigationMenuHelper.mSelectedItemName = CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle();
		}

		applyBranding();
		return rootView;
	}

	/**
	 * Opens the module behind a grid tile. The tile's position gives its name from gridItemsMap,
	 * and the view's tag, upper-cased, picks the case. Most cases call a module Specs init with
	 * the content frame and left drawer, commit the pending transaction through navigationHandler,
	 * then mark the drawer item selected. Other cases start a separate activity.
	 */
	private void navigateTosmartBlock(View view,int position,long id)
	{

		// Inspection menu options are turned off before any module opens; the inspection and forms
		// modules set up their own.
		MainActivity mainActivity = MainActivity.getMainActivityInstance();
		mainActivity.disableInspectionMenuOptions();
		// Relies on the adapter position being a gridItemsMap key, which holds because keys are
		// assigned 0..n-1 in adapter order.
		String sbName = gridItemsMap.get(position).get(1).toString();
		// "Service" and "PartsOrder" tiles keep the previously selected menu name; any other
		// tile's name becomes the selected name.
		if (!sbName.equalsIgnoreCase("Service") && !sbName.equalsIgnoreCase("PartsOrder"))
			NavigationMenuHelper.mSelectedItemName = gridItemsMap.get(position).get(1).toString();
		// Upper-casing the tag makes matching case-insensitive; for example, a tag of "sb_locator"
		// reaches the SB_LOCATOR case. A tag with no matching case does nothing.
		switch (view.getTag().toString().toUpperCase()) {
		// The login button is hidden because the locator can be reached without logging in, and
		// the button would otherwise stay on screen.
		case "SB_LOCATOR":

			ChannelConnectActivity.button_login.setVisibility(View.GONE);
			LocatorSpecs.getInstance().initLocatorSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem("SB_LOCATOR",
					NavigationMenuHelper.mSelectedItemName);
			break;

		case "SB_SUPPORT":

			// The final 0 selects the support mode used here. SB_PARTS_SUPPORT passes 1 to the
			// same init.
			SupportSpecs.getInstance().initSupportSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT",
					NavigationMenuHelper.mSelectedItemName);
			break;

		case "SB_ENHANCED_SCHEMATICS":
			SchematicsSpecs.getInstance().initSchematicsSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_ENHANCED_SCHEMATICS",		NavigationMenuHelper.mSelectedItemName);
			break;
		case "SB_MARKETING":

			break;

		case "SB_WARRANTY":

			WarrantyClaimsSpecs.getInstance().initSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem("SB_WARRANTY",
					NavigationMenuHelper.mSelectedItemName);
			break;

		case "SB_SALES":

			break;

		case "SB_MY_PRODUCTS":

			MyProductsSpecs.getInstance().initMyProductsSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_MY_PRODUCTS", NavigationMenuHelper.mSelectedItemName);
			break;

		case "SB_SERVICE_PLAN":

			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_PLAN", NavigationMenuHelper.mSelectedItemName);
			break;

		// Inspection reads the INBOX-INSP client metadata and converts it to tab entity names
		// through getClientMetaBundle. The right drawer button is hidden after the module opens.
		case "SB_INSPECTION":

			Bundle entityNameBundle = new Bundle();
			ClientMeta clientMetaData = SyncHandler.getInstance().getSBClientMetaData(ChannelConnectActivity.getInstance(), "INBOX-INSP");
			entityNameBundle = getClientMetaBundle(clientMetaData);
			InspectionSpecs.getInstance().initInspectionSpecs(null,ChannelConnectActivity.getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,entityNameBundle,"SB_INSPECTION");
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_INSPECTION", NavigationMenuHelper.mSelectedItemName);
			ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.GONE);
			break;

		// Product information opens as its own activity, so no fragment transaction or drawer
		// selection is needed.
		case "SB_PRODUCTS":

			Intent intent = new Intent(ChannelConnectActivity.getInstance(),
					ProductInformationActivity.class);
			ChannelConnectActivity.getInstance().startActivity(intent);
			break;

		// Knowledge center gets the tile's itemSrc and the selected menu name in its bundle.
		case "SB_KNOWLEDGE_CENTER":
			ChannelConnectActivity.button_login.setVisibility(View.GONE);

			Bundle bundle = new Bundle();
			bundle.putString("item_src", gridItemsMap.get(position).get(0)
					.toString());
			bundle.putString("item_name", NavigationMenuHelper.mSelectedItemName);
			KnowledgeCenterSpecs.getInstance().initKnowledgeCenterSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList, bundle);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_KNOWLEDGE_CENTER", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_SERVICE_ORDER":

			// Service order and service quote share ServiceSpecs. The tile name passed as the last
			// argument is what tells them apart.
			ServiceSpecs.getInstance().initServiceSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					gridItemsMap.get(position).get(1).toString());
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_ORDER", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_SERVICE":

			break;

		case "SB_SERVICE_QUOTE":

			ServiceSpecs.getInstance().initServiceSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					gridItemsMap.get(position).get(1).toString());
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_QUOTE", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_PARTS_CATALOG":

			// Parts catalog and parts order share PartsSpecs and likewise pass the tile name to
			// choose the view.
			PartsSpecs.getInstance().initPartsSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					gridItemsMap.get(position).get(1).toString());
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_CATALOG", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_PARTS_ORDER":

			PartsSpecs.getInstance().initPartsSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					gridItemsMap.get(position).get(1).toString());
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_ORDER", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_PARTS_SUPPORT":

			SupportSpecs.getInstance().initSupportSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_SUPPORT", NavigationMenuHelper.mSelectedItemName);

			break;

		case "SB_IOT":

			IOTSpecs.getInstance().initIOTSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());
			NavigationMenuHelper.getInstance().setSelectedItem("SB_IOT",
					NavigationMenuHelper.mSelectedItemName);
			break;

		case "SB_LIVE_SUPPORT":

			// Live support runs in its own activity, started from this fragment.
			Intent liveIntent = new Intent(getActivity(),
					LiveSupportActivity.class);

			startActivity(liveIntent);
			break;
		case "SB_REGISTRATION":

			// Clears the quick-view origin flag so registration treats this entry as coming from
			// the home grid.
			ChannelConnectActivity.isFrmQV = false;

			RegistrationSpecs.getInstance().initRegistrationSpecs(
					ChannelConnectActivity.getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);
			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity
									.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_REGISTRATION", NavigationMenuHelper.mSelectedItemName);
			break;

		// Forms reuse the inspection module with the INBOX-PDI metadata and the "SB_FORMS" mode,
		// and also hide the right drawer button.
		case "SB_FORMS":
			bundle = new Bundle();
			ClientMeta clientMetaValue = SyncHandler.getInstance().getSBClientMetaData(ChannelConnectActivity.getInstance(), "INBOX-PDI");
			bundle = getClientMetaBundle(clientMetaValue);
			InspectionSpecs.getInstance().initInspectionSpecs(null,ChannelConnectActivity.getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,bundle,"SB_FORMS");

			navigationHandler
					.commitAndExecutePendingTrans(
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							ChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_FORMS", NavigationMenuHelper.mSelectedItemName);
			ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.GONE);
			break;
		case "SB_PRODUCT_INFORMATION":

			Intent productInfoIntent = new Intent(ChannelConnectActivity.getInstance(),
					ProductInformationSearchActivity.class);
			productInfoIntent.putExtra("CURRENT_SB_NAME", "");
			productInfoIntent.putExtra("CURRENT_SB_SRC", "");
			productInfoIntent.putExtra("IS_FROM_PROD_INFO", false);
			// Started through the activity with request code 3456, so the result goes to the
			// activity's onActivityResult, not to this fragment. The empty extras and false flag
			// mark a start outside any smart block.
			ChannelConnectActivity.getInstance().startActivityForResult(productInfoIntent, 3456);
			break;
		// Returns is shown in a web view. The view gets the tenant base URL and a dashboard path
		// as separate extras plus a fixed title.
		case "SB_RETURNS":
			String baseUrl;

			intent = new Intent(ChannelConnectActivity.getInstance(),
					WebViewActivity.class);
			baseUrl = CommonUtilities.getInstance().getBaseURL(
					ChannelConnectActivity.getInstance());
			String entityUrl = "/cc/dashboardViewer.html?dbd=Returns#sblox=returns";
			bundle = new Bundle();
			bundle.putString("ACCESS_URL", entityUrl);
			bundle.putString("BASE_URL", baseUrl);
			bundle.putString("WEBVIEW_TITLE","Returns");
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case "SB_COMPAIGN":

			intent = new Intent(ChannelConnectActivity.getInstance(),
					WebViewActivity.class);
			baseUrl = CommonUtilities.getInstance().getBaseURL(
					ChannelConnectActivity.getInstance());
			entityUrl = "";
			bundle = new Bundle();
			bundle.putString("ACCESS_URL", entityUrl);
			bundle.putString("BASE_URL", baseUrl);
			bundle.putString("WEBVIEW_TITLE","Compaign");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		// The calendar opens as its own activity, the same screen as the bottom bar calendar icon.
		case "CALENDAR":

			Intent calendarIntent = new Intent(ChannelConnectActivity.getInstance(), CalendarActivity.class);
			ChannelConnectActivity.getInstance().startActivity(calendarIntent);

			break;

		default:
			break;
		}
	}

	/**
	 * Turns client metadata into inbox bundle keys. A null metadata object gives an empty bundle.
	 * With entity key "E" and one child "C" labelled "L", the bundle holds entityName=E,
	 * ENTITY_NAME_TAB1=C, LABEL_NAME_TAB1=L and SELECTED_INBOX=MY_QUEUE. TAB2 keys appear only
	 * when a second child with an entity key exists.
	 */
	private Bundle getClientMetaBundle(ClientMeta clientMetaData) {
		Bundle entityNameBundle =new Bundle();
		if(clientMetaData!=null)
		{
			if(clientMetaData.getEntityKey()!=null)
			entityNameBundle.putString("entityName" , clientMetaData.getEntityKey());
			// SELECTED_INBOX is added only when there is at least one child; metadata without
			// children yields just entityName.
			if(clientMetaData.getChildrens()!=null && clientMetaData.getChildrens().size()>0) {
				if (clientMetaData.getChildrens().get(0) != null  && clientMetaData.getChildrens().get(0).getEntityKey()!=null) {
					entityNameBundle.putString("ENTITY_NAME_TAB1", clientMetaData.getChildrens().get(0).getEntityKey());
					if(clientMetaData.getChildrens().get(0).getLabelName()!=null)
						entityNameBundle.putString("LABEL_NAME_TAB1", clientMetaData.getChildrens().get(0).getLabelName());
				}
				if (clientMetaData.getChildrens().size() > 1 && clientMetaData.getChildrens().get(1) != null && clientMetaData.getChildrens().get(1).getEntityKey()!=null) {
					entityNameBundle.putString("ENTITY_NAME_TAB2", clientMetaData.getChildrens().get(1).getEntityKey());
					if(clientMetaData.getChildrens().get(1).getLabelName()!=null)
						entityNameBundle.putString("LABEL_NAME_TAB2", clientMetaData.getChildrens().get(1).getLabelName());
				}
				entityNameBundle.putString("SELECTED_INBOX", "MY_QUEUE");
			}
		}

		return entityNameBundle;
	}

	/**
	 * Clears the cart items of the current tenant from the local database.
	 */

	public void clearCartItemsFromDB() {
		// The data source is opened here and closed after the delete, so each call works on a
		// fresh connection.
		try {

			ProductDetailsDataSource ds = ProductDetailsDataSource.getInstance();
			ds.createDbHelper(ChannelConnectActivity.getInstance());
			ds.open();
			// Cart rows are keyed by tenant code, so only the current tenant's pick list is
			// removed.
			String tenantCode = CommonUtilities.getInstance().getTenantCode(ChannelConnectActivity.getInstance());

			// Deletes only when a pick list exists for this tenant, so an empty cart means no
			// delete call.
			if (ds.getPickList(tenantCode) != null) {

				// clear products from database
				ds.deleteRecord(tenantCode);
			}
			ds.close();
		} catch (Exception e) {
			e.printStackTrace();
			dashboardDataSource.close();
		}
	}

	/**
	 * Removes the three cart keys after the parts-order handoff in onResume has used them. The
	 * bundle field refers to the same arguments object, so on later resumes
	 * IS_FROM_WITHOUT_LOGIN_CART is gone and the handoff is not repeated.
	 */
	public void clearCartBundle() {

		Bundle bundle = getArguments();
		if(bundle!=null)
		{

			try {
				if(bundle.containsKey("FROM_CART"))
				{
					bundle.remove("FROM_CART");
				}
				if(bundle.containsKey("PICK_LIST_JSON"))
				{
					bundle.remove("PICK_LIST_JSON");
				}

				if(bundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART"))
				{
					bundle.remove("IS_FROM_WITHOUT_LOGIN_CART");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read only by the push registration block in onCreateView.
	 */
	boolean isLoggedIn = false;
	/**
	 * Time the last onResume finished, in epoch milliseconds. The technician dashboard refresh is
	 * skipped if the fragment resumes again within 2000 ms of it. It starts at 0, so the first
	 * resume always refreshes.
	 */
	long currentTimeStamp = 0;

	/**
	 * Prepares the screen mode. Technicians with SHOW_TECH_DASHBOARD get the dashboard views, a
	 * fresh data source and today's range. Other logged-in users get the grid, and FEATURE_CC_BASE
	 * non-technicians get the page viewer as well. Jobs are not fetched here; onResume and the
	 * refresh icon call showTechnicianDashboard.
	 */
	private void loadTechnicianDashboard() {
		if (isTechnician() &&
				AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SHOW_TECH_DASHBOARD")) {
			techFragment.setVisibility(View.VISIBLE);
			homegridview.setVisibility(View.GONE);
			// The dashboard replaces the swipeable pages, so the page viewer is turned off.
			ChannelConnectActivity.getInstance().disablePageViewer();
			// Closes any source left from an earlier call before opening a new one, so repeated
			// view creation doesn't leave several open.
			if (dashboardDataSource != null) {
				dashboardDataSource.close();
			}
			dashboardDataSource = new TechDashboardDataSource(getActivity());
			dashboardDataSource.open();


			techJobStatusList = (HorizontalListView) techFragment.findViewById(R.id.jobStatusList);
			techJobsHomeListView = (ListView) techFragment.findViewById(R.id.techJobsHomeListView);
			text_today_jobs= (TextView) techFragment.findViewById(R.id.text_today_jobs);
			text_date= (TextView) techFragment.findViewById(R.id.text_date);
			text_pipe= (TextView) techFragment.findViewById(R.id.text_pipe);
			text_weather= (TextView) techFragment.findViewById(R.id.text_weather);
			llUpdatingJobs=(LinearLayout) techFragment.findViewById(R.id.ll_updatingJobs);
			iconWeather= (ImageView) techFragment.findViewById(R.id.icon_weather);
			iconRefreshDashboard= (ImageView) techFragment.findViewById(R.id.iconRefreshDashboard);
			weatherProgressBar= (ProgressBar) techFragment.findViewById(R.id.weatherProgressBar);
			statusListProgress= (ProgressBar) techFragment.findViewById(R.id.statusListProgress);
			// Default range is today. For any date this yields "<date> 00:00:00" to "<date>
			// 23:59:59" in MM-dd-yyyy form.
			startTime = DateFormat.format("MM-dd-yyyy",Calendar.getInstance())+" 00:00:00";
			endTime = DateFormat.format("MM-dd-yyyy",Calendar.getInstance())+" 23:59:59";
			reqTypeCatalogEntryCacheses=new ArrayList<>();

			// Preloads status entries from the first ServiceOrderStatus catalog. When the catalog
			// is not stored yet the list stays empty and loadJobStatusList tries again.
			List<CatalogItem> catalogList = CatalogUtils.getInstance().getCatalogsFromDB(
                    "ServiceOrderStatus", ChannelConnectActivity.getInstance());
            if (catalogList!=null && catalogList.size()!=0) {

				reqTypeCatalogEntryCacheses.addAll(catalogList.get(0).getCatalogEntryCaches());

			}

			// The refresh icon re-runs the full dashboard load: job fetch, date heading and
			// weather.
			iconRefreshDashboard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTechnicianDashboard();
				}
			});

			// Offline, the weather fetch cannot finish, so its spinner is hidden now.
			if(!ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance()))
			{
				weatherProgressBar.setVisibility(View.GONE);
			}
		} else {
			// Logged-out users get no page viewer, and the grid and dashboard visibility stay as
			// the layout set them.
			if (!CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance())) {

				ChannelConnectActivity.getInstance().disablePageViewer();

			} else {
				techFragment.setVisibility(View.GONE);
				homegridview.setVisibility(View.VISIBLE);

				if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
						"FEATURE_CC_BASE") && !isTechnician()) {
					ChannelConnectActivity.getInstance().enablePageViewer();
				}
			}
		}
	}

	/**
	 * Builds the GPS prompt texts and passes them to isGpsEnableDialog. The bundle's keys are
	 * themselves resource strings, each mapped to its display string. Only when that call reports
	 * GPS as enabled is the tracking preference saved and the tracker started with 0 and 60000 as
	 * its last two arguments. Called after each job list load.
	 */
	private void enableLocationTracking() {
		Bundle bundle = new Bundle();
		bundle.putString(
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.DIALOG_TITLE_KEY),
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.GPS_SETTINGS));
		bundle.putString(
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.DIALOG_MESSAGE_KEY),
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.GPS_NOT_ENABLED_MSG));
		bundle.putString(
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.DIALOG_BTN_POS_KEY),
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.action_settings));
		bundle.putString(
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.DIALOG_BTN_NEG_KEY),
				ChannelConnectActivity
						.getInstance()
						.getResources()
						.getString(
								com.selvimex.service.R.string.STRING_CANCEL));
		boolean isGpsEnabled = ConnectionManager.getInstance()
				.isGpsEnableDialog(
						ChannelConnectActivity.getInstance(), bundle);

		if(isGpsEnabled) {
			CommonUtilities.getInstance().savePreference(
					ChannelConnectActivity.getInstance(), "location_tracking_enabled", true);

			GPSHandler.getInstance().startGPSTracker(
					ChannelConnectActivity.getInstance(), 0, 60000);
		}
	}


	/**
	 * Chooses the grid source. Logged in, nav data from Elastic, nothing saved and online: fetch
	 * from Elastic. Logged in, nav data from Elastic and a saved copy: use the saved copy and
	 * refresh the bottom bar. Anything else: the bundled asset. For example, a logged-in user
	 * opening offline with a saved copy gets the saved grid.
	 */
	public void updateHomeGrid() {
		JSONObject navJsonObject = getSavedMetaNavJsonObject();
		if(NavigationMenuHelper.getInstance().isNavDataFromElastic() && CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance()) && navJsonObject == null && ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance()))
		{
			setHomeDataFromElastic();
		}
		else if(navJsonObject !=null && NavigationMenuHelper.getInstance().isNavDataFromElastic() && (CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance())))
		{
			setHomeGridAdapter(navJsonObject);
			// The raw navigation JSON is shared with NavigationMenuHelper so menus built elsewhere
			// match the grid.
			NavigationMenuHelper.getInstance().ElasticNavData = navJsonObject.toString();
			setBottomBarBloxs();
		}
		else
		{
			setHomeDataLocally();
		}

	}

	/**
	 * The bundled asset is the fallback for logged-out users, tenants without Elastic nav data,
	 * and failed fetches. It does not update the bottom bar.
	 */
	private void setHomeDataLocally()
	{
		JSONObject jobj;
		String fileContent = CommonUtilities.getInstance()
				.getJsonFromLoaddedAssets(
						ChannelConnectActivity.getInstance(), "homegriditems.json");
		jobj = CommonUtilities.getInstance().getJsonObject(fileContent);
		setHomeGridAdapter(jobj);
	}
	/**
	 * Fetches this tenant's navigation document from Elasticsearch and builds the grid from it,
	 * saving a copy under tenantId for later offline starts. If the properties file is missing
	 * nothing is requested, and the grid keeps whatever adapter it had.
	 */
	private void setHomeDataFromElastic() {

		final OfflineDataHelper metaNavData = new OfflineDataHelper();
		try {

			Properties elasticProperties = CommonUtilities.getInstance().getServiceProperties(ChannelConnectActivity.getInstance(), "elasticsearch_details.properties");
			if(elasticProperties !=null)
			{
				// The endpoint is LT_URL/NAV_MENU_INDEX/NAV_MENU_TYPE, joined with slashes, taken
				// from elasticsearch_details.properties.
				String elasticApiUrl = elasticProperties.getProperty("LT_URL")+"/"+ elasticProperties.getProperty("NAV_MENU_INDEX")+"/"+elasticProperties.getProperty("NAV_MENU_TYPE");
				String userName = elasticProperties.getProperty("ELASTIC_API_USERNAME");
				String password = elasticProperties.getProperty("ELASTIC_API_PASSWORD");
				Map<String, String> cookies = new HashMap<>();
				cookies.put("tenantId", String.valueOf(CommonUtilities.getInstance().getTenantId(ChannelConnectActivity.getInstance())));
				// The branding config's tenant code wins over the stored one when both exist.
				if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!=null)
					cookies.put("tenantCode", CXBranding.getInstance().getCxCloudConfigSource().getTenantCode());
				else
					cookies.put("tenantCode", String.valueOf(CommonUtilities.getInstance().getTenantCode(ChannelConnectActivity.getInstance())));


				// "search", false and -1 are passed to the handler unchanged. Results arrive in
				// OnTaskCompleted as a raw response string, or null.
				ElasticSearchHandler.getInstance().getData(ChannelConnectActivity.getInstance(), elasticApiUrl, "search", false, -1, userName, password, cookies, new ElasticRespListener() {
					@Override
					public void OnTaskStarted() {

					}

					@Override
					public void OnTaskInProgress(int progress) {

					}

					@Override
					public void OnTaskCompleted(String response) {

						try {
							// Reads hits.hits. Each hit's _source is saved under tenantId and
							// applied in turn, so with several hits the grid and saved copy end up
							// from the last one. A missing "hits" key throws, and the catch below
							// leaves the grid as it was.
							if (response != null) {
								JSONObject responseObject = new JSONObject(response);
								JSONObject hitsObject = responseObject.getJSONObject("hits");
								JSONArray hitsArrayObjects = hitsObject.getJSONArray("hits");
								if (hitsArrayObjects != null && hitsArrayObjects.length() > 0) {
									for (int i = 0; i < hitsArrayObjects.length(); i++) {
										JSONObject hitsObjectInDetail = hitsArrayObjects.getJSONObject(i);
										JSONObject metaNavJson = hitsObjectInDetail.getJSONObject("_source");
										metaNavData.saveOrUpdateEntityToDB(ChannelConnectActivity.getInstance(), tenantId, metaNavJson.toString());
										setHomeGridAdapter(metaNavJson);
										NavigationMenuHelper.getInstance().ElasticNavData = metaNavJson.toString();
										setBottomBarBloxs();
									}

								} else {
									JSONObject savedJsonObject = getSavedMetaNavJsonObject();
									if (savedJsonObject != null) {
										setHomeGridAdapter(savedJsonObject);
										NavigationMenuHelper.getInstance().ElasticNavData = savedJsonObject.toString();
									} else {
										setHomeDataLocally();
									}

								}
							} else {
								JSONObject savedJsonObject = getSavedMetaNavJsonObject();
								if (savedJsonObject != null) {
									setHomeGridAdapter(savedJsonObject);
									NavigationMenuHelper.getInstance().ElasticNavData = savedJsonObject.toString();
								} else {
									setHomeDataLocally();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the navigation JSON saved under tenantId, or null when nothing, or an empty string,
	 * is stored.
	 */
	private JSONObject getSavedMetaNavJsonObject() {
		JSONObject jsonObject;
		OfflineDataHelper metaNavJson = new OfflineDataHelper();
		String jsonString = metaNavJson.getEntityFromDB(ChannelConnectActivity.getInstance(),tenantId);
		if ( jsonString != null && !jsonString.isEmpty()) {
			jsonObject= CommonUtilities.getInstance().getJsonObject(jsonString);
		} else {
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Rebuilding the adapter also replaces gridItemsMap, so tile taps always use the map from the
	 * latest JSON.
	 */
	private void setHomeGridAdapter(JSONObject jsonObject) {
		gridAdapter = new HomeGridAdapter(
				ChannelConnectActivity.getInstance(),
				loadHomeGridItemsfromAsstes(jsonObject), false);
		homegridview.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Under FEATURE_CC_UPGRADED with left menu data present, hides the notification, calendar,
	 * inbox and cart icons. It then shows each one again only if an item with the matching itemSrc
	 * appears in the left menus or the nav object's smart blox.
	 */
	private void setBottomBarBloxs()
	{
		if(NavigationMenuHelper.getInstance().getLeftNavMenuData() !=null && AccessControlManager.getInstance()
				.isFeatureIncluded(ChannelConnectActivity.getInstance(),
						"FEATURE_CC_UPGRADED"))
		{
			ChannelConnectActivity.getInstance().notification_view.setVisibility(View.GONE);
			ChannelConnectActivity.getInstance().bottom_bar_calendar_icon.setVisibility(View.GONE);
			ChannelConnectActivity.getInstance().bottom_bar_global_Inbox.setVisibility(View.GONE);
			ChannelConnectActivity.getInstance().bottom_bar_cart_view.setVisibility(View.GONE);

			List<List<NavMenu>> menuLists = NavigationMenuHelper.getInstance().getLeftNavMenuData();

			if(NavigationMenuHelper.getInstance().navObj!=null && NavigationMenuHelper.getInstance().navObj.getSmartBlox()!=null )
			{
				// The smart blox list is appended to menuLists so its items are scanned along with
				// the left menu sections.
				menuLists.add(NavigationMenuHelper.getInstance().navObj.getSmartBlox());
			}

			for(int i = 0;i<menuLists.size(); i++)
			{
				for(int j = 0 ;j<menuLists.get(i).size();j++)
				{
					if(menuLists.get(i)!=null && menuLists.get(i).get(j).getItemSrc()!=null)
					{
						String itemSrc = menuLists.get(i).get(j).getItemSrc();
						if(menuLists.get(i).get(j).getItemSrc().equalsIgnoreCase("notification_bell"))
						{
							ChannelConnectActivity.getInstance().notification_view.setVisibility(View.VISIBLE);
						}
						// The calendar icon needs a technician user and the cart icon needs
						// FEATURE_SHOW_CART, on top of a matching menu item.
						if(menuLists.get(i).get(j).getItemSrc().equalsIgnoreCase("calendar") && isTechnician())
						{
							ChannelConnectActivity.getInstance().bottom_bar_calendar_icon.setVisibility(View.VISIBLE);
						}
						if(menuLists.get(i).get(j).getItemSrc().equalsIgnoreCase("sb_inbox") )
						{
							ChannelConnectActivity.getInstance().bottom_bar_global_Inbox.setVisibility(View.VISIBLE);
						}
						if(menuLists.get(i).get(j).getItemSrc().equalsIgnoreCase("sb_cart") && AccessControlManager
								.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_CART"))
						{
							ChannelConnectActivity.getInstance().bottom_bar_cart_view.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Starts the server job fetch, writes today's date heading, makes the date and job-count texts
	 * open the range chooser, and fetches the weather. Needs the views found by
	 * loadTechnicianDashboard, so it is only reached on the dashboard path.
	 */
	private void showTechnicianDashboard() {
		getTechnicianJobList("",0);
		// Pattern "dd EEEE , MMMM yyyy" gives the day number, weekday name, month name and year,
		// in that order.
		String date =(String) DateFormat.format("dd EEEE , MMMM yyyy",Calendar.getInstance());
		text_date.setText(date);
		text_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDisplayTypeDialog();
			}
		});
		text_today_jobs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDisplayTypeDialog();
			}
		});

		WeatherReport weatherReport=new WeatherReport();
		// On success the spinner hides, the separator shows, and the text reads low/high in
		// Celsius; for example, low 18 and high 27 show "18℃/27℃". The icon loads as a GIF from
		// the given URL. On failure only the spinner is hidden.
		weatherReport.fetchWeatherReport(ChannelConnectActivity.getInstance(), new WeatherListener() {
					@Override
					public void onWeatherInfoFetched(int low, int high, Bitmap bitmap,String url) {
						weatherProgressBar.setVisibility(View.GONE);
						text_pipe.setVisibility(View.VISIBLE);
						text_weather.setText(low+"℃"+"/"+high+"℃");
						if(ChannelConnectActivity.getInstance()!=null)
						Glide
								.with(ChannelConnectActivity.getInstance().getApplicationContext())
								.asGif()
								.load(url)
								.centerCrop()
								.into(iconWeather);


					}

					@Override
					public void onFailure(YahooWeather.ErrorType error) {
						weatherProgressBar.setVisibility(View.GONE);
					}
				}
		);

	}

	/**
	 * Offers Today, Week and All. The tapped label is passed to showUpdatedJobs, which compares it
	 * ignoring case.
	 */
	private void showDisplayTypeDialog(){
		final CharSequence[] items = {"Today","Week","All"};

		AlertDialog.Builder builder = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
		builder.setTitle("Show Jobs for");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				showUpdatedJobs(items[item]+"");
			}
		});
		androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sets the range flags and bounds, then reloads the list from the local store without a new
	 * server fetch. "All" keeps the previous startTime/endTime but ignores them.
	 */
	private void showUpdatedJobs(String type){
		if(type.equalsIgnoreCase("Today")){
			isShowingAllJobs=false;
			isShowingWeekJobs=false;
			startTime = DateFormat.format("MM-dd-yyyy",Calendar.getInstance())+" 00:00:00";
			endTime = DateFormat.format("MM-dd-yyyy",Calendar.getInstance())+" 23:59:59";
			showTechJobsList(startTime,endTime);
		}	else if(type.equalsIgnoreCase("week")){
			isShowingAllJobs=false;
			isShowingWeekJobs=true;
			Calendar currentCal= Calendar.getInstance();
			// Moves to the locale's first day of the current week, then 6 days on. Where the week
			// starts on Sunday, the range runs Sunday 00:00:00 to Saturday 23:59:59.
			currentCal.set(Calendar.DAY_OF_WEEK, currentCal.getFirstDayOfWeek());
			startTime = DateFormat.format("MM-dd-yyyy",currentCal)+" 00:00:00";
			currentCal.add(Calendar.DAY_OF_YEAR, 6);
			endTime = DateFormat.format("MM-dd-yyyy",currentCal)+" 23:59:59";
			showTechJobsList(startTime,endTime);
		}	else if(type.equalsIgnoreCase("All")){
			isShowingAllJobs=true;
			isShowingWeekJobs=false;
			showAllTechJobs();
		}
	}

	/**
	 * Builds the status strip. Index 0 is "All" with the total for the current range, then one
	 * cell per catalog status with its job count. For example, today with 5 jobs, 3 Open and 2
	 * Closed gives labels [All, Open, Closed] and counts ["5", "3", "2"]. The header text names
	 * the range.
	 */
	private void loadJobStatusList() {
		ArrayList<String> statusList=new ArrayList<>();
		ArrayList<String> statusCount=new ArrayList<>();
		statusList.clear();
		statusCount.clear();

		statusList.add("All");

		if (isShowingAllJobs) {
			text_today_jobs.setText("TOTAL YOU HAVE " + dashboardDataSource.getTotalSOCount() + " JOB'S");
			statusCount.add(""+dashboardDataSource.getTotalSOCount());
		}else if(isShowingWeekJobs){
			text_today_jobs.setText("THIS WEEK YOU HAVE " + dashboardDataSource.getTotalSOCountByDate(startTime, endTime) + " JOB'S");
			statusCount.add(""+dashboardDataSource.getTotalSOCountByDate(startTime, endTime));
		}else{
			text_today_jobs.setText("TODAY YOU HAVE " + dashboardDataSource.getTotalSOCountByDate(startTime, endTime) + " JOB'S");
			statusCount.add(""+dashboardDataSource.getTotalSOCountByDate(startTime, endTime));
		}
		// Tries the catalog again in case it arrived in the DB after loadTechnicianDashboard.
		if(reqTypeCatalogEntryCacheses.size()<=0)
		{
			List<CatalogItem> catalogList = CatalogUtils.getInstance().getCatalogsFromDB("ServiceOrderStatus", ChannelConnectActivity.getInstance());
			if (catalogList!=null && catalogList.size()!=0) {
				reqTypeCatalogEntryCacheses.addAll(catalogList.get(0).getCatalogEntryCaches());
			}
		}

		for (int k = 0; k < reqTypeCatalogEntryCacheses.size(); k++) {
			statusList.add(reqTypeCatalogEntryCacheses.get(k).getEntryName());
			Cursor countCursor;
			if (isShowingAllJobs) {
				countCursor = dashboardDataSource.getTotalJobsByStatus(reqTypeCatalogEntryCacheses.get(k).getEntryName());
			}else{
				countCursor = dashboardDataSource.getJobsByStatusAndDate(startTime, endTime, reqTypeCatalogEntryCacheses.get(k).getEntryName());
			}
			// Only the row count is needed, so each count cursor is closed right after counting.
			statusCount.add("" + countCursor.getCount());
			countCursor.close();
		}

		// Without catalog entries the strip is not built and its spinner stays visible. The
		// delayed retry in showTechJobsList and showAllTechJobs calls this method again.
		if(reqTypeCatalogEntryCacheses.size()>0)
		{
			statusListProgress.setVisibility(View.GONE);
			JobStatusListAdapter adapter = new JobStatusListAdapter(getActivity(),statusList,statusCount,typeFace);
			techJobStatusList.setAdapter(adapter);

			// A strip cell's position is its index in statusList. Position 0 shows every job for
			// the range; any other position filters by that status name. The list adapter is
			// replaced each time.
			techJobStatusList.registerListItemClickListener(new HorizontalListView.OnListItemClickListener() {
				@Override
				public void onClick(View view,int position) {
					Cursor mCursor = null;

					if(position == 0)
					{
						if (isShowingAllJobs) {
							mCursor = dashboardDataSource.getAllServiceOrders();
						}else{
							mCursor = dashboardDataSource.getSelectedServiceCalendar(startTime, endTime);
						}
						if(mCursor!=null)
						{

							jobListAdapter = new TechnicianJobListAdapter(getActivity(),R.layout.tech_jobs_home_list_item,mCursor,0,typeFace,onMenuClickLisetner);
							jobListAdapter.notifyDataSetChanged();
							techJobsHomeListView.setAdapter(jobListAdapter);
						}
					}
					else
					{
						if (isShowingAllJobs) {
							mCursor = dashboardDataSource.getTotalJobsByStatus(statusList.get(position));
						}else{
							mCursor = dashboardDataSource.getJobsByStatusAndDate(startTime, endTime,statusList.get(position));
						}

						if(mCursor!=null)
						{

							jobListAdapter = new TechnicianJobListAdapter(getActivity(),R.layout.tech_jobs_home_list_item,mCursor,0,typeFace,onMenuClickLisetner);
							jobListAdapter.notifyDataSetChanged();
							techJobsHomeListView.setAdapter(jobListAdapter);
						}
					}
				}
			});
		}
	}


	/**
	 * Sends the tech_dashboard_request.json asset as the request body. If the asset can't be read,
	 * a null body is passed on. The two parameters are not read here.
	 */
	private void getTechnicianJobList(String queryFlag, int queryValue) {
		String inputString = null;

		try {

			inputString = CommonUtilities.getInstance()
					.getJsonFromLoaddedAssets(getActivity(),
							"tech_dashboard_request.json");


		} catch (Exception e) {
			e.printStackTrace();
		}

		new GetTechnicianJobsAsyncTaskPost(
				(AppCompatActivity) getActivity(), inputString, null,
				new AsyncTaskListener() {

					@Override
					public void OnTaskCompleted(MizeResponse mizeResponse) {

						try {
							if (mizeResponse != null && mizeResponse.getMeta() != null) {
								Gson gson = new Gson();

								// A SUCCESS status hands the items to handleServiceOrderList. Any
								// other status turns the meta into a Meta object for
								// showErrorDialog.
								if (mizeResponse.getMeta().getStatus()
										.equalsIgnoreCase("SUCCESS"))

								{
									if (mizeResponse.getItems() != null) {

										// The items go through Gson to a JSON string so
										// handleServiceOrderList can parse them into HomeList
										// records.
										String empJsonData = gson.toJson(mizeResponse.getItems());
										handleServiceOrderList(empJsonData);

									}

								} else {


									String metaJson = gson.toJson(mizeResponse.getMeta());
									Meta meta = new Gson().fromJson(metaJson, Meta.class);
									showErrorDialog(meta);



								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void OnTaskStarted() {
						// The updating banner appears when the request starts and is hidden at the
						// end of handleServiceOrderList.
						llUpdatingJobs.setVisibility(View.VISIBLE);

					}

					@Override
					public void OnTaskInProgress(int progressValue) {

					}
				}).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}

    /**
     * Replaces the stored job list with the server result and redraws the list for the current
     * range. For example, 4 orders are saved with a count of 4. An empty or null result saves an
     * empty list. It then hides the updating banner and checks GPS to start location tracking.
     */
    public void handleServiceOrderList(String empJsonData) {

        HomeList[] serviceOrder = new Gson().fromJson(empJsonData,
                HomeList[].class);

        if (techJobsList == null) {
            techJobsList = new ArrayList<>();
        }

        if (techJobsList != null) {
            techJobsList.clear();
        }
        if (serviceOrder != null && serviceOrder.length > 0) {

            for (int k = 0; k < serviceOrder.length; k++) {
                techJobsList.add(serviceOrder[k]);
            }
        }

        // Writes the jobs to the local store first, because the list and strip are read back from
        // it, not from techJobsList.
        dashboardDataSource.saveServiceCalendar(techJobsList, techJobsList.size());
        if (isShowingAllJobs) {
            showAllTechJobs();
        }else {
            if (techJobsList != null)
                showTechJobsList(startTime, endTime);
        }
        llUpdatingJobs.setVisibility(View.GONE);
		enableLocationTracking();
    }

	/**
	 * Shows server errors. A DEVICE_BLOCKED message with a short description gets the deactivation
	 * alert with that description appended. Any other coded message gets an info dialog whose text
	 * joins every message's shortDesc, one per line. Messages without a code are skipped.
	 */
	private void showErrorDialog(Meta meta) {
		try {
			for(int i=0;i<meta.getAppMessages().size();i++)
			{
				if(meta.getAppMessages().get(i).getCode()!=null) {
					if(meta.getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED"))
					{
						if(meta.getAppMessages().get(i).getShortDesc() !=null)
						{
							String message="This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n"+meta.getAppMessages().get(i).getShortDesc();
							CommonUtilities.getInstance().showDeviceBlockAlert(getActivity(), message, "Device Deactivated!", message, "OK");
						}


					}
					else {
						String message = "";
						for (int j = 0; j < meta.getAppMessages().size(); j++) {
							message = message + meta.getAppMessages().get(j).getShortDesc() + "\n";
						}
						CommonUtilities.getInstance().showDialog(getActivity(), null,
								getActivity().getString(R.string.REGISTRATION_INFO),
								message,
								getActivity().getString(R.string.REGISTRATION_OK));
					}
				}
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * Row taps go to onItemClick. If the status catalog is still empty, the strip is rebuilt once
     * more after 5000 ms, unless the fragment is gone by then (its data source is closed).
     */
    private void showTechJobsList(String startTime, String endTime) {

        try {
            // Range bounds must be in the same "MM-dd-yyyy HH:mm:ss" form the data source stores.
            Cursor mCursor = dashboardDataSource.getSelectedServiceCalendar(startTime, endTime);
            if (mCursor != null) {

                jobListAdapter = new TechnicianJobListAdapter(getActivity(), R.layout.tech_jobs_home_list_item, mCursor, 0, typeFace,onMenuClickLisetner);
                techJobsHomeListView.setAdapter(jobListAdapter);
				techJobsHomeListView.setOnItemClickListener(this);
                loadJobStatusList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isAdded() && (reqTypeCatalogEntryCacheses == null || (reqTypeCatalogEntryCacheses != null && reqTypeCatalogEntryCacheses.size() <= 0))) {
                            loadJobStatusList();
                        }
                    }
                }, 5000);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Same as showTechJobsList but lists every stored order. It is only called with
	 * isShowingAllJobs true, so the strip counts use the all-jobs queries too.
	 */
	private void showAllTechJobs() {
		try {
			Cursor mCursor = dashboardDataSource.getAllServiceOrders();
			if (mCursor != null) {

				jobListAdapter = new TechnicianJobListAdapter(getActivity(), R.layout.tech_jobs_home_list_item, mCursor, 0, typeFace,onMenuClickLisetner);
				techJobsHomeListView.setAdapter(jobListAdapter);
				techJobsHomeListView.setOnItemClickListener(this);
				loadJobStatusList();
				// If the status catalog was empty when the strip was built, the strip is rebuilt
				// once more 5000 ms later, provided the fragment is still added.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (isAdded() && (reqTypeCatalogEntryCacheses == null || (reqTypeCatalogEntryCacheses != null && reqTypeCatalogEntryCacheses.size() <= 0))) {
							loadJobStatusList();
						}
					}
				}, 5000);

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True only when the stored group name equals "technician", ignoring case.
	 */
	private boolean isTechnician()
	{
		String userGroup = CommonUtilities.getInstance().getGroupName(ChannelConnectActivity.getInstance());
		if (userGroup.equalsIgnoreCase("technician")) {
			return true;
		}else{
			return false;
		}
	}

	private void initializeViews(View rootView) {
		home_fragment_header = (TextView) rootView.findViewById(R.id.home_fragment_header);
	}

	private void applyBranding() {
		home_fragment_header.setTextColor(ChannelConnectActivity.getInstance()
				.getResources().getColor(R.color.home_fragment_header_color));
	}

	/**
	 * Reads the tile array from "SmartBlox", or "homeSmartBlock" when that key is absent. Each
	 * tile needs string values: the offline flag comes from "isOffline" or "offline", and tiles
	 * failing checkACL are dropped. For example, A allowed, B denied, C allowed gives keys 0:A and
	 * 1:C. A parse error stops the loop and keeps the tiles added so far.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap<Integer, List> loadHomeGridItemsfromAsstes(JSONObject jsonObject) {
		// A new map each call, so the click handler never mixes tiles from two JSON sources.
		gridItemsMap=new LinkedHashMap<Integer, List>();

		int itemPos = 0;

		if (jsonObject != null) {
			try {

				JSONArray jsonArray = null;
				if(jsonObject.has("SmartBlox"))
				{
					jsonArray = (JSONArray) jsonObject.get("SmartBlox");
				}
				else
				{
					jsonArray = (JSONArray) jsonObject.get("homeSmartBlock");
				}

				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1 = jsonArray.getJSONObject(j);
						String itemPosition = null,  isOffline = null,itemName = null,itemSrc=null;
						if(jsonObject1.has("itemPos"))
						{
							itemPosition = (String) jsonObject1.get("itemPos");
						}
						if(jsonObject1.has("isOffline"))
						{
							isOffline = (String) jsonObject1.get("isOffline");
						}
						else if(jsonObject1.has("offline"))
						{
							isOffline = (String) jsonObject1.get("offline");
						}
						itemName = (String) jsonObject1.get("itemName");
						itemSrc = (String) jsonObject1.get("itemSrc");

						if(ChannelConnectActivity.getInstance()
								.checkACL(itemSrc))
						{

							// The value list order is fixed: src, name, JSON position, offline
							// flag, marker. Other code reads it by index.
							gridItemsMap.put(itemPos, Arrays.asList(itemSrc,
									itemName, itemPosition, isOffline, "isSB_Enabled"));
							itemPos = itemPos + 1;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The same map becomes the ACL list that startCouchSync and setupCouchDB use to build
		// Couchbase views.
		CDBOfflineDataHolder.getInstance().setAclList(gridItemsMap);

		return gridItemsMap;
	}

	// Hide/show elements on logout/login
	public void checkUpgradedFlag(View rootView) {

		// The left drawer is unlocked in every mode, so the home screen always has its menu.
		ChannelConnectActivity
				.getInstance()
				.setDrawerLockMode(
						NavigationMenuHelper.getInstance().mDrawerLayout,
						DrawerLayout.LOCK_MODE_UNLOCKED,
						NavigationMenuHelper.getInstance().leftNavView);

		// The upgraded layout shows the right drawer button, hides the header, uses a two-column
		// grid, and shows the bottom bar and indicators only when logged in.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_CC_UPGRADED")) {

			ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.VISIBLE);

			// The right drawer and bulb are available only to logged-in users; logged out, the
			// drawer is locked closed.
			if (CommonUtilities.getInstance().isLogeedin(
					ChannelConnectActivity.getInstance())) {

				ChannelConnectActivity
						.getInstance()
						.setDrawerLockMode(
								RightNavigationMenuHelper.getInstance().mRightDrawerLayout,
								DrawerLayout.LOCK_MODE_UNLOCKED,
								RightNavigationMenuHelper.getInstance().rightNavView);
				RightNavigationMenuHelper.getInstance().bulb.setVisibility(View.VISIBLE);
			} else {

				ChannelConnectActivity
						.getInstance()
						.setDrawerLockMode(
								RightNavigationMenuHelper.getInstance().mRightDrawerLayout,
								DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
								RightNavigationMenuHelper.getInstance().rightNavView);
				RightNavigationMenuHelper.getInstance().bulb.setVisibility(View.GONE);
			}

			LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.headerLayout);
			headerLayout.setVisibility(View.GONE);

			homegridview.setNumColumns(2);
			if (CommonUtilities.getInstance().isLogeedin(
					ChannelConnectActivity.getInstance())) {
				ChannelConnectActivity.getInstance().ll_indicator
						.setVisibility(View.VISIBLE);

				ChannelConnectActivity.getInstance().bottomBarLayout
						.setVisibility(View.VISIBLE);

				// Each bottom bar icon gets the brand colour individually.
				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().bottom_bar_homeIcon);
				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().bottom_bar_calendar_icon);

				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().notification_view);

				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().bottom_bar_global_Inbox);
				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().bottomBar_notification_bell_img);
				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().bottom_bar_cart_view);

				CXBranding.getInstance().setBottomBarColor(
						ChannelConnectActivity.getInstance(),
						ChannelConnectActivity.getInstance().cartIcon);

				ChannelConnectActivity.getInstance().ll_dots
						.setVisibility(View.VISIBLE);

			} else {

				ChannelConnectActivity.getInstance().ll_indicator
						.setVisibility(View.GONE);

				ChannelConnectActivity.getInstance().bottomBarLayout
						.setVisibility(View.GONE);
				ChannelConnectActivity.getInstance().ll_dots
						.setVisibility(View.GONE);
			}

			// The notification icon shows only when the push feature is on and notification
			// retrieval is allowed.
			if (ChannelConnectActivity.getInstance().notification_view != null
					&& AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
						"FEATURE_PUSH_NOTIFICATION")
					&& AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
						"NOTIFICATIONS_RETRIEVE",
						null, null)) {
				ChannelConnectActivity.getInstance().notification_view.setVisibility(View.VISIBLE);
				Log.e("Notify-icon", "icon visible");
			}
			else
			{
				ChannelConnectActivity.getInstance().notification_view.setVisibility(View.GONE);
				Log.e("Notify-icon", "icon invisible");
			}

		}
	}

	/**
	 * The menu is cleared first so icons from the previous screen don't stay. The notification
	 * icon goes in the action bar only outside the upgraded layout and outside the
	 * show-in-all-blocks mode; the search and live icons are always added.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		menu.clear();
		if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_SHOW_PUSH_NOTIFICATION_IN_ALL_SB") &&
				!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
						"FEATURE_CC_UPGRADED") &&
				AccessControlManager.getInstance()
						.isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION") && AccessControlManager.getInstance().isAccessAllowed
                (ChannelConnectActivity.getInstance(), "NOTIFICATIONS_RETRIEVE", null, null)) {
			ChannelConnectActivity.getInstance().ShowNotificationIcon(inflater,
					menu);
		}
		ChannelConnectActivity.getInstance()
				.showSearchAndLiveIconsInHome(inflater, menu);

	}

	@Override
	public void onResume() {
		super.onResume();
		ChannelConnectActivity.getInstance().getSupportActionBar().show();

		// Closes any drawer left open by the screen the user came back from.
		NavigationMenuHelper.getInstance().mDrawerLayout.closeDrawers();

		if (NavigationMenuHelper.mFloatingMenuAdapter != null) {
			NavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged();
		}
		// The bottom bar calendar shortcut is only for technicians.
		if (CommonUtilities.getInstance().getGroupName(ChannelConnectActivity.getInstance()).equalsIgnoreCase("technician") &&
				ChannelConnectActivity.getInstance().bottom_bar_calendar_icon!=null)
		{
			ChannelConnectActivity.getInstance().bottom_bar_calendar_icon.setVisibility(View.VISIBLE);
		}else{
			ChannelConnectActivity.getInstance().bottom_bar_calendar_icon.setVisibility(View.GONE);
		}
		// Returning to home resets the title and selected name to the branded title or the app
		// name, and marks the "HOUSE" smart block as selected. This is skipped when the return was
		// a redirect from a smart block.
		if (NavigationMenuHelper.mSelectedItemName != null && !CommonUtilities.getInstance().isRedirectedFromSB) {
			if (CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle()!=null) {
				ChannelConnectActivity.getInstance().setTitle(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle());
				NavigationMenuHelper.mSelectedItemName = CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle();
			}else {
				ChannelConnectActivity.getInstance().setTitle(
						getResources().getString(R.string.app_name));

				NavigationMenuHelper.mSelectedItemName = getResources().getString(
						R.string.app_name);
			}

			SmartBloxManager.getInstance()
					.setSelectedSmartBloxSrc("HOUSE");
		}

		NavigationMenuHelper.getInstance().unInitializeInspectionofflineData();

		// The client-specific flag hides the action bar app icon while home is showing; onPause
		// shows it again.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_TRIMBLE_CLIENT")) {

			((ImageView) ChannelConnectActivity.getInstance().getSupportActionBar()
					.getCustomView().findViewById(R.id.iv_app_icon))
					.setVisibility(View.GONE);

		}

		ChannelConnectActivity
				.getInstance()
				.setDrawerLockMode(
						NavigationMenuHelper.getInstance().mDrawerLayout,
						DrawerLayout.LOCK_MODE_UNLOCKED,
						NavigationMenuHelper.getInstance().dl);

		// Under a client flag check, push handling runs only with the push feature and retrieval
		// access. A pending notification opens its record; in the upgraded layout this happens
		// only for technicians. Then, with alerts enabled and internet available, the unread count
		// is requested.
		if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_AGCO_CLIENT")
				&& AccessControlManager.getInstance().isFeatureIncluded(
						ChannelConnectActivity.getInstance(),
						"FEATURE_PUSH_NOTIFICATION")
				&& AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
						"NOTIFICATIONS_RETRIEVE",
						null, null)) {

			if (ChannelConnectActivity.getInstance().notificationData != null) {

				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED"))
				{
					if(isTechnician())
					{
						handlePushNotification();
					}
				}
				else
				{
					handlePushNotification();
				}
			}
			if (CommonUtilities.getInstance().isAlertsEnabled(
					ChannelConnectActivity.getInstance())
					&& ConnectionManager.getInstance().isInternetAvailable(
							ChannelConnectActivity.getInstance())) {

				NotificationEntityName entityName = new NotificationEntityName();

				// The entity name for the count request comes from entity_names.properties under
				// NotificationWQResultsCount.
				String entity_names = CommonUtilities.getInstance()
						.getPropertyValueFromProperties(
								ChannelConnectActivity.getInstance(),
								"entity_names.properties",
								"NotificationWQResultsCount");

				entityName.setEntityName(entity_names);

				NotificationsCountTask getNotificationsCountTask = new NotificationsCountTask(
						HomeFragment.this);

				getNotificationsCountTask.getNotificationsCount(
						ChannelConnectActivity.getInstance(), null, entityName);
			}
		}
		// Content shared into the app while it was starting is passed on for the share feature to
		// handle.
		if(ChannelConnectActivity.getInstance().shareIntentData!=null)
		{
			ChannelConnectActivity.getInstance().checkForShareFeature(ChannelConnectActivity.getInstance().shareIntentData);
		}


		// Refreshes the dashboard on resume, with a debounce against currentTimeStamp from the
		// previous resume. Resuming at t and again at t+1500 ms skips the second refresh; at
		// t+2500 ms it runs.
		if (isTechnician()  && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SHOW_TECH_DASHBOARD")) {
			if ((System.currentTimeMillis() - currentTimeStamp) > 2000) {
				// skips the refresh when resumed again within two seconds
				showTechnicianDashboard();
			}

		}

		// When home was opened from the no-login cart, the cart values are copied into a new
		// bundle and the local cart rows are cleared. Parts order then opens with that bundle and
		// the drawer marks Parts Order. Finally the keys are removed from the arguments so the
		// next resume doesn't repeat this.
		if(bundle!=null)
		{
			try {

				if(bundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART"))
				{
					if(bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART"))
					{

						Bundle cartBundle = new Bundle();
						boolean isFromCart = bundle.getBoolean("FROM_CART");
						String strCart = bundle.getString("PICK_LIST_JSON");
						boolean isFromWithoutLoginCart = bundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART");
						cartBundle.putBoolean("FROM_CART", isFromCart);
						cartBundle.putString("PICK_LIST_JSON", strCart);
						cartBundle.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", isFromWithoutLoginCart);
						clearCartItemsFromDB();
						PartsOrderSpecs.getInstance().initPartsOrderSpecs(
								ChannelConnectActivity.getInstance(),
								R.id.content_frame,
								NavigationMenuHelper.getInstance().mDrawerLayout,
								NavigationMenuHelper.getInstance().mLeftDrawerList, cartBundle);
						NavigationHandler.getInstance().commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager()
								, ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
						NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_ORDER",
								"Parts Order");
						clearCartBundle();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The drawer arrow colour comes from branding when the whole chain is set, otherwise from
		// menuIconColor. A branded value must be a string Color.parseColor accepts, such as
		// "#RRGGBB".
		if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()!=null )
		{
			ChannelConnectActivity.getInstance().drawerArrowDrawable.setStrokeColor(Color.parseColor(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()));

		}
		else {
			ChannelConnectActivity.getInstance().drawerArrowDrawable.setStrokeColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.menuIconColor));

		}
		// Stamped last, so the next onResume measures its debounce from the end of this one.
		currentTimeStamp = System.currentTimeMillis();
	}
	/**
	 * Opens the record named by the pending notification, then clears notificationData so later
	 * resumes don't reopen it. It sets IS_FROM_PUSH_NOTIFICATION so the next count result leaves
	 * the badge text alone, and stores IS_FROM_PUSH as false.
	 */
	private void handlePushNotification()
	{
		SharedPreferences notificationPreference = ChannelConnectActivity.getInstance().getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
		SmartBlockHandler smartBlockHandler=new SmartBlockHandler(ChannelConnectActivity.getInstance());
		smartBlockHandler.openRecord(ChannelConnectActivity.getInstance().notificationData);
		ChannelConnectActivity.getInstance().notificationData = null;

		Editor notificationEditor = notificationPreference.edit();
		IS_FROM_PUSH_NOTIFICATION=true;
		notificationEditor.putBoolean("IS_FROM_PUSH", false);
		// commit writes synchronously, so the flag is on disk before anything reads it.
		notificationEditor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Undoes the icon hiding from onResume so other screens under the same flag show the app
		// icon.
		if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_TRIMBLE_CLIENT")) {

			((ImageView) ChannelConnectActivity.getInstance().getSupportActionBar()
					.getCustomView().findViewById(R.id.iv_app_icon))
					.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The data source exists only on the dashboard path, hence the null check. Delayed strip
		// refreshes check isAdded before using it.
		if (dashboardDataSource != null) {
			dashboardDataSource.close();
		}
	}

	// Loads the localized labels, catalogs and messages
	public void getChannelConnectCacheData() {

		LocalizationHelper.getInstance().getApplicationLabels(
				(AppCompatActivity) getActivity(), "labels",
				ChannelConnectActivity.getInstance()
						.getChannelConnectLabelCodes(getActivity()));

		LocalizationHelper.getInstance().getAppCatalogs(
				(AppCompatActivity) getActivity(),
				ChannelConnectActivity.getInstance().getCatalogNamesList());

		LocalizationHelper.getInstance().getApplicationLabels(
				(AppCompatActivity) getActivity(), "messages",
				ChannelConnectActivity.getInstance()
						.getChannelConnectMessageCodes(
								(AppCompatActivity) getActivity()));

		getAllCommonLocalizedText();

	}

	@Override
	public void OnGCMRegistrationTaskStarted() {
	}

	/**
	 * A non-null token is saved and registered with the server at once. A null result waits 4000
	 * ms, then saves and registers the stored channel id instead. The server result arrives in
	 * onServerRegistrationCompleted.
	 */
	@Override
	public void OnGCMRegistrationTaskSuccess(String result) {

		System.out.println("#Alex GCMRegisteredID:" + result);

		if (result != null) {
			PushNotificationHandler.getInstance().saveGCMRegisteredID(
					ChannelConnectActivity.getInstance(), result);

			System.out.println("#Alex GCMRegisteredID:" + result);

			new ServerRegistration(HomeFragment.this).registerTokenWithServer(
					ChannelConnectActivity.getInstance(), result,
					CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()),"android");

		} else {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					PushNotificationHandler.getInstance().saveGCMRegisteredID(
							ChannelConnectActivity.getInstance(),
							PushNotificationHandler.getInstance().getSavedUAChannelID());

					System.out.println("#Alex Post delay GCMRegisteredID:"
							+ PushNotificationHandler.getInstance()
							.getSavedUAChannelID());

					new ServerRegistration(HomeFragment.this)
							.registerTokenWithServer(
									ChannelConnectActivity.getInstance(),
									PushNotificationHandler.getInstance().getSavedUAChannelID(),
									CommonUtilities.getDeviceUID(ChannelConnectActivity
											.getInstance()),"android");

				}

			}, 4000);

		}
	}

	@Override
	public void OnGCMRegistrationTaskRunning() {
	}

	@Override
	public void OnGCMRegistrationTaskFailure(String result) {
	}

	/**
	 * Registers this device's push channel id with the server for the signed-in user. The result
	 * comes back to this fragment through onServerRegistrationCompleted.
	 */
	protected void doServerRegistration(String channelId) {
		// Registers with the device UID and platform "android". This fragment receives the
		// started, progress and completed callbacks.
		ServerRegistration serverRegistration = new ServerRegistration(this);
		serverRegistration.registerTokenWithServer(ChannelConnectActivity.getInstance(), channelId,
				CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()), "android");
	}

	@Override
	public void onServerRegistrationStarted() {
	}

	@Override
	public void onServerRegistrationInProgress() {

	}

	/**
	 * Only a response whose meta status is SUCCESS sets IS_CHANNEL_ID_REGISTERED. Any other
	 * outcome leaves it unset, so the next view creation tries again.
	 */
	@Override
	public void onServerRegistrationCompleted(MizeResponse mizeResponse) {

		System.out.println("#Alex onServerRegistrationCompleted  mizeResponse: "
				+ mizeResponse);

		if (mizeResponse != null && mizeResponse.getMeta() != null
				&& mizeResponse.getMeta().getStatus() != null
				&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

			System.out
					.println("#Alex onServerRegistrationCompleted  mizeResponse.getMeta().getStatus()"
							+ mizeResponse.getMeta().getStatus());

			CommonUtilities.getInstance().savePreference(
					ChannelConnectActivity.getInstance(),
					"IS_CHANNEL_ID_REGISTERED", true);
		}
	}

	/**
	 * Each common text uses the localized label when LocalizationHelper returns non-null, and
	 * otherwise falls back to the bundled resource string. For example, with no localized
	 * COMMON_LABEL_OK the OK text comes from COMMON_LABEL_OK_TEXT. The results are stored in the
	 * LocalizationCommonMessages singleton for other screens.
	 */
	public void getAllCommonLocalizedText() {

		String localised_loadingplswait_text = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.COMMON_LOADING_PLS_WT)) != null ? LocalizationHelper
				.getInstance() .getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.COMMON_LOADING_PLS_WT))
				: ChannelConnectActivity.getInstance().getResources()
				.getString(R.string.COMMON_TXT_LOADING_PLS_WAIT);

		String localised_info_text = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.Label_INFO)) != null ? LocalizationHelper
				.getInstance() .getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.Label_INFO))
				: ChannelConnectActivity.getInstance().getResources()
				.getString(R.string.COMMON_LABEL_INFO_TXT);

		String localised_plzcheck_inet_con = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.COMMON_PLZ_CK_INET_CONN)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity
								.getInstance()
								.getResources()
								.getString(
										R.string.COMMON_PLZ_CK_INET_CONN))
				: ChannelConnectActivity.getInstance().getResources()
				.getString(R.string.COMMON_PLZ_CK_INET_CONN_TXT);

		String localised_ok = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.COMMON_LABEL_OK)) != null ? LocalizationHelper
				.getInstance() .getLabelDisplayValue(
						ChannelConnectActivity.getInstance().getResources()
								.getString(R.string.COMMON_LABEL_OK))
				: ChannelConnectActivity.getInstance().getResources()
				.getString(R.string.COMMON_LABEL_OK_TEXT);

		String localised_cant_connect_text = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity
								.getInstance()
								.getResources()
								.getString(
										R.string.COMMON_CANT_CONNECT_TO_SERVER)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						ChannelConnectActivity
								.getInstance()
								.getResources()
								.getString(
										R.string.COMMON_CANT_CONNECT_TO_SERVER))
				: ChannelConnectActivity
				.getInstance()
				.getResources()
				.getString(
						R.string.COMMON_TXT_CANT_CONNECT_TO_SERVER);

		LocalizationCommonMessages.getInstance().setLocalised_loadingplswait_text(localised_loadingplswait_text);
		LocalizationCommonMessages.getInstance().setLocalised_info_text(localised_info_text);
		LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con(localised_plzcheck_inet_con);
		LocalizationCommonMessages.getInstance().setLocalised_ok(localised_ok);
		LocalizationCommonMessages.getInstance().setLocalised_cant_connect_server(localised_cant_connect_text);
		// Device-block and user-inactive texts are looked up by message code, with the bundled
		// string passed as the default.
		LocalizationCommonMessages.getInstance().setDeviceBlockMsg(LocalizationHelper
				.getInstance()
				.getLocaleMessageString(getString(R.string.msg_code_device_block), getString(R.string.device_block_msg)));
		LocalizationCommonMessages.getInstance().setDeviceBlockTitleMsg(LocalizationHelper
				.getInstance()
				.getLocaleMessageString(getString(R.string.msg_code_device_block_title), getString(R.string.device_block_title_msg)));
		LocalizationCommonMessages.getInstance().setUserNotActiveMsg(LocalizationHelper
				.getInstance()
				.getLocaleMessage(getString(R.string.msg_code_user_not_active), getString(R.string.msg_user_not_active)));
	}

	/**
	 * Progress goes on whichever badge exists. The action bar badge is tried first, then the
	 * bottom bar badge, and the number is hidden while loading.
	 */
	@Override
	public void onNotificationsCountTaskStarted() {

		if (ChannelConnectActivity.getInstance().notifications_badge_progress != null) {
			ChannelConnectActivity.getInstance().notifications_badge_progress
					.setVisibility(View.VISIBLE);
		} else if (ChannelConnectActivity.getInstance().bottomBar_notification_badge_progress != null) {
			ChannelConnectActivity
					.getInstance()
					.bottomBar_notification_badge_progress
					.setVisibility(View.VISIBLE);
		}

		if (ChannelConnectActivity.getInstance().txt_notification_badge != null) {
			ChannelConnectActivity.getInstance().txt_notification_badge
					.setVisibility(View.INVISIBLE);
		} else if (ChannelConnectActivity.getInstance().badge_layout_txt_number != null) {
			ChannelConnectActivity.getInstance().badge_layout_txt_number
					.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onNotificationsCountTaskProgress() {
	}

	/**
	 * Restores the badges, then on SUCCESS with totalRecords of 0 or more: writes the count into
	 * the visible badge, unless the count follows a push open or alerts are disabled. It clears
	 * the push flag, stores the count in PushNotificationHandler.notificationsCount and refreshes
	 * the floating menu. Other responses with meta go to handleServiceFailure.
	 */
	@Override
	public void onNotificationsCountTaskCompleted(MizeResponse mizeResponse) {

		if (ChannelConnectActivity.getInstance().notifications_badge_progress != null) {
			ChannelConnectActivity.getInstance().notifications_badge_progress
					.setVisibility(View.INVISIBLE);
		} else if (ChannelConnectActivity.getInstance().bottomBar_notification_badge_progress != null) {
			ChannelConnectActivity
					.getInstance()
					.bottomBar_notification_badge_progress
					.setVisibility(View.INVISIBLE);
		}

		if (ChannelConnectActivity.getInstance().txt_notification_badge != null) {
			ChannelConnectActivity.getInstance().txt_notification_badge
					.setVisibility(View.VISIBLE);

		} else if (ChannelConnectActivity.getInstance().badge_layout_txt_number != null) {
			ChannelConnectActivity.getInstance().badge_layout_txt_number
					.setVisibility(View.VISIBLE);
		}

		if ((mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse
				.getMeta().getStatus() != null)
				&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
			if (mizeResponse.getMeta().getTotalRecords() != null
					&& mizeResponse.getMeta().getTotalRecords() >= 0) {

				if (!IS_FROM_PUSH_NOTIFICATION) {
					if(CommonUtilities.getInstance().isAlertsEnabled(ChannelConnectActivity.getInstance())){

						if (ChannelConnectActivity.getInstance().txt_notification_badge != null) {
							ChannelConnectActivity.getInstance().txt_notification_badge
									.setText(String.valueOf(mizeResponse.getMeta()
											.getTotalRecords()));

						} else if (ChannelConnectActivity.getInstance().badge_layout_txt_number != null) {
							ChannelConnectActivity.getInstance().badge_layout_txt_number
									.setText(String.valueOf(mizeResponse.getMeta()
											.getTotalRecords()));
						}

					}
				}
				IS_FROM_PUSH_NOTIFICATION = false;

				PushNotificationHandler.notificationsCount = String
						.valueOf(mizeResponse.getMeta().getTotalRecords());

				if (NavigationMenuHelper.mFloatingMenuAdapter != null) {
					NavigationMenuHelper.mFloatingMenuAdapter
							.notifyDataSetChanged();
				}
			}
		}
		else
		{
			if(mizeResponse!=null && mizeResponse.getMeta()!=null)
				handleServiceFailure(mizeResponse.getMeta());
		}
	}

	/**
	 * The message text grows as the loop runs, so each dialog holds the short descriptions up to
	 * and including the current message. A coded DEVICE_BLOCKED message gets the deactivation
	 * alert, any other coded message gets the info dialog, and messages without a code only add
	 * text.
	 */
	private void handleServiceFailure(ResponseMeta meta) {
		if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
			String message="";
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				message = message + meta.getAppMessages().get(i).getShortDesc() + "\n";
				if(meta.getAppMessages().get(i).getCode()!=null) {
					if (meta.getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
						String blockMessage = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n" + meta.getAppMessages().get(i).getShortDesc();
						CommonUtilities.getInstance().showDeviceBlockAlert(getActivity(), blockMessage, "Device Deactivated!", blockMessage, "OK");
					} else {
						CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), null,
								LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_INFO, R.string.info),
								message,
								LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_OK, R.string.Label_OK));
					}
				}
			}
		}
	}


	/**
	 * The adapter returns its cursor for the row. Java evaluates the arguments left to right, so
	 * getSelectedSONumber moves the cursor to the row before getSelectedAddress, which reads the
	 * current row without moving.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent != null) {
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			if (cursor != null) {
				onMenuClickLisetner.onMenuClick(getSelectedSONumber(cursor, position), getSelectedAddress(cursor, position), getSelectedPhoneNumber(cursor, position));
			}
		}
	}

	/**
	 * Shared by the row taps and the list adapters' menu buttons. It loads the full service order
	 * for the SO number and opens the tech actions screen with its JSON, the address and the phone
	 * number. Failures show the server messages.
	 */
	OnTechJobMenuClickLisetner onMenuClickLisetner = new OnTechJobMenuClickLisetner() {
		@Override
		public void onMenuClick(final String soNumber, final String address, final String phoneNo) {
			Bundle bundle = new Bundle();
			bundle.putString("ENTITY_URL","/serviceorder/retrieve");
			bundle.putString("ENTITY_ID",soNumber);


			new GetEntityDetailsAsyncPost(
					(AppCompatActivity) getActivity(), bundle,
					new ProgressAsyncTaskListener() {

						@Override
						public void OnTaskStarted() {

						}

						@Override
						public void OnTaskInProgress(int progressValue) {

						}

						@Override
						public void OnTaskCompleted(MizeResponse mizeResponse,ProgressDialog progressDialog) {

							// The task's progress dialog is shown if not already showing and
							// dismissed after handling, whether handling succeeds or throws.
							if(progressDialog != null && !progressDialog.isShowing()){
								progressDialog.show();
							}

							try {
								if (mizeResponse != null && mizeResponse.getMeta() != null) {
									Gson gson = new Gson();

									if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
										if (mizeResponse.getItems() != null) {

											// Only the first returned item is used; it is kept in
											// serviceEntity and also passed on as JSON.
											String empJsonData = gson.toJson(mizeResponse.getItems().get(0));
											serviceEntity = new Gson().fromJson(empJsonData,
													ServiceEntity.class);

											Intent techActionsIntent = new Intent(ChannelConnectActivity.getInstance(), TechActionsDialogActivity.class);
											techActionsIntent.putExtra("SERVICE_ENTITY_DOMAIN",empJsonData);
											techActionsIntent.putExtra("ADDRESS",address);
											techActionsIntent.putExtra("PHONE_NUMBER",phoneNo);
											startActivity(techActionsIntent);

										}

									} else {
										String metaJson = gson.toJson(mizeResponse.getMeta());
										handleFailureData(metaJson);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							if(progressDialog != null && progressDialog.isShowing()){
								progressDialog.dismiss();
							}

						}
					}).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}
	};
	/**
	 * Moves the cursor to the row and returns its service_order_id column.
	 */
	private String getSelectedSONumber(Cursor cursor, int position) {
		String soNumber;
		cursor.moveToPosition(position);
		soNumber = cursor.getString(cursor.getColumnIndex("service_order_id"));

		return soNumber;
	}

	/**
	 * Moves the cursor to the row and returns customer_phone1.
	 */
	private String getSelectedPhoneNumber(Cursor cursor, int position) {
		String soNumber;
		cursor.moveToPosition(position);
		soNumber = cursor.getString(cursor.getColumnIndex("customer_phone1"));
		return soNumber;
	}

	private String getSelectedAddress(Cursor cursor, int position) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("");

		if (cursor.getString(cursor.getColumnIndex("customer_address1")) != null && !cursor.getString(cursor.getColumnIndex("customer_address1")).isEmpty() && !cursor.getString(cursor.getColumnIndex("customer_address1")).contains("Address")) {
			stringBuilder.append(cursor.getString(cursor
					.getColumnIndex("customer_address1")));

		}
		if (cursor.getString(cursor.getColumnIndex("customer_address3")) != null && !cursor.getString(cursor.getColumnIndex("customer_address3")).isEmpty() && !cursor.getString(cursor.getColumnIndex("customer_address3")).contains("Address")) {
			stringBuilder.append(", "+cursor.getString(cursor
					.getColumnIndex("customer_address3")));
		}
		if (cursor.getString(cursor.getColumnIndex("customer_city")) != null && !cursor.getString(cursor.getColumnIndex("customer_city")).isEmpty()) {
			stringBuilder.append(", "+cursor.getString(cursor
					.getColumnIndex("customer_city")));
		}
		if (cursor.getString(cursor.getColumnIndex("customer_zip")) != null && !cursor.getString(cursor.getColumnIndex("customer_zip")).isEmpty()) {
			stringBuilder.append(", "+cursor.getString(cursor
					.getColumnIndex("customer_zip")));
		}
		return stringBuilder.toString();
	}

	/**
	 * Parses the meta JSON, joins every shortDesc one per line, and shows one info dialog when at
	 * least one message exists. Malformed JSON is caught and only printed.
	 */
	private void handleFailureData(String metaJson) {
		try {
			Meta meta = new Gson().fromJson(metaJson,
					Meta.class);

			String alertMessage="";
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				alertMessage = alertMessage + meta.getAppMessages().get(i).getShortDesc()+ "\n";
			}

			if (meta != null && meta.getAppMessages().size() > 0) {

				CommonUtilities.getInstance().showDialog(getActivity(), null,getString(com.selvimex.service.R.string.MSG_INFO),
						alertMessage,
						getString(com.selvimex.service.R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Set in onCreateView before any read; the key under which navigation JSON is saved and
	 * loaded.
	 */
	private String tenantId;

	/**
	 * Starts replication on the handler's database. Each pull change checks for offline documents
	 * to download. Each push change rebuilds the Couchbase views from the grid ACL list, and a
	 * failure there is only printed.
	 */
	public void startCouchSync() {



		CouchbaseHandler.getInstance().startCouchDBSync(ChannelConnectActivity.getInstance(), new CouchDBSyncListener() {
			@Override
			public void onPull(Replication.ChangeEvent event) {

				downloadOfflineDocuments(event);

			}

			@Override
			public void onPush(Replication.ChangeEvent event) {
				try {
					CouchDBUpdate.getInstance().createCouchDBView(
							(AppCompatActivity) getActivity(),
							CDBOfflineDataHolder.getInstance().getAclList());
					Log.e("Couch--push", "called");
				} catch (Exception e) {
					System.out.println("alex Exception in onPush(): " + e);

				}
			}
		});
	}

	/**
	 * Opens this user's Couchbase database. When it was already created, the database is opened
	 * and sync starts. Otherwise, with ENABLE_LOCAL_COUCH_DB, it opens a local database and builds
	 * views without sync. Without that feature it creates the database asynchronously: success
	 * builds views, marks it created and starts sync, and failure only builds views. Without a
	 * session it is marked not created.
	 */
	public void setupCouchDB() {

		UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());

		if (CouchbaseHandler.getInstance().isDataBaseCreated())
		{
			CouchbaseHandler.getInstance().loadCouchDBProperties(ChannelConnectActivity.getInstance());
			if (info != null && info.getLoginId() != null) {

				String baseInstance  = CommonUtilities.getInstance().getBaseInstance(ChannelConnectActivity.getInstance());
				String couchDbName = getCouchDBName(info, baseInstance);

				if (couchDbName != null) {

					CouchDBManager manager = new CouchDBManager();

					Database database = manager.getDatabase(ChannelConnectActivity.getInstance(), couchDbName);
					CouchbaseHandler.getInstance().setCouchDatabase(database);

					startCouchSync();


				}
			}

		}
		else
		{
			CouchbaseHandler.getInstance().loadCouchDBProperties(ChannelConnectActivity.getInstance());
			UserSessionInfo info1 = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
			if (info1 != null && info1.getLoginId() != null) {
				String baseInstance  = CommonUtilities.getInstance().getBaseInstance(ChannelConnectActivity.getInstance());

				String couchDbName = getCouchDBName(info1, baseInstance);

				// The name is trimmed before use, so stray spaces from its parts don't change the
				// database opened.
				if (couchDbName != null && couchDbName.trim() != null) {
					couchDbName = couchDbName.trim();

					if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_LOCAL_COUCH_DB")) {
						CouchDBManager manager = new CouchDBManager();
						Database database = manager.getDatabase(ChannelConnectActivity.getInstance(), couchDbName);
						CouchbaseHandler.getInstance().setCouchDatabase(database);

						CouchDBUpdate.getInstance().createCouchDBView(
								(AppCompatActivity) ChannelConnectActivity.getInstance(),
								CDBOfflineDataHolder.getInstance().getAclList());

					} else {
						CouchbaseHandler.getInstance().createCouchDB(ChannelConnectActivity.getInstance(),
								couchDbName,
								new DatabaseCreateListener() {
									@Override
									public void onSuccess(Database database) {
										Log.e("alex", database.getName());
										CouchDBUpdate.getInstance().createCouchDBView(
												(AppCompatActivity) ChannelConnectActivity.getInstance(),
												CDBOfflineDataHolder.getInstance().getAclList());
										CouchbaseHandler.getInstance().
												setDataBaseCreated(true);
										startCouchSync();
									}

									@Override
									public void onFailure(DatabaseErrorModel errorModel) {


										CouchDBUpdate.getInstance().createCouchDBView(
												(AppCompatActivity) ChannelConnectActivity.getInstance(),
												CDBOfflineDataHolder.getInstance().getAclList());
										System.out.println("alex Error creating couch DB: " + errorModel.getReason());
									}
								});
					}
				} else {

					System.out.println("alex Error creating couch DB: Database Name is Null");
				}

			} else {

				CouchbaseHandler.getInstance().setDataBaseCreated(false);
				System.out.println("alex Error creating couch DB: UserSessionInfo is null ");
			}
		}
	}

	/**
	 * Passes the pull event to any registered listener, then checks documents of the knowledge
	 * center and service bulletin blocks only. Each document not yet downloaded, with an accessURL
	 * and internet available, is handed to DownloadIntentService. Exceptions are printed and end
	 * the pass.
	 */
	public void downloadOfflineDocuments(Replication.ChangeEvent event) {
		try {
			if (CouchbaseHandler.getInstance().getCDBPullListener() != null) {
				CouchbaseHandler.getInstance().getCDBPullListener().onPull(event);
			}
			Log.e("alex--pull", "called");
			List<String> sbNames = CDBOfflineDataHolder.getInstance().getSbNames();

			if (sbNames != null) {
				for (int index = 0; index < sbNames.size(); index++) {
					if ((sbNames.get(index) != null && sbNames.get(index).toString().equalsIgnoreCase("sb_knowledge_center")) ||
							(sbNames.get(index) != null && sbNames.get(index).toString().equalsIgnoreCase("sb_servicebulletins"))
					) {

						List<Document> documentList = CouchbaseHandler.getInstance().getSBDocuments(sbNames.get(index).toString());

						Log.e("alex--pull", "Documents found==" + documentList.size());

						if (documentList != null && documentList.size() > 0 && CouchbaseHandler.getInstance().getCouchDBManager() != null) {


							for (int dIndex = 0; dIndex < documentList.size(); dIndex++) {
								Document document = documentList.get(dIndex);

								// Slashes in the record id become underscores, so "kc/12" is
								// checked and stored as "kc_12". The same conversion is applied in
								// getDownloadIntentBundle.
								String recordId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString().replace("/", "_");
								String recordType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString();
								if (recordId != null && recordType != null && !CouchbaseHandler.getInstance().isDocumentContentDownloaded(ChannelConnectActivity.getInstance(), recordId, recordType) && ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {
									System.out.println("Home frag---alex Document content not downloaded: " + document.getId());


									if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "accessURL") != null && recordId != null) {
										Intent intent = new Intent(ChannelConnectActivity.getInstance(), DownloadIntentService.class);
										intent.putExtras(getDownloadIntentBundle(document));
										ChannelConnectActivity.getInstance().startService(intent);

									} else {

										Log.e("Home frag alex---", "offline url or Record ID is null....");
									}
								}
							}
						}
					}

				}
			}

		}  catch (Exception e){
			System.out.println("alex Exception in onPull(): " + e);

		}
	}
	/**
	 * Builds the download request: base URL, app cookie and an output directory from the record
	 * type and converted id. It adds the access URL, content type, content summary, source, raw id
	 * and type, each only when the document holds that field.
	 */
	private Bundle getDownloadIntentBundle(Document document) {


		Bundle bundle = new Bundle();
		String recordId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString().replace("/", "_");
		bundle.putString("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
		bundle.putString("COOKIE", CommonUtilities.getInstance().getAppCookie(getActivity()));
		bundle.putString("DIRECTORY", CouchbaseHandler.getInstance().getOutputDirectoryPath(CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString(), recordId, getActivity()));

		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "accessURL") != null) {
			bundle.putString("URL", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "accessURL").toString());
		}

		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "contentType") != null) {
			bundle.putString("CONTENT_TYPE", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "contentType").toString());
		}
		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "content") != null) {
			bundle.putString("SUMMERY_TEXT", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "content").toString());
		}

		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "source") != null) {
			bundle.putString("RESULT_DETAILS_TEXT", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "source").toString());
		}

		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id") != null) {
			bundle.putString("RECORD_ID", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString());
		}

		if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type") != null) {
			bundle.putString("SB_TYPE", CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString());
		}

		return bundle;
	}

	/**
	 * Builds baseInstance_login_tenantId_businessEntityCode, with the login and business entity
	 * code passed through getCouchDBSupportedName and the whole name through getFormatedString.
	 * For example, base "b", login "u", tenant 7 and code "c" form "b_u_7_c" before formatting.
	 * Returns null when either argument is null.
	 */
	public String getCouchDBName(UserSessionInfo info, String baseInstance) {

		if (info != null && baseInstance != null) {
			String couchDBName= baseInstance + "_"
					+ CommonUtilities.getInstance().getCouchDBSupportedName(info.getLoginId())
					+ "_" + info.getTenant().getId() + "_"
					+ CommonUtilities.getInstance().getCouchDBSupportedName(info.getBusinessEntity().getCode());
			return CouchDBUpdate.getInstance().getFormatedString(couchDBName);
		}

		return null;

	}
}
