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

/**
 * Complaint information screen of the support section. Holds the view references, spinners,
 * catalog caches and state flags used by the screen.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

    private LinearLayout ll_base_save_layout, ll_complaintspinner, ll_reason, ll_repairdesc,
            ll_cause, ll_complaint_priority, ll_reasonForReturn, ll_save_submit, ll_cause_description,
            ll_corrective_action_description, ll_failure_verified, ll_incident, ll_linkmtpcase,ll_extn_ext06code,ll_steps_taken_toverify_the_failure,ll_severity;
    private LinearLayout ll_corrective_action;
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
    EditText reasonForRepairDescEditTxt, causeDescEditTxt, linkMTPCaseEditTxt,partnerCRMCaseValue,et_steps_taken_toverify_the_failure, complaintDescEditTxt, correctiveActionDescEditTxt;
    Spinner reasonForRepairSpinner, causeSpinner, complaintSpinner, complaint_prioritySpinner, reasonForReturnSpinner, severitySpinner,incidentTypeSpinner,correctiveActionSpinner;
    private ActionBarSpinner tv_spinner;
    TextView subAreaValidation, reasonforReturnValidation, causeValidation, failureVerifiedValidation,
            reasonforrepairValidation,complaintValidation,
     reasonforrepaircodeValidation,compliantdescValidation,complaint_priorityValidation;
    Button btnSubmit, btnSave;
    HashMap<String, TextView> validateMap;
    private HashMap<String, Boolean> clientsidevalidateMap;
    private String searched_description;
    /**
     * The brand properties object is created with the fragment, so reads before any loading get a
     * default instance instead of null.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    /**
     * The lookup file name is public and not final, so outside code can change which file is read.
     */
    public String LABEL_LOOKUP_ACCESSORIESLOOKUP_JSON = "support_lookup_accessorieslookup.json";

    int nonEditableColorCode;
    int nonEditableColorCodeforIncidentSpinner;

    /**
     * The focus flags all start false, meaning no description field has focus yet.
     */
    boolean causeDescFocus = false;
    boolean reasonforrepairDescFocus = false;
    boolean complaintDescFocus = false;

    private String selected_cause, selected_reason, selected_complaint;
    private String[] mCauseNames, mCauseCodes,mRequestIncidentTypeNames,mRequestIncidentTypeCodes,mCorrectiveActionNames,mCorrectiveActionCodes;

    ArrayList<CatalogEntryCaches> requestCatalogEntryCacheses;

    ArrayList<CatalogEntryCaches> complaintCatalogEntryCacheses;
    private String[] mComplaintNames, mComplaintCodes;
    ArrayList<CatalogEntryCaches> complaint_priorityCatalogEntryCacheses, reasonForRepairCatalogEntryCacheses;
    boolean isNonEditableCatalogforIncidentSpinner = false;
    /**
     * This list and the reason-for-return and severity lists start as null. Every other list and
     * array field here is also null until assigned, so readers must check for null before a
     * catalog is loaded.
     */
    ArrayList<CatalogEntryCaches> extn_ext06code_CatalogEntryCacheses = null;
    TextView complaintDescTxt,compliantdescinfo;
    TextView complaint_et_close_btn;
    boolean isNonEditableCatalog = false, isNonEditableCatalogForReasonForRepair = false,isNonEditableComplaintSpinner=false,isNonEditableReasonForReturnSpinner=false, isNonEditable_extn_ext06code_spinner = false;
    /**
     * This flag is named in the positive sense, so its default of true means editable. The
     * isNonEditable flags are named the other way round, so their default of false also means
     * editable.
     */
    boolean isSubAraeCatalogEditable = true;
    private SupportHelper supportHelper;
    int nonEditableColorCodeforextn_ext06code_spinner;
    ArrayList<CatalogEntryCaches> reasonForReturnEntryCaches = null;
    private SupportSummaryDomain actionBarInfo;
    private SupportSummaryDomain sectionHeader;
    private ServiceEntity serviceEntity;
    ArrayList<CatalogEntryCaches> severityEntryCaches = null;
    boolean bool_string_concat_postdata = false;
    Spinner sprt_new_extn_ext06code_spinner;
    boolean isReasonForRepairSelectionChanged = false;
    EntityXRef reasonEntityXRefs;
    private boolean isAAGCO_Client = false;
    /**
     * The selected complaint code starts as an empty string, not null, so string calls on it need
     * no null check before a selection is made.
     */
    private String selected_complaint_code = "";
    private boolean isTRIMBLE_Client = false;

    /**
     * The product filters start as empty strings, not null.
     */
    private String productfilter_brand = "";
    private String productfilter_category = "";
    private String productfilter_model = "";
    /**
     * The failure-verified flag is kept as the text "N" rather than a boolean, and it reads "N"
     * until something sets it.
     */
    private String isFailureVerified="N";
}
