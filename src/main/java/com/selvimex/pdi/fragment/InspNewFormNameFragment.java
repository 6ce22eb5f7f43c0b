/*
 * Lets the user pick which inspection form, and which version of it, an inspection uses, as one
 * step of a multi-page new-inspection flow. When the view is created it wires the activity's
 * header and arrows, then posts the current inspection's type, date and first equipment to an
 * applicable-forms service; the reply fills the form-name spinner, whose selection drives the
 * version spinner and writes back into the shared inspection form held by the main activity.
 * Spinner values are copied into that form on pause and before every save, submit or inspect
 * action. Changing the form of an already saved inspection first asks for confirmation and clears
 * its form instance.
 */
package com.selvimex.pdi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormItem;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.web.InspApplicableFormsAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InspNewFormNameFragment extends Fragment {
    /**
     * Filled from the validation response's app error messages and keyed by field key; stays null
     * when the main activity holds no validation response.
     */
    public Map<String, String> appMesagesMap;
    /**
     * Spinner position that was last accepted, with -1 meaning no selection has been seen yet; it
     * gates the change-confirmation dialog and is what Cancel restores.
     */
    private int previousPosition;
    private View view;
    /**
     * Forms returned by the applicable-forms service; stays null until a successful reply arrives,
     * and becomes an empty array if the reply parses to null.
     */
    private InspectionFormItem[] formsList = null;
    /**
     * Parallel to formCodes and to the spinner rows: index 0 is an empty placeholder and index i
     * holds the entry for formsList[i-1].
     */
    private String[] formNames = {""};
    /**
     * Same layout as formNames, so a spinner position can index this array directly to get the
     * chosen form code.
     */
    private String[] formCodes = {""};
    Spinner formNameSpinner;
    private LinearLayout preFormNameLayout;
    private TextView versionNumberTxt;
    /**
     * Set when the user cancels the confirmation dialog, so the selection callback raised by
     * reverting the spinner does not open the dialog again; the callback clears it afterwards.
     */
    private boolean isCancelButtonClicked = false;
    Spinner versionSpinner;
    private TextView versionSpinnerIcon;
    TextView formNameSpinnerIcon;
    TextView preFormNameAndVersionValue;
    private Button btnSave;
    private LinearLayout versionLayout;
    private LinearLayout versionSpinnerLayout;
    private TextView formNameTxt;
    private TextView preFormNameAndVersionTxt;

    InspectionForm inspectionForm;
    /**
     * Maps "R.id." plus a validation field key to the label that shows that field's error; rebuilt
     * on every lookup in getErrorLabelView.
     */
    Map<String, TextView> errorLabelMap = new HashMap<String, TextView>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be looked up before any of the setup calls below, since they all touch the
        // fields initializeViews assigns.
        view = inflater.inflate(R.layout.insp_new_form_name, container, false);

        initializeViews(view);
        setUpActionBar();
        setUpHeaderLayout();
        setHasOptionsMenu(true);
        // The inspection form is shared with the main activity, so edits made here are seen by the
        // other pages and by the action handler; it must be read before getApplicableForms builds
        // its request from it.
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

        // Reset on each view creation so the first selection after the form list loads is recorded
        // rather than treated as a user change.
        previousPosition = -1;

        displayLocaleLabels();
        // The request runs in the background; until its reply arrives the form-name spinner has no
        // adapter, and the reply later sets one and reselects the stored form code through
        // setData.
        getApplicableForms();

        InspectionNewActivity.getInstance().leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(), getFragmentManager().beginTransaction(), new InspNewCustomerInfoFragment());
            }
        });
        // The next page depends on the same source and edit-mode test that picks the page count in
        // setUpHeaderLayout, so the two must stay in step.
        InspectionNewActivity.getInstance().rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") &&  InspConstants.IS_IT_IN_EDIT_MODE ) {
                    NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(), getFragmentManager().beginTransaction(), new InspRelatedEntitiesFragment());
                } else {
                    NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(), getFragmentManager().beginTransaction(), new InspNewRelatedInspectionsFragment());
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignValuesToGlobalReference();
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
        });
        // The icons sit beside the spinners and simply open their drop-downs.
        formNameSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	formNameSpinner.performClick();
            }
        });
        versionSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	versionSpinner.performClick();
            }
        });
        formNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Position 0 is the empty placeholder entry
                    if(position > 0) {
                        if(formsList != null  && formsList.length > 0 && (formsList.length >= position-1)) {
                            // With exactly one version the spinner holds "" and that version, so
                            // selecting row 1 picks it and the spinner is locked; with several
                            // versions the user chooses; with none the version row is hidden and
                            // any stored version is cleared.
                            if(formsList[position-1].getVersionNumbers() != null && formsList[position-1].getVersionNumbers().size() == 1) {
                                versionLayout.setVisibility(View.VISIBLE);
                                setAdapterForVersionSpinner(formsList[position-1].getVersionNumbers());
                                versionSpinnerIcon.setVisibility(View.GONE);
                                versionSpinner.setClickable(false);
                                versionSpinner.setEnabled(false);
                                versionSpinner.setSelection(1);
                            } else if(formsList[position-1].getVersionNumbers() != null && formsList[position-1].getVersionNumbers().size() > 1) {
                                versionLayout.setVisibility(View.VISIBLE);
                                versionSpinnerIcon.setVisibility(View.VISIBLE);
                                versionSpinner.setClickable(true);
                                versionSpinner.setEnabled(true);
                                setAdapterForVersionSpinner(formsList[position-1].getVersionNumbers());
                            } else {
                                versionLayout.setVisibility(View.GONE);
                                if(inspectionForm!=null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null) {
                                    inspectionForm.getFormInstance().getFormDefinition().setVersionNumber(null);
                                }
                            }
                        }
                    }else {
                        versionLayout.setVisibility(View.GONE);
                        if(inspectionForm!=null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null) {
                            inspectionForm.getFormInstance().getFormDefinition().setVersionNumber(null);
                        }
                    }

                    // A saved inspection (one with an id) asks before switching forms, but only
                    // for a real change after the first recorded selection and not for the revert
                    // made by Cancel; a new inspection just records the code as the temporary form
                    // code and refreshes the inspect menu item.
                    if(inspectionForm!=null && inspectionForm.getId() != null) {
                        if(previousPosition != position && previousPosition != -1 && !isCancelButtonClicked) {
                            confirmDialog(previousPosition, position);
                        }
                    } else if(formCodes != null && formCodes.length > 0 && (formCodes.length >= formNameSpinner.getSelectedItemPosition())) {
                        InspectionActionHandler.getInstance().setTempFormCode(formCodes[formNameSpinner.getSelectedItemPosition()]);
                        InspectionNewActivity.getInstance().handleInspectMenuItem();
                    }
                    isCancelButtonClicked = false;
                    // Only the first selection is recorded here; later changes update
                    // previousPosition only when the dialog's Yes is pressed.
                    if(previousPosition == -1) {
                        previousPosition = position;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        retrieveAppMessages();
        checkModeAndDisplay();
        return view;
    }

    /**
     * Nothing changes when the form or its status is null; only a status that InspectionSpecs
     * reports as not editable locks the page.
     */
    private void checkModeAndDisplay() {
        if(inspectionForm != null && inspectionForm.getInspectionStatus() != null ) {
            if(InspectionSpecs.getInstance().isFormEditable(this.inspectionForm.getInspectionStatus())) {
                handleFieldsEditMode();
            } else {
                handleFieldsNonEditableMode();
            }
        }
    }

    private void handleFieldsEditMode() {

    }

    /**
     * Read-only mode disables the form choice and hides Save; the version spinner is left as the
     * selection handler set it.
     */
    private void handleFieldsNonEditableMode() {
        formNameSpinner.setEnabled(false);
        formNameSpinnerIcon.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
    }

    private void setUpHeaderLayout() {

        InspectionNewActivity.getInstance().commonHeader.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().headerTitle.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Form_Name,R.string.FORM_NAME_TITLE));

        // Page numbering differs by flow: an edited SB_INSPECTION has one more page, matching the
        // extra Related Entities page the right arrow leads to.
        if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") &&  InspConstants.IS_IT_IN_EDIT_MODE ){
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_5_OF_9);
        } else {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_5_OF_8);
        }
    }

    private void displayLocaleLabels() {
        // Each label uses the localized override when one exists, falling back to the bundled
        // string resource given second.
        formNameTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Form_Name, R.string.insp_form_name));
        versionNumberTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Version, R.string.insp_version));
        preFormNameAndVersionTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Previous_Version, R.string.previous_form_name_and_version));
        btnSave.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Save, R.string.Save));
    }

    /**
     * With no validation response the map stays unset and the null response makes
     * displayValidationMessages do nothing.
     */
    private void retrieveAppMessages() {
        ValidateResponse response = null;
        if(MainActivity.getMainActivityInstance().getValidationResponse() != null) {
            response = MainActivity.getMainActivityInstance().getValidationResponse();
            appMesagesMap = response.getAppErrorMessages();
        }
        displayValidationMessages(response);
    }
    /**
     * Only messages tagged for the inspection tab are shown; each is matched to a label through
     * its field key, and a label whose key has no message text is cleared and hidden.
     */
    private void displayValidationMessages(ValidateResponse response) {
        if(response != null) {
            for (int listOfValues = 0; response.getAppMessages() != null && listOfValues < response.getAppMessages().size(); listOfValues++) {
                if(isInspectionTab(response,listOfValues)){
                    String actor = response.getAppMessages().get(listOfValues).getFieldKey();
                    TextView errorLabelView = getErrorLabelView(actor);
                    String errorCodeMsg = appMesagesMap.get(actor);
                    if (errorLabelView != null && errorCodeMsg !=null) {
                        errorLabelView.setText(errorCodeMsg);
                        errorLabelView.setVisibility(View.VISIBLE);
                    } else {
                        if(errorLabelView != null) {
                            errorLabelView.setText("");
                            errorLabelView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
    /**
     * The tab name is compared case-insensitively; a message with no field is never treated as
     * belonging to this tab.
     */
    private boolean isInspectionTab(ValidateResponse response, int listOfValues) {
        if(response.getAppMessages().get(listOfValues).getField() != null){
            return  response.getAppMessages().get(listOfValues).getField().equalsIgnoreCase("inspectionTab");
        } else
            return false;
    }

    /**
     * Keys are "R.id." plus the field key, so a key of formInstance_formDefinition_formCode
     * resolves to the formNameValidation label; labels missing from this layout come back from
     * findViewById as null and are skipped by the caller.
     */
    private TextView getErrorLabelView(String actor) {
        if(actor != null) {
            errorLabelMap.put("R.id.requestor_typeCode", (TextView) view.findViewById(R.id.requestor_typeCode));
            errorLabelMap.put("R.id.requestor_code", (TextView) view.findViewById(R.id.requestor_code));
            errorLabelMap.put("R.id.inspectionType", (TextView) view.findViewById(R.id.inspectionType));
            errorLabelMap.put("R.id.formInstance_formDefinition_formCode",(TextView) view.findViewById(R.id.formNameValidation));
            errorLabelMap.put("R.id.inspectionDate", (TextView) view.findViewById(R.id.inspectionDate));
            errorLabelMap.put("R.id.inspectedBy", (TextView) view.findViewById(R.id.inspectedBy));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentBrand", (TextView) view.findViewById(R.id.brandValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentCategory", (TextView)  view.findViewById(R.id.inspCategoryValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentModel", (TextView)  view.findViewById(R.id.inspModelValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentSerial", (TextView) view.findViewById(R.id.insp_productSerial_serialNumber));
            errorLabelMap.put("R.id.requestor_requestorContact_phone", (TextView) view.findViewById(R.id.requestor_requestorContact_phone));
            errorLabelMap.put("R.id.requestor_requestorContact_email", (TextView) view.findViewById(R.id.requestor_requestorContact_email));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentOwner_code", (TextView) view.findViewById(R.id.inspectionEquipments_0_equipmentOwner_code));
        }
        // A null key skips the refill but still does the lookup, yielding whatever the map already
        // holds for "R.id.null".
        return errorLabelMap.get("R.id."+actor);
    }

    /**
     * Prepends an empty row so the version rows line up with the form-name spinner's placeholder
     * scheme, then selects the version already stored on the form if it matches one in the list,
     * case-insensitively; otherwise the spinner stays on the empty row.
     */
    private void setAdapterForVersionSpinner(List<String> versionNumberList) {
        try {
            List<String> items = new ArrayList<String>();
            if(versionNumberList != null) {
                items.addAll(versionNumberList);
                items.add(0, "");
                ArrayAdapter<String> adapter = new ArrayAdapter(InspectionSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, items);
                versionSpinner.setAdapter(adapter);
                if( inspectionForm!=null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null && inspectionForm.getFormInstance().getFormDefinition().getVersionNumber() != null ) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).equalsIgnoreCase(inspectionForm.getFormInstance().getFormDefinition().getVersionNumber())) {
                            versionSpinner.setSelection(i);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Leaving the page must not lose the selection, so spinner values are written into the
        // shared form here.
        super.onPause();
        assignValuesToGlobalReference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page as the current one so NavigationHandler knows which fragment is
        // showing.
        NavigationHandler.getInstance().setCurrentFragment(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean consumed = true;
        if (item.getItemId() == R.id.saveItem) {
            // Save, submit and inspect all copy spinner values first; an already saved form is
            // also passed to getChangedInspectionForm before the action runs.
            assignValuesToGlobalReference();
            if(inspectionForm !=null && inspectionForm.getId() != null) {
                    InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                    InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
        }
        else if (item.getItemId() == R.id.submit) {
            assignValuesToGlobalReference();
            if(inspectionForm !=null && inspectionForm.getId() != null) {
                    InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                    InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }
        }
        else if (item.getItemId() == R.id.inspectItem) {
            assignValuesToGlobalReference();
            if(inspectionForm !=null && inspectionForm.getId() != null) {
                    InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                    InspectionActionHandler.getInstance().doInspection(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }
        }else if (item.getItemId() == R.id.copy) {
            InspectionActionHandler.getInstance().openInCopyMode(inspectionForm);
        }
        else if (item.getItemId() == R.id.delete) {
            InspectionActionHandler.getInstance().confirmDelete(inspectionForm);
        }
        else if(item.getItemId() == R.id.download){
            InspectionActionHandler.getInstance().downloadFormOffline((AppCompatActivity)getActivity(), inspectionForm);
        }
        else if(item.getItemId() == R.id.printPdf) {
            if(inspectionForm.getId() != null) {
                // Both print actions send the form id and the PDF service path; the blank variant
                // adds printBlankPdf set to true.
                Bundle printdoc = new Bundle();
                printdoc.putString("formId", String.valueOf(inspectionForm.getId()));
                printdoc.putString("serviceUrl", "/inspectionForm/generatePdf");
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), printdoc, false);
            }
        }
        else if(item.getItemId() == R.id.printBlankPdf) {
            if(inspectionForm.getId() != null) {
                Bundle printBlankDoc = new Bundle();
                printBlankDoc.putString("formId", String.valueOf(inspectionForm.getId()));
                printBlankDoc.putString("serviceUrl", "/inspectionForm/generatePdf");
                printBlankDoc.putBoolean("printBlankPdf", true);
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), printBlankDoc, false);
            }
        }
        else if (item.getItemId() == R.id.createQuote) {
            if(inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().createQuote(this.inspectionForm);
            }
        }
        else {
            consumed = false;
        }
        return consumed;
    }

    /**
     * Selects the spinner row whose code matches the form's stored code, case-insensitively;
     * setting the selection triggers the form-name listener, which then loads the versions for
     * that form.
     */
    private void setData() {
        try{
            if (inspectionForm != null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null && inspectionForm.getFormInstance().getFormDefinition().getFormCode() != null && formCodes != null && formCodes.length > 0) {
                for (int i = 0; i < formCodes.length; i++) {
                    if (inspectionForm.getFormInstance().getFormDefinition().getFormCode().equalsIgnoreCase(formCodes[i])) {
                        formNameSpinner.setSelection(i);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the form instance and definition when missing, then stores the selected form code
     * and, only while the version row is shown, the selected version; choosing the placeholder row
     * stores an empty code.
     */
    private void assignValuesToGlobalReference() {
        try {
            if(inspectionForm != null) {
                if(inspectionForm.getFormInstance() == null) {
                    inspectionForm.setFormInstance(new FormInstance());
                }

                if(inspectionForm.getFormInstance().getFormDefinition() == null) {
                    inspectionForm.getFormInstance().setFormDefinition(new FormDefinition());
                }

                if(formNameSpinner.getSelectedItemPosition() >= 0) {
                    if(formCodes != null && formCodes.length >0 && formCodes[formNameSpinner.getSelectedItemPosition()] != null) {
                        inspectionForm.getFormInstance().getFormDefinition().setFormCode(formCodes[formNameSpinner.getSelectedItemPosition()]);
                    }

                    if(versionLayout.getVisibility() == View.VISIBLE && versionSpinner.getSelectedItem() != null) {
                        inspectionForm.getFormInstance().getFormDefinition().setVersionNumber(versionSpinner.getSelectedItem().toString());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Yes accepts the new form: it becomes the remembered position, the form instance is cleared
     * so its old content is dropped, and the new code becomes the temporary form code before the
     * inspect menu and previous-form row are refreshed.
     */
    private void confirmDialog(final int prevPos, final int currentPosition) {

        final AlertDialog alertDialog = new AlertDialog.Builder(InspectionSpecs.getInstance().getActivityInstance()).create();
        String yes = InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.yes);
        String cancel = InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.cancel);
        // Not cancelable, so the user must pick Yes or Cancel and the spinner never stays on an
        // unconfirmed form.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.confirm_form_name_msg));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                previousPosition = currentPosition;
                isCancelButtonClicked = false;
                if(inspectionForm!=null){
                    inspectionForm.setFormInstance(null);
                }
                if(formCodes != null && formCodes.length > 0 && (formCodes.length >= formNameSpinner.getSelectedItemPosition())) {
                    InspectionActionHandler.getInstance().setTempFormCode(formCodes[formNameSpinner.getSelectedItemPosition()]);
                    InspectionNewActivity.getInstance().handleInspectMenuItem();
                    handlePreFormNameAndVersionField();
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // The flag must be set before the revert, because setSelection raises the
                // form-name callback and that callback checks the flag to avoid reopening this
                // dialog.
                isCancelButtonClicked = true;
                formNameSpinner.setSelection(prevPos);
            }
        });
        alertDialog.show();
    }

    /**
     * Hides the previous-form row when the chosen code equals the handler's main form code;
     * otherwise shows the main form's name and version, for example name A and version 2 give "A &
     * 2", and a missing name leaves just " & 2".
     */
    private void handlePreFormNameAndVersionField() {
        if(formCodes != null && formCodes.length >0  && (formCodes.length >= formNameSpinner.getSelectedItemPosition()) && InspectionActionHandler.getInstance().mainFormCode != null) {
            if(InspectionActionHandler.getInstance().mainFormCode.equalsIgnoreCase(formCodes[formNameSpinner.getSelectedItemPosition()])) {
                preFormNameLayout.setVisibility(View.GONE);
            }else {
                String preFormNameandVersion = "";
                if(InspectionActionHandler.getInstance().mainFormInstance != null && InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition() != null) {
                    String formName = "";
                    if(InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getFormCode() != null && !InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getFormCode().isEmpty()) {
                        if(getFormName(InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getFormCode()) != null) {
                            formName = getFormName(InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getFormCode());
                        }
                    }
                    preFormNameandVersion = formName;
                    if(InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getVersionNumber() != null && !InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getVersionNumber().isEmpty()) {
                        preFormNameandVersion += " & " + InspectionActionHandler.getInstance().mainFormInstance.getFormDefinition().getVersionNumber();
                    }
                    preFormNameAndVersionValue.setText(preFormNameandVersion);
                }
                preFormNameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Case-insensitive linear search of the loaded forms; returns null when the list is empty or
     * no code matches.
     */
    private String getFormName(String formCode) {
        String form_name = null;
        if(formsList !=null && formsList.length > 0) {
            for(int i=0; i< formsList.length; i++) {
                if(formsList[i]!=null && formsList[i].getFormCode() !=null && formsList[i].getFormCode().equalsIgnoreCase(formCode)) {
                    form_name = formsList[i].getFormName();
                    return form_name;
                }
            }
        }
        return form_name;
    }
    
    /**
     * Posts the inspection details built by getPostDataForApplicableForms and handles only replies
     * that carry a status; a null reply or one with no meta is ignored.
     */
    private void getApplicableForms() {
        String postString = getPostDataForApplicableForms();
        Bundle postBundle = new Bundle();
        postBundle.putString("postString", postString);

        AsyncTaskListener caller = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }
            @Override
            public void OnTaskInProgress(int status) {
            }
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if(response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The reply items are serialized back to JSON so Gson can rebuild them as
                        // typed InspectionFormItem objects.
                        String data = gson.toJson(response.getItems());
                        updateFormsList(data);
                    } else {
                        if (inspectionForm != null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null) {
                            // On a failed lookup the stored form code is blanked, so no form from
                            // a stale list stays attached to the inspection.
                            inspectionForm.getFormInstance().getFormDefinition().setFormCode("");
                        }
                        InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                    }
                }
            }
        };

        InspApplicableFormsAsyncTaskPost task = new InspApplicableFormsAsyncTaskPost(MainActivity.getInstance(), postBundle, caller);
        task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Rebuilds both parallel arrays with one extra slot for the placeholder: three forms give
     * arrays of length four, with rows 1 to 3 holding those forms.
     */
    private void updateFormsList(String data) {
        Gson gson = new Gson();
        formsList = gson.fromJson(data, InspectionFormItem[].class);
        if(formsList == null) {
            formsList = new InspectionFormItem[0];
        }

        formCodes = new String[formsList.length+1];
        formNames = new String[formsList.length+1];

        formCodes[0]="";
        formNames[0]="";

        for(int i=0; i< formsList.length; i++){
            formCodes[i+1] = formsList[i].getFormCode();
            // A form with no name is listed by its code, so every row after the placeholder has a
            // label to show.
            if(formsList !=null && formsList[i].getFormName() != null) {
                formNames[i + 1] = formsList[i].getFormName();
            } else {
                formNames[i + 1] = formsList[i].getFormCode();
            }
        }
        setAdapterForFormNameSpinner();
    }

    /**
     * The adapter must be set before setData, since the saved form code can only be selected once
     * the rows exist.
     */
    private void setAdapterForFormNameSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter(InspectionSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, formNames);
        formNameSpinner.setAdapter(adapter);
        setData();
    }

    /**
     * Builds a JSON body with formCategory, inspectionType, inspectionDate and a product holding
     * model, brand code and category code from the first equipment; missing values become empty
     * strings.
     */
    private String getPostDataForApplicableForms() {
        JSONObject postData = new JSONObject();
        JSONObject productCategory = new JSONObject();
        JSONObject brand = new JSONObject();
        JSONObject product = new JSONObject();
        try {
            // This default stays only when there is no inspection form; otherwise the form's own
            // category, or an empty string, replaces it.
            postData.put("formCategory" , "InspectionForm");
            if( inspectionForm != null ) {
                postData.put("formCategory" , inspectionForm.getFormCategory() != null ? inspectionForm.getFormCategory() : "");
                postData.put("inspectionType", inspectionForm.getInspectionType() != null ? inspectionForm.getInspectionType() : "");
                postData.put("inspectionDate", inspectionForm.getInspectionDate() != null ? inspectionForm.getInspectionDate() : "");
                if(inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0  && inspectionForm.getInspectionEquipments().get(0) != null ) {
                    product.put("model",inspectionForm.getInspectionEquipments().get(0).getEquipmentModel() != null ? inspectionForm.getInspectionEquipments().get(0).getEquipmentModel() : "" );
                    productCategory.put("categoryCode" , inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory() != null ? inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory() : "");
                    brand.put("code" , inspectionForm.getInspectionEquipments().get(0).getEquipmentBrand() != null ? inspectionForm.getInspectionEquipments().get(0).getEquipmentBrand() : "");
                }
                // Brand and category objects are attached even when there is no equipment, so the
                // service then gets them empty.
                product.put("brand" , brand);
                product.put("productCategory" , productCategory);
                postData.put("product",product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return postData.toString();
    }

    private void initializeViews(View view) {
        // Both spinner icons use the shared icon typeface so their text renders as glyphs.
        formNameSpinnerIcon = (TextView) view.findViewById(R.id.formNameSpinnerIcon);
        formNameSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        formNameSpinner = (Spinner) view.findViewById(R.id.formNameSpinner);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // The Save button takes its colour from the branding manager.
        CXBranding.getInstance().setButtonColor(InspectionSpecs.activityInstance,btnSave);
        versionLayout = (LinearLayout) view.findViewById(R.id.versionLayout);
        versionSpinnerLayout = (LinearLayout) view.findViewById(R.id.versionSpinnerLayout);
        preFormNameLayout = (LinearLayout) view.findViewById(R.id.preFormNameLayout);
        versionSpinnerIcon = (TextView) view.findViewById(R.id.versionSpinnerIcon);
        versionSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        versionSpinner = (Spinner) view.findViewById(R.id.versionSpinner);
        preFormNameAndVersionValue = (TextView) view.findViewById(R.id.preFormNameAndVersionValue);
        formNameTxt = (TextView) view.findViewById(R.id.formNameTxt);
        versionNumberTxt= (TextView) view.findViewById(R.id.versionNumberTxt);
        preFormNameAndVersionTxt = (TextView) view.findViewById(R.id.preFormNameAndVersionTxt);
    }

    private void setUpActionBar() {
        InspectionNewActivity.getInstance().actionBarSpinnerLayout.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().backArrowIcon.setText(R.string.INSP_ICON_LEFT_ARROW);
        InspectionNewActivity.getInstance().setActionBarTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.activityInstance, R.string.Label_Form_Name, R.string.insp_form_name));
        // The back arrow leaves this flow for the summary page rather than going to the previous
        // page, which the left arrow does.
        InspectionNewActivity.getInstance().backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InspectionNewActivity.getInstance().moveToSummeryFragment();
            }
        });
    }

}
