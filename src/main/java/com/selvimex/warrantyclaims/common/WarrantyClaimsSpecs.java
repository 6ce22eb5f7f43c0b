/*
 * Sets up the warranty claims screen for a host activity and fills that screen's inbox. A single
 * shared instance keeps the activity, container ids, drawer views and loaded metadata in public
 * and private fields that other screens read. An init method stores the activity and container,
 * loads service properties, works out the user's group from roles and builds three search URLs. It
 * then fetches metadata and branding on a background thread and caches them offline. Back on the
 * UI thread it either opens one inbox fragment or adds one action bar tab per child of the client
 * metadata.
 */
package com.selvimex.warrantyclaims.common;

import android.app.ProgressDialog;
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
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.GenericSearchDefn;
import com.selvimex.common.LookupDefn;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.style.ComponentStyle;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the shared warranty claims state; callers reach it through getInstance and must call one
 * of the init methods before reading the URL, style or metadata fields.
 */
public class WarrantyClaimsSpecs {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares these fields.
     */
    private static WarrantyClaimsSpecs instance = new WarrantyClaimsSpecs();
    /**
     * Current fragment container; setContainer_ID can change it later, while mainContainer_ID
     * keeps the value from the last init call.
     */
    public int container_ID = 0;
    public int mainContainer_ID = 0;
    public int overlay_container_ID = 0;
    public AppCompatActivity activityInstance = null;
    public AppCompatActivity mainActivityInstance = null;
    public AppCompatActivity activityInstance_overlay = null;
    public int subContainer_ID = 0;
    public AppCompatActivity subActivityInstance = null;
    public AppCompatActivity serialScanActivityInstance = null;
    public int serialScanContainer_ID = 0;
    /**
     * Prefix for the offline cache keys written after a load, for example SB_WARRANTY_META_JSON
     * and SB_WARRANTY_COMP_STYLE.
     */
    public static String SB_NAME="SB_WARRANTY";
    /**
     * Full URLs with placeholders already filled in; initElasticURLS sets them and the background
     * load reads them, so they must be set before loadMetaAndMoveToInBox runs.
     */
    public String elasticInboxURL;
    public String elasticMetaURL;
    /**
     * Raw templates shared by every instance; they come from the properties asset or from the
     * built-in defaults when that asset cannot be read.
     */
    public static String ELASTIC_BASE_URL;
    public static String ELASTIC_INBOX_SERVICE_URL;
    public static String ELASTIC_META_SERVICE_URL;
    public static String ELASTIC_BRANDING_URL;
    public String elasticBrandingURL;
    /**
     * Set only by initCommonFeatures, and only when ServiceManager returns a stream; otherwise it
     * keeps its earlier value.
     */
    public Properties warrantyclaims_services_properties;
    public Properties warrantyclaims_entities_properties;
    /**
     * Tab labels and entity names read by the four-argument addTabs; only the second initSpecs
     * overload assigns it, so the other init methods keep any earlier value.
     */
    Bundle tabsBundle;
    /**
     * Reset to null at the start of each load and filled only when the metadata response holds a
     * meta-json entry.
     */
    public MZMetaSummary warrantySummaryMetaObj;
    /**
     * Branding parsed from the branding response; it stays null when that request fails or returns
     * no hits, and is then passed to the inbox as the JSON text "null".
     */
    public ComponentStyle compStyle;
    /**
     * One of customer, dealer or company, as chosen by getGroupName.
     */
    String userTypeCode;
    /**
     * Replaced with a new dialog each time a load starts, and dismissed when the load ends.
     */
    ProgressDialog prDialog;
    public Typeface typeFace;
    /**
     * One tab per child of the client metadata, in the same order, built by the six-argument
     * addTabs; index 0 is selected when no saved inbox index is given.
     */
    ActionBar.Tab[] myInboxSelected;
    ActionBar actionBar=null;
    public ActionBar.Tab myInbox;
    public Fragment myInboxFragment;
    public CatalogDefn catalogDefn;
    public LookupDefn lookupDefn;
    public ActionBar.Tab myOrgInbox;
    public Fragment myOrgInboxFragment;
    /**
     * Filled from the metadata response by key; unlike the summary and style, these maps are not
     * cleared at the start of a load, so a response without a given key leaves the earlier map in
     * place.
     */
    private HashMap<String,CatalogDefn> catalogDefnMap;
    private HashMap<String,LookupDefn> lookupDefnMap;
    private HashMap<String,ArrayList<LookupDefn>> multiLookupDefnMap;
    private HashMap<String,GenericSearchDefn> genericSearchDefnMap;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mLeftDrawerList;
    /**
     * Loaded from service_order.properties; repeated loads add to the same Properties object
     * rather than replacing it.
     */
    private Properties WARRANTY_PROPERTIES=new Properties();
    /**
     * Client metadata for the INBOX-CLMS key; its children decide whether tabs are shown, and its
     * entity key names the inbox entity.
     */
    ClientMeta clientMetaWarranty=null;
    /**
     * Private so that the static instance stays the only one.
     */
    private WarrantyClaimsSpecs()
    {

    }
    /**
     * Returns the eagerly created shared instance.
     */
    public static WarrantyClaimsSpecs getInstance()
    {
        return instance;
    }

