/*
 * Shows and edits the requester and contact part of a support request held in a shared
 * ServiceEntity, in one of two layouts chosen by the isAAGCO_Client feature flag. onCreateView
 * reads the flags and the session, loads the drop-downs from locally stored catalogs, fills the
 * form from the entity, the session profile or a "contact" argument, and wires listeners;
 * business-entity details and child entities arrive later through async task callbacks. Form field
 * values reach the entity through assignValuesToGlobalReference, which the save button, the save,
 * submit and status actions in onOptionsItemSelected and, for isAAGCO_Client, onPause call before
 * the handler acts. Location and email lookups start LookupSearchResultDisplayActivity with
 * request codes 1014 and 1013, and onActivityResult writes the picked row back into the form.
 * handleRequestorDetailsSuccess stores the looked-up address, region and extension codes that the
 * next assignValuesToGlobalReference copies into the requester.
 */
package com.selvimex.support.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.common.State;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportBusinessEntityAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportChildBusinessEntityAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportUserByEmailAsyncTaskPost;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spinner positions index straight into the catalog lists and child-code arrays kept below, so
 * each list must stay in the same order as the adapter built from it. The shown code treats
 * position 0 of a catalog spinner as nothing chosen: reselection loops start at index 1, and the
 * contact-type, department and preferred-method writes into the entity require a position above 0.
 */
public class SupportNewRequestorInfoFragment extends Fragment
{

	/**
	 * The request being edited, taken from SupportProductDetails in onCreateView. Spinner setup
	 * and setDataForAgco read its requester, handleRequestorDetailsSuccess writes the looked-up
	 * address into it, and assignValuesToGlobalReference copies the form into its requester before
	 * each save or action.
	 */
	private ServiceEntity serviceEntity;

	Button btnSave;

	TextView leftArrowIcon, rightArrowIcon, locationTypeSpinnerIcon, prefContactMethodSpinnerIcon, locationNoSearchIcon, contactTypeSpinnerIcon,
			departmentSpinnerIcon, locationNoSpinnerIcon, nameValue, addressValue, mandatoryFieldTxt, locationTypeTxt, locationNoTxt, nameTxt,
			addressTxt, contactTypeTxt, emailTxt, requestorFirstNameTxt, requestorLastNameTxt, departmentTxt, phoneTxt, requestorInfoHeader, su_new_rqstr_contact,
			locTypeValidation, locCodeValidation, firstNameValidation, lastNameValidation, emailValidation, tv_cc_home_section_name, emailSearchIcon,
			txt_user_exist_value, txt_be_sub_heading_1, txt_be_sub_heading_2, txt_be_type_value, txt_busines_entity_value,
			su_new_txt_sm_as_cust,contactTypeValidation;

	EditText locationNoEditTxt, emailEditTxt, firstNameEditTxt, lastNameEditTxt, phoneEditTxt, et_certificate_info_value, phoneExtEditText;

	/**
	 * Set from the feature flags in onCreateView before the views are bound; isAAGCO_Client then
	 * picks the layout, the lookups and which paths write the form back. isNonEditableCatalog is
	 * set by setDropDownCatalogNonEditableColor and read when the location-type, location-number
	 * and country-code adapters are built.
	 */
	boolean isAAGCO_Client, isTRIMBLE_Client, isNonEditableCatalog = false;

	private LinearLayout ll_contactType, ll_department, ll_requestor_address, locNoSearchLayout, locationSpinnerLayout, ll_region, ll_sub_region, ll_requestor_segment,
			ll_be_type, ll_busines_entity, ll_user_exist, ll_certificationInfo, locationNoSearchLayout;

	Spinner contactTypeSpinner,countrySpinner, locationTypeSpinner, locationNoSpinner, prefContactMethodSpinner, departmentSpinner;
	TextView countryCodeTxt,countrySpinnerIcon;
	/**
	 * Region copied into the requester by assignValuesToGlobalReference. It keeps "NA" until
	 * handleRequestorDetailsSuccess loads a business entity, which sets it to that entity's
	 * region, or back to "NA" when none is given.
	 */
	String tempRegionCode = "NA";
	/**
	 * Extension codes from the last looked-up business entity, "" when absent.
	 * assignValuesToGlobalReference uses them only when the requester has no extension yet.
	 */
	String tempExtn05Code = "";
	String tempExtn02Code = "";
	/**
	 * Asset file name read by getJsonFromLoaddedAssets in getLocationNumber; its content goes to
	 * the lookup screen under the "json_name" key.
	 */
	public String LABEL_LOOKUP_SEARCH_LOCATION_NO_JSON = "support_lookup_search_customer.json";
	/**
	 * Location-type entries from the "SRRequesterType" catalog. Filled only on the isAAGCO_Client
	 * path, so it stays null in the other layout; the type-spinner listener, getLocationNumber and
	 * getRequestorDetails check for null before reading it.
	 */
	private ArrayList<CatalogEntryCaches> locTypeCatalogEntryCacheses;
	ActionBarSpinner tv_spinner;
	/**
	 * Contact-type, department and preferred-method entries, each indexed by the position of its
	 * spinner and filled for both layouts by the matching set...SpinnerValues method.
	 */
	private ArrayList<CatalogEntryCaches> contactTypeCatalogEntryCacheses;
	private ArrayList<CatalogEntryCaches> deptTypeCatalogEntryCacheses;
	private ArrayList<CatalogEntryCaches> prefContMethodCatalogEntryCacheses;

	private UserSessionInfo userSessionInfo;
	/**
	 * Per-field results from the handler, read only by displayClientSideValidationMessages under
	 * the keys "typeCode" and "code"; a true value hides the matching message.
	 */
	private HashMap<String, Boolean> clientsidevalidateMap;
	/**
	 * Maps server field names to the views that show their messages; filled and handed to the
	 * handler only for isAAGCO_Client, where it covers first name, last name and email.
	 */
	HashMap<String, TextView> validateMap;
	/**
	 * Parallel arrays for the child business entities shown in locationNoSpinner. With two or more
	 * entities index 0 is a blank placeholder and entity i sits at i + 1; with exactly one, it
	 * sits at index 0 with no placeholder. getRequestorDetails, assignValuesToGlobalReference and
	 * getEmailsForAGCO index them by the spinner position.
	 */
	private String[] childBusinessEntityCodes, childBusinessEntityTypesCodes, childBusinessEntityCodesWithNames;
	/**
	 * Compared, ignoring case, with the session company's type code: a match means the location
	 * number is typed or searched in locationNoEditTxt, and any other type means it is picked from
	 * the child-entity spinner.
	 */
	private static final String ORGANIZATION_TYPE = "company";
	public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
	private View view_requestor;
	/**
	 * Reset to 1 before every lookup launch and passed on as the lookup method's argument.
	 */
	protected int mPdiPageIndex = 1;

	/**
	 * Resolved when the fragment object is constructed, so SupportSpecs must already hold the
	 * activity instance at that point; used to hide the keyboard before the email check.
	 */
	InputMethodManager imm = ((InputMethodManager) SupportSpecs.getInstance().getActivityInstance().getSystemService(
			Activity.INPUT_METHOD_SERVICE));

	private String mSearchType = "";
	private int prevVisibleItem = 0;
	/**
	 * Asset file for both email lookups, passed under "json_name" the same way as the location
	 * lookup file.
	 */
	private String LABEL_LOOKUP_EMAIL_MODEL_JSON = "support_lookup_search_email.json";
	/**
	 * Id of the contact received in the "contact" argument; saveBusinessContactInfo puts it on the
	 * saved contact, and it stays null on the add path.
	 */
	String businessEntityContactId;
	/**
	 * Disabled text color, set only together with isNonEditableCatalog = true; otherwise it stays
	 * 0 and reaches the adapters alongside a false flag.
	 */
	int nonEditableColorCode;
	/**
	 * Country phone-code entries; null until setCountryPhoneCodes runs in onCreateView, and
	 * disableCountryCodeSpinner and setDataForAgco still check it for null and size before
	 * looping.
	 */
	ArrayList<CatalogEntryCaches> countryPhoneCodeEntryCaches=null;

	@Override
	public void onAttach(Activity activity)
	{
		
		super.onAttach(activity);
		// The condition holds when at least one of the two features is missing, and the menu is
		// enabled in that case; the isAAGCO_Client path in onCreateView enables it again. Which
		// items remain is left to onPrepareOptionsMenu.
		if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")
				|| !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
		{
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// With both features missing the menu is emptied, so items remain only when at least one
		// of them is included. Example: isAAGCO_Client false and isTRIMBLE_Client true keeps the
		// menu; both false clears it.
		if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")
				&& !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
		{
			menu.clear();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The steps below run in a fixed order: the flags are read before views are bound and the
		// action bar is set up, serviceEntity is fetched before the catalog spinners read its
		// requester, and the non-editable color is decided before the adapters that take it are
		// built.
		View rootview = inflater.inflate(R.layout.support_new_requestor_info, container, false);

		clientsidevalidateMap = new HashMap<String, Boolean>();
		// The map used is whatever the handler returns and may be null;
		// displayClientSideValidationMessages then shows both location messages.
		clientsidevalidateMap = SupportActionHandler.getInstance().getClientSideValidationMessages();

		validateMap = new HashMap<String, TextView>();

		isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");

		initializeViews(rootview);
		setUpActionBar();

		serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
		// Must follow the serviceEntity fetch, because it reads the entity status, and precede
		// setLocationTypeSpinnerValues and the child-entity adapters, which take
		// isNonEditableCatalog and nonEditableColorCode.
		setDropDownCatalogNonEditableColor();

		if (isAAGCO_Client)
		{
			// The isAAGCO_Client layout shows the segment row, hides the contact-type, department
			// and business-entity rows, the user-exists and certification rows and the contact
			// sub-header, and shows the email search icon.
			ll_requestor_segment.setVisibility(View.VISIBLE);
			setHasOptionsMenu(true);
			su_new_rqstr_contact.setVisibility(View.GONE);
			view_requestor.setVisibility(View.GONE);
			ll_contactType.setVisibility(View.GONE);
			ll_department.setVisibility(View.GONE);
			
			txt_be_sub_heading_1.setVisibility(View.GONE);
			txt_be_sub_heading_2.setVisibility(View.GONE);
			txt_be_type_value.setVisibility(View.GONE);
			txt_busines_entity_value.setVisibility(View.GONE);
			ll_be_type.setVisibility(View.GONE);
			ll_busines_entity.setVisibility(View.GONE);
			ll_certificationInfo.setVisibility(View.GONE);
			ll_user_exist.setVisibility(View.GONE);
			
			emailSearchIcon.setVisibility(View.VISIBLE);
			
			validateMap.put("requester_contact_firstName", firstNameValidation);
			validateMap.put("requester_contact_lastName", lastNameValidation);
			validateMap.put("requester_contact_email", emailValidation);

			// Registers the first-name, last-name and email messages under their server field
			// names so the handler's displayServerSideValidations, called in onResume, can show
			// server errors in these views.
			SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
			if (serviceEntity != null)
			{
				if (serviceEntity.getEntityStatus() != null)
				{
					String entityStatus = serviceEntity.getEntityStatus();
					if (entityStatus != null)
					{
						// Page label: a distributor on a status other than Resolved or Closed gets
						// "4 of 6"; everyone else gets the 4-of-7 string for Resolved, Closed or
						// Resolved-WDF and the 4-of-5 string otherwise. A distributor on "Closed"
						// therefore falls through to the 4-of-7 string. Nothing is set when the
						// entity or its status is null.
						if (SupportActionHandler.getInstance().isDistributor()
								&& !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
								&& !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed"))
						{
							tv_cc_home_section_name.setText("4 of 6");
						}
						else
						{
							if (entityStatus.equalsIgnoreCase("Resolved") || entityStatus.equalsIgnoreCase("Closed")
									|| entityStatus.equalsIgnoreCase("Resolved-WDF"))
							{
								tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_4_OF_7));
							}
							else
							{
								tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_4_OF_5));
							}
							
						}
					}
				}
			}
		}

