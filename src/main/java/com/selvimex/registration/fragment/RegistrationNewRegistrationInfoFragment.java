package com.selvimex.registration.fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegPurLocationNameActivity;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationHelper;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import models.UserSessionInfo;

/**
 * Fragment for representing the Registration information page to user
 */

public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {



    /**
     * The fields below are filled by intializeview and read by the listeners attached in
     * onCreateView, so they must be set before any listener can fire.
     */
    private TextView registerInfoHeaderTxt;
    private EditText registrationDateEditText;
    private EditText purchaseDate;
    private EditText usageEditText;
    private EditText usageValue;
    private UserSessionInfo userSessionInfo;
    /**
     * The three date flags are distinct bits (1, 2 and 4). DATE_FLAG holds whichever one matches
     * the icon that last opened the date picker.
     */
    private static final int REGISTRATION_DATE_FLAG = 1;
    private static final int PURCHASE_DATE_FLAG = 2;
    private static final int CUSTOMER_DELIVERY_DATE_FLAG = 4;
    /**
     * This is static, so the flag is shared by every instance of this fragment and outlives any
     * one view.
     */
    private static boolean isPurchaseLocationSearchClicked=false;
    /**
     * This is static and is overwritten on each icon tap. Only the most recent picker's field is
     * recorded, and 0 means no picker has been opened yet.
     */
    private static int DATE_FLAG=0;
    private static final String ORGANIZATION_TYPE="company";
    private static final String CUSTOMER_LOGIN="Customer";
    /**
     * This is static, so the loaded purchase locations are shared across instances of this
     * fragment.
     */
    public static ArrayList<HomeList> purchaseLocationList;
    private Bitmap bitmap;
    private CatalogItem[] catalogItems;
    private TextView customerDeliveryDateIcon;
    private  EditText cusDeliveryDate;

    public  final String REGBUSINESSENTITYCONTACTLOOKUPJSON = "reg_business_entity_contact_lookup.json";
    private Typeface typeFace;
    private TextView leftArrow;
    private TextView rightArrow;
    private TextView invoiceNumber;
    private EditText purchasePriceValue;
    private EditText referenceNumber;
    private EditText purchaseOrderValue;
    private TextView purchaseLocName;
    private TextView purchaseLocNameValue;
    private EditText edit_name;
    private TextView purchaseLocationEditText;
    private TextView purchaseLocationSearch;
    private TextView registrationTpyesImageView;
    private TextView registrationDateImageView;
    private TextView purchaseDateCalanderIcon;
    private TextView purchasedateStar;
    private TextView purchaseLoactionTypesIcon;
    private LinearLayout layoutnewValue;
    private LinearLayout llregrelStatusTxt;
    private LinearLayout layoutNew;
    private LinearLayout layout_regDate;
    private LinearLayout layout_cust_del_date;
    private Spinner purchaseLocationTypesSpinner;
    private Spinner registrationStatusTypesSpinner;
    private ActionBarSpinner tv_spinner;
    private Spinner registrationTypesSpinner;
    private TextView circle_Indicator1;
    private TextView circle_Indicator2;
    private TextView circle_Indicator3;
    private TextView circle_Indicator4;
    private TextView circle_Indicator5;
    /**
     * This is created once when the class loads and shared by all instances. It keeps that
     * moment's time unless something sets it.
     */
    private static final Calendar calendar = Calendar.getInstance();
    private Spinner purLocSpinner;
    private LinearLayout purhaseLocationType;
    private LinearLayout purhaseLocationName;
    private LinearLayout purhaseLocationNo;
    private LinearLayout purLocSpinnerLayout;
    private LinearLayout purchaseOrderNo;
    private LinearLayout purchasePrice;
    private LinearLayout registarion_newstatus_ll;
    private LinearLayout purLocSearchLayout;
    private LinearLayout customerDeliverDate;
    private LinearLayout date_waranty;
    private LinearLayout layout_warStartdate;
    private LinearLayout ll_section_mainlayout;
    private LinearLayout registrationUOMLayout;
    private LinearLayout registrationUsageLayout;
    private LinearLayout ll_section_header;
    private LinearLayout ll_contact_details;
    private LinearLayout ll_contact_firstname;
    private LinearLayout ll_contact_lastname;
    private LinearLayout ll_contact_email;
    private LinearLayout ll_contact_phone;
    private LinearLayout ll_purchase_location_contact_address;
    private TextView txtFirstNameValue;
    private TextView txtLastNameValue;
    private TextView txtPhoneValue;
    private TextView txt_EmailValue;
    private TextView txt_search_icon;
    private TextView txt_edit_icon;
    private TextView txt_add_icon;
    private TextView txt_remove_icon;
    private TextView txt_reg_section_page_indicator;
    private TextView relatedStatusValue;
    private EditText salesPersonValue;

    /**
     * The value -1 means no purchase location is selected. It is static and therefore survives
     * fragment recreation.
     */
    public static int mSelectedPurchaseIndex = -1;
    String [] dropDownItems;
    private String[] productRegistrationTypeNames;
    private String[] productRegistrationTypeCodes;
    private String[] registrationApplicationTypeNames;
    private String[] registrationApplicationTypeCodes;
    private String[] registrationIndustryTypeNames;
    private String[] registrationIndustryTypeCodes;
    private String[] uomNames;
    private String[] uomCodes;
    private String[] purchaseLocationTypeNames;
    private String[] purchaseLocationTypeCodes;
    private String[] regRelatedStatus;
    private String[] childBusinessEntityCodes;
    private String[] childBusinessEntityTypesCodes;

    private TextView registrationTpyesSpinnerIcon;
    private TextView purLocSpinnerIcon;
    private TextView registrationStatusTpyesImageView;

    private Button btnNext;
    TextView invoiceBECode;
    TextView invoiceBETypeCode;
    private Button btnSave;
    private Spinner registration_newStaus_spinner;
    private Button btnSaveForm;
    private TextView registration_newStatus_SpinnerImage;

    private View view9;
    View  viewLast;
    View view6;
    View view8;
    View view_reg;
    TextView tv_cc_home_section_name;
    private TextView ProdInfoHeaderTxt;

    private Spinner uomSpinner;
    private TextView uomSpinnerArrow;
    LinkedHashMap linkedHashMap;
    /**
     * These are the child indexes of the form sections, in display order from 0 to 5.
     */
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;

    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    private RegistrationHelper registrationHelper;
    ProductRegistration productRegistration=null;
    ProductRegistration registrationFormObj=new ProductRegistration();
    ArrayList<String> filteredData = new ArrayList<>();
    /**
     * Purchase location lookups are paged starting at 1. Each new search resets the index to 1.
     */
    private int mPdiPageIndex = 1;
    private AlertDialog dialog = null;
    private HashMap<String, TextView> validationFieldsTextView = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view=layoutInflater.inflate(R.layout.registration_new_registration_info,parent,false);

        setUpActionBar();
        intializeview(view);
        setUpSectionHeader(view);
        // The helper, the current registration and the session must be obtained before the
        // listeners below are attached, because those listeners read registrationHelper and
        // productRegistration.
        registrationHelper = new RegistrationHelper();
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
        setHasOptionsMenu(true);
        prePopulateData(view);
        setRegistrationData();
        rearrangeDataBasedOnFlags(view);

        intialcheckForFieldLevelErrors();
        // IS_RELATED_EDIT_NEW_MODE is a shared static switch. When it is set, the normal edit-mode
        // check is skipped and the edit layout is shown directly.
        if (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
            checkForEditMode(view);
        }else
            displayEditMode(view);

        initBrandPropertiesObject();
        displayLocaleLabels(view);
        applyBranding(view);
        disableEditTextHint();

         // The organisation-type xref values are fetched only when RegistrationSpecs has none
         // cached. Later instances reuse the cached list.
         if(RegistrationSpecs.getInstance().getUserOrganizationTypeXrefResultList()==null) {
             EntityXrefListener xrefListener = new EntityXrefListener() {
                 @Override
                 public void onEntityXrefCompleted(List<EntityXRefResult> list) {
                     RegistrationSpecs.getInstance().setUserOrganizationTypeXrefValues(list);
                 }

                 // A failed or response-only xref result is ignored, so the cache stays null and
                 // the fetch is retried on the next onCreateView.
                 @Override
                 public void onEntityXrefCompleted(MizeResponse resp) {

                 }
             };
             registrationHelper.doXrefServiceforUserOrganizationTypeValues(xrefListener);
         }

        // Several icon TextViews only forward the tap to their spinner, so tapping the arrow opens
        // that spinner's dropdown.
        uomSpinnerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uomSpinner.performClick();
            }
        });
        registrationDateImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is set before show() so that it already names this field when the
                // picker dialog appears.
                DATE_FLAG=REGISTRATION_DATE_FLAG;
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.show(getFragmentManager(), "datePicker");
            }
        });

        purchaseDateCalanderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DATE_FLAG=PURCHASE_DATE_FLAG;
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.show(getFragmentManager(), "datePicker");
            }
        });
        customerDeliveryDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DATE_FLAG=CUSTOMER_DELIVERY_DATE_FLAG;
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.show(getFragmentManager(), "datePicker");
            }
        });

        registrationTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        purchaseLocationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The separate RegPurLocationNameActivity search opens only when the serial lookup
                // privilege is granted and the named feature is absent. Its result comes back
                // under request code 1021.
                if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_CUST_PROD_SERIAL_LOOKUP",null,null)&&!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")){
                    Intent regPurLocIntent = new Intent(RegistrationSpecs.getInstance().activityInstance, RegPurLocationNameActivity.class);
                    startActivityForResult(regPurLocIntent, 1021);}
                else {
                    // Otherwise the in-page lookup starts again from the first page, and the
                    // static flag marks that the search was triggered from here.
                    mPdiPageIndex = 1;
                    isPurchaseLocationSearchClicked=true;
                    getProductPurchaseLocations(mPdiPageIndex);
                }

            }
        });

        registrationTpyesSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
