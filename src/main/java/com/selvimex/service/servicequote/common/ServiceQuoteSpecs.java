/*
 * A process-wide singleton wires the service-quote screens into a host activity. It records the
 * activity and fragment container, resets the action bar and reads the quote inbox client meta. It
 * then builds three search URLs from a properties asset, filling in the tenant and installation
 * values, and starts a background load of meta and branding JSON. When that load finishes on the
 * UI thread, it does one of three things: opens one quote's view screen through a details post,
 * adds one action-bar tab per client-meta child, or shows a single inbox fragment. Every step
 * shares instance fields, so one of the init methods must run before anything reads the URLs,
 * style or definitions.
 */
package com.selvimex.service.servicequote.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.LookupDefn;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.R;
import com.selvimex.service.servicequote.ServiceQuoteInboxFragment;
import com.selvimex.service.servicequote.activity.ServiceQuoteViewActivity;
import com.selvimex.service.servicequote.asynctask.ServiceQuoteDetailsAsyncPost;
import com.selvimex.style.ComponentStyle;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.web.MizeAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceQuoteSpecs implements Constants {
	/*** Static Fields ***/
	private static ServiceQuoteSpecs instance = new ServiceQuoteSpecs();
	/**
	 * Each init resets this value, and the background load uses it as the prefix of offline DB
	 * keys, such as SERVICE_QUOTE_META_JSON.
	 */
	public static String SB_NAME = "SERVICE_QUOTE";
	/**
	 * Raw templates that still hold %IC%, %TID%, %SBN% and %FN% placeholders; the resolved URLs
	 * live in the instance fields elasticInboxURL, elasticMetaURL and elasticBrandingURL.
	 */
	public static String ELASTIC_BASE_URL,ELASTIC_INBOX_SERVICE_URL,ELASTIC_META_SERVICE_URL,ELASTIC_BRANDING_URL;
	
	
	
	/*** Instance Fields ***/
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mLeftDrawerList;
	/**
	 * container_ID is the view id that tab listeners and the navigation handler put fragments
	 * into; every init writes the same id to both fields.
	 */
	public int container_ID = 0, mainContainer_ID = 0;
	/**
	 * activityInstance is the Context for asset reads, role checks, dialogs and intents, so it
	 * must be assigned before any of those calls.
	 */
	public AppCompatActivity activityInstance = null,mainActivityInstance = null;
	public int subContainer_ID = 0;
	public AppCompatActivity subActivityInstance = null;
	public ComponentStyle compStyle;
	/**
	 * Cleared at the start of every background load and set only from a "meta-json" section, so it
	 * stays null when that fetch or parse fails.
	 */
	public MZMetaSummary serviceOrderMetaSummeryObj;
	/**
	 * Unlike the meta summary, these two are not cleared before a load, so a response without the
	 * matching section leaves the earlier value in place.
	 */
	public CatalogDefn catalogDefn;
	public LookupDefn lookupDefn;
	public String elasticBrandingURL, elasticInboxURL, elasticMetaURL;
	

	ActionBar actionBar = null;
	public ActionBar.Tab myInbox;
	public ActionBar.Tab myOrgInbox;
	public Typeface typeFace;
	/**
	 * Reused across init calls; load adds keys to this one object rather than starting a fresh
	 * table.
	 */
	private Properties SERVICE_QUOTE_PROPERTIES = new Properties();
	public Fragment myInboxFragment;
	public Fragment myOrgInboxFragment;
	Bundle tabsBundle;
	/**
	 * Read under the key "INBOX-SOQUOTE"; after loading, its children decide between tabs and a
	 * single inbox fragment, and its entity key is the default entityName.
	 */
	ClientMeta clientMetaSO = null;
	ProgressDialog prDialog;
	String userTypeCode;

	/*** Constructor ***/
	private ServiceQuoteSpecs() {

	}

	/*** Getters ***/
	public static ServiceQuoteSpecs getInstance() {
		return instance;
	} 

	/**
	 * 
	 * @param activityInstance
	 * @param container_id
	 * @param drawerLayout
	 * @param expandableList
	 */
	public void initServiceQuoteSpecs(AppCompatActivity activityInstance,
			int container_id, DrawerLayout drawerLayout,
			ExpandableListView expandableList) {

		this.container_ID = container_id;
		mainContainer_ID = container_id;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		this.mDrawerLayout = drawerLayout;
		this.mLeftDrawerList = expandableList;

		// The typeface is loaded from an asset and passed to every tab built later for its icon
		// text.
		typeFace = Typeface.createFromAsset(activityInstance.getAssets(),
				"fonts/ccmize.ttf");
		actionBar = activityInstance.getSupportActionBar();
		// Clears tabs left on the shared action bar by an earlier screen before new tabs are added
		// after the load.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Must be read before loadMetaAndMoveToInBox runs, because onPostExecute checks
		// clientMetaSO to choose the layout.
		clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance,"INBOX-SOQUOTE");
		userTypeCode = getGroupName();
		SB_NAME = "SERVICE_QUOTE";
		// URLs are resolved here, after activityInstance is set, because the resolvers read the
		// session and installation code from it and doInBackground opens them.
		initElasticURLS(activityInstance);
		// A null bundle means no preselected quote and no preselected tab, so the tab path selects
		// index 0.
		loadMetaAndMoveToInBox(null);

	}

	/**
	 * 
	 * @param activityInstance
	 * @param container_id
	 * @param drawerLayout
	 * @param expandableList
	 * @param bundle
	 */
	public void initServiceQuoteSpecs(AppCompatActivity activityInstance,
			int container_id, DrawerLayout drawerLayout,
			ExpandableListView expandableList, Bundle bundle) {

		this.container_ID = container_id;
		mainContainer_ID = container_id;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		this.mLeftDrawerList = expandableList;
		this.mDrawerLayout = drawerLayout;

		typeFace = Typeface.createFromAsset(activityInstance.getAssets(),
				"fonts/ccmize.ttf");
		actionBar = activityInstance.getSupportActionBar();
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance,"INBOX-SOQUOTE");
		// Stored for the two-tab addTabs overload, which reads the LABEL_NAME_TAB and
		// ENTITY_NAME_TAB keys from it.
		tabsBundle = bundle;
		userTypeCode = getGroupName();
		SB_NAME = "SERVICE_QUOTE";
		initElasticURLS(activityInstance);
		loadMetaAndMoveToInBox(bundle);
	}

	/* Creating the tabs for inbox */
	private void addTabs(AppCompatActivity activity, DrawerLayout drawerLayout,
			ExpandableListView expandableListViewSB, Bundle bundle) {

		// Builds exactly two tabs, each owning its own inbox fragment; it requires tabsBundle,
		// which only the bundle init sets, to be non-null.
		myInboxFragment = new ServiceQuoteInboxFragment();
		myOrgInboxFragment = new ServiceQuoteInboxFragment();

		CustomActionBarSettings c = new CustomActionBarSettings();
		c.setDefaultActionBarSettings(actionBar);

		String tab1 =null;
		String tab2 = null;
		if(tabsBundle.getString("LABEL_NAME_TAB1")!=null){
			tab1 = tabsBundle.getString("LABEL_NAME_TAB1");
		}
		if(tabsBundle.getString("LABEL_NAME_TAB2")!=null){
			tab2 = tabsBundle.getString("LABEL_NAME_TAB2");
		}
		// Common Actionbar Settings
		myInbox = c.setTabTextAndIcon(activity, actionBar, myInbox,
				R.layout.service_tab_layout, R.id.service_tab_layout,
				R.id.service_tab_textView, R.id.service_tab_imageView, tab1,
				activity.getResources().getString(R.string.icon_drawer3),
				typeFace);

		myOrgInbox = c.setTabTextAndIcon(activity, actionBar, myOrgInbox,
				R.layout.service_tab_layout, R.id.service_tab_layout,
				R.id.service_tab_textView, R.id.service_tab_imageView, tab2,
				activity.getResources().getString(R.string.icon_drawer3),
				typeFace);

		// The listener swaps the tab's fragment into container_ID when the tab is selected.
		myInbox = c.setTabListenerForSB(myInbox,
				activityInstance.getSupportFragmentManager(), myInboxFragment,
						container_ID, drawerLayout, expandableListViewSB);

		myOrgInbox = c.setTabListenerForSB(myOrgInbox,
				activityInstance.getSupportFragmentManager(), myOrgInboxFragment,
						container_ID, drawerLayout, expandableListViewSB);

		c.addTabsToActionBar(actionBar, myInbox);
		c.addTabsToActionBar(actionBar, myOrgInbox);

		// for Inbox action
		if(tabsBundle.getString("ENTITY_NAME_TAB1") !=null){
			// Writes into the caller's bundle itself, so the first tab shares that Bundle object
			// with the caller.
			bundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB1"));
		}
		myInboxFragment.setArguments(bundle);

		// for Org Inbox Action
		Bundle bundle1 = new Bundle();
		// Copies every key except entityName so the second tab does not inherit the first tab's
		// entity; values become strings, so a boolean true is stored as "true".
		if(bundle != null){
			for(String key : bundle.keySet() ){
				if(!key.equalsIgnoreCase("entityName")){
					bundle1.putString(key, bundle.get(key).toString());
				}
			}
		}
		
		if(tabsBundle.getString("ENTITY_NAME_TAB2") !=null){
			bundle1.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB2"));
		}
		myOrgInboxFragment.setArguments(bundle1);

	}
	
	/**
	 * Adds one tab per client-meta child in child order, so tab index i matches child i; that
	 * index is what SELECTED_INBOX refers to.
	 */
	private void addTabs(AppCompatActivity activity,DrawerLayout drawerLayout, ExpandableListView expandableListViewSB, Bundle bundle,ClientMeta inboxMeta) {
		Fragment myInboxFragment;
		if(inboxMeta != null && inboxMeta.getChildrens() != null && inboxMeta.getChildrens().size() > 0){
			for(int i=0;i<inboxMeta.getChildrens().size();i++){
				myInboxFragment = new ServiceQuoteInboxFragment();
				
				CustomActionBarSettings c = new CustomActionBarSettings();
				c.setDefaultActionBarSettings(actionBar);
				// A null child or label gives an empty tab title rather than skipping the tab.
				String tab = "";
				if(inboxMeta.getChildrens().get(i) != null && inboxMeta.getChildrens().get(i).getLabelName() != null){
					tab = inboxMeta.getChildrens().get(i).getLabelName();
				}
						
				// Common Actionbar Settings
				ActionBar.Tab myInbox = c.setTabTextAndIcon(activity, actionBar,null,
						R.layout.service_tab_layout, R.id.service_tab_layout,
						R.id.service_tab_textView, R.id.service_tab_imageView, tab,
						activity.getResources().getString(R.string.icon_drawer3),
						typeFace);
				
				myInbox = c.setTabListenerForSB(myInbox,
						activityInstance.getSupportFragmentManager(), myInboxFragment,
						container_ID, drawerLayout, expandableListViewSB);
				
				c.addTabsToActionBar(actionBar, myInbox);
				
				// Each tab gets a fresh copy without entityName, then the child's entity key; for
				// example, a passed entityName "WQServiceQuote" with child key "X" yields "X", and
				// a null key leaves no entityName.
				Bundle bundle1 = new Bundle();
				if(bundle != null){
					for(String key : bundle.keySet() ){
						if(!key.equalsIgnoreCase("entityName")){
							bundle1.putString(key, bundle.get(key).toString());
						}
					}
				}
				
				if( inboxMeta.getChildrens().get(i) != null && inboxMeta.getChildrens().get(i).getEntityKey() != null ){
					bundle1.putString("entityName", inboxMeta.getChildrens().get(i).getEntityKey());
				}
				
				myInboxFragment.setArguments(bundle1);
			}
		}
		
			
	}

	/**
	 * 
	 * @param activityInstance
	 * @param container_id
	 * @param bundle
	 */
	public void initNewServiceQuoteSpecs(AppCompatActivity activityInstance,
			int container_id, Bundle bundle) {

		// Entry point without a drawer: it neither clears tabs nor resets navigation mode, and the
		// drawer fields keep whatever an earlier init stored.
		this.container_ID = container_id;
		mainContainer_ID = container_id;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		typeFace = Typeface.createFromAsset(activityInstance.getAssets(),
				"fonts/ccmize.ttf");
		userTypeCode = getGroupName();

		actionBar = activityInstance.getSupportActionBar();
		clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance,"INBOX-SOQUOTE");
		SB_NAME = "SERVICE_QUOTE";
		initElasticURLS(activityInstance);
		loadMetaAndMoveToInBox(bundle);

	}

	
	/**
	 * Initialize Elastic Urls
	 * 
	 * @param activityInstance
	 */
	@SuppressWarnings("static-access")
	private void initElasticURLS(AppCompatActivity activityInstance) {
		// try-with-resources closes the asset stream on both the success and the IOException path.
		try (InputStream is = activityInstance.getAssets().open("service_order.properties")) {
			SERVICE_QUOTE_PROPERTIES.load(is);
			ELASTIC_BASE_URL = SERVICE_QUOTE_PROPERTIES.getProperty("ELASTIC_BASE_URL");
			ELASTIC_INBOX_SERVICE_URL = SERVICE_QUOTE_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
			ELASTIC_META_SERVICE_URL = SERVICE_QUOTE_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
			ELASTIC_BRANDING_URL = SERVICE_QUOTE_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
			// Each resolved URL is the trimmed base plus the trimmed, placeholder-filled template;
			// for example, base "B/" and template "idx?q=tenantId:%TID%" with tenant 7 give
			// "B/idx?q=tenantId:7".
			elasticInboxURL = ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
			elasticMetaURL = ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
			elasticBrandingURL = ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();
		} catch (IOException e) {
			// When the asset cannot be opened or read, built-in templates are used and resolved
			// the same way, so the load still has URLs.
			ELASTIC_BASE_URL = "https://elastic-cluster.example:9243/";
			ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
			ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
			ELASTIC_BRANDING_URL = "meta-form-branding/branding/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%";
			elasticInboxURL = ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
			elasticMetaURL = ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
			elasticBrandingURL = ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();

		}
	}
	
	/**
	 * Updating the ElasticInbox url fomat with corresponding information
	 * 
	 * @param elasticInboxUrl
	 * @return
	 */
	private String updateElasticInboxUrl(String elasticInboxUrl) {
		// Concatenating with "" turns the tenant id into a string whatever its type.
		String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		// String.replace swaps every occurrence, and the source-book name is always the literal
		// "ServiceQuote".
		return elasticInboxUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance)).replace("%TID%", tenantId).replace("%SBN%","ServiceQuote");
	}
	/**
	 * Updating the ElasticMeta url fomat with corresponding information
	 * 
	 * @param elasticMetaUrl
	 * @return
	 */
	private String updateElasticMetaUrl(String elasticMetaUrl){
		String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		// %FN% takes the role group from getGroupName, so the meta query depends on the user's
		// role.
		return elasticMetaUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance)).replace("%TID%",tenantId).replace("%SBN%","ServiceQuote").replace("%FN%", getGroupName());
	}
	
	/**
	 * Updating the ElasticBranding url fomat with corresponding information
	 * 
	 * @param elasticBrandingURL
	 * @return
	 */
	private String updateElasticBrandingUrl(String elasticBrandingURL) {
		String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		// The branding query fills only installation and tenant, so branding is shared across
		// source books.
		return elasticBrandingURL.replace("%IC%", Utils.geteInstallationCode(activityInstance)).replace("%TID%", tenantId);
	}
	
	/**
	 * The checks run in order and a later match overwrites an earlier one, so company beats dealer
	 * beats customer; for example, holding both ServiceQuote_User_Save and ServiceQuote_Save
	 * yields "company", and holding none yields "customer".
	 */
	private String getGroupName(){
		String userTypeCode = "customer";
		if(CommonUtilities.getInstance().isRoleAvailable("ServiceQuote_Customer_Save",activityInstance)){
			userTypeCode = "customer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable("ServiceQuote_User_Save",activityInstance)){
			userTypeCode = "dealer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable("ServiceQuote_Save",activityInstance)){
			userTypeCode = "company";
		}
		return userTypeCode;
	}

	/**
	 * Load the meta and branding data, then move to the inbox page
	 * 
	 * @param bundle
	 */
	private void loadMetaAndMoveToInBox(final Bundle bundle) {
		// onPreExecute shows a dialog on the UI thread, doInBackground fetches meta and branding,
		// and onPostExecute navigates on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				prDialog = setUIForProgressDialog(prDialog);
				// A finishing activity gets no dialog, which also stops navigation later because
				// onPostExecute acts only on a showing dialog.
				if (prDialog != null && !activityInstance.isFinishing()){
					prDialog.show();
				}
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// All navigation sits inside this check, so if the dialog is not showing, the load
				// completes without opening any screen.
				if (prDialog != null && prDialog.isShowing()) {

					prDialog.dismiss();
					Bundle bundle1 = new Bundle();
					
					// for meta data client meta object
					if(clientMetaSO != null && clientMetaSO.getEntityKey() != null){
						bundle1.putString("entityName",clientMetaSO.getEntityKey());
					}else{
						bundle1.putString("entityName","WQServiceQuote");
					}
					// If branding failed, compStyle is null and Gson serializes it as the text
					// "null".
					bundle1.putString("BRANDING_JSON",new Gson().toJson(getInstance().compStyle));
					bundle1.putString("URL",elasticInboxURL);
					bundle1.putString("sb_name", "SERVICE_QUOTE");

					if (bundle != null && bundle.containsKey("isFromOtherSB")) {
						
						bundle1.putBoolean("isFromOtherSB", bundle.getBoolean("isFromOtherSB"));
					}
					// A preselected quote skips the inbox entirely: the details post fetches that
					// one quote, and the listener opens its view screen.
					if (bundle != null && bundle.containsKey("SELECTED_ENTITY_ID")) {
						ServiceQuoteDetailsAsyncPost asyncTask = new ServiceQuoteDetailsAsyncPost(activityInstance, bundle.getString("SELECTED_ENTITY_ID"),
								new Bundle(), ServiceQuoteDetailsTaskListener);
						asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
					} else {
						if (bundle != null && bundle.getString("SELECTED_SB_OPT") != null) {
							bundle1.putString("SELECTED_SB_OPT", bundle.getString("SELECTED_SB_OPT"));
						}
						
						if(clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0){
							addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundle1,clientMetaSO);
							// getInt returns 0 for a missing key, so a bundle without
							// SELECTED_INBOX, or with -1, selects the first tab.
							if (bundle != null && bundle.getInt("SELECTED_INBOX") != -1) {
								actionBar.setSelectedNavigationItem(bundle.getInt("SELECTED_INBOX"));
							} else {
								actionBar.setSelectedNavigationItem(0);
							}
						}else{
							// Without client-meta children, a single inbox fragment is shown in
							// the container with the assembled bundle.
							Fragment serviceQuoteMyQuoteList = new ServiceQuoteInboxFragment();
							NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager() .beginTransaction(),serviceQuoteMyQuoteList, bundle1);
						}
						
					}
				}

			}

			@Override
			protected Void doInBackground(Void... params) {
				// Cleared first so that a failed fetch leaves null rather than a previous screen's
				// values for onPostExecute and the details listener.
				serviceOrderMetaSummeryObj = null;
				compStyle = null;
				HttpURLConnection urlConnection = null, brandingConnection = null;
				try {

					URL url = new URL(elasticMetaURL);
					urlConnection = (HttpURLConnection) url
							.openConnection();
					
					// Each request carries a Basic authorization header built from the credentials
					// in the json_user_auth.properties asset.
					urlConnection
							.setRequestProperty(
									"Authorization",
									"Basic "
											+ Utils.getBasicAuthenticationEncoding(
													activityInstance,
													"json_user_auth.properties",
													"USERNAME",
													"PASSWORD"));

					// A non-200 meta response skips only the meta block; the branding request
					// below still runs.
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						String data = readStream(urlConnection.getInputStream());
						Log.v("From JSON-SERVER", data + "");
						try {
							JSONObject outputJSON = new JSONObject(data);
							JSONObject hitJSON = outputJSON.getJSONObject("hits");
							// optInt returns -1 when "total" is missing, so a missing count is
							// treated like zero hits; only the first hit is used.
							if (hitJSON.optInt("total", -1) > 0) {
								JSONArray jsonArray = hitJSON.getJSONArray("hits");
								JSONObject insideJSONFormat = jsonArray.getJSONObject(0);
								JSONObject JSONObject = insideJSONFormat.getJSONObject("_source");
								// Each section found is parsed into its field and also saved to
								// the offline DB under an SB_NAME-prefixed key, for example
								// SERVICE_QUOTE_CATALOG_DEFN.
								if (JSONObject.has("meta-json")) {
									serviceOrderMetaSummeryObj = new Gson().fromJson(JSONObject.getJSONObject("meta-json").toString(),MZMetaSummary.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME+"_META_JSON", JSONObject.getJSONObject("meta-json").toString());
								}
								if (JSONObject.has("catalog-defn")) {
									catalogDefn = new Gson().fromJson(JSONObject.getJSONObject("catalog-defn").toString(), CatalogDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME+"_CATALOG_DEFN", JSONObject.getJSONObject("catalog-defn").toString());
								}
								if (JSONObject.has("lookup-defn")) {
									lookupDefn = new Gson().fromJson(JSONObject.getJSONObject("lookup-defn").toString(), LookupDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME+"_LOOKUP_DEFN",	JSONObject.getJSONObject("lookup-defn").toString());
								}
								
							} 
						}catch (Exception e) {
							
						}
					}

					// get the branding information from the elastic Search
					URL brandingUrl = new URL(elasticBrandingURL);
					brandingConnection = (HttpURLConnection) brandingUrl
							.openConnection();
					
					brandingConnection
							.setRequestProperty(
									"Authorization",
									"Basic "
											+ Utils.getBasicAuthenticationEncoding(
													activityInstance,
													"json_user_auth.properties",
													"USERNAME",
													"PASSWORD"));

					if (brandingConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						String data = readStream(brandingConnection.getInputStream());
						Log.v("From JSON-SERVER", data + "");
						JSONObject outputJSON = new JSONObject(data);
						JSONObject hitJSON = outputJSON.getJSONObject("hits");
						if ( hitJSON.optInt("total", -1) > 0 ){
							JSONArray jsonArray = hitJSON.getJSONArray("hits");
							JSONObject insideJSONFormat = jsonArray.getJSONObject(0);
							JSONObject JSONObject = insideJSONFormat.getJSONObject("_source");
								// The whole _source object of the first hit becomes the
								// ComponentStyle and is cached under the _COMP_STYLE key.
								compStyle = new Gson().fromJson(JSONObject.toString(), ComponentStyle.class);
								new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME+"_COMP_STYLE", JSONObject.toString());
								
						}
						
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {

					e.printStackTrace();
				} finally {
					// Connections are disconnected in finally so that each one is released
					// whichever step failed.
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					if (brandingConnection != null) {
						brandingConnection.disconnect();
					}
				}

				return null;
			}
		}.execute();

	}

	/**
	 * Reads the stream line by line and joins the lines without separators; JSON still parses
	 * because line breaks between tokens are only whitespace.
	 */
	private String readStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		String line = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned, which may then fail JSON parsing
			// in the caller.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
