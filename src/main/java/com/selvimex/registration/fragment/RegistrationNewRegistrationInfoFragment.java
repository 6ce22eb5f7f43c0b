/*
 * Builds and runs the registration-information page of a multi-section product registration form.
 * It reads from and writes to the shared ProductRegistration returned by
 * ProductRegistrationDetails. onCreateView binds the views, fills the spinners from local catalogs
 * and from asynchronous server calls, and copies the registration's values into the fields. It
 * then hides or locks fields according to the RegistrationConstants mode flags, the registration's
 * status code, and the features and privileges reported by AccessControlManager. Field values flow
 * back into the registration through saveRegistrationData, which onPause always runs and which
 * several navigation handlers, save and submit also call first; lookup screens answer through
 * onActivityResult, and the inner DatePickerFragment writes dates using the static DATE_FLAG and
 * calendar fields it shares with this class.
 */
package com.selvimex.registration.fragment;
import android.app.Activity;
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
import android.content.Context;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import java.util.Date;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.product.RelatedStatusList;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.asynctaskpost.RegChildBusinessEntityAsyncTaskPost;
import com.selvimex.registration.asynctaskpost.RegRelatedStatusAsyncTaskPost;
import com.selvimex.registration.common.FieldErrorDetails;
import org.json.JSONArray;
import org.json.JSONException;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.registration.asynctaskpost.RegistrationCatalogsAsyncTaskPost;
import com.google.gson.JsonSyntaxException;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.product.RelatedStatus;
import android.view.MenuItem;
import com.selvimex.businessentity.RetrieveBusinessEntity;
import com.selvimex.domain.common.Meta;
import android.graphics.Color;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import androidx.fragment.app.DialogFragment;
import com.selvimex.domain.common.EntityContact;
import java.text.DateFormat;

/**
 * Fragment for representing the Registration information page to user
 */

