/*
 * Holds the registration module's shared state in one eagerly created singleton: the activities
 * and container ids that fragments are placed into, the loaded service and entity properties,
 * branding, and a cross-reference list. The initRegistrationSpecs overloads record the activity
 * and container, run initCommonFeatures, rebuild the action bar as Overview, Inbox and New tabs,
 * and finally select one tab. Each tab is bound to a fresh fragment and gated by access checks.
 * initCommonFeatures reads the stored activity rather than its argument for most of its work, so
 * the activity fields must be assigned before it runs. Separate setters keep the sub-screen and
 * serial-scan activity and container pairs apart from the main one.
 */
package com.selvimex.registration.common;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.GetLocalizationMessagesListener;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.fragment.RegistrationDashboardFragment;
import com.selvimex.registration.fragment.RegistrationNewFragment;
import com.selvimex.registration.fragment.RegistrationWorkQueueFragment;
import com.selvimex.servicemanager.ServiceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RegistrationSpecs {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * same fields; nothing here clears them, so values set for one screen persist until
	 * overwritten.
	 */
	private static RegistrationSpecs instance = new RegistrationSpecs();
	/**
	 * Filled by initCommonFeatures from the registration_services resource; left unchanged, and so
	 * null on first use, when ServiceManager returns no stream.
	 */
	public Properties registration_service_properties;
	public Properties registration_entities_properties;

	/**
	 * Fragments shown by the three tabs; initRegistrationSpecs replaces all three with new
	 * instances on every call.
	 */
	Fragment inboxFragmentTab;
	Fragment newFragmentTab;
	Fragment overviewFragmentTab;

	/**
	 * container_ID and activityInstance are the current target and may be redirected by
	 * setContainerID, while mainContainer_ID and mainActivityInstance are set only by the init
	 * methods and so keep the module's root container.
	 */
	public int container_ID = 0;
	public int mainContainer_ID = 0;
	public int overlay_container_ID = 0;
	public AppCompatActivity activityInstance = null, mainActivityInstance = null, activityInstance_overlay = null;

	// Subfragment
	public int subContainer_ID = 0;
	public AppCompatActivity subActivityInstance = null;

	// Serial Scan
	public AppCompatActivity serialScanActivityInstance = null;
	public int serialScanContainer_ID = 0;


	/**
	 * Obtained once when the singleton is built; getMZBranding re-initialises this same manager
	 * each time it runs.
	 */
	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	/**
	 * Set by initCommonFeatures, and null when the brand asset is missing.
	 */
	public MZBrandCommon branding = null;

	public boolean callingFromMyProductsSB;

	/**
	 * Reassigned to fresh lists by getMessageCodes and getLabelCodes; initCommonFeatures passes
	 * these fields, not those methods' return values, to the localization requests.
	 */
	List<String> msgCodes = new ArrayList<>();
	List<String> labelCodes = new ArrayList<>();
	private List<EntityXRefResult> userOrganizationTypeXrefResultList;
	/**
	 * Catalog names sent, in the order getDefaultCatalogNames lists them, to
	 * LocalizationHelper.getAppCatalogs.
	 */
	private String CATALOG1 = "RegistrationCustomerType";
	private String CATALOG2 = "AddressType";
	private String CATALOG3 = "ProductRegistrationType";
	private String CATALOG4 = "PurchaseLocationType";
	private String CATALOG5 = "RegistrationApplicationType";
	private String CATALOG6 = "RegistrationIndustryType";
	private String CATALOG7 = "PolicyType";
	private String CATALOG8 = "UsageUOM";
	private String CATALOG9 = "CustomerSubType";
	private String CATALOG12 = "EntityType";
	private String CATALOG13 = "PhoneType";
	private String CATALOG14 = "ProductIndustry";
	private String CATALOG_PRODUCT_USED_AS="ProductUsedAs";

	/**
	 * Private so the eager instance above is the only one.
	 */
	private RegistrationSpecs() {
	}

	public static RegistrationSpecs getInstance() {
		return instance;
	}

	public ActionBar.Tab inboxTab,newTab,overviewTab;

	ActionBar actionBar = null;

	/**
	 * Sets both the current and the main container and activity to the given ones before
	 * initCommonFeatures, which reads the activity through getActivityInstance. It then clears and
	 * rebuilds the action bar tabs; the activity must have a support action bar, because the
	 * result is used without a null check. Calling it again discards the old fragments and tabs
	 * and starts over, and it also resets callingFromMyProductsSB to false.
	 */
	public void initRegistrationSpecs(AppCompatActivity activity,int container_ID, DrawerLayout mDrawerLayout,ExpandableListView mDrawerList) {
		this.container_ID = container_ID;
		this.mainContainer_ID=container_ID;
		this.activityInstance = activity;
		this.mainActivityInstance = activity;
		
		// New fragment objects are made on each call, so these tabs never reuse fragments from an
		// earlier call.
		inboxFragmentTab = new RegistrationWorkQueueFragment();
		newFragmentTab = new RegistrationNewFragment();
		overviewFragmentTab = new RegistrationDashboardFragment();
		
		initCommonFeatures(activity);

		setCallingFromMyProductsSB(false);

		actionBar = activity.getSupportActionBar();
		// Clears tabs left by an earlier call, so repeated initialisation does not stack duplicate
		// tabs.
		actionBar.removeAllTabs();
		CustomActionBarSettings customActionBarSettings = new CustomActionBarSettings();

		customActionBarSettings.setDefaultActionBarSettings(actionBar);
		// Loaded from the activity's assets and shared by all three tab labels.
		Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");

		// Tabs are first created with text and icon only; listeners are attached below, after the
		// access checks.
		inboxTab = customActionBarSettings.setTabTextAndIcon(activity, actionBar, inboxTab, R.layout.registration_tab_layout,
				R.id.register_tab_layout, R.id.register_tab_textView, R.id.register_tab_imageView, "Inbox",
				activity.getResources().getString(R.string.REGISTRATION_INBOX_IMAGE), custom_font);

		/*Add New Tab*/
		newTab = customActionBarSettings.setTabTextAndIcon(activity, actionBar, inboxTab,
				R.layout.registration_tab_layout, R.id.register_tab_layout, R.id.register_tab_textView,
				R.id.register_tab_imageView, "New",
				activity.getResources().getString(R.string.REGISTRATION_NEW_IMAGE), custom_font);

		/*Add Overview Tab*/
		overviewTab = customActionBarSettings.setTabTextAndIcon(activity, actionBar, inboxTab,
				R.layout.registration_tab_layout, R.id.register_tab_layout, R.id.register_tab_textView,
				R.id.register_tab_imageView, "Overview",
				activity.getResources().getString(R.string.REGISTRATION_DASHBOARD_IMAGE), custom_font);

		// Inbox and New get a listener that swaps their fragment into container_ID only when the
		// matching privilege is granted; Overview gets one unconditionally.
		if(AccessControlManager.getInstance().isAccessAllowed(activity, "REGISTRATION_INBOX", null, null))
			inboxTab = customActionBarSettings.setTabListenerForSB(inboxTab, getActivityInstance().getSupportFragmentManager(), inboxFragmentTab, container_ID,mDrawerLayout,mDrawerList);
		if(AccessControlManager.getInstance().isAccessAllowed(activity, "REGISTRATION_NEW", null, null))
			newTab = customActionBarSettings.setTabListenerForSB(newTab, getActivityInstance().getSupportFragmentManager(), newFragmentTab, container_ID,mDrawerLayout,mDrawerList);

		overviewTab = customActionBarSettings.setTabListenerForSB(overviewTab, getActivityInstance().getSupportFragmentManager(), overviewFragmentTab, container_ID,mDrawerLayout,mDrawerList);

		// Overview is always added, and always first; Inbox and New follow only if allowed,
		// repeating the same checks as above. For example, a user with REGISTRATION_NEW but not
		// REGISTRATION_INBOX sees Overview, then New.
		customActionBarSettings.addTabsToActionBar(actionBar, overviewTab);
		if(AccessControlManager.getInstance().isAccessAllowed(activity, "REGISTRATION_INBOX", null, null))
			customActionBarSettings.addTabsToActionBar(actionBar, inboxTab);
		if(AccessControlManager.getInstance().isAccessAllowed(activity, "REGISTRATION_NEW", null, null))
			customActionBarSettings.addTabsToActionBar(actionBar, newTab);

	}

	/**
	 * Builds the tabs, then picks one by a case-insensitive match: "INBOX" or "inbox" selects
	 * Inbox, "NEW" selects New, and any other value, such as "OVERVIEW" or "", selects Overview.
	 * selected_sb_opt must not be null, since equalsIgnoreCase is called on it.
	 */
	public void initRegistrationSpecs(String selected_sb_opt, AppCompatActivity activity,int containerId_SB, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList) {
		initRegistrationSpecs(activity, containerId_SB, mDrawerLayout,mDrawerList);
		if(selected_sb_opt.equalsIgnoreCase("INBOX"))
			actionBar.selectTab(inboxTab);
		else if(selected_sb_opt.equalsIgnoreCase("NEW"))
			actionBar.selectTab(newTab);
		else
			actionBar.selectTab(overviewTab);
	}

	/**
	 * Makes the same tab choice as the previous overload, but when New is chosen the bundle can be
	 * handed to the New fragment as its arguments.
	 */
	public void initRegistrationSpecs(String selected_sb_opt, AppCompatActivity activity,int containerId_SB, DrawerLayout mDrawerLayout, ExpandableListView mDrawerList, Bundle bundle) {
		initRegistrationSpecs(activity, containerId_SB, mDrawerLayout,mDrawerList);
		if(selected_sb_opt.equalsIgnoreCase("INBOX"))
			actionBar.selectTab(inboxTab);
		else if(selected_sb_opt.equalsIgnoreCase("NEW")){
			// The bundle is attached only if it is present and its own SELECTED_SB_OPT entry also
			// reads NEW, in any case; a bundle whose SELECTED_SB_OPT is "INBOX" is ignored here
			// even though New is still selected.
			if (newFragmentTab != null && bundle != null && bundle.getString("SELECTED_SB_OPT") != null && bundle.getString("SELECTED_SB_OPT").equalsIgnoreCase("NEW")) {
				if (newFragmentTab instanceof RegistrationNewFragment) {
					// Done before selectTab, so the arguments are already in place when selecting
					// the tab shows the fragment.
					newFragmentTab.setArguments(bundle);
				}
			}

			actionBar.selectTab(newTab);
		}
		else
			actionBar.selectTab(overviewTab);
	}

	/**
	 * Records the activity and container as both current and main and loads the common data,
	 * without touching the action bar, the tabs or callingFromMyProductsSB.
	 */
	public void initNewRegistrationSpecs(AppCompatActivity activity,int container_ID) {
		this.container_ID = container_ID;
		this.mainContainer_ID=container_ID;
		this.activityInstance = activity;
		this.mainActivityInstance = activity;
		
		initCommonFeatures(activity);
	}
	/**
	 * Loads shared data for whatever activity is stored in activityInstance; the parameter is used
	 * only for the asset read at the end, so callers must set activityInstance first, as both init
	 * methods do.
	 */
	public void initCommonFeatures(AppCompatActivity activity) {
		// Each properties set is replaced only when a stream is returned, so a missing resource
		// leaves the previous value, or null, in place.
		InputStream loadPropertiesFile = ServiceManager.getInstance().loadPropertiesFile(RegistrationSpecs.getInstance().getActivityInstance(), "registration_services");
		if(loadPropertiesFile!=null)
			registration_service_properties = ServiceManager.getInstance().getServiceProperties(loadPropertiesFile);

		loadPropertiesFile = ServiceManager.getInstance().loadPropertiesFile(RegistrationSpecs.getInstance().getActivityInstance(), "registration_entities");
		if(loadPropertiesFile!=null)
			registration_entities_properties = ServiceManager.getInstance().getServiceProperties(loadPropertiesFile);
		
		// Must run before the localization calls below, since those read the labelCodes and
		// msgCodes fields that these methods replace.
		getLabelCodes(RegistrationSpecs.getInstance().getActivityInstance());
		getMessageCodes(RegistrationSpecs.getInstance().getActivityInstance());

		// Catalogs, labels and messages are each requested through LocalizationHelper with
		// listeners whose started and completed callbacks do nothing, so this method neither waits
		// on nor reacts to those requests.
		LocalizationHelper.getInstance().getAppCatalogs(RegistrationSpecs.getInstance().getActivityInstance(), getDefaultCatalogNames(),
			new GetLocalizationCatalogListener() {
				@Override
				public void OnLocalizationCatalogTaskStarted() {

				}
				@Override
				public void OnLocalizationCatalogTaskCompleted() {

				}
			});
		LocalizationHelper.getInstance().getApplicationLabels(RegistrationSpecs.getInstance().getActivityInstance(), "labels", this.labelCodes, new GetLocalizationLabelListener() {
			@Override
			public void OnLocalizationLabelTaskStarted() {

			}

			@Override
			public void OnLocalizationLabelTaskCompleted() {

			}
		});

		LocalizationHelper.getInstance().getApplicationMessages(RegistrationSpecs.getInstance().getActivityInstance(), "messages", msgCodes, new GetLocalizationMessagesListener() {
			@Override
			public void OnLocalizationMessagesTaskStarted() {

			}

			@Override
			public void OnLocalizationMessagesTaskCompleted() {

			}
		});
		// Null when registration_brand.properties is absent from the assets.
		branding = getMZBranding();
		CatalogUtils catalogUtils=new CatalogUtils();

		// Loads registration_services.properties from the activity's assets into CommonUtilities;
		// a read failure is printed and skipped, so initialisation still finishes.
		try {
			AssetManager assets = activity.getAssets();
			InputStream inputStream = assets.open("registration_services.properties");
			CommonUtilities.getInstance().loadServiceProperties(inputStream, activity);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getContainerID() {
		return container_ID;
	}

	/**
	 * Returns the current activity, which setContainerID may have changed from the one given to
	 * the init methods; null before any init or setter call.
	 */
	public AppCompatActivity getActivityInstance() {
		return activityInstance;
	}

	public AppCompatActivity getMainActivityInstance() {
		return mainActivityInstance;
	}
	/**
	 * Keeps the container id given to the last init call, even after setContainerID has moved the
	 * current one.
	 */
	public int getMainContainer(){
		return mainContainer_ID;
	}

	/**
	 * Initialises the shared brandManager from the registration_brand.properties asset and returns
	 * its MZBrandCommon properties. The return type is inferred at the call site through an
	 * unchecked cast, so assigning the result to a subtype that is not actually returned fails at
	 * runtime at that call site. It uses the current activity, so activityInstance must already be
	 * set.
	 */
	public <T extends MZBrandCommon> T getMZBranding() {
    	AssetManager assets = getActivityInstance().getAssets();
    	InputStream brandFile = null;
    	
    	try {
			brandFile = assets.open("registration_brand.properties");
			brandManager.init(brandFile);
		} 
    	catch (FileNotFoundException ex) {
			return null;
		}
    	catch (IOException e) {
			e.printStackTrace();
		}
    	return brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
    }

	/**
	 * Rebuilds labelCodes from string resources, one code per add in this fixed order, and stores
	 * the list in the field as well as returning it; the values are the resource strings
	 * themselves, used as the codes for the labels request.
	 */
	protected List<String> getLabelCodes(AppCompatActivity activity) {
		labelCodes = new ArrayList<String>();

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_INBOX));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADVANCE_SEARCH));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_IMPORT));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW_NEW));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_RECORDS));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_MODEL));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_LOCATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_BRAND));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_TYPE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_NO));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_REF_NO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_EMAIl));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_LOCALE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_ADDRESS));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE1));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE2));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE3));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CITY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ZIP_CODE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COUNTRY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_STATE_PROVISION));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NO));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_START_DATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_END_DATE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_INFO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_FROM));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_TO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_UOM));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_USAGE));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_INTERNAL));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_DRAFT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_NAME));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_RELATED));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO));

		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME));
		
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SAVE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_ASSOCIATE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_STOLEN));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REPLACE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CONTACT_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_FST_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_LST_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_DEPARTMENT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PHONE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REOPEN));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PENDING));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_DELETE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COPY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_DELETED));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS));
		
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NAME));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_STATUS));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_CUST_INFO_GENERIC_MSG));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_TYPE_OF_CONTRACT));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_PPLAN_TYPE));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_MAXDURATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_CANCELDURATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_LAPSDURATION));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_EWWARRANTY));
		labelCodes.add(activity.getResources().getString(R.string.REGISTRATION_LABEL_FLEET));
		labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CONTACTS));
		labelCodes.add(activity.getResources().getString(R.string.reg_section_locale_label_registration));
		labelCodes.add(activity.getResources().getString(R.string.reg_section_locale_label_product_information));
		labelCodes.add(activity.getResources().getString(R.string.reg_section_locale_label_registration_information));

		return labelCodes;

	}

	/**
	 * Follows the same pattern as getLabelCodes for the message codes requested by
	 * initCommonFeatures, replacing msgCodes on each call.
	 */
	private List<String> getMessageCodes(AppCompatActivity activity) {
		msgCodes = new ArrayList<String>();
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_SERIAL));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_TYPE));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ADDR1));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ZIP));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_CITY));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_ADD_TYPE));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_MODEL));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_BRAND));
		msgCodes.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodes.add(activity.getResources().getString(R.string.LOCALE_MESG_SAVE_SUCCESS));

		return msgCodes;
	}

	/**
	 * Returns a new list of 13 catalog names on each call, so a caller can modify it without
	 * affecting later calls.
	 */
	private List<String> getDefaultCatalogNames() {
		List<String> catalogNames = new ArrayList<String>();
		catalogNames.add(CATALOG1);
		catalogNames.add(CATALOG2);
		catalogNames.add(CATALOG3);
		catalogNames.add(CATALOG4);
		catalogNames.add(CATALOG5);
		catalogNames.add(CATALOG6);
		catalogNames.add(CATALOG7);
		catalogNames.add(CATALOG8);
		catalogNames.add(CATALOG9);
		catalogNames.add(CATALOG12);
		catalogNames.add(CATALOG13);
		catalogNames.add(CATALOG14);
		catalogNames.add(CATALOG_PRODUCT_USED_AS);
		return catalogNames;
	}
	
	/**
	 * Redirects only the current target; mainContainer_ID and mainActivityInstance keep their init
	 * values, so getMainContainer still reports the root container afterwards.
	 */
	public void setContainerID(AppCompatActivity activity,int container_ID) {
		this.container_ID=container_ID;
		this.activityInstance = activity;
	}
	
	/**
	 * Sub-screen slot, independent of the main and current ones; only this setter changes it, so
	 * getSubActivityInstance stays null and getSubContainer stays 0 until it is called.
	 */
	public void setSubContainerID(AppCompatActivity activity,int container_ID) {
		this.subActivityInstance =activity;
		this.subContainer_ID=container_ID;
	}
	
	public AppCompatActivity getSubActivityInstance() {
		return subActivityInstance;
	}
	public int getSubContainer(){
		return subContainer_ID;
	}
	
	/**
	 * Serial-scan slot, set in one step like the sub-screen pair, and null or 0 until first set.
	 */
	public void setSerialScanContainerID(AppCompatActivity activity,int container_ID) {
		this.serialScanActivityInstance =activity;
		this.serialScanContainer_ID=container_ID;
	}
	
	public AppCompatActivity getSerialScanActivityInstance() {
		return serialScanActivityInstance;
	}
	public int getSerialScanContainer(){
		return serialScanContainer_ID;
	}

	public boolean isCallingFromMyProductsSB() {
		return callingFromMyProductsSB;
	}

	/**
	 * initRegistrationSpecs resets this to false on every call, while initNewRegistrationSpecs
	 * leaves it as it is.
	 */
	public void setCallingFromMyProductsSB(boolean callingFromMyProductsSB) {
		this.callingFromMyProductsSB = callingFromMyProductsSB;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setUserOrganizationTypeXrefValues(List<EntityXRefResult> eXrefResultList){
		userOrganizationTypeXrefResultList=eXrefResultList;
	}
	public List<EntityXRefResult> getUserOrganizationTypeXrefResultList(){
		return userOrganizationTypeXrefResultList;
	}
}
