package com.selvimex.pdi.agco;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormItem;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.fragment.RelatedInspectionListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Used for creating a new Inspection Form
 *
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    /**
     * -1 means no serial is pending from AgcoSerialNumberFragment. It is reset only after a
     * non-null serial has been copied into the field.
     */
    public static int mSelectedSerialIndex = -1;
    Button btnSmartCheckFindAttachment;
    private HorizontalScrollView hscrollView;
    public TextView tvErrorSerialReportPending;
    public TextView tvErrorSerialReportSubmitted, tvErrorSerialReportSubmittedIcon;
    TextView attachmentName;
    private
    TextView tvManufacturingLocationValue, tvDateOfManufacturingValue,
            productSerialScan;
    private
    EditText tvEngineSerialNumberValue, opportunityIdValue;
    private
    TextView tvOpportunityIdTxt,
            tvBrandConnectStatusValue, tvRegionValue;
    private TextView tvPhoneNumberValue, tvDealerAddressValue;
    private EditText tvEmailValue, tvMachineUsageValue, tvContactValue, tvSerialNumberValue, tvComments, tvPDIInspectorValue;
    Button unitOfMeasureSpinnerArrow, inspectionTypeSpinnerArrow,
            dealerCodeSpinnerArrow;
    public LinearLayout layoutErrSerialReportSubmitted;
    private LinearLayout ll_opportunity_id, ll_opportunity_hint, ll_find_attachment, ll_smart_check_attachments, imagesLayout;
    private LinearLayout ll_service_tag;
    private TextView uploadIcon;
    private Button addServiceTag;
    private Spinner formNameSpinner, machineTypeSpinner, uomSpinner, inspectionTypeSpinner, dealerCodeSpinner;
    private TextView tvDealerCodeValue, tvModelNumberValue;
    private Button btnRelatedInspection;
    public LinearLayout layoutVersionNo;
    public TextView tvVersionNumberValue;
    ImageView contactSearchIcon, inspectedBySearchIcon;
    public BitmapManager bitmapManager;

    private InspectionFormItem[] pdiFormList;
    private ArrayList<HomeList> mSerialList;
    private String[] mTypeCatalogEntryNames;
    private String[] uomCodes;
    private String[] mMachineTypeList;
    private String[] uomNames;

    private ModelDomain[] modelDomain;
    /**
     * outputFormat and inspectionDateText are static so the static DatePickerFragment can reach
     * them. They always refer to the view from the most recent onCreateView.
     */
    private static SimpleDateFormat outputFormat;
    private String uomName;
    public boolean isSerial;
    private static TextView inspectionDateText;
    Typeface typeFace;
    public boolean IS_OTHER_INSPECTION;
    public InspectionForm inspectionForm;
    public String homeListsString;
    private InspectionForm tempInspectionForm;
    private InspectionForm[] tempForm;
    boolean isInspectedByLookup;
    private boolean isItSmartCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.agco_new_inspection, container, false);

        addServiceTag = (Button) v.findViewById(R.id.btn_serviceTag);
        ll_service_tag = (LinearLayout) v.findViewById(R.id.ll_service_tag);
        outputFormat = DateFormatManager.getDateFormatForLocale(MainActivity.getInstance());
        formNameSpinner = (Spinner) v.findViewById(R.id.formNameSpinner);
        final Button formNameSpinnerArrow = ((Button) v.findViewById(R.id.formNameSpinnerArrow));
        formNameSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                formNameSpinner.performClick();
            }
        });

        // The icon font is applied to the text-based icons below.
        typeFace = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        tvDealerCodeValue = (TextView) v.findViewById(R.id.tvDealerCodeValue);
        tvPhoneNumberValue = (TextView) v.findViewById(R.id.tvPhoneNumberValue);
        tvDealerAddressValue = (TextView) v.findViewById(R.id.tvDealerAddressValue);
        tvSerialNumberValue = (EditText) v.findViewById(R.id.tvSerialNumberValue);
        productSerialScan = (TextView) v.findViewById(R.id.inspProductSerialScan);
        productSerialScan.setTypeface(typeFace);
        tvModelNumberValue = (TextView) v.findViewById(R.id.tvModelNumberValue);
        tvModelNumberValue.setText("");
        tvManufacturingLocationValue = (TextView) v.findViewById(R.id.tvManufacturingLocationValue);
        tvDateOfManufacturingValue = (TextView) v.findViewById(R.id.tvDateOfManufacturingValue);
        tvDateOfManufacturingValue.setText("");
        tvEngineSerialNumberValue = (EditText) v.findViewById(R.id.tvEngineSerialNumberValue);
        tvOpportunityIdTxt = (TextView) v.findViewById(R.id.tvOpportunityIdTxt);
        opportunityIdValue = (EditText) v.findViewById(R.id.opportunityIdValue);
        tvBrandConnectStatusValue = (TextView) v.findViewById(R.id.tvBrandConnectStatusValue);
        tvContactValue = (EditText) v.findViewById(R.id.tvContactValue);
        tvEmailValue = (EditText) v.findViewById(R.id.tvEmailValue);
        tvComments = (EditText) v.findViewById(R.id.tvComments);
        tvMachineUsageValue = (EditText) v.findViewById(R.id.tvMachineUsageValue);
        tvRegionValue = (TextView) v.findViewById(R.id.tvRegionValue);
        tvPDIInspectorValue = (EditText) v.findViewById(R.id.tvPDIInspectorValue);
        btnRelatedInspection = (Button) v.findViewById(R.id.btnRelatedInspection);
        tvErrorSerialReportPending = (TextView) v.findViewById(R.id.tvErrorReportPending);
        // Underlined so the pending-report text reads as a link. Its click handler checks the form
        // before building it.
        tvErrorSerialReportPending.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvErrorSerialReportSubmitted = (TextView) v.findViewById(R.id.tvErrorReportSubmitted);
        tvErrorSerialReportSubmittedIcon = (TextView) v.findViewById(R.id.tvErrorReportSubmittedIcon);
        tvErrorSerialReportSubmittedIcon.setTypeface(typeFace);
        layoutErrSerialReportSubmitted = (LinearLayout) v.findViewById(R.id.layoutErrorReportSubmitted);
        dealerCodeSpinner = (Spinner) v.findViewById(R.id.dealerCodeSpinner);
        dealerCodeSpinnerArrow = (Button) v.findViewById(R.id.dealerCodeSpinnerArrow);
        layoutVersionNo = (LinearLayout) v.findViewById(R.id.layoutVersionNo);
        tvVersionNumberValue = (TextView) v.findViewById(R.id.tvVersionNumberValue);
        ll_opportunity_id = (LinearLayout) v.findViewById(R.id.ll_opportunity_id);
        ll_opportunity_hint = (LinearLayout) v.findViewById(R.id.ll_opportunity_hint);
        ll_find_attachment = (LinearLayout) v.findViewById(R.id.ll_smart_check_find_attachment);
        ll_smart_check_attachments = (LinearLayout) v.findViewById(R.id.ll_smart_check_attachments);
        hscrollView = (HorizontalScrollView) v.findViewById(R.id.hrScrollView);
        // HorizontalScrollView holds a single direct child, so attachment views go into this
        // built-in row rather than into the scroll view.
        imagesLayout = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imagesLayout.setLayoutParams(param);
        imagesLayout.setHorizontalScrollBarEnabled(true);
        hscrollView.addView(imagesLayout);
        bitmapManager = new BitmapManager(getActivity());
        uploadIcon = (TextView) v.findViewById(R.id.uploadIcon);
        attachmentName = (TextView) v.findViewById(R.id.inspSmartCheckAttachmentName);
        uploadIcon.setTypeface(typeFace);


        /**
         * Setting Label Values
         */
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)) != null)
            tvErrorSerialReportPending.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)));

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)) != null)
            tvErrorSerialReportSubmitted.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)));

        displayLocalizationLabels(v);
        setMandatoryFields(v);

        ImageView barcodeIcon = (ImageView) v.findViewById(R.id.imgScanBarcode);
        contactSearchIcon = (ImageView) v.findViewById(R.id.contactSearchIcon);
        inspectedBySearchIcon = (ImageView) v.findViewById(R.id.inspectedBySearchIcon);
        // Connectivity is checked once, when the view is created. INVISIBLE rather than GONE keeps
        // the icon's space, so the row does not shift.
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            barcodeIcon.setVisibility(View.VISIBLE);
        } else {
            barcodeIcon.setVisibility(View.INVISIBLE);
        }


        addServiceTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera = new Intent(getActivity(), CameraTestActivity.class);
                // The request code comes back with the camera result, so it must stay distinct
                // from the 1006 used by the serial scan.
                startActivityForResult(camera, 1206);
            }
        });

        barcodeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {

                    Bundle bundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null)
                        bundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    else
                        bundle.putString("SERIAL", "");
                    // isSerial is set before doInspection so the state it captures carries that
                    // flag.
                    isSerial = true;
                    doInspection();
                    getProductSerialNumber(1);
                }
            }
        });
        productSerialScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {

                    Bundle bundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null)
                        bundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    else
                        bundle.putString("SERIAL", "");
                    isSerial = true;
                    doInspection();
                }

                // The camera opens even when offline; only the state capture above depends on the
                // connection.
                Intent camera = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(camera, 1006);
            }
        });
        tvSerialNumberValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String mSerialNumber = ((TextView) v).getText().toString();
                // With an empty serial field, no lookup is made and the service tag row is hidden.
                if (tvSerialNumberValue.getText() == null || tvSerialNumberValue.getText().toString().length() == 0) {
                    ll_service_tag.setVisibility(View.GONE);
                } else {
                    MainActivity.getMainActivityInstance()
                            .hideSoftKeyboard(R.id.tvSerialNumberValue);

                    // A lookup is skipped only when the trimmed serial equals the first equipment
                    // serial of the model already loaded. This keeps every focus change from
                    // repeating the same request.
                    if (modelDomain != null
                            && modelDomain.length > 0
                            && modelDomain[0].getInspectionEquipments() != null
                            && modelDomain[0].getInspectionEquipments().length > 0
                            && modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial() != null) {
                        if (!modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial().trim().equals(mSerialNumber.trim()))
                            getAgcoModel(mSerialNumber, null);
                    } else {
                        getAgcoModel(mSerialNumber, null);
                    }

                }
            }
        });
        tvSerialNumberValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String mSerialNumber = v.getText().toString();
                // Unlike the focus listener, the editor action always looks the serial up when the
                // field is not empty. Returning true consumes the action in every case.
                if (tvSerialNumberValue.getText().toString().length() != 0) {

                    MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                    getAgcoModel(mSerialNumber, null);
                }
                return true;
            }
        });
        tvSerialNumberValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the serial also clears the values derived from it, so stale model data
                // never stays next to an empty serial.
                if (tvSerialNumberValue.getText().toString().length() == 0) {
                    tvModelNumberValue.setText("");
                    tvManufacturingLocationValue.setText("");
                    tvDateOfManufacturingValue.setText("");
                    ll_service_tag.setVisibility(View.GONE);
                }
            }
        });

        List<CatalogItem> uoms = null;
        uoms = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "UOM_Odometer");

        uomSpinner = (Spinner) v.findViewById(R.id.unitOfMeasureSpinner);
        unitOfMeasureSpinnerArrow = (Button) v.findViewById(R.id.unitOfMeasureSpinnerArrow);
        unitOfMeasureSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uomSpinner.performClick();
            }
        });
        // Both UOM arrays get a blank entry at index 0, so spinner position i maps to uomCodes[i]
        // and position 0 means none. For example, a catalog with two entries gives arrays of
        // length 3. Only the first catalog returned is used.
        if (uoms != null && uoms.size() > 0) {
            int size = uoms.get(0).getCatalogEntryCaches().size();
            uomCodes = new String[size + 1];
            uomNames = new String[size + 1];

            uomCodes[0] = "";
            uomNames[0] = "";

            for (int i = 0; i < size; i++) {
                uomCodes[i + 1] = uoms.get(0)
                        .getCatalogEntryCaches().get(i).getEntryCode();
                uomNames[i + 1] = uoms.get(0).getCatalogEntryCaches().get(i)
                        .getEntryName();
            }

            ArrayAdapter<String> uom_adapter = new ArrayAdapter<String>(
                    MainActivity.getInstance(),
                    R.layout.simple_spinner_item_small, uomNames);
            uomSpinner.setAdapter(uom_adapter);
        }

        machineTypeSpinner = (Spinner) v.findViewById(R.id.machineTypeSpinner);

        if (MainActivity.getMainActivityInstance().getForm("1111") != null)
            tempForm = MainActivity.getMainActivityInstance().getForm("1111");


        // When the machine type list has not been loaded yet, getAgcoCategories is called, and no
        // adapter is set here.
        if (mMachineTypeList == null) {
            getAgcoCategories();
        } else {
            ArrayAdapter<String> machine_adapter = new ArrayAdapter<String>(
                    MainActivity.getInstance(),
                    R.layout.simple_spinner_item_small,
                    mMachineTypeList);
            machineTypeSpinner.setAdapter(machine_adapter);

            // A cached form restores the machine type from its first equipment's category, and the
            // first equal entry is selected.
            if (tempForm != null && tempForm[0] != null) {

                if (tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory() != null) {
                    for (int i = 0; i < mMachineTypeList.length; i++) {
                        if (mMachineTypeList[i].equals(tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory())) {
                            machineTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }

            } else {
                // The selection is posted so it is applied after the current setup finishes. With
                // exactly two entries, position 1 is chosen; otherwise position 0.
                machineTypeSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMachineTypeList.length == 2) {
                            machineTypeSpinner.setSelection(1);
                        } else {
                            machineTypeSpinner.setSelection(0);
                        }
                    }
                });
            }
        }


        // pdiFormList is a field, so it outlives the view. When it is already loaded, the form
        // spinner is rebound without another request.
        if (pdiFormList != null) {
            updateAgcoFormsList(pdiFormList);
        }

        if (mSelectedSerialIndex >= 0) {
            // The attribute at index 1 of the chosen list entry is used as the serial number text.
            if (AgcoSerialNumberFragment.mSerialList != null)
                if (AgcoSerialNumberFragment.mSerialList.get(mSelectedSerialIndex).getAttributes()[1].getValue() != null) {
                    tvSerialNumberValue.setText(AgcoSerialNumberFragment.mSerialList.get(mSelectedSerialIndex).getAttributes()[1].getValue());
                    mSelectedSerialIndex = -1;
                }
        }

        // A cached form takes precedence over fetching user info.
        if (tempForm != null && tempForm[0] != null) {
            setCacheData();
        } else {
            getUserInfo();
        }

        inspectionTypeSpinner = (Spinner) v.findViewById(R.id.inspectionTypeSpinner);

        if (mTypeCatalogEntryNames != null) {
            ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(
                    MainActivity.getInstance(),
                    R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);

            inspectionTypeSpinner.setAdapter(type_adapter);
        }

        inspectionTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is ignored, which includes the selection a spinner reports when it is
                // first laid out. The form spinner is reset to a single blank entry first, so no
                // stale forms stay selectable while new ones load.
                if (position != 0) {
                    String[] s = {""};
                    ArrayAdapter<String> forms_adapter = new ArrayAdapter<String>(
                            MainActivity.getInstance(),
                            R.layout.simple_spinner_item_small, s);

                    formNameSpinner.setAdapter(forms_adapter);
                    getAgcoInspectionForms();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        inspectionTypeSpinnerArrow = (Button) v.findViewById(R.id.inspectionTypeSpinnerArrow);
        inspectionTypeSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View savedInstanceState) {
                inspectionTypeSpinner.performClick();
            }
        });

        machineTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Fetching InspectionForms if Machine type is selected
                if (inspectionTypeSpinner != null && inspectionTypeSpinner.getSelectedItemPosition() > 0) {
                    String[] s = {""};
                    ArrayAdapter<String> forms_adapter = new ArrayAdapter<String>(
                            MainActivity.getInstance(),
                            R.layout.simple_spinner_item_small, s);

                    formNameSpinner.setAdapter(forms_adapter);
                    getAgcoInspectionForms();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        formNameSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                try {
                    // Spinner position and form index are offset by one when pdiFormList[0] has a
                    // real form code, because position 0 is then a blank placeholder. Position p
                    // maps to pdiFormList[p - 1], and the newest version is the last one. For
                    // example, position 2 reads pdiFormList[1], and with three version numbers it
                    // takes getVersions().get(2). The size of getVersionNumbers() is used to index
                    // getVersions(), so the two lists are expected to have the same length.
                    int index = formNameSpinner.getSelectedItemPosition();

                    if (pdiFormList != null) {
                        if (index != 0 && !pdiFormList[0].getFormCode().equals("")) {

                            int lastIndex = pdiFormList[index - 1].getVersionNumbers()
                                    .size();

                            uomName = pdiFormList[index - 1].getVersions().get(
                                    lastIndex - 1).getUom();
                        } else {
                            if (index == 0 && !formNameSpinner.getSelectedItem().equals("")) {
                                int lastIndex = pdiFormList[0].getVersions().size();
                                uomName = pdiFormList[0].getVersions().get(lastIndex - 1).getUom();
                            } else {
                                uomName = pdiFormList[0].getVersions().get(0).getUom();
                            }
                        }

                        if (pdiFormList.length > 0) {
                            if (index > 0) {
                                layoutVersionNo.setVisibility(View.VISIBLE);

                                if (pdiFormList[index - 1].getVersionNumbers() != null
                                        && pdiFormList[index - 1]
                                        .getVersionNumbers().size() > 0) {
                                    int lastIndex = pdiFormList[index - 1]
                                            .getVersionNumbers().size();
                                    tvVersionNumberValue.setText(pdiFormList[index - 1]
                                            .getVersionNumbers().get(lastIndex - 1));
                                }
                            } else {
                                if (index == 0 && formNameSpinner.getSelectedItem().equals("")) {
                                    layoutVersionNo.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            layoutVersionNo.setVisibility(View.GONE);
                        }
                    }

                    // UOM is only synced from the form when the form list has a single entry or a
                    // real form is chosen. The loop does not break, so the last matching name
                    // wins. Any exception in this handler, such as an index out of range, is
                    // printed and ignored.
                    if (formNameSpinner.getAdapter().getCount() == 1 || index != 0) {
                        if (uomName != null && !uomName.equals("")) {
                            for (int i = 0; i < uomNames.length; i++) {
                                if (uomNames[i].equals(uomName)) {
                                    uomSpinner.setSelection(i);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Button machineTypeSpinnerArrow = ((Button) v.findViewById(R.id.machineTypeSpinnerArrow));
        machineTypeSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                machineTypeSpinner.performClick();
            }
        });

        inspectionDateText = (TextView) v.findViewById(R.id.tvInspectionDateValue);
        setDate();
        inspectionDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment date = new DatePickerFragment();
                date.show(
                        getFragmentManager(),
                        "timePicker");
            }
        });

        // The handler bundle is consumed once. It is cleared only after a successful parse, so a
        // later recreation does not seed the form again.
        Bundle bundle = NewInspectionDataHandler.getInstance().getBundle();
        if (bundle != null) {
            if (bundle.containsKey("IS_FROM_OTHER_INSPECTION")) {

                if (bundle.getBoolean("IS_FROM_OTHER_INSPECTION") && bundle.getString("JSON_STRING") != null) {
                    IS_OTHER_INSPECTION = true;
                    Gson gson = new Gson();
                    inspectionForm = gson.fromJson(bundle.getString("JSON_STRING"), InspectionForm.class);
                    NewInspectionDataHandler.getInstance().setBundle(null);
                }
            }
        }

        if (inspectionForm != null) {
            populateData(inspectionForm);

            if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }

        } else {
            btnRelatedInspection.setVisibility(View.GONE);
        }

        btnRelatedInspection.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // When homeListsString is set, the current state is captured and the other
                // inspection is added to the list before the related list is opened. Otherwise the
                // current form is cloned into a new related inspection.
                if (homeListsString != null) {
                    isSerial = true;
                    doInspection();
                    homeListsString = addOtherInspectionToList(homeListsString);
                    RelatedInspectionListFragment frag = new RelatedInspectionListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("JSON_STRING", homeListsString);
                    NewInspectionDataHandler.getInstance().setRelatedInspBundle(bundle);
                    MainActivity.getMainActivityInstance().navigateToTabFragment(frag);
                } else {
                    // The Gson round trip builds a separate InspectionForm, so the changes below
                    // do not touch the form held by MainActivity. When no form is held, an empty
                    // one is used instead.
                    InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
                    InspectionForm tempForm = form;
                    if (form == null)
                        tempForm = new InspectionForm();

                    Gson gson = new Gson();
                    String json = gson.toJson(tempForm);
                    InspectionForm form1 = gson.fromJson(json, InspectionForm.class);

                    // The related inspection takes the opposite type: CUSTOMER_DELIVERY becomes
                    // ARRIVAL_CONDITION and the reverse. Any other or null type is copied
                    // unchanged.
                    if (form1.getInspectionType() != null && form1.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY"))
                        form1.setInspectionType("ARRIVAL_CONDITION");
                    else if (form1.getInspectionType() != null && form1.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION"))
                        form1.setInspectionType("CUSTOMER_DELIVERY");

                    // Status, id, inspection code and form code are cleared so the copy starts as
                    // a new draft rather than pointing at the source inspection.
                    form1.setInspectionStatus("Draft");
                    form1.setId(null);
                    form1.setInspectionCode(null);
                    if (form1.getFormInstance() == null)
                        form1.setFormInstance(new FormInstance());

                    if (form1.getFormInstance().getFormDefinition() == null)
                        form1.getFormInstance().setFormDefinition(new FormDefinition());

                    form1.getFormInstance().getFormDefinition().setFormCode(null);

                    String json1 = gson.toJson(form1);

                    // Existing argument keys are carried into the handler bundle together with the
                    // two flags read back at creation.
                    Bundle bundle = getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    bundle.putBoolean("IS_FROM_OTHER_INSPECTION", true);
                    bundle.putString("JSON_STRING", json1);
                    NewInspectionDataHandler.getInstance().setBundle(bundle);
                    // The refresh recreates this fragment, which picks up the bundle stored above
                    // in the IS_FROM_OTHER_INSPECTION branch.
                    NavigationHandler
                            .getInstance()
                            .refreshFragment(
                                    getFragmentManager(),
                                    getFragmentManager().beginTransaction());
                }
            }
        });

        tvErrorSerialReportPending.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isValidForm()) {

                    // Cleared first so the dialog opens only when assignValueToObj builds a form
                    // during this click.
                    tempInspectionForm = null;

                    assignValueToObj();

                    if (tempInspectionForm != null) {
                        showAddAttachmentDialog();
                    }
                }
            }
        });

        // This check runs after the GONE set when inspectionForm is null, so the feature flag
        // alone decides the button's final visibility.
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
            btnRelatedInspection.setVisibility(View.VISIBLE);
        } else {
            btnRelatedInspection.setVisibility(View.GONE);
        }

        contactSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvContactValue.getText() != null) {
                    getContactInfo(tvContactValue.getText().toString());
                }
            }
        });

        inspectedBySearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvContactValue.getText() != null) {
                    isInspectedByLookup = true;
                    getContactInfo(tvPDIInspectorValue.getText().toString());
                }
            }
        });

        // A serial passed in the arguments is shown and looked up immediately, without waiting for
        // a focus change.
        if (getArguments() != null && getArguments().getString("SELECTED_SERIAL_NUM") != null) {
            tvSerialNumberValue.setText(getArguments().getString("SELECTED_SERIAL_NUM"));
            getAgcoModel(tvSerialNumberValue.getText().toString(), null);
        }

        setDefaultValues();
        getDealerCodes();

        dealerCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getDealerDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dealerCodeSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dealerCodeSpinner.performClick();
            }
        });

        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SCAN_FEATURE"))
            productSerialScan.setVisibility(View.VISIBLE);
        else
            productSerialScan.setVisibility(View.GONE);

        // Smart-check mode shows the opportunity and attachment rows. The flag is also read below,
        // after the UOM spinner and listeners are in place.
        if (getArguments() != null && getArguments().getBoolean("IS_IT_SMART_CHECK")) {

            isItSmartCheck = true;

            ll_opportunity_id.setVisibility(View.VISIBLE);
            ll_opportunity_hint.setVisibility(View.VISIBLE);
            ll_smart_check_attachments.setVisibility(View.VISIBLE);


        } else {

            isItSmartCheck = false;
            ll_opportunity_id.setVisibility(View.GONE);
            ll_opportunity_hint.setVisibility(View.GONE);
            ll_smart_check_attachments.setVisibility(View.GONE);
        }

        btnSmartCheckFindAttachment = (Button) v.findViewById(R.id.btnSmartCheckFindAttachment);
        btnSmartCheckFindAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();
            }
        });

        uploadIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();
            }
        });

        // Smart-check UOM handling runs last, after the UOM adapter and the form listener have
        // been set up.
        if (isItSmartCheck) {
            handleUOMSpinnerForSmartCheck();
        }

        return v;

    }

    /**
     * Static nested class, so the framework can recreate the dialog without the outer fragment. It
     * writes to the static inspectionDateText.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(MainActivity.getInstance(), this, year, month,
                    day);
        }

        /**
         * The month from DatePicker is zero-based, hence the + 1. Month and day are padded to two
         * digits and passed to getDate as month-day-year. For example, month 2 and day 5 become
         * "03-05-" followed by the four-digit year.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            DecimalFormat myFormatter = new DecimalFormat("00");
            String yearOutput = myFormatter.format(Double.valueOf(year));
            String monthOutput = myFormatter.format(Double.valueOf(Integer
                    .toString(month + 1)));
            String dayOutput = myFormatter.format(Double.valueOf(Integer
                    .toString(day)));
            String dateToDisplay = getDate(monthOutput + "-" + dayOutput + "-"
                    + Integer.toString(year));
            inspectionDateText.setText(dateToDisplay);
        }


    }
}
