/*
 * Builds the rows of an inbox menu list. Each map in the supplied list becomes one row, and its
 * label and icon glyph are set from branding and localization. The row's count is fetched in the
 * background. getView inflates a fresh row, applies branding using the map's itemName and itemSrc,
 * and shows a spinner. It then maps itemSrc to a server entity name through getServiceLabel and
 * either starts a count task on a shared thread pool or, when offline, shows 0 and a network
 * dialog once. Entity names come from synced client metadata first, then from role lookups or the
 * inbox_entities properties loaded in the constructor.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.components.asynctask.GetInboxCountForInBoxAysncTask;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.registration.db.MyDataBaseHelper;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.syncengine.SyncHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class InboxItemsAdapter extends BaseAdapter implements
		Access_Control_Key_Constants {

	/**
	 * Row data, where each map is read for the keys itemName and itemSrc. The list is held by
	 * reference, so getCount and getItem reflect whatever the caller's list holds at the time they
	 * are called.
	 */
	private ArrayList<Map<String, String>> sbList;
	/**
	 * Map of the row most recently passed to getView. It is overwritten on every call, so it
	 * describes the current row only during that call.
	 */
	private Map<String, String> sbItem;
	Context mContext;
	LayoutInflater inflater = null;
	/**
	 * itemSrc of the row most recently built by getView.
	 */
	String selSBSrc;
	/**
	 * This and the next two fields point at the widgets of the row most recently built. They are
	 * reassigned on every getView call, so they refer to that row only until the next call.
	 */
	TextView textOptionName;
	TextView textOptionCount;
	ProgressBar itemProgress;

	/**
	 * These display names are compared case-insensitively with itemName in applyBrandingToView to
	 * choose a branding branch.
	 */
	private String REGISTRATION = "Registration";
	private String FORMS = "Forms";
	private String INSPECTION = "Inspection";
	private String SUPPORT = "Support";
	private String SERVICEPLAN = "Service Plan";
	private String SERVICE = "Service";
	private String PRODUCT_SUPPORT = "Product Support";
	/**
	 * Unlike the labels around it, this is compared with itemSrc, not itemName. equalsIgnoreCase
	 * makes it match the SB_SUPPORT source key that getServiceLabel handles.
	 */
	private String support_itemSrc = "sb_support";
	private String PARTS_SUPPORT = "Parts Support";
	private String PARTS_ORDER = "Parts Order";
	private String SERVICE_ORDER = "Service Order";
	private String SERVICE_QUOTE = "Service Quote";
	private String WARRANTY = "Warranty";
	TextView titleTextView;
	TextView imgTextView;
	ResultAttribute[] resultAttr;
	Typeface typeFace;
	private MyDataBaseHelper mydbhelper;
	public static final String INBOX_COUNT_ATTR = "_InboxCount";
	/**
	 * Entity-name properties, loaded once in the constructor. The field stays null if no stream is
	 * returned for the properties resource. getServiceLabel reads it for every property fallback.
	 */
	public Properties inbox_entities;
	/**
	 * Static pool of 10 threads shared by all adapter instances. Up to ten count requests run at
	 * once, and further tasks wait in the pool's queue.
	 */
	private static final ExecutorService INBOX_COUNT_EXECUTOR = Executors.newFixedThreadPool(10);
	/**
	 * Keeps the offline dialog from appearing once per row. It is set when the dialog is shown and
	 * cleared whenever a count task starts while online.
	 */
	private boolean networkDialogShown;

	/** Constructor */
	public InboxItemsAdapter(AppCompatActivity context, ArrayList<Map<String, String>> items, MyDataBaseHelper mydbhelper, Typeface typeFace) {
		super();
		mContext = context;
		sbList = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mydbhelper = mydbhelper;
		this.typeFace = typeFace;
		// The properties resource is found by name through ServiceManager. If no stream comes
		// back, inbox_entities is left unset.
		InputStream rs = ServiceManager.getInstance().loadPropertiesFile(context, "inbox_entities");
		if (rs != null) {
			inbox_entities = ServiceManager.getInstance().getServiceProperties(rs);
		}
	}

	@Override
	public int getCount() {
		return sbList.size();
	}

	@Override
	public Object getItem(int pos) {
		return sbList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its slot in the list, not the item
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		sbItem = sbList.get(position);
		// A new row is inflated on every call and convertView is not reused. Each getView
		// therefore builds new views and starts a new count request.
		final View row = inflater.inflate(R.layout.inbox_item_layout, parent, false);

		textOptionName = (TextView) row.findViewById(R.id.inbox_item_sb_name);
		textOptionCount = (TextView) row.findViewById(R.id.inbox_item_sb_count);
		itemProgress = (ProgressBar) row.findViewById(R.id.inbox_item_progressbar);
		imgTextView = (TextView) row.findViewById(R.id.imgActionItem);
		imgTextView.setTypeface(typeFace);

		// Branding is applied only when the map has an itemName key. Otherwise the label and glyph
		// stay as the layout defines them.
		if (sbItem.containsKey("itemName"))
			applyBrandingToView(sbItem.get("itemName"),textOptionName,imgTextView, sbItem.get("itemSrc"));
		// The spinner is shown and the count hidden until either the background task or the
		// offline branch swaps them.
		itemProgress.setVisibility(View.VISIBLE);
		textOptionCount.setVisibility(View.INVISIBLE);
		selSBSrc = sbItem.get("itemSrc");

		// The fields' current values, which are this row's widgets, are passed in. The task holds
		// those exact views, so its result lands on this row even after later getView calls
		// reassign the fields.
		loadInboxCount(sbItem.get("itemSrc"), textOptionCount, itemProgress);

		return row;
	}
	
	/**
	 * Method to set the localized label and the brand icon
	 * of the menu item.
	 */
	public void applyBrandingToView(String itemName,TextView itemNameText,TextView imageTextView, String itemSrc){
		// Branches are tried in order, and each needs both a name match and a non-null glyph name
		// for that item. The first match sets the localized label, falling back to itemName or a
		// fixed English string, and sets the glyph through BrandingHelper. If no branch matches,
		// both views stay as inflated.
		if(itemName.equalsIgnoreCase(REGISTRATION) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getRegistrationTTFName() !=null)
		 {
			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_REGISTRATION)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_REGISTRATION)));
			}	
			else {
				itemNameText.setText(itemName);
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getRegistrationTTFName().trim());
		} 
		else if(itemName.equalsIgnoreCase(FORMS) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() !=null)
		{
			// Forms uses the inspections glyph name, the same one as the Inspection branch below.
			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_FORMS)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_FORMS)));
			}	
			else {
				itemNameText.setText(itemName);
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName().trim());
		} 
		else if(itemName.equalsIgnoreCase(INSPECTION) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LOCALE_LABEL_INSPECTION)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LOCALE_LABEL_INSPECTION)));
			}	
			else {
				itemNameText.setText(itemName);
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName().trim());
		}   
		else if(itemSrc != null && (itemSrc.equalsIgnoreCase(support_itemSrc)) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName() !=null)
		{

			// This branch is matched on itemSrc, so any item whose source is sb_support lands here
			// whatever its name. Because it comes before the Parts Support check, it wins when
			// both could apply. Its fallback label comes from a string resource, not from
			// itemName.
			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT)));
			}	
			else {
				itemNameText.setText(mContext.getResources().getString(R.string.product_support));
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(PARTS_SUPPORT) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName() !=null)
		{

			// Shares the support glyph with the branch above. If no localized value exists, the
			// label is a fixed string.
			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT)));
			}	
			else {
				itemNameText.setText("Parts Support");
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(SERVICE) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_SERVICE)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_SERVICE)));
			}	
			else {
				itemNameText.setText(itemName);
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(SERVICEPLAN) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.Label_Serviceplan)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.Label_Serviceplan)));
			}	
			else {
				itemNameText.setText(itemName);
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(PARTS_ORDER) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getPartsTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_PARTS_ORDER)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_PARTS_ORDER)));
			}	
			else {
				itemNameText.setText("Parts Order");
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getPartsTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(SERVICE_ORDER) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceOrderTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_SERVICE_ORDER)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_SERVICE_ORDER)));
			}	
			else {
				itemNameText.setText("Service Order");
			}

			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceOrderTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(SERVICE_QUOTE) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceQuoteTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.LABEL_SERVICE_QUOTE)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.LABEL_SERVICE_QUOTE)));
			}	
			else {
				itemNameText.setText("Service Quote");
			}

			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceQuoteTTFName().trim());
		}
		else if(itemName.equalsIgnoreCase(WARRANTY) && NavigationMenuHelper.mzFloatingMenuBrandProperties.getWarrantyTTFName() !=null)
		{

			if(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
					.getString(R.string.Label_Warranty)) != null) {
				itemNameText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(mContext.getResources()
						.getString(R.string.Label_Warranty)));
			}	
			else {
				itemNameText.setText("Warranty");
			}
			BrandingHelper.changeBrandIcon(imageTextView, NavigationMenuHelper.mzFloatingMenuBrandProperties.getWarrantyTTFName().trim());
		}
	}
	
	/**
	 * Looks up a string resource named iconName in the activity's package. If the id is non-zero,
	 * the resource text becomes the view's text. A blank or unknown name leaves the view
	 * unchanged.
	 */
	public void changeBrandIcon(TextView textView, String iconName)
	{
		if(!BrandingHelper.isEmptyOrNull(iconName))
		{
			int resId = mContext.getResources().getIdentifier(iconName, "string", ChannelConnectActivity.getInstance().getPackageName());
			if(resId != 0)
			{
				textView.setText(null);
				textView.setText(mContext.getResources().getText(mContext.getResources().getIdentifier(iconName, "string",ChannelConnectActivity.getInstance().getPackageName())));
			}
		}
	}


	/** Method resolves the entity name for the item source and loads its count */
	private void loadInboxCount(String sb_src, TextView countView,
			ProgressBar progressBar) {
		// Works in two steps: map the row's source key to an entity name, then request the count
		// for that entity into the given views.
		String entityName = getServiceLabel(sb_src);
		getSBOptionCount(entityName, countView, progressBar);
	}

	/** Method to invoke the WebService to the inbox items */
	private void getSBOptionCount(String entityName, TextView countView,
			ProgressBar progressBar) {
		// Webservice call...
		String jsonDataString;
		try {
			// The request body holds the entity name plus pageIndex 0 and pageSize 0. For an
			// entity named X it is a JSON object with entityName X and both paging values set to
			// 0.
			JSONObject requestJSON = new JSONObject();
			requestJSON.put("entityName", entityName);
			requestJSON.put("pageIndex", 0);
			requestJSON.put("pageSize", 0);
			jsonDataString = requestJSON.toString();
		} catch (Exception e) {
			// On a JSON error the body becomes null. When online, the task is still created with
			// that null body.
			e.printStackTrace();
			jsonDataString = null;
		}
		ConnectionManager connmgr = ConnectionManager.getInstance();

		// Connectivity is checked separately for each row, at the moment the row is bound.
		if ((connmgr
				.isInternetAvailable(ChannelConnectActivity.getInstance()))) {
			GetInboxCountForInBoxAysncTask getInboxCountForInBoxAysncTask = new GetInboxCountForInBoxAysncTask(
					ChannelConnectActivity.getInstance(), jsonDataString,
					progressBar, countView);

			// Cleared so that a later offline bind shows the dialog again.
			networkDialogShown = false;
			// Runs on the shared pool rather than AsyncTask's default serial executor, so the
			// counts of several rows load in parallel.
			getInboxCountForInBoxAysncTask.executeOnExecutor(
					INBOX_COUNT_EXECUTOR);

		} else {
			// When offline, each row immediately shows 0 and hides its spinner. This happens
			// before the dialog check, so every offline row is updated.
			countView.setText("0");
			countView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			// Only the first offline row since the last online bind shows the dialog. For example,
			// five rows bound offline produce five counts of 0 and one dialog.
			if (networkDialogShown) {
				return;
			}
			networkDialogShown = true;
			CommonUtilities.getInstance().showDialog(
					ChannelConnectActivity.getInstance(),
					null,
					ChannelConnectActivity.getInstance().getString(
							R.string.REGISTRATION_INFO),
					ChannelConnectActivity.getInstance().getString(
							R.string.Label_netWorkMsg),
					ChannelConnectActivity.getInstance().getString(
							R.string.REGISTRATION_OK));

		}
	}

	/**
	 * Maps an itemSrc key, compared case-insensitively, to the entity whose count is fetched. Most
	 * keys prefer the entity key from synced client metadata for an inbox code and fall back to a
	 * named property. SB_PARTS and SB_SERVICE read only the property. Unrecognised keys get an
	 * empty string. sb_src must be non-null, because equalsIgnoreCase is called on it.
	 */
	private String getServiceLabel(String sb_src) {
		if (sb_src.equalsIgnoreCase("SB_REGISTRATION")) {
			// entity name for the registration user count when the client
			// feature is enabled
			if (AccessControlManager.getInstance().isFeatureIncluded(
					ChannelConnectActivity.getInstance(),
					"FEATURE_TRIMBLE_CLIENT")) {
				// When the client feature is on and REGISTRATION_USER_WQ is allowed, the property
				// entity is returned before any metadata is read. Otherwise the metadata path
				// below applies.
				if (AccessControlManager.getInstance().isAccessAllowed(
						ChannelConnectActivity.getInstance(),
						"REGISTRATION_USER_WQ", null, null)) {
					return inbox_entities
							.getProperty("registrationuserwq_entity");
				}
			}
			// check if client meta is added for following code for registration
			// wq condition.
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-REGN");
			// Metadata is used only when it carries an entity key. Metadata without one falls
			// through to the property.
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("registrationwq_entity");
		}

		else if (sb_src.equalsIgnoreCase("SB_FORMS")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-PDI");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("formwq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_INSPECTION")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-INSP");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("inspectionwq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_PARTS")) {
			return inbox_entities.getProperty("partswq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_SUPPORT")) {
			// With role-based naming enabled, four role names are tried in order: org-wide before
			// personal, and non-admin before admin within each. The first non-null entity is
			// returned. Metadata and properties are not consulted on this path.
			if (AccessControlManager.getInstance().isFeatureIncluded(mContext,
					"SPRT_GET_ENITY_NAME_BASED_ONROLE")) {
				// Scenario :1
				String entityName;
				entityName = AccessControlManager.getInstance()
						.getEntityNamesFromRoleName(
								mContext,
								"MyOrgSupportRequestWQ_Retrieve");
				if (entityName != null) {
					return entityName;
				} // Scenario :2
				else {
					entityName = AccessControlManager
							.getInstance()
							.getEntityNamesFromRoleName(
									mContext,
									"MyOrgSupportRequestAdminWQ_Retrieve");
					if (entityName != null) {
						return entityName;
					} else {
						entityName = AccessControlManager.getInstance()
								.getEntityNamesFromRoleName(
										mContext,
										"MySupportRequestWQ_Retrieve");
						if (entityName != null) return entityName; // Scenario :3							
						else {
							// If this last role also yields null, control leaves the support
							// branch and reaches the final return below.
							entityName = AccessControlManager.getInstance()
									.getEntityNamesFromRoleName(
											mContext,
											"MySupportRequestAdminWQ_Retrieve");
							if (entityName != null) return entityName; // Scenario :4														
						}
						
						
					}
				}
			} else {
				// Without role-based naming, support follows the usual pattern: metadata for the
				// product-support inbox code, then the support property.
				ClientMeta meta = SyncHandler.getInstance()
						.getSBClientMetaData(
								ChannelConnectActivity.getInstance(),
								"INBOX-PRD_SPRT");
				if (meta != null && meta.getEntityKey() != null) {
					return meta.getEntityKey();
				}
				return inbox_entities.getProperty("supportwq_entity");
			}

		} else if (sb_src.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-PARTS_SPRT");
			// condition should be Parts Support
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("partssupportwq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_SERVICE")) {
			return inbox_entities.getProperty("servicewq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_SERVICE_PLAN")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-SRVCPLAN");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("serviceplanwq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_WARRANTY")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-CLMS");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("warrantywq_entity");
		} else if (sb_src.equalsIgnoreCase("SB_PARTS_ORDER")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-PRTSODR");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("partsorderwq_entity");

		}
		
		else if (sb_src.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-SO");
			// fall back to the service order tech queue meta
			if (meta == null) {
				// Unlike the other sources, a second inbox code is tried when the first has no
				// metadata. This happens only when meta is null, not when metadata exists without
				// an entity key.
				meta = SyncHandler.getInstance().getSBClientMetaData(
						ChannelConnectActivity.getInstance(), "INBOX-SO-TECHQUEUE");
			}
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("serviceorderwq_entity");

		}
		
		else if (sb_src.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
			ClientMeta meta = SyncHandler.getInstance().getSBClientMetaData(
					ChannelConnectActivity.getInstance(), "INBOX-SOQUOTE");
			if (meta != null && meta.getEntityKey() != null) {
				return meta.getEntityKey();
			}
			return inbox_entities.getProperty("servicequotewq_entity");

		}
		// Reached for unrecognised source keys, and for the role-based support path when no role
		// provides an entity.
		return "";
	}

}
