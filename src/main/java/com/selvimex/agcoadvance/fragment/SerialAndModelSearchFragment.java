/*
 * Looks up one query as both a product model and a machine serial number, shows both result lists,
 * and lets the user report a serial that cannot be found. A search from the home activity's shared
 * field stores the query in the fragment arguments. It then calls getModels, which leads to
 * setModels, whose finally block starts getSerials, so both server searches run in parallel. Each
 * search first needs a result definition, read from the offline cache or fetched and cached.
 * Favourite flags come from a separate liked-items search, and a lone serial match can open
 * machine history at once.
 */
package com.selvimex.agcoadvance.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.AttributesAsyncTaskManager;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.MHRetrieveProductAsyncTaskPost;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.agcoadvance.ActionInfoModel;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.KcInfoModel;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.ModelListAdapter;
import com.selvimex.agcoadvance.adapter.SerialListAdapter;
import com.selvimex.agcoadvance.domain.SerialAndModelDomain;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.channelconnect.fragment.CustomTextHyperlinkSpannable;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.ReportMissingModel;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialAndModelSearchFragment extends Fragment {
    /**
     * Product request most recently sent by retrieveProductInfo; on a successful lookup it is
     * replaced by the first product the server returned.
     */
    private AgcoRestProductSerial agcoRestProductSerial;
    /**
     * When true, a single serial match is listed but does not open machine history by itself.
     * Every new search clears it. A machine history result carrying a messages extra sets it, so
     * the search that onResume repeats on return does not reopen that screen.
     */
    private boolean dontMoveToMH;
    /**
     * Each entity name is both the offline cache key for that search's result definition and the
     * entityName sent with the request; SB_ENTITY_NAME serves the liked-items search that drives
     * the favourite flags.
     */
    private static final String MODELS_ENTITY_NAME = "ProductCatalogLookup";
    private static final String SERIALS_ENTITY_NAME = "ProductSerialWebServiceLookup";
    private static final String SB_ENTITY_NAME = "UserActionLog";
    /**
     * Key for a criterion's attribute name; some request objects write the literal "name", which
     * is the same key.
     */
    public final String NAME = "name";
    RecyclerView rv_models, search_rv_serial;
    ProgressBar pb_model, pb_serials;
    ModelListAdapter modelListAdapter;
    SerialListAdapter serialListAdapter;
    /**
     * Set in onCreateView to the fragment whose view was created last, and handed out by
     * getInstance.
     */
    static SerialAndModelSearchFragment instance;
    /**
     * Set when the report form's browse button opens the attachment picker, so onPause keeps the
     * home search text that the report later sends as the serial; cleared when the picker returns
     * RESULT_OK.
     */
    private boolean isBowseBtnClicked = false;
    Typeface typeface_images;
    TextView model_icon;
    /**
     * tvImageName is rebound to the report dialog's file name label each time the dialog is built;
     * non-empty text there is what the submit checks treat as an uploaded image.
     */
    TextView serial_icon, tvImageName;
    /**
     * Row counts beside each list header, set to the parsed row count on success and to 0 on
     * failure.
     */
    TextView new_header_count_serial, new_header_count_model;
    TextView model_no_result;
    TextView serial_no_result;
    TextView caseNumber;
    /**
     * Panel holding the report-missing-serial switch. A failed plain-serial search shows it unless
     * the failure carries a brand governance message or an INVALID_SRL_LENGTH code.
     */
    private View reportSerialView;
    private SwitchCompat switchSerial;
    TextView rs_txtNoResults;
    Spinner brandSpinner, categorySpinner;
    EditText emailEditTxt, modelEditTxt;
    /**
     * Server record of the uploaded report image; postMissingSerialInfo sends nothing unless it
     * holds a non-empty URL, and it is cleared by any failed upload or new search.
     */
    MZUploadFile uploadFile;
    /**
     * Parallel arrays indexed by brand spinner position; slot 0 is a blank placeholder, so brand i
     * of the stored list sits at slot i + 1.
     */
    private String brandNames[], brandCodes[];
    /**
     * Category entries in the same order as the category spinner, so the selected position indexes
     * it directly; rebuilt each time the dialog opens.
     */
    ArrayList<CatalogEntryCaches> categoryCatalogEntryCaches = null;
    /**
     * Report dialog currently open; dismissed by its close icon or after a successful report post.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.serialandmodelsearch_layout, container, false);
        // From here on getInstance returns this fragment.
        instance = this;
        // The icon font must be loaded before initViews applies it to the list header icons; the
        // report dialog reuses it for its icons.
        typeface_images = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        dontMoveToMH = false;
        initViews(v);
        reportSerialView = v.findViewById(R.id.ll_report_serial);
        // The report panel starts hidden and only a failed serial search reveals it.
        initReportSerialViews(reportSerialView);
        reportSerialView.setVisibility(View.GONE);
        // Rebinds the home activity's shared search icon, search field and scan icon to this
        // fragment; setting a listener replaces any listener set before.
        handleHomeSearchLayout();
        return v;
    }

    /**
     * Resets report state before a new search: forgets the upload, clears the file label and
     * previous case number, and hides the panel. Unchecking the switch opens nothing, because its
     * listener only acts on a checked state.
     */
    private void removeValuesInReportMissingSerial() {
        uploadFile = null;
        if (tvImageName != null) {
            tvImageName.setText("");
        }
        switchSerial.setChecked(false);
        reportSerialView.setVisibility(View.GONE);
        caseNumber.setVisibility(View.GONE);
        caseNumber.setText("");
    }

    /**
     * Binds the report panel. The switch opens the report dialog only when turned on, so the reset
     * paths can uncheck it safely.
     */
    private void initReportSerialViews(View view) {
        switchSerial = (SwitchCompat) view.findViewById(R.id.rs_toogleswitch);
        rs_txtNoResults = (TextView) view.findViewById(R.id.rs_txtNoResults);
        TextView rs_txtSearchHint = (TextView) view.findViewById(R.id.rs_txtSearchHint);
        // The localized label is applied only when a display value exists; otherwise the layout
        // text stays.
        if (LocalizationHelper.getLabelDisplayValue(this.getResources().getString(com.selvimex.iot.R.string.Label_Report_Missing_Serial)) != null) {
            rs_txtSearchHint.setText(LocalizationHelper.getLabelDisplayValue(this.getResources().getString(com.selvimex.iot.R.string.Label_Report_Missing_Serial)));
        }

        switchSerial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showReportMissingSerialDialog();
                }
            }
        });
    }

    /**
     * Returns null until onCreateView has run at least once.
     */
    public static SerialAndModelSearchFragment getInstance() {
        return instance;
    }

    /**
     * Handles the three request codes this fragment starts: 1006 from the scan icon, 1244 from
     * both machine history launches, and 10001 from the report dialog's browse button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeString = data.getStringExtra("barcodeString");
                    // The scanned text replaces the search field even when empty. No search starts
                    // here: the value is stored under serialNumber, and onResume reruns the lookup
                    // as the screen comes back after this callback.
                    AgcoHomeActivity.getInstance().home_et_serach.setText(barcodeString);
                    if (barcodeString != null && !barcodeString.isEmpty()) {
                        removeValuesInReportMissingSerial();
                        getArguments().putString("serialNumber", barcodeString);
                        dontMoveToMH = false;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled scan only shows the scanner's failure text; search state is
                    // untouched.
                    String failure = data.getStringExtra("failure");
                    Toast.makeText(getActivity(), failure, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1244) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("messages")) {
                    // An OK result with messages keeps the user here and stops the repeated search
                    // in onResume from reopening machine history. Any other OK result goes to the
                    // new home fragment, and non-OK results change nothing.
                    dontMoveToMH = true;
                } else {
                    AgcoHomeActivity.getInstance().moveToFragment(new AgcoNewHomeFragment());
                }
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The picker is back, so onPause may clear the search text again. With no data intent,
            // the picture is read from the camera output URI kept by the attachment manager.
            isBowseBtnClicked = false;
            if (data != null) {
                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data, new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {

                    }

                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                        // Only sizes below 50, in the units the attachment manager reports, are
                        // uploaded. Larger files show the size warning and leave any earlier
                        // upload in place.
                        if (attachmentDetails.getFileSize() < 50) {
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                        } else {
                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                        }
                    }
                });
            } else {
                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {

                    }

                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                        if (attachmentDetails.getFileSize() < 50) {
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                        } else {
                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                        }
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleHomeSearchLayout() {
        // The search icon and the keyboard search action run the same steps. They hide the
        // keyboard, reset the report state, store the query for onResume, re-enable auto-opening
        // of history, and start the model search, which also starts the serial search. Blank text
        // does nothing.
        AgcoHomeActivity.getInstance().icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                    CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                    removeValuesInReportMissingSerial();
                    getArguments().putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                    dontMoveToMH = false;
                    getModels(AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                }
            }
        });

        AgcoHomeActivity.getInstance().home_et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        removeValuesInReportMissingSerial();
                        getArguments().putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                        dontMoveToMH = false;
                        getModels(AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                        return true;
                    }
                }
                // Only a handled search action is consumed; other actions and blank text fall
                // through to the default editor handling.
                return false;
            }
        });


        AgcoHomeActivity.getInstance().icon_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgcoHomeActivity.getInstance(), CameraTestActivity.class);
                // The scanner's answer returns through onActivityResult under request code 1006.
                startActivityForResult(intent, 1006);
            }
        });
    }

    private void initViews(View v) {
        pb_serials = (ProgressBar) v.findViewById(R.id.pb_serials);
        pb_model = (ProgressBar) v.findViewById(R.id.pb_model);
        serial_no_result = (TextView) v.findViewById(R.id.serial_no_result);
        caseNumber = (TextView) v.findViewById(R.id.caseNumber);
        model_icon = (TextView) v.findViewById(R.id.model_icon);
        serial_icon = (TextView) v.findViewById(R.id.serial_icon);
        model_no_result = (TextView) v.findViewById(R.id.model_no_result);
        new_header_count_serial = (TextView) v.findViewById(R.id.new_header_count_serial);
        new_header_count_model = (TextView) v.findViewById(R.id.new_header_count_model);
        search_rv_serial = (RecyclerView) v.findViewById(R.id.search_rv_serial);
        rv_models = (RecyclerView) v.findViewById(R.id.rv_models);
        // set a LinearLayoutManager with default vertical orientation
        RecyclerView.LayoutManager serialLayoutManager = new LinearLayoutManager(getActivity());
        // Both result lists scroll vertically. The count headers are made visible up front, so
        // they show even before the first search.
        search_rv_serial.setLayoutManager(serialLayoutManager);

        RecyclerView.LayoutManager modelLayoutManager = new LinearLayoutManager(getActivity());
        rv_models.setLayoutManager(modelLayoutManager);

        model_icon.setTypeface(typeface_images);
        serial_icon.setTypeface(typeface_images);
        new_header_count_model.setVisibility(View.VISIBLE);
        new_header_count_serial.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the serial entity for a query, fetches its result definition and hands both to
     * setSerials. A query is a service tag only when the utility check accepts the extracted text
     * and that text also parses as a JSON object; then the bill-of-materials entity is used,
     * otherwise the plain serial lookup. Here the definition is always fetched from the server,
     * and offline no serial search is made.
     */
    private void getSerials(String query) {
        String entityName = SERIALS_ENTITY_NAME;
        String serialNumber_final = query;
        // a service tag payload carries the serial number after '='
        if (query.indexOf("{\"ServiceTag\"") != -1) {
            // Splitting on every '=' and taking the second piece means a tagged query shaped like
            // a=b=c yields b; with no '=' the whole query is kept.
            String arr[] = query.split("=");
            if (arr.length > 1) {
                serialNumber_final = arr[1];
            } else {
                serialNumber_final = arr[0];
            }
        }
        final Gson gson = new Gson();
        pb_serials.setVisibility(View.VISIBLE);
        // A single-element array lets the try block set the flag; only its final copy is captured
        // by the listener.
        final boolean isServiceTag[] = new boolean[1];
        isServiceTag[0] = false;
        if (Utils.getInstance().isServiceTag(serialNumber_final)) {
            try {
                // Parsed only as a check: a service-tag value that is not a JSON object throws
                // here and falls back to the plain serial entity.
                new JSONObject(serialNumber_final);
                entityName = "ProductSerialBom";
                new OfflineDataHelper().getEntityFromDB(getActivity(), entityName);
                isServiceTag[0] = true;
            } catch (Exception e) {
                e.printStackTrace();
                entityName = SERIALS_ENTITY_NAME;
                new OfflineDataHelper().getEntityFromDB(getActivity(), entityName);
            }
        } else {
            entityName = SERIALS_ENTITY_NAME;
            new OfflineDataHelper().getEntityFromDB(getActivity(), entityName);
        }
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            final String finalEntityName = entityName;
            final String finalSerialNumber = serialNumber_final;
            final boolean finalIsServiceTag = isServiceTag[0];
            AsyncTaskListener attributesListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    if (mizeResponse != null && mizeResponse.getItems() != null) {
                        String resultDefinition = gson.toJson(mizeResponse.getItems());
                        // A successful definition is cached under the chosen entity name, and the
                        // first item's resultDefn string is decoded to learn which columns to
                        // request.
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItems = gson.fromJson(resultDefinition, SavedSearchDetailItem[].class);
                            new OfflineDataHelper().saveOrUpdateEntityToDB((AppCompatActivity) getActivity(), finalEntityName, resultDefinition);
                            ResultDefinition resultDef = gson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                            System.out.println("@@@balu serial entityname_final_resultDef:" + finalEntityName);
                            setSerials((AppCompatActivity) getActivity(), resultDef, finalSerialNumber, finalIsServiceTag);
                        } else {
                            // A failed definition fetch goes to the shared failure handler and no
                            // serial search is posted.
                            Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), mizeResponse.getMeta());
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("entityName", entityName);
            System.out.println("@@@balu serial entityname_resultDef:" + entityName);
            AttributesAsyncTaskManager task = new AttributesAsyncTaskManager(getActivity(), bundle, attributesListener, true);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posts the serial search and turns its rows into serial list entries. A service tag sends one
     * exact-match criterion on master_ItemSerialNo against the bill-of-materials entity. A plain
     * serial sends serialNumber followed by ten filters with blank values. Both request page 0 of
     * 100 rows, in the body and as query parameters.
     */
    private void setSerials(AppCompatActivity activity, ResultDefinition resultDef, final String serialNumber_final, final boolean isServiceTag) {
        try {
            JSONObject searchRequest = new JSONObject();
            JSONArray attributesArray = new JSONArray();
            if (isServiceTag) {
                JSONObject attributesObj = new JSONObject();
                attributesObj.put("name", "master_ItemSerialNo");
                attributesObj.put("value", serialNumber_final);
                attributesObj.put("condition", "EQ");
                attributesArray.put(attributesObj);
                searchRequest.put("entityName", "ProductSerialBom");
                System.out.println("@@@balu serial entityname_serial_search:ProductSerialBom");
            } else {
                JSONObject attributesObj = new JSONObject();
                attributesObj.put(NAME, "serialNumber");
                attributesObj.put("value", serialNumber_final);
                attributesArray.put(attributesObj);

                JSONObject regionObj = new JSONObject();
                regionObj.put(NAME, "regionCode");
                regionObj.put("value", "");
                attributesArray.put(regionObj);

                JSONObject contractObj = new JSONObject();
                contractObj.put(NAME, "contractCode");
                contractObj.put("value", "");
                attributesArray.put(contractObj);

                JSONObject dealerObj = new JSONObject();
                dealerObj.put(NAME, "dealerCode");
                dealerObj.put("value", "");
                attributesArray.put(dealerObj);

                JSONObject warrantyProductCode = new JSONObject();
                warrantyProductCode.put(NAME, "warrantyProductCode");
                warrantyProductCode.put("value", "");
                attributesArray.put(warrantyProductCode);

                JSONObject warrantyModelCode = new JSONObject();
                warrantyModelCode.put(NAME, "warrantyModelCode");
                warrantyModelCode.put("value", "");
                attributesArray.put(warrantyModelCode);

                JSONObject customer = new JSONObject();
                customer.put(NAME, "customerName");
                customer.put("value", "");
                attributesArray.put(customer);

                JSONObject customerCity = new JSONObject();
                customerCity.put(NAME, "customerCity");
                customerCity.put("value", "");
                attributesArray.put(customerCity);

                JSONObject customerState = new JSONObject();
                customerState.put(NAME, "customerState");
                customerState.put("value", "");
                attributesArray.put(customerState);

                JSONObject requestorType = new JSONObject();
                requestorType.put(NAME, "requestorTypeX0020");
                requestorType.put("value", "");
                attributesArray.put(requestorType);

                JSONObject supportLocation = new JSONObject();
                supportLocation.put(NAME, "supportLocation");
                supportLocation.put("value", "");
                attributesArray.put(supportLocation);
                searchRequest.put("entityName", SERIALS_ENTITY_NAME);
            }
            searchRequest.put("attributes", attributesArray);
            searchRequest.put("pageIndex", 0);
            searchRequest.put("pageSize", 100);
            // Every definition column is echoed back with name, type, label, hidden flag and
            // alignment; a definition without attributes sends an empty column list.
            ResultAttribute[] resultDefnAtt = resultDef.getAttributes();
            JSONArray arrayResultDefn = new JSONArray();
            if (resultDefnAtt != null) {
                for (int i = 0; i < resultDefnAtt.length; i++) {
                    JSONObject resultdef = new JSONObject();
                    resultdef.put("name", resultDefnAtt[i].getName());
                    resultdef.put("type", resultDefnAtt[i].getType());
                    resultdef.put("label", resultDefnAtt[i].getLabel());
                    resultdef.put("hidden", resultDefnAtt[i].getHidden());
                    resultdef.put("alignment", resultDefnAtt[i].getAlignment());
                    arrayResultDefn.put(resultdef);
                }
            }
            JSONObject jsonresultdefn = new JSONObject();
            jsonresultdefn.put("attributes", arrayResultDefn);
            searchRequest.put("resultDefn", jsonresultdefn);


            Bundle bundle = new Bundle();
            // The whole search request travels as the POST body of the generic searchResults
            // endpoint.
            bundle.putString("postString", searchRequest.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/generic/searchResults");
            Map<String, String> params = new HashMap<>();
            params.put("pageIndex", "0");
            params.put("pageSize", "100");
            GenericAsyncTask asyncTask = new GenericAsyncTask(activity, bundle,
                    params, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    // Success needs a non-null meta and status. A success with null items changes
                    // neither list; it only hides the progress bar at the end.
                    if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        System.out.println("@@@balu serial entityname_serial_search:success");
                        Gson mGson = new Gson();
                        if (result.getItems() != null) {
                            HomeList[] mHomeItem = mGson.fromJson(mGson.toJson(result.getItems()), HomeList[].class);
                            List<SerialAndModelDomain> serialAndModelDomainList = new ArrayList<>();
                            // Rows without attributes are skipped, so the count can be lower than
                            // the rows returned. Both naming styles of the serial and model fields
                            // fill the same entry, because the two serial entities label their
                            // columns differently.
                            for (HomeList homeItem : mHomeItem) {
                                Attributes[] attributes = homeItem.getAttributes();
                                if (attributes != null && attributes.length > 0) {
                                    SerialAndModelDomain serialAndModelDomain = new SerialAndModelDomain();
                                    for (Attributes attribute : attributes) {
                                        if (attribute != null && attribute.getName() != null) {
                                            switch (attribute.getName()) {
                                                case "serialNumber":
                                                    serialAndModelDomain.setSerialNumber(attribute.getValue());
                                                    break;
                                                case "master_ProductSerial_SerialNumber":
                                                    serialAndModelDomain.setSerialNumber(attribute.getValue());
                                                    break;
                                                case "modelDescription":
                                                    serialAndModelDomain.setModelDescription(attribute.getValue());
                                                    break;
                                                case "master_ProductSerial_Model":
                                                    serialAndModelDomain.setModelDescription(attribute.getValue());
                                                    break;
                                                case "subcategoryName":
                                                    serialAndModelDomain.setMaster_SubCategoryName(attribute.getValue());
                                                    break;
                                                case "categoryName":
                                                    serialAndModelDomain.setMaster_CategoryName(attribute.getValue());
                                                    break;
                                                case "brandName":
                                                    serialAndModelDomain.setMaster_BrandName(attribute.getValue());
                                                    break;
                                                case "warrantyModelCode":
                                                    serialAndModelDomain.setWarrantyModelCode(attribute.getValue());
                                                    break;
                                                case "master_ProductSeries":
                                                    serialAndModelDomain.setMaster_ProductSeries(attribute.getValue());
                                                    break;

                                            }
                                        }
                                    }
                                    // For a service tag, each row overwrites the search field with
                                    // its serial, so the field ends up showing the last row's
                                    // serial; later searches and a report reuse that text.
                                    if (isServiceTag) {
                                        AgcoHomeActivity.getInstance().home_et_serach.setText(serialAndModelDomain.getSerialNumber());
                                    }
                                    serialAndModelDomainList.add(serialAndModelDomain);
                                }
                            }
                            new_header_count_serial.setText(serialAndModelDomainList.size() + "");

                            // The condition reduces to: exactly one serial row and no model rows
                            // shown, meaning the model adapter, its list or its size is null or
                            // zero. One serial with a null model adapter takes this branch. Two
                            // serials, or one serial beside three listed models, take the else
                            // branch, which only lists the rows. The model search runs in
                            // parallel, so its timing decides.
                            if (serialAndModelDomainList.size() > 0 && serialAndModelDomainList.size() == 1 && modelListAdapter != null && modelListAdapter.getSerialAndModelList() != null && modelListAdapter.getSerialAndModelList().size() == 0 || serialAndModelDomainList.size() > 0 && serialAndModelDomainList.size() == 1 && (modelListAdapter == null || modelListAdapter.getSerialAndModelList() == null || modelListAdapter.getSerialAndModelList().size() == 0)) {
                                // Tapping any serial row looks up that serial's product, which
                                // opens machine history when the lookup succeeds.
                                serialListAdapter = new SerialListAdapter((AppCompatActivity) getActivity(), serialAndModelDomainList, typeface_images, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v != null && v.getTag() != null && v.getTag() instanceof SerialAndModelDomain) {
                                            SerialAndModelDomain serialAndModelDomain2 = (SerialAndModelDomain) v.getTag();
                                            if (serialAndModelDomain2 != null && serialAndModelDomain2.getSerialNumber() != null) {
                                                retrieveProductInfo(null,
                                                        serialAndModelDomain2.getSerialNumber(), isServiceTag);
                                            }
                                        }
                                    }

                                });
                                reportSerialView.setVisibility(View.GONE);
                                search_rv_serial.setVisibility(View.VISIBLE);
                                search_rv_serial.setAdapter(serialListAdapter);
                                serial_no_result.setVisibility(View.GONE);

                                // Favourites are requested after the adapter is attached, because
                                // handleFavouriteSerials marks rows through the serial adapter
                                // field.
                                getFavouriteList("ProductSerial");
                                // The lone match opens machine history straight away unless the
                                // last history visit asked to stay on this screen.
                                if (!dontMoveToMH && serialAndModelDomainList.get(0) != null && serialAndModelDomainList.get(0).getSerialNumber() != null) {
                                    retrieveProductInfo(null, serialAndModelDomainList.get(0).getSerialNumber(), isServiceTag);
                                }
                            } else {
                                serialListAdapter = new SerialListAdapter((AppCompatActivity) getActivity(), serialAndModelDomainList, typeface_images, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v != null && v.getTag() != null && v.getTag() instanceof SerialAndModelDomain) {
                                            SerialAndModelDomain serialAndModelDomain2 = (SerialAndModelDomain) v.getTag();
                                            if (serialAndModelDomain2 != null && serialAndModelDomain2.getSerialNumber() != null) {
                                                retrieveProductInfo(null,
                                                        serialAndModelDomain2.getSerialNumber(), isServiceTag);
                                            }
                                        }
                                    }

                                });
                                reportSerialView.setVisibility(View.GONE);
                                search_rv_serial.setVisibility(View.VISIBLE);
                                search_rv_serial.setAdapter(serialListAdapter);
                                getFavouriteList("ProductSerial");
                                serial_no_result.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Any earlier serial rows are emptied before the failure text is shown;
                        // the count is set to 0 after the branches below.
                        if (serialListAdapter != null) {
                            serialListAdapter.refreshList(new ArrayList<>());
                            serialListAdapter.notifyDataSetChanged();
                        }
                        // A brand governance message takes priority and becomes the no-result
                        // text, with the report panel hidden. The search field is cleared only
                        // when no models are listed either, and the emptied list stays visible for
                        // service tags.
                        if (Utils.getInstance().getBrandGovernceMsg(result.getMeta().getAppMessages()) != null) {
                            serial_no_result.setVisibility(View.VISIBLE);
                            reportSerialView.setVisibility(View.GONE);
                            serial_no_result.setText(Utils.getInstance().getBrandGovernceMsg(result.getMeta().getAppMessages()));
                            if (modelListAdapter == null || modelListAdapter.getSerialAndModelList() == null || modelListAdapter.getSerialAndModelList().size() == 0) {
                                AgcoHomeActivity.getInstance().home_et_serach.setText("");
                            }
                            if (!isServiceTag) {
                                search_rv_serial.setVisibility(View.GONE);
                            }
                        } else {
                            // Otherwise the failure text goes to both the serial label and the
                            // report panel's label. For a plain serial, an INVALID_SRL_LENGTH
                            // message shows that text and hides the report panel; any other
                            // failure hides the text and offers the report panel instead.
                            serial_no_result.setText(Utils.getInstance().getFailureMsg((AppCompatActivity) getActivity(), result.getMeta()));
                            rs_txtNoResults.setText(Utils.getInstance().getFailureMsg((AppCompatActivity) getActivity(), result.getMeta()));
                            if (!isServiceTag) {
                                serial_no_result.setVisibility(View.GONE);
                                boolean invalidSerialNumber = false;
                                if (result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0) {
                                    for (AppMessage message : result.getMeta().getAppMessages()) {
                                        if (message.getCode() != null && message.getCode().equalsIgnoreCase("INVALID_SRL_LENGTH")) {
                                            invalidSerialNumber = true;
                                            break;
                                        }
                                    }
                                }
                                if (invalidSerialNumber) {
                                    serial_no_result.setVisibility(View.VISIBLE);
                                    reportSerialView.setVisibility(View.GONE);
                                } else {
                                    reportSerialView.setVisibility(View.VISIBLE);
                                }
                                search_rv_serial.setVisibility(View.GONE);
                            } else {
                                // A service tag with no serial match clears the search field,
                                // shows the text and opens the not-associated dialog.
                                AgcoHomeActivity.getInstance().home_et_serach.setText("");
                                serial_no_result.setVisibility(View.VISIBLE);
                                Utils.getInstance().showSTNotAssociatedDialog((AppCompatActivity) getActivity(), null);
                            }
                        }
                        new_header_count_serial.setText("0");
                    }
                    // The serial progress bar is hidden after every completed response, success or
                    // failure.
                    pb_serials.setVisibility(View.GONE);
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            }, false);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } catch (Exception e) {
            e.printStackTrace();
            if (pb_serials != null && !pb_serials.isShown()) {
                pb_serials.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fetches the user's liked items in one category and turns each row into a favourites entry
     * holding its entity code and model, dropping rows without attributes. The captured category
     * then tells handleFavouriteSerials which list to mark.
     */
    public void getFavouriteList(String entityCategory) {
        retrieveFavoriteList(entityCategory, new UpdateListener() {
            @Override
            public void updateFinished(Object domain) {
                // Receives the HomeList array built by setFavoriteList; when that search fails
                // this callback never runs.
                HomeList[] mHomeItem = (HomeList[]) domain;
                List<FavoriteProductsModel> favoriteProductModelList = new ArrayList<>();
                for (HomeList homeItem : mHomeItem) {
                    Attributes[] attributes = homeItem.getAttributes();
                    if (attributes != null && attributes.length > 0) {
                        FavoriteProductsModel favoriteProductsModel = new FavoriteProductsModel();
                        for (Attributes attribute : attributes) {
                            if (attribute != null && attribute.getName() != null) {
                                switch (attribute.getName()) {
                                    case "master_EntityCode":
                                        favoriteProductsModel.setEntityCode(attribute.getValue());
                                        break;
                                    case "kcInfo_Models":
                                        favoriteProductsModel.setKcInfo_Models(attribute.getValue());
                                        break;

                                }
                            }

                        }
                        favoriteProductModelList.add(favoriteProductsModel);
                    }
                }
                handleFavouriteSerials(entityCategory, favoriteProductModelList);
            }
        });
    }


    /**
     * Marks list entries as favourites by case-insensitive match. For ProductSerial it compares
     * serials with each favourite's entity code; for ProductCatalog it compares models with
     * kcInfo_Models. For example, serial abc123 matches entity code ABC123. It uses whichever
     * adapter the field holds when the response arrives and only ever sets flags to true. Any
     * other category is ignored.
     */
    private void handleFavouriteSerials(String tabType, List<FavoriteProductsModel> favoriteProductModelList) {
        if (tabType != null) {
            if (tabType.equalsIgnoreCase("ProductSerial")) {
                //serials
                List<SerialAndModelDomain> items = serialListAdapter.getSerialAndModelList();
                if (items != null && items.size() > 0 && favoriteProductModelList != null && favoriteProductModelList.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).getSerialNumber() != null) {
                            for (int j = 0; j < favoriteProductModelList.size(); j++) {
                                if (favoriteProductModelList.get(j) != null && favoriteProductModelList.get(j).getEntityCode() != null &&
                                        items.get(i).getSerialNumber().equalsIgnoreCase(favoriteProductModelList.get(j).getEntityCode())) {
                                    items.get(i).setFavourite(true);
                                    break;
                                }
                            }
                        }
                    }
                    // The list is refreshed only when both the rows and the favourites are
                    // non-empty.
                    serialListAdapter.notifyDataSetChanged();
                }
            } else if (tabType.equalsIgnoreCase("ProductCatalog")) {
                //models
                List<SerialAndModelDomain> items = modelListAdapter.getSerialAndModelList();
                if (items != null && items.size() > 0 && favoriteProductModelList != null && favoriteProductModelList.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).getMaster_Model() != null) {
                            for (int j = 0; j < favoriteProductModelList.size(); j++) {
                                if (favoriteProductModelList.get(j) != null && favoriteProductModelList.get(j).getKcInfo_Models() != null &&
                                        items.get(i).getMaster_Model().equalsIgnoreCase(favoriteProductModelList.get(j).getKcInfo_Models())) {
                                    items.get(i).setFavourite(true);
                                    break;
                                }
                            }
                        }
                    }
                    modelListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Gets the user action log result definition from the cache, or, when it is missing and a
     * connection exists, from the server, caching the fetched copy; then calls setFavoriteList.
     * Offline without a cached copy, or after a non-success fetch, it ends quietly and no callback
     * runs.
     */
    private void retrieveFavoriteList(String entityCategory, UpdateListener updateListener) {
        final Gson gson = new Gson();
        String resultDefn = null;
        resultDefn = new OfflineDataHelper().getEntityFromDB(getActivity(), SB_ENTITY_NAME);
        if (resultDefn != null && !resultDefn.isEmpty()) {
            final String resultDef = resultDefn;
            // The cache holds the JSON array of definition items; only the first item's resultDefn
            // string is decoded.
            final ResultDefinition resultDefinition = gson.fromJson(gson.fromJson(resultDef, SavedSearchDetailItem[].class)[0].getResultDefn(), ResultDefinition.class);
            setFavoriteList((AppCompatActivity) getActivity(), resultDefinition, entityCategory, updateListener);
        } else {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                AttributesListener attributesListener = new AttributesListener() {

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
                        if (mizeResponse != null && mizeResponse.getItems() != null) {
                            String resultDefinition = gson.toJson(mizeResponse.getItems());
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] savedSearchDetailItems = gson.fromJson(resultDefinition, SavedSearchDetailItem[].class);
                                new OfflineDataHelper().saveOrUpdateEntityToDB((AppCompatActivity) getActivity(), SB_ENTITY_NAME, resultDefinition);
                                ResultDefinition resultDef = gson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                setFavoriteList((AppCompatActivity) getActivity(), resultDef, entityCategory, updateListener);
                            }
                        }
                    }

                    @Override
                    public void onAttributesTaskStarted() {
                    }
                };
                com.torlenex.Attributes attribute = new com.torlenex.Attributes(attributesListener);
                Bundle bundle = new Bundle();
                bundle.putString("entityName", SB_ENTITY_NAME);
                attribute.getAttributes(getActivity(), bundle, true);
            }
        }

    }

    /**
     * Searches the user action log for this login's Like actions in the given category and passes
     * the raw rows to the listener. Only column names go into the result definition, and paging is
     * written into the URL instead of a parameter map.
     */
    private void setFavoriteList(AppCompatActivity activity, ResultDefinition resultDef, String entityCategory, UpdateListener updateListener) {
        try {
            JSONObject searchRequest = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            JSONObject loginIDObj = new JSONObject();
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            loginIDObj.put(NAME, "master_LoginId");
            loginIDObj.put("value", userSessionInfo.getLoginId());

            JSONObject actionTypeObj = new JSONObject();
            actionTypeObj.put(NAME, "master_ActionType");
            actionTypeObj.put("value", "Like");

            if (entityCategory != null && !entityCategory.isEmpty()) {
                JSONObject entityCategoryObj = new JSONObject();
                entityCategoryObj.put(NAME, "master_EntityCategory");
                entityCategoryObj.put("value", entityCategory);
                // JSONArray.put with an index pads the array with nulls up to that index, so
                // writing slot 2 (and 3) before slots 0 and 1 still yields login, action type,
                // category, entity type in that order. For example, ProductSerial gives three
                // criteria, and Knowledge gives four, the fourth fixing the entity type to SB.
                attributesArray.put(2, entityCategoryObj);
            }

            if (entityCategory.equalsIgnoreCase("Knowledge")) {
                JSONObject entityTypeObj = new JSONObject();
                entityTypeObj.put(NAME, "master_EntityType");
                entityTypeObj.put("value", "SB");
                attributesArray.put(3, entityTypeObj);
            }


            attributesArray.put(0, loginIDObj);
            attributesArray.put(1, actionTypeObj);

            searchRequest.put("entityName", SB_ENTITY_NAME);
            searchRequest.put("attributes", attributesArray);

            ResultAttribute[] resultDefnAtt = resultDef.getAttributes();
            JSONArray arrayResultDefn = new JSONArray();
            if (resultDefnAtt != null) {
                for (int i = 0; i < resultDefnAtt.length; i++) {
                    JSONObject resultdef = new JSONObject();
                    resultdef.put("name", resultDefnAtt[i].getName());
                    arrayResultDefn.put(resultdef);
                }
            }
            JSONObject jsonresultdefn = new JSONObject();
            jsonresultdefn.put("attributes", arrayResultDefn);
            searchRequest.put("resultDefn", jsonresultdefn);


            Bundle bundle = new Bundle();
            bundle.putString("postString", searchRequest.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=100");

            GenericAsyncTask asyncTask = new GenericAsyncTask(activity, bundle,
                    new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {
                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse result) {
                            if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Gson mGson = new Gson();
                                if (result.getItems() != null) {
                                    HomeList[] mHomeItem = mGson.fromJson(mGson.toJson(result.getItems()), HomeList[].class);
                                    // Only a success with items calls back; on any failure the
                                    // favourite flags stay as they were.
                                    updateListener.updateFinished(mHomeItem);
                                }
                            }
                        }

                        @Override
                        public void OnTaskInProgress(int i) {

                        }
                    }, true);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a model search with the product catalog lookup definition. It reads that definition
     * from the cache or, if absent and online, fetches it, caches it and then uses it. Since
     * setModels starts the serial search in its finally block, a run that never reaches setModels
     * starts no serial search either.
     */
    private void getModels(String query) {
        String resultDefn = null;
        final Gson gson = new Gson();
        resultDefn = new OfflineDataHelper().getEntityFromDB(getActivity(), MODELS_ENTITY_NAME);
        pb_model.setVisibility(View.VISIBLE);
        if (resultDefn != null && !resultDefn.isEmpty()) {
            final String resultDef = resultDefn;
            // As with favourites, only the first cached item's resultDefn is decoded into the
            // definition.
            final ResultDefinition resultDefinition = gson.fromJson(gson.fromJson(resultDef, SavedSearchDetailItem[].class)[0].getResultDefn(), ResultDefinition.class);
            setModels((AppCompatActivity) getActivity(), resultDefinition, query);
        } else {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                AttributesListener attributesListener = new AttributesListener() {

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
                        if (mizeResponse != null && mizeResponse.getItems() != null) {
                            String resultDefinition = gson.toJson(mizeResponse.getItems());
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] savedSearchDetailItems = gson.fromJson(resultDefinition, SavedSearchDetailItem[].class);
                                new OfflineDataHelper().saveOrUpdateEntityToDB((AppCompatActivity) getActivity(), MODELS_ENTITY_NAME, resultDefinition);
                                ResultDefinition resultDef = gson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                setModels((AppCompatActivity) getActivity(), resultDef, query);
                            } else {
                                // A non-success definition fetch goes to the shared failure
                                // handler and no search is posted.
                                Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), mizeResponse.getMeta());
                            }
                        }
                    }

                    @Override
                    public void onAttributesTaskStarted() {
                    }
                };
                com.torlenex.Attributes attribute = new com.torlenex.Attributes(attributesListener);
                Bundle bundle = new Bundle();
                bundle.putString("entityName", MODELS_ENTITY_NAME);
                attribute.getAttributes(getActivity(), bundle, true);
            }
        }
    }

    /**
     * Posts a CONTAINS search on the catalog lookup, with the query as the only criterion value
     * and no attribute name. Rows are mapped by their master_ field names, including product line,
     * which moveToMHForModel sends as the model id. Page 0 of 100 rows is requested.
     */
    private void setModels(AppCompatActivity activity, ResultDefinition resultDef, String query) {
        try {
            JSONObject searchRequest = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            JSONObject attributesObj = new JSONObject();
            attributesObj.put("value", query);
            attributesObj.put("condition", "CONTAINS");
            attributesArray.put(attributesObj);

            searchRequest.put("attributes", attributesArray);
            searchRequest.put("entityName", MODELS_ENTITY_NAME);
            searchRequest.put("pageIndex", 0);
            searchRequest.put("pageSize", 100);
            ResultAttribute[] resultDefnAtt = resultDef.getAttributes();
            JSONArray arrayResultDefn = new JSONArray();
            if (resultDefnAtt != null) {
                for (int i = 0; i < resultDefnAtt.length; i++) {
                    JSONObject resultdef = new JSONObject();
                    resultdef.put("name", resultDefnAtt[i].getName());
                    resultdef.put("type", resultDefnAtt[i].getType());
                    resultdef.put("label", resultDefnAtt[i].getLabel());
                    resultdef.put("hidden", resultDefnAtt[i].getHidden());
                    resultdef.put("alignment", resultDefnAtt[i].getAlignment());
                    arrayResultDefn.put(resultdef);
                }
            }
            JSONObject jsonresultdefn = new JSONObject();
            jsonresultdefn.put("attributes", arrayResultDefn);
            searchRequest.put("resultDefn", jsonresultdefn);


            Bundle bundle = new Bundle();
            bundle.putString("postString", searchRequest.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/generic/searchResults");
            Map<String, String> params = new HashMap<>();
            params.put("pageIndex", "0");
            params.put("pageSize", "100");
            GenericAsyncTask asyncTask = new GenericAsyncTask(activity, bundle,
                    params, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson mGson = new Gson();
                        if (result.getItems() != null) {
                            HomeList[] mHomeItem = mGson.fromJson(mGson.toJson(result.getItems()), HomeList[].class);
                            List<SerialAndModelDomain> serialAndModelDomainList = new ArrayList<>();
                            for (HomeList homeItem : mHomeItem) {
                                Attributes[] attributes = homeItem.getAttributes();
                                if (attributes != null && attributes.length > 0) {
                                    SerialAndModelDomain serialAndModelDomain = new SerialAndModelDomain();
                                    for (Attributes attribute : attributes) {
                                        if (attribute != null && attribute.getName() != null) {
                                            switch (attribute.getName()) {
                                                case "master_Model":
                                                    serialAndModelDomain.setMaster_Model(attribute.getValue());
                                                    break;
                                                case "master_BrandName":
                                                    serialAndModelDomain.setMaster_BrandName(attribute.getValue());
                                                    break;
                                                case "master_CategoryName":
                                                    serialAndModelDomain.setMaster_CategoryName(attribute.getValue());
                                                    break;
                                                case "master_SubCategoryName":
                                                    serialAndModelDomain.setMaster_SubCategoryName(attribute.getValue());
                                                    break;
                                                case "master_BrandCode":
                                                    serialAndModelDomain.setMaster_BrandCode(attribute.getValue());
                                                    break;
                                                case "master_CategoryCode":
                                                    serialAndModelDomain.setMaster_CategoryCode(attribute.getValue());
                                                    break;
                                                case "master_SubCategoryCode":
                                                    serialAndModelDomain.setMaster_SubCategoryCode(attribute.getValue());
                                                    break;
                                                case "master_Id":
                                                    serialAndModelDomain.setMaster_Id(attribute.getValue());
                                                    break;
                                                case "master_ProductSeries":
                                                    serialAndModelDomain.setMaster_ProductSeries(attribute.getValue());
                                                    break;
                                                case "master_ProductLine":
                                                    serialAndModelDomain.setMaster_ProductLine(attribute.getValue());
                                                    break;


                                            }
                                        }
                                    }
                                    serialAndModelDomainList.add(serialAndModelDomain);
                                }
                            }
                            // The header shows the count of rows that had attributes, not the raw
                            // row count.
                            new_header_count_model.setText(serialAndModelDomainList.size() + "");
                            // Each successful search replaces the model adapter. Tapping a row
                            // that has a model opens machine history for that model.
                            modelListAdapter = new ModelListAdapter((AppCompatActivity) getActivity(), serialAndModelDomainList, typeface_images, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v != null && v.getTag() != null && v.getTag() instanceof SerialAndModelDomain) {
                                        SerialAndModelDomain serialAndModelDomain = (SerialAndModelDomain) v.getTag();
                                        if (serialAndModelDomain != null && serialAndModelDomain.getMaster_Model() != null) {
                                            moveToMHForModel(serialAndModelDomain);
                                        }
                                    }
                                }
                            });
                            rv_models.setAdapter(modelListAdapter);
                            model_no_result.setVisibility(View.GONE);
                            // Favourites are fetched after the new adapter is attached, since
                            // marking reads the model adapter field.
                            getFavouriteList("ProductCatalog");

                        }
                    } else {
                        // When the catalog search fails, the model list is emptied and a serial
                        // range search runs with the same query, which can still fill the model
                        // list.
                        if (modelListAdapter != null) {
                            modelListAdapter.refreshList(new ArrayList<>());
                            modelListAdapter.notifyDataSetChanged();
                        }
                        model_no_result.setVisibility(View.VISIBLE);
                        new_header_count_model.setText("0");
                        getModelsOfSerial(query);
                    }
                    pb_model.setVisibility(View.GONE);
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            }, true);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } catch (Exception e) {
            e.printStackTrace();
            if (pb_model != null && !pb_model.isShown()) {
                pb_model.setVisibility(View.GONE);
            }
        } finally {
            // Runs even when building or launching the model request throws, so every query that
            // reaches setModels also gets a serial search. It starts right after the model request
            // is launched, not after that request completes.
            getSerials(query);
        }
    }


    /**
     * Fallback model lookup: a GET serial range search with the query as searchText. Its rows map
     * like the catalog search, without product line. Success replaces the model adapter and
     * reapplies favourites; failure shows the server's failure text with a count of 0.
     */
    private void getModelsOfSerial(String query) {

        Map<String, String> params = new HashMap<>();
        params.put("searchText", query);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/knowledge/serialRangeSearch");
        bundle.putString("REQUEST_TYPE", "GET");
        GenericAsyncTask asyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                System.out.println("arun 2 call");

                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    Gson mGson = new Gson();
                    if (result.getItems() != null) {
                        HomeList[] mHomeItem = mGson.fromJson(mGson.toJson(result.getItems()), HomeList[].class);
                        List<SerialAndModelDomain> serialAndModelDomainList = new ArrayList<>();
                        for (HomeList homeItem : mHomeItem) {
                            Attributes[] attributes = homeItem.getAttributes();
                            if (attributes != null && attributes.length > 0) {
                                SerialAndModelDomain serialAndModelDomain = new SerialAndModelDomain();
                                for (Attributes attribute : attributes) {
                                    if (attribute != null && attribute.getName() != null) {
                                        switch (attribute.getName()) {
                                            case "master_Model":
                                                serialAndModelDomain.setMaster_Model(attribute.getValue());
                                                break;
                                            case "master_BrandName":
                                                serialAndModelDomain.setMaster_BrandName(attribute.getValue());
                                                break;
                                            case "master_CategoryName":
                                                serialAndModelDomain.setMaster_CategoryName(attribute.getValue());
                                                break;
                                            case "master_SubCategoryName":
                                                serialAndModelDomain.setMaster_SubCategoryName(attribute.getValue());
                                                break;
                                            case "master_BrandCode":
                                                serialAndModelDomain.setMaster_BrandCode(attribute.getValue());
                                                break;
                                            case "master_CategoryCode":
                                                serialAndModelDomain.setMaster_CategoryCode(attribute.getValue());
                                                break;
                                            case "master_SubCategoryCode":
                                                serialAndModelDomain.setMaster_SubCategoryCode(attribute.getValue());
                                                break;
                                            case "master_Id":
                                                serialAndModelDomain.setMaster_Id(attribute.getValue());
                                                break;
                                            case "master_ProductSeries":
                                                serialAndModelDomain.setMaster_ProductSeries(attribute.getValue());
                                                break;


                                        }
                                    }
                                }
                                serialAndModelDomainList.add(serialAndModelDomain);
                            }
                        }

                        new_header_count_model.setText(serialAndModelDomainList.size() + "");
                        modelListAdapter = new ModelListAdapter((AppCompatActivity) getActivity(), serialAndModelDomainList, typeface_images, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null && v.getTag() != null && v.getTag() instanceof SerialAndModelDomain) {
                                    SerialAndModelDomain serialAndModelDomain = (SerialAndModelDomain) v.getTag();
                                    if (serialAndModelDomain != null && serialAndModelDomain.getMaster_Model() != null) {
                                        moveToMHForModel(serialAndModelDomain);
                                    }
                                }
                            }
                        });
                        rv_models.setAdapter(modelListAdapter);
                        model_no_result.setVisibility(View.GONE);
                        getFavouriteList("ProductCatalog");

                    }
                } else {
                    if (modelListAdapter != null) {
                        modelListAdapter.refreshList(new ArrayList<>());
                        modelListAdapter.notifyDataSetChanged();
                    }
                    model_no_result.setText(Utils.getInstance().getFailureMsg((AppCompatActivity) getActivity(), result.getMeta()));
                    model_no_result.setVisibility(View.VISIBLE);
                    new_header_count_model.setText("0");
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        }, false);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens machine history for a model row that has no serial. It builds one product wrapping one
     * Serialnum from the row and sends it as a one-element JSON array, with the IS_FROM_MODEL flag
     * and the row's master id. Model, subcategory code and name, and brand name are always copied,
     * even when null; the other fields only when present.
     */
    private void moveToMHForModel(SerialAndModelDomain serialAndModelDomain) {
        AgcoRestProductSerial[] array = new AgcoRestProductSerial[1];
        AgcoRestProductSerial agcoRestProductSerial = new AgcoRestProductSerial();
        List<Serialnum> serialnumList = new ArrayList<>();
        Serialnum serialnum = new Serialnum();
        serialnum.setUNIT_GLOBAL_MODEL(serialAndModelDomain.getMaster_Model());
        serialnum.setUNIT_GLOBAL_SERIES(serialAndModelDomain.getMaster_SubCategoryCode());
        serialnum.setUNIT_GLOBAL_SERIES_NAMES(serialAndModelDomain.getMaster_SubCategoryName());
        serialnum.setUNIT_GLOBAL_BRAND(serialAndModelDomain.getMaster_BrandName());
        if (serialAndModelDomain != null && serialAndModelDomain.getMaster_ProductLine() != null) {
            serialnum.setGLOBAL_MODEL_ID(serialAndModelDomain.getMaster_ProductLine());
        }
        // Entity id, icon and family description are set only for non-empty values, while brand
        // code and family need just a non-null value.
        if (serialAndModelDomain.getMaster_Id() != null && !serialAndModelDomain.getMaster_Id().isEmpty()) {
            serialnum.setEntityId(serialAndModelDomain.getMaster_Id());
        }
        if (serialAndModelDomain != null && serialAndModelDomain.getMaster_ProductSeries() != null && !serialAndModelDomain.getMaster_ProductSeries().isEmpty()) {
            serialnum.setIcon(serialAndModelDomain.getMaster_ProductSeries());
        }
        if (serialAndModelDomain.getMaster_CategoryName() != null && !serialAndModelDomain.getMaster_CategoryName().isEmpty()) {
            serialnum.setUNIT_GLOBAL_FAMILY_DESC(serialAndModelDomain.getMaster_CategoryName());
        }
        if (serialAndModelDomain.getMaster_BrandCode() != null) {
            serialnum.setUNIT_GLOBAL_BRANDCODE(serialAndModelDomain.getMaster_BrandCode());
        }
        if (serialAndModelDomain.getMaster_CategoryCode() != null) {
            serialnum.setUNIT_GLOBAL_FAMILY(serialAndModelDomain.getMaster_CategoryCode());
        }
        serialnumList.add(serialnum);
        agcoRestProductSerial.setSerialnum(serialnumList);
        array[0] = agcoRestProductSerial;
        Intent intent = new Intent(getActivity(), MachineHistoryViewActivity.class);
        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson(array));
        intent.putExtra("IS_FROM_MODEL", true);
        intent.putExtra("FAV_MASTER_ID", serialAndModelDomain.getMaster_Id());
        // The result comes back under 1244, the same code as the serial path, so onActivityResult
        // decides in one place whether to stay or go home.
        startActivityForResult(intent, 1244);
    }

    /**
     * Asks the product lookup for one serial. A successful, non-empty answer opens machine history
     * with the raw returned JSON and a flag saying whether the search was a service tag. Every
     * caller passes a null model name. A brand governance message shows a dialog whose button
     * clears the search and returns home; other failures go to the shared failure handler.
     */
    private void retrieveProductInfo(String modelName,
                                     String serialNumber, boolean isServiceTag) {
        agcoRestProductSerial = new AgcoRestProductSerial();
        ArrayList<Serialnum> serialNumList = new ArrayList<Serialnum>();
        Serialnum serialnum = new Serialnum();
        serialnum.setUNIT_GLOBAL_SERIAL1(serialNumber);
        if (modelName != null) {
            serialnum.setUNIT_GLOBAL_MODEL(modelName);
        }

        serialNumList.add(serialnum);
        agcoRestProductSerial.setSerialnum(serialNumList);

        if (serialNumber != null) {
            agcoRestProductSerial.getSerialnum().get(0)
                    .setUNIT_GLOBAL_SERIAL1(serialNumber);
        }

        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (result.getItems() != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(result.getItems());
                            AgcoRestProductSerial[] productSerials = gson.fromJson(json, AgcoRestProductSerial[].class);
                            if (productSerials != null && productSerials.length > 0) {
                                // The first product becomes the field value, while the whole
                                // returned array is passed to the history screen.
                                agcoRestProductSerial = productSerials[0];
                                Intent intent = new Intent(getActivity(), MachineHistoryViewActivity.class);
                                intent.putExtra("DOMAIN_OBJECT", json);
                                intent.putExtra("isScanned", isServiceTag);
                                startActivityForResult(intent, 1244);
                            }
                        }
                    } else {
                        if (Utils.getInstance().getBrandGovernceMsg(result.getMeta().getAppMessages()) != null) {
                            Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(result.getMeta().getAppMessages()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AgcoHomeActivity.getInstance().home_et_serach.setText("");
                                    AgcoHomeActivity.getInstance().moveToFragment(new AgcoNewHomeFragment());
                                }
                            });
                        } else {
                            Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), result.getMeta());
                        }

                    }
                }
            }

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };

        if (agcoRestProductSerial != null) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String jsonString = gson.toJson(agcoRestProductSerial);

            bundle.putString("post_string", jsonString);
            MHRetrieveProductAsyncTaskPost asyncTask = new MHRetrieveProductAsyncTaskPost((AppCompatActivity) getActivity(), bundle, listener);
            asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AgcoHomeActivity.getInstance().ll_snackBar.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.VISIBLE);
        AgcoHomeActivity.getInstance().home_et_serach.getText();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("serialNumber") != null) {
            boolean serviceTag = serviceTagCheck(bundle.getString("serialNumber"));
            if (serviceTag) {
                getSerials(bundle.getString("serialNumber"));
                if (modelListAdapter != null) {
                    modelListAdapter.refreshList(new ArrayList<>());
                    modelListAdapter.notifyDataSetChanged();
                }
            } else {
                getModels(bundle.getString("serialNumber"));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isBowseBtnClicked) {
            AgcoHomeActivity.getInstance().home_et_serach.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (AgcoHomeActivity.getInstance() != null && AgcoHomeActivity.getInstance().home_search_layout != null) {
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0 && getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().equalsIgnoreCase("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment")) {
                AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.VISIBLE);
            } else {
                AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Uploads the chosen image and keeps the server's file record. On success the first item
     * becomes uploadFile. The label shows the picked name plus the generated name's extension:
     * picked name plate and generated name x1.jpg give plate.jpg. Failure, a missing status or a
     * parsing error clears both, and the empty label then fails the submit checks.
     */
    public void uploadAttachment(byte[] bytes, String fileName, String fileExtension) {
        BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {
            @Override
            public void onBitmapUploadTaskStarted() {

            }

            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse result) {
                String itemString = "";
                try {
                    Gson gson = new Gson();
                    if (result != null) {
                        if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (result.getItems() != null) {
                                    itemString = gson.toJson(result.getItems());
                                    JSONArray array = new JSONArray(itemString);
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    itemString = jsonObject.toString();
                                    uploadFile = null;
                                    Gson mGson = new Gson();
                                    uploadFile = mGson.fromJson(itemString, MZUploadFile.class);
                                    String fileExt = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());
                                    tvImageName.setText(fileName + "." + fileExt);
                                }
                            } else {
                                tvImageName.setText("");
                                uploadFile = null;
                                Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), result.getMeta());
                            }
                        } else {
                            tvImageName.setText("");
                            uploadFile = null;
                            Toast.makeText(getActivity(), com.selvimex.iot.R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    tvImageName.setText("");
                    uploadFile = null;
                    e.printStackTrace();
                }
            }

        };


        BitmapManager bm = new BitmapManager(getActivity());
        bm.uploadBitmap((AppCompatActivity) getActivity(), bytes, fileName, fileExtension, bitmapUploadListener);
    }

    /**
     * Saves a MissingSerial user action for the serial in the home search field, using the
     * uploaded file URL as action data and its file name as action code. Nothing is sent without
     * an uploaded URL. Email goes at the top level, while brand code, category code and model are
     * nested as kcInfo inside actionInfo, added only when the shared Gson exists.
     */
    private void postMissingSerialInfo(ReportMissingModel reportMissingModel) {
        if (uploadFile != null && uploadFile.getUrl() != null && !uploadFile.getUrl().isEmpty()) {
            JSONObject searchRequest = new JSONObject();
            try {
                UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
                searchRequest.put("actionCategory", "Product");
                searchRequest.put("actionType", "MissingSerial");
                searchRequest.put("actionSource", "Android");
                searchRequest.put("entityType", "Product");
                searchRequest.put("entityCategory", "ProductSerial");
                searchRequest.put("loginId", userSessionInfo.getLoginId());
                searchRequest.put("entityCode", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                searchRequest.put("actionData", uploadFile.getUrl());
                if (uploadFile.getFileName() != null) {
                    searchRequest.put("actionCode", uploadFile.getFileName());
                }
                ActionInfoModel actionInfoModel = new ActionInfoModel();
                KcInfoModel kcInfoModel = new KcInfoModel();

                if (reportMissingModel != null) {
                    if (reportMissingModel.getEmail() != null) {
                        searchRequest.put("email", reportMissingModel.getEmail());
                    }

                    if (reportMissingModel.getBrand() != null) {
                        kcInfoModel.setBrandCodes(reportMissingModel.getBrand());
                    }
                    if (reportMissingModel.getCategory() != null) {
                        kcInfoModel.setCategoryCodes(reportMissingModel.getCategory());
                    }
                    if (reportMissingModel.getModel() != null) {
                        kcInfoModel.setModels(reportMissingModel.getModel());
                    }

                    actionInfoModel.setKcInfo(kcInfoModel);
                    if (Utils.getInstance().getGson() != null) {
                        JSONObject jsonObject = new JSONObject(Utils.getInstance().gson.toJson(actionInfoModel));
                        searchRequest.put("actionInfo", jsonObject);
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("postString", searchRequest.toString());
                bundle.putString("URL", "/useractionlog/save");
                bundle.putString("REQUEST_TYPE", "POST");
                GenericAsyncTask asyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(),
                        bundle, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse result) {
                        if (result != null && result.getMeta() != null) {
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // When no localized label exists, fullText stays a single space,
                                // so the appended item_selected text is highlighted from offset 1
                                // to the end; a 10-character label moves that start to 10.
                                String fullText = " ";
                                com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.info), getString(com.selvimex.iot.R.string.info));
                                com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_OK), getString(com.selvimex.iot.R.string.ok));
                                if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Reported_Missing_Serial)) != null) {
                                    fullText = LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Reported_Missing_Serial));
                                }
                                // A successful report replaces the no-result text with the
                                // confirmation, hides the panel, and resets the file label and
                                // switch. The case number appears only when the first returned
                                // item has a non-empty entity reference.
                                serial_no_result.setVisibility(View.VISIBLE);
                                reportSerialView.setVisibility(View.GONE);

                                String spannedText = fullText + getActivity().getString(com.selvimex.iot.R.string.item_selected);
                                SpannableStringBuilder builder = new SpannableStringBuilder(spannedText);
                                builder.setSpan(
                                        new CustomTextHyperlinkSpannable(typeface_images, com.selvimex.iot.R.color.teal),
                                        fullText.length(), spannedText.length(),
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                serial_no_result.setText(builder);

                                serial_no_result.setTextColor(getResources().getColor(com.selvimex.iot.R.color.label_title_color));
                                serial_no_result.setTextSize(18);
                                tvImageName.setText("");
                                switchSerial.setChecked(false);
                                if (result.getItems() != null) {
                                    Gson gson = Utils.getInstance().getGson();
                                    FavoriteProductsModel[] items = gson.fromJson(gson.toJson(result.getItems()), FavoriteProductsModel[].class);
                                    if (items != null && items.length > 0 && items[0].getEntityReference() != null && !items[0].getEntityReference().isEmpty()) {
                                        caseNumber.setVisibility(View.VISIBLE);
                                        caseNumber.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(SerialAndModelSearchFragment.this.getString(com.selvimex.iot.R.string.label_code_case_number), SerialAndModelSearchFragment.this.getString(com.selvimex.iot.R.string.label_case_number)) + " : " +
                                                items[0].getEntityReference());
                                    }
                                }

                            } else {
                                // A failed save leaves the dialog open and shows the first app
                                // message's short description, if there is one.
                                if (result.getMeta() != null && result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0 && result.getMeta().getAppMessages().get(0) != null && result.getMeta().getAppMessages().get(0).getShortDesc() != null) {
                                    CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(com.selvimex.iot.R.string.info), result.getMeta().getAppMessages().get(0).getShortDesc(), getActivity().getString(com.selvimex.iot.R.string.ok));
                                }
                            }
                        }


                    }

                    @Override
                    public void OnTaskInProgress(int i) {

                    }
                }, false);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same extraction as getSerials and asks the shared utility whether the result is a
     * service tag. Unlike getSerials, it does not also require JSON, so in onResume a value that
     * passes here searches serials only, yet getSerials may still treat it as a plain serial.
     */
    private boolean serviceTagCheck(String query) {
        String serialNumber_final = query;
        if (query.indexOf("{\"ServiceTag\"") != -1) {
            String arr[] = query.split("=");
            if (arr.length > 1) {
                serialNumber_final = arr[1];
            } else {
                serialNumber_final = arr[0];
            }
        }
        if (Utils.getInstance().isServiceTag(serialNumber_final)) {
            return true;
        }
        return false;
    }


    /**
     * Builds the report form in a new dialog on the main activity instance; the dialog cannot be
     * cancelled by back press or an outside touch. Its inputs are bound to fields that submit and
     * the upload callback read. The email row exists only for dealers, brands come from the stored
     * BUNDLE_KEY_BRANDS preference and categories from the SRMachineType catalog. Any exception
     * while building is logged and the dialog is not shown.
     */
    public void showReportMissingSerialDialog() {


        try {
            dialog = new Dialog(MainActivity.getInstance());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.report_serial_no_dialog_layout);
            Button btnFindAttchment = (Button) dialog.findViewById(R.id.rs_btnFindAttachment);
            Button btnSubmit = (Button) dialog.findViewById(R.id.rs_btnSubmit);
            LinearLayout rs_ll_Attachment = (LinearLayout) dialog.findViewById(R.id.rs_ll_Attachment);
            // Rebinding tvImageName here makes the upload callback and the reset steps write to
            // this dialog's label.
            tvImageName = (TextView) dialog.findViewById(R.id.rs_tvImageName);
            TextView rs_txtAddAttchment = (TextView) dialog.findViewById(R.id.rs_txtAddAttchment);
            TextView titleRms = (TextView) dialog.findViewById(R.id.title_rms);
            TextView emailTxt = (TextView) dialog.findViewById(com.selvimex.iot.R.id.emailTxt);
            TextView brandTxt = (TextView) dialog.findViewById(com.selvimex.iot.R.id.brandTxt);
            TextView categoryTxt = (TextView) dialog.findViewById(com.selvimex.iot.R.id.categoryTxt);
            TextView modelTxt = (TextView) dialog.findViewById(com.selvimex.iot.R.id.modelTxt);
            TextView brandSpinnerIcon = (TextView) dialog.findViewById(com.selvimex.iot.R.id.brandSpinnerIcon);
            TextView categorySpinnerIcon = (TextView) dialog.findViewById(R.id.categorySpinnerIcon);
            TextView email_et_close_btn = (TextView) dialog.findViewById(com.selvimex.iot.R.id.email_et_close_btn);
            TextView model_et_close_btn = (TextView) dialog.findViewById(com.selvimex.iot.R.id.model_et_close_btn);
            final TextView emailValidation = (TextView) dialog.findViewById(com.selvimex.iot.R.id.emailValidation);
            final TextView brandValidation = (TextView) dialog.findViewById(com.selvimex.iot.R.id.brandValidation);
            final TextView categoryValidation = (TextView) dialog.findViewById(R.id.categoryValidation);
            final TextView imageValidation = (TextView) dialog.findViewById(com.selvimex.iot.R.id.imageValidation);
            final TextView dialogCloseIcon = (TextView) dialog.findViewById(com.selvimex.iot.R.id.dialogCloseIcon);
            emailEditTxt = (EditText) dialog.findViewById(com.selvimex.iot.R.id.emailEditTxt);
            final LinearLayout ll_email = (LinearLayout) dialog.findViewById(com.selvimex.iot.R.id.ll_email);
            brandSpinner = (Spinner) dialog.findViewById(com.selvimex.iot.R.id.brandSpinner);
            categorySpinner = (Spinner) dialog.findViewById(com.selvimex.iot.R.id.categorySpinner);
            modelEditTxt = (EditText) dialog.findViewById(com.selvimex.iot.R.id.modelEditTxt);

            dialogCloseIcon.setTypeface(typeface_images);

            brandSpinnerIcon.setTypeface(typeface_images);
            categorySpinnerIcon.setTypeface(typeface_images);

            EditTextClearWatcher.getInstance().clearEditTextWithButton(emailEditTxt, email_et_close_btn, typeface_images);
            EditTextClearWatcher.getInstance().clearEditTextWithButton(modelEditTxt, model_et_close_btn, typeface_images);
            if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                ll_email.setVisibility(View.VISIBLE);
            } else {
                ll_email.setVisibility(View.GONE);
            }

            // Each localized text is applied only when a display value exists; validation messages
            // fall back to their bundled strings.
            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Please_Take_Picture)) != null) {
                rs_txtAddAttchment.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Please_Take_Picture)));
            }
            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Browse)) != null) {
                btnFindAttchment.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Browse)));
            }
            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Submit)) != null) {
                btnSubmit.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Submit)));
            }

            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)) != null) {
                brandTxt.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)));
            }
            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)) != null) {
                categoryTxt.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)));
            }
            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)) != null) {
                modelTxt.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)));
            }

            if (LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Report_Missing_Serial)) != null) {
                titleRms.setText(LocalizationHelper.getLabelDisplayValue(SerialAndModelSearchFragment.this.getResources().getString(com.selvimex.iot.R.string.Label_Report_Missing_Serial)));
            }
            String emailLabel = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl), getString(com.selvimex.iot.R.string.STRING_EMAIL));

            emailTxt.setText(emailLabel);
            String brandValidationString = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED), getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ));
            brandValidation.setText(brandValidationString);
            String categoryValidationString = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.valid_machine_type_required_code), getString(com.selvimex.iot.R.string.valid_machine_type_required));
            categoryValidation.setText(categoryValidationString);
            String emailValidationString = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(com.selvimex.iot.R.string.valid_email_code), getString(com.selvimex.iot.R.string.valid_email));
            emailValidation.setText(emailValidationString);

            imageValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(com.selvimex.iot.R.string.Msg_Val_Upload_File), getString(com.selvimex.iot.R.string.plz_upload_file)));

            // Without the stored brands preference the brand spinner gets no adapter.
            if (CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS") != null) {
                updateBrandListFromServiceCall(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS"), brandSpinner);
            }

            setCategorySpinnerValues(categorySpinner);

            btnFindAttchment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the picker starts, so the onPause the picker causes
                    // keeps the search text.
                    isBowseBtnClicked = true;
                    Intent photoIntent = AttachmentManager.getInstance().getImageAttachment(getActivity(), false);
                    startActivityForResult(photoIntent, 10001);
                }
            });
            dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Closing also unchecks the switch, so turning it on again reopens the
                        // form.
                        switchSerial.setChecked(false);
                    }
                }
            });
            brandSpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    brandSpinner.performClick();
                }
            });

            categorySpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categorySpinner.performClick();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every validation marker is updated before anything is sent, so all missing
                    // inputs show at once; email is checked only for dealers.
                    if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                        if (emailEditTxt.getText() != null && emailEditTxt.getText().toString().isEmpty()) {
                            emailValidation.setVisibility(View.VISIBLE);
                        } else {
                            emailValidation.setVisibility(View.GONE);
                        }
                    }
                    // Only a position above 0 hides a spinner's marker; position 0 of the brand
                    // list is its blank placeholder.
                    if (brandSpinner.getSelectedItemPosition() > 0) {
                        brandValidation.setVisibility(View.GONE);
                    } else {
                        brandValidation.setVisibility(View.VISIBLE);
                    }
                    if (categorySpinner.getSelectedItemPosition() > 0) {
                        categoryValidation.setVisibility(View.GONE);
                    } else {
                        categoryValidation.setVisibility(View.VISIBLE);
                    }
                    if (tvImageName != null && tvImageName.getText() != null && tvImageName.getText().toString().isEmpty()) {
                        imageValidation.setVisibility(View.VISIBLE);
                    } else {
                        imageValidation.setVisibility(View.GONE);
                    }

                    ReportMissingModel reportMissingModel = new ReportMissingModel();
                    if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                        if (emailEditTxt.getText() != null && !emailEditTxt.getText().toString().isEmpty()) {
                            reportMissingModel.setEmail(emailEditTxt.getText().toString());
                        }
                    }

                    // Codes are read at the selected position, so brand position 0 gives the blank
                    // code and fails the validation below.
                    if (brandCodes != null && brandCodes.length > 0) {
                        reportMissingModel.setBrand(brandCodes[brandSpinner.getSelectedItemPosition()]);
                    }
                    if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0 && categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                        reportMissingModel.setCategory(categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode());
                    }
                    if (modelEditTxt.getText() != null && !modelEditTxt.getText().toString().isEmpty()) {
                        reportMissingModel.setModel(modelEditTxt.getText().toString());
                    }

                    // Sends only when isClientSideValidation passes; postMissingSerialInfo also
                    // requires an uploaded file URL.
                    if (isClientSideValidation(reportMissingModel)) {
                        postMissingSerialInfo(reportMissingModel);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts a report only with non-empty brand and category codes and a non-empty file label,
     * and dealers also need a non-empty email. A null model fails. For example, a dealer who chose
     * a brand and a category and uploaded an image, but gave no email, is rejected.
     */
    private boolean isClientSideValidation(ReportMissingModel reportMissingModel) {
        if (reportMissingModel != null) {
            if (reportMissingModel.getBrand() != null && !reportMissingModel.getBrand().isEmpty() && reportMissingModel.getCategory() != null && !reportMissingModel.getCategory().isEmpty() &&
                    tvImageName != null && tvImageName.getText() != null && !tvImageName.getText().toString().isEmpty()) {
                if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                    if (reportMissingModel.getEmail() != null && !reportMissingModel.getEmail().isEmpty()) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the stored brand JSON into name and code arrays one longer than the brand list,
     * keeping slot 0 blank: three brands give four entries, with the first brand at slot 1. A
     * brand without a first localized name or without a code leaves null in that slot. Parse
     * errors are logged.
     */
    private void updateBrandListFromServiceCall(String entityResponse, Spinner brandSpinner) {
        try {
            Gson gson = new Gson();
            BrandItem[] brandItems = gson.fromJson(entityResponse, BrandItem[].class);
            brandNames = new String[brandItems.length + 1];
            brandCodes = new String[brandItems.length + 1];
            brandNames[0] = "";
            brandCodes[0] = "";

            for (int i = 0; i < brandItems.length; i++) {
                if (brandItems[i] != null) {
                    if (brandItems[i].getIntls() != null && brandItems[i].getIntls().length > 0 && brandItems[i].getIntls()[0].getName() != null) {
                        brandNames[i + 1] = brandItems[i].getIntls()[0].getName();
                    }
                    if (brandItems[i].getCode() != null) {
                        brandCodes[i + 1] = brandItems[i].getCode();
                    }
                }
            }
            setAdapterForBrandSpinner(brandSpinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarantees at least one blank name and code before building the adapter, so the spinner and
     * the submit lookup at position 0 still have an entry when no brands loaded.
     */
    protected void setAdapterForBrandSpinner(Spinner brandSpinner) {
        try {
            if (brandNames == null || brandNames.length == 0) {
                brandNames = new String[1];
                brandNames[0] = "";
            }
            if (brandCodes == null || brandCodes.length == 0) {
                brandCodes = new String[1];
                brandCodes[0] = "";
            }
            SupportCustomBaseAdapter adapter = new SupportCustomBaseAdapter((AppCompatActivity) getActivity(),
                    brandNames, false, 0);
            brandSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the entries of the first SRMachineType catalog and passes them through addEmptyValues.
     * It then selects the catalog utility's default position. The list kept in
     * categoryCatalogEntryCaches is the one the adapter shows, so submit can index it by spinner
     * position. Any error is logged and leaves the spinner as it was.
     */
    private void setCategorySpinnerValues(Spinner categorySpinner) {
        try {
            categoryCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogsEntryCaches = CatalogUtils.getInstance().getCatalogsFromDB("SRMachineType", (AppCompatActivity) getActivity());

            if (catalogsEntryCaches != null && catalogsEntryCaches.size() != 0) {
                categoryCatalogEntryCaches.addAll(catalogsEntryCaches.get(0).getCatalogEntryCaches());
            }
            categoryCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(categoryCatalogEntryCaches);
            CatalogAdapter mCatalogAdapter = new CatalogAdapter((AppCompatActivity) getActivity(), categoryCatalogEntryCaches, false, 0);

            categorySpinner.setAdapter(mCatalogAdapter);
            categorySpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(categoryCatalogEntryCaches));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
