/*
 * Lets the user start a new product registration from a product serial number, which they can
 * type, scan from a barcode or pick from a lookup search. Registration state is shared through the
 * ProductRegistrationDetails singleton: the fragment clears it when its view is created, fills it
 * with a draft built from the typed serial, then may replace that draft with the server's copy or
 * add an invoice contact before opening RegistrationNewActivity. Scanner and help screens return
 * through request code 1006 and the lookup search through 1001, and onActivityResult writes the
 * chosen serial into both the text field and the shared registration. onResume later reloads the
 * field from that shared state. Branding and localized labels are applied once, while the view is
 * being built.
 */
package com.selvimex.registration.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationNewFindBarcode;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationHelper;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the new-registration entry screen. Its view fields are bound in onCreateView, so every
 * other method here expects that method to have run.
 */
public class RegistrationNewFragment extends Fragment
{
    /**
     * Holds the serial number the user types. Every submit and search reads it, and scanning,
     * lookup selection, onResume and onViewStateRestored all overwrite it.
     */
    EditText productSerialValue;
    private TextView text_scan_img;
    Button btn_expndble_listview, apply,scanBarCode;
    private TextView text_clear_serial;
    private TextView text_search_img;
    LinearLayout layout_how_do_find_barcode;
    private TextView text_help_img, squareText;
    /**
     * Icon font loaded in onCreateView and reused by onCreateOptionsMenu, which runs only after
     * setHasOptionsMenu has been called in onCreateView.
     */
    Typeface typeFace;
    ProductRegistration productRegistration;
    RegistrationHelper registrationHelper;
    /**
     * Asset file name passed to CommonUtilities.getJsonFromLoaddedAssets when building the
     * lookup-search bundle; the JSON it loads goes to the search screen as "json_name".
     */
    public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "lookup_search_product_serial.json";
    /**
     * Starts as an empty instance and is replaced in initBrandPropertiesObject, so applyBranding's
     * null check never sees null.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    /**
     * Paging and search-type state; the serial search click resets all three before each new
     * lookup.
     */
    protected int mPdiPageIndex = 1;
    private int prevVisibleItem = 0;
    private String mSearchType = "";
    /**
     * Read from the fragment arguments; when true, startNewRegistrationActivity also finishes the
     * host activity after launching the registration screen.
     */
    private boolean isFromOtherSB;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.registration_new, container, false);
        // The scan, clear, search, help and square labels use glyphs from this font as icons, so
        // each gets the typeface right after lookup.
        typeFace=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        text_scan_img = (TextView) view.findViewById(R.id.registrationScanImage);
        text_scan_img.setTypeface(typeFace);

        text_clear_serial = (TextView) view.findViewById(R.id.ttf_clear_edt_serial);
        text_clear_serial.setTypeface(typeFace);

        text_search_img=(TextView)view.findViewById(R.id.productSerialSearch);
        text_search_img.setTypeface(typeFace);

        productSerialValue = (EditText) view.findViewById(R.id.productSerialEditText);

        text_help_img=(TextView)view.findViewById(R.id.text_registrationHelpImage);
        text_help_img.setTypeface(typeFace);

        layout_how_do_find_barcode = (LinearLayout)view.findViewById(R.id.layout_how_do_find_barcode);

        squareText = (TextView) view.findViewById(R.id.registration_text_square);
        squareText.setTypeface(typeFace);

        btn_expndble_listview=(Button)view.findViewById(R.id.button_expndble_lstvw);
        scanBarCode=(Button)view.findViewById(R.id.text_scan_barcode_new_registration);
        apply=(Button)view.findViewById(R.id.button_expndble_lstvw);

        // Drops any registration left in the shared singleton, so the screen starts empty until a
        // scan, lookup or submit fills it.
        ProductRegistrationDetails.getInstance().setProductRegistration(null);

        registrationHelper = new RegistrationHelper();

        scanBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the global edit-mode flag so the screens opened later treat the
                // registration as new. The scanner result comes back through request code 1006.
                RegistrationConstants.IS_IN_EDIT_MODE = false;
                Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
                // 1006 is the request code onActivityResult checks for scanner results; the help
                // screen uses the same code.
                startActivityForResult(intent, 1006);
            }
        });

        text_scan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RegistrationSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
                startActivityForResult(intent,1006);
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same reset happens here, because a submit always begins a new registration.
                RegistrationConstants.IS_IN_EDIT_MODE = false;

                // Empties the shared message list and the field-to-TextView map, so server
                // validation messages from an earlier attempt are not shown on the new
                // registration.
                RegistrationActionHandler.getInstance().setAppMessages(new ArrayList<AppMessage>());
                RegistrationActionHandler.getInstance().setServerValidationFieldsTextView(new HashMap<String,TextView>());

                // A fresh registration object holds only the typed serial; the dealer and
                // privilege checks below add invoice business-entity data to it.
                productRegistration=new ProductRegistration();
                ProductSerial productSerial = new ProductSerial();
                productSerial.setSerialNumber(productSerialValue.getText().toString());
                productRegistration.setProductSerial(productSerial);


                // && binds tighter than ||, so this is true when either the user's own type code
                // or the session business entity's type code is "dealer", ignoring case.
                if (CommonUtilities.userSessionInfo != null && CommonUtilities.userSessionInfo.getTypeCode()!=null && CommonUtilities.userSessionInfo.getTypeCode().equalsIgnoreCase("dealer")||
                        CommonUtilities.userSessionInfo != null && CommonUtilities.userSessionInfo.getBusinessEntity()!=null && CommonUtilities.userSessionInfo.getBusinessEntity().getTypeCode()!=null && CommonUtilities.userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("dealer")) {
                    // The invoice type code comes from the session company, while the invoice code
                    // on the next check comes from the session business entity.
                    if (CommonUtilities.userSessionInfo != null && CommonUtilities.userSessionInfo.getCompany()!=null && CommonUtilities.userSessionInfo.getCompany().getTypeCode() != null)
                        productRegistration.setInvoiceBETypeCode(CommonUtilities.userSessionInfo.getCompany().getTypeCode());
                    if (CommonUtilities.userSessionInfo != null && CommonUtilities.userSessionInfo.getBusinessEntity()!=null && CommonUtilities.userSessionInfo.getBusinessEntity().getCode() != null)
                        productRegistration.setInvoiceBECode(CommonUtilities.userSessionInfo.getBusinessEntity().getCode());
                }

                // Stores the draft in the singleton before any network call; the shared object
                // then holds status "Draft" and today's date, formatted for the device locale, as
                // both purchase and created date.
                ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
                ProductRegistrationDetails.getInstance().getProductRegistration().setStatusCode("Draft");
                ProductRegistrationDetails.getInstance().getProductRegistration().setPurchaseDate(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(Calendar.getInstance().getTime()));
                ProductRegistrationDetails.getInstance().getProductRegistration().setCreatedDate(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(Calendar.getInstance().getTime()));

                // Needs both the privilege and the feature flag. The invoice code and type are
                // then taken from the session business entity, after the dealer values set above,
                // so these win when both apply.
                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_DEALER_DIST_CONT_POPULATE", "REGISTRATION_DEALER_DIST_CONT_POPULATE", null) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_DEALER_DIST_PARTNER_CONT_POPULATE")){
                    UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
                    if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null && userSessionInfo.getBusinessEntity().getCode() != null) {
                        productRegistration.setInvoiceBECode(userSessionInfo.getBusinessEntity().getCode());
                        productRegistration.setInvoiceBETypeCode(userSessionInfo.getBusinessEntity().getTypeCode());
                    }
                }

                // A non-empty serial goes to the server for a policy lookup; an empty one skips
                // the network and moves straight on to navigation, handled in the else branch.
                if(productSerialValue.getText() != null && !productSerialValue.getText().toString().isEmpty()) {
                    // Offline with a serial typed, only an information dialog is shown and no
                    // registration screen opens.
                    if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().activityInstance)) {


                        AsyncTaskListener taskListener = new AsyncTaskListener() {
                            @Override
                            public void OnTaskStarted() {

                            }

                            @Override
                            public void OnTaskCompleted(MizeResponse response) {
                                try {
                                    // A null response or null meta skips this block, but the
                                    // finally clause below still navigates.
                                    if (null != response && null != response.getMeta()) {
                                        Gson gson = new Gson();
                                        // On SUCCESS with items, the first item replaces the
                                        // locally built draft in the singleton, including its
                                        // status and dates.
                                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                            if (response.getItems() != null) {
                                                String itemsAsJsonStr = gson.toJson(response.getItems());
                                                setProductRegistrationObj(itemsAsJsonStr);
                                            }
                                        } else {
                                            String error = gson.toJson(response.getMeta());
                                            // On any other status the whole meta is serialized and
                                            // handed to handleFailureData, which shows its
                                            // messages in a dialog.
                                            handleFailureData(error);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs after success, failure, a null response or a caught
                                    // exception, so the user always moves on. With the feature on,
                                    // navigation waits for the invoice-contact lookup instead.
                                    if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REG_SET_INVOICEBECONTACT_BY_DEFAULT")) {
                                        assignInvoiceBEContactToRegistration();

                                    }else{
                                        startNewRegistrationActivity();
                                    }

                                }
                            }

                            @Override
                            public void OnTaskInProgress(int status) {

                            }
                        };
                        // The helper reads the registration from the shared singleton, so the
                        // draft stored above must be in place before this call.
                        registrationHelper.doRegistrationPolicyRetrieveServiceCall(taskListener);



                    }
                    else{
                        // Offline path: shows the localized network message and keeps the user on
                        // this screen.
                        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
                                RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
                                RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
                                RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
                    }

                } else {
                    // no serial number
                    if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REG_SET_INVOICEBECONTACT_BY_DEFAULT")) {
                        // With no serial the draft is not sent to the server; the same feature
                        // flag decides whether an invoice contact is attached before the
                        // registration screen opens.
                        assignInvoiceBEContactToRegistration();

                    }else{
                        startNewRegistrationActivity();
                    }
                }
            }
        });

        // Enables onCreateOptionsMenu, which depends on typeFace having been loaded above.
        setHasOptionsMenu(true);
        // Must run before applyBranding, which reads the properties this call loads.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);

        text_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the registration sub-container to the current container ID;
                // onActivityResult and onPause put the main container back.
                RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(),
                        RegistrationSpecs.getInstance().getContainerID());
                InputMethodManager imm = (InputMethodManager) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so it does not stay over the lookup screen being launched.
                imm.hideSoftInputFromWindow(text_search_img.getWindowToken(), 0);
                // Each search starts again from page 1 with no previously visible item.
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Serial";
                getProductSerialNumber(mPdiPageIndex);
            }
        });
        layout_how_do_find_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent displayIntent = new Intent(RegistrationSpecs.getInstance().activityInstance, RegistrationNewFindBarcode.class);
                // The help screen reuses request code 1006, so a barcode it returns with RESULT_OK
                // is handled like a scanner result.
                startActivityForResult(displayIntent, 1006);

            }
        });
        // listeners for serial number textbox
        text_clear_serial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this clear icon again.
                productSerialValue.setText("");
            }
        });

        productSerialValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The clear icon shows only while the field has at least one character.
                if (s.length() > 0){
                    text_clear_serial.setVisibility(View.VISIBLE);
                } else {
                    text_clear_serial.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Arguments are read last, so every listener, the branding and the labels are ready before
        // a click is simulated.
        if (getArguments() != null) {

            // check either it comes from other srv bar or not
            // so can handle specific action
            if(getArguments().containsKey("isFromOtherSB"))
            {
                isFromOtherSB = getArguments().getBoolean("isFromOtherSB");
            }

            // When opened with SELECTED_SB_OPT "NEW" (any case), the submit click runs at once
            // with the field's current text; an empty field skips the server lookup.
            if(getArguments().getString("SELECTED_SB_OPT") != null &&
                    getArguments().getString("SELECTED_SB_OPT").equalsIgnoreCase("NEW")){
                // start new registration
                apply.performClick();
            }
        }
        return view;
    }

    /**
     * Asks the helper for the session user's business-entity contact, then opens the registration
     * screen from one of the two callbacks below.
     */
    private void assignInvoiceBEContactToRegistration(){
        // function will assign invoice be contact
        // to registration obj

        BEContactTaskListener beContactTaskListener = new BEContactTaskListener() {
            @Override
            public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse mizeResponse) {
                // Only a non-null, non-SUCCESS status navigates from here; a null response or null
                // status opens nothing in this callback.
                if(mizeResponse != null && mizeResponse.getMeta() != null
                        && mizeResponse.getMeta().getStatus() != null && !mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                    // start registration screen
                    startNewRegistrationActivity();
                }
            }

            @Override
            public void getBEContactAfterRetrieved(BusinessEntityContact businessEntityContact) {
                // Adds the retrieved contact to whichever registration is currently in the
                // singleton (the draft or the server's copy) and stores it back before opening the
                // registration screen.
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                productRegistration.setInvoiceBEContact(businessEntityContact.getEntityContact());
                ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
                startNewRegistrationActivity();
            }
        };
        registrationHelper.assignInvoceBEConatcByUsingSessionInfo(beContactTaskListener);

    }

    /**
     * Launches the registration screen from the main activity instance rather than from this
     * fragment's activity.
     */
    private void startNewRegistrationActivity(){
        try {
            startActivity(new Intent(RegistrationSpecs.getInstance().getMainActivityInstance(),
                    RegistrationNewActivity.class));
        }finally {

            // Being in finally, the host activity is finished when isFromOtherSB is true, even if
            // startActivity throws.
            if(isFromOtherSB){

                // if we comes from other sb
                getActivity().finish();
            }
        }
    }


    /**
     * Runs before onResume, so the empty text set here is overwritten there whenever the shared
     * registration already holds a serial.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        productSerialValue.setText("");

    }

    /**
     * Builds a lookup SearchRequest from the typed serial and opens the lookup result screen; the
     * selected row comes back to onActivityResult under request code 1001.
     */
    private void getProductSerialNumber(int mPdiPageIndex){

        SearchRequest searchRequest = new SearchRequest();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        //search request attributes list
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<SearchRequestAttribute>();

        // With the serial-criteria feature on, two attributes are joined with "or": the serial (or
        // free text) and an empty parent-serial CONTAINS criterion.
        if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_SERIAL_SEACH_CRITERIA"))
        {
            SearchRequestAttribute searchReqAttr = new SearchRequestAttribute();

            // An admin who may edit registered items, with the client feature on, searches the
            // general text column; everyone else searches the product serial column.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_EDIT_REGISTERED_ADMIN", null, null)
                    && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                searchReqAttr.setName("search_text");
            }else
                searchReqAttr.setName("master_ProductSerialNumber");
            searchReqAttr.setValue(productSerialValue.getText().toString());
            // checked for eq condition to query
            if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SERIAL_REFINE_EQ", null, null)) {
                searchReqAttr.setCondition("EQ");
            } else {
                searchReqAttr.setCondition("CONTAINS");
            }
            searchReqAttr.setCriteriaCondition("or");
            searchRequestAttributeList.add(searchReqAttr);

            // The parent-serial attribute always has an empty value.
            SearchRequestAttribute searchReqAttr2 = new SearchRequestAttribute();
            searchReqAttr2.setName("master_ParentSerialNumber");
            searchReqAttr2.setValue("");
            searchReqAttr2.setCondition("CONTAINS");
            searchReqAttr2.setCriteriaCondition("or");
            searchRequestAttributeList.add(searchReqAttr2);


        }
        else
        {
            // feature off: search the text, brand and model columns
            SearchRequestAttribute searchReqAttr = new SearchRequestAttribute();
            // Feature off: one CONTAINS match on the text column, plus brand and model IN
            // attributes with empty values.
            searchReqAttr.setName("search_text");
            searchReqAttr.setValue(productSerialValue.getText().toString());
            searchReqAttr.setCondition("CONTAINS");
            searchRequestAttributeList.add(searchReqAttr);

            SearchRequestAttribute searchReqAttr2 = new SearchRequestAttribute();
            searchReqAttr2.setName("master_BrandCode");
            searchReqAttr2.setValue("");
            searchReqAttr2.setCondition("IN");
            searchRequestAttributeList.add(searchReqAttr2);

            SearchRequestAttribute searchReqAttr3 = new SearchRequestAttribute();
            searchReqAttr3.setName("master_Model");
            searchReqAttr3.setValue("");
            searchReqAttr3.setCondition("IN");
            searchRequestAttributeList.add(searchReqAttr3);

        }


        searchRequest.setAttributes(searchRequestAttributeList);
        boolean accessPermitted = false;
        // The customer entity is used only when the client feature is on and the customer lookup
        // privilege is granted; otherwise accessPermitted stays false and the general serial
        // entity is used.
        if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
            accessPermitted = AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_CUST_PROD_SERIAL_LOOKUP", null, null);
        }
        if(accessPermitted) {
            // The entity name comes from the registration entities properties under the key
            // "product_serial_customer" or "product_serial".
            searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties.getProperty("product_serial_customer"));
        }else {

            searchRequest.setEntityName(RegistrationSpecs.getInstance().registration_entities_properties.getProperty("product_serial"));
        }

        Intent searchIntent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

        Bundle b=new Bundle();

        b.putString("type_of_search","lookup_search");

        // The request travels to the search screen as a JSON string, together with the local
        // database name and the column layout loaded from assets.
        b.putString("search_request",new Gson().toJson(searchRequest));
        b.putString("dbName","registration.db");
        b.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));


        // The square icon glyph and the service-bar name are passed so the search screen can brand
        // itself as registration.
        b.putString("sb_img_font",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
        b.putString("sb_name","REGISTRATION");

        searchIntent.putExtras(b);
        int requestCode = 1001;
        // 1001 is the code onActivityResult checks for a lookup selection.
        startActivityForResult(searchIntent, requestCode);
    }



    /**
     * The main container ID is restored first for every request and result code, including
     * cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // always restore the main container ID
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getMainActivityInstance(),
                RegistrationSpecs.getInstance().getMainContainer());


        // Only an OK lookup result is handled; its "item_selected" extra is a JSON HomeList row
        // whose attributes hold the serial.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            // apply the serial selected in the lookup search
            String itemSelectedAsJsonString = data.getStringExtra("item_selected");
            Gson gson=new Gson();
            // Gson builds the row from that JSON string.
            HomeList itemSelectedObj=gson.fromJson(itemSelectedAsJsonString, HomeList.class);
            setSerialSelectionUpdate(itemSelectedObj);
        }

        // Covers both the scanner and the help screen; a null data intent, as on some
        // cancellations, is ignored.
        if (requestCode == 1006) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeString = data.getStringExtra("barcodeString");
                    // The scanned text goes into the field and also into the shared registration,
                    // if one with a serial object exists, so onResume shows the same value.
                    productSerialValue.setText(barcodeString);
                    ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                    if(productRegistration!=null && productRegistration.getProductSerial()!=null){
                        productRegistration.getProductSerial().setSerialNumber(barcodeString);
                    }
                }else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled scan toasts the "failure" extra returned by the scanning
                    // activity.
                    final String failureMessage = data.getStringExtra("failure");
                    Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), failureMessage, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Takes the serial from a lookup row and writes it to the field and to the shared
     * registration; any exception is printed and the field is left unchanged.
     */
    public void setSerialSelectionUpdate(HomeList itemSelected)
    {

        try{
            Attributes[] attributes = itemSelected.getAttributes();
            String serialNumber = "";
            // Every attribute is scanned, so the last master_ProductSerialNumber wins; brand and
            // model names are matched but ignored. A row without a serial attribute leaves
            // serialNumber empty, which clears the field.
            for (int i = 0; i < attributes.length; i++) {

                String name = attributes[i].getName();
                String value = attributes[i].getValue();
                switch (name) {
                    case "master_ProductSerialNumber":
                        serialNumber = value;
                        break;
                    case "master_BrandCode":
                        break;
                    case "master_Model":
                        break;
                }
            }

            productSerialValue.setText(serialNumber);
            ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
            if(productRegistration!=null && productRegistration.getProductSerial()!=null){
                productRegistration.getProductSerial().setSerialNumber(serialNumber);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the field from the shared registration so a serial set by another screen or by
        // onActivityResult shows on return.
        if (ProductRegistrationDetails.getInstance().getProductRegistration() != null &&
                ProductRegistrationDetails.getInstance().getProductRegistration().getProductSerial() != null
                && ProductRegistrationDetails.getInstance().getProductRegistration().getProductSerial().getSerialNumber() != null){

            productSerialValue.setText(ProductRegistrationDetails.getInstance().getProductRegistration().
                    getProductSerial().getSerialNumber());
        }
        // After a return from global search, a registration that holds a serial is replaced by an
        // empty one and the field is cleared, overriding the reload just above; the flag is reset
        // only in that case.
        if(RegistrationConstants.IS_FROM_GLOBAL_SEARCH) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null &&
                    ProductRegistrationDetails.getInstance().getProductRegistration().getProductSerial() != null
                    && ProductRegistrationDetails.getInstance().getProductRegistration().getProductSerial().getSerialNumber() != null){

                ProductRegistrationDetails.getInstance().setProductRegistration(new ProductRegistration());
                productSerialValue.setText("");
                RegistrationConstants.IS_FROM_GLOBAL_SEARCH = false;
            }
        }
    }

    /**
     * Hands the container back to the main activity whenever this fragment leaves the screen, the
     * same reset onActivityResult does.
     */
    @Override
    public void onPause() {
        super.onPause();
        // always set main container ID when this fragment is not visible
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getMainActivityInstance(),
                RegistrationSpecs.getInstance().getMainContainer());

        CommonUtilities comm  = CommonUtilities.getInstance();
        //call to hide soft keyboard if there is any
        comm.hideSoftKeyboard(getActivity(), R.id.productSerialEditText);
    }

    /**
     * Builds the global-search menu item, whose action view holds an icon-font TextView that opens
     * one of two global search screens.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.registration_new_fragment_menu, menu);
        // The item uses a custom action view, so clicks are handled on its inner TextView rather
        // than through onOptionsItemSelected.
        LinearLayout logLayout = (LinearLayout) menu.findItem(R.id.global_search).getActionView();
        TextView textView_user_icon = (TextView) logLayout.findViewById(R.id.text_search_icon);
        textView_user_icon.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), textView_user_icon);
        textView_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this feature the shared global search screen is used; otherwise the
                // registration module's own global search activity opens.
                if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"ENABLE_GLOBAL_SEARCH_IN_SB")) {
                    Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    int selectedSmartBlock = 4;
                    bundle.putInt("selectedSmartBlock", selectedSmartBlock);
                    bundle.putString("type_of_search","global_search");
                    intent.putExtras(bundle);
                    // A static field on the shared search activity is set before launch to choose
                    // which service bar it searches.
                    GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_REGISTRATION";
                    startActivity(intent);
                }
                else {
                    // Fallback: the registration module's own global search screen, given only the
                    // search type.
                    Intent globalSearchIntent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), com.selvimex.registration.activity.GlobalSearchResultDisplayActivity.class);
                    Bundle globalSearchBundle = new Bundle();
                    globalSearchBundle.putString("type_of_search","global_search");
                    globalSearchIntent.putExtras(globalSearchBundle);
                    startActivity(globalSearchIntent);
                }


            }
        });
    }

    /**
     * Turns the server's items JSON array into a ProductRegistration from its first element and
     * stores it in the singleton.
     */
    private void setProductRegistrationObj(String obj) {
        try{
            JSONArray array = new JSONArray(obj);
            // An empty array leaves the singleton holding the locally built draft.
            if(array.length() > 0) {

                JSONObject object = array.getJSONObject(0);
                if(object != null) {
                    Gson gson = new Gson();
                    ProductRegistration productRegistration = gson.fromJson(object.toString(), ProductRegistration.class);
                    ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Shows the failure's message short descriptions in one dialog.
     */
    private void handleFailureData(String error){
        try {
            Gson gson = new Gson();
            Meta meta = gson.fromJson(error, Meta.class);
            String msg = "";
            // Each short description is followed by a newline, so messages "A" and "B" give
            // "A\nB\n".
            for (int count =0; count<meta.getAppMessages().size(); count++) {
                msg = msg + meta.getAppMessages().get(count).getShortDesc()+"\n";
            }
            // The dialog opens only when at least one message exists; JSON syntax errors are
            // printed and nothing is shown.
            if (meta != null && (meta.getAppMessages().size() > 0)) {
                CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
                        RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
                        msg,
                        RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
    }

    // initialize the branding properties object
    private void initBrandPropertiesObject() {
        // initialize the brand properties object
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");

        // A missing branding entry falls back to an empty properties object, whose getters the
        // branding code then reads.
        if (mzRegistrationBrandProps == null)
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    }


    /**
     * Applies optional branding properties to this screen's icons, labels and buttons; each
     * property is used only when it is non-null and non-empty.
     */
    public void applyBranding(View view) {
        if (mzRegistrationBrandProps != null) {
            // apply the branding
            /*Service bar img (underneath the logo)*/
            ImageView dashImg = (ImageView) view.findViewById(R.id.registration_img_polygon);
            // changeBrandIcon is given the view and the configured image or glyph name.
            if (mzRegistrationBrandProps.getDashboardLogoImgName() != null && !mzRegistrationBrandProps.getDashboardLogoImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(dashImg, mzRegistrationBrandProps.getDashboardLogoImgName());
            }
            if (mzRegistrationBrandProps.getDashboardSquareImgFont() != null && !mzRegistrationBrandProps.getDashboardSquareImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(squareText, mzRegistrationBrandProps.getDashboardSquareImgFont());
            }
            /*Registration New Tab fragment branding properties*/
            TextView regNewHeaderText = (TextView) view.findViewById(R.id.txt_new_registration);
            if (mzRegistrationBrandProps.getNewHeaderTextColor() != null && !mzRegistrationBrandProps.getNewHeaderTextColor().equals("")) {
                // Color.parseColor throws IllegalArgumentException for a string it does not
                // recognise, such as one without a leading '#'.
                regNewHeaderText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewHeaderTextColor()));
            }
            if (mzRegistrationBrandProps.getNewHeaderTextSize() != null && !mzRegistrationBrandProps.getNewHeaderTextSize().equals("")) {
                // Sizes are parsed with Float.parseFloat and passed to setTextSize, which reads
                // them as scaled pixels; "16" gives 16sp.
                regNewHeaderText.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewHeaderTextSize()));
            }
            TextView regNewStatusText = (TextView) view.findViewById(R.id.text_status_new_registration_tab);
            if (mzRegistrationBrandProps.getNewStatusTextColor() != null && !mzRegistrationBrandProps.getNewStatusTextColor().equals("")) {
                regNewStatusText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewStatusTextColor()));
            }
            if (mzRegistrationBrandProps.getNewStatusTextSize() != null && !mzRegistrationBrandProps.getNewStatusTextSize().equals("")) {
                regNewStatusText.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewStatusTextSize()));
            }
            TextView regNewGetStartedText = (TextView) view.findViewById(R.id.registration_txt_get_started);
            if (mzRegistrationBrandProps.getNewGetStartedTextColor() != null && !mzRegistrationBrandProps.getNewGetStartedTextColor().equals("")) {
                regNewGetStartedText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewGetStartedTextColor()));
            }
            if (mzRegistrationBrandProps.getNewGetStartedTextSize() != null && !mzRegistrationBrandProps.getNewGetStartedTextSize().equals("")) {
                regNewGetStartedText.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewGetStartedTextSize()));
            }
            TextView regNewInfoText = (TextView) view.findViewById(R.id.registration_txt_product_serial_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                regNewInfoText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                regNewInfoText.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                productSerialValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }
            if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(text_search_img, mzRegistrationBrandProps.getSearchFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                text_search_img.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                text_search_img.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }
            if (mzRegistrationBrandProps.getNewScanImgName() != null && !mzRegistrationBrandProps.getNewScanImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(text_scan_img, mzRegistrationBrandProps.getNewScanImgName());
            }
            if (mzRegistrationBrandProps.getNewScanImgColor() != null && !mzRegistrationBrandProps.getNewScanImgColor().equals("")) {
                text_scan_img.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewScanImgColor()));
            }
            if (mzRegistrationBrandProps.getNewScanImgSize() != null && !mzRegistrationBrandProps.getNewScanImgSize().equals("")) {
                text_scan_img.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewScanImgSize()));
            }

            // One pair of button text properties styles both the register button and, just below,
            // the scan button.
            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                apply.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
            }
            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                apply.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
            }

            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                scanBarCode.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
            }
            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                scanBarCode.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
            }

            if (mzRegistrationBrandProps.getNewHelpFontImgName() != null && !mzRegistrationBrandProps.getNewHelpFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(text_help_img, mzRegistrationBrandProps.getNewHelpFontImgName());
            }
            if (mzRegistrationBrandProps.getNewHelpFontImgColor() != null && !mzRegistrationBrandProps.getNewHelpFontImgColor().equals("")) {
                text_help_img.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewHelpFontImgColor()));
            }
            if (mzRegistrationBrandProps.getNewHelpFontImgSize() != null && !mzRegistrationBrandProps.getNewHelpFontImgSize().equals("")) {
                text_help_img.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewHelpFontImgSize()));
            }
            TextView regNewHelpText = (TextView) view.findViewById(R.id.text_how_do_find_barcode_new_registration);
            if (mzRegistrationBrandProps.getNewHelpTextColor() != null && !mzRegistrationBrandProps.getNewHelpTextColor().equals("")) {
                regNewHelpText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewHelpTextColor()));
            }
            if (mzRegistrationBrandProps.getNewHelpTextSize() != null && !mzRegistrationBrandProps.getNewHelpTextSize().equals("")) {
                regNewHelpText.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewHelpTextSize()));
            }
        }
        // The platform button colors are applied after the optional properties, whether or not any
        // branding was found.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), apply);
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btn_expndble_listview);
    }
    /**
     * Replaces the layout's default header, status and serial labels with localized values,
     * keeping a layout default when no value is found.
     */
    public void displayLocaleLabels(View view){
        TextView regNewHeaderText = (TextView) view.findViewById(R.id.txt_new_registration);
        TextView regNewStatusText = (TextView) view.findViewById(R.id.text_status_new_registration_tab);
        TextView regNewGetStartedText = (TextView) view.findViewById(R.id.registration_txt_get_started);
        TextView regNewInfoText = (TextView) view.findViewById(R.id.registration_txt_product_serial_no);

        // getLabelDisplayValue is given the key stored in the string resource; a null result keeps
        // the text from the layout.
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION)) != null){
            regNewHeaderText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION)));
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)) != null){
            regNewStatusText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)));
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)) != null){
            regNewInfoText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO)));
        }

    }
}
