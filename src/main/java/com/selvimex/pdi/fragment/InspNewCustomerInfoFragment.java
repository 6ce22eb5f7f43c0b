/*
 * Drives the customer step of the new-inspection wizard by keeping the customer views in step with
 * the owner of the first equipment on the InspectionForm supplied by MainActivity. onCreateView
 * loads the catalog spinners, starts asynchronous locale and country requests, wires the
 * listeners, fills the views from the form and then applies read-only mode if the status calls for
 * it. Customer lookups open LookupSearchResultDisplayActivity or CustomerNewActivity for a result.
 * onActivityResult turns a selection into a business-entity reference request, and its response
 * refreshes the fields and stores the preferred address on the owner.
 * assignValuesToGlobalReference copies the view values back into the form on pause and before
 * save, submit and inspect.
 */
package com.selvimex.pdi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Locale.LocaleListener;
import com.selvimex.Locale.RetreiveLocales;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.businessentity.BEReferenceListener;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.businessentity.RetrieveBEReference;
import com.selvimex.businessentity.RetrieveBusinessEntity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.components.customer.CustomerNewActivity;
import com.selvimex.contact.ContactHandler;
import com.selvimex.countrieslist.RetrieveCountries;
import com.selvimex.countrieslist.RetrieveCountryListListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.businessentity.BusinessEntityAttribute;
import com.selvimex.domain.businessentity.BusinessEntityRelation;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.Locale;
import com.selvimex.domain.common.State;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipmentOwner;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.statelistservice.RetreiveStateListener;
import com.selvimex.statelistservice.RetrieveStates;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are set up in onCreateView, and the order there matters. The customer type catalog
 * list must exist before setData and the type listener run, because nearly every method indexes
 * that list with the spinner's selected position. Form reads and writes go through
 * getInspectionEquipments().get(0).getEquipmentOwner(), so they only take effect once the form has
 * at least one equipment.
 */
public class InspNewCustomerInfoFragment extends Fragment {

    /**
     * Fetched from MainActivity in onCreateView before setData and the listeners use it. Every
     * customer value this fragment reads or writes lives on the equipment owner of its first
     * equipment, so a form with no equipments is shown empty and assignValuesToGlobalReference
     * leaves it untouched.
     */
    InspectionForm inspectionForm;
    private LinearLayout customerNameLayout;
    private Spinner inspCustomerTypeSpinner;
    private Spinner inspCusSubTypeSpinner;
    private Spinner inspAddressTypeSpinner;
    private Spinner inspPhoneTypeSpinner;
    private TextView customerNoTxt;
    private TextView inspCusRefNoTxt;
    private TextView insp_new_txt_email;
    private TextView inspCusSubtype;
    private TextView insp_new_txt_customer_name;
    private TextView inspLocaleTxt;
    private TextView inspAddressTypeTxt;
    private TextView inspAddressLine1Txt;
    private TextView inspAddressLine2Txt;
    private TextView inspAddressLine3Txt;
    private TextView inspCityTxt;
    private TextView insp_new_txt_zip_code;
    private TextView insp_new_text_country;
    private TextView insp_new_txt_state_provision;
    private TextView inspPhoneTxt;
    private TextView inspCustomerTypeSpinnerIcon;
    private TextView inspCusRefSearchIcon;
    private TextView inspCusSubTypeSpinnerIcon;
    private TextView inspAddressTypeSpinnerIcon;
    private TextView inspPhoneTypeSpinnerIcon;
    private TextView removeAddressIcon;
    private TextView editAddressIcon;
    private TextView addAddressIcon;
    private EditText inspCusRefEditTxt;
    private EditText customerNoEditTxt;
    private EditText inspCustomerName;
    private EditText inspCustomerEmail;
    private EditText inspAddressLine1Value;
    private EditText inspAddressLine2Value;
    private EditText inspAddressLine3Value;
    private EditText inspCityValue;
    private EditText inspZipCodeValue;
    private EditText inspPhoneEditTxt;
    private EditText inspPhoneExtEditTxt;
    private TextView inspCusRef_et_close_btn;
    private TextView inspCustomerTypeTxt;
    private TextView insp_customer_email_et_close_btn;
    private TextView insp_custName_et_close_btn;
    private TextView insp_adress_l1_et_close_btn;
    private TextView insp_adres_l2_et_close_btn;
    private TextView insp_adress_l3_et_close_btn;
    private TextView insp_city_et_close_btn;
    private TextView insp_zipcode_et_close_btn;
    private TextView insp_phone_et_close_btn;
    private TextView customerNo_et_close_btn;
    /**
     * Each catalog list comes from its set*SpinnerValues method after CatalogUtils.addEmptyValues,
     * and it is the adapter's backing list. A spinner position is therefore also an index into the
     * matching list. The code treats position 0 as the blank choice: the loops that start from
     * index 1 and the position > 0 checks skip it.
     */
    private ArrayList<CatalogEntryCaches> phoneTypeCatalogEntryCaches;
    private ArrayList<CatalogEntryCaches> addressTypeCatalogEntryCaches;
    /**
     * The customer type entries are the list that matters most. Its entry codes become the owner's
     * type code, the master_TypeCode search filter and the typeCode sent when fetching a business
     * entity.
     */
    private ArrayList<CatalogEntryCaches> cusTypeCatalogEntryCaches;
    private ArrayList<CatalogEntryCaches> cusSubTypeCatalogEntryCaches;
    private TextView customerSearchIcon;
    private Spinner inspLocaleSpinner;
    private Spinner inspCountrySpinner;
    private Spinner inspStateSpinner;
    private TextView inspLocaleSpinnerIcon;
    private TextView inspCountrySpinnerIcon;
    private TextView inspStateSpinnerIcon;
    /**
     * These arrays are rebuilt from each service response with an extra empty slot at index 0.
     * Spinner position i therefore matches array index i, and locale i + 1 matches localeList[i].
     */
    private Locale[] localeList;
    private String[] localeNames;
    private String[] stateNames;
    private String[] countryNames;
    /**
     * countryCodes holds code3 values parallel to countryNames, and stateCodes is parallel to
     * stateNames. getStates reads countryCodes at the country spinner's position, so the two
     * arrays must be replaced together.
     */
    private String[] countryCodes;
    private String[] stateCodes;
    /**
     * Read-only text block that shows the rendered owner address. It is cleared whenever a new
     * customer is chosen or removed, and refilled through getEntityAddressAsString.
     */
    private TextView txtcustmrAddrssValue;
    private Button btnSave;


    /**
     * Asset file names handed to CommonUtilities.getJsonFromLoaddedAssets. The text they return
     * goes to the lookup screen under "json_name": the reference file for the reference search and
     * the number file for the customer number search.
     */
    public String LABEL_LOOKUP_SEARCH_CUSTOMER_REF_JSON = "insp_lookup_search_customer_ref.json";
    public String LABEL_LOOKUP_SEARCH_CUSTOMER_NO_JSON = "insp_lookup_search_customer_no.json";
    /**
     * Maps a validation field key to its message text. It is filled from the MainActivity
     * validation response in retrieveAppMessages and stays null when there is no response.
     */
    public Map<String, String> appMesagesMap;
    /**
     * Maps keys of the form "R.id." + fieldKey to error label views in this layout.
     * getErrorLabelView refills it on each call with a non-null field name.
     */
    Map<String, TextView> errorLabelMap = new HashMap<>();

