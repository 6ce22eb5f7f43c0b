/*
 * Holds one shared, process-wide set of state for the knowledge-center screens: the host activity
 * and fragment container, the item source and block name taken from the launch bundle, service
 * properties, branding, and the entity name used for searches and downloads. The container-based
 * init methods fill this state in a fixed order. They load properties, build label codes and fetch
 * their labels, resolve the entity name, store the common localized messages and load branding.
 * They then reset the action bar and either choose a start fragment or launch a quick search.
 * Other code reads the state through getInstance() and the getters. The class also launches the
 * global search results activity and starts record downloads with an optional progress dialog.
 */
package com.selvimex.knowledgecenter.common;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.DownloadService;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import models.UserSessionInfo;

/**
 * Singleton with public mutable fields, so any caller holding getInstance() can read or overwrite
 * the shared state directly. Nothing here synchronizes access, so calls are expected from the UI
 * thread.
 */
public class KnowledgeCenterSpecs {

	/**
	 * Container used by moveToFragment and moveToSummaryFragment. setContainerID can repoint it
	 * while mainContainer_ID keeps the value given to the last init call.
	 */
	public int container_ID = 0;
	/**
	 * Activity whose resources, assets and fragment manager most methods use. Label lookup,
	 * branding and navigation need it to be non-null.
	 */
	public AppCompatActivity activityInstance = null;

	/**
	 * Written only by the init methods, so it still names the original container after
	 * setContainerID redirects container_ID.
	 */
	public int mainContainer_ID = 0;
	public AppCompatActivity mainActivityInstance = null;
	/**
	 * Separate activity/container pair written only by setSerialScanContainerID. No other method
	 * here reads it.
	 */
	public AppCompatActivity serialScanActivityInstance = null;
	public int serialScanContainer_ID = 0;
	
	/**
	 * Obtained once when the class is loaded. getMZBranding feeds the brand asset into this same
	 * manager on every init.
	 */
	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	public MZBrandCommon branding = null;
	
	/**
	 * Created eagerly at class load; with the private constructor this is the only instance.
	 */
	private static KnowledgeCenterSpecs instance = new KnowledgeCenterSpecs();
	
	/**
	 * Loaded by the container-based init methods; initForGlobalSearch leaves whatever an earlier
	 * init stored.
	 */
	public Properties kc_service_properties;

	/**
	 * Smart block source code such as "SB_FAULTS". Many methods call equalsIgnoreCase on it, so it
	 * must be non-null before setEntiityName, the start-fragment choice or the locale and font
	 * lookups run.
	 */
	public String itemSrc = null;
	public String smartBlockName = null;
	/**
	 * Replaced with a fresh list by each getLabelCodes call rather than appended to.
	 */
	List<String> labelCodes = new ArrayList<String>();
	/**
	 * Null until a container-based init creates it; the quick-search init methods forward the
	 * search text to it.
	 */
	KnowledgeCenterHomeFragment kcHomeFragment;
	KCSummeryListFragment kcSummeryListFragment;
	/**
	 * Set from a properties file by setEntiityName, or forced to "KnowledgeGM" by
	 * performQuickSearch. startDownloadingRecord maps it to a smart block type, so it must be set
	 * before a download.
	 */
	public String entiityName = null;
	
	/**
	 * Private so the eager instance above is the only one.
	 */
	private KnowledgeCenterSpecs()
	{
		
	}
	
	// initialise for Global Search Activity
	public void initForGlobalSearch(AppCompatActivity mainActivityInstance,String item_src)
	{
		// Only itemSrc and mainActivityInstance are replaced here. The label and entity lookups
		// below use activityInstance from an earlier init or setContainerID call, so that must
		// already be non-null.
		this.itemSrc = item_src;
		this.mainActivityInstance = mainActivityInstance;

		// Get labels for SmartBlock
		getLabelCodes(this.getInstance().getActivityInstance());
		// Fetches labels for the codes just built. It runs before getAllCommonLocalizedText, which
		// reads display values for several of these same codes.
		LocalizationHelper.getInstance().getApplicationLabels(this.getInstance().getActivityInstance(), "labels", labelCodes);
		
		// Set entity name
		setEntiityName();
		
		// Stores the five common messages into LocalizationCommonMessages for other screens to
		// read.
		getInstance().getAllCommonLocalizedText();
	}
	
