/*
 * Feeds a navigation drawer's expandable list: the groups are the entries of the left menu in the
 * supplied NavigationObject, and the children are each entry's submenu items. Every group and
 * child view is inflated fresh, with convertView ignored. Each row is then labeled through a fixed
 * name-to-localization-key table, styled from the floating-menu brand properties, and shown or
 * hidden according to connectivity, offline availability, feature flags and role checks.
 * getGroupView binds the row's widgets into instance fields before it calls displayLocaleLabels,
 * applyBranding, checkItemsWithACL and HideSeperator, which all read those fields, so the helpers
 * only act on the row built most recently. Visibility checks that getGroupView runs after
 * applyBranding can override what applyBranding set.
 */
package com.selvimex.agco.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.SmartBloxManager;
import com.selvimex.agco.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.pushnotification.PushNotificationHandler;

public class AgcoNavItemsExpandableListAdapter extends BaseExpandableListAdapter implements Constants, Access_Control_Key_Constants {
	/**
	 * Scratch value holding the name of the group that getGroupView is binding, handed on to
	 * displayLocaleLabels; it persists between calls because it is a field rather than a local.
	 */
	String headerTitle = null;
	/**
	 * Widgets of the row currently being built. getGroupView reassigns them on every call and the
	 * private helpers write through them, so they are valid only for the latest row and must be
	 * bound before any helper runs.
	 */
	protected TextView navMenuItemName;
	protected TextView navMenuItemNotificationCount;
	protected TextView navSubMenuItemName;
	protected TextView imgMenuItem;
	/**
	 * Menu item names and sources are compared against these strings with equalsIgnoreCase, so
	 * letter case in the menu data does not matter but spelling and spacing must match exactly.
	 * INSPECTION and PDI hold the same text, so in an else-if chain whichever of them is tested
	 * first takes the match.
	 */
	private String INSPECTION = "PDI";
	private String ADVANCED_INSPECTION = "Advanced Inspection";
	private String SUPPORT = "Support Center";
	private String KNOWLEDGE = "Knowledge Object";
	private String HOME = "Home";
	private String ATTACHMENTS_COMMENTS = "Attachments & Comments";
	private String INBOX = "Inbox";
	private String DOWNLOADS = "Downloads";
	private String INSTANT_HELP = "Instant help";
	private String HELP = "Help";
	private String PROFILE = "User Profile";
	private String REFRESH = "Refresh";
	private String PARTS = "Parts";
	private String SETTINGS = "Settings";
	private String PDI = "PDI";
	private String ABOUT = "Help & About";
	private String LOGOUT = "Logout";
	private String MAINTENANCE_INSPECTION = "Maintenance Inspection";
	private String ASSEMBLY_INSTRUCTIONS = "Assembly Instructions";
	private String WARRANTY = "Warranty";
	private String OPERATOR_MANUALS = "Operator Manuals";
	private String WORKSHOP_MANUALS = "Workshop Manuals";
	private String SOURCE = "Source";
	private String FAULT_CODES = "Fault Codes";
	private String OPTIMIZATION = "Optimization";
	private String PARTS_CATALOG = "Parts Catalog";
	private String MACHINE_HISTORY = "Machine History";
	private String NOTIFICATIONS = "Notifications";
	private String ON_VIDEO = "On Video";
	private String GUIDED_SOLUTIONS = "Guided Solutions";
	private String TECH_PREP = "Tech Prep";
	private String SERVICE_BULLETINS = "Service Bulletins";
	private String ENHANCE_SCHEMATICS = "Enhanced Schematics";
	private String TECH_READY = "Tech Ready";
	private String IOT = "Activation";
	private String SERVICEPLAN = "Service Plan";
	/**
	 * displayLocaleLabels matches the two header names to localize section header text; all the
	 * other strings identify regular items.
	 */
	private String HEADER_SERVICES = "SERVICES";
	private String HEADER_APPPLICATION = "APPLICATION";

	/**
	 * Used only in applyBranding's unselected styling list, where it drops the background polygon.
	 */
	private String PRODUCT_INFORMATION = "Product Information";

	/**
	 * The activity instace.
	 */
	protected AppCompatActivity activityinstace = null;
	/**
	 * Instantiates a new nav items expandable list adapter.
	 *
	 * @param activityinstace
	 *            the activityinstace
	 * @param nItems
	 *            the nav items
	 */
	AgcoNavItemsExpandableListAdapter(AppCompatActivity activityinstace, NavigationObject nItems) {
		// The NavigationObject is stored as given and read again on every adapter callback, so
		// counts and views follow whatever its left menu holds at that moment. The activity
		// supplies the layout inflater and the resources for every row.
		mNavItems = nItems;
		this.activityinstace = activityinstace;
	}

	/**
	 * The m nav items.
	 */
	private NavigationObject mNavItems;

	protected ImageView imgMenu;

	/**
	 * Image behind the row icon. checkItemsWithACL and applyBranding switch it between the
	 * disabled hexagon, the selected polygon, a blue polygon or no background at all.
	 */
	protected ImageView nav_bkgrnd_img;

	/**
	 * Separator under the current group row. HideSeperator and several visibility branches hide it
	 * together with the row, so that a hidden item leaves no divider behind.
	 */
	protected LinearLayout seperator_layout;

	/**
	 * Background container of the section header layout; only the SE path of getGroupView binds
	 * it.
	 */
	protected LinearLayout nav_header_list_item;
	/**
	 * Outer frame of a row; setting it to GONE is how every visibility rule hides an item.
	 * getChildView also assigns it, so after a child is built it points at that child until the
	 * next getGroupView call.
	 */
	protected FrameLayout nav_list_item;

