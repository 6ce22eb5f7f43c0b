package com.selvimex.pdi.agco;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.GetModelAsyncTaskPost;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;
import java.util.ArrayList;
import java.util.List;

/**
 * Inspection info screen for AGCO inspections. It adds serial-driven model lookups, barcode
 * scanning and contact lookups to InspectionInfoFragment.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    private InspectionForm inspectionForm;

    private String mMachineTypeCode = null;
    public Spinner formNameSpinner;
    public Spinner inspectionTypeSpinner;
    public Spinner machineTypeSpinner;
    public Spinner dealerCodeSpinner;

    public TextView tvDealerCodeValue;
    public TextView tvPdiNumberValue;
    public TextView tvDealerAddressValue;
    public TextView tvPhoneNumberValue;
    public TextView tvRegionValue;
    /**
     * Static, so every init() points this at the newest fragment's view, and all instances share
     * that last one.
     */
    public static TextView tvInspectionDateValue;
    public TextView tvModelNumberValue;
    public TextView tvManufacturingLocationValue;
    public TextView tvDateOfManufacturingValue;
    public TextView tvErrorSerialReportPending;
    public TextView tvErrorSerialReportSubmitted;
    public TextView tvErrorSerialReportSubmittedIcon;
    public TextView productSerialScan;
    public TextView tvComments;
    public Button btnRelatedInspection;

    public EditText tvSerialNumberValue;
    EditText opportunityIdValue;
    public EditText tvEngineSerialNumberValue;
    public EditText tvMachineUsageValue;
    public EditText tvContactValue;
    public EditText tvEmailValue;
    public EditText tvPDIInspectorValue;
    public ImageView imgScanBarcode;
    public Spinner unitOfMeasureSpinner;
    public Button unitOfMeasureSpinnerArrow;
    public Button dealerCodeSpinnerArrow;
    ImageView contactSearchIcon;
    ImageView inspectedBySearchIcon;
    private TextView tvCaseNumber;
    public TextView tvOpportunityIdTxt;
    public LinearLayout layoutPdiNumber;
    public LinearLayout layoutErrSerialReportSubmitted;
    public LinearLayout layoutVersionNo;
    public TextView tvVersionNumberValue;
    private LinearLayout ll_smart_check_attachments, ll_find_attachment, ll_opportunity_id, ll_opportunity_hint;
    private LinearLayout ll_service_tag;
    public boolean isSerial = false;
    private HorizontalScrollView hscrollView;
    private LinearLayout imagesLayout;
    public BitmapManager bitmapManager;
    private TextView uploadIcon;
    TextView attachmentName;
    public TextView tvBrandConnectStatusValue;
    /**
     * getModel indexes this by the inspectionTypeSpinner position, so it must follow the spinner's
     * item order and cover every position.
     */
    private String[] mTypeCatalogEntryCodes;

    // Switch for the lookup search target: 'inspected by' or 'contact'
    boolean isInspectedByLookup;
    Button btnSmartCheckFindAttachment;
    Typeface typeFace;

    public View v;
    /**
     * Asset name whose loaded JSON goes to the lookup screen as "json_name".
     */
    private String LABEL_LOOKUP_EMAIL_MODEL_JSON;

    /**
     * Requires v to hold the inflated layout and the fragment to be attached, because every view
     * comes from v and getActivity() is used. Call it once per view: it adds a child to
     * hscrollView, and a HorizontalScrollView throws IllegalStateException on a second child.
     */
    public void init() {

        // The scan, upload and report-submitted icons are text drawn with this font, so it is
        // applied to each of those views below.
        typeFace = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        layoutPdiNumber = (LinearLayout) v.findViewById(R.id.layoutPdiNumber);
        tvPdiNumberValue = (TextView) v.findViewById(R.id.tvPdiNumberValue);

        tvDealerCodeValue = (TextView) v.findViewById(R.id.tvDealerCodeValue);
        tvDealerAddressValue = (TextView) v.findViewById(R.id.tvDealerAddressValue);
        tvPhoneNumberValue = (TextView) v.findViewById(R.id.tvPhoneNumberValue);
        tvRegionValue = (TextView) v.findViewById(R.id.tvRegionValue);
        tvInspectionDateValue = (TextView) v.findViewById(R.id.tvInspectionDateValue);
        tvModelNumberValue = (TextView) v.findViewById(R.id.tvModelNumberValue);
        tvManufacturingLocationValue = (TextView) v.findViewById(R.id.tvManufacturingLocationValue);
        tvDateOfManufacturingValue = (TextView) v.findViewById(R.id.tvDateOfManufacturingValue);

        tvErrorSerialReportPending = (TextView) v.findViewById(R.id.tvErrorReportPending);
        // Underlined so the pending-report text reads as a tappable link.
        tvErrorSerialReportPending.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvErrorSerialReportSubmitted = (TextView) v.findViewById(R.id.tvErrorReportSubmitted);

        tvErrorSerialReportSubmittedIcon = (TextView) v.findViewById(R.id.tvErrorReportSubmittedIcon);
        tvErrorSerialReportSubmittedIcon.setTypeface(typeFace);
        layoutErrSerialReportSubmitted = (LinearLayout) v.findViewById(R.id.layoutErrorReportSubmitted);

        layoutVersionNo = (LinearLayout) v.findViewById(R.id.layoutVersionNo);

        // This screen always shows the version row.
        layoutVersionNo.setVisibility(View.VISIBLE);

        tvVersionNumberValue = (TextView) v.findViewById(R.id.tvVersionNumberValue);

        inspectionTypeSpinner = (Spinner) v.findViewById(R.id.inspectionTypeSpinner);
        machineTypeSpinner = (Spinner) v.findViewById(R.id.machineTypeSpinner);
        formNameSpinner = (Spinner) v.findViewById(R.id.formNameSpinner);
        unitOfMeasureSpinner = (Spinner) v.findViewById(R.id.unitOfMeasureSpinner);
        dealerCodeSpinner = (Spinner) v.findViewById(R.id.dealerCodeSpinner);
        unitOfMeasureSpinnerArrow = (Button) v.findViewById(R.id.unitOfMeasureSpinnerArrow);
        dealerCodeSpinnerArrow = (Button) v.findViewById(R.id.dealerCodeSpinnerArrow);
        // The arrow button opens the same dropdown as tapping the spinner.
        unitOfMeasureSpinnerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitOfMeasureSpinner.performClick();
            }
        });
        tvSerialNumberValue = (EditText) v.findViewById(R.id.tvSerialNumberValue);
        productSerialScan = (TextView) v.findViewById(R.id.inspProductSerialScan);
        productSerialScan.setTypeface(typeFace);

        tvEngineSerialNumberValue = (EditText) v.findViewById(R.id.tvEngineSerialNumberValue);
        tvMachineUsageValue = (EditText) v.findViewById(R.id.tvMachineUsageValue);
        tvContactValue = (EditText) v.findViewById(R.id.tvContactValue);

        tvEmailValue = (EditText) v.findViewById(R.id.tvEmailValue);
        tvPDIInspectorValue = (EditText) v.findViewById(R.id.tvPDIInspectorValue);
        tvComments = (TextView) v.findViewById(R.id.tvComments);
        btnRelatedInspection = (Button) v.findViewById(R.id.btnRelatedInspection);
        contactSearchIcon = (ImageView) v.findViewById(R.id.contactSearchIcon);
        inspectedBySearchIcon = (ImageView) v.findViewById(R.id.inspectedBySearchIcon);
        tvCaseNumber = (TextView) v.findViewById(R.id.tvCaseNumber);
        tvOpportunityIdTxt = (TextView) v.findViewById(R.id.tvOpportunityIdTxt);
        opportunityIdValue = (EditText) v.findViewById(R.id.opportunityIdValue);
        ll_find_attachment = (LinearLayout) v.findViewById(R.id.ll_smart_check_find_attachment);
        ll_smart_check_attachments = (LinearLayout) v.findViewById(R.id.ll_smart_check_attachments);
        ll_opportunity_id = (LinearLayout) v.findViewById(R.id.ll_opportunity_id);
        ll_opportunity_hint = (LinearLayout) v.findViewById(R.id.ll_opportunity_hint);
        tvBrandConnectStatusValue = (TextView) v.findViewById(R.id.tvBrandConnectStatusValue);

        hscrollView = (HorizontalScrollView) v.findViewById(R.id.hrScrollView);
        // Built in code as the single child of hscrollView; attachment images go inside it, not
        // into the scroll view.
        imagesLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imagesLayout.setLayoutParams(layoutParams);
        imagesLayout.setHorizontalScrollBarEnabled(true);
        hscrollView.addView(imagesLayout);

        bitmapManager = new BitmapManager(getActivity());
        uploadIcon = (TextView) v.findViewById(R.id.uploadIcon);
        attachmentName = (TextView) v.findViewById(R.id.inspSmartCheckAttachmentName);
        btnSmartCheckFindAttachment = (Button) v.findViewById(R.id.btnSmartCheckFindAttachment);
        uploadIcon.setTypeface(typeFace);

        // The localized label replaces the layout text only when a display value exists. Otherwise
        // the layout default stays.
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)) != null) {
            tvErrorSerialReportPending.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)));
        }

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)) != null) {
            tvErrorSerialReportSubmitted.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)));
        }
        // Opens the camera whether or not the device is online. The result comes back under
        // request code 1006.
        productSerialScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    Bundle bBundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null) {
                        bBundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    } else {
                        bBundle.putString("SERIAL", "");
                    }
                    isSerial = true;

                }

                intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, 1006);
            }


        });


        // Runs on both gaining and losing focus. A lookup starts only for non-empty text that
        // differs, after trimming, from the first equipment's saved serial, or when no saved
        // serial exists.
        tvSerialNumberValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    String serialNo = ((TextView) view).getText().toString();
                    if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().length() != 0) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        // Only the first equipment of the form is compared. Any other equipment is
                        // ignored.
                        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial() != null) {
                            // Only look the model up again when the serial has changed
                            if (!((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial().trim().equals(serialNo.trim())) {
                                getModel(serialNo, null);
                            }
                        } else {
                            getModel(serialNo, null);
                        }
                    }
                }
            }
        });

        // Unlike the focus and text listeners, this always looks up a non-empty serial without
        // comparing it to the saved one.
        tvSerialNumberValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    String serialNo = v.getText().toString();
                    if (tvSerialNumberValue.getText().toString().length() != 0) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        getModel(serialNo, null);
                    }
                    // When online the action is consumed even for empty text, so the keyboard's
                    // default action does not run. Offline it is returned unhandled.
                    handled = true;
                }
                return handled;
            }
        });

        new EditTextWatcher(MainActivity.getInstance(), tvSerialNumberValue, new EditTextChangeListener() {
            @Override
            public void OnEditTextChanged(String inputValue) {

                // Non-empty text follows the same saved-serial comparison as the focus listener.
                // Clearing the field hides the service tag row instead.
                if (inputValue.length() != 0) {
                    if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial() != null) {
                            if (!((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial().trim().equals(inputValue.trim())) {
                                getModel(inputValue, null);
                            }
                        } else {
                            getModel(inputValue, null);
                        }
                    }
                } else {
                    ll_service_tag.setVisibility(View.GONE);
                }
            }
        }, 1500, true);

        imgScanBarcode = (ImageView) v.findViewById(R.id.imgScanBarcode);
        // Connectivity is checked only here, once per init, so the icons keep this state
        // afterwards. INVISIBLE keeps their space so the rows do not shift. The click handlers
        // check the connection again.
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            imgScanBarcode.setVisibility(View.VISIBLE);
            contactSearchIcon.setVisibility(View.VISIBLE);
            inspectedBySearchIcon.setVisibility(View.VISIBLE);
        } else {
            imgScanBarcode.setVisibility(View.INVISIBLE);
            contactSearchIcon.setVisibility(View.INVISIBLE);
            inspectedBySearchIcon.setVisibility(View.INVISIBLE);
        }


        imgScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing offline. Online it hands off to getProductSerialNumber(1).
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    Bundle bBundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null) {
                        bBundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    } else {
                        bBundle.putString("SERIAL", "");
                    }
                    isSerial = true;

                    getProductSerialNumber(1);
                }
            }

        });

        contactSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvContactValue.getText() != null) {
                    getContactInfo(tvContactValue.getText().toString());
                }
            }
        });

        inspectedBySearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvContactValue.getText() != null) {
                    isInspectedByLookup = true;
                    getContactInfo(tvPDIInspectorValue.getText().toString());
                }
            }
        });

    }
    /**
     * Opens the lookup screen for BusinessEntityContact. The query is the given text (CONTAINS)
     * plus the master code and type code stored in preferences. Request code 31016 is used when
     * isInspectedByLookup is set, otherwise 1013. Any exception is only printed, and no screen
     * opens.
     */
    private void getContactInfo(String stringForSearch) {
        SearchRequest searchRequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> reqAttrList = new ArrayList<>();

            SearchRequestAttribute attrBN = new SearchRequestAttribute();
            attrBN.setName("search_text");
            attrBN.setValue(stringForSearch);
            attrBN.setCondition("CONTAINS");
            reqAttrList.add(attrBN);

            SearchRequestAttribute attrMC = new SearchRequestAttribute();
            attrMC.setName("master_Code");
            String code = MainActivity.getMainActivityInstance().getPreference("CODE");
            attrMC.setValue(code);
            attrMC.setCondition("IN");
            reqAttrList.add(attrMC);

            SearchRequestAttribute attrTypeCode = new SearchRequestAttribute();
            attrTypeCode.setName("master_TypeCode");
            code = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
            attrTypeCode.setValue(code);
            attrTypeCode.setCondition("IN");
            reqAttrList.add(attrTypeCode);

            SearchRequestAttribute attrCntType = new SearchRequestAttribute();
            attrCntType.setName("cnt_ContactType");
            attrCntType.setValue("");
            attrCntType.setCondition("IN");
            reqAttrList.add(attrCntType);

            searchRequest.setAttributes(reqAttrList);
            searchRequest.setEntityName("BusinessEntityContact");


            InspectionSpecs specs = InspectionSpecs.getInstance();
            AppCompatActivity activity = InspectionSpecs.getActivityInstance();
            Intent intent = new Intent(activity, LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "insp_lookup.db");
            Gson pGson = new Gson();
            String jsonStringPayload = pGson.toJson(searchRequest);
            bundle.putString("search_request", jsonStringPayload);
            CommonUtilities commonUtilities = CommonUtilities.getInstance();
            specs = InspectionSpecs.getInstance();
            activity = InspectionSpecs.getActivityInstance();
            String jsonName = commonUtilities.getJsonFromLoaddedAssets(activity, LABEL_LOOKUP_EMAIL_MODEL_JSON);
            bundle.putString("json_name", jsonName);
            specs = InspectionSpecs.getInstance();
            // Picks the header name and icon glyph for the lookup screen: advanced inspection or
            // PDI. selectedSrc must be set before this, or equalsIgnoreCase throws.
            if (specs.selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
                bundle.putString("sb_name", getResources().getString(R.string.adv_insp));
                bundle.putString("sb_img_font", getResources().getString(R.string.sb_adv_inspection));

            } else {
                bundle.putString("sb_name", getResources().getString(R.string.PDI));
                bundle.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
            }
            intent.putExtras(bundle);

            if (isInspectedByLookup) {
                startActivityForResult(intent, 31016);
            } else {
                startActivityForResult(intent, 1013);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-equipment request keyed by serial and posts it with GetModelAsyncTaskPost. Each
     * call starts a new task, and nothing here cancels an earlier one.
     */
    private void getModel(String currentValue, String previousValue) {
        String inspectionType = "";
        int cType = inspectionTypeSpinner.getSelectedItemPosition();
        // No selection gives position -1 and leaves the type empty. Otherwise, position 2 sends
        // mTypeCatalogEntryCodes[2].
        if (cType >= 0)
            inspectionType = mTypeCatalogEntryCodes[cType];
        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("inspectionType", inspectionType);

        JsonArray jsonArray = new JsonArray();

        JsonObject obj = new JsonObject();
        // An empty or null argument falls back to the current field text.
        if (currentValue != null && !currentValue.isEmpty()) {
            obj.addProperty("equipmentSerial", currentValue);
        } else {
            obj.addProperty("equipmentSerial", tvSerialNumberValue.getText().toString());
        }
        // Every caller in this class passes null, so the model goes out as an empty string.
        if (previousValue != null) {
            obj.addProperty("equipmentModel", previousValue);
        } else {
            obj.addProperty("equipmentModel", "");
        }
        obj.addProperty("equipmentBrand", "AGCO");
        obj.addProperty("equipmentName", "");
        // Stored as JSON null while mMachineTypeCode is unset.
        obj.addProperty("equipmentCategory", mMachineTypeCode);
        obj.addProperty("engineSerial", "");
        obj.addProperty("usage", "");
        obj.addProperty("uom", "");

        // Names what extension slots 02 to 04 hold. Only slot 03 carries a fixed value.
        JsonObject extnObj = new JsonObject();
        extnObj.addProperty("extn02Code", "warrantyModelCode");
        extnObj.addProperty("extn03Code", "mfgLocationCode");
        extnObj.addProperty("extn04Code", "dateOfMFG");
        extnObj.addProperty("extn03Value", "BVS");
        obj.add("extension", extnObj);

        // Every owner, address, state and country field is an empty string. Only serial,
        // inspection type, brand, category and the extension carry values.
        JsonObject owneobject = new JsonObject();
        owneobject.addProperty("code", "");
        owneobject.addProperty("typeCode", "");
        owneobject.addProperty("name", "");

        JsonObject ownerAdressObject = new JsonObject();
        ownerAdressObject.addProperty("type", "");
        ownerAdressObject.addProperty("address1", "");
        ownerAdressObject.addProperty("address2", "");
        ownerAdressObject.addProperty("address3", "");
        ownerAdressObject.addProperty("city", "");
        ownerAdressObject.addProperty("zip", "");

        JsonObject ownerState = new JsonObject();
        ownerState.addProperty("name", "");
        ownerState.addProperty("code", "");

        JsonObject ownerCountry = new JsonObject();
        ownerCountry.addProperty("code", "");
        ownerCountry.addProperty("name", "");
        ownerCountry.addProperty("code3", "");

        ownerAdressObject.add("state", ownerState);
        ownerAdressObject.add("country", ownerCountry);

        owneobject.add("ownerAddress", ownerAdressObject);

        obj.add("equipmentOwner", owneobject);

        jsonArray.add(obj);


        mainObject.add("inspectionEquipments", jsonArray);

        // Prints the whole payload, including the serial, to standard output.
        System.out.println("main object" + mainObject);

        GetModelAsyncTaskPost getModelTask = new GetModelAsyncTaskPost(MainActivity.getInstance(), mainObject.toString());
        getModelTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);


    }

}
