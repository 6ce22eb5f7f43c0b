package com.selvimex.support.common;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupportActionHandler {
    List<AppMessage> serverSideAppMessagesList;
    /**
     * Raw list holding the items of the last successful activity response. It is replaced whole
     * rather than added to, and other classes read it directly.
     */
    public List entityActivityItemsList;


    /**
     * Picks the JSON asset that describes the summary screen and parses it into a
     * SummaryItemHelper. The choice depends on the client feature flag, the entity category and
     * sub category, whether the entity has a code, its status, and the remedy-details privilege.
     * The method returns null if anything throws, or if the asset text is null, since Gson returns
     * null for null input.
     */
    public SummaryItemHelper getSummeryItemsData(){
        SummaryItemHelper helper = null;
        try {
            String jsonString = null;
            Gson gson = new Gson();
            // The client features are checked in order. If both features are included, the Trimble
            // branch wins and the AGCO branch is never reached.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")) {
                ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
                // A missing entity or a missing category skips all category logic and falls back
                // to the generic summary asset.
                if (entity != null && entity.getEntityCategory() != null) {
                    // A service work order is handled as an RMA with the matching sub category
                    if(entity.getEntityCategory().equalsIgnoreCase("ServiceWorkOrder")){
                        // After this rewrite the category switch below takes the "RMA" case, and
                        // the sub category switch takes its "Service Work Order" label. That is
                        // why the RMA switch lists both spellings.
                        entity.setEntityCategory("RMA");
                        entity.setEntitySubCategory("Service Work Order");
                    }
                    // This switch matches category names exactly and is case-sensitive, unlike the
                    // equalsIgnoreCase test above it. A value such as "supportrequest" does not
                    // match any case and falls to the default summary asset.
                    switch (entity.getEntityCategory()) {
                        case "SupportRequest":
                            // A null entity code means the entity has not been saved yet, so it
                            // gets the plain pre-submit summary.
                            if (entity.getEntityCode() != null) {
                                // These statuses are matched case-insensitively. A null status
                                // throws a NullPointerException here. The catch at the end of the
                                // method handles it, so the method returns null instead of a
                                // summary.
                                if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Shipped")){
                                    // The remedy-details privilege selects the admin variant of
                                    // the resolution layout.
                                    if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }else{
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }else {
                                    // A Draft entity always gets the non-admin layout, even when
                                    // the user holds the remedy-details privilege.
                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null) && !entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    } else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }

                            } else {
                                jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                            }
                            break;

                        // Return order shipping reuses the support request assets, with the same
                        // status and privilege rules.
                        case "ReturnOrderShipping":
                            if (entity.getEntityCode() != null) {
                                if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Shipped")) {
                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    } else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                } else {
                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null) && !entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    } else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }

                            } else {
                                jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                            }
                            break;

                        // Service support requests also reuse the support request assets
                        // unchanged.
                        case "ServiceSupportRequest":
                            if (entity.getEntityCode() != null) {
                                if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Shipped")){
                                    if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }else{
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }else {
                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null) && !entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    } else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }

                            } else {
                                jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                            }
                            break;

                        // Dealer warranty claims follow the same status and privilege rules as
                        // support requests but load their own assets.
                        case "DealerWarrantyClaimRequest":
                            if (entity.getEntityCode() != null) {
                                if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                        entity.getEntityStatus().equalsIgnoreCase("Shipped")){
                                    if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_dealerwarrantyclaimrequest_after_submit_summary_for_adin_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_dealerwarrantyclaimrequest_after_submit_summary_with_resolution.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                } else {
                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null) && !entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_dealerwarrantyclaimrequest_after_submit_summary_for_admin.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    } else {
                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_dealerwarrantyclaimrequest_after_submit_summary.json");
                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                    }
                                }

                            } else {
                                jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_dealerwarrantyclaimrequest_summary.json");
                                helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                            }
                            break;

                        // Each RMA sub category has its own layout set. Sub categories other than
                        // service work orders fall back to the support request assets.
                        case "RMA":
                            if (entity.getEntitySubCategory() != null) {
                                switch (entity.getEntitySubCategory()) {
                                    // Both spellings are needed. The stored value may be
                                    // "ServiceWorkOrder", while the rewrite near the top of this
                                    // method sets "Service Work Order".
                                    case "ServiceWorkOrder":
                                    case "Service Work Order":
                                        // An unsaved service work order gets the plain work order
                                        // summary, whatever its status.
                                        if (entity.getEntityCode() != null) {
                                            // Only this branch checks the status for null before
                                            // using it. Draft and "Additional Info Required" are
                                            // handled before the resolution-status list is
                                            // consulted.
                                            if (entity.getEntityStatus() != null && (entity.getEntityStatus().equalsIgnoreCase("Draft") || entity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
                                                if (entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_summary_expenses_in_draft.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                } else if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_summary_expenses_in_adtnl_inf.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                } else {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_summary_expenses_in_draft.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                }
                                            } else {
                                                if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                                        entity.getEntityStatus().equalsIgnoreCase("Shipped")) {
                                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_after_submit_summary_for_admin_with_resolution.json");
                                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                    } else {
                                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_after_submit_summary_with_resolution.json");
                                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                    }
                                                } else {
                                                    // Unlike the other categories, this branch does not
                                                    // exclude Draft, because Draft never reaches it. The
                                                    // status check above has already taken Draft.
                                                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_after_submit_summary_for_admin.json");
                                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                    } else {
                                                        jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_after_submit_summary.json");
                                                        helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                    }
                                                }
                                            }

                                        } else {
                                            jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_serviceworkorder_summary.json");
                                            helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                        }
                                        break;

                                    default:
                                        // Same layout choice as the support request case, applied
                                        // to any RMA sub category not listed above.
                                        if (entity.getEntityCode() != null) {
                                            if (entity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Re-Opened") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                                    entity.getEntityStatus().equalsIgnoreCase("Shipped")) {
                                                if(AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null)) {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin_with_resolution.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                }else{
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary_with_resolution.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                }
                                            } else {
                                                // Same rule as the other categories: Draft never
                                                // gets the admin layout, whatever the privilege.
                                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ENABLE_REMEDY_DETAILS", null, null) && !entity.getEntityStatus().equalsIgnoreCase("Draft")) {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary_aftr_subimt_for_admin.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                } else {
                                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_aftr_subimt_summary.json");
                                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                                }
                                            }
                                        } else {
                                            jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                            helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                        }
                                        break;
                                }
                            } else {
                                if (entity.getEntityCode() != null) {
                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                } else {
                                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "sprt_supportrequest_summary.json");
                                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                                }
                            }
                            break;

                        // Unknown categories get the generic summary asset.
                        default:
                            jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_summary_screen_items.json");
                            helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                            break;

                    }
                } else {
                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_summary_screen_items.json");
                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                }
            }else if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
                jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_summary_screen_items.json");
                helper = gson.fromJson(jsonString, SummaryItemHelper.class);
            }else{
                ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
                // Here an empty code counts as unsaved, the same as a null code. The Trimble
                // branch only tests for null, so an empty code there counts as saved.
                if (entity !=null && entity.getEntityCode()!=null && !entity.getEntityCode().isEmpty()) {
                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_summary_screen_items_after_save.json");
                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                }else {
                    jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_summary_screen_items.json");
                    helper = gson.fromJson(jsonString, SummaryItemHelper.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  helper;
    }

    /**
     * Returns true if any server message's field key equals fieldKey, ignoring case. A null or
     * empty message list gives false. Messages with a null key are skipped, and a null fieldKey
     * never matches.
     */
    public boolean isServerSideValidationExists(String fieldKey){
        List<AppMessage> appMessagesList = getServerSideAppMessagesList();
        if(appMessagesList!=null && appMessagesList.size()>0){
            for(int i=0; i<appMessagesList.size(); i++){
                if(appMessagesList.get(i).getFieldKey()!=null && appMessagesList.get(i).getFieldKey().equalsIgnoreCase(fieldKey)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes server messages whose field key is exactly "serviceRequests_0_product_0_model". The
     * match is case-sensitive because it comes from the switch. No other keys are removed despite
     * the method name. Null messages and messages with null keys stay in the list.
     */
    private void removeBrandModelCategoryAppMessages(){
        if(serverSideAppMessagesList!=null && serverSideAppMessagesList.size()>0){
            Iterator<AppMessage> iterator = serverSideAppMessagesList.iterator();
            while (iterator.hasNext()){
                AppMessage appMsg = iterator.next();
                if(appMsg!=null && appMsg.getFieldKey()!=null){
                    switch (appMsg.getFieldKey()) {
                        case "serviceRequests_0_product_0_model":
                            // Removal goes through the iterator. Removing from the list directly
                            // while iterating would throw ConcurrentModificationException.
                            iterator.remove();
                            break;
                    }
                }
            }
        }
    }

    /**
     * The results go into the object returned by SupportActionHandler.getInstance(), not into the
     * receiver of this call. Read entityActivityItemsList through that instance.
     */
    public void retrieveEntityActivtyList(AppCompatActivity context, String entityCode, UpdateListener listner) {
        EntityActivityHandler.getInstance().retrieveEntityActivityList(context, entityCode, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // The shared list is reset to empty when the task starts. A screen that reads it
                // during the request then sees no items from an earlier entity.
                SupportActionHandler.getInstance().entityActivityItemsList = new ArrayList<>();
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // The items are kept only if the response, its items and its meta are all present
                // and the meta status equals "SUCCESS" in any case. In every other case the user
                // sees a dialog and the list keeps the value set when the task started.
                if (response != null && response.getItems() != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") ) {
                    SupportActionHandler.getInstance().entityActivityItemsList = response.getItems();
                } else {
                    CommonUtilities.getInstance().showDialog(context, null, "Info", "Cannot connect to server", "ok");
                }
                // The listener runs on both success and failure and receives the raw response,
                // which may be null. Callers must check the outcome themselves.
                if(listner!=null){
                    listner.updateFinished(response);
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }
        }, false);
    }

}
