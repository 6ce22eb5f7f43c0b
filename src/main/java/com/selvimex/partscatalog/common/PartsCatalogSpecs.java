/*
 * Holds, as one process-wide singleton, the activity and container ids that parts catalog code
 * uses for fragment navigation, plus a font and properties loaded at start. initPartsCatalogSpecs
 * has to run first: it records the activity and container as both the current and the main pair,
 * loads the font and parts_catalog.properties, resets the action bar, requests localized labels
 * and catalogs, and opens the first fragment. After that, moveToFragment always navigates inside
 * the current pair, which setContainer_ID can switch to another activity or container. The main,
 * sub and serial-scan pairs are only stored and returned here for callers to read.
 * getServiceProperties reads a single property from the parts_catalog properties file on each
 * call.
 */
package com.selvimex.partscatalog.common;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.parts.PartsCatalogOverViewFragment;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.fragments.PartsCatalogGetStartFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment;
import com.selvimex.servicemanager.ServiceManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Class that represents the Parts Catalog Specs
 */
public class PartsCatalogSpecs
{
	/**
	 * Current container used by moveToFragment; setContainer_ID replaces it, while
	 * mainContainer_ID keeps the value from init.
	 */
	public int container_ID = 0;
	public AppCompatActivity activityInstance = null;
	public int mainContainer_ID = 0;
	public AppCompatActivity mainActivityInstance = null;
	public int subContainer_ID = 0;
	public AppCompatActivity subActivityInstance = null;
	/**
	 * Loaded once in initPartsCatalogSpecs; null until then.
	 */
	public Properties parts_catalog_properties;
	public AppCompatActivity serialScanActivityInstance = null;
	public int serialScanContainer_ID = 0;
	/**
	 * Loaded from the app assets in initPartsCatalogSpecs; null until then.
	 */
	public Typeface typeFace;
	PartsCatalogHomeFragment pcHomeFragment;
	/**
	 * Replaced with a new list by every getLabelCodes call.
	 */
	List<String> labelCodes = new ArrayList<String>();
	/**
	 * Catalog names requested from LocalizationHelper at init, in the order getDefaultCatalogNames
	 * adds them.
	 */
	private String CATALOG1 = "PartType";
	private String CATALOG2 = "PartSupplier";
	private String CATALOG3 = "PartKitPriceMethod";
	private String CATALOG4 = "PartKitType";
	private String CATALOG5 = "SubstituteCodeType";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same state.
	 */
	private static PartsCatalogSpecs instance = new PartsCatalogSpecs();

