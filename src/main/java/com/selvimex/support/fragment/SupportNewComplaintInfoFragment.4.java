package com.selvimex.support.fragment;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;

/**
 * Complaint information screen. It binds the complaint, repair, cause, return and
 * corrective-action inputs together with their labels, validation texts and clear buttons. It also
 * builds the section header dropdown used to jump between support sections.
 */
public class SupportNewComplaintInfoFragment extends Fragment {
    TextView leftArrowIcon;
    TextView rightArrowIcon;
    TextView complaintTypeSpinnerIcon, severitySpinnerIcon, incidentTypeSpinnerIcon, complaint_prioritySpinnerIcon;
    TextView  reasonForRepairSpinnerIcon, reasonForReturnSpinnerIcon, causeSpinnerIcon, correctiveActionSpinnerIcon;
    TextView linkMTPCaseSearchIcon;
    Spinner complaintSpinner, severitySpinner, reasonForReturnSpinner, sprt_new_extn_ext06code_spinner, correctiveActionSpinner,
            reasonForRepairSpinner, causeSpinner, incidentTypeSpinner, complaint_prioritySpinner;
    EditText complaintDescEditTxt, correctiveActionDescEditTxt, reasonForRepairDescEditTxt, causeDescEditTxt, linkMTPCaseEditTxt;
    Button  btnSave, btnSubmit;
    EditText et_steps_taken_toverify_the_failure;
    TextView mandatoryFieldTxt, complaintTxt, complaintDescTxt, reasonForRepairTxt, reasonForRepairDescTxt, causeTxt, causeDescTxt, reasonForReturnTxt, complaintValidation, subAreaValidation;
    TextView tv_comp_requestTypeValidation, steps_taken_toverify_the_failure_validation;
    TextView steps_taken_toverify_the_failure_et_close_btn;
    TextView sprt_new_extn_ext06code_validation;
    TextView extn_ext06code_mandatoryStar;
    TextView compliantdescValidation, reasonforrepairValidation, reasonforrepaircodeValidation, reasonforReturnValidation;
    TextView causeValidation, tv_complaint_priorityTxt, compliantdescinfo, linkMTPCaseInfo;
    TextView tv_reasonForRepairSpinnerValue, tv_ComplaintCodeValue;
    TextView reasonForRepairmandatorysymbol, complaintmandatorysymbol;
    TextView complaint_priorityValidation;
    TextView sprt_new_extn_ext06code_spinner_icon;
    TextView correctiveActionTxt, correctiveActionDescTxt;
    TextView steps_taken_toverify_the_failure_field;
    TextView sprt_new_extn_ext06code_field_name;
    TextView partnerCRMCaseTxt;
    EditText partnerCRMCaseValue;
    TextView linkMTPCaseTxt;
    TextView failureVerifiedTxt, failureVerifiedValue, failureVerifiedValidation;
    TextView complaint_et_close_btn;
    TextView reasonForRepairDesc_et_close_btn;
    TextView causeDesc_et_close_btn;
    TextView partner_crm_et_close_btn;
    TextView link_mtp_et_close_btn;
    TextView incidentTypeTxt, tv_severityTxt;

    private ActionBarSpinner tv_spinner;
    private LinearLayout ll_complaint_priority, ll_incident, ll_cause, ll_cause_description, ll_corrective_action, ll_corrective_action_description, ll_severity;
    private LinearLayout ll_repairdesc, ll_linkmtpcase, ll_reason, ll_complaintspinner, ll_reasonForReturn, ll_save_submit;
    private LinearLayout ll_steps_taken_toverify_the_failure, ll_extn_ext06code, ll_failure_verified;
    private LinearLayout ll_base_save_layout;
    TextView complaintInfoHeader,tv_cc_home_section_name;
    //Region section header
    private SupportSummaryDomain actionBarInfo;
    private SupportSummaryDomain sectionHeader;
    //endregion
    private boolean isAAGCO_Client = false;
    private boolean isTRIMBLE_Client = false;

