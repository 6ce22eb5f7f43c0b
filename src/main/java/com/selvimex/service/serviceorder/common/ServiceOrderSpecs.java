/*
 * Sets up the service order module on a host activity through one shared instance. An init method
 * stores the activity, container id and drawer views, resolves the inbox client meta, builds
 * search URLs from a bundled properties asset, then calls loadMetaAndMoveToInBox. That call either
 * reuses an inbox fragment already on screen or, on a background task, downloads metadata and
 * branding into shared fields and caches them offline. It then shows one tab per client meta
 * child, or a single inbox fragment, or opens a detail screen. An init method must run first,
 * because activityInstance feeds the URL builders, the role check and every fragment lookup.
 */
package com.selvimex.service.serviceorder.common;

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
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.GenericSearchDefn;
import com.selvimex.common.LookupDefn;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.ServiceOrderInboxFragment;
import com.selvimex.service.serviceorder.activity.ServiceOrderViewActivity;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderDetailsAsyncPost;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

/**
 * Module state lives in instance fields of the single eager instance, so every caller of
 * getInstance reads and writes the same activity, URLs, metadata and branding.
 */
public class ServiceOrderSpecs implements Constants {
    /**
     * Raw URL pieces read from the properties asset, or set from the hard-coded fallback; static,
     * so the last init call decides them for all callers.
     */
    public static String ELASTIC_BASE_URL, ELASTIC_INBOX_SERVICE_URL, ELASTIC_META_SERVICE_URL, ELASTIC_BRANDING_URL;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ServiceOrderSpecs instance = new ServiceOrderSpecs();
    /**
     * Prefix for the offline DB keys, giving for example "SERVICE_ORDER_META_JSON" and
     * "SERVICE_ORDER_COMP_STYLE".
     */
    public static String SB_NAME = "SERVICE_ORDER";

    /**
     * Every init method sets both fields to the same activity.
     */
    public AppCompatActivity activityInstance = null, mainActivityInstance = null;
    /**
     * The init methods set container_ID and mainContainer_ID to the same id; tab listeners and
     * inbox navigation place fragments into container_ID.
     */
    public int container_ID = 0, mainContainer_ID = 0, subContainer_ID = 0;
    /**
     * Reset to null at the start of each background fetch, then filled from the "meta-json"
     * section or by checkForCachedData; it is passed as META_JSON to the view activity.
     */
    public MZMetaSummary serviceOrderMetaSummeryObj;
    /**
     * Loaded again from the asset on each initElasticURLS call; Properties.load adds to or
     * replaces entries and never clears old ones.
     */
    private Properties SERVICE_ORDER_PROPERTIES = new Properties();
    /**
     * Fully built URLs with every placeholder replaced; the background task and the inbox bundle
     * read them.
     */
    public String elasticInboxURL, elasticMetaURL, elasticBrandingURL;
    /**
     * Like the three maps below, this is replaced only when its section is present in the first
     * metadata hit, so an absent section keeps the earlier map.
     */
    private HashMap<String, GenericSearchDefn> genericSearchDefnMap;
    private HashMap<String, LookupDefn> lookupDefnMap;
    private HashMap<String, ArrayList<LookupDefn>> multiLookupDefnMap;
    private HashMap<String, CatalogDefn> catalogDefnMap;
    public AppCompatActivity subActivityInstance = null;
    ActionBar actionBar = null;
    ClientMeta clientMetaSO = null;
    public Typeface typeFace;

    /**
     * Shared between onPreExecute, which creates and shows it, and onPostExecute, which dismisses
     * it.
     */
    ProgressDialog prDialog;
    /**
     * Holds the role group from getGroupName: "customer", "dealer" or "company".
     */
    String userTypeCode;
    /**
     * Set only by the five-argument init; the two-tab addTabs reads tab labels and entity names
     * from it.
     */
    Bundle tabsBundle;
    /**
     * Branding, reset and then filled by the background fetch or the cache; it is serialized as
     * BRANDING_JSON for inbox fragments and the view activity.
     */
    public ComponentStyle compStyle;

    /**
     * Fragments and tabs for the fixed two-tab layout built by the four-argument addTabs.
     */
    public Fragment myInboxFragment, myOrgInboxFragment;
    public ActionBar.Tab myInbox, myOrgInbox;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mLeftDrawerList;


    private ServiceOrderSpecs() {

    }

