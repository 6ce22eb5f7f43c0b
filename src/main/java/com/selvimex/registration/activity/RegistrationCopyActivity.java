/*
 * Hosts the copy-registration screen. It builds a custom action bar whose section dropdown
 * (Registration, Customer, Warranty, Related) depends on access checks and the mode flags in
 * RegistrationConstants, and it swaps section fragments into one container frame through
 * NavigationHandler. The first page comes from the "Edit_page_Number" intent extra, and
 * options-menu items are shown per the loaded registration's status privileges. Static view fields
 * are filled in onCreate so that static helpers such as displayLocaleLabels can reach them; they
 * stay null before onCreate runs. A destroy that is not a configuration change resets the global
 * mode flags and puts back the registration saved in RegistrationConstants.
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
 * The view fields below are static so that static methods can reach them without an instance. They
 * are set in onCreate and nulled in onDestroy only when the destroyed activity is still the
 * current instance.
 */
public class RegistrationCopyActivity extends AppCompatActivity implements Constants, Access_Control_Key_Constants, RegConstants {
    /**
     * Holds the most recently created instance. It is cleared in onDestroy while it still points at
     * the destroyed activity.
     */
    private static RegistrationCopyActivity activityinstance;
    public static ActionBar actionBar;
    /**
     * Glyph views that show icons; onCreate gives the arrow and spinner ones the typeface loaded
     * from the asset font.
     */
    public static TextView headerTitle, text_back_arrow_img, text_down_spinner_img, text_up_spinner_img;
    public static ActionBarSpinner tv_spinner;
    public static LinearLayout layout_up_spinner;
    public static TextView header_spinnerIcon;
    public static TextView fragmentCount;
    public static TextView leftArrow;
    public static TextView rightArrow;
    /**
     * Title and record-id views inside the custom action bar. displayLocaleLabels and
     * applyBranding write to them, so they need onCreate to have run first.
     */
    public static TextView text_actionbar_title, text_actionbar_Record_id;
    public static LinearLayout titleLayout,layout_spinner;
    /**
     * The section dropdown. The position it reports indexes directly into dropDownItems and is
     * switched on by goToChildFragments or goToRelatedChildFragments.
     */
    public static ActionBarSpinner spinnerDropdownActionbar;
    /**
     * Section labels chosen in onCreate. Their order must match the PARENT_POSITION_* values,
     * because a selected index is used as-is to pick the fragment.
     */
    String dropDownItems[];
    Typeface typeFace;
    /**
     * Indices into dropDownItems. RELATED_WARRANTY shares the value 1 with CUSTOMER because the
     * related-edit list is only {Registration, Warranty}, so Warranty sits at index 1 there;
     * goToRelatedChildFragments uses it and goToChildFragments uses the others.
     */
    final int PARENT_POSITION_REGISTRATION = 0;
    final int PARENT_POSITION_CUSTOMER = 1;
    final int PARENT_POSITION_WARRANTY = 2;
    final int PARENT_POSITION_RELATED_WARRANTY = 1;
    final int PARENT_POSITION_RELATED = 3;
    /**
     * Replaced in initBrandPropertiesObject by the registered branding object, or by a fresh
     * default when none is registered.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    /**
     * Copy of dropDownItems handed to the spinner adapter; filled once in onCreate.
     */
    ArrayList<String> filteredData = new ArrayList<String>();
    /**
     * Serialized with Gson into the "registration_form" argument of every section fragment; this
     * class never reassigns it.
     */
    ProductRegistration registrationFormObj = new ProductRegistration();

    public RegistrationCopyActivity() {
        super();
    }

    /**
     * Returns null before any onCreate, and after the current instance is destroyed other than by
     * a configuration change.
     */
    public static RegistrationCopyActivity getInstance() {
        return activityinstance;
    }

