/*
 * Shows one product's information in a fragment container, under a custom action bar whose
 * dropdown switches between four detail screens. onCreate decodes a ProductRegistration and a
 * ProductSerial from JSON strings in the "regViewBundle" intent bundle and passes both to
 * ProductInformationSearchActivity when it is running. It then builds the action bar and loads a
 * ProductInformationViewFragment that gets one of the two objects, chosen by a feature flag. The
 * activity and its action-bar views sit in static fields so other classes can reach them, and
 * onDestroy clears those fields. onActivityResult passes an inbox selection and the product's
 * serial number back to the caller, then finishes.
 */
package com.selvimex.productinformation.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.common.ActionbarSpinner;
import com.selvimex.productinformation.common.ProductInformationActionBarParentSpinnerAdapter;
import com.selvimex.productinformation.fragments.ProductInformationCustomerDetailsFragment;
import com.selvimex.productinformation.fragments.ProductInformationProductDetailsFragment;
import com.selvimex.productinformation.fragments.ProductInformationRelatedFragment;
import com.selvimex.productinformation.fragments.ProductInformationViewFragment;
import com.selvimex.productinformation.fragments.ProductInformationWarrantyDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Other classes reach the live instance and its action-bar views through static members, so those
 * members are only valid between onCreate and onDestroy of the current instance.
 */
public class ProductInformationViewActivity extends AppCompatActivity {

    /**
     * Assigned at the start of onCreate and cleared in onDestroy, so getInstance returns null
     * before creation and after the current instance is destroyed.
     */
    private static ProductInformationViewActivity activityinstance = null;
    public static ProductInformationViewActivity getInstance() {
        return activityinstance;
    }
    /**
     * These static views point at the action bar of the most recently created instance; each is
     * null again after that instance's onDestroy.
     */
    public static ActionBar actionBar;
    public static Button btn_download;
    public static TextView text_down_spinner_img;
    public static TextView text_up_spinner_img;
    public static TextView text_actionbar_title;
    public static TextView text_actionbar_Record_id;
    public static TextView text_back_arrow_img;
    public static LinearLayout titleLayout;
    public static LinearLayout layout_spinner;
    public static LinearLayout layout_up_spinner;
    public static ActionbarSpinner spinnerDropdownActionbar;
    /**
     * Loaded from an asset font in onCreate and applied to the arrow text views, which show icon
     * string resources such as icon_left_arrow.
     */
    public Typeface typeFace;

    public Properties registration_service_properties;

