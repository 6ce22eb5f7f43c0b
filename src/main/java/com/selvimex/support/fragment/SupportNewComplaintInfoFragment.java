/*
 * Builds and runs the complaint-information step of a multi-screen support request editor. It
 * inflates the form and fills its spinners from locally stored catalogs, or from cross-reference
 * lookups posted in the background, then shows the values already stored in the shared
 * ServiceEntity. Feature switches from AccessControlManager and the two client flags
 * isAAGCO_Client and isTRIMBLE_Client decide which rows, labels, headers and lookups apply, and
 * the entity status decides which fields are locked. Edits stay in the views until
 * assignValuesToGlobalReference copies them into the first service request; this happens before
 * every save, submit or status action and again in onPause. Catalog arrays put a blank entry at
 * index 0 so that spinner positions line up with code indexes.
 */
package com.selvimex.support.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;
import java.util.HashMap;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.support.common.SupportConstants;
import android.graphics.Typeface;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import java.util.List;
import java.util.Map;
import android.util.Log;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRefResult;
import android.widget.ArrayAdapter;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefEntity;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import android.app.Activity;
import com.welvador.GloabalSearch;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import models.UserSessionInfo;

/**
 * Complaint information screen of the support section. Holds the view references, spinners,
 * catalog caches and state flags used by the screen.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

    /**
     * Row containers whose visibility is switched by client flags, features and entity category in
     * onCreateView and displayFieldsBasedOnFeaturesAndConditions. ll_save_submit and
     * ll_base_save_layout are alternatives, and only one of them is shown at a time.
     */
    private LinearLayout ll_base_save_layout, ll_complaintspinner, ll_reason, ll_repairdesc,
            ll_cause, ll_complaint_priority, ll_reasonForReturn, ll_save_submit, ll_cause_description,
            ll_corrective_action_description, ll_failure_verified, ll_incident, ll_linkmtpcase,ll_extn_ext06code,ll_steps_taken_toverify_the_failure,ll_severity;
    private LinearLayout ll_corrective_action;
    /**
     * Labels, font-icon TextViews and read-only value views. Most *SpinnerIcon views use the
     * shared typeface and forward taps to their spinner. tv_ComplaintCodeValue and
     * tv_reasonForRepairSpinnerValue take the place of their spinner when a stored code is shown
     * as plain text.
     */
    TextView reasonForRepairTxt, reasonForRepairDescTxt, reasonForRepairSpinnerIcon, tv_reasonForRepairSpinnerValue,
            complaintTxt, causeTxt, tv_complaint_priorityTxt, reasonForReturnTxt, causeDescTxt, reasonForRepairDesc_et_close_btn,
            reasonForReturnSpinnerIcon, severitySpinnerIcon, mandatoryFieldTxt, tv_severityTxt, leftArrowIcon, rightArrowIcon,
            causeDesc_et_close_btn, linkMTPCaseTxt, link_mtp_et_close_btn, linkMTPCaseInfo, linkMTPCaseSearchIcon,
            causeSpinnerIcon, tv_comp_requestTypeValidation, tv_cc_home_section_name,
            complaint_prioritySpinnerIcon, tv_ComplaintCodeValue,
            complaintTypeSpinnerIcon,partner_crm_et_close_btn,steps_taken_toverify_the_failure_field,
            reasonForRepairmandatorysymbol,incidentTypeSpinnerIcon,incidentTypeTxt,partnerCRMCaseTxt,correctiveActionTxt,correctiveActionSpinnerIcon,correctiveActionDescTxt,failureVerifiedTxt,
            failureVerifiedValue,complaintmandatorysymbol,steps_taken_toverify_the_failure_validation,
            sprt_new_extn_ext06code_field_name,sprt_new_extn_ext06code_spinner_icon,sprt_new_extn_ext06code_validation,
            steps_taken_toverify_the_failure_et_close_btn,extn_ext06code_mandatoryStar,complaintInfoHeader;
    /**
     * Free-text inputs. assignValuesToGlobalReference copies their text into the entity, and
     * complaintDescEditTxt also drives the knowledge search count through updateSupportCount.
     */
    EditText reasonForRepairDescEditTxt, causeDescEditTxt, linkMTPCaseEditTxt,partnerCRMCaseValue,et_steps_taken_toverify_the_failure, complaintDescEditTxt, correctiveActionDescEditTxt;
    /**
     * Catalog spinners. A selected position indexes the matching codes array or entry list, where
     * index 0 is the blank placeholder, so position 0 means nothing has been chosen.
     */
    Spinner reasonForRepairSpinner, causeSpinner, complaintSpinner, complaint_prioritySpinner, reasonForReturnSpinner, severitySpinner,incidentTypeSpinner,correctiveActionSpinner;
    /**
     * Section navigation dropdown bound in setUpSectionHeader. It navigates even when the same
     * item is picked again.
     */
    private ActionBarSpinner tv_spinner;
    /**
     * Per-field error labels. Some are registered in validateMap for server-side messages, and
     * others are driven by the client-side results or the offline messages in onResume.
     */
    TextView subAreaValidation, reasonforReturnValidation, causeValidation, failureVerifiedValidation,
            reasonforrepairValidation,complaintValidation,
     reasonforrepaircodeValidation,compliantdescValidation,complaint_priorityValidation;
    /**
     * btnSave is looked up from one of two layouts depending on SPRT_ENABLE_SAVE_SUBMIT_LAYOUT,
     * while btnSubmit always uses the same id.
     */
    Button btnSubmit, btnSave;
    /**
     * Maps server-side validation field keys to the label that should show each message. It is
     * handed to SupportActionHandler in onCreateView.
     */
    HashMap<String, TextView> validateMap;
    /**
     * Client-side validation results keyed by field. A true value means the field passed and its
     * label is hidden; false or null shows the message. It is replaced by the handler's map right
     * after being created.
     */
    private HashMap<String, Boolean> clientsidevalidateMap;
    private String searched_description;
    /**
     * Branding values. initBrandPropertiesObject replaces this with the brand manager's copy, or
     * with a fresh default object when none is configured, so applyBranding never reads null.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    /**
     * Asset file name that searchAccessoriesLookup loads and passes to the lookup screen as
     * json_name.
     */
    public String LABEL_LOOKUP_ACCESSORIESLOOKUP_JSON = "support_lookup_accessorieslookup.json";

    /**
     * Disabled text colour passed to the catalog adapters. It stays 0 unless
     * setDropDownCatalogNonEditableColor finds a locked status.
     */
    int nonEditableColorCode;
    /**
     * Separate disabled colour for the request type spinner, set under the same conditions as
     * isNonEditableCatalogforIncidentSpinner.
     */
    int nonEditableColorCodeforIncidentSpinner;

    /**
     * Flags read by the knowledge-object focus listener. The search only launches when the two
     * description flags are false and complaintDescFocus is true.
     */
    boolean causeDescFocus = false;
    boolean reasonforrepairDescFocus = false;
    boolean complaintDescFocus = false;

    /**
     * Names last chosen for the smart panel. They are seeded from SmartpanelHandler, updated by
     * updateSupportCount and the catalog setters, and saved back in onPause and in the
     * knowledge-object click handlers.
     */
    private String selected_cause, selected_reason, selected_complaint;
    /**
     * Parallel code and name arrays for cause, request type and corrective action. Index i of a
     * codes array belongs to index i of its names array, and index 0 holds the blank entry shown
     * first in the spinner.
     */
    private String[] mCauseNames, mCauseCodes,mRequestIncidentTypeNames,mRequestIncidentTypeCodes,mCorrectiveActionNames,mCorrectiveActionCodes;

    /**
     * Entity category catalog behind the request type spinner for isTRIMBLE_Client. The loops that
     * match stored values start at 1, skipping the placeholder added by addEmptyValues.
     */
    ArrayList<CatalogEntryCaches> requestCatalogEntryCacheses;

    ArrayList<CatalogEntryCaches> complaintCatalogEntryCacheses;
    /**
     * Complaint codes and names, filled by setComplaintCatalogValues or set to a single blank
     * entry when a lookup fails. complaintSpinner positions index both arrays.
     */
    private String[] mComplaintNames, mComplaintCodes;
    /**
     * Priority catalog (SRPriority) and the reason-for-repair catalog used outside
     * isTRIMBLE_Client. Index 0 of each is the placeholder.
     */
    ArrayList<CatalogEntryCaches> complaint_priorityCatalogEntryCacheses, reasonForRepairCatalogEntryCacheses;
    /**
     * True once the entity status locks the request type spinner. It is passed to that spinner's
     * adapter and checked again in setRequestTypeSpinnerValues.
     */
    boolean isNonEditableCatalogforIncidentSpinner = false;
    /**
     * GeographicRegion catalog behind sprt_new_extn_ext06code_spinner. It stays null unless
     * SPRT_ENABLE_EXTN_EXT06CODE is on, and that null also stops assignValuesToGlobalReference
     * from writing Extn06Code.
     */
    ArrayList<CatalogEntryCaches> extn_ext06code_CatalogEntryCacheses = null;
    TextView complaintDescTxt,compliantdescinfo;
    TextView complaint_et_close_btn;
    /**
     * Lock flags computed from the status by setDropDownCatalogNonEditableColor. Each adapter
     * reads its flag when it is built, so the flags must be set before any adapter is created.
     */
    boolean isNonEditableCatalog = false, isNonEditableCatalogForReasonForRepair = false,isNonEditableComplaintSpinner=false,isNonEditableReasonForReturnSpinner=false, isNonEditable_extn_ext06code_spinner = false;
    /**
     * Cleared for isTRIMBLE_Client and for isAAGCO_Client entities locked by
     * handleFieldsBasedOnStatus. While false, choosing a complaint neither enables the reason
     * spinner nor reloads causes.
     */
    boolean isSubAraeCatalogEditable = true;
    /**
     * Builds the section header objects; created once in onCreateView.
     */
    private SupportHelper supportHelper;
    /**
     * Disabled colour for the region spinner, set when an isTRIMBLE_Client entity already has a
     * code.
     */
    int nonEditableColorCodeforextn_ext06code_spinner;
    /**
     * Return reason catalog (T_RETURN_REASON). Entry i matches reasonForReturnSpinner position i.
     */
    ArrayList<CatalogEntryCaches> reasonForReturnEntryCaches = null;
    /**
     * actionBarInfo feeds the action-bar title and summary dropdown. sectionHeader feeds the
     * in-page title, the screen number and the arrow targets. Both come from SupportHelper in
     * onCreateView.
     */
    private SupportSummaryDomain actionBarInfo;
    private SupportSummaryDomain sectionHeader;
    /**
     * The entity being edited, taken from SupportProductDetails. Every read of stored values and
     * every write from assignValuesToGlobalReference goes through this reference.
     */
    private ServiceEntity serviceEntity;
    /**
     * Severity catalog. The entry code at the selected position is stored in the request's
     * rqstReference field.
     */
    ArrayList<CatalogEntryCaches> severityEntryCaches = null;
    /**
     * Set to true for isAAGCO_Client searches and to false otherwise, just before the
     * GloabalSearch is built in updateSupportCount.
     */
    boolean bool_string_concat_postdata = false;
    Spinner sprt_new_extn_ext06code_spinner;
    /**
     * Set when the user picks a reason for repair under isTRIMBLE_Client on a Draft or Additional
     * Info Required entity. Once set, a failed or unmatched symptom lookup no longer falls back to
     * showing the stored complaint code as text.
     */
    boolean isReasonForRepairSelectionChanged = false;
    /**
     * Reason cross-reference results with a blank result prepended, so reasonForRepairSpinner
     * position i maps to getResultList().get(i).
     */
    EntityXRef reasonEntityXRefs;
    private boolean isAAGCO_Client = false;
    /**
     * Code of the complaint chosen in complaintSpinner. isAAGCO_Client uses it as the Complaint
     * criterion when fetching causes.
     */
    private String selected_complaint_code = "";
    private boolean isTRIMBLE_Client = false;

    /**
     * Product filters passed to the isAAGCO_Client search. Each keeps its last value when the
     * first product lacks that field.
     */
    private String productfilter_brand = "";
    private String productfilter_category = "";
    private String productfilter_model = "";
    /**
     * Failure-verified toggle state, "Y" or "N". It is written to the request's Extn01Code for RMA
     * service work orders and read back from there in setData.
     */
    private String isFailureVerified="N";



    /**
     * Builds the screen in a fixed order: views first, then the stored selections and header
     * objects, validation keys, lock flags, catalogs, listeners, stored values, branding and
     * labels, and last the permission-based buttons and status locks. Catalogs read synchronously
     * exist before setData runs, so stored codes can be matched. Lookups posted in the background
     * select their own stored codes when they complete.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.support_new_complaint_info, container, false);
        // validateMap must exist before the keys below are put into it.
        validateMap = new HashMap<String, TextView>();
        clientsidevalidateMap = new HashMap<String, Boolean>();
        // Reuses the results of the handler's last client-side validation, so
        // displayClientSideValidationMessages can show them as soon as the screen opens.
        clientsidevalidateMap = SupportActionHandler.getInstance().getClientSideValidationMessages();


        // Client flags are read once here. They select catalogs, lock rules, labels and search
        // behaviour throughout the screen.
        isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");

        isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");


        // Must run first, because nearly every later step reads a view field assigned here.
        initializeViews(v);


        // Seeds the smart panel selections so onPause and the knowledge-object handlers can save
        // them even if no catalog ever fires a selection.
        selected_complaint = SmartpanelHandler.getInstance().getSelectedComplaint();
        selected_reason = SmartpanelHandler.getInstance().getSelectedReason();
        selected_cause = SmartpanelHandler.getInstance().getSelectedCause();
        searched_description = SmartpanelHandler.getInstance().getSearchedText();
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        supportHelper = new SupportHelper();

        // Picks the header objects. isTRIMBLE_Client chooses by entity category, and by
        // sub-category for RMA; an entity without a code uses the problem section; every other
        // client uses the service section. For example, a DealerWarrantyClaimRequest gets a
        // section header for "problem" with child "complaint_information", and an action-bar
        // object for "problem".
        if (isTRIMBLE_Client) {

            // A null entity code takes the else branch below, which uses the problem section with
            // complaint information as its child.
            if (serviceEntity.getEntityCode() != null) {

                switch (serviceEntity.getEntityCategory()) {
                    case "SupportRequest":
                    case "ReturnOrderShipping":
                    case "ServiceSupportRequest":
                    case "ServiceOrder":
                    case "DefectiveProductReturn":
                    case "SupportRequestDefectiveProduct":
                        // Support-request style categories use the complaint-information section
                        // for both objects.
                        sectionHeader = supportHelper.getSectionHeaderObject("complaint_information", null);

                        actionBarInfo = supportHelper.getSectionHeaderObject("complaint_information", null);
                        break;

                    case "DealerWarrantyClaimRequest":
                    case "ServiceWorkOrder":
                        sectionHeader = supportHelper.getSectionHeaderObject("problem", "complaint_information");

                        actionBarInfo = supportHelper.getSectionHeaderObject("problem", null);
                        break;

                    // RMA entities are split by sub-category, accepting both spaced and unspaced
                    // spellings. An unlisted sub-category leaves both header objects unset.
                    case "RMA":

                        if (serviceEntity.getEntitySubCategory() != null) {

                            switch (serviceEntity.getEntitySubCategory()) {
                                case "ServiceWorkOrder":
                                case "Service Work Order":

                                    sectionHeader = supportHelper.getSectionHeaderObject("problem", "complaint_information");

                                    actionBarInfo = supportHelper.getSectionHeaderObject("problem", null);
                                    break;

                                case "DefectiveProductReturn":
                                case "Defective Product Return":
                                case "SupportRequestDefectiveProduct":
                                case "Support Request - Defective Product":
                                    sectionHeader = supportHelper.getSectionHeaderObject("complaint_information", null);

                                    actionBarInfo = supportHelper.getSectionHeaderObject("complaint_information", null);
                                    break;
                            }
                        }
                        break;
                }
            } else {
                sectionHeader = supportHelper.getSectionHeaderObject("problem", "complaint_information");

                actionBarInfo = supportHelper.getSectionHeaderObject("problem", null);
            }

        } else {
            // Clients other than isTRIMBLE_Client always use the service section, with complaint
            // information as the in-page header.
            actionBarInfo = supportHelper.getSectionHeaderObject("service", null);

            sectionHeader = supportHelper.getSectionHeaderObject("service", "complaint_information");
        }

        // Needs actionBarInfo and sectionHeader from the branch above.
        setUpActionBar();

        // These keys are mapped only for isAAGCO_Client. The cause description key is left out
        // when SPRT_REMOVE_CAUSE_DESCRIPTION removes that row.
        if (isAAGCO_Client == true) {
            validateMap.put("serviceRequests_0_reasonRepairDescription", reasonforrepairValidation);
            if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CAUSE_DESCRIPTION")) {
                validateMap.put("serviceRequests_0_causeDescription", causeValidation);
            }
            validateMap.put("serviceRequests_0_priority", complaint_priorityValidation);
            validateMap.put("serviceRequests_0_requestType", tv_comp_requestTypeValidation);
        }

        // Keys shared by all clients. entityCategory and serviceRequests_0_requestType both point
        // at tv_comp_requestTypeValidation.
        validateMap.put("serviceRequests_0_complaintDescription", compliantdescValidation);
        validateMap.put("entityCategory", tv_comp_requestTypeValidation);
        validateMap.put("serviceRequests_0_complaintCode", complaintValidation);

        // The reason code, steps, region, failure and return reason keys each map to their own
        // label, while the cause code key uses subAreaValidation.
        validateMap.put("serviceRequests_0_reasonRepairCode", reasonforrepaircodeValidation);
        validateMap.put("serviceRequests_0_extension_extn13Code", steps_taken_toverify_the_failure_validation);
        validateMap.put("extension_extn06Code", sprt_new_extn_ext06code_validation);
        validateMap.put("serviceRequests_0_extension_extn01Code", failureVerifiedValidation);

        validateMap.put("serviceRequests_0_extension_extn07Code", reasonforReturnValidation);
        validateMap.put("serviceRequests_0_causeCode", subAreaValidation);
        // Registers the key-to-label map so the handler can place server responses on this screen.
        SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
        setHasOptionsMenu(true);

        // Lock flags and disabled colours must be decided before any adapter below is created,
        // because the adapters read them when they are built.
        setDropDownCatalogNonEditableColor();


        // Builds the region spinner when SPRT_ENABLE_EXTN_EXT06CODE is on. setData needs this list
        // to select the stored Extn06Code.
        processSpinnerCatalogEntryCachesBasedOnFeatures();


        // Screen counter for isAAGCO_Client. Distributors on open entities see "2 of 6"; other
        // users see the localized 2-of-5 label while the entity is open and 2-of-7 once it is
        // Resolved or Closed.
        if (isAAGCO_Client == true) {
            if (SupportActionHandler.getInstance().isDistributor() && !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                tv_cc_home_section_name.setText("2 of 6");
            } else {
                if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                    tv_cc_home_section_name.setText(getResources().getString(R.string.SUPPORT_PAGE_LABEL_NO_2_OF_5));
                } else {
                    tv_cc_home_section_name.setText(getResources().getString(R.string.SUPPORT_PAGE_LABEL_NO_2_OF_7));
                }
            }

            ll_complaint_priority.setVisibility(View.VISIBLE);

            // Icon taps are forwarded to their spinners, so the whole row opens the dropdown.
            incidentTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incidentTypeSpinner.performClick();
                }
            });
            complaint_prioritySpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complaint_prioritySpinner.performClick();
                }
            });

            // Only isAAGCO_Client fetches request types (or fills them offline) and reads
            // priorities from the local catalog.
            getRequestTypeCatalogValues();
            setPrioritySpinnerValues();
        }

        // For isTRIMBLE_Client the request type spinner lists entity categories and is always
        // read-only here. Its icon listener is replaced by one that does nothing, and the icon is
        // hidden.
        if (isTRIMBLE_Client == true) {

            prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches();


            incidentTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            incidentTypeSpinner.setEnabled(false);
            incidentTypeSpinnerIcon.setVisibility(View.GONE);

            // Stops complaint selections from enabling the reason spinner or reloading causes for
            // this client.
            isSubAraeCatalogEditable = false;

            // The search icon opens the multi-select lookup, and onActivityResult fills
            // linkMTPCaseEditTxt with its result.
            linkMTPCaseSearchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAccessoriesLookup();
                }
            });

            // Filled before setData so that the stored Extn07Code can be selected.
            setReasonForReturnSpinnerValues();


        }


        // Left arrow: with SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE the target screen code comes
        // from sectionHeader; otherwise it always goes back to a new product info fragment.
        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(), false);
                }else{
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
                }
            }
        });

        // Right arrow: with the section-header feature it uses sectionHeader's right target.
        // Otherwise isAAGCO_Client goes to the comment screen and other clients go to the casual
        // part info screen.
        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(), false);
                }else{
                    if (isAAGCO_Client == true) {
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                                SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewCommentFragment());
                    } else {
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                                SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), new SupportNewRequestCasualPartInfoFragment());
                    }
                }
            }
        });

        complaintTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintSpinner.performClick();
            }
        });

        reasonForRepairSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonForRepairSpinner.performClick();
            }
        });

        causeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                causeSpinner.performClick();
            }
        });

        correctiveActionSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctiveActionSpinner.performClick();
            }
        });

        sprt_new_extn_ext06code_spinner_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sprt_new_extn_ext06code_spinner.performClick();
            }
        });

        // Save copies the form into the entity before clientSideValidation runs. On success, the
        // shown messages are hidden and the entity is saved; on failure, the client-side messages
        // are shown.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignValuesToGlobalReference();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    refreshValidationMessages();
                    SupportActionHandler.getInstance().saveData(serviceEntity);
                } else {
                    displayClientSideValidationMessages();
                }
            }
        });

        // Runs after setUpActionBar and sets the header text, which displayLocaleLabels may later
        // overwrite.
        setUpSectionHeader(v);

        // isAAGCO_Client loads complaints only, and causes follow each complaint choice. Other
        // clients outside isTRIMBLE_Client load cause, corrective action and complaint lists.
        // isTRIMBLE_Client loads symptoms from the reason spinner's listener and from the reason
        // fallback display.
        if (!isTRIMBLE_Client) {
            if (isAAGCO_Client) {
                getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
            } else {
                //Populate service support catalog
                getCauseCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
                getCorrectiveActionCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
                getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
            }
        }

        // Reason for repair comes from the local catalog for most clients, but from a Reason
        // cross-reference lookup for isTRIMBLE_Client.
        if (!isTRIMBLE_Client) {
            setReasonForRepairSpinnerValues();
        } else {
            getReasonForRepairCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Reason"));
        }

        // Shows stored values once the synchronous catalogs exist, then shows any client-side
        // validation results the handler kept.
        setData();
        displayClientSideValidationMessages();

        // Branding must be loaded before applyBranding reads it.
        initBrandPropertiesObject();
        applyBranding(v);
        displayLocaleLabels(v);

        // With FEATURE_SMART_PANEL_FOR_KNOWLEDGE_OBJECT, leaving the complaint description opens
        // the knowledge search with the current complaint, cause, sub-category and typed text.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_FOR_KNOWLEDGE_OBJECT") == true) {
            complaintDescEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == false) {
                        if (complaintDescEditTxt.getText().toString() != null) {
                            complaintDescFocus = true;
                        } else {
                            complaintDescFocus = false;
                        }

                        if (causeDescFocus == false && reasonforrepairDescFocus == false && complaintDescFocus == true) {
                            String selectedComplaint = "";
                            String selectedReasonRepair = "";
                            String selectedCause = "";


                            // Names are looked up by spinner position, so index 0 gives the blank
                            // name.
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0) {
                                if (mComplaintNames != null) {
                                    selectedComplaint = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                                }
                            }


                            // The reason name is read from the catalog entries, whose positions
                            // match the spinner's outside isTRIMBLE_Client.
                            if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                                if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                    selectedReasonRepair = reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                                }
                            }


                            if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0) {
                                if (mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                                    selectedCause = mCauseNames[causeSpinner.getSelectedItemPosition()];
                                }
                            }


                            Intent searchResultActivityIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("type_of_search", "global_search");
                            bundle.putString("LABEL_TYPE_COMPLAINT_VALUE", selectedComplaint);
                            bundle.putString("LABEL_TYPE_CAUSE_VALUE", selectedCause);
                            // The sub-category comes from the first product of the first service
                            // request.
                            bundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE", serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSubCategoryCode());
                            bundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                            bundle.putString("LABEL_SEARCH_TEXT_VALUE", complaintDescEditTxt.getText().toString());
                            searchResultActivityIntent.putExtras(bundle);
                            startActivity(searchResultActivityIntent);
                        }
                    }
                }
            });
        }

        // For isAAGCO_Client the reason spinner stays disabled until a real complaint (position
        // above 0) is selected.
        if (isAAGCO_Client) {
            if (complaintSpinner.getSelectedItemPosition() == 0) {
                reasonForRepairSpinner.setEnabled(false);
                reasonForRepairSpinnerIcon.setEnabled(false);
            } else {
                if (isSubAraeCatalogEditable) {
                    reasonForRepairSpinner.setEnabled(true);
                    reasonForRepairSpinnerIcon.setEnabled(true);
                }
            }
        }


        // On a complaint choice, the blank entry only refreshes the search count. A real entry,
        // while sub-area catalogs are editable, records its code and refetches causes so the cause
        // list follows the complaint.
        complaintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank entry, so the count is refreshed with the trimmed
                // description alone.
                if (position == 0) {
                    String desc="";
                    if (complaintDescEditTxt.getText() != null) {
                        desc = desc + complaintDescEditTxt.getText();
                    }
                    desc = desc.trim();
                    updateSupportCount(desc);
                } else {
                    if (isSubAraeCatalogEditable) {
                        if (isAAGCO_Client) {
                            reasonForRepairSpinner.setEnabled(true);
                            reasonForRepairSpinnerIcon.setEnabled(true);
                        }
                        // A null code or a missing code list stores "" as the selected code.
                        if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                            if (mComplaintCodes[position] != null) {
                                selected_complaint_code = mComplaintCodes[position];
                            } else {
                                selected_complaint_code = "";
                            }
                        } else {
                            selected_complaint_code = "";
                        }
                        getCauseCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Refreshes the search count only when the picked cause name differs from the one
        // SmartpanelHandler already holds, so selecting the stored cause again starts no new
        // search.
        causeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mCauseNames != null && mCauseNames.length>0 && mCauseNames[position]!=null && !SmartpanelHandler.getInstance().getSelectedCause().equalsIgnoreCase(mCauseNames[position])) {
                    String desc="";
                    if (complaintDescEditTxt.getText() != null) {
                        desc = desc + complaintDescEditTxt.getText();
                    }
                    desc = desc.trim();
                    updateSupportCount(desc);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Only isTRIMBLE_Client reacts. The picked reason code is written straight into the
        // entity, the complaint spinner is shown again in place of the stored-code text, and the
        // symptom list is refetched for the new reason.
        reasonForRepairSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (isTRIMBLE_Client) {

                    // Positions index reasonEntityXRefs directly, because its list starts with the
                    // same blank result as the adapter.
                    if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList() != null && reasonEntityXRefs.getResultList().size() >= 0) {

                        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null) {
                            serviceEntity.getServiceRequests().get(0).setReasonRepairCode(reasonEntityXRefs.getResultList().get(position).getCode());

                            // A change is only recorded while the entity is still editable.
                            if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {

                                isReasonForRepairSelectionChanged = true;
                            }

                            complaintSpinner.setVisibility(View.VISIBLE);
                            tv_ComplaintCodeValue.setVisibility(View.GONE);
                        }
                    }
                    getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Symptom"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Toggles the failure-verified value between "Y" and "N" and updates the toggle glyph and
        // colour to match.
        failureVerifiedValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFailureVerified.equalsIgnoreCase("Y")) {
                    isFailureVerified = "N";
                    failureVerifiedValue.setText(getString(R.string.sb_toggle_off));
                    failureVerifiedValue.setTextColor(getResources().getColor(R.color.checkbox_un_selected_color));
                } else {
                    isFailureVerified = "Y";
                    failureVerifiedValue.setText(getString(R.string.sb_toggle_on));
                    failureVerifiedValue.setTextColor(getResources().getColor(R.color.checkbox_selected_color));
                }
            }
        });


        // Exactly one of the two save layouts is shown, matching the Save button picked in
        // initializeViews.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT") == true) {
            ll_save_submit.setVisibility(View.VISIBLE);
            ll_base_save_layout.setVisibility(View.GONE);
        } else {
            ll_save_submit.setVisibility(View.GONE);
            ll_base_save_layout.setVisibility(View.VISIBLE);
        }

        // Save and Submit visibility depends on status-based permission checks. With
        // ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW, each button also needs a second permission
        // that ignores status. Without a status, both buttons keep their layout visibility.
        if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW") == true) {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus()) == true && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null, null) == true) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus()) == true && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_SUBMIT", null, null) == true) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            } else {
                // Without the new-permissions feature, only the status-based checks apply.
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus()) == true) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus()) == true) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }
        }

        // Submit follows the same copy-then-validate path as Save, but calls submitData on
        // success.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignValuesToGlobalReference();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().submitData(serviceEntity);
                } else {
                    displayClientSideValidationMessages();
                }
            }
        });


        //Hide/show fields based on features and conditions
        displayFieldsBasedOnFeaturesAndConditions();
        // Runs after the listeners and permission checks, so its locks override the enabled states
        // set above.
        checkForEditMode(v);

        // With SHOW_DESCRIPTION_IN_DIALOG, tapping an unfocused description opens a read-only
        // dialog. The locking methods make locked descriptions non-focusable, so their taps arrive
        // here unfocused.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SHOW_DESCRIPTION_IN_DIALOG")) {
            complaintDescEditTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!complaintDescEditTxt.isFocused()) {
                        showComplaintDescDialog();
                    }
                }
            });

            reasonForRepairDescEditTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!reasonForRepairDescEditTxt.isFocused()) {
                        showReasonForRepairDialog();
                    }
                }
            });

            // Severity is shown only when its catalog feature is on and the user's region is in
            // the allowed list. This check sits inside the dialog feature block, so without
            // SHOW_DESCRIPTION_IN_DIALOG the row keeps its layout visibility.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_SUPPORT_SEVERITY_CATALOG") && isSeverityAllowed()) {
                ll_severity.setVisibility(View.VISIBLE);
                setSeveritySpinnerValues();

                severitySpinnerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        severitySpinner.performClick();
                    }
                });

            } else {
                ll_severity.setVisibility(View.GONE);
            }
        }
        return v;
    }
	
	/**
	 * Builds the region spinner only when SPRT_ENABLE_EXTN_EXT06CODE is on. Otherwise
	 * extn_ext06code_CatalogEntryCacheses stays null and Extn06Code is never written.
	 */
	private void processSpinnerCatalogEntryCachesBasedOnFeatures()
	{
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_EXTN_EXT06CODE"))
		{
			prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches();
		}

	}
	
	/**
	 * Hides or shows rows by feature and, for isTRIMBLE_Client, by entity category. For example, a
	 * ReturnOrderShipping entity hides the link, reason, complaint and repair description rows and
	 * shows the region row. An RMA with sub-category "ServiceWorkOrder" shows the failure-verified
	 * row and, with SPRT_SREQUEST_EXTENSION_EXTN13CODE, the steps row.
	 */
	private void displayFieldsBasedOnFeaturesAndConditions()
	{
		// Removing the cause description also hides its validation label.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_REMOVE_CAUSE_DESCRIPTION"))
		{
			ll_cause_description.setVisibility(View.GONE);
			causeValidation.setVisibility(View.GONE);
		}

		// This feature only shows the incident row; nothing here hides it.
		if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_INCIDENT_TYPE"))
		{
			ll_incident.setVisibility(View.VISIBLE);
		}
		// Categories are matched by a String switch, which is case-sensitive, so any other
		// spelling falls to default and changes nothing.
		if(isTRIMBLE_Client){
			if(this.serviceEntity!=null && this.serviceEntity.getEntityCategory()!=null){
				String category = this.serviceEntity.getEntityCategory();	
				switch (category) {
				case "SupportRequest":
					ll_linkmtpcase.setVisibility(View.GONE);
					ll_reason.setVisibility(View.GONE);
					ll_complaintspinner.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "SupportRequestDefectiveProduct":
					ll_reasonForReturn.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "DefectiveProductReturn":
					ll_reasonForReturn.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "ServiceSupportRequest":
					ll_repairdesc.setVisibility(View.GONE);
					
					break;
				case "DealerWarrantyClaimRequest":
					// For dealer warranty claims, reason for repair and complaint are marked
					// mandatory.
					reasonForRepairmandatorysymbol.setVisibility(View.VISIBLE);
					complaintmandatorysymbol.setVisibility(View.VISIBLE);
					break;
				case "ReturnOrderShipping":
					ll_linkmtpcase.setVisibility(View.GONE);
					ll_reason.setVisibility(View.GONE);
					ll_complaintspinner.setVisibility(View.GONE);
					ll_repairdesc.setVisibility(View.GONE);
					ll_extn_ext06code.setVisibility(View.VISIBLE);
					break;						
				// For RMA, the rows depend on the sub-category, in either its spaced or unspaced
				// spelling.
				case "RMA":
					if(this.serviceEntity.getEntitySubCategory()!=null){
						String subCategory = this.serviceEntity.getEntitySubCategory();
						switch (subCategory) {
						case "Service Work Order":						
						case "ServiceWorkOrder":
							if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
									"SPRT_SREQUEST_EXTENSION_EXTN13CODE" )){

								ll_steps_taken_toverify_the_failure.setVisibility(View.VISIBLE);		
							}else{
								ll_steps_taken_toverify_the_failure.setVisibility(View.GONE);	
							}
							ll_failure_verified.setVisibility(View.VISIBLE);
							ll_repairdesc.setVisibility(View.GONE);
							break;
						case "Defective Product Return":
						case "DefectiveProductReturn":
						case "Support Request - Defective Product":
						case "SupportRequestDefectiveProduct":
							ll_reasonForReturn.setVisibility(View.GONE);
							ll_repairdesc.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
				
				
				// Submit is hidden for isTRIMBLE_Client whenever the category is known. This runs
				// after the permission checks in onCreateView, so it overrides them.
				if(isTRIMBLE_Client){
					btnSubmit.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**
	 * Shows each client-side result. A key missing from the map leaves its label as it is, true
	 * hides the label, and false or null shows the localized required message. For example,
	 * {causeDesc=false} shows causeValidation, while an empty map changes nothing.
	 */
	private void displayClientSideValidationMessages()
	{	
		if(this.clientsidevalidateMap != null && this.clientsidevalidateMap.size() > 0)
		{
			if (this.clientsidevalidateMap.containsKey("complaintDesc")) 
			{
				if(this.clientsidevalidateMap.get("complaintDesc")!= null &&
						this.clientsidevalidateMap.get("complaintDesc"))
				{
					compliantdescValidation.setVisibility(View.GONE);
				}
				else
				{
					compliantdescValidation.setVisibility(View.VISIBLE);
					compliantdescValidation.setText(LocalizationHelper.getInstance().
							getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
									R.string.SUPPORT_LOCAL_MSG_COMPLAINT_DESC_REQURD, R.string.SUPPORT_LOCAL_COMPLAINT_DESC_REQURD));
				}
			}


			if (this.clientsidevalidateMap != null && 
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("causeDesc")) 
				{
					if(this.clientsidevalidateMap.get("causeDesc")!= null &&
							this.clientsidevalidateMap.get("causeDesc"))
					{
						causeValidation.setVisibility(View.GONE);
					}
					else
					{
						causeValidation.setVisibility(View.VISIBLE);
						causeValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_CAUSE_DESC_REQURD, R.string.SUPPORT_LOCAL_CAUSE_DESC_REQURD));
					}

				}
			}
			if (this.clientsidevalidateMap != null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				// extension07code drives the reason-for-return label.
				if (this.clientsidevalidateMap.containsKey("extension07code")) 
				{
					if(this.clientsidevalidateMap.get("extension07code")!= null
							&& this.clientsidevalidateMap.get("extension07code"))
					{
						reasonforReturnValidation.setVisibility(View.GONE);
					}
					else
					{
						reasonforReturnValidation.setVisibility(View.VISIBLE);
						reasonforReturnValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED, 
										R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQ));
					}

				}
			}
			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				// The complaint code key drives complaintValidation.
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_complaintCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_complaintCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_complaintCode"))
					{
						complaintValidation.setVisibility(View.GONE);
					}
					else
					{
						complaintValidation.setVisibility(View.VISIBLE);
						complaintValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_COMPLAINT_REQURD, R.string.SUPPORT_LOCAL_COMPLAINT_REQURD));
					}

				} 
			}

			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				// The cause code key drives subAreaValidation with the sub-area message.
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_causeCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_causeCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_causeCode"))
					{
						subAreaValidation.setVisibility(View.GONE);
					}
					else
					{
						subAreaValidation.setVisibility(View.VISIBLE);
						subAreaValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.valid_sub_area_code, R.string.valid_sub_area));
					}

				} 
			}

			if (this.clientsidevalidateMap!= null &&
					this.clientsidevalidateMap.size() > 0) 
			{
				if (this.clientsidevalidateMap.containsKey("serviceRequests_0_reasonRepairCode")) 
				{
					if(this.clientsidevalidateMap.get("serviceRequests_0_reasonRepairCode")!= null
							&& this.clientsidevalidateMap.get("serviceRequests_0_reasonRepairCode"))
					{
						reasonforrepaircodeValidation.setVisibility(View.GONE);
					}
					else
					{
						reasonforrepaircodeValidation.setVisibility(View.VISIBLE);
						reasonforrepaircodeValidation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.SUPPORT_LOCAL_MSG_REASON_FOR_REPAIR_REQURD, R.string.SUPPORT_LOCAL_REASON_FOR_REPAIR_REQURD));
					}

				} 
			}
			if(this.clientsidevalidateMap!=null && this.clientsidevalidateMap.size()>0)
			{
				// extension_extn06Code drives the region label.
				if(this.clientsidevalidateMap.containsKey("extension_extn06Code"))
				{
					if(this.clientsidevalidateMap.get("extension_extn06Code")!=null 
							&& this.clientsidevalidateMap.get("extension_extn06Code"))
					{
						sprt_new_extn_ext06code_validation.setVisibility(View.GONE);
					}
					else
					{
						sprt_new_extn_ext06code_validation.setVisibility(View.VISIBLE);
						sprt_new_extn_ext06code_validation.setText(LocalizationHelper.getInstance().
								getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
										R.string.sprt_extn_ext06code_locale_validation_mesg, R.string.sprt_extn_ext06code_validation_mesg));
					}

				}



			}

		}
	}
	
	/**
	 * Decides which catalogs show as locked. In edit or submit mode, isAAGCO_Client locks the
	 * request type for a wide set of statuses, but the other catalogs only for Resolved, Closed,
	 * Deleted and Resolved-WDF. isTRIMBLE_Client locks request type, reason, complaint and return
	 * reason for any status except Draft and Additional Info Required. For example, an
	 * isAAGCO_Client "Open" entity gets a locked request type but editable cause and priority
	 * lists.
	 */
	private void setDropDownCatalogNonEditableColor(){
		if(SupportConstants.IS_IN_EDIT_MODE||SupportConstants.IS_IT_SUBMIT_ACTION){
			if(this.serviceEntity!=null && this.serviceEntity.getEntityStatus()!=null){
				String status= this.serviceEntity.getEntityStatus();	
				if(isAAGCO_Client){
					if(status!=null){
						if(status.equalsIgnoreCase("Draft")
								||status.equalsIgnoreCase("Resolved")
								||status.equalsIgnoreCase("Open-Need Info")
								||status.equalsIgnoreCase("Open")
								||status.equalsIgnoreCase("Closed")
								||status.equalsIgnoreCase("Deleted")
								||status.equalsIgnoreCase("Pending")
								||status.equalsIgnoreCase("NeedInfo")
								||status.equalsIgnoreCase("Resolved-WDF")){
							isNonEditableCatalogforIncidentSpinner = true;
							nonEditableColorCodeforIncidentSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						}
						if(status.equalsIgnoreCase("Resolved") || status.equalsIgnoreCase("Closed") || status.equalsIgnoreCase("Deleted") || status.equalsIgnoreCase("Resolved-WDF")){
							isNonEditableCatalog = true;
							nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						}
					} 
				}else if(isTRIMBLE_Client){

					if(status!=null && !status.equalsIgnoreCase("Draft") && !status.equalsIgnoreCase("Additional Info Required")){
						isNonEditableCatalogforIncidentSpinner 	= true;
						isNonEditableCatalogForReasonForRepair 	= true;
						isNonEditableComplaintSpinner   	    = true;
						isNonEditableReasonForReturnSpinner 	= true;
						
						nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
						nonEditableColorCodeforIncidentSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
					}
				}
			}else{
				// Without a status, the general lock flag is reset.
				isNonEditableCatalog = false;
			}
		}
		
		// Apart from edit mode, an isTRIMBLE_Client entity that already has a code gets a locked
		// region spinner.
		if(isTRIMBLE_Client)
		{
			if(this.serviceEntity != null && this.serviceEntity.getEntityCode() != null)
			{
				isNonEditable_extn_ext06code_spinner = true;
				nonEditableColorCodeforextn_ext06code_spinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
			}
		}
		
	}

    /**
     * Binds every view field, applies the icon typeface, chooses which Save button to use, and
     * wires the clear buttons and the description watcher. Must run before anything reads a view
     * field.
     */
    private void initializeViews(View rootView) {

        leftArrowIcon = rootView.findViewById(R.id.leftArrowIcon);
        // Icon views use the shared typeface from SupportSpecs.
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        rightArrowIcon = rootView.findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        complaintTypeSpinnerIcon = rootView.findViewById(R.id.complaintTypeSpinnerIcon);
        complaintTypeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        reasonForRepairSpinnerIcon = rootView.findViewById(R.id.reasonForRepairSpinnerIcon);
        reasonForRepairSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        reasonForReturnSpinnerIcon = rootView.findViewById(R.id.reasonForReturnSpinnerIcon);
        reasonForReturnSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        extn_ext06code_mandatoryStar=rootView.findViewById(R.id.extn_ext06code_mandatoryStar);

        sprt_new_extn_ext06code_spinner_icon = rootView.findViewById(R.id.sprt_new_extn_ext06code_spinner_icon);
        sprt_new_extn_ext06code_spinner_icon.setTypeface(SupportSpecs.getInstance().typeFace);


        complaintSpinner = (Spinner) rootView.findViewById(R.id.complaintSpinner);

        reasonForReturnSpinner = (Spinner) rootView.findViewById(R.id.reasonForReturnSpinner);

        sprt_new_extn_ext06code_spinner = (Spinner) rootView.findViewById(R.id.sprt_new_extn_ext06code_spinner);

        correctiveActionSpinner = (Spinner) rootView.findViewById(R.id.correctiveActionSpinner);

        reasonForRepairSpinner = (Spinner) rootView.findViewById(R.id.reasonForRepairSpinner);
        tv_reasonForRepairSpinnerValue = (TextView) rootView.findViewById(R.id.tv_reasonForRepairSpinnerValue);
        tv_ComplaintCodeValue = (TextView) rootView.findViewById(R.id.tv_ComplaintCodeValue);

        causeSpinner = (Spinner) rootView.findViewById(R.id.causeSpinner);
        complaintDescEditTxt = (EditText) rootView.findViewById(R.id.complaintDescEditTxt);

        reasonForRepairDescEditTxt = (EditText) rootView.findViewById(R.id.reasonForRepairDescEditTxt);

        causeDescEditTxt = (EditText) rootView.findViewById(R.id.causeDescEditTxt);

        causeSpinnerIcon = (TextView) rootView.findViewById(R.id.causeSpinnerIcon);
        causeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        correctiveActionSpinnerIcon = (TextView) rootView.findViewById(R.id.correctiveActionSpinnerIcon);
        correctiveActionSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        correctiveActionDescEditTxt = (EditText) rootView.findViewById(R.id.correctiveActionDescEditTxt);
        TextView correctiveActionDesc_et_close_btn=rootView.findViewById(R.id.correctiveActionDesc_et_close_btn);

        // The two Save buttons live in different containers. The button bound here must match the
        // container shown in onCreateView, which checks the same feature.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_ENABLE_SAVE_SUBMIT_LAYOUT"))
        {
            btnSave = (Button) rootView.findViewById(R.id.btnSave2);
        }
        else{
            btnSave = (Button) rootView.findViewById(R.id.btnSave);
        }
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        mandatoryFieldTxt = (TextView) rootView.findViewById(R.id.mandatoryFieldTxt);

        complaintTxt = (TextView) rootView.findViewById(R.id.complaintTxt);

        complaintDescTxt = (TextView) rootView.findViewById(R.id.complaintDescTxt);

        reasonForRepairTxt = (TextView) rootView.findViewById(R.id.reasonForRepairTxt);
        reasonForRepairDescTxt = (TextView) rootView.findViewById(R.id.reasonForRepairDescTxt);

        causeTxt = (TextView) rootView.findViewById(R.id.causeTxt);
        reasonForReturnTxt = (TextView) rootView.findViewById(R.id.reasonForReturnTxt);
        causeDescTxt = (TextView) rootView.findViewById(R.id.causeDescTxt);

        complaintValidation = (TextView) rootView.findViewById(R.id.complaintValidation);
        tv_cc_home_section_name = (TextView) rootView.findViewById(R.id.tv_cc_home_section_name);
        incidentTypeSpinner = (Spinner) rootView.findViewById(R.id.incidentTypeSpinner);
        incidentTypeSpinnerIcon = (TextView) rootView.findViewById(R.id.incidentTypeSpinnerIcon);
        incidentTypeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        // bringToFront draws the icon above its sibling views.
        incidentTypeSpinnerIcon.bringToFront();

        complaint_prioritySpinner = (Spinner) rootView.findViewById(R.id.complaint_prioritySpinner);
        complaint_prioritySpinnerIcon = (TextView) rootView.findViewById(R.id.complaint_prioritySpinnerIcon);
        complaint_prioritySpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        complaint_prioritySpinnerIcon.bringToFront();

        ll_complaint_priority = (LinearLayout) rootView.findViewById(R.id.ll_complaint_priority);
        ll_incident = (LinearLayout) rootView.findViewById(R.id.ll_incident);
        ll_cause = (LinearLayout) rootView.findViewById(R.id.ll_cause);
        ll_cause_description = (LinearLayout) rootView.findViewById(R.id.ll_cause_description);
        ll_corrective_action = (LinearLayout) rootView.findViewById(R.id.ll_corrective_action);
        ll_corrective_action_description = (LinearLayout) rootView.findViewById(R.id.ll_corrective_action_description);
        ll_severity = rootView.findViewById(R.id.ll_severity);
        ll_repairdesc = rootView.findViewById(R.id.ll_repairdesc);

        ll_linkmtpcase = rootView.findViewById(R.id.ll_linkmtpcase);
        ll_reason = rootView.findViewById(R.id.ll_reason);
        ll_complaintspinner = rootView.findViewById(R.id.ll_complaintspinner);
        ll_reasonForReturn = rootView.findViewById(R.id.ll_reasonForReturn);
        ll_failure_verified = rootView.findViewById(R.id.ll_failure_verified);

        ll_save_submit = (LinearLayout) rootView.findViewById(R.id.ll_save_submit);
        ll_base_save_layout = rootView.findViewById(R.id.ll_base_save_layout);
        ll_steps_taken_toverify_the_failure = rootView.findViewById(R.id.ll_steps_taken_toverify_the_failure);
        ll_extn_ext06code = rootView.findViewById(R.id.ll_extn_ext06code);

        partnerCRMCaseValue=rootView.findViewById(R.id.partnerCRMCaseValue);

        linkMTPCaseEditTxt = (EditText) rootView.findViewById(R.id.linkMTPCaseEditTxt);

        et_steps_taken_toverify_the_failure = (EditText) rootView.findViewById(R.id.et_steps_taken_toverify_the_failure);

        causeValidation = rootView.findViewById(R.id.causeValidation);
        subAreaValidation = rootView.findViewById(R.id.subAreaValidation);
        compliantdescValidation = rootView.findViewById(R.id.compliantdescValidation);

        reasonforrepairValidation=rootView.findViewById(R.id.reasonforrepairValidation);
        reasonforrepaircodeValidation=rootView.findViewById(R.id.reasonforrepaircodeValidation);
        reasonforReturnValidation=rootView.findViewById(R.id.reasonforReturnValidation);
        complaint_priorityValidation=rootView.findViewById(R.id.complaint_priorityValidation);
        tv_comp_requestTypeValidation = rootView.findViewById(R.id.tv_comp_requestTypeValidation);
        steps_taken_toverify_the_failure_validation = rootView.findViewById(R.id.steps_taken_toverify_the_failure_validation);
        sprt_new_extn_ext06code_validation = rootView.findViewById(R.id.sprt_new_extn_ext06code_validation);
        failureVerifiedValidation=rootView.findViewById(R.id.failureVerifiedValidation);
        tv_complaint_priorityTxt=rootView.findViewById(R.id.tv_complaint_priorityTxt);
        linkMTPCaseInfo=rootView.findViewById(R.id.linkMTPCaseInfo);
        linkMTPCaseSearchIcon = rootView.findViewById(R.id.linkMTPCaseSearchIcon);
        linkMTPCaseSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        partnerCRMCaseTxt=rootView.findViewById(R.id.partnerCRMCaseTxt);
        linkMTPCaseTxt=rootView.findViewById(R.id.linkMTPCaseTxt);
        failureVerifiedTxt=rootView.findViewById(R.id.failureVerifiedTxt);
        steps_taken_toverify_the_failure_field=rootView.findViewById(R.id.steps_taken_toverify_the_failure_field);
        compliantdescinfo=rootView.findViewById(R.id.compliantdescinfo);
        complaint_et_close_btn=rootView.findViewById(R.id.complaint_et_close_btn);
        reasonForRepairDesc_et_close_btn=rootView.findViewById(R.id.reasonForRepairDesc_et_close_btn);
        causeDesc_et_close_btn=rootView.findViewById(R.id.causeDesc_et_close_btn);
        Typeface typeFace = SupportSpecs.getInstance().typeFace;
        partner_crm_et_close_btn=rootView.findViewById(R.id.partner_crm_et_close_btn);
        link_mtp_et_close_btn=rootView.findViewById(R.id.link_mtp_et_close_btn);
        steps_taken_toverify_the_failure_et_close_btn=rootView.findViewById(R.id.steps_taken_toverify_the_failure_et_close_btn);
        failureVerifiedValue=rootView.findViewById(R.id.failureVerifiedValue);
        failureVerifiedValue.setTypeface(SupportSpecs.getInstance().typeFace);
        correctiveActionTxt =rootView.findViewById(R.id.correctiveActionTxt);
        incidentTypeTxt = rootView.findViewById(R.id.incidentTypeTxt);
        correctiveActionDescTxt = rootView.findViewById(R.id.correctiveActionDescTxt);
        tv_severityTxt = rootView.findViewById(R.id.tv_severityTxt);
        severitySpinnerIcon = rootView.findViewById(R.id.severitySpinnerIcon);
        severitySpinner = rootView.findViewById(R.id.severitySpinner);
        severitySpinnerIcon.setTypeface(typeFace);
        sprt_new_extn_ext06code_field_name = rootView.findViewById(R.id.sprt_new_extn_ext06code_field_name);

        // Close buttons that clear the matching EditText
        EditTextClearWatcher.getInstance().clearEditTextWithButton(complaintDescEditTxt,complaint_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(reasonForRepairDescEditTxt,reasonForRepairDesc_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(causeDescEditTxt,causeDesc_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(correctiveActionDescEditTxt,correctiveActionDesc_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(partnerCRMCaseValue,partner_crm_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(linkMTPCaseEditTxt,link_mtp_et_close_btn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_steps_taken_toverify_the_failure,steps_taken_toverify_the_failure_et_close_btn,typeFace);
        // Every change to the complaint description refreshes the knowledge-search count through
        // updateSupportCount.
        new EditTextWatcher((AppCompatActivity) getActivity(), complaintDescEditTxt, new EditTextChangeListener() {
            @Override
            public void OnEditTextChanged(String editTextvalue) {
                updateSupportCount(editTextvalue);
            }
        },false);

        reasonForRepairmandatorysymbol=rootView.findViewById(R.id.reasonForRepairmandatorysymbol);
        complaintmandatorysymbol=rootView.findViewById(R.id.complaintmandatorysymbol);

    }

    /**
     * Wires the in-page section header. With section-header navigation, the titles and dropdown
     * come from sectionHeader and actionBarInfo. Otherwise the dropdown lists the handler's child
     * items under "incident" for isAAGCO_Client or "service" for other clients. Picking an item
     * navigates to its code even when it is already selected.
     */
    private void setUpSectionHeader(View rootView) {
        tv_spinner = rootView.findViewById(R.id.spinner_dropdown);
        complaintInfoHeader = rootView.findViewById(R.id.complaintInfoHeader);

        // Tapping the header text opens the section dropdown.
        complaintInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_spinner.performClick();
            }
        });
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            // isTRIMBLE_Client always shows the fixed problem-information title, not the section
            // header's title.
            if (isTRIMBLE_Client) {
                complaintInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCALE_LABEL_PROBLEM_INFORMATION),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_PROBLEM_INFORMATION)));
            } else {
                complaintInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));
            }

            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());
            // With no summary items, the dropdown is hidden and the header loses its compound
            // drawables.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);
                SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());
                tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> view, View view1, int i, long l) {
                        SupportActionHandler.getInstance().goToFragment(actionBarInfo.getSummeryItems().get(i).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> view) {

                    }
                });
            } else {
                tv_spinner.setVisibility(View.GONE);
                complaintInfoHeader.setCompoundDrawables(null, null, null, null);
            }
        } else {

            if (isAAGCO_Client) {
                complaintInfoHeader.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_GRP_TITLE_REQUEST));
                // The adapter is only set when the handler has child items for this client. The
                // listener below reads the same map entry by position.
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get("incident") != null) {
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), (ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("incident"));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            } else {
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get("service") != null) {
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), (ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("service"));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            }
            // Reads the chosen item by position from the same child-item list that was bound
            // above.
            tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (isAAGCO_Client) {
                        SupportActionHandler.getInstance().goToFragment(((SupportSummaryDomain) ((ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("incident")).get(position)).getCode(), false);
                    } else {
                        SupportActionHandler.getInstance().goToFragment(((SupportSummaryDomain) ((ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("service")).get(position)).getCode(), false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * setActionbar Title and Navigation
     */
    private void setUpActionBar() {
        // Three set-ups share one shape: section-header navigation, legacy copy mode and legacy
        // new mode. Each sets the title, shows the action-bar spinner, turns the back arrow into
        // summary navigation and makes the title open the spinner. All but copy mode under
        // section-header navigation also wire the knowledge-object button. Copy mode writes to
        // SupportCopyActivity's static views, and the other modes write to SupportNewActivity's.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            String title = "";
            // The action-bar object's title is used only when it has summary items; otherwise the
            // section header's title is shown.
            if (actionBarInfo != null && actionBarInfo.getSummeryItems() != null &&
                    actionBarInfo.getSummeryItems().size() > 0) {
                title = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(),
                        actionBarInfo.getTitle());
            } else {
                title = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(),
                        sectionHeader.getTitle());
            }
            // Copy mode and new mode use different activities, each with its own static action-bar
            // views.
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(title);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                // Back returns to the summary screen by its code.
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });

            } else {

                SupportNewActivity.setActionBarTitle(title);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });

                SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewActivity.actionBarSpinner.performClick();
                    }
                });
                // Knowledge-object button: saves the current smart panel choices and description,
                // sets the sliding panel preference, and then opens the search results with the
                // complaint, cause and sub-category values.
                SupportNewActivity.knowledgeObject.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        String description = complaintDescEditTxt.getText().toString();
                        if (description != null) {
                            SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                    SupportSpecs.getInstance().getActivityInstance(),
                                    selected_complaint, selected_reason, selected_cause, description);

                        }

                        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                        Bundle b = new Bundle();
                        // The SMARTPANEL_SLIDING preference is set to true before each search
                        // launch.
                        CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                        String complaintName = "";
                        String causeStr = "";
                        if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                && mComplaintNames != null) {
                            complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                        }
                        if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                            if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                            }
                        }
                        if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                            causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                        }

                        b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);
                        b.putString("LABEL_TYPE_SUB_CATGORY_VALUE", serviceEntity.getServiceRequests().get(0)
                                .getProduct().get(0).getSubCategoryCode());
                        b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);


                        b.putString("type_of_search", "global_search");

                        b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                        b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                        String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                        // The search text is the typed complaint description when the sliding
                        // result screen is on and the wizard is off; otherwise it is the text
                        // SmartpanelHandler last searched.
                        b.putString("LABEL_SEARCH_TEXT_VALUE",
                                AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                        "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                        !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                        complaintDescEditTxt.getText().toString() : type_Description);
                        intent.putExtras(b);
                        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                        // The slide-in animation is applied only with the sliding result screen.
                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                            SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    }
                });
            }
        } else if (SupportConstants.IS_IN_COPY_MODE) {
            // Legacy copy mode: the title comes from the localized incident label for
            // isAAGCO_Client, falling back to a fixed request title, and is a fixed service title
            // for other clients. Back returns to a new summary fragment.
            SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
                    SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().
                            getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
                } else {
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                }
            } else {
                SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));
            }
            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(),
                            fragment);
                }
            });
            // Besides the complaint and cause names, this handler sends main-area and sub-area
            // codes and stores them in SmartpanelHandler. When knowledge is fetched by global
            // model id and one exists, it also sends the product source.
            SupportCopyActivity.knowledgeObject.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String description = complaintDescEditTxt.getText().toString();
                            if (description != null) {
                                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        selected_complaint, selected_reason, selected_cause, description);

                            }

                            final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                            Bundle b = new Bundle();
                            CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                            String complaintName = "";
                            String causeStr = "";
                            String strMainArea = "";
                            String strSubArea = "";
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                    && mComplaintNames != null) {
                                complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                            }
                            if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                                if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                                }
                            }
                            if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                                causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                            }
                            // Codes are only sent for a real selection (position above 0) with a
                            // non-empty code, so the blank entry at index 0 is never sent.
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 &&
                                    mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                                strMainArea = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                                if (strMainArea != null && !strMainArea.isEmpty()) {
                                    b.putString("mainArea_strings", strMainArea);
                                    SmartpanelHandler.getInstance().setMainAreaString(strMainArea);
                                }
                            }

                            if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 &&
                                    mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                                strSubArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                                if (strSubArea != null && !strSubArea.isEmpty()) {
                                    b.putString("subArea_strings", strSubArea);
                                    SmartpanelHandler.getInstance().setSubAreaString(strSubArea);
                                }
                            }
                            // The first product's source is sent as the global model id.
                            if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) &&
                                    !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                                b.putString("globalModelID_strings", serviceEntity.getServiceRequests().get(0)
                                        .getProduct().get(0).getProductSource());
                            }
                            b.putString("type_of_search", "global_search");

                            b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                            b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);
                            b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);
                            b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                            String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                            b.putString("LABEL_SEARCH_TEXT_VALUE",
                                    AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                            !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                            complaintDescEditTxt.getText().toString() : type_Description);
                            intent.putExtras(b);
                            SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                                SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        }
                    });

            SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SupportCopyActivity.actionBarSpinner.performClick();
                }
            });
        } else {
            // Legacy new mode mirrors the copy-mode set-up on SupportNewActivity, and its
            // knowledge handler also sends the sub-category code.
            SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
                    SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().
                            getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
                } else {
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                }
            } else {
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));
            }
            // Back returns to a new summary fragment in the shared container.
            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(),
                            fragment);
                }
            });

            SupportNewActivity.knowledgeObject.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String description = complaintDescEditTxt.getText().toString();
                            if (description != null) {
                                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        selected_complaint, selected_reason, selected_cause, description);

                            }

                            final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                            Bundle b = new Bundle();
                            CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                            String complaintName = "";
                            String causeStr = "";
                            String strMainArea = "";
                            String strSubArea = "";
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                    && mComplaintNames != null) {
                                complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                            }
                            if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                                if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                                }
                            }
                            if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                                causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                            }
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 &&
                                    mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                                strMainArea = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                                if (strMainArea != null && !strMainArea.isEmpty()) {
                                    b.putString("mainArea_strings", strMainArea);
                                    SmartpanelHandler.getInstance().setMainAreaString(strMainArea);
                                }
                            }

                            if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 &&
                                    mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                                strSubArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                                if (strSubArea != null && !strSubArea.isEmpty()) {
                                    b.putString("subArea_strings", strSubArea);
                                    SmartpanelHandler.getInstance().setSubAreaString(strSubArea);
                                }
                            }
                            if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) &&
                                    !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                                b.putString("globalModelID_strings", serviceEntity.getServiceRequests().get(0)
                                        .getProduct().get(0).getProductSource());
                            }
                            b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);

                            b.putString("LABEL_TYPE_SUB_CATGORY_VALUE", serviceEntity.getServiceRequests().get(0)
                                    .getProduct().get(0).getSubCategoryCode());
                            b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);
                            b.putString("type_of_search", "global_search");
                            b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                            b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);

                            String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                            b.putString("LABEL_SEARCH_TEXT_VALUE",
                                    AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                            !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                            complaintDescEditTxt.getText().toString() : type_Description);
                            intent.putExtras(b);
                            SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                                SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        }
                    });
            SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SupportNewActivity.actionBarSpinner.performClick();
                }
            });
        }
    }
	

    

   

    /**
     * When the screen comes back, it registers itself as the handler's current fragment and shows
     * server validations again. When offline, it either shows the stored offline messages or hides
     * the labels they drive.
     */
    @Override
    public void onResume() {
        super.onResume();
        SupportActionHandler.getInstance().setCurrentFragment(this);
        SupportActionHandler.getInstance().displayServerSideValidations();
        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            if (SupportActionHandler.getInstance().offlineClientMap != null) {
                showOfflineClientMsgs();
            } else {

                resetOfflineClientMsgs();
            }
        }
    }
    
    
    private void displayOnlineClientValidationMsgs(){
    	List<String> onlineClientValidationsList = SupportActionHandler.getInstance().getOnlineClientValidationsList(serviceEntity);
    	Map<String,String> onlineClientMap = SupportActionHandler.getInstance().onlineClientMap;
    	if(onlineClientValidationsList != null && onlineClientMap != null){
    		if(onlineClientValidationsList.contains("SR074") && onlineClientMap.containsKey("SR074")){
    			if( SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity) ){
    				subAreaValidation.setVisibility(View.VISIBLE);
            		subAreaValidation.setText(onlineClientMap.get("SR074"));
    			}
    		}else{
    			subAreaValidation.setVisibility(View.GONE);
    		}
    	}
    }

    
    /**
     * Leaving the screen hides the keyboard, copies the form into the entity and saves the smart
     * panel state, so the next screen and a later return see the current choices.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
    	assignValuesToGlobalReference();
    	String	complaintDescription = complaintDescEditTxt.getText().toString();
    	if(complaintDescription != null){
    		SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(SupportSpecs.getInstance().getActivityInstance(), selected_complaint, selected_reason, selected_cause, complaintDescription);
    	}
    	// Only a real selection whose index lies inside the codes array is stored. Position 0 or
    	// an empty code leaves the stored main area unchanged.
    	if( complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 && mComplaintCodes != null && mComplaintCodes.length > complaintSpinner.getSelectedItemPosition() ){
    		final String mainAreaCode = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
    		if(mainAreaCode != null && !mainAreaCode.isEmpty()){
    			SmartpanelHandler.getInstance().setMainAreaString(mainAreaCode);
    		}
    	}
    	// The cause code is stored as the sub-area the same way.
    	if( causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 && mCauseCodes != null && mCauseCodes.length > causeSpinner.getSelectedItemPosition() ){
    		final String subareaCode = mCauseCodes[causeSpinner.getSelectedItemPosition()];
    		if(subareaCode != null && !subareaCode.isEmpty()){
    			SmartpanelHandler.getInstance().setSubAreaString(subareaCode);
    		}
    	}
    	
    }

    /**
     * Save, submit, close, escalate, respond and request-more-info each copy the form and
     * validate. On success they pass the entity to the handler, with the target status "Closed",
     * "Pending", "Review-NeedInfo" or "Request More Info" for the last four, and return true;
     * failed validation returns false. The remaining items act without validation and fall through
     * to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.support_save) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().saveData(serviceEntity);
            	return true;
            }else{
            	// For save and submit, failure messages are shown only for isTRIMBLE_Client with a
            	// known category; other clients get no message from here.
            	if(isTRIMBLE_Client){
            		if(serviceEntity != null && serviceEntity.getEntityCategory() != null){
            			displayClientSideValidationMessages();
            		}
            	}
        		return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().submitData(serviceEntity);
            	return  true;
            }else{
            	if(isTRIMBLE_Client){
            		if(serviceEntity != null && serviceEntity.getEntityCategory() != null){
            			displayClientSideValidationMessages();
            		}
            	}
        		return false;
            }
        }else    if (item.getItemId() == R.id.support_close) {	
        	// Close, escalate, respond and request-more-info show the client-side messages on
        	// failure for every client.
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        	   SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        	   refreshValidationMessages();
        	   SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Closed"); 
        	   return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }else    if (item.getItemId() == R.id.support_escalate) {
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        		SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        		refreshValidationMessages();
        		SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Pending");
        		return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }else    if (item.getItemId() == R.id.support_respond) {	
        	assignValuesToGlobalReference();
        	if(SupportActionHandler.getInstance().clientSideValidation()){
        		SupportActionHandler.getInstance().setRefreshSavedFragment(true);
        		refreshValidationMessages();
        		SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Review-NeedInfo");
        		return  true;
        	}else{
        		displayClientSideValidationMessages();
        		return false;
        	}
        }
        else if (item.getItemId() == R.id.support_request_more_info) {
            assignValuesToGlobalReference();
            if(SupportActionHandler.getInstance().clientSideValidation()){
            	SupportActionHandler.getInstance().setRefreshSavedFragment(true);
            	refreshValidationMessages();
            	SupportActionHandler.getInstance().handleAllActions(serviceEntity,"Request More Info");
            	return  true;
            }else{
            	displayClientSideValidationMessages();
        		return false;
            }
        }   
        
        else if (item.getItemId() == R.id.support_create_so) {	
        	SupportActionHandler.getInstance().createServiceOrder(serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(serviceEntity);
        }else if (item.getItemId() == R.id.support_copy) {			
	    	// Copy keeps the current entity as a template before opening copy mode.
	    	SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
	    	SupportActionHandler.getInstance().openInCopyMode();
	    }else if(item.getItemId() == R.id.support_delete){
	    	// Delete and reopen ask for confirmation through the handler, with the stored entity.
	    	SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());    	
	    }else if(item.getItemId() == R.id.support_reopen){
	    	SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance().getServiceEntity());    	
	    }
        else if(item.getItemId() == R.id.support_print_pdf){
        	SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());
        }

        return false;
    }

    
    // Locks fields when editing an entity whose status no longer allows changes for the current client.
    private void checkForEditMode(View fragmentView){
    	// Fields are only locked in edit or submit flows. isAAGCO_Client passes a long status list
    	// to handleFieldsBasedOnStatus, which locks most fields only for Resolved, Closed, Deleted
    	// and Resolved-WDF. isTRIMBLE_Client locks every status except Draft and Additional Info
    	// Required. Other clients lock Resolved, Pending and Resolved-WDF.
    	if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION){
    		if( serviceEntity != null && serviceEntity.getEntityStatus() !=  null ){
    			if(isAAGCO_Client){
    				if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open-Need Info") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Open") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("NeedInfo")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-NeedInfo")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review") 
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Review-Info-Received")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request More Info")
    	        			|| serviceEntity.getEntityStatus().equalsIgnoreCase("Request-Info Received")) {
    	        		handleFieldsBasedOnStatus(fragmentView);
    	        	}
    			}else if(isTRIMBLE_Client){
    				if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Draft")
    						&& !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
    					handleFieldsBasedOnStatus(fragmentView);
    				}
    			}else if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
    					|| serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
    					|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
    				handleFieldsBasedOnStatus(fragmentView);
    			}
        	}
        }
    	// Even outside edit mode, a saved isTRIMBLE_Client entity keeps its region read-only,
    	// matching the lock flag set earlier.
    	if(isTRIMBLE_Client && serviceEntity.getEntityCode() != null){
    		nonEditableExtn_extn06CodeField();
    	}
	 
    
    }
    
    /**
     * Applies the locks. For isAAGCO_Client, status "Open" reaches here from checkForEditMode but
     * is excluded below, so only the description, incident and partner fields lock; "Closed" also
     * locks complaint, reason, severity, priority and cause. Other clients always lock complaint,
     * reason, cause and corrective action.
     */
    private void handleFieldsBasedOnStatus(View fragmentView){
    	if (isAAGCO_Client){
            	 
        		if (serviceEntity.getEntityStatus() != null) {
            		String status = serviceEntity.getEntityStatus();	
            		if (status != null && !status.equalsIgnoreCase("Open") && !status.equalsIgnoreCase("Open-Need Info") && !status.equalsIgnoreCase("Pending") && !status.equalsIgnoreCase("NeedInfo") && !status.equalsIgnoreCase("Review") && !status.equalsIgnoreCase("Review-NeedInfo") && !status.equalsIgnoreCase("Review-Info-Received") && !status.equalsIgnoreCase("Request More Info") && !status.equalsIgnoreCase("Request-Info Received")) {

            			nonEditableComplaintField();
                		nonEditableasonForRepairField();
                		nonEditableSeverityField();
                		isSubAraeCatalogEditable = false;
                		// Priority has no helper of its own, so it is greyed and disabled inline.
                		tv_complaint_priorityTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
        				.getActivityInstance(), R.color.support_new_text_disabled));
                		complaint_prioritySpinner.setEnabled(false);
                		complaint_prioritySpinnerIcon.setVisibility(View.GONE);
            			noEditableCauseField();
            		}
            	}    				
    	}else{
    		nonEditableComplaintField();
    		nonEditableasonForRepairField();
    		noEditableCauseField();
    		nonEditableCorrectiveActionField();
    	}
    	
    	// For an RMA service work order, the failure and steps fields stay editable while the
    	// status is Authorized or New. Any other category and sub-category pair locks them, and a
    	// missing category or sub-category leaves them as they are.
    	if(isTRIMBLE_Client){
    		if( serviceEntity != null ){
    			if(serviceEntity.getEntityCategory() != null && serviceEntity.getEntitySubCategory() != null){
	    			if (serviceEntity.getEntityCategory().equalsIgnoreCase("RMA") && (serviceEntity.getEntitySubCategory().equalsIgnoreCase("ServiceWorkOrder") || serviceEntity.getEntitySubCategory().equalsIgnoreCase("Service Work Order"))) {
	    				if ((serviceEntity.getEntityStatus() == null || !serviceEntity.getEntityStatus().equalsIgnoreCase("Authorized")) && 
	    				!serviceEntity.getEntityStatus().equalsIgnoreCase("New")) { 
						nonEditableFailureVerifiedField();
						nonEditableStepsTakenToVerifiyField();
	    				}
					}else{
		    			nonEditableFailureVerifiedField();
						nonEditableStepsTakenToVerifiyField();
	    			}
    			}
    		}
    		nonEditableLinkMTPCaseField();
    		nonEditableReasonForReturnField();
    	}
    	
			// The description fields, incident type and partner reference lock for every status
			// that reaches this method.
			nonEditableComplaintDescField();
			nonEditableReasonForRepairDescField();
			nonEditableCauseDescField();
			nonEditableCorrectiveActionDescField();
			nonEditableIncidentTypeField();
			// Attaches a watcher that forwards description edits to updateSupportCount, as
			// initializeViews does.
			new EditTextWatcher((AppCompatActivity) getActivity(), complaintDescEditTxt, new EditTextChangeListener() {
				
				@Override
				public void OnEditTextChanged(String enteredValue) {
					updateSupportCount(enteredValue);
				}
			}, false);
    	
    	nonEditablePartnerCRMField();
    
    }
    

    
    /**
     * Locking pattern shared by the helpers below: grey the label and value, disable input, hide
     * the clear or dropdown icon, and drop the hint.
     */
    private void nonEditablePartnerCRMField(){
    	partnerCRMCaseTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	partnerCRMCaseValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	partnerCRMCaseValue.setEnabled(false);
    	partner_crm_et_close_btn.setVisibility(View.GONE);
    	partnerCRMCaseValue.setHint("");
    }
    
    
    private void nonEditableIncidentTypeField() {
    	incidentTypeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	incidentTypeSpinner.setEnabled(false);
    	incidentTypeSpinnerIcon.setVisibility(View.GONE);
	}


	private void nonEditableCorrectiveActionDescField() {
    	correctiveActionDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	correctiveActionDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	correctiveActionDescEditTxt.setEnabled(false);
    	correctiveActionDescEditTxt.setHint("");
	}
    
    private void nonEditableCauseDescField() {
    	causeDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	causeDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    	causeDescEditTxt.setEnabled(false);
    	causeDescEditTxt.setHint("");
	}
    
    
    private void nonEditableReasonForRepairDescField() {
    	reasonForRepairDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
    	reasonForRepairDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

    	  	// With SHOW_DESCRIPTION_IN_DIALOG the field stays enabled but not focusable, so a tap
    	  	// leaves it unfocused and the click listener in onCreateView opens the dialog.
    	  	// Otherwise the field is simply disabled.
    	  	reasonForRepairDescEditTxt.setHint("");
    	
    	 // Keep the field clickable (not editable) when descriptions are shown in a dialog
    	 if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SHOW_DESCRIPTION_IN_DIALOG")){
            	reasonForRepairDescEditTxt.setFocusable(false);
            	reasonForRepairDescEditTxt.setClickable(true);
            	reasonForRepairDescEditTxt.setEnabled(true);
        	} else {
        		reasonForRepairDescEditTxt.setEnabled(false);
        	}
	}

	
	private void nonEditableComplaintDescField() {
		complaintDescTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		complaintDescEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		complaintDescEditTxt.setHint("");
		compliantdescinfo.setVisibility(View.GONE);
	    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SHOW_DESCRIPTION_IN_DIALOG")){
        	// Same dialog-friendly lock as the reason description. The info text under this field
        	// is hidden in both cases.
        	complaintDescEditTxt.setFocusable(false);
        	complaintDescEditTxt.setClickable(true);
        	complaintDescEditTxt.setEnabled(true);
    	} else {
    		complaintDescEditTxt.setEnabled(false);
    	}
	}
	
	
	/**
	 * Shows the complaint description in a titled read-only dialog. Nothing appears when the text
	 * is empty, and any exception is only printed.
	 */
	private void showComplaintDescDialog() {
	
			try {
				Dialog dialog = new Dialog(SupportSpecs.getInstance().activityInstance);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialog.setContentView(R.layout.simple_dialog_layout);
				TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
				TextView value = (TextView) dialog.findViewById(R.id.dialog_value);
				title.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
						R.string.SUPPORT_LOCAL_LABEL_PROB_DESC, R.string.SUPPORT_COMPLAINT_DESCRIPTION));
				
				if((complaintDescEditTxt.getText() != null) && (complaintDescEditTxt.getText().toString()).isEmpty() != true){
					value.setText(complaintDescEditTxt.getText().toString());
				dialog.show();
		    	 }
					
			} catch(Exception e) {
				e.printStackTrace();
			}
		
	}
	
	
	/**
	 * Shows the reason-for-repair description in the same dialog layout, titled with the
	 * dealer-action label. Empty text shows nothing.
	 */
	private void showReasonForRepairDialog() {
		
		
		try {
			Dialog dialog = new Dialog(SupportSpecs.getInstance().activityInstance);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialog.setContentView(R.layout.simple_dialog_layout);
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
			TextView value = (TextView) dialog.findViewById(R.id.dialog_value);
			title.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), 
					R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER, R.string.SUPPORT_REASON_FOR_REPAIR_DESCRIPTION));
			if((reasonForRepairDescEditTxt.getText() != null) && (reasonForRepairDescEditTxt.getText().toString()).isEmpty() != true){
				value.setText(reasonForRepairDescEditTxt.getText().toString());
				dialog.show();

				}
		} catch(Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	private void setLayoutParamsToDialog(Dialog dialog) {
		DisplayMetrics dm = SupportSpecs.getInstance().getActivityInstance().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		dialog.getWindow().setLayout((width * 6) / 7,
				LayoutParams.WRAP_CONTENT);
	}
	
	private void nonEditableReasonForReturnField() {
		reasonForReturnTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		reasonForReturnSpinner.setEnabled(false);
		reasonForReturnSpinnerIcon.setVisibility(View.GONE);
	}

	/**
	 * The mandatory star is hidden along with the dropdown icon.
	 */
	private void nonEditableExtn_extn06CodeField() {
		sprt_new_extn_ext06code_field_name.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance()
				.getActivityInstance(), R.color.support_new_text_disabled));
		sprt_new_extn_ext06code_spinner.setEnabled(false);
		sprt_new_extn_ext06code_spinner_icon.setVisibility(View.GONE);
		extn_ext06code_mandatoryStar.setVisibility(View.GONE);
	}

    private void nonEditableStepsTakenToVerifiyField() {
        steps_taken_toverify_the_failure_field.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        et_steps_taken_toverify_the_failure.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        et_steps_taken_toverify_the_failure.setEnabled(false);
        et_steps_taken_toverify_the_failure.setHint("");
    }

    private void nonEditableFailureVerifiedField() {
        failureVerifiedTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        failureVerifiedValue.setEnabled(false);
    }

    private void nonEditableLinkMTPCaseField() {
        linkMTPCaseTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        linkMTPCaseEditTxt.setEnabled(false);
        linkMTPCaseEditTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        linkMTPCaseSearchIcon.setVisibility(View.GONE);
        linkMTPCaseEditTxt.setHint("");
    }

    private void nonEditableCorrectiveActionField() {
        correctiveActionTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        correctiveActionSpinner.setEnabled(false);
        correctiveActionSpinnerIcon.setVisibility(View.GONE);
    }

    private void noEditableCauseField() {
        causeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        causeSpinner.setEnabled(false);
        causeSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Also greys tv_reasonForRepairSpinnerValue, the text that replaces the spinner when a stored
     * code is shown.
     */
    private void nonEditableasonForRepairField() {
        reasonForRepairTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        reasonForRepairSpinner.setEnabled(false);
        reasonForRepairSpinnerIcon.setVisibility(View.GONE);
        tv_reasonForRepairSpinnerValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    }

    /**
     * Also greys tv_ComplaintCodeValue, which stands in for the spinner when a stored complaint is
     * shown as text.
     */
    private void nonEditableComplaintField() {
        complaintTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        complaintSpinner.setEnabled(false);
        complaintTypeSpinnerIcon.setVisibility(View.GONE);
        tv_ComplaintCodeValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

    }

    /**
     * Locks severity only when its catalog feature is on.
     */
    private void nonEditableSeverityField() {
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_SUPPORT_SEVERITY_CATALOG")) {
            tv_severityTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
            severitySpinner.setEnabled(false);
            severitySpinnerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies stored values into the views. All clients get the four descriptions. isTRIMBLE_Client
     * also gets the category, partner reference, link value, return reason, failure-verified
     * toggle and steps text. Last, the region is set for any client. Spinner selections match
     * codes case-insensitively against lists built earlier in onCreateView, and any exception is
     * printed and skips the rest.
     */
    private void setData() {
        try {
            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && serviceEntityRequest.getComplaintDescription() != null) {
                        complaintDescEditTxt.setText(serviceEntityRequest.getComplaintDescription());
                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getReasonRepairDescription() != null) {
                        reasonForRepairDescEditTxt.setText(serviceEntityRequest.getReasonRepairDescription());

                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getCauseDescription() != null) {
                        causeDescEditTxt.setText(serviceEntityRequest.getCauseDescription());

                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getCorrectiveActionDescription() != null) {
                        correctiveActionDescEditTxt.setText(serviceEntityRequest.getCorrectiveActionDescription());

                    }

                    if (isTRIMBLE_Client) {


                        // Selects the incident row whose code equals the entity category. For
                        // example, category "RMA" at index 3 of requestCatalogEntryCacheses
                        // selects position 3.
                        if (serviceEntity != null && serviceEntity.getEntityCategory() != null) {
                            if (requestCatalogEntryCacheses != null && requestCatalogEntryCacheses.size() > 0) {
                                for (int i = 0; i < requestCatalogEntryCacheses.size(); i++) {
                                    if (requestCatalogEntryCacheses.get(i).getEntryCode().equalsIgnoreCase(serviceEntity.getEntityCategory())) {
                                        incidentTypeSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }

                        if (serviceEntity.getEntityReference() != null) {
                            partnerCRMCaseValue.setText(serviceEntity.getEntityReference());
                        }


                        // The entity-level Extn01Code holds the link value; the request-level
                        // Extn01Code below holds the failure-verified flag.
                        if (serviceEntity.getExtension() != null && serviceEntity.getExtension().getExtn01Code() != null) {
                            linkMTPCaseEditTxt.setText(serviceEntity.getExtension().getExtn01Code());
                        }

                        // The return reason comes from the request extension's Extn07Code.
                        if (serviceEntityRequest.getExtension() != null && serviceEntityRequest.getExtension().getExtn07Code() != null) {
                            if (reasonForReturnEntryCaches != null && reasonForReturnEntryCaches.size() > 0) {
                                for (int i = 0; i < reasonForReturnEntryCaches.size(); i++) {
                                    if (serviceEntityRequest.getExtension().getExtn07Code().equalsIgnoreCase(reasonForReturnEntryCaches.get(i).getEntryCode())) {
                                        reasonForReturnSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }

                        if (serviceEntity.getEntitySubCategory() != null)

                            if (serviceEntity.getEntityCategory().equalsIgnoreCase("RMA")) {

                                if (serviceEntity.getEntitySubCategory() != null && (serviceEntity.getEntitySubCategory().equalsIgnoreCase("ServiceWorkOrder")
                                        || serviceEntity.getEntitySubCategory().equalsIgnoreCase("Service Work Order"))) {
                                    if (serviceEntityRequest != null && serviceEntityRequest.getExtension() != null && serviceEntityRequest.getExtension().getExtn01Code() != null) {

                                        // Any value other than "Y" (ignoring case) shows the
                                        // toggle off.
                                        if (serviceEntityRequest.getExtension().getExtn01Code().equalsIgnoreCase("Y")) {
                                            isFailureVerified = "Y";
                                            failureVerifiedValue.setText(getString(R.string.sb_toggle_on));
                                            failureVerifiedValue.setTextColor(getResources().getColor(R.color.checkbox_selected_color));
                                        } else {
                                            isFailureVerified = "N";
                                            failureVerifiedValue.setText(getString(R.string.sb_toggle_off));
                                            failureVerifiedValue.setTextColor(getResources().getColor(R.color.checkbox_un_selected_color));
                                        }
                                    }
                                }
                            }

                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_SREQUEST_EXTENSION_EXTN13CODE")) {
                            // The steps text is only shown with
                            // SPRT_SREQUEST_EXTENSION_EXTN13CODE.
                            if (serviceEntityRequest != null && serviceEntityRequest.getExtension() != null && serviceEntityRequest.getExtension().getExtn13Code() != null) {
                                et_steps_taken_toverify_the_failure.setText(serviceEntityRequest.getExtension().getExtn13Code());
                            }
                        }
                    }
                }

                // Region selection runs for every client, but it only has a list to match when
                // SPRT_ENABLE_EXTN_EXT06CODE built one.
                if (serviceEntity.getExtension() != null && serviceEntity.getExtension().getExtn06Code() != null) {
                    try {
                        if (extn_ext06code_CatalogEntryCacheses != null && extn_ext06code_CatalogEntryCacheses.size() > 0) {
                            int index = 0;
                            // A manual index is kept because the list is walked with a for-each
                            // loop.
                            for (CatalogEntryCaches catalogEntryCaches : extn_ext06code_CatalogEntryCacheses) {
                                if (serviceEntity.getExtension().getExtn06Code().equalsIgnoreCase(catalogEntryCaches.getEntryCode())) {
                                    sprt_new_extn_ext06code_spinner.setSelection(index);
                                    break;
                                }
                                index++;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the form back into the entity's first service request, creating the request list, the
     * request and any missing extension objects, and finally stores the request at index 0.
     * isAAGCO_Client writes the request type; isTRIMBLE_Client writes the category, link, return
     * reason and RMA fields. All clients then write complaint, reason, cause, corrective action,
     * descriptions, priority and severity. An exception is logged and printed, and whatever was
     * already written stays.
     */
    private void assignValuesToGlobalReference() {
        try {
            if (serviceEntity != null) {
                List<ServiceEntityRequest> serviceEntityRequests = null;
                // A missing or empty list is replaced by a new one, which the end of the method
                // attaches.
                if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    serviceEntityRequests = serviceEntity.getServiceRequests();
                } else {
                    serviceEntityRequests = new ArrayList<>();
                }
                ServiceEntityRequest serviceEntityRequest = null;
                if (serviceEntityRequests.size() > 0 && serviceEntityRequests.get(0) != null) {
                    serviceEntityRequest = serviceEntityRequests.get(0);
                } else {
                    serviceEntityRequest = new ServiceEntityRequest();
                }
                if (isAAGCO_Client) {
                    // Position 0 is the blank entry, so no request type is written until one is
                    // picked.
                    if (incidentTypeSpinner.getSelectedItemPosition()>0 && mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0) {
                        serviceEntityRequest.setRequestType(mRequestIncidentTypeCodes[incidentTypeSpinner.getSelectedItemPosition()]);
                    }
                }
                if (isTRIMBLE_Client) {
                    // The chosen category code replaces the entity category; the blank entry
                    // leaves it unchanged.
                    if(incidentTypeSpinner.getSelectedItemPosition()>0){
                    if (requestCatalogEntryCacheses != null && requestCatalogEntryCacheses.size() > 0) {
                        if (requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()) != null && requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                            if (mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0) {
                                serviceEntity.setEntityCategory(requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode());
                            }
                        }
                    }
                    }
                    // The entity-level Extn01Code receives the link text, even when it is empty.
                    if(linkMTPCaseEditTxt.getText() != null){
                        if(serviceEntity.getExtension() == null){
                        	serviceEntity.setExtension(new EntityExtension());
                        }
                        serviceEntity.getExtension().setExtn01Code(linkMTPCaseEditTxt.getText().toString());
                    }
                    // The return reason is written from the selected position, including the
                    // placeholder at 0.
                    if((reasonForReturnSpinner).getSelectedItemPosition() >=0 && reasonForReturnEntryCaches != null && reasonForReturnEntryCaches.size() > 0 && reasonForReturnEntryCaches.size()>=reasonForReturnSpinner.getSelectedItemPosition()){
                        if(serviceEntityRequest.getExtension() == null){
                            serviceEntityRequest.setExtension(new EntityExtension());
                        }
                        serviceEntityRequest.getExtension().setExtn07Code(reasonForReturnEntryCaches.get(reasonForReturnSpinner.getSelectedItemPosition()).getEntryCode());
                    }

                    // Failure-verified and steps text are written only for RMA entities with a
                    // service work order sub-category.
                    if (serviceEntity.getEntityCategory().equalsIgnoreCase("RMA")) {

                        if (serviceEntity.getEntitySubCategory() != null && (serviceEntity.getEntitySubCategory().equalsIgnoreCase("ServiceWorkOrder")
                                || serviceEntity.getEntitySubCategory().equalsIgnoreCase("Service Work Order"))) {
                            if (isFailureVerified != null) {
                                if (serviceEntityRequest.getExtension() == null) {
                                    serviceEntityRequest.setExtension(new EntityExtension());
                                }

                                serviceEntityRequest.getExtension().setExtn01Code(isFailureVerified);

                            }

                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_SREQUEST_EXTENSION_EXTN13CODE")) {
                                if (et_steps_taken_toverify_the_failure.getText() != null) {
                                    if (serviceEntityRequest.getExtension() == null) {
                                        serviceEntityRequest.setExtension(new EntityExtension());
                                    }
                                    serviceEntityRequest.getExtension().setExtn13Code(et_steps_taken_toverify_the_failure.getText().toString());
                                }
                            }
                        }
                    }


                }

                // The region code is only taken when the selected category is ReturnOrderShipping.
                // The extension object is written back either way, and created first if missing.
                if(  AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_EXTN_EXT06CODE") &&  extn_ext06code_CatalogEntryCacheses != null) {
                        EntityExtension extension1 = serviceEntity.getExtension();
                        if(serviceEntity.getExtension() == null){
                            extension1 = new EntityExtension();
                        }
                    if (requestCatalogEntryCacheses != null && incidentTypeSpinner.getSelectedItemPosition() >0 && requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("ReturnOrderShipping")) {
                        extension1.setExtn06Code(extn_ext06code_CatalogEntryCacheses.get(sprt_new_extn_ext06code_spinner.getSelectedItemPosition()).getEntryCode());
                    }
                        serviceEntity.setExtension(extension1);
                    }


                // For isTRIMBLE_Client the complaint code is only written while the entity is
                // still Draft or Additional Info Required. Other clients write whatever position
                // is selected, including the blank code at 0.
                if (isTRIMBLE_Client) {
                    if (serviceEntity != null && serviceEntity.getEntityStatus() != null
                            && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
                        // Unlike the other spinners, position 0 is written as a real code here,
                        // except while the stored code is shown as text. Spinner's
                        // INVALID_POSITION (-1) is skipped.
                        if (complaintSpinner.getSelectedItemPosition() > 0 || (complaintSpinner.getSelectedItemPosition() == 0 && tv_ComplaintCodeValue.getVisibility() != View.VISIBLE)) {
                            if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                                serviceEntityRequest.setComplaintCode(mComplaintCodes[complaintSpinner.getSelectedItemPosition()]);
                            }
                        }
                    }
                }
                else{
                    if (complaintSpinner.getSelectedItemPosition() >=0) {
                        if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                            serviceEntityRequest.setComplaintCode(mComplaintCodes[complaintSpinner.getSelectedItemPosition()]);
                        }
                    }
                }

                // Reason code: isTRIMBLE_Client reads the cross-reference list, whose index 0 is
                // the blank result, and other clients read the catalog entries. Position 0 writes
                // nothing.
                if (reasonForRepairSpinner.getSelectedItemPosition() > 0 ) {
                    if(isTRIMBLE_Client){
                        if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList() != null && reasonEntityXRefs.getResultList().size()>=0) {
                            serviceEntityRequest.setReasonRepairCode(reasonEntityXRefs.getResultList().get(reasonForRepairSpinner.getSelectedItemPosition()).getCode());
                        }
                    }else {
                        if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairCatalogEntryCacheses.size()>0 && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                            serviceEntityRequest.setReasonRepairCode(reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryCode());
                        }
                    }
                }
                // Cause and corrective action are written only for real selections.
                if ((causeSpinner).getSelectedItemPosition() > 0 ) {
                    if (mCauseCodes != null && mCauseCodes.length > 0) {
                        serviceEntityRequest.setCauseCode(mCauseCodes[causeSpinner.getSelectedItemPosition()]);
                    }
                }
                if ((correctiveActionSpinner).getSelectedItemPosition() > 0 ) {
                    if (mCorrectiveActionCodes != null && mCorrectiveActionCodes.length > 0) {
                        serviceEntityRequest.setCorrectiveActionCode(mCorrectiveActionCodes[correctiveActionSpinner.getSelectedItemPosition()]);
                    }
                }

                // Descriptions are written as typed, including empty strings.
                if (complaintDescEditTxt.getText() != null) {
                    serviceEntityRequest.setComplaintDescription(complaintDescEditTxt.getText().toString());
                }
                if (reasonForRepairDescEditTxt.getText() != null) {
                    serviceEntityRequest.setReasonRepairDescription(reasonForRepairDescEditTxt.getText().toString());
                }

                // When the cause description row is removed, the fixed value "NA" is stored in its
                // place.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CAUSE_DESCRIPTION")) {
                    serviceEntityRequest.setCauseDescription("NA");
                } else {
                    if (causeDescEditTxt.getText() != null) {
                        serviceEntityRequest.setCauseDescription(causeDescEditTxt.getText().toString());
                    }
                }

                // Priority takes the entry code at the selected position directly, including slot
                // 0.
                if (complaint_priorityCatalogEntryCacheses != null && complaint_priorityCatalogEntryCacheses.size()>0 && complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()) != null && complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                    serviceEntityRequest.setPriority(complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()).getEntryCode());
                }


                if (correctiveActionDescEditTxt.getText() != null) {
                    serviceEntityRequest.setCorrectiveActionDescription(correctiveActionDescEditTxt.getText().toString());
                }

                // Severity is stored in the request's rqstReference field.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_SUPPORT_SEVERITY_CATALOG")) {
                    if (severityEntryCaches != null && severityEntryCaches.size()>0 && severityEntryCaches.get(severitySpinner.getSelectedItemPosition()) != null && severityEntryCaches.get(severitySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                        serviceEntityRequest.setRqstReference(severityEntryCaches.get(severitySpinner.getSelectedItemPosition()).getEntryCode());
                    }

                }

                // Puts the request back at index 0, or adds it to a new list, and reattaches the
                // list, so a request created above becomes part of the entity.
                if((serviceEntityRequests).size()>0){
                    (serviceEntityRequests).set(0,serviceEntityRequest);
                }
                else{
                    (serviceEntityRequests).add(serviceEntityRequest);
                }
                (serviceEntity).setServiceRequests(serviceEntityRequests);


            }
        } catch (Exception e) {
            Log.d("CC#" + SupportNewComplaintInfoFragment.class, " Exception in assigning " + e.toString());
            e.printStackTrace();
        }
    }

    // Fetches the complaint (symptom for Trimble) cross-reference values online, or from the cached codes when offline
    public void getComplaintCatalogValues(List<EntityXRefCriteria> list){
        // Online, posts an EntityXRef with the given criteria as JSON under "entityXRef": type
        // Symptom with allCatalog false for isTRIMBLE_Client, Complaint otherwise. Offline, it
        // falls back to the cached codes.
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            EntityXRef entityXRef = new EntityXRef();
            if(isTRIMBLE_Client){
                entityXRef.setType("Symptom");
                entityXRef.setAllCatalog(false);
            } else {
                entityXRef.setType("Complaint");
            }

            entityXRef.setCriteriaList(list);
            entityXRef.setResultList(new ArrayList<EntityXRefResult>());
            Bundle bundle = new Bundle();
            Gson g = new Gson();
            bundle.putString("entityXRef", g.toJson(entityXRef));
            // Runs when the post finishes. For a SUCCESS response, the first item is read back as
            // an EntityXRef and applied. Any other status empties the list to one blank entry.
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null) {
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    JSONArray array = null;
                                    Gson gson = new Gson();
                                    // Items go through Gson and JSONArray so the first element can
                                    // be read back as an EntityXRef.
                                    String itemString = gson.toJson(response.getItems());
                                    if (itemString != null) {
                                        try {
                                            array = new JSONArray(itemString);
                                            if (array.length() > 0) {
                                                JSONObject jsonObject = array.getJSONObject(0);
                                                if (jsonObject != null) {
                                                    Gson gson1 = new Gson();
                                                    EntityXRef entityXRef = gson1.fromJson(jsonObject.toString(), EntityXRef.class);
                                                    setComplaintCatalogValues(entityXRef);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } else {
                                mComplaintCodes = new String[]{""};
                                mComplaintNames = new String[]{""};
                                setAdapterForComplaintSpinner();
                                // For trimble, when the lookup fails, we need to display existing complaint code in UI
                                if(isTRIMBLE_Client && !isReasonForRepairSelectionChanged && serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0){
                                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                                    if(serviceEntityRequest != null && serviceEntityRequest.getComplaintCode() != null){
                                        displayComplaintCodeValueOrCodefromCatalogEntryCache();
                                    }
                                }
                            }
                        }
                    }
                }

            };
            // Both branches post the same request, except that isTRIMBLE_Client also sets a
            // service_url read from support_service_properties.
            if(isAAGCO_Client) {
                SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                        listener, false, true);
                asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            } else {
                if(isTRIMBLE_Client){
                    bundle.putString("service_url", SupportSpecs.getInstance()
                            .support_service_properties.getProperty(
                                    "SUPPORT_ENTITY_XREF_DATA_XREF"));
                }
                SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                        listener, false, true);
                asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        } else {
            handleComplaintCodesForOffline();
        }
    }

    /**
     * Reads cached complaint cross-references saved under BUNDLE_KEY_COMPLAINT_CODES and applies
     * the first one whose ProductCategory criterion equals the first product's category code. For
     * example, with cached lists for categories A and B and a product in B, only B's list is
     * shown. If none match, the previous arrays stay; if nothing is cached, the list becomes one
     * blank entry.
     */
    private void handleComplaintCodesForOffline(){
        String preferences = CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_COMPLAINT_CODES");
        if(preferences != null){
            EntityXRefEntity[] entityXRefEntity;
            Gson gson3 = new Gson();
            // The cache is read as an array, and only the first element's xref list is searched.
            entityXRefEntity = gson3.fromJson(preferences, EntityXRefEntity[].class);
            if(entityXRefEntity != null && entityXRefEntity.length > 0){
                if(entityXRefEntity[0].getXrefList() != null){
                    for (EntityXRef entityXRefEntry : entityXRefEntity[0].getXrefList()) {
                        if (entityXRefEntry != null) {
                            if(entityXRefEntry.getCriteriaList() != null && entityXRefEntry.getCriteriaList().size() > 0){
                                for(EntityXRefCriteria criteria : entityXRefEntry.getCriteriaList()){
                                    if(criteria.getType() != null && criteria.getType().equalsIgnoreCase("ProductCategory")){
                                        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                                            ServiceEntityRequest serviceRequest = serviceEntity.getServiceRequests().get(0);
                                            if (serviceRequest != null && serviceRequest.getProduct() != null && serviceRequest.getProduct().size() > 0 &&
                                                    serviceRequest.getProduct().get(0) != null &&
                                                    serviceRequest.getProduct().get(0).getCategoryCode() != null &&
                                                    serviceRequest.getProduct().get(0).getCategoryCode().equalsIgnoreCase(criteria.getValue())) {
                                                    setComplaintCatalogValues(entityXRefEntry);
                                                    return;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else {
            mComplaintCodes = new String[]{""};
            mComplaintNames = new String[]{""};
            setAdapterForComplaintSpinner();
        }
    }

    /**
     * Turns a lookup result into the complaint arrays, filtered for feature activation requests,
     * with a blank entry at index 0 and each result shifted by one. For example, results [X, Y]
     * become codes ["", X, Y]. It then binds the adapter and selects the stored complaint code,
     * searching from index 1.
     */
    private void setComplaintCatalogValues(EntityXRef entityXRef) {
        try {
            if (entityXRef != null) {
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    // The filter runs before the arrays are sized, so their length follows the
                    // filtered list.
                    entityXRef = (getFilteredXerfComplaintCatalogVales(entityXRef, SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity)));
                    mComplaintCodes = new String[entityXRef.getResultList().size() + 1];
                    mComplaintNames = new String[entityXRef.getResultList().size() + 1];
                    mComplaintCodes[0] = "";
                    mComplaintNames[0] = "";
                    for (int i = 0; i < entityXRef.getResultList().size(); i++) {
                        mComplaintCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                        mComplaintNames[i + 1] = entityXRef.getResultList().get(i).getName();
                    }
                } else {
                    mComplaintCodes = new String[]{""};
                    mComplaintNames = new String[]{""};
                }
            }
            // Also runs for a null result, binding the arrays as they already were.
            setAdapterForComplaintSpinner();
            boolean iscomplaintCodeFound = false;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                    serviceEntity.getServiceRequests().size() > 0) {
                ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null) {
                    if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                        // With FEATURE_SMART_PANEL_WIZARD, the matching name also becomes
                        // selected_complaint for the smart panel.
                        for (int i = 1; i < mComplaintCodes.length; i++) {
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                                if (serviceEntityRequest.getComplaintCode() != null &&
                                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                    selected_complaint_code = mComplaintCodes[i];
                                    selected_complaint = mComplaintNames[i];
                                    complaintSpinner.setSelection(i);
                                    break;
                                }
                             } else {
                                if (serviceEntityRequest.getComplaintCode() != null &&
                                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                    selected_complaint_code = mComplaintCodes[i];
                                    complaintSpinner.setSelection(i);
                                    iscomplaintCodeFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    // For trimble, when complaint code doesnot present in catalog, we need to display existing complaint code in UI
                    if (isTRIMBLE_Client && !iscomplaintCodeFound && !isReasonForRepairSelectionChanged && serviceEntityRequest.getComplaintCode() != null) {
                        displayComplaintCodeValueOrCodefromCatalogEntryCache();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Keeps only the codes 023, 024 and 025 for feature activation requests and removes them for all other requests
    private EntityXRef getFilteredXerfComplaintCatalogVales(EntityXRef entityXRef, boolean createFeatureActivation){
        try{
            if(entityXRef != null){
                if(entityXRef.getResultList() != null && entityXRef.getResultList().size() > 0){
                    // Walks backwards so removing an entry never shifts one that has not been
                    // checked yet. For example, a normal request turns [001, 023, 002] into [001,
                    // 002], and a feature activation request turns it into [023]. Entries with a
                    // null code are kept in both cases.
                    for(int i = entityXRef.getResultList().size() - 1; i >= 0; i--){
                        EntityXRefResult entityXRefResult = entityXRef.getResultList().get(i);
                        if(entityXRefResult.getCode() != null){
                            if(entityXRefResult.getCode().equalsIgnoreCase("023") ||
                                    entityXRefResult.getCode().equalsIgnoreCase("024") ||
                                    entityXRefResult.getCode().equalsIgnoreCase("025")){
                                if(!createFeatureActivation){
                                    entityXRef.getResultList().remove(entityXRefResult);
                                }
                            } else {
                                if(createFeatureActivation){
                                    entityXRef.getResultList().remove(entityXRefResult);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityXRef;
    }

    /**
     * Builds the complaint adapter with the lock flag and colour. It is only attached when the
     * first product has a serial number or the device is offline; otherwise the spinner keeps its
     * previous adapter.
     */
    private void setAdapterForComplaintSpinner() {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout,
                    mComplaintNames);
            SupportCustomBaseAdapter adapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mComplaintNames,
                    isNonEditableComplaintSpinner, nonEditableColorCode);
            if(isSerialAdded() || !ConnectionManager.getInstance().isInternetAvailable(getActivity())){
                complaintSpinner.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads reason-for-repair entries from the local SUB_AREA catalog for isAAGCO_Client, or from
     * ReasonForRepair otherwise, binds them, and selects the stored code. With
     * FEATURE_SMART_PANEL_WIZARD a stored match also sets selected_reason. Without it, the catalog
     * default is selected first and a stored match replaces it.
     */
    private void setReasonForRepairSpinnerValues() {
        try {
            reasonForRepairCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> aCatalog = null;
            if(isAAGCO_Client){
                aCatalog = CatalogUtils.getInstance().getCatalogsFromDB("SUB_AREA", SupportSpecs.getInstance().getActivityInstance());
            } else {
                aCatalog = CatalogUtils.getInstance().getCatalogsFromDB("ReasonForRepair", SupportSpecs.getInstance().getActivityInstance());
            }
            // Only the first catalog item's entries are used.
            if (aCatalog != null && aCatalog.size() != 0) {
                reasonForRepairCatalogEntryCacheses.addAll(aCatalog.get(0).getCatalogEntryCaches());
            }

            // addEmptyValues returns the list used from here on, so the field is reassigned.
            reasonForRepairCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(reasonForRepairCatalogEntryCacheses);
            CatalogAdapter adapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonForRepairCatalogEntryCacheses,
                    isNonEditableCatalog, nonEditableColorCode);
            reasonForRepairSpinner.setAdapter(adapter);
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.
                    getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && reasonForRepairCatalogEntryCacheses != null && reasonForRepairCatalogEntryCacheses.size() > 0) {
                        for (int i = 1; i < reasonForRepairCatalogEntryCacheses.size(); i++) {
                            if (serviceEntityRequest.getReasonRepairCode() != null && serviceEntityRequest
                                    .getReasonRepairCode().equalsIgnoreCase(reasonForRepairCatalogEntryCacheses.get(i).getEntryCode())) {
                                reasonForRepairSpinner.setSelection(i);
                                selected_reason = reasonForRepairCatalogEntryCacheses.get(i).getEntryName();
                                break;
                            }
                        }
                    }
                }
            } else {
                reasonForRepairSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonForRepairCatalogEntryCacheses));

                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && reasonForRepairCatalogEntryCacheses != null &&
                            reasonForRepairCatalogEntryCacheses.size() > 0) {
                        for (int i = 1; i < reasonForRepairCatalogEntryCacheses.size(); i++) {
                            if (serviceEntityRequest.getReasonRepairCode() != null && reasonForRepairCatalogEntryCacheses.get(i) != null &&
                                    reasonForRepairCatalogEntryCacheses.get(i).getEntryCode() != null) {
                                if (serviceEntityRequest.getReasonRepairCode().equalsIgnoreCase(reasonForRepairCatalogEntryCacheses.get(i).getEntryCode())) {
                                    reasonForRepairSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Online, posts a Cause cross-reference. For isAAGCO_Client it first adds a Complaint
     * criterion holding the trimmed selected_complaint_code to the given list. A failed status
     * goes to the handler's failure display. Offline, it uses the cached cause codes.
     */
    public void getCauseCatalogValues(List<EntityXRefCriteria> list){
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            EntityXRef entityXRef = new EntityXRef();
            entityXRef.setType("Cause");
            if(isAAGCO_Client) {
                EntityXRefCriteria xRefCriteria = new EntityXRefCriteria();
                xRefCriteria.setType("Complaint");
                // Concatenating with "" turns the value into a string before it is trimmed.
                xRefCriteria.setValue(("" + selected_complaint_code).trim());
                list.add(xRefCriteria);
                entityXRef.setCriteriaList(list);
            } else {
                entityXRef.setCriteriaList(list);
            }
            entityXRef.setResultList(new ArrayList<EntityXRefResult>());
            Bundle bundle = new Bundle();
            Gson g = new Gson();
            bundle.putString("entityXRef", g.toJson(entityXRef));
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null) {
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    JSONArray array = null;
                                    Gson gson = new Gson();
                                    String itemString = gson.toJson(response.getItems());
                                    if (itemString != null) {
                                        try {
                                            array = new JSONArray(itemString);
                                            if (array.length() > 0) {
                                                JSONObject jsonObject = array.getJSONObject(0);
                                                if (jsonObject != null) {
                                                    Gson gson1 = new Gson();
                                                    EntityXRef entityXRef = gson1.fromJson(jsonObject.toString(), EntityXRef.class);
                                                    setCauseCatalogValues(entityXRef);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } else {
                                SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                            }
                        }
                    }
                }

            };

            SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                    listener, false, true);
            asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            handleCauseCodesForOffline();
        }
    }

    /**
     * Applies the first cached cause list whose ProductCategory and Complaint criteria match the
     * first product's category and the complaint code at the selected spinner position. For
     * example, criteria {ProductCategory=A, Complaint=C1} match only when the product is in A and
     * C1 is selected. Without a match nothing changes, and exceptions are printed.
     */
    private void handleCauseCodesForOffline() {
        try {
            String preferences = CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_CAUSE_CODES");
            if(preferences != null) {
                EntityXRefEntity[] entityXRefEntity;
                Gson gson3 = new Gson();
                entityXRefEntity = gson3.fromJson(preferences, EntityXRefEntity[].class);
                if(entityXRefEntity != null && entityXRefEntity.length > 0){
                    if(entityXRefEntity[0].getXrefList() != null){
                        for (EntityXRef entityXRefEntry : entityXRefEntity[0].getXrefList()) {
                            if (entityXRefEntry != null) {
                                if(entityXRefEntry.getCriteriaList() != null && entityXRefEntry.getCriteriaList().size() > 0){
                                    String categoryCode = null;
                                    String complaintCode = null;
                                    for (EntityXRefCriteria criteria : entityXRefEntry.getCriteriaList()) {
                                        // Each criterion is sorted into category or complaint by
                                        // its type; other types are ignored.
                                        if (criteria.getType().equalsIgnoreCase("ProductCategory")) {
                                            categoryCode = criteria.getValue();
                                        } else if (criteria.getType().equalsIgnoreCase("Complaint")) {
                                            complaintCode = criteria.getValue();
                                        }
                                    }
                                    if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                                        ServiceEntityRequest serviceRequest = serviceEntity.getServiceRequests().get(0);
                                        if (serviceRequest != null && serviceRequest.getProduct() != null && serviceRequest.getProduct().size() > 0 &&
                                                serviceRequest.getProduct().get(0) != null &&
                                                serviceRequest.getProduct().get(0).getCategoryCode() != null &&
                                                categoryCode != null && complaintCode != null &&
                                                serviceRequest.getProduct().get(0).getCategoryCode().equalsIgnoreCase(categoryCode)
                                                && complaintCode.equalsIgnoreCase(mComplaintCodes[complaintSpinner.getSelectedItemPosition()])) {
                                            setCauseCatalogValues(entityXRefEntry);
                                            return;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Posts a Reason cross-reference (allCatalog false) with the given criteria. On SUCCESS the
     * first returned item fills the reason spinner; other statuses are ignored. isTRIMBLE_Client
     * adds the xref service URL.
     */
    public void getReasonForRepairCatalogValues(List<EntityXRefCriteria> EntityXRefCriteriaList) {

        EntityXRef entityXRef = new EntityXRef();
        entityXRef.setType("Reason");
        entityXRef.setAllCatalog(false);
        entityXRef.setCriteriaList(EntityXRefCriteriaList);
        entityXRef.setResultList(new ArrayList<EntityXRefResult>());

        Gson gson = new Gson();
        Bundle navigationReqBundle = new Bundle();
        String json = gson.toJson(entityXRef);
        navigationReqBundle.putString("entityXRef", json);

        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (result.getItems() != null) {
                            String itemsJsonStr = new Gson().toJson(result.getItems());
                            if (itemsJsonStr != null) {
                                JSONArray itemsArray = null;
                                try {
                                    itemsArray = new JSONArray(itemsJsonStr);
                                    if (itemsArray.length() > 0) {
                                        JSONObject itemObj = itemsArray.getJSONObject(0);
                                        if (itemObj != null) {
                                            EntityXRef entityXRef = new Gson().fromJson(itemObj.toString(), EntityXRef.class);
                                            setReasonForRepairXrefCatalogs(entityXRef);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                }

            }

        };


        if (isTRIMBLE_Client) {
            navigationReqBundle.putString("service_url", SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_ENTITY_XREF_DATA_XREF"));
        }

        SupportEntityXRefAsyncTaskPost supportEntityXRefAsyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), navigationReqBundle, listener, false, true);
        supportEntityXRefAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);

    }


    /**
     * Prepends a blank result to the returned reasons, binds their names, and keeps the padded
     * list in reasonEntityXRefs, so spinner position i always maps to result i. For example,
     * server results [R1, R2] give [blank, R1, R2], and position 2 writes R2's code. The stored
     * code is then selected; if isTRIMBLE_Client finds no match, the stored code is shown as text
     * instead.
     */
    private void setReasonForRepairXrefCatalogs(EntityXRef entityXRef) {
        try {
               String itemsArr[] =null;
                EntityXRef entityXRefs = new EntityXRef();

                EntityXRefResult entityXRefData = new EntityXRefResult();
                entityXRefData.setCode("");
                entityXRefData.setName("");

                ArrayList<EntityXRefResult> ref_results = new ArrayList<>();
                ref_results.add(entityXRefData);

                // Without results, itemsArr stays null while reasonEntityXRefs still holds the
                // blank result.
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    ref_results.addAll(entityXRef.getResultList());
                    itemsArr = new String[ref_results.size()];
                    for (int i = 0; i < ref_results.size(); i++) {
                        itemsArr[i] = ref_results.get(i).getName();
                    }
                }

                reasonEntityXRefs = new EntityXRef();
                entityXRefs.setResultList(ref_results);
                reasonEntityXRefs = entityXRefs;

                SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), itemsArr,isNonEditableCatalogForReasonForRepair,nonEditableColorCode);
                reasonForRepairSpinner.setAdapter(supportCustomBaseAdapter);


                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    boolean match_fnd = false;
                    if (serviceEntityRequest != null) {
                        if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList().size() > 0) {
                            // The search starts at 1 so the blank result never matches.
                            for (int i = 1; i < reasonEntityXRefs.getResultList().size(); i++) {
                                if (serviceEntityRequest.getReasonRepairCode() != null && serviceEntityRequest.getReasonRepairCode().equalsIgnoreCase(reasonEntityXRefs.getResultList().get(i).getCode())) {
                                    reasonForRepairSpinner.setSelection(i);
                                    match_fnd = true;
                                    break;
                                }
                            }
                        }

                        if (isTRIMBLE_Client && !match_fnd && serviceEntityRequest.getReasonRepairCode() != null) {
                            displayReasonForRepairValueOrCodefromCatalogEntryCache();
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the cause arrays with a blank entry at index 0 and binds them with the general lock
     * flag. It then selects the stored cause, also recording selected_cause under
     * FEATURE_SMART_PANEL_WIZARD, and refreshes the search count with the current description.
     */
    private void setCauseCatalogValues(EntityXRef entityXRef) {
        try {

            if (entityXRef != null) {

                // If there is a list of cause codes in the data xref response.
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    mCauseCodes = new String[entityXRef.getResultList().size() + 1];
                    mCauseNames = new String[entityXRef.getResultList().size() + 1];
                    int counter = 0;
                    // Spinner first field should be always empty.
                    mCauseCodes[counter] = "";
                    mCauseNames[counter] = "";

                    for (int index = 0; index < entityXRef.getResultList().size(); index++) {
                        mCauseCodes[counter + 1] = entityXRef.getResultList().get(index).getCode();
                        mCauseNames[counter + 1] = entityXRef.getResultList().get(index).getName();
                        counter++;
                    }
                } else {
                    mCauseCodes = new String[1];
                    mCauseNames = new String[1];
                    mCauseCodes[0] = "";
                    mCauseNames[0] = "";
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, mCauseNames);

            SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mCauseNames,isNonEditableCatalog,nonEditableColorCode);
            causeSpinner.setAdapter(supportCustomBaseAdapter);

            AccessControlManager accessControlManager = AccessControlManager.getInstance();

            if (accessControlManager.isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null) {
                        if (mCauseNames != null && mCauseNames.length > 0) {
                            for (int i = 1; i < mCauseNames.length; i++) {
                                if (serviceEntityRequest.getCauseCode() != null && serviceEntityRequest.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                    causeSpinner.setSelection(i);
                                    selected_cause = mCauseNames[i];
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null) {
                        if (mCauseCodes != null && mCauseCodes.length > 0) {
                            for (int i = 1; i < mCauseCodes.length; i++) {
                                if (serviceEntityRequest.getCauseCode() != null && serviceEntityRequest.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                    causeSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Refreshes the count with the new cause list in place, using the trimmed description.
            String enteredcomplaintDesc = "";
            if (complaintDescEditTxt.getText() != null) {
                enteredcomplaintDesc = enteredcomplaintDesc + complaintDescEditTxt.getText();
            }
            updateSupportCount(enteredcomplaintDesc.trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBrandPropertiesObject(){
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    /**
     * Applies each configured brand value to the arrows, header, required-field note, section
     * number, labels, inputs, dropdown icons and Save; empty or missing values keep the layout's
     * styling. Colours go through Color.parseColor and sizes through Float.parseFloat, so a
     * malformed value throws from here.
     */
    private void applyBranding(View rootView){

        // Arrow glyphs are replaced first, and the shared arrow colour and size then apply to both
        // arrows.
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }

        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }


        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals("")) {
            complaintInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));
        }

        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals("")) {
            complaintInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));
        }

        // Looks the note up again from the root view instead of using the field.
        TextView mandatoryFieldTxt = rootView.findViewById(R.id.mandatoryFieldTxt);
        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals("")) {
            mandatoryFieldTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));
        }

        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals("")) {
            mandatoryFieldTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));
        }

        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals("")) {
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));
        }

        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals("")) {
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));
        }

        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            complaintTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            complaintDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            reasonForRepairTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            reasonForRepairDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            causeTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            causeDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));

        }

        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            complaintTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            complaintDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            reasonForRepairTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            reasonForRepairDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            causeTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            causeDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }

        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
            complaintDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            reasonForRepairDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            causeDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
        }

        if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(complaintTypeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(reasonForRepairSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(causeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
        }

        // A configured font-image colour switches the three icons to the spinner_dropdown_color
        // resource; the property's own value is not used.
        if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
            complaintTypeSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            reasonForRepairSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            causeSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));

        }

        if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
            complaintTypeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            reasonForRepairSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            causeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
        }

        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals("")) {
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
        }
        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals("")) {
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
        }

        // Button colours for both Save and Submit come from CXBranding.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);

    }

	/**
	 * Replaces labels with localized values when LocalizationHelper has them. It runs after
	 * setUpSectionHeader, so a localized incident or complaint-info label overrides the header
	 * text set there. For isAAGCO_Client the reason-for-repair label also names the cause row, and
	 * the problem, dealer-action and assistance labels replace the three description labels set
	 * just before.
	 */
	public void displayLocaleLabels(View view) {
		TextView incidentTypeTxt = (TextView) view.findViewById(R.id.incidentTypeTxt);
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED))!=null){
			mandatoryFieldTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT))!=null){
			complaintTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR))!=null){
			reasonForRepairTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR)));
			if(isAAGCO_Client){
				causeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR)));
			}
		}
		if(!isAAGCO_Client){
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE))!=null){
				causeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE)));
			}
		}
		// Description labels are always set, with the resource string as the fallback.
		complaintDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION_IN_COMPLAINT_SCREEN, R.string.SUPPORT_COMPLAINT_DESCRIPTION));
		steps_taken_toverify_the_failure_field.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC, R.string.SUPPORT_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC));
		reasonForRepairDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR_DESCRIPTION, R.string.SUPPORT_REASON_FOR_REPAIR_DESCRIPTION));
		causeDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_CAUSE_DESCRIPTION, R.string.SUPPORT_CAUSE_DESCRIPTION));
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC)) != null) {
				complaintDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER)) != null) {
				reasonForRepairDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ)) != null) {
				causeDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ)));
			}
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE))!=null){
			incidentTypeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY))!=null){
			tv_complaint_priorityTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE))!=null){
			btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
		}
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
				complaintInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
			}
		}else{
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO)) != null) {
				complaintInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO)));
			}
		}
		reasonForReturnTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LABEL_REASON_FOR_RETURN, R.string.SUPPORT_REASON_FOR_RETURN));
		linkMTPCaseInfo.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.Local_Label_Link_MTP_Case_Info, R.string.Link_MTP_Case_Info));
		tv_severityTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.LOCALE_LABEL_SUPPORT_SEVERITY, R.string.SUPPORT_SEVERITY));
	}

	/**
	 * Method to get the Request Type Catalog values from the server.
	 * 
	 */
	public void getRequestTypeCatalogValues(){
		// Online, posts a ServiceRequestType cross-reference whose ServiceEntity criterion value
		// comes from support_entities_properties when present. Offline, it uses the fixed list and
		// binds it at once.
		if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			EntityXRef entityXRef = new EntityXRef();
			entityXRef.setType("ServiceRequestType");

			EntityXRefCriteria entityXRefCriteria = new EntityXRefCriteria();
			entityXRefCriteria.setType("ServiceEntity");
			// Without the property, the criterion is sent with no value.
			if (SupportSpecs.getInstance().support_entities_properties !=null && SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType")!=null)
				entityXRefCriteria.setValue(SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType").toString());
			List<EntityXRefCriteria> entityXRefCriteriaList = new ArrayList<>();
			entityXRefCriteriaList.add(entityXRefCriteria);
			entityXRef.setCriteriaList(entityXRefCriteriaList);

			List<EntityXRefResult> entityXRefResultList = new ArrayList<>();
			entityXRef.setResultList(entityXRefResultList);

			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			String passDetails = gson.toJson(entityXRef);
			bundle.putString("entityXRef", passDetails);

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int paramInt) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {
					if (mizeResponse != null && mizeResponse.getMeta() != null
							&& mizeResponse.getMeta().getStatus() != null) {
						if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (mizeResponse.getItems() != null) {
								String itemsJson = new Gson().toJson(mizeResponse.getItems());
								if(itemsJson != null) {
									try {
										JSONArray jsonArray = new JSONArray(itemsJson);
										if (jsonArray.length() > 0) {
											JSONObject jsonObject = jsonArray.getJSONObject(0);
											if (jsonObject != null) {
												Gson gson = new Gson();
												EntityXRef entityXRef = gson.fromJson(jsonObject.toString(), EntityXRef.class);
												setRequestTypesList(entityXRef);
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
						}
					}
				}
			};
			new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener, false, true)
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			// fetch the Request Types from the offline approch here
			setRequestTypeCatalogValuesForOffline();
			setRequestTypeSpinnerValues();
		}
    }


	/**
	 *  Method to fill the request type codes and names for offline use.
	 */
	private void setRequestTypeCatalogValuesForOffline() {
		// Fixed offline list of four entries, with a single space as the placeholder at index 0.
		mRequestIncidentTypeCodes = new String[4];
		mRequestIncidentTypeNames = new String[4];
		mRequestIncidentTypeCodes[0] = " ";
		mRequestIncidentTypeCodes[1] = "DWC";
		mRequestIncidentTypeCodes[2] = "DWI";
		mRequestIncidentTypeCodes[3] = "Feature Activation";

		mRequestIncidentTypeNames[0] = " ";
		mRequestIncidentTypeNames[1] = "Support Request";
		mRequestIncidentTypeNames[2] = "Request Information";
		mRequestIncidentTypeNames[3] = "Feature Activation";
	}

	/**
	 * Method to set the request types.
	 * @param entityXRef
	 */
	private void setRequestTypesList(EntityXRef entityXRef) {
		// Fills the request-type arrays with a blank entry at 0. With
		// SORT_REQUEST_TYPE_SPINNER_VALUES and a Draft or NeedInfo entity, the list is fixed at
		// four slots ordered DWC, DWI, Feature Activation, whatever the server order. A type the
		// server omits leaves its slot null, and other codes are dropped. For example, results
		// [DWI, DWC] give codes ["", DWC, DWI, null].
		if(entityXRef != null) {
			if (entityXRef != null && entityXRef.getResultList() != null) {
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SORT_REQUEST_TYPE_SPINNER_VALUES")) {
					mRequestIncidentTypeCodes = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeNames = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeCodes[0] = "";
					mRequestIncidentTypeNames[0] = "";
					if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("NeedInfo"))) {
						mRequestIncidentTypeCodes = new String[4];
						mRequestIncidentTypeNames = new String[4];
						mRequestIncidentTypeCodes[0] = "";
						mRequestIncidentTypeNames[0] = "";
						for (int index = 0; index < entityXRef.getResultList().size(); index++) {
							if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("DWC")) {
								mRequestIncidentTypeCodes[1] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[1] = entityXRef.getResultList().get(index).getName();
							} else if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("DWI")) {
								mRequestIncidentTypeCodes[2] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[2] = entityXRef.getResultList().get(index).getName();
							} else if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("Feature Activation")) {
								mRequestIncidentTypeCodes[3] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[3] = entityXRef.getResultList().get(index).getName();
							}

						}
					} else {
						for (int index = 0; index < entityXRef.getResultList().size(); index++) {
							mRequestIncidentTypeCodes[index + 1] = entityXRef.getResultList().get(index).getCode();
							mRequestIncidentTypeNames[index + 1] = entityXRef.getResultList().get(index).getName();
						}
					}
				} else {
					mRequestIncidentTypeCodes = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeNames = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeCodes[0] = "";
					mRequestIncidentTypeNames[0] = "";
					for (int index = 0; index < entityXRef.getResultList().size(); index++) {
						mRequestIncidentTypeCodes[index + 1] = entityXRef.getResultList().get(index).getCode();
						mRequestIncidentTypeNames[index + 1] = entityXRef.getResultList().get(index).getName();
					}
				}
			} else {
				mRequestIncidentTypeCodes = new String[]{""};
				mRequestIncidentTypeNames = new String[]{""};
			}
			// The spinner is rebuilt only when a result object arrived.
			setRequestTypeSpinnerValues();
		}
	}

	/**
	 * Method to set the Spinner values for Request type.
	 */
	private void setRequestTypeSpinnerValues() {
		// Binds the request types and, for isAAGCO_Client, preselects the first real type. A
		// stored request type that is found replaces that choice, and the spinner is locked if its
		// flag is set.
		try {
			setAdapterForRequestType();
			if(isAAGCO_Client && mRequestIncidentTypeCodes!=null && mRequestIncidentTypeCodes.length > 1) {
			   incidentTypeSpinner.setSelection(1);
			}

			if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
				ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
				if(serviceEntityRequest != null && mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0){
					// The search starts at 1, skipping the blank entry.
					for(int index = 1; index < mRequestIncidentTypeCodes.length;index++){
						if(serviceEntityRequest.getRequestType().equalsIgnoreCase(mRequestIncidentTypeCodes[index])){
							incidentTypeSpinner.setSelection(index);
							break;
						}
					}
				}
			}
			if(isNonEditableCatalogforIncidentSpinner)
				nonEditableIncidentTypeField();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Set requestType Adapter
	 */
	private void setAdapterForRequestType() {
		try {
			// The adapter takes the lock flag and colour computed in
			// setDropDownCatalogNonEditableColor.
			SupportCustomBaseAdapter support_requestType_customBaseAdapter = new SupportCustomBaseAdapter(
					SupportSpecs.getInstance().getActivityInstance(),
					mRequestIncidentTypeNames, isNonEditableCatalogforIncidentSpinner,
					nonEditableColorCodeforIncidentSpinner);

			incidentTypeSpinner.setAdapter(support_requestType_customBaseAdapter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	 /**
	  * Loads priorities from the SRPriority catalog; Closed, Resolved and Resolved-WDF entities
	  * get the locking adapter. The catalog default is selected first, then replaced by the stored
	  * priority when it matches an entry from index 1.
	  */
	 private void setPrioritySpinnerValues() {
		complaint_priorityCatalogEntryCacheses=new ArrayList<>();
		 List<CatalogItem> catalogSRPriority = CatalogUtils.getInstance().getCatalogsFromDB(
                 "SRPriority", SupportSpecs.getInstance().getActivityInstance());
         if (catalogSRPriority != null && catalogSRPriority.size() != 0){
			 complaint_priorityCatalogEntryCacheses.addAll(catalogSRPriority.get(0).getCatalogEntryCaches());
		 }
         complaint_priorityCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(complaint_priorityCatalogEntryCacheses);

		 if (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")||
				 serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")){
			 CatalogAdapter complaint_priority_customBaseAdapter = new CatalogAdapter(
					 SupportSpecs.getInstance().getActivityInstance(),complaint_priorityCatalogEntryCacheses,isNonEditableCatalog,nonEditableColorCode);
			 complaint_prioritySpinner.setAdapter(complaint_priority_customBaseAdapter);
		 }else{
			 CatalogAdapter complaint_priority_customBaseAdapter = new CatalogAdapter(
					 SupportSpecs.getInstance().getActivityInstance(),complaint_priorityCatalogEntryCacheses);
			 complaint_prioritySpinner.setAdapter(complaint_priority_customBaseAdapter);
		 }

		 // The default position comes from the catalog before any stored value is applied.
		 int priorityPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(complaint_priorityCatalogEntryCacheses);
		    complaint_prioritySpinner.setSelection(priorityPosition);

		 if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
			 ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
			 if(serviceEntityRequest != null){
				 if(complaint_priorityCatalogEntryCacheses != null && complaint_priorityCatalogEntryCacheses.size()>0){
					 for(int index = 1; index < complaint_priorityCatalogEntryCacheses.size();index++){
						 if(serviceEntityRequest.getPriority()!=null && serviceEntityRequest.getPriority().equalsIgnoreCase(complaint_priorityCatalogEntryCacheses.get(index).getEntryCode())){
							 complaint_prioritySpinner.setSelection(index);
							 break;
						 }
					 }
				 }
			 }
		 }
	 }

 

    /**
     * Loads return reasons from T_RETURN_REASON with the return-reason lock flag and selects the
     * catalog default; setData later selects the stored Extn07Code.
     */
    private void setReasonForReturnSpinnerValues() {
        try {
            reasonForReturnEntryCaches = new ArrayList<CatalogEntryCaches>();

            List<CatalogItem> catalogsFromDB = CatalogUtils.getInstance().getCatalogsFromDB("T_RETURN_REASON", SupportSpecs.getInstance().getActivityInstance());
            if (catalogsFromDB != null && catalogsFromDB.size() != 0) {
                reasonForReturnEntryCaches.addAll(catalogsFromDB.get(0).getCatalogEntryCaches());
            }
            reasonForReturnEntryCaches = CatalogUtils.getInstance().addEmptyValues(reasonForReturnEntryCaches);
           
            CatalogAdapter reasonForReturn_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonForReturnEntryCaches,isNonEditableReasonForReturnSpinner, nonEditableColorCode);
            reasonForReturnSpinner.setAdapter(reasonForReturn_CatalogAdapter);
            reasonForReturnSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonForReturnEntryCaches));
           
        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    private void setComplaintSpinnerValues() {
        try {
            complaintCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> catalogsFromDB = CatalogUtils.getInstance().getCatalogsFromDB("MAIN_AREA", SupportSpecs.getInstance().getActivityInstance());
            if (catalogsFromDB != null && catalogsFromDB.size() != 0) {
                complaintCatalogEntryCacheses.addAll(catalogsFromDB.get(0).getCatalogEntryCaches());
            }
            complaintCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(complaintCatalogEntryCacheses);
            if (isAAGCO_Client) {
                String serviceEntityStatus = serviceEntity.getEntityStatus();
                if (serviceEntityStatus.equalsIgnoreCase("Resolved") || serviceEntityStatus.equalsIgnoreCase("Resolved-WDF")) {
                    CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses, isNonEditableCatalog, nonEditableColorCode);
                    complaintSpinner.setAdapter(complaint_CatalogAdapter);
                } else {
                    CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses);
                    complaintSpinner.setAdapter(complaint_CatalogAdapter);
                }
            } else {
                CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses);
                complaintSpinner.setAdapter(complaint_CatalogAdapter);
            }
            complaintSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(complaintCatalogEntryCacheses));

            ServiceEntityRequest serviceEntityRequest;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null && complaintCatalogEntryCacheses != null && complaintCatalogEntryCacheses.size() > 0) {
                    for (int i = 1; i < complaintCatalogEntryCacheses.size(); i++) {
                        if(serviceEntityRequest.getComplaintCode()!=null &&
                        complaintCatalogEntryCacheses.get(i)!=null &&
                        complaintCatalogEntryCacheses.get(i).getEntryCode()!=null &&
                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(complaintCatalogEntryCacheses.get(i).getEntryCode())) {
                            complaintSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the knowledge-object badge. With SPRT_REMOVE_KO_COUNT_IN_ACTION_BAR the badge
     * layout is hidden, and offline the count shows "0". Online, the layout is made invisible when
     * complaint, cause and search text are all empty; otherwise a global search runs with the text
     * and selections and updates the badge views of the active activity.
     */
    private void updateSupportCount(String searchString) {
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_KO_COUNT_IN_ACTION_BAR")) {
            if (SupportConstants.IS_IN_COPY_MODE)
                SupportCopyActivity.layout_knowledgeObject.setVisibility(View.GONE);
            else
                SupportNewActivity.layout_knowledgeObject.setVisibility(View.GONE);
        } else {

            if (!ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
                if (SupportConstants.IS_IN_COPY_MODE)
                    SupportCopyActivity.knowle_obj_badge_number.setText("0");
                else
                    SupportNewActivity.knowle_obj_badge_number.setText("0");
            } else {

                // The fields keep their previous value when nothing is selected; only the sent values fall back to ""
                String complaintValueToSend;
                // Reading the complaint also updates selected_complaint, and the cause read below
                // updates selected_cause the same way.
                if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0 && mComplaintNames != null)
                    complaintValueToSend = selected_complaint = mComplaintNames[(complaintSpinner.getSelectedItemPosition())];
                else
                    complaintValueToSend = "";

                if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0 && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null)
                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();

                String causeValueToSend;
                if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[(causeSpinner.getSelectedItemPosition())] != null)
                    causeValueToSend = selected_cause = mCauseNames[(causeSpinner.getSelectedItemPosition())];
                else
                    causeValueToSend = "";

                // INVISIBLE keeps the badge's space in the action bar, unlike the GONE used when
                // the feature removes it.
                if ((selected_complaint == null || selected_complaint.trim().isEmpty()) && (selected_cause == null || selected_cause.trim().isEmpty()) && (searchString == null || searchString.trim().isEmpty())) {
                    if (SupportConstants.IS_IN_COPY_MODE)
                        SupportCopyActivity.layout_knowledgeObject.setVisibility(View.INVISIBLE);
                    else
                        SupportNewActivity.layout_knowledgeObject.setVisibility(View.INVISIBLE);
                } else {
                    if (SupportConstants.IS_IN_COPY_MODE)
                        SupportCopyActivity.layout_knowledgeObject.setVisibility(View.VISIBLE);
                    else
                        SupportNewActivity.layout_knowledgeObject.setVisibility(View.VISIBLE);

                    GloabalSearch gloabalSearch;
                    Bundle bundle = new Bundle();
                    // The product filters come from the first product of the first service
                    // request.
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0 &&
                    serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getBrandCode() != null) {
                        productfilter_brand = serviceEntityRequest.getProduct().get(0).getBrandCode();
                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null &&
                    serviceEntityRequest.getProduct().size() > 0 && serviceEntityRequest.getProduct().get(0) != null &&
                    serviceEntityRequest.getProduct().get(0).getCategoryCode() != null) {
                        productfilter_category = serviceEntityRequest.getProduct().get(0).getCategoryCode();
                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null &&
                    serviceEntityRequest.getProduct().size() > 0 && serviceEntityRequest.getProduct().get(0) != null
                    && serviceEntityRequest.getProduct().get(0).getModel() != null) {
                        productfilter_model = serviceEntityRequest.getProduct().get(0).getModel();
                    }

                   
                    // isAAGCO_Client searches the KnowledgePanel entity with brand, category and
                    // model filters, plus the sub-category, the main and sub-area codes and, when
                    // available, the global model id. Other clients search Knowledge with the text
                    // alone.
                    if (isAAGCO_Client) {
                        bool_string_concat_postdata = true;
                        gloabalSearch = new GloabalSearch(searchString, null, null, bool_string_concat_postdata, productfilter_brand, productfilter_category, productfilter_model);
                        bundle.putString("entityName", "KnowledgePanel");
                        String token_id =  serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSubCategoryCode();
                        bundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE", token_id);
                        // Main and sub-area codes are only sent for real selections with non-empty
                        // codes.
                        if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 && mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                            String complaintValue = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                            if (complaintValue != null && !complaintValue.isEmpty()) {
                                bundle.putString("mainArea_strings", complaintValue);
                            }
                        }
                        if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 && mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                            String subArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                            if (subArea != null && !subArea.isEmpty()) {
                                bundle.putString("subArea_strings", subArea);
                            }
                        }
                        boolean isFetchKnowledgeByGlobalModelId = Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance());
                        if (isFetchKnowledgeByGlobalModelId && !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                            String productrannum = serviceEntityRequest.getProduct().get(0).getProductSource();
                            bundle.putString("globalModelID_strings", productrannum);
                        }
                    } else {
                        bool_string_concat_postdata = false;
                        gloabalSearch = new GloabalSearch(searchString, null, null);
                        bundle.putString("entityName", "Knowledge");
                  
                    }
                    bundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintValueToSend);
                    bundle.putString("LABEL_TYPE_CAUSE_VALUE", causeValueToSend);
                    // Results start from the first page.
                    bundle.putInt("pageIndex", 0);
                    if (SupportConstants.IS_IN_COPY_MODE) {
                        gloabalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle, false, SupportCopyActivity.knowle_obj_badge_progress, SupportCopyActivity.knowle_obj_badge_number);
                    } else {
                        gloabalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle, false, SupportNewActivity.knowle_obj_badge_progress, SupportNewActivity.knowle_obj_badge_number);
                    }
                }
            }
        }
    }

 
    /**
     * Posts a CorrectiveAction cross-reference with the given criteria. SUCCESS applies the first
     * item, and other statuses go to the handler's failure display.
     */
    public void getCorrectiveActionCatalogValues(List<EntityXRefCriteria> criteriaEntityXRefCriterias) {
        EntityXRef entityXRef = new EntityXRef();
        entityXRef.setType("CorrectiveAction");
        entityXRef.setCriteriaList(criteriaEntityXRefCriterias);
        List<EntityXRefResult> entityXRefResults = new ArrayList<EntityXRefResult>();
        entityXRef.setResultList(entityXRefResults);

        Bundle postBundle = new Bundle();
        String entityXRefJson = new Gson().toJson(entityXRef);
        postBundle.putString("entityXRef", entityXRefJson);
        final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (mizeResponse.getItems() != null) {
                            String remoteEntityXRefInfoInJson = new Gson().toJson(mizeResponse.getItems());

                            if (remoteEntityXRefInfoInJson != null) {

                                try {
                                    JSONArray jsonArray = new JSONArray(remoteEntityXRefInfoInJson);
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        if (jsonObject != null) {
                                            remoteEntityXRefInfoInJson = jsonObject.toString();
                                            EntityXRef entityXRef;
                                            entityXRef = new Gson().fromJson(remoteEntityXRefInfoInJson, EntityXRef.class);
                                            setCorrectiveActionCatalogValues(entityXRef);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int pageIndex) {
            }
        };
        SupportEntityXRefAsyncTaskPost supportEntityXRefAsyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), postBundle, asyncTaskListener, false, true);
        supportEntityXRefAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
    }



    /**
     * Same pattern as the cause list: blank entry at 0, results shifted by one, adapter bound with
     * the general lock flag, and the stored code selected from index 1.
     */
    private void setCorrectiveActionCatalogValues(EntityXRef entityXRef) {
        try {
            if (entityXRef != null) {
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    mCorrectiveActionCodes = new String[entityXRef.getResultList().size() + 1];
                    mCorrectiveActionNames = new String[entityXRef.getResultList().size() + 1];
                    mCorrectiveActionCodes[0] = "";
                    mCorrectiveActionNames[0] = "";
                    for (int i = 0; i < entityXRef.getResultList().size(); i++) {
                        mCorrectiveActionCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                        mCorrectiveActionNames[i + 1] = entityXRef.getResultList().get(i).getName();
                    }
                } else {
                    mCorrectiveActionCodes = new String[1];
                    mCorrectiveActionNames = new String[1];
                    mCorrectiveActionCodes[0] = "";
                    mCorrectiveActionNames[0] = "";
                }

            }
            // Also runs for a null result, binding the arrays as they already were.
            setAdapterForCorrectiveActionSpinner();
            ServiceEntityRequest serviceEntityRequest;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null && mCorrectiveActionCodes != null && mCorrectiveActionCodes.length > 0) {
                    for (int i = 1; i < mCorrectiveActionCodes.length; i++) {
                        if (serviceEntityRequest.getCorrectiveActionCode() != null && serviceEntityRequest.getCorrectiveActionCode().equalsIgnoreCase(mCorrectiveActionCodes[i])) {
                            correctiveActionSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForCorrectiveActionSpinner() {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, mCorrectiveActionNames);
            SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mCorrectiveActionNames, isNonEditableCatalog, nonEditableColorCode);
            correctiveActionSpinner.setAdapter(supportCustomBaseAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a lookup search on SupportRequestLookup with two attributes: search_text CONTAINS the
     * link field with commas turned into spaces ("A1,B2" becomes "A1 B2"), and an empty
     * master_EntityCode IN filter. It then opens the multi-select lookup screen with the asset
     * layout JSON, and the result returns with request code 1027.
     */
    private void searchAccessoriesLookup() {
        SearchRequest searchRequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
            SearchRequestAttribute serialNumberAttribute = new SearchRequestAttribute();
            serialNumberAttribute.setName("search_text");
            String serial_NoTemp = linkMTPCaseEditTxt.getText().toString();
            if(serial_NoTemp.contains(",")){
                serial_NoTemp = serial_NoTemp.replaceAll(",", " ");
            }
            serialNumberAttribute.setValue(serial_NoTemp);
            serialNumberAttribute.setCondition("CONTAINS");
            searchRequestAttributes.add(serialNumberAttribute);
            serialNumberAttribute = new SearchRequestAttribute();
            serialNumberAttribute.setName("master_EntityCode");
            serialNumberAttribute.setValue("");
            serialNumberAttribute.setCondition("IN");
            searchRequestAttributes.add(serialNumberAttribute);
          
            searchRequest.setAttributes(searchRequestAttributes);
            searchRequest.setEntityName("SupportRequestLookup");

            // Sets the sub-container id to the current container id before leaving for the lookup.
            SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
            Intent nextIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "support.db");
            String searchRequestInJson = new Gson().toJson(searchRequest);
            bundle.putString("search_request", searchRequestInJson);
            String lookupJsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_ACCESSORIESLOOKUP_JSON);
            bundle.putString("json_name", lookupJsonString);
            bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
            bundle.putString("sb_name", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.support_module_name));
            bundle.putBoolean("IS_MULTI_SELECTED_LOOKUP", true);
            nextIntent.putExtras(bundle);
     
            // 1027 is the request code matched in onActivityResult.
            startActivityForResult(nextIntent, 1027);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1027 with RESULT_OK is handled. Each returned JSON string becomes a
     * HomeList, and their master_EntityCode values replace the link field. Cancelling leaves the
     * field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1027) {
            if (resultCode == Activity.RESULT_OK) {
                // item_selected holds one JSON string per picked row; null strings are skipped.
                ArrayList<String> homeListItemsInStringArray = data.getStringArrayListExtra("item_selected");
                Gson gson = new Gson();
      
                ArrayList<HomeList> homeLists = new ArrayList<>();
                if(homeListItemsInStringArray !=null) {
                    for (int i = 0; i < homeListItemsInStringArray.size(); i++) {
                        if (homeListItemsInStringArray.get(i) != null) {
                            HomeList homeList = gson.fromJson(homeListItemsInStringArray.get(i), HomeList.class);
                            homeLists.add(homeList);
                        }
                    }
                }
                setLinkMTPCaseUpdate(homeLists);
            }
        }
    }

    /**
     * Joins every master_EntityCode value with ", ", except that values from the last list entry
     * get no trailing separator. For example, two picks with codes M1 and M2 give "M1, M2". An
     * empty selection clears the field.
     */
    private void setLinkMTPCaseUpdate(ArrayList<HomeList> homeLists) {
        try {

            String labelValue = "";
            if (homeLists != null) {
                for (int i = 0; i < homeLists.size(); i++) {

                    Attributes[] attributes = homeLists.get(i).getAttributes();
                    if (attributes != null) {
                        for (int j = 0; j < attributes.length; j++) {
                            String attributeName = attributes[j].getName();
                            String attributeValue = attributes[j].getValue();

                            switch (attributeName) {
                                case "master_EntityCode":
                                    String Linkmtpcase = attributeValue;
                                    if (i == homeLists.size() - 1) {
                                        labelValue += Linkmtpcase;
                                    } else {
                                        Linkmtpcase +=", ";
                                        labelValue += Linkmtpcase;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            linkMTPCaseEditTxt.setText(labelValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the SupportRequestCategory catalog as the request-type list for isTRIMBLE_Client;
     * Closed, Resolved, Resolved-WDF and Pending entities get the locking adapter. The catalog
     * default is selected here, and setData later selects the stored category.
     */
    private void prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches() {
        try {


            requestCatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems;
            if (CatalogUtils.getInstance() != null) {
                catalogItems = new CatalogUtils().getCatalogsFromDB(
                        "SupportRequestCategory",
                        SupportSpecs.getInstance().getActivityInstance());
            } else {
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                        "SupportRequestCategory",
                        SupportSpecs.getInstance().getActivityInstance());
            }


            if (catalogItems != null && !(catalogItems.size() == 0)) {
                requestCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            requestCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(requestCatalogEntryCacheses);
            if (incidentTypeSpinner != null) {

                if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") ||
                        serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                        || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")
                        || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending"))) {
                    CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                            requestCatalogEntryCacheses, isNonEditableCatalogforIncidentSpinner, nonEditableColorCodeforIncidentSpinner);
                    incidentTypeSpinner.setAdapter(catalogAdapter);
                } else {
                    CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                            requestCatalogEntryCacheses);
                    incidentTypeSpinner.setAdapter(catalogAdapter);
                }
            }


            // To set the default value of incident type
            incidentTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(requestCatalogEntryCacheses));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the GeographicRegion catalog for the region spinner with its own lock flag and selects
     * the catalog default; setData selects the stored Extn06Code.
     */
    private void prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches() {
        try {


            extn_ext06code_CatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems;
            if (CatalogUtils.getInstance() != null) {
                catalogItems = new CatalogUtils().getCatalogsFromDB(
                        "GeographicRegion",
                        SupportSpecs.getInstance().getActivityInstance());
            } else {
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                        "GeographicRegion",
                        SupportSpecs.getInstance().getActivityInstance());
            }


            if (catalogItems != null && !(catalogItems.size() == 0)) {
                extn_ext06code_CatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            extn_ext06code_CatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(extn_ext06code_CatalogEntryCacheses);
            if (sprt_new_extn_ext06code_spinner != null) {
                CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),

                        extn_ext06code_CatalogEntryCacheses, isNonEditable_extn_ext06code_spinner, nonEditableColorCodeforextn_ext06code_spinner);
                sprt_new_extn_ext06code_spinner.setAdapter(catalogAdapter);
            }


            // To set the default value of the geographic region
            sprt_new_extn_ext06code_spinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(extn_ext06code_CatalogEntryCacheses));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the Symptom catalog name of the stored complaint code as text in place of the
     * complaint spinner. It is used when the lookup fails or lacks the code. While the entity is
     * editable, tapping the text opens the hidden spinner.
     */
    private void displayComplaintCodeValueOrCodefromCatalogEntryCache() {
        String complaintCodeValue = serviceEntity.getServiceRequests().get(0).getComplaintCode();
        String complaintVal = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Symptom", serviceEntity.getServiceRequests().get(0).getComplaintCode());

        tv_ComplaintCodeValue.setText(complaintVal);
        tv_ComplaintCodeValue.setVisibility(View.VISIBLE);
        complaintSpinner.setVisibility(View.GONE);
        if (serviceEntity!=null && serviceEntity.getEntityStatus()!=null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") ||
                serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
            tv_ComplaintCodeValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complaintSpinner.performClick();

                }
            });
        }

    }

    /**
     * Shows the Reason catalog name of the stored reason code in place of the spinner, then loads
     * symptoms for the stored reason. While the entity is editable, tapping the text opens the
     * spinner and swaps the views back.
     */
    private void displayReasonForRepairValueOrCodefromCatalogEntryCache() {
        String reasonForRepairValue = serviceEntity.getServiceRequests().get(0).getReasonRepairCode();
        String subCauseVal = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Reason", serviceEntity.getServiceRequests().get(0).getReasonRepairCode());

        tv_reasonForRepairSpinnerValue.setText(subCauseVal);
        tv_reasonForRepairSpinnerValue.setVisibility(View.VISIBLE);
        reasonForRepairSpinner.setVisibility(View.GONE);
        getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Symptom"));
        if (serviceEntity!=null && serviceEntity.getEntityStatus()!=null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") ||
                serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
        tv_reasonForRepairSpinnerValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonForRepairSpinner.performClick();
                // After the tap, the text is hidden and the spinner is shown again.
                tv_reasonForRepairSpinnerValue.setVisibility(View.GONE);
                reasonForRepairSpinner.setVisibility(View.VISIBLE);
            }
        });}

    }

    /**
     * Hides seven validation labels before a save or status action. The return-reason, region,
     * steps, failure and reason-code labels keep their state.
     */
    private void refreshValidationMessages() {

        complaintValidation.setVisibility(View.GONE);
        compliantdescValidation.setVisibility(View.GONE);

        reasonforrepairValidation.setVisibility(View.GONE);
        causeValidation.setVisibility(View.GONE);
        complaint_priorityValidation.setVisibility(View.GONE);
        tv_comp_requestTypeValidation.setVisibility(View.GONE);
        subAreaValidation.setVisibility(View.GONE);


    }

    /**
     * Loads the Severity catalog; Closed, Resolved and Resolved-WDF entities get the locking
     * adapter. The stored rqstReference is selected when it matches an entry from index 1, and the
     * method returns at the first match.
     */
    private void setSeveritySpinnerValues() {
        try {
            severityEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                    "Severity",
                    SupportSpecs.getInstance().getActivityInstance());
            if (catalogItems != null && !(catalogItems.size() == 0)) {
                severityEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            severityEntryCaches = CatalogUtils.getInstance()
                    .addEmptyValues(severityEntryCaches);
            CatalogAdapter catalogAdapter =null;
            if (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))
            {catalogAdapter = new CatalogAdapter(
                    SupportSpecs.getInstance().getActivityInstance(),
                    severityEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            }else{
                 catalogAdapter = new CatalogAdapter(
                        SupportSpecs.getInstance().getActivityInstance(),
                        severityEntryCaches);
            }
            severitySpinner.setAdapter(catalogAdapter);

            severitySpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(severityEntryCaches));

            if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null && serviceEntityRequest.getRqstReference()!=null && severityEntryCaches!=null && severityEntryCaches.size()>0){
                    for(int i=1;i<severityEntryCaches.size();i++){
                        if (severityEntryCaches.get(i) != null && severityEntryCaches.get(i).getEntryCode() != null && serviceEntityRequest.getRqstReference().equalsIgnoreCase(severityEntryCaches.get(i).getEntryCode())) {
                            severitySpinner.setSelection(i);
                            return;

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("CC#" + String.valueOf(SupportNewProductInfoFragment.class), " Exception in setSeveritySpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Severity is allowed only when active client meta provides a non-empty allowRegions list and
     * the region of the user's business entity appears in it. Any exception means severity is not
     * allowed.
     */
    public boolean isSeverityAllowed(){
        try{
            boolean isSpReleased=false;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        if (CommonUtilities.getInstance().getClientMeta()!=null){
            String allowRegions = getAllowRegions(CommonUtilities.getInstance().getClientMeta());
            if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getBeAttribute() != null && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!= null && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty() && allowRegions!=null && !allowRegions.isEmpty()) {
            isSpReleased=isRegionAllowedForSeverity(userSessionInfo.getBusinessEntity().getBeAttribute().getRegion(),
                    allowRegions);
            if (isSpReleased)
            return true;}
        }

        return false;}catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the allowRegions value from the first active SEVERITY_DLRCHK entry (isActive "Y"),
     * or null when that entry lacks the attribute. Once an active entry is found, later entries
     * are not searched.
     */
    private String getAllowRegions(ClientMeta[] clientMeta) {
        String allowRegions = null;
        if (clientMeta != null && clientMeta.length > 0) {
            for (int i = 0; i < clientMeta.length; i++) {
                if (clientMeta[i] != null && clientMeta[i].getCode() != null && clientMeta[i].getCode().equalsIgnoreCase("SEVERITY_DLRCHK") &&
                        clientMeta[i].getIsActive() != null && clientMeta[i].getIsActive().equalsIgnoreCase("Y")) {
                    List<ClientMetaAttribute> clientMetaAttributes = clientMeta[i].getAttributes();
                    if (clientMetaAttributes != null && clientMetaAttributes.size() > 0) {
                        for (int j = 0; j < clientMetaAttributes.size(); j++) {
                            if (clientMetaAttributes.get(j) != null && clientMetaAttributes.get(j).getCode() != null && clientMetaAttributes.get(j).getCode().equalsIgnoreCase("allowRegions")) {
                                if (clientMetaAttributes.get(j).getValue() != null) {
                                    allowRegions = clientMetaAttributes.get(j).getValue();
                                    return allowRegions;
                                } else {
                                    return allowRegions;
                                }
                            }

                        }
                    }
                    return allowRegions;
                }
            }
        }
        return allowRegions;
    }

    /**
     * Splits on commas without trimming and compares ignoring case. For example, "EU,NA" allows
     * region "na", but "EU, NA" does not, because its second part is " NA".
     */
    private boolean isRegionAllowedForSeverity(String dealerRegion, String allowRegions) {
        boolean isAllowed=false;
        if (dealerRegion!=null && !dealerRegion.isEmpty() && allowRegions!=null && !allowRegions.isEmpty()){
            String[] allowedregions = allowRegions.split(",");
            if (allowedregions!=null && allowedregions.length>0){
                for(String allowedregion:allowedregions){
                    if (allowedregion!=null && allowedregion.equalsIgnoreCase(dealerRegion)){
                        return true;
                    }
                }
            }
        }
        return isAllowed;
    }
    /**
     * True when the first product of the first request has a non-empty serial number.
     */
    private boolean isSerialAdded() {
        String serialNo = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber();
                    if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().isEmpty()) {
                return true;
            }
        return false;
    }

    /**
     * Shows offline messages for the complaint code, description (SR061), request type and SR074
     * when both the validation list and the message map contain the key; otherwise it hides the
     * label. SR074 is shown only for feature activation requests, and for other requests with that
     * key its label is left as it is.
     */
    private void showOfflineClientMsgs(){
        List<String> stringList = SupportActionHandler.getInstance().getOfflineClientValidationsList(serviceEntity);
        Map<String, String> offlineErrorDescriptionMap = SupportActionHandler.getInstance().offlineClientMap;
        if(stringList != null && offlineErrorDescriptionMap != null){

            if(stringList.contains("serviceRequests_0_complaintCode") && offlineErrorDescriptionMap.containsKey("serviceRequests_0_complaintCode")){

                complaintValidation.setVisibility(View.VISIBLE);
                complaintValidation.setText(offlineErrorDescriptionMap.get("serviceRequests_0_complaintCode"));

            }else{
                complaintValidation.setVisibility(View.GONE);
            }

            if(stringList.contains("SR061") && offlineErrorDescriptionMap.containsKey("SR061")){

                compliantdescValidation.setVisibility(View.VISIBLE);
                compliantdescValidation.setText(offlineErrorDescriptionMap.get("SR061"));

            }else{
                compliantdescValidation.setVisibility(View.GONE);
            }


            if(stringList.contains("serviceRequests_0_requestType") && offlineErrorDescriptionMap.containsKey("serviceRequests_0_requestType")){

                tv_comp_requestTypeValidation.setVisibility(View.VISIBLE);
                tv_comp_requestTypeValidation.setText(offlineErrorDescriptionMap.get("serviceRequests_0_requestType"));

            }else{
                tv_comp_requestTypeValidation.setVisibility(View.GONE);
            }

            if(stringList.contains("SR074") && offlineErrorDescriptionMap.containsKey("SR074")){

                if(SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity)){
                    subAreaValidation.setVisibility(View.VISIBLE);
                    subAreaValidation.setText(offlineErrorDescriptionMap.get("SR074"));
                }

            }else{
                subAreaValidation.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With no offline messages, hides the three labels that the offline checks drive.
     */
    private void resetOfflineClientMsgs(){
        complaintValidation.setVisibility(View.GONE);
        compliantdescValidation.setVisibility(View.GONE);
        subAreaValidation.setVisibility(View.GONE);

    }

}