    /**
     * Looks up every view from rootView. Any view that is dereferenced right away, for a typeface,
     * bringToFront or a clear watcher, must exist in the inflated layout, or this throws
     * NullPointerException. Views that are only stored are simply left null when their id is
     * missing.
     */
    private void initializeViews(View rootView) {

        leftArrowIcon = rootView.findViewById(R.id.leftArrowIcon);
        // Arrow and spinner icons are text views drawn with the shared SupportSpecs typeface.
        // Without it they render as plain glyph text.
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
        // Kept as a local because it is used only to wire the clear watcher for the
        // corrective-action description below.
        TextView correctiveActionDesc_et_close_btn=rootView.findViewById(R.id.correctiveActionDesc_et_close_btn);

        // The save button comes from one of two layout ids depending on the
        // SPRT_ENABLE_SAVE_SUBMIT_LAYOUT feature, while btnSubmit always uses the same id. Code
        // that touches btnSave must not assume R.id.btnSave is the live instance.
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
        // Raises the icon above its siblings in the same parent, so the spinner drawn in that
        // parent does not cover it.
        incidentTypeSpinnerIcon.bringToFront();

        complaint_prioritySpinner = (Spinner) rootView.findViewById(R.id.complaint_prioritySpinner);
        complaint_prioritySpinnerIcon = (TextView) rootView.findViewById(R.id.complaint_prioritySpinnerIcon);
        complaint_prioritySpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        // Same z-order rule as the incident-type icon.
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
        // Fetched once here and reused for the severity icon and every clear watcher below. It is
        // the same shared SupportSpecs typeface applied to the other icons.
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
        // Every change to the complaint description is passed to updateSupportCount with the
        // current text. An emptied field reaches it as well, including when the close button
        // clears the text.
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
     * Reads isTRIMBLE_Client and isAAGCO_Client. Both start as false, so if this runs before they
     * are assigned, the non-client branches are taken.
     */
    private void setUpSectionHeader(View rootView) {
        tv_spinner = rootView.findViewById(R.id.spinner_dropdown);
        complaintInfoHeader = rootView.findViewById(R.id.complaintInfoHeader);

        complaintInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header text forwards the click to the spinner, so the title itself
                // opens the section dropdown.
                tv_spinner.performClick();
            }
        });
        // The SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE feature chooses the source of the section
        // list. When it is on, the list comes from actionBarInfo. When it is off, it comes from
        // SupportActionHandler's child-items map under "incident" or "service".
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            // TRIMBLE clients get a fixed localized "problem information" title instead of the
            // title carried by sectionHeader.
            if (isTRIMBLE_Client) {
                complaintInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCALE_LABEL_PROBLEM_INFORMATION),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_PROBLEM_INFORMATION)));
            } else {
                // When the navigation feature is on, sectionHeader must be non-null. Even the
                // TRIMBLE branch above depends on it, because the screen number is read from it
                // below.
                complaintInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));
            }

            // The screen number also comes from sectionHeader, on both the TRIMBLE and non-TRIMBLE
            // paths.
            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());
            // A null or empty summary list hides the dropdown and clears every compound drawable
            // on the header, so the header shows no selectable sections.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);
                SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());
                tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                // Registered through setOnItemSelectedEvenIfUnchangedListener rather than the
                // plain Spinner setter, so that reselecting the current entry still reaches
                // goToFragment, as the method name says.
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> view, View view1, int i, long l) {
                        // Position i indexes getSummeryItems(), the same list the adapter was
                        // built from. If that list is replaced or resized after the adapter is
                        // set, i can point at the wrong entry or go out of range.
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

            // Outside the feature path, AAGCO clients read the "incident" child items and every
            // other client reads "service". The item listener below must use the same key as the
            // adapter.
            if (isAAGCO_Client) {
                complaintInfoHeader.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_GRP_TITLE_REQUEST));
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get("incident") != null) {
                    // The adapter is set only when the map is non-null, non-empty and has an
                    // "incident" entry. Otherwise the spinner keeps whatever adapter it already
                    // had.
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), (ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("incident"));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            } else {
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get("service") != null) {
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), (ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("service"));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            }
            // This listener is attached even when no adapter was set above. Without an adapter the
            // spinner has no items, so no position can reach the list lookups.
            tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (isAAGCO_Client) {
                        // Position indexes the "incident" list fetched again from the child-items
                        // map. That list must still match what the adapter shows, and its elements
                        // must be SupportSummaryDomain or the cast throws.
                        SupportActionHandler.getInstance().goToFragment(((SupportSummaryDomain) ((ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("incident")).get(position)).getCode(), false);
                    } else {
                        // Same rule as the incident branch, applied to the "service" list.
                        SupportActionHandler.getInstance().goToFragment(((SupportSummaryDomain) ((ArrayList) SupportActionHandler.getInstance().getChildItemsMap().get("service")).get(position)).getCode(), false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

}
