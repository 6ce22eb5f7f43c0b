/*
 * Drives the screen for starting a new inspection. Header fields for dealer, product serial,
 * model, machine category, inspection type, form name, usage and contacts become an
 * InspectionForm. That form is posted to the server or, in serial mode, saved locally under the
 * key "1111". Lists arrive from requests answered either through the broadcast receiver registered
 * in onResume or through listener callbacks. Each spinner's label array has a parallel code array,
 * usually with a blank entry at position 0, and a selection maps back to its code by position. The
 * serial lookup result, the dealer entity and the loaded forms live in fields read by save,
 * validation and the missing-serial report.
 */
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
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.inspection.InspectionFormEquipmentAttribute;
import android.text.Html;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.common.ApplicationContext;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.CriteriaList;
import com.selvimex.domain.form.EntityXRefRequest;
import com.selvimex.domain.form.EntityXRefResultList;
import com.selvimex.domain.form.Locale;
import com.selvimex.domain.form.ResultList;
import com.selvimex.pdi.agco.web.GetModelAsyncTaskPost;
import com.selvimex.pdi.web.CategoriesAsyncTaskPost;
import com.selvimex.pdi.web.GetFormTypeAsyncTaskPost;
import com.selvimex.pdi.web.InspectionLocationNameAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;
import models.UserSessionInfo;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.MizeUtil;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.web.InspectionFormsAsyncTaskPost;
import androidx.fragment.app.FragmentManager;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.State;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.web.PostInspectionAsyncTaskPost;
import java.io.UnsupportedEncodingException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.pdi.web.GetInspectionTypeAsyncTaskPost;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.pdi.agco.web.ReportMissingSerialAsyncTaskPost;
import com.google.gson.JsonSyntaxException;
import com.selvimex.businessentity.ChildBEListener;
import com.selvimex.businessentity.RetrieveChildBusinessEntity;
import com.selvimex.domain.ResponseMeta;
import android.text.TextUtils;
import com.selvimex.androidutils.catalogs.CustomBaseAdapter;
import com.selvimex.common.GetBusinessEntityAsyncPost;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.product.ProductAttachment;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import java.util.Arrays;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.selvimex.androidutils.attachments.ViewProjector;

