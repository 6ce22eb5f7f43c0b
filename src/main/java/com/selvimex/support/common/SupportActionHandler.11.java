package com.selvimex.support.common;

import android.content.Intent;
import android.os.Bundle;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportNewAdditionalInfoFragment;
import com.selvimex.support.fragment.SupportNewCommentFragment;
import com.selvimex.support.fragment.SupportNewComplaintInfoFragment;
import com.selvimex.support.fragment.SupportNewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportNewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportNewFeedBackFragment;
import com.selvimex.support.fragment.SupportNewLaborFragment;
import com.selvimex.support.fragment.SupportNewOtherFragment;
import com.selvimex.support.fragment.SupportNewPartsFragment;
import com.selvimex.support.fragment.SupportNewProductInfoFragment;
import com.selvimex.support.fragment.SupportNewRelatedFragment;
import com.selvimex.support.fragment.SupportNewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportNewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewRequestCasualPartInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportNewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportNewServicerInfoFragment;
import com.selvimex.support.fragment.SupportNewSummeryFragment;
import com.selvimex.support.fragment.SupportViewAdditionalInfoDetailsFragment;
import com.selvimex.support.fragment.SupportViewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportViewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportViewFragment;
import com.selvimex.support.fragment.SupportViewLaborFragment;
import com.selvimex.support.fragment.SupportViewOtherFragment;
import com.selvimex.support.fragment.SupportViewPartListFragment;
import com.selvimex.support.fragment.SupportViewProductCommentsDetailsFragment;
import com.selvimex.support.fragment.SupportViewProductInfoDetailsFragment;
import com.selvimex.support.fragment.SupportViewRelatedFragment;
import com.selvimex.support.fragment.SupportViewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportViewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewRequestCasualPartInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestComplainttInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportViewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportViewServicerInfoFragment;

/**
 * Maps section keys to support screens. Every branch reads the activity and container id from
 * SupportSpecs, so SupportSpecs must hold a live activity before goToFragment is called.
 */
public class SupportActionHandler {

