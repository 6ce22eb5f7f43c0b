/*
 * Shows one product registration in view mode. onCreate registers this activity with
 * RegistrationSpecs, builds a custom action bar whose dropdown lists the record's sections, loads
 * RegistrationViewFragment into the content frame and applies branding to the title. Selecting a
 * dropdown entry swaps the section fragment through NavigationHandler. The options menu shows or
 * hides edit, copy, delete, stolen and replace by checking privileges against the record's status
 * code. State is shared through static view fields, the static activityinstance and the
 * RegistrationSpecs singleton, which holds the current fragment container ID; onResume claims that
 * container and onPause hands it back to the sub-activity.
 */
package com.selvimex.registration.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.adapter.RegistrationActionBarParentSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.registration.fragment.RegistrationCustomerDetailsFragment;
import com.selvimex.registration.fragment.RegistrationProductDetailsFragment;
import com.selvimex.registration.fragment.RegistrationViewFragment;
import com.selvimex.registration.fragment.RegistrationViewRelatedFragment;
import com.selvimex.registration.fragment.RegistrationWarrantyDetailFragment;

import java.util.ArrayList;

public class RegistrationViewActivity extends AppCompatActivity {
    /**
     * Set in onCreate and returned by getInstance; onActivityResult also passes it to Utils to
     * read an intent property.
     */
    private static RegistrationViewActivity activityinstance;

    /**
     * Spinner positions as received by goToChildFragments. They match list indexes only for the
     * three- and four-item lists; the two-item list puts Warranty at position 1, which
     * goToChildFragments handles inside the CHILD_POSITION_CUSTOMER case.
     */
    final int CHILD_POSITION_REGISTRATION = 0,
            CHILD_POSITION_CUSTOMER = 1,
            CHILD_POSITION_WARRANTY = 2,
            CHILD_POSITION_RELATED = 3;

    /**
     * The action-bar views are static so the static displayLocaleLabels can reach them without an
     * instance. setUpActionBar assigns them, so they hold the views of the most recently created
     * activity.
     */
    public static ActionBarSpinner spinnerDropdownActionbar;

    public static TextView text_actionbar_title;
    public static TextView text_up_spinner_img;
    public static TextView text_actionbar_Record_id;
    public static TextView text_down_spinner_img;
    public static TextView text_back_arrow_img;

    public static LinearLayout layout_spinner;
    public static LinearLayout layout_up_spinner;
    public static LinearLayout titleLayout;

    /**
     * Chosen in setUpActionBar from privileges and features, then copied into filteredData for the
     * spinner adapter.
     */
    String[] dropDownItems;

    public static ActionBar actionBar;

    /**
     * Starts as a default object so applyBranding never sees null; initBrandPropertiesObject
     * replaces it with the configured properties when there are any.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    /**
     * The list handed to the spinner adapter, so its order decides which position each section
     * gets.
     */
    ArrayList<String> filteredData = new ArrayList<String>();

    public RegistrationViewActivity() {
        super();
    }

    public static RegistrationViewActivity getInstance() {
        return activityinstance;
    }

