/*
 * Shows the additional-information section of one product registration in read-only form and lets
 * the user move to the other sections. onCreateView sets the order. It fills the hosting
 * activity's action bar and binds the views. It then inflates a section header with arrows, page
 * indicator and section dropdown into the fragment layout. After that it shows, brands, relabels
 * and trims by feature flags the registration held by the ProductRegistrationDetails singleton.
 * Every navigation hands a new section fragment to NavigationHandler with the container id from
 * RegistrationSpecs. One access-control flag,
 * REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN, sets the dropdown list, the
 * next-arrow target, the page indicator and how dropdown positions map to fragments.
 */
package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;

/**
 * Reads its registration from the ProductRegistrationDetails singleton, not from its arguments, so
 * the bundle goToChildFragments builds when it reopens this section is not what gets displayed.
 * All setup happens in onCreateView; onResume adds nothing beyond the superclass.
 */
public class RegistrationViewAdditionalInfoFragment extends Fragment implements RegConstants {

    private TextView applicationValue;
    private TextView salesPersonValue;
    private TextView referenceValue;
    private TextView application;
    private TextView industryValue;
    private TextView used_as_value;
    private TextView createdDateValue;
    private TextView updatedDateValue;
    /**
     * Five section dots from the inflated header; only their typeface is set in this class.
     */
    private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3,circle_Indicator4,circle_Indicator5;
    /**
     * Previous and next arrows from the inflated header, bound in setUpSectionHeader;
     * applyBranding styles them, so they must be bound before it runs.
     */
    private TextView leftArrow, rightArrow;
    /**
     * Title of the inflated section header; tapping it opens the section dropdown, and
     * displayLocaleLabels sets its text, so setUpSectionHeader has to run before both.
     */
    private TextView additionalInfoHeaderTxt;
    private TextView txt_reg_section_page_indicator;
    /**
     * Bound in applyBranding rather than initializeViews, so featureFlagCheck, which may hide it,
     * relies on applyBranding having run first.
     */
    private TextView used_as_field;
    /**
     * Dealer/fleet row; its value holds the raw registration application code, and
     * featureFlagCheck hides the row unless the client feature flag is on.
     */
    private TextView txtdealerfleet,txtdealerfleetValue;

    private TextView emailValue,emailField;

    /**
     * Container in the fragment's own layout that receives the inflated section header.
     */
    private LinearLayout ll_header_reg_view_addtnl_details;
    /**
     * Section dropdown from the header; its listener also fires when the current item is picked
     * again, so choosing the current section still navigates.
     */
    private ActionBarSpinner tv_spinner;

    //Variable for store the JSON object data
    ProductRegistration registrationFormObj = new ProductRegistration();
    /**
     * Email row, made visible only when both email checks in featureFlagCheck pass; otherwise it
     * keeps the visibility from the layout.
     */
    private LinearLayout ll_email;


    /**
     * Default instance replaced in initBrandPropertiesObject, which never leaves it null, so the
     * null check in applyBranding passes on the onCreateView path.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps =
            new MZRegistrationBrandProperties();

    /**
     * Dropdown indices for the six-entry list used when purchase-location contact has its own
     * screen; in the five-entry list index 3 is Comments and 4 is Attachments, which
     * goToChildFragments handles by checking the same flag.
     */
    final int CHILD_POSITION_PRODUCTINFORMATION = 0;
    final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
    final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;

    /**
     * Section titles, set by setUpSectionHeader to five or six entries by the purchase-location
     * flag; goToRelatedChildFragments uses its length to find the last two entries.
     */
    String[] dropDownItems;

