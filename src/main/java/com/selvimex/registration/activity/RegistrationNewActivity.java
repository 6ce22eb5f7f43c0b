/*
 * Hosts a product registration form split into sections. onCreate builds a custom action bar with
 * a dropdown of Registration, Customer, Warranty and, when allowed, Related. It picks those
 * entries from access-control privileges and feature flags, then opens the page named by the
 * Edit_page_Number intent extra. Choosing a dropdown entry calls goToChildFragments, which
 * serializes the activity's ProductRegistration to JSON and shows a new section fragment through
 * NavigationHandler in the container registered with RegistrationSpecs. Other code reaches this
 * screen through the static getInstance and the public static views, so these work only after
 * onCreate has run; onResume and onPause pass the shared container ID back and forth, and
 * onDestroy resets shared edit-mode and error state.
 */
package com.selvimex.registration.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.registration.R;
import com.selvimex.registration.adapter.RegistrationActionBarParentSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.FieldErrorDetails;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.registration.fragment.NewRegistrationSummeryFragment;
import com.selvimex.registration.fragment.RegNewPurchaseLocationContactFragment;
import com.selvimex.registration.fragment.RegistrationCommentFragment;
import com.selvimex.registration.fragment.RegistrationNewAdditionalInformation;
import com.selvimex.registration.fragment.RegistrationNewAttachmentInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewCustomerInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewProductInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewRegistrationInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewRelatedHomeFragment;
import com.selvimex.registration.fragment.RegistrationNewWarrantyHomeFragment;
import com.selvimex.registration.fragment.RegistrationNewWarrantyInfoFragment;

import java.util.ArrayList;

/**
 * Every onCreate reassigns the static instance and view fields below, so while two instances
 * exist, static callers such as displayLocaleLabels act on the views of the one created last.
 */
public class RegistrationNewActivity extends AppCompatActivity implements Constants,Access_Control_Key_Constants,RegConstants {
    /**
     * Set at the start of onCreate and never cleared in this class, so getInstance returns null
     * before the first onCreate and the last created instance after that.
     */
    private static RegistrationNewActivity activityinstance;
    public static ActionBar actionBar;
    /**
     * Static so that the static displayLocaleLabels and outside callers can reach the action-bar
     * views; each is found in the inflated custom layout during onCreate and stays null before
     * then.
     */
    public static TextView headerTitle, header_spinnerIcon, fragmentCount, leftArrow, rightArrow;
    public static TextView text_actionbar_title, text_actionbar_Record_id, text_back_arrow_img, text_down_spinner_img, text_up_spinner_img;
    public static LinearLayout layout_spinner, titleLayout,layout_up_spinner;
    /**
     * Labels of the dropdown sections, in the order whose indexes goToChildFragments switches on;
     * onCreate chooses a two-, three- or four-entry array.
     */
    String[] dropDownItems;
    Typeface typeFace;
    public static ActionBarSpinner tv_spinner;
    /**
     * Dropdown indexes handled by goToChildFragments; they match the four-entry label array, and
     * the two-entry array reuses index 1 for Warranty.
     */
    final int PARENT_POSITION_REGISTRATION = 0;
    final int PARENT_POSITION_CUSTOMER = 1;
    final int PARENT_POSITION_WARRANTY = 2;
    final int PARENT_POSITION_RELATED = 3;
    /**
     * The section dropdown placed in the custom action bar; opened by a tap on the title area and
     * fed by filteredData through the adapter.
     */
    public static ActionBarSpinner spinnerDropdownActionbar;
    /**
     * Replaced in initBrandPropertiesObject by the branding manager's copy when one exists; this
     * default instance is what remains otherwise.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    /**
     * Backing list of the dropdown adapter, filled once in onCreate with a copy of dropDownItems.
     */
    ArrayList<String> filteredData = new ArrayList<String>();
    /**
     * Converted to JSON on every dropdown selection and passed to the chosen section fragment
     * under the "registration_form" argument key; this class never reassigns it.
     */
    ProductRegistration registrationFormObj = new ProductRegistration();

    public static RegistrationNewActivity getInstance() {
        return activityinstance;
    }