    /**
     * Decoded from intent JSON in onCreate; the feature flag decides which of the two objects the
     * view fragment and onActivityResult use.
     */
    ProductRegistration prodRegObj;
    ProductSerial productSerialObj;
    String[] dropDownItems;
    /**
     * These values match the indexes in dropDownItems (Registration, Customer, Warranty, Related).
     * Because they are final fields with constant initializers, the switch in goToChildFragments
     * can use them as case labels.
     */
    final int CHILD_POSITION_REGISTRATION=0;
    final int CHILD_POSITION_CUSTOMER=1;
    final int CHILD_POSITION_WARRANTY=2;
    final int CHILD_POSITION_RELATED=3;
    /**
     * Replaces the title only when the localization lookup returns a value, so an unknown key
     * keeps the current title. Needs a live instance, since text_actionbar_title is null before
     * onCreate and after onDestroy.
     */
    public static void displayLocaleLabels(String key){
        if(LocalizationHelper.getInstance().getLabelDisplayValue(key) != null){
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(key));
        }
    }

    /**
     * Holds the spinner's entries, filled in onCreate from dropDownItems in the same order the
     * CHILD_POSITION constants expect.
     */
    ArrayList<String> filteredData = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any code reached while the activity is being created,
        // such as the getInstance call in the feature check further down, sees this instance.
        activityinstance = this;
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView so it affects the views being
        // inflated.
        setAppTheme();
        setContentView(R.layout.product_information_activity_layout);

        // The default icon, title and up arrow are turned off so that only the custom view set at
        // the end of onCreate is shown.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        typeFace =  Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        // Inflated without a parent; setCustomView attaches it later.
        View actionbarView = inflater.inflate(R.layout.product_info_actionbar, null);

        dropDownItems = new String[]{"Registration","Customer","Warranty","Related"};

        new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, dropDownItems);
        for(int i=0;i<dropDownItems.length;i++){
            filteredData.add(dropDownItems[i]);
        }
        // Gson turns each JSON string back into its domain object; a key that is missing gives a
        // null string, and Gson returns null for that.
        Bundle extras = getIntent().getBundleExtra("regViewBundle");
        prodRegObj = new Gson().fromJson(extras.getString("PROD_REG_OBJ"), ProductRegistration.class);
        productSerialObj = new Gson().fromJson(extras.getString("PROD_SERIAL_OBJ"),ProductSerial.class);

        // Shares the decoded objects with the search activity only while it exists.
        if(ProductInformationSearchActivity.getInstance()!=null){
            ProductInformationSearchActivity.getInstance().setProductRegistrationObj(prodRegObj);
            ProductInformationSearchActivity.getInstance().setProductSerialObject(productSerialObj);
        }

        ProductInformationActionBarParentSpinnerAdapter spinnerAdapter = new ProductInformationActionBarParentSpinnerAdapter(this, filteredData);


        text_down_spinner_img = (TextView) actionbarView.findViewById(R.id.prod_info_submodules_dropdown_img);
        text_down_spinner_img.setTypeface(typeFace);
        text_up_spinner_img = (TextView) actionbarView.findViewById(R.id.prod_info_submodules_dropdown_img1);
        text_up_spinner_img.setTypeface(typeFace);
        text_actionbar_title = (TextView)actionbarView.findViewById(R.id.text_new_prod_info_actionbar_title);
        text_actionbar_Record_id = (TextView)actionbarView.findViewById(R.id.text_Record_id);
        btn_download=(Button) actionbarView.findViewById(R.id.btndownload);
        // The download button is always hidden on this screen; it is hidden again after the first
        // fragment loads.
        btn_download.setVisibility(View.GONE);
        if (extras != null)
        {
            // The record id label shows the "Serial" string from the same bundle, not a value read
            // from the decoded objects.
            text_actionbar_Record_id.setText(getIntent().getBundleExtra("regViewBundle")
                    .getString("Serial"));
        }
        text_actionbar_Record_id.setVisibility(View.VISIBLE);
        layout_spinner = (LinearLayout) actionbarView.findViewById(R.id.layout_spinner_prod_info_submodules);
        layout_up_spinner = (LinearLayout) actionbarView.findViewById(R.id.ll_recordIdSpinner);

        // The resource string is used as the localization key, so the title stays at its layout
        // default if no localized value exists.
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)) != null){
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)));
        }
        text_back_arrow_img = (TextView) actionbarView.findViewById(R.id.text_prod_info_cross2_Image);
        text_back_arrow_img.setText(R.string.icon_left_arrow);
        text_back_arrow_img.setTypeface(typeFace);

        // The back arrow does not finish the activity. It reloads a new
        // ProductInformationViewFragment with the same argument choice as onCreate, so the user
        // returns to the summary screen.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if ((AccessControlManager
                            .getInstance()
                            .isFeatureIncluded(ProductInformationViewActivity.getInstance(),
                                    "FEATURE_TRIMBLE_CLIENT"))) {
                        Bundle extras = new Bundle();
                        extras.putString("PROD_REG_OBJ", new Gson().toJson(prodRegObj));
                        ProductInformationViewFragment fragment = new ProductInformationViewFragment();
                        fragment.setArguments(extras);
                        NavigationHandler
                                .getInstance()
                                .navigateToFragment(
                                        R.id.content_frame_product_information,
                                        ProductInformationViewActivity.this
                                                .getSupportFragmentManager(),
                                        ProductInformationViewActivity.this
                                                .getSupportFragmentManager()
                                                .beginTransaction(), fragment);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("PROD_SERIAL_OBJ", new Gson().toJson(productSerialObj));
                        ProductInformationViewFragment fragment = new ProductInformationViewFragment();
                        fragment.setArguments(extras);
                        NavigationHandler
                                .getInstance()
                                .navigateToFragment(
                                        R.id.content_frame_product_information,
                                        ProductInformationViewActivity.this
                                                .getSupportFragmentManager(),
                                        ProductInformationViewActivity.this
                                                .getSupportFragmentManager()
                                                .beginTransaction(), fragment);
                    }
            }
        });
        titleLayout=(LinearLayout)actionbarView.findViewById(R.id.layout_Record_id_title);
        // Each selected position goes to goToChildFragments, which swaps the matching detail
        // fragment into the container.
        spinnerDropdownActionbar = (ActionbarSpinner) actionbarView.findViewById(R.id.new_prod_info_spinner_in_actionbar);
        spinnerDropdownActionbar.setAdapter(spinnerAdapter);
        spinnerDropdownActionbar.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                goToChildFragments(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Branding colours are applied to the inflated view and its title, record id and arrow
        // before the view becomes the action bar.
        CXBranding.getInstance().setActionBarColor(this, actionbarView);
        CXBranding.getInstance().setActionBarTitleColor(this,text_actionbar_title);
        CXBranding.getInstance().setActionBarTitleColor(this,text_actionbar_Record_id);
        CXBranding.getInstance().setActionBarBackArrowColor(this,text_back_arrow_img);
        actionBar.setCustomView(actionbarView);
        actionBar.setDisplayShowCustomEnabled(true);

        // Only one argument is passed: the registration JSON when the client feature is included,
        // otherwise the serial JSON. The fragment has to read the key that matches this choice.
        Bundle fragmentData = new Bundle();
        if (AccessControlManager
                .getInstance()
                .isFeatureIncluded(getInstance(),
                        "FEATURE_TRIMBLE_CLIENT")) {
            fragmentData.putString("PROD_REG_OBJ", new Gson().toJson(prodRegObj));
        }else {
            fragmentData.putString("PROD_SERIAL_OBJ", new Gson().toJson(productSerialObj));
        }
        ProductInformationViewFragment fragment = new ProductInformationViewFragment();
        fragment.setArguments(fragmentData);
        moveToFragment(fragment);
        btn_download.setVisibility(View.GONE);
    }


    /**
     * Hides both spinner containers, removing the dropdown from the action bar for callers that
     * want only the title.
     */
    public void setSpinnerVisibility(){
        layout_spinner.setVisibility(View.GONE);
        layout_up_spinner.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so portrait is forced only while the feature is included;
        // otherwise the orientation is left unchanged.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // If another instance has run onCreate since this one, the static fields belong to it, so
        // they are cleared only when this instance is still the current one.
        if (activityinstance == this) {
            activityinstance = null;
            actionBar = null;
            btn_download = null;
            text_down_spinner_img = null;
            text_up_spinner_img = null;
            text_actionbar_title = null;
            text_actionbar_Record_id = null;
            text_back_arrow_img = null;
            titleLayout = null;
            layout_spinner = null;
            layout_up_spinner = null;
            spinnerDropdownActionbar = null;
        }
        super.onDestroy();
    }
    /**
     * Replaces the contents of content_frame_product_information through NavigationHandler. Any
     * exception is printed and swallowed, so a failed navigation leaves the current fragment
     * showing.
     */
    public void moveToFragment(Fragment fragment){
        try{
            NavigationHandler instance=NavigationHandler.getInstance();
            FragmentManager fragmentManager= getSupportFragmentManager();
            FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
            instance.navigateToFragment(R.id.content_frame_product_information,
                    getSupportFragmentManager(),
                    fragmentTransaction,
                    fragment);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Positions outside 0 to 3 match no case and change nothing. The child fragments get no
     * arguments here.
     */
    private void goToChildFragments(int itemPosition) {

        switch (itemPosition) {

            case CHILD_POSITION_REGISTRATION:
                ProductInformationProductDetailsFragment productInformationRegistrationFragment = new ProductInformationProductDetailsFragment();
                moveToFragment(productInformationRegistrationFragment);
                break;
            case CHILD_POSITION_CUSTOMER:
                ProductInformationCustomerDetailsFragment productInformationCustomerFragment = new ProductInformationCustomerDetailsFragment();
                moveToFragment(productInformationCustomerFragment);
                break;
            case CHILD_POSITION_WARRANTY:
                ProductInformationWarrantyDetailFragment productInformationWarrantyFragment = new ProductInformationWarrantyDetailFragment();
                moveToFragment(productInformationWarrantyFragment);
                break;
            case CHILD_POSITION_RELATED:
                ProductInformationRelatedFragment productInformationRelatedFragment = new ProductInformationRelatedFragment();
                moveToFragment(productInformationRelatedFragment);
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result that carries all three selection extras; any other result
        // leaves this activity open.
        if (resultCode == Activity.RESULT_OK &&
                data.hasExtra("SELECTED_INBOX_NAME") &&
                data.hasExtra("SELECTED_INBOX_SRC") &&
                data.hasExtra("SELECTED_SB_OPT")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("SELECTED_INBOX_SRC", data.getStringExtra("SELECTED_INBOX_SRC").trim());
            // The inbox name is always sent as the literal "INBOX", whatever name the child
            // returned, while source and option are passed through trimmed.
            resultIntent.putExtra("SELECTED_INBOX_NAME","INBOX");
            resultIntent.putExtra("SELECTED_SB_OPT", data.getStringExtra("SELECTED_SB_OPT").trim());
            // The serial number comes from the registration's ProductSerial when the client
            // feature is included, otherwise from productSerialObj, matching the object chosen in
            // onCreate.
            if (AccessControlManager.getInstance().
                    isFeatureIncluded(getInstance(),"FEATURE_TRIMBLE_CLIENT")) {
                resultIntent.putExtra("SELECTED_SERIAL_NUM", prodRegObj.getProductSerial().getSerialNumber().trim());
            }else {
                resultIntent.putExtra("SELECTED_SERIAL_NUM",productSerialObj.getSerialNumber().trim());
            }
            // CLEAR_TOP with SINGLE_TOP lets a receiver that relaunches with this intent reuse an
            // existing instance and drop the activities above it.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * The getters and setter let fragments and other classes read or replace the objects decoded
     * in onCreate.
     */
    public ProductRegistration getProdRegObj() {
        return prodRegObj;
    }

    public void setProdRegObj(ProductRegistration prodRegObj) {
        this.prodRegObj = prodRegObj;
    }

    public ProductSerial getProductSerialObj() {
        return productSerialObj;
    }
    /**
     * Looks up the catalog by name and searches only the first catalog returned. It returns the
     * entry name whose code matches category, ignoring case. For example, with an entry code "ab"
     * named "Alpha", the category "AB" returns "Alpha".
     */
    public String getNameFromCatalog(String catalog, String category) {
        List<CatalogItem> catalogs = LocalizationHelper.getInstance().datasource.getCatalogs(ProductInformationViewActivity.getInstance(), catalog);
        List<CatalogEntryCaches> catalogEntryCaches = null;
        if (catalogs != null && catalogs.size() != 0) {
            catalogEntryCaches = catalogs.get(0).getCatalogEntryCaches();
        }
        // With no catalog, no entries or no matching code, the method returns category unchanged,
        // so "zz" gives "zz".
        if (catalogEntryCaches != null) {
            for (int i = 0; i < catalogEntryCaches.size(); i++) {
                if (catalogEntryCaches.get(i)
                        .getEntryCode()
                        .equalsIgnoreCase(category)) {
                    return catalogEntryCaches.get(i)
                            .getEntryName();
                }
            }
        }
        return category;
    }
}
