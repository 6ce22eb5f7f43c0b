/*
 * Holds the shared state of the support module in one process-wide instance and sets up the
 * support screen inside a host activity. Each initSupportSpecs overload records the activity and
 * container, then runs initCommonFeatures to load branding, the service and entity property files,
 * the localized label and message codes, and the tab icon font. It then builds the overview, inbox
 * and new action bar tabs and adds those the user's access rights allow. The richer overloads then
 * select the tab named by a string and may pass filter values to that tab's fragment as arguments.
 * initNewSupportSpecs does the same loading without building tabs, and most methods read the
 * activity back through getInstance(), so activityInstance must be set first.
 */
package com.selvimex.support.common;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.R;
import com.selvimex.support.fragment.OverViewFragment;
import com.selvimex.support.fragment.SupportNewFragment;
import com.selvimex.support.fragment.SupportWorkQueueFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Every caller shares the single instance from getInstance(). The fields are public and each init
 * call overwrites them, so other code sees the values from the most recent call.
 */
public class SupportSpecs {

    /**
     * Created eagerly when the class loads, which also runs the field initializers below,
     * including the branding manager lookup for brandManager.
     */
    private static SupportSpecs ourInstance = new SupportSpecs();
    /**
     * Always returns the same object, so getInstance().x and this.x refer to the same field inside
     * this class.
     */
    public static SupportSpecs getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance() is the only way to reach the shared state.
     */
    private SupportSpecs() {
    }

    /**
     * Numeric support kind passed to the init methods. In the switch of initCommonFeatures, 0
     * selects product support, 1 selects parts support, and any other value falls back to the
     * product files.
     */
    public int supportType;

    /**
     * Text name of the support kind, written only through setSupportType by the switch in the init
     * paths. It differs from supportType only in letter case, so the two are easy to confuse. It
     * holds "ProductSupport", "PartsSupport" or, for any other number, "Product Support".
     */
    public String SupportType;

    /**
     * Null until one of the init paths has run its switch.
     */
    public String getSupportType() {
        return SupportType;
    }

    /**
     * Writes the String field SupportType, not the int field supportType, despite the parameter
     * name.
     */
    public void setSupportType(String supportType) {
        this.SupportType = supportType;
    }

    /**
     * Obtained once per process. getMZBranding feeds it the support branding asset and reads the
     * properties back from it.
     */
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();

    /**
     * Result of getMZBranding, assigned in both init paths. It is null when the
     * support_brand.properties asset cannot be found.
     */
    public MZBrandCommon branding = null;

    /**
     * Filled from the support_services file in the init paths. It keeps its earlier value, which
     * is null on the first run, when the stream is null or loading throws.
     */
    public Properties support_service_properties;

    /**
     * Filled by loadEntitiesPropertyFile from the product or parts entities file that the support
     * type selects.
     */
    public Properties support_entities_properties;

    /**
     * Current fragment container. The init methods set it, and setContainer_ID can later move it,
     * together with activityInstance, to another activity, while mainContainer_ID keeps the value
     * from init.
     */
    public int container_ID = 0;

    /**
     * Only the init methods write this, so it keeps the container of the activity that set up the
     * support screen.
     */
    public int mainContainer_ID = 0;

    /**
     * Read by nearly every method through getInstance().getActivityInstance(): the branding
     * assets, property files, resources and typeface all come from it. It must be non-null before
     * initCommonFeatures, getMZBranding or getAllCommonLocalizedText runs.
     */
    public AppCompatActivity activityInstance = null;

    /**
     * Paired with mainContainer_ID and written only by the init methods.
     */
    public AppCompatActivity mainActivityInstance = null;

    /**
     * Separate container slot for a secondary activity, written only by setSubContainer_ID. The
     * init methods do not reset it.
     */
    public int subContainer_ID = 0;
    public AppCompatActivity subActivityInstance = null;

    /**
     * Container slot for a serial scan activity, written only by setSerialScanContainer_ID. The
     * init methods do not reset it.
     */
    public int serialScanContainer_ID = 0;
    public AppCompatActivity serialScanActivityInstance = null;

    /**
     * Set by the base initSupportSpecs. The overloads that select a tab read it right after that
     * call, so they depend on the host activity having a support action bar.
     */
    ActionBar actionBar ;
    /**
     * The drawer and its list are passed to every tab listener built in the base initSupportSpecs.
     */
    public DrawerLayout mDrawerLayout;
    public ExpandableListView mLeftDrawerList;

    /**
     * Every base init call creates new fragment instances and replaces the earlier ones. The
     * overloads then set arguments on these new instances.
     */
    public Fragment overViewFragment;
    public Fragment inboxFragment;
    public Fragment newFragment;