registrationTypesSpinner.performClick();            }
        });
        purchaseLoactionTypesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseLocationTypesSpinner.performClick();
            }
        });
        btnSaveForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRegistrationForm();
            }
        });



        purchaseLocationTypesSpinner.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The add icon is offered only when the selected type allows a customer to be
                // added. When there are no type codes, only search is offered.
                if(purchaseLocationTypeCodes!=null&&purchaseLocationTypeCodes.length>0&&registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[position]))
                    enableAddSearchOpertaionIcons();
                else
                    enableOnlySearchIcon();
                if(purchaseLocationTypeCodes!=null){
                    if(position>0){
                        if(purchaseLocationTypeCodes[position]!=null)
                        setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[position]);}
                    else if(position==0){
                        if(purchaseLocationTypeCodes[1]!=null)
                            setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[1]);
                    }
                }
                // Read with && binding tighter than ||: the selected contact is cleared when the
                // registration has no stored type, or when its stored type differs from the newly
                // selected code, ignoring case.
                if(productRegistration!=null&&productRegistration.getInvoiceBETypeCode()==null||(productRegistration!=null&&productRegistration.getInvoiceBETypeCode()!=null&&!productRegistration.getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[position]))){
                    removeSelectedContact();

                    productRegistration.setInvoiceBETypeCode(purchaseLocationTypesSpinner.getSelectedItem().toString());}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        purLocSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
                // Every selection in the location spinner triggers a fresh name lookup. The icons
                // are then recomputed from that lookup's result.
                BusinessEntityListener serviceListener = new BusinessEntityListener() {
                    @Override
                    public void onBusinessEntityTaskCompleted(BusinessEntity businessEntities) {
                        if(businessEntities!=null){
                             // getId() must be non-null here, because toString() is called on it
                             // unconditionally.
                             RegistrationActionHandler.getInstance().setInvoiceBEId(businessEntities.getId().toString());
                            // Only the first intl entry supplies the displayed name. An entity
                            // with no intl entries clears the stored invoice BE id to "".
                            if (businessEntities.getIntl() != null&&businessEntities.getIntl().size()>0) {
                                if (((BusinessEntityIntl) businessEntities.getIntl().get(0)).getName() != null) {
                                    purchaseLocNameValue.setText(((BusinessEntityIntl) businessEntities.getIntl().get(0)).getName());
                                    purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
                                    // This indexes the codes by the type spinner's current
                                    // position, so purchaseLocationTypeCodes must be non-null by
                                    // the time a location is chosen.
                                    if(registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()])){
                                         // Edit and remove are enabled only for a contact that has
                                         // both a preferred contact method and a first name.
                                         // Otherwise only add and search are offered.
                                         if(productRegistration!=null&&productRegistration.getInvoiceBEContact()!=null&&productRegistration.getInvoiceBEContact().getPreferredContactMethod()!=null&&productRegistration.getInvoiceBEContact().getFirstName()!=null)
                                         enableAllOpertaionIcons();
                                         else
                                         enableAddSearchOpertaionIcons();
                                    }
                                    else
                                        enableOnlySearchIcon();
                                }
                            }else {
                                RegistrationActionHandler.getInstance().setInvoiceBEId("");
                            }
                        }
                    }

                    @Override
                    public void onBusinessEntityTaskCompleted(MizeResponse mizeResponse) {

                        // Any status other than SUCCESS (compared ignoring case) blanks the
                        // location name and limits the icons to search. getMeta() and getStatus()
                        // must be non-null.
                        if(!mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            enableOnlySearchIcon();
                            purchaseLocNameValue.setText("");
                            purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
                        }
                    }

                    @Override
                    public void onBusinessEntityTaskStarted() {

                    }
                };
                getPurchaseLocationName(serviceListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        purLocSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               purLocSpinner.performClick();
            }
        });

        registrationTpyesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrationTypesSpinner.performClick();
            }
        });

        txt_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchBusinessEntityContactsLookup();
            }
        });

        txt_edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument false is passed through unchanged to the helper's contact
                // retrieval.
                registrationHelper.retrieveContact(false);
            }
        });
        txt_add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrationHelper.createNewContact();
            }
        });
        txt_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                removeSelectedContact();
            }
        });


       // Client-side validation markers are cleared last, after prefill and the edit-mode setup
       // have run.
       clearClientSideValidations();

        return view;
    }


}