	/**
	 * Returns the eagerly created instance; there is no lazy creation, so no locking is needed.
	 */
	public static KnowledgeCenterSpecs getInstance()
	{	
		return instance;
	}
	
	public void initKnowledgeCenterSpecs( AppCompatActivity activityInstance, int container_ID,
										 DrawerLayout drawerLayout, ExpandableListView leftMenuList,Bundle bundle)
	{
		// The current and main container and activity are set to the same values, so both pairs
		// agree until setContainerID changes the current one.
		this.container_ID = container_ID;
		
		this.mainContainer_ID = container_ID;
		
		this.activityInstance = activityInstance;
		
		this.mainActivityInstance = activityInstance;

		//fetching the item source from bundle and setting it to knowledge center instance.
		itemSrc = bundle.getString("item_src");
		// The bundle must be non-null. A missing "item_src" leaves itemSrc null, and
		// setEntiityName and the fragment choice below would then fail on equalsIgnoreCase.
		smartBlockName = bundle.getString("item_name");


		// Service properties are loaded through the activity just stored, so the assignments above
		// must come first.
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(this.getInstance().getActivityInstance(),"kc_services.properties");
		
		// Get labels for SmartBlock
		getLabelCodes(this.getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(this.getInstance().getActivityInstance(), "labels", labelCodes);
		
		// Set entity name
		setEntiityName();
		
		getInstance().getAllCommonLocalizedText();
		
		// Branding is loaded from the activity's assets; a missing brand asset leaves branding
		// null.
		this.branding =  getMZBranding();
		
		AppCompatActivity hostActivity = activityInstance;
		// Requires the host activity to have a support action bar. Tabs are cleared and the
		// navigation mode is set to standard before a fragment is placed.
		hostActivity.getSupportActionBar().removeAllTabs();
		hostActivity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// New fragment instances are created on every init and replace any from an earlier call.
		kcHomeFragment = new KnowledgeCenterHomeFragment();
		kcSummeryListFragment = new KCSummeryListFragment();
		// manual and fault code blocks start with the summary list when the feature is on; nothing is shown offline
		if (ConnectionManager.getInstance().isInternetAvailable(activityInstance)) {
			if(AccessControlManager.getInstance().isFeatureIncluded(this.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP"))
			{
				// The match ignores case. For example, "sb_faults" with the feature on goes to the
				// summary list, while "SB_SERVICEBULLETINS" or "SB_KNOWLEDGE_CENTER" goes to the
				// home fragment.
				if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")||
						getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") ||  getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
				{
					moveToFragment(kcSummeryListFragment);
				}
				else {
					moveToFragment(kcHomeFragment);
				}
			}
			else
			{
				moveToFragment(kcHomeFragment);
			}
		}
	
	}

	public void initGuidedSolutionSpecs(AppCompatActivity activityInstance, int container_ID,
										DrawerLayout drawerLayout, ExpandableListView leftMenuList, Bundle bundle)
	{
		// Does the same setup as the bundle-based initKnowledgeCenterSpecs but places no fragment;
		// it ends by opening the search results activity instead.
		this.container_ID = container_ID;

		this.mainContainer_ID = container_ID;

		this.activityInstance = activityInstance;

		this.mainActivityInstance = activityInstance;

		//fetching the item source from bundle and setting it to knowledge center instance.
		itemSrc = bundle.getString("item_src");
		smartBlockName = bundle.getString("item_name");


		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(this.getInstance().getActivityInstance(),"kc_services.properties");

		// Get labels for SmartBlock
		getLabelCodes(this.getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(this.getInstance().getActivityInstance(), "labels", labelCodes);

		// Set entity name
		setEntiityName();

		getInstance().getAllCommonLocalizedText();

		this.branding =  getMZBranding();

		AppCompatActivity hostActivity = activityInstance;
		hostActivity.getSupportActionBar().removeAllTabs();
		hostActivity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// An empty search text opens the results activity. performQuickSearch also overwrites the
		// entity name that setEntiityName just resolved with "KnowledgeGM".
		performQuickSearch("");

	}

	public void initKnowledgeCenterSpecs( AppCompatActivity activityInstance, int container_ID,
										 DrawerLayout drawerLayout, ExpandableListView leftMenuList)
	{
		// This variant reads no bundle and does not call setEntiityName, so itemSrc,
		// smartBlockName and entiityName keep the values from a previous call. It also places a
		// fragment without checking connectivity.
		this.container_ID = container_ID;
		
		this.mainContainer_ID = container_ID;
		
		this.activityInstance = activityInstance;
		
		this.mainActivityInstance = activityInstance;
		
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(this.getInstance().getActivityInstance(),"kc_services.properties");
		
		// Get labels for SmartBlock
		getLabelCodes(this.getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(this.getInstance().getActivityInstance(), "labels", labelCodes);
		getInstance().getAllCommonLocalizedText();
		
		this.branding =  getMZBranding();
		
		AppCompatActivity hostActivity = activityInstance;
		hostActivity.getSupportActionBar().removeAllTabs();
		hostActivity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		kcHomeFragment = new KnowledgeCenterHomeFragment();
		kcSummeryListFragment = new KCSummeryListFragment();
		// getItemSrc() must already be non-null from an earlier bundle init or
		// initForGlobalSearch; otherwise this test throws.
		if(AccessControlManager.getInstance().isFeatureIncluded(this.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP"))
		{
			if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")||
					getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") || getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
			{
				moveToFragment(kcSummeryListFragment);
			}
			else {
				moveToFragment(kcHomeFragment);
			}
		}
		else
		{
			moveToFragment(kcHomeFragment);
		}
	
	}

	/**
	 * initialise Knowledge Center Specs and Start Quick search
	 * @param activityInstance
	 * @param container_ID
	 * @param drawerLayout
	 * @param leftMenuList
	 * @param searchStr
	 */
	public void initKnowledgeCenterSpecsAndQuickSearch(AppCompatActivity activityInstance, int container_ID, DrawerLayout drawerLayout, ExpandableListView leftMenuList, String searchStr)
	{
		// Runs the full no-bundle setup first, so the home fragment exists before the search text
		// is forwarded to it.
		initKnowledgeCenterSpecs(activityInstance, container_ID, drawerLayout, leftMenuList );
		
		if(kcHomeFragment!=null)
		{
			kcHomeFragment.performQuickSearch(searchStr);			
		}
	}
	/**
	 * initialise Knowledge Center Specs and Start Quick search
	 * @param activityInstance
	 * @param container_ID
	 * @param drawerLayout
	 * @param leftMenuList
	 * @param searchStr
	 * @param bundle
	 */
	public void initKnowledgeCenterSpecsAndQuickSearch(AppCompatActivity activityInstance, int container_ID, DrawerLayout drawerLayout, ExpandableListView leftMenuList, String searchStr,Bundle bundle)
	{
		// The bundle init may place no fragment when offline, but both fragments are still
		// created. The branch below therefore still has a target.
		initKnowledgeCenterSpecs(activityInstance, container_ID, drawerLayout, leftMenuList,bundle);

		// Repeats the start-fragment test from the init so the query reaches the fragment that was
		// shown. For example, "SB_WORKSHOPMANUALS" with the feature on goes to the summary list.
		if(AccessControlManager.getInstance().isFeatureIncluded(this.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP"))
		{
			if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")||
					getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") || getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
			{
				if(kcSummeryListFragment!=null)
				{
					kcSummeryListFragment.performQuickSearch(searchStr);
				}

			}
			else {
				if (kcHomeFragment != null) {
					kcHomeFragment.performQuickSearch(searchStr);
				}
			}
		}
		else
		{
			if(kcHomeFragment!=null) {
				kcHomeFragment.performQuickSearch(searchStr);
			}
		}


	}

	public int getContainerID()
	{
		return container_ID;
	}
	
	public AppCompatActivity getActivityInstance()
	{
		return activityInstance;
	}
	
	public void setContainerID(AppCompatActivity activityinstance , int containerID)
	{	

		// Changes only the current pair; getMainContainer and getMainActivityInstance still return
		// the values from the last init.
		this.container_ID = containerID;
		this.activityInstance = activityinstance;
	}
	
	public void setSerialScanContainerID(AppCompatActivity activityinstance , int containerID)
	{	
		
		// Kept apart from the current and main pairs so a scan screen can be tracked without
		// moving knowledge-center navigation.
		this.serialScanActivityInstance = activityinstance;
		this.serialScanContainer_ID = containerID;
	}
	
	public AppCompatActivity getSerialScanActivityInstance()
	{
		return this.serialScanActivityInstance;
	}
	
	public int getSerialScanContainer()
	{
		return this.serialScanContainer_ID;
	}
	
	public AppCompatActivity getMainActivityInstance()
	{
		return mainActivityInstance;
	}
	
	public int getMainContainer()
	{
		return mainContainer_ID;
	}
	

	public String getItemSrc() {
		return itemSrc;
	}
	public String getSmartBlockName(){
		return smartBlockName;
	}

	
	public void moveToFragment(Fragment fragment) {

		try
		{
			NavigationHandler broker = NavigationHandler.getInstance();
			// Both the transaction and the fragment manager come from the current activity, and
			// the target is the current container, not the main one.
			FragmentTransaction ft = this.getActivityInstance().getSupportFragmentManager().beginTransaction();
			
			// itemSrc is passed along with the fragment. Any exception is printed and swallowed,
			// so a failed navigation leaves the container as it was.
			broker.navigateExistingFragmentWithDifferentSmartBlock(this.getContainerID(),
					this.getActivityInstance().getSupportFragmentManager(), ft, fragment,this.getItemSrc());
	    }
		catch (Exception e) {
	      e.printStackTrace();
	    } 
	}
	
	public void moveToSummaryFragment(Fragment fragment) {

		try
		{
			NavigationHandler broker = NavigationHandler.getInstance();
			FragmentTransaction ft = this.getActivityInstance().getSupportFragmentManager().beginTransaction();
			
			// Same as moveToFragment but without the item source, using the handler's plain
			// navigation call.
			broker.navigateToFragment(this.getContainerID(),
					this.getActivityInstance().getSupportFragmentManager(), ft, fragment);
			
	    }
		catch (Exception e) {
	      e.printStackTrace();
	    } 
	}
	
	/**
	 * This method used to get brand resources from the kc_brand properties asset
	 */
	public <T extends MZBrandCommon> T getMZBranding() {
		// Needs activityInstance to be set, since the brand asset is read from its assets.
		AssetManager assetManager = getActivityInstance().getAssets();
		// Load the properties file from assets
		try (InputStream inputStream = assetManager.open("kc_brand.properties")) {

			// The stream is closed by try-with-resources once the manager has read it.
			brandManager.initKnowledgeCenterBranding(inputStream);
		} catch (FileNotFoundException e) {
			// A missing brand asset returns null without consulting the manager. Other I/O errors
			// are only printed, and the method falls through to whatever the manager already
			// holds.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Unchecked cast: the caller's target type decides T, so a mismatch only surfaces as a
		// ClassCastException where the result is assigned.
		return (T) brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
	}

	protected List<String> getLabelCodes(AppCompatActivity activityInstance) {
		// Each entry is the resource string for a label, not its display text. These strings are
		// the keys that the labels fetch and getAllCommonLocalizedText look up.
		labelCodes = new ArrayList<String>();
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_GET_STARTED)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_QUICK_SEARCH)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_KNOWLEDGE_CENTER)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_RECORDS)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_START_TYPING)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_SCAN_BARCODE));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_CLEAR));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_OK));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_CANCEL));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_YES));
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_DESCRIPTION)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_EMAIL_ADDRESS)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_HELPFUL)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_NOT_HELPFUL)); 
		labelCodes.add(activityInstance.getResources().getString(R.string.FEEDBACK_LABEL_SUBMIT));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LABEL_GO));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_COMMON_LOADING_PLS_WT));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_COMMON_PLZ_CK_INET_CONN));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_LOCAL_LABEL_INFO));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_Label_Operator_Manuals));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_Label_Workshop_Manuals));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_Label_Fault_Codes));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_Label_serviceBulletin));
		labelCodes.add(activityInstance.getResources().getString(R.string.KC_Label_Assembly_Instructions));
		labelCodes.add(activityInstance.getResources().getString(R.string.locale_label_brand));
		labelCodes.add(activityInstance.getResources().getString(R.string.locale_label_type));
		labelCodes.add(activityInstance.getResources().getString(R.string.locale_languages));
		labelCodes.add(activityInstance.getResources().getString(R.string.LOCALE_TOPICS));
		labelCodes.add(activityInstance.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
		labelCodes.add(activityInstance.getResources().getString(R.string.label_kc_hint_search_publications));
		labelCodes.add(activityInstance.getResources().getString(R.string.label_common_publication_ids));
		labelCodes.add(activityInstance.getResources().getString(R.string.locale_label_open));
		return labelCodes;
	}
	
	/**
	 * For each of five messages, the resource string is used as a label key. The display value is
	 * used when it is non-null; otherwise a bundled fallback resource is used. For example, with
	 * no display value for the KC_LABEL_OK key, the KC_COMMON_LABEL_OK_TEXT string is stored. Each
	 * lookup is made twice, once for the test and once for the value.
	 */
	public void getAllCommonLocalizedText()
	{
		//Common Loading Please Wait Text
		String localised_loadingplswait_text = LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_LOADING_PLS_WT)) != null ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_LOADING_PLS_WT))
				: this.getInstance().getActivityInstance().getResources()
						.getString(R.string.KC_COMMON_TXT_LOADING_PLS_WAIT);

		//Common Information Text
		String localised_information_text = LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_LOCAL_LABEL_INFO)) != null ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_LOCAL_LABEL_INFO))
				: this.getInstance().getActivityInstance().getResources()
						.getString(R.string.KC_INFO);
		
		//Common Please Check Internet Connection
		String localised_plzcheck_inet_con = LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_PLZ_CK_INET_CONN)) != null ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_PLZ_CK_INET_CONN))
				: this.getInstance().getActivityInstance().getResources()
						.getString(R.string.KC_COMMON_PLZ_CK_INET_CONN_TXT);
		
		//Common Ok Text
		String localised_ok = LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_LABEL_OK)) != null ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_LABEL_OK))
				: this.getInstance().getActivityInstance().getResources()
						.getString(R.string.KC_COMMON_LABEL_OK_TEXT);
		
		//Common Can't connect to server Text
		String localised_cant_connect_server = LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER)) != null ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						this.getInstance().getActivityInstance().getResources()
								.getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER))
				: this.getInstance().getActivityInstance().getResources().getString(R.string.KC_COMMON_TXT_CANT_CONNECT_TO_SERVER);

				
				
		// The shared message holder is overwritten on every call, so the last init's activity and
		// labels win.
		LocalizationCommonMessages.getInstance().setLocalised_loadingplswait_text(localised_loadingplswait_text);
		LocalizationCommonMessages.getInstance().setLocalised_info_text(localised_information_text);
		LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con(localised_plzcheck_inet_con);
		LocalizationCommonMessages.getInstance().setLocalised_ok(localised_ok);
		LocalizationCommonMessages.getInstance().setLocalised_cant_connect_server(localised_cant_connect_server);

	}
	
	
	
	public String getEntiityName() {
		return entiityName;
	}

	public void setEntiityName() {
		
		// The Couchbase entity and block mapping runs only when this feature is on, before the
		// entity name is chosen.
		if(AccessControlManager.getInstance().isFeatureIncluded(this.getActivityInstance(), "USE_COUCHDB"))
		{
			CouchbaseHandler.getInstance().mapEntitiesAndSBNames(getActivityInstance());
		}	
		
		// Picks a properties file by item source and reads its "searchentity" key. For example,
		// "SB_GUIDED_SOLUTIONS" reads guided_solutions_entity_type.properties. A source not listed
		// leaves entiityName unchanged from before.
		if (getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"fault_codes_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"knowledge_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"operator_manual_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
			
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"service_bulletins_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {		
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"workshop_manual_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"assembly_instructions_entity_type.properties", "searchentity");
		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) {
			
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
					this.getActivityInstance(),
					"guided_solutions_entity_type.properties", "searchentity");
		}
	}
	
	
	public String getSmartBlockLocaleCode()
	{
		// Returns null for any source not listed, such as "SB_GUIDED_SOLUTIONS". It reads from
		// activityInstance, not mainActivityInstance.
		String localCode = null;
		if (getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
			
			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_Fault_Codes);
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
		
			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_KNOWLEDGE_CNTR);
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
			
			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_Operator_Manuals);
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {

			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_serviceBulletin);
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
			
			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_Workshop_Manuals);
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
			localCode = this.activityInstance.getResources().getString(R.string.KC_Label_Assembly_Instructions);
		}
		
		return localCode;
	}
	
	
	public String getSmartBlockTTFFontName()
	{
		String source = null;
		
		// Starts from the knowledge value, so a source not listed below still returns that string
		// rather than null. The lookups use mainActivityInstance resources.
		source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_KNOWLEDGE); 
		
		if (getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_FAULTS); 
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_KNOWLEDGE); 
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_OPERATORMANUALS); 
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_SERVICEBULLETINS); 
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_WORKSHOPMANUALS); 
		}
		else if (getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			source = this.getMainActivityInstance().getResources().getString(R.string.KC_SB_ASSEMBLY_INSTRUCTIONS); 
		}
		
		return source; 
	}


	/*This method is used for the quick search and to get
	 * result from global search using entity name*/
	public void performQuickSearch(String searchText)
	{
		// Forces this entity name on the shared instance; later downloads map it to a smart block
		// type.
		getInstance().entiityName = "KnowledgeGM";

		// The results activity is started from activityInstance and receives the search text and
		// quick-search flag as extras.
		Intent startIntent = new Intent(this.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
		Bundle searchBundle = new Bundle();
		searchBundle.putString("type_of_search", "global_search");
		searchBundle.putBoolean("IS_QUICK_SEARCH", true);
		searchBundle.putString("search_text", searchText);
		startIntent.putExtras(searchBundle);
		this.getInstance().getActivityInstance().startActivity(startIntent);
	}

	public void startDownloadingRecord(final AppCompatActivity activityInstance,
									   final DashboardRecord dummyRecord, final String saved_path,
									   boolean isSilentDownloading, final UpdateListener updateListener)
	{	
		
		// A null path or record returns at once, before any dialog is built, so the update
		// listener is never called.
		if(saved_path == null)
		{
			return;
		}
		
		if (dummyRecord == null) {
			return;
		}

		// The font is loaded from assets on every call and is used only for the close control.
		Typeface typeface = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");

		final Dialog progressIndicator;
		
		// The dialog is built only for visible downloads. It is not shown here; onDownloadStarted
		// shows it.
		if(!isSilentDownloading)
		{
			final Dialog progressDialog = new Dialog(activityInstance);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new
					ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Not cancelable, so only the close control dismisses the dialog before the download
			// completes.
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.custom_progress_dialog);
			progressDialog.getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);

			TextView close = (TextView) progressDialog.findViewById(R.id.custm_progress_close);
			TextView percentText=(TextView)progressDialog.findViewById(R.id.custm_progress_bar_count);
			TextView message = (TextView) progressDialog.findViewById(R.id.custm_progress_msg);
			ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.custm_progress_bar);
			close.setTypeface(typeface);

			message.setText(LocalizationHelper.getInstance().getLocaleString(activityInstance.getResources().getString(R.string.Label_downloading_pls_wait),"Downloading Please Wait"));
			// Closing dismisses the dialog and stops the download service only when the manager
			// holds one and the activity manager lists it as running.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					progressDialog.dismiss();
					DownloadService service = DownloadHtmlManager.getInstance().getDownloadService();
					if(service!=null){
						if (isServiceRunning(activityInstance,DownloadService.class)) {
							service.forceStopService();
						}
					}
				}
			});
			// progressIndicator is final so the listener callbacks below can capture it; it is
			// null for silent downloads.
			progressIndicator = progressDialog;
		}
		else
		{
			progressIndicator = null;
		}
			
			UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
			String languageCode = info.getLocale().getLanguageCode2();
			String countryCode = info.getLocale().getCountryCode2();
			
			// The file name is built from the record by ZipDownloadHandler, not by the private
			// getFormattedFilename below.
			String physical_file_name = ZipDownloadHandler.getInstance().getFormattedFilename(activityInstance,dummyRecord);
			
			// The smart block type comes from the shared entity name, so setEntiityName or
			// performQuickSearch must have run first.
			String smartBlockName = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(getInstance().getEntiityName());
			
			// The record supplies series, brand, machine type and publication ID. The saved path
			// and silent flag are passed through unchanged.
			DownloadHtmlManager.getInstance().download(activityInstance
					, dummyRecord.getSeriesName(), smartBlockName, physical_file_name
					, saved_path, dummyRecord.getBrandName(), null, dummyRecord.getMachineType(), dummyRecord.getPublicationID(), null, isSilentDownloading, new DownloadListener() {
				
				@Override
				public void onDownloadStarted() {
					
					// Dialog work is posted to the activity's UI thread because the manager may
					// call these callbacks from another thread.
					activityInstance.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							if(progressIndicator!=null)
							{
								progressIndicator.show();
							}
						}
					});
					
				}
				
				@Override
				public void onDownloadProgress(final Integer percent) {
					
					activityInstance.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
						}
					});
					
				}
				
				@Override
				public boolean onDownloadCompleted(final boolean isSuccess, final Object savedPath) {
					
					if (isSuccess) {
						System.out.println("TESTER...DOWNLD FINISH....... :)");
					}
					
					
					// Dismisses only a dialog that is still showing. Silent downloads have none.
					if(progressIndicator!=null && progressIndicator.isShowing())
					{
						progressIndicator.dismiss();
					}
					
					// The listener gets the saved path after both successful and failed downloads;
					// isSuccess is not passed on.
					if(updateListener!=null)
					{
						updateListener.updateFinished(savedPath);
					}
					
					return false;
				}
			});
	}

	public boolean isServiceRunning(AppCompatActivity activityInstance, Class<?> serviceClass) {
		// Scans the services the activity manager reports and matches on the fully qualified class
		// name. Recent Android versions report only the calling app's own services here.
		ActivityManager manager = (ActivityManager) activityInstance.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// For example, DownloadService.class matches only an entry whose component class name
			// is exactly that class's getName().
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private String getFormattedFilename(AppCompatActivity activity, String seriesName) {
		UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(activity);

		String languageCode = info.getLocale().getLanguageCode2();
		String countryCode = info.getLocale().getCountryCode2();

		// Joins the series with the session locale. For example, "A/B, C" with "en" and "US" gives
		// "A/B, C || en_US".
		String lang_filename = seriesName + " || " + languageCode + "_" + countryCode;

		// Slashes and commas become underscores, then all spaces are removed, so the example above
		// ends as "A_B_C||en_US".
		return lang_filename.replaceAll("[/,]", "_").trim()
				.replace(" ", "");
	}
}
