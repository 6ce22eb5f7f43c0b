/*
 * Builds a product lookup screen with a serial field, an optional brand spinner, and category and
 * model fields, and sends the chosen product to a detail screen. Every lookup button opens
 * LookupSearchResultDisplayActivity with request code 1001, and onActivityResult passes any picked
 * row to setSerialSelectionUpdate, which fills the fields and stores a ProductRegistration on the
 * host activity. The search button either checks the fields or opens the serial lookup, depending
 * on FEATURE_TRIMBLE_CLIENT; getProductInformationForSerial then posts the stored object, and the
 * first returned item opens ProductInformationViewActivity with request code 1234, whose result
 * closes the host activity. AccessControlManager feature flags hide fields and choose between
 * ProductRegistration and ProductSerial payloads throughout, and the brandCodes array is read by
 * spinner position.
 */
package com.selvimex.productinformation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.UserBrandsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationFindBarcode;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.productinformation.asynctask.ProdInfoCategoryAsyncTask;
import com.selvimex.productinformation.asynctask.ProductDetailsAsyncTaskPost;
import com.selvimex.productinformation.asynctask.ProductInformationServiccePolicyAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by ProductInformationSearchActivity, whose static getInstance() is used as the Context
 * and as the shared holder for the product object passed between the search and detail steps.
 */
public class ProductInformationSearchFragment extends Fragment {


    /**
     * Asset file names; the JSON read from each file is sent to the lookup activity under the
     * "json_name" key, one file per lookup kind.
     */
    public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "lookup_search_product_serial_prod_info.json";
    public final String LABEL_LOOKUP_SEARCH_CATEGORY_JSON = "lookup_search_categories_prod_info.json";
    public final String LABEL_LOOKUP_SEARCH_MODEL_JSON = "lookup_search_model_prod_info.json";
    /**
     * Set back to 1 before each serial lookup and passed to getProductSerialNumber.
     */
    protected int mPdiPageIndex = 1;
    private TextView text_scan_img, serial_search_img, category_search_img, model_search_img;
    Button scanBarCode;

    private Spinner brand;
    private TextView brand_spinner_img;
    /**
     * Brand code of the last picked lookup row, sent to the category task when the brand spinner
     * is not disabled.
     */
    String brandCode = "";
    EditText categoryValue;
    EditText modelValue;
    EditText productSerialValue;
    private TextView ttf_clear_edt_serial, ttf_clear_edt_category, ttf_clear_edt_model;
    LinearLayout model_layout,
            category_layout,
            brand_layout,
            model_edit_layout,
            category_edit_layout,
            brandSpinnerLayout;
    LinearLayout layout_how_do_find_barcode;
    TextView txtCategoryHeading, txtBrandHeading, txtModelHeading;
    private TextView text_help_img, squareText;
    Button searchBtn;

    /**
     * Cached from the FEATURE_TRIMBLE_CLIENT flag when the view is created; the listeners below
     * query AccessControlManager again instead of reading it.
     */
    boolean isTrimbleClient;
    TextView modelValidation, brandValidation, serialValidation;
    Typeface typeFace;
    /**
     * Serial of the last picked lookup row, returned as SELECTED_SERIAL_NUM when the detail screen
     * answers request 1234.
     */
    String productSerialNumber = "";
    /**
     * Set back to 0 together with mPdiPageIndex before each serial lookup.
     */
    private int prevVisibleItem = 0;
    /**
     * Parallel arrays built by updateBrandsList: index 0 is a blank placeholder and brand i of the
     * response sits at index i + 1, so a spinner position is also an index into brandCodes.
     */
    private String[] brandNames, brandCodes;
    /**
     * Set to "Serial" by every serial search entry point.
     */
    private String mSearchType = "";
    /**
     * Model of the last picked lookup row; it keeps its old value when a new row has no
     * master_Model attribute.
     */
    String master_Model = "";

    private ImageView img_polygon;
    /**
     * Value of master_Id from the last picked row, sent as "productNumber" when a registration
     * result opens the detail screen.
     */
    String productId = "";

    public ProductInformationSearchFragment() {
        // Required empty public constructor
    }


