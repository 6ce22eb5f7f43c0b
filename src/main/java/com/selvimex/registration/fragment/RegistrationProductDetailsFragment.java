/*
 * Shows the product part of a product registration record (serial details, first parent relation,
 * invoice and ship date) taken from the registration held by ProductRegistrationDetails. The
 * record sits under a section header whose drop-down and arrows move between sibling section
 * fragments. onCreateView runs a fixed sequence: action bar and drop-down item list, view binding,
 * section header with spinner, branding, data fill, localized labels, then feature and privilege
 * checks that hide rows. The mode flags in RegistrationConstants choose between the related-view
 * action bar with a four-item list and the normal one with five or six items, and the same flags
 * decide how a spinner position maps to a fragment. The options menu hands delete, edit and copy
 * to RegistrationActionHandler, and the product 360 icon starts ProductInformationViewActivity.
 */
package com.selvimex.registration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;

import models.UserSessionInfo;

/**
 * Views come from two layouts: registration_product_details holds the rows, and
 * registration_section_layout holds the header, which is added into
 * ll_header_reg_view_prd_details.
 */
public class RegistrationProductDetailsFragment extends Fragment implements Constants, RegConstants
{

	/**
	 * Section header arrows, bound in setUpSectionHeader, so applyBranding must run after that
	 * method.
	 */
	private TextView rightArrow;
	private TextView leftArrow;
	/**
	 * Dot icons of the section header; here they only receive the icon typeface.
	 */
	private TextView circle_Indicator1;
	private TextView circle_Indicator2;
	private TextView circle_Indicator3;
	private TextView circle_Indicator4;
	private TextView circle_Indicator5;
	/**
	 * Section header title, bound in setUpSectionHeader. Tapping it opens tv_spinner, and
	 * displayLocaleLabels and applyBranding later set its text and style.
	 */
	private TextView prodInfoHeaderTxt;
	/**
	 * Brand label; featureFlagCheck hides it together with brandValue for TRIMBLE clients.
	 */
	private TextView brand;
	private TextView brandValue;
	private TextView categoryValue;
	private TextView modelValue;
	private TextView productSerialValue;
	private TextView parentSerialValue;
	private TextView parentModelValue;
	private TextView productNameValue;
	private TextView shipDateValue;
	private TextView invoiceValue;
	/**
	 * May be null when the inflated layout has no txtDescriptionValue view, so every use checks it
	 * first.
	 */
	private TextView txtDescriptionValue;
	TextView txt_reg_section_page_indicator;
	/**
	 * Drop-down inside the section header. Its positions map to sibling fragments through
	 * goToChildFragments or goToRelatedChildFragments.
	 */
	private ActionBarSpinner tv_spinner;
	private int tabIndex;
	TextView product360Info;
	TextView shipDateTxt;
	TextView reg_productdetails_invoiceTxt;
	/**
	 * Shows the serial's status code. For TRIMBLE clients it turns red and bold when the status is
	 * Stolen or Replaced.
	 */
	TextView serialNumberStatusValue;
	/**
	 * Icon font loaded from assets in onCreateView. It must exist before initializeViews and
	 * setUpSectionHeader apply it to the icon views.
	 */
	Typeface typeFace;
	/**
	 * Container that receives the inflated section header view.
	 */
	private LinearLayout ll_header_reg_view_prd_details;
	private String productNumber;
	/**
	 * Record shown on this page, read from ProductRegistrationDetails in onCreateView. Every use
	 * checks it, and usually its product serial, for null.
	 */
	ProductRegistration productRegistration;

	/**
	 * Result of the FEATURE_TRIMBLE_CLIENT check, cached in onCreateView and used for status
	 * colouring and for the 360 launch payload. Other methods query the feature again directly.
	 */
	private boolean isTRIMBLE_Client = false;

	public static int tabNo = 0;

	/**
	 * Spinner positions in the normal, non-related list. Positions 3 to 5 change meaning when the
	 * purchase location contact feature is off and the list has only five items.
	 */
	final int CHILD_POSITION_PRODUCTINFORMATION = 0;
	final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
	final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
	final int CHILD_POSITION_COMMENTS = 4;
	final int CHILD_POSITION_ATTACHMENTS = 5;
	
	/**
	 * This class assigns it only in onCreateView, so getInstance returns the fragment whose view
	 * was created most recently.
	 */
	public static RegistrationProductDetailsFragment instance;

	public static RegistrationProductDetailsFragment getInstance()
	{
		return instance;
	}

