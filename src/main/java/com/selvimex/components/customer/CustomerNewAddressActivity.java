/*
 * Shows a form for adding or editing one address of a business entity and sends the result back to
 * the activity that started it. onCreate reads three optional extras: a list position, a
 * Gson-serialized BusinessEntityAddress and a Gson-serialized array of server messages. It then
 * fills the address type spinner from a local catalog, requests the country list asynchronously,
 * copies the stored address and its phones into the form, and, when editing, shows server messages
 * under the matching fields. The country and state spinners are backed by parallel name and code
 * arrays whose index 0 is a blank entry, and choosing a country starts a state request. The
 * add/save button runs checkForClientSideValidation, then assignValueToObj writes the form back
 * into the address, which is returned as JSON with the position; delete returns only the position
 * under its own key. A static field holds the current instance, and most helpers use it as their
 * Context.
 */
package com.selvimex.components.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.components.phone.PhoneLayout;
import com.selvimex.countrieslist.RetrieveCountries;
import com.selvimex.countrieslist.RetrieveCountryListListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.State;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.statelistservice.RetreiveStateListener;
import com.selvimex.statelistservice.RetrieveStates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Form state lives in fields shared by the listeners and helpers: catalog lists and code arrays
 * whose indexes match spinner positions, the address object being edited, and the list of phone
 * row layouts currently on screen.
 */