    /**
     * Full setup for an activity with a navigation drawer and no saved tab state; passes a null
     * bundle to the load, so the first tab is selected if tabs are built.
     */
    public void initSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerLeftList) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        this.mDrawerLayout = mDrawerLayout;
        this.mLeftDrawerList = mDrawerLeftList;
        // The font comes from the activity's assets on every init call and is shared with the tab
        // views and other screens through getTypeFace.
        this.typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        initCommonFeatures(activityInstance);
        actionBar = activityInstance.getSupportActionBar();
        // Clears tabs left on the action bar by an earlier screen before new ones are added after
        // the load.
        activityInstance.getSupportActionBar().removeAllTabs();
        // Must be read before the load starts, because onPostExecute reads clientMetaWarranty to
        // choose between tabs and a single fragment.
        clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-CLMS");

        activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Runs after activityInstance is set, because the role checks use that activity.
        userTypeCode = getGroupName();
        // Must come before the load, because the background task opens elasticMetaURL and
        // elasticBrandingURL, and the inbox fragment gets elasticInboxURL.
        initElasticURLS(activityInstance);
        // Returns at once; the inbox is shown later, on the UI thread, when the background fetch
        // ends.
        loadMetaAndMoveToInBox(null);
    }
    /**
     * Same setup as the overload above, but also keeps tabsBundle and passes it to the load, so a
     * saved SELECTED_INBOX index and the other-screen flags reach the inbox.
     */
    public void initSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerLeftList, Bundle tabsBundle) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        this.mDrawerLayout = mDrawerLayout;
        this.mLeftDrawerList = mDrawerLeftList;
        // Kept in the field so that the four-argument addTabs can read its LABEL_NAME and
        // ENTITY_NAME keys later.
        this.tabsBundle = tabsBundle;
        actionBar = activityInstance.getSupportActionBar();
        this.typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        initCommonFeatures(activityInstance);
        activityInstance.getSupportActionBar().removeAllTabs();
        clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-CLMS");

        activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        userTypeCode = getGroupName();
        initElasticURLS(activityInstance);
        loadMetaAndMoveToInBox(tabsBundle);
    }

    /**
     * Lighter setup with no drawer views: it neither removes tabs nor sets the navigation mode,
     * and any tabs built later use whatever drawer fields an earlier init left.
     */
    public void initNewSpecs(AppCompatActivity activityInstance, int container_ID,Bundle bundle) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        this.typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        initCommonFeatures(activityInstance);
        this.userTypeCode = getGroupName();
        this.clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-CLMS");
        initElasticURLS(activityInstance);
        actionBar = activityInstance.getSupportActionBar();
        loadMetaAndMoveToInBox(bundle);
    }

    /**
     * Later checks override earlier ones, so the strongest role wins: a user who has both
     * Claim_User_Save and Claim_Save gets "company", and one who has none of the three roles gets
     * the default "customer".
     */
    private String getGroupName() {
        String userType= "customer";
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_Customer_Save",activityInstance))
            userType="customer";
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_User_Save",activityInstance))
            userType="dealer";
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_Save",activityInstance))
            userType="company";
        return userType;
    }
    /**
     * Fills the three URL templates and builds the full URLs as the trimmed base plus the trimmed
     * template with its placeholders filled in.
     */
    private void initElasticURLS(AppCompatActivity activityInstance)
    {
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream propsInStream = activityInstance.getAssets().open("service_order.properties"))
        {
            WARRANTY_PROPERTIES.load(propsInStream);
            ELASTIC_BASE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_BASE_URL");
            ELASTIC_INBOX_SERVICE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
            ELASTIC_META_SERVICE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
            ELASTIC_BRANDING_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
            this.elasticInboxURL=ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
            this.elasticMetaURL=ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            this.elasticBrandingURL=ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();

        } catch (IOException e)
        {
            // Used when the properties asset cannot be opened or read; the URLs are then built
            // from these templates in the same way as above.
            ELASTIC_BASE_URL="https://search-cluster.example:9243/";
            ELASTIC_INBOX_SERVICE_URL="meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
            ELASTIC_META_SERVICE_URL="meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
            ELASTIC_BRANDING_URL="meta-form-branding/branding/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%";
            this.elasticInboxURL=ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
            this.elasticMetaURL=ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            this.elasticBrandingURL=ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();
        }
    }
    /**
     * Fills the inbox template: %IC% becomes the installation code, %TID% the session tenant id as
     * text, and %SBN% the fixed value Claim.
     */
    private String updateElasticInboxUrl(String elasticInboxURL)
    {
        String defaultReturnURL=elasticInboxURL;
        // Needs a user session with a tenant for the current activity, so it can only run after
        // login.
        String tenantID=""+ CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        defaultReturnURL=defaultReturnURL.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        defaultReturnURL=defaultReturnURL.replace("%TID%",tenantID);
        defaultReturnURL=defaultReturnURL.replace("%SBN%", "Claim");

       return defaultReturnURL;
    }
    /**
     * Fills the same placeholders as the inbox URL, plus %FN%, which becomes the user's group; the
     * metadata fetched is therefore specific to customer, dealer or company.
     */
    private String updateElasticMetaUrl(String elasticMetaServiceURL)
    {
        String defaultReturnURL=elasticMetaServiceURL;
        String tenantID=""+ CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        defaultReturnURL=defaultReturnURL.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        defaultReturnURL=defaultReturnURL.replace("%TID%",tenantID );
        defaultReturnURL=defaultReturnURL.replace("%SBN%","Claim" );
        defaultReturnURL=defaultReturnURL.replace("%FN%",getGroupName() );
        return defaultReturnURL;
    }
    /**
     * Fills only %IC% and %TID%, because the branding template has no screen-name or group part.
     */
    private String updateElasticBrandingUrl(String elasticMetaServiceURL)
    {
        String defaultReturnURL=elasticMetaServiceURL;
        String tenantID=""+ CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        defaultReturnURL=defaultReturnURL.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        defaultReturnURL=defaultReturnURL.replace("%TID%",tenantID);
        return defaultReturnURL;

    }
    /**
     * Fetches metadata, then branding, on a background thread, then shows the inbox on the UI
     * thread; bundle may be null and is only read in onPostExecute.
     */
    private void loadMetaAndMoveToInBox(final Bundle bundle)
    {
        //Performing meta data check in Async
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A new dialog is created for the current activity on each load. It is shown only while the
                // activity is not finishing, because showing a dialog for a finishing activity can
                // throw; the try covers that case as well.
                prDialog = setUIForProgressDialog(null);
                if(prDialog!=null && !activityInstance.isFinishing())
                {
                    try {
                        prDialog.show();
                    } catch (Exception e) {
                        Log.e("ERROR",e.getMessage());
                    }
                }
            }

            @Override
            protected void onPostExecute(Void dummy) {
                super.onPostExecute(dummy);
                if(prDialog!=null)
                {
                    if(prDialog.isShowing())
                    {
                        prDialog.dismiss();
                    }
                }
                // args carries the branding JSON, the entity name and the inbox URL to either the
                // single inbox fragment or every tab fragment.
                android.os.Bundle args = new android.os.Bundle();
                WarrantyClaimsInboxFragment fragment=new WarrantyClaimsInboxFragment();
                // Reads the compStyle that doInBackground has just set, because onPostExecute runs
                // only after the background step ends.
                args.putString("BRANDING_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().compStyle));
                // Uses the client metadata's entity key when present, otherwise the default entity
                // name Claim.
                if(clientMetaWarranty!=null && clientMetaWarranty.getEntityKey()!=null)
                    args.putString("entityName",clientMetaWarranty.getEntityKey());
                else
                    args.putString("entityName","Claim");
                args.putString("URL",elasticInboxURL);
                // Passes on the flag and the selected option only when the caller's bundle has
                // them, so a null bundle adds neither.
                if(bundle!=null && bundle.containsKey("isFromOtherSB"))
                    args.putBoolean("isFromOtherSB",bundle.getBoolean("isFromOtherSB"));
                if(bundle!=null && bundle.getString("SELECTED_SB_OPT")!=null)
                    args.putString("SELECTED_SB_OPT",bundle.getString("SELECTED_SB_OPT"));
                // Client metadata with at least one child shows tabs; with none, or when it is
                // missing, a single inbox fragment opens in the container.
                if(clientMetaWarranty!=null && clientMetaWarranty.getChildrens()!=null && clientMetaWarranty.getChildrens().size()>0)
                {
                    // getInt returns 0 for a missing key, so a bundle without SELECTED_INBOX
                    // selects tab 0 through this branch; only an explicit -1 or a null bundle
                    // takes the else branch.
                    if(bundle!=null && bundle.getInt("SELECTED_INBOX") != -1)
                    {
                        addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, args, clientMetaWarranty,bundle.getInt("SELECTED_INBOX"));
                        actionBar.setSelectedNavigationItem(bundle.getInt("SELECTED_INBOX"));                    }
                    else
                    {
                        addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, args, clientMetaWarranty,0);
                        actionBar.selectTab(myInboxSelected[0]);
                    }

                }
                else {
                    // The fragment created above is used only on this path; the tab path builds
                    // one fragment for each tab.
                    NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), fragment, args);
                }
            }
            @Override
            protected Void doInBackground(Void... Params){
                // Clears results from an earlier load so that a failed request leaves them null
                // rather than stale.
                warrantySummaryMetaObj = null;
                compStyle = null;
                // Both requests share this try, so an IOException from the metadata request also
                // skips the branding request.
                try {
                    final URL url = new URL(elasticMetaURL);
                    final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties", "USERNAME", "PASSWORD"
                    ));
                    // Any status other than 200 skips the metadata parsing but still goes on to
                    // the branding request.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //read response stream
                        InputStream in = urlConnection.getInputStream();
                        String respData = readStream(in);
                        Log.v("From JSON-SERVER", respData);
                        try {
                            JSONObject adsData = new JSONObject(respData);
                            JSONObject adsModuleObject = adsData.getJSONObject("hits");
                            // optInt gives -1 when total is absent and an error is thrown when
                            // hits is missing; only a positive count reads the first hit, whose
                            // _source holds the definitions.
                            int totalMetaAvailable = adsModuleObject.optInt("total", -1);
                            if (totalMetaAvailable > 0) {
                                JSONArray arr = adsModuleObject.getJSONArray("hits");
                                //reading first json object
                                JSONObject metaObj = arr.getJSONObject(0);
                                JSONObject metaSplitObj = metaObj.getJSONObject("_source");
                                // Each definition key is optional: when present it is parsed into
                                // its field and its raw JSON is saved offline under SB_NAME plus a
                                // suffix.
                                if (metaSplitObj.has("meta-json"))
                                {
                                    //using GSON for parsing
                                    Gson gson = new Gson();
                                    warrantySummaryMetaObj = gson.fromJson(metaSplitObj.getJSONObject("meta-json").toString(), MZMetaSummary.class);
                                    OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_META_JSON",metaSplitObj.getJSONObject("meta-json").toString());
                                }
                                if (metaSplitObj.has("catalog-defn"))
                                {
                                    //using GSON for parsing
                                    Gson gson = new Gson();
                                    // The TypeToken keeps the generic map type, so Gson builds
                                    // CatalogDefn values instead of untyped maps.
                                    catalogDefnMap = gson.fromJson(metaSplitObj.getJSONObject("catalog-defn").toString(), new TypeToken<HashMap<String, CatalogDefn>>(){}.getType());
                                    OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_CATALOG_DEFN",metaSplitObj.getJSONObject("catalog-defn").toString());
                                }
                                if (metaSplitObj.has("lookup-defn"))
                                {
                                    //using GSON for parsing
                                    Gson gson = new Gson();
                                    lookupDefnMap = gson.fromJson(metaSplitObj.getJSONObject("lookup-defn").toString(), new TypeToken<HashMap<String, LookupDefn>>(){}.getType());
                                    OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_LOOKUP_DEFN",metaSplitObj.getJSONObject("lookup-defn").toString());

                                }
                                if (metaSplitObj.has("multilookup-defn"))
                                {
                                    //using GSON for parsing
                                    Gson gson = new Gson();
                                    // Each key maps to a list of lookup definitions rather than a
                                    // single one.
                                    multiLookupDefnMap = gson.fromJson(metaSplitObj.getJSONObject("multilookup-defn").toString(), new TypeToken<HashMap<String, ArrayList<LookupDefn>>>(){}.getType());
                                    OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_MULTI_LOOKUP_DEFN",metaSplitObj.getJSONObject("multilookup-defn").toString());

                                }
                                if (metaSplitObj.has("genericSearch-defn"))
                                {
                                    //using GSON for parsing
                                    Gson gson = new Gson();
                                    genericSearchDefnMap = gson.fromJson(metaSplitObj.getJSONObject("genericSearch-defn").toString(), new TypeToken<HashMap<String, GenericSearchDefn>>(){}.getType());
                                    OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_GEN_SEARCH_DEFN",metaSplitObj.getJSONObject("genericSearch-defn").toString());

                                }
                            }
                        } catch (Exception e) {
                            //a malformed meta response is ignored
                        }
                    }
                    //meta branding values
                    final URL brandingUrl = new URL(elasticBrandingURL);
                    // Same basic-auth header as the metadata request, built from
                    // json_user_auth.properties.
                    final HttpURLConnection urlConnectionMeta = (HttpURLConnection) brandingUrl.openConnection();
                    urlConnectionMeta.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties", "USERNAME", "PASSWORD"
                    ));
                    // Unlike the metadata block, a parse error here is not caught locally; it
                    // reaches the outer catch and leaves compStyle null.
                    if (urlConnectionMeta.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //read response stream
                        InputStream in = urlConnectionMeta.getInputStream();
                        String respData = readStream(in);
                        Log.v("From JSON-SERVER", respData);
                        JSONObject adsData = new JSONObject(respData);
                        JSONObject adsModuleObject = adsData.getJSONObject("hits");
                        int totalMetaAvailable = adsModuleObject.optInt("total", -1);
                        if (totalMetaAvailable > 0) {
                            JSONArray arr = adsModuleObject.getJSONArray("hits");
                            //reading first json object
                            JSONObject metaObj = arr.getJSONObject(0);
                            JSONObject metaSplitObj = metaObj.getJSONObject("_source");
                            //using GSON for parsing
                            Gson gson = new Gson();
                            // The whole _source object becomes the ComponentStyle, with no nested
                            // key.
                            compStyle = gson.fromJson(metaSplitObj.toString(), ComponentStyle.class);
                            OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
                            // Saved offline as raw JSON under SB_WARRANTY_COMP_STYLE.
                            offlineDataHelper.saveOrUpdateEntityToDB(activityInstance,SB_NAME+"_COMP_STYLE",metaSplitObj.toString());

                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds two fixed tabs whose labels and entity names come from tabsBundle; the first tab's
     * fragment gets the shared args, and the second gets a copy without entityName plus its own
     * entity name.
     */
    private void addTabs(final AppCompatActivity thisAtyCtx, DrawerLayout mDrawerLayout, ExpandableListView mDrawerLeftList, final Bundle bundle) {

        myInboxFragment = new WarrantyClaimsInboxFragment();
        myOrgInboxFragment =new WarrantyClaimsInboxFragment();
        CustomActionBarSettings actionBarSettings = new CustomActionBarSettings();
        actionBarSettings.setDefaultActionBarSettings(actionBar);
        String titleTextTab1=null;
        // A missing label leaves the title null for setTabTextAndIcon.
        if(tabsBundle.getString("LABEL_NAME_TAB1")!=null)
            titleTextTab1= tabsBundle.getString("LABEL_NAME_TAB1");
        String titleTextTab2=null;
        if(tabsBundle.getString("LABEL_NAME_TAB2")!=null)
            titleTextTab2= tabsBundle.getString("LABEL_NAME_TAB2");
        myInbox = actionBarSettings.setTabTextAndIcon(thisAtyCtx, actionBar, myInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, titleTextTab1, thisAtyCtx.getResources().getString(R.string.icon_drawer3), typeFace);
        myOrgInbox = actionBarSettings.setTabTextAndIcon(thisAtyCtx, actionBar, myOrgInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, titleTextTab2, thisAtyCtx.getResources().getString(R.string.icon_drawer3), typeFace);

        myInbox = actionBarSettings.setTabListenerForSB(myInbox, activityInstance.getSupportFragmentManager(), myInboxFragment, container_ID, mDrawerLayout, mDrawerLeftList);
        myOrgInbox = actionBarSettings.setTabListenerForSB(myOrgInbox, activityInstance.getSupportFragmentManager(),myOrgInboxFragment, container_ID, mDrawerLayout, mDrawerLeftList);

        actionBarSettings.addTabsToActionBar( actionBar, myInbox);
        actionBarSettings.addTabsToActionBar( actionBar, myOrgInbox);

        // Sets entityName on the shared args only when tabsBundle names one; otherwise the value
        // set by onPostExecute stays.
        if(tabsBundle.getString("ENTITY_NAME_TAB1")!=null)
            bundle.putString("entityName",tabsBundle.getString("ENTITY_NAME_TAB1"));

            myInboxFragment.setArguments(bundle);
        //creating bundle by copying bundle parameters

            android.os.Bundle bundleOrg=new android.os.Bundle();
        // The copy stores each value as text through toString, so a boolean such as isFromOtherSB
        // becomes the string "true" or "false" in the second tab's arguments.
        if(bundle!=null)
        {
            for (String key : bundle.keySet())
            {
                if(!key.equalsIgnoreCase("entityName"))
                    bundleOrg.putString(key, bundle.get(key).toString());
            }
        }
        if(tabsBundle.getString("ENTITY_NAME_TAB2")!=null)
            bundleOrg.putString("entityName",tabsBundle.getString("ENTITY_NAME_TAB2"));

            myOrgInboxFragment.setArguments(bundleOrg);
    }

    /**
     * Adds one tab per child of grandSBMeta, each with its own inbox fragment; tabs are added in
     * child order, and when selectedTabIndex is not -1 the tab at that index is selected as it is
     * added.
     */
    private void addTabs(final AppCompatActivity thisAtyCtx,DrawerLayout mDrawerLayout, ExpandableListView mDrawerLeftList,final Bundle bundle,ClientMeta grandSBMeta,int selectedTabIndex) {

            if(grandSBMeta!=null && grandSBMeta.getChildrens()!=null && grandSBMeta.getChildrens().size()>0) {
                // The array is replaced on each call, so myInboxSelected always matches the latest
                // child list.
                myInboxSelected=new ActionBar.Tab[grandSBMeta.getChildrens().size()];
                for (int idx = 0; idx < grandSBMeta.getChildrens().size(); idx++) {
                    Fragment myInboxFragmentSelected = new WarrantyClaimsInboxFragment();
                    CustomActionBarSettings actionBarSettings = new CustomActionBarSettings();
                    actionBarSettings.setDefaultActionBarSettings(actionBar);
                    String titleTextTab1 = "";
                    if (grandSBMeta.getChildrens().get(idx) != null && grandSBMeta.getChildrens().get(idx).getLabelName() != null)
                        titleTextTab1 = grandSBMeta.getChildrens().get(idx).getLabelName();
                    // A null child or label gives an empty tab title.
                    myInboxSelected[idx] = actionBarSettings.setTabTextAndIcon(thisAtyCtx, actionBar, myInboxSelected[idx], R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, titleTextTab1, thisAtyCtx.getResources().getString(R.string.icon_drawer3), typeFace);
                    // Each tab opens its own fragment in container_ID when selected.
                    myInboxSelected[idx] = actionBarSettings.setTabListenerForSB(myInboxSelected[idx], activityInstance.getSupportFragmentManager(), myInboxFragmentSelected, container_ID, mDrawerLayout, mDrawerLeftList);
                    // Every tab is added in each branch; the index only decides which one is
                    // selected, for example index 2 selects the third tab right after it is added.
                    if (selectedTabIndex != -1) {
                        if (idx == selectedTabIndex) {
                            actionBarSettings.addTabsToActionBar(actionBar, myInboxSelected[idx]);
                            actionBar.selectTab(myInboxSelected[idx]);
                        } else {
                            actionBarSettings.addTabsToActionBar(actionBar, myInboxSelected[idx]);
                        }
                    } else {
                        if (idx == 0)
                            actionBarSettings.addTabsToActionBar(actionBar, myInboxSelected[idx]);
                        else {
                            actionBarSettings.addTabsToActionBar(actionBar, myInboxSelected[idx]);
                        }
                    }

                    //creating bundle by copying bundle parameters

                    android.os.Bundle bundleOrg = new android.os.Bundle();
                    // Copies the shared args without entityName, turning each value into text, so
                    // each tab can set its own entity.
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            if (!key.equalsIgnoreCase("entityName"))
                                bundleOrg.putString(key, bundle.get(key).toString());
                        }
                    }
                    // A child without an entity key leaves entityName unset for that tab.
                    if (grandSBMeta.getChildrens().get(idx) != null && grandSBMeta.getChildrens().get(idx).getEntityKey() != null)
                        bundleOrg.putString("entityName", grandSBMeta.getChildrens().get(idx).getEntityKey());
                    myInboxFragmentSelected.setArguments(bundleOrg);
                }
            }
    }
    /**
     * Reads the whole stream into one string; readLine drops line breaks, so lines are joined with
     * nothing between them, which still parses as JSON.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new InputStreamReader(is));
            String temp;
            while ((temp = bReader.readLine()) != null) {
                sb.append(temp);
            }

        } catch (IOException io) {
            // On a read error the text read so far is returned, which can then fail JSON parsing
            // further up.
            io.printStackTrace();
        } finally {
            try {
                if (bReader != null) bReader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * Builds a modal spinner dialog for activityInstance when given null, and applies the same
     * settings to a dialog that is passed in.
     */
    private ProgressDialog setUIForProgressDialog(ProgressDialog prDialog) {

        String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (prDialog == null) prDialog = new ProgressDialog(activityInstance);
        // Falls back to built-in English text when no localized loading text is available.
        if (localised_loadingplswait_text == null)
            prDialog.setMessage("Loading Please wait...");
        else prDialog.setMessage(localised_loadingplswait_text);
        prDialog.setIndeterminate(false);
        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prDialog.setCancelable(false);

        return prDialog;
    }
    /**
     * Loads warrantyclaims_services.properties into the shared CommonUtilities first, then the
     * dynamic service properties from ServiceManager; an IOException is printed and leaves both
     * unchanged.
     */
    private void initCommonFeatures(AppCompatActivity thisAtyCtx) {
        try {

            InputStream servicePropsInputStream = thisAtyCtx.getAssets().open("warrantyclaims_services.properties");
            CommonUtilities.getInstance().loadServiceProperties(servicePropsInputStream,thisAtyCtx);

            /*Dynamic services property files*/
            InputStream propStream=ServiceManager.getInstance().loadPropertiesFile(thisAtyCtx,"warrantyclaims_services");
            // A null stream from ServiceManager leaves warrantyclaims_services_properties
            // unchanged.
            if(propStream!=null)
            {
                warrantyclaims_services_properties=ServiceManager.getInstance().getServiceProperties(propStream);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getContainer_ID() {
        return container_ID;
    }

    /**
     * Changes the current activity and container only; the main activity and main container keep
     * the values from the last init call.
     */
    public void setContainer_ID(AppCompatActivity activityInstance,int container_ID) {
        this.container_ID = container_ID;
        this.activityInstance = activityInstance;
    }

    /**
     * Still returns the container from the last init call after setContainer_ID has changed the
     * current one.
     */
    public int getMainContainer_ID() {
        return mainContainer_ID;
    }


    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }


    public AppCompatActivity getMainActivityInstance() {
        return mainActivityInstance;
    }

    public int getSubContainer_ID() {
        return subContainer_ID;
    }

    /**
     * Sub-screen activity and container are stored apart from the current and main ones, so
     * setting them does not change either.
     */
    public void setSubContainer_ID(AppCompatActivity activityInstance,int subContainer_ID) {
        this.subActivityInstance =activityInstance;
        this.subContainer_ID = subContainer_ID;
    }
    public AppCompatActivity getSubActivityInstance() {
        return subActivityInstance;
    }

    public int getSerialScanContainer_ID() {
        return serialScanContainer_ID;
    }

    /**
     * Activity and container for the serial scan screen, stored apart from the others in the same
     * way.
     */
    public void setSerialScanContainer_ID(AppCompatActivity activityInstance,int serialScanContainer_ID) {
        this.serialScanActivityInstance =activityInstance;
        this.serialScanContainer_ID = serialScanContainer_ID;
    }

    public AppCompatActivity getSerialScanActivityInstance() {
        return serialScanActivityInstance;
    }
    public Typeface getTypeFace() {
        return typeFace;
    }

    /**
     * Replaces the shared font that init set from the assets; later tab builds use the new value.
     */
    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }


}
