package com.selvimex.support.common;
import android.os.Bundle;
import android.util.Log;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportViewAdditionalInfoDetailsFragment;
import com.selvimex.support.fragment.SupportViewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportViewProductCommentsDetailsFragment;
import com.selvimex.support.fragment.SupportViewProductInfoDetailsFragment;
import com.selvimex.support.fragment.SupportViewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewRequestCasualPartInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestComplainttInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestInfoFragment;
import com.selvimex.support.fragment.SupportViewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewResolutionInfoFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes navigation between support-request view screens and runs the save flow, keeping the
 * current entity in SupportProductDetails.
 */
public class SupportActionHandler {

	/**
	 * Shared across instances; cleared on every successful save.
	 */
	public static EntityComment tempSupportRequestComment = null;

	/**
	 * Null until saveData records the entity code being posted; the success handler uses it to
	 * decide whether to open the summary screen.
	 */
	private String servicecEntityCode = null;

	/**
	 * Used as both source and default priority for AGCO saves.
	 */
	String sorce_default;

	/**
	 * Set to true after a successful save; saveData never resets it.
	 */
	public boolean isSaveOrSubmitAction = false;

	/**
	 * Set to true for Draft saves; for other statuses only isDomainChnaged may set it. saveData
	 * never resets it to false, so a true value from an earlier call carries over to the next one.
	 */
	public boolean canProceedFurther = false;


