package com.selvimex.registration.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.UserBrandsAsyncTaskPost;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.domain.product.ProductSerialRelation;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.asynctaskpost.RegistrationServicePolicyAsyncTaskPost;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.FieldErrorDetails;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationHelper;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RegConstants makes any constants declared in that interface reachable here without
 * qualification. Several fields below are static, so a value left by one instance of this fragment
 * is seen by the next instance created during page navigation.
 */
public class RegistrationNewProductInfoFragment extends Fragment implements RegConstants {

	private TextView uomSpinnerArrow;
	private TextView categoriesSearch;
	/**
	 * Parallel to brandNames: index i of both arrays describes the same brand. updateBrandsList
	 * fills them with a blank entry at index 0, so spinner position p reads brandCodes[p]; with
	 * two brands the arrays have length 3 and position 2 picks the second brand's code.
	 */
	protected String[] brandCodes;
	/**
	 * Index of a pending pick in the matching static list; -1 means nothing is pending. The
	 * category, model and serial selection helpers set their index back to -1 once they have
	 * copied the picked entry into the form.
	 */
	public static int mSelectedCategoryIndex = -1;
	public static int mSelectedModelIndex = -1;
	public static int mSelectedSerialIndex = -1;
	private Button btnSave, btnNext;
	private LinearLayout layout_brand;

	private View view_brand;
	/**
	 * Static result lists read by the parameterless setCategory, setModelSelectionUpdate and
	 * setSerialSelectionUpdate, each indexed by the matching mSelected index above.
	 */
	public static ArrayList<HomeList> categoriesList = null;
	public static ArrayList<HomeList> mModelList = null;
	public static ArrayList<HomeList> serialList;
	private TextView rightArrow, leftArrow, circle_Indicator1,
			circle_Indicator2, circle_Indicator3, circle_Indicator4,
			circle_Indicator5;
	/**
	 * Display names for the brand spinner, index-aligned with brandCodes; index 0 is the blank
	 * entry, and a brand without localised names leaves a null at its index.
	 */
	protected String[] brandNames;

	private InputMethodManager inputMethodManager;
	private LinearLayout invoiceLayout;
	LinearLayout layout_shipdate;
	private TextView registration_txtdescriptionValue,registration_prod_modelname, registration_txt_brand_type;
	HashMap<String, String> fieldErrorMap;

	/**
	 * Set to true each time the serial search icon is tapped; being static, the value is shared by
	 * every instance of this fragment.
	 */
	private static boolean isProductSerialSearchClicked = false;
	/**
	 * Serial text copied from the field right after a serial lookup row is applied in
	 * setSerialSelectionUpdate(HomeList).
	 */
	private String populatedSerialTxt;
	/**
	 * Product serial id taken from the master_ProductSerialId attribute of a picked serial lookup
	 * row; stays empty until such a row is applied.
	 */
	public String masterProductSerialId ="";
	/**
	 * Search page index; every search click sets it back to 1 before the lookup request is built.
	 */
	protected int mPdiPageIndex=1;
	private LinearLayout customershipDate;
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	private EditText categoriesEditText,shipDate, modelEditText, productSerialEditText;
	EditText parentSerialEditText, parentModelEditText,invoiceEditText;
	private TextView product_brand, product_model, parent_modelSearch, parent_serialSearch,
	productSerialSearch,productSerial_productSerialRelations_0_parentSerialNumber, productSerialScan, modelSearch,
	productSerial_serialNumber,registration_prod_modelnameValue,reg_serial_number_status_txt,reg_serial_number_status_value;
	private LinearLayout ll_section_mainlayout, ll_section_header;
	TextView txt_reg_section_page_indicator;
	private ActionBarSpinner tv_spinner;
	private Button btnSaveForm;
	private Spinner brandSpinner;
	private TextView ProdInfoHeaderTxt, shipDateIcon;
	private CatalogItem[] catalogItems;

	/**
	 * Section titles for the section-header spinner, chosen in setUpActionBar by mode and feature.
	 * Their order must match the CHILD_POSITION constants and the switch statements in
	 * goToChildFragments and goToRelatedChildFragments, because a spinner pick is routed only by
	 * its position.
	 */
	String[] dropDownItems ;
	/**
	 * Positions for the non-related section list; positions 3 to 5 change meaning when the
	 * separate purchase-location-contact screen is off, which goToChildFragments handles per
	 * position.
	 */
	final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
	final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
	final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
	final int CHILD_POSITION_COMMENTS = 4;
	final int CHILD_POSITION_ATTACHMENTS = 5;
	ProductRegistration registrationFormObj=new ProductRegistration();
    ArrayList<String> filteredData=new ArrayList<String>();
	/**
	 * The registration being edited. It is assigned from ProductRegistrationDetails in
	 * onCreateView and reassigned together with that singleton in setProductRegistrationObj when a
	 * service-policy response arrives.
	 */
	private ProductRegistration productRegistration = null;
	private RegistrationHelper registrationHelper;
	private AlertDialog dialog = null;
	
	 /**
	  * Scroll position and search kind, both reset on every search click; mSearchType holds
	  * "category", "model" or "Serial" depending on the icon tapped.
	  */
	 private int prevVisibleItem = 0;
	 private String mSearchType="";
	 /**
	  * Maps server field keys to the TextViews that show their errors; the map is handed to
	  * RegistrationActionHandler in intialcheckForFieldLevelErrors so server-side validation can
	  * write into these views.
	  */
	 private HashMap<String, TextView> validationFieldsTextView = new HashMap<String, TextView>();
	 /**
	  * True only after a model picked from the lookup has been applied. The service-policy
	  * response reads it to decide whether to blank model, category, description and ship date
	  * under the client-specific feature; serial edits, serial picks and that response set it back
	  * to false.
	  */
	 private boolean isModelSelection =false;
	 /**
	  * Cached client-specific feature flag, read in onCreateView; setRegistrationData uses it to
	  * style Stolen and Replaced serial statuses.
	  */
	 private boolean isTRIMBLE_Client = false;
	/**
	 * Shared by every DatePickerFragment: it seeds the picker and is reset to today's date after
	 * each pick, so the next dialog opens on the current day.
	 */
	private static final Calendar calendar = Calendar.getInstance();
 
