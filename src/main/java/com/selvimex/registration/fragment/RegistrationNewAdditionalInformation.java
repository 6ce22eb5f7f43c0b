package com.selvimex.registration.fragment;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.asynctaskpost.RegistrationCatalogsAsyncTaskPost;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

/**
 * Fragment showing the "Additional Information" section of a product registration
 * (reference number, sales person, application, industry, fleet, used as, email and dates).
 */
public class RegistrationNewAdditionalInformation extends Fragment implements RegConstants {
	
    //region Declarations
	private Button btnSaveForm;
	/**
	 * The three spinners show only display names; the matching codes are read from the parallel
	 * code arrays at the same position.
	 */
	private Spinner applicationTypesSpinner;
	private Spinner industryTypesSpinner;
	private Spinner fleetTypesSpinner;

	/**
	 * Each icon label forwards its click to its spinner and is hidden or shown with the spinner's
	 * editability in the pending and registered modes.
	 */
	private TextView applicationTypeSpinnerIcon; // icon
	private TextView industryTypesSpinnerIcon; // icon
	private TextView fleetTypesSpinnerIcon; // icon

	/**
	 * Free-text fields copied into the registration's reference and sales-person values by
	 * saveRegistrationData, and disabled in pending or registered mode.
	 */
	private EditText referenceNumber;	
	private EditText salesPersonValue;
	
	/**
	 * Code and name arrays are kept parallel with index 0 holding an empty entry, so a spinner
	 * position indexes the code array directly. Example: catalog entries (A, "Alpha") and (B,
	 * "Beta") give codes ["", "A", "B"] and names ["", "Alpha", "Beta"]; selecting position 2
	 * saves "B", and position 0 saves the empty string.
	 */
	private String[] registrationApplicationTypeCodes;
	private String[] registrationIndustryTypeCodes;
	private String[] registrationFleetTypeCodes;
	private String[] registrationApplicationTypeNames;
	private String[] registrationIndustryTypeNames;
	private String[] registrationFleetTypeNames;
	/**
	 * Holds the items decoded from a server catalog response in handleCatalogSuccess; the
	 * local-catalog setters use their own local lists instead.
	 */
	private CatalogItem[] catalogItems;
	/**
	 * Read-only date values; the created date is today's date for a record without a positive id,
	 * otherwise the stored created date.
	 */
	private TextView createdDateValue;
	private TextView updatedDateValue;
	
	/**
	 * Row containers whose visibility is switched by feature flags: application, used-as, fleet
	 * and the email row.
	 */
	private LinearLayout layout_applicaion;
	private Spinner used_as_TypesSpinner;
	private TextView used_as_TypesSpinnerIcon; // icon
	private String[] registrationUsedAsCodes;
	private String[] registrationUsedAsNames;
	private LinearLayout layoutFleet;
	private LinearLayout ll_email;
	private TextView emailField;
	private EditText emailValue;
	private TextView emailValueSearchIcon;
	private LinearLayout ll_used_as_spinner;
	/**
	 * Positions of the six-entry section dropdown used in new and copy mode when purchase location
	 * has its own screen; with five entries goToChildFragments reinterprets positions 3 and 4.
	 */
	final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
	final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
	final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
	final int CHILD_POSITION_COMMENTS = 4;
	final int CHILD_POSITION_ATTACHMENTS = 5;
	private LinearLayout ll_section_mainlayout,ll_section_header;
	private TextView leftArrow,rightArrow,circle_Indicator1,circle_Indicator2,
			circle_Indicator3,circle_Indicator4,circle_Indicator5,txt_reg_section_page_indicator,ProdInfoHeaderTxt;
	TextView tv_cc_home_section_name;
	private Typeface typeFace;
	/**
	 * Starts as a default instance and is replaced in initBrandPropertiesObject by the brand
	 * manager's properties when any exist.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	/**
	 * Assigned in onCreateView from the ProductRegistrationDetails singleton, so edits made here
	 * are seen by every fragment that reads the same object.
	 */
	ProductRegistration productRegistration = null;
	/**
	 * Static, so the map is shared by all instances of this fragment for the life of the process.
	 */
	public static HashMap<String, String> attchmentsMap = new HashMap<String, String>();
	private ActionBarSpinner tv_spinner;
    /**
     * Section labels chosen in setUpActionBar by mode and flag; settingSectionHeaderSpinner copies
     * them into filteredData for the header dropdown.
     */
    String[] dropDownItems;
    ProductRegistration registrationFormObj = new ProductRegistration();
    /**
     * Backing list of the header dropdown adapter; it is cleared before refilling so repeated
     * setup does not duplicate entries.
     */
    ArrayList<String> filteredData = new ArrayList<String>();
    /**
     * Page index for the email lookup; the search icon resets it to 1 before each new search.
     */
    protected int mPdiPageIndex = 1;
    /**
     * Obtained when the fragment object is constructed, so RegistrationSpecs must already hold an
     * activity instance at that time.
     */
    InputMethodManager imm = (InputMethodManager) RegistrationSpecs.getInstance().getActivityInstance()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    //endregion

	/**
	 * Constructor.
	 */
	public RegistrationNewAdditionalInformation() {

	}
	
	
	//region Fragment life cycle methods.

	//region onCreateView(...)

	/**
	 * Inflates the layout, sets up the action bar and section header, fills the fields
	 * and applies branding, labels and edit mode rules.
	 *
	 * @param inflater
	 *            LayoutInflater object that can be used to inflate any views in the
	 *            fragment.
	 * @param container
	 *            Parent view that the fragment's UI should be attached to.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * @return a view for the fragment UI.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The view is inflated without attaching to the container because the fragment manager
		// attaches it. The calls below depend on their order: setUpActionBar fills dropDownItems
		// before setUpSectionHeader builds the header dropdown from it, and the views must be
		// bound by intializeView before either touches them.
		View view = inflater.inflate(R.layout.registration_new_additional_information, container, false);//Creates the view/inflate layout.

		//Set action bar values.
		setUpActionBar();
		/**
		 * Initialize All the views
		 */
		intializeView(view);
		//Set Section header values.
		setUpSectionHeader(view);

		// Taken before setRegistrationData runs, and prePopulateData builds the code arrays that
		// setRegistrationData needs to turn stored codes into spinner positions.
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		// Without this, the activity menu clicks handled in onOptionsItemSelected would not be
		// delivered to this fragment.
		setHasOptionsMenu(true);
		/**
		 * set values and apply to views
		 */
		prePopulateData(view);

		/**
		 * set onclick listener to views.
		 */
		
		rearrangeDataBasedOnFlags();
		
		
		
