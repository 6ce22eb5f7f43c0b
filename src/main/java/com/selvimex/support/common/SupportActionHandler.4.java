package com.selvimex.support.common;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the client-side required-field checks for a support request. It keeps one pass/fail flag
 * per field and a list of server-side validation messages keyed by the entity's field path.
 */
public class SupportActionHandler {
	/**
	 * Entries are keyed by field paths such as "serviceRequests_0_product_0_model". Failing checks
	 * add entries and passing checks clear them by the same key.
	 */
	List<AppMessage> serverSideAppMessagesList;
	/**
	 * Maps a field name to true when the field passed or was not enforced, and false otherwise. It
	 * must be non-null before clientSideValidation runs, because every put below is unguarded.
	 */
	private HashMap<String,Boolean> clientsidevalidateMap;
	
	
	/**
	 * Checks the required fields of the current service entity, keeps the server-side
	 * validation messages in step and shows a dialog listing the missing fields.
	 */
	public boolean clientSideValidation()
	{
		// These five have no initial value. Every branch below assigns each of them before the
		// check at 1071, and Java's definite-assignment rule requires that, so any new branch must
		// set them too.
		boolean extension08,extension11Value,requesterCode,extension10Value,complaintcode;

		boolean brndValid = false;
		boolean modelValid = false;
		boolean isResult = false;
    	// This flag picks between two rule sets: requester type and code plus brand and model, or
    	// the long list of feature-gated field checks.
    	boolean isManufactureEnabled = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
    	
    	
    	String brndMsg = "";
    	String mdlMsg = "";
    	String extn08Msg="";
    	
    	String extn10Msg="";
    	String extn11Msg="";
    	String complaintcodemessage="";
    	String reasonCodeMessage="";
    	
    	String requester_request = "";
    	String requestorTypeMessage = "";
    	String subCategoryMsg = "";
    	String mendatoryErrorMessage ="";
	    String mendatoryErrorfieldMessage ="";
	    
	    String cmplntDescMsg = "";
	    String CausDescMsg = "";
	    String repDateMsg = "";
	    String requestTypeMsg = "";
	    String extn04date = "";
	    String extn07code = "";
	    String okMsg = "";
	    String extn06Code_message="";
	    // Each display text prefers the localized value and falls back to the bundled resource
	    // when the localized lookup returns null. The lookup runs twice for the same key.
	    String mendatoryMsg = LocalizationHelper.getInstance().getLabelDisplayValue(
	    		SupportSpecs.getInstance().getActivityInstance().getResources()
	    		.getString(
	    				R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD)) != null ? 
	    				
	    						LocalizationHelper.getInstance().getLabelDisplayValue(
	    					    		SupportSpecs.getInstance().getActivityInstance().getResources()
	    					    		.getString(
	    					    				R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD)):
	    						
		    					SupportSpecs.getInstance().getActivityInstance().getResources()
			    					    		.getString(
			    					    				R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MNDTRY_FIELD);
	    
    String errorMsg =LocalizationHelper.getInstance().getLabelDisplayValue(
    		SupportSpecs.getInstance().getActivityInstance().getResources()
    		.getString(
    				R.string.SUPPORT_LOCAL_LABEL_INFO)) != null ? 
    				
    						LocalizationHelper.getInstance().getLabelDisplayValue(
    			    		SupportSpecs.getInstance().getActivityInstance().getResources()
    			    		.getString(
    			    				R.string.SUPPORT_LOCAL_LABEL_INFO)):
    							SupportSpecs.getInstance().getActivityInstance().getResources()
    					    		.getString(
    					    				R.string.SUPPORT_INFO);
		    					
	  // okMsg is the button label of the error dialog.
	  okMsg = LocalizationHelper.getInstance().getLabelDisplayValue(
				SupportSpecs.getInstance().getActivityInstance()
						.getResources()
						.getString(
								R.string.SUPPORT_LOCAL_LABEL_OK)) != null
				? LocalizationHelper.getInstance().getLabelDisplayValue(
						SupportSpecs.getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.SUPPORT_LOCAL_LABEL_OK))
				: SupportSpecs.getInstance().getActivityInstance()
						.getResources().getString(R.string.SUPPORT_OK);
		
