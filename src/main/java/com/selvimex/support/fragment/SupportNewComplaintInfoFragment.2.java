package com.selvimex.support.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Complaint section of the support request form. Which fields, catalogs, headers and navigation
 * targets appear depends on the AGCO and TRIMBLE client feature flags, both read once per
 * onCreateView.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

    Spinner complaintSpinner;
    TextView complaintTypeSpinnerIcon;
    TextView subAreaValidation;
    HashMap<String, TextView> validateMap;
    TextView compliantdescValidation;
    private HashMap<String, Boolean> clientsidevalidateMap;
    Spinner causeSpinner;
    TextView causeSpinnerIcon;
    TextView causeValidation;
    boolean causeDescFocus = false;
    boolean reasonforrepairDescFocus = false;
    boolean complaintDescFocus = false;

    TextView leftArrowIcon;

    TextView reasonforrepaircodeValidation;
    TextView rightArrowIcon;
    TextView tv_comp_requestTypeValidation;
    private ServiceEntity serviceEntity;
    private SupportSummaryDomain actionBarInfo;
    private SupportHelper supportHelper;
    /**
     * Cleared only for TRIMBLE clients. While false, choosing a complaint no longer reloads the
     * cause catalog, and the AGCO branch below never re-enables the reason-for-repair spinner.
     */
    boolean isSubAraeCatalogEditable = true;

    boolean isReasonForRepairSelectionChanged = false;
    Button btnSave, btnSubmit;
    private boolean isAAGCO_Client = false;

    Spinner sprt_new_extn_ext06code_spinner;
    TextView sprt_new_extn_ext06code_spinner_icon;

    Spinner incidentTypeSpinner;
    TextView incidentTypeSpinnerIcon;
    private LinearLayout ll_complaint_priority;
    private LinearLayout ll_base_save_layout;
    private LinearLayout ll_save_submit;

    private LinearLayout ll_severity;

    private SupportSummaryDomain sectionHeader;

    Spinner complaint_prioritySpinner;
    TextView complaint_prioritySpinnerIcon;
    TextView complaint_priorityValidation;

    private String searched_description;

    private boolean isTRIMBLE_Client = false;

    ArrayList<CatalogEntryCaches> reasonForRepairCatalogEntryCacheses;
    Spinner reasonForRepairSpinner;
    TextView reasonForRepairSpinnerIcon;

    Spinner severitySpinner;
    TextView severitySpinnerIcon;
    TextView tv_cc_home_section_name;

    Spinner correctiveActionSpinner;
    TextView correctiveActionSpinnerIcon;

    /**
     * Starts empty and falls back to empty whenever the chosen complaint position has no code.
     */
    private String selected_complaint_code = "";
    private String selected_complaint;
    private String selected_cause;

    EditText complaintDescEditTxt;

    private String selected_reason;

    TextView reasonforrepairValidation;
    EditText reasonForRepairDescEditTxt;
    TextView tv_ComplaintCodeValue;
    private String[] mComplaintNames;
    private String[] mCauseNames;
    private String[] mComplaintCodes;

    TextView failureVerifiedValue;
    TextView failureVerifiedValidation;
    /**
     * Holds "Y" or "N" only; the failure-verified toggle flips it and starts from "N".
     */
    private String isFailureVerified = "N";

    TextView steps_taken_toverify_the_failure_validation;

    TextView sprt_new_extn_ext06code_validation;

    TextView reasonforReturnValidation;

    EntityXRef reasonEntityXRefs;
    TextView linkMTPCaseSearchIcon;
    TextView complaintValidation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.support_new_complaint_info, container, false);
        validateMap = new HashMap<String, TextView>();
        clientsidevalidateMap = new HashMap<String, Boolean>();
        clientsidevalidateMap = SupportActionHandler.getInstance().getClientSideValidationMessages();


        isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");

        isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");


        initializeViews(v);


        selected_complaint = SmartpanelHandler.getInstance().getSelectedComplaint();
        selected_reason = SmartpanelHandler.getInstance().getSelectedReason();
        selected_cause = SmartpanelHandler.getInstance().getSelectedCause();
        searched_description = SmartpanelHandler.getInstance().getSearchedText();
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        supportHelper = new SupportHelper();

        // Chooses the section header and action bar objects. For TRIMBLE clients with an entity
        // code, categories not listed here, and RMA with a null or unlisted subcategory, leave
        // both unset, and the arrow handlers read sectionHeader.
        if (isTRIMBLE_Client) {

            // Without an entity code the problem headers are used, whatever the category.
            if (serviceEntity.getEntityCode() != null) {

                switch (serviceEntity.getEntityCategory()) {
                    case "SupportRequest":
                    case "ReturnOrderShipping":
                    case "ServiceSupportRequest":
                    case "ServiceOrder":
                    case "DefectiveProductReturn":
                    case "SupportRequestDefectiveProduct":
                        sectionHeader = supportHelper.getSectionHeaderObject("complaint_information", null);

                        actionBarInfo = supportHelper.getSectionHeaderObject("complaint_information", null);
                        break;

                    case "DealerWarrantyClaimRequest":
                    case "ServiceWorkOrder":
                        sectionHeader = supportHelper.getSectionHeaderObject("problem", "complaint_information");

                        actionBarInfo = supportHelper.getSectionHeaderObject("problem", null);
                        break;

                    case "RMA":

                        if (serviceEntity.getEntitySubCategory() != null) {

                            // Both the compact and the spaced form of each subcategory label are
                            // accepted.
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
            actionBarInfo = supportHelper.getSectionHeaderObject("service", null);

            sectionHeader = supportHelper.getSectionHeaderObject("service", "complaint_information");
        }

        setUpActionBar();

        if (isAAGCO_Client == true) {
            validateMap.put("serviceRequests_0_reasonRepairDescription", reasonforrepairValidation);
            if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CAUSE_DESCRIPTION")) {
                validateMap.put("serviceRequests_0_causeDescription", causeValidation);
            }
            validateMap.put("serviceRequests_0_priority", complaint_priorityValidation);
            validateMap.put("serviceRequests_0_requestType", tv_comp_requestTypeValidation);
        }

        // Keys are server field paths and each maps to the TextView that shows that field's error.
        // entityCategory and serviceRequests_0_requestType share one view, and the map must be
        // complete before it is handed over below.
        validateMap.put("serviceRequests_0_complaintDescription", compliantdescValidation);
        validateMap.put("entityCategory", tv_comp_requestTypeValidation);
        validateMap.put("serviceRequests_0_complaintCode", complaintValidation);

        validateMap.put("serviceRequests_0_reasonRepairCode", reasonforrepaircodeValidation);
        validateMap.put("serviceRequests_0_extension_extn13Code", steps_taken_toverify_the_failure_validation);
        validateMap.put("extension_extn06Code", sprt_new_extn_ext06code_validation);
        validateMap.put("serviceRequests_0_extension_extn01Code", failureVerifiedValidation);

        validateMap.put("serviceRequests_0_extension_extn07Code", reasonforReturnValidation);
        validateMap.put("serviceRequests_0_causeCode", subAreaValidation);
        // The handler keeps this map, so server-side messages land in this instance's views; it is
        // rebuilt on every onCreateView.
        SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
        setHasOptionsMenu(true);

        setDropDownCatalogNonEditableColor();


        processSpinnerCatalogEntryCachesBasedOnFeatures();


        // Section counter for AGCO: open requests show "2 of 6" for distributors and 2 of 5 for
        // everyone else; Resolved or Closed requests show 2 of 7. getEntityStatus() is
        // dereferenced without a null check here.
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

            getRequestTypeCatalogValues();
            setPrioritySpinnerValues();
        }

        if (isTRIMBLE_Client == true) {

            // TRIMBLE derives the request type from the entity category, so the spinner is locked.
            // Because this runs after the AGCO block, the no-op listener below replaces the AGCO
            // one when both flags are set.
            prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches();


            incidentTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            incidentTypeSpinner.setEnabled(false);
            incidentTypeSpinnerIcon.setVisibility(View.GONE);

            isSubAraeCatalogEditable = false;

            linkMTPCaseSearchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAccessoriesLookup();
                }
            });

            setReasonForReturnSpinnerValues();


        }


        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE, targets come from the section
                // header object; otherwise fixed fragments are used.
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(), false);
                }else{
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), new SupportNewProductInfoFragment());
                }
            }
        });

        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(), false);
                }else{
                    // AGCO skips ahead to comments; other clients go to casual part info.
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

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values are copied into the shared entity first, because
                // clientSideValidation() takes no arguments and checks that shared state.
                assignValuesToGlobalReference();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    // Old messages are cleared only on a successful save; the submit handler does
                    // not clear them.
                    refreshValidationMessages();
                    SupportActionHandler.getInstance().saveData(serviceEntity);
                } else {
                    displayClientSideValidationMessages();
                }
            }
        });

        setUpSectionHeader(v);

        // Catalog loading per client: AGCO loads only complaints; other non-TRIMBLE clients load
        // cause, corrective action and complaint. TRIMBLE loads the reason catalog with "Reason"
        // criteria, and its complaint catalog follows each reason selection with "Symptom"
        // criteria.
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

        if (!isTRIMBLE_Client) {
            setReasonForRepairSpinnerValues();
        } else {
            getReasonForRepairCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Reason"));
        }

        // Runs after the catalogs are requested. Pending client-side messages are then shown again
        // for the restored values.
        setData();
        displayClientSideValidationMessages();

        initBrandPropertiesObject();
        applyBranding(v);
        displayLocaleLabels(v);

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

                        // The knowledge-object search starts only when this field lost focus and
                        // the other two description flags are still false.
                        if (causeDescFocus == false && reasonforrepairDescFocus == false && complaintDescFocus == true) {
                            String selectedComplaint = "";
                            String selectedReasonRepair = "";
                            String selectedCause = "";


                            // getSelectedItemPosition() returns -1 when nothing is selected, hence
                            // the >= 0 checks. Any missing value is sent as an empty string.
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0) {
                                if (mComplaintNames != null) {
                                    selectedComplaint = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                                }
                            }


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
                            // Reads the first product of the first service request; both lists
                            // must be non-empty when focus leaves the field.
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

        if (isAAGCO_Client) {
            // Position 0 counts as "no complaint chosen", so reason for repair stays disabled
            // until a real complaint is picked.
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


        complaintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // At position 0 only the support count is refreshed, using the trimmed description
                // ("" when there is no text).
                if (position == 0) {
                    String desc="";
                    if (complaintDescEditTxt.getText() != null) {
                        desc = desc + complaintDescEditTxt.getText();
                    }
                    desc = desc.trim();
                    updateSupportCount(desc);
                } else {
                    if (isSubAraeCatalogEditable) {
                        // mComplaintCodes is indexed by spinner position, so it must stay aligned
                        // with the complaint adapter.
                        if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                            if (mComplaintCodes[position] != null) {
                                selected_complaint_code = mComplaintCodes[position];
                            } else {
                                selected_complaint_code = "";
                            }
                        } else {
                            selected_complaint_code = "";
                        }
                        // The cause catalog is reloaded because its xref criteria depend on the
                        // complaint just chosen.
                        getCauseCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        causeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The count refreshes only when the chosen cause differs, ignoring case, from the
                // smart panel's cause. getSelectedCause() must not be null. mCauseNames must line
                // up with the cause adapter.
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


        reasonForRepairSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // TRIMBLE only: reasonEntityXRefs' result list must line up with the reason
                // spinner positions. The code at the same position is written into the first
                // service request.
                if (isTRIMBLE_Client) {

                    if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList() != null && reasonEntityXRefs.getResultList().size() >= 0) {

                        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null) {
                            serviceEntity.getServiceRequests().get(0).setReasonRepairCode(reasonEntityXRefs.getResultList().get(position).getCode());

                            // Only Draft and Additional Info Required requests record that the
                            // reason changed.
                            if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {

                                isReasonForRepairSelectionChanged = true;
                            }

                            // A new reason may change the valid complaints, so the editable
                            // spinner replaces the read-only code label.
                            complaintSpinner.setVisibility(View.VISIBLE);
                            tv_ComplaintCodeValue.setVisibility(View.GONE);
                        }
                    }
                    // Runs even when no reason xrefs are loaded.
                    getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Symptom"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each tap flips between "Y" and "N" and updates the label and color to match.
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


        // Exactly one of the two button layouts is visible.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT") == true) {
            ll_save_submit.setVisibility(View.VISIBLE);
            ll_base_save_layout.setVisibility(View.GONE);
        } else {
            ll_save_submit.setVisibility(View.GONE);
            ll_base_save_layout.setVisibility(View.VISIBLE);
        }

        // If the entity or its status is null, both buttons keep their layout visibility. With
        // ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW, each button needs both the status-based
        // permission and the action permission. Without it, only the status-based one is checked.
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

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as save: copy the values, then validate. A successful submit leaves
                // the on-screen messages as they are.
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
        // These run after every listener and visibility change above, so their settings win over
        // the defaults set earlier.
        checkForEditMode(v);

        // The dialogs open only on a tap while the field is unfocused, so a focused field is still
        // edited in place. Severity is shown only when this feature is on as well.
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

            // Needs both the severity catalog feature and isSeverityAllowed(); otherwise the
            // section is hidden.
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

}
