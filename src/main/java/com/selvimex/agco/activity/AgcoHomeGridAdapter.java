/*
 * Turns a map of home-screen tile descriptions into grid cells for an Android adapter view. For
 * each position, getView inflates a fresh cell and stores its child views in instance fields. It
 * then calls displayLocaleLabels and applyBranding, which write through those fields, so both
 * helpers must run only after getView has looked the views up. Each map value is a list: element 0
 * is the service id, which also becomes the view tag, element 1 is the label key and element 4 is
 * the enabled-flag text. The label is translated through LocalizationHelper, while applyBranding
 * picks the background, text colour and "new" badge from the service id, the enabled flag,
 * connectivity and installed apps.
 */
package com.selvimex.agco.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.agco.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The view reference fields below always belong to the most recently built cell; apart from the
 * map, the adapter keeps no state per position.
 */
public class AgcoHomeGridAdapter extends BaseAdapter implements Constants {

	private Context context;
	/**
	 * Keyed by grid position, because getView calls get(position), so the keys must be the
	 * Integers 0 to size-1. A missing key gives a null list and a NullPointerException. Each value
	 * list needs at least five elements, since index 4 is read.
	 */
	LinkedHashMap<Integer, List> griditems;
	private final int TTF_FONT_POS = 0;
	/**
	 * Index of the label key inside each item list; getView reads it and passes the value to
	 * displayLocaleLabels.
	 */
	private final int SMART_BLOCK_NAME = 1;
	private final int SMART_BLOCK_POS_IN_JSON = 2;
	LinearLayout gridrelative;
	FrameLayout fadeLaout;
	RelativeLayout griditemllayout;
	/**
	 * getView replaces this on every call with the properties the activity's brand manager
	 * returns, so this initial instance is only in use before the first cell is built.
	 */
	private MZHomeListBrandProperties mzHomeListBrandProps = new MZHomeListBrandProperties();
    /**
     * INSPECTION and PDI hold the same text, so a "PDI" key is resolved by the first of the two
     * branches in displayLocaleLabels that test them.
     */
    private String INSPECTION = "PDI";
	/**
	 * Each text here pairs with one R.string label resource in displayLocaleLabels. A key must
	 * equal one of them, ignoring case, to be translated; any other key is shown as it stands.
	 */
	private String SUPPORT = "Support Center";
	private String KNOWLEDGE = "Knowledge Object";
	private String HOME = "Home";
	private String INBOX = "Inbox";
	private String DOWNLOADS = "Downloads";
	private String HELP = "Help";
	private String PROFILE = "Profile";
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
	private String TECH_PREP = "Tech Prep";
	private String SERVICE_BULLETINS = "Service Bulletins";
	private String ENHANCE_SCHEMATICS = "Enhanced Schematics";
	private String ADVANCED_INSPECTION = "Advanced Inspection";
	private String TECH_READY = "Tech Ready";
	private String GUIDED_SOLUTIONS = "Guided Solutions";
	
  
	/**
	 * Child views of the cell currently being built. Each getView overwrites them before the
	 * helper methods read them, so they hold valid views only during that call.
	 */
	TextView ttfImage;
	TextView ttfImage_counter_circle;
	TextView counter_value;
	TextView homeItemName;	
	ImageView home_bkgrnd_img;
	private ImageView iv_new_label;	
	/**
	 * Element 4 of the current item as text. A tile counts as enabled only when this equals
	 * "isSB_Enabled" exactly, case included.
	 */
	private String isSB_Enabled;

	/**
	 * Keeps the caller's map object itself, not a copy, so later changes to that map are seen by
	 * getCount and getView once the grid refreshes.
	 */
	public AgcoHomeGridAdapter(Context c, LinkedHashMap<Integer, List> griditems2) {
		context = c;
		griditems = griditems2;
	}

	@Override
	public int getCount() {
		// One grid cell per map entry.
		return griditems.size();
	}

	@Override
	public Object getItem(int position) {

		// Always returns null, so any code asking the adapter for an item object gets nothing;
		// item data is reached only through the map inside this class.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the item id.
		return position;
	}
	