		// errormsgHeading and errorMsg are the first two text arguments of every showDialog call
		// below.
		String errormsgHeading = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED)) != null ? 
				LocalizationHelper.getInstance().getLabelDisplayValue(
				SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED)):SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MNDTRY_FIELD_MISSED);
		
		cmplntDescMsg = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_COMPLAINT_DESC_REQURD,R.string.SUPPORT_LOCAL_COMPLAINT_DESC_REQURD);
		CausDescMsg = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_CAUSE_DESC_REQURD,R.string.SUPPORT_LOCAL_CAUSE_DESC_REQURD);
		repDateMsg = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_REPAIRED_DATE,R.string.SUPPORT_LOCAL_REPAIRED_DATE);
		requestTypeMsg =LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_REQUEST_TYPE,R.string.SUPPORT_LOCAL_REQUEST_TYPE);
		extn08Msg = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_EXTN_08,R.string.SUPPORT_LOCAL_EXTN_08);	
		extn04date = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_EXTN_04DATE, R.string.SUPPORT_LOCAL_EXTN_04DATE);
		extn07code =LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED)) !=null ?LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED)):
									SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQ);
		extn11Msg = LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_11VALUE)) !=null?LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_11VALUE)):SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_PRODUCT_EXTN_11VALUE);
		extn10Msg = LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_10VALUE)) !=null?LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_10VALUE)):SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_PRODUCT_EXTN_10VALUE);
		complaintcodemessage = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_COMPLAINT_REQURD,R.string.SUPPORT_LOCAL_COMPLAINT_REQURD); 
		reasonCodeMessage =LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.SUPPORT_LOCAL_MSG_REASON_FOR_REPAIR_REQURD,R.string.SUPPORT_LOCAL_REASON_FOR_REPAIR_REQURD);
		extn06Code_message =LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),R.string.sprt_extn_ext06code_locale_validation_mesg, R.string.sprt_extn_ext06code_validation_mesg);
		
		brndMsg = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED)) !=null ?LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED)):SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ);
	     mdlMsg = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED)) !=null ? LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED)):""+SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQ);
	     requester_request = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCALE_REQUESTER_CODE_REQUIRED)) !=null ? LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCALE_REQUESTER_CODE_REQUIRED)):""+SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_REQUESTER_CODE_REQUIRED);
	    
	    
	    mendatoryErrorMessage = LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources()
					.getString(R.string.SUPPORT_LOCALE_SHIPPING_ADDRESS_REQ)) !=null? 
							LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources()
							.getString(R.string.SUPPORT_LOCALE_SHIPPING_ADDRESS_REQ)):""+
								SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SHIPPING_ADDRESS_REQ);
		    					
		 mendatoryErrorfieldMessage = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance().getResources()
							     .getString(R.string.locale_support_requestor_contact_extn_extn02code_validation),
							     SupportSpecs.getInstance().getActivityInstance().getResources()
			    					    		.getString(
			    					    				R.string.support_requestor_contact_extn_extn02code_validation));	   			
					
		 	// The keys for the active rule set are preset to false. A key whose check is later
		 	// skipped, such as typeCode and code when there is no requester, stays false instead
		 	// of holding a result from an earlier call.
		 	if(isManufactureEnabled){
			    requestorTypeMessage =  LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED)) !=null? LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED)):SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQ);
                // With the layout-removal feature on, the brand and model keys are neither preset
                // here nor written at 183 and 231.
                if(!AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance().activityInstance,
								"SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")){
			       clientsidevalidateMap.put("brandName", false);
			       clientsidevalidateMap.put("model", false);
                }
				clientsidevalidateMap.put("typeCode", false);
				clientsidevalidateMap.put("code", false);
			  } else{
			    // subCategoryMsg is only filled on this branch. On the FEATURE_AGCO_CLIENT path it
			    // stays "" and is not used.
			    subCategoryMsg = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_MSG_VALID_REQUEST_TYPE_REQ);
			    clientsidevalidateMap.put("requestType", false);
				}
       
       // The entity is read once. Changes made to SupportProductDetails during this call are not
       // seen by the checks below.
       ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

   	   // Every check needs the entity. A null entity goes straight to the catch-all dialog at
   	   // 1085.
   	   if(serviceEntity!=null)
       {
   	   // Brand and model are read from the first product of the first service request. The request
   	   // list and the product list must both be non-empty and that product non-null, otherwise
   	   // both fail at 235.
   	   if(serviceEntity!=null &&
   			serviceEntity.getServiceRequests()!=null &&
   			serviceEntity.getServiceRequests().size()>0 && 
   			serviceEntity.getServiceRequests().get(0).getProduct()!=null &&
   			serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && 
   			serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null )
   	   {
             // When individual brand and model layouts are removed, brand is treated as valid and
             // its map entry is not written.
             if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS"))
               {
                 brndValid = true;
               }
           else if(AccessControlManager.getInstance().isFeatureIncluded(
   	   		SupportSpecs.getInstance()
   					.getActivityInstance(),
   			"SPRT_BRAND_IS_MADATORY"))
   	   	   {
	   	       // A brand made only of spaces counts as missing, because it is trimmed before the
	   	       // comparison with "".
	   	       if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()!=null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().trim().equalsIgnoreCase(""))
			 	 {
			 		 brndValid = true;
			     }
			     else
			     {
			    	 // A missing brand only adds dialog text. Unlike the model, it adds no
			    	 // AppMessage and clears no key.
			    	 mendatoryMsg = mendatoryMsg+"\n"+brndMsg;
			    	 brndValid =false;
			     }
   	   	   }
         else
     				         {
     			    brndValid =true;
     		         }
               if(!AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance().activityInstance,
								"SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS"))
	       clientsidevalidateMap.put("brandName", brndValid);
   	   

   	      if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS"))
               {
                 modelValid = true;
               }
          else if(AccessControlManager.getInstance().isFeatureIncluded(
   	   		SupportSpecs.getInstance()
   					.getActivityInstance(),
   			"SPRT_MODEL_IS_MADATORY"))
   	   	   {
   	     
   	     if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel()!=null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().trim().equalsIgnoreCase(""))
	        	 {
	        	 modelValid = true;
	        	 // Passing and not-enforced branches hand the field key to
	        	 // removeAndUpdateSelectedFeildKeyFromServerSideValidation, and failing branches
	        	 // add an AppMessage with the same key. The two strings must stay identical, or an
	        	 // entry added on failure is never cleared.
	        	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_product_0_model");
	        	 }
	        	 else
	        	 {
	        		 mendatoryMsg = mendatoryMsg+"\n"+mdlMsg;
	        		
	     			// serverside validaion start 
	     			AppMessage appMessage = new AppMessage();
	     	        appMessage.setField("PRD");
	     	        appMessage.setFieldKey("serviceRequests_0_product_0_model");
	     	        appMessage.setSeverity(5);
	     	        // The list may still be null on the first failure, so a new ArrayList is
	     	        // created and stored back through the setter. Nothing here checks for an
	     	        // existing message with this key, so each failing run appends one more.
	     	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
			    	if(validationAppMessagesList == null){
			    		validationAppMessagesList = new ArrayList<AppMessage>();
			    	}
			    	validationAppMessagesList.add(appMessage);
	     	        setServerSideAppMessagesList(validationAppMessagesList);
	     			// serverside validaion end
		 			
	        		 modelValid = false;
	        	 }
   	   	   }
          else
     				         {
     			    // When the model is not mandatory, its server-side key is still cleared, so a
     			    // message from an earlier failure does not remain.
     			    CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
							, "serviceRequests_0_product_0_model");
     			    modelValid =true;
     		         }
               if(!AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance().activityInstance,
								"SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS"))
	       clientsidevalidateMap.put("model", modelValid);
   	   }
   	   else
   		{
   		// Without a product both flags are false. No map entry is written here, so the preset
   		// values from 136-137 stay in place.
   		brndValid = false;
     		modelValid = false;
   		}
   	   if(isManufactureEnabled){
				 
				 boolean responseValid = false;
				 boolean requestortypecodeValid = false;
				 
				 // With no requester, both flags are false and neither map entry is written, so
				 // "typeCode" and "code" keep the false values set at 139-140.
				 if(serviceEntity.getRequester()!=null)
				 {
				 // serviceEntity is already known to be non-null inside the block starting at 148,
				 // so this test always passes.
				 if(serviceEntity!=null &&
      			serviceEntity.getRequester().getTypeCode()!=null &&
      			!serviceEntity.getRequester().getTypeCode().trim().equals(""))
				 {
					 requestortypecodeValid = true;
				 }
				 else
				 {
					 // For a missing type code only a line break is added. The visible text for
					 // the requester comes from the code check at 265.
					 mendatoryMsg = mendatoryMsg+"\n";
					 requestortypecodeValid =false;
				 }
				 clientsidevalidateMap.put("typeCode", requestortypecodeValid);
				 if(serviceEntity!=null &&
      			serviceEntity.getRequester().getCode()!=null &&
      			!serviceEntity.getRequester().getCode().trim().equals(""))
				 {
					 responseValid = true;
				 }
				 else
				 {
					 mendatoryMsg = mendatoryMsg+"\n"+requestorTypeMessage;
					 responseValid =false;
				 }
				 
				 clientsidevalidateMap.put("code", responseValid);
				 
		 			
		 		}
				 else
				 {
					 responseValid =false;
					 requestortypecodeValid =false;
				 }
		 		 // With FEATURE_AGCO_CLIENT on, the result needs brand, model, requester type code
		 		 // and requester code. brndValid and modelValid are false when the product path is
		 		 // missing (235), so that case always ends in the dialog.
		 		 if(brndValid &&modelValid && requestortypecodeValid && responseValid)
					 isResult = true;
				 else
				 {
					 CommonUtilities.getInstance().showDialog(
						SupportSpecs.getInstance().getActivityInstance(),errormsgHeading,errorMsg, mendatoryMsg, okMsg);					 
					isResult = false;					 
				 }
	        }
	        else
	        {
				 boolean enttysubcategory1 = false;
				 if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_ENTT_SUB_CTGRY_VALIDATION"))
				 {
				 // An entity subcategory made only of spaces counts as missing, because of the
				 // trim.
				 if(serviceEntity.getEntitySubCategory()!=null&& serviceEntity.getEntitySubCategory().trim().length()!=0  )
				 {
					 enttysubcategory1 = true;
				 }
				 else
				 {
					 mendatoryMsg = mendatoryMsg+"\n"+subCategoryMsg;
					 enttysubcategory1 =false;
				 }
				 }
				 else{
				   enttysubcategory1 = true;
				 }
				 
				 // The key is written even when the check is not enforced, with the value true.
				 clientsidevalidateMap.put("entitySubCategory", enttysubcategory1);
				 
				 
				 	boolean ComplaintDescValid = false;
				 
				 // Every check from here on follows the same rules. If the feature is off, the
				 // field counts as valid and its key is cleared. If the feature is on and the
				 // value is present, it is valid and cleared. If the feature is on, the value is
				 // missing and the entity category matches, the text is appended, an AppMessage is
				 // added and the field is invalid. In any other case it is valid and cleared.
				 if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_COMPLAINT_DESC_VALIDATION"))  
				 {
				 if(serviceEntity!=null && 
				    serviceEntity.getServiceRequests()!=null && 
				    serviceEntity.getServiceRequests().size()>0 &&
			        serviceEntity.getServiceRequests().get(0)!=null && 
			        serviceEntity.getServiceRequests().get(0).getComplaintDescription()!=null && 
			        !serviceEntity.getServiceRequests().get(0).getComplaintDescription().trim().isEmpty())
				{
					 ComplaintDescValid = true;
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_complaintDescription");
				 }
				 else
				 {
					 mendatoryMsg = mendatoryMsg+"\n"+cmplntDescMsg;
					 ComplaintDescValid = false;					
					// serverside validaion start 
		 			AppMessage appMessage = new AppMessage();
		 	        appMessage.setField("PRBLM");
		 	        appMessage.setFieldKey("serviceRequests_0_complaintDescription");
		 	        appMessage.setSeverity(5);
		 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
	 		    	if(validationAppMessagesList == null){
	 		    		validationAppMessagesList = new ArrayList<AppMessage>();
	 		    	}
	 		    	validationAppMessagesList.add(appMessage);
		 	        setServerSideAppMessagesList(validationAppMessagesList);
		 			// serverside validaion end
				 }
				 
				 } 
				 else{
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_complaintDescription");
					 ComplaintDescValid = true;
				 }
				 
				 clientsidevalidateMap.put("complaintDesc", ComplaintDescValid);

	
	        	boolean causeDescValid = false;
				 
				 if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_CAUSE_DESC_VALIDATION"))
				 {
				 if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && 
				 serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getCauseDescription()!=null && !serviceEntity.getServiceRequests().get(0).getCauseDescription().trim().isEmpty())
				 {
					 causeDescValid = true;
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_causeDescription");
				 }
				 else
				 {
					 mendatoryMsg = mendatoryMsg+"\n"+CausDescMsg;
					 causeDescValid = false;
					 // serverside validaion start 
		 			AppMessage appMessage = new AppMessage();
		 	        appMessage.setField("PRBLM");
		 	        appMessage.setFieldKey("serviceRequests_0_causeDescription");
		 	        appMessage.setSeverity(5);
		 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
	 		    	if(validationAppMessagesList == null){
	 		    		validationAppMessagesList = new ArrayList<AppMessage>();
	 		    	}
	 		    	validationAppMessagesList.add(appMessage);
		 	        setServerSideAppMessagesList(validationAppMessagesList);
		 			// serverside validaion end
				 }
				 
				 }
				 else{
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_causeDescription");
					  causeDescValid=true;
				 }
				 
				 clientsidevalidateMap.put("causeDesc", causeDescValid);
				 
	        	 boolean repairdateValid = false;
				 
				 if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_REPAIRED_DATE_VALIDATION"))
				 {
					 if(serviceEntity!=null
								&& serviceEntity.getServiceRequests()!=null
								&& serviceEntity.getServiceRequests().size()>0 
								&& serviceEntity.getServiceRequests().get(0)!=null
								&& serviceEntity.getServiceRequests().get(0).getRepairDate()!=null 
								&& !serviceEntity.getServiceRequests().get(0).getRepairDate().trim().isEmpty())
				 {
					 repairdateValid = true;
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_repairDate");
				 }
				 else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
				 {
					 mendatoryMsg = mendatoryMsg+"\n"+repDateMsg;
					 repairdateValid = false;
					// serverside validaion start 
		 			AppMessage appMessage = new AppMessage();
		 	        appMessage.setField("PRBLM");
		 	        appMessage.setFieldKey("serviceRequests_0_repairDate");
		 	        appMessage.setSeverity(5);
		 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
	 		    	if(validationAppMessagesList == null){
	 		    		validationAppMessagesList = new ArrayList<AppMessage>();
	 		    	}
	 		    	validationAppMessagesList.add(appMessage);
		 	        setServerSideAppMessagesList(validationAppMessagesList);
		 			// serverside validaion end
				 }
				 else
				 {
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_repairDate");
					 repairdateValid = true;
				 }
				 
				 }
				 else{
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_repairDate");
					 repairdateValid=true; 
				 }
				 clientsidevalidateMap.put("repairDate", repairdateValid);
				 
	        		boolean requestTypeValid = false;
				 
				 if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_REQUEST_TYPE_VALIDATION"))
				 {
					 if(serviceEntity!=null && 
							serviceEntity.getServiceRequests()!=null && 
							serviceEntity.getServiceRequests().size()>0 && 
				    		serviceEntity.getServiceRequests().get(0)!=null &&
				    		serviceEntity.getServiceRequests().get(0).getRequestType()!=null && 
				    		!serviceEntity.getServiceRequests().get(0).getRequestType().trim().isEmpty())
				 {
					 requestTypeValid = true;
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_requestType");
				 }
				 else if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance()
									.getActivityInstance(),
							"FEATURE_TRIMBLE_CLIENT") && serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
				 {
				     mendatoryMsg = mendatoryMsg+"\n"+requestTypeMsg;
					 requestTypeValid = false;
					// serverside validaion start 
		 			AppMessage appMessage = new AppMessage();
		 	        appMessage.setField("PRBLM");
		 	        appMessage.setFieldKey("serviceRequests_0_requestType");
		 	        appMessage.setSeverity(5);
		 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
	 		    	if(validationAppMessagesList == null){
	 		    		validationAppMessagesList = new ArrayList<AppMessage>();
	 		    	}
	 		    	validationAppMessagesList.add(appMessage);
		 	        setServerSideAppMessagesList(validationAppMessagesList);
		 			// serverside validaion end
				 }
				 else
				 {
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_requestType");
					 requestTypeValid = true;
				 }
				 
				 }
				 else{
					 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_requestType");
					  requestTypeValid=true; 
				 }
				 
				 clientsidevalidateMap.put("requestType", requestTypeValid);
				 	
				 	if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_EXTN_08_VALIDATION"))
				 	{
				     
				     if(serviceEntity!=null && 
				 	serviceEntity.getServiceRequests()!=null && 
				 	serviceEntity.getServiceRequests().size()>0 && 
				 	serviceEntity.getServiceRequests().get(0)!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct()!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!=null &&
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn08Code()!=null 
				 	 && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn08Code().trim().isEmpty())
				     {
					     extension08 = true;
					     CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_product_0_extension_extn08Code");
				     }	
				     else if (serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
					 {
						 mendatoryMsg = mendatoryMsg + "\n" + extn08Msg;
						 extension08 = false;
						// serverside validaion start 
			 			AppMessage appMessage = new AppMessage();
			 	        appMessage.setField("PRBLM");
			 	        appMessage.setFieldKey("serviceRequests_0_product_0_extension_extn08Code");
			 	        appMessage.setSeverity(5);
			 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
		 		    	if(validationAppMessagesList == null){
		 		    		validationAppMessagesList = new ArrayList<AppMessage>();
		 		    	}
		 		    	validationAppMessagesList.add(appMessage);
			 	        setServerSideAppMessagesList(validationAppMessagesList);
			 			// serverside validaion end
					 }
				     else{
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_product_0_extension_extn08Code");
					      extension08 = true;
				     }
				 	}
				 	else{
			    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_product_0_extension_extn08Code");
				     extension08 = true;
				 	}
				 	clientsidevalidateMap.put("extension08", extension08);
				 	
				 	if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_PRODUCT_EXTENSION_EXTN11VALUE"))
				 	{
				     
				     if(serviceEntity!=null && 
				 	serviceEntity.getServiceRequests()!=null && 
				 	serviceEntity.getServiceRequests().size()>0 && 
				 	serviceEntity.getServiceRequests().get(0)!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct()!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null && 
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!=null &&
				 	serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn11Value()!=null 
				 	 && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn11Value().trim().isEmpty() && 
				 	 serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn11Value().trim().equalsIgnoreCase("YES"))
				     {
					     // The extn11 check adds neither dialog text nor an AppMessage, and clears
					     // no server-side key.
					     extension11Value = true;
				     }		
				     else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("RMA") && serviceEntity.getEntityCategory()!=null && (serviceEntity.getEntityCategory().equalsIgnoreCase("ServiceWorkOrder") || serviceEntity.getEntityCategory().equalsIgnoreCase("Service Work Order")))
					 {
					     	 extension11Value = false;
					 }
				     else{
				     	 extension11Value = true;
				     }
				 	}
				 	else{
				 	extension11Value = true;
				 	}
				 	
				 	clientsidevalidateMap.put("extension11Value", extension11Value);
				 	
				 	if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_REQUESTOR_CODE_VALIDATION"))
				 	{
				     
				     // This also requires at least one service request. The code is not trimmed,
				     // so a value made only of spaces passes.
				     if(serviceEntity!=null && 
				 	serviceEntity.getServiceRequests()!=null && 
				 	serviceEntity.getServiceRequests().size()>0 && 
				 	serviceEntity.getRequester()!=null && 
				 	serviceEntity.getRequester().getCode()!=null &&
				 	!serviceEntity.getRequester().getCode().isEmpty())
				     {
				    	 requesterCode = true;
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "requester_code");
				     }
				     else
				     {
				    	 mendatoryMsg = mendatoryMsg +"\n"+requester_request;
						 requesterCode = false;
						// serverside validaion start 
				 			AppMessage appMessage = new AppMessage();
				 	        appMessage.setField("REQUESTOR");
				 	        appMessage.setFieldKey("requester_code");
				 	        appMessage.setSeverity(5);
				 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
			 		    	if(validationAppMessagesList == null){
			 		    		validationAppMessagesList = new ArrayList<AppMessage>();
			 		    	}
			 		    	validationAppMessagesList.add(appMessage);
				 	        setServerSideAppMessagesList(validationAppMessagesList);
				 			// serverside validaion end
				     }
				     
				 	}
				 	else{
				     requesterCode = true;
				 	}
				 	
				 	clientsidevalidateMap.put("requester_code", requesterCode);
				 	
				 	if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_PRODUCT_EXTENSION_EXTN10VALUE_VALIDATION"))
				 	{
				     
				     if(serviceEntity!=null && 
				 	serviceEntity.getServiceRequests()!=null && 
				 	serviceEntity.getServiceRequests().size()>0 && 
				 	serviceEntity.getServiceRequests().get(0)!=null && 
				 	serviceEntity.getServiceRequests().get(0).getExtension()!=null &&
				 	serviceEntity.getServiceRequests().get(0).getExtension().getExtn10Value()!=null 
				 	 && !serviceEntity.getServiceRequests().get(0).getExtension().getExtn10Value().trim().isEmpty() && 
				 	 serviceEntity.getServiceRequests().get(0).getExtension().getExtn10Value().trim().equalsIgnoreCase("Y"))
				     {
				    	 
				    	 extension10Value = true;
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_extension_extn10Value");
				    	 
				     }	
				     else
				     {
				    	 // A missing or non-Y value fails only when the request type is "Previous
				    	 // Repair" and the category is DealerWarrantyClaimRequest. In every other
				    	 // case it is valid.
				    	 boolean priorRepair = false;
				    	 if( (serviceEntity.getServiceRequests().get(0).getRequestType()!=null)&& (serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase("Previous Repair")))
				    	 {
				    		 // The key is cleared first and, when the check then fails, added
				    		 // again at 671.
				    		 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_extension_extn10Value");
				    		 priorRepair = true;
				    	 }
				    	 if(priorRepair && serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
				    	 {
				    		 mendatoryMsg = mendatoryMsg + "\n" + extn10Msg;
				    		 extension10Value = false;
				    		// serverside validaion start 
				    		 AppMessage appMessage = new AppMessage();
				    		 appMessage.setField("PRBLM");
				    		 appMessage.setFieldKey("serviceRequests_0_extension_extn10Value");
				    		 appMessage.setSeverity(5);
				    		 List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
				    		 if(validationAppMessagesList == null){
				    			 validationAppMessagesList = new ArrayList<AppMessage>();
				    		 }
				    		 validationAppMessagesList.add(appMessage);
				    		 setServerSideAppMessagesList(validationAppMessagesList);
				    		// serverside validaion end
				    	 }
				    	 else{
				    		 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_extension_extn10Value");
				    		 extension10Value = true;
				    	 }
				     }
				 	}
				 	else{
			    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_extension_extn10Value");
				     extension10Value = true;
				 	}
				 	
				 	clientsidevalidateMap.put("extension10Value", extension10Value);
	        		
	        		boolean extn07valid=false;
				 	
				 	if(AccessControlManager.getInstance().isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_EXTN_07_VALIDATION"))
				 	{
				     
				     if(serviceEntity!=null &&
						      serviceEntity.getServiceRequests()!=null &&
						      serviceEntity.getServiceRequests().size()>0 && 
						      serviceEntity.getServiceRequests().get(0)!=null && 
						      serviceEntity.getServiceRequests().get(0).getExtension()!=null &&
						      serviceEntity.getServiceRequests().get(0).getExtension().getExtn07Code()!=null && 
						      !serviceEntity.getServiceRequests().get(0).getExtension().getExtn07Code().trim().isEmpty())
				     {
						 extn07valid=true; 
						 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_extension_extn07Code");
				     }
				     else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("RMA") && (serviceEntity.getEntitySubCategory().equalsIgnoreCase("DefectiveProductReturn") || 
							   serviceEntity.getEntitySubCategory().equalsIgnoreCase("Defective Product Return") ||
							   serviceEntity.getEntitySubCategory().equalsIgnoreCase("SupportRequestDefectiveProduct") ||
							   serviceEntity.getEntitySubCategory().equalsIgnoreCase("Support Request - Defective Product")))
					 {
						 mendatoryMsg = mendatoryMsg + "\n" + extn07code;
						 extn07valid = false;
						// serverside validaion start 
			 			AppMessage appMessage = new AppMessage();
			 	        appMessage.setField("PRBLM");
			 	        appMessage.setFieldKey("serviceRequests_0_extension_extn07Code");
			 	        appMessage.setSeverity(5);
			 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
		 		    	if(validationAppMessagesList == null){
		 		    		validationAppMessagesList = new ArrayList<AppMessage>();
		 		    	}
		 		    	validationAppMessagesList.add(appMessage);
			 	        setServerSideAppMessagesList(validationAppMessagesList);
			 			// serverside validaion end
					 }
				     else{
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_extension_extn07Code");
				        extn07valid = true; 
					}
					
				 	 }
				 	else{
						 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_extension_extn07Code");
				        extn07valid = true; 
				 	}
				 	clientsidevalidateMap.put("extension07code", extn07valid);
				 	
				 	boolean extn04dateValid = false;
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SUPPORT_EXTN_04DATE_VALIDATION"))
					 {
					 if(serviceEntity!=null &&
							 serviceEntity.getServiceRequests()!=null 
								&& serviceEntity.getServiceRequests().size()>0 
								&& serviceEntity.getServiceRequests().get(0)!=null && 
								serviceEntity.getServiceRequests().get(0).getExtension()!=null &&
						     serviceEntity.getServiceRequests().get(0).getExtension().getExtn04Date()!=null &&
						     !serviceEntity.getServiceRequests().get(0).getExtension().getExtn04Date().isEmpty())
					 {
						 extn04dateValid = true;
						 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
								, "serviceRequests_0_extension_extn04Date");
					 }
					 else
					 {
						 // This uses the same prior-repair rule as extn10: it fails only for
						 // "Previous Repair" in DealerWarrantyClaimRequest.
						 boolean priorRepair = false;
						 if( (serviceEntity.getServiceRequests().get(0).getRequestType()!=null)&& (serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase("Previous Repair")))
						 {
							 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_extension_extn04Date");
							 priorRepair = true;
						 }
						 // The key was already cleared at 768, so on failure the AppMessage below
						 // is the only entry for it.
						 if(priorRepair && serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
						 {
							 mendatoryMsg = mendatoryMsg + "\n" + extn04date;
							 extn04dateValid = false;
							// serverside validaion start 
				 			AppMessage appMessage = new AppMessage();
				 	        appMessage.setField("PRBLM");
				 	        appMessage.setFieldKey("serviceRequests_0_extension_extn04Date");
				 	        appMessage.setSeverity(5);
				 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
			 		    	if(validationAppMessagesList == null){
			 		    		validationAppMessagesList = new ArrayList<AppMessage>();
			 		    	}
			 		    	validationAppMessagesList.add(appMessage);
				 	        setServerSideAppMessagesList(validationAppMessagesList);
				 			// serverside validaion end
						 }
						 else{
							 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_extension_extn04Date");
							 extn04dateValid = true;
						 }
					 }
					 }
					 else{
						 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_extension_extn04Date");
					     extn04dateValid=true; 
					 }
					 
					 clientsidevalidateMap.put("extension04date", extn04dateValid);
					 
					 boolean reasonCodeValid = false;
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SPRT_REASON_FOR_REPAIR_CODE_IS_MANDATORY"))
					 {
			    
					     // The reason code is not trimmed, so a value made only of spaces passes.
					     if(serviceEntity!=null && 
					    		 serviceEntity.getServiceRequests()!=null && 
					    		 serviceEntity.getServiceRequests().size()>0 && 
					    		 serviceEntity.getServiceRequests().get(0)!=null && 
					    		 serviceEntity.getServiceRequests().get(0).getReasonRepairCode()!=null && 
					    		 !serviceEntity.getServiceRequests().get(0).getReasonRepairCode().isEmpty())
					     
							    {
					    	 reasonCodeValid = true;
					    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_reasonRepairCode");
							    }
							     
					     else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
							    	 {
							    	 mendatoryMsg = mendatoryMsg + "\n" + reasonCodeMessage;
							    	 reasonCodeValid = false;
							    	 // serverside validaion start 
							 			AppMessage appMessage = new AppMessage();
							 	        appMessage.setField("PRBLM");
							 	        appMessage.setFieldKey("serviceRequests_0_reasonRepairCode");
							 	        appMessage.setSeverity(5);
							 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
						 		    	if(validationAppMessagesList == null){
						 		    		validationAppMessagesList = new ArrayList<AppMessage>();
						 		    	}
						 		    	validationAppMessagesList.add(appMessage);
							 	        setServerSideAppMessagesList(validationAppMessagesList);
							 			// serverside validaion end
					    	 		}
							     else{
							    	 reasonCodeValid = true;
					    	 		CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_reasonRepairCode");
							     }
					 }
					 else{
						  reasonCodeValid=true; 
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_reasonRepairCode");
					 }
					 
					 // The map key here is the full field path, not a short name like the ones
					 // above. The same form is used at 904, 961, 1019 and 1069.
					 clientsidevalidateMap.put("serviceRequests_0_reasonRepairCode", reasonCodeValid);
					 
					 boolean extn06Code_validate = false;
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SPRT_EXTN_EXTN_06_IS_MANDATORY"))
					 {
			    
					     // extn06 is read from the entity's own extension, not from a service
					     // request.
					     if(serviceEntity!=null && 
					    		 serviceEntity.getExtension()!=null && 
					    		 serviceEntity.getExtension().getExtn06Code()!=null && 
					    		 !serviceEntity.getExtension().getExtn06Code().isEmpty())
					     
							    {
					    	 extn06Code_validate = true;
					    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "extension_extn06Code");
							    }
							     
					     else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("ReturnOrderShipping"))
							    	 {
							    	 mendatoryMsg = mendatoryMsg + "\n" + extn06Code_message;
							    	 extn06Code_validate = false;
							    	 // serverside validaion start 
							 			AppMessage appMessage = new AppMessage();
							 	        appMessage.setField("PRBLM");
							 	        appMessage.setFieldKey("extension_extn06Code");
							 	        appMessage.setSeverity(5);
							 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
						 		    	if(validationAppMessagesList == null){
						 		    		validationAppMessagesList = new ArrayList<AppMessage>();
						 		    	}
						 		    	validationAppMessagesList.add(appMessage);
							 	        setServerSideAppMessagesList(validationAppMessagesList);
							 			// serverside validaion end
					    	 		}
							     else{
							    	 extn06Code_validate = true;
					    	 		CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "extension_extn06Code");
							     }
					 }
					 else{
						  extn06Code_validate=true; 
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "extension_extn06Code");
					 }
					 
					 clientsidevalidateMap.put("extension_extn06Code", extn06Code_validate);
					 
					 
					 boolean req_extension_extn01valid = false;
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SPRT_REQUESTOR_EXTN_EXTN_01_VALUE_IS_MANDATORY"))
					 {
			    
					     if(serviceEntity!=null 
					    		 && serviceEntity.getRequester()!=null 
					    		 && serviceEntity.getRequester().getExtension()!=null 
					    		 && serviceEntity.getRequester().getExtension().getExtn01Value()!=null 
					    		 && !serviceEntity.getRequester().getExtension().getExtn01Value().isEmpty())
					     
							    {
					    	 req_extension_extn01valid = true;
					    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "requester_extension_extn01Value");
							    }
							     
					     else{
					    	 // A missing requester extn01 value fails only for category RMA.
					    	 if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("RMA"))
							    	 {
                                     
							    	 // The text appended here is the one loaded from the
							    	 // shipping-address resource at 119.
							    	 mendatoryMsg = mendatoryMsg +"\n"+mendatoryErrorMessage;
							    	 req_extension_extn01valid = false;
							    	// serverside validaion start 
										AppMessage appMessage = new AppMessage();
								        appMessage.setField("REQUESTOR");
								        appMessage.setFieldKey("requester_extension_extn01Value");
								        // This is the only check that uses severity 4. All the
								        // others use 5.
								        appMessage.setSeverity(4);
								        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
							    		if(validationAppMessagesList == null){
							    			validationAppMessagesList = new ArrayList<AppMessage>();
							    		}
							    		validationAppMessagesList.add(appMessage);
								        setServerSideAppMessagesList(validationAppMessagesList);
								        // serverside validaion end
							    	 
					    	 		}
							     else{
							    	 req_extension_extn01valid = true;
					    	 		CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "requester_extension_extn01Value");
							     }
							     
					     }
					 }
					 else{
						 req_extension_extn01valid=true; 
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "requester_extension_extn01Value");
					 }
					 
					 clientsidevalidateMap.put("requester_extension_extn01Value", req_extension_extn01valid);
					 
					 
					 boolean requester_contact_extension_extn02code_valid = false;
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SUPPORT_REQUESTOR_CONTCT_EXTN_EXT02CODE_IS_MANDATORY"))
					 {
			    
					     if(serviceEntity!=null 
					    		 && serviceEntity.getRequester()!=null 
					    		 && serviceEntity.getRequester().getContact()!=null
					             && serviceEntity.getRequester().getContact().getExtension()!=null 
					             && serviceEntity.getRequester().getContact().getExtension().getExtn02Code()!=null 
					             && !serviceEntity.getRequester().getContact().getExtension().getExtn02Code().isEmpty())
					     
							    {
					    	 requester_contact_extension_extn02code_valid = true;
					    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "requester_contact_extension_extn02code");
							    }
							     
					     else{
					    	 // A missing requester contact extn02 code fails only for
					    	 // DealerWarrantyClaimRequest.
					    	 if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest"))
							    	 {
                                     
							    	 mendatoryMsg = mendatoryMsg +"\n"+mendatoryErrorfieldMessage;
							    	 requester_contact_extension_extn02code_valid = false;
							    	 // serverside validaion start 
										AppMessage appMessage = new AppMessage();
								        appMessage.setField("REQUESTOR");
								        appMessage.setFieldKey("requester_contact_extension_extn02code");
								        appMessage.setSeverity(5);
								        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
							    		if(validationAppMessagesList == null){
							    			validationAppMessagesList = new ArrayList<AppMessage>();
							    		}
							    		validationAppMessagesList.add(appMessage);
								        setServerSideAppMessagesList(validationAppMessagesList);
								        // serverside validaion end
							    	 
					    	 		}
							     else{
							    	 requester_contact_extension_extn02code_valid = true;
					    	 		CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "requester_contact_extension_extn02code");
							     }
							     
					     }
					 }
					 else{
						 requester_contact_extension_extn02code_valid=true; 
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "requester_contact_extension_extn02code");
					 }
					 
					 clientsidevalidateMap.put("requester_contact_extension_extn02code", requester_contact_extension_extn02code_valid);
					 
					 if(AccessControlManager.getInstance().isFeatureIncluded(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									"SPRT_COMPLAINT_CODE_IS_MANDATORY"))
					 {
			    
					     if(serviceEntity!=null && 
					    		 serviceEntity.getServiceRequests()!=null && 
					    		 serviceEntity.getServiceRequests().size()>0 && 
					    		 serviceEntity.getServiceRequests().get(0)!=null && 
					    		 serviceEntity.getServiceRequests().get(0).getComplaintCode()!=null && 
					    		 !serviceEntity.getServiceRequests().get(0).getComplaintCode().isEmpty())
							    {
					    	 complaintcode = true;
					    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_complaintCode");
							    }
					     else if(serviceEntity.getEntityCategory()!=null && serviceEntity.getEntityCategory().equalsIgnoreCase("DealerWarrantyClaimRequest")
					    		 && serviceEntity.getEntityStatus()!=null
					    		 && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")))
							    	 {
							    	 mendatoryMsg = mendatoryMsg + "\n" + complaintcodemessage;
							    	 complaintcode = false;
							    	 // serverside validaion start 
							 			AppMessage appMessage = new AppMessage();
							 	        appMessage.setField("PRBLM");
							 	        appMessage.setFieldKey("serviceRequests_0_complaintCode");
							 	        appMessage.setSeverity(5);
							 	        List<AppMessage> validationAppMessagesList = getServerSideAppMessagesList();
						 		    	if(validationAppMessagesList == null){
						 		    		validationAppMessagesList = new ArrayList<AppMessage>();
						 		    	}
						 		    	validationAppMessagesList.add(appMessage);
							 	        setServerSideAppMessagesList(validationAppMessagesList);
							 			// serverside validaion end
					    	 		}
							     else{
							    	 complaintcode = true;
					    	 		CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
										, "serviceRequests_0_complaintCode");
							     }
					 }
					 else{
						 complaintcode=true; 
				    	 CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(SupportActionHandler.getInstance().getServerSideAppMessagesList()
									, "serviceRequests_0_complaintCode");
					 }
					 
					 clientsidevalidateMap.put("serviceRequests_0_complaintCode", complaintcode);

	        	 // With FEATURE_AGCO_CLIENT off, this is the final verdict: all sixteen flags must
	        	 // be true. brndValid and modelValid are not part of it, so a missing product or
	        	 // brand does not by itself block the result on this path.
	        	 if(enttysubcategory1 && repairdateValid && causeDescValid && ComplaintDescValid && requestTypeValid && extension08 && extn04dateValid && extn07valid && extension11Value && extension10Value && reasonCodeValid && complaintcode && requesterCode && extn06Code_validate && req_extension_extn01valid && requester_contact_extension_extn02code_valid)
						 isResult = true;
					 else
					 {
						
	             		// The dialog lists every missing field gathered above. The method still
	             		// returns false after showing it.
	             		CommonUtilities.getInstance().showDialog(
							SupportSpecs.getInstance().getActivityInstance(),errormsgHeading,errorMsg, mendatoryMsg, okMsg);
						isResult = false;
					 }	
						
	        }
       }
		else
	        {
		               // serviceEntity is null, so nothing can be checked. All fourteen messages
		               // are appended and the result is false. Texts set only in the other branch
		               // (requestorTypeMessage when FEATURE_AGCO_CLIENT is off) are still "" and
		               // leave an empty line, and the "\n\n" after the model text adds one more.
		               mendatoryMsg = mendatoryMsg +"\n"+brndMsg+"\n"+mdlMsg+"\n\n"+cmplntDescMsg+"\n"+CausDescMsg+"\n"+repDateMsg+"\n"+requestTypeMsg+"\n"+extn08Msg+"\n"+extn04date+"\n"+requestorTypeMessage+"\n"+extn07code+"\n"+extn11Msg+"\n"+extn10Msg+"\n"+requester_request+"\n"+mendatoryErrorMessage;
		               CommonUtilities.getInstance().showDialog(
							SupportSpecs.getInstance().getActivityInstance(),errormsgHeading,errorMsg, mendatoryMsg, okMsg);						
					isResult = false;					 
		    }
		// The result is true only when the verdict at 278 or 1071 held. Whenever it is false, a
		// dialog has already been shown.
		return isResult;
	}
}