    /**
     * The order of steps matters: the font must be loaded before initializeView applies it,
     * initializeView must bind the views before the feature flags hide their layouts, and
     * displayLocaleLabels needs the heading views bound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.product_information_search_fragment, container, false);

        isTrimbleClient = AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT");
        // Icon font applied to the TextViews that act as buttons, so their text shows as glyphs.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        initializeView(rootView);

        // Each PRDCT_360_DISABLE_* flag hides a whole section; the same flags also leave that
        // value out of the serial search request and the category task bundle.
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_MODEL_SEARCH")) {
            model_layout.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_CATEGORY_SEARCH")) {
            category_layout.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_BRAND_SPINNER")) {
            brand_layout.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            // The drawable is looked up by name at runtime, so a resource named ployon_gray must
            // exist in this package.
            int ployon_gray_resource_id = ProductInformationSearchActivity.getInstance().getResources().getIdentifier("ployon_gray", "drawable", ProductInformationSearchActivity.getInstance().getPackageName());
            Drawable ployon_gray_draawble = ProductInformationSearchActivity.getInstance().getResources().getDrawable(ployon_gray_resource_id);
            img_polygon.setImageDrawable(ployon_gray_draawble);
        }
        // Attaches a clear control to each of the three text fields; it needs the fields and
        // typeFace set first.
        clearEditTextSetBtn();


        // The scan button and the scan icon both open the camera scanner; the scanned text comes
        // back in onActivityResult under "barcodeString" and is written into the serial field.
        scanBarCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent barcodeImg = new Intent(ProductInformationSearchActivity.getInstance(), CameraTestActivity.class);
                startActivityForResult(barcodeImg, Constants.SCANNER_REQUEST_CODE);

            }
        });
        text_scan_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent barcodeImg = new Intent(ProductInformationSearchActivity.getInstance(), CameraTestActivity.class);
                startActivityForResult(barcodeImg, Constants.SCANNER_REQUEST_CODE);

            }
        });
        // Runs asynchronously, so until updateBrandsList sets an adapter the spinner has no items
        // and getSelectedItemPosition returns -1.
        getBrands();
        displayLocaleLabels(rootView);

        category_search_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any view in the window can supply the token that closes the keyboard; the serial
                // icon is used for this in every handler.
                InputMethodManager imm = (InputMethodManager) ProductInformationSearchActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(serial_search_img.getWindowToken(), 0);
                getCategoryValues();
            }
        });

        model_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ProductInformationSearchActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(serial_search_img.getWindowToken(), 0);
                getModelValues();
            }

        });

        // The brand icon only forwards its click to the spinner, which opens the dropdown.
        brand_spinner_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                brand.performClick();
            }
        });

        // Starts a new serial lookup by resetting the paging state, then sends the typed serial
        // with the other filters.
        serial_search_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) ProductInformationSearchActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(serial_search_img.getWindowToken(), 0);
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Serial";
                getProductSerialNumber(mPdiPageIndex);
            }
        });

        // The help screen is started with the scanner request code, so a RESULT_OK reply carrying
        // "barcodeString" fills the serial field just as a scan does.
        layout_how_do_find_barcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent barcodeImg = new Intent(ProductInformationSearchActivity.getInstance(), ProductInformationFindBarcode.class);
                startActivityForResult(barcodeImg, Constants.SCANNER_REQUEST_CODE);
            }
        });

        // Clears all three validation messages first, so only the failures of this attempt are
        // shown.
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ProductInformationSearchActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(serial_search_img.getWindowToken(), 0);
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Serial";
                serialValidation.setVisibility(View.GONE);
                modelValidation.setVisibility(View.GONE);
                brandValidation.setVisibility(View.GONE);
                // With FEATURE_TRIMBLE_CLIENT the button skips validation and opens the serial
                // lookup; the picked row then reaches getProductInformationForSerial through
                // setSerialSelectionUpdate.
                if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    getProductSerialNumber(mPdiPageIndex);
                } else {
                    boolean error = false;
                    // True when the Editable is null or its text is empty; for example "" shows
                    // serialValidation, while "  " passes because the text is not trimmed.
                    if (productSerialValue.getText() == null || productSerialValue.getText() != null && productSerialValue.getText().toString() == null || productSerialValue.getText() != null && productSerialValue.getText().toString() != null && productSerialValue.getText().toString().isEmpty()) {
                        serialValidation.setVisibility(View.VISIBLE);
                        error = true;

                    }
                    // Same check for the model field; the category field is never required.
                    if (modelValue.getText() == null || modelValue.getText() != null && modelValue.getText().toString() == null || modelValue.getText() != null && modelValue.getText().toString() != null && modelValue.getText().toString().isEmpty()) {
                        modelValidation.setVisibility(View.VISIBLE);
                        error = true;
                    }
                    // Position 0 is the blank placeholder added by updateBrandsList, and no
                    // position at all means the brands have not arrived: no brand was chosen.
                    if (brand.getSelectedItemPosition() <= 0) {
                        brandValidation.setVisibility(View.VISIBLE);
                        error = true;
                    }
                    // All three checks run before this return, so every missing field is flagged
                    // in one attempt.
                    if (error)
                        return;

                    if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                        ProductRegistration prodReg = new ProductRegistration();
                        prodReg.setProductSerial(new ProductSerial());
                        prodReg.getProductSerial().setSerialNumber(productSerialValue.getText().toString());
                        prodReg.getProductSerial().setCategoryCode(categoryValue.getText().toString());
                        prodReg.getProductSerial().setModel(modelValue.getText().toString());
                        // The position is at least 1 after the check above, and brandCodes was
                        // filled in the same loop as the spinner names; for example position 2
                        // gives the code of the second brand in the response.
                        prodReg.getProductSerial().setBrandCode(brandCodes[brand.getSelectedItemPosition()]);
                        ProductInformationSearchActivity.getInstance().setProductRegistrationObj(prodReg);
                    } else {

                        // The object is stored on the host activity because
                        // getProductInformationForSerial reads it from there and not from the
                        // fields.
                        ProductSerial prodReg = new ProductSerial();
                        prodReg.setSerialNumber(productSerialValue.getText().toString());
                        prodReg.setCategoryCode(categoryValue.getText().toString());
                        prodReg.setModel(modelValue.getText().toString());
                        prodReg.setBrandCode(brandCodes[brand.getSelectedItemPosition()]);
                        ProductInformationSearchActivity.getInstance().setProductSerialObject(prodReg);
                    }
                    // Must come after the store above; if nothing was stored, that method sends no
                    // request.
                    getProductInformationForSerial();
                }


            }
        });

        // Any editor action on the serial field, such as the keyboard's done key, runs the same
        // serial lookup as the serial icon; returning true consumes the action.
        productSerialValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) ProductInformationSearchActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(serial_search_img.getWindowToken(), 0);
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Serial";
                getProductSerialNumber(mPdiPageIndex);
                return true;
            }
        });
        // Applies the branding color to the search button.
        CXBranding.getInstance().setButtonColor(ProductInformationSearchActivity.getInstance(), searchBtn);
        return rootView;
    }

    /**
     * Binds every view used by the fragment and gives the icon TextViews the icon font; this must
     * run after typeFace is loaded.
     */
    private void initializeView(View rootView) {
        text_scan_img = (TextView) rootView.findViewById(R.id.prod_info_ScanImage);
        text_scan_img.setTypeface(typeFace);

        serial_search_img = (TextView) rootView.findViewById(R.id.prod_info_productSerialSearch);
        serial_search_img.setTypeface(typeFace);
        category_search_img = (TextView) rootView.findViewById(R.id.prod_info_categorySearch);
        category_search_img.setTypeface(typeFace);
        model_search_img = (TextView) rootView.findViewById(R.id.prod_info_modelSearch);
        model_search_img.setTypeface(typeFace);
        brand = (Spinner) rootView.findViewById(R.id.prod_info_brandSpinner);
        brand_spinner_img = (TextView) rootView.findViewById(R.id.prod_info_brandSpinner_icon);
        brand_spinner_img.setTypeface(typeFace);
        categoryValue = (EditText) rootView.findViewById(R.id.prod_info_categoryEditText);
        modelValue = (EditText) rootView.findViewById(R.id.prod_info_modelEditText);
        productSerialValue = (EditText) rootView.findViewById(R.id.prod_info_productSerialEditText);
        ttf_clear_edt_serial = (TextView) rootView.findViewById(R.id.ttf_clear_edt_serial);
        ttf_clear_edt_serial.setTypeface(typeFace);
        ttf_clear_edt_category = (TextView) rootView.findViewById(R.id.ttf_clear_edt_category);
        ttf_clear_edt_category.setTypeface(typeFace);
        ttf_clear_edt_model = (TextView) rootView.findViewById(R.id.ttf_clear_edt_model);
        ttf_clear_edt_model.setTypeface(typeFace);
        layout_how_do_find_barcode = (LinearLayout) rootView.findViewById(R.id.layout_how_do_find_barcode);
        model_layout = (LinearLayout) rootView.findViewById(R.id.model_layout);
        model_edit_layout = (LinearLayout) rootView.findViewById(R.id.model_edit_layout);
        brandSpinnerLayout = (LinearLayout) rootView.findViewById(R.id.brand_spinner_layout);
        brand_layout = (LinearLayout) rootView.findViewById(R.id.brand_layout);
        category_layout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        category_edit_layout = (LinearLayout) rootView.findViewById(R.id.category_edit_layout);
        txtCategoryHeading = (TextView) rootView.findViewById(R.id.prod_info_txt_category);
        txtBrandHeading = (TextView) rootView.findViewById(R.id.prod_info_txt_brand);
        txtModelHeading = (TextView) rootView.findViewById(R.id.prod_info_txt_model);

        img_polygon = (ImageView) rootView.findViewById(R.id.prod_info_img_polygon);
        text_help_img = (TextView) rootView.findViewById(R.id.text_prod_info_HelpImage);
        text_help_img.setTypeface(typeFace);
        squareText = (TextView) rootView.findViewById(R.id.prod_info_text_square);
        squareText.setTypeface(typeFace);
        scanBarCode = (Button) rootView.findViewById(R.id.text_scan_barcode_prod_info);
        searchBtn = (Button) rootView.findViewById(R.id.button_expndble_lstvw);
        modelValidation = (TextView) rootView.findViewById(R.id.modelValidation);
        brandValidation = (TextView) rootView.findViewById(R.id.brandValidation);

        serialValidation = (TextView) rootView.findViewById(R.id.serialValidation);
    }

