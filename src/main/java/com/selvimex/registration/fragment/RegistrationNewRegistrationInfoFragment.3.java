package com.selvimex.registration.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.RelatedStatusList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.asynctaskpost.RegChildBusinessEntityAsyncTaskPost;
import com.selvimex.registration.asynctaskpost.RegRelatedStatusAsyncTaskPost;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.FieldErrorDetails;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.HashMap;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h1>RegistrationNewRegistrationInfoFragment</h1>
 * <P>
 * This Fragment is used to display the Registration Product Info tab for
 * creating Registration.
 * </P>
 **/
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {

	private TextView purchasedateStar;
	private EditText usageEditText, purchaseOrderValue, purchasePriceValue, salesPersonValue, referenceNumber;
	ProductRegistration productRegistration;

	View view6, view8, viewLast, view_reg;

	private LinearLayout date_waranty, layout_warStartdate, layout_cust_del_date, layout_regDate;
	private LinearLayout registrationUOMLayout;
	
	/**Field level error labels for the purchase location type and code**/
	TextView invoiceBETypeCode, invoiceBECode;

	private Spinner purLocSpinner;
	private UserSessionInfo userSessionInfo;

	private LinearLayout registrationUsageLayout;
	private EditText usageValue;
	private LinearLayout layoutNew, layoutnewValue, llregrelStatusTxt;

	private TextView relatedStatusValue;

	private LinearLayout registarion_newstatus_ll;

	private LinearLayout purLocSpinnerLayout;
	private LinearLayout purLocSearchLayout;
	
	private ActionBarSpinner tv_spinner;
	private String[] purchaseLocationTypeNames;
	
	/**To display purchase Loaction type list**/
	private Spinner purchaseLocationTypesSpinner;
	
	private LinearLayout purchaseOrderNo, customerDeliverDate,purchasePrice;
	private LinearLayout purhaseLocationType;
	private LinearLayout purhaseLocationName;
	private TextView purchaseLocationEditText,purchaseLoactionTypesIcon;
	
	String[] dropDownItems;
	ArrayList<String> filteredData;
	private TextView ProdInfoHeaderTxt;
 
	private LinearLayout purhaseLocationNo;
	private TextView purchaseLocNameValue;

	private TextView invoiceNumber;
	private Button btnSaveForm;

	private HashMap<String, TextView> validationFieldsTextView;
	/*
	 * This method sets up the section header drop down used to navigate between the child sections.
	 */
	private void settingSectionHeaderSpinner(View v) {

		filteredData.clear();
		for (int i = 0; i < dropDownItems.length; i++) {
			filteredData.add(dropDownItems[i]);
		}

		tv_spinner = (ActionBarSpinner) v.findViewById(R.id.spinner_reg_section_dropdown);
		
		// Tapping the header text opens the section drop-down, so the header works as its trigger.
		ProdInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});

		RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
		tv_spinner.setAdapter(adapter);
		// This listener fires even when the current item is picked again, so reselecting the
		// current section still navigates. The position is an index into filteredData.
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				
				// Any of the three related-registration flags routes to the related child
				// fragments. Otherwise the regular child fragments are used.
				if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
					
					goToRelatedChildFragments(position);
					
				}else{
					goToChildFragments(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
	}
	
	/**
	 * The order matters. Base visibility is set first, then the lookups are requested, then the
	 * status-specific field handling runs, then the save button, then the purchase-location layout
	 * by company type.
	 */
	private void prePopulateData(View view) {

		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT") && !RegistrationConstants.IS_IN_EDIT_MODE){
			layoutNew.setVisibility(View.GONE);
			layoutnewValue.setVisibility(View.GONE);
		}else{
			layoutNew.setVisibility(View.VISIBLE);
			layoutnewValue.setVisibility(View.VISIBLE);
		}

		AccessControlManager.getInstance().isFeatureIncluded(
				RegistrationSpecs.getInstance().getActivityInstance(),
				"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN");
		setPurLocNameFieldsDisabled(view);

		getUOMCatalogValues();
		
	    setRegistrationTypeSpinnerValues();

		// The related status list is only requested, and its row only shown, in the related modes.
		if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
			 getrelatedRegStatusSpinnerValues();
			registarion_newstatus_ll.setVisibility(View.VISIBLE);
		}
		
		setPurchaseLocationTypeSpinnerValues();
		
		if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE){
			
			hideTheFieldsInRelated(view);

			llregrelStatusTxt.setVisibility(View.VISIBLE);
			TextView textView = (TextView)view.findViewById(R.id.registration_newStatus_txt);
			textView.setText("New Status");

			// This local reads the registration from ProductRegistrationDetails, not from the
			// field of the same name.
			ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

			if (productRegistration != null && productRegistration.getStatusCode() != null) {

				relatedStatusValue.setText(productRegistration.getStatusCode().toString());

				// Status codes are compared case-insensitively. Draft and NeedInfo share one
				// handler, and Pending and Deleted share another. Any other status keeps the
				// layout left by hideTheFieldsInRelated.
				if (productRegistration.getStatusCode().equalsIgnoreCase("Draft") || productRegistration.getStatusCode().equalsIgnoreCase("NeedInfo")) {

					handleFieldsInDraftMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Stolen")) {

					handleFieldsInStolenMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Replaced")) {

					handleFieldsInReplaceMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Registered")) {

					handleFieldsInRegisteredMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Pending")|| productRegistration.getStatusCode().equalsIgnoreCase("Deleted")) {

					handleFieldsInPendingMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Rejected")) {

					handleFieldsInRejectedMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Transferred")) {

					handleFieldsInTransferredMode(view);
				}

			}
		}
		 
		 // The save button is shown only when REGISTRATION_SAVE access is allowed.
		 if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SAVE",null,null)){
				btnSaveForm.setVisibility(View.VISIBLE);
			}else{
				btnSaveForm.setVisibility(View.GONE);
			}
		
		// Purchase location setup depends on the session company type. Non-"company" types either
		// get the search layout (Customer, with the lookup-search feature) or a spinner filled
		// from a child business entity request.
		if(userSessionInfo != null && userSessionInfo.getCompany() != null){		
			
			BusinessEntity company = userSessionInfo.getCompany();
			
			if(company != null && company.getTypeCode() != null ){
				if(!company.getTypeCode().equalsIgnoreCase("company"))
				{
					if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_SHOW_LOOKUP_SEARCH_FOR_CUSTOMER"))
					{
						if(company.getTypeCode().equalsIgnoreCase("Customer")){
						
							// In search mode the type spinner is disabled and its icon hidden, so
							// the type comes only from pre-filled data.
							purLocSpinnerLayout.setVisibility(View.GONE);
							purLocSearchLayout.setVisibility(View.VISIBLE);
							purchaseLocationTypesSpinner.setEnabled(false);
							purchaseLoactionTypesIcon.setVisibility(View.GONE);
						
							
							if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
							{
								setDistributionDetailsforCustomer();
							}
							
						}else{
							
							purLocSpinnerLayout.setVisibility(View.VISIBLE);
							purLocSearchLayout.setVisibility(View.GONE);
							getPurchaseLocationSpinnerValues();
						}
					}
					else
					{
						purLocSpinnerLayout.setVisibility(View.VISIBLE);
						purLocSearchLayout.setVisibility(View.GONE);
						getPurchaseLocationSpinnerValues();
					}
				}
				
				// This check runs after the branch above. For a "company" type it is the only
				// place the search layout is chosen, and only when both the feature and admin edit
				// access hold.
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT") && AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_EDIT_REGISTERED_ADMIN",null,null)){
					if(company.getTypeCode().equalsIgnoreCase("company"))
					{
							purLocSpinnerLayout.setVisibility(View.GONE);
							purLocSearchLayout.setVisibility(View.VISIBLE);
							purchaseLocationTypesSpinner.setEnabled(false);
							purchaseLoactionTypesIcon.setVisibility(View.GONE);
					}
				}
					
					
				}
		}
		
	}

	/**
	 * Copy mode talks to the RegistrationCopyActivity singleton. Every other mode uses
	 * RegistrationNewActivity.
	 */
	private void rearrangeDataBasedOnFlags(View view) {
		
		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		}else{
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}
		
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_USAGE")){
				registrationUsageLayout.setVisibility(View.GONE);
			}else{
				registrationUsageLayout.setVisibility(View.VISIBLE);
			}
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_UNIT_OF_MEASUREMENT")){
				registrationUOMLayout.setVisibility(View.GONE);
			}else{
				registrationUOMLayout.setVisibility(View.VISIBLE);
			}
			
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")){
				purchasePrice.setVisibility(View.GONE);
				view8.setVisibility(View.GONE);
			}
			
			setPurLocNameFieldsDisabled(view);
		
		
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_CUST_REGDATE_HIDE")){
			layout_regDate.setVisibility(View.GONE);
			view_reg.setVisibility(View.GONE);
			layout_cust_del_date.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			viewLast.setVisibility(View.GONE);
		}
		// The warranty start date is hidden only in related edit-edit mode, not whenever the
		// feature is on.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_REL_WTSTDATE_HIDE") && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE ){
			layout_warStartdate.setVisibility(View.GONE);
			view8.setVisibility(View.GONE);
			date_waranty.setVisibility(View.GONE);
			
		}
		
	}
	
	   /**
	    * Stored server field errors are shown before invoiceNumber is registered and the map is
	    * handed over. The map must already exist.
	    */
	   private void intialcheckForFieldLevelErrors(){
		   
		   if(FieldErrorDetails.getInstance().getFieldError() != null && FieldErrorDetails.getInstance().getFieldError().size()>0)
	        {
	        	showFieldLevelErrors(FieldErrorDetails.getInstance().getFieldError());
	        }
		   
		   validationFieldsTextView.put("invoiceNumber", invoiceNumber);
	        
	        RegistrationActionHandler.getInstance().setServerValidationFieldsTextView(validationFieldsTextView);
	}
	
	private void clearClientSideValidations() {

		// Position 0 counts as no selection, so an error label is hidden only once a real item is
		// chosen.
		if(purchaseLocationTypesSpinner.getSelectedItemPosition() > 0){
			invoiceBETypeCode.setVisibility(View.GONE);
		}
		if(purLocSpinner.getSelectedItemPosition() > 0){
			invoiceBECode.setVisibility(View.GONE);
		}
		
	}

	
	/**
	 * Fills the purchase location from the current registration's serial data. Any exception is
	 * printed and swallowed, leaving the fields set so far.
	 */
	private void setDistributionDetailsforCustomer(){

		try{
			if(productRegistration != null && productRegistration.getProductSerial() != null )
			{
				if(productRegistration.getProductSerial().getInvoiceBEName() != null)
				{
					purchaseLocNameValue.setText(productRegistration.getProductSerial().getInvoiceBEName());
					purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
				}
				
				if(purchaseLocationTypeNames != null && purchaseLocationTypeNames.length>0)
				for(int i=1;i<purchaseLocationTypeNames.length;i++)
				{
					if(productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeNames[i]))
					{
						purchaseLocationTypesSpinner.setSelection(i);
						break;
					}
				}
				
				
				purchaseLocationEditText.setText(productRegistration.getProductSerial().getInvoiceBECode());
							
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void disableEditTextHint(){
		// The same six fields are handled in both branches; only the owning activity differs.
		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().disableEditTextHint(usageEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(purchaseOrderValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(purchasePriceValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(salesPersonValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationCopyActivity.getInstance().disableEditTextHint(usageValue);
		}else{
			RegistrationNewActivity.getInstance().disableEditTextHint(usageEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(purchaseOrderValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(purchasePriceValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(salesPersonValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationNewActivity.getInstance().disableEditTextHint(usageValue);
		}
	}
	
   private void displayEditMode(View view){
	   
	   // Related-new, edit and related edit-edit modes all hide the same purchase and date fields.
	   if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE){
			hideTheFieldsInRelated(view);
		}
	   
   }
	
	/**
	 * <h2>showFieldLevelErrors</h2>
	 * <P>
	 * This method is used to set field level error messages for Text values.
	 * </P>
	 * 
	 * @param fieldErrors
	 **/
	private void showFieldLevelErrors(HashMap<String, String> fieldErrors) {

		if(fieldErrors.containsKey("invoiceBETypeCode"))
		{
			invoiceBETypeCode.setText(fieldErrors.get("invoiceBETypeCode"));
			invoiceBETypeCode.setVisibility(View.VISIBLE);
			
		}
		
		if(fieldErrors.containsKey("invoiceBECode"))
		{
			invoiceBECode.setText(fieldErrors.get("invoiceBECode"));
			invoiceBECode.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * <h2>clearFieldErrorMessages</h2>
	 * <P>
	 * This method is used to hide the Field Level Error Messages.
	 * </P>
	 **/
	private void clearFieldErrorMessages() {

		invoiceBETypeCode.setVisibility(View.GONE);
		invoiceBECode.setVisibility(View.GONE);
		
	}

	private void hideTheFieldsInRelated(View view){

		purhaseLocationType.setVisibility(View.GONE);
		purhaseLocationName.setVisibility(View.GONE);
		purhaseLocationNo.setVisibility(View.GONE);
		purchasePrice.setVisibility(View.GONE);
		purchaseOrderNo.setVisibility(View.GONE);
		customerDeliverDate.setVisibility(View.GONE);
		purchasedateStar.setVisibility(View.GONE);
		
		// These are fresh lookups by id. The local view6 hides the field of the same name inside
		// this method.
		View view1 = (View)view.findViewById(R.id.view1);
		View view2 = (View)view.findViewById(R.id.view2);
		View view3 = (View)view.findViewById(R.id.view3);
		View view4 = (View)view.findViewById(R.id.view4);
		View view5 = (View)view.findViewById(R.id.view5);
		View view6 = (View)view.findViewById(R.id.view6);
		View view7 = (View)view.findViewById(R.id.view7);
		
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view5.setVisibility(View.GONE);
		view6.setVisibility(View.GONE);
		view7.setVisibility(View.GONE);

	}
	
	/**
	 * Loads the child business entities of the session company into the purchase location spinner.
	 */
	private void getPurchaseLocationSpinnerValues(){

		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if(response != null && response.getMeta() != null){
					Gson gson = new Gson();
					// Only a SUCCESS status, compared case-insensitively, is used. Other statuses
					// are dropped here without a message.
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
						 if(response.getItems() != null){
						     // The items are serialised back to JSON so Gson can rebuild them as a
						     // typed BusinessEntity array.
						     String data = gson.toJson(response.getItems());
						     if(data != null){
						     BusinessEntity[] result = gson.fromJson(data, BusinessEntity[].class);
						     handleChildBusinessEntity(result);
						     }
						 }
					}
				}	
			}
		};
		
		if(userSessionInfo != null && userSessionInfo.getCompany() != null){
			
			BusinessEntity company = userSessionInfo.getCompany();
			
			// Company code and type code are both needed for the request. If either is null,
			// nothing is sent and nothing is shown.
			if(company != null && company.getTypeCode() != null && company.getCode() != null) {
				
				Bundle bundle = new Bundle();
				bundle.putString("code", company.getCode());
				bundle.putString("typeCode", company.getTypeCode());
				
				// With no connection, a dialog is shown and no request is started.
				if (ConnectionManager.getInstance().isInternetAvailable(
						RegistrationSpecs.getInstance().getActivityInstance())) {
					RegChildBusinessEntityAsyncTaskPost alertFormTask = new RegChildBusinessEntityAsyncTaskPost(
							RegistrationSpecs.getInstance().getActivityInstance(), bundle, listener);
					alertFormTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				} else {
					CommonUtilities.getInstance().showDialog(
							RegistrationSpecs.getInstance().activityInstance,
							null,
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
				}
			}
		}
	
	}
	
	/**
	 * Requests the statuses a ProductRegistration may move to from its current status.
	 */
	private void getrelatedRegStatusSpinnerValues(){

		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {

				if(response !=null && response.getMeta() != null)
				{
					Gson gson = new Gson();
			
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
					{
						if(response.getItems() != null)
						{
							String response1 = gson.toJson(response.getItems());
							if(response1 != null)
							{
								JSONArray typCodeJSONArray = null;
								try {
									typCodeJSONArray = new JSONArray(response1);
									
									// Only the first element of the items is read, as a
									// RelatedStatusList. An empty array throws JSONException,
									// which is printed and ignored.
									RelatedStatusList lookUpResponse = gson.fromJson(typCodeJSONArray.getJSONObject(0).toString(), RelatedStatusList.class);
									
									 // Edit and related edit-edit modes fill the new-status
									 // spinner. Every other mode fills the status spinner.
									 if(RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
				 						{ //For edit mode
				 						
				 						setRegistrationNewStatusTypeSpinnerValues(lookUpResponse);
				 						}
				 						else
				 						{
				 						setRegistrationStatusTypeSpinnerValues(lookUpResponse);
				 						}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
		
							}
						}

					}
					else
					{
						// A non-SUCCESS status passes the meta, as JSON, to handleFailureData.
						handleFailureData(gson.toJson(response.getMeta()));
					}


				}
			}

		};

		Bundle bundle = new Bundle();

		bundle.putString("entityType", "ProductRegistration");
		// New forms ask for transitions from Draft. Edit modes ask from the registration's stored
		// status code.
		if(!RegistrationConstants.IS_IN_EDIT_MODE && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
		bundle.putString("currentStatus", "Draft");
		else
		bundle.putString("currentStatus", productRegistration.getStatusCode());
		
		if (ConnectionManager.getInstance().isInternetAvailable(
				RegistrationSpecs.getInstance().getActivityInstance())) {
			RegRelatedStatusAsyncTaskPost relatedStatusTask = new RegRelatedStatusAsyncTaskPost(
					RegistrationSpecs.getInstance().getActivityInstance(), bundle, listener);
			relatedStatusTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			CommonUtilities.getInstance().showDialog(
					RegistrationSpecs.getInstance().activityInstance,
					null,
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
		
	}
		
}
