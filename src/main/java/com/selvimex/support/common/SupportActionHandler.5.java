package com.selvimex.support.common;
import android.os.Bundle;
import android.util.Log;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Drives saving and submitting the current support request: it promotes the status, sends the
 * request online or stores it offline, and applies the server result to the shared entity and the
 * UI.
 */
public class SupportActionHandler {
	private String servicecEntityCode;
	private HashMap<String, Boolean> clientsidevalidateMap;
	public static EntityComment tempSupportRequestComment;
	public boolean isSaveOrSubmitAction;
	public boolean canProceedFurther;
	String sorce_default;

	/**
	 * The map is null until initClientSideValidMap has been called.
	 */
	public HashMap<String, Boolean> getClientSideValidationMessages() {
		return clientsidevalidateMap;
	}
	
	public void initClientSideValidMap() {
		clientsidevalidateMap = new HashMap<String, Boolean>();
	}

	/**
	 * If en is null, nothing is sent and the listener is never used. Exceptions are printed and
	 * not rethrown.
	 */
	public void submitData(com.selvimex.domain.serviceentity.ServiceEntity en) {

		try {

			// The status is captured before addComment and before the Pending promotion below, so
			// the failure paths can put back the status the user actually had.
			String previosSatetoManageMistake = null;
			if(en!=null){
				previosSatetoManageMistake = en.getEntityStatus();
				en = addComment(en);
			}
			// The anonymous listener can only read an effectively final local, hence this copy of
			// the captured status.
			final String tempPrevioustate = previosSatetoManageMistake;

			AsyncTaskListener submitRequestListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {


				}

				@Override
				public void OnTaskInProgress(int progress) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {

					try {

						if (response != null && response.getMeta() != null
								&& response.getMeta().getStatus() != null) {
							setServerSideAppMessagesList(response.getMeta()
									.getAppMessages());

							// Brand, model and category messages are stripped before any
							// validation is shown when this feature is on.
							if (AccessControlManager.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance().activityInstance,
											"SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
								removeBrandModelCategoryAppMessages();
							}

							displayServerSideValidations();

							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								// A successful submit consumes the pending comment, so it is
								// cleared here to avoid attaching it again.
								tempSupportRequestComment = null;
								isSaveOrSubmitAction=true;
								if (response.getItems() != null) {
									SupportConstants.IS_IT_SUBMIT_ACTION = true;
									String serviceEntityObj = new Gson()
											.toJson(response.getItems());

									setServiceEntityObj(serviceEntityObj);

									if (AccessControlManager
											.getInstance()
											.isFeatureIncluded(
													SupportSpecs.getInstance().getActivityInstance(),
													"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
										String domain = Utils
												.getInstance()
												.getGson()
												.toJson(SupportProductDetails.getInstance()
														.getServiceEntity());
										setCurrentDomain(domain);
									}

									if (!AccessControlManager
											.getInstance()
											.isFeatureIncluded(
													SupportSpecs.getInstance().getActivityInstance(),
													"FEATURE_AGCO_CLIENT")) {
										prepareChildItemsData(
												prepareGroupItemsData(null),
												null);

										if (SupportProductDetails
												.getInstance()
												.getServiceEntity() != null
												&& servicecEntityCode == null
												&& SupportProductDetails
														.getInstance()
														.getServiceEntity()
														.getEntityCode() != null) {
											servicecEntityCode = SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getEntityCode();
											SupportActionHandler
													.getInstance()
													.goToFragment(
															"summery",
															false);
										}
									}

									if (null != response.getMeta()
											.getAppMessages()
											&& response.getMeta()
													.getAppMessages().size() > 0) {

										// Only messages of type Application are joined, one per
										// line. For example, two such messages give "A\nB\n". Any
										// other type is ignored.
										Iterator<AppMessage> it = response
												.getMeta().getAppMessages()
												.iterator();

										String message = "";
										while (it.hasNext()) {
											AppMessage msg = it
													.next();
											if (msg != null
													&& msg.getMsgType() != null
													&& msg.getMsgType()
															.equalsIgnoreCase(
																	"Application")) {
												message += msg.getShortDesc()
														+ "\n";
											}
										}

										// If no Application message was found, the generic success
										// message is shown instead.
										if (null != message
												&& !message.isEmpty()) {

											CommonUtilities
													.getInstance()
													.showDialog(
															SupportSpecs.getInstance().getActivityInstance(),
															LocalizationHelper
																	.getInstance()
																	.getMessageDisplayValue(
																			SupportSpecs.getInstance().getActivityInstance()
																					.getResources()
																					.getString(
																							R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
															SupportSpecs.getInstance().getActivityInstance()
																	.getResources()
																	.getString(
																			R.string.SUPPORT_INFO),
															message,
															SupportSpecs.getInstance().getActivityInstance()
																	.getResources()
																	.getString(
																			R.string.SUPPORT_OK));

										} else {
											showSubmitSuccessMsg();
										}
									} else {
										showSubmitSuccessMsg();
									}

									refreshFragment(SupportSpecs
											.getInstance().getActivityInstance()
											.getSupportFragmentManager(),
											SupportSpecs.getInstance().getActivityInstance()
													.getSupportFragmentManager()
													.beginTransaction(),
											getCurrentFragment());
									
									
									
									if(getResetEditText()!=null)
									{
										getResetEditText().setText("");
									}
									
									// AGCO records the entity in recents under a fixed name with
									// the submit action code. Other clients use the configured
									// entity name and the edit action code.
									if (AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance().getActivityInstance(),
												"FEATURE_AGCO_CLIENT")) {
										new OfflineDataHelper()
											.saveOrUpdateToRecents(
													SupportSpecs.
														getInstance().
															getActivityInstance(),
															SupportProductDetails
															.getInstance()
															.getServiceEntity().getId()+"",
														"ProductSupportWQ",
														OfflineDataConstants.ACTION_ENUM.ACTION_SUBMIT.getActionCode(),
														(new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity())),
														SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
														SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
									} else{
										new OfflineDataHelper()
											.saveOrUpdateToRecents(
													SupportSpecs.
														getInstance().
															getActivityInstance(),
															SupportProductDetails
															.getInstance()
															.getServiceEntity().getId()+"",
														SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"),
														OfflineDataConstants.ACTION_ENUM.ACTION_EDIT.getActionCode(),
														(new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity())),
														SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
														SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
									}

								}
							} else {

								SupportConstants.IS_IT_SUBMIT_ACTION = false;
								changeStatusInFailureCase(tempPrevioustate);

								if (response.getItems() != null) {
									String serviceEntityObj = new Gson()
											.toJson(response.getItems());

									setServiceEntityObj(serviceEntityObj);
									
									changeStatusInFailureCase(tempPrevioustate);
									
									if (AccessControlManager
											.getInstance()
											.isFeatureIncluded(
													SupportSpecs.getInstance().getActivityInstance(),
													"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
										String domain = Utils
												.getInstance()
												.getGson()
												.toJson(SupportProductDetails.getInstance()
														.getServiceEntity());
										setCurrentDomain(domain);
									}

									// The server rejected the call, but the entity it returned is
									// Pending and has a code, so the submit flag is set back to
									// true.
									if (SupportProductDetails.getInstance()
											.getServiceEntity() != null
											&& SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getEntityStatus() != null
											&& SupportProductDetails.getInstance()
													.getServiceEntity().getEntityCode() != null
											&& SupportProductDetails
													.getInstance()
													.getServiceEntity().getEntityStatus()
													.equalsIgnoreCase("Pending")) {
										SupportConstants.IS_IT_SUBMIT_ACTION = true;
									}
									
									

									// Only the last comment is checked. It is removed only when it
									// has no id, which keeps a comment the server never stored
									// from being sent again on retry. Earlier comments are kept.
									if (SupportProductDetails.getInstance()
											.getServiceEntity().getComments() != null
											&& SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getComments().size() > 0) {
										int commentIndex = SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getComments().size() - 1;
										if (SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getComments().get(commentIndex) !=null 
												&& SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getComments().get(commentIndex).getId()==null) {
	
											SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getComments()
													.remove(SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getComments()
															.size() - 1);
	
										}
									} 

									refreshFragment(SupportSpecs
											.getInstance().getActivityInstance()
											.getSupportFragmentManager(),
											SupportSpecs.getInstance().getActivityInstance()
													.getSupportFragmentManager()
													.beginTransaction(),
											getCurrentFragment());

								}
								handleFailureData(response.getMeta());
								
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					} finally {

						
						// This runs after success, failure, a null response or an exception in the
						// handler above, so every completed request reaches this step.
						stepsToProcessCallFunction(SupportProductDetails.getInstance().getServiceEntity());
					}
				}
			};

			if (en != null) {
				String service_url = null;

				if (AccessControlManager
						.getInstance()
						.isFeatureIncluded(
								SupportSpecs.getInstance().getActivityInstance(),
								"FEATURE_AGCO_CLIENT")) {
					// For AGCO the source is always overwritten. The priority is set to the same
					// value only for a new entity, one without a code.
					en.setSource(sorce_default);
					if (en.getEntityCode() == null) {
						en.setEntityPriority(sorce_default);
					}
				}

				if (!AccessControlManager
						.getInstance()
						.isFeatureIncluded(
								SupportSpecs.getInstance().getActivityInstance(),
								"FEATURE_AGCO_CLIENT")) {
					servicecEntityCode = en.getEntityCode();
				}

				if (AccessControlManager
						.getInstance()
						.isFeatureIncluded(
								SupportSpecs.getInstance().getActivityInstance(),
								"FEATURE_TRIMBLE_CLIENT")) {
					servicecEntityCode = en.getEntityCode();
					// For Trimble, a status outside these five values selects the
					// attachments-and-comments URL. For these statuses, or a null status,
					// service_url stays null in the bundle.
					if ((en.getEntityStatus() != null)
							&& (!en.getEntityStatus().equalsIgnoreCase(
									"Draft"))
							&& (!en.getEntityStatus().equalsIgnoreCase(
									"Additional Info Required"))
							&& (!en.getEntityStatus().equalsIgnoreCase("New"))
							&& (!en.getEntityStatus().equalsIgnoreCase(
									"Authorized"))
							&& (!en.getEntityStatus()
									.equalsIgnoreCase("Awaiting Estimate Approval"))) {
						service_url = SupportSpecs
								.getInstance().support_service_properties
								.getProperty("SUPPORT_REQUEST_SAVECUSTOMERATTACHMENTANDCOMMENTS");
					}
				}

				String serviceEntityObj = new Gson().toJson(en);
				if (en != null
						&& en.getEntityStatus().equalsIgnoreCase(
								"Draft")) {
					// Only a Draft sets canProceedFurther here. For any other status the value
					// tested below is whatever the field holds after isDomainChnaged returns.
					canProceedFurther = true;
				} else {
					setProdInfoDefaultValues(en);

					isDomainChnaged(SupportSpecs.getInstance().getActivityInstance(),
							serviceEntityObj, true);
				}

				if (canProceedFurther) {

					if (AccessControlManager
							.getInstance()
							.isFeatureIncluded(
									SupportSpecs.getInstance().getActivityInstance(),
									"FEATURE_AGCO_CLIENT")) {
						// AGCO promotes four statuses to Pending. Any other status is sent
						// unchanged.
						if ((en.getEntityStatus().equalsIgnoreCase(
								"Draft"))
								|| (en.getEntityStatus()
										.equalsIgnoreCase("Additional Info Required"))
								|| (en.getEntityStatus()
										.equalsIgnoreCase("Review-NeedInfo"))
								|| (en.getEntityStatus()
										.equalsIgnoreCase("Request More Info"))) {
							en.setEntityStatus("Pending");
						}
					} else {
						// For other clients, Additional Info Required is promoted only when the
						// Trimble feature is on.
						if ((en.getEntityStatus()
								.equalsIgnoreCase("Draft"))
								|| (en.getEntityStatus()
										.equalsIgnoreCase("NeedInfo"))
								|| ((AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance().getActivityInstance(),
												"FEATURE_TRIMBLE_CLIENT")) && (en
										.getEntityStatus()
										.equalsIgnoreCase("Additional Info Required")))) {
							en.setEntityStatus("Pending");
						}
					}
					serviceEntityObj = new Gson().toJson(en);

					// This logs the whole request payload at debug level.
					Log.d("CC#" + String.valueOf(SupportActionHandler.class),
							"serviceEntityObj:" + serviceEntityObj);

					Bundle args = new Bundle();
					args.putString("serviceEntityObj", serviceEntityObj);
					args.putString("service_url", service_url);


					// The order of checks: online sends to the server; offline with USE_COUCHDB
					// and sb_support offline saves locally; otherwise the network message is
					// shown.
					if (ConnectionManager.getInstance().isInternetAvailable(
							SupportSpecs.getInstance().getActivityInstance())) {

						new SupportRequestSaveAsyncTaskPost(SupportSpecs.getInstance()
								.getActivityInstance(), args,
								submitRequestListener).executeOnExecutor(
								AsyncTaskManager.THREAD_POOL);

					} 

					else if(AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().activityInstance,
							"USE_COUCHDB") 
							&& CouchbaseHandler.getInstance().isOfflineEnableForSB(
									SupportSpecs.getInstance().getActivityInstance(),
									"sb_support")) 
					{
					
						boolean isvalidSerial = isValidSerial(en);
						
						// Note the negation: the entity is saved locally only when this call
						// returns false. A true result goes to the validation popup instead.
						if (!isAllMandatoryFieldsFilledInOffline(isvalidSerial, "submit", en))
						{
							
							// The second argument is true when the entity has no code yet, which
							// separates a new request from an existing one.
							saveToCouchDb(en, en.getEntityCode() == null ? true : false);
							
							SupportConstants.IS_IT_SUBMIT_ACTION = true;
							isSaveOrSubmitAction=true;
							
							refreshCurrentFragment();
							
						}else{
							// handle failure state and issue in offline case
							SupportConstants.IS_IT_SUBMIT_ACTION = false;
							// The status may already have been promoted to Pending, so it is
							// restored before the popup is shown.
							changeStatusInFailureCase(previosSatetoManageMistake);


							showClientValidationPopupInOffline(isvalidSerial, "submit",en);
							
							
							
							if (SupportProductDetails.getInstance()
									.getServiceEntity().getComments() != null
									&& SupportProductDetails
											.getInstance()
											.getServiceEntity()
											.getComments().size() > 0) {
								int commentIndex = SupportProductDetails
										.getInstance()
										.getServiceEntity()
										.getComments().size() - 1;
								if (SupportProductDetails
										.getInstance()
										.getServiceEntity()
										.getComments().get(commentIndex) !=null 
										&& SupportProductDetails
										.getInstance()
										.getServiceEntity()
										.getComments().get(commentIndex).getId()==null) {

									SupportProductDetails
											.getInstance()
											.getServiceEntity()
											.getComments()
											.remove(SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getComments()
													.size() - 1);

								}
							} 
						
						}

					
					}
					else{
						
						if (SupportProductDetails
								.getInstance()
								.getServiceEntity().getComments() != null
								&& SupportProductDetails
								.getInstance()
								.getServiceEntity()
								.getComments().size() > 0) {
							int commentIndex = SupportProductDetails
									.getInstance()
									.getServiceEntity()
									.getComments().size() - 1;
							if (SupportProductDetails
									.getInstance()
									.getServiceEntity()
									.getComments().get(commentIndex) !=null 
									&& SupportProductDetails
									.getInstance()
									.getServiceEntity()
									.getComments().get(commentIndex).getId()==null) {

								SupportProductDetails
										.getInstance()
										.getServiceEntity()
										.getComments()
										.remove(SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getComments()
												.size() - 1);

							}
						}
					
						CommonUtilities
						.getInstance()
						.showDialog(
								SupportSpecs
										.getInstance().activityInstance,
										null,
								SupportSpecs
										.getInstance().activityInstance
										.getString(R.string.SUPPORT_INFO),
								SupportSpecs
										.getInstance().activityInstance
										.getString(R.string.Label_netWorkMsg),
								SupportSpecs
										.getInstance().activityInstance
										.getString(R.string.SUPPORT_OK));
					}
				} 
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