/**
 * Used for creating a new Inspection Form
 *
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    /**
     * Position in the serial-number screen's static mSerialList, chosen before this screen opens.
     * onCreateView copies that entry's attribute at index 1 into the serial field, then resets
     * this to -1, so each choice is applied once. Because the field is static, every instance of
     * this fragment shares it.
     */
    public static int mSelectedSerialIndex = -1;
    Button btnSmartCheckFindAttachment;
    /**
     * Hosts imagesLayout, the sideways-scrolling row of attachment thumbnails built in
     * onCreateView.
     */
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
    /**
     * Shown in place of the report link once a missing-serial report succeeds.
     * enableDisableOFMissingSerialErrorMsg hides it again whenever a later lookup reply carries
     * messages.
     */
    public LinearLayout layoutErrSerialReportSubmitted;
    /**
     * imagesLayout is created in code, not inflated. Each child is one attachment frame added by
     * addBitMap, and its child count is what the 25-attachment limit is checked against, both in
     * getAttachments and in the chooser result handling.
     */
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
    /**
     * Used by the four-argument uploadAttachment to upload each file and to keep a local copy of
     * it, which the thumbnail click opens later.
     */
    public BitmapManager bitmapManager;

    /**
     * Forms returned for the chosen inspection type and machine category. While the form-name
     * spinner carries a leading blank, spinner position p maps to pdiFormList[p - 1]. When exactly
     * one form came back, the spinner has no blank and position 0 maps to pdiFormList[0]. Save,
     * validation and the form-name listener all rely on this mapping.
     */
    private InspectionFormItem[] pdiFormList;
    private ArrayList<HomeList> mSerialList;
    /**
     * Inspection type labels for the spinner, parallel to mTypeCatalogEntryCodes. Index 0 is a
     * blank entry meaning no type is chosen, which the mandatory-field checks test for.
     */
    private String[] mTypeCatalogEntryNames;
    /**
     * UOM catalog codes, parallel to uomNames, both with a blank entry at index 0. The spinner
     * shows names, and save sends the code found at the selected position.
     */
    private String[] uomCodes;
    /**
     * Machine category labels, parallel to mMachineTypeCodesList, with a blank at index 0. The
     * field outlives the view, so onCreateView can rebind the list after recreation without a new
     * request.
     */
    private String[] mMachineTypeList;
    private String[] uomNames;

    /**
     * Last serial lookup result, parsed by updateData. It supplies brand, registration status and
     * manufacturing data to save and to the missing-serial report. The serial focus listener
     * compares against it to skip a repeat lookup for the same serial.
     */
    private ModelDomain[] modelDomain;
    private static SimpleDateFormat outputFormat;
    /**
     * UOM name of the selected form's chosen version, set by the form-name listener and used to
     * preselect the matching uomSpinner entry.
     */
    private String uomName;
    /**
     * When true, doInspection skips the mandatory-field check and stores the form locally under
     * the key "1111" instead of posting it, and onPause keeps that local copy. onResume resets it
     * to false, so leaving the screen without a fresh local save discards the copy.
     */
    public boolean isSerial;
    /**
     * Static so the static DatePickerFragment can write the picked date into it. It points at the
     * date view of the most recently created view of this fragment.
     */
    private static TextView inspectionDateText;
    Typeface typeFace;
    /**
     * Set when the screen was opened with a related-inspection bundle. It stops getUserInfo from
     * overwriting the dealer fields and makes the form-type callback select the bundle's
     * inspection type. It also makes goToExpandableList return to the list instead of launching
     * the form; that method resets it.
     */
    public boolean IS_OTHER_INSPECTION;
    /**
     * Holds the seed form from a related-inspection bundle. It also serves as the request body for
     * the forms lookup, and both that lookup and checkForRelatedInspection create it when null and
     * overwrite its type, date, category and equipment.
     */
    public InspectionForm inspectionForm;
    /**
     * JSON array of related inspections from the last successful search in
     * checkForOtherInspectionType, or null after a failed one. The related-inspection button
     * chooses its path on whether this is set.
     */
    public String homeListsString;
    /**
     * Form built by assignValueToObj for the missing-serial report. It is cleared before each
     * build and after a successful report, and the dialog's Submit does nothing while it is null.
     */
    private InspectionForm tempInspectionForm;
    /**
     * Locally saved draft, read from the activity under the key "1111". When present, onCreateView
     * restores the fields from it instead of loading the user's dealer information.
     */
    private InspectionForm[] tempForm;
    /**
     * Marks a pending contact lookup as belonging to the inspected-by field. getContactInfo then
     * uses request code 31016, and the result fills tvPDIInspectorValue instead of the contact and
     * email fields.
     */
    boolean isInspectedByLookup;
    /**
     * True when the arguments carry IS_IT_SMART_CHECK. It keeps only the SmartCheck inspection
     * type and locks type and UOM. It also shows the opportunity and attachment sections and adds
     * the opportunity ID and attachments on save.
     */
    private boolean isItSmartCheck;

    /**
     * Builds the view and wires every listener. Lists already cached in fields (machine types,
     * inspection types, forms) are rebound at once; otherwise their requests start here and their
     * replies fill the spinners later. The order matters: localized labels come before asterisks,
     * adapters before selections, and reading the related-inspection bundle before populateData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs the base class's setup; the view it returns is not used, because this method
        // inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.agco_new_inspection, container, false);

        addServiceTag = (Button) v.findViewById(R.id.btn_serviceTag);
        ll_service_tag = (LinearLayout) v.findViewById(R.id.ll_service_tag);
        outputFormat = DateFormatManager.getDateFormatForLocale(MainActivity.getInstance());
        formNameSpinner = (Spinner) v.findViewById(R.id.formNameSpinner);
        // Each arrow button calls performClick on its spinner, so the arrow and the spinner act as
        // one control.
        final Button formNameSpinnerArrow = ((Button) v.findViewById(R.id.formNameSpinnerArrow));
        formNameSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                formNameSpinner.performClick();
            }
        });

        // Icon font used by the glyph views: the scan icon, the report icon, the upload icon and
        // the close and play marks on thumbnails.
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
        // Underlined so the missing-serial report text reads as a link; its click handler is set
        // further down.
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
        // The thumbnail row is built in code and placed inside the horizontal scroll view, so
        // attachments scroll sideways as addBitMap adds them.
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

        // Labels must be localized first. setMandatoryFields appends an asterisk to the current
        // text, while displayLocalizationLabels replaces the text of the same three views, so
        // swapping the two calls would lose the asterisks.
        displayLocalizationLabels(v);
        setMandatoryFields(v);

        ImageView barcodeIcon = (ImageView) v.findViewById(R.id.imgScanBarcode);
        contactSearchIcon = (ImageView) v.findViewById(R.id.contactSearchIcon);
        inspectedBySearchIcon = (ImageView) v.findViewById(R.id.inspectedBySearchIcon);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when offline, so the row
        // does not shift.
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            barcodeIcon.setVisibility(View.VISIBLE);
        } else {
            barcodeIcon.setVisibility(View.INVISIBLE);
        }


        // Scans a service tag. The camera result returns with request code 1206 and is handed to
        // addOrCheckServiceTag.
        addServiceTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera = new Intent(getActivity(), CameraTestActivity.class);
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
                    // Setting isSerial before doInspection makes it save the current entries
                    // locally instead of posting, so they survive while the lookup screen is open;
                    // onPause would otherwise delete the local copy. getProductSerialNumber then
                    // opens the lookup.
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
                    // Same local save as the barcode icon when online. The scanner starts either
                    // way and answers with request code 1006.
                    isSerial = true;
                    doInspection();
                }

                Intent camera = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(camera, 1006);
            }
        });
        // Both gaining and losing focus run this. An empty field hides the service-tag section.
        // Otherwise a lookup is sent unless the first equipment serial of the last lookup already
        // equals the text after trimming, which avoids a second request for an unchanged serial.
        tvSerialNumberValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String mSerialNumber = ((TextView) v).getText().toString();
                if (tvSerialNumberValue.getText() == null || tvSerialNumberValue.getText().toString().length() == 0) {
                    ll_service_tag.setVisibility(View.GONE);
                } else {
                    MainActivity.getMainActivityInstance()
                            .hideSoftKeyboard(R.id.tvSerialNumberValue);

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
        // The keyboard action sends a lookup for any non-empty text, even one matching the last
        // lookup. Returning true consumes the action, so the keyboard's default handling does not
        // run.
        tvSerialNumberValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String mSerialNumber = v.getText().toString();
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
                // Clearing the serial also clears the fields filled from its lookup, so stale
                // model and manufacturing data are not saved with a new serial.
                if (tvSerialNumberValue.getText().toString().length() == 0) {
                    tvModelNumberValue.setText("");
                    tvManufacturingLocationValue.setText("");
                    tvDateOfManufacturingValue.setText("");
                    ll_service_tag.setVisibility(View.GONE);
                }
            }
        });

        List<CatalogItem> uoms = null;
        // Reads the UOM_Odometer catalog from the local data source. The spinner is filled only
        // when the catalog exists and has at least one item.
        uoms = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "UOM_Odometer");

        uomSpinner = (Spinner) v.findViewById(R.id.unitOfMeasureSpinner);
        unitOfMeasureSpinnerArrow = (Button) v.findViewById(R.id.unitOfMeasureSpinnerArrow);
        unitOfMeasureSpinnerArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uomSpinner.performClick();
            }
        });
        if (uoms != null && uoms.size() > 0) {
            // Builds the parallel arrays with one extra slot for the blank entry. For a catalog
            // with entries (A, Alpha) and (B, Beta), uomCodes becomes "", A, B and uomNames
            // becomes "", Alpha, Beta, so spinner position 2 maps to code B.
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

        // The locally saved draft, when one exists, is used below to restore the category, the
        // form name and the other fields.
        if (MainActivity.getMainActivityInstance().getForm("1111") != null)
            tempForm = MainActivity.getMainActivityInstance().getForm("1111");


        // On first creation there are no categories, so they are requested; the reply arrives as a
        // broadcast and updateCategoriesList fills the spinner. A recreated view reuses the list
        // kept in the field.
        if (mMachineTypeList == null) {
            getAgcoCategories();
        } else {
            ArrayAdapter<String> machine_adapter = new ArrayAdapter<String>(
                    MainActivity.getInstance(),
                    R.layout.simple_spinner_item_small,
                    mMachineTypeList);
            machineTypeSpinner.setAdapter(machine_adapter);

            // Restores the draft's category by comparing the draft value with the display labels
            // and selecting the first match.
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
                // Posted to the spinner's message queue so the selection is applied after the
                // adapter change has been handled. A length of 2 means one real category plus the
                // blank, so that category is chosen automatically.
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


        // Rebinds forms that were loaded before the view was recreated.
        if (pdiFormList != null) {
            updateAgcoFormsList(pdiFormList);
        }

        // Consumes a serial picked on the serial list screen. The entry's attribute at index 1 is
        // copied into the field and the index reset, so the same choice is not applied on the next
        // recreation.
        if (mSelectedSerialIndex >= 0) {
            if (AgcoSerialNumberFragment.mSerialList != null)
                if (AgcoSerialNumberFragment.mSerialList.get(mSelectedSerialIndex).getAttributes()[1].getValue() != null) {
                    tvSerialNumberValue.setText(AgcoSerialNumberFragment.mSerialList.get(mSelectedSerialIndex).getAttributes()[1].getValue());
                    mSelectedSerialIndex = -1;
                }
        }

        // With a draft, the fields are restored from it. Otherwise the user's business entity is
        // fetched, and that request's callback also loads the inspection types.
        if (tempForm != null && tempForm[0] != null) {
            setCacheData();
        } else {
            getUserInfo();
        }

        inspectionTypeSpinner = (Spinner) v.findViewById(R.id.inspectionTypeSpinner);

        // Reuses inspection types kept from an earlier load; otherwise getUserInfo's callback
        // loads and binds them.
        if (mTypeCatalogEntryNames != null) {
            ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(
                    MainActivity.getInstance(),
                    R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);

            inspectionTypeSpinner.setAdapter(type_adapter);
        }

        // Position 0 is the blank entry. A real type resets the form-name spinner to a single
        // blank item, so a form chosen under the previous type cannot stay selected while the new
        // forms are requested.
        inspectionTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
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
                    // Resets the form list to one blank item before the request, as the type
                    // listener does, so a form chosen for the old category does not stay selected.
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

        // Maps the form-name position to a loaded form, to find the UOM of its latest version and
        // show its version number. With forms A, B, C the spinner holds a blank plus A, B, C, and
        // choosing B at position 2 reads pdiFormList[1]. With one loaded form the spinner has no
        // blank, so position 0 is that form.
        formNameSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                try {
                    int index = formNameSpinner.getSelectedItemPosition();

                    if (pdiFormList != null) {
                        if (index != 0 && !pdiFormList[0].getFormCode().equals("")) {

                            // The size of the version list picks the last version, so the UOM of
                            // the newest version is used.
                            int lastIndex = pdiFormList[index - 1].getVersionNumbers()
                                    .size();

                            uomName = pdiFormList[index - 1].getVersions().get(
                                    lastIndex - 1).getUom();
                        } else {
                            // A non-blank item at position 0 only occurs when a single form was
                            // loaded. A blank position 0 falls back to the first form's first
                            // version.
                            if (index == 0 && !formNameSpinner.getSelectedItem().equals("")) {
                                int lastIndex = pdiFormList[0].getVersions().size();
                                uomName = pdiFormList[0].getVersions().get(lastIndex - 1).getUom();
                            } else {
                                uomName = pdiFormList[0].getVersions().get(0).getUom();
                            }
                        }

                        if (pdiFormList.length > 0) {
                            // The version row is shown for a real choice and hidden while the
                            // blank entry is selected.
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

                    // The UOM is preselected when the spinner holds one entry or a real position
                    // is chosen. The loop has no break, so if two UOM names match, the last one
                    // stays selected.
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
        // Starts with today's date in the display format produced by getDate.
        setDate();
        inspectionDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerFragment writes its result straight into inspectionDateText, so
                // nothing is read back here.
                DatePickerFragment date = new DatePickerFragment();
                date.show(
                        getFragmentManager(),
                        "timePicker");
            }
        });

        // A bundle left by the related-inspection button holds a prepared copy of the current
        // form. It is read once and cleared, so a later recreation starts without it.
        Bundle bundle = NewInspectionDataHandler.getInstance().getBundle();
        if (bundle != null) {
            if (bundle.containsKey("IS_FROM_OTHER_INSPECTION")) {

                if (bundle.getBoolean("IS_FROM_OTHER_INSPECTION") && bundle.getString("JSON_STRING") != null) {
                    IS_OTHER_INSPECTION = true;
                    Gson gson = new Gson();
                    // The copy becomes the seed form, marks this screen as the other inspection of
                    // a pair, and is filled into the fields below.
                    inspectionForm = gson.fromJson(bundle.getString("JSON_STRING"), InspectionForm.class);
                    NewInspectionDataHandler.getInstance().setBundle(null);
                }
            }
        }

        // Only a seed form is filled in and checked for related inspections; without one, the
        // related-inspection button starts hidden.
        if (inspectionForm != null) {
            populateData(inspectionForm);

            if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }

        } else {
            btnRelatedInspection.setVisibility(View.GONE);
        }

        // Takes one of two paths. When a related-inspection search already returned a list, the
        // current entries are saved locally, an entry for the missing type is added if needed, and
        // the list screen opens. Otherwise a copy of the current form is prepared as the other
        // inspection, and the fragment is refreshed so onCreateView loads it through the bundle.
        btnRelatedInspection.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (homeListsString != null) {
                    isSerial = true;
                    doInspection();
                    // addOtherInspectionToList appends an entry for the opposite inspection type
                    // when every listed inspection shares this form's type.
                    homeListsString = addOtherInspectionToList(homeListsString);
                    RelatedInspectionListFragment frag = new RelatedInspectionListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("JSON_STRING", homeListsString);
                    NewInspectionDataHandler.getInstance().setRelatedInspBundle(bundle);
                    MainActivity.getMainActivityInstance().navigateToTabFragment(frag);
                } else {
                    InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
                    InspectionForm tempForm = form;
                    if (form == null)
                        tempForm = new InspectionForm();

                    Gson gson = new Gson();
                    // A JSON round trip gives an independent copy, so the edits below do not
                    // change the activity's form.
                    String json = gson.toJson(tempForm);
                    InspectionForm form1 = gson.fromJson(json, InspectionForm.class);

                    // The pair swaps type: CUSTOMER_DELIVERY becomes ARRIVAL_CONDITION and the
                    // reverse. Any other type, or a missing one, is kept as it is.
                    if (form1.getInspectionType() != null && form1.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY"))
                        form1.setInspectionType("ARRIVAL_CONDITION");
                    else if (form1.getInspectionType() != null && form1.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION"))
                        form1.setInspectionType("CUSTOMER_DELIVERY");

                    // Clearing the id, inspection code and form code makes the copy a new draft
                    // whose form must be chosen again.
                    form1.setInspectionStatus("Draft");
                    form1.setId(null);
                    form1.setInspectionCode(null);
                    if (form1.getFormInstance() == null)
                        form1.setFormInstance(new FormInstance());

                    if (form1.getFormInstance().getFormDefinition() == null)
                        form1.getFormInstance().setFormDefinition(new FormDefinition());

                    form1.getFormInstance().getFormDefinition().setFormCode(null);

                    String json1 = gson.toJson(form1);

                    Bundle bundle = getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    // These are the keys onCreateView checks to take the related-inspection path.
                    bundle.putBoolean("IS_FROM_OTHER_INSPECTION", true);
                    bundle.putString("JSON_STRING", json1);
                    NewInspectionDataHandler.getInstance().setBundle(bundle);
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

                // The report needs a valid header; isValidForm shows the mandatory-fields message
                // when it is not.
                if (isValidForm()) {

                    // Cleared first, so the dialog only opens for a form built by this click.
                    tempInspectionForm = null;

                    assignValueToObj();

                    if (tempInspectionForm != null) {
                        showAddAttachmentDialog();
                    }
                }
            }
        });

        // The feature flag decides the button's visibility last, after the seed-form handling
        // above has set it.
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
                    // Routes the lookup result to the inspected-by field through request code
                    // 31016.
                    isInspectedByLookup = true;
                    getContactInfo(tvPDIInspectorValue.getText().toString());
                }
            }
        });

        // A serial passed in the arguments is filled in and looked up immediately.
        if (getArguments() != null && getArguments().getString("SELECTED_SERIAL_NUM") != null) {
            tvSerialNumberValue.setText(getArguments().getString("SELECTED_SERIAL_NUM"));
            getAgcoModel(tvSerialNumberValue.getText().toString(), null);
        }

        // Prefills the user's own name and email for non-dealers, then requests the dealer codes
        // that feed the dealer spinner.
        setDefaultValues();
        getDealerCodes();

        dealerCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection, including the first one made when the adapter is set, reloads
                // the address and phone of the chosen dealer.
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

        // Smart-check mode shows the opportunity ID, its hint and the attachment section; other
        // inspections hide all three.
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

        if (isItSmartCheck) {
            // Runs after the UOM spinner is filled above, because it searches uomNames.
            handleUOMSpinnerForSmartCheck();
        }

        return v;

    }

    /**
     * Date picker for this screen. It is static and reaches the date view through the static
     * inspectionDateText field, not through an enclosing fragment.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar months are 0-based here and in the dialog; onDateSet adds 1 before display.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(MainActivity.getInstance(), this, year, month,
                    day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Pads month and day to two digits and builds a month-day-year string, which the
            // inherited getDate turns into the display format. Month index 2 and day 5 give
            // "03-05-" followed by the four-digit year.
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

	/**
	 * Category codes parallel to mMachineTypeList, with a blank at index 0. Save and the lookups
	 * send the code at the machine spinner's position.
	 */
	private String[] mMachineTypeCodesList;
	/**
	 * Inspection type codes parallel to mTypeCatalogEntryNames, with a blank at index 0; filled by
	 * the form-type callback.
	 */
	private String[] mTypeCatalogEntryCodes;

	/**
	 * Selects "Engine Hours" as the unit of measure and locks the spinner
	 * so the user cannot change it.
	 */
	private void handleUOMSpinnerForSmartCheck(){
		// Searches uomNames ignoring case. The first match is selected and the spinner and its
		// arrow are locked; with no match the spinner stays as it was and remains usable.
		for(int i=0;i<uomNames.length;i++){
			if(uomNames[i].equalsIgnoreCase("Engine Hours")){
				uomSpinner.setSelection(i);
				uomSpinner.setEnabled(false);
				uomSpinner.setClickable(false);
				unitOfMeasureSpinnerArrow.setClickable(false);
				break;
			}
		}
	}

	/**
	 * Shows the service tag section only when online, a model number is
	 * known and no serial report error is shown.
	 * */
	private void showServicetag(){
		// Offline, the section stays hidden. Online, it is shown when the missing-serial link is
		// hidden and either the seed form's first equipment has a model or the model field has
		// text.
		boolean isShow = false;
		if(ConnectionManager.getInstance().isInternetAvailable(getActivity())){
			if(inspectionForm != null
					&& inspectionForm.getInspectionEquipments()!=null
					&& !inspectionForm.getInspectionEquipments().isEmpty()
					&& inspectionForm.getInspectionEquipments().get(0) != null
					&& inspectionForm.getInspectionEquipments().get(0).getEquipmentModel() != null
					&& tvErrorSerialReportPending.getVisibility() == View.GONE){
				isShow = true;
			}else{
				if (tvErrorSerialReportPending.getVisibility() == View.GONE
						&& tvModelNumberValue != null && tvModelNumberValue.getText() != null
						&& !tvModelNumberValue.getText().toString().isEmpty()){
					isShow = true;
				}
			}
		}

		if(isShow){
			ll_service_tag.setVisibility(View.VISIBLE);
		}else{
			ll_service_tag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs only for non-dealer users with a session. The name is first name plus last name, each
	 * added only when present, then trimmed. First name "F" with no last name gives "F", and only
	 * a last name "L" gives "L" without the leading space.
	 */
	private void setDefaultValues() {
		if(!isDealer() && CommonUtilities.getInstance().getUserSessionInfo(getActivity())!=null){
			if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getEmail()!=null){
				tvEmailValue.setText(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getEmail());
			}
			if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile()!=null){
				String name = "";
				if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getFirstName()!=null){
					name += CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getFirstName();
				}
				if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getLastName()!=null){
					name +=" "+CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getLastName(); 
				}
				tvPDIInspectorValue.setText(name.trim());
				tvContactValue.setText(name.trim());
			}
		}
	}
	/**
	 * Populate the data to the page from the inspection form.
	 */
	
	public void populateData(InspectionForm inspectionForm){
		// Fills the screen from a seed form. Each group is guarded by null checks, but any
		// exception ends the whole fill and leaves later fields as they were. Type and category
		// are selected before the forms request, so that request reads them.
		if(inspectionForm != null){
			try{
				if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getCode()!=null){
					tvDealerCodeValue.setText(inspectionForm.getRequestor().getCode());
				}
			
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String dealerName = null;
			String dealerAdrress = null;
			if(inspectionForm!=null && inspectionForm.getRequestor()!=null){
					if(inspectionForm.getRequestor().getName() != null && !inspectionForm.getRequestor().getName().trim().equals("null")){
						dealerName = inspectionForm.getRequestor().getName();
					}else{
						dealerName = "";
					}
					// The dealer name is red and ends with a newline; the span covers the name
					// plus that newline, so the address below starts on its own line.
					SpannableString nameSpan = new SpannableString(dealerName+"\n");
					nameSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, dealerName.length()+1, 0);
					ssb.append(nameSpan);
				}
				if(inspectionForm != null && inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorAddress()!=null){
					if(inspectionForm.getRequestor().getRequestorAddress().getAddress1()!=null){
						dealerAdrress	= inspectionForm.getRequestor().getRequestorAddress().getAddress1();
					}if(inspectionForm.getRequestor().getRequestorAddress().getAddress2()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getAddress2();
					}if(inspectionForm.getRequestor().getRequestorAddress().getCity()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getCity();
					}if(inspectionForm.getRequestor().getRequestorAddress().getState()!=null && inspectionForm.getRequestor().getRequestorAddress().getState().getName()!=null && !inspectionForm.getRequestor().getRequestorAddress().getState().getName().isEmpty()){
						dealerAdrress +=inspectionForm.getRequestor().getRequestorAddress().getState().getName();
					}if(inspectionForm.getRequestor().getRequestorAddress().getZip()!=null){
						dealerAdrress += inspectionForm.getRequestor().getRequestorAddress().getZip();
					}if(inspectionForm.getRequestor().getRequestorAddress().getCountry()!=null && inspectionForm.getRequestor().getRequestorAddress().getCountry().getName()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getCountry().getName() ;
					}
				}
				// The address is appended in black after the name, so name and address share one
				// spannable text in a single view.
				if(dealerAdrress != null || dealerName!=null){
					if(dealerAdrress == null || dealerAdrress.equals("null")){
						dealerAdrress = "";
					}
					SpannableString addressSpan = new SpannableString(dealerAdrress);
					addressSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, dealerAdrress.length(), 0);
					ssb.append(addressSpan);
					tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
				}
				// Only the first address phone is shown.
				if((inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorAddress()!=null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones()!= null
						&& inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size()>0)){
					tvPhoneNumberValue.setText(inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue());
				}
				// The type is matched by code, and the position found indexes the names spinner,
				// because both arrays are parallel.
				if(inspectionForm.getInspectionType()!=null && mTypeCatalogEntryCodes!=null){
					if(mTypeCatalogEntryCodes!=null){
						for(int i=0;i<mTypeCatalogEntryCodes.length;i++){
							if(mTypeCatalogEntryCodes[i]!=null && mTypeCatalogEntryCodes[i].equals(inspectionForm.getInspectionType())){
								inspectionTypeSpinner.setSelection(i);
								break;
							}
						}
						
					}
				}
				if(inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size() > 0){
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory() != null){
						if(mMachineTypeCodesList!=null){
							// Starts at 1 to skip the blank entry, and compares the category
							// ignoring case.
							for(int i=1;i<mMachineTypeCodesList.length;i++){
								if(mMachineTypeCodesList[i]!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(mMachineTypeCodesList[i])){
									machineTypeSpinner.setSelection(i);
									break;
								}
							}
						}
					}
				}
				// Requests the forms list for the type and category just selected; the reply comes
				// back as a broadcast.
				getAgcoInspectionForms();

				if(inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size() > 0){
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial()!=null){
						tvSerialNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
					}
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel()!=null){
						tvModelNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());
						showServicetag();
					}
					if(inspectionForm.getInspectionEquipments().get(0).getExtension()!=null &&
							inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value()!=null){
						tvEngineSerialNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value());
					}
					// The manufacturing location is stored as a plant code in the mfgLocationCode
					// attribute. It is shown as the name of the matching entry in the local
					// ManufactLocation catalog; an unknown code leaves the field unchanged.
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes()!=null
							&& inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
						String plantCode = "";
						List<InspectionFormEquipmentAttribute> equipmentAttributes = inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes();
						for(int i=0;i<equipmentAttributes.size();i++){
							if(equipmentAttributes.get(i) != null && equipmentAttributes.get(i).getAttributeCode().equals("mfgLocationCode")){
								plantCode = equipmentAttributes.get(i).getAttributeValue();
								break;
							}
						}
						if(plantCode!=null && !plantCode.equals("")){
							List<CatalogItem> manuLocationList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
							if(manuLocationList!=null && manuLocationList.size() > 0){
								int count = manuLocationList.get(0).getCatalogEntryCaches().size();
								for(int i=0;i<count;i++){
									if(manuLocationList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(plantCode)){
										tvManufacturingLocationValue.setText(manuLocationList.get(0).getCatalogEntryCaches().get(i).getEntryName());
										break;
									}
								}
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes()!=null
							&& inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
						List<InspectionFormEquipmentAttribute> equipmentAttributes = inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes();
						for(int i=0;i<equipmentAttributes.size();i++){
							// The manufacture date is shown exactly as stored in the dateOfMFG
							// attribute, without reformatting.
							if(equipmentAttributes.get(i) != null && equipmentAttributes.get(i).getAttributeCode().equals("dateOfMFG")){
								tvDateOfManufacturingValue.setText(equipmentAttributes.get(i).getAttributeValue());
								break;
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getUom()!=null){
						if(uomCodes!=null){
							// Starts at 1 to skip the blank entry, and compares codes ignoring
							// case.
							for(int i=1;i<uomCodes.length;i++){
								if(inspectionForm.getInspectionEquipments().get(0).getUom().equalsIgnoreCase(uomCodes[i])){
									uomSpinner.setSelection(i);
									break;
								}
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getUsage()!=null){
						tvMachineUsageValue.setText(inspectionForm.getInspectionEquipments().get(0).getUsage());
					}
				}
				if(inspectionForm.getRequestor()!=null 
						&& inspectionForm.getRequestor().getRequestorContact()!=null 
						&& inspectionForm.getRequestor().getRequestorContact().getContactName() != null){
					tvContactValue.setText(inspectionForm.getRequestor().getRequestorContact().getContactName());
				}
				if(inspectionForm.getRequestor()!=null 
						&& inspectionForm.getRequestor().getRequestorContact()!=null 
						&& inspectionForm.getRequestor().getRequestorContact().getEmail() != null){
					tvEmailValue.setText(inspectionForm.getRequestor().getRequestorContact().getEmail());
				}
				if(inspectionForm.getInspectedBy() != null){
					tvPDIInspectorValue.setText(inspectionForm.getInspectedBy());
				}
				if(inspectionForm.getInspectionDate() != null){
					inspectionDateText.setText(inspectionForm.getInspectionDate());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces each label with its localized text plus a colon. A label whose lookup returns null
	 * keeps the layout's text. The same key labels both the dealer code and the dealer spinner
	 * caption.
	 */
	public void displayLocalizationLabels(View rootview) {
		TextView dealerCodeText = (TextView)rootview.findViewById(R.id.tvDealerCode);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))!=null){
			dealerCodeText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))+":");
		}
		TextView dealerAddText = (TextView)rootview.findViewById(R.id.tvDealerAddress);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Dealer_Name))!=null){
			dealerAddText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Dealer_Name))+":");
		}
	
		
		TextView phoneText = (TextView)rootview.findViewById(R.id.tvPhoneNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Phone))!=null){
			phoneText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Phone))+":");
		}
		
		TextView regionText = (TextView)rootview.findViewById(R.id.tvRegion);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Region))!=null){
			regionText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Region))+":");
		}
		
		TextView pdiText = (TextView)rootview.findViewById(R.id.tvPdiNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI_Number))!=null){
			pdiText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI_Number))+":");
		}
		TextView inspText = (TextView)rootview.findViewById(R.id.tvInspectionType);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_FormType))!=null){
			inspText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_FormType))+":");
		}
		
		TextView machineText = (TextView)rootview.findViewById(R.id.tvMachineType);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Category))!=null){
			machineText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Category))+":");
		}
		
		TextView inspectionText = (TextView)rootview.findViewById(R.id.tvInspectionDate);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionDate))!=null){
			inspectionText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionDate))+":");
		}
		
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG))!=null){
			addServiceTag.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
		}
		
		TextView formName = (TextView)rootview.findViewById(R.id.tvFormName);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Form_Name))!=null){
			formName.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Form_Name))+":");
		}
		TextView serialNumL = (TextView)rootview.findViewById(R.id.tvSerialNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ProductSerial))!=null){
			serialNumL.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ProductSerial))+":");
		}
		
		TextView modelNumberLbl = (TextView)rootview.findViewById(R.id.tvModelNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Model))!=null){
			modelNumberLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Model))+":");
		}
		
		TextView engineNumberLbl = (TextView)rootview.findViewById(R.id.tvEngineSerialNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Engine_Serial_Number))!=null){
			engineNumberLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Engine_Serial_Number))+":");
		}
		
		TextView manufacturingLocationLbl = (TextView)rootview.findViewById(R.id.tvManufacturingLocation);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Manufacture_Location))!=null){
			manufacturingLocationLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Manufacture_Location))+":");
		}
		
		TextView dateOfManufacturingLbl = (TextView)rootview.findViewById(R.id.tvDateOfManufacturing);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Date_of_Manufacture))!=null){
			dateOfManufacturingLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Date_of_Manufacture))+":");
		}
		
		TextView unitOfMeasureLbl = (TextView)rootview.findViewById(R.id.tvUnitOfMeasure);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Unit_of_Measure))!=null){
			unitOfMeasureLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Unit_of_Measure))+":");
		}
		
		
		TextView dealerCodeSpinnerTxt = (TextView)rootview.findViewById(R.id.dealerCodeSpinnerTxt);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))!=null){
			dealerCodeSpinnerTxt.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))+":");
		}
		
		

		TextView machineUsageLbl = (TextView)rootview.findViewById(R.id.tvMachineUsage);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Machine_Usage))!=null){
			machineUsageLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Machine_Usage))+":");
		}
		
		TextView lblContact = (TextView)rootview.findViewById(R.id.tvContact);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerContact))!=null){
			lblContact.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerContact))+":");
		}
		
		TextView lblEmail = (TextView)rootview.findViewById(R.id.tvEmail);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))!=null){ 
			lblEmail.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))+":");
		}
		
		TextView lblPDIText = (TextView)rootview.findViewById(R.id.tvPDIInspector);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectedBy))!=null){
			lblPDIText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectedBy))+":");
		}
		
		TextView lblExternalComments = (TextView)rootview.findViewById(R.id.textComments);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_External_Comments))!=null){
			lblExternalComments.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_External_Comments))+":");
		}
		
		
		
		TextView lblVersion = (TextView)rootview.findViewById(R.id.tvVersionNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version))!=null){
			lblVersion.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version))+":");
		}
		
		TextView tvOpportunityId = (TextView)rootview.findViewById(R.id.tvOpportunityIdTxt);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_opportunity_Id))!=null){
			tvOpportunityId.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_opportunity_Id))+":");
		}
		
		TextView tvBrandConnectStatus = (TextView)rootview.findViewById(R.id.tvBrandConnectStatus);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_brand_connect_status))!=null){
			tvBrandConnectStatus.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_brand_connect_status))+":");
		}
		
		
		TextView tvOpportunityIdHint = (TextView)rootview.findViewById(R.id.opportunityIdHint);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_smart_check_inspid))!=null){
			tvOpportunityIdHint.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_smart_check_inspid)));
		}
		Button btnUpload = (Button)rootview.findViewById(R.id.btnSmartCheckFindAttachment);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_smart_check_upload))!=null){
			btnUpload.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_smart_check_upload)));
		}
		
	}
	
	/**
	 * Appends a red asterisk to the three required labels through HTML. It builds on the current
	 * text, so it must run after localization, and a second call would add a second asterisk.
	 */
	public void setMandatoryFields(View rootView){
		TextView formTypeText = (TextView)rootView.findViewById(R.id.tvInspectionType);
		String hilightedAsteriked=formTypeText.getText().toString() + "<font color='#EE0000'>*</font>";
		formTypeText.setText(Html.fromHtml(hilightedAsteriked));
		
		TextView categoryText = (TextView)rootView.findViewById(R.id.tvMachineType);
		hilightedAsteriked=categoryText.getText().toString() + "<font color='#EE0000'>*</font>";
		categoryText.setText(Html.fromHtml(hilightedAsteriked));
		
		TextView formNameText = (TextView)rootView.findViewById(R.id.tvFormName);
		hilightedAsteriked=formNameText.getText().toString() + "<font color='#EE0000'>*</font>";
		formNameText.setText(Html.fromHtml(hilightedAsteriked));
	}
	
	/**
	 * Formats today's date the same way onDateSet does, as zero-padded month-day-year passed
	 * through getDate, and shows it.
	 */
	public void setDate(){
		Calendar c = Calendar.getInstance();
		 int year = c.get(Calendar.YEAR);
		 int month = c.get(Calendar.MONTH);
		 int day = c.get(Calendar.DAY_OF_MONTH);
		 
		 DecimalFormat formatter = new DecimalFormat("00");
		 formatter.format(Double.valueOf(year));
		 
		 String inspectionDate = formatter.format(Double.valueOf((Integer.toString(month + 1)))) + "-" + 
				 (formatter.format(Double.valueOf((Integer.toString(day))))) + "-" + Integer.toString(year);
		 
		 inspectionDate = getDate(inspectionDate);
		 
		 inspectionDateText.setText(inspectionDate);
	}

    /**
     * Output of the crop started by perform_crop; read when the crop returns with request code 2.
     */
    private Uri mCropImagedUri;
    private Uri imageFileUri;
    private String imageFilePath;

    private TextView tvImageName;

    private String resultUrl;

    /**
     * Metadata of the file uploaded from the missing-serial dialog. The dialog's Submit only
     * builds the report when this and its generated file name are present.
     */
    public MZUploadFile uploadFile;
    /**
     * Files fetched so far from the current multi-select. Added to the thumbnails already shown,
     * it is checked against the 25-attachment limit.
     */
    int countAttachment;
    /**
     * Set when a picked file is too large; the multi-select loop stops starting fetches once it
     * sees this.
     */
    boolean isLimitReached;


    /**
     * Routes every result by request code: 0 camera capture and 2 crop, 1004 serial lookup, 1006
     * scanned serial, 1206 scanned service tag, 10001 missing-serial attachment, 1013 contact
     * lookup, 31016 inspected-by lookup, 10 attachment chooser, 1099 image editor. Codes 0 and 2
     * proceed without checking the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            //capture new image
            imageFileUri = getOutputMediaFileUri();


            perform_crop(imageFileUri);

        } else if (requestCode == 2) {

            imageFilePath = mCropImagedUri.getPath();

            try {
                // Removes the app-private file named by resultUrl before processing; a failure
                // here is ignored.
                MainActivity.getInstance().deleteFile(resultUrl);

            } catch (Exception e) {

            }

            // Starts the async processing task with the cropped image path and resultUrl.
            // updateResults copies that task's static serial value into the serial field.
            new AgcoAsyncProcessTask(this, "New").execute(imageFilePath, resultUrl);
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {

                // The lookup returns the chosen row as JSON under item_selected.
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);

                if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_AGCO_CLIENT")) {

                    setSerialSelectionUpdateForWebServiceLookup(homeList);
                }
            }

            // When the lookup is cancelled, the serial already typed is looked up directly, so the
            // model fields still match it.
            if (resultCode == Activity.RESULT_CANCELED)
            {
                if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().trim().length() > 0)
                    getAgcoModel(tvSerialNumberValue.getText().toString(), null);

            }


        }
        else if (requestCode == 1006){




            if (data != null) {

                if (resultCode == Activity.RESULT_OK) {

                    String barCodeString = data.getStringExtra("barcodeString");

                    // Only a value that is not a service tag goes into the serial field, but the
                    // lookup uses the value returned by getSplittedServiceTag in both cases.
                    if (!Utils.getInstance().isServiceTag(barCodeString)) {
                        tvSerialNumberValue.setText(barCodeString);
                    }

                    getAgcoModel(Utils.getInstance().getSplittedServiceTag(barCodeString).toString(),null);
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    String failureString = data.getStringExtra("failure");

                    // The scanner reports why it failed under the failure extra.
                    Toast.makeText(InspectionSpecs.getActivityInstance(), failureString, Toast.LENGTH_SHORT).show();
                }
            }

        }

        else if (requestCode == 1206){

            if (data != null) {

                if (resultCode == Activity.RESULT_OK) {

                    String barcode  = data.getStringExtra("barcodeString");

                    if (barcode != null) {

                        // A scanned service tag is checked against, or added to, the serial and
                        // model currently shown.
                        addOrCheckServiceTag(barcode);

                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    String failureString = data.getStringExtra("failure");

                    Toast.makeText(getActivity(), failureString, Toast.LENGTH_SHORT).show();
                }
            }

        }

        else if (requestCode == 10001) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    // Result of the missing-serial dialog's Browse. With data, the picked content
                    // is fetched; without it, the photo just taken at the manager's photo URI is
                    // used. Files under 50, as reported by getFileSize, go to the three-argument
                    // upload that fills the dialog's file name and uploadFile; larger ones only
                    // raise a warning.
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data, new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {

                        }

                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            if (attachmentDetails.getFileSize() < 50.0F) {
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            } else {
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                            }
                        }
                    });

                } else {

                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {

                        }

                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            if (attachmentDetails.getFileSize() < 50.0F) {
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            } else {
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                            }
                        }
                    });
                }
            }

        }

        else if (requestCode == 1013) {

            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                // Fills the contact name and email from the chosen contact row.
                setContactInfo(homeList);
            }

        }

        else if(requestCode == 31016){


            if (resultCode == Activity.RESULT_OK) {

                // Fills the inspected-by name and clears the flag, so the next lookup goes back to
                // the contact fields.
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setInspectedByInfo(homeList);
                isInspectedByLookup = false;

                if(resultCode == Activity.RESULT_CANCELED){

                    isInspectedByLookup = false;

                }
            }
        }
        else if (requestCode == 10) {
            if(resultCode == Activity.RESULT_OK) {

                // Result of the attachment chooser. Several files arrive as clip data, one file as
                // data, and a camera capture as a file held by the attachment manager when no data
                // is returned. Images may pass through the annotation editor first when that
                // feature is allowed.
                boolean isImageAnnotationFeatureAllowed = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_IMAGE_ANNOTATION");

                if (data != null && data.getData() != null || data != null && data.getClipData() != null) {

                    if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {

                        //In case of camera image couter wont be reset
                        countAttachment =0;
                        // Counters are per batch, so the limit check counts the files of this
                        // selection on top of the thumbnails already shown.
                        isLimitReached = false;

                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                            // The editor is used only for a single picked image with extension
                            // png, jpg, jpeg, gif or bmp, and only when annotation is allowed.
                            // Otherwise each item is fetched and uploaded in turn.
                            String attachmentExtension = FileUtils.getFileExtension(getActivity(), data.getClipData().getItemAt(0).getUri());

                            if (data.getClipData().getItemCount() == 1 && attachmentExtension != null && isImageAnnotationFeatureAllowed && (attachmentExtension.equalsIgnoreCase("png") || attachmentExtension.equalsIgnoreCase("jpg") ||
                                    attachmentExtension.equalsIgnoreCase("jpeg") || attachmentExtension.equalsIgnoreCase("gif") ||
                                    attachmentExtension.equalsIgnoreCase("bmp"))) {

                                File attachmentFile = FileUtils.getFile(getActivity(), data.getClipData().getItemAt(0).getUri());

                                startEditImageActivity(attachmentFile == null ? data.getData().toString() : Uri.fromFile(attachmentFile).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                            } else {

                                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingStarted() {

                                    }

                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                                        // Fetches complete asynchronously, so the count rises as
                                        // each file finishes. With 23 thumbnails shown and 3 files
                                        // picked, the third completion gives 23 + 3 = 26, above
                                        // 25, so that file is refused with the limit dialog.
                                        countAttachment++;
                                        if (!(imagesLayout != null && (imagesLayout.getChildCount() + countAttachment <= 25))) {
                                            CommonUtilities.getInstance().showDialog(getActivity(),
                                                    null, getActivity().getString(R.string.REGISTRATION_INFO),
                                                    getActivity().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + 25 + getActivity().getResources().getString(R.string.ATTACHMENTS),
                                                    getActivity().getString(R.string.REGISTRATION_OK));
                                            return;
                                        }

                                        if (attachmentDetails.getFileSize() < 50.0F) {

                                            // Offline, a fetched file is not uploaded and no
                                            // thumbnail is added.
                                            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                                            }

                                        } else {
                                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                            isLimitReached = true;

                                        }
                                    }
                                });
                            }
                            // Checked after each fetch has been started; once a file has been
                            // refused for size, the rest of the selection is skipped.
                            if (isLimitReached){
                                return;
                            }
                        }
                    } else {
                        if (data.getData() != null) {
                            try {
                                String attachmentExtension = FileUtils.getFileExtension(getActivity(), data.getData());
                                // The same image rule for a single picked file. The editor gets
                                // the file's URI when the content resolves to a file, otherwise
                                // the original content URI.
                                if (isImageAnnotationFeatureAllowed && attachmentExtension != null && (attachmentExtension.equalsIgnoreCase("png") || attachmentExtension.equalsIgnoreCase("jpg") ||
                                        attachmentExtension.equalsIgnoreCase("jpeg") || attachmentExtension.equalsIgnoreCase("gif") ||
                                        attachmentExtension.equalsIgnoreCase("bmp"))) {

                                    File attachmentFile = FileUtils.getFile(getActivity(), data.getData());

                                    startEditImageActivity(attachmentFile == null ? data.getData().toString() : Uri.fromFile(attachmentFile).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                                } else {

                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {

                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50.0F) {
                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                } else if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {

                    try {

                        // A camera photo goes to the editor when annotation is allowed. If
                        // starting the editor throws, the photo is uploaded without editing.
                        if (isImageAnnotationFeatureAllowed) {

                            startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                        } else {
                            fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                        }
                    } catch (Exception e) {
                        fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                    }
                } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {

                    // A recorded video is uploaded as it is, without the editor.
                    fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));

                }
            }
        }
        else if (requestCode == 1099){

                if(data != null) {

                    // The editor returns its output path under the same extra_output key that
                    // startEditImageActivity passed in.
                    String fileUri = data.getStringExtra("extra_output");

                    if (fileUri != null) {

                        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), Uri.parse(fileUri), new AttachmentListener() {
                            @Override
                            public void onAttachmentFetchingStarted() {

                            }

                            @Override
                            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                                // Edited images follow the same size rule and upload path as
                                // unedited ones.
                                if (attachmentDetails.getFileSize() < 50.0F) {

                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                                } else {
                                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                }

                            }

                        });
                }
            }
        }



    }

    /**
     * Skips an empty barcode. Otherwise it pairs the barcode with the serial and model shown and
     * lets the shared helper check or add the service tag.
     */
    private void addOrCheckServiceTag(String barcodeString) {

        if(barcodeString != null && !barcodeString.isEmpty()){

            ServiceEntityRequestProduct serviceEntityRequestProduct = new ServiceEntityRequestProduct();

            serviceEntityRequestProduct.setSerialNumber(tvSerialNumberValue.getText().toString());
            serviceEntityRequestProduct.setModel(tvModelNumberValue.getText().toString());

            Utils.getInstance().addOrCheckServiceTag((AppCompatActivity) getActivity(), serviceEntityRequestProduct, barcodeString);

        }

    }


    //Setting inspected-by field

    private void setInspectedByInfo(HomeList homeList) {

        // Collects cnt_FirstName and cnt_LastName from the chosen row and writes them as one
        // trimmed name; a row with only a first name "F" gives "F". Any failure is caught and
        // leaves the field unchanged.
        try {

            String fname = "";
            String lname = "";
            Attributes[] attributes = homeList.getAttributes();

            for (int i = 0; i < attributes.length; i++) {

                String fieldName = attributes[i].getName();
                String fieldValue = attributes[i].getValue();

                switch (fieldName) {

                    case "cnt_FirstName":

                        fname = fieldValue;
                        break;

                    case "cnt_LastName":

                        lname = fieldValue;
                        break;
                }

            }


            tvPDIInspectorValue.setText((fname + " " + lname).trim());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Works like setInspectedByInfo, with cnt_Email added. The email is written even when the row
     * has none, so an earlier email is replaced by an empty string.
     */
    private void setContactInfo(HomeList homeList) {

        try {

            String fname = "";
            String lname = "";
            String email = "";
            Attributes[] attributes = homeList.getAttributes();

            for (int i = 0; i < attributes.length; i++) {

                String fieldName = attributes[i].getName();
                String fieldValue = attributes[i].getValue();

                switch (fieldName) {

                    case "cnt_FirstName":

                        fname = fieldValue;
                        break;

                    case "cnt_LastName":

                        lname = fieldValue;
                        break;

                    case "cnt_Email":

                        email = fieldValue;
                        break;
                }

            }

            tvEmailValue.setText(email);
            tvContactValue.setText((fname + " " + lname).trim());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Upload used by the missing-serial dialog. On success the first returned item becomes
     * uploadFile, and the dialog shows the original name with the generated file's extension: name
     * "plate" stored as "abc.jpg" shows "plate.jpg". Any failure clears both, so Submit cannot
     * send a report without a file.
     */
    public void uploadAttachment(byte[] fileDataInBytes, final String fileName, String fileType) {
        BitmapUploadListener mBitmapUploadListener = new BitmapUploadListener() {

            @Override
            public void onBitmapUploadTaskStarted() {

            }

            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse mizeResponse) {

                try {

                    Gson gS = new Gson();

                    if (mizeResponse != null) {

                        if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {

                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                                if (mizeResponse.getItems() != null) {

                                    String responseJson = gS.toJson(mizeResponse.getItems());

                                    JSONArray jsonArray = new JSONArray(responseJson);

                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    String str1 = jsonObject.toString();

                                    uploadFile = new Gson().fromJson(str1, MZUploadFile.class);

                                    String extension = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());

                                    tvImageName.setText(fileName + "." + extension);

                                }
                            } else {
                                tvImageName.setText("");
                                uploadFile = null;
                                InspectionActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                            }

                        } else {
                            tvImageName.setText("");
                            uploadFile = null;
                            Toast.makeText(InspectionSpecs.getActivityInstance(), R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {

                    tvImageName.setText("");
                    uploadFile = null;
                    e.printStackTrace();
                }
            }
        };

        BitmapManager mBitmapManager = new BitmapManager(MainActivity.getInstance());

        mBitmapManager.uploadBitmap(MainActivity.getInstance(), fileDataInBytes, fileName, fileType, mBitmapUploadListener);
    }


    /**
     * Crops the photo at imageFileUri into a new CROP_ file and starts the crop activity with
     * request code 2. It returns false when there is no photo, and also when the crop intent
     * throws, after a toast.
     */
    @Override
    public boolean perform_crop(Uri picUri) {
        try {

            if (imageFileUri != null) {


                Intent cropIntent = new Intent("com.android.camera.action.CROP");


                cropIntent.setDataAndType(imageFileUri, "image/*");


                cropIntent.putExtra("crop", "true");

                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);


                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("outputX", 200);
                cropIntent.putExtra("outputY", 100);
                cropIntent.putExtra("return-data", false);
                // The crop writes to this file through EXTRA_OUTPUT, with return-data false, so
                // the result is read from mCropImagedUri rather than from the returned intent.
                File file = createNewFile("CROP_");
                try {
                    file.createNewFile();
                } catch (IOException e) {

                    Log.e("io", e.getMessage());
                }
                mCropImagedUri = Uri.fromFile(file);

                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT
                        , mCropImagedUri);


                startActivityForResult(cropIntent, 2);

                return true;
            } else {
                return false;
            }
        }
        // respond to users whose devices do not support the crop action
        catch (Exception anfe) {

            Toast toast = Toast
                    .makeText(MainActivity.getInstance(), "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();

            return false;
        }
    }

    /**
     * Returns a file in the mypics folder on external storage, named prefix plus current
     * milliseconds plus .jpg; a null or empty prefix becomes IMG_. The folder is created when
     * missing. An existing file of that name is deleted and recreated empty; a new file is left
     * for the caller to create.
     */
    private File createNewFile(String prefix) {
        if (prefix == null || "".equalsIgnoreCase(prefix)) {
            prefix = "IMG_";
        }

        File ImageStorageDir = new File(Environment.getExternalStorageDirectory() + "/mypics/");

        if (!ImageStorageDir.exists()) {
            if (ImageStorageDir.mkdir())
                Log.d(MainActivity.getInstance().getClass().getName(), ImageStorageDir.getAbsolutePath() + " directory created");
        }

        File newFile = new File(ImageStorageDir, prefix + System.currentTimeMillis() + ".jpg");
        if (newFile.exists()) {

            newFile.delete();

            try {
                newFile.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return newFile;
    }

    /**
     * Business entity of the user or of the chosen dealer. getUserInfo sets it, and each dealer
     * selection replaces it through handleDealerDetailsSuccess. Save and the missing-serial report
     * copy its code, address and phones into the requestor.
     */
    private BusinessEntity[] businessEntity;
    /**
     * Attachments uploaded in smart-check mode. onResume resets this from the seed form or to an
     * empty list, uploads append to it, and the thumbnail close button removes entries by URL.
     */
    List<EntityAttachment> attachments;



    /**
     * Resets the inherited isCategoriesAvailable flag each time the fragment is created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        isCategoriesAvailable = false;
    }


    /**
     * Builds the serial lookup request and posts it; the reply arrives as the get_model_others
     * broadcast. The body holds the selected inspection type code and one equipment entry with the
     * serial, using the field's text when the argument is empty. It also carries the model or a
     * blank, a fixed brand, the chosen category code, empty owner fields, and extension codes
     * naming the warranty model, manufacturing location and manufacture date slots.
     */
    private void getAgcoModel(String serialNumber,String model)
    {

        int pos=inspectionTypeSpinner.getSelectedItemPosition();
        String codeType="";
        // Position 0 is the blank entry and gives an empty type; a spinner without a selection
        // (position -1) also leaves it empty.
        if(pos>=0)
        {
            codeType=mTypeCatalogEntryCodes[pos];

        }
        JsonObject mainobj=new JsonObject();
        mainobj.addProperty("inspectionType",codeType);
        JsonArray array1=new JsonArray();
        JsonObject postObj=new JsonObject();
        if(serialNumber==null || serialNumber.isEmpty())
        {

            postObj.addProperty("equipmentSerial",tvSerialNumberValue.getText().toString());
        }
        else {
            postObj.addProperty("equipmentSerial",serialNumber);
        }
          if(model!=null) {

              postObj.addProperty("equipmentModel", model);
          }
       else
          {
              postObj.addProperty("equipmentModel","");
          }
          postObj.addProperty("equipmentBrand","AGCO");
            postObj.addProperty("equipmentName","");
            // The category is sent only when a category position is selected and its code is not
            // null.
            if(mMachineTypeCodesList!=null && machineTypeSpinner!=null &&machineTypeSpinner.getSelectedItemPosition()>=0 && mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]!=null)
               postObj.addProperty("equipmentCategory",mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
           postObj.addProperty("engineSerial","");
             postObj.addProperty("usage","");
             postObj.addProperty("uom","");


        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("extn02Code","warrantyModelCode");
        jsonObject.addProperty("extn03Code","mfgLocationCode");
        jsonObject.addProperty("extn04Code","dateOfMFG");
        jsonObject.addProperty("extn03Value","BVS");
        postObj.add("extension",jsonObject);

        JsonObject jsonObjectOwner=new JsonObject();

        jsonObjectOwner.addProperty("code","");
        jsonObjectOwner.addProperty("typeCode","");
        jsonObjectOwner.addProperty("name","");

        JsonObject jsonObjectOwnerAddress=new JsonObject();
        jsonObjectOwnerAddress.addProperty("type","");
        jsonObjectOwnerAddress.addProperty("address1","");
        jsonObjectOwnerAddress.addProperty("address2","");
        jsonObjectOwnerAddress.addProperty("address3","");
        jsonObjectOwnerAddress.addProperty("city","");

        jsonObjectOwnerAddress.addProperty("zip","");


        JsonObject jsonObjectState=new JsonObject();

        jsonObjectState.addProperty("name","");
        jsonObjectState.addProperty("code","");

        JsonObject jsonObjectCountry=new JsonObject();

        jsonObjectCountry.addProperty("code","");
        jsonObjectCountry.addProperty("name","");
        jsonObjectCountry.addProperty("code3","");

        jsonObjectOwnerAddress.add("state",jsonObjectState);

        jsonObjectOwnerAddress.add("country",jsonObjectCountry);
        jsonObjectOwner.add("ownerAddress",jsonObjectOwnerAddress);

        postObj.add("equipmentOwner",jsonObjectOwner);

        array1.add(postObj);

        mainobj.add("inspectionEquipments",array1);

        System.out.println("main object"+mainobj);
        // Invoking Asyntask
        GetModelAsyncTaskPost aysncTask = new GetModelAsyncTaskPost(MainActivity.getInstance(),mainobj.toString());
        aysncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);


    }
    /**
     * Loads the business entity for the user's CODE and TYPECODE preferences, online only. On
     * success it fills the dealer fields unless this is the other inspection of a pair, then loads
     * or rebinds the inspection types. On failure, a non-null response that does not parse to a
     * Meta sends the same request again; any other failure goes to handleDeviceBlock.
     */
    private void getUserInfo() {



        String typeCode="";
        typeCode=MainActivity.getMainActivityInstance().getPreference("TYPECODE");
       String code = "";
        code=MainActivity.getMainActivityInstance().getPreference("CODE");

        Bundle postParams = new Bundle();
        postParams.putString("code", code);
        postParams.putString("typeCode", typeCode);

        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable( MainActivity.getInstance());
        if (isInternetAvailable) {
            AsyncTask asyn = new InspectionLocationNameAsyncTaskPost(MainActivity.getInstance(), postParams) {
                @Override
                public void onPostExecute(String result) {

                    String jsonString = mReturnString;

                    if (checkForSuccess()) {

                        progress.dismiss();

                        Gson gson = new Gson();
                        // The whole array is kept; updateUserInfo, save and the report read
                        // element 0.
                        businessEntity = gson.fromJson(jsonString, BusinessEntity[].class);

                        //Updating User Info fields
                        if(!IS_OTHER_INSPECTION)
                            updateUserInfo(businessEntity[0]);

                        // Inspection types are requested once; later calls rebind the names
                        // already kept.
                        if (mTypeCatalogEntryNames == null) {
                            getInspectionTypes();
                        } else {
                            ArrayAdapter adapter = new ArrayAdapter<String>(MainActivity.getInstance(),
                                    R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
                            inspectionTypeSpinner.setAdapter(adapter);
                        }

                    } else {
                        Meta status = new Gson().fromJson(jsonString, Meta.class);
                        if (status == null && jsonString!=null) {
                            getUserInfo();
                        } else {
                            handleDeviceBlock(jsonString);
                        }
                    }
                }

            };

            asyn.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * Requests the first page of categories; the reply is the get_categories broadcast handled by
     * updateCategoriesList.
     */
    private void getAgcoCategories() {

        Bundle postParams = new Bundle();
        postParams.putString("pageIndex", "0");
        CategoriesAsyncTaskPost invokeServiceTask = new CategoriesAsyncTaskPost(MainActivity.getInstance(), postParams);
        invokeServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);


    }

    /**
     * The Save item calls doInspection, which posts the form. With the new save-permissions
     * feature on, a user without PDI_ACTION_SAVE gets an empty menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        MainActivity.getInstance().getMenuInflater().inflate(R.menu.agco_new_menu, menu);

        TextView itemView = (TextView) menu.findItem(R.id.newItem).getActionView().findViewById(R.id.textViewNew);
        itemView.setText("Save");
        itemView.setTextColor(getResources().getColor(R.color.black));
        if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save))!=null)
            itemView.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInspection();
            }
        });
        if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
            if(!AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE",null,null)){
                menu.clear();
            }
        }
    }

    /**
     * Registers the receiver before any reply can arrive and resets isSerial, so leaving the
     * screen discards the local draft unless a later local save sets the flag again. It also
     * rereads the draft, makes the root view take key events, and rebuilds the attachment list
     * from the seed form.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerBR();
        if(!InspectionSpecs.getInstance().activityInstance.getSupportActionBar().isShowing()) {
            InspectionSpecs.getInstance().activityInstance.getSupportActionBar().show();
        }
        ApplicationContext.isTabSelected = true;

        isSerial = false;
        // on returning back
        if ((tvSerialNumberValue.getText().toString().equals(""))) {

            // With no serial entered, any stored scanned barcode is cleared.
            checkBarcode();
        }

        //Keyboard Hide.
        if (tvSerialNumberValue != null && tvSerialNumberValue.getText().toString() != null && !tvSerialNumberValue.getText().toString().equals("")) {



            MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);

        }


        if(MainActivity.getMainActivityInstance().getForm("1111")!=null){
            tempForm = MainActivity.getMainActivityInstance().getForm("1111");
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Cancelled key events are consumed. Back and every other key return false, so the
                // default handling runs.
                if (event.isCanceled()) {


                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return false;
            }
        });
         if (inspectionForm!=null && inspectionForm.getAttachments() != null && inspectionForm.getAttachments().size()>0)
                attachments = inspectionForm.getAttachments();
            else
                attachments = new ArrayList<EntityAttachment>();





    }

    /**
     * Asks whether to restore the local draft. OK rereads it and fills the fields through
     * setCacheData; No only closes. The dialog cannot be cancelled by back or outside touch.
     */
    public void showCacheAlert() {

        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        String okText = getResources().getString(R.string.ok);
        String cancelText = getResources().getString(R.string.no);
        alertDialog.setTitle("Info");
        alertDialog.setCancelable(false);
        if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)) != null && !LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)).equals("")) {
            alertDialog.setMessage(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)));
        } else
            alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                 tempForm = MainActivity.getMainActivityInstance().getForm("1111");
                setCacheData();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void getInspectionTypes() {

        getFormTypeBasedonFormCategory();



    }

    /**
     * Requests the active FormType cross-references for the user's locale, taken from LANG_CODE
     * and COUNTRY_CODE in USER_PREF. The criteria are the form category, the user's organization
     * type and, only when the session entity has a non-empty region, that region. The array is
     * sized 2 or 3 to match, so no slot is left null.
     */
    private void getFormTypeBasedonFormCategory(){


        EntityXRefRequest requestObject = new EntityXRefRequest();
        requestObject.setType("FormType");
        requestObject.setIsActive("Y");

        SharedPreferences sharedPreferences = MainActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        String languageCode = sharedPreferences.getString("LANG_CODE", "");
        String countryCode = sharedPreferences.getString("COUNTRY_CODE", "");

        Locale locale = new Locale();
        locale.setLanguageCode(languageCode);
        locale.setCountryCode(countryCode);
        requestObject.setLocale(locale);

        CriteriaList[] criteriaList = new CriteriaList[2];
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(MainActivity.getInstance());
        if (userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!=null
                && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
            criteriaList = new CriteriaList[3];
        }
        CriteriaList details = new CriteriaList();
        details.setType("FormCategory");
        // AdvancedInspection when the selected source is SB_ADVANCED_INSPECTION, PDI otherwise;
        // the forms lookup and save follow the same rule.
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            details.setValue("AdvancedInspection");
        } else {
            details.setValue("PDI");
        }
        criteriaList[0] = details;

        criteriaList[1] = new CriteriaList();
        criteriaList[1].setType("UserOrganizationType");
        if (MainActivity.getMainActivityInstance().getPreference("TYPECODE") != null) {
            criteriaList[1].setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
        }

        if (userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!=null
                && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
            CriteriaList region = new CriteriaList();
            region.setType("Region");
            region.setValue(userSessionInfo.getBusinessEntity().getBeAttribute().getRegion());
            criteriaList[2] = region;
        }
        requestObject.setCriteriaList(criteriaList);
        String postString = new Gson().toJson(requestObject);


        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable( MainActivity.getInstance());
        if (isInternetAvailable) {
            GetFormTypeAsyncTaskPost asynFormType = new GetFormTypeAsyncTaskPost(MainActivity.getInstance(),postString) {
                @Override
                public void onPostExecute(String result) {

                    String jsonString = mReturnString;

                    if (checkForSuccess()) {

                        try {

                            progress.dismiss();
                            EntityXRefResultList[] mTypeCatalog;
                            JSONObject jsonObj = new JSONObject(jsonString);
                            Gson gson = new Gson();

                            // Only the first result group is used.
                            mTypeCatalog =gson.fromJson(jsonObj.get("items").toString(), EntityXRefResultList[].class);
                            gson = new Gson();
                            String typeCatelogString = gson.toJson(mTypeCatalog[0].getResultList());
                            if(typeCatelogString != null && typeCatelogString.length()>0) {
                                int isDefaultIndex = 0;
                                if (mTypeCatalog != null && mTypeCatalog[0] != null && mTypeCatalog[0].getResultList() != null) {
                                    // Filters by smart-check mode, then builds names and codes
                                    // with a blank at 0. A result list X (isDefault N) and Y
                                    // (isDefault Y) gives names "", X, Y and default index 2; if
                                    // several entries are default, the last one wins.
                                    ResultList[] filteredResultList = getFilteredInspectionTypeList(mTypeCatalog[0].getResultList());
                                    mTypeCatalog[0].setResultList(filteredResultList);
                                    int length = mTypeCatalog[0].getResultList().length;
                                    mTypeCatalogEntryNames = new String[length + 1];
                                    mTypeCatalogEntryCodes = new String[length + 1];
                                    mTypeCatalogEntryNames[0] = "";
                                    mTypeCatalogEntryCodes[0] = "";
                                    for (int i = 0; i < length; i++) {
                                        if (mTypeCatalog[0].getResultList()[i].getName() != null) {
                                            mTypeCatalogEntryNames[i + 1] = mTypeCatalog[0].getResultList()[i].getName();
                                        } else {
                                            mTypeCatalogEntryNames[i + 1] = "";
                                        }

                                        if (mTypeCatalog[0].getResultList()[i].getCode() != null) {
                                            mTypeCatalogEntryCodes[i + 1] = mTypeCatalog[0].getResultList()[i].getCode();
                                        } else {
                                            mTypeCatalogEntryCodes[i + 1] = "";
                                        }
                                        if (mTypeCatalog[0].getResultList()[i].getIsDefault() != null && mTypeCatalog[0].getResultList()[i].getIsDefault().equalsIgnoreCase("Y")) {
                                            isDefaultIndex = i + 1;
                                        }
                                    }


                                }

                                setAdapterForInspectionTypeSpinner();

                                if (mTypeCatalogEntryNames != null && mTypeCatalogEntryNames.length >= isDefaultIndex) {
                                    inspectionTypeSpinner.setSelection(isDefaultIndex);
                                }

                                // Smart-check mode selects the first real type and locks the
                                // spinner and its arrow; otherwise both stay usable.
                                if (isItSmartCheck) {
                                    if (mTypeCatalogEntryNames.length > 1) {
                                        inspectionTypeSpinner.setSelection(1);
                                        inspectionTypeSpinner.setEnabled(false);
                                        inspectionTypeSpinner.setClickable(false);
                                        inspectionTypeSpinnerArrow.setClickable(false);
                                    }
                                } else {
                                    inspectionTypeSpinner.setEnabled(true);
                                        inspectionTypeSpinner.setClickable(true);
                                        inspectionTypeSpinnerArrow.setClickable(true);
                                }



                                // For the other inspection of a pair, the seed form's type is
                                // selected by code and its forms are requested at once; the return
                                // skips the rest of the callback.
                                if(IS_OTHER_INSPECTION && inspectionForm.getInspectionType()!=null && mTypeCatalogEntryCodes!=null && mTypeCatalogEntryCodes.length>0) {
                                    for (int i = 0; i < mTypeCatalogEntryCodes.length; i++) {
                                        if (mTypeCatalogEntryCodes[i] != null && mTypeCatalogEntryCodes[i].equals(inspectionForm.getInspectionType())) {
                                            inspectionTypeSpinner.setSelection(i);
                                            getAgcoInspectionForms();
                                            return;
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                    } else {
                        handleDeviceBlock(jsonString);
                    }

                }
            };
            asynFormType.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }
		/**
		 * Dealer code, address text and phone cached by updateUserInfo so setCacheData can restore
		 * them. tempDealerName holds the address text, not the name.
		 */
		public String tempDealerCode;
		public String tempDealerName;
		public String tempDealerPhone;

		/**
		 * Manufacturing location code from the last lookup, kept for checkForRelatedInspection.
		 */
		public String manfLocCode;
		
		
		
		/**
		 * Restores the local draft into the fields, then the cached dealer values, and finally
		 * looks up the restored serial so the model fields refresh from the server.
		 */
		public void setCacheData() {
			if (tempForm != null && tempForm[0]!=null) {
				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory() != null){
					// Matches the draft category against the display labels.
					for(int i=0; i< mMachineTypeList.length; ++i){
						if(mMachineTypeList[i].equals(tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory())){
							machineTypeSpinner.setSelection(i);
							break;
						}
					}
				}

				if(tempForm[0].getInspectionType()!= null && mTypeCatalogEntryNames!=null){
					for(int i=0; i< mTypeCatalogEntryNames.length; ++i){

						if(mTypeCatalogEntryNames[i].equals(tempForm[0].getInspectionType())){
							inspectionTypeSpinner.setSelection(i);
							break;
						}
					}
				}

				if(tempForm[0].getInspectionEquipments().get(0).getExtension().getExtn01Value()!=null){
					tvEngineSerialNumberValue.setText(tempForm[0].getInspectionEquipments().get(0).getExtension().getExtn01Value());
				}

				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentModel()!=null){
					tvModelNumberValue.setText(tempForm[0].getInspectionEquipments().get(0).getEquipmentModel());
				}

				String manLocation = null;
				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
					for(int i=0; i< tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size(); ++i){
						if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("mfgLocationCode")){
							manLocation = tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeValue();
							break;
						}
					}
				}

				if(manLocation !=null && !manLocation.equals("")){
					List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(),"ManufactLocation");
					int dataLength;
					if(catalogItems!=null && catalogItems.size()>0){

						dataLength = catalogItems.get(0).getCatalogEntryCaches().size();
						// Every entry that does not match blanks the field, and a match sets the
						// name and stops, so the field ends with the matching name or blank.
						for(int i = 0; i<dataLength; ++i){
							if(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manLocation)){
								tvManufacturingLocationValue.setText(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
								break;

							}else{
								tvManufacturingLocationValue.setText("");
							}
						}
					}
				}
				for(int i=0; i< tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size(); ++i){
					if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("dateOfMFG")){

						tvDateOfManufacturingValue.setText(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeValue());
						break;
					}
				}
				// UOM codes are matched exactly here, including the blank entry at 0.
				for(int i=0; i< uomCodes.length; ++i){
					if(tempForm[0].getInspectionEquipments().get(0).getUom()!=null){
						if(tempForm[0].getInspectionEquipments().get(0).getUom().equals(uomCodes[i])){
							uomSpinner.setSelection(i);
							break;
						}
					}
				}
				if(tempForm[0].getInspectionEquipments().get(0).getUsage()!=null){
					tvMachineUsageValue.setText(tempForm[0].getInspectionEquipments().get(0).getUsage());
				}
				if(tempForm[0].getRequestor().getRequestorContact().getContactName()!=null){
					tvContactValue.setText(tempForm[0].getRequestor().getRequestorContact().getContactName());
				}
				if(tempForm[0].getRequestor().getRequestorContact().getEmail()!=null){
					tvEmailValue.setText(tempForm[0].getRequestor().getRequestorContact().getEmail());
				}
				if(tempForm[0].getInspectedBy()!=null){
					tvPDIInspectorValue.setText(tempForm[0].getInspectedBy());
				}
			}

			if(tempDealerCode !=null && !tempDealerCode.equals("")){
				tvDealerCodeValue.setText(tempDealerCode);
			}
			if(tempDealerName !=null && !tempDealerName.equals("")){
			// Rebuilds the dealer text: the entity name in red, then the cached address in black.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String temp = businessEntity[0].getIntl().get(0).getName();
			SpannableString businessName = new SpannableString(temp);
			businessName.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
			ssb.append(businessName);

			temp = tempDealerName;
			SpannableString businessAddress = new SpannableString(temp);
			businessAddress.setSpan(new ForegroundColorSpan(Color.BLACK), 0, temp.length(), 0);
			ssb.append(businessAddress);
			tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
			}
			if(tempDealerPhone !=null && !tempDealerPhone.equals("")){
				tvPhoneNumberValue.setText(tempDealerPhone);
			}
			// A restored serial is looked up again, so model, location and date reflect the
			// server.
			if(tvSerialNumberValue!=null && tvSerialNumberValue.getText().toString()!=null&&!tvSerialNumberValue.getText().toString().equals("")){
				MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
				getAgcoModel(tvSerialNumberValue.getText().toString()
						, null);
			}
			
		}

		
		@Override
		protected void showRightActionItems() {
			// This screen shows neither the new action nor the inspect action.
			MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
			MainActivity.getMainActivityInstance().fields.mShowInspectAction = false;
		}
		
		
		
		
		
		/** ***********
		 * Clear user input fields.
		 */
		public void clearData() {
			// Resets the entries a user types or looks up. Dealer fields and the type, category
			// and form spinners are left as they are.
			tvSerialNumberValue.setText("");
			tvModelNumberValue.setText("");
			tvEngineSerialNumberValue.setText("");
			tvManufacturingLocationValue.setText("");
			tvDateOfManufacturingValue.setText("");
			uomSpinner.setSelection(0);
			tvMachineUsageValue.setText("");
			tvContactValue.setText("");
			tvEmailValue.setText("");
			tvPDIInspectorValue.setText("");
		}

		/**
		 * Discards the local draft unless a local save was just made, then unregisters the
		 * receiver and hides the keyboard for each input field.
		 */
		@Override
		public void onPause() {
			if(!isSerial){
				MainActivity.getMainActivityInstance().deleteFormFromDB("1111");
			}
			super.onPause();
			unregisterBR();
			MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
			// to hide soft keyboard
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEngineSerialNumberValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvMachineUsageValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvContactValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEmailValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvComments);
		}
