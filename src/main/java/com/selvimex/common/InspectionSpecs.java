/*
 * Holds the process-wide inspection setup for the screen picked in the side menu: the host
 * activity and fragment container, the entity properties for the chosen section, branding, the
 * icon font, the action-bar tabs with their fragments, and static flags that tell list fragments
 * which view is active. Callers use one of the initInspectionSpecs overloads. Each stores the
 * activity and section, loads that section's entity properties, may rebuild the tabs, runs the
 * shared setup (offline sync, catalogs, service settings, database) and then selects or opens the
 * requested tab. Later calls read this stored state through the singleton.
 */
package com.selvimex.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.AgcoInspectionIssuesFragment;
import com.selvimex.pdi.agco.AgcoPdiListFragment;
import com.selvimex.pdi.agco.AgcoWorkQueueFragment;
import com.selvimex.pdi.fragment.InspOverViewFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/***
 * This class is used as singleton to access entity formats ,locales ,UI elements and
 *  global methods .
 *  the functionality of this class is used globally
 */

public class InspectionSpecs {
	/**
	 * The single instance is built when the class is first initialized. The field initializers
	 * below run at that moment, including the MainActivity lookups for the tab fragments and the
	 * branding factory call, so MainActivity.getMainActivityInstance() must already be usable
	 * then.
	 */
	private static InspectionSpecs instance =new InspectionSpecs(); 
	/**
	 * Id of the layout container that tab listeners and navigation put fragments into. Each init
	 * overload and each container setter overwrites it, and getContainerID and getContainer_ID
	 * both return it.
	 */
	public int container_ID=0;
    /**
     * Static view flags shared with other classes. Every tab branch below sets all three together,
     * so after a branch at most one is true (My PDI, My Branch PDI or inspections with issues).
     * All three are false for inbox, search and new.
     */
    public static boolean MY_PDI=false,MY_BRANCH_PDI=false,INSPECTION_WITH_ISSUES=false;
	/**
	 * Static, so every method here and getActivityInstance use the activity stored by the last
	 * init or setter call, whichever activity started an earlier call.
	 */
	public static AppCompatActivity activityInstance;
	/**
	 * Second activity/container pair. It is set only through setSubContainer_ID and read back
	 * through its getters; nothing else in this class uses it.
	 */
	public AppCompatActivity subActivityInstance=null;
    public int subContainer_ID=0;

	/**
	 * Created at construction, then replaced by each getMZBranding call, which also hands the same
	 * manager to MainActivity.
	 */
	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	/**
	 * Branding properties returned by getMZBranding; null when the brand properties asset is
	 * missing.
	 */
	public MZBrandCommon branding=null;

	/**
	 * Assigned only when the activity has a support action bar; the tab-name and tab-index
	 * overloads call selectTab on it.
	 */
	public ActionBar actionBar=null;
    public  ImageView txtActionBarImage;
    public  TextView txtActionBarTitleView;
	/**
	 * Tab objects kept across calls. setTabTextAndIcon receives the current value and its result
	 * is stored back, and the listener step does the same.
	 */
	ActionBar.Tab inboxTab, searchTab,downloadsTab;

    /**
     * Entity settings for the selected section. Properties.load adds keys to what is already there
     * without clearing, so keys from a file loaded for an earlier section stay unless the new file
     * sets them too. inbox_entity may be overwritten after each load.
     */
    public Properties entityProperties=new Properties();
    /**
     * Extra arguments set by the bundle overload. No other overload resets it, so an earlier
     * bundle's entityName keeps overriding inbox_entity on later loads until a new bundle replaces
     * it.
     */
    public Bundle bundleData =null;


    public String selectedSrc="";// it will hold sidebar selected menu option
    /**
     * The three tab fragments start as MainActivity's work-queue, PDI list and download fragments.
     * When FEATURE_AGCO_CLIENT is included, the tab builder swaps the first and third and leaves
     * the second as it is.
     */
    Fragment firstFragmentTab=MainActivity.getMainActivityInstance().getWorkQueueFragment();
    Fragment secondFragmentTab=MainActivity.getMainActivityInstance().getPdiListFragment();
    Fragment thirdFragmentTab=MainActivity.getMainActivityInstance().getDownloadFragment();
    /**
     * Service settings filled by loadServiceURLs. When loading fails it keeps its old value, which
     * is null on first use.
     */
    public Properties insp_service_properties;


    /**
     * Catalog names requested from the device catalog store, in the order getDefaultCatalogNames
     * lists them.
     */
    private String CATALOG1 ="InspectionStatus";
    private String CATALOG2 ="InspectionOfflineStatus";
    private String CATALOG3 ="UOM_Odometer";
    private String CATALOG4 ="Region";
    private String CATALOG5 ="InspectionType";
    private String CATALOG6 ="InspectionLocationType";
    private String CATALOG7 ="InspectionFormCustomerType";
    private String CATALOG8 ="CustomerSubType";
    private String CATALOG9 ="AddressType";
    private String CATALOG10 ="PhoneType";
    private String CATALOG11 ="ManufactLocation";
    private String CATALOG12 ="locale";
    private String CATALOG13 ="UsageUOM";

    /**
     * Icon font loaded from the app assets on each init and passed to setTabTextAndIcon along with
     * each tab's icon string.
     */
    public Typeface typeFace ;
    /**
     * Static accessor for the shared activity. It returns whatever the last init or setter stored,
     * and null before the first.
     */
    public static AppCompatActivity getActivityInstance()
    {
        return activityInstance;
    }

    /**
     * Returns the instance created at class initialization; there is no lazy creation and no
     * reset.
     */
    public static InspectionSpecs getInstance()
	{
		return instance;
	}

