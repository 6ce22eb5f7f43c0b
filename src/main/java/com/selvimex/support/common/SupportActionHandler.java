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
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportViewAdditionalInfoDetailsFragment;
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
import android.view.View;
import com.selvimex.common.UpdateListener;
import java.util.Iterator;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.asynctaskpost.SupportPdfDownloadAttachment;
import com.selvimex.support.asynctaskpost.SupportPrintPdfAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportRequestedIdAsynchTaskPost;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import models.UserSessionInfo;
import android.widget.Toast;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import java.util.Calendar;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.support.asynctaskpost.SupportCreateClaimAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportCreateServiceOrderAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportGeneratePartsOrderAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportGeneratePartsReturnAsyncTaskPost;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.support.fragment.SupportNewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportNewFeedBackFragment;
import com.selvimex.support.fragment.SupportNewLaborFragment;
import com.selvimex.support.fragment.SupportNewOtherFragment;
import com.selvimex.support.fragment.SupportNewRelatedFragment;
import com.selvimex.support.fragment.SupportNewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportNewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportNewServicerInfoFragment;
import com.selvimex.support.fragment.SupportNewSummeryFragment;
import com.selvimex.support.fragment.SupportViewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportViewFragment;
import com.selvimex.support.fragment.SupportViewLaborFragment;
import com.selvimex.support.fragment.SupportViewOtherFragment;
import com.selvimex.support.fragment.SupportViewRelatedFragment;
import com.selvimex.support.fragment.SupportViewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportViewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportViewServicerInfoFragment;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.support.adapter.SupportActionBarParentSpinnerAdapter;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.support.fragment.SupportEASearchResultFragment;
import com.selvimex.support.fragment.SupportViewEASearchResultFragment;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.entityactivity.EntityActivityHandler;
import androidx.fragment.app.FragmentManager;
import com.selvimex.domain.common.EntityOffline;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import de.danielbechler.diff.ObjectDifferBuilder;
import de.danielbechler.diff.node.DiffNode;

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
                  if (SupportProductDetails.getInstance().getServiceEntity().getComments().get(commentLength) != null && SupportProductDetails.getInstance().getServiceEntity().getComments().get(commentLength).getId() == null) {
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

    public void moveToSupportNewActivity(int openPageNo) {

        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportNewActivity.class);
        // The key spelling differs from "Edit_Page_Name", so the receiving screen must read these
        // exact keys.
        intent.putExtra("Edit_page_Number", openPageNo);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    public void moveToSupportNewActivity(String openPageName) {

        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportNewActivity.class);
        intent.putExtra("Edit_Page_Name", openPageName);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    public void moveToSupportCopyActivity() {

        // Finishes any open support view, new or copy screen before the copy screen starts, so at
        // most one of them stays open.
        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        if (SupportNewActivity.getInstance() != null) {
            SupportNewActivity.getInstance().finish();
        }

        if (SupportCopyActivity.getInstance() != null) {
            SupportCopyActivity.getInstance().finish();
        }

        // The mode flags are set before the copy screen starts, and exactly one of them is true.
        SupportConstants.IS_IN_COPY_MODE = true;
        SupportConstants.IS_IN_EDIT_MODE = false;
        SupportConstants.IS_IN_NEW_MODE = false;
        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportCopyActivity.class);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    /**
     * A null comment returns early and keeps the earlier pending comment. An empty string still
     * replaces it.
     */
    public void saveSupportRequestCommentTemporarly(String comment, String commentType) {

        if (comment != null) {
            String currentlyLoggedUser = "";
            // With this feature the app's internal name is recorded as the author instead of the
            // session user's name.
            if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
                currentlyLoggedUser = CommonUtilities.getInstance().getIntenalNameForApp(SupportSpecs.getInstance().getMainActivityInstance());
            } else {
                UserSessionInfo loggedInUser = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
                if (loggedInUser != null && loggedInUser.getUserProfile() != null) {
                    if (loggedInUser.getUserProfile().getFirstName() != null) {
                        currentlyLoggedUser = loggedInUser.getUserProfile().getFirstName();
                    }
                    // The last name is appended only after a non-blank first name. For example,
                    // "Ann" and "Lee" give "Ann Lee", and null with "Lee" gives "Lee". A blank
                    // first name such as "  " stays as is when the last name is null.
                    if (!currentlyLoggedUser.trim().isEmpty()) {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser =
                                    currentlyLoggedUser + " " + loggedInUser.getUserProfile().getLastName();
                        }
                    } else {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser = loggedInUser.getUserProfile().getLastName();
                        }
                    }
                }
            }
            tempSupportRequestComment = new EntityComment();
            tempSupportRequestComment.setComments(comment);
            tempSupportRequestComment.setCommentType(commentType);
            tempSupportRequestComment.setUpdatedByUser(currentlyLoggedUser);
            // Offline: stamp the comment with the local creation time
            if(!ConnectionManager.getInstance()
                    .isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                SimpleDateFormat dateFormat = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
                // With no locale format the created date stays unset. When online this method
                // never sets it.
                if (dateFormat != null) {
                    Date dt = new Date();
                    tempSupportRequestComment.setCreatedDate(dateFormat.format(dt));
                }
            }
        }

    }

    /**
     * Same as the two-argument save, but the access details are also attached to the comment.
     */
    public void saveSupportRequestCommentTemporarly(String comment, String commentType,
                                                    List<AccessDetails> supportAccessDetailsList) {

        if (comment != null) {
            String currentlyLoggedUser = "";
            if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
                currentlyLoggedUser = CommonUtilities.getInstance().getIntenalNameForApp(SupportSpecs.getInstance().getMainActivityInstance());
            } else {
                UserSessionInfo loggedInUser = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
                if (loggedInUser != null && loggedInUser.getUserProfile() != null) {
                    if (loggedInUser.getUserProfile().getFirstName() != null) {
                        currentlyLoggedUser = loggedInUser.getUserProfile().getFirstName();
                    }
                    if (!currentlyLoggedUser.trim().isEmpty()) {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser =
                                    currentlyLoggedUser + " " + loggedInUser.getUserProfile().getLastName();
                        }
                    } else {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser = loggedInUser.getUserProfile().getLastName();
                        }
                    }
                }
            }

            tempSupportRequestComment = new EntityComment();

            tempSupportRequestComment.setComments(comment);

            tempSupportRequestComment.setCommentType(commentType);

            tempSupportRequestComment.setUpdatedByUser(currentlyLoggedUser);

            // A null list leaves the fresh comment without access details.
            if (supportAccessDetailsList != null) {
                tempSupportRequestComment.setAccessDetails(supportAccessDetailsList);
            }

            // Offline: stamp the comment with the local creation time
            if(!ConnectionManager.getInstance()
                    .isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                SimpleDateFormat dateFormat = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
                if (dateFormat != null) {
                    Date dt = new Date();
                    tempSupportRequestComment.setCreatedDate(dateFormat.format(dt));
                }
            }
        }

    }

    public EntityComment getTemporarySupportRequestComment() {
        return tempSupportRequestComment;
    }

    /**
     * Appends to the entity's existing comment list in place and returns the same entity. With no
     * pending comment, sr is returned untouched.
     */
    public ServiceEntity addComment(ServiceEntity sr) {

        if (getTemporarySupportRequestComment() != null) {
            List<EntityComment> tempComment = sr.getComments();
            if (tempComment != null) {
                tempComment.add(getTemporarySupportRequestComment());
            } else {
                tempComment = new ArrayList<>();
                tempComment.add(getTemporarySupportRequestComment());
            }

            sr.setComments(tempComment);
        }
        return sr;
    }

  @SuppressWarnings("unchecked")
  public void openInCopyMode() {
    try {
      setServerSideAppMessagesList(new ArrayList<>());
      OfflineDataHelper helper = new OfflineDataHelper();
      // This must run before any field is cleared. The JSON snapshot and the created and updated
      // dates passed here are taken from the source entity with its ids intact. Moving this call
      // below the resets would store the stripped draft instead.
      helper.saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
              SupportProductDetails.getInstance().getServiceEntity().getId() + "",
              SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"),
              OfflineDataConstants.ACTION_ENUM.ACTION_COPY.getActionCode(),
              new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()),
              SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
              SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());

      // From here the entity becomes a new draft: its id, code, references, comments, attachments,
      // relations and messages are dropped, and its status is set to "Draft".
      SupportProductDetails.getInstance().getServiceEntity().setId(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityCode(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityStatus("Draft");
      SupportProductDetails.getInstance().getServiceEntity().setEntityReference(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityReferenceId(null);
      SupportProductDetails.getInstance().getServiceEntity().setIntegrationReference(null);
      SupportProductDetails.getInstance().getServiceEntity().setIntegrationReferenceId(null);
      SupportProductDetails.getInstance().getServiceEntity().setComments(null);
      SupportProductDetails.getInstance().getServiceEntity().setAttachments(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityRelations(null);
      SupportProductDetails.getInstance().getServiceEntity().setMessages(null);
      // The creation date becomes the current time, formatted with the locale date format of the
      // current activity. The updated date is cleared because the draft has not been saved yet.
      SupportProductDetails.getInstance().getServiceEntity().setCreatedDate(
              DateFormatManager.getDateFormatForLocale((SupportSpecs.getInstance().getActivityInstance()))
                      .format(Calendar.getInstance().getTime()));
      SupportProductDetails.getInstance().getServiceEntity().setUpdatedDate(null);
      // Nested objects keep their data but lose their ids. Each level is null-checked, and null
      // entries inside phone lists are skipped.
      if (SupportProductDetails.getInstance().getServiceEntity().getRequester() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getRequester().setId(null);
        if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().
                  getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().
                  getRequester().getAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().
                    getAddressPhones().size(); i++) {
              if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().getAddressPhones()
                      .get(i) != null)
                SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress()
                        .getAddressPhones().get(i).setId(null);
            }
          }

        }
        if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getRequester().getContact().setId(null);
      }
      if (SupportProductDetails.getInstance().getServiceEntity().getProvider() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getProvider().setId(null);
        // The provider's contact is removed entirely, while the requester's contact and the payee
        // contact keep their data and only lose their ids.
        if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getProvider().setContact(null);
      }
      // provider address
      if (SupportProductDetails.getInstance().getServiceEntity().getProvider() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().getId() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().setId(null);

        // provider address phones
        if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().getAddressPhones()
                != null && SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().
                getAddressPhones().size() > 0) {
          // The phone count can be cached here because the loop only nulls ids and never adds or
          // removes list entries.
          int sizephone = SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                  .getAddressPhones().size();

          for (int i = 0; i < sizephone; i++) {
            if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                    .getAddressPhones().get(i) != null &&
                    SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                            .getAddressPhones().get(i).getId() != null) {
              SupportProductDetails.getInstance().getServiceEntity().getProvider().
                      getAddress().getAddressPhones().get(i).setId(null);
            }

          }
        }
      }

      if (SupportProductDetails.getInstance().getServiceEntity().getPayment() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getPayment().setId(null);
        if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().
                  getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().
                  getPayment().getPayeeAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().
                    getAddressPhones().size(); i++) {
              if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress()
                      .getAddressPhones().get(i) != null)
                SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress()
                        .getAddressPhones().get(i).setId(null);
            }
          }

        }
        if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeContact().setId(null);
      }
      // Header amounts are dropped rather than copied, so the draft starts without part, labor,
      // other or total amounts.
      SupportProductDetails.getInstance().getServiceEntity().setPartAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setLaborAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setOtherAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setTotalAmount(null);


      // Only the first service request is reset here, and within it only the first product.
      // Requests from index 1 onward keep their ids, apart from what the AGCO and Trimble blocks
      // below change.
      if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0) {

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setId(null);

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct() != null &&
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().size() > 0) {

          if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0) != null) {

            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).setId(null);

            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress() != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().setId(null);
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0) {
                for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size(); i++

                ) {
                  if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(i) != null) {
                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(i).setId(null);
                  }
                }
              }

            }
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerBEContact() != null)
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerBEContact().setId(null);

          }
        }// product checking ends here


        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().size(); i++

            ) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().get(i).setId(null);
            }
          }

        }
        
        // Coverage is dropped as a whole, while the entitlement stays and only loses its id.
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCoverage(null);
        if(SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getEntitlement()!=null)
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getEntitlement().setId(null);

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setPartAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setLaborAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setOtherAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setTotalAmount(null);

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().size() > 0) {
          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setId(null);

              // A part keeps its amount object but loses that amount's id.
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartAmount() != null) {
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartAmount().setId(null);
              }
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().size() > 0) {

                for (int j = 0; j < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().size(); j++

                ) {
                  SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().get(j).setId(null);
                }
              }//kits

              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().size() > 0) {

                for (int k = 0; k < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().size(); k++

                ) {
                  SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().get(k).setId(null);
                }
              }//serials
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getOrderReference() != null) {
                // Order and return references are set to an empty string rather than null, and
                // only when they were present.
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setOrderReference("");
              }

              ServiceEntityRequestPart parts;
              parts=SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i);
              // Relations of type SRTOPO or SRTOPR, matched case-insensitively, are kept with
              // their related id set to -1L. Relations of any other type keep their related id
              // unchanged.
              for (int l = 0; l < parts.getEntityRelations().size(); l++) {
                if(parts.getEntityRelations().get(l)!=null&&
                        parts.getEntityRelations().get(l).getRelationType()!=null){
                  if(parts.getEntityRelations().get(l).getRelationType().equalsIgnoreCase("SRTOPO")||parts.getEntityRelations().get(l).getRelationType().equalsIgnoreCase("SRTOPR")){
                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getEntityRelations().get(l).setRelatedId(-1L);
                  }
                }
              }

              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getReturnReference() != null) {
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setReturnReference("");
              }
            }
          }

        }//parts complete
        ///labours
        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().size() > 0) {

          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().get(i).setId(null);
            }
          }
        }//labours complete

        ///others

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().size() > 0) {

          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().get(i).setId(null);
            }
          }
        }//others complete

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setResolvedDate(null);
        // The corrective action code and description are only reset for the first request when the
        // Trimble feature is included. The AGCO block below resets them on every request.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCorrectiveActionCode(null);
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCorrectiveActionDescription(null);
        }

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getResolution() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setResolution(null);
        }
      }

      // Under the AGCO feature, the source becomes the value held in sorce_default. Every service
      // request, not just the first, is then reset.
      if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
        SupportProductDetails.getInstance().getServiceEntity().setSource(sorce_default);

        if (SupportProductDetails.getInstance().getServiceEntity() != null
                && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null
                && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0) {
          ServiceEntityRequest serviceEntityRequest;
          for (int serviceEntity = 0; serviceEntity < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size(); serviceEntity++) {
            serviceEntityRequest = SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(serviceEntity);
            if (serviceEntityRequest != null && serviceEntityRequest.getRequestType() != null) {
              // The match is case-insensitive, so "dc" and "Dc" are also replaced by an empty
              // request type.
              if (serviceEntityRequest.getRequestType().equalsIgnoreCase("DC")) {
                serviceEntityRequest.setRequestType("");
              }//request type

              if (serviceEntityRequest.getResolvedDate() != null) {
                serviceEntityRequest.setResolvedDate(null);
              }//resolved date
              if (serviceEntityRequest.getCorrectiveActionDescription() != null) {
                serviceEntityRequest.setCorrectiveActionDescription(null);
              }//RepairDescription
              if (serviceEntityRequest.getCorrectiveActionCode() != null) {
                serviceEntityRequest.setCorrectiveActionCode(null);
              }//RepairCode
              // Only the code and value of extension field 08 are cleared. The other fields of
              // each request extension are left as they are.
              if (serviceEntityRequest.getExtensionList() != null && !serviceEntityRequest.getExtensionList().isEmpty()
                      && serviceEntityRequest.getExtensionList().size() > 0) {

                for (int j = 0; j < serviceEntityRequest.getExtensionList().size(); j++) {
                  if (serviceEntityRequest.getExtensionList().get(j) != null) {

                    if (serviceEntityRequest.getExtensionList().get(j).getExtn08Code() != null) {
                      serviceEntityRequest.getExtensionList().get(j).setExtn08Code(null);
                    }
                    if (serviceEntityRequest.getExtensionList().get(j).getExtn08Value() != null) {
                      serviceEntityRequest.getExtensionList().get(j).setExtn08Value(null);
                    }
                  }
                }//loop for Extentions
              }// ExtensionList not empty check

            }
          }
        }
      }//For AGCO ends here

      // Under the Trimble feature, the header extensions have their datetime field and code fields
      // 01 to 08 nulled, and then the list is emptied. Nulling before clearing still changes these
      // extension objects for any other code that holds a reference to them.
      if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        if (serviceEntity != null) {
          if (serviceEntity.getExtensionList() != null
                  && (serviceEntity.getExtensionList().size() != 0 && serviceEntity.getExtensionList().size() > 0)) {
            EntityExtension entityExtension;
            for (int i = 0; i < serviceEntity.getExtensionList().size(); i++) {
              entityExtension = serviceEntity.getExtensionList().get(i);
              if (entityExtension != null) {
                entityExtension.setExtn01DateTime(null);
                entityExtension.setExtn01DateTime(null);
                entityExtension.setExtn01Code(null);

                entityExtension.setExtn02Code(null);
                entityExtension.setExtn03Code(null);
                entityExtension.setExtn04Code(null);
                entityExtension.setExtn05Code(null);
                entityExtension.setExtn06Code(null);
                entityExtension.setExtn07Code(null);
                entityExtension.setExtn08Code(null);
              }
            }
            // After this call the header extension list is empty but not null.
            serviceEntity.getExtensionList().clear();
          }
          // The null check is required because a switch on a null String throws a
          // NullPointerException.
          if (serviceEntity.getEntityCategory() != null) {
            switch (serviceEntity.getEntityCategory()) {
              case "RMA": {
                if (serviceEntity.getEntitySubCategory() != null) {
                  switch (serviceEntity.getEntitySubCategory()) {
                    // Both the spaced and the unspaced spelling of the subcategory take the same
                    // path.
                    case "Service Work Order":
                    case "ServiceWorkOrder": {
                      // One amount instance is shared by all four header amount fields. A change
                      // made through one of them shows up in the others.
                      ServiceEntityAmount amount = new ServiceEntityAmount();


                      if (serviceEntity.getPartAmount() != null) {
                        serviceEntity.setPartAmount(amount);
                      }

                      if (serviceEntity.getLaborAmount() != null) {
                        serviceEntity.setLaborAmount(amount);
                      }

                      if (serviceEntity.getOtherAmount() != null) {
                        serviceEntity.setOtherAmount(amount);
                      }

                      if (serviceEntity.getTotalAmount() != null) {
                        serviceEntity.setTotalAmount(amount);
                      }

                      // This loop covers every service request, not only the first. Each gets
                      // empty part, labor and other-charge lists plus a fresh other amount,
                      // replacing whatever the reset above left in them.
                      if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                        for (int i = 0; i < serviceEntity.getServiceRequests().size(); i++) {
                          serviceEntity.getServiceRequests().get(i).setParts(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setLabors(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setOtherCharges(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setOtherAmount(new ServiceEntityAmount());
                        }
                      }
                      // decimal extension fields
                      if (serviceEntity.getRequester() != null) {
                        if (serviceEntity.getRequester() != null && serviceEntity.getRequester().getExtension() != null) {
                          if (serviceEntity.getRequester().getExtension().getExtn01Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn01Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn02Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn02Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn03Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn03Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn04Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn04Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn05Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn05Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn07Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn07Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn08Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn08Decimal("");
                          }
                        }
                      }
                      // This break leaves the subcategory switch. The break after it then leaves
                      // the category switch, so categories other than "RMA" and other
                      // subcategories fall through with no further changes.
                      break;
                    }
                    default:
                  }
                }
                break;
              }
              default:
                break;
            }
          }
        }
      }
      // This step is reached only when every reset above completed without throwing. The toast
      // text is looked up through the localization helper, with the copy message resource passed
      // alongside the label key.
      moveToSupportCopyActivity();
      Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString(
              SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LABEL_COPY_MSG, R.string.SUPPORT_COPY_MSG), Toast.LENGTH_LONG).show();
    } catch (Exception ex) {
      ex.printStackTrace();

    }
  }

    /**
     * Returns the entry code of the first entry flagged "Y" (any case) in the first catalog item
     * found for catalogName. Returns null when there are no catalogs or no default. Every entry
     * scanned before the match must have a non-null isDefault.
     */
    public String getCatalogDefaultValue(String catalogName){
        String defaultValue = null;
        List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(SupportSpecs.getInstance().getActivityInstance(),catalogName);
        if(catalogItems!=null && catalogItems.size()>0){
            List<CatalogEntryCaches> caches = catalogItems.get(0).getCatalogEntryCaches();
            for (int i = 0; i < caches.size(); i++) {
                if(caches.get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultValue = caches.get(i).getEntryCode();
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Serializes entity to JSON under the key "serviceEntityObj" and posts it as a service order.
     * A null entity does nothing. Exceptions are printed and swallowed, so the caller gets no
     * failure signal.
     */
    public void createServiceOrder(ServiceEntity entity){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    // A response with no meta or no status is dropped silently, with no dialog and
                    // no refresh.
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null){
                        // The status is compared ignoring case, so "success" also counts.
                        if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(result.getItems()!=null){
                                Gson gson = new Gson();
                                // The returned items are turned back into JSON and passed on as a
                                // string, not as objects.
                                String responseStr = gson.toJson(result.getItems());
                                setServiceEntityObj(responseStr);
                                refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                        getCurrentFragment());
                                handleFailureData(result.getMeta());
                            }
                        }else{
                            handleFailureData(result.getMeta());
                        }
                    }
                }
            };
            if(entity != null){
                Gson gson = new Gson();
                String requestJSON = gson.toJson(entity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj",requestJSON);
                if(ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                    // The task runs on the shared AsyncTaskManager pool, so it can overlap other
                    // tasks on that pool.
                    new SupportCreateServiceOrderAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                            executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);
                }else{
                    // When offline, no request is sent and only the network dialog is shown.
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as createServiceOrder, including the bundle key, the connectivity check and the
     * response handling, but it posts through the claim task.
     */
    public void createClaim(ServiceEntity entity){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null){

                        if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(result.getItems()!=null){
                                Gson gson = new Gson();
                                String responseStr = gson.toJson(result.getItems());
                                setServiceEntityObj(responseStr);
                                refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                        getCurrentFragment());
                                handleFailureData(result.getMeta());
                            }
                        }else{
                            handleFailureData(result.getMeta());
                        }
                    }
                }
            };
            if(entity != null){
                Gson gson = new Gson();
                String requestJSON = gson.toJson(entity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj",requestJSON);
                if(ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                    new SupportCreateClaimAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                            executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);
                }else{
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public HashMap<String, TextView> getServerSideValidationMap() {
        return serverSideValidationMap;
    }

    public void setServerSideValidationMap(HashMap<String, TextView> serverSideValidationMap) {
        this.serverSideValidationMap = serverSideValidationMap;
    }

    public List<AppMessage> getServerSideAppMessagesList() {
        return serverSideAppMessagesList;
    }

    public void setServerSideAppMessagesList(List<AppMessage> serverSideAppMessagesList) {
        this.serverSideAppMessagesList = serverSideAppMessagesList;
    }

    /**
     * Returns the shortDesc of the first message whose field key equals fieldKey, ignoring case.
     * Null entries and null keys are skipped. Returns null when nothing matches, when the list is
     * unset, or when fieldKey is null.
     */
    public String getServerValidationMsg(String fieldKey){
        String toastMsg = null;
        if(serverSideAppMessagesList!=null && serverSideAppMessagesList.size()>0){
            for (int i=0;i< serverSideAppMessagesList.size();i++){
                if(serverSideAppMessagesList.get(i) != null){
                    if(serverSideAppMessagesList.get(i).getFieldKey() != null && serverSideAppMessagesList.get(i).getFieldKey().equalsIgnoreCase(fieldKey)){
                        toastMsg = serverSideAppMessagesList.get(i).getShortDesc();
                        break;
                    }
                }
            }
        }
        return toastMsg;
    }

    /**
     * Returns the code of the first user brand flagged "Y" (any case), or null when there is no
     * session or no brands. Each brand scanned must have a non-null isDefault.
     */
    public String getDefaultBrandValue(){
        String defaultBrand = null;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
        if(userSessionInfo!=null && userSessionInfo.getUserBrands()!=null && userSessionInfo.getUserBrands().size()>0){
            for (int i=0;i< userSessionInfo.getUserBrands().size();i++){
                if(userSessionInfo.getUserBrands().get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultBrand = userSessionInfo.getUserBrands().get(i).getCode();
                    break;
                }
            }
        }
        return defaultBrand;
    }

    /**
     * Returns true only if the stored entity has a non-empty id, a status other than Rejected,
     * Deleted or Closed, a requester, and a provider with a non-blank code. Any exception yields
     * false.
     */
    public boolean checkPartsPossibleOptionsVisibility(String entityType) {
        boolean optionsVisibility = false;
        ServiceEntity claimEntity = null;
        try {
            claimEntity = SupportProductDetails.getInstance().getServiceEntity();
            if(claimEntity!=null && claimEntity.getId()!=null && !claimEntity.getId().equals("") &&
                    claimEntity.getEntityStatus()!=null) {
                // matches() must match the whole string and is case-sensitive. "Closed" hides the
                // options, but "closed" or "Closed " leaves them visible.
                if (!claimEntity.getEntityStatus().matches("Rejected|Deleted|Closed")) {
                    if (claimEntity.getRequester() != null && claimEntity.getProvider() != null
                    && claimEntity.getProvider().getCode()!=null && !claimEntity.getProvider().getCode().trim().equals("")){
                        optionsVisibility = true;
                    }
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return optionsVisibility;
    }

    /**
     * True when the part at position in the first service request has an id equal to the related
     * request id of a relation typed "ServicePart" (any case). An out-of-range position or an
     * exception in the comparison is caught and yields false.
     */
    public boolean isPartOrderOrPartReturnCreated(int position){
        boolean partOrderOrPartReturnCreated = false;

        ServiceEntity serviceEntity = null;
        List<ServiceEntityRequestPart> parts = null;
        try {

            serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            if (serviceEntity != null && serviceEntity.getEntityRelations()!=null && serviceEntity.getEntityRelations().size()>0
                    && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){

                // Only the first service request's parts are checked against the relations.
                parts = serviceEntity.getServiceRequests().get(0).getParts();
                for(int i=0;i<serviceEntity.getEntityRelations().size();i++){
                    if (parts!=null && parts.get(position)!=null && parts.get(position).getId()!=null &&
                            parts.get(position).getId().compareTo(serviceEntity.getEntityRelations().get(i).getRelatedRequestId())==0
                            && serviceEntity.getEntityRelations().get(i).getRelationRequestType().equalsIgnoreCase("ServicePart")
                            ) {
                        partOrderOrPartReturnCreated = true;
                        break;
                    }
                }
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }

        return partOrderOrPartReturnCreated;
    }

    /**
     * Posts the entity currently held by SupportProductDetails under the key "serviceentityobj".
     * Bundle keys are case-sensitive, so this differs from the key used by createServiceOrder. No
     * connectivity check is made here.
     */
    public void requestGeneratePartsOrder(){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    // Selections are cleared before the result is looked at, so checked parts are
                    // reset whether the order succeeds, fails or returns null.
                    deSelectCheckedParts();
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(result.getItems()!=null){
                            handlePartsOrderSuccess(result);
                        }else{
                            handlePartsOrderFailure(result);
                        }
                    }else{
                        handlePartsOrderFailure(result);
                    }

                    // The refresh runs for every outcome. On success it runs after the handler has
                    // stored the new entity and set the refresh flag.
                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            getCurrentFragment());

                }
            };

            ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            Gson gson = new Gson();
            String claimEntityJson = gson.toJson(serviceEntity);
            Bundle bundle = new Bundle();
            bundle.putString("serviceentityobj", claimEntityJson);

            new SupportGeneratePartsOrderAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                    executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Sets isSelected to "N" on every non-null part of the first service request. It does nothing
     * when there are no requests or parts.
     */
    private void deSelectCheckedParts(){
        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 &&
                serviceEntity.getServiceRequests().get(0).getParts()!=null && serviceEntity.getServiceRequests().get(0).getParts().size()>0){
            for (int i=0;i< serviceEntity.getServiceRequests().get(0).getParts().size();i++){
                if(serviceEntity.getServiceRequests().get(0).getParts().get(i)!=null){
                    serviceEntity.getServiceRequests().get(0).getParts().get(i).setIsSelected("N");
                }
            }
        }
    }

    /**
     * App messages are shown before the returned entity is stored, and the saved fragment is then
     * marked for refresh.
     */
    private void handlePartsOrderSuccess(MizeResponse result){
        if(result.getItems()!=null){
            displayPartsAppMessages(result.getMeta());
            Gson gson = new Gson();
            String responseStr = gson.toJson(result.getItems());
            setServiceEntityObj(responseStr);
            setRefreshSavedFragment(true);
        }
    }

    /**
     * Only a status of "FAILURE" (any case) goes to handleFailureData. A null result, missing
     * meta, any other status, or SUCCESS with null items shows the fixed "Invalid Parts Order
     * request" dialog instead.
     */
    private void handlePartsOrderFailure(MizeResponse result){
        if(result != null && result.getMeta()!=null && result.getMeta().getStatus()!=null
                && result.getMeta().getStatus().equalsIgnoreCase("FAILURE")){
            handleFailureData(result.getMeta());
        }else{
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),"Invalid Parts Order request",SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Same flow and bundle key as requestGeneratePartsOrder, but it posts a parts return.
     */
    public void requestGeneratePartsReturn(){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    deSelectCheckedParts();
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(result.getItems()!=null){
                            handlePartsReturnSuccess(result);
                        }else{
                            handlePartsReturnFailure(result);
                        }
                    }else{
                        handlePartsReturnFailure(result);
                    }

                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            getCurrentFragment());

                }
            };

            ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            Gson gson = new Gson();
            String claimEntityJson = gson.toJson(serviceEntity);
            Bundle bundle = new Bundle();
            bundle.putString("serviceentityobj", claimEntityJson);

            new SupportGeneratePartsReturnAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                    executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors handlePartsOrderSuccess for a parts return.
     */
    private void handlePartsReturnSuccess(MizeResponse result){
        if(result.getItems()!=null){
            displayPartsAppMessages(result.getMeta());
            Gson gson = new Gson();
            String responseStr = gson.toJson(result.getItems());
            setServiceEntityObj(responseStr);
            setRefreshSavedFragment(true);
        }
    }

    /**
     * Same rule as handlePartsOrderFailure, but the generic dialog text is "Invalid Parts Return".
     */
    private void handlePartsReturnFailure(MizeResponse result){
        if(result != null && result.getMeta()!=null && result.getMeta().getStatus()!=null
                && result.getMeta().getStatus().equalsIgnoreCase("FAILURE")){
            handleFailureData(result.getMeta());
        }else{
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),"Invalid Parts Return",SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Joins each message's shortDesc followed by a newline, so "A" and "B" become "A\nB\n". A null
     * shortDesc appends "null". The dialog shows only when there is at least one message.
     */
    private void displayPartsAppMessages(ResponseMeta responseMeta){
        String message = "";
        if(responseMeta!=null && responseMeta.getAppMessages()!=null && responseMeta.getAppMessages().size()>0){
            for(int i=0;i<responseMeta.getAppMessages().size();i++){
                message = message + responseMeta.getAppMessages().get(i).getShortDesc()+"\n";
            }
        }
        if(message!=null && !message.equals("")){
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),message,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Parts order and return success set this flag to true, and nothing in this class clears it.
     */
    public boolean isRefreshSavedFragment() {
        return refreshSavedFragment;
    }

    public void setRefreshSavedFragment(boolean refreshSavedFragment) {
        this.refreshSavedFragment = refreshSavedFragment;
    }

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

	/**
	 * Returns the entry name of the first "SRStatus" catalog entry whose code matches
	 * requestStatus, ignoring case. Returns null when nothing matches, the catalog is absent or
	 * empty, or the lookup throws.
	 */
	public String getStatusName(String requestStatus) {
		String statusMessage = null;
		List<CatalogItem> allCatalogs = null;
		List<CatalogEntryCaches> catalogEntries = new ArrayList<>();
		try {

			allCatalogs = CatalogUtils
					.getInstance()
					.getCatalogsFromDB(
							"SRStatus",
							SupportSpecs.getInstance().getActivityInstance());

			if (allCatalogs != null && allCatalogs.size() > 0) {
				// Only the first catalog returned is searched.
				catalogEntries = allCatalogs.get(0).getCatalogEntryCaches();
			}
			if (catalogEntries != null && catalogEntries.size() > 0) {
				for (int i = 0; i < catalogEntries.size(); i++) {
					if (catalogEntries.get(i) != null
							&& catalogEntries.get(i).getEntryCode() != null
							&& catalogEntries.get(i).getEntryCode()
									.equalsIgnoreCase(requestStatus)) {
						statusMessage = (catalogEntries.get(i).getEntryName());
						// The first matching entry wins, so duplicate codes resolve to the earlier
						// entry.
						break;
					}
				}

				return statusMessage;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusMessage;

	}

	public void resetServerSideTextValidations() {
		if (getServerSideValidationtextViews() != null) {
			for (TextView serverSideValidationtextView : getServerSideValidationtextViews()) {
				if (serverSideValidationtextView != null) {
					// GONE rather than INVISIBLE, so the hidden messages take no layout space. A
					// null list or null entries are skipped.
					serverSideValidationtextView.setVisibility(View.GONE);
				}
			}
		}
	}

	public List<TextView> getServerSideValidationtextViews() {
		return serverSideValidationtextViews;
	}

	public void setServerSideValidationtextViews(
			List<TextView> serverSideValidationtextViews) {
		this.serverSideValidationtextViews = serverSideValidationtextViews;
	}

	/**
	 * Builds a map from group code to that group's active children. Groups without a code are left
	 * out. A later group with the same code replaces the earlier list. A coded group with no
	 * active children still gets an empty list.
	 */
	public HashMap<String, ArrayList<SupportSummaryDomain>> prepareChildItemsData(
			ArrayList<SupportSummaryDomain> groupItems, Bundle extras) {

		HashMap<String, ArrayList<SupportSummaryDomain>> childDataMap = new HashMap<String, ArrayList<SupportSummaryDomain>>();
		ArrayList<SupportSummaryDomain> childList;

		Iterator<SupportSummaryDomain> groupIt = getSummeryItemsData()
				.getSummeryItems().iterator();

		// ==================
		// GROUP ITEMS
		// ==================
		if (groupIt != null) {
			while (groupIt != null && groupIt.hasNext()) {
				SupportSummaryDomain groupDomain = groupIt.next();
				if (groupDomain != null && groupDomain.getCode() != null) {

					Iterator<SupportSummaryDomain> childIt = groupDomain
							.getSummeryItems().iterator();

					// ==================
					// CHILD ITEMS
					// ==================
					if (childIt != null) {

						childList = new ArrayList<SupportSummaryDomain>();

						while (childIt != null && childIt.hasNext()) {
							SupportSummaryDomain childDomain = childIt.next();

							if (AccessControlManager.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_TRIMBLE_CLIENT")) {

								// A non-empty entity code selects the first set of sections to
								// switch off, otherwise the second set. The "N" flags are written
								// onto the shared domain objects, so they persist for later calls.
								if (SupportProductDetails.getInstance()
										.getServiceEntity().getEntityCode() != null
										&& !SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getEntityCode().isEmpty()) {
									// ================================
									// Ticket/Incident Attachments
									// ===============================

									if (childDomain.getCode() != null) {
										switch (childDomain.getCode()) {
										case "request_attachments":
											childDomain.setIsActive("N");
											break;
										case "expenses_summary":
											childDomain.setIsActive("N");
											break;
										}
									}

								} else {
									// ================================
									// SalesForce Ticket
									// ===============================
									if (childDomain.getCode() != null) {
										switch (childDomain.getCode()) {
										case "resolution_information":
											childDomain.setIsActive("N");
											break;
										case "cas_actvt_request_attachments":
											childDomain.setIsActive("N");
											break;
										case "product_comments":
											childDomain.setIsActive("N");
											break;
										case "cas_actvt_expenses_summary":
											childDomain.setIsActive("N");
											break;
										case "remedy_salesforce_ticket_details":
											childDomain.setIsActive("N");
											break;
										case "knowledge_center_url":
											childDomain.setIsActive("N");
											break;
										}
									}
								}
							}

							// Stores the map while it is still being filled, so getChildItemsMap
							// returns this same map object.
							setChildItemsMap(childDataMap);
							if (childDomain != null
									&& childDomain.getIsActive() != null
									&& childDomain.getIsActive().equalsIgnoreCase("Y")) {
								if (childDomain != null
										&& childDomain.getIsActive() != null
										&& childDomain.getIsActive()
												.equalsIgnoreCase("Y")) {
									childList.add(childDomain);
								}
							}
						}
						childDataMap.put(groupDomain.getCode(), childList);
					}
				}
			}
		}
		return childDataMap;
	}

	/**
	 * Retrieves data for the main group view in navigation menu.
	 * 
	 * @return dataset containing group items for the navigation menu.
	 */
	public ArrayList<SupportSummaryDomain> prepareGroupItemsData(
			Bundle extrasBundle) {
		ArrayList<SupportSummaryDomain> resultsList = new ArrayList<SupportSummaryDomain>();
		String recordStatus = null;
		if (getSummeryItemsData() != null
				&& getSummeryItemsData().getSummeryItems() != null) {
			Iterator<SupportSummaryDomain> it = getSummeryItemsData()
					.getSummeryItems().iterator();
			if (it != null) {
				while (it != null && it.hasNext()) {
					SupportSummaryDomain data = it.next();

					if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().getActivityInstance(),
							"FEATURE_AGCO_CLIENT")) {
						// A non-empty recordStatus in the extras takes precedence over the service
						// entity's status.
						if ((extrasBundle != null
								&& extrasBundle.getString("recordStatus") != null && !extrasBundle
								.getString("recordStatus").isEmpty())) {

							recordStatus = extrasBundle.getString("recordStatus");
							if (recordStatus != null) {
								// Distributors see resolution_information while the record is
								// still open. Otherwise it appears only once the status is
								// Resolved, Closed or Resolved-WDF.
								if (isDistributor()
										&& !recordStatus
												.equalsIgnoreCase("Resolved")
										&& !recordStatus
												.equalsIgnoreCase("Closed")) {
									if (data.getCode().equalsIgnoreCase(
											"resolution_information")
											|| data.getCode().equalsIgnoreCase(
													"resolution_information")) {
										data.setIsActive("Y");
									}

								} else {
									if ((recordStatus
											.equalsIgnoreCase("Resolved")
											|| recordStatus
													.equalsIgnoreCase("Closed") || recordStatus
												.equalsIgnoreCase("Resolved-WDF"))
											&& (data.getCode()
													.equalsIgnoreCase(
															"resolution_information") || data
													.getCode()
													.equalsIgnoreCase(
															"resolution_information"))) {
										data.setIsActive("Y");
									}
								}

							}
						} else if (SupportProductDetails
								.getInstance()
								.getServiceEntity() != null
								&& SupportProductDetails.getInstance()
										.getServiceEntity().getEntityStatus() != null) {
							recordStatus = SupportProductDetails.getInstance()
									.getServiceEntity().getEntityStatus();
							if (recordStatus != null) {
								if (isDistributor()
										&& !recordStatus
												.equalsIgnoreCase("Resolved")
										&& !recordStatus
												.equalsIgnoreCase("Closed")) {
									if (data.getCode().equalsIgnoreCase(
											"resolution_information")) {
										data.setIsActive("Y");
									}
								} else {
									// In this entity-status branch, a resolved or closed record
									// also activates the feedback item.
									if ((recordStatus
											.equalsIgnoreCase("Resolved")
											|| recordStatus
													.equalsIgnoreCase("Closed") || recordStatus
												.equalsIgnoreCase("Resolved-WDF"))
											&& (data.getCode()
													.equalsIgnoreCase(
															"resolution_information") || data
													.getCode()
													.equalsIgnoreCase(
															"feedback"))) {
										data.setIsActive("Y");
									}
								}

							}
						}
					}

					// Runs for every item, before the current item is added. Each spinner adapter
					// below is therefore built from the list as it stands at that point.
					setGroupList(resultsList);

					// Copy mode is checked first. New and edit modes are used only when copy mode
					// is off.
					if (SupportConstants.IS_IN_COPY_MODE) {
						if (SupportCopyActivity.getInstance() != null) {
							if (SupportCopyActivity.actionBarSpinner != null) {
								SupportActionBarParentSpinnerAdapter test = new SupportActionBarParentSpinnerAdapter(
										SupportCopyActivity.getInstance(),
										getGroupList());

								SupportCopyActivity.actionBarSpinner
										.setAdapter(test);
								SupportCopyActivity.actionBarSpinner
										.invalidate();
							}
						}
					} else if (SupportConstants.IS_IN_NEW_MODE
							|| SupportConstants.IS_IN_EDIT_MODE) {
						if (SupportNewActivity.getInstance() != null) {
							if (SupportNewActivity.actionBarSpinner != null) {
								SupportActionBarParentSpinnerAdapter test = new SupportActionBarParentSpinnerAdapter(
										SupportNewActivity.getInstance(),
										getGroupList());

								SupportNewActivity.actionBarSpinner
										.setAdapter(test);
								SupportNewActivity.actionBarSpinner
										.invalidate();
							}
						}
					}
					if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().getActivityInstance(),
							"FEATURE_LIVE_SUPPORT")) {

						// start_broadcasting is shown only when the service entity already has a
						// code.
						if (data.getCode().equalsIgnoreCase(
								"start_broadcasting")
								&& SupportProductDetails.getInstance()
										.getServiceEntity() != null
								&& SupportProductDetails.getInstance()
										.getServiceEntity().getEntityCode() != null) {
							data.setIsActive("Y");
						}
					}

					// Only top-level (level 0) active items reach the result.
					if (data != null && data.getItemLevel() == 0
							&& data.getIsActive() != null
							&& data.getIsActive().equalsIgnoreCase("Y")) {
						String resultDisplayName = null;
						if (data.getLocaleCodeForTitle() != null
								&& LocalizationHelper.getInstance()
										.getLabelDisplayValue(
												data.getLocaleCodeForTitle()) != null) {
							resultDisplayName = LocalizationHelper.getInstance()
									.getLabelDisplayValue(
											data.getLocaleCodeForTitle());
							data.setTitle(resultDisplayName);
						}
						resultsList.add(data);
					}
				}
			}
		}
		return resultsList;
	}

	public HashMap<String, ArrayList<SupportSummaryDomain>> getChildItemsMap() {
		return childItemsMap;
	}

	public void setChildItemsMap(
			HashMap<String, ArrayList<SupportSummaryDomain>> childItemsMap) {
		this.childItemsMap = childItemsMap;
	}

	public EditText getResetEditText() {
		return resetEditText;
	}

	public void setResetEditText(EditText resetEditText) {
		this.resetEditText = resetEditText;
	}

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

    /**
     * Access to "SUPPORT_DISTRIBUTOR" is checked first. Without it the result is false, even for
     * default users.
     */
    public boolean isDistributor() {
        boolean isValidUserType = false;
        boolean isValidated = AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", null, null);
        if (isValidated) {
            UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
            if (info != null && info.getUserProfile() != null && info.getUserProfile().getExtension() != null &&
                    info.getUserProfile().getExtension().getExtn03Value() != null && info.getUserProfile().getExtension().getExtn03Value().equalsIgnoreCase("YES") &&
                    info.getUserProfile().getExtension().getExtn04Value() != null) {
                String extn04code = info.getUserProfile().getExtension().getExtn04Value();
                // Entries are compared without trimming, so "BR-CAT" matches a product with brand
                // "BR" and category "CAT", but " BR-CAT" does not.
                String[] countryZones = extn04code.split(",");

                if (countryZones != null && countryZones.length > 0) {
                    // Only the first product of the first service request is checked, and the
                    // entity description must be "SalesForce-Distributor", ignoring case.
                    if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityDescription() != null &&
                            !SupportProductDetails.getInstance().getServiceEntity().getEntityDescription().isEmpty() &&
                            SupportProductDetails.getInstance().getServiceEntity().getEntityDescription().equalsIgnoreCase("SalesForce-Distributor") &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0 &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().size() > 0 &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCategoryName() != null &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getBrandCode() != null) {

                        for (int i = 0; i < countryZones.length; i++) {

                            // Built as brand code, "-", category name. For example, brand "BR" and
                            // category "CAT" give "BR-CAT", compared against each zone ignoring
                            // case.
                            String brandCategory = SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getBrandCode() + "-" +
                                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCategoryName();
                            if (countryZones[i].equalsIgnoreCase(brandCategory)) {
                                isValidUserType = true;
                                break;
                            }
                        }
                    }
                }

            }

            // The default-user check is the fallback when no zone matched. It tolerates a null
            // session.
            if (!isValidUserType) {
                if (isDefaultUser(info)) {
                    isValidUserType = true;
                }

            }
        }
        return isValidUserType;
    }

    /**
     * True only when extn05Code is "IS_AOR_DEFAULT_USER" and extn05Value is "YES", both compared
     * ignoring case.
     */
    private boolean isDefaultUser(UserSessionInfo info) {
        boolean isValidUserType = false;
        if (info != null && info.getUserProfile() != null && info.getUserProfile().getExtension() != null && info.getUserProfile().getExtension().getExtn05Code() != null &&
                info.getUserProfile().getExtension().getExtn05Value() != null && info.getUserProfile().getExtension().getExtn05Code().equalsIgnoreCase("IS_AOR_DEFAULT_USER") &&
                info.getUserProfile().getExtension().getExtn05Value().equalsIgnoreCase("YES")) {
            isValidUserType = true;
        }
        return isValidUserType;
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment) {
        if (currentFragment != null) {
            String fragmentName = currentFragment.getClass().getName();
            if (fragmentManager != null && fragmentTransaction != null) {
                // Flag 0 pops down to the newest entry with this name and leaves that entry on
                // top. Tags are class names, so each fragment class is one logical destination.
                boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentName, 0);
                // A pop or an existing tagged fragment means nothing is committed, the passed
                // instance is dropped and the current-fragment fields keep their old values.
                if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentName) == null) {
                    // fragment not in back stack, create it.
                    this.setCurrentFragment(currentFragment);
                    this.setCurrentFragmentTag(fragmentName);
                    fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(fragmentName);
                    // A FragmentTransaction can be committed only once, so callers must pass a new
                    // transaction on every call.
                    fragmentTransaction.commit();

                }
            }
        }
    }

    public String getCurrentFragmentTag() {
        return this.currentFragmentTag;
    }

    public void setCurrentFragmentTag(String fragmentTag) {
        this.currentFragmentTag = fragmentTag;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment, Bundle bundleData) {
        if (currentFragment != null) {
            if (bundleData != null) {
                // Arguments are applied before the back-stack lookup, so they are set even when no
                // transaction is committed.
                currentFragment.setArguments(bundleData);
            }
            String fragmentName = currentFragment.getClass().getName();
            if (fragmentManager != null && fragmentTransaction != null) {
                // The catch below also covers exceptions from commit() itself, and then runs the
                // same replace and commit again.
                try {
                    boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentName, 0);
                    if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentName) == null) {
                        // fragment not in back stack, create it.
                        this.setCurrentFragment(currentFragment);
                        this.setCurrentFragmentTag(fragmentName);
                        fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(fragmentName);
                        fragmentTransaction.commit();
                    } else if (bundleData != null && bundleData.getString("SELECTED_SB_OPT") != null) {
                        this.setCurrentFragment(currentFragment);
                        this.setCurrentFragmentTag(fragmentName);
                        fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(fragmentName);
                        fragmentTransaction.commit();

                    }
                } catch (Exception ex) {
                    // navigate anyway when the back stack lookup fails
                    this.setCurrentFragment(currentFragment);
                    this.setCurrentFragmentTag(fragmentName);
                    fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(fragmentName);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment) {
        if (fragmentManager != null && fragmentTransaction != null && this.getCurrentFragmentTag() != null && currentFragment != null) {
            // Detach then attach rebuilds the fragment's view on the same instance. This runs only
            // after a tag was recorded by navigateToFragment, but it acts on the fragment passed
            // in.
            fragmentTransaction.detach(currentFragment).attach(currentFragment).commit();
        }
    }

    /**
     * "ProductSupport" (ignoring case) maps to "SB_SUPPORT" and every other non-null category maps
     * to "SB_PARTS_SUPPORT". A null entity or category gives null.
     */
    private String getSupportType(ServiceEntity entity) {
        String supportType = null;
        if (entity != null && entity.getEntityCategory() != null) {
            if (entity.getEntityCategory().equalsIgnoreCase("ProductSupport")) {
                supportType = "SB_SUPPORT";
            } else {
                supportType = "SB_PARTS_SUPPORT";
            }
        }
        return supportType;
    }

    private void saveToCouchDb(ServiceEntity entity, boolean isNewForm) {
        if (entity != null) {
            saveOrUpdateRecord(getSupportOfflineDocuments(), entity, isNewForm);
        }
    }

    public List<Document> getSupportOfflineDocuments() {
        String documentType = "sb_support";
        // The literal is non-empty, so the lookup always runs. The result may still be null, and
        // callers handle that.
        if (!documentType.isEmpty()) {
            return CouchbaseHandler.getInstance().getSBDocuments(documentType);
        }
        return null;
    }

    /**
     * A null document list or no document whose id matches the entity code creates a new record,
     * otherwise the matching one is overwritten.
     */
    private void saveOrUpdateRecord(List<Document> previousOfflineDocuments, ServiceEntity entity, boolean isNewForm) {
        if (previousOfflineDocuments != null) {
            Document existingRecord = getDocumentIfExist(previousOfflineDocuments, entity);
            if (existingRecord != null) {
                UpdateRecord(existingRecord, entity);
            } else {
                createNewOfflineRecord(entity, isNewForm);
            }

        } else {
            createNewOfflineRecord(entity, isNewForm);
        }
    }

    private void createNewOfflineRecord(ServiceEntity entity, boolean isNewForm) {
        Map<String, Object> newList = new HashMap<String, Object>();
        // The id is the current time in milliseconds, so two records created within the same
        // millisecond get the same id.
        String id = String.valueOf(System.currentTimeMillis());
        if (entity.getEntityOffline() == null) {
            entity.setEntityOffline(new EntityOffline());
        }
        // The entity code is set to the document id before serialization, so the stored JSON
        // carries the key that getDocumentIfExist(list, entity) matches on the next save. This
        // changes the caller's entity.
        entity.getEntityOffline().setEntityCode(id);
        String serviceEntityJson = new Gson().toJson(entity);
        newList.put("id", id);
        newList.put("entityData", serviceEntityJson);
        newList.put("entityMeta", "");
        // When the form is not new the key is left out entirely, so later reads of "isNewForm"
        // return null and the update methods copy that null forward.
        if (isNewForm) {
            newList.put("isNewForm", Boolean.valueOf(true));
        }
        newList.put("SyncReady", Boolean.valueOf(true));
        CouchbaseHandler.getInstance().createOfflineDocument(SupportSpecs.getInstance().activityInstance, "sb_support", newList);
        showSavedSuccessfullyMsg();
    }

    public boolean isRecordExists(String documentId) {
        List<Document> previousOfflineDocuments = getSupportOfflineDocuments();
        if (previousOfflineDocuments != null && previousOfflineDocuments.size() > 0) {
            for (Document document : previousOfflineDocuments) {
                // The comparison is exact, unlike getDocumentIfExist(String), which ignores case.
                if (document.getProperty("id").equals(documentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Document getDocumentIfExist(String documentId) {
        List<Document> previousOfflineDocuments = getSupportOfflineDocuments();
        if (previousOfflineDocuments != null) {
            for (Document document : previousOfflineDocuments) {
                // Documents without an id are skipped and the first match ignoring case wins. A
                // null documentId matches nothing.
                if (document.getProperty("id") != null && document.getProperty("id").toString().equalsIgnoreCase(documentId)) {
                    return document;
                }
            }
        }
        return null;
    }

    /**
     * An entity with no offline code never matches, so first saves always take the create path.
     */
    private Document getDocumentIfExist(List<Document> previousOfflineDocuments, ServiceEntity entity) {
        for (Document document : previousOfflineDocuments) {
            if (entity.getEntityOffline() != null && entity.getEntityOffline().getEntityCode() != null &&
                    entity.getEntityOffline().getEntityCode().equalsIgnoreCase((String) document.getProperty("id"))) {
                return document;
            }
        }
        return null;
    }

    /**
     * Only SyncReady changes. The other four stored fields are copied from the old document.
     * Returns false for a null or empty id or an unknown id.
     */
    public boolean UpdateRecordReadyToSync(String id, boolean isSyncReady) {
        if (id != null && !id.isEmpty()) {
            Document oldDocument = getDocumentIfExist(id);
            if (oldDocument != null) {
                Map<String, Object> updatedList = new HashMap<String, Object>();
                updatedList.put("id", oldDocument.getProperty("id"));
                updatedList.put("entityData", oldDocument.getProperty("entityData"));
                updatedList.put("entityMeta", oldDocument.getProperty("entityMeta"));
                updatedList.put("isNewForm", oldDocument.getProperty("isNewForm"));
                updatedList.put("SyncReady", Boolean.valueOf(isSyncReady));

                CouchbaseHandler.getInstance().updateDocument(oldDocument, updatedList);
                return true;
            }
        }
        return false;
    }

    private void UpdateRecord(Document oldDocument, ServiceEntity Record) {
        // The new JSON replaces entityData entirely, while id, entityMeta and isNewForm keep their
        // stored values.
        String updatedServiceEntity = new Gson().toJson(Record, ServiceEntity.class);
        Map<String, Object> updatedList = new HashMap<String, Object>();
        updatedList.put("id", oldDocument.getProperty("id"));
        updatedList.put("entityData", updatedServiceEntity);
        updatedList.put("entityMeta", oldDocument.getProperty("entityMeta"));
        updatedList.put("isNewForm", oldDocument.getProperty("isNewForm"));
        // Every content update marks the record ready to sync again, even after
        // UpdateRecordReadyToSync set it to false.
        updatedList.put("SyncReady", Boolean.valueOf(true));

        CouchbaseHandler.getInstance().updateDocument(oldDocument, updatedList);
        showSavedSuccessfullyMsg();
    }

    /**
     * True when any link from entity to first request to first product to productSource is
     * missing, or the source is empty.
     */
    public boolean isGlobalIdEmpty(ServiceEntity entity) {
        if (entity == null || entity.getServiceRequests() == null || entity.getServiceRequests().size() <= 0 || entity.getServiceRequests().get(0) == null ||
                entity.getServiceRequests().get(0).getProduct() == null || entity.getServiceRequests().get(0).getProduct().size() <= 0 || entity.getServiceRequests().get(0).getProduct().get(0) == null
                || entity.getServiceRequests().get(0).getProduct().get(0).getProductSource() == null || entity.getServiceRequests().get(0).getProduct().get(0).getProductSource().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * An action that is neither "save" nor "submit" (ignoring case) leaves the field unchanged, so
     * the map from the previous call is returned. A null action throws.
     */
    public Map<String, String> getOfflineClientSideValidationMap(String actionToPerform, boolean isValidSerialNumber, ServiceEntity entity) {
        if (isValidSerialNumber) {
            if (actionToPerform.equalsIgnoreCase("save")) {
                offlineClientMap = getOfflineSaveClientMapForValidSerial();
            } else if (actionToPerform.equalsIgnoreCase("submit")) {
                // Submit starts from the full save rules and adds to them. The helper returns a
                // new map each time, so these additions do not carry over into later save calls.
                offlineClientMap = getOfflineSaveClientMapForValidSerial();
                offlineClientMap.put("SR057", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_uom_code), "Valid UOM is required"));
                offlineClientMap.put("SR058", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_usage_code), "Valid Machine Usage is required"));
                if (isFeatureActivationRequestType(entity)) {
                    offlineClientMap.put("CLMSR051", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required"));
                    offlineClientMap.put("SR074", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area)));
                }
            }
        } else {
            if (actionToPerform.equalsIgnoreCase("save")) {
                offlineClientMap = getOfflineSaveClientMapForInvalidValidSerial(entity);

            } else if (actionToPerform.equalsIgnoreCase("submit")) {
                offlineClientMap = getOfflineSaveClientMapForInvalidValidSerial(entity);


                // With an unverified serial, UOM and machine usage are required only when the
                // reason is serial-not-found.
                if (isReasonSerialNotFound(entity)) {
                    offlineClientMap.put("SR057", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_uom_code), "Valid UOM is required"));
                    offlineClientMap.put("SR058", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_usage_code), "Valid Machine Usage is required"));

                }
                if (isFeatureActivationRequestType(entity)) {
                    offlineClientMap.put("CLMSR051", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required"));
                    offlineClientMap.put("SR074", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area)));
                }
            }

        }
        return offlineClientMap;
    }

    /**
     * Builds a new mutable map of field code to localized message. The second argument of
     * getLocaleMessage is the fallback text.
     */
    public Map<String, String> getOfflineSaveClientMapForValidSerial() {
        Map<String, String> clientMap = new HashMap<>();
        clientMap.put("SR004", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_serial_required_code), "Valid Product Serial # is required"));
        clientMap.put("SR001", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED), SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ)));

        clientMap.put("SR002", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_type_required_code), "Valid Machine Type is required"));
        clientMap.put("serviceRequests_0_complaintCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_main_area_required_code), "Valid Main Area is required"));
        clientMap.put("SR061", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_problem_descrequired_code), "Valid Problem Description is required"));
        clientMap.put("SR0536", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_email_code), "Valid Email is required"));
        clientMap.put("SR054", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_first_name_code), "Valid First Name is required"));
        clientMap.put("SR055", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_last_name_code), "Valid Last Name is required"));
        clientMap.put("requester_typeCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_requestor_code), "Valid Requestor is required"));
        clientMap.put("serviceRequests_0_requestType", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_request_type_code), "Valid Case Type is required"));
        return clientMap;
    }

    /**
     * Rules for an unverified serial. There is no serial rule (SR004), a reason (SR064) is always
     * required, and brand or machine type are added only for the two serial-failure codes below.
     */
    public Map<String, String> getOfflineSaveClientMapForInvalidValidSerial(ServiceEntity entity) {
        Map<String, String> clientMap = new HashMap<>();
        clientMap.put("serviceRequests_0_complaintCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_main_area_required_code), "Valid Main Area is required"));
        clientMap.put("SR061", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_problem_descrequired_code), "Valid Problem Description is required"));
        clientMap.put("SR0536", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_email_code), "Valid Email is required"));
        clientMap.put("SR054", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_first_name_code), "Valid First Name is required"));
        clientMap.put("SR055", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_last_name_code), "Valid Last Name is required"));
        clientMap.put("requester_typeCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_requestor_code), "Valid Requestor is required"));
        clientMap.put("serviceRequests_0_requestType", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_request_type_code), "Valid Case Type is required"));
        clientMap.put("SR064", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_reason_code), "Valid Reason is required"));
        // Brand and machine type become required only when extn02Code matches the serial-not-found
        // or invalid-serial resource text, compared ignoring case.
        if (entity != null && entity.getServiceRequests() != null && entity.getServiceRequests().size() > 0 && entity.getServiceRequests().get(0) != null &&
                entity.getServiceRequests().get(0).getProduct() != null && entity.getServiceRequests().get(0).getProduct().size() > 0 && entity.getServiceRequests().get(0).getProduct().get(0)
                .getExtension() != null && entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code() != null &&
                (entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                        || entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_INVALID_SERIAL)))) {
            clientMap.put("SR001", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED), SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ)));
            clientMap.put("SR002", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_type_required_code), "Valid Machine Type is required"));
        }

        return clientMap;
    }


    /**
     * Only the first service request and its first product are checked. Returns an empty list when
     * the entity is null or has no requests. Codes come back in check order, and each code appears
     * at most once.
     */
    public List<String> getOfflineClientValidationsList(ServiceEntity serviceEntity) {
        List<String> clientValidationList = new ArrayList<String>();
        if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
            // The product checks run only when the first product exists. SR064 also needs an
            // extension, so a missing extension adds nothing.
            if(serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().isEmpty())
                    clientValidationList.add("SR004");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().isEmpty())
                    clientValidationList.add("SR001");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode().isEmpty())
                    clientValidationList.add("SR002");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!=null && (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().isEmpty()))
                    clientValidationList.add("SR064");
            }
            // Some codes are field paths, not SR codes. They must match the map keys spelled
            // exactly as here, case aside.
            if(serviceEntity.getServiceRequests().get(0).getComplaintCode()==null || serviceEntity.getServiceRequests().get(0).getComplaintCode().isEmpty())
                clientValidationList.add("serviceRequests_0_complaintCode");
            if(serviceEntity.getServiceRequests().get(0).getComplaintDescription()==null || serviceEntity.getServiceRequests().get(0).getComplaintDescription().isEmpty())
                clientValidationList.add("SR061");
            // Requester checks are skipped entirely when the requester or its contact is null.
            if(serviceEntity.getRequester()!=null && serviceEntity.getRequester().getContact()!=null){
                if(serviceEntity.getRequester().getContact().getEmail()==null || serviceEntity.getRequester().getContact().getEmail().isEmpty())
                    clientValidationList.add("SR0536");
                if(serviceEntity.getRequester().getContact().getFirstName()==null || serviceEntity.getRequester().getContact().getFirstName().isEmpty())
                    clientValidationList.add("SR054");
                if(serviceEntity.getRequester().getContact().getLastName()==null || serviceEntity.getRequester().getContact().getLastName().isEmpty())
                    clientValidationList.add("SR055");
                if(serviceEntity.getRequester().getTypeCode()==null || serviceEntity.getRequester().getTypeCode().isEmpty())
                    clientValidationList.add("requester_typeCode");
            }
            if(serviceEntity.getServiceRequests().get(0).getRequestType()==null || serviceEntity.getServiceRequests().get(0).getRequestType().isEmpty())
                clientValidationList.add("serviceRequests_0_requestType");
            if(serviceEntity.getServiceRequests().get(0).getUsageValue1()==null || serviceEntity.getServiceRequests().get(0).getUsageValue1().isEmpty())
                clientValidationList.add("SR058");
            if(serviceEntity.getServiceRequests().get(0).getUsageUOM1()==null || serviceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty())
                clientValidationList.add("SR057");
            // These two checks also appear in getOnlineClientValidationsList. The codes must stay
            // equal to the keys in getOnlineClientValidationMap.
            if(isFeatureActivationRequestType(serviceEntity)) {
                if (serviceEntity.getServiceRequests().get(0).getServicePartCode() == null
                        || serviceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty())
                    clientValidationList.add("CLMSR051");
                if((serviceEntity.getServiceRequests().get(0)!=null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode()==null || (serviceEntity.getServiceRequests()!=null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode().isEmpty())))
                    clientValidationList.add("SR074");
            }
        }

        return clientValidationList;
    }

    /**
     * True means at least one missing field has a message in the map, so a popup is needed. Any
     * method other than "save" or "submit" also returns true.
     */
    public boolean isAllMandatoryFieldsFilledInOffline(boolean isSaveDraft, String method, ServiceEntity serviceEntity) {
        if (method.equalsIgnoreCase("save")) {
            return isClientValidationPopupRequire(getOfflineClientSideValidationMap("save", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
        } else if (method.equalsIgnoreCase("submit")) {
            return isClientValidationPopupRequire(getOfflineClientSideValidationMap("submit", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
        }
        return true;
    }

    /**
     * Matches codes to keys ignoring case. Codes with no map entry are ignored. An empty or null
     * list, or a null map, gives false.
     */
    private boolean isClientValidationPopupRequire(Map<String, String> map, List<String> list) {
        if (map != null && list != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next().getKey();
                Iterator<String> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    String code = iterator2.next();
                    if (code.equalsIgnoreCase(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever any step of the path is missing. It is false only when extn01Value
     * equals "Y", ignoring case. str is non-null at the last test, because it was assigned under
     * the same null checks that short-circuit before it.
     */
    private boolean isValidSerial(ServiceEntity serviceEntity) {
        String str = null;
        if (serviceEntity != null && serviceEntity.getServiceRequests() != null
                && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct() != null
                && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null)
            str = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn01Value();
        return serviceEntity == null || serviceEntity.getServiceRequests() == null
                || serviceEntity.getServiceRequests().size() <= 0
                || serviceEntity.getServiceRequests().get(0) == null
                || serviceEntity.getServiceRequests().get(0).getProduct() == null
                || serviceEntity.getServiceRequests().get(0).getProduct().size() <= 0
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0) == null
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() == null
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn01Value() == null
                || !str.equalsIgnoreCase("Y");
    }

    /**
     * The fragment is refreshed whether or not the dialog was shown.
     */
    private void showClientValidationPopupInOffline(boolean isSaveDraft, String method, ServiceEntity serviceEntity) {

        if (method.equalsIgnoreCase("save")) {

            String errorMsg = getClientValidationPopupMsgInOffline(getOfflineClientSideValidationMap("save", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
            if (errorMsg != null && !errorMsg.isEmpty()) {
                CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                        LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                        errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
            }

        } else if (method.equalsIgnoreCase("submit")) {

            String errorMsg = getClientValidationPopupMsgInOffline(getOfflineClientSideValidationMap("submit", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
            if (errorMsg != null && !errorMsg.isEmpty()) {
                CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                        LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                        errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
            }
        }
        refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), getCurrentFragment());

    }

    /**
     * Each matched key adds its message followed by a newline, in map iteration order. With map
     * {CLMSR051: "A", SR074: "B"} and list [SR074], the result is "B\n". A code listed twice adds
     * its message twice. No match gives "".
     */
    private String getClientValidationPopupMsgInOffline(Map<String, String> map, List<String> list) {
        String errorMsg = "";

        if (map != null && list != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();

                for (String str : list) {

                    if (str.equalsIgnoreCase(key)) {

                        errorMsg = errorMsg + entry.getValue() + "\n";

                    }
                }
            }

        }
        return errorMsg;
    }


    /**
     * Only the first service request is examined. Its type must equal "Feature Activation",
     * ignoring case.
     */
    public boolean isFeatureActivationRequestType(ServiceEntity serviceEntity) {
       return  serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getRequestType() != null &&
                serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase("Feature Activation");
    }

    public Map<String, String> getOnlineClientValidationMap(ServiceEntity serviceEntity) {
        // For any other request type the map stays empty. In that case
        // isAllMandatoryFieldsFilledInOnline always returns false.
        onlineClientMap = new HashMap<>();
        if (isFeatureActivationRequestType(serviceEntity)) {
            String EMPTY_CAUSAL_PART = LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required");
            onlineClientMap.put("CLMSR051", EMPTY_CAUSAL_PART);
            String CAUSE_CODE_EMPT = LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area));
            onlineClientMap.put("SR074", CAUSE_CODE_EMPT);
        }
        return onlineClientMap;
    }

    public List<String> getOnlineClientValidationsList(ServiceEntity serviceEntity) {
        List<String> clientValidationList = new ArrayList<String>();
        // Any exception is logged, and the codes collected up to that point are returned.
        try {
            if (isFeatureActivationRequestType(serviceEntity)) {
                if (serviceEntity.getServiceRequests().get(0).getServicePartCode() == null
                        || serviceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty())
                    clientValidationList.add("CLMSR051");
                if ((serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0
                        && serviceEntity.getServiceRequests().get(0) != null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode() == null || (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode().isEmpty())))
                    clientValidationList.add("SR074");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientValidationList;
    }

    /**
     * Uses the same message builder as the offline path, applied to the online map and list.
     */
    private void showClientValidationPopupInOnline(ServiceEntity serviceEntity) {
        String errorMsg = getClientValidationPopupMsgInOffline(getOnlineClientValidationMap(serviceEntity), getOnlineClientValidationsList(serviceEntity));
        if (errorMsg != null && !errorMsg.isEmpty()) {
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                    LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                    SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                    errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
        }
        // The fragment is refreshed even when no message was shown.
        refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), getCurrentFragment());

    }


    public boolean isAllMandatoryFieldsFilledInOnline(ServiceEntity serviceEntity) {
        return isClientValidationPopupRequire(getOnlineClientValidationMap(serviceEntity), getOnlineClientValidationsList(serviceEntity));
    }

    /**
     * True only when extn02Code matches one of the two serial-status resource strings, ignoring
     * case.
     */
    private boolean isReasonSerialNotFound(ServiceEntity serviceEntity) {

        return (serviceEntity != null
                && serviceEntity.getServiceRequests() != null
                && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct() != null
                && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null &&
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code() != null
                && (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) ||
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_INVALID_SERIAL))));

    }

    /**
     * Shows an alert on save telling the user that nothing was changed.
     * A "save anyway" button is added when the client properties allow a forced save.
     *
     * @param mactivity activity hosting the dialog
     * @param listener  action run by the "save anyway" button
     */

    public void displayDomainChangeAlertDialog(final AppCompatActivity mactivity, final DialogInterface.OnClickListener listener) {

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mactivity).create();

        // The dialog can be closed only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        String infoMsg = LocalizationHelper.getInstance().getLocaleString(mactivity, com.selvimex.androidutils.R.string.LOCALE_LABEL_INFO,
                com.selvimex.androidutils.R.string.info);

        String noChangeMsg = LocalizationHelper.getInstance().getLocaleMessage(mactivity.getResources().getString(R.string.locale_msg_no_change_no_update),
                mactivity.getResources().getString(R.string.msg_no_change_no_update));

        alertDialog.setTitle(infoMsg);
        alertDialog.setMessage(noChangeMsg);


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, LocalizationHelper.getInstance().getLocaleString(mactivity.getResources().getString(com.selvimex.androidutils.R.string.Label_OK), mactivity.getResources().getString(R.string.ok)),

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The force-save button is added only when allowForceSave equals "YES", ignoring case. A
        // missing properties object or value counts as not allowed.
        boolean flag = CommonUtilities.getInstance().getAppPropertiesObject(mactivity) != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties() != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties().getAllowForceSave() != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties().getAllowForceSave().equalsIgnoreCase("YES");

        if (flag) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,LocalizationHelper.getInstance().getLocaleString(mactivity.getResources().getString(R.string.locale_lbl_save_anyway),
                    mactivity.getResources().getString(R.string.lbl_save_anyway)), listener);

        }

        alertDialog.show();

        // Buttons exist only after show(), so this must follow it. The positive button is null
        // when force save was not added.
        if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        }
    }


    /**
     * Checks whether the given domain differs from the current one and sets canProceedFurther.
     * When nothing changed, the user is warned before saving.
     *
     * @param activityInstance activity hosting the dialog
     * @param domain           JSON of the service entity to save
     * @param ischange         whether the domain is to be compared
     */
    private void isDomainChnaged(final AppCompatActivity activityInstance, String domain, boolean ischange) {

        // When the feature is excluded or there is no connection, saving proceeds without any
        // comparison.
        if (AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")
                && ConnectionManager.getInstance().isInternetAvailable(activityInstance)) {
            canProceedFurther = false;
            ServiceEntity responseServiceEntity = null;
            // A caller passing ischange false skips the comparison and proceeds.
            if (!ischange) {
                canProceedFurther = true;
            } else {
                try {
                    // Both entities go through Gson, and their JSON forms are compared. Any
                    // difference in the serialized data counts as a change.
                    ServiceEntity oldServiceEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
                        responseServiceEntity = Utils.getInstance().getGson().fromJson(domain, ServiceEntity.class);
                        DiffNode thisDiffNode = ObjectDifferBuilder.buildDefault().compare(Utils.getInstance().getGson().toJson(responseServiceEntity),Utils.getInstance().getGson().toJson(oldServiceEntity));
                        if (thisDiffNode != null && thisDiffNode.hasChanges()) {
                            canProceedFurther = true;
                            Log.d("CC#","isDomainChanged :"+ canProceedFurther);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The alert is shown only when a comparison was requested. Otherwise a false result
            // just blocks without a dialog.
            if (!canProceedFurther) {
                final ServiceEntity serviceEntity = responseServiceEntity;

                if (ischange)
                    displayDomainChangeAlertDialog(activityInstance, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // responseServiceEntity is null when parsing the new domain failed. In
                            // that case "save anyway" only dismisses the dialog.
                            if (serviceEntity != null)
                                saveData(serviceEntity);

                            dialog.dismiss();
                        }

                    });
            }
        } else
            canProceedFurther = true;
    }

	/**
	 * to restore the default values for ProductInfo in the current domain
	 */
	public void setProdInfoDefaultValues(ServiceEntity mServiceEntity) {
		// Any exception is caught and printed before setCurrentDomain runs, so a failure part way
		// through leaves the stored domain unchanged.
		try {
			// This works on a copy parsed from the stored JSON, so the edits below only take
			// effect through setCurrentDomain at the end.
			ServiceEntity currentEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
			// only when the confirmation on domain change feature is enabled
			if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
					"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
				// When either entity is null, nothing is written back.
				if (currentEntity != null && mServiceEntity != null) {
					if (currentEntity.getServiceRequests() != null && currentEntity.getServiceRequests().size() > 0
							&& currentEntity.getServiceRequests().get(0) != null) {
						// A null field is filled only when the given value is the empty string, so
						// a null becomes "" and a real value is never copied. The same rule
						// applies to the string fields below, except cause description.
						if (currentEntity.getServiceRequests().get(0).getUsageValue2() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue2() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue2().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageValue2(mServiceEntity.getServiceRequests().get(0).getUsageValue2());
						}
						if (currentEntity.getServiceRequests().get(0).getServicePartDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setServicePartDescription(
									mServiceEntity.getServiceRequests().get(0).getServicePartDescription());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageValue1() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue1() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue1().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageValue1(mServiceEntity.getServiceRequests().get(0).getUsageValue1());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageUOM1() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM1() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageUOM1(mServiceEntity.getServiceRequests().get(0).getUsageUOM1());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageUOM2() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM2() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM2().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageUOM2(mServiceEntity.getServiceRequests().get(0).getUsageUOM2());
						}
						if (currentEntity.getServiceRequests().get(0).getServicePartCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setServicePartCode(mServiceEntity.getServiceRequests().get(0).getServicePartCode());
						}

						if (currentEntity.getServiceRequests().get(0).getComplaintCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getComplaintCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getComplaintCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setComplaintCode(mServiceEntity.getServiceRequests().get(0).getComplaintCode());
						}
						if (currentEntity.getServiceRequests().get(0).getCauseCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getCauseCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getCauseCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setCauseCode(mServiceEntity.getServiceRequests().get(0).getCauseCode());
						}
						if (currentEntity.getServiceRequests().get(0).getCorrectiveActionDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setCorrectiveActionDescription(
									mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription());
						}
						if (currentEntity.getServiceRequests().get(0).getReasonRepairDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setReasonRepairDescription(
									mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription());
						}
						// Unlike the fields above, any non-null cause description is copied,
						// including a non-empty one.
						if (currentEntity.getServiceRequests().get(0).getCauseDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getCauseDescription() != null) {
							currentEntity.getServiceRequests().get(0)
									.setCauseDescription(mServiceEntity.getServiceRequests().get(0).getCauseDescription());
						}
						// Priority is copied only when it matches the default of the "SRPriority"
						// catalog, ignoring case. Any other priority leaves the field null.
						if (currentEntity.getServiceRequests().get(0).getPriority() == null
								&& mServiceEntity.getServiceRequests().get(0).getPriority() != null) {
							List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
									"SRPriority", SupportSpecs.getInstance().getActivityInstance());
							if (catalogItems != null && catalogItems.size() > 0 && catalogItems.get(0) != null
									&& catalogItems.get(0).getCatalogEntryCaches() != null) {
								String priorityValue = CatalogUtils.getInstance()
										.getDefaultCatalogValue(catalogItems.get(0).getCatalogEntryCaches());
								// A null default or an empty catalog list means the priority stays
								// null.
								if (priorityValue != null && priorityValue
										.equalsIgnoreCase(mServiceEntity.getServiceRequests().get(0).getPriority())) {
									currentEntity.getServiceRequests().get(0)
											.setPriority(mServiceEntity.getServiceRequests().get(0).getPriority());
								}
							}
						}
						// Any non-null extension is copied while the current requester's extension
						// is null. A null current requester skips this step.
						if (currentEntity.getRequester() != null && currentEntity.getRequester().getExtension() == null
								&& mServiceEntity.getRequester().getExtension() != null) {
							currentEntity.getRequester().setExtension(mServiceEntity.getRequester().getExtension());
						}
						// Only the first product of the first service request is restored.
						if (currentEntity.getServiceRequests().get(0).getProduct() != null
								&& currentEntity.getServiceRequests().get(0).getProduct().size() > 0) {
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getPurchaseDate() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getPurchaseDate() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getPurchaseDate()
											.isEmpty()) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setPurchaseDate(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getPurchaseDate());

							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getProductName() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getProductName() != null && mServiceEntity.getServiceRequests().get(0)
													.getProduct().get(0).getProductName().isEmpty()) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setProductName(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getProductName());
							}
							// Category name is always overwritten when the given one is non-null,
							// even if the current value is set.
							if (mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryName() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setCategoryName(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getCategoryName());
							}
							// Extn03 and Extn01 are copied when non-null, while Extn02 below is
							// copied only when empty. Each needs an existing extension on both
							// sides.
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn03Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn03Value() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn03Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn03Value());
							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn01Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn01Value() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn01Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn01Value());
							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value().isEmpty()) {

								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn02Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn02Value());
							}
							// This runs after the field copies, so a missing extension is replaced
							// whole. A replaced extension was skipped by the three copies above.
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setExtension(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension());
							}
						}
					}
					// The entity is written back even when it has no service requests, so only the
					// requester extension may have changed.
					setCurrentDomain(Utils.getInstance().getGson().toJson(currentEntity));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * to create the default values for RequestorInfo
	 */
	public void setRequestorInfoDefaultValues(ServiceEntity mServiceEntity) {
		// Prepares the current domain so that the requester's address and phones are saved as new
		// records, then takes the contact from the given entity.
		ServiceEntity currentEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
		if (currentEntity != null && currentEntity.getRequester() != null
				&& currentEntity.getRequester().getAddress() != null
				&& currentEntity.getRequester().getAddress().getAddressPhones() != null
				&& currentEntity.getRequester().getAddress().getAddressPhones().size() > 0) {
			// clear the phone ids so the phones are saved as new ones
			if (currentEntity.getRequester().getAddress().getAddressPhones().get(0) != null
					&& currentEntity.getRequester().getAddress().getAddressPhones().get(0).getId() != null
					&& !currentEntity.getRequester().getAddress().getAddressPhones().get(0).getId()
							.equalsIgnoreCase("")) {
				// The first phone's id decides for all of them. If it is null or empty, the other
				// phones keep their ids.
				for (int index = 0; index < currentEntity.getRequester().getAddress().getAddressPhones()
						.size(); index++) {
					currentEntity.getRequester().getAddress().getAddressPhones().get(index).setId(null);
				}
			}
		}
		// again override the address id, to create as a new one
		if (currentEntity.getRequester().getAddress() != null
				&& currentEntity.getRequester().getAddress().getId() != null
				&& !currentEntity.getRequester().getAddress().getId().equals("")) {
			// Runs whether or not the phone ids were cleared.
			currentEntity.getRequester().getAddress().setId(null);

		}

		// keep the contact info of the given entity in the domain object
		if (mServiceEntity != null && mServiceEntity.getRequester() != null
				&& mServiceEntity.getRequester().getContact() != null) {
			// The contact is replaced whole, not merged field by field.
			currentEntity.getRequester().setContact(mServiceEntity.getRequester().getContact());
		}
		// Fills is-customer only while the current value is null, so an existing value is kept.
		if (currentEntity.getRequester().getIsCustomer() == null
				&& mServiceEntity.getRequester().getIsCustomer() != null) {
			currentEntity.getRequester().setIsCustomer(mServiceEntity.getRequester().getIsCustomer());
		}
		// Unlike setProdInfoDefaultValues, there is no try/catch here, so an exception propagates
		// and nothing is written back.
		setCurrentDomain(Utils.getInstance().getGson().toJson(currentEntity));
	}

	private void processRespectedAction(MizeResponse response, ServiceEntity serviceEntity, String accessSpecProfile) {
	}

}
