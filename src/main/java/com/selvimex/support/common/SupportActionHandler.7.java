package com.selvimex.support.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.asynctaskpost.SupportPdfDownloadAttachment;
import com.selvimex.support.asynctaskpost.SupportPrintPdfAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportRequestedIdAsynchTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.List;
import org.json.JSONObject;

public class SupportActionHandler {
	/**
	 * Loads the support request with the given id and opens it for the given action.
	 */
	public void openInRequiredMode(Long id,final String headerName,final Bundle values_bundle) {
		// The flag is cleared before each load, so a value left by an earlier request does not
		// carry into this one.
		SupportConstants.IS_DAILOUGE_ALREADY_SHOWN=false;
		try {
			AsyncTaskListener getResultListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
					
				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse result) {
                	if(result!=null&&result.getMeta()!=null&&result.getMeta().getStatus()!=null){
						if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (result.getItems() != null) {
								
								Gson gson = new Gson();
								final String jsonStringObj = gson.toJson(result.getItems());
								ServiceEntity responseEntityObj=null;
								// The items are stored and then read back. The branches below test
								// the entity held by SupportProductDetails, not responseEntityObj.
								setServiceEntityObj(jsonStringObj);
								responseEntityObj=getServiceEntityObj(jsonStringObj);
								responseEntityObj.setSource("Android");
								// Keeps the loaded entity as the current domain
								if (AccessControlManager.getInstance().isFeatureIncluded(
										SupportSpecs.getInstance().getActivityInstance(),"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")){
									if(responseEntityObj!=null){
										Gson g = new Gson();
										String str = g.toJson(responseEntityObj);	                            
										setCurrentDomain(str);
									}	
								}

								//Feature is included or not
								if (AccessControlManager.getInstance().isFeatureIncluded(
										SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_CALL_FUNCTION")){
									
									if(SupportProductDetails.getInstance().getServiceEntity()!=null){
										if(SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()!=null
												&& (SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null)
												&& !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft")
												&& !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required")){
											// A switch on a null String throws, so the null checks
											// above must stay ahead of this switch. Draft and
											// "Additional Info Required" records skip the
											// contact-info call and go straight to the action.
											switch(SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()) {
											case "SupportRequest":
												/*service call to get the contact info*/
												processSupportRequestContactInfoService(result, responseEntityObj,headerName,values_bundle);
											break;
											case "RMA":
												/*service call to get the contact info for defective product requests*/
												if(SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()!=null){
													switch (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()) {
													// Both spellings of the defective-product
													// subcategory take the contact-info path. Any other
													// RMA subcategory goes straight to the action.
													case "SupportRequestDefectiveProduct":
														processSupportRequestContactInfoService(result, responseEntityObj,headerName,values_bundle);
													break;
													case "Support Request - Defective Product":
														processSupportRequestContactInfoService(result, responseEntityObj,headerName,values_bundle);
													break;
													default:
														processRespectedAction(result, responseEntityObj, headerName,values_bundle);
													break;
													}
												}
												
												
												break;
												default:
													processRespectedAction(result, responseEntityObj, headerName,values_bundle);
												break;
										}
										}else{
											processRespectedAction(result, responseEntityObj, headerName, values_bundle);
										}
			
									}
							
								}else{
									processRespectedAction(result, responseEntityObj, headerName,values_bundle);
								}
								
							}
						} else {
							handleFailureData(result.getMeta());
						}
                	}
				}

			};
			Bundle bundle = new Bundle();
			// A null id throws here and the empty catch below swallows it, so no request is sent.
			bundle.putString("id", id.toString());
			new SupportRequestedIdAsynchTaskPost(
					SupportSpecs.getInstance().getActivityInstance(), bundle,
					getResultListener)
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Fetches the contact info, then continues with the requested action.
	 * Falls back to the given entity when the call gives no items or fails.
	 */
	private void processSupportRequestContactInfoService(MizeResponse respectedAction, ServiceEntity responseEntityObj,final String headerName,final Bundle values_bundle){
			
		// Every outcome ends in exactly one processRespectedAction call: success with or without
		// items, a failed status, a null response, or an exception. processRespectedAction catches
		// its own exceptions, so the catch below never repeats a call that already ran.
		AsyncTaskListener getResultListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				try{
					
				
				if (result!=null&&result.getMeta()!=null&&result.getMeta().getStatus()!=null) {
					if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

					if (result.getItems() != null) {
						Gson gson = new Gson();
						final String jsonStringObj = gson.toJson(result.getItems());
						setServiceEntityObj(jsonStringObj);
						ServiceEntity responseEntityObj=null;
						responseEntityObj=getServiceEntityObj(jsonStringObj);
						
							// The action receives this contact-info response, so the View and Edit
							// messages come from it and not from the load response.
							processRespectedAction(result, responseEntityObj,headerName,values_bundle);
					}else{
						// With no items, the entity loaded by openInRequiredMode is kept.
						processRespectedAction(result, responseEntityObj,headerName,values_bundle);	
					}
					}else{
						processRespectedAction(result, responseEntityObj,headerName,values_bundle);
					}
				}else{
					processRespectedAction(result, responseEntityObj,headerName,values_bundle);
				}
			}catch(Exception e){
				processRespectedAction(result, responseEntityObj,headerName,values_bundle);
			e.printStackTrace();
			}

			}

		};
		
		new SupportHelper().doSupportRequestContactInfoServiceCall(getResultListener);

	}
	/**
	 * Runs the View, Edit, Copy or Deleted action on the loaded entity.
	 */
	private void processRespectedAction(MizeResponse result,ServiceEntity responseEntityObj,final String headerName,final Bundle values_bundle){
		try{
		// Headers match case-insensitively. Any other header does nothing, and a null header
		// throws and is caught at the end.
		if(headerName.equalsIgnoreCase("View")){
			// Messages are stored before display and before the view activity starts.
			setServerSideAppMessagesList(result.getMeta().getAppMessages());
			displayServerSideValidations();
			Intent intent = new Intent(SupportSpecs.getInstance()
			.getActivityInstance(), SupportViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("master_EntityCode", responseEntityObj.getEntityCode().toString());
			bundle.putString("recordStatus", responseEntityObj.getEntityStatus());
			bundle.putInt("tabIndex", 1);
			// Concatenation turns the id into text: 42 gives "42", and a null id gives "null".
			bundle.putString("supportNumber", responseEntityObj.getId()+"");
			
			intent.putExtra("supViewBundle", bundle);
						
			SupportSpecs.getInstance().getActivityInstance()
			.startActivity(intent);	
		}else if(headerName.equalsIgnoreCase("Edit")){
			// The full message list is stored first. The steps below remove keys from that stored
			// list in place.
			setServerSideAppMessagesList(result
					.getMeta().getAppMessages());
			/**
			 * Removes some field keys from the server side validation messages for this client
			 */
			if(AccessControlManager.getInstance().isFeatureIncluded(
			SupportSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
						List<AppMessage> appmessage=null;
						appmessage=result.getMeta().getAppMessages();
						// The three fields are removed only when the response carries messages and
						// the stored entity is neither Draft nor "Additional Info Required".
						if(appmessage!=null&&appmessage.size()>0){
							if( SupportProductDetails.getInstance().getServiceEntity()!=null
									&&(SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null)
									&& !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft")
									&& !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required")){
										
										CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(getInstance().getServerSideAppMessagesList(), "serviceRequests_0_reasonRepairCode");
										CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(getInstance().getServerSideAppMessagesList(), "serviceRequests_0_complaintCode");
										CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(getInstance().getServerSideAppMessagesList(), "serviceRequests_0_extension_extn07Code");

									}
							
						}
						// The keys are read from the response's own messages, not from the stored
						// list trimmed above. Cause code and corrective action code messages are
						// dropped only when the user lacks the matching access right.
						List<String> fieldKeys=CommonUtilities.getInstance().getListOfappMessagesfieldKeys(result
									.getMeta().getAppMessages());
							if(fieldKeys!=null&&fieldKeys.size()>0){
								if(fieldKeys.contains("serviceRequests_0_causeCode")){
 									if(!AccessControlManager
 											.getInstance()
 											.isAccessAllowed(
 													SupportSpecs
													.getInstance()
													.getMainActivityInstance(),
													"SUPPORT_ENABLE_SERVICEREQUEST_CAUSE_CODE",null, null)){
										CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(getInstance().getServerSideAppMessagesList(), "serviceRequests_0_causeCode");
									}
								}
								if(fieldKeys.contains("serviceRequests_0_correctiveActionCode")){
 									if(!AccessControlManager
 											.getInstance()
 											.isAccessAllowed(
 													SupportSpecs
													.getInstance()
													.getMainActivityInstance(),
													"SUPPORT_ENABLE_SERVICEENTITY_REQUEST_RESOLUTION_RESOLUTTIONCODE",
													null, null))
										CommonUtilities.getInstance().removeAndUpdateSelectedFeildKeyFromServerSideValidation(getInstance().getServerSideAppMessagesList(), "serviceRequests_0_correctiveActionCode");
									
								}
							}
							
					}
			// This runs after the filtering above, so removed field keys are never displayed.
			displayServerSideValidations();
			// Both tab and section must be present. For example, tab "2" with section "parts"
			// opens "2_parts". Otherwise the int overload opens position 0.
			if(values_bundle!=null&&values_bundle.getString("tab")!=null&&values_bundle.getString("section")!=null) {
				moveToSupportNewActivity(values_bundle.getString("tab")+"_"+values_bundle.getString("section"));
        		}	else {
				moveToSupportNewActivity(0);
			}
			// When view mode is removed, an Edit open is recorded in recents as a view.
			if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_REMOVE_VIEW_MODE")) {
				OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
				offlineDataHelper.saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
						SupportProductDetails.getInstance().getServiceEntity().getId()+"",
						SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"),
						OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
						new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()),
						SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
						SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate()
						);
			}
		}else if(headerName.equalsIgnoreCase("Copy")){
			// Copy and Delete act on the stored entity, not on responseEntityObj. confirmDelete
			// ignores a null entity.
			if(SupportProductDetails.getInstance().getServiceEntity()!=null)
			    openInCopyMode();
		
		}else if(headerName.equalsIgnoreCase("Deleted")){
			confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
	
		}	
	}catch(Exception e){
		e.printStackTrace();	
	}
	}
	
	/**
	 * Requests the PDF of the given entity and downloads it.
	 */
	public void printPdf(ServiceEntity serviceEntity){
		AsyncTaskListener getResultListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}
			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
           
				Gson gson=new Gson();
				try{
					if (result!=null&&result.getMeta()!=null&&result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (result.getItems() != null) {
							// Only the first item is used. An empty list throws and is caught
							// below.
							String srjsonString = gson.toJson(result.getItems().get(0));
							JSONObject js = new JSONObject(srjsonString);
							
							if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")){
								// JSONObject.getString throws JSONException on a missing key and
								// never returns null. A missing name therefore ends in the catch
								// below and nothing is downloaded.
								if(js.getString("generatedFileName")!=null&&js.getString("fileName")!=null){
									SupportPdfDownloadAttachment downloadAttachmentPdf=new SupportPdfDownloadAttachment(SupportSpecs.getInstance().getActivityInstance(), js.getString("generatedFileName"), js.getString("fileName"));
									 downloadAttachmentPdf.execute();
								}
							}else{
								
								if(js.getString("generatedPdfName")!=null&&js.getString("pdfName")!=null){
									SupportPdfDownloadAttachment downloadAttachmentPdf=new SupportPdfDownloadAttachment(SupportSpecs.getInstance().getActivityInstance(), js.getString("generatedPdfName"), js.getString("pdfName"));
									 downloadAttachmentPdf.execute();
								}	
							}
						}
					}else{
					if(result!=null){
						ResponseMeta respmetaObj=result.getMeta();
						if(respmetaObj!=null&&respmetaObj.getAppMessages()!=null&&respmetaObj.getAppMessages().size()>0){
							String msg_desc="";
							// Each message is followed by a newline: "A" and "B" become "A\nB\n".
							// A failure without messages shows no dialog.
							for(int i=0;i<respmetaObj.getAppMessages().size();i++){
								msg_desc=msg_desc+respmetaObj.getAppMessages().get(i).getShortDesc()+"\n";
							}
						
							CommonUtilities.getInstance()
							.showDialog(SupportSpecs.getInstance().activityInstance,
									null,
									SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_DOWNLOAD_FAIL_INFO),
									msg_desc,
									SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
						}
						
					}
					
				}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		};
		Bundle bundle = new Bundle();
		// The id sent here and the names read back in the callback both depend on
		// FEATURE_AGCO_CLIENT. That client uses id with generatedFileName/fileName; the others use
		// entityCode with generatedPdfName/pdfName. Change both places together.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")){
			// A null entity or id sends "" instead of failing here.
			bundle.putString("entityId", serviceEntity!=null&&serviceEntity.getId()!=null?serviceEntity.getId().toString(): "");
		}else{
			bundle.putString("entityId", serviceEntity!=null&&serviceEntity.getEntityCode()!=null?serviceEntity.getEntityCode(): "");
		}
		bundle.putString("entityType",  serviceEntity!=null&&serviceEntity.getEntityType()!=null?serviceEntity.getEntityType(): "");
		SupportPrintPdfAsyncTaskPost downloadAttachmentPdf = new SupportPrintPdfAsyncTaskPost(
				SupportSpecs.getInstance().getActivityInstance(), bundle, getResultListener);
		downloadAttachmentPdf.execute();
	}
	
	/**
	 * Display dialog message and confirm for delete
	 */
	public void confirmDelete(final ServiceEntity toDeleteServiceRequest) {
		if(toDeleteServiceRequest!=null){
		final AlertDialog alertDialog = new AlertDialog.Builder(SupportSpecs
				.getInstance().getActivityInstance()).create();
		String positiveButtonText = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_YES);
		String normalButtonText = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CANCEL);

		// The dialog cannot be dismissed without choosing a button.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CONFIRM_DEL_MSG));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				positiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						// The status is set on the caller's object before the save. It stays
						// "Deleted" even if the save later fails or is skipped offline.
						toDeleteServiceRequest
								.setEntityStatus("Deleted");
						deleteData(toDeleteServiceRequest);
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				normalButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
		}
	}

	/**
	 * Display dialog message and confirm for re-open
	 */
	public void confirmReOpen(final ServiceEntity toDeleteServiceRequest) {
		if(toDeleteServiceRequest!=null){
		final AlertDialog alertDialog = new AlertDialog.Builder(SupportSpecs
				.getInstance().getActivityInstance()).create();
		String positiveButtonText = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_YES);
		String normalButtonText = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CANCEL);

		alertDialog.setCancelable(false);
		alertDialog.setMessage(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CONFIRM_REOPEN_MSG));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				positiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						// Re-opening is a status change followed by a normal submit.
						toDeleteServiceRequest
								.setEntityStatus("Re-Opened");
						submitData(toDeleteServiceRequest);
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				normalButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
		}
	
		
	}

	
	
	
	/**
	 * Delete data
	 * 
	 * @param toDeleteServiceRequest
	 */
	public void deleteData(ServiceEntity toDeleteServiceRequest) {
		// Deleting is a save of the whole entity with its status already set to "Deleted" by the
		// caller. A null entity sends nothing.
		try {
			AsyncTaskListener getResultListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse result) {
                	if(result!=null&&result.getMeta()!=null&&result.getMeta().getStatus()!=null){
						if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (result.getItems() != null) {
								Gson gson = new Gson();
								final String jsonStringObj = gson.toJson(result.getItems());
								// The response is stored before the message, the fragment refresh
								// and the recents entry, which is built from the stored entity.
								setServiceEntityObj(jsonStringObj);
								showSavedSuccessfullyMsg();
								FragmentTransaction ft = SupportSpecs
										.getInstance().getActivityInstance()
										.getSupportFragmentManager()
										.beginTransaction();
								refreshFragment(
										SupportSpecs
										.getInstance()
										.getActivityInstance()
										.getSupportFragmentManager(),
										ft, getCurrentFragment());
								
								OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
								offlineDataHelper.saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
										SupportProductDetails.getInstance().getServiceEntity().getId()+"",
										SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"),
										OfflineDataConstants.ACTION_ENUM.ACTION_DELETE.getActionCode(),
										new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()),
										SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
										SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate()
										);
							}
						} else {
							handleFailureData(result.getMeta());
						}
                	}
				}

				
			};
			if (toDeleteServiceRequest != null) {
				Gson gson = new Gson();
				String srjsonString = gson.toJson(toDeleteServiceRequest);

				Bundle bundle = new Bundle();
				bundle.putString("serviceEntityObj",
						srjsonString);

				// Offline, only a dialog is shown. The delete is not queued, and the status change
				// stays on the entity.
				if (ConnectionManager.getInstance().isInternetAvailable(
					SupportSpecs.getInstance().getActivityInstance())) {
				new SupportRequestSaveAsyncTaskPost(SupportSpecs
						.getInstance().getActivityInstance(), bundle,
						getResultListener)
						.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			}else{
		
			CommonUtilities
			       .getInstance()
			       .showDialog(SupportSpecs.getInstance().activityInstance,
				  	null,
				  	SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
				  	SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
				  	SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
			       }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
