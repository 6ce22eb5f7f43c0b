/*
 * Holds shared state for the parts order screens in one eagerly created singleton and drives their
 * start-up. An init overload records the host activity, container and drawer, loads the
 * parts_order properties, builds the Elastic search URLs from templates, then starts an AsyncTask
 * that loads form metadata and branding, either from the bundled metafile.json or over HTTP, and
 * caches them in the offline store. When that task finishes on the UI thread, it opens an inbox,
 * tabbed inboxes, a dashboard, an overview or PartsOrderViewActivity, depending on the tenant, the
 * client meta and the bundle passed in. The loaded meta, branding, catalog and lookup definitions
 * stay in public fields that other screens read through getInstance(), so they are only filled
 * once the async load has run. Setters let other activities swap the current activity and
 * container that moveToFragment targets.
 */
package com.selvimex.partsorder.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.couchbase.lite.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.LookupDefn;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.purchaseorder.PurchaseOrderPayment;
import com.selvimex.domain.purchaseorder.PurchaseOrderRequester;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parts.PartsOrderOverViewFragment;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.partscatalog.R;
import com.selvimex.partsorder.activity.PartsOrderViewActivity;
import com.selvimex.partsorder.asynctask.PartsOrderDetailsAsyncPost;
import com.selvimex.partsorder.fragments.PartsOrderDashboardFragment;
import com.selvimex.partsorder.fragments.PartsOrderInboxFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartsOrderSpecs implements Constants{
	
	/**
	 * Prefix for the offline-store keys written after a load; for example, the meta JSON is saved
	 * under "PURCHASE_ORDER_META_JSON".
	 */
	public static String SB_NAME = "PURCHASE_ORDER";
		
	/**
	 * Static, so every init call overwrites these for the whole process; they hold the raw
	 * templates read from parts_order.properties or the hard-coded fallbacks.
	 */
	public static String ELASTIC_BASE_URL = null;
	public static String ELASTIC_INBOX_SERVICE_URL = null;
	public static String ELASTIC_META_SERVICE_URL = null;
	public static String ELASTIC_BRANDING_URL = null;
	
	/**
	 * Ready-to-use URLs: the base URL joined to a template whose placeholders have been filled for
	 * the current installation, tenant and user group.
	 */
	public String elasticInboxURL = null;
	public String elasticMetaURL = null;
	public String elasticBrandingURL = null;
	
	public Typeface typeFace = null;
	/**
	 * container_ID and activityInstance are the current navigation target and can be changed by
	 * setContainer_ID, while the main* pair keep the values given to init.
	 */
	public int container_ID = 0, mainContainer_ID = 0, subContainer_ID = 0,serialScanContainer_ID = 0;
	public AppCompatActivity activityInstance = null;
	public AppCompatActivity mainActivityInstance = null,serialScanActivityInstance = null;
    public AppCompatActivity subActivityInstance = null;

    public CatalogDefn catalogDefn = null;
	public LookupDefn lookupDefn = null;
	/**
	 * Filled by the background load; it stays null when nothing usable came back, and callers such
	 * as launchNew then serialise it as the JSON text "null".
	 */
	public MZMetaSummary purchaseOrderSummaryMetaObj = null;
	public ComponentStyle compStyle = null;
	
	/**
	 * Filled by getLabelCodes during init and passed to LocalizationHelper to request localised
	 * labels.
	 */
	List<String> labelCodes = new ArrayList<String>();
	
	/**
	 * Created when the class loads, so getInstance() never returns null; the instance and all its
	 * fields are shared by every caller.
	 */
	private static PartsOrderSpecs instance = new PartsOrderSpecs();
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mLeftDrawerList; 
	/**
	 * Used only by the two-tab addTabs overload; the per-child overload creates local fragments
	 * instead.
	 */
	public Fragment myInboxFragment = null, myOrgInboxFragment = null;
	public ActionBar.Tab myInbox = null, myOrgInbox = null;	
	public Properties parts_catalog_properties = null;
	ActionBar actionBar = null;
	/**
	 * Client meta for the "INBOX-PRTSODR" key; its entity key and child list decide between a
	 * single inbox and one tab per child.
	 */
	ClientMeta clientMetaSO = null; 
		
	// Progress dialog
	ProgressDialog prDialog;
	
	public static PartsOrderSpecs getInstance(){
		return instance;
	}
	
	    /**
	     * Properties.load merges keys into this same object on every init, so a key missing from a
	     * later file keeps its earlier value.
	     */
	    private Properties PARTS_ORDER_PROPERTIES = new Properties();
	   
		public void initPartsOrderSpecs(AppCompatActivity activity, int container, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList) {
			// activityInstance must be set before the calls below, because getGroupName and the
			// URL builders read it.
			this.container_ID = container;
			this.mainContainer_ID = container;
			this.activityInstance = activity;
			this.mainActivityInstance = activity;
			this.mDrawerLayout = mDrawerLayout;
			this.mLeftDrawerList = mLeftDrawerList;
	    	clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-PRTSODR");
	    	// Decides which meta entry is picked from metafile.json and fills %FN% in the metadata
	    	// URL.
	    	userType = getGroupName();
			typeFace=Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
			// Read separately from PARTS_ORDER_PROPERTIES through CommonUtilities, although both
			// come from the same properties file name.
			this.parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "parts_order.properties");
            // getLabelCodes returns a new empty list here, so the label request gets no codes
            // unless a subclass overrides it.
            labelCodes = getLabelCodes(getInstance().getActivityInstance());
			LocalizationHelper.getInstance().getApplicationLabels(getInstance().getActivityInstance(),"labels",labelCodes);
			actionBar = activity.getSupportActionBar();
			actionBar.setTitle("Parts Order");
			// Clearing tabs and using standard navigation mode resets any tabs left by an earlier
			// screen; addTabs may add new ones after the load.
			activity.getSupportActionBar().removeAllTabs();
			activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // URLs are built before the load starts, because doInBackground reads elasticMetaURL
            // and elasticBrandingURL.
            initElasticURLS(activity);
            loadMetaAndMoveToInBox();
		}

		/**
		 * Reads the four URL settings from the parts_order.properties asset and builds the three
		 * full URLs; when the asset cannot be opened, the IOException branch uses built-in
		 * templates instead.
		 */
		private void initElasticURLS(AppCompatActivity activity){
	    	InputStream is = null;
	    	try{
	    		is = activity.getAssets().open("parts_order.properties");
	    		PARTS_ORDER_PROPERTIES.load(is);
	    		
	    		ELASTIC_BASE_URL = PARTS_ORDER_PROPERTIES.getProperty("ELASTIC_BASE_URL");
	    		ELASTIC_INBOX_SERVICE_URL = PARTS_ORDER_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
	    		ELASTIC_META_SERVICE_URL = PARTS_ORDER_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
	    		ELASTIC_BRANDING_URL = PARTS_ORDER_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
	    		
	    		// Example: if the inbox template is
	    		// "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%",
	    		// the installation code is "ccdev" and the tenant id is 7, the appended part
	    		// becomes
	    		// "...installationCode:ccdev%20AND%20tenantId:7%20AND%20sbName:PurchaseOrder".
	    		elasticInboxURL = (ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim());
	    		elasticMetaURL = (ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim());
	    		elasticBrandingURL = (ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim());
	    		
	    		is.close();
	    	}catch(IOException ex){
	    		// Fallback templates use the same %IC%, %TID%, %SBN% and %FN% placeholders as the
	    		// properties file, so the same builders fill them.
	    		ELASTIC_BASE_URL = "https://search-cluster.example:9243/";
	    		ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
	    		ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
	    		ELASTIC_BRANDING_URL = "meta-form-branding/branding/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%";
	    		
	    		elasticInboxURL = (ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim());
	    		elasticMetaURL = (ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim());
	    		elasticBrandingURL = (ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim());
	    	}finally{
	    		// Closes the stream on both the success and failure paths; an error while closing
	    		// is only printed.
	    		if(is != null){
	    			try{
	    				is.close();
	    			}catch(IOException e){
	    				e.printStackTrace();
	    			}
	    		}
	    	}
	    }
	    
	    /**
	     * Replaces each placeholder by plain text substitution; the %20 escapes next to a
	     * placeholder are left intact, because only the exact %IC%, %TID% and %SBN% tokens match.
	     */
	    private String updateElasticInboxUrl(String urlStr){
		    
		    String sourceUrl = urlStr;
		    // The tenant id is turned into a string by concatenation, so a numeric id of 7 becomes
		    // "7".
		    String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		    sourceUrl = sourceUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
		    sourceUrl = sourceUrl.replace("%TID%", tenantId);
		    sourceUrl = sourceUrl.replace("%SBN%","PurchaseOrder");
		    		    		    
		    return sourceUrl;
		}
		
	    /**
	     * Same substitutions as the inbox URL, plus %FN%, which becomes the user group ("company",
	     * "dealer" or "customer") so the metadata query is scoped to that group.
	     */
	    private String updateElasticMetaUrl(String urlStr){
		    
		    String sourceUrl = urlStr;
		    String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		    sourceUrl = sourceUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
		    sourceUrl = sourceUrl.replace("%TID%", tenantId);
		    sourceUrl = sourceUrl.replace("%SBN%","PurchaseOrder");
		    sourceUrl = sourceUrl.replace("%FN%",getGroupName());
		    
		    return sourceUrl;
		}
	    
	    /**
	     * Branding is scoped by installation and tenant only, with no subject or group filter.
	     */
	    private String updateElasticBrandingUrl(String urlStr){
		    
		    String sourceUrl = urlStr;
		    String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
		    sourceUrl = sourceUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
		    sourceUrl = sourceUrl.replace("%TID%", tenantId);
		    		    
		    return sourceUrl;
		}
	    	
		private String updateInboxUrl(String urlStr){
			String sourceUrl = urlStr;
			sourceUrl += "installationCode:" + this.geteInstallationCode() + "%20AND%20"+ "tenantId+"+":"+"1"+"%20AND%20"+"sbName:PurchaseOrder";
			return sourceUrl;
		}
		
	    /**
	     * Prefers the instance name chosen at run time and otherwise reads base_instance from
	     * baseurl.properties; if either lookup throws, the result stays the empty string.
	     */
	    private String geteInstallationCode(){
	    	String jsonSource = "";
	    	try{
	    		if(CXCloudSelectedInstance.getInstance().getSelectedInstanceName() != null){
		    		jsonSource = CXCloudSelectedInstance.getInstance().getSelectedInstanceName();
		    	}else{
		    		jsonSource = CommonUtilities.getInstance().getPropertyValueFromProperties(activityInstance, "baseurl.properties","base_instance");
		    	}
	    	}catch(Exception ex){
	    		
	    	}
	    	
	    	// Case-insensitive and after trimming, "dev" maps to "ccdev" and "test" to "cctest";
	    	// any other value is returned as it was read.
	    	if(jsonSource.trim().equalsIgnoreCase("dev")){
				jsonSource = "ccdev";
			}else if(jsonSource.trim().equalsIgnoreCase("test")){
				jsonSource = "cctest";
			}
	    	
	    	return jsonSource;
	    }
		
	/**
	 * Kept from the bundle overload of init; the two-tab addTabs overload reads its tab labels and
	 * entity names from here.
	 */
	Bundle tabsBundle; 
	/**
	 * Same set-up as the four-argument init, but it keeps the caller's bundle and passes it to the
	 * load so the bundle can choose where to go once loading ends.
	 */
	public void initPartsOrderSpecs(AppCompatActivity activity, int container, DrawerLayout mDrawerLayout,
			ExpandableListView mLeftDrawerList, Bundle bundle) {
		this.container_ID = container;
		this.mainContainer_ID = container;
		this.activityInstance = activity;
		this.mainActivityInstance = activity;
		this.mLeftDrawerList = mLeftDrawerList;
		this.mDrawerLayout = mDrawerLayout;
		this.tabsBundle = bundle;
		userType = getGroupName();
		actionBar = activity.getSupportActionBar();
		// Removes old tabs before the title is set; the call at 252 repeats this before the
		// navigation mode is switched.
		actionBar.removeAllTabs(); 
    	clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-PRTSODR");
		actionBar.setTitle("Parts Order");
		typeFace=Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
		this.parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "parts_order.properties");
        labelCodes = getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(getInstance().getActivityInstance(),"labels",labelCodes);
		activity.getSupportActionBar().removeAllTabs();
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD); 
		
		initElasticURLS(activity);
		// This overload routes by the bundle keys (FROM_CART, SELECTED_ENTITY_ID, SELECTED_INBOX,
		// PICK_LIST_JSON) rather than by tenant.
		loadMetaAndMoveToInBox(bundle);
	}


	/**
	 * Builds a new purchase order from the newpartsorder_domain.json template, sets the requester
	 * from the session's business entity, stamps the creation time, and opens the view activity in
	 * new mode with the shared meta and branding.
	 */
	private void launchNew(AppCompatActivity activity){
		Gson gson = new Gson();
		
        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "newpartsorder_domain.json");

        PurchaseOrder purchase_order	= gson.fromJson(json, PurchaseOrder.class);

        PurchaseOrderRequester requester=new PurchaseOrderRequester();
        requester.setBeCode(CommonUtilities.getInstance().getUserSessionInfo(activity).getBusinessEntity().getCode());
        requester.setBeTypeCode(CommonUtilities.getInstance().getUserSessionInfo(activity).getBusinessEntity().getTypeCode());
        purchase_order.setRequester(requester);
        // Uses the configured "DateTime" format when there is one, otherwise the default format,
        // so the created date is never formatted with a null formatter.
        SimpleDateFormat dateFormat = CommonUtilities.getInstance().getDateFormat(activity, "DateTime");
        if(null==dateFormat)
        {
            dateFormat=CommonUtilities.getInstance().getDefaultDateFormat();
        }
        purchase_order.setCreatedDate(dateFormat.format(new Date()));
		
		String JSONString = new Gson().toJson(purchase_order).toString();		
		Intent in = new Intent(activity, PartsOrderViewActivity.class);
		
		in.putExtra("DOMAIN_OBJECT", JSONString);
		in.putExtra("META_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().purchaseOrderSummaryMetaObj));
		in.putExtra("BRANDING_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().compStyle));
		// New orders opened here use empty_domain.json as the template, while the cart and detail
		// paths use purchase_order_template.json.
		in.putExtra("TEMPLATE_JSON_OBJ" , CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "empty_domain.json"));
		in.putExtra("IS_NEW", true);
		
		activity.startActivity(in);
	}
	    
	    public AppCompatActivity getActivityInstance(){
	    	return this.activityInstance;
	    }
	    
	    public int getContainerID(){
	    	return this.container_ID;
	    }
	    
	    /**
	     * Navigates inside the current container of the current activity, so it follows whatever
	     * setContainer_ID last set; any failure is printed and the transaction is dropped.
	     */
	    public void moveToFragment(Fragment frag) {
			try {
				NavigationHandler nh = NavigationHandler.getInstance();
				FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
				nh.navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(), fragmentTransaction, frag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * As above, but hands the bundle to NavigationHandler together with the fragment.
	     */
	    public void moveToFragment(Fragment frag,Bundle bundle) {
			try {
				NavigationHandler nh = NavigationHandler.getInstance();
				FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
				nh.navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(), fragmentTransaction, frag,bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    
	    /**
	     * Replaces the field with a new empty list and returns it; subclasses can override this to
	     * supply label codes for localisation.
	     */
	    protected List<String> getLabelCodes(AppCompatActivity activity) {
			labelCodes = new ArrayList<String>();
			
			return labelCodes;
		}
	    
	    /**
	     * Changes only the current target used by moveToFragment; mainActivityInstance and
	     * mainContainer_ID keep the values from init.
	     */
	    public void setContainer_ID(AppCompatActivity activity, int container) {
			this.container_ID = container;
			this.activityInstance = activity;
		}
	    
	    /**
	     * A separate activity and container pair for sub screens, kept apart from the main and
	     * current targets.
	     */
	    public void setSubContainer_ID(AppCompatActivity activity, int container) {
	    	this.subActivityInstance = activity;
			this.subContainer_ID = container;
		}
	    
	    public AppCompatActivity getSubActivityInstance(){
	    	return this.subActivityInstance;
	    }
	    
	    public int getSubContainer_ID(){
	    	return this.subContainer_ID;
	    }
	    
	    public AppCompatActivity getMainActivityInstance() {
			return mainActivityInstance;
		}
		
		
		public int getMainContainer_ID() {
			return mainContainer_ID;
		}

	    public int getSerialScanContainer_ID(){
	    	return this.serialScanContainer_ID;
	    }
	    /**
	     * A further activity and container pair kept for the serial scan screen.
	     */
	    public void setSerialScanContainer_ID(AppCompatActivity activity, int container) {
	    	this.serialScanActivityInstance = activity;
			this.serialScanContainer_ID = container;
		}
	    public AppCompatActivity getSerialScanActivityInstance() {
			return serialScanActivityInstance;
		}
		
		/**
		 * Loads the "parts_order" properties through ServiceManager on every call and returns the
		 * value for fieldName; a missing stream, missing properties or a missing key all give
		 * null.
		 */
		public String getServiceProperties(AppCompatActivity activity,String fieldName)
		{
			String value = null;
			InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(activity, "parts_order");
			if(inputStream!=null)
			{
				Properties mobile_properties = ServiceManager.getInstance().getServiceProperties(inputStream);
				if(mobile_properties !=null)
				{
					value = mobile_properties.getProperty(fieldName);
					if(value!=null)
					{
						return value;
					}
				}
			}
			return null;
		}

		String userType;
		// "company" takes precedence over "dealer"; anything else is "customer"
		private String getGroupName(){
	    	// The role check order decides precedence: a user with both save roles counts as
	    	// "company".
	    	return CommonUtilities.getInstance().isRoleAvailable("PurchaseOrder_Save", activityInstance) ? "company" : 
	    		CommonUtilities.getInstance().isRoleAvailable("PurchaseOrder_User_Save", activityInstance) ? "dealer" : "customer";
	    }
		
	    /**
	     * Background task for the bundle overload of init: doInBackground fills the meta, branding
	     * and definitions, and onPostExecute on the UI thread picks the next screen from the
	     * bundle.
	     */
	    private void loadMetaAndMoveToInBox(final Bundle inBundle) {
			new AsyncTask<Void, Void, Void>() {

				protected void onPreExecute() {
					super.onPreExecute();
					
					// setUIForProgressDialog ignores the dialog passed in and always returns a new
					// one, so each load shows its own dialog.
					prDialog = setUIForProgressDialog(prDialog);
					if (prDialog != null)
						prDialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					
					// Navigation is gated on the dialog still showing; if it is not showing at
					// this point, no screen is opened.
					if (prDialog != null && prDialog.isShowing()) {
						prDialog.dismiss();
						// With the new UI flag set, every other routing rule below is skipped and
						// the caller's bundle goes straight to the overview fragment.
						if(PartsSpecs.newUI){
							PartsOrderOverViewFragment overViewF = new PartsOrderOverViewFragment();
							NavigationHandler nh = NavigationHandler.getInstance();
							nh.navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), overViewF,inBundle);
						}
						else {
							// This bundle carries the entity name, branding JSON and inbox URL to
							// whichever inbox fragment or tabs are created below.
							Bundle bundle = new Bundle();
							if (clientMetaSO != null && clientMetaSO.getEntityKey() != null) {
								bundle.putString("entityName", clientMetaSO.getEntityKey());
							} else
								bundle.putString("entityName", "WQPurchaseOrder");
							bundle.putString("BRANDING_JSON", new Gson().toJson(compStyle));
							bundle.putString("URL", elasticInboxURL);
							// The pick list is copied only when the key exists and holds a
							// non-empty string.
							if (inBundle != null && inBundle.containsKey("PICK_LIST_JSON") && inBundle.getString("PICK_LIST_JSON") != null && inBundle.getString("PICK_LIST_JSON").length() > 0)
								bundle.putString("PICK_LIST_JSON", inBundle.getString("PICK_LIST_JSON"));
							// Checked in order: a cart hand-off opens a new order, then
							// SELECTED_ENTITY_ID fetches an existing order, then child metas
							// produce tabs, and otherwise a single inbox is shown.
							if (inBundle != null && inBundle.containsKey("FROM_CART") && inBundle.getBoolean("FROM_CART")) {

								String json =CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance,"newpartsorder_domain.json");

								PurchaseOrder purchase_order	= new Gson().fromJson(json, PurchaseOrder.class);

								PurchaseOrderRequester requester=new PurchaseOrderRequester();
								
								// KCMA clients order as dealer and pay by purchase order
								if( AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "FEATURE_KCMA_CLIENT") || 
				    				(CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))){
									// In this branch only the type code is set on the requester,
									// and the payment method is fixed to purchase order.
									requester.setBeTypeCode("dealer");
									PurchaseOrderPayment payment = new PurchaseOrderPayment();
									payment.setMethod("PurchaseOrder");
									purchase_order.setPayment(payment);
								}else{
									requester.setBeCode(CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getBusinessEntity().getCode());
							        requester.setBeTypeCode(CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getBusinessEntity().getTypeCode());
								}
								
								purchase_order.setRequester(requester);
								SimpleDateFormat dateFormat = CommonUtilities.getInstance().getDateFormat(activityInstance, "DateTime");
								if(null==dateFormat)
								{
									dateFormat=CommonUtilities.getInstance().getDefaultDateFormat();
								}
								purchase_order.setCreatedDate(dateFormat.format(new Date()));

								String JSONString = new Gson().toJson(purchase_order).toString();
								Intent in = new Intent(activityInstance, PartsOrderViewActivity.class);

								in.putExtra("DOMAIN_OBJECT", JSONString);
								in.putExtra("META_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().purchaseOrderSummaryMetaObj));
								in.putExtra("BRANDING_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().compStyle));
								in.putExtra("TEMPLATE_JSON_OBJ" , CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "purchase_order_template.json"));
									in.putExtra("IS_NEW", true);
									// Passed on without a check, so the view activity receives
									// null when the bundle has no pick list.
									in.putExtra("PICK_LIST_JSON", inBundle.getString("PICK_LIST_JSON"));

								if (inBundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART") && inBundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART"))
									in.putExtra("IS_FROM_WITHOUT_LOGIN_CART", true);
								activityInstance.startActivity(in);
							} else if (inBundle != null && inBundle.containsKey("SELECTED_ENTITY_ID")) {
								// Loads the selected order on the shared MizeAsyncTask pool; the
								// result reaches PartsOrderDetailsTaskListener, which opens the
								// view activity.
								new PartsOrderDetailsAsyncPost(activityInstance, inBundle.getString("SELECTED_ENTITY_ID"),new Bundle(), PartsOrderDetailsTaskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[]{});
							} else if (clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0) {
								addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundle, clientMetaSO);
								// Bundle.getInt returns 0 for a missing key, so with no
								// SELECTED_INBOX the first tab is selected, the same as the else
								// branch.
								if (inBundle != null &&
										inBundle.getInt("SELECTED_INBOX") != -1)
									actionBar.setSelectedNavigationItem(inBundle.getInt("SELECTED_INBOX"));
								else
									actionBar.setSelectedNavigationItem(0);
							} else {
								// Shadows the myInboxFragment field; this fragment is local and
								// only passed to the navigation handler.
								PartsOrderInboxFragment myInboxFragment = new PartsOrderInboxFragment();
								NavigationHandler nh = NavigationHandler.getInstance();
								nh.navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), myInboxFragment, bundle);
							}
						}
					}
				}

				@Override
				protected Void doInBackground(Void... arg0) {
					// Reset first so that a failed or partial load leaves null rather than values
					// from an earlier load.
					purchaseOrderSummaryMetaObj = null;
					compStyle = null;

					try {
						// Meta and branding come from the bundled metafile.json here, otherwise from Elastic
						if( AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "FEATURE_KCMA_CLIENT") || 
			    				(CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("NONE"))){
							String sourceString_meta = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "metafile.json");
							android.util.Log.v("From JSON-SERVER", sourceString_meta);
							// metafile.json is expected to be a JSON array whose first element
							// holds "branding-json" and "meta-jsonArr".
							JSONArray metaArr = new JSONArray(sourceString_meta);
							if(metaArr.length() > 0){
								JSONObject metaObj = metaArr.getJSONObject(0);
								
								JSONObject brandingJSON = metaObj.getJSONObject("branding-json");
								compStyle = new Gson().fromJson(brandingJSON.toString(), ComponentStyle.class);
								JSONArray metaJSONArr = metaObj.getJSONArray("meta-jsonArr");
								JSONObject metaJSON = null;
								
								if (metaJSONArr != null && metaJSONArr.length() > 0) {
					    			// "company" takes the second entry of meta-jsonArr, while
					    			// "dealer" and "customer" both take the first.
					    			if(userType.equalsIgnoreCase("company"))
					    				metaJSON = metaJSONArr.getJSONObject(1);
					    			else if (userType.equalsIgnoreCase("dealer"))
					    				metaJSON = metaJSONArr.getJSONObject(0);
					    			else
					    				metaJSON = metaJSONArr.getJSONObject(0);
					    			
					    			purchaseOrderSummaryMetaObj = new Gson().fromJson(metaJSON.getJSONObject("meta-json").toString(), MZMetaSummary.class);
					    			// Saves the raw meta JSON in the offline store, so it can be
					    			// read back later under the SB_NAME-prefixed key.
					    			new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME  + "_META_JSON", metaJSON.getJSONObject("meta-json").toString()); 				    			
					    		}
								if(metaJSON.has("catalog-defn")){
									catalogDefn = new Gson().fromJson(metaJSON.getJSONObject("catalog-defn").toString(), CatalogDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME +"_CATALOG_DEFN", metaJSON.getJSONObject("catalog-defn").toString());
								}
								if(metaJSON.has("lookup-defn")){
									lookupDefn = new Gson().fromJson(metaJSON.getJSONObject("lookup-defn").toString(), LookupDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME +"_LOOKUP_DEFN", metaJSON.getJSONObject("lookup-defn").toString());
								}
							}
						}else{
							// Two separate requests follow: metadata from the metadata URL, then
							// branding from the branding URL, each using Basic authentication
							// built from json_user_auth.properties.
							URL metaFormServerURL = new URL(elasticMetaURL);
	                        android.util.Log.e("URL", elasticMetaURL);
	                        HttpURLConnection mizeURLConnection_meta = (HttpURLConnection) metaFormServerURL.openConnection();
	                        mizeURLConnection_meta.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties","USERNAME", "PASSWORD"));
	                        // Any status other than 200 skips the metadata parse, but the branding
	                        // request is still made.
	                        if (mizeURLConnection_meta.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream inputStream = mizeURLConnection_meta.getInputStream();
								String sourceString_meta = readStream(inputStream);
								android.util.Log.v("From JSON-SERVER", sourceString_meta);
								// Any error while parsing the metadata response is swallowed here,
								// so a bad metadata payload does not stop the branding request.
								try {
									 JSONObject jsonObj = new JSONObject(sourceString_meta);
				                     JSONObject hitsObj = jsonObj.getJSONObject("hits");
				                     // A missing or non-numeric "total" yields -1, and like 0 it
				                     // skips the hits, leaving the meta fields null.
				                     int totalRecords = hitsObj.optInt("total", -1);
				                     if (totalRecords > 0) {
				                    	 JSONArray hitsArray = hitsObj.getJSONArray("hits");
				                    	 // Only the first hit is used; its "_source" holds the
				                    	 // optional meta-json, catalog-defn and lookup-defn
				                    	 // objects.
				                    	 JSONObject hitsJSONObj = hitsArray.getJSONObject(0);
				                    	 JSONObject sourceObj = hitsJSONObj.getJSONObject("_source");
				                    	 if(sourceObj.has("meta-json")) {
				                    		 purchaseOrderSummaryMetaObj = new Gson().fromJson(sourceObj.getJSONObject("meta-json").toString(), MZMetaSummary.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME  + "_META_JSON", sourceObj.getJSONObject("meta-json").toString());
				                    	 }
				                    	 if(sourceObj.has("catalog-defn")) {
				                    		 catalogDefn = new Gson().fromJson(sourceObj.getJSONObject("catalog-defn").toString(), CatalogDefn.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_CATALOG_DEFN", sourceObj.getJSONObject("catalog-defn").toString());
				                    	 }
				                    	 if(sourceObj.has("lookup-defn")) {
				                    		 lookupDefn = new Gson().fromJson(sourceObj.getJSONObject("lookup-defn").toString(), LookupDefn.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_LOOKUP_DEFN", sourceObj.getJSONObject("lookup-defn").toString());
				                    	 }
				                     }
				            	} catch (Exception e) {
				            	}
		
				                
							}
							
							// Reached only if the metadata request did not throw an IOException;
							// such an exception jumps to the catch below and leaves compStyle
							// null.
							URL formServerURL = new URL(elasticBrandingURL);
	                        android.util.Log.e("URL", elasticBrandingURL);
	                        HttpURLConnection mizeURLConnection = (HttpURLConnection) formServerURL.openConnection();
	                        mizeURLConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties","USERNAME", "PASSWORD"));
	                        if (mizeURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream inputStream = mizeURLConnection.getInputStream();
								String sourceString = readStream(inputStream);
								android.util.Log.v("From JSON-SERVER", sourceString);
								 JSONObject jsonObj = new JSONObject(sourceString);
			                     JSONObject hitsObj = jsonObj.getJSONObject("hits");
			                     int totalRecords = hitsObj.optInt("total", -1);
			                     if (totalRecords > 0) {
			                    	 JSONArray hitsArray = hitsObj.getJSONArray("hits");
			                    	 JSONObject hitsJSONObj = hitsArray.getJSONObject(0);
			                    	 JSONObject sourceObj = hitsJSONObj.getJSONObject("_source");
			                    	 // The whole "_source" object of the first hit is mapped to
			                    	 // ComponentStyle and also cached under the "_COMP_STYLE" key.
			                    	 compStyle = new Gson().fromJson(sourceObj.toString(), ComponentStyle.class);
			                    	 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_COMP_STYLE", sourceObj.toString());
			                     }
	                        }
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();

					} catch (JSONException e) {
						e.printStackTrace();

					}
					return null;
				}
			}.execute();
		}

	    /**
	     * Builds two fixed tabs that both show PartsOrderInboxFragment, labelled by
	     * LABEL_NAME_TAB1 and LABEL_NAME_TAB2 from tabsBundle and filtered by ENTITY_NAME_TAB1 and
	     * ENTITY_NAME_TAB2.
	     */
	    private void addTabs(AppCompatActivity activity,DrawerLayout mDrawerLayout2, ExpandableListView mLeftDrawerList2, Bundle bundle) {
        	myInboxFragment = new PartsOrderInboxFragment();
        	myOrgInboxFragment = new PartsOrderInboxFragment();
        	CustomActionBarSettings cabSettings = new CustomActionBarSettings();
    		cabSettings.setDefaultActionBarSettings(actionBar);
    		String strTab1 = null, strTab2 = null;
    		if(tabsBundle.getString("LABEL_NAME_TAB1") != null)
    			strTab1 = tabsBundle.getString("LABEL_NAME_TAB1");
    		if(tabsBundle.getString("LABEL_NAME_TAB2") != null)
    			strTab2 = tabsBundle.getString("LABEL_NAME_TAB2");
        	myInbox = cabSettings.setTabTextAndIcon(activity, actionBar, myInbox, R.layout.service_tab_layout, R.id.service_tab_layout,
    											   R.id.service_tab_textView, R.id.service_tab_imageView, strTab1, 
    											   activity.getResources().getString(R.string.icon_drawer3), typeFace);
        	myOrgInbox = cabSettings.setTabTextAndIcon(activity, actionBar, myOrgInbox, R.layout.service_tab_layout, R.id.service_tab_layout,
				   R.id.service_tab_textView, R.id.service_tab_imageView, strTab2, 
										   activity.getResources().getString(R.string.icon_drawer3), typeFace);
        	
        	myInbox = cabSettings.setTabListenerForSB(myInbox, 
        			 							 activityInstance.getSupportFragmentManager(), 
        			                             myInboxFragment, 
        			                             container_ID, mDrawerLayout2, mLeftDrawerList2);
        	myOrgInbox = cabSettings.setTabListenerForSB(myOrgInbox, 
        			 							 activityInstance.getSupportFragmentManager(), 
        			                             myOrgInboxFragment, 
        			                             container_ID, mDrawerLayout2, mLeftDrawerList2);
        	
        	// Tabs are added in this order, so the first tab has navigation index 0 and the second
        	// index 1.
        	cabSettings.addTabsToActionBar(actionBar, myInbox);
    		cabSettings.addTabsToActionBar(actionBar, myOrgInbox);
    		
    		if(tabsBundle.getString("ENTITY_NAME_TAB1") != null) {
	        	bundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB1"));
	        }
    		
    		// The first tab receives the shared bundle itself, so entityName changes made above
    		// apply to it directly.
    		myInboxFragment.setArguments(bundle);
    		Bundle orgBundle = new Bundle();
	        if(bundle != null){
	        	// The second tab gets a copy without entityName, and every value is stored as its
	        	// toString() text, so a boolean true becomes the string "true".
	        	for (String key : bundle.keySet()) {
	        		if (!key.equalsIgnoreCase("entityName"))
	        			orgBundle.putString(key, bundle.get(key).toString());
		      }
	        }
	        if(tabsBundle.getString("ENTITY_NAME_TAB2") != null) {
	        	orgBundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB2"));
	        }
    		myOrgInboxFragment.setArguments(orgBundle);

	}
	    
	    /**
	     * Adds one tab per child of the client meta, in list order; each tab has its own inbox
	     * fragment whose arguments hold the shared bundle values plus that child's entity key.
	     */
	    private void addTabs(AppCompatActivity activity,DrawerLayout mDrawerLayout2, ExpandableListView mLeftDrawerList2, Bundle bundle, ClientMeta cMetaSO) {
        	
    		if(cMetaSO != null && cMetaSO.getChildrens() != null && cMetaSO.getChildrens().size() > 0){    			
	    		for(int i = 0;i < cMetaSO.getChildrens().size();i++){	    			
	    			PartsOrderInboxFragment myInboxFragment = new PartsOrderInboxFragment();
	    			CustomActionBarSettings cabSettings = new CustomActionBarSettings();
	        		cabSettings.setDefaultActionBarSettings(actionBar);
	            	
	        		// A child with no label gets a tab with empty text rather than being skipped.
	        		String strTab1 = "";
	        		if(cMetaSO.getChildrens().get(i) != null && cMetaSO.getChildrens().get(i).getLabelName() != null)
	        			strTab1 = cMetaSO.getChildrens().get(i).getLabelName();	        		
	        			        		
	            	ActionBar.Tab mySBInbox = cabSettings.setTabTextAndIcon(activity, actionBar, null, R.layout.service_tab_layout, R.id.service_tab_layout,
	        											   R.id.service_tab_textView, R.id.service_tab_imageView, strTab1, 
	        											   activity.getResources().getString(R.string.icon_drawer3), typeFace);
	            	
	            	mySBInbox = cabSettings.setTabListenerForSB(mySBInbox, 
	            			 							 activityInstance.getSupportFragmentManager(), 
	            			                             myInboxFragment, 
	            			                             container_ID, mDrawerLayout2, mLeftDrawerList2);
	            	
	            	cabSettings.addTabsToActionBar(actionBar, mySBInbox);	        		
	        		
	        		// A fresh copy per child, so the entity names of different tabs do not
	        		// overwrite each other; entityName is dropped here and then set from the
	        		// child's entity key.
	        		Bundle orgBundle = new Bundle();
        	        if(bundle != null){
        	        	for (String key : bundle.keySet()) {
        	        		if (!key.equalsIgnoreCase("entityName"))
        	        			orgBundle.putString(key, bundle.get(key).toString());
        		      }
        	        }
        	       
        	        if(cMetaSO.getChildrens().get(i) != null && cMetaSO.getChildrens().get(i).getEntityKey() != null) {
        	        	orgBundle.putString("entityName", cMetaSO.getChildrens().get(i).getEntityKey());
        	        }
        	       
	        	    myInboxFragment.setArguments(orgBundle);
	        		
	    		}	    		
    		}

	}
	/**
	 * Background task for the four-argument init: it loads meta and branding the same way as the
	 * bundle overload, then routes by tenant instead of by bundle keys.
	 */
	private void loadMetaAndMoveToInBox(){
		
		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
				
				prDialog = setUIForProgressDialog(prDialog);
				if (prDialog != null)
					prDialog.show();
			}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					
					if (prDialog != null && prDialog.isShowing()) {
						prDialog.dismiss();
						// One specific tenant id gets a status-grouped view: the bundle also
						// carries ENTITY_NAME and GROUP_BY_ENTITY, and the fallback screen is the
						// dashboard instead of the inbox.
						String tenantID = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
						if(tenantID.equalsIgnoreCase("18802")){
							Bundle bundle = new Bundle();
							if(clientMetaSO != null && clientMetaSO.getEntityKey() != null){
								bundle.putString("entityName", clientMetaSO.getEntityKey());
							}else
					        	bundle.putString("entityName","WQPurchaseOrder");
					    	bundle.putString("BRANDING_JSON", new Gson().toJson(compStyle));
					    	bundle.putString("URL", elasticInboxURL);
					    	
					    	bundle.putString("ENTITY_NAME", "PurchaseOrderByStatus");
					    	bundle.putString("GROUP_BY_ENTITY", "master_Status");
					    	
					    	if(clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0){
					    		addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundle, clientMetaSO);
						    	// Selecting index 0 shows the tab of the first child right after
						    	// the tabs are added.
						    	actionBar.setSelectedNavigationItem(0);
						    }
					    	else {
						    	PartsOrderDashboardFragment inBoxF = new PartsOrderDashboardFragment();
						    	NavigationHandler nh = NavigationHandler.getInstance();
						        nh.navigateToFragment(container_ID,activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), inBoxF,bundle);
						    }
						} else {
							Bundle bundle = new Bundle();
							if(clientMetaSO != null && clientMetaSO.getEntityKey() != null){
								bundle.putString("entityName", clientMetaSO.getEntityKey());
							}else
					        	bundle.putString("entityName","WQPurchaseOrder");
					    	bundle.putString("BRANDING_JSON", new Gson().toJson(compStyle));
					    	bundle.putString("URL", elasticInboxURL);
					    	
					    	// Every other tenant gets the plain inbox bundle; child metas still
					    	// produce tabs, and otherwise a single inbox fragment opens.
					    	if(clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0){
					    		addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundle, clientMetaSO);
						    	actionBar.setSelectedNavigationItem(0);
						    }
					    	else {
						    	PartsOrderInboxFragment inBoxF = new PartsOrderInboxFragment();
						    	NavigationHandler nh = NavigationHandler.getInstance();
						        nh.navigateToFragment(container_ID,activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), inBoxF,bundle);
						    }
						}
					}
				}

			@Override
			protected Void doInBackground(Void... arg0) {
				// Cleared before loading, so screens reading these fields never see values left
				// from an earlier activity.
				purchaseOrderSummaryMetaObj = null;
				compStyle = null;
					
					try {
						// Meta and branding come from the bundled metafile.json here, otherwise from Elastic
				    	if( AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "FEATURE_KCMA_CLIENT") || 
				    			(CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("NONE"))){
							String sourceString_meta = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "metafile.json");
							android.util.Log.v("From JSON-SERVER", sourceString_meta);
							JSONArray metaArr = new JSONArray(sourceString_meta);
							if(metaArr.length() > 0){
								JSONObject metaObj = metaArr.getJSONObject(0);
								
								JSONObject brandingJSON = metaObj.getJSONObject("branding-json");
								compStyle = new Gson().fromJson(brandingJSON.toString(), ComponentStyle.class);
								JSONArray metaJSONArr = metaObj.getJSONArray("meta-jsonArr");
								JSONObject metaJSON = null;
								
								if (metaJSONArr != null && metaJSONArr.length() > 0) {
					    			// The same choice as the bundle overload: index 1 for
					    			// "company", index 0 for everyone else.
					    			if(userType.equalsIgnoreCase("company"))
					    				metaJSON = metaJSONArr.getJSONObject(1);
					    			else if (userType.equalsIgnoreCase("dealer"))
					    				metaJSON = metaJSONArr.getJSONObject(0);
					    			else
					    				metaJSON = metaJSONArr.getJSONObject(0);
					    			
					    			purchaseOrderSummaryMetaObj = new Gson().fromJson(metaJSON.getJSONObject("meta-json").toString(), MZMetaSummary.class);
					    			new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME  + "_META_JSON", metaJSON.getJSONObject("meta-json").toString()); 				    			
					    		}
								if(metaJSON.has("catalog-defn")){
									catalogDefn = new Gson().fromJson(metaJSON.getJSONObject("catalog-defn").toString(), CatalogDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME +"_CATALOG_DEFN", metaJSON.getJSONObject("catalog-defn").toString());
								}
								if(metaJSON.has("lookup-defn")){
									lookupDefn = new Gson().fromJson(metaJSON.getJSONObject("lookup-defn").toString(), LookupDefn.class);
									new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance().getActivityInstance(), SB_NAME +"_LOOKUP_DEFN", metaJSON.getJSONObject("lookup-defn").toString());
								}
							}
				    	}else{
					           // This metadata URL carries the %FN% group value, so the response
					           // is specific to the user's role group.
					           URL metaFormServerURL = new URL(elasticMetaURL);
					           android.util.Log.e("ELASTIC URL", elasticMetaURL);
	                           HttpURLConnection mizeURLConnection_meta = (HttpURLConnection) metaFormServerURL.openConnection();
	                           mizeURLConnection_meta.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties","USERNAME", "PASSWORD"));

	                           if (mizeURLConnection_meta.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream inputStream = mizeURLConnection_meta.getInputStream();
								String sourceString_meta = readStream(inputStream);
								android.util.Log.v("From JSON-SERVER", sourceString_meta);
								try {
									 JSONObject jsonObj = new JSONObject(sourceString_meta);
				                     JSONObject hitsObj = jsonObj.getJSONObject("hits");
				                     int totalRecords = hitsObj.optInt("total", -1);
				                     // A positive total is required before the hits array is read;
				                     // the hit count itself is not used beyond this check.
				                     if (totalRecords > 0) {
				                    	 JSONArray hitsArray = hitsObj.getJSONArray("hits");
				                    	 JSONObject hitsJSONObj = hitsArray.getJSONObject(0);
				                    	 JSONObject sourceObj = hitsJSONObj.getJSONObject("_source");
				                    	 if(sourceObj.has("meta-json")) {
				                    		 purchaseOrderSummaryMetaObj = new Gson().fromJson(sourceObj.getJSONObject("meta-json").toString(), MZMetaSummary.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME  + "_META_JSON", sourceObj.getJSONObject("meta-json").toString());
				                    	 }
				                    	 if(sourceObj.has("catalog-defn")) {
				                    		 catalogDefn = new Gson().fromJson(sourceObj.getJSONObject("catalog-defn").toString(), CatalogDefn.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_CATALOG_DEFN", sourceObj.getJSONObject("catalog-defn").toString());
				                    	 }
				                    	 if(sourceObj.has("lookup-defn")) {
				                    		 lookupDefn = new Gson().fromJson(sourceObj.getJSONObject("lookup-defn").toString(), LookupDefn.class);
				                    		 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_LOOKUP_DEFN", sourceObj.getJSONObject("lookup-defn").toString());
				                    	 }
				                     }
				            	} catch (Exception e) {
				            	}
		
				             
	                           }
				           
							// The branding request is made whether or not metadata was found, but
							// not after an IOException in the metadata request.
							URL formServerURL = new URL(elasticBrandingURL);
	                        HttpURLConnection mizeURLConnection = (HttpURLConnection) formServerURL.openConnection();
	                        mizeURLConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties","USERNAME", "PASSWORD"));
	                        if (mizeURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream inputStream = mizeURLConnection.getInputStream();
								String sourceString = readStream(inputStream);
								android.util.Log.v("From JSON-SERVER", sourceString);
								 JSONObject jsonObj = new JSONObject(sourceString);
			                     JSONObject hitsObj = jsonObj.getJSONObject("hits");
			                     int totalRecords = hitsObj.optInt("total", -1);
			                     if (totalRecords > 0) {
			                    	 JSONArray hitsArray = hitsObj.getJSONArray("hits");
			                    	 JSONObject hitsJSONObj = hitsArray.getJSONObject(0);
			                    	 JSONObject sourceObj = hitsJSONObj.getJSONObject("_source");
			                    	 compStyle = new Gson().fromJson(sourceObj.toString(), ComponentStyle.class);
			                    	 new OfflineDataHelper().saveOrUpdateEntityToDB(activityInstance, SB_NAME +"_COMP_STYLE", sourceObj.toString());
			                     }
	                        }
				    	}
					} catch (MalformedURLException e) {
						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();

					} catch (JSONException e) {
						e.printStackTrace();

					}
					return null;
				}
			}.execute();
		}
		
	    /**
	     * Reads the whole stream line by line and joins the lines with no separator, which keeps
	     * JSON valid; after an IOException it returns whatever was read up to that point.
	     */
	    private String readStream(InputStream is) {
	    	StringBuffer sb = new StringBuffer();
	        BufferedReader br = null;
	        try {
				br = new BufferedReader(new InputStreamReader(is));
				String read;
				while ((read = br.readLine()) != null) {
					sb.append(read);
				}

			} catch (IOException e1) {

				e1.printStackTrace();

			} finally {
				// Closing the reader also closes the wrapped InputStreamReader and the connection
				// stream.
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
		 * Creates a new dialog each time with the localised loading text, or an English fallback
		 * when none is available; it cannot be cancelled by the user.
		 */
		private ProgressDialog setUIForProgressDialog(ProgressDialog pd) {
			String loading_mes = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
			pd = new ProgressDialog(activityInstance);
			if(loading_mes == null){
				pd.setMessage("Loading Please wait...");
			} else {
				pd.setMessage(loading_mes);
			}
			pd.setIndeterminate(false);
			// Style 0 is the spinner style of ProgressDialog.
			pd.setProgressStyle(0);
			pd.setCancelable(false);
			return pd;		
		}
		
	    /**
	     * Receives the result of PartsOrderDetailsAsyncPost; the start and progress callbacks do
	     * nothing.
	     */
	    AsyncTaskListener PartsOrderDetailsTaskListener = new AsyncTaskListener() {
	    	
			@Override
			public void OnTaskStarted() {
				
			}
			
			@Override
			public void OnTaskInProgress(int arg0) {
				
			}
		
			@Override
			public void OnTaskCompleted(MizeResponse mizeRespObj) {
				Log.e("DONE", String.valueOf(mizeRespObj));
				// A null response or a response without meta is ignored, with nothing shown to the
				// user.
				if (mizeRespObj != null && mizeRespObj.getMeta() != null) {
					try {
						Gson gson = new Gson();
						// On SUCCESS the first item is opened as an existing order; any other
						// status shows the server's messages through handleFailureData.
						if (mizeRespObj.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (mizeRespObj.getItems() != null) {
								String jsonObjValFOST = gson.toJson(mizeRespObj.getItems().get(0));
								Intent in = new Intent(activityInstance, PartsOrderViewActivity.class);
								in.putExtra("DOMAIN_OBJECT", jsonObjValFOST);
								in.putExtra("META_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().purchaseOrderSummaryMetaObj));
								in.putExtra("BRANDING_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().compStyle));
								in.putExtra("TEMPLATE_JSON_OBJ" , CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "purchase_order_template.json"));
								in.putExtra("IS_NEW", false);
								// The item is parsed once more as a PurchaseOrder only to read its
								// status and pass it as STATUS_CODE.
								PurchaseOrder purchaseOrder	= gson.fromJson(jsonObjValFOST, PurchaseOrder.class);
								in.putExtra("STATUS_CODE", purchaseOrder.getStatus());
								activityInstance.startActivity(in);
							}
						} else {
							handleFailureData(gson.toJson(mizeRespObj.getMeta()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			}
		};
		
		/**
		 * Parses the meta JSON and joins each message's short description followed by a newline;
		 * for example, messages "A" and "B" give "A\nB\n" in the dialog.
		 */
		private void handleFailureData(String mresponse) {
			try {
				Meta metaOBj = null;
				Gson gSon = new Gson();
				metaOBj = gSon.fromJson(mresponse, Meta.class);
				String mErrMsg = "";
				for (int i = 0; i < metaOBj.getAppMessages().size(); i++) {
					mErrMsg = mErrMsg
							+ metaOBj.getAppMessages().get(i).getShortDesc()
							+ "\n";
				}
				// The dialog appears only when there is at least one message, so an empty message
				// list shows nothing.
				if (metaOBj != null && metaOBj.getAppMessages().size() > 0) {
					CommonUtilities.getInstance().showDialog(activityInstance, null,
							activityInstance.getString(R.string.MSG_INFO), 
							mErrMsg, activityInstance.getString(R.string.MSG_OK));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	    
}
