/*
 * Hosts the screen for copying a support request: onCreate builds a custom action bar, fills its
 * drop-down of sections from SupportActionHandler, and opens the summary fragment in the copy
 * container. The record lives in the shared SupportProductDetails singleton, and this class keeps
 * its own copy, which onResume writes back when the machine-history flag is set. When the first
 * request has a complaint code, cause code or description, onCreate chains a complaint xref
 * lookup, then a cause lookup, then a knowledge search whose count fills the action-bar badge.
 * Action-bar views are static fields that are rebound on each create and resume, so the static
 * setActionBarTitle acts on the latest instance. Options-menu items are shown or hidden one by one
 * from status-based privilege checks.
 */
package com.selvimex.support.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvador.GloabalSearch;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportActionBarParentSpinnerAdapter;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.common.SupportXrefListener;
import com.selvimex.support.common.SupportXrefUtility;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportNewComplaintInfoFragment;
import com.selvimex.support.fragment.SupportNewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportNewPartsFragment;
import com.selvimex.support.fragment.SupportNewProductInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportNewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportNewSummeryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportCopyActivity extends AppCompatActivity{
	
	/**
	 * The action-bar views are static so that static code such as setActionBarTitle can reach
	 * them. They stay null until intitializeActionBarViews first runs in onCreate, and each later
	 * call rebinds them to the calling instance's inflated view.
	 */
	public static TextView text_actionbar_title,icon_instant_help;
	public static TextView actionBarSpinnerIcon;
	public static LinearLayout actionBarTitleLayout;
	public static LinearLayout actionBarSpinnerLayout;
	public static TextView backArrowIcon; 
	/**
	 * Assigned in onCreate and again in onResume, so getInstance returns the most recently created
	 * or resumed instance, or null before any onCreate has run.
	 */
	private static SupportCopyActivity activityinstance;
	
	public static ActionBarSpinner actionBarSpinner;
	public static TextView newoperation;
	View customViewActionBar;
	/**
	 * Private copy of the service entity. onCreate takes it as the same object
	 * SupportProductDetails returns. setTempServiceEntity or onPause replace it with a Gson deep
	 * copy, and onResume pushes it back into SupportProductDetails when isMachineHistorySelected
	 * is set.
	 */
	private ServiceEntity tempServiceEntity;
	public static TextView knowledgeObject;
	public static TextView text_Record_id;
	public static TextView icon_delete;
	public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
	public static RelativeLayout custom_action_bar;
	public static int isXRefServiceCallNeeded;
	/**
	 * Passed to the search constructor in updateSupportCount. It is set to true in the
	 * client-feature branch and to false in the other branch just before each use.
	 */
	boolean bool_string_concat_postdata = false;
	private SupportNewProductInfoFragment productInfoFragment;
	public static TextView knowle_obj_badge_number;
	public static ProgressBar knowle_obj_badge_progress;
	public static TextView text_support_cross_Image;
	/**
	 * Complaint name, cause name and description last used for the badge count. A tap on the
	 * knowledge icon sends them again, but overwrites the complaint and cause from
	 * SmartpanelHandler when a complaint is selected there.
	 */
	String complaint_value_editmode = "", cause_value_editmode = "", reasonforrepair_value_editmode = "";
	String searchdescription_editmode = "";
	/**
	 * Parallel arrays built by the xref listeners. Index 0 holds an empty entry and index i+1
	 * holds the code and name of the i-th result, so n results give arrays of length n+1.
	 */
	String[] mComplaintCodes, mCauseCodes;
	String[] mComplaintNames, mCauseNames;
	/**
	 * The xref values are the names matched for the first request's complaint and cause codes. The
	 * description value is that request's complaint description, used as the search text.
	 */
	String complaint_xref_value, complaint_description_value, cause_xref_value;
	ResultAttribute[] resultAttr;
	private boolean isAAGCO_Client = false;
	/**
	 * Product filters read from the first product of the first request by
	 * getProductFilterDataFromServiceEntity. Each stays empty while its source value is null, and
	 * all of them feed the client-feature knowledge search in updateSupportCount.
	 */
	private String productfilter_brand = "", productfilter_category = "", productfilter_model = "", productfilter_sub_category = "";
	public static RelativeLayout layout_knowledgeObject;
	
	/**
	 * Static access point used by other classes. It reflects whichever instance last ran onCreate
	 * or onResume.
	 */
	public static SupportCopyActivity getInstance()
	{
		return activityinstance;
	}
	

	public boolean isCallBackInitiated = false;

	/**
	 * This field is read and written only through these accessors; nothing in this class calls the
	 * setter.
	 */
	public boolean isCallBackInitiated(){
		return isCallBackInitiated;
	}

	public void setCallBackInitiated(boolean isCallBackInitiated) {
		this.isCallBackInitiated = isCallBackInitiated;
	}

	/**
	 * Fills the action-bar title and the record-id line. When the shared entity has an entity
	 * code, the line shows that code, prefixed by the localized case label when
	 * SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID is on; for example, a label resolving to Case and code
	 * 1042 gives "Case 1042". Without a code, the line shows a generic support label instead. The
	 * static views must already be bound by intitializeActionBarViews.
	 */
	public static void setActionBarTitle(String title)
	{
    	// The drop-down arrow is made visible in both branches, before the entity is inspected.
    	actionBarSpinnerIcon.setVisibility(View.VISIBLE);
    	if(SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null)
    	{
			text_actionbar_title.setText(title);
			text_actionbar_title.setVisibility(View.VISIBLE);
    		text_Record_id.setVisibility(View.VISIBLE);
    		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID")) 
    		{
    			String recordTitle = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_case, R.string.label_case);
        		text_Record_id.setText(recordTitle+" "+SupportProductDetails.getInstance().getServiceEntity().getEntityCode().toString());
    		}
    		else
    		{
    			text_Record_id.setText(SupportProductDetails.getInstance().getServiceEntity().getEntityCode().toString());
    		}	
			
			// In this branch, taps on the spinner layout open the drop-down. The branch without a
			// code attaches the same forwarding to the record-id text instead.
			actionBarSpinnerLayout.setOnClickListener(new View.OnClickListener(){
    			@Override
				public void onClick(View v)
				{
    				actionBarSpinner.performClick();
				}
    		});			
		}
    	else
    	{
			text_actionbar_title.setVisibility(View.VISIBLE);
    		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) 
    		{
				// The localized label from LocalizationHelper is preferred; when that lookup
				// returns null, the bundled support string resource is shown.
				if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT)) != null)
				{
					text_Record_id.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT)));
				}
				else
				{
					text_Record_id.setText(R.string.support);
				}	
			}	
			else
			{
				// supportType 0 selects the product-support label and 1 the parts-support label.
				// Any other value leaves the record-id text as it was before this call.
				if(SupportSpecs.getInstance().supportType==0)
    			{
					text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT, R.string.product_support));
    			}	
    			else if(SupportSpecs.getInstance().supportType==1)
    			{
    				text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT, R.string.Parts_support));
    			}
			}
			text_Record_id.setVisibility(View.VISIBLE);
			text_actionbar_title.setText(title);
    		text_Record_id.setOnClickListener(new View.OnClickListener(){
    			@Override
				public void onClick(View v)
				{
    				actionBarSpinner.performClick();
				}
    		});		
		}		
    	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate, so getInstance already returns this activity if anything
		// run inside super.onCreate, such as fragments being restored, asks for it.
		activityinstance = this;
	    super.onCreate(savedInstanceState);
	    
	    // The theme is applied before setContentView because views take their styling from the
	    // theme in force when they are inflated.
	    setAppTheme();
	    setContentView(R.layout.activity_support_copy);
	    
		// Both the main and sub container ids point at the same frame, so every fragment
		// navigation started from this screen lands in content_frame_copy_support.
		SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_copy_support);
		SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_copy_support);
		
		// Cached once here. This flag selects the fragment set in goToParentFragment, gates the
		// complaint xref request, and selects the search variant and bundle contents in
		// updateSupportCount.
		isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
		// Supported ActionBar configuration
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayShowHomeEnabled(false);
		supportActionBar.setDisplayShowTitleEnabled(false);
		supportActionBar.setDisplayHomeAsUpEnabled(false);
		// Inflated without a parent. The view is attached through setCustomView below, only after
		// intitializeActionBarViews has bound its children.
		customViewActionBar = LayoutInflater.from(SupportCopyActivity.this).inflate(R.layout.support_new_custom_actionbar, null);
		
		// Reset the rich assist and normal search based strings when copying a support request
		SmartpanelHandler.getInstance().supporttypes.setSearchedText("");
		SmartpanelHandler.getInstance().supporttypes.setSelectedcomplaint("");
		SmartpanelHandler.getInstance().supporttypes.setSelectedCause("");
		SmartpanelHandler.getInstance().setMainAreaString("");
		SmartpanelHandler.getInstance().setSubAreaString("");
		// Group items for the action bar spinner
		ArrayList<SupportSummaryDomain> mGroupItems = SupportActionHandler.getInstance().prepareGroupItemsData(null);
		SupportActionHandler.getInstance().setGroupList(mGroupItems);

		// Child items for each group
		HashMap<String, ArrayList<SupportSummaryDomain>> mChildItems = SupportActionHandler.getInstance().prepareChildItemsData(SupportActionHandler.getInstance().getGroupList(),null);
		SupportActionHandler.getInstance().setChildItemsMap(mChildItems);
		
		SupportActionBarParentSpinnerAdapter actionBarSpnAdapter = new SupportActionBarParentSpinnerAdapter(SupportCopyActivity.this, SupportActionHandler.getInstance().getGroupList());
		// Must run before the adapter is set and before any listener below is attached, because
		// those steps use the static view fields it assigns.
		intitializeActionBarViews(customViewActionBar);
		supportActionBar.setCustomView(customViewActionBar);
		supportActionBar.setDisplayShowCustomEnabled(true);
		actionBarSpinner.setAdapter(actionBarSpnAdapter);
		// At this point the field holds the same object that SupportProductDetails returns, not a
		// copy. It stays that way until setTempServiceEntity or onPause replaces it with a deep
		// copy.
		tempServiceEntity=SupportProductDetails.getInstance().getServiceEntity();
		// With this feature on, the knowledge badge is hidden and the new-operation icon's layout
		// params are given an align-parent-right rule.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_KO_COUNT_IN_ACTION_BAR"))
		{
			layout_knowledgeObject.setVisibility(View.GONE);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) newoperation.getLayoutParams();
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
		}
		else
		{
			// The badge shows only when the first request has a non-blank complaint code, a
			// non-blank cause code, or a non-empty description. The codes are trimmed before the
			// check but the description is not, so a complaint code of three spaces with a
			// description of one space still shows the badge.
			if(tempServiceEntity!=null && tempServiceEntity.getServiceRequests() != null && tempServiceEntity.getServiceRequests().size()>0 &&
			   tempServiceEntity.getServiceRequests().get(0) != null && ((tempServiceEntity.getServiceRequests().get(0).getComplaintCode() != null && !tempServiceEntity.getServiceRequests().get(0).getComplaintCode().trim().isEmpty())
			   || (tempServiceEntity.getServiceRequests().get(0).getCauseCode() != null && !tempServiceEntity.getServiceRequests().get(0).getCauseCode().trim().isEmpty()) 
			   || (tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() != null && !tempServiceEntity.getServiceRequests().get(0).getComplaintDescription().isEmpty())))
			{	
				layout_knowledgeObject.setVisibility(View.VISIBLE);
				// Relies on the condition above, which guarantees that tempServiceEntity has a
				// non-null first request.
				getProductFilterDataFromServiceEntity();
				complaint_description_value = "";
				// The search text starts empty and becomes the description when one exists.
				// SmartpanelHandler's searched text is set to the same value before the lookups
				// start.
				if(tempServiceEntity != null && tempServiceEntity.getServiceRequests() != null && tempServiceEntity.getServiceRequests().size()>0 && tempServiceEntity.getServiceRequests().get(0) != null)
				{
					complaint_description_value = tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() != null ? tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() : "";
					SmartpanelHandler.getInstance().supporttypes.setSearchedText(complaint_description_value);
				}
				// Starts the chain: the complaint xref lookup, then either the cause xref lookup
				// or the count directly, and finally updateSupportCount.
				getComplaintValueByUsingXref(complaint_description_value);
			}
			else
			{	
				// INVISIBLE rather than GONE, so the badge keeps its space in the action-bar
				// layout.
				layout_knowledgeObject.setVisibility(View.INVISIBLE);
			}	
		}
				
		backArrowIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes the activity registered with SupportSpecs rather than calling finish on
				// this reference.
				SupportSpecs.getInstance().getActivityInstance().finish();
			}
		});
		
		
		actionBarSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The case id comes from the first summary item of the chosen group when the group
				// has items, and from the group's own code otherwise. For example, a group G1 with
				// items S7 and S8 navigates with S7, while an empty G1 navigates with G1. A null
				// id means no navigation happens.
				String mCaseId = null;
				if (SupportActionHandler.getInstance().getGroupList()!=null
						&& SupportActionHandler.getInstance().getGroupList().size()>0
						&& SupportActionHandler.getInstance().getGroupList().get(position)!=null){
					if (SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems()!=null
							&& SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems().size()>0
							&& SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems().get(0) != null)
					{
						mCaseId=SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems().get(0).getCode();
					}
					else
					{
						mCaseId=SupportActionHandler.getInstance().getGroupList().get(position).getCode();
					}
				}
				if(mCaseId!=null) {
					SupportActionHandler.getInstance().goToActionBarChildFragments(mCaseId, false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		
		// Taps on the title area and on the spinner area are forwarded to the spinner, which then
		// opens its drop-down.
		actionBarTitleLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				actionBarSpinner.performClick();
			}
		});
		
		actionBarSpinnerLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				actionBarSpinner.performClick();
			}
		});
		
		icon_instant_help.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				String url = "https://helplightning.net/open/team_page";
				// Opens the instant-help page in whichever app handles ACTION_VIEW for that URI.
				// The icon itself is shown only when ENABLE_INSTANT_HELP is on.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		knowledgeObject.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Launches the knowledge result screen as a global search flagged as a
				// knowledge-object search rather than a smart-panel result.
				Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),SupportKOGlobalSearchResultDisplayActivity.class);
				Bundle bundle = new Bundle();
				// The sliding preference is saved as true before the result screen is launched.
				CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING",true);
				String phaseSelect="global_search";
				bundle.putString("type_of_search", phaseSelect);
				bundle.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
				bundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
				// With a complaint selected in SmartpanelHandler, the searched text becomes the
				// keyword and the complaint and cause are refreshed from SmartpanelHandler.
				// Otherwise, the description stored by updateSupportCount is the keyword and the
				// complaint and cause keep their last values.
				String mKeyWord = "";
				if(SmartpanelHandler.getInstance().getSelectedComplaint() != null && !SmartpanelHandler.getInstance().getSelectedComplaint().isEmpty())
				{
					mKeyWord = SmartpanelHandler.getInstance().getSearchedText();
					complaint_value_editmode = SmartpanelHandler.getInstance().getSelectedComplaint() != null ? SmartpanelHandler.getInstance().getSelectedComplaint() : "";
					cause_value_editmode = SmartpanelHandler.getInstance().getSelectedCause() != null ? SmartpanelHandler.getInstance().getSelectedCause() : "";
				}
				else
				{
					mKeyWord = searchdescription_editmode;
				}
					
				Log.d("CC#"+String.valueOf(SupportCopyActivity.class),"@@@@new CCC fragment complaint_value:"+complaint_value_editmode+" |cause_value:"+cause_value_editmode+" |mKeyWord:"+mKeyWord);
				// Area strings are sent only when non-empty. The xref listeners set them to the
				// matched complaint code and the matched cause code.
				if(SmartpanelHandler.getInstance().getMainAreaString() != null && !SmartpanelHandler.getInstance().getMainAreaString().isEmpty())
				{
					bundle.putString("mainArea_strings", SmartpanelHandler.getInstance().getMainAreaString());
				}
				if(SmartpanelHandler.getInstance().getSubAreaString() != null && !SmartpanelHandler.getInstance().getSubAreaString().isEmpty())
				{
					bundle.putString("subArea_strings", SmartpanelHandler.getInstance().getSubAreaString());
				}
									
				// The global model id is the product source of the first product of the first
				// request. It is added only when knowledge is fetched by global model id and
				// SupportActionHandler reports the id as present.
				if(Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) && !SupportActionHandler.getInstance().isGlobalIdEmpty(tempServiceEntity)) { 					
					bundle.putString("globalModelID_strings", tempServiceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource());						
				}
				// These three extras are always sent, and may be empty strings when nothing was
				// matched or entered.
				bundle.putString("LABEL_SEARCH_TEXT_VALUE", mKeyWord);
				bundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaint_value_editmode);
				bundle.putString("LABEL_TYPE_CAUSE_VALUE", cause_value_editmode);
				intent.putExtras(bundle);
				startActivity(intent);
				// open the result screen with a sliding effect
				if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) 
				{
					// The transition override follows startActivity so that it applies to this
					// launch.
					SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				}	
			}
		});
		
		// Brand properties are loaded first because applyBranding reads them without a null check;
		// initBrandPropertiesObject makes sure the object is non-null.
		initBrandPropertiesObject();
		applyBranding(customViewActionBar);
		
		// These calls run after applyBranding, so any colour they set on the same views replaces
		// the one applyBranding set.
		CXBranding.getInstance().setActionBarBackArrowColor(SupportCopyActivity.this, icon_delete);
		CXBranding.getInstance().setActionBarTitleColor(SupportCopyActivity.this, text_Record_id);
		CXBranding.getInstance().setActionBarBackArrowColor(SupportCopyActivity.this, newoperation);
		CXBranding.getInstance().setActionBarBackArrowColor(SupportCopyActivity.this, knowledgeObject);
		CXBranding.getInstance().setActionBarBackArrowColor(SupportCopyActivity.this, backArrowIcon);
		CXBranding.getInstance().setActionBarTitleColor(SupportCopyActivity.this, text_actionbar_title);
		CXBranding.getInstance().setActionBarBackArrowColor(SupportCopyActivity.this, actionBarSpinnerIcon);
		
		// The instant-help icon is GONE unless ENABLE_INSTANT_HELP is on, so by default it takes
		// no space in the bar.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportCopyActivity.this, "ENABLE_INSTANT_HELP"))
		{
			icon_instant_help.setVisibility(View.VISIBLE);
		}
		else
		{
			icon_instant_help.setVisibility(View.GONE);
		}
		// The summary fragment is the first screen shown in the copy container. It replaces
		// nothing, since the container starts empty on a fresh create.
		moveToFragment();
	}

    public ServiceEntity getTempServiceEntity() {
        return tempServiceEntity;
    }

    public SupportNewProductInfoFragment getProductInfoFragment() {
        return productInfoFragment;
    }

    /**
     * Lets a fragment register itself, so onResume can refresh it after a machine-history
     * selection. While this is null, that refresh is skipped.
     */
    public void setProductInfoFragment(SupportNewProductInfoFragment productInfoFragment) {
        this.productInfoFragment = productInfoFragment;
    }

    /**
     * Stores a deep copy made by a Gson round trip, so later changes to the argument do not reach
     * tempServiceEntity, and changes to tempServiceEntity do not reach the argument.
     */
    public void setTempServiceEntity(ServiceEntity tempServiceEntity1) {
		Gson gson = new Gson();
		String serviceEntityString = gson.toJson(tempServiceEntity1);
		if(serviceEntityString != null){
			tempServiceEntity = gson.fromJson(serviceEntityString, ServiceEntity.class);
		}
    }
	
	/**
	 * Precondition: tempServiceEntity and its first request exist, which onCreate checks before
	 * calling this. Each filter field is overwritten only when the first product's value is
	 * non-null, so otherwise it keeps its earlier value, which is empty on first use.
	 */
	private void getProductFilterDataFromServiceEntity()
	{
		ServiceEntityRequest mSruObject = tempServiceEntity.getServiceRequests().get(0);
		if(mSruObject != null && mSruObject.getProduct() != null && mSruObject.getProduct().size()>0 && mSruObject.getProduct().get(0) != null && mSruObject.getProduct().get(0).getBrandCode() != null)
		{
			productfilter_brand = mSruObject.getProduct().get(0).getBrandCode();
		}
		if(mSruObject != null && mSruObject.getProduct() != null && mSruObject.getProduct().size()>0 && mSruObject.getProduct().get(0) != null && mSruObject.getProduct().get(0).getCategoryCode() != null)
		{
			productfilter_category = mSruObject.getProduct().get(0).getCategoryCode();
		}
		if(mSruObject != null && mSruObject.getProduct() != null && mSruObject.getProduct().size()>0 && mSruObject.getProduct().get(0) != null && mSruObject.getProduct().get(0).getSubCategoryCode() != null)
		{
			productfilter_sub_category = mSruObject.getProduct().get(0).getSubCategoryCode();
		}
		if(mSruObject != null && mSruObject.getProduct() != null && mSruObject.getProduct().size()>0 && mSruObject.getProduct().get(0) != null && mSruObject.getProduct().get(0).getModel() != null)
		{
			productfilter_model = mSruObject.getProduct().get(0).getModel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Portrait orientation is forced on every resume while FEATURE_FORCE_ENABLE_PORTRAIT is
		// on.
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        // Registered again here because onPause points the container id back at the sub activity's
        // container.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_copy_support);
        SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_copy_support);

		// Rebinding the static views makes them, and getInstance, refer to this instance again
		// after another instance may have replaced them.
		activityinstance = this;
			intitializeActionBarViews(customViewActionBar);
			
		// Completes the pause and resume handoff: onPause deep-copied the shared entity into
		// tempServiceEntity, and here it is written back into SupportProductDetails and the
		// registered product info fragment is refreshed. The flag is then cleared, so this happens
		// once per selection.
		if(isMachineHistorySelected){
			SupportProductDetails.getInstance().setServiceEntity(tempServiceEntity);
			isMachineHistorySelected = false;
			if(getProductInfoFragment()!=null)
				SupportActionHandler.getInstance().refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),getProductInfoFragment());
		}
		// The copy-mode flag is set on every resume, and no method in this class clears it.
		SupportConstants.IS_IN_COPY_MODE=true;
	}

	/**
	 * No code in this class sets this to true. onPause and onResume read it to carry the shared
	 * entity across a pause.
	 */
	public boolean isMachineHistorySelected=false;

	/*
	 *  Set the Theme for ActionBar LAYOUT
	 */
	private void setAppTheme()
	{
		// Delegates to CXBranding with the blue action-bar style, which the branding layer may
		// replace.
		CXBranding.getInstance().setAppTheme(SupportCopyActivity.this, R.style.BlueActionBarTheme);
	}


	private void moveToFragment()
	{
		SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewSummeryFragment());
	}
	/**
	 * Binds every static action-bar view from the given inflated view and applies the SupportSpecs
	 * icon typeface to the icon-font views; the title gets a bold default typeface instead.
	 * onCreate and onResume both pass the same view, so a repeat call rebinds the same objects.
	 */
	private void intitializeActionBarViews(View view)
	{
		actionBarSpinnerIcon = (TextView)view.findViewById(R.id.support_sub_modules_dropdown_img);
		actionBarSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		text_actionbar_title = (TextView)view.findViewById(R.id.text_actionbar_title);
		text_actionbar_title.setTypeface(null, Typeface.BOLD);
		actionBarTitleLayout=(LinearLayout)view.findViewById(R.id.layout_Record_id_title);
		actionBarSpinnerLayout=(LinearLayout)view.findViewById(R.id.actionBarSpinnerLayout);
		layout_knowledgeObject=(RelativeLayout) view.findViewById(R.id.layput_knowledge_object);
		backArrowIcon = (TextView) view.findViewById(R.id.text_support_cross_Image);
		backArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		
		knowledgeObject = (TextView) view.findViewById(R.id.knowledgeobject_icon);
		knowledgeObject.setTypeface(SupportSpecs.getInstance().typeFace);
		newoperation = (TextView) view.findViewById(R.id.newoperation);
		newoperation.setTypeface(SupportSpecs.getInstance().typeFace);
		actionBarSpinner = (ActionBarSpinner) view.findViewById(R.id.actionBarSpinner);
		text_Record_id = (TextView) view.findViewById(R.id.text_Record_id);
		knowle_obj_badge_number = (TextView) view.findViewById(R.id.knowle_obj_badge_number);
		knowle_obj_badge_progress = (ProgressBar) view.findViewById(R.id.knowle_obj_badge_progress);
		icon_delete = (TextView) view.findViewById(R.id.icon_delete);
		icon_delete.setTypeface(SupportSpecs.getInstance().typeFace);
		new CatalogUtils();
		custom_action_bar = (RelativeLayout) view.findViewById(R.id.custom_action_bar);
		
		icon_instant_help = (TextView) view.findViewById(R.id.icon_instant_help);
		icon_instant_help.setTypeface(SupportSpecs.getInstance().typeFace);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is cleared first so that repeated calls do not add a second set of the inflated
		// items.
		menu.clear();
		// Inflate the menu; this adds items to the action bar if it is present.
	
		getMenuInflater().inflate(R.menu.support_new_menu, menu);
		// Visibility is decided before the titles are localized. Both steps look up items by id in
		// the newly inflated menu.
		checkPrivileges(menu);
		displayLocaleLabelsForOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Maps a spinner position to a parent fragment. With the client feature, positions 0 to 3 open
	 * product, complaint, requestor and attachments; otherwise 0 to 5 open product, request,
	 * customer, requestor, parts and resolution. Any other position does nothing, and position 1
	 * opens complaint in the first set but request in the second.
	 */
	private void goToParentFragment(final int position) {
		if(isAAGCO_Client){
			switch (position) {
				case 0:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
					break;
				case 1:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewComplaintInfoFragment());
					break;
				case 2:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInfoFragment());
					break;
				case 3:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewRequestAttachmentsFragment());
					break;
			}
		}
		else {
			switch (position) {
				case 0:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
					break;
				case 1:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewRequestInfoFragment());
					break;
				case 2:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewCustomerInfoFragment());
					break;
				case 3:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInfoFragment());
					break;
				case 4:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewPartsFragment());
					break;
				case 5:
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new SupportNewResolutionInfoFragment());
					break;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// While this screen is paused, the container id goes back to the sub activity's container;
		// onResume takes it back.
		SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
		// When the machine-history flag is set, the current shared entity is deep-copied through
		// Gson into tempServiceEntity. onResume can then restore the state from pause time even if
		// the shared singleton is changed in between.
		if(isMachineHistorySelected && SupportProductDetails.getInstance().getServiceEntity()!=null){
			Gson gson = new Gson();
			String serviceEntityString = gson.toJson(SupportProductDetails.getInstance().getServiceEntity());
			if(serviceEntityString != null){
				tempServiceEntity = gson.fromJson(serviceEntityString, ServiceEntity.class);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When this screen is destroyed, the edit-mode flag and the pending request comment held
		// by SupportActionHandler are cleared.
		SupportConstants.IS_IN_EDIT_MODE=false;
		SupportActionHandler.getInstance().tempSupportRequestComment=null;
	}

	//To check privileges for action names and status for button
		private void checkPrivileges(Menu menu)
		{

			// Most menu checks pass an action key, a status key and the entity's current status to
			// AccessControlManager. When the entity or its status is null, nothing below runs and
			// every item keeps the visibility set in the menu resource. Distributor users, marked
			// by client_role, get distributor status keys for save, submit, delete and close, and
			// are the only users who can see respond, escalate and request more info.
			boolean client_role = SupportActionHandler.getInstance().isDistributor();
			MenuItem save_menu = menu.findItem(R.id.support_save);
			MenuItem submit_menu = menu.findItem(R.id.support_submit);
			MenuItem need_info_menu = menu.findItem(R.id.support_need_info);
			MenuItem resolved_menu = menu.findItem(R.id.support_resolved);
			MenuItem reject_menu = menu.findItem(R.id.support_reject);
			MenuItem reopen_menu = menu.findItem(R.id.support_reopen);
			MenuItem close_menu = menu.findItem(R.id.support_close);
			MenuItem createClaim_menu = menu.findItem(R.id.support_create_claim);
			MenuItem createSO_menu = menu.findItem(R.id.support_create_so);
			MenuItem dispatch_menu = menu.findItem(R.id.support_dispatch);
			MenuItem createPurchase_menu = menu.findItem(R.id.support_create_po);
			MenuItem createReturn_menu = menu.findItem(R.id.support_create_return);
			MenuItem copy_menu = menu.findItem(R.id.support_copy);
			MenuItem delete_menu = menu.findItem(R.id.support_delete);
			MenuItem print_PDF_menu = menu.findItem(R.id.support_print_pdf);
			MenuItem distributorRespond = menu.findItem(R.id.support_respond);
			MenuItem distributorEscalate = menu.findItem(R.id.support_escalate);
			MenuItem distributorRequestMoreInfo = menu.findItem(R.id.support_request_more_info);

			ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

			if ((serviceEntity != null) && (serviceEntity.getEntityStatus() != null))
			{
				// With this feature, save and submit each need both the status-based check and a
				// separate action privilege. Without it, only the status-based check applies.
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW"))
				{
					if(client_role)
					{
						// For distributors, the save and submit status keys are the distributor
						// variants; the action privileges stay the same as for other users.
						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_DISTRIBUTOR_SAVE_STATUS",serviceEntity.getEntityStatus()) && 
							    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null, null))
						{
							save_menu.setVisible(true);
						}
						else
						{
							save_menu.setVisible(false);
						}

						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE","SUPPORT_DISTRIBUTOR_SUBMIT_STATUS",serviceEntity.getEntityStatus()) && 
						    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_SUBMIT",null, null))
						{
							submit_menu.setVisible(true);
						}
						else
						{
							submit_menu.setVisible(false);
						}
					}
					else
					{
						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS",serviceEntity.getEntityStatus()) && 
							    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null, null))
						{
							save_menu.setVisible(true);
						}
						else
						{
							save_menu.setVisible(false);
						}

						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SUBMIT_STATUS",serviceEntity.getEntityStatus()) && 
						    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_SUBMIT",null, null))
						{
							submit_menu.setVisible(true);
						}
						else
						{
							submit_menu.setVisible(false);
						}
					}
				}
				else
				{
					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS",serviceEntity.getEntityStatus()))
					{
						save_menu.setVisible(true);
					}
					else
					{
						save_menu.setVisible(false);
					}

					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SUBMIT_STATUS",serviceEntity.getEntityStatus()))
					{
						submit_menu.setVisible(true);
					}
					else
					{
						submit_menu.setVisible(false);
					}
				}
				 
				// Need info, resolved, reject and dispatch each depend only on their own
				// status-based privilege.
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_NEED_INFO", "SUPPORT_NEED_INFO_STATUS",serviceEntity.getEntityStatus()))
				{
					need_info_menu.setVisible(true);
				}
				else
				{
					need_info_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_RESOLVED", "SUPPORT_RESOLVED_STATUS",serviceEntity.getEntityStatus()))
				{
					resolved_menu.setVisible(true);
				}
				else
				{
					resolved_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_REJECT", "SUPPORT_REJECT_STATUS",serviceEntity.getEntityStatus()))
				{
					reject_menu.setVisible(true);
				}
				else
				{
					reject_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_REOPEN", "SUPPORT_REOPEN_STATUS",serviceEntity.getEntityStatus()))
				{
					// For a Trimble client build, reopen is enabled only for support requests and return order shipping.
					if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
					{
						if(serviceEntity.getEntityCategory() != null)
						{
                            // Example: a SupportRequest in status Resolved shows reopen, one in
                            // status Open hides it, a ReturnOrderShipping entity shows it in any
                            // status, and any other category hides it.
                            switch (serviceEntity.getEntityCategory())
                            {
                                case "SupportRequest":
                                    if(serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved"))
                                    {
                                        reopen_menu.setVisible(true);
                                    }
                                    else
                                    {	
                                        reopen_menu.setVisible(false);
                                    }  
                                    break;
                                case "ReturnOrderShipping":
                                    reopen_menu.setVisible(true);
                                    break;
                                default:
                                    reopen_menu.setVisible(false);
                                    break;
                            }
						}
						else
						{	
							reopen_menu.setVisible(false);
						}	
					}
					else
					{	
						reopen_menu.setVisible(true);
					}
				}
				else
				{
					reopen_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_CREATE_CLAIM", "SUPPORT_CREATE_CLAIM_STATUS",serviceEntity.getEntityStatus()))
				{
					createClaim_menu.setVisible(true);
					// Create claim is hidden as soon as any relation has type SRTOCLM or SRTOSO,
					// compared case-insensitively. The loop stops at the first match.
					if(serviceEntity.getEntityRelations() != null && serviceEntity.getEntityRelations().size()>0)
					{
						for(int i=0;i<serviceEntity.getEntityRelations().size(); i++)
						{
							if(serviceEntity.getEntityRelations().get(i).getRelationType() != null && (serviceEntity.getEntityRelations().get(i).getRelationType().equalsIgnoreCase("SRTOCLM") || 
							   serviceEntity.getEntityRelations().get(i).getRelationType().equalsIgnoreCase("SRTOSO")))
							{
								createClaim_menu.setVisible(false);
								break;
							}	
						}
					}	
				}
				else
				{
					createClaim_menu.setVisible(false);
				}

				// Create SO needs its privilege and a positive id, so a null or zero id hides it.
				// The helper then decides from the SOProviderType catalog entries and the
				// provider's type code. An existing ServiceOrder or Claim relation hides the item
				// whatever the helper decided.
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_CREATE_SO", null, null) && (serviceEntity.getId() != null) && (serviceEntity.getId() > 0))
				{
					createSO_menu.setVisible(true);
					SupportHelper supportHelper = new SupportHelper();
					createSO_menu.setVisible(supportHelper.isCreateSOOptionNeedtoEnable(supportHelper.getListOfCatalogEntryCashes("SOProviderType", SupportSpecs.getInstance().getActivityInstance()), serviceEntity.getProvider().getTypeCode()));
					if(serviceEntity.getEntityRelationList() != null && serviceEntity.getEntityRelationList().size()>0)
					{
						for(int i=0; i<serviceEntity.getEntityRelationList().size(); i++ )
						{
							if(serviceEntity.getEntityRelationList().get(i).getType() != null && (serviceEntity.getEntityRelationList().get(i).getType().equalsIgnoreCase("ServiceOrder") || 
							   serviceEntity.getEntityRelationList().get(i).getType().equalsIgnoreCase("Claim")) )
							{
								createSO_menu.setVisible(false);	
								break;
							}
						}
					}
				}
				else
				{
					createSO_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISPATCH", "SUPPORT_DISPATCH_STATUS",serviceEntity.getEntityStatus()))
				{
					dispatch_menu.setVisible(true);
				}
				else
				{
					dispatch_menu.setVisible(false);
				}

				if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_CREATE_PO", "SUPPORT_CREATE_PO_STATUS",serviceEntity.getEntityStatus()))
				{
					// Create PO needs its status privilege, a passing SRTOPO parts check, and
					// SPRT_REMOVE_CREATE_PO_OPTION switched off. The return item below follows the
					// same pattern with SRTOPR and its own removal feature.
					if(SupportActionHandler.getInstance().checkPartsPossibleOptionsVisibility("SRTOPO") && !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CREATE_PO_OPTION"))
						createPurchase_menu.setVisible(true);
					else
						createPurchase_menu.setVisible(false);
				}
				else
				{
					createPurchase_menu.setVisible(false);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_CREATE_RETURN", "SUPPORT_CREATE_RETURN_STATUS",serviceEntity.getEntityStatus()))
				{
					if(SupportActionHandler.getInstance().checkPartsPossibleOptionsVisibility("SRTOPR") && !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CREATE_RETURN_OPTION"))
						createReturn_menu.setVisible(true);
					else
						createReturn_menu.setVisible(false);
				}
				else
				{
					createReturn_menu.setVisible(false);
				}

				// Copy is hidden for a record that has no entity code while edit mode is off. In
				// every other case the copy privilege decides.
				if(!SupportConstants.IS_IN_EDIT_MODE && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() == null)
				{
					copy_menu.setVisible(false);
				}
				else
				{
					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_COPY", "SUPPORT_COPY_STATUS",serviceEntity.getEntityStatus()))
					{
						copy_menu.setVisible(true);
					}
					else
					{
						copy_menu.setVisible(false);
					}
				}

				if(client_role)
				{
					// Delete needs an entity code and then the delete privilege, checked against
					// the distributor status key in this branch and the general one in the next.
					if(serviceEntity.getEntityCode() != null)
					{
						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DELETE", "SUPPORT_DISTRIBUTOR_DELETE_STATUS",serviceEntity.getEntityStatus()))
						{
							delete_menu.setVisible(true);
						}
						else
						{
							delete_menu.setVisible(false);
						}	
					}
					else
					{
						delete_menu.setVisible(false);
					}
				}
				else
				{
					if(serviceEntity.getEntityCode() != null)
					{
						if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DELETE", "SUPPORT_DELETE_STATUS",serviceEntity.getEntityStatus()))
						{
							delete_menu.setVisible(true);
						}
						else
						{
							delete_menu.setVisible(false);
						}	
					}
					else
					{
						delete_menu.setVisible(false);
					}
				}

				// This Pending check stays after the purchase and return checks because it hides
				// both items regardless of what those checks decided.
				if(serviceEntity.getEntityStatus().equalsIgnoreCase("Pending"))
				{
					createPurchase_menu.setVisible(false);
					createReturn_menu.setVisible(false);
				}

				// Print PDF needs an entity code and the print privilege.
				if(serviceEntity!=null && serviceEntity.getEntityCode() != null)
				{
					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),"SUPPORT_PRINT_PDF", "SUPPORT_PRINT_PDF_STATUS",serviceEntity.getEntityStatus()))
					{
						print_PDF_menu.setVisible(true);
					}
					else
					{
						print_PDF_menu.setVisible(false);
					}
				}
				else
				{
					print_PDF_menu.setVisible(false);
				}

				// Respond, escalate and request more info are shown only to distributors on
				// records with an entity code. Each is gated by its own status key under
				// SUPPORT_DISTRIBUTOR.
				if(client_role && serviceEntity!=null && serviceEntity.getEntityCode() != null)
				{
					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", "SUPPORT_RESPOND_STATUS",serviceEntity.getEntityStatus()))
						distributorRespond.setVisible(true);
					else 
						distributorRespond.setVisible(false);	
				}
				else
				{
					distributorRespond.setVisible(false);
				}
				if(client_role && serviceEntity!=null && serviceEntity.getEntityCode() != null)
				{
					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", "SUPPORT_ESCALATE_STATUS",serviceEntity.getEntityStatus()))
						distributorEscalate.setVisible(true);
					else 
						distributorEscalate.setVisible(false);	
				}
				else
				{
					distributorEscalate.setVisible(false);
				}
				if(client_role && serviceEntity!=null && serviceEntity.getEntityCode() != null)
				{
					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", "SUPPORT_REQUEST_MORE_INFO_STATUS",serviceEntity.getEntityStatus()))
						distributorRequestMoreInfo.setVisible(true);
					else
						distributorRequestMoreInfo.setVisible(false);	
				}
				else
				{
					distributorRequestMoreInfo.setVisible(false);
				}
				// Close uses the distributor privilege and status key for distributors, and the
				// general close keys for all other users.
				if (client_role)
				{
					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", "SUPPORT_DISTRIBUTOR_CLOSE_STATUS",serviceEntity.getEntityStatus()))
						close_menu.setVisible(true);
					else
						close_menu.setVisible(false);	
				}	
				else
				{
					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_CLOSE", "SUPPORT_CLOSE_STATUS",serviceEntity.getEntityStatus()))
						close_menu.setVisible(true);
					else
						close_menu.setVisible(false);	
				}	
			}
		}

		/**
		 * Method used to display the locale labels for options menu
		 */
		private void displayLocaleLabelsForOptionsMenu(Menu menu)
		{
			// Each of the first fifteen titles is replaced only when LocalizationHelper returns a
			// label for its key; a null lookup keeps the title from the menu resource.
			MenuItem save_menu = menu.findItem(R.id.support_save);
			MenuItem submit_menu = menu.findItem(R.id.support_submit);
			MenuItem need_info_menu = menu.findItem(R.id.support_need_info);
			MenuItem resolved_menu = menu.findItem(R.id.support_resolved);
			MenuItem copy_menu = menu.findItem(R.id.support_copy);
			MenuItem delete_menu = menu.findItem(R.id.support_delete);
			MenuItem reject_menu = menu.findItem(R.id.support_reject);
			MenuItem reopen_menu = menu.findItem(R.id.support_reopen);
			MenuItem close_menu = menu.findItem(R.id.support_close);
			MenuItem createClaim_menu = menu.findItem(R.id.support_create_claim);
			MenuItem createSO_menu = menu.findItem(R.id.support_create_so);
			MenuItem dispatch_menu = menu.findItem(R.id.support_dispatch);
			MenuItem createPurchase_menu = menu.findItem(R.id.support_create_po);
			MenuItem createReturn_menu = menu.findItem(R.id.support_create_return);
			MenuItem print_PDF_menu = menu.findItem(R.id.support_print_pdf);
			MenuItem distributorRespond = menu.findItem(R.id.support_respond);
			MenuItem distributorEscalate = menu.findItem(R.id.support_escalate);
			MenuItem distributorRequestMoreInfo = menu.findItem(R.id.support_request_more_info);

			// Set locale labels for MenuItems
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE))!=null)
			{
				save_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
			}
			
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT))!=null)
			{
				submit_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO))!=null)
			{
				need_info_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED))!=null)
			{
				resolved_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY))!=null)
			{
				copy_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE))!=null)
			{
				delete_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT))!=null)
			{
				reject_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN))!=null)
			{
				reopen_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE))!=null)
			{
				close_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM))!=null)
			{
				createClaim_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO))!=null)
			{
				createSO_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH))!=null)
			{
				dispatch_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO))!=null)
			{
				createPurchase_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO)));
			}

			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN))!=null)
			{
				createReturn_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF))!=null)
			{
				print_PDF_menu.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF)));
			}

			// The three distributor titles are always set, to the localized value or to the
			// bundled string as the fallback.
			distributorRespond.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_respond), getString(R.string.label_respond)));
			distributorEscalate.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_escalate), getString(R.string.label_escalate)));
			distributorRequestMoreInfo.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_request_more_info), getString(R.string.label_request_more_info)));

		}

	/**
	 * Falls back to a fresh properties object when the brand manager returns none, so
	 * applyBranding can call its getters directly.
	 */
	private void initBrandPropertiesObject(){
		mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
		
		if ( mzSupportBrandProps == null )
		{
			mzSupportBrandProps =  new MZSupportBrandProperties();
		}
	}

	// Applies brand colours and sizes to the action bar views
		private void applyBranding(View customnViewActionBar) {
		
			// Each brand value is applied only when it is non-null and non-empty. The colour goes
			// through Color.parseColor, which accepts a value such as #336699, and sizes go
			// through Float.parseFloat, so 18 becomes 18f in scaled pixels. A value those parsers
			// reject throws, and nothing here catches it.
			if (mzSupportBrandProps.getActionBarFieldsColor() != null && !mzSupportBrandProps.getActionBarFieldsColor().equals(""))
			{
				text_actionbar_title.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
				actionBarSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
				backArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
				text_Record_id.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
				newoperation.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
			}
		
			// The title, cross icon, drop-down icon and record id each have their own size
			// property, so any of them can be set or left at the layout size independently.
			if (mzSupportBrandProps.getActionBarTitleSize() != null && !mzSupportBrandProps.getActionBarTitleSize().equals("")) 
			{
				text_actionbar_title.setTextSize(Float.parseFloat(mzSupportBrandProps.getActionBarTitleSize()));
			}
		
			if (mzSupportBrandProps.getActionBarCrossImgSize() != null && !mzSupportBrandProps.getActionBarCrossImgSize().equals("")) 
			{
				backArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getActionBarCrossImgSize()));
			}
		
			if (mzSupportBrandProps.getActionBarDropDownImgSize() != null && !mzSupportBrandProps.getActionBarDropDownImgSize().equals("")) 
			{
				actionBarSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getActionBarDropDownImgSize()));
			}
		
			if (mzSupportBrandProps.getActionBarRecordIdSize() != null && !mzSupportBrandProps.getActionBarRecordIdSize().equals(""))
			{
				text_Record_id.setTextSize(Float.parseFloat(mzSupportBrandProps.getActionBarRecordIdSize()));
			}
			
		}

	@Override
	public void onBackPressed(){
		// With at most one entry on the fragment back stack, for example only the summary, the
		// activity is finished. super.onBackPressed still runs afterwards in both cases.
		if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
			finish();
		}
		super.onBackPressed();
	}
	//Services to fetch Xref values
	private void getComplaintValueByUsingXref(final String complaint_description_value)
	{
		// Builds a Complaint xref request from the catalog criteria, serializes it to JSON under
		// the entityXRef key, and registers a listener that fills the complaint arrays and matches
		// the first request's complaint code. The finally block continues the chain once
		// getXrefValue returns or throws, whether or not the listener has been called by then: it
		// goes to updateSupportCount if a cause is already selected, and to
		// getCauseValueByUsingXref otherwise.
		try {
			final List<EntityXRefCriteria> xrefCriteriaList = SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs();
			// Read from the shared singleton when this method is called and captured by the
			// listener, so matching uses this entity even if the singleton changes before results
			// arrive.
			final ServiceEntity tempComplaintserviceEntity = SupportProductDetails.getInstance().getServiceEntity();
			// Xref request passed in the bundle
			final EntityXRef entityXref = new EntityXRef();
			entityXref.setType("Complaint");
			entityXref.setCriteriaList(xrefCriteriaList);
			entityXref.setResultList(new ArrayList<EntityXRefResult>());

			// conversion to JSON string
			Gson serviceEntityObj = new Gson();
			String inputString = serviceEntityObj.toJson(entityXref);
			Bundle xRefBundle = new Bundle();
			xRefBundle.putString("entityXRef", inputString);

			try {
				SupportXrefListener sprtXref = new SupportXrefListener() {

                    @Override
                    public void getSelectedXrefValue(EntityXRef selectedEntityXref) {
                        // A null response leaves the arrays from any earlier call unchanged. A
                        // response with no result list resets them to a single blank entry, which
                        // the matching loop then skips.
                        if (selectedEntityXref != null){
                            if (selectedEntityXref != null && selectedEntityXref.getResultList() != null) {
                                // Example: three results with codes A, B and C give the codes
                                // array {"", A, B, C}, with the names in the same slots. The blank
                                // slot is skipped because matching starts at index 1.
                                mComplaintCodes = new String[selectedEntityXref.getResultList().size() + 1];
                                mComplaintNames = new String[selectedEntityXref.getResultList().size() + 1];
                                mComplaintCodes[0] = "";
                                mComplaintNames[0] = "";

                                for (int i = 0; i < selectedEntityXref.getResultList().size(); i++) {
                                    mComplaintCodes[i + 1] = selectedEntityXref.getResultList().get(i).getCode();
                                    mComplaintNames[i + 1] = selectedEntityXref.getResultList().get(i).getName();
                                }
                            }
                            else {
                                mComplaintCodes = new String[]{""};
                                mComplaintNames = new String[]{""};
                            }
                        }

                        if (tempComplaintserviceEntity != null && tempComplaintserviceEntity.getServiceRequests() != null
                                && tempComplaintserviceEntity.getServiceRequests().size() > 0) {
                            ServiceEntityRequest tempServiceEntityRequest = tempComplaintserviceEntity.getServiceRequests().get(0);
                            if (tempServiceEntityRequest != null && mComplaintCodes != null && mComplaintCodes.length > 0) {
                                // Case-insensitive match against the first request's complaint
                                // code. The first hit sets the complaint type, the complaint name
                                // sent to the knowledge search, and the main area string to the
                                // matched code; for example, code b matches B at index 2 and takes
                                // the name at index 2.
                                for (int i = 1; i < mComplaintCodes.length; i++) {
                                    if (tempServiceEntityRequest.getComplaintCode() != null && tempServiceEntityRequest.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                        complaint_xref_value = mComplaintNames[i];
                                        SmartpanelHandler.getInstance().supporttypes.setSelectedComplaintType(complaint_xref_value);
                                        complaint_value_editmode = complaint_xref_value;
                                        SmartpanelHandler.getInstance().setMainAreaString(mComplaintCodes[i]);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                };
				// Under the client feature, the request is sent only when the first product has a
				// category code. Without one, no lookup happens, but the finally block still
				// continues the chain.
				if(isAAGCO_Client)
				{
					if(tempComplaintserviceEntity != null && tempComplaintserviceEntity.getServiceRequests() != null && tempComplaintserviceEntity.getServiceRequests().size()>0
                            && tempComplaintserviceEntity.getServiceRequests().get(0) != null && tempComplaintserviceEntity.getServiceRequests().get(0).getProduct() != null
                            && tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().size()>0 && tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
							&& tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode() != null)
					{	
						new SupportXrefUtility(sprtXref).getXrefValue(SupportSpecs.getInstance().getActivityInstance(), xRefBundle);
					}
				}
				else
				{
					new SupportXrefUtility(sprtXref).getXrefValue(SupportSpecs.getInstance().getActivityInstance(), xRefBundle);
				}
			} catch (Exception e) {
				// Failures are only printed. The finally block below still runs, so the chain goes
				// on to the cause lookup or the count.
				e.printStackTrace();
			}finally {
				if(SmartpanelHandler.getInstance().getSelectedCause() != null && !SmartpanelHandler.getInstance().getSelectedCause().isEmpty())
					updateSupportCount(complaint_description_value);
				else
					getCauseValueByUsingXref(complaint_description_value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateSupportCount(String complaint_description_value)
	{
		// When no connection is available, the badge is set to 0 and no search runs.
		if(ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance()))
		{			
			String complaint_value = "";
			String cause_value = "";
			if(SmartpanelHandler.getInstance().getSelectedComplaint() != null)
			{
				complaint_value = SmartpanelHandler.getInstance().getSelectedComplaint();
			}
			if(SmartpanelHandler.getInstance().getSelectedCause() != null)
			{
				cause_value = SmartpanelHandler.getInstance().getSelectedCause();
			}
			// Stores the values sent now, so a later tap on the knowledge icon can send the same
			// complaint, cause and description.
			complaint_value_editmode = complaint_value;
			cause_value_editmode = cause_value;
			searchdescription_editmode = complaint_description_value;
			Bundle searchResultBundle = new Bundle();
			GloabalSearch globalsearch;
			// The client-feature variant passes the product filters and the string-concatenation
			// flag, uses the KnowledgePanel entity, and adds area strings and the global model id
			// as the knowledge icon click does. The other variant uses the Knowledge entity
			// without any of these.
			if(isAAGCO_Client)
			{
				bool_string_concat_postdata = true;
				globalsearch = new GloabalSearch(complaint_description_value, resultAttr, null, bool_string_concat_postdata,productfilter_brand,productfilter_category,productfilter_model);
				searchResultBundle.putString("entityName", "KnowledgePanel");
				if(SmartpanelHandler.getInstance().getMainAreaString() != null && !SmartpanelHandler.getInstance().getMainAreaString().isEmpty())
				{
					searchResultBundle.putString("mainArea_strings", SmartpanelHandler.getInstance().getMainAreaString());
				}
				if(SmartpanelHandler.getInstance().getSubAreaString() != null && !SmartpanelHandler.getInstance().getSubAreaString().isEmpty())
				{
					searchResultBundle.putString("subArea_strings", SmartpanelHandler.getInstance().getSubAreaString());
				}
				
				if(Utils.getInstance().isFetchKnowledgeByGlobalModelId(this) && !SupportActionHandler.getInstance().isGlobalIdEmpty(tempServiceEntity)) { 					
					searchResultBundle.putString("globalModelID_strings", tempServiceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource());						
				}
			}
			else
			{
				bool_string_concat_postdata = false;
				globalsearch = new GloabalSearch(complaint_description_value, resultAttr, null);
				searchResultBundle.putString("entityName", "Knowledge");
			}
			// Sent in both variants, with the sub-category filter as an empty string when the
			// first product had none.
			searchResultBundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaint_value);
			searchResultBundle.putString("LABEL_TYPE_CAUSE_VALUE", cause_value);
			searchResultBundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE", productfilter_sub_category);
			// Requests the first page of results. The badge progress bar and number view are
			// passed to getSearchResult so it can update them.
			searchResultBundle.putInt("pageIndex", 0);
			globalsearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), searchResultBundle, false,knowle_obj_badge_progress,knowle_obj_badge_number);
		}
		else
		{
			knowle_obj_badge_number.setText("0");
		}
	}
	
	private void getCauseValueByUsingXref(final String complaint_description_value)
	{
		// Mirrors the complaint lookup with type Cause, filling the cause arrays, the selected
		// cause and the sub area string. Here the chain continues from inside the listener: its
		// finally block calls updateSupportCount, so the count is requested from this path only
		// when the listener is actually called.
		try {
			List<EntityXRefCriteria> xrefCriteriaList = SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs();
			// Captured by the listener in the same way as in the complaint lookup, so matching
			// uses the entity as read at call time.
			final ServiceEntity tempCauseServiceEntity = SupportProductDetails.getInstance().getServiceEntity();
			// Xref request passed in the bundle
			EntityXRef entityXref = new EntityXRef();
			entityXref.setType("Cause");
			entityXref.setCriteriaList(xrefCriteriaList);
			entityXref.setResultList(new ArrayList<EntityXRefResult>());

			// conversion to JSON string
			Gson serviceEntityObj = new Gson();
			String inputString = serviceEntityObj.toJson(entityXref);
			Bundle xRefBundle = new Bundle();
			xRefBundle.putString("entityXRef", inputString);

			SupportXrefListener sprtXref = new SupportXrefListener() {

                @Override
                public void getSelectedXrefValue(EntityXRef selectedEntityXref) {
                    // Errors while reading the results are printed and swallowed. The finally
                    // block still requests the count with the original description.
                    try{
                        if (selectedEntityXref != null){
                            if (selectedEntityXref != null && selectedEntityXref.getResultList() != null) {
                                mCauseCodes = new String[selectedEntityXref.getResultList().size() + 1];
                                mCauseNames = new String[selectedEntityXref.getResultList().size() + 1];
                                mCauseCodes[0] = "";
                                mCauseNames[0] = "";

                                for (int i = 0; i < selectedEntityXref.getResultList().size(); i++) {
                                    mCauseCodes[i + 1] = selectedEntityXref.getResultList().get(i).getCode();
                                    mCauseNames[i + 1] = selectedEntityXref.getResultList().get(i).getName();
                                }
                            } else {
                                mCauseCodes = new String[]{""};
                                mCauseNames = new String[]{""};
                            }
                        }

                        if (tempCauseServiceEntity != null && tempCauseServiceEntity.getServiceRequests() != null
                                && tempCauseServiceEntity.getServiceRequests().size() > 0) {
                            ServiceEntityRequest tempServiceEntityRequest = tempCauseServiceEntity.getServiceRequests().get(0);
                            if (tempServiceEntityRequest != null && mCauseCodes != null && mCauseCodes.length > 0) {
                                for (int i = 1; i < mCauseCodes.length; i++) {
                                    // Same matching as for complaints, but against the first
                                    // request's cause code. The matched name becomes the selected
                                    // cause and the matched code becomes the sub area string.
                                    if (tempServiceEntityRequest.getCauseCode() != null && tempServiceEntityRequest.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                        cause_xref_value = mCauseNames[i];
                                        SmartpanelHandler.getInstance().supporttypes.setSelectedCause(cause_xref_value);
                                        cause_value_editmode = cause_xref_value;
                                        SmartpanelHandler.getInstance().setSubAreaString(mCauseCodes[i]);
                                        break;
                                    }
                                }
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}
                    finally {
                        updateSupportCount(complaint_description_value);
                    }
                }
            };
			// If building the request or calling getXrefValue throws, the catch below only prints
			// the error, and this method never reaches updateSupportCount.
			new SupportXrefUtility(sprtXref).getXrefValue(SupportSpecs.getInstance().getActivityInstance(), xRefBundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
