/*
 * Shows the details of one product serial as a page of the product information screen.
 * onCreateView binds the views and loads the registration and serial objects, first from the
 * activity singleton and then from JSON arguments, which replace them. It then wires the arrow and
 * back buttons, fills in values and localized labels, and finally sets which invoice and ship date
 * rows are visible. A client feature flag, checked again at many points, picks the data source:
 * with it set, values come from the serial nested in productRegistration; without it, they come
 * from productSerial directly.
 */
package com.selvimex.productinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.productinformation.asynctask.ProductDetailsAsyncTaskPost;
import com.selvimex.productinformation.common.ActionbarSpinner;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import models.UserSessionInfo;

/**
 * Class to display product detail info
 */
public class ProductInformationProductDetailsFragment extends Fragment implements Constants{

	private TextView prodInfoHeaderTxt;
	/**
	 * Public and static, so every instance and any other class share one value for each of these
	 * two fields; nothing in this class writes to them.
	 */
	public static String fragmentName = "detailsScreen";
	public static int tabNo = 0;
	/**
	 * Filled in onCreateView and read by displayInformation and the sales order check only when
	 * the client feature flag is off.
	 */
	ProductSerial productSerial;
	/**
	 * Filled in onCreateView; its nested serial is the data source for display and visibility only
	 * when the client feature flag is on.
	 */
	ProductRegistration productRegistration;
	private String productNumber;
	private TextView leftArrow, rightArrow;
	TextView tv_cc_home_section_name;
	TextView reg_productdetails_invoiceTxt,shipDateTxt;
	String[] dropDownItems;
	private int tabIndex;
	final int CHILD_POSITION_PRODUCTINFORMATION = 0;
	final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
	final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
	final int CHILD_POSITION_COMMENTS = 4;
	final int CHILD_POSITION_ATTACHMENTS = 5;

	private TextView brand, brandValue, categoryValue, modelValue, productSerialValue,
	productNameValue, parentSerialValue, parentModelValue, shipDateValue,serialNumberStatusValue,
	buildDateValue,statusValue,stdWarrantyEndDateValue,extWarrantyEndDateValue,warrantyEndDateValue,
	invoiceDateValue,invoiceDate, invoiceValue, txtDescriptionValue;
	private ActionbarSpinner tv_spinner;
	ProductRegistration registrationFormObj = new ProductRegistration();
	UserSessionInfo userSessionInfo;
	ArrayList<String> filteredData = new ArrayList<String>();
	/**
	 * Read once in onCreateView from getActivity(), while the other checks ask the flag again
	 * through the activity singleton; it is used only to colour the serial status red and bold.
	 */
	private boolean isTRIMBLE_Client = false;

	/**
	 * Overides the on create to set the fragment view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arrow TextViews draw their icons as glyphs of this asset font, so they show the
		// wrong characters without it.
		Typeface ccmizeFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		View rootView = inflater.inflate(R.layout.product_info_product_details, container, false);
		// Must run before any use of the view fields below; until it runs leftArrow, rightArrow
		// and the value views are null.
		initializeViews(rootView);

		/*Trimble client feature flag*/
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_TRIMBLE_CLIENT");

		leftArrow.setTypeface(ccmizeFont);
		rightArrow.setTypeface(ccmizeFont);