    /**
     * Taken from ProductRegistrationDetails in onCreateView and may be null; then no values are
     * shown and the edit, copy and delete menu items do nothing.
     */
    private ProductRegistration productRegistration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_view_additional_info_detail, container, false);
        // Can run before the views are bound because it only touches the hosting activity's static
        // action-bar views and the intent.
        setUpActionBar();
        // Needed so onOptionsItemSelected receives the delete, edit and copy items.
        setHasOptionsMenu(true);
        // Must precede setUpSectionHeader, which adds its header to
        // ll_header_reg_view_addtnl_details bound here.
        initializeViews(view);
        // Binds the arrows and header title that applyBranding and displayLocaleLabels use; moved
        // later, those calls would meet null views.
        setUpSectionHeader();
        // Read only here, so later changes to the singleton show up only when the view is created
        // again.
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        displayAdditionalInfoDetails();
        initBrandPropertiesObject();
        // Also binds used_as_field, which featureFlagCheck reads, so this call must stay before
        // featureFlagCheck.
        applyBranding(view);
        displayLocaleLabels(view);
        // Runs last so its visibility changes override anything set by the steps above.
        featureFlagCheck();
        return view;
    }



    /**
     * Fills the hosting activity's static action-bar views, picking the activity by the static
     * IS_RELATED_VIEW_MODE flag. The intent must carry a "regViewBundle" extra; without it
     * getBundleExtra returns null and reading the id throws. Related mode shows the bundle's
     * "relatedId", normal mode its "productNumber".
     */
    private void setUpActionBarData() {
        if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
            RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
            RegistrationRelatedActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("relatedId"));
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            // The back arrow opens a new RegistrationViewFragment in the same container.
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment registrationViewFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationViewFragment);
                }
            });


            // Tapping anywhere in the title area forwards a click to the activity's dropdown, so
            // the whole title opens it.
            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });

        } else {
            RegistrationViewActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationViewActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationViewActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            // Normal mode sets the title through the activity's displayLocaleLabels with a label
            // key, while related mode sets the string resource directly.
            RegistrationViewActivity.displayLocaleLabels(getResources().
                    getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
            RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment registrationViewFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationViewFragment);
                }
            });

            RegistrationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewActivity.spinnerDropdownActionbar.performClick();
                }
            });
        }
    }

    /**
     * Copy of dropDownItems given to the spinner adapter; addingRegistrationChildSpinner clears it
     * first so a second call does not duplicate entries.
     */
    ArrayList<String> filteredData = new ArrayList<String>();

    /**
     * Wires the section dropdown: copies the titles into filteredData, makes the header title open
     * the dropdown and routes each selection by the view mode. It needs dropDownItems,
     * additionalInfoHeaderTxt and tv_spinner, all set earlier in setUpSectionHeader.
     */
    private void addingRegistrationChildSpinner() {

        filteredData.clear();
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }


        additionalInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });


        RegistrationActionBarChildSpinnerAdapter regActionBarChildSpinnerAdapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
        tv_spinner.setAdapter(regActionBarChildSpinnerAdapter);

        // The index i is the dropdown position and is passed on unchanged; the mode flag is read
        // at selection time, not when the listener is set.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
                    goToRelatedChildFragments(i);
                } else {
                    goToChildFragments(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Opens the section for a dropdown index in related view mode. Indices 0 and 1 go straight to
     * the switch; higher indices either fall back to goToChildFragments or are shifted so the last
     * two entries become 2 and 3.
     */
    private void goToRelatedChildFragments(int position) {
        Bundle bundle;
        // The dropdown lists the sections from setUpSectionHeader. Comments and attachments are
        // always its last two entries and map to 2 and 3 in the switch below. The entries between
        // registration information and them navigate as in the normal view.
        if (position >= CHILD_POSITION_ADDITIONALINFORMATION) {
            // With six entries, index 2 or 3 is below 4 and goes to goToChildFragments; with five
            // entries only index 2 is below 3 and reopens this section that way.
            if (position < dropDownItems.length - 2) {
                goToChildFragments(position);
                return;
            }
            // Shifts the final two indices onto 2 and 3: with six entries 4-6+4=2 and 5-6+4=3;
            // with five entries 3-5+4=2 and 4-5+4=3.
            position = position - dropDownItems.length + 4;
        }
        // Here 2 and 3 mean comments and attachments, unlike goToChildFragments where 2 is this
        // section; after the shift only 0 to 3 reach this switch.
        switch (position) {
            case CHILD_POSITION_PRODUCTINFORMATION: {
                RegistrationProductDetailsFragment registrationProductDetailsFragment = new RegistrationProductDetailsFragment();
                bundle = new Bundle();
                // Each section here gets registrationFormObj as Gson JSON under
                // "registration_form", both through setArguments and as the bundle passed to
                // navigateToFragment.
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationProductDetailsFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationProductDetailsFragment, bundle);

                break;
            }
            case CHILD_POSITION_REGISTRATIONINFORMATION:
                RegistrationDetailsFragment registrationDetailsFragment = new RegistrationDetailsFragment();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationDetailsFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationDetailsFragment, bundle);

                break;

            case 2:
                RegistrationViewCommentsDetailsFragment registrationViewCommentsDetailsFragment = new RegistrationViewCommentsDetailsFragment();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationViewCommentsDetailsFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationViewCommentsDetailsFragment, bundle);
                break;

            case 3:
                RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationViewAttachmentDetails.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationViewAttachmentDetails, bundle);
                break;
        }


    }

    /**
     * Opens the section for a dropdown index in normal view. Indices 0 to 2 mean the same in both
     * lists; from 3 on, the purchase-location flag tells whether the list has six or five entries.
     * Only the first three cases pass a "registration_form" bundle; the later ones open the
     * fragment with no arguments.
     */
    private void goToChildFragments(int position) {
        Bundle bundle;
        switch (position) {
            case CHILD_POSITION_PRODUCTINFORMATION: {
                RegistrationProductDetailsFragment registrationProductDetailsFragment = new RegistrationProductDetailsFragment();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationProductDetailsFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationProductDetailsFragment, bundle);

                break;
            }
            case CHILD_POSITION_REGISTRATIONINFORMATION:
                RegistrationDetailsFragment registrationDetailsFragment = new RegistrationDetailsFragment();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationDetailsFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationDetailsFragment, bundle);

                break;

            // Picking this section again builds a new instance of this fragment, which reloads its
            // data from the singleton.
            case CHILD_POSITION_ADDITIONALINFORMATION: {
                RegistrationViewAdditionalInfoFragment registrationViewAdditionalInfoFragment = new RegistrationViewAdditionalInfoFragment();
                bundle = new Bundle();
                bundle.putString("registration_form", (new Gson().toJson(registrationFormObj)));
                registrationViewAdditionalInfoFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationViewAdditionalInfoFragment, bundle);
                break;
            }
            case CHILD_POSITION_PURCHASE_LOC_CONTACT:
                // Flag on: index 3 is "Purchase Location Contact"; flag off: index 3 is "Comments"
                // in the five-entry list.
                if (AccessControlManager.getInstance().isFeatureIncluded(
                        RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegViewPurchaseLocationContactFragment());
                } else {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationViewCommentsDetailsFragment());
                }
                break;

            case CHILD_POSITION_COMMENTS:
                // Flag on: index 4 is "Comments"; flag off: index 4 is "Attachments", the last
                // entry of the five-entry list.
                if (AccessControlManager.getInstance().isFeatureIncluded(
                        RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationViewCommentsDetailsFragment());
                } else {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationViewAttachmentDetails());
                }
                break;

            case CHILD_POSITION_ATTACHMENTS:
                // Index 5 exists only in the six-entry list, so with the flag off nothing is
                // opened.
                if (AccessControlManager.getInstance().isFeatureIncluded(
                        RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationViewAttachmentDetails());

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the three registration menu items by passing the registration id, turned into a
     * string, to RegistrationActionHandler. Each of the three returns true even with no
     * registration or id, so the item counts as handled without any action; other items return
     * false after the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.register_delete) {
            if (productRegistration != null && productRegistration.getId() != null) {
                String rid = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().confirmDelete(rid);
            }
            return true;
        } else if (item.getItemId() == R.id.register_edit) {
            if (productRegistration != null && productRegistration.getId() != null) {
                // The static edit flag is set before openInEditMode is called and is not reset in
                // this class.
                RegistrationConstants.IS_IN_EDIT_MODE = true;
                String rId = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInEditMode(rId, 3);
            }
            return true;
        } else if (item.getItemId() == R.id.register_copy) {
            if (productRegistration != null && productRegistration.getId() != null) {
                String rId = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInCopyMode(rId);
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the registration's fields into the value views. A null field leaves the layout's text
     * in place. Coded fields (application, industry, used as) become display names through
     * getNameBasedOnCode with a code-list name.
     */
    private void displayAdditionalInfoDetails() {
        if (productRegistration != null) {
            if (productRegistration.getRegistrationRef() != null) {
                referenceValue.setText(productRegistration.getRegistrationRef());
            }

            if (productRegistration.getSalesPerson() != null) {
                salesPersonValue.setText(productRegistration.getSalesPerson());
            }

            if (productRegistration.getRegistrationApplication() != null) {
                // For application a null name also leaves the default text; industry and used-as
                // below are set even when the lookup returns null, which shows empty text.
                if(RegistrationActionHandler.getInstance().getNameBasedOnCode("RegistrationApplicationType", productRegistration.getRegistrationApplication()) != null){
                    applicationValue.setText(RegistrationActionHandler.getInstance().getNameBasedOnCode("RegistrationApplicationType", productRegistration.getRegistrationApplication()));
                }
            }

            if (productRegistration.getIndustry() != null) {
                industryValue.setText(RegistrationActionHandler.getInstance().getNameBasedOnCode("ProductIndustry", productRegistration.getIndustry()));
            }
            if (productRegistration.getUsedAS() != null) {
                used_as_value.setText(RegistrationActionHandler.getInstance().getNameBasedOnCode("ProductUsedAs", productRegistration.getUsedAS()));
            }

            if (productRegistration.getCreatedDate() != null) {
                createdDateValue.setText(productRegistration.getCreatedDate());
            }

            if (productRegistration.getUpdatedDate() != null) {
                updatedDateValue.setText(productRegistration.getUpdatedDate());
            }

            if (productRegistration.getRegistrationApplication() != null) {
                // The dealer/fleet value shows the raw application code, not the looked-up name
                // used above.
                txtdealerfleetValue.setText(productRegistration.getRegistrationApplication());

            }

            if (productRegistration.getEmail() != null) {
                emailValue.setText(productRegistration.getEmail());
            }



        }

    }

    /**
     * Binds views from the fragment's own layout only; the header views come from the inflated
     * section layout in setUpSectionHeader, and used_as_field from applyBranding.
     */
    private void initializeViews(View view) {
        application = (TextView) view.findViewById(R.id.application);
        referenceValue = (TextView) view.findViewById(R.id.referenceValue);
        salesPersonValue = (TextView) view.findViewById(R.id.salesPersonValue);
        applicationValue = (TextView) view.findViewById(R.id.applicationValue);
        industryValue = (TextView) view.findViewById(R.id.industrytypeValue);
        used_as_value=(TextView)view.findViewById(R.id.used_as_value);
        createdDateValue = (TextView) view.findViewById(R.id.createdDateValue);
        updatedDateValue = (TextView) view.findViewById(R.id.updatedDateValue);
        txtdealerfleet =(TextView) view.findViewById(R.id.txtdealerfleet);
        txtdealerfleetValue = (TextView) view.findViewById(R.id.txtdealerfleetValue);
        emailValue = (TextView) view.findViewById(R.id.emailValue_view);
        emailField= (TextView) view.findViewById(R.id.emailField_view);
        ll_header_reg_view_addtnl_details = (LinearLayout) view.findViewById(R.id.ll_header_reg_view_addtnl_details);
        ll_email =(LinearLayout) view.findViewById(R.id.ll_email_view);
    }

    /**
     * Fetches brand properties by fully qualified class name from the RegistrationSpecs brand
     * manager and casts them; a missing entry falls back to a default object, so later getters can
     * be called without a null check.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * Applies brand colours and sizes to the header, arrows, labels and values, each only when its
     * property is non-null and non-empty. Color.parseColor throws IllegalArgumentException on a
     * malformed colour and Float.parseFloat throws NumberFormatException on a non-numeric size, so
     * a bad brand value fails view creation. Sizes go to TextView.setTextSize(float), which uses
     * sp: "14" gives 14sp.
     */
    public void applyBranding(View view) {

        if (mzRegistrationBrandProps != null) {

            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }

            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }

            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }

            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }

            if (mzRegistrationBrandProps.getInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getInformationHeaderTextColor().equals("")) {
                additionalInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor()));
            }

            if (mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getInformationHeaderTextSize().equals("")) {
                additionalInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));
            }

            // Labels are looked up again by id on the passed view; used_as_field is kept in the
            // field because featureFlagCheck needs it later.
            TextView referenceLabel = ((TextView) view.findViewById(R.id.reference));
            TextView salesPersonLabel = ((TextView) view.findViewById(R.id.salesPerson));
            TextView applicationLabel = ((TextView) view.findViewById(R.id.application));
            TextView industryLabel = ((TextView) view.findViewById(R.id.industryType));
            used_as_field=(TextView)view.findViewById(R.id.used_as);
            TextView createdDatelabel = ((TextView) view.findViewById(R.id.createdDate));
            TextView updatedDatelabel = ((TextView) view.findViewById(R.id.updatedDate));
            TextView dealerfleetlabel = ((TextView) view.findViewById(R.id.txtdealerfleet));

            if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("")) {
                referenceLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                salesPersonLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                applicationLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                used_as_field.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                createdDatelabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                updatedDatelabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                dealerfleetlabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                emailField.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
            }

            if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
                referenceLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                salesPersonLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                applicationLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                industryLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                used_as_field.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                createdDatelabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                updatedDatelabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                dealerfleetlabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                emailField.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
            }

            // These lookups return the same views already stored in the value fields by
            // initializeViews.
            TextView referenceValueLabel = ((TextView) view.findViewById(R.id.referenceValue));
            TextView salesPersonValueLabel = ((TextView) view.findViewById(R.id.salesPersonValue));
            TextView applicationValueLabel = ((TextView) view.findViewById(R.id.applicationValue));
            TextView industryValueLabel = ((TextView) view.findViewById(R.id.industrytypeValue));
            TextView createdDateValueLabel = ((TextView) view.findViewById(R.id.createdDateValue));
            TextView updatedDateValueLabel = ((TextView) view.findViewById(R.id.updatedDateValue));
            TextView dealerfleetValueLabel = ((TextView) view.findViewById(R.id.txtdealerfleetValue));


            if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
                referenceValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                salesPersonValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                applicationValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                industryValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                createdDateValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                updatedDateValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                dealerfleetValueLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                used_as_value.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                industryLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                emailValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));

            }

            if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
                referenceValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                salesPersonValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                applicationValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                industryValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                createdDateValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                updatedDateValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                dealerfleetValueLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                used_as_value.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                emailValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));

            }
        }
    }

    /**
     * Sets the header title and six field labels from LocalizationHelper. Each label keeps its
     * layout text when getLabelDisplayValue returns null; the lookup runs twice per label, once to
     * test and once to set. The title goes through getLocaleString with two strings from the main
     * activity's resources.
     */
    public void displayLocaleLabels(View view) {
        TextView referenceLabel = ((TextView) view.findViewById(R.id.reference));
        TextView salesPersonLabel = ((TextView) view.findViewById(R.id.salesPerson));
        TextView applicationLabel = ((TextView) view.findViewById(R.id.application));
        TextView industryLabel = ((TextView) view.findViewById(R.id.industryType));
        TextView createdDateLabel = ((TextView) view.findViewById(R.id.createdDate));
        TextView updatedDateLabel = ((TextView) view.findViewById(R.id.updatedDate));

        additionalInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION),
                RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_additional_information)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)) != null) {
            referenceLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)));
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

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE)) != null) {
            createdDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE)) != null) {
            updatedDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE)));

        }

    }


    /**
     * Fills the action bar for the current mode, then asks the RegistrationViewActivity instance
     * to update spinner visibility; the second call is made in related mode as well.
     */
    private void setUpActionBar() {

        setUpActionBarData();

        RegistrationViewActivity.getInstance().setSpinnerVisibility();

    }

    /**
     * Builds the section header: picks the dropdown titles by the purchase-location flag, inflates
     * the header layout, binds arrows, dots, title, page indicator and dropdown, wires their
     * navigation and adds the header to ll_header_reg_view_addtnl_details. The title list,
     * next-arrow target and page indicator each check the same flag, so they stay in step.
     */
    private void setUpSectionHeader() {

        if (AccessControlManager.getInstance().isFeatureIncluded(
                RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
            dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information",
                    "Purchase Location Contact", "Comments", "Attachments"};
        } else {
            dropDownItems = new String[]{"PRODUCT Information", "Registration Information",
                    "Additional Information", "Comments", "Attachments"};
        }

        // Arrows and dots are text views drawn with this asset font, so their shapes come from
        // glyphs in it.
        Typeface fontFaceicon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        // Inflated with a null parent, so the root's layout params are not applied; addView below
        // attaches it with default params.
        View viewreg = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater().inflate(R.layout.registration_section_layout, null);


        leftArrow = (TextView) viewreg.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) viewreg.findViewById(R.id.txt_reg_section_rightarrow);
        // The previous section is always registration information, index 1 in both lists.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationDetailsFragment registrationDetailsFragment = new RegistrationDetailsFragment();

                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationDetailsFragment);

            }
        });

        // The next section follows the flag: purchase location contact when it has its own screen,
        // otherwise comments.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessControlManager.getInstance().isFeatureIncluded(
                        RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegViewPurchaseLocationContactFragment());
                } else {
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().
                                    getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationViewCommentsDetailsFragment());
                }

            }
        });

        circle_Indicator1 = (TextView) viewreg.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = (TextView) viewreg.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = (TextView) viewreg.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = (TextView) viewreg.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = (TextView) viewreg.findViewById(R.id.tv_cc_home_section_name_dot_5);

        additionalInfoHeaderTxt = (TextView) viewreg.findViewById(R.id.txt_reg_section_header);
        txt_reg_section_page_indicator = (TextView) viewreg.findViewById(R.id.txt_reg_section_page_indicator);
        tv_spinner = (ActionBarSpinner) viewreg.findViewById(R.id.spinner_reg_section_dropdown);

        leftArrow.setTypeface(fontFaceicon);
        rightArrow.setTypeface(fontFaceicon);
        circle_Indicator1.setTypeface(fontFaceicon);
        circle_Indicator2.setTypeface(fontFaceicon);
        circle_Indicator3.setTypeface(fontFaceicon);
        circle_Indicator4.setTypeface(fontFaceicon);
        circle_Indicator5.setTypeface(fontFaceicon);

        // Must follow the bindings above, since it uses tv_spinner, additionalInfoHeaderTxt and
        // dropDownItems.
        addingRegistrationChildSpinner();

        if (AccessControlManager.getInstance().isFeatureIncluded(
                RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
            // "3 of 6" or "3 of 5" matches the place of "Additional Information" in the six- or
            // five-entry list.
            txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_3_OF_6);
        } else {
            txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_3_OF_5);
        }

        ll_header_reg_view_addtnl_details.addView(viewreg);
    }


    /**
     * Sets row visibility by feature flags after all other setup. The application row hides on its
     * own flag. The client flag hides either the used-as row or the dealer/fleet row, so exactly
     * one of the two is hidden here. The email row becomes visible only when the SSO email feature
     * is on and access to it is allowed.
     */
    private void featureFlagCheck() {

        if (AccessControlManager.getInstance().isFeatureIncluded  (RegistrationSpecs.getInstance().
                getActivityInstance(), "FEATURE_REG_ADDINFO_APP_HIDE")) {
            applicationValue.setVisibility(View.GONE);
            application.setVisibility(View.GONE);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().
                getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            used_as_value.setVisibility(View.GONE);
            used_as_field.setVisibility(View.GONE);
        } else {
            txtdealerfleet.setVisibility(View.GONE);
            txtdealerfleetValue.setVisibility(View.GONE);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().
                        getActivityInstance(), "REGISTRATION_ENABLE_SSO_EMAIL") &&
                AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().
                                getActivityInstance(), "REGISTRATION_SSO_EMAIL",
                        null, null)) {

            ll_email.setVisibility(View.VISIBLE);
        }


    }
}
