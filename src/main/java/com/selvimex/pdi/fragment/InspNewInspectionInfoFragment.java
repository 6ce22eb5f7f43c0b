/*
 * Shows and edits the inspection-information page (type, status, inspector, inspection date and
 * submitted date) of a multi-page new-inspection flow. It works on the InspectionForm that
 * MainActivity holds. onCreateView builds the type spinner from a catalog, fills the fields from
 * the form, shows any server validation messages for this tab, and then disables fields when the
 * form's status is not editable. Field values are copied back into the same form on pause and
 * before the save, submit and inspect actions, so other pages and the action handler see the
 * edits. The nested date picker shares a static Calendar with this class and writes its result
 * straight into the activity's date field.
 */
package com.selvimex.pdi.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @despcription A {@link Fragment} subclass where inspector and
 *               inspection related data will be filled.
 *
 */

public class InspNewInspectionInfoFragment extends Fragment {
    public View view;
    private InspectionForm inspectionForm;
    /**
     * Static, so it lives beyond any one fragment: it starts at the moment the class loads, and
     * each date picked in DatePickerFragment is kept here, so the next picker opens on the last
     * chosen date.
     */
    private static final Calendar calendar = Calendar.getInstance();
    /**
     * Entries behind the type spinner; the adapter is built from this same list, so spinner
     * position i is list index i in setData and assignValuesToGlobalReference.
     */
    private ArrayList<CatalogEntryCaches> inspTypeCatalogEntryCrashes;
    private TextView statusValue, submittedDateValue, typeTxt, statusTxt, inspectedByTxt, inspectionDateTxt, submittedDateTxt;
    private Spinner inspTypeSpinner;
    private EditText inspectedByEditTxt, inspectionDateEditTxt;
    private Button btnSave;
    private TextView inspected_by_et_close_btn, inspectionDateIcon, inspTypeSpinnerIcon;
    /**
     * Error texts keyed by field key, taken from the validation response; only assigned when a
     * response exists, otherwise it keeps its prior value.
     */
    public Map<String, String> appMesagesMap;
    /**
     * Maps "R.id." plus a field key to the label that shows that field's error; filled in
     * getErrorLabelView.
     */
    Map<String, TextView> errorLabelMap = new HashMap<String, TextView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.insp_new_inspection_info, container, false);
        // Must run first, since every later step in this method reads the view fields it sets.
        initializeViews(view);
        setUpActionBar();
        setUpHeaderLayout();
        setHasOptionsMenu(true);
        // Read before setData and checkModeAndDisplay, which depend on it; it may be null, and
        // those methods check for that.
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

        displayLocaleLabels();
        // Runs before setData so the spinner already has entries when setData looks for the form's
        // type.
        setInspectionTypeSpinnerValues();

        // Setting these listeners on the activity's shared arrow icons replaces whatever they held
        // before: left goes back to the location page, right goes forward to the product page.
        InspectionNewActivity.getInstance().leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        new InspNewLocationInfoFragment());
            }
        });

        InspectionNewActivity.getInstance().rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        new InspNewProductInfoFragment());
            }
        });

        inspectionDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is created on every click and shown under the tag "datePicker".
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current field values into the form first, so unsaved edits are part
                // of what gets saved.
                assignValuesToGlobalReference();
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
        });
        inspTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only forwards its click to the spinner, which opens the dropdown.
                inspTypeSpinner.performClick();
            }
        });

        // Defaults the date field to today in the locale's date format; setData below overwrites
        // it when the form already has a date.
        inspectionDateEditTxt.setText(DateFormatManager.getDateFormatForLocale(InspectionSpecs.getInstance().getActivityInstance()).format(Calendar.getInstance().getTime()));
        setData();
        retrieveAppMessages();
        // Runs last so the edit or read-only state applies to fields that are already filled. If
        // the form or its status is null, nothing changes and the fields stay as inflated.
        checkModeAndDisplay();

        return view;
    }

    private void checkModeAndDisplay() {
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {
            // InspectionSpecs decides from the status whether the form is editable; the read-only
            // path disables the inputs and hides the icons and the save button.
            if (InspectionSpecs.getInstance().isFormEditable(inspectionForm.getInspectionStatus())) {
                handleFieldsEditMode();
            } else handleFieldsNonEditableMode();
        }
    }

    /**
     * @description method to make the views non-editable
     */
    private void handleFieldsNonEditableMode() {
        inspTypeSpinner.setEnabled(false);
        inspTypeSpinnerIcon.setVisibility(View.GONE);
        inspectedByEditTxt.setEnabled(false);
        inspectionDateEditTxt.setEnabled(false);
        inspectionDateIcon.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);

    }

    /**
     * @description method to set up the header title and page number
     */
    private void setUpHeaderLayout() {
        InspectionNewActivity.getInstance().commonHeader.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().headerTitle.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance()
                .getActivityInstance(), R.string.Label_Insp_Info, R.string.INSP_INFORMATION_TITLE));


        // The page label reads "2 of 9" only when the source is "SB_INSPECTION" (ignoring case)
        // and the edit-mode flag is set; every other case shows "2 of 8".
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE) {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_2_OF_9);
        } else {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_2_OF_8);
        }
    }

    /**
     * @description method to display local labels
     */
    private void displayLocaleLabels() {
        // Each label is resolved through LocalizationHelper from a pair of string resources.
        typeTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Type, R.string.insp_type));
        statusTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Status, R.string.status));
        inspectedByTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_InspectedBy, R.string.inspected_by));
        inspectionDateTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_InspectionDate, R.string.insp_date));
        submittedDateTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Submitted_Date, R.string.insp_submitted_date));
        btnSave.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Save, R.string.Save));
    }

    /**
     * @descriptio method to retrieve the validation erros from main server side response
     */
    private void retrieveAppMessages() {
        // When there is no response, null is passed on and displayValidationMessages does nothing.
        ValidateResponse validateResponse = null;
        if (MainActivity.getMainActivityInstance().getValidationResponse() != null) {
            validateResponse = MainActivity.getMainActivityInstance().getValidationResponse();
            appMesagesMap = validateResponse.getAppErrorMessages();
        }
        displayValidationMessages(validateResponse);


    }

    /**
     * @descriptio method to display the validation messages in UI
     */
    private void displayValidationMessages(ValidateResponse validateResponse) {
        if (validateResponse != null) {
            // The null check is part of the loop condition, so a null message list gives zero
            // passes.
            for (int i = 0; (validateResponse.getAppMessages() != null && i < validateResponse.getAppMessages().size()); i++) {
                // Only messages whose field is "inspectionTab" (ignoring case) belong to this
                // page. Example: such a message with key "inspectedBy" maps to
                // tv_inspectedByValidation, and its text is appMesagesMap.get("inspectedBy").
                if (isInspectionTab(validateResponse, i)) {
                    String fieldKey = validateResponse.getAppMessages().get(i).getFieldKey();
                    TextView errorLabelView = getErrorLabelView(fieldKey);
                    // The shown text comes from the error-message map, looked up by key, not from
                    // the message object itself.
                    String errorMsg = appMesagesMap.get(fieldKey);
                    if (errorLabelView != null && errorMsg != null) {
                        errorLabelView.setText(errorMsg);
                        errorLabelView.setVisibility(View.VISIBLE);
                    } else if (errorLabelView != null) {
                        errorLabelView.setText("");
                        errorLabelView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * @description method to know whether the message belongs to the inspection tab
     */
    private boolean isInspectionTab(ValidateResponse validateResponse, int i) {
        // A message with a null field is treated as not belonging to this tab.
        if (validateResponse.getAppMessages().get(i).getField() != null) {
            return validateResponse.getAppMessages().get(i).getField().equalsIgnoreCase("inspectionTab");
        } else
            return false;
    }

    /**
     * @description method to retrieve the error label view from its field key
     */
    private TextView getErrorLabelView(String fielKey) {
        if (fielKey != null) {
            // The map is rebuilt on every call with a non-null key. findViewById gives null for an
            // id not in this view, so such keys map to null.
            errorLabelMap.put("R.id.requestor_typeCode", (TextView) view.findViewById(R.id.requestor_typeCode));
            errorLabelMap.put("R.id.requestor_code", (TextView) view.findViewById(R.id.requestor_code));
            errorLabelMap.put("R.id.inspectionType", (TextView) view.findViewById(R.id.tv_inspectionTypeValidation));
            errorLabelMap.put("R.id.formInstance_formDefinition_formCode", (TextView) view.findViewById(R.id.formInstance_formDefinition_formCode));
            errorLabelMap.put("R.id.inspectionDate", (TextView) view.findViewById(R.id.tv_inspectedDateValidation));
            errorLabelMap.put("R.id.inspectedBy", (TextView) view.findViewById(R.id.tv_inspectedByValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentBrand", (TextView) view.findViewById(R.id.brandValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentCategory", (TextView) view.findViewById(R.id.inspCategoryValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentModel", (TextView) view.findViewById(R.id.inspModelValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentSerial", (TextView) view.findViewById(R.id.insp_productSerial_serialNumber));
            errorLabelMap.put("R.id.requestor_requestorContact_phone", (TextView) view.findViewById(R.id.requestor_requestorContact_phone));
            errorLabelMap.put("R.id.requestor_requestorContact_email", (TextView) view.findViewById(R.id.requestor_requestorContact_email));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentOwner_code", (TextView) view.findViewById(R.id.inspectionEquipments_0_equipmentOwner_code));
        }
        // The lookup key is "R.id." plus the field key; for example "inspectionDate" becomes
        // "R.id.inspectionDate" and returns tv_inspectedDateValidation. A null key skips the
        // rebuild and finds no entry under "R.id.null".
        return errorLabelMap.get("R.id." + fielKey);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writing the fields back on pause keeps edits in the shared form when the user moves to
        // another page.
        assignValuesToGlobalReference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page with NavigationHandler each time it comes to the front.
        NavigationHandler.getInstance().setCurrentFragment(this);
    }

    /**
     * @description callback method to be executed whne menu icon is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Save, submit and inspect all copy the fields into the form first. For a form that
        // already has an id, getChangedInspectionForm is called before the action.
        if (item.getItemId() == R.id.saveItem) {
            assignValuesToGlobalReference();
            if (inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
            return true;
        } else if (item.getItemId() == R.id.submit) {
            assignValuesToGlobalReference();
            if (inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }
            return true;
        } else if (item.getItemId() == R.id.inspectItem) {
            assignValuesToGlobalReference();
            if (inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            } else {
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }
            return true;
        } else if (item.getItemId() == R.id.copy) {
            // Copy and delete act on the form as it stands, without copying the current field
            // values into it.
            InspectionActionHandler.getInstance().openInCopyMode(inspectionForm);
            return true;
        } else if (item.getItemId() == R.id.delete) {
            InspectionActionHandler.getInstance().confirmDelete(inspectionForm);
            return true;
        } else if (item.getItemId() == R.id.createQuote) {
            // A quote is only made for a form that has an id, but the item is reported as handled
            // either way.
            if (inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().createQuote(inspectionForm);
            }
            return true;
        }
        // Returning false lets other handlers process menu items not matched above.
        return false;
    }

    /**
     * @description method to assign edittext and compoennts values
     */
    private void setData() {
        try {
            if (inspectionForm != null) {
                // The form's type is matched against entry codes ignoring case. Example: type
                // "pdi" matching code "PDI" at index 3 selects position 3. With no match, the
                // selection of 0 made when the spinner was filled stays.
                if (inspectionForm.getInspectionType() != null && inspTypeCatalogEntryCrashes != null && inspTypeCatalogEntryCrashes.size() > 0) {
                    for (int i = 0; i < inspTypeCatalogEntryCrashes.size(); i++) {
                        if (inspTypeCatalogEntryCrashes.get(i) != null && inspTypeCatalogEntryCrashes.get(i).getEntryCode() != null
                                && inspectionForm.getInspectionType().equalsIgnoreCase(inspTypeCatalogEntryCrashes.get(i).getEntryCode())) {
                            inspTypeSpinner.setSelection(i);
                            break;
                        }
                    }

                }
                // Each field is only overwritten when the form has a value, so defaults such as
                // today's date survive a null.
                if (inspectionForm.getInspectionStatus() != null) {
                    statusValue.setText(inspectionForm.getInspectionStatus());
                }
                if (inspectionForm.getInspectedBy() != null) {
                    inspectedByEditTxt.setText(inspectionForm.getInspectedBy());
                }
                if (inspectionForm.getInspectionDate() != null) {
                    inspectionDateEditTxt.setText(inspectionForm.getInspectionDate());
                }
                // The submitted date is shown only while the status is "Pending" (ignoring case).
                if (inspectionForm.getUpdatedDate() != null) {
                    if (inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending"))
                        submittedDateValue.setText(inspectionForm.getUpdatedDate());
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so fields after the point of failure stay
            // unset.
            e.printStackTrace();

        }
    }

    /**
     * @description method is used to assign Edittext values to FomrInspection object
     */
    private void assignValuesToGlobalReference() {
        try {
            if (inspectionForm != null) {
                // The type is taken from the list at the spinner's position, which works because
                // the adapter was built from that same list.
                if (inspTypeSpinner.getSelectedItemPosition() >= 0 && inspTypeCatalogEntryCrashes != null
                        && inspTypeCatalogEntryCrashes.size() > 0 && (inspTypeCatalogEntryCrashes.size() >= inspTypeSpinner.getSelectedItemPosition()) &&
                        inspTypeCatalogEntryCrashes.get(inspTypeSpinner.getSelectedItemPosition()) != null && inspectionForm != null) {

                    inspectionForm.setInspectionType(inspTypeCatalogEntryCrashes.get(inspTypeSpinner.getSelectedItemPosition()).getEntryCode());
                }
                // Status is read back from its display text, so the form keeps whatever setData
                // showed.
                if (statusValue.getText() != null) {
                    inspectionForm.setInspectionStatus(statusValue.getText().toString());
                }
                if (inspectedByEditTxt.getText() != null) {
                    inspectionForm.setInspectedBy(inspectedByEditTxt.getText().toString());
                }
                if (inspectionDateEditTxt.getText() != null) {
                    // The date is stored as the formatted text in the locale's format, not as a
                    // Calendar value.
                    inspectionForm.setInspectionDate(inspectionDateEditTxt.getText().toString());
                }
                submittedDateValue.getText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to populate inspection type spinner values
     */
    private void setInspectionTypeSpinnerValues() {
        try {
            // The list is replaced on every call. When the catalog property is missing, the
            // spinner gets no adapter and this list stays empty, so the type code is neither
            // selected nor saved.
            inspTypeCatalogEntryCrashes = new ArrayList<>();
            if (InspectionSpecs.getInstance().entityProperties != null && InspectionSpecs.getInstance().entityProperties.getProperty("catalog_inspection_type") != null) {
                DataSource datasource = LocalizationHelper.getInstance().datasource;
                List<CatalogItem> catalogItems = datasource.getCatalogs(InspectionSpecs.getInstance().getActivityInstance(),
                        InspectionSpecs.getInstance().entityProperties.getProperty("catalog_inspection_type"));

                if (catalogItems != null && catalogItems.size() != 0) {
                    // Only the entries of the first returned catalog item are used.
                    inspTypeCatalogEntryCrashes.addAll(catalogItems.get(0).getCatalogEntryCaches());
                }
                // The returned list replaces the field, and both the adapter and later index
                // lookups use that list.
                inspTypeCatalogEntryCrashes = CatalogUtils.getInstance().addEmptyValues(inspTypeCatalogEntryCrashes);
                AppCompatActivity activityInstance = InspectionSpecs.getInstance().getActivityInstance();
                CatalogAdapter inspTypeSpinnerAdapter = new CatalogAdapter(activityInstance, inspTypeCatalogEntryCrashes);
                inspTypeSpinner.setAdapter(inspTypeSpinnerAdapter);
                inspTypeSpinner.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description method to initiailze views
     */
    private void initializeViews(View view) {
        inspTypeSpinnerIcon = (TextView) view.findViewById(R.id.inspTypeSpinnerIcon);
        // Both icon TextViews draw with the shared typeface from InspectionSpecs.
        inspTypeSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspectionDateIcon = (TextView) view.findViewById(R.id.inspectionDateIcon);
        inspectionDateIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspTypeSpinner = (Spinner) view.findViewById(R.id.inspTypeSpinner);
        statusValue = (TextView) view.findViewById(R.id.statusValue);
        submittedDateValue = (TextView) view.findViewById(R.id.submittedDateValue);
        inspectedByEditTxt = (EditText) view.findViewById(R.id.inspectedByEditTxt);
        inspectionDateEditTxt = (EditText) view.findViewById(R.id.inspectionDateEditTxt);
        inspected_by_et_close_btn = (TextView) view.findViewById(R.id.inspected_by_et_close_btn);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // Applies the branded button color through the static activity instance.
        CXBranding.getInstance().setButtonColor(InspectionSpecs.activityInstance, btnSave);

        typeTxt = (TextView) view.findViewById(R.id.typeTxt);
        statusTxt = (TextView) view.findViewById(R.id.statusTxt);
        inspectedByTxt = (TextView) view.findViewById(R.id.inspectedByTxt);
        inspectionDateTxt = (TextView) view.findViewById(R.id.inspectionDateTxt);
        submittedDateTxt = (TextView) view.findViewById(R.id.submittedDateTxt);

        // Ties the clear button to the inspector field, using the same shared typeface.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspectedByEditTxt, inspected_by_et_close_btn, InspectionSpecs.getInstance().typeFace);

    }

    /**
     * @description method to setup the action bar
     */
    private void setUpActionBar() {

        InspectionNewActivity.getInstance().actionBarSpinnerLayout.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().backArrowIcon.setText(R.string.INSP_ICON_LEFT_ARROW);
        InspectionNewActivity.getInstance().setActionBarTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.activityInstance, R.string.Label_Inspection, R.string.insp_inspection));
        // The action bar's back arrow leaves the page flow and returns to the summary screen
        // through the activity.
        InspectionNewActivity.getInstance().backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InspectionNewActivity.getInstance().moveToSummeryFragment();
            }
        });
    }

    /**
     * @description method to make the views editable
     */
    private void handleFieldsEditMode() {

    }

    /**
     * @description class to define the datepicker UI component and its listener
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The dialog opens on the date held in the shared static calendar, which is the time
            // of class load or the last picked date. It does not use the text currently in the
            // field.
            final int year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH),
                    day = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(InspectionSpecs.activityInstance, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Store the chosen date and show it in the inspection date field
            calendar.set(Calendar.YEAR, year);
            // The month from DatePicker is zero-based, the same as Calendar.MONTH, so it is stored
            // unchanged.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            // Uses the same locale date format as the default set in onCreateView, so both ways of
            // filling the field give the same text form.
            String date = DateFormatManager.getDateFormatForLocale(InspectionSpecs.getInstance().getActivityInstance()).format(calendar.getTime());

            // The field is found through the activity's view tree, not a fragment's view, so the
            // information page must be on screen when the date is set.
            EditText dateField = (EditText) InspectionSpecs.getInstance().getActivityInstance().findViewById(R.id.inspectionDateEditTxt);
            dateField.setText(date);
        }
    }
}