	public static PartsCatalogSpecs getInstance()
	{
		return instance;
	}
	/**
	 * Method that inits the Parts Catalog Specs and initiates all common specs
	 *
	 * @param activityInstance
	 * @param containerID
	 * @param mzNavigationdrawer
	 */
	public void initPartsCatalogSpecs(AppCompatActivity activityInstance, int containerID, DrawerLayout mzNavigationdrawer, ExpandableListView mNavigationDrawer, Bundle bundle)
	{
		// The current and main pairs start out equal, so later setContainer_ID calls change only
		// the current pair and the main pair keeps the activity and container given here.
		this.container_ID = containerID;
		this.mainContainer_ID = containerID;
		this.activityInstance = activityInstance;
		this.mainActivityInstance = activityInstance;
		// The activity must be non-null here; the font is read from the app assets.
		typeFace = Typeface.createFromAsset(this.activityInstance.getAssets(), "fonts/ccmize.ttf");
		// getInstance().getActivityInstance() returns the activity stored just above, so this
		// reads from the same activity.
		parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "parts_catalog.properties");
		// Clears any tabs and sets standard navigation mode on the support action bar, which must
		// exist for these calls to succeed.
		activityInstance.getSupportActionBar().removeAllTabs();
		activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Label and catalog requests start before the first fragment is shown; their listener
		// callbacks are empty, so nothing here reacts when they finish.
		initCommonFeatures(activityInstance);
		// PartsSpecs.newUI chooses the start fragment, and the same bundle is passed in both
		// cases.
		if (PartsSpecs.newUI)
		{
			moveToFragment(new PartsCatalogOverViewFragment(), bundle);
		}
		else
			moveToFragment(new PartsCatalogGetStartFragment(), bundle);
	}

	/**
	 * getActivityInstance.
	 *
	 * @return AppCompatActivity
	 */
	public AppCompatActivity getActivityInstance()
	{
		return this.activityInstance;
	}

	public int getContainerID()
	{
		return this.container_ID;
	}

	public void moveToFragment(Fragment fragment)
	{
		// Exceptions from navigation, including a null activity before init, are caught and
		// printed, and the caller gets no sign that the move failed.
		try
		{
			NavigationHandler
					.getInstance()
					.navigateToFragment(getContainerID(),
							getActivityInstance().getSupportFragmentManager(),
							getActivityInstance().getSupportFragmentManager().beginTransaction(),
							fragment);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Method switches from current Fragment to another
	 * @param fragment
	 * @param bundle
	 */
	public void moveToFragment(Fragment fragment, Bundle bundle)
	{
		// Same as the one-argument version, except the bundle is handed to NavigationHandler along
		// with the fragment.
		try
		{
			NavigationHandler
					.getInstance()
					.navigateToFragment(getContainerID(),
							getActivityInstance().getSupportFragmentManager(),
							getActivityInstance().getSupportFragmentManager().beginTransaction(),
							fragment, bundle);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Requests localized values for the label codes built by getLabelCodes and for the five
	 * default catalogs through LocalizationHelper.
	 */
	private void initCommonFeatures(AppCompatActivity context)
	{
		// Label Codes.
		getLabelCodes(PartsCatalogSpecs.getInstance().getActivityInstance());
		// Relies on the call above having rebuilt the labelCodes field; that call's return value
		// is ignored and the field is passed instead.
		LocalizationHelper.getInstance().getApplicationLabels(context, "labels", labelCodes, new GetLocalizationLabelListener()
		{
			@Override
			public void OnLocalizationLabelTaskCompleted()
			{

			}

			@Override
			public void OnLocalizationLabelTaskStarted()
			{

			}
		});
		LocalizationHelper.getInstance().getAppCatalogs(context, getDefaultCatalogNames(), new GetLocalizationCatalogListener()
		{
			@Override
			public void OnLocalizationCatalogTaskCompleted()
			{

			}

			@Override
			public void OnLocalizationCatalogTaskStarted()
			{

			}
		});

	}

	protected List<String> getLabelCodes(AppCompatActivity context)
	{
		// Each call builds a fresh list from string resources and stores it in the field, and the
		// same list object is returned.
		this.labelCodes = new ArrayList<String>();
		labelCodes.add(context.getResources().getString(R.string.LABEL_PARTS_CATALOG));
		labelCodes.add(context.getResources().getString(R.string.LABEL_RECENTLY_VIEWED));
		labelCodes.add(context.getResources().getString(R.string.LABEL_CHOOSE_A_SERVICE));
		labelCodes.add(context.getResources().getString(R.string.LABEL_GET_STARTED));
		labelCodes.add(context.getResources().getString(R.string.Label_Myproducts));
		labelCodes.add(context.getResources().getString(R.string.LABEL_SCAN_BARCODE));
		labelCodes.add(context.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
		labelCodes.add(context.getResources().getString(R.string.lclpartcode));
		labelCodes.add(context.getResources().getString(R.string.lclpartname));
		labelCodes.add(context.getResources().getString(R.string.lclpart));
		labelCodes.add(context.getResources().getString(R.string.lclquantity));
		labelCodes.add(context.getResources().getString(R.string.lclparttype));
		labelCodes.add(context.getResources().getString(R.string.lcluom));
		labelCodes.add(context.getResources().getString(R.string.lclisserializable));
		labelCodes.add(context.getResources().getString(R.string.lclisreturnable));
		labelCodes.add(context.getResources().getString(R.string.lclisactive));
		labelCodes.add(context.getResources().getString(R.string.lcliskit));
		labelCodes.add(context.getResources().getString(R.string.lclcurrency));
		labelCodes.add(context.getResources().getString(R.string.lclstartdate));
		labelCodes.add(context.getResources().getString(R.string.lclenddate));
		labelCodes.add(context.getResources().getString(R.string.lclunitprice));
		labelCodes.add(context.getResources().getString(R.string.lclnetprice));
		labelCodes.add(context.getResources().getString(R.string.lcllistprice));
		labelCodes.add(context.getResources().getString(R.string.lclcode));
		labelCodes.add(context.getResources().getString(R.string.lclvalue));
		labelCodes.add(context.getResources().getString(R.string.lclserialnumber));
		labelCodes.add(context.getResources().getString(R.string.lcltype));

		// Labels from here on cover supplier, substitution, kit, pricing, comment and attachment
		// fields.
		labelCodes.add(context.getResources().getString(R.string.lclsuppliernum));
		labelCodes.add(context.getResources().getString(R.string.lclsuppliername));
		labelCodes.add(context.getResources().getString(R.string.lcloldpartnum));
		labelCodes.add(context.getResources().getString(R.string.lclnewpartnum));
		labelCodes.add(context.getResources().getString(R.string.lclfamilycode));
		labelCodes.add(context.getResources().getString(R.string.lclsubstcode));
		labelCodes.add(context.getResources().getString(R.string.lclsubstdate));
		labelCodes.add(context.getResources().getString(R.string.lclendate));
		labelCodes.add(context.getResources().getString(R.string.lclsequencenum));
		labelCodes.add(context.getResources().getString(R.string.lclitemcat));
		labelCodes.add(context.getResources().getString(R.string.lclcomponentcode));
		labelCodes.add(context.getResources().getString(R.string.lclname));
		labelCodes.add(context.getResources().getString(R.string.lclpartkittype));
		labelCodes.add(context.getResources().getString(R.string.lclpricemethod));
		labelCodes.add(context.getResources().getString(R.string.lclcomments));
		labelCodes.add(context.getResources().getString(R.string.lclattachments));

		return labelCodes;
	}

	/**
	 * Setting the Container ID and ActivityInstance to perform Fragment Transactions
	 *
	 * @param context
	 * @param containerID
	 */
	public void setContainer_ID(AppCompatActivity context, int containerID)
	{
		// Only the current pair changes; mainContainer_ID and mainActivityInstance keep their
		// values from init.
		this.container_ID = containerID;
		this.activityInstance = context;

	}

	/**
	 * Setting the SubContainer ID and ActivityInstance to perform Fragment Transactions
	 *
	 * @param context
	 * @param containerID
	 */
	public void setSubContainer_ID(AppCompatActivity context, int containerID)
	{
		// Stored for callers to read through the getters; moveToFragment does not use this pair.
		this.subActivityInstance = context;
		this.subContainer_ID = containerID;

	}

	/**
	 * Method that returns the subContainer ActivityInstance for Fragment Transactions done from child Activities
	 *
	 * @return ActivityInstance
	 */
	public AppCompatActivity getSubActivityInstance()
	{
		return this.subActivityInstance;
	}

	/**
	 * Method that returns the subContainer Id for Fragment Transactions done from child Activities
	 *
	 * @return ContainerId
	 */
	public int getSubContainer_ID()
	{
		return this.subContainer_ID;
	}

	/**
	 * Method that returns the Main ActivityInstance for Fragment Transactions done from child Activities
	 *
	 * @return AppCompatActivity
	 */
	public AppCompatActivity getMainActivityInstance()
	{
		return this.mainActivityInstance;
	}

	/**
	 * Method that returns the Main Container Id for Fragment Transactions done from child Activities
	 *
	 * @return Integer
	 */
	public int getMainContainer_ID()
	{
		return this.mainContainer_ID;
	}

	/**
	 * Method that returns the Serial Scan Container Id for Fragment Transactions
	 *
	 * @return Integer
	 */
	public int getSerialScanContainer_ID()
	{
		return this.serialScanContainer_ID;
	}

	/**
	 * Setting the Serial Scan ActivityInstance and Container Id for Fragment Transactions
	 *
	 * @param serialScanActivityInstance
	 * @param serialScanContainerID
	 */
	public void setSerialScanContainer_ID(AppCompatActivity serialScanActivityInstance, int serialScanContainerID)
	{
		// Stored for callers to read through the getters; moveToFragment does not use this pair.
		this.serialScanActivityInstance = serialScanActivityInstance;
		this.serialScanContainer_ID = serialScanContainerID;
	}

	/**
	 * Method that returns the Serial Scan ActivityInstance for Fragment Transactions done from child Activities
	 *
	 * @return AppCompatActivity
	 */
	public AppCompatActivity getSerialScanActivityInstance()
	{
		return this.serialScanActivityInstance;
	}

	/**
	 * Method that reads values from a Properties file
	 *
	 * @param activity
	 * @param propertyName
	 * @return String
	 */
	public String getServiceProperties(AppCompatActivity activity, String propertyName)
	{

		// Returns null when the file cannot be opened or parsed, or when the key is absent.
		String property_string = null;
		// The file is opened on each call rather than read from parts_catalog_properties.
		InputStream propertiesInputStream = ServiceManager.getInstance().loadPropertiesFile(activity, "parts_catalog");
		if (propertiesInputStream != null)
		{
			Properties properties = ServiceManager.getInstance().getServiceProperties(propertiesInputStream);
			if (properties != null)
			{
				property_string = properties.getProperty(propertyName);
				if (property_string != null)
					property_string = property_string;
			}
		}
		return property_string;

	}

	private List<String> getDefaultCatalogNames()
	{
		// A new list on every call, holding the five catalog names from CATALOG1 to CATALOG5 in
		// order.
		List<String> catalogs = new ArrayList<String>();
		catalogs.add(CATALOG1);
		catalogs.add(CATALOG2);
		catalogs.add(CATALOG3);
		catalogs.add(CATALOG4);
		catalogs.add(CATALOG5);

		return catalogs;
	}

}
