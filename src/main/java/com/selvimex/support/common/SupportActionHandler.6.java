package com.selvimex.support.common;

import android.os.Bundle;
import android.util.Log;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Saves or submits support service entities, rewrites their status before sending, and handles the
 * server response by updating the shared entity, the fragments and the recents store.
 */
public class SupportActionHandler {
    public static EntityComment tempSupportRequestComment;
    /**
     * Set to true on a successful save or submit. Nothing in this class resets it.
     */
    public boolean isSaveOrSubmitAction;
    String sorce_default;
    private String servicecEntityCode;

    /**
     * Saves or submits the given service entity and handles the server response.
     *
     * @param serviceEntityObj the service entity to save
     * @param requestedStatus  the status requested for the entity
     */
    public void handleAllActions(ServiceEntity serviceEntityObj, String requestedStatus) {
        String service_url = null;
        // Any exception while preparing the request is printed and swallowed, and then no request
        // is sent.
        try {
            // code to save the data on submit action
            String previousEntityStatus = null;
            if (serviceEntityObj != null) {
                previousEntityStatus = serviceEntityObj.getEntityStatus();
                serviceEntityObj = addComment(serviceEntityObj);
            }
            // Captured before addComment and before the status rewrites further down, so a failed
            // response can put the entity back to the status it had when this method was called.
            // It is final so the listener can read it.
            final String finalPreviousState = previousEntityStatus;
            AsyncTaskListener supportResponseListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    try {
                        if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                            setServerSideAppMessagesList(response.getMeta().getAppMessages());
                            // Must run after the messages are stored and before they are
                            // displayed, or the removed messages would still be shown.
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
                                removeBrandModelCategoryAppMessages();
                            }
                            displayServerSideValidations();
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // Cleared only on success. A failed or offline attempt leaves it
                                // set.
                                tempSupportRequestComment = null;
                                isSaveOrSubmitAction = true;
                                if (response.getItems() != null) {
                                    // code to go to the Summery Fragment on submit
                                    // success
                                    SupportConstants.IS_IT_SUBMIT_ACTION = true;
                                    Gson gsonContact = new Gson();
                                    String responseServiceEntity = gsonContact.toJson(response.getItems());
                                    setServiceEntityObj(responseServiceEntity);

                                    if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                                        prepareChildItemsData(prepareGroupItemsData(null), null);
                                        if (SupportProductDetails.getInstance().getServiceEntity() != null && servicecEntityCode == null) {
                                            if (SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null) {
                                                servicecEntityCode = SupportProductDetails.getInstance().getServiceEntity().getEntityCode();
                                                SupportActionHandler.getInstance().goToFragment("summery", false);
                                            }

                                        }
                                    }

                                    if (response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
                                        Iterator<AppMessage> i = response.getMeta().getAppMessages()
                                                .iterator();
                                        // Collects only "Application" type messages, each followed
                                        // by a newline. For example, "A" and "B" give "A\nB\n". If
                                        // none match, the generic success message is shown
                                        // instead.
                                        String popUpMsg = "";
                                        while (i.hasNext()) {
                                            AppMessage message = i.next();
                                            if (message != null && message.getMsgType() != null && message.getMsgType().equalsIgnoreCase("Application")) {
                                                popUpMsg = popUpMsg + message.getShortDesc() + "\n";
                                            }
                                        }
                                        if (popUpMsg != null && !popUpMsg.isEmpty()) {

                                            CommonUtilities.getInstance()
                                                    .showDialog(SupportSpecs.getInstance().getActivityInstance(),
                                                            LocalizationHelper.getInstance().getMessageDisplayValue(
                                                                    SupportSpecs.getInstance().getActivityInstance().getResources()
                                                                            .getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                                                            SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                                                            popUpMsg,
                                                            SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
                                        } else {
                                            showSubmitSuccessMsg();
                                        }
                                    } else {
                                        showSubmitSuccessMsg();
                                    }

                                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                            getCurrentFragment());
                                    if (getResetEditText() != null) {
                                        getResetEditText().setText("");
                                    }

                                    // Under this flag the recent entry is stored with a fixed
                                    // entity name and the submit action code. Otherwise the entity
                                    // name comes from properties and the edit action code is used.
                                    // Both paths assume the shared entity is non-null.
                                    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                                        new OfflineDataHelper().saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
                                                "" + SupportProductDetails.getInstance().getServiceEntity().getId(), "ProductSupportWQ", OfflineDataConstants.ACTION_ENUM.ACTION_SUBMIT.getActionCode(),
                                                new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()), SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(), SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
                                    } else {
                                        new OfflineDataHelper().saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
                                                "" + SupportProductDetails.getInstance().getServiceEntity().getId(), SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"), OfflineDataConstants.ACTION_ENUM.ACTION_EDIT.getActionCode(),
                                                new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()), SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(), SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
                                    }

                                }
                            } else {
                                SupportConstants.IS_IT_SUBMIT_ACTION = false;
                                changeStatusInFailureCase(finalPreviousState);
                                if (response.getItems() != null) {
                                    Gson gsonContact = new Gson();
                                    String responseServiceEntity = gsonContact.toJson(response.getItems());
                                    setServiceEntityObj(responseServiceEntity);
                                    // Applied a second time because setServiceEntityObj has just
                                    // replaced the shared entity with the server's copy. Without
                                    // it, the status from the failed response would be left on the
                                    // entity instead of the previous one.
                                    changeStatusInFailureCase(finalPreviousState);
                                    if (SupportProductDetails.getInstance().getServiceEntity() != null) {
                                        if (SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null) {
                                            if (SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Pending")) {
                                                // After the restore, an entity that has a code and
                                                // is back in Pending still counts as submitted, even
                                                // though the response failed.
                                                SupportConstants.IS_IT_SUBMIT_ACTION = true;
                                            }
                                        }
                                    }
                                    // drop the unsaved comment added before the request
                                    if (SupportProductDetails.getInstance().getServiceEntity().getComments() != null && SupportProductDetails.getInstance().getServiceEntity().getComments().size() > 0) {
                                        // Only the last comment is checked, and it is removed only
                                        // when its id is null, so at most one comment is dropped.
                                        // Saved comments always carry an id and are kept.
                                        if (SupportProductDetails.getInstance().getServiceEntity().getComments().get(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1) != null && (SupportProductDetails.getInstance().getServiceEntity().getComments().get(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1).getId() == null)) {
                                            SupportProductDetails.getInstance().getServiceEntity().getComments().remove(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1);
                                        }
                                    }
                                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                            getCurrentFragment());

                                }
                                // Called on every non-success status, whether or not items came
                                // back.
                                handleFailureData(response.getMeta());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the response, its meta or its status is null, or when the
                        // handling above throws. The call-function step is therefore tried after
                        // every completed request, but never on the offline path.
                        stepsToProcessCallFunction(SupportProductDetails.getInstance().getServiceEntity());
                    }
                }

                @Override
                public void OnTaskInProgress(int percentage) {

                }
            };

            if (serviceEntityObj != null) {
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {

                    // The same sorce_default value is written to both source and priority.
                    // Priority is set only on entities that already have a code.
                    serviceEntityObj.setSource(sorce_default);
                    if (serviceEntityObj.getEntityCode() != null) {
                        serviceEntityObj.setEntityPriority(sorce_default);
                    }
                }

                if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                    servicecEntityCode = serviceEntityObj.getEntityCode();
                }

                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {

                    servicecEntityCode = serviceEntityObj.getEntityCode();
                    // For this client flag, only statuses outside these five send the request to
                    // the save-attachments-and-comments URL. Otherwise service_url stays null and
                    // is put into the bundle as null.
                    if (serviceEntityObj.getEntityStatus() != null && !serviceEntityObj.getEntityStatus().equalsIgnoreCase("Draft") &&
                            !serviceEntityObj.getEntityStatus().equalsIgnoreCase("Additional Info Required") &&
                            !serviceEntityObj.getEntityStatus().equalsIgnoreCase("New") &&
                            !serviceEntityObj.getEntityStatus().equalsIgnoreCase("Authorized") &&
                            !serviceEntityObj.getEntityStatus().equalsIgnoreCase("Awaiting Estimate Approval")) {
                        service_url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQUEST_SAVECUSTOMERATTACHMENTANDCOMMENTS");
                    }

                }

                // Under this flag the requested status is applied only for these four values. Any
                // other value, or null, leaves the entity's status as it is.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance()
                        .getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                    if (requestedStatus != null) {
                        if (requestedStatus.equalsIgnoreCase("Closed")) {
                            serviceEntityObj
                                    .setEntityStatus("Closed");
                        } else if (requestedStatus.equalsIgnoreCase("Review-NeedInfo")) {
                            serviceEntityObj
                                    .setEntityStatus("Review-NeedInfo");
                        } else if (requestedStatus.equalsIgnoreCase("Pending")) {
                            serviceEntityObj
                                    .setEntityStatus("Pending");
                        }

                        else if (requestedStatus.equalsIgnoreCase("Request More Info")) {
                            serviceEntityObj
                                    .setEntityStatus("Request More Info");
                        }
                    }
                } else {
                    // getEntityStatus() must not be null here. A null status throws, the outer
                    // catch swallows it, and no request is sent.
                    if (serviceEntityObj.getEntityStatus().equalsIgnoreCase("Draft") ||
                            serviceEntityObj.getEntityStatus().equalsIgnoreCase("NeedInfo") ||
                            (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")
                                    && serviceEntityObj.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
                        serviceEntityObj
                                .setEntityStatus("Pending");
                    }
                }

                Gson gsonContact = new Gson();
                String serviceEntityObjStr = gsonContact.toJson(serviceEntityObj);
                // Logs the whole outgoing entity as JSON at debug level.
                Log.d("CC#" + SupportActionHandler.class, "serviceEntityObj:" + serviceEntityObjStr);

                Bundle parameters = new Bundle();
                parameters.putString("serviceEntityObj", serviceEntityObjStr);
                parameters.putString("service_url", service_url);

                // When offline nothing is sent. The comment added by addComment is removed and a
                // network dialog is shown. tempSupportRequestComment is not cleared.
                if (ConnectionManager.getInstance()
                        .isInternetAvailable(
                                SupportSpecs.getInstance()
                                        .getActivityInstance())) {
                    // Runs on AsyncTaskManager.THREAD_POOL. The result reaches
                    // supportResponseListener above.
                    new
                            SupportRequestSaveAsyncTaskPost(SupportSpecs.getInstance()
                            .getActivityInstance(), parameters, supportResponseListener)
                            .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                } else {
                    // drop the unsaved comment added before the request
                    if (SupportProductDetails.getInstance().getServiceEntity().getComments() != null && SupportProductDetails.getInstance().getServiceEntity().getComments().size() > 0) {
                        if (SupportProductDetails.getInstance().getServiceEntity().getComments().get(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1) != null && (SupportProductDetails.getInstance().getServiceEntity().getComments().get(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1).getId() == null)) {
                            SupportProductDetails.getInstance().getServiceEntity().getComments().remove(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1);
                        }
                    }
                    CommonUtilities
                            .getInstance()
                            .showDialog(
                                    SupportSpecs.getInstance().activityInstance,
                                    null,
                                    SupportSpecs.getInstance().activityInstance
                                            .getString(R.string.SUPPORT_INFO),
                                    SupportSpecs.getInstance().activityInstance
                                            .getString(R.string.Label_netWorkMsg),
                                    SupportSpecs.getInstance().activityInstance
                                            .getString(R.string.SUPPORT_OK));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only active when SPRT_ENABLE_CALL_FUNCTION is included. A null argument falls back to the
     * shared entity. The entity qualifies only when it has a category and a status, the status is
     * not Draft or Additional Info Required, and it is either a SupportRequest or an RMA with one
     * of the two defective-product subcategory spellings.
     */
    public void stepsToProcessCallFunction(ServiceEntity serviceEntity) {
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION")) {
            if (serviceEntity == null) {
                serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            }

            boolean isEnableToCallService = false;
            // Applicable to support requests and defect reports that are no longer drafts
            if (serviceEntity != null) {
                if (serviceEntity.getEntityCategory() != null && serviceEntity.getEntityStatus() != null) {
                    if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
                        switch (serviceEntity.getEntityCategory()) {
                            case "RMA":
                                if (serviceEntity.getEntitySubCategory() != null) {
                                    switch (serviceEntity.getEntitySubCategory()) {
                                        case "SupportRequestDefectiveProduct":
                                        case "Support Request - Defective Product":
                                            // Defect Report
                                            isEnableToCallService = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "SupportRequest":
                                // Support Request
                                isEnableToCallService = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            if (isEnableToCallService) {
                AsyncTaskListener supportResponseListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        // Assumes a non-null response. A null items list leaves the entity and
                        // fragment unchanged.
                        if (response.getItems() != null) {
                            Gson gsonContact = new Gson();
                            String responseServiceEntity = gsonContact.toJson(response.getItems());
                            setServiceEntityObj(responseServiceEntity);
                            refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                    SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                    getCurrentFragment());
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int percentage) {

                    }
                };

                new SupportHelper().doSupportRequestContactInfoServiceCall(supportResponseListener);
            }
        }
    }

    private void showSubmitSuccessMsg() {
        if (LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources()
                .getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)) != null) {
            CommonUtilities.getInstance()
                    .showDialog(SupportSpecs.getInstance().getActivityInstance(),
                            LocalizationHelper.getInstance().getMessageDisplayValue(
                                    SupportSpecs.getInstance().getActivityInstance().getResources()
                                            .getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                            SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                            LocalizationHelper.getInstance().getMessageDisplayValue(
                                    SupportSpecs.getInstance().getActivityInstance().getResources()
                                            .getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                            SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
        } else {

            CommonUtilities.getInstance()
                    .showDialog(SupportSpecs.getInstance().getActivityInstance(),
                            SupportSpecs.getInstance().getActivityInstance().getResources()
                                    .getString(R.string.SUPPORT_SUBMIT_SUCCESS),
                            SupportSpecs.getInstance().getActivityInstance().getResources()
                                    .getString(R.string.SUPPORT_INFO),
                            SupportSpecs.getInstance().getActivityInstance().getResources()
                                    .getString(R.string.SUPPORT_SUBMIT_SUCCESS),
                            SupportSpecs.getInstance().getActivityInstance().getResources()
                                    .getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Guarantees that serviceRequests holds a non-null request at index 0. A null or empty list
     * gets a new request. A null first element is replaced. An existing first element is kept. A
     * null entity is returned as null.
     */
    public ServiceEntity getSkeletonOfServiceEntity(ServiceEntity serviceEntityObj) {
        if (serviceEntityObj != null) {

            List<ServiceEntityRequest> listOfServiceEntityRequests = new ArrayList<ServiceEntityRequest>();
            if (serviceEntityObj.getServiceRequests() != null) {
                listOfServiceEntityRequests = serviceEntityObj.getServiceRequests();
            }
            ServiceEntityRequest serviceEntityRequest;
            // The size check must come first. get(0) on an empty list would throw.
            if (listOfServiceEntityRequests != null && listOfServiceEntityRequests.size() > 0 && serviceEntityObj.getServiceRequests().get(0) != null) {
                serviceEntityRequest = serviceEntityObj.getServiceRequests().get(0);
            } else {
                serviceEntityRequest = new ServiceEntityRequest();
            }
            if (listOfServiceEntityRequests.size() > 0) {
                listOfServiceEntityRequests.set(0, serviceEntityRequest);
            } else {
                listOfServiceEntityRequests.add(serviceEntityRequest);
            }

            serviceEntityObj.setServiceRequests(listOfServiceEntityRequests);

        }
        return serviceEntityObj;
    }

    /**
     * Writes to the shared entity in SupportProductDetails, not to the object that was sent.
     * previousState may itself be null.
     */
    private void changeStatusInFailureCase(String previousState) {
        if (SupportProductDetails.getInstance().getServiceEntity() != null) {
            ServiceEntity modifiedServiceEntity = SupportProductDetails.getInstance().getServiceEntity();
            modifiedServiceEntity.setEntityStatus(previousState);
        }
    }

    /**
     * Delegates with null as the third argument.
     */
    public void openInRequiredMode(Long ticketId, String title) {
        openInRequiredMode(ticketId, title, null);
    }


}
