package com.selvimex.support.common;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.fragment.SupportNewAdditionalInfoFragment;
import com.selvimex.support.fragment.SupportNewCommentFragment;
import com.selvimex.support.fragment.SupportNewComplaintInfoFragment;
import com.selvimex.support.fragment.SupportNewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportNewPartsFragment;
import com.selvimex.support.fragment.SupportNewProductInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewRequestCasualPartInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportNewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportViewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportViewPartListFragment;
import com.selvimex.support.fragment.SupportViewRequestorInfoFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that holds the state of the support screens and routes summary-row taps
 * to the editing or viewing fragment for that row.
 */
public class SupportActionHandler {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null. Every field below
     * lives as long as the process, and screens see values left by earlier screens unless they
     * reset them.
     */
    private static SupportActionHandler supportActionHandler = new SupportActionHandler();

    /**
     * These file names are instance fields, not static ones, so they are read through
     * getInstance().
     */
    public final String SUPPORT_SUMMERY_JSON = "support_summary_screen_items.json";
    public final String SUPPORT_SUMMERY_AFTER_SAVE_JSON = "support_summary_screen_items_after_save.json";

    public final String SUPPORTREQUEST_BEFORE_SAVE_JSON = "sprt_supportrequest_summary.json";
    public final String SUPPORTREQUEST_DEALER_AFTER_SAVE_JSON = "sprt_supportrequest_aftr_subimt_summary.json";
    public final String SUPPORTREQUEST_DEALER_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_supportrequest_aftr_subimt_summary_with_resolution.json";
    public final String SUPPORTREQUEST_ADMIN_AFTER_SAVE_JSON = "sprt_supportrequest_summary_aftr_subimt_for_admin.json";
    public final String SUPPORTREQUEST_ADMIN_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_supportrequest_summary_aftr_subimt_for_admin_with_resolution.json";

    public final String WARRANTY_CLAIM_BEFORE_SAVE_JSON = "sprt_dealerwarrantyclaimrequest_summary.json";
    public final String WARRANTY_CLAIM_DEALER_AFTER_SAVE_JSON = "sprt_dealerwarrantyclaimrequest_after_submit_summary.json";
    public final String WARRANTY_CLAIM_DEALER_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_dealerwarrantyclaimrequest_after_submit_summary_with_resolution.json";
    public final String WARRANTY_CLAIM_ADMIN_AFTER_SAVE_JSON = "sprt_dealerwarrantyclaimrequest_after_submit_summary_for_admin.json";
    public final String WARRANTY_CLAIM_ADMIN_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_dealerwarrantyclaimrequest_after_submit_summary_for_adin_with_resolution.json";

    public final String SERVICE_WORK_ORDER_BEFORE_SAVE_JSON = "sprt_serviceworkorder_summary.json";
    public final String SERVICE_WORK_ORDER_DRAFT_WITH_EXPENSES_JSON = "sprt_serviceworkorder_summary_expenses_in_draft.json";
    public final String SERVICE_WORK_ORDER_ADDTNL_INF_WITH_EXPENSES_JSON = "sprt_serviceworkorder_summary_expenses_in_adtnl_inf.json";
    public final String SERVICE_WORK_ORDER_DEALER_AFTER_SAVE_JSON = "sprt_serviceworkorder_after_submit_summary.json";
    public final String SERVICE_WORK_ORDER_DEALER_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_serviceworkorder_after_submit_summary_with_resolution.json";
    public final String SERVICE_WORK_ORDER_ADMIN_AFTER_SAVE_JSON = "sprt_serviceworkorder_after_submit_summary_for_admin.json";
    public final String SERVICE_WORK_ORDER_ADMIN_AFTER_SAVE_WITH_RESOLUTION_JSON = "sprt_serviceworkorder_after_submit_summary_for_admin_with_resolution.json";


    /**
     * Static, so it is shared apart from the singleton's instance state and stays set until
     * overwritten.
     */
    public static EntityComment tempSupportRequestComment;


