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
}