	/**
	 * Starts as a default object and is replaced in initBrandPropertiesObject. That method
	 * substitutes a new default when the brand manager returns null, so the field is not null
	 * afterwards.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

	/**
	 * Section names for the spinner, chosen in setUpActionBarData. It is null until that runs,
	 * which is why setUpActionBar must precede setUpSectionHeader.
	 */
	String[] dropDownItems;

	/**
	 * Serialized with Gson into the registration_form argument for the sibling fragments opened at
	 * spinner positions that pass a bundle.
	 */
	ProductRegistration registrationFormObj = new ProductRegistration();

	/**
	 * Backing list of the spinner adapter, rebuilt from dropDownItems each time the spinner is set
	 * up.
	 */
	ArrayList<String> filteredData = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Assigned first, so getInstance returns this fragment while the rest of the setup runs.
		instance = this;
		View view = inflater.inflate(R.layout.registration_product_details, container, false);

		// The reference is read once. If ProductRegistrationDetails is later given a different
		// object, this view keeps showing the old one until it is recreated.
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		// Loaded here rather than in initializeViews because both initializeViews and
		// setUpSectionHeader apply it.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");
		// The order below matters. setUpActionBar fills dropDownItems before setUpSectionHeader
		// builds the spinner from it. initializeViews binds ll_header_reg_view_prd_details, which
		// setUpSectionHeader adds to. setUpSectionHeader binds the arrows and header text that
		// applyBranding and displayLocaleLabels then style.
		setUpActionBar();
		initializeViews(view);
		setUpSectionHeader();
		setHasOptionsMenu(true);
		initBrandPropertiesObject();
		// Branding runs before displayProductDetails. For TRIMBLE clients the red status colour
		// therefore overwrites the brand value colour, not the reverse.
		applyBranding(view);
		displayProductDetails();
		displayLocaleLabels(view);
		// Visibility rules run last, so they override whatever state the earlier steps left.
		featureFlagCheck();

