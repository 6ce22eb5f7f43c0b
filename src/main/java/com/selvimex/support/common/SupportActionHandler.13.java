package com.selvimex.support.common;
import android.content.Intent;
import android.os.Bundle;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportEASearchResultFragment;
import com.selvimex.support.fragment.SupportNewCommentFragment;
import com.selvimex.support.fragment.SupportNewComplaintInfoFragment;
import com.selvimex.support.fragment.SupportNewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportNewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportNewFeedBackFragment;
import com.selvimex.support.fragment.SupportNewPartsFragment;
import com.selvimex.support.fragment.SupportNewProductInfoFragment;
import com.selvimex.support.fragment.SupportNewRelatedFragment;
import com.selvimex.support.fragment.SupportNewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportNewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportNewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportViewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportViewEASearchResultFragment;
import com.selvimex.support.fragment.SupportViewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportViewPartListFragment;
import com.selvimex.support.fragment.SupportViewProductInfoDetailsFragment;
import com.selvimex.support.fragment.SupportViewRelatedFragment;
import com.selvimex.support.fragment.SupportViewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewRequestComplainttInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportViewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportViewResolutionInfoFragment;
import java.util.List;

/**
 * Routes support action keys to screens and keeps the last ResponseMeta handed to it. Every screen
 * opens in the container ID and fragment manager of the activity currently held by SupportSpecs,
 * so SupportSpecs must have both set before any routing call.
 */
public class SupportActionHandler{

    /**
     * Null until setAjaxCallValiDateMeta is called; the getter hands back the same reference that
     * was stored.
     */
    ResponseMeta ajaxMeta;