	/**
	 * Builds the page in a fixed order. setUpActionBar must precede setUpSectionHeader because the
	 * header spinner copies dropDownItems; productRegistration must be loaded before
	 * rearrangeDataBasedOnFlags checks invoice and ship-date ownership; and checkForEditMode runs
	 * after prePopulateData so status locks override the parent-field enablement that
	 * setRegistrationData applies.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.registration_new_product_info, container, false);
		setUpActionBar();
		intializeView(view);
		// Read before prePopulateData, because setRegistrationData uses the cached flag when
		// styling the serial status.
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT"); 
		setUpSectionHeader(view);
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		registrationHelper = new RegistrationHelper();
		// Lets onOptionsItemSelected receive the save, submit and status-change menu actions.
		setHasOptionsMenu(true);		
     	
		 
		// Branding properties must be loaded before applyBranding reads them.
		initBrandPropertiesObject();
		applyBranding(view);
		// Starts the brand load and fills the fields from the registration before any locks are
		// applied.
		prePopulateData();
		rearrangeDataBasedOnFlags();
		// Registers the error views and re-shows field errors left from an earlier save attempt.
		intialcheckForFieldLevelErrors();
		// Status-based locking runs last among the data steps so nothing after it re-enables a
		// locked field.
		checkForEditMode(view);
		
		
		 // Localised labels replace layout text only where a translation exists.
		 displayLocaleLabels(view);
		// Hints are cleared through whichever activity hosts the form.
		disableEditTextHint();	
       shipDateIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 3 equals SHIP_DATE_FLAG, which tells DatePickerFragment.onDateSet to write the
				// chosen date into the ship date field; the flag returns to 0 after each pick.
				DATE_FLAG = 3;
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "datePicker");
			}
		});
		
		/********
		 * ON CLICK FOR CATEGORIES SEARCH
		 ************/
		categoriesSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each search starts from page 1 with the scroll position cleared; the category
				// text typed so far becomes the filter.
				mPdiPageIndex=1;
				prevVisibleItem = 0;
				mSearchType="category";
				getProductCategories(mPdiPageIndex);
				
			}
		});

		/********
		 * ON CLICK FOR MODEL SEARCH
		 ************/
		modelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as the category search; the model lookup filters by the typed model
				// and, depending on features, by brand and category.
				mPdiPageIndex=1;
				prevVisibleItem = 0;
				mSearchType="model";
				getProductModel(mPdiPageIndex);
			}
		});
		/********
		 * ON CLICK FOR SERIAL NUMBER SEARCH
		 ************/
		productSerialSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isProductSerialSearchClicked=true;
				 // Hides the keyboard before the serial lookup screen opens, using the system
				 // input service from the activity held by RegistrationSpecs.
				 InputMethodManager imm = (InputMethodManager)RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(productSerialSearch.getWindowToken(), 0);
				mPdiPageIndex=1;
				prevVisibleItem = 0;
				mSearchType="Serial";
				getProductSerialNumber(mPdiPageIndex);
			}
		});

		registration_txt_brand_type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The arrow icon beside the brand opens the brand spinner by simulating a click on
				// it.
				brandSpinner.performClick();
			}
		});

		parent_modelSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Hides the keyboard, then opens the parent model lookup, whose pick returns under
				// request code 1019.
				inputMethodManager
						.hideSoftInputFromWindow(
								parent_modelSearch.getWindowToken(), 0);
				getParentModelSearch();

			}
		});
		parent_serialSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Hides the keyboard the same way, then opens the parent serial lookup, whose pick
				// returns under request code 1020.
				inputMethodManager
						.hideSoftInputFromWindow(
								parent_modelSearch.getWindowToken(), 0);
				getParentSerialSearch();

			}
		});
		productSerialScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the barcode scanner; its result comes back to onActivityResult under
				// request code 1006.
				Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(intent,1006);
				// Records the current container as the sub container so onActivityResult can
				// restore it when the scanner returns.
				RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(),RegistrationSpecs.getInstance().getContainerID());
			}
		});

		// Reacts to serial number edits; a change is acted on only when the registration has no
		// stored serial or the typed text differs from the stored one, ignoring case.
		new EditTextWatcher(RegistrationSpecs.getInstance().getActivityInstance(), productSerialEditText, new EditTextChangeListener() {

			@Override
			public void OnEditTextChanged(String s)
			{
			// Starts empty, so the stored serial is loaded here whenever the registration has one;
			// the null checks keep a registration without a serial on the empty value.
			String tempSerialNum = "";
			if (tempSerialNum.isEmpty() && productRegistration != null && productRegistration.getProductSerial()!= null	&& productRegistration.getProductSerial().getSerialNumber() != null)
			{
				tempSerialNum = productRegistration.getProductSerial().getSerialNumber();
			}
			
			// Example: stored serial "AB12" and field "ab12" compare equal, so nothing happens;
			// field "AB123" differs, so the model-selection flag is cleared and validation or the
			// service-policy call runs. With no stored serial every change triggers the call.
			if(tempSerialNum.isEmpty() || (productSerialEditText != null && productSerialEditText.getText() != null && !productSerialEditText.getText().toString().equalsIgnoreCase(tempSerialNum)))
			{
				isModelSelection = false;
				
				// With REG_VALIDATE_PRODUCT_SERIAL the serial is validated first, and both
				// validation outcomes chain into the service-policy call; without it the
				// service-policy call runs directly.
				if(AccessControlManager.getInstance()
				.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REG_VALIDATE_PRODUCT_SERIAL")) {
					validateProductSerialNumber(productSerialEditText.getText().toString());	
				}else {
					getServicePolicyRegistrationObj();	
				}
				
				String temp = productSerialEditText.getText().toString();
			}
			}
		},false);  
		
		
		return view;
	}
 
	/**
	 *  ---> Loads the brands and populates the form from the registration
	 *  ---> Sets the action bar spinner visibility
	 */
	private void prePopulateData() {
		// Starts the asynchronous brand load; its completion selects the registration's brand in
		// the spinner, which may happen after the fields below are filled.
		getBrands();
		setRegistrationData();
		// The description is read-only text, so it always takes the disabled value colour.
		registration_txtdescriptionValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		
		//Pre populate actionbar spinner 
		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		} else {
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}
	}
	
	
	
	/**
	 * ---> Shows the save button when the save privilege is given
	 * ---> Disables the category when the category feature is off
	 * ---> Checks sales order and ship date privileges
	 * ---> Hides the brand for the Trimble client
	 */
	private void rearrangeDataBasedOnFlags() {
		/******To check whether user has Save Button Privilege or not****/
		if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SAVE",null, null)){
			// The form save button appears only with the REGISTRATION_SAVE privilege; status
			// handlers may hide it again later.
			btnSaveForm.setVisibility(View.VISIBLE);
		}else{
			btnSaveForm.setVisibility(View.GONE);
		}	/******END - To check whether user has Save Button Privilege or not****/
		
		/****** FEATURE FOR CATEGORY*************/
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_DISABLE_CATEGORY")){
			// With FEATURE_DISABLE_CATEGORY the category can't be searched or typed; it still
			// shows whatever value setRegistrationData filled in.
			categoriesSearch.setVisibility(View.GONE);
			categoriesEditText.setHint(null);
			categoriesEditText.setEnabled(false);
			categoriesEditText.setTextColor( Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_value_disabled));
			
		}
		/****** END - FEATURE FOR CATEGORY*************/
		checkPrivilegeForSalesOrderAndShipDate();
		
		if(AccessControlManager.getInstance()
				.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")) {
			// Under the client-specific feature the brand row, its arrow and divider are hidden
			// and the spinner disabled, so the brand comes only from lookups and the loaded
			// registration.
			registration_txt_brand_type.setVisibility(View.GONE);
			brandSpinner.setEnabled(false);
			layout_brand.setVisibility(View.GONE);
			view_brand.setVisibility(View.GONE);
		} 
	}


	/**
	 * Registers the page's error TextViews with RegistrationActionHandler by server field key,
	 * then re-shows errors carried in FieldErrorDetails. The key productSerial_model is mapped to
	 * the product_model view here, while showFieldLevelErrors looks up that view's message under
	 * product_model.
	 */
	private void intialcheckForFieldLevelErrors() {
		validationFieldsTextView.put("productSerial_serialNumber", productSerial_serialNumber);
		validationFieldsTextView
				.put("productSerial_productSerialRelations_0_parentSerialNumber", productSerial_productSerialRelations_0_parentSerialNumber);
		validationFieldsTextView.put("productSerial_model", product_model);
		 
		RegistrationActionHandler.getInstance().setServerValidationFieldsTextView(validationFieldsTextView);
		
		fieldErrorMap = FieldErrorDetails.getInstance().getFieldError();
		 
 		// Only when a field error is already recorded are the registration's unfilled mandatory
 		// fields recomputed and shown.
 		if(FieldErrorDetails.getInstance().getFieldError()!= null && FieldErrorDetails.getInstance().getFieldError().size() > 0){
 			 showFieldLevelErrors(RegistrationActionHandler.getInstance().getUnfilledMandatoryFields(productRegistration)); 
		}
 		
 		if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
			if (FieldErrorDetails.getInstance().getServerSideValidationMap() != null && FieldErrorDetails.getInstance().getServerSideValidationMap().size()> 0) { 
				// Related-form errors are stored under a composite key: the related prefix, the
				// related item's position, the product prefix and the field name. When that key
				// exists, both the serial and the parent serial error views show the same serial
				// message.
				String productSerialNumKey = RegistrationConstants.RELATED_REGISTRATION_FIELD_ERROR + RegistrationNewRelatedHomeFragment.relatedItemPosition + RegistrationConstants.RELATED_PROD_REGISTRATION_FIELD_ERROR + "productSerial_serialNumber";
				
				if (FieldErrorDetails.getInstance().getServerSideValidationMap().containsKey(productSerialNumKey)) {
					productSerial_serialNumber.setText(FieldErrorDetails.getInstance().getServerSideValidationMap().get(productSerialNumKey));
					productSerial_serialNumber.setVisibility(View.VISIBLE);
					productSerial_productSerialRelations_0_parentSerialNumber.setText(FieldErrorDetails.getInstance().getServerSideValidationMap().get(productSerialNumKey));
					productSerial_productSerialRelations_0_parentSerialNumber.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * ---> Sets the section drop down items for the current mode
	 * ---> Enables/disables the action bar spinner
	 * ---> Sets the back arrow and its click, which saves and returns to the summary
	 */
	private void setUpActionBar() {

		// Related forms use a four-section list without Additional Information or a
		// purchase-location page; the spinner row is shown for new related forms, and the related
		// activity's static views carry the title and back arrow.
		if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
			dropDownItems = new String[] { "PRODUCT Information","Registration Information",  "Comments","Attachments" };
			
			if(RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM ||  RegistrationConstants.IS_RELATED_EDIT_NEW_MODE)
			{
				RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.text_down_spinner_img
						.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
			}
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(
					R.string.REGISTRATION_LABEL_REGISTTRATION));

			// Back saves the fields into the registration and opens the summary without clearing
			// the back stack, unlike the copy and new flows below.
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					saveRegistrationData();
					NewRegistrationSummeryFragment categoryOrModelFormfragment = new NewRegistrationSummeryFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(),
							categoryOrModelFormfragment);
				}
			});

			
			// Tapping the title opens the activity's section dropdown.
			RegistrationRelatedActivity.titleLayout
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
				}
			});


			
		} else { 
			// Copy and new flows share one rule: the six-section list with Purchase Location
			// contact appears only with REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN,
			// otherwise five sections.
			if (RegistrationConstants.IS_IN_COPY_MODE) {
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
						"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) { 
					dropDownItems = new String[]{"PRODUCT Information","Registration Information", "Additional Information","Purchase Location contact" ,"Comments","Attachments"};
				} else {
					dropDownItems = new String[]{"PRODUCT Information","Registration Information", "Additional Information","Comments","Attachments"};
				}
				// spinner enabling and disabling

				RegistrationCopyActivity.getInstance().setSpinnerVisibility();
				
				RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
				RegistrationCopyActivity.displayLocaleLabels(getResources().getString(
						R.string.REGISTRATION_LABEL_REGISTTRATION));

				// Back saves, pops the whole back stack inclusively, then shows the summary, so
				// earlier form pages are no longer on the stack behind it.
				RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						// saving data
						saveRegistrationData();
						NewRegistrationSummeryFragment categoryOrModelFormfragment = new NewRegistrationSummeryFragment();
						getFragmentManager().popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(), getFragmentManager().beginTransaction(),
								categoryOrModelFormfragment);
					}
				});
				 
			} else {
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
						"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) { 
					dropDownItems = new String[]{"PRODUCT Information","Registration Information", "Additional Information","Purchase Location contact" ,"Comments","Attachments"};
				} else {
					dropDownItems = new String[]{"PRODUCT Information","Registration Information", "Additional Information","Comments","Attachments"};
				}
				
				RegistrationNewActivity.getInstance().setSpinnerVisibility();
				RegistrationNewActivity.text_back_arrow_img
						.setText(getResources()
								.getString(R.string.icon_left_arrow));
				RegistrationNewActivity.displayLocaleLabels(getResources().getString(
						R.string.REGISTRATION_LABEL_REGISTTRATION));
 
				// Same save, clear and navigate sequence as the copy flow, against the
				// new-registration activity's views.
				RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						// saving data
						saveRegistrationData();
						NewRegistrationSummeryFragment categoryOrModelFormfragment = new NewRegistrationSummeryFragment();
						getFragmentManager().popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(), getFragmentManager().beginTransaction(),
								categoryOrModelFormfragment);
					}
				});
			}
		}
	}
	
	 /**
	  * Inflates the shared section header into this page and wires its arrows and dots. The page
	  * counter matches the number of dropDownItems: 1 of 4 for related forms, 1 of 6 with the
	  * separate purchase-location page, else 1 of 5.
	  */
	 private void setUpSectionHeader(View view) {
		 // The icon font draws the arrow and dot glyphs; each icon TextView on the page gets this
		 // typeface.
		 Typeface cc_mize_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

		 ll_section_mainlayout = (LinearLayout) view.findViewById(R.id.ll_section_mainlayout);
		 
		 LayoutInflater layoutInflater =  (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View addView = layoutInflater.inflate(R.layout.registration_section_layout, null);
		 ll_section_mainlayout.addView(addView);
		 
		 ll_section_header = (LinearLayout) addView.findViewById(R.id.ll_section_header);
		 leftArrow = (TextView) addView.findViewById(R.id.txt_reg_section_leftarrow);
		 rightArrow = (TextView) addView.findViewById(R.id.txt_reg_section_rightarrow);
		
		 leftArrow.setTypeface(cc_mize_font);
		 rightArrow.setTypeface(cc_mize_font);
		 
		 // The dot indicators are found in the page layout, not in the inflated header view.
		 circle_Indicator1 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_1);
		 circle_Indicator1.setTypeface(cc_mize_font);
		 circle_Indicator2 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_2);
		 circle_Indicator2.setTypeface(cc_mize_font);
		 circle_Indicator3 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_3);
		 circle_Indicator3.setTypeface(cc_mize_font);
		 circle_Indicator4 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_4);
		 circle_Indicator4.setTypeface(cc_mize_font);
		 circle_Indicator5 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_5);
		 circle_Indicator5.setTypeface(cc_mize_font);
		 
		 txt_reg_section_page_indicator =(TextView) addView.findViewById(R.id.txt_reg_section_page_indicator);
		 ProdInfoHeaderTxt = (TextView) addView.findViewById(R.id.txt_reg_section_header);
		 
		 if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				 || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
			 txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_1_OF_4);
		 } else {
			 if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
						"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){ 
				 txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_1_OF_6);
			 }else{
				 txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_1_OF_5);
			 }
		 }
		 
		 // The left arrow opens the summary without calling saveRegistrationData first, unlike the
		 // right arrow.
		 leftArrow.setOnClickListener(new View.OnClickListener() {  
			       
				@Override
				public void onClick(View v) { 
					  NewRegistrationSummeryFragment categoryOrModelFormfragment = new NewRegistrationSummeryFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(), getFragmentManager().beginTransaction(),
								categoryOrModelFormfragment);
				}
			});
		 
		 // The right arrow saves the fields, then moves to the registration information section.
		 rightArrow.setOnClickListener(new View.OnClickListener() {
	 
			@Override
			public void onClick(View v) {
				saveRegistrationData();
				RegistrationNewRegistrationInfoFragment newRegistrationInfo = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
						getFragmentManager(), getFragmentManager().beginTransaction(),
						newRegistrationInfo);
			}
		});
		 
		 // Needs dropDownItems, which setUpActionBar has already filled.
		 settingSectionHeaderSpinner(addView); 
	
	}

	/**
	 * Clears hints on the seven form fields through the hosting activity's helper; copy mode uses
	 * the copy activity, all other modes the new-registration activity.
	 */
	private void disableEditTextHint() {
		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().disableEditTextHint(categoriesEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(invoiceEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(modelEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(parentModelEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(productSerialEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(shipDate);
			RegistrationCopyActivity.getInstance().disableEditTextHint(parentSerialEditText);
			
		}else{
			RegistrationNewActivity.getInstance().disableEditTextHint(categoriesEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(invoiceEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(modelEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(parentModelEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(productSerialEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(shipDate);
			RegistrationNewActivity.getInstance().disableEditTextHint(parentSerialEditText);
		}
	}

	/**
	 * ---> Binds the views of the form and sets the icon font
	 * ---> Ship date is not editable by typing
	 * @param view
	 */
	private void intializeView(View view) {
	
		// Binds views and sets the icon font on each icon. The ship date field is disabled so it
		// changes only through the date picker.
		Typeface cc_mize_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		brandSpinner = (Spinner) view.findViewById(R.id.brandSpinner);
		registration_txt_brand_type = (TextView) view.findViewById(R.id.registration_txt_brand_type);
		registration_txt_brand_type.setTypeface(cc_mize_font);
		categoriesEditText = (EditText) view.findViewById(R.id.categoriesEditText);
		categoriesSearch = (TextView) view.findViewById(R.id.categoriesSearch);
		categoriesSearch.setTypeface(cc_mize_font);
		modelEditText = (EditText) view.findViewById(R.id.modelEditText);
		btnSaveForm = (Button) view.findViewById(R.id.button_new_reg_product_info_save);
		modelSearch = (TextView) view.findViewById(R.id.modelSearch);
		modelSearch.setTypeface(cc_mize_font); 
		productSerialEditText = (EditText) view.findViewById(R.id.productSerialEditText);
		productSerialSearch = (TextView) view.findViewById(R.id.productSerialSearch);
		productSerialSearch.setTypeface(cc_mize_font);
		productSerialScan = (TextView) view.findViewById(R.id.productSerialScan);
		productSerialScan.setTypeface(cc_mize_font);
		shipDateIcon = (TextView) view.findViewById(R.id.shipDateIcon);
		shipDateIcon.setTypeface(cc_mize_font);
		shipDate = (EditText) view.findViewById(R.id.shipDateValue);
		shipDate.setEnabled(false);
		shipDate.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_value_disabled));
		customershipDate = (LinearLayout) view.findViewById(R.id.layout_shipdate);
		registration_txtdescriptionValue = (TextView) view.findViewById(R.id.registration_txtdescriptionValue);
		invoiceLayout = (LinearLayout) view.findViewById(R.id.invoiceLayout);
		layout_shipdate = (LinearLayout) view.findViewById(R.id.layout_shipdate);
		btnSave = (Button) view.findViewById(R.id.button_save);
		btnNext = (Button) view.findViewById(R.id.button_next);
		layout_brand = (LinearLayout) view.findViewById(R.id.layout_brand);
		view_brand = view.findViewById(R.id.view_brand);
		// The form save button saves the fields, shows mandatory field errors and hands the
		// registration to RegistrationActionHandler.
		btnSaveForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				saveRegistrationForm();
			}
		});
		parentModelEditText = (EditText) view.findViewById(R.id.registration_edittext_parent_model);
		parentSerialEditText = (EditText) view.findViewById(R.id.registration_edittext_parent_serial);
		invoiceEditText = (EditText) view.findViewById(R.id.registration_edittxt_invoice);
		productSerial_serialNumber = (TextView) view.findViewById(R.id.productSerial_serialNumber);
		productSerial_productSerialRelations_0_parentSerialNumber = (TextView) view
				.findViewById(R.id.productSerial_productSerialRelations_0_parentSerialNumber);
		product_brand = (TextView) view.findViewById(R.id.product_brand);
		product_model = (TextView) view.findViewById(R.id.product_model);
		parent_modelSearch = (TextView) view.findViewById(R.id.parent_modelSearch);
		parent_serialSearch = (TextView) view.findViewById(R.id.parent_serialSearch);
	
		parent_modelSearch.setTypeface(cc_mize_font);
		// bringToFront raises each parent search icon in its parent's drawing order so it is drawn
		// above its siblings.
		parent_modelSearch.bringToFront();
		parent_serialSearch.setTypeface(cc_mize_font);
		parent_serialSearch.bringToFront();
		// Kept for hiding the keyboard when the parent lookups open.
		inputMethodManager = (InputMethodManager) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		registration_prod_modelnameValue = (TextView) view.findViewById(R.id.registration_prod_modelnameValue);
		registration_prod_modelname = (TextView) view.findViewById(R.id.registration_prod_modelname);
		reg_serial_number_status_txt= (TextView) view.findViewById(R.id.reg_serial_number_status_txt); 
		reg_serial_number_status_value= (TextView) view.findViewById(R.id.reg_serial_number_status_value);
	}
	/**
	 * Shows or hides the invoice and ship date rows. Each needs its privilege; with the matching
	 * hide-for-dealer feature a row shows only when the user's business entity code equals the
	 * serial's responsible code, ignoring case. Example: user "d100" and responsible "D100" show
	 * it, "D200" hides it. If the session or either code is missing, the row keeps its current
	 * visibility.
	 */
	private void checkPrivilegeForSalesOrderAndShipDate() {
		if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM ){
			// Related forms hide only the ship date; the invoice row keeps the visibility the
			// layout gave it.
			layout_shipdate.setVisibility(View.GONE);
		} else {
			//Invoice
			if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SALES_ORDER",null, null)){
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_REGISTRATION_HIDE_SALES_ORDER_FOR_DEALER")) {
					
					// The session's business entity is compared with the serial's responsible
					// business entity, so this check reads productRegistration, which must be
					// loaded first.
					UserSessionInfo userSessionObject =  CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
					if(userSessionObject!= null && userSessionObject.getBusinessEntity() != null && userSessionObject.getBusinessEntity().getCode() != null){
						if(productRegistration != null && productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getResponsibleBECode() != null){
							if(userSessionObject.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode())){
								invoiceLayout.setVisibility(View.VISIBLE);
							}else{
								invoiceLayout.setVisibility(View.GONE);
							}
						}
					}
				}else{
					invoiceLayout.setVisibility(View.VISIBLE);
				}
			}else{
				// Without REGISTRATION_SALES_ORDER the invoice row is hidden regardless of
				// features.
				invoiceLayout.setVisibility(View.GONE);
			}
			//ship date
			if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SHIP_DATE", null,null)){
				if(AccessControlManager.getInstance()
						.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_REGISTRATION_HIDE_SHIP_DATE_FOR_DEALER")) {
					UserSessionInfo userSessionObject =  CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
					if(userSessionObject!= null && userSessionObject.getBusinessEntity() != null && userSessionObject.getBusinessEntity().getCode() != null){
						if(productRegistration != null && productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getResponsibleBECode() != null){
							if(userSessionObject.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode())){
								layout_shipdate.setVisibility(View.VISIBLE);
							}else{
								layout_shipdate.setVisibility(View.GONE);
							}
						}
					}
				}else{
					layout_shipdate.setVisibility(View.VISIBLE);
				} 
			}else{
				// Without REGISTRATION_SHIP_DATE the ship date row is hidden regardless of
				// features.
				layout_shipdate.setVisibility(View.GONE);
			}
		}
	}
 
	/**
	 * ---> Not checked in copy mode
	 * ---> Draft & Need Info - handleFieldsInDraftMode
	 * ---> Pending & Deleted - handleFieldsInPendingMode
	 * ---> Stolen - handleFieldsInStolenMode
	 * ---> Registered -  handleFieldsInRegisteredMode 
	 * ---> Replaced -  handleFieldsInReplaceMode
	 * 
	 * @param view
	 */
	private void checkForEditMode(View view) {
		// Status locks apply to edited or newly formed registrations outside copy mode and outside
		// new related edits. Status matching ignores case; Draft or NeedInfo, Stolen, Replaced,
		// Registered, and Pending or Deleted each pick a handler, and any other status leaves the
		// fields as filled.
		if(!RegistrationConstants.IS_IN_COPY_MODE && (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) && !RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {  
			// Reads the singleton again instead of the field; at this point both hold the
			// registration loaded in onCreateView.
			ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
			if(productRegistration != null && productRegistration.getStatusCode() != null) {
				if(productRegistration.getStatusCode().equalsIgnoreCase("Draft") || productRegistration.getStatusCode().equalsIgnoreCase("NeedInfo")) {
					handleFieldsInDraftMode(view);
				} else if(productRegistration.getStatusCode().equalsIgnoreCase("Stolen")){
 					handleFieldsInStolenMode(view);
				} else if(productRegistration.getStatusCode().equalsIgnoreCase("Replaced")){
					handleFieldsInReplaceMode(view);
				} else if(productRegistration.getStatusCode().equalsIgnoreCase("Registered")){
					handleFieldsInRegisteredMode(view);
				} else if(productRegistration.getStatusCode().equalsIgnoreCase("Pending") || productRegistration.getStatusCode().equalsIgnoreCase("Deleted")){
					handleFieldsInPendingMode(view);
				}
			}
		}
		
	}
 
	/**
	 * Pending or Deleted: hides save, locks brand, category, model, serial and scan, and locks the
	 * invoice except in related edit mode. The parent search icons are made visible here, then
	 * enableDisbaleParentSerialPartNumers sets their final state from the serial's validity.
	 */
	private void handleFieldsInPendingMode(View view) {
		btnSaveForm.setVisibility(View.GONE);
		brandSpinner.setEnabled(false);
		registration_txt_brand_type.setVisibility(View.INVISIBLE);
		categoriesEditText.setEnabled(false);
		categoriesEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		categoriesSearch.setVisibility(View.INVISIBLE);
		modelEditText.setEnabled(false);
		modelEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		modelSearch.setVisibility(View.INVISIBLE);
		productSerialEditText.setEnabled(false);
		productSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialSearch.setVisibility(View.INVISIBLE);
		parent_serialSearch.setVisibility(View.VISIBLE);
		parent_modelSearch.setVisibility(View.VISIBLE);
		if(!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
			invoiceEditText.setEnabled(false);
			invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		}
		
		productSerialScan.setVisibility(View.INVISIBLE);
		shipDate.setTextColor(Utils.getInstance()
				.getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
		enableDisbaleParentSerialPartNumers();
	}

	/**
	 * Registered: every field on the page is locked, the parent fields included, and the parent
	 * serial icon hidden; the save button keeps the visibility rearrangeDataBasedOnFlags gave it.
	 */
	private void handleFieldsInRegisteredMode(View view) {
		brandSpinner.setEnabled(false);
		registration_txt_brand_type.setVisibility(View.INVISIBLE);
		categoriesEditText.setEnabled(false);
		categoriesEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		categoriesSearch.setVisibility(View.INVISIBLE);
		modelEditText.setEnabled(false);
		modelEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		modelSearch.setVisibility(View.INVISIBLE);
		productSerialEditText.setEnabled(false);
		productSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialSearch.setVisibility(View.INVISIBLE);
		parentModelEditText.setEnabled(false);
		parentModelEditText.setHint("");
		parent_modelSearch.setEnabled(false);
		parentModelEditText.setTextColor(Utils.getInstance()
				.getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_value_disabled));
		parentSerialEditText.setEnabled(false);
		parentSerialEditText.setHint("");
		parent_serialSearch.setEnabled(false);
		parentSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		parent_serialSearch.setVisibility(View.INVISIBLE);
		invoiceEditText.setEnabled(false);
		invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialScan.setVisibility(View.INVISIBLE);
		shipDate.setTextColor(Utils.getInstance()
				.getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
		// The description label takes the disabled colour too, so the whole row reads as locked.
		TextView descriptionValueLabel = (TextView) view.findViewById(R.id.registration_txtdescription);
		descriptionValueLabel.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
	}

	/**
	 * Replaced: locks the product fields and invoice and greys the description label but leaves
	 * the ship date styling alone, then lets enableDisbaleParentSerialPartNumers settle the parent
	 * fields.
	 */
	private void handleFieldsInReplaceMode(View view) {
		 
		brandSpinner.setEnabled(false);
		registration_txt_brand_type.setVisibility(View.INVISIBLE);
		categoriesEditText.setEnabled(false);
		categoriesEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		categoriesSearch.setVisibility(View.INVISIBLE);
		modelEditText.setEnabled(false);
		modelEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		modelSearch.setVisibility(View.INVISIBLE);
		productSerialEditText.setEnabled(false);
		productSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialSearch.setVisibility(View.INVISIBLE);
		invoiceEditText.setEnabled(false);
		invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialScan.setVisibility(View.INVISIBLE);
		parent_modelSearch.setVisibility(View.VISIBLE);
		parent_serialSearch.setVisibility(View.VISIBLE);
		TextView descriptionValueLabel = (TextView) view.findViewById(R.id.registration_txtdescription);
		descriptionValueLabel.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		 

		enableDisbaleParentSerialPartNumers();

	}
	
	/**
	 * Stolen: the same product and invoice locks as Replaced, without restyling the description
	 * label.
	 */
	private void handleFieldsInStolenMode(View view) {
		brandSpinner.setEnabled(false);
		registration_txt_brand_type.setVisibility(View.INVISIBLE);
		categoriesEditText.setEnabled(false);
		categoriesEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		categoriesSearch.setVisibility(View.INVISIBLE);
		modelEditText.setEnabled(false);
		modelEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		modelSearch.setVisibility(View.INVISIBLE);
		productSerialEditText.setEnabled(false);
		productSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialSearch.setVisibility(View.INVISIBLE);
		parent_modelSearch.setVisibility(View.VISIBLE);
		parent_serialSearch.setVisibility(View.VISIBLE);
		invoiceEditText.setEnabled(false);
		invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialScan.setVisibility(View.INVISIBLE);
		
		enableDisbaleParentSerialPartNumers();

	}

	/**
	 * Draft or NeedInfo: brand, category, serial, invoice and scan are locked; the model stays
	 * editable until the registration has an id.
	 */
	private void handleFieldsInDraftMode(View view) {
		 
		brandSpinner.setEnabled(false);
		registration_txt_brand_type.setVisibility(View.INVISIBLE);
		categoriesEditText.setEnabled(false);
		categoriesEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		categoriesSearch.setVisibility(View.INVISIBLE);
		if(productRegistration != null && productRegistration.getId() != null)
		{
			modelEditText.setEnabled(false);
			modelEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		}
		modelSearch.setVisibility(View.INVISIBLE);
		productSerialEditText.setEnabled(false);
		productSerialEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		productSerialSearch.setVisibility(View.INVISIBLE);
		// When the registration has a serial, enableDisbaleParentSerialPartNumers at the end
		// overrides this visibility using the serial's validity as well.
		if(AccessControlManager.getInstance()
				.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) { 
			parent_modelSearch.setVisibility(View.VISIBLE);
			parent_serialSearch.setVisibility(View.VISIBLE);
		} else {
			parent_modelSearch.setVisibility(View.GONE);
			parent_serialSearch.setVisibility(View.GONE);
		}
		invoiceEditText.setEnabled(false);
		invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled));
		
		productSerialScan.setVisibility(View.INVISIBLE);
		shipDate.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
		enableDisbaleParentSerialPartNumers();
	}
	
	/**
	 * Fills the section spinner from dropDownItems and routes picks by position through the
	 * listener set with setOnItemSelectedEvenIfUnchangedListener.
	 */
	private void settingSectionHeaderSpinner(View view) {
		 
        // Cleared first so a view rebuilt on this same instance doesn't append the titles twice.
        filteredData.clear();
		
		for (int i = 0; i < dropDownItems.length; i++)
			filteredData.add(dropDownItems[i]);
		tv_spinner =  (ActionBarSpinner) view.findViewById(R.id.spinner_reg_section_dropdown);

		// Tapping the header title opens the section list.
		ProdInfoHeaderTxt
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});
		
		RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(
				getActivity(), filteredData);
		tv_spinner.setAdapter(adapter);
		
		tv_spinner
				.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View view,
							int position, long arg3) {

						// Related modes use the four-item routing; every other mode uses the five-
						// or six-item routing.
						if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
								|| RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
								|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM)
						{
							goToRelatedChildFragments(position);
						} else {
							goToChildFragments(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

	// Related forms list: product, registration, comments, attachments
	private void goToRelatedChildFragments(int position) {

		// Positions follow the related dropDownItems: 0 product, 1 registration, 2 comments, 3
		// attachments; any other position is ignored.
		switch (position) {
		case CHILD_POSITION_PRODUCT_INFORMATION:
			RegistrationNewProductInfoFragment productInfoObj = new RegistrationNewProductInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), productInfoObj);
			break;
			
		case CHILD_POSITION_REGISTRATION_INFORMATION:
			RegistrationNewRegistrationInfoFragment registrationInfoObj = new RegistrationNewRegistrationInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), registrationInfoObj);
			break;
			
		case 2:
			RegistrationCommentFragment CommentInfo = new RegistrationCommentFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), CommentInfo);
			break;

		case 3:
			RegistrationNewAttachmentInfoFragment attachmentinfo = new RegistrationNewAttachmentInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), attachmentinfo);
			break;
			
		default:
			break;
		}
	}
		 
	
	private void goToChildFragments(int position) {

		// Example with the separate purchase-location screen: position 3 opens the contact page, 4
		// comments, 5 attachments. Without it the list has five items, so 3 opens comments, 4
		// attachments, and 5 does nothing.
		switch (position) {
		case CHILD_POSITION_PRODUCT_INFORMATION:
			RegistrationNewProductInfoFragment productInfoObj = new RegistrationNewProductInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), productInfoObj);
			break;
		case CHILD_POSITION_REGISTRATION_INFORMATION:
			RegistrationNewRegistrationInfoFragment registrationInfoObj = new RegistrationNewRegistrationInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), registrationInfoObj);
			break;

		case CHILD_POSITION_ADDITIONAL_INFORMATION:
			RegistrationNewAdditionalInformation additionalInfo = new RegistrationNewAdditionalInformation();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
					getFragmentManager().beginTransaction(), additionalInfo);
			break;

		case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) { 
				RegNewPurchaseLocationContactFragment purchaseLocationContactInfo = new RegNewPurchaseLocationContactFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
						getFragmentManager().beginTransaction(), purchaseLocationContactInfo);	
			} else {
				RegistrationCommentFragment CommentInfo = new RegistrationCommentFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
						getFragmentManager().beginTransaction(), CommentInfo);
			}
			break;
			
		case CHILD_POSITION_COMMENTS:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) { 
				RegistrationCommentFragment CommentInfo = new RegistrationCommentFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
						getFragmentManager().beginTransaction(), CommentInfo);
			} else {
				RegistrationNewAttachmentInfoFragment attachmentinfo = new RegistrationNewAttachmentInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
						getFragmentManager().beginTransaction(), attachmentinfo);
			}
			break;

		case CHILD_POSITION_ATTACHMENTS:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), 
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				RegistrationNewAttachmentInfoFragment attachmentinfo = new RegistrationNewAttachmentInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
						getFragmentManager().beginTransaction(), attachmentinfo);	
			}
			break;

		default:
			break;
		}

	}
	
	
	

	/**
	 * Each pause writes the visible fields into the shared registration, so leaving the page by
	 * any route keeps the edits; the keyboard is hidden as well.
	 */
	@Override
	public void onPause() {
		super.onPause();
		saveRegistrationData();
		//hiding keyboard
		CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
	}
	/**
	 * Applies a serial row picked in the lookup (request 1004). Attribute names choose the values;
	 * unknown names are skipped and missing ones stay empty.
	 */
	public void setSerialSelectionUpdate(HomeList productSerialHomeList ) {
		
		Attributes[] serialAttributes=productSerialHomeList.getAttributes();
		String serialNumber="",model="",brandName="";
		for(int i=0;i<serialAttributes.length;i++){
			String name=serialAttributes[i].getName();
			String value=serialAttributes[i].getValue();
			switch (name) {
			case "master_ProductSerialNumber":
				serialNumber=value;
				break;
			case "master_Model":
				model=value;
				break;
			case "master_BrandName":
				brandName=value;	
				break;
			case "master_ProductSerialId":
				masterProductSerialId=value;	    
				break;
			default:
				break;
			}
		}
		// Brand matching starts at index 1 to skip the blank entry and compares display names
		// exactly, so a name that differs in case leaves the spinner where it was.
		if(brandNames!=null && brandNames.length>0){
			for(int i=1;i<brandNames.length;i++){
				if(brandName.equals(brandNames[i])){
					brandSpinner.setSelection(i);
					break;
				}
			}
		}
		productSerialEditText.setText(serialNumber);
		
		modelEditText.setText(model);
		// The fields are saved into the registration before the service-policy call, which
		// serialises that registration; clearing isModelSelection lets the response blank model
		// details under the client-specific feature.
		populatedSerialTxt = productSerialEditText.getText().toString();
		mSelectedSerialIndex=-1;
		saveRegistrationData();
		isModelSelection = false;
		getServicePolicyRegistrationObj();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the current one with NavigationHandler, then re-displays
		// server validation messages held by RegistrationActionHandler.
		NavigationHandler.getInstance().setCurrentFragment(this);
		
		RegistrationActionHandler.getInstance().displayServerSideValidations();
	
		
	}
	
	/**
	 * Applies the entry at mSelectedSerialIndex from the static serialList, as the HomeList
	 * overload does, but without saving or calling the service.
	 */
	private void setSerialSelectionUpdate() {

		if (serialList != null && serialList.get(mSelectedSerialIndex)!=null) {
			HomeList productSerialHomeList = serialList.get(mSelectedSerialIndex);
			Attributes[] serialAttributes = productSerialHomeList.getAttributes();
			String serialNumber = "", model = "", brandName = "";
			for (int i = 0; i < serialAttributes.length; i++) {
				String name = serialAttributes[i].getName();
				String value = serialAttributes[i].getValue();
				switch (name) {
				case "master_ProductSerialNumber":
					serialNumber = value;
					break;
				case "master_Model":
					model = value;
					break;
				case "master_BrandName":
					brandName = value;
					break;
				default:
					break;
				}
			}
			if (brandNames != null && brandNames.length > 0) {
				for (int i = 1; i < brandNames.length; i++) {
					if (brandName.equals(brandNames[i])) {
						brandSpinner.setSelection(i);
						break;
					}
				}
			}
			productSerialEditText.setText(serialNumber);
			modelEditText.setText(model);

			mSelectedSerialIndex = -1;
		}
	}
	/**
	 * Applies the entry at mSelectedModelIndex from mModelList; unlike the HomeList overload, the
	 * category field receives the intl_Name value rather than a category code.
	 */
	private void setModelSelectionUpdate() {
		if(mModelList != null && mModelList.get(mSelectedModelIndex)!=null)
		{
			HomeList modelHomeList = mModelList.get(mSelectedModelIndex);
			Attributes[] modelAttributes=modelHomeList.getAttributes();
			String modelName="", catagory="", brandName="";
			for(int i=0;i<modelAttributes.length;i++){
				String name=modelAttributes[i].getName();
				String value=modelAttributes[i].getValue();
				switch (name) {
				case "intl_Name":
					catagory=value;
					break;
				case "master_Model":
					modelName=value;
					break;
				case "master_BrandName":
					brandName=value;
					break;	    
				default:
					break;
				}
			}
			if(brandNames!=null && brandNames.length>0){
				for(int i=1;i<brandNames.length;i++){
					if(brandName.equals(brandNames[i])){
						brandSpinner.setSelection(i);
						break;
					}
				}
			}
			categoriesEditText.setText(catagory);
			modelEditText.setText(modelName);
			mSelectedModelIndex=-1;
		}
	}

	/**
	 * Copies the intl_Name of the category at mSelectedCategoryIndex into the category field; the
	 * index goes back to -1 whenever the list exists.
	 */
	private void setCategory() {
		if(categoriesList != null)
		{
			if(categoriesList.get(mSelectedCategoryIndex)!=null)
			{
				HomeList catagoryHomeList=categoriesList.get(mSelectedCategoryIndex);
				Attributes[] categoryAttable=catagoryHomeList.getAttributes();
				String categoryName="";
				for(int i=0;i<categoryAttable.length;i++){
					String name=categoryAttable[i].getName();
					String value=categoryAttable[i].getValue();
					switch (name) {
					case "intl_Name":
						categoryName=value;
						break;
					default:
						break;
					}
				}
				categoriesEditText.setText(categoryName);
			}
			mSelectedCategoryIndex=-1;
		}
	}
	private FragmentTransaction getFragmentTransaction() {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		return fragmentTransaction;
	}
	/***
	 *  - service call, to get list of user brands.
	 */
	private void getBrands() {

		// Loads the user's brands asynchronously. On SUCCESS the items are re-serialised with Gson
		// and parsed into the spinner arrays; a null response or null items does nothing.
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() { 
			}

			@Override
			public void OnTaskInProgress(int progressPercentage) { 
			} 
			

			@Override
			public void OnTaskCompleted(MizeResponse response) { 
				String items;
 				if(response != null && response.getItems()!= null){
 					Gson gson = new Gson();
					 items = gson.toJson(response.getItems());
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
						updateBrandsList(items);
					}else{
						String json;
						try {
							// A non-SUCCESS status shows the response meta's messages as a dialog
							// through handleFailureData.
							json = gson.toJson(response.getMeta());
							handleFailureData(json);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

					}
 				}
			} 

		};
		
		
		// Without a connection no request is made and an info dialog is shown; the spinner then
		// gets no adapter, since only updateBrandsList calls setAdapterForBrandSpinner.
		if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {

			new UserBrandsAsyncTaskPost((AppCompatActivity) getActivity(), null, listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);

		} else {
			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, 
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
	}
	 
	/**
	 * Builds brandNames and brandCodes one entry longer than the brand list, with blank index 0.
	 * Any exception while parsing or selecting is swallowed, leaving whatever was set so far.
	 */
	private void updateBrandsList(String items) {

		try {
			BrandItem[] brandItem = new Gson().fromJson(items, BrandItem[].class);
			// Example: three brands give arrays of length 4; brand n lands at index n+1, and its
			// name is the first localised name.
			brandNames = new String[brandItem.length + 1];
			brandCodes = new String[brandItem.length + 1];
			brandNames[0] = "";
			brandCodes[0] = "";
			for (int n = 0; n < brandItem.length; n++) {
				if (brandItem[n].getIntls() != null && brandItem[n].getIntls().length != 0)
					brandNames[n + 1] = brandItem[n].getIntls()[0].getName();

				brandCodes[n + 1] = brandItem[n].getCode();
			}

			setAdapterForBrandSpinner();

			/* default selection */
			if (brandItem.length > 0) {
				String selectedBrandCode;
				// Default selection from the saved BRAND_CODE preference, compared ignoring case.
				// Each non-matching code sets position 1 before the loop continues, so a later
				// match overrides it: with codes "", "A", "B" and preference "b", position 1 then
				// 2 is set; with no match the spinner rests on position 1.
				selectedBrandCode = CommonUtilities.getInstance().getPreference(getActivity(), "BRAND_CODE");

				if (selectedBrandCode != null && brandCodes != null && brandCodes.length > 0) {
					for (int m = 1; m < brandCodes.length; m++) {
						if (selectedBrandCode.equalsIgnoreCase(brandCodes[m])) {
							brandSpinner.setSelection(m);
							break;
						}else{
							 
							brandSpinner.setSelection(1);
						}
					}
				}
			}

			// The registration's own brand code, compared exactly, wins over the preference
			// because it is applied last.
			if (productRegistration.getProductSerial().getBrandCode() != null && brandCodes != null
					&& brandCodes.length > 0) {
				for (int m = 1; m < brandCodes.length; m++) {
					if (productRegistration.getProductSerial().getBrandCode().equals(brandCodes[m])) {
						brandSpinner.setSelection(m);
						break;
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * after selection of any one model taking to this method to update corresponding model 
	 * into main UI
	 * @param selectedHome
	 */
	private void setModelSelectionUpdate(HomeList selectedHome) {

		// Applies a model picked in the lookup (request 1003): brand, category code, model and
		// description go to the fields and onto the registration's serial.
		try {
			Attributes[] modelObjAttributes = selectedHome.getAttributes();
			String brandCode = "", modelDescr = "", model = "", categoryCode = "", brandName = "";
			for (int i = 0; i < modelObjAttributes.length; i++) {
				String name = modelObjAttributes[i].getName();
				String value = modelObjAttributes[i].getValue();
				switch (name) {
				case "master_BrandCode":
					brandCode = value;
					break;
				case "master_BrandName":
					brandName = value;
					break;
				case "intl_Description":
					modelDescr = value;
					break;
				case "master_Model":
					model = value;
					break;
				case "master_CategoryCode":
					categoryCode = value;
					break;

				default:
					break;
				}
			}

			// Brand is matched by display name from index 1, exactly as for serial picks.
			if (brandNames != null && brandNames.length > 0) {
				for (int i = 1; i < brandNames.length; i++) {
					if (brandName.equals(brandNames[i])) {
						brandSpinner.setSelection(i);
						break;
					}
				}
			}

			// The category field receives the category code here, not a display name.
			categoriesEditText.setText(categoryCode);
			modelEditText.setText(model);
			mSelectedModelIndex = -1;

			registration_txtdescriptionValue.setText(modelDescr);
			productRegistration.getProductSerial().setBrandCode(brandCode);
			productRegistration.getProductSerial().setBrandName(brandName);
			productRegistration.getProductSerial().setModel(model);
			productRegistration.getProductSerial().setCategoryCode(categoryCode);
			// Set before the service-policy call so its response keeps the chosen model details
			// under the client-specific feature.
			isModelSelection = true;
			getServicePolicyRegistrationObj();
			// Refills the fields right away from the updated registration; the service-policy
			// response refills them again when it arrives.
			setRegistrationData(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * after selection of any one category taking to this method to update corresponding category 
	 * into main UI
	 * @param selectedHome
	 */
	public void setCategorySelectionUpdate(HomeList selectedHome) {

		// Applies a category picked in the lookup (request 1002); only the master_Code attribute
		// is read, so a row without it sets an empty category.
		Attributes[] modelObjAttributes = selectedHome.getAttributes();
		String categoryCode = "";
		for (int i = 0; i < modelObjAttributes.length; i++) {
			String name = modelObjAttributes[i].getName();
			String value = modelObjAttributes[i].getValue();
			switch (name) {
			case "master_Code":
				categoryCode = value;
				break;
			default:
				break;
			}
		}
		categoriesEditText.setText(categoryCode);
		mSelectedCategoryIndex = -1;

	}
	
	/**
	 * Guarantees both brand arrays hold at least the blank entry before binding, so reading
	 * brandCodes at spinner position 0 has an element. Exceptions while binding are swallowed.
	 */
	protected void setAdapterForBrandSpinner() {

		try {
			if (brandNames == null || brandNames.length == 0) {
				brandNames = new String[1];
				brandNames[0] = "";
			}

			if (brandCodes == null || brandCodes.length == 0) {
				brandCodes = new String[1];
				brandCodes[0] = "";
			}

			ArrayAdapter<String> brandAdpter = new ArrayAdapter<String>(getActivity(), R.layout.registration_custom_spinner, brandNames);
			brandSpinner.setAdapter(brandAdpter);
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the lookup search for product categories, filtered by the typed category text
	 * @param pageIndex - page index of the search
	 */
	protected void getProductCategories(int pageIndex) {

		// Saves the fields first so the registration matches the screen while the lookup activity
		// is open.
		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
		SearchRequestAttribute attribute = null;

		// Filters categories whose searchable text contains the typed category text; an empty
		// field sends an empty value.
		attribute = new SearchRequestAttribute();
		attribute.setName("search_text");
		attribute.setValue(categoriesEditText.getText().toString());
		attribute.setCondition("CONTAINS");
		attributes.add(attribute);

		searchRequest.setAttributes(attributes);

		// The entity name is read from the registration entity properties under product_category.
		searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
				.getProperty("product_category")); 

        // Saves the container id so onActivityResult can restore it when the lookup returns.
        RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());
		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(),
				LookupSearchResultDisplayActivity.class);
		// The extras give LookupSearchResultDisplayActivity the search type, local database name,
		// serialised request, result layout JSON loaded from assets, and the sb_img_font and
		// sb_name values.
		Bundle extras = new Bundle();
		extras.putString("type_of_search", "lookup_search");
		extras.putString("dbName", "registration.db");
		extras.putString("search_request", new Gson().toJson(searchRequest)); 
		extras.putString("json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance() , RegistrationConstants.LABEL_LOOKUP_SEARCH_CATEGORIES_JSON));
		extras.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
		intent.putExtras(extras);
		// The pick returns under request code 1002 and is applied by setCategorySelectionUpdate.
		startActivityForResult(intent, 1002);
	}
	

	/**
	 * Opens the lookup search for product models; the filters depend on the
	 * part search criteria and Trimble client features
	 * @param pageIndex - page index of the search
	 */
	private void getProductModel(int pageIndex) {

		RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());

		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
		SearchRequestAttribute attribute = null;

		// With FEATURE_REG_PART_SEARCH_CRITERIA only the trimmed model text is matched, against
		// the part-search entity; otherwise the request also restricts by brand and category.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_PART_SEARCH_CRITERIA")) {

			attribute = new SearchRequestAttribute();
			attribute.setName("master_Model");
			attribute.setValue(modelEditText.getText().toString().trim());
			attribute.setCondition("CONTAINS");
			attributes.add(attribute); 

			searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
					.getProperty("feature_part_search_criteria_model"));
		} else {
			attribute = new SearchRequestAttribute();
			attribute.setName("search_text");
			attribute.setValue(modelEditText.getText().toString().trim());
			attribute.setCondition("CONTAINS");
			attributes.add(attribute);

			attribute = new SearchRequestAttribute();
			attribute.setName("master_BrandCode");
			// The brand filter uses the code at the spinner position, so position 0 yields the
			// blank code; while brandCodes is still null the attribute carries no value.
			if (brandCodes != null) {
				attribute.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
			}
			attribute.setCondition("IN");
			attributes.add(attribute);

			// Category and model filters use IN with the raw field text.
			attribute = new SearchRequestAttribute();
			attribute.setName("master_CategoryCode");
			if (categoriesEditText.getText() != null && !categoriesEditText.getText().equals("")) {
				attribute.setValue(categoriesEditText.getText().toString());
			} else {
				attribute.setValue("");
			}
			attribute.setCondition("IN");
			attributes.add(attribute);
			// Under the client-specific feature the typed model is added again as an IN filter and
			// the product_model entity is searched; otherwise the fixed ProductCatalogLookup
			// entity is used.
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().activityInstance, "FEATURE_TRIMBLE_CLIENT")){

				attribute = new SearchRequestAttribute();
				attribute.setName("master_Model");
				if (modelEditText.getText() != null && !modelEditText.getText().equals("")) {
					attribute.setValue(modelEditText.getText().toString());
				} else {
					attribute.setValue("");
				}
				attribute.setCondition("IN");
				attributes.add(attribute);

				searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
						.getProperty("product_model"));

			}else {
				searchRequest.setEntityName("ProductCatalogLookup");
			}

		}

		searchRequest.setAttributes(attributes);

		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(),
				LookupSearchResultDisplayActivity.class);
		Bundle extras = new Bundle();
		extras.putString("type_of_search", "lookup_search");
		extras.putString("dbName", "registration.db");
		extras.putString("search_request", new Gson().toJson(searchRequest));
		extras.putString("json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance() , RegistrationConstants.LABEL_LOOKUP_SEARCH_MODEL_JSON)); 
		extras.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
		intent.putExtras(extras);
		// The pick returns under 1003 and is applied by setModelSelectionUpdate(HomeList).
		startActivityForResult(intent, 1003);
	}
	
	
	/**
	 * handling the response from server
	 * @param productSerialsDetail
	 */
	private void handleSerialDetailsSuccess(String productSerialsDetail) {
		// Copies the invoice business entity code and type code from the first returned serial
		// onto the registration, skipping nulls; an empty array changes nothing.
		ProductSerial[] productSerials = new Gson().fromJson(productSerialsDetail, ProductSerial[].class);
		if (productSerials != null && productSerials.length > 0) {

			if (productSerials[0].getInvoiceBECode() != null) {
				productRegistration.setInvoiceBECode(productSerials[0].getInvoiceBECode());
			}
			if (productSerials[0].getInvoiceBETypeCode() != null) {
				productRegistration.setInvoiceBETypeCode(productSerials[0].getInvoiceBETypeCode());
			}
		}
	}
	
	/**
	 * Opens the lookup search for product serial numbers; the filters depend on
	 * the serial search criteria feature and the user's privileges
	 * @param pageIndex - page index of the search
	 */
	private void getProductSerialNumber(final int pageIndex) {
		RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());
		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		SearchRequestAttribute attribute = null;
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
		// With FEATURE_REG_SERIAL_SEACH_CRITERIA two OR-joined attributes are sent: the serial
		// text and an empty parent serial filter. Otherwise the text is combined with brand and
		// model filters.
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_SERIAL_SEACH_CRITERIA")) {

			attribute = new SearchRequestAttribute();
			 // Users with REGISTRATION_EDIT_REGISTERED_ADMIN under the client-specific feature
			 // search the general search_text; all others search the serial number field.
			 if(AccessControlManager.getInstance()
						.isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED_ADMIN", null,null) && 
						AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
				 attribute.setName("search_text");
			 }else{
				 attribute.setName("master_ProductSerialNumber");
			 }
			attribute.setValue(productSerialEditText.getText().toString());
			// REGISTRATION_SERIAL_REFINE_EQ switches the serial match from partial to exact.
			if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SERIAL_REFINE_EQ",null, null)){
				attribute.setCondition("EQ");
			}else{
				attribute.setCondition("CONTAINS");
			}
			attribute.setCriteriaCondition("or");
			attributes.add(attribute);

			attribute = new SearchRequestAttribute();
			attribute.setName("master_ParentSerialNumber");
			attribute.setValue("");
			attribute.setCondition("CONTAINS");
			attribute.setCriteriaCondition("or");
			attributes.add(attribute);
		} else {
			attribute = new SearchRequestAttribute();
			attribute.setName("search_text");
			attribute.setValue(productSerialEditText.getText().toString());
			attribute.setCondition("CONTAINS");
			attributes.add(attribute);

			attribute = new SearchRequestAttribute();
			attribute.setName("master_BrandCode");

			// As in the model search, the brand filter reads the code at the spinner position.
			if (brandCodes != null) {
				attribute.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
			}

			attribute.setCondition("IN");
			attributes.add(attribute);

			attribute = new SearchRequestAttribute();
			attribute.setName("master_Model");
			if (modelEditText.getText() != null && !modelEditText.getText().equals("")) {
				attribute.setValue(modelEditText.getText().toString());
			} else {
				attribute.setValue("");
			}
			attribute.setCondition("IN");
			attributes.add(attribute);
		}
		// The customer serial entity is used only when the client-specific feature and
		// REGISTRATION_CUST_PROD_SERIAL_LOOKUP are both present.
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")
				&& AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
				"REGISTRATION_CUST_PROD_SERIAL_LOOKUP", null, null)) {

			searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
					.getProperty("product_serial_customer"));
		} else {
			searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
					.getProperty("product_serial"));
		}
		searchRequest.setAttributes(attributes);
		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(),
				LookupSearchResultDisplayActivity.class);
		Bundle extras = new Bundle();
		extras.putString("type_of_search", "lookup_search");
		extras.putString("search_request", new Gson().toJson(searchRequest));
		extras.putString("json_name",
						CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance() , RegistrationConstants.LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON)); 
		extras.putString("dbName", "registration.db");
		extras.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
		intent.putExtras(extras);
		// The pick returns under 1004 and is applied by setSerialSelectionUpdate(HomeList).
		startActivityForResult(intent, 1004);

	}
	

	
	/**
	 * Parses the meta JSON and shows all app message short descriptions in one info dialog, each
	 * followed by a newline: messages "Invalid serial" and "Model missing" become "Invalid
	 * serial\nModel missing\n". A null argument or parse failure shows nothing, and no dialog
	 * appears when the list is empty.
	 */
	private void handleFailureData(String errorDetails) {
		if (errorDetails != null) { 
			Meta meta;
			try {
				meta = new Gson().fromJson(errorDetails, Meta.class);
				String messageText = "";
				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					messageText = messageText + meta.getAppMessages().get(i).getShortDesc() + "\n";
				}
				if (meta != null && meta.getAppMessages().size() > 0) {
					CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), messageText,
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	

	
 	/**
 	 * Copies the registration's serial into the fields and sets parent-field and invoice
 	 * editability. Category, model, invoice, ship date, description and name overwrite a field
 	 * only when the stored value is non-null, so a null leaves earlier text. Exceptions are caught
 	 * and printed.
 	 */
 	private void setRegistrationData() {
		try{
 			if(productRegistration != null && productRegistration.getProductSerial() != null){
 				
 				// The serial field is rewritten only when the stored serial differs from its text
 				// ignoring case, so an identical value doesn't rewrite the field.
 				if(productRegistration.getProductSerial().getSerialNumber() != null && !productRegistration.getProductSerial().getSerialNumber().equalsIgnoreCase(productSerialEditText.getText().toString())){
 					// In copy or edit mode, filling a still-empty field sets
 					// EditTextWatcher.removeListenerForOnce just before the setText; new forms and
 					// non-empty fields leave the flag untouched.
 					if((RegistrationConstants.IS_IN_COPY_MODE || RegistrationConstants.IS_IN_EDIT_MODE) && productSerialEditText.getText().toString().isEmpty()
 							) {
  					EditTextWatcher.removeListenerForOnce = true;
 					}
 					productSerialEditText.setText(productRegistration.getProductSerial().getSerialNumber());
 				}
				if (productRegistration.getProductSerial().getCategoryCode() != null) {
					categoriesEditText.setText(productRegistration.getProductSerial().getCategoryCode());
				}
				if(productRegistration.getProductSerial().getModel() != null){
					modelEditText.setText(productRegistration.getProductSerial().getModel());
				}
				if(productRegistration.getProductSerial().getInvoiceNumber() != null){
					invoiceEditText.setText(productRegistration.getProductSerial().getInvoiceNumber());
				}
				if(productRegistration != null && productRegistration.getProductSerial()!= null && productRegistration.getProductSerial().getShipDate()!= null){
					shipDate.setText(productRegistration.getProductSerial().getShipDate());
				}
				
				// Only the first serial relation feeds the parent fields; with no relations both
				// parent fields are cleared.
				if(productRegistration.getProductSerial().getProductSerialRelations() != null && productRegistration.getProductSerial().getProductSerialRelations().size() > 0){
					if(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentModel() != null){
						parentModelEditText.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentModel());	
					}
					if(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentSerialNumber() != null){
						parentSerialEditText.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentSerialNumber());	
					}
				} else {
					parentSerialEditText.setText("");
					parentModelEditText.setText("");
				}
				
				if(productRegistration != null && productRegistration.getProductSerial() != null) {
					// A serial marked valid ("Y", any case) locks and hides the parent model and
					// serial inputs whatever the feature; otherwise the inputs become editable,
					// with their search icons shown only under the client-specific feature.
					if(productRegistration.getProductSerial().getIsValid() != null && productRegistration.getProductSerial().getIsValid().equalsIgnoreCase("Y")) {
						if(!AccessControlManager.getInstance()
								.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) { 
							parent_modelSearch.setVisibility(View.GONE);
							parent_serialSearch.setVisibility(View.GONE);
						}else {
							parent_modelSearch.setVisibility(View.GONE);
							parent_serialSearch.setVisibility(View.GONE);
						}
						parentModelEditText.setEnabled(false);
						parentModelEditText.setHint("");
						parentSerialEditText.setEnabled(false);
						parentSerialEditText.setHint("");
						parent_modelSearch.setEnabled(false);
						parent_serialSearch.setEnabled(false);
					} else {
						if(AccessControlManager.getInstance()
								.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) { 
							parent_modelSearch.setVisibility(View.VISIBLE);
							parent_serialSearch.setVisibility(View.VISIBLE);
						}else {
							parent_modelSearch.setVisibility(View.GONE);
							parent_serialSearch.setVisibility(View.GONE);
						}
						parentModelEditText.setEnabled(true); 
						parent_modelSearch.setEnabled(true);
						parentSerialEditText.setEnabled(true);
						parent_serialSearch.setEnabled(true);
					}
				}

				if(productRegistration.getProductSerial().getProductDescription() != null){
					registration_txtdescriptionValue.setText(productRegistration.getProductSerial().getProductDescription());
				}
				if(productRegistration.getProductSerial().getProductName() != null){
					registration_prod_modelnameValue.setText(productRegistration.getProductSerial().getProductName());
				}
				// The serial status is shown as stored; under the client-specific feature Stolen
				// or Replaced is drawn bold red.
				if(productRegistration.getProductSerial()!= null && productRegistration.getProductSerial().getStatusCode() != null)
				{
					reg_serial_number_status_value.setText(productRegistration.getProductSerial().getStatusCode());
					if(isTRIMBLE_Client && (productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Stolen") || 
							productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Replaced"))) {
						reg_serial_number_status_value.setTextColor(getResources().getColor(R.color.red));
						reg_serial_number_status_value.setTypeface(null, Typeface.BOLD);
					}
				}
				
				// Invoice editability depends on whether the serial is already a known, valid
				// serial.
				labelsEnableDisable();
			}
 		} catch(Exception e){
 			e.printStackTrace();
 		}
		 
	}
 	
	/**
	 * Same parent-field rule as setRegistrationData with one difference: for a serial not marked
	 * valid and without the client-specific feature, the parent inputs are also disabled and their
	 * hints cleared, not only the icons hidden. A registration without a serial is left untouched.
	 */
	private void enableDisbaleParentSerialPartNumers() {  
		if(productRegistration.getProductSerial() != null) {
			if(productRegistration.getProductSerial().getIsValid() != null && productRegistration.getProductSerial().getIsValid().equalsIgnoreCase("Y")) {
				if(!AccessControlManager.getInstance()
						.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) { 
					parent_modelSearch.setVisibility(View.GONE);
					parent_serialSearch.setVisibility(View.GONE);
				}else {
					parent_modelSearch.setVisibility(View.GONE);
					parent_serialSearch.setVisibility(View.GONE);
				}
				parentModelEditText.setEnabled(false);
				parentModelEditText.setHint("");
				parent_modelSearch.setEnabled(false); 
				parentSerialEditText.setEnabled(false);
				parentSerialEditText.setHint("");
				parent_serialSearch.setEnabled(false);
			} 
			else {
				if(AccessControlManager.getInstance()
						.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) { 
					parent_modelSearch.setVisibility(View.VISIBLE);
					parent_serialSearch.setVisibility(View.VISIBLE);
					parentModelEditText.setEnabled(true); 
					parent_modelSearch.setEnabled(true);
					parentSerialEditText.setEnabled(true);
					parent_serialSearch.setEnabled(true);
				}else {
					parent_modelSearch.setVisibility(View.GONE);
					parent_serialSearch.setVisibility(View.GONE);
					parentModelEditText.setEnabled(false);
					parentModelEditText.setHint("");
					parent_modelSearch.setEnabled(false); 
					parentSerialEditText.setEnabled(false);
					parentSerialEditText.setHint("");
					parent_serialSearch.setEnabled(false);
				}

			}
		}
	}  
	
	/**
	 * Locks the invoice field for a serial that has a non-zero id and is either marked "Y" or has
	 * no validity set. Example: id 42 with validity null locks it; id 0 or validity "N" enables
	 * it.
	 */
	private void labelsEnableDisable() {
		if(productRegistration.getProductSerial() != null) {
			if(productRegistration.getProductSerial().getId() != null  && productRegistration.getProductSerial().getId() != 0 
					&&(productRegistration.getProductSerial().getIsValid() == null || productRegistration.getProductSerial().getIsValid().equalsIgnoreCase("Y"))) {
 				invoiceEditText.setEnabled(false); 
				invoiceEditText.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_value_disabled)); 
 			} else {
 				invoiceEditText.setEnabled(true); 
 			}
		}
	}

	/**
	 * Writes the visible fields into the registration. A missing serial, product or relation list
	 * is created, and a new relation is appended when the list is empty or its first entry is
	 * null; the parent model and serial text go into that relation. Exceptions are printed and the
	 * remaining writes skipped.
	 */
	private void saveRegistrationData() {
		try
		{
		if (productRegistration != null)
		{
			ProductSerial productSerial = null;
			if (productRegistration.getProductSerial() != null)
			{
				productSerial = productRegistration.getProductSerial();
			} else {
				productSerial = new ProductSerial();
			} 
			if (productSerial.getProduct() != null) {
				productSerial.getProduct();
			} else {
				productSerial.setProduct(new Product());
			}
			List<ProductSerialRelation> productSerialRelations = null;
			if (productSerial.getProductSerialRelations() != null) {
				productSerialRelations = productSerial.getProductSerialRelations();
			} else {
				productSerialRelations = new ArrayList<ProductSerialRelation>();
			}
			ProductSerialRelation productSerialRelation = null;
			if (productSerialRelations.size() > 0 && productSerialRelations.get(0)!= null) {
				productSerialRelation = productSerialRelations.get(0);
			} else {
				productSerialRelation = new ProductSerialRelation();
				productSerialRelations.add(productSerialRelation);
			}  
			// The ship date is written only to a serial the registration already had; a serial
			// created above gets none.
			if(productRegistration!= null && productRegistration.getProductSerial()!= null && shipDate.getText()!= null){
				productRegistration.getProductSerial().setShipDate(shipDate.getText().toString());
			}
			if(parentModelEditText.getText().toString() != null){
				productSerialRelation.setParentModel(parentModelEditText.getText().toString());	
			}
			if(parentSerialEditText.getText().toString() != null){
				productSerialRelation.setParentSerialNumber(parentSerialEditText.getText().toString());
			} 
			// The brand code is looked up by spinner position. Once brands have loaded,
			// setAdapterForBrandSpinner keeps brandCodes at least one entry long. Position 0 is
			// the blank placeholder and yields "".
			if(brandCodes != null && brandCodes[brandSpinner.getSelectedItemPosition()] != null){
				productSerial.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
			}
			// The category text is stored both as the category code and as the product's name.
			if(categoriesEditText.getText().toString() != null){
				productSerial.setCategoryCode(categoriesEditText.getText().toString());
			}
			if(categoriesEditText.getText().toString() != null && productSerial.getProduct() != null){
				productSerial.getProduct().setProductName(categoriesEditText.getText().toString());
			}
			if(modelEditText.getText().toString() != null){
				productSerial.setModel(modelEditText.getText().toString());
			}
			if(productSerialEditText.getText().toString() != null){
				productSerial.setSerialNumber(productSerialEditText.getText().toString());
			}
			if(invoiceEditText.getText().toString() != null){
				productSerial.setInvoiceNumber(invoiceEditText.getText().toString());
			}
			// Attaching the list and serial last makes any newly created objects part of the
			// registration.
			productSerial.setProductSerialRelations(productSerialRelations);
			productRegistration.setProductSerial(productSerial);
		}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows an error under each field whose key is present; it never hides a view, so callers
	 * clear first when a fresh set is wanted. The keys read are productSerial_serialNumber, the
	 * first relation's parent serial key, product_model and product_brand.
	 */
	private void showFieldLevelErrors(HashMap<String, String> fieldErrors) {

		if (fieldErrors.containsKey("productSerial_serialNumber")) {
			productSerial_serialNumber.setText(fieldErrors.get("productSerial_serialNumber"));
			productSerial_serialNumber.setVisibility(View.VISIBLE);
		}
		if (fieldErrors
				.containsKey("productSerial_productSerialRelations_0_parentSerialNumber")) {
			productSerial_productSerialRelations_0_parentSerialNumber.setText(fieldErrors
					.get("productSerial_productSerialRelations_0_parentSerialNumber"));
			productSerial_productSerialRelations_0_parentSerialNumber.setVisibility(View.VISIBLE);
		}
		if (fieldErrors.containsKey("product_model")) {
			product_model.setText(fieldErrors.get("product_model"));
			product_model.setVisibility(View.VISIBLE);
		}
		if (fieldErrors.containsKey("product_brand")) {
			product_brand.setText(fieldErrors.get("product_brand"));
			product_brand.setVisibility(View.VISIBLE);
		}
	}
 
	/**
	 * Hides the four error views, then shows the mandatory fields RegistrationActionHandler
	 * reports as unfilled for the current registration.
	 */
	private void checkForFieldErrors() {
		// clear mandatory fields
		clearFieldErrorMessages();
		HashMap<String, String> unFilledFields = RegistrationActionHandler.getInstance()
				.getUnfilledMandatoryFields(productRegistration);
		// show mandatory fields
		showFieldLevelErrors(unFilledFields);
	}

	/**
	 * Fields are saved before the mandatory check so it sees current input, and the registration
	 * goes to saveData last. The serial error is hidden again right after the check, so of this
	 * page's errors only parent serial, model and brand stay visible after a save.
	 */
	private void saveRegistrationForm() {
		saveRegistrationData();
		checkForFieldErrors();
		if (productSerial_serialNumber != null && productSerial_serialNumber.getVisibility() == View.VISIBLE) {
			productSerial_serialNumber.setVisibility(View.GONE);
		}
		RegistrationActionHandler.getInstance().saveData(productRegistration);

	}

	private void clearFieldErrorMessages() {
		productSerial_serialNumber.setVisibility(View.GONE);
		productSerial_productSerialRelations_0_parentSerialNumber.setVisibility(View.GONE);
		product_model.setVisibility(View.GONE);
		product_brand.setVisibility(View.GONE);
	
	}

	/**
	 * Like saving, but calls submitData, and the serial number error from the check stays visible.
	 */
	private void submitRegistrationForm() {
		saveRegistrationData();
		checkForFieldErrors();
		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}

	/**
	 * Routes menu actions to RegistrationActionHandler. Save and submit run this page's save steps
	 * first; status changes use the registration as held. A status action with a null registration
	 * falls through to false, while Copy returns true even when there is no id and nothing opens.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.registration_save) {
			saveRegistrationForm();
			return true;
		} else if (item.getItemId() == R.id.register_submit) {
			submitRegistrationForm();
			return true;
		} else if (item.getItemId() == R.id.register_stolen) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_replace) {

			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_transfer) {

			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_reopen) {

			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_copy) {

			if (productRegistration != null && productRegistration.getId()!= null) {
				// Copy mode is opened by the registration id as text; id 1057 becomes "1057".
				String productRegistraionId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(productRegistraionId); 
			} 
			return true;
		}

		return false;
	}
 
	
	
	/**
	 * Loads the registration branding by class name from the brand manager; when none is
	 * configured an empty properties object is used, so applyBranding finds null values and keeps
	 * layout defaults.
	 */
	private void initBrandPropertiesObject() {
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if(mzRegistrationBrandProps == null)
		{
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}
	}
	
	/**
	 * Each style is applied only when its property is non-null and non-empty. Colours go through
	 * Color.parseColor, so they must be strings such as "#1A73E8", and sizes through
	 * Float.parseFloat, so "14" gives 14sp via setTextSize. Labels share the label colour and
	 * size, values the value colour, and icons the icon colour and size.
	 */
	public void applyBranding(View view)
	{ 
		if (mzRegistrationBrandProps != null) {
			//Common section start
			//Section left arrow
			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) 
			{
				RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
			}
			
			//Section arrow color
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals(""))	{
				// The arrow colour and size properties are shared by both section arrows.
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			
			//Section arrow size
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}
			
			//Section right arrow
			if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
			}
			
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}	
			
			if(mzRegistrationBrandProps.getProductInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")) {
				ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
			}
			
			if(mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
				ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
			}			

			// The mandatory-field note has its own colour and size properties.
			TextView txtRequiredField = (TextView) view.findViewById(R.id.registration_txt_mandatory_field);	
			if(mzRegistrationBrandProps.getMandatoryFieldTextColor() != null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")) {
				txtRequiredField.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
			}
			if(mzRegistrationBrandProps.getMandatoryFieldTextSize() != null && !mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")) {
				txtRequiredField.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
			}
			
			TextView registrationSerialNumberLabel = (TextView) view.findViewById(R.id.registration_txt_serial_no);	
			if(mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				registrationSerialNumberLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if(mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				registrationSerialNumberLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			
			// Value text colour applied here to the serial field is later overridden for locked
			// fields only where a status handler runs after branding.
			if(mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				productSerialEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(productSerialSearch, mzRegistrationBrandProps.getSearchFontImgName());
			}
			
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				productSerialSearch.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				productSerialSearch.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}
			
 			TextView tvBrandType = (TextView) view.findViewById(R.id.registration_txt_brand);	
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				tvBrandType.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				tvBrandType.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			
			if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(registration_txt_brand_type, mzRegistrationBrandProps.getDropdownFontImgName());
			}
			
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				registration_txt_brand_type.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				registration_txt_brand_type.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}	
 
			
			TextView tv_cc_mstf_category = (TextView) view.findViewById(R.id.registration_txt_category);	
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				tv_cc_mstf_category.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				tv_cc_mstf_category.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}	
			
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				categoriesEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(categoriesSearch,mzRegistrationBrandProps.getSearchFontImgName());
			}
			
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				categoriesSearch.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				categoriesSearch.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}
			
			TextView tv_cc_mstf_model = (TextView) view.findViewById(R.id.registration_txt_model);	
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				tv_cc_mstf_model.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				tv_cc_mstf_model.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
	
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				modelEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(modelSearch, mzRegistrationBrandProps.getSearchFontImgName());
			}
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				modelSearch.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				modelSearch.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}
			
			TextView parentSerialLabel = (TextView) view.findViewById(R.id.registration_txt_parent_serial);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				parentSerialLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				parentSerialLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}	
			
			EditText parentSerialValue = (EditText) view.findViewById(R.id.registration_edittext_parent_serial);
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				parentSerialValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			TextView parentModelLabel = (TextView) view.findViewById(R.id.registration_txt_parent_model);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				parentModelLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				parentModelLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			
			EditText parentModelValue = (EditText) view.findViewById(R.id.registration_edittext_parent_model);
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				parentModelValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			// page indicator dots; the first one is highlighted
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				// The first dot marks the current page, so it takes the highlight colour while
				// dots 2 to 5 take the plain dot colour.
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && 
					!mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
				circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && 
					!mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			
			
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && 
					!mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && 
					!mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			
			
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && 
					!mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && 
					!mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			
			
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && 
					!mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && 
					!mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			
			
			if (mzRegistrationBrandProps.getDotsFontImage() != null && 
					!mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5, mzRegistrationBrandProps.getDotsFontImage());
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && 
					!mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && 
					!mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			
			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}
			
			TextView tv_cc_mstf_invoice = (TextView) view.findViewById(R.id.registration_txt_Invoice);	
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				tv_cc_mstf_invoice.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				tv_cc_mstf_invoice.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}	
			
			EditText tv_registration_edittxt_invoice = (EditText) view.findViewById(R.id.registration_edittxt_invoice);
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				tv_registration_edittxt_invoice.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			TextView tv_cc_mstf_Ship = (TextView) view.findViewById(R.id.registration_txt_ship_date);	
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				tv_cc_mstf_Ship.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				tv_cc_mstf_Ship.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}	
			
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				shipDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			
			if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(shipDateIcon, mzRegistrationBrandProps.getCalenderFontImgName());
			}
			
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				shipDateIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				shipDateIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}			
			
			// The description label and value are null-checked before styling, unlike the other
			// views.
			TextView tv_description_label = (TextView) view.findViewById(R.id.registration_txtdescription);
			if (tv_description_label != null) {
				
				if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
					tv_description_label.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
				}
				if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
					tv_description_label.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
				}
			}
			
			TextView tv_registrationDescription_label = (TextView) view.findViewById(R.id.registration_txtdescriptionValue);
			if (tv_registrationDescription_label != null) {
				
				if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
					tv_registrationDescription_label.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
				}
				
				// The description value uses the new-info value colour but the info value text
				// size.
				if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
					tv_registrationDescription_label.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				}
			}
			TextView model_Name = (TextView) view.findViewById(R.id.registration_prod_modelname);
			if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("")) {
				model_Name.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
				model_Name.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
			}
			TextView modelName_Value= (TextView) view.findViewById(R.id.registration_prod_modelnameValue);
				
			if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
				modelName_Value.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
			}
			if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
				modelName_Value.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
			}
			
			TextView serialt_Num_status_txt = (TextView) view.findViewById(R.id.reg_serial_number_status_txt);
			
			if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
				serialt_Num_status_txt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
			}
			if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
				reg_serial_number_status_value.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
			}
			if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
				reg_serial_number_status_value.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
			}
		}
		// Runs even when no branding properties exist.
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);
	}
 
  	/**
  	 * Replaces each label with its localised text when LocalizationHelper returns one; a null
  	 * lookup keeps the layout's text.
  	 */
  	public void displayLocaleLabels(View view) {

		TextView registrationSerialNumberLabel = (TextView) view.findViewById(R.id.registration_txt_serial_no);
		TextView tvBrandType = (TextView) view.findViewById(R.id.registration_txt_brand);
		TextView tv_cc_mstf_category = (TextView) view.findViewById(R.id.registration_txt_category);
		TextView tv_cc_mstf_model = (TextView) view.findViewById(R.id.registration_txt_model);
		TextView parentSerialLabel = (TextView)  view.findViewById(R.id.registration_txt_parent_serial);
		TextView parentModelLabel = (TextView)  view.findViewById(R.id.registration_txt_parent_model);
		
		
		TextView tv_cc_mstf_Ship = (TextView) view.findViewById(R.id.registration_txt_ship_date);
		TextView txtRequiredField = (TextView)  view.findViewById(R.id.registration_txt_mandatory_field);
		TextView tv_cc_mstf_invoice = (TextView) view.findViewById(R.id.registration_txt_Invoice);
		TextView prod_modelname_Label= (TextView) view.findViewById(R.id.registration_prod_modelname);

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null) {
			btnSaveForm.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)) != null) {
			txtRequiredField.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)));
		}
		
		// The header always gets text, since getLocaleString is given both a locale key and a
		// fallback resource string.
		ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(
				RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_product_information),
				RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_product_information)));

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)) != null) {
			registrationSerialNumberLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BRAND)) != null) {
			tvBrandType.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_BRAND)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)) != null) {
			tv_cc_mstf_category.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_MODEL)) != null) {
			tv_cc_mstf_model.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_MODEL)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)) != null) {
			parentSerialLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)) != null) {
			parentModelLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)));
		}
		
		// Under the client-specific feature the invoice label keeps the layout's text rather than
		// the localised one.
		if (!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT") && 
				LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)) != null) {
			tv_cc_mstf_invoice.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)) != null) {
			tv_cc_mstf_Ship.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)) != null) {
			prod_modelname_Label.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)));
		}
		// The serial status label is resolved from its locale key with a resource fallback, like
		// the header.
		reg_serial_number_status_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity(), R.string.LABEL_SERIAL_NUMBER_STATUS, R.string.SERIAL_NUMBER_STATUS));
		
		
	}
	
	/**
	 * Set by the ship date icon before the picker opens and cleared after each pick; static so the
	 * static nested DatePickerFragment can read it.
	 */
	private static int DATE_FLAG = 0;
	private static final int SHIP_DATE_FLAG = 3;

	/**
	 * Date picker dialog for the ship date. Being static, it holds no reference to the enclosing
	 * fragment, so it reaches the field by looking up shipDateValue in its activity.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener
	{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final int year = calendar.get(Calendar.YEAR);
			final int month = calendar.get(Calendar.MONTH);
			final int day = calendar.get(Calendar.DAY_OF_MONTH);

			// The dialog is attached to the activity held by RegistrationSpecs and opens on the
			// shared calendar's date, which is today after each pick.
			Dialog d = new DatePickerDialog(RegistrationSpecs.getInstance().activityInstance, this, year, month, day);

			return d;
		}
		 
		
 		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// month arrives zero-based, as Calendar uses it, so it is stored directly; March
			// arrives as 2.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);

			// Formats the picked date with the locale-specific format supplied by
			// DateFormatManager.
			String selectedDate = DateFormatManager
				    .getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance())
				    .format(calendar.getTime());

			// Only a pick started from the ship date icon is written; the view is looked up in the
			// activity, so the form must still be on screen.
			if (DATE_FLAG == SHIP_DATE_FLAG) {

				TextView temp = (TextView) getActivity().findViewById(
						R.id.shipDateValue);
				temp.setText(selectedDate);

			}
			
			// The flag and calendar reset so the next dialog starts with no target and on today's
			// date.
			DATE_FLAG = 0;   
			
			setCurrentDate();
			
		
		}

		private void setCurrentDate() {
			calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));			
		}
	}

	/**
	 * Restores the container id saved before each lookup, then dispatches by request code: 1004
	 * serial, 1019 parent model, 1020 parent serial, 1003 model, 1002 category, each only on
	 * RESULT_OK with the picked row as JSON under item_selected; 1006 is the barcode scanner.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(), RegistrationSpecs.getInstance().getSubContainer());
		if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
			 
			// The row JSON is parsed into a HomeList whose attributes carry name and value pairs
			// read by the selection helpers.
			final String selectedSerialItemJson =data.getStringExtra("item_selected");
			final HomeList selectedHome= new Gson().fromJson(selectedSerialItemJson,HomeList.class);
			
			setSerialSelectionUpdate(selectedHome);
		}
		
		if (requestCode == 1019 && resultCode == Activity.RESULT_OK) 
		{
			final String selectedParentModelItemJson =data.getStringExtra("item_selected");
			final HomeList selectedHome= new Gson().fromJson(selectedParentModelItemJson,HomeList.class);
			setParentModelUpdate(selectedHome);
		}

		if (requestCode == 1020 && resultCode == Activity.RESULT_OK)
		{
			final String selectedParentSerialItemJson =data.getStringExtra("item_selected");
			final HomeList selectedHome= new Gson().fromJson(selectedParentSerialItemJson,HomeList.class);
			setParentSerialUpdate(selectedHome);
		}
		

		
		if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            final String selectedModelObjJson =data.getStringExtra("item_selected");
			final HomeList selectedHome= new Gson().fromJson(selectedModelObjJson,HomeList.class);
			
			setModelSelectionUpdate(selectedHome);
		}


		
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
 			final String selectedCategoryItemJson =data.getStringExtra("item_selected");
			final HomeList selectedHome= new Gson().fromJson(selectedCategoryItemJson,HomeList.class);
			setCategorySelectionUpdate(selectedHome);
		}

 		// Scanner results need a data intent. A scanned value always fills the field, but reaches
 		// the registration and triggers the service-policy call only when the registration has a
 		// serial; a cancelled scan toasts the failure extra.
 		if (requestCode == 1006 && data != null) {
			if (resultCode == Activity.RESULT_OK) {
				String barcodeValue = data.getStringExtra("barcodeString");
				productSerialEditText.setText(barcodeValue);
 				if (productRegistration != null && productRegistration.getProductSerial() != null) {
					productRegistration.getProductSerial().setSerialNumber(barcodeValue);
					getServicePolicyRegistrationObj();
				}
			}  else if (resultCode == Activity.RESULT_CANCELED) {
				String errorMessage = data.getStringExtra("failure"); 
				Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}


	

	/**
	 * Validates the serial number with the service; on success the returned product
	 * fills the registration, otherwise the product fields are cleared
	 * @param tempProductSerial
	 */
	private void validateProductSerialNumber(final String tempProductSerial) {
		
		// Validation result: a SUCCESS response with items fills the product from the first item;
		// anything else, including a null response, blanks the product fields for the typed
		// serial. Both paths end in the service-policy call.
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progressPercentage) {
			
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null && response.getItems() != null && response.getMeta()!= null && response.getMeta().getStatus()!= null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					String items = new Gson().toJson(response.getItems());
					setListOfProductsAndSetToProductRegistration(items);
				}
				else
				{
					clearRequiredValuesandSetPrdctRegistrationObj(tempProductSerial);
				}
			} 

		};
		// The typed serial is stored on the registration before the call, creating a serial when
		// there is none.
		ProductSerial productSerial;
		if(productRegistration != null && productRegistration.getProductSerial() != null){
			 productSerial = productRegistration.getProductSerial();
		}else{
			 productSerial = new ProductSerial();
		}
		productSerial.setSerialNumber(tempProductSerial);
		productRegistration.setProductSerial(productSerial);
		// RegistrationHelper performs the request and reports back to the listener above.
		registrationHelper.doProductSerialServiceCall(listener, tempProductSerial);
	}
	
	/**
	 * Keeps the typed serial but blanks description, category, brand, model, invoice number and
	 * ship date, clears entitlements and refills the fields. A fresh relation with empty parent
	 * values replaces the first relation when the list has entries; with an empty list nothing is
	 * added. The finally block runs the service-policy call even if a step throws.
	 */
	private void clearRequiredValuesandSetPrdctRegistrationObj(
			String tempProductSerial) {
		try
		{
		if (productRegistration != null)
		{
			ProductSerial productSerial = null;
			if (productRegistration.getProductSerial() != null)
			{
				productSerial = productRegistration.getProductSerial();
			} else
			{
				productSerial = new ProductSerial();
			}
			productSerial.setSerialNumber(tempProductSerial);
			productSerial.setProductDescription("");
			productSerial.setCategoryCode("");
			productSerial.setBrandCode("");
			productSerial.setModel("");
			productSerial.setInvoiceNumber("");
			productSerial.setShipDate("");
			
			productRegistration.setProductSerial(productSerial);
			
			List<ProductSerialRelation> productSerialRelations = null;			
			if (productSerial.getProductSerialRelations() != null) 
			{
				productSerialRelations = productSerial.getProductSerialRelations();
			} else 
			{
				productSerialRelations = new ArrayList<ProductSerialRelation>();
			}
			ProductSerialRelation productSerialRelation = null;
			if (productSerialRelations.size() >= 0) 
			{
				productSerialRelation = new ProductSerialRelation();
			} else 
			{
				productSerialRelation =  productSerialRelations.get(0);
			}  
			productSerialRelation.setParentModel("");
			productSerialRelation.setParentSerialNumber("");
			
			productRegistration.setProductSerial(productSerial); 
			
			if(productSerialRelations != null && productSerialRelations.size() >= 0){  
				
				if(productSerialRelations.size() > 0) {
					if (productSerialRelations.get(0) != null) {
						productSerialRelations.remove(0);
						productSerialRelations.add(0, productSerialRelation);
					} else {
						productSerialRelations.add(0, productSerialRelation);
					}
				}
			}else{
				 
				productSerialRelations.add(0, productSerialRelation); 
			}
			
			productRegistration.getProductSerial().setProductSerialRelations(productSerialRelations);
			// Entitlements from an earlier serial are dropped so they can't carry over to the new
			// serial.
			productRegistration.setEntitlements(new ArrayList<>());
			setRegistrationData();
		}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			
			getServicePolicyRegistrationObj();
		}
	}
	
	
	/**
	 * Posts the registration as JSON under the registrationObj extra to
	 * RegistrationServicePolicyAsyncTaskPost. Before serialising, the serial's id and relations
	 * are set to null and its serial number is taken from the field. Without a connection an info
	 * dialog is shown and nothing is sent.
	 */
	private void getServicePolicyRegistrationObj() {
 		
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progressPercentage) {
			
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) { 

				// Only a SUCCESS response with items changes the form; a non-SUCCESS status shows
				// its messages through handleFailureData.
				if (response != null && response.getMeta()!= null) {
					Gson gson = new Gson();
					 
						if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
							if (response.getItems() != null) {
								
								String items = gson.toJson(response.getItems());
								// When app messages are present, only one whose field key is
								// productSerial_serialNumber (any case) is acted on: its text is
								// shown under the serial, the first item replaces the
								// registration, and the method returns. If messages exist but none
								// targets the serial, the items are not applied.
								if(response.getMeta().getAppMessages().size() > 0)
								{
									for(int i = 0; i< response.getMeta().getAppMessages().size();i++)
									{
										if(response.getMeta().getAppMessages().get(i).getFieldKey()!= null && response.getMeta().getAppMessages().get(i).getFieldKey().equalsIgnoreCase("productSerial_serialNumber"))
										{ 
											HashMap<String, String> tempFieldException = new HashMap<String, String>();
											tempFieldException.put(response.getMeta().getAppMessages().get(i).getFieldKey(), response.getMeta().getAppMessages().get(i).getShortDesc());
											
											showFieldLevelErrors(tempFieldException);
											setProductRegistrationObj(items);
											
											
											// Under the client-specific feature, unless the model
											// came from a model pick, the returned model, name,
											// category, description and ship date are blanked; for
											// company or Customer user types the invoice business
											// entity fields are blanked as well.
											if (AccessControlManager.getInstance()
													.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
													"FEATURE_TRIMBLE_CLIENT") && !isModelSelection) {
												productRegistration.getProductSerial().setModel("");
												productRegistration.getProductSerial().setProductName("");
												productRegistration.getProductSerial().setCategoryCode("");
												productRegistration.getProductSerial().setProductDescription("");
												productRegistration.getProductSerial().setShipDate("");
												UserSessionInfo userSessionObject = CommonUtilities.getInstance()
														.getUserSessionInfo(
																RegistrationSpecs.getInstance().activityInstance);
												if (userSessionObject.getTypeCode().equalsIgnoreCase("company") || 
														userSessionObject.getTypeCode().equalsIgnoreCase("Customer")) {
													productRegistration.setInvoiceBECode("");
													productRegistration.setInvoiceBETypeCode("");
													productRegistration.getProductSerial().setInvoiceBETypeCode("");
													productRegistration.getProductSerial().setInvoiceBECode("");
													productRegistration.setInvoiceBEName("");
													productRegistration.getProductSerial().setInvoiceBEName("");
												}
												// The ship date icon is shown and the model flag
												// cleared, so a later serial-only response blanks
												// these fields again.
												shipDateIcon.setVisibility(View.VISIBLE);
												isModelSelection =false;
											} 
											
											setRegistrationData();
											return;
										}
									}
								}
								else
								{
										
									// Without messages the first item replaces the registration,
									// the fields are refilled, and invoice and ship date
									// visibility is re-evaluated against the new responsible
									// business entity.
									setProductRegistrationObj(items);
									setRegistrationData();
									checkPrivilegeForSalesOrderAndShipDate();
								}
							}
						}else 
						{
							handleFailureData(gson.toJson(response.getMeta()));
						}  
  				}    
			}

		};
		 
		
		// Serialises the singleton's registration, which setProductRegistrationObj keeps in step
		// with the productRegistration field.
		ProductRegistration prodRegObj = ProductRegistrationDetails.getInstance().getProductRegistration();
		ProductSerial productSerial;
		if(prodRegObj.getProductSerial() != null){
			productSerial = prodRegObj.getProductSerial();
		}else{
			productSerial = new ProductSerial();
		}
		// Clearing the id and relations means the request carries the typed serial and the rest of
		// the registration without them.
		productSerial.setId(null);
		productSerial.setSerialNumber(productSerialEditText.getText().toString());
		productSerial.setProductSerialRelations(null);
		
		String regProdObjJson = new Gson().toJson(prodRegObj);
		Bundle extras = new Bundle();
		extras.putString("registrationObj", regProdObjJson);
		
		// The post runs on the shared AsyncTaskManager thread pool; the listener handles the
		// response.
		if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) { 
			new RegistrationServicePolicyAsyncTaskPost(RegistrationSpecs.getInstance().activityInstance, extras, listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
		}else{
			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, 
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
		
		
	}

	/**
	 * Parses the first element of the items array as a ProductRegistration and stores it in both
	 * the field and ProductRegistrationDetails, so later reads of either see the server version.
	 * An empty array or bad JSON leaves both unchanged.
	 */
	private void setProductRegistrationObj(String items) {
		try {
			JSONArray jsonArray = new JSONArray(items);
			if (jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				if (jsonObj != null) {
					Gson mGson = new Gson();
					productRegistration = mGson.fromJson(jsonObj.toString(), ProductRegistration.class);
					ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies serial number, category, brand, model, invoice number and ship date from the first
	 * returned product onto the registration's serial, sets the first relation's parent model to
	 * that model, clears entitlements and refills the fields. The finally block always ends in the
	 * service-policy call.
	 */
	public void setListOfProductsAndSetToProductRegistration(String items)
	{
		try {
			JSONArray jsonArray = new JSONArray(items);
			if (jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				if (jsonObj != null) {
					Gson mGson = new Gson();
					Product tempProduct = mGson.fromJson(jsonObj.toString(), Product.class);
					
					if(tempProduct != null && productRegistration!= null)
					{
						ProductSerial productSerial;
						if(productRegistration.getProductSerial()!= null){
							productSerial = productRegistration.getProductSerial();
						}else{
							productSerial = new ProductSerial();
						}
						
						productSerial.setSerialNumber(tempProduct.getSerialNumber());
						productSerial.setCategoryCode(tempProduct.getCategoryCode());
						productSerial.setBrandCode(tempProduct.getBrandCode());
						productSerial.setModel(tempProduct.getModel());
						productSerial.setInvoiceNumber(tempProduct.getInvoiceNumber());
						productSerial.setShipDate(tempProduct.getShipDate());
						
						productRegistration.setProductSerial(productSerial);
						
						List<ProductSerialRelation> productSerialRelations = null;			
						if (productSerial.getProductSerialRelations() != null) 
						{
							productSerialRelations = productSerial.getProductSerialRelations();
						} else 
						{
							productSerialRelations = new ArrayList<ProductSerialRelation>();
						}  
						
						// An empty relation list gets a new relation that is not added, so the
						// list stays empty; otherwise the first relation is updated in place.
						ProductSerialRelation productSerialRelation = null;
						if (productSerialRelations.size() == 0) 
						{
							productSerialRelation = new ProductSerialRelation();
						} else 
						{
							productSerialRelation =  productSerialRelations.get(0);
						}  
						productSerialRelation.setParentModel(tempProduct.getModel());
						
						productRegistration.setProductSerial(productSerial); 
						
						if(productSerialRelations != null && productSerialRelations.size() >= 0){  
							
							if(productSerialRelations.size() > 0) {
								if (productSerialRelations.get(0) != null) {
									productSerialRelations.remove(0);
									productSerialRelations.add(0, productSerialRelation);
								} else {
									productSerialRelations.add(0, productSerialRelation);
								}
							}
						}else{
							 
							productSerialRelations.add(0, productSerialRelation); 
						}
						
						
						
						productRegistration.getProductSerial().setProductSerialRelations(productSerialRelations);
						productRegistration.setEntitlements(new ArrayList<>());
						setRegistrationData();
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			getServicePolicyRegistrationObj();
		}
	}

	/**
	 * Searches product serials whose text contains the typed parent serial, limited with IN to the
	 * typed parent model; the pick returns under 1020 and fills both parent fields.
	 */
	private void getParentSerialSearch() {
		 

		RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());

		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		SearchRequestAttribute attribute = new SearchRequestAttribute();
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();

		attribute.setName("search_text");
		attribute.setValue(parentSerialEditText.getText().toString());
		attribute.setCondition("CONTAINS");
		attributes.add(attribute);

		attribute = new SearchRequestAttribute();
		attribute.setName("master_Model");
		attribute.setValue(parentModelEditText.getText().toString());
		attribute.setCondition("IN");
		attributes.add(attribute);

		searchRequest.setAttributes(attributes);
		searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
				.getProperty("product_serial"));

		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(),
				LookupSearchResultDisplayActivity.class);
		Bundle extras = new Bundle();
		extras.putString("type_of_search", "lookup_search");
		extras.putString("search_request", new Gson().toJson(searchRequest));
		extras.putString("json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationConstants.LABEL_LOOKUP_SEARCH_PARENT_SERIAL_JSON));
		extras.putString("dbName", "registration.db");
		extras.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
		intent.putExtras(extras);
		startActivityForResult(intent, 1020);
	}

	/**
	 * Searches the part-search model entity with the typed parent model text; the pick returns
	 * under 1019 and fills only the parent model.
	 */
	private void getParentModelSearch() {
		 

		RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());

		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		SearchRequestAttribute attribute = new SearchRequestAttribute();
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();

		attribute.setName("search_text");
		attribute.setValue(parentModelEditText.getText().toString());
		attribute.setCondition("CONTAINS");
		attributes.add(attribute);
		searchRequest.setAttributes(attributes);
		searchRequest
				.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties
						.getProperty("feature_part_search_criteria_model"));
		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(),
				LookupSearchResultDisplayActivity.class);
		Bundle extras = new Bundle();
		extras.putString("type_of_search", "lookup_search");
		extras.putString("search_request", new Gson().toJson(searchRequest));
		extras.putString("json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationConstants.LABEL_LOOKUP_SEARCH_PARENT_MODEL_JSON));
		extras.putString("dbName", "registration.db");
		extras.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
		intent.putExtras(extras);
		startActivityForResult(intent, 1019);
	}
 
	/**
	 * Fills parent model and parent serial from master_Model and master_ProductSerialNumber; a
	 * missing attribute sets its field to empty. The registration picks these up on the next
	 * saveRegistrationData.
	 */
	private void setParentSerialUpdate(HomeList selectedHome) {
		Attributes[] parentSerialAttributes = selectedHome.getAttributes();
		String parentModel = "", parentSerial = "";	
		for (int i = 0; i < parentSerialAttributes.length; i++) {
			String name = parentSerialAttributes[i].getName();
			String value = parentSerialAttributes[i].getValue();
			switch (name) {
			case "master_Model":
				parentModel = value;
				break;
				
			case "master_ProductSerialNumber":
				parentSerial = value;
				break;  

			default:
				break;
			}
		}
		parentModelEditText.setText(parentModel);
		parentSerialEditText.setText(parentSerial);
	}

	/**
	 * Fills only the parent model from master_Model; the parent serial keeps whatever was typed.
	 */
	private void setParentModelUpdate(HomeList selectedHome) {
		Attributes[] parentModelAttributes = selectedHome.getAttributes();
		String parentModel = "";
		for (int i = 0; i < parentModelAttributes.length; i++) {
			String name = parentModelAttributes[i].getName();
			String value = parentModelAttributes[i].getValue();
			switch (name) {
			case "master_Model":
				parentModel = value;
				break;
 
			default:
				break;
			}
		}
		parentModelEditText.setText(parentModel);
	}
	
	
}
