/*
 * Runs the first screen of a new support request. It collects a product serial, an optional model,
 * a request type and, for AGCO clients, an incident type, and builds a draft ServiceEntity that it
 * stores in the SupportProductDetails singleton. Feature flags from AccessControlManager and the
 * AGCO and Trimble client flags decide which fields are shown and which chain of server calls runs
 * before it opens SupportNewActivity or the smart panel wizard. Lookups, the barcode scanner and
 * the request screen report back through onActivityResult using request codes 1001, 1003, 1006 and
 * 31014. SupportActionHandler and SmartpanelHandler hold validation and search state that each new
 * draft resets.
 */
package com.selvimex.support.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.barcodescanner.FindBarcodeActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestLabor;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportSmartPanelActivity;
import com.selvimex.support.asynctaskpost.SupportBusinessEntityAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportProductSerialOnTextCallAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportServiceRequestAsyncTaskPost;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportBrandingHelper;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A fragment whose fields mix bound views, feature flags read in onCreateView and values fetched
 * in the background, which the click handlers read later.
 */
public class SupportNewFragment extends Fragment
{
	TextView support_icon;
	TextView scan_icon;
	TextView scan_icon_productserial;
	TextView help_icon;
	EditText productSerialEditText;
	EditText modelEditTxt;
	LinearLayout layout_how_do_find_barcode;
	TextView productSerialSearchIcon;
	private TextView txt_Instant_F_n_Q;
	private TextView globalSearchIcon;
	TextView globalFilterIcon;
	LinearLayout ll_filterbyprdct;
	private TextView txt_support;
	Button btn_apply;
	Button btn_scan_barcode;
	Button btn_filter_byProdct;
	RadioGroup radio_incident_type_group;
	TextView clearFilterIcon;
	TextView filterIcon;
	private TextView tv_close;
	TextView model_et_close_btn;
	TextView tv_filter_icon;
	LinearLayout productFilterDetailsLayout;
	TextView productFilterDetailsText;
	TextView text_serch_in_knowledge_object;
	TextView knowledge_object_icon;
	TextView modelSearchIcon;
	LinearLayout ll_modelValue;
	LinearLayout ll_scanbarcode;
	LinearLayout ll_extn_ext06code;
	LinearLayout ll_requestType;
	Spinner requestTypeSpinner;
	TextView requestTypeSpinnerIcon;
	Spinner sprt_new_extn_ext06code_spinner;
	TextView sprt_new_extn_ext06code_spinner_icon;
	private TextView trmbl_client_validation_1;
	private TextView trmbl_client_validation_2;
	private TextView product_mandatoryStar;
	
	
	
	/**
	 * Asset file names; the JSON loaded from each is passed to LookupSearchResultDisplayActivity
	 * as json_name for the serial and model lookups.
	 */
	public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON="support_lookup_search_product_serial.json";
	public final String LABEL_LOOKUP_SEARCH_MODEL_JSON="support_lookup_search_model.json";
	
	
	/**
	 * Starts as an empty object and is replaced in initBrandPropertiesObject, which falls back to
	 * a new empty object when the brand manager has none, so applyBranding never sees null.
	 */
	public MZSupportBrandProperties mzSupportBrandProperties = new MZSupportBrandProperties();

	/**
	 * Reset to 1 before every serial or model lookup.
	 */
	protected int mPdiPageIndex = 1;

	/**
	 * Code of the checked incident radio button. It stays empty until a button is checked, and
	 * createNewServiceEntityObj copies it into the request type only for AGCO clients and only
	 * when it is non-empty.
	 */
	String sleectedIcidentCode = "";

	/**
	 * Written as the entity source only for AGCO drafts.
	 */
	String sorce_default = "Android";

	/**
	 * Requester region and extension codes for AGCO drafts. They keep these defaults ("NA" and
	 * empty) until getBusinessEntityValues answers, so a draft built before that answer carries
	 * the defaults.
	 */
	String tempRegionCode = "NA";
	String tempExtn05Code = "";
	String tempExtn02Code = "";
	/**
	 * Incident types in display order. A radio button's id is its index in this list, so the list
	 * must not be reordered after the buttons are built.
	 */
	LinkedList<EntityXRefResult> incidentTypeCatalog;
	/**
	 * Snapshot of the global product filter taken in onCreateView. AGCO drafts copy model, brand
	 * and category from it.
	 */
	GlobalFilterModel globalFilterModelObj;

	private int prevVisibleItem = 0;

	/**
	 * Working reference to the draft. The callbacks re-read it from SupportProductDetails, because
	 * the singleton's entity can be replaced by a server response.
	 */
	ServiceEntity serviceEntity;

	SupportHelper supportHelper;

	/**
	 * Set to "Serial" or "model" just before the matching lookup is started.
	 */
	private String mSearchType = "";

	/**
	 * Backing lists for the two spinners. Each stays null while its feature flag is off, and the
	 * code that reads the spinners checks for null before indexing.
	 */
	ArrayList<CatalogEntryCaches> requestTypeCatalogEntryCacheses = null;
	ArrayList<CatalogEntryCaches> extn_ext06code_CatalogEntryCacheses = null;

	/**
	 * Guards the filter icon recolouring in onResume.
	 */
	private boolean oncretealreadyCalled = false;

	/**
	 * Client flags, read once in onCreateView. They choose the AGCO or Trimble branches in the
	 * click handlers, the lookups and the callbacks.
	 */
	private boolean isAAGCO_Client = false;
	private boolean isTRIMBLE_Client = false;
	//below four Strings will be initialised in onCreateView
	private String sessionInfoBETypeCode = "";
	private String sessionInfoBECode = "";
	private UserSessionInfo userSessionInfo;
	private String userSesionEmail = "";
	/**
	 * Category and brand code taken from the last model lookup. They are copied onto the first
	 * product only for Trimble, and an empty string still counts as set.
	 */
	private String temp_category = null;
	private String temp_brand_code = null;
	private String entityType = "SupportRequest";

	/**
	 * When true, the host activity is finished right after the next screen is started.
	 */
	private boolean isFromOtherSB = false;