		// Back to the comment page; the arrow does nothing unless isAAGCO_Client is set.
		leftArrowIcon.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isAAGCO_Client)
				{
					SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
							SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
							SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewCommentFragment());
				}
			}
		});
		// Distributors always go forward to the resolution page; others go there for Resolved,
		// Closed or Resolved-WDF and to the attachments page for any other status. Nothing happens
		// without an entity status or outside the isAAGCO_Client layout.
		rightArrowIcon.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isAAGCO_Client)
				{
					if (serviceEntity != null && serviceEntity.getEntityStatus() != null)
					{
						String entityStatus = serviceEntity.getEntityStatus();
						if (entityStatus != null)
						{
							if (SupportActionHandler.getInstance().isDistributor())
							{
								SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
										SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
										SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
										new SupportNewResolutionInfoFragment());
							}
							else
							{
								if (entityStatus.equalsIgnoreCase("Resolved") || entityStatus.equalsIgnoreCase("Closed")
										|| entityStatus.equalsIgnoreCase("Resolved-WDF"))
								{
									SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
											SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
											SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
											new SupportNewResolutionInfoFragment());
								}
								else
								{
									SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
											SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
											SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
											new SupportNewRequestAttachmentsFragment());
								}
							}
						}
					}

				}
			}
		});
		// Binds the header text to the action-bar spinner; it runs after initializeViews because
		// it uses the bound header view.
		addChildSpinner(rootview);

		locationNoSearchIcon.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Resets mPdiPageIndex and prevVisibleItem before each launch, then opens the
				// location lookup; the chosen row comes back under request code 1014.
				mSearchType = "LocationNo";
				mPdiPageIndex = 1;
				prevVisibleItem = 0;
				getLocationNumber(mPdiPageIndex);
			}
		});
		emailSearchIcon.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mPdiPageIndex = 1;
				prevVisibleItem = 0;
				// isAAGCO_Client searches contacts of the chosen location, the other layout
				// searches contacts of the session company; both results come back under request
				// code 1013.
				if (isAAGCO_Client)
				{
					getEmailsForAGCO(mPdiPageIndex);
				}
				else
				{
					getEmails(mPdiPageIndex);
				}
			}
		});
		// Read before the company-type branch below and before setDataForAgco,
		// getLocationSpinnerValues and getRequestorDetails, which all take the company or profile
		// from it.
		userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().activityInstance);
		if (isAAGCO_Client)
		{
			if (userSessionInfo != null)
			{
				BusinessEntity company = userSessionInfo.getCompany();
				if (company != null)
				{
					if (company.getTypeCode() != null)
					{
						String typeCode = company.getTypeCode();
						// A session company whose type is not ORGANIZATION_TYPE picks its location
						// from the child-entity spinner. Online the list is fetched from the
						// server; offline it is read from the JSON cached in the
						// "BUNDLE_KEY_DEAER_CODES" preference, and a parse error is printed and
						// leaves the spinner empty.
						if (!typeCode.equalsIgnoreCase(ORGANIZATION_TYPE))
						{
							locationNoSearchLayout.setVisibility(View.GONE);
							locationSpinnerLayout.setVisibility(View.VISIBLE);
							if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
							{
								// The fetch is asynchronous, so setDataForAgco below can run
								// before childBusinessEntityCodes exists and then skips its child
								// loop; the requester's code is selected later by
								// setAdapterForChildBusinessEntity or, for a single entity, by
								// handleChildBusinessEntity.
								getLocationSpinnerValues();
							}
							else
							{
								try
								{
									BusinessEntity[] mDealerCodes;
									if (CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_DEAER_CODES") != null)
									{
										mDealerCodes = new Gson().fromJson(
												CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_DEAER_CODES"), BusinessEntity[].class);
										handleChildBusinessEntity(mDealerCodes);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						else
						{
							locationNoSearchLayout.setVisibility(View.VISIBLE);
							locationSpinnerLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			// Only the isAAGCO_Client layout fills the location-type spinner; in the other layout
			// locTypeCatalogEntryCacheses stays null.
			setLocationTypeSpinnerValues();
		}

		// These spinners are filled for both layouts; the country codes must be loaded before
		// setDataForAgco, which selects a country from the session phone number.
		setDepartmentSpinnerValues();
		setPrefContactMethodSpinnerValues();
		setContactTypeSpinnerValues();
		
		setCountryPhoneCodes();

		if (isAAGCO_Client)
		{
			setDataForAgco();
		}
		else
		{
			// && binds tighter than ||, so this reads as (arguments with an action other than
			// "add") || isAAGCO_Client, and inside this else the second part is false. A missing
			// bundle or action therefore takes the add path. Example: action "edit" loads the
			// contact argument, action "ADD" does not.
			if (getArguments() != null && getArguments().getString("action") != null
					&& !getArguments().getString("action").equalsIgnoreCase("add") || isAAGCO_Client)
			{
				setData();
			} 
			else
			{
				// Add path: shows the requester's type and code as the business entity and resets
				// the three contact drop-downs to position 0, which the save logic treats as
				// nothing chosen.
				ServiceEntityRequester serviceEntityRequester = serviceEntity.getRequester();
				if (serviceEntityRequester != null)
				{
					txt_be_type_value.setText(serviceEntityRequester.getTypeCode() != null ? serviceEntityRequester.getTypeCode() : "");
					txt_busines_entity_value.setText(serviceEntityRequester.getCode() != null ? serviceEntityRequester.getCode() : "");
					contactTypeSpinner.setSelection(0);
					departmentSpinner.setSelection(0);
					prefContactMethodSpinner.setSelection(0);							
				}						

			}
		}

		// Has an effect only in the other layout; with isAAGCO_Client set the method returns
		// without touching any view.
		displayClientSideValidationMessages();

		locationNoSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Details are fetched only when both spinners are past position 0. A single child
				// entity sits at position 0, so that case is covered by handleChildBusinessEntity
				// calling getRequestorDetails itself.
				if (locationNoSpinner.getSelectedItemPosition() > 0 && locationTypeSpinner.getSelectedItemPosition() > 0)
				{
					getRequestorDetails();
				}

				if (!isAAGCO_Client)
				{
					// arg2 indexes childBusinessEntityCodes, which lines up with the adapter built
					// from the same arrays; a blank code, such as the placeholder at index 0,
					// shows the location-code message.
					if (childBusinessEntityCodes.length > 0 && childBusinessEntityCodes[arg2] != null
							&& !childBusinessEntityCodes[arg2].trim().equals(""))
					{
						locCodeValidation.setVisibility(View.GONE);
					}
					else
					{
						locCodeValidation.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		locationTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (locationNoSpinner.getSelectedItemPosition() > 0 && locationTypeSpinner.getSelectedItemPosition() > 0)
				{
					getRequestorDetails();
				}

				// A non-blank entry name at the selected position hides the type message; when the
				// list was never loaded nothing changes.
				if (locTypeCatalogEntryCacheses != null)
				{
					if (locTypeCatalogEntryCacheses.size() > 0 && locTypeCatalogEntryCacheses.get(arg2) != null
							&& !locTypeCatalogEntryCacheses.get(arg2).getEntryName().trim().equals(""))
					{
						locTypeValidation.setVisibility(View.GONE);
					}
					else
					{
						locTypeValidation.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		// The arrow icons beside each spinner only forward taps, so tapping an icon opens the same
		// drop-down as tapping the spinner itself.
		locationTypeSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				locationTypeSpinner.performClick();
			}
		});
		locationNoSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				locationNoSpinner.performClick();
			}
		});
		contactTypeSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				contactTypeSpinner.performClick();
			}
		});
		departmentSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				departmentSpinner.performClick();
			}
		});
		prefContactMethodSpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				prefContactMethodSpinner.performClick();
			}
		});

		if (!isAAGCO_Client)
		{
			// Only the other layout checks emails as they are typed; verifyEnteredEmailId fills
			// the user-exists row, which the isAAGCO_Client layout hides.
			new EditTextWatcher(SupportSpecs.getInstance().getActivityInstance(), emailEditTxt, new EditTextChangeListener()
			{

				// Kept per watcher: the check runs only when the reported text differs from the
				// previous report, so a repeated callback with the same text sends no second
				// request.
				String previousEmail = "";

				@Override
				public void OnEditTextChanged(String enteredText)
				{
					if (!previousEmail.equals(enteredText))
					{
						verifyEnteredEmailId(enteredText);
					}
					previousEmail = enteredText;
				}
			}, 2500, false);

		}
		btnSave.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The form is copied into the entity before either save path reads it.
				assignValuesToGlobalReference();
				if (!isAAGCO_Client) {
					// Without a contact type nothing is saved; assignValuesToGlobalReference has
					// already shown contactTypeValidation for that case.
					if (contactTypeSpinner.getSelectedItemPosition() > 0) {
						SupportActionHandler.getInstance().setRefreshSavedFragment(true);
						saveBusinessContactInfo();
					}
				} else {
					// saveData starts before refreshValidationMessages, so the first-name,
					// last-name and email messages are cleared after the save begins; a failed
					// client check calls displayClientSideValidationMessages instead.
					if (SupportActionHandler.getInstance().clientSideValidation()) {
						SupportActionHandler.getInstance().saveData(serviceEntity);
						refreshValidationMessages();
						SupportActionHandler.getInstance().setRefreshSavedFragment(true);
					} else {
						displayClientSideValidationMessages();
					}
				}

			}
		});

		if (serviceEntity != null)
		{
			if (serviceEntity.getEntityStatus() != null)
			{

				// With ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW the user needs both the
				// status-based save right and PRODUCT_SUPPORT_ACTION_SAVE; without it the
				// status-based right alone decides. When the entity or its status is null the
				// button keeps its layout visibility.
				if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,
						"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW"))
				{
					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS",
							serviceEntity.getEntityStatus())
							&& AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null,
									null))
					{
						btnSave.setVisibility(View.VISIBLE);
					}
					else
					{
						btnSave.setVisibility(View.GONE);
					}
				}
				else
				{
					if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS",
							serviceEntity.getEntityStatus()))
					{
						btnSave.setVisibility(View.VISIBLE);
					}
					else
					{
						btnSave.setVisibility(View.GONE);
					}
				}

				
			}
		}
		countrySpinnerIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				countrySpinner.performClick();
			}
		});

		// Branding runs after the fields are filled, and checkForEditMode runs last so its
		// disabled colors override the colors applyBranding just set; in the opposite order locked
		// fields would keep the branded colors.
		initBrandPropertiesObject();
		applyBranding(rootview);
		displayLocaleLabels(rootview);
		checkForEditMode(rootview);

		return rootview;
	}

	private void handleOffline()
	{
		// Called from onResume whenever no connection is found.
		emailSearchIcon.setVisibility(View.GONE);
		ll_requestor_address.setVisibility(View.GONE); // Offline - Address is not handled.
	}
	
	// Marks catalog drop-downs as non-editable for locked statuses
		private void setDropDownCatalogNonEditableColor() {

			// Only edit mode or a submit action can lock the catalogs, and only for isAAGCO_Client
			// with one of the listed statuses. This list is shorter than the one in
			// checkForEditMode: a "Review" status disables the fields there but leaves the catalog
			// colors normal. The else branch resets the flag only when the entity or its status is
			// missing.
			if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {
				if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
					if (isAAGCO_Client) {
						String status = serviceEntity.getEntityStatus();
						if (status != null) {
							if (status.equalsIgnoreCase("Resolved")
									|| status.equalsIgnoreCase("Open-Need Info")
									|| status.equalsIgnoreCase("Open")
									|| status.equalsIgnoreCase("Closed")
									|| status.equalsIgnoreCase("Deleted")
									|| status.equalsIgnoreCase("Pending")
									|| status.equalsIgnoreCase("NeedInfo")
									|| status.equalsIgnoreCase("Resolved-WDF")) {
								isNonEditableCatalog = true;
								// Read from the main activity's resources, then handed to
								// CatalogAdapter and SupportCustomBaseAdapter with the flag.
								nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources()
										.getColor(R.color.support_new_text_disabled);
							}
						}
					}
				} else {
					isNonEditableCatalog = false;
				}
			}
		}


	private void displayClientSideValidationMessages()
	{


		if (!isAAGCO_Client)
		{
			// Each location message is hidden only when the handler reported true for its key; a
			// missing key counts as failed. Example: {"typeCode": true} hides the type message and
			// shows the code message, and a null or empty map shows both.
			HashMap<String, Boolean> clientsidevalidateMap = this.clientsidevalidateMap;

			if (clientsidevalidateMap != null && clientsidevalidateMap.size() > 0)
			{
				if (this.clientsidevalidateMap.get("typeCode") != null
						&& this.clientsidevalidateMap.get("typeCode").booleanValue())
				{
					locTypeValidation.setVisibility(View.GONE);
				}
				else
				{
					locTypeValidation.setVisibility(View.VISIBLE);
				}
				if (this.clientsidevalidateMap.get("code") != null
						&& this.clientsidevalidateMap.get("code").booleanValue())
				{
					locCodeValidation.setVisibility(View.GONE);
				}
				else
				{
					locCodeValidation.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				locTypeValidation.setVisibility(View.VISIBLE);
				locCodeValidation.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initializeViews(View v)
	{
		// Must run before any other method touches a view field; each icon TextView gets the
		// shared typeface from SupportSpecs.
		leftArrowIcon = (TextView) v.findViewById(R.id.leftArrowIcon);
		leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		rightArrowIcon = (TextView) v.findViewById(R.id.rightArrowIcon);
		rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		locationTypeSpinnerIcon = (TextView) v.findViewById(R.id.locationTypeSpinnerIcon);
		locationTypeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		locationNoSearchIcon = (TextView) v.findViewById(R.id.locationNoSearchIcon);
		locationNoSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		locationNoSpinnerIcon = (TextView) v.findViewById(R.id.locationNoSpinnerIcon);
		locationNoSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		contactTypeSpinnerIcon = (TextView) v.findViewById(R.id.contactTypeSpinnerIcon);
		contactTypeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		emailSearchIcon = (TextView) v.findViewById(R.id.emailSearchIcon);
		emailSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		departmentSpinnerIcon = (TextView) v.findViewById(R.id.departmentSpinnerIcon);
		departmentSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		contactTypeSpinner = (Spinner) v.findViewById(R.id.contactTypeSpinner);
		departmentSpinner = (Spinner) v.findViewById(R.id.departmentSpinner);
		locationTypeSpinner = (Spinner) v.findViewById(R.id.locationTypeSpinner);

		locationNoEditTxt = (EditText) v.findViewById(R.id.locationNoEditTxt);
		emailEditTxt = (EditText) v.findViewById(R.id.emailEditTxt);

		nameValue = (TextView) v.findViewById(R.id.nameValue);
		addressValue = (TextView) v.findViewById(R.id.addressValue);

		firstNameEditTxt = (EditText) v.findViewById(R.id.firstNameEditTxt);
		lastNameEditTxt = (EditText) v.findViewById(R.id.lastNameEditTxt);
		phoneEditTxt = (EditText) v.findViewById(R.id.phoneEditTxt);
		phoneExtEditText = (EditText) v.findViewById(R.id.phoneExtEditText);
		locNoSearchLayout = (LinearLayout) v.findViewById(R.id.locNoSearchLayout);
		locationNoSpinner = (Spinner) v.findViewById(R.id.locationNoSpinner);

		locationNoSearchLayout = (LinearLayout) v.findViewById(R.id.locationNoSearchLayout);
		locationSpinnerLayout = (LinearLayout) v.findViewById(R.id.locationSpinnerLayout);

		btnSave = (Button) v.findViewById(R.id.btnSave);
		prefContactMethodSpinner = (Spinner) v.findViewById(R.id.prefContactMethodSpinner);
		prefContactMethodSpinnerIcon = (TextView) v.findViewById(R.id.prefContactMethodSpinnerIcon);
		prefContactMethodSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

		mandatoryFieldTxt = (TextView) v.findViewById(R.id.mandatoryFieldTxt);
		locationTypeTxt = (TextView) v.findViewById(R.id.locationTypeTxt);
		locationNoTxt = (TextView) v.findViewById(R.id.locationNoTxt);
		nameTxt = (TextView) v.findViewById(R.id.nameTxt);
		addressTxt = (TextView) v.findViewById(R.id.addressTxt);

		su_new_txt_sm_as_cust = (TextView) v.findViewById(R.id.su_new_txt_sm_as_cust);

		su_new_rqstr_contact = (TextView) v.findViewById(R.id.su_new_rqstr_contact);

		contactTypeTxt = (TextView) v.findViewById(R.id.contactTypeTxt);
		emailTxt = (TextView) v.findViewById(R.id.emailTxt);
		requestorFirstNameTxt = (TextView) v.findViewById(R.id.requestorFirstNameTxt);
		requestorLastNameTxt = (TextView) v.findViewById(R.id.requestorLastNameTxt);
		departmentTxt = (TextView) v.findViewById(R.id.departmentTxt);
		phoneTxt = (TextView) v.findViewById(R.id.phoneTxt);
		requestorInfoHeader = (TextView) v.findViewById(R.id.requestorInfoHeader);

		locTypeValidation = (TextView) v.findViewById(R.id.locTypeValidation);
		locCodeValidation = (TextView) v.findViewById(R.id.locCodeValidation);

		ll_contactType = (LinearLayout) v.findViewById(R.id.ll_contactType);
		ll_department = (LinearLayout) v.findViewById(R.id.ll_department);
		ll_requestor_address = (LinearLayout) v.findViewById(R.id.ll_requestor_address);
		view_requestor = v.findViewById(R.id.view_requestor);
		firstNameValidation = (TextView) v.findViewById(R.id.firstNameValidation);
		lastNameValidation = (TextView) v.findViewById(R.id.lastNameValidation);
		emailValidation = (TextView) v.findViewById(R.id.emailValidation);
		tv_cc_home_section_name = (TextView) v.findViewById(R.id.tv_cc_home_section_name);
		TextView locCloseBtn = (TextView) v.findViewById(R.id.loc_no_et_close_btn);
		TextView emailCloseBtn = (TextView) v.findViewById(R.id.email_et_close_btn);
		TextView firstNameCloseBtn = (TextView) v.findViewById(R.id.firstName_et_close_btn);
		TextView lastNameCloseBtn = (TextView) v.findViewById(R.id.lastName_et_close_btn);
		TextView phoneCloseBtn = (TextView) v.findViewById(R.id.phone_et_close_btn);

		Typeface typeface = SupportSpecs.getInstance().typeFace;

		// Each of the five text fields gets its close button wired through EditTextClearWatcher
		// with the same typeface.
		EditTextClearWatcher.getInstance().clearEditTextWithButton(locationNoEditTxt, locCloseBtn, typeface);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(emailEditTxt, emailCloseBtn, typeface);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(firstNameEditTxt, firstNameCloseBtn, typeface);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(lastNameEditTxt, lastNameCloseBtn, typeface);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(phoneEditTxt, phoneCloseBtn, typeface);
		
		ll_region = (LinearLayout) v.findViewById(R.id.ll_region);
		ll_sub_region = (LinearLayout) v.findViewById(R.id.ll_sub_region);
		ll_requestor_segment = (LinearLayout) v.findViewById(R.id.ll_requestor_segment);
		
		ll_be_type = (LinearLayout) v.findViewById(R.id.ll_be_type);
		ll_busines_entity = (LinearLayout) v.findViewById(R.id.ll_busines_entity);
		ll_user_exist= (LinearLayout) v.findViewById(R.id.ll_user_exist);
		ll_certificationInfo = (LinearLayout) v.findViewById(R.id.ll_certificationInfo);
		
		
		txt_be_sub_heading_1 = (TextView) v.findViewById(R.id.txt_be_sub_heading_1);
		txt_be_sub_heading_2 = (TextView) v.findViewById(R.id.txt_be_sub_heading_2);
		txt_be_type_value = (TextView) v.findViewById(R.id.txt_be_type_value);
		txt_busines_entity_value = (TextView) v.findViewById(R.id.txt_busines_entity_value);
		txt_user_exist_value = (TextView) v.findViewById(R.id.txt_user_exist_value);
		
		contactTypeValidation = (TextView) v.findViewById(R.id.contactTypeValidation);
		
		et_certificate_info_value = (EditText) v.findViewById(R.id.et_certificate_info_value);
		
		countrySpinnerIcon = (TextView) v.findViewById(R.id.countrySpinnerIcon);
		countrySpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
		
		countrySpinner = (Spinner) v.findViewById(R.id.countrySpinner);
		countryCodeTxt = (TextView) v.findViewById(R.id.countryCodeTxt);
		
		
	}

	// Sub view (Child view) for ActionBar
	private void addChildSpinner(View v)
	{
		// The action-bar spinner comes from this fragment's layout; tapping the header opens it.
		tv_spinner = (ActionBarSpinner) v.findViewById(R.id.spinner_dropdown);
		requestorInfoHeader = (TextView) v.findViewById(R.id.requestorInfoHeader);
		requestorInfoHeader.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				tv_spinner.performClick();
			}
		});
		// The adapter is set only when the handler's child-items map holds a "request" list;
		// otherwise the spinner keeps no adapter.
		if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 &&
				SupportActionHandler.getInstance().getChildItemsMap().get("request") != null) {
			SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(
					SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get("request"));
			tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
		}

		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The listener fires even when the same row is chosen again, and the chosen
				// position indexes the same "request" list the adapter was built from, so that
				// list must not change between building the adapter and a selection.
				SupportActionHandler.getInstance().goToFragment((SupportActionHandler.getInstance().getChildItemsMap().get("request")).get(arg2).getCode(), false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	private void setUpActionBar()
	{
		// Copy mode and new/edit mode differ only in which host activity's static views are
		// changed; the host must have bound those statics before this fragment's onCreateView
		// runs.
		if (SupportConstants.IS_IN_COPY_MODE)
		{
			SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
			SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
			if (isAAGCO_Client)
			{
				// A localized label is preferred; the bundled string is the fallback.
				if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)) != null)
				{
					SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(
							getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)));
				}
				else
				{
					SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUESTOR));
				}
				// In the isAAGCO_Client layout the back arrow leads to the summary page and
				// tapping the title opens the host's spinner.
				SupportCopyActivity.backArrowIcon.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportNewSummeryFragment fragment = new SupportNewSummeryFragment();
						SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
								getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), fragment);
					}
				});
				SupportCopyActivity.text_actionbar_title.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportCopyActivity.actionBarSpinner.performClick();
					}
				});

			}
			else
			{
				// The other layout shows a close icon and the Contact label, and its back icon
				// returns to SupportNewRequestorInformationFragment.
				SupportCopyActivity.text_actionbar_title.setVisibility(View.GONE);
				SupportCopyActivity.actionBarSpinnerIcon.setVisibility(View.GONE);
				SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_CLOSE);
				SupportCopyActivity.text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
						R.string.SUPPORT_REQUESTOR_LOCALE_LABEL_Contact, R.string.SUPPORT_REQUESTOR_Contact));
				SupportCopyActivity.backArrowIcon.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
								getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(),
								new SupportNewRequestorInformationFragment());
					}
				});
				// Replaces any earlier click listener on the record id with one that does nothing.
				SupportCopyActivity.text_Record_id.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}
				});

			}

		}
		else
		{
			if (isAAGCO_Client)
			{
				SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
				SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
				if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)) != null)
				{
					SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(
							getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)));
				}
				else
				{
					SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUESTOR));
				}
				SupportNewActivity.backArrowIcon.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
								getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(),
								new SupportNewSummeryFragment());
					}
				});
				SupportNewActivity.text_actionbar_title.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportNewActivity.actionBarSpinner.performClick();
					}
				});

			}
			else
			{
				SupportNewActivity.text_actionbar_title.setVisibility(View.GONE);
				SupportNewActivity.actionBarSpinnerIcon.setVisibility(View.GONE);
				SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_CLOSE);
				SupportNewActivity.text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
						R.string.SUPPORT_REQUESTOR_LOCALE_LABEL_Contact, R.string.SUPPORT_REQUESTOR_Contact));
				SupportNewActivity.backArrowIcon.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
								getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(),
								new SupportNewRequestorInformationFragment());
					}
				});
				SupportNewActivity.text_Record_id.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}
				});

			}

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Offline, the email lookup and address row are hidden on every resume.
		if (!ConnectionManager.getInstance().isInternetAvailable(getActivity()))
		{
			handleOffline();
		}
		// Registering this fragment as current lets the handler's validation and save calls act on
		// it; server messages appear through the views registered in validateMap.
		SupportActionHandler.getInstance().setCurrentFragment(SupportNewRequestorInfoFragment.this);
		SupportActionHandler.getInstance().displayServerSideValidations();

		// Offline messages come from the handler's offlineClientMap when it exists; otherwise all
		// four messages are hidden.
		if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			if (SupportActionHandler.getInstance().offlineClientMap != null) {
				showOfflineClientMsgs();
			} else {
				resetOfflineClientMsgs();
			}
		}
	}

	private void showOfflineClientMsgs() {
		// A message shows only when its code is both in the list for this entity and in the map,
		// and its text comes from the map. The codes pair with views as follows: SR0536 email,
		// SR054 first name, SR055 last name, requester_typeCode the location-code message. When
		// either collection is null nothing changes.
		List<String> requestorInfoValidationList = SupportActionHandler.getInstance().getOfflineClientValidationsList(serviceEntity);
		Map<String, String> clientValidationMap = SupportActionHandler.getInstance().offlineClientMap;

		if(requestorInfoValidationList != null && clientValidationMap != null) {

			if (requestorInfoValidationList.contains("SR0536") && clientValidationMap.containsKey("SR0536")) {
				emailValidation.setVisibility(View.VISIBLE);
				emailValidation.setText(clientValidationMap.get("SR0536"));
			} else {
				emailValidation.setVisibility(View.GONE);
			}

			if (requestorInfoValidationList.contains("SR054") && clientValidationMap.containsKey("SR054")) {
				firstNameValidation.setVisibility(View.VISIBLE);
				firstNameValidation.setText(clientValidationMap.get("SR054"));
			} else {
				firstNameValidation.setVisibility(View.GONE);
			}

			if (requestorInfoValidationList.contains("SR055") && clientValidationMap.containsKey("SR055")) {
				lastNameValidation.setVisibility(View.VISIBLE);
				lastNameValidation.setText(clientValidationMap.get("SR055"));
			} else {
				lastNameValidation.setVisibility(View.GONE);
			}

			if (requestorInfoValidationList.contains("requester_typeCode") && clientValidationMap.containsKey("requester_typeCode")) {
				locCodeValidation.setVisibility(View.VISIBLE);
				locCodeValidation.setText(clientValidationMap.get("requester_typeCode"));
			} else {
				locCodeValidation.setVisibility(View.GONE);
			}
		}
	}

	private void resetOfflineClientMsgs() {
		emailValidation.setVisibility(View.GONE);
		firstNameValidation.setVisibility(View.GONE);
		lastNameValidation.setVisibility(View.GONE);
		locCodeValidation.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// isAAGCO_Client keeps edits when the user leaves the page by writing them into the entity
		// on pause; the other layout writes only on save or a menu action.
		if(isAAGCO_Client){
			assignValuesToGlobalReference();
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		// Each save, submit or status action first copies the form into the entity. Save, close,
		// escalate, respond and request-more-info also need the handler's client check; on failure
		// the location messages are shown and false is returned.
		if (item.getItemId() == R.id.support_save)
		{
			assignValuesToGlobalReference();
			if (SupportActionHandler.getInstance().clientSideValidation())
			{

				// Here the messages are cleared before saveData, the reverse of the save button's
				// order.
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				refreshValidationMessages();
				SupportActionHandler.getInstance().saveData(serviceEntity);
				return true;
			}
			else
			{
				displayClientSideValidationMessages();
				return false;
			}
		}
		else if (item.getItemId() == R.id.support_submit)
		{
			// Submit skips the client check and leaves validation to the handler.
			assignValuesToGlobalReference();
			refreshValidationMessages();
			SupportActionHandler.getInstance().submitData(serviceEntity);
			return true;
		}
		else if (item.getItemId() == R.id.support_close)
		{
			assignValuesToGlobalReference();
			if (SupportActionHandler.getInstance().clientSideValidation())
			{
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				refreshValidationMessages();
				// Each status action passes its target status string: close "Closed", escalate
				// "Pending", respond "Review-NeedInfo", request more info "Request More Info".
				SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Closed");
				return true;
			}
			else
			{
				displayClientSideValidationMessages();
				return false;
			}
		}
		else if (item.getItemId() == R.id.support_escalate)
		{
			assignValuesToGlobalReference();
			if (SupportActionHandler.getInstance().clientSideValidation())
			{
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				refreshValidationMessages();
				SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Pending");
				return true;
			}
			else
			{
				displayClientSideValidationMessages();
				return false;
			}
		}
		else if (item.getItemId() == R.id.support_respond)
		{
			assignValuesToGlobalReference();
			if (SupportActionHandler.getInstance().clientSideValidation())
			{
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				refreshValidationMessages();
				SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Review-NeedInfo");
				return true;
			}
			else
			{
				displayClientSideValidationMessages();
				return false;
			}
		}
		else if (item.getItemId() == R.id.support_request_more_info)
		{
			assignValuesToGlobalReference();
			if (SupportActionHandler.getInstance().clientSideValidation())
			{
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				refreshValidationMessages();
				SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Request More Info");
				return true;
			}
			else
			{
				displayClientSideValidationMessages();
				return false;
			}
		}
		else if (item.getItemId() == R.id.support_create_so)
		{
			// Create, copy, delete and print act on the entity as it stands, without copying the
			// form, and fall through to return false; copy, delete and print take the entity from
			// SupportProductDetails.
			SupportActionHandler.getInstance().createServiceOrder(serviceEntity);
		}
		else if (item.getItemId() == R.id.support_create_claim)
		{
			SupportActionHandler.getInstance().createClaim(serviceEntity);
		}
		else if (item.getItemId() == R.id.support_copy)
		{
			// Copy stores the current entity as the template before copy mode opens.
			SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
			SupportActionHandler.getInstance().openInCopyMode();
		}
		else if (item.getItemId() == R.id.support_delete)
		{
			SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
		}
		else if (item.getItemId() == R.id.support_print_pdf)
		{
			SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());
		}

		return false;
	}

	private void checkForEditMode(View v)
	{
		// Fields lock only in edit mode or on a submit action. isAAGCO_Client locks for thirteen
		// statuses, including "Open" and the review statuses; the other layout locks only for
		// Resolved, Pending and Resolved-WDF. Example: "Review" locks the isAAGCO_Client form but
		// leaves the other one editable.
		if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION)
		{
			if (serviceEntity != null)
			{
				if (serviceEntity.getEntityStatus() != null)
				{
					if (isAAGCO_Client)
					{
						if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open-Need Info")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("NeedInfo")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-NeedInfo")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-Info-Received")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request More Info")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request-Info Received"))
						{

							handleFieldsBasedOnStatus(v);

						}
					}
					else
					{
						if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
								|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))
						{
							handleFieldsBasedOnStatus(v);
						}
					}
				}
			}
		}

	}

	private void handleFieldsBasedOnStatus(View v)
	{

		// Every requester and contact field is grayed and disabled, the drop-down icons and the
		// email search icon are hidden, and the country-code spinner is locked last.
		locationTypeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		locationTypeSpinner.setEnabled(false);
		locationTypeSpinnerIcon.setVisibility(View.GONE);
		locationNoTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		locationNoSpinner.setEnabled(false);
		locationNoSpinnerIcon.setVisibility(View.GONE);
		nameTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		nameValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		addressTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		addressValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		contactTypeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		contactTypeSpinner.setEnabled(false);
		contactTypeSpinnerIcon.setVisibility(View.GONE);
		emailTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		emailEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		emailSearchIcon.setVisibility(View.GONE);
		emailEditTxt.setEnabled(false);
		requestorFirstNameTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		firstNameEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		firstNameEditTxt.setEnabled(false);
		requestorLastNameTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		lastNameEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		lastNameEditTxt.setEnabled(false);
		departmentTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		departmentSpinner.setEnabled(false);
		departmentSpinnerIcon.setVisibility(View.GONE);
		phoneTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		phoneEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		phoneEditTxt.setEnabled(false);
		phoneExtEditText.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		phoneExtEditText.setEnabled(false);
		su_new_rqstr_contact.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		disableCountryCodeSpinner();
	}

	/**
	 * Rebuilding the adapter with the non-editable flag and color resets the spinner's selection,
	 * so the stored value is selected again by matching entry codes, ignoring case, against the
	 * contact's phone-extension value from index 0. No match leaves the new adapter's first row
	 * selected.
	 */
	private void disableCountryCodeSpinner() {
		countryCodeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		countrySpinner.setEnabled(false);
		countrySpinnerIcon.setVisibility(View.GONE);
		CatalogAdapter countryCodeAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), countryPhoneCodeEntryCaches, isNonEditableCatalog, nonEditableColorCode);
		countrySpinner.setAdapter(countryCodeAdapter);

		if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() != null && serviceEntity.getRequester().getContact().getPhoneExt() != null ) {
			if (countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() > 0) {
				for (int i = 0; i < countryPhoneCodeEntryCaches.size(); i++) {
					if (countryPhoneCodeEntryCaches.get(i)!= null && countryPhoneCodeEntryCaches.get(i).getEntryCode() != null 
							&& countryPhoneCodeEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntity.getRequester().getContact().getPhoneExt())) {
						countrySpinner.setSelection(i);
						break;
					}
				}
			}
		}
	}

	private void setDataForAgco()
	{
		// Fills the isAAGCO_Client form from the requester; any exception is printed and leaves
		// whatever was filled so far.
		try {
			if (serviceEntity != null ) {
				ServiceEntityRequester serviceEntityRequester =  serviceEntity.getRequester();
				if (serviceEntityRequester != null) {
					
					if (userSessionInfo != null)
					{
						BusinessEntity company = userSessionInfo.getCompany();
						if (company != null)
						{
							if (company.getTypeCode() != null)
							{
								String typeCode = company.getTypeCode();
								// Company users get the stored code in the location field, and
								// details are fetched at once when a location type is already
								// chosen.
								if (typeCode.equalsIgnoreCase(ORGANIZATION_TYPE))
								{
									if (serviceEntityRequester.getCode() != null )
									{
										locationNoEditTxt.setText(serviceEntityRequester.getCode());
										if (locationTypeSpinner.getSelectedItemPosition() > 0 && locationNoEditTxt.getText() != null && !locationNoEditTxt.getText().toString().isEmpty())
										{
											getRequestorDetails();
										}
									}
								}
								else
								{
									//For Child Business Entity
									if (childBusinessEntityCodes != null)
									{
										// The loop has no break, so with duplicate codes (compared
										// ignoring case) the last match is selected.
										for(int i = 0; i<childBusinessEntityCodes.length;i++)
										{
											if(serviceEntityRequester.getCode() != null && serviceEntityRequester.getCode().equalsIgnoreCase(childBusinessEntityCodes[i])){
												locationNoSpinner.setSelection(i);
											}
										}
										
									}
								}
							}
						}
					}

					// The stored name is shown only online; offline the name row keeps its layout
					// text.
					if( serviceEntityRequester.getName() != null && ConnectionManager.getInstance().isInternetAvailable(getActivity())) 
					{
						nameValue.setText(serviceEntityRequester.getName());
					}

					EntityAddress entityAddress = serviceEntityRequester.getAddress();
					
					// A request without an id, opened by a user who is not a dealer, is prefilled
					// from the session: email, names and mobile number. Any other request shows
					// the stored contact, where each null field leaves its text field unchanged.
					if (serviceEntity != null && serviceEntity.getId() == null && !isDealer()) {
						
						if (userSessionInfo != null) 
						{
							if (userSessionInfo.getEmail() != null) {
								emailEditTxt.setText(userSessionInfo.getEmail());
							}
							
							if (userSessionInfo.getUserProfile() != null) 
							{
								if (userSessionInfo.getUserProfile().getFirstName() != null) {
									firstNameEditTxt.setText(userSessionInfo.getUserProfile().getFirstName());
								}
								
								if (userSessionInfo.getUserProfile().getLastName() != null) {
									lastNameEditTxt.setText(userSessionInfo.getUserProfile().getLastName());
								}
								
								if(userSessionInfo.getUserProfile().getPhoneMobile() != null ) {
									
									// The session phone is split at its first space. "+44 12345" puts
									// "12345" in the phone field and selects the "+44" country
									// code if the catalog has it; "+44 123 45" puts "123 45".
									String phone[] = userSessionInfo.getUserProfile().getPhoneMobile().split(" ", 2);
									if (phone != null && phone.length > 1) {
										phoneEditTxt.setText(phone[1]);
										// The country is chosen by exact entry code, ignoring
										// case; no match leaves the default country.
										if (countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() > 0) 
										{
											for (int i = 0; i < countryPhoneCodeEntryCaches.size(); i++) 
											{						
												if (countryPhoneCodeEntryCaches.get(i)!= null && countryPhoneCodeEntryCaches.get(i).getEntryCode() != null && countryPhoneCodeEntryCaches.get(i).getEntryCode()
														.equalsIgnoreCase(phone[0])) {
													countrySpinner.setSelection(i);
													break;
												}
											}
										}
									} 
									else if (phone.length == 1)
									{
										// A single part is read as a bare country code when it
										// contains "+", so "+44" only selects the country, while
										// "12345" goes into the phone field.
										if (phone[0].contains("+")) {
											if (countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() > 0) 
											{
												for (int i = 0; i < countryPhoneCodeEntryCaches.size(); i++) {						
													if (countryPhoneCodeEntryCaches.get(i)!= null && countryPhoneCodeEntryCaches.get(i).getEntryCode() != null && countryPhoneCodeEntryCaches.get(i).getEntryCode()
															.equalsIgnoreCase(phone[0])) {
														countrySpinner.setSelection(i);
														break;
													}
												}
											}
										} else {
											phoneEditTxt.setText(phone[0]);
										}
									}
								}
							}

						}
					} else {
						if (serviceEntityRequester.getContact() != null ) 
						{
							EntityContact entityContact = serviceEntityRequester.getContact();
							if (entityContact.getEmail() != null)
								emailEditTxt.setText(entityContact.getEmail());
							if (entityContact.getFirstName() != null)
								firstNameEditTxt.setText(entityContact.getFirstName());
							if (entityContact.getLastName() != null)
								lastNameEditTxt.setText(entityContact.getLastName());
							if (entityContact.getPhone() != null)
								phoneEditTxt.setText(entityContact.getPhone());
							if (entityContact.getPhoneExt() != null)
								phoneExtEditText.setText(entityContact.getPhoneExt());
						}
					}

				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void setData()
	{
		try
		{
			// Fills the other layout from the "contact" argument, a JSON BusinessEntityContact; a
			// parse error is printed and leaves the form as the catalog setup left it.
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				if (bundle.getString("contact") != null)
				{
					BusinessEntityContact entityContact = new Gson().fromJson(bundle.getString("contact"), BusinessEntityContact.class);
					if (entityContact != null)
					{
						if(entityContact.getId() != null){
							// Kept so saveBusinessContactInfo sends it with the saved contact.
							businessEntityContactId = entityContact.getId();
						}
						if (entityContact.getBusinessEntity() != null)
						{
							BusinessEntity businessEntity = entityContact.getBusinessEntity();
							txt_be_type_value.setText(businessEntity.getTypeCode() != null ? businessEntity.getTypeCode() : "");
							txt_busines_entity_value.setText(businessEntity.getCode() != null ? businessEntity.getCode() : "");
						}

						if (entityContact.getEntityContact() != null)
						{
							EntityContact contact = entityContact.getEntityContact();

							// Null contact values become empty strings, so any layout text is
							// cleared.
							emailEditTxt.setText(contact.getEmail() != null ? contact.getEmail() : "");
							firstNameEditTxt.setText(contact.getFirstName() != null ? contact.getFirstName() : "");
							lastNameEditTxt.setText(contact.getLastName() != null ? contact.getLastName() : "");
							phoneEditTxt.setText(contact.getPhone() != null ? contact.getPhone() : "");
							phoneExtEditText.setText(contact.getPhoneExt() != null ? contact.getPhoneExt() : "");
							// The user-exists row shows Yes when the contact carries an id and No
							// otherwise; a later email edit rechecks it through
							// verifyEnteredEmailId.
							if(contact.getId() != null){
								txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
										R.string.SUPPORT_LOCALE_YES, R.string.SUPPORT_YES));
							} else {
								txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
										R.string.SUPPORT_LOCALE_NO, R.string.SUPPORT_NO));
							}
						}
						et_certificate_info_value.setText(entityContact.getCertificationInfo() != null ? entityContact.getCertificationInfo() : "");
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void updateServiceEntites()
	{
		// Pushes the entity to the host activity's temporary copy and to SupportProductDetails,
		// picking the host by copy mode.
		if (SupportConstants.IS_IN_COPY_MODE)
		{
			SupportCopyActivity.getInstance().setTempServiceEntity(serviceEntity);
			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
		}
		else
		{
			SupportNewActivity.getInstance().setTempServiceEntity(serviceEntity);
			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
		}
	}

	private void assignValuesToGlobalReference()
	{

		// Declared outside the try so the finally block can attach the requester even when a later
		// step throws; it is set only when serviceEntity is non-null.
		ServiceEntityRequester serviceEntityRequester = null;
		try
		{

			if (serviceEntity != null)
			{
				if (serviceEntity.getRequester() != null)
				{
					serviceEntityRequester = serviceEntity.getRequester();
				}
				else
				{
					// A request without a requester gets a new one, attached to the entity at the
					// end.
					serviceEntityRequester = new ServiceEntityRequester();
				}

				if (isAAGCO_Client)
				{
					EntityAddress entityAddress;
					if (serviceEntityRequester.getAddress() != null)
					{
						 entityAddress = serviceEntity.getRequester().getAddress();
					}
					else
					{
						entityAddress = new EntityAddress();
					}
					// Unlike the contact drop-downs, position 0 is accepted here, so the entry at
					// index 0 is written when its code is non-null.
					if (locationTypeSpinner.getSelectedItemPosition() >= 0 && locTypeCatalogEntryCacheses != null && locTypeCatalogEntryCacheses.size() > 0
							&& locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()) != null)
					{
						if (locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
						{
							serviceEntityRequester.setTypeCode(locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode());
						}
					}
					if (userSessionInfo != null)
					{
						BusinessEntity company = userSessionInfo.getCompany();
						if (company != null)
						{
							if (company.getTypeCode() != null)
							{
								String typeCode = company.getTypeCode();
								// Company users take the typed location code; others take the
								// child code at the spinner position, which is the blank
								// placeholder at position 0 when two or more children exist.
								if (typeCode.equalsIgnoreCase(ORGANIZATION_TYPE))
								{
									if (locationNoEditTxt.getText() != null)
									{
										serviceEntityRequester.setCode(locationNoEditTxt.getText().toString());
									}
								}
								else
								{
									if (locationNoSpinner.getSelectedItemPosition() >= 0 && childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0)
									{
										serviceEntityRequester.setCode(childBusinessEntityCodes[locationNoSpinner.getSelectedItemPosition()]);
									}
								}
							}
						}
					}
					// The name row holds what handleRequestorDetailsSuccess or setDataForAgco
					// displayed, so the requester's name follows the last lookup.
					if (nameValue.getText() != null)
						serviceEntityRequester.setName(nameValue.getText().toString());
					
					// The address set by handleRequestorDetailsSuccess comes from the looked-up
					// business entity with its ids. All phone ids are cleared when the first phone
					// has a non-empty id, and the address id is cleared when non-empty, so the
					// requester's address is stored without them.
					if(entityAddress!=null &&  entityAddress.getAddressPhones()!=null && entityAddress.getAddressPhones().size()>0)
					{
						if (entityAddress.getAddressPhones().get(0) != null
							&& entityAddress.getAddressPhones().get(0).getId() != null
							&& !entityAddress.getAddressPhones().get(0).getId().equals("")) {
							for(int i=0;i<entityAddress.getAddressPhones().size();i++)
							{
								entityAddress.getAddressPhones().get(i).setId(null);
							}
						}
						
					}				
					if (entityAddress != null && entityAddress.getId() != null && !entityAddress.getId().equals("")) {

						entityAddress.setId(null);
					}
					serviceEntityRequester.setAddress(entityAddress);
					// Region and extension codes come from the last lookup; without one the region
					// is "NA". An existing extension is kept as it is, so the temporary codes
					// apply only to a requester that has none.
					serviceEntityRequester.setRegion(tempRegionCode);

					EntityExtension entityExtension;
					if (serviceEntityRequester.getExtension() != null)
					{
						entityExtension = serviceEntityRequester.getExtension();
					}
					else
					{
						entityExtension = new EntityExtension();
						entityExtension.setExtn05Code(tempExtn05Code);
						entityExtension.setExtn02Code(tempExtn02Code);
					}
					serviceEntityRequester.setExtension(entityExtension);

					serviceEntityRequester.setIsCustomer("N");
				}

				EntityContact entityContact;
				if (serviceEntityRequester.getContact() != null)
				{
					entityContact = serviceEntityRequester.getContact();
				}
				else
				{
					entityContact = new EntityContact();
				}
				// Contact fields take a catalog code only when a row above position 0 is chosen;
				// otherwise the previous value stays. For the other layout a missing contact type
				// shows its message here, which the save button relies on.
				if (contactTypeSpinner.getSelectedItemPosition() > 0)
				{
					if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0
							&& contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()) != null)
					{
						if (contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
							entityContact.setContactType(contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode());
					}
				}
				else
				{
					if (!isAAGCO_Client)
					{
						contactTypeValidation.setVisibility(View.VISIBLE);
						contactTypeValidation.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
								R.string.SUPPORT_LOCALE_MESG_VALID_CONTACT, R.string.SUPPORT_VALID_CONTACT));
					}
				}
				if (departmentSpinner.getSelectedItemPosition() > 0 && deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0
						&& deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()) != null)
				{
					if (deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode() != null)
						entityContact.setDepartment(deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode());
				}
				if (prefContactMethodSpinner.getSelectedItemPosition() > 0 && prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0
						&& prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()) != null)
				{
					if (prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()).getEntryCode() != null)
						entityContact.setPreferredContactMethod(prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition())
								.getEntryCode());
				}
				// Text fields always overwrite, so a cleared field stores an empty string rather
				// than keeping the old value.
				if (emailEditTxt.getText() != null)
					entityContact.setEmail(emailEditTxt.getText().toString());
				if (firstNameEditTxt.getText() != null)
					entityContact.setFirstName(firstNameEditTxt.getText().toString());
				if (lastNameEditTxt.getText() != null)
					entityContact.setLastName(lastNameEditTxt.getText().toString());
				if (phoneEditTxt.getText() != null)
					entityContact.setPhone(phoneEditTxt.getText().toString());
				if (phoneExtEditText.getText() != null)
					entityContact.setPhoneExt(phoneExtEditText.getText().toString());

				serviceEntityRequester.setContact(entityContact);
				// With this feature the handler may set default values on the entity before the
				// requester is attached.
				if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
					SupportActionHandler.getInstance().setRequestorInfoDefaultValues(serviceEntity);
				}
				serviceEntity.setRequester(serviceEntityRequester);

			}
		}
		catch (Exception e)
		{
			Log.d("CC#" + SupportNewRequestorInfoFragment.class, " Exception in assigning " + e.toString());
			e.printStackTrace();
		}
		finally
		{
			// Runs even after an exception, so values set before the failure are kept on the
			// entity.
			if (serviceEntityRequester != null)
				serviceEntity.setRequester(serviceEntityRequester);

		}
	}

	private void getLocationSpinnerValues()
	{
		// Success converts the generic items into BusinessEntity objects and hands them to
		// handleChildBusinessEntity; any other status goes to the handler's failure display. A
		// null result or meta is ignored.
		AsyncTaskListener taskListener = new AsyncTaskListener()
		{

			@Override
			public void OnTaskStarted()
			{

			}

			@Override
			public void OnTaskInProgress(int progress)
			{

			}

			@Override
			public void OnTaskCompleted(MizeResponse result)
			{
				if (result != null)
				{
					if (result.getMeta() != null)
					{
						Gson gson = new Gson();
						if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
						{
							if (result.getItems() != null)
							{
								// Items are serialized and parsed again with Gson to turn the
								// generic item list into typed BusinessEntity objects.
								String result_string = gson.toJson(result.getItems());
								if (result_string != null)
								{
									BusinessEntity[] businessEntity = gson.fromJson(result_string, BusinessEntity[].class);
									handleChildBusinessEntity(businessEntity);
								}
							}
						}
						else
						{
							SupportActionHandler.getInstance().handleFailureData(result.getMeta());
						}
					}
				}

			}
		};
		if (userSessionInfo != null) {

			BusinessEntity company = userSessionInfo.getCompany();
			// The company's code and type code are sent as "code" and "typeCode"; without either
			// no request is made.
			if (company != null && company.getTypeCode() != null && company.getCode() != null) 
			{
				Bundle bundle = new Bundle();

				bundle.putString("code", company.getCode());
				bundle.putString("typeCode", company.getTypeCode());

				if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance()))
				{
					new SupportChildBusinessEntityAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, taskListener, false, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				}
				else
				{
					// Offline the user gets the network message dialog instead.
					CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null,
							SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO), SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
							SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
				}
			}
		}
	}

	private void handleChildBusinessEntity(BusinessEntity[] businessEntity)
	{
		if (businessEntity != null)
		{
			// Two or more entities get arrays one longer than the input with a blank at index 0,
			// so the spinner opens on an empty row. Example: three entities give arrays of length
			// 4, and entity 0 sits at index 1. Zero entities change nothing.
			if (businessEntity.length > 1)
			{
				childBusinessEntityCodes = new String[businessEntity.length + 1];
				childBusinessEntityTypesCodes = new String[businessEntity.length + 1];
				childBusinessEntityCodesWithNames = new String[businessEntity.length + 1];

				childBusinessEntityCodes[0] = "";
				childBusinessEntityTypesCodes[0] = "";
				childBusinessEntityCodesWithNames[0] = "";
				for (int i = 0; i < businessEntity.length; i++)
				{
					String businessEntityName = businessEntity[i].getCode();
					if (businessEntity[i].getIntl() != null && businessEntity[i].getIntl().size() > 0 && businessEntity[i].getIntl().get(0) != null
							&& businessEntity[i].getIntl().get(0).getName() != null && !businessEntity[i].getIntl().get(0).getName().isEmpty())
					{
						// The label is the code, then the first localized name after a space, then
						// the first address city in brackets. Example: code "X1", name "Main",
						// city "Lyon" give "X1 Main[ Lyon ]".
						businessEntityName = businessEntityName + " " + businessEntity[i].getIntl().get(0).getName();
					}

					if (businessEntity[i].getAddresses() != null && businessEntity[i].getAddresses().size() > 0 && businessEntity[i].getAddresses().get(0) != null
							&& businessEntity[i].getAddresses().get(0).getEntityAddress() != null
							&& businessEntity[i].getAddresses().get(0).getEntityAddress().getCity() != null
							&& !businessEntity[i].getAddresses().get(0).getEntityAddress().getCity().isEmpty())
					{
						businessEntityName = businessEntityName + "[ " + businessEntity[i].getAddresses().get(0).getEntityAddress().getCity() + " ]";
					}
					childBusinessEntityCodesWithNames[i + 1] = businessEntityName;

					childBusinessEntityCodes[i + 1] = businessEntity[i].getCode();
					childBusinessEntityTypesCodes[i + 1] = businessEntity[i].getTypeCode();
				}
				// Builds the adapter and reselects the requester's stored code.
				setAdapterForChildBusinessEntity();

			}
			else if (businessEntity.length == 1)
			{
				// A single entity is stored at index 0 with no blank row, selected and fetched at
				// once because the spinner listener only fetches past position 0; the spinner and
				// its icon are then disabled since there is nothing else to choose.
				childBusinessEntityCodes = new String[businessEntity.length];
				childBusinessEntityTypesCodes = new String[businessEntity.length];
				childBusinessEntityCodesWithNames = new String[businessEntity.length];
				String businessEntityName = businessEntity[0].getCode();
				if (businessEntity[0].getIntl() != null && businessEntity[0].getIntl().size() > 0 && businessEntity[0].getIntl().get(0) != null
						&& businessEntity[0].getIntl().get(0).getName() != null && !businessEntity[0].getIntl().get(0).getName().isEmpty())
				{
					businessEntityName = businessEntityName + " " + businessEntity[0].getIntl().get(0).getName();
				}

				if (businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses().size() > 0 && businessEntity[0].getAddresses().get(0) != null
						&& businessEntity[0].getAddresses().get(0).getEntityAddress() != null
						&& businessEntity[0].getAddresses().get(0).getEntityAddress().getCity() != null
						&& !businessEntity[0].getAddresses().get(0).getEntityAddress().getCity().isEmpty())
				{
					businessEntityName = businessEntityName + "[ " + businessEntity[0].getAddresses().get(0).getEntityAddress().getCity() + " ]";
				}
				childBusinessEntityCodesWithNames[0] = businessEntityName;

				childBusinessEntityCodes[0] = businessEntity[0].getCode();
				childBusinessEntityTypesCodes[0] = businessEntity[0].getTypeCode();
				SupportCustomBaseAdapter mCustomSpinAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance()
						.getActivityInstance(), childBusinessEntityCodesWithNames, isNonEditableCatalog, nonEditableColorCode);
				locationNoSpinner.setAdapter(mCustomSpinAdapter);
				locationNoSpinner.setSelection(0);
				getRequestorDetails();
				locationNoSpinnerIcon.setEnabled(false);
				locationNoSpinnerIcon.setVisibility(View.GONE);
				locationNoSpinner.setEnabled(false);

			}
		}

	}

	private void setAdapterForChildBusinessEntity()
	{
		try
		{
			if (childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0)
			{
				childBusinessEntityCodes = new String[1];
				childBusinessEntityTypesCodes[0] = "";
			}

			// The spinner shows the labelled names, while the positions map to the plain codes.
			// Reselection starts at 1, skipping the placeholder, and compares codes exactly,
			// unlike setDataForAgco, which ignores case.
			SupportCustomBaseAdapter mCustomSpinAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance()
					.getActivityInstance(), childBusinessEntityCodesWithNames, isNonEditableCatalog, nonEditableColorCode);
			locationNoSpinner.setAdapter(mCustomSpinAdapter);
			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getCode() != null && childBusinessEntityCodes != null
					&& childBusinessEntityCodes.length > 0)
			{
				for (int i = 1; i < childBusinessEntityCodes.length; i++)
				{
					if (serviceEntity.getRequester().getCode().equals(childBusinessEntityCodes[i]))
					{
						locationNoSpinner.setSelection(i);
						break;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDepartmentSpinnerValues()
	{

		try
		{
			// A new list each time, filled from the first catalog of
			// "BusinessEntityDepartmentType" in the local database; with no catalog only the
			// entries added by addEmptyValues remain.
			deptTypeCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("BusinessEntityDepartmentType",
					SupportSpecs.getInstance().getActivityInstance());
			if (catalogItems != null && catalogItems.size() != 0) {

				deptTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}
			deptTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(deptTypeCatalogEntryCacheses);

			CatalogAdapter departmentAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), deptTypeCatalogEntryCacheses);

			departmentSpinner.setAdapter(departmentAdapter);
			// The catalog default is selected first and then overridden by the requester's stored
			// department, matched ignoring case from index 1; no match keeps the default.
			departmentSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(deptTypeCatalogEntryCacheses));


			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() !=null && serviceEntity.getRequester().getContact().getDepartment() != null) {

				if (deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0) {

					for (int i = 1; i < deptTypeCatalogEntryCacheses.size(); i++) {

						if (deptTypeCatalogEntryCacheses.get(i) != null && deptTypeCatalogEntryCacheses.get(i).getEntryCode() != null ) {
							if (serviceEntity.getRequester().getContact().getDepartment().equalsIgnoreCase(deptTypeCatalogEntryCacheses.get(i).getEntryCode())) {
								departmentSpinner.setSelection(i);
								break;
							}
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setContactTypeSpinnerValues()
	{

		try
		{
			contactTypeCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			// Same steps as the department spinner, for the "BusinessEntityContactType" catalog
			// and the contact's stored type.
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("BusinessEntityContactType",
					SupportSpecs.getInstance().getActivityInstance());
			if (catalogItems != null && catalogItems.size() != 0)
			{
				contactTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}

			contactTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(contactTypeCatalogEntryCacheses);

			CatalogAdapter contactTypeAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), contactTypeCatalogEntryCacheses);

			contactTypeSpinner.setAdapter(contactTypeAdapter);
			contactTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(contactTypeCatalogEntryCacheses));

			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() !=null && serviceEntity.getRequester().getContact().getContactType() != null)
			{
				
				if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0)
				{
					for (int i = 1; i < contactTypeCatalogEntryCacheses.size(); i++)
					{
						if (contactTypeCatalogEntryCacheses.get(i) != null && contactTypeCatalogEntryCacheses.get(i).getEntryCode() != null ) {
							if (serviceEntity.getRequester().getContact().getContactType().equalsIgnoreCase(contactTypeCatalogEntryCacheses.get(i).getEntryCode())) {
								contactTypeSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setLocationTypeSpinnerValues()
	{

		try
		{
			locTypeCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			// Same steps for the "SRRequesterType" catalog, but the adapter also gets the
			// non-editable flag and color, and the stored value is the requester's type code.
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRRequesterType",
					SupportSpecs.getInstance().getActivityInstance());
			if (catalogItems != null && catalogItems.size() != 0)
			{
				locTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}
			locTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(locTypeCatalogEntryCacheses);

			CatalogAdapter locationTypeAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), locTypeCatalogEntryCacheses,
					isNonEditableCatalog, nonEditableColorCode);
					
			locationTypeSpinner.setAdapter(locationTypeAdapter);
			locationTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(locTypeCatalogEntryCacheses));

			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getTypeCode() != null)
			{
				if (locTypeCatalogEntryCacheses != null && locTypeCatalogEntryCacheses.size() > 0)
				{
					for (int i = 1; i < locTypeCatalogEntryCacheses.size(); i++)
					{
						if (locTypeCatalogEntryCacheses.get(i) != null && locTypeCatalogEntryCacheses.get(i).getEntryCode() != null)
						{
							if (serviceEntity.getRequester().getTypeCode().equalsIgnoreCase(locTypeCatalogEntryCacheses.get(i).getEntryCode()))
							{
								locationTypeSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getLocationNumber(int position)
	{
		// Builds a business-entity lookup: the typed location text as a CONTAINS match and the
		// type codes as an IN list.
		SearchRequest searchRequest = new SearchRequest();
		try
		{

			List<SearchRequestAttribute> objList = new ArrayList<SearchRequestAttribute>();

			SearchRequestAttribute searchAttrLocCode = new SearchRequestAttribute();
			searchAttrLocCode.setName("search_text");
			searchAttrLocCode.setValue(locationNoEditTxt.getText().toString());
			searchAttrLocCode.setCondition("CONTAINS");
			objList.add(searchAttrLocCode);

			SearchRequestAttribute searchAttrMasterType = new SearchRequestAttribute();
			searchAttrMasterType.setName("master_TypeCode");
			if (locTypeCatalogEntryCacheses != null) {
				// When the selected type code is empty, every other code is joined with commas
				// instead. Example: codes "", "A", "B" with position 0 give "A,B" once the
				// trailing comma is cut. Without the type list the attribute is sent with no
				// value.
				String locTypeStr = locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode();
				if (locTypeStr.equalsIgnoreCase("")) {
					locTypeStr = "";
					if (locTypeCatalogEntryCacheses.size() > 0) {
						for (int i = 1; i < locTypeCatalogEntryCacheses.size(); i++) {
							locTypeStr = locTypeStr + locTypeCatalogEntryCacheses.get(i).getEntryCode() + ",";
						}
						locTypeStr = locTypeStr.substring(0, locTypeStr.length() - 1);
					}
					searchAttrMasterType.setValue(locTypeStr);
				} else {
					searchAttrMasterType.setValue(locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode());
				}
			}
			searchAttrMasterType.setCondition("IN");
			objList.add(searchAttrMasterType);

			searchRequest.setAttributes(objList);
			searchRequest.setEntityName("BusinessEntityLookup");

			SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());

			Intent locationNUmberSearchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

			Bundle bundleBE = new Bundle();
			bundleBE.putString("type_of_search", "lookup_search");
			bundleBE.putString("dbName", "support.db");
			bundleBE.putString("search_request", new Gson().toJson(searchRequest));
			bundleBE.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(
					SupportSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_SEARCH_LOCATION_NO_JSON));
			bundleBE.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
			bundleBE.putString("sb_name", "SUPPORT");
			locationNUmberSearchIntent.putExtras(bundleBE);
			// The chosen row returns to onActivityResult under request code 1014.
			startActivityForResult(locationNUmberSearchIntent, 1014);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 1014 carries a location row: its code and type fill the form, then details are fetched.
		// 1013 carries a contact row, mapped by the method for the current layout. Results other
		// than RESULT_OK and other codes are ignored.
		if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
			String item = data.getStringExtra("item_selected");
			HomeList selectedItem = new Gson().fromJson(item, HomeList.class);
			setLocationNoSelectionUpdate(selectedItem);
			getRequestorDetails();
		}
		if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
			String _item = data.getStringExtra("item_selected");
			HomeList item = new Gson().fromJson(_item, HomeList.class);
			if (isAAGCO_Client)
				setEmailSelectionUpdateForAGCO(item);
			else
				setEmailSelectionUpdate(item);
		}
	}

	private void setEmailSelectionUpdateForAGCO(HomeList selectedItem)
	{
		try
		{
			// Reads the cnt_ attributes of the chosen contact; unknown names are ignored and
			// missing ones stay "". All five text fields are overwritten, even with empty strings.
			Attributes[] attributeList = selectedItem.getAttributes();

			String firstName = "";
			String lastName = "";
			String email = "";
			String contactType = "";
			String department = "";
			String phone = "";
			String prefContMethod = "";
			String phoneExt = "";

			for (int i = 0; i < attributeList.length; i++)
			{
				String attributeName = attributeList[i].getName();
				String attributeValue = attributeList[i].getValue();

				switch (attributeName)
				{
					case "cnt_FirstName":
						firstName = attributeValue;
						break;
					case "cnt_Email":
						email = attributeValue;
						break;
					case "cnt_Phone":
						phone = attributeValue;
						break;
					case "cnt_LastName":
						lastName = attributeValue;
						break;
					case "cnt_Department":
						department = attributeValue;
						break;
					case "cnt_ContactType":
						contactType = attributeValue;
						break;
					case "cnt_PrefferedContactMethod":
						prefContMethod = attributeValue;
						break;
					case "cnt_Phone_Ext":
						phoneExt = attributeValue;
						break;
				}
			}

			emailEditTxt.setText(email);
			firstNameEditTxt.setText(firstName);
			lastNameEditTxt.setText(lastName);
			phoneEditTxt.setText(phone);
			phoneExtEditText.setText(phoneExt);

			// The drop-downs are reselected only when isAAGCO_Client is false; each loop sets
			// position 0 when the value is blank and otherwise stops at the first exact,
			// case-sensitive code match, leaving the selection unchanged when none matches.
			if(!isAAGCO_Client) {
				if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0) {

					for (int j = 1; j < contactTypeCatalogEntryCacheses.size(); j++) {
						if (contactTypeCatalogEntryCacheses.get(j) != null && contactTypeCatalogEntryCacheses.get(j).getEntryCode() != null) {
							if (contactType != null && contactType.trim().length() != 0) {
								if (contactType.equals(contactTypeCatalogEntryCacheses.get(j).getEntryCode())) {
									contactTypeSpinner.setSelection(j);
									break;
								}
							} else {
								contactTypeSpinner.setSelection(0);
							}
						}
					}
				}
			}

			if(!isAAGCO_Client) {
				if (deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0) {

					for (int j = 1; j < deptTypeCatalogEntryCacheses.size(); j++) {
						if (deptTypeCatalogEntryCacheses.get(j) != null && deptTypeCatalogEntryCacheses.get(j).getEntryCode() != null) {

							if (department != null && department.trim().length() != 0) {
								if (department.equals(deptTypeCatalogEntryCacheses.get(j).getEntryCode())) {
									departmentSpinner.setSelection(j);
									break;
								}
							} else {
								departmentSpinner.setSelection(0);
							}
						}

					}
				}
			}

			if(!isAAGCO_Client) {

				if (prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0) {
					for (int j = 1; j < prefContMethodCatalogEntryCacheses.size(); j++) {
						if (prefContMethodCatalogEntryCacheses.get(j) != null && prefContMethodCatalogEntryCacheses.get(j).getEntryCode() != null) {
							if (prefContMethod != null && prefContMethod.trim().length() != 0) {
								if (prefContMethod.equals(prefContMethodCatalogEntryCacheses.get(j).getEntryCode())) {
									prefContactMethodSpinner.setSelection(j);
									break;
								}
							} else {
								prefContactMethodSpinner.setSelection(0);
							}
						}

					}
				}
			}


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void setEmailSelectionUpdate(HomeList selectedItem)
	{
		try {
			// Same as the isAAGCO_Client variant but with master_ attribute names; the contact
			// type is read from master_ContactTypeName and compared with entry codes.
			Attributes[] attributeList = selectedItem.getAttributes();

			String firstName = "";
			String lastName = "";
			String email = "";
			String contactType = "";
			String department = "";
			String phone = "";
			String prefContMethod = "";
			String phoneExt = "";

			for (int i = 0; i < attributeList.length; i++) {
				String attributeName = attributeList[i].getName();
				String attributeValue = attributeList[i].getValue();

				switch (attributeName) {
					case "master_FirstName":
						firstName = attributeValue;
						break;
					case "master_Email":
						email = attributeValue;
						break;
					case "master_Phone":
						phone = attributeValue;
						break;
					case "master_LastName":
						lastName = attributeValue;
						break;
					case "master_Department":
						department = attributeValue;
						break;
					case "master_ContactTypeName":
						contactType = attributeValue;
						break;
					case "master_PrefferedContactMethod":
						prefContMethod = attributeValue;
						break;
					case "master_PhoneExt":
						phoneExt = attributeValue;
						break;
				}
			}

			emailEditTxt.setText(email);
			firstNameEditTxt.setText(firstName);
			lastNameEditTxt.setText(lastName);
			phoneEditTxt.setText(phone);
			phoneExtEditText.setText(phoneExt);

			if (!isAAGCO_Client) {
				if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0) {

					for (int j = 1; j < contactTypeCatalogEntryCacheses.size(); j++) {
						if (contactTypeCatalogEntryCacheses.get(j) != null && contactTypeCatalogEntryCacheses.get(j).getEntryCode() != null) {
							if (contactType != null && contactType.trim().length() != 0) {
								if (contactType.equals(contactTypeCatalogEntryCacheses.get(j).getEntryCode())) {
									contactTypeSpinner.setSelection(j);
									break;
								}
							} else {
								contactTypeSpinner.setSelection(0);
							}
						}
					}
				}
			}

			if (!isAAGCO_Client) {
				if (deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0) {

					for (int j = 1; j < deptTypeCatalogEntryCacheses.size(); j++) {
						if (deptTypeCatalogEntryCacheses.get(j) != null && deptTypeCatalogEntryCacheses.get(j).getEntryCode() != null) {

							if (department != null && department.trim().length() != 0) {
								if (department.equals(deptTypeCatalogEntryCacheses.get(j).getEntryCode())) {
									departmentSpinner.setSelection(j);
									break;
								}
							} else {
								departmentSpinner.setSelection(0);
							}
						}

					}
				}
			}

			if (!isAAGCO_Client) {

				if (prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0) {
					for (int j = 1; j < prefContMethodCatalogEntryCacheses.size(); j++) {
						if (prefContMethodCatalogEntryCacheses.get(j) != null && prefContMethodCatalogEntryCacheses.get(j).getEntryCode() != null) {
							if (prefContMethod != null && prefContMethod.trim().length() != 0) {
								if (prefContMethod.equals(prefContMethodCatalogEntryCacheses.get(j).getEntryCode())) {
									prefContactMethodSpinner.setSelection(j);
									break;
								}
							} else {
								prefContactMethodSpinner.setSelection(0);
							}
						}

					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}

	private void getRequestorDetails()
	{
		try
		{
			// Success passes the serialized items to handleRequestorDetailsSuccess; any other
			// status goes to the handler's failure display. A null result or null items is
			// ignored.
			AsyncTaskListener mTaskListener = new AsyncTaskListener()
			{

				@Override
				public void OnTaskStarted()
				{

				}

				@Override
				public void OnTaskInProgress(int progress)
				{

				}

				@Override
				public void OnTaskCompleted(MizeResponse result)
				{

					Gson gson = new Gson();
					if ((result != null) && (result.getItems() != null))
					{
						String result_string = gson.toJson(result.getItems());

						if ((result.getMeta()).getStatus().equalsIgnoreCase("SUCCESS"))
						{
							handleRequestorDetailsSuccess(result_string);
						}
						else
						{
							SupportActionHandler.getInstance().handleFailureData(result.getMeta());
						}

					}
				}
			};

			String typeCode = null;
			String code = null;
			// The type code is the selected location-type entry's code.
			if (locationTypeSpinner.getSelectedItem() != null && locationTypeSpinner.getSelectedItem() != "" && locTypeCatalogEntryCacheses != null)
			{
				typeCode = locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode();
			}
			// The location code comes from the typed field for company users and from the child
			// arrays otherwise, at the spinner position, or at index 0 when a single child is held
			// there.
			if (userSessionInfo != null)
			{
				BusinessEntity company = userSessionInfo.getCompany();
				if (company != null)
				{
					if (company.getTypeCode() != null)
					{
						String companyCode = company.getTypeCode();
						if (companyCode.equalsIgnoreCase(ORGANIZATION_TYPE))
						{
							if ((locationNoEditTxt.getText() != null) && (!locationNoEditTxt.getText().toString().isEmpty()))
							{
								code = locationNoEditTxt.getText().toString();
							}
						}
						else
						{
							// For Child Business Entity
							if (locationNoSpinner.getSelectedItemPosition() > 0)
							{
								if ((childBusinessEntityCodes != null) && (childBusinessEntityCodes.length > 0))
								{
									code = childBusinessEntityCodes[locationNoSpinner.getSelectedItemPosition()];
								}
							}
							else
							{
								// A single child code is held at position 0
								if ((childBusinessEntityCodes != null) && (childBusinessEntityCodes.length == 1) && locationNoSpinner.getSelectedItemPosition() == 0)
								{
									code = childBusinessEntityCodes[locationNoSpinner.getSelectedItemPosition()];
								}

							}
						}
					}
				}
			}
			// The request goes out only with both codes and a connection; offline the name and
			// address stay as they are.
			if ((typeCode != null) && (code != null))
			{
				Bundle bundle = new Bundle();

				bundle.putString("code", code);
				bundle.putString("typeCode", typeCode);

				if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance()))
				{
					new SupportBusinessEntityAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, mTaskListener, false, true)
							.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void handleRequestorDetailsSuccess(String result)
	{
		try
		{
			// Only the first returned entity is used.
			JSONArray businessEntityArray = new JSONArray(result);
			if (businessEntityArray != null && businessEntityArray.length() > 0)
			{
				JSONObject businessEntityObject = businessEntityArray.getJSONObject(0);
				if (businessEntityObject != null)
				{
					Gson gson = new Gson();
					BusinessEntity businessEntity = gson.fromJson(businessEntityObject.toString(), BusinessEntity.class);
					if (businessEntity != null)
					{
						// Name
						if (businessEntity.getIntl() != null && businessEntity.getIntl().size() > 0)
						{

							// The first localized name becomes the displayed name.
							if (businessEntity.getIntl().get(0).getName() != null)
								nameValue.setText(businessEntity.getIntl().get(0).getName());
						}

						if (businessEntity.getAddresses() != null && businessEntity.getAddresses().size() > 0)
						{
							if (businessEntity.getAddresses().get(0) != null && businessEntity.getAddresses().get(0).getEntityAddress() != null)
							{
								EntityAddress entityAddress = businessEntity.getAddresses().get(0).getEntityAddress();

								String st_address = "";

								if (serviceEntity != null)
								{
									ServiceEntityRequester serviceEntityRequester;

									if (serviceEntity.getRequester() != null)
									{
										serviceEntityRequester = serviceEntity.getRequester();
									}
									else
									{
										serviceEntityRequester = new ServiceEntityRequester();
									}

									// The looked-up address is placed on the requester here;
									// assignValuesToGlobalReference later strips its ids.
									serviceEntityRequester.setAddress(entityAddress);
									serviceEntity.setRequester(serviceEntityRequester);

									String line1 = "";
									String line2 = "";
									String line3 = "";
									String city = "";
									String state = "";
									String zip = "";
									String country = "";
									String phone = "";

									// Each part carries its own separator, so missing parts leave
									// no empty lines. Example: address1 "1 Main St", city "Lyon",
									// state name "Rhone", zip "69001", country name "France",
									// phone type "Work" and value "555" give "1 Main
									// St\nLyon,Rhone 69001\nFrance\nWork : 555".
									if (entityAddress.getAddress1() != null)
									{
										line1 = entityAddress.getAddress1() + "\n";
									}
									if (entityAddress.getAddress2() != null)
									{
										line2 = entityAddress.getAddress2() + "\n";
									}
									if (entityAddress.getAddress3() != null)
									{
										line3 = entityAddress.getAddress3() + "\n";
									}
									if (entityAddress.getCity() != null)
									{
 										if(entityAddress.getState() != null && entityAddress.getState().getName() != null && !entityAddress.getState().getName().isEmpty()) {
											city = entityAddress.getCity()+",";
										} else {
											city = entityAddress.getCity()+" ";
										}
									}
									if (entityAddress.getState() != null)
									{
										if (entityAddress.getState().getName() != null) {
											state = entityAddress.getState().getName() + " ";
										}
									} else {
										// A missing state or country is replaced by an empty
										// object on the requester's address.
										State obj = new State();
										serviceEntity.getRequester().getAddress().setState(obj);
									}

									if (entityAddress.getZip() != null)
									{
										zip = entityAddress.getZip()+"\n" ;
									}

									if (entityAddress.getCountry() != null)
									{
										if (entityAddress.getCountry().getName() != null) {
											country = entityAddress.getCountry().getName()+"\n";
										}

									} else {
										Country obj = new Country();
										serviceEntity.getRequester().getAddress().setCountry(obj);
									}

									if (entityAddress.getAddressPhones() != null && entityAddress.getAddressPhones().size() > 0 && entityAddress.getAddressPhones().get(0) != null) {
										if (entityAddress.getAddressPhones().get(0).getPhoneType() != null && entityAddress.getAddressPhones().get(0).getPhoneValue() != null) {
											phone = entityAddress.getAddressPhones().get(0).getPhoneType() + " : " + entityAddress.getAddressPhones().get(0).getPhoneValue();
										}
									}
									st_address = line1+line2+line3+city+state+zip+country+phone;
									
									addressValue.setText(st_address);
								}
							}
						}
						else
						{
							// An entity without addresses clears the requester's address and the
							// displayed text.
							if (serviceEntity != null)
							{
								ServiceEntityRequester serviceEntityRequester;

								if (serviceEntity.getRequester() != null)
								{
									serviceEntityRequester = serviceEntity.getRequester();
								}
								else
								{
									serviceEntityRequester = new ServiceEntityRequester();
								}

								serviceEntityRequester.setAddress(null);
								serviceEntity.setRequester(serviceEntityRequester);
								addressValue.setText("");
							}
						}

						// Defaults are region "NA" and extension codes ""; the next
						// assignValuesToGlobalReference reads these.
						tempRegionCode = businessEntity.getBeAttribute() != null ? businessEntity.getBeAttribute().getRegion() != null ? businessEntity
								.getBeAttribute().getRegion() : "NA" : "NA";
						tempExtn05Code = businessEntity.getExtension() != null ? businessEntity.getExtension().getExtn05Code() != null ? businessEntity
								.getExtension().getExtn05Code() : "" : "";
						tempExtn02Code = businessEntity.getExtension() != null ? businessEntity.getExtension().getExtn02Code() != null ? businessEntity
								.getExtension().getExtn02Code() : "" : "";
					}
				}
			}
		}
		catch (JSONException je)
		{
			je.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void setLocationNoSelectionUpdate(HomeList selectedItem)
	{
		try
		{
			String typeCode = "";
			String locationNo = "";

			// Takes master_TypeCode and master_Code from the chosen row; the code fills the
			// location field and the type selects the matching spinner row from index 1,
			// case-sensitive. No match leaves the type spinner unchanged.
			Attributes[] attributeList = selectedItem.getAttributes();

			for (int i = 0; i < attributeList.length; i++)
			{
				String attributeName = attributeList[i].getName();
				String attributeValue = attributeList[i].getValue();

				switch (attributeName)
				{
					case "master_TypeCode":
						typeCode = attributeValue;
						break;

					case "master_Code":
						locationNo = attributeValue;
						break;
				}
			}

			locationNoEditTxt.setText(locationNo);

			if (locTypeCatalogEntryCacheses != null && locTypeCatalogEntryCacheses.size() > 0)
			{
				for (int j = 1; j < locTypeCatalogEntryCacheses.size(); j++)
				{
					if (typeCode.equals(locTypeCatalogEntryCacheses.get(j).getEntryCode()))
					{
						locationTypeSpinner.setSelection(j);
						break;
					}

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	protected void getEmailsForAGCO(int position)
	{
		SearchRequest searchRequest = new SearchRequest();
		try
		{

			List<SearchRequestAttribute> objList = new ArrayList<SearchRequestAttribute>();

			SearchRequestAttribute searchAttrEmail = new SearchRequestAttribute();
			searchAttrEmail.setName("search_text");
			searchAttrEmail.setValue(emailEditTxt.getText().toString());
			searchAttrEmail.setCondition("CONTAINS");
			objList.add(searchAttrEmail);

			SearchRequestAttribute searchAttrLocCode = new SearchRequestAttribute();
			searchAttrLocCode.setName("master_Code");
			// The location code comes from the typed field when the search layout is shown,
			// otherwise from the child code at the spinner position.
			if (locationNoSearchLayout.getVisibility() == View.VISIBLE)
			{
				searchAttrLocCode.setValue(locationNoEditTxt.getText().toString());
			}
			else
			{
				if (childBusinessEntityCodes != null && childBusinessEntityCodes[locationNoSpinner.getSelectedItemPosition()] != null)
				{
					searchAttrLocCode.setValue(childBusinessEntityCodes[locationNoSpinner.getSelectedItemPosition()]);
				}
			}
			searchAttrLocCode.setCondition("IN");
			objList.add(searchAttrLocCode);

			SearchRequestAttribute searchAttrMasterType = new SearchRequestAttribute();
			searchAttrMasterType.setName("master_TypeCode");
			// Type codes are built as in getLocationNumber: the selected code, or all codes from
			// index 1 joined by commas when it is empty.
			String locTypeStr = locTypeCatalogEntryCacheses.get(locationTypeSpinner.getSelectedItemPosition()).getEntryCode();
			if (locTypeStr.equalsIgnoreCase(""))
			{
				locTypeStr = "";
				if (locTypeCatalogEntryCacheses.size() > 0)
				{
					for (int i = 1; i < locTypeCatalogEntryCacheses.size(); i++)
					{
						locTypeStr = locTypeStr + locTypeCatalogEntryCacheses.get(i).getEntryCode() + ",";
					}
					locTypeStr = locTypeStr.substring(0, locTypeStr.length() - 1);
				}
				searchAttrMasterType.setValue(locTypeStr);
			}
			else
			{
				searchAttrMasterType.setValue(locTypeStr);
			}
			searchAttrMasterType.setCondition("IN");
			objList.add(searchAttrMasterType);

			SearchRequestAttribute searchAttrContactType = new SearchRequestAttribute();
			searchAttrContactType.setName("cnt_ContactType");
			if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0
					&& contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()) != null)
			{
				if (contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
				{
					String contactTypeStr = contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode();
					if (contactTypeStr.equalsIgnoreCase(""))
					{
						contactTypeStr = "";
						if (contactTypeCatalogEntryCacheses.size() > 0)
						{
							// This join starts at index 0, unlike the type join, so the entry at
							// index 0 is included.
							for (int i = 0; i < contactTypeCatalogEntryCacheses.size(); i++)
							{
								contactTypeStr = contactTypeStr + contactTypeCatalogEntryCacheses.get(i).getEntryCode() + ",";
							}
							contactTypeStr = contactTypeStr.substring(0, contactTypeStr.length() - 1);
						}
						searchAttrContactType.setValue(contactTypeStr);
					}
					else
					{
						searchAttrContactType.setValue(contactTypeStr);
					}
				}
			}
			// The contact-type value is then cleared for isAAGCO_Client, the only case in which
			// the email icon calls this method, so the attribute is sent empty.
			if (isAAGCO_Client){
				searchAttrContactType.setValue("");
			}
			searchAttrContactType.setCondition("IN");
			objList.add(searchAttrContactType);

			searchRequest.setAttributes(objList);
			// Searches BusinessEntityContact; the chosen row returns under 1013.
			searchRequest.setEntityName("BusinessEntityContact");

			SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());

			Intent emailSearchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

			Bundle bundleEmail = new Bundle();
			bundleEmail.putString("type_of_search", "lookup_search");
			bundleEmail.putString("dbName", "support.db");
			bundleEmail.putString("search_request", new Gson().toJson(searchRequest));
			bundleEmail.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(
					SupportSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_EMAIL_MODEL_JSON));
			bundleEmail.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
			bundleEmail.putString("sb_name", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.support_module_name));
			emailSearchIntent.putExtras(bundleEmail);
			startActivityForResult(emailSearchIntent, 1013);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void getEmails(int position)
	{
		SearchRequest searchRequest = new SearchRequest();
		try
		{
			List<SearchRequestAttribute> objList = new ArrayList<SearchRequestAttribute>();

			SearchRequestAttribute searchAttrEmail = new SearchRequestAttribute();
			searchAttrEmail.setName("search_text");
			searchAttrEmail.setValue(emailEditTxt.getText().toString());
			searchAttrEmail.setCondition("CONTAINS");
			objList.add(searchAttrEmail);

			SearchRequestAttribute searchAttrLocCode = new SearchRequestAttribute();
			searchAttrLocCode.setName("master_BeCode");
			// The other layout limits the search to the session company's code and type code,
			// trimmed; missing session data leaves the attribute without a value.
			if (userSessionInfo != null && userSessionInfo.getCompany() != null && userSessionInfo.getCompany().getCode() != null) {
				searchAttrLocCode.setValue(userSessionInfo.getCompany().getCode().trim());
			}
			searchAttrLocCode.setCondition("IN");
			objList.add(searchAttrLocCode);

			SearchRequestAttribute searchAttrMasterType = new SearchRequestAttribute();
			searchAttrMasterType.setName("master_BeTypeCode");
			if (userSessionInfo != null && userSessionInfo.getCompany() != null && userSessionInfo.getCompany().getTypeCode() != null) {
				searchAttrMasterType.setValue(userSessionInfo.getCompany().getTypeCode().trim());
			}
			searchAttrMasterType.setCondition("IN");
			objList.add(searchAttrMasterType);

			SearchRequestAttribute searchAttrContactType = new SearchRequestAttribute();
			searchAttrContactType.setName("master_ContactType");
			if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0
					&& contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()) != null)
			{
				if (contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
				{
					String contactTypeStr = contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode();
					if (contactTypeStr.equalsIgnoreCase(""))
					{
						contactTypeStr = "";
						if (contactTypeCatalogEntryCacheses.size() > 0)
						{
							for (int i = 1; i < contactTypeCatalogEntryCacheses.size(); i++)
							{
								contactTypeStr = contactTypeStr + contactTypeCatalogEntryCacheses.get(i).getEntryCode() + ",";
							}
							contactTypeStr = contactTypeStr.substring(0, contactTypeStr.length() - 1);
						}
						searchAttrContactType.setValue(contactTypeStr);
					}
					else
					{
						searchAttrContactType.setValue(contactTypeStr);
					}
				}
			}
			if (isAAGCO_Client){
				searchAttrContactType.setValue("");
			}
			searchAttrContactType.setCondition("IN");
			objList.add(searchAttrContactType);

			searchRequest.setAttributes(objList);
			// Searches the "BusinessEntityContacts" entity; the chosen row returns under 1013.
			searchRequest.setEntityName("BusinessEntityContacts");

			SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());

			Intent emailSearchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

			Bundle bundleEmail = new Bundle();
			bundleEmail.putString("type_of_search", "lookup_search");
			bundleEmail.putString("dbName", "support.db");
			bundleEmail.putString("search_request", new Gson().toJson(searchRequest));
			bundleEmail.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(
					SupportSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_EMAIL_MODEL_JSON));
			bundleEmail.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
			bundleEmail.putString("sb_name", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.support_module_name));
			emailSearchIntent.putExtras(bundleEmail);
			startActivityForResult(emailSearchIntent, 1013);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setPrefContactMethodSpinnerValues()
	{
		try
		{
			prefContMethodCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
			// Same steps as the department spinner, for "PreferredContactMethod" and the contact's
			// stored method.
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("PreferredContactMethod",
					SupportSpecs.getInstance().getActivityInstance());
			if (catalogItems != null && catalogItems.size() != 0)
			{
				prefContMethodCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}
			prefContMethodCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(prefContMethodCatalogEntryCacheses);

			CatalogAdapter prefContMethodAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), prefContMethodCatalogEntryCacheses);

			prefContactMethodSpinner.setAdapter(prefContMethodAdapter);
			prefContactMethodSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(prefContMethodCatalogEntryCacheses));

			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() != null
					&& serviceEntity.getRequester().getContact().getPreferredContactMethod() != null)
			{
				if (prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0)
				{
					for (int i = 1; i < prefContMethodCatalogEntryCacheses.size(); i++)
					{
						if (prefContMethodCatalogEntryCacheses.get(i) != null && prefContMethodCatalogEntryCacheses.get(i).getEntryCode() != null )
						{
							if (serviceEntity.getRequester().getContact().getPreferredContactMethod().equalsIgnoreCase(prefContMethodCatalogEntryCacheses.get(i).getEntryCode()))
							{
								prefContactMethodSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private boolean validateClientSideForm()
	{
		boolean invalid = false;
		if (serviceEntity != null && serviceEntity.getRequester() != null)
		{
			boolean typeCodeMissing;
			if (serviceEntity.getRequester().getTypeCode() != null && !serviceEntity.getRequester().getTypeCode().trim().equals(""))
			{
				locTypeValidation.setVisibility(View.VISIBLE);
				typeCodeMissing = false;
			}
			else
			{
				typeCodeMissing = true;
			}
			if (!isAAGCO_Client && serviceEntity.getRequester().getCode() != null && !serviceEntity.getRequester().getCode().trim().equals(""))
			{
				locCodeValidation.setVisibility(View.VISIBLE);
			}
			else
			{
				invalid = typeCodeMissing;
			}
		}
		return invalid;
	}

	private void initBrandPropertiesObject()
	{
		// The brand manager returns the properties by class name; a null result falls back to an
		// empty object so applyBranding can call its getters without checks.
		this.mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
		if (mzSupportBrandProps == null) {
			mzSupportBrandProps = new MZSupportBrandProperties();
		}
	}

	/*
	 * Applies Branding.
	 */
	private void applyBranding(View view)
	{
		// Each property is applied only when non-empty. Colors go through Color.parseColor and
		// sizes through Float.parseFloat, which throw on an unparsable value; nothing here catches
		// that, so onCreateView would fail.
		if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
		}
		if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
			leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
		}
		if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
			leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
		}
		if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
		}
		if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
			rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
		}
		if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
			rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
		}
		if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals("")) {
			requestorInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));
		}
		if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals("")) {
			requestorInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));
		}
		TextView mandoTxt = (TextView) view.findViewById(R.id.mandatoryFieldTxt);
		if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals("")) {
			mandoTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));
		}
		if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals("")) {
			mandoTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));
		}
		if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals("")) {
			tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));
		}
		if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals("")) {
			tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));
		}
		if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
			locationTypeTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			locationNoTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			nameTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			addressTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			contactTypeTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			emailTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			requestorFirstNameTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			requestorLastNameTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			departmentTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			phoneTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
			countryCodeTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
		}
		if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
			locationTypeTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			locationNoTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			nameTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			addressTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			contactTypeTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			emailTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			requestorFirstNameTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			requestorLastNameTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			departmentTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			phoneTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
			countryCodeTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
		}
		if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
			nameValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			addressValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			emailEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			firstNameEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			lastNameEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			phoneEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
			phoneExtEditText.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
		}
		if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(locationTypeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(locationNoSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(contactTypeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(departmentSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(countrySpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
		}
		if (mzSupportBrandProps.getSearchImgFontName() != null && !mzSupportBrandProps.getSearchImgFontName().equals("")) {
			BrandingHelper.getInstance();
			BrandingHelper.changeBrandIcon(emailSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
		}
		if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
			locationTypeSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
			contactTypeSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
			departmentSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
			emailSearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
			// The location-number icon takes the spinner_dropdown_color resource rather than the
			// brand color, though only when a brand color is set.
			locationNoSpinnerIcon.setTextColor(this.getResources().getColor(R.color.spinner_dropdown_color));
		}
		if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
			locationTypeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
			contactTypeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
			departmentSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
			emailSearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
			locationNoSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
		}

		if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals("")) {
			btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
		}
		if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals("")) {
			btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
		}
		// The button background comes from CXBranding after the text styles are applied.
		CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
	}

	public void displayLocaleLabels(View view)
	{
		// Every label keeps its layout text unless a localized value exists.
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null) {
			mandatoryFieldTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
		}
		// The header reads the requester label for isAAGCO_Client and the requester-contact label
		// otherwise, the latter with a bundled fallback.
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)) != null) {
				requestorInfoHeader.setText(LocalizationHelper.getInstance()
						.getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER)));
			}
		}
		else
		{
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER_CONTACT)) != null) {
				requestorInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
						getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER_CONTACT)));
			} else {
				requestorInfoHeader.setText(getResources().getString(R.string.SUPPORT_REQUESTOR_CONTACT));
			}

		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE)) != null) {
			locationTypeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION)) != null) {
			locationNoTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME)) != null) {
			nameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER)) != null) {
			su_new_txt_sm_as_cust.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE)) != null) {
			contactTypeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl)) != null) {
			emailTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME)) != null) {
			requestorFirstNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LAST_NAME)) != null) {
			requestorLastNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LAST_NAME)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PHONE)) != null) {
			phoneTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PHONE)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_country_code)) != null) {
			countryCodeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_country_code)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)) != null) {
			locationNoEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
			emailEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)) != null) {
			firstNameEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
			lastNameEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
			phoneEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR)) != null) {
			addressTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR)));
		}
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
			btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
		}
			
	}

	/*
	 * Checks whether a user exists for the entered email id and shows the result.
	 */
	public void verifyEnteredEmailId(final String email_id)
	{
		// The keyboard is hidden first. A SUCCESS status shows Yes; any other status or a null
		// response shows No. An empty or null address clears the row without a request.
		imm.hideSoftInputFromWindow(emailEditTxt.getWindowToken(), 0);
		if ((email_id != null) && (!email_id.isEmpty())) {
			try {
				AsyncTaskListener mTaskListener = new AsyncTaskListener() {
					@Override
					public void OnTaskCompleted(MizeResponse result) {
						if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null
								&& result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
									R.string.SUPPORT_LOCALE_YES, R.string.SUPPORT_YES));
						} else {
							txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
									R.string.SUPPORT_LOCALE_NO, R.string.SUPPORT_NO));
						}
					}

					@Override
					public void OnTaskInProgress(int progress) {
					}

					@Override
					public void OnTaskStarted() {
					}
				};

				Bundle bundle = new Bundle();
				bundle.putString("email", email_id);
				new SupportUserByEmailAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, mTaskListener).executeOnExecutor(AsyncTaskManager
						.THREAD_POOL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			txt_user_exist_value.setText("");
		}

	}

	private void saveBusinessContactInfo() {
		// Only the other layout saves a business contact. It sends the requester's type and code,
		// its contact as filled by assignValuesToGlobalReference, the certification text and, when
		// known, the contact id.
		if (!isAAGCO_Client) {
			String certificationInfo = "";
			if(et_certificate_info_value.getText() != null){
				certificationInfo = et_certificate_info_value.getText().toString();
			}
			BusinessEntityContact businessEntityContact = new BusinessEntityContact();
			BusinessEntity businessEntity = new BusinessEntity();
			// Without a requester the contact goes out with no business-entity or contact part.
			if (serviceEntity != null && serviceEntity.getRequester() != null) {
				businessEntity.setTypeCode(serviceEntity.getRequester().getTypeCode() != null ? serviceEntity.getRequester().getTypeCode() : "");
				businessEntity.setCode(serviceEntity.getRequester().getCode() != null ? serviceEntity.getRequester().getCode() : "");
				businessEntityContact.setBusinessEntity(businessEntity);
				businessEntityContact.setEntityContact(serviceEntity.getRequester().getContact());

			}
			businessEntityContact.setCertificationInfo(certificationInfo);
			if(businessEntityContactId != null){
				businessEntityContact.setId(businessEntityContactId);
			}

			String jsonObject = new Gson().toJson(businessEntityContact);

			Bundle bundle = new Bundle();
			bundle.putString("contact", jsonObject);
			BEContactTaskListener taskListener = new BEContactTaskListener() {
				@Override
				public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response) {
					if (response != null && response.getMeta() != null) {
						Gson gson = new Gson();
						String result_string = gson.toJson(response.getMeta());

						handleResponseAppMessage(result_string);

					}
				}

				@Override
				public void getBEContactAfterRetrieved(BusinessEntityContact BEContact) {
				}
			};

			// The save URL is read from the support service properties under
			// BUSSINESS_CONTACT_SAVE.
			bundle.putString("service_url",
					SupportSpecs.getInstance().support_service_properties.getProperty("BUSSINESS_CONTACT_SAVE"));
			BEContactTask beContactTask = new BEContactTask(taskListener);
			beContactTask.retrieveBEContactDetails(SupportSpecs.getInstance().getActivityInstance(), bundle);
		}
	}

	private void handleResponseAppMessage(String result_string)
	{
		try
		{
			// Joins every app message's short description, one per line, into a single dialog.
			// With no messages a SUCCESS status shows the save-success message, localized when
			// available; other statuses show nothing. Only JSON syntax errors are caught.
			Meta meta = new Gson().fromJson(result_string, Meta.class);
			String message = "";
			for (int i = 0; i < meta.getAppMessages().size(); i++)
			{
				message = message + meta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			if (meta != null && meta.getAppMessages().size() > 0)
			{
				CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), null,
						SupportSpecs.getInstance().getActivityInstance().getString(R.string.MSG_INFO), message,
						SupportSpecs.getInstance().getActivityInstance().getString(R.string.MSG_OK));
			}
			else
			{
				if (meta.getStatus().equalsIgnoreCase("SUCCESS"))
				{
					if (LocalizationHelper.getInstance().getMessageDisplayValue(
							SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)) != null)
					{
						CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
								LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(
										R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
								LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(
										R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
					}
					else
					{
						CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SAVE_SUCCESS),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SAVE_SUCCESS),
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
					}
				}
			}
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
	}

	private void refreshValidationMessages()
	{
		// Hides the three server-side messages so earlier errors do not remain after a save or
		// action.
		firstNameValidation.setVisibility(View.GONE);
		lastNameValidation.setVisibility(View.GONE);
		emailValidation.setVisibility(View.GONE);
	}

	public boolean isDealer()
	{
		// A dealer is a session whose login id equals its business-entity code after trimming,
		// ignoring case. Example: login " d100 " and code "D100" give true. setDataForAgco uses
		// this to skip the profile prefill.
		boolean isDealer = false;
		UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
		if (session != null && session.getLoginId() != null && session.getBusinessEntity() != null && session.getBusinessEntity().getCode() != null)
		{
			if (session.getLoginId().trim().equalsIgnoreCase(session.getBusinessEntity().getCode().trim()))
			{
				isDealer = true;
			}
		}
		return isDealer;
	}
	private void setCountryPhoneCodes() {
		try {
			// Loads the "Country_PhoneCodes" catalog the same way as the other drop-downs, then
			// selects the entry whose code matches the contact's phone-extension value, ignoring
			// case and starting at index 0.
			countryPhoneCodeEntryCaches = new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
					"Country_PhoneCodes", SupportSpecs.getInstance().getActivityInstance());
			if (catalogItems != null && catalogItems.size() != 0) {
				countryPhoneCodeEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}
			countryPhoneCodeEntryCaches = CatalogUtils.getInstance().addEmptyValues(countryPhoneCodeEntryCaches);

			CatalogAdapter defectSeverityAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
					countryPhoneCodeEntryCaches);

			countrySpinner.setAdapter(defectSeverityAdapter);
			countrySpinner.setSelection(CatalogUtils
					.getInstance().getDefaultCatalogPosition(countryPhoneCodeEntryCaches));

			if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() != null 
					&& serviceEntity.getRequester().getContact().getPhoneExt() !=null ) 
			{
				if (countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() > 0) 
				{
					for (int i = 0; i < countryPhoneCodeEntryCaches.size(); i++) 
					{
						if (countryPhoneCodeEntryCaches.get(i)!= null 
								&& countryPhoneCodeEntryCaches.get(i).getEntryCode() != null 
								&& countryPhoneCodeEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntity.getRequester().getContact().getPhoneExt())) {
							countrySpinner.setSelection(i);
							break;
						}
					}
				}
				
			}

		} catch (Exception e) {
			Log.d("CC#" + SupportNewProductInfoFragment.class,
					" Exception in setSeveritySpinnerValues " + e.toString());
			e.printStackTrace();
		}

	}

}
