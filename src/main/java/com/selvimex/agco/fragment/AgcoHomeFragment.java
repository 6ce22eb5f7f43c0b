/*
 * Builds the home screen's grid of service tiles and sends a tap on each tile to its feature
 * screen. At the end of every onCreateView it starts a separate home activity for a result and
 * hides its own view; an OK result from that activity finishes the host. Tile data flows from a
 * bundled JSON asset through loadHomeGridItemsfromAsstes, which flags each tile enabled or
 * disabled by access rules. It then passes through getFilterHomeGridJson, which keeps the tiles
 * usable under the current connectivity, and into the grid adapter, whose positions the click
 * handler reads back. Creation also registers the push channel, downloads localized labels,
 * fetches client metadata (which rebuilds the grid) and may chain a user-action-log search into a
 * release-notes web view. A static self-reference and static flags share state across instances,
 * receivers and callbacks.
 */
package com.selvimex.agco.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.couchbase.lite.replicator.Replication;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.SmartBloxManager;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.agco.activity.AgcoHomeGridAdapter;
import com.selvimex.agco.activity.AgcoNavigationMenuHelper;
import com.selvimex.agco.machinehistory.MachineHistoryActivity;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.activity.SmartBlockHandler;
import com.selvimex.channelconnect.calendar.ServiceCalendarDataSource;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.channelconnect.fragment.KCOfflineSumaryFragment;
import com.selvimex.channelconnect.fragment.OfflineDownloadsFragment;
import com.selvimex.channelconnect.fragment.QuickViewFragment;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.NetworkDetector;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.AgcoDownloadFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.techready.common.TechReadySpecs;
import com.urbanairship.UAirship;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment built on HomeFragment; gridItemsMap keys are grid positions, so every rebuild
 * replaces the map and installs a new adapter together, keeping taps and tiles aligned.
 */
@SuppressWarnings({"rawtypes"})
public class AgcoHomeFragment extends HomeFragment {

	@SuppressWarnings("unused")
	private final int SMART_BLOCK_NAME = 1;							
	@SuppressWarnings("unused")
	private final String NAME = "name";							
	@SuppressWarnings("unused")
	private final String TYPE = "type";				
	@SuppressWarnings("unused")
	private final String LABEL = "label";
	@SuppressWarnings("unused")
	private final String HIDDEN =  "hidden";
	@SuppressWarnings("unused")
	private final String ACTIVE =  "active";
	@SuppressWarnings("unused")
	private final String SORTABLE =  "sortable";
	@SuppressWarnings("unused")
	private final String DISPLAYTYPE =  "displayType";
	@SuppressWarnings("unused")
	private final String SEARCHABLE =  "searchable";
	@SuppressWarnings("unused")
	private final String ALIGNMENT =  "alignment";
	
	@SuppressWarnings("unused")
	private final String LABELCODE = "labelCode";	
	
	// Set to the newest instance in onCreateView and read through getInstance() by the labels
	// receiver and onResume, so those paths act on whichever instance last created a view; null
	// before the first onCreateView.
	public static AgcoHomeFragment homeFragment = null; 	
	public boolean[] rolesArray;
	public AlertDialog alertDialog;
	AlertDialog dialog;
	private boolean IS_FROM_PUSH_NOTIFICATION = false;
	
	public static AgcoHomeFragment getInstance()
	{
	  return homeFragment;	
	}
	// Static so it outlives fragment recreation: it becomes true only after a SUCCESS client-meta
	// response with items and drops back to false on a failed or non-SUCCESS response, so
	// onCreateView keeps asking until one succeeds.
	private static boolean isClientMetaCalled = false;  
	TextView home_fragment_header;

	Typeface typeFace;
	
	
	// Registers on the ChannelConnectActivity singleton rather than on this fragment's own
	// activity, so unregisterBR must use the same singleton; onResume calls this only once a grid
	// adapter exists.
	protected void registerBR() {
		ChannelConnectActivity.getInstance().registerReceiver(
				localizedlabelsreceiver,
				new IntentFilter(
						"com.selvimex.pdi.app_labels_download_complete_intent"));

	}

	// Handles the app-labels download broadcast: tile captions and the header may now have
	// localized text, so the adapter is told to rebind and the header is localized again; the
	// adapter is reached through the static instance.
	protected BroadcastReceiver localizedlabelsreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action
					.equals("com.selvimex.pdi.app_labels_download_complete_intent")) {
				getInstance().gridAdapter.notifyDataSetChanged();

				setLocalizationForTextView(R.string.LABEL_HEADER_SERVICES,
						home_fragment_header, R.string.cc_home_section_header_1);

			}
		}
	};

	private BroadcastReceiver channelConnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