    /**
     * Sends the typed model text as a single search_text CONTAINS attribute on the
     * ProductCatalogLookup entity; for example "AB" gives one attribute {search_text, "AB",
     * CONTAINS}.
     */
    private void getModelValues() {


        SearchRequest searchRequest = new SearchRequest();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<SearchRequestAttribute>();
        searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(modelValue.getText().toString());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributeList.add(searchRequestAttribute);

        searchRequest.setAttributes(searchRequestAttributeList);
        searchRequest.setEntityName("ProductCatalogLookup");
        Intent lookupSearchResultDisplayintent = new Intent(ProductInformationSearchActivity.getInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundleHome = new Bundle();
        bundleHome.putString("type_of_search", "lookup_search");
        // The whole request travels to the lookup activity as a Gson JSON string.
        bundleHome.putString("search_request", new Gson().toJson(searchRequest));
        bundleHome.putString("dbName", "registration.db");
        // The text read from the asset file, not its name, is what goes under "json_name".
        String modelJson1 = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ProductInformationSearchActivity.getInstance(), LABEL_LOOKUP_SEARCH_MODEL_JSON);
        bundleHome.putString("json_name", modelJson1);
        bundleHome.putString("sb_img_font", ProductInformationSearchActivity.getInstance().getResources().getString(R.string.sb_product_information));
        bundleHome.putString("sb_name", ProductInformationSearchActivity.getInstance().getString(R.string.prod_info));
        lookupSearchResultDisplayintent.putExtras(bundleHome);
        // Uses the same request code 1001 as the category and serial lookups, so any row picked
        // here is also handled by setSerialSelectionUpdate.
        startActivityForResult(lookupSearchResultDisplayintent, 1001);

    }

