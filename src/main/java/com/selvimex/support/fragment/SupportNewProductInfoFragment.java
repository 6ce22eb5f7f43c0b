package com.selvimex.support.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import models.UserSessionInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;
import java.util.LinkedList;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.MHRetrieveProductAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.selvimex.common.GenericAsyncTask;
import android.graphics.Typeface;
import com.selvimex.common.EditTextClearWatcher;
import android.view.MenuItem;
import android.util.Log;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.domain.catalog.CatalogItem;
import android.app.Activity;
import android.widget.ArrayAdapter;
import com.google.gson.JsonSyntaxException;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportBrandsAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportServiceRequestAsyncTaskPost;
import android.graphics.Color;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.support.asynctaskpost.SupportCasualPartDescriptionAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportProductSerialOnTextCallAsyncTaskPost;
import com.selvimex.common.ProductInformationServiccePolicyAsyncTaskPost;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.support.asynctaskpost.SupportBusinessEntityAsyncTaskPost;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import androidx.fragment.app.DialogFragment;
import com.selvimex.dateformat.DateFormatManager;
import java.util.Map;

public class SupportNewProductInfoFragment extends Fragment {
    public final String LABEL_LOOKUP_SEARCH_CATEGORIES_JSON ="support_lookup_search_categories.json";
    public final String LABEL_LOOKUP_SEARCH_MODEL_JSON ="support_lookup_search_model.json";
    public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON ="support_lookup_search_product_serial.json";

    /**
     * Created once when the class loads and shared by every instance of this fragment, so it holds
     * that moment's time until something sets it. A change made through one fragment is seen by
     * all, and Calendar is not thread-safe.
     */
    private static final Calendar calendar = Calendar.getInstance();
    private ActionBarSpinner tv_spinner;
    private SupportSummaryDomain sectionHeader, actionBarInfo;
    private ServiceEntity serviceEntity;
    private String[] brandCodes, brandNames;

    private LinearLayout ll_base_save_layout,ll_save_submit;
    private LinearLayout ll_brandEditText, ll_brandSpinner, ll_casual_part, ll_quantity;
    LinearLayout ll_UOM, ll_brand, ll_brand2, ll_brand_category_series_model, ll_casual_part_desc,
            ll_category, ll_category2, ll_category_spinner, ll_model, ll_model2, ll_order_number,
            ll_reason_spinner, ll_sec_usage_value, ll_secondaryUOM, ll_series, ll_series2,
            ll_uom_spinner, ll_usage, ll_usage_value, ll_version;
    private TextView leftArrowIcon,rightArrowIcon,tv_cc_home_section_name;
    private TextView purchaseDateIcon, purchaseDateTxt,productSourceSpinnerIcon,
            reasonSpinnerIcon, uomSpinnerIcon, secUsageTxt,secUOMSpinnerIcon,
            seriesTxt,productInfoHeader,productNameTxt,  productDescriptionTxt,orderNumberTxt, usageTxt, secUOMTxt, uomTxt;
    TextView reasonTxt, versionTxt;
    private TextView seriesValue;
    private EditText productNameValue, productDescriptionValue,   orderNumberEditTxt,
            usageEditTxt, secUsageEditTxt;
    public EditText productSerialEditTxt;
    private Spinner reasonSpinner;
    Spinner productSourceSpinner, uomSpinner, secUOMSpinner;

    private TextView tv_sales_order, tv_quantity, sales_order_et_close_btn, quantity_et_close_btn;
    public TextView product360InfoIcon;
    private EditText et_sales_orderValue, et_quantityValue;
    private TextView tv_product_casualPart,tv_product_casualPartDesc, tv_product_casualPartDescValue;
    TextView product_causepart_et_close_btn;
    private EditText et_product_casualPart;
    TextView modelValue2, seriesValue2, brandValue2, categoryValue2;
    private TextView serialNoTxt,brand_et_close_btn;
    TextView model_et_close_btn, seriesTxt2, brandTxt2, modelTxt2, usage_et_close_btn,
            sec_usage_et_close_btn,categoryTxt2, catgry_et_close_btn, order_number_et_close_btn, purchase_date_et_close_btn,prdct_serial_et_close_btn;
    Button btnAssociateTag,btnSave, btnSubmit;
    SwitchCompat serialNoSwitch;
    public View view;
    private ArrayList<CatalogEntryCaches> productSourceCatalogEntryCacheses;
    private  UserSessionInfo userSessionInfo;
    private   TextView serialNo_asterik , mandatoryFieldTxt, model_asetrik;
    private TextView serialValidation,   categoryValidation,  modelValidation
    ,tv_uomValidation,    reasonValidation,   tv_orderNumberValidation , tv_uomUsageValidation,sales_orderValidation,quantityValidation,
            versionValidation, brandValidation, tv_casualPartValidation;
    private EditText  versionEditTxt;
    private TextView productSerialSearchIcon,productSerialScan, categorySearchIcon,modelSearchIcon;
    private EditText  modelEditTxt;
    private EditText brandEditTxt, categoriesEditTxt;
    private TextView brandTxt;
    private TextView categoryTxt;
    private TextView modelTxt;
    private EditText purchaseDateEditTxt;
    private Spinner brandSpinner;
    private TextView brandSpinnerIcon;
    private Spinner categorySpinner;
    private TextView categorySpinnerIcon;
    protected int mPdiPageIndex = 1;
    int nonEditableColorCode;

    /**
     * Starts null rather than empty, so readers must check for null before iterating or indexing.
     */
    ArrayList<CatalogEntryCaches> uomCatalogEntryCaches = null;

    ArrayList<CatalogEntryCaches> secUomCatalogEntryCaches = null;

    String etCategoryCode= "";
    /**
     * The region code starts as "NA" while the two extension codes start empty, so an emptiness
     * test alone will not treat the region as unset.
     */
    String tempRegionCode="NA",
    tempExtn05Code="",tempExtn02Code="";
    boolean isNonEditableCatalog = false;
    boolean isFromSetData = false;
    /**
     * Both lists start null rather than empty, so readers must check for null first.
     */
    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches = null, categoryCatalogEntryCaches = null;


    private  int prevVisibleItem = 0;
    private String mSearchType ="";
    private boolean isAAGCO_Client = false;
    /**
     * Not final despite the constant-style name; it starts false and can be reassigned.
     */
    private boolean  DEFAULT_BRAND_REQUIRED_IN_SUPPORT = false;
    private boolean isTRIMBLE_Client = false;
    private SupportNewProductInfoFragment instance;
    /**
     * This flag starts true, unlike the other client and brand flags, which start false.
     */
    private boolean default_Brand_Validation_Required_In_Support = true;
    private SupportHelper supportHelper;
    private String brand_trimble = "Trimble", defaultBrandCode= "", defaultBrandName= "",
            productSerial;