    /**
     * Takes a label code, not display text. The title changes only when LocalizationHelper has a
     * value for that code; otherwise the current text stays. setUpActionBar must have run first,
     * because text_actionbar_title is assigned there.
     */
    public static void displayLocaleLabels(String labelCode) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(labelCode) != null) {
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(labelCode));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so this activity is already registered in RegistrationSpecs
        // when the privilege checks in setUpActionBar call getActivityInstance.
        checkAndInitializeCommonProps();
        activityinstance = this;
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout inflates with it.
        setAppTheme();
        setContentView(R.layout.activity_registration_new);

        CommonUtilities.getInstance().supportOptionsMenu(this);
        // setUpActionBar follows setContentView because it configures the support action bar
        // installed for this window.
        setUpActionBar();
        // The container must be registered before moveToFragment, which reads getContainerID to
        // place the first fragment.
        RegistrationSpecs.getInstance().setContainerID(this,R.id.content_frame_new_registration);

        moveToFragment(new RegistrationViewFragment());

        // Branding comes after setUpActionBar because applyBranding writes to
        // text_actionbar_title, which is assigned there.
        initBrandPropertiesObject();
        applyBranding();
    }

    /**
     * regRelBundle takes precedence, and regViewBundle is read only when regRelBundle is absent.
     * If regRelBundle is present with FROM_NAV_UTILS false, nothing is registered, even when
     * regViewBundle carries the flag.
     */
    private void checkAndInitializeCommonProps() {
        Intent intent = getIntent();
        Bundle regRelBundle = intent.getBundleExtra("regRelBundle");
        if (regRelBundle != null) {
            if (regRelBundle.getBoolean("FROM_NAV_UTILS", false)) {
                RegistrationSpecs.getInstance().activityInstance = this;
                RegistrationSpecs.getInstance().mainActivityInstance = this;
                RegistrationSpecs.getInstance().initCommonFeatures(this);
            }
        } else {
            Bundle regViewBundle = intent.getBundleExtra("regViewBundle");
            if (regViewBundle != null) {
                if (regViewBundle.getBoolean("FROM_NAV_UTILS", false)) {
                    RegistrationSpecs.getInstance().activityInstance = this;
                    RegistrationSpecs.getInstance().mainActivityInstance = this;
                    RegistrationSpecs.getInstance().initCommonFeatures(this);
                }
            }
        }
    }

    /**
     * Acts only when both spinner layouts are visible: it shows the up arrow and makes a tap on
     * the title area open the dropdown through performClick. In any other state it changes nothing
     * and does not undo an earlier call.
     */
    public void setSpinnerVisibility() {
        if (layout_spinner.getVisibility() == View.VISIBLE && layout_up_spinner.getVisibility() == View.VISIBLE) {
            text_up_spinner_img.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerDropdownActionbar.performClick();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from doubling when the menu is rebuilt on a later
        // onCreateOptionsMenu call.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.registration_view_menu, menu);

        displayLocaleLabelsOptionMenuItems(menu);
        checkPrivileges(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of the five items keeps its title from the menu resource unless LocalizationHelper
     * returns a non-null value for its label code. findItem results are used without null checks,
     * so every ID must exist in registration_view_menu.
     */
    private void displayLocaleLabelsOptionMenuItems(Menu menu) {
        MenuItem item_register_copy = menu.findItem(R.id.register_copy);
        MenuItem item_register_edit = menu.findItem(R.id.register_edit);
        MenuItem item_register_delete = menu.findItem(R.id.register_delete);
        MenuItem item_register_stolen = menu.findItem(R.id.registerview_stolen);
        MenuItem item_register_replace = menu.findItem(R.id.registerview_replace);

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)) != null) {
            item_register_copy.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COPY)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETE)) != null) {
            item_register_delete.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT)) != null) {
            item_register_edit.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)) != null) {
            item_register_stolen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)) != null) {
            item_register_replace.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)));
        }
    }

    /**
     * Finds the record's status code, then sets each item's visibility through
     * AccessControlManager with that status. In related view mode the status comes from
     * regRelBundle's relatedIdStatus. Otherwise the loaded ProductRegistration's status wins, and
     * regViewBundle's recordStatus is the fallback.
     */
    private void checkPrivileges(Menu menu) {
        // If no source applies, the empty string is what the access checks receive. If
        // Bundle.getString finds no key it returns null, which skips the whole block below and
        // leaves the visibility set by the menu resource.
        String statusCode = "";

        if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
            if (RegistrationSpecs.getInstance().getActivityInstance() != null) {
                Bundle extras = RegistrationSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("regRelBundle");
                if (extras != null) {
                    statusCode = extras.getString("relatedIdStatus");
                }
            }
        } else {
            if (RegistrationSpecs.getInstance().getActivityInstance() != null) {
                Intent intent = RegistrationSpecs.getInstance().getActivityInstance().getIntent();
                Bundle extras = intent.getBundleExtra("regViewBundle");
                if (ProductRegistrationDetails.getInstance().getProductRegistration() != null && ProductRegistrationDetails.getInstance().getProductRegistration().getStatusCode() != null) {
                    statusCode = ProductRegistrationDetails.getInstance().getProductRegistration().getStatusCode();
                } else if (extras != null) {
                    statusCode = extras.getString("recordStatus");
                }
            }
        }

        if (statusCode != null) {
            MenuItem menuItem_reg_edit = menu.findItem(R.id.register_edit);
            MenuItem menuItem_reg_copy = menu.findItem(R.id.register_copy);
            MenuItem menuItem_reg_delete = menu.findItem(R.id.register_delete);
            MenuItem menuItem_reg_stolen = menu.findItem(R.id.registerview_stolen);
            MenuItem menuItem_reg_replace = menu.findItem(R.id.registerview_replace);

            // Edit needs the status-based REGISTRATION_EDIT check. A status equal to "Registered",
            // ignoring case, also needs REGISTRATION_EDIT_REGISTERED. For example, "REGISTERED"
            // can pass the status check and still hide Edit when that second privilege is missing.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT", "REGISTRATION_EDIT_STATUS", statusCode)) {
                menuItem_reg_edit.setVisible(true);
                if (statusCode.equalsIgnoreCase("Registered")) {
                    if (!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED", null, null)) {
                        menuItem_reg_edit.setVisible(false);
                    } else {
                        menuItem_reg_edit.setVisible(true);
                    }
                }
            } else {
                menuItem_reg_edit.setVisible(false);
            }


            // Copy is gated by the REGISTRATION_SAVE privilege together with the copy status list,
            // not by a copy-specific privilege.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", "REGISTRATION_COPY_STATUS", statusCode)) {
                menuItem_reg_copy.setVisible(true);
            } else {
                menuItem_reg_copy.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_DELETE", "REGISTRATION_DELETE_STATUS", statusCode)) {
                menuItem_reg_delete.setVisible(true);
            } else {
                menuItem_reg_delete.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_STOLEN", "REGISTRATION_STOLEN_STATUS", statusCode)) {
                menuItem_reg_stolen.setVisible(true);
            } else {
                menuItem_reg_stolen.setVisible(false);
            }

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_REPLACE", "REGISTRATION_REPLACED_STATUS", statusCode)) {
                menuItem_reg_replace.setVisible(true);
            } else {
                menuItem_reg_replace.setVisible(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The portrait lock is re-applied on each resume while the feature is included; nothing
        // here releases it.
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Takes the container back from the sub-activity that onPause handed it to, so later
        // fragment navigation lands in this activity's frame again.
        RegistrationSpecs.getInstance().setContainerID(this,R.id.content_frame_new_registration);
        RegistrationConstants.IS_IN_VIEW_MODE = true;
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this activity is paused, the container ID points at the sub-activity and its
        // container, so navigation from there targets its own frame.
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(),RegistrationSpecs.getInstance().getSubContainer());

    }

    //Calling a fragment.
    public void moveToFragment(Fragment fragment) {
        // productNumber comes from the intent's top-level extras and is passed to the fragment as
        // its argument. If getExtras() returns null, the exception is caught and printed and no
        // fragment is shown.
        try {
            NavigationHandler navigation = NavigationHandler.getInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("productNumber", getIntent().getExtras().getString("productNumber"));
            navigation.navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(), transaction, fragment,args);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a spinner position to a section fragment; positions outside 0 to 3 do nothing. With the
     * two-item list Registration, Warranty, choosing Warranty gives position 1. The CUSTOMER case
     * then repeats the feature and login check from setUpActionBar and opens the warranty
     * fragment.
     */
    private void goToChildFragments(int childPosition) {
        switch (childPosition) {
            case CHILD_POSITION_REGISTRATION:
                RegistrationProductDetailsFragment registrationProductDetailsFragment = new
                        RegistrationProductDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(), registrationProductDetailsFragment);
                break;
            case CHILD_POSITION_CUSTOMER:
                // This must match the condition in setUpActionBar that builds the two-item list,
                // or position 1 would open the wrong section.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")) {
                    if (RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                        RegistrationWarrantyDetailFragment registrationWarrantyDetailFragment = new
                                RegistrationWarrantyDetailFragment();
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                                getSupportFragmentManager().beginTransaction(), registrationWarrantyDetailFragment);
                    } else {
                        RegistrationCustomerDetailsFragment customerDetailsFragment = new RegistrationCustomerDetailsFragment();
                        NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                                getSupportFragmentManager().beginTransaction(), customerDetailsFragment);
                    }
                } else {
                    RegistrationCustomerDetailsFragment customerDetailsFragment = new RegistrationCustomerDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(), customerDetailsFragment);
                }
                break;
            case CHILD_POSITION_WARRANTY:
                RegistrationWarrantyDetailFragment registrationWarrantyDetailFragment = new
                        RegistrationWarrantyDetailFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(), registrationWarrantyDetailFragment);
                break;
            // Reachable only when setUpActionBar built the four-item list that includes Related.
            case CHILD_POSITION_RELATED:
                RegistrationViewRelatedFragment relatedFragment = new RegistrationViewRelatedFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(), relatedFragment);
                break;
        }
    }


    /**
     * getBrandingProperties is looked up by class name, and the result is cast. A null result
     * falls back to default properties so applyBranding can read them.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties(MZRegistrationBrandProperties.class.getName());

        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * Null or empty values leave the layout's styling as it is. Color.parseColor accepts forms
     * such as "#FF0000" and throws IllegalArgumentException on unknown text. Float.parseFloat
     * turns "18" into 18, which setTextSize treats as scaled pixels.
     */
    public void applyBranding() {
        if (mzRegistrationBrandProps != null) {
            if (mzRegistrationBrandProps.getspinnerActionBarTextColor() != null && !mzRegistrationBrandProps.getspinnerActionBarTextColor().equals(""))
                text_actionbar_title.setTextColor(Color.parseColor(mzRegistrationBrandProps.getspinnerActionBarTextColor()));
            if (mzRegistrationBrandProps.getspinnerActionBarTextSize() != null && !mzRegistrationBrandProps.getspinnerActionBarTextSize().equals(""))
                text_actionbar_title.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getspinnerActionBarTextSize()));
        }
    }

    private void setUpActionBar() {
        ActionBar actionbar = getSupportActionBar();
        // The default home, title and up views are turned off, and the custom view inflated below
        // replaces them.
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        // This font asset supplies the icon glyphs drawn by the arrow text views.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
        View view = inflater.inflate(R.layout.new_registration_actionbar_custom, null);

        text_down_spinner_img = (TextView) view.findViewById(R.id.registration_submodules_dropdown_img);
        text_down_spinner_img.setTypeface(typeface);
        text_up_spinner_img = (TextView) view.findViewById(R.id.registration_submodules_dropdown_img1);
        text_up_spinner_img.setTypeface(typeface);

        text_actionbar_title = (TextView) view.findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_Record_id = (TextView) view.findViewById(R.id.text_Record_id);
        // The record ID shown is regViewBundle's productNumber. The view is made visible even
        // without that bundle, in which case it keeps the layout's text.
        if(getIntent().getBundleExtra("regViewBundle") != null) {
            text_actionbar_Record_id.setText(getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
        }
        text_actionbar_Record_id.setVisibility(View.VISIBLE);
        layout_spinner = (LinearLayout) view.findViewById(R.id.layout_spinner_registration_submodules);
        layout_up_spinner = (LinearLayout) view.findViewById(R.id.ll_recordIdSpinner);


        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)));
        }

        text_back_arrow_img = (TextView) view.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.icon_left_arrow);
        text_back_arrow_img.setTypeface(typeface);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout_Record_id_title);


        spinnerDropdownActionbar = (ActionBarSpinner)
                view.findViewById(R.id.new_registration_Spinner_in_actionbar);

        // The four-item list needs both the REGISTRATION_RELATED privilege and the
        // FEATURE_REGISTRATION_RELATED feature. Otherwise a logged-in customer with
        // REG_HIDE_CUSTMR_SECTN_FOR_CSTMR included sees no Customer entry. Everyone else gets the
        // three-item list.
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null)
                && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_RELATED")) {
            dropDownItems = new String[]{"Registration", "Customer", "Warranty", "Related"};
        } else {
            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")) {
                if (RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                    dropDownItems = new String[]{"Registration", "Warranty"};
                } else {
                    dropDownItems = new String[]{"Registration", "Customer", "Warranty"};
                }
            } else {
                dropDownItems = new String[]{"Registration", "Customer", "Warranty"};
            }
        }

        // The order is kept, because goToChildFragments interprets positions by these indexes.
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }

        RegistrationActionBarParentSpinnerAdapter adapter = new RegistrationActionBarParentSpinnerAdapter(RegistrationViewActivity.this, filteredData);

        spinnerDropdownActionbar.setAdapter(adapter);
        // Every selection reported by the spinner is routed to goToChildFragments by position.
        spinnerDropdownActionbar.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long l) {
                goToChildFragments(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The brand colours are set on the inflated view before it becomes the action bar's custom
        // view.
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_Record_id);

        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, view);
        actionbar.setCustomView(view);
        actionbar.setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds only to RESULT_OK data carrying the inbox name, source and option extras. The
        // intent property names the action to open; when it is null nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT")) {
                String targetActivity = Utils.getInstance().getIntentProperty(activityinstance, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
                if (targetActivity != null) {
                    Intent inbox_intent = new Intent(targetActivity);
                    // setFlags replaces any existing flags with NO_ANIMATION, and addFlags then
                    // adds the task flags, so all four end up set.
                    inbox_intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    inbox_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    inbox_intent.putExtra("SELECTED_INBOX_SRC", data.getStringExtra("SELECTED_INBOX_SRC").trim());
                    // The name sent is the fixed "INBOX", not the SELECTED_INBOX_NAME value
                    // received.
                    inbox_intent.putExtra("SELECTED_INBOX_NAME", "INBOX");
                    // The serial number is optional: it is trimmed when present and passed on as
                    // null otherwise. The source and option extras are trimmed without a check,
                    // because their presence was tested above.
                    inbox_intent.putExtra("SELECTED_SERIAL_NUM", data.getStringExtra("SELECTED_SERIAL_NUM") != null ? data.getStringExtra("SELECTED_SERIAL_NUM").trim() : null);
                    inbox_intent.putExtra("SELECTED_SB_OPT", data.getStringExtra("SELECTED_SB_OPT").trim());
                    startActivity(inbox_intent);
                }

            }
        }
    }

}