	/**
	 * Navigates to the view child fragment for the given group and child
	 * positions
	 * 
	 * @param i
	 *            group position
	 * @param i1
	 *            child position
	 */
	public void goToViewChildFragment(int i, int i1) {
		// Only group positions 0, 1, 2 and 5 navigate; any other group or child position does
		// nothing. Group 2 ignores the child position.
		switch (i) {
		case 0:
			switch (i1) {
			case 0: {
				SupportViewProductInfoDetailsFragment fragment = new SupportViewProductInfoDetailsFragment();
				// Only the children of groups 0 and 1 up to child 1 (and group 0 child 2) receive
				// the "supViewBundle" extras; the remaining screens are opened without a bundle.
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment,
						SupportSpecs.getInstance().getActivityInstance()
								.getIntent().getBundleExtra("supViewBundle"));
				break;
			}
			case 1: {
				SupportViewAdditionalInfoDetailsFragment fragment = new SupportViewAdditionalInfoDetailsFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment,
						SupportSpecs.getInstance().getActivityInstance()
								.getIntent().getBundleExtra("supViewBundle"));
				break;
			}
			case 2: {
				SupportViewProductCommentsDetailsFragment fragment = new SupportViewProductCommentsDetailsFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment,
						SupportSpecs.getInstance().getActivityInstance()
								.getIntent().getBundleExtra("supViewBundle"));
				break;
			}
			default:
				break;
			}
			break;
		case 1:
			switch (i1) {
			case 0: {
				SupportViewRequestInfoFragment fragment = new SupportViewRequestInfoFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment,
						SupportSpecs.getInstance().getActivityInstance()
								.getIntent().getBundleExtra("supViewBundle"));
				break;
			}
			case 1: {
				SupportViewRequestComplainttInfoFragment fragment = new SupportViewRequestComplainttInfoFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment,
						SupportSpecs.getInstance().getActivityInstance()
								.getIntent().getBundleExtra("supViewBundle"));
				break;
			}
			case 2: {
				SupportViewRequestCasualPartInfoFragment fragment = new SupportViewRequestCasualPartInfoFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment);
				break;
			}
			case 3: {
				SupportViewRequestAttachmentsFragment fragment = new SupportViewRequestAttachmentsFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment);
				break;
			}
			default:
				break;
			}
			break;
		case 2: {
			SupportViewCustomerInfoFragment fragment = new SupportViewCustomerInfoFragment();
			navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
					SupportSpecs.getInstance().getActivityInstance()
							.getSupportFragmentManager(),
					SupportSpecs.getInstance().getActivityInstance()
							.getSupportFragmentManager().beginTransaction(),
					fragment);
			break;
		}
		case 5:
			switch (i1) {
			case 0: {
				SupportViewResolutionInfoFragment fragment = new SupportViewResolutionInfoFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment);
				break;
			}
			case 1: {
				SupportViewResolutionAttachmentsFragment fragment = new SupportViewResolutionAttachmentsFragment();
				navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager(),
						SupportSpecs.getInstance().getActivityInstance()
								.getSupportFragmentManager().beginTransaction(),
						fragment);
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}


	/**
	 * To handle failure responses from server
	 * 
	 * @param meta
	 */
	public void handleFailureData(ResponseMeta meta) {
		try {
			if (meta != null && meta.getAppMessages() != null
					&& meta.getAppMessages().size() > 0) {
				// Each short description is followed by a newline, e.g. messages "A" and "B" give
				// "A\nB\n". A null meta or an empty list shows no dialog.
				String failureMsg = "";
				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					failureMsg = failureMsg
							+ meta.getAppMessages().get(i).getShortDesc()
							+ "\n";
				}
				CommonUtilities.getInstance().showDialog(
						SupportSpecs.getInstance().activityInstance, null,
						SupportSpecs

						.getInstance()

						.activityInstance
						.getString(R.string.SUPPORT_INFO), failureMsg,
						SupportSpecs

						.getInstance()

						.activityInstance
						.getString(R.string.SUPPORT_OK));

			}

		} catch (JsonSyntaxException jsonEx) {

			jsonEx.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * To set json string value to service entity object
	 * 
	 * @param json
	 */
	public void setServiceEntityObj(String json) {
		if (json != null) {
			try {
				// Only the first array element is used; a null or empty input, or a parse error,
				// leaves the held entity unchanged.
				JSONArray itemsJsonArr = new JSONArray(json);
				if (itemsJsonArr.length() > 0) {
					JSONObject jsonObj = itemsJsonArr.getJSONObject(0);
					if (jsonObj != null) {
						Gson gson = new Gson();
						ServiceEntity serviceEntity = gson.fromJson(
								jsonObj.toString(), ServiceEntity.class);
						SupportProductDetails.getInstance().setServiceEntity(
								serviceEntity);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * To get json string value to service entity object
	 * 
	 * @param json
	 */
	public ServiceEntity getServiceEntityObj(String json) {
		// Returns null for null input, an empty array or any parse error.
		if (json != null) {
			try {
				JSONArray itemsJsonArr = new JSONArray(json);
				if (itemsJsonArr.length() > 0) {
					JSONObject jsonObj = itemsJsonArr.getJSONObject(0);
					if (jsonObj != null) {
						Gson gson = new Gson();
						ServiceEntity serviceEntity = gson.fromJson(
								jsonObj.toString(), ServiceEntity.class);
						return serviceEntity;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Adds the comment, applies client-specific adjustments, then posts online or validates and
	 * stores offline. The listener handles the server response.
	 */
	public void saveData(final ServiceEntity newServiceEntity) {
		try {

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {

					if (mizeResponse != null && mizeResponse.getMeta() != null
							&& mizeResponse.getMeta().getStatus() != null) {

						// Server messages are stored and, with the layout-removal feature, pruned
						// before displayServerSideValidations runs, so pruned messages are never
						// displayed.
						setServerSideAppMessagesList(mizeResponse.getMeta()
								.getAppMessages());

						if (AccessControlManager.getInstance()
								.isFeatureIncluded(
										SupportSpecs.getInstance()
												.activityInstance,
										"SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
							removeBrandModelCategoryAppMessages();
						}

						displayServerSideValidations();

						if (mizeResponse.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
							// A successful save clears the pending comment shared through the
							// static field.
							tempSupportRequestComment = null;

							isSaveOrSubmitAction = true;

							if (mizeResponse.getItems() != null) {
								// To set response data to ticket object
								Gson gson = new Gson();
								String json = gson.toJson(mizeResponse
										.getItems());
								// Items are re-serialized to a JSON array and only the first
								// element replaces the held entity; an empty array or a parse
								// error leaves the previous entity in place.
								setServiceEntityObj(json);

								if (AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance()
														.getActivityInstance(),
												"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
									// The domain snapshot is taken after the entity is replaced,
									// so it reflects the server's copy.
									String domainJsonResponse = Utils
											.getInstance()
											.getGson()
											.toJson(SupportProductDetails
													.getInstance()
													.getServiceEntity());
									setCurrentDomain(domainJsonResponse);
								}

								if (!AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_AGCO_CLIENT")) {

									prepareChildItemsData(
											prepareGroupItemsData(null), null);
									// Navigates to the summary only when the code recorded before
									// the post was null and the response carries one, i.e. the
									// first save of a new request; storing the code stops later
									// saves from navigating again.
									if (SupportProductDetails.getInstance()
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

										SupportActionHandler.getInstance()
												.goToFragment(
														"summery",
														false);
									}
								}

								Log.d("CC##"
										+ String.valueOf(SupportActionHandler.class),
										"response:" + json);

								if (mizeResponse.getMeta().getAppMessages() != null
										&& mizeResponse.getMeta()
												.getAppMessages().size() > 0) {

									String appMsg = "";

									for (AppMessage appMessage : mizeResponse
											.getMeta().getAppMessages()) {
										// Only messages of type "Application" (case-insensitive)
										// go into the dialog; if none match, the generic saved
										// message is shown instead.
										if (appMessage != null
												&& appMessage.getMsgType() != null
												&& appMessage
														.getMsgType()
														.equalsIgnoreCase(
																"Application")) {
											appMsg = appMsg
													+ appMessage
															.getShortDesc()
													+ "\n";
										}
									}

									if (appMsg != null && !appMsg.isEmpty()) {
										CommonUtilities
												.getInstance()
												.showDialog(
														SupportSpecs
																.getInstance()
																.getActivityInstance(),

														LocalizationHelper
																.getInstance()
																.getMessageDisplayValue(
																		SupportSpecs
																				.getInstance()
																				.getActivityInstance()
																				.getResources()
																				.getString(
																						R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),

														SupportSpecs
																.getInstance()
																.getActivityInstance()
																.getResources()
																.getString(
																		R.string.SUPPORT_INFO),
														appMsg,

														SupportSpecs
																.getInstance()
																.getActivityInstance()
																.getResources()
																.getString(
																		R.string.SUPPORT_OK));
									} else {

										showSavedSuccessfullyMsg();

									}
								} else {
									showSavedSuccessfullyMsg();
								}

								if (AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_AGCO_CLIENT")) {

									// AGCO clients record the recent entry under
									// "ProductSupportWQ" with the save action; other clients use
									// the configured entity name with the edit action.
									new OfflineDataHelper()
											.saveOrUpdateToRecents(
													SupportSpecs.getInstance()
															.getActivityInstance(),
													""
															+ SupportProductDetails
																	.getInstance()
																	.getServiceEntity()
																	.getId(),

													"ProductSupportWQ",

													OfflineDataConstants.ACTION_ENUM.ACTION_SAVE
															.getActionCode(),

													new Gson()
															.toJson(SupportProductDetails

																	.getInstance()
																	.getServiceEntity()),

													SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getCreatedDate(),
													SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getUpdatedDate());

								} else {

									new OfflineDataHelper()
											.saveOrUpdateToRecents(
													SupportSpecs.getInstance()
															.getActivityInstance(),
													""
															+ SupportProductDetails
																	.getInstance()
																	.getServiceEntity()
																	.getId(),

													SupportSpecs.getInstance()

													.support_entities_properties

													.getProperty(
															"support_wq_entity_name"),

													OfflineDataConstants.ACTION_ENUM.ACTION_EDIT
															.getActionCode(),

													new Gson()
															.toJson(SupportProductDetails

																	.getInstance()
																	.getServiceEntity()),

													SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getCreatedDate(),
													SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getUpdatedDate());

								}
								// Refreshes run after the recents entry is written, so they see
								// the saved entity.
								refreshActivityEntity();
								refreshCurrentFragment();
							}
						} else {
							// Failure messages are shown first, but any returned items still
							// replace the held entity.
							handleFailureData(mizeResponse.getMeta());
							if (mizeResponse.getItems() != null) {
								// To set response data to ticket object
								Gson gson = new Gson();
								String json = gson.toJson(mizeResponse
										.getItems());
								setServiceEntityObj(json);

								if (AccessControlManager
										.getInstance()
										.isFeatureIncluded(
												SupportSpecs.getInstance()
														.getActivityInstance(),
												"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
									String domainJsonResponse = Utils
											.getInstance()
											.getGson()
											.toJson(SupportProductDetails
													.getInstance()
													.getServiceEntity());
									setCurrentDomain(domainJsonResponse);
								}

								// Drop the unsaved trailing comment
								if (SupportProductDetails.getInstance()
										.getServiceEntity().getComments() != null
										&& SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getComments().size() > 0) {

									// Only the last comment is checked, and it is removed only
									// when its id is null, so comments that carry an id are kept.
									int index = SupportProductDetails
											.getInstance().getServiceEntity()
											.getComments().size() - 1;

									if (SupportProductDetails.getInstance()
											.getServiceEntity().getComments()
											.get(index) != null
											&& SupportProductDetails
													.getInstance()
													.getServiceEntity()
													.getComments().get(index)
													.getId() == null) {

										SupportProductDetails.getInstance()
												.getServiceEntity()
												.getComments()
												.remove(
														SupportProductDetails

														.getInstance()
														.getServiceEntity()
														.getComments().size() - 1);

									}

								}

								refreshFragment(SupportSpecs.getInstance()
										.getActivityInstance()
										.getSupportFragmentManager(),
										SupportSpecs
												.getInstance()
												.getActivityInstance()
												.getSupportFragmentManager()
												.beginTransaction(),
										getCurrentFragment());

							}
						}
					}

				}
			};

			// A null entity makes saveData do nothing.
			if (newServiceEntity != null) {
				// All later steps use the entity returned by addComment, not the argument.
				ServiceEntity serviceEntity = addComment(newServiceEntity);
				if (AccessControlManager.getInstance().isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"FEATURE_AGCO_CLIENT")) {
					// For AGCO, source always comes from sorce_default, and priority takes the
					// same value only when the entity has no code yet.
					serviceEntity.setSource(sorce_default);
					if(serviceEntity.getEntityCode()==null){
						serviceEntity
								.setEntityPriority(sorce_default);
					}

					// "Resolved-WDF" is sent as plain "Resolved".
					if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
						serviceEntity
								.setEntityStatus("Resolved");
					}

				}

				if (!AccessControlManager
						.getInstance()
						.isFeatureIncluded(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"FEATURE_AGCO_CLIENT")) {

					// Records the code before posting so the response handler can tell a new
					// request (null code) from an existing one.
					servicecEntityCode = serviceEntity.getEntityCode();

				}

				String url = null;
				// For Trimble, only Pending requests get the
				// save-customer-attachments-and-comments URL; any other status leaves url null in
				// the bundle.
				if (AccessControlManager.getInstance().isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"FEATURE_TRIMBLE_CLIENT")) {
					servicecEntityCode = serviceEntity.getEntityCode();
					if (serviceEntity.getEntityStatus().equalsIgnoreCase(
							"Pending")) {
						url = SupportSpecs
								.getInstance()
								.support_service_properties
								.getProperty(
										"SUPPORT_REQUEST_SAVECUSTOMERATTACHMENTANDCOMMENTS");
					} else {
						url = null;
					}
				}

				boolean isNewOfflineForm = false;
				Document doc = null;

				// A form first created offline is posted online as a new one
				if (ConnectionManager.getInstance().isInternetAvailable(
						SupportSpecs.getInstance().getActivityInstance())
						&& (doc = getDocumentIfExist(serviceEntity
								.getEntityCode())) != null
						&& (Boolean) doc.getProperty("isNewForm")
						&& CouchbaseHandler.getInstance().isOfflineEnableForSB(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"sb_support")) {

					// The offline code is handed to setTempOfflineNewFormID before it is cleared,
					// because after the next line the entity no longer carries it and the post
					// goes out without a code.
					setTempOfflineNewFormID(serviceEntity.getEntityCode());

					serviceEntity.setEntityCode(null);

					isNewOfflineForm = true;
				}

				Gson gson = new Gson();
				// The posted JSON is fixed here, so changes made to serviceEntity after this line
				// (such as setProdInfoDefaultValues) reach the offline save path but not the
				// online post.
				String request = gson.toJson(serviceEntity);
				// Drafts skip the domain-change check and proceed straight to saving.
				if (serviceEntity != null
						&& serviceEntity.getEntityStatus().equalsIgnoreCase(
								"Draft")) {

					canProceedFurther=true;

				}else {

					setProdInfoDefaultValues(serviceEntity);
					isDomainChnaged(
							SupportSpecs.getInstance().getActivityInstance(),
							request, true);


				}

				if(canProceedFurther) {

					Log.d("CC##" + String.valueOf(SupportActionHandler.class), "request:" + request);

					Bundle bundle = new Bundle();
					bundle.putString("serviceEntityObj", request);
					bundle.putString("service_url", url);

					// Online saves run on AsyncTaskManager.THREAD_POOL, and the result comes back
					// through asyncTaskListener.
					if (ConnectionManager.getInstance().isInternetAvailable(
							SupportSpecs.getInstance().getActivityInstance())) {

						SupportRequestSaveAsyncTaskPost supportRequestSaveAsycTask = new SupportRequestSaveAsyncTaskPost(
								SupportSpecs.getInstance()
										.getActivityInstance(), bundle,
								asyncTaskListener);

						supportRequestSaveAsycTask
								.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);

					} else {

						// When isAllMandatoryFieldsFilledInOffline returns true, the trailing
						// id-less comment is dropped and the validation popup is shown instead of
						// saving.
						boolean isValidSerial = isValidSerial(serviceEntity);

						boolean isAnyMandatoryFieldValueBlank = isAllMandatoryFieldsFilledInOffline(
								isValidSerial, "save", serviceEntity);

						if (isAnyMandatoryFieldValueBlank) {
							if (SupportProductDetails.getInstance()
									.getServiceEntity().getComments() != null
									&& SupportProductDetails.getInstance()
											.getServiceEntity().getComments()
											.size() > 0) {

								int index = SupportProductDetails
										.getInstance().getServiceEntity()
										.getComments().size() - 1;

								if (SupportProductDetails.getInstance()
										.getServiceEntity().getComments()
										.get(index) != null
										&& SupportProductDetails.getInstance()
												.getServiceEntity()
												.getComments().get(index)
												.getId() == null) {

									SupportProductDetails.getInstance()
											.getServiceEntity()
											.getComments()
											.remove(
													SupportProductDetails
															.getInstance()
															.getServiceEntity()
															.getComments()
															.size() - 1);

								}

							}

							showClientValidationPopupInOffline(isValidSerial,
									"save", serviceEntity);

						} else {

							// Offline saving needs both the USE_COUCHDB feature and offline
							// support for "sb_support"; otherwise only the network message is
							// shown.
							if (AccessControlManager.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance().activityInstance,
											"USE_COUCHDB")
									&& (CouchbaseHandler
											.getInstance()
											.isOfflineEnableForSB(
													SupportSpecs
															.getInstance()
															.getActivityInstance(),
													"sb_support"))) {

								boolean isNewForm;

								// An entity without a code is always stored as a new form.
								if (serviceEntity.getEntityCode() == null) {
									isNewForm = true;
								} else {
									isNewForm = isNewOfflineForm;
								}

								saveToCouchDb(serviceEntity, isNewForm);
								refreshCurrentFragment();

							} else {
								CommonUtilities.getInstance()
										.showDialog(
												SupportSpecs.getInstance()
														.activityInstance,
												null,
												SupportSpecs
														.getInstance()
														.activityInstance
														.getString(
																R.string.SUPPORT_INFO),
												SupportSpecs
														.getInstance()
														.activityInstance
														.getString(
																R.string.Label_netWorkMsg),
												SupportSpecs
														.getInstance()
														.activityInstance
														.getString(
																R.string.SUPPORT_OK));
							}

						}

					}

				}
			}

		} catch (Exception e) {
			// Every exception is only logged, so the caller gets no sign of failure.
			e.printStackTrace();
		}
	}



}