    private boolean isSerialLookupClicked = false;
    /**
     * Built with the fragment, so it is non-null before any setup runs. Being public and
     * non-final, other classes can replace it.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    HashMap<String, TextView> validateMap;
    private HashMap<String, Boolean> clientsidevalidateMap;

    /**
     * Android recreates fragments by reflection after configuration changes and process restore,
     * so this public no-argument constructor must stay. Pass any arguments through a Bundle, never
     * through extra constructors.
     */
    public SupportNewProductInfoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.support_new_product_info,
                container, false);

        instance = this;
        isSerialLookupClicked = false;
        validateMap = new HashMap<String, TextView>();
        clientsidevalidateMap = new HashMap<String, Boolean>();
        clientsidevalidateMap = SupportActionHandler.getInstance().getClientSideValidationMessages();
        // Feature flags are read once here. The listeners below use these cached values, except
        // the 360 icon, which checks the AGCO feature again.
        isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
        isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");
        DEFAULT_BRAND_REQUIRED_IN_SUPPORT = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_DEFAULT_BRAND_REQUIRED_IN_SUPPORT");

        // Views must be bound before anything below touches them.
        initializeViews(view);

        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

        handleOffline();

        supportHelper = new SupportHelper();

        // Trimble uses product_information for both the action bar and the section header. Other
        // clients show "service" in the action bar with product_information as the section.
        if (isTRIMBLE_Client) {
            actionBarInfo = supportHelper.getSectionHeaderObject("product_information", null);
            sectionHeader = supportHelper.getSectionHeaderObject("product_information", null);
        } else {
            actionBarInfo = supportHelper.getSectionHeaderObject("service", null);
            sectionHeader = supportHelper.getSectionHeaderObject("service", "product_information");
        }

        setUpActionBar();

        setUpSectionHeader(view);

        setDropDownCatalogNonEditableColor();

        initBrandPropertiesObject();

        applyBranding(view);
        displayLocaleLabels(view);

        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().activityInstance);

        handleSaveSubmitLayout();
        displayFieldsBasedOnFeturesAndConditions();
        // All five requester values must be present to use the entity's codes. If any one is
        // missing, all three codes come from getBusinessEntityValues, and the parts that were
        // present are not used.
        if (serviceEntity == null || serviceEntity.getRequester() == null || serviceEntity.getRequester().getRegion() == null || serviceEntity.getRequester().getExtension() == null || serviceEntity.getRequester().getExtension().getExtn05Code() == null || serviceEntity.getRequester().getExtension().getExtn02Code() == null) {
            getBusinessEntityValues();
        } else {
            tempRegionCode = serviceEntity.getRequester().getRegion();
            tempExtn05Code = serviceEntity.getRequester().getExtension().getExtn05Code();
            tempExtn02Code = serviceEntity.getRequester().getExtension().getExtn02Code();
        }

        // Keys are server field paths. Each maps to the TextView that shows that field's server
        // message. A put with a key that already exists replaces the earlier view.
        validateMap.put("serviceRequests_0_product_serialNumber", serialValidation);
        validateMap.put("serviceRequests_0_product_0_brandCode", brandValidation);
        validateMap.put("serviceRequests_0_product_0_model", modelValidation);
        validateMap.put("serviceRequests_0_product_0_serialNumber", serialValidation);
        validateMap.put("serviceRequests_0_product_0_invoiceNo", sales_orderValidation);
        validateMap.put("serviceRequests_0_product_0_extension_extn02Decimal",
                quantityValidation);
        // AGCO adds its extra field paths and re-registers brand and serial with the same views,
        // so those two entries end up unchanged.
        if (isAAGCO_Client) {
            validateMap.put("serviceRequests_0_usageUOM1", tv_uomValidation);
            validateMap.put("serviceRequests_0_product_0_brandCode", brandValidation);
            validateMap.put("serviceRequests_0_usageValue1", tv_uomUsageValidation);
            validateMap.put("serviceRequests_0_servicePartCode", tv_casualPartValidation);
            validateMap.put("serviceRequests_0_product_0_categoryName", categoryValidation);
            validateMap.put("serviceRequests_0_product_0_serialNumber", serialValidation);
            validateMap.put("serviceRequests_0_product_0_extension_extn02Code", reasonValidation);
            validateMap.put("serviceRequests_0_product_0_extension_extn02Value", versionValidation);
            validateMap.put("serviceRequests_0_purchaseOrderNo", tv_orderNumberValidation);

                // Page counter for AGCO: a distributor on an open request sees "1 of 6" and other
                // users on an open request see the 1-of-5 label. A Resolved or Closed request
                // shows the 1-of-7 label for everyone. Status is compared ignoring case. A null
                // status leaves the label as inflated.
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                    if(serviceEntity.getEntityStatus()!=null) {
                        if (SupportActionHandler.getInstance().isDistributor() && !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                            tv_cc_home_section_name.setText("1 of 6");
                        }
                        else if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                            tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_1_OF_5));
                        }
                        else {
                            tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_1_OF_7));
                        }
                    }
                }
        }

        List<TextView> list = new LinkedList<TextView>();
        // Model validation is registered only when the individual brand/model/series/category
        // layouts are kept.
        if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
            list.add(modelValidation);
        }
        list.add(brandValidation);
        list.add(categoryValidation);
        list.add(serialValidation);
        SupportActionHandler.getInstance().setServerSideValidationtextViews(list);
        SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
        setHasOptionsMenu(true);
        // The product source entries are loaded before the brands so the source checks in the
        // watchers have a list to read.
        setProductSourceSpinnerValues();
        // Brands come from the server only when GET_BRANDS_FROM_SERVER is enabled. Otherwise the
        // local brand list is used.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "GET_BRANDS_FROM_SERVER")) {
            getBrands();
        } else {
            updateBrandsList();
        }
        setUOMSpinnerValues();
        setSecodaryUOMSpinnerValues();
        setReasonSpinnerValues();
        setCategorySpinnerValues();
        leftArrowIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The section-header flag takes precedence over client-specific navigation. For
                // AGCO, and for Trimble drafts, the left arrow does nothing. Trimble requests not
                // in Draft go to the remedy details screen, and everyone else goes to attachments.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(), false);
                } else if (isAAGCO_Client || isTRIMBLE_Client) {
                    if (isTRIMBLE_Client && serviceEntity != null && serviceEntity.getEntityStatus() != null && !serviceEntity.getEntityStatus().equalsIgnoreCase("Draft")) {
                        SupportActionHandler.getInstance().
                                navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                        new SupportNewRemedySalesForceDetailsFragment());
                    }
                } else {
                    SupportActionHandler.getInstance().
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                                    getActivity().getSupportFragmentManager(),
                                    getActivity().getSupportFragmentManager().beginTransaction(),
                                    new SupportNewRequestAttachmentsFragment());
                }
            }
        });

        rightArrowIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(), false);
                } else {
                    SupportActionHandler.getInstance().
                            navigateToFragment(SupportSpecs.getInstance().getContainer_ID(),
                                    getActivity().getSupportFragmentManager(),
                                    getActivity().getSupportFragmentManager().beginTransaction(),
                                    new SupportNewComplaintInfoFragment());
                }
            }
        });

        categorySearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every new search restarts paging at page 1 with the scroll position at 0.
                // mSearchType records which search the results belong to.
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "category";
                getProductCategories(mPdiPageIndex);
            }
        });

        modelSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "model";
                getProductModel(mPdiPageIndex);
            }
        });


        productSerialSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the lookup so the result is known to come from the user pressing the
                // search icon.
                isSerialLookupClicked = true;
                InputMethodManager inputManager = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(productSerialSearchIcon.getWindowToken(), 0);
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Serial";
                getProductSerialNumber(mPdiPageIndex);
            }
        });
        purchaseDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment().show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });


        productSerialScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);

                // 1006: request code of the barcode scan
                startActivityForResult(intent, 1006);
                SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
            }
        });

        brandSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandSpinner.performClick();
            }
        });

        reasonSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonSpinner.performClick();
            }
        });

        categorySpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorySpinner.performClick();
            }
        });

        uomSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uomSpinner.performClick();
            }
        });

        secUOMSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secUOMSpinner.performClick();
            }
        });

        productSourceSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productSourceSpinner.performClick();
            }
        });


        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getMainActivityInstance(), "SPRT_DISABLE_SERVICE_FOR_BRAND")) {
                    // Position 0 is never written back. The product's brand changes only when it
                    // already has a brand code and that code differs, ignoring case, from
                    // brandCodes[position]. brandCodes must therefore line up index for index with
                    // the spinner's entries. A product with a null brand code is left untouched.
                    if (position > 0 && serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().equalsIgnoreCase(brandCodes[position])) {
                        serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(brandCodes[position]);
                        recheckBrandIsBasedOnProductandModel();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (!isTRIMBLE_Client) {
            modelEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Whitespace-only text counts as empty. The message shows only when focus
                    // leaves an empty model field.
                    if (!hasFocus && modelEditTxt.getText().toString().trim().equals("")) {
                        modelValidation.setVisibility(View.VISIBLE);
                    } else {
                        modelValidation.setVisibility(View.GONE);
                    }
                }
            });
        }
        displayClientSideValidationMessages();
        if (isAAGCO_Client) {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                // The AGCO serial lookup runs only on the keyboard search action and only while
                // online at creation time. Returning true consumes the search action even when the
                // text is empty, and an empty serial triggers no lookup.
                productSerialEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (productSerialEditTxt.getText() != null && !productSerialEditTxt.getText().toString().isEmpty()) {
                                CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
                                setBrandModelCategoryBasesOnValidProductSerial(productSerialEditTxt.getText().toString());
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else {

            new EditTextWatcher(SupportSpecs.getInstance().getActivityInstance(), productSerialEditTxt, new EditTextChangeListener() {
                @Override
                public void OnEditTextChanged(String text) {
                    // This watcher is attached only for non-AGCO clients. Trimble looks up every
                    // debounced serial, including an empty one. Other clients look it up only when
                    // the selected product source is not "Other".
                    if (isTRIMBLE_Client || isAAGCO_Client) {
                        if (isAAGCO_Client) {
                            if (!text.isEmpty()) {
                                setBrandModelCategoryBasesOnValidProductSerial(text);
                            } else {
                                btnAssociateTag.setVisibility(View.GONE);
                            }
                        } else {
                            setBrandModelCategoryBasesOnValidProductSerial(text);
                        }
                    } else {
                        if (productSourceCatalogEntryCacheses != null && productSourceSpinner != null && productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()) != null && !productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("Other")) {
                            setBrandModelCategoryBasesOnValidProductSerial(text);
                        }
                    }
                }
            }, 2000, false);
        }
        new EditTextWatcher(SupportSpecs.getInstance().getActivityInstance(), modelEditTxt, new EditTextChangeListener() {
            @Override
            public void OnEditTextChanged(String text) {
                if (isTRIMBLE_Client || isAAGCO_Client) {
                    // An empty serial hides the associate-tag button before the model is checked.
                    if (productSerialEditTxt != null && productSerialEditTxt.getText().toString().isEmpty()) {
                        btnAssociateTag.setVisibility(View.GONE);
                    }
                    setBrandCategoryBasesOnValidModel(text);
                } else {
                    // Outside AGCO/Trimble, the model lookup is skipped when the product source is
                    // "Other", since that source uses free-text fields.
                    if (productSourceCatalogEntryCacheses != null && productSourceSpinner != null && productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()) != null && !productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("Other")) {
                        setBrandCategoryBasesOnValidModel(text);
                    }
                }
            }
        }, 2000, false);
        if (isAAGCO_Client) {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                // The causal-part row depends on connectivity at creation time and does not change
                // if the connection changes later.
                ll_casual_part.setVisibility(View.VISIBLE);
            } else {
                ll_casual_part.setVisibility(View.GONE);
            }
            et_product_casualPart.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (et_product_casualPart.getText() != null && !et_product_casualPart.getText().toString().isEmpty()) {
                            CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
                            getCasualPartDescription(et_product_casualPart.getText().toString());
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // The watcher is attached only if the field is enabled at this point. Enabling it later
        // adds no watcher.
        if (et_sales_orderValue.isEnabled()) {
            new EditTextWatcher(SupportSpecs.getInstance().getActivityInstance(), et_sales_orderValue, new EditTextChangeListener() {

                @Override
                public void OnEditTextChanged(String text) {
                    processRefreshSubCategoryServiceCall(text);
                }
            }, 2 * 1000, false);
        }
        handleOrderNoField();
        // setData runs after all watchers and listeners are attached, and edit mode is applied
        // after the data is in place.
        setData();
        checkForEditMode(view);

        if (isAAGCO_Client) {
            // For AGCO, stored field validation results are shown again only when a serial number
            // is already entered.
            ResponseMeta ajaxCallValiDateMeta = SupportActionHandler.getInstance().getAjaxCallValiDateMeta();
            if (ajaxCallValiDateMeta != null && productSerialEditTxt.getText() != null && !productSerialEditTxt.getText().toString().isEmpty()) {
                displayAjaxCallValidationsforProduct(ajaxCallValiDateMeta);
            }
        }

        productSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                if (selectedItemView != null && productSourceCatalogEntryCacheses != null && productSourceCatalogEntryCacheses.size() > 0 && productSourceCatalogEntryCacheses.get(position) != null && productSourceCatalogEntryCacheses.get(position).getEntryCode() != null) {
                    // isFromSetData lets the one selection caused by loading saved data through
                    // without wiping the fields; the flag is cleared after any valid selection, so
                    // every later change clears the data. Spinner selection callbacks come after
                    // layout, so a selection made in setData still reaches this listener even
                    // though it is registered later.
                    if (!isFromSetData) {
                        clearData();
                    }
                    isFromSetData = false;
                    // "Other" switches to free entry: no search icons, an editable product name
                    // and a brand text field. Any other source uses catalog search and the brand
                    // spinner.
                    if (productSourceCatalogEntryCacheses.get(position).getEntryCode().equalsIgnoreCase("Other")) {
                        removeSearchIcons();
                        productNameValue.setEnabled(true);
                        ll_brandEditText.setVisibility(View.VISIBLE);
                        ll_brandSpinner.setVisibility(View.GONE);
                    } else {
                        showSearchIcons();
                        productNameValue.setEnabled(false);
                        ll_brandEditText.setVisibility(View.GONE);
                        ll_brandSpinner.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // AGCO shows machine history, and only for a non-empty serial. Other clients open product
        // registration details.
        product360InfoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                    if (productSerialEditTxt.getText() != null && !productSerialEditTxt.getText().toString().isEmpty()) {
                        getMachineHistoryInfo();
                    }
                } else {
                    getProductRegistrtionDetails(false, null);
                }
            }
        });

        serialNoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    // isPressed() tells a user toggle from a programmatic setChecked. While
                    // online, programmatic changes do nothing here, but offline every change goes
                    // to handleSNFActionsOffline whether pressed or not.
                    if (serialNoSwitch.isPressed() && isChecked) {
                        ll_reason_spinner.setVisibility(View.VISIBLE);

                        if (reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 && reasonCatalogEntryCaches.size() >= reasonSpinner.getSelectedItemPosition()) {
                            // A reason other than serial-not-found or invalid-serial hides the
                            // detail rows. Those two reasons show usage, UOM and causal part, and
                            // they show brand and category only while the model number is invalid.
                            // Entry codes are compared, ignoring case, against string resources.
                            if (reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode() != null && !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) && !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                                ll_category.setVisibility(View.GONE);
                                ll_brand.setVisibility(View.GONE);
                                ll_uom_spinner.setVisibility(View.GONE);
                                ll_secondaryUOM.setVisibility(View.GONE);
                                ll_usage.setVisibility(View.GONE);
                                ll_sec_usage_value.setVisibility(View.GONE);
                                ll_casual_part.setVisibility(View.GONE);
                                ll_casual_part_desc.setVisibility(View.GONE);
                            } else {
                                if (isValidModelNo()) {
                                    ll_category.setVisibility(View.GONE);
                                    ll_brand.setVisibility(View.GONE);
                                } else {
                                    ll_category.setVisibility(View.VISIBLE);
                                    ll_brand.setVisibility(View.VISIBLE);
                                }
                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                ll_secondaryUOM.setVisibility(View.GONE);
                                ll_usage.setVisibility(View.VISIBLE);
                                ll_sec_usage_value.setVisibility(View.GONE);
                                ll_casual_part.setVisibility(View.VISIBLE);
                                ll_casual_part_desc.setVisibility(View.VISIBLE);
                            }
                        }

                        // The brand/category/series/model summary row is shown only when the first
                        // product has both a non-empty serial number and a non-empty model.
                        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {
                            ServiceEntityRequestProduct serviceEntityRequest = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
                            if (serviceEntityRequest.getSerialNumber() != null && !serviceEntityRequest.getSerialNumber().isEmpty() && serviceEntityRequest.getModel() != null && !serviceEntityRequest.getModel().isEmpty()) {
                                ll_brand_category_series_model.setVisibility(View.VISIBLE);
                            } else {
                                ll_brand_category_series_model.setVisibility(View.GONE);
                            }
                        } else {
                            ll_brand_category_series_model.setVisibility(View.GONE);
                        }

                        usageTxt.setText(LocalizationHelper.getInstance().
                                getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                        R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL,
                                        R.string.SUPPORT_USAGE_VALUE));
                    } else if (serialNoSwitch.isPressed()) {
                        if (isValidModelNo()) {
                            ll_brand_category_series_model.setVisibility(View.GONE);
                            ll_category.setVisibility(View.GONE);
                            ll_brand.setVisibility(View.GONE);
                            ll_uom_spinner.setVisibility(View.GONE);
                            ll_secondaryUOM.setVisibility(View.GONE);
                            ll_usage.setVisibility(View.GONE);
                            ll_sec_usage_value.setVisibility(View.GONE);
                            ll_casual_part.setVisibility(View.GONE);
                            ll_casual_part_desc.setVisibility(View.GONE);
                            brandValue2.setText("");
                            categoryValue2.setText("");
                            modelValue2.setText("");
                            seriesValue2.setText("");
                        } else {
                            ll_brand_category_series_model.setVisibility(View.GONE);
                            ll_category.setVisibility(View.GONE);
                            ll_brand.setVisibility(View.GONE);
                            ll_uom_spinner.setVisibility(View.GONE);
                            ll_secondaryUOM.setVisibility(View.GONE);
                            ll_usage.setVisibility(View.GONE);
                            ll_sec_usage_value.setVisibility(View.GONE);
                            ll_casual_part.setVisibility(View.GONE);
                            ll_casual_part_desc.setVisibility(View.GONE);
                        }
                        resetRespectedValues();
                    }
                } else {
                    handleSNFActionsOffline(isChecked);
                }
            }
        });

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    // Position 0 hides the version row, and any other position shows it.
                    if (position > 0) {
                        ll_version.setVisibility(View.VISIBLE);
                    } else {
                        ll_version.setVisibility(View.GONE);
                    }
                    // the tag holds the last handled position; skip a repeated selection
                    if (((Integer) reasonSpinner.getTag()) == position) {
                        return;
                    }
                    if (reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 && reasonCatalogEntryCaches.size() >= position) {

                        // Same row rules as the serial switch. Here a reason other than the two
                        // serial-problem reasons also clears its dependent values through
                        // resetReasonSpinnerRespectedValues.
                        if (reasonCatalogEntryCaches.get(position).getEntryCode() != null && !reasonCatalogEntryCaches.get(position).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) && !reasonCatalogEntryCaches.get(position).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                            ll_category.setVisibility(View.GONE);
                            ll_brand.setVisibility(View.GONE);
                            ll_uom_spinner.setVisibility(View.GONE);
                            ll_usage.setVisibility(View.GONE);
                            ll_secondaryUOM.setVisibility(View.GONE);
                            ll_sec_usage_value.setVisibility(View.GONE);
                            ll_casual_part.setVisibility(View.GONE);
                            ll_casual_part_desc.setVisibility(View.GONE);
                            resetReasonSpinnerRespectedValues();
                        } else {
                            if (isValidModelNo()) {
                                ll_category.setVisibility(View.GONE);
                                ll_brand.setVisibility(View.GONE);
                            } else {
                                ll_category.setVisibility(View.VISIBLE);
                                ll_brand.setVisibility(View.VISIBLE);
                            }
                            ll_uom_spinner.setVisibility(View.VISIBLE);
                            ll_usage.setVisibility(View.VISIBLE);
                            ll_secondaryUOM.setVisibility(View.GONE);
                            ll_sec_usage_value.setVisibility(View.GONE);
                            ll_casual_part.setVisibility(View.VISIBLE);
                            ll_casual_part_desc.setVisibility(View.VISIBLE);

                            // An entity with an entity code already carries its units. When
                            // usageUOM1 is set, for example "HRS", the label reads "<usage label>
                            // (HRS)" and the UOM spinner is hidden, since the unit is fixed. The
                            // secondary UOM row stays hidden in every branch.
                            if (serviceEntity != null && serviceEntity.getEntityCode() != null) {
                                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getUsageUOM1() != null && !serviceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty()) {
                                    usageTxt.setText(LocalizationHelper.getInstance().
                                            getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                    R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL,
                                                    R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM1() + ")");
                                    ll_uom_spinner.setVisibility(View.GONE);
                                } else {
                                    usageTxt.setText(LocalizationHelper.getInstance().
                                            getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                    R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL,
                                                    R.string.SUPPORT_USAGE_VALUE));
                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                }

                                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getUsageUOM2() != null && !serviceEntity.getServiceRequests().get(0).getUsageUOM2().isEmpty()) {
                                    secUsageTxt.setText(LocalizationHelper.getInstance().
                                            getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                    R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM2() + ")");
                                    ll_secondaryUOM.setVisibility(View.GONE);
                                } else {
                                    secUsageTxt.setText(LocalizationHelper.getInstance().
                                            getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                    R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                    ll_secondaryUOM.setVisibility(View.GONE);
                                }
                            } else {
                                usageTxt.setText(LocalizationHelper.getInstance().
                                        getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL,
                                                R.string.SUPPORT_USAGE_VALUE));
                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                secUsageTxt.setText(LocalizationHelper.getInstance().
                                        getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
                                                R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                ll_secondaryUOM.setVisibility(View.GONE);
                            }

                            // Choosing a serial-problem reason clears complaint, cause and
                            // category, so choices made under the earlier reason do not carry
                            // over.
                            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null) {
                                serviceEntity.getServiceRequests().get(0).setComplaintCode("");
                                serviceEntity.getServiceRequests().get(0).setCauseCode("");
                            }

                            // The category spinner goes back to position 0 only when a first
                            // product exists to clear.
                            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode("");
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName("");
                                categorySpinner.setSelection(0);
                            }
                        }
                    }
                    reasonSpinner.setTag(position);
                } else {
                    handleReasonSpinnerINOffline(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The scan button depends on the scan feature and connectivity at creation time only.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SCAN_FEATURE") && ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            productSerialScan.setVisibility(View.VISIBLE);
        } else {
            productSerialScan.setVisibility(View.GONE);
        }
        // Runs last so the associate-tag state reflects the data loaded above.
        enableOrDisableAssociateTag();
        return view;
    }

    /**
     * The order number applies only to feature-activation requests.
     */
    private void handleOrderNoField() {
        if (isFeatureActivationRequestType()) {
            ll_order_number.setVisibility(View.VISIBLE);
        } else {
            // When hidden, both the text field and the purchase order number on the first request
            // are cleared, so a hidden value is not kept.
            ll_order_number.setVisibility(View.GONE);
            if (orderNumberEditTxt.getText() != null)
                orderNumberEditTxt.getText().clear();
            // Only the first service request is touched, and only if it exists.
            if ((serviceEntity != null) && (serviceEntity.getServiceRequests() != null) && (serviceEntity.getServiceRequests().size() > 0) &&
                    (serviceEntity.getServiceRequests().get(0) != null)) {
                serviceEntity.getServiceRequests().get(0).setPurchaseOrderNo(null);
            }
        }

    }
    /**
     * This method handle the reason spinner selection actions for offline serviceEntity
     * for single business class all conditions and fields will be handled
     *
     * @param selectedIndex selected index
     */
    private void handleReasonSpinnerINOffline(int selectedIndex) {
        // The version row shows for any reason except the first entry, at index 0, and it is
        // refreshed even on a repeated selection.
        if (selectedIndex > 0)
            ll_version.setVisibility(View.VISIBLE);
        else {
            ll_version.setVisibility(View.GONE);
        }
        // The tag holds the index handled last, and must hold an Integer before the first call.
        // Picking the same reason again only refreshes the version row and returns here, so values
        // the user typed are not cleared.
        if ((int) reasonSpinner.getTag() == selectedIndex)
            return;

        if ((reasonCatalogEntryCaches != null) && (reasonCatalogEntryCaches.size() > 0) &&
                (reasonCatalogEntryCaches.size() >= selectedIndex)) {
            // A reason with no entry code is handled like serial-not-found or invalid-serial. The
            // user must then describe the product by hand, so the category, usage and causal-part
            // rows open.
            if ((reasonCatalogEntryCaches.get(selectedIndex).getEntryCode() == null) || reasonCatalogEntryCaches.get(selectedIndex).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                    || reasonCatalogEntryCaches.get(selectedIndex).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                if (isValidModelNo()) {

                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.GONE);
                    }
                else {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                }
                ll_uom_spinner.setVisibility(View.VISIBLE);
                ll_usage.setVisibility(View.VISIBLE);
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.VISIBLE);
                ll_casual_part_desc.setVisibility(View.VISIBLE);

                // If the entity has a code, the usage labels take the unit already stored on the
                // first request. For example, a stored UOM of "h" gives the localized label
                // followed by " (h)". The unit spinner is then hidden because the unit is fixed.
                if((serviceEntity!= null) && (serviceEntity.getEntityCode() != null)){
                    if((serviceEntity!= null) && (serviceEntity.getServiceRequests() != null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) && (serviceEntity.getServiceRequests().get(0).getUsageUOM1()!=null) &&(!serviceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty())) {

                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM1() + ")");
                        ll_uom_spinner.setVisibility(View.GONE);
                    }else {
                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                        ll_uom_spinner.setVisibility(View.VISIBLE);
                    }
                    if((serviceEntity!= null) && (serviceEntity.getServiceRequests() != null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) &&(serviceEntity.getServiceRequests().get(0).getUsageUOM2()!=null) &&(!serviceEntity.getServiceRequests().get(0).getUsageUOM2().isEmpty())) {
                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM2() + ")");
                        ll_secondaryUOM.setVisibility(View.GONE);
                    }else {
                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                        ll_secondaryUOM.setVisibility(View.GONE);
                    }

                }else{
                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                    ll_secondaryUOM.setVisibility(View.GONE);
                }
                // Complaint and cause codes are set to empty strings here, not null, whenever the
                // reason requires manual product entry.
                if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null)){
                    serviceEntity.getServiceRequests().get(0).setComplaintCode("");
                    serviceEntity.getServiceRequests().get(0).setCauseCode("");
                }
                // Category values from the previous choice are dropped, and the spinner returns to
                // its first entry, so the user must choose again.
                if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) && (serviceEntity.getServiceRequests().get(0).getProduct()!= null) && (serviceEntity.getServiceRequests().get(0).getProduct().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)) {
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode("");
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName("");
                    categorySpinner.setSelection(0);
                }
            } else {
                // For every other reason, only index 0 keeps the manual fields. Any real reason
                // hides them and clears both the inputs and the matching entity values.
                if (selectedIndex == 0) {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_usage.setVisibility(View.VISIBLE);
                } else {
                    ll_category.setVisibility(View.GONE);
                    ll_brand.setVisibility(View.GONE);
                    ll_uom_spinner.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.GONE);

                }
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                resetReasonSpinnerRespectedValues();
            }
        }
        // Record the index only after the fields are adjusted, so the early return above compares
        // against the reason that is actually shown.
        reasonSpinner.setTag(selectedIndex);
    }


    /**
     * This method handle SNF switch actionas handling
     * for single business class all conditions and fields will be handled
     *
     * @param result serial number result
     */
    private void handleSNFActionsOffline(boolean result) {
        // Work is done only while the switch reports a pressed state. A call made while it is not
        // pressed changes nothing.
        if (serialNoSwitch.isPressed() && result) {
            ll_reason_spinner.setVisibility(View.VISIBLE);
            if ((reasonCatalogEntryCaches != null) && (reasonCatalogEntryCaches.size() > 0) &&
                    (reasonCatalogEntryCaches.size() >= reasonSpinner.getSelectedItemPosition())) {
                 if ((reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode() != null) && !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                        !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_secondaryUOM.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.VISIBLE);
                    ll_sec_usage_value.setVisibility(View.GONE);
                    ll_casual_part.setVisibility(View.GONE);
                    ll_casual_part_desc.setVisibility(View.GONE);
                } else {
                     if (isValidModelNo()) {
                        ll_category.setVisibility(View.VISIBLE);
                        ll_brand.setVisibility(View.VISIBLE);
                    }else{
                         ll_category.setVisibility(View.VISIBLE);
                         ll_brand.setVisibility(View.VISIBLE);
                     }
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_secondaryUOM.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.VISIBLE);
                    ll_sec_usage_value.setVisibility(View.GONE);
                    ll_casual_part.setVisibility(View.VISIBLE);
                    ll_casual_part_desc.setVisibility(View.VISIBLE);
                }
            }
            // The brand/category/series/model summary row shows only when the first product has
            // both a non-empty serial number and a non-empty model.
            if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct()!= null) && (serviceEntity.getServiceRequests().get(0).getProduct().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)) {
                ServiceEntityRequestProduct serviceEntityRequestProduct = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
                if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                    ll_brand_category_series_model.setVisibility(View.VISIBLE);
                } else {
                    ll_brand_category_series_model.setVisibility(View.GONE);
                }
            }else{
                ll_brand_category_series_model.setVisibility(View.GONE);
            }
            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));

        } else if (serialNoSwitch.isPressed()) {
             if (isValidModelNo()) {
                ll_brand_category_series_model.setVisibility(View.GONE);
                ll_category.setVisibility(View.VISIBLE);
                ll_brand.setVisibility(View.GONE);
                ll_uom_spinner.setVisibility(View.GONE);
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_usage.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                brandValue2.setText("");
                categoryValue2.setText("");
                modelValue2.setText("");
                seriesValue2.setText("");
            }else{
                 ll_brand_category_series_model.setVisibility(View.GONE);
                 ll_category.setVisibility(View.VISIBLE);
                 ll_brand.setVisibility(View.VISIBLE);
                 ll_uom_spinner.setVisibility(View.VISIBLE);
                 ll_secondaryUOM.setVisibility(View.GONE);
                 ll_usage.setVisibility(View.VISIBLE);
                 ll_sec_usage_value.setVisibility(View.GONE);
                 ll_casual_part.setVisibility(View.GONE);
                 ll_casual_part_desc.setVisibility(View.GONE);
             }

            // This hides the reason and version rows and resets the reason tag to 0, so the next
            // reason selection is handled from scratch.
            resetRespectedValues();
        }
    }

    /**
     * This method get machine history information
     * for single business class all conditions and fields will be handled
     *
     */
    private void getMachineHistoryInfo() {
        // The body sent looks like
        // {"entityLockInfo":{"holdLock":"Y"},"serialnum":[{"UNIT_GLOBAL_SERIAL1":"<typed
        // serial>"}]}.
        JSONObject postString = new JSONObject();
        try {
            JSONObject entityLockInfo = new JSONObject();
            entityLockInfo.put("holdLock", "Y");
            JSONArray serialNumArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("UNIT_GLOBAL_SERIAL1", productSerialEditTxt.getText().toString());
            serialNumArray.put(obj);

            postString.put("entityLockInfo", entityLockInfo);
            postString.put("serialnum", serialNumArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A null response, or one without meta or status, is ignored with no message to
                // the user.
                if ((response != null) && (response.getMeta() != null) && (response.getMeta().getStatus() != null)) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            // The owning activity is chosen by copy mode. It is told that machine
                            // history was selected and is given this fragment before the history
                            // screen starts.
                            if(SupportConstants.IS_IN_COPY_MODE){
                                SupportCopyActivity.getInstance().isMachineHistorySelected = true;
                                SupportCopyActivity.getInstance().setProductInfoFragment(instance);

                            }else{
                                SupportNewActivity.getInstance().isMachineHistorySelected = true;
                                SupportNewActivity.getInstance().setProductInfoFragment(instance);
                            }
                            String machineHistoryDO = new Gson().toJson(response.getItems());
                            // The intent is limited to this app's package, so only a component
                            // inside the app can receive the history data.
                            Intent intent = new Intent("com.selvimex.agco.machinehistory.LaunchMachineHistory");
                        System.out.println("dev package name: " + SupportSpecs.getInstance().getActivityInstance().getPackageName());
                            intent.setPackage(SupportSpecs.getInstance().getActivityInstance().getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The response items travel as a JSON string under "DOMAIN_OBJECT".
                            // "FROM_OTHER_SB" marks where the launch came from.
                            intent.putExtra("DOMAIN_OBJECT",machineHistoryDO);
                            intent.putExtra("FROM_OTHER_SB", true);
                            startActivity(intent);
                        // Copy mode is cleared only after a successful launch. Failures and empty
                        // item lists leave it unchanged.
                        SupportConstants.IS_IN_COPY_MODE = false;
                        }
                    }
                    else {
                        // A brand governance message takes priority and shows in a dialog whose
                        // button does nothing extra. Otherwise the generic failure handler gets
                        // the meta.
                        String brandMessage = Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages());

                        if (brandMessage != null) {
                            Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), brandMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            SupportActionHandler.getInstance().handleFailureData(response.getMeta());

                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
             }

            @Override
            public void OnTaskStarted() {
             }
        };
        Bundle bundle = new Bundle();
        bundle.putString("post_string", postString.toString());
        MHRetrieveProductAsyncTaskPost productAsyncTask = new MHRetrieveProductAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, listener);
        // The task runs on the shared thread pool, so the listener is called when the request
        // finishes, not inline here.
        productAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * This method reset spinner  values based on conditions
     * for single business class all conditions and fields will be handled
     *
     */
    private void resetReasonSpinnerRespectedValues(){
        // Clears the usage and causal-part inputs that belong to the previous reason.
        uomSpinner.setSelection(0);
        secUOMSpinner.setSelection(0);
        usageEditTxt.setText("");
        secUsageEditTxt.setText("");
        et_product_casualPart.setText("");
        tv_product_casualPartDescValue.setText("");
        // Brand and category are reset only when the model number is not valid. With a valid model
        // they stay as they were.
        if (!isValidModelNo()) {
            brandSpinner.setSelection(0);
            categorySpinner.setSelection(0);
        }
        // The usage units, usage values and service part on the first request are set to null, not
        // empty strings.
        if ((serviceEntity != null) && (serviceEntity.getServiceRequests() != null) && (serviceEntity.getServiceRequests().size() > 0) &&
                (serviceEntity.getServiceRequests().get(0) != null) ) {
            serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
            serviceEntity.getServiceRequests().get(0).setUsageValue1(null);
            serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
            serviceEntity.getServiceRequests().get(0).setUsageValue2(null);
            serviceEntity.getServiceRequests().get(0).setServicePartCode(null);
            serviceEntity.getServiceRequests().get(0).setServicePartDescription(null);
        }


        if (!isValidModelNo() && (serviceEntity.getServiceRequests().get(0).getProduct() != null) && (serviceEntity.getServiceRequests().get(0).getProduct().size() > 0)
                && (serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null)) {
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandName(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName(null);
        }
    }

    /**
     * This method reset some index values based on conditions
     * for single business class all conditions and fields will be handled
     *
     */
    private void resetRespectedValues(){
        // The tag is set to 0 before the selection. A later handling of index 0 then stops at the
        // tag check instead of clearing fields again.
        ll_reason_spinner.setVisibility(View.GONE);
        ll_version.setVisibility(View.GONE);
        reasonSpinner.setTag(0);
        reasonSpinner.setSelection(0);
        versionEditTxt.setText("");
        // Every product input goes back to its first entry or to empty text, and the entity values
        // are then cleared to match.
        brandSpinner.setSelection(0);
        categorySpinner.setSelection(0);
        uomSpinner.setSelection(0);
        secUOMSpinner.setSelection(0);
        usageEditTxt.setText("");
        secUsageEditTxt.setText("");
        resetDomainObjectValues();
    }

	/**
	 * Clears only the first service request and its first product: usage, complaint and cause
	 * values, plus brand, category and model. The serial number stays. Lists that are null or
	 * empty are left untouched.
	 */
	private void resetDomainObjectValues(){
		if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null){
			serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
			serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
			serviceEntity.getServiceRequests().get(0).setUsageValue1(null);
			serviceEntity.getServiceRequests().get(0).setUsageValue2(null);
			serviceEntity.getServiceRequests().get(0).setComplaintCode(null);
			serviceEntity.getServiceRequests().get(0).setComplaintName(null);
			serviceEntity.getServiceRequests().get(0).setCauseCode(null);
			serviceEntity.getServiceRequests().get(0).setCauseDescription(null);
			if (serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandName(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName(null);
				// The serial number is kept as it is
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber();
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setModel(null);

				if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!= null){
					// The extension flags go back to "N" rather than null, and the code in
					// extension 2 is cleared together with its value.
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn01Value("N");
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn03Value("N");
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn02Code(null);
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn02Value(null);
				}
			}
		}
	}

	private void handleSaveSubmitLayout() {
		//Handling the visibility of Save Submit Layout
		if (AccessControlManager.getInstance().isFeatureIncluded(
				SupportSpecs.getInstance().getActivityInstance(),
				"SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
			ll_save_submit.setVisibility(View.VISIBLE);
			ll_base_save_layout.setVisibility(View.GONE);
		} else {
			ll_save_submit.setVisibility(View.GONE);
			ll_base_save_layout.setVisibility(View.VISIBLE);
		}
		// Button visibility is only recalculated when the entity has a status; otherwise Save and
		// Submit keep whatever visibility they already had. The listeners below are attached in
		// every case.
		if (serviceEntity!= null && serviceEntity.getEntityStatus() != null) {
			// With this feature on, a button needs both the status-based permission and the
			// separate action permission. Without it, the status-based check alone decides.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					SupportSpecs.getInstance().activityInstance,
					"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SAVE","SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())
						&& AccessControlManager.getInstance().isAccessAllowed(
						SupportSpecs.getInstance().getActivityInstance(),
						"PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SUBMIT","SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())
						&& AccessControlManager.getInstance().isAccessAllowed(
						SupportSpecs.getInstance().getActivityInstance(),
						"PRODUCT_SUPPORT_SUBMIT", null, null)) {
					btnSubmit.setVisibility(View.VISIBLE);
				} else {
					btnSubmit.setVisibility(View.GONE);
				}
			} else {
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SAVE","SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SUBMIT","SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {
					btnSubmit.setVisibility(View.VISIBLE);
				} else {
					btnSubmit.setVisibility(View.GONE);
				}
			}
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Values are copied from the fields into the entity before validation, because
				// clientSideValidation works on that entity rather than on the views.
				assignValuesToGlobalReference();
				if (SupportActionHandler.getInstance().clientSideValidation()) {
					// The refresh flag is set before the data is sent, so it is already in place
					// when the save or submit result comes back.
					SupportActionHandler.getInstance().setRefreshSavedFragment(true);
					refreshValidationMessages();
					SupportActionHandler.getInstance().submitData(serviceEntity);
				} else {
					displayClientSideValidationMessages();
				}
			}
		});
		btnAssociateTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag can only be scanned once a serial number has been entered; otherwise a
				// localized prompt is shown instead of opening the scanner.
				if (productSerialEditTxt.getText().toString().isEmpty()==false) {
					Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
					// The scan result comes back under request code 1206, so whatever handles the
					// result has to match this value.
					startActivityForResult(intent, 1206);
					SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
				} else {
					String dialogTemp = LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity)getActivity()), R.string.label_code_enter_serial, R.string.label_enter_serial);
					Toast.makeText(getActivity(), dialogTemp , Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assignValuesToGlobalReference();
						if (SupportActionHandler.getInstance().clientSideValidation()) {
							SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                            refreshValidationMessages();
                            SupportActionHandler.getInstance().saveData(serviceEntity);
                        } else {
							displayClientSideValidationMessages();
                        }
                    }
                });
	}

	private void addOrCheckServiceTag(String serviceTag){
		// A null or empty tag sends no request and shows no message.
		if (serviceTag!=null && !serviceTag.isEmpty()) {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try{
			if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {
				ServiceEntityRequestProduct product = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
				// The product is serialized with Gson and then wrapped as a nested JSON object
				// under "productSerial", next to the scanned tag in "itemSerialNo".
				String postString = new Gson().toJson(product);
				object.put("productSerial",new JSONObject(postString));
				object.put("itemSerialNo",serviceTag);
				bundle.putString("URL", "/product/associateServiceTag");
				bundle.putString("REQUEST_TYPE",
						"POST");
				bundle.putString("postString", object.toString());
				new GenericAsyncTask((AppCompatActivity)getActivity(), bundle,
					new AsyncTaskListener() {
						@Override
						public void OnTaskStarted() {
						}

						@Override
						public void OnTaskInProgress(int progress) {

						}

						@Override
						public void OnTaskCompleted(MizeResponse mizeResponse) {
							// Only a meta status of "SUCCESS", in any letter case, counts as
							// success. A null response or a null meta shows the failure dialog.
							if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
								//Do This for positive response
								CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
										LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().activityInstance.getString(R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS),
												"The Service Tag has been Associated"),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
							} else {
								CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
										LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().activityInstance.getString(R.string.LOCALE_MSG_SERVICE_TAG_FAILURE),
												"There is already a Serial Number Associated with this Service Tag"),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
							}
						}
				}).execute();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}

	private void processRefreshSubCategoryServiceCall(String SubCategotyNewValue){
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeResponse) {
				//Setting the serverside Messages retrived on Ajax Call
				try {
					if (mizeResponse!= null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
						if (mizeResponse.getItems() != null){
							//Display the validation messages to the user regarding the ajax call on Widget Type
							displayAjaxCallValidationsforProduct(mizeResponse.getMeta());
							//Setting the serverside Messages retrived on Ajax Call
							SupportActionHandler.getInstance().setServerSideAppMessagesList(mizeResponse.getMeta().getAppMessages());
							String response = null;
							// The items are turned back into JSON with Gson so that the first
							// element can be read as a ServiceEntity. Any parse failure falls to
							// the catch below and leaves the current entity as it is.
							response = new Gson().toJson(mizeResponse.getItems());
							if (response != null) {
								JSONArray jsonArray = new JSONArray(response);
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									if (jsonObject != null) {
										// The first item of the response replaces the whole
										// entity, both here and in SupportProductDetails, so
										// unsaved edits not yet copied into the entity are lost.
										// With empty items nothing is replaced and setData is not
										// called.
										serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
										SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
										setData();

									}
								}
							}
						}
					}
				}
				catch (Exception ex){
					ex.printStackTrace();
				}
			}
		};

		String salesOrderNew="";
		if (serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!= null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getInvoiceNo()!=null){
			salesOrderNew = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getInvoiceNo();
		}
		// A refresh runs only when the entered sales order differs from the stored invoice number,
		// compared case-insensitively. A missing invoice number counts as "", so an empty field
		// with no stored value sends no request.
		if(et_sales_orderValue.getText() != null && !et_sales_orderValue.getText().toString().equalsIgnoreCase(salesOrderNew)) {
			// It means there is some data modified at the client side
			// Do the Ajax Call get the data from server again and refresh
			// Setting the Entered sales Order value in the Service Entity
			serviceEntity.getServiceRequests().get(0).getProduct().get(0).setInvoiceNo(et_sales_orderValue.getText().toString());
			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
			InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_sales_orderValue.getWindowToken(), 0);
			// Field values are copied into the entity before the refresh call, so the server
			// request carries the current screen state as well as the new invoice number.
			assignValuesToGlobalReference();
			sales_orderValidation.setVisibility(View.GONE);
			quantityValidation.setVisibility(View.GONE);
			//REFRESH AJAX CALL for Details
			supportHelper.doRefreshSubCategoryServiceCall(asyncTaskListener);
		}
	}

	private void displayFieldsBasedOnFeturesAndConditions() {
		// Runs only for the TRIMBLE client when the entity has a category. Product name and
		// description then stay read-only, and Submit is hidden whatever the permissions allowed.
		if(isTRIMBLE_Client && serviceEntity != null && serviceEntity.getEntityCategory() != null ){
			productNameValue.setEnabled(false);
			productDescriptionValue.setEnabled(false);
			if (serviceEntity.getEntityCategory() != null) {
				switch (serviceEntity.getEntityCategory()) {
					// Both the spaced and the unspaced form of each category and sub-category name
					// are accepted. Names not listed leave the quantity layout as it was.
					case "Order/Return/Shipping":
					case "ReturnOrderShipping":
						ll_quantity.setVisibility(View.VISIBLE);
						break;
					case "RMA":
						//Applying Business Logic Here
						if(serviceEntity.getEntitySubCategory()!=null) {
							switch (serviceEntity.getEntitySubCategory()) {
								case "ServiceWorkOrder":
								case "Service Work Order":
									ll_quantity.setVisibility(View.GONE);
									break;
								case "DefectiveProductReturn":
								case "Defective Product Return":
								case "Support Request - Defective Product":
								case "SupportRequestDefectiveProduct":
									ll_quantity.setVisibility(View.VISIBLE);
									// Only defective-return sub-categories make the sales order
									// editable again, undoing disableSalesOrderEditble.
									et_sales_orderValue.setHint(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
									tv_sales_order.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_field_title_color));
									et_sales_orderValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_fieldValue_text_color));
									et_sales_orderValue.setEnabled(true);
									break;
								default:
									break;
							}
						}
						break;
					case "DealerWarrantyClaimRequest":
						break;
				}
			}
			if (isTRIMBLE_Client == true ){
				btnSubmit.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Greys out the sales order label and field, disables input and clears the hint.
	 */
	private void disableSalesOrderEditble() {
		tv_sales_order.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		et_sales_orderValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		et_sales_orderValue.setEnabled(false);
		et_sales_orderValue.setHint("");
	}

	// Function for showing the search icons
	private void showSearchIcons() {
		categorySearchIcon.setVisibility(View.VISIBLE);
		modelSearchIcon.setVisibility(View.VISIBLE);
		productSerialSearchIcon.setVisibility(View.VISIBLE);
		// The hints are taken from the main activity's resources, whereas the rest of this class
		// uses the activity instance.
		categoriesEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
		modelEditTxt.setHint(SupportSpecs
				.getInstance().getMainActivityInstance()
				.getResources()
				.getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
		productSerialEditTxt
				.setHint(SupportSpecs
						.getInstance()
						.getMainActivityInstance()
						.getResources()
						.getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
	}

	private void removeSearchIcons() {

		categorySearchIcon.setVisibility(View.GONE);
		categoriesEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_TEXT_HINT));
		modelSearchIcon.setVisibility(View.GONE);
		modelEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources()
				.getString(R.string.SUPPORT_EDIT_TEXT_HINT));
		productSerialSearchIcon.setVisibility(View.GONE);
		productSerialEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources()
				.getString(R.string.SUPPORT_EDIT_TEXT_HINT));
	}

	private void clearData() {
		brandEditTxt.setText("");
		categoriesEditTxt.setText("");
		modelEditTxt.setText("");
		productSerialEditTxt.setText("");
		// The skeleton entity is expected to contain at least one service request. The steps below
		// then make sure its first product exists and has an empty model and serial number.
		serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

		List<ServiceEntityRequestProduct> products;
		if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
			products = serviceEntity.getServiceRequests().get(0).getProduct();
		} else {
			products = new ArrayList<>();
		}

		ServiceEntityRequestProduct product;
		if (products.size() > 0 && products.get(0) != null) {
			product = products.get(0);
		} else {
			product = new ServiceEntityRequestProduct();
		}
		product.setModel("");
		product.setSerialNumber("");

		// Slot 0 is overwritten when the list already has one; otherwise the product is added as
		// the only entry.
		if (products.size() > 0) {
			products.set(0, product);
		} else {
			products.add(product);
		}

		serviceEntity.getServiceRequests().get(0).setProduct(products);
		productNameValue.setText("");
		purchaseDateEditTxt.setText("");
		usageEditTxt.setText("");
		secUsageEditTxt.setText("");
		// Both unit spinners go back to their first entry.
		uomSpinner.setSelection(0);
		secUOMSpinner.setSelection(0);
	}

    /**
     * Runs only in edit mode or on a submit action; outside both, neither field changes. When the
     * entity and status are present but the client check or the status list does not match, both
     * fields also keep their earlier values.
     */
    private void setDropDownCatalogNonEditableColor(){

        if(SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {

            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {

                if (isAAGCO_Client){
                    String entityStatus = serviceEntity.getEntityStatus();

                    // Status names are compared ignoring case, so "resolved" and "RESOLVED" both
                    // match "Resolved". The last check reads the status from serviceEntity again
                    // instead of using entityStatus.
                    if (entityStatus!=null && (entityStatus.equalsIgnoreCase("Resolved") ||
                            entityStatus.equalsIgnoreCase("Open-Need Info") ||
                            entityStatus.equalsIgnoreCase("Open") || entityStatus.equalsIgnoreCase("Closed") ||
                            entityStatus.equalsIgnoreCase("Deleted") || entityStatus.equalsIgnoreCase("Pending") ||
                            entityStatus.equalsIgnoreCase("NeedInfo") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))){
                        isNonEditableCatalog = true;
                        // The colour comes from the main activity's resources, so that activity
                        // instance must be set on SupportSpecs before this runs.
                        nonEditableColorCode = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
                    }
                }
            }else{
                // This else belongs to the null check on the entity and its status, not to the
                // client check. A non-AAGCO client with a known status therefore leaves the flag
                // unchanged.
                isNonEditableCatalog = false;
            }
        }
    }


    /**
     * This method  will display message details according to validation messages
     * asssigned based on validations
     */
    private void displayClientSideValidationMessages() {

        // When this feature is included, the individual brand and model layouts are not used, so
        // their inline labels are left as they are.
        if (!AccessControlManager.getInstance()
                .isFeatureIncluded(SupportSpecs.getInstance().activityInstance,
                        "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
            // A null or empty map changes nothing, and a key that is absent leaves its label's
            // current visibility.
            if (this.clientsidevalidateMap != null && this.clientsidevalidateMap.size() > 0) {
                if (this.clientsidevalidateMap.containsKey("brandName")) {
                    // The null check comes before unboxing the Boolean, so a key mapped to null
                    // shows the label instead of throwing.
                    if (this.clientsidevalidateMap.get("brandName") != null
                            && this.clientsidevalidateMap.get("brandName")) {
                        this.brandValidation.setVisibility(View.GONE);
                    } else {
                        this.brandValidation.setVisibility(View.VISIBLE);
                    }
                }
                //validations for model
                if (this.clientsidevalidateMap.containsKey("model")) {
                    if (this.clientsidevalidateMap.get("model") != null
                            && this.clientsidevalidateMap.get("model")) {
                        this.modelValidation.setVisibility(View.GONE);
                    } else {
                        this.modelValidation.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * This method  will initialise the views of this layout
     * assigned from xml asaper their resource ids
     */
    private void initializeViews(View view)  {
        // Left arrow icon
        leftArrowIcon  = (TextView) view.findViewById(R.id.leftArrowIcon);
        // Each icon TextView draws its glyph with the shared SupportSpecs typeface. Every id
        // looked up and styled here must exist in the inflated layout, or setTypeface fails on
        // null.
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        //Right arrow icon
        rightArrowIcon  = (TextView) view.findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        brandSpinnerIcon  = (TextView) view.findViewById(R.id.brandSpinnerIcon);
        brandSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        //Category Spinner Icon
        categorySpinnerIcon  = (TextView) view.findViewById(R.id.categorySpinnerIcon);
        categorySpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        categorySearchIcon = (TextView) view.findViewById(R.id.categorySearchIcon);
        categorySearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        // Model Search Icon
        modelSearchIcon  = (TextView) view.findViewById(R.id.modelSearchIcon);
        modelSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        //Serial Search Icon
        productSerialSearchIcon  = (TextView) view.findViewById(R.id.productSerialSearchIcon);
        productSerialSearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        productSerialScan = (TextView) view.findViewById(R.id.productSerialScan);
        productSerialScan.setTypeface(SupportSpecs.getInstance().typeFace);

        //Brand Spinner
        brandSpinner  = (Spinner) view.findViewById(R.id.brandSpinner);
        //Category Spinner
        categorySpinner  = (Spinner) view.findViewById(R.id.categorySpinner);
        //Category Edit Text
        categoriesEditTxt  = (EditText) view.findViewById(R.id.categoryEditTxt);
        // Purchase date Icon
        purchaseDateIcon  = (TextView) view.findViewById(R.id.purchaseDateIcon);
        purchaseDateIcon.setTypeface(SupportSpecs.getInstance().typeFace);




        //Model Edit Text
        modelEditTxt  = (EditText) view.findViewById(R.id.modelEditTxt);
        //product serial edit text
        productSerialEditTxt  = (EditText) view.findViewById(R.id.productSerialEditTxt);
        //Purchase Date
        purchaseDateEditTxt  = (EditText) view.findViewById(R.id.purchaseDateEditTxt);
        // Product Name Value
        productNameValue  = (EditText) view.findViewById(R.id.productNameValue);

        //Usage Edit Text
        usageEditTxt  = (EditText) view.findViewById(R.id.usageEditTxt);
        //Order Number Edit Text
        orderNumberEditTxt  = (EditText) view.findViewById(R.id.orderNumberEditTxt);

        //sec Usage Edit Text
        secUsageEditTxt  = (EditText) view.findViewById(R.id.secUsageEditTxt);

        //Quantity Value
        et_quantityValue  = (EditText) view.findViewById(R.id.et_quantityValue);
        uomSpinner  = (Spinner) view.findViewById(R.id.uomSpinner);
        //UOM Spinner Icon
        uomSpinnerIcon  = (TextView) view.findViewById(R.id.uomSpinnerIcon);
        uomSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        product360InfoIcon = (TextView) view.findViewById(R.id.product360InfoIcon);
        product360InfoIcon.setTypeface(SupportSpecs.getInstance().typeFace);


        model_asetrik = (TextView)view.findViewById(R.id.model_asetrik);
        serialNo_asterik = (TextView)view.findViewById(R.id.serialNo_asterik);

        // Only one of the two save buttons is bound, depending on the feature. The other button in
        // the layout is never referenced by this fragment.
        if (AccessControlManager.getInstance().isFeatureIncluded(
                SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {

            btnSave = (Button) view.findViewById(R.id.btnSave2);
        } else {
            btnSave = (Button) view.findViewById(R.id.btnSave);

        }
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnAssociateTag = (Button) view.findViewById(R.id.btn_add_tag);
        // The associate-tag button is always hidden when views are initialised.
        btnAssociateTag.setVisibility(View.GONE);

        productSourceSpinner      = (Spinner) view.findViewById(R.id.productSourceSpinner);
        secUOMSpinner      = (Spinner) view.findViewById(R.id.secUOMSpinner);

        productSourceSpinnerIcon  = (TextView) view.findViewById(R.id.productSourceSpinnerIcon);
        secUOMSpinnerIcon  = (TextView) view.findViewById(R.id.secUOMSpinnerIcon);
        productSourceSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        secUOMSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        mandatoryFieldTxt = (TextView) view.findViewById(R.id.mandatoryFieldTxt);
        brandTxt          = (TextView) view.findViewById(R.id.brandTxt);
        categoryTxt          = (TextView) view.findViewById(R.id.categoryTxt);
        modelTxt             = (TextView) view.findViewById(R.id.modelTxt);
        serialNoTxt             = (TextView) view.findViewById(R.id.serialNoTxt);
        productNameTxt             = (TextView) view.findViewById(R.id.productNameTxt);
        purchaseDateTxt             = (TextView) view.findViewById(R.id.purchaseDateTxt);
        usageTxt             = (TextView) view.findViewById(R.id.usageTxt);
        orderNumberTxt             = (TextView) view.findViewById(R.id.orderNumberTxt);
        secUsageTxt             = (TextView) view.findViewById(R.id.secUsageTxt);
        seriesTxt             = (TextView) view.findViewById(R.id.seriesTxt);
        uomTxt             = (TextView) view.findViewById(R.id.uomTxt);
        secUOMTxt             = (TextView) view.findViewById(R.id.secUOMTxt);
        tv_quantity             = (TextView) view.findViewById(R.id.tv_quantity);
        tv_cc_home_section_name             = (TextView) view.findViewById(R.id.tv_cc_home_section_name);
        seriesValue = (TextView) view.findViewById(R.id.seriesValue);

        brandValidation = (TextView) view.findViewById(R.id.brandValidation);
        modelValidation = (TextView) view.findViewById(R.id.modelValidation);

        serialValidation = (TextView) view.findViewById(R.id.serialValidation);

        ll_casual_part = (LinearLayout) view.findViewById(R.id.ll_casual_part);
        ll_brandEditText = (LinearLayout) view.findViewById(R.id.ll_brandEditText);
        ll_brandSpinner = (LinearLayout) view.findViewById(R.id.ll_brandSpinner);
        ll_quantity = (LinearLayout) view.findViewById(R.id.ll_quantity);
        tv_product_casualPart = (TextView) view.findViewById(R.id.tv_product_casualPart);
        tv_product_casualPartDesc = (TextView) view.findViewById(R.id.tv_product_casualPartDesc);
        et_product_casualPart = (EditText) view.findViewById(R.id.et_product_casualPart);
        brandEditTxt = (EditText) view.findViewById(R.id.brandEditTxt);
        brand_et_close_btn = (TextView) view.findViewById(R.id.brand_et_close_btn);
        quantity_et_close_btn = (TextView) view.findViewById(R.id.quantity_et_close_btn);
        sales_order_et_close_btn = (TextView) view.findViewById(R.id.sales_order_et_close_btn);
        order_number_et_close_btn = (TextView) view.findViewById(R.id.order_number_et_close_btn);
        tv_product_casualPartDescValue = (TextView) view.findViewById(R.id.tv_product_casualPartDescValue);
        tv_uomValidation = (TextView) view.findViewById(R.id.tv_uomValidation);
        tv_uomUsageValidation = (TextView) view.findViewById(R.id.tv_uomUsageValidation);
        tv_casualPartValidation = (TextView) view.findViewById(R.id.tv_casualPartValidation);
        categoryValidation = (TextView) view.findViewById(R.id.categoryValidation);
        quantityValidation = (TextView) view.findViewById(R.id.quantityValidation);
        sales_orderValidation = (TextView) view.findViewById(R.id.sales_orderValidation);

        usage_et_close_btn = (TextView) view.findViewById(R.id.usage_et_close_btn);
        sec_usage_et_close_btn = (TextView) view.findViewById(R.id.sec_usage_et_close_btn);
        catgry_et_close_btn = (TextView) view.findViewById(R.id.catgry_et_close_btn);
        model_et_close_btn = (TextView) view.findViewById(R.id.model_et_close_btn);
        prdct_serial_et_close_btn = (TextView) view.findViewById(R.id.prdct_serial_et_close_btn);
        purchase_date_et_close_btn = (TextView) view.findViewById(R.id.purchase_date_et_close_btn);
        product_causepart_et_close_btn = (TextView) view.findViewById(R.id.product_causepart_et_close_btn);
        productDescriptionTxt = (TextView) view.findViewById(R.id.productDescriptionTxt);
        tv_sales_order = (TextView) view.findViewById(R.id.tv_sales_order);
        ll_save_submit = (LinearLayout) view.findViewById(R.id.ll_save_submit);
        ll_base_save_layout = (LinearLayout) view.findViewById(R.id.ll_base_save_layout);
        // Kept local because it is only needed to register the version field's clear watcher
        // below.
        TextView version_et_close_btn =  (TextView) view.findViewById(R.id.version_et_close_btn);

        ll_model = (LinearLayout) view.findViewById(R.id.ll_model);
        ll_brand = (LinearLayout) view.findViewById(R.id.ll_brand);
        ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
        ll_series = (LinearLayout) view.findViewById(R.id.ll_series);
        ll_model2 = (LinearLayout) view.findViewById(R.id.ll_model2);
        ll_brand2 = (LinearLayout) view.findViewById(R.id.ll_brand2);
        ll_category2 = (LinearLayout) view.findViewById(R.id.ll_category2);
        ll_series2 = (LinearLayout) view.findViewById(R.id.ll_series2);
        // Bound to the same R.id.ll_UOM view as ll_UOM further down, so changing either field's
        // visibility affects the same layout.
        ll_uom_spinner = (LinearLayout) view.findViewById(R.id.ll_UOM);



        ll_secondaryUOM = (LinearLayout) view.findViewById(R.id.ll_secondaryUOM);
        ll_reason_spinner = (LinearLayout) view.findViewById(R.id.ll_reason_spinner);
        ll_version = (LinearLayout) view.findViewById(R.id.ll_version);



        // Bound to the same R.id.ll_usage_value view as ll_usage_value further down.
        ll_usage = (LinearLayout) view.findViewById(R.id.ll_usage_value);
        ll_sec_usage_value = (LinearLayout) view.findViewById(R.id.ll_sec_usage_value);



        ll_category_spinner =  (LinearLayout) view.findViewById(R.id.ll_category_spinner);
        ll_brand_category_series_model =  (LinearLayout) view.findViewById(R.id.ll_brand_category_series_model);
        ll_casual_part_desc =  (LinearLayout) view.findViewById(R.id.ll_casual_part_desc);
        brandValue2 =  (TextView) view.findViewById(R.id.brandValue2);
        categoryValue2 =  (TextView) view.findViewById(R.id.categoryValue2);
        seriesValue2 =  (TextView) view.findViewById(R.id.seriesValue2);
        modelValue2 =  (TextView) view.findViewById(R.id.modelValue2);

        serialNoSwitch =  (SwitchCompat) view.findViewById(R.id.serialNoSwitch);
        reasonTxt =  (TextView) view.findViewById(R.id.reasonTxt);
        versionTxt =  (TextView) view.findViewById(R.id.versionTxt);
        brandTxt2 =  (TextView) view.findViewById(R.id.brandTxt2);
        categoryTxt2 =  (TextView) view.findViewById(R.id.categoryTxt2);
        seriesTxt2 =  (TextView) view.findViewById(R.id.seriesTxt2);
        modelTxt2 =  (TextView) view.findViewById(R.id.modelTxt2);

        reasonSpinnerIcon  = (TextView) view.findViewById(R.id.reasonSpinnerIcon);
        reasonSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        reasonSpinner      = (Spinner) view.findViewById(R.id.reasonSpinner);
        versionEditTxt  = (EditText) view.findViewById(R.id.versionEditTxt);

        reasonValidation =  (TextView) view.findViewById(R.id.reasonValidation);
        versionValidation =  (TextView) view.findViewById(R.id.versionValidation);
        tv_orderNumberValidation =  (TextView) view.findViewById(R.id.tv_orderNumberValidation);
        ll_UOM = (LinearLayout)view.findViewById(R.id.ll_UOM);
        ll_usage_value = (LinearLayout)view.findViewById(R.id.ll_usage_value);
        ll_order_number = (LinearLayout) view.findViewById(R.id.ll_order_number);

        et_sales_orderValue = (EditText) view.findViewById(R.id.et_sales_orderValue);

        // Every edit text and close button passed below is looked up earlier in this method.
        // Moving these calls above those lookups would pass null views.
        Typeface typeface = SupportSpecs.getInstance().typeFace;
        EditTextClearWatcher.getInstance().clearEditTextWithButton(usageEditTxt, usage_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(secUsageEditTxt, sec_usage_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(categoriesEditTxt, catgry_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(modelEditTxt, model_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(productSerialEditTxt, prdct_serial_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(purchaseDateEditTxt, purchase_date_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_product_casualPart, product_causepart_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(brandEditTxt, brand_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_quantityValue, quantity_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_sales_orderValue, sales_order_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(versionEditTxt, version_et_close_btn, typeface);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(orderNumberEditTxt, order_number_et_close_btn, typeface);


        // The scan icon is forced hidden only when this feature is included; otherwise it keeps
        // the visibility set in the layout.
        if (AccessControlManager.getInstance().isFeatureIncluded(
                SupportSpecs.getInstance().getActivityInstance(),
                "FORCE_HIDE_SCAN_ICON")) {

            productSerialScan.setVisibility(View.GONE);
        }

        // Bound after the clear watchers and not paired with any close button.
        productDescriptionValue = (EditText) view.findViewById(R.id.productDescriptionValue);
    }
    /**
     * Registers this fragment as the handler's current fragment each time it resumes, and only
     * then asks the handler to show server-side validation messages.
     */
    @Override
    public void onResume() {
        super.onResume();
        SupportActionHandler.getInstance().setCurrentFragment(this);
        //show Server Side Validation Messages on detail Screen
        SupportActionHandler.getInstance().displayServerSideValidations();

        // Offline messages are handled only when no internet connection is available. When online,
        // neither branch runs and the client-side labels keep their current visibility.
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            // A non-null offline client map means messages were recorded while offline, so they
            // are shown. Otherwise the labels listed in resetOfflineClientMsgs are hidden.
            if(SupportActionHandler.getInstance().offlineClientMap != null){
                showOfflineClientMsgs();
            }else{
                resetOfflineClientMsgs();
            }
        }

    }

    /**
     * Hides only these seven labels. The model, quantity, sales order, reason and version labels
     * are not touched here.
     */
    private void resetOfflineClientMsgs() {
        brandValidation.setVisibility(View.GONE);
        serialValidation.setVisibility(View.GONE);
        tv_uomValidation.setVisibility(View.GONE);
        tv_uomUsageValidation.setVisibility(View.GONE);
        categoryValidation.setVisibility(View.GONE);
        tv_orderNumberValidation.setVisibility(View.GONE);
        tv_casualPartValidation.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden and the field values are assigned on every pause, so input typed
     * before leaving the screen is not dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
        assignValuesToGlobalReference();
    }

    /**
     * Both branches point SupportProductDetails at the same entity as the active activity's temp
     * copy. Only the receiving activity differs by mode.
     */
    private void updateServiceEntites() {
        if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        } else {
            SupportNewActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        }
    }

    /**
     * Does nothing while online. Offline, the category, UOM, usage and brand rows are shown, and
     * serial search and scan are hidden.
     */
    private void handleOffline() {
        if (!ConnectionManager.getInstance()
                .isInternetAvailable(getActivity())) {
            ll_category.setVisibility(View.VISIBLE);
            ll_UOM.setVisibility(View.VISIBLE);
            ll_usage_value.setVisibility(View.VISIBLE);
            ll_brand.setVisibility(View.VISIBLE);
            // The casual part rows and the invalid-serial switch exclude each other. Feature
            // activation requests show the rows and hide the switch; every other type does the
            // opposite.
            if (isFeatureActivationRequestType()) {
                ll_casual_part.setVisibility(View.VISIBLE);
                ll_casual_part_desc.setVisibility(View.VISIBLE);
                serialNoSwitch.setVisibility(View.GONE);
            } else {
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                serialNoSwitch.setVisibility(View.VISIBLE);
            }
            productSerialSearchIcon.setVisibility(View.GONE);
            productSerialScan.setVisibility(View.GONE);
        }
    }

    /**
     * Six actions validate before they are dispatched, and each returns true only when validation
     * passes. The status strings sent to handleAllActions are fixed per item: close "Closed",
     * escalate "Pending", respond "Review-NeedInfo", request more info "Request More Info".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // clientSideValidation gets no entity, so the on-screen values are assigned first. Each
        // action must keep this order: assign, validate, set the refresh flag, refresh messages,
        // then dispatch.
        if (item.getItemId() == R.id.support_save) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().saveData(this.serviceEntity);
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().submitData(this.serviceEntity);
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }

        } else if (item.getItemId() == R.id.support_close) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Closed");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }

        } else if (item.getItemId() == R.id.support_escalate) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Pending");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        } else if (item.getItemId() == R.id.support_respond) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Review-NeedInfo");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        }else if (item.getItemId() == R.id.support_request_more_info) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Request More Info");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        }

        // These actions skip assignment and validation and always return false. Create order and
        // create claim use this fragment's entity. Copy, delete, reopen and print use the entity
        // held by SupportProductDetails.
        if (item.getItemId() == R.id.support_create_so) {
            SupportActionHandler.getInstance().createServiceOrder(this.serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(this.serviceEntity);
        } else if (item.getItemId() == R.id.support_copy) {
            // The temp entity has to be set before copy mode opens, so the copy starts from the
            // stored entity.
            SupportActionHandler.getInstance()
                    .setTempServiceEntity(SupportProductDetails.getInstance()
                            .getServiceEntity());
            SupportActionHandler.getInstance().openInCopyMode();
        } else if (item.getItemId() == R.id.support_delete) {
            SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance()
                    .getServiceEntity());
        } else if (item.getItemId() == R.id.support_reopen) {
            SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance()
                    .getServiceEntity());
        } else if (item.getItemId() == R.id.support_print_pdf) {
            SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance()
                    .getServiceEntity());
        }
        return false;
    }

    /**
     * Field locking depends on the mode and on the client flag. If the entity or its status is
     * null, every field stays editable.
     */
    private void checkForEditMode(View view) {
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION
                || SupportConstants.IS_IN_COPY_MODE) {
            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                // AAGCO is checked first, so if both client flags are true the AAGCO rules apply.
                // A status missing from this list, for example "Draft", leaves the form editable.
                if (isAAGCO_Client) {
                    if (serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Open-Need Info") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Open") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Closed") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Pending") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Deleted")
                            || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("NeedInfo") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Resolved-WDF") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review-NeedInfo") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review-Info-Received") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Request More Info") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Request-Info Received")
                    ) {
                        handleFieldsBasedOnStatus(view);
                    }
                } else if (isTRIMBLE_Client) {
                    // Trimble locks everything except in "Draft" and "Additional Info Required". A
                    // Draft that already has an entity code keeps its model and serial fixed.
                    // Their text colour and the serial close button are left as they are.
                    if (!serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Draft")
                            && !serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Additional Info Required")) {
                        handleFieldsBasedOnStatus(view);
                    } else {
                        if (serviceEntity.getEntityStatus()
                                .equalsIgnoreCase("Draft") && serviceEntity.getEntityCode()
                                != null) {
                            modelEditTxt.setEnabled(false);
                            modelSearchIcon.setVisibility(View.GONE);
                            productSerialEditTxt.setEnabled(false);
                            productSerialEditTxt.setHint("");
                            productSerialSearchIcon.setVisibility(View.GONE);
                            productSerialScan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Clients other than AAGCO and Trimble only ever lose the purchase date,
                    // whatever the status.
                    nonEditablePurchaseDateField();
                }
            }
        } else if (SupportConstants.IS_IN_NEW_MODE) {
            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                if (isTRIMBLE_Client || isAAGCO_Client) {
                    if (isTRIMBLE_Client) {
                        if (serviceEntity.getEntityStatus()
                                .equalsIgnoreCase("Draft") && serviceEntity.getEntityCode()
                                != null) {
                            modelEditTxt.setEnabled(false);
                            modelSearchIcon.setVisibility(View.GONE);
                            productSerialEditTxt.setEnabled(false);
                            productSerialEditTxt.setHint("");
                            productSerialSearchIcon.setVisibility(View.GONE);
                            productSerialScan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    nonEditablePurchaseDateField();
                }
            }
        }

    }

    /**
     * Locks every field that both client rules share; Trimble also locks the description and sales
     * order, and AAGCO may lock the casual part. The view argument is not read.
     */
    private void handleFieldsBasedOnStatus(View view) {
            nonEditableBrandFiled();
        nonEditableCategoryField();
        nonEditableModelField();
        nonEditableProductSerialField();
        nonEditableProductNameField();
        nonEditableUsageField();
        nonEditableSecUsageField();
        nonEditableUOMField();
        nonEditableSecUOMField();
        nonEditablePurchaseDateField();
        nonEditableQuantityField();
        nonEditableInvalidSerialNoSwitch();
        nonEditableReasonFiled();
        if (isTRIMBLE_Client) {
            nonEditableProductDecField();
            disableSalesOrderEditble();
        }
        if (isAAGCO_Client && this.serviceEntity.getEntityStatus() != null) {
            String status = this.serviceEntity.getEntityStatus();
            // Casual part fields stay editable while the status is still open or under review. Of
            // the AAGCO statuses that reach here, only Resolved, Closed, Deleted and Resolved-WDF
            // lock them, with any letter case.
            if (status != null && !status.equalsIgnoreCase("Pending") && !status.equalsIgnoreCase("NeedInfo") && !status.equalsIgnoreCase("Open") && !status.equalsIgnoreCase("Open-Need Info")
                    && !status.equalsIgnoreCase("Review") && !status.equalsIgnoreCase("Review-NeedInfo") && !status.equalsIgnoreCase("Review-Info-Received")
                    && !status.equalsIgnoreCase("Request More Info") && !status.equalsIgnoreCase("Request-Info Received")) {
                tv_product_casualPart.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                et_product_casualPart.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                et_product_casualPart.setEnabled(false);
                tv_product_casualPartDesc.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                tv_product_casualPartDescValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                tv_product_casualPartDescValue.setEnabled(false);
            }
        }
    }

    /**
     * Each nonEditable helper greys the label and disables the input. Where an input exists its
     * hint is cleared, so an empty locked field shows no prompt.
     */
    private void nonEditableReasonFiled() {
        reasonTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        reasonSpinner.setEnabled(false);
        reasonSpinnerIcon.setVisibility(View.GONE);

    }

    /**
     * The switch is made unclickable rather than disabled, and its text is greyed.
     */
    private void nonEditableInvalidSerialNoSwitch() {
        serialNoSwitch.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        serialNoSwitch.setClickable(false);
    }

    private void nonEditableProductDecField() {
        productDescriptionTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productDescriptionValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productDescriptionValue.setEnabled(false);
        productDescriptionValue.setHint("");
    }

    private void nonEditableQuantityField() {
        tv_quantity.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        et_quantityValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        et_quantityValue.setEnabled(false);
        et_quantityValue.setHint("");
    }

    /**
     * The calendar icon is hidden as well, so the date cannot be picked once locked. Other clients
     * reach this helper on its own.
     */
    private void nonEditablePurchaseDateField() {
        purchaseDateTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        purchaseDateEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        purchaseDateIcon.setVisibility(View.GONE);
        purchaseDateEditTxt.setEnabled(false);
        purchaseDateEditTxt.setHint("");
    }

    private void nonEditableUOMField() {
        uomTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        uomSpinner.setEnabled(false);
        uomSpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableSecUOMField() {
        secUOMTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        secUOMSpinner.setEnabled(false);
        secUOMSpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableUsageField() {
        usageTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        usageEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        usageEditTxt.setEnabled(false);
        usageEditTxt.setHint("");

    }

    private void nonEditableSecUsageField() {
        secUsageTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        secUsageEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        secUsageEditTxt.setEnabled(false);
        secUsageEditTxt.setHint("");
    }

    private void nonEditableProductNameField() {
        productNameTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productNameValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productNameValue.setEnabled(false);
        productNameValue.setHint("");
    }

    /**
     * The clear button goes too, so a locked serial cannot be emptied.
     */
    private void nonEditableProductSerialField() {
        serialNoTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productSerialEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productSerialSearchIcon.setVisibility(View.GONE);
        productSerialScan.setVisibility(View.GONE);
        productSerialEditTxt.setEnabled(false);
        prdct_serial_et_close_btn.setVisibility(View.GONE);
        productSerialEditTxt.setHint("");
    }

    private void nonEditableModelField() {
        modelTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        modelEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        modelSearchIcon.setVisibility(View.GONE);
        modelEditTxt.setEnabled(false);
        modelEditTxt.setHint("");
    }

    /**
     * Category has both a typed field and a spinner, and both are disabled together with their
     * icons.
     */
    private void nonEditableCategoryField() {
        categoryTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        categoriesEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        categorySearchIcon.setVisibility(View.GONE);
        categoriesEditTxt.setEnabled(false);
        categoriesEditTxt.setHint("");
        categorySpinner.setEnabled(false);
        categorySpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableBrandFiled() {
        brandTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        brandSpinner.setEnabled(false);
        brandSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Copies the form into the first service request and its first product, creating the request,
     * product and product extension when they are absent. Only index 0 of each list is read or
     * written. Any exception is logged and swallowed, so steps after the failing one are skipped
     * and the entity can be left partly updated.
     */
    private void assignValuesToGlobalReference() {

        try {

            if(serviceEntity!=null){

                List<ServiceEntityRequest> serviceEntityRequests = serviceEntity.getServiceRequests() != null ? serviceEntity.getServiceRequests() : new ArrayList<ServiceEntityRequest>();
                ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null ? serviceEntity.getServiceRequests().get(0) : new ServiceEntityRequest();

                List<ServiceEntityRequestProduct> serviceEntityRequestProducts = serviceEntityRequest.getProduct() != null ? serviceEntityRequest.getProduct() : new ArrayList<ServiceEntityRequestProduct>();
                ServiceEntityRequestProduct serviceEntityRequestProduct = serviceEntityRequestProducts != null && serviceEntityRequestProducts.size() > 0 ? serviceEntityRequestProducts.get(0) : new ServiceEntityRequestProduct();

               EntityExtension serviceRequestProductExtension =
                        serviceEntityRequestProduct.getExtension() != null ? serviceEntityRequestProduct.getExtension() : new EntityExtension();

                // The extension is attached before the branches below, because the AGCO branch
                // calls getExtension() without a null check.
                serviceEntityRequestProduct.setExtension(serviceRequestProductExtension);

                // With this feature, the brand is the only field taken from this section.
                // brandCodes and brandNames are indexed by spinner position, so both arrays must
                // line up with the spinner items. Position 0 is treated as no selection and leaves
                // the brand unchanged.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {

                    if (brandSpinner.getSelectedItem() != null && brandSpinner.getSelectedItemPosition() > 0) {

                        serviceEntityRequestProduct.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
                        serviceEntityRequestProduct.setBrandName((brandNames[brandSpinner.getSelectedItemPosition()]));
                    }

                } else {
                    // For clients other than AGCO, the free-text category fills both code and
                    // name. AGCO sets the category later from its own rules.
                    if (!isAAGCO_Client) {
                        serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt.getText().toString());
                        serviceEntityRequestProduct.setCategoryName(categoriesEditTxt.getText().toString());
                    }

                    if (modelEditTxt.getText() != null) {

                        serviceEntityRequestProduct.setModel(modelEditTxt.getText().toString());
                    } else {

                        serviceEntityRequestProduct.setModel(null);
                    }

                    // Trimble always uses the default brand, whatever the spinner shows.
                    if (isTRIMBLE_Client) {

                        serviceEntityRequestProduct.setBrandCode(defaultBrandCode);
                        serviceEntityRequestProduct.setBrandName(defaultBrandName);

                    } else {

                        // A brand picked from the spinner is used unless the selected product
                        // source is "Other" (any case), in which case the free-text brand fills
                        // both code and name. Position 0 of the brand spinner counts as no choice,
                        // and the empty strings stored for it then fail the brand check in
                        // validateClientSideForm.
                        if (productSourceSpinner != null && productSourceCatalogEntryCacheses != null && productSourceCatalogEntryCacheses.size() > 0 && !productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("Other")) {
                            if (brandSpinner.getSelectedItem() != null && brandSpinner.getSelectedItemPosition() > 0) {

                                serviceEntityRequestProduct.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
                            } else {
                                serviceEntityRequestProduct.setBrandCode("");
                                serviceEntityRequestProduct.setBrandName("");
                            }
                        } else {
                            serviceEntityRequestProduct.setBrandCode(brandEditTxt.getText().toString());
                            serviceEntityRequestProduct.setBrandName(brandEditTxt.getText().toString());
                        }
                    }
                }

                // When online, the value from getProductSerial() wins over the typed serial. When
                // it is empty or offline, the edit text is used.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    if (getProductSerial() != null && !getProductSerial().isEmpty()) {
                        serviceEntityRequestProduct.setSerialNumber(getProductSerial());
                    } else if (productSerialEditTxt.getText() != null) {
                        serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt.getText().toString());
                    }
                }else{
                    serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt.getText().toString());
                }
                // The product built here is always flagged as primary.
                serviceEntityRequestProduct.setIsPrimary("Y");

                if (productNameValue.getText()!=null ) {

                    serviceEntityRequestProduct.setProductName(productNameValue.getText().toString());
                }

                if (purchaseDateEditTxt.getText()!=null) {

                    serviceEntityRequestProduct.setPurchaseDate(purchaseDateEditTxt.getText().toString());
                }
                // The feature decides where usage goes. With it, both usage pairs go on the
                // request. Without it, only the primary pair goes on the product, and an empty
                // usage value is not written.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "ASSIGN_UOM_USAGE_TO_SERVICE_ENTITY_REQUEST")) {
                    if (usageEditTxt.getText() != null) {

                        serviceEntityRequest.setUsageValue1(usageEditTxt.getText().toString());
                    }

                    // The selected position indexes the UOM list, so the list must hold one entry
                    // per spinner item.
                    if (uomSpinner.getSelectedItem() != null && uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequest.setUsageUOM1(uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()).getEntryCode());
                    }

                    if (secUsageEditTxt.getText() != null) {

                        serviceEntityRequest.setUsageValue2(secUsageEditTxt.getText().toString());
                    }

                    if (secUOMSpinner.getSelectedItem() != null && secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(secUOMSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequest.setUsageUOM2(secUomCatalogEntryCaches.get(secUOMSpinner.getSelectedItemPosition()).getEntryCode());
                    }
                }else{
                    if (usageEditTxt.getText() != null && !usageEditTxt.getText().toString().isEmpty()) {

                        serviceEntityRequestProduct.setUsageValue1(usageEditTxt.getText().toString());
                    }

                    if (uomSpinner.getSelectedItem() != null && uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequestProduct.setUsageUOM1(uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()).getEntryCode());
                    }
                }

                // The causal part fields are written only for AGCO.
                if (isAAGCO_Client && et_product_casualPart.getText() != null) {
                    serviceEntityRequest.setServicePartCode(et_product_casualPart.getText().toString());
                }

                if (isAAGCO_Client && tv_product_casualPartDescValue.getText() != null) {
                    serviceEntityRequest.setServicePartDescription(tv_product_casualPartDescValue.getText().toString());
                }

                if (orderNumberEditTxt.getText() != null && !orderNumberEditTxt.getText().toString().isEmpty()) {

                    serviceEntityRequest.setPurchaseOrderNo(orderNumberEditTxt.getText().toString());
                }

                // Trimble stores the sales order as the invoice number and the quantity as the
                // text of Extn02Decimal.
                if (isTRIMBLE_Client) {

                    if (et_sales_orderValue.getText() != null) {
                        serviceEntityRequestProduct.setInvoiceNo((et_sales_orderValue.getText().toString()));
                    }
                    if (productDescriptionValue.getText() != null) {
                        serviceEntityRequestProduct.setProductDescription(productDescriptionValue.getText().toString());
                    }
                    if (et_quantityValue.getText() != null) {
                        serviceRequestProductExtension.setExtn02Decimal(et_quantityValue.getText().toString());
                    }
                }

                // With a model entered, Extn03 is "N", Extn01 mirrors the serial switch, and the
                // reason code and version are cleared. Without a model, a checked switch sets
                // Extn03 to "Y" and the reason, version and category are taken from the form.
                if (isAAGCO_Client) {

                    if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {

                        serviceEntityRequestProduct.getExtension().setExtn03Value("N");
                        if (serialNoSwitch.isChecked()) {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("Y");
                        } else {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("N");
                        }
                            serviceEntityRequestProduct.getExtension().setExtn02Code(null);
                            serviceEntityRequestProduct.getExtension().setExtn02Value(null);
                    } else {

                        if (serialNoSwitch.isChecked()) {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("Y");

                            if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {

                                serviceEntityRequestProduct.getExtension().setExtn03Value("N");
                            } else {
                                serviceEntityRequestProduct.getExtension().setExtn03Value("Y");
                            }

                        } else {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("N");
                        }

                        // When the reason in the spinner differs from the reason code already
                        // stored in extension Extn02Code, the request's complaint and cause codes
                        // are cleared so they do not carry over from the earlier reason. The
                        // spinner position indexes reasonCatalogEntryCaches directly, so the list
                        // must match the spinner items one for one.
                        if (reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 && reasonCatalogEntryCaches.size() >= reasonSpinner.getSelectedItemPosition()) {

                            if (serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode())) {

                                serviceEntityRequest.setComplaintCode(null);
                                serviceEntityRequest.setCauseCode(null);
                            }
                            serviceEntityRequestProduct.getExtension().setExtn02Code(reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode());
                        }

                        if (versionEditTxt.getText() != null) {

                            serviceEntityRequestProduct.getExtension().setExtn02Value(versionEditTxt.getText().toString());
                        }

                        if (isAAGCO_Client) {
                            // A checked serial switch with a reason other than empty,
                            // SPRT_SERIAL_NUMBER_NOT_FOUND or SPRT_INVALID_SERIAL forces the
                            // category to code "500", with its name looked up in the SRMachineType
                            // catalog. The reason is compared case-insensitively against the
                            // localized strings, so those strings must match the catalog entry
                            // codes. Extn01Value is always set just above, so it is never null
                            // here.
                            if (!serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("N")
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty()
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {

                                serviceEntityRequestProduct.setCategoryName(CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "SRMachineType", "500"));
                                serviceEntityRequestProduct.setCategoryCode("500");
                                if (serviceEntityRequest != null) {
                                    serviceEntityRequest.getComplaintCode();
                                }
                            } else {
                                // Falls back to the category spinner. When no catalog entry can be
                                // read, only the code is cleared, so an earlier category name
                                // stays.
                                if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0
                                        && categoryCatalogEntryCaches.size() >= categorySpinner.getSelectedItemPosition() && categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()) != null) {

                                    if (categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode() != null) {

                                        serviceEntityRequestProduct.setCategoryCode(categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode());
                                    }

                                    if (categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryName() != null) {

                                        serviceEntityRequestProduct.setCategoryName(categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryName());
                                    }
                                } else {

                                    serviceEntityRequestProduct.setCategoryCode(null);
                                }
                            }
                        } else {

                            if (categoriesEditTxt.getText() != null && !categoriesEditTxt.getText().toString().isEmpty()) {

                                serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt.getText().toString());
                            }
                        }
                    }
                }

                // Writes the product back at index 0, replacing the first entry or inserting it
                // into an empty list.
                if (serviceEntityRequestProducts.size() > 0) {

                    serviceEntityRequestProducts.set(0, serviceEntityRequestProduct);
                } else {
                    serviceEntityRequestProducts.add(0, serviceEntityRequestProduct);
                }

                serviceEntityRequest.setProduct(serviceEntityRequestProducts);

                // The request is written back the same way, so the entity always ends with this
                // request first.
                if (serviceEntityRequests.size() > 0) {
                    serviceEntityRequests.set(0, serviceEntityRequest);
                } else {
                    serviceEntityRequests.add(serviceEntityRequest);
                }
                serviceEntity.setServiceRequests(serviceEntityRequests);

               // For AGCO, the requester's region and extension codes come from the temp fields,
               // with a requester and extension created when missing. A null temp value overwrites
               // any stored one.
               if(isAAGCO_Client){
                   ServiceEntityRequester requester=serviceEntity.getRequester()!=null?serviceEntity.getRequester():new ServiceEntityRequester();
                   requester.setRegion(tempRegionCode);

                   EntityExtension requesterExtension=requester.getExtension()!=null?requester.getExtension():new EntityExtension();
                   requesterExtension.setExtn05Code(tempExtn05Code);
                   requesterExtension.setExtn02Code(tempExtn02Code);

                   requester.setExtension(requesterExtension);
                   serviceEntity.setRequester(requester);
               }
            }
        } catch (Exception e) {

            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in assigning " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Checks that the first product has a brand code and a model that are not blank after
     * trimming, and shows the matching message for each one missing. It returns false without
     * showing any message when the request or product is absent. Messages are only ever shown
     * here, never hidden.
     */
    private boolean validateClientSideForm() {

        boolean isValid = false;

        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 &&
                serviceEntity.getServiceRequests().get(0).getProduct() != null &&
                serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
                serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {

            // Both checks run so that every missing field shows its validation message
            boolean isBrandValid;
            if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().trim().equalsIgnoreCase("")) {
                isBrandValid = true;
            } else {
                brandValidation.setVisibility(View.VISIBLE);
                isBrandValid = false;
            }

            if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().trim().equalsIgnoreCase("")) {

                // The model is present, so the form is valid only if the brand passed too.
                isValid = isBrandValid;
            } else {

                modelValidation.setVisibility(View.VISIBLE);
            }
        }

        return isValid;
    }

    /**
     * Sets up the header and the action bar spinner used to jump to other sections.
     */
    private void setUpSectionHeader(View rootView) {

        tv_spinner = (ActionBarSpinner) rootView.findViewById(R.id.spinner_dropdown);
        productInfoHeader = (TextView) rootView.findViewById(R.id.productInfoHeader);

        // With this feature, the title, screen number and spinner items come from sectionHeader
        // and actionBarInfo, so both must be set before this runs.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {

            productInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));

            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());

            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);
                SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());

                tv_spinner.setAdapter(adapter);

                // Tapping the header opens the spinner's dropdown.
                productInfoHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });

                // The position indexes getSummeryItems(), the same list given to the adapter, so
                // the two stay aligned.
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        SupportActionHandler.getInstance().goToFragment(actionBarInfo.getSummeryItems().get(position).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {

                // With no items to navigate to, the spinner is hidden and the header's drawables
                // are removed.
                tv_spinner.setVisibility(View.GONE);
                productInfoHeader.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // Without the feature, AGCO gets no section navigation and the header is not
            // clickable.
            if (isAAGCO_Client) {
                tv_spinner.setVisibility(View.GONE);
            } else {

                productInfoHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });

                // The adapter is set only when a "service" child list exists. The listener below
                // reads that same list by position.
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0
                        && SupportActionHandler.getInstance().getChildItemsMap().get("service") != null) {

                    SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get("service"));

                    tv_spinner.setAdapter(adapter);
                }

                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        SupportActionHandler.getInstance().goToFragment(SupportActionHandler.getInstance().getChildItemsMap().get("service").get(position).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }
    /**
     * Sets up the action bar views held statically on SupportCopyActivity or SupportNewActivity.
     * Copy mode decides which one is touched, so only that activity's views may be used here.
     */
    private void setUpActionBar() {
        String title = null;

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            // A title from actionBarInfo is used only when it has at least one summary item.
            // Otherwise the section header supplies the title.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                title = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(), actionBarInfo.getTitle());
            } else
                title = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle());

            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(title);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // With section-header navigation enabled, back goes to the summary through
                        // goToFragment. The other branches instead build a new summary fragment
                        // and navigate to it in the spec container.
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title opens the action-bar spinner, which makes the title
                        // act as the spinner's trigger.
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });
            } else {
                SupportNewActivity.setActionBarTitle(title);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewActivity.actionBarSpinner.performClick();
                    }
                });
            }
        } else if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client)
            {
                // The localized product label is preferred. When it is null, the built-in product
                // string is shown instead. Non-AAGCO clients always see the service title.
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)) != null)
                    SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)));
                else
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_PRODUCT));
            }
            else
                SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));

            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A fresh summary fragment is created on every tap. The transaction comes from
                    // the hosting activity's support fragment manager, so the fragment must still
                    // be attached when this runs.
                    SupportNewSummeryFragment obj = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(), obj);
                }
            });
            SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportCopyActivity.actionBarSpinner.performClick();
                }
            });
        } else {
            SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client)
            {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)) != null)
                    SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)));
                else
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_PRODUCT));
            }
            else
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));

            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SupportNewSummeryFragment obj = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(), obj);
                }
            });
            SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportNewActivity.actionBarSpinner.performClick();
                }
            });
        }
    }

    private void setUOMSpinnerValues() {
        try {
            uomCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            // The client flag picks the catalog name, "UOM_Odometer" or "UsageUOM". It must match
            // the name used by the secondary spinner so both offer the same units.
            if (isAAGCO_Client)
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UOM_Odometer", SupportSpecs.getInstance().getActivityInstance());
            else
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UsageUOM",
                        SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                // Only the first catalog item's entries are used. A missing or empty catalog still
                // produces a spinner containing just what addEmptyValues adds.
                uomCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            // The list returned by addEmptyValues replaces the field, and that same list is passed
            // to the adapter. The default position must therefore be read from it so the index
            // lines up with the spinner rows.
            uomCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(uomCatalogEntryCaches);
            CatalogAdapter uomCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    uomCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            uomSpinner.setAdapter(uomCatalogAdapter);
            int uomPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(uomCatalogEntryCaches);
            uomSpinner.setSelection(uomPosition);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * This spinner reads the same catalog as the primary unit-of-measure spinner. It builds a
     * separate list and adapter so each spinner owns its own entries.
     */
    private void setSecodaryUOMSpinnerValues() {
        try {
            secUomCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> secCatalogItems;
            if (isAAGCO_Client)
                secCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UOM_Odometer", SupportSpecs.getInstance().getActivityInstance());
            else
                secCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UsageUOM",
                        SupportSpecs.getInstance().getActivityInstance());

            if (secCatalogItems != null && secCatalogItems.size() != 0) {
                secUomCatalogEntryCaches.addAll(secCatalogItems.get(0).getCatalogEntryCaches());
            }
            secUomCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(secUomCatalogEntryCaches);
            CatalogAdapter uomCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    secUomCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            secUOMSpinner.setAdapter(uomCatalogAdapter);
            int uomPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(secUomCatalogEntryCaches);
            secUOMSpinner.setSelection(uomPosition);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    private void setReasonSpinnerValues() {
        try {
            reasonCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRUsecase", SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                reasonCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            reasonCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(reasonCatalogEntryCaches);
            CatalogAdapter reasonCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonCatalogEntryCaches,isNonEditableCatalog, nonEditableColorCode);
            reasonSpinner.setAdapter(reasonCatalogAdapter);
            // The tag keeps the default position from the reason list before filtering. If entries
            // are removed below, this index can differ from the selection set at the end of the
            // method.
            reasonSpinner.setTag(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonCatalogEntryCaches));

            // Entries are filtered only when the entity has no entity code yet or its status is
            // "Draft" (case-insensitive). Otherwise the full reason catalog stays available.
            if((serviceEntity!=null && serviceEntity.getEntityCode()==null ) || serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") )
            {
                filterReasonCatalogEntryCaches();
            }
            // The position is recomputed after filtering, so the selection matches the rows the
            // adapter now shows.
            int position = CatalogUtils.getInstance().getDefaultCatalogPosition(reasonCatalogEntryCaches);
            reasonSpinner.setSelection(position);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setReasonSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Removes the reason entries whose code matches one of five fixed codes, ignoring case. Null
     * entries and entries without a code are always kept. An empty or null list is left unchanged.
     */
    private void filterReasonCatalogEntryCaches(){
        if(reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 ){
            // Walk backwards so removals do not shift the entries still to be checked
            for(int i = reasonCatalogEntryCaches.size() -1 ;i >= 0 ;i--){
                CatalogEntryCaches temp = reasonCatalogEntryCaches.get(i);
                if(temp != null && temp.getEntryCode() != null ) {
                    if (temp.getEntryCode().equalsIgnoreCase("EDT") || temp.getEntryCode().equalsIgnoreCase("Fendias") ||
                            temp.getEntryCode().equalsIgnoreCase("Wineem4") || temp.getEntryCode().equalsIgnoreCase("Multitool") ||
                            temp.getEntryCode().equalsIgnoreCase("Wintest"))
                        reasonCatalogEntryCaches.remove(temp);
                }
            }
        }
    }

    /**
     * Fills the category spinner from the "SRMachineType" catalog, following the same steps as the
     * other spinners. The default entry is selected from the list the adapter holds.
     */
    private void setCategorySpinnerValues() {
        try {
            categoryCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRMachineType",
                    SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                categoryCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            categoryCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(categoryCatalogEntryCaches);
            CatalogAdapter categoryCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), categoryCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            categorySpinner.setAdapter(categoryCatalogAdapter);
            int position = CatalogUtils.getInstance().getDefaultCatalogPosition(categoryCatalogEntryCaches);
            categorySpinner.setSelection(position);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setCategorySpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the first service request and its first product of serviceEntity, and
     * sets which rows are shown. It only does this when online; offline it delegates to
     * setOfflineData(). If the entity, request list, product list or first product is null or
     * empty, nothing is changed.
     */
    private void setData() {
        try {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {

                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);

                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0) {
                        ServiceEntityRequestProduct product = serviceEntityRequest.getProduct().get(0);
                        if (product != null) {

                            isFromSetData = true;
                            // isFromSetData is raised before any field is filled and is never
                            // cleared in this method, so every text and selection change made
                            // below happens while it is true.
                            if (product.getSerialNumber() != null) {
                                productSerialEditTxt.setText(product.getSerialNumber());
                                setProductSerial(product.getSerialNumber());
                            }


                            // With this feature included, brand, category, series and model go
                            // into the combined read-only views (the *Value2 fields). Otherwise
                            // series and model go into the individual inputs.
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {

                                if (product.getBrandCode() != null) {
                                    if (brandCodes != null && brandCodes.length > 0) {
                                        // The loop starts at index 1, so brandCodes[0] is never
                                        // matched. brandNames must be index-aligned with
                                        // brandCodes and at least as long, or the lookup throws
                                        // and the fill stops at the catch.
                                        for (int i = 1; i < brandCodes.length; i++) {
                                            // Matches ignoring case. If no code matches,
                                            // brandValue2 keeps its previous text.
                                            if (product.getBrandCode().equalsIgnoreCase(brandCodes[i])) {
                                                brandValue2.setText(brandNames[i]);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (product.getCategoryCode() != null) {
                                    // The view shows the category name, but the code is what is
                                    // kept in etCategoryCode. Both only change when the code is
                                    // non-null, even if the name is null.
                                    categoryValue2.setText(product.getCategoryName());
                                    etCategoryCode = product.getCategoryCode();
                                }
                                if (product.getSubCategoryCode() != null) {
                                    // The series views show the raw sub-category code, not a name.
                                    seriesValue2.setText(product.getSubCategoryCode());
                                }

                                if (product.getModel() != null) {
                                    modelValue2.setText(product.getModel());
                                }

                            } else {
                                if (product.getSubCategoryCode() != null) {
                                    seriesValue.setText(product.getSubCategoryCode());
                                }

                                if (product.getModel() != null) {
                                    modelEditTxt.setText(product.getModel());
                                }
                            }


                            // AGCO clients pick the spinner entry whose code matches ignoring
                            // case, taking the first match. With no match the current selection
                            // stays. Other clients get the raw code as text.
                            if (product.getCategoryCode() != null) {

                                if (isAAGCO_Client) {
                                    if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0) {
                                        for (int i = 0; i < categoryCatalogEntryCaches.size(); i++) {
                                            if (categoryCatalogEntryCaches.get(i).getEntryCode() != null && categoryCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getCategoryCode())) {
                                                categorySpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    categoriesEditTxt.setText(product.getCategoryCode());
                                }


                            }

                            if (product.getProductName() != null) {
                                productNameValue.setText(product.getProductName());
                            }

                            if (product.getPurchaseDate() != null) {
                                purchaseDateEditTxt.setText(product.getPurchaseDate());
                            }



                            if (serviceEntityRequest.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequest.getUsageValue1());
                            }

                            if (serviceEntityRequest.getUsageValue2() != null) {
                                secUsageEditTxt.setText(serviceEntityRequest.getUsageValue2());
                            }

                            // For AGCO clients, all row visibility below depends on a non-empty
                            // model. With a null or empty model this block does nothing and the
                            // rows keep their earlier visibility.
                            if (isAAGCO_Client) {

                                if (product.getModel() != null && !product.getModel().isEmpty()) {
                                    // A known model hides the individual brand and category rows.
                                    ll_category.setVisibility(View.GONE);
                                    ll_brand.setVisibility(View.GONE);

                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                        // When UOM1 is known, the unit is appended to the label,
                                        // e.g. UOM1 "HR" gives "<usage label> (HR)". The UOM
                                        // spinner is hidden because the unit is already fixed.
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                        ll_uom_spinner.setVisibility(View.GONE);
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                    }


                                    if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                        // ll_secondaryUOM is set GONE in every branch of this
                                        // method, whether or not UOM2 is present; only the label
                                        // text differs.
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    } else {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // Extn03Value is tested before Extn01Value, so "Y" in Extn03
                                    // wins even when Extn01 is also "Y". If Extn03Value is null,
                                    // the branch below is taken and Extn01Value is never looked
                                    // at.
                                    if (product.getExtension() != null && product.getExtension().getExtn03Value() != null) {
                                        // The comparison ignores case, so "y" counts as well.
                                        if (product.getExtension().getExtn03Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.GONE);

                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            ll_version.setVisibility(View.VISIBLE);

                                            // The serial switch is shown and checked whenever
                                            // Extn03 is "Y".
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);


                                        }

                                        else if (product.getExtension().getExtn01Value() != null && product.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);

                                            if (product.getExtension() != null && product.getExtension().getExtn02Code() != null && !product.getExtension().getExtn02Code().isEmpty()) {
                                                // The first reason entry whose code matches
                                                // Extn02Code ignoring case is selected. The tag
                                                // keeps the same index as a boxed Integer. With no
                                                // match, neither tag nor selection changes.
                                                for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                    if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getExtension().getExtn02Code())) {
                                                        reasonSpinner.setTag(i);
                                                        reasonSpinner.setSelection(i);
                                                        break;
                                                    }
                                                }
                                                // The version row is shown only when a reason code
                                                // is present.
                                                ll_version.setVisibility(View.VISIBLE);
                                                if (product.getExtension() != null && product.getExtension().getExtn02Value() != null) {
                                                    versionEditTxt.setText(product.getExtension().getExtn02Value());
                                                }

                                            } else {
                                                ll_version.setVisibility(View.GONE);

                                            }

                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);

                                            // The two codes are compared with getString(), which
                                            // returns the resource text for the current locale, so
                                            // a stored code only matches if it equals that
                                            // localized text, ignoring case. Any other non-null
                                            // reason code hides usage, UOM and casual part rows;
                                            // those two codes show them.
                                            if (product.getExtension() != null && product.getExtension().getExtn02Code() != null &&
                                                    (!product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                                                            !product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL)))) {

                                                ll_uom_spinner.setVisibility(View.GONE);

                                                ll_secondaryUOM.setVisibility(View.GONE);

                                                ll_usage.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);

                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);
                                            } else {

                                                // This VISIBLE is overridden below when UOM1 is
                                                // present, because the usage label then carries the
                                                // unit and the spinner is hidden again.
                                                ll_uom_spinner.setVisibility(View.VISIBLE);

                                                ll_secondaryUOM.setVisibility(View.GONE);

                                                ll_usage.setVisibility(View.VISIBLE);
                                                ll_sec_usage_value.setVisibility(View.GONE);

                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);

                                                if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                    ll_uom_spinner.setVisibility(View.GONE);
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                }


                                                if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                } else {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            // Neither flag is "Y": the manual-entry layout shows
                                            // the combined block, usage and casual part rows, and
                                            // hides and unchecks the serial switch.
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);

                                            ll_reason_spinner.setVisibility(View.GONE);
                                            ll_version.setVisibility(View.GONE);

                                            serialNoSwitch.setVisibility(View.GONE);
                                            serialNoSwitch.setChecked(false);

                                            ll_uom_spinner.setVisibility(View.VISIBLE);

                                            ll_usage.setVisibility(View.VISIBLE);

                                            ll_secondaryUOM.setVisibility(View.GONE);

                                            ll_sec_usage_value.setVisibility(View.GONE);
                                            if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                ll_uom_spinner.setVisibility(View.GONE);
                                            } else {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                            }
                                            if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            } else {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            }

                                            ll_casual_part.setVisibility(View.VISIBLE);
                                            ll_casual_part_desc.setVisibility(View.VISIBLE);


                                        }
                                    } else {

                                        // Without an extension or an Extn03 value, the same
                                        // manual-entry layout as above is used.
                                        ll_brand_category_series_model.setVisibility(View.VISIBLE);

                                        ll_reason_spinner.setVisibility(View.GONE);

                                        ll_version.setVisibility(View.GONE);

                                        serialNoSwitch.setVisibility(View.GONE);
                                        serialNoSwitch.setChecked(false);

                                        ll_uom_spinner.setVisibility(View.VISIBLE);

                                        ll_usage.setVisibility(View.VISIBLE);

                                        ll_secondaryUOM.setVisibility(View.GONE);

                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }
                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }

                                        ll_casual_part.setVisibility(View.VISIBLE);
                                        ll_casual_part_desc.setVisibility(View.VISIBLE);

                                    }


                                } else if (isFeatureActivationRequestType()) {
                                    ll_brand_category_series_model.setVisibility(View.GONE);
                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                } else if (
                                        (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty())
                                                ||
                                                (product.getExtension() != null && product.getExtension().getExtn01Value() != null && product.getExtension().getExtn01Value().equalsIgnoreCase("Y") && product.getExtension() != null && product.getExtension().getExtn03Value() != null && product.getExtension().getExtn03Value().equalsIgnoreCase("Y"))
                                        ) {
                                    // The unit suffix and hidden UOM spinner only apply when the
                                    // entity has an entity code. Otherwise the plain labels and
                                    // the spinner are used.
                                    if (serviceEntity != null && serviceEntity.getEntityCode() != null) {

                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }


                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }

                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);

                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }


                                    // Hidden first; it may be shown again below only when the
                                    // switch is checked and Extn03 is "N".
                                    ll_brand_category_series_model.setVisibility(View.GONE);

                                    serialNoSwitch.setVisibility(View.VISIBLE);

                                    // When the extension or Extn01Value is null the switch keeps
                                    // whatever checked state it already had, and the branch below
                                    // follows that earlier state.
                                    if (product.getExtension() != null && product.getExtension().getExtn01Value() != null) {
                                        if (product.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            serialNoSwitch.setChecked(true);
                                        } else {
                                            serialNoSwitch.setChecked(false);
                                        }
                                    }

                                    // Reads the switch after it was set above, so the rows shown
                                    // depend on Extn01Value, or on the switch's prior state when
                                    // Extn01Value is null.
                                    if (serialNoSwitch.isChecked()) {

                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);

                                        // Extn03 "N" brings back the combined
                                        // brand/category/series/model block that was hidden just
                                        // above.
                                        if (product.getExtension() != null && product.getExtension().getExtn03Value() != null && product.getExtension().getExtn03Value().equalsIgnoreCase("N")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        }

                                        ll_reason_spinner.setVisibility(View.VISIBLE);
                                        if (product.getExtension() != null && product.getExtension().getExtn02Code() != null && !product.getExtension().getExtn02Code().isEmpty()) {
                                            for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getExtension().getExtn02Code())) {
                                                    reasonSpinner.setTag(i);
                                                    reasonSpinner.setSelection(i);
                                                    break;
                                                }
                                            }

                                            // Same locale-dependent comparison as in the AGCO
                                            // branch. Any other reason code hides brand, category,
                                            // usage, UOM and casual part rows.
                                            if (!product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                                                    !product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                                                ll_category.setVisibility(View.GONE);
                                                ll_brand.setVisibility(View.GONE);

                                                ll_uom_spinner.setVisibility(View.GONE);

                                                ll_usage.setVisibility(View.GONE);

                                                ll_secondaryUOM.setVisibility(View.GONE);

                                                ll_sec_usage_value.setVisibility(View.GONE);

                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);

                                            } else {

                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);


                                                // serviceEntity cannot be null here, because the
                                                // outer check at the top of the method already
                                                // required it.
                                                if (serviceEntity.getEntityCode() != null && serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                    ll_uom_spinner.setVisibility(View.GONE);
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                }


                                                if (serviceEntity.getEntityCode() != null && serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                } else {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                            // The version row is shown whenever a reason code
                                            // exists, whichever of the branches above ran.
                                            ll_version.setVisibility(View.VISIBLE);

                                        } else {
                                            ll_version.setVisibility(View.GONE);
                                            ll_category.setVisibility(View.GONE);
                                            ll_brand.setVisibility(View.GONE);

                                            ll_uom_spinner.setVisibility(View.GONE);
                                            ll_usage.setVisibility(View.GONE);
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                            ll_sec_usage_value.setVisibility(View.GONE);

                                            ll_casual_part.setVisibility(View.GONE);
                                            ll_casual_part_desc.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With the switch off, every optional row is hidden,
                                        // including the reason spinner.
                                        ll_version.setVisibility(View.GONE);

                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_category.setVisibility(View.GONE);
                                        ll_brand.setVisibility(View.GONE);

                                        ll_uom_spinner.setVisibility(View.GONE);
                                        ll_usage.setVisibility(View.GONE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        ll_casual_part.setVisibility(View.GONE);
                                        ll_casual_part_desc.setVisibility(View.GONE);
                                    }

                                    // The version text is filled whenever a value exists, even if
                                    // its row was hidden above.
                                    if (product.getExtension() != null && product.getExtension().getExtn02Value() != null) {
                                        versionEditTxt.setText(product.getExtension().getExtn02Value());
                                    }

                                }



                            }

                            // This runs after the request-level fill, so a non-null usage value on
                            // the product overwrites the one taken from
                            // serviceEntityRequest.getUsageValue1() above.
                            if (product.getUsageValue1() != null) {
                                usageEditTxt.setText(product.getUsageValue1());
                            }

                            // The first UOM entry whose code matches ignoring case is selected. A
                            // null entry code never matches, because equalsIgnoreCase(null) is
                            // false. With no match the spinner keeps its selection.
                            if (serviceEntityRequest.getUsageUOM1() != null) {

                                if (uomCatalogEntryCaches != null) {
                                    for (int i = 0; i < uomCatalogEntryCaches.size(); i++) {
                                        if (uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM1().equalsIgnoreCase(uomCatalogEntryCaches.get(i).getEntryCode())) {
                                            uomSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }


                            }


                            // Same matching as for UOM1, applied to the secondary UOM spinner.
                            if (serviceEntityRequest.getUsageUOM2() != null) {
                                if (secUomCatalogEntryCaches != null) {
                                    for (int i = 0; i < secUomCatalogEntryCaches.size(); i++) {
                                        if (secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM2().equalsIgnoreCase(secUomCatalogEntryCaches.get(i).getEntryCode())) {
                                            secUOMSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }

                            }


                            // The order number is only filled for feature-activation requests. For
                            // all others the field is emptied, discarding any text already in it.
                            if (isFeatureActivationRequestType()) {
                                if (serviceEntityRequest.getPurchaseOrderNo() != null) {
                                    orderNumberEditTxt.setText(serviceEntityRequest.getPurchaseOrderNo());
                                }
                            } else {
                                // Clears the existing Editable in place instead of replacing the
                                // text.
                                orderNumberEditTxt.getText().clear();
                            }
                            if (isAAGCO_Client) {

                                if (serviceEntityRequest.getServicePartCode() != null) {
                                    // Casual part code and description are filled only for AGCO
                                    // clients, and only when non-null.
                                    et_product_casualPart.setText(serviceEntityRequest.getServicePartCode());


                                }

                                if (serviceEntityRequest.getServicePartDescription() != null) {
                                    tv_product_casualPartDescValue.setText(serviceEntityRequest.getServicePartDescription());
                                }
                            }

                            if (isTRIMBLE_Client) {
                                if (product.getProductDescription() != null) {
                                    productDescriptionValue.setText(product.getProductDescription());
                                }

                                // A null invoice number clears the field, so a value from an
                                // earlier fill does not remain.
                                if (product.getInvoiceNo() != null) {
                                    et_sales_orderValue.setText(product.getInvoiceNo());
                                } else {
                                    et_sales_orderValue.setText("");
                                }


                                if (product.getExtension() != null && product.getExtension().getExtn02Decimal() != null) {

                                    et_quantityValue.setText(product.getExtension().getExtn02Decimal());

                                }
                            }

                            // Trimble shows the product 360 icon only with the dealer privilege, a
                            // non-empty serial and a productSerialId above zero. AGCO needs a
                            // non-empty serial and model. All other clients hide it.
                            if (isTRIMBLE_Client) {
                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "PRODUCT_INFORMATION_DEALER", null, null)) {

                                    // The null check comes before the > 0 comparison, because
                                    // comparing unboxes the Long and a null would throw. A zero or
                                    // negative id hides the icon.
                                    if (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty() && product.getProductSerialId() != null && product.getProductSerialId() > 0) {
                                        product360InfoIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        product360InfoIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else if (isAAGCO_Client) {
                                if (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty() && product.getModel() != null && !product.getModel().isEmpty()) {
                                    product360InfoIcon.setVisibility(View.VISIBLE);
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else {
                                product360InfoIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                setOfflineData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the form from the first product of the first service request in serviceEntity. Nothing
     * is shown if serviceEntity is null, has no requests, the first request is null or has no
     * products, or that product is null. Later requests and products are ignored. The list
     * elements are cast, so an element of another type throws ClassCastException.
     */
    private void setOfflineData() {
        if (serviceEntity != null) {
            if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null) {
                    if (serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0) {
                        ServiceEntityRequestProduct serviceEntityRequestProduct = serviceEntityRequest.getProduct().get(0);
                        if (serviceEntityRequestProduct != null) {
                            // This is set before any view is filled, so code reacting to these
                            // updates can tell they come from stored data. It is not reset in this
                            // method.
                            isFromSetData = true;
                            if (serviceEntityRequestProduct.getSerialNumber() != null) {
                                productSerialEditTxt.setText(serviceEntityRequestProduct.getSerialNumber());
                                setProductSerial(serviceEntityRequestProduct.getSerialNumber());
                            }
                            // With this feature on, brand, category, series and model go into the
                            // combined labels. Otherwise series and model go into their individual
                            // fields and brand is not set.
                            if (AccessControlManager.getInstance().isFeatureIncluded(
                                    SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
                                if (serviceEntityRequestProduct.getBrandCode() != null) {
                                    if (brandCodes != null && brandCodes.length > 0) {
                                        // Index 0 of brandCodes is never compared. A brand code
                                        // that appears only at index 0 therefore leaves
                                        // brandValue2 unchanged. brandNames is read at the same
                                        // index and must be at least as long as brandCodes.
                                        for (int count = 1; count < brandCodes.length; count++) {
                                            if (serviceEntityRequestProduct.getBrandCode().equalsIgnoreCase(brandCodes[count])) {
                                                brandValue2.setText(brandNames[count]);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (serviceEntityRequestProduct.getCategoryCode() != null) {
                                    // The label shows the category name while etCategoryCode keeps
                                    // the code. Both are set only when the code is non-null, and
                                    // the name itself may still be null.
                                    categoryValue2.setText(serviceEntityRequestProduct.getCategoryName());
                                    etCategoryCode = serviceEntityRequestProduct.getCategoryCode();
                                }
                                if (serviceEntityRequestProduct.getSubCategoryCode() != null) {
                                    // The series label shows the sub-category code, not a name.
                                    seriesValue2.setText(serviceEntityRequestProduct.getSubCategoryCode());
                                }
                                if (serviceEntityRequestProduct.getModel() != null) {
                                    modelValue2.setText(serviceEntityRequestProduct.getModel());
                                }
                            } else {
                                if (serviceEntityRequestProduct.getSubCategoryCode() != null) {
                                    seriesValue.setText(serviceEntityRequestProduct.getSubCategoryCode());
                                }
                                if (serviceEntityRequestProduct.getModel() != null) {
                                    modelEditTxt.setText(serviceEntityRequestProduct.getModel());
                                }
                            }

                            //AAGCO SPECIFIC CODE
                            if ((serviceEntityRequestProduct.getCategoryCode() != null)) {
                                if (isAAGCO_Client) {
                                    if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0) {
                                        for (int i = 0; i < categoryCatalogEntryCaches.size(); i++) {
                                            if (categoryCatalogEntryCaches.get(i).getEntryCode() != null &&
                                                    categoryCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getCategoryCode())) {
                                                // categoryCatalogEntryCaches positions must match
                                                // categorySpinner positions. With no match, the
                                                // selection stays unchanged.
                                                categorySpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // Other clients get the raw category code, not the name.
                                    categoriesEditTxt.setText(serviceEntityRequestProduct.getCategoryCode());
                                }
                            }

                            if (serviceEntityRequestProduct.getProductName() != null) {
                                productNameValue.setText(serviceEntityRequestProduct.getProductName());
                            }

                            if (serviceEntityRequestProduct.getPurchaseDate() != null) {
                                purchaseDateEditTxt.setText(serviceEntityRequestProduct.getPurchaseDate());
                            }
                            if (serviceEntityRequest.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequest.getUsageValue1());
                            }
                            if (serviceEntityRequest.getUsageValue2() != null) {
                                secUsageEditTxt.setText(serviceEntityRequest.getUsageValue2());
                            }

                            //AAGCO SPECIFIC CODE
                            if (isAAGCO_Client) {
                                // Only isAAGCO_Client entities with a non-empty model reach this
                                // branch. The category row is shown and the brand row hidden, and
                                // nothing further down in this branch changes either of them.
                                if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                                    ll_category.setVisibility(View.VISIBLE);
                                    ll_brand.setVisibility(View.GONE);
                                    // When the request already carries a primary UOM, it is
                                    // appended to the label and the UOM spinner is hidden. For
                                    // example, a UOM of "HRS" gives the localized usage label
                                    // followed by " (HRS)". With a null or empty UOM, the plain
                                    // label is used and the spinner is shown so a unit can be
                                    // picked.
                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                        ll_uom_spinner.setVisibility(View.GONE);
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                    }
                                    // The secondary UOM row is hidden whichever way this check
                                    // goes, and only the label text differs. The same holds in
                                    // every branch of this method.
                                    if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    } else {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // Extension 03 is checked before 01, so 03 = "Y" wins even
                                    // when 01 is also "Y". When the extension or its 03 value is
                                    // null, 01 is not looked at and the outer else branch is
                                    // taken.
                                    if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null) {
                                        if (serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("Y")) {
                                            // This branch leaves the usage, UOM and casual part
                                            // rows as they were and keeps the labels set just
                                            // above. The version row is shown even without a
                                            // reason code.
                                            ll_brand_category_series_model.setVisibility(View.GONE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            ll_version.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);

                                        } else if (serviceEntityRequestProduct.getExtension().getExtn01Value() != null && serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty())) {
                                                // reasonCatalogEntryCaches must be non-null here,
                                                // since size() is called without a check. If no
                                                // entry matches, the spinner selection and tag stay
                                                // as they were.
                                                for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                    if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getExtension().getExtn02Code())) {
                                                        // The tag is set before setSelection, so it already
                                                        // holds the index when the selection is applied.
                                                        reasonSpinner.setTag(i);
                                                        reasonSpinner.setSelection(i);
                                                        break;
                                                    }
                                                }
                                                ll_version.setVisibility(View.VISIBLE);
                                                if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Value() != null) {
                                                    versionEditTxt.setText(serviceEntityRequestProduct.getExtension().getExtn02Value());
                                                }

                                            } else {
                                                ll_version.setVisibility(View.GONE);
                                            }
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);
                                            // Any reason code other than the two localized
                                            // serial-not-found and invalid-serial strings hides
                                            // the usage and casual part rows. A null code, or
                                            // either of those two strings, keeps usage entry open.
                                            // The comparison uses getString, so it matches the
                                            // text for the current locale.
                                            if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null
                                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL)))) {
                                                ll_uom_spinner.setVisibility(View.GONE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);
                                            } else {
                                                // ll_uom_spinner is shown here and then hidden again
                                                // below when a primary UOM is already known. The
                                                // later call decides.
                                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.VISIBLE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);
                                                if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                    ll_uom_spinner.setVisibility(View.GONE);
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                }
                                                if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                } else {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.GONE);
                                            ll_version.setVisibility(View.GONE);
                                            serialNoSwitch.setVisibility(View.GONE);
                                            serialNoSwitch.setChecked(false);
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                            ll_usage.setVisibility(View.VISIBLE);
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                            ll_sec_usage_value.setVisibility(View.GONE);
                                            if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                ll_uom_spinner.setVisibility(View.GONE);
                                            } else {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                            }
                                            if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            } else {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            }
                                            ll_casual_part.setVisibility(View.VISIBLE);
                                            ll_casual_part_desc.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // This uses the same layout as the branch above and is
                                        // taken when the extension or its 03 value is null.
                                        ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_version.setVisibility(View.GONE);
                                        serialNoSwitch.setVisibility(View.GONE);
                                        serialNoSwitch.setChecked(false);
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        ll_usage.setVisibility(View.VISIBLE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }
                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }
                                        ll_casual_part.setVisibility(View.VISIBLE);
                                        ll_casual_part_desc.setVisibility(View.VISIBLE);
                                    }
                                } else if (isFeatureActivationRequestType()) {
                                    ll_brand_category_series_model.setVisibility(View.GONE);
                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                                        ll_casual_part.setVisibility(View.VISIBLE);
                                        ll_casual_part_desc.setVisibility(View.VISIBLE);
                                    }
                                } else if ((serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty()) || ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn01Value() != null) && (serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y"))
                                        && (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null) && serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("Y"))) {
                                    if (serviceEntity != null && serviceEntity.getEntityCode() != null) {
                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {

                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }
                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // The combined row is hidden first. It may be shown again
                                    // below when the switch is on and extension 03 is "N".
                                    ll_brand_category_series_model.setVisibility(View.GONE);
                                    serialNoSwitch.setVisibility(View.VISIBLE);
                                    //the switch state follows the extension 01 value when it is present
                                    if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn01Value() != null) {
                                        if (serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            serialNoSwitch.setChecked(true);
                                        } else {
                                            serialNoSwitch.setChecked(false);
                                        }
                                    }
                                    // When extension 01 is null, the switch keeps whatever checked
                                    // state it had before this call, and that state picks the
                                    // branch below.
                                    if (serialNoSwitch.isChecked()) {
                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);
                                        // Only an explicit "N" brings the combined row back. A
                                        // null or any other value leaves it hidden from just
                                        // above.
                                        if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null && serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("N")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        }
                                        ll_reason_spinner.setVisibility(View.VISIBLE);

                                        if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty())) {
                                            for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getExtension().getExtn02Code())) {
                                                    reasonSpinner.setTag(i);
                                                    reasonSpinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                            // This follows the same rule as in the model branch. A
                                            // reason code other than the two localized
                                            // serial-error strings hides the usage and casual part
                                            // rows. Either of those two strings keeps them visible
                                            // with the UOM labels.
                                            if (!(serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))) &&
                                                    !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                                                ll_category.setVisibility(View.GONE);
                                                ll_brand.setVisibility(View.GONE);
                                                ll_uom_spinner.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.GONE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);

                                            } else {
                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);
                                                // serviceEntity is already non-null from the top
                                                // check. Only the entity code decides whether the
                                                // known UOMs are put into the labels.
                                                if (serviceEntity.getEntityCode() != null) {
                                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                        ll_uom_spinner.setVisibility(View.GONE);
                                                    } else {
                                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                                    }
                                                    if (serviceEntity.getEntityCode() != null && serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                        ll_secondaryUOM.setVisibility(View.GONE);
                                                    } else {
                                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                        ll_secondaryUOM.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                            // The version row is shown whenever a reason code is
                                            // present, whether or not it matched a spinner entry.
                                            ll_version.setVisibility(View.VISIBLE);
                                        } else {
                                            // The switch is on but there is no reason code, so
                                            // every optional row, including version, is hidden.
                                            ll_version.setVisibility(View.GONE);
                                            ll_category.setVisibility(View.GONE);
                                            ll_brand.setVisibility(View.GONE);
                                            ll_uom_spinner.setVisibility(View.GONE);
                                            ll_usage.setVisibility(View.GONE);
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                            ll_sec_usage_value.setVisibility(View.GONE);
                                            ll_casual_part.setVisibility(View.GONE);
                                            ll_casual_part_desc.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The switch is off. The reason and version rows are
                                        // hidden, brand, category and usage are shown, and the
                                        // casual part rows are hidden.
                                        ll_version.setVisibility(View.GONE);
                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        ll_usage.setVisibility(View.VISIBLE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        ll_casual_part.setVisibility(View.GONE);
                                        ll_casual_part_desc.setVisibility(View.GONE);
                                    }

                                    // The version text is written even when the version row was
                                    // just hidden.
                                    if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Value() != null)) {
                                        versionEditTxt.setText(serviceEntityRequestProduct.getExtension().getExtn02Value());
                                    }
                                }
                            }
                            // This runs after the request-level usage value was written above. A
                            // non-null product usage value replaces it, and a null one keeps the
                            // request value.
                            if (serviceEntityRequestProduct.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequestProduct.getUsageValue1());
                            }

                            // Spinner positions are taken as indexes into uomCatalogEntryCaches,
                            // so the spinner must list entries in the same order. Matching ignores
                            // case, and with no match the selection is left as it is. This runs
                            // whether or not the UOM row is visible.
                            if (serviceEntityRequest.getUsageUOM1() != null && uomCatalogEntryCaches != null) {
                                for (int i = 0; i < uomCatalogEntryCaches.size(); i++) {
                                    if (uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM1().equalsIgnoreCase(uomCatalogEntryCaches.get(i).getEntryCode())) {
                                        uomSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }

                            if (serviceEntityRequest.getUsageUOM2() != null && secUomCatalogEntryCaches != null) {
                                for (int i = 0; i < secUomCatalogEntryCaches.size(); i++) {
                                    if (secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(i) != null &&
                                            serviceEntityRequest.getUsageUOM2().equalsIgnoreCase(secUomCatalogEntryCaches.get(i).getEntryCode())) {
                                        secUOMSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            // The order number is restored only for feature activation requests.
                            // Otherwise the field is emptied so no earlier text remains.
                            if (isFeatureActivationRequestType()) {
                                if (serviceEntityRequest.getPurchaseOrderNo() != null) {
                                    orderNumberEditTxt.setText(serviceEntityRequest.getPurchaseOrderNo());
                                }
                            } else {
                                orderNumberEditTxt.getText().clear();
                            }
                            //AAGCO SPECIFIC CODE
                            if (isAAGCO_Client) {
                                if (serviceEntityRequest.getServicePartCode() != null) {
                                    et_product_casualPart.setText(serviceEntityRequest.getServicePartCode());
                                }
                                if (serviceEntityRequest.getServicePartDescription() != null) {
                                    tv_product_casualPartDescValue.setText(serviceEntityRequest.getServicePartDescription());
                                }
                            }
                            //TRIMBLE SPECIFIC CODE
                            if (isTRIMBLE_Client) {
                                if (serviceEntityRequestProduct.getProductDescription() != null) {
                                    productDescriptionValue.setText(serviceEntityRequestProduct.getProductDescription());
                                }
                                if (serviceEntityRequestProduct.getInvoiceNo() != null) {
                                    et_sales_orderValue.setText(serviceEntityRequestProduct.getInvoiceNo());
                                } else {
                                    // The field is cleared explicitly so an invoice number from an
                                    // earlier fill does not remain.
                                    et_sales_orderValue.setText("");
                                }
                                if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Decimal() != null) {
                                    et_quantityValue.setText(serviceEntityRequestProduct.getExtension().getExtn02Decimal());
                                }
                            }
                            //product 360 info icon visibility per client
                            if (isTRIMBLE_Client) {
                                // For isTRIMBLE_Client, the icon needs the
                                // PRODUCT_INFORMATION_DEALER privilege, a non-empty serial number
                                // and a productSerialId above 0. A null or 0 id hides it.
                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "PRODUCT_INFORMATION_DEALER", null, null)) {
                                    if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getProductSerialId() != null &&
                                            serviceEntityRequestProduct.getProductSerialId() > 0) {
                                        product360InfoIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        product360InfoIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else if (isAAGCO_Client) {
                                // For isAAGCO_Client, the icon needs both a non-empty serial
                                // number and a non-empty model. Any other client never shows it.
                                if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                                    product360InfoIcon.setVisibility(View.VISIBLE);
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else {
                                product360InfoIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }


    private void  getBrands() {
        AsyncTaskListener callbackListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int INDEX) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Gson gson = new Gson();
                // A null response or null items is dropped without any failure handling. The
                // status is checked only when items are present.
                if (response != null&&response.getItems()!=null) {
                    String json = gson.toJson(response.getItems());
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        updateBrandListFromServiceCall(json);
                    } else {
                        // Failure details go to the shared action handler. A JsonSyntaxException
                        // raised there is printed and not rethrown.
                        try {
                            SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
            new SupportBrandsAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), null, callbackListener)
                    .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
        else {
            // When offline, the brand JSON cached under "BUNDLE_KEY_BRANDS" is parsed instead. If
            // nothing is cached, the spinner is left unchanged.
            if(CommonUtilities.getInstance().getPreference(getActivity(),"BUNDLE_KEY_BRANDS")!=null){
                updateBrandListFromServiceCall(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS"));
            }
        }

    }

    private void updateBrandListFromServiceCall(String json) {

        // Any exception from parsing or selection is printed, and the spinner keeps whatever
        // adapter it already had. If fromJson returns null, the length read throws and also lands
        // here.
        try{
            Gson gson=new Gson();
            BrandItem[] brandItems=gson.fromJson(json, BrandItem[].class);

        // Both arrays get one extra slot for the blank first entry, so brandItems[i] lands at
        // position i + 1. For example, 3 brands give arrays of length 4 with brands at positions 1
        // to 3.
        brandNames = new String[brandItems.length + 1];
        brandCodes = new String[brandItems.length + 1];
        brandNames[0] = "";
        brandCodes[0] = "";


        for (int i = 0; i < brandItems.length; i++) {
            // A null item leaves both slots at i + 1 null rather than shifting later brands, so
            // names and codes stay aligned with their spinner positions.
            if(brandItems[i]!=null)
            {

                if (brandItems[i].getIntls() != null && brandItems[i].getIntls().length > 0 && brandItems[i].getIntls()[0].getName() != null)
                    brandNames[i + 1] = brandItems[i].getIntls()[0].getName();
                if (brandItems[i].getCode() != null)
                    brandCodes[i + 1] = brandItems[i].getCode();


            }
        }

        setAdapterForBrandSpinner();
        // For this client the existing service request's brand is matched by display name. The
        // other branch matches by brand code.
        if(isAAGCO_Client){
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0)
            {
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0&&
                        serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandName()!=null&&brandNames != null&&brandNames.length>0){
                    // The loop starts at 1 so the blank entry at position 0 is never matched. The
                    // first case-insensitive match wins.
                    for(int count=1;count<brandNames.length;count++){
                        if(serviceEntityRequest.getProduct().get(0).getBrandName().equalsIgnoreCase(brandNames[count])){
                            brandSpinner.setSelection(count);
                            break;
                        }
                    }

                }
            }
            // Called only on this client's path, after the brand selection has been applied.
            setData();
        }
        else
        {
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0)
            {
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0&&
                        serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandCode()!=null&&brandCodes != null&&brandCodes.length>0){
                    for(int count=1;count<brandCodes.length;count++){
                        if(serviceEntityRequest.getProduct().get(0).getBrandCode().equalsIgnoreCase(brandCodes[count])){
                            brandSpinner.setSelection(count);
                            break;
                        }
                    }

                }
            }
        }
    }
        catch (Exception e)
    {
        e.printStackTrace();
    }
    }

    /**
     * Builds the spinner from the brands in the user session instead of from the service call. It
     * uses the same blank-first layout as updateBrandListFromServiceCall.
     */
    private void updateBrandsList() {
        try
        {
            List<UserBrand> userBrands = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance()).getUserBrands();
            brandNames = new String[userBrands.size() + 1];
            brandCodes = new String[userBrands.size() + 1];
            brandNames[0] = "";
            brandCodes[0] = "";
            int brandSelectedPosition = 0;

            for (int i = 0; i < userBrands.size(); i++) {
                if (userBrands.get(i).getIntls() != null && userBrands.get(i).getIntls().length != 0)
                    brandNames[i + 1] = userBrands.get(i).getIntls()[0].getName();
                // brandSelectedPosition is overwritten on every match, so the last matching brand
                // in the list decides it. This covers both the service-request match and the
                // default-brand match.
                if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null)
                {
                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()!=null && userBrands.get(i).getCode().equalsIgnoreCase(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()))
                    {
                        brandSelectedPosition = i;
                    }
                }
                brandCodes[i + 1] = userBrands.get(i).getCode();
                // The default brand is considered only when DEFAULT_BRAND_REQUIRED_IN_SUPPORT is
                // set and the brand's isDefault is "Y" in any case.
                if(DEFAULT_BRAND_REQUIRED_IN_SUPPORT&&userBrands.get(i).getIsDefault()!=null&&userBrands.get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultBrandCode=userBrands.get(i).getIntls()[0].getName();
                    defaultBrandName=userBrands.get(i).getCode();
                    brandSelectedPosition = i;
                }

            }
            setAdapterForBrandSpinner();
            if (brandCodes != null && brandCodes.length>=brandSelectedPosition) {
                brandSpinner.setSelection(brandSelectedPosition);
            }
            // This runs after the setSelection above. A brand code on the existing service request
            // therefore overrides the default-brand selection.
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0){
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0
                        &&serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandCode()!=null){
                    if(brandCodes!=null&&brandCodes.length>0){
                        for(int count=1;count<brandCodes.length;count++){
                            if(serviceEntityRequest.getProduct().get(0).getBrandCode().equalsIgnoreCase(brandCodes[count])){
                                brandSpinner.setSelection(count);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Pads each array to a single blank entry when it is null or empty, so the adapter always has
     * at least one row. The two arrays are padded independently.
     */
    protected void setAdapterForBrandSpinner() {
       try
       {
           if (brandNames == null || brandNames.length == 0) {
               brandNames = new String[1];
               brandNames[0] = "";
           }
           if (brandCodes == null || brandCodes.length == 0) {
               brandCodes = new String[1];
               brandCodes[0] = "";
           }
           ArrayAdapter<String> adapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, brandNames);
           SupportCustomBaseAdapter brandListAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), brandNames, isNonEditableCatalog, nonEditableColorCode);
           // Only the custom adapter is attached. It receives the non-editable flag and colour,
           // and any exception here is swallowed silently.
           brandSpinner.setAdapter(brandListAdapter);


       }catch(Exception e)
       {
       }
    }

    protected void getProductCategories(int REQUEST_CODE_PRODUCT_CATEGORY) {

        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(categoriesEditTxt.getText().toString());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributes.add(searchRequestAttribute);
        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setEntityName("ProductCategory");
        // The current container id is saved as the sub-container before launching.
        // onActivityResult restores it from there when the lookup returns.
        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_categories.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        // A supportType of 1 titles the lookup screen as parts support. Any other value uses the
        // general support module name.
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1002 is handled in onActivityResult through setCategorySelectionUpdate.
        startActivityForResult(intent, 1002);

    }


    /**
     * Model lookup. For this client only the trimmed search text is sent. Other clients also
     * filter by the selected brand code, model text and category text.
     */
    private void getProductModel(int REQUEST_CODE_PRODUCT_MODEL) {

        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();

        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(modelEditTxt.getText().toString().trim());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributes.add(searchRequestAttribute);

       if(!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("master_BrandCode");

            // The spinner position indexes brandCodes directly. Position 0 sends the blank code,
            // so brandCodes must stay in step with the spinner's entries.
            if (brandCodes != null)
                searchRequestAttribute1.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
            searchRequestAttribute1.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute1);
        }



        if (!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_Model");
            if (modelEditTxt.getText() != null && !modelEditTxt.getText().equals("")) {
                searchRequestAttribute2.setValue(modelEditTxt.getText().toString());
            } else {
                searchRequestAttribute2.setValue("");
            }
            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }

        if (!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_CategoryCode");
            if (isAAGCO_Client) {
                searchRequestAttribute2.setValue(etCategoryCode);
            } else {
                if (categoriesEditTxt.getText() != null && !categoriesEditTxt.getText().equals("")) {
                    searchRequestAttribute2.setValue(categoriesEditTxt.getText().toString());
                } else {
                    searchRequestAttribute2.setValue("");
                }
            }
            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }
        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setEntityName("ProductCatalogLookup");
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_model.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1003 is handled in onActivityResult through setModelSelectionUpdate.
        startActivityForResult(intent, 1003);
    }


    /**
     * Serial lookup. For this client a fixed set of named attributes goes to the web-service
     * lookup entity, with unused ones sent as null or "". Other clients send search text plus
     * brand and model filters.
     */
    private void getProductSerialNumber( int REQUEST_CODE_PRODUCT_SERIAL_NUMBER) {
        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
        if (isAAGCO_Client)
        {
            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("serialNumber");
            searchRequestAttribute1.setValue(productSerialEditTxt.getText().toString());
            searchRequestAttributes.add(searchRequestAttribute1);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("regionCode");
            searchRequestAttribute2.setValue(tempRegionCode);
            searchRequestAttributes.add(searchRequestAttribute2);

            SearchRequestAttribute searchRequestAttribute3 = new SearchRequestAttribute();
            searchRequestAttribute3.setName("contractCode");
            searchRequestAttribute3.setValue("");
            searchRequestAttributes.add(searchRequestAttribute3);

            SearchRequestAttribute searchRequestAttribute4 = new SearchRequestAttribute();
            searchRequestAttribute4.setName("dealerCode");
            searchRequestAttribute4.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute4);

            SearchRequestAttribute searchRequestAttribute5 = new SearchRequestAttribute();
            searchRequestAttribute5.setName("warrantyProductCode");
            searchRequestAttribute5.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute5);

            SearchRequestAttribute searchRequestAttribute6 = new SearchRequestAttribute();
            searchRequestAttribute6.setName("warrantyModelCode");
            searchRequestAttribute6.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute6);

            SearchRequestAttribute searchRequestAttribute7 = new SearchRequestAttribute();
            searchRequestAttribute7.setName("customerName");
            searchRequestAttribute7.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute7);

            SearchRequestAttribute searchRequestAttribute8 = new SearchRequestAttribute();
            searchRequestAttribute8.setName("customerCity");
            searchRequestAttribute8.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute8);

            SearchRequestAttribute searchRequestAttribute9 = new SearchRequestAttribute();
            searchRequestAttribute9.setName("customerState");
            searchRequestAttribute9.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute9);

            SearchRequestAttribute searchRequestAttribute10 = new SearchRequestAttribute();
            searchRequestAttribute10.setName("requestorTypeX0020");
            searchRequestAttribute10.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute10);

            SearchRequestAttribute searchRequestAttribute11 = new SearchRequestAttribute();
            searchRequestAttribute11.setName("supportLocation");
            // The support location is filled from tempExtn05Code.
            searchRequestAttribute11.setValue(tempExtn05Code);
            searchRequestAttributes.add(searchRequestAttribute11);
        }
        else {
            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("search_text");
            searchRequestAttribute.setValue(productSerialEditTxt.getText().toString());
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttributes.add(searchRequestAttribute);

            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("master_BrandCode");

            if (brandCodes != null)
                searchRequestAttribute1.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
            searchRequestAttribute1.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute1);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_Model");
            if (modelEditTxt.getText() != null && !modelEditTxt.getText().equals(""))
                searchRequestAttribute2.setValue(modelEditTxt.getText().toString());
            else
                searchRequestAttribute2.setValue("");

            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }
        searchRequest.setAttributes(searchRequestAttributes);
        if(isAAGCO_Client){
            searchRequest.setEntityName("ProductSerialWebServiceLookup");}
        else if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance,"SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME",null,null))
            searchRequest.setEntityName("ProductSerialLookup");
        else
            searchRequest.setEntityName("ProductSerialLookup");
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();

        // When the feature is included, the lookup gets a total-count cap of 50. It is passed as a
        // string.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT")){
            bundle.putString("totalCountRestricted","50");
        }
        // Tells the lookup screen which attribute carries the serial typed by the user.
        if (isAAGCO_Client) {
            bundle.putString("changed_serial_search_attribute","serialNumber");
        }
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1004 is handled in onActivityResult. For this client the result goes to the
        // web-service variant of the serial update.
        startActivityForResult(intent, 1004);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The container id is restored before any request code is checked, so this also runs for
        // cancelled results and unrelated codes.
        SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(),SupportSpecs.getInstance().getSubContainer_ID());
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                // "item_selected" holds the chosen row as HomeList JSON.
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);

                if(isAAGCO_Client){
                    setSerialSelectionUpdateForWebServiceLookup(homeList);
                }
                else{
                setSerialSelectionUpdate(homeList);}

            }
        }
        else if(requestCode==1003)
        {
            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setModelSelectionUpdate(homeList);
            }
        }
        else if(requestCode==1002)
        {
            if (resultCode == Activity.RESULT_OK) {
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setCategorySelectionUpdate(homeList);
            }
        }

        // product serial barcode scan result
        if (requestCode == 1006 && data != null) {

            if (resultCode == Activity.RESULT_OK) {
                String barcodeString = data.getStringExtra("barcodeString");
                if (barcodeString != null) {
                    // A service-tag barcode is split, and the split value fills the model, brand
                    // and category. Any other barcode goes straight into the serial field. Both
                    // paths then run the serial-based update with the resulting string.
                    if(Utils.getInstance().isServiceTag(barcodeString)){
                        barcodeString = Utils.getInstance().getSplittedServiceTag(barcodeString);

                        setModelBrandCategoryValues(barcodeString);
                    }
                    else{
                        productSerialEditTxt.setText(barcodeString);
                    }
                    setBrandModelCategoryBasesOnValidProductSerial(barcodeString);

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan shows the scanner's "failure" text as a short toast.
                String failureString =  data.getStringExtra("failure");
                Toast.makeText(SupportSpecs.getInstance().getActivityInstance(),failureString,Toast.LENGTH_SHORT).show();
            }
        }
        // service tag barcode scan result
        if (requestCode == 1206 && data != null) {

            // A scanned service tag is handed to addOrCheckServiceTag. A null barcode string is
            // ignored.
            if (resultCode == Activity.RESULT_OK) {
                String barcodeString = data.getStringExtra("barcodeString");
                if (barcodeString != null) {
                    addOrCheckServiceTag(barcodeString);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                String failureString =  data.getStringExtra("failure");
                Toast.makeText(SupportSpecs.getInstance().getActivityInstance(),failureString,Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Reads master_Code and intl_Name from the selected row. Other attribute names are ignored, a
     * missing one stays "", and a repeated name keeps its last value.
     */
    public void setCategorySelectionUpdate(HomeList homeList) {
        String master_Code = "";
        String intl_Name = "";
        Attributes attributes[] = homeList.getAttributes();
        for (int iter = 0; iter < attributes.length; iter++) {
            String attr_name = attributes[iter].getName();
            String attr_value = attributes[iter].getValue();
            switch (attr_name) {
                case "master_Code":
                    master_Code = attr_value;
                    break;
                case "intl_Name":
                    intl_Name = attr_value;
                    break;
            }
        }
        // This client shows the category name and keeps the code in etCategoryCode. Other clients
        // put the code itself into the text field, and that text is what the model lookup sends as
        // master_CategoryCode.
        if(isAAGCO_Client)
        {
            categoriesEditTxt.setText(intl_Name);
            etCategoryCode=master_Code;
        }
        else
        categoriesEditTxt.setText(master_Code);
    }

    private void setModelSelectionUpdate(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();
        String categoryCode = "";
        String categoryName = "";
        String modelCode = "";
        String brandName = "";

        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            // A switch on a String throws NullPointerException for a null name, so every attribute
            // must have a name.
            switch (attrName) {
                case "master_BrandName":
                    brandName = attrValue;
                    break;
                case "master_Model":
                    modelCode = attrValue;
                    break;
                case "master_CategoryCode":
                    categoryCode = attrValue;
                    break;
                case "master_CategoryName":
                    categoryName = attrValue;
                    break;
                default:
                    break;
            }
        }
        /*
         * Check if its AAGCO implementation then show category names in a edit box.
         * For other implementation, show category code.
         */

        if (isAAGCO_Client) {
            categoriesEditTxt.setText(categoryName);
            etCategoryCode = categoryCode;
        } else {
            categoriesEditTxt.setText(categoryCode);
        }

        modelEditTxt.setText(modelCode);

        // The first spinner entry is skipped when matching the brand
        if (brandNames != null && brandNames.length > 0) {
            // Matching is by exact, case-sensitive name. If no entry matches, the spinner keeps
            // its current selection, and that brand code is still sent below.
            for (int i = 1; i < brandNames.length; i++) {
                if (brandName.equals(brandNames[i])) {
                    brandSpinner.setSelection(i);
                    break;
                }
            }
        }
        // The get(0) calls that follow assume the returned entity has at least one service
        // request.
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);
        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        // The category sent is whatever the edit box now shows, so it follows the AAGCO or
        // non-AAGCO choice made above.
        if (categoriesEditTxt.getText() != null)
            serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt
                    .getText().toString());
        if (modelEditTxt.getText() != null) {
            serviceEntityRequestProduct.setModel(modelEditTxt.getText()
                    .toString());
        }
        // brandCodes is indexed by spinner position, so it must line up entry for entry with the
        // spinner's items, including the skipped first entry.
        if (brandCodes != null) {
            serviceEntityRequestProduct
                    .setBrandCode(brandCodes[brandSpinner
                            .getSelectedItemPosition()]);
        }

        // Only the first product is replaced or added. Any further products in the list are kept
        // unchanged.
        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // Trimble clients take the product-info call instead of creating a service request here.
        if (isTRIMBLE_Client) {
            productInfoServiceCall();
        } else {
            getSupportRequestObj();
        }
    }

    /**
     * Only the model and serial are taken from the lookup result. The model is overwritten only
     * when non-empty, and brand and category are left to the serial-based update.
     */
    public void setSerialSelectionUpdateForWebServiceLookup(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();

        String warrantyModelCode = "";
        String warrantySerialNumber = "";


        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            switch (attrName) {
                // This attribute is recognised but deliberately not used.
                case "contractCodeDescription":
                    break;
                case "warrantyModelCode":
                    warrantyModelCode = attrValue;
                    break;
                case "serialNumber":
                    warrantySerialNumber = attrValue;
                    break;
                default:
                    break;
            }
        }
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        // attrValue may be null, so both null and empty leave any existing model in place.
        if (warrantyModelCode != null && !warrantyModelCode.isEmpty()) {
            serviceEntityRequestProduct.setModel(warrantyModelCode);
        }

        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // The serial box is always set, so an empty lookup result clears it. The follow-up lookup
        // runs only for a non-empty serial.
        productSerialEditTxt.setText(warrantySerialNumber);
        if (warrantySerialNumber != null && !warrantySerialNumber.isEmpty()) {
            setBrandModelCategoryBasesOnValidProductSerial(warrantySerialNumber);
        }
    }

    public void setSerialSelectionUpdate(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();

        String productSerialNumber = "";
        String modelCode = "";
        String brandName = "";

        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            switch (attrName) {
                case "master_ProductSerialNumber":
                    productSerialNumber = attrValue;
                    break;
                case "master_BrandName":
                    brandName = attrValue;
                    break;
                case "master_Model":
                    modelCode = attrValue;
                    break;
                default:
                    break;
            }
        }
        // The boxes are filled first because the product below is built by reading their text
        // back.
        productSerialEditTxt.setText(productSerialNumber);
        modelEditTxt.setText(modelCode);

        // The first spinner entry is skipped when matching the brand
        if (brandNames != null && brandNames.length > 0) {
            for (int i = 1; i < brandNames.length; i++) {
                if (brandName.equals(brandNames[i])) {
                    brandSpinner.setSelection(i);
                    break;
                }
            }
        }
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<ServiceEntityRequestProduct>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        if (productSerialEditTxt.getText() != null)
            serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt
                    .getText().toString());
        if (modelEditTxt.getText() != null) {
            serviceEntityRequestProduct.setModel(modelEditTxt.getText()
                    .toString());
        }
        if (brandCodes != null) {
            serviceEntityRequestProduct
                    .setBrandCode(brandCodes[brandSpinner
                            .getSelectedItemPosition()]);
        }

        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // Global references are updated after the entity holds the new product and before either
        // service call.
        assignValuesToGlobalReference();

        if (isTRIMBLE_Client) {
            productInfoServiceCall();
        } else {
            getSupportRequestObj();
        }
    }

    /**
     * Make Service call to create Service_Request Obj
     */
    private void getSupportRequestObj() {
        // A success status, compared case-insensitively, stores the new entity. Any other status
        // goes to the failure handler. A response without meta or status is ignored. Exceptions
        // are printed and not rethrown.
        AsyncTaskListener serviceListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // ignore
            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                try {
                    if (response != null && response.getMeta() != null
                            && response.getMeta().getStatus() != null) {
                        if (response.getMeta().getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            handleSupportReqObjData(response);
                        } else {
                            SupportActionHandler.getInstance()
                                    .handleFailureData(response.getMeta());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }
        };

        // This sends the entity held by SupportProductDetails, not this fragment's serviceEntity
        // field.
        if (SupportProductDetails.getInstance().getServiceEntity() != null) {
            ServiceEntity serviceEntity = SupportProductDetails.getInstance()
                    .getServiceEntity();
            if (serviceEntity != null) {
                String json = new Gson().toJson(serviceEntity);
                Bundle params = new Bundle();
                params.putString("serviceEntityObj", json);

                SupportServiceRequestAsyncTaskPost supportServiceRequest = new
                        SupportServiceRequestAsyncTaskPost(SupportSpecs
                        .getInstance().activityInstance,
                        params, serviceListener);
                supportServiceRequest
                        .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }
    }

    /**
     * The method store and set the get serviceRequest data in SupportProductDetails.
     *
     * @param response AsyncTask Built response.
     */
    private void handleSupportReqObjData(final MizeResponse response) {
        // A response with null items leaves the stored entity and the screen unchanged.
        if (response.getItems() != null) {
            String json = new Gson().toJson(response.getItems());
            // The JSON must be stored before the entity is read back from SupportProductDetails on
            // the next line.
            SupportActionHandler.getInstance()
                    .setServiceEntityObj(json);
            serviceEntity = SupportProductDetails.getInstance()
                    .getServiceEntity();

            // A default customer type is filled in only when the first product of the first
            // request exists and has none of its own.
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null
                    && serviceEntity.getServiceRequests().size() > 0
                    && serviceEntity.getServiceRequests().get(0).getProduct() != null
                    && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                    && serviceEntity.
                    getServiceRequests().get(0).getProduct().
                    get(0).getCustomerBETypeCode() == null) {
                String customerTypeCode = SupportActionHandler.getInstance().
                        getCatalogDefaultValue("SRCustomerType");
                // With no catalog default, the customer type stays null.
                if (customerTypeCode != null) {
                    serviceEntity.getServiceRequests().get(0).getProduct().
                            get(0).setCustomerBETypeCode(customerTypeCode);
                }
            }

            // The screen is refreshed only after the entity has been stored and any default has
            // been applied.
            setData();
        }
    }

    private void initBrandPropertiesObject() {
        // The lookup key is the fully qualified class name, split across two literals.
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs
                .getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding."
                        + "MZSupportBrandProperties");
        // Falling back to default properties means callers never see a null branding object.
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    /**
     * Restyles the bound views from mzSupportBrandProps. Each property is applied only when it is
     * non-null and non-empty, so a missing value leaves the layout's own styling in place. All
     * view fields must already be bound. Only the mandatory-field label is looked up here, from
     * the given view.
     */
    private void applyBranding(View view) {
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        // The left and right arrows share one color and one size property, so these two values
        // must be set together to style both arrows the same way.
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals(""))
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals(""))
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals(""))
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals(""))
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals(""))
            productInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));

        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals(""))
            productInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));

        // If the given view has no mandatoryFieldTxt, this is null. It is then used only when a
        // mandatory-field color or size is set, and that use fails.
        final TextView mandatoryFieldView = view.findViewById(R.id.mandatoryFieldTxt);

        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals(""))
            mandatoryFieldView.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));

        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals(""))
            mandatoryFieldView.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));

        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals(""))
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));

        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals(""))
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));

        // A single label color is applied to every field caption and to the serial-number switch
        // text. A field added to the form needs a line here and in the size block below to match.
        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            brandTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            categoryTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            modelTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            serialNoTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            productNameTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            purchaseDateTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            usageTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            orderNumberTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            secUsageTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            uomTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            secUOMTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            seriesTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            serialNoSwitch.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            versionTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
        }

        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            brandTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            categoryTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            modelTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            serialNoTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            productNameTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            purchaseDateTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            usageTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            secUsageTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            uomTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            secUOMTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            seriesTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            serialNoSwitch.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            versionTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            orderNumberTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }

        // Value fields get only a brand color. Their text size always comes from the layout.
        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
            categoriesEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            modelEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            productSerialEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            productNameValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            purchaseDateEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            usageEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            seriesValue.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            versionEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            secUsageEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            orderNumberEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
        }

        // One dropdown glyph is shared by the brand, unit and secondary-unit pickers.
        if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(brandSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(uomSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(secUOMSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getSearchImgFontName() != null && !mzSupportBrandProps.getSearchImgFontName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(categorySearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(modelSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(productSerialSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(modelSearchIcon, mzSupportBrandProps.getSearchImgFontName(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getScanImgFontName() != null && !mzSupportBrandProps.getScanImgFontName().equals(""))
            BrandingHelper.getInstance().changeBrandIcon(productSerialScan, mzSupportBrandProps.getScanImgFontName(), SupportSpecs.getInstance().getActivityInstance());

        if (mzSupportBrandProps.getCalenderImageName() != null && !mzSupportBrandProps.getCalenderImageName().equals(""))
            BrandingHelper.getInstance().changeBrandIcon(purchaseDateIcon, mzSupportBrandProps.getCalenderImageName(), SupportSpecs.getInstance().getActivityInstance());

        // The spinner icons are recolored only inside this branch. Without a font-image color they
        // keep whatever color the layout gives them.
        if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
            // Dropdown icons keep the default spinner color instead of the brand color
            brandSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            uomSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            secUOMSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            categorySearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            modelSearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            productSerialSearchIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            productSerialScan.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            purchaseDateIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
        }

        // The icon size applies to the dropdown icons as well, even though their color stays fixed
        // above.
        if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
            brandSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            uomSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            secUOMSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            categorySearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            modelSearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            productSerialSearchIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            productSerialScan.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            purchaseDateIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
        }

        // Button text color and size are read from props only for the save button.
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals(""))
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));

        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals(""))
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));

        // Button background branding runs for both buttons on every call, whatever the properties
        // hold. It comes last, after the per-property text styling.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);
    }

    /**
     * Each localized lookup is applied only when it returns non-null, so a missing label keeps the
     * text or hint already in the layout. The view argument is not read.
     */
    private void displayLocaleLabels(View view) {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null) {
            mandatoryFieldTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)) != null) {
            btnAssociateTag.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO)) != null) {
            productInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)) != null) {
            brandTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)));
            brandTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)) != null) {
            categoryTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)));
            categoryTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)) != null) {
            modelTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)));
            modelTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME)) != null) {
            productNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO)) != null) {
            serialNoTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE)) != null) {
            purchaseDateTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)) != null) {
            uomTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_UOM)) != null) {
            secUOMTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_UOM)));
        }
        if (LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED)) != null) {
            brandValidation.setText(LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED)) != null) {
            modelValidation.setText(LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)) != null) {
            productSerialEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
            modelEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
            categoriesEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL)) != null) {
            usageTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE)) != null) {
            secUsageTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)) != null) {
            usageEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
            secUsageEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
            et_product_casualPart.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM)) != null) {
            tv_product_casualPart.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP)) != null) {
            tv_product_casualPartDesc.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
            btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
        }
        // Unlike the checks above, these labels are set unconditionally from getLocaleString. Each
        // call passes a label-code resource together with a default-text resource.
        seriesTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SERIES,
                R.string.SUPPORT_SERIES)
        );
        seriesTxt2.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SERIES,
                R.string.SUPPORT_SERIES)
        );
        reasonTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_REASON,
                R.string.SUPPORT_REASON)
        );
        serialNoSwitch.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SRL_NO_INVALID,
                R.string.SPRT_SERIAL_NO_INVALID_OR_NOT_AVAILABLE)
        );
        versionTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SPRT_LABEL_MODEL_OR_PRODUCT_DESC_OR_VERSION,
                R.string.SPRT_MODEL_OR_PRODUCT_DESC_OR_VERSION)
        );
        tv_quantity.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_QTY,
                R.string.support_quantity)
        );
        orderNumberTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.label_code_order_number,
                R.string.label_order_number)
        );
        productDescriptionTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_PORDUCTION_DESCRIPTION,
                R.string.SUPPORT_PRODUCT_DESC)
        );
        tv_sales_order.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_SALES_ORDER,
                R.string.support_sales_order)
        );
    }

    /**
     * Starts a description lookup only for a non-empty code that differs, ignoring case, from the
     * stored part code. A null stored code counts as different. partCode must not be null, because
     * equals is called on it.
     */
    public void getCasualPartDescription(String partCode) {
        if(!partCode.equals("") && serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null){
            if(serviceEntity.getServiceRequests().get(0).getServicePartCode() == null){
                setCasualPartDescriptionValue(partCode);
            }else if(!partCode.equalsIgnoreCase(serviceEntity.getServiceRequests().get(0).getServicePartCode())) {
                setCasualPartDescriptionValue(partCode);
            }
        }
    }

    /**
     * Stores the new part code on the entity before it is serialized, so the posted JSON carries
     * the code being looked up. Any exception here is printed and the request is not sent.
     */
    public void setCasualPartDescriptionValue(String partCode){
        try {
            serviceEntity.getServiceRequests().get(0).setServicePartCode(partCode);
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard so the result is not covered once the user leaves the part field.
            imm.hideSoftInputFromWindow(et_product_casualPart.getWindowToken(), 0);
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // A null response, meta or status is ignored entirely, and the current
                    // description label is kept.
                    if(response != null && response.getMeta() != null && response.getMeta().getStatus() != null){
                        // The status match ignores case, so "success" is also accepted.
                        if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(response.getItems() != null) {
                                // The items are turned back into JSON and reparsed with org.json,
                                // so the first element can be taken whatever type Gson gave the
                                // items.
                                String messageItemsString = new Gson().toJson(response.getItems());
                                if(messageItemsString != null) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(messageItemsString);
                                        // An empty item array leaves the entity and the screen as
                                        // they were.
                                        if (jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                            if(jsonObject != null) {
                                                // Replaces the whole entity with the server's first
                                                // item. The screen is then redrawn from the
                                                // response, and the shared copy in
                                                // SupportProductDetails is updated to the same
                                                // object.
                                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                                setData();
                                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else{
                            // On any other status, the server's validation is shown and the old
                            // description is cleared so it cannot sit beside a rejected code.
                            displayAjaxCallValidationsforProduct(response.getMeta());
                            tv_product_casualPartDescValue.setText("");
                        }
                    }
                }
            };
            // Runs before serialization, so whatever it writes into serviceEntity is part of the
            // posted request.
            assignValuesToGlobalReference();
            String serviceEntityString = new Gson().toJson(serviceEntity);
            // Hides the previous validation message before the new request, so only the new
            // result's message is shown.
            tv_casualPartValidation.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("serviceEntityObj", serviceEntityString);
            SupportCasualPartDescriptionAsyncTaskPost casualPartDescriptionAsyncTaskPost = new SupportCasualPartDescriptionAsyncTaskPost(
                    SupportSpecs.getInstance().getActivityInstance(),
                    bundle, asyncTaskListener);
            // Runs on the shared pool from AsyncTaskManager rather than AsyncTask's default serial
            // executor, so it need not wait behind other tasks.
            casualPartDescriptionAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes brand and category only when a product exists and the non-empty model differs from
     * the stored one. A null stored model counts as different. Unlike the serial check, the model
     * comparison is case-sensitive, so "ab1" and "AB1" trigger a refresh.
     */
    public void setBrandCategoryBasesOnValidModel(String uiModel){
        if(!uiModel.equals("") && serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null &&
                (serviceEntity.getServiceRequests().get(0).getProduct() != null && (serviceEntity.getServiceRequests().get(0).getProduct().size() > 0) && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null)){
            if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel() == null){
                setBrandCategoryValues(uiModel);
            } else if(!uiModel.equals(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel())){
                setBrandCategoryValues(uiModel);
            }
        }
    }

    /**
     * An empty serial passes this check, unlike the model and part-code checks. Only null is
     * rejected.
     */
    public void setBrandModelCategoryBasesOnValidProductSerial(String productSerial){
        if (productSerial != null && serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null &&
                (serviceEntity.getServiceRequests().get(0).getProduct() != null && (serviceEntity.getServiceRequests().get(0).getProduct().size() > 0) && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null)) {

            // When the stored serial is null, the refresh runs without clearing
            // isSerialLookupClicked. A later call with the same serial is then still forced once
            // more.
            if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() == null) {
                setModelBrandCategoryValues(productSerial);
            } else if (isSerialLookupClicked || !productSerial.equalsIgnoreCase(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber())) {
                // an explicit lookup forces a refresh even for an unchanged serial
                isSerialLookupClicked = false;
                setModelBrandCategoryValues(productSerial);
            }
        }
    }

    /**
     * Writes the serial onto the first product before the service call, so the request and the
     * next comparison both see it. Exceptions are logged under a "CC#" tag and swallowed, so the
     * service call is skipped on failure.
     */
    public void setModelBrandCategoryValues(String productSerial){
        try {
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setSerialNumber(productSerial);
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(productSerialEditTxt.getWindowToken(), 0);
            setProductSerial(productSerial);

            // Must stay before productInfoServiceCall so the call sees the values gathered here.
            assignValuesToGlobalReference();
            productInfoServiceCall();
        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in modelbrandcategoryonvalidserialnumber" + e.toString());
            e.printStackTrace();
        }
    }

    /*
     * Sends the current service entity to the server to look up the product details
     * */
    private void productInfoServiceCall() {
        // Keep the request type before the service call changes the values
        String oldEntityCategory = serviceEntity.getEntityCategory();
        String oldEntitySubCategory = serviceEntity.getEntitySubCategory();
        try {

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse returnedObject) {
                    // Nothing happens unless the response, its meta and its status are all
                    // present. The screen then stays as it was before the call.
                    if(returnedObject!=null && returnedObject.getMeta()!=null &&
                            returnedObject.getMeta().getStatus()!=null){

                        if (returnedObject.getMeta().getAppMessages() != null) {

                            // Server messages are stored and shown before the client-specific
                            // branches, so they still appear when the AAGCO dialogs return early
                            // below.
                            SupportActionHandler.getInstance().setServerSideAppMessagesList(returnedObject.getMeta().getAppMessages());
                            SupportActionHandler.getInstance().displayServerSideValidations();
                            if (isAAGCO_Client) {
                                // Only AAGCO clients check for a brand governance message. The
                                // unassociated service tag check below runs only when there is no
                                // such message.
                                String brandGovernceMsg = Utils.getInstance().getBrandGovernceMsg(returnedObject.getMeta().getAppMessages());
                                if (brandGovernceMsg != null) {
                                    Utils.getInstance().showBrandGovernceDialog(SupportNewActivity.getInstance(), brandGovernceMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismissing the dialog clears the serial, the brand,
                                            // category, series and model values, and hides the
                                            // associate-tag button and that layout.
                                            setProductSerial("");
                                            productSerialEditTxt.setText("");
                                            brandValue2.setText("");
                                            categoryValue2.setText("");
                                            seriesValue2.setText("");
                                            modelValue2.setText("");
                                            btnAssociateTag.setVisibility(View.GONE);
                                            ll_brand_category_series_model.setVisibility(View.GONE);
                                        }
                                    });

                                    // If the brand governance response returns a product, fill the serial field with its serial number
                                    if (returnedObject.getItems() != null) {
                                        Gson gson = new Gson();
                                        String itemJson = gson.toJson(returnedObject.getItems());
                                        // The items are round-tripped through JSON to turn them
                                        // into ServiceEntity objects. Only the first entity's
                                        // first request's first product is read.
                                        ServiceEntity[] serviceEntities = gson.fromJson(itemJson, ServiceEntity[].class);
                                        if (serviceEntities != null && serviceEntities.length > 0) {
                                            // This local variable shadows the field. Only the
                                            // serial text is updated here; the fragment's
                                            // serviceEntity is left as it was.
                                            ServiceEntity serviceEntity = serviceEntities[0];
                                            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0
                                                    && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null
                                                    && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null) {
                                                productSerialEditTxt.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber());
                                            }

                                        }

                                    }
                                    // Returning skips the validation display,
                                    // handleProductInfoData and failure handling. The field
                                    // serviceEntity and SupportProductDetails keep their values
                                    // from before the call.
                                    return;
                                } else if (returnedObject.getMeta().getAppMessages() != null && returnedObject.getMeta().getAppMessages().size() > 0
                                        && Utils.getInstance().getUnAssociatedServiceTagMsg(returnedObject.getMeta().getAppMessages()) != null) {
                                    Utils.getInstance().showSTNotAssociatedDialog(SupportNewActivity.getInstance(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setProductSerial("");
                                            productSerialEditTxt.setText("");
                                        }
                                    });
                                    return;
                                }
                            }
                        }

                        // Display ajax call server side validation messages for field
                        displayAjaxCallValidationsforProduct(returnedObject.getMeta());

                        // Passes the category and subcategory captured before the call, so a
                        // change of request type can be detected afterwards.
                        handleProductInfoData(returnedObject,oldEntityCategory,oldEntitySubCategory);

                        // The status is compared ignoring case. AAGCO failures are not sent to
                        // handleFailureData and rely only on the app messages and dialogs above.
                        if(returnedObject.getMeta().getStatus().equalsIgnoreCase("FAILURE") && !isAAGCO_Client)
                            SupportActionHandler.getInstance().handleFailureData(returnedObject.getMeta()) ;
                    }
                }
            };


            // Only the first product of the first request is touched, and its category code is set
            // to an empty string, not null.
            if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null
                    && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null &&
                    serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode()!=null){
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode("");
            }

            if(isAAGCO_Client && serviceEntity!=null && serviceEntity.getServiceRequests()!=null
                    && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null){
                // Clear the UOMs values if any
                serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
                serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
            }

            // These resets run before the entity is serialized below, so their effect on
            // serviceEntity is part of the request.
            if(isAAGCO_Client) {
                resetRespectedValues();
                resetDomainObjectValues();
                refreshValidationMessages();
            }

            if(isTRIMBLE_Client){
                // serviceEntity is replaced here by the skeleton returned from the handler. All
                // later edits and the request use that object.
                serviceEntity=SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);
                if(serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null
                        && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null){
                    // Name and description are blanked only when already non-null.
                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductName()!=null)
                        serviceEntity.getServiceRequests().get(0).getProduct().get(0).setProductName("");

                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductDescription()!=null)
                        serviceEntity.getServiceRequests().get(0).getProduct().get(0).setProductDescription("");
                }
            }

                // The request carries this JSON snapshot, so changes to serviceEntity after this
                // line do not reach the server.
                String serviceEntityJson = new Gson().toJson(serviceEntity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj", serviceEntityJson);

                // All local and server-side validation messages are cleared before sending, so
                // messages from an earlier lookup do not stay next to the new response.
                serialValidation.setVisibility(View.GONE);
                modelValidation.setVisibility(View.GONE);
                brandValidation.setVisibility(View.GONE);
                categoryValidation.setVisibility(View.GONE);
                sales_orderValidation.setVisibility(View.GONE);
                quantityValidation.setVisibility(View.GONE);
                // reset all validations
                SupportActionHandler.getInstance().resetServerSideTextValidations();
                SupportActionHandler.getInstance().setAjaxCallValiDateMeta(null);

                SupportProductSerialOnTextCallAsyncTaskPost productSerialOnTextCallAsyncTaskPost = new SupportProductSerialOnTextCallAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
                productSerialOnTextCallAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } catch (Exception e) {
            // Any exception before the task starts is only logged. No request is sent, and the
            // fields already cleared above stay cleared.
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in productInfoServiceCall" + e.toString());
            e.printStackTrace();
        }

    }

    /*
     * Set layout fields with data that comes from server
     * */

    private void handleProductInfoData(MizeResponse returnedObject,String oldEntityCategory,String oldEntitySubCategory) {
            // When the response has no items, nothing is updated and no contact information call
            // is made.
            if (returnedObject.getItems() != null) {
                String itemJson = new Gson().toJson(returnedObject.getItems());
                if(itemJson!=null) {
                    try {
                        JSONArray jsonArray = new JSONArray(itemJson);
                        if(jsonArray.length()>0){
                            // Only the first returned entity is used. It replaces the fragment's
                            // serviceEntity before the layout is filled.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if(jsonObject!=null){
                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                // Display the returned data in the layout
                                setData();
                                enableOrDisableAssociateTag();
                                // The brands list is rebuilt locally only when brands are not
                                // fetched from the server.
                                if(!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"GET_BRANDS_FROM_SERVER"))
                                    updateBrandsList();

                                // SupportProductDetails is updated only when parsing succeeds. On
                                // failure it keeps the previous entity, which the finally block
                                // below then checks.
                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);

                                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                                    // This uses the feature flag rather than isTRIMBLE_Client. A
                                    // changed request type rebuilds the group and child items and
                                    // jumps to the summary fragment.
                                    if (supportHelper.isRequestTypeChanged(oldEntityCategory, oldEntitySubCategory, serviceEntity.getEntityCategory(), serviceEntity.getEntitySubCategory())) {
                                        SupportActionHandler.getInstance().prepareChildItemsData(
                                                SupportActionHandler.getInstance().prepareGroupItemsData(null), null);
                                        SupportActionHandler.getInstance().goToFragment("summery", false);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Call contact information with this object if type of support is information or defective
                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION") && SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null
                                && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft") && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required") && SupportProductDetails.getInstance().getServiceEntity().getEntityCategory() != null) {
                            // String switches are case-sensitive and throw on null, which is why
                            // category and subcategory are null-checked first. Both spellings of
                            // the defective subcategory are accepted.
                            switch (SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()) {
                                case "SupportRequest":
                                    processSupportRequestContactInfoService();
                                    break;
                                case "RMA":
                                    if (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory() != null) {
                                        switch (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()) {
                                            case "SupportRequestDefectiveProduct":
                                            case "Support Request - Defective Product":
                                                processSupportRequestContactInfoService();
                                                break;
                                        }
                                    }

                            }
                        }

                    }
                }else{
                    // Call contact information with this object if type of support is information or defective
                    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION") && SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null
                            && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft") && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required") && SupportProductDetails.getInstance().getServiceEntity().getEntityCategory() != null) {
                        // This is the same contact information rule as in the finally block. Keep
                        // both in step when changing the conditions.
                        switch (SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()) {
                            case "SupportRequest":
                                processSupportRequestContactInfoService();
                                break;
                            case "RMA":
                                if (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory() != null) {
                                    switch (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()) {
                                        case "SupportRequestDefectiveProduct":
                                        case "Support Request - Defective Product":
                                            processSupportRequestContactInfoService();
                                            break;
                                    }
                                }

                        }
                    }

                }
            }
    }

    private void enableOrDisableAssociateTag() {
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            // Scan and associate-tag controls show only for a shared service entity whose status
            // is "Draft", compared ignoring case. Other statuses hide both.
            if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft")) {
                productSerialScan.setVisibility(View.VISIBLE);
                // The associate tag is offered only when the first product of the first service
                // request has a non-empty model. Every link in the chain is null-checked first.
                if (serviceEntity!=null && serviceEntity.getServiceRequests()!=null &&  serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().isEmpty()) {
                    btnAssociateTag.setVisibility(View.VISIBLE);

                } else {
                    btnAssociateTag.setVisibility(View.GONE);
                }
            } else {
                productSerialScan.setVisibility(View.GONE);
                btnAssociateTag.setVisibility(View.GONE);

            }
        } else {
            // Only the offline branch hides the search icon. The online branches never change its
            // visibility.
            productSerialSearchIcon.setVisibility(View.GONE);
            productSerialScan.setVisibility(View.GONE);
            btnAssociateTag.setVisibility(View.GONE);

        }
    }




    /**
     * displays the AJAX call validations
     *
     * @param responseMeta {@link ResponseMeta}
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void displayAjaxCallValidationsforProduct(ResponseMeta responseMeta) {
        // Labels are cleared and hidden only on this path. When messages are present, a label
        // whose field gets no message keeps whatever text and visibility it had before.
        if (responseMeta == null || responseMeta.getAppMessages() == null || responseMeta.getAppMessages().size() <= 0) {
            serialValidation.setText("");
            serialValidation.setVisibility(View.GONE);
            modelValidation.setText("");
            modelValidation.setVisibility(View.GONE);
            brandValidation.setText("");
            brandValidation.setVisibility(View.GONE);
            categoryValidation.setText("");
            categoryValidation.setVisibility(View.GONE);
            tv_casualPartValidation.setText("");
            tv_casualPartValidation.setVisibility(View.GONE);
            quantityValidation.setVisibility(View.GONE);
            quantityValidation.setText("");
            sales_orderValidation.setVisibility(View.GONE);
            sales_orderValidation.setText("");

            tv_orderNumberValidation.setVisibility(View.GONE);
            tv_orderNumberValidation.setText("");

            return;
        }

        try {
            ArrayList<AppMessage> appMessages = (ArrayList<AppMessage>) responseMeta.getAppMessages();
            for (AppMessage appMessage : appMessages) {
                if (appMessage != null) {
                    String fieldKey = appMessage.getFieldKey();
                    int severity = appMessage.getSeverity();
                    String shortDesc = appMessage.getShortDesc();
                    int getTextColor = getTextColorBasedOnSevirity(severity);
                    // Field keys address the first service request and its first product. Keys not
                    // listed here fall to default and are ignored.
                    switch (fieldKey) {

                        case "serviceRequests_0_product_0_serialNumber":
                            serialValidation.setText(shortDesc);
                            // -1 from getTextColorBasedOnSevirity means an unknown severity, so
                            // the label keeps its current color instead of getting a new one.
                            if (getTextColor != -1) {
                                serialValidation.setTextColor(getTextColor);
                            }
                            serialValidation.setVisibility(View.VISIBLE);
                            break;
                        case "serviceRequests_0_product_0_model":
                            modelValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                modelValidation.setTextColor(getTextColor);
                            }
                            modelValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_brandCode":
                            brandValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                brandValidation.setTextColor(getTextColor);
                            }
                            brandValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_categoryName":
                            categoryValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                categoryValidation.setTextColor(getTextColor);
                            }
                            categoryValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_servicePartCode":
                            tv_casualPartValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                tv_casualPartValidation.setTextColor(getTextColor);
                            }
                            tv_casualPartValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_extension_extn02Decimal":
                            quantityValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                quantityValidation.setTextColor(getTextColor);
                            }
                            quantityValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_invoiceNo":
                            sales_orderValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                sales_orderValidation.setTextColor(getTextColor);
                            }
                            sales_orderValidation.setVisibility(View.VISIBLE);
                            break;


                        default:
                            break;
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * get the color of the severity id
     *
     * @param severity
     * @return the color, or -1 for an unknown severity
     */
    private int getTextColorBasedOnSevirity(int severity) {
        int textColor;
        // Severities 5, 4 and 3 each map to their own color. Any other value, including 0 or a
        // negative one, returns -1. Colors are read from the main activity's resources, so that
        // instance must exist.
        switch (severity) {
            case 5:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_5);
                break;
            case 4:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_4);
                break;
            case 3:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_warning_color);
                break;

            default:
                textColor = -1;
                break;
        }
        return textColor;
    }

    public void setBrandCategoryValues(String model) {
        try {
            // Requires a first service request with a first product. If either is missing, the
            // exception is logged below and neither the keyboard hiding nor the service call
            // happens.
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setModel(model);
            // The keyboard is hidden before the product info call, so it does not stay over the
            // field once the model is accepted.
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(modelEditTxt.getWindowToken(), 0);
            assignValuesToGlobalReference();
            productInfoServiceCall();
        } catch (Exception e) {
            // The tag is "CC#" followed by the class's string form, which includes the "class "
            // prefix.
            Log.d("CC#" + String.valueOf(SupportNewProductInfoFragment.class)," Exception in brandcategoryonvalidmodel" +e.toString());
            e.printStackTrace();
        }
    }

    /*
* Re-runs the product info call when a model or serial number is present
* */
    public void recheckBrandIsBasedOnProductandModel() {
        // Re-runs the lookup when either the model or the serial number of the first product is
        // non-empty. Both empty or null means no call.
        if(((serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel()!= null) && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().equals("")) || ((serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber()!= null) && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().equals(""))) {
            assignValuesToGlobalReference();
            productInfoServiceCall();
        }
    }

    private void getBusinessEntityValues() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentage) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null) {
                    Gson gson = new Gson();
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        //handle data
                        if (mizeResponse.getItems() != null) {
                            String responseString = gson.toJson(mizeResponse.getItems());
                            if (responseString != null) {
                                BusinessEntity[] businessEntityArray = gson.fromJson(responseString, BusinessEntity[].class);

                                if (businessEntityArray != null && businessEntityArray.length > 0) {
                                    BusinessEntity businessEntity;
                                    // Only the first business entity in the response is used. Any
                                    // others are ignored.
                                    businessEntity = businessEntityArray[0];
                                    if (businessEntity != null) {
                                        // A missing attribute block or region gives "NA", while
                                        // missing extension codes give an empty string. The three
                                        // temp fields are left unchanged when the response has no
                                        // usable entity.
                                        tempRegionCode = ((businessEntity.getBeAttribute() != null) ? (businessEntity.getBeAttribute().getRegion() != null ? businessEntity.getBeAttribute().getRegion() : "NA") : "NA");
                                        tempExtn05Code = ((businessEntity.getExtension() != null) ? (businessEntity.getExtension().getExtn05Code() != null ? businessEntity.getExtension().getExtn05Code() : "") : "");
                                        tempExtn02Code = ((businessEntity.getExtension() != null) ? (businessEntity.getExtension().getExtn02Code() != null ? businessEntity.getExtension().getExtn02Code() : "") : "");
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-success responses are passed to SupportActionHandler. A null
                        // response or meta is dropped with no message.
                        SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                    }
                }
            }
        };

        if (userSessionInfo != null) {
            BusinessEntity businessEntity = userSessionInfo.getCompany();
            // The request is sent only when the company has both a code and a type code. Otherwise
            // nothing happens and no message is shown.
            if (businessEntity != null && businessEntity.getTypeCode() != null && businessEntity.getCode() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("code", businessEntity.getCode());
                bundle.putString("typeCode", businessEntity.getTypeCode());
                // Offline, an info dialog replaces the request, and the temp codes keep their
                // earlier values.
                if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
                    SupportBusinessEntityAsyncTaskPost supportBusinessEntityAsyncTaskPost = new SupportBusinessEntityAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
                    supportBusinessEntityAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                } else {
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
                            SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg), SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }

        }
    }

    private void setProductSourceSpinnerValues() {
        try {
            productSourceCatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ProductSource", SupportSpecs.getInstance().getActivityInstance());
            // Only the entries of the first "ProductSource" catalog are used. An empty or missing
            // catalog still leaves the list that addEmptyValues returns.
            if (catalogItems != null && !(catalogItems.size() == 0)) {
                productSourceCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The adapter is built from the list that addEmptyValues returns, so spinner positions
            // follow that list, not the raw catalog entries.
            productSourceCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(productSourceCatalogEntryCacheses);
            CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), productSourceCatalogEntryCacheses);
            productSourceSpinner.setAdapter(catalogAdapter);
            /*for saved data*/

            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource() != null) {
                if (productSourceCatalogEntryCacheses != null && productSourceCatalogEntryCacheses.size() > 0) {
                    int size = productSourceCatalogEntryCacheses.size();
                    // Starts at 1, so entry 0 of the list returned by addEmptyValues is never
                    // matched. The first entry whose code matches, ignoring case, wins, and if
                    // nothing matches the spinner keeps its default selection.
                    for (int i = 1; i < size; i++) {
                        if (productSourceCatalogEntryCacheses.get(i) != null && productSourceCatalogEntryCacheses.get(i).getEntryCode() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource().equalsIgnoreCase(productSourceCatalogEntryCacheses.get(i).getEntryCode())) {
                            productSourceSpinner.setSelection(i);
                            break;
                        }
                    }
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Looks up registration details for the serial typed in the serial field and opens the product
     * 360 view for the first record returned. isFromServiceFinished decides whether updateListener
     * also receives that record.
     */
    private void getProductRegistrtionDetails(final boolean isFromServiceFinished, final UpdateListener updateListener) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A failed, statusless or itemless response ends here silently. Neither the
                // listener nor the navigation runs.
                if (mizeResponse == null || mizeResponse.getMeta() == null || mizeResponse.getMeta().getStatus() == null || !(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) || mizeResponse.getItems() == null) {
                    return;
                }
                Gson gson = new Gson();
                String responseString = gson.toJson(mizeResponse.getItems());
                if (responseString == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject jsonObject = null;
                    if (jsonArray.length() > 0) {
                        jsonObject = jsonArray.getJSONObject(0);
                    }
                    if (jsonObject != null) {
                        // The listener receives the raw JSON of the first record before navigation
                        // starts.
                        if (updateListener!=null && isFromServiceFinished) {
                            updateListener.updateFinished(jsonObject.toString());
                        }
                        // isTRIMBLE_Client must pick the same type here as when the request was
                        // built below: ProductSerial for the policy post, ProductRegistration
                        // otherwise.
                        if (!isTRIMBLE_Client) {
                            ProductSerial productSerial = gson.fromJson(jsonObject.toString(), ProductSerial.class);
                            launchProduct360(productSerial);
                        } else {
                            ProductRegistration productRegistration = gson.fromJson(jsonObject.toString(), ProductRegistration.class);
                            launchProduct360(productRegistration);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // An empty serial field sends no request.
        if (productSerialEditTxt.getText() == null || productSerialEditTxt.getText().toString().isEmpty()) {
            return;
        }
        ProductRegistration productRegistration = new ProductRegistration();
        ProductSerial productSerial = new ProductSerial();
        productSerial.setSerialNumber(productSerialEditTxt.getText().toString().trim());
        productRegistration.setProductSerial(productSerial);
        // Non-TRIMBLE clients post a bare ProductSerial that also carries the model, brand and
        // category from the form. TRIMBLE clients post a ProductRegistration that wraps only the
        // serial.
        if (!isTRIMBLE_Client) {
            /*Dynamically add model, category code*/
            productSerial.setModel(modelEditTxt.getText().toString());
            if (brandCodes != null && brandSpinner != null) {
                // brandCodes is indexed by the spinner's selected position, so it must hold one
                // code per spinner row, in the same order as the rows.
                productSerial.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
            }
            productSerial.setCategoryCode(categoriesEditTxt.getText().toString());

            Gson gson = new Gson();
            String registrationObject = gson.toJson(productSerial);
            Bundle bundle = new Bundle();
            bundle.putString("registrationObj", registrationObject);
            ProductInformationServiccePolicyAsyncTaskPost productInformationServiceAsyncTaskPost2 = new ProductInformationServiccePolicyAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
            productInformationServiceAsyncTaskPost2.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } else {
            Gson gson = new Gson();
            String registrationObject = gson.toJson(productRegistration);
            supportHelper.getRegsitrationDetails(asyncTaskListener, registrationObject);
        }
    }

    /**
     * Navigates to product 360 view
     *
     * @param productSerial
     */
    private void launchProduct360(ProductSerial productSerial) {
        if (productSerial == null) {
            return;
        }
        try {
            // Navigation needs a serial number and a positive id. A record without them is
            // ignored.
            if (productSerial == null || productSerial.getSerialNumber() == null || productSerial.getId() == null || productSerial.getId() <= 0) {
                return;
            }
            Bundle prodRegBundle = new Bundle();
            // The view opens with an empty product number, on tab index 1.
            prodRegBundle.putString("productNumber", "");
            prodRegBundle.putString("recordStatus", productSerial.getStatusCode());
            prodRegBundle.putInt("tabIndex", 1);
            prodRegBundle.putString("Serial", productSerial.getSerialNumber());
            String prodSerial = new Gson().toJson(productSerial);
            prodRegBundle.putString("PROD_SERIAL_OBJ", prodSerial);
            Intent prodRegIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), ProductInformationViewActivity.class);
            prodRegIntent.putExtra("regViewBundle", prodRegBundle);
            // Started on the shared activity instance with request code 3456, so that activity
            // receives the result, not this fragment.
            SupportSpecs.getInstance().getActivityInstance().startActivityForResult(prodRegIntent, 3456);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to product 360 view
     *
     * @param productRegistration
     */
    private void launchProduct360(ProductRegistration productRegistration) {
        // Unlike the ProductSerial overload, nothing after this check is caught. A registration
        // without a product serial throws at the "Serial" line.
        if (productRegistration == null) {
            return;
        }
        Bundle prodRegBundle = new Bundle();
        prodRegBundle.putString("recordStatus", productRegistration.getStatusCode());
        prodRegBundle.putString("Serial", productRegistration.getProductSerial().getSerialNumber());

        String prodRegObject = new Gson().toJson(productRegistration);
        prodRegBundle.putString("PROD_REG_OBJ", prodRegObject);
        Intent prodRegIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), ProductInformationViewActivity.class);
        prodRegIntent.putExtra("regViewBundle", prodRegBundle);
        // Started from the fragment without a request code, so no result comes back.
        startActivity(prodRegIntent);
    }

    /**
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void processSupportRequestContactInfoService() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    // Any non-null status is accepted here. Unlike the other callbacks, there is
                    // no check for "SUCCESS".
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        String responseString = new Gson().toJson(mizeResponse.getItems());

                        if (responseString != null) {
                            JSONArray jsonArray = new JSONArray(responseString);
                            JSONObject jsonObject = null;
                            if (jsonArray.length() > 0) {
                                jsonObject = jsonArray.getJSONObject(0);
                            }

                            if (jsonObject != null) {
                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                // The shared SupportProductDetails copy is replaced before setData
                                // runs, so both hold the same parsed entity.
                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
                                setData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        supportHelper.doSupportRequestContactInfoServiceCall(asyncTaskListener);
    }

    /**
     * Clears the validations
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void refreshValidationMessages() {
        // Only visibility is reset here, and text is kept. The set of labels differs from the one
        // cleared in displayAjaxCallValidationsforProduct.
        serialValidation.setVisibility(View.GONE);
        reasonValidation.setVisibility(View.GONE);
        versionValidation.setVisibility(View.GONE);
        tv_uomValidation.setVisibility(View.GONE);
        tv_uomUsageValidation.setVisibility(View.GONE);
        tv_casualPartValidation.setVisibility(View.GONE);
        tv_orderNumberValidation.setVisibility(View.GONE);
    }

    public boolean isValidSerialNo() {
        try {
            // The serial is invalid as soon as any server message targets the serial field key,
            // matched ignoring case. An empty list, or an exception while reading it, counts as
            // valid.
            if (SupportActionHandler.getInstance().getServerSideAppMessagesList() != null && SupportActionHandler.getInstance().getServerSideAppMessagesList().size() > 0) {
                for (AppMessage appMessage : SupportActionHandler.getInstance().getServerSideAppMessagesList()) {
                    if (appMessage != null && appMessage.getFieldKey() != null && appMessage.getFieldKey().equalsIgnoreCase("serviceRequests_0_product_0_serialNumber")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Checks whether the first product of the service entity has a model no.
     * @return
     */

    public boolean isValidModelNo(){
        try {
            if (serviceEntity!=null){
                // Any missing service request, product or model, or any exception, gives false.
                if (serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
                    ServiceEntityRequestProduct product = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
                    if (product.getModel()!= null && !product.getModel().isEmpty()){
                        return  true;
                    }else {
                        return false;
                    }
                }else {
                    return  false;
                }
            }else {
                return  false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }


    /**
     * Set product serial number
     *
     * @param productSerial
     */
    public void setProductSerial(String productSerial) {
        this.productSerial = productSerial;
    }

    public String getProductSerial() {
        return productSerial;
    }

    private void displayOnlineClientValidationMsgs() {
        List<String> onlineClientValidationsList = SupportActionHandler.getInstance().getOnlineClientValidationsList(
                serviceEntity);
        Map<String, String> onlineClientMap = SupportActionHandler.getInstance().onlineClientMap;
        // If either the list or the map is null, no validation view is changed.
        if (onlineClientValidationsList != null && onlineClientMap != null) {
            if (onlineClientValidationsList.contains("CLMSR051") && onlineClientMap.containsKey(
                    "CLMSR051")) {
                // CLMSR051 applies only to Feature Activation requests. If the code is listed but
                // the request type differs, the view's visibility is left as it was, neither shown
                // nor hidden.
                if (isFeatureActivationRequestType()) {
                    tv_casualPartValidation.setVisibility(View.VISIBLE);
                    tv_casualPartValidation.setText(onlineClientMap.get("CLMSR051"));
                }
            }
            else {
                tv_casualPartValidation.setVisibility(View.GONE);
            }
        }
    }

    private void showOfflineClientMsgs() {
        List<String> offlineClientValidationsList =
                SupportActionHandler.getInstance().getOfflineClientValidationsList(serviceEntity);
        Map<String, String> offlineClientMap = SupportActionHandler.getInstance().offlineClientMap;
        if (offlineClientValidationsList != null && offlineClientMap != null) {
            // Each message is shown only when its code is listed and the map has text for it;
            // otherwise the view is hidden.
            if (offlineClientValidationsList.contains("SR004") && offlineClientMap.containsKey(
                    "SR004")) {
                serialValidation.setVisibility(View.VISIBLE);
                serialValidation.setText(offlineClientMap.get("SR004"));
            }
            else {
                serialValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR001") && offlineClientMap.containsKey(
                    "SR001")) {
                brandValidation.setVisibility(View.VISIBLE);
                brandValidation.setText(offlineClientMap.get("SR001"));
            }
            else {
                brandValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR002") && offlineClientMap.containsKey(
                    "SR002")) {
                categoryValidation.setVisibility(View.VISIBLE);
                categoryValidation.setText(offlineClientMap.get("SR002"));
            }
            else {
                categoryValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR057") && offlineClientMap.containsKey(
                    "SR057")) {
                tv_uomValidation.setVisibility(View.VISIBLE);
                tv_uomValidation.setText(offlineClientMap.get("SR057"));
            }
            else {
                tv_uomValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR058") && offlineClientMap.containsKey(
                    "SR058")) {
                tv_uomUsageValidation.setVisibility(View.VISIBLE);
                tv_uomUsageValidation.setText(offlineClientMap.get("SR058"));
            }
            else {
                tv_uomUsageValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR064") && offlineClientMap.containsKey(
                    "SR064")) {
                reasonValidation.setVisibility(View.VISIBLE);
                reasonValidation.setText(offlineClientMap.get("SR064"));
            }
            else {
                reasonValidation.setVisibility(View.GONE);
            }

            if (offlineClientValidationsList.contains("CLMSR051") && offlineClientMap.containsKey(
                    "CLMSR051")) {
                // Same CLMSR051 rule as the online check, so whichever of the two methods runs
                // last decides what this view shows.
                if (isFeatureActivationRequestType()) {
                    tv_casualPartValidation.setVisibility(View.VISIBLE);
                    tv_casualPartValidation.setText(offlineClientMap.get("CLMSR051"));
                }
            }
            else {
                tv_casualPartValidation.setVisibility(View.GONE);
            }
        }
    }

    private boolean isFeatureActivationRequestType() {
        // Only the first service request is checked, and the type matches ignoring case. A null
        // entity, null list, empty list or null type gives false.
        return serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getRequestType() != null && serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase(
                "Feature Activation");
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the date held in the shared calendar as the default date in the picker
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(SupportSpecs.getInstance().activityInstance, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker and Calendar both count months from 0, so the month is stored without
            // adjustment.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The text uses the activity's locale-specific date format.
            String format = DateFormatManager.getDateFormatForLocale(SupportSpecs.getInstance().getActivityInstance()).format(
                    calendar.getTime());

            // DatePickerFragment is a static nested class with no outer instance, so it reaches
            // the purchase date field by id through the activity held by SupportSpecs.
            EditText editText = SupportSpecs.getInstance().getActivityInstance().findViewById(
                    R.id.purchaseDateEditTxt);
            editText.setText(format);
        }
    }

}
