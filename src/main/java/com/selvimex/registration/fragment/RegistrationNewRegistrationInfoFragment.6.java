package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.businessentity.RetrieveBusinessEntity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.asynctaskpost.RegistrationCatalogsAsyncTaskPost;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for entering and editing a ProductRegistration. It loads the registration-type and
 * purchase-location-type catalogs into spinners, fills the fields from productRegistration, and
 * copies the fields back before a save or submit.
 */
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {

	private Spinner registrationTypesSpinner;
	private Spinner purchaseLocationTypesSpinner;
	private EditText purchaseDate;
	private EditText purchasePriceValue;
	private EditText registrationDateEditText;
	private EditText usageValue;

	private EditText purchaseOrderValue;
	private EditText cusDeliveryDate;
	private EditText referenceNumber;
	private EditText salesPersonValue;
	private Spinner uomSpinner;
	private Spinner purLocSpinner;
	private Spinner registration_newStaus_spinner;

	private String[] purchaseLocationTypeCodes;
	private String[] purchaseLocationTypeNames;
	private String[] productRegistrationTypeCodes;
	private String[] productRegistrationTypeNames;
	private String[] childBusinessEntityCodes;
	private String[] uomCodes;
	private String[] regRelatedStatus;

	private CatalogItem[] catalogItems = null;
	private LinearLayout purLocSearchLayout;
	private LinearLayout purLocSpinnerLayout;
	private TextView purchaseLocationEditText;
	private TextView purchaseLocNameValue;

	public MZRegistrationBrandProperties mzRegistrationBrandProps;

	/**
	 * This is static, so one search click is shared by every instance of this fragment. It is
	 * cleared only in saveRegistrationForm, and only when the client feature is included.
	 */
	private static boolean isPurchaseLocationSearchClicked = false;

	ProductRegistration productRegistration = null;

	/*
	 * Asynctask for getting catalogs
	 */
	private void getCatalogs() {

		AsyncTaskListener catalogLoadListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				try {
					Gson gson = new Gson();
					// A null result or null items does nothing and shows no dialog. A null meta
					// throws, and the catch below swallows it, so the spinners stay unfilled.
					if(result != null && result.getItems() !=null){
						String  jsonObject = gson.toJson(result.getItems());
						// The status is compared case-insensitively with "SUCCESS". Any other
						// status is treated as a failure.
						if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){						
							handleCatalogSuccess(jsonObject);
						}else{
							handleCatalogFailure(jsonObject);
						}
					}
				} catch (Exception jsonException) {
					jsonException.printStackTrace();
				}
			}	
		};

		// Both catalog names go into the same list, so the request asks for both.
		// handleCatalogSuccess switches on the catalog name, so the order of the names does not
		// matter.
		CatalogNamesArray catalogs= new CatalogNamesArray();
		List<CatalogNames> catalogNames = new ArrayList<CatalogNames>();
		CatalogNames catalogNameObjs = new CatalogNames();
		catalogNameObjs.setCatalogName("ProductRegistrationType");
		catalogNames.add(catalogNameObjs);

		catalogs.setCatalogNames(catalogNames);

		catalogNameObjs = new CatalogNames();
		catalogNameObjs.setCatalogName("PurchaseLocationType");
		catalogNames.add(catalogNameObjs);

		catalogs.setCatalogNames(catalogNames);

		Gson gson = new Gson();
		String catalogJsonString = gson.toJson(catalogs);
		Bundle bundle = new Bundle();
		bundle.putString("REGISTRATION_CATALOGS",catalogJsonString);
		
		// When offline, only a dialog is shown. No adapters are set and setRegistrationData never
		// runs, so the fields stay empty.
		if(ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())){

			RegistrationCatalogsAsyncTaskPost catalogAsyncTask = new RegistrationCatalogsAsyncTaskPost((AppCompatActivity) getActivity(), bundle, catalogLoadListener);
			catalogAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

		}else{
			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
	}

	private void handleCatalogFailure(String faildRespnce) {
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(faildRespnce, Meta.class);
			if(meta!= null && meta.getAppMessages().size() > 0){
				CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), ((AppMessage) meta.getAppMessages().get(0)).getShortDesc(), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception webExcp) {
			webExcp.printStackTrace();
		}
	}

	/**
	 * Parses the items as CatalogItem[] and fills the matching spinner for each known catalog
	 * name. Unknown names are ignored. A null catalog name throws in the switch, and the
	 * listener's catch stops the whole fill.
	 */
	private void handleCatalogSuccess(String catalogSuccessData) {
			
		Gson gson = new Gson();
		catalogItems = gson.fromJson(catalogSuccessData, CatalogItem[].class);

		if(catalogItems != null){
			for(int i=0;i<catalogItems.length;i++){

				switch (catalogItems[i].getCatalogName()) {
				case "PurchaseLocationType":
					setAdapterForPurchaseLocationTypes(catalogItems[i].getCatalogEntryCaches());
					break;
				case "ProductRegistrationType":
					setAdapterForProductRegistrationTypes(catalogItems[i].getCatalogEntryCaches());
					break;
				default:
					break;
				}
			}
		}
		// This must run after both adapters are set, because it selects spinner positions by index
		// into the code arrays built there. It runs even when no items were parsed.
		setRegistrationData();
	}

	private void setAdapterForPurchaseLocationTypes(
			List<CatalogEntryCaches> catalogEntryCaches) {
		try {
			if(catalogEntryCaches != null){			
				// Both arrays get one extra slot so that index 0 is a blank choice and entry i
				// sits at i+1. For example, 3 entries give arrays of length 4. Codes and names
				// stay index-aligned with spinner positions, and other methods rely on that.
				purchaseLocationTypeCodes = new String[catalogEntryCaches.size()+1];
				purchaseLocationTypeNames = new String[catalogEntryCaches.size()+1];

				purchaseLocationTypeCodes[0] = ""; 
				purchaseLocationTypeNames[0] = ""; 
				for(int i=0;i<catalogEntryCaches.size();i++){
					purchaseLocationTypeCodes[i+1] = catalogEntryCaches.get(i).getEntryCode();
					purchaseLocationTypeNames[i+1] = catalogEntryCaches.get(i).getEntryName();
				}	
				if(purchaseLocationTypeNames == null || purchaseLocationTypeNames.length == 0){
					purchaseLocationTypeNames = new String[1];
					purchaseLocationTypeNames[0] = ""; 
				}
				ArrayAdapter<String> dataAdapterLocationTypes = new ArrayAdapter<String>(getActivity(), R.layout.registration_simple_spinner_item_medium,purchaseLocationTypeNames);
				purchaseLocationTypesSpinner.setAdapter(dataAdapterLocationTypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	private void setAdapterForProductRegistrationTypes(
			List<CatalogEntryCaches> catalogEntryCaches) {
		if(catalogEntryCaches != null){
			try {
				// This uses the same layout as the purchase-location arrays: a blank at index 0
				// and the catalog entries shifted by one.
				productRegistrationTypeCodes = new String[catalogEntryCaches.size()+1];
				productRegistrationTypeNames = new String[catalogEntryCaches.size()+1];

				productRegistrationTypeCodes[0] = "";
				productRegistrationTypeNames[0] = "";
				for(int i=0;i<catalogEntryCaches.size();i++){
					productRegistrationTypeCodes[i+1] = catalogEntryCaches.get(i).getEntryCode();
					productRegistrationTypeNames[i+1] = catalogEntryCaches.get(i).getEntryName();
				}

				if(productRegistrationTypeNames == null || productRegistrationTypeNames.length == 0){
					productRegistrationTypeNames = new String[1];					
					productRegistrationTypeNames[0] = ""; 
				}

				ArrayAdapter<String> dataAdapterProdReg = new ArrayAdapter<String>(getActivity(), R.layout.registration_simple_spinner_item_medium, productRegistrationTypeNames);
				registrationTypesSpinner.setAdapter(dataAdapterProdReg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pushes productRegistration into the fields. The loops start at 1 to skip the blank slot, and
	 * a value with no matching code leaves the spinner where it is. A value on the registration
	 * takes precedence over the one on its product serial. If the fallback is needed and the
	 * product serial is null, the exception ends the method and the later fields stay unfilled.
	 */
	private void setRegistrationData() {

		// Fill the fields from the product registration.
		try {
			if(productRegistration!= null){
				if (productRegistration.getRegistrationType()!= null && productRegistrationTypeCodes != null && productRegistrationTypeCodes.length > 0) {					
					for (int i = 1;  i < productRegistrationTypeCodes.length; ++i) {
						// Registration type codes match case-sensitively, while purchase location
						// type codes below match ignoring case.
						if (productRegistration.getRegistrationType().equals(productRegistrationTypeCodes[i])) {
							registrationTypesSpinner.setSelection(i);
							break;
						}
					}
				}

				if (productRegistration!= null && productRegistration.getInvoiceBETypeCode() != null && !productRegistration.getInvoiceBETypeCode().isEmpty()) {
					if(purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length>0){
						for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
							if (productRegistration.getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[i])) {
								purchaseLocationTypesSpinner.setSelection(i);
								break;
							}
						}
					}
				} else {
					if (productRegistration.getProductSerial().getInvoiceBETypeCode() != null && !productRegistration.getProductSerial().getInvoiceBETypeCode().isEmpty()){
						if(purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length>0){
							for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
								if (productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[i])) {
									purchaseLocationTypesSpinner.setSelection(i);
									break;
								}
							}
						}
					}
				}
				
				if (productRegistration.getInvoiceBECode() != null && !productRegistration.getInvoiceBECode().isEmpty()) {
					purchaseLocationEditText.setText(productRegistration.getInvoiceBECode());
				} else {
					if (productRegistration.getProductSerial().getInvoiceBECode() != null && !productRegistration.getProductSerial().getInvoiceBECode().isEmpty())
						purchaseLocationEditText.setText(productRegistration.getProductSerial().getInvoiceBECode());
				}

				if (productRegistration.getInvoiceBEName() != null && !productRegistration.getInvoiceBEName().isEmpty()) {
					purchaseLocNameValue.setText(productRegistration.getInvoiceBEName());
					purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
				} else {
					if (productRegistration.getProductSerial().getInvoiceBEName() != null && !productRegistration.getProductSerial().getInvoiceBEName().isEmpty()) {
						purchaseLocNameValue.setText(productRegistration.getProductSerial().getInvoiceBEName());
						purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
					}
				}

				if (productRegistration.getRegistrationDate() != null) {
					registrationDateEditText.setText(productRegistration.getRegistrationDate());
				}
				if(productRegistration.getPurchaseDate() != null)
					purchaseDate.setText(productRegistration.getPurchaseDate());

				if (productRegistration.getPurchasePrice() != null)
					purchasePriceValue.setText(productRegistration.getPurchasePrice());

				if (productRegistration.getInvoiceNumber() != null)
					purchaseOrderValue.setText(productRegistration.getInvoiceNumber());

				if(productRegistration.getCustomerDeliveryDate()!= null) // customerDeliveryDate
					cusDeliveryDate.setText(productRegistration.getCustomerDeliveryDate());

				if(productRegistration.getCustomerBEReference()!= null) // CustomerBEReference
					referenceNumber.setText(productRegistration.getCustomerBEReference());

				if(productRegistration.getSalesPerson()!= null)
					salesPersonValue.setText(productRegistration.getSalesPerson());

				if (productRegistration.getUsageUOM1()!= null && uomCodes != null && uomCodes.length>0) {					
					for (int i = 1;  i < uomCodes.length; ++i) {
						if (productRegistration.getUsageUOM1().equals(uomCodes[i])) {
							uomSpinner.setSelection(i);
							break;
						}
					}
				}
			

			if (productRegistration.getUsageValue1() != null) {
				usageValue.setText(productRegistration.getUsageValue1());
			}
			
			// A "dealer" product-serial type (any case) with a non-empty invoice code gets the add
			// and search icons. Everything else gets only the search icon.
			if (productRegistration != null 
					&& productRegistration.getProductSerial() != null
					&& productRegistration.getProductSerial().getInvoiceBETypeCode() != null
					&& productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase("dealer")
					&& !productRegistration.getInvoiceBECode().equals("")) {
				enableAddSearchOpertaionIcons();
			} else{
				enableOnlySearchIcon();
			}
			
			// This runs after the icon choice above, so a filled invoice contact overrides it with
			// all icons.
			if (productRegistration.getInvoiceBEContact().getContactType() != null
					&& productRegistration.getInvoiceBEContact().getFirstName() != null
					&& !productRegistration.getInvoiceBEContact().getFirstName().isEmpty()) {
				
				// If the invoice contact is filled, enable the address layout.
				enableAddreessLayout();
				enableAllOpertaionIcons();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the fields into productRegistration. It does nothing when there is no registration,
	 * and any exception leaves the fields copied so far in place.
	 */
	private void saveRegistrationData() {
		try {
			if(productRegistration != null){

				// -------------------Save Customer Info section --------------------------
				if (cusDeliveryDate.getText() != null)
					productRegistration.setCustomerDeliveryDate(cusDeliveryDate.getText().toString());

				if (referenceNumber.getText() != null)
					productRegistration.setCustomerBEReference(referenceNumber.getText().toString());

				if (salesPersonValue.getText() != null)
					productRegistration.setSalesPerson(salesPersonValue.getText().toString());

				// ---------------------Save purchase location section ----------------------------
				if (purchaseLocationTypesSpinner.getSelectedItem().toString() != null)
					productRegistration.setInvoiceBETypeCode(purchaseLocationTypesSpinner.getSelectedItem().toString());

				// When the search layout is visible, the location code comes from the text field.
				// Otherwise it comes from childBusinessEntityCodes at the spinner position, which
				// must be index-aligned with purLocSpinner's items.
				if (purLocSearchLayout.getVisibility() == View.VISIBLE){
					if (purchaseLocationEditText.getText() != null)
						productRegistration.setInvoiceBECode(purchaseLocationEditText.getText().toString());
				} else {
					if (purLocSpinner.getSelectedItem() != null && childBusinessEntityCodes != null && childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()] != null){
						productRegistration.setInvoiceBECode(childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()]);
					}
				}

				if (purchaseLocNameValue.getText() != null)
					productRegistration.setInvoiceBEName(purchaseLocNameValue.getText().toString());

				if (registrationTypesSpinner.getSelectedItem().toString() != null)
					productRegistration.setRegistrationType(registrationTypesSpinner.getSelectedItem().toString());

				if (registrationDateEditText.getText() != null)
					productRegistration.setRegistrationDate(registrationDateEditText.getText().toString());

				if (purchaseDate.getText() != null)
					productRegistration.setPurchaseDate(purchaseDate.getText().toString());

				if (purchasePriceValue.getText() != null)
					productRegistration.setPurchasePrice(purchasePriceValue.getText().toString());

				if (purchaseOrderValue.getText() != null)
					productRegistration.setInvoiceNumber(purchaseOrderValue.getText().toString());

				productRegistration.setProductSerial(productRegistration.getProductSerial());

				// ---------------------Save Usage Section ----------------------------
				if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
					// In related edit/new mode, the status is first set from the spinner text. The
					// assignment below overwrites it whenever regRelatedStatus is present, so the
					// later one wins.
					String registrationRelatedStatus = registration_newStaus_spinner.getSelectedItem().toString();
					productRegistration.setStatusCode(registrationRelatedStatus);
				}

				if (usageValue.getText().toString() != null)
					productRegistration.setUsageValue1(usageValue.getText().toString());

				// The unit is saved by position in uomCodes, which must match the order of
				// uomSpinner's items.
				if (uomCodes != null && uomSpinner.getSelectedItem() != null)
					productRegistration.setUsageUOM1(uomCodes[uomSpinner.getSelectedItemPosition()]);

				if (regRelatedStatus != null && registration_newStaus_spinner.getSelectedItem() != null)
					productRegistration.setStatusCode(regRelatedStatus[registration_newStaus_spinner.getSelectedItemPosition()]);
			}		
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * saveRegistrationForm copies the data from the UI components to the productRegistration object,
	 * checks it for field level errors and shows them in the UI if any,
	 * then hands the registration to RegistrationActionHandler to be saved.
	 */
	private void saveRegistrationForm() {

		saveRegistrationData();
		// Field errors are only displayed here. The save below goes ahead whether or not mandatory
		// fields are missing.
		checkForFieldErrors();


		// For the client feature, a location picked by search clears the stored entity id (set to
		// 0) and the dealer reference before saving. Submit does not do this, and the flag stays
		// set until the next save.
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
			if (isPurchaseLocationSearchClicked){
				productRegistration.setInvoiceBEId(0l);
				productRegistration.setDealerCustomerReference(null);
				isPurchaseLocationSearchClicked =false;
			}
		}

		RegistrationActionHandler.getInstance().saveData(productRegistration);
	}
	/**
	 * checkForFieldErrors checks for all the field level errors 
	 * and calls the showFieldLevelErrors method,
	 * which updates & shows the UI error messages 
	 */
	private void checkForFieldErrors(){
		saveRegistrationData();
		clearFieldErrorMessages();
		HashMap<String,String> fieldLevelValidationMap = RegistrationActionHandler.getInstance().getUnfilledMandatoryFields(productRegistration);
		showFieldLevelErrors(fieldLevelValidationMap);
	}
	
	/**
	 * Submit shows field errors but still hands the registration to submitData regardless.
	 */
	private void submitRegistrationForm() {
		saveRegistrationData();
		checkForFieldErrors();
		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}

	/**
	 * Status actions return true only when a registration exists. Otherwise they fall through to
	 * false. Copy always returns true, even when there is no id and nothing is opened.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if(item.getItemId() == com.selvimex.registration.R.id.registration_save){
			saveRegistrationForm();
			return true;
		} else if(item.getItemId() == R.id.register_submit){
			submitRegistrationForm();
			return true;
		}else if(item.getItemId() == R.id.register_stolen){
			if(productRegistration != null ){
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_replace){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_transfer){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_reopen){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_copy){
			if(productRegistration != null && productRegistration.getId() != null){
				String regId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(regId);
			}
			return true;
		}
		return false;
	}


	/**
	 * Looks up the purchase location's business entity only when both a type code and an entity
	 * code are found. The code comes from the search text when that layout is visible, else from
	 * the child entity spinner. When either code is missing, the name is cleared and only the
	 * search icon is shown.
	 */
	private void getPurchaseLocationName(BusinessEntityListener listener) {

		String code = null, typeCode = null;

		if(purchaseLocationTypesSpinner.getSelectedItem() != null	&& purchaseLocationTypesSpinner.getSelectedItem() != ""){
			if(purchaseLocationTypeCodes != null)
				typeCode = purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()];
		}

		if (purLocSearchLayout.getVisibility() == View.VISIBLE){
			if (purchaseLocationEditText.getText() != null && !purchaseLocationEditText.getText().toString().isEmpty())
				code = purchaseLocationEditText.getText().toString();
		} else {
			if (purLocSpinnerLayout.getVisibility() == View.VISIBLE && purLocSpinner.getSelectedItem() != null && purLocSpinner.getSelectedItem() != ""){
				if (childBusinessEntityCodes != null)
					code = childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()];
			}
		}

		if (typeCode !=null && code != null) {
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("typeCode", typeCode);
			RetrieveBusinessEntity rbe = new RetrieveBusinessEntity(listener);
			rbe.getBusinessEntity(RegistrationSpecs.getInstance().getActivityInstance(), bundle);
		} else {
			purchaseLocNameValue.setText("");
			enableOnlySearchIcon();
		}
	}

	

	/**
	 * Joins every message's short description, each followed by a newline. For example, messages
	 * "A" and "B" show as "A\nB\n". A null meta throws in the loop before the null check, and the
	 * catch swallows it.
	 */
	private void handleFailureData(String json) {
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(json, Meta.class);

			String msgString = "";
			
			for(int i=0;i<meta.getAppMessages().size();i++){
				msgString  = msgString + ((AppMessage) meta.getAppMessages().get(i)).getShortDesc() + "\n";
			}
			if(meta!= null && meta.getAppMessages().size() > 0){
				CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), msgString, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception webExcp) {
			webExcp.printStackTrace();
		}
	}

	

	/**
	 * Brand properties are looked up by class name. A default instance is used when none is
	 * registered, so the field is non-null after this call.
	 */
	private void initBrandPropertiesObject() {
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if(mzRegistrationBrandProps == null)
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	}
}