    /**
     * Returns the eager instance; it never creates another.
     */
    public static ServiceOrderSpecs getInstance() {
        return instance;
    }

    /**
     * Init without a bundle: tabsBundle stays as it was, and loadMetaAndMoveToInBox gets null, so
     * it either finds a visible inbox and does nothing more or runs the full fetch.
     */
    public void initServiceOrderSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        this.mDrawerLayout = mDrawerLayout;
        this.mLeftDrawerList = mLeftDrawerList;
        // Icon font used for the tab icons built in addTabs.
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        actionBar = activityInstance.getSupportActionBar();
        // Clears the tabs left by a previous module before this one adds its own.
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // "INBOX-SO" is tried first; "INBOX-SO-TECHQUEUE" is used only when the first gives null.
        clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO");
        if (clientMetaSO == null) {
            clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO-TECHQUEUE");
        }
        actionBar.setTitle("Service Order");
        // getGroupName reads activityInstance, so this must follow the assignments above; the
        // singleton here is this same object.
        ServiceOrderSpecs.getInstance().userTypeCode = ServiceOrderSpecs.getInstance().getGroupName();
        // The URLs must exist before loadMetaAndMoveToInBox starts, because the background task
        // opens elasticMetaURL and elasticBrandingURL.
        initElasticURLS(activityInstance);
        loadMetaAndMoveToInBox(null);
    }



    /**
     * Builds exactly two tabs over the same container, labelled from tabsBundle. The first
     * fragment gets the caller's inBundle object itself, after its entityName is overridden. The
     * second gets a string copy without entityName plus its own entity, so each tab lists a
     * different entity. Both tabsBundle and inBundle are dereferenced, so both must be non-null.
     */
    private void addTabs(AppCompatActivity mainActivityInstance,  DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList, Bundle inBundle) {


        myInboxFragment = new ServiceOrderInboxFragment();
        myOrgInboxFragment = new ServiceOrderInboxFragment();
        CustomActionBarSettings actionBarSettings = new CustomActionBarSettings();
        actionBarSettings.setDefaultActionBarSettings(actionBar);
        String labelTab01 = null, labelTab02 = null;
        // A missing label key leaves the label null.
        if (tabsBundle.getString("LABEL_NAME_TAB1") != null) {
            labelTab01 = tabsBundle.getString("LABEL_NAME_TAB1");
        }
        if (tabsBundle.getString("LABEL_NAME_TAB2") != null) {
            labelTab02 = tabsBundle.getString("LABEL_NAME_TAB2");
        }
        myInbox = actionBarSettings.setTabTextAndIcon(mainActivityInstance, actionBar, myInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, labelTab01, mainActivityInstance.getResources().getString(R.string.icon_drawer3), typeFace);
        myOrgInbox = actionBarSettings.setTabTextAndIcon(mainActivityInstance, actionBar, myOrgInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, labelTab02, mainActivityInstance.getResources().getString(R.string.icon_drawer3), typeFace);
        // The listener swaps the tab's fragment into container_ID when the tab is selected.
        myInbox = actionBarSettings.setTabListenerForSB(myInbox, activityInstance.getSupportFragmentManager(), myInboxFragment, container_ID, mDrawerLayout, mLeftDrawerList);
        myOrgInbox = actionBarSettings.setTabListenerForSB(myOrgInbox, activityInstance.getSupportFragmentManager(), myOrgInboxFragment, container_ID, mDrawerLayout, mLeftDrawerList);
        actionBarSettings.addTabsToActionBar(actionBar, myInbox);
        actionBarSettings.addTabsToActionBar(actionBar, myOrgInbox);
        // Overrides the entity only when the caller supplied ENTITY_NAME_TAB1; otherwise the first
        // tab keeps inBundle's entityName.
        if(tabsBundle.getString("ENTITY_NAME_TAB1")!=null){
            inBundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB1"));
        }
        myInboxFragment.setArguments(inBundle);

        // Every value is copied as its toString form, so booleans become strings. For example,
        // {entityName:"A", URL:"u", isFromOtherSB:true} becomes {URL:"u", isFromOtherSB:"true"}
        // before the tab 2 entity is added.
        Bundle bundleToPass = new Bundle();
        if (inBundle != null) {
            Set<String> keys = inBundle.keySet();
            for (String key : keys) {
                if (!key.equalsIgnoreCase("entityName"))
                    bundleToPass.putString(key, inBundle.get(key).toString());
            }
        }
        if(tabsBundle.getString("ENTITY_NAME_TAB2")!=null){
            bundleToPass.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB2"));
        }
        myOrgInboxFragment.setArguments(bundleToPass);

    }


    /**
     * Builds one tab per client meta child, in the children's order, each with its own inbox
     * fragment. The label is "" when the child or its label is null. With no children nothing is
     * added, but the callers only come here when the list is non-empty.
     */
    private void addTabs(AppCompatActivity mainActivityInstance,  DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList, Bundle inBundle, ClientMeta clientMetaSubSBObj) {

        if (clientMetaSubSBObj != null && clientMetaSubSBObj.getChildrens() != null && clientMetaSubSBObj.getChildrens().size() > 0) {
            for (int i = 0; i < clientMetaSubSBObj.getChildrens().size(); i++) {

                // A new fragment for each tab, so tabs keep separate state and arguments.
                Fragment fragmentObj = new ServiceOrderInboxFragment();
                CustomActionBarSettings actionBarSettings = new CustomActionBarSettings();
                actionBarSettings.setDefaultActionBarSettings(actionBar);
                String tabLabel = "";
                if (clientMetaSubSBObj.getChildrens().get(i) != null && clientMetaSubSBObj.getChildrens().get(i).getLabelName() != null) {
                    tabLabel = clientMetaSubSBObj.getChildrens().get(i).getLabelName();
                }
                ActionBar.Tab tabObj;
                tabObj = actionBarSettings.setTabTextAndIcon(mainActivityInstance, actionBar, null, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, tabLabel, mainActivityInstance.getResources().getString(R.string.icon_drawer3), typeFace);
                tabObj = actionBarSettings.setTabListenerForSB(tabObj, activityInstance.getSupportFragmentManager(), fragmentObj, container_ID, mDrawerLayout, mLeftDrawerList);
                actionBarSettings.addTabsToActionBar(actionBar, tabObj);

                // A fresh bundle for each tab, so no tab sees another tab's entityName. inBundle's
                // entityName is skipped, and a child with a null entityKey gets no entityName at
                // all.
                Bundle bundleToPass = new Bundle();
                if (inBundle != null) {
                    Set<String> keys = inBundle.keySet();
                    for (String key : keys) {
                        if (!key.equalsIgnoreCase("entityName"))
                            bundleToPass.putString(key, inBundle.get(key).toString());
                    }
                }
                if (clientMetaSubSBObj.getChildrens().get(i) != null && clientMetaSubSBObj.getChildrens().get(i).getEntityKey() != null)
                    bundleToPass.putString("entityName", clientMetaSubSBObj.getChildrens().get(i).getEntityKey());

                fragmentObj.setArguments(bundleToPass);

            }
        }


    }

    /**
     * Like the four-argument init, but it also keeps inBundle as tabsBundle and passes it on, so
     * its keys can request details, a new order or a given tab.
     */
    public void initServiceOrderSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList, Bundle inBundle) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        this.mDrawerLayout = mDrawerLayout;
        this.mLeftDrawerList = mLeftDrawerList;
        this.tabsBundle = inBundle;
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        actionBar = activityInstance.getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO");
        if (clientMetaSO == null) {
            clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO-TECHQUEUE");
        }

        actionBar.setTitle("Service Order");
        ServiceOrderSpecs.getInstance().userTypeCode = ServiceOrderSpecs.getInstance().getGroupName();
        actionBar.setTitle("Service Order");
        initElasticURLS(activityInstance);
        loadMetaAndMoveToInBox(inBundle);
    }


    /**
     * Init for callers without a drawer: mDrawerLayout, mLeftDrawerList and tabsBundle keep what
     * an earlier init stored, and the action bar title is left unchanged.
     */
    public void initNewServiceOrderSpecs(AppCompatActivity activityInstance, int container_ID, Bundle inBundle) {
        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        actionBar = activityInstance.getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO");
        if (clientMetaSO == null) {
            clientMetaSO = SyncHandler.getInstance().getSBClientMetaData(activityInstance, "INBOX-SO-TECHQUEUE");
        }

        ServiceOrderSpecs.getInstance().userTypeCode = ServiceOrderSpecs.getInstance().getGroupName();
        initElasticURLS(activityInstance);
        loadMetaAndMoveToInBox(inBundle);
    }

    /**
     * Builds the three search URLs as the trimmed base URL followed by the trimmed path with its
     * placeholders replaced. If the asset can't be opened or read, the same substitution runs on
     * hard-coded fallback paths.
     */
    private void initElasticURLS(AppCompatActivity activityInstance) {

        try (InputStream is = activityInstance.getAssets().open("service_order.properties")) {
            SERVICE_ORDER_PROPERTIES.load(is);
            ELASTIC_BASE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_BASE_URL");
            ELASTIC_INBOX_SERVICE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
            ELASTIC_META_SERVICE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
            ELASTIC_BRANDING_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();
        } catch (IOException e) {
            // Fallback used only when reading the asset throws an IOException.
            ELASTIC_BASE_URL = "https://elastic-search.example:9243/";
            ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
            ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
            ELASTIC_BRANDING_URL = "meta-form-branding/branding/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%";
            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL).trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();
        }

    }

    /**
     * String.replace swaps every occurrence. For example, with installation code "X1" and tenant
     * id 7, "installationCode:%IC%" becomes "installationCode:X1", and %TID% becomes "7" through
     * the "" + concatenation.
     */
    private String updateElasticInboxUrl(String url) {
        String u = url;
        String installationCode = Utils.geteInstallationCode(activityInstance);
        String tenantID = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        String sbName = "ServiceOrder";
        u = u.replace("%IC%", installationCode);
        u = u.replace("%TID%", tenantID);
        u = u.replace("%SBN%", sbName);
        return u;
    }

    /**
     * Same as the inbox URL, plus %FN%, which becomes the role group, such as "dealer", so the
     * metadata search matches that group.
     */
    private String updateElasticMetaUrl(String url) {
        String u = url;
        String installationCode = Utils.geteInstallationCode(activityInstance);
        String tenantID = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        String sbName = "ServiceOrder";
        String functionName = getGroupName();
        u = u.replace("%IC%", installationCode);
        u = u.replace("%TID%", tenantID);
        u = u.replace("%SBN%", sbName);
        u = u.replace("%FN%", functionName);
        return u;
    }

    /**
     * The branding URL is filtered only by installation code and tenant, with no module name or
     * role.
     */
    private String updateElasticBrandingUrl(String url) {
        String u = url;
        String installationCode = Utils.geteInstallationCode(activityInstance);
        String tenantID = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        u = u.replace("%IC%", installationCode);
        u = u.replace("%TID%", tenantID);
        return u;
    }

    /**
     * The checks run in order and a later match overwrites an earlier one, so the precedence is
     * company over dealer over customer. A user holding both "ServiceOrder_User_Save" and
     * "ServiceOrder_Save" gets "company", and a user with none of the roles gets "customer".
     */
    private String getGroupName() {
        String role = "customer";
        if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_Customer_Save", activityInstance)) {
            role = "customer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_User_Save", activityInstance)) {
            role = "dealer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_Save", activityInstance)) {
            role = "company";
        }

        return role;

    }

    /**
     * If an inbox fragment is already visible, it is reused: a SELECTED_ENTITY_ID opens that
     * entity's details, and SELECTED_SB_OPT "NEW" starts a new order, with no network fetch.
     * Otherwise a background task fetches metadata and branding and then routes to the calendar
     * details, tabs, a single inbox or the details fetch.
     */
    private void loadMetaAndMoveToInBox(Bundle inBundle) {
        if (isFromSOInbox(inBundle)) {
            // The inbox fragment is found by its class name tag, the same lookup isFromSOInbox
            // used to decide this branch.
            ServiceOrderInboxFragment fragment = (ServiceOrderInboxFragment) activityInstance.getSupportFragmentManager().findFragmentByTag(ServiceOrderInboxFragment.class.getName());
            if (inBundle != null) {
                if (inBundle.containsKey("SELECTED_ENTITY_ID")) {
                    String entityId = inBundle.getString("SELECTED_ENTITY_ID");
                    fragment.getDetails(entityId);
                } else {
                    if (inBundle.getString("SELECTED_SB_OPT") != null && inBundle.getString("SELECTED_SB_OPT").equalsIgnoreCase("NEW")) {
                        fragment.launchNew();
                    }
                }
            }
        } else {
            // The steps run in order: show a modal dialog, fetch on a worker thread, then dismiss
            // the dialog and build the UI on the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // A new dialog is created on every run, so a dialog from an earlier run is not
                    // reused.
                    prDialog = setUIForProgressDialog(prDialog);
                    // The dialog is shown only while the activity is not finishing; a failure to
                    // show it is only logged.
                    if (prDialog != null && !activityInstance.isFinishing()) {
                        try {
                            prDialog.show();
                        } catch (Exception ex) {
                            Log.e("ERROR", ex.getMessage());
                        }
                    }
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // All routing below runs only when the dialog is still showing. If it was
                    // never shown, no inbox, tabs or details are opened.
                    if (prDialog != null && prDialog.isShowing()) {
                        prDialog.dismiss();
                        Bundle bundlObj = new Bundle();
                        // Without an entity key in the client meta, the inbox falls back to the
                        // "TechServiceOrderWQ" entity.
                        if (clientMetaSO != null && clientMetaSO.getEntityKey() != null) {
                            bundlObj.putString("entityName", clientMetaSO.getEntityKey());
                        } else {
                            bundlObj.putString("entityName", "TechServiceOrderWQ");
                        }
                        // When compStyle is null, Gson writes the string "null".
                        bundlObj.putString("BRANDING_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().compStyle));
                        bundlObj.putString("URL", elasticInboxURL);
                        if (inBundle != null && inBundle.containsKey("isFromOtherSB"))
                            bundlObj.putBoolean("isFromOtherSB", inBundle.getBoolean("isFromOtherSB"));
                        String entityId = null;
                        if (inBundle != null && inBundle.containsKey("SELECTED_ENTITY_ID")) {
                            entityId = inBundle.getString("SELECTED_ENTITY_ID");
                            bundlObj.putString("SELECTED_ENTITY_ID", entityId);
                        }
                        // With IS_FROM_CALENDER true, only the entity's details open. With it
                        // false, the inbox is built here, and the details fetch below still runs
                        // when an entity id was passed.
                        if (inBundle != null && inBundle.containsKey("IS_FROM_CALENDER")) {
                            bundlObj.putBoolean("IS_FROM_CALENDER", inBundle.getBoolean("IS_FROM_CALENDER"));

                            if (inBundle.getBoolean("IS_FROM_CALENDER", false)) {
                                goToDetails(entityId, true);

                            } else if (clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0) {
                                addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundlObj, clientMetaSO);
                                // Bundle.getInt returns 0 for a missing key, so only an explicit
                                // -1 falls back to the first tab.
                                if (inBundle.getInt("SELECTED_INBOX") != -1)
                                    actionBar.setSelectedNavigationItem(inBundle.getInt("SELECTED_INBOX"));
                                else actionBar.setSelectedNavigationItem(0);

                            } else {
                                ServiceOrderInboxFragment inboxFragmentObj = new ServiceOrderInboxFragment();
                                NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), inboxFragmentObj, bundlObj);
                            }
                        }
                        // The details fetch runs whenever an entity id was passed, unless the
                        // calendar branch above already opened the details.
                        if (inBundle != null && inBundle.containsKey("SELECTED_ENTITY_ID")) {
                            if (!inBundle.getBoolean("IS_FROM_CALENDER", false))
                                new ServiceOrderDetailsAsyncPost(activityInstance, entityId, new Bundle(), ServiceOrderDetailsTaskListener, false)
                                        .executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                        } else if (inBundle == null || !inBundle.containsKey("IS_FROM_CALENDER") || inBundle.getBoolean("IS_FROM_CALENDER", false)) {
                            // Passes a requested sub-option such as "NEW" on to the inbox
                            // arguments.
                            if (inBundle != null && inBundle.getString("SELECTED_SB_OPT") != null) {
                                if (inBundle != null && inBundle.getString("SELECTED_SB_OPT") != null)
                                    bundlObj.putString("SELECTED_SB_OPT", inBundle.getString("SELECTED_SB_OPT"));
                            }
                            if (clientMetaSO != null && clientMetaSO.getChildrens() != null && clientMetaSO.getChildrens().size() > 0) {
                                addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundlObj, clientMetaSO);
                                // With a null bundle, the first tab is selected.
                                if (inBundle != null && inBundle.getInt("SELECTED_INBOX") != -1)
                                    actionBar.setSelectedNavigationItem(inBundle.getInt("SELECTED_INBOX"));
                                else actionBar.setSelectedNavigationItem(0);
                            } else {
                                ServiceOrderInboxFragment inboxFragmentObj = new ServiceOrderInboxFragment();
                                NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), inboxFragmentObj, bundlObj);
                            }
                        }
                    }
                }

                @Override
                protected Void doInBackground(Void... async) {
                    // Reset so that a failed fetch leaves null rather than the previous module's
                    // values.
                    serviceOrderMetaSummeryObj = null;
                    compStyle = null;
                    try {
                        URL metaURL = new URL(elasticMetaURL);
                        Log.e("METAURL", elasticMetaURL);
                        HttpURLConnection conn = (HttpURLConnection) metaURL.openConnection();
                        // Credentials for the search service are read from the
                        // "json_user_auth.properties" asset and sent as an HTTP Basic header.
                        String basicAuth = "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties", "USERNAME", "PASSWORD");
                        conn.setRequestProperty("Authorization", basicAuth);

                        // Any status other than 200 skips parsing, and the branding request still
                        // runs.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String jsonOutput = readStream(conn.getInputStream());
                            Log.v("From JSON-SERVER", jsonOutput);
                            try {
                                JSONObject jsonResponse = new JSONObject(jsonOutput);
                                JSONObject jsonHits = jsonResponse.getJSONObject("hits");
                                // A missing or non-numeric "total" gives -1, so nothing is parsed.
                                int totHits = jsonHits.optInt("total", -1);
                                if (totHits > 0) {
                                    // Only the first hit's _source is used; any other hits are
                                    // ignored.
                                    JSONObject jsonSource = jsonHits.getJSONArray("hits").getJSONObject(0).getJSONObject("_source");
                                    // Each section is parsed and saved to the offline DB on its
                                    // own, under SB_NAME plus a suffix. The "META_JSON" and
                                    // "COMP_STYLE" entries are the ones checkForCachedData reads
                                    // back.
                                    if (jsonSource.has("meta-json")) {
                                        serviceOrderMetaSummeryObj = new Gson().fromJson(jsonSource.getJSONObject("meta-json").toString(), MZMetaSummary.class);
                                        OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                        ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_META_JSON", jsonSource.getJSONObject("meta-json").toString());
                                    }
                                    if (jsonSource.has("catalog-defn")) {
                                        catalogDefnMap = new Gson().fromJson(jsonSource.getJSONObject("catalog-defn").toString(), new TypeToken<HashMap<String, CatalogDefn>>(){}.getType());
                                        OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                        ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_CATALOG_DEFN", jsonSource.getJSONObject("catalog-defn").toString());
                                    }
                                    if (jsonSource.has("multilookup-defn")) {
                                        multiLookupDefnMap = new Gson().fromJson(jsonSource.getJSONObject("multilookup-defn").toString(), new TypeToken<HashMap<String, ArrayList<LookupDefn>>>(){}.getType());
                                        OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                        ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_MULTI_LOOKUP_DEFN", jsonSource.getJSONObject("multilookup-defn").toString());
                                    }
                                    if (jsonSource.has("lookup-defn")) {
                                        lookupDefnMap = new Gson().fromJson(jsonSource.getJSONObject("lookup-defn").toString(), new TypeToken<HashMap<String, LookupDefn>>(){}.getType());
                                        OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                        ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_LOOKUP_DEFN", jsonSource.getJSONObject("lookup-defn").toString());
                                    }
                                    if (jsonSource.has("genericSearch-defn")) {
                                        genericSearchDefnMap = new Gson().fromJson(jsonSource.getJSONObject("genericSearch-defn").toString(), new TypeToken<HashMap<String, GenericSearchDefn>>(){}.getType());
                                        OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                        ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_GEN_SEARCH_DEFN", jsonSource.getJSONObject("genericSearch-defn").toString());
                                    }
                                }
                            } catch (Exception e1) {
                                // unparsable metadata is ignored
                            }
                        }
                        conn.disconnect();
                        // Branding is requested whatever the metadata result was.
                        URL brandingUrl = new URL(elasticBrandingURL);
                        HttpURLConnection conn2 = (HttpURLConnection) brandingUrl.openConnection();
                        String basicAuth2 = "Basic " + Utils.getBasicAuthenticationEncoding(activityInstance, "json_user_auth.properties", "USERNAME", "PASSWORD");
                        conn2.setRequestProperty("Authorization", basicAuth2);
                        if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String jsonOutput = readStream(conn2.getInputStream());
                            Log.v("From JSON-SERVER", jsonOutput);
                            // Unlike the metadata parse, a JSON error here is not caught locally;
                            // it goes to the outer catch and the task returns normally.
                            JSONObject jsonResponse = new JSONObject(jsonOutput);
                            JSONObject jsonHits = jsonResponse.getJSONObject("hits");
                            int totHits = jsonHits.optInt("total", -1);
                            if (totHits > 0) {
                                JSONObject jsonSource = jsonHits.getJSONArray("hits").getJSONObject(0).getJSONObject("_source");
                                // The whole _source object is mapped to ComponentStyle and also
                                // saved as the "_COMP_STYLE" cache entry.
                                compStyle = new Gson().fromJson(jsonSource.toString(), ComponentStyle.class);
                                OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                                ofHelperObj.saveOrUpdateEntityToDB(activityInstance, SB_NAME + "_COMP_STYLE", jsonSource.toString());
                            }


                        }
                        conn2.disconnect();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }

    }

    /**
     * Fetches one entity's details and opens the view activity with the first returned item, the
     * current metadata and the branding. A non-success status or an empty item list shows the
     * server messages through handleFailureData. A null entityId starts no request.
     */
    private void goToDetails(String entityId, boolean isFromCalender) {
        AsyncTaskListener detailsListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse returnObj) {
                Log.e("DONE", String.valueOf(returnObj));
                if (returnObj != null && returnObj.getMeta() != null) {
                    try {
                        Gson gson = new Gson();
                        // The status is compared without regard to case.
                        if (returnObj.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (returnObj.getItems() != null && returnObj.getItems().size() > 0) {
                                // Only the first returned item is shown.
                                String dataJson = gson.toJson(returnObj.getItems().get(0));
                                Intent toVisit = new Intent(activityInstance, ServiceOrderViewActivity.class);
                                toVisit.putExtra("DOMAIN_OBJECT", dataJson);
                                toVisit.putExtra("META_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj));
                                toVisit.putExtra("BRANDING_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().compStyle));
                                toVisit.putExtra("IS_NEW", false);
                                toVisit.putExtra("IS_FROM_CALENDER", isFromCalender);
                                // The domain template is read from the bundled
                                // "service_order_domain.json" asset.
                                toVisit.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "service_order_domain.json"));
                                ServiceEntity serviceOrder = new Gson().fromJson(dataJson, ServiceEntity.class);
                                // STATUS_CODE comes from parsing the item JSON back into a
                                // ServiceEntity and reading its entity status.
                                toVisit.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
                                activityInstance.startActivity(toVisit);
                            } else {
                                handleFailureData(gson.toJson(returnObj.getMeta()));
                            }
                        } else {
                            handleFailureData(gson.toJson(returnObj.getMeta()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int taskstatus) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };
        if (entityId != null) {
            new ServiceOrderDetailsAsyncPost(activityInstance, entityId, new Bundle(), detailsListener, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Listener for the details fetch started from onPostExecute when no calendar flag is true. It
     * always sends IS_FROM_CALENDER false, and it shows failure messages only for a non-success
     * status.
     */
    AsyncTaskListener ServiceOrderDetailsTaskListener = new AsyncTaskListener() {
        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskCompleted(MizeResponse returnObj) {
            Log.e("DONE", String.valueOf(returnObj));
            if (returnObj != null && returnObj.getMeta() != null) {
                try {
                    Gson gson = new Gson();
                    if (returnObj.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (returnObj.getItems() != null) {
                            // Only the first returned item is shown.
                            String dataJson = gson.toJson(returnObj.getItems().get(0));
                            Intent toVisit = new Intent(activityInstance, ServiceOrderViewActivity.class);
                            toVisit.putExtra("DOMAIN_OBJECT", dataJson);
                            toVisit.putExtra("META_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj));
                            toVisit.putExtra("BRANDING_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().compStyle));
                            toVisit.putExtra("IS_NEW", false);
                            toVisit.putExtra("IS_FROM_CALENDER", false);
                            toVisit.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "service_order_domain.json"));
                            ServiceEntity serviceOrder = new Gson().fromJson(dataJson, ServiceEntity.class);
                            toVisit.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
                            activityInstance.startActivity(toVisit);
                        }
                    } else {
                        handleFailureData(gson.toJson(returnObj.getMeta()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnTaskInProgress(int taskstatus) {

        }
    };

    /**
     * Joins each app message's short description, each followed by a newline, and shows them in
     * one info dialog; messages "A" and "B" become "A\nB\n". No dialog appears when the list is
     * empty. A malformed JSON string is only printed.
     */
    private void handleFailureData(String dataJson) {
        try {
            Meta metaData = new Gson().fromJson(dataJson, Meta.class);
            String briefMessage = "";
            for (int i = 0; i < metaData.getAppMessages().size(); i++) {
                AppMessage individualMsg = metaData.getAppMessages().get(i);
                briefMessage += individualMsg.getShortDesc() + "\n";
            }
            if (metaData != null && metaData.getAppMessages().size() > 0) {
                CommonUtilities.getInstance().showDialog(activityInstance, null, activityInstance.getString(R.string.MSG_INFO), briefMessage, activityInstance.getString(R.string.MSG_OK));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The META_JSON case falls through to COMP_STYLE when no metadata is cached, so it returns
     * true if either metadata or branding was loaded from the offline DB. For example, with no
     * metadata cached but branding cached, "META_JSON" loads compStyle and returns true. Any other
     * key returns false.
     */
    private boolean checkForCachedData(String key) {
        switch (key) {
            case "META_JSON": {
                OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                String metaJson = ofHelperObj.getEntityFromDB(activityInstance, SB_NAME + "_META_JSON");
                if (metaJson != null && metaJson.length() > 0) {
                    serviceOrderMetaSummeryObj = new Gson().fromJson(metaJson, MZMetaSummary.class);
                    return true;
                }
                // falls through to the branding cache
            }
            case "COMP_STYLE": {
                OfflineDataHelper ofHelperObj = new OfflineDataHelper();
                String brandJson = ofHelperObj.getEntityFromDB(activityInstance, SB_NAME + "_COMP_STYLE");
                if (brandJson != null && brandJson.length() > 0) {
                    compStyle = new Gson().fromJson(brandJson, ComponentStyle.class);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * For "MY_QUEUE" or "MY_ORG_QUEUE", it returns true only when the inbox fragment is found and
     * visible, and any other non-null value returns false. A null bundle or a missing key falls
     * back to the visibility check alone.
     */
    private boolean isFromSOInbox(Bundle inBundle) {
        if (inBundle != null && inBundle.getString("SELECTED_INBOX") != null) {
            if (inBundle.getString("SELECTED_INBOX").equalsIgnoreCase("MY_QUEUE")) {
                ServiceOrderInboxFragment fragment = (ServiceOrderInboxFragment) activityInstance.getSupportFragmentManager().findFragmentByTag(ServiceOrderInboxFragment.class.getName());
                if (fragment != null && fragment.isVisible()) return true;
                else return false;
            } else if (inBundle.getString("SELECTED_INBOX").equalsIgnoreCase("MY_ORG_QUEUE")) {
                ServiceOrderInboxFragment fragment = (ServiceOrderInboxFragment) activityInstance.getSupportFragmentManager().findFragmentByTag(ServiceOrderInboxFragment.class.getName());
                if (fragment != null && fragment.isVisible()) return true;
                else return false;
            }
        } else
            return isFromSOInbox();
        return false;
    }

    /**
     * True only when a fragment tagged with the inbox class name exists and is visible.
     */
    private boolean isFromSOInbox() {
        ServiceOrderInboxFragment fragment = (ServiceOrderInboxFragment) activityInstance.getSupportFragmentManager().findFragmentByTag(ServiceOrderInboxFragment.class.getName());
        if (fragment != null && fragment.isVisible()) return true;
        else return false;
    }


    /**
     * Joins the lines with no separators, so a multi-line JSON body becomes one line; JSON stays
     * parseable. A read error is printed and whatever was read so far is returned.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer("");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    /**
     * Ignores the dialog passed in and builds a new one. It uses the localized "please wait" text,
     * or "Loading Please wait..." when none is set. The dialog can't be cancelled, so it stays up
     * until onPostExecute dismisses it.
     */
    private ProgressDialog setUIForProgressDialog(ProgressDialog prDialog) {
        LocalizationCommonMessages localizationCommonMessages = LocalizationCommonMessages.getInstance();
        String plswait = localizationCommonMessages.getLocalised_loadingplswait_text();
        prDialog = new ProgressDialog(activityInstance);
        if (plswait == null) {
            prDialog.setMessage("Loading Please wait...");
        } else {
            prDialog.setMessage(plswait);
        }
        prDialog.setIndeterminate(false);
        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prDialog.setCancelable(false);
        return prDialog;
    }

}
