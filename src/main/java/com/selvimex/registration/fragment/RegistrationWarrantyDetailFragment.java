/*
 * Shows the warranty section of a product registration's detail pages. It reads the current
 * registration from a shared singleton, lists its entitlements, and opens a description screen
 * with the chosen entitlement's fields packed into a bundle. onCreateView fixes the call order:
 * the action bar is set up on static views of the active host activity, then the layout and
 * section header are built, then data, branding, labels and feature checks are applied to those
 * views. Static mode flags in RegistrationConstants choose between the view path and the
 * related-record path for the action bar, arrow navigation, arrow colour and page indicator. Menu
 * items pass the registration id to RegistrationActionHandler for delete, edit or copy.
 */
package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.RegistrationWarrantyListAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

@SuppressWarnings("ALL")
public class RegistrationWarrantyDetailFragment extends Fragment implements
		RegConstants {
	/**
	 * Starts as a default instance, so it is not null before onCreateView;
	 * initBrandPropertiesObject replaces it with the configured properties or a fresh default.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	/**
	 * The arrow and header text views below belong to the section header inflated in
	 * setUpSectionHeader, so they stay null until that runs, and applyBranding must come after it.
	 */
	private TextView rightArrow;
	private TextView leftArrow;
	private RegistrationWarrantyListAdapter adapter;
	private ActionBarSpinner tv_spinner;
	private TextView txt_reg_section_page_indicator;
	private TextView circle_Indicator1;
	private TextView circle_Indicator2;
	private TextView circle_Indicator3;
	private TextView circle_Indicator4;
	private TextView circle_Indicator5;
	private TextView warrantyInfoHeaderTxt;
	private LinearLayout ll_section_header;
	private ListView warrantyListView;
	private LinearLayout ll_header_reg_view_warranty_details;
	/**
	 * Taken from the ProductRegistrationDetails singleton in onCreateView and read later by the
	 * list click handler, the options menu and featureFlagCheck; it may be null.
	 */
	ProductRegistration productRegistration;
	/**
	 * These three fields form the void-warranty notice that featureFlagCheck shows in place of the
	 * list.
	 */
	private LinearLayout ll_invalid_warrenty_info;
	private TextView tv_invalid_warrenty_message;
	private TextView invalid_warrenty_icon;
	
	/**
	 * Inflates the warranty detail view and fills it with the
	 * current product registration's warranties.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View warrantyDetailView = inflater.inflate(
				R.layout.registration_warranty_detail, container, false);
		// The action bar setup only touches activity-level static views, so it can run before this
		// fragment's own views exist.
		setUpActionBar();
		initializeViews(warrantyDetailView);
		// Must follow initializeViews, because it adds the header to
		// ll_header_reg_view_warranty_details, which initializeViews looks up.
		setUpSectionHeader();
		setHasOptionsMenu(true);
		// Fetched before displayWarrantyList and featureFlagCheck, which both read it.
		productRegistration = ProductRegistrationDetails.getInstance()
				.getProductRegistration();
		displayWarrantyList();
		// The properties must be loaded before applyBranding reads them; applyBranding also needs
		// the arrows and header text created by setUpSectionHeader.
		initBrandPropertiesObject();
		applyBranding();
		displayLocaleLabels();
		// Runs last so its page indicator text and visibility changes act on fully built views and
		// the loaded registration.
		featureFlagCheck();
		return warrantyDetailView;
	}

	/**
	 * Sets the action bar title, record id and back navigation
	 * depending on whether a related record is being shown.
	 */
	private void setUpActionBarData() {
		// When both related flags are false, the fragment uses the RegistrationViewActivity
		// statics; otherwise it uses the RegistrationRelatedActivity statics. The two branches
		// write to different static views, so the flags must match the host activity.
		if (!RegistrationConstants.IS_RELATED_VIEW_MODE
				&& !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
			// The record id comes from the "productNumber" entry of the "regViewBundle" intent
			// extra.
			RegistrationViewActivity.text_actionbar_Record_id
					.setText(getActivity().getIntent().getBundleExtra(
							"regViewBundle").getString("productNumber"));
			RegistrationViewActivity.layout_spinner.setVisibility(View.VISIBLE);
			// Uses the localized label when LocalizationHelper returns one, and falls back to the
			// REGISTRATION_WARRANTY resource string when it returns null.
			RegistrationViewActivity.text_actionbar_title
					.setText((LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.REGISTRATION_LABEL_WARANTY)) != null) ? LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.REGISTRATION_LABEL_WARANTY))
							: RegistrationSpecs.getInstance()
									.getActivityInstance().getResources()
									.getString(R.string.REGISTRATION_WARRANTY));
			RegistrationViewActivity.text_up_spinner_img
					.setVisibility(View.VISIBLE);
			RegistrationViewActivity.text_back_arrow_img
					.setText(R.string.icon_left_arrow);
			/* back arrow click listener */
			RegistrationViewActivity.text_back_arrow_img
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// In this branch the back arrow always goes to the registration view
							// fragment.
							RegistrationViewFragment RegistrationViewFragment = new RegistrationViewFragment();

							NavigationHandler.getInstance()
									.navigateToFragment(
											RegistrationSpecs.getInstance()
													.getContainerID(),
											getFragmentManager(),
											getFragmentManager()
													.beginTransaction(),
											RegistrationViewFragment);
						}
					});
			// Tapping the title area opens the action bar spinner dropdown by simulating a click
			// on it.
			RegistrationViewActivity.titleLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							RegistrationViewActivity.spinnerDropdownActionbar.performClick();
						}
					});
		} else {
			RegistrationRelatedActivity.text_actionbar_title
					.setVisibility(View.GONE);
			RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			// The record id is set only when the "regRelBundle" extra carries a relatedId;
			// otherwise the text already shown is left in place.
			if (getActivity().getIntent().getBundleExtra("regRelBundle")
					.getString("relatedId") != null) {
				String relatedId = getActivity().getIntent()
						.getBundleExtra("regRelBundle")
						.getString("relatedId");
				RegistrationRelatedActivity.text_actionbar_Record_id
						.setText(relatedId);
			}
			// This runs after the VISIBLE call above, so the spinner layout ends hidden in the
			// related branch.
			RegistrationRelatedActivity.layout_spinner.setVisibility(View.GONE);
			RegistrationRelatedActivity.text_back_arrow_img
					.setText(R.string.icon_left_arrow);
			/* back arrow click listener */
			RegistrationRelatedActivity.text_back_arrow_img
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							
							// The flag is read at click time, not when the listener is set.
							// New-record mode goes back to the new registration summary, and any
							// other mode goes to the registration view.
							if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE){
								NewRegistrationSummeryFragment newRegSummaryFragment = new NewRegistrationSummeryFragment();
								NavigationHandler.getInstance()
								.navigateToFragment(
										RegistrationSpecs.getInstance()
												.getContainerID(),
										getFragmentManager(),
										getFragmentManager()
												.beginTransaction(),
										newRegSummaryFragment);
							}else{
								RegistrationViewFragment RegistrationViewFragment = new RegistrationViewFragment();
								NavigationHandler.getInstance()
								.navigateToFragment(
										RegistrationSpecs.getInstance()
												.getContainerID(),
										getFragmentManager(),
										getFragmentManager()
												.beginTransaction(),
										RegistrationViewFragment);
							}
							
						}
					});
			RegistrationRelatedActivity.titleLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
						}
					});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; the item id below decides the return value.
		super.onOptionsItemSelected(item);

		// Each of the three actions needs a loaded registration with a non-null id. Without one
		// nothing happens, but true is still returned, so the item counts as handled.
		if (item.getItemId() == R.id.register_delete) {
			if (productRegistration != null
					&& productRegistration.getId() != null) {
				String productId = String
						.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().confirmDelete(productId);
			}
			return true;
		} else if (item.getItemId() == R.id.register_edit) {
			if (productRegistration != null
					&& productRegistration.getId() != null) {
				// The global edit flag is set before the handler is asked to open the record in
				// edit mode.
				RegistrationConstants.IS_IN_EDIT_MODE = true;
				String productId = String
						.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInEditMode(productId, 8);
			}
			return true;
		} else if (item.getItemId() == R.id.register_copy) {
			if (productRegistration != null
					&& productRegistration.getId() != null) {
				String productId = String
						.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(productId);
			}
			return true;
		} else {
			// Items other than delete, edit and copy are reported as not handled.
			return false;
		}
	}
	
	/**
	 * Initializes the views of the warranty detail layout.
	 */
	private void initializeViews(View view) {
		// The icon font is loaded from the app assets; the invalid-warranty icon is drawn with its
		// glyphs.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");

		warrantyListView = (ListView)view.findViewById(R.id.warrantyList);
		ll_header_reg_view_warranty_details=(LinearLayout)view.findViewById(R.id.ll_header_reg_view_warranty_details);
		// The container gets the red colour here; the section header added into it later paints
		// its own background.
		ll_header_reg_view_warranty_details.setBackgroundColor(getResources().getColor(R.color.red));
		// In this code only featureFlagCheck makes this block visible.
		ll_invalid_warrenty_info=(LinearLayout)view.findViewById(R.id.ll_invalid_warrenty_info);
		tv_invalid_warrenty_message=(TextView)view.findViewById(R.id.tv_invalid_warrenty_message);
		invalid_warrenty_icon=(TextView)view.findViewById(R.id.invalid_warrenty_icon);
		invalid_warrenty_icon.setTypeface(tf);
	}

	/**
	 * Displays the warranty list associated with the product and opens
	 * the warranty description when an item is selected.
	 */
	private void displayWarrantyList() {
		// With no registration, no adapter is set, but the click listener is still attached below.
		if (productRegistration != null) {
			
			// The adapter is built only for a non-empty entitlement list. For null or empty
			// entitlements the adapter stays null, and setAdapter(null) leaves the list with no
			// rows.
			if(productRegistration.getEntitlements() != null && productRegistration.getEntitlements().size() > 0){
				adapter = new RegistrationWarrantyListAdapter((AppCompatActivity)
						getActivity(), productRegistration.getEntitlements());
			}
			warrantyListView.setAdapter(adapter);
		}
		warrantyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int warrantyItemNo, long id) {

				// The clicked position is stored in a static field of
				// RegistrationNewWarrantyHomeFragment so that fragment can read it.
				RegistrationNewWarrantyHomeFragment.warrantyItemNo = warrantyItemNo;
				Bundle bundle = new Bundle();
				// The position indexes the same entitlement list the adapter shows. This read sits
				// outside the try block, so an exception here is not caught below and no
				// navigation follows.
				Long rollupPolicy = productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getPolicyId();

				// Any exception while reading entitlement fields is printed and skipped. The
				// bundle keeps the keys already put, and navigation still happens with that
				// partial bundle.
				try {
					// The policy id is passed as decimal text, so 1024L becomes "1024"; a null id
					// becomes an empty string, so the key is always present.
					if (rollupPolicy != null) {
						bundle.putString("policyId", Long.toString(rollupPolicy.longValue()));
					} else {
						bundle.putString("policyId", "");
					}

					// Each key below is copied from the same entitlement; the term fields go under
					// coverage key names (coverageName, coveragetype, coverageNum).
					bundle.putString("policyType", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getPolicyType());
					bundle.putString("policyName", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getPolicyName());
					bundle.putString("coverageName", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getTermName());
					bundle.putString("policyNum", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getPolicyCode());
					bundle.putString("status", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getStatus());
					bundle.putString("coveragetype", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getTermType());
					bundle.putString("coverageNum", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getTermCode());
					bundle.putString("startdate", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getStartDate());
					bundle.putString("enddate", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getEndDate());
					bundle.putString("usagefrom", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getUsageFromValue1());
					bundle.putString("usageto", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getUsageToValue1());
					bundle.putString("uom", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getUsageUOM1());
					// The duration is printed as a float. A null duration throws here, and
					// durationUOM, entityType and entityNo are then left out.
					bundle.putString("duration", Float.toString(productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getDuration().floatValue()));
					bundle.putString("durationUOM", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getDurationUOM());
					bundle.putString("entityType", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getEntityType());
					bundle.putString("entityNo", productRegistration.getEntitlements().get(warrantyItemNo).getEntityEntitlement().getEntityCode());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The description fragment receives the bundle through the navigateToFragment
				// overload that takes a Bundle.
				RegistrationViewWarantyIdDescriptionFragment registrationViewWarantyIdDescriptionFragment = new RegistrationViewWarantyIdDescriptionFragment();

				NavigationHandler.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager()
										.beginTransaction(),
								registrationViewWarantyIdDescriptionFragment, bundle);

			}
		});
	}

	/**
	 * Loads the registration branding properties, falling back to
	 * defaults when none are configured.
	 */
	private void initBrandPropertiesObject() {
		// The properties are looked up by their fully qualified class name and cast to the
		// registration brand type.
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs
				.getInstance().brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		// A null lookup falls back to defaults, so the null check in applyBranding always passes
		// after this call.
		if (mzRegistrationBrandProps == null) {
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}

	}

	/**
	 * Applies branding to the views that were initialized earlier.
	 */
	public void applyBranding() {
		// Each property is applied only when it is non-null and not the empty string, so an unset
		// property keeps the layout's look. Colour strings go through Color.parseColor, so
		// "#FF0000" gives red, and an unparsable colour throws IllegalArgumentException.
		if (mzRegistrationBrandProps != null) {
			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null
					&& !mzRegistrationBrandProps.getLeftArrowFontImg().equals(
							"")) {
				RegistrationBrandingHelper.changeBrandIcon(leftArrow,
						mzRegistrationBrandProps.getLeftArrowFontImg());
			}
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null
					&& !mzRegistrationBrandProps.getArrowFontImgColor().equals(
							"")) {
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps
						.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null
					&& !mzRegistrationBrandProps.getArrowFontImgSize().equals(
							"")) {
				// The size text is parsed as a float and set in scaled pixels, so "18" gives 18.0f
				// sp; text that is not a number throws NumberFormatException.
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps
						.getArrowFontImgSize()));
			}
			if (mzRegistrationBrandProps.getRightArrowFontImg() != null
					&& !mzRegistrationBrandProps.getRightArrowFontImg().equals(
							"")) {
				RegistrationBrandingHelper.changeBrandIcon(rightArrow,
						mzRegistrationBrandProps.getRightArrowFontImg());
			}
			// Outside related view mode the right arrow takes the normal arrow colour. In related
			// view mode it takes the deactive colour, matching its click handler, which does
			// nothing in that mode.
			if (!RegistrationConstants.IS_RELATED_VIEW_MODE) {
				if (mzRegistrationBrandProps.getArrowFontImgColor() != null
						&& !mzRegistrationBrandProps.getArrowFontImgColor()
								.equals("")) {
					rightArrow.setTextColor(Color
							.parseColor(mzRegistrationBrandProps
									.getArrowFontImgColor()));
				}
			} else {
				if (mzRegistrationBrandProps.getDeactiveArrowFontImgColor() != null
						&& !mzRegistrationBrandProps.getDeactiveArrowFontImgColor()
								.equals("")) {
					rightArrow.setTextColor(Color
							.parseColor(mzRegistrationBrandProps
									.getDeactiveArrowFontImgColor()));
				}
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null
					&& !mzRegistrationBrandProps.getArrowFontImgSize().equals(
							"")) {
				rightArrow.setTextSize(Float
						.parseFloat(mzRegistrationBrandProps
								.getArrowFontImgSize()));
			}
			// The header text uses the new-information colour but the plain information-header
			// size.
			if (mzRegistrationBrandProps.getNewInformationHeaderTextColor() != null
					&& !mzRegistrationBrandProps.getNewInformationHeaderTextColor().equals(
							"")) {
				warrantyInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps
						.getNewInformationHeaderTextColor()));
			}
			if (mzRegistrationBrandProps.getInformationHeaderTextSize() != null
					&& !mzRegistrationBrandProps.getInformationHeaderTextSize()
							.equals("")) {
				warrantyInfoHeaderTxt.setTextSize(Float
						.parseFloat(mzRegistrationBrandProps
								.getInformationHeaderTextSize()));
			}
		}
	}

	/**
	 * Displays the localized section header label.
	 */
	public void displayLocaleLabels() {
		// Passes the label key and the section label resource string to getLocaleString; both
		// strings are read through the main activity instance rather than this fragment's context.
		warrantyInfoHeaderTxt.setText(LocalizationHelper
				.getInstance()
				.getLocaleString(
						RegistrationSpecs
								.getInstance()
								.getMainActivityInstance()
								.getResources()
								.getString(
										R.string.REGISTRATION_LABEL_WARANTY),
						RegistrationSpecs
								.getInstance()
								.getMainActivityInstance()
								.getResources()
								.getString(
										R.string.reg_section_label_warranty)));
	}

	/**
	 * Sets up the action bar for the current view.
	 */
	private void setUpActionBar() {
		// Only delegates; onCreateView calls it before any of this fragment's views are
		// initialized.
		setUpActionBarData();
	}

	/**
	 * Creates the section header with left and right arrows
	 * for navigation between sections.
	 */
	private void setUpSectionHeader() {
		// The same icon font as in initializeViews, loaded again here for the header's arrow and
		// dot glyphs.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");

		// Inflated with a null parent, so the root layout attributes from the XML are dropped, and
		// addView below gives the header the container's default layout parameters.
		View sectionHeader = RegistrationSpecs.getInstance().getActivityInstance()
				.getLayoutInflater()
				.inflate(R.layout.registration_section_layout, null);
		leftArrow = (TextView) sectionHeader
				.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) sectionHeader
				.findViewById(R.id.txt_reg_section_rightarrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The left arrow goes to the previous section. In related view mode, or when
				// customer-section hiding is enabled and a customer is logged in, it skips to
				// attachment details; otherwise it opens customer details.
				if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
					RegistrationViewAttachmentDetails RegistrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();

					NavigationHandler.getInstance()
							.navigateToFragment(
									RegistrationSpecs.getInstance()
											.getContainerID(),
									getFragmentManager(),
									getFragmentManager()
											.beginTransaction(),
											RegistrationViewAttachmentDetails);
				} else if (AccessControlManager.getInstance().isFeatureIncluded(
								RegistrationSpecs.getInstance().getActivityInstance(),
								"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
						&& RegistrationActionHandler.getInstance()
								.isCustomerLoggedIn()) {
					RegistrationViewAttachmentDetails RegistrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();

					NavigationHandler.getInstance()
							.navigateToFragment(
									RegistrationSpecs.getInstance()
											.getContainerID(),
									getFragmentManager(),
									getFragmentManager()
											.beginTransaction(),
											RegistrationViewAttachmentDetails);
				} else {
					RegistrationCustomerDetailsFragment RegistrationCustomerDetailsFragment = new RegistrationCustomerDetailsFragment();

					NavigationHandler.getInstance()
							.navigateToFragment(
									RegistrationSpecs.getInstance()
											.getContainerID(),
									getFragmentManager(),
									getFragmentManager()
											.beginTransaction(),
											RegistrationCustomerDetailsFragment);
				}
			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The right arrow does nothing in related view mode. Otherwise it opens the
				// related-records fragment only when REGISTRATION_RELATED access and its feature
				// flag are both granted, and does nothing if either is missing.
				if (!RegistrationConstants.IS_RELATED_VIEW_MODE) {

					
					if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance()
							.getActivityInstance(), "REGISTRATION_RELATED",
							null, null) && 
							AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance()
									.getActivityInstance(), "FEATURE_REGISTRATION_RELATED")){
						RegistrationViewRelatedFragment RegistrationViewRelatedFragment = new RegistrationViewRelatedFragment();

						NavigationHandler.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
								.getContainerID(),
								getFragmentManager(),
								getFragmentManager()
								.beginTransaction(),
								RegistrationViewRelatedFragment);	
					}
					
				}

			}
		});
		// The five dot indicators only receive the icon font here; their text and visibility come
		// from the layout.
		circle_Indicator1 = (TextView) sectionHeader
				.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator2 = (TextView) sectionHeader
				.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator3 = (TextView) sectionHeader
				.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator4 = (TextView) sectionHeader
				.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator5 = (TextView) sectionHeader
				.findViewById(R.id.tv_cc_home_section_name_dot_5);
		warrantyInfoHeaderTxt = (TextView) sectionHeader
				.findViewById(R.id.txt_reg_section_header);

		ll_section_header = (LinearLayout) sectionHeader
				.findViewById(R.id.ll_section_header);
		txt_reg_section_page_indicator = (TextView) sectionHeader
				.findViewById(R.id.txt_reg_section_page_indicator);
		tv_spinner = (ActionBarSpinner) sectionHeader
				.findViewById(R.id.spinner_reg_section_dropdown);

		leftArrow.setTypeface(tf);
		rightArrow.setTypeface(tf);
		circle_Indicator1.setTypeface(tf);
		circle_Indicator2.setTypeface(tf);
		circle_Indicator3.setTypeface(tf);
		circle_Indicator4.setTypeface(tf);
		circle_Indicator5.setTypeface(tf);
		ll_section_header.setBackgroundColor(RegistrationSpecs
				.getInstance().getActivityInstance().getResources().getColor(R.color.register_header_color));

		// Clears any compound drawables the header text has in the layout.
		warrantyInfoHeaderTxt.setCompoundDrawables(null, null, null, null);

		// Attaches the header to the container found by initializeViews, which must therefore run
		// first.
		ll_header_reg_view_warranty_details
				.addView(sectionHeader);
	}

	/**
	 * Checks the enabled features, based on which the number
	 * of sections (4/3/2) is shown, and hides the warranty list
	 * for stolen or replaced products.
	 */
	private void featureFlagCheck() {
		// Page indicator: 3 of 4 when the related section is available, 2 of 2 when
		// customer-section hiding applies to a logged-in customer, otherwise 3 of 3.
		if (AccessControlManager.getInstance()
				.isAccessAllowed(RegistrationSpecs.getInstance()
						.getActivityInstance(), "REGISTRATION_RELATED",
						null, null) && 
						AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance()
								.getActivityInstance(), "FEATURE_REGISTRATION_RELATED")){
			txt_reg_section_page_indicator
					.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_4);
		} else if (AccessControlManager.getInstance().isFeatureIncluded(
				RegistrationSpecs.getInstance().getActivityInstance(),
				"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
				&& RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
			txt_reg_section_page_indicator
					.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_2);
		} else {
			txt_reg_section_page_indicator
					.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_3);
		}
		// These checks run after the chain above and override its result, so either related mode
		// always shows 2 of 2.
		if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
			txt_reg_section_page_indicator
					.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_2);
		}
		if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
			txt_reg_section_page_indicator
					.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_2);
		}
		// The void-warranty check runs only when this client feature flag is included and a
		// registration is loaded.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
				"FEATURE_TRIMBLE_CLIENT")){
			if(productRegistration != null){
				// The status is matched case-insensitively, so "STOLEN" or "replaced" also match;
				// users with REGISTRATION_APPROVER access still see the list.
				if(productRegistration.getProductSerial() != null && 
				productRegistration.getProductSerial().getStatusCode() != null && 
				(productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Stolen") || 
						productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Replaced")) &&
						!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance()
								.getActivityInstance(), "REGISTRATION_APPROVER",
								null, null)){
					// The list is hidden and the notice is shown in its place.
					warrantyListView.setVisibility(View.GONE);
					// "Stolen" selects the stolen message; any other status reaching this line can
					// only be "Replaced".
					String message = productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Stolen") ? "Reported Stolen : Warranty Void" : "Product Replaced : Warranty Void";
					tv_invalid_warrenty_message.setText(message);
					ll_invalid_warrenty_info.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
}