/**
 * The incoming dialog is ignored and a new one is returned; it cannot be cancelled, so the user
 * waits until onPostExecute dismisses it.
 */
private ProgressDialog setUIForProgressDialog(ProgressDialog progressDialog) {

		String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		progressDialog = new ProgressDialog(activityInstance);

		if (localised_loadingplswait_text == null) {
			progressDialog.setMessage("Loading Please wait...");
		} else {
			progressDialog.setMessage(localised_loadingplswait_text);
		}

		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		return progressDialog;
	}
	
	/**
	 * Only OnTaskCompleted acts; the start and progress callbacks are empty.
	 */
	AsyncTaskListener ServiceQuoteDetailsTaskListener = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {

		}

		@Override
		public void OnTaskInProgress(int progress) {

		}

		@Override
		public void OnTaskCompleted(MizeResponse result) {
			Log.e("DONE", String.valueOf(result));
			try {
				if (result != null && result.getMeta() != null) {
					Gson gson = new Gson();

					// Status is compared case-insensitively, and any other status shows the
					// server's messages through handleFailureData.
					if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (result.getItems() != null && result.getItems().get(0) != null) {
							// Only the first item is used; it is re-serialized so that it can
							// travel as an intent extra and be parsed into ServiceEntity for its
							// status code.
							String JSONText = gson.toJson(result.getItems().get(0));
							ServiceEntity serviceEntity = new Gson().fromJson(JSONText,ServiceEntity.class);
							Intent intent = new Intent(activityInstance,ServiceQuoteViewActivity.class);
							intent.putExtra("DOMAIN_OBJECT", JSONText);
							// The meta summary and branding loaded by the background task go with
							// the quote, so the view screen needs no further fetch.
							intent.putExtra("META_JSON", new Gson().toJson(ServiceQuoteSpecs.getInstance().serviceOrderMetaSummeryObj));
							intent.putExtra("BRANDING_JSON", new Gson().toJson(getInstance().compStyle));
							intent.putExtra("IS_NEW", false);
							intent.putExtra("sb_name", "SERVICE_QUOTE");

							intent.putExtra("STATUS_CODE",serviceEntity.getEntityStatus());
							intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "service_order_domain.json"));
							
							activityInstance.startActivity(intent);
						}
					} else {
						handleFailureData(gson.toJson(result.getMeta()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * Joins the short description of each app message, each followed by a newline; for example,
	 * "A" and "B" give "A\nB\n". The dialog appears only when at least one message exists.
	 */
	private void handleFailureData(String metaJSON) {
		Meta meta = null;
		try {
			meta = new Gson().fromJson(metaJSON, Meta.class);
			String message = "";
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				message += meta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			if (meta != null && meta.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(activityInstance, null,
						activityInstance.getString(R.string.MSG_INFO), message,
						activityInstance.getString(R.string.MSG_OK));

			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
