package com.selvimex.support.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import models.UserSessionInfo;

// Product information screen of a support request.
public class SupportNewProductInfoFragment extends Fragment {
    public View view;
    private TextView tv_cc_home_section_name;
    private Spinner brandSpinner, reasonSpinner, categorySpinner;
    Spinner productSourceSpinner;
    /**
     * Indexed by brand spinner position.
     */
    private String[] brandCodes;
    private EditText modelEditTxt, productNameValue, et_sales_orderValue;
    public EditText productSerialEditTxt;
    private EditText et_product_casualPart;
    private TextView modelSearchIcon, categorySearchIcon, leftArrowIcon, rightArrowIcon, brandSpinnerIcon, categorySpinnerIcon, reasonSpinnerIcon, productSerialSearchIcon, secUsageTxt;
    private TextView uomSpinnerIcon, secUOMSpinnerIcon, productSourceSpinnerIcon, productSerialScan, usageTxt;
    private TextView purchaseDateIcon;
    private TextView quantityValidation, sales_orderValidation;
    private TextView serialValidation, versionValidation, reasonValidation;
    private TextView brandValidation, categoryValidation, modelValidation, tv_orderNumberValidation, tv_casualPartValidation, tv_uomValidation, tv_uomUsageValidation;
    HashMap<String, TextView> validateMap;
    /**
     * Paging state for category, model and serial searches, reset to page 1 and position 0 at the
     * start of each search.
     */
    private int prevVisibleItem;
    private String mSearchType;
    public TextView product360InfoIcon;
    Button btnAssociateTag;
    private SupportSummaryDomain sectionHeader, actionBarInfo;
    Spinner uomSpinner, secUOMSpinner;
    LinearLayout ll_usage, ll_sec_usage_value;
    LinearLayout ll_version, ll_uom_spinner, ll_secondaryUOM, ll_reason_spinner, ll_category, ll_brand;
    private LinearLayout ll_brandSpinner, ll_brandEditText, ll_casual_part;
    SwitchCompat serialNoSwitch;
    LinearLayout ll_brand_category_series_model;
    TextView brandValue2, categoryValue2, modelValue2, seriesValue2;
    private UserSessionInfo userSessionInfo;
    String tempRegionCode, tempExtn05Code, tempExtn02Code;
    /**
     * True while setData is driving the product source spinner, so that selection does not clear
     * the fields.
     */
    boolean isFromSetData;
    LinearLayout ll_casual_part_desc;
    private boolean isAAGCO_Client;
    private ArrayList<CatalogEntryCaches> productSourceCatalogEntryCacheses;

    private SupportHelper supportHelper;
    private ServiceEntity serviceEntity;
    protected int mPdiPageIndex;
    private SupportNewProductInfoFragment instance;
    private HashMap<String, Boolean> clientsidevalidateMap;
    private boolean DEFAULT_BRAND_REQUIRED_IN_SUPPORT;
    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches;
    private boolean isSerialLookupClicked;

    private boolean isTRIMBLE_Client;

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

}