   /**
    * Main setup for the drawer-based screens. It stores the container, activity and section, loads
    * branding, reads the section's entity properties, builds the three action-bar tabs with their
    * fragment listeners, then runs the shared setup in initInspectionSpecs(activity). selectedSrc
    * must be non-null because equals is called on it. A value that matches none of the three
    * sections loads no entity file but still builds the tabs.
    */
   public void initInspectionSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList, final String selectedSrc)
	{
        this.container_ID =container_ID;
        // Must be set before the asset reads below, which go through getActivityInstance rather
        // than the parameter.
        InspectionSpecs.activityInstance=activityInstance;
        this.selectedSrc=selectedSrc;
        branding = getMZBranding(activityInstance);
       MainActivity.jumpToOtherSB=false;
        com.selvimex.agco.fragment.AgcoHomeFragment.getApplicationData(true);
        // SB_FORMS and SB_INSPECTION are matched case-sensitively, but SB_ADVANCED_INSPECTION
        // ignores case. So "sb_forms" loads no file, while "sb_advanced_inspection" loads the
        // advanced one.
        if(selectedSrc.equals("SB_FORMS"))
        {
            try (InputStream pdiStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("pdi_entities.properties")) {
                entityProperties.load(pdiStream);
                // A non-null entityName in bundleData wins over the environment default, but it
                // only replaces inbox_entity if the file defined that key. When the bundle has a
                // name and the key is absent, nothing changes and checkEntity is not consulted.
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQPDI");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equals("SB_INSPECTION") )
        {
            // Same override rules as the forms branch, with WQInspectionForm as the environment
            // default.
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("inspection_entities.properties")) {
                entityProperties.load(entityStream);
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                 else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQInspectionForm");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
        {
            // The advanced section applies no bundle or environment override, so inbox_entity
            // stays as this file or an earlier load left it.
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("adv_inspection_entities.properties")) {
                entityProperties.load(entityStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loaded before the tabs because each setTabTextAndIcon call receives it.
        typeFace = Typeface.createFromAsset( activityInstance.getAssets(), "fonts/ccmize.ttf");

        // Tabs are rebuilt only when getSupportActionBar() returns non-null. Otherwise actionBar keeps
        // its previous value, which is null on first use, and the selectTab calls in the tab-name
        // overloads dereference it.
        if (activityInstance.getSupportActionBar() != null) {
            actionBar = activityInstance.getSupportActionBar();
            // Removes the tabs added by a previous call so that only the three built below remain.
            actionBar.removeAllTabs();

            CatalogUtils catalogUtils= new CatalogUtils();
            CustomActionBarSettings customActionBarSettings=new CustomActionBarSettings();
            // Applies the default action bar settings before any tab is created.
            customActionBarSettings.setDefaultActionBarSettings(actionBar);

            // With FEATURE_AGCO_CLIENT, the inbox tab shows Search and opens the base PDI list
            // fragment, and the third tab shows inspections with issues. Without it, the tabs are
            // Inbox, Search and Downloads, backed by MainActivity's three fragments.
            if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
                // The match is a case-insensitive substring test, so "Dealer" or "SubDealer" both count as
                // dealer.
                String base = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
               // Dealers get all three labelled tabs. The search tab's label and icon text depend
               // on whether the advanced inspection section is selected.
               if(base.toLowerCase().contains("dealer")) {
                   inboxTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,inboxTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                           displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_Search), "Search"), activityInstance.getResources().getString(R.string.AGCO_SEARCH_IMAGE),typeFace);

                   if(selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
                       searchTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,searchTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                               displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_My_Adv_Insp), "My Advanced Inspection"),activityInstance.getResources().getString(R.string.AGCO_PDI_IMAGE),typeFace);
                   else
                       searchTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,searchTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                               displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_My_Pdi),"My PDI"),activityInstance.getResources().getString(R.string.AGCO_PDI_IMAGE),typeFace);


                   // This label is resolved by LocalizationHelper from a locale string id with a
                   // default string id as fallback, not through displayLocaleLabels.
                   downloadsTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,downloadsTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                           com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(activityInstance, R.string.locale_label_inspection_with_issues, R.string.label_inspection_with_issues),activityInstance.getResources().getString(R.string.insp_with_issues_icon),typeFace);
               }
                else {
                   // Non-dealers get only inbox and downloads labels here. searchTab is not
                   // rebuilt in this branch, so the value it holds from a previous call, null on
                   // the first, is what the listener and add steps below receive.
                   inboxTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,inboxTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                           displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_Search), "Search"), activityInstance.getResources().getString(R.string.AGCO_SEARCH_IMAGE),typeFace);

                   downloadsTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,downloadsTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                           displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_Downloads),"Downloads"),activityInstance.getResources().getString(R.string.AGCO_DOWNLOAD_IMAGE),typeFace);
               }
                firstFragmentTab=MainActivity.getMainActivityInstance().getBasePdiListFragment();   //display search fragment as main one with inbox tab
                // A new issues fragment is created on every call, so the third tab never reuses
                // the instance from an earlier setup.
                thirdFragmentTab=new AgcoInspectionIssuesFragment();      //display inspections with issues in the downloads tab
            }
            else{
                // Resets all three fragments to MainActivity's, undoing any replacement a previous
                // call made.
                firstFragmentTab=MainActivity.getMainActivityInstance().getWorkQueueFragment();
                secondFragmentTab=MainActivity.getMainActivityInstance().getPdiListFragment();
                thirdFragmentTab=MainActivity.getMainActivityInstance().getDownloadFragment();
                // The inbox label uses the localized value, with the default_label_inbox resource
                // as fallback; the Search and Downloads labels below are fixed strings.
                inboxTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,inboxTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                        displayLocaleLabels(getActivityInstance().getResources().getString(R.string.Label_Inbox),getActivityInstance().getResources().getString(R.string.default_label_inbox)),activityInstance.getResources().getString(R.string.INSPECTION_INBOX_IMAGE),typeFace);
                searchTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,searchTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                        "Search",activityInstance.getResources().getString(R.string.SEARCH_IMAGE),typeFace);
                downloadsTab= customActionBarSettings.setTabTextAndIcon(activityInstance,actionBar,downloadsTab,R.layout.inspection_tab_layout,R.id.inspection_tab_layout,R.id.inspection_tab_textView,R.id.inspection_tab_imageView,
                        "Downloads",activityInstance.getResources().getString(R.string.ICON_CLOUD_DOWNLOAD),typeFace);
            }

            // Each listener binds a tab to its fragment, the container and the drawer views. The
            // drawer is null when the call comes from the bottom-navigation overload.
            inboxTab= customActionBarSettings.setTabListenerForSB(inboxTab,getActivityInstance().getSupportFragmentManager(),firstFragmentTab,container_ID,mDrawerLayout,mDrawerList);
            searchTab= customActionBarSettings.setTabListenerForSB(searchTab,getActivityInstance().getSupportFragmentManager(),secondFragmentTab,container_ID,mDrawerLayout,mDrawerList);
            downloadsTab= customActionBarSettings.setTabListenerForSB(downloadsTab,getActivityInstance().getSupportFragmentManager(),thirdFragmentTab,container_ID,mDrawerLayout,mDrawerList);

            // Adding in this order fixes the tab indexes: inbox 0, search 1, downloads 2, which is
            // what getTabAt in the tab-index overload sees.
            customActionBarSettings.addTabsToActionBar(actionBar, inboxTab);
            customActionBarSettings.addTabsToActionBar(actionBar, searchTab);
            customActionBarSettings.addTabsToActionBar(actionBar, downloadsTab);
        }
		// The shared setup also runs when there is no action bar, so offline sync, catalogs,
		// service settings and the database are prepared in every case.
		initInspectionSpecs(activityInstance);
	}
   /**
    * Decides whether the section default for inbox_entity applies, judged from the app base URL or
    * the selected cloud instance's base URL. A URL containing dev.inspection.example always yields
    * true. One containing test.inspection.example yields true only when entityProperties already
    * holds inbox_entity, and anything else yields false. Example: a selected instance URL with
    * test.inspection.example and a file without inbox_entity returns false, so the key stays
    * absent.
    */
   private boolean checkEntity(AppCompatActivity activityInstance) {
       if(CommonUtilities.getInstance().getBaseURL(activityInstance).contains("dev.inspection.example")||
               (CXCloudSelectedInstance.getInstance()!=null&&(CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL()!= null)&&
                       (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("dev.inspection.example"))))
       {
           return true;
       }
       else if(CommonUtilities.getInstance().getBaseURL(activityInstance).contains("test.inspection.example")||
               (CXCloudSelectedInstance.getInstance()!=null&&(CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL()!= null)&&
                       (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("test.inspection.example")))){
           // Reads the shared entityProperties, so callers run this only after loading the section
           // file.
           if(entityProperties!=null && entityProperties.containsKey("inbox_entity"))
               return true;
       }

       return false;

   }
    /**
     * Setup for creating a new inspection. It stores the same fields as the drawer setup and loads
     * the section's entity file, but applies no bundle or environment override and builds no tabs.
     * Finally it opens the new inspection form fragment with all view flags cleared.
     */
    public void initNewInspectionSpecs(AppCompatActivity activityInstance, int container_ID, final String selectedSrc)
	{
		this.container_ID =container_ID;
        InspectionSpecs.activityInstance=activityInstance;
        this.selectedSrc=selectedSrc;
        branding = getMZBranding(activityInstance);
       MainActivity.jumpToOtherSB=false;
		if(selectedSrc.equals("SB_FORMS"))
		{
			 try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("pdi_entities.properties")) {
				// Only IOException is caught here, while the drawer setup catches any exception
				// during the same load.
				entityProperties.load(entityStream);
				  } catch (IOException e) {
				e.printStackTrace();
				  }
		}
		else if(selectedSrc.equals("SB_INSPECTION"))
		{
			 try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("inspection_entities.properties")) {
				entityProperties.load(entityStream);
				  } catch (IOException e) {
				    e.printStackTrace();
				  }
		}
         else if(selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
        {
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("adv_inspection_entities.properties")) {
                entityProperties.load(entityStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
         typeFace = Typeface.createFromAsset( activityInstance.getAssets(),"fonts/ccmize.ttf");

         // The shared setup runs before navigation, so sync, catalogs and the database are ready
         // when the form fragment opens.
         initInspectionSpecs(activityInstance);

	//move to create new form fragment

                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                // The form fragment comes from MainActivity and is shown through its tab
                // navigation, not through an action-bar tab.
                NewInspectionFormFragment nif=MainActivity.getMainActivityInstance().getNewInspectionFormFragment();

                MainActivity.getMainActivityInstance().navigateToTabFragment(nif);

	}

   /**
    * Drawer setup with a tab choice and extra arguments. The bundle is stored first so the entity
    * load inside the delegated setup can take entityName from it. A null or empty tab name selects
    * nothing beyond what adding the tabs did. Names are matched ignoring case, and an unknown name
    * also selects nothing.
    */
   public void initInspectionSpecs(String currentTabName,AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList,Bundle bundle,final String selectedSrc)
    {
        this.bundleData =bundle;
        initInspectionSpecs(activityInstance,container_ID,mDrawerLayout,mDrawerList,selectedSrc);
     // Check current tab and navigate to selected tab by user
        if(currentTabName!=null && !currentTabName.isEmpty()) {
            if (currentTabName.equalsIgnoreCase("INBOX")) {
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);
            } else if (currentTabName.equalsIgnoreCase("My PDI")) {
                // My PDI and My Branch PDI share the search tab and differ only in their flag and
                // load call. The cast requires secondFragmentTab to be an AgcoPdiListFragment;
                // otherwise a ClassCastException ends the method.
                MY_PDI=true;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyPDI();
            } else if (currentTabName.equalsIgnoreCase("MY BRANCH PDI")) {
                MY_BRANCH_PDI=true;MY_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyBranchPDI();
            } else if (currentTabName.equalsIgnoreCase("DOWNLOADS")) {
                // Downloads sets INSPECTION_WITH_ISSUES, matching the third tab that shows issues
                // when FEATURE_AGCO_CLIENT is included.
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=true;
                actionBar.selectTab(downloadsTab);
            } else if (currentTabName.equalsIgnoreCase("SEARCH")) {
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                if(bundleData!=null)
                {
                    try {
                        // Copies INSPECTION_ID to serialNum inside the same bundle so the search
                        // fragment finds it under that key. A missing id stores null, and a
                        // non-String value throws into the catch below.
                        bundleData.putString("serialNum", (String) bundleData.get("INSPECTION_ID"));

                        // With the feature, the fragment behind the search view is
                        // firstFragmentTab, because the inbox tab holds the base PDI list there;
                        // both dealer branches set the same fragment.
                        if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
                            String base =MainActivity.getMainActivityInstance().getPreference("TYPECODE");
                            if(base.toLowerCase().contains("dealer")) {
                                firstFragmentTab.setArguments(bundleData);
                            }
                            else {
                                firstFragmentTab.setArguments(bundleData);
                            }
                        }
                        else
                        {
                            secondFragmentTab.setArguments(bundleData);
                        }
                    } catch (Exception e) {
                        // Fragment.setArguments throws once the fragment's state has been saved.
                        // This fallback merges into the target fragment's existing arguments when
                        // that Bundle exists.
                        Fragment searchTarget=AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT") ? firstFragmentTab : secondFragmentTab;
                        // If the fragment has no arguments yet, the fallback does nothing and the
                        // serial is not passed on.
                        if(searchTarget.getArguments()!=null)
                            searchTarget.getArguments().putAll(bundleData);
                    }
                }

                // AGCO users, dealer or not, open search through the inbox tab (labelled Search),
                // which holds the search fragment. Everyone else uses the search tab.
                if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
                    String base1 =MainActivity.getMainActivityInstance().getPreference("TYPECODE");
                    if(base1.toLowerCase().contains("dealer")) {
                        actionBar.selectTab(inboxTab);
                    }
                    else {
                        actionBar.selectTab(inboxTab);
                    }
                }
                else
                {
                    actionBar.selectTab(searchTab);
                }

            } else if (currentTabName.equalsIgnoreCase("NEW")) {
                // NEW first selects the inbox tab, then navigates to the new form fragment through
                // MainActivity.
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);

                //move to create new form fragment
                NewInspectionFormFragment nifObj=MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
                MainActivity.getMainActivityInstance().navigateToTabFragment(nifObj);
            }
        }

    }


    /**
     * Returns the label LocalizationHelper holds for localeCode, or the given default when it
     * returns null. Example: the Label_Search code with no localized value returns "Search".
     */
    private  String displayLocaleLabels(String localeCode, String displayedLabelValue){
        String labelValueFromLocale=com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(localeCode);
        if (labelValueFromLocale!=null){
            displayedLabelValue= labelValueFromLocale;
        }
        return displayedLabelValue;
    }

	/**
	 * Shared setup used by every init path. It marks offline state, loads the catalogs and service
	 * settings, prepares the database and removes the form stored under id 1111. On the first
	 * launch of a logged-in session it starts a full sync when forms are waiting. IO failures in
	 * the service steps and any sync failure are handled locally, so the later steps still run.
	 */
	public void initInspectionSpecs(AppCompatActivity activityInstance)
    {
        // Stored again because this method is also called directly, not only from the overloads
        // that already set it.
        InspectionSpecs.activityInstance=activityInstance;
        initializeInspectionOfflineData();
        // The catalog and service loads read the static activityInstance, which is why it is
        // assigned first.
        getInspectionCacheData();
        loadServiceURLs();
        try {
            CommonUtilities.getInstance().loadServiceProperties(activityInstance.getAssets().open("inspection_services.properties"), activityInstance);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MainActivity.getMainActivityInstance().setupDB();
        MainActivity.getMainActivityInstance().deleteFormFromDB("1111");
        // LOGGEDIN defaults to false when the preference was never written, so a fresh install
        // skips the sync.
        boolean isLoggedIn =getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getBoolean("LOGGEDIN", false);
        if(isLoggedIn && ApplicationContext.isFirstLaunch ) {
            try{
                if(NetworkDetector.isFormsAvailableForAutoSync()) {
                    // Sync failures are ignored so setup finishes even when the sync cannot run.
                    SyncHelper.syncAll(MainActivity.getInstance(), null, "login_sync");
                }
            }catch(Exception e) {
                // do nothing
            }
        }


	}


    /**
     * Runs the same steps as initInspectionSpecs(activity), in the same order, so the two bodies
     * need to change together to stay alike. Only the activity is stored; the container and
     * section keep their earlier values.
     */
    public void initInspectionSpecsFromChannelConnect(AppCompatActivity activityInstance)
    {
        InspectionSpecs.activityInstance=activityInstance;
        initializeInspectionOfflineData();
        getInspectionCacheData();
        loadServiceURLs();
        try {
            CommonUtilities.getInstance().loadServiceProperties(activityInstance.getAssets().open("inspection_services.properties"), activityInstance);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MainActivity.getMainActivityInstance().setupDB();
        MainActivity.getMainActivityInstance().deleteFormFromDB("1111");
        boolean isLoggedIn =getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getBoolean("LOGGEDIN", false);
        if(isLoggedIn && ApplicationContext.isFirstLaunch ) {
            try{
                if(NetworkDetector.isFormsAvailableForAutoSync()) {
                    SyncHelper.syncAll(MainActivity.getInstance(), null, "login_sync");
                }
            }catch(Exception e) {
                // do nothing
            }
        }


    }

    /**
     * Reads the inspection_services properties through ServiceManager into
     * insp_service_properties. Any failure is printed and the field keeps its previous value. It
     * reads the static activityInstance, so it runs after that is set.
     */
    private void loadServiceURLs() {
        try {
            InputStream serviceStream = ServiceManager.getInstance().loadPropertiesFile(activityInstance, "inspection_services");
            insp_service_properties = ServiceManager.getInstance().getServiceProperties(serviceStream);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

   /**
    * Rebuilds the drawer setup with the section stored by an earlier call, then selects the tab at
    * activeTabIndex: 0 inbox, 1 search, 2 downloads, following the order they are added. The
    * section is the field, not a parameter, so it loads whatever section the last call chose.
    */
   public void initInspectionSpecs(int activeTabIndex,AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList)
	{ 
        initInspectionSpecs(activityInstance,container_ID,mDrawerLayout,mDrawerList,selectedSrc);
		actionBar.selectTab(actionBar.getTabAt(activeTabIndex));
	}

    /**
     * Drawer setup followed by tab selection, without a bundle. currentTabName must be non-null
     * because equalsIgnoreCase is called on it directly. bundleData is not cleared, so an
     * entityName from an earlier bundle call still overrides inbox_entity. Unlike the bundle
     * overload, SEARCH always selects searchTab, even with FEATURE_AGCO_CLIENT.
     */
    public void initInspectionSpecs(String currentTabName,AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList,final String selectedSrc)
    {
        initInspectionSpecs(activityInstance,container_ID,mDrawerLayout,mDrawerList,selectedSrc);

     // Check current tab and navigate to selected tab by user

            if(currentTabName.equalsIgnoreCase("INBOX")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);
            }
            else if(currentTabName.equalsIgnoreCase("My PDI")){
                MY_PDI=true;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyPDI();
            }
            else if(currentTabName.equalsIgnoreCase("MY BRANCH PDI")){
                MY_BRANCH_PDI=true;MY_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyBranchPDI();
            }

           else if(currentTabName.equalsIgnoreCase("DOWNLOADS")) {
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=true;
                actionBar.selectTab(downloadsTab);
            }
            else if(currentTabName.equalsIgnoreCase("SEARCH")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
            }
           else if(currentTabName.equalsIgnoreCase("NEW")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);

               //move to create new form fragment
               NewInspectionFormFragment nifObj=MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
               MainActivity.getMainActivityInstance().navigateToTabFragment(nifObj);
            }

    }

    /**
     * Setup for the bottom-navigation layout. It runs the drawer setup with a null drawer, so the
     * tab listeners get no drawer. A non-null tab name selects tabs as in the other overloads. A
     * null name instead shows a new InspOverViewFragment in the container just stored.
     */
    public void initInspectionSpecs(String currentTabName, AppCompatActivity activityInstance, int container_ID, BottomNavigationView bottomNavigationView, ExpandableListView mDrawerList,String selectedSrc){

        initInspectionSpecs(activityInstance,container_ID, null,mDrawerList,selectedSrc);

        if (currentTabName != null) {
            // Check current tab and navigate to selected tab by user
            if (currentTabName.equalsIgnoreCase("INBOX")) {
                MY_PDI = false;
                MY_BRANCH_PDI = false;
                INSPECTION_WITH_ISSUES = false;
                actionBar.selectTab(inboxTab);
            } else if (currentTabName.equalsIgnoreCase("My PDI")) {
                MY_PDI = true;
                MY_BRANCH_PDI = false;
                INSPECTION_WITH_ISSUES = false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyPDI();
            } else if (currentTabName.equalsIgnoreCase("MY BRANCH PDI")) {
                MY_BRANCH_PDI = true;
                MY_PDI = false;
                INSPECTION_WITH_ISSUES = false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyBranchPDI();
            } else if (currentTabName.equalsIgnoreCase("DOWNLOADS")) {
                MY_PDI = false;
                MY_BRANCH_PDI = false;
                INSPECTION_WITH_ISSUES = true;
                actionBar.selectTab(downloadsTab);
            } else if (currentTabName.equalsIgnoreCase("SEARCH")) {
                MY_PDI = false;
                MY_BRANCH_PDI = false;
                INSPECTION_WITH_ISSUES = false;
                actionBar.selectTab(searchTab);
            } else if (currentTabName.equalsIgnoreCase("NEW")) {
                MY_PDI = false;
                MY_BRANCH_PDI = false;
                INSPECTION_WITH_ISSUES = false;
                actionBar.selectTab(inboxTab);

                //move to create new form fragment
                NewInspectionFormFragment nifObj = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
                MainActivity.getMainActivityInstance().navigateToTabFragment(nifObj);
            }
        }
        else {
            NavigationHandler navigationHandler=NavigationHandler.getInstance();
            FragmentTransaction fragment_transaction = activityInstance.getSupportFragmentManager().beginTransaction();
            // getContainer_ID returns the container_ID set by the delegated setup, so the overview
            // lands in the container passed to this call.
            navigationHandler.navigateToFragment(getContainer_ID(), activityInstance.getSupportFragmentManager(), fragment_transaction, new InspOverViewFragment());
        }
    }



   /**
    * Drawer setup plus a product serial for SEARCH and NEW. currentTabName must be non-null.
    * SEARCH gives the serial under serialNum to the fragment shown by the search view, and NEW
    * passes it under Product Serial to the form fragment; other names ignore it.
    */
   public void initInspectionSpecs(String currentTabName,AppCompatActivity activityInstance, int container_ID, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList,String serialNumber,final String selectedSrc)
    {
      initInspectionSpecs(activityInstance,container_ID,mDrawerLayout,mDrawerList,selectedSrc);

     // Check current tab and navigate to selected tab by user

            if(currentTabName.equalsIgnoreCase("INBOX")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);
            }
            else if(currentTabName.equalsIgnoreCase("My PDI")){
                MY_PDI=true;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyPDI();
            }
            else if(currentTabName.equalsIgnoreCase("MY BRANCH PDI")){
                MY_BRANCH_PDI=true;MY_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(searchTab);
                ((AgcoPdiListFragment) secondFragmentTab).loadMyBranchPDI();
            }

           else if(currentTabName.equalsIgnoreCase("DOWNLOADS")) {
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=true;
                actionBar.selectTab(downloadsTab);
            }
            else if(currentTabName.equalsIgnoreCase("SEARCH")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                // A fresh bundle replaces the fragment's arguments, so only serialNum is passed,
                // whereas the bundle overload forwards its whole bundle.
                Bundle searchArguments=new Bundle();
                searchArguments.putString("serialNum", serialNumber);

                // With FEATURE_AGCO_CLIENT the search fragment sits behind the inbox tab, so the
                // argument target and the selected tab switch together.
                boolean agcoClient=AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT");
                (agcoClient ? firstFragmentTab : secondFragmentTab).setArguments(searchArguments);
                actionBar.selectTab(agcoClient ? inboxTab : searchTab);
            }
           else if(currentTabName.equalsIgnoreCase("NEW")){
                MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
                actionBar.selectTab(inboxTab);

               //move to create new form fragment
                Bundle nifArgs=new Bundle();
                nifArgs.putString("Product Serial", serialNumber);
               // The fragment comes from launchNewInspectionForm with the serial bundle, while the
               // other NEW branches reuse getNewInspectionFormFragment.
               NewInspectionFormFragment nifObj=MainActivity.getMainActivityInstance().launchNewInspectionForm(nifArgs);
               MainActivity.getMainActivityInstance().navigateToTabFragment(nifObj);
            }

    }

	/**
	 * Returns the same value as getContainer_ID; both read container_ID.
	 */
	public int getContainerID() {
		return container_ID;
	}

	/**
	 * Initializes a fresh brand manager from a brand properties asset: agcobrand.properties when
	 * FEATURE_AGCO_CLIENT is included, brand.properties otherwise. It shares the manager with
	 * MainActivity and returns its MZBrandCommon properties as the caller's type. A missing asset
	 * returns null and leaves MainActivity's manager unchanged. Other read errors are printed, and
	 * the properties are still fetched from the manager.
	 */
	public <T extends MZBrandCommon> T getMZBranding(AppCompatActivity activityInstance) {
		brandManager = BrandingFactory.getBrandingManager();
		AssetManager assetManager = activityInstance.getAssets();
			try {
                InputStream propertiesStream;

                if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT"))
                    propertiesStream = assetManager.open("agcobrand.properties");
                else
                    propertiesStream = assetManager.open("brand.properties");


                brandManager.init(propertiesStream);
                // Reached only after init returns normally, so MainActivity never receives a
                // manager whose file failed to open.
                MainActivity.getMainActivityInstance().brandManager = brandManager;
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }

        // T is chosen by the caller and is not checked here.
        return brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
	}

    /**
     * Catalog names in request order.
     */
    private List<String> getDefaultCatalogNames() {
        // Thirteen names, CATALOG1 through CATALOG13, in that order, in a new list on every call.
        List<String> catalogNamesList = new ArrayList<String>();
        catalogNamesList.add(CATALOG1);
        catalogNamesList.add(CATALOG2);
        catalogNamesList.add(CATALOG3);
        catalogNamesList.add(CATALOG4);
        catalogNamesList.add(CATALOG5);
        catalogNamesList.add(CATALOG6);
        catalogNamesList.add(CATALOG7);
        catalogNamesList.add(CATALOG8);
        catalogNamesList.add(CATALOG9);
        catalogNamesList.add(CATALOG10);
        catalogNamesList.add(CATALOG11);
        catalogNamesList.add(CATALOG12);
        catalogNamesList.add(CATALOG13);

        return catalogNamesList;
    }

    /**
     * Collects label code strings from string resources in a fixed order, building a new list per
     * call. The codes are not deduplicated: Label_Downloads, Label_Type and Label_Location_Info
     * each appear twice.
     */
    protected List<String> getLabelCodes(AppCompatActivity activity) {
        List<String> labelCodes = new ArrayList<String>();

        labelCodes.add(activity.getResources().getString(R.string.Label_Select_from));
        labelCodes.add(activity.getResources().getString(R.string.Label_Inspection));
        labelCodes.add(activity.getResources().getString(R.string.Label_Search));
        labelCodes.add(activity.getResources().getString(R.string.Label_SavedSearch));
        labelCodes.add(activity.getResources().getString(R.string.Label_Model));
        labelCodes.add(activity.getResources().getString(R.string.Label_Serial));
        labelCodes.add(activity.getResources().getString(R.string.Label_FormType));
        labelCodes.add(activity.getResources().getString(R.string.Label_Updatedby));
        labelCodes.add(activity.getResources().getString(R.string.Label_New));
        labelCodes.add(activity.getResources().getString(R.string.Label_DRAFT));
        labelCodes.add(activity.getResources().getString(R.string.Label_Logout));
        labelCodes.add(activity.getResources().getString(R.string.Label_SyncAll));
        labelCodes.add(activity.getResources().getString(R.string.Label_Save));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspDetails));
        labelCodes.add(activity.getResources().getString(R.string.Label_PrdInfo));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspLocation));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspLocationType));
        labelCodes.add(activity.getResources().getString(R.string.Label_Brand));
        labelCodes.add(activity.getResources().getString(R.string.Label_Category));
        labelCodes.add(activity.getResources().getString(R.string.Label_ProductSerial));
        labelCodes.add(activity.getResources().getString(R.string.Label_Type));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspectionForm));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspectionDate));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspectedBy));
        labelCodes.add(activity.getResources().getString(R.string.Label_DealerContact));
        labelCodes.add(activity.getResources().getString(R.string.Label_DealerMail));
        labelCodes.add(activity.getResources().getString(R.string.Label_Inspect));
        labelCodes.add(activity.getResources().getString(R.string.Label_Insp_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Loc_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Dealer_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Downloads));
        labelCodes.add(activity.getResources().getString(R.string.Label_Submit));
        labelCodes.add(activity.getResources().getString(R.string.Label_Approve));
        labelCodes.add(activity.getResources().getString(R.string.Label_Reject));
        labelCodes.add(activity.getResources().getString(R.string.Label_Home));
        labelCodes.add(activity.getResources().getString(R.string.Label_Inbox));
        labelCodes.add(activity.getResources().getString(R.string.Label_Product360));
        labelCodes.add(activity.getResources().getString(R.string.Label_YES));
        labelCodes.add(activity.getResources().getString(R.string.Label_NO));
        labelCodes.add(activity.getResources().getString(R.string.Label_OK));
        labelCodes.add(activity.getResources().getString(R.string.Label_PDI));
        labelCodes.add(activity.getResources().getString(R.string.Label_Operator_Instructions));
        labelCodes.add(activity.getResources().getString(R.string.Label_Connect_To_Vehicle));
        labelCodes.add(activity.getResources().getString(R.string.Label_Source));
        labelCodes.add(activity.getResources().getString(R.string.Label_EDT));
        labelCodes.add(activity.getResources().getString(R.string.Label_Parts_Catalog));
        labelCodes.add(activity.getResources().getString(R.string.Label_BOM));
        labelCodes.add(activity.getResources().getString(R.string.Label_Avail_Storage));
        labelCodes.add(activity.getResources().getString(R.string.Label_Profile));
        labelCodes.add(activity.getResources().getString(R.string.Label_App_Settings));
        labelCodes.add(activity.getResources().getString(R.string.Label_Lang_Selection));
        labelCodes.add(activity.getResources().getString(R.string.Label_Email_Notification));
        labelCodes.add(activity.getResources().getString(R.string.Label_Phone));
        labelCodes.add(activity.getResources().getString(R.string.Label_Email));
        labelCodes.add(activity.getResources().getString(R.string.Label_DOB));
        labelCodes.add(activity.getResources().getString(R.string.Label_Gender));
        labelCodes.add(activity.getResources().getString(R.string.Label_Address));
        labelCodes.add(activity.getResources().getString(R.string.Label_Change_Password));
        labelCodes.add(activity.getResources().getString(R.string.Label_About));
        labelCodes.add(activity.getResources().getString(R.string.Label_Edit));
        labelCodes.add(activity.getResources().getString(R.string.Label_Old_Password));
        labelCodes.add(activity.getResources().getString(R.string.Label_New_Password));
        labelCodes.add(activity.getResources().getString(R.string.Label_Confirm_New_Password));
        labelCodes.add(activity.getResources().getString(R.string.Label_Change_Profile));
        labelCodes.add(activity.getResources().getString(R.string.Label_First_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Last_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Address_Type));
        labelCodes.add(activity.getResources().getString(R.string.Label_Address_Line1));
        labelCodes.add(activity.getResources().getString(R.string.Label_Address_Line2));
        labelCodes.add(activity.getResources().getString(R.string.Label_Address_Line3));
        labelCodes.add(activity.getResources().getString(R.string.Label_Country));
        labelCodes.add(activity.getResources().getString(R.string.Label_City));
        labelCodes.add(activity.getResources().getString(R.string.Label_State));
        labelCodes.add(activity.getResources().getString(R.string.Label_ZIP_Code));
        labelCodes.add(activity.getResources().getString(R.string.Label_Add_Photo));
        labelCodes.add(activity.getResources().getString(R.string.Label_Registered_EmailId));
        labelCodes.add(activity.getResources().getString(R.string.Label_Reset_Password));
        labelCodes.add(activity.getResources().getString(R.string.Label_Version));
        labelCodes.add(activity.getResources().getString(R.string.Label_Build));
        labelCodes.add(activity.getResources().getString(R.string.Label_Powered_By));
        labelCodes.add(activity.getResources().getString(R.string.Label_Settings));
        labelCodes.add(activity.getResources().getString(R.string.Label_Support));
        labelCodes.add(activity.getResources().getString(R.string.Label_Form_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Form_Definition));
        labelCodes.add(activity.getResources().getString(R.string.Label_Download));
        labelCodes.add(activity.getResources().getString(R.string.Label_Downloads));
        labelCodes.add(activity.getResources().getString(R.string.Label_Download_Offline));
        labelCodes.add(activity.getResources().getString(R.string.Label_Customer_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Customer_Address));
        labelCodes.add(activity.getResources().getString(R.string.Label_Type));
        labelCodes.add(activity.getResources().getString(R.string.Label_Customer_Num));
        labelCodes.add(activity.getResources().getString(R.string.Label_Ref));
        labelCodes.add(activity.getResources().getString(R.string.Label_Sub_Type));
        labelCodes.add(activity.getResources().getString(R.string.Label_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Related_Inspection));
        labelCodes.add(activity.getResources().getString(R.string.Label_Related_Entities));
        labelCodes.add(activity.getResources().getString(R.string.Label_New_Pdi));
        labelCodes.add(activity.getResources().getString(R.string.Label_PRE_PDI));
        labelCodes.add(activity.getResources().getString(R.string.Label_My_Pdi));
        labelCodes.add(activity.getResources().getString(R.string.Label_My_Branch_Pdi));
        labelCodes.add(activity.getResources().getString(R.string.Label_My_Work));
        labelCodes.add(activity.getResources().getString(R.string.Label_YouTube_Channel));
        labelCodes.add(activity.getResources().getString(R.string.Label_Completed));
        labelCodes.add(activity.getResources().getString(R.string.Label_Quick_Links));
        labelCodes.add(activity.getResources().getString(R.string.Label_Manufacture_Location));
        labelCodes.add(activity.getResources().getString(R.string.Label_Date_of_Manufacture));
        labelCodes.add(activity.getResources().getString(R.string.Label_Unit_of_Measure));
        labelCodes.add(activity.getResources().getString(R.string.Label_Machine_Usage));
        labelCodes.add(activity.getResources().getString(R.string.Label_External_Comments));
        labelCodes.add(activity.getResources().getString(R.string.Label_Region));
        labelCodes.add(activity.getResources().getString(R.string.Label_PDI_Number));
        labelCodes.add(activity.getResources().getString(R.string.Label_Dealer_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Engine_Serial_Number));
        labelCodes.add(activity.getResources().getString(R.string.Label_Status));
        //access code error labels
        labelCodes.add(activity.getResources().getString(R.string.Label_Access_Code_Error_Title));
        labelCodes.add(activity.getResources().getString(R.string.Label_Access_Code_Error_Desc));
        labelCodes.add(activity.getResources().getString(R.string.Label_Maintance_Inspection));
        labelCodes.add(activity.getResources().getString(R.string.Label_Advanced_Inspection));
        labelCodes.add(activity.getResources().getString(R.string.Label_Operator_Manuals));
        labelCodes.add(activity.getResources().getString(R.string.Label_Workshop_Manuals));
        labelCodes.add(activity.getResources().getString(R.string.Label_Warranty));
        labelCodes.add(activity.getResources().getString(R.string.Label_Fault_Codes));
        labelCodes.add(activity.getResources().getString(R.string.Label_Parts_catalog));
        labelCodes.add(activity.getResources().getString(R.string.Label_Machine_History));
        labelCodes.add(activity.getResources().getString(R.string.Label_Optimization));
        labelCodes.add(activity.getResources().getString(R.string.Label_Help));
        labelCodes.add(activity.getResources().getString(R.string.Label_User_name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Device_Uid));
        labelCodes.add(activity.getResources().getString(R.string.Label_InspectionInformation));

        labelCodes.add(activity.getResources().getString(R.string.Label_OfflineMode));
        labelCodes.add(activity.getResources().getString(R.string.Label_HmeOflineMesg));
        labelCodes.add(activity.getResources().getString(R.string.Label_turnInternetDesc));
        labelCodes.add(activity.getResources().getString(R.string.Label_No_downloaded_forms));
        labelCodes.add(activity.getResources().getString(R.string.Label_Apply));
        labelCodes.add(activity.getResources().getString(R.string.Label_Cancel));
        labelCodes.add(activity.getResources().getString(R.string.Label_ATTACHMENT_MAN));
        labelCodes.add(activity.getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO));
        labelCodes.add(activity.getResources().getString(R.string.Label_Product_Name));
        labelCodes.add(activity.getResources().getString(R.string.Label_Parent_Model));
        labelCodes.add(activity.getResources().getString(R.string.Label_Parent_Serial));
        labelCodes.add(activity.getResources().getString(R.string.Label_Locale));
        labelCodes.add(activity.getResources().getString(R.string.Label_Previous_Version));
        labelCodes.add(activity.getResources().getString(R.string.Label_Add_Comment));
        labelCodes.add(activity.getResources().getString(R.string.Label_Hint_Add_Comment));
        labelCodes.add(activity.getResources().getString(R.string.Label_Hint_Max_Char));
        labelCodes.add(activity.getResources().getString(R.string.Label_Edit_Attch));
        labelCodes.add(activity.getResources().getString(R.string.Label_Location_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Location_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Inspection_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Product_Info));
        labelCodes.add(activity.getResources().getString(R.string.Label_Comments));
        labelCodes.add(activity.getResources().getString(R.string.Label_Attachments));

        labelCodes.add(activity.getResources().getString(R.string.Label_Report_Missing_Serial));
        labelCodes.add(activity.getResources().getString(R.string.Label_Please_Take_Picture));
        labelCodes.add(activity.getResources().getString(R.string.Label_Browse));
        labelCodes.add(activity.getResources().getString(R.string.Label_Close));
        labelCodes.add(activity.getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
        labelCodes.add(activity.getResources().getString(R.string.Label_Reported_Missing_Serial));
        labelCodes.add(activity.getResources().getString(R.string.Label_Report_Missing_Serial_No));

        labelCodes.add(activity.getResources().getString(R.string.Label_My_Adv_Insp));
        labelCodes.add(activity.getResources().getString(R.string.Label_My_Adv_Branch_Insp));
        labelCodes.add(activity.getResources().getString(R.string.Label_Adavanced_Inspection));

        // The last three codes come from locale_label_ resources, the same kind of id the third
        // tab's label is resolved from.
        labelCodes.add(activity.getResources().getString(R.string.locale_label_inspection_with_issues));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_failure_count));
        labelCodes.add(activity.getResources().getString(R.string.locale_label_failure_summery));

        return labelCodes;
    }


    /**
     * Collects 26 message code strings from resources in a fixed order. Label_LoadingPlsWait is
     * the one Label_ resource among the Msg_ ones.
     */
    private List<String> getMessageCodes(AppCompatActivity activity) {
        List<String> messageCodes = new ArrayList<String>();
        messageCodes.add(activity.getResources().getString(R.string.Msg_NoResultsFound));
        messageCodes.add(activity.getResources().getString(R.string.Label_LoadingPlsWait));
        messageCodes.add(activity.getResources().getString(R.string.Msg_MaxAttchLmt));
        messageCodes.add(activity.getResources().getString(R.string.Msg_NoInternetConn));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Form_Saved_Success));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Form_Submit_Success));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Form_Delete_Confirmation));
        messageCodes.add(activity.getResources().getString(R.string.Msg_NeedInfo_Confirmation));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Reject_Confirmation));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Val_Upload_File));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Val_Required));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Minimum));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Maximum));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Form_Modified));
        messageCodes.add(activity.getResources().getString(R.string.Msg_WntToSave));
        messageCodes.add(activity.getResources().getString(R.string.Msg_NetworkError));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Select_Record));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Submit_Failed));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Copyright));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Rights_Reserved));
        messageCodes.add(activity.getResources().getString(R.string.Msg_offlineTitle));
        messageCodes.add(activity.getResources().getString(R.string.Msg_offlineDesc));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Saving));
        messageCodes.add(activity.getResources().getString(R.string.Msg_Submitting));
        messageCodes.add(activity.getResources().getString(R.string.Msg_confirm_delete));
        messageCodes.add(activity.getResources().getString(R.string.msg_code_submit_not_allowed));

        return messageCodes;
    }
    /**
     * Sets NetworkDetector's first-launch flag and records the activity as resumed in
     * MyApplication. It runs on every shared setup.
     */
    private void initializeInspectionOfflineData() {
        NetworkDetector.isFirstTimeAppLaunch = true;
        MyApplication.activityResumed();

        SyncHelper.registerSyncBR(); // register sync broadcast receiver
    }

	public int getSubContainer_ID() {
		return subContainer_ID;
	}

	/**
	 * Stores the sub-activity and its container together; getSubActivityInstance and
	 * getSubContainer_ID return them.
	 */
	public void setSubContainer_ID(AppCompatActivity activityInstance,int subContainer_ID) {
        this.subActivityInstance=activityInstance;
		this.subContainer_ID = subContainer_ID;
	}

	public int getContainer_ID() {
		return container_ID;
	}
    /**
     * Updates the main container and the shared activity without reloading anything.
     */
    public void setContainer_ID(AppCompatActivity activityInstance,int container_ID) {
        this.container_ID=container_ID;
        InspectionSpecs.activityInstance=activityInstance;
    }
    public AppCompatActivity getSubActivityInstance()
    {
        return subActivityInstance;
    }

    /**
     * Asks AccessControlManager whether a form in the given status may be saved. It uses PDI_SAVE
     * with PDI_EDIT_STATUS for the forms section and INSP_SAVE with INSP_EDIT_STATUS otherwise.
     * The section test here ignores case, unlike entity loading, so "sb_forms" uses the PDI keys
     * here while loading no entity file.
     */
    public boolean isFormEditable(String status)
    {
        if(getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
            return AccessControlManager.getInstance().isAccessAllowed(getActivityInstance(),"PDI_SAVE","PDI_EDIT_STATUS",status);
        return AccessControlManager.getInstance().isAccessAllowed(getActivityInstance(),"INSP_SAVE","INSP_EDIT_STATUS",status);
    }

    /**
     * Like setContainer_ID, but also hands the activity to MainActivity.setActivity.
     */
    public void setFormContainerID(AppCompatActivity activityInstance,int container_ID) {
        this.container_ID=container_ID;
        InspectionSpecs.activityInstance=activityInstance;
        MainActivity.getMainActivityInstance().setActivity(activityInstance);
    }

    /**
     * Setup without tabs or tab selection. It stores the fields, loads branding and the font,
     * loads the section's entity properties with the usual overrides, then runs the shared setup.
     * selectedSrc is assigned before loadEntityProperties because that method reads the field.
     */
    public void initCommonFeatures(AppCompatActivity activityInstance, int container_ID, final String selectedSrc)
    {
        this.container_ID =container_ID;
        InspectionSpecs.activityInstance=activityInstance;
        this.selectedSrc=selectedSrc;
        branding = getMZBranding(activityInstance);
        MainActivity.jumpToOtherSB=false;
        typeFace = Typeface.createFromAsset( activityInstance.getAssets(),"fonts/ccmize.ttf");
        loadEntityProperties(activityInstance);
        initInspectionSpecs(activityInstance);
    }

    /**
     * Loads the entity file for the section in the selectedSrc field into entityProperties, with
     * the same bundle and environment overrides as the drawer setup, reading assets from the given
     * activity. It reloads branding first, so a caller that already loaded branding loads it a
     * second time.
     */
    public void loadEntityProperties(AppCompatActivity activityInstance)
    {
        branding = getMZBranding(activityInstance);
        if(selectedSrc.equals("SB_FORMS"))
        {
            try (InputStream entityStream = activityInstance.getAssets().open("pdi_entities.properties")) {
                entityProperties.load(entityStream);
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQPDI");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equals("SB_INSPECTION"))
        {
            try (InputStream entityStream = activityInstance.getAssets().open("inspection_entities.properties")) {
                entityProperties.load(entityStream);
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQInspectionForm");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
        {
            try (InputStream entityStream = activityInstance.getAssets().open("adv_inspection_entities.properties")) {
                entityProperties.load(entityStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setup that moves straight to a fragment instead of selecting an action-bar tab. It loads the
     * entity file through loadEntityProperties, runs the shared setup, then loads the same file
     * again with the same overrides. The second load resets inbox_entity to the file value before
     * the override is applied again. currentTabName must be non-null, and an unknown name moves
     * nowhere.
     */
    public void initInspectionSpecs(String currentTabName,AppCompatActivity activityInstance, int container_ID, final String selectedSrc)
    {
        this.selectedSrc=selectedSrc;
        loadEntityProperties(activityInstance);
        this.container_ID =container_ID;
        // A MainActivity object is created with new and given the activity; the moveToFragment
        // calls below go to this object, not to getMainActivityInstance().
        MainActivity mainActivity=new MainActivity();
        mainActivity.setActivity(activityInstance);
        initInspectionSpecs(activityInstance);
        if(selectedSrc.equals("SB_FORMS"))
        {
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("pdi_entities.properties")) {
                entityProperties.load(entityStream);
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQPDI");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equals("SB_INSPECTION"))
        {
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("inspection_entities.properties")) {
                entityProperties.load(entityStream);
                if(bundleData !=null && bundleData.containsKey("entityName") && bundleData.getString("entityName") !=null) {
                    if(entityProperties != null && entityProperties.containsKey("inbox_entity")) {
                        entityProperties.setProperty("inbox_entity", bundleData.getString("entityName"));
                    }
                }
                else if(checkEntity(activityInstance)){
                    entityProperties.setProperty("inbox_entity", "WQInspectionForm");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
        {
            try (InputStream entityStream = InspectionSpecs.getInstance().getActivityInstance().getAssets().open("adv_inspection_entities.properties")) {
                entityProperties.load(entityStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        typeFace = Typeface.createFromAsset( activityInstance.getAssets(),"fonts/ccmize.ttf");
        // Reset to MainActivity's work-queue fragment, although INBOX below opens a new
        // AgcoWorkQueueFragment instead.
        firstFragmentTab=MainActivity.getMainActivityInstance().getWorkQueueFragment();

        // Check current tab and move to the matching fragment
        if(currentTabName.equalsIgnoreCase("INBOX")){
            MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
            mainActivity.moveToFragment(new AgcoWorkQueueFragment(), container_ID);
        }
        else if(currentTabName.equalsIgnoreCase("My PDI")){
            MY_PDI=true;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
            // These branches move to the fragments directly. My PDI and My Branch PDI still
            // require secondFragmentTab to be an AgcoPdiListFragment.
            mainActivity.moveToFragment(secondFragmentTab, container_ID);
            ((AgcoPdiListFragment) secondFragmentTab).loadMyPDI();
        }
        else if(currentTabName.equalsIgnoreCase("MY BRANCH PDI")){
            MY_BRANCH_PDI=true;MY_PDI=false;INSPECTION_WITH_ISSUES=false;
            mainActivity.moveToFragment(secondFragmentTab, container_ID);
            ((AgcoPdiListFragment) secondFragmentTab).loadMyBranchPDI();
        }
        else if(currentTabName.equalsIgnoreCase("DOWNLOADS")) {
            MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=true;
            mainActivity.moveToFragment(thirdFragmentTab, container_ID);
        }
        else if(currentTabName.equalsIgnoreCase("SEARCH")){
            MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
            mainActivity.moveToFragment(secondFragmentTab, container_ID);
        }
        else if(currentTabName.equalsIgnoreCase("NEW")){
            MY_PDI=false;MY_BRANCH_PDI=false;INSPECTION_WITH_ISSUES=false;
            // NEW opens the form fragment directly, without showing the inbox first as the
            // tab-based overloads do.
            mainActivity.moveToFragment(MainActivity.getMainActivityInstance().getNewInspectionFormFragment(), container_ID);
        }
    }

    /**
     * Requests the catalogs named by getDefaultCatalogNames for the shared activity. It runs in
     * the shared setup after the offline data is initialized.
     */
    private void getInspectionCacheData()
    {
        // the inspection screens' drop-down values (unit of measure, ...), read from the catalogs kept on the device
        com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getAppCatalogs(activityInstance, getDefaultCatalogNames());
    }


}