		return view;

	}

	/**
	 * Sets visibility of the invoice (sales order) and ship date rows. A row shows when its
	 * privilege is granted, its hide-for-dealer feature is on, and the user's business entity code
	 * equals the serial's ship business entity code ignoring case; for example "abc1" and "ABC1"
	 * match. If any of those values is null, the row keeps its current visibility. Without the
	 * privilege, or without the hide feature, the row is hidden.
	 */
	private void checkPrivilegeForSalesOrderAndShipDate()
	{
		if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SALES_ORDER", null, null))
		{

			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_SALES_ORDER_FOR_DEALER"))
			{
				UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
				if (userSessionInfo != null)
				{
					if ((userSessionInfo.getBusinessEntity() != null) && (userSessionInfo.getBusinessEntity().getCode() != null))
					{
						if ((productRegistration != null) && (productRegistration.getProductSerial() != null) && (productRegistration.getProductSerial().getShipBECode() != null))
						{
							if (userSessionInfo.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getShipBECode()))
							{

								reg_productdetails_invoiceTxt.setVisibility(View.VISIBLE);
								invoiceValue.setVisibility(View.VISIBLE);
							}
							else
							{

								reg_productdetails_invoiceTxt.setVisibility(View.GONE);
								invoiceValue.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			else
			{
				reg_productdetails_invoiceTxt.setVisibility(View.GONE);
				invoiceValue.setVisibility(View.GONE);
			}
		}
		else
		{
			reg_productdetails_invoiceTxt.setVisibility(View.GONE);
			invoiceValue.setVisibility(View.GONE);

		}

		// Same rule as above, applied to the ship date row with its own privilege and feature
		// keys.
		if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SHIP_DATE", null, null))
		{
			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_SHIP_DATE_FOR_DEALER"))
			{
				UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
				if (userSessionInfo != null)
				{
					if ((userSessionInfo.getBusinessEntity() != null) && (userSessionInfo.getBusinessEntity().getCode() != null))
					{
						if ((productRegistration != null) && (productRegistration.getProductSerial() != null) && (productRegistration.getProductSerial().getShipBECode() != null))
						{
							if (userSessionInfo.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getShipBECode()))
							{
								shipDateTxt.setVisibility(View.VISIBLE);
								shipDateValue.setVisibility(View.VISIBLE);
							}
							else
							{
								shipDateTxt.setVisibility(View.GONE);
								shipDateValue.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			else
			{
				shipDateTxt.setVisibility(View.GONE);
				shipDateValue.setVisibility(View.GONE);
			}
		}
		else
		{
			shipDateTxt.setVisibility(View.GONE);
			shipDateValue.setVisibility(View.GONE);
		}

		// Applied last, so for clients without FEATURE_TRIMBLE_CLIENT all four views end up
		// visible. The checks above therefore only take effect for TRIMBLE clients.
		if (!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
		{
			shipDateTxt.setVisibility(View.VISIBLE);
			shipDateValue.setVisibility(View.VISIBLE);
			invoiceValue.setVisibility(View.VISIBLE);
			reg_productdetails_invoiceTxt.setVisibility(View.VISIBLE);
		}
	}

	/**************************************************************
	 * Method added to set the header bar
	 **************************************************************/

	private void setUpActionBarData()
	{
		// Normal mode drives the static action bar views of RegistrationViewActivity, while
		// related view or related edit mode drives those of RegistrationRelatedActivity. Both
		// branches also fill dropDownItems, which addingRegistrationChildSpinner reads later.
		if (!RegistrationConstants.IS_RELATED_VIEW_MODE && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
		{
			RegistrationViewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
			RegistrationViewActivity.layout_spinner.setVisibility(View.VISIBLE);
			// The record id comes from the productNumber string in the regViewBundle extra. This
			// branch expects the launching intent to carry that bundle, whereas the related branch
			// below checks it for null.
			RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
			RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);

			RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener()
			{
				/**************************************************************
				 * Goes back to the registration view on click of back key
				 **************************************************************/

				@Override
				public void onClick(View arg0)
				{
					// Back builds a new RegistrationViewFragment and hands it to NavigationHandler
					// for the registration container.
					RegistrationViewFragment nextFrag = new RegistrationViewFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), nextFrag

					);

				}

			});
			RegistrationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener()
			{
				/**************************************************************
				 * Method added to display drop down on click of header
				 **************************************************************/

				@Override
				public void onClick(View v)
				{
					RegistrationViewActivity.spinnerDropdownActionbar.performClick();

				}
			});

			// Six items when purchase location contact has its own screen, five otherwise.
			// goToChildFragments reads positions 3 to 5 with the same feature check, which keeps
			// labels and targets aligned.
			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
				dropDownItems = new String[]
				{
						"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location Contact", "Comments", "Attachments"
				};
			}
			else
			{
				dropDownItems = new String[]
				{
						"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"
				};

			}
		}
		else
		{
			RegistrationRelatedActivity.text_actionbar_title.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
			String recordId;
			// A missing regViewBundle is tolerated here; the record id view then keeps its
			// previous text.
			Bundle inboxBundle = getActivity().getIntent().getBundleExtra("regViewBundle");
			if (inboxBundle != null)
			{
				// The related branch shows relatedId rather than productNumber.
				recordId = inboxBundle.getString("relatedId");
				RegistrationRelatedActivity.text_actionbar_Record_id.setText(recordId);
			}
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener()
			{
				/**************************************************************
				 * Goes back to the registration view on click of back key
				 **************************************************************/

				@Override
				public void onClick(View arg0)
				{
					RegistrationViewFragment nextFrag = new RegistrationViewFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), nextFrag

					);

				}

			});
			RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener()
			{
				/**************************************************************
				 * Method added to display drop down on click of header
				 **************************************************************/

				@Override
				public void onClick(View v)
				{
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();

				}
			});

			// Only four items, matching the four cases of goToRelatedChildFragments.
			dropDownItems = new String[]
			{
					"PRODUCT Information", "Registration Information", "Comments", "Attachments"
			};

		}

	}

	/**************************************************************
	 * Method added to set Adapter to attach spinner
	 **************************************************************/

	private void addingRegistrationChildSpinner()
	{

		// Cleared first so that running this again does not append a second copy of the items.
		filteredData.clear();

		for (int i = 0; i < dropDownItems.length; i++)
		{
			filteredData.add(dropDownItems[i]);

		}
		// Tapping the header title opens the drop-down, just as the action bar title opens the
		// action bar spinner.
		prodInfoHeaderTxt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tv_spinner.performClick();

			}
		});

		RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);

		tv_spinner.setAdapter(adapter);

		// Selecting position 0 opens a new RegistrationProductDetailsFragment, meaning this same
		// section is shown again.
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// In related view or related edit mode, the four-item list is decoded by
				// goToRelatedChildFragments, where position 2 is comments and 3 is attachments.
				if (RegistrationConstants.IS_RELATED_VIEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
				{
					goToRelatedChildFragments(pos);
				}
				else
				{
					// Normal mode uses the five- or six-item list, which goToChildFragments
					// decodes.
					goToChildFragments(pos);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}

		});

	}

	// Related view mode shows only four sections: product, registration, comments, attachments
	private void goToRelatedChildFragments(int pos)
	{
		// Each case serializes registrationFormObj with Gson under registration_form, then passes
		// the bundle both as the fragment's arguments and to NavigationHandler. A position outside
		// 0 to 3 does nothing.
		Bundle bundle = new Bundle();
		switch (pos)
		{
			case 0:
				RegistrationProductDetailsFragment registrationProductDetailsFragment = new RegistrationProductDetailsFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				registrationProductDetailsFragment.setArguments(bundle);

				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationProductDetailsFragment,
						bundle

				);

				break;

			case 1:

				RegistrationDetailsFragment regDetailFrag = new RegistrationDetailsFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				regDetailFrag.setArguments(bundle);
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
						RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regDetailFrag, bundle);

				break;

			case 2:

				RegistrationViewCommentsDetailsFragment regViewComments = new RegistrationViewCommentsDetailsFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				regViewComments.setArguments(bundle);
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
						RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regViewComments, bundle);

				break;

			case 3:
				RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				registrationViewAttachmentDetails.setArguments(bundle);

				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
						RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), registrationViewAttachmentDetails, bundle);

				break;

		}
	}

	/**
	 * Maps a normal-mode spinner position to a sibling section. Positions 0 to 2 always mean
	 * product, registration and additional information, and they pass the registration_form
	 * bundle. Positions 3 to 5 depend on REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN
	 * and open their fragments without a bundle. Example with the feature off: the list is
	 * product, registration, additional, comments, attachments, so picking Comments gives pos 3.
	 * That falls into CHILD_POSITION_PURCHASE_LOC_CONTACT, whose else branch opens comments.
	 */
	private void goToChildFragments(int pos)
	{
		Bundle bundle = new Bundle();
		switch (pos)
		{
			case CHILD_POSITION_PRODUCTINFORMATION:
				RegistrationProductDetailsFragment registrationProductDetailsFragment = new RegistrationProductDetailsFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				registrationProductDetailsFragment.setArguments(bundle);

				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationProductDetailsFragment,
						bundle

				);

				break;

			case CHILD_POSITION_REGISTRATIONINFORMATION:

				RegistrationDetailsFragment regDetailFrag = new RegistrationDetailsFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				regDetailFrag.setArguments(bundle);
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
						RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regDetailFrag, bundle);

				break;

			case CHILD_POSITION_ADDITIONALINFORMATION:
				RegistrationViewAdditionalInfoFragment regViewAdditionalInfoFragment = new RegistrationViewAdditionalInfoFragment();
				bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
				regViewAdditionalInfoFragment.setArguments(bundle);

				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
						RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regViewAdditionalInfoFragment, bundle);

				break;

			case CHILD_POSITION_PURCHASE_LOC_CONTACT:
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
				{
					RegViewPurchaseLocationContactFragment regViewPurchaseLocationContactFragment = new RegViewPurchaseLocationContactFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
							RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regViewPurchaseLocationContactFragment);
				}
				else
				{
					RegistrationViewCommentsDetailsFragment regViewComments = new RegistrationViewCommentsDetailsFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
							RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regViewComments);
				}
				break;
			// With the feature off, position 4 is the fifth item, Attachments, so the else branch
			// opens attachments.
			case CHILD_POSITION_COMMENTS:
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
				{
					RegistrationViewCommentsDetailsFragment regViewComments = new RegistrationViewCommentsDetailsFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
							RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), regViewComments);
				}
				else
				{
					RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
							RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), registrationViewAttachmentDetails);
				}
				break;
			// Position 5 exists only in the six-item list; with the feature off, nothing happens
			// here.
			case CHILD_POSITION_ATTACHMENTS:
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
				{
					RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), RegistrationProductDetailsFragment.this.getFragmentManager(),
							RegistrationProductDetailsFragment.this.getFragmentManager().beginTransaction(), registrationViewAttachmentDetails);
				}
				break;

		}
	}

	/**
	 * Handles delete, edit and copy for the shown registration, passing its id as a string to
	 * RegistrationActionHandler. Each of these three items returns true even when the registration
	 * or its id is null and no action is taken, so the click is consumed. Any other item returns
	 * false, and the superclass result is ignored.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		super.onOptionsItemSelected(menuItem);

		if (menuItem.getItemId() == R.id.register_delete)
		{
			if ((productRegistration != null) && (productRegistration.getId() != null))
			{
				String productId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().confirmDelete(productId);
			}

			return true;
		}

		if (menuItem.getItemId() == R.id.register_edit)
		{

			if (productRegistration != null && productRegistration.getId() != null)
			{
				// Set before openInEditMode runs, so the flag is already true for anything that
				// call starts; this class never resets it.
				RegistrationConstants.IS_IN_EDIT_MODE = true;
				String productId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInEditMode(productId, 1);
			}
			return true;
		}

		if (menuItem.getItemId() == R.id.register_copy)
		{
			if (productRegistration != null && productRegistration.getId() != null)
			{
				String productId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(productId);
			}
			return true;
		}
		return false;

	}

	/**************************************************************
	 * Method added for displaying data for Productdetails page
	 **************************************************************/

	private void displayProductDetails()
	{
		// Each field is written only when its value is non-null, so a missing value leaves the
		// layout's default text. Any exception is caught and printed, which also stops filling the
		// remaining fields for that call.
		try
		{

			if (productRegistration != null && productRegistration.getProductSerial() != null)
			{

				if (productRegistration.getProductSerial().getBrandName() != null)
				{
					brandValue.setText(productRegistration.getProductSerial().getBrandName());
				}

				if (productRegistration.getProductSerial().getCategoryName() != null)
				{
					categoryValue.setText(productRegistration.getProductSerial().getCategoryName());
				}

				if (productRegistration.getProductSerial().getModel() != null)
				{
					modelValue.setText(productRegistration.getProductSerial().getModel());
				}

				if (productRegistration.getProductSerial().getSerialNumber() != null)
				{
					productSerialValue.setText(productRegistration.getProductSerial().getSerialNumber());
				}
				// Only the first serial relation supplies the parent model and parent serial. An
				// empty or null list leaves both untouched.
				if (productRegistration.getProductSerial().getProductSerialRelations() != null && productRegistration.getProductSerial().getProductSerialRelations().size() != 0)
				{
					if (productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentModel() != null)
					{
						parentModelValue.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentModel());
					}
					if (productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentSerialNumber() != null)
					{
						parentSerialValue.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentSerialNumber());
					}
				}
				if (productRegistration.getProductSerial().getInvoiceNumber() != null)
				{
					invoiceValue.setText(productRegistration.getProductSerial().getInvoiceNumber());
				}

				if (productRegistration.getProductSerial().getShipDate() != null)
				{
					shipDateValue.setText(productRegistration.getProductSerial().getShipDate());
				}

				if (productRegistration.getProductSerial().getProductName() != null)
				{
					productNameValue.setText(productRegistration.getProductSerial().getProductName());
				}

				// Checked because findViewById returns null when the inflated layout lacks this
				// view.
				if(txtDescriptionValue!=null)
				{
					if (productRegistration.getProductSerial().getProductDescription() != null)
					{
						txtDescriptionValue.setText(productRegistration.getProductSerial().getProductDescription());
					}
				}


				if (productRegistration.getProductSerial().getStatusCode() != null)
				{
					serialNumberStatusValue.setText(productRegistration.getProductSerial().getStatusCode());
					
					// For TRIMBLE clients, a status of Stolen or Replaced in any letter case, such
					// as "STOLEN", is shown red and bold. Other statuses keep the value colour
					// applyBranding set earlier.
					if(isTRIMBLE_Client)
					{
						if(productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Stolen") || productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Replaced")){
							serialNumberStatusValue.setTextColor(getResources().getColor(R.color.red));
							serialNumberStatusValue.setTypeface(null, Typeface.BOLD);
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

	/**
	 * Binds the row views from the fragment layout. It must run after typeFace is loaded, since
	 * the product 360 icon receives it here. It must also run before setUpSectionHeader, which
	 * adds to ll_header_reg_view_prd_details.
	 */
	private void initializeViews(View view)
	{
		brandValue = (TextView) view.findViewById(R.id.brandValue);	
		brand = (TextView) view.findViewById(R.id.brand);
		categoryValue = (TextView) view.findViewById(R.id.categoryValue);
		modelValue = (TextView) view.findViewById(R.id.modelValue);
		productSerialValue = (TextView) view.findViewById(R.id.productSerialValue);
		parentSerialValue = (TextView) view.findViewById(R.id.parentSerialValue);
		parentModelValue = (TextView) view.findViewById(R.id.parentModelValue);
		productNameValue = (TextView) view.findViewById(R.id.productNameValue);
		shipDateValue = (TextView) view.findViewById(R.id.shipDateValue);
		invoiceValue = (TextView) view.findViewById(R.id.reg_productdetails_invoicevalue);
		txtDescriptionValue = (TextView) view.findViewById(R.id.txtDescriptionValue);
		reg_productdetails_invoiceTxt = (TextView) view.findViewById(R.id.reg_productdetails_invoice);
		shipDateTxt = (TextView) view.findViewById(R.id.shipDate);
		serialNumberStatusValue = (TextView) view.findViewById(R.id.serialNumberStatusValue);
		ll_header_reg_view_prd_details = (LinearLayout) view.findViewById(R.id.ll_header_reg_view_prd_details);
		product360Info = (TextView) view.findViewById(R.id.product360InfoIcon);
		product360Info.setTypeface(typeFace);
		product360Info.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				// Nothing is launched without a product serial, since both the serial number and
				// the serial payload come from it.
				if (productRegistration == null || productRegistration.getProductSerial() == null)
				{
					return;
				}
				Bundle bundle = new Bundle();
				// String concatenation turns a null id into the text "null" instead of failing.
				bundle.putString("productNumber", "" + productRegistration.getId());
				bundle.putString("recordStatus",productRegistration.getStatusCode());
				bundle.putInt("tabIndex", 1);
				bundle.putString("Serial", productRegistration.getProductSerial().getSerialNumber());
				
				// TRIMBLE clients send the whole registration as JSON under PROD_REG_OBJ, and
				// others send only the product serial under PROD_SERIAL_OBJ. The receiving
				// activity gets exactly one of these keys.
				if(isTRIMBLE_Client)
				{
					bundle.putString("PROD_REG_OBJ", new Gson().toJson(productRegistration));
				}
				else{
					bundle.putString("PROD_SERIAL_OBJ", new Gson().toJson(productRegistration.getProductSerial()));
				}
				Intent it1 = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), ProductInformationViewActivity.class);
				it1.putExtra("regViewBundle", bundle);
				// Started from the RegistrationSpecs activity rather than from this fragment, so
				// the result for request code 3456 is delivered to that activity.
				RegistrationSpecs.getInstance().getActivityInstance().startActivityForResult(it1, 3456);
			}
		});

	}

	/**
	 * Looks the branding properties up by a fully qualified class name string and casts the
	 * result. A null result is replaced by a default object, so applyBranding always has something
	 * to read.
	 */
	private void initBrandPropertiesObject()
	{

		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if (mzRegistrationBrandProps == null)
		{
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}

	}

	/**
	 * Applies optional brand styling. Each property is used only when it is non-null and not
	 * empty; otherwise the layout's style stays. Colours go through Color.parseColor, which
	 * accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
	 * anything else. Sizes go through Float.parseFloat, so "16" becomes 16 scaled pixels, while a
	 * non-numeric string throws NumberFormatException. Neither exception is caught here, so both
	 * propagate to the caller.
	 */
	public void applyBranding(View view)
	{

		if (mzRegistrationBrandProps != null)
		{

			// The arrows were bound in setUpSectionHeader, so this method must run after it.
			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals(""))
			{

				RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());

			}

			/*************************************************************************************
			 * Coloring Arrows as per Brand properties
			 **************************************************************************************/

			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals(""))
			{
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));

				rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}

			/**************************************************************************************
			 * Setting the textsize of Arrows as per Brand properties
			 **************************************************************************************/

			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals(""))
			{
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));

				rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}

			/*************************************************************************************
			 * Setting the RightArrow icon as per Brand properties
			 *************************************************************************************/
			if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals(""))
			{

				RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());

			}

			/*************************************************************************************
			 * Changing the Header Text colour specifically to
			 * "PRODUCT INFORMATION" Header
			 *************************************************************************************/

			if (mzRegistrationBrandProps.getInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getInformationHeaderTextColor().equals(""))
			{

				prodInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor()));

			}

			/*************************************************************************************
			 * Changing the Header Text SIZE specifically to
			 * "PRODUCT INFORMATION" Header
			 *************************************************************************************/

			if (mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getInformationHeaderTextSize().equals(""))
			{

				prodInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));

			}

			// These locals shadow the brand and parentModelValue fields and are looked up again
			// from the passed view. txtDescription may be null when the layout lacks it.
			TextView brand, category, model, parentModel, parentModelValue, productSerial, parentSerial, invoiceNo, shipDate, productName,txtDescription, productNameVal, iNoValue,serialStatus;

			brand = (TextView) view.findViewById(R.id.brand);
			category = (TextView) view.findViewById(R.id.category);
			model = (TextView) view.findViewById(R.id.model);
			parentModel = (TextView) view.findViewById(R.id.parentModel);
			parentModelValue = (TextView) view.findViewById(R.id.parentModelValue);
			productSerial = (TextView) view.findViewById(R.id.productSerial);
			parentSerial = (TextView) view.findViewById(R.id.parentSerial);
			invoiceNo = (TextView) view.findViewById(R.id.reg_productdetails_invoice);
			shipDate = (TextView) view.findViewById(R.id.shipDate);
			productName = (TextView) view.findViewById(R.id.productName);
			txtDescription = (TextView) view.findViewById(R.id.txtDescription);
			productNameVal = (TextView) view.findViewById(R.id.productNameValue);
			iNoValue = (TextView) view.findViewById(R.id.reg_productdetails_invoicevalue);
			serialStatus = (TextView)view.findViewById(R.id.serialNumberStatusTxt);


			/*************************************************************************************
			 * Changing the LABEL text colour of Product information page
			 * as per brand properties
			 *************************************************************************************/

			if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("") )
			{

				// The label colour list leaves out txtDescription, which is styled separately
				// below because it can be null.
				brand.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				model.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				parentModel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				productSerial.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				parentSerial.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				invoiceNo.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				productName.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				shipDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				category.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				serialStatus.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));

			}

			/*************************************************************************************
			 * Changing the LABEL text size of Product information page as
			 * per brand properties
			 *************************************************************************************/
			if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals(""))
			{
				brand.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				category.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				model.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				parentModel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				productSerial.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				parentSerial.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				invoiceNo.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				productName.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				shipDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				serialStatus.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));

			}

			/*************************************************************************************
			 * Changing the text colour for Value label as per brand
			 * properties
			 *************************************************************************************/

			if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("") )
			{
				// The value colour also reaches serialNumberStatusValue. displayProductDetails
				// runs later and may replace it with red for TRIMBLE clients.
				brandValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				categoryValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				modelValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				parentModelValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				productSerialValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				parentSerialValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				iNoValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				productNameVal.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				shipDateValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				serialNumberStatusValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
			}

			/*************************************************************************************
			 * Changing the value text size as per brand properties
			 *************************************************************************************/

			if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals(""))
			{
				brandValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				categoryValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				modelValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				parentModelValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				productSerialValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				parentSerialValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				iNoValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				productNameVal.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				shipDateValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				serialNumberStatusValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
			}
			// The description label and value get the same label and value styling as the other
			// rows, but only when the layout contains them.
			if(txtDescription!=null) {
				if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals(""))
				{
					txtDescription.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
				}
				if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals(""))
				{
					txtDescription.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
				}
			}
			if(txtDescriptionValue!=null)
			{
				if(mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals(""))
				{
					txtDescriptionValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
				}

				if(mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals(""))
				{
					txtDescriptionValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
				}
			}
		}
	}

	/**
	 * Replaces label texts with localized ones. The header text comes from getLocaleString with a
	 * locale key and a default string, both read from the main activity's resources. Each row
	 * label is replaced only when getLabelDisplayValue returns non-null for its key, so an unknown
	 * key keeps the layout text. prodInfoHeaderTxt must already be bound by setUpSectionHeader.
	 */
	public void displayLocaleLabels(View view)
	{
		TextView brand, category, model, parentModel, productSerial, parentSerial, invoiceNo, shipDate, productName;

		brand = (TextView) view.findViewById(R.id.brand);
		category = (TextView) view.findViewById(R.id.category);
		model = (TextView) view.findViewById(R.id.model);
		productSerial = (TextView) view.findViewById(R.id.productSerial);
		parentModel = (TextView) view.findViewById(R.id.parentModel);
		parentSerial = (TextView) view.findViewById(R.id.parentSerial);
		invoiceNo = (TextView) view.findViewById(R.id.reg_productdetails_invoice);
		shipDate = (TextView) view.findViewById(R.id.shipDate);
		productName = (TextView) view.findViewById(R.id.productName);

		prodInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(
				RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_product_information),
				RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_product_information)));

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BRAND)) != null)
		{
			brand.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BRAND)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)) != null)
		{
			category.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_MODEL)) != null)
		{
			model.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_MODEL)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)) != null)
		{
			parentModel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)) != null)
		{
			productSerial.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)) != null)
		{
			parentSerial.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)));
		}
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)) != null)
		{
			shipDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)));
		}
		// The invoice label is localized only for clients without FEATURE_TRIMBLE_CLIENT; for
		// TRIMBLE clients it keeps its layout text.
		if (!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
		{
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)) != null)
			{
				invoiceNo.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)));
			}
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)) != null)
		{
			productName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)));
		}

	}

	/**
	 * Fills the action bar and dropDownItems, then asks the current RegistrationViewActivity
	 * instance to set spinner visibility. That call is made in related mode too.
	 */
	private void setUpActionBar()
	{
		setUpActionBarData();
		RegistrationViewActivity.getInstance().setSpinnerVisibility();
	}

	/**
	 * Builds the section header from registration_section_layout, inflated without a parent
	 * through the RegistrationSpecs activity's inflater. It then wires the arrows and spinner,
	 * sets the page indicator and appends the header to ll_header_reg_view_prd_details. The left
	 * arrow goes back to the registration view, and the right arrow goes forward to the
	 * registration details section.
	 */
	private void setUpSectionHeader()
	{
		View sectionHeaderView = null;
		sectionHeaderView = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater().inflate(R.layout.registration_section_layout, null);
		leftArrow = (TextView) sectionHeaderView.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) sectionHeaderView.findViewById(R.id.txt_reg_section_rightarrow);
		leftArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				RegistrationViewFragment regFragment = new RegistrationViewFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regFragment);
			}
		});

		rightArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				RegistrationDetailsFragment regDetailsFragment = new RegistrationDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regDetailsFragment);
			}
		});

		circle_Indicator1 = (TextView) sectionHeaderView.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator2 = (TextView) sectionHeaderView.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator3 = (TextView) sectionHeaderView.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator4 = (TextView) sectionHeaderView.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator5 = (TextView) sectionHeaderView.findViewById(R.id.tv_cc_home_section_name_dot_5);
		prodInfoHeaderTxt = (TextView) sectionHeaderView.findViewById(R.id.txt_reg_section_header);
		txt_reg_section_page_indicator = (TextView) sectionHeaderView.findViewById(R.id.txt_reg_section_page_indicator);
		tv_spinner = (ActionBarSpinner) sectionHeaderView.findViewById(R.id.spinner_reg_section_dropdown);
		leftArrow.setTypeface(typeFace);
		rightArrow.setTypeface(typeFace);
		circle_Indicator1.setTypeface(typeFace);
		circle_Indicator2.setTypeface(typeFace);
		circle_Indicator3.setTypeface(typeFace);
		circle_Indicator4.setTypeface(typeFace);
		circle_Indicator5.setTypeface(typeFace);

		// Needs dropDownItems from setUpActionBarData, plus the prodInfoHeaderTxt and tv_spinner
		// views bound just above.
		addingRegistrationChildSpinner();

		// The indicator text must agree with the item count chosen in setUpActionBarData: 4 in
		// related view or related edit mode, otherwise 6 or 5 by feature.
		if (RegistrationConstants.IS_RELATED_VIEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
		{
			txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_1_OF_4);

		}
		else
		{
			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
				txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_1_OF_6);
			}
			else
			{
				txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_1_OF_5);
			}

		}

		// Appended with addView, so each call adds one more header view to the container.
		ll_header_reg_view_prd_details.addView(sectionHeaderView);
	}

	/***************************************************************************************
	 * Code added to Hide some information based on feature flag for dealer check
	 **************************************************************************************/
	private void featureFlagCheck()
	{
		// For TRIMBLE clients without the PRODUCT_INFORMATION_DEALER privilege, the product 360
		// icon is hidden, so the ProductInformationViewActivity launch cannot be reached from this
		// page.
		if (!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "PRODUCT_INFORMATION_DEALER", null, null)
				&& AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
			product360Info.setVisibility(View.GONE);

		/***************************************************************************************
		 * Code added to Hide some information based on feature flag for 
		 * TRIMBLE client check
		 **************************************************************************************/

		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
		{
			// For TRIMBLE clients the whole brand row, label and value, is hidden.
			brand.setVisibility(View.GONE);	
			brandValue.setVisibility(View.GONE);	
		}

		// Called last so that its decisions on invoice and ship date visibility are the final
		// ones.
		checkPrivilegeForSalesOrderAndShipDate();
	}

	/**
	 * Relays an inbox navigation request. When the result is OK and carries SELECTED_INBOX_NAME,
	 * SELECTED_INBOX_SRC and SELECTED_SB_OPT, a new result is built with the name fixed to INBOX
	 * and the source and option trimmed; for example " Open " becomes "Open". That result is set
	 * on the main activity, then the hosting activity and the RegistrationSpecs activity are
	 * finished. If the main activity is null, no result is set, but the RegistrationSpecs activity
	 * is still finished when present.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK)
		{

			if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC"))
			{
				if (data.hasExtra("SELECTED_SB_OPT")) {


					// Navigate to INBOX view
					Intent i = new Intent();
					i.putExtra("SELECTED_INBOX_SRC", data.getStringExtra("SELECTED_INBOX_SRC").trim());
					i.putExtra("SELECTED_INBOX_NAME", "INBOX");
					i.putExtra("SELECTED_SB_OPT", data.getStringExtra("SELECTED_SB_OPT").trim());

					if(RegistrationSpecs.getInstance().getMainActivityInstance() != null) {
						RegistrationSpecs.getInstance().getMainActivityInstance().setResult(Activity.RESULT_OK, i);
						// The fragment's own activity is finished only when the main activity
						// exists to receive the result.
						getActivity().finish();
					}
					if(RegistrationSpecs.getInstance().getActivityInstance() != null) {
						RegistrationSpecs.getInstance().getActivityInstance().finish();
					}
				}
			}
		}
	}
}
