package com.selvimex.support.fragment;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for the complaint part of a service entity. setData copies the entity into the views, and
 * assignValuesToGlobalReference copies the views back. Only the first service request in the
 * entity is read or written.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

    private ServiceEntity serviceEntity;


    Spinner incidentTypeSpinner;
    Spinner severitySpinner;
    Spinner complaintSpinner;
    Spinner reasonForReturnSpinner;
    Spinner complaint_prioritySpinner;
    Spinner sprt_new_extn_ext06code_spinner;
    Spinner reasonForRepairSpinner;
    Spinner causeSpinner;
    Spinner correctiveActionSpinner;
    ArrayList<CatalogEntryCaches> requestCatalogEntryCacheses;
    ArrayList<CatalogEntryCaches> extn_ext06code_CatalogEntryCacheses=null;
    ArrayList<CatalogEntryCaches> reasonForReturnEntryCaches=null;
    ArrayList<CatalogEntryCaches> severityEntryCaches=null;
    ArrayList<CatalogEntryCaches> complaint_priorityCatalogEntryCacheses;
    ArrayList<CatalogEntryCaches> reasonForRepairCatalogEntryCacheses;
    EntityXRef reasonEntityXRefs;
    /**
     * These code arrays are indexed by the matching spinner's selected position.
     */
    private String[] mRequestIncidentTypeCodes;
    private String[] mComplaintCodes;
    private String[] mCauseCodes;
    private String[] mCorrectiveActionCodes;
    /**
     * These client flags choose which fields are shown and saved.
     */
    private boolean isAAGCO_Client = false;
    private boolean isTRIMBLE_Client = false;

    EditText et_steps_taken_toverify_the_failure;
    EditText partnerCRMCaseValue, complaintDescEditTxt;
    EditText linkMTPCaseEditTxt;
    EditText reasonForRepairDescEditTxt;
    EditText causeDescEditTxt;
    EditText correctiveActionDescEditTxt;

    TextView failureVerifiedValue, steps_taken_toverify_the_failure_field;
    TextView complaintTypeSpinnerIcon, severitySpinnerIcon;
    TextView causeSpinnerIcon, reasonForRepairSpinnerIcon;
    TextView correctiveActionSpinnerIcon, linkMTPCaseSearchIcon;
    TextView failureVerifiedTxt, complaintTxt, linkMTPCaseTxt;
    TextView causeTxt, reasonForRepairTxt, correctiveActionTxt;
    TextView tv_severityTxt, tv_ComplaintCodeValue, tv_reasonForRepairSpinnerValue;
    /**
     * Holds "Y" or "N" and starts as "N". On an RMA service work order, "N" is written back even
     * if the toggle was never touched.
     */
    private String isFailureVerified = "N";

    /**
     * Greys out the label and the field and disables input. The hint is cleared so a disabled
     * empty field shows nothing.
     */
    private void nonEditableStepsTakenToVerifiyField() {
        steps_taken_toverify_the_failure_field.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        et_steps_taken_toverify_the_failure.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        et_steps_taken_toverify_the_failure.setEnabled(false);
        et_steps_taken_toverify_the_failure.setHint("");
    }

    /**
     * Greys out the label and disables the failure-verified toggle.
     */
    private void nonEditableFailureVerifiedField() {
        failureVerifiedTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        failureVerifiedValue.setEnabled(false);
    }

    /**
     * Besides disabling the field, this hides the search icon and clears the hint.
     */
    private void nonEditableLinkMTPCaseField() {
        linkMTPCaseTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        linkMTPCaseEditTxt.setEnabled(false);
        linkMTPCaseEditTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        linkMTPCaseSearchIcon.setVisibility(View.GONE);
        linkMTPCaseEditTxt.setHint("");
    }

    /**
     * Greys out the label, disables the spinner and hides its dropdown icon.
     */
    private void nonEditableCorrectiveActionField() {
        correctiveActionTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        correctiveActionSpinner.setEnabled(false);
        correctiveActionSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Greys out the label, disables the spinner and hides its dropdown icon.
     */
    private void noEditableCauseField() {
        causeTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        causeSpinner.setEnabled(false);
        causeSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Also greys out the displayed value, so the selection reads as read-only.
     */
    private void nonEditableasonForRepairField() {
        reasonForRepairTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
        reasonForRepairSpinner.setEnabled(false);
        reasonForRepairSpinnerIcon.setVisibility(View.GONE);
        tv_reasonForRepairSpinnerValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
    }

    /**
     * Also greys out the displayed complaint code value.
     */
    private void nonEditableComplaintField() {
        complaintTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        complaintSpinner.setEnabled(false);
        complaintTypeSpinnerIcon.setVisibility(View.GONE);
        tv_ComplaintCodeValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

    }

    private void nonEditableSeverityField() {
        // The severity controls exist only under this feature, so they are greyed out only when it
        // is enabled.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_SUPPORT_SEVERITY_CATALOG")) {
            tv_severityTxt.setTextColor((Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled)));
            severitySpinner.setEnabled(false);
            severitySpinnerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the views from serviceEntity and does nothing when it is null. Exceptions are printed
     * and swallowed, so views after the failing step keep their defaults.
     */
    private void setData() {
        try {
            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    // Only the first service request is shown.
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


                        if (serviceEntity != null && serviceEntity.getEntityCategory() != null) {
                            if (requestCatalogEntryCacheses != null && requestCatalogEntryCacheses.size() > 0) {
                                // Spinner positions follow the order of
                                // requestCatalogEntryCacheses. The first case-insensitive match is
                                // selected, and if nothing matches the current selection stays.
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


                        if (serviceEntity.getExtension() != null && serviceEntity.getExtension().getExtn01Code() != null) {
                            linkMTPCaseEditTxt.setText(serviceEntity.getExtension().getExtn01Code());
                        }

                        if (serviceEntityRequest.getExtension() != null && serviceEntityRequest.getExtension().getExtn07Code() != null) {
                            if (reasonForReturnEntryCaches != null && reasonForReturnEntryCaches.size() > 0) {
                                for (int i = 0; i < reasonForReturnEntryCaches.size(); i++) {
                                    // The stored code is matched case-insensitively against the
                                    // catalog order. If nothing matches the selection stays.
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

                                        // On the request's extension, Extn01Code holds the
                                        // failure-verified flag, compared case-insensitively with
                                        // "Y". On the entity's extension, Extn01Code holds the
                                        // linked case text instead, so the two must not be mixed
                                        // up.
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

                        // The verification steps are shown only when this feature is enabled,
                        // which mirrors the check when values are written back.
                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_SREQUEST_EXTENSION_EXTN13CODE")) {
                            if (serviceEntityRequest != null && serviceEntityRequest.getExtension() != null && serviceEntityRequest.getExtension().getExtn13Code() != null) {
                                et_steps_taken_toverify_the_failure.setText(serviceEntityRequest.getExtension().getExtn13Code());
                            }
                        }
                    }
                }

                if (serviceEntity.getExtension() != null && serviceEntity.getExtension().getExtn06Code() != null) {
                    // A failure here is printed and ignored without affecting the fields filled
                    // above.
                    try {
                        if (extn_ext06code_CatalogEntryCacheses != null && extn_ext06code_CatalogEntryCacheses.size() > 0) {
                            int index = 0;
                            // index tracks the spinner position of each catalog entry. An
                            // unmatched code leaves the selection unchanged.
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
     * Copies the form back into serviceEntity and its first service request. Any exception is
     * logged and swallowed, so fields handled before the failure stay written and later ones are
     * left as they were.
     */
    private void assignValuesToGlobalReference() {
        try {
            if (serviceEntity != null) {
                List<ServiceEntityRequest> serviceEntityRequests = null;
                if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    serviceEntityRequests = serviceEntity.getServiceRequests();
                } else {
                    // With no existing requests, a new list is used. The new request is added to
                    // it at the end of the method.
                    serviceEntityRequests = new ArrayList<>();
                }
                ServiceEntityRequest serviceEntityRequest = null;
                if (serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null) {
                    serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                } else {
                    serviceEntityRequest = new ServiceEntityRequest();
                }
                if (isAAGCO_Client) {
                    // Position 0 counts as no selection, so the request type is kept. The code
                    // array is indexed by spinner position and must follow the adapter order:
                    // position 2 writes mRequestIncidentTypeCodes[2].
                    if (incidentTypeSpinner.getSelectedItemPosition()>0 && mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0) {
                        serviceEntityRequest.setRequestType(mRequestIncidentTypeCodes[incidentTypeSpinner.getSelectedItemPosition()]);
                    }
                }
                if (isTRIMBLE_Client) {
                    if(incidentTypeSpinner.getSelectedItemPosition()>0){
                    if (requestCatalogEntryCacheses != null && requestCatalogEntryCacheses.size() > 0) {
                        if (requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()) != null && requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                            if (mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0) {
                                serviceEntity.setEntityCategory(requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode());
                            }
                        }
                    }
                    }
                    if(linkMTPCaseEditTxt.getText() != null){
                        if(serviceEntity.getExtension() == null){
                        	serviceEntity.setExtension(new EntityExtension());
                        }
                        // The link case text is always written when non-null, including the empty
                        // string.
                        serviceEntity.getExtension().setExtn01Code(linkMTPCaseEditTxt.getText().toString());
                    }
                    if((reasonForReturnSpinner).getSelectedItemPosition() >=0 && reasonForReturnEntryCaches != null && reasonForReturnEntryCaches.size() > 0 && reasonForReturnEntryCaches.size()>=((Spinner) reasonForReturnSpinner).getSelectedItemPosition()){
                        if(serviceEntityRequest.getExtension() == null){
                            serviceEntityRequest.setExtension(new EntityExtension());
                        }
                        serviceEntityRequest.getExtension().setExtn07Code(reasonForReturnEntryCaches.get(reasonForReturnSpinner.getSelectedItemPosition()).getEntryCode());
                    }

                    // The failure-verified flag and the verification steps are written only for
                    // category RMA with a service work order subcategory. Both spellings of the
                    // subcategory are accepted.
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

                // When this block runs, the entity always gets a non-null extension, even if no
                // Extn06Code is set.
                if(  AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_EXTN_EXT06CODE") &&  extn_ext06code_CatalogEntryCacheses != null) {
                        EntityExtension extension1 = serviceEntity.getExtension();
                        if(serviceEntity.getExtension() == null){
                            extension1 = new EntityExtension();
                        }
                    // Extn06Code is set only when the selected incident type's entry code is
                    // ReturnOrderShipping, compared case-insensitively.
                    if (requestCatalogEntryCacheses != null && incidentTypeSpinner.getSelectedItemPosition() >0 && requestCatalogEntryCacheses.get(incidentTypeSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("ReturnOrderShipping")) {
                        extension1.setExtn06Code(extn_ext06code_CatalogEntryCacheses.get(sprt_new_extn_ext06code_spinner.getSelectedItemPosition()).getEntryCode());
                    }
                        serviceEntity.setExtension(extension1);
                    }


                if (isTRIMBLE_Client) {
                    // For this client the complaint code is written only while the status is Draft
                    // or Additional Info Required, compared case-insensitively. In any other
                    // status the stored code is kept.
                    if (serviceEntity != null && serviceEntity.getEntityStatus() != null
                            && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
                        // Unlike the other spinners, position 0 is written as a real code here.
                        // Only Spinner's INVALID_POSITION (-1) is skipped.
                        if (complaintSpinner.getSelectedItemPosition() >=0) {
                            if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                                serviceEntityRequest.setComplaintCode(mComplaintCodes[complaintSpinner.getSelectedItemPosition()]);
                            }
                        }
                    }
                }
                else{
                    // Same rule as above, but without the status check.
                    if (complaintSpinner.getSelectedItemPosition() >=0) {
                        if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                            serviceEntityRequest.setComplaintCode(mComplaintCodes[complaintSpinner.getSelectedItemPosition()]);
                        }
                    }
                }

                // Position 0 means no reason was chosen. This client takes the code from the
                // cross-reference result list, the others from the catalog entries. Both lists are
                // indexed by spinner position.
                if (reasonForRepairSpinner.getSelectedItemPosition() > 0 ) {
                    if(isTRIMBLE_Client){
                        if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList() != null && reasonEntityXRefs.getResultList().size()>=0) {
                            serviceEntityRequest.setReasonRepairCode(((EntityXRefResult) reasonEntityXRefs.getResultList().get(reasonForRepairSpinner.getSelectedItemPosition())).getCode());
                        }
                    }else {
                        if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairCatalogEntryCacheses.size()>0 && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                            serviceEntityRequest.setReasonRepairCode(reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryCode());
                        }
                    }
                }
                // Position 0 means no cause was chosen. mCauseCodes must line up with the spinner
                // entries.
                if ((causeSpinner).getSelectedItemPosition() > 0 ) {
                    if (mCauseCodes != null && mCauseCodes.length > 0) {
                        serviceEntityRequest.setCauseCode(mCauseCodes[causeSpinner.getSelectedItemPosition()]);
                    }
                }
                // Position 0 means no corrective action was chosen. mCorrectiveActionCodes must
                // line up with the spinner entries.
                if ((correctiveActionSpinner).getSelectedItemPosition() > 0 ) {
                    if (mCorrectiveActionCodes != null && mCorrectiveActionCodes.length > 0) {
                        serviceEntityRequest.setCorrectiveActionCode(mCorrectiveActionCodes[correctiveActionSpinner.getSelectedItemPosition()]);
                    }
                }

                // The description fields are written even when empty, so clearing a field clears
                // the stored text.
                if (complaintDescEditTxt.getText() != null) {
                    serviceEntityRequest.setComplaintDescription(complaintDescEditTxt.getText().toString());
                }
                if (reasonForRepairDescEditTxt.getText() != null) {
                    serviceEntityRequest.setReasonRepairDescription(reasonForRepairDescEditTxt.getText().toString());
                }

                // With this feature enabled, the cause description is always "NA", whatever is
                // typed in the field.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_CAUSE_DESCRIPTION")) {
                    serviceEntityRequest.setCauseDescription("NA");
                } else {
                    if (causeDescEditTxt.getText() != null) {
                        serviceEntityRequest.setCauseDescription(causeDescEditTxt.getText().toString());
                    }
                }

                // Priority is read at the selected position directly, position 0 included.
                if (complaint_priorityCatalogEntryCacheses != null && complaint_priorityCatalogEntryCacheses.size()>0 && complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()) != null && complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                    serviceEntityRequest.setPriority(complaint_priorityCatalogEntryCacheses.get(complaint_prioritySpinner.getSelectedItemPosition()).getEntryCode());
                }


                if (correctiveActionDescEditTxt.getText() != null) {
                    serviceEntityRequest.setCorrectiveActionDescription(correctiveActionDescEditTxt.getText().toString());
                }

                // Severity is stored in the request's rqstReference, and only under the same
                // feature flag that gates the severity controls.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_SUPPORT_SEVERITY_CATALOG")) {
                    if (severityEntryCaches != null && severityEntryCaches.size()>0 && severityEntryCaches.get(severitySpinner.getSelectedItemPosition()) != null && severityEntryCaches.get(severitySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                        serviceEntityRequest.setRqstReference(severityEntryCaches.get(severitySpinner.getSelectedItemPosition()).getEntryCode());
                    }

                }

                // The edited request always ends up at index 0. It replaces the existing first
                // element, or is appended when the list was empty, and the list is then stored
                // back on the entity.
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
}
