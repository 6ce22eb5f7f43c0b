package com.selvimex.support.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import java.util.HashMap;

/**
 * Holds the views of the new-product layout for a support entity. It shows inline client-side
 * validation labels and tracks whether catalog drop-downs should be treated as non-editable.
 */
public class SupportNewProductInfoFragment extends Fragment {


    private TextView rightArrowIcon,leftArrowIcon;
    public TextView product360InfoIcon;
    //views of new product layout
    private TextView mandatoryFieldTxt;
    private TextView brandTxt;
    private Spinner brandSpinner;
    private EditText brandEditTxt;
    private TextView brandSpinnerIcon;
    private TextView categoryTxt;
    private Spinner categorySpinner;
    private EditText categoriesEditTxt;
    private TextView categorySpinnerIcon;
    private TextView categorySearchIcon;
    private TextView seriesTxt;
    private TextView modelTxt;
    private EditText modelEditTxt;
    private TextView modelSearchIcon;
    private TextView modelValidation;
    private TextView serialNoTxt;
    private TextView productSerialSearchIcon;
    private TextView productSerialScan;
    private TextView brandValidation;
    private TextView categoryValidation;
    private TextView seriesValue;
    private TextView productNameTxt;
    private EditText productNameValue;
    private TextView productDescriptionTxt;
    private EditText productDescriptionValue;
    private TextView uomSpinnerIcon;
    TextView versionTxt;
    private EditText versionEditTxt;
    private TextView versionValidation;
    private TextView reasonSpinnerIcon;
    private TextView usageTxt;
    private EditText usageEditTxt;
    TextView seriesTxt2;
    TextView seriesValue2;
    TextView reasonTxt;
    private Spinner reasonSpinner;
    private TextView productSourceSpinnerIcon,secUOMSpinnerIcon;
    private TextView serialValidation;
    private TextView reasonValidation;
    private TextView quantityValidation, sales_orderValidation;
    private EditText et_product_casualPart;
    LinearLayout  ll_casual_part_desc;
    private TextView tv_uomValidation, tv_uomUsageValidation, tv_casualPartValidation;
    private TextView tv_sales_order;
    TextView modelTxt2;
    TextView modelValue2;
    private TextView purchaseDateTxt;
    private EditText purchaseDateEditTxt;
    private TextView purchaseDateIcon;
    private TextView orderNumberTxt;
    private EditText orderNumberEditTxt;

    private TextView secUsageTxt;
    private EditText secUsageEditTxt;
    private LinearLayout ll_quantity;
    private TextView tv_quantity;
    private TextView uomTxt,secUOMTxt;
    private TextView tv_product_casualPart, tv_product_casualPartDesc;
    Spinner uomSpinner,secUOMSpinner;
    private EditText et_quantityValue;
    private EditText et_sales_orderValue;

    private LinearLayout ll_base_save_layout,ll_save_submit;
    private LinearLayout ll_casual_part;
    LinearLayout ll_order_number,ll_UOM,ll_usage_value,ll_secondaryUOM,ll_usage,ll_sec_usage_value;
    LinearLayout ll_brand_category_series_model,ll_model,ll_brand,ll_category,ll_series,ll_model2,ll_brand2,ll_category2,ll_series2,ll_reason_spinner,ll_version,ll_category_spinner;
    private LinearLayout ll_brandSpinner, ll_brandEditText;
    LinearLayout ll_uom_spinner;
    public EditText productSerialEditTxt;
    TextView brandTxt2,categoryTxt2,brandValue2,categoryValue2;

    Button btnAssociateTag,btnSave,btnSubmit;
    SwitchCompat serialNoSwitch;
    Spinner productSourceSpinner;

    //cross icons and labels
    private TextView brand_et_close_btn,tv_cc_home_section_name,tv_orderNumberValidation,model_asetrik, serialNo_asterik;
    private TextView quantity_et_close_btn;
    TextView order_number_et_close_btn;
    private TextView sales_order_et_close_btn;
    TextView sec_usage_et_close_btn,usage_et_close_btn,catgry_et_close_btn,model_et_close_btn,prdct_serial_et_close_btn,purchase_date_et_close_btn;

    private TextView tv_product_casualPartDescValue;
    TextView product_causepart_et_close_btn;
    /**
     * Maps a field key such as "brandName" or "model" to its validation result. True means the
     * field passed, and false or a null value means the label is shown.
     */
    private HashMap<String,Boolean> clientsidevalidateMap;
    private ServiceEntity serviceEntity;
    private boolean isAAGCO_Client=false;
    /**
     * Only setDropDownCatalogNonEditableColor sets this to true. Once true, it stays true until
     * that method sees a null entity or a null status.
     */
    boolean isNonEditableCatalog=false;
    /**
     * Assigned only when isNonEditableCatalog becomes true, so it holds the int default of 0 until
     * then.
     */
    int nonEditableColorCode;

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



}