public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {



    private TextView registerInfoHeaderTxt;
    private EditText registrationDateEditText;
    private EditText purchaseDate;
    private EditText usageEditText;
    private EditText usageValue;
    private UserSessionInfo userSessionInfo;
    /**
     * Markers stored in DATE_FLAG just before a date picker opens. DatePickerFragment.onDateSet
     * compares DATE_FLAG with the literals 1, 2 and 4 rather than with these constants, so
     * changing a value here without changing onDateSet would send the picked date to no field.
     */
    private static final int REGISTRATION_DATE_FLAG = 1;
    private static final int PURCHASE_DATE_FLAG = 2;
    private static final int CUSTOMER_DELIVERY_DATE_FLAG = 4;
    /**
     * Static, so it outlives any single instance of this fragment. The purchase location search
     * handler sets it when it falls back to the generic lookup screen. Under the client feature
     * flag, saveRegistrationForm reads it to clear the stored invoice business entity id and
     * dealer customer reference, then resets it, so the clearing happens once per search.
     */
    private static boolean isPurchaseLocationSearchClicked=false;
    /**
     * Set by the three calendar icon handlers immediately before a DatePickerFragment is shown,
     * and set back to 0 after a date is chosen. A picker dismissed without choosing leaves the
     * last value in place until the next icon click overwrites it.
     */
    private static int DATE_FLAG=0;
    private static final String ORGANIZATION_TYPE="company";
    private static final String CUSTOMER_LOGIN="Customer";
    public static ArrayList<HomeList> purchaseLocationList;
    private Bitmap bitmap;
    /**
     * Holds the most recently parsed catalog array; populateUOMValues overwrites it with the
     * UsageUOM catalog response.
     */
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
     * Static and created once when the class loads, so every DatePickerFragment opens on whatever
     * date it currently holds. onDateSet moves it to the chosen date only long enough to format
     * that date, then setCurrentDate moves it back to the day of that pick, so a later picker does
     * not start on the previous choice.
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
     * Public and static; setPurchaseLocationUpdate sets it back to -1 every time a lookup result
     * is applied.
     */
    public static int mSelectedPurchaseIndex = -1;
    /**
     * Section labels for the header dropdown, chosen by setUpActionBar from the mode flags and the
     * separate-contact-screen feature. Their order must match the positions handled by
     * goToChildFragments or goToRelatedChildFragments. They must also be assigned before
     * settingSectionHeaderSpinner copies them, which is why onCreateView calls setUpActionBar
     * before setUpSectionHeader.
     */
    String [] dropDownItems;
    private String[] productRegistrationTypeNames;
    private String[] productRegistrationTypeCodes;
    private String[] registrationApplicationTypeNames;
    private String[] registrationApplicationTypeCodes;
    private String[] registrationIndustryTypeNames;
    private String[] registrationIndustryTypeCodes;
    private String[] uomNames;
    private String[] uomCodes;
    /**
     * Parallel arrays filled from the PurchaseLocationType catalog. Index 0 always holds a blank
     * entry, so spinner position i maps to the code at index i. For catalog entries A and B, the
     * codes become "", A, B, and selecting position 2 yields B. Loops that match a stored value
     * against these arrays start at 1 to skip the blank.
     */
    private String[] purchaseLocationTypeNames;
    private String[] purchaseLocationTypeCodes;
    /**
     * Status names shown by registration_newStaus_spinner. The array has no blank first entry, so
     * spinner positions map straight to indexes here, and some status is always selected once the
     * adapter is set.
     */
    private String[] regRelatedStatus;
    /**
     * Parallel arrays of child business entity codes and their type codes, with a blank at index 0
     * to line up with purLocSpinner positions. handleChildBusinessEntity first fills them with
     * every child entity. setAdapterForChildBusinessEntity then replaces them with only the
     * entities of one purchase location type.
     */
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
    /**
     * Maps a purchase location type code to the list of child business entity codes of that type;
     * registrationHelper builds it from the full arrays. The map keeps every entity, so narrowing
     * the arrays to one type does not lose the entities needed when the user later picks another
     * type.
     */
    LinkedHashMap linkedHashMap;
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;

    /**
     * initBrandPropertiesObject replaces this with the branding manager's instance, or with a
     * fresh default when that lookup returns null, so the field is not null after that call.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    private RegistrationHelper registrationHelper;
    /**
     * The registration shared with the other section fragments, fetched from
     * ProductRegistrationDetails in onCreateView. This page reads its stored values from it and
     * writes the field contents back into it.
     */
    ProductRegistration productRegistration=null;
    ProductRegistration registrationFormObj=new ProductRegistration();
    /**
     * Backing list for the section dropdown adapter; settingSectionHeaderSpinner clears it and
     * refills it from dropDownItems each time it runs.
     */
    ArrayList<String> filteredData = new ArrayList<>();
    private int mPdiPageIndex = 1;
    private AlertDialog dialog = null;
    /**
     * Server-side field names mapped to the views that show their validation messages.
     * intialcheckForFieldLevelErrors adds invoiceNumber and hands the map to
     * RegistrationActionHandler.
     */
    private HashMap<String, TextView> validationFieldsTextView = new HashMap<>();

    /**
     * The order of the calls below matters. setUpActionBar must set dropDownItems before
     * setUpSectionHeader builds the dropdown. prePopulateData must fill the spinner arrays before
     * setRegistrationData matches stored codes against them. Mode-based hiding and locking runs
     * after the values are in place, and the widget listeners are attached last.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view=layoutInflater.inflate(R.layout.registration_new_registration_info,parent,false);

        setUpActionBar();
        intializeview(view);
        // Runs before productRegistration and userSessionInfo are assigned. The purchase location
        // type fill inside it therefore finds userSessionInfo null and makes no company-based
        // preselection; prePopulateData fills the same spinner again once userSessionInfo is set.
        setUpSectionHeader(view);
        // Must exist before prePopulateData, whose server callbacks and selection handlers call
        // into registrationHelper.
        registrationHelper = new RegistrationHelper();
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // The session supplies the user's company. Its type code decides which purchase location
        // widgets prePopulateData shows and which location type is preselected.
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().activityInstance);
        // Required for onOptionsItemSelected to receive the save, submit and status-change menu
        // items.
        setHasOptionsMenu(true);
        prePopulateData(view);
        // Copies the registration's stored values into the widgets. On a newly created page, the
        // UOM selection is skipped here because uomCodes is still null while the UsageUOM catalog
        // loads; setAdapterForUOMSpinner restores that selection when the response arrives.
        setRegistrationData();
        rearrangeDataBasedOnFlags(view);

        // Shows any field errors kept in FieldErrorDetails from an earlier save attempt, before
        // the user edits anything.
        intialcheckForFieldLevelErrors();
        // Related-edit-new mode only hides the purchase location rows. The other modes go through
        // checkForEditMode, which locks fields by status in edit and new-form modes.
        if (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
            checkForEditMode(view);
        }else
            displayEditMode(view);

        // Must run before applyBranding, which reads mzRegistrationBrandProps.
        initBrandPropertiesObject();
        // Also replaces the hard-coded "New Status" text set in prePopulateData whenever a
        // localized label exists.
        displayLocaleLabels(view);
        applyBranding(view);
        disableEditTextHint();

         // Requests the user organization type xref values only while RegistrationSpecs has none
         // stored; the list-based callback stores the returned list there.
         if(RegistrationSpecs.getInstance().getUserOrganizationTypeXrefResultList()==null) {
             EntityXrefListener xrefListener = new EntityXrefListener() {
                 @Override
                 public void onEntityXrefCompleted(List<EntityXRefResult> list) {
                     RegistrationSpecs.getInstance().setUserOrganizationTypeXrefValues(list);
                 }

                 @Override
                 public void onEntityXrefCompleted(MizeResponse resp) {

                 }
             };
             registrationHelper.doXrefServiceforUserOrganizationTypeValues(xrefListener);
         }

        // The font-icon TextViews act as buttons. Tapping one opens its spinner through
        // performClick, exactly as tapping the spinner would.
        uomSpinnerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uomSpinner.performClick();
            }
        });
        registrationDateImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag must be set before the dialog is shown, because onDateSet reads it to
                // choose which EditText receives the date. The purchase date and customer delivery
                // date icons below follow the same pattern with their own flags.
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

        // Selections are not handled here; saveRegistrationData reads the registration type from
        // the spinner when it copies the form.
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
                // With the serial lookup privilege and without the client feature flag, the
                // dedicated RegPurLocationNameActivity is opened and answers with request code
                // 1021. Otherwise the generic lookup screen answers with 1005, and the static flag
                // records that this path was used, for saveRegistrationForm to read.
                if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_CUST_PROD_SERIAL_LOOKUP",null,null)&&!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")){
                    Intent regPurLocIntent = new Intent(RegistrationSpecs.getInstance().activityInstance, RegPurLocationNameActivity.class);
                    startActivityForResult(regPurLocIntent, 1021);}
                else {
                    // The page index restarts at 1 for each new search.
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
        // The on-screen save button runs the same path as the save menu item.
        btnSaveForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRegistrationForm();
            }
        });



        // Choosing a purchase location type updates three things: which contact icons are shown,
        // which child business entities purLocSpinner offers, and whether the stored type and the
        // selected contact are reset.
        purchaseLocationTypesSpinner.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Add and search icons appear only when registrationHelper allows adding a contact
                // for the selected type code; otherwise only search is offered. Nothing is decided
                // while the type catalog is empty.
                if(purchaseLocationTypeCodes!=null&&purchaseLocationTypeCodes.length>0&&registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[position]))
                    enableAddSearchOpertaionIcons();
                else
                    enableOnlySearchIcon();
                if(purchaseLocationTypeCodes!=null){
                    // Position 0 is the blank entry. Instead of leaving purLocSpinner empty, the
                    // spinner is filled with the entities of the first real type at index 1.
                    if(position>0){
                        if(purchaseLocationTypeCodes[position]!=null)
                        setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[position]);}
                    else if(position==0){
                        if(purchaseLocationTypeCodes[1]!=null)
                            setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[1]);
                    }
                }
                // Evaluates as (a registration with no stored type code) or (a stored type code
                // that differs, ignoring case, from the selected code). In either case the contact
                // chosen for the previous location is cleared and the new selection is stored.
                // Example: with type A stored, picking type B clears the contact and stores B's
                // displayed text.
                if(productRegistration!=null&&productRegistration.getInvoiceBETypeCode()==null||(productRegistration!=null&&productRegistration.getInvoiceBETypeCode()!=null&&!productRegistration.getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[position]))){
                    removeSelectedContact();

                    // Stores the selected item text, which comes from purchaseLocationTypeNames
                    // rather than from purchaseLocationTypeCodes.
                    productRegistration.setInvoiceBETypeCode(purchaseLocationTypesSpinner.getSelectedItem().toString());}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Each purchase location selection starts a business entity lookup for the selected type
        // and code. The listener shows the entity's name, records its id with
        // RegistrationActionHandler and chooses the contact icons.
        purLocSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
                BusinessEntityListener serviceListener = new BusinessEntityListener() {
                    @Override
                    public void onBusinessEntityTaskCompleted(BusinessEntity businessEntities) {
                        if(businessEntities!=null){
                             // The entity id is kept in RegistrationActionHandler, not on
                             // productRegistration.
                             RegistrationActionHandler.getInstance().setInvoiceBEId(businessEntities.getId().toString());
                            // Only the first localized name entry is shown. An entity without
                            // localized names sets the stored invoice id to an empty string and
                            // leaves the name text as it was.
                            if (businessEntities.getIntl() != null&&businessEntities.getIntl().size()>0) {
                                if (businessEntities.getIntl().get(0).getName() != null) {
                                    purchaseLocNameValue.setText(businessEntities.getIntl().get(0).getName());
                                    purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
                                    // There are three icon states. All icons show when the
                                    // registration already holds a contact with a preferred
                                    // contact method and a first name. Add and search show when
                                    // contacts may be added for the selected type. Only search
                                    // shows otherwise.
                                    if(registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()])){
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

                        // A non-success response blanks the location name and limits the icons to
                        // search.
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
                // getPurchaseLocationName may find no usable type or code; it then clears the name
                // itself and this listener is never called.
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

        // Opens the contact lookup for the registration's invoice business entity; the chosen
        // contact comes back to onActivityResult with request code 1028.
        txt_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchBusinessEntityContactsLookup();
            }
        });

        txt_edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrationHelper.retrieveContact(false);
            }
        });
        txt_add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrationHelper.createNewContact();
            }
        });
        // Clears the contact from the registration and empties the address block; the edit and add
        // icons above hand their work to registrationHelper.
        txt_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                removeSelectedContact();
            }
        });


       // Hides the invoice error messages for spinners that already have a real selection when the
       // view is created.
       clearClientSideValidations();

        return view;
    }

    /**
     * Chooses the section labels and configures the hosting activity's static action bar views.
     * Related modes list four sections. Copy and new modes list five, or six when the purchase
     * location contact has its own screen. In every mode the back arrow saves the form and returns
     * to the summary page.
     */
    private void setUpActionBar() {

        // Related edit, related new and new-form-related modes share the four-section layout,
        // which has no additional-information section.
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE||RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
            dropDownItems = new String[]{
                    "PRODUCT Information",
                    "Registration Information",
                    "Comments",
                    "Attachments"};
            // Only the related-new variants show the action bar spinner with its down arrow and
            // hide the up-arrow layout.
            if(RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
            }
            RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            // Copies the fields into productRegistration before the summary fragment replaces this
            // one.
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });

            // Tapping the title opens the action bar section dropdown.
            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });

        }else if(RegistrationConstants.IS_IN_COPY_MODE){
            // The contact section label appears only when its feature is included.
            // goToChildFragments checks the same feature, so the labels at positions 3 to 5 stay
            // aligned with the pages it opens.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Purchase Location contact",
                        "Comments",
                        "Attachments"};
            }else{
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Comments",
                        "Attachments"};
            }
            // Copy mode configures RegistrationCopyActivity's static views. The final branch does
            // the same for RegistrationNewActivity, which every other mode uses.
            RegistrationCopyActivity.getInstance().setSpinnerVisibility();
            RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));

            RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });

        }else {
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Purchase Location contact",
                        "Comments",
                        "Attachments"};
            }else {
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Comments",
                        "Attachments"};
            }

            // New-registration mode, the default, uses the same section choice as copy mode and
            // the same save-then-summary back arrow.
            RegistrationNewActivity.getInstance().setSpinnerVisibility();
            RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));

            RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });
        }
    }


    /**
     * Binds every widget field and applies the icon font. Later steps in onCreateView dereference
     * these fields, so this must run before them.
     */
    private void intializeview(View rootview) {

        // Font for the icon TextViews, loaded from the app assets on every call;
        // setUpSectionHeader loads it again for its own icons.
        Typeface font = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/ccmize.ttf");

        view8 = rootview.findViewById(R.id.view8);
        purchasedateStar = (TextView) rootview.findViewById(R.id.purchase_Date_star);
        purchasedateStar.setTypeface(font);

        registrationDateImageView = (TextView) rootview.findViewById(R.id.regDateCalanderIcon);
        registrationDateImageView.setTypeface(font);

        btnSaveForm = (Button) rootview.findViewById(R.id.button_new_reg_info_save);
        registrationDateEditText = (EditText) rootview.findViewById(R.id.registrationDateEditText);
        usageEditText = (EditText) rootview.findViewById(R.id.registration_edittxt_usage);
        // usageEditText and usageValue are bound to the same view id, so both fields refer to one
        // EditText.
        usageValue = (EditText) rootview.findViewById(R.id.registration_edittxt_usage);
        uomSpinnerArrow = (TextView) rootview.findViewById(R.id.registration_text_uom);
        uomSpinnerArrow.setTypeface(font);
        uomSpinner = (Spinner) rootview.findViewById(R.id.registration_spinner_uom);
        registrationTypesSpinner = (Spinner) rootview.findViewById(R.id.registrationTypesSpinner);
        purchaseLocationTypesSpinner = (Spinner)rootview.findViewById(R.id.purchaseLocationTypesSpinner);
        registrationTpyesImageView = (TextView) rootview.findViewById(R.id.registrationTpyesImageView);
        purchaseLoactionTypesIcon = (TextView) rootview.findViewById(R.id.purchaseLoactionTypesIcon);
        purchaseLocationSearch = (TextView) rootview.findViewById(R.id.purchaseLocationSearch);
        purchaseLocationEditText = (EditText)rootview.findViewById(R.id.purchaseLocationEditText);
        purchaseDateCalanderIcon = (TextView) rootview.findViewById(R.id.purchaseDateCalanderIcon);
        registrationUsageLayout = (LinearLayout) rootview.findViewById(R.id.registrationUsageLayout);
        registrationUOMLayout = (LinearLayout) rootview.findViewById(R.id.registrationUOMLayout);
        relatedStatusValue=(TextView) rootview.findViewById(R.id.regrelStatusValue);
        registrationTpyesSpinnerIcon = (TextView) rootview.findViewById(R.id.registrationTpyesSpinnerIcon);

        purchaseLocName = (TextView) rootview.findViewById(R.id.registration_txt_purchase_locName);
        purchaseLocNameValue = (TextView) rootview.findViewById(R.id.registration_txt_purchase_locNameValue);
        view_reg = rootview.findViewById(R.id.view_reg);
        layout_warStartdate = (LinearLayout) rootview.findViewById(R.id.layout_warStartdate);

        // Only greys the location name text. The name is a TextView filled from lookups, so there
        // is nothing to disable.
        setPurLocNameFieldsDisabled(rootview);

        // These two TextViews show validation messages for the location type and code, not values;
        // showFieldLevelErrors sets their text.
        invoiceBETypeCode=(TextView)rootview.findViewById(R.id.invoiceBETypeCode) ;
        invoiceBECode=(TextView)rootview.findViewById(R.id.invoiceBECode) ;

        customerDeliveryDateIcon = (TextView) rootview.findViewById(R.id.customerDeliveryDateIcon);

        registrationTpyesImageView.setTypeface(font);
        purchaseLoactionTypesIcon.setTypeface(font);
        purchaseLocationSearch.setTypeface(font);
        purchaseDateCalanderIcon.setTypeface(font);
        registrationTpyesSpinnerIcon.setTypeface(font);
        customerDeliveryDateIcon.setTypeface(font);

        // Registration and purchase dates default to today in the locale's date format.
        // setRegistrationData replaces them only when the registration holds a date.
        registrationDateEditText.setText(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(new Date()));

        btnSave = (Button) rootview.findViewById(R.id.button_save);
        btnNext = (Button) rootview.findViewById(R.id.button_next);
        purchaseDate = (EditText) rootview.findViewById(R.id.purchaseDateEditText);
        purchaseDate.setText(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(new Date()));
        cusDeliveryDate = (EditText) rootview.findViewById(R.id.customerDeliveryDateValue);
        referenceNumber = (EditText) rootview.findViewById(R.id.referenceNumber);
        salesPersonValue = (EditText) rootview.findViewById(R.id.salesPersonValue);
        purchasePriceValue = (EditText) rootview.findViewById(R.id.purchasePriceValue);
        purchaseOrderValue = (EditText) rootview.findViewById(R.id.purchaseOrderValue);
        // This is the view registered for server validation under the key "invoiceNumber".
        invoiceNumber = (TextView) rootview.findViewById(R.id.invoiceNumber);

        purhaseLocationName = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_name);
        purhaseLocationType = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_type);
        purhaseLocationNo = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_no);
        purchasePrice = (LinearLayout) rootview.findViewById(R.id.layout_purchase_price);
        purchaseOrderNo = (LinearLayout) rootview.findViewById(R.id.layout_purchase_order_no);
        customerDeliverDate = (LinearLayout) rootview.findViewById(R.id.layout_cus_delivery_date);
        llregrelStatusTxt = (LinearLayout) rootview.findViewById(R.id.ll_regrelStatusTxt);
        view9 = rootview.findViewById(R.id.view9);
        // For users whose company type is not "company", prePopulateData shows either this spinner
        // layout or purLocSearchLayout and hides the other. saveRegistrationData and
        // getPurchaseLocationName read whichever of the two is visible.
        purLocSpinnerLayout = (LinearLayout) rootview.findViewById(R.id.purLocSpinnerLayout);
        purLocSpinner = (Spinner)rootview.findViewById(R.id.purLocSpinner);
        purLocSpinnerIcon = (TextView) rootview.findViewById(R.id.purLocSpinnerIcon);
        purLocSpinnerIcon.setTypeface(font);

        purLocSearchLayout = (LinearLayout)rootview.findViewById(R.id.purLocSearchLayout);



        registarion_newstatus_ll = (LinearLayout) rootview.findViewById(R.id.ll_registarion_newstatus);
        registration_newStatus_SpinnerImage = (TextView) rootview.findViewById(R.id.registration_newStatus_SpinnerImage);
        registration_newStatus_SpinnerImage.setTypeface(font);
        registration_newStaus_spinner = (Spinner) rootview.findViewById(R.id.registration_newStaus_spinner);

        layout_regDate = (LinearLayout) rootview.findViewById(R.id.layout_regDate);
        layout_cust_del_date = (LinearLayout) rootview.findViewById(R.id.layout_cust_del_date);
        date_waranty = (LinearLayout) rootview.findViewById(R.id.date_waranty);
        view6 = rootview.findViewById(R.id.view6);

        viewLast = rootview.findViewById(R.id.viewLast);
        layoutNew = (LinearLayout) rootview.findViewById(R.id.layoutNew);
        layoutnewValue = (LinearLayout) rootview.findViewById(R.id.layoutnewValue);

        edit_name = (EditText) rootview.findViewById(R.id.edit_loc_contact);
        txt_search_icon = (TextView)rootview.findViewById(R.id.txt_contact_search_icon);
        txt_search_icon.setTypeface(font);
        txt_add_icon=(TextView)rootview.findViewById(R.id.txt_add_contact_icon);
        txt_add_icon.setTypeface(font);
        txt_edit_icon=(TextView)rootview.findViewById(R.id.txt_edit_contact_icon);
        txt_edit_icon.setTypeface(font);
        txt_remove_icon = (TextView)rootview.findViewById(R.id.txt_remove_contact_icon);
        txt_remove_icon.setTypeface(font);

        txt_EmailValue=(TextView)rootview.findViewById(R.id.txt_contact_EmailValue);
        txtFirstNameValue=(TextView)rootview.findViewById(R.id.txt_contact_FirstNameValue);
        txtLastNameValue=(TextView)rootview.findViewById(R.id.txt_contact_LastNameValue);
        txtPhoneValue=(TextView)rootview.findViewById(R.id.txt_contact_PhoneValue);

        ll_purchase_location_contact_address=(LinearLayout)rootview.findViewById(R.id.ll_purchase_location_contact_address);
        ll_contact_details=(LinearLayout)rootview.findViewById(R.id.ll_contact_details);
        ll_contact_email=(LinearLayout)rootview.findViewById(R.id.ll_contact_email);
        ll_contact_firstname=(LinearLayout)rootview.findViewById(R.id.ll_contact_firstname);
        ll_contact_lastname=(LinearLayout)rootview.findViewById(R.id.ll_contact_lastname);
        ll_contact_phone=(LinearLayout)rootview.findViewById(R.id.ll_contact_phone);

        // Purchase location contact is shown inline unless it has its own screen
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
            ll_purchase_location_contact_address.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Inflates the section header into the page, binds its arrows and the five page dots, and sets
     * the page-number label. It also fills the purchase location type spinner and wires the arrow
     * and dropdown navigation.
     */
    private void setUpSectionHeader(View rootview) {
        Typeface font = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/ccmize.ttf");

        ll_section_mainlayout = (LinearLayout) rootview.findViewById(R.id.ll_section_mainlayout);
        LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the inflated header's own layout_ attributes are not applied;
        // addView gives it the container's default layout parameters.
        View subHeaderLayout = inflater.inflate(R.layout.registration_section_layout, null);
        ll_section_mainlayout.addView(subHeaderLayout);

        ll_section_header = (LinearLayout) subHeaderLayout.findViewById(R.id.ll_section_header);
        leftArrow = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_rightarrow);

        leftArrow.setTypeface(font);
        rightArrow.setTypeface(font);

        circle_Indicator1 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator1.setTypeface(font);
        circle_Indicator2 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator2.setTypeface(font);
        circle_Indicator3 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator3.setTypeface(font);
        circle_Indicator4 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator4.setTypeface(font);
        circle_Indicator5 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_5);
        circle_Indicator5.setTypeface(font);
        txt_reg_section_page_indicator = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_page_indicator);
        ProdInfoHeaderTxt = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_header);
        // The page label reads 2 of 4 in related modes, 2 of 6 with a separate contact screen, and
        // 2 of 5 otherwise, matching the section counts chosen in setUpActionBar.
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE||RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
            txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_4);
        }else {
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_2_OF_6);
            }else {
                txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_2_OF_5);
            }
        }


        // userSessionInfo is still null at this point, so this first fill only builds the arrays
        // and the adapter.
        setPurchaseLocationTypeSpinnerValues();

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves before moving back to product information.
                saveRegistrationData();
                RegistrationNewProductInfoFragment registrationNewProductInfoFragment = new RegistrationNewProductInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationNewProductInfoFragment);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside the related modes, the next section is additional information, and
                // onPause does the saving. Related modes have no such section, so they save
                // explicitly and go straight to comments.
                if(!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE&&!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE&&!RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    RegistrationNewAdditionalInformation registrationNewAdditionalInformation = new RegistrationNewAdditionalInformation();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationNewAdditionalInformation);
                }else{
                    saveRegistrationData();
                    RegistrationCommentFragment registrationCommentFragment = new RegistrationCommentFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationCommentFragment);
                }
            }
        });
        settingSectionHeaderSpinner(subHeaderLayout);
    }

	/*
	 * This method sets up the section header drop down used to navigate between the child sections.
	 */
	private void settingSectionHeaderSpinner(View v) {

		// Clearing first keeps repeated calls from appending the labels twice.
		filteredData.clear();
		for (int i = 0; i < dropDownItems.length; i++) {
			filteredData.add(dropDownItems[i]);
		}

		tv_spinner = (ActionBarSpinner) v.findViewById(R.id.spinner_reg_section_dropdown);
		
		// Tapping the header text opens the section dropdown.
		ProdInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});

		RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
		tv_spinner.setAdapter(adapter);
		// The position is an index into dropDownItems. Related modes use the four-entry mapping
		// and the others the five- or six-entry one. Picking position 1 recreates this same page.
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				
				if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
					
					goToRelatedChildFragments(position);
					
				}else{
					goToChildFragments(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
	}

	
	/**
	 * Sets up visibility and spinners before setRegistrationData fills in values: the new-value
	 * rows, the UOM catalog request, registration and location types, and related statuses. It
	 * also handles status-based locking in related edit mode, the save button, and which purchase
	 * location widget the user's company type gets, either the code search field or the child
	 * entity spinner.
	 */
	private void prePopulateData(View view) {

		// With the client feature flag, the new-value rows are hidden except in edit mode.
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT") && !RegistrationConstants.IS_IN_EDIT_MODE){
			layoutNew.setVisibility(View.GONE);
			layoutnewValue.setVisibility(View.GONE);
		}else{
			layoutNew.setVisibility(View.VISIBLE);
			layoutnewValue.setVisibility(View.VISIBLE);
		}

		AccessControlManager.getInstance().isFeatureIncluded(
				RegistrationSpecs.getInstance().getActivityInstance(),
				"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN");
		setPurLocNameFieldsDisabled(view);

		// Asynchronous; the UOM spinner is filled later, in the request's callback.
		getUOMCatalogValues();
		
	    // Synchronous read of the local catalog, so the registration types are ready when
	    // setRegistrationData runs.
	    setRegistrationTypeSpinnerValues();

		// Only related modes need the allowed next statuses, so only they request them and show
		// the status row.
		if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
			 getrelatedRegStatusSpinnerValues();
			registarion_newstatus_ll.setVisibility(View.VISIBLE);
		}
		
		// Second fill of the location types. userSessionInfo is now set, so the user's company
		// type can be preselected.
		setPurchaseLocationTypeSpinnerValues();
		
		// In related edit mode, the purchase rows are hidden, the current status is shown and
		// fields are locked by status. Compared with checkForEditMode, this mapping also covers
		// Deleted (handled as Pending), Rejected and Transferred. Any other status leaves the
		// fields as they are.
		if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE){
			
			hideTheFieldsInRelated(view);

			llregrelStatusTxt.setVisibility(View.VISIBLE);
			TextView textView = (TextView)view.findViewById(R.id.registration_newStatus_txt);
			// displayLocaleLabels later replaces this text whenever a localized value exists.
			textView.setText("New Status");

			// Reads the same singleton as the field; the local variable only shadows the field
			// within this block.
			ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

			if (productRegistration != null && productRegistration.getStatusCode() != null) {

				relatedStatusValue.setText(productRegistration.getStatusCode().toString());

				if (productRegistration.getStatusCode().equalsIgnoreCase("Draft") || productRegistration.getStatusCode().equalsIgnoreCase("NeedInfo")) {

					handleFieldsInDraftMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Stolen")) {

					handleFieldsInStolenMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Replaced")) {

					handleFieldsInReplaceMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Registered")) {

					handleFieldsInRegisteredMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Pending")|| productRegistration.getStatusCode().equalsIgnoreCase("Deleted")) {

					handleFieldsInPendingMode(view);


				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Rejected")) {

					handleFieldsInRejectedMode(view);

				} else if (productRegistration.getStatusCode().equalsIgnoreCase("Transferred")) {

					handleFieldsInTransferredMode(view);
				}

			}
		}
		 
		 // Shows the save button only with the REGISTRATION_SAVE privilege. In edit or new-form
		 // mode, checkForEditMode, run later from onCreateView, can hide it again for a Pending
		 // registration.
		 if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_SAVE",null,null)){
				btnSaveForm.setVisibility(View.VISIBLE);
			}else{
				btnSaveForm.setVisibility(View.GONE);
			}
		
		// Users whose company type is "company" skip this branch, so their purchase location
		// widgets are not changed here. Other types get either the code search field or the child
		// entity spinner.
		if(userSessionInfo != null && userSessionInfo.getCompany() != null){		
			
			BusinessEntity company = userSessionInfo.getCompany();
			
			if(company != null && company.getTypeCode() != null ){
				if(!company.getTypeCode().equalsIgnoreCase("company"))
				{
					if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_SHOW_LOOKUP_SEARCH_FOR_CUSTOMER"))
					{
						// With the lookup-search feature, a customer user searches for the
						// location by code instead of picking from a spinner, and the type spinner
						// stays locked on its preselected type.
						if(company.getTypeCode().equalsIgnoreCase("Customer")){
						
							purLocSpinnerLayout.setVisibility(View.GONE);
							purLocSearchLayout.setVisibility(View.VISIBLE);
							purchaseLocationTypesSpinner.setEnabled(false);
							purchaseLoactionTypesIcon.setVisibility(View.GONE);
						
							
							if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
							{
								// Prefills the location from the product serial, except under the
								// client feature flag.
								setDistributionDetailsforCustomer();
							}
							
						}else{
							
							// Other company types choose among their own child business entities,
							// which are loaded from the server.
							purLocSpinnerLayout.setVisibility(View.VISIBLE);
							purLocSearchLayout.setVisibility(View.GONE);
							getPurchaseLocationSpinnerValues();
						}
					}
					else
					{
						purLocSpinnerLayout.setVisibility(View.VISIBLE);
						purLocSearchLayout.setVisibility(View.GONE);
						getPurchaseLocationSpinnerValues();
					}
				}
				
				// Under the client feature flag, admins whose company type is "company" also get
				// the search field with a locked type spinner.
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT") && AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_EDIT_REGISTERED_ADMIN",null,null)){
					if(company.getTypeCode().equalsIgnoreCase("company"))
					{
							purLocSpinnerLayout.setVisibility(View.GONE);
							purLocSearchLayout.setVisibility(View.VISIBLE);
							purchaseLocationTypesSpinner.setEnabled(false);
							purchaseLoactionTypesIcon.setVisibility(View.GONE);
					}
				}
					
					
				}
		}
		
	}


	/**
	 * Hides rows that features switch off: usage, unit of measure, purchase price under the client
	 * feature flag, the registration and delivery dates, and the warranty start date in related
	 * edit mode only. It also lets the host activity set its action bar spinner visibility.
	 */
	private void rearrangeDataBasedOnFlags(View view) {
		
		if(RegistrationConstants.IS_IN_COPY_MODE){
			// Copy mode talks to RegistrationCopyActivity; every other mode, the related modes
			// included, talks to RegistrationNewActivity.
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		}else{
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}
		
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_USAGE")){
				registrationUsageLayout.setVisibility(View.GONE);
			}else{
				registrationUsageLayout.setVisibility(View.VISIBLE);
			}
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_HIDE_UNIT_OF_MEASUREMENT")){
				registrationUOMLayout.setVisibility(View.GONE);
			}else{
				registrationUOMLayout.setVisibility(View.VISIBLE);
			}
			
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")){
				purchasePrice.setVisibility(View.GONE);
				view8.setVisibility(View.GONE);
			}
			
			setPurLocNameFieldsDisabled(view);
		
		
		// One feature hides both the registration date and the customer delivery date rows
		// together with their divider views.
		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_CUST_REGDATE_HIDE")){
			layout_regDate.setVisibility(View.GONE);
			view_reg.setVisibility(View.GONE);
			layout_cust_del_date.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			viewLast.setVisibility(View.GONE);
		}
		if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_REL_WTSTDATE_HIDE") && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE ){
			layout_warStartdate.setVisibility(View.GONE);
			view8.setVisibility(View.GONE);
			date_waranty.setVisibility(View.GONE);
			
		}
		
	}

	
	   private void intialcheckForFieldLevelErrors(){
		   
		   // Errors are shown only when FieldErrorDetails holds a non-empty map.
		   if(FieldErrorDetails.getInstance().getFieldError() != null && FieldErrorDetails.getInstance().getFieldError().size()>0)
	        {
	        	showFieldLevelErrors(FieldErrorDetails.getInstance().getFieldError());
	        }
		   
		   // The invoice number view is added under its key before the map is handed over, so
		   // RegistrationActionHandler has a view for that field.
		   validationFieldsTextView.put("invoiceNumber", invoiceNumber);
	        
	        RegistrationActionHandler.getInstance().setServerValidationFieldsTextView(validationFieldsTextView);
	}

	
	private void clearClientSideValidations() {

		// Position 0 is the blank entry, so a position above 0 means a real choice. The matching
		// error is hidden here but never shown.
		if(purchaseLocationTypesSpinner.getSelectedItemPosition() > 0){
			invoiceBETypeCode.setVisibility(View.GONE);
		}
		if(purLocSpinner.getSelectedItemPosition() > 0){
			invoiceBECode.setVisibility(View.GONE);
		}
		
	}


	
	private void setDistributionDetailsforCustomer(){

		// Copies the serial's invoice entity into the search widgets for a customer user. Any
		// exception, such as one raised by a missing type code on the serial, is printed and the
		// remaining steps are skipped.
		try{
			if(productRegistration != null && productRegistration.getProductSerial() != null )
			{
				if(productRegistration.getProductSerial().getInvoiceBEName() != null)
				{
					purchaseLocNameValue.setText(productRegistration.getProductSerial().getInvoiceBEName());
					purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
				}
				
				// Matches the serial's type code against the display names, skipping the blank at
				// index 0, and selects the first case-insensitive match.
				if(purchaseLocationTypeNames != null && purchaseLocationTypeNames.length>0)
				for(int i=1;i<purchaseLocationTypeNames.length;i++)
				{
					if(productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeNames[i]))
					{
						purchaseLocationTypesSpinner.setSelection(i);
						break;
					}
				}
				
				
				// The search field receives the serial's invoice code whether or not a type
				// matched.
				purchaseLocationEditText.setText(productRegistration.getProductSerial().getInvoiceBECode());
							
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Delegates to whichever host activity is in use: the copy activity in copy mode, otherwise
	 * the new-registration activity.
	 */
	private void disableEditTextHint(){
		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().disableEditTextHint(usageEditText);
			RegistrationCopyActivity.getInstance().disableEditTextHint(purchaseOrderValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(purchasePriceValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(salesPersonValue);
			RegistrationCopyActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationCopyActivity.getInstance().disableEditTextHint(usageValue);
		}else{
			RegistrationNewActivity.getInstance().disableEditTextHint(usageEditText);
			RegistrationNewActivity.getInstance().disableEditTextHint(purchaseOrderValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(purchasePriceValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(salesPersonValue);
			RegistrationNewActivity.getInstance().disableEditTextHint(referenceNumber);
			RegistrationNewActivity.getInstance().disableEditTextHint(usageValue);
		}
	}

	
   private void displayEditMode(View view){
	   
	   // Reached only from onCreateView in related-edit-new mode, so the condition holds there and
	   // the purchase location rows are hidden.
	   if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE){
			hideTheFieldsInRelated(view);
		}
	   
   }

	
	/**
	 * <h2>showFieldLevelErrors</h2>
	 * <P>
	 * This method is used to set field level error messages for Text values.
	 * </P>
	 * 
	 * @param fieldErrors
	 **/
	private void showFieldLevelErrors(HashMap<String, String> fieldErrors) {

		// Only the invoiceBETypeCode and invoiceBECode keys are shown here; any other keys in the
		// map are ignored. Each message text is the map value itself.
		if(fieldErrors.containsKey("invoiceBETypeCode"))
		{
			invoiceBETypeCode.setText(fieldErrors.get("invoiceBETypeCode"));
			invoiceBETypeCode.setVisibility(View.VISIBLE);
			
		}
		
		if(fieldErrors.containsKey("invoiceBECode"))
		{
			invoiceBECode.setText(fieldErrors.get("invoiceBECode"));
			invoiceBECode.setVisibility(View.VISIBLE);
			
		}
	}


	/**
	 * <h2>clearFieldErrorMessages</h2>
	 * <P>
	 * This method is used to hide the Field Level Error Messages.
	 * </P>
	 **/
	private void clearFieldErrorMessages() {

		// Hides both messages, so fields fixed since the last check stop showing errors.
		invoiceBETypeCode.setVisibility(View.GONE);
		invoiceBECode.setVisibility(View.GONE);
		
	}


	/**
	 * Hides the purchase location, price, order and delivery rows, the purchase date's mandatory
	 * marker, and the divider views view1 to view7 between them.
	 */
	private void hideTheFieldsInRelated(View view){

		purhaseLocationType.setVisibility(View.GONE);
		purhaseLocationName.setVisibility(View.GONE);
		purhaseLocationNo.setVisibility(View.GONE);
		purchasePrice.setVisibility(View.GONE);
		purchaseOrderNo.setVisibility(View.GONE);
		customerDeliverDate.setVisibility(View.GONE);
		purchasedateStar.setVisibility(View.GONE);
		
		View view1 = view.findViewById(R.id.view1);
		View view2 = view.findViewById(R.id.view2);
		View view3 = view.findViewById(R.id.view3);
		View view4 = view.findViewById(R.id.view4);
		View view5 = view.findViewById(R.id.view5);
		// Uses the same id as the view6 field, so the field's view is hidden as well.
		View view6 = view.findViewById(R.id.view6);
		View view7 = view.findViewById(R.id.view7);
		
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view5.setVisibility(View.GONE);
		view6.setVisibility(View.GONE);
		view7.setVisibility(View.GONE);

	}

	
	private void getPurchaseLocationSpinnerValues(){

		// On success, the child entities of the user's company replace the spinner contents.
		// Non-success responses and a missing items list leave the spinner unchanged.
		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if(response != null && response.getMeta() != null){
					Gson gson = new Gson();
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
						 if(response.getItems() != null){
						     // The response items are serialized back to JSON and parsed as
						     // BusinessEntity[], which turns them into BusinessEntity objects.
						     String data = gson.toJson(response.getItems());
						     if(data != null){
						     BusinessEntity[] result = gson.fromJson(data, BusinessEntity[].class);
						     handleChildBusinessEntity(result);
						     }
						 }
					}
				}	
			}
		};
		
		// The request needs the company's code and type code; without them nothing is requested.
		if(userSessionInfo != null && userSessionInfo.getCompany() != null){
			
			BusinessEntity company = userSessionInfo.getCompany();
			
			if(company != null && company.getTypeCode() != null && company.getCode() != null) {
				
				Bundle bundle = new Bundle();
				bundle.putString("code", company.getCode());
				bundle.putString("typeCode", company.getTypeCode());
				
				// When offline, an information dialog with the network message is shown instead of
				// making a request.
				if (ConnectionManager.getInstance().isInternetAvailable(
						RegistrationSpecs.getInstance().getActivityInstance())) {
					RegChildBusinessEntityAsyncTaskPost alertFormTask = new RegChildBusinessEntityAsyncTaskPost(
							RegistrationSpecs.getInstance().getActivityInstance(), bundle, listener);
					alertFormTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				} else {
					CommonUtilities.getInstance().showDialog(
							RegistrationSpecs.getInstance().activityInstance,
							null,
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
							RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
				}
			}
		}
	
	}

	
	private void getrelatedRegStatusSpinnerValues(){

		// The listener parses the first element of the items as a RelatedStatusList. Edit modes
		// list every next status, and the other modes drop Deleted. Error responses show their
		// messages through handleFailureData.
		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {

				if(response !=null && response.getMeta() != null)
				{
					Gson gson = new Gson();
			
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
					{
						if(response.getItems() != null)
						{
							String response1 = gson.toJson(response.getItems());
							if(response1 != null)
							{
								JSONArray typCodeJSONArray = null;
								try {
									typCodeJSONArray = new JSONArray(response1);
									
									// Only the first element is used. An empty array throws
									// JSONException, which is printed and leaves the status
									// spinner without entries.
									RelatedStatusList lookUpResponse = gson.fromJson(typCodeJSONArray.getJSONObject(0).toString(), RelatedStatusList.class);
									
									 if(RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
				 						{ //For edit mode
				 						
				 						setRegistrationNewStatusTypeSpinnerValues(lookUpResponse);
				 						}
				 						else
				 						{
				 						setRegistrationStatusTypeSpinnerValues(lookUpResponse);
				 						}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
		
							}
						}

					}
					else
					{
						handleFailureData(gson.toJson(response.getMeta()));
					}


				}
			}

		};

		Bundle bundle = new Bundle();

		bundle.putString("entityType", "ProductRegistration");
		// Asks for the allowed status transitions of a ProductRegistration from its current
		// status. That status is "Draft" for a registration being created, and otherwise the
		// registration's own status code.
		if(!RegistrationConstants.IS_IN_EDIT_MODE && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
		bundle.putString("currentStatus", "Draft");
		else
		bundle.putString("currentStatus", productRegistration.getStatusCode());
		
		if (ConnectionManager.getInstance().isInternetAvailable(
				RegistrationSpecs.getInstance().getActivityInstance())) {
			RegRelatedStatusAsyncTaskPost relatedStatusTask = new RegRelatedStatusAsyncTaskPost(
					RegistrationSpecs.getInstance().getActivityInstance(), bundle, listener);
			relatedStatusTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			CommonUtilities.getInstance().showDialog(
					RegistrationSpecs.getInstance().activityInstance,
					null,
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
		
	}


    // All single Values are handled here..
    private void handleChildBusinessEntity(BusinessEntity[] businessEntities) {
        // Builds the full child entity arrays with a blank at index 0; for two entities X and Y,
        // the codes become "", X, Y. The type map is built from these arrays. The spinner is then
        // narrowed to the selected location type, or to the first real type when the blank is
        // selected.
        if (businessEntities != null) {
            childBusinessEntityCodes = new String[businessEntities.length + 1];
            childBusinessEntityTypesCodes = new String[businessEntities.length + 1];
            childBusinessEntityCodes[0] = "";
            childBusinessEntityTypesCodes[0] = "";
            for (int k = 0; k < businessEntities.length; k++) {
                childBusinessEntityCodes[k + 1] = businessEntities[k].getCode(); // BE code
                // BE type
                // code
                childBusinessEntityTypesCodes[k + 1] = businessEntities[k].getTypeCode();
            }
            // purchase location no, type can be retrieved from below
            // linkedHashMap;
            linkedHashMap = registrationHelper.getLocTypeRelatedLocNumbersMap(childBusinessEntityCodes,
                    childBusinessEntityTypesCodes);
            if (purchaseLocationTypeCodes != null) {
                if (purchaseLocationTypesSpinner.getSelectedItemPosition() > 0) {
                    setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()]);
                } else if (purchaseLocationTypesSpinner.getSelectedItemPosition() == 0) {
                    if (purchaseLocationTypeCodes[1] != null) {
                        setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[1]);
                    }
                }
            }
            // childBusinessEntityCodes now holds the narrowed list, so this checks that the chosen
            // type has at least one entity and selects the first one. Under the client feature
            // flag that choice is then locked.
            if (childBusinessEntityCodes.length >= 2) {//Select Company
                purLocSpinner.setSelection(1);
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
                    purLocSpinnerIcon.setVisibility(View.GONE);
                    purLocSpinner.setEnabled(false);
                }
            }
            // Hides the invoice errors now that the spinners may hold real selections.
            clearClientSideValidations();
        }
    }


    /**
     * Replaces purLocSpinner's entries with the entities that linkedHashMap lists for locTypeCode,
     * then preselects one. Example: with the map holding A mapped to X and Y, a call with A gives
     * codes "", X, Y and type codes "", A, A. A type with no entry in the map gives a single blank
     * entry.
     */
    private void setAdapterForChildBusinessEntity(String locTypeCode) {
        try {
            ArrayAdapter<String> spinnerArrayAdapter;
            if (childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
                childBusinessEntityCodes = new String[1];
                childBusinessEntityTypesCodes[0] = "";
            } else {
                // based on the selected parent type
                if (locTypeCode != null && linkedHashMap != null && linkedHashMap.size() > 0) {
                    ArrayList<String> childBusinessEntityCodesList = (ArrayList<String>) linkedHashMap
                            .get(locTypeCode);
                    if (childBusinessEntityCodesList != null && childBusinessEntityCodesList.size() > 0) {
                        childBusinessEntityCodes = new String[childBusinessEntityCodesList.size() + 1];
                        childBusinessEntityTypesCodes = new String[childBusinessEntityCodesList.size() + 1];
                        childBusinessEntityCodes[0] = "";
                        childBusinessEntityTypesCodes[0] = "";
                        for (int i = 0; i < childBusinessEntityCodesList.size(); i++) {
                            childBusinessEntityCodes[i + 1] = childBusinessEntityCodesList.get(i);
                            childBusinessEntityTypesCodes[i + 1] = locTypeCode;
                        }
                    } else {
                        childBusinessEntityCodes = new String[1];
                        childBusinessEntityTypesCodes = new String[1];
                        childBusinessEntityCodes[0] = "";
                        childBusinessEntityTypesCodes[0] = "";
                    }
                }
            }
            spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.registration_custom_spinner, childBusinessEntityCodes);
            purLocSpinner.setAdapter(spinnerArrayAdapter);

            // With no invoice code stored yet, the user's own company is preselected when it
            // appears among the entities. The loop starts at 1 to skip the blank.
            if(productRegistration != null && productRegistration.getInvoiceBECode()==null && userSessionInfo!=null) {
                BusinessEntity businessEntity = userSessionInfo.getCompany();
                if(businessEntity!=null && businessEntity.getTypeCode()!=null) {
                    String bussCode = businessEntity.getCode();
                    if(bussCode!=null) {//By default COMPANY must be set
                        for(int i=1;i<childBusinessEntityCodes.length;i++) {
                            String invoiceBECode = childBusinessEntityCodes[i];
                            if(bussCode.equals(invoiceBECode)) {
                                purLocSpinner.setSelection(i);
                                break;
                            }
                        }
                    }


                }
            }
            // A stored invoice code selects its own position instead. A code missing from the list
            // leaves the current selection.
            if(productRegistration != null && productRegistration.getInvoiceBECode()!=null) {
                if (childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
                    for (int i = 1; i < childBusinessEntityCodes.length; i++) {
                        String invoiceBECode = childBusinessEntityCodes[i];
                        if(productRegistration.getInvoiceBECode().equals(invoiceBECode)) {
                            purLocSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ///////////////////////// Edit mode ////////////////////////

    private void checkForEditMode(View registrationBasicInfoView) {
        // Applies only outside copy mode, in edit or new-form mode. Draft and NeedInfo, Stolen,
        // Replaced, Registered and Pending each lock their own set of fields; any other status
        // leaves every field editable.
        if (!RegistrationConstants.IS_IN_COPY_MODE) {
            if (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) {
                if ((RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM)) {
                    // A related new form also hides the purchase location rows.
                    hideTheFieldsInRelated(registrationBasicInfoView);
                }
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance()
                        .getProductRegistration();
                if (productRegistration != null) {
                    if (productRegistration.getStatusCode() != null) {
                        if (productRegistration.getStatusCode().equalsIgnoreCase("Draft") || productRegistration.getStatusCode().equalsIgnoreCase("NeedInfo")) {
                            handleFieldsInDraftMode(registrationBasicInfoView);
                        }  //check with stolen things  "Stolen"
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Stolen")) {
                            handleFieldsInStolenMode(registrationBasicInfoView);
                        }
                        // check with replaced things
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Replaced")) {
                            handleFieldsInReplaceMode(registrationBasicInfoView);
                        }
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Registered")) {
                            handleFieldsInRegisteredMode(registrationBasicInfoView);
                        } else if (productRegistration.getStatusCode().equalsIgnoreCase("Pending")) {
                            handleFieldsInPendingMode(registrationBasicInfoView);
                        }


                    }

                }
            }
        }
    }


    /**
     * A transferred registration is locked exactly like a registered one.
     */
    private void handleFieldsInTransferredMode(View registrationBasicInfoView) {
        handleFieldsInRegisteredMode(registrationBasicInfoView);
    }



    /**
     * A rejected registration is locked exactly like a pending one.
     */
    private void handleFieldsInRejectedMode(View registrationBasicInfoView) {
        handleFieldsInPendingMode(registrationBasicInfoView);
    }



    /**
     * The strictest lock: every field is disabled, the status row and the save button are hidden,
     * and the contact controls are disabled.
     */
    private void handleFieldsInPendingMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocTypeFieldsDisabled(registrationBasicInfoView);
        setPurLocNoFieldsDisabled(registrationBasicInfoView);
        setPurLocNameFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setPurPriceFieldsDisabled(registrationBasicInfoView);
        setPurOrderFieldsDisabled(registrationBasicInfoView);
        setCusDeliveryDateFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        // Visibility gone to staus information..
        registarion_newstatus_ll.setVisibility(View.GONE);
        btnSaveForm.setVisibility(View.GONE);
        handlePurLocContactFields();

    }


    /**
     * Under the client feature flag, the contact name field and its icons stay enabled even when
     * every other field is locked.
     */
    private void handlePurLocContactFields() {
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
            edit_name.setEnabled(false);
            txt_search_icon.setEnabled(false);
            txt_add_icon.setEnabled(false);
            txt_edit_icon.setEnabled(false);
            txt_remove_icon.setEnabled(false);
        }


    }


    /**
     * Only greys the status text, which is read-only.
     */
    private void setRelatedStatusSpinnerFieldsDisabled(View registrationBasicInfoView) {
        relatedStatusValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));

    }


    /**
     * Fields are greyed and disabled, so their current values stay visible but cannot change.
     */
    private void setUsageFieldsDisabled(View registrationBasicInfoView) {
        usageValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        usageValue.setEnabled(false);
    }


    private void setUomFieldsDisabled(View registrationBasicInfoView) {

        uomSpinner.setEnabled(false);
        // Icons are made INVISIBLE rather than GONE, so they keep their space and the rows do not
        // shift.
        uomSpinnerArrow.setVisibility(View.INVISIBLE);
    }


    private void setCusDeliveryDateFieldsDisabled(View registrationBasicInfoView) {
        cusDeliveryDate.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        cusDeliveryDate.setEnabled(false);
        customerDeliveryDateIcon.setVisibility(View.INVISIBLE);
    }


    private void setPurOrderFieldsDisabled(View registrationBasicInfoView) {
        purchaseOrderValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseOrderValue.setEnabled(false);

    }


    private void setPurPriceFieldsDisabled(View registrationBasicInfoView) {
        purchasePriceValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchasePriceValue.setEnabled(false);

    }


    private void setPurLocDateFieldsDisabled(View registrationBasicInfoView) {
        purchaseDate.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseDate.setEnabled(false);
        purchaseDateCalanderIcon.setVisibility(View.INVISIBLE);

    }


    /**
     * Only the colour changes; the value comes from lookups, not typing.
     */
    private void setPurLocNameFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));

    }


    /**
     * Disables both ways of entering the location: the code field with its search icon, and the
     * child entity spinner. The spinner icon stays visible but disabled unless
     * setPurLocSpinnerGone also runs.
     */
    private void setPurLocNoFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocationEditText.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseLocationEditText.setEnabled(false);
        purchaseLocationSearch.setVisibility(View.INVISIBLE);
        if (purLocSpinner != null) {
            purLocSpinner.setEnabled(false);
            purLocSpinnerIcon.setEnabled(false);
        }

    }


    private void setPurLocTypeFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocationTypesSpinner.setEnabled(false);
        purchaseLoactionTypesIcon.setVisibility(View.INVISIBLE);
    }


    private void setRegDateFieldsDisabled(View registrationBasicInfoView) {
        registrationDateEditText.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        registrationDateEditText.setEnabled(false);
        registrationDateImageView.setVisibility(View.INVISIBLE);

    }


    private void setRegTypeSpinnerFieldsDisabled(View registrationBasicInfoView) {
        registrationTypesSpinner.setEnabled(false);
        registrationTpyesImageView.setVisibility(View.INVISIBLE);
    }


    /**
     * Locks every field as pending mode does and also removes the spinner icon, but keeps the
     * status row and the save button.
     */
    private void handleFieldsInRegisteredMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setCusDeliveryDateFieldsDisabled(registrationBasicInfoView);
        setPurOrderFieldsDisabled(registrationBasicInfoView);
        setPurPriceFieldsDisabled(registrationBasicInfoView);
        setPurLocTypeFieldsDisabled(registrationBasicInfoView);
        setPurLocNoFieldsDisabled(registrationBasicInfoView);
        setPurLocNameFieldsDisabled(registrationBasicInfoView);
        setPurLocSpinnerGone();
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        handlePurLocContactFields();

    }


    /**
     * Unlike setPurLocNoFieldsDisabled, this removes the icon from the layout with GONE.
     */
    private void setPurLocSpinnerGone() {
        purLocSpinner.setEnabled(false);
        purLocSpinnerIcon.setVisibility(View.GONE);
    }


    /**
     * Only the registration type, usage and unit of measure are locked. Dates and purchase
     * location stay editable, and the status row is shown.
     */
    private void handleFieldsInReplaceMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        registarion_newstatus_ll.setVisibility(View.VISIBLE);
    }


    /**
     * Locks the type, unit of measure, usage, and the registration and purchase dates; the
     * purchase location stays editable.
     */
    private void handleFieldsInStolenMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
    }


    /**
     * Draft and NeedInfo keep everything editable except the registration type; the status text is
     * only greyed.
     */
    private void handleFieldsInDraftMode(View registrationBasicInfoView) {
        // 1. Reg Type Spinner
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        // 2. Related Status
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
    }



    // UOM

    private void getUOMCatalogValues() {
        // Requests the UsageUOM catalog from the server. A successful response fills the UOM
        // spinner through populateUOMValues, and any other status shows its messages through
        // handleFailureData.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int current) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            String responseJson = new Gson().toJson(response.getItems());
                            populateUOMValues(responseJson);
                        }
                    } else {
                        String responseJSON = new Gson().toJson(response.getMeta());
                        handleFailureData(responseJSON);
                    }

                }
            }
        };

        CatalogNamesArray catalogNamesArray = new CatalogNamesArray();
        List<CatalogNames> catalogNamesList = new ArrayList<CatalogNames>();
        CatalogNames catalogNames = new CatalogNames();
        catalogNames.setCatalogName("UsageUOM");
        catalogNamesList.add(catalogNames);
        catalogNamesArray.setCatalogNames(catalogNamesList);

        // The request body is the JSON of a CatalogNamesArray holding the one catalog name, passed
        // under the REGISTRATION_CATALOGS key.
        String catalogRequestJSON = new Gson().toJson(catalogNamesArray);
        Bundle params = new Bundle();
        params.putString(RegistrationConstants.REGISTRATION_CATALOGS, catalogRequestJSON);

        // When offline, no request is made, and the UOM spinner keeps no entries until the page is
        // created again.
        if (ConnectionManager.getInstance().isInternetAvailable(
                RegistrationSpecs.getInstance().getActivityInstance())) {
            new RegistrationCatalogsAsyncTaskPost((AppCompatActivity) getActivity(),
                    params, asyncTaskListener).executeOnExecutor(
                    AsyncTaskManager.THREAD_POOL);
        } else {
            // Dialog box for showing network error..

            CommonUtilities
                    .getInstance()
                    .showDialog(
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance(),
                            null,
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.REGISTRATION_INFO),
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.Label_netWorkMsg),
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.REGISTRATION_OK));
        }

    }


    private void populateUOMValues(String responseJSON) {
        try {
            Gson gson = new Gson();
            catalogItems = gson.fromJson(responseJSON, CatalogItem[].class);


            // Only the first catalog item is used. An empty array throws at index 0, and the catch
            // leaves the spinner unchanged.
            if (catalogItems != null) {
                setAdapterForUOMSpinner(catalogItems[0].getCatalogEntryCaches());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setAdapterForUOMSpinner(
            List<CatalogEntryCaches> linkedTypeCatalogEntryCaches) {
        if (linkedTypeCatalogEntryCaches != null) {
            try {
                ArrayAdapter<String> spinnerArrayAdapter;
                // Codes and names are parallel arrays with a blank at index 0, so the selected
                // spinner position indexes uomCodes directly when saving. For entries with codes
                // C1 and C2, uomCodes becomes "", C1, C2.
                uomCodes = new String[linkedTypeCatalogEntryCaches.size() + 1];
                uomNames = new String[linkedTypeCatalogEntryCaches.size() + 1];
                uomCodes[0] = "";
                uomNames[0] = "";
                for (int k = 0; k < linkedTypeCatalogEntryCaches.size(); k++) {
                    uomCodes[k + 1] = linkedTypeCatalogEntryCaches.get(k)
                            .getEntryCode(); // UOM code
                    uomNames[k + 1] = linkedTypeCatalogEntryCaches.get(k)
                            .getEntryName();
                }
                if (uomNames == null || uomNames.length == 0) {
                    uomNames = new String[1];
                    uomNames[0] = "";
                }
                spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.registration_custom_spinner, uomNames);
                uomSpinner.setAdapter(spinnerArrayAdapter);

                // Selects the registration's stored unit without regard to case. This is where the
                // saved unit is restored, because setRegistrationData ran before the catalog
                // arrived. The loop starts at 0, so a stored empty string selects the blank entry.
                if (productRegistration != null && uomCodes != null) {
                    for (int k = 0; k < uomCodes.length; k++) {
                        if (productRegistration.getUsageUOM1() != null
                                && productRegistration.getUsageUOM1()
                                .equalsIgnoreCase(uomCodes[k])) {
                            uomSpinner.setSelection(k);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Maps the four related-mode labels: 0 is product information, 1 this page (recreated), 2
     * comments and 3 attachments. Other positions do nothing.
     */
    private void goToRelatedChildFragments(int itemPosition) {
        if (itemPosition == 0) {
            RegistrationNewProductInfoFragment registrationBasicInfoFragment = new RegistrationNewProductInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationBasicInfoFragment);

        } else if (itemPosition == 1) {
            RegistrationNewRegistrationInfoFragment registrationBasicInfoFragment = new RegistrationNewRegistrationInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationBasicInfoFragment);
        } else if (itemPosition == 2) {
            RegistrationCommentFragment registrationCommentFragment = new RegistrationCommentFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationCommentFragment);
        } else if (itemPosition == 3) {
            RegistrationNewAttachmentInfoFragment registrationAttachmentInfo = new RegistrationNewAttachmentInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationAttachmentInfo);
        }
    }


	/**
	 * Function: goToChildFragments
	 * 
	 * This method is used to replace with fragment according to the navigation
	 * tab position.
	 * 
	 * @param position
	 */
	private void goToChildFragments(int position) {
		// Position 2 is always additional information, and positions 3 to 5 depend on the
		// separate-contact-screen feature, matching dropDownItems. With the feature, 3 is the
		// contact page, 4 comments and 5 attachments. Without it, 3 is comments, 4 attachments,
		// and 5 does nothing.
		switch (position) {
		case 0:
			RegistrationNewProductInfoFragment productInfoFragment = new RegistrationNewProductInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), productInfoFragment);
			break;
		case 1:
			RegistrationNewRegistrationInfoFragment registrationInfoFragment = new RegistrationNewRegistrationInfoFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), registrationInfoFragment);
			break;
		case 2:
			RegistrationNewAdditionalInformation additionalInfoFragment = new RegistrationNewAdditionalInformation();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), additionalInfoFragment);
			break;
		case 3:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegNewPurchaseLocationContactFragment());
			} else {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationCommentFragment());
			}
			break;
		case 4:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationCommentFragment());
			} else {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationNewAttachmentInfoFragment());
			}
			break;
		case 5:
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								RegistrationSpecs.getInstance()
										.getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								new RegistrationNewAttachmentInfoFragment());
			}
			break;
		}
	}


	/**
	 * Each time the page returns to the foreground, it registers itself as the current fragment
	 * with NavigationHandler and asks RegistrationActionHandler to show server validation messages
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NavigationHandler.getInstance().setCurrentFragment(this);
		RegistrationActionHandler.getInstance().displayServerSideValidations();
	}


	/**
	 * Saving here copies the fields into the shared registration whenever the page is left,
	 * including the section changes that do not save first; the soft keyboard is then hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		saveRegistrationData();
		CommonUtilities.getInstance();
		CommonUtilities.hideSoftKeyboard(RegistrationSpecs.getInstance()
				.getActivityInstance());
	}


	/**
	 * This method opens the lookup search screen for purchase location
	 * business entities.
	 */
	private void getProductPurchaseLocations(int position) {
		// Builds a lookup request and opens LookupSearchResultDisplayActivity; the chosen row
		// comes back to onActivityResult with request code 1005.
		SearchRequest mSearchRequest = new SearchRequest();

		try {
			List<SearchRequestAttribute> searchRequestList = new ArrayList<SearchRequestAttribute>();

			// The typed location code is matched with CONTAINS, so a partial code finds locations.
			SearchRequestAttribute searchAttribute = new SearchRequestAttribute();
			searchAttribute.setName("search_text");
			searchAttribute.setValue(purchaseLocationEditText.getText()
					.toString());
			searchAttribute.setCondition("CONTAINS");
			searchRequestList.add(searchAttribute);

			SearchRequestAttribute searchAttribute1 = new SearchRequestAttribute();
			searchAttribute1.setName("master_TypeCode");
			// With a type selected, only that type's code is sent. Otherwise every real type code
			// is joined: codes "", A, B build "A,B,", and the substring drops the trailing comma
			// to give "A,B".
			if (purchaseLocationTypesSpinner.getSelectedItem() != null
					&& purchaseLocationTypesSpinner.getSelectedItem() != "") {
				searchAttribute1.setValue(purchaseLocationTypeCodes[purchaseLocationTypesSpinner
						.getSelectedItemPosition()]);
			} else {
				String tempString = "";
				for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
					tempString += purchaseLocationTypeCodes[i] + ",";
				}
				searchAttribute1.setValue(tempString.substring(0,
						tempString.length() - 1));
			}
			// A customer user under the client feature flag always searches across all types,
			// replacing the value chosen above.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"FEATURE_TRIMBLE_CLIENT")
					&& userSessionInfo != null) {
				BusinessEntity businessEntity = userSessionInfo.getCompany();
				if (businessEntity != null && businessEntity.getTypeCode() != null
						&& businessEntity.getTypeCode().equalsIgnoreCase("Customer")) 
				{
					String tempString = "";
					for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
						tempString += purchaseLocationTypeCodes[i] + ",";
					}
					searchAttribute1.setValue(tempString.substring(0,
							tempString.length() - 1));
					
				}
			}
			// IN pairs with the single code or the comma-joined list built above.
			searchAttribute1.setCondition("IN");
			searchRequestList.add(searchAttribute1);

			mSearchRequest.setAttributes(searchRequestList);

			// The entity name comes from registration_entities_properties. business_entity_lookup
			// is used by default and for admins under the client feature flag;
			// distribution_partner_lookup is used for other users under that flag.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"FEATURE_TRIMBLE_CLIENT")) {
				if(AccessControlManager.getInstance().isAccessAllowed(
						RegistrationSpecs.getInstance().getActivityInstance(),
						"REGISTRATION_EDIT_REGISTERED_ADMIN", null, null))
				{
					mSearchRequest.setEntityName(RegistrationSpecs
							.getInstance().registration_entities_properties
							.getProperty("business_entity_lookup"));
					
				}else
				{
					mSearchRequest.setEntityName(RegistrationSpecs
							.getInstance().registration_entities_properties
							.getProperty("distribution_partner_lookup"));
				}
				
			} else {
				mSearchRequest.setEntityName(RegistrationSpecs
						.getInstance().registration_entities_properties
						.getProperty("business_entity_lookup"));
			}

			Gson gson = new Gson();
			String data = gson.toJson(mSearchRequest);

			Intent intent = new Intent(RegistrationSpecs.getInstance()
					.getActivityInstance(), LookupSearchResultDisplayActivity.class);
			// The extras carry the search type, the serialized request, a JSON asset loaded
			// through CommonUtilities, and the header icon and module name for the lookup screen.
			Bundle bundle = new Bundle();
			bundle.putString("type_of_search", "lookup_search");
			bundle.putString("search_request", data);
			bundle.putString(
				"json_name",
				CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(),
											RegistrationConstants.LABEL_LOOKUP_SEARCH_PURCHASE_LOCATION_TYPE_JSON));
			bundle.putString("sb_img_font", RegistrationSpecs.getInstance()
					.getActivityInstance().getResources()
					.getString(R.string.REGISTRATION_SQUARE_IMAGE));
			bundle.putString("sb_name", "REGISTRATION");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1005);

		} catch (JsonSyntaxException ex) {

			ex.printStackTrace();
		}

	}


	/**
	 * Handles three results: 1005 from the generic location lookup, 1021 from
	 * RegPurLocationNameActivity and 1028 from the contact lookup. Only RESULT_OK results change
	 * anything.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checking whether it comes from the search request
		Gson gson = new Gson();
		if(requestCode == 1005 ){
			// A cancelled search leaves the current values unchanged.
			if (resultCode == Activity.RESULT_OK) {
				// The selected row arrives as JSON in the item_selected extra and is parsed as a
				// HomeList.
				HomeList updatedHomeList = gson.fromJson(
						data.getStringExtra("item_selected"), HomeList.class);
				setPurchaseLocationUpdate(updatedHomeList);
			}
		}
	
		if (requestCode == 1021 ){
			if(resultCode == Activity.RESULT_OK){
				// The dedicated screen returns the type name, code and name as extras. The type is
				// matched against the display names from index 1, and each value is applied only
				// when present.
				if (data.getExtras() != null && data.getExtras().getString("purLocationType") != null) {
					if (purchaseLocationTypeNames != null
							&& purchaseLocationTypeNames.length > 0) {
						for (int i = 1; i < purchaseLocationTypeNames.length; i++) {
							if (data.getExtras().getString("purLocationType")
									.equalsIgnoreCase(
											purchaseLocationTypeNames[i])) {

								purchaseLocationTypesSpinner.setSelection(i);

								break;
							}
						}
					}
					if (data.getExtras().getString("purLocationCode") != null) {

						purchaseLocationEditText.setText(data.getExtras()
								.getString("purLocationCode"));

					}

					if (data.getExtras().getString("purLocationName") != null) {

						purchaseLocNameValue.setText(data.getExtras()
								.getString("purLocationName"));

					}

				}
			}
			
		}		
		if (requestCode == 1028 ){
			if(resultCode == Activity.RESULT_OK){
				HomeList updatedHomeList = gson.fromJson(
						data.getStringExtra("item_selected"), HomeList.class);
				// The icons and address block are refreshed only when registrationHelper returns
				// contact details for the row and the registration then holds an invoice contact.
				if(registrationHelper.getContactDetails(updatedHomeList, false) != null && productRegistration.getInvoiceBEContact() != null){
					enableAllOpertaionIcons();
					enableAddreessLayout();
				}
			}	
		}

	}


	/**
	 * This function is used to set purchase location details once user select
	 * from search popup.
	 * 
	 * @param updatedHomeList
	 */
		public void setPurchaseLocationUpdate(HomeList updatedHomeList) {

			// Takes the type and code from the row's attributes. Other attribute names are
			// ignored, and a repeated name keeps its last value.
			Attributes[] attr = updatedHomeList.getAttributes();
			String purchaseLocTypeCode ="";
			String purchaseLocationCode = "";
			for (int i = 0; i < attr.length; i++) {
				String attributeName = attr[i].getName();
				String attributeValue = attr[i].getValue();
				switch (attributeName) {
				case "master_TypeCode":
					purchaseLocTypeCode = attributeValue;
					break;
				case "master_Code":
					purchaseLocationCode = attributeValue;
					break;
				}
			}
			// The type from the row is matched against the display names, not the codes.
			if (purchaseLocationTypeNames != null
					&& purchaseLocationTypeNames.length > 0) {
				for (int i = 1; i < purchaseLocationTypeNames.length; i++) {
					if (purchaseLocTypeCode
							.equalsIgnoreCase(purchaseLocationTypeNames[i])) {

						purchaseLocationTypesSpinner.setSelection(i);

						break;
					}
				}
			}
			purchaseLocationEditText.setText(purchaseLocationCode);
			mSelectedPurchaseIndex = -1;
			// The type spinner and code field are updated first because getPurchaseLocationName
			// reads them to build its request. When purLocSearchLayout is hidden, it reads
			// purLocSpinner instead of the code field just set.
			getPurchaseLocationName(new BusinessEntityListener() {

				@Override
				public void onBusinessEntityTaskStarted() {

				}

				@Override
				public void onBusinessEntityTaskCompleted(BusinessEntity be) {
					if(be != null){
						RegistrationActionHandler.getInstance().setInvoiceBEId(be.getId().toString());
						if(be.getIntl() != null && be.getIntl().size() > 0 && be.getIntl().get(0).getName() != null){
							purchaseLocNameValue.setText(be.getIntl().get(0).getName());
							purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(
												RegistrationSpecs.getInstance().getActivityInstance(),
												R.color.reg_new_text_disabled));
							// The icons change only when a real type is selected.
							if(purchaseLocationTypesSpinner.getSelectedItemPosition() > 0 && purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length > 0){
								if(registrationHelper.isInvoicBECustomerCanAdd(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()])){
									if(productRegistration != null && productRegistration.getInvoiceBEContact()!= null 
											&& productRegistration.getInvoiceBEContact().getPreferredContactMethod() != null && productRegistration.getInvoiceBEContact().getFirstName() != null){
										enableAllOpertaionIcons();
									}else{
										enableAddSearchOpertaionIcons();
									}
								}else{
									enableOnlySearchIcon();
								}
							}
						}
					}
				}

				@Override
				public void onBusinessEntityTaskCompleted(
						MizeResponse mizeResponse) {
					if (!mizeResponse.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
						enableOnlySearchIcon();
						purchaseLocNameValue.setText("");
						purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
					}
				}
			});
		
	}


	/**
	 * This function is used to set registration type spinner values.
	 */
	private void setRegistrationTypeSpinnerValues() {
		try {
			List<CatalogEntryCaches> catalogEntryCachesList = null;
			// Reads the ProductRegistrationType catalog from the local data source synchronously,
			// then builds parallel code and name arrays with a blank at index 0 before setting the
			// adapter.
			List<CatalogItem> catalogItem = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance()
							.getActivityInstance(), "ProductRegistrationType");
			if (catalogItem != null && catalogItem.size() != 0) {
				catalogEntryCachesList = catalogItem.get(0)
						.getCatalogEntryCaches();
			}

			productRegistrationTypeCodes = new String[catalogEntryCachesList
					.size() + 1];
			productRegistrationTypeNames = new String[catalogEntryCachesList
					.size() + 1];
			productRegistrationTypeCodes[0] = "";
			productRegistrationTypeNames[0] = "";
			for (int i = 0; i < catalogEntryCachesList.size(); i++) {
				productRegistrationTypeCodes[i + 1] = catalogEntryCachesList
						.get(i).getEntryCode();
				productRegistrationTypeNames[i + 1] = catalogEntryCachesList
						.get(i).getEntryName();
			}

			setAdapterForRegistrationType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This function is used to set Registration Status Type Spinner values,
	 * leaving out the "Deleted" status.
	 */ 
	private void setRegistrationStatusTypeSpinnerValues(
			RelatedStatusList relatedStatusList) {
		if (relatedStatusList != null) {
			try {
				List<RelatedStatus> mRelatedStatus = relatedStatusList
						.getEntityStatusList();
				// Keeps the server order. Example: Registered, Deleted, Stolen gives Registered,
				// Stolen.
				List<RelatedStatus> mRelatedStatusList = new ArrayList<>();
				for (int i = 0; i < mRelatedStatus.size(); i++) {
					if(!mRelatedStatus.get(i).getNewStatus().equalsIgnoreCase("Deleted"))
						mRelatedStatusList.add(mRelatedStatus.get(i));
				}
				regRelatedStatus = new String[mRelatedStatusList.size()];
				for (int i = 0; i < regRelatedStatus.length; i++) {
					regRelatedStatus[i] = mRelatedStatusList.get(i)
							.getNewStatus();
				}
				// No blank entry is added, so the first status is selected by default, and
				// saveRegistrationData writes it into the registration's status code.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.registration_custom_spinner,
						regRelatedStatus);
				registration_newStaus_spinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * This function is used to set Registration Status New Type Spinner values.
	 */
	private void setRegistrationNewStatusTypeSpinnerValues(
			RelatedStatusList relatedStatusList) {
		if (relatedStatusList != null) {
			try {
				// Keeps every returned status, Deleted included, in server order, with no blank
				// entry.
				regRelatedStatus = new String[relatedStatusList
						.getEntityStatusList().size()];
				for (int i = 0; i < regRelatedStatus.length; i++) {
					regRelatedStatus[i] = relatedStatusList
							.getEntityStatusList().get(i).getNewStatus();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.registration_custom_spinner,
						regRelatedStatus);
				registration_newStaus_spinner.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * This function is used to set adapter for registration type spinner.
	 */
	private void setAdapterForRegistrationType() {
		try {

			if (productRegistrationTypeNames == null
					|| productRegistrationTypeNames.length == 0) {
				productRegistrationTypeNames = new String[1];
				productRegistrationTypeNames[0] = "";
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.registration_custom_spinner,
					productRegistrationTypeNames);

			registrationTypesSpinner.setAdapter(adapter);
			// A pending transfer selects the Transfer type once and clears the static flag, so the
			// next creation of this page falls back to New.
			if (RegistrationConstants.IS_IT_TRANSFERRED) {

				// The loop does not break, so the last matching code wins. The length check skips
				// selection when only the blank entry exists.
				for (int i = 0; i < productRegistrationTypeCodes.length; i++) {
					if (productRegistrationTypeCodes.length > 1
							&& productRegistrationTypeCodes[i]
									.equalsIgnoreCase("Transfer")) {
						registrationTypesSpinner.setSelection(i);
					}
				}
				RegistrationConstants.IS_IT_TRANSFERRED = false;
			} else {
				// The default selection is the New type. setRegistrationData later replaces it
				// with the registration's stored type when that matches a code.
				for (int i = 0; i < productRegistrationTypeCodes.length; i++) {
					if (productRegistrationTypeCodes.length > 1
							&& productRegistrationTypeCodes[i]
									.equalsIgnoreCase("New")) {
						registrationTypesSpinner.setSelection(i);
					}
				}
				// With FEATURE_REG_TYPE_DEFAULT, the default type is locked and its icon removed.
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REG_TYPE_DEFAULT")){
					registrationTypesSpinner.setEnabled(false);
					registrationTpyesImageView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This function is used to set purchase location type spinner.
	 */
	private void setPurchaseLocationTypeSpinnerValues() {
		try {
			List<CatalogEntryCaches> catalogEntryCachesList = null;
			// Synchronous local catalog read. Unlike the registration types, the user's company
			// type is preselected afterwards.
			List<CatalogItem> catalogItem = LocalizationHelper.getInstance().datasource
					.getCatalogs(RegistrationSpecs.getInstance()
							.getActivityInstance(), "PurchaseLocationType");
			if (catalogItem != null && catalogItem.size() != 0) {
				catalogEntryCachesList = catalogItem.get(0)
						.getCatalogEntryCaches();
			}

			purchaseLocationTypeCodes = new String[catalogEntryCachesList
					.size() + 1];
			purchaseLocationTypeNames = new String[catalogEntryCachesList
					.size() + 1];
			purchaseLocationTypeCodes[0] = "";
			purchaseLocationTypeNames[0] = "";
			for (int i = 0; i < catalogEntryCachesList.size(); i++) {
				purchaseLocationTypeCodes[i + 1] = catalogEntryCachesList
						.get(i).getEntryCode();
				purchaseLocationTypeNames[i + 1] = catalogEntryCachesList
						.get(i).getEntryName();
			}

			setAdapterForPurchaseLocationType();
			// The preselection runs only once userSessionInfo is set, which is not yet the case
			// during the first call from setUpSectionHeader. A feature can then lock the spinner
			// to the company type.
			if (userSessionInfo != null) {
				BusinessEntity businessEntity = userSessionInfo.getCompany();
				if (businessEntity.getTypeCode() != null) {
					for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {

						if (businessEntity.getTypeCode().equalsIgnoreCase(
								purchaseLocationTypeCodes[i])) {

							purchaseLocationTypesSpinner.setSelection(i);
							if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_DISABLE_DISTRIBUTION_PARTNER_TYPE") )
							{
								purchaseLocationTypesSpinner.setEnabled(false);
								purchaseLoactionTypesIcon.setVisibility(View.GONE);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This function is used to set adapter for purchase location type spinner
	 */
	private void setAdapterForPurchaseLocationType() {
		try {
			if (purchaseLocationTypeNames == null
					|| purchaseLocationTypeNames.length == 0) {
				purchaseLocationTypeNames = new String[1];
				purchaseLocationTypeNames[0] = "";
			}

			// The adapter shows the names; positions still index purchaseLocationTypeCodes.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.registration_custom_spinner,
					purchaseLocationTypeNames);
			purchaseLocationTypesSpinner.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Asynctask for getting catalogs
	 */
	private void getCatalogs() {

		AsyncTaskListener catalogLoadListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				try {
					Gson gson = new Gson();
					if(result != null && result.getItems() !=null){
						String  jsonObject = gson.toJson(result.getItems());
						if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){						
							handleCatalogSuccess(jsonObject);
						}else{
							handleCatalogFailure(jsonObject);
						}
					}
				} catch (Exception jsonException) {
					jsonException.printStackTrace();
				}
			}	
		};

		CatalogNamesArray catalogs= new CatalogNamesArray();
		List<CatalogNames> catalogNames = new ArrayList<CatalogNames>();
		CatalogNames catalogNameObjs = new CatalogNames();
		catalogNameObjs.setCatalogName("ProductRegistrationType");
		catalogNames.add(catalogNameObjs);

		catalogs.setCatalogNames(catalogNames);

		catalogNameObjs = new CatalogNames();
		catalogNameObjs.setCatalogName("PurchaseLocationType");
		catalogNames.add(catalogNameObjs);

		catalogs.setCatalogNames(catalogNames);

		Gson gson = new Gson();
		String catalogJsonString = gson.toJson(catalogs);
		Bundle bundle = new Bundle();
		bundle.putString("REGISTRATION_CATALOGS",catalogJsonString);
		
		if(ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())){

			RegistrationCatalogsAsyncTaskPost catalogAsyncTask = new RegistrationCatalogsAsyncTaskPost((AppCompatActivity) getActivity(), bundle, catalogLoadListener);
			catalogAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

		}else{
			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}
	}


	private void handleCatalogFailure(String faildRespnce) {
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(faildRespnce, Meta.class);
			if(meta!= null && meta.getAppMessages().size() > 0){
				CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), meta.getAppMessages().get(0).getShortDesc(), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception webExcp) {
			webExcp.printStackTrace();
		}
	}


	private void handleCatalogSuccess(String catalogSuccessData) {
			
		Gson gson = new Gson();
		catalogItems = gson.fromJson(catalogSuccessData, CatalogItem[].class);

		if(catalogItems != null){
			for(int i=0;i<catalogItems.length;i++){

				switch (catalogItems[i].getCatalogName()) {
				case "PurchaseLocationType":
					setAdapterForPurchaseLocationTypes(catalogItems[i].getCatalogEntryCaches());
					break;
				case "ProductRegistrationType":
					setAdapterForProductRegistrationTypes(catalogItems[i].getCatalogEntryCaches());
					break;
				default:
					break;
				}
			}
		}
		setRegistrationData();
	}


	private void setAdapterForPurchaseLocationTypes(
			List<CatalogEntryCaches> catalogEntryCaches) {
		try {
			if(catalogEntryCaches != null){			
				purchaseLocationTypeCodes = new String[catalogEntryCaches.size()+1];
				purchaseLocationTypeNames = new String[catalogEntryCaches.size()+1];

				purchaseLocationTypeCodes[0] = ""; 
				purchaseLocationTypeNames[0] = ""; 
				for(int i=0;i<catalogEntryCaches.size();i++){
					purchaseLocationTypeCodes[i+1] = catalogEntryCaches.get(i).getEntryCode();
					purchaseLocationTypeNames[i+1] = catalogEntryCaches.get(i).getEntryName();
				}	
				if(purchaseLocationTypeNames == null || purchaseLocationTypeNames.length == 0){
					purchaseLocationTypeNames = new String[1];
					purchaseLocationTypeNames[0] = ""; 
				}
				ArrayAdapter<String> dataAdapterLocationTypes = new ArrayAdapter<String>(getActivity(), R.layout.registration_simple_spinner_item_medium,purchaseLocationTypeNames);
				purchaseLocationTypesSpinner.setAdapter(dataAdapterLocationTypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	

	private void setAdapterForProductRegistrationTypes(
			List<CatalogEntryCaches> catalogEntryCaches) {
		if(catalogEntryCaches != null){
			try {
				productRegistrationTypeCodes = new String[catalogEntryCaches.size()+1];
				productRegistrationTypeNames = new String[catalogEntryCaches.size()+1];

				productRegistrationTypeCodes[0] = "";
				productRegistrationTypeNames[0] = "";
				for(int i=0;i<catalogEntryCaches.size();i++){
					productRegistrationTypeCodes[i+1] = catalogEntryCaches.get(i).getEntryCode();
					productRegistrationTypeNames[i+1] = catalogEntryCaches.get(i).getEntryName();
				}

				if(productRegistrationTypeNames == null || productRegistrationTypeNames.length == 0){
					productRegistrationTypeNames = new String[1];					
					productRegistrationTypeNames[0] = ""; 
				}

				ArrayAdapter<String> dataAdapterProdReg = new ArrayAdapter<String>(getActivity(), R.layout.registration_simple_spinner_item_medium, productRegistrationTypeNames);
				registrationTypesSpinner.setAdapter(dataAdapterProdReg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void setRegistrationData() {

		// Fill the fields from the product registration.
		try {
			// Copies the registration into the widgets. For the purchase location type, code and
			// name, the registration's own value wins and the product serial's value is the
			// fallback. Date and text fields change only when the registration holds a value, so
			// the defaults from intializeview stay otherwise. An exception stops the copy at that
			// step, and later fields keep their current contents.
			if(productRegistration!= null){
				if (productRegistration.getRegistrationType()!= null && productRegistrationTypeCodes != null && productRegistrationTypeCodes.length > 0) {					
					for (int i = 1;  i < productRegistrationTypeCodes.length; ++i) {
						// Registration types are compared case-sensitively, and the location types
						// below case-insensitively.
						if (productRegistration.getRegistrationType().equals(productRegistrationTypeCodes[i])) {
							registrationTypesSpinner.setSelection(i);
							break;
						}
					}
				}

				if (productRegistration!= null && productRegistration.getInvoiceBETypeCode() != null && !productRegistration.getInvoiceBETypeCode().isEmpty()) {
					if(purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length>0){
						for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
							if (productRegistration.getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[i])) {
								purchaseLocationTypesSpinner.setSelection(i);
								break;
							}
						}
					}
				} else {
					if (productRegistration.getProductSerial().getInvoiceBETypeCode() != null && !productRegistration.getProductSerial().getInvoiceBETypeCode().isEmpty()){
						if(purchaseLocationTypeCodes != null && purchaseLocationTypeCodes.length>0){
							for (int i = 1; i < purchaseLocationTypeCodes.length; i++) {
								if (productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase(purchaseLocationTypeCodes[i])) {
									purchaseLocationTypesSpinner.setSelection(i);
									break;
								}
							}
						}
					}
				}
				
				if (productRegistration.getInvoiceBECode() != null && !productRegistration.getInvoiceBECode().isEmpty()) {
					purchaseLocationEditText.setText(productRegistration.getInvoiceBECode());
				} else {
					if (productRegistration.getProductSerial().getInvoiceBECode() != null && !productRegistration.getProductSerial().getInvoiceBECode().isEmpty())
						purchaseLocationEditText.setText(productRegistration.getProductSerial().getInvoiceBECode());
				}

				if (productRegistration.getInvoiceBEName() != null && !productRegistration.getInvoiceBEName().isEmpty()) {
					purchaseLocNameValue.setText(productRegistration.getInvoiceBEName());
					purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
				} else {
					if (productRegistration.getProductSerial().getInvoiceBEName() != null && !productRegistration.getProductSerial().getInvoiceBEName().isEmpty()) {
						purchaseLocNameValue.setText(productRegistration.getProductSerial().getInvoiceBEName());
						purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
					}
				}

				if (productRegistration.getRegistrationDate() != null) {
					registrationDateEditText.setText(productRegistration.getRegistrationDate());
				}
				if(productRegistration.getPurchaseDate() != null)
					purchaseDate.setText(productRegistration.getPurchaseDate());

				if (productRegistration.getPurchasePrice() != null)
					purchasePriceValue.setText(productRegistration.getPurchasePrice());

				if (productRegistration.getInvoiceNumber() != null)
					purchaseOrderValue.setText(productRegistration.getInvoiceNumber());

				if(productRegistration.getCustomerDeliveryDate()!= null) // customerDeliveryDate
					cusDeliveryDate.setText(productRegistration.getCustomerDeliveryDate());

				if(productRegistration.getCustomerBEReference()!= null) // CustomerBEReference
					referenceNumber.setText(productRegistration.getCustomerBEReference());

				if(productRegistration.getSalesPerson()!= null)
					salesPersonValue.setText(productRegistration.getSalesPerson());

				// Skipped while uomCodes is still null, which is the case until the UsageUOM
				// catalog response arrives.
				if (productRegistration.getUsageUOM1()!= null && uomCodes != null && uomCodes.length>0) {					
					for (int i = 1;  i < uomCodes.length; ++i) {
						if (productRegistration.getUsageUOM1().equals(uomCodes[i])) {
							uomSpinner.setSelection(i);
							break;
						}
					}
				}
			

			if (productRegistration.getUsageValue1() != null) {
				usageValue.setText(productRegistration.getUsageValue1());
			}
			
			// A serial sold through a "dealer" location that has an invoice code gets add and
			// search icons; every other case gets only search.
			if (productRegistration != null 
					&& productRegistration.getProductSerial() != null
					&& productRegistration.getProductSerial().getInvoiceBETypeCode() != null
					&& productRegistration.getProductSerial().getInvoiceBETypeCode().equalsIgnoreCase("dealer")
					&& !productRegistration.getInvoiceBECode().equals("")) {
				enableAddSearchOpertaionIcons();
			} else{
				enableOnlySearchIcon();
			}
			
			// A stored contact with a type and a non-empty first name is shown in the address
			// block with all icons.
			if (productRegistration.getInvoiceBEContact().getContactType() != null
					&& productRegistration.getInvoiceBEContact().getFirstName() != null
					&& !productRegistration.getInvoiceBEContact().getFirstName().isEmpty()) {
				
				// If the invoice contact is filled, enable the address layout.
				enableAddreessLayout();
				enableAllOpertaionIcons();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void saveRegistrationData() {
		// Copies the widgets back into productRegistration. It is called from onPause, the arrow
		// handlers, saveRegistrationForm and checkForFieldErrors, so it may run several times in a
		// row; each run overwrites with the current widget values. Any exception stops the copy at
		// that field.
		try {
			if(productRegistration != null){

				// -------------------Save Customer Info section --------------------------
				if (cusDeliveryDate.getText() != null)
					productRegistration.setCustomerDeliveryDate(cusDeliveryDate.getText().toString());

				// The customer fields are stored as typed, including empty strings.
				if (referenceNumber.getText() != null)
					productRegistration.setCustomerBEReference(referenceNumber.getText().toString());

				if (salesPersonValue.getText() != null)
					productRegistration.setSalesPerson(salesPersonValue.getText().toString());

				// ---------------------Save purchase location section ----------------------------
				if (purchaseLocationTypesSpinner.getSelectedItem().toString() != null)
					productRegistration.setInvoiceBETypeCode(purchaseLocationTypesSpinner.getSelectedItem().toString());

				// The invoice code comes from whichever widget is visible: the typed code in the
				// search layout, otherwise the child entity code at purLocSpinner's position,
				// where position 0 gives "". The location type just above is stored as the
				// spinner's display text.
				if (purLocSearchLayout.getVisibility() == View.VISIBLE){
					if (purchaseLocationEditText.getText() != null)
						productRegistration.setInvoiceBECode(purchaseLocationEditText.getText().toString());
				} else {
					if (purLocSpinner.getSelectedItem() != null && childBusinessEntityCodes != null && childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()] != null){
						productRegistration.setInvoiceBECode(childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()]);
					}
				}

				if (purchaseLocNameValue.getText() != null)
					productRegistration.setInvoiceBEName(purchaseLocNameValue.getText().toString());

				// The registration type is stored as the spinner's display text.
				if (registrationTypesSpinner.getSelectedItem().toString() != null)
					productRegistration.setRegistrationType(registrationTypesSpinner.getSelectedItem().toString());

				if (registrationDateEditText.getText() != null)
					productRegistration.setRegistrationDate(registrationDateEditText.getText().toString());

				if (purchaseDate.getText() != null)
					productRegistration.setPurchaseDate(purchaseDate.getText().toString());

				if (purchasePriceValue.getText() != null)
					productRegistration.setPurchasePrice(purchasePriceValue.getText().toString());

				if (purchaseOrderValue.getText() != null)
					productRegistration.setInvoiceNumber(purchaseOrderValue.getText().toString());

				productRegistration.setProductSerial(productRegistration.getProductSerial());

				// ---------------------Save Usage Section ----------------------------
				if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
					// In related-new mode the displayed status is stored. The regRelatedStatus
					// lookup below writes the same value, because the adapter was built from that
					// array.
					String registrationRelatedStatus = registration_newStaus_spinner.getSelectedItem().toString();
					productRegistration.setStatusCode(registrationRelatedStatus);
				}

				if (usageValue.getText().toString() != null)
					productRegistration.setUsageValue1(usageValue.getText().toString());

				// Position 0 stores "", so choosing the blank entry clears the unit.
				if (uomCodes != null && uomSpinner.getSelectedItem() != null)
					productRegistration.setUsageUOM1(uomCodes[uomSpinner.getSelectedItemPosition()]);

				// Runs in any mode once the statuses have loaded.
				if (regRelatedStatus != null && registration_newStaus_spinner.getSelectedItem() != null)
					productRegistration.setStatusCode(regRelatedStatus[registration_newStaus_spinner.getSelectedItemPosition()]);
			}		
			} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * saveRegistrationForm copies the data from the UI components to the productRegistration object,
	 * checks it for field level errors and shows them in the UI if any,
	 * then hands the registration to RegistrationActionHandler to be saved.
	 */
	private void saveRegistrationForm() {

		// saveRegistrationData runs here and again inside checkForFieldErrors. The save call at
		// the end runs even when checkForFieldErrors found unfilled fields.
		saveRegistrationData();
		checkForFieldErrors();


		if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
			// A location chosen through the generic lookup drops the stored invoice entity id,
			// which is set to 0, and the dealer customer reference.
			if (isPurchaseLocationSearchClicked){
				productRegistration.setInvoiceBEId(0l);
				productRegistration.setDealerCustomerReference(null);
				isPurchaseLocationSearchClicked =false;
			}
		}

		RegistrationActionHandler.getInstance().saveData(productRegistration);
	}

	/**
	 * checkForFieldErrors checks for all the field level errors 
	 * and calls the showFieldLevelErrors method,
	 * which updates & shows the UI error messages 
	 */
	private void checkForFieldErrors(){
		saveRegistrationData();
		// Old messages are hidden first, so only fields still reported missing show errors. The
		// map keys are field names and the values are their messages.
		clearFieldErrorMessages();
		HashMap<String,String> fieldLevelValidationMap = RegistrationActionHandler.getInstance().getUnfilledMandatoryFields(productRegistration);
		showFieldLevelErrors(fieldLevelValidationMap);
	}

	
	/**
	 * Same preparation as saving, then the registration goes to submitData. Submission also runs
	 * when fields are reported missing.
	 */
	private void submitRegistrationForm() {
		saveRegistrationData();
		checkForFieldErrors();
		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}


	/**
	 * The status changes return true only when a registration is loaded; otherwise they fall
	 * through to false. Copy needs a saved registration id but always reports the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if(item.getItemId() == com.selvimex.registration.R.id.registration_save){
			saveRegistrationForm();
			return true;
		} else if(item.getItemId() == R.id.register_submit){
			submitRegistrationForm();
			return true;
		}else if(item.getItemId() == R.id.register_stolen){
			if(productRegistration != null ){
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_replace){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_transfer){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_reopen){
			if(productRegistration != null){
				RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
				return true;
			}
		}else if(item.getItemId() == R.id.register_copy){
			if(productRegistration != null && productRegistration.getId() != null){
				String regId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(regId);
			}
			return true;
		}
		return false;
	}



	private void getPurchaseLocationName(BusinessEntityListener listener) {

		// Resolves the type code from the selected type and the entity code from the visible
		// widget. Only when both are found does it start an asynchronous lookup that answers
		// through the listener; otherwise it clears the name and shows only the search icon
		// itself.
		String code = null, typeCode = null;

		if(purchaseLocationTypesSpinner.getSelectedItem() != null	&& purchaseLocationTypesSpinner.getSelectedItem() != ""){
			if(purchaseLocationTypeCodes != null)
				typeCode = purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()];
		}

		// In the search layout, the typed code is used, and an empty field gives no code. In the
		// spinner layout, the child code at the selected position is used.
		if (purLocSearchLayout.getVisibility() == View.VISIBLE){
			if (purchaseLocationEditText.getText() != null && !purchaseLocationEditText.getText().toString().isEmpty())
				code = purchaseLocationEditText.getText().toString();
		} else {
			if (purLocSpinnerLayout.getVisibility() == View.VISIBLE && purLocSpinner.getSelectedItem() != null && purLocSpinner.getSelectedItem() != ""){
				if (childBusinessEntityCodes != null)
					code = childBusinessEntityCodes[purLocSpinner.getSelectedItemPosition()];
			}
		}

		if (typeCode !=null && code != null) {
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("typeCode", typeCode);
			RetrieveBusinessEntity rbe = new RetrieveBusinessEntity(listener);
			rbe.getBusinessEntity(RegistrationSpecs.getInstance().getActivityInstance(), bundle);
		} else {
			purchaseLocNameValue.setText("");
			enableOnlySearchIcon();
		}
	}


	

	private void handleFailureData(String json) {
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(json, Meta.class);

			// Every message's short description is appended with a newline, so messages "a" and
			// "b" give "a\nb\n". The dialog appears only when at least one message exists.
			String msgString = "";
			
			for(int i=0;i<meta.getAppMessages().size();i++){
				msgString  = msgString + meta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			if(meta!= null && meta.getAppMessages().size() > 0){
				CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), msgString, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception webExcp) {
			webExcp.printStackTrace();
		}
	}


	

	private void initBrandPropertiesObject() {
		// The branding manager is queried by the fully qualified class name of the properties
		// type.
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if(mzRegistrationBrandProps == null)
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	}



    /**
     * Applies the branding colours, text sizes and icons to the registration form's views,
     * then colours the save button.
     */
    public void applyBranding(View view) {
        // Each branding property is applied only when it is non-null and non-empty, so an unset
        // property leaves the layout's own colour, size or icon. Colours go through
        // Color.parseColor and sizes through Float.parseFloat, and both throw on values they
        // cannot parse.
        if (mzRegistrationBrandProps != null) {

            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                // Both arrows share one colour property and one size property; only their icons
                // are separate.
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }

            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }

            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                usageEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            if (mzRegistrationBrandProps.getProductInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")) {
                ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
                ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
            }

            // Labels throughout use the NewInfoLabel colour and size, value fields the
            // NewInfoLabelValue colour, and icons the FontImg colour and size.
            TextView mandatoryFieldTxt = (TextView) view.findViewById(R.id.registration_txt_mandatory_field);
            if (mzRegistrationBrandProps.getMandatoryFieldTextColor() != null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")) {
                mandatoryFieldTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
            }
            if (mzRegistrationBrandProps.getMandatoryFieldTextSize() != null && !mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")) {
                mandatoryFieldTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
            }

            TextView registerTypeTxt = (TextView) view.findViewById(R.id.registration_txt_register_type);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                registerTypeTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                registerTypeTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationTpyesImageView, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationTpyesImageView.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationTpyesImageView.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView registerDateTxt = (TextView) view.findViewById(R.id.registration_txt_register_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                registerDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                registerDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            TextView purchaseLocNameTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_locName);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocNameTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocNameTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            // The location name value uses the plain info value size, not the new-info one.
            if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
                purchaseLocNameValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                registrationDateEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationDateImageView, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationDateImageView.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationDateImageView.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseLocationTypeTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_location_type);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocationTypeTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocationTypeTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseLoactionTypesIcon, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseLoactionTypesIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseLoactionTypesIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseLocationNoTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_location_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseLocationNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseLocationNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseLocationEditText.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }
            if (mzRegistrationBrandProps.getSearchFontImgName() != null && !mzRegistrationBrandProps.getSearchFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseLocationSearch, mzRegistrationBrandProps.getSearchFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseLocationSearch.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseLocationSearch.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchaseDateTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(purchaseDateCalanderIcon, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                purchaseDateCalanderIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                purchaseDateCalanderIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView purchasePriceTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_price);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchasePriceTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchasePriceTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchasePriceValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView purchaseOrderNoTxt = (TextView) view.findViewById(R.id.registration_txt_purchase_order_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                purchaseOrderNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                purchaseOrderNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                purchaseOrderValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView customerDeliveryDateTxt = (TextView) view.findViewById(R.id.registration_txt_customer_delivery_date);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                customerDeliveryDateTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                customerDeliveryDateTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                cusDeliveryDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }
            if (mzRegistrationBrandProps.getCalenderFontImgName() != null && !mzRegistrationBrandProps.getCalenderFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(customerDeliveryDateIcon, mzRegistrationBrandProps.getCalenderFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                customerDeliveryDateIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                customerDeliveryDateIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView referenceNoTxt = (TextView) view.findViewById(R.id.registration_txt_reference_no);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                referenceNoTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                referenceNoTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                referenceNumber.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView salesPersonTxt = (TextView) view.findViewById(R.id.registration_txt_sales_person);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                salesPersonTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                salesPersonTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                salesPersonValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            TextView applicationTxt = (TextView) view.findViewById(R.id.registration_txt_application);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                applicationTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                applicationTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            if (mzRegistrationBrandProps.getDropdownFontImgName() != null && !mzRegistrationBrandProps.getDropdownFontImgName().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(registrationTpyesSpinnerIcon, mzRegistrationBrandProps.getDropdownFontImgName());
            }
            if (mzRegistrationBrandProps.getFontImgColor() != null && !mzRegistrationBrandProps.getFontImgColor().equals("")) {
                registrationTpyesSpinnerIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getFontImgColor()));
            }
            if (mzRegistrationBrandProps.getFontImgSize() != null && !mzRegistrationBrandProps.getFontImgSize().equals("")) {
                registrationTpyesSpinnerIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getFontImgSize()));
            }

            TextView industryTxt = (TextView) view.findViewById(R.id.registration_txt_industry);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                industryTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                industryTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView attachmentsTxt = (TextView) view.findViewById(R.id.registration_txt_attachments);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                attachmentsTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                attachmentsTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView chooseFileTxt = (TextView) view.findViewById(R.id.chooseFile);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                chooseFileTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                chooseFileTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView commentsTxt = (TextView) view.findViewById(R.id.registration_txt_comments);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                commentsTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                commentsTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
            EditText commentsValue = (EditText) view.findViewById(R.id.commentsValue);
            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                commentsValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }

            // Dot 2 takes the highlight colour and the others the plain dot colour, marking this
            // page as the second section.
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
                circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }


            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }

            // The save button's text gets its own colour and size; its background colour comes
            // from CXBranding below.
            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
            }
            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
            }

            TextView usageTxt = (TextView) view.findViewById(R.id.registration_txt_usage);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                usageTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                usageTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView uomTxt = (TextView) view.findViewById(R.id.registration_txt_uom);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                uomTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                uomTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }

            TextView newStatusTxt = (TextView) view.findViewById(R.id.registration_newStatus_txt);
            if (mzRegistrationBrandProps.getNewInfoLabelTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")) {
                newStatusTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInfoLabelTextSize() != null && !mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")) {
                newStatusTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
            }
        }

        // Runs even without branding properties, so the save button always gets the CXBranding
        // colour.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);
    }


    public void displayLocaleLabels(View view) {
        TextView registerTypeLabel = view.findViewById(R.id.registration_txt_register_type);
        TextView registerDateLabel = view.findViewById(R.id.registration_txt_register_date);
        TextView purchaseLocationTypeLabel = view.findViewById(R.id.registration_txt_purchase_location_type);
        TextView purchaseLocationNoLabel = view.findViewById(R.id.registration_txt_purchase_location_no);
        TextView purchaseDateLabel = view.findViewById(R.id.registration_txt_purchase_date);
        TextView purchasePriceLabel = view.findViewById(R.id.registration_txt_purchase_price);
        TextView purchaseOrderLabel = view.findViewById(R.id.registration_txt_purchase_order_no);
        TextView customerDeliveryDateLabel = view.findViewById(R.id.registration_txt_customer_delivery_date);
        TextView referenceNoLabel = view.findViewById(R.id.registration_txt_reference_no);
        TextView salesPersonLabel = view.findViewById(R.id.registration_txt_sales_person);
        TextView applicationLabel = view.findViewById(R.id.registration_txt_application);
        TextView industryLabel = view.findViewById(R.id.registration_txt_industry);
        TextView attachmentsLabel = view.findViewById(R.id.registration_txt_attachments);
        TextView commentsLabel = view.findViewById(R.id.registration_txt_comments);
        TextView mandatoryFieldLabel = view.findViewById(R.id.registration_txt_mandatory_field);
        TextView purchaseLocNameLabel = view.findViewById(R.id.registration_txt_purchase_locName);
        TextView usageLabel = view.findViewById(R.id.registration_txt_usage);
        TextView uomLabel = view.findViewById(R.id.registration_txt_uom);
        TextView newStatusLabel = view.findViewById(R.id.registration_newStatus_txt);
        // Each label changes only when LocalizationHelper has a display value for its key;
        // otherwise the layout text remains.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null) {
            btnSaveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)) != null) {
            mandatoryFieldLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)));
        }
        // The header text is always set, using getLocaleString with the default section label
        // passed as the second argument.
        ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_registration_information), RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_registration_information)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE)) != null) {
            registerTypeLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE)) != null) {
            registerDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)) != null) {
            purchaseLocationTypeLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)) != null) {
            purchaseLocationNoLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE)) != null) {
            purchaseDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE)) != null) {
            purchasePriceLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE)));
        }
        // Under the client feature flag, the purchase order label keeps its layout text.
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)) != null) {
            purchaseOrderLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)));
        }
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE)) != null) {
            customerDeliveryDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)) != null) {
            referenceNoLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON)) != null) {
            salesPersonLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION)) != null) {
            applicationLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY)) != null) {
            industryLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)) != null) {
            attachmentsLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)) != null) {
            commentsLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME)) != null) {
            purchaseLocNameLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE)) != null) {
            usageLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM)) != null) {
            uomLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_STATUS)) != null) {
            newStatusLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_STATUS)));
        }



    }



    private void enableAddSearchOpertaionIcons() {
        // The icons sit in a RelativeLayout. Moving ALIGN_PARENT_RIGHT from the search icon to the
        // add icon makes add the rightmost icon, and edit and remove are hidden.
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        RelativeLayout.LayoutParams add_layoutParams = (RelativeLayout.LayoutParams) txt_add_icon.getLayoutParams();
        search_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        add_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        txt_add_icon.setVisibility(View.VISIBLE);
        txt_edit_icon.setVisibility(View.GONE);
        txt_remove_icon.setVisibility(View.GONE);
    }


    private void enableAllOpertaionIcons() {
        // The remove icon becomes the rightmost, and the right-alignment rule is cleared from
        // search and add so all four can lay out next to each other.
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        RelativeLayout.LayoutParams add_layoutParams = (RelativeLayout.LayoutParams) txt_add_icon.getLayoutParams();
        RelativeLayout.LayoutParams remove_layoutParams = (RelativeLayout.LayoutParams) txt_remove_icon.getLayoutParams();
        remove_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        add_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        txt_remove_icon.setVisibility(View.VISIBLE);
        txt_add_icon.setVisibility(View.VISIBLE);
        txt_edit_icon.setVisibility(View.VISIBLE);
    }


    private void enableOnlySearchIcon() {
        // Search takes the right edge again. Add and remove keep whatever rules they had but are
        // hidden.
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        search_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt_remove_icon.setVisibility(View.GONE);
        txt_add_icon.setVisibility(View.GONE);
        txt_edit_icon.setVisibility(View.GONE);
    }


    private void searchBusinessEntityContactsLookup() {
        // Searches contacts whose text contains the typed name, restricted to the registration's
        // stored invoice entity type and code; results return with request code 1028.
        SearchRequest sr = new SearchRequest();
        try {
            List<SearchRequestAttribute> list = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute srr = new SearchRequestAttribute();
            srr.setName("search_text");
            srr.setValue(edit_name.getText().toString());
            srr.setCondition("CONTAINS");
            list.add(srr);

            SearchRequestAttribute srr1 = new SearchRequestAttribute();
            srr1.setName("master_BeTypeCode");
            srr1.setValue(productRegistration.getInvoiceBETypeCode());
            srr1.setCondition("IN");
            list.add(srr1);

            SearchRequestAttribute srr2 = new SearchRequestAttribute();
            srr2.setName("master_BeCode");
            srr2.setValue(productRegistration.getInvoiceBECode());
            srr2.setCondition("IN");
            list.add(srr2);
            sr.setAttributes(list);

            sr.setEntityName("BusinessEntityContactsLookup");
            /** start activity for Lookup Result Activity. */
            /** Instead of fragment it calls a new launcher activity of lookup search. */
            RegistrationSpecs.getInstance().setSubContainerID(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationSpecs.getInstance().getContainerID());
            // The contact lookup reads the registration.db database named in the extras and uses
            // the registration title as its header name.
            Intent bal_integration_intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle bal_extras = new Bundle();
            bal_extras.putString("type_of_search", "lookup_search");
            bal_extras.putString("dbName", "registration.db");
            bal_extras.putString("search_request", (new Gson()).toJson(sr));
            bal_extras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(), "reg_business_entity_contact_lookup.json"));
            bal_extras.putString("sb_img_font",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
            bal_extras.putString("sb_name",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.title_activity_registration));
            bal_integration_intent.putExtras(bal_extras);
            startActivityForResult(bal_integration_intent, 1028);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void enableAddreessLayout() {

        // Shows the contact block and each row that has a value, prefixed with " : ". A null value
        // leaves its row's visibility as it was. Example: extension 12 and phone 555 show " :
        // 12-555"; an empty extension shows " : 555".
        if (productRegistration.getInvoiceBEContact() != null) {
            ll_contact_details.setVisibility(View.VISIBLE);
            EntityContact entityContactObject = productRegistration.getInvoiceBEContact();
            if (entityContactObject.getEmail() != null) {
                ll_contact_email.setVisibility(View.VISIBLE);
                txt_EmailValue.setText((" : ") + entityContactObject.getEmail());

            }
            if (entityContactObject.getFirstName() != null) {
                ll_contact_firstname.setVisibility(View.VISIBLE);
                txtFirstNameValue.setText((" : ") + entityContactObject.getFirstName());

            }
            if (entityContactObject.getLastName() != null) {
                ll_contact_lastname.setVisibility(View.VISIBLE);
                txtLastNameValue.setText((" : ") + entityContactObject.getLastName());
            }
            if (entityContactObject.getPhone() != null) {
                ll_contact_phone.setVisibility(View.VISIBLE);
                String phoneExt="";
                if (entityContactObject.getPhoneExt() != null && !entityContactObject.getPhoneExt().isEmpty()) {
                    phoneExt =entityContactObject.getPhoneExt() +"-";
                }
                txtPhoneValue.setText((" : ") +phoneExt+ entityContactObject.getPhone());
            }
        }

    }

    /**
     * Opens a DatePickerDialog on the shared calendar's date and writes the chosen date, formatted
     * for the locale, into the EditText selected by DATE_FLAG. It finds that EditText through the
     * activity's view hierarchy by id, so it writes into whichever view with that id the activity
     * currently shows.
     */
    public class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Calendar months are 0-based; they go to the dialog and come back in onDateSet
            // unchanged.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog
                    (RegistrationSpecs.getInstance().activityInstance, this, year, month, day);
        }

        /**
         * For the registration and customer delivery dates in edit mode with automatic warranty
         * determination, the new date is compared with the registration's stored registration
         * date. On a change, it is stored through setRegistrationDate and a policy recalculation
         * is requested with the registration serialized as JSON.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            DateFormat sdf = DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance());
            String regDate = sdf.format(calendar.getTime());
            // 1: registration date, 2: purchase date, 4: customer delivery date
            if (DATE_FLAG == 1) {
                EditText datePicker = getActivity().findViewById(R.id.registrationDateEditText);

                if (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationNewWarrantyHomeFragment.isAutoDetermine()) {
                    if (!regDate.equalsIgnoreCase(productRegistration.getRegistrationDate())) {
                        productRegistration.setRegistrationDate(regDate);
                        RegistrationActionHandler.getInstance().getRegistrationPolicyCalculate((new Gson()).toJson(productRegistration));
                    }
                }
                datePicker.setText(regDate);
            } else if (DATE_FLAG == 2) {
                EditText purchaseDateEditText = (EditText) getActivity().findViewById(R.id.purchaseDateEditText);
                purchaseDateEditText.setText(regDate);
            } else if (DATE_FLAG == 4) {
                EditText customerDeliveryEditText = (EditText) getActivity().findViewById(R.id.customerDeliveryDateValue);

                if (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationNewWarrantyHomeFragment.isAutoDetermine()) {
                    if (!regDate.equalsIgnoreCase(productRegistration.getRegistrationDate())) {
                        productRegistration.setRegistrationDate(regDate);
                        RegistrationActionHandler.getInstance().getRegistrationPolicyCalculate((new Gson()).toJson(productRegistration));
                    }
                }
                customerDeliveryEditText.setText(regDate);

            }
            // Resetting the flag means a later callback without a fresh icon click writes into no
            // field.
            DATE_FLAG = 0;
            setCurrentDate();
        }

        /**
         * Only the year, month and day are reset; the time of day stays as it was.
         */
        private void setCurrentDate() {
            calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
    }


    private void removeSelectedContact() {
        // The contact is replaced with an empty EntityContact rather than null, so later null
        // checks on the contact pass while the first-name checks fail. A dealer location with an
        // invoice code keeps add and search; otherwise only search is shown. The address rows are
        // emptied and hidden, and a registration without a contact is left untouched.
        if (productRegistration.getInvoiceBEContact() != null) {
            productRegistration.setInvoiceBEContact(new EntityContact());
            if (productRegistration.getInvoiceBETypeCode().equalsIgnoreCase("dealer") && !productRegistration.getInvoiceBECode().equals("")) {
                enableAddSearchOpertaionIcons();
            } else {
                enableOnlySearchIcon();
            }
            txt_EmailValue.setText("");
            txtFirstNameValue.setText("");
            txtLastNameValue.setText("");
            txtPhoneValue.setText("");
            ll_contact_details.setVisibility(View.GONE);
        }
    }

}
