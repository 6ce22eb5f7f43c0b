package com.selvimex.support.fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import java.util.HashMap;

/*____________________________________________________________________________________________________________________
	Class Level Inner Declarations																		 
____________________________________________________________________________________________________________________*/

@SuppressWarnings("unused")
public class SupportNewComplaintInfoFragment extends Fragment 
{
	private LinearLayout ll_complaintspinner,ll_cause_description,ll_reason,ll_repairdesc,ll_reasonForReturn,ll_incident,ll_linkmtpcase,ll_failure_verified,ll_steps_taken_toverify_the_failure,ll_extn_ext06code;
	TextView reasonforReturnValidation, complaintValidation,causeValidation,compliantdescValidation,subAreaValidation,reasonforrepaircodeValidation,reasonForRepairmandatorysymbol,complaintmandatorysymbol;
	TextView sprt_new_extn_ext06code_validation;
	Button btnSubmit;
	/**
	 * list of Invalid Items Map Object Declaration.
	 */
	private HashMap<String, Boolean> 	clientsidevalidateMap;
	/**
	 * is this catalogs or fields are for Non-editable
	 */
	boolean isNonEditableCatalog 									=  false;
	boolean isNonEditableCatalogforIncidentSpinner					=  false;
	boolean isNonEditableCatalogForReasonForRepair					=  false;
	boolean isNonEditableComplaintSpinner							=  false;
	boolean isNonEditableReasonForReturnSpinner						=  false;
	boolean isNonEditable_extn_ext06code_spinner 					= false;
	
	
	/**
	 * Each colour code stays 0 until its matching non-editable flag is set, so it is only
	 * meaningful while that flag is true.
	 */
	int nonEditableColorCode,nonEditableColorCodeforIncidentSpinner,nonEditableColorCodeforextn_ext06code_spinner;
	private ServiceEntity 	serviceEntity;
	/**
	 * Both client flags default to false. With neither set, only the feature-based rows change and
	 * no spinner is locked.
	 */
	private boolean isAAGCO_Client									= false;
	private boolean isTRIMBLE_Client								= false;
	
	private void processSpinnerCatalogEntryCachesBasedOnFeatures()
	{
		// The ext06 spinner values are prepared only when this feature is included. Otherwise the
		// spinner gets no entries here.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_EXTN_EXT06CODE"))
		{
			prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches();
		}

	}
	