    /**
     * Picks the fragment for a named action, in view or edit mode, and opens it in the
     * support container; also starts live broadcasting and the entity activity search.
     */
    public void goToActionBarChildFragments(final String actionType, final boolean viewOnly)
    {
        // The same key can open a different screen depending on the mode. Keys are matched exactly
        // and case-sensitively, and a null actionType throws NullPointerException at the string
        // switch before anything opens.
        if(viewOnly)
        {
            // View-mode keys. Any key not listed here falls to default and opens nothing.
            switch (actionType)
            {
                case "request":
                case "request_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRequestInfoFragment());
                    break;
                case "customer":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewCustomerInfoFragment());
                    break;
                case "requestor_information":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRequestorInformationFragment());
                    break;
                case "requestor":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRequestorInfoFragment());
                    break;
                case "product_information":
                case "product":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewProductInfoDetailsFragment());
                    break;
                case "parts":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewPartListFragment());
                    break;
                // In view mode "expenses" opens the same part list screen as "parts".
                case "expenses":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewPartListFragment());
                    break;
                // "service" shares the product details screen with "product" and
                // "product_information".
                case "service":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewProductInfoDetailsFragment());
                    break;
                case "resolution_information":
                case "resolution":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewResolutionInfoFragment());
                    break;
                case "request_attachments":
                case "cas_actvt_request_attachments" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRequestAttachmentsFragment());
                    break;
                case "complaint_information":
                case "incident" :
                case "problem" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRequestComplainttInfoFragment());
                    break;
                case "cas_actvt_expenses_summary":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewExpenseSummaryFragment());
                    break;
                // Every value put in the bundle is non-null. A missing service entity, or a
                // missing field on it, becomes an empty string.
                case "entity_activity":
                    Bundle bundle = new Bundle();
                    ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
                    String entityCode = serviceEntity != null && serviceEntity.getEntityCode() != null ? serviceEntity.getEntityCode() : "";
                    String entityStatus = serviceEntity != null && serviceEntity.getEntityStatus() != null ? serviceEntity.getEntityStatus() : "";
                    // The feature check decides which field fills entityType. With the feature
                    // included it is the entity type, otherwise the entity category. For example,
                    // an entity with type "X" and category "Y" sends "X" with the feature and "Y"
                    // without it.
                    String entityType = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                            "FEATURE_TRIMBLE_CLIENT")
                            ? serviceEntity != null && serviceEntity.getEntityType() != null ? serviceEntity.getEntityType() : ""
                            : serviceEntity != null && serviceEntity.getEntityCategory() != null ? serviceEntity.getEntityCategory() : "";
                    bundle.putString("entityCode", entityCode);
                    bundle.putString("entityType", entityType);
                    bundle.putString("entityStatus", entityStatus);
                    // This branch always opens the search screen with failure_alert set to false.
                    bundle.putBoolean("failure_alert", false);
                    // Uses the overload that also passes the bundle, so the search screen gets the
                    // entity values as arguments.
                    getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            new SupportViewEASearchResultFragment(), bundle);
                    break;
                // The stream is named after the entity code instead of the login ID. All
                // StreamConfig values are written before startActivity, so the shared config
                // already holds them when LiveSupportActivity is created.
                case "start_broadcasting":
                    StreamConfig.getInstance().setLoginIdAsstreamName(false);
                    StreamConfig.getInstance().setStreamName(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
                    StreamConfig.getInstance().setPublishing(true);
                    StreamConfig.getInstance().calledFromHandler = true;
                    Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LiveSupportActivity.class);
                    SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                    break;
                case "related":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportViewRelatedFragment());
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Edit-mode keys. "REQUESTER_tab_REQUESTER", "PRBLM_collapseProblemInfo",
            // "CASE_ACTVTY_tab_CASE_ACTVTY", "remedy_salesforce_ticket_details",
            // "product_comments" and "feedback" are handled only here. In view mode they reach
            // default and do nothing.
            switch (actionType)
            {
                // In edit mode "service" opens the product info editor, as "product_information"
                // does. The plain "product" key is not handled in this mode.
                case "service" :
                case "product_information" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
                    break;
                case "request_information" :
                case "request" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance()
                                    .getSupportFragmentManager().beginTransaction(), new SupportNewRequestInfoFragment());
                    break;
                case "customer" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewCustomerInfoFragment());
                    break;
                case "requestor_information" :
                case "REQUESTER_tab_REQUESTER" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInformationFragment());
                    break;
                case "requestor" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRequestorInfoFragment());
                    break;
                // "expenses" and "parts" open the same parts editor in edit mode.
                case "expenses" :
                case "parts" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewPartsFragment());
                    break;
                case "resolution_information" :
                case "resolution" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewResolutionInfoFragment());
                    break;
                case "complaint_information" :
                case "PRBLM_collapseProblemInfo":
                case "incident" :
                case "problem" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewComplaintInfoFragment());
                    break;
                case "request_attachments" :
                case "cas_actvt_request_attachments":
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRequestAttachmentsFragment());
                    break;
                case "remedy_salesforce_ticket_details" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRemedySalesForceDetailsFragment());
                    break;
                case "product_comments" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewCommentFragment());
                    break;
                case "feedback" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewFeedBackFragment());
                    break;
                case "cas_actvt_expenses_summary" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewExpenseSummaryFragment());
                    break;
                // These keys build the same bundle, with the same keys and defaults, as the
                // view-mode entity_activity branch, but open the edit-side search result screen.
                // Keep the two bundles in step when adding or renaming a key.
                case "CASE_ACTVTY_tab_CASE_ACTVTY" :
                case "entity_activity" :
                    Bundle bundle1 = new Bundle();
                    ServiceEntity serviceEntity1 = SupportProductDetails.getInstance().getServiceEntity();
                    String entityCode1 = serviceEntity1 != null && serviceEntity1.getEntityCode() != null ? serviceEntity1.getEntityCode() : "";
                    String entityStatus1 = serviceEntity1 != null && serviceEntity1.getEntityStatus() != null ? serviceEntity1.getEntityStatus() : "";
                    String entityType1 =  AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                            "FEATURE_TRIMBLE_CLIENT")
                            ? serviceEntity1 != null && serviceEntity1.getEntityType() != null ? serviceEntity1.getEntityType() : ""
                            : serviceEntity1 != null && serviceEntity1.getEntityCategory() != null ? serviceEntity1.getEntityCategory() : "";
                    bundle1.putString("entityCode", entityCode1);
                    bundle1.putString("entityType", entityType1);
                    bundle1.putString("entityStatus", entityStatus1);
                    bundle1.putBoolean("failure_alert", false);
                    getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            new SupportEASearchResultFragment(), bundle1);
                    // the related screen is opened after the activity search as well
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRelatedFragment());
                    break;
                // Same stream setup as the view-mode branch. The stream name comes from the entity
                // code, not the login ID.
                case "start_broadcasting":
                    StreamConfig.getInstance().setLoginIdAsstreamName(false);
                    StreamConfig.getInstance().setStreamName(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
                    StreamConfig.getInstance().setPublishing(true);
                    StreamConfig.getInstance().calledFromHandler = true;
                    Intent intent1 = new Intent(SupportSpecs.getInstance().getActivityInstance(), LiveSupportActivity.class);
                    SupportSpecs.getInstance().getActivityInstance().startActivity(intent1);
                    break;
                case "related" :
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance()
                                    .getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().
                                    getSupportFragmentManager().beginTransaction(), new SupportNewRelatedFragment());
                    break;
                default:
                    break;
            }
        }
    }


    public ResponseMeta getAjaxCallValiDateMeta() {
        return ajaxMeta;
    }

    public void setAjaxCallValiDateMeta(ResponseMeta ajaxMeta) {
        this.ajaxMeta = ajaxMeta;
    }

    /**
     * Counts only the results whose code is non-null. For example, results with codes "A", null
     * and "B" give 2, and an empty list gives 0. The list and each element must be non-null,
     * because both are dereferenced.
     */
    public int getSizeOfResultList(List<EntityXRefResult> data)
    {
        int sizeOfResult = 0;
        for(int i=0;i<data.size();i++)
        {
            // Results with a null code are skipped. Any other code, including an empty string, is
            // counted.
            if(data.get(i).getCode()!=null) sizeOfResult=sizeOfResult+1;
        }

        return sizeOfResult;
    }
}