    /**
     * Each tab field is passed into setTabTextAndIcon and replaced by what that returns, then
     * replaced again by the result of setTabListenerForSB.
     */
    public ActionBar.Tab  overView;
    public ActionBar.Tab inbox;
    public ActionBar.Tab newTab;

    /**
     * Base setup that every tab-selecting overload calls first. It stores the activity and
     * container in both the current and the main slots, loads the common features, creates the
     * fragments, and clears and rebuilds the action bar tabs. Only the tabs allowed by the access
     * checks are added, and the overview tab is always among them. Calling it again removes the
     * old tabs with removeAllTabs and swaps in new fragments.
     */
    public void initSupportSpecs(AppCompatActivity activityInstance,int containerId,
                                 DrawerLayout drawerLayout,ExpandableListView leftDrawerList,
                                 int isServiceRequestType) {

        this.supportType = isServiceRequestType;

        this.container_ID = containerId;

        this.mainContainer_ID = containerId;

        // activityInstance has to be set before initCommonFeatures, because that method and its
        // helpers read the activity back through getInstance().
        this.activityInstance = activityInstance;

        this.mainActivityInstance = activityInstance;

        // Must run before the tabs are built. It assigns typeFace, which every setTabTextAndIcon
        // call below receives, and registers the label and message codes with LocalizationHelper
        // before the tab titles are fetched.
        initCommonFeatures(this.supportType);

        this.mDrawerLayout = drawerLayout;
        this.mLeftDrawerList = leftDrawerList;

        // A new fragment on every call, so arguments set on an earlier instance do not carry over.
        this.overViewFragment = new OverViewFragment();

        this.inboxFragment = new SupportWorkQueueFragment();

        this.newFragment = new SupportNewFragment();

        // getSupportActionBar returns null when the activity has no action bar, and in that case
        // the next line throws a NullPointerException.
        actionBar = activityInstance.getSupportActionBar();
        // Clears the tabs from any earlier call, so a repeated init does not add duplicates.
        actionBar.removeAllTabs();
        CustomActionBarSettings customActionBarSettings = new CustomActionBarSettings();
        customActionBarSettings.setDefaultActionBarSettings(actionBar);

        // Tabs
        overView = customActionBarSettings.setTabTextAndIcon(activityInstance,
                actionBar, overView,R.layout.service_tab_layout,R.id.service_tab_layout,
                R.id.service_tab_textView, R.id.service_tab_imageView,
                LocalizationHelper.getInstance().getLocaleString(activityInstance,R.string.SUPPORT_LOCAL_LABEL_OVERVIEW, R.string.service_tab_over_view_name),
                activityInstance.getResources().getString(R.string.icon_over_view),
                typeFace);

        // Same pattern as the overview tab: the shared service tab layout, a title from
        // getLocaleString given a label-code resource and a default-name resource, and an icon
        // string passed together with typeFace.
        inbox = customActionBarSettings.setTabTextAndIcon(activityInstance,
                actionBar, inbox,R.layout.service_tab_layout,R.id.service_tab_layout,
                R.id.service_tab_textView,R.id.service_tab_imageView,
                LocalizationHelper.getInstance().getLocaleString(activityInstance,R.string.SUPPORT_LOCAL_LABEL_INBOX, R.string.service_tab_inbox_name),
                activityInstance.getResources().getString( R.string.icon_drawer3),
                typeFace);

        newTab = customActionBarSettings.setTabTextAndIcon(activityInstance,
                actionBar, newTab,R.layout.service_tab_layout,R.id.service_tab_layout,
                R.id.service_tab_textView,R.id.service_tab_imageView,
                LocalizationHelper.getInstance().getLocaleString(activityInstance,R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW, R.string.service_tab_name_new),
                activityInstance.getResources().getString( R.string.icon_plus_circle),
                typeFace);

        if(AccessControlManager.getInstance().isAccessAllowed(activityInstance,"SUPPORT_WORK_QUEUE",null,null)
                && AccessControlManager.getInstance().isFeatureIncluded(activityInstance,"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")
                && AccessControlManager.getInstance().isAccessAllowed(activityInstance, "SUPPORT_NEW", null, null)) {
            AccessControlManager.getInstance().isAccessAllowed(activityInstance, "PRODUCT_SUPPORT_NEW", null, null);
        }
        // Listeners are attached to all three tabs, including any that are not added below. Each
        // listener receives container_ID as an int value at this moment, so a later
        // setContainer_ID does not change the container these tabs use.
        overView = customActionBarSettings.setTabListenerForSB(overView, activityInstance.getSupportFragmentManager(), overViewFragment, container_ID, mDrawerLayout, mLeftDrawerList);
        inbox = customActionBarSettings.setTabListenerForSB(inbox, activityInstance.getSupportFragmentManager(), inboxFragment, container_ID, mDrawerLayout, mLeftDrawerList);
        newTab = customActionBarSettings.setTabListenerForSB(newTab, activityInstance.getSupportFragmentManager(), newFragment, container_ID, mDrawerLayout, mLeftDrawerList);

        // The overview tab is added first and without any check, so every user has it.
        customActionBarSettings.addTabsToActionBar(actionBar, overView);

        // The inbox tab requires the SUPPORT_WORK_QUEUE privilege.
        if(AccessControlManager.getInstance().isAccessAllowed(activityInstance,"SUPPORT_WORK_QUEUE",null,null)){
            customActionBarSettings.addTabsToActionBar(actionBar, inbox);
        }
        // When the ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW feature is included, the New tab
        // needs both SUPPORT_NEW and PRODUCT_SUPPORT_NEW. Otherwise SUPPORT_NEW alone is enough.
        // Example: with the feature on and SUPPORT_NEW granted but PRODUCT_SUPPORT_NEW denied, no
        // New tab is added.
        if(AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
            if (AccessControlManager.getInstance().isAccessAllowed(activityInstance, "SUPPORT_NEW", null, null)) {
                if (AccessControlManager.getInstance().isAccessAllowed(activityInstance, "PRODUCT_SUPPORT_NEW", null, null)) {
                    customActionBarSettings.addTabsToActionBar(actionBar, newTab);
                }
            }
        }else {
            if (AccessControlManager.getInstance().isAccessAllowed(activityInstance, "SUPPORT_NEW", null, null)) {
                customActionBarSettings.addTabsToActionBar(actionBar, newTab);
            }
        }

    }