	/**
	 * Runs after onCreateView, so the views bound there already exist. It applies values passed in
	 * the fragment arguments.
	 */
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null)
		{

			if(bundle.containsKey("isFromOtherSB"))
			{
				isFromOtherSB  = bundle.getBoolean("isFromOtherSB");
			}
			// A serial passed in is shown in the field, and its key is then cleared so that
			// recreating the view does not fill it in again.
			if(bundle.containsKey("serialNum") && bundle.getString("serialNum") != null && bundle.getString("serialNum").trim().length()>0)
			{
				productSerialEditText.setText(bundle.getString("serialNum").trim());
				bundle.putString("serialNum", null);
			}
		}

		// Coming back with a selected customer clicks Get Started automatically. performClick runs
		// the handler synchronously, so createNewServiceEntityObj still reads BUSINESS_ENTITY_OBJ
		// before the two keys are cleared below.
		if (bundle != null && bundle.containsKey("SELECTED_CUST_REF") && bundle.getString("SELECTED_CUST_REF") != null)
		{
			btn_apply.performClick();
			bundle.putString("SELECTED_CUST_REF", null);
			bundle.putString("BUSINESS_ENTITY_OBJ", null);
			return;
		}
	}

	/**
	 * Binds the views, reads the session and feature flags, fills the spinners and wires every
	 * click handler. initializeViews must run before anything touches a view field, and the
	 * spinner lists must be built before the listeners that index into them fire.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.support_new, container, false);
		this.supportHelper = new SupportHelper();
		globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

		// Session values are copied into strings once. Every null on the path becomes an empty
		// string, so later code can set them without null checks.
		userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().activityInstance);

		sessionInfoBETypeCode = userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null ? userSessionInfo.getBusinessEntity().getTypeCode() : "";
		sessionInfoBECode = userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null ? userSessionInfo.getBusinessEntity().getCode() : "";
		userSesionEmail = userSessionInfo != null && userSessionInfo.getEmail()!=null ? userSessionInfo.getEmail():"";

		initializeViews(v);

		// The client flags must be known before the spinner and field setup below, and before the
		// AGCO-only block.
		isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT");
		processSpinnerCatalogEntryCachesBasedOnFeatures();
		dislpayFieldsBasedOnFeatures();

		// AGCO setup: the product star is hidden, incident radio buttons appear, both filter
		// controls open GlobalFilterActivity, and the company's region and extension codes are
		// fetched in the background.
		if (isAAGCO_Client)
		{
			product_mandatoryStar.setVisibility(View.GONE);
			radio_incident_type_group.setVisibility(View.VISIBLE);
			radio_incident_type_group.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// radio button ids are the indexes in incidentTypeCatalog
					sleectedIcidentCode = incidentTypeCatalog.get(checkedId).getCode();
				}
			});
			// When online this starts an asynchronous fetch, so the check below only finds a
			// checked button if the offline fallback already built the buttons. Even then DWC sits
			// at index 0, gets id 0 and fails the > 0 test, so the listener is what fills
			// sleectedIcidentCode in practice.
			getCatalogsForsetRadioButtons();
			if (radio_incident_type_group.getCheckedRadioButtonId() > 0)
			{
				sleectedIcidentCode = incidentTypeCatalog.get(radio_incident_type_group.getCheckedRadioButtonId()).getCode();
			}
			tv_filter_icon.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent a = new Intent(SupportSpecs.getInstance().getActivityInstance(), GlobalFilterActivity.class);
					startActivity(a);
				}
			});
			btn_filter_byProdct.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent a = new Intent(SupportSpecs.getInstance().getActivityInstance(), GlobalFilterActivity.class);
					startActivity(a);
				}
			});
			getBusinessEntityValues();
		}

		// Get Started. It rebuilds the draft from scratch, clears smart panel and validation
		// state, fills in screen values according to the feature flags, and then either chains
		// server calls or opens the next screen directly.
		btn_apply.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view2)
			{
				SupportConstants.IS_IN_NEW_MODE = true;
				SupportActionHandler.getInstance().offlineClientMap = null;
				// Must run before the singleton is read back a few lines below, because it
				// replaces SupportProductDetails' entity with a fresh draft.
				createNewServiceEntityObj();
				if (SmartpanelHandler.getInstance().supporttypes.getSearchedText() != null)
					SmartpanelHandler.getInstance().supporttypes.setSearchedText("");
				if (SmartpanelHandler.getInstance().supporttypes.getSelectedComplaintType() != null)
					SmartpanelHandler.getInstance().supporttypes.setSelectedComplaintType("");
				if (SmartpanelHandler.getInstance().supporttypes.getSelectedCause() != null)
					SmartpanelHandler.getInstance().supporttypes.setSelectedCause("");
				SupportActionHandler.getInstance().initClientSideValidMap();

				// Clears the server-side validation state left by any earlier request, so messages
				// do not carry over to the new draft.
				SupportActionHandler.getInstance().setServerSideValidationMap(new HashMap<>());
				SupportActionHandler.getInstance().setServerSideAppMessagesList(new ArrayList<>());
				SupportActionHandler.getInstance().setAjaxCallValiDateMeta(new ResponseMeta());
				serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

				// A typed serial is written onto the first product, which the skeleton is expected
				// to provide. A globalModelID_strings argument, when present, becomes the product
				// source.
				if(productSerialEditText != null && !productSerialEditText.getText().toString().isEmpty())
				{
					if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)
					{

						if(getArguments() != null && getArguments().getString("globalModelID_strings",null)!=null)
						{
							serviceEntity.getServiceRequests().get(0).getProduct().get(0).setProductSource(getArguments().getString("globalModelID_strings"));
						}

						serviceEntity.getServiceRequests().get(0).getProduct().get(0).setSerialNumber(productSerialEditText.getText().toString());
					}

					if (isAAGCO_Client)
					{
						// AGCO sends the serial to the server at once. The productInfoServiceCall
						// callback then decides whether to navigate.
						productInfoServiceCall();
					}
				}

				// The spinner position is used directly as an index into its backing list.
				// Position 0 is treated elsewhere in this class as no choice.
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_ENTT_CTGRY_IN_GET_START_SCREEN") && requestTypeCatalogEntryCacheses!=null && serviceEntity!=null)
				{
					serviceEntity.setEntityCategory(requestTypeCatalogEntryCacheses.get(requestTypeSpinner.getSelectedItemPosition()).getEntryCode());
				}

				// The extension is reused when present and created otherwise. The ext06 code is
				// copied only when the request type is ReturnOrderShipping, the same rule that
				// shows the ext06 row in the spinner listener.
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_EXTN_EXT06CODE_IN_GET_START_SCREEN") && extn_ext06code_CatalogEntryCacheses!=null && serviceEntity!=null)
				{
					EntityExtension entityExtension = serviceEntity.getExtension();
					if(serviceEntity.getExtension()==null)
						entityExtension= new EntityExtension();
					if(requestTypeCatalogEntryCacheses!=null && requestTypeSpinner.getSelectedItemPosition()>0 && requestTypeCatalogEntryCacheses.get(requestTypeSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("ReturnOrderShipping"))
						entityExtension.setExtn06Code(extn_ext06code_CatalogEntryCacheses.get(sprt_new_extn_ext06code_spinner.getSelectedItemPosition()).getEntryCode());

					serviceEntity.setExtension(entityExtension);
				}
				// Trimble copies the model lookup results (brand, category and the model text)
				// onto the first product, then runs its validation. Failing validation stops the
				// handler before any requester defaults or navigation.
				if(isTRIMBLE_Client)
				{
					if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)
					{
						if(temp_brand_code!=null)
							serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(temp_brand_code);
						if(temp_category!=null)
							serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode(temp_category);
						if(modelEditTxt.getText()!=null)
							serviceEntity.getServiceRequests().get(0).getProduct().get(0).setModel(modelEditTxt.getText().toString());

						// make sure the first labor has a labor amount object
						if(serviceEntity.getServiceRequests().get(0).getLabors()==null)
							serviceEntity.getServiceRequests().get(0).setLabors( new ArrayList<ServiceEntityRequestLabor>());

						// Makes sure the first labor entry exists and has a non-null laborAmount.
						// An existing first entry is set back in place, and an empty list gets a
						// new entry appended.
						ServiceEntityRequestLabor serviceEntityRequestLabor;
						if(serviceEntity.getServiceRequests().get(0).getLabors().size()==0)
							serviceEntityRequestLabor = new ServiceEntityRequestLabor();
						else
							serviceEntityRequestLabor = serviceEntity.getServiceRequests().get(0).getLabors().get(0);
						serviceEntityRequestLabor.setLaborAmount(serviceEntityRequestLabor.getLaborAmount()==null ? new ServiceEntityAmount() : serviceEntityRequestLabor.getLaborAmount());
						if(serviceEntity.getServiceRequests().get(0).getLabors().size() > 0)
							serviceEntity.getServiceRequests().get(0).getLabors().set(0 , serviceEntityRequestLabor);
						else
							serviceEntity.getServiceRequests().get(0).getLabors().add(serviceEntityRequestLabor);
					}

					if(!trimbleClientSideValidation())return;
				}
				// Requester defaults. With the privilege, the requester is filled from the session
				// either via the requester-info service or directly from a contact lookup. Without
				// it, the Trimble validation gates productInfoServiceCall.
				if(!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_DEFAULT_ENTITY_CONTACT_TO_REQUESTER"))
				{
					ServiceEntityRequester serviceEntityRequester;
					if(SupportNewFragment.this.serviceEntity.getRequester()!=null)
						serviceEntityRequester = SupportNewFragment.this.serviceEntity.getRequester();
					else
						serviceEntityRequester = new ServiceEntityRequester();

					if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_REQUESTOR_DEFAULT_VALUES", null, null))
					{
						// The session's business entity codes and email go onto the requester
						// before the service call. The returned items then replace the singleton's
						// entity, and the contact lookup always follows through the finally block.
						if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "USE_SUPPORTREQUEST_REQUESTERINFO_SERVICE_CALL"))
						{
							serviceEntityRequester.setTypeCode(sessionInfoBETypeCode);
							serviceEntityRequester.setCode(sessionInfoBECode);
							EntityContact entityContact ;
							if(serviceEntityRequester.getContact()==null)
								entityContact = new  EntityContact();
							else
								entityContact = serviceEntityRequester.getContact();
							entityContact.setEmail(userSesionEmail);
							entityContact.setIsPrimary("N");
							entityContact.setIsActive("N");
							entityContact.setContactType("");
							serviceEntityRequester.setContact( entityContact);
							SupportNewFragment.this.serviceEntity.setRequester(serviceEntityRequester);

							AsyncTaskListener supportReqListener = new AsyncTaskListener() {
								@Override
								public void OnTaskStarted() {

								}

								@Override
								public void OnTaskInProgress(int progressState) {

								}

								@Override
								public void OnTaskCompleted(MizeResponse response) {
									try {
										if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
											if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
												if(response.getItems()!=null && response.getItems()!=null) {
													String support_staff_repair_obj = new Gson().toJson(response.getItems());
													SupportActionHandler.getInstance().setServiceEntityObj(support_staff_repair_obj);
													SupportNewFragment.this.serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
												}
											}
										}
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									finally {
										// Runs whether the call succeeded, failed or threw, so the
										// contact step and the navigation that follows it always
										// happen.
										doRetriveContatServiceCalltoUpdateDefaultRequesterContactInfo();
									}
									}
							};
							supportHelper.doServiceCallForRequesterInfo(supportReqListener);

						}
						else
                            doRetriveContatServiceCalltoUpdateDefaultRequesterContactInfo();
					}
					else
					{
						// Trimble never reaches here, because it returned above when invalid. For
						// every other client the validation returns false, so this branch returns
						// before productInfoServiceCall.
						if(!trimbleClientSideValidation())return;
						productInfoServiceCall();
					}
				}

// With the smart panel wizard feature, the wizard opens at page 1 carrying the typed serial.
// Otherwise SupportNewActivity opens here only for non-Trimble clients who left the serial empty,
// since a serial routes through the server callbacks instead.
if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD"))
{
	try {
		Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
				SupportSmartPanelActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("Edit_page_Number", 1);
		bundle.putString("type_of_search", "global_search");
		bundle.putString("SUPPORT_PRODUCT_SERIAL_NUMBER", productSerialEditText.getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	finally {
		// In a finally block, so the host activity is finished even if starting the wizard threw.
		if(isFromOtherSB)
		{
			getActivity().finish();
		}
	}

}
else {
	if(!isTRIMBLE_Client && (productSerialEditText!=null && productSerialEditText.getText().toString().isEmpty()))
		startSupportNewActivityForResult();
		}
			}
		});
		// Serial lookup button. It points the sub-container at the current container, hides the
		// keyboard, resets paging and opens the serial lookup for request code 1001.
		productSerialSearchIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
				InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(scan_icon.getWindowToken(), 0);
				mPdiPageIndex = 1;
				prevVisibleItem = 0;
				mSearchType = "Serial";
				getProductSerialNumber(mPdiPageIndex);
			}
		});
		// The scan icons and the Scan button all open the camera scanner with request code 1006,
		// which onActivityResult handles.
		scan_icon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent serial_scan = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(serial_scan, 1006);
			}
		});
		scan_icon_productserial.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent serial_scan = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(serial_scan, 1006);
			}
		});

		btn_scan_barcode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent serial_scan = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(serial_scan, 1006);
			}
		});
		// The how-to-find-the-barcode screen shares request code 1006, so any barcodeString it
		// returns is handled like a scan.
		layout_how_do_find_barcode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent serial_scan = new Intent(SupportSpecs.getInstance().activityInstance, FindBarcodeActivity.class);
				startActivityForResult(serial_scan, 1006);
			}
		});
		// Tapping the arrow icons opens the spinner next to them.
		requestTypeSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				requestTypeSpinner.performClick();
			}
		});
		sprt_new_extn_ext06code_spinner_icon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sprt_new_extn_ext06code_spinner.performClick();
			}
		});

		// Shows the ext06 code row only when the feature is on, an entry past position 0 is
		// selected and its code is ReturnOrderShipping, ignoring case. With the feature off, the
		// row's visibility is never changed here.
		requestTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_EXTN_EXT06CODE_IN_GET_START_SCREEN")) {
					if (requestTypeCatalogEntryCacheses != null && requestTypeSpinner.getSelectedItemPosition() > 0 &&  requestTypeCatalogEntryCacheses.get(position).getEntryCode().equalsIgnoreCase("ReturnOrderShipping"))
						ll_extn_ext06code.setVisibility(View.VISIBLE);
					else
						ll_extn_ext06code.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		/**
		 * Allowing to display the menu
		 */
		this.setHasOptionsMenu(true);

		/**
		 * Branding
		 */
		initBrandPropertiesObject();
		// Branding runs after every view is bound, since it restyles fields set by
		// initializeViews.
		applyBranding(v);

		/**
		 * Displays the Locale Lables
		 */
		displayLocaleLabels(v);

		// The instant F&Q link opens the knowledge-object search with empty search text and
		// records SMARTPANEL_SLIDING in preferences. The slide animation is applied only when the
		// sliding result screen feature is on.
		txt_Instant_F_n_Q.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Bundle search_bundle = new Bundle();
				search_bundle.putString("search_text", "");
				search_bundle.putString("type_of_search", "global_search");
				search_bundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
				search_bundle.putString("LABEL_SEARCH_TEXT_VALUE", "");
				search_bundle.putBoolean("SUPPORT_SMART_PANEL_RESULT" , true);

				CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);

				Intent searchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
						SupportKOGlobalSearchResultDisplayActivity.class);
				searchIntent.putExtras(search_bundle);
				startActivity(searchIntent);
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN"))
				{
					SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				}
			}
		});
		// This runs after dislpayFieldsBasedOnFeatures, so it overrides the visibility that method
		// gave the serial scan icon. The icon shows only when the scan feature is on and the
		// device is online.
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"ENABLE_SCAN_FEATURE") && ConnectionManager.getInstance().isInternetAvailable(getActivity())){
			scan_icon_productserial.setVisibility(View.VISIBLE);
		} else{
			scan_icon_productserial.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Hides the controls that need the network when the device is offline. It runs on every
	 * resume, after the onCreateView visibility choices.
	 */
	private void handleOffline() {
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            ll_filterbyprdct.setVisibility(View.GONE);
            productSerialSearchIcon.setVisibility(View.GONE);
			scan_icon_productserial.setVisibility(View.GONE);
        }

    }

	/**
	 * Looks up the logged-in user's contact and puts it on the requester, then moves on to either
	 * productInfoServiceCall or getSupportRequestObj. The requester is taken from the draft before
	 * the call, so on completion it carries over to whichever entity is current.
	 */
	private void doRetriveContatServiceCalltoUpdateDefaultRequesterContactInfo()
	{
			ServiceEntityRequester serviceEntityRequester;

			if (SupportNewFragment.this.serviceEntity.getRequester() != null)
				serviceEntityRequester = SupportNewFragment.this.serviceEntity.getRequester();
			else
				serviceEntityRequester = new ServiceEntityRequester();

		assignRequesterConatcByUsingSessionInfo(new BEContactTaskListener()
		{
			@Override
			public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response)
			{
				// the entity SupportProductDetails now holds (the product call may have answered first)
				SupportNewFragment.this.serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
				try
				{
				// On success the first returned item is re-parsed as a BusinessEntityContact, and
				// its contact replaces the requester's contact. On any other outcome an existing
				// contact is kept, and a missing one becomes an inactive, non-primary contact with
				// an empty type.
				if(response != null && response.getMeta() != null && response.getMeta().getStatus()!=null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
				{
					String supportRequest = new Gson().toJson(response.getItems().get(0));
					BusinessEntityContact businessEntityContact =new Gson().fromJson(supportRequest, BusinessEntityContact.class);
					if(businessEntityContact!=null && businessEntityContact.getEntityContact()!=null)
					{
						serviceEntityRequester.setContact(businessEntityContact.getEntityContact());
					}
				}
				else
				{

					EntityContact entityContact;
					if (serviceEntityRequester.getContact()==null){
						entityContact = new  EntityContact();
						entityContact.setIsPrimary("N");
						entityContact.setIsActive("N");
						entityContact.setContactType("");
					}
					else
					{
						entityContact = serviceEntityRequester.getContact();
					}

					serviceEntityRequester.setContact(entityContact);

				}
				SupportNewFragment.this.serviceEntity.setRequester(serviceEntityRequester);
				SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
				}catch (Exception e){
					e.printStackTrace();
				}
				finally {
					// Always runs. Trimble with valid input goes on to productInfoServiceCall.
					// Clients that are neither Trimble nor AGCO always get false from the
					// validation and go to getSupportRequestObj. AGCO non-Trimble clients stop
					// here.
					if(SupportNewFragment.this.trimbleClientSideValidation())
					{
						productInfoServiceCall();
					}
					else
					{
						if(!isTRIMBLE_Client && !isAAGCO_Client)
						{
							getSupportRequestObj();
						}
					}
				}
			}

				@Override
				public void getBEContactAfterRetrieved(BusinessEntityContact businessEntityContact) {
					
				}
		});
	}

	/**
	 * Clears both text fields and puts the spinners back on their default catalog entries. It runs
	 * when SupportNewActivity returns (request code 31014).
	 */
	private void resetValues()
	{
		modelEditTxt.setText("");
		productSerialEditText.setText("");

		if (requestTypeCatalogEntryCacheses != null)
			requestTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(requestTypeCatalogEntryCacheses));
		if (extn_ext06code_CatalogEntryCacheses != null)
			sprt_new_extn_ext06code_spinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(extn_ext06code_CatalogEntryCacheses));
	}

	/**
	 * Fills each spinner only when its feature flag is on, which is why the backing lists can stay
	 * null.
	 */
	private void processSpinnerCatalogEntryCachesBasedOnFeatures()
	{
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_ENTT_CTGRY_IN_GET_START_SCREEN"))
			prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches();
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_EXTN_EXT06CODE_IN_GET_START_SCREEN"))
			prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches();
	}

	/**
	 * Applies the feature flags to field visibility. The model row also wires the model lookup and
	 * shows the product star, which the AGCO block later hides again when both apply.
	 */
	private void dislpayFieldsBasedOnFeatures()
	{
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_MDL_WITH_SERIAL_IN_GET_START_SCREEN"))
		{
			this.ll_modelValue.setVisibility(View.VISIBLE);
			modelSearchIcon.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mPdiPageIndex = 1;
					prevVisibleItem = 0;
					mSearchType = "model";
					getProductModel();
				}
			});
			product_mandatoryStar.setVisibility(View.VISIBLE);
		}
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_SCAN_HINT_IN_GET_START_SCREEN"))
			layout_how_do_find_barcode.setVisibility(View.GONE);
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_FANDQ_HINT_IN_GET_START_SCREEN"))
			txt_Instant_F_n_Q.setVisibility(View.GONE);
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_SCN_BAR_BTN_IN_GET_START_SCREEN"))
			ll_scanbarcode.setVisibility(View.GONE);
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_ENTT_CTGRY_IN_GET_START_SCREEN"))
			ll_requestType.setVisibility(View.VISIBLE);

		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SCAN_BAR_WITH_SERIAL_FIELD_IN_NEW_SCREEN"))
			scan_icon_productserial.setVisibility(View.VISIBLE);
	}

	// true only when a request type is chosen and, for Trimble, a serial or model is entered
	private boolean trimbleClientSideValidation() {

		// Despite its name, this holds true while the input passes. Position 0 of the request-type
		// spinner counts as no selection and shows the second message.
		boolean isNotValid = true;

		if(requestTypeSpinner.getSelectedItemPosition()>0)
		{
			trmbl_client_validation_2.setVisibility(View.GONE);
			 isNotValid = true;
		}
		else
		{
			trmbl_client_validation_2.setVisibility(View.VISIBLE);
			isNotValid = false;
		}

		// Example for Trimble: request type at position 2 with an empty serial and model "X1"
		// gives true and true, so the method returns true. For any other client the result is
		// forced to false, although the request-type message is still updated.
		if(isTRIMBLE_Client)
		{
			if((productSerialEditText.getText()!=null && !productSerialEditText.getText().toString().isEmpty() ) || (modelEditTxt.getText()!=null && !modelEditTxt.getText().toString().isEmpty())) {
				trmbl_client_validation_1.setVisibility(View.GONE);
				isNotValid = (isNotValid == true && true);
			}
			else
			{
				trmbl_client_validation_1.setVisibility(View.VISIBLE);
				isNotValid = (isNotValid == true && false);
			}
		}
		else
		{
			isNotValid = false;
		}

		if(isNotValid==false)
		return  false;
		else
		return true;
	}

	/**
	 * Only starts the request-type fetch. The radio buttons appear when that fetch, or its offline
	 * fallback, finishes.
	 */
	private void getCatalogsForsetRadioButtons()
	{
		getRequestTypeCatalogValues();
	}

	/**
	 * Builds a fresh draft from SupportActionHandler's skeleton and stores it in
	 * SupportProductDetails. It clears the singleton first, so nothing from an earlier request
	 * survives. Status is Draft, category follows supportType (0 gives product support, 1 gives
	 * parts support, any other value keeps the skeleton's), and the entity type is SupportRequest.
	 */
	private void createNewServiceEntityObj() {
		SupportProductDetails.getInstance().setServiceEntity(null);
		serviceEntity = new ServiceEntity();
		serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);
		serviceEntity.setEntityStatus("Draft");

		if(SupportSpecs.getInstance().supportType == 0)
		{
			serviceEntity.setEntityCategory("ProductSupport");
		}
		else if(SupportSpecs.getInstance().supportType == 1)
		{
			serviceEntity.setEntityCategory("PartsSupport");
		}

		serviceEntity.setEntityType(entityType);

		ServiceEntityRequester serviceEntityRequester;
		if(serviceEntity.getRequester()!=null)
			serviceEntityRequester = serviceEntity.getRequester();
		else
			serviceEntityRequester = new ServiceEntityRequester();

		// AGCO or privileged users get the session's business entity as requester. Code and name
		// are added only when the company type code is present and not "company", ignoring case.
		// Other users are marked as the customer.
		if(isAAGCO_Client || AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_REQUESTOR_DEFAULT_VALUES",null, null))
		{
			if(isAAGCO_Client) {
				serviceEntity.setSource(sorce_default);
			}
			serviceEntityRequester.setTypeCode(sessionInfoBETypeCode);

			if(userSessionInfo!=null && userSessionInfo.getCompany()!=null && userSessionInfo.getCompany().getTypeCode()!=null && !userSessionInfo.getCompany().getTypeCode().equalsIgnoreCase("company")) {
				serviceEntityRequester.setCode(sessionInfoBECode);
				serviceEntityRequester.setName((userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getIntl() != null && userSessionInfo.getBusinessEntity().getIntl().size() > 0 && userSessionInfo.getBusinessEntity().getIntl().get(0) != null && userSessionInfo.getBusinessEntity().getIntl().get(0).getName() != null) ?
						userSessionInfo.getBusinessEntity().getIntl().get(0).getName() : "");
			}
			serviceEntityRequester.setRegion(tempRegionCode);
			EntityExtension entityExtension;
			if(serviceEntityRequester.getExtension()!=null)
				entityExtension = serviceEntityRequester.getExtension();
			else
				entityExtension = new EntityExtension();
			entityExtension.setExtn05Code(tempExtn05Code);
			entityExtension.setExtn02Code(tempExtn02Code);
			serviceEntityRequester.setExtension(entityExtension);
		}
		else
		{
			serviceEntityRequester.setIsCustomer("Y");
		}

		serviceEntity.setRequester(serviceEntityRequester);

		// The provider is always the session's business entity, whatever the requester branch
		// chose.
		ServiceEntityProvider serviceEntityProvider = new ServiceEntityProvider();
		String providerTypeCode = sessionInfoBETypeCode;
		String providerBECode = sessionInfoBECode;
		serviceEntityProvider.setTypeCode(providerTypeCode);
		serviceEntityProvider.setCode(providerBECode);
		serviceEntity.setProvider(serviceEntityProvider);

		String customerBETypeCode;
		// Falls back to an empty string, so customerBETypeCode is never null and the block below
		// always runs.
		if(SupportActionHandler.getInstance().getCatalogDefaultValue("SRCustomerType") != null)
			customerBETypeCode = SupportActionHandler.getInstance().getCatalogDefaultValue("SRCustomerType");
		else
			customerBETypeCode =  "";
		if (customerBETypeCode != null)
		{
			List<ServiceEntityRequestProduct> serviceEntityRequestProducts;
			// Relies on the skeleton already holding a first service request; get(0) throws
			// otherwise. The first product is reused when present and created when missing.
			if(serviceEntity.getServiceRequests().get(0).getProduct()!=null)
				serviceEntityRequestProducts = serviceEntity.getServiceRequests().get(0).getProduct();
			else
				serviceEntityRequestProducts = new ArrayList<ServiceEntityRequestProduct>();
			ServiceEntityRequestProduct serviceEntityRequestProduct;
			if(serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)
				serviceEntityRequestProduct= serviceEntity.getServiceRequests().get(0).getProduct().get(0);
			else
				serviceEntityRequestProduct = new ServiceEntityRequestProduct();

			serviceEntityRequestProduct.setCustomerBETypeCode(customerBETypeCode);

			//below condition for customer changing condition
			Bundle bundle = getArguments();
			// When a customer was chosen elsewhere, its JSON is parsed and each field that is
			// non-blank overwrites the product's customer data. Its type code replaces the catalog
			// default set just above.
			if(bundle!=null && bundle.containsKey("SELECTED_CUST_REF") && bundle.getString("SELECTED_CUST_REF")!=null  && bundle.containsKey("BUSINESS_ENTITY_OBJ") && bundle.getString("BUSINESS_ENTITY_OBJ")!=null)
			{
				BusinessEntity businessEntity = new Gson().fromJson(bundle.getString("BUSINESS_ENTITY_OBJ"),BusinessEntity.class);
				if(businessEntity!=null)
				{
					if(businessEntity.getCode()!=null && businessEntity.getCode().trim().length()!=0)
						serviceEntityRequestProduct.setCustomerBECode(businessEntity.getCode());
					if(businessEntity.getBusinessEntityReference()!=null && businessEntity.getBusinessEntityReference().trim().length()!=0)
						serviceEntityRequestProduct.setCustomerBEReference(businessEntity.getBusinessEntityReference());
					if(businessEntity.getAddresses()!=null && businessEntity.getAddresses().size()>0 && businessEntity.getAddresses().get(0).getEntityAddress()!=null)
						serviceEntityRequestProduct.setCustomerAddress(businessEntity.getAddresses().get(0).getEntityAddress());
					if(businessEntity.getTypeCode()!=null && businessEntity.getTypeCode().trim().length()!=0)
						serviceEntityRequestProduct.setCustomerBETypeCode(businessEntity.getTypeCode());
					if(businessEntity.getIntl()!=null && businessEntity.getIntl().size()>0 && businessEntity.getIntl().get(0).getName()!=null)
						serviceEntityRequestProduct.setCustomerBEName(businessEntity.getIntl().get(0).getName());
					if(businessEntity.getSubTypeCode()!=null && businessEntity.getSubTypeCode().trim().length()!=0)
						serviceEntityRequestProduct.setCustomerBESubTypeCode(businessEntity.getSubTypeCode());
					if( businessEntity.getIntl() != null && businessEntity.getIntl().size() >0 &&  businessEntity.getIntl().get(0).getLocale() != null && businessEntity.getIntl().get(0).getLocale().getName() != null && serviceEntity!=null && serviceEntity.getLocale()!=null)
						serviceEntity.getLocale().setName(businessEntity.getIntl().get(0).getLocale().getName());
				}
			}

			// AGCO drafts take model, brand name and code, and category from the global filter,
			// each only when its name is non-empty.
			if(isAAGCO_Client && globalFilterModelObj!=null)
			{
				if(globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getName() != null && globalFilterModelObj.getModelItem().getName().length()!=0)
				{
					serviceEntityRequestProduct.setModel( globalFilterModelObj.getModelItem().getName() );
				}
				if(globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getBrandName()!= null && globalFilterModelObj.getBrandItem().getBrandName().length()!=0)
				{
					serviceEntityRequestProduct.setBrandName( globalFilterModelObj.getBrandItem().getBrandName() );
					serviceEntityRequestProduct.setBrandCode( globalFilterModelObj.getBrandItem().getCode() );
				}
				if(globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getName()!= null && globalFilterModelObj.getCategoryItem().getName().length()!=0)
				{
					serviceEntityRequestProduct.setCategoryCode( globalFilterModelObj.getCategoryItem().getCategoryCode());
					serviceEntityRequestProduct.setCategoryName( globalFilterModelObj.getCategoryItem().getName());
				}
			}

			// Puts the product back at position 0, then does the same for the service request, so
			// the draft always holds exactly the first request and first product being edited.
			if(serviceEntityRequestProducts.size()>0)
				serviceEntityRequestProducts.set(0, serviceEntityRequestProduct);
			else
				serviceEntityRequestProducts.add(0, serviceEntityRequestProduct);
			List<ServiceEntityRequest> serviceEntityRequests;
			if(serviceEntity.getServiceRequests()!=null)
				serviceEntityRequests = serviceEntity.getServiceRequests();
			else
				serviceEntityRequests = new ArrayList<ServiceEntityRequest>();
			ServiceEntityRequest serviceEntityRequest;
			if(serviceEntityRequests.size()>0)
				serviceEntityRequest = serviceEntityRequests.get(0);
			else
				serviceEntityRequest = new ServiceEntityRequest();
			serviceEntityRequest.setProduct(serviceEntityRequestProducts);
			serviceEntityRequest.setIsUpdated("Y");

			if(isAAGCO_Client)
			{
				if(sleectedIcidentCode!=null && !sleectedIcidentCode.equals(""))
				{
					serviceEntityRequest.setRequestType(sleectedIcidentCode);
				}

				String priority;
				if(SupportActionHandler.getInstance().getCatalogDefaultValue("SRPriority")!=null)
					priority = SupportActionHandler.getInstance().getCatalogDefaultValue("SRPriority");
				else
					priority = "";

				serviceEntityRequest.setPriority(priority);
			}

			if(serviceEntityRequests.size()>0)
				serviceEntityRequests.set(0, serviceEntityRequest);
			else
				serviceEntityRequests.add(serviceEntityRequest);
			serviceEntity.setServiceRequests(serviceEntityRequests);
			// Offline drafts get a locale-formatted creation date. If the draft has no id and the
			// user is not a dealer, the session's email and profile names go onto the requester
			// contact.
			if(!ConnectionManager.getInstance().isInternetAvailable(getActivity()))
			{
				SimpleDateFormat sdf = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
				Date d = new Date();
				if(sdf!=null)
					serviceEntity.setCreatedDate(sdf.format(d));

				// offline draft: fill the requester contact with the logged in user's details
				if( serviceEntity != null && serviceEntity.getId()==null && !isDealer() && userSessionInfo!= null && userSessionInfo.getEmail() != null)
				{
					if( serviceEntity.getRequester().getContact() == null )
						serviceEntity.getRequester().setContact( new EntityContact() );

					serviceEntity.getRequester().getContact().setEmail( userSessionInfo.getEmail() );
					if(userSessionInfo.getUserProfile() != null )
					{
						if( userSessionInfo.getUserProfile().getFirstName()!= null )
							serviceEntity.getRequester().getContact().setFirstName(userSessionInfo.getUserProfile().getFirstName());
						if( userSessionInfo.getUserProfile().getLastName()!= null )
							serviceEntity.getRequester().getContact().setLastName(userSessionInfo.getUserProfile().getLastName());
					}
				}
			}
			// Runs last, so the singleton receives the fully built draft.
			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
		}
	}

	/**
	 * Builds a contact lookup key from the session's business entity and email and hands it to
	 * SupportHelper along with the callback. isActive is "N" only when the business entity's flag
	 * equals "0", so "1" or null both give "Y". With no session, an empty contact object is sent.
	 */
	private void assignRequesterConatcByUsingSessionInfo( BEContactTaskListener call) {
		try {
			EntityContact entityContact = new EntityContact();
			BusinessEntityContact businessEntityContact = new BusinessEntityContact();
			BusinessEntity businessEntity = new BusinessEntity();


			if (userSessionInfo != null) {
				businessEntity.setCode(sessionInfoBECode);
				businessEntity.setTypeCode(sessionInfoBETypeCode);
				businessEntityContact.setBusinessEntity(businessEntity);
				entityContact.setEmail(userSessionInfo.getEmail() != null ? userSessionInfo.getEmail() : "");
				entityContact.setIsPrimary("N");
				entityContact.setContactType("Primary");
				if (userSessionInfo.getBusinessEntity() != null)
					entityContact.setIsActive(userSessionInfo.getBusinessEntity().getIsActive() != null && userSessionInfo.getBusinessEntity().getIsActive().equalsIgnoreCase("0") ? "N" : "Y");
				businessEntityContact.setEntityContact(entityContact);

			}

			supportHelper.doBEContactRetrieveCallBaseOnLoginUser(call, businessEntityContact);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view field and gives the icon text views the shared icon typeface. Each EditText
	 * is tied to its clear button through EditTextClearWatcher.
	 */
	private void initializeViews(View v)
	{
		support_icon = (TextView)v.findViewById(R.id.support_icon);
		support_icon.setTypeface(SupportSpecs.getInstance().typeFace);
		/**
		 * The id of the barcode scan image
		 */
		scan_icon = (TextView) v.findViewById(R.id.scan_icon);
		scan_icon.setTypeface(SupportSpecs.getInstance().typeFace);
		scan_icon_productserial = (TextView) v.findViewById(R.id.scan_icon_productserial);
		scan_icon_productserial.setTypeface(SupportSpecs.getInstance().typeFace);
		help_icon = (TextView)v.findViewById(R.id.help_icon);
		help_icon.setTypeface(SupportSpecs.getInstance().typeFace);
		btn_apply = (Button) v.findViewById(R.id.btn_apply);
		productSerialSearchIcon = (TextView) v.findViewById(R.id.productSerialSearch);
		productSerialSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		productSerialEditText = (EditText) v.findViewById(R.id.productSerialEditText);
		btn_scan_barcode = (Button) v.findViewById(R.id.text_scan_barcode);
		radio_incident_type_group = (RadioGroup) v.findViewById(R.id.radio_incident_type_group);
		layout_how_do_find_barcode = (LinearLayout) v
				.findViewById(R.id.layout_how_do_find_barcode);
		ll_filterbyprdct = (LinearLayout) v
				.findViewById(R.id.ll_filterbyprdct);
		tv_filter_icon = (TextView)v.findViewById(R.id.tv_filter_icon);
		tv_filter_icon.setTypeface(SupportSpecs.getInstance().typeFace);
		btn_filter_byProdct = (Button) v
				.findViewById(R.id.text_filter_byProdct);
		productFilterDetailsLayout = (LinearLayout) v.findViewById(R.id.sp_getstarted_product_filter_details_layout);
		productFilterDetailsText = (TextView) v.findViewById(R.id.sp_getstarted_product_filter_details_text);
		filterIcon = (TextView)v.findViewById(R.id.sp_getstarted_filter_icon);
		filterIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		clearFilterIcon = (TextView)v.findViewById(R.id.sp_getstarted_clear_filter_icon);
		clearFilterIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_close = (TextView)v.findViewById(R.id.et_close_btn);
		Typeface font = SupportSpecs.getInstance().typeFace;
		EditTextClearWatcher.getInstance().clearEditTextWithButton(productSerialEditText,tv_close,font);
		txt_support = (TextView) v.findViewById(R.id.txt_support);

		txt_Instant_F_n_Q = (TextView) v.findViewById(R.id.text_instant_F_n_Q);

		modelEditTxt = (EditText) v.findViewById(R.id.modelEditTxt);
		model_et_close_btn = (TextView)v.findViewById(R.id.model_et_close_btn);
		modelSearchIcon = (TextView)v.findViewById(R.id.modelSearchIcon);
		modelSearchIcon.setTypeface(font);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(modelEditTxt,model_et_close_btn,font);

		ll_modelValue = (LinearLayout) v.findViewById(R.id.ll_modelValue);
		ll_scanbarcode = (LinearLayout) v.findViewById(R.id.ll_scanbarcode);
		ll_extn_ext06code = (LinearLayout) v.findViewById(R.id.ll_extn_ext06code);
		ll_requestType = (LinearLayout) v.findViewById(R.id.ll_requestType);
		requestTypeSpinner = (Spinner) v.findViewById(R.id.su_new_requestTypeSpinner);
		requestTypeSpinnerIcon = (TextView)v.findViewById(R.id.su_new_requestTypeSpinnerIcon);
		requestTypeSpinnerIcon.setTypeface(font);
		sprt_new_extn_ext06code_spinner = (Spinner) v.findViewById(R.id.sprt_new_extn_ext06code_spinner);
		sprt_new_extn_ext06code_spinner_icon = (TextView)v.findViewById(R.id.sprt_new_extn_ext06code_spinner_icon);
		sprt_new_extn_ext06code_spinner_icon.setTypeface(font);
		trmbl_client_validation_1 = (TextView)v.findViewById(R.id.trmbl_client_validation_1);
		trmbl_client_validation_2= (TextView)v.findViewById(R.id.trmbl_client_validation_2);

		// Both support types set the same localized header. Any other supportType leaves the
		// layout's text.
		if(SupportSpecs.getInstance().supportType == 0){
			txt_support.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,R.string.SUPPORT_LABEL_NEW_REQUEST,R.string.SMARTPANEL_NEW_REQUEST));
		}else if(SupportSpecs.getInstance().supportType == 1){
			txt_support.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,R.string.SUPPORT_LABEL_NEW_REQUEST,R.string.SMARTPANEL_NEW_REQUEST));
		}

		product_mandatoryStar =(TextView)v.findViewById(R.id.product_mandatoryStar);
	}

	/**
	 * Clears the model field and resets the request-type spinner after state restore, so a
	 * restored fragment does not keep an old model choice.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(modelEditTxt != null) modelEditTxt.setText("");
		if(requestTypeSpinner != null && requestTypeCatalogEntryCacheses != null) {
		requestTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(requestTypeCatalogEntryCacheses));
		}
	}
	
	/**
	 * Builds a SearchRequest and opens LookupSearchResultDisplayActivity for request code 1001.
	 * AGCO searches the web-service lookup by exact serial, region and support location, with the
	 * other attributes blank. Other clients use a CONTAINS text search that also passes the model
	 * field's text, which is empty when the field is empty.
	 */
	private void getProductSerialNumber(int pageIndexs2)
	{
		SearchRequest searchRequest = new SearchRequest();

		List<SearchRequestAttribute> searchAttributes = new ArrayList<SearchRequestAttribute>();

		if(isAAGCO_Client)
		{
			SearchRequestAttribute searchRequestAttribute_serialNumber = new SearchRequestAttribute();
			searchRequestAttribute_serialNumber.setName("serialNumber");
			searchRequestAttribute_serialNumber.setValue(productSerialEditText.getText().toString());
			searchAttributes.add(searchRequestAttribute_serialNumber);

			SearchRequestAttribute searchRequestAttribute_rC = new SearchRequestAttribute();
			searchRequestAttribute_rC.setName("regionCode");
			searchRequestAttribute_rC.setValue(tempRegionCode);
			searchAttributes.add(searchRequestAttribute_rC);

			SearchRequestAttribute searchRequestAttribute7 = new SearchRequestAttribute();
			searchRequestAttribute7.setName("contractCode");
			searchRequestAttribute7.setValue("");
			searchAttributes.add(searchRequestAttribute7);

			SearchRequestAttribute searchRequestAttribute8 = new SearchRequestAttribute();
			searchRequestAttribute8.setName("dealerCode");
			searchRequestAttribute8.setValue(null);
			searchAttributes.add(searchRequestAttribute8);

			SearchRequestAttribute searchRequestAttribute9 = new SearchRequestAttribute();
			searchRequestAttribute9.setName("warrantyProductCode");
			searchRequestAttribute9.setValue(null);
			searchAttributes.add(searchRequestAttribute9);

			SearchRequestAttribute searchRequestAttribute10 = new SearchRequestAttribute();
			searchRequestAttribute10.setName("warrantyModelCode");
			searchRequestAttribute10.setValue(null);
			searchAttributes.add(searchRequestAttribute10);

			SearchRequestAttribute searchRequestAttribute11 = new SearchRequestAttribute();
			searchRequestAttribute11.setName("customerName");
			searchRequestAttribute11.setValue(null);
			searchAttributes.add(searchRequestAttribute11);

			SearchRequestAttribute searchRequestAttribute12 = new SearchRequestAttribute();
			searchRequestAttribute12.setName("customerCity");
			searchRequestAttribute12.setValue(null);
			searchAttributes.add(searchRequestAttribute12);

			SearchRequestAttribute searchRequestAttribute13 = new SearchRequestAttribute();
			searchRequestAttribute13.setName("customerState");
			searchRequestAttribute13.setValue(null);
			searchAttributes.add(searchRequestAttribute13);

			SearchRequestAttribute searchRequestAttribute14 = new SearchRequestAttribute();
			searchRequestAttribute14.setName("requestorTypeX0020");
			searchRequestAttribute14.setValue(null);
			searchAttributes.add(searchRequestAttribute14);

			SearchRequestAttribute searchRequestAttribute15 = new SearchRequestAttribute();
			searchRequestAttribute15.setName("supportLocation");
			searchRequestAttribute15.setValue(tempExtn05Code);
			searchAttributes.add(searchRequestAttribute15);
		}
		else
		{
			SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
			searchRequestAttribute1.setName("search_text");
			searchRequestAttribute1.setValue(productSerialEditText.getText().toString());
			searchRequestAttribute1.setCondition("CONTAINS");
			searchAttributes.add(searchRequestAttribute1);

			SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
			searchRequestAttribute2.setName("master_BrandCode");
			searchRequestAttribute2.setValue("");
			searchRequestAttribute2.setCondition("IN");
			searchAttributes.add(searchRequestAttribute2);

			SearchRequestAttribute searchRequestAttribute3 = new SearchRequestAttribute();
			searchRequestAttribute3.setName("master_Model");
			if(modelEditTxt.getText()!=null && !modelEditTxt.getText().equals(""))
				searchRequestAttribute3.setValue(modelEditTxt.getText().toString());
			else
				searchRequestAttribute3.setValue("");
			searchRequestAttribute3.setCondition("IN");
			searchAttributes.add(searchRequestAttribute3);
		}

		searchRequest.setAttributes(searchAttributes);

		// Non-AGCO lookups use ProductSerialLookup whether or not the privilege is granted.
		if (isAAGCO_Client)
		{
			searchRequest.setEntityName("ProductSerialWebServiceLookup");
		}
		else
		{
			if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME", null, null))
				searchRequest.setEntityName("ProductSerialLookup");
			else
			{
					searchRequest.setEntityName("ProductSerialLookup");
			}
		}

		Intent searchActivity = new Intent(SupportSpecs.getInstance().getActivityInstance(),LookupSearchResultDisplayActivity.class);
		Bundle b = new Bundle();

		// With the restrict feature on, the result screen receives a total-count limit of "50".
		if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT"))
		{
			b.putString("totalCountRestricted", "50");
		}
		
		b.putString("type_of_search", "lookup_search");
		b.putString("search_request", new Gson().toJson(searchRequest));
	
		
		String json_name = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(),LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON);
		b.putString("json_name", json_name);
		b.putString("dbName", "support.db");
		b.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
		// Tells the result screen which attribute carries the serial in AGCO web-service results.
		if (isAAGCO_Client)
		{
			b.putString("changed_serial_search_attribute","serialNumber");
		}
		
		if(SupportSpecs.getInstance().supportType==1)
		{
			b.putString("sb_name", getResources().getString(R.string.Parts_support));
		}
		else
		{
			b.putString("sb_name", getResources().getString(R.string.support_module_name));
		}
		
		searchActivity.putExtras(b);
		startActivityForResult(searchActivity, 1001);
	}
	
	/**
	 * Every result first points the container ID back at the main activity's container. 1001 is
	 * the serial lookup, 1003 the model lookup, 1006 the scanner or barcode help, and 31014
	 * SupportNewActivity returning.
	 */
	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getMainActivityInstance(), SupportSpecs.getInstance().getMainContainer_ID());
			Gson gson;
			if (requestCode == 1001)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					gson = new Gson();
					String object = data.getStringExtra("item_selected");
					final HomeList homeList = gson.fromJson(object, HomeList.class);
					if (isAAGCO_Client)
					{
						setSerialSelectionUpdateForWebServiceLookup(homeList);
					}
					else
						setSerialSelectionUpdate(homeList);
				}
			}
			else if(requestCode == 1003)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					gson = new Gson();
					String object = data.getStringExtra("item_selected");
					final HomeList homeList = gson.fromJson(object, HomeList.class);
					setModelSelectionUpdate(homeList);
				}
			}
			else if (requestCode == 1006)
			{
			
				// A result from the scanner with no data is ignored. A cancel shows the failure
				// text as a toast.
				String msg = null;
				String failure = null;
				if(data != null)
				{
					if (resultCode == Activity.RESULT_OK) {
					msg = data.getStringExtra("barcodeString");
						// Only AGCO acts on a service-tag barcode. It starts a fresh draft just as
						// Get Started does, puts the split tag on the first product as its serial,
						// and queries the server. Other barcodes are copied into the serial field.
						if(Utils.getInstance().isServiceTag(msg)){
							String serviceVal="";
							serviceVal=Utils.getInstance().getSplittedServiceTag(msg);
							if (isAAGCO_Client)
							{
								SupportConstants.IS_IN_NEW_MODE = true;
								createNewServiceEntityObj();
								if (SmartpanelHandler.getInstance().supporttypes.getSearchedText() != null)
									SmartpanelHandler.getInstance().supporttypes.setSearchedText("");
								if (SmartpanelHandler.getInstance().supporttypes.getSelectedComplaintType() != null)
									SmartpanelHandler.getInstance().supporttypes.setSelectedComplaintType("");
								if (SmartpanelHandler.getInstance().supporttypes.getSelectedCause() != null)
									SmartpanelHandler.getInstance().supporttypes.setSelectedCause("");
								SupportActionHandler.getInstance().initClientSideValidMap();

								SupportActionHandler.getInstance().setServerSideValidationMap(new HashMap<>());
								SupportActionHandler.getInstance().setServerSideAppMessagesList(new ArrayList<>());
								SupportActionHandler.getInstance().setAjaxCallValiDateMeta(new ResponseMeta());
								serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
								if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)
								{
									serviceEntity.getServiceRequests().get(0).getProduct().get(0).setSerialNumber(serviceVal);
								}
								productInfoServiceCall();
							}

						}  else{
						productSerialEditText.setText(msg);
						}
					} else if (resultCode == Activity.RESULT_CANCELED) {
						failure = data.getStringExtra("failure");
						Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), failure, Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if(requestCode == 31014)
			{
				resetValues();
			}
		}

		/**
		 * Scans the result's attributes and keeps the last serialNumber value. Without one, the
		 * field is cleared to an empty string.
		 */
		public void setSerialSelectionUpdateForWebServiceLookup(HomeList homeList)
		{
			String p_serialNumber = "";

			Attributes[] attrs = homeList.getAttributes();
			for (int i = 0; i < attrs.length; i++)
			{
				String name = attrs[i].getName();
				String value = attrs[i].getValue();
				switch (name) {
					case "serialNumber":
						p_serialNumber = value;
						break;
				}
				
			}
			productSerialEditText.setText(p_serialNumber);
		}

		/**
		 * Takes the model and serial from the selected row; a missing attribute becomes an empty
		 * string. An exception in the loop, such as a null attribute name in the switch, leaves
		 * both fields unchanged.
		 */
		public void setSerialSelectionUpdate(HomeList homeList)
		{
			try
			{
				Attributes[] attrs = homeList.getAttributes();
				String p_serialNumber = "";
				String p_model = "";

				for (int i = 0; i < attrs.length; i++)
				{
					String name = attrs[i].getName();
					String value = attrs[i].getValue();
					switch (name) {
						case "master_Model":
							p_model = value;
							break;
						case "master_ProductSerialNumber":
							p_serialNumber = value;
							break;
					}
				}
				productSerialEditText.setText(p_serialNumber);
				modelEditTxt.setText(p_model);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Posts the current draft as JSON to the service-request endpoint without navigating. On
		 * success the returned items replace the singleton's entity, and a first product missing a
		 * customer type gets the catalog default. Nothing is posted when the singleton holds no
		 * entity.
		 */
		private void getSupportRequestObj()
		{
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
			{

				@Override
				public void OnTaskStarted()
				{


				}

				@Override
				public void OnTaskInProgress(int progressState)
				{

				}

				@Override
				public void OnTaskCompleted(MizeResponse response)
				{

					try
					{
						if(response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null)
						{
							if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
							{
								if(response.getItems()!=null)
								{
										String support_staff_repair_obj= new Gson().toJson(response.getItems());
										SupportActionHandler.getInstance().setServiceEntityObj(support_staff_repair_obj);
										ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
										if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null
												&& serviceEntity.getServiceRequests().size()>0
												&& serviceEntity.getServiceRequests().get(0).getProduct()!=null
												&& serviceEntity.getServiceRequests().get(0).getProduct().size()>0
												&& serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null
												&& serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerBETypeCode()==null)
										{
											String customerType = SupportActionHandler.getInstance().getCatalogDefaultValue("SRCustomerType");
											if(customerType!=null)
											{
												serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerBETypeCode(customerType);
											}
										}

								}
							}

						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}


				}
			};
			if(SupportProductDetails.getInstance().getServiceEntity()!=null)
			{
				ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
				if(serviceEntity != null)
				{
					String supportStaffRepairObjJson = new Gson().toJson(serviceEntity);
					Bundle bundle = new Bundle();
					bundle.putString("serviceEntityObj", supportStaffRepairObjJson);
					new SupportServiceRequestAsyncTaskPost(SupportSpecs.getInstance().activityInstance, bundle,asyncTaskListener, false, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				}

			}
		}
		
		
		/**
		 * Loads the support brand properties from the brand manager and falls back to an empty
		 * object, so applyBranding's null check always passes.
		 */
		private void initBrandPropertiesObject()
		{
			mzSupportBrandProperties = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager
					.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
			if (mzSupportBrandProperties == null)
			{
				mzSupportBrandProperties = new MZSupportBrandProperties();
			}
		}

	/**
	 * Applies each brand property only when it is non-null and non-empty. Colours must be strings
	 * Color.parseColor accepts and sizes must parse as floats, or the exception leaves
	 * onCreateView. The Get Started button's colour is then set by CXBranding in every case.
	 */
	public void applyBranding(View v) {
		if (mzSupportBrandProperties != null) {

			ImageView polygon = (ImageView) v.findViewById(R.id.support_img_polygon);

			if (mzSupportBrandProperties.getPolygonImgName() != null
					&& !mzSupportBrandProperties.getPolygonImgName().equals("")) {
				SupportBrandingHelper.changeBrandIcon(polygon,
						mzSupportBrandProperties.getPolygonImgName());
			}

			// Getting the support image
			if (mzSupportBrandProperties.getSupportImgFontName() != null
					&& !mzSupportBrandProperties.getSupportImgFontName().equals("")) {
				SupportBrandingHelper.changeBrandIcon(support_icon,
						mzSupportBrandProperties.getSupportImgFontName());
			}

			if (mzSupportBrandProperties.getSupportImgFontColor() != null
					&& !mzSupportBrandProperties.getSupportImgFontColor()
							.equals("")) {
				support_icon.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getSupportImgFontColor()));
			}

			if (mzSupportBrandProperties.getSupportImgFontSize() != null
					&& !mzSupportBrandProperties.getSupportImgFontSize()
							.equals("")) {
				support_icon.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getSupportImgFontSize()));
			}

			// Header text
			TextView txt_support = (TextView) v.findViewById(R.id.txt_support);

			if (mzSupportBrandProperties.getSupportTextColor() != null
					&& !mzSupportBrandProperties.getSupportTextColor().equals(
							"")) {
				txt_support.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getSupportTextColor()));
			}
			if (mzSupportBrandProperties.getSupportTextSize() != null
					&& !mzSupportBrandProperties.getSupportTextSize().equals("")) {
				txt_support.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getSupportTextSize()));
			}

			// Status text
			TextView txt_status = (TextView) v.findViewById(R.id.text_status);

			if (mzSupportBrandProperties.getStatusTextColor() != null
					&& !mzSupportBrandProperties.getStatusTextColor().equals("")) {
				txt_status.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getStatusTextColor()));
			}

			if (mzSupportBrandProperties.getStatusTextSize() != null
					&& !mzSupportBrandProperties.getStatusTextSize().equals("")) {
				txt_status.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getStatusTextSize()));
			}

			// Get started text
			TextView getStarted = (TextView) v.findViewById(R.id.txt_get_started);

			if (mzSupportBrandProperties.getGetStartedTextColor() != null
					&& !mzSupportBrandProperties.getGetStartedTextColor().equals(
							"")) {
				getStarted.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getGetStartedTextColor()));
			}
			if (mzSupportBrandProperties.getGetStartedTextSize() != null
					&& !mzSupportBrandProperties.getGetStartedTextSize().equals("")) {
				getStarted.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getGetStartedTextSize()));
			}

			// Product Serial Number
			TextView pdiScanOREnterSerialNumber = (TextView) v
					.findViewById(R.id.txt_product_serial_no);

			if (mzSupportBrandProperties.getProductSerialTextColor() != null
					&& !mzSupportBrandProperties.getProductSerialTextColor().equals(
							"")) {
				pdiScanOREnterSerialNumber.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getProductSerialTextColor()));
			}

			if (mzSupportBrandProperties.getProductSerialTextSize() != null
					&& !mzSupportBrandProperties.getProductSerialTextSize()
							.equals("")) {
				pdiScanOREnterSerialNumber
						.setTextSize(Float.parseFloat(mzSupportBrandProperties
								.getProductSerialTextSize()));
			}

			// Search Image
			if (mzSupportBrandProperties.getSearchImgFontName() != null
					&& !mzSupportBrandProperties.getSearchImgFontName().equals("")) {

				SupportBrandingHelper.changeBrandIcon(productSerialSearchIcon,
						mzSupportBrandProperties.getSearchImgFontName());
			}

			if (mzSupportBrandProperties.getSearchImgFontColor() != null
					&& !mzSupportBrandProperties.getSearchImgFontColor().equals("")) {
				productSerialSearchIcon
						.setTextColor(Color
								.parseColor(mzSupportBrandProperties
										.getSearchImgFontColor()));
			}

			if (mzSupportBrandProperties.getSearchImgFontSize() != null
					&& !mzSupportBrandProperties.getSearchImgFontSize().equals("")) {
				productSerialSearchIcon.setTextSize(Float
						.parseFloat(mzSupportBrandProperties.getSearchImgFontSize()));
			}

			// Scan Image
			if (mzSupportBrandProperties.getScanImgFontName() != null
					&& !mzSupportBrandProperties.getScanImgFontName().equals("")) {
				SupportBrandingHelper.changeBrandIcon(scan_icon, mzSupportBrandProperties.getScanImgFontName());
			}

			if (mzSupportBrandProperties.getScanImgFontColor() != null
					&& !mzSupportBrandProperties.getScanImgFontColor().equals("")) {
				scan_icon.setTextColor(Color
						.parseColor(mzSupportBrandProperties.getScanImgFontColor()));
				
			}

			if (mzSupportBrandProperties.getScanImgFontSize() != null
					&& !mzSupportBrandProperties.getScanImgFontSize().equals("")) {
				scan_icon.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getScanImgFontSize()));
			}

			// Help image
			if (mzSupportBrandProperties.getHelpImgFontName() != null
					&& !mzSupportBrandProperties.getHelpImgFontName().equals("")) {
				SupportBrandingHelper.changeBrandIcon(help_icon,
						mzSupportBrandProperties.getHelpImgFontName());
			}

			if (mzSupportBrandProperties.getHelpImgFontColor() != null
					&& !mzSupportBrandProperties.getHelpImgFontColor().equals("")) {
				help_icon.setTextColor(Color
						.parseColor(mzSupportBrandProperties.getHelpImgFontColor()));
			}

			if (mzSupportBrandProperties.getHelpImgFontSize() != null
					&& !mzSupportBrandProperties.getHelpImgFontSize().equals("")) {
				help_icon.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getHelpImgFontSize()));
			}

			// How do I find the barcode?
			TextView txt_barcode = (TextView) v
					.findViewById(R.id.text_how_do_find_barcode);

			if (mzSupportBrandProperties.getHowDoIfindBarcodeTxtColor() != null
					&& !mzSupportBrandProperties.getHowDoIfindBarcodeTxtColor()
							.equals("")) {
				txt_barcode.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getHowDoIfindBarcodeTxtColor()));
			}

			if (mzSupportBrandProperties.getHowDoIfindBarcodeTxtSize() != null
					&& !mzSupportBrandProperties.getHowDoIfindBarcodeTxtSize()
							.equals("")) {
				txt_barcode.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getHowDoIfindBarcodeTxtSize()));
			}

			// GET STARTED
			
			if (mzSupportBrandProperties.getButtonTextColor() != null
					&& !mzSupportBrandProperties.getButtonTextColor().equals("")) {
				btn_apply.setTextColor(Color
						.parseColor(mzSupportBrandProperties.getButtonTextColor()));
			}
			if (mzSupportBrandProperties.getButtonTextSize() != null
					&& !mzSupportBrandProperties.getButtonTextSize().equals("")) {
				btn_apply.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getButtonTextSize()));
			}
			
			
			// Scan my barcode
			
			if (mzSupportBrandProperties.getButtonTextColor() != null
					&& !mzSupportBrandProperties.getButtonTextColor().equals("")) {
				btn_scan_barcode.setTextColor(Color
						.parseColor(mzSupportBrandProperties.getButtonTextColor()));
			}
			if (mzSupportBrandProperties.getButtonTextSize() != null
					&& !mzSupportBrandProperties.getButtonTextSize().equals("")) {
				btn_scan_barcode.setTextSize(Float.parseFloat(mzSupportBrandProperties
						.getButtonTextSize()));
			}
		

			
		}
		CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(),btn_apply);
	}


	/**
	 * Points the container back at this screen, refreshes the options menu, recolours the filter
	 * icon once oncretealreadyCalled is set, and reapplies the offline hiding.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
			
		SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getMainActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
		if (SupportSpecs.getInstance().activityInstance != null)
			SupportSpecs.getInstance().activityInstance.invalidateOptionsMenu();
		if(oncretealreadyCalled)
		{
			globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
			if(globalFilterModelObj!=null && globalFilterModelObj.getIsFilterApplied())
			{
				globalFilterIcon.setTextColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
			}
			else
			{
				globalFilterIcon.setTextColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
			}
		}
		handleOffline();
	}

	/**
	 * Asks the xref service for ServiceRequestType results for a ServiceEntity. The criteria value
	 * comes from support_entities_properties when present. Offline, or on any failed, empty or
	 * missing response, the fixed three-entry fallback is used instead.
	 */
	public void getRequestTypeCatalogValues()
	{
		EntityXRef entityXRef = new EntityXRef();
		entityXRef.setType("ServiceRequestType");
		EntityXRefCriteria xRefCriteria = new EntityXRefCriteria();
		
		xRefCriteria.setType("ServiceEntity");
		if( SupportSpecs.getInstance().support_entities_properties != null && SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType") != null )
			xRefCriteria.setValue(SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType").toString());
		LinkedList<EntityXRefCriteria> criteriaList = new LinkedList<EntityXRefCriteria>();
		criteriaList.add(xRefCriteria);
		entityXRef.setCriteriaList(criteriaList);
		entityXRef.setResultList(new LinkedList<EntityXRefResult>());

		Bundle bundle = new Bundle();
		bundle.putString("entityXRef", new Gson().toJson(entityXRef));

		AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
		{

			@Override
			public void OnTaskStarted()
			{


			}

			@Override
			public void OnTaskInProgress(int progressState)
			{

			}

			@Override
			public void OnTaskCompleted(MizeResponse response)
			{

				if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null)
				{
					String businessEntityCatalogResponse;
					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
					{
						if (response.getItems() != null)
						{
							businessEntityCatalogResponse = new Gson().toJson(response.getItems());

							try
							{
								if (businessEntityCatalogResponse != null) {
									// Only the first item is parsed as an EntityXRef. A parse
									// failure inside the inner try is printed, and neither the
									// buttons nor the fallback are built.
									JSONArray jsonArray = new JSONArray(businessEntityCatalogResponse);
									if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0) != null) {
										try {
											EntityXRef entityXRef = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), EntityXRef.class);
											setRequestTypesList(entityXRef);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										creatDummyIncidentCatalog();
									}
								} else {
									creatDummyIncidentCatalog();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							creatDummyIncidentCatalog();
						}
					}
					else
					{
						SupportActionHandler.getInstance().handleFailureData(response.getMeta());
						creatDummyIncidentCatalog();
					}
				}
				else
				{
					creatDummyIncidentCatalog();
				}
			}
		};
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
		{
			new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener, false, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		}
		else
		{
			creatDummyIncidentCatalog();
		}
	}

	// orders the request types as DWC, DWI, Feature Activation
	private void setRequestTypesList(EntityXRef entityXRef) {
		if (entityXRef != null) {
			if (entityXRef != null && entityXRef.getResultList() != null) {
				incidentTypeCatalog = new LinkedList<EntityXRefResult>();
				// Sorts the result into a fixed order no matter what order the server sends. If
				// DWI comes before DWC, the null placeholder sits at index 0 until a later DWC
				// replaces it. Feature Activation is inserted at index 2, or at the end while fewer
				// entries are present. An entry with a null code throws, the catch in the caller
				// swallows it, and no buttons are built. Codes other than these three are dropped.
				for (int j = 0; j < entityXRef.getResultList().size(); j++) {

					if ( entityXRef.getResultList().get(j) != null && entityXRef.getResultList().get(j).getCode().equalsIgnoreCase("DWC") ) {
						if ( incidentTypeCatalog.size() > 0 && incidentTypeCatalog.get(0) == null )
							incidentTypeCatalog.remove(0);
						incidentTypeCatalog.add(0, entityXRef.getResultList().get(j));
					} else if ( entityXRef.getResultList().get(j) != null && entityXRef.getResultList().get(j).getCode().equalsIgnoreCase("DWI") ) {
						if ( incidentTypeCatalog.size() == 0 )
							incidentTypeCatalog.add(0 , null ); // placeholder for DWC
						incidentTypeCatalog.add(1, entityXRef.getResultList().get(j));
					} else if ( entityXRef.getResultList().get(j) != null && entityXRef.getResultList().get(j).getCode().equalsIgnoreCase("Feature Activation") ) {
						incidentTypeCatalog.add(Math.min(2, incidentTypeCatalog.size()), entityXRef.getResultList().get(j));
					}

				}
			}
			setRadioButtons();
		} else {
			creatDummyIncidentCatalog();
		}
	}

	/**
	 * Adds one radio button for each list entry that is non-null with a non-empty name. A null
	 * placeholder left by setRequestTypesList gets no button. The id is the list index and DWC
	 * starts checked, with its text replaced by the localized label when one exists, otherwise by
	 * the string resource.
	 */
	private void setRadioButtons()
	{
		if (incidentTypeCatalog != null && incidentTypeCatalog.size() > 0)
		{
			for (int i = 0; i < incidentTypeCatalog.size(); i++)
			{
				RadioButton radioButton = new RadioButton(SupportSpecs.getInstance().getActivityInstance());
				EntityXRefResult structuredCode = incidentTypeCatalog.get(i);
				if (structuredCode != null && !structuredCode.getName().equals(""))
				{
					radioButton.setId(i);
					radioButton.setText(structuredCode.getName());
					radioButton.setTextColor(getResources().getColor(R.color.support_new_label_color));
					radioButton.setTextSize(13.0F);
					if( structuredCode.getCode().equalsIgnoreCase("DWC") )
				{
					radioButton.setChecked(true);
					if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ)) != null)
					{
						radioButton.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ)));
					}
					else
						radioButton.setText(getResources().getString(R.string.SUPPORT_CRT_SPRT_REQ));

				}
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				radio_incident_type_group.addView(radioButton, layoutParams);
			}

		}
	}
}

	/**
	 * Joins brand, category, series and model names with " / ", skipping empty ones. For example,
	 * brand B1, no category, series S2 and model M3 give "B1 / S2 / M3". The details row is hidden
	 * when nothing is set or no filter exists.
	 */
	private void setFilterDetailsText()
	{
		if(globalFilterModelObj != null)
		{
			productFilterDetailsLayout.setVisibility(View.VISIBLE);
			String filterDetailsText = "";
			if (globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getBrandName() != null && globalFilterModelObj.getBrandItem().getBrandName().length() != 0)
			{
				filterDetailsText = globalFilterModelObj.getBrandItem().getBrandName();
			}
			if (globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getName() != null && globalFilterModelObj.getCategoryItem().getName().length() != 0)
			{
				filterDetailsText = filterDetailsText!=null && !filterDetailsText.equalsIgnoreCase("")?filterDetailsText+" / ":"";
				filterDetailsText = filterDetailsText + globalFilterModelObj.getCategoryItem().getName();
			}
			if (globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesName() != null && globalFilterModelObj.getSeriesItem().getSeriesName().length() != 0)
			{
				filterDetailsText = filterDetailsText!=null && !filterDetailsText.equalsIgnoreCase("")?filterDetailsText+" / ":"";
				filterDetailsText =  filterDetailsText + globalFilterModelObj.getSeriesItem().getSeriesName();
			}
			if (globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getName() != null && globalFilterModelObj.getModelItem().getName().length() != 0)
			{
				filterDetailsText = filterDetailsText!=null && !filterDetailsText.equalsIgnoreCase("")?filterDetailsText+" / ":"";
				filterDetailsText = filterDetailsText + globalFilterModelObj.getModelItem().getName();
			}
			if(filterDetailsText == null || filterDetailsText.length() == 0)
			{
				productFilterDetailsLayout.setVisibility(View.GONE);
			}
			else
			{
				productFilterDetailsText.setText(filterDetailsText);
			}
		}
		else
		{
			productFilterDetailsLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Asks for confirmation, then clears the global filter in memory and in the
	 * GLOBAL_FILTER_MODEL preference, hides the details row and recolours the filter icon as
	 * unselected. The dialog cannot be cancelled by tapping outside it.
	 */
	public void confirmClearAll()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(SupportSpecs.getInstance().getActivityInstance()).create();
		String yes = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_YES);
		String cancel = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CANCEL);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_PRODUCT_CLEAR_FILTER_MESG));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.dismiss();
				globalFilterModelObj = null;
				GlobalFilterDetails.getInstance().setGlobalFilterModel(globalFilterModelObj);
				CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "GLOBAL_FILTER_MODEL", "");
				productFilterDetailsLayout.setVisibility(View.GONE);
				filterIcon.setTextColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.dismiss();
			}
		});

		alertDialog.show();

	}

	/**
	 * AGCO only. Each label, hint and button text is replaced only when LocalizationHelper returns
	 * a value, otherwise the layout text stays.
	 */
	public void displayLocaleLabels(View view) {
		if (isAAGCO_Client) {
			TextView support_label_header = (TextView) view.findViewById(R.id.txt_support);
			TextView support_label_status = (TextView) view.findViewById(R.id.text_status);
			TextView support_label_choose_section = (TextView) view.findViewById(R.id.txt_choose_section);
			TextView support_label_req_type = (TextView) view.findViewById(R.id.txt_req_type);
			TextView support_label_getting_started = (TextView) view.findViewById(R.id.txt_get_started);
			TextView support_label_serial_or_filter_search = (TextView) view.findViewById(R.id.txt_product_serial_no);

			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_GET_START)) != null)
			{
				support_label_header.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_GET_START)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_STATUS_DRAFT)) != null)
			{
				support_label_status.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_STATUS_DRAFT)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE)) != null)
			{
				support_label_choose_section.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE)) != null)
			{
				support_label_req_type.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD)) != null)
			{
				support_label_getting_started.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER)) != null)
			{
				support_label_serial_or_filter_search.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)) != null)
			{
				productSerialEditText.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD)) != null)
			{
				btn_filter_byProdct.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD)));
			}
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_APPLY)) != null)
			{
				btn_apply.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_APPLY)));
			}
		}
	}

		//Fetches region and extension codes of the user's company
		private void getBusinessEntityValues() {

			// On success only the first returned entity is read. A missing region becomes "NA" and
			// missing extension codes become empty, so the AGCO requester and lookups fall back to
			// defaults.
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressState) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					String businessEntityRepsonse = null;

					if (response != null && response.getMeta() != null) {
						Gson gson = new Gson();
						if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (response.getItems() != null) {
								businessEntityRepsonse = gson.toJson(response.getItems());

								if (businessEntityRepsonse != null) {
									BusinessEntity[] businessEntities = gson.fromJson(businessEntityRepsonse, BusinessEntity[].class);
									if (businessEntities != null && businessEntities.length > 0 && businessEntities[0] != null) {
										tempRegionCode = (businessEntities[0].getBeAttribute() != null && businessEntities[0].getBeAttribute().getRegion() != null) ? businessEntities[0].getBeAttribute().getRegion() : "NA";
										tempExtn05Code = (businessEntities[0].getExtension() != null && businessEntities[0].getExtension().getExtn05Code() != null) ? businessEntities[0].getExtension().getExtn05Code() : "";
										tempExtn02Code = (businessEntities[0].getExtension() != null && businessEntities[0].getExtension().getExtn02Code() != null) ? businessEntities[0].getExtension().getExtn02Code() : "";
									}
								}
							}

						} else {

							if (!isAAGCO_Client) {
								SupportActionHandler.getInstance().handleFailureData(response.getMeta());
							}

						}
					}

				}
			};

				// The request is sent only when the session has a company with both a code and a
				// type code. Otherwise the defaults stay in place.
				if (userSessionInfo!= null) {
					BusinessEntity company = userSessionInfo.getCompany();
					if (company != null && company.getTypeCode() != null && company.getCode() != null) {
						Bundle bundle = new Bundle();
						bundle.putString("code", company.getCode());
						bundle.putString("typeCode", company.getTypeCode());
						new SupportBusinessEntityAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener, false, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
					}
				}

			}

	/**
	 * Sends the current draft to the product-serial endpoint and lets the response drive
	 * navigation. Nothing is sent, and nothing navigates, unless the draft has a first product.
	 * Server validations reset before the call, and the reply's first item replaces the
	 * singleton's entity.
	 */
	private void productInfoServiceCall()
	{
		try
		{
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
			{

				@Override
				public void OnTaskStarted()
				{

				}

				@Override
				public void OnTaskInProgress(int progressState)
				{
				}

				@Override
				public void OnTaskCompleted(MizeResponse response)
				{
					String producDetailsRepsonse;

					boolean appMessageDialogsShown = false;
					try 
					{
						if(response != null && response.getMeta() != null && response.getMeta().getStatus()!=null) {

							// App messages are stored and shown as validations. For AGCO the flag
							// is set before any dialog, so the finally block shows a dialog itself
							// only if something threw before that point.
							if(response.getMeta().getAppMessages()!=null) {
								SupportActionHandler.getInstance().setServerSideAppMessagesList(response.getMeta().getAppMessages());
								SupportActionHandler.getInstance().setAjaxCallValiDateMeta(response.getMeta());
								SupportActionHandler.getInstance().displayServerSideValidations();

								if (isAAGCO_Client) {

									appMessageDialogsShown = true;
									if (response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0 && Utils.getInstance().getUnAssociatedServiceTagMsg(response.getMeta().getAppMessages()) != null) {
										Utils.getInstance().showSTNotAssociatedDialog(SupportSpecs.getInstance().activityInstance, new OnClickListener() {
											@Override
											public void onClick(View v) {
												productSerialEditText.setText("");
											}
										});
									}
									String brandGovernMsg = Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages());
									if (brandGovernMsg != null) {
										Utils.getInstance().showBrandGovernceDialog(SupportNewActivity.getInstance(), brandGovernMsg, new OnClickListener() {
											@Override
											public void onClick(View v) {

												productSerialEditText.setText("");

											}
										});
										// skips reading the items; the finally block still runs
										return;
									}
								}
							}
							if (response.getItems() != null) {
								producDetailsRepsonse = new Gson().toJson(response.getItems());

								if (producDetailsRepsonse != null) {
									JSONArray jsonArray = new JSONArray(producDetailsRepsonse);
									if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0) != null) {
										try {
											ServiceEntity serviceEntityObj = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ServiceEntity.class);
											SupportProductDetails.getInstance().setServiceEntity(serviceEntityObj);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							}
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					finally {
						// Trimble goes on to the sub-category refresh. AGCO opens
						// SupportNewActivity only when there are no app messages, or when none is
						// an unassociated-tag or brand-governance message. For example, an AGCO
						// reply with only a brand-governance message shows that dialog, returns
						// early, and never navigates.
						if (!isTRIMBLE_Client)
						{
							if (isAAGCO_Client)
							{
								if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() >0 ) {
									if (Utils.getInstance().getUnAssociatedServiceTagMsg(response.getMeta().getAppMessages()) != null)
									{
										if (!appMessageDialogsShown)
										Utils.getInstance().showSTNotAssociatedDialog(SupportSpecs.getInstance().activityInstance, new OnClickListener() {
											@Override
											public void onClick(View v) {
												productSerialEditText.setText("");
											}
										});
									}
									else if (Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages()) != null) {
										if (!appMessageDialogsShown)
										Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages()), new OnClickListener() {
											@Override
											public void onClick(View v) {
												productSerialEditText.setText("");
											}
										});
									}
									else {
										startSupportNewActivityForResult();
									}

								}
								else {
									startSupportNewActivityForResult();
								}
							} else {
								startSupportNewActivityForResult();
							}
						}
						else
						{
							processRefreshSubCategoryServiceCall();
						}
					}
				}
			};
			ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
			if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)
			{
				String serviceEntityObj = new Gson().toJson(serviceEntity);
				Bundle bundle = new Bundle();
				bundle.putString("serviceEntityObj", serviceEntityObj);
				SupportActionHandler.getInstance().resetServerSideTextValidations();
				new SupportProductSerialOnTextCallAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener, false, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			}
		}
		catch(Exception e )
		{
			Log.d("CC#"+String.valueOf(SupportNewProductInfoFragment.class)," Exception in productInfoServiceCall" + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Refreshes sub-categories through SupportHelper. On success the first item replaces the
	 * singleton's entity and, for Trimble, the group and child data are rebuilt. The finally block
	 * opens SupportNewActivity on either branch, whatever the outcome.
	 */
	private void processRefreshSubCategoryServiceCall()
	{
		

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
			{

				@Override
				public void OnTaskStarted()
				{

				}

				@Override
				public void OnTaskInProgress(int progressState)
				{
				}

				@Override
				public void OnTaskCompleted(MizeResponse response)
				{
					String producDetailsRepsonse;

					try
					{
						if(response != null && response.getMeta() != null && response.getMeta().getStatus()!=null) {

							if(response.getMeta().getAppMessages()!=null) {
								SupportActionHandler.getInstance().setAjaxCallValiDateMeta(response.getMeta());
								SupportActionHandler.getInstance().displayServerSideValidations();
							}

							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									producDetailsRepsonse = new Gson().toJson(response.getItems());

									if (producDetailsRepsonse != null) {
										JSONArray jsonArray = new JSONArray(producDetailsRepsonse);
										if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0) != null) {
											try {
												ServiceEntity serviceEntityObj = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ServiceEntity.class);
												SupportProductDetails.getInstance().setServiceEntity(serviceEntityObj);
												if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
													SupportActionHandler.getInstance().prepareChildItemsData(SupportActionHandler.getInstance().prepareGroupItemsData(null),null);
											} catch (Exception e) {
												e.printStackTrace();

											}
										}
									}
								}
							}

						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					finally {
						if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION"))
							startSupportNewActivityForResult();
						else {
							startSupportNewActivityForResult();
						}
					}
				}
			};

		supportHelper.doRefreshSubCategoryServiceCall(asyncTaskListener);


		
	}

	/**
	 * Same response handling as the sub-category refresh but for requester contact info, and it
	 * opens SupportNewActivity only for Trimble.
	 */
	private void processSupportRequestContactInfoService()
	{
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
		{

			@Override
			public void OnTaskStarted()
			{

			}

			@Override
			public void OnTaskInProgress(int progressState)
			{
			}

			@Override
			public void OnTaskCompleted(MizeResponse response)
			{
				String producDetailsRepsonse;

				try
				{
					if(response != null && response.getMeta() != null && response.getMeta().getStatus()!=null) {

						if(response.getMeta().getAppMessages()!=null) {
							SupportActionHandler.getInstance().setAjaxCallValiDateMeta(response.getMeta());
							SupportActionHandler.getInstance().displayServerSideValidations();
						}

						if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (response.getItems() != null) {
								producDetailsRepsonse = new Gson().toJson(response.getItems());

								if (producDetailsRepsonse != null) {
									JSONArray jsonArray = new JSONArray(producDetailsRepsonse);
									if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0) != null) {
										try {
											ServiceEntity serviceEntityObj = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ServiceEntity.class);
											SupportProductDetails.getInstance().setServiceEntity(serviceEntityObj);
											if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
												SupportActionHandler.getInstance().prepareChildItemsData(SupportActionHandler.getInstance().prepareGroupItemsData(null),null);
										} catch (Exception e) {
											e.printStackTrace();

										}
									}
								}
							}
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				finally {
					if(isTRIMBLE_Client)
					{
						startSupportNewActivityForResult();
					}
				}
			}
		};

		supportHelper.doSupportRequestContactInfoServiceCall(asyncTaskListener);



	}

	/**
	 * Opens SupportNewActivity with request code 31014, whose result resets this screen through
	 * resetValues. The host is finished in the finally block when isFromOtherSB is set, even if
	 * the start threw.
	 */
	private void startSupportNewActivityForResult()
	{
		try{
			Intent searchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportNewActivity.class);
			Bundle search_bundle = new Bundle();
			search_bundle.putString("LABEL_SEARCH_TEXT_VALUE", "");
			searchIntent.putExtras(search_bundle);
			startActivityForResult(searchIntent, 31014);
		}
		finally {
			if(isFromOtherSB)
			{
				getActivity().finish();
			}
		}
	}

	/**
	 * AGCO-only fallback that appends DWC, DWI and Feature Activation and builds their buttons. It
	 * does not clear existing entries, so any already in the list stay ahead of these.
	 */
	private void creatDummyIncidentCatalog()
	{
		if (isAAGCO_Client)
		{

			if (incidentTypeCatalog == null)
				incidentTypeCatalog = new LinkedList<EntityXRefResult>();

			EntityXRefResult entityXRefResult = new EntityXRefResult();
			entityXRefResult.setCode("DWC");
			entityXRefResult.setName("Support Request");
			incidentTypeCatalog.add(entityXRefResult);

			entityXRefResult = new EntityXRefResult();
			entityXRefResult.setCode("DWI");
				entityXRefResult.setName("Request Information");
			incidentTypeCatalog.add(entityXRefResult);

			entityXRefResult = new EntityXRefResult();
			entityXRefResult.setCode("Feature Activation");
			entityXRefResult.setName("Feature Activation");
			incidentTypeCatalog.add(entityXRefResult);

			setRadioButtons();
		}

	}

	/**
	 * Opens the ProductCatalogLookup search for request code 1003. The search text is the trimmed
	 * model text, and non-AGCO clients also send the untrimmed text as the model filter.
	 */
	private void getProductModel()
	{
		SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
		SearchRequest masterMsgRequestObjCurrent = new SearchRequest();
		SearchRequestAttribute objSearchRequest;
		List<SearchRequestAttribute> attSearch = new ArrayList<SearchRequestAttribute>();


		
		objSearchRequest = new SearchRequestAttribute();
		objSearchRequest.setName("search_text");
		objSearchRequest.setValue(modelEditTxt.getText().toString().trim());
		objSearchRequest.setCondition("CONTAINS");
		attSearch.add(objSearchRequest);
	
		
		objSearchRequest = new SearchRequestAttribute();
		objSearchRequest.setName("master_BrandCode");
		objSearchRequest.setValue("");
		objSearchRequest.setCondition("IN");
		attSearch.add(objSearchRequest);


		// the model filter is not sent for AGCO clients
		if(!isAAGCO_Client)
		{
			objSearchRequest = new SearchRequestAttribute();
			objSearchRequest.setName("master_Model");
			if (modelEditTxt.getText() != null && !modelEditTxt.getText().equals(""))
				objSearchRequest.setValue(modelEditTxt.getText().toString());
			else
				objSearchRequest.setValue("");
			objSearchRequest.setCondition("IN");
			attSearch.add(objSearchRequest);
		}

		objSearchRequest = new SearchRequestAttribute();
		objSearchRequest.setName("master_CategoryCode");
		objSearchRequest.setValue("");
		objSearchRequest.setCondition("IN");
		attSearch.add(objSearchRequest);


		masterMsgRequestObjCurrent.setAttributes(attSearch);
		masterMsgRequestObjCurrent.setEntityName("ProductCatalogLookup");

		
		Intent searchActivity = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
		Bundle search_bundle = new Bundle();
		search_bundle.putString("type_of_search", "lookup_search");

		search_bundle.putString("search_request", new Gson().toJson(masterMsgRequestObjCurrent));
		
		String json_name = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(),LABEL_LOOKUP_SEARCH_MODEL_JSON);
		search_bundle.putString("json_name", json_name);
		search_bundle.putString("dbName", "support.db");
		

		search_bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
		search_bundle.putString("sb_name", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.support_module_name));
	

		searchActivity.putExtras(search_bundle);
		

		startActivityForResult(searchActivity, 1003);
		
	
	}
	/**
	 * Fills the model field and the category from the selected row. The brand name is mapped to a
	 * brand code through CommonUtilities, and temp_brand_code stays null when no code is found.
	 */
	private void setModelSelectionUpdate(HomeList homeList)
	{
		Attributes[] attrs = homeList.getAttributes();
		String p_model_name = "";
		String p_brand_code_region = "";
		String p_product_category_code = "";
		for (int i = 0; i < attrs.length; i++)
		{
			String name = attrs[i].getName();
			String value = attrs[i].getValue();
			switch (name) {
				case "master_BrandName":
					p_brand_code_region = value;
					break;
				case "master_CategoryCode":
					p_product_category_code = value;
					break;
				case "master_Model":
					p_model_name = value;
					break;
			}
		}

		modelEditTxt.setText(p_model_name);
		temp_category = p_product_category_code;
		temp_brand_code = null;
		String brandCode = CommonUtilities.getInstance().getBrandCode(p_brand_code_region,SupportSpecs.getInstance().getActivityInstance());
		if(brandCode != null)
			temp_brand_code = CommonUtilities.getInstance().getBrandCode(p_brand_code_region , SupportSpecs.getInstance().getActivityInstance());
	}
	
	/**
	 * Fills the request-type spinner from the SupportRequestCategory catalog's first item. A null
	 * or empty result uses the built-in list instead. The list then passes through addEmptyValues
	 * and starts at the catalog's default position.
	 */
	private void prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches()
	{
		try
		{
			requestTypeCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems;
			if (CatalogUtils.getInstance() != null)
				catalogItems =  new CatalogUtils().getCatalogsFromDB("SupportRequestCategory", SupportSpecs.getInstance().getActivityInstance());
			else
				catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SupportRequestCategory", SupportSpecs.getInstance().getActivityInstance());

			if (catalogItems != null && catalogItems.size() != 0)
			{
					requestTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}

			if(catalogItems==null)
				requestTypeCatalogEntryCacheses=getDefaultRequestTypeValues();
			else if (catalogItems != null && catalogItems.size() == 0)
				requestTypeCatalogEntryCacheses=getDefaultRequestTypeValues();

			requestTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(requestTypeCatalogEntryCacheses);

			if(requestTypeSpinner!=null)
			{
				CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), requestTypeCatalogEntryCacheses);
				requestTypeSpinner.setAdapter(catalogAdapter);
			}
			requestTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(requestTypeCatalogEntryCacheses));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Fills the ext06 spinner from the GeographicRegion catalog's first item. Unlike the request
	 * types it has no built-in fallback, so an empty catalog leaves only what addEmptyValues adds.
	 */
	private void prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches()
	{
		try
		{
			extn_ext06code_CatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems;
			if (CatalogUtils.getInstance() != null)
				catalogItems =  new CatalogUtils().getCatalogsFromDB("GeographicRegion", SupportSpecs.getInstance().getActivityInstance());
			else
				catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("GeographicRegion", SupportSpecs.getInstance().getActivityInstance());

			if (catalogItems != null && catalogItems.size() != 0)
				extn_ext06code_CatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());

			extn_ext06code_CatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(extn_ext06code_CatalogEntryCacheses);
			if(sprt_new_extn_ext06code_spinner!=null)
			{
				CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), extn_ext06code_CatalogEntryCacheses);
				sprt_new_extn_ext06code_spinner.setAdapter(catalogAdapter);
			}
			sprt_new_extn_ext06code_spinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(extn_ext06code_CatalogEntryCacheses));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites the field as well as returning the list. Only SupportRequest is marked default,
	 * which the default-position lookup can then pick.
	 */
	private ArrayList<CatalogEntryCaches> getDefaultRequestTypeValues()
	{
		requestTypeCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();

		CatalogEntryCaches SR = new CatalogEntryCaches();
		SR.setEntryCode("SupportRequest");
		SR.setEntryName("Support Request");
		SR.setIsDefault("Y");
		requestTypeCatalogEntryCacheses.add(SR);

		CatalogEntryCaches SSR = new CatalogEntryCaches();
		SSR.setEntryCode("ServiceSupportRequest");
		SSR.setEntryName("Service - Support Request");
		requestTypeCatalogEntryCacheses.add(SSR);

		CatalogEntryCaches DWCR = new CatalogEntryCaches();
		DWCR.setEntryCode("DealerWarrantyClaimRequest");
		DWCR.setEntryName("Warranty Claim Request");
		requestTypeCatalogEntryCacheses.add(DWCR);

		CatalogEntryCaches ROS = new CatalogEntryCaches();
		ROS.setEntryCode("ReturnOrderShipping");
		ROS.setEntryName("Order/Return/Shipping");
		requestTypeCatalogEntryCacheses.add(ROS);

		CatalogEntryCaches RMA = new CatalogEntryCaches();
		RMA.setEntryCode("RMA");
		RMA.setEntryName("Return Material Authorization Request");
		requestTypeCatalogEntryCacheses.add(RMA);

		return requestTypeCatalogEntryCacheses;

	}

	/**
	 * True when the login id equals the business entity code, ignoring case and surrounding
	 * spaces, so " D100 " against "d100" gives true. It reads the session again on each call
	 * instead of using the cached field.
	 */
	public boolean isDealer()
	{
		UserSessionInfo userSession = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
		if (userSession != null && userSession.getLoginId() != null && userSession.getBusinessEntity() != null && userSession.getBusinessEntity().getCode() != null)
		{
			if (userSession.getLoginId().trim().equalsIgnoreCase(userSession.getBusinessEntity().getCode().trim()))
				return true;
		}
		return false;
	}
}