	private void displayFieldsBasedOnFeaturesAndConditions()
	{
		// The cause validation message is hidden along with its row, so a hidden field never shows
		// a stale error.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_REMOVE_CAUSE_DESCRIPTION"))
		{
			ll_cause_description.setVisibility(View.GONE);
			causeValidation.setVisibility(View.GONE);
		}

		// The incident row is only ever made visible here and never hidden. Without the feature,
		// it keeps the visibility it had before this call.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_INCIDENT_TYPE"))
		{
			ll_incident.setVisibility(View.VISIBLE);
		}
		if(isTRIMBLE_Client){
			if(this.serviceEntity!=null && this.serviceEntity.getEntityCategory()!=null){
				String category = this.serviceEntity.getEntityCategory();	
				// Switching on a null String throws NullPointerException, so the category is
				// null-checked first. Matching is exact and case-sensitive, and unmatched
				// categories change nothing.
				switch (category) {
				case "SupportRequest":
					ll_linkmtpcase.setVisibility(View.GONE);
					ll_reason.setVisibility(View.GONE);
					ll_complaintspinner.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "SupportRequestDefectiveProduct":
					ll_reasonForReturn.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "DefectiveProductReturn":
					ll_reasonForReturn.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "ServiceSupportRequest":
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				// This category hides no rows. It only shows the mandatory markers for
				// reason-for-repair and complaint.
				case "DealerWarrantyClaimRequest":
					reasonForRepairmandatorysymbol.setVisibility(View.VISIBLE);
					complaintmandatorysymbol.setVisibility(View.VISIBLE);
					break;
				case "ReturnOrderShipping":
					ll_linkmtpcase.setVisibility(View.GONE);
					ll_reason.setVisibility(View.GONE);
					ll_complaintspinner.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					// This is the only category that shows the ext06 row.
					ll_extn_ext06code.setVisibility(View.VISIBLE);
					break;						
				case "RMA":
					// The sub-category is null-checked for the same reason. A null sub-category
					// leaves every row as it was.
					if(this.serviceEntity.getEntitySubCategory()!=null){
						String subCategory = this.serviceEntity.getEntitySubCategory();
						switch (subCategory) {
						// Both the spaced and the unspaced spelling of each sub-category are
						// accepted and handled alike.
						case "Service Work Order":						
						case "ServiceWorkOrder":
							// The steps-taken row is set in both branches, so its visibility
							// follows the feature and not its previous state.
							if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
									"SPRT_SREQUEST_EXTENSION_EXTN13CODE" )){

								ll_steps_taken_toverify_the_failure.setVisibility(View.VISIBLE);		
							}else{
								ll_steps_taken_toverify_the_failure.setVisibility(View.GONE);	
							}
							ll_failure_verified.setVisibility(View.VISIBLE);
							ll_repairdesc.setVisibility(View.GONE);
							break;
						case "Defective Product Return":
						case "DefectiveProductReturn":
						case "Support Request - Defective Product":
						case "SupportRequestDefectiveProduct":
							ll_reasonForReturn.setVisibility(View.GONE);
							ll_repairdesc.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
				
				
				// The submit button is hidden for every Trimble entity with a non-null category,
				// whatever the category is, including the unmatched ones that fall to default.
				if(isTRIMBLE_Client){
					btnSubmit.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	private void displayClientSideValidationMessages()
	{	
		// A null or empty map changes no message, so earlier visibility stays as it was.
		if(this.clientsidevalidateMap != null && this.clientsidevalidateMap.size() > 0)
		{
			if (this.clientsidevalidateMap.containsKey("complaintDesc")) 
			{
				// The map value is a Boolean that may be null. Checking it before unboxing avoids
				// a NullPointerException, and a null or false value both show the message. An
				// absent key leaves the message's visibility untouched.
				if(this.clientsidevalidateMap.get("complaintDesc")!= null &&
						this.clientsidevalidateMap.get("complaintDesc"))
				{
					compliantdescValidation.setVisibility(View.GONE);
				}
				else
				{
					compliantdescValidation.setVisibility(View.VISIBLE);
					compliantdescValidation.setText(LocalizationHelper.getInstance().
							getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
									R.string.SUPPORT_LOCAL_MSG_COMPLAINT_DESC_REQURD, R.string.SUPPORT_LOCAL_COMPLAINT_DESC_REQURD));
				}
			}


			if (this.clientsidevalidateMap != null && 
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("causeDesc")) 
				{
					if(this.clientsidevalidateMap.get("causeDesc")!= null &&
							this.clientsidevalidateMap.get("causeDesc"))
					{
						causeValidation.setVisibility(View.GONE);
					}
					else
					{
						causeValidation.setVisibility(View.VISIBLE);
						causeValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_CAUSE_DESC_REQURD, R.string.SUPPORT_LOCAL_CAUSE_DESC_REQURD));
					}

				}
			}
			if (this.clientsidevalidateMap != null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				// The "extension07code" key drives the reason-for-return message.
				if (this.clientsidevalidateMap.containsKey("extension07code")) 
				{
					if(this.clientsidevalidateMap.get("extension07code")!= null
							&& this.clientsidevalidateMap.get("extension07code"))
					{
						reasonforReturnValidation.setVisibility(View.GONE);
					}
					else
					{
						reasonforReturnValidation.setVisibility(View.VISIBLE);
						reasonforReturnValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED, 
										R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQ));
					}

				}
			}
			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_complaintCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_complaintCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_complaintCode"))
					{
						complaintValidation.setVisibility(View.GONE);
					}
					else
					{
						complaintValidation.setVisibility(View.VISIBLE);
						complaintValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_COMPLAINT_REQURD, R.string.SUPPORT_LOCAL_COMPLAINT_REQURD));
					}

				} 
			}

			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_causeCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_causeCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_causeCode"))
					{
						subAreaValidation.setVisibility(View.GONE);
					}
					else
					{
						subAreaValidation.setVisibility(View.VISIBLE);
						subAreaValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.valid_sub_area_code, R.string.valid_sub_area));
					}

				} 
			}

			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_reasonRepairCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_reasonRepairCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_reasonRepairCode"))
					{
						reasonforrepaircodeValidation.setVisibility(View.GONE);
					}
					else
					{
						reasonforrepaircodeValidation.setVisibility(View.VISIBLE);
						reasonforrepaircodeValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_REASON_FOR_REPAIR_REQURD, R.string.SUPPORT_LOCAL_REASON_FOR_REPAIR_REQURD));
					}

				} 
			}
			if(this.clientsidevalidateMap!=null && this.clientsidevalidateMap.size()>0)
			{
				if(this.clientsidevalidateMap.containsKey("extension_extn06Code"))
				{
					if(this.clientsidevalidateMap.get("extension_extn06Code")!=null 
							&& this.clientsidevalidateMap.get("extension_extn06Code"))
					{
						sprt_new_extn_ext06code_validation.setVisibility(View.GONE);
					}
					else
					{
						sprt_new_extn_ext06code_validation.setVisibility(View.VISIBLE);
						sprt_new_extn_ext06code_validation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.sprt_extn_ext06code_locale_validation_mesg, R.string.sprt_extn_ext06code_validation_mesg));
					}

				}



			}

		}
	}
	
	private void setDropDownCatalogNonEditableColor(){
		// The status-based locks apply only in edit mode or on a submit action. Otherwise every
		// lock keeps its earlier value.
		if(SupportConstants.IS_IN_EDIT_MODE||SupportConstants.IS_IT_SUBMIT_ACTION){
			if(this.serviceEntity!=null && this.serviceEntity.getEntityStatus()!=null){
				String status= this.serviceEntity.getEntityStatus();	
				if(isAAGCO_Client){
					if(status!=null){
						// Status matching ignores case. AAGCO locks the incident spinner in all
						// listed statuses, including Draft, but locks the general catalog only in
						// the terminal ones: Resolved, Closed, Deleted and Resolved-WDF.
						if(status.equalsIgnoreCase("Draft")
								||status.equalsIgnoreCase("Resolved")
								||status.equalsIgnoreCase("Open-Need Info")
								||status.equalsIgnoreCase("Open")
								||status.equalsIgnoreCase("Closed")
								||status.equalsIgnoreCase("Deleted")
								||status.equalsIgnoreCase("Pending")
								||status.equalsIgnoreCase("NeedInfo")
								||status.equalsIgnoreCase("Resolved-WDF")){
							isNonEditableCatalogforIncidentSpinner = true;
							nonEditableColorCodeforIncidentSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						}
						if(status.equalsIgnoreCase("Resolved") || status.equalsIgnoreCase("Closed") || status.equalsIgnoreCase("Deleted") || status.equalsIgnoreCase("Resolved-WDF")){
							isNonEditableCatalog = true;
							nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						}
					} 
				}else if(isTRIMBLE_Client){

					// Trimble locks the incident, reason-for-repair, complaint and
					// reason-for-return spinners in every status except Draft and "Additional Info
					// Required". It sets the general colour code but not isNonEditableCatalog.
					if(status!=null && !status.equalsIgnoreCase("Draft") && !status.equalsIgnoreCase("Additional Info Required")){
						isNonEditableCatalogforIncidentSpinner 	= true;
						isNonEditableCatalogForReasonForRepair 	= true;
						isNonEditableComplaintSpinner   	    = true;
						isNonEditableReasonForReturnSpinner 	= true;
						
						nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						nonEditableColorCodeforIncidentSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
					}
				}
			}else{
				// Only isNonEditableCatalog is reset when the entity or its status is null. No
				// flag set to true elsewhere here is ever set back to false, so calling again
				// cannot unlock a spinner.
				isNonEditableCatalog = false;
			}
		}
		
		// This runs outside the edit-mode check. For Trimble, an entity that already has a code
		// always gets a locked ext06 spinner.
		if(isTRIMBLE_Client)
		{
			if(this.serviceEntity != null && this.serviceEntity.getEntityCode() != null)
			{
				isNonEditable_extn_ext06code_spinner = true;
				nonEditableColorCodeforextn_ext06code_spinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
			}
		}
		
	}

}