		reg_productdetails_invoiceTxt=(TextView) rootView.findViewById(R.id.reg_productdetails_invoice);
		shipDateTxt=(TextView) rootView.findViewById(R.id.shipDate);
		// Session info comes from the activity singleton rather than getActivity(); both
		// visibility methods check it for null before use.
		userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance());

		// With the flag set, the page counter depends on the parent view fragment's header list:
		// size 4 gives "1 of 4" and size 3 gives "1 of 3". A null list or any other size leaves
		// the layout's own text. Without the flag, the fixed six-page resource string is used.
		if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){

			if(ProductInformationViewFragment.getInstance().listDataHeader != null && ProductInformationViewFragment.getInstance().listDataHeader.size() == 4){
				tv_cc_home_section_name.setText("1 of 4");
			}
			if(ProductInformationViewFragment.getInstance().listDataHeader != null && ProductInformationViewFragment.getInstance().listDataHeader.size() == 3){
				tv_cc_home_section_name.setText("1 of 3");
			}
		}else{
			tv_cc_home_section_name.setText(R.string.PROD_INFO_PAGE_LABEL_NO_1_OF_6);

		}
		// First source for the data objects. Any exception is swallowed, so the fields may stay
		// null, and displayInformation then shows nothing.
		try {
			productRegistration = ProductInformationViewActivity.getInstance().getProdRegObj();
			productSerial = ProductInformationViewActivity.getInstance().getProductSerialObj();
		} catch (Exception e) {
		}
		// Arguments replace the values from the activity, one key at a time. For example, a bundle
		// holding only PROD_SERIAL_OBJ replaces productSerial and keeps the activity's
		// registration. If getArguments() is null, the exception is caught and both activity
		// values stay.
		try{
			if(getArguments().containsKey("PROD_REG_OBJ")){
				productRegistration = new Gson().fromJson(getArguments().getString("PROD_REG_OBJ"),ProductRegistration.class);
			}
			if(getArguments().containsKey("PROD_SERIAL_OBJ")){
				productSerial = new Gson().fromJson(getArguments().getString("PROD_SERIAL_OBJ"),ProductSerial.class);
			}
		}catch(Exception e){
		}

		//Pressing right arrow navigates to the next details page
		rightArrow.setOnClickListener(new View.OnClickListener() {
			// The flag is checked again at click time. With it set, the next page is the
			// distribution details fragment and gets the bundle from getActivity()'s intent.
			// Without it, the next page is the warranty detail fragment and gets the bundle from
			// the singleton activity's intent.
			@Override
			public void onClick(View v) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
					ProductInfoDistributiondetailsFragment distriDetailFrag = new ProductInfoDistributiondetailsFragment();
					NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), distriDetailFrag,
							getActivity().getIntent().getBundleExtra("regViewBundle"));
				}
				else{
					ProductInformationWarrantyDetailFragment warrantyDetailsFrag = new ProductInformationWarrantyDetailFragment();
					NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), warrantyDetailsFrag,
							ProductInformationViewActivity.getInstance().getIntent().getBundleExtra("regViewBundle"));
				}
			}
		});

		//set image for Header back button. onClick goes back to the product information view
		ProductInformationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
		// The back arrow is a static view owned by the activity, so each time this fragment
		// creates its view it replaces whatever listener another page set before.
		ProductInformationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductInformationViewFragment fragHomeReg = new ProductInformationViewFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), fragHomeReg);
			}
		});

		// Tells the host that this fragment takes part in the options menu callbacks.
		setHasOptionsMenu(true);

		// Must follow the loading of productRegistration and productSerial above, or it finds them
		// null and leaves every value empty.
		displayInformation();
		//Need to fetch localized label of page and set into appropriate textview
		displayLocaleLabels(rootView);
		// Runs after displayLocaleLabels, so the brand label is still localized but then hidden
		// with its value under the flag.
		if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			brand.setVisibility(View.GONE);
			brandValue.setVisibility(View.GONE);
		}
		// The order matters: checkPrivilegeForSalesOrderAndShipDate may hide the invoice and ship
		// date rows, and showSalesOrderShipDateforAdmin then shows them again for company users
		// under the flag. Swapping the calls would let the hiding win.
		checkPrivilegeForSalesOrderAndShipDate();
		showSalesOrderShipDateforAdmin();
		// The download button is a static activity view; this page hides it each time its view is
		// created.
		ProductInformationViewActivity.btn_download.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Shows sales order and ship date for company users of the Trimble client
	 */
	private void showSalesOrderShipDateforAdmin() {

		// Only ever makes rows visible and never hides them. The type code is compared
		// case-insensitively, so "Company" or "COMPANY" also match.
		if(userSessionInfo!=null && userSessionInfo.getTypeCode()!=null && userSessionInfo.getTypeCode().equalsIgnoreCase("company")){

			if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
				reg_productdetails_invoiceTxt.setVisibility(View.VISIBLE);
				invoiceValue.setVisibility(View.VISIBLE);
				shipDateTxt.setVisibility(View.VISIBLE);
				shipDateValue.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * checkPrivilegeForSalesOrderAndShipDate
	 */
	private void checkPrivilegeForSalesOrderAndShipDate() {

		// Decides visibility in layers. Without the sales order privilege, or with it but without
		// the hide-for-dealer feature, the invoice number and ship date rows are hidden. With
		// both, the rows depend on whether the user's business entity code matches the serial's
		// responsible code.
		Boolean isSalesOrderAllowed = AccessControlManager.getInstance().isAccessAllowed(ProductInformationViewActivity.getInstance(), "REGISTRATION_SALES_ORDER", null, null);

		if(isSalesOrderAllowed){

			if (AccessControlManager.getInstance().isFeatureIncluded(
					ProductInformationViewActivity.getInstance(), "FEATURE_REGISTRATION_HIDE_SALES_ORDER_FOR_DEALER")) {
				
				// If the session, its business entity or its code is null, nothing is changed here
				// and the rows keep the visibility the layout gives them.
				if(userSessionInfo!=null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null){
					if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
						// Under the flag, the responsible code comes from the registration's
						// nested serial; if any link in that chain is null, visibility is left
						// unchanged.
						if (productRegistration != null && productRegistration.getProductSerial() != null  && productRegistration.getProductSerial().getResponsibleBECode() != null) {

							// Both codes are trimmed and compared ignoring case, so " ab01 "
							// matches "AB01". A match shows the invoice number and ship date; a
							// mismatch hides them.
							if (userSessionInfo.getBusinessEntity().getCode().trim()
									.equalsIgnoreCase(
											productRegistration.getProductSerial().getResponsibleBECode().trim())) {

								reg_productdetails_invoiceTxt.setVisibility(View.VISIBLE);
								invoiceValue.setVisibility(View.VISIBLE);
								shipDateTxt.setVisibility(View.VISIBLE);
								shipDateValue.setVisibility(View.VISIBLE);

							}else{
								reg_productdetails_invoiceTxt.setVisibility(View.GONE);
								invoiceValue.setVisibility(View.GONE);
								shipDateTxt.setVisibility(View.GONE);
								shipDateValue.setVisibility(View.GONE);
							}
						}

					}else{
						// Without the flag, the responsible code comes from productSerial
						// directly; a null serial or code leaves visibility unchanged.
						if (productSerial != null && productSerial.getResponsibleBECode() != null) {

							if (userSessionInfo.getBusinessEntity().getCode().trim()
									.equalsIgnoreCase(
											productSerial.getResponsibleBECode().trim())) {
								// On a match without the flag, the invoice number stays hidden
								// while the invoice date and ship date are shown. On a mismatch,
								// all six views are hidden.
								reg_productdetails_invoiceTxt.setVisibility(View.GONE);
								invoiceValue.setVisibility(View.GONE);
								invoiceDate.setVisibility(View.VISIBLE);
								invoiceDateValue.setVisibility(View.VISIBLE);
								shipDateTxt.setVisibility(View.VISIBLE);
								shipDateValue.setVisibility(View.VISIBLE);
							}else{
								reg_productdetails_invoiceTxt.setVisibility(View.GONE);
								invoiceValue.setVisibility(View.GONE);
								invoiceDate.setVisibility(View.GONE);
								invoiceDateValue.setVisibility(View.GONE);
								shipDateTxt.setVisibility(View.GONE);
								shipDateValue.setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
			// feature not included: hide invoice number and ship date
				reg_productdetails_invoiceTxt.setVisibility(View.GONE);
				invoiceValue.setVisibility(View.GONE);
				shipDateTxt.setVisibility(View.GONE);
				shipDateValue.setVisibility(View.GONE);
			}

			// invisible invoice number and ship Date
		} else {
			reg_productdetails_invoiceTxt.setVisibility(View.GONE);
			invoiceValue.setVisibility(View.GONE);
			shipDateTxt.setVisibility(View.GONE);
			shipDateValue.setVisibility(View.GONE);
		}
	}
	/**
	 * Displays the information in the fields
	 */
	private void displayInformation()
	{
		// The whole method sits in one try block, so an exception on any field stops the fields
		// after it from being filled; the error is only printed.
		try{
			if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
				// The flag branch fills fewer fields than the other branch: it skips invoice date,
				// build date, status and the three warranty end dates.
				if(productRegistration != null && productRegistration.getProductSerial() != null){
					brandValue.setText(productRegistration.getProductSerial().getBrandName());
					categoryValue.setText(productRegistration.getProductSerial().getCategoryName());
					modelValue.setText(productRegistration.getProductSerial().getModel());
					productSerialValue.setText(productRegistration.getProductSerial().getSerialNumber());
					// Only the first relation is shown. For a list of two relations, index 0
					// supplies the parent model and parent serial and the second is ignored. An
					// empty or null list leaves both views untouched.
					if(productRegistration.getProductSerial().getProductSerialRelations() != null && productRegistration.getProductSerial().getProductSerialRelations().size() != 0){
						parentModelValue.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentModel());
						parentSerialValue.setText(productRegistration.getProductSerial().getProductSerialRelations().get(0).getParentSerialNumber());
					}
					invoiceValue.setText(productRegistration.getProductSerial().getInvoiceNumber());
					shipDateValue.setText(productRegistration.getProductSerial().getShipDate());
					productNameValue.setText(productRegistration.getProductSerial().getProductName());

					// The description view is checked for null because the layout may not contain
					// it. A null description keeps the view's existing text.
					if(txtDescriptionValue != null){
						if(productRegistration.getProductSerial().getProductDescription() != null){
							txtDescriptionValue.setText(productRegistration.getProductSerial().getProductDescription());
						}
					}
					if(productRegistration.getProductSerial().getStatusCode() != null){
						serialNumberStatusValue.setText(productRegistration.getProductSerial().getStatusCode());
						// Status values "Stolen" and "Replaced", in any letter case, turn the
						// status red and bold, but only when the flag field read in onCreateView
						// is true. Any other status keeps the default style.
						if(isTRIMBLE_Client && 	 (productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Stolen") ||
								 productRegistration.getProductSerial().getStatusCode().equalsIgnoreCase("Replaced"))){
							 serialNumberStatusValue.setTextColor(getResources().getColor(R.color.red));
							 serialNumberStatusValue.setTypeface(null, Typeface.BOLD);
						}
					}
				}
			}else{
				// Without the flag, all values come straight from productSerial, including invoice
				// date, build date, status and the standard, extended and overall warranty end
				// dates.
				if(productSerial != null){
					brandValue.setText(productSerial.getBrandName());
					categoryValue.setText(productSerial.getCategoryName());
					modelValue.setText(productSerial.getModel());
					productSerialValue.setText(productSerial.getSerialNumber());
					// Same rule as the flag branch: only the first relation feeds the parent model
					// and serial views.
					if(productSerial.getProductSerialRelations() != null && productSerial.getProductSerialRelations().size() != 0){
						parentModelValue.setText(productSerial.getProductSerialRelations().get(0).getParentModel());
						parentSerialValue.setText(productSerial.getProductSerialRelations().get(0).getParentSerialNumber());
					}
					invoiceValue.setText(productSerial.getInvoiceNumber());
					invoiceDateValue.setText(productSerial.getInvoiceDate());
					shipDateValue.setText(productSerial.getShipDate());
					productNameValue.setText(productSerial.getProductName());
					buildDateValue.setText(productSerial.getBuildDate());
					statusValue.setText(productSerial.getStatusCode());
					stdWarrantyEndDateValue.setText(productSerial.getStdWarrantyEndDate());
					extWarrantyEndDateValue.setText(productSerial.getExtWarrantyEndDate());
					warrantyEndDateValue.setText(productSerial.getWarrantyEndDate());
					if(txtDescriptionValue != null){
						if(productSerial.getProductDescription() != null){
							txtDescriptionValue.setText(productSerial.getProductDescription());
						}
					}
					// The status is written to both statusValue above and this view; the red and
					// bold styling applies only to this one.
					if(productSerial.getStatusCode() != null){
						serialNumberStatusValue.setText(productSerial.getStatusCode());
						if(isTRIMBLE_Client &&  (productSerial.getStatusCode().equalsIgnoreCase("Stolen") ||
								productSerial.getStatusCode().equalsIgnoreCase("Replaced"))){
							serialNumberStatusValue.setTextColor(getResources().getColor(R.color.red));
							serialNumberStatusValue.setTypeface(null, Typeface.BOLD);
						}
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Initializes the views
	 * @param rootView The main view
	 */
	private void initializeViews(View rootView) {

		// Binds every view field that displayInformation and the visibility methods use. An id
		// missing from the layout leaves its field null, which those methods would only survive
		// where they check for null.
		tv_cc_home_section_name = (TextView) rootView.findViewById(R.id.tv_cc_home_section_name);
		brand = (TextView) rootView.findViewById(R.id.brand);
		brandValue = (TextView) rootView.findViewById(R.id.brandValue);
		categoryValue = (TextView) rootView.findViewById(R.id.categoryValue);
		modelValue = (TextView) rootView.findViewById(R.id.modelValue); 
		productSerialValue = (TextView) rootView.findViewById(R.id.productSerialValue);
		parentSerialValue = (TextView) rootView.findViewById(R.id.parentSerialValue);
		parentModelValue = (TextView) rootView.findViewById(R.id.parentModelValue);
		productNameValue = (TextView) rootView.findViewById(R.id.productNameValue);
		shipDateValue = (TextView) rootView.findViewById(R.id.shipDateValue);
		invoiceValue  = (TextView) rootView.findViewById(R.id.reg_productdetails_invoicevalue);
		invoiceDate= (TextView) rootView.findViewById(R.id.reg_product_invoice_date);
		invoiceDateValue= (TextView) rootView.findViewById(R.id.reg_product_invoicedatevalue);
		buildDateValue=(TextView) rootView.findViewById(R.id.buildDateValue);
		statusValue=(TextView) rootView.findViewById(R.id.statusValue);
		stdWarrantyEndDateValue=(TextView) rootView.findViewById(R.id.stdWarrantyEndDateValue);
		extWarrantyEndDateValue=(TextView) rootView.findViewById(R.id.extWarrantyEndDateValue);
		warrantyEndDateValue=(TextView) rootView.findViewById(R.id.warrantyEndDateValue);
		txtDescriptionValue = (TextView) rootView.findViewById(R.id.txtDescriptionValue);
		leftArrow = (TextView) rootView.findViewById(R.id.prod_info_image_arrow_prev);
		rightArrow = (TextView) rootView.findViewById(R.id.prod_info_image_arrow_next);
		serialNumberStatusValue=(TextView) rootView.findViewById(R.id.serialNumberStatusValue);
	}

	/**
	 * Fetch product information and display it
	 * @param productNumber The product number
	 */

	private void getProductDetails(String productNumber) {
		new ProductDetailsAsyncTaskPost(ProductInformationViewActivity.getInstance(),
				productNumber).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	/**
	 * Get the localized labels of the fields and display it
	 * @param rootView The main screen
	 */
	public void displayLocaleLabels(View rootView){

		// Label views are looked up again here as locals instead of using the fields; the brand
		// and invoice labels are the same views as the brand and reg_productdetails_invoiceTxt
		// fields.
		TextView prodInfoHeaderLabel= (TextView) rootView.findViewById(R.id.prod_info_txt_prod_info_header);
		TextView brandLabel=(TextView) rootView.findViewById(R.id.brand);
		TextView categoryLabel=(TextView) rootView.findViewById(R.id.category);
		TextView modelLabel=(TextView) rootView.findViewById(R.id.model);
		TextView productSerialLabel=(TextView) rootView.findViewById(R.id.productSerial);
		TextView parentModelLabel=(TextView) rootView.findViewById(R.id.parentModel);
		TextView parentSerialLabel=(TextView) rootView.findViewById(R.id.parentSerial);
		TextView invoiceLabel=(TextView) rootView.findViewById(R.id.reg_productdetails_invoice);
		TextView shipDateLabel = (TextView) rootView.findViewById(R.id.shipDate);
		TextView productNameLabel=(TextView) rootView.findViewById(R.id.productName);
 		TextView serialNumberStatusLabel = (TextView) rootView.findViewById(R.id.serialNumberStatus);
 		
		// Under the flag, the header uses a fixed string resource. Otherwise it uses the localized
		// value, and keeps the layout text when that lookup returns null.
		if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			prodInfoHeaderLabel.setText(getResources().getString(R.string.serial_info));
		}else{
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)) != null){
				prodInfoHeaderLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)));
			}
		}

		// Each label below changes only when LocalizationHelper returns a non-null value for its
		// key; otherwise the layout's default text stays. Each lookup is done twice, once for the
		// check and once for the set.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BRAND)) != null){
			brandLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BRAND)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)) != null){
			categoryLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_MODEL)) != null){
			modelLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_MODEL)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)) != null){
			parentModelLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)) != null){
			productSerialLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)) != null){
			parentSerialLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)) != null){
			shipDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE)));
		}
		// The invoice label is localized only without the flag; under the flag it keeps the
		// layout's text.
		if(!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)) != null){
				invoiceLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO)));
			}
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)) != null){
			productNameLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME)));
		}	
		
		// Unlike the labels above, this one is set with no null check, through getLocaleString
		// with the activity singleton and two resource ids.
		serialNumberStatusLabel.setText(LocalizationHelper.getInstance().getLocaleString(ProductInformationViewActivity.getInstance(), R.string.LABEL_SERIAL_NUMBER_STATUS, R.string.SERIAL_NUMBER_STATUS));
		}

}