		// Tapping the arrow icon next to each spinner opens that spinner's dropdown, as if the
		// spinner itself were tapped.
		applicationTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				applicationTypesSpinner.performClick();
			}
		});

		industryTypesSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				industryTypesSpinner.performClick();
			}
		});

		fleetTypesSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fleetTypesSpinner.performClick();
			}
		});
		// Hides the keyboard, restarts paging at page 1 and opens the lookup screen with the typed
		// text as the search term.
		emailValueSearchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imm.hideSoftInputFromWindow(emailValueSearchIcon.getWindowToken(), 0);
				mPdiPageIndex = 1;
				doEmailLookupProcess(mPdiPageIndex);
			}
		});
		
		// The Save button shares saveRegistrationForm with the menu's save item, so both copy the
		// fields into the registration before saving.
		btnSaveForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveRegistrationForm();
			}
			
		});
		// Branding runs after the fields are filled, and before the mode rules, which may recolor
		// the reference, date and email fields with the disabled color.
		initBrandPropertiesObject();
		applyBranding(view);
		setRegistrationData();
		//Set local labels
		displayLocaleLabels(view);
		// Runs before checkForEditMode so that registered mode can switch the email field back off
		// through disableEmailEditField even when the SSO edit right enabled it here.
		displayFieldsBaseOnFeatureFlagsandConditions();
		// In the related new mode the status rules are skipped, so every field keeps the state set
		// above.
		if (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE)
			checkForEditMode(view);
		//To disable hints/labels text of edit fields while they are disabled
		disableEditTextHint();
		return view;
	}
	//endregion


	/*****************************************************************
	 * This method is use to Do Look upsearch
	 * @param pageIndex
	 */

	private void doEmailLookupProcess(int pageIndex) {
		// Remembers the current container as the sub-container before leaving; onActivityResult
		// swaps it back when the lookup screen returns.
		RegistrationSpecs.getInstance().setSubContainerID(((AppCompatActivity)getActivity()), RegistrationSpecs.getInstance().getContainerID());
		// Stores the current onscreen values in the shared registration so they are not lost while
		// the lookup activity is in front.
		saveRegistrationData();
		SearchRequest searchRequest = new SearchRequest();
		SearchRequestAttribute mSearchRequestAttribute = new SearchRequestAttribute();
		List<SearchRequestAttribute> searchAttributes = new ArrayList<SearchRequestAttribute>();

		// One search attribute matches records whose text contains the typed email; an empty field
		// sends an empty search text.
		mSearchRequestAttribute.setName("search_text");
		mSearchRequestAttribute.setValue(emailValue.getText() != null && emailValue.getText().toString() != null ? emailValue.getText().toString() : "");
		mSearchRequestAttribute.setCondition("CONTAINS");
		searchAttributes.add(mSearchRequestAttribute);
		// The entity to search comes from the registration entity properties under the key
		// product_registration_email.
		searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties.getProperty("product_registration_email"));
		searchRequest.setAttributes(searchAttributes);
		searchRequest.setFilterCriteria("NONE");

		searchRequest.setLoginRequires(true);
		
		// The lookup activity receives the serialized request, a layout JSON loaded from assets,
		// the local database name and display extras through this intent.
		Intent secondView = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

		Bundle extras = new Bundle();
		extras.putString("type_of_search","lookup_search");
		extras.putString("search_request", new Gson().toJson(searchRequest));
		extras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(
				RegistrationSpecs.getInstance().getActivityInstance(), RegistrationConstants.LABEL_LOOKUP_REGISTER_EMAIL_JSON));
		extras.putString("dbName", "registration.db");
		extras.putString("sb_img_font",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
		extras.putString("sb_name", "REGISTRATION");
        secondView.putExtras(extras);

        // Request code 1013 is the value onActivityResult checks before it reads the selected
        // item.
        startActivityForResult(secondView, 1013);
		
	}
	/**
	 * called when lookup search select email
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The container is restored from the sub-container on every result, including cancelled
		// lookups and other request codes.
		RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(), RegistrationSpecs.getInstance().getSubContainer());
		if (requestCode == 1013) {
			if (resultCode == Activity.RESULT_OK) {
				// The selection arrives as a JSON string under item_selected and is decoded into a
				// HomeList before its attributes are read.
				String item = data.getStringExtra("item_selected");

				Gson gson = new Gson();
				HomeList mHomeItem = gson.fromJson(item, HomeList.class);
				processSlectedEmail(mHomeItem);
			}
		}
	}
	/**
	 * Scans the attributes of the picked record for master_Email and writes that value both into
	 * the registration and into the email field. With no attributes nothing changes; with
	 * attributes but no master_Email, both are set to an empty string.
	 */
	private void processSlectedEmail(HomeList homeItem) {
		String emailAddress = "";
		Attributes[] attributes = homeItem.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			String name = attributes[i].getName();
			String value = attributes[i].getValue();
			switch (name) {
				case "master_Email":
					emailAddress = value;
					break;
			}
			// Runs once per attribute, so after the loop the registration and the field hold the
			// master_Email value, or an empty string when no attribute has that name.
			productRegistration.setEmail(emailAddress);
			emailValue.setText(emailAddress);
		}
	}
	/**
	 * Display the fields in the UI which are
	 * supposed to be displayed based on the Feature Flags
	 */
	private void displayFieldsBaseOnFeatureFlagsandConditions() {
		
		// The email row is shown only when the SSO email feature is included and the user holds
		// REGISTRATION_SSO_EMAIL; the edit right separately enables typing and the search icon.
		if(AccessControlManager.getInstance().isFeatureIncluded(
				RegistrationSpecs.getInstance().getActivityInstance(),
				"REGISTRATION_ENABLE_SSO_EMAIL")){
		
				if(AccessControlManager.getInstance().isAccessAllowed(
						RegistrationSpecs.getInstance().getActivityInstance(),
						"REGISTRATION_SSO_EMAIL",null,null)){
						ll_email.setVisibility(View.VISIBLE);
						
				}
				if(AccessControlManager.getInstance().isAccessAllowed(
						RegistrationSpecs.getInstance().getActivityInstance(),
						"REGISTRATION_SSO_EMAIL_EDIT",null,null)){
					// With the edit right the field gets the search hint, becomes editable and
					// shows the lookup icon; without it the field keeps its layout state.
					emailValue.setHint(RegistrationSpecs.getInstance().getMainActivityInstance()
                            .getResources().getString(R.string.EDIT_SEARCH_HINT));
					emailValue.setEnabled(true);
					emailValueSearchIcon.setVisibility(View.VISIBLE);
						
				}
		}
		
	}



	//region setUpActionBar()

	/**
	 * Set data to action bar spinner and icons.
	 */
	private void setUpActionBar() {

		/*
		 * Related forms show a shorter section list and use the related activity's action bar.
		 */
		if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM
		) {

			// Related forms use a four-entry list with no Additional Information entry, matching
			// the positions handled in goToRelatedChildFragments.
			dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Comments", "Attachments"};

			// Only the related new modes show the down-arrow spinner and hide the up spinner; the
			// related edit mode keeps the activity's existing spinner layout.
			if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
				RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
			}
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_actionbar_title.setText(R.string.registration);
				/* icon value */
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);

			RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));

				/*
				* back button: navigate back to previous fragment
				*/
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The values are stored before leaving so the summary screen and later
					// sections see what was typed here.
					saveRegistrationData();
					final NewRegistrationSummeryFragment mHomeFragment = new NewRegistrationSummeryFragment();
					NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
									.beginTransaction(), mHomeFragment);

				}
			});
			// Tapping the title opens the related activity's action bar dropdown.
			RegistrationRelatedActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();

				}
			});
		} else if (RegistrationConstants.IS_IN_COPY_MODE) {
			// The copy-mode list has six entries when purchase location contact has its own screen
			// and five otherwise; goToChildFragments relies on this order.
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact","Comments", "Attachments"};
			} else {
				dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"};
			}
			RegistrationCopyActivity.getInstance().setSpinnerVisibility();
			RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
			RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveRegistrationData();
					final NewRegistrationSummeryFragment mHomeFragment = new NewRegistrationSummeryFragment();
					// The whole back stack is popped first, so the summary replaces the section
					// screens instead of being stacked on top of them.
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
									.beginTransaction(), mHomeFragment);

				}
			});

		} else {

			// The new-mode list follows the same flag rule as copy mode, keeping positions aligned
			// with goToChildFragments.
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact","Comments", "Attachments"};
			} else {
				dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"};
			}
			RegistrationNewActivity.getInstance().setSpinnerVisibility();
			RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
			RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveRegistrationData();
					final NewRegistrationSummeryFragment mHomeFragment = new NewRegistrationSummeryFragment();
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
									.beginTransaction(), mHomeFragment);

				}
			});
		}
		
	}
	//endregion

	/**
	 * Initialize all the view components. Process of binding views.
	 *
	 * @param view
	 *            view that is returned.
	 */
	private void intializeView(View view) {
		// The icon font from the assets draws the spinner arrows and the search icon, which are
		// text glyphs in TextViews.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");

		applicationTypeSpinnerIcon = (TextView)view.findViewById(R.id.registrationTpyesSpinnerIcon);
		applicationTypeSpinnerIcon.setTypeface(typeface);
		
		btnSaveForm = (Button) view.findViewById(R.id.button_new_reg_additional_info_save);
		applicationTypesSpinner = (Spinner) view.findViewById(R.id.applicationTypesSpinner);
		industryTypesSpinner = (Spinner) view.findViewById(R.id.industryTypesSpinner);
		fleetTypesSpinner = (Spinner) view.findViewById(R.id.fleetTypesSpinner);
		used_as_TypesSpinner=(Spinner)view.findViewById(R.id.used_as_TypesSpinner);
		used_as_TypesSpinnerIcon = (TextView)view.findViewById(R.id.used_as_TypesSpinnerIcon);
		used_as_TypesSpinnerIcon.setTypeface(typeface);
		industryTypesSpinnerIcon = (TextView)view.findViewById(R.id.industryTypesSpinnerIcon);
		industryTypesSpinnerIcon.setTypeface(typeface);
		
		fleetTypesSpinnerIcon = (TextView)view.findViewById(R.id.fleetTypesSpinnerIcon);
		fleetTypesSpinnerIcon.setTypeface(typeface);
		
		referenceNumber = (EditText)view.findViewById(R.id.referenceNumber);
		salesPersonValue = (EditText)view.findViewById(R.id.salesPersonValue);

		tv_cc_home_section_name=(TextView)view.findViewById(R.id.tv_cc_home_section_name);
		createdDateValue = (TextView)view.findViewById(R.id.registration_txt_crtDateValue);
		updatedDateValue = (TextView)view.findViewById(R.id.registration_txt_updDateValue);
		
		layout_applicaion=(LinearLayout)view.findViewById(R.id.layout_applicaion);
		ll_used_as_spinner = (LinearLayout) view.findViewById(R.id.ll_used_as_spinner);
		layoutFleet=(LinearLayout)view.findViewById(R.id.layoutFleet);
		ll_email = (LinearLayout) view.findViewById(R.id.ll_email);
		emailField = (TextView) view.findViewById(R.id.emailField);
		emailValue = (EditText) view.findViewById(R.id.emailValue);
		emailValueSearchIcon = (TextView) view.findViewById(R.id.emailValueSearchIcon);
		
		emailValueSearchIcon.setTypeface(typeface);
	}
	
	/**
	 * Adds Section Header into the main layout
	 * @param view 
	 */
	private void setUpSectionHeader(View view) {
		// Builds the section header row from a separate layout and adds it to the main layout. The
		// arrows and page label are found in the inflated header, while the five dots are found in
		// the fragment's own view.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		ll_section_mainlayout = (LinearLayout) view
				.findViewById(R.id.ll_section_mainlayout);
		LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added by hand, so the header's root layout parameters
		// come from the containing layout.
		View v = inflater.inflate(R.layout.registration_section_layout, null);
		ll_section_mainlayout.addView(v);
		ll_section_header = (LinearLayout) v.findViewById(R.id.ll_section_header);
		leftArrow = (TextView) v.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) v.findViewById(R.id.txt_reg_section_rightarrow);
		leftArrow.setTypeface(typeface);
		rightArrow.setTypeface(typeface);
		circle_Indicator1 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator1.setTypeface(typeface);
		circle_Indicator2 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator2.setTypeface(typeface);
		circle_Indicator3 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator3.setTypeface(typeface);
		circle_Indicator4 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator4.setTypeface(typeface);
		circle_Indicator5 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_5);
		circle_Indicator5.setTypeface(typeface);
		txt_reg_section_page_indicator = (TextView) v.findViewById(R.id.txt_reg_section_page_indicator);
		ProdInfoHeaderTxt = (TextView) v.findViewById(R.id.txt_reg_section_header);

		
		/*
		 * Set Section Header according to whether purchase location is disabled or not
		 */
		if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
			// Related forms have four sections, so this screen is shown as page 3 of 4.
			txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_4);
		} else {
			// The page count follows the same flag as the dropdown lists: six pages with a
			// separate purchase location screen, otherwise five.
			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				//page no for new -> 3of6
				txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_3_OF_6);
			} else {
				txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_3_OF_5);
			}
		}

		// Stores the values and goes back to the Registration Information section.
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveRegistrationData();
				final RegistrationNewRegistrationInfoFragment mHomeFragment = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment);
			}
		});
		// The next section is the purchase location contact screen when the flag is on, otherwise
		// Comments.
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegNewPurchaseLocationContactFragment());
					} else {
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationCommentFragment());
					}
				
			}
		});
		// Needs dropDownItems, which setUpActionBar sets earlier in onCreateView.
		settingSectionHeaderSpinner(view);

	}
	
	//region prePopulateData(...)

	/**
	 * To set present date
	 * To fill the spinners from the local catalogs
	 * @param view
	 */
	private void prePopulateData(View view) {
		// Builds all four spinners with their blank first entries and sets today's date as the
		// created date; setRegistrationData later replaces both with stored values where they
		// exist.
		setCurrentDate();
		setRegistrationApplicationTypeSpinnerValues();
		setRegistrationIndustryTypeSpinnerValues();
		setDealerFleetTypeSpinnerValues();
		setUsedAsSpinnerValues();
		// When the used-as spinner is disabled by this flag, its row is hidden and
		// saveRegistrationData stops writing the used-as code.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_DISABLE_USED_AS_SPINNER")){
			ll_used_as_spinner.setVisibility(View.GONE);
		}
		createdDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		updatedDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));

		// The action bar spinner belongs to the copy activity in copy mode and to the new activity
		// otherwise.
		if (RegistrationConstants.IS_IN_COPY_MODE) {
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		} else {
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}

	}
	//endregion

	/*
	 * This method is used to handle the activities for various views based on the feature
	 * flags/access control
	 */
	private void rearrangeDataBasedOnFlags(){
		
		// Save is visible only with the REGISTRATION_SAVE right; pending and registered mode may
		// hide it again later.
		if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SAVE",null,null)){
			btnSaveForm.setVisibility(View.VISIBLE);
		}else{
			btnSaveForm.setVisibility(View.GONE);
		}
		
		// The application row is hidden by a flag, and the fleet row is shown only for clients
		// with FEATURE_TRIMBLE_CLIENT, the same flag that gates saving the fleet code.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_REG_ADDINFO_APP_HIDE")){
			layout_applicaion.setVisibility(View.GONE);
		}
		if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
			layoutFleet.setVisibility(View.GONE);
		}
		
	}

	/*
	 * Disable the hint or label text associated with a edit field 
	 */
	private void disableEditTextHint() {

		// Hint handling is delegated to whichever registration activity hosts the form, chosen by
		// copy mode.
		if (RegistrationConstants.IS_IN_COPY_MODE) {
			RegistrationCopyActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationCopyActivity.getInstance().disableEditTextHint(salesPersonValue);
		} else {
			RegistrationNewActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationNewActivity.getInstance().disableEditTextHint(salesPersonValue);
		}

	}
	/**
	 * Method used to set current date to Created Date
	 */
	protected void setCurrentDate() {

			// Formats the current time with the locale date format from DateFormatManager.
			String str = DateFormatManager
					.getDateFormatForLocale(RegistrationSpecs.getInstance().activityInstance)
					.format(System.currentTimeMillis());
			
			createdDateValue.setText(str);


	}
	/**
	 * Fills the header dropdown with the current section list and routes each selection to the
	 * related or full navigation table by mode. The listener also fires when the already selected
	 * entry is chosen again.
	 */
	private void settingSectionHeaderSpinner(View view) {
		// Cleared so that running the setup again does not duplicate entries.
		filteredData.clear();
		for (int i = 0; i < dropDownItems.length; i++) {
			filteredData.add(dropDownItems[i]);
		}

		tv_spinner = (ActionBarSpinner) view.findViewById(R.id.spinner_reg_section_dropdown);
		ProdInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});
		RegistrationActionBarChildSpinnerAdapter dataAdapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
		tv_spinner.setAdapter(dataAdapter);

		// Picking position 2 in full mode creates a new instance of this fragment, which reloads
		// its values from the shared registration.
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
									   int position, long arg3) {
				
				/**
				 * based on selected position navigate
				 */
				if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
                        || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM ) {
					// Related forms use their own four-position table; the full table would send
					// positions 2 and 3 to the wrong screens.
					goToRelatedChildFragments(position);
				}else {
					goToChildFragments(position);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	/**
	 * Navigate to child layouts
	 *
	 * @param position
	 */
	private void goToRelatedChildFragments(int position) {


		// These local constants shadow the fields for the four-entry related list: 0 product, 1
		// registration, 2 comments, 3 attachments.
		final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
		final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
		final int CHILD_POSITION_COMMENTS = 2;
		final int CHILD_POSITION_ATTACHMENTS = 3;


		// Any position outside 0 to 3 matches no case and nothing happens.
		switch (position) {
			case CHILD_POSITION_PRODUCT_INFORMATION: //Product Info
				RegistrationNewProductInfoFragment mHomeFragment = new RegistrationNewProductInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment);
				break;
			case CHILD_POSITION_REGISTRATION_INFORMATION: //Registration Info
				RegistrationNewRegistrationInfoFragment mHomeFragment2 = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment2);
				break;

			case CHILD_POSITION_COMMENTS: //Comments
				RegistrationCommentFragment fragment2 = new RegistrationCommentFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), fragment2);
				break;
			case CHILD_POSITION_ATTACHMENTS: //Attachments
				RegistrationNewAttachmentInfoFragment fragment3 = new RegistrationNewAttachmentInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), fragment3);
				break;

		}


	}
	/**
	 * Navigate to child layouts
	 *
	 * @param position
	 */
	private void goToChildFragments(int position) {
		// Positions 0 to 2 are the same in both full-mode lists. The later positions depend on the
		// purchase location flag: with it, 3 is purchase location, 4 is comments and 5 is
		// attachments; without it, 3 is comments and 4 is attachments.
		switch (position) {
			case CHILD_POSITION_PRODUCT_INFORMATION: //Product Info
				RegistrationNewProductInfoFragment mHomeFragment = new RegistrationNewProductInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment);


				break;
			case CHILD_POSITION_REGISTRATION_INFORMATION: //Registration Info
				RegistrationNewRegistrationInfoFragment mHomeFragment2 = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment2);
				break;

			case CHILD_POSITION_ADDITIONAL_INFORMATION: //Additinal Info
				RegistrationNewAdditionalInformation mHomeFragment2_1 = new RegistrationNewAdditionalInformation();
				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager()
								.beginTransaction(), mHomeFragment2_1);
				break;
			case CHILD_POSITION_PURCHASE_LOCATION_CONTACT: // Purchase Location contact.
				// Example without the flag: the five-entry list puts Comments at position 3, so
				// Comments opens instead of purchase location.
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegNewPurchaseLocationContactFragment());
				} else {
					//Without the separate purchase location screen this position is Comments
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationCommentFragment());

				}
				break;

			// Example without the flag: position 4 is Attachments in the five-entry list, so the
			// attachment fragment opens.
			case CHILD_POSITION_COMMENTS: //Comments
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationCommentFragment());
				} else {
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());

				}
				break;
			// Position 5 exists only in the six-entry list, so navigation happens only when the
			// flag is on.
			case CHILD_POSITION_ATTACHMENTS: //Attachments
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());
				}
				break;

		}


	}
	//region onResume()

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the current one with the navigation handler each time it
		// becomes visible.
		NavigationHandler.getInstance().setCurrentFragment(this);
	}
	//endregion
	
	//region setRegistrationApplicationTypeSpinnerValues()

	/**
	 * THIS METHOD SETS VALUES TO REGISTERATION APPLICATION TYPE SPINNER.
	 * FROM LOCAL DB
	 */
	private void setRegistrationApplicationTypeSpinnerValues()
	{
		
		try {
			
			// Reads the first local catalog named RegistrationApplicationType. Its entries become
			// codes and names shifted by one place, after a blank entry at index 0, and then the
			// adapter is built. Any exception while building is printed and the spinner keeps its
			// previous state.
			List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(),"RegistrationApplicationType");
			List<CatalogEntryCaches> catalogEntryCachess = null;
			
			if(catalogItems !=null && catalogItems.size() !=0)
			catalogEntryCachess	= catalogItems.get(0).getCatalogEntryCaches();
			// Arrays get one extra slot for the blank entry. Example: three catalog entries give
			// arrays of length 4, with entry i stored at index i + 1.
			registrationApplicationTypeCodes = new String[catalogEntryCachess.size()+1];
			registrationApplicationTypeNames = new String[catalogEntryCachess.size()+1];
			
			registrationApplicationTypeCodes[0]= "";
			registrationApplicationTypeNames[0]= "";
			
			for (int i = 0; i < catalogEntryCachess.size(); i++) {
				
				registrationApplicationTypeCodes[i+1] = catalogEntryCachess.get(i).getEntryCode();
				registrationApplicationTypeNames[i+1] = catalogEntryCachess.get(i).getEntryName();
			}
			
			setAdapterForRegistrationApplicationType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//endregion
	
	//region setAdapterForRegistrationApplicationType()

	/**
	 * THIS METHOD SETS ADAPTER FOR REGISTERATION TYPES
	 */
	private void setAdapterForRegistrationApplicationType() {
	 	try {
	 		
	 		// Substitutes a single blank entry so the adapter is never given a null or empty
	 		// array.
	 		if(registrationApplicationTypeNames == null || registrationApplicationTypeNames.length==0)
	 		{
	 			registrationApplicationTypeNames= new String[1];
	 			registrationApplicationTypeNames[0] = "";
	 		}
			    
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_custom_spinner, registrationApplicationTypeNames);
			applicationTypesSpinner.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * THIS METHOD SETS VALUES TO REGISTERATION INDUSTRY TYPE SPINNER.
	 * FROM LOCAL DB
	 */	
	private void setRegistrationIndustryTypeSpinnerValues()
	{
		
		try {

			// Same build as the application spinner but from the local ProductIndustry catalog
			// into the industry arrays.
			List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(),"ProductIndustry");

			List<CatalogEntryCaches> catalogEntryCachess = null;
			
			if(catalogItems !=null && catalogItems.size() !=0)
				catalogEntryCachess	= catalogItems.get(0).getCatalogEntryCaches();
			
			registrationIndustryTypeCodes = new String[catalogEntryCachess.size()+1];
			registrationIndustryTypeNames = new String[catalogEntryCachess.size()+1];

			
			registrationIndustryTypeCodes[0]= "";
			registrationIndustryTypeNames[0]= "";
			
			for (int i = 0; i < catalogEntryCachess.size(); i++) {
				
				registrationIndustryTypeCodes[i+1] = catalogEntryCachess.get(i).getEntryCode();
				registrationIndustryTypeNames[i+1] = catalogEntryCachess.get(i).getEntryName();
			}
			
			setAdapterForIndustryType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * THIS METHOD SETS VALUES TO THE DEALER FLEET TYPE SPINNER.
	 * FROM LOCAL DB
	 */
	private void setDealerFleetTypeSpinnerValues()
	{

		try {

			// The fleet arrays are built from the local RegistrationApplicationType catalog, with
			// the usual blank entry at index 0.
			List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(),"RegistrationApplicationType");

			List<CatalogEntryCaches> catalogEntryCachess = null;

			if(catalogItems !=null && catalogItems.size() !=0)
				catalogEntryCachess	= catalogItems.get(0).getCatalogEntryCaches();

			registrationFleetTypeNames = new String[catalogEntryCachess.size()+1];
			registrationFleetTypeCodes = new String[catalogEntryCachess.size()+1];


			registrationFleetTypeCodes[0]= "";
			registrationFleetTypeNames[0]= "";

			for (int i = 0; i < catalogEntryCachess.size(); i++) {

				registrationFleetTypeCodes[i+1] = catalogEntryCachess.get(i).getEntryCode();
				registrationFleetTypeNames[i+1] = catalogEntryCachess.get(i).getEntryName();
			}

			setAdapterForFleetType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set the values to the speficied spinner
	 */
	private void setUsedAsSpinnerValues()
	{

		try {
			
			// Builds the used-as arrays from the local ProductUsedAs catalog with a blank entry at
			// index 0.
			List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(),"ProductUsedAs");

			List<CatalogEntryCaches> catalogEntryCachess = null;
			
			if(catalogItems !=null && catalogItems.size() !=0)
				catalogEntryCachess	= catalogItems.get(0).getCatalogEntryCaches();
			
			registrationUsedAsNames = new String[catalogEntryCachess.size()+1];
			registrationUsedAsCodes = new String[catalogEntryCachess.size()+1];
			
			registrationUsedAsCodes[0]= "";
			registrationUsedAsNames[0]= "";
			
			for (int i = 0; i < catalogEntryCachess.size(); i++) {
				
				registrationUsedAsCodes[i+1] = catalogEntryCachess.get(i).getEntryCode();
				registrationUsedAsNames[i+1] = catalogEntryCachess.get(i).getEntryName();
			}
			
			setAdapterForUsedAs();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Set the values to the Fleet Spinner based on the codes.
	 */
	private void setAdapterForFleetType() {
		try {


			if(registrationFleetTypeNames == null || registrationFleetTypeNames.length==0)
			{
				registrationFleetTypeNames= new String[1];
				registrationFleetTypeNames[0] = "";
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_custom_spinner, registrationFleetTypeNames);
			fleetTypesSpinner.setAdapter(adapter);

			// Preselects index 1, the first real catalog entry, because index 0 is the blank
			// entry. setRegistrationData later moves the selection to a stored code that matches.
			fleetTypesSpinner.setSelection(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Set the values to the Used As Spinner based on the codes.
	 */
	private void setAdapterForUsedAs() {
		try {


			if(registrationUsedAsNames == null || registrationUsedAsNames.length==0)
			{
				registrationUsedAsNames= new String[1];
				registrationUsedAsNames[0] = "";
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_custom_spinner, registrationUsedAsNames);
			used_as_TypesSpinner.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//region setAdapterForIndustryType()

/**
 * THIS METHOD SETS ADAPTER FOR REGISTERATION INDUSTRY TYPE
 */
private void setAdapterForIndustryType() {
	try {
		
		if(registrationIndustryTypeNames == null || registrationIndustryTypeNames.length==0)
		{
			registrationIndustryTypeNames= new String[1];
			registrationIndustryTypeNames[0] = "";
		}
		    
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_custom_spinner, registrationIndustryTypeNames);
		industryTypesSpinner.setAdapter(adapter);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

	/**
	 * THIS METHOD SAVE REGISTRATION FORM DATA INTO OBJECT.
	 * that is not yet made persistence to DB or to server.
	 */
	private void saveRegistrationData()
	{
		
		// Copies the onscreen values into the shared registration, which is only held in memory
		// until saveData or submitData sends it on. It does nothing when no registration is set,
		// and any exception is printed without stopping the caller.
		try
		{
			if(productRegistration!=null)
			{

				if(referenceNumber.getText()!=null)
				{
					productRegistration.setRegistrationRef(referenceNumber.getText().toString());
				}

				if(salesPersonValue.getText()!=null)
				{
					productRegistration.setSalesPerson(salesPersonValue.getText().toString());
				}
			
				// The selected position indexes the code array directly, so position 0 stores the
				// empty code of the blank entry.
				if (applicationTypesSpinner.getSelectedItem() != null && registrationApplicationTypeCodes != null) {
					productRegistration.setRegistrationApplication(registrationApplicationTypeCodes[applicationTypesSpinner.getSelectedItemPosition()]);
				}
				// With the used-as spinner disabled by flag, the stored used-as code is left as it
				// was.
				if (!(AccessControlManager.getInstance().isFeatureIncluded(RegistrationNewActivity.getInstance(), "REG_DISABLE_USED_AS_SPINNER"))) {
					if ((used_as_TypesSpinner.getSelectedItemPosition() >= 0) && registrationUsedAsCodes != null) {
						productRegistration.setUsedAs(registrationUsedAsCodes[used_as_TypesSpinner.getSelectedItemPosition()]);
					}
				}
				// getSelectedItemPosition returns a negative value when nothing is selected, which
				// this check excludes.
				if((industryTypesSpinner.getSelectedItemPosition()>=0) && registrationIndustryTypeCodes!=null)
				{
					productRegistration.setIndustry(registrationIndustryTypeCodes[industryTypesSpinner.getSelectedItemPosition()]);
				}
				// For clients with FEATURE_TRIMBLE_CLIENT the fleet code is written to the
				// registration application value after the application spinner's code, so the
				// fleet selection is the one kept.
				if(fleetTypesSpinner.getSelectedItem().toString() !=null && registrationFleetTypeCodes!=null && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
					productRegistration.setRegistrationApplication(registrationFleetTypeCodes[fleetTypesSpinner.getSelectedItemPosition()]);
				
				productRegistration.setProductSerial((productRegistration.getProductSerial()));
 
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		

	}

	/**
	 * ASYNC TASK FOR GETTING CATALOG VALUES
	 */

	private void getCatalogs()
	{
		  // Builds a server request for the RegistrationApplicationType and
		  // RegistrationIndustryType catalogs and runs it on the shared thread pool when the
		  // device is online. Otherwise it shows a network message dialog instead of sending
		  // anything.
		  final AsyncTaskListener listener = new AsyncTaskListener()
			{

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					Gson gson = new Gson();

					String resString = "";
					Meta meta = null;
					// A null response or null item list is ignored; otherwise the items JSON goes
					// to the success or failure handler according to the meta status, compared
					// without case.
					if (response != null && response.getItems() != null) {
						resString = gson.toJson(response.getItems());
						meta = response.getMeta();
						if (meta.getStatus().equalsIgnoreCase("SUCCESS")) {
							handleCatalogSuccess(resString);
						} else {
							handleCatalogFailure(resString);
						}
					}
				}
	        };
		    
			
	        // Both catalog names go into one list, which is serialized to JSON and passed to the
	        // task under REGISTRATION_CATALOGS.
	        CatalogNamesArray catalogNamesArray = new CatalogNamesArray();
			List<CatalogNames> listOfCatalogNames = new ArrayList<CatalogNames>();
	        
	        CatalogNames catalogNames = new CatalogNames();
	        catalogNames.setCatalogName("RegistrationApplicationType");
	        listOfCatalogNames.add(catalogNames);
	        catalogNamesArray.setCatalogNames(listOfCatalogNames);
	        
	        CatalogNames catalogNames2 = new CatalogNames();
	        catalogNames2.setCatalogName("RegistrationIndustryType");
	        listOfCatalogNames.add(catalogNames2);
	        catalogNamesArray.setCatalogNames(listOfCatalogNames);
	        
	        
	        String catalogNamesAsString = new Gson().toJson(catalogNamesArray);
	        
	        Bundle bundle = new Bundle();
			bundle.putString("REGISTRATION_CATALOGS", catalogNamesAsString);
			/*
	        Fetch the catalogs only when a connection is available
	         */
	        if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
	            // The listener above receives the result when the task completes.
	            RegistrationCatalogsAsyncTaskPost tvTask = new RegistrationCatalogsAsyncTaskPost((AppCompatActivity) getActivity(),bundle, listener);
	        tvTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	        } else {
				// Offline, no request is made and the user is shown the network message with an OK
				// button.
				CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
                        RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
                        RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
                        RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
	        }
	    

	}

	/**
	 * THIS METHOD HANDLES CATALOG ERROR
	 * @param res
	 */
	private void handleCatalogFailure(String res)
	{
		
		try {
	// Decodes the given JSON as Meta and shows the short description of its first app message;
	// when there are no messages, no dialog is shown.
	Meta meta = new Gson().fromJson(res, Meta.class);
	if(meta !=null && meta.getAppMessages().size() >0)
	{
			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
                    RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
                    meta.getAppMessages().get(0).getShortDesc(),
                    RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
	}
		}catch (JsonSyntaxException e) {
			
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleCatalogSuccess(String res)
	{
		
		try {
			
			List<CatalogEntryCaches> catalogEntryCachess = null;

			 // Stores the decoded items in the catalogItems field and rebuilds each spinner whose
			 // catalog name is recognised; other names are skipped.
			 catalogItems = new Gson().fromJson(res, CatalogItem[].class);
			 if(catalogItems !=null)
			 {
				 for (int i = 0; i < catalogItems.length; i++) {
					 
				String catalogName = catalogItems[i].getCatalogName();
					switch (catalogName) {
					case "RegistrationApplicationType":
						catalogEntryCachess	= catalogItems[i].getCatalogEntryCaches();
						setAdapterForRegistrationApplicationTypes(catalogEntryCachess);
						break;
					case "RegistrationIndustryType":
						catalogEntryCachess	= catalogItems[i].getCatalogEntryCaches();
						setAdapterForRegistrationIndustryTypes(catalogEntryCachess);
						break;
					default:
						break;
					}
				}
			 }
			 // Rebuilding an adapter resets its selection, so the stored codes are matched to
			 // positions again afterwards.
			 setRegistrationData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setRegistrationData() {
		
		try {
			
			
			// Moves each spinner to the position whose code matches the stored value, comparing
			// without case. Example: stored industry "b" with codes ["", "A", "B"] selects
			// position 2. With no match the spinner keeps its current selection.
			if(productRegistration!=null)
			{
				if(productRegistration.getIndustry() !=null && registrationIndustryTypeCodes!=null && registrationIndustryTypeCodes.length>0)
				{
					// The search starts at 1, so the blank entry at index 0 is never chosen by a
					// stored empty code.
					for (int i = 1; i < registrationIndustryTypeCodes.length; i++) {
						
						String industryCode = productRegistration.getIndustry();
						
						if(industryCode.equalsIgnoreCase(registrationIndustryTypeCodes[i]))
						{
							industryTypesSpinner.setSelection(i);
							break;
						}
						
					}
				}
				// The used-as code is read through getUsedAS and matched against the used-as codes
				// the same way.
				if (productRegistration.getUsedAS() != null && registrationUsedAsCodes != null && registrationUsedAsCodes.length > 0) {
					for (int i = 1; i < registrationUsedAsCodes.length; i++) {
						
						String usedAsCode = productRegistration.getUsedAS();
						
						if(usedAsCode.equalsIgnoreCase(registrationUsedAsCodes[i]))
						{
							used_as_TypesSpinner.setSelection(i);
							break;
						}
						
					}
				}
				
				//Added for Fleets
				if (productRegistration.getRegistrationApplication() != null && registrationFleetTypeCodes != null && registrationFleetTypeCodes.length > 0) {
					// The registration application value is matched against the fleet codes here
					// and against the application codes below, so each spinner can select its own
					// match.
					for (int i = 1; i < registrationFleetTypeCodes.length; i++) {
						String registrationApplicationCode = productRegistration.getRegistrationApplication();
						if (registrationApplicationCode.equalsIgnoreCase(registrationFleetTypeCodes[i])) {
							fleetTypesSpinner.setSelection(i);
							break;
						}
					}
				}
				if (productRegistration.getRegistrationRef() != null) {
					referenceNumber.setText(productRegistration.getRegistrationRef());
				}

				if (productRegistration.getSalesPerson() != null) {
					salesPersonValue.setText(productRegistration.getSalesPerson());
				}
				if (productRegistration.getRegistrationApplication() != null && registrationApplicationTypeCodes != null && registrationApplicationTypeCodes.length > 0) {
					for (int i = 1; i < registrationApplicationTypeCodes.length; i++) {

						String registrationApplicationCode = productRegistration.getRegistrationApplication();

						if (registrationApplicationCode.equalsIgnoreCase(registrationApplicationTypeCodes[i])) {
							applicationTypesSpinner.setSelection(i);
							break;
						}

					}
				}
				// A null email shows as an empty field.
				emailValue.setText(productRegistration.getEmail() != null ? productRegistration.getEmail() : "");
			}
			// A record with a positive id shows its stored created date; a record without one
			// shows today's date. Example: an id of 0 or null gives today's date.
			if (productRegistration != null && productRegistration.getCreatedDate() != null) {
				if (productRegistration.getId() != null && productRegistration.getId() > 0) {
					createdDateValue.setText(productRegistration.getCreatedDate());
				} else {
					setCurrentDate();
				}
			}
			// The updated date is shown only when the record has one; otherwise the layout's text
			// stays.
			if (productRegistration.getUpdatedDate() != null)
				updatedDateValue.setText(productRegistration.getUpdatedDate());
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//region setAdapterForRegistrationApplicationTypes()

	/**
	 * THIS METHOD SETS ADAPTER FOR REGISTERATION TYPES
	 */
	private void setAdapterForRegistrationApplicationTypes(List<CatalogEntryCaches> catalogEntryCachess) {
		
		// Rebuilds the application arrays from the server catalog entries, using the same
		// blank-first layout as the local version. A null list leaves the spinner unchanged.
		if(catalogEntryCachess !=null)
		{
	       try {
				registrationApplicationTypeCodes = new String[catalogEntryCachess.size()+1];
				registrationApplicationTypeNames = new String[catalogEntryCachess.size()+1];
				
				registrationApplicationTypeCodes[0]= "";
				registrationApplicationTypeNames[0]= "";
				
				for (int i = 0; i < catalogEntryCachess.size(); i++) {
					
					registrationApplicationTypeCodes[i+1] = catalogEntryCachess.get(i).getEntryCode();
					registrationApplicationTypeNames[i+1] = catalogEntryCachess.get(i).getEntryName();
				}
		 		
		 		if(registrationApplicationTypeNames == null || registrationApplicationTypeNames.length==0)
		 		{
		 			registrationApplicationTypeNames= new String[1];
		 			registrationApplicationTypeNames[0] = "";
		 		}
		 		
				// Server-built adapters use the medium spinner item layout, while local catalogs
				// use registration_custom_spinner.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_simple_spinner_item_medium, registrationApplicationTypeNames);
				applicationTypesSpinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	   }
	}
	//endregion
	
	//region setAdapterForRegistrationIndustryTypes()

	/**
	 * THIS METHOD SETS ADAPTER FOR REGISTERATION INDUSTRY TYPES
	 */
	private void setAdapterForRegistrationIndustryTypes(List<CatalogEntryCaches> catalogEntryCHes) {
		
		// Same rebuild as for applications, for the industry arrays and spinner.
		if(catalogEntryCHes !=null)
		{
	       try {

				registrationIndustryTypeCodes = new String[catalogEntryCHes.size()+1];
				registrationIndustryTypeNames = new String[catalogEntryCHes.size()+1];

				registrationIndustryTypeCodes[0]= "";
				registrationIndustryTypeNames[0]= "";

				for (int i = 0; i < catalogEntryCHes.size(); i++) {

					registrationIndustryTypeCodes[i+1] = catalogEntryCHes.get(i).getEntryCode();
					registrationIndustryTypeNames[i+1] = catalogEntryCHes.get(i).getEntryName();
				}
		 		
		 		if(registrationIndustryTypeNames == null || registrationIndustryTypeNames.length==0)
		 		{
		 			registrationIndustryTypeNames= new String[1];
		 			registrationIndustryTypeNames[0] = "";
		 		}
		 		
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.registration_simple_spinner_item_medium, registrationIndustryTypeNames);
				industryTypesSpinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	   }
	}


	/*
	 * Stores the entered data and hides the keyboard when the fragment is paused.
	 */

	@Override
	public void onPause() {
		// Storing on pause keeps the typed values in the shared registration when the user leaves
		// this section in any way, then closes the keyboard.
		super.onPause();
		saveRegistrationData();
		CommonUtilities.getInstance().hideSoftKeyboard(getActivity());

	}

	/*
	 * Listener for Menu item click and implementation of the corresponding actions based on the click.
	 */

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Save and Submit always handle the click. Stolen, replace and transfer report it as
		// handled only when a registration exists; otherwise the method falls through and returns
		// false.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.registration_save) {

			saveRegistrationForm();
			return true;

		} else if (item.getItemId() == R.id.register_submit) {
			
			submitRegistrationForm();
			return true;
		}
		else if(item.getItemId()== R.id.register_stolen)
		{
			if(productRegistration!=null )
			{
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		}
		else if(item.getItemId() == R.id.register_replace)
		{
			if(productRegistration!=null)
			{
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		}
		else if(item.getItemId() == R.id.register_transfer)
		{
			if(productRegistration!=null)
			{
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		}
		else if(item.getItemId() == R.id.register_copy)
		{
			// Copy needs a stored id, passed as a string, but the click is reported as handled
			// even when there is none.
			if(productRegistration!=null && productRegistration.getId()!=null)
			{
				String regId = String.valueOf(productRegistration.getId());
				
				RegistrationActionHandler.getInstance().openInCopyMode(regId);
			}
			return true;
		}
		return false;
	}

	private void saveRegistrationForm(){
		
		// The fields are stored first so the saved registration includes this section's latest
		// values.
		saveRegistrationData();

		RegistrationActionHandler.getInstance().saveData(productRegistration);
	}

	private void submitRegistrationForm(){
		
		// Same order as saving: store the fields first, then submit the registration.
		saveRegistrationData();

		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}

	/**
	 * To display registered entity edit screen.
	 * @param parent
	 */
	private void checkForEditMode(View parent) {
		// Applies status rules only outside copy mode and only for edit mode or a new form. A
		// "Registered" status uses the registered rules, "Pending" or "Deleted" use the pending
		// rules, both compared without case; any other status leaves the fields editable.
		if (!RegistrationConstants.IS_IN_COPY_MODE) {
			if (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) {

				ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

				// The registration is read again from the singleton here, and this local variable
				// shadows the field.
				if (productRegistration != null && productRegistration.getStatusCode() != null) {
					//To display registered screen in new screen as per user/company/dealer.
					if ((productRegistration.getStatusCode().equalsIgnoreCase("Registered"))) {
						handleFieldsInRegisteredMode(parent);
					}
					//To display pending  screen in new screen as per user/company/dealer.
					else if (productRegistration.getStatusCode().equalsIgnoreCase("Pending") || productRegistration
							.getStatusCode().equalsIgnoreCase("Deleted")) {
						handleFieldsInPendingMode(parent);
					}
				}
			}
		}
	}

	/*
	 * Disables the editable fields of a pending or deleted registration.
	 */

	private void handleFieldsInPendingMode(View parent) {
		// Hides Save and disables the reference number and the application, industry and fleet
		// spinners, hiding their arrow icons; the sales person and email fields are not changed
		// here.
		btnSaveForm.setVisibility(View.GONE);
		referenceNumber.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		referenceNumber.setEnabled(false);
		
		applicationTypesSpinner.setEnabled(false);
		applicationTypeSpinnerIcon.setVisibility(View.INVISIBLE);
		industryTypesSpinner.setEnabled(false);
		industryTypesSpinnerIcon.setVisibility(View.INVISIBLE);
		createdDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		updatedDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		
		fleetTypesSpinner.setEnabled(false);
		fleetTypesSpinnerIcon.setVisibility(View.INVISIBLE);
		// The used-as arrow icon is disabled but stays visible, unlike the other arrow icons,
		// which are made invisible.
		used_as_TypesSpinner .setEnabled(false);
		used_as_TypesSpinnerIcon.setEnabled(false);
		
	}


	/**
	 * Disables the fields of a registered registration; companies and the responsible
	 * dealer with the edit privilege may still edit the reference number and industry.
	 */
	
	private void handleFieldsInRegisteredMode(View tvParent) {
		
		// The used-as spinner is locked for every registered record, whatever the user's rights.
		used_as_TypesSpinner .setEnabled(false);
		used_as_TypesSpinnerIcon.setEnabled(false);
		UserSessionInfo usSource = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
		/*
		 * REGISTRATION_EDIT_REGISTERED ::
		 * Enable/Disable reference and industry fields
		 */
		if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED", null, null)) {
			//For company
			if (usSource != null
					&& (usSource.getTypeCode() != null
					&& usSource.getTypeCode().equalsIgnoreCase("company"))
					||
					(usSource != null
							&& usSource.getBusinessEntity() != null
							&& usSource.getBusinessEntity().getTypeCode() != null
							&& usSource.getBusinessEntity().getTypeCode().equalsIgnoreCase("company"))) {
				// A company user is recognised by either the user's type code or the business
				// entity's type code, compared without case. For such a user with the
				// REGISTRATION_EDIT_REGISTERED right, everything is locked first and then the
				// reference number and industry spinner are reopened.
				fieldsInRegisteredMode();
				referenceNumber.setEnabled(true);
				industryTypesSpinner.setEnabled(true);
				industryTypesSpinnerIcon.setVisibility(View.VISIBLE);
			}
			//For Dealer
			else if ((usSource != null
					&& (usSource.getTypeCode() != null
					&& usSource.getTypeCode().equalsIgnoreCase("dealer"))
					||
					(usSource != null
							&& usSource.getBusinessEntity() != null
							&& usSource.getBusinessEntity().getTypeCode() != null
							&& usSource.getBusinessEntity().getTypeCode().equalsIgnoreCase("dealer")))) {
				// A dealer gets the same reopening only if the dealer's business entity code
				// matches the product serial's responsible entity code, compared without case. If
				// the serial or either code is absent, the fields stay locked.
				fieldsInRegisteredMode();
				if (productRegistration != null && productRegistration.getProductSerial() != null
						&& productRegistration.getProductSerial().getResponsibleBECode() != null) {
					if (usSource != null && usSource.getBusinessEntity() != null
							&& usSource.getBusinessEntity().getCode() != null) {
						String dealerCode = usSource.getBusinessEntity().getCode();
						String resBECode = productRegistration.getProductSerial().getResponsibleBECode();
						if (dealerCode.equalsIgnoreCase(resBECode)) {
							fieldsInRegisteredMode();
							referenceNumber.setEnabled(true);
							industryTypesSpinner.setEnabled(true);
							industryTypesSpinnerIcon.setVisibility(View.VISIBLE);

						} else {
							fieldsInRegisteredMode();

						}
					}
				}
			} else {
				// Users who are neither company nor dealer, and anyone without the edit right, get
				// every registered-mode field locked.
				fieldsInRegisteredMode();
			}
		} else {
			fieldsInRegisteredMode();
		}
	}

	/**
	 * This method will be used to disable the fields pertaining to the Registered mode.
	 */
	private void fieldsInRegisteredMode() {
		// Locks the reference number, the application, industry and fleet spinners and the email
		// field, and colors the date values as disabled. Callers reopen selected fields after this
		// call.
		referenceNumber.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		referenceNumber.setEnabled(false);
		applicationTypesSpinner.setEnabled(false);
		applicationTypeSpinnerIcon.setVisibility(View.INVISIBLE);
		industryTypesSpinner.setEnabled(false);
		industryTypesSpinnerIcon.setVisibility(View.INVISIBLE);

		createdDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
			
		
		updatedDateValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
		


		fleetTypesSpinner.setEnabled(false);
		fleetTypesSpinnerIcon.setVisibility(View.INVISIBLE);
		disableEmailEditField();
		

	}

	/**
	 *  This method will be used to disable the Email edit field 
	 */
	private void disableEmailEditField() {
		// Clears the hint, disables typing, removes the search icon and applies the disabled text
		// color.
		emailValue.setHint("");
		emailValue.setEnabled(false);
		emailValueSearchIcon.setVisibility(View.GONE);
		emailValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(),R.color.reg_new_text_disabled));
	}


	private void initBrandPropertiesObject() {
		// Falls back to a default instance, so applyBranding works on defaults when no branding is
		// configured.
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if (mzRegistrationBrandProps == null) {
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}
	}

	public void applyBranding(View view) {
		// Each brand property is applied only when it is non-null and non-empty, so unset
		// properties leave the layout defaults. Colors go through Color.parseColor and sizes
		// through Float.parseFloat, which throw on text they cannot parse, and this method does
		// not catch either.
		if (mzRegistrationBrandProps != null) {
			//Left Arrow Icon
			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps
						.getLeftArrowFontImg());
			}
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				// The arrow color and size settings are shared by the left and right arrows.
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}
			//Right Arrow Icon
			if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps
						.getRightArrowFontImg());
			}
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}
			//Textview Information label
			if (mzRegistrationBrandProps.getProductInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")) {
				ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
				ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
			}
			//Mandatory fields
			TextView txtMandatory = (TextView) view.findViewById(R.id.registration_txt_mandatory_field);
			if (mzRegistrationBrandProps.getMandatoryFieldTextColor() != null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")) {
				txtMandatory.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
			}
			if (mzRegistrationBrandProps.getMandatoryFieldTextSize() != null && !mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")) {
				txtMandatory.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
			}
			//Reference label
			TextView txtReferenceNo = (TextView) view.findViewById(R.id.registration_txt_reference_no);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				txtReferenceNo.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				txtReferenceNo.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				referenceNumber.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			//Sales person label
			TextView txtSalesPerson = (TextView) view.findViewById(R.id.registration_txt_sales_person);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				txtSalesPerson.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				txtSalesPerson.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
				salesPersonValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
			}
			//Application label
			TextView textApplication = (TextView) view.findViewById(R.id.registration_txt_application);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				textApplication.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				textApplication.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			//Industry label
			TextView textIndustry = (TextView) view.findViewById(R.id.registration_txt_industry);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				textIndustry.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				textIndustry.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			//Dealer fleet label
			TextView txtDealer = (TextView) view.findViewById(R.id.registration_txt_dealerfleet);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				txtDealer.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				txtDealer.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			//Created date label
			TextView txtCreatedDate = (TextView) view.findViewById(R.id.registration_txt_crtDate);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				txtCreatedDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				txtCreatedDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			//Updated date label
			TextView txtUpdatedDate = (TextView) view.findViewById(R.id.registration_txt_updDate);
			if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
				txtUpdatedDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
				txtUpdatedDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}
			//Updated Date value
			TextView txtUpdDateVal = (TextView) view.findViewById(R.id.registration_txt_updDateValue);
			if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
				txtUpdDateVal.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
			}
			if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
				txtUpdDateVal.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
			}
			//Created date value
			TextView txtCreateDateVal = (TextView) view.findViewById(R.id.registration_txt_crtDateValue);
			if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
				txtCreateDateVal.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
			}
			if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
				txtCreateDateVal.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
			}
			//Industry spinner font image.
			if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(industryTypesSpinnerIcon,
						mzRegistrationBrandProps.getDropdownFontImgName());
			}
			if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
				industryTypesSpinnerIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
			}
			if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
				industryTypesSpinnerIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
			}
			//Page indicator dots; the third one is highlighted.
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1,
						mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2,
						mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3,
						mzRegistrationBrandProps.getDotsFontImage());
			}
			// Only the third dot uses the highlight color, marking this screen as section 3; the
			// other dots use the normal dot color.
			if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
				circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4,
						mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5,
						mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
			//Button text value
			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}

		}
		// The platform button color is applied after the brand check, so it runs even without
		// brand properties.
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);
	}

	/*
	* Sets the localized labels of this screen.
	*/

	public void displayLocaleLabels(View view) {

		// The label views are looked up by id in the given view; each one is replaced only when
		// LocalizationHelper returns a non-null display value, and otherwise the layout text
		// stays.
		TextView txtReferenceNo = (TextView) view.findViewById(R.id.registration_txt_reference_no);
		TextView txtSalesPerson = (TextView) view.findViewById(R.id.registration_txt_sales_person);
		TextView textApplication = (TextView) view.findViewById(R.id.registration_txt_application);
		TextView textIndustry = (TextView) view.findViewById(R.id.registration_txt_industry);
		TextView txtMandatory = (TextView) view.findViewById(R.id.registration_txt_mandatory_field);
		TextView txtCreatedDate = (TextView) view.findViewById(R.id.registration_txt_crtDate);
		TextView txtUpdatedDate = (TextView) view.findViewById(R.id.registration_txt_updDate);
		TextView txtDealer = (TextView) view.findViewById(R.id.registration_txt_dealerfleet);

		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_SAVE))) != null) {
			btnSaveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_SAVE))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED))) != null) {
			txtMandatory.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED))));
		}
		// The section title is always set from LocalizationHelper, using the additional
		// information label key and the section label resource read from the main activity.
		ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources()
                .getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION),
				RegistrationSpecs.getInstance().getMainActivityInstance().getResources()
                        .getString(R.string.reg_section_label_additional_information)));
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO))) != null) {
			txtReferenceNo.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON))) != null) {
			txtSalesPerson.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION))) != null) {
			textApplication.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY))) != null) {
			textIndustry.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE))) != null) {
			txtCreatedDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE))) != null) {
			txtUpdatedDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE))));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_FLEET))) != null) {
			txtDealer.setText(LocalizationHelper.getInstance().getLabelDisplayValue((getResources().getString(R.string.REGISTRATION_LABEL_FLEET))));
		}
	
	}

}
