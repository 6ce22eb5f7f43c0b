package com.selvimex.support.fragment;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the complaint, cause, reason and description fields of a service entity. It locks
 * fields by client and entity status, runs the menu actions, and saves the current selections when
 * paused.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

	EditText complaintDescEditTxt;
	 EditText causeDescEditTxt;
	 EditText partnerCRMCaseValue;
	 EditText reasonForRepairDescEditTxt;
	 EditText correctiveActionDescEditTxt;
	 Spinner causeSpinner;
	 TextView tv_complaint_priorityTxt;
	 TextView compliantdescinfo;
	
	 Spinner reasonForReturnSpinner;
	 TextView reasonForReturnTxt;
	 TextView reasonForReturnSpinnerIcon;
	 Spinner incidentTypeSpinner;
	 TextView incidentTypeTxt;
	 TextView incidentTypeSpinnerIcon;
	 Spinner complaint_prioritySpinner;
	 TextView complaint_prioritySpinnerIcon;
	 TextView partnerCRMCaseTxt;

	
	
	/**
	 * Set to false once the AAGCO status rules lock the main fields.
	 */
	boolean isSubAraeCatalogEditable = true;
	private boolean isAAGCO_Client = false;
	
	
	private boolean isTRIMBLE_Client = false;
	

    

   

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers itself first, so the handler's validation display that follows
        // has this fragment as its current one.
        SupportActionHandler.getInstance().setCurrentFragment(this);
        SupportActionHandler.getInstance().displayServerSideValidations();
        // Offline messages are handled only when there is no connection. When online, neither
        // branch runs and earlier offline messages stay as they are.
        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            if (SupportActionHandler.getInstance().offlineClientMap != null) {
                showOfflineClientMsgs();
            } else {

                resetOfflineClientMsgs();
            }
        }
    }
    
    
    /**
     * If either collection is null, nothing changes. If SR074 is missing from the list or the map,
     * the message is hidden. If SR074 is present but the entity is not a feature activation
     * request, visibility is left unchanged.
     */
    private void displayOnlineClientValidationMsgs(){
    	List<String> onlineClientValidationsList = SupportActionHandler.getInstance().getOnlineClientValidationsList(serviceEntity);
    	Map<String,String> onlineClientMap = SupportActionHandler.getInstance().onlineClientMap;
    	if(onlineClientValidationsList != null && onlineClientMap != null){
    		if(onlineClientValidationsList.contains("SR074") && onlineClientMap.containsKey("SR074")){
    			if( SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity) ){
    				subAreaValidation.setVisibility(View.VISIBLE);
            		subAreaValidation.setText(onlineClientMap.get("SR074"));
    			}
    		}else{
    			subAreaValidation.setVisibility(View.GONE);
    		}
    	}
    }

    
    @Override
    public void onPause() {
    	super.onPause();
    	// The field values are copied to the global reference before the description is read and
    	// saved.
    	CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
    	assignValuesToGlobalReference();
    	String	complaintDescription = complaintDescEditTxt.getText().toString();
    	if(complaintDescription != null){
    		SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(SupportSpecs.getInstance().getActivityInstance(), selected_complaint, selected_reason, selected_cause, complaintDescription);
    	}
    	// Position 0 is treated as no selection. The length check skips positions the code array
    	// cannot index. For example, position 3 with three codes is skipped.
    	if( complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 && mComplaintCodes != null && mComplaintCodes.length > complaintSpinner.getSelectedItemPosition() ){
    		final String mainAreaCode = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
    		if(mainAreaCode != null && !mainAreaCode.isEmpty()){
    			SmartpanelHandler.getInstance().setMainAreaString(mainAreaCode);
    		}
    	}
    	// Uses the same position rules as the main area spinner.
    	if( causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 && mCauseCodes != null && mCauseCodes.length > causeSpinner.getSelectedItemPosition() ){
    		final String subareaCode = mCauseCodes[causeSpinner.getSelectedItemPosition()];
    		if(subareaCode != null && !subareaCode.isEmpty()){
    			SmartpanelHandler.getInstance().setSubAreaString(subareaCode);
    		}
    	}
    	
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save, submit, close, escalate, respond and request-more-info all copy the field values,
        // then run client-side validation. Only when validation passes do they flag the saved
        // fragment for refresh, refresh the messages and start the action. They return true only
        // in that case.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.support_save) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().saveData(serviceEntity);
            	return true;
            }else{
            	// On failed save or submit, messages are shown only for the TRIMBLE client and
            	// only when the entity has a category. Close, escalate, respond and
            	// request-more-info always show them.
            	if(isTRIMBLE_Client){
            		if(serviceEntity != null && serviceEntity.getEntityCategory() != null){
            			displayClientSideValidationMessages();
            		}
            	}
        		return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().submitData(serviceEntity);
            	return  true;
            }else{
            	if(isTRIMBLE_Client){
            		if(serviceEntity != null && serviceEntity.getEntityCategory() != null){
            			displayClientSideValidationMessages();
            		}
            	}
        		return false;
            }
        }else    if (item.getItemId() == R.id.support_close) {	
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        	   SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        	   refreshValidationMessages();
        	   // Each action passes its target status as a literal string: "Closed", "Pending",
        	   // "Review-NeedInfo" or "Request More Info".
        	   SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Closed"); 
        	   return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }else    if (item.getItemId() == R.id.support_escalate) {
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        		SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        		refreshValidationMessages();
        		SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Pending");
        		return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }else    if (item.getItemId() == R.id.support_respond) {	
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        		SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        		refreshValidationMessages();
        		SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Review-NeedInfo");
        		return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }
        else if (item.getItemId() == R.id.support_request_more_info) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Request More Info");
            	return  true;
            }else{
            	displayClientSideValidationMessages();
        		return false;
            }
        }   
        
        else if (item.getItemId() == R.id.support_create_so) {	
        	// The actions from here down skip validation and fall through to return false. Copy,
        	// delete, reopen and print act on the entity from SupportProductDetails, not on this
        	// fragment's field.
        	SupportActionHandler.getInstance().createServiceOrder(serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(serviceEntity);
        }else if (item.getItemId() == R.id.support_copy) {			
	    	SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
	    	SupportActionHandler.getInstance().openInCopyMode();
	    }else if(item.getItemId() == R.id.support_delete){
	    	SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());    	
	    }else if(item.getItemId() == R.id.support_reopen){
	    	SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance().getServiceEntity());    	
	    }
        else if(item.getItemId() == R.id.support_print_pdf){
        	SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());
        }

        return false;
    }

    
    // Locks fields when editing an entity whose status no longer allows changes for the current client.
    private void checkForEditMode(View fragmentView){
    	// Locking applies only in edit mode or during a submit action, and only when the entity
    	// has a status. All status comparisons ignore case.
    	if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION){
    		if( serviceEntity != null && serviceEntity.getEntityStatus() !=  null ){
    			if(isAAGCO_Client){
    				// For AAGCO this list only decides whether handleFieldsBasedOnStatus runs.
    				// Inside it, only Resolved, Closed, Deleted and Resolved-WDF lock the main
    				// fields. Every listed status still locks the description, incident type and
    				// partner CRM fields.
    				if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open-Need Info") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("NeedInfo")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-NeedInfo")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-Info-Received")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request More Info")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request-Info Received")) {
    	        		handleFieldsBasedOnStatus(fragmentView);
    	        	}
    			}else if(isTRIMBLE_Client){
    				// TRIMBLE locks every status except Draft and Additional Info Required.
    				if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Draft")
    						&& !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
    					handleFieldsBasedOnStatus(fragmentView);
    				}
    			}else if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
    					|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
    					|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
    				handleFieldsBasedOnStatus(fragmentView);
    			}
        	}
        }
    	// This runs outside the edit-mode check, so a TRIMBLE entity that already has a code
    	// always has its ext06 code field locked.
    	if(isTRIMBLE_Client && serviceEntity.getEntityCode() != null){
    		nonEditableExtn_extn06CodeField();
    	}
	 
    
    }
    
    /**
     * Disables fields for an entity whose status forbids editing. The main fields are locked
     * according to the client, and the description, incident type and partner CRM fields are
     * locked for every client.
     */
    private void handleFieldsBasedOnStatus(View fragmentView){
    	if (isAAGCO_Client){
            	 
        		if (serviceEntity.getEntityStatus() != null) {
            		String status = serviceEntity.getEntityStatus();	
            		// These are the AAGCO statuses that stay editable even after checkForEditMode
            		// sent the entity here.
            		if (status != null && !status.equalsIgnoreCase("Open") && !status.equalsIgnoreCase("Open-Need Info") && !status.equalsIgnoreCase("Pending") && !status.equalsIgnoreCase("NeedInfo") && !status.equalsIgnoreCase("Review") && !status.equalsIgnoreCase("Review-NeedInfo") && !status.equalsIgnoreCase("Review-Info-Received") && !status.equalsIgnoreCase("Request More Info") && !status.equalsIgnoreCase("Request-Info Received")) {

            			nonEditableComplaintField();
                		nonEditableasonForRepairField();
                		nonEditableSeverityField();
                		isSubAraeCatalogEditable = false;
                		tv_complaint_priorityTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
        				.getActivityInstance(), R.color.support_new_text_disabled));
                		complaint_prioritySpinner.setEnabled(false);
                		complaint_prioritySpinnerIcon.setVisibility(View.GONE);
            			noEditableCauseField();
            		}
            	}    				
    	}else{
    		nonEditableComplaintField();
    		nonEditableasonForRepairField();
    		noEditableCauseField();
    		nonEditableCorrectiveActionField();
    	}
    	
    	if(isTRIMBLE_Client){
    		if( serviceEntity != null ){
    			if(serviceEntity.getEntityCategory() != null && serviceEntity.getEntitySubCategory() != null){
	    			// For a TRIMBLE RMA service work order, the failure-verified and steps-taken
	    			// fields stay editable in Authorized or New. Any other category or subcategory
	    			// locks them. Both spellings of the work order subcategory are accepted. If
	    			// the category or subcategory is null, neither branch runs.
	    			if (serviceEntity.getEntityCategory().equalsIgnoreCase("RMA") && (serviceEntity.getEntitySubCategory().equalsIgnoreCase("ServiceWorkOrder") || serviceEntity.getEntitySubCategory().equalsIgnoreCase("Service Work Order"))) {
	    				if ((serviceEntity.getEntityStatus() == null || !serviceEntity.getEntityStatus().equalsIgnoreCase("Authorized")) && 
	    				!serviceEntity.getEntityStatus().equalsIgnoreCase("New")) { 
						nonEditableFailureVerifiedField();
						nonEditableStepsTakenToVerifiyField();
	    				}
					}else{
		    			nonEditableFailureVerifiedField();
						nonEditableStepsTakenToVerifiyField();
	    			}
    			}
    		}
    		nonEditableLinkMTPCaseField();
    		nonEditableReasonForReturnField();
    	}
    	
			// From here on, locking applies regardless of client or status.
			nonEditableComplaintDescField();
			nonEditableReasonForRepairDescField();
			nonEditableCauseDescField();
			nonEditableCorrectiveActionDescField();
			nonEditableIncidentTypeField();
			// Keeps the support count updated whenever the complaint description text changes.
			new EditTextWatcher((AppCompatActivity) getActivity(), complaintDescEditTxt, new EditTextChangeListener() {
				
				@Override
				public void OnEditTextChanged(String enteredValue) {
					updateSupportCount(enteredValue);
				}
			}, false);
    	
    	nonEditablePartnerCRMField();
    
    }
    

    
    private void nonEditablePartnerCRMField(){
    	partnerCRMCaseTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	partnerCRMCaseValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	partnerCRMCaseValue.setEnabled(false);
    	partner_crm_et_close_btn.setVisibility(View.GONE);
    	partnerCRMCaseValue.setHint("");
    }
    
    
    private void nonEditableIncidentTypeField() {
    	incidentTypeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	incidentTypeSpinner.setEnabled(false);
    	incidentTypeSpinnerIcon.setVisibility(View.GONE);
	}


	private void nonEditableCorrectiveActionDescField() {
    	correctiveActionDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	correctiveActionDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	correctiveActionDescEditTxt.setEnabled(false);
    	correctiveActionDescEditTxt.setHint("");
	}
    
    private void nonEditableCauseDescField() {
    	causeDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	causeDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	causeDescEditTxt.setEnabled(false);
    	causeDescEditTxt.setHint("");
	}
    
    
    private void nonEditableReasonForRepairDescField() {
    	reasonForRepairDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	reasonForRepairDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

    	  	// The hint is cleared so a locked, empty field shows no placeholder.
    	  	reasonForRepairDescEditTxt.setHint("");
    	
    	 // Keep the field clickable (not editable) when descriptions are shown in a dialog
    	 if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SHOW_DESCRIPTION_IN_DIALOG")){
            	// Turning focus off keeps the keyboard from opening. The field stays enabled
            	// because a disabled view does not receive clicks.
            	reasonForRepairDescEditTxt.setFocusable(false);
            	reasonForRepairDescEditTxt.setClickable(true);
            	reasonForRepairDescEditTxt.setEnabled(true);
        	} else {
        		reasonForRepairDescEditTxt.setEnabled(false);
        	}
	}

	
	private void nonEditableComplaintDescField() {
		complaintDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		complaintDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		// Also hides the description info text, since the field can no longer be edited.
		complaintDescEditTxt.setHint("");
		compliantdescinfo.setVisibility(View.GONE);
	    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SHOW_DESCRIPTION_IN_DIALOG")){
        	// Same dialog rule as the reason-for-repair field: not focusable, but enabled so it
        	// still receives clicks.
        	complaintDescEditTxt.setFocusable(false);
        	complaintDescEditTxt.setClickable(true);
        	complaintDescEditTxt.setEnabled(true);
    	} else {
    		complaintDescEditTxt.setEnabled(false);
    	}
	}
	
	
	/**
	 * Shows the complaint description read-only in a dialog. No dialog appears when the text is
	 * empty. Any exception is printed and swallowed, so no error reaches the caller.
	 */
	private void showComplaintDescDialog() {
	
			try {
				Dialog dialog = new Dialog(SupportSpecs.getInstance().activityInstance);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialog.setContentView(R.layout.simple_dialog_layout);
				TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
				TextView value = (TextView) dialog.findViewById(R.id.dialog_value);
				title.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
						R.string.SUPPORT_LOCAL_LABEL_PROB_DESC, R.string.SUPPORT_COMPLAINT_DESCRIPTION));
				
				if((complaintDescEditTxt.getText() != null) && (complaintDescEditTxt.getText().toString()).isEmpty() != true){
					value.setText(complaintDescEditTxt.getText().toString());
				dialog.show();
		    	 }
					
			} catch(Exception e) {
				e.printStackTrace();
			}
		
	}
	
	
	/**
	 * Same as the complaint dialog, but for the reason-for-repair description.
	 */
	private void showReasonForRepairDialog() {
		
		
		try {
			Dialog dialog = new Dialog(SupportSpecs.getInstance().activityInstance);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialog.setContentView(R.layout.simple_dialog_layout);
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
			TextView value = (TextView) dialog.findViewById(R.id.dialog_value);
			title.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
					R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER, R.string.SUPPORT_REASON_FOR_REPAIR_DESCRIPTION));
			if((reasonForRepairDescEditTxt.getText() != null) && (reasonForRepairDescEditTxt.getText().toString()).isEmpty() != true){
				value.setText(reasonForRepairDescEditTxt.getText().toString());
				dialog.show();

				}
		} catch(Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	private void setLayoutParamsToDialog(Dialog dialog) {
		DisplayMetrics dm = SupportSpecs.getInstance().getActivityInstance().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Multiplying before dividing limits integer truncation. A 1080 px wide screen gives 6480
		// / 7 = 925 px, whereas (1080 / 7) * 6 would give 924.
		dialog.getWindow().setLayout((width * 6) / 7,
				LayoutParams.WRAP_CONTENT);
	}
	
	private void nonEditableReasonForReturnField() {
		reasonForReturnTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		reasonForReturnSpinner.setEnabled(false);
		reasonForReturnSpinnerIcon.setVisibility(View.GONE);
	}

	/**
	 * The mandatory star is hidden along with the field, since a locked field cannot be filled in.
	 */
	private void nonEditableExtn_extn06CodeField() {
		sprt_new_extn_ext06code_field_name.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		sprt_new_extn_ext06code_spinner.setEnabled(false);
		sprt_new_extn_ext06code_spinner_icon.setVisibility(View.GONE);
		extn_ext06code_mandatoryStar.setVisibility(View.GONE);
	}


	 TextView causeDescTxt;

	 TextView correctiveActionDescTxt;
     TextView sprt_new_extn_ext06code_field_name;
	 Spinner sprt_new_extn_ext06code_spinner;
	 TextView sprt_new_extn_ext06code_spinner_icon;
	 TextView extn_ext06code_mandatoryStar;

     TextView complaintDescTxt;
	 TextView reasonForRepairDescTxt;
	 Spinner complaintSpinner;
	 TextView subAreaValidation;
	 TextView partner_crm_et_close_btn;
	private String selected_complaint;

    private String selected_reason;

    private String selected_cause;

    private ServiceEntity serviceEntity;
	/**
	 * Indexed by causeSpinner position. Index 0 is never read, because position 0 means no
	 * selection.
	 */
	private String[] mCauseCodes;
	
	/**
	 * Indexed by complaintSpinner position under the same rule as mCauseCodes.
	 */
	private String[] mComplaintCodes;

		
}