    /**
     * Starts false on the single instance, and nothing here resets it, so a value set by one flow
     * is still present in the next.
     */
    public boolean isSaveOrSubmitAction = false;

    List<AppMessage> serverSideAppMessagesList;
    HashMap<String, TextView> serverSideValidationMap;
    /**
     * Created once with the instance. Entries added here build up across screens unless a caller
     * clears the list.
     */
    List<TextView> serverSideValidationtextViews = new LinkedList<TextView>();
    boolean refreshSavedFragment = false;
    EditText resetEditText = null;
    String tempOfflineNewFormID = null;
    /**
     * Starts empty rather than null, so callers can read it before any summary has been built.
     */
    HashMap<String, ArrayList<SupportSummaryDomain>> childItemsMap = new HashMap<>();
    ArrayList<SupportSummaryDomain> groupList = new ArrayList<>();
    public List<List<EntityAttachment>> entityAttachments;
    public List entityActivityItemsList;
    String sorce_default = "Android";
    ResponseMeta ajaxMeta = null;



    public Fragment currentFragment;
    public String currentFragmentTag;

    public Map<String, String> offlineClientMap = null;

    public Map<String, String> onlineClientMap = null;

    private HashMap<String, Boolean> clientsidevalidateMap = new HashMap<>();

    public ServiceEntity tempServiceEntity;

    private String servicecEntityCode = null;

    private String currentDomain = null;

    /**
     * Private so that getInstance() is the only way to get the handler.
     */
    private SupportActionHandler() {
    }


    private String getTempOfflineNewFormID() {
        return tempOfflineNewFormID;
    }

    private void setTempOfflineNewFormID(String tempOfflineNewFormID) {
        this.tempOfflineNewFormID = tempOfflineNewFormID;
    }


    public static SupportActionHandler getInstance() {
        return supportActionHandler;
    }

    public List<List<EntityAttachment>> getEntityAttachments() {
        return entityAttachments;
    }

    public void setEntityAttachments(List<List<EntityAttachment>> entityAttachments) {
        this.entityAttachments = entityAttachments;
    }

    public ServiceEntity getTempServiceEntity() {
        return tempServiceEntity;
    }


