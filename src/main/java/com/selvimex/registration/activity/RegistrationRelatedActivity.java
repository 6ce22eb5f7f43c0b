/*
 * Sets up a screen with one fragment container and a custom action bar. The action bar has a
 * title, a record id, a close cross and a three-item section dropdown; choosing a section swaps
 * that section's first fragment into the container. onCreate registers the container with
 * RegistrationSpecs; onResume takes it back and onPause hands it to the main activity. Fragments
 * therefore navigate into whichever screen is in front. If a related id was passed, its details
 * are fetched before the summary is shown. The static views and instance let fragments update the
 * title and spinner. onDestroy, except during a configuration change, restores the parent
 * registration and resets the related-mode flags and field errors.
 */
package com.selvimex.registration.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.adapter.RegistrationActionBarParentSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.FieldErrorDetails;
import com.selvimex.registration.common.ProductRegistrationDetailsListener;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationProductRegistrationDetails;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.registration.fragment.NewRegistrationSummeryFragment;
import com.selvimex.registration.fragment.RegistrationNewCustomerInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewProductInfoFragment;
import com.selvimex.registration.fragment.RegistrationNewRelatedHomeFragment;
import com.selvimex.registration.fragment.RegistrationNewWarrantyHomeFragment;

import java.util.ArrayList;

/**
 * Hosts the form of a registration related to the one being created or edited (a new related
 * registration, or an existing one opened from the related list). The caller passes the bundle
 * "regRelBundle" with "relatedId" (empty for a new one) and "relatedIdStatus", and has stashed the
 * parent registration in RegistrationNewRelatedHomeFragment.mainProductRegistrationObj; the parent
 * is put back and the related flags are cleared when this screen closes.
 */
public class RegistrationRelatedActivity extends AppCompatActivity implements RegConstants {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance. This
     * keeps an older instance that is destroyed late from clearing a newer one.
     */
    private static RegistrationRelatedActivity activityinstance;
    /**
     * Static so that displayLocaleLabels and fragments can reach them without an instance; each
     * onCreate rebinds them to its own inflated views.
     */
    public static TextView text_actionbar_title, text_actionbar_Record_id, text_back_arrow_img, text_down_spinner_img, text_up_spinner_img;
    public static LinearLayout layout_spinner, titleLayout, layout_up_spinner;
    public static ActionBarSpinner spinnerDropdownActionbar;
    /**
     * These positions follow the order of dropDownItems (0 Registration, 1 Customer, 2 Warranty).
     * Adding a section needs a new label, a new constant and a new case in goToChildFragments.
     */
    final int PARENT_POSITION_REGISTRATION = 0;
    final int PARENT_POSITION_CUSTOMER = 1;
    final int PARENT_POSITION_WARRANTY = 2;
    String[] dropDownItems = new String[]{"Registration", "Customer", "Warranty"};
    Typeface typeFace;

    public static RegistrationRelatedActivity getInstance() {
        return activityinstance;
    }