	/**
	 * Builds a new cell on every call and ignores convertView, so no recycled cell carries styling
	 * over from an earlier position. Each call also resets the shared view fields that the two
	 * helper methods rely on.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the grid does not apply the layout root's own layout
		// parameters while inflating.
		View v = inflater.inflate(R.layout.cc_custom_home_grid, null);
		//Capture relative layout and subview here
		griditemllayout=(RelativeLayout)v.findViewById(R.id.griditemllayout);
		gridrelative = (LinearLayout)v.findViewById(R.id.rl_gridviewbg);
		home_bkgrnd_img = (ImageView) v.findViewById(R.id.home_bkgrnd_img);
		fadeLaout =(FrameLayout)v.findViewById(R.id.Fade_layout);
		
		// The icon is a text view whose glyphs come from the image typeface set below, not from a
		// drawable.
		ttfImage = (TextView) v.findViewById(R.id.imgActionItemhome);
		ttfImage_counter_circle = (TextView) v.findViewById(R.id.counter_circle);
		iv_new_label = (ImageView) v.findViewById(R.id.iv_new_label);
		counter_value = (TextView) v.findViewById(R.id.counter_vlue);
		
		homeItemName = (TextView) v.findViewById(R.id.homeItemName);
		// isClickable and serviceName both come from element 0, so the same id string drives
		// branding and becomes the view tag.
		String isClickable = griditems.get(position).get(0).toString();
		String serviceName = griditems.get(position).get(0).toString();
		// get(4) throws if the list has fewer than five elements, and toString throws if element 4
		// is null. Either failure happens before any label or branding is applied.
		isSB_Enabled = griditems.get(position).get(4).toString();
		//Load home grid brand properties
		mzHomeListBrandProps = (MZHomeListBrandProperties)AgcoChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZHomeListBrandProperties");		

		//Set ttf font Specified
		ttfImage.setTypeface((AgcoChannelConnectActivity.getInstance()).typeface_images);
		// bringToFront raises a view to the top of its own parent. When the icon, circle and
		// counter share a parent, this call order leaves the counter text above the circle, and
		// the circle above the icon.
		ttfImage.bringToFront();
		// The circle is drawn as a glyph of the image typeface, so it renders correctly only once
		// that typeface is set on the next line.
		ttfImage_counter_circle.setText(R.string.icon_circle2);
		ttfImage_counter_circle.setTypeface((AgcoChannelConnectActivity.getInstance()).typeface_images);
		ttfImage_counter_circle.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
		ttfImage_counter_circle.bringToFront();
		counter_value.bringToFront();
		
		// Element 1 is cast to String, so a value of any other type throws ClassCastException
		// before a label is shown.
		String serviceKey = (String) griditems.get(position).get(
				SMART_BLOCK_NAME);
		//Display locale label on the home screen
		displayLocaleLabels(serviceKey);
		
		
		//Apply Branding
		applyBranding(v, serviceName, mzHomeListBrandProps);
		
		// The tag is set last, after applyBranding, and holds the service id from element 0.
		v.setTag(isClickable);
		return v;		
	}
	
	/**
	 * Method for displayLocaleLabels on the home screen
	 * @param lableKey
	 */
	private void displayLocaleLabels(String lableKey) {
		// Resources for every lookup come from the singleton activity, not from the adapter's
		// context, so that instance must exist while cells are built.
		AgcoChannelConnectActivity mze = AgcoChannelConnectActivity.getInstance();		
		String localeLabel = lableKey;				
		
		// The raw key is shown first, so the cell still has a label when no branch below matches
		// or when every matching lookup returns null.
		homeItemName.setText(localeLabel);
		
		// Only the first branch whose text matches and whose lookup is non-null replaces the key.
		// A match whose lookup is null falls through to later branches, which test other texts, so
		// the raw key stays. For example, "warranty" matches WARRANTY; if getLabelDisplayValue for
		// the Label_Warranty string is non-null, that value is shown. A successful lookup runs
		// twice, once in the test and once in the assignment.
		if(localeLabel.equalsIgnoreCase(INSPECTION) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_PDI)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_PDI));
		else if(localeLabel.equalsIgnoreCase(ADVANCED_INSPECTION) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Adavanced_Inspection)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Adavanced_Inspection));
		else if(localeLabel.equalsIgnoreCase(SUPPORT) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Support)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Support));
		else if(localeLabel.equalsIgnoreCase(SETTINGS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Settings)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Settings));
		else if(localeLabel.equalsIgnoreCase(HOME) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Home)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Home));		
		else if(localeLabel.equalsIgnoreCase(DOWNLOADS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Downloads)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Downloads));
		else if(localeLabel.equalsIgnoreCase(PDI) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_PDI)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_PDI));
		else if(localeLabel.equalsIgnoreCase(PARTS_CATALOG) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Parts_catalog)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Parts_catalog));
		else if(localeLabel.equalsIgnoreCase(MAINTENANCE_INSPECTION) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Maintance_Inspection)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Maintance_Inspection));
		else if(localeLabel.equalsIgnoreCase(ASSEMBLY_INSTRUCTIONS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Assembly_Instructions)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Assembly_Instructions));
		else if(localeLabel.equalsIgnoreCase(WARRANTY) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Warranty)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Warranty));
		else if(localeLabel.equalsIgnoreCase(OPERATOR_MANUALS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Operator_Manuals)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Operator_Manuals));
		else if(localeLabel.equalsIgnoreCase(WORKSHOP_MANUALS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Workshop_Manuals)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Workshop_Manuals));
		else if(localeLabel.equalsIgnoreCase(SOURCE) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Source)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Source));
		else if(localeLabel.equalsIgnoreCase(FAULT_CODES) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Fault_Codes)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Fault_Codes));
		else if(localeLabel.equalsIgnoreCase(OPTIMIZATION) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Optimization)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Optimization));
		else if(localeLabel.equalsIgnoreCase(MACHINE_HISTORY) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Machine_History)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Machine_History));
		else if(localeLabel.equalsIgnoreCase(SETTINGS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Settings)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Settings));
		else if(localeLabel.equalsIgnoreCase(HELP) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Help)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Help));
		else if(localeLabel.equalsIgnoreCase(TECH_PREP) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_techPrep)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_techPrep));
		else if(localeLabel.equalsIgnoreCase(SERVICE_BULLETINS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_serviceBulletin)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_serviceBulletin));
		else if(localeLabel.equalsIgnoreCase(KNOWLEDGE) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_KNOWLEDGE_CNTR)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_KNOWLEDGE_CNTR));
		else if(localeLabel.equalsIgnoreCase(ENHANCE_SCHEMATICS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_enhancedSchematics)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_enhancedSchematics));
		else if(localeLabel.equalsIgnoreCase(TECH_READY) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Tech_Ready)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Tech_Ready));
		else if(localeLabel.equalsIgnoreCase(GUIDED_SOLUTIONS) && LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Guided_Solutions)) != null )
			localeLabel = LocalizationHelper.getLabelDisplayValue(mze.getResources().getString(R.string.Label_Guided_Solutions));

			
		// Overwrites the raw key set above. applyBranding runs after this and may still replace
		// the text, as it does for the live support tile.
		homeItemName.setText(localeLabel);
	}
	
	/**
	 * Compares serviceName case-insensitively with fixed ids in order, and the first match wins;
	 * an id that matches none keeps the layout's defaults. Most branches also read a brand
	 * property from the given properties. If that read throws, the catch at the end stops the
	 * styling, and the tile keeps whatever was already set.
	 */
	private void applyBranding(View v, String serviceName, MZHomeListBrandProperties mzHomeListBrandProps){
		try {			
			//For branding property
			if(serviceName != null && serviceName.equalsIgnoreCase("sb_forms") && mzHomeListBrandProps.getSb_TTFNameInspection().trim() != null){
				// This colour is set before the flag check, and the disabled branch below
				// overwrites it.
				homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
				if(isSB_Enabled.equals("isSB_Enabled")){
				home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.inspection));
				// When isNewSmartBlock returns true, the badge drawable is set and visibility
				// stays as inflated. When it returns false, the badge becomes INVISIBLE, which
				// keeps its space in the layout.
				if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_PDI))){
				iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
				}else{
					iv_new_label.setVisibility(View.INVISIBLE);
				}
				}else{
					// The disabled branches leave iv_new_label as inflated and set only the image
					// and text colour.
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.pdi_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
				
			}
			else if(serviceName != null && serviceName.equalsIgnoreCase("sb_advanced_inspection") && mzHomeListBrandProps.getSb_TTFNameAdvancedInspection().trim() != null){
				// This tile needs both the enabled flag and an internet connection; going offline
				// shows the disabled image even when the flag is set.
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.advanced_inspection));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Adavanced_Inspection))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.advanced_inspection_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if(serviceName != null && serviceName.equalsIgnoreCase("sb_support") && mzHomeListBrandProps.getSb_TTFNameSupport().trim() != null){
				// Same rule as the advanced inspection tile, enabled flag plus connectivity, with
				// the Label_Support string used for the badge check.
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Support))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if(serviceName != null && serviceName.equalsIgnoreCase("sb_tech_ready")){
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.tech_ready_enable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Tech_Ready))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.tech_ready_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			
			else if(serviceName != null && serviceName.equalsIgnoreCase("sb_guided_solutions")){
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.guidesolution_enable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Guided_Solutions))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.guidesolution_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Parts_Catalog") && mzHomeListBrandProps.getSb_TTFNameParts().trim() != null){
				// The enabled look applies when exactly one of two things holds: the device is
				// online, or the package passed to isAppInstalled is present. For example, offline
				// with the package installed gives true || false, so the parts image is shown;
				// online with it installed gives false || false and moves on to the next test. The
				// enabled flag plays no part in this test.
				if((!AgcoChannelConnectActivity.getInstance().connectedToInternet() && AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo")) || (AgcoChannelConnectActivity.getInstance().connectedToInternet() && !AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo"))) {
					
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.parts));
				}
				else if(isSB_Enabled.equals("isSB_Enabled") && !AgcoChannelConnectActivity.getInstance().connectedToInternet() && !AgcoChannelConnectActivity.getInstance().isAppInstalled("com.agcocorp.BooksToGo")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.parts_catalog_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
				
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Maintenance_Inspection") && mzHomeListBrandProps.getSb_TTFNameLocator().trim() != null){
				// This tile always gets the disabled image and keeps the default text colour,
				// whatever the flag or connection.
				home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.maintenance_inspection_disable));
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_assembly_instructions") && mzHomeListBrandProps.getSb_TTFNameSupport().trim() != null){
				// Enabled flag only, with no connectivity check, the same rule as the PDI tile.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.assembly));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Assembly_Instructions))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}

				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.assembly_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_OperatorManuals") && mzHomeListBrandProps.getSb_TTFNameService().trim() != null){
				// Enabled flag only, with no connectivity check; the badge check uses the
				// Label_Operator_Manuals string.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.operator_manuals));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Operator_Manuals))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.operator_manuals_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Machine_History") && mzHomeListBrandProps.getSb_TTFNameWarranty().trim() != null){
				// Needs the enabled flag and an internet connection, like the other online-only
				// tiles.
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.machine_history_enable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Machine_History))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.machine_history_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Faults") && mzHomeListBrandProps.getSb_TTFNameOffers().trim() != null){
				// The fault codes tile uses the same image pair as the knowledge centre tile, but
				// its badge check uses Label_Fault_Codes. It checks only the flag.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knoweldge));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Fault_Codes))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knowledge_object_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Optimization") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Needs the enabled flag and an internet connection; otherwise the optimization
				// tile shows its disabled image.
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.optimization_enable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Optimization))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}
				else {
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.optimization_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_knowledge_center") && mzHomeListBrandProps.getSb_TTFNameKnowledge().trim() != null){
				// Enabled flag only; the badge check uses the Label_KNOWLEDGE_CNTR string.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knoweldge));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_KNOWLEDGE_CNTR))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knowledge_object_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_ServiceBulletins") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Enabled flag only, with no connectivity check; the badge check uses the
				// Label_serviceBulletin string.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.service_bulletins));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_serviceBulletin))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}

				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.service_bulletins_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Tech_Prep") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Like the maintenance inspection tile, this always gets the disabled image and
				// keeps the default text colour.
				home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.tech_prep_disable));
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_Enhanced_Schematics") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Needs the enabled flag and an internet connection; the badge check uses the
				// Label_enhancedSchematics string.
				if(isSB_Enabled.equals("isSB_Enabled") && AgcoChannelConnectActivity.getInstance().connectedToInternet()){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.enhanced_schematics));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_enhancedSchematics))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}
				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.enhanced_schematics_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_WorkshopManuals") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Enabled flag only, with no connectivity check; the badge check uses the
				// Label_Workshop_Manuals string.
				if(isSB_Enabled.equals("isSB_Enabled")){
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.workshopmanual));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
					if(CommonUtilities.getInstance().isNewSmartBlock(AgcoChannelConnectActivity.getInstance(),AgcoChannelConnectActivity.getInstance().getString(R.string.Label_Workshop_Manuals))){
						iv_new_label.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.icon_new_label));
					}else{
						iv_new_label.setVisibility(View.INVISIBLE);
					}

				}else{
					home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.workshopmanual_disable));
					homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));
				}
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_downloads") && mzHomeListBrandProps.getSb_TTFNameRatings().trim() != null){
				// Downloads always get the enabled look and never a badge check, whatever the flag
				// or connection.
				home_bkgrnd_img.setImageDrawable(AgcoChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.download));
				homeItemName.setTextColor(AgcoChannelConnectActivity.getInstance().getResources().getColor(R.color.Home_grid_Sb_name_color));
			}
			else if( serviceName != null && serviceName.equalsIgnoreCase("sb_live_support")){
				// When the access control manager reports the live support feature as not
				// included, the cell's inner item layout is set to GONE. The cell itself is still
				// returned and counted by getCount, so its grid slot stays empty.
				if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_LIVE_SUPPORT") == false) {
					 griditemllayout.setVisibility(View.GONE);
				}
				else
				{
					// Replaces the label set by displayLocaleLabels. It uses the
					// LocalizationHelper from the androidutils package, passing "On Video" as the
					// second argument.
					homeItemName.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LABEL_LIVE_SUPPORT), "On Video"));
					// This branch takes resources and the feature check from the
					// ChannelConnectActivity singleton, not from AgcoChannelConnectActivity.
					home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support));
				}
			}
			
			
		} catch (Exception e) {
			// Any exception in a branch is only printed. Styling stops at the failing step, and
			// getView still tags and returns the cell.
			e.printStackTrace();
		}
		
	}



}