	/**
	 * Counter text view that the profile row reuses for the session user's name.
	 */
	protected TextView profileName;

	/**
	 * "New" badge. It gets the badge drawable when isNewSmartBlock reports the block as new;
	 * otherwise it is made INVISIBLE so that it still keeps its space in the layout.
	 */
	protected ImageView icon_new_label;


	/**
	 * Any failure on the lookup path, such as a null submenu or an index past its end, is
	 * swallowed and returned as null, so callers must check the result for null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		try {
			return mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().get(childPosition);
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Ids are plain positions, so an id follows a slot rather than an item and changes whenever
	 * items move; hasStableIds reports false accordingly.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a submenu row. For group index 3 the header layout is returned as it stands, with no
	 * label, tag or access check. Every other group gets the standard row on a gray background
	 * with its arrow removed. When that group's submenu is non-empty, the child's name is
	 * localized, the row is tagged with the submenu item, and checkItemsWithACL may hide it.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View v;		
		// Inflating with a null root means the layout's root layout parameters are not applied
		// from the XML.
		LayoutInflater infalInflater = (LayoutInflater) activityinstace.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (groupPosition == 3 || groupPosition == 3) {
			v = infalInflater.inflate(getHeaderLayout(), null);
		} else {
			v = infalInflater.inflate(getLayout(), null);
			// Filled child rows later also get the item background color on nav_list_item; the
			// gray stays on v.
			v.setBackgroundColor(activityinstace.getResources().getColor(R.color.gray));
			navSubMenuItemName = (TextView) v.findViewById(R.id.navMenuItem);
			FrameLayout nav_icon_frame = (FrameLayout) v.findViewById(R.id.nav_icon_frame);
			nav_list_item = (FrameLayout) v.findViewById(R.id.nav_list_item);

			// A null submenu leaves a bare gray row. getChildrenCount reports 1 in that case, its
			// default when the lookup throws, so the list still asks for one child here.
			if (mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu() != null) {
				if (mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().size() > 0) {
					String childName = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu()
							.get(childPosition).getItemName();
					displayLocaleLabelsForSubmenu(childName, navSubMenuItemName);
					// INVISIBLE rather than GONE, so the icon frame still takes up its space and
					// the child label keeps the offset the icon would have.
					nav_icon_frame.setVisibility(View.INVISIBLE);
					nav_list_item.setBackgroundColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_item_background_Color));
					v.setTag(mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().get(childPosition));
					// The child's own src goes through the same role and feature test as a group,
					// with a null separator so that no group field is touched. checkItemsWithACL
					// only grants access to sources prefixed SB_, so a child whose src lacks that
					// prefix is hidden. For example, src sb_parts is checked as SB_PARTS, while
					// src parts is hidden outright.
					checkItemsWithACL(mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu()
							.get(childPosition).getItemSrc(), nav_list_item, null);
				}

			}

			// Child rows never show the expand arrow.
			TextView imgRightArrow = (TextView) v.findViewById(R.id.imgRightArrow);
			imgRightArrow.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Starts at 1 and keeps that value when the lookup throws. A group with a null submenu
	 * therefore reports one child, an empty submenu reports 0, and a submenu of 3 items reports 3.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {	
		int count = 1;
		try {
			count = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().size();

		} catch (Exception e) {

		}		

		return count;

	}

	/**
	 * Unlike getChild, an out-of-range position or a null menu is not caught here; the exception
	 * reaches the caller.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mNavItems.getNavItems().getLeftMenu().get(groupPosition);
	}

	/**
	 * The group count is the left menu's size. A null navigation payload or left menu throws here,
	 * so both must be set before the list queries the adapter.
	 */
	@Override
	public int getGroupCount() {
		return mNavItems.getNavItems().getLeftMenu().size();
	}