/**
 * Clears the barcode stored in the shared preferences.
 */
		@Override
		public void checkBarcode() {
			// Clears the stored barcode both in the shared preferences file and through the
			// activity's own preference store.
			SharedPreferences settings=MainActivity.getInstance().getSharedPreferences("MIZE_PREF", Context.MODE_PRIVATE);
			settings.getString("barcode", "");
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("barcode", null);
			editor.commit();
			MainActivity.getMainActivityInstance().savePreference("barcode", null);
		}
		/**
		 * Sets the serial number field to the serial value held by
		 * AgcoAsyncProcessTask.
		 */
		@Override
		public void updateResults(String msg) {

			((EditText) MainActivity.getInstance().findViewById(R.id.tvSerialNumberValue))
			.setText(AgcoAsyncProcessTask.Serialvalue);
		}
		
		/**
		 * Shows the entity held in the businessEntity field: code, red name, black address and
		 * phone, plus the region name from the Region catalog. Address parts are joined with
		 * newline, newline, comma, space and newline, so parts A1, C, S, Z, N give "\nA1\nC, S
		 * Z\nN". Code, address and phone are cached for setCacheData.
		 */
		private void updateUserInfo(BusinessEntity businessEntity) {
			if (this.businessEntity!=null && this.businessEntity[0] != null &&
					this.businessEntity[0].getCode() != null ) {

				tvDealerCodeValue.setText(this.businessEntity[0].getCode());
				tempDealerCode = this.businessEntity[0].getCode();
			}
			String address = "";
	        SpannableStringBuilder ssb = new SpannableStringBuilder();
	        if (this.businessEntity!=null && this.businessEntity[0] != null ) {
	        	if( this.businessEntity[0].getIntl()!=null && this.businessEntity[0].getIntl().size()> 0 && this.businessEntity[0].getIntl().get(0).getName() !=null){
	        		String temp = this.businessEntity[0].getIntl().get(0).getName();
	        		SpannableString businessName = new SpannableString(temp);
	        		businessName.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
	        		ssb.append(businessName);
	        	}
	        	if (this.businessEntity[0].getAddresses()!= null && this.businessEntity[0].getAddresses().size()> 0 &&
	        			this.businessEntity[0].getAddresses().get(0).getEntityAddress()!= null) {
	        		
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1())) {
	        			address = "\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2())) {
	        			address += "\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCity())) {
	        			address += ("\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());
	        		}
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null &&
	        				MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName())) {
	        			address += ", " + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getZip())) {
	        			address += (" " + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
	        		}
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null &&
	        				MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName())) {
	        			address += ("\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
	        		}
	        	
	        		//Show phone number also under business address.
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().
	        				getAddressPhones().size() > 0) {
	        			if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue())) {
	        				tvPhoneNumberValue.setText(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());

	        				tempDealerPhone  = this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue();
	        			}
	        		}
	        	}
	        	if (this.businessEntity[0].getBeAttribute() != null && this.businessEntity[0].getBeAttribute().getRegion() != null) {
	        		List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(),"Region");
					int dataLength;
					if(catalogItems!=null && catalogItems.size()>0){

						dataLength = catalogItems.get(0).getCatalogEntryCaches().size();
						for(int i = 0; i<dataLength; ++i){
							if(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(this.businessEntity[0].getBeAttribute().getRegion())){
								tvRegionValue.setText(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
								break;
							}
						}
					}
	        	}
	        }
	        	
	        if (address != null) {
	        	SpannableString phoneNumberTitle = new SpannableString(address);
	        	phoneNumberTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0,address.length(), 0);
	        	ssb.append(phoneNumberTitle);
	        	tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
	        	// The address text is cached as tempDealerName for setCacheData.
	        	tempDealerName = address;
	        }
	        	
		}

		
		/**
		 * Parses the lookup's items into modelDomain and fills serial, model, manufacturing
		 * location and date from the first equipment; the text "null" counts as missing. It then
		 * refreshes the service-tag section, the related-inspection search and the registration
		 * status. An exception stops the remaining steps.
		 */
		private void updateData(String result) {
			
	        try {
	    		String dateofMfg = null;
	        	Gson gson = new Gson();	    		
	    		modelDomain = gson.fromJson(result, ModelDomain[].class);
	    		
	    		System.out.println("result: "+modelDomain[0].getMfgLocationName());
	    	    
	    	    if (modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial() != null 
	    	    		&& !modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial().equals("null")) {
	    	    	tvSerialNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial());
	    	    }
	    	    if (modelDomain[0].getInspectionEquipments()[0].getEquipmentModel() != null && !modelDomain[0].getInspectionEquipments()[0].getEquipmentModel().equals("null")) {
	    	    	tvModelNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentModel());
	    	    	}else
	    	    		tvModelNumberValue.setText("");
	    	   
	    	    
	    	   
	    	    	showServicetag();
	    	    
	    	    
	    	    /* ========================================== Mft Location ======================================== */
	    	    String mfgLocCode = "";
	    	    
	    	    if (modelDomain!=null && (modelDomain.length != 0) && modelDomain[0]!=null && 
						modelDomain[0].getInspectionEquipments()!=null && 
					(modelDomain[0].getInspectionEquipments().length !=0) && modelDomain[0].getInspectionEquipments()[0].getExtension()!=null) {
					
					// The location code is taken only when extension slot 3 is labelled
					// mfgLocationCode; it is also kept in manfLocCode.
					if (modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Code()!=null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Code().equalsIgnoreCase("mfgLocationCode")) {
						mfgLocCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();

						manfLocCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
					}
					
				}else {
					tvManufacturingLocationValue.setText("");
				}
	    	    
	    	    List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
	    	    int dataLength;
	            String manufactLocationCode[];
	            String manufactLocationName[]; 
	            if(catalogItems!=null && catalogItems.size()>0){
	            	 dataLength = (catalogItems.get(0).getCatalogEntryCaches().size()) +1;
	            	 manufactLocationCode = new String[dataLength];
	            	 manufactLocationName = new String[dataLength];
	                 manufactLocationCode[0] = "";
	                 manufactLocationName[0] = "";
	                 // The name comes from the local ManufactLocation catalog; when that catalog
	                 // is missing, the field keeps its text.
	                 tvManufacturingLocationValue.setText(CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)getActivity(), "ManufactLocation", mfgLocCode));
	            }
	    	    
				if (modelDomain!=null && (modelDomain.length != 0) && modelDomain[0]!=null && 
						modelDomain[0].getInspectionEquipments()!=null && 
					(modelDomain[0].getInspectionEquipments().length !=0) && modelDomain[0].getInspectionEquipments()[0].getExtension()!=null &&
					modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Code()!=null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Code().equalsIgnoreCase("dateOfMFG")) {
					// The date is taken only when extension slot 4 is labelled dateOfMFG;
					// otherwise the field is blanked.
					dateofMfg = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value();
				}
				
				if (dateofMfg!= null) {
					tvDateOfManufacturingValue.setText(dateofMfg);
				}else {
					tvDateOfManufacturingValue.setText("");
				}
				
				// Check for related inspections
				checkForRelatedInspection(modelDomain);
				
				// BrandConnect status
				
				if(modelDomain!= null && modelDomain.length >0 && modelDomain[0].getInspectionEquipments()!= null && modelDomain[0].getInspectionEquipments().length >0){
						setBrandConnectStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
				}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	       
			
		}
    /**
     * The answers to this screen's requests (the actions registerBR registers): machine types,
     * the forms that apply, the serial's product and the inspection created.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Handles the replies for categories, forms, the serial lookup and the created inspection.
        // Other actions it is registered for have no branch here and are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.selvimex.pdi.get_categories_return_intent".equals(action)) {
                String json = intent.getStringExtra("com.selvimex.pdi.get_categories_return_object");
                if (intent.getBooleanExtra("com.selvimex.pdi.get_categories_success_value", false))
                    updateCategoriesList(json);
                else
                    handleDeviceBlock(json);
            } else if ("com.selvimex.pdi.get_inspection_forms_return_intent".equals(action)) {
                String json = intent.getStringExtra("com.selvimex.pdi.get_inspection_forms_return_object");
                // Each reply carries its JSON in an extra and a success flag; failures go to
                // handleDeviceBlock.
                if (intent.getBooleanExtra("com.selvimex.pdi.get_inspection_forms_success_value", false)) {
                    pdiFormList = new Gson().fromJson(json, InspectionFormItem[].class);
                    updateAgcoFormsList(pdiFormList);
                }
                else
                    handleDeviceBlock(json);
            } else if ("com.selvimex.pdi.get_model_others_return_intent".equals(action)) {
                String json = intent.getStringExtra("com.selvimex.pdi.get_model_others_return_object");
                // Message handling runs for every lookup reply, success or not, before any data is
                // applied.
                enableDisableOFMissingSerialErrorMsg(json);
                if (intent.getBooleanExtra("com.selvimex.pdi.get_model_others_success_value", false)) {
                    try {
                        updateData(new JSONObject(json).get("items").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed lookup clears the fields derived from the serial.
                    tvModelNumberValue.setText("");
                    tvManufacturingLocationValue.setText("");
                    tvDateOfManufacturingValue.setText("");
                    handleDeviceBlock(json);
                }
            } else if ("com.selvimex.pdi.inspection_form_return_intent".equals(action)) {
                // This reply's JSON is read from the post task's static mResponse, not from the
                // intent.
                String json = PostInspectionAsyncTaskPost.mResponse;
                if (intent.getBooleanExtra("com.selvimex.pdi.inspection_form_success_value", false)) {
                    NewInspectionFormFragment.isNewFormCreated = true;
                    // Marks a new form as created and opens its definition from the response.
                    goToFormDefinition(json, 0);
                } else {
                    handleDeviceBlock(json);
                }
            }
        }
    };

    /**
     * Builds category labels and codes with a blank at 0. A category without a first localized
     * name is labelled with its code. Exactly one category (length 2) is selected automatically.
     * Parse failures leave the previous lists in place.
     */
    private void updateCategoriesList(String response) {
        try {
            CategoryItem[] items = new Gson().fromJson(response, CategoryItem[].class);
            mMachineTypeList = new String[items.length + 1];
            mMachineTypeCodesList = new String[items.length + 1];

            mMachineTypeList[0] = "";
            mMachineTypeCodesList[0] = "";


            for (int i = 0; i < items.length; i++) {
                if (items[i].getIntls()[0] != null && items[i].getIntls()[0].getName() != null && !items[i].getIntls()[0].getName().equals("")) {
                    mMachineTypeList[i + 1] = items[i].getIntls()[0].getName();
                    mMachineTypeCodesList[i + 1] = items[i].getCategoryCode();
                } else {
                    mMachineTypeList[i + 1] = items[i].getCategoryCode();
                    mMachineTypeCodesList[i + 1] = items[i].getCategoryCode();
                }
            }

            ArrayAdapter<String> machineTypeAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mMachineTypeList);
            machineTypeSpinner.setAdapter(machineTypeAdapter);
            if (mMachineTypeList.length == 2)
                machineTypeSpinner.setSelection(1);
            else
                machineTypeSpinner.setSelection(0);
        } catch (Exception ex) {

        }

    }

    /**
     * Calls the base class's unregisterBR first, then registers this receiver for each reply
     * action. One unregisterReceiver call later removes all of these filters, because they belong
     * to the same receiver object.
     */
    private void registerBR() {
        super.unregisterBR();
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_categories_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_inspection_type_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_inspection_forms_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_product_serial_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_model_others_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.inspection_form_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
    }

    /**
     * Unregistering a receiver that is not registered throws; the exception is caught and printed.
     */
    @Override
    public void unregisterBR() {
        try {
            MainActivity.getInstance().unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void updateInspectionTypes(String response) {
        try {
            List<CatalogEntryCaches> catalogEntryCaches = new Gson().fromJson(response, CatalogItem[].class)[0].getCatalogEntryCaches();

            mTypeCatalogEntryCodes = new String[catalogEntryCaches.size() + 1];
            mTypeCatalogEntryNames = new String[catalogEntryCaches.size() + 1];

            mTypeCatalogEntryCodes[0] = "";
            mTypeCatalogEntryNames[0] = "";

            for (int i = 0; i < catalogEntryCaches.size(); i++) {
                mTypeCatalogEntryNames[i + 1] = catalogEntryCaches.get(i).getEntryName();
            }

            setAdapterForInspectionTypeSpinner();
            if (mTypeCatalogEntryNames.length == 2)
                inspectionTypeSpinner.setSelection(1);
            else
                inspectionTypeSpinner.setSelection(0);
        } catch (Exception ex) {
        }
    }

    /**
     * Binds the type names, using the same small layout for the drop-down; does nothing before the
     * names load.
     */
    private void setAdapterForInspectionTypeSpinner() {
        if (mTypeCatalogEntryNames != null) {
            ArrayAdapter<String> inspectionTypeAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
            inspectionTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_item_small);
            inspectionTypeSpinner.setAdapter(inspectionTypeAdapter);
        }
    }

    /**
     * Requests the forms for the selected inspection type and category, but only when both code
     * arrays exist and both spinners have a position. It writes type, category, date and form
     * category into inspectionForm, creating the form and its first equipment when missing, and
     * posts the whole form. The reply arrives as the forms broadcast.
     */
    private void getAgcoInspectionForms() {
        int inspTypeIdx = inspectionTypeSpinner.getSelectedItemPosition();
        int machineTypeIdx = machineTypeSpinner.getSelectedItemPosition();

        if (mTypeCatalogEntryCodes != null && inspTypeIdx >= 0 && (mTypeCatalogEntryCodes.length) >= inspTypeIdx
                && mMachineTypeCodesList != null && machineTypeIdx >= 0 && (mMachineTypeCodesList.length) >= machineTypeIdx) {
            String inspectionType = mTypeCatalogEntryCodes[inspTypeIdx];
            String machineType = mMachineTypeCodesList[machineTypeIdx];
            if (inspectionType == null) {
                inspectionType = mMachineTypeList[machineTypeIdx];
            }

            String inspectionDate = inspectionDateText.getText().toString();
            String formCategory = InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION") ? "AdvancedInspection"
                    : "PDI";

            if (inspectionForm == null)
                inspectionForm = new InspectionForm();
            inspectionForm.setInspectionType(inspectionType);
            inspectionForm.setFormCategory(formCategory);
            inspectionForm.setInspectionDate(inspectionDate);

            if(inspectionForm.getInspectionEquipments() == null)
                inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());

            if(inspectionForm.getInspectionEquipments().size() == 0)
                inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());

            inspectionForm.getInspectionEquipments().get(0).setEquipmentCategory(machineType);

            String inspPostReq = new Gson().toJson(inspectionForm);

            InspectionFormsAsyncTaskPost insTask = new InspectionFormsAsyncTaskPost(MainActivity.getInstance(), inspPostReq);
            insTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    /**
     * Binds form names with a blank at 0 and parallel codes. With exactly one form the blank is
     * dropped, that form is selected and its latest version shown; otherwise the version row stays
     * hidden until a form is chosen. A draft's form code then reselects its form. Any exception
     * shows an error dialog.
     */
    private void updateAgcoFormsList(InspectionFormItem[] formItems) {
        try {
            String[] mFormsList = new String[formItems.length + 1];
            mFormsList[0]= "";
            String[] mFormCode = new String[formItems.length + 1];
            mFormCode[0] = "";

            for (int i = 0; i < formItems.length; i++) {
                if(formItems[i].getFormName() != null){
                    mFormsList[i + 1] = formItems[i].getFormName();
                    mFormCode[i + 1] = formItems[i].getFormCode();
                }else{
                    mFormsList[i + 1] = "";
                    mFormCode[i + 1] = "";
                }
            }

            // A single form is shown without the leading empty entry
            if (formItems.length == 1) {
                mFormsList = new String[formItems.length];
                if (formItems[0].getFormName() != null) {
                    mFormsList[0] = formItems[0].getFormName();
                }else{
                    mFormsList[0] = "";
                }
            }

            ArrayAdapter<String> agcoFormNameAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mFormsList);
            formNameSpinner.setAdapter(agcoFormNameAdapter);

            if (formItems.length == 1) {
                formNameSpinner.setSelection(0);

                if (formItems.length > 0){
                    layoutVersionNo.setVisibility(View.VISIBLE);
                    if ((formItems[0]).getVersionNumbers() != null && (formItems[0]).getVersionNumbers().size() > 0) {
                        int size = (formItems[0]).getVersionNumbers().size();
                        tvVersionNumberValue.setText((formItems[0]).getVersionNumbers().get(size - 1));
                    }
                } else {
                    layoutVersionNo.setVisibility(View.GONE);
                }

            } else {
                layoutVersionNo.setVisibility(View.GONE);
            }

            // Reselects the draft's form. The loop has no break, so a code listed twice ends on
            // its last position.
            if(tempForm !=null && tempForm[0]!=null && tempForm[0].getFormInstance().getFormDefinition().getFormCode()!=null) {
                for (int i = 0; i<mFormsList.length; i ++){
                    if(mFormCode[i].equals(tempForm[0].getFormInstance().getFormDefinition().getFormCode())){
                        formNameSpinner.setSelection(i);
                    }
                }
            }
        } catch (Exception ex) {
            MizeUtil.showDialog(MainActivity.getInstance(), "Error in updating Forms");
        }
    }

	/**
	 * Validates, then builds a new InspectionForm from the screen. With isSerial set, the checks
	 * are skipped and the form is saved locally with id 1111, the key onCreateView and onResume
	 * read back. Otherwise it is posted, and the created-inspection broadcast answers. Missing
	 * fields are collected only to test for emptiness; the user sees one generic message.
	 */
	@Override
	public void doInspection()
	{
		String missingFields = "";
		String inspectionType = "";
		String formCode = "";
		String versionNum = "";
		String Habrand = "";
		
		int inspectionTypeSelectedPosition = inspectionTypeSpinner.getSelectedItemPosition();

		if (inspectionTypeSelectedPosition == 0) {
			missingFields = missingFields + "Inspection Type,";
		}

		// The type code comes from the parallel code array; position 0 leaves it blank.
		if (mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes[inspectionTypeSelectedPosition] != null && inspectionTypeSelectedPosition > 0){
			inspectionType = mTypeCatalogEntryCodes[inspectionTypeSelectedPosition];
		}

		if (inspectionDateText.getText().toString() == null || inspectionDateText.getText().toString().equals("")) {
			missingFields = missingFields + "Inspection Date,";
		}

		if (machineTypeSpinner.getSelectedItemPosition() <= 0) {
			missingFields = missingFields + "Machine Type,";
		}

		int formNameSelectedPosition = formNameSpinner.getSelectedItemPosition();
		
		// A form counts as chosen unless the spinner shows an empty entry at position 0
		// or the first loaded form has an empty code
		boolean formSelected = (formNameSelectedPosition > 0 || formNameSpinner == null || formNameSpinner.getSelectedItem() == null
				|| !formNameSpinner.getSelectedItem().equals(""))
				&& (pdiFormList == null || !pdiFormList[0].getFormCode().equals(""));
		if (!formSelected)
			missingFields = missingFields + R.string.please_complete_form + ",";
		
		EntityContact requestorContact = new EntityContact();
		
		if(tvEmailValue.getText().toString().length() > 0)
			requestorContact.setEmail(tvEmailValue.getText().toString().trim());
		if(tvContactValue.getText().toString().length() > 0)
			requestorContact.setContactName(tvContactValue.getText().toString());
		
		if (!missingFields.equals("") && !isSerial) {
			MizeUtil.showDialog(MainActivity.getInstance(), getResources()
					.getString(R.string.mandatory_fields));

			return;
		} else {

			// Picks the form code and latest version with the same position rules as the form-name
			// listener; a blank position 0 falls back to the first form's first version.
			if (pdiFormList != null){
				if (formNameSelectedPosition != 0 && !pdiFormList[0].getFormCode().equals("")){
					formCode = pdiFormList[formNameSelectedPosition - 1].getFormCode();
					int nPos = pdiFormList[formNameSelectedPosition - 1]
							.getVersionNumbers().size() - 1;
					versionNum = pdiFormList[formNameSelectedPosition - 1]
							.getVersionNumbers().get(nPos);
				} else if (formNameSelectedPosition == 0 && !formNameSpinner.getSelectedItem().equals("")) {
					formCode = pdiFormList[0].getFormCode();
					int nPos = pdiFormList[0].getVersionNumbers().size() - 1;
					versionNum = pdiFormList[0].getVersionNumbers().get(nPos);
				} else {
					formCode = pdiFormList[0].getFormCode();
					versionNum = pdiFormList[0].getVersionNumbers().get(0);
				}
			}
			
			String locationCode = "";
			if(modelDomain != null && modelDomain.length != 0)
			{
				
				
				if(modelDomain[0] != null && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length != 0){
					if(modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes() != null &&  modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes().length > 0 )
					{
						for (int index = 0; index <modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes().length; index++) {
							if (modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes()[index].getAttributeCode().equals("mfgLocationCode")) {
								locationCode = modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes()[index].getAttributeValue();
								break;
							}
						}
					}
				}
				
			}
			 if(modelDomain != null && modelDomain.length > 0)
					 if (modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand() != null)
					 Habrand = modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand();

			// Inspection JSON
			InspectionForm inspectionForm = new InspectionForm();
			
			String inspectionDate = inspectionDateText.getText().toString();
			if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
				inspectionForm.setFormCategory("AdvancedInspection");
			}else {
				inspectionForm.setFormCategory("PDI");
			}
			
			inspectionForm.setSource("Android");
			inspectionForm.setErrorSeverity(0);
			inspectionForm.setInspectionType(inspectionType);
			inspectionForm.setInspectionStatus("Draft");
			inspectionForm.setInspectionDate(inspectionDate);

			if (tvPDIInspectorValue != null && tvPDIInspectorValue.getText().toString() != null)
			inspectionForm.setInspectedBy(tvPDIInspectorValue.getText().toString());
			else
				inspectionForm.setInspectedBy("");

			FormInstance formInstance = new FormInstance();

			FormDefinition formDefinition = new FormDefinition();
			formDefinition.setFormCode(formCode);
			// A missing version, or the text "null" in any case, is sent as version 1.
			if (versionNum == null || versionNum.toLowerCase().equals("null"))
				formDefinition.setVersionNumber("1");
			else
				formDefinition.setVersionNumber(versionNum);

			formInstance.setFormDefinition(formDefinition);
			inspectionForm.setFormInstance(formInstance);

			InspectionFormRequestor requestor = new InspectionFormRequestor();
			
			
			
			// Requestor code, type and name are set only for users whose TYPECODE contains
			// "dealer", ignoring case; the address below is copied for every user.
			if (MainActivity.getMainActivityInstance()
					.getPreference("TYPECODE").toLowerCase().contains("dealer")) {
				if (businessEntity != null) {
					requestor.setCode(businessEntity[0].getCode());
					requestor.setTypeCode(businessEntity[0].getTypeCode());
					requestor.setName(businessEntity[0].getName());

				}
			}
			requestor.setRequestorContact(requestorContact);
			
			EntityAddress entityAddress = new EntityAddress();
			entityAddress.setType("");
			
			if(businessEntity != null && businessEntity.length != 0 && businessEntity[0].getAddresses() != null ){
				if(businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses().size() != 0){
					entityAddress.setAddress1(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1());
					entityAddress.setAddress2(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2());
					entityAddress.setZip(businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
					entityAddress.setCity(businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());
					
					Country country = new Country();
					if(businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null)
					{
						country.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode());
						country.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
						country.setCode3(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode3());
					}
					entityAddress.setCountry(country);
					
					if(businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null)
					{
						State state = new State();
						state.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName());
						state.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getCode());
						entityAddress.setState(state);
					}
					List<EntityAddressPhone> addressPhones = new ArrayList<EntityAddressPhone>();
					
					// Copies at most the first two address phones, keeping their order.
					if(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 0)
					{
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneType());
						entityAddressPhone.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());
						addressPhones.add(entityAddressPhone);
					}
					if(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 1)
					{
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneType());
						entityAddressPhone.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneValue());
						addressPhones.add(entityAddressPhone);
					}
					entityAddress.setAddressPhones(addressPhones);
				}
			}
			
			
			requestor.setRequestorAddress(entityAddress);
			inspectionForm.setRequestor(requestor);

			List<InspectionFormEquipment> inspectionEquipments = new ArrayList<InspectionFormEquipment>();
			InspectionFormEquipment inspectionEquipment = new InspectionFormEquipment();
			inspectionEquipment.setEquipmentBrand(Habrand);
			
			// Category code at the machine spinner's position; the blank entry sends an empty
			// code.
			if (mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()] != null)
				inspectionEquipment.setEquipmentCategory(mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
			
			inspectionEquipment.setEquipmentModel(tvModelNumberValue.getText().toString());
			inspectionEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
			Extension extension = new Extension();
			extension.setExtn01Value(tvEngineSerialNumberValue.getText().toString());
			// Smart-check inspections also carry the opportunity ID in extension slot 5, plus the
			// uploaded attachments.
			if (isItSmartCheck ) {
				if (opportunityIdValue.getText() != null) {
					extension.setExtn05Value(opportunityIdValue.getText().toString());
				}
				if(attachments!=null && attachments.size() > 0) {
					inspectionForm.setAttachments(attachments);
				}
			}
			// The UOM code is taken by position from the parallel uomCodes array.
			if (uomSpinner.getSelectedItem() != null)
				inspectionEquipment.setUom(uomCodes[uomSpinner.getSelectedItemPosition()]);
			inspectionEquipment.setUsage(tvMachineUsageValue.getText().toString());
			
			extension.setExtn02Code("warrantyModelCode");
			
			extension.setExtn03Code("mfgLocationCode");
			extension.setExtn04Code("dateOfMFG");
			extension.setExtn04Value((tvDateOfManufacturingValue.getText()!=null)?tvDateOfManufacturingValue.getText().toString():"");		
			// The location is sent as a code, found from the displayed name in the
			// ManufactLocation catalog.
			extension.setExtn03Value(CatalogUtils.getInstance().getCodeFromCatalog(InspectionSpecs.getActivityInstance() ,"ManufactLocation" ,tvManufacturingLocationValue.getText().toString()));
			
			inspectionEquipment.setExtension(extension);

			// The registration status from the lookup is passed on when present.
			if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length > 0
					&& modelDomain[0].getInspectionEquipments()[0] != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus() != null)
			inspectionEquipment.setEquipmentRegistrationStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
			
			inspectionEquipments.add(inspectionEquipment);

			inspectionForm.setInspectionEquipments(inspectionEquipments);
			
			// The comment field is sent as one External comment, even when empty.
			List<EntityComment> comments=new ArrayList<>();
			EntityComment comment=new EntityComment();
			comment.setCommentType("External");
			comment.setComments(tvComments.getText().toString());
			comments.add(comment);
			inspectionForm.setComments(comments);

			Gson gson = new Gson();

			String json = gson.toJson(inspectionForm);

			System.out.println("Inspection Json: " + json);
			try
			{
				// Re-decodes the JSON bytes as ISO-8859-1 before sending.
				json = new String(json.getBytes(), "ISO8859-1");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			if (!isSerial) {

				new PostInspectionAsyncTaskPost(MainActivity.getInstance(), json).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				InspectionForm inspecDetails = inspectionForm;
				// The id 1111 matches the key used by getForm and deleteFormFromDB, so this local
				// copy is the one they read and delete.
				inspecDetails.setId(Long.parseLong("1111"));//Temprary ID Dummy
				InspectionForm[] inspectionformreturn = new InspectionForm[1];
				inspectionformreturn[0] = inspecDetails;
				MainActivity.getMainActivityInstance().saveFormToDB( inspectionformreturn, false);
			}

		}

	}


	/**
	 * For the other inspection of a pair, clears the flag and the back stack and shows the list
	 * fragment with the bundle; otherwise launches the form through the base class.
	 */
	@Override
	public void goToExpandableList(Bundle bundle) {
		if (IS_OTHER_INSPECTION) {
			IS_OTHER_INSPECTION = false;
			ExpandableListFragment expandableListFragment = MainActivity.getMainActivityInstance().getExpandableListFragment();
			FragmentManager fragmentManager=this.getFragmentManager();
			NavigationHandler.getInstance().clearBackStack(fragmentManager);
			MainActivity.getMainActivityInstance().navigateToTabFragment(expandableListFragment, bundle);

		} else {
			launchFormActivity(bundle);
		}
	}

    // Opens the product serial lookup; the result comes back with request code 1004
    private void getProductSerialNumber(int requestCodeForProductSerialLookup) {
        // Builds a product serial search. With the client feature on, it searches the web-service
        // lookup by the typed serial, with the other attributes blank or null and requestor type
        // PDI; otherwise it sends an empty attribute list to ProductSerialLookup. A feature flag
        // can cap the result count at 50.
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> attributesList = new ArrayList<>();
        //Agco for web service
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            SearchRequestAttribute attribute = new SearchRequestAttribute();
            attribute.setName("serialNumber");
            attribute.setValue(tvSerialNumberValue.getText().toString());
            attributesList.add(attribute);


            SearchRequestAttribute attribute_Request0 = new SearchRequestAttribute();
            attribute_Request0.setName("regionCode");
            attribute_Request0.setValue("");
            attributesList.add(attribute_Request0);

            SearchRequestAttribute attribute_Request1 = new SearchRequestAttribute();
            attribute_Request1.setName("contractCode");
            attribute_Request1.setValue("");
            attributesList.add(attribute_Request1);

            SearchRequestAttribute attribute_Request2 = new SearchRequestAttribute();
            attribute_Request2.setName("dealerCode");
            attribute_Request2.setValue(null);
            attributesList.add(attribute_Request2);

            SearchRequestAttribute attribute_Request3 = new SearchRequestAttribute();
            attribute_Request3.setName("warrantyProductCode");
            attribute_Request3.setValue(null);
            attributesList.add(attribute_Request3);

            SearchRequestAttribute attribute_Request4 = new SearchRequestAttribute();
            attribute_Request4.setName("warrantyModelCode");
            attribute_Request4.setValue(null);
            attributesList.add(attribute_Request4);

            SearchRequestAttribute attribute_Request5 = new SearchRequestAttribute();
            attribute_Request5.setName("customerName");
            attribute_Request5.setValue(null);
            attributesList.add(attribute_Request5);

            SearchRequestAttribute attribute_Request6 = new SearchRequestAttribute();
            attribute_Request6.setName("customerCity");
            attribute_Request6.setValue(null);
            attributesList.add(attribute_Request6);

            SearchRequestAttribute attribute_Request7 = new SearchRequestAttribute();
            attribute_Request7.setName("customerState");
            attribute_Request7.setValue(null);
            attributesList.add(attribute_Request7);

            SearchRequestAttribute attribute_Request8 = new SearchRequestAttribute();
            attribute_Request8.setName("requestorTypeX0020");
            attribute_Request8.setValue("PDI");
            attributesList.add(attribute_Request8);

            SearchRequestAttribute attribute_Request9 = new SearchRequestAttribute();
            attribute_Request9.setName("supportLocation");
            attribute_Request9.setValue("");
            attributesList.add(attribute_Request9);
        }


        searchRequest.setAttributes(attributesList);
        //Agco ForWebService
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            searchRequest.setEntityName("ProductSerialWebServiceLookup");
        } else {
            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().activityInstance, "SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME", null, null))
                searchRequest.setEntityName("ProductSerialLookup");
            else
                searchRequest.setEntityName("ProductSerialLookup");
        }

        Intent mIntent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle mExtras = new Bundle();
        //Added for Agco count should be maximum 50
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT")) {
            mExtras.putString("totalCountRestricted", "50");
        }
        //Agco Markup ForChanged Search Attributes
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            mExtras.putString("changed_serial_search_attribute", "serialNumber");
        }
        mExtras.putString("type_of_search", "lookup_search");
        mExtras.putString("search_request", (new Gson()).toJson(searchRequest));
        mExtras.putString("dbName", "support.db");
        mExtras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        // sb name
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            mExtras.putString("sb_name", getResources().getString(R.string.adv_insp));
            mExtras.putString("sb_img_font", getResources().getString(R.string.sb_adv_inspection));
        } else {
            mExtras.putString("sb_name", getResources().getString(R.string.PDI));
            mExtras.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
        }
        mIntent.putExtras(mExtras);
        startActivityForResult(mIntent, 1004);
    }

    //Agco specific
    public void setSerialSelectionUpdateForWebServiceLookup(HomeList selectedItem) {

        // Takes serialNumber and warrantyModelCode from the chosen row, writes the serial into the
        // field and looks it up together with that model.
        Attributes[] attribArr = selectedItem.getAttributes();

        String serialNumber = "";
        String productModel = null;

        for (int i = 0; i < attribArr.length; i++) {
            String key = attribArr[i].getName();
            String value = attribArr[i].getValue();

            switch (key) {
                case "contractCodeDescription":

                    break;
                case "serialNumber":
                    serialNumber = value;
                    break;
                case "warrantyModelCode":
                    productModel = value;
                    break;
            }
        }
        tvSerialNumberValue.setText(serialNumber);

        //Agco Markup web Service
        getAgcoModel(tvSerialNumberValue.getText().toString(), productModel);
    }

    //Added for two Part Inspection
    private void checkForOtherInspectionType(InspectionForm inspectionForm) {
        // Searches, online only, for inspections of the same equipment: same model, same serial
        // and same manufacturing location name, plus a master_Id condition on this form's id. The
        // entity name is the current form category from ApplicationContext. A success is kept as
        // homeListsString and shows the count on the related button; a failure clears it and hides
        // the button for forms without an id.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        homeListsString = new Gson().toJson(result.getItems());
                        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                            btnRelatedInspection.setVisibility(View.VISIBLE);
                            btnRelatedInspection.setText("Related Inspection (" + result.getMeta().getTotalRecords() + ")");
                        }
                    } else {
                        homeListsString = null;
                        if (AgcoNewInspectionFormFragment.this.inspectionForm != null && AgcoNewInspectionFormFragment.this.inspectionForm.getId() == null)
                            btnRelatedInspection.setVisibility(View.GONE);
                    }
                }
            }
        };

        if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 &&
                inspectionForm.getInspectionEquipments().get(0) != null) {
            InspectionFormEquipment inspectionEquipment = inspectionForm.getInspectionEquipments().get(0);
            String formCategory = null;
            String request = null;

            try {
                formCategory = ApplicationContext.formCategory;
                JSONObject jsonRequest = new JSONObject();
                JSONArray jsonAttributes = new JSONArray();
                JSONObject jsonAttrib = new JSONObject();
                jsonAttrib.put("name", "equipment_equipmentModel");
                jsonAttrib.put("value", inspectionEquipment.getEquipmentModel());
                jsonAttrib.put("type", "STRING");
                jsonAttrib.put("condition", "EQ");
                jsonAttrib.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib);

                JSONObject jsonAttrib2 = new JSONObject();
                jsonAttrib2.put("name", "equipment_equipmentSerial");
                jsonAttrib2.put("value", inspectionEquipment.getEquipmentSerial());
                jsonAttrib2.put("type", "STRING");
                jsonAttrib2.put("condition", "EQ");
                jsonAttrib2.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib2);

                String manufact = null;
                if (inspectionEquipment.getExtension() != null && inspectionEquipment.getExtension().getExtn03Value() != null) {
                    manufact = inspectionEquipment.getExtension().getExtn03Value();
                }
                List<CatalogItem> catalogItemList = null;
                String manfLocName = null;

                // Resolve the manufacturing location name from its code
                if (manufact != null && !manufact.trim().equals("")) {
                    catalogItemList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
                    if (catalogItemList != null && catalogItemList.size() > 0) {
                        int sizeCache = catalogItemList.get(0).getCatalogEntryCaches().size();
                        for (int i = 0; i < sizeCache; i++) {
                            if (catalogItemList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manufact)) {
                                manfLocName = catalogItemList.get(0).getCatalogEntryCaches().get(i).getEntryName();
                                break;
                            }
                        }
                    }
                }
                JSONObject jsonAttrib3 = new JSONObject();
                jsonAttrib3.put("name", "equipment_MFGLocationName");
                if (manfLocName != null) {
                    jsonAttrib3.put("value", manfLocName);
                } else {
                    jsonAttrib3.put("value", "");
                }
                jsonAttrib3.put("type", "STRING");
                jsonAttrib3.put("condition", "EQ");
                jsonAttrib3.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib3);


                JSONObject jsonAttrib4 = new JSONObject();
                jsonAttrib4.put("name", "master_Id");
                jsonAttrib4.put("value", inspectionForm.getId());
                jsonAttrib4.put("type", "");
                jsonAttrib4.put("condition", "EQN");
                jsonAttrib4.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib4);


                jsonRequest.put("entityName", formCategory);

                jsonRequest.put("pageIndex", 1);
                jsonRequest.put("pageSize", 0);
                jsonRequest.put("attributes", jsonAttributes);
                request = jsonRequest.toString();


            } catch (Exception e) {
                e.printStackTrace();
            }


            String searchRequestJson = MainActivity.getMainActivityInstance().getSupportedJson(request);
            if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                Bundle taskParams = new Bundle();
                taskParams.putString("JSON_STRING", searchRequestJson);
                GetInspectionTypeAsyncTaskPost getInspectionTypeAsyncTaskPost = new GetInspectionTypeAsyncTaskPost(MainActivity.getInstance(),
                        taskParams, asyncTaskListener);
                getInspectionTypeAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }


        }

    }

    //Adding for two part Inspection
    public String addOtherInspectionToList(String response) {
        // Adds an entry for the opposite type when no listed inspection differs in type from the
        // current form, including when the list is empty. For a CUSTOMER_DELIVERY form whose list
        // holds only CUSTOMER_DELIVERY inspections, an ARRIVAL_CONDITION entry named from the
        // InspectionType catalog is appended. On any failure the input is returned unchanged.
        String responseModified = response;
        try {
            HomeList[] inspectStatusList = new Gson().fromJson(response, HomeList[].class);
            List<HomeList> homeListArrayList = new ArrayList<>();
            if (inspectStatusList != null && inspectStatusList.length > 0) {
                for (int i = 0; i < inspectStatusList.length; i++) {
                    homeListArrayList.add(inspectStatusList[i]);
                }
            }
            boolean isInspectionTypeDifferent = false;

            for (int i = 0; i < homeListArrayList.size(); i++) {
                String inspectionType = "";
                Attributes[] inspectAttriTemps = homeListArrayList.get(i).getAttributes();
                for (int j = 0; j < inspectAttriTemps.length; j++) {
                    String item = inspectAttriTemps[j].getName();
                    String value = inspectAttriTemps[j].getValue();
                    switch (item) {
                        case "master_InspectionType":
                            inspectionType = value;
                            break;
                    }
                }

                // A row without master_InspectionType counts as a blank type, which differs from
                // any typed form.
                if (!inspectionForm.getInspectionType().equalsIgnoreCase(inspectionType)) {
                    isInspectionTypeDifferent = true;
                    break;
                }
            }

            // All listed inspections share the form's type: add an entry for the other type
            if (!isInspectionTypeDifferent) {
                ArrayList<CatalogEntryCaches> cacheEntries = new ArrayList<CatalogEntryCaches>();
                List<CatalogItem> catalogItemList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");
                if (catalogItemList != null && catalogItemList.size() != 0) {
                    cacheEntries.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }

                HomeList createHome = new HomeList();
                Attributes[] attributes = new Attributes[2];
                Attributes attri = new Attributes();
                Attributes attri2 = new Attributes();
                attri.setName("master_InspectionType");
                attri2.setName("master_InspectionTypeName");

                for (int i = 0; i < cacheEntries.size(); i++) {
                    if (inspectionForm.getInspectionType() != null && inspectionForm.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY") && cacheEntries.get(i).getEntryCode().equals("ARRIVAL_CONDITION")) {
                        attri.setValue("ARRIVAL_CONDITION");
                        attri2.setValue(cacheEntries.get(i).getEntryName());
                        break;
                    } else if (inspectionForm.getInspectionType() != null && inspectionForm.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION") && cacheEntries.get(i).getEntryCode().equals("CUSTOMER_DELIVERY")) {
                        attri.setValue("CUSTOMER_DELIVERY");
                        attri2.setValue(cacheEntries.get(i).getEntryName());
                        break;
                    }
                }

                attributes[0] = attri;
                attributes[1] = attri2;
                createHome.setAttributes(attributes);
                homeListArrayList.add(createHome);

            }

            Gson gson = new Gson();
            responseModified = gson.toJson(homeListArrayList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseModified;
    }

    /**
     * Makes inspectionForm's first equipment reflect the latest lookup before the related search
     * runs. A new form gets only the typed serial; an existing one gets serial and model from the
     * lookup and the manufacturing location in extension slot 3. Failures are caught and skip the
     * search.
     */
    public void checkForRelatedInspection(ModelDomain[] domain) {
        try {
            if (domain != null) {

                if (inspectionForm == null) {
                    inspectionForm = new InspectionForm();
                    List<InspectionFormEquipment> listEquip = new ArrayList<InspectionFormEquipment>();
                    InspectionFormEquipment formEquipment = new InspectionFormEquipment();
                    formEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                    listEquip.add(formEquipment);
                    inspectionForm.setInspectionEquipments(listEquip);
                } else {
                    if (inspectionForm.getInspectionEquipments() == null) {
                        inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());
                    }


                    if (inspectionForm.getInspectionEquipments().isEmpty() || inspectionForm.getInspectionEquipments().get(0) == null) {
                        inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());
                    }
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(domain[0].getInspectionEquipments()[0].getEquipmentSerial());


                    inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(domain[0].getInspectionEquipments()[0].getEquipmentModel());


                    if (inspectionForm.getInspectionEquipments().get(0).getExtension() == null) {
                        inspectionForm.getInspectionEquipments().get(0).setExtension(new Extension());
                    }

                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Code("mfgLocationCode");
                    // Slot 3 receives the catalog name found for manfLocCode.
                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Value(CatalogUtils.getInstance().getNameFromCatalog(InspectionSpecs.getActivityInstance(), "ManufactLocation", manfLocCode));
                }

            } else {

                inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                inspectionForm.getInspectionEquipments().get(0).setEquipmentModel("");
            }

            if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * The missing-serial dialog, kept in a field so the success handler can close it.
	 */
	Dialog dialog;


	// Brand related fields
	private String[] rms_brandCodes;
	/**
	 * Brand spinner in the missing-serial dialog; its position indexes rms_brandCodes, where 0 is
	 * a blank code.
	 */
	private Spinner rmsBrandSpinner;


	/**
	 * Opens the missing-serial report dialog over tempInspectionForm. The user browses for a
	 * picture (request code 10001), picks a brand, may enter a model and, as a dealer without an
	 * email on screen, an email. Submit shows each validation hint, and only with an uploaded file
	 * does it write the report data into the form and send it.
	 */
	public void showAddAttachmentDialog(){
		dialog = new Dialog(MainActivity.getInstance());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.add_attachment_layout);
		Typeface font = Typeface.createFromAsset(MainActivity.getInstance().getAssets(),
				"fonts/ccmize.ttf");

		TextView dialogCloseIcon = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
		dialogCloseIcon.setTypeface(font);
		Button btnFindAttachment = (Button) dialog.findViewById(R.id.btnFindAttachment);
		final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		tvImageName = (TextView) dialog.findViewById(R.id.tvImageName);
		final LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_email);
		TextView emailTxt = (TextView) dialog.findViewById(R.id.emailTxt);
		final EditText emailEditTxt = (EditText) dialog.findViewById(R.id.emailEditTxt);
		TextView brandTxt = (TextView) dialog.findViewById(R.id.brandTxt);
		rmsBrandSpinner =  (Spinner) dialog.findViewById(R.id.brandSpinner);
		TextView brandSpinnerCloseIcon = (TextView) dialog.findViewById(R.id.brandSpinnerIcon);
		TextView modelTxt = (TextView) dialog.findViewById(R.id.modelTxt);
		TextView modelCloseIcon = (TextView) dialog.findViewById(R.id.model_et_close_btn);
		TextView emailCloseIcon = (TextView) dialog.findViewById(R.id.email_et_close_btn);
		final EditText modelEditTxt = (EditText) dialog.findViewById(R.id.modelEditTxt);
		brandSpinnerCloseIcon.setTypeface(font);

		final TextView tv_EmailValidation = (TextView) dialog.findViewById(R.id.emailValidation);
		final TextView tvBrandValidation = (TextView) dialog.findViewById(R.id.brandValidation);
		final TextView tvImageValidation = (TextView) dialog.findViewById(R.id.imageValidation);
		
		TextView txtSearchHint = (TextView) dialog.findViewById(R.id.txtSearchHint);
		TextView txtyId = (TextView) dialog.findViewById(R.id.insp_edit_attachments);

		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial))!=null){
			txtSearchHint.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture))!=null){
			txtyId.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse))!=null){
			btnFindAttachment.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit))!=null){
			btnSubmit.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close))!=null){
			btnClose.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))!=null){
			emailTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand))!=null){
			brandTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL))!=null){
			modelTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL)));
		}
		
		// Brands come from the BUNDLE_KEY_BRANDS preference; without it, the spinner gets no
		// adapter.
		if(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS")!=null){
			String brands= CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS");
			updateBrandListFromServiceCall(brands);
		}
		
		if(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER))!=null){
			emailEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
			modelEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
		}
		
		tvBrandValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.MSG_CODE_VALID_BRND_REQUIRED), getString(R.string.MSG_VALID_BRND_REQ)));
		
		tv_EmailValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.valid_email_code), getString(R.string.valid_email)));
		
		tvImageValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Msg_Val_Upload_File), getString(R.string.plz_upload_file)));
		btnFindAttachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AttachmentManager.getInstance().getImageAttachment(MainActivity.getInstance(), false);
				startActivityForResult(intent,10001);
			}
		});
		
		// A dealer with an email already on screen gets it copied in and the row hidden; a dealer
		// without one must type it; other users never see the row.
		if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
			if(tvEmailValue.getText()!=null && !tvEmailValue.getText().toString().isEmpty()){
				emailEditTxt.setText(tvEmailValue.getText().toString());
				ll_email.setVisibility(View.GONE);
			}else{
				ll_email.setVisibility(View.VISIBLE);
			}
		}else{
			ll_email.setVisibility(View.GONE);
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
						if(emailEditTxt.getText()!=null && emailEditTxt.getText().toString().isEmpty()){
							tv_EmailValidation.setVisibility(View.VISIBLE);
						}else{
							tv_EmailValidation.setVisibility(View.GONE);
						}
					}
					// Position 0 is the blank brand, so only a real brand hides the hint.
					if(rmsBrandSpinner.getSelectedItemPosition()>0){
						tvBrandValidation.setVisibility(View.GONE);
					}else{
						tvBrandValidation.setVisibility(View.VISIBLE);
					}
					
					if(tvImageName!=null && tvImageName.getText()!=null && tvImageName.getText().toString().isEmpty()){
						tvImageValidation.setVisibility(View.VISIBLE);
					}else{
						tvImageValidation.setVisibility(View.GONE);
					}
					
					// The report is built only when the form exists and the upload returned a
					// generated file name; the hints above are shown either way.
					if(tempInspectionForm!=null && uploadFile!=null 
							&& uploadFile.getGeneratedFileName()!=null){
						
						//set Extension values
						EntityExtension extension = null;
						if(tempInspectionForm.getExtension()!=null){
							extension = tempInspectionForm.getExtension();
						}else{
							extension= new EntityExtension();
						}
						// Slot 4 marks the report with Y, and slots 5 and 6 carry the generated
						// and original file names.
						extension.setExtn04Value("Y");
						extension.setExtn05Value(uploadFile.getGeneratedFileName().trim());
						extension.setExtn06Value(uploadFile.getFileName().trim());
						
						InspectionFormEquipment equipment; 
						
						if(tempInspectionForm.getInspectionEquipments()!=null
									&& tempInspectionForm.getInspectionEquipments().size()>0
									&& tempInspectionForm.getInspectionEquipments().get(0)!=null){
													
							// A typed model replaces the equipment model and is also shown in the
							// main model field.
							if(modelEditTxt.getText()!=null && !modelEditTxt.getText().toString().isEmpty()){
								equipment = tempInspectionForm.getInspectionEquipments().get(0);
								equipment.setEquipmentModel(modelEditTxt.getText().toString());
								tvModelNumberValue.setText(modelEditTxt.getText().toString());
							}
							
							if(rmsBrandSpinner!=null && rms_brandCodes!=null){
								equipment= tempInspectionForm.getInspectionEquipments().get(0);
								// The brand code at the spinner's position; the blank entry sends
								// an empty code.
								equipment.setEquipmentBrand(rms_brandCodes[rmsBrandSpinner.getSelectedItemPosition()]);
							}
							
						}
						if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
							if(emailEditTxt.getText()!=null && !emailEditTxt.getText().toString().isEmpty()){
								// A dealer's typed email is copied back into the main email field
								// and the requestor contact.
								tvEmailValue.setText(emailEditTxt.getText().toString());
								if(tempInspectionForm.getRequestor()!=null && tempInspectionForm.getRequestor().getRequestorContact()!=null){
									tempInspectionForm.getRequestor().getRequestorContact().setEmail(emailEditTxt.getText().toString());	
								}
							}
						}
						
						
						tempInspectionForm.setExtension(extension);

						// Do client side validation before calling server
			            if (isClientSideValidation(tempInspectionForm)) {
			                // Client side validation passed so go ahead and call server
			                doReportMissingSerialCall(tempInspectionForm);
			            }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		dialogCloseIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
	private boolean isClientSideValidation(InspectionForm tmpform) {
        // Only a form with equipment brand and attachment filled in is checked
        // further: for a dealer it also needs a requestor e-mail.
        if ((tmpform != null)
                && (tmpform.getInspectionEquipments() != null)
                && (tmpform.getInspectionEquipments().size() > 0)
                && (tmpform.getInspectionEquipments().get(0) != null)
                && (tmpform.getInspectionEquipments().get(0).getEquipmentBrand() != null)
                && (!tmpform.getInspectionEquipments().get(0).getEquipmentBrand().isEmpty())
                && tmpform.getExtension()!=null && tmpform.getExtension().getExtn05Value() != null
                && !tmpform.getExtension().getExtn05Value().isEmpty()) {
            if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
                return tmpform.getRequestor()!=null && tmpform.getRequestor().getRequestorContact()!=null
                        && tmpform.getRequestor().getRequestorContact().getEmail()!=null
                        && !tmpform.getRequestor().getRequestorContact().getEmail().isEmpty();
            }
            return true;
        }
        return true;
    }

	// Shows or hides the missing serial number error messages for the given server response.
	public void enableDisableOFMissingSerialErrorMsg(String businessEntity) {
	    // Reads the meta of a serial lookup reply. An unassociated service tag opens a dialog
	    // whose button clears the serial; a brand governance message opens its own dialog and
	    // stops here. An INVALID_PRODUCT_SERIAL message shows the report link and hides the
	    // submitted note and service-tag section; other messages, or none, hide both report views.
	    if(businessEntity!=null){
			
			try {
				JSONObject rootMizeResponseJSObj = new JSONObject(businessEntity);
				Gson gson = new Gson();

				// Deserialize jsonresponse to java object with gson
				Meta meta = gson.fromJson(rootMizeResponseJSObj.get("meta").toString(), Meta.class);

				if(meta!=null && meta.getAppMessages()!=null 
						&& meta.getAppMessages().size()>0){
					
					if(Utils.getInstance().getUnAssociatedServiceTagMsg(meta.getAppMessages())!=null){
						Utils.getInstance().showSTNotAssociatedDialog(InspectionSpecs.getInstance().getActivityInstance(), new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								tvSerialNumberValue.setText("");
							}
						});
					}else if(Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages())!=null){
						Utils.getInstance().showBrandGovernceDialog(((AppCompatActivity) getActivity()),Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages()), new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
				                    tvSerialNumberValue.setText("");
							}
						});
						return;
					}
					
					int size =0;
					size = meta.getAppMessages().size();
					
					// Messages before a match hide the report views, and the first match shows the
					// link and returns.
					for(int i=0;i<size;i++){
						if(meta.getAppMessages().get(i).getCode()!=null && meta.getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_PRODUCT_SERIAL")){
			                	tvErrorSerialReportPending.setVisibility(View.VISIBLE);
								layoutErrSerialReportSubmitted .setVisibility(View.GONE);
								ll_service_tag.setVisibility(View.GONE);
			                	return;
						}else{
			                tvErrorSerialReportPending.setVisibility(View.GONE);
			                layoutErrSerialReportSubmitted .setVisibility(View.GONE);
						}
					}
					
				}else{
	                tvErrorSerialReportPending.setVisibility(View.GONE);
	                layoutErrSerialReportSubmitted.setVisibility(View.GONE);
				}
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
		}
	    
	}
	
	
	/**
	 * Sends the missing-serial report, the form JSON encoded by getEncodedJson under
	 * INSPECTION_FORM_OBJ. On success it clears tempInspectionForm, opens the returned form
	 * definition and shows a message. Its OK closes the dialog, swaps the link for the submitted
	 * note, locks the serial field and refreshes the fragment. On failure only an INVALID_DLR_MAIL
	 * message is shown.
	 */
	public void doReportMissingSerialCall(InspectionForm form){

		try {
			AsyncTaskListener listener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int value) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if( response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null){

						if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

							//Deserialize response to object and load the form
							Gson gson = new Gson();

							try { 
								tempInspectionForm=null;
								// Default text, replaced by the localized label when one exists.
								String message = "Missing Serial Report Mail sent successfully";
								if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent))!=null){
									message= com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
								}


								CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), false, message , InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.info), message, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.ok)
										, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												tvErrorSerialReportPending.setVisibility(View.GONE);
												layoutErrSerialReportSubmitted .setVisibility(View.VISIBLE);
												tvSerialNumberValue.setEnabled(false);
												NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
											}
										}
								);


								String jsonResponse = gson.toJson(response);

								NewInspectionFormFragment.isNewFormCreated = true;
								goToFormDefinition(jsonResponse, (long)0);

							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}else if(response.getMeta()!=null && response.getMeta().getAppMessages()!=null
								&& response.getMeta().getAppMessages().size()>0){

							int size = response.getMeta().getAppMessages().size();
							String invalidMail="";
							for(int i=0;i<size;i++){
								if(response.getMeta().getAppMessages().get(i).getCode()!=null && response.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_DLR_MAIL")){
									// Only the first INVALID_DLR_MAIL description is shown; other
									// failure messages produce no dialog.
									invalidMail=invalidMail +response.getMeta().getAppMessages().get(i).getShortDesc();
									break;
								}

							}
							
							if(!invalidMail.isEmpty()){
								CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),invalidMail , getActivity().getString(R.string.ok));
							}
						}
					}
				}

			};

			if(form!=null){
				String json = new Gson().toJson(form);
				String encodedJson = CommonUtilities.getInstance().getEncodedJson(json);
				Bundle bundle = new Bundle();
				bundle.putString("INSPECTION_FORM_OBJ",encodedJson);

				new ReportMissingSerialAsyncTaskPost(MainActivity.getInstance(), bundle, listener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    private String LABEL_LOOKUP_EMAIL_MODEL_JSON;

    /**
     * Checks the same header rules as doInspection and shows the mandatory-fields message when any
     * fails. A type and a category must be chosen, a date shown, and a form chosen, where a
     * non-blank single entry counts as chosen. A first loaded form with an empty code fails the
     * check.
     */
    public boolean isValidForm() {
        boolean isValid = true;
        if (inspectionTypeSpinner.getSelectedItemPosition() == 0) {
            isValid = false;
        }

        if (inspectionDateText.getText().toString() == null || inspectionDateText.getText().toString().equals("")) {
            isValid = false;
        }

        if (machineTypeSpinner.getSelectedItemPosition() <= 0) {
            isValid = false;
        }

        // an empty form name is only accepted when nothing is selected and the item is not blank
        if (formNameSpinner.getSelectedItemPosition() > 0 || formNameSpinner == null || formNameSpinner.getSelectedItem() == null || !formNameSpinner.getSelectedItem().equals("")) {
            if (pdiFormList != null && pdiFormList[0].getFormCode().equals("")) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (!isValid)
            MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.mandatory_fields));
        return isValid;
    }

    /**
     * Builds the missing-serial report form from the screen into tempInspectionForm, with the same
     * fields and position rules as doInspection but without validation or sending. The
     * manufacturing code is taken straight from the lookup's extension slot 3, not from the
     * displayed name.
     */
    public void assignValueToObj() {
        String inspType = "";
        String equipmentBrand = "";
        String mfgLocationCode = "";

        String formCode = "";
        String versionNum = "";

        int formID = 0;

        int position = inspectionTypeSpinner.getSelectedItemPosition();
        if (mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes[position] != null) {

            if (position > 0) {
                inspType = mTypeCatalogEntryCodes[position];
            } else {
                inspType = "";
            }
        }

        formID = formNameSpinner.getSelectedItemPosition();

        EntityContact eContact = new EntityContact();
        if (tvEmailValue.getText().toString().length() > 0) {
            eContact.setEmail(tvEmailValue.getText().toString().trim());
        }
        if (tvContactValue.getText().toString().length() > 0) {
            eContact.setContactName(tvContactValue.getText().toString());
        }

        if (pdiFormList != null) {
            // Same form-position rules as the form-name listener: a real position p reads
            // pdiFormList[p - 1] and its latest version.
            if (formID != 0 && !pdiFormList[0].getFormCode().equals("")) {
                formCode = pdiFormList[formID - 1].getFormCode();
                versionNum = pdiFormList[formID - 1].getVersionNumbers().get(pdiFormList[formID - 1].getVersionNumbers().size() - 1);
            } else if (formID == 0 && !formNameSpinner.getSelectedItem().equals("")) {
                formCode = pdiFormList[0].getFormCode();
                versionNum = pdiFormList[0].getVersionNumbers().get(pdiFormList[0].getVersionNumbers().size() - 1);
            } else {
                formCode = pdiFormList[0].getFormCode();
                versionNum = pdiFormList[0].getVersionNumbers().get(0);
            }
        }

        if (modelDomain != null && modelDomain.length != 0 && modelDomain[0] != null && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length != 0 && modelDomain[0].getInspectionEquipments()[0] != null && modelDomain[0].getInspectionEquipments()[0].getExtension() != null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value() != null) {

            mfgLocationCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
        }

        if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand() != null) {
            equipmentBrand = modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand();
        }

        InspectionForm insp_form = new InspectionForm();

        String inspDateLabel = inspectionDateText.getText().toString();

        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            insp_form.setFormCategory("AdvancedInspection");
        } else {
            insp_form.setFormCategory("PDI");
        }
        insp_form.setSource("Android");
        insp_form.setErrorSeverity(0);
        insp_form.setInspectionType(inspType);
        insp_form.setInspectionStatus("Draft");
        insp_form.setInspectionDate(inspDateLabel);
        if (tvPDIInspectorValue != null && tvPDIInspectorValue.getText().toString() != null) {
            insp_form.setInspectedBy(tvPDIInspectorValue.getText().toString());
        } else {
            insp_form.setInspectedBy("");
        }

        FormInstance formInstance = new FormInstance();
        FormDefinition formDefinition = new FormDefinition();
        formDefinition.setFormCode(formCode);
        // a missing or "null" version falls back to the first version
        if (versionNum != null && !versionNum.toLowerCase().equals("null")) {
            formDefinition.setVersionNumber(versionNum);
        } else {
            formDefinition.setVersionNumber("1");
        }
        formInstance.setFormDefinition(formDefinition);
        insp_form.setFormInstance(formInstance);

        InspectionFormRequestor requestor = new InspectionFormRequestor();
        // As in doInspection, only users whose TYPECODE contains "dealer" get the entity's code,
        // type and name as requestor.
        if (MainActivity.getMainActivityInstance().getPreference("TYPECODE").toLowerCase().contains("dealer")) {

            if (businessEntity != null) {
                requestor.setCode(businessEntity[0].getCode());
                requestor.setTypeCode(businessEntity[0].getTypeCode());
                requestor.setName(businessEntity[0].getName());
            }
        }
        requestor.setRequestorContact(eContact);
        EntityAddress add = new EntityAddress();
        add.setType("");
        if (businessEntity != null && businessEntity.length != 0 && businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses().size() != 0) {
            add.setAddress1(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1());
            add.setAddress2(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2());
            add.setZip(businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
            add.setCity(businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());

            Country country = new Country();
            if (businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null) {
                country.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode());
                country.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
                country.setCode3(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode3());
            }
            add.setCountry(country);

            if (businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null) {
                State state = new State();
                state.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName());
                state.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getCode());
                add.setState(state);
            }

            List<EntityAddressPhone> phs = new ArrayList<>();
            if (businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 0) {
                EntityAddressPhone ph = new EntityAddressPhone();
                ph.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneType());
                ph.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());
                phs.add(ph);
            }
            if (businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 1) {
                EntityAddressPhone ph1 = new EntityAddressPhone();
                ph1.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneType());
                ph1.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneValue());
                phs.add(ph1);
            }
            add.setAddressPhones(phs);
        }
        requestor.setRequestorAddress(add);
        insp_form.setRequestor(requestor);


        List<InspectionFormEquipment> equipments = new ArrayList<>();
        InspectionFormEquipment equipment = new InspectionFormEquipment();

        equipment.setEquipmentBrand(equipmentBrand);
        if (mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()] != null)
            equipment.setEquipmentCategory(mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
        equipment.setEquipmentModel(tvModelNumberValue.getText().toString());
        equipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
        Extension extension = new Extension();
        extension.setExtn01Value(tvEngineSerialNumberValue.getText().toString());

        if (isItSmartCheck) {

            if (opportunityIdValue.getText() != null) {
                extension.setExtn05Value(opportunityIdValue.getText().toString());
            }
            if (attachments != null && attachments.size() > 0) {
                insp_form.setAttachments(attachments);
            }
        }

        if (uomSpinner.getSelectedItem() != null) {
            equipment.setUom(uomCodes[uomSpinner.getSelectedItemPosition()]);
        }
        equipment.setUsage(tvMachineUsageValue.getText().toString());
        extension.setExtn02Code("warrantyModelCode");
        extension.setExtn03Code("mfgLocationCode");
        extension.setExtn04Code("dateOfMFG");

        extension.setExtn03Value(mfgLocationCode);
        extension.setExtn04Value(tvDateOfManufacturingValue.getText().toString());

        equipment.setExtension(extension);
        equipments.add(equipment);

        insp_form.setInspectionEquipments(equipments);

        //comments field on general information screen.
        List<EntityComment> comments = new ArrayList<>();
        EntityComment newComment = new EntityComment();
        newComment.setCommentType("External");
        newComment.setComments(tvComments.getText().toString());
        comments.add(newComment);
        insp_form.setComments(comments);

        tempInspectionForm = insp_form;
    }


    /**
     * Opens the contact lookup for contacts of the user's business entity, taken from the CODE and
     * TYPECODE preferences, whose text contains the given string. The result returns as 31016 for
     * the inspected-by field or 1013 for the contact fields.
     */
    private void getContactInfo(String nm) {
        SearchRequest req = new SearchRequest();
        try {

            List<SearchRequestAttribute> attrs = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute attr = new SearchRequestAttribute();
            attr.setName("search_text");
            attr.setValue(nm);
            attr.setCondition("CONTAINS");
            attrs.add(attr);

            SearchRequestAttribute attr1 = new SearchRequestAttribute();
            attr1.setName("master_Code");
            attr1.setValue(MainActivity.getMainActivityInstance().getPreference("CODE"));
            attr1.setCondition("IN");
            attrs.add(attr1);

            SearchRequestAttribute attr2 = new SearchRequestAttribute();
            attr2.setName("master_TypeCode");
            attr2.setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
            attr2.setCondition("IN");
            attrs.add(attr2);

            SearchRequestAttribute attr6 = new SearchRequestAttribute();
            attr6.setName("cnt_ContactType");
            attr6.setValue("");
            attr6.setCondition("IN");
            attrs.add(attr6);

            req.setAttributes(attrs);
            req.setEntityName("BusinessEntityContact");


            InspectionSpecs.getInstance();
            AppCompatActivity activityObj = InspectionSpecs.getActivityInstance();
            Intent intent = new Intent(activityObj, LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "insp_lookup.db");
            Gson g = new Gson();
            String isJsonObject = g.toJson(req);
            bundle.putString("search_request", isJsonObject);
            bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getActivityInstance(), LABEL_LOOKUP_EMAIL_MODEL_JSON));
            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
                bundle.putString("sb_name", this.getResources().getString(R.string.adv_insp));
                bundle.putString("sb_img_font", this.getResources().getString(R.string.sb_adv_inspection));
            } else {
                bundle.putString("sb_name", this.getResources().getString(R.string.PDI));
                bundle.putString("sb_img_font", this.getResources().getString(R.string.PDI_ICON));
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
     * A user counts as a dealer when the login id equals the session entity's code, trimmed and
     * ignoring case; any missing value gives false.
     */
    public boolean isDealer() {

        boolean isDealer = false;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());

        if (userSessionInfo != null && userSessionInfo.getLoginId() != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null) {

            if (userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim())) {
                isDealer = true;
            }
        }

        return isDealer;
    }

    /**
     * Requests the child business entities of the session company. The reply fills the dealer
     * spinner through handleChildBusinessEntity, and a failure shows its messages. Without a
     * company code and type, nothing is requested.
     */
    private void getDealerCodes() {

        try {
            ChildBEListener childListener = new ChildBEListener() {
                @Override
                public void onChildBETaskStarted() {

                }

                @Override
                public void onChildBETaskCompleted(MizeResponse mizeResponse) {

                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            String isJsonObject = gson.toJson(mizeResponse
                                    .getItems());
                            if (isJsonObject != null) {

                                BusinessEntity[] childBusinessEntity = gson.fromJson(isJsonObject, BusinessEntity[].class);
                                handleChildBusinessEntity(childBusinessEntity);
                            }

                        } else {
                            handleFailureData(mizeResponse.getMeta());
                        }
                    }
                }
            };

            UserSessionInfo loginInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            if (loginInfo != null) {
                BusinessEntity businessEntity = loginInfo.getCompany();
                if (businessEntity != null && businessEntity.getTypeCode() != null && businessEntity.getCode() != null) {
                    Bundle extras = new Bundle();
                    extras.putString("code", businessEntity.getCode());
                    extras.putString("typeCode", businessEntity.getTypeCode());

                    RetrieveChildBusinessEntity task = new RetrieveChildBusinessEntity(childListener);
                    task.getChildBusinessEntity(getActivity(), extras);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows every short description in the reply, one per line, in an info dialog; nothing is
     * shown when there are no messages.
     */
    public void handleFailureData(ResponseMeta responseMeta) {
        try {
            if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                String message = "";
                for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                    message += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
                }

                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), message, getActivity().getString(R.string.ok));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Dealer codes and type codes parallel to the labels in childBusinessEntityCodesWithNames,
	 * read by position from the dealer spinner.
	 */
	private String[] childBusinessEntityCodes;
	private String[] childBusinessEntityTypesCodes;

	private String[] childBusinessEntityCodesWithNames;

	private String[] rms_brandNames;

	/**
	 * Several dealers get a blank entry at 0 followed by labels of code, localized name and city:
	 * code D1, name N and city C give "D1 N[ C ]". A single dealer is shown without a blank,
	 * selected, loaded and locked, with its arrow hidden. An empty array changes nothing.
	 */
	private void handleChildBusinessEntity(BusinessEntity[] businessEntities) {
		if (businessEntities != null) {
			if (businessEntities.length > 1) {
				childBusinessEntityCodes = new String[businessEntities.length + 1];
				childBusinessEntityTypesCodes = new String[businessEntities.length + 1];
				childBusinessEntityCodesWithNames = new String[businessEntities.length + 1];

				childBusinessEntityCodes[0] = "";
				childBusinessEntityTypesCodes[0] = "";
				childBusinessEntityCodesWithNames[0] = "";

				for (int i = 0; i < businessEntities.length; i++) {
					String codeWithName = businessEntities[i].getCode();

					if (businessEntities[i].getIntl() != null && businessEntities[i].getIntl().size() > 0 && businessEntities[i].getIntl().get(0) != null
							&& businessEntities[i].getIntl().get(0).getName() != null
							&& !businessEntities[i].getIntl().get(0).getName().isEmpty()) {
						codeWithName = codeWithName + " " + businessEntities[i].getIntl().get(0).getName();
					}
					if (businessEntities[i].getAddresses() != null && businessEntities[i].getAddresses().size() > 0
							&& businessEntities[i].getAddresses().get(0) != null
							&& businessEntities[i].getAddresses().get(0).getEntityAddress() != null
							&& businessEntities[i].getAddresses().get(0).getEntityAddress().getCity() != null
							&& !businessEntities[i].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
						codeWithName = codeWithName + "[ " + businessEntities[i].getAddresses().get(0).getEntityAddress().getCity() + " ]";
					}

					childBusinessEntityCodesWithNames[i + 1] = codeWithName;
					childBusinessEntityCodes[i + 1] = businessEntities[i].getCode();
					childBusinessEntityTypesCodes[i + 1] = businessEntities[i].getTypeCode();
				}
				setAdapterForChildBusinessEntity();

			} else if (businessEntities.length == 1) {
				childBusinessEntityCodes = new String[businessEntities.length];
				childBusinessEntityTypesCodes = new String[businessEntities.length];
				childBusinessEntityCodesWithNames = new String[businessEntities.length];
				String codeWithName = businessEntities[0].getCode();

				if (businessEntities[0].getIntl() != null && businessEntities[0].getIntl().size() > 0 && businessEntities[0].getIntl().get(0) != null
						&& businessEntities[0].getIntl().get(0).getName() != null && !businessEntities[0].getIntl().get(0).getName().isEmpty()) {
					codeWithName = codeWithName + " " + businessEntities[0].getIntl().get(0).getName();
				}
				if (businessEntities[0].getAddresses() != null && businessEntities[0].getAddresses().size() > 0 && businessEntities[0].getAddresses().get(0) != null
						&& businessEntities[0].getAddresses().get(0).getEntityAddress() != null
						&& businessEntities[0].getAddresses().get(0).getEntityAddress().getCity() != null
						&& !businessEntities[0].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
					codeWithName = codeWithName + "[ " + businessEntities[0].getAddresses().get(0).getEntityAddress().getCity() + " ]";
				}

				childBusinessEntityCodesWithNames[0] = codeWithName;
				childBusinessEntityCodes[0] = businessEntities[0].getCode();
				childBusinessEntityTypesCodes[0] = businessEntities[0].getTypeCode();

				ArrayAdapter<String> childBusinessEntityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout,
						childBusinessEntityCodesWithNames);
				dealerCodeSpinner.setAdapter(childBusinessEntityAdapter);
				dealerCodeSpinner.setSelection(0);
				getDealerDetails();
				dealerCodeSpinner.setEnabled(false);
				dealerCodeSpinner.setEnabled(false);
				dealerCodeSpinnerArrow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the dealer labels and selects the one whose code equals the user's CODE preference,
	 * ignoring case.
	 */
	private void setAdapterForChildBusinessEntity() {
		try {
			if (childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
				childBusinessEntityCodes = new String[1];
				childBusinessEntityTypesCodes[0] = "";
			}
			ArrayAdapter<String> childBusinessEntityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
			dealerCodeSpinner.setAdapter(childBusinessEntityAdapter);

			String lastBusinessEntityCode = MainActivity.getMainActivityInstance().getPreference("CODE");
			if (lastBusinessEntityCode != null && childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
				for (int i = 0; i < childBusinessEntityCodes.length; i++) {
					if (lastBusinessEntityCode.equalsIgnoreCase(childBusinessEntityCodes[i])) {
						dealerCodeSpinner.setSelection(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the chosen dealer's details, online only, by code and type code taken by spinner
	 * position. With nothing selected or the blank entry, no request is sent. A successful reply
	 * goes to handleDealerDetailsSuccess, a failed one to handleFailureData.
	 */
	private void getDealerDetails() {
		try {

		AsyncTaskListener getDealerDetailsListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int currentPercentageCompleted) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Gson gson = new Gson();
				if (response != null && response.getItems() != null) {
					String businessEntityJson = gson.toJson(response.getItems()); 

					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						handleDealerDetailsSuccess(businessEntityJson);
					} else {
						handleFailureData(response.getMeta());
					}
				}
				
			}
		};

			String code = null;
			String typeCode = null;

			// Nothing is selected yet: no dealer details to load
			if (dealerCodeSpinner.getSelectedItem() == null || dealerCodeSpinner.getSelectedItem() == "") {

			} else {
				if (childBusinessEntityTypesCodes != null) {
					typeCode = childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()];
				}
				if (childBusinessEntityCodes != null) {
					code = childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()];
				}
			}
			if (typeCode != null && code != null) {
				Bundle params = new Bundle();
				params.putString("CODE", code);
				params.putString("TYPE_CODE", typeCode);
				if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
					GetBusinessEntityAsyncPost businessEntityAsyncTask = new GetBusinessEntityAsyncPost((AppCompatActivity) getActivity(), params,
							getDealerDetailsListener);
					businessEntityAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces businessEntity with the dealer's entity and shows its name in red with the address
	 * in black. Each part ends in a newline except city, followed by " ," when a state name
	 * exists, and state, followed by a space. Parts A1, C, S, Z, N give "A1\nC ,S Z\nN\n". Nothing
	 * is shown without a localized name.
	 */
	private void handleDealerDetailsSuccess(String businessEntityJson) {
		Gson gson = new Gson();
		if (businessEntityJson != null) {
			String address = null;
			businessEntity = gson.fromJson(businessEntityJson, BusinessEntity[].class);
			if (businessEntity != null && businessEntity.length > 0) {
				BusinessEntity businessEntityItem = businessEntity[0];

				SpannableStringBuilder sb = new SpannableStringBuilder();

				if (businessEntityItem != null && businessEntityItem.getIntl() != null && businessEntityItem.getIntl().size() > 0
						&& businessEntityItem.getIntl().get(0).getName() != null) {

					String customerName = businessEntityItem.getIntl().get(0).getName() + "\n";

					SpannableString spannableValue = new SpannableString(customerName);
					spannableValue.setSpan(new ForegroundColorSpan(Color.RED), 0, customerName.length(), 0);
					sb.append(spannableValue);

					String add1 = "", add2 = "", add3 = "", city = "", state = "", zip = "", country = "";

					if (businessEntityItem.getAddresses() != null && businessEntityItem.getAddresses().size() > 0 && businessEntityItem.getAddresses().get(0) != null
							&& businessEntityItem.getAddresses().get(0).getEntityAddress() != null) {
						EntityAddress entityAddress = businessEntityItem.getAddresses().get(0).getEntityAddress();
						// Address
						if (entityAddress.getAddress1() != null) {
							add1 = entityAddress.getAddress1() + "\n";
						} else {
							add1 = "";
						}

						if (entityAddress.getAddress2() != null) {
							add2 = entityAddress.getAddress2() + "\n";
						} else {
							add2 = "";
						}

						if (entityAddress.getAddress3() != null) {
							add3 = entityAddress.getAddress3() + "\n";
						} else {
							add3 = "";
						}
						if (entityAddress.getCity() != null) {
							if (entityAddress.getState() != null && entityAddress.getState().getName() != null && !entityAddress.getState().getName().isEmpty()) {
								city = entityAddress.getCity() + " ,";
							} else {
								city = entityAddress.getCity() + " ";
							}
						} else {
							city = "";
						}

						if (entityAddress.getZip() != null) {
							zip = entityAddress.getZip() + "\n";
						} else {
							zip = "";
						}
						if (entityAddress.getState() != null) {
							if (entityAddress.getState().getName() != null) {
								state = entityAddress.getState().getName() + " ";
							} else {
								state = "";
							}
						} else {
							state = "";
						}

						if (entityAddress.getCountry() != null) {
							if (entityAddress.getCountry().getName() != null) {
								country = entityAddress.getCountry().getName() + "\n";
							} else {
								country = "";
							}

						} else {
							country = "";
						}

						// The phone is set only when the first phone has both a type and a value.
						if (entityAddress.getAddressPhones() != null && entityAddress.getAddressPhones().size() > 0 && entityAddress.getAddressPhones().get(0) != null
								&& entityAddress.getAddressPhones().get(0).getPhoneType() != null && entityAddress.getAddressPhones().get(0).getPhoneValue() != null) {
							final String phoneValue = entityAddress.getAddressPhones().get(0).getPhoneValue();

							tvPhoneNumberValue.setText(phoneValue);
						}
					}
					address = add1 + add2 + add3 + city + state + zip + country;

					SpannableString spannableAddress = new SpannableString(address);
					spannableAddress.setSpan(new ForegroundColorSpan(Color.BLACK), 0, address.length(), 0);

					sb.append(spannableAddress);

					tvDealerAddressValue.setText(sb, TextView.BufferType.SPANNABLE);
				}
			}
		}
		
	}

	/**
	 * Builds brand labels and codes with a blank at 0. A brand without a localized name or code
	 * leaves null in that slot. Parse failures are printed and leave the spinner unbound.
	 */
	private void updateBrandListFromServiceCall(String responseData) {
		try {
			Gson gson = new Gson();

			BrandItem[] brandItems = null;

			brandItems = gson.fromJson(responseData, BrandItem[].class);

			rms_brandNames = new String[brandItems.length + 1];
			rms_brandCodes = new String[brandItems.length + 1];

			rms_brandNames[0] = "";
			rms_brandCodes[0] = "";

			for (int i = 0; i < brandItems.length; i++) {
				if (brandItems[i] != null) {
					if (brandItems[i].getIntls() != null && brandItems[i].getIntls().length > 0 && brandItems[i].getIntls()[0].getName() != null) {
						rms_brandNames[i + 1] = brandItems[i].getIntls()[0].getName();
					}
					if (brandItems[i].getCode() != null) {
						rms_brandCodes[i + 1] = brandItems[i].getCode();
					}
				}
			}

			setAdapterForRMSBrandSpinner();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guarantees one-element arrays before binding, so the spinner has at least the blank entry.
	 */
	protected void setAdapterForRMSBrandSpinner() {
		try {
			if (rms_brandNames == null || rms_brandNames.length == 0) {
				rms_brandNames = new String[1];

				rms_brandNames[0] = "";
			}
			if (rms_brandCodes == null || rms_brandCodes.length == 0) {
				rms_brandCodes = new String[1];

				rms_brandCodes[0] = "";
			}
			CustomBaseAdapter rmsBrandCustomBaseAdapter = new CustomBaseAdapter((AppCompatActivity) getActivity(), rms_brandNames, false, 0);
			rmsBrandSpinner.setAdapter(rmsBrandCustomBaseAdapter);
		} catch (Exception e) {

		}

	}

	// Smart check keeps only the "SmartCheck" types, otherwise those types are dropped
	private ResultList[] getFilteredInspectionTypeList(ResultList[] originalList) {
		// Iterates from the end so removing an entry does not skip the next one. Returns null for
		// a null input.
		ResultList[] filteredList = null;
		if (originalList != null) {
			try {
				List<ResultList> mList = new ArrayList<ResultList>(Arrays.asList(originalList));
				if (isItSmartCheck) {
					for (int i = mList.size() - 1; i >= 0; i--) {
						if (!mList.get(i).getCode().equalsIgnoreCase("SmartCheck")) {
							mList.remove(i);
						}
					}
				} else {
					for (int i = mList.size() - 1; i >= 0; i--) {
						if (mList.get(i).getCode().equalsIgnoreCase("SmartCheck")) {
							mList.remove(i);
						}
					}
				}

				filteredList = new ResultList[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					filteredList[i] = mList.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return filteredList;
	}

	
	/**
	 * Opens the attachment chooser while fewer than 25 thumbnails are shown, otherwise shows the
	 * limit dialog; each connection case ends in goToPickPhoto.
	 */
	private void getAttachments() {
				if (imagesLayout != null) {

					int maxLimit = 25;

					if (imagesLayout == null || imagesLayout.getChildCount() < maxLimit) {
						if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
							if (ConnectionManager.getInstance().isWifiEnabled(getActivity())) {
								goToPickPhoto();
							} else if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
									"DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS")) {
								goToPickPhoto();
							} else {
								final boolean isCellularAvailable = CommonUtilities.getInstance().isCellularModeON(getActivity());
								if (isCellularAvailable) {
									goToPickPhoto();
								} else {
									goToPickPhoto();
								}
							}
						} else {
							goToPickPhoto();
						}

					} else {
						String detailString = getString(R.string.MAX_ATTACH_LIMIT_MSG) + " " + maxLimit + " "
	                            + getString(R.string.ATTACHMENTS);
	                    CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),
	                            detailString, getString(R.string.ok));
					}
				}
			}
	/**
	 * The chooser's result returns with request code 10.
	 */
	private void goToPickPhoto() {
		final Intent chooserIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(getActivity());

		startActivityForResult(chooserIntent, 10);
	}
	
	/**
	 * Starts the image editor with source and output paths; its result returns with the given
	 * request code. An empty source path only shows a toast.
	 */
	private void startEditImageActivity(String processedImagePath, String destinationPath, int requestCode) {
		if (TextUtils.isEmpty(processedImagePath)) {
			Toast.makeText(getActivity(), R.string.no_choose, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(getActivity(), EditImageActivity.class);
		intent.putExtra("file_path", processedImagePath);
		intent.putExtra("extra_output", destinationPath);
		intent.putExtra("intent_uri", processedImagePath);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Uploads one attachment when online. On success it records an EntityAttachment of type PDI,
	 * with the generated file name as URL and the upload name plus the generated extension as
	 * name. It then stores the bytes locally under the encoded generated name, so the viewer can
	 * open them, and adds a thumbnail. Failures show the reply's messages or a toast.
	 */
	public void uploadAttachment(final byte[] bitmapBytes, String uploadFileName, String fileName, List<AccessDetails> brandCodeAccessDetails) {
		System.out.println("attach...filename === " + uploadFileName);
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			

			final BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {

				@Override
				public void onBitmapUploadTaskStarted() {

				}

				@Override
				public void OnBitmapUploadTaskCompleted(MizeResponse response) {
					try {
						Gson gson = new Gson();
						if (response != null) {
							if (response.getMeta() != null && response.getMeta().getStatus() != null) {
								if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

									if (response.getItems() != null) {
										String responseString = gson.toJson(response.getItems());
										JSONArray jsonArray = new JSONArray(responseString);
										String serializedResponseObject = jsonArray.getJSONObject(0).toString();
										MZUploadFile uploadFile = new Gson().fromJson(serializedResponseObject, MZUploadFile.class);
										new ProductAttachment();
										EntityAttachment attachment = new EntityAttachment();
										attachment.setType("PDI");
										attachment.setUrl(uploadFile.getGeneratedFileName());
										String extension = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());
										attachment.setName(uploadFileName + "." + extension);
										System.out.println("attach...uploaded filename === " + uploadFileName);

										// The attachment joins the list that save sends and that
										// the thumbnail close button edits.
										attachments.add(attachment);
										if (inspectionForm != null) {
											inspectionForm.setAttachments(attachments);
										}

										String uploadGenFile = CommonUtilities.getInstance().getEncodedFileName(uploadFile.getGeneratedFileName());

										System.out.println("attach...uploadGenFile filename === " + uploadGenFile);

										// The local copy's name uses getEncodedFileName, the same
										// transform the thumbnail click uses to open the file.
										bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(), bitmapBytes, uploadGenFile);
										addBitMap(bitmapBytes, attachment.getName(), uploadFile.getGeneratedFileName(), null);
									}

								} else {

									handleFailureData(response.getMeta());

								}
							} else {
								Toast.makeText(getActivity(), R.string.UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			bitmapManager.uploadBitmap((AppCompatActivity) getActivity(), bitmapBytes, uploadFileName, fileName, bitmapUploadListener);
		}

	}
    public AlertDialog alertDialog;
    private boolean showInWebView;

    /**
     * Add image to the layout
     *
     * @param bytes             - Image bytes
     * @param fileName          - Original file name
     * @param generatedFileName - Stored file name
     */
    public void addBitMap(final byte[] bytes, final String fileName, final String generatedFileName,
                             Long fileSize) {
        // Adds a frame to imagesLayout holding a square thumbnail one fifth of the screen width, a
        // close mark and a hidden play mark; a 1080-pixel-wide screen gives 216-pixel thumbnails.
        // Images are decoded, other types get an icon, and videos get a frame from the local file
        // with the play mark shown. Null bytes are treated as a corrupt file.
        try {
            TextView textView;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final int w = displaymetrics.widthPixels / 5;
            final FrameLayout tempLayout = new FrameLayout(getActivity());
            tempLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            final ImageView thumbnail = new ImageView(getActivity());
            FrameLayout.LayoutParams thumbnailParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            thumbnailParam.setMargins(20,20,0,20);
            thumbnail.setLayoutParams(thumbnailParam);
            thumbnail.getLayoutParams().width = w;
            thumbnail.getLayoutParams().height = w;
            thumbnail.requestLayout();

            final FrameLayout playLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams linearLayoutparam = new FrameLayout.LayoutParams(200,200);
            linearLayoutparam.gravity = Gravity.CENTER;

            playLayout.setLayoutParams(linearLayoutparam);
            textView = new TextView(getActivity());
            textView.setText(getActivity().getString(R.string.PLAY_IMAGE));
            textView.setTypeface(typeFace);
            textView.setTextSize(30);
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setAlpha(0.8f);
            FrameLayout.LayoutParams textViewlinearLayoutparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewlinearLayoutparam.gravity = Gravity.CENTER;

            textView.setLayoutParams(textViewlinearLayoutparam);

            playLayout.addView(textView);
            playLayout.setVisibility(View.GONE);
            // The extension comes from the generated name, not the original name.
            final String extension = bytes == null ? "corrupt" : getFileExtension(generatedFileName);

            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                    || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")
                    || extension.equalsIgnoreCase("bmp")) {
                Bitmap whyBitmap = BitmapManager.bytesToBitMap(bytes, 240, 240);
                Bitmap bitmapMedium = Bitmap.createScaledBitmap(whyBitmap, 200, 200, true);
                thumbnail.setImageBitmap(bitmapMedium);
                thumbnail.setImageBitmap(bitmapMedium);

            } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("log")) {
                thumbnail.setImageResource(R.drawable.registration_txt2);

            } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc")) {
                thumbnail.setImageResource(R.drawable.registration_dox2);

            } else if (extension.equalsIgnoreCase("pdf")) {
                thumbnail.setImageResource(R.drawable.registration_pdf2);

            } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")) {
                thumbnail.setImageResource(R.drawable.registration_xls2);

            } else if (extension.equalsIgnoreCase("css")) {
                thumbnail.setImageResource(R.drawable.registration_css2);
            } else if (extension.equalsIgnoreCase("xml")) {
                thumbnail.setImageResource(R.drawable.registration_xml2);
            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv")
                    || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi")
                    || extension.equalsIgnoreCase("3g2")) {

                File tempFile = getActivity().getFilesDir();
                String path = tempFile.getPath().toString();

                Bitmap bmThumbnail;
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(path + "/" + generatedFileName, 3);

                thumbnail.setImageBitmap(bmThumbnail);
                playLayout.setVisibility(View.VISIBLE);

            } else if (extension.equalsIgnoreCase("mov")) {
                thumbnail.setBackgroundColor(Color.rgb(132, 112, 255));
                playLayout.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")) {
                thumbnail.setImageResource(R.drawable.registration_ppt);

            } else {
                // Unknown types get the default image plus a tag, which the click handler uses to
                // show the unsupported or corrupt message instead of opening the file.
                thumbnail.setImageResource(R.drawable.default_img);
                thumbnail.setTag(R.drawable.default_img);
            }

            thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (showInWebView && (!extension.equalsIgnoreCase("mp4") && !extension.equalsIgnoreCase("vob") && !extension.equalsIgnoreCase("mkv")
                            && !extension.equalsIgnoreCase("FLV") && !extension.equalsIgnoreCase("3gp") && !extension.equalsIgnoreCase("avi")
                            && !extension.equalsIgnoreCase("mov") && !extension.equalsIgnoreCase("3g2"))) {
                        ViewProjector.getInstance().showInWebView(fileName, generatedFileName, (AppCompatActivity) getActivity());
                    } else {
                        if (thumbnail.getTag() != null && thumbnail.getTag().equals((Integer) R.drawable.default_img)) {
                            if (extension.equalsIgnoreCase("corrupt")) {
                                Toast.makeText(getActivity(), getActivity().getResources()
                                        .getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
                                        R.string.LOCALE_MSG_UNSUPPORTED_FILE, R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String filePath = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
                            ViewProjector.getInstance().openFile(filePath, (AppCompatActivity) getActivity());
                        }
                    }

                    attachmentName.setText(fileName);
                    attachmentName.setVisibility(View.VISIBLE);
                }
            });

            final FrameLayout temp = new FrameLayout(getActivity());

            FrameLayout.LayoutParams tempParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tempParam.gravity = Gravity.RIGHT;

            temp.setLayoutParams(tempParam);

            textView = new TextView(getActivity());
            textView.setText(getActivity().getString(R.string.CLOSE_IMAGE));
            textView.setTypeface(typeFace);
            textView.setTextSize(20);
            textView.setTextColor(Color.RED);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT));
            // The close mark carries the generated name, so the confirmed delete can find the
            // attachment by URL.
            textView.setTag(generatedFileName);
            temp.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final String attachmentView = v.getTag().toString();

                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                            .create();
                    String strYes = getActivity().getResources().getString(R.string.yes);
                    String strCancel = getActivity().getResources().getString(R.string.cancel);

                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(getActivity().getResources().getString(R.string.CONFIRM_DEL_MSG));

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, strYes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                            // Removes the first attachment with that URL and clears the name label
                            // if it showed that attachment, then removes the frame.
                            if (attachments != null && attachments.size() > 0) {
                                for (int i = 0; i < attachments.size(); i++) {
                                    if (attachmentView.equals(attachments.get(i).getUrl())) {
                                        if (attachmentName.getText() != null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())) {
                                            attachmentName.setText("");
                                            attachmentName.setVisibility(View.GONE);
                                        }
                                        attachments.remove(i);
                                        break;
                                    }
                                }
                            }

                            deleteImage(tempLayout);

                        }
                    });

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, strCancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                        }
                    });

                    alertDialog.show();
                }
            });
            tempLayout.addView(thumbnail);
            tempLayout.addView(temp);
            tempLayout.addView(playLayout);
            imagesLayout.addView(tempLayout);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Show cellular network alert
     */
    private void showCellularNetworkDialog(String activityName) {
        // Asks whether to continue over mobile data; Yes opens the chooser.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getActivity().getResources().getString(R.string.str_mobile_data_alert_title));

        alertDialog.setMessage(getActivity().getResources().getString(R.string.str_mobile_data_alert));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToPickPhoto();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the only dot
     * is the first character: "a.b.jpg" gives "jpg", ".hidden" gives "".
     */
    public static String getFileExtension(String fileName) {
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        else return "";
    }

    /**
     * Fetch an attachment file
     *
     * @param intent - Uri of the file to fetch
     */
    private void fetchAttachment(Uri intent) {

        // Fetches the file at the URI and uploads it when under 50, as reported by getFileSize;
        // larger files only raise the size warning.
        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), intent, new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {

            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                if (attachmentDetails.getFileSize() < 50.0F) {

                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                } else {

                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                }
            }
        });

    }

    /**
     * Delete an image from attachment layout
     *
     * @param frameLayout - Image container
     */
    private void deleteImage(FrameLayout frameLayout) {

        // Removes one attachment frame from the thumbnail row.
        if (imagesLayout != null)
            imagesLayout.removeView(frameLayout);
    }

    /**
     * Set brand connect status
     *
     * @param brandConnectStatus
     */
    private void setBrandConnectStatus(String brandConnectStatus) {
        // Shows the name of a registration status code from the BrandConnectStatus catalog, tinted
        // with the hex colour stored as the entry name in BrandConnectStatusColor. An empty code
        // hides the field; an unknown code leaves it as it was.
        try {
            if (brandConnectStatus != null && !brandConnectStatus.isEmpty()) {
                String status = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(),
                        "BrandConnectStatus", brandConnectStatus);
                if (status != null) {
                    tvBrandConnectStatusValue.setVisibility(View.VISIBLE);
                    tvBrandConnectStatusValue.setText(status);
                    String brandConnectStatusBgColor = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(),
                            "BrandConnectStatusColor", brandConnectStatus);
                    changeBGColor(brandConnectStatusBgColor);
                }
            } else {
                tvBrandConnectStatusValue.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Change background color of a view on the fly based on hex code
     *
     * @param colorCode
     */
    private void changeBGColor(String colorCode){
        // Prefixes the code with # before parsing, so catalog colours are stored without it:
        // "FF0000" becomes red. The view's background is expected to be a GradientDrawable.
        if(colorCode != null && !colorCode.isEmpty()){
            int rgb = Color.parseColor("#" + colorCode);
            GradientDrawable drawable = (GradientDrawable) tvBrandConnectStatusValue.getBackground();
            drawable.setColor(rgb);
        }
    }

    @Override
    public void getCountries() {

    }

    @Override
    public void updateUI() {
    }
}
