/*
 * Shows where a registered product was bought: the type, code and name of the responsible business
 * entity on the registration's product serial. It also lets the user page to the previous and next
 * registration pages. onCreateView runs everything in a fixed order. It binds the views, loads the
 * registration (an argument JSON copy replaces the activity's copy), sets the page counter, hides
 * rows in related-view mode, fills in the values, applies privilege-based visibility, wires the
 * arrows and the shared back button, and finally localizes the labels. The registration must be
 * loaded before the display and privilege steps, because both read it.
 */
package com.selvimex.productinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.productinformation.common.ProductInfoConstatns;

import models.UserSessionInfo;

/**
 * @This Fragment class is responsible for displaying Distribution details
 * about product Information module
 * 
 */
public class ProductInfoDistributiondetailsFragment extends Fragment {
	/**
	 * Page-counter label; its text depends on a feature flag and on how many headers the main
	 * product view fragment lists.
	 */
	TextView tv_cc_home_section_name;
	private TextView purchaseLocationTypeValue;
	private TextView purchaseLocationNameValue;
	private TextView purchaseLocationValue;
	private TextView leftArrow;
	private TextView rightArrow;
	/**
	 * Registration shown on this page; it stays null if both loading attempts fail, and then the
	 * value fields keep their layout text.
	 */
	private ProductRegistration productRegistration;
	/**
	 * Whole-row containers used only to hide rows in related-view mode; they are bound in
	 * onCreateView rather than in initializeViews.
	 */
	private LinearLayout purhaseLocationName;
	private LinearLayout purhaseLocationType;
	private LinearLayout purhaseLocationNo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.product_info_distribution_info_detail, container,
				false);
		initializeViews(view);
		// The arrow controls are TextViews, so this asset font is applied to render their text.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		leftArrow.setTypeface(typeface);
		rightArrow.setTypeface(typeface);
		// The activity's registration is the default; any exception here is swallowed and leaves
		// the field as it was.
		try {
			productRegistration = ProductInformationViewActivity.getInstance()
					.getProdRegObj();
		} catch (Exception e) {

		}

		// A "PROD_REG_OBJ" JSON argument, when present, overrides the activity copy; if there are
		// no arguments, the exception is caught and the activity copy stays.
		try {
			if (getArguments().containsKey("PROD_REG_OBJ")) {
				Gson gson = new Gson();
				productRegistration = gson.fromJson(
						getArguments().getString("PROD_REG_OBJ"),
						ProductRegistration.class);
			}
		} catch (Exception e) {

		}
		// These lookups must come before checkModeAndDisplay, which hides these containers.
		purhaseLocationName = (LinearLayout) view.findViewById(R.id.layout_purchase_loc_name);
		purhaseLocationType = (LinearLayout) view.findViewById(R.id.layout_purchase_loc_type);
		purhaseLocationNo = (LinearLayout) view.findViewById(R.id.layout_purchase_loc_no);
		
		// With the feature, the header count picks the label: 5 gives 2 of 6, 4 gives 2 of 4, and
		// 3 gives 2 of 3; a null list or any other size leaves the layout text. Without the
		// feature, the label is always 3 of 6.
		if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT"))
		{
			if(ProductInformationViewFragment.getInstance().listDataHeader!=null && ProductInformationViewFragment.getInstance().listDataHeader.size()==5){
	 			tv_cc_home_section_name.setText(ProductInformationViewActivity.getInstance().getResources().getString(R.string.PROD_INFO_PAGE_LABEL_NO_2_OF_6));
	 		}
	 		if(ProductInformationViewFragment.getInstance().listDataHeader!=null && ProductInformationViewFragment.getInstance().listDataHeader.size()==4){
	 			tv_cc_home_section_name.setText(ProductInformationViewActivity.getInstance().getResources().getString(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_4));
	 		}
	 		if(ProductInformationViewFragment.getInstance().listDataHeader!=null && ProductInformationViewFragment.getInstance().listDataHeader.size()==3){
	 			tv_cc_home_section_name.setText(ProductInformationViewActivity.getInstance().getResources().getString(R.string.PAGE_LABEL_NO_2_OF_3));
	 		}
		}else{
			tv_cc_home_section_name.setText(R.string.PROD_INFO_PAGE_LABEL_NO_3_OF_6);
		}
		
		// Mode hiding hides whole rows; the later privilege check only toggles views inside them,
		// so rows hidden here stay hidden.
		checkModeAndDisplay(view);
		displayRegistrationDetails();
		checkPrivilegeForDistributionInfo(view);

		// previous arrow click
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Previous page is the product details fragment; the activity intent's
				// "regViewBundle" extra is passed along as its arguments.
				Fragment productInfoRegPageTwoFragmentFragment = new ProductInformationProductDetailsFragment();

				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								R.id.content_frame_product_information,
								getFragmentManager(),
								fragmentTransaction,
								productInfoRegPageTwoFragmentFragment,
								getActivity().getIntent().getBundleExtra(
										"regViewBundle"));

			}
		});

		// next arrow click
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Next page is the warranty detail fragment, given the same "regViewBundle" extra,
				// here read through the activity singleton.
				Fragment productInformationWarrantyDetailFragment = new ProductInformationWarrantyDetailFragment();
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								R.id.content_frame_product_information,
								getFragmentManager(),
								fragmentTransaction,
								productInformationWarrantyDetailFragment,
								ProductInformationViewActivity.getInstance()
										.getIntent()
										.getBundleExtra("regViewBundle"));

			}
		});

		displayLocaleLabels(view);

		// The back button is a static view shared through the activity, so each fragment that sets
		// it replaces the earlier listener; here it returns to the main product view without a
		// bundle.
		ProductInformationViewActivity.text_back_arrow_img
				.setText(R.string.icon_left_arrow);
		ProductInformationViewActivity.text_back_arrow_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Fragment productInfoFragment = new ProductInformationViewFragment();

						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						NavigationHandler
								.getInstance()
								.navigateToFragment(
										R.id.content_frame_product_information,
										getFragmentManager(),
										fragmentTransaction,
										productInfoFragment);

					}
				});

		return view;

	}

	/**
	 * This method is to check privilege for sales order distribution
	 * information
	 * 
	 * @param rootView
	 */
	private void checkPrivilegeForDistributionInfo(View rootView) {

		// The rows are shown only when the sales order access is allowed, the dealer-hiding
		// feature is included and the user's business entity code matches the ship code. With
		// access allowed but the feature absent, or with access denied, they are hidden. With the
		// feature on but any value in the null chain missing, visibility is left as it already
		// was.
		TextView purchaseLocationNameText = (TextView) rootView
				.findViewById(R.id.purchaseLocationName);
		TextView purchaseLocationText = (TextView) rootView
				.findViewById(R.id.purchaseLocation);
		TextView purchaseLocationTypeText = (TextView) rootView
				.findViewById(R.id.purchaseLocationType);
		if (AccessControlManager.getInstance().isAccessAllowed(
				ProductInformationViewActivity.getInstance(),
				"REGISTRATION_SALES_ORDER", null,
				null)) {
			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							ProductInformationViewActivity.getInstance(),
							"FEATURE_REGISTRATION_HIDE_SALES_ORDER_FOR_DEALER")) {
				UserSessionInfo userSessionInfo = CommonUtilities.getInstance()
						.getUserSessionInfo(
								ProductInformationViewActivity.getInstance());
				// Any missing link, from session to ship code, skips both branches and changes no
				// visibility.
				if (userSessionInfo != null
						&& userSessionInfo.getBusinessEntity() != null
						&& userSessionInfo.getBusinessEntity().getCode() != null
						&& productRegistration != null
						&& productRegistration.getProductSerial() != null
						&& productRegistration.getProductSerial()
								.getShipBECode() != null) {

					// The match ignores case, so codes "ab12" and "AB12" count as equal and the
					// rows are shown.
					if (userSessionInfo.getBusinessEntity().getCode()
							.equalsIgnoreCase(
									productRegistration.getProductSerial()
											.getShipBECode())) {

						purchaseLocationNameText.setVisibility(View.VISIBLE);
						purchaseLocationText.setVisibility(View.VISIBLE);
						purchaseLocationTypeText.setVisibility(View.VISIBLE);
						purchaseLocationNameValue.setVisibility(View.VISIBLE);
						purchaseLocationValue.setVisibility(View.VISIBLE);
						purchaseLocationTypeValue.setVisibility(View.VISIBLE);

					} else {

						purchaseLocationNameText.setVisibility(View.GONE);
						purchaseLocationText.setVisibility(View.GONE);
						purchaseLocationTypeText.setVisibility(View.GONE);
						purchaseLocationNameValue.setVisibility(View.GONE);
						purchaseLocationValue.setVisibility(View.GONE);
						purchaseLocationTypeValue.setVisibility(View.GONE);

					}
				}
			} else {

				purchaseLocationNameText.setVisibility(View.GONE);
				purchaseLocationText.setVisibility(View.GONE);
				purchaseLocationTypeText.setVisibility(View.GONE);
				purchaseLocationNameValue.setVisibility(View.GONE);
				purchaseLocationValue.setVisibility(View.GONE);
				purchaseLocationTypeValue.setVisibility(View.GONE);

			}

		} else {
			purchaseLocationNameText.setVisibility(View.GONE);
			purchaseLocationText.setVisibility(View.GONE);
			purchaseLocationTypeText.setVisibility(View.GONE);
			purchaseLocationNameValue.setVisibility(View.GONE);
			purchaseLocationValue.setVisibility(View.GONE);
			purchaseLocationTypeValue.setVisibility(View.GONE);
		}

	}

	/**
	 * IS_RELATED_VIEW_MODE is a static flag read at view creation; when it is false, nothing is
	 * changed here.
	 */
	private void checkModeAndDisplay(View rootView) {
		if (ProductInfoConstatns.IS_RELATED_VIEW_MODE) {
			purhaseLocationType.setVisibility(View.GONE);
			purhaseLocationName.setVisibility(View.GONE);
			purhaseLocationNo.setVisibility(View.GONE);
		}
	}

	/**
	 * Method is to display registration details
	 */
	private void displayRegistrationDetails() {
		// Values come from the responsible entity fields, while the privilege check compares the
		// ship code. A null product serial throws here; the exception is caught and printed, and
		// any of the three fields not yet set keeps its layout text.
		try {
			if (productRegistration != null) {
				purchaseLocationTypeValue
						.setText(productRegistration.getProductSerial()
								.getResponsibleBETypeCode());
				purchaseLocationValue.setText(productRegistration
						.getProductSerial().getResponsibleBECode());
				purchaseLocationNameValue.setText(productRegistration
						.getProductSerial().getResponsibleBEName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must run first in onCreateView, because the font, counter and listener steps all use these
	 * fields.
	 */
	private void initializeViews(View rootView) {

		purchaseLocationTypeValue = (TextView) rootView
				.findViewById(R.id.purchaseLocationTypeValue);
		purchaseLocationValue = (TextView) rootView
				.findViewById(R.id.purchaseLocationValue);
		purchaseLocationNameValue = (TextView) rootView
				.findViewById(R.id.purchaseLocationNameValue);
		leftArrow = (TextView) rootView
				.findViewById(R.id.prod_info_image_arrow_prev);
		rightArrow = (TextView) rootView
				.findViewById(R.id.prod_info_image_arrow_next);
		tv_cc_home_section_name = (TextView) rootView
 				.findViewById(R.id.tv_cc_home_section_name);

	}

	/**
	 * Each label's resource string is used as a lookup key. The label text is replaced only when
	 * the helper returns a non-null value, otherwise the layout text stays, and each lookup is
	 * made twice.
	 */
	public void displayLocaleLabels(View rootView) {
		TextView purchaseLocationTypeText = (TextView) rootView
				.findViewById(R.id.purchaseLocationType);
		TextView purchaseLocationText = (TextView) rootView
				.findViewById(R.id.purchaseLocation);
		TextView purchaseLocationNameText = (TextView) rootView
				.findViewById(R.id.purchaseLocationName);

		if (LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getResources().getString(
								R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)) != null) {
			purchaseLocationTypeText
					.setText(LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)));
		}
		if (LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getResources().getString(
								R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)) != null) {
			purchaseLocationText
					.setText(LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)));
		}
		if (LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getResources().getString(
								R.string.REGISTRATION_LABEL_LOC_NAME)) != null) {
			purchaseLocationNameText
					.setText(LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									getResources()
											.getString(
													R.string.REGISTRATION_LABEL_LOC_NAME)));
		}

	}

}