	/**
	 * Returns the position itself, so group ids follow the same slot rule as child ids.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Builds a top-level row in a fixed order. It reads the group's name, id, type and src,
	 * inflates the standard row and binds the shared widget fields. It then builds either a
	 * section header (id SE) or a regular item. For a regular item, labeling, branding and the
	 * visibility rules run one after another, and a later rule can override an earlier one.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String navItemSrc,itemType;
		String navItemId;

		// Only the group entry itself is checked for null; getLeftMenu().get still throws for a
		// position past the end of the list. When the entry is null, the id, type and src fall
		// back to null while headerTitle keeps its previous value.
		if (mNavItems.getNavItems() != null && mNavItems.getNavItems().getLeftMenu() != null && mNavItems.getNavItems().getLeftMenu().get(groupPosition) != null) {
			headerTitle = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getItemName();
			navItemId = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getItemId();
			itemType = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getItemType();
			navItemSrc = mNavItems.getNavItems().getLeftMenu().get(groupPosition).getItemSrc();
		}
		else {
			navItemId = null;
			itemType = null;
			navItemSrc = null;
		}
		
		LayoutInflater infalInflater = (LayoutInflater) activityinstace.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The standard row is inflated first even for headers, because the shared fields that the
		// helpers below use are bound from it.
		View v = infalInflater.inflate(getLayout(), null);
		nav_list_item = (FrameLayout) v.findViewById(R.id.nav_list_item);
		seperator_layout = (LinearLayout) v.findViewById(R.id.seperator_layout);
		navMenuItemName = (TextView) v.findViewById(R.id.navMenuItem);
		// The badge number view keeps its layout default unless the Notifications branch of
		// applyBranding shows and fills it.
		navMenuItemNotificationCount = (TextView) v.findViewById(R.id.notification_badge_number);
		nav_bkgrnd_img = (ImageView) v.findViewById(R.id.nav_bkgrnd_img);
		icon_new_label = (ImageView) v.findViewById(R.id.iv_image_label);

		// The icon glyph view that applyBranding receives as menuItemTT.
		imgMenuItem = (TextView) v.findViewById(R.id.imgActionItem);

		// An item id of SE, matched case-insensitively, marks a section header. The header layout
		// replaces v, but nav_bkgrnd_img, imgMenuItem and navMenuItemName still refer to the row
		// inflated above, so their visibility and color calls do not change the header that is
		// returned. Only navMenuItemNameAt0 and nav_header_list_item belong to the header.
		if (navItemId.equalsIgnoreCase("SE")) {
			v = infalInflater.inflate(getHeaderLayout(), null);
			TextView navMenuItemNameAt0 = (TextView) v.findViewById(R.id.navMenuItem);
			nav_header_list_item = (LinearLayout) v.findViewById(R.id.nav_header_list_item);
			navMenuItemNameAt0.setVisibility(View.VISIBLE);
			nav_bkgrnd_img.setVisibility(View.GONE);
			imgMenuItem.setVisibility(View.GONE);
			nav_header_list_item.setBackgroundColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_item_background_Color));
			// In this path displayLocaleLabels finds the header's own navMenuItem view, which is
			// where the localized SERVICES or APPLICATION text lands.
			displayLocaleLabels(headerTitle, v);
			applyBranding(v, imgMenuItem, mNavItems.getNavItems().getLeftMenu().get(groupPosition));
		} else {
			nav_bkgrnd_img.setVisibility(View.VISIBLE);
			imgMenuItem.setVisibility(View.VISIBLE);
			// The icon view uses the activity's icon typeface, so the icons set below are chosen
			// by setting its text to a glyph string.
			imgMenuItem.setTypeface(AgcoChannelConnectActivity.getInstance().typeface_images);
			// bringToFront raises the icon above its sibling views in the same parent.
			imgMenuItem.bringToFront();
			profileName = (TextView) v.findViewById(R.id.navMenuItemcounter);
			displayLocaleLabels(headerTitle, v);
			applyBranding(v, imgMenuItem, mNavItems.getNavItems().getLeftMenu().get(groupPosition));

			// Live support is hidden when the FEATURE_LIVE_SUPPORT flag is missing. This runs
			// after applyBranding, so it overrides any visibility that applyBranding set.
			if(navItemSrc.equalsIgnoreCase("sb_live_support")) {
				if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_LIVE_SUPPORT")) {
					nav_list_item.setVisibility(View.GONE);
					seperator_layout.setVisibility(View.GONE);
				}				
			}

			// Here LOGOUT is compared with the src, not the name. The row stays only when the
			// device is online and the client metadata passes isDealerForLogut; offline it is
			// always hidden along with its separator.
			if(navItemSrc.equalsIgnoreCase(LOGOUT)) {
				if(AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
					if(AgcoChannelConnectActivity.getInstance().isDealerForLogut(CommonUtilities.getInstance().getClientMeta())) {

						nav_list_item.setVisibility(View.VISIBLE);
						seperator_layout.setVisibility(View.VISIBLE);
					}
					else {
						nav_list_item.setVisibility(View.GONE);
						seperator_layout.setVisibility(View.GONE);
					}
				}
				else {
					nav_list_item.setVisibility(View.GONE);
					seperator_layout.setVisibility(View.GONE);
				}	
			}




			// Items of type sb get the role and feature check. That check can only hide the row
			// and never makes it visible again.
			if(itemType!=null && itemType.equalsIgnoreCase("sb")) {
				checkItemsWithACL(navItemSrc, nav_list_item, seperator_layout);
			}

			// A src of gear4 is always hidden, whatever the earlier steps set.
			if(navItemSrc.equalsIgnoreCase("gear4")) {
				nav_list_item.setVisibility(View.GONE);
				seperator_layout.setVisibility(View.GONE);
			}

			// On the profile row the counter view is hidden but still receives the session user's
			// name. getUserSessionInfo is called twice, once to test for null and once to read the
			// name.
			if(navItemSrc.equalsIgnoreCase("profile")) {
				profileName.setVisibility(View.GONE);
				if(CommonUtilities.getInstance().getUserSessionInfo(activityinstace) !=null) {
					profileName.setText(CommonUtilities.getInstance().getUserSessionInfo(activityinstace).getName());	
				}
			}

			TextView imgRightArrow = (TextView) v.findViewById(R.id.imgRightArrow);
			// The arrow is also a glyph drawn in the icon typeface.
			imgRightArrow.setTypeface(AgcoChannelConnectActivity.getInstance().typeface_images);
			imgRightArrow.bringToFront();
			// The arrow appears only when the group has at least one submenu item, which agrees
			// with getChildrenCount for any non-null submenu.
			if (mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu() != null
					&& mNavItems.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().size() > 0) {
				imgRightArrow.setVisibility(View.VISIBLE);
			}
			else {
				imgRightArrow.setVisibility(View.GONE);
			}

		}	
		// Headers and regular items alike are tagged with their NavMenu, so the view carries its
		// model object.
		v.setTag(mNavItems.getNavItems().getLeftMenu().get(groupPosition));
		
		return v;
	}

	/**
	 * Hides the given row unless its src passes the role and feature checks. navItemSrc must not
	 * be null. Only group rows, which pass a separator, are greyed below through
	 * navMenuItemName and nav_bkgrnd_img, which only getGroupView assigns.
	 */
	public void checkItemsWithACL(String navItemSrc, FrameLayout navList, LinearLayout seperator_layout) {

		// Access starts out denied, so any src without the SB_ prefix ends up hidden. A prefixed
		// source takes one of two paths. When the client metadata and the block's role list mark
		// it as a pilot block, the user must first be enabled for that pilot. On either path, the
		// role check isAccessAllowed and then the feature check isFeatureIncluded must both pass.
		Boolean isPilotSmartBlockEnabled = true;
		boolean isSmartBlockAccessible = false;

		// The src is upper-cased before every lookup, so sb_support and SB_SUPPORT hit the same
		// role list and flags. The role list is fetched separately for the pilot test and the user
		// test.
		if(navItemSrc.toUpperCase().startsWith("SB_") && AgcoChannelConnectActivity.getInstance().isPilotSmartBlock(CommonUtilities.getInstance().getClientMeta(), AccessControlManager.getInstance().getRolesListForSB(navItemSrc.toUpperCase() ,AgcoChannelConnectActivity.getInstance()))){

			isPilotSmartBlockEnabled = AgcoChannelConnectActivity.getInstance().isPilotSmartBlockEnabledForUser(CommonUtilities.getInstance().getClientMeta(), AccessControlManager.getInstance().getRolesListForSB(navItemSrc.toUpperCase() ,AgcoChannelConnectActivity.getInstance()));

			// For a pilot block whose user is not enabled, access stays false and the row is
			// hidden without asking the role or feature checks.
			if(isPilotSmartBlockEnabled) {
				// The feature check runs only after the role check passes, so a denied role skips
				// it.
				isSmartBlockAccessible = AccessControlManager.getInstance().isAccessAllowed(AgcoChannelConnectActivity.getInstance(), navItemSrc.toUpperCase(), null, null);
				if(isSmartBlockAccessible) {
					isSmartBlockAccessible = AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), navItemSrc.toUpperCase());
				}
			}
		}
		else if(navItemSrc.toUpperCase().startsWith("SB_")) {
			isSmartBlockAccessible = AccessControlManager.getInstance().isAccessAllowed(AgcoChannelConnectActivity.getInstance(), navItemSrc.toUpperCase(), null, null);
			if(isSmartBlockAccessible) {
				isSmartBlockAccessible = AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), navItemSrc.toUpperCase());
			}

		}

		// Denied rows are hidden rather than removed from the data, so positions, ids and counts
		// stay unchanged.
		if(!isSmartBlockAccessible) {

			if (seperator_layout != null) {
				navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.gray));
				nav_bkgrnd_img.setBackground(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.hexagon_diable));
			}

			navList.setVisibility(View.GONE);
			// Child rows pass no separator
			if (seperator_layout != null) {
				seperator_layout.setVisibility(View.GONE);
			}

		}


	}

	/**
	 * False tells the list that the positional ids from getGroupId and getChildId cannot be used
	 * to follow rows across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child counts as selectable, including the bare rows built for index 3 or for a null
	 * submenu. Hidden rows are only GONE, not disabled.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Acts on whichever separator getGroupView bound last. Called before any group has been built,
	 * it would dereference a null field.
	 */
	private void HideSeperator() {
		seperator_layout.setVisibility(View.GONE);
	}

	/**
	 * Sets the row label from a fixed table of English names to localization keys. Both
	 * navMenuItemName and the view's navMenuItem text start with the raw label. For a regular row
	 * they are the same TextView, so the last setText wins. For a header view navMenuItemNameAt0
	 * is a separate view and keeps the header text. When the lookup for a match returns null, the
	 * English label stays: with no translation for Label_Home, Home stays Home.
	 */
	private void displayLocaleLabels(String label, View v) {

		TextView navMenuItemNameAt0 = (TextView) v.findViewById(R.id.navMenuItem);

		navMenuItemName.setText(label);
		navMenuItemNameAt0.setText(label);

		// Only the two section header names localize navMenuItemNameAt0; the chain below writes to
		// navMenuItemName.
		if (label.equalsIgnoreCase(HEADER_SERVICES)) {
			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources()
					.getString(R.string.LABEL_HEADER_SERVICES)) != null) {
				navMenuItemNameAt0.setText(LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.LABEL_HEADER_SERVICES)));
			}
		} else if (label.equalsIgnoreCase(HEADER_APPPLICATION)) {

			// The APPLICATION header is localized only while online. Offline, navMenuItemName is
			// hidden instead and navMenuItemNameAt0 keeps the raw label.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				navMenuItemName.setVisibility(View.VISIBLE);				

				if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources()
						.getString(R.string.LABEL_HEADER_APPLICATION)) != null) {
					navMenuItemNameAt0.setText(LocalizationHelper.getLabelDisplayValue(
							activityinstace.getResources().getString(R.string.LABEL_HEADER_APPLICATION)));
				}
			} else {
				navMenuItemName.setVisibility(View.GONE);
			}

		}

		// The chain takes the first match, comparing names case-insensitively, and a name found
		// nowhere keeps its text. Each branch looks its key up twice, once to test for null and
		// once to use the value, so the label changes only when a translation exists.
		if (label.equalsIgnoreCase(INSPECTION) || label.equalsIgnoreCase(PDI)) {

			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_PDI)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_PDI));
			}
		} else if (label.equalsIgnoreCase(ADVANCED_INSPECTION)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Adavanced_Inspection)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Adavanced_Inspection));
			}
		} else if(label.equalsIgnoreCase(SUPPORT)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Support)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Support));
			} 
		} else if(label.equalsIgnoreCase(SETTINGS)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Settings)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Settings));
			} 			

		} else if(label.equalsIgnoreCase(HOME)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Home)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Home));
			} 
		} else if(label.equalsIgnoreCase(DOWNLOADS)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Downloads)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Downloads));
			} 		

		} else if(label.equalsIgnoreCase(INSTANT_HELP)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Instant_help)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Instant_help));
			} 			
		} else if(label.equalsIgnoreCase(PDI)) {

			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_PDI)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_PDI));
			} 			
		} else if (label.equalsIgnoreCase(PARTS_CATALOG)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Parts_catalog)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Parts_catalog));
			}
		} else if (label.equalsIgnoreCase(MAINTENANCE_INSPECTION)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Maintance_Inspection)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Maintance_Inspection));
			}
		} else if (label.equalsIgnoreCase(ASSEMBLY_INSTRUCTIONS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Assembly_Instructions)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Assembly_Instructions));
			}
		} else if (label.equalsIgnoreCase(WARRANTY)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Warranty)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Warranty));
			}
		} else if (label.equalsIgnoreCase(OPERATOR_MANUALS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Operator_Manuals)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Operator_Manuals));
			}
		} else if (label.equalsIgnoreCase(WORKSHOP_MANUALS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Workshop_Manuals)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Workshop_Manuals));
			}
		} else if (label.equalsIgnoreCase(SOURCE)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Source)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_Source));
			}
		} else if (label.equalsIgnoreCase(FAULT_CODES)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Fault_Codes)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Fault_Codes));
			}
		} else if (label.equalsIgnoreCase(OPTIMIZATION)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Optimization)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Optimization));
			}
		} else if (label.equalsIgnoreCase(MACHINE_HISTORY)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Machine_History)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Machine_History));
			}
		} else if (label.equalsIgnoreCase(SETTINGS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Settings)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Settings));
			}
		} else if (label.equalsIgnoreCase(GUIDED_SOLUTIONS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Guided_Solutions)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Guided_Solutions));
			}
		} else if (label.equalsIgnoreCase(TECH_READY)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Tech_Ready)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Tech_Ready));
			}
		} else if (label.equalsIgnoreCase(ABOUT)) {
			// ABOUT goes through the instance-based localization helper instead of the static one,
			// but follows the same rule that a null result keeps the English label.
			if (com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_About)) != null) {
				label = com.selvimex.androidutils.localization.LocalizationHelper.getInstance()
						.getLabelDisplayValue(activityinstace.getResources().getString(R.string.Label_About));
			}
		} else if (label.equalsIgnoreCase(HELP)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Help)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Help));
			}
		} else if (label.equalsIgnoreCase(TECH_PREP)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_techPrep)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_techPrep));
			}
		} else if (label.equalsIgnoreCase(SERVICE_BULLETINS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_serviceBulletin)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_serviceBulletin));
			}
		} else if (label.equalsIgnoreCase(KNOWLEDGE)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_KNOWLEDGE_CNTR)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_KNOWLEDGE_CNTR));
			}
		} else if (label.equalsIgnoreCase(ENHANCE_SCHEMATICS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_enhancedSchematics)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_enhancedSchematics));
			}
		} else if (label.equalsIgnoreCase(PROFILE)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_UserProfile)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_UserProfile));
			}
		} else if (label.equalsIgnoreCase(REFRESH)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_Refresh)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_Refresh));
			}
		} else if (label.equalsIgnoreCase(NOTIFICATIONS)) {
			if (LocalizationHelper.getLabelDisplayValue(
					activityinstace.getResources().getString(R.string.Label_notifications)) != null) {
				label = LocalizationHelper.getLabelDisplayValue(
						activityinstace.getResources().getString(R.string.Label_notifications));
			}
		}else if (label.equalsIgnoreCase(LOGOUT)) {
			// LOGOUT has no null test. getLocaleString receives both a locale key resource and the
			// plain logout resource, and its result replaces the label directly.
			label = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(activityinstace, R.string.locale_label_logout,
					R.string.logout);
		}
		// Only navMenuItemName receives the final text. On a regular row that is the visible
		// label; on a header it is the field left over from the row inflated first.
		navMenuItemName.setText(label);

	}

	/**
	 * Submenu variant that writes straight into the given TextView and knows only four names. Here
	 * INSPECTION maps to the LABEL_FORMS key rather than Label_PDI, and SERVICEPLAN maps to a
	 * registration key. A name not in the list, or a null lookup, leaves the raw name as set on
	 * the first line.
	 */
	private void displayLocaleLabelsForSubmenu(String label, TextView tv) {
		tv.setText(label);
		if (label.equalsIgnoreCase(SUPPORT)) {
			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_SUPPORT)) != null) {
				tv.setText(LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_SUPPORT)));
			}
		} else if (label.equalsIgnoreCase(INSPECTION)) {
			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_FORMS)) != null) {
				tv.setText(LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_FORMS)));
			}
		} else if (label.equalsIgnoreCase(PARTS)) {
			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_PARTS)) != null) {
				tv.setText(LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.LABEL_PARTS)));
			}

		} else if(label.equalsIgnoreCase(SERVICEPLAN)) {
			if (LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.REGISTRATION_LABEL_SERVICEPLAN)) != null) {
				tv.setText(LocalizationHelper.getLabelDisplayValue(activityinstace.getResources().getString(R.string.REGISTRATION_LABEL_SERVICEPLAN)));
			}

		}
		else {
			tv.setText(label);
		}
	}

	/**
	 * Apply Branding on Left Navigation Menu.
	 *
	 * @param v
	 *            View
	 * @param menuItemTT
	 *            TextView
	 * @param menu
	 *            NavMenu
	 */
	private void applyBranding(View v, TextView menuItemTT, NavMenu menu) {
		// Styles one group row in two stages. First come the colors: a row whose src matches the
		// currently selected block src, ignoring case, takes the selected styling when a non-blank
		// selected color exists; every other row takes the selector colors and the normal
		// background color. Then a first-match chain on the item name picks the icon glyph and
		// applies per-item visibility rules.
		String menuItemName = menu.getItemName();

		// Selection is decided by src, not name, so any two items sharing a src both render as
		// selected.
		if(menu.getItemSrc().equalsIgnoreCase(
				SmartBloxManager.getInstance().getSelectedSmartBloxSrc())) {

			if (NavigationMenuHelper.mzFloatingMenuBrandProperties.getSelectedItemBackgroundColor() != null
					&& !isEmptyOrNull(NavigationMenuHelper.mzFloatingMenuBrandProperties.getSelectedItemBackgroundColor().trim())) {


				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so the brand color must be in a form it accepts, such as #RRGGBB.
				v.setBackgroundColor(Color.parseColor(NavigationMenuHelper.mzFloatingMenuBrandProperties.getSelectedItemBackgroundColor().trim()));

				// The drawable is resolved by name at runtime. getIdentifier returns 0 when no
				// such drawable exists, and setBackgroundResource(0) then clears the background.
				int resID = AgcoChannelConnectActivity.getInstance().getResources().getIdentifier("polyon" , "drawable", AgcoChannelConnectActivity.getInstance().getPackageName());
				nav_bkgrnd_img = (ImageView) v.findViewById(R.id.nav_bkgrnd_img);
				nav_bkgrnd_img.setBackgroundResource(resID);
				menuItemTT.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
				navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.orange));

				if(menu.getItemId().equalsIgnoreCase("SE")) {
					navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.orange));
				}
				nav_list_item.setBackgroundColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_item_background_Color));	

				// For these built-in items the selected state drops the polygon and colors the
				// icon orange instead of white.
				if(menuItemName.equalsIgnoreCase(HOME) || menuItemName.equalsIgnoreCase(ATTACHMENTS_COMMENTS) || menuItemName.equalsIgnoreCase(INBOX) || menuItemName.equalsIgnoreCase(DOWNLOADS) || menuItemName.equalsIgnoreCase(HELP) || menuItemName.equalsIgnoreCase(PROFILE) || menuItemName.equalsIgnoreCase(SETTINGS) || menuItemName.equalsIgnoreCase(ABOUT) || menuItemName.equalsIgnoreCase(NOTIFICATIONS) || menuItemName.equalsIgnoreCase(REFRESH) || menuItemName.equalsIgnoreCase(INSTANT_HELP)) {
					menuItemTT.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.orange));
					navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.orange));
					nav_bkgrnd_img.setBackground(null);
				}

			}
			
		}
		else {
			navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.menu_text_selector));
			// Unselected built-in items, plus Logout and Product Information, lose the background
			// polygon and take the selector color on the icon.
			if(menuItemName.equalsIgnoreCase(HOME) || menuItemName.equalsIgnoreCase(ATTACHMENTS_COMMENTS) || menuItemName.equalsIgnoreCase(INBOX) || menuItemName.equalsIgnoreCase(DOWNLOADS) || menuItemName.equalsIgnoreCase(HELP) || menuItemName.equalsIgnoreCase(PROFILE) || menuItemName.equalsIgnoreCase(SETTINGS) || menuItemName.equalsIgnoreCase(ABOUT) || menuItemName.equalsIgnoreCase(LOGOUT) || menuItemName.equalsIgnoreCase(PRODUCT_INFORMATION) || menuItemName.equalsIgnoreCase(NOTIFICATIONS) || menuItemName.equalsIgnoreCase(REFRESH) || menuItemName.equalsIgnoreCase(INSTANT_HELP)) {
				menuItemTT.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColorStateList(R.color.menu_text_selector));

				nav_bkgrnd_img.setBackground(null);
			}

			// An empty or blank background color leaves the layout's own background in place.
			if (NavigationMenuHelper.mzFloatingMenuBrandProperties.getBackgroundColor().trim() != null
					&& !isEmptyOrNull(NavigationMenuHelper.mzFloatingMenuBrandProperties.getBackgroundColor()
							.trim())) {
				v.setBackgroundColor(Color.parseColor(NavigationMenuHelper.mzFloatingMenuBrandProperties.getBackgroundColor().trim()));
			}
			
		}

		menuItemTT.setTypeface(AgcoChannelConnectActivity.getInstance().typeface_images);

		// This chain takes the first match, and most branches also require their TTF name to be
		// non-null. When that name is null the item falls through to later branches, so for PDI
		// the second PDI branch further down can run in place of the first.
		if (menuItemName.equalsIgnoreCase(HOME) && AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getHomeTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getHomeTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(DOWNLOADS)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getDownloadsTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getDownloadsTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(INSTANT_HELP) && AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getDownloadsTTFName() != null) {
			
			// Instant help uses a fixed glyph string, and its row is shown only while the
			// ENABLE_INSTANT_HELP feature is included.
			menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getString(R.string.icon_instant_help));
			
			if(AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), "ENABLE_INSTANT_HELP")) {
				nav_list_item.setVisibility(View.VISIBLE);
			} 
			else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();	 			
			}
		} else if (menuItemName.equalsIgnoreCase(INBOX)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getInboxTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getInboxTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(PDI)
				&& NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName().trim());
			// isNewSmartBlock, keyed by the localized label resource, decides whether the new
			// badge is shown.
			if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_PDI))) {
				icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
			}
			else {
				icon_new_label.setVisibility(View.INVISIBLE);
			}
			
		} else if (menuItemName.equalsIgnoreCase(KNOWLEDGE)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getKnowledgeTTFName() != null) {
			// Offline-capable items follow one rule: they are hidden only when the device is
			// offline and the block's src is not enabled for offline use. For example, offline
			// with offline use enabled, the row stays visible with its glyph; online it is always
			// visible.
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc())) ) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_knowledge));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_KNOWLEDGE_CNTR))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(PDI)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() != null) {
			// In this second PDI branch the offline case greys the row and shows the disabled
			// hexagon but leaves it visible. The online case sets the new badge without asking
			// isNewSmartBlock.
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {				
				navMenuItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.gray));
				nav_bkgrnd_img.setBackground(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.hexagon_diable));
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_inspection));
				
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				BrandingHelper.changeBrandIcon(menuItemTT,
						AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName().trim());
				icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
			}
		} else if (menuItemName.equalsIgnoreCase(SUPPORT)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName() != null) {
			// Support is online-only. Offline the row and its separator are hidden; online it gets
			// its glyph and the new badge rule.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_support));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Support))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(SETTINGS)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getSettingsTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					NavigationMenuHelper.mzFloatingMenuBrandProperties.getSettingsTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(ON_VIDEO)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getSettingsTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(ABOUT)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName() != null) {
			// About is shown only while online; it then takes the help glyph and loses the
			// background polygon.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				BrandingHelper.changeBrandIcon(menuItemTT,
						NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName().trim());
				nav_bkgrnd_img.setBackground(null);
			} else {
				HideSeperator();
				nav_list_item.setVisibility(View.GONE);
			}

		} else if (menuItemName.equalsIgnoreCase(PROFILE)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getProfileTTFName() != null) {
			// Profile is online-only and uses the profile glyph when shown.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				BrandingHelper.changeBrandIcon(menuItemTT,
						NavigationMenuHelper.mzFloatingMenuBrandProperties.getProfileTTFName().trim());
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(REFRESH)) {
			// Refresh has no TTF-name condition and uses a fixed redo glyph; it is hidden offline.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.icon_redo));				
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		}

		else if (menuItemName.equalsIgnoreCase(LOGOUT)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getLogoutTTFName() != null) {
			BrandingHelper.changeBrandIcon(menuItemTT,
					NavigationMenuHelper.mzFloatingMenuBrandProperties.getLogoutTTFName().trim());
		} else if (menuItemName.equalsIgnoreCase(MAINTENANCE_INSPECTION)) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				
				nav_list_item.setVisibility(View.GONE);
				seperator_layout.setVisibility(View.GONE);

				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_maintence_inspection));
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(ASSEMBLY_INSTRUCTIONS)) {
			// Assembly instructions follow the offline-capable rule above.
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_assembly_instructions));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Assembly_Instructions))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(WARRANTY)
				&& AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getWarrantyTTFName() != null) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				
				nav_list_item.setVisibility(View.GONE);
				seperator_layout.setVisibility(View.GONE);

				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_warranty));
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(ADVANCED_INSPECTION)) {
			// Offline, advanced inspection keeps whatever visibility the row already had and only
			// sets its glyph.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_adv_inspection));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Adavanced_Inspection))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			} else {
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_adv_inspection));
			}
		} else if (menuItemName.equalsIgnoreCase(OPERATOR_MANUALS)) {
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Operator_Manuals));
				
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Operator_Manuals))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(GUIDED_SOLUTIONS)) {
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_guided_solutions));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Guided_Solutions))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}

				// Once visible, guided solutions is still hidden when either its
				// SB_GUIDED_SOLUTIONS feature or its role access is missing; this check is
				// separate from checkItemsWithACL.
				if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_GUIDED_SOLUTIONS")
						|| !AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SB_GUIDED_SOLUTIONS", null, null)) {
					nav_list_item.setVisibility(View.GONE);
					seperator_layout.setVisibility(View.GONE);
				}
			}

		} else if (menuItemName.equalsIgnoreCase(WORKSHOP_MANUALS)) {
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Workshop_Manuals));
				
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Workshop_Manuals))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(SOURCE)) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				
				nav_list_item.setVisibility(View.GONE);
				seperator_layout.setVisibility(View.GONE);

				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_Source));
			}
		} else if (menuItemName.equalsIgnoreCase(FAULT_CODES)) {
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Fault_Codes));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Fault_Codes))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(OPTIMIZATION)) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				navMenuItemName
				.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.gray));
				nav_bkgrnd_img.setBackground(
						AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.hexagon_diable));

				nav_list_item.setVisibility(View.GONE);
				HideSeperator();

				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_Optimization));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Optimization))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(PARTS_CATALOG)) {
			// Styled with the blue polygon when exactly one of two conditions holds: the device is
			// online, or a specific companion catalog app package is installed. Hidden when
			// offline without the app. Online with the app installed, no branch matches and the
			// row keeps the styling set earlier. For example, online with the app missing gives
			// the blue styling, and so does offline with the app present.
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()
					&& AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo"))
					|| (AgcoChannelConnectActivity.getInstance().connectedToInternet()
							&& !AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo"))) {
				navMenuItemName
				.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.menu_text_selector));
				nav_bkgrnd_img.setBackground(
						AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.bluepolygon));
				menuItemTT.setText(
						AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_Parts_Catalog));
			} else if (!AgcoChannelConnectActivity.getInstance().connectedToInternet()
					&& !AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo")) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(MACHINE_HISTORY)) {
			// Machine history is online-only and follows the new badge rule.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Machine_History));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Machine_History))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(TECH_PREP)) {
			// Online, Tech Prep is shown greyed with the disabled hexagon; offline it is hidden.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				navMenuItemName
				.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.gray));
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources().getString(R.string.sb_Tech_Prep));
				nav_bkgrnd_img.setBackground(
						AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.hexagon_diable));
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(ENHANCE_SCHEMATICS)) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Enhanced_Schematics));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_enhancedSchematics))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}

				// Like guided solutions, enhanced schematics needs both the feature flag and role
				// access after the online test.
				if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_ENHANCED_SCHEMATICS")
						|| !AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SB_ENHANCED_SCHEMATICS", null, null)) {
					nav_list_item.setVisibility(View.GONE);
					seperator_layout.setVisibility(View.GONE);
				}

			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(TECH_READY)) {
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Tech_Ready));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Tech_Ready))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}

				// Tech Ready checks only the SB_TECH_READY feature flag, not role access.
				if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_TECH_READY")) {
					nav_list_item.setVisibility(View.GONE);
					seperator_layout.setVisibility(View.GONE);
				}

			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(SERVICE_BULLETINS)) {
			// Service bulletins follow the offline-capable rule.
			if ((!AgcoChannelConnectActivity.getInstance().connectedToInternet()) && (!CouchbaseHandler.getInstance().isOfflineEnableForSB(AgcoChannelConnectActivity.getInstance(), menu.getItemSrc()))) {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			} else {
				nav_list_item.setVisibility(View.VISIBLE);
				
				menuItemTT.setText(AgcoChannelConnectActivity.getInstance().getResources()
						.getString(R.string.sb_Service_Bulletins));
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getString(R.string.Label_serviceBulletin))) {
					icon_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}
				else {
					icon_new_label.setVisibility(View.INVISIBLE);
				}
			}
		} else if (menuItemName.equalsIgnoreCase(HELP)
				&& NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName() != null) {
			// Help, like About, is online-only and uses the help glyph.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				nav_list_item.setVisibility(View.VISIBLE);
				BrandingHelper.changeBrandIcon(menuItemTT,
						NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName().trim());
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(ATTACHMENTS_COMMENTS)) {

			// Attachments & Comments depends only on the FEATURE_GLOBAL_ATTACHMENTS_COMMENTS flag,
			// not on connectivity. With the flag but no TTF name, the row keeps its current glyph.
			if(AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), "FEATURE_GLOBAL_ATTACHMENTS_COMMENTS")) {
				if (AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getAttachmentsCommentsTTFName() != null) {
					BrandingHelper.changeBrandIcon(menuItemTT,
							AgcoNavigationMenuHelper.mzFloatingMenuBrandProperties.getAttachmentsCommentsTTFName().trim());
				}
			}
			else {	
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		} else if (menuItemName.equalsIgnoreCase(NOTIFICATIONS)) {

			// Notifications needs all four conditions: online, FEATURE_PUSH_NOTIFICATION,
			// NOTIFICATIONS_RETRIEVE access and alerts enabled. Failing any one of them hides the
			// row and its separator.
			if (AgcoChannelConnectActivity.getInstance().connectedToInternet()) {
				if (AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(),
						"FEATURE_PUSH_NOTIFICATION")&&AccessControlManager.getInstance().isAccessAllowed(AgcoChannelConnectActivity.getInstance(),
								"NOTIFICATIONS_RETRIEVE", null, null)) {
					if(CommonUtilities.getInstance().isAlertsEnabled(AgcoChannelConnectActivity.getInstance())) {
						nav_list_item.setVisibility(View.VISIBLE);
						BrandingHelper.changeBrandIcon(menuItemTT, "notification_bell");
						nav_bkgrnd_img.setBackground(null);
						navMenuItemNotificationCount.setVisibility(View.VISIBLE);
						// The badge shows the handler's stored count string as it is, or 0 when
						// none is stored.
						if (PushNotificationHandler.getInstance().notificationsCount != null) {
							navMenuItemNotificationCount.setText(PushNotificationHandler.getInstance().notificationsCount);
						}else{
							navMenuItemNotificationCount.setText("0");
						}
					} else {
						nav_list_item.setVisibility(View.GONE);
						HideSeperator();
					}
				}	else {
					nav_list_item.setVisibility(View.GONE);
					HideSeperator();
				}
			} else {
				nav_list_item.setVisibility(View.GONE);
				HideSeperator();
			}
		}
		// invalidate requests a redraw of v after the color and background changes above.
		v.invalidate();
	}

	/**
	 * Check for null and empty string.
	 *
	 * @param value
	 *            String
	 *
	 * @return boolean
	 */
	private boolean isEmptyOrNull(String value) {
		// Returns true for null or a zero-length string; a string of only whitespace counts as
		// non-empty, which is why callers trim before asking.
		boolean isEmptyOrNull = false;

		if (value == null || value.equalsIgnoreCase("")) {
			isEmptyOrNull = true;
		}
		return isEmptyOrNull;
	}

	/**
	 * Section header layout, used for SE groups and for every child of group index 3.
	 */
	private int getHeaderLayout() {
		return R.layout.cc_drawer_heading_list_item;
	}

	/**
	 * Standard row layout, shared by group items and child rows; getGroupView inflates it before
	 * deciding whether a row is a header.
	 */
	private int getLayout() {
		return R.layout.cc_drawer_list_item;
	}

}
