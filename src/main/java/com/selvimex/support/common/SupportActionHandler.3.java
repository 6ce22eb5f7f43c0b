package com.selvimex.support.common;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.UpdateListener;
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
import java.util.List;

/**
 * Saves support requests, shows server-side field validation messages and refreshes the current
 * support screen.
 */
public class SupportActionHandler {

  /* Instance variables */
  HashMap<String, TextView> serverSideValidationMap;
  List<AppMessage> serverSideAppMessagesList;
  String sorce_default;
  /**
   * This is static, so it is shared by all instances. It is cleared after a successful save and
   * after a refresh.
   */
  public static EntityComment tempSupportRequestComment;
  public List entityActivityItemsList;
  public boolean isSaveOrSubmitAction;
  private String servicecEntityCode;

  public void saveDataForCallBack(ServiceEntity supportRequestObj) {
    try {
      final AsyncTaskListener serviceAsyncTaskListener = new AsyncTaskListener() {
        @Override
        public void OnTaskStarted() {
        }

        @Override
        public void OnTaskInProgress(int progress) {
        }

        @Override
        public void OnTaskCompleted(MizeResponse websvcmeta)//response
        {
          // Responses without meta or status are ignored completely: no messages, no refresh.
          if (websvcmeta != null && websvcmeta.getMeta() != null && websvcmeta.getMeta().getStatus() != null) {
            // Messages are stored and shown before the status check, so field validations appear
            // on both success and failure responses.
            setServerSideAppMessagesList(websvcmeta.getMeta().getAppMessages());
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
              // This runs before display, so brand, model, series and category messages never
              // reach their text views when this feature is on.
              removeBrandModelCategoryAppMessages();
            }
            displayServerSideValidations();

            if (websvcmeta.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
              tempSupportRequestComment = null;
              isSaveOrSubmitAction = true;
              if (websvcmeta.getItems() != null) {
                String jsonItemdata = new Gson().toJson(websvcmeta.getItems());
                setServiceEntityObj(jsonItemdata);
                if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                  prepareChildItemsData(prepareGroupItemsData(null), null);
                  // servicecEntityCode was set from the request's entity code just before posting,
                  // so it is null only when the request had no code yet. The summary screen is
                  // therefore opened only on the save that first gives the entity a code, not on
                  // later updates.
                  if (SupportProductDetails.getInstance().getServiceEntity() != null && servicecEntityCode == null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null) {
                    servicecEntityCode = SupportProductDetails.getInstance().getServiceEntity().getEntityCode();

                    SupportActionHandler.getInstance().goToFragment("summery", false);
                  }
                }
                Log.d("CC##" + String.valueOf(SupportActionHandler.class), "response:" + jsonItemdata);

                /*SaveOrUpdate Activity to DB */
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                  // AGCO clients are stored in recents as ACTION_SAVE under "ProductSupportWQ".
                  // Other clients use ACTION_EDIT under the configured entity name. The id is
                  // concatenated with "" to pass it as a string.
                  new OfflineDataHelper().saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(), "" + SupportProductDetails.getInstance().getServiceEntity().getId() + "",
                          "ProductSupportWQ", OfflineDataConstants.ACTION_ENUM.ACTION_SAVE.getActionCode(),
                          new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()), SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(), SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
                } else {
                  new OfflineDataHelper().saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(), SupportProductDetails.getInstance().getServiceEntity().getId() + "",
                          SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"), OfflineDataConstants.ACTION_ENUM.ACTION_EDIT.getActionCode(),
                          new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()), SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(), SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());
                }
              }
            } else {
              if (websvcmeta.getItems() != null) {
                String jsonItemdata = new Gson().toJson(websvcmeta.getItems());
                setServiceEntityObj(jsonItemdata);
                if (SupportProductDetails.getInstance().getServiceEntity().getComments() != null && SupportProductDetails.getInstance().getServiceEntity().getComments().size() > 0) {
                  // This is the last index, not a length. With 3 comments it is 2.
                  int commentLength = SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1;
                  // Only the last comment is checked. If the server returned it without an id, it
                  // is dropped from the entity that was just replaced.
                  if (SupportProductDetails.getInstance().getServiceEntity().getComments().get(commentLength) != null && ((EntityComment) SupportProductDetails.getInstance().getServiceEntity().getComments().get(commentLength)).getId() == null) {
                    SupportProductDetails.getInstance().getServiceEntity().getComments().remove(SupportProductDetails.getInstance().getServiceEntity().getComments().size() - 1);
                  }
                }

                refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), getCurrentFragment());
              }
            }
          }
        }
      };

      if (supportRequestObj != null) {
        // The pending comment is added before the entity is serialized, so it travels in the
        // request.
        supportRequestObj = addComment(supportRequestObj);

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
          supportRequestObj.setSource(sorce_default);
          if (supportRequestObj.getEntityCode() == null) {
            // Only entities without a code, that is unsaved ones, get their priority set, and they
            // get the same value as the source.
            supportRequestObj.setEntityPriority(sorce_default);
          }
          // The entity status must not be null here. Otherwise the exception ends the method in
          // the catch below, and nothing is posted.
          if (supportRequestObj.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
            supportRequestObj.setEntityStatus("Resolved");
          }
        }

        // This stays null unless the client is Trimble and the status is "Pending".
        String postName = null;
        if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT"))
          servicecEntityCode = supportRequestObj.getEntityCode();

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {

          servicecEntityCode = supportRequestObj.getEntityCode();

          if (supportRequestObj.getEntityStatus().equalsIgnoreCase("Pending"))
            postName = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_REQUEST_SAVECUSTOMERATTACHMENTANDCOMMENTS");
        }

        String supportRequestObjJson = new Gson().toJson(supportRequestObj);
        Log.d("CC##" + String.valueOf(SupportActionHandler.class), "request:" + supportRequestObjJson);

        Bundle args = new Bundle();

        args.putString("serviceEntityObj", supportRequestObjJson);
        args.putString("service_url", postName);

        // When offline, only a dialog is shown. Nothing is queued, and the listener never runs.
        if (ConnectionManager.getInstance().isInternetAvailable((SupportSpecs.getInstance().getActivityInstance()))) {
          SupportRequestSaveAsyncTaskPost asyncTask = new SupportRequestSaveAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), args, serviceAsyncTaskListener);
          // This runs on the shared thread pool, so it can overlap with other tasks.
          asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
        } else
          CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null,
                  SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
                  SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
                  SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
      }

    } catch (Exception e) {
      // Every failure, including null fields above, is only logged here. The caller is never told.
      e.printStackTrace();
    }
  }

  public void refreshActivityEntity() {
    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENTITY_ACTIVITY")) {
      // The service entity must already be loaded, because its code is read here.
      retrieveEntityActivtyList(SupportSpecs.getInstance().activityInstance, SupportProductDetails.getInstance().getServiceEntity().getEntityCode(), new UpdateListener() {
        @Override
        public void updateFinished(Object result) {
          MizeResponse resultObj = (MizeResponse) result;
          if (resultObj != null) {
            if (resultObj.getItems() != null) {
              // The list is replaced only when items came back, but edit mode and the refresh
              // still happen on a null result.
              entityActivityItemsList = resultObj.getItems();
            }
          }

          SupportConstants.IS_IN_EDIT_MODE = true;
          refreshCurrentFragment();
          System.out.println("dev---after save refreshed.....");
        }
      });
    }
  }


  private void refreshCurrentFragment() {
    // The flag is cleared after one refresh, so repeated calls do nothing until it is set again.
    if (isRefreshSavedFragment()) {
      refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
              SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
              getCurrentFragment());
      if (getResetEditText() != null) {
        getResetEditText().setText("");
      }
      tempSupportRequestComment = null;
      setRefreshSavedFragment(false);
    }
  }

  private void showSavedSuccessfullyMsg() {
    // The localized text is used when present, otherwise the bundled string. Either way the same
    // text goes in both message slots.
    if (LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)) != null) {
      CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
              LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
              LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS)),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
    } else {
      CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SAVE_SUCCESS),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SAVE_SUCCESS),
              SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
    }
  }

  public void displayServerSideValidations() {
    List<AppMessage> serverSideAppMessages = getServerSideAppMessagesList();
    HashMap<String, TextView> serverSideValidations = getServerSideValidationMap();

    // Nothing is shown unless there is at least one message and at least one registered field
    // view.
    if (serverSideValidations != null && serverSideValidations.size() > 0 && serverSideAppMessages != null && serverSideAppMessages.size() > 0) {

      for (AppMessage message : serverSideAppMessages) {
        if (message != null) {
          TextView textView = null;
          boolean contains = false;

          // For parts keys this lookup is repeated unchanged by the else branch below, because
          // these keys never carry the otherCharges prefix.
          if (message.getFieldKey() != null && message.getFieldKey().startsWith("serviceRequests_0_parts_")
                  && message.getFieldKey().endsWith("_partAmount_requestedQty")) {

            contains = serverSideValidations.containsKey(message.getFieldKey());
            textView = serverSideValidations.get(message.getFieldKey());
          }

          if (message.getFieldKey() != null && message.getFieldKey().startsWith("serviceRequests_0_otherCharges_")) {
            // An otherCharges key ending in neither suffix leaves contains false, so no message is
            // shown for it.
            if (message.getFieldKey().endsWith("_chargeType")) {
              contains = serverSideValidations.containsKey(message.getFieldKey());
              textView = serverSideValidations.get(message.getFieldKey());
            }
            if (message.getFieldKey().endsWith("_chargeAmount_requestedAmount")) {
              contains = serverSideValidations.containsKey(message.getFieldKey());
              textView = serverSideValidations.get(message.getFieldKey());
            }
          } else {
            // A null field key is still looked up; HashMap accepts a null key.
            contains = serverSideValidations.containsKey(message.getFieldKey());
            textView = serverSideValidations.get(message.getFieldKey());
          }


          if (contains && textView != null && message.getShortDesc() != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message.getShortDesc());
            // Severity must not be null. Levels other than 2 to 5 show the text but keep the
            // view's current color.
            if (message.getSeverity().intValue() == 2) {
              textView.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.severity_2_color));
            } else if (message.getSeverity().intValue() == 3) {
              textView.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_warning_color));
            } else if (message.getSeverity().intValue() == 4) {
              textView.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_4));
            } else if (message.getSeverity().intValue() == 5) {
              textView.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_5));
            }
          }
        }
      }
    }
  }

}