    /**
     * Runs the base setup, then picks the starting tab by comparing selectedTab with the known
     * names, ignoring case. selectedTab must not be null, because equalsIgnoreCase is called on
     * it. An unknown value such as "" or "overview" leads to the overview tab.
     */
    public void initSupportSpecs(String selectedTab,AppCompatActivity activityInstance,int containerId,
                                 DrawerLayout drawerLayout,ExpandableListView leftDrawerList,int isServiceRequestType) {

        // Called first so that actionBar and the three tab fields exist before selectTab uses
        // them.
        initSupportSpecs( activityInstance,containerId,
                drawerLayout,leftDrawerList,isServiceRequestType);
        // MY_INCIDENTS and the two branch names all open the inbox tab and clear
        // SupportConstants.isInboxTabSelected. MY_INCIDENTS sets isMyIncidentsSlected to true, the
        // branch names set it to false, and INBOX leaves both flags as they were.
        if (selectedTab.equalsIgnoreCase("MY_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = true;
            actionBar.selectTab(inbox);
        }  else if (selectedTab.equalsIgnoreCase("MY_BRANCH_INCIDENTS") || selectedTab.equalsIgnoreCase("BRANCH_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = false;
            actionBar.selectTab(inbox);
        }
        else if (selectedTab.equalsIgnoreCase("INBOX")) {
            actionBar.selectTab(inbox);
        } else if (selectedTab.equalsIgnoreCase("NEW")) {
            actionBar.selectTab(newTab);
        } else {
            actionBar.selectTab(overView);
        }
    }

    /**
     * Overload with a serial-number filter. It always passes 0 as the support type, so the product
     * support files are loaded. For INBOX and NEW it stores serialNoFilter under "serialNum" in a
     * new arguments Bundle on the target fragment; the other tab names ignore the filter.
     */
    public void initSupportSpecs(String selectedTab,AppCompatActivity activityInstance,int containerId,
                                 DrawerLayout drawerLayout,ExpandableListView leftDrawerList,String serialNoFilter) {

        // The fixed 0 here makes initCommonFeatures take the product branch and set the type name
        // "ProductSupport".
        initSupportSpecs( activityInstance,containerId,
                drawerLayout,leftDrawerList,0);

        if (selectedTab.equalsIgnoreCase("MY_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = true;
            actionBar.selectTab(inbox);
        }  else if (selectedTab.equalsIgnoreCase("MY_BRANCH_INCIDENTS") || selectedTab.equalsIgnoreCase("BRANCH_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = false;

            actionBar.selectTab(inbox);
        }
        else if (selectedTab.equalsIgnoreCase("INBOX")) {
            // The arguments go on the new fragment created by the base call and are set before
            // selectTab, so they are in place before the tab's listener can show that fragment. A
            // null serialNoFilter is stored as a null value under the key.
            Bundle fragArgs =  new Bundle();
            fragArgs.putString("serialNum",serialNoFilter);
            inboxFragment.setArguments(fragArgs);
            actionBar.selectTab(inbox);
        } else if (selectedTab.equalsIgnoreCase("NEW")) {
          // If either check failed, no tab would be selected, not even overview. In the flow
          // shown, the base call has just assigned a SupportNewFragment here.
          if ( newFragment != null){
              if ( newFragment instanceof SupportNewFragment) {
                  Bundle fragArgs =  new Bundle();
                  fragArgs.putString("serialNum",serialNoFilter);
                  newFragment.setArguments(fragArgs);
                  actionBar.selectTab(newTab);
              }
          }
        } else {
            actionBar.selectTab(overView);
        }
    }

    /**
     * Like the serial overload, but it uses the caller's support type and stores serialNoFilter
     * under both "serialNum" and "SELECTED_CUST_REF". Example: ("INBOX", ..., "SN123", 1) loads
     * the parts files and gives the inbox fragment serialNum=SN123 and SELECTED_CUST_REF=SN123.
     */
    public void initSupportSpecs(String selectedTab,AppCompatActivity activityInstance,int containerId,
                                 DrawerLayout drawerLayout,ExpandableListView leftDrawerList, String serialNoFilter,int isServiceRequestType) {

        initSupportSpecs( activityInstance,containerId,
                drawerLayout,leftDrawerList,isServiceRequestType);

        if (selectedTab.equalsIgnoreCase("MY_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = true;
            actionBar.selectTab(inbox);
        }  else if (selectedTab.equalsIgnoreCase("MY_BRANCH_INCIDENTS") || selectedTab.equalsIgnoreCase("BRANCH_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = false;

            actionBar.selectTab(inbox);
        }
        else if (selectedTab.equalsIgnoreCase("INBOX")) {
            Bundle fragArgs =  new Bundle();
            fragArgs.putString("serialNum",serialNoFilter);
            // The same value goes under a second key, so a fragment that reads either key finds
            // the filter.
            fragArgs.putString("SELECTED_CUST_REF",serialNoFilter);
            inboxFragment.setArguments(fragArgs);
            actionBar.selectTab(inbox);
        } else if (selectedTab.equalsIgnoreCase("NEW")) {
            if ( newFragment != null){
                if ( newFragment instanceof SupportNewFragment) {
                    Bundle fragArgs =  new Bundle();
                    fragArgs.putString("serialNum",serialNoFilter);
                    // The New fragment receives the same two keys as the inbox fragment.
                    fragArgs.putString("SELECTED_CUST_REF",serialNoFilter);
                    newFragment.setArguments(fragArgs);
                    actionBar.selectTab(newTab);
                }
            }
        } else {
            actionBar.selectTab(overView);
        }
    }

    /**
     * Overload for opening the support screen with a customer reference and an attribute filter.
     * INBOX receives the four SELECTED_* values, while NEW receives those four plus
     * businessEntityType under BUSINESS_ENTITY_OBJ. Tab choice and the incident flags otherwise
     * match the other overloads.
     */
    public void initSupportSpecs(String selectedTab, AppCompatActivity activityInstance,int containerId,
                                 DrawerLayout drawerLayout,ExpandableListView leftDrawerList, String custRef,String attrName,String attrType,
                                 String attrTypeVal, String businessEntityType,int isServiceRequestType) {

        initSupportSpecs( activityInstance,containerId,
                drawerLayout,leftDrawerList,isServiceRequestType);

        if (selectedTab.equalsIgnoreCase("MY_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = true;
            actionBar.selectTab(inbox);
        }  else if (selectedTab.equalsIgnoreCase("MY_BRANCH_INCIDENTS") || selectedTab.equalsIgnoreCase("BRANCH_INCIDENTS")) {
            SupportConstants.isInboxTabSelected = false;
            SupportConstants.isMyIncidentsSlected = false;

            actionBar.selectTab(inbox);
        }
        else if (selectedTab.equalsIgnoreCase("INBOX")) {
            Bundle fragArgs =  new Bundle();
            // Any of these values may be null. The Bundle stores it as given, and the fragment
            // sees a null for that key.
            fragArgs.putString("SELECTED_CUST_REF",custRef);
            fragArgs.putString("SELECTED_ATTR_NAME",attrName);
            fragArgs.putString("SELECTED_ATTR_TYPE",attrType);
            fragArgs.putString("SELECTED_ATTR_TYPE_VAL",attrTypeVal);
            inboxFragment.setArguments(fragArgs);
            actionBar.selectTab(inbox);
        } else if (selectedTab.equalsIgnoreCase("NEW")) {
            if ( newFragment != null){
                if ( newFragment instanceof SupportNewFragment) {
                    Bundle fragArgs =  new Bundle();
                    fragArgs.putString("SELECTED_CUST_REF",custRef);
                    fragArgs.putString("SELECTED_ATTR_NAME",attrName);
                    fragArgs.putString("SELECTED_ATTR_TYPE",attrType);
                    fragArgs.putString("SELECTED_ATTR_TYPE_VAL",attrTypeVal);
                    // Only the New fragment is given the business entity type; the inbox branch
                    // above omits it.
                    fragArgs.putString("BUSINESS_ENTITY_OBJ",businessEntityType);

                    newFragment.setArguments(fragArgs);
                    actionBar.selectTab(newTab);
                }
            }
        } else {

            // Any tab name not matched above, including the empty string, opens the overview tab.
            actionBar.selectTab(overView);
        }
    }

    /**
     * Loads what the support screens read before any tab is built: branding, the support_services
     * properties, the entity properties for the given type, the label and message code lists
     * registered with LocalizationHelper, the five common messages and the tab font. It reads the
     * activity through getInstance(), so activityInstance must already be set. Failures while
     * loading a property file are printed and skipped, and the affected field keeps its earlier
     * value.
     */
    public void initCommonFeatures(int isServiceRequestType){
        // initialize the branding
        branding = getMZBranding();
        // initialize the Catalog related values
        new CatalogUtils();
        //initialize the support service properties
        try{
            // getInstance().getActivityInstance() is the same object as this.activityInstance,
            // because only one instance exists.
            InputStream supportService = ServiceManager.getInstance().loadPropertiesFile(
                    SupportSpecs.getInstance().getActivityInstance(), "support_services");
            // A null stream skips the assignment, so support_service_properties keeps its previous
            // value.
            if (supportService != null) {
                support_service_properties = ServiceManager.getInstance().getServiceProperties(supportService);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Example: 1 loads parts_support_entities and names the type "PartsSupport". Both 0 and 7
        // load product_support_entities, but 0 gives "ProductSupport" and 7 gives "Product
        // Support" with a space, so string comparisons on the type name treat them differently.
        switch (isServiceRequestType) {
            case 0:
                loadEntitiesPropertyFile("product_support_entities");
                setSupportType("ProductSupport");
                break;
            case 1:
                loadEntitiesPropertyFile("parts_support_entities");

                setSupportType("PartsSupport");
                break;
            default:
                loadEntitiesPropertyFile("product_support_entities");
                setSupportType("Product Support");
                break;
        }
        // Both lists are rebuilt from resources and stored in labelCodes and msgCodes. The return
        // values are not used; the two fields carry the lists to the getApplicationLabels calls
        // below.
        getLabelCodes(getInstance().getActivityInstance());
        getMessageCodes(getInstance().getActivityInstance());
        // The label codes are registered under "labels" and the message codes under "messages".
        LocalizationHelper.getInstance().getApplicationLabels(SupportSpecs.getInstance().getActivityInstance(), "labels", labelCodes);
        LocalizationHelper.getInstance().getApplicationLabels(SupportSpecs.getInstance().getActivityInstance(), "messages", msgCodes);
        // Sets the five shared texts in LocalizationCommonMessages. Each one uses the localized
        // value if one is found, otherwise a bundled resource.
        getInstance().getAllCommonLocalizedText();
        // The base initSupportSpecs passes typeFace to the tab builders right after this method
        // returns, so this assignment must stay inside the common setup.
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");

    }

    /**
     * Lighter setup for screens without the tab bar. It fills the same container and activity
     * slots and loads branding, the service and entity properties, the code lists, the common
     * messages and the font. It builds no tabs and, unlike initCommonFeatures, does not pass the
     * code lists to LocalizationHelper.getApplicationLabels.
     */
    public void initNewSupportSpecs(int isServiceRequestType, int containerId, AppCompatActivity activityInstance) {

        this.supportType = isServiceRequestType;

        this.container_ID = containerId;

        this.mainContainer_ID = containerId;

        // Must come before getMZBranding and the property loads below, which read the activity
        // through getInstance().
        this.activityInstance = activityInstance;

        this.mainActivityInstance = activityInstance;

        // initialize the branding
        branding = getMZBranding();

        // initialize the Catalog related values
        new CatalogUtils();

        //initialize the support service properties
        try{

            InputStream supportService = ServiceManager.getInstance().loadPropertiesFile(
                    SupportSpecs.getInstance().getActivityInstance(), "support_services");
            if (supportService != null) {
                support_service_properties = ServiceManager.getInstance().getServiceProperties(supportService);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Switches on the field just copied from the parameter, so the mapping from number to
        // files and type name is the same as in initCommonFeatures.
        switch (supportType) {
            case 0:
                loadEntitiesPropertyFile("product_support_entities");
                setSupportType("ProductSupport");
                break;
            case 1:
                loadEntitiesPropertyFile("parts_support_entities");

                setSupportType("PartsSupport");
                break;
            default:
                loadEntitiesPropertyFile("product_support_entities");
                setSupportType("Product Support");
                break;

        }

        // The lists are built and stored in the fields but not registered here.
        getLabelCodes(getInstance().getActivityInstance());

        getMessageCodes(getInstance().getActivityInstance());

        getInstance().getAllCommonLocalizedText();

        // Uses this.activityInstance directly; it is the same object the other steps reach through
        // getInstance().
        typeFace = Typeface.createFromAsset(this.activityInstance.getAssets(), "fonts/ccmize.ttf");

    }

    /**
     * May differ from getMainContainer_ID once setContainer_ID has pointed the current slot at
     * another activity.
     */
    public int getContainer_ID() {
        return container_ID;
    }

    /**
     * Moves the current activity and container together, while mainContainer_ID and
     * mainActivityInstance keep their init values. Later property, asset and resource reads go
     * through activityInstance, so they use this activity.
     */
    public void setContainer_ID(AppCompatActivity activityInstance, int containerId) {

        this.container_ID = containerId;

        this.activityInstance = activityInstance;
    }

    /**
     * Written only by the init methods, so this is the container of the activity that set up the
     * support screen.
     */
    public int getMainContainer_ID() {
        return mainContainer_ID;
    }

    /**
     * Source of the Context for branding, property files and resources; null before any init or
     * setContainer_ID call.
     */
    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    /**
     * Stays on the init activity even after setContainer_ID has changed activityInstance.
     */
    public AppCompatActivity getMainActivityInstance() {
        return mainActivityInstance;
    }

    /**
     * Zero until setSubContainer_ID has been called.
     */
    public int getSubContainer_ID() {
        return subContainer_ID;
    }

    /**
     * Records a secondary activity and container without touching the current or the main slots.
     */
    public void setSubContainer_ID(AppCompatActivity activityInstance, int containerId) {
        this.subActivityInstance = activityInstance;

        this.subContainer_ID = containerId;
    }

    public AppCompatActivity getSubActivityInstance() {
        return subActivityInstance;
    }

    /**
     * Zero until setSerialScanContainer_ID has been called.
     */
    public int getSerialScanContainer_ID() {
        return serialScanContainer_ID;
    }

    /**
     * Records the serial scan activity and container without touching the current or the main
     * slots.
     */
    public void setSerialScanContainer_ID(AppCompatActivity activityInstance, int containerId) {
        this.serialScanActivityInstance = activityInstance;

        this.serialScanContainer_ID = containerId;
    }

    public AppCompatActivity getSerialScanActivityInstance() {
        return serialScanActivityInstance;
    }

    /**
     * Font for the tab icons, loaded from fonts/ccmize.ttf in the activity's assets; null until an
     * init path has run.
     */
    public Typeface typeFace;

    /**
     * Loads the support branding and returns the MZBrandCommon properties,
     * or null when the branding file is missing.
     */
    public <T extends MZBrandCommon> T getMZBranding() {
        // Throws a NullPointerException if no activity has been stored yet.
        AssetManager assetManager = SupportSpecs.getInstance().getActivityInstance().getAssets();
        try {
            // FileNotFoundException is caught before IOException because it is a subclass. A
            // missing file makes the method return null. Any other IO error is only printed, and
            // the method still returns whatever properties the manager currently holds.
            InputStream supportProperties = assetManager.open("support_brand.properties");
            brandManager.initSupportBranding(supportProperties);

        } catch (FileNotFoundException fileNotFoundException) {
            return null;

        } catch (IOException e) {
            e.printStackTrace();

        }
        // The cast to T is unchecked. A caller that binds T to a subtype of MZBrandCommon gets a
        // ClassCastException only where it uses the value as that subtype.
        return (T) brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");

    }

    /**
     * A new list replaces the old one on each getLabelCodes call, so a reference held elsewhere
     * keeps the old entries.
     */
    List<String> labelCodes = new ArrayList<>();

    /**
     * Resolves each label resource to its code string through the activity's resources and
     * collects the codes in the order added, without removing duplicates. A missing resource would
     * throw Resources.NotFoundException, but these are compiled R references.
     */
    private List<String> getLabelCodes(AppCompatActivity activity) {
        labelCodes = new ArrayList<>();
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BUTTON_EDIT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDITIONAL_INFORMATION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_INFORMATION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_INFORMATION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER_CONTACT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE_NO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATED_DATE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UPDATED_DATE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXTERNAL_COMMENTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SOURCE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPONENT_CODE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_POSITION_CODE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_INFORMATION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_DETAILS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUB_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCALE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE1));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE2));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE3));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CITY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ZIP_CODE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COUNTRY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PHONE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADRS_INFON));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LAST_NAME));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DPMT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_QTY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLUTION));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NUMBER));

        // The codes come from several naming families, but all of them go into this one list,
        // which is registered under "labels".
        labelCodes.add(activity.getResources().getString(R.string.Label_startSearching));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_NEW_REQUEST));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_WHAT_TYPE_OF_SUPPORT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_SKIP));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_NEXT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_APPLY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_SUPPORT_RELATED_REQUEST));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_REASON));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_CAUSE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_ENTER_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_HIDE_SUMMARY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_RECORDS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECORDS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_START_TYPING));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SCAN_BARCODE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_FILTER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTS_HISTORY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLEAR));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_REQUESTOR));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SLV_PRB));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OK));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));

        // These four codes, together with SUPPORT_LOCAL_LABEL_INFO above, are the five that
        // getAllCommonLocalizedText looks up.
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_BUSINESS_ENTITY));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_BUSINESS_ENTITY_HEADING));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_BUSINESS_ENTITY_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_CERTIFICATION_INFO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_USER_EXISTS));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_NO));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_YES));

        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_REQUESTOR_LOCALE_LABEL_Contact));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_MESG_VALID_CONTACT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION_IN_COMPLAINT_SCREEN));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_REASON_FOR_RETURN));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PORDUCTION_DESCRIPTION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SALES_ORDER));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC));
        labelCodes.add(activity.getResources().getString(R.string.Local_Label_Link_MTP_Case_Info));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MOBILE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PREFERED_METHOD_OF_CONTACT));



        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_PART_LOCAL_LABEL_UNIT_PRICE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_PART_LOCAL_LABEL_EXT_PRICE));

        labelCodes.add(activity.getResources().getString(R.string.LOCAL_LABEL_SAVE));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_LABEL_RESOLVED_BY));
        labelCodes.add(activity.getResources().getString(R.string.SPRT_LOCALE_LABEL_SEARCH_ALL_PARTS));
        labelCodes.add(activity.getResources().getString(R.string.SPRT_LOCALE_LABEL_SERVICE_BOM_PARTS));
        labelCodes.add(activity.getResources().getString(R.string.support_extnlist_0_extn14code_locale_label));
        labelCodes.add(activity.getResources().getString(R.string.support_heading_details_locale_label));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_SERIES));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_SRL_NO_INVALID));
        labelCodes.add(activity.getResources().getString(R.string.SPRT_LABEL_MODEL_OR_PRODUCT_DESC_OR_VERSION));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_AMT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF));
        labelCodes.add(activity.getResources().getString(R.string.LABEL_PART_SUPPORT));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_PARTS_LOCAL_LABEL_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.locale_sprt_add_part));
        labelCodes.add(activity.getResources().getString(R.string.locale_sprt_import_from));
        labelCodes.add(activity.getResources().getString(R.string.label_button_callback));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_call_requested));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_SUPPORT_SEVERITY));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_country_code));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_phone_number));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_set_default_no));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_Confirm_Callback_Number));
        labelCodes.add(activity.getResources().getString(R.string.msg_code_country_req));
        labelCodes.add(activity.getResources().getString(R.string.msg_code_phone_no_req));
        labelCodes.add(activity.getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_UOM));
        labelCodes.add(activity.getResources().getString(R.string.msg_code_callback_disabled));

        return labelCodes;
    }

    /**
     * A new list replaces the old one on each getMessageCodes call, as with labelCodes.
     */
    List<String> msgCodes = new ArrayList<>();

    /**
     * Builds the message codes that initCommonFeatures registers under "messages". Entries are
     * added as they are, including repeated resources.
     */
    private List<String> getMessageCodes(AppCompatActivity activity) {
        msgCodes = new ArrayList<>();
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SERIAL_IS_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOCTYPE_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LCOALE_MESG_CUSTOMER_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_COMPLAINT_DESC_REQURD));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_REPAIRED_DATE));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_CAUSE_DESC_REQURD));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_11VALUE));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_COMPLAINT_REQURD));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_REASON_FOR_REPAIR_REQURD));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_REQUESTER_CODE_REQUIRED));
        msgCodes.add(activity.getResources().getString(R.string.sprt_extn_ext06code_locale_validation_mesg));
        msgCodes.add(activity.getResources().getString(R.string.SUPPORT_LOCALE_SHIPPING_ADDRESS_REQ));
        msgCodes.add(activity.getResources().getString(R.string.locale_call_back_success_msg));
        msgCodes.add(activity.getResources().getString(R.string.locale_call_back_failure_msg));
        return msgCodes;
    }

    /**
     * Method is used to load the entities properties file.
     */
    private void loadEntitiesPropertyFile(String fileName){
        // fileName is passed bare to ServiceManager, which opens the file. If the stream is null
        // or loading throws, support_entities_properties keeps the earlier file's properties.
        // Example: after a parts setup, a failed product load leaves the parts entities in place.
        try{
            InputStream supportEntities = ServiceManager.getInstance().loadPropertiesFile(
                    SupportSpecs.getInstance().getActivityInstance(), fileName);
            if (supportEntities != null) {
                support_entities_properties = ServiceManager.getInstance().getServiceProperties(supportEntities);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Object defaultCatalogNames;
    /**
     * Builds a new list of 41 catalog names in a fixed order on each call.
     */
    private List<String> getDefaultCatalogNames() {
        List<String> defaultCatalogs = new ArrayList<>();
        defaultCatalogs.add("Complaint");
        defaultCatalogs.add("ReasonForRepair");
        defaultCatalogs.add("Cause");
        defaultCatalogs.add("CorrectiveAction");
        defaultCatalogs.add("CustomerSubType");
        defaultCatalogs.add("SRCustomerType");
        defaultCatalogs.add("AddressType");
        defaultCatalogs.add("ServiceRequestType");
        defaultCatalogs.add("SRSource");
        defaultCatalogs.add("SRPriority");
        defaultCatalogs.add("SRRequesterType");
        defaultCatalogs.add("TreadComponentCode");
        defaultCatalogs.add("ClaimRequesterType");
        defaultCatalogs.add("PartType");
        defaultCatalogs.add("PartUOM");
        defaultCatalogs.add("UsageUOM");
        defaultCatalogs.add("MAIN_AREA");
        defaultCatalogs.add("SUB_AREA");
        defaultCatalogs.add("PhoneType");
        defaultCatalogs.add("SRStatus");
        defaultCatalogs.add("SRProviderType");
        defaultCatalogs.add("TechnicianFailureCode");
        defaultCatalogs.add("ProductSource");
        defaultCatalogs.add("PartRequestType");
        defaultCatalogs.add("Resolution");
        defaultCatalogs.add("ChargeUOM");
        defaultCatalogs.add("ProductOrigin");
        defaultCatalogs.add("TClaimType");
        defaultCatalogs.add("T_RETURN_REASON");
        defaultCatalogs.add("TShippingMethod");
        defaultCatalogs.add("TFormOfPayment");
        defaultCatalogs.add("TAccCondition");
        defaultCatalogs.add("TCurrency");
        defaultCatalogs.add("Analysis");
        defaultCatalogs.add("Failure");
        defaultCatalogs.add("Reason");
        defaultCatalogs.add("Symptom");
        defaultCatalogs.add("ProformaInvoiceCountry");
        defaultCatalogs.add("SRUsecase");
        defaultCatalogs.add("SRMachineType");
        defaultCatalogs.add("Severity");
        return defaultCatalogs;
    }

    /**
     * For each of five shared texts, it looks up the localized display value using the code string
     * from resources as the key. When the lookup returns null, it uses a bundled fallback resource
     * instead. All five results go to the LocalizationCommonMessages singleton, and
     * activityInstance must be non-null because every key and fallback is read from its resources.
     */
    public void getAllCommonLocalizedText() {
        // Each variable gets a value in one of its two branches, so the null initializers are
        // never what is stored.
        String loadingPleaseWait = null, info = null, ok = null, plzCheckInetCon = null, cantConnectToServer = null;
        // Only null triggers the fallback. An empty string counts as a found value and is stored
        // as it is.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT)) != null) {
            loadingPleaseWait = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT));

        } else {
            loadingPleaseWait = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_TXT_LOADING_PLS_WAIT);
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INFO)) != null) {
            info = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INFO));

        } else {
            info = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LABEL_INFO_TXT);
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN)) != null) {
            plzCheckInetCon = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));

        } else {
            plzCheckInetCon = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN_TXT);
        }

        // Unlike the other four, the OK fallback is the same resource that serves as the lookup
        // key, so without a localized value the stored text is the code string itself.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK)) != null) {
            ok = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK));

        } else {
            ok = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK);
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER)) != null) {
            cantConnectToServer = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));

        } else {
            cantConnectToServer = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_COMMON_TXT_CANT_CONNECT_TO_SERVER);
        }

        // Each setter receives a non-null value, because each variable comes from either a
        // non-null lookup or Resources.getString, which throws rather than returning null.
        LocalizationCommonMessages.getInstance().setLocalised_loadingplswait_text(loadingPleaseWait);
        LocalizationCommonMessages.getInstance().setLocalised_info_text(info);
        LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con(plzCheckInetCon);
        LocalizationCommonMessages.getInstance().setLocalised_ok(ok);
        LocalizationCommonMessages.getInstance().setLocalised_cant_connect_server(cantConnectToServer);
    }
}