    /**
     * Same as getModelValues, but sends the category text against the ProductCategory entity.
     */
    private void getCategoryValues() {

        SearchRequest searchRequest = new SearchRequest();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<SearchRequestAttribute>();
        searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(categoryValue.getText().toString());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributeList.add(searchRequestAttribute);
        searchRequest.setAttributes(searchRequestAttributeList);
        searchRequest.setEntityName("ProductCategory");
        Intent lookupSearchResultDisplayintent = new Intent(ProductInformationSearchActivity.getInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundleHome = new Bundle();
        bundleHome.putString("type_of_search", "lookup_search");
        bundleHome.putString("search_request", new Gson().toJson(searchRequest));
        bundleHome.putString("dbName", "registration.db");
        String categoryJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ProductInformationSearchActivity.getInstance(), LABEL_LOOKUP_SEARCH_CATEGORY_JSON);
        bundleHome.putString("json_name", categoryJson);
        bundleHome.putString("sb_img_font", ProductInformationSearchActivity.getInstance().getResources().getString(R.string.sb_product_information));
        bundleHome.putString("sb_name", ProductInformationSearchActivity.getInstance().getString(R.string.prod_info));
        lookupSearchResultDisplayintent.putExtras(bundleHome);
        // A picked category row also goes through setSerialSelectionUpdate, because of the shared
        // request code 1001.
        startActivityForResult(lookupSearchResultDisplayintent, 1001);

    }

    /**
     * Each text field is paired with its clear control through the shared EditTextClearWatcher
     * instance.
     */
    private void clearEditTextSetBtn() {

        EditTextClearWatcher editTextClearWatcher = EditTextClearWatcher.getInstance();
        editTextClearWatcher.clearEditTextWithButton(productSerialValue, ttf_clear_edt_serial, typeFace);
        editTextClearWatcher.clearEditTextWithButton(modelValue, ttf_clear_edt_model, typeFace);
        editTextClearWatcher.clearEditTextWithButton(categoryValue, ttf_clear_edt_category, typeFace);
    }

