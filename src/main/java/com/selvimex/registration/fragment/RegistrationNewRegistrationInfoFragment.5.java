package com.selvimex.registration.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.RelatedStatus;
import com.selvimex.domain.product.RelatedStatusList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationHelper;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

/**
 * Description: The product registration info fragment contains all the
 * information regarding the registration info: registration type, status and
 * purchase location.
 */

public class RegistrationNewRegistrationInfoFragment extends Fragment implements
		RegConstants {
	public static int mSelectedPurchaseIndex = -1;
	private String[] productRegistrationTypeCodes;
	private String[] productRegistrationTypeNames;
	private TextView purchaseLoactionTypesIcon;
	private TextView purchaseLocNameValue;
	private TextView purchaseLocationEditText;
	private String[] purchaseLocationTypeCodes;
	private String[] purchaseLocationTypeNames;
	private Spinner purchaseLocationTypesSpinner;
	private String[] regRelatedStatus;
	private RegistrationHelper registrationHelper;
	private TextView registrationTpyesImageView;
	private Spinner registrationTypesSpinner;
	private Spinner registration_newStaus_spinner;
	private UserSessionInfo userSessionInfo;
	ProductRegistration productRegistration;

	/**
	 * Function: goToChildFragments
	 * 
	 * This method is used to replace with fragment according to the navigation
	 * tab position.
	 * 
	 * @param position
	 */
	private void goToChildFragments(int position) {
		// Maps a tab position to its screen. With the separate purchase location contact feature,
		// tab 3 is the contact screen and comment and attachment shift to 4 and 5. Without it, tab
		// 3 is comment, tab 4 is attachment, and tab 5 does nothing.
		switch (position) {
		case 0:
			RegistrationNewProductInfoFragment productInfoFragment = new RegistrationNewProductInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), productInfoFragment);
			break;
		case 1:
			RegistrationNewRegistrationInfoFragment registrationInfoFragment = new RegistrationNewRegistrationInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), registrationInfoFragment);
			break;
		case 2:
			RegistrationNewAdditionalInformation additionalInfoFragment = new RegistrationNewAdditionalInformation();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), additionalInfoFragment);
			break;
		case 3:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegNewPurchaseLocationContactFragment());
			} else {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationCommentFragment());
			}
			break;
		case 4:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationCommentFragment());
			} else {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationNewAttachmentInfoFragment());
			}
			break;
		case 5:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationNewAttachmentInfoFragment());
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as current on every resume, then redisplays any server side
		// validation messages for the visible fields.
		NavigationHandler.getInstance().setCurrentFragment(this);
		RegistrationActionHandler.getInstance().displayServerSideValidations();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves entered data before leaving so it survives switching tabs.
		saveRegistrationData();
		CommonUtilities.getInstance();
		CommonUtilities.hideSoftKeyboard(RegistrationSpecs.getInstance()
				.getActivityInstance());
	}

	/**
	 * This method opens the lookup search screen for purchase location
	 * business entities.
	 */
	private void getProductPurchaseLocations(int position) {
		SearchRequest mSearchRequest = new SearchRequest();

		try {
			List<SearchRequestAttribute> searchRequestList = new ArrayList<SearchRequestAttribute>();

			SearchRequestAttribute searchAttribute = new SearchRequestAttribute();
			searchAttribute.setName("search_text");
			searchAttribute.setValue(purchaseLocationEditText.getText()
					.toString());
			searchAttribute.setCondition("CONTAINS");
			searchRequestList.add(searchAttribute);

			SearchRequestAttribute searchAttribute1 = new SearchRequestAttribute();
			searchAttribute1.setName("master_TypeCode");
			// Slot 0 holds the "" literal, so the identity comparison sends a blank selection to
			// the all-types branch, and any real selection sends only its own code.
			if (purchaseLocationTypesSpinner.getSelectedItem() != null
					&& purchaseLocationTypesSpinner.getSelectedItem() != "") {
				searchAttribute1.setValue(purchaseLocationTypeCodes[purchaseLocationTypesSpinner
						.getSelectedItemPosition()]);
			} else {
				String tempString = "";
				// Joins every real type code after the blank slot, comma separated, and drops the
				// trailing comma. For example, codes {"", "Dealer", "Retailer"} build
				// "Dealer,Retailer," and send "Dealer,Retailer" for the IN condition.
				for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
					tempString += purchaseLocationTypeCodes[i] + ",";
				}
				searchAttribute1.setValue(tempString.substring(0,
						tempString.length() - 1));
			}
			// A company of type Customer always searches across all purchase location types,
			// overriding whatever type the spinner shows.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"FEATURE_TRIMBLE_CLIENT")
					&& userSessionInfo != null) {
				BusinessEntity businessEntity = userSessionInfo.getCompany();
				if (businessEntity != null && businessEntity.getTypeCode() != null
						&& businessEntity.getTypeCode().equalsIgnoreCase("Customer")) 
				{
					String tempString = "";
					for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
						tempString += purchaseLocationTypeCodes[i] + ",";
					}
					searchAttribute1.setValue(tempString.substring(0,
							tempString.length() - 1));
					
				}
			}
			searchAttribute1.setCondition("IN");
			searchRequestList.add(searchAttribute1);

			mSearchRequest.setAttributes(searchRequestList);

			// With the client feature on, only users allowed to edit registered items as admin
			// search the business entity lookup; others search distribution partners.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"FEATURE_TRIMBLE_CLIENT")) {
				if(AccessControlManager.getInstance().isAccessAllowed(
						RegistrationSpecs.getInstance().getActivityInstance(),
						"REGISTRATION_EDIT_REGISTERED_ADMIN", null, null))
				{
					mSearchRequest.setEntityName(RegistrationSpecs
							.getInstance().registration_entities_properties
							.getProperty("business_entity_lookup"));
					
				}else
				{
					mSearchRequest.setEntityName(RegistrationSpecs
							.getInstance().registration_entities_properties
							.getProperty("distribution_partner_lookup"));
				}
				
			} else {
				mSearchRequest.setEntityName(RegistrationSpecs
						.getInstance().registration_entities_properties
						.getProperty("business_entity_lookup"));
			}

			Gson gson = new Gson();
			String data = gson.toJson(mSearchRequest);

			Intent intent = new Intent(RegistrationSpecs.getInstance()
					.getActivityInstance(), LookupSearchResultDisplayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type_of_search", "lookup_search");
			bundle.putString("search_request", data);
			bundle.putString(
				"json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(),
											RegistrationConstants.LABEL_LOOKUP_SEARCH_PURCHASE_LOCATION_TYPE_JSON));
			bundle.putString("sb_img_font", RegistrationSpecs.getInstance()
					.getActivityInstance().getResources()
					.getString(R.string.REGISTRATION_SQUARE_IMAGE));
			bundle.putString("sb_name", "REGISTRATION");
			intent.putExtras(bundle);
			// Request code 1005 is matched in onActivityResult to apply the chosen purchase
			// location.
			startActivityForResult(intent, 1005);

		} catch (JsonSyntaxException ex) {

			ex.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checking whether it comes from the search request
		Gson gson = new Gson();
		if(requestCode == 1005 ){
			// -1 is Activity.RESULT_OK. A cancelled search leaves the current values unchanged.
			if (resultCode == -1) {
				HomeList updatedHomeList = gson.fromJson(
						data.getStringExtra("item_selected"), HomeList.class);
				setPurchaseLocationUpdate(updatedHomeList);
			}
		}
	
		// Result carrying purchase location type, code and name as extras. The type is matched by
		// name from index 1 so the blank slot is never selected.
		if (requestCode == 1021 ){
			if(resultCode == -1){
				if (data.getExtras() != null && data.getExtras().getString("purLocationType") != null) {
					if (purchaseLocationTypeNames != null
							&& purchaseLocationTypeNames.length > 0) {
						for (int i = 1; i < purchaseLocationTypeNames.length; i++) {
							if (data.getExtras().getString("purLocationType")
									.equalsIgnoreCase(
											purchaseLocationTypeNames[i])) {

								purchaseLocationTypesSpinner.setSelection(i);

								break;
							}
						}
					}
					// Code and name are applied independently; an absent extra keeps the current
					// text.
					if (data.getExtras().getString("purLocationCode") != null) {

						purchaseLocationEditText.setText(data.getExtras()
								.getString("purLocationCode"));

					}

					if (data.getExtras().getString("purLocationName") != null) {

						purchaseLocNameValue.setText(data.getExtras()
								.getString("purLocationName"));

					}

				}
			}
			
		}		
		// Contact icons and the address layout are enabled only when contact details come back for
		// the selection and the registration already has an invoice contact.
		if (requestCode == 1028 ){
			if(resultCode == -1){
				HomeList updatedHomeList = gson.fromJson(
						data.getStringExtra("item_selected"), HomeList.class);
				if(registrationHelper.getContactDetails(updatedHomeList, false) != null && productRegistration.getInvoiceBEContact() != null){
					enableAllOpertaionIcons();
					enableAddreessLayout();
				}
			}	
		}

	}

	/**
	 * This function is used to set purchase location details once user select
	 * from search popup.
	 * 
	 * @param updatedHomeList
	 */
		public void setPurchaseLocationUpdate(HomeList updatedHomeList) {

			Attributes[] attr = updatedHomeList.getAttributes();
			String purchaseLocTypeCode ="";
			String purchaseLocationCode = "";
			// Only master_TypeCode and master_Code are read; other attributes are ignored, and a
			// missing one leaves its value as "".
			for (int i = 0; i < attr.length; i++) {
				String attributeName = attr[i].getName();
				String attributeValue = attr[i].getValue();
				switch (attributeName) {
				case "master_TypeCode":
					purchaseLocTypeCode = attributeValue;
					break;
				case "master_Code":
					purchaseLocationCode = attributeValue;
					break;
				}
			}
			if (purchaseLocationTypeNames != null
					&& purchaseLocationTypeNames.length > 0) {
				for (int i = 1; i < purchaseLocationTypeNames.length; i++) {
					if (purchaseLocTypeCode
							.equalsIgnoreCase(purchaseLocationTypeNames[i])) {

						purchaseLocationTypesSpinner.setSelection(i);

						break;
					}
				}
			}
			purchaseLocationEditText.setText(purchaseLocationCode);
			// -1 marks no selected purchase index. The field is static, so the reset is seen by
			// every instance of this fragment.
			mSelectedPurchaseIndex = -1;
			getPurchaseLocationName(new BusinessEntityListener() {

				@Override
				public void onBusinessEntityTaskStarted() {

				}

				@Override
				public void onBusinessEntityTaskCompleted(BusinessEntity be) {
					if(be != null){
						// The chosen entity's id becomes the invoice business entity id before its
						// name is shown.
						RegistrationActionHandler.getInstance().setInvoiceBEId(be.getId().toString());
						if(be.getIntl() != null && be.getIntl().size() > 0 && ((BusinessEntityIntl) be.getIntl().get(0)).getName() != null){
							purchaseLocNameValue.setText(((BusinessEntityIntl) be.getIntl().get(0)).getName());
							purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(
												RegistrationSpecs.getInstance().getActivityInstance(),
												R.color.reg_new_text_disabled));
							// Position above 0 means a real type is selected, so indexing the
							// codes array skips the blank slot.
							if(purchaseLocationTypesSpinner.getSelectedItemPosition() > 0 && purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length > 0){
								// Types that allow adding a customer get search and add; edit
								// icons also appear once a contact with a preferred method and
								// first name exists. Other types allow only search.
								if(registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()])){
									if(productRegistration != null && productRegistration.getInvoiceBEContact()!= null 
											&& productRegistration.getInvoiceBEContact().getPreferredContactMethod() != null && productRegistration.getInvoiceBEContact().getFirstName() != null){
										enableAllOpertaionIcons();
									}else{
										enableAddSearchOpertaionIcons();
									}
								}else{
									enableOnlySearchIcon();
								}
							}
						}
					}
				}

				@Override
				public void onBusinessEntityTaskCompleted(
						MizeResponse mizeResponse) {
					// A failed lookup clears the displayed name and restricts the row to
					// searching.
					if (!mizeResponse.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
						enableOnlySearchIcon();
						purchaseLocNameValue.setText("");
						purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
					}
				}
			});
		
	}

	/**
	 * This function is used to set registration type spinner values.
	 */
	private void setRegistrationTypeSpinnerValues() {
		try {
			List<CatalogEntryCaches> catalogEntryCachesList = null;
			List<CatalogItem> catalogItem = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance()
							.getActivityInstance(), "ProductRegistrationType");
			if (catalogItem != null && catalogItem.size() != 0) {
				catalogEntryCachesList = catalogItem.get(0)
						.getCatalogEntryCaches();
			}

			// If the catalog is missing, the list stays null and this size call throws; the catch
			// logs it and no adapter is set.
			productRegistrationTypeCodes = new String[catalogEntryCachesList
					.size() + 1];
			productRegistrationTypeNames = new String[catalogEntryCachesList
					.size() + 1];
			// Slot 0 is a blank entry so the spinner can start empty and spinner position i maps
			// directly to code i. Loops that match real entries therefore start at 1.
			productRegistrationTypeCodes[0] = "";
			productRegistrationTypeNames[0] = "";
			for (int i = 0; i < catalogEntryCachesList.size(); i++) {
				productRegistrationTypeCodes[i + 1] = catalogEntryCachesList
						.get(i).getEntryCode();
				productRegistrationTypeNames[i + 1] = catalogEntryCachesList
						.get(i).getEntryName();
			}

			setAdapterForRegistrationType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to set Registration Status Type Spinner values,
	 * leaving out the "Deleted" status.
	 */ 
	private void setRegistrationStatusTypeSpinnerValues(
			RelatedStatusList relatedStatusList) {
		if (relatedStatusList != null) {
			try {
				List<RelatedStatus> mRelatedStatus = relatedStatusList
						.getEntityStatusList();
				List<RelatedStatus> mRelatedStatusList = new ArrayList<>();
				for (int i = 0; i < mRelatedStatus.size(); i++) {
					// Statuses named Deleted, in any case, are left out of the spinner choices.
					if(!mRelatedStatus.get(i).getNewStatus().equalsIgnoreCase("Deleted"))
						mRelatedStatusList.add(mRelatedStatus.get(i));
				}
				regRelatedStatus = new String[mRelatedStatusList.size()];
				for (int i = 0; i < regRelatedStatus.length; i++) {
					regRelatedStatus[i] = mRelatedStatusList.get(i)
							.getNewStatus();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.registration_custom_spinner,
						regRelatedStatus);
				registration_newStaus_spinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This function is used to set Registration Status New Type Spinner values.
	 */
	private void setRegistrationNewStatusTypeSpinnerValues(
			RelatedStatusList relatedStatusList) {
		if (relatedStatusList != null) {
			try {
				// Unlike the method above, this one keeps every status, including Deleted.
				regRelatedStatus = new String[relatedStatusList
						.getEntityStatusList().size()];
				for (int i = 0; i < regRelatedStatus.length; i++) {
					regRelatedStatus[i] = ((RelatedStatus) relatedStatusList
							.getEntityStatusList().get(i)).getNewStatus();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.registration_custom_spinner,
						regRelatedStatus);
				registration_newStaus_spinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This function is used to set adapter for registration type spinner.
	 */
	private void setAdapterForRegistrationType() {
		try {

			// Falls back to a single blank entry so the adapter is never built from a null or
			// empty array.
			if (productRegistrationTypeNames == null
					|| productRegistrationTypeNames.length == 0) {
				productRegistrationTypeNames = new String[1];
				productRegistrationTypeNames[0] = "";
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.registration_custom_spinner,
					productRegistrationTypeNames);

			registrationTypesSpinner.setAdapter(adapter);
			// The transfer flag is consumed once and reset below, so only the next build of this
			// screen defaults to Transfer. The loop does not break, so the last matching code
			// wins.
			if (RegistrationConstants.IS_IT_TRANSFERRED) {

				for (int i = 0; i < productRegistrationTypeCodes.length; i++) {
					// The length check requires at least one catalog entry beyond the blank slot
					// before matching.
					if (productRegistrationTypeCodes.length > 1
							&& productRegistrationTypeCodes[i]
									.equalsIgnoreCase("Transfer")) {
						registrationTypesSpinner.setSelection(i);
					}
				}
				RegistrationConstants.IS_IT_TRANSFERRED = false;
			} else {
				for (int i = 0; i < productRegistrationTypeCodes.length; i++) {
					if (productRegistrationTypeCodes.length > 1
							&& productRegistrationTypeCodes[i]
									.equalsIgnoreCase("New")) {
						registrationTypesSpinner.setSelection(i);
					}
				}
				// With this feature the default type is locked: the spinner is disabled and its
				// icon hidden.
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_TYPE_DEFAULT")){
					registrationTypesSpinner.setEnabled(false);
					registrationTpyesImageView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to set purchase location type spinner.
	 */
	private void setPurchaseLocationTypeSpinnerValues() {
		try {
			List<CatalogEntryCaches> catalogEntryCachesList = null;
			List<CatalogItem> catalogItem = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance()
							.getActivityInstance(), "PurchaseLocationType");
			if (catalogItem != null && catalogItem.size() != 0) {
				catalogEntryCachesList = catalogItem.get(0)
						.getCatalogEntryCaches();
			}

			// Same layout as the registration type arrays: a blank slot 0, then catalog entries
			// shifted by one, so codes and names share indices with the spinner.
			purchaseLocationTypeCodes = new String[catalogEntryCachesList
					.size() + 1];
			purchaseLocationTypeNames = new String[catalogEntryCachesList
					.size() + 1];
			purchaseLocationTypeCodes[0] = "";
			purchaseLocationTypeNames[0] = "";
			for (int i = 0; i < catalogEntryCachesList.size(); i++) {
				purchaseLocationTypeCodes[i + 1] = catalogEntryCachesList
						.get(i).getEntryCode();
				purchaseLocationTypeNames[i + 1] = catalogEntryCachesList
						.get(i).getEntryName();
			}

			setAdapterForPurchaseLocationType();
			// Preselects the type matching the user's company, starting at 1 to skip the blank
			// slot. The feature flag then locks that choice.
			if (userSessionInfo != null) {
				BusinessEntity businessEntity = userSessionInfo.getCompany();
				if (businessEntity.getTypeCode() != null) {
					for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {

						if (businessEntity.getTypeCode().equalsIgnoreCase(
								purchaseLocationTypeCodes[i])) {

							purchaseLocationTypesSpinner.setSelection(i);
							if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_DISABLE_DISTRIBUTION_PARTNER_TYPE") )
							{
								purchaseLocationTypesSpinner.setEnabled(false);
								purchaseLoactionTypesIcon.setVisibility(View.GONE);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to set adapter for purchase location type spinner
	 */
	private void setAdapterForPurchaseLocationType() {
		try {
			if (purchaseLocationTypeNames == null
					|| purchaseLocationTypeNames.length == 0) {
				purchaseLocationTypeNames = new String[1];
				purchaseLocationTypeNames[0] = "";
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.registration_custom_spinner,
					purchaseLocationTypeNames);
			purchaseLocationTypesSpinner.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