    /*
     * Opens the support screen that belongs to the given key, as a view screen
     * when viewOrNew is true and as an edit/new screen otherwise.
     */
    public void goToFragment(String key, boolean viewOrNew) {
        if (viewOrNew) {
            // A switch on a String throws NullPointerException when key is null, so callers must
            // pass a non-null key. There is no default branch, so a key that matches no case
            // returns without opening anything.
            switch (key) {
                // Keys are matched exactly and case-sensitively, so this spelling must stay
                // identical to the one callers send.
                case "summery":
                    // The summary view, like the related and ticket-details views further down, is
                    // opened without the "supViewBundle" extra. Every other view screen here gets
                    // it.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewFragment());
                    break;
                // "request", "product" and "resolution" are recognised in view mode but open
                // nothing.
                case "request":
                    break;
                case "customer":
                // Most screens answer to more than one key: a lowercase section name and a
                // prefixed tab or panel id. When a screen is pointed at another fragment, change
                // all of its keys together.
                case "CUST_tab_CUST":
                    // View screens receive the Bundle the hosting activity was started with under
                    // "supViewBundle". getBundleExtra returns null when that extra is absent, and
                    // that null is passed on as is.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewCustomerInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "parts":
                case "PARTS_tab_PARTS":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewPartListFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "product":
                    break;
                case "product_information":
                case "SRVC_collapseProductInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewProductInfoDetailsFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "additional_information":
                case "REQUEST_srAdditionalInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewAdditionalInfoDetailsFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "product_comments":
                case "cas_actvt_product_comments":
                    // View and edit modes accept the same two keys for product comments. Only the
                    // fragment class differs between the modes.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewProductCommentsDetailsFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "REQUEST_srRequestDetails":
                case "request_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "complaint_information":
                case "SRVC_srComplaintDetails":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestComplainttInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "casual_part_information":
                case "SRVC_causalPartDetails":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestCasualPartInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "resolution":
                    break;
                case "labor":
                    // In view mode labor and other expenses are reached only by their lowercase
                    // names. The panel ids are listed in edit mode alone.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewLaborFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "other":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewOtherFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "cas_actvt_expenses_summary":
                case "expenses_summary":
                    // "cas_actvt_expenses_summary" and "expenses_summary" open the expense summary
                    // in both modes.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewExpenseSummaryFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "request_attachments":
                case "cas_actvt_request_attachments":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestAttachmentsFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "resolution_information":
                case "RESOLUTION_srResolution":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewResolutionInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "resolution_attachments":
                case "RESOLUTION_resolutionAttachmentDetails":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewResolutionAttachmentsFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "requestor_information":
                    // "requestor_information" and "requestor" open different screens. Each has its
                    // own fragment, in view mode and in edit mode.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestorInformationFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "REQUEST_collapseServiceDetails":
                case "servicer_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewServicerInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "REQUEST_srRequesterDetails":
                case "requestor":
                case "requestor_contact":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRequestorInfoFragment(), (SupportSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("supViewBundle")));
                    break;
                case "remedy_salesforce_ticket_details":
                    // This fragment is created without the "supViewBundle" extra, like the summary
                    // view.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRemedySalesForceDetailsFragment());
                    break;

                case "entity_activity":
                case "ACTVTI_tabACTVTI":
                case "CASE_ACTVTY_tab_CASE_ACTVTY":
                    Bundle bundle = new Bundle();
                    ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
                    String entityCode = (serviceEntity != null && serviceEntity.getEntityCode() != null ? serviceEntity.getEntityCode() : "");
                    String entityStatus = (serviceEntity != null && serviceEntity.getEntityStatus() != null ? serviceEntity.getEntityStatus() : "");
                    String entityType = "";

                    boolean isTrimbleOrg = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");

                    if (isTrimbleOrg) {
                        entityType = (serviceEntity != null && serviceEntity.getEntityType() != null ? serviceEntity.getEntityType() : "");
                    } else {
                        entityType = (serviceEntity != null && serviceEntity.getEntityCategory() != null ? serviceEntity.getEntityCategory() : "");
                    }
                    bundle.putString("entityCode", entityCode);
                    bundle.putString("entityType", entityType);
                    bundle.putString("entityStatus", entityStatus);
                    bundle.putBoolean("failure_alert", false);
                    break;

                case "related":
                    // This fragment is also created without the "supViewBundle" extra.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportViewRelatedFragment());
                    break;
                // The live support intent carries no extras. The stream name and the publishing
                // flag reach that screen only through the shared StreamConfig instance, and these
                // setters run before startActivity.
                case "start_broadcasting":
                    StreamConfig.getInstance().setLoginIdAsstreamName(false);
                    // The stream name is the current service entity's code. The line above turns
                    // off the use of the login id as the stream name.
                    StreamConfig.getInstance().setStreamName(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
                    StreamConfig.getInstance().setPublishing(true);
                    StreamConfig.getInstance().calledFromHandler = true;
                    Intent liveSupportIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LiveSupportActivity.class);
                    SupportSpecs.getInstance().getActivityInstance().startActivity(liveSupportIntent);
                    break;
            }
        } else {
            // Edit/new mode never forwards the "supViewBundle" extra. Each fragment here is
            // created with no arguments.
            switch (key) {
                case "summery":
                    // The arguments are the container id, the activity's fragment manager, a
                    // transaction begun on that same manager, and a newly built fragment. No
                    // fragment instance is reused from an earlier call.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewSummeryFragment());
                    break;
                case "request":
                    break;
                case "customer":
                case "CUST_tab_CUST":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewCustomerInfoFragment());
                    break;
                case "parts":
                case "PARTS_tab_PARTS":
                // "EXPENSES_collapsePartsInfo" is listed only in edit mode. In view mode the same
                // key matches nothing.
                case "EXPENSES_collapsePartsInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewPartsFragment());
                    break;
                case "product":
                    break;
                case "product_information":
                // "PRD_tab_PRD" is handled only in edit mode.
                case "PRD_tab_PRD":
                case "SRVC_collapseProductInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
                    break;
                case "additional_information":
                // "PRBLM_collapseAdditionalInfo" leads to the additional-info screen only in edit
                // mode.
                case "PRBLM_collapseAdditionalInfo":
                case "REQUEST_srAdditionalInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewAdditionalInfoFragment());
                    break;
                case "product_comments":
                case "cas_actvt_product_comments":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewCommentFragment());
                    break;
                case "REQUEST_srRequestDetails":
                case "request_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestInfoFragment());
                    break;
                case "complaint_information":
                case "SRVC_srComplaintDetails":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewComplaintInfoFragment());
                    break;
                case "casual_part_information":
                case "SRVC_causalPartDetails":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestCasualPartInfoFragment());
                    break;
                // "service" opens nothing here, and view mode does not list it at all.
                case "resolution":
                case "service":
                    break;
                case "cas_actvt_request_attachments":
                case "request_attachments":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestAttachmentsFragment());
                    break;
                case "RESOLUTION_srResolution":
                case "resolution_information":
                // "RESOLUTION_collapseResolutionInfo" is handled only in edit mode.
                case "RESOLUTION_collapseResolutionInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewResolutionInfoFragment());
                    break;
                case "RESOLUTION_resolutionAttachmentDetails":
                case "resolution_attachments":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewResolutionAttachmentsFragment());
                    break;
                case "requestor_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInformationFragment());
                    break;
                case "REQUEST_collapseServiceDetails":
                case "servicer_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewServicerInfoFragment());
                    break;
                case "REQUEST_srRequesterDetails":
                case "requestor":
                case "requestor_contact":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInfoFragment());
                    break;
                case "labor":
                case "EXPENSES_collapseOthersInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewLaborFragment());
                    break;
                case "other":
                case "EXPENSES_collapseLaborsInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewOtherFragment());
                    break;
                case "cas_actvt_expenses_summary":
                case "expenses_summary":
                // "RESOLUTION_activityExpenseSummary" opens the expense summary only in edit mode.
                case "RESOLUTION_activityExpenseSummary":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewExpenseSummaryFragment());
                    break;
                case "remedy_salesforce_ticket_details":
                // "RESOLUTION_collapseTicketInfo" opens ticket details only in edit mode. In view
                // mode only "remedy_salesforce_ticket_details" does.
                case "RESOLUTION_collapseTicketInfo":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRemedySalesForceDetailsFragment());
                    break;
                // "feedback" exists only in edit mode. In view mode the key is ignored.
                case "feedback":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewFeedBackFragment());
                    break;
                // "incident" builds the same complaint fragment as "complaint_information", so
                // both keys lead to one edit screen.
                case "incident":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewComplaintInfoFragment());
                    break;

                case "entity_activity":
                case "ACTVTI_tabACTVTI":
                case "CASE_ACTVTY_tab_CASE_ACTVTY":
                    Bundle bundle = new Bundle();
                    ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
                    String entityCode = (serviceEntity != null && serviceEntity.getEntityCode() != null ? serviceEntity.getEntityCode() : "");
                    String entityStatus = (serviceEntity != null && serviceEntity.getEntityStatus() != null ? serviceEntity.getEntityStatus() : "");
                    String entityType = "";

                    boolean isTrimbleOrg = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");

                    if (isTrimbleOrg) {
                        entityType = (serviceEntity != null && serviceEntity.getEntityType() != null ? serviceEntity.getEntityType() : "");
                    } else {
                        entityType = (serviceEntity != null && serviceEntity.getEntityCategory() != null ? serviceEntity.getEntityCategory() : "");
                    }
                    bundle.putString("entityCode", entityCode);
                    bundle.putString("entityType", entityType);
                    bundle.putString("entityStatus", entityStatus);
                    bundle.putBoolean("failure_alert", false);

                    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                        bundle.putBoolean("DISABLE_REPLY_EMAIL_OPTION", true);
                        bundle.putBoolean("DISABLE_NEW_EMAIL_OPTION", true);
                        bundle.putBoolean("DISABLE_REPLY_COMMENT_OPTION", true);
                    }
                    break;

                case "related":
                    // The edit screen for "related" is created with no arguments, like every other
                    // screen in this branch.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRelatedFragment());
                    break;
                // This matches the view-mode broadcast branch. The intent still carries no extras,
                // so StreamConfig is filled in before the activity is started.
                case "start_broadcasting":
                    StreamConfig.getInstance().setLoginIdAsstreamName(false);
                    StreamConfig.getInstance().setStreamName(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
                    StreamConfig.getInstance().setPublishing(true);
                    StreamConfig.getInstance().calledFromHandler = true;
                    Intent liveSupportIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                            LiveSupportActivity.class);
                    SupportSpecs.getInstance().getActivityInstance().startActivity(liveSupportIntent);
                    break;
            }
        }
    }

}