    /**
     * Sets the action-bar title from the localized label for key str. In edit mode outside copy
     * mode it also shows the current registration's id, but only when a registration with a
     * non-null id is loaded. For example, a loaded registration with id 42 shows the label and
     * "42", while no registration leaves both views unchanged.
     */
    public static void displayLocaleLabels(String str) {
        if (RegistrationConstants.IS_IN_EDIT_MODE && !RegistrationConstants.IS_IN_COPY_MODE) {
            ProductRegistration registrationTemp = ProductRegistrationDetails.getInstance().getProductRegistration();
            if (registrationTemp != null && registrationTemp.getId() != null) {
                text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(str));
                text_actionbar_Record_id.setText(registrationTemp.getId().toString());
            }
        } else
        {
            // The label is looked up twice; a null result keeps whatever title is already showing.
            if (LocalizationHelper.getInstance().getLabelDisplayValue(str) != null)
                text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(str));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The feature check is made against RegistrationSpecs' activity instance rather than this
        // activity, and it runs on every resume.
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getContainerID() takes no activity, so the navigation calls below read whatever id was
        // registered last. Setting it again on resume points it back at this activity's frame when
        // the screen returns to the foreground.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration_copy);
    }

    @Override
    public void onBackPressed() {
        // With one or no back stack entries the activity finishes, and super.onBackPressed() still
        // runs after that. The count comes from getSupportFragmentManager(), which navigation here
        // uses.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that getInstance() already returns this activity
        // during anything super.onCreate triggers, such as restored fragments.
        activityinstance = this;
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView so that the inflated layout and the
        // action bar use it.
        setAppTheme();
        setContentView(R.layout.activity_registration_copy);

        CommonUtilities.getInstance().supportOptionsMenu(RegistrationCopyActivity.this);
        // Main container and sub-container both point at the same frame, so every section fragment
        // replaces the content in one place.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration_copy);
        RegistrationSpecs.getInstance().setSubContainerID(this, R.id.content_frame_new_registration_copy);

        // Picks the section list. The four-entry list needs both REGISTRATION_RELATED access and
        // the related feature, and it shrinks to two entries in related-edit mode. Otherwise a
        // logged-in customer with the hide-customer feature gets {Registration, Warranty}, and
        // everyone else gets three entries. These lists fix what each index means in the selection
        // handlers.
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "FEATURE_REGISTRATION_RELATED")) {

            if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
                dropDownItems = new String[]{"Registration", "Warranty"};
            else
                dropDownItems = new String[]{"Registration", "Customer", "Warranty", "Related"};
        } else if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn())
            dropDownItems = new String[]{"Registration", "Warranty"};
        else
            dropDownItems = new String[]{"Registration", "Customer", "Warranty"};

        // Icon font applied to the cross and spinner glyph views below.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }
        // Local variable that shadows the static actionBar field. The theme set above must provide
        // a support action bar, or the calls below fail on null.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Inflated with no parent, so layout params from the layout's root element are not
        // applied; setCustomView later attaches the view.
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.new_registration_actionbar_custom, null);

        RegistrationActionBarParentSpinnerAdapter spinnerAdapter = new RegistrationActionBarParentSpinnerAdapter(this, filteredData);
        titleLayout = (LinearLayout) actionBarView.findViewById(R.id.layout_Record_id_title);
        text_down_spinner_img = (TextView) actionBarView.findViewById(R.id.registration_submodules_dropdown_img);
        text_down_spinner_img.setTypeface(typeFace);
        text_up_spinner_img = (TextView) actionBarView.findViewById(R.id.registration_submodules_dropdown_img1);
        text_up_spinner_img.setTypeface(typeFace);
        // The up glyph starts visible; setActionBarSpinnerVisibility later decides between the up
        // and down glyphs.
        text_up_spinner_img.setVisibility(View.VISIBLE);
        text_actionbar_Record_id = (TextView) actionBarView.findViewById(R.id.text_Record_id);
        text_actionbar_title = (TextView) actionBarView.findViewById(R.id.text_new_reg_actionbar_title);
        layout_spinner = (LinearLayout) actionBarView.findViewById(R.id.layout_spinner_registration_submodules);
        layout_up_spinner = (LinearLayout) actionBarView.findViewById(R.id.ll_recordIdSpinner);
        text_back_arrow_img = (TextView) actionBarView.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
        text_back_arrow_img.setTypeface(typeFace);
        spinnerDropdownActionbar = (ActionBarSpinner) actionBarView.findViewById(R.id.new_registration_Spinner_in_actionbar);
        // Must run before applyBranding, which reads mzRegistrationBrandProps and styles
        // text_actionbar_title found just above.
        initBrandPropertiesObject();
        applyBranding();
        // These CXBranding calls run after applyBranding, so any color they set on the title
        // replaces the one applyBranding chose.
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationCopyActivity.this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(RegistrationCopyActivity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarTitleColor(RegistrationCopyActivity.this, text_actionbar_Record_id);
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationCopyActivity.this, text_down_spinner_img);
        CXBranding.getInstance().setActionBarBackArrowColor(RegistrationCopyActivity.this, text_up_spinner_img);
        CXBranding.getInstance().setActionBarColor(RegistrationCopyActivity.this, actionBarView);
        // The custom view is set before custom display is enabled, so the bar shows the branded
        // layout instead of the default title (hidden above).
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        spinnerDropdownActionbar.setAdapter(spinnerAdapter);
        // In related-edit mode the list has two entries, so positions go through the handler that
        // maps index 1 to Warranty instead of Customer.
        spinnerDropdownActionbar.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE)
                    goToRelatedChildFragments(position);
                else
                    goToChildFragments(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the title area opens the section dropdown as if the spinner itself were tapped.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spinnerDropdownActionbar.performClick();
            }
        });
        // The cross icon finishes directly, without going through onBackPressed and its back-stack
        // check.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the start page from the "Edit_page_Number" extra, with a default of 0 (the
        // summary). For example, an extra of 3 opens the additional-information page. This needs
        // the container id registered above.
        moveToFragment(getNewRegistrationSummeryFragment(), getIntent().getIntExtra("Edit_page_Number", 0));
    }

    private void setAppTheme() {
        // Applies the branded theme, or the given style as the base; onCreate calls this before
        // setContentView.
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * When both the title and the record id are visible, the up glyph is shown and the down glyph
     * hidden. The down glyph is then forced visible in copy mode or outside edit mode, so the hide
     * only lasts in edit mode outside copy mode. Example: copy mode with both views visible ends
     * with both glyphs visible.
     */
    public void setActionBarSpinnerVisibility() {
        if (text_actionbar_title.getVisibility() == View.VISIBLE && text_actionbar_Record_id.getVisibility() == View.VISIBLE) {
            text_up_spinner_img.setVisibility(View.VISIBLE);
            text_down_spinner_img.setVisibility(View.GONE);
        }
        if (RegistrationConstants.IS_IN_COPY_MODE)
            text_down_spinner_img.setVisibility(View.VISIBLE);
        else if (!RegistrationConstants.IS_IN_EDIT_MODE)
            text_down_spinner_img.setVisibility(View.VISIBLE);


    }

    /**
     * Clears the hint only on a disabled field with no text, so a read-only empty field shows
     * blank. Enabled fields, fields with text and a null argument are left untouched.
     */
    public void disableEditTextHint(EditText editText) {
        if (editText != null)
            if (!editText.isEnabled()) {
                if (editText.getText().toString().isEmpty())
                    editText.setHint("");

            }
    }

    /**
     * layout_spinner is shown in every case. Outside edit mode the record-id layout is also
     * hidden, and the down glyph is shown. The title click listener is set again, replacing the
     * one from onCreate with the same behavior.
     */
    public void setSpinnerVisibility() {

        layout_spinner.setVisibility(View.VISIBLE);
        if(RegistrationConstants.IS_IN_EDIT_MODE)
            layout_spinner.setVisibility(View.VISIBLE);
        else
            layout_up_spinner.setVisibility(View.GONE);
        text_down_spinner_img.setVisibility(View.VISIBLE);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spinnerDropdownActionbar.performClick();
            }
        });

    }

    /**
     * Builds a new Bundle carrying the registration form as JSON and navigates to the section for
     * the position. The bundle is passed both through setArguments and to navigateToFragment.
     * Positions other than 0 to 3 do nothing.
     */
    private void goToChildFragments(int position) {
        Bundle arguments = new Bundle();

        switch (position) {
            case PARENT_POSITION_REGISTRATION:
                RegistrationNewProductInfoFragment registrationProductInfoFragment = new RegistrationNewProductInfoFragment();
                arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationProductInfoFragment.setArguments(arguments);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationProductInfoFragment, arguments);
                break;

            case PARENT_POSITION_CUSTOMER:
                // Index 1 opens Warranty instead of Customer when the hide-customer feature is on
                // and a customer is logged in. This mirrors the two-entry {Registration, Warranty}
                // list that onCreate builds for that case.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") &&
                        RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                    RegistrationNewWarrantyHomeFragment registrationWarrantyInfoFragment = new RegistrationNewWarrantyHomeFragment();
                    arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                    registrationWarrantyInfoFragment.setArguments(arguments);
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationWarrantyInfoFragment, arguments);
                } else {
                    RegistrationNewCustomerInfoFragment customerInformationFragment = new RegistrationNewCustomerInfoFragment();
                    arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                    customerInformationFragment.setArguments(arguments);
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), customerInformationFragment, arguments);

                }
                break;

            // Index 2 is Warranty only in the three- and four-entry lists built in onCreate.
            case PARENT_POSITION_WARRANTY:
                RegistrationNewWarrantyHomeFragment registrationWarrantyInfoFragment = new RegistrationNewWarrantyHomeFragment();
                arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationWarrantyInfoFragment.setArguments(arguments);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationWarrantyInfoFragment, arguments);
                break;

            // Index 3 exists only in the four-entry list, which needs related access and the
            // related feature.
            case PARENT_POSITION_RELATED:
                RegistrationNewRelatedHomeFragment registrationRelatedInfoFragment = new RegistrationNewRelatedHomeFragment();
                arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationRelatedInfoFragment.setArguments(arguments);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationRelatedInfoFragment, arguments);
                break;

        }
    }

    /**
     * Used in related-edit mode, where the list is {Registration, Warranty}. Index 0 opens product
     * info and index 1 opens warranty home; any other position is ignored.
     */
    private void goToRelatedChildFragments(int position) {
        Bundle arguments = new Bundle();

        switch (position) {
            case PARENT_POSITION_REGISTRATION:
                RegistrationNewProductInfoFragment registrationProductInfoFragment = new RegistrationNewProductInfoFragment();
                arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationProductInfoFragment.setArguments(arguments);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationProductInfoFragment, arguments);
                break;

            case PARENT_POSITION_RELATED_WARRANTY:
                RegistrationNewWarrantyHomeFragment registrationWarrantyInfoFragment = new RegistrationNewWarrantyHomeFragment();
                arguments.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationWarrantyInfoFragment.setArguments(arguments);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), registrationWarrantyInfoFragment, arguments);
                break;


        }
    }

    /**
     * Opens a page by number. Only page 0 uses frag; the other pages create their fragment here,
     * with no arguments. Pages 4 to 6 depend on the separate-purchase-location feature. With it, 4
     * is purchase location, 5 is comment and 6 is attachment. Without it, 4 is comment, 5 is
     * attachment and 6 does nothing. Unknown numbers do nothing.
     */
    public void moveToFragment(Fragment frag, int pageToOpen) {
        try {
            switch (pageToOpen) {
                case 0:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), frag);
                    break;
                case 1:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewProductInfoFragment());
                    break;
                case 2:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewRegistrationInfoFragment());
                    break;
                case 3:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewAdditionalInformation());
                    break;

                case 4:
                    // The same feature check is repeated in cases 4, 5 and 6 so that page numbers
                    // shift by one when the purchase-location screen exists.
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegNewPurchaseLocationContactFragment());
                    else
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationCommentFragment());

                    break;
                case 5:
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationCommentFragment());
                    else
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());
                    break;

                case 6:
                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewAttachmentInfoFragment());
                    break;
                case 7:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewCustomerInfoFragment());
                    break;
                case 8:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewWarrantyHomeFragment());
                    break;
                case 9:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewRelatedHomeFragment());
                    break;
                case 10:
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new RegistrationNewWarrantyInfoFragment());
                    break;

            }

        } catch (Exception e) {
            // Any exception from navigation is printed and swallowed, so the caller continues with
            // the previous content still showing.
            e.printStackTrace();
        }
    }

    /**
     * Creates a new summary fragment on each call; moveToFragment uses it as page 0.
     */
    public NewRegistrationSummeryFragment getNewRegistrationSummeryFragment() {
        return new NewRegistrationSummeryFragment();
    }

    /**
     * Looks up branding by fully qualified class name and falls back to default properties, so
     * applyBranding always has an object to read.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");

        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * In edit mode outside copy mode the spinner text settings apply; otherwise the general
     * action-bar ones do. Null or empty values are skipped. For example, a color "#FF0000" sets
     * the title red, and a size "18" calls setTextSize(18f), which is in scaled pixels. A value
     * that Color.parseColor or Float.parseFloat cannot parse throws from here, and so from
     * onCreate.
     */
    public void applyBranding() {
        if (mzRegistrationBrandProps != null) {

            if (RegistrationConstants.IS_IN_EDIT_MODE && !RegistrationConstants.IS_IN_COPY_MODE) {
                if (mzRegistrationBrandProps.getspinnerActionBarTextColor() != null && !mzRegistrationBrandProps
                        .getspinnerActionBarTextColor().equals(""))

                    text_actionbar_title.setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getspinnerActionBarTextColor()));
                if (mzRegistrationBrandProps.getspinnerActionBarTextSize() != null && !mzRegistrationBrandProps
                        .getspinnerActionBarTextSize().equals(""))

                    text_actionbar_title.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                            .getspinnerActionBarTextSize()));

            } else {
                if (mzRegistrationBrandProps.getActionBarTextColor() != null
                        && !mzRegistrationBrandProps.getActionBarTextColor().equals(""))
                    text_actionbar_title.setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getActionBarTextColor()));
                if (mzRegistrationBrandProps.getActionBarTextSize() != null
                        && !mzRegistrationBrandProps.getActionBarTextSize().equals(""))
                    text_actionbar_title.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                            .getActionBarTextSize()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates this screen, which stays in copy mode with the copy.
        if (isChangingConfigurations()) {
            return;
        }
        // Leaving copy mode: restore the registration that was being shown before the copy
        RegistrationConstants.IS_IN_COPY_MODE = false;
        // Both branches restore tempProductRegistration; outside view mode, edit mode is also
        // switched on first.
        if (!RegistrationConstants.IS_IN_VIEW_MODE) {
            RegistrationConstants.IS_IN_EDIT_MODE = true;
            if (RegistrationConstants.IS_IN_EDIT_MODE)
                ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationConstants.tempProductRegistration);

        } else
            ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationConstants.tempProductRegistration);

        // Also reset here, and like the flags above it is skipped on a configuration change.
        RegistrationActionHandler.getInstance().setInvoiceBEId(null);

        // The static views are only dropped if no newer instance has replaced this one, so a newer
        // screen keeps its views. Dropping them lets this activity's view tree be
        // garbage-collected.
        if (activityinstance == this) {
            activityinstance = null;
            actionBar = null;
            headerTitle = text_back_arrow_img = text_down_spinner_img = text_up_spinner_img = null;
            tv_spinner = spinnerDropdownActionbar = null;
            layout_up_spinner = titleLayout = layout_spinner = null;
            header_spinnerIcon = fragmentCount = leftArrow = rightArrow = null;
            text_actionbar_title = text_actionbar_Record_id = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu SaveSubmitTransferReOpenCopyMenu) {

        // Cleared first so that rebuilding the menu does not add duplicate items. Labels are set
        // before visibility, and the two steps touch different properties.
        SaveSubmitTransferReOpenCopyMenu.clear();
        getMenuInflater().inflate(R.menu.registration_new_menu, SaveSubmitTransferReOpenCopyMenu);
        displayLocaleLabelsOptionMenuItems(SaveSubmitTransferReOpenCopyMenu);
        checkPrivileges(SaveSubmitTransferReOpenCopyMenu);
        return super.onCreateOptionsMenu(SaveSubmitTransferReOpenCopyMenu);

    }


    /**
     * Each item takes its localized label only when the lookup is non-null; otherwise it keeps the
     * title from the menu resource. findItem must find all seven ids in registration_new_menu, or
     * setTitle is called on null.
     */
    private void displayLocaleLabelsOptionMenuItems(Menu saveSubmitTransferReOpenCopyMenu) {
        MenuItem item_save = saveSubmitTransferReOpenCopyMenu.findItem(R.id.registration_save);
        MenuItem item_submit = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_submit);
        MenuItem item_stolen = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_stolen);
        MenuItem item_replace = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_replace);
        MenuItem item_transfer = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_transfer);
        MenuItem item_reopen = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_reopen);
        MenuItem item_copy = saveSubmitTransferReOpenCopyMenu.findItem(R.id.register_copy);
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null)
            item_save.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT)) != null)
            item_submit.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)) != null)
            item_stolen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)) != null)
            item_replace.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)) != null)
            item_transfer.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)) != null)
            item_reopen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)) != null)
            item_copy.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)));
    }

    /**
     * Shows each item only if access is allowed for the registration's status code. With no
     * registration or a null status code nothing is changed, so the items keep their visibility
     * from the menu resource.
     */
    private void checkPrivileges(Menu menu) {
        MenuItem item_save = menu.findItem(R.id.registration_save);
        MenuItem item_submit = menu.findItem(R.id.register_submit);
        MenuItem item_stolen = menu.findItem(R.id.register_stolen);
        MenuItem item_replace = menu.findItem(R.id.register_replace);
        MenuItem item_transfer = menu.findItem(R.id.register_transfer);
        MenuItem item_reopen = menu.findItem(R.id.register_reopen);
        MenuItem item_copy = menu.findItem(R.id.register_copy);

        ProductRegistration registration = ProductRegistrationDetails.getInstance().getProductRegistration();
        if (registration != null) {

            if (registration.getStatusCode() != null) {

                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_SAVE", "REGISTRATION_SAVE_STATUS", registration.getStatusCode())) {

                    item_save.setVisible(true);
                } else
                    item_save.setVisible(false);

                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_SUBMIT", "REGISTRATION_SUBMIT_STATUS", registration.getStatusCode())) {

                    item_submit.setVisible(true);
                } else
                    item_submit.setVisible(false);

                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_STOLEN", "REGISTRATION_STOLEN_STATUS", registration.getStatusCode()))

                    item_stolen.setVisible(true);
                else
                    item_stolen.setVisible(false);

                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_REPLACE", "REGISTRATION_REPLACED_STATUS", registration.getStatusCode()))

                    item_replace.setVisible(true);
                else
                    item_replace.setVisible(false);

                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_TRANSFER", "REGISTRATION_TRANSFERRED_STATUS", registration.getStatusCode()))

                    item_transfer.setVisible(true);
                else
                    item_transfer.setVisible(false);

                // Reopen reuses the REGISTRATION_SAVE privilege with the reopened-status key, and
                // it also needs the reopen feature.
                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_SAVE", "REGISTRATION_REOPNED_STATUS", registration.getStatusCode()) &&
                        AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                                "FEATURE_REGISTRATION_REOPEN_OPTION"))
                    item_reopen.setVisible(true);
                else
                    item_reopen.setVisible(false);

                // Copy also needs a saved registration: with a null id it is hidden even when
                // access is allowed.
                if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_SAVE", "REGISTRATION_COPY_STATUS", registration.getStatusCode()) && registration.getId() != null)
                    item_copy.setVisible(true);
                else
                    item_copy.setVisible(false);

            }
        }
    }

}