    /**
     * Shows the localized label of sourceKey as the title and, for a saved related registration,
     * its id beside it.
     */
    public static void displayLocaleLabels(String sourceKey) {
        // A null title means onCreate has not bound the views yet, so there is nothing to update.
        if (text_actionbar_title == null) {
            return;
        }
        // A key with no localized value leaves the current title unchanged.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(sourceKey) != null) {
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(sourceKey));
        }
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // The id appears only once the registration has one; for an unsaved one the id view keeps
        // its current text and visibility.
        if (productRegistration != null && productRegistration.getId() != null) {
            text_actionbar_Record_id.setText(productRegistration.getId().toString());
            text_actionbar_Record_id.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code run inside it, such as fragments restored after a
        // configuration change, can already reach this instance.
        activityinstance = RegistrationRelatedActivity.this;
        super.onCreate(savedInstanceState);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
        setContentView(R.layout.activity_registration_new);
        CommonUtilities.getInstance().supportOptionsMenu(RegistrationRelatedActivity.this);
        // The container and the sub-container are the same frame, so every navigation on this
        // screen replaces that one frame.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration);
        RegistrationSpecs.getInstance().setSubContainerID(this, R.id.content_frame_new_registration);

        // The bundled icon font supplies the glyphs shown as text for the cross and the dropdown
        // arrows.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        ArrayList<String> filteredData = new ArrayList<String>();
        for (String item : dropDownItems) {
            filteredData.add(item);
        }
        ActionBar actionBar = getSupportActionBar();
        // The standard title and home button are hidden because the inflated custom view takes
        // their place.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        final View customNav = LayoutInflater.from(this).inflate(R.layout.new_registration_actionbar_custom, null);
        titleLayout = (LinearLayout) customNav.findViewById(R.id.layout_Record_id_title);
        text_down_spinner_img = (TextView) customNav.findViewById(R.id.registration_submodules_dropdown_img);
        text_down_spinner_img.setTypeface(typeFace);
        text_up_spinner_img = (TextView) customNav.findViewById(R.id.registration_submodules_dropdown_img1);
        text_up_spinner_img.setTypeface(typeFace);
        text_actionbar_Record_id = (TextView) customNav.findViewById(R.id.text_Record_id);
        text_actionbar_title = (TextView) customNav.findViewById(R.id.text_new_reg_actionbar_title);
        layout_spinner = (LinearLayout) customNav.findViewById(R.id.layout_spinner_registration_submodules);
        layout_up_spinner = (LinearLayout) customNav.findViewById(R.id.ll_recordIdSpinner);
        text_back_arrow_img = (TextView) customNav.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
        text_back_arrow_img.setTypeface(typeFace);
        spinnerDropdownActionbar = (ActionBarSpinner) customNav.findViewById(R.id.new_registration_Spinner_in_actionbar);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, customNav);
        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowCustomEnabled(true);

        spinnerDropdownActionbar.setAdapter(new RegistrationActionBarParentSpinnerAdapter(this, filteredData));
        // The selected position is passed straight to goToChildFragments, which opens that
        // section.
        spinnerDropdownActionbar.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                goToChildFragments(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title area opens the section dropdown, as tapping the spinner itself
                // does.
                spinnerDropdownActionbar.performClick();
            }
        });
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here leads to onDestroy, which puts the parent registration back.
                finish();
            }
        });

        // an existing related registration is fetched first; a new one starts from the summary
        Bundle regRelBundle = getIntent().getBundleExtra("regRelBundle");
        String relatedId = regRelBundle != null ? regRelBundle.getString("relatedId") : null;
        // A missing or empty id means a new related registration and shows the summary at once.
        // For an existing one the summary waits for the details, so it reads the loaded
        // registration and not the parent.
        if (relatedId != null && !relatedId.isEmpty()) {
            RegistrationProductRegistrationDetails.getProductRegistrationDetails(relatedId, this, new ProductRegistrationDetailsListener() {
                @Override
                public void onProductRegistrationDetailsReceived() {
                    moveToFragment(new NewRegistrationSummeryFragment());
                }
            });
        } else {
            moveToFragment(new NewRegistrationSummeryFragment());
        }
    }

    private void goToChildFragments(int pos) {
        // Positions outside 0 to 2 fall through every case and change nothing.
        switch (pos) {
            case PARENT_POSITION_REGISTRATION:
                moveToFragment(new RegistrationNewProductInfoFragment());
                break;
            case PARENT_POSITION_CUSTOMER:
                moveToFragment(new RegistrationNewCustomerInfoFragment());
                break;
            case PARENT_POSITION_WARRANTY:
                moveToFragment(new RegistrationNewWarrantyHomeFragment());
                break;
        }
    }

    public void moveToFragment(Fragment fragment) {
        // A navigation failure is only printed; the current fragment stays on screen.
        try {
            // The target container is read from RegistrationSpecs at call time, which onResume and
            // onPause switch.
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionBarSpinnerVisibility() {
        // Only reveals the down arrow; the spinner's contents and selection are unchanged.
        text_down_spinner_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reclaims the shared container each time this screen returns to the front, since onPause
        // handed it to the main activity.
        RegistrationSpecs.getInstance().setContainerID(this, R.id.content_frame_new_registration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this screen is not in front, RegistrationSpecs points at the main activity's
        // instance and container.
        RegistrationSpecs.getInstance().setContainerID(
                RegistrationSpecs.getInstance().getMainActivityInstance(),
                RegistrationSpecs.getInstance().getMainContainer());
    }

    /**
     * Puts the parent registration back and leaves the related modes, so the parent's screens
     * continue with it; a configuration change recreates this screen, which goes on with the related one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation or other configuration change recreates this screen, so the related
        // registration and flags are kept for the new instance.
        if (isChangingConfigurations()) {
            return;
        }
        // Only a stashed parent is restored; otherwise the current registration stays as the
        // related one.
        if (RegistrationNewRelatedHomeFragment.mainProductRegistrationObj != null) {
            ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj);
        }
        // All three related-mode flags are cleared so the parent's screens behave as for a normal
        // registration.
        RegistrationConstants.IS_RELATED_EDIT_NEW_MODE = false;
        RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE = false;
        RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM = false;
        // Field errors and the server validation map belong to the related form and would
        // otherwise show on the parent's form.
        FieldErrorDetails.getInstance().setFieldError(null);
        FieldErrorDetails.getInstance().setServerSideValidationMap(null);
        if (activityinstance == this) {
            activityinstance = null;
        }
    }
}