// registered; onPause calls this even when onResume skipped registerBR because no adapter existed,
// and the catch absorbs that case.
private void unregisterBR() {

		try {

			if (localizedlabelsreceiver != null) { // Make sure it is initialized
													// before calling unregister
				ChannelConnectActivity.getInstance().unregisterReceiver(
						localizedlabelsreceiver);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// The framework recreates fragments through a public no-argument constructor, so all setup
	// lives in the lifecycle methods instead.
	public AgcoHomeFragment() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AgcoChannelConnectActivity.getInstance().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		AgcoChannelConnectActivity.getInstance().getSupportActionBar().show();

	}
	
	// Request code 1212 matches the home activity started at the end of onCreateView. RESULT_OK
	// from it finishes the whole host activity; any other result leaves the host running with this
	// fragment's view hidden. super still runs so other result handling is not skipped.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1212) {
			if(resultCode == Activity.RESULT_OK) {
				AgcoChannelConnectActivity.getInstance().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homefragment, container, false);
		// Published first, before the listeners and callbacks set up below can call getInstance().
		homeFragment = this;
		homegridview = null;
		// onCreateView can run again on the same instance when its view is rebuilt, so a data
		// source left open by an earlier pass is closed before the new one replaces it; onDestroy
		// closes the last one.
		if (dataSource != null) dataSource.close();
		dataSource = new ServiceCalendarDataSource(getActivity());
		dataSource.open();
		
		homegridview = (GridView) view.findViewById(R.id.homegridview);
		
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		
		// Without the base feature the main layout gets a plain white background instead of the
		// layout's own.
		if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_CC_BASE")){
			ll_main.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
		}
		
				
		// Refreshes the cached registration id on the push handler from storage before the channel
		// check below.
		PushNotificationHandler.getInstance().GCMRegisteredID =PushNotificationHandler.getInstance().getGCMRegisteredID(ChannelConnectActivity.getInstance());
		// USER_PREF is the same preference file the delayed internal-name check and onResume read
		// for the LOGGEDIN flag.
		SharedPreferences mSharedPrefs = getActivity().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);	
		boolean isLoggedIn = mSharedPrefs.getBoolean("LOGGEDIN", false);		
		// The push library's channel id can still be null when the library has not taken off yet;
		// that null selects the delayed retry branch below.
		String registrationId = UAirship.shared().getPushManager().getChannelId();		    	
		
		boolean isRegisteredID = mSharedPrefs.getBoolean("IS_CHANNEL_ID_REGISTERED", false);
		// Server registration needs the push feature, the notification-retrieve permission and a
		// logged-in user; an id already marked IS_CHANNEL_ID_REGISTERED in preferences is not sent
		// again.
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
				"FEATURE_PUSH_NOTIFICATION")) {
			if (AccessControlManager.getInstance().isAccessAllowed((AppCompatActivity)AgcoChannelConnectActivity.getInstance(),"NOTIFICATIONS_RETRIEVE", null, null)) {				
				if(isLoggedIn) {
					 if (registrationId != null) {					 					 	
						 if(!isRegisteredID){
							   doServerRegistration(registrationId);
						 }
					 } else {
						 // With no channel id yet, the library is started and the id is read again
						 // after a fixed 4000 ms; the id read then goes straight to
						 // doServerRegistration.
						 PushNotificationHandler.getInstance().doTakeOff(ChannelConnectActivity.getInstance().getApplication());
						  
						 Handler handler = new Handler();
						  handler.postDelayed(new Runnable() {
						   @Override
						   public void run() {
							   String refreshedToken = UAirship.shared().getPushManager().getChannelId();
						    doServerRegistration(refreshedToken);
						   }
						  }, 4000);
					 }
				 }
			}
		}		
		
		// Must come after homegridview is bound at the findViewById above, since the adapter is
		// installed on it.
		setAGCOHomeGridAdapter();

		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
				
				// Captured by the click listener below; every tile that opens an in-app screen
				// uses it to commit the host's pending fragment transactions.
				NavigationHandler navigationHandler = NavigationHandler.getInstance();
				
				// Each tap reads the tile list at the tapped grid position from gridItemsMap, so
				// map and adapter must stay in step. The tile type comes from the view tag
				// upper-cased, and the enabled flag from list index 4 as written by
				// loadHomeGridItemsfromAsstes.
				homegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    @Override
				    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						List gridItemList = gridItemsMap
								.get(position);

						// "isSB_Enabled" or "isSB_disabled"
						String enableSB = gridItemList.get(4).toString();

						// Inspection menu options are switched off before any branch, whichever
						// tile was tapped.
						MainActivity.getMainActivityInstance()
								.disableInspectionMenuOptions();

						boolean isInternetAvailable = ConnectionManager
								.getInstance().isInternetAvailable(getActivity());

						String itemTypeNeeded = view.getTag().toString().toUpperCase();

						switch (itemTypeNeeded) {

						// Enabled and online opens the inspection inbox; offline opens the
						// downloads screen whatever the flag says; online but disabled does
						// nothing.
						case "SB_FORMS":
							if (enableSB.equals("isSB_Enabled") && isInternetAvailable) {
								InspectionSpecs.getInstance().initInspectionSpecs("INBOX",
										AgcoChannelConnectActivity.getInstance(),
										R.id.content_frame,
										AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
										AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
										"SB_FORMS");
								// Common finish for in-app tiles: commit pending transactions on
								// the host's fragment manager, mark the drawer entry selected,
								// then set the action bar title from the tile name.
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							} else if (!isInternetAvailable) {
								AgcoDownloadFragment agcoFrag = new AgcoDownloadFragment();
								AgcoChannelConnectActivity.getInstance().moveToFragment(agcoFrag);
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						// formCategory is set globally before the specs are initialised, so
						// anything reading ApplicationContext.formCategory sees this category;
						// this tile checks only the enabled flag, not connectivity.
						case "SB_ADVANCED_INSPECTION":
							if (enableSB.equals("isSB_Enabled")) {
								ApplicationContext.formCategory = "AdvancedInspection";
								InspectionSpecs.getInstance().initInspectionSpecs("INBOX",
										AgcoChannelConnectActivity.getInstance(),
										R.id.content_frame,
										AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
										AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
										"SB_ADVANCED_INSPECTION");
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_ADVANCED_INSPECTION",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						// Downloads opens regardless of flag or connectivity; its drawer selection
						// key is download_Side rather than the tile source.
						case "SB_DOWNLOADS": {
							AgcoDownloadFragment agcoFrag = new AgcoDownloadFragment();
							MainActivity.getMainActivityInstance().navigateToTabFragment(agcoFrag);
							navigationHandler.commitAndExecutePendingTrans(
									AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
									AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
							AgcoNavigationMenuHelper.getInstance().setSelectedItem("download_Side",AgcoNavigationMenuHelper.mSelectedItemName);
							showActionBarTitle(position);
							break;
						}

						// If the external parts app is installed it is launched and nothing else
						// happens. Otherwise an enabled tile with no connection does nothing, and
						// every other case opens its store listing in a new task.
						// loadHomeGridItemsfromAsstes always flags this tile enabled, so offline
						// without the app means no action.
						case "SB_PARTS_CATALOG":
							if (AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo")) {
								AgcoChannelConnectActivity.getInstance().launchApp("com.agcocorp.BooksToGo");
								break;
							}
							if (enableSB.equals("isSB_Enabled") && !AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								break;
							}
							Intent intent1 = new Intent(Intent.ACTION_VIEW);
							intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.agcocorp.BooksToGo"));
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AgcoChannelConnectActivity.getInstance().startActivity(intent1);
							break;

						// Support opens only when enabled and online; the final 0 is passed
						// through to initSupportSpecs unchanged.
						case "SB_SUPPORT":
							if (enableSB.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								SupportSpecs.getInstance()
								.initSupportSpecs(
										AgcoChannelConnectActivity
												.getInstance(),
										R.id.content_frame,
										AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
										AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
										0);
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						case "SB_ENHANCED_SCHEMATICS":
							if (enableSB.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								SchematicsSpecs.getInstance().initSchematicsSpecs(
										AgcoChannelConnectActivity.getInstance(),
										R.id.content_frame,
										NavigationMenuHelper.getInstance().mDrawerLayout,
										NavigationMenuHelper.getInstance().mLeftDrawerList);
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_ENHANCED_SCHEMATICS",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						case "SB_TECH_READY":
							if (enableSB.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								TechReadySpecs.getInstance().intTechReadySpecs(
										AgcoChannelConnectActivity.getInstance(),
										R.id.content_frame,
										NavigationMenuHelper.getInstance().mDrawerLayout,
										NavigationMenuHelper.getInstance().mLeftDrawerList);
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem("SB_TECH_READY",AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						// Enabled and online starts the history activity and breaks; otherwise
						// control falls into the guided-solutions case, whose test is identical
						// and so also fails, ending at its break with no action.
						case "SB_MACHINE_HISTORY":
							if (enableSB.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								Intent intent = new Intent(
										AgcoChannelConnectActivity.getInstance(),
										MachineHistoryActivity.class);
								AgcoChannelConnectActivity.getInstance().startActivity(intent);
								break;
							}
							// falls through to the next case otherwise

						case "SB_GUIDED_SOLUTIONS":
							// Guided solutions receive the tile source (index 0) as item_src and
							// the tile name (index 1) as item_name; the drawer selection is keyed
							// by the source.
							if (enableSB.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
								Bundle item_bundle = new Bundle();
								item_bundle.putString("item_src", (String) gridItemsMap.get(position).get(0));
								item_bundle.putString("item_name", (String) gridItemsMap.get(position).get(1));
								KnowledgeCenterSpecs.getInstance().initGuidedSolutionSpecs(
										AgcoChannelConnectActivity.getInstance(),
										R.id.content_frame,
										AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
										AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
										item_bundle);
								navigationHandler.commitAndExecutePendingTrans(
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
										AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								AgcoNavigationMenuHelper.getInstance().setSelectedItem((String) gridItemsMap.get(position).get(0),AgcoNavigationMenuHelper.mSelectedItemName);
								showActionBarTitle(position);
							}
							break;

						// These six tile types share the knowledge-center screen, set up before
						// any flag or connectivity check, with drawer selection and title set in
						// every case. Only an enabled tile goes further: online commits the
						// pending transactions; offline, the knowledge-center and service-bulletin
						// tiles open the offline downloads list and the rest the offline summary
						// screen.
						case "SB_KNOWLEDGE_CENTER":
						case "SB_FAULTS":
						case "SB_OPERATORMANUALS":
						case "SB_SERVICEBULLETINS":
						case "SB_WORKSHOPMANUALS":
						case "SB_ASSEMBLY_INSTRUCTIONS": {
							Bundle item_bundle = new Bundle();
							item_bundle.putString("item_src", (String) gridItemsMap.get(position).get(0));
							item_bundle.putString("item_name", (String) gridItemsMap.get(position).get(1));
							KnowledgeCenterSpecs.getInstance().initKnowledgeCenterSpecs(
									AgcoChannelConnectActivity.getInstance(),
									R.id.content_frame,
									AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
									AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
									item_bundle);	
							AgcoNavigationMenuHelper.getInstance().setSelectedItem((String) gridItemsMap.get(position).get(0),AgcoNavigationMenuHelper.mSelectedItemName);
							showActionBarTitle(position);
							if(enableSB.equals("isSB_Enabled")){
								if(isInternetAvailable){
									navigationHandler.commitAndExecutePendingTrans(
											AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
											AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
								}else if(view.getTag().toString().toUpperCase().equalsIgnoreCase("SB_KNOWLEDGE_CENTER") 
										|| view.getTag().toString().toUpperCase().equalsIgnoreCase("SB_SERVICEBULLETINS")){
									// The upper-cased tag is recorded both as the selected smart
									// block and as the knowledge-center item source, so the
									// offline screens know which collection to show.
									CDBOfflineDataHolder.getInstance().setSelectedSBName(view.getTag().toString().toUpperCase());											
									KnowledgeCenterSpecs.getInstance().itemSrc =view.getTag().toString().toUpperCase();
									ChannelConnectActivity.getInstance().moveToFragment(new OfflineDownloadsFragment());
								}else{
									KnowledgeCenterSpecs.getInstance().itemSrc =view.getTag().toString().toUpperCase();
									CDBOfflineDataHolder.getInstance().setSelectedSBName(view.getTag().toString().toUpperCase());											
									ChannelConnectActivity.getInstance().moveToFragment(new KCOfflineSumaryFragment());
								}
							}
							break;
						}

						// Live support opens regardless of flag or connectivity.
						case "SB_LIVE_SUPPORT": {
							Intent liveSupportIntent = new Intent(getActivity(),
									LiveSupportActivity.class);
							startActivity(liveSupportIntent);
							break;
						}

						default:
							break;
						}

				    }

	});

		
		
		// Label, message and catalog downloads are attempted only while online; offline creation
		// leaves the static download flags as they are.
		if(ConnectionManager.getInstance().isInternetAvailable(AgcoChannelConnectActivity.getInstance()))
			getChannelConnectCacheData();

		// Both the section title and the right arrow open the quick view; the left arrow gets only
		// a typeface.
		view.findViewById(R.id.tv_cc_home_section_name).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgcoChannelConnectActivity.getInstance().moveToFragment(new QuickViewFragment());
			}
		});

		leftArrow = (TextView) view.findViewById(R.id.qv_image_arrow_prev);
		rightArrow = (TextView) view.findViewById(R.id.qv_image_arrow_next); 
		
		rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgcoChannelConnectActivity.getInstance().moveToFragment(new QuickViewFragment());
			}
		});
		 
		 // The arrows and the three indicator dots are TextViews, so they take the bundled font to
		 // render their characters.
		 Typeface mTypeface = Typeface.createFromAsset( getActivity( ).getAssets( ), "fonts/ccmize.ttf" );
		 leftArrow.setTypeface(mTypeface);
		 rightArrow.setTypeface(mTypeface);
		 circle_Indicator1 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_1);
		 circle_Indicator1.setTypeface(mTypeface);
		 circle_Indicator2 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_2);
		 circle_Indicator2.setTypeface(mTypeface);
		 circle_Indicator3 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_3);
		 circle_Indicator3.setTypeface(mTypeface);
		 home_fragment_header = (TextView) view.findViewById(R.id.home_fragment_header);
		 home_fragment_header.setAllCaps(true);
		 // Header text comes from the localized label when one exists, else from the resource
		 // default; the labels receiver repeats this after a download.
		 setLocalizationForTextView(R.string.LABEL_HEADER_SERVICES,home_fragment_header,R.string.cc_home_section_header_1);
		 circle_Indicator3.setTypeface(mTypeface);	
		
		 if(AgcoChannelConnectActivity.getInstance().connectedToInternet()){
			 
			 // The options menu is requested only when online at creation; otherwise
			 // onCreateOptionsMenu is not called for this view.
			 setHasOptionsMenu(true);
			 
		 }
       
		 // After 2000 ms, a logged-in user whose app internal name is still empty is asked to set
		 // it; LOGGEDIN is read again at that moment, not taken from the earlier read.
		 new Handler().postDelayed(new Runnable() {
		     @Override 
		     public void run() {

		  
		     	SharedPreferences preferences = AgcoChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		    	boolean  isLoggedIn = preferences.getBoolean("LOGGEDIN", false);
		    
		     	if (isLoggedIn && CommonUtilities.getInstance().getIntenalNameForApp(AgcoChannelConnectActivity.getInstance()).equalsIgnoreCase("")) {
		    		showDailogToSetInternalName();
		    	}
						   
		     }
		    }, 2000);
				
		
		// Online only: client meta is fetched until one call succeeds, the app-version meta on
		// every creation, and the release-notes chain only when app properties set
		// enableReleaseNotesPopup to Yes, ignoring case.
		if(ConnectionManager.getInstance().isInternetAvailable(AgcoChannelConnectActivity.getInstance())){
			
			if(!isClientMetaCalled){
				getClientMeta();
			}

			AgcoChannelConnectActivity.getInstance().getClientMetaForAppVersion();

			JSONObject jsonObject = CommonUtilities.getInstance().getAppProperties(getActivity());
			if(jsonObject != null){
				AppProperties appProperties = new Gson().fromJson(jsonObject.toString(), AppProperties.class);
				if(appProperties != null && appProperties.getClientProperties() != null && 
						appProperties.getClientProperties().getEnableReleaseNotesPopup() != null 
						&& appProperties.getClientProperties().getEnableReleaseNotesPopup().equalsIgnoreCase("Yes")){				
					// A saved UserActionLog definition lets the search start at once; otherwise
					// the definition is fetched and attributesListener saves it and starts the
					// search.
					if(dataSource.isEntityDefAttributesSaved("UserActionLog")) {
						resultAttr = dataSource.getResultDefAttributes("UserActionLog");
						checkUserActionLog();
					} else {					    
						Attributes attributes = new Attributes(attributesListener);
						Bundle param = new Bundle();
						param.putString("entityName","UserActionLog");
						attributes.getAttributes(getActivity(), param);    
					}
					
				}
			}

		}


		// Every onCreateView ends by starting the home activity for a result and hiding this
		// fragment's view, so the grid built above stays invisible; onActivityResult handles its
		// result.
		startActivityForResult(new Intent(AgcoChannelConnectActivity.getInstance(), AgcoHomeActivity.class), 1212);
		view.setVisibility(View.GONE);
		
		return view;
	}


	// The notification icon is added only when the show-in-all-smart-blocks feature is off, the
	// push feature is on, notification retrieval is allowed and the device is online; any failing
	// test leaves the menu unchanged.
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_PUSH_NOTIFICATION_IN_ALL_SB")){
			if(AccessControlManager.getInstance().isFeatureIncluded(
					ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION")){
				
				if (AccessControlManager.getInstance().isAccessAllowed(
						(AppCompatActivity) AgcoChannelConnectActivity.getInstance(),
						"NOTIFICATIONS_RETRIEVE", null, null)){
					
					if(AgcoChannelConnectActivity.getInstance().connectedToInternet()){
						
						ChannelConnectActivity.getInstance().ShowNotificationIcon(inflater,menu);
					
					}
				}
			}
			
		}
		
	}
	
	// Online, keeps tiles whose index-4 flag is isSB_Enabled, ignoring case; offline, keeps tiles
	// whose index-3 offline value is yes whatever their flag. Survivors are re-keyed from 0 in
	// order: online, tiles 0 enabled, 1 disabled, 2 enabled become keys 0 and 1, so keys still
	// match grid positions.
	private LinkedHashMap<Integer, List>  getFilterHomeGridJson(LinkedHashMap<Integer, List> homeGridJsonMroot){

		LinkedHashMap<Integer, List> homeGridJsonM=null;
		try {
			if(homeGridJsonMroot!=null){
				homeGridJsonM = new LinkedHashMap<>();
				int i=0;
				for (Map.Entry<Integer, List> entry : homeGridJsonMroot.entrySet()) {
				
					// Null lists, lists with fewer than five items and null flag values are
					// dropped silently rather than failing the filter.
					if(entry.getValue()!=null){
						List smartBlockslist =	 entry.getValue();
						// Connectivity is checked per entry, so a change in the middle of the loop
						// can filter earlier and later tiles by different rules.
						if(ConnectionManager.getInstance().isInternetAvailable(getActivity())){
							if(smartBlockslist !=null && smartBlockslist.size()>=5 && smartBlockslist.get(4)!=null){
								String isSB_Enabled =	(String) smartBlockslist.get(4);
								if(isSB_Enabled.equalsIgnoreCase( "isSB_Enabled")){
									homeGridJsonM.put(i, entry.getValue());
									i++;
								}
							}
						}else if(smartBlockslist !=null && smartBlockslist.size()>=5 && smartBlockslist.get(3)!=null){
							String isSB_offlineEnabled =	(String) smartBlockslist.get(3);
							if(isSB_offlineEnabled.equalsIgnoreCase( "yes")){
								homeGridJsonM.put(i, entry.getValue());
								i++;
							}
						}
					}
				}
			}
		
		
		// A null input map returns null here; any exception, such as a non-String flag, is printed
		// and also yields null.
		return homeGridJsonM;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

		 
	}

	// Builds a non-cancelable dialog with a single button, so the only way out is the profile
	// screen, opened with profile_key set to User Profile while the drawer marks profile selected.
	// Message and button text are localized labels with resource fallbacks; an exception while
	// building or showing is printed and no dialog appears.
	private void showDailogToSetInternalName() {
	
			try {
				
				AlertDialog alertDialog = new AlertDialog.Builder(
						AgcoChannelConnectActivity.getInstance()).create();
				alertDialog.setCancelable(false);
				
				alertDialog.setMessage(LocalizationHelper.getInstance().getLocaleString(AgcoChannelConnectActivity.getInstance()
						,R.string.message_for_local_name_local_lable,R.string.message_for_local_name));
				
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, LocalizationHelper.getInstance().getLocaleString(AgcoChannelConnectActivity.getInstance()
						,R.string.continue_local_lable,R.string.button_continue),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								Intent profileIntent = new Intent(
										AgcoChannelConnectActivity.getInstance(),
										ProfileNewActivity.class);
								profileIntent.putExtra("profile_key", "User Profile");
								AgcoChannelConnectActivity.getInstance().startActivity(profileIntent);
								AgcoNavigationMenuHelper.getInstance().setSelectedItem(
										"profile",
										"Profile");
							}
						});
				alertDialog.show();
				

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	 // The resource string is used as a label key: when the localization helper has a display
	 // value for that key it is shown, else the default resource string is; the lookup runs twice
	 // when it succeeds.
	 private void setLocalizationForTextView(int locallazationString, TextView view,int defaultStringId){
		  
			
		  if(	LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(locallazationString))!=null){
			      view.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					ChannelConnectActivity.getInstance().getResources().getString(locallazationString)));
	
		  } else {
			  
			  view.setText(ChannelConnectActivity.getInstance().getResources().getString(defaultStringId));
			  
		  }
       
  }

	// Stores the tile name (index 1) in the shared static selected-item name, shows it as the
	// title, refreshes the floating menu and swaps the title image for the title text view. Tech
	// Ready and PDI, compared ignoring case, get their title replaced by a localized label with a
	// resource fallback.
	private void showActionBarTitle(int position) {
		AgcoNavigationMenuHelper.mSelectedItemName =gridItemsMap.get(position).get(1).toString();
		AgcoChannelConnectActivity.getInstance().setTitle(AgcoNavigationMenuHelper.mSelectedItemName);
		AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged();
	
		AgcoChannelConnectActivity.getInstance().techConnectImg.setVisibility(View.GONE);
		AgcoChannelConnectActivity.getInstance().txtActionBarTitleView.setVisibility(View.VISIBLE);
	
		if(AgcoNavigationMenuHelper.mSelectedItemName.equalsIgnoreCase("Tech Ready")){
			AgcoChannelConnectActivity.getInstance().setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Tech_Ready),getString(R.string.Tech_Ready)));
			
		}else if(AgcoNavigationMenuHelper.mSelectedItemName.equalsIgnoreCase("PDI")){
			AgcoChannelConnectActivity.getInstance().setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_PDI),getString(R.string.PDI)));
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume the inspection specs and drawer go back to the home state, HOUSE becomes
		// the selected smart block and the floating menu is refreshed.
		InspectionSpecs.getInstance()
				.initInspectionSpecsFromChannelConnect(ChannelConnectActivity.getInstance());
		AgcoNavigationMenuHelper.getInstance().mDrawerLayout.closeDrawers();
		SmartBloxManager.getInstance().setSelectedSmartBloxSrc("HOUSE");
		AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged();
		
		// The new-UI feature shows the title image instead of the title text view; without it the
		// text view shows, set below to an icon character in the image typeface.
		if( AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), "ENABLE_NEW_UI_CHANGES")){
						
			AgcoChannelConnectActivity.getInstance().txtActionBarTitleView.setVisibility(View.GONE);
			AgcoChannelConnectActivity.getInstance().techConnectImg.setVisibility(View.VISIBLE);
			
		}else{
			AgcoChannelConnectActivity.getInstance().txtActionBarTitleView.setVisibility(View.VISIBLE);
			AgcoChannelConnectActivity.getInstance().techConnectImg.setVisibility(View.GONE);
			
		}

		AgcoChannelConnectActivity.getInstance().txtActionBarTitleView
				.setText(R.string.App_title_font_icon);
		AgcoChannelConnectActivity.getInstance().txtActionBarTitleView
				.setTypeface(ChannelConnectActivity
						.getInstance().typeface_images);
		// Offline inspection data is cleared each time home resumes.
		AgcoNavigationMenuHelper.getInstance().unInitializeInspectionofflineData();
		
		

		// Only a name already set is reset to house; a null name stays null.
		if( AgcoNavigationMenuHelper.mSelectedItemName != null )
			AgcoNavigationMenuHelper.mSelectedItemName ="house";

		// Login state is read from the preferences of the MainActivity instance, the same
		// USER_PREF file used above.
		SharedPreferences preferences = MainActivity.getInstance()
				.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		boolean isLoggedIn = preferences.getBoolean("LOGGEDIN", false);

		// Receiver registration, label refresh and application data loading all wait until the
		// current static instance has a grid adapter, which onCreateView sets up.
		if (getInstance() != null && getInstance().gridAdapter != null) {
			registerBR();
			getInstance().gridAdapter.notifyDataSetChanged();
			getApplicationData(isLoggedIn);
				
			setLocalizationForTextView(R.string.LABEL_HEADER_SERVICES,
					home_fragment_header, R.string.cc_home_section_header_1);

		}
		
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION")){
			if (AccessControlManager.getInstance().isAccessAllowed((AppCompatActivity)AgcoChannelConnectActivity.getInstance(),"NOTIFICATIONS_RETRIEVE", null, null)) {
				 SharedPreferences notificationSharedPref = ChannelConnectActivity.getInstance().getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
				 // A record carried in by a push notification is opened once: the host's
				 // notificationData is cleared and the IS_FROM_PUSH preference written false, so a
				 // later resume does not open it again.
				 if(ChannelConnectActivity.getInstance().notificationData!=null){
					 SmartBlockHandler smartBlockHandler = new SmartBlockHandler(ChannelConnectActivity.getInstance());
					 smartBlockHandler.openRecord(ChannelConnectActivity.getInstance().notificationData);
					 ChannelConnectActivity.getInstance().notificationData=null;
					 SharedPreferences.Editor editor = notificationSharedPref.edit();
					 IS_FROM_PUSH_NOTIFICATION=true;
					 editor.putBoolean("IS_FROM_PUSH", false);
					 editor.commit();
					
				 }
				 // The unread count is requested for the NotificationWQResults entity only when
				 // alerts are enabled and the device is online; this fragment receives the result.
				 if(CommonUtilities.getInstance().isAlertsEnabled(ChannelConnectActivity.getInstance())){
					 if(ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())){
						 NotificationEntityName notificationEntityName = new NotificationEntityName();
						 notificationEntityName.setEntityName("NotificationWQResults");
						 new NotificationsCountTask(this).getNotificationsCount(ChannelConnectActivity.getInstance(),null, notificationEntityName);
					 }
				 }
			 }
		}
		
		// Couch setup needs the USE_COUCHDB feature and a fragment visible to the user;
		// startCouchSync checks visibility again.
		if (getUserVisibleHint() && AccessControlManager.getInstance().isFeatureIncluded((AppCompatActivity) AgcoChannelConnectActivity.getInstance(), "USE_COUCHDB")){
			setupCouchDB();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	// Starts sync with a listener that reacts only to change events whose transition source is
	// INITIAL, ignoring all others. On pull it builds the database view from the stored tile list
	// and then downloads offline documents; on push it only builds the view.
	@Override
	public void startCouchSync() {
		if(getUserVisibleHint()){
			CouchbaseHandler.getInstance().startCouchDBSync(AgcoChannelConnectActivity.getInstance(), new CouchDBSyncListener() {
				
				@Override
				public void onPull(Replication.ChangeEvent event) {
					if(event!=null && event.getTransition()!=null && event.getTransition().getSource()!=null 
							&& event.getTransition().getSource().toString().equalsIgnoreCase("INITIAL")){
						// The ACL list read here is the unfiltered tile map that
						// loadHomeGridItemsfromAsstes stored, so the view reflects every tile's
						// flag.
						CouchDBUpdate.getInstance().createCouchDBView(ChannelConnectActivity.getInstance(), CDBOfflineDataHolder.getInstance().getAclList());
						downloadOfflineDocuments(event);
						Log.e("Couch-sam-pull", "called");
					}
				}
				
				@Override
				public void onPush(Replication.ChangeEvent event) {
					try {
						if(event!=null && event.getTransition()!=null && event.getTransition().getSource()!=null 
								&& event.getTransition().getSource().toString().equalsIgnoreCase("INITIAL"))	{
							CouchDBUpdate.getInstance().createCouchDBView(AgcoChannelConnectActivity.getInstance(), CDBOfflineDataHolder.getInstance().getAclList());						
							Log.e("Couch-sam-push", "called");
						}
					} catch (Exception e) {
						// Even when the transition checks throw, the view is still built with the
						// same ACL list.
						CouchDBUpdate.getInstance().createCouchDBView(AgcoChannelConnectActivity.getInstance(), CDBOfflineDataHolder.getInstance().getAclList());
						System.out.println("couch Exception in onPush(): "+e);
					}
				}
			});
		}
		
	}
	
	// For a logged-in user only. The first call that finds the app online clears the static
	// first-time flag before requesting labels, so while the flag stays false later calls load
	// offline app data instead, as does a first call made offline. Logged-out calls do nothing.
	public static void getApplicationData(boolean isLoggedIn){
		if(isLoggedIn){
			if(ApplicationContext.isAppDataCachingFirstTime && (NetworkDetector.isOnline || MainActivity.getMainActivityInstance().connectedToInternet())){							
				ApplicationContext.isAppDataCachingFirstTime = false;
				com.selvimex.common.LocalizationHelper.registerBRForApplicationData();
				com.selvimex.common.LocalizationHelper.getApplicationLabels(MainActivity.getInstance(), com.selvimex.common.LocalizationHelper.LABEL);
				
			} else { 
				
				com.selvimex.common.LocalizationHelper.getOfflineAppData();
			}
		}
	}


	@Override
	public void onPause() {
		// Marks the dialog as shown in shared utilities and undoes the receiver registration made
		// in onResume.
		super.onPause();
		CommonUtilities.getInstance().isDialogShowed = true;
		unregisterBR();
		
	}
	
	@Override
	public void onDestroy() {
		// Releases the application-data receiver and the data source opened in onCreateView.
		super.onDestroy();
		com.selvimex.common.LocalizationHelper.unregisterBRForApplicationData();
		if (dataSource != null) dataSource.close();
	}

	// Parsed homegriditems.json asset, replaced on every grid rebuild.
	public JSONObject homeGridJson;
	
	// Criteria attributes of the UserActionLog definition, filled by attributesListener and saved
	// with the result attributes.
	List<SearchRequestAttribute> criteriaAttr ;
	private ServiceCalendarDataSource dataSource;
	// Result columns sent with the user-action-log search; null sends an empty column list.
	ResultAttribute[] resultAttr;
	
	// Turns each entry of the asset's homeSmartBlock array into a five-item list [itemSrc,
	// itemName, itemPos, offline, flag], keyed from 0 in array order. Other code reads these by
	// index: 0 source, 1 name, 3 offline value, 4 flag. A null or empty array yields an empty map.
	@SuppressWarnings("unchecked")
	@Override
	public LinkedHashMap<Integer, List> loadHomeGridItemsfromAsstes(JSONObject homeGridJson) {
		
		gridItemsMap = new LinkedHashMap<>();
		try {

			if(homeGridJson!=null){
				
                JSONArray listArray = (JSONArray) homeGridJson.get("homeSmartBlock");

				if(listArray!=null && listArray.length()>0){
					int i =0;
					for(int si=0;si<listArray.length();si++)
					{

						JSONObject object = listArray.getJSONObject(si);

						// Each field is cast straight to String; a missing key throws
						// JSONException and a non-string value ClassCastException, both caught
						// below, so the map keeps only entries built before that point.
						String itemPos = (String) object.get("itemPos");
						String itemName = (String) object.get("itemName");
						String itemSrc = (String) object.get("itemSrc");	
						String offlineEnabled =(String) object.get("offline");
						
						boolean isEnable = false;

						// Pilot blocks, decided from the stored client meta and the block's roles,
						// are enabled only when the pilot is on for this user and the ACL check
						// passes; other blocks need only the ACL check. getClientMeta rebuilds the
						// grid after storing new client meta so these flags are recomputed.
						List rolesList = AccessControlManager.getInstance().  getRolesListForSB(itemSrc.toUpperCase(),(AppCompatActivity) getActivity());
						
						if(AgcoChannelConnectActivity.getInstance().isPilotSmartBlock(CommonUtilities.getInstance().getClientMeta(), rolesList)){

							if(AgcoChannelConnectActivity.getInstance().isPilotSmartBlockEnabledForUser(CommonUtilities.getInstance().getClientMeta(), rolesList) && checkACL(itemSrc)){

								isEnable=true;

							}
							
						    if(isEnable){
								gridItemsMap.put(i, Arrays.asList(itemSrc,itemName,itemPos,offlineEnabled,"isSB_Enabled"));
						        i++;
						    } else if(itemSrc.equalsIgnoreCase("sb_Parts_Catalog")){
								gridItemsMap.put(i, Arrays.asList(itemSrc,itemName,itemPos,offlineEnabled,"isSB_Enabled"));
						        i++;
							} else{
								gridItemsMap.put(i, Arrays.asList(itemSrc,itemName,itemPos,offlineEnabled,"isSB_disabled"));
						        i++;
						    }
			
						} else {
							
							if (checkACL(itemSrc)) {
								gridItemsMap.put(i, Arrays.asList(itemSrc,
										itemName, itemPos,offlineEnabled, "isSB_Enabled"));
								i++;
							} else if (itemSrc
									.equalsIgnoreCase("sb_Parts_Catalog")) {
								gridItemsMap.put(i, Arrays.asList(itemSrc,
										itemName, itemPos,offlineEnabled, "isSB_Enabled"));
								i++;
							} else {
								gridItemsMap.put(i, Arrays.asList(itemSrc,
										itemName, itemPos,offlineEnabled, "isSB_disabled"));
								i++;
							}
						
						}

					}

			 }

			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The unfiltered map, whether full, partial or empty, is stored as the ACL list that
		// startCouchSync later passes to createCouchDBView.
		CDBOfflineDataHolder.getInstance().setAclList(gridItemsMap);
		return gridItemsMap;
	}
	
	// Needs both access permission and feature inclusion, each keyed by the upper-cased source, so
	// sb_Support is checked as SB_SUPPORT.
	private boolean checkACL(String itemSrc){
		return AccessControlManager.getInstance().isAccessAllowed(
				AgcoChannelConnectActivity.getInstance(),
				itemSrc.toUpperCase(), null, null)
				&& AccessControlManager.getInstance().isFeatureIncluded(
						AgcoChannelConnectActivity
								.getInstance(), itemSrc
								.toUpperCase());
	
	}
	
	// Set only when the matching download completes, so getChannelConnectCacheData skips that
	// download afterwards; a request still running does not set its flag, so a second call before
	// completion starts it again.
	public static boolean isLablesDownloaded = false;
	public static boolean isMessagesDownloaded = false;
	public static boolean isCatalogsDownloaded = false;
	
	// Common localized text is requested on every call; labels, messages and catalogs are each
	// requested until their first completed download. Exceptions are printed and end the remaining
	// requests.
	@Override
	public void getChannelConnectCacheData(){
		try {
			ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
			if(!isLablesDownloaded){
				LocalizationHelper.getInstance().getApplicationLabels(AgcoChannelConnectActivity.getInstance(),"labels",ChannelConnectActivity.getInstance().getChannelConnectLabelCodes(AgcoChannelConnectActivity.getInstance()),new GetLocalizationLabelListener() {
					
					@Override
					public void OnLocalizationLabelTaskStarted() {
						
						
					}
					
					@Override
					public void OnLocalizationLabelTaskCompleted() {
						isLablesDownloaded = true;
						AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), "FEATURE_APP_UPGRADE");
					}
				});
			}

			if(!isMessagesDownloaded){
				LocalizationHelper.getInstance().getApplicationLabels(AgcoChannelConnectActivity.getInstance(),"messages",AgcoChannelConnectActivity.getInstance().getChannelConnectMessageCodes(AgcoChannelConnectActivity.getInstance()),new GetLocalizationLabelListener() {
					
					@Override
					public void OnLocalizationLabelTaskStarted() {
						
						
					}
					
					@Override
					public void OnLocalizationLabelTaskCompleted() {
						isMessagesDownloaded = true;
						
					}
				});
			}
			
			if(!isCatalogsDownloaded){
				LocalizationHelper.getInstance().getAppCatalogs(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getCatalogNamesList(),new GetLocalizationCatalogListener() {
					
					@Override
					public void OnLocalizationCatalogTaskStarted() {
						
						
					}
					
					@Override
					public void OnLocalizationCatalogTaskCompleted() {
						isCatalogsDownloaded = true;
												  		
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// Quick-view header controls, bound in onCreateView.
	private TextView circle_Indicator1,circle_Indicator2,circle_Indicator3;
	private TextView leftArrow,rightArrow;
	LinearLayout ll_main;
	
	// Joins prefix, login id, tenant id, business-entity code and app internal name with
	// underscores: cc, user1, 7, B01 and app1 give cc_user1_7_B01_app1 before
	// getCouchDBSupportedName reworks the login id and internal name and getFormatedString the
	// whole. Either argument null returns null.
	@Override
	public String getCouchDBName (UserSessionInfo userSessionInfo,String prefix){
		String couchDBName = null;		
		
		if(userSessionInfo != null && prefix != null){
			couchDBName = CouchDBUpdate.getInstance().getFormatedString(
					prefix+"_"+CommonUtilities.getInstance().getCouchDBSupportedName(userSessionInfo.getLoginId())+"_"+userSessionInfo.getTenant().getId()+"_"+userSessionInfo.getBusinessEntity().getCode()+"_"+CommonUtilities.getInstance().getCouchDBSupportedName(CommonUtilities.getInstance().getIntenalNameForApp(AgcoChannelConnectActivity.getInstance())));
		}
		
	return couchDBName;
		
	}
	
	// Asks the sync handler for client meta, passing 4, Mobile and false; the ResultReceiver's
	// Handler is bound to the calling thread's looper, so onReceiveResult runs there, on the main
	// thread when called from onCreateView.
	public void getClientMeta(){
		System.out.println("###robin:client meta service call start time  "+Calendar.getInstance().getTimeInMillis());		
		SyncHandler syncHandler = SyncHandler.getInstance();
		syncHandler.syncClientMeta(AgcoChannelConnectActivity.getInstance(),4,"Mobile",false, new ResultReceiver(new Handler()) {		
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				super.onReceiveResult(resultCode, resultData);				
				try {
					System.out.println("###robin:client meta service call end time  "+Calendar.getInstance().getTimeInMillis());
					// A missing result, a response without meta or a non-SUCCESS status clears the
					// stored client meta and the called flag so the next onCreateView asks again;
					// SUCCESS with no items changes nothing, and a null status throws and is
					// caught.
					if (resultData != null && resultData.containsKey("intent_service_result") 
							&& resultData.getString("intent_service_result")!=null) {
						
						String response = resultData.getString("intent_service_result");					
							MizeResponse mzResponse = new Gson().fromJson(response, MizeResponse.class);
														
							if(mzResponse!=null && mzResponse.getMeta()!=null){	
								Gson gson = new Gson();							
							
								if(mzResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){									
									if(mzResponse.getItems()!=null){
										// The untyped items are re-serialised and parsed again so
										// Gson yields typed ClientMeta objects.
										ClientMeta[] clientMeta = new Gson().fromJson(gson.toJson(mzResponse.getItems()), ClientMeta[].class);										
										CommonUtilities.getInstance().setClientMeta(clientMeta);
										isClientMetaCalled = true;
										
										if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
												"ENABLE_COOKIE_POLICY_ALERT")){											
											AgcoChannelConnectActivity.getInstance().handleGDPRFrequency(clientMeta);
										}
										// The dealer logout dialog is offered unless the user
										// already cancelled logout, tracked in a static flag on
										// the host.
										if(!AgcoChannelConnectActivity.isAppLogoutCancelled){
											if(AgcoChannelConnectActivity.getInstance().isDealer(clientMeta)){
												AgcoChannelConnectActivity. getInstance().showLogoutDialog();												
											}												
										}
										
										AgcoChannelConnectActivity.getInstance().handleClientMetaForNewTag(clientMeta);
										// Rebuilds the grid because pilot-block flags depend on
										// the client meta just stored; the floating menu is
										// refreshed only if it exists.
										setAGCOHomeGridAdapter();
										if(AgcoNavigationMenuHelper.mFloatingMenuAdapter != null) {
											AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged();
										}
									}
								}else{
									CommonUtilities.getInstance().setClientMeta(null);
									isClientMetaCalled = false;
									
								}
							}else{
								CommonUtilities.getInstance().setClientMeta(null);
								isClientMetaCalled = false;
								
							}
							
						
					} else {
						CommonUtilities.getInstance().setClientMeta(null);
						isClientMetaCalled = false;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
	});
		
	}	
	GridView homegridview;
	public AgcoHomeGridAdapter gridAdapter;
	// Position-keyed tile lists shown by the grid and read by the click handler; each rebuild
	// replaces the map rather than changing it.
	LinkedHashMap<Integer, List> gridItemsMap;

	// Rebuilds from scratch: reads homegriditems.json from assets, derives the flagged map,
	// filters it for current connectivity and installs a new adapter on homegridview, which must
	// already be bound. The filtered map, null included, becomes gridItemsMap, so taps and tiles
	// stay aligned.
	public void setAGCOHomeGridAdapter() {
		String jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(
				AgcoChannelConnectActivity.getInstance(), "homegriditems.json");
		homeGridJson = CommonUtilities.getInstance().getJsonObject(jsonString);

		gridItemsMap = loadHomeGridItemsfromAsstes(homeGridJson);

		gridItemsMap = getFilterHomeGridJson(gridItemsMap);

		gridAdapter = new AgcoHomeGridAdapter(AgcoChannelConnectActivity.getInstance(),
				gridItemsMap);
		gridAdapter.notifyDataSetChanged();
		homegridview.setAdapter(gridAdapter);
		

	}        
	
	// Searches the UserActionLog entity with EQ criteria on the app release number and the user's
	// login id, each added only when known, and result columns from resultAttr, with pageIndex and
	// pageSize both 0. Only a meta status code of 404 leads on to the release-notes search; every
	// other outcome ends the chain.
	private void checkUserActionLog(){
		
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
			
			@Override
			public void OnTaskStarted() {
				
				
			}
			
			@Override
			public void OnTaskInProgress(int progess) {
				
				
			}
			
			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if(response!=null && response.getMeta()!=null){
					System.out.println("###Status code:"+response.getMeta().getStatusCode());
				}
				if(response!=null && response.getMeta()!=null && response.getMeta().getStatusCode()!=null 
						&& response.getMeta().getStatusCode().equalsIgnoreCase("404")){			
					
					// The Knowledge definition is used from the data source when saved; otherwise
					// it is fetched and releaseNotesAttributesListener saves it and starts the
					// release-notes search.
					if( dataSource.isEntityDefAttributesSaved("Knowledge")) {
						releaseNotesResultAttr = dataSource.getResultDefAttributes("Knowledge");
						getReleaseNotesContent();
					} else { 
						Attributes attributes = new Attributes(releaseNotesAttributesListener);
						Bundle param = new Bundle();
						param.putString("entityName","Knowledge");
						attributes.getAttributes(getActivity(), param);    
						
					}
					
				}
				
			}
		};
		
		try {
			JSONObject postString=new JSONObject();
			JSONArray attributes=new JSONArray();
			JSONObject jsonObject = new JSONObject();
			JSONObject appClientMetaJson = CommonUtilities.getInstance().getAppProperties(getActivity());
			if(appClientMetaJson!=null) {
				AppProperties appClientMeta = new Gson().fromJson(appClientMetaJson.toString(), AppProperties.class);
	
				if( appClientMeta!=null && appClientMeta.getClientProperties()!=null && appClientMeta.getClientProperties().getReleaseNumber()!=null){
					jsonObject.put("value", appClientMeta.getClientProperties().getReleaseNumber());
					jsonObject.put("condition","EQ");
					jsonObject.put("name","master_ReleaseNumber");
					attributes.put(jsonObject);
				}
			}

			UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
			if(userSessionInfo != null && userSessionInfo.getLoginId() != null){
				JSONObject jsonObject1=new JSONObject();
				jsonObject1.put("value", userSessionInfo.getLoginId());
				jsonObject1.put("condition","EQ");
				jsonObject1.put("name","master_LoginId");
				attributes.put(jsonObject1);
			}

			JSONObject resultDefn=new JSONObject();
			JSONArray resultAttributes=new JSONArray();
			// A JSON error while copying columns is printed, and the columns added so far are
			// still sent.
			try{
				if(resultAttr !=null){
					for(int i=0;i<resultAttr.length;i++){
						JSONObject jsonObject1=new JSONObject();
						jsonObject1.put("name",resultAttr[i].getName());
						jsonObject1.put("type", resultAttr[i].getType());
						jsonObject1.put("label", resultAttr[i].getLabel());
						jsonObject1.put("hidden", resultAttr[i].getHidden());
						jsonObject1.put("active", resultAttr[i].getActive());
						jsonObject1.put("alignment", resultAttr[i].getAlignment());
						jsonObject1.put("sortable", resultAttr[i].getSortable());
						jsonObject1.put("labelCode", resultAttr[i].getLabelCode());
						jsonObject1.put("displayType", resultAttr[i].getDisplayType());
						jsonObject1.put("searchable", resultAttr[i].getSearchable());
	
						resultAttributes.put(jsonObject1);
					}
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
			resultDefn.put("attributes", resultAttributes);
			JSONArray order=new JSONArray();
			JSONObject json=new JSONObject();
			order.put(json);

			// The request body carries the entity name, paging, criteria and result definition,
			// posted to /generic/searchResults.
			postString.put("entityName", "UserActionLog");
			postString.put("pageIndex", 0);
			postString.put("pageSize", 0);
			postString.put("attributes", attributes);
			postString.put("resultDefn", resultDefn);

			String params = postString.toString();
			Bundle parameter = new Bundle();
			parameter.putString("URL", "/generic/searchResults");
			parameter.putString("postString", params);
			parameter.putString("REQUEST_TYPE", "POST");
			// Runs on the thread pool so it does not queue behind other AsyncTasks on the default
			// serial executor.
			new GenericAsyncTask((AppCompatActivity) getActivity() , parameter, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	// Definition fields for the Knowledge entity, filled by releaseNotesAttributesListener and
	// used by getReleaseNotesContent.
	List<SearchRequestAttribute> releaseNotesCriteriaAttr ;
	ResultAttribute[] releaseNotesResultAttr;

	// Re-serialises the untyped items and parses them as SavedSearchDetailItem[]; true only when
	// meta exists and at least one item parses, which ensures index 0 exists for the listeners
	// below.
	private static boolean hasSearchDetailItems(MizeResponse response){
		if(response.getMeta()==null) return false;
		SavedSearchDetailItem[] items = new Gson().fromJson(new Gson().toJson(response.getItems()), SavedSearchDetailItem[].class);
		return items!=null && items.length>0;
	}
	
	// Receives the UserActionLog definition. From the first item it takes attributes from the
	// search-entity definition when present, else the item's own result attributes, else its
	// result-definition JSON; each branch starts checkUserActionLog. A non-SUCCESS status clears
	// both fields.
	AttributesListener attributesListener = new AttributesListener(){

		@Override
		public void onAttributesTaskStarted() {}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			if(response!=null && response.getItems()!=null && hasSearchDetailItems(response)){

				String itemJson = new Gson().toJson(response.getItems());
				if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

					SavedSearchDetailItem[] savedSearchDetItemArray = new Gson().fromJson(itemJson, SavedSearchDetailItem[].class);

					SearchEntityDefn searchEntityDefn = savedSearchDetItemArray[0].getSearchEntityDefn();		                	
					if(searchEntityDefn!=null){
						if(searchEntityDefn.getCriteriaAttributes()!=null ){
							criteriaAttr = searchEntityDefn.getCriteriaAttributes();
						}

						// With no result attributes, they are parsed from the result-definition
						// JSON string instead.
						if(searchEntityDefn.getResultAttributes() ==null){
							ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
							resultAttr = resultDefinition.getAttributes();
							checkUserActionLog();

						}else{
							resultAttr = searchEntityDefn.getResultAttributes();
							checkUserActionLog();
						}

						// Saved for the next onCreateView only when both lists are set; the two
						// fallback branches below save whatever they have, criteria possibly null.
						if(resultAttr != null && criteriaAttr != null){		                        		 
							dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);                		
						}



					} else if(savedSearchDetItemArray[0].getResultAttributes()!=null && savedSearchDetItemArray[0].getResultAttributes().length>0) { 
						resultAttr = savedSearchDetItemArray[0].getResultAttributes();
						dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);
						checkUserActionLog();

					} else if(savedSearchDetItemArray[0].getResultDefn()!=null){

						ResultDefinition resultDefinition = new Gson().fromJson(savedSearchDetItemArray[0].getResultDefn(), ResultDefinition.class);
						if(resultDefinition!=null)
							resultAttr = resultDefinition.getAttributes();
						dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);
						checkUserActionLog();
					}

				}else{
					resultAttr = null;
					criteriaAttr = null;
				}		                 
			}

		}
	};

	// Same resolution as attributesListener, applied to the Knowledge definition: it fills the
	// release-notes fields, saves them under Knowledge and starts getReleaseNotesContent.
	AttributesListener releaseNotesAttributesListener =new AttributesListener(){

		@Override
		public void onAttributesTaskStarted() {}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			if(response!=null && response.getItems()!=null && hasSearchDetailItems(response)){

				String itemJson = new Gson().toJson(response.getItems());
				if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

					SavedSearchDetailItem[] savedSearchDetItemArray = new Gson().fromJson(itemJson, SavedSearchDetailItem[].class);

					SearchEntityDefn searchEntityDefn = savedSearchDetItemArray[0].getSearchEntityDefn();		                	
					if(searchEntityDefn!=null){
						if(searchEntityDefn.getCriteriaAttributes()!=null ){
							releaseNotesCriteriaAttr = searchEntityDefn.getCriteriaAttributes();
						}

						if(searchEntityDefn.getResultAttributes() ==null){
							ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
							releaseNotesResultAttr = resultDefinition.getAttributes();
							getReleaseNotesContent();

						}else{
							releaseNotesResultAttr = searchEntityDefn.getResultAttributes();
							getReleaseNotesContent();
						}

						if(releaseNotesResultAttr != null && releaseNotesCriteriaAttr != null){		                        		 
							dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);                		
						}



					} else if(savedSearchDetItemArray[0].getResultAttributes()!=null && savedSearchDetItemArray[0].getResultAttributes().length>0) { 
						releaseNotesResultAttr = savedSearchDetItemArray[0].getResultAttributes();
						dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);
						getReleaseNotesContent();

					} else if(savedSearchDetItemArray[0].getResultDefn()!=null){

						ResultDefinition resultDefinition = new Gson().fromJson(savedSearchDetItemArray[0].getResultDefn(), ResultDefinition.class);
						if(resultDefinition!=null)
							releaseNotesResultAttr = resultDefinition.getAttributes();
						dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);
						getReleaseNotesContent();
					}

				}else{
					releaseNotesResultAttr = null;
					releaseNotesCriteriaAttr = null;
				}		                 
			}

		}
	};

	// Searches Knowledge for documents of type RN, with part numbers equal to the app release
	// number and locale equal to the user's transient locale, each of those two added only when
	// known. Result columns come from releaseNotesResultAttr; a SUCCESS response with items goes
	// to handleReleaseNotes as JSON.
	private void getReleaseNotesContent(){
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {


			}

			@Override
			public void OnTaskInProgress(int progess) {


			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if(response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null 
						&& response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
					
					if(response.getItems()!=null){
						String itemJson = new Gson().toJson(response.getItems());
						handleReleaseNotes(itemJson);
					}

				}

			}
		};

		try {
			JSONObject postString=new JSONObject();
			JSONArray attributes=new JSONArray();
			JSONObject jsonObject = new JSONObject();
			JSONObject appClientMetaJson = CommonUtilities.getInstance().getAppProperties(getActivity());
			if(appClientMetaJson!=null) {
				AppProperties appClientMeta = new Gson().fromJson(appClientMetaJson.toString(), AppProperties.class);

				if( appClientMeta!=null && appClientMeta.getClientProperties()!=null && appClientMeta.getClientProperties().getReleaseNumber()!=null){
					jsonObject.put("value", appClientMeta.getClientProperties().getReleaseNumber());
					jsonObject.put("condition","EQ");
					jsonObject.put("name","partNumbers");
					attributes.put(jsonObject);
				}
			}

			JSONObject jsonObject3=new JSONObject();
			jsonObject3.put("value", "RN");
			jsonObject3.put("condition","IN");
			jsonObject3.put("name","documentTypes");
			attributes.put(jsonObject3);

			UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
			if(userSessionInfo !=null&&userSessionInfo.getTransientLocale()!=null&& userSessionInfo.getTransientLocale().getId()!=null){
				JSONObject jsonObject1=new JSONObject();
				jsonObject1.put("value",userSessionInfo.getTransientLocale().getId());
				jsonObject1.put("condition","IN");
				jsonObject1.put("name","locale_numbers");
				attributes.put(jsonObject1);
			}

			JSONObject resultDefn=new JSONObject();
			JSONArray resultAttributes=new JSONArray();
			try{
				if(releaseNotesResultAttr !=null){
					for(int i=0;i<releaseNotesResultAttr.length;i++){
						JSONObject jsonObject1=new JSONObject();
						jsonObject1.put("name",releaseNotesResultAttr[i].getName());
						jsonObject1.put("type", releaseNotesResultAttr[i].getType());
						jsonObject1.put("label", releaseNotesResultAttr[i].getLabel());
						jsonObject1.put("hidden", releaseNotesResultAttr[i].getHidden());
						jsonObject1.put("active", releaseNotesResultAttr[i].getActive());
						jsonObject1.put("alignment", releaseNotesResultAttr[i].getAlignment());
						jsonObject1.put("sortable", releaseNotesResultAttr[i].getSortable());
						jsonObject1.put("labelCode", releaseNotesResultAttr[i].getLabelCode());
						jsonObject1.put("displayType", releaseNotesResultAttr[i].getDisplayType());
						jsonObject1.put("searchable", releaseNotesResultAttr[i].getSearchable());

						resultAttributes.put(jsonObject1);
					}
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			resultDefn.put("attributes", resultAttributes);
			JSONArray order=new JSONArray();
			JSONObject json=new JSONObject();
			order.put(json);

			postString.put("entityName", "Knowledge");
			postString.put("pageIndex", 0);
			postString.put("pageSize", 0);
			postString.put("attributes", attributes);
			postString.put("resultDefn", resultDefn);

			String params = postString.toString();
			Bundle parameter = new Bundle();
			parameter.putString("URL", "/generic/searchResults");
			parameter.putString("postString", params);
			parameter.putString("REQUEST_TYPE", "POST");
			new GenericAsyncTask((AppCompatActivity) getActivity() , parameter, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	// Only the first returned record is shown; a null, empty or unparseable list opens nothing.
	private void handleReleaseNotes(String response){
		if(response!=null){
			HomeList[] homeDataArray = new Gson().fromJson(response, HomeList[].class);
			if(homeDataArray!=null && homeDataArray.length>0){
				launchReleaseNotesWebViewActivity(homeDataArray[0]); //Passing Release notes content object to launch specific Web view
			}
		}

	}
	
	// Scans the record's name/value attributes for accessURL, id and title, a later duplicate
	// overwriting an earlier one. The web view opens only when both URL and id were found, with
	// title defaulting to empty plus the app's base URL and the release-notes flag.
	private void launchReleaseNotesWebViewActivity(HomeList homelist){
		String title="";
		String url=null;
		String masterLoginId = null;
		if(homelist!=null && homelist.getAttributes()!=null && homelist.getAttributes().length>0){
			//launching Release Notes Content in webview
			for(int i=0;i<homelist.getAttributes().length;i++){

				switch(homelist.getAttributes()[i].getName()){
				case "accessURL":
					url=homelist.getAttributes()[i].getValue();
					break;
				case "id":
					masterLoginId=homelist.getAttributes()[i].getValue();
					break;
				case "title":
					title=homelist.getAttributes()[i].getValue();
					break;
				}

			}
		}
		if(url!=null && masterLoginId!=null){
			Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
			webIntent.putExtra("ACCESS_URL",url);
			webIntent.putExtra("master_Id", masterLoginId);
			webIntent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
			webIntent.putExtra("WEBVIEW_TITLE",title);
			webIntent.putExtra("IS_IT_FROM_RELEASE_NOTES", true);
			startActivity(webIntent);
		}
	}

}