    /**
     * Needs onCreate to have assigned the static views first. In edit mode it writes the title and
     * record ID only when the shared registration and its ID are both non-null, and it does not
     * null-check the label. Outside edit mode it writes the title only when a localized label
     * exists, so an unknown key leaves the previous title in place.
     */
    public static void displayLocaleLabels(String sourceKey) {
        if (RegistrationConstants.IS_IN_EDIT_MODE == true) {
            ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
            if (productRegistration != null && productRegistration.getId() != null) {
                text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(sourceKey));
                text_actionbar_Record_id.setText(productRegistration.getId().toString());
            }


        } else {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(sourceKey) != null) {
                text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(sourceKey));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so enabling the portrait-lock feature takes effect without the
        // screen being recreated.
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT"))
            RegistrationNewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Takes the shared container ID back each time the screen returns, because onPause hands
        // it to the main activity; without this, fragments would be placed in the main activity's
        // container.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration);
    }

    @Override
    public void onBackPressed() {
        // With at most one fragment on the back stack the activity finishes, so back never shows
        // an empty container; super.onBackPressed still runs afterwards in both cases.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 1) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Assigned before super.onCreate so that getInstance already returns this screen while
        // super.onCreate restores any saved fragments.
        activityinstance = RegistrationNewActivity.this;
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView inflates the layout, or the inflated
        // views would not take its attributes.
        setAppTheme();
        setContentView(R.layout.activity_registration_new);
        CommonUtilities.getInstance().supportOptionsMenu(RegistrationNewActivity.this);
        // The container and the sub-container both point at the same frame, so every navigation in
        // this screen replaces the content of that one frame.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration);
        RegistrationSpecs.getInstance().setSubContainerID(this, R.id.content_frame_new_registration);

        // Related is offered only when the user has the REGISTRATION_RELATED privilege and the
        // matching feature is on. Otherwise, a logged-in customer with the hide-customer feature
        // gets only Registration and Warranty, and everyone else gets three entries.
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_RELATED"))
            dropDownItems = new String[]{"Registration", "Customer", "Warranty", "Related"};

        else if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn())
            dropDownItems = new String[]{"Registration", "Warranty"};

        else
            dropDownItems = new String[]{"Registration", "Customer", "Warranty"};

        // Icon font used for the arrow and cross glyphs; their characters come from string
        // resources and render as icons only in this typeface.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        // sending data one by one from dropDownItems[] to filteredData list
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // adding header section dropdown custom layout view
        final View customNav = LayoutInflater.from(this).inflate(R.layout.new_registration_actionbar_custom, null);
        RegistrationActionBarParentSpinnerAdapter arrayAdapter = new RegistrationActionBarParentSpinnerAdapter(this, filteredData);

        titleLayout = (LinearLayout) customNav.findViewById(R.id.layout_Record_id_title);
        text_down_spinner_img = (TextView) customNav.findViewById(R.id.registration_submodules_dropdown_img);
        text_down_spinner_img.setTypeface(typeFace);
        text_up_spinner_img = (TextView) customNav.findViewById(R.id.registration_submodules_dropdown_img1);
        text_up_spinner_img.setTypeface(typeFace);
        // Starts visible; setActionBarSpinnerVisibility later decides between the up and down
        // arrows.
        text_up_spinner_img.setVisibility(View.VISIBLE);

        text_actionbar_Record_id = (TextView) customNav.findViewById(R.id.text_Record_id);
        text_actionbar_title = (TextView) customNav.findViewById(R.id.text_new_reg_actionbar_title);
        layout_spinner = (LinearLayout) customNav.findViewById(R.id.layout_spinner_registration_submodules);
        layout_up_spinner=(LinearLayout)customNav.findViewById(R.id.ll_recordIdSpinner);
        text_back_arrow_img = (TextView) customNav.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
        text_back_arrow_img.setTypeface(typeFace);

        spinnerDropdownActionbar = (ActionBarSpinner) customNav.findViewById(R.id.new_registration_Spinner_in_actionbar);
        // Branding properties must be loaded before applyBranding reads them, and the title view
        // must already have been found above, since applyBranding writes its colour and size.
        initBrandPropertiesObject();
        applyBranding();
        // CXBranding colours are applied after applyBranding, so when both set a colour on the
        // title, the CXBranding call runs last.
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationNewActivity.this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(RegistrationNewActivity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarTitleColor(RegistrationNewActivity.this, text_actionbar_Record_id);
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationNewActivity.this, text_down_spinner_img);
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationNewActivity.this, text_up_spinner_img);
        CXBranding.getInstance().setActionBarColor(RegistrationNewActivity.this, customNav);

        // The custom view replaces the default title and home views turned off above.
        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowCustomEnabled(true);


        spinnerDropdownActionbar.setAdapter(arrayAdapter);


        // The selected index goes unchanged to goToChildFragments, so it must match the order of
        // dropDownItems.
        spinnerDropdownActionbar.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                goToChildFragments(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // A tap anywhere on the title area opens the section dropdown as if the spinner itself had
        // been tapped.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spinnerDropdownActionbar.performClick();
            }
        });

        // The cross icon closes the whole screen in one tap, without walking back through the
        // fragment back stack.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // open the page requested by the caller, the summary page by default
        moveToFragment(this.getNewRegistrationSummeryFragment(), getIntent().getIntExtra("Edit_page_Number", 0));

    }

    /**
     * Passes this screen's action-bar style to the branding helper, which applies the theme.
     */
    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }


    /**
     * With both title and record ID showing, the up arrow is shown and the down arrow hidden.
     * Outside edit mode the down arrow is then made visible, so a new form whose title and ID are
     * both visible ends with both arrows showing.
     */
    public void setActionBarSpinnerVisibility() {
        if (text_actionbar_title.getVisibility() == View.VISIBLE && text_actionbar_Record_id.getVisibility() == View.VISIBLE) {
            text_up_spinner_img.setVisibility(View.VISIBLE);
            text_down_spinner_img.setVisibility(View.GONE);
        }
        if (!RegistrationConstants.IS_IN_EDIT_MODE) {
            text_down_spinner_img.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only a field that is disabled and empty loses its hint, so a read-only field shows blank and
     * not placeholder text; enabled or filled fields and null are left alone.
     */
    public void disableEditTextHint(EditText editText) {
        if (editText != null && !editText.isEnabled() && editText.getText().toString().isEmpty()) {
            editText.setHint("");
        }
    }

    /**
     * The section dropdown is always made visible; only outside edit mode is the record-ID row
     * hidden. The title click listener is attached again, replacing the one set in onCreate with
     * the same behaviour.
     */
    public void setSpinnerVisibility() {
        layout_spinner.setVisibility(View.VISIBLE);
        if (RegistrationConstants.IS_IN_EDIT_MODE) {
            layout_spinner.setVisibility(View.VISIBLE);
        } else {
            layout_up_spinner.setVisibility(View.GONE);
        }

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spinnerDropdownActionbar.performClick();
            }
        });
    }


    /**
     * Each branch creates a new section fragment, stores the JSON form under "registration_form"
     * in a bundle, sets that bundle as the fragment's arguments, and also passes the bundle to
     * NavigationHandler. An index outside 0 to 3 shows nothing.
     */
    private void goToChildFragments(int pos) {


        switch (pos) {
            case PARENT_POSITION_REGISTRATION:

                RegistrationNewProductInfoFragment registrationNewProductInfoFragment = new RegistrationNewProductInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationNewProductInfoFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        RegistrationNewActivity.this.getSupportFragmentManager(),
                        RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), registrationNewProductInfoFragment, bundle);
                break;

            case PARENT_POSITION_CUSTOMER:
                // when the customer section is hidden, the second entry is the warranty section
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {

                    RegistrationNewWarrantyHomeFragment registrationNewWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("registration_form", new Gson().toJson(registrationFormObj));
                    registrationNewWarrantyHomeFragment.setArguments(bundle1);
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), registrationNewWarrantyHomeFragment, bundle1);

                } else {
                    RegistrationNewCustomerInfoFragment registrationNewCustomerInfoFragment = new RegistrationNewCustomerInfoFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("registration_form", new Gson().toJson(registrationFormObj));
                    registrationNewCustomerInfoFragment.setArguments(bundle2);
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), registrationNewCustomerInfoFragment, bundle2);
                }

                break;

            case PARENT_POSITION_WARRANTY:

                // Index 2 is reachable only with the three- or four-entry list; with the two-entry
                // list, Warranty is index 1 and is handled in the customer case above.
                RegistrationNewWarrantyHomeFragment registrationNewWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationNewWarrantyHomeFragment.setArguments(bundle3);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        RegistrationNewActivity.this.getSupportFragmentManager(),
                        RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), registrationNewWarrantyHomeFragment, bundle3);
                break;

            // Reachable only when the four-entry list that includes Related was chosen in
            // onCreate.
            case PARENT_POSITION_RELATED:

                RegistrationNewRelatedHomeFragment registrationNewRelatedHomeFragment = new RegistrationNewRelatedHomeFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationNewRelatedHomeFragment.setArguments(bundle4);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        RegistrationNewActivity.this.getSupportFragmentManager(),
                        RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), registrationNewRelatedHomeFragment, bundle4);
                break;

        }

    }

    /**
     * pageNo selects which page is shown first: 0 shows the given fragment, and every other page
     * ignores it and builds its own fragment. Failures are printed and not rethrown, so the screen
     * then stays empty. Any pageNo not handled below does nothing.
     */
    public void moveToFragment(Fragment fragmentID, int pageNo) {


        switch (pageNo) {

            case 0:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), fragmentID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewProductInfoFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewRegistrationInfoFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewAdditionalInformation());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    // Pages 4 to 6 move by one with the separate purchase-location feature. With
                    // it, 4 is purchase location, 5 is comment and 6 is attachments. Without it, 4
                    // is comment, 5 is attachments and 6 shows nothing.
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                RegistrationNewActivity.this.getSupportFragmentManager(),
                                RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegNewPurchaseLocationContactFragment());
                    } else {
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                RegistrationNewActivity.this.getSupportFragmentManager(),
                                RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationCommentFragment());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                RegistrationNewActivity.this.getSupportFragmentManager(),
                                RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationCommentFragment());
                    } else {
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                RegistrationNewActivity.this.getSupportFragmentManager(),
                                RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    // Without the purchase-location feature this page has no target and nothing is
                    // shown.
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                RegistrationNewActivity.this.getSupportFragmentManager(),
                                RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    // Pages 7 to 10 open the customer, warranty, related and warranty-information
                    // pages directly, with no arguments bundle, unlike the dropdown navigation.
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewCustomerInfoFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewWarrantyHomeFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewRelatedHomeFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            RegistrationNewActivity.this.getSupportFragmentManager(),
                            RegistrationNewActivity.this.getSupportFragmentManager().beginTransaction(), new RegistrationNewWarrantyInfoFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * Returns a new fragment on each call, so no summary instance is shared between calls.
     */
    public NewRegistrationSummeryFragment getNewRegistrationSummeryFragment() {
        return new NewRegistrationSummeryFragment();
    }


    private void initBrandPropertiesObject() {
        // Looks up the branding object by its fully qualified class name; the cast assumes the
        // manager returns that type for this key.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");

        // Falls back to default properties so that applyBranding always has an object to read.
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }

    }

    /**
     * In edit mode the spinner title colour and size apply, otherwise the plain title ones; null
     * or empty values leave the title as it is. Color.parseColor accepts forms such as "#1A2B3C"
     * and throws IllegalArgumentException on others. Float.parseFloat turns "18" into 18f, which
     * setTextSize treats as scaled pixels.
     */
    public void applyBranding() {
        if (mzRegistrationBrandProps != null) {
            if (RegistrationConstants.IS_IN_EDIT_MODE == true) {
                if (mzRegistrationBrandProps.getspinnerActionBarTextColor() != null && !mzRegistrationBrandProps.getspinnerActionBarTextColor().equals("")) {
                    text_actionbar_title.setTextColor(Color.parseColor(mzRegistrationBrandProps.getspinnerActionBarTextColor()));
                }
                if (mzRegistrationBrandProps.getspinnerActionBarTextSize() != null && !mzRegistrationBrandProps.getspinnerActionBarTextSize().equals("")) {
                    text_actionbar_title.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getspinnerActionBarTextSize()));
                }
            } else {
                if (mzRegistrationBrandProps.getActionBarTextColor() != null && !mzRegistrationBrandProps.getActionBarTextColor().equals("")) {
                    text_actionbar_title.setTextColor(Color.parseColor(mzRegistrationBrandProps.getActionBarTextColor()));
                }
                if (mzRegistrationBrandProps.getActionBarTextSize() != null && !mzRegistrationBrandProps.getActionBarTextSize().equals("")) {
                    text_actionbar_title.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getActionBarTextSize()));
                }

            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returns the shared container ID to the main activity while this screen is in the
        // background; onResume takes it back.
        RegistrationSpecs.getInstance().setContainerID(
                RegistrationSpecs.getInstance().getMainActivityInstance(),
                RegistrationSpecs.getInstance().getMainContainer());

    }

    /**
     * Clears static flags and shared error and invoice state, so the next registration screen does
     * not start in edit mode or with stale field errors; a configuration change recreates this
     * screen, which goes on with the same registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated instance continues the same registration, so the shared state is kept for
        // it.
        if (isChangingConfigurations()) {
            return;
        }
        RegistrationActionHandler.tempProductRegistrationComment = null;
        RegistrationConstants.IS_IN_EDIT_MODE = false;
        RegistrationConstants.IS_IT_NEW_FORM = false;

        FieldErrorDetails.getInstance().setFieldError(null);
        FieldErrorDetails.getInstance().setServerSideValidationMap(null);
        RegistrationActionHandler.getInstance().setInvoiceBEId(null);

    }


    /* create the menu items based on user privileges */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // The menu is inflated, then localized, then filtered by privileges. Each step finds items
        // by ID in the menu just inflated, so the order of the last two does not matter.
        getMenuInflater().inflate(R.menu.registration_new_menu, menu);
        displayLocaleLabelsOptionMenuItems(menu);
        checkPrivileges(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each title is replaced only when a localized value exists for its label key; otherwise the
     * title from the menu resource stays. The lookup runs twice per item, once to test and once to
     * set.
     */
    private void displayLocaleLabelsOptionMenuItems(Menu menu) {
        MenuItem menuItemSave = menu.findItem(R.id.registration_save);
        MenuItem menuItemSubmit = menu.findItem(R.id.register_submit);
        MenuItem menuItemStolen = menu.findItem(R.id.register_stolen);
        MenuItem menuItemReplace = menu.findItem(R.id.register_replace);
        MenuItem menuItemTransfer = menu.findItem(R.id.register_transfer);
        MenuItem menuItemReopen = menu.findItem(R.id.register_reopen);
        MenuItem menuItemCopy = menu.findItem(R.id.register_copy);


        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null) {
            menuItemSave.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT)) != null) {
            menuItemSubmit.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)) != null) {
            menuItemStolen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)) != null) {
            menuItemReplace.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)) != null) {
            menuItemTransfer.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)) != null) {
            menuItemReopen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)) != null) {
            menuItemCopy.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)));
        }


    }


    /**
     * When there is no shared registration or its status code is null, nothing is changed and
     * every item keeps the visibility given in the menu resource. Otherwise each item is shown or
     * hidden by a privilege tied to that status.
     */
    private void checkPrivileges(Menu menu) {
        MenuItem menuItemSave = menu.findItem(R.id.registration_save);
        MenuItem menuItemSubmit = menu.findItem(R.id.register_submit);
        MenuItem menuItemStolen = menu.findItem(R.id.register_stolen);
        MenuItem menuItemReplace = menu.findItem(R.id.register_replace);
        MenuItem menuItemTransfer = menu.findItem(R.id.register_transfer);
        MenuItem menuItemReopen = menu.findItem(R.id.register_reopen);
        MenuItem menuItemCopy = menu.findItem(R.id.register_copy);


        // fetch the product registration from ProductRegistrationDetails; its status code is used in access control
        // to decide which actionbar menu items are visible
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        if (productRegistration != null && productRegistration.getStatusCode() != null) {
            // Save needs the save privilege for the current status. If the status equals
            // "Registered" in any letter case and the additional feature on this line is on, the
            // REGISTRATION_EDIT_REGISTERED privilege is needed as well; for example, status
            // "registered" with that feature but without that privilege hides Save.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", "REGISTRATION_SAVE_STATUS", productRegistration.getStatusCode())) {
                if(productRegistration.getStatusCode().equalsIgnoreCase("Registered") && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
                    if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED", null, null)){
                        menuItemSave.setVisible(true);
                    } else {
                        menuItemSave.setVisible(false);
                    }
                }
                else{
                    menuItemSave.setVisible(true);
                }
            } else {
                menuItemSave.setVisible(false);
            }

            // Submit, stolen, replace and transfer each depend on one privilege and status-key
            // pair, with no feature condition.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SUBMIT", "REGISTRATION_SUBMIT_STATUS", productRegistration.getStatusCode())) {
                menuItemSubmit.setVisible(true);
            } else {
                menuItemSubmit.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_STOLEN", "REGISTRATION_STOLEN_STATUS", productRegistration.getStatusCode())) {
                menuItemStolen.setVisible(true);
            } else {
                menuItemStolen.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_REPLACE", "REGISTRATION_REPLACED_STATUS", productRegistration.getStatusCode())) {
                menuItemReplace.setVisible(true);
            } else {
                menuItemReplace.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_TRANSFER", "REGISTRATION_TRANSFERRED_STATUS", productRegistration.getStatusCode())) {
                menuItemTransfer.setVisible(true);
            } else {
                menuItemTransfer.setVisible(false);
            }

            // Reopen is checked under the save privilege with the reopen status key, and also
            // needs the reopen feature to be on.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", "REGISTRATION_REOPNED_STATUS", productRegistration.getStatusCode()) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_REOPEN_OPTION")) {
                menuItemReopen.setVisible(true);
            } else {
                menuItemReopen.setVisible(false);
            }

            // Copy also needs a non-null record ID, so a registration that has no ID yet cannot be
            // copied even when its status allows it.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", "REGISTRATION_COPY_STATUS", productRegistration.getStatusCode()) && productRegistration.getId() != null) {
                menuItemCopy.setVisible(true);
            } else {
                menuItemCopy.setVisible(false);
            }

        }
    }

}