    /**
     * Runs after the framework restores the EditText contents, so the serial field always starts
     * blank, including after recreation.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        productSerialValue.setText("");
    }


    /**
     * Builds one of two request shapes. With FEATURE_REG_SERIAL_SEACH_CRITERIA it sends two "or"
     * attributes: the exact serial and an empty parent serial. Otherwise it sends search_text
     * CONTAINS the serial, plus brand, model and, unless disabled, category with IN conditions.
     */
    private void getProductSerialNumber(int pageIndex) {


        SearchRequest searchRequest = new SearchRequest();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<SearchRequestAttribute>();
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_REG_SERIAL_SEACH_CRITERIA")) {


            searchRequestAttribute = new SearchRequestAttribute();
            // No condition is set on this attribute, only the "or" criteria link, unlike the
            // parent serial attribute after it.
            searchRequestAttribute.setName("master_ProductSerialNumber");
            searchRequestAttribute.setValue(productSerialValue.getText().toString());
            searchRequestAttribute.setCriteriaCondition("or");
            searchRequestAttributeList.add(searchRequestAttribute);
            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("master_ParentSerialNumber");
            searchRequestAttribute.setValue("");
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttribute.setCriteriaCondition("or");
            searchRequestAttributeList.add(searchRequestAttribute);

        } else {
            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("search_text");
            searchRequestAttribute.setValue(productSerialValue.getText().toString());
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttributeList.add(searchRequestAttribute);

            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("master_BrandCode");
            // The brand filter is blank when the spinner is disabled, when the brands have not
            // arrived (brandCodes null, position -1) or when the placeholder is selected, since
            // brandCodes[0] is "".
            if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_BRAND_SPINNER")
                    || brandCodes == null || brand.getSelectedItemPosition() < 0)
                searchRequestAttribute.setValue("");
            else
                searchRequestAttribute.setValue(brandCodes[brand.getSelectedItemPosition()]);
            searchRequestAttribute.setCondition("IN");
            searchRequestAttributeList.add(searchRequestAttribute);

            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("master_Model");
            // A disabled model search sends a blank value rather than leaving the attribute out,
            // so the request always has a master_Model entry.
            if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_MODEL_SEARCH")) {
                searchRequestAttribute.setValue("");
            } else {
                searchRequestAttribute.setValue(modelValue.getText().toString());
            }
            searchRequestAttribute.setCondition("IN");
            searchRequestAttributeList.add(searchRequestAttribute);

            // Category is the only filter that is left out of the request entirely when its search
            // is disabled.
            if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_CATEGORY_SEARCH")) {


                searchRequestAttribute = new SearchRequestAttribute();
                searchRequestAttribute.setName("master_CategoryCode");
                searchRequestAttribute.setValue(categoryValue.getText().toString());
                searchRequestAttribute.setCondition("IN");
                searchRequestAttributeList.add(searchRequestAttribute);
            }
        }

        searchRequest.setAttributes(searchRequestAttributeList);

        // The flag chooses the entity: ProductSerial with FEATURE_TRIMBLE_CLIENT and
        // ProductSerialLookup otherwise.
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT"))
            searchRequest.setEntityName("ProductSerial");
        else
            searchRequest.setEntityName("ProductSerialLookup");

        Intent lookupSearchResultDisplayintent = new Intent(ProductInformationSearchActivity.getInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundleHome = new Bundle();
        bundleHome.putString("type_of_search", "lookup_search");
        bundleHome.putString("search_request", new Gson().toJson(searchRequest));
        bundleHome.putString("dbName", "registration.db");
        String serialJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ProductInformationSearchActivity.getInstance(), LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON);
        bundleHome.putString("json_name", serialJson);
        bundleHome.putString("sb_img_font", ProductInformationSearchActivity.getInstance().getResources().getString(R.string.sb_product_information));
        bundleHome.putString("sb_name", ProductInformationSearchActivity.getInstance().getString(R.string.prod_info));
        lookupSearchResultDisplayintent.putExtras(bundleHome);
        startActivityForResult(lookupSearchResultDisplayintent, 1001);
    }

    /**
     * Handles three request codes: 1001 for a lookup selection, SCANNER_REQUEST_CODE for scan or
     * help results, and 1234 for the detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Gson gson = new Gson();
                // The picked row arrives as JSON under "item_selected" and is parsed into a
                // HomeList of name/value attributes.
                HomeList homeList = gson.fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setSerialSelectionUpdate(homeList);

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        // The scanner branch runs only when an Intent came back; a cancel without data shows
        // nothing.
        if (requestCode == Constants.SCANNER_REQUEST_CODE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String barcodevalue = data.getStringExtra("barcodeString");
                productSerialValue.setText(barcodevalue);

                // The serial is also copied into a registration object: first the one held by the
                // detail activity, then, if this fragment's arguments contain PROD_REG_OBJ, a copy
                // parsed from there. Each lookup sits in its own try, so a missing instance or
                // missing arguments only skips that source.
                ProductRegistration prodReg = null;

                try {
                    prodReg = ProductInformationViewActivity.getInstance().getProdRegObj();
                } catch (Exception e) {

                }
                try {
                    if (getArguments().containsKey("PROD_REG_OBJ"))
                        prodReg = new Gson().fromJson(getArguments().getString("PROD_REG_OBJ"), ProductRegistration.class);
                } catch (Exception e) {

                }

                if (prodReg != null && prodReg.getProductSerial() != null)
                    prodReg.getProductSerial().setSerialNumber(barcodevalue);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the scanner's "failure" text is shown as a short toast.
                String messageFailure = data.getStringExtra("failure");
                Toast.makeText(ProductInformationSearchActivity.getInstance(), messageFailure, Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The detail screen's reply is forwarded only when all three extras are present; it is
        // sent back with the name fixed to "INBOX", trimmed source and option, and the last picked
        // serial, and then the host activity finishes.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("SELECTED_INBOX_NAME")
                    && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SELECTED_INBOX_SRC", data.getStringExtra("SELECTED_INBOX_SRC").trim());
                returnIntent.putExtra("SELECTED_INBOX_NAME", "INBOX");
                returnIntent.putExtra("SELECTED_SB_OPT", data.getStringExtra("SELECTED_SB_OPT").trim());
                returnIntent.putExtra("SELECTED_SERIAL_NUM", productSerialNumber);
                ProductInformationSearchActivity.getInstance().setResult(Activity.RESULT_OK, returnIntent);
                ProductInformationSearchActivity.getInstance().finish();
            }
        }
    }

    /**
     * Copies five known attributes from the picked row into fields and ignores the rest; if a name
     * repeats, the last value wins. A null name makes the switch throw, and the outer catch then
     * stops the whole update.
     */
    public void setSerialSelectionUpdate(HomeList homeList) {
        try {
            int attributesLength = homeList.getAttributes().length;
            Attributes[] attributesArr = homeList.getAttributes();
            // Local and reset to "" on each call, so the category field is cleared when the row
            // has no intl_Name. The serial, brand, model and id fields keep their previous values
            // instead.
            String intlName = "";
            for (int i = 0; i < attributesLength; i++) {
                String name = attributesArr[i].getName();
                String value = attributesArr[i].getValue();
                switch (name) {
                    case "master_ProductSerialNumber":
                        productSerialNumber = value;
                        break;
                    case "master_BrandCode":
                        brandCode = value;
                        break;
                    case "master_Model":
                        master_Model = value;
                        break;
                    case "intl_Name":
                        intlName = value;
                        break;
                    case "master_Id":
                        productId = value;
                        break;
                }
            }
            productSerialValue.setText(productSerialNumber);
            modelValue.setText(master_Model);
            // The category field first shows the row's intl_Name; the category task below may
            // replace it with a category code.
            categoryValue.setText(intlName);

            ProductRegistration prodReg = new ProductRegistration();
            ProductSerial prodSerial = new ProductSerial();
            // The serial is read back from the field just set, so it equals productSerialNumber.
            prodSerial.setSerialNumber(productSerialValue.getText().toString());
            prodSerial.setBrandCode(brandCode);
            prodSerial.setModel(master_Model);
            prodSerial.setCategoryCode(intlName);
            prodReg.setProductSerial(prodSerial);
            // Stored on the host activity so that getProductInformationForSerial can send it.
            ProductInformationSearchActivity.getInstance().setProductRegistrationObj(prodReg);
            // Only completion matters: a SUCCESS status (any case) with items fills the category
            // code, and any other status shows the server messages. A missing status throws and is
            // only printed.
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    try {
                        if (mizeResponse != null && !(mizeResponse.getMeta() == null)) {
                            Gson gson = new Gson();
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null) {
                                    String items = gson.toJson(mizeResponse.getItems());
                                    setProductDetails(items);
                                }
                            } else {
                                String meta = gson.toJson(mizeResponse.getMeta());
                                handleFailureData(meta);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Bundle bundle = new Bundle();
            // The bundle carries model and brand only when their sections are enabled;
            // "brand.name" is always blank.
            if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_MODEL_SEARCH")) {
                bundle.putString("model", modelValue.getText().toString());
            }
            if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_BRAND_SPINNER")) {
                bundle.putString("brandCode", brandCode);
                bundle.putString("brand.name", "");
            }
            // The category task starts only when category search is enabled and runs on the shared
            // AsyncTaskManager pool.
            if (!AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "PRDCT_360_DISABLE_CATEGORY_SEARCH")) {
                new ProdInfoCategoryAsyncTask(ProductInformationSearchActivity.getInstance(), bundle, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
            }
            // With FEATURE_TRIMBLE_CLIENT the product request starts at once and runs alongside
            // the category task, using the registration stored above.
            if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT"))
                getProductInformationForSerial();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first element of the items array and writes productCategory.categoryCode into the
     * category field; for example [{"productCategory":{"categoryCode":"C1"}}] shows "C1". A
     * missing key throws JSONException, which is printed, and the field keeps its earlier text.
     */
    private void setProductDetails(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            if (jsonArray.length() > 0) {
                JSONObject jobj = jsonArray.getJSONObject(0);
                if (jobj != null) {
                    JSONObject jsonCategory = jobj.getJSONObject("productCategory");
                    if (jsonCategory != null) {
                        if (jsonCategory.getString("categoryCode") != null)
                            categoryValue.setText(jsonCategory.getString("categoryCode"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Posts the product object stored on the host activity as JSON under "registrationObj": a
     * ProductRegistration with FEATURE_TRIMBLE_CLIENT, a ProductSerial otherwise. When that object
     * is null, no request is sent and nothing is shown.
     */
    private void getProductInformationForSerial() {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    if (mizeResponse != null && !(mizeResponse.getMeta() == null)) {
                        Gson gson = new Gson();
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                String items = gson.toJson(mizeResponse.getItems());
                                // The parser must match the type that was sent, so the same flag
                                // chooses it here.
                                if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT"))
                                    setProductRegistrationObj(items);
                                else
                                    setProductSerialObj(items);
                            }

                        } else {
                            String meta = gson.toJson(mizeResponse.getMeta());
                            handleFailureData(meta);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationSearchActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            if (ProductInformationSearchActivity.getInstance().getProductRegistrationObj() != null) {
                ProductRegistration prodReg = ProductInformationSearchActivity.getInstance().getProductRegistrationObj();
                if (prodReg != null) {
                    String regObj = new Gson().toJson(prodReg);
                    Bundle bundle = new Bundle();
                    bundle.putString("registrationObj", regObj);
                    new ProductInformationServiccePolicyAsyncTaskPost(ProductInformationSearchActivity.getInstance(), bundle, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
                }
            }
        } else {
            if (ProductInformationSearchActivity.getInstance().getProductSerialObject() != null) {
                ProductSerial prodReg = ProductInformationSearchActivity.getInstance().getProductSerialObject();
                if (prodReg != null) {
                    String regObj = new Gson().toJson(prodReg);
                    Bundle bundle = new Bundle();
                    bundle.putString("registrationObj", regObj);
                    new ProductInformationServiccePolicyAsyncTaskPost(ProductInformationSearchActivity.getInstance(), bundle, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
                }
            }
        }
    }

    /**
     * Opens the detail screen for the first returned registration when its product serial has an
     * id above 0; an id of 0 or a missing serial shows the no-results dialog, and an empty array
     * shows nothing.
     */
    private void setProductRegistrationObj(String items) {


        try {
            JSONArray jsonArray = new JSONArray(items);
            if (jsonArray.length() > 0) {
                JSONObject jobj = jsonArray.getJSONObject(0);
                if (jobj != null) {
                    ProductRegistration prodReg = new Gson().fromJson(jobj.toString(), ProductRegistration.class);
                    if (prodReg != null && prodReg.getProductSerial() != null && prodReg.getProductSerial().getId() != null && prodReg.getProductSerial().getId() > 0) {
                        // The detail activity only receives the object when an instance of it
                        // already exists; the bundle below also carries it as PROD_REG_OBJ.
                        if (ProductInformationViewActivity.getInstance() != null)
                            ProductInformationViewActivity.getInstance().setProdRegObj(prodReg);
                        Bundle bundleDrftTab = new Bundle();
                        // productId comes from master_Id of the last lookup row, so it is blank
                        // when the search was started without a lookup selection.
                        bundleDrftTab.putString("productNumber", productId);
                        bundleDrftTab.putString("recordStatus", prodReg.getStatusCode());
                        bundleDrftTab.putInt("tabIndex", 1);
                        bundleDrftTab.putString("Serial", prodReg.getProductSerial().getSerialNumber());
                        bundleDrftTab.putString("PROD_REG_OBJ", new Gson().toJson(prodReg));
                        Intent productInformationViewIntent = new Intent(ProductInformationSearchActivity.getInstance(), ProductInformationViewActivity.class);
                        productInformationViewIntent.putExtra("regViewBundle", bundleDrftTab);
                        // Started with request code 1234 so that the detail screen's reply reaches
                        // onActivityResult and can close the host activity.
                        startActivityForResult(productInformationViewIntent, 1234);
                    } else {
                        CommonUtilities.getInstance().showDialog(
                                ProductInformationSearchActivity.getInstance(),
                                null,
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_INFO),
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.MSG_NO_RESULTS_FOUND),
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_OK));
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same flow as setProductRegistrationObj for the ProductSerial payload; a match needs a
     * non-null serial number and an id above 0, and productNumber is sent blank.
     */
    private void setProductSerialObj(String items) {

        try {
            JSONArray jsonArray = new JSONArray(items);
            if (jsonArray.length() > 0) {
                JSONObject jobj = jsonArray.getJSONObject(0);
                if (jobj != null) {
                    ProductSerial prodReg = new Gson().fromJson(jobj.toString(), ProductSerial.class);
                    ProductRegistration prodSerial = new Gson().fromJson(jobj.toString(), ProductRegistration.class);
                    if (prodReg != null && prodReg.getSerialNumber() != null && prodReg.getId() != null && prodReg.getId() > 0) {
                        Bundle bundleDrftTab = new Bundle();
                        bundleDrftTab.putString("productNumber", "");
                        bundleDrftTab.putString("recordStatus", prodReg.getStatusCode());
                        bundleDrftTab.putInt("tabIndex", 1);
                        bundleDrftTab.putString("Serial", prodReg.getSerialNumber());
                        // The serial object travels as PROD_SERIAL_OBJ, not PROD_REG_OBJ, so the
                        // detail screen gets a different key on this path.
                        bundleDrftTab.putString("PROD_SERIAL_OBJ", new Gson().toJson(prodReg));
                        Intent productInformationViewIntent = new Intent(ProductInformationSearchActivity.getInstance(), ProductInformationViewActivity.class);
                        productInformationViewIntent.putExtra("regViewBundle", bundleDrftTab);
                        startActivityForResult(productInformationViewIntent, 1234);
                    } else {
                        CommonUtilities.getInstance().showDialog(
                                ProductInformationSearchActivity.getInstance(),
                                null,
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_INFO),
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.MSG_NO_RESULTS_FOUND),
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_OK));
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins every app message's short description with a trailing newline; for example messages
     * "A" and "B" give "A\nB\n". The dialog appears only when at least one message exists, and
     * only JsonSyntaxException is caught here.
     */
    private void handleFailureData(String meta) {


        try {
            Meta metaObj = new Gson().fromJson(meta, Meta.class);
            String messege = "";
            for (int i = 0; i < metaObj.getAppMessages().size(); i++) {
                messege = messege + metaObj.getAppMessages().get(i).getShortDesc() + "\n";
            }
            if (metaObj != null && metaObj.getAppMessages().size() > 0)
                CommonUtilities.getInstance().showDialog(
                        ProductInformationSearchActivity.getInstance(),
                        null,
                        ProductInformationSearchActivity.getInstance().getString(
                                R.string.REGISTRATION_INFO),
                        messege,
                        ProductInformationSearchActivity.getInstance().getString(
                                R.string.REGISTRATION_OK));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets the status, serial and heading labels from LocalizationHelper; the status and serial
     * labels change only when a display value exists, and otherwise keep the layout's text.
     */
    public void displayLocaleLabels(View rootView) {
        TextView tv_prod_info = (TextView) rootView.findViewById(R.id.txt_prod_info);
        TextView tv_text_status = (TextView) rootView.findViewById(R.id.text_status_prod_info_tab);
        TextView tv_textview_prod_serial_no = (TextView) rootView.findViewById(R.id.prod_info_txt_product_serial_no);
        String resultnewregistration = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
        String resultdraft = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                getString(R.string.REGISTRATION_LABEL_DRAFT));
        if (resultdraft != null) {
            tv_text_status.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                    getString(R.string.REGISTRATION_LABEL_DRAFT)));
        }

        String resultProductSerialNo = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                getString(R.string.REGISTRATION_LABEL_SERIAL_NO));
        if (resultProductSerialNo != null) {

            tv_textview_prod_serial_no.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                    getString(R.string.REGISTRATION_LABEL_SERIAL_NO)));
        }
        // Each heading is built by getLocaleString from a REGISTRATION_LABEL_* resource paired
        // with a global_filter_* resource.
        txtBrandHeading.setText(LocalizationHelper.getInstance().getLocaleString(getActivity(), R.string.REGISTRATION_LABEL_BRAND, R.string.global_filter_brand));
        txtCategoryHeading.setText(LocalizationHelper.getInstance().getLocaleString(getActivity(), R.string.REGISTRATION_LABEL_CATEGORY, R.string.global_filter_category));
        txtModelHeading.setText(LocalizationHelper.getInstance().getLocaleString(getActivity(), R.string.REGISTRATION_LABEL_MODEL, R.string.global_filter_model));
    }

    /**
     * Posts the given JSON through ProductDetailsAsyncTaskPost on the MizeAsyncTask pool, with the
     * detail activity instance as its context.
     */
    private void getProductDetails(String regObj) {

        new ProductDetailsAsyncTaskPost(ProductInformationViewActivity.getInstance(), regObj).executeOnExecutor(
                MizeAsyncTask.THREAD_POOL, new Void[0]);
    }

    /**
     * On success it parses the first array element as a ProductRegistration, stores it on the host
     * and opens the detail screen with plain startActivity, so no 1234 reply comes back. On
     * failure it shows the first server message. A body that is not a JSON array, or is an empty
     * one, throws JSONException and shows the no-results dialog.
     */
    public void handleProductDetails(boolean success, String body) {
        String serializedList = body;
        try {
            if (success) {
                JSONArray newregistrationJsonArray = new JSONArray(serializedList);
                JSONObject serializedListObj = newregistrationJsonArray.getJSONObject(0);
                String item = serializedListObj.toString();
                ProductRegistration draftProductRegistration = new Gson().fromJson(item,
                        ProductRegistration.class);
                ProductInformationSearchActivity.getInstance().setProductRegistrationObj(draftProductRegistration);
                Bundle bundleDrftTab = new Bundle();
                // The id is turned into text by string concatenation; for example 42 becomes "42",
                // and a null id becomes "null".
                bundleDrftTab.putString("productNumber", draftProductRegistration.getId() + "");
                bundleDrftTab.putString("recordStatus", draftProductRegistration.getStatusCode());
                bundleDrftTab.putInt("tabIndex", 1);
                bundleDrftTab.putString("Serial", draftProductRegistration.getProductSerial().getSerialNumber());
                Intent productInformationViewIntent = new Intent(ProductInformationSearchActivity.getInstance(),
                        ProductInformationViewActivity.class);
                productInformationViewIntent.putExtra("regViewBundle", bundleDrftTab);
                startActivity(productInformationViewIntent);
            } else {
                try {
                    Gson gson = new Gson();
                    Meta meta = gson.fromJson(serializedList, Meta.class);
                    if (meta != null && meta.getAppMessages().size() > 0)
                        CommonUtilities.getInstance().showDialog(
                                ProductInformationSearchActivity.getInstance(),
                                null,
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_INFO),
                                meta.getAppMessages().get(0).getShortDesc(),
                                ProductInformationSearchActivity.getInstance().getString(
                                        R.string.REGISTRATION_OK));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtilities.getInstance().showDialog(
                    ProductInformationSearchActivity.getInstance(),
                    null,
                    ProductInformationSearchActivity.getInstance().getString(
                            R.string.REGISTRATION_INFO),
                    ProductInformationSearchActivity.getInstance().getString(
                            R.string.no_res_found),
                    ProductInformationSearchActivity.getInstance().getString(
                            R.string.REGISTRATION_OK));
        }
    }

    /**
     * Brands are requested only when a connection is available; offline, a dialog appears and the
     * spinner keeps no adapter, so brand checks treat it as having nothing selected.
     */
    private void getBrands() {


        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Gson gson = new Gson();
                // A response without items is dropped before its status is read, so a failure that
                // carries no items shows no message.
                if (mizeResponse != null && mizeResponse.getItems() != null) {
                    String items = gson.toJson(mizeResponse.getItems());
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        updateBrandsList(items);
                    } else {
                        try {
                            String meta = gson.toJson(mizeResponse.getMeta());
                            handleFailureData(meta);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(ProductInformationSearchActivity.getInstance())) {
            new UserBrandsAsyncTaskPost(ProductInformationSearchActivity.getInstance(), null, asyncTaskListener).executeOnExecutor(
                    AsyncTaskManager.THREAD_POOL, new Void[0]);
        } else {
            CommonUtilities.getInstance().showDialog(
                    ProductInformationSearchActivity.getInstance(),
                    null,
                    ProductInformationSearchActivity.getInstance().getString(
                            R.string.REGISTRATION_INFO),
                    ProductInformationSearchActivity.getInstance().getString(R.string.Label_netWorkMsg),
                    ProductInformationSearchActivity.getInstance().getString(
                            R.string.REGISTRATION_OK));
        }
    }

    /**
     * Builds the name and code arrays with a blank first entry, installs the adapter, then selects
     * the brand saved under the BRAND_CODE preference. Any exception is swallowed and leaves the
     * spinner as it was.
     */
    private void updateBrandsList(String items) {

        try {
            BrandItem[] brandItemList = new Gson().fromJson(items, BrandItem[].class);
            brandNames = new String[brandItemList.length + 1];
            brandCodes = new String[brandItemList.length + 1];
            brandNames[0] = "";
            brandCodes[0] = "";
            for (int i = 0; i < brandItemList.length; i++) {
                // A brand without localized names keeps a null name in its slot, while its code is
                // still stored.
                if (brandItemList[i].getIntls() != null && brandItemList[i].getIntls().length != 0) {
                    brandNames[i + 1] = brandItemList[i].getIntls()[0].getName();
                }
                brandCodes[i + 1] = brandItemList[i].getCode();
            }
            setAdapterForBrandSpinner();
            if (brandItemList.length > 0) {
                String BrandID = CommonUtilities.getInstance().getPreference(getActivity(), "BRAND_CODE");
                // With no saved code the selection stays at the placeholder, so the search button
                // reports a missing brand.
                if (BrandID != null && brandCodes != null && brandCodes.length > 0) {
                    boolean isBrandidFound = false;
                    // The fallback inside the loop selects position 1 on every miss until a match
                    // breaks out. For example, codes ["", "A", "B"] with the saved code "b" select
                    // 1 and then 2; with no match at all, position 1 stays selected.
                    for (int i = 1; i < brandCodes.length; i++) {
                        if (BrandID.equalsIgnoreCase(brandCodes[i])) {
                            isBrandidFound = true;
                            brand.setSelection(i);
                            break;
                        }
                        if (!isBrandidFound) {
                            brand.setSelection(1);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Gives both arrays at least one blank entry, so the adapter and later index lookups never see
     * null. brandCodes has to stay aligned with brandNames, because a spinner position indexes
     * both.
     */
    protected void setAdapterForBrandSpinner() {
        try {
            if (brandNames == null || brandNames.length == 0) {
                brandNames = new String[1];
                brandNames[0] = "";
            }
            if (brandCodes == null || brandCodes.length == 0) {
                brandCodes = new String[1];
                brandCodes[0] = "";
            }

            // The spinner shows brandNames in the platform's simple one-line list item layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_list_item_1, brandNames);

            brand.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }
}