public class CustomerNewAddressActivity extends AppCompatActivity {
    Button btnClose, btnAddAddress;
    TextView txtTitle, deleteIcon;
    public Typeface typeFace;
    Bundle data;
    /**
     * Set in onCreate before any getInstance call and cleared in onDestroy only while it still
     * points to this instance, so destroying an older instance does not null out a newer one.
     */
    public static CustomerNewAddressActivity activity;
    /**
     * Catalog entries in spinner order: the position a spinner reports is used directly as an
     * index into these lists. Position 0 is treated as "nothing chosen" by validation, and the
     * lookup loops that restore a stored code start at index 1.
     */
    ArrayList<CatalogEntryCaches> addTypeTypeCatalogEntryCacheses,phoneTypeCatalogEntryCacheses;
    private EditText addressLine1Val,addressLine2Val,addressLine3Val,addressCityVal,addressZIPCodeVal,addressEmailVal;
    private TextView addressLine1CloseBtn, addressLine2CloseBtn,addressLine3CloseBtn,addressCityCloseBtn,addressStateSpinnerIcon,addressZIPCodeCloseBtn,addressEmailCloseBtn,txtAddPhone,txtAddPhoneIcon;
    private TextView addressTypeSpinnerIcon,countrySpinnerIcon;
    private Spinner addressTypeSpinner,countrySpinner,addressStateSpinner;
    /**
     * Parallel arrays, so names[i] and codes[i] describe the same spinner row i. updateCountry and
     * handleStateList put a blank "" at index 0, and the state arrays are set back to null
     * whenever the country is cleared or the state request fails.
     */
    private String[] countryNames,countryCodes,stateNames,stateCodes;
    private LinearLayout mainLayout;
    private CheckBox isPrimaryAddress;
    private TextView errorAddressType,errorAddressLine1,errorCity,errorZipCode,errorCountry,errorState;
    /**
     * Stays null for a brand-new address until assignValueToObj creates one; when editing, it is
     * the object parsed from the intent and is updated in place.
     */
    BusinessEntityAddress businessEntityAddress = null;
    /**
     * Phone rows in the order they were added, which is also the order of the phones written by
     * assignValueToObj and of the checks in checkForClientSideValidation.
     */
    ArrayList<LinearLayout> phoneViewList = new ArrayList<>();
    /**
     * Built with Arrays.asList, so it has a fixed size; it is only read, by
     * displayServerSideValidation.
     */
    List<AppMessage> appMessagesList;
    /**
     * Maps a server message code to the error TextView under the field it concerns; filled near
     * the end of onCreate.
     */
    HashMap<String, TextView> validateMap;
    /**
     * -1 means a new address. A value of 0 or more means edit mode, which shows the delete icon,
     * labels the button Save and displays server messages; the value is returned unchanged in the
     * result.
     */
    private int position = -1;
    /**
     * Only ever incremented, never reset or reused, so every phone row keeps a distinct tag even
     * after earlier rows are removed.
     */
    private int phoneTagCounter = 0;
    /**
     * Returns null once this activity has been destroyed and no newer instance has replaced it.
     */
    public static CustomerNewAddressActivity getInstance() {
        return activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so that it applies to the inflated layout
        // and the action bar.
        setAppTheme();
        setContentView(R.layout.activity_customer_new_address);
        // Must come before the getInstance calls below and before initializeView, because those
        // read the static field.
        activity = this;
        validateMap = new HashMap<>();
        // Loaded before initializeView, which applies this font to the icon views and clear
        // buttons.
        typeFace = Typeface.createFromAsset(CustomerNewAddressActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        ActionBar actionBar = CustomerNewAddressActivity.getInstance().getSupportActionBar();
        actionBar.setCustomView(R.layout.customer_actionbar_layout);
        // instantiation
        initializeView();
        // btnAddAddress, used a few lines below, is found by initializeView, so that call must
        // stay ahead of the extras handling.
        btnClose = (Button) actionBar.getCustomView().findViewById(R.id.btnCloseIcon);
        btnClose.setTypeface(typeFace);
        txtTitle = (TextView) actionBar.getCustomView().findViewById(R.id.TitleTxt);
        txtTitle.setText("");
        deleteIcon = (TextView) actionBar.getCustomView().findViewById(R.id.addIcon);
        deleteIcon.setText(CustomerNewAddressActivity.getInstance().getResources().getString(R.string.icon_delete_bin));
        deleteIcon.setTypeface(typeFace);
        // Only the custom layout is shown in the action bar, without the default title or home
        // icon.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        // fetch existing data passed in the intent
        data = getIntent().getExtras();
        // Without extras, position stays -1 and the screen acts as an empty add form.
        if (data != null) {
            if (data.containsKey("POSITION")) {
                position = data.getInt("POSITION");
                // A negative POSITION extra is treated the same as having no position, so the
                // screen stays in add mode.
                if(position >= 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                    // This label is later replaced by the localized Save text in
                    // displayLocaleLabels, which also runs in edit mode.
                    btnAddAddress.setText(CustomerNewAddressActivity.getInstance().getResources().getString(R.string.STRING_SAVE));
                }
            }
            if (data.containsKey("BUSINESS_ENTITY_ADDRESS") && (data.getString("BUSINESS_ENTITY_ADDRESS") != null)) {
                // Parsed before setAddressTypeSpinnerValues, getCountry and setData run, since all
                // three read businessEntityAddress to preselect stored values.
                businessEntityAddress = new Gson().fromJson(data.getString("BUSINESS_ENTITY_ADDRESS"), BusinessEntityAddress.class);
            }
            if (data.containsKey("APP_MESSAGES_LIST") && (data.getString("APP_MESSAGES_LIST") != null)) {
                // The server messages arrive as a JSON array; they are shown only in edit mode, by
                // displayServerSideValidation.
                AppMessage[] appMessages = new Gson().fromJson(data.getString("APP_MESSAGES_LIST"), AppMessage[].class);
                if (appMessages != null) {
                    appMessagesList = Arrays.asList(appMessages);
                }
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerNewAddressActivity.this.finish();
            }
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the blank country; clearing both state arrays makes
                // setAdapterForStateSpinner fall back to a single blank state row.
                if(i == 0){
                        // select the empty value so set empty adapter for state spinner.
                       stateCodes = null;
                       stateNames = null;
                       setAdapterForStateSpinner();
                }else {
                   // getStates reads the code at the spinner's current position, so the country
                   // arrays must already hold the list that backs the adapter.
                   getStates();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Nothing is written to the address, and the screen stays open, unless the
                    // address type and every phone row's type pass the check; the failing fields
                    // show their error texts.
                    if(checkForClientSideValidation()){
                        assignValueToObj();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The whole address, including phones rebuilt from the current rows, goes
                        // back as JSON together with the unchanged position, so the caller can
                        // tell an edit (0 or more) from a new address (-1).
                        bundle.putString("BUSINESS_ENTITY_ADDRESS", new Gson().toJson(businessEntityAddress));
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                         CustomerNewAddressActivity.getInstance().setResult(Activity.RESULT_OK, intent);
                        // close the current activity(CustomerNewAddressActivity)
                        CustomerNewAddressActivity.this.finish();
                    }
                }catch (Exception e){
                    // Any exception while validating, assigning or building the result is only
                    // printed, and the activity stays open without a result.
                    e.printStackTrace();
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is what returns the deletion result; cancelling it leaves the form as
                // it is.
                confirmDeleteDialog();
            }
        });
        txtAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a blank row; the text link and its icon are hidden once any row exists, and
                // each row then has its own add button.
                addPhoneLayout(null);
            }
        });
        txtAddPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoneLayout(null);
            }
        });
        addressTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon next to each spinner opens that spinner's dropdown, as if the spinner
                // itself had been tapped.
                addressTypeSpinner.performClick();
            }
        });
        countrySpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countrySpinner.performClick();
            }
        });
        addressStateSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressStateSpinner.performClick();
            }
        });
        // Only these six codes are mapped, so server messages about phones, email or other fields
        // are not shown on this screen.
        validateMap.put("INVALID_ADDRESS_TYPE", errorAddressType);
        validateMap.put("INVALID_ADDRESS1", errorAddressLine1);
        validateMap.put("INVALID_COUNTRY", errorCountry);
        validateMap.put("INVALID_STATE", errorState);
        validateMap.put("INVALID_CITY", errorCity);
        validateMap.put("INVALID_ZIP", errorZipCode);
        // Runs after the extras are parsed so the stored address type can be preselected. The
        // country list arrives later through a callback, while setData adds the stored phone rows
        // right away.
        setAddressTypeSpinnerValues();
        getCountry();
        setData();
        // Labels are set before the server messages so that a server text replaces the local
        // address-type error text rather than the other way round.
        displayLocaleLabels();
        if(position >= 0){
            displayServerSideValidation();
        }
    }
    private void setAppTheme(){
        // Called from onCreate ahead of setContentView.
        setTheme(R.style.BlueActionBarTheme2);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the portrait lock follows the feature setting each time the
        // screen returns to the foreground.
        if(AccessControlManager.getInstance().isFeatureIncluded(CustomerNewAddressActivity.this,"FEATURE_FORCE_ENABLE_PORTRAIT")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static reference; only this instance's
        // own reference is cleared.
        if(activity == this){
            activity = null;
        }
    }
    /**
     * Looks up every form view once and keeps it in a field. typeFace must already be loaded,
     * because it is applied here to the spinner icons, clear buttons and add-phone icon.
     */
    private void initializeView(){
        addressTypeSpinner = (Spinner)findViewById(R.id.addressTypeSpinner);
        countrySpinner = (Spinner)findViewById(R.id.countrySpinner);
        addressStateSpinner = (Spinner)findViewById(R.id.addressStateSpinner);
        addressTypeSpinnerIcon = (TextView)findViewById(R.id.addressTypeSpinnerIcon);
        addressTypeSpinnerIcon.setTypeface(typeFace);
        countrySpinnerIcon = (TextView)findViewById(R.id.countrySpinnerIcon);
        countrySpinnerIcon.setTypeface(typeFace);
        addressStateSpinnerIcon = (TextView)findViewById(R.id.addressStateSpinnerIcon);
        addressStateSpinnerIcon.setTypeface(typeFace);
        isPrimaryAddress = (CheckBox)findViewById(R.id.isPrimaryAddress);
        addressLine1Val = (EditText)findViewById(R.id.addressLine1Val);
        addressLine2Val = (EditText)findViewById(R.id.addressLine2Val);
        addressLine3Val = (EditText)findViewById(R.id.addressLine3Val);
        addressCityVal = (EditText)findViewById(R.id.addressCityVal);
        addressZIPCodeVal = (EditText)findViewById(R.id.addressZIPCodeVal);
        addressEmailVal = (EditText)findViewById(R.id.addressEmailVal);
        addressLine1CloseBtn = (TextView)findViewById(R.id.addressLine1CloseBtn);
        addressLine1CloseBtn.setTypeface(typeFace);
        addressLine2CloseBtn = (TextView)findViewById(R.id.addressLine2CloseBtn);
        addressLine2CloseBtn.setTypeface(typeFace);
        addressLine3CloseBtn = (TextView)findViewById(R.id.addressLine3CloseBtn);
        addressLine3CloseBtn.setTypeface(typeFace);
        addressCityCloseBtn = (TextView)findViewById(R.id.addressCityCloseBtn);
        addressCityCloseBtn.setTypeface(typeFace);
        addressZIPCodeCloseBtn = (TextView)findViewById(R.id.addressZIPCodeCloseBtn);
        addressZIPCodeCloseBtn.setTypeface(typeFace);
        addressEmailCloseBtn = (TextView)findViewById(R.id.addressEmailCloseBtn);
        addressEmailCloseBtn.setTypeface(typeFace);
        btnAddAddress = (Button)findViewById(R.id.btnAddAddress);
        txtAddPhoneIcon = (TextView)findViewById(R.id.txtAddPhoneIcon);
        txtAddPhoneIcon.setTypeface(typeFace);
        txtAddPhone = (TextView)findViewById(R.id.txtAddPhone);
        mainLayout = (LinearLayout)findViewById(R.id.layout_views);
        errorAddressType = (TextView)findViewById(R.id.errorAddressType);
        errorAddressLine1 = (TextView)findViewById(R.id.errorAddressLine1);
        errorCity = (TextView)findViewById(R.id.errorCity);
        errorZipCode = (TextView)findViewById(R.id.errorZipCode);
        errorCountry = (TextView)findViewById(R.id.errorCountry);
        errorState = (TextView)findViewById(R.id.errorState);
        // Links each text field to its clear button, passing the font that button uses.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressLine1Val,addressLine1CloseBtn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressLine2Val,addressLine2CloseBtn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressLine3Val,addressLine3CloseBtn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressCityVal,addressCityCloseBtn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressZIPCodeVal,addressZIPCodeCloseBtn,typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(addressEmailVal,addressEmailCloseBtn,typeFace);
    }
    /**
     * Builds one phone row from PhoneLayout, gives it its own phone type spinner, and prefills it
     * when a stored phone is passed. The row is then tagged, recorded in phoneViewList and
     * appended to mainLayout, and its add and remove buttons are wired; passing null creates a
     * blank row.
     */
    private void addPhoneLayout(EntityAddressPhone addressPhone){
        LinearLayout linearLayout = (LinearLayout) PhoneLayout.getInstance().getPhoneView(CustomerNewAddressActivity.getInstance());
        TextView phoneTypeLabel = (TextView)linearLayout.findViewById(R.id.txtPhoneType);
        // Each localized text falls back to the given string resource, and the same applies to the
        // hints below.
        phoneTypeLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_PHONE, R.string.STRING_PHONE));
        TextView phoneSpinnerIcon = (TextView) linearLayout.findViewById(R.id.phoneTypeSpinnerIcon);
        phoneSpinnerIcon.setTypeface(typeFace);
        Spinner phoneTypeSpinner = (Spinner)linearLayout.findViewById(R.id.phoneTypeSpinner);
        // Reloads the PhoneType catalog and replaces phoneTypeCatalogEntryCacheses on every call,
        // so all rows index into the list from the most recent load.
        setPhoneTypeSpinnerValues(phoneTypeSpinner);
        EditText phoneNoValue = (EditText)linearLayout.findViewById(R.id.phoneNoValue);
        EditText phoneExtValue = (EditText)linearLayout.findViewById(R.id.phoneExtValue);
        phoneNoValue.setHint(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_PHONE_NO, R.string.STRING_PHONE_NO));
        phoneExtValue.setHint(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_PHONE_EXT, R.string.STRING_PHONE_EXT));
        Button addBtnVal = (Button)linearLayout.findViewById(R.id.addPhoneBtn);
        addBtnVal.setTypeface(typeFace);
        // Each button gets its own rounded, solid-colour background in code rather than a shared
        // drawable.
        GradientDrawable addBtnGD = new GradientDrawable();
        addBtnGD.setColor(Utils.getInstance().getColor(CustomerNewAddressActivity.getInstance(), R.color.addBtnColor));
        addBtnGD.setCornerRadius(8f);
        addBtnVal.setBackground(addBtnGD);
        Button removeBtnVal = (Button)linearLayout.findViewById(R.id.removePhoneBtn);
        removeBtnVal.setTypeface(typeFace);
        GradientDrawable removeBtnGD = new GradientDrawable();
        removeBtnGD.setColor(Utils.getInstance().getColor(CustomerNewAddressActivity.getInstance(), R.color.removeBtnColor));
        removeBtnGD.setCornerRadius(8f);
        removeBtnVal.setBackground(removeBtnGD);
        phoneSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTypeSpinner.performClick();
            }
        });
        if(addressPhone != null){
            // phone type
            if(addressPhone.getPhoneType() != null){
                if(phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() > 0){
                    // Starts at 1 so the empty entry at index 0 is never matched, and keeps the
                    // first entry whose code equals the stored type ignoring case; with no match,
                    // the catalog default chosen in setPhoneTypeSpinnerValues remains.
                    for(int x=1;x<phoneTypeCatalogEntryCacheses.size();x++){
                        if(phoneTypeCatalogEntryCacheses.get(x) != null && phoneTypeCatalogEntryCacheses.get(x).getEntryCode() != null){
                            if(addressPhone.getPhoneType().equalsIgnoreCase(phoneTypeCatalogEntryCacheses.get(x).getEntryCode())){
                                phoneTypeSpinner.setSelection(x);
                                break;
                            }
                        }
                    }
                }
            }
            // phone number.
            if(addressPhone.getPhoneValue() !=null){
                // A null number or extension leaves that field empty, and the stored values are
                // copied as they are.
                phoneNoValue.setText(addressPhone.getPhoneValue());
            }
            // phone extension.
            if(addressPhone.getPhoneExt() != null){
                phoneExtValue.setText(addressPhone.getPhoneExt());
            }
        }
        // a phone layout has created so add it into the list.
        phoneViewList.add(linearLayout);
        // set the tag to remove
        linearLayout.setTag(phoneTagCounter);
        // Both tags hold a number unique to this layout, which is not its index in phoneViewList.
        removeBtnVal.setTag(phoneTagCounter);
        // Example: rows tagged 0, 1 and 2, then row 1 removed, leaves phoneViewList as [0, 2]; the
        // next row gets tag 3.
        phoneTagCounter++;
        // New rows always go at the end of mainLayout, whichever row's add button was pressed.
        mainLayout.addView(linearLayout);
        // Set invisible the Add Phone
        txtAddPhone.setVisibility(View.GONE);
        // The text link is hidden while any row exists; the remove listener shows it again when
        // the last row goes.
        txtAddPhoneIcon.setVisibility(View.GONE);
        addBtnVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a blank row at the end of the form, not directly below this one.
                addPhoneLayout(null);
            }
        });
        removeBtnVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set on the button matches its row's tag. Example: in rows [0, 2],
                // pressing remove on the row tagged 2 finds it at list index 1.
                int index = (int)v.getTag();
                View removeView = getViewWithTag(index,phoneViewList);
                if(removeView != null){
                    // The row is taken out of both the list and the layout, so later validation
                    // and assignment no longer see it.
                    phoneViewList.remove(removeView);
                    mainLayout.removeView(removeView);
                    mainLayout.invalidate();
                }
                // When the last row is gone, the text link is the only way left to add a phone, so
                // it is shown again.
                if(phoneViewList.size() == 0){
                    txtAddPhone.setVisibility(View.VISIBLE);
                    txtAddPhoneIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Scans the rows for the one whose tag equals the given number and returns the first match, or
     * null if no row has that tag or the list is null.
     */
    private View getViewWithTag(int index,ArrayList<LinearLayout> phoneViewList){
        View returnView = null;
        if(phoneViewList != null){
            for(View view : phoneViewList){
                if(((int)view.getTag()) == index){
                    returnView = view;
                    break;
                }
            }
        }
        return returnView;
    }
    /**
     * Fills the given spinner from the first PhoneType catalog item read from the local database,
     * passed through CatalogUtils.addEmptyValues. The shared list is replaced before the adapter
     * is built, so every spinner shares one adapter list at a time.
     */
    private void setPhoneTypeSpinnerValues(Spinner spinner){
        try{
            phoneTypeCatalogEntryCacheses = new ArrayList<>();
            // fetch all catalog items from DB.
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("PhoneType",CustomerNewAddressActivity.getInstance());
            // With no catalog rows, the list starts empty and holds only what addEmptyValues adds.
            if(catalogItems != null && catalogItems.size() != 0){
                // fill from the DB
                phoneTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The returned list is kept rather than the one passed in, so it is the list that
            // backs the adapter and that later index lookups use.
            phoneTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(phoneTypeCatalogEntryCacheses);
            CatalogAdapter adapter = new CatalogAdapter(CustomerNewAddressActivity.getInstance(),phoneTypeCatalogEntryCacheses);
            spinner.setAdapter(adapter);
            // This local variable hides the activity's position field; it is only the spinner's
            // default index as chosen by CatalogUtils.
            int position =  CatalogUtils.getInstance().getDefaultCatalogPosition(phoneTypeCatalogEntryCacheses);
            spinner.setSelection(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies the whole form into businessEntityAddress, creating the address and its EntityAddress
     * if they are missing. The phone list is rebuilt from the rows now on screen, so stored phones
     * whose rows were removed are dropped.
     */
    private void assignValueToObj(){
        try{
            if(businessEntityAddress == null){
                businessEntityAddress = new BusinessEntityAddress();
            }
            if(businessEntityAddress.getEntityAddress() == null){
                businessEntityAddress.setEntityAddress(new EntityAddress());
            }
            // Replacing the phone list each time stops phones from being added twice if this
            // method runs more than once.
            businessEntityAddress.getEntityAddress().setAddressPhones(new ArrayList<EntityAddressPhone>());
            // address type
            if(addressTypeSpinner.getSelectedItemPosition() >= 0 && addTypeTypeCatalogEntryCacheses != null && addTypeTypeCatalogEntryCacheses.size() > 0 && addTypeTypeCatalogEntryCacheses.size() >= addressTypeSpinner.getSelectedItemPosition()){
                if(addTypeTypeCatalogEntryCacheses.get(addressTypeSpinner.getSelectedItemPosition()) != null){
                    // The stored type is the catalog entry code at the selected spinner position,
                    // not the text shown in the spinner.
                    businessEntityAddress.getEntityAddress().setType(addTypeTypeCatalogEntryCacheses.get(addressTypeSpinner.getSelectedItemPosition()).getEntryCode());
                }
            }
            // isPrimary Address
            if(isPrimaryAddress.isChecked()){
                // The checkbox is stored as "Y" or "N"; setData reads back only "Y" as checked.
                businessEntityAddress.setIsPreferred("Y");
            }else {
                businessEntityAddress.setIsPreferred("N");
            }
            //address1
            if(addressLine1Val.getText() != null){
                // Text is copied as typed, without trimming, and an empty field stores an empty
                // string.
                businessEntityAddress.getEntityAddress().setAddress1(addressLine1Val.getText().toString());
            }
            // address2
            if(addressLine2Val.getText() != null){
                businessEntityAddress.getEntityAddress().setAddress2(addressLine2Val.getText().toString());
            }
            // address3
            if(addressLine3Val.getText() != null){
                businessEntityAddress.getEntityAddress().setAddress3(addressLine3Val.getText().toString());
            }
            //City
            if(addressCityVal.getText() != null){
                businessEntityAddress.getEntityAddress().setCity(addressCityVal.getText().toString());
            }
            // ZIPCode
            if(addressZIPCodeVal.getText() != null){
                businessEntityAddress.getEntityAddress().setZip(addressZIPCodeVal.getText().toString());
            }
            // EMail
            if(addressEmailVal.getText() != null){
                businessEntityAddress.getEntityAddress().setEmail(addressEmailVal.getText().toString());
            }
            // Country
            businessEntityAddress.getEntityAddress().setCountry(new Country());
            // Country was just replaced with a new empty one, so only code3 from the spinner is
            // kept. At the blank index 0 the stored code is "".
            if(countrySpinner.getSelectedItemPosition() >= 0 &&  countryCodes != null && countryCodes.length > 0 && countryCodes.length >= countrySpinner.getSelectedItemPosition() ){
                businessEntityAddress.getEntityAddress().getCountry().setCode3(countryCodes[countrySpinner.getSelectedItemPosition()]);
            }
            // State
            businessEntityAddress.getEntityAddress().setState(new State());
            // The state is rebuilt the same way, with only the code taken from the state spinner.
            if(addressStateSpinner.getSelectedItemPosition() >= 0 && stateCodes != null && stateCodes.length > 0 && stateCodes.length >= addressStateSpinner.getSelectedItemPosition()){
                businessEntityAddress.getEntityAddress().getState().setCode(stateCodes[addressStateSpinner.getSelectedItemPosition()]);
            }
            if(phoneViewList.size() != 0){
                for(int x=0;x<phoneViewList.size();x++){
                    View view = phoneViewList.get(x);
                    EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
                    // Each row's views are found inside that row, because every row inflates the
                    // same ids.
                    Spinner pSpinner = (Spinner)view.findViewById(R.id.phoneTypeSpinner);
                    EditText pValue = (EditText)view.findViewById(R.id.phoneNoValue);
                    EditText pExt = (EditText)view.findViewById(R.id.phoneExtValue);
                    if(pValue.getText() != null) {
                        entityAddressPhone.setPhoneValue(pValue.getText().toString());
                    }
                    if(pExt.getText() != null){
                        entityAddressPhone.setPhoneExt(pExt.getText().toString());
                    }
                    // The phone type code comes from the shared phone catalog list at the row's
                    // spinner position.
                    if(pSpinner.getSelectedItemPosition() >= 0 && phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() > 0 && phoneTypeCatalogEntryCacheses.size() >= pSpinner.getSelectedItemPosition()){
                        if(phoneTypeCatalogEntryCacheses.get(pSpinner.getSelectedItemPosition())!=null){
                            entityAddressPhone.setPhoneType(phoneTypeCatalogEntryCacheses.get(pSpinner.getSelectedItemPosition()).getEntryCode());
                        }
                    }
                    businessEntityAddress.getEntityAddress().getAddressPhones().add(entityAddressPhone);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The address type passes only when a position above 0 is chosen and its entry code is not
     * blank after trimming. The phone check passes with no rows, or when every row has such a
     * type. All rows are checked, so each one shows or hides its own error; example: with two
     * rows, the first typed and the second at position 0, only the second shows its error and the
     * method returns false.
     */
    private boolean checkForClientSideValidation(){
        boolean addTypeFlag = false,phoneFlag = true;
        try{
            // Position 0 always fails, because it is the empty entry.
            if(addressTypeSpinner.getSelectedItemPosition() > 0 && addTypeTypeCatalogEntryCacheses != null && addTypeTypeCatalogEntryCacheses.size() > 0){
                if(addTypeTypeCatalogEntryCacheses.get(addressTypeSpinner.getSelectedItemPosition()).getEntryCode() != null &&
                        !(addTypeTypeCatalogEntryCacheses.get(addressTypeSpinner.getSelectedItemPosition()).getEntryCode().trim().equalsIgnoreCase(""))){
                    addTypeFlag = true;
                    errorAddressType.setVisibility(View.GONE);
                }else{
                    addTypeFlag = false;
                    errorAddressType.setVisibility(View.VISIBLE);
                }
            }else{
                addTypeFlag = false;
                errorAddressType.setVisibility(View.VISIBLE);
            }
            // If  no  Phone layout is present then don't check the phone type validation.
            if(phoneViewList.size() == 0){
                phoneFlag = true;
            }else{
                // check every phone layout so each one shows its own error
                for(int x=0;x < phoneViewList.size();x++){
                    View view = phoneViewList.get(x);
                    Spinner pSpinner = (Spinner)view.findViewById(R.id.phoneTypeSpinner);
                    TextView pErrVal = (TextView)view.findViewById(R.id.errorPhoneType);
                    // The error text is set again on every check, using the localized text with
                    // its resource fallback.
                    pErrVal.setText(LocalizationHelper.getInstance().getLocaleString(getInstance(), R.string.LOCALE_MSG_VALID_PHONE_TYPE, R.string.MSG_VALID_PHONE_TYPE_REQUIRED));
                    if(pSpinner.getSelectedItemPosition() > 0 && phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() > 0){
                        if(phoneTypeCatalogEntryCacheses.get(pSpinner.getSelectedItemPosition()).getEntryCode() != null && !(phoneTypeCatalogEntryCacheses.get(pSpinner.getSelectedItemPosition()).getEntryCode().trim().equalsIgnoreCase(""))){
                            pErrVal.setVisibility(View.GONE);
                        }else{
                            // One failing row is enough to make the whole check fail, but the loop
                            // keeps going so that the remaining rows also update their errors.
                            phoneFlag = false;
                            pErrVal.setVisibility(View.VISIBLE);
                        }
                    }else{
                        phoneFlag = false;
                        pErrVal.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            // addTypeFlag starts false, so an exception thrown before the address type is checked
            // makes the whole check fail.
            e.printStackTrace();
        }
        if(addTypeFlag == false || phoneFlag == false){
            return false;
        }else {
            return true;
        }
    }
    /**
     * Copies the parsed address into the checkbox, text fields and phone rows; null values leave
     * the layout defaults. Country and state are not set here: the adapter methods select them
     * once the network lists arrive.
     */
    private void setData(){
       try{
          if(businessEntityAddress != null){
               // isPrimaryAddress checkbox data set.
               if(businessEntityAddress.getIsPreferred() != null){
                   // Any value other than "Y", in any case, leaves the box unchecked.
                   if(businessEntityAddress.getIsPreferred().equalsIgnoreCase("Y")){
                       isPrimaryAddress.setChecked(true);
                   }else{
                       isPrimaryAddress.setChecked(false);
                   }
               }
               // set data for editText.
               if(businessEntityAddress.getEntityAddress() != null){
                   // Address line 1
                   if(businessEntityAddress.getEntityAddress().getAddress1() != null){
                       addressLine1Val.setText(businessEntityAddress.getEntityAddress().getAddress1());
                   }
                   // Address line 2
                   if(businessEntityAddress.getEntityAddress().getAddress2() != null){
                       addressLine2Val.setText(businessEntityAddress.getEntityAddress().getAddress2());
                   }
                   // Address line 3
                   if(businessEntityAddress.getEntityAddress().getAddress3() != null){
                       addressLine3Val.setText(businessEntityAddress.getEntityAddress().getAddress3());
                   }
                   // City
                   if(businessEntityAddress.getEntityAddress().getCity() != null){
                       addressCityVal.setText(businessEntityAddress.getEntityAddress().getCity());
                   }
                   // ZIPCode
                   if(businessEntityAddress.getEntityAddress().getZip() != null){
                       addressZIPCodeVal.setText(businessEntityAddress.getEntityAddress().getZip());
                   }
                   // EMAIL
                   if(businessEntityAddress.getEntityAddress().getEmail() != null){
                       addressEmailVal.setText(businessEntityAddress.getEntityAddress().getEmail());
                   }
                   // phone layout.
                   if(businessEntityAddress.getEntityAddress().getAddressPhones() != null && businessEntityAddress.getEntityAddress().getAddressPhones().size() != 0){
                       List<EntityAddressPhone> itemsList = businessEntityAddress.getEntityAddress().getAddressPhones();
                       for(int x=0;x<itemsList.size();x++){
                           // One row per stored phone, in stored order, each preselecting its own
                           // type.
                           addPhoneLayout(itemsList.get(x));
                       }
                   }
               }
          }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Fills the address type spinner from the first AddressType catalog item in the local
     * database, passed through addEmptyValues. It first selects the catalog default and then, if
     * the stored address has a type, the matching entry.
     */
    private void setAddressTypeSpinnerValues(){
        try{
            addTypeTypeCatalogEntryCacheses = new ArrayList<>();
            // fetch all catalog items from DB.
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("AddressType",CustomerNewAddressActivity.getInstance());
            if(catalogItems != null && catalogItems.size() != 0){
                // fill from the DB
                addTypeTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The returned list replaces the field, so spinner positions and the indexes used
            // during validation refer to the same list.
            addTypeTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(addTypeTypeCatalogEntryCacheses);
            CatalogAdapter adapter = new CatalogAdapter(CustomerNewAddressActivity.getInstance(),addTypeTypeCatalogEntryCacheses);
            addressTypeSpinner.setAdapter(adapter);
            int position =  CatalogUtils.getInstance().getDefaultCatalogPosition(addTypeTypeCatalogEntryCacheses);
            // The catalog default is applied first and is replaced below only when a stored type
            // matches.
            addressTypeSpinner.setSelection(position);
            // update  the selected position
            if(businessEntityAddress != null && businessEntityAddress.getEntityAddress() != null) {
                if(businessEntityAddress.getEntityAddress().getType() != null){
                    if(addTypeTypeCatalogEntryCacheses != null && addTypeTypeCatalogEntryCacheses.size() > 0) {
                        // Starts at 1 to skip the empty entry; the first code equal to the stored
                        // type, ignoring case, wins.
                        for (int x = 1; x < addTypeTypeCatalogEntryCacheses.size(); x++) {
                            if (addTypeTypeCatalogEntryCacheses.get(x) != null) {
                                String entityCode = addTypeTypeCatalogEntryCacheses.get(x).getEntryCode();
                                if (entityCode!=null&&businessEntityAddress.getEntityAddress().getType().equalsIgnoreCase(entityCode)) {
                                    addressTypeSpinner.setSelection(x);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for the country list asynchronously for the locale saved in the LANG_CODE and
     * COUNTRY_CODE preferences. Only a response with status SUCCESS, ignoring case, that has items
     * reaches updateCountry; in any other case, no country adapter is set by this method.
     */
    private void getCountry(){
        // Placeholder value; the request body is built further down.
        String strSend = "";
        RetrieveCountryListListener retrieveCountryListListener = new RetrieveCountryListListener() {
            @Override
            public void onRetrieveAllCountriesAsList(MizeResponse response) {
                if(response != null){
                    if(response != null){
                        if(response.getMeta() != null && response.getMeta().getStatus() != null && response.getItems() != null){
                            if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                                // The items are written back to JSON so updateCountry can parse
                                // them as a Country array.
                                String strReceive = new Gson().toJson(response.getItems());
                                updateCountry(strReceive);
                            }
                        }
                    }
                }
            }
        };
        // Assign value to strSend.
        strSend = "{\"intls\":[{\"locale\":{\"languageCode\":\""+ CommonUtilities.getInstance().getPreference(CustomerNewAddressActivity.getInstance(), "LANG_CODE")+"\",\"countryCode\":\""+ CommonUtilities.getInstance().getPreference(CustomerNewAddressActivity.getInstance(), "COUNTRY_CODE")+"\"}}]}";
        Bundle bundle  = new Bundle();
        bundle.putString("json",strSend);
        // The listener above is called with the response; the bundle's "json" entry carries the
        // request body.
        new RetrieveCountries(retrieveCountryListListener).getListOfCountries(CustomerNewAddressActivity.getInstance(),bundle);
    }
    /**
     * Turns the received JSON into the country name and code arrays with a blank row at index 0,
     * then rebuilds the spinner. Example: two countries give arrays of length 3, and spinner
     * position 2 maps to the second country's code3.
     */
    private void updateCountry(String strReceive){
       try{
           Country[] items = new Gson().fromJson(strReceive,Country[].class);
           countryNames = new String[items.length+1];
           countryCodes = new String[items.length+1];
           countryNames[0] = "";
           countryCodes[0] = "";
           for(int x=0;x<items.length;x++){
               countryNames[x+1] = items[x].getName();
               countryCodes [x+1] = items[x].getCode3();
           }
           // set adapter for country spinner.
           setAdapterForCountrySpinner();
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Sets the country adapter, using a single blank row when no names were loaded, then selects
     * the stored country whose code3 matches ignoring case. Moving the selection that way fires
     * the country listener, which loads that country's states.
     */
    protected void setAdapterForCountrySpinner(){
        try{
            if(countryNames == null || countryNames.length == 0){
                countryNames = new String[1];
                countryNames[0] = "";
            }
            // The adapter shows names only; the code for a position is taken from countryCodes at
            // the same index.
            ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(CustomerNewAddressActivity.getInstance(), R.layout.custom_spinner_layout, countryNames);
            countrySpinner.setAdapter(countryAdapter);
            // If business address already having country then set as a selected country code.
            if(businessEntityAddress != null && businessEntityAddress.getEntityAddress() != null && businessEntityAddress.getEntityAddress().getCountry() != null &&  businessEntityAddress.getEntityAddress().getCountry().getCode3() != null && countryCodes != null && countryCodes.length > 0){
                for(int index =0;index < countryCodes.length;index++){
                    if(businessEntityAddress.getEntityAddress().getCountry().getCode3().equalsIgnoreCase(countryCodes[index])){
                        countrySpinner.setSelection(index);
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Asks for the states of the country selected in the spinner, for the locale saved in
     * preferences. With status SUCCESS, the items go to handleStateList. Any other status clears
     * the state arrays and shows a single blank row, while a null response or missing status
     * leaves the current state list unchanged.
     */
    private void getStates(){
       try{
           RetreiveStateListener retreiveStateListener = new RetreiveStateListener() {
               @Override
               public void onRetreiveListOfStates(MizeResponse response) {
                   if (response != null) {
                       if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                           if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                               String strReceive = new Gson().toJson(response.getItems());
                               handleStateList(strReceive);
                           } else {
                               stateCodes = null;
                               stateNames = null;
                               // set adapter for state spinner.
                               setAdapterForStateSpinner();
                           }
                       }
                   }
               }
           };
           // The request body carries the selected country's code3 together with the locale from
           // the LANG_CODE and COUNTRY_CODE preferences.
           String strSend = "{\"code3\":\""+countryCodes[countrySpinner.getSelectedItemPosition()]+"\",\"intls\":[{\"locale\":{\"languageCode\":\""+ CommonUtilities.getInstance().getPreference(CustomerNewAddressActivity.getInstance(), "LANG_CODE")+"\",\"countryCode\":\""+CommonUtilities.getInstance().getPreference(CustomerNewAddressActivity.getInstance(), "COUNTRY_CODE")+"\"}}]}";
           Bundle bundle  = new Bundle();
           bundle.putString("json",strSend);
           new RetrieveStates(retreiveStateListener).getListOfStates(CustomerNewAddressActivity.getInstance(),bundle);
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Builds the state name and code arrays with a blank row at index 0, in the same way as
     * updateCountry, and then resets the state spinner. Example: three states give arrays of
     * length 4.
     */
    private void handleStateList(String strReceive){
        try{
            State[] stateList = new Gson().fromJson(strReceive,State[].class);
            stateNames = new String[stateList.length+1];
            stateCodes = new String[stateList.length+1];
            stateNames[0] = "";
            stateCodes[0] = "";
            for(int x=0;x<stateList.length;x++){
                stateNames[x+1] = stateList[x].getName();
                stateCodes[x+1] = stateList[x].getCode();
            }
            setAdapterForStateSpinner();
        }catch (Exception e){
           e.printStackTrace();
        }
    }
   /**
    * Sets the state adapter, using a single blank row when no names are held. Each time a list
    * loads, it reselects the stored address's state code if that code appears in the new list;
    * otherwise the first row stays selected.
    */
   protected void setAdapterForStateSpinner(){
       try{
           if(stateNames == null || stateNames.length == 0){
               stateNames = new String[1];
               stateNames[0] = "";
           }
           ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(CustomerNewAddressActivity.getInstance(), R.layout.custom_spinner_layout, stateNames);
           addressStateSpinner.setAdapter(stateAdapter);
           // If business address already having state then set as a selected state code.
           if(businessEntityAddress != null && businessEntityAddress.getEntityAddress() != null && businessEntityAddress.getEntityAddress().getState() != null &&  businessEntityAddress.getEntityAddress().getState().getCode() != null && stateCodes != null && stateCodes.length > 0){
               for(int index =0;index < stateCodes.length;index++){
                   if(businessEntityAddress.getEntityAddress().getState().getCode().equalsIgnoreCase(stateCodes[index])){
                       addressStateSpinner.setSelection(index);
                       break;
                   }
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Asks for confirmation with localized texts. OK returns RESULT_OK carrying only
     * DELETED_ADDRESS_POSITION and closes the screen, and Cancel just closes the dialog. onCreate
     * shows the delete icon only when the position is 0 or more.
     */
    public void confirmDeleteDialog() {
        String locTitle = LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_INFO,R.string.MSG_INFO);
        String locMsg = LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_MSG_CONFIRM_DELETE,R.string.MSG_CONFIRM_DELETE);
        String locOK = LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_OK,R.string.MSG_OK);
        String locCancel = LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_CANCEL,R.string.STRING_CANCEL);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(CustomerNewAddressActivity.getInstance());
        builder1.setTitle(locTitle);
        builder1.setMessage(locMsg);
        builder1.setPositiveButton(
                locOK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The position is returned under a key different from the save result's
                        // key, so the caller can tell a delete from a save.
                        bundle.putInt("DELETED_ADDRESS_POSITION",position);
                        intent.putExtras(bundle);
                        CustomerNewAddressActivity.getInstance().setResult(Activity.RESULT_OK, intent);
                        // close the current activity(CustomerNewAddressActivity)
                        CustomerNewAddressActivity.this.finish();
                    }
                });
        builder1.setNegativeButton(
                locCancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    /**
     * For each server message whose code is mapped in validateMap and that has a short
     * description, shows that text in the field's error view. Severity 2 and severity 5 get their
     * own colours, and any other severity keeps the view's current colour. When several messages
     * target one field, the last one in the list stays.
     */
    private void displayServerSideValidation(){
       try{
           if((appMessagesList != null && appMessagesList.size() > 0)&&(validateMap != null && validateMap.size() > 0)) {
               for (AppMessage message : appMessagesList) {
                   if(message != null && validateMap.containsKey(message.getCode())){
                       TextView value = validateMap.get(message.getCode());
                       if(value !=null && message.getShortDesc() != null){
                           value.setVisibility(View.VISIBLE);
                           value.setText(message.getShortDesc());
                           // Only these two severity values change the colour.
                           if(message.getSeverity() == 2){
                               value.setTextColor(Utils.getInstance().getColor(CustomerNewAddressActivity.getInstance(), R.color.cc_error_msg_color_severity_2));
                           }else if(message.getSeverity() == 5){
                               value.setTextColor(Utils.getInstance().getColor(CustomerNewAddressActivity.getInstance(), R.color.cc_error_msg_color));
                           }

                       }
                   }
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Sets every label, the add-phone text and the button caption from LocalizationHelper, each
     * falling back to its own string resource. It also sets the local address-type error text.
     */
    private void displayLocaleLabels(){
        TextView txtAddType = (TextView)findViewById(R.id.txtAddressType);
        TextView txtAddLine1 = (TextView)findViewById(R.id.txtAddressLine1);
        TextView txtAddLine2 = (TextView)findViewById(R.id.txtAddressLine2);
        TextView txtAddLine3 = (TextView)findViewById(R.id.txtAddressLine3);
        TextView txtCity = (TextView)findViewById(R.id.txtAddressCity);
        TextView txtZIPCode = (TextView)findViewById(R.id.txtAddressZIPCode);
        TextView txtCountry = (TextView)findViewById(R.id.txtCountry);
        TextView txtState = (TextView)findViewById(R.id.txtAddressState);
        TextView txtEmail = (TextView)findViewById(R.id.txtAddressEMAIL);
        txtAddType.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADDRESS_TYPE, R.string.STRING_ADDRESS_TYPE));
        isPrimaryAddress.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_IS_PRIMARY_ADDRESS, R.string.STRING_IS_PRIMARY_ADDRESS));
        txtAddLine1.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADDRESS_LINE_1, R.string.STRING_ADDRESS_LINE_1));
        txtAddLine2.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADDRESS_LINE_2, R.string.STRING_ADDRESS_LINE_2));
        txtAddLine3.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADDRESS_LINE_3, R.string.STRING_ADDRESS_LINE_3));
        txtCity.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_CITY, R.string.STRING_CITY));
        txtZIPCode.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ZIP_CODE, R.string.STRING_ZIP_CODE));
        txtCountry.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_COUNTRY, R.string.STRING_COUNTRY));
        txtState.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_STATE_PROVINCE, R.string.STRING_STATE_PROVINCE));
        txtEmail.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_EMAIl, R.string.STRING_EMAIL));
       // Add Phone label.
        txtAddPhone.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADD_PHONE, R.string.STRING_ADD_PHONE));
        //Set Add/ Save Button
        if(position>=0){
            // In edit mode the button reads Save, and for a new address it reads Add, following
            // the same position rule as onCreate.
            btnAddAddress.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_SAVE, R.string.STRING_SAVE));
        }else {
            btnAddAddress.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_LABEL_ADD, R.string.STRING_ADD));
        }
        // This runs before displayServerSideValidation, so a server message for the address type
        // replaces this local "address type required" text in errorAddressType.
        errorAddressType.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewAddressActivity.getInstance(), R.string.LOCALE_MSG_VALID_ADDRESS_TYPE, R.string.MSG_VALID_ADDRESS_TYPE_REQUIRED));

    }
}