    /**
     * Inflated root, kept so that getErrorLabelView can look up error labels after onCreateView
     * has returned.
     */
    public View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.insp_new_cusotmer_info, container, false);
        initializeViews(view);
        setUpActionBar();
        setUpHeaderLayout();
        setHasOptionsMenu(true);

        // Must be assigned before setData, setAdapterForCountrySpinner and the type listener read
        // it. The asynchronous country callback and the spinner listeners can fire after this
        // point, and they rely on the field already being set.
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        setCustomerTypeSpinnerValues();
        setCustomerSubTypeSpinnerValues();
        setAddressTypeSpinnerValues();
        setPhoneTypeSpinnerValues();
        getLocale();
        getCountryList();
        displayLocaleLabels();

        EntityXrefListener entityXrefListener = null;
        // The user organization type list is requested only while ContactHandler holds none. The
        // success callback stores it there, and the type listener later asks
        // isCodeExistedInUserOrganizationTypeValues about it to decide whether the add icon
        // appears. The MizeResponse overload leaves the cache unchanged.
        if (ContactHandler.getInstance().getUserOrganizationTypeXrefResultList() == null) {
            System.out.println("trace....getUserOrganizationTypeXrefResultList");
            entityXrefListener = new EntityXrefListener() {
                @Override
                public void onEntityXrefCompleted(List<EntityXRefResult> entityXRefResultList) {
                   ContactHandler.getInstance().setUserOrganizationTypeXrefValues(entityXRefResultList);
                }

                @Override
                public void onEntityXrefCompleted(MizeResponse mizeResponse) {

                }
            };

            ContactHandler.getInstance().doXrefServiceforUserOrganizationTypeValues(InspectionSpecs.getInstance().getActivityInstance(), entityXrefListener);
        }
        // The wizard arrows belong to InspectionNewActivity, so each fragment that builds its view
        // replaces these click listeners. The left arrow goes to InspNewProductInfoFragment and
        // the right arrow to InspNewFormNameFragment, each time as a new instance in the container
        // from InspectionSpecs.
        InspectionNewActivity.getInstance().leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(), getFragmentManager()
                        .beginTransaction(), new InspNewProductInfoFragment());

            }
        });

        InspectionNewActivity.getInstance().rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getFragmentManager(), getFragmentManager()
                        .beginTransaction(), new InspNewFormNameFragment());
            }
        });

        // The magnifier next to the customer number opens the number lookup, and the one next to
        // the reference field opens the reference lookup. Both use whatever text is in the field
        // as a CONTAINS filter.
        customerSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerNumber();
            }
        });

        inspCusRefSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerReference();
            }
        });

        // The icon views beside each spinner forward taps through performClick, so tapping the
        // icon opens the same drop-down as tapping the spinner itself.
        inspCustomerTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspCustomerTypeSpinner.performClick();
            }
        });

        inspCusSubTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspCusSubTypeSpinner.performClick();
            }
        });

        inspAddressTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspAddressTypeSpinner.performClick();
            }
        });

        inspPhoneTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspPhoneTypeSpinner.performClick();
            }
        });

        // Also fires when setAdapterForCountrySpinner installs the list or selects the owner's
        // saved country. Restoring a saved country therefore also loads its states, and the saved
        // state is selected when they arrive.
        inspCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the blank country, so no state request is made. The state spinner
                // gets a single " " entry and the state code array is reset, which keeps the two
                // arrays the same length.
                if (pos == 0) {
                    stateCodes = new String[]{" "};
                    stateNames = new String[]{" "};
                    setAdapterForStateSpinner();
                } else {
                    getStates();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // View values are written into the form before saving so the saved form holds what is on
        // screen, including a customer number typed but not yet looked up.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignValuesToGlobalReference();
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
        });

        inspLocaleSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspLocaleSpinner.performClick();
            }
        });
        inspCountrySpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspCountrySpinner.performClick();
            }
        });
        inspStateSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspStateSpinner.performClick();
            }
        });

        // Controls which address icons are visible and whether the customer is looked up again
        // when the type changes. Position 0 clears the customer. A real type re-fetches the
        // business entity when a customer number is already typed, so the name and address match
        // the new type.
        inspCustomerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // When the owner already has a saved type code, the rest only runs if the
                    // newly selected entry's code differs from it. For example, with saved code A,
                    // setData selecting the A entry changes nothing, while the user picking B
                    // recalculates the icons and repeats the lookup.
                    if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0
                            && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getTypeCode()!=null) {
                        if(cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size()>0){
                            if (!inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getTypeCode().equalsIgnoreCase(cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode())) {
                                if( cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size()>0) {
                                    // The add icon is offered only when ContactHandler says the
                                    // user is a single customer and the chosen type code is in the
                                    // cached organization type list. Otherwise every address icon
                                    // is hidden until a customer is loaded.
                                    if (ContactHandler.getInstance().isSingleCustomer(InspectionSpecs.getInstance().getActivityInstance()) && ContactHandler.getInstance().isCodeExistedInUserOrganizationTypeValues((cusTypeCatalogEntryCaches.get(position)).getEntryCode())) {
                                        enableAddSearchOpertaionIcons();
                                    } else {
                                        enableOnlySearchIcon();
                                    }
                                }
                                else{
                                    enableOnlySearchIcon();
                                }

                                // The reference lookup runs only with a non-empty customer number.
                                // It passes true, so the current reference field text is also
                                // sent.
                                if (customerNoEditTxt.getText().toString().length() > 0) {
                                    if (position > 0) {
                                        getCustomerBEReference(customerNoEditTxt.getText().toString(), true);
                                    }
                                }
                            }
                        }
                    } else {
                            if( cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size()>0) {
                                if (ContactHandler.getInstance().isSingleCustomer(InspectionSpecs.getInstance().getActivityInstance()) && ContactHandler.getInstance().isCodeExistedInUserOrganizationTypeValues((cusTypeCatalogEntryCaches.get(position)).getEntryCode())) {
                                    enableAddSearchOpertaionIcons();
                                } else {
                                    enableOnlySearchIcon();
                                }
                            }
                            else{
                                enableOnlySearchIcon();
                            }
                            if (customerNoEditTxt.getText().toString().length() > 0) {
                                if (position > 0) {
                                    getCustomerBEReference(customerNoEditTxt.getText().toString(), true);
                                }
                            }
                    }
                } else {
                    // The blank type clears the name and address text and hides the icons. On the
                    // form, the owner gets a fresh empty address and an empty type code. The
                    // customer number and reference stay in their fields and the form until
                    // assignValuesToGlobalReference copies them.
                    inspCustomerName.setText("");
                    txtcustmrAddrssValue.setText("");
                    enableOnlySearchIcon();
                    if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null) {

                        EntityAddress address = new EntityAddress();
                        inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setOwnerAddress(address);
                        inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setTypeCode("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The remove icon clears the selected customer. The edit icon fetches the current customer
        // and opens it in CustomerNewActivity. The add icon opens CustomerNewActivity in new mode.
        // Both activities report back under request code 3100.
        removeAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCustomerAddress();
            }
        });

        editAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerDetailsInEditMode();
            }
        });
        addAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewCustomer();
            }
        });
        EditTextChangeListener customerNoTextWatcherLstn =
                new EditTextChangeListener() {
                    @Override
                    public void OnEditTextChanged(String changedText) {
                        if (changedText.length() != 0) {
                            if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0
                                    && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getCode() !=null ) {
                                 inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getCode().trim().equalsIgnoreCase(changedText.trim());
                            }
                        }
                    }};
        new EditTextWatcher(InspectionSpecs.getInstance().getActivityInstance(), this.customerNoEditTxt, customerNoTextWatcherLstn, 2500, false);

        EditTextChangeListener custRefTextWatcherLstn =
                new EditTextChangeListener() {
                    @Override
                    public void OnEditTextChanged(String changedText) {
                        if (changedText.length() != 0) {
                            if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0
                                    && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerReference() !=null ) {
                                inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerReference().trim().equalsIgnoreCase(changedText.trim());
                            }
                        }
                    }};
        new EditTextWatcher(InspectionSpecs.getInstance().getActivityInstance(), this.inspCusRefEditTxt, custRefTextWatcherLstn, 2500, false);

        // Validation messages are shown before setData fills the fields. checkModeAndDisplay must
        // run last so that its disabling is not undone by later steps.
        retrieveAppMessages();
        setData();
        checkModeAndDisplay();
        return view;
    }

    /**
     * The name field is disabled in every case because it is filled only from a looked-up business
     * entity. If the form or its status is null, neither mode branch runs and the other fields
     * stay as inflated.
     */
    private void checkModeAndDisplay() {
        inspCustomerName.setEnabled(false);
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {
            if (InspectionSpecs.getInstance().isFormEditable(inspectionForm.getInspectionStatus())) {
                handleFieldsEditMode();
            } else {
                handleFieldsNonEditableMode();
            }
        }
    }

    /**
     * Read-only mode locks the three fields that identify the customer, hides their search and
     * picker icons and hides the save button. The address icons and the other spinners are not
     * changed here.
     */
    private void handleFieldsNonEditableMode() {
        inspCustomerTypeSpinner.setEnabled(false);
        inspCustomerTypeSpinnerIcon.setVisibility(View.GONE);
        customerNoEditTxt.setEnabled(false);
        customerSearchIcon.setVisibility(View.GONE);
        inspCusRefEditTxt.setEnabled(false);
        inspCusRefSearchIcon.setVisibility(View.GONE);
        inspCustomerName.setEnabled(false);
        btnSave.setVisibility(View.GONE);
    }

    private void handleFieldsEditMode() {
    }

    /**
     * The page counter shows 4 of 9 only when the source is SB_INSPECTION and
     * InspConstants.IS_IT_IN_EDIT_MODE is set, and 4 of 8 otherwise. The title is resolved through
     * LocalizationHelper.
     */
    private void setUpHeaderLayout() {
        InspectionNewActivity.getInstance().commonHeader.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().headerTitle.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Customer_Info, R.string.CUSTOMER_INFORMATION_TITLE));
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE) {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_4_OF_9);
        } else {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_4_OF_8);
        }
    }

    /**
     * Each caption is resolved by LocalizationHelper.getLocaleString from a pair of string
     * resource ids, so the labels follow the localization data rather than plain Android resources
     * alone.
     */
    private void displayLocaleLabels() {
        inspCustomerTypeTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Customer_Type, R.string.insp_type));
        customerNoTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Customer_Num, R.string.customer_number));
        inspCusRefNoTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Customer_Ref, R.string.ref_number));
        insp_new_txt_email.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Email, R.string.Email));
        inspCusSubtype.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Sub_Type, R.string.sub_type));
        insp_new_txt_customer_name.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Name, R.string.name));
        inspLocaleTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Locale, R.string.locale));
        inspAddressTypeTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Address_Type, R.string.Address_Type));
        inspAddressLine1Txt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Address_Line1, R.string.Address_Line1));
        inspAddressLine2Txt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Address_Line2, R.string.Address_Line2));
        inspAddressLine3Txt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Address_Line3, R.string.Address_Line3));
        inspCityTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_City, R.string.City));
        insp_new_txt_zip_code.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_ZIP_Code, R.string.ZIP_Code));
        insp_new_text_country.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Country, R.string.Country));
        insp_new_txt_state_provision.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_State, R.string.State));
        inspPhoneTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Phone, R.string.Phone));
        btnSave.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getInstance().getActivityInstance(), R.string.Label_Save, R.string.Save));
    }

    /**
     * Without a stored validation response, null is passed on and displayValidationMessages does
     * nothing. appMesagesMap then keeps whatever it held before.
     */
    private void retrieveAppMessages() {
        ValidateResponse validateResponse = null;
        if (MainActivity.getMainActivityInstance().getValidationResponse() != null) {
            validateResponse = MainActivity.getMainActivityInstance().getValidationResponse();
            appMesagesMap = validateResponse.getAppErrorMessages();
        }
        displayValidationMessages(validateResponse);
    }

    /**
     * Only messages whose field is "inspectionTab" are used. For each one, the label for its field
     * key shows the message from appMesagesMap if there is one, and is hidden and emptied
     * otherwise. Keys without a label in this layout are skipped because getErrorLabelView returns
     * null for them.
     */
    private void displayValidationMessages(ValidateResponse validateResponse) {

        if (validateResponse != null) {
            TextView errorLabelView;

            for (int i = 0; null != validateResponse.getAppMessages() && i < validateResponse.getAppMessages().size(); i++) {


                if (isInspectionTab(validateResponse, i)) {
                    String field = validateResponse.getAppMessages().get(i).getFieldKey();
                    errorLabelView = getErrorLabelView(field);
                    // For example, the key inspectionEquipments_0_equipmentOwner_code maps to the
                    // customerValidation label, which then shows the matching text from
                    // appMesagesMap.
                    String errorMessage = appMesagesMap.get(field);
                    if (null != errorLabelView && null != errorMessage) {
                        errorLabelView.setText(errorMessage);
                        errorLabelView.setVisibility(View.VISIBLE);
                    } else if (null != errorLabelView) {
                        errorLabelView.setText("");
                        errorLabelView.setVisibility(View.GONE);
                    }
                }

            }
        }


    }

    /**
     * A message with a null field is never counted as belonging to the inspection tab. The
     * comparison ignores case.
     */
    private boolean isInspectionTab(ValidateResponse validateResponse, int position) {

        if (validateResponse.getAppMessages().get(position).getField() != null) {
            return validateResponse.getAppMessages().get(position).getField().equalsIgnoreCase("inspectionTab");
        } else {
            return false;
        }

    }

    /**
     * Rebuilds the fixed key-to-view table on each call with a non-null name. findViewById returns
     * null for ids that are not in this layout, so those keys map to null and callers treat them
     * as having no label.
     */
    private TextView getErrorLabelView(String fieldName) {
        if (null != fieldName) {
            errorLabelMap.put("R.id.requestor_typeCode", (TextView) view.findViewById(R.id.requestor_typeCode));
            errorLabelMap.put("R.id.requestor_code", (TextView) view.findViewById(R.id.requestor_code));
            errorLabelMap.put("R.id.inspectionType", (TextView) view.findViewById(R.id.tv_inspectionTypeValidation));
            errorLabelMap.put("R.id.formInstance_formDefinition_formCode", (TextView) view.findViewById(R.id.formInstance_formDefinition_formCode));
            errorLabelMap.put("R.id.inspectionDate", (TextView) view.findViewById(R.id.tv_inspectedDateValidation));
            errorLabelMap.put("R.id.inspectedBy", (TextView) view.findViewById(R.id.tv_inspectedByValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentBrand", (TextView) view.findViewById(R.id.brandValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentCategory", (TextView) view.findViewById(R.id.inspCategoryValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentModel", (TextView) view.findViewById(R.id.inspModelValidation));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentSerial", (TextView) view.findViewById(R.id.insp_productSerial_serialNumber));
            errorLabelMap.put("R.id.requestor_requestorContact_phone", (TextView) view.findViewById(R.id.requestor_requestorContact_phone));
            errorLabelMap.put("R.id.requestor_requestorContact_email", (TextView) view.findViewById(R.id.requestor_requestorContact_email));
            errorLabelMap.put("R.id.inspectionEquipments_0_equipmentOwner_code", (TextView) view.findViewById(R.id.customerValidation));
        }
        // Lookup keys are the literal text "R.id." followed by the field key, such as
        // "R.id.requestor_code". A null field name therefore finds nothing.
        return errorLabelMap.get("R.id." + fieldName);

    }


    /**
     * Copies the views into the form whenever the fragment leaves the foreground, so values typed
     * on this step stay in the form while the wizard moves to other steps.
     */
    @Override
    public void onPause() {

        super.onPause();
        assignValuesToGlobalReference();

    }

    /**
     * Registers this fragment with NavigationHandler as the current one each time it comes back to
     * the foreground.
     */
    @Override
    public void onResume() {

        super.onResume();
        NavigationHandler.getInstance().setCurrentFragment(this);
    }


    @Override
    // Menu options to choose
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.saveItem) {
            assignValuesToGlobalReference();
            // For a form that already has an id, getChangedInspectionForm is called before the
            // action. A form without an id goes straight to save, submit or inspect. In every case
            // the views have just been copied into the form.
            if(inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
            else {
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
            return true;
        }else if (item.getItemId() == R.id.submit) {
            assignValuesToGlobalReference();
            if(inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }
            else {
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }
            return true;
        }else if (item.getItemId() == R.id.inspectItem) {
            assignValuesToGlobalReference();
            if(inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }
            else {
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }
            return true;
        }
        else if (item.getItemId() == R.id.copy) {
            InspectionActionHandler.getInstance().openInCopyMode(inspectionForm);
            return true;
        }
        else if (item.getItemId() == R.id.delete) {

            InspectionActionHandler.getInstance().confirmDelete(inspectionForm);
            return true;
        }
        else if (item.getItemId() == R.id.download) {
            InspectionActionHandler.getInstance().downloadFormOffline((AppCompatActivity) getActivity(), inspectionForm);
            return true;
        }
        else if (item.getItemId() == R.id.printPdf) {
            // PDF printing needs a stored form id. The bundle carries that id and the generatePdf
            // service path, and the blank-PDF item adds printBlankPdf = true. Without an id the
            // item is still reported as handled.
            if(inspectionForm.getId() != null){
                Bundle bundle= new Bundle();
                bundle.putString("formId", String.valueOf(inspectionForm.getId()));
                bundle.putString("serviceUrl","/inspectionForm/generatePdf");
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(),bundle, false);
            }
            return true;
        }
        else if (item.getItemId() == R.id.printBlankPdf) {
            if(inspectionForm.getId() != null){
                Bundle bundle= new Bundle();
                bundle.putString("formId", String.valueOf(inspectionForm.getId()));
                bundle.putString("serviceUrl","/inspectionForm/generatePdf");
                bundle.putBoolean("printBlankPdf",true);
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(),bundle, false);
            }
            return true;
        }
        else if (item.getItemId() == R.id.createQuote) {
            if(inspectionForm!=null && inspectionForm.getId() !=null){
                InspectionActionHandler.getInstance().createQuote(inspectionForm);
            }
            return true;
        }
        // Items not matched above return false so that other menu handlers can process them.
        return false;
    }

    /**
     * Fills the views from the owner. The saved type is selected first, so the type listener sees
     * the owner's code and does not repeat a lookup. A saved name or address shows all three
     * address icons. Missing owner data leaves the views as the spinner setup left them.
     */
    private void setData() {
        try {
            if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0)!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null) {
                if (cusTypeCatalogEntryCaches != null && cusTypeCatalogEntryCaches.size() > 0) {
                    for (int i = 0; i < cusTypeCatalogEntryCaches.size(); i++) {
                        if (cusTypeCatalogEntryCaches.get(i)!=null && cusTypeCatalogEntryCaches.get(i).getEntryCode() != null) {
                            // The match ignores case and stops at the first entry. If no entry
                            // matches, the default position chosen in setCustomerTypeSpinnerValues
                            // remains.
                            if (cusTypeCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getTypeCode())) {
                                inspCustomerTypeSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                if (inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getCode() != null) {
                    customerNoEditTxt.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getCode());
                }

                if(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getName() != null){
                    enableAllOpertaionIcons();
                    inspCustomerName.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getName());
                }

                if (inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerReference() != null) {
                    inspCusRefEditTxt.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerReference());
                }
                // getEntityAddressAsString never returns null, so an owner address object with no
                // filled fields still shows all three icons, next to an empty address text.
                if(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress() != null){
                    String addressString =getEntityAddressAsString(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress());
                    if(addressString != null){
                        txtcustmrAddrssValue.setText(addressString);
                        enableAllOpertaionIcons();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders an address as display text. Each part is added only when it is non-null and
     * non-empty. Address lines and the zip end with a newline, while city and state end with a
     * comma. For example, lines "L1", city "C", state "S", zip "Z" and country "K" give
     * "L1\nC,S,Z\nK\n". A null address gives "".
     */
    public String getEntityAddressAsString(EntityAddress entityAddress){
        StringBuilder stringBuilder = new StringBuilder();
        if(entityAddress !=null) {
            stringBuilder.append((entityAddress.getAddress1()!=null && !(entityAddress.getAddress1().isEmpty()))?(entityAddress.getAddress1()+"\n"):"");
            stringBuilder.append((entityAddress.getAddress2()!=null && !(entityAddress.getAddress2().isEmpty()))?(entityAddress.getAddress2()+"\n"):"");
            stringBuilder.append((entityAddress.getAddress3()!=null && !(entityAddress.getAddress3().isEmpty()))?(entityAddress.getAddress3()+"\n"):"");
            stringBuilder.append((entityAddress.getCity()!=null && !entityAddress.getCity().isEmpty())?(entityAddress.getCity()+","):"");
            // A missing state or country object is skipped along with its separator, so the zip
            // follows the city directly, as in "C,Z\n".
            if(entityAddress.getState()!=null) {
                stringBuilder.append((entityAddress.getState().getName()!=null && !(entityAddress.getState().getName().isEmpty()))?(entityAddress.getState().getName()+","):"");
            }
            stringBuilder.append((entityAddress.getZip()!=null && !entityAddress.getZip().isEmpty())?(entityAddress.getZip()+"\n"):"");
            if(entityAddress.getCountry()!=null) {
                stringBuilder.append((entityAddress.getCountry().getName()!=null && !entityAddress.getCountry().getName().isEmpty())?(entityAddress.getCountry().getName()+"\n"):"");
            }
            stringBuilder.append((entityAddress.getEmail()!=null && !(entityAddress.getEmail().isEmpty()))?(entityAddress.getEmail()+"\n"):"");
            // Phones are joined in list order. Each phone adds "type : ", then "ext ", then
            // "value\n", and any empty part is left out. For one phone with type "W", no extension
            // and value "1", phoneString becomes "W : 1\n".
            if(entityAddress.getAddressPhones()!=null && entityAddress.getAddressPhones().size()>0){
                String phoneString = "";
                for(int i=0;i<entityAddress.getAddressPhones().size();i++){
                    EntityAddressPhone entityAddressPhone=entityAddress.getAddressPhones().get(i);
                    phoneString = (i==0) ?((entityAddressPhone.getPhoneType()!=null && !entityAddressPhone.getPhoneType().isEmpty())?(entityAddressPhone.getPhoneType()+" : "  ):""):phoneString+((entityAddressPhone.getPhoneType()!=null && !entityAddressPhone.getPhoneType().isEmpty())?(entityAddressPhone.getPhoneType()+" : ") :"");
                    phoneString = phoneString + ((entityAddressPhone.getPhoneExt()!=null && !entityAddressPhone.getPhoneExt().isEmpty())?(entityAddressPhone.getPhoneExt()+" "):"");
                    phoneString =phoneString+ ((entityAddressPhone.getPhoneValue()!=null && !entityAddressPhone.getPhoneValue().isEmpty())?(entityAddressPhone.getPhoneValue()+"\n"):"");
                }
                // The phone block gets one more newline, so the example above is appended as "W :
                // 1\n\n".
                stringBuilder.append((phoneString!=null && !(phoneString.isEmpty()))?(phoneString+"\n"):"");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the type code, customer number, reference and name from the views into the first
     * equipment's owner. It does nothing when there is no owner and never creates one. Exceptions
     * are printed and swallowed, so values written before a failure stay on the form.
     */
    private void assignValuesToGlobalReference() {
        try {
            if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0)!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null) {
                // A selection at position 0 writes the blank entry's code, which is how choosing
                // no type clears the owner's type code.
                if (inspCustomerTypeSpinner.getSelectedItemPosition() >= 0 && cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size() > 0 && cusTypeCatalogEntryCaches.size() >= inspCustomerTypeSpinner.getSelectedItemPosition() && cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition())!=null) {
                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setTypeCode(cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode());
                }
                if (customerNoEditTxt.getText() != null) {
                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setCode(customerNoEditTxt.getText().toString());
                }
                if(inspCusRefEditTxt.getText() != null){
                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setOwnerReference(inspCusRefEditTxt.getText().toString());
                }
                if (inspCustomerName.getText() != null) {
                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setName(inspCustomerName.getText().toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Opens the customer number lookup. The typed number is a CONTAINS filter and the chosen type
     * code or list of codes is an IN filter. The parent entity defaults to the signed-in user's
     * business entity unless the form's requestor supplies a type code or code. The chosen row
     * comes back under request code 1007 in onActivityResult.
     */
    protected void getCustomerNumber() {
        SearchRequest searchrequest = new SearchRequest();
        try {

            List<SearchRequestAttribute> searchNameAttributeList = new ArrayList<SearchRequestAttribute>();

            SearchRequestAttribute searchNameAttribute = new SearchRequestAttribute();
            searchNameAttribute.setName("search_text");
            searchNameAttribute.setValue(customerNoEditTxt.getText().toString());
            searchNameAttribute.setCondition("CONTAINS");
            searchNameAttributeList.add(searchNameAttribute);

            SearchRequestAttribute addShipToAttribute = new SearchRequestAttribute();
            addShipToAttribute.setName("master_TypeCode");
            if(cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()) !=null) {
                String addshTyp = cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode();
                if (addshTyp.equalsIgnoreCase("")) {
                    // No type chosen: search across all listed customer types
                    String str = "";
                    // Entries from index 1 are joined with commas and the trailing comma is cut
                    // off. For example, entries ["", "A", "B"] give "A,B". With only the blank
                    // entry the string stays empty, substring(0, -1) throws, the catch swallows it
                    // and no lookup opens.
                    if (cusTypeCatalogEntryCaches.size() > 0) {
                        for (int i = 1; i < cusTypeCatalogEntryCaches.size(); i++) {
                            str += cusTypeCatalogEntryCaches.get(i).getEntryCode() + ",";
                        }
                        str = str.substring(0, str.length() - 1);
                    }
                    addShipToAttribute.setValue(str);
                } else {
                    addShipToAttribute.setValue(addshTyp);
                }
            }
            addShipToAttribute.setCondition("IN");
            searchNameAttributeList.add(addShipToAttribute);

            // The session's business entity supplies the default parent, and non-null requestor
            // values on the form replace it field by field. For example, a requestor with only a
            // code keeps the session type code.
            String parentTypeCode = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().getActivityInstance()).getBusinessEntity().getTypeCode();
            String parentCode = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().getActivityInstance()).getBusinessEntity().getCode();
            if(inspectionForm!=null && inspectionForm.getRequestor()!=null){
                if(inspectionForm.getRequestor().getTypeCode()!=null){
                    parentTypeCode = inspectionForm.getRequestor().getTypeCode();
                }
                if(inspectionForm.getRequestor().getCode()!=null){
                    parentCode = inspectionForm.getRequestor().getCode();
                }
            }

            // Here the parent filters use the IN condition. The reference search below uses EQ for
            // the same two attributes.
            SearchRequestAttribute addParentBETypeCodeToAttribute = new SearchRequestAttribute();
            addParentBETypeCodeToAttribute.setName("master_ParentBETypeCode");
            addParentBETypeCodeToAttribute.setValue(parentTypeCode);
            addParentBETypeCodeToAttribute.setCondition("IN");
            searchNameAttributeList.add(addParentBETypeCodeToAttribute);

            SearchRequestAttribute addParentBECodeToAttribute = new SearchRequestAttribute();
            addParentBECodeToAttribute.setName("master_ParentBECode");
            addParentBECodeToAttribute.setValue(parentCode);
            addParentBECodeToAttribute.setCondition("IN");
            searchNameAttributeList.add(addParentBECodeToAttribute);

            searchrequest.setAttributes(searchNameAttributeList);

            // The entity name is set only when the properties are loaded and define the key
            // checked here. Otherwise the request goes out without an entity name.
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("entity_name_business_entity"))
                searchrequest.setEntityName(InspectionSpecs.getInstance().entityProperties.getProperty("entity_name_customer_business_entity"));

            InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());
            Intent intent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle lookUpSearchBundle = new Bundle();
            // The lookup screen receives the serialized request, the local database name and the
            // screen configuration text loaded from assets.
            lookUpSearchBundle.putString("type_of_search", "lookup_search");
            lookUpSearchBundle.putString("dbName", "insp_lookup.db");
            lookUpSearchBundle.putString("search_request", new Gson().toJson(searchrequest));
            lookUpSearchBundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_SEARCH_CUSTOMER_NO_JSON));

            // Both branches send the same sb_img_font. Only sb_name differs: the pdi label for the
            // SB_FORMS source and the inspection label for any other source.
            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
                lookUpSearchBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
                lookUpSearchBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.pdi));
            } else {
                lookUpSearchBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
                lookUpSearchBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.inspection));
            }

            intent.putExtras(lookUpSearchBundle);
            // Request code 1007 is what onActivityResult uses to send the selected row to
            // setCustomerSelectionUpdate.
            startActivityForResult(intent, 1007);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the states of the country selected in the spinner. On success the items are
     * serialized back to JSON with Gson and parsed by handleStateList. A failure status goes to
     * InspectionActionHandler.handleFailureData. A response without meta or status is ignored.
     */
    private void getStates() {
        try {
            RetreiveStateListener retreiveStateListener = new RetreiveStateListener() {

                @Override
                public void onRetreiveListOfStates(MizeResponse response) {


                    if (response != null) {

                        if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {

                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Gson myGon = new Gson();
                                String responseContent = myGon.toJson(response.getItems());
                                handleStateList(responseContent);
                            }else {
                                InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                            }
                        }



                    }

                }
            };


            // The request body is built by string concatenation. It holds the code3 of the
            // selected country plus the LANG_CODE and COUNTRY_CODE preferences as the locale, so
            // countryCodes must already be filled and aligned with the spinner.
            String body = "{\"code3\":\""+countryCodes[inspCountrySpinner.getSelectedItemPosition()]+"\",\"intls\":[{\"locale\":{\"languageCode\":\""+CommonUtilities.getInstance().getPreference(InspectionSpecs.getInstance().getActivityInstance(), "LANG_CODE")+"\",\"countryCode\":\""+CommonUtilities.getInstance().getPreference(InspectionSpecs.getInstance().getActivityInstance(), "COUNTRY_CODE")+"\"}}]}";
            Bundle bundle  = new Bundle();
            bundle.putString("json",body);
            new RetrieveStates(retreiveStateListener).getListOfStates(InspectionSpecs.getInstance().getActivityInstance(), bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both state arrays with a blank slot first. For example, two states S1 and S2 give
     * names ["", S1, S2] and codes ["", c1, c2], so spinner position 2 is S2. A parse failure is
     * printed and leaves the previous arrays.
     */
    private void handleStateList(String responseContent) {

        Gson myGon = new Gson();

        try {
            State[] statesList = myGon.fromJson(responseContent, State[].class);
            stateNames = new String[statesList.length+1];
            stateCodes = new String [statesList.length+1];
            stateNames[0] = "";
            stateCodes[0] = "";
            for(int i = 0; i < statesList.length; i++) {
                stateNames[i+1] = statesList[i].getName();
                stateCodes[i+1] = statesList[i].getCode();
            }
            setAdapterForStateSpinner();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the state adapter and then selects the owner's saved state by code, ignoring case.
     * If no code matches, the adapter's first row, the blank, stays selected.
     */
    private void setAdapterForStateSpinner() {

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(InspectionSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, stateNames);
        inspStateSpinner.setAdapter(stateAdapter);
        if (null != inspectionForm && null != inspectionForm.getInspectionEquipments() && inspectionForm.getInspectionEquipments().size() > 0  && inspectionForm.getInspectionEquipments().get(0)!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getState()!=null  && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getState().getCode() !=null && stateCodes!=null && stateCodes.length>0) {
            for (int i = 0; i < stateCodes.length; i++) {
                if (inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getState().getCode().equalsIgnoreCase(stateCodes[i])) {
                    inspStateSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Requests all countries for the user's language and country preferences. On success
     * handleCountryList fills the spinner. A failure status goes to handleFailureData.
     */
    private void getCountryList() {

        RetrieveCountryListListener retreiveCountryListListener = new RetrieveCountryListListener() {
            @Override
            public void onRetrieveAllCountriesAsList(MizeResponse response) {

                if (response != null) {

                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {

                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson myGon = new Gson();
                            String responseContent = myGon.toJson(response.getItems());
                            handleCountryList(responseContent);
                        }else {
                            InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                        }

                    }

                }
            }
        };

        String body = "{\"intls\":[{\"locale\":{\"languageCode\":\""+CommonUtilities.getInstance().getPreference(InspectionSpecs.getInstance().getActivityInstance(), "LANG_CODE")+"\",\"countryCode\":\""+CommonUtilities.getInstance().getPreference(InspectionSpecs.getInstance().getActivityInstance(), "COUNTRY_CODE")+"\"}}]}";
        Bundle bundle  = new Bundle();
        bundle.putString("json",body);
        new RetrieveCountries(retreiveCountryListListener).getListOfCountries(InspectionSpecs.getInstance().getActivityInstance(), bundle);

    }

    /**
     * Builds the country names and code3 arrays with a blank slot at index 0, so countryCodes[pos]
     * in getStates matches spinner position pos.
     */
    private void handleCountryList(String responseContent) {

        Gson myGon = new Gson();

        try {
            Country[] countryList = myGon.fromJson(responseContent, Country[].class);
            countryNames = new String[countryList.length+1];
            countryCodes = new String [countryList.length+1];
            countryNames[0] = "";
            countryCodes[0] = "";
            for(int i = 0; i < countryList.length; i++) {
                countryNames[i+1] = countryList[i].getName();
                countryCodes[i+1] = countryList[i].getCode3();
            }
            setAdapterForCountrySpinner();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selecting the owner's saved country by code3 notifies the country listener, which requests
     * that country's states. This chain is how a reopened form gets its state spinner back.
     */
    private void setAdapterForCountrySpinner() {

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(InspectionSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, countryNames);
        inspCountrySpinner.setAdapter(countryAdapter);
        if (null != inspectionForm && null != inspectionForm.getInspectionEquipments() && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0)!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress()!=null  && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getCountry()!=null  && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getCountry().getCode3() !=null && countryCodes!=null && countryCodes.length>0) {
            for (int i = 0; i < countryCodes.length; i++) {
                if (inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().getCountry().getCode3().equalsIgnoreCase(countryCodes[i])) {
                    inspCountrySpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Requests the locale list. On success the items are serialized back to JSON and handed to
     * updateLocaleList. The task-started callback does nothing.
     */
    private void getLocale() {

        LocaleListener localeListener = new LocaleListener() {

            @Override
            public void onLocaleTaskStarted() {
            }

            @Override
            public void OnLocaleTaskCompleted(MizeResponse mizeResponse) {

                if (mizeResponse != null) {

                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {

                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            String localesJson;
                            if (mizeResponse.getItems() != null) {
                                localesJson = gson.toJson(mizeResponse.getItems());
                                if (localesJson != null) {
                                    updateLocaleList(localesJson);
                                }
                            }
                        }else {
                            InspectionActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                        }
                    }

                }
            }
        };

        RetreiveLocales retreiveLocales = new RetreiveLocales(localeListener);
        retreiveLocales.getLocaleList(InspectionSpecs.getInstance().getActivityInstance());
    }

    /**
     * Fills the locale spinner and selects the user's locale. The LOCALE_ID preference and each
     * locale id are both parsed as floats before comparing. For example, preference "3" and ids
     * ["1", "3"] select position 2, one past index 1 because of the blank slot.
     */
    private void updateLocaleList(String localesJson) {

        Gson gson = new Gson();
        try {
            localeList = gson.fromJson(localesJson, Locale[].class);
            localeNames = new String[localeList.length+1];
            localeNames[0] = "";
            for(int i = 0; i < localeList.length; i++) {
                localeNames[i+1] = localeList[i].getName();
            }
            setAdapterForLocaleSpinner();
            if(localeList.length > 0) {
                // If the preference is missing or not numeric, parseFloat throws after the adapter
                // is already installed. The catch prints it, and the spinner keeps its initial
                // selection.
                float usrLocaleId = Float.parseFloat(CommonUtilities.getInstance().getPreference(InspectionSpecs.getInstance().getActivityInstance(), "LOCALE_ID"));

                for(int i = 0; i < localeList.length; i++) {
                    // The loop has no break, so if several ids match, the last match is selected.
                    if(usrLocaleId == Float.parseFloat(localeList[i].getId())) {
                        inspLocaleSpinner.setSelection(i + 1);
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapterForLocaleSpinner() {

        ArrayAdapter<String> localeAdapter = new ArrayAdapter<String>(InspectionSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, localeNames);
        inspLocaleSpinner.setAdapter(localeAdapter);
    }

    /**
     * Opens the customer reference lookup. Unlike the number search, it adds master_IsActive =
     * "Y", uses EQ for the parent filters, names the relational business entity and sends an empty
     * result definition. The name field is cleared first, and the chosen row returns under request
     * code 1008.
     */
    protected void getCustomerReference() {
        SearchRequest searchrequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> searchNameAttributeList = new ArrayList<SearchRequestAttribute>();

            SearchRequestAttribute searchNameAttribute = new SearchRequestAttribute();
            searchNameAttribute.setName("search_text");
            searchNameAttribute.setValue(inspCusRefEditTxt.getText().toString());
            searchNameAttribute.setCondition("CONTAINS");
            searchNameAttributeList.add(searchNameAttribute);

            SearchRequestAttribute searchActiveAttribute = new SearchRequestAttribute();
            searchActiveAttribute.setName("master_IsActive");
            searchActiveAttribute.setValue("Y");
            searchActiveAttribute.setCondition("CONTAINS");
            searchNameAttributeList.add(searchActiveAttribute);

            SearchRequestAttribute searchCodeAttribute = new SearchRequestAttribute();
            searchCodeAttribute.setName("master_TypeCode");
            // The selected type entry is read directly. A blank code expands to all listed codes
            // from index 1 on, joined with commas, in the same way as in getCustomerNumber.
            String valtypIn = cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode();
            if(valtypIn.equalsIgnoreCase("")){
                // No type chosen: search across all listed customer types
                String str = "";
                if(cusTypeCatalogEntryCaches.size()>0){
                    for(int i = 1; i < cusTypeCatalogEntryCaches.size(); i++) {
                        str += cusTypeCatalogEntryCaches.get(i ).getEntryCode() + ",";
                    }
                    str = str.substring(0, str.length() - 1);
                }
                searchCodeAttribute.setValue(str);
            }else{
                searchCodeAttribute.setValue(valtypIn);
            }
            searchCodeAttribute.setCondition("IN");
            searchNameAttributeList.add(searchCodeAttribute);

            String parentTypeCode = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().getActivityInstance()).getBusinessEntity().getTypeCode();
            String parentCode = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().getActivityInstance()).getBusinessEntity().getCode();
            if(inspectionForm!=null && inspectionForm.getRequestor()!=null){
                if(inspectionForm.getRequestor().getTypeCode()!=null){
                    parentTypeCode = inspectionForm.getRequestor().getTypeCode();
                }
                if(inspectionForm.getRequestor().getCode()!=null){
                    parentCode = inspectionForm.getRequestor().getCode();
                }
            }

            SearchRequestAttribute addParentBETypeCodeToAttribute = new SearchRequestAttribute();
            addParentBETypeCodeToAttribute.setName("master_ParentBETypeCode");
            addParentBETypeCodeToAttribute.setValue(parentTypeCode);
            addParentBETypeCodeToAttribute.setCondition("EQ");
            searchNameAttributeList.add(addParentBETypeCodeToAttribute);

            SearchRequestAttribute addParentBECodeToAttribute = new SearchRequestAttribute();
            addParentBECodeToAttribute.setName("master_ParentBECode");
            addParentBECodeToAttribute.setValue(parentCode);
            addParentBECodeToAttribute.setCondition("EQ");
            searchNameAttributeList.add(addParentBECodeToAttribute);



            searchrequest.setAttributes(searchNameAttributeList);
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("entity_name_relational_business_entity")) {
                searchrequest.setEntityName(InspectionSpecs.getInstance().entityProperties.getProperty("entity_name_relational_business_entity"));
            }
            // The result definition is an empty attribute list, so the request names no result
            // columns.
            SearchMeta searchMeta = new SearchMeta();
            List<SearchRequestAttribute> searchRespList = new ArrayList<SearchRequestAttribute>();
            searchMeta.setAttributes(searchRespList);

            searchrequest.setResultDefn(searchMeta);
            new Gson().toJson(searchrequest);
            InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());
            Intent intent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle lookUpSearchBundle = new Bundle();
            lookUpSearchBundle.putString("type_of_search", "lookup_search");
            lookUpSearchBundle.putString("search_request", new Gson().toJson(searchrequest));
            lookUpSearchBundle.putString("dbName", "insp_lookup.db");
            lookUpSearchBundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_SEARCH_CUSTOMER_REF_JSON));

            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
                lookUpSearchBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
                lookUpSearchBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.pdi));
            } else {
                lookUpSearchBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
                lookUpSearchBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.inspection));
            }

            intent.putExtras(lookUpSearchBundle);
            inspCustomerName.setText("");
            // Request code 1008 makes onActivityResult send the selected row to
            // setCustomerReferSelectionUpdate.
            startActivityForResult(intent, 1008);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes results by request code, and only when the result is OK. 1007 is the number lookup,
     * 1008 is the reference lookup and 3100 is CustomerNewActivity in either new or edit mode.
     * Lookup selections arrive as a HomeList in the "item_selected" extra.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            setCustomerSelectionUpdate(gson.fromJson(data.getStringExtra("item_selected"), HomeList.class));
        }
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            setCustomerReferSelectionUpdate(gson.fromJson(data.getStringExtra("item_selected"), HomeList.class));
        }
        // CustomerNewActivity returns the saved entity as JSON under BUSINESS_ENTITY_OBJ. Without
        // that extra nothing changes.
        if (requestCode == 3100 && resultCode == Activity.RESULT_OK) {
            try {
                Gson gson = new Gson();
                Bundle bundleObj = new Bundle();
                bundleObj = data.getExtras();
                if (bundleObj != null) {
                    if (bundleObj.getString("BUSINESS_ENTITY_OBJ") != null) {
                        BusinessEntity beObj = gson.fromJson(bundleObj.getString("BUSINESS_ENTITY_OBJ"), BusinessEntity.class);
                        if (beObj != null) {
                            // The four customer fields are cleared first because
                            // updateCustomerDetails only overwrites fields the entity actually
                            // has. Without clearing, a returned entity with no reference would
                            // leave the old reference beside the new number.
                            inspCustomerName.setText("");
                            customerNoEditTxt.setText("");
                            inspCusRefEditTxt.setText("");
                            txtcustmrAddrssValue.setText("");
                            updateCustomerDetails(beObj);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the value of the last master_Code attribute in the selected row, or "" if there is
     * none. It puts that value in the number field and looks up the business entity with false, so
     * the reference field text is not sent. A null row throws inside the try and is only printed.
     */
    public void setCustomerSelectionUpdate(HomeList customerSelectedOne) {
        try {
            //get code from search
            Attributes[] masterAttrList = customerSelectedOne.getAttributes();
            String code = "";
            for (int i = 0; i < masterAttrList.length; i++) {
                String attrName = masterAttrList[i].getName();
                String attrValue = masterAttrList[i].getValue();
                switch (attrName) {
                    case "master_Code":
                        code = attrValue;
                        break;
                }
            }
            customerNoEditTxt.setText(code);
            getCustomerBEReference(code, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a relation whose related entity is the form requestor, read again from MainActivity,
     * and whose main entity carries the typed number and reference. The source is
     * "ProductRegistration" and the address is empty.
     */
    public BusinessEntityRelation getBEReferencePostData() {
        InspectionForm currentInspectionFormObject = MainActivity.getMainActivityInstance().getInspectionForm();
        BusinessEntityRelation businessEntityRelation = new BusinessEntityRelation();
        BusinessEntity parentBusinessEntity = new BusinessEntity();
        BusinessEntity businessEntity = new BusinessEntity();
        if(currentInspectionFormObject!=null && currentInspectionFormObject.getRequestor()!=null) {
            if (currentInspectionFormObject.getRequestor().getTypeCode() != null)
                parentBusinessEntity.setTypeCode(currentInspectionFormObject.getRequestor().getTypeCode());
            if (currentInspectionFormObject.getRequestor().getCode() != null)
                parentBusinessEntity.setCode(currentInspectionFormObject.getRequestor().getCode());
        }
        if(cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size()>0) {
            if (inspCustomerTypeSpinner.getSelectedItemPosition() >= 0) {
                for(int i=0;i<cusTypeCatalogEntryCaches.size();i++){
                    if(cusTypeCatalogEntryCaches.get(i)!=null && cusTypeCatalogEntryCaches.get(i).getEntryName() !=null){
                        // The type code is taken from the first entry whose name equals the
                        // selected entry's code, ignoring case. If there is no such entry, the
                        // type code stays unset.
                        if(cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(cusTypeCatalogEntryCaches.get(i).getEntryName())) {
                            businessEntity.setTypeCode(cusTypeCatalogEntryCaches.get(i).getEntryCode());
                            break;
                        }
                    }
                }
            }
            if (customerNoEditTxt.getText() != null) {
                businessEntity.setCode(customerNoEditTxt.getText().toString());
            }
            if (inspCusRefEditTxt.getText() != null) {
                businessEntity.setReferenceNumber(inspCusRefEditTxt.getText().toString());
            }
        }

        businessEntityRelation.setBusinessEntity(businessEntity);
        businessEntityRelation.setRelatedBusinessEntity(parentBusinessEntity);
        businessEntityRelation.setSource("ProductRegistration");
        businessEntityRelation.setAddress(new EntityAddress());

        return businessEntityRelation;
    }

    /**
     * Reads the selected reference row. master_Code gives the business entity code used for the
     * lookup. master_BusinessEntityReference or rel_BeReference gives the reference, and whichever
     * comes later in the row wins. A null row or null attributes leave everything unchanged.
     */
    private void setCustomerReferSelectionUpdate(HomeList customerRefSelectedOne) {
        if (customerRefSelectedOne != null && customerRefSelectedOne.getAttributes() != null) {
            //get code from code list
            Attributes[] masterAttrList = customerRefSelectedOne.getAttributes();
            if (masterAttrList.length >= 0) {
                String beAttrId = "";
                String beAttrType = "";
                for (Attributes masterAttributeOne : masterAttrList) {
                    String attrName = masterAttributeOne.getName();
                    String attrValue = masterAttributeOne.getValue();
                    switch (attrName) {
                        case "master_Code":
                            beAttrType = attrValue;
                            break;
                        case "master_TypeCode":

                            break;
                        case "master_BusinessEntityReference":
                            beAttrId = attrValue;
                            break;
                        case "rel_BeReference":
                            beAttrId = attrValue;
                            break;
                    }
                }
                inspCusRefEditTxt.setText(beAttrId);
                // The reference goes to the field in every case, but it reaches the form and
                // triggers the lookup only when the form has an equipment. A missing owner is
                // created first so the reference can be stored.
                if(inspectionForm!=null && inspectionForm.getInspectionEquipments() !=null && inspectionForm.getInspectionEquipments().size()>0){
                    if(inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner() == null){
                        inspectionForm.getInspectionEquipments().get(0).setEquipmentOwner(new InspectionFormEquipmentOwner());
                    }

                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setOwnerReference(beAttrId);
                    // Passes true because the reference field was just set above, so the lookup
                    // sends that reference together with the code.
                    getCustomerBEReference(beAttrType, true);
                }
            }
        }

    }

    /**
     * Sends a BusinessEntity query and, on success, applies the first returned entity through
     * handleCustomerRefenceSuccess. The query carries the selected type code, the given code,
     * active = "Y", the session's intl data, optionally the reference text, and the session user's
     * business entity as parent. Failure statuses go to handleFailureData.
     */
    private void getCustomerBEReference(String businessEntityCode, boolean isCustRef) {
        try {
            BEReferenceListener beReferenceListener = new BEReferenceListener() {

                @Override
                public void onBEReferenceTaskStarted() {

                }

                @Override
                public void onBEReferenceTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {

                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson myGon = new Gson();
                            String responseContent = myGon.toJson(response.getItems());
                            handleCustomerRefenceSuccess(responseContent);
                        }else {
                            InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                        }
                    }


                }

            };

            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().getActivityInstance());
            BusinessEntity bEntity = new BusinessEntity();
            // The loop finds the first entry with a non-null name whose code equals the selected
            // entry's code and copies that code. If there is no such entry, the type code stays
            // unset.
            if(inspCustomerTypeSpinner.getSelectedItemPosition() >= 0){
                for(int i=0;i<cusTypeCatalogEntryCaches.size();i++){
                    if(cusTypeCatalogEntryCaches.get(i)!=null && cusTypeCatalogEntryCaches.get(i).getEntryName() !=null){
                        if(cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(cusTypeCatalogEntryCaches.get(i).getEntryCode())) {
                            bEntity.setTypeCode(cusTypeCatalogEntryCaches.get(i).getEntryCode());
                            break;
                        }
                    }
                }
            }
            bEntity.setCode(businessEntityCode);
            bEntity.setIsActive("Y");
            bEntity.setIntl(userSessionInfo.getBusinessEntity().getIntl());
            if(isCustRef){
                bEntity.setBusinessEntityReference(inspCusRefEditTxt.getText().toString());
            }
            // The parent here always comes from the user session. The lookup searches instead
            // prefer the form's requestor when it is set.
            BusinessEntity parentBE = new BusinessEntity();
            parentBE.setTypeCode(userSessionInfo.getBusinessEntity().getTypeCode());
            parentBE.setCode(userSessionInfo.getBusinessEntity().getCode());
            bEntity.setParentBE(parentBE);

            BusinessEntityAttribute entityAttribute = new BusinessEntityAttribute();
            entityAttribute.setIsPromoted("N");
            entityAttribute.setIsServiceProvider("N");
            bEntity.setBeAttribute(entityAttribute);
            // The whole entity is sent as JSON under the businessEntityRelationRef key.
            String businessEntityRelationRef = new Gson().toJson(bEntity);
            Bundle bundle = new Bundle();
            bundle.putString("businessEntityRelationRef", businessEntityRelationRef);
            new RetrieveBEReference(beReferenceListener).getBEReference(InspectionSpecs.getInstance().getActivityInstance(), bundle);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of the returned array is used. The address text is cleared before
     * updateCustomerDetails so an old address does not remain when the new entity has no preferred
     * address.
     */
    private void handleCustomerRefenceSuccess(String responseContent) {

        if (null != responseContent) {
            try {

                JSONArray responseResults = new JSONArray(responseContent);
                JSONObject joSingle = null;
                BusinessEntity beObj = null;
                if (responseResults != null && responseResults.length() > 0) {
                    joSingle = responseResults.getJSONObject(0);
                    if (joSingle != null) {
                        Gson myGon = new Gson();
                        beObj = myGon.fromJson(joSingle.toString(), BusinessEntity.class);


                        if (beObj != null) {
                                txtcustmrAddrssValue.setText("");
                                updateCustomerDetails(beObj);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies a business entity into the views and the form. Code and reference are set only when
     * present. The type spinner moves to the first matching non-blank entry, and the name comes
     * from the first intl entry. The owner's address becomes the preferred address, or an empty
     * address if none is found.
     */
    private void updateCustomerDetails(BusinessEntity beEntityObj) {
        if (beEntityObj != null) {
            try {
                if (beEntityObj.getCode() != null) {
                    customerNoEditTxt.setText(beEntityObj.getCode());
                }
                if (beEntityObj.getBusinessEntityReference() != null) {
                    inspCusRefEditTxt.setText(beEntityObj.getBusinessEntityReference());
                }
                if (beEntityObj.getTypeCode() != null) {
                    if (null != cusTypeCatalogEntryCaches && cusTypeCatalogEntryCaches.size() > 0) {
                        // The search starts at index 1 so the blank entry is never selected. An
                        // unknown type code leaves the spinner where it was.
                        for (int i = 1; i < cusTypeCatalogEntryCaches.size(); i++) {
                            if (cusTypeCatalogEntryCaches.get(i)!=null && cusTypeCatalogEntryCaches.get(i).getEntryCode() !=null && beEntityObj.getTypeCode().equalsIgnoreCase(cusTypeCatalogEntryCaches.get(i ).getEntryCode())) {
                                inspCustomerTypeSpinner.setSelection(i );
                                break;
                            }
                        }
                    }
                }

                // A name is present only when the first intl entry has one. Showing it also turns
                // on all three address icons.
                if (null != beEntityObj.getIntl() && beEntityObj.getIntl().size()>0  && beEntityObj.getIntl().get(0).getName() != null) {
                    enableAllOpertaionIcons();
                    inspCustomerName.setText(beEntityObj.getIntl().get(0).getName());
                }


                // Use the preferred address of the business entity
                BusinessEntityAddress beAddressObj = new BusinessEntityAddress();
                EntityAddress addressObj = new EntityAddress();
                // If no address is marked preferred, beAddressObj is still the empty
                // BusinessEntityAddress created above. In that case the address text is only set
                // when that object reports an entity address.
                if (beEntityObj.getAddresses() != null && beEntityObj.getAddresses().size()>0) {
                    for(int i= 0;i< beEntityObj.getAddresses().size();i++){
                        if(beEntityObj.getAddresses().get(i) !=null && beEntityObj.getAddresses().get(i).getIsPreferred()!=null){
                            if( beEntityObj.getAddresses().get(i).getIsPreferred().equalsIgnoreCase("Y")){
                                beAddressObj = beEntityObj.getAddresses().get(i);
                                break;
                            }
                        }
                    }
                    if (beAddressObj.getEntityAddress() != null) {
                        addressObj = beAddressObj.getEntityAddress();

                        String addressString =getEntityAddressAsString(addressObj);
                        if(addressString != null){
                            txtcustmrAddrssValue.setText(addressString);
                            enableAllOpertaionIcons();
                        }
                    }
                }
                // Assumes the form has at least one equipment. The owner is created if missing,
                // and the address chosen above, possibly empty, replaces the owner's address.
                if (inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner() == null) {
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentOwner(new InspectionFormEquipmentOwner());
                }
                inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setOwnerAddress(addressObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the phone type catalog named by the catalog_phone_type property from
     * LocalizationHelper's datasource and uses only the first catalog's entries. If the property
     * is missing, the list stays empty and the spinner gets no adapter.
     */
    private void setPhoneTypeSpinnerValues() {


        try {
            phoneTypeCatalogEntryCaches = new ArrayList<>();
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("catalog_phone_type")) {
                List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource.getCatalogs(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().entityProperties.getProperty("catalog_phone_type"));

                if (catalogItemList != null && catalogItemList.size() != 0) {
                    phoneTypeCatalogEntryCaches.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }


                // addEmptyValues returns the list the adapter is built on, so the field is
                // reassigned to keep positions and indexes aligned. The default selection comes
                // from CatalogUtils.getDefaultCatalogPosition.
                phoneTypeCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(phoneTypeCatalogEntryCaches);
                CatalogAdapter phoneTypeAdapter = new CatalogAdapter(InspectionSpecs.getInstance().getActivityInstance(), phoneTypeCatalogEntryCaches);

                inspPhoneTypeSpinner.setAdapter(phoneTypeAdapter);

                //Set default position
                inspPhoneTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(phoneTypeCatalogEntryCaches));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for address types, keyed by the catalog_address_type property.
     */
    private void setAddressTypeSpinnerValues() {


        try {
            addressTypeCatalogEntryCaches = new ArrayList<>();
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("catalog_address_type")) {
                List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource.getCatalogs(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().entityProperties.getProperty("catalog_address_type"));

                if (catalogItemList != null && catalogItemList.size() != 0) {
                    addressTypeCatalogEntryCaches.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }


                addressTypeCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(addressTypeCatalogEntryCaches);
                CatalogAdapter addressTypeAdapter = new CatalogAdapter(InspectionSpecs.getInstance().getActivityInstance(), addressTypeCatalogEntryCaches);

                inspAddressTypeSpinner.setAdapter(addressTypeAdapter);

                //Set default position
                inspAddressTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(addressTypeCatalogEntryCaches));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for customer sub types, keyed by the catalog_customer_sub_type property.
     */
    private void setCustomerSubTypeSpinnerValues() {


        try {
            cusSubTypeCatalogEntryCaches = new ArrayList<>();
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_sub_type")) {
                List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource.getCatalogs(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_sub_type"));

                if (catalogItemList != null && catalogItemList.size() != 0) {
                    cusSubTypeCatalogEntryCaches.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }


                cusSubTypeCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(cusSubTypeCatalogEntryCaches);
                CatalogAdapter addressTypeAdapter = new CatalogAdapter(InspectionSpecs.getInstance().getActivityInstance(), cusSubTypeCatalogEntryCaches);

                inspCusSubTypeSpinner.setAdapter(addressTypeAdapter);

                //Set default position
                inspCusSubTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(cusSubTypeCatalogEntryCaches));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for customer types, keyed by catalog_customer_type. This list is the one
     * setData, the type listener, the lookups and assignValuesToGlobalReference index by spinner
     * position, so it must be built before any of them runs.
     */
    private void setCustomerTypeSpinnerValues() {


        try {
            cusTypeCatalogEntryCaches = new ArrayList<>();
            if (null != InspectionSpecs.getInstance().entityProperties && null != InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_type")) {
                List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource.getCatalogs(InspectionSpecs.getInstance().getActivityInstance(), InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_type"));

                if (catalogItemList != null && catalogItemList.size() != 0) {
                    cusTypeCatalogEntryCaches.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }


                cusTypeCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(cusTypeCatalogEntryCaches);
                CatalogAdapter customerTypeAdapter = new CatalogAdapter(InspectionSpecs.getInstance().getActivityInstance(), cusTypeCatalogEntryCaches);

                inspCustomerTypeSpinner.setAdapter(customerTypeAdapter);

                //Set default position
                inspCustomerTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(cusTypeCatalogEntryCaches));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every view in the inflated layout. The icon text views get the shared icon typeface
     * from InspectionSpecs, and the save button gets its color from CXBranding.
     */
    private void initializeViews(View view) {
        inspCustomerTypeSpinnerIcon = view.findViewById(R.id.inspCustomerTypeSpinnerIcon);
        txtcustmrAddrssValue = view.findViewById(R.id.txtcustmrAddrssValue);
        inspCustomerTypeSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspCusRefSearchIcon = view.findViewById(R.id.inspCusRefSearchIcon);
        inspCusRefSearchIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspCusSubTypeSpinnerIcon = view.findViewById(R.id.inspCusSubTypeSpinnerIcon);
        inspCusSubTypeSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspLocaleSpinnerIcon = view.findViewById(R.id.inspLocaleSpinnerIcon);
        inspLocaleSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspAddressTypeSpinnerIcon = view.findViewById(R.id.inspAddressTypeSpinnerIcon);
        inspAddressTypeSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspCountrySpinnerIcon = view.findViewById(R.id.inspCountrySpinnerIcon);
        inspCountrySpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspStateSpinnerIcon = view.findViewById(R.id.inspStateSpinnerIcon);
        inspStateSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        inspPhoneTypeSpinnerIcon = view.findViewById(R.id.inspPhoneTypeSpinnerIcon);
        inspPhoneTypeSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);

        inspCustomerTypeSpinner = view.findViewById(R.id.inspCustomerTypeSpinner);
        inspCusSubTypeSpinner = view.findViewById(R.id.inspCusSubTypeSpinner);
        inspAddressTypeSpinner = view.findViewById(R.id.inspAddressTypeSpinner);
        inspPhoneTypeSpinner = view.findViewById(R.id.inspPhoneTypeSpinner);
        inspLocaleSpinner = view.findViewById(R.id.inspLocaleSpinner);
        inspCountrySpinner = view.findViewById(R.id.inspCountrySpinner);
        inspStateSpinner = view.findViewById(R.id.inspStateSpinner);

        inspCusRefEditTxt = view.findViewById(R.id.inspCusRefEditTxt);
        inspCustomerName = view.findViewById(R.id.inspCustomerName);
        inspCustomerEmail = view.findViewById(R.id.inspCustomerEmail);
        inspAddressLine1Value = view.findViewById(R.id.inspAddressLine1Value);
        inspAddressLine2Value = view.findViewById(R.id.inspAddressLine2Value);
        inspAddressLine3Value = view.findViewById(R.id.inspAddressLine3Value);
        inspCityValue = view.findViewById(R.id.inspCityValue);
        inspZipCodeValue = view.findViewById(R.id.inspZipCodeValue);
        inspPhoneEditTxt = view.findViewById(R.id.inspPhoneEditTxt);
        inspPhoneExtEditTxt = view.findViewById(R.id.inspPhoneExtEditTxt);
        customerNoEditTxt = view.findViewById(R.id.customerNoEditTxt);
        btnSave = view.findViewById(R.id.btnSave);
        CXBranding.getInstance().setButtonColor(InspectionSpecs.activityInstance, btnSave);

        customerSearchIcon = view.findViewById(R.id.customerSearchIcon);
        customerSearchIcon.setTypeface(InspectionSpecs.getInstance().typeFace);

        inspCustomerTypeTxt = view.findViewById(R.id.inspCustomerTypeTxt);
        customerNoTxt = view.findViewById(R.id.customerNoTxt);
        inspCusRefNoTxt = view.findViewById(R.id.inspCusRefNoTxt);
        insp_new_txt_email = view.findViewById(R.id.insp_new_txt_email);
        inspCusSubtype = view.findViewById(R.id.inspCusSubtype);
        insp_new_txt_customer_name = view.findViewById(R.id.insp_new_txt_customer_name);
        inspLocaleTxt = view.findViewById(R.id.inspLocaleTxt);
        inspAddressTypeTxt = view.findViewById(R.id.inspAddressTypeTxt);
        inspAddressLine1Txt = view.findViewById(R.id.inspAddressLine1Txt);
        inspAddressLine2Txt = view.findViewById(R.id.inspAddressLine2Txt);
        inspAddressLine3Txt = view.findViewById(R.id.inspAddressLine3Txt);
        inspCityTxt = view.findViewById(R.id.inspCityTxt);
        insp_new_txt_zip_code = view.findViewById(R.id.insp_new_txt_zip_code);
        insp_new_text_country = view.findViewById(R.id.insp_new_text_country);
        insp_new_txt_state_provision = view.findViewById(R.id.insp_new_txt_state_provision);
        inspPhoneTxt = view.findViewById(R.id.inspPhoneTxt);

        inspCusRef_et_close_btn = view.findViewById(R.id.inspCusRef_et_close_btn);
        insp_customer_email_et_close_btn = view.findViewById(R.id.insp_customer_email_et_close_btn);
        insp_custName_et_close_btn = view.findViewById(R.id.insp_custName_et_close_btn);
        insp_adress_l1_et_close_btn = view.findViewById(R.id.insp_adress_l1_et_close_btn);
        insp_adres_l2_et_close_btn = view.findViewById(R.id.insp_adres_l2_et_close_btn);
        insp_adress_l3_et_close_btn = view.findViewById(R.id.insp_adress_l3_et_close_btn);
        insp_city_et_close_btn = view.findViewById(R.id.insp_city_et_close_btn);
        insp_zipcode_et_close_btn = view.findViewById(R.id.insp_zipcode_et_close_btn);
        insp_phone_et_close_btn = view.findViewById(R.id.insp_phone_et_close_btn);
        customerNo_et_close_btn = view.findViewById(R.id.customerNo_et_close_btn);

        removeAddressIcon = view.findViewById(R.id.removeAddressIcon);
        removeAddressIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        editAddressIcon = view.findViewById(R.id.editAddressIcon);
        editAddressIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        addAddressIcon = view.findViewById(R.id.addAddressIcon);
        addAddressIcon.setTypeface(InspectionSpecs.getInstance().typeFace);

        customerNameLayout = view.findViewById(R.id.customerNameLayout);

        // Each editable field is paired with its clear button through EditTextClearWatcher. The
        // phone and phone extension fields are both paired with insp_phone_et_close_btn.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspCusRefEditTxt, inspCusRef_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspCustomerEmail, insp_customer_email_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspCustomerName, insp_custName_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspAddressLine1Value, insp_adress_l1_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspAddressLine2Value, insp_adres_l2_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspAddressLine3Value, insp_adress_l3_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspCityValue, insp_city_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspZipCodeValue, insp_zipcode_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspPhoneEditTxt, insp_phone_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(inspPhoneExtEditTxt, insp_phone_et_close_btn, InspectionSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(customerNoEditTxt, customerNo_et_close_btn, InspectionSpecs.getInstance().typeFace);



    }

    /**
     * Shows the action bar spinner area, sets the back arrow glyph and localized title, and makes
     * the back arrow jump to the summary fragment.
     */
    private void setUpActionBar() {
        InspectionNewActivity.getInstance().actionBarSpinnerLayout.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().backArrowIcon.setText(R.string.INSP_ICON_LEFT_ARROW);

        InspectionNewActivity.getInstance().setActionBarTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.activityInstance, R.string.Label_Customer, R.string.insp_customer));

        InspectionNewActivity.getInstance().backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            InspectionNewActivity.getInstance().moveToSummeryFragment();
        }
        });
    }

    /**
     * Clears the customer on screen and gives the owner an empty address. Setting the type to
     * position 0 also runs the type listener's blank branch, which resets the owner's type code.
     * The owner's code, reference and name on the form change only when
     * assignValuesToGlobalReference next copies the now empty fields.
     */
    public void removeCustomerAddress() {

        inspCustomerTypeSpinner.setSelection(0);
        inspCustomerName.setText("");
        customerNoEditTxt.setText("");
        inspCusRefEditTxt.setText("");
        txtcustmrAddrssValue.setText("");

        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner() !=null) {
            EntityAddress address = new EntityAddress();
            inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setOwnerAddress(address);
        }
    }


    /**
     * Fetches the current customer by type code and number. On success the first returned entity
     * is opened in CustomerNewActivity with IS_IN_EDIT_MODE set, and the edited entity comes back
     * under request code 3100.
     */
    private void openCustomerDetailsInEditMode() {

        try {
            BusinessEntityListener businessEntityListener = new BusinessEntityListener() {

                @Override
                public void onBusinessEntityTaskStarted() {
                }

                @Override
                public void onBusinessEntityTaskCompleted(BusinessEntity businessEntity) {
                }

                @Override
                public void onBusinessEntityTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {

                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson myGon = new Gson();
                            String responseContent = myGon.toJson(response.getItems());
                            if (responseContent != null) {
                                BusinessEntity[] beResponse = myGon.fromJson(responseContent, BusinessEntity[].class);
                                if(beResponse!=null && beResponse.length>0) {
                                    Bundle customerNewActivityBundle = new Bundle();
                                    customerNewActivityBundle.putBoolean("IS_IN_EDIT_MODE", true);
                                    customerNewActivityBundle.putString("BUSINESS_ENTITY_OBJ", myGon.toJson(beResponse[0]));
                                    Intent custNewintent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), CustomerNewActivity.class);
                                    custNewintent.putExtras(customerNewActivityBundle);
                                    startActivityForResult(custNewintent, 3100);

                                }
                            }

                        }else {
                            InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                        }

                    }
                }
            };

            String typeCodeInsp = null;
            String codeInsp = null;
            if (inspCustomerTypeSpinner.getSelectedItemPosition() >= 0 && cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size() > 0 && cusTypeCatalogEntryCaches.size() >= inspCustomerTypeSpinner.getSelectedItemPosition() && cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition())!=null) {
                typeCodeInsp = cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode();
            }
            if (customerNoEditTxt.getText() != null) {
                codeInsp = customerNoEditTxt.getText().toString();
            }

            // Both values come from views and are non-null in practice, so an empty number or
            // blank type still sends a request. The service decides what an empty code returns.
            if (typeCodeInsp != null && codeInsp != null) {
                Bundle bundle = new Bundle();
                bundle.putString("code", codeInsp);
                bundle.putString("typeCode", typeCodeInsp);
                RetrieveBusinessEntity retrieveBusinessEntity = new RetrieveBusinessEntity(businessEntityListener);
                retrieveBusinessEntity.getBusinessEntity(InspectionSpecs.getInstance().getActivityInstance(), bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CustomerNewActivity in new mode, passing the selected type code when one is available.
     * It uses the same request code, 3100, as edit mode, so a new customer is applied to the form
     * in the same way as an edited one.
     */
    private void addNewCustomer() {
        Bundle customerNewActivityBundle = new Bundle();
        if (inspCustomerTypeSpinner.getSelectedItemPosition() >= 0 && cusTypeCatalogEntryCaches!=null && cusTypeCatalogEntryCaches.size() > 0 && cusTypeCatalogEntryCaches.size() >= inspCustomerTypeSpinner.getSelectedItemPosition() && cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition())!=null) {
            customerNewActivityBundle.putString("TYPE_CODE", cusTypeCatalogEntryCaches.get(inspCustomerTypeSpinner.getSelectedItemPosition()).getEntryCode());
        }
        customerNewActivityBundle.putBoolean("IS_IN_NEW_MODE", true);
        Intent custNewintent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), CustomerNewActivity.class);
        custNewintent.putExtras(customerNewActivityBundle);
        startActivityForResult(custNewintent, 3100);


    }

    /**
     * Offers only the add icon. The type listener uses this when the user may create customers of
     * the selected type.
     */
    private void enableAddSearchOpertaionIcons(){
        addAddressIcon.setVisibility(View.VISIBLE);
        editAddressIcon.setVisibility(View.GONE);
        removeAddressIcon.setVisibility(View.GONE);
    }

    /**
     * Hides all three address icons. This is used when no type is chosen or the user may not add
     * customers of the selected type.
     */
    private void enableOnlySearchIcon(){
        removeAddressIcon.setVisibility(View.GONE);
        addAddressIcon.setVisibility(View.GONE);
        editAddressIcon.setVisibility(View.GONE);
    }

    /**
     * Shows add, edit and remove once a customer name or address is on screen.
     */
    private void enableAllOpertaionIcons(){
        removeAddressIcon.setVisibility(View.VISIBLE);
        addAddressIcon.setVisibility(View.VISIBLE);
        editAddressIcon.setVisibility(View.VISIBLE);
    }


}