    public void setTempServiceEntity(ServiceEntity tempServiceEntity) {
        this.tempServiceEntity = tempServiceEntity;
    }
    public ArrayList<SupportSummaryDomain> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<SupportSummaryDomain> groupList) {
        this.groupList = groupList;
    }
    public String getCurrentDomain() {
        return currentDomain;
    }

    public void setCurrentDomain(String currentDomain) {
        this.currentDomain = currentDomain;
    }
    /**
     * Defaults to false on the single instance and is never reset here.
     */
    public boolean canProceedFurther = false;


    /**
     * Opens the editing fragment for a top-level summary row. The row numbers are fixed in the
     * code, and the feature flag changes which row opens which screen. In the flagged layout, row
     * 0 opens product info and row 3 opens attachments. Without the flag, row 2 opens customer
     * info, row 3 opens requestor info and row 4 opens parts. Any other position, such as a row
     * that only groups child items, does nothing. Adding, removing or reordering summary rows
     * means these cases must be updated to match.
     */
    public void goToParentFragments(int itemPosition) {
        // The feature flag is checked on every tap, not cached, so this follows the current
        // access-control state.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")){
            switch (itemPosition){
                case 0:
                    SupportNewProductInfoFragment fragment1 = new SupportNewProductInfoFragment();
                    // Each branch builds a new fragment instance and begins a new transaction, so
                    // no fragment or transaction is reused between taps.
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment1);
                    break;
                // In the flagged layout, position 2 opens requestor info. Without the flag,
                // position 3 opens it.
                case 2:
                    SupportNewRequestorInfoFragment fragment3 = new SupportNewRequestorInfoFragment();
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment3);
                    break;
                case 3:
                    SupportNewRequestAttachmentsFragment AAFragment=new SupportNewRequestAttachmentsFragment();
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), AAFragment);
                    break;
            }
        }else {
            switch (itemPosition) {
                case 2:
                    SupportNewCustomerInfoFragment fragment2 = new SupportNewCustomerInfoFragment();
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment2);
                    break;
                case 3:
                    SupportNewRequestorInfoFragment fragment3 = new SupportNewRequestorInfoFragment();
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment3);
                    break;
                case 4:
                    SupportNewPartsFragment fragment4 = new SupportNewPartsFragment();
                    navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment4);
                    break;
            }
        }
    }

    /**
     * Read-only version of the parent routing. It does not check the feature flag, so positions 2,
     * 3 and 4 always open the view fragments for customer, requestor and parts, and any other
     * position does nothing.
     */
    public void goToViewParentFragments(int itemPosition) {
        switch (itemPosition) {
            case 2:
                SupportViewCustomerInfoFragment fragment2 = new SupportViewCustomerInfoFragment();
                navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment2);
                break;
            case 3:
                SupportViewRequestorInfoFragment fragment3 = new SupportViewRequestorInfoFragment();
                navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment3);
                break;
            case 4:
                SupportViewPartListFragment fragment4 = new SupportViewPartListFragment();
                navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment4);
                break;
        }
    }

    /**
     * Opens the editing fragment for a child row within a group. Both indices are fixed in the
     * code. A group or child index that is not listed does nothing.
     */
    public void goToChildFragments(int itemPosition, int childPosition) {
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
            // In the flagged layout, only group 1 has child rows that navigate: child 0 opens
            // complaint info and child 1 opens comments. Without the flag, comments are child 2 of
            // group 0.
            if(itemPosition == 1){
                switch (childPosition){
                    case 0:
                        SupportNewComplaintInfoFragment fragment7 = new SupportNewComplaintInfoFragment();
                        navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment7);
                        break;
                    case 1:
                        SupportNewCommentFragment commentFragment = new SupportNewCommentFragment();
                        navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), commentFragment);
                        break;
                }
            }
        }else {
            // Without the flag, groups 0, 1 and 5 have child rows. Groups 2 to 4 are single rows
            // handled by goToParentFragments.
            switch (itemPosition) {
                case 0:
                    switch (childPosition) {
                        case 0:
                            // Product info is child 0 of group 0 here but top-level row 0 in the
                            // flagged layout, so the same screen sits at different places
                            // depending on the flag.
                            SupportNewProductInfoFragment fragment1 = new SupportNewProductInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment1);
                            break;
                        case 1:
                            SupportNewAdditionalInfoFragment fragment2 = new SupportNewAdditionalInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment2);
                            break;
                        case 2:
                            SupportNewCommentFragment commentFragment = new SupportNewCommentFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), commentFragment);
                            break;
                    }
                    // Needed so that group 0 does not fall through into group 1's child routing.
                    break;
                case 1:
                    switch (childPosition) {
                        case 0:
                            SupportNewRequestInfoFragment fragment3 = new SupportNewRequestInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment3);
                            break;
                        case 1:
                            // Complaint info is child 1 here but child 0 of group 1 in the flagged
                            // layout.
                            SupportNewComplaintInfoFragment fragment7 = new SupportNewComplaintInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment7);
                            break;
                        case 2:
                            SupportNewRequestCasualPartInfoFragment fragmentCasualPartInfo = new SupportNewRequestCasualPartInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragmentCasualPartInfo);
                            break;
                        case 3:
                            SupportNewRequestAttachmentsFragment AAFragment = new SupportNewRequestAttachmentsFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), AAFragment);
                            break;
                    }
                    // Needed so that group 1 does not fall through into group 5.
                    break;
                case 5:
                    switch (childPosition) {
                        case 0:
                            // Group 5 holds the resolution screens: child 0 opens resolution info
                            // and child 1 opens resolution attachments.
                            SupportNewResolutionInfoFragment fragment = new SupportNewResolutionInfoFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment);
                            break;
                        case 1:
                            SupportNewResolutionAttachmentsFragment AAFragment = new SupportNewResolutionAttachmentsFragment();
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), AAFragment);
                            break;
                    }
                    break;
            }
        }
    }
}
