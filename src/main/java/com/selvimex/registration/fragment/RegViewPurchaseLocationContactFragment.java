/*
 * Shows a read-only "purchase location contact" section of a product registration: it fills
 * contact type, email, names, department and phone from the shared registration's invoice contact,
 * then styles and relabels the screen. onCreateView runs a fixed sequence: action bar setup, view
 * lookup, building the section header, loading the registration, filling values, then branding and
 * localized labels. Navigation to sibling sections happens three ways, each replacing this
 * fragment in the container from RegistrationSpecs: the header dropdown spinner, the left and
 * right arrows, and the activity's back arrow. Much of the state is static and shared with the
 * host activities, such as edit and related-view flags and action bar views.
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

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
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
import com.selvimex.registration.common.RegistrationUIHandler;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.List;

public class RegViewPurchaseLocationContactFragment extends Fragment implements RegConstants {
    /**
     * Container for the section header; initializeViews finds it, and setUpSectionHeader appends
     * the separately inflated header view to it, so it must be found first.
     */
    private LinearLayout ll_header_reg_view_purchase_loc_details;
    /**
     * The six value views come from this fragment's layout via initializeViews; the arrows, circle
     * indicators, header and page indicator come from the header layout inflated in
     * setUpSectionHeader and stay null until that method runs.
     */
    private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4, circle_Indicator5,
            leftArrow, rightArrow, txt_reg_section_page_indicator, purchaseLocationConatactHeaderTxt,
            contactTypeValue, emailValue,firstNameValue,lastNameValue,departmentValue,phoneValue;
    /**
     * Dropdown inside the section header; tapping the header text opens it, and its selection
     * index drives goToChildFragments.
     */
    private ActionBarSpinner tv_spinner;
    /**
     * These positions are indices into dropDownItems, so the order of that array and these
     * constants must stay in step; goToChildFragments receives the spinner position and matches it
     * against them.
     */
    final int CHILD_POSITION_PRODUCTINFORMATION = 0;
    final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
    final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;
    /**
     * Display text for the dropdown, in section order; index 3 is this fragment's own section.
     */
    String[] dropDownItems = {"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location Contact", "Comments", "Attachments"};
    /**
     * Adapter data rebuilt from dropDownItems each time the header is set up; it is an instance
     * field, so it is cleared before refilling.
     */
    ArrayList<String> filteredData = new ArrayList<String>();
    ProductRegistration registrationFormObj = new ProductRegistration();
    /**
     * Read from the ProductRegistrationDetails singleton in onCreateView; it stays null until
     * then, and every use checks for null.
     */
    private ProductRegistration productRegistration;
    /**
     * Public and replaced in initBrandPropertiesObject; the initializer gives a default instance
     * before that runs.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment returns the view and the framework
        // attaches it.
        View view = inflater.inflate(R.layout.reg_view_purchase_location_contact, container, false);
        // Runs first because it only touches the host activity's static action bar views and needs
        // nothing from this layout.
        setUpActionBar();
        setHasOptionsMenu(true);
        // Must precede setUpSectionHeader, which adds the header into the container found here.
        initializeViews(view);
        // Assigns the arrows, header text and spinner that applyBranding and displayLocaleLabels
        // use, so those calls must come after it.
        setUpSectionHeader();
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        displayPurLocationContactDetails(view);
        // Sets the brand object before applyBranding reads it; a missing brand entry becomes a
        // default instance.
        initBrandPropertiesObject();
        applyBranding(view);
        // Runs last so localized label text replaces the layout's text after values and styling
        // are set.
        displayLocaleLabels(view);
        return view;
    }

    /***
     * This method will initialize views TextView, Button and Image etc.
     * for Registration Purchase Location Contact  fragment.
     * @param view This is View object which is used here to locate all presented Views.
     */
    private void initializeViews(View view){
        contactTypeValue = (TextView) view.findViewById(R.id.contactTypeValue);
        emailValue = (TextView) view.findViewById(R.id.emailValue);
        firstNameValue = (TextView) view.findViewById(R.id.firstNameValue);
        lastNameValue = (TextView) view.findViewById(R.id.lastNameValue);
        departmentValue = (TextView) view.findViewById(R.id.departmentValue);
        phoneValue = (TextView) view.findViewById(R.id.phoneValue);
        ll_header_reg_view_purchase_loc_details = (LinearLayout) view.findViewById(R.id.ll_header_reg_view_purchase_loc_details);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method's own return value decides whether the
        // item was handled.
        super.onOptionsItemSelected(item);
        // Delete, edit and copy each pass the registration id as text (String.valueOf) to the
        // shared action handler; without a registration or id the action is skipped.
        if (item.getItemId() == R.id.register_delete) {
            if (productRegistration != null && productRegistration.getId() != null) {
                String messageToDeleteReg = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().confirmDelete(messageToDeleteReg);
            }
            // Returns true even when nothing was done, so the item counts as handled and is not
            // passed on.
            return true;
        } else if (item.getItemId() == R.id.register_edit) {
            // Sets the static edit-mode flag before opening the editor, so code reading it sees
            // edit mode; the literal 4 is passed as openInEditMode's second argument.
            if (productRegistration != null && productRegistration.getId() != null) {
                //Setting reg edit mode status
                RegistrationConstants.IS_IN_EDIT_MODE = true;
                String messageToDeleteReg = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInEditMode(messageToDeleteReg, 4);
            }
            return true;
        } else if (item.getItemId() == R.id.register_copy) {
            // Copy has the same guard as delete and only hands the id over.
            if (productRegistration != null && productRegistration.getId() != null) {
                String messageToDeleteReg = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInCopyMode(messageToDeleteReg);
            }
            return true;
        }
        // Items other than the three actions return false so other handlers can process them.
        return false;
    }

    /**
     * Maps a dropdown position to a new section fragment and swaps it into the container from
     * RegistrationSpecs. A position outside 0 to 5 matches no case and does nothing.
     */
    private void goToChildFragments(final int position) {
        switch (position) {
            case CHILD_POSITION_PRODUCTINFORMATION: {
                RegistrationProductDetailsFragment productDetailsFragment = new RegistrationProductDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), productDetailsFragment);
                break;
            }
            case CHILD_POSITION_REGISTRATIONINFORMATION: {
                RegistrationDetailsFragment registrationFragment = new RegistrationDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationFragment);
                break;
            }
            case CHILD_POSITION_ADDITIONALINFORMATION: {
                RegistrationViewAdditionalInfoFragment registrationViewAdditionalInfoFragment = new RegistrationViewAdditionalInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewAdditionalInfoFragment);
                break;
            }
            case CHILD_POSITION_PURCHASE_LOC_CONTACT: {
                // Position 3 is this section, so choosing it replaces the fragment with a fresh
                // copy of itself, which runs onCreateView again.
                RegViewPurchaseLocationContactFragment RegViewPurchaseLocationContactFragment = new RegViewPurchaseLocationContactFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), RegViewPurchaseLocationContactFragment);
                break;
            }
            case CHILD_POSITION_COMMENTS: {
                RegistrationViewCommentsDetailsFragment regCommentsFragment = new RegistrationViewCommentsDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regCommentsFragment);
                break;
            }
            case CHILD_POSITION_ATTACHMENTS: {
                RegistrationViewAttachmentDetails RegistrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), RegistrationViewAttachmentDetails);
                break;
            }
        }
    }

    /**
     * Fills the header spinner with the section names and wires selection to navigation;
     * setUpSectionHeader calls it after assigning the header text and spinner, which this method
     * uses.
     */
    private void addingRegistrationChildSpinner() {
        // Clearing first means repeated header setup on the same instance does not give six,
        // twelve, eighteen entries; the list always ends with six.
        filteredData.clear();

        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }

        // Makes the visible header text act as the trigger for the spinner's dropdown.
        purchaseLocationConatactHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });
        // Wraps filteredData itself, so the spinner shows whatever the list holds.
        RegistrationActionBarChildSpinnerAdapter registrationSpinerAdapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
        tv_spinner.setAdapter(registrationSpinerAdapter);
        // Every selection callback forwards its position to goToChildFragments, which replaces
        // this fragment.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        goToChildFragments(position);
                    }

                    // Clearing the selection needs no action, since the current section stays on
                    // screen.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
    }

    /**
     * Sets up the host activity's static action bar views in one of two host modes chosen by the
     * static related-view flag. In both modes the back arrow returns to RegistrationViewFragment
     * and tapping the title opens the activity's action bar spinner.
     */
    private void setUpActionBarData() {
        // The flag is global state set elsewhere; it selects which activity's static views are
        // touched, and the two branches use different intent extras.
        if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
            RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
            // The record id shown comes from the intent's "regRelBundle" bundle under "relatedId";
            // the launching intent is expected to carry that bundle.
            RegistrationRelatedActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regRelBundle").getString("relatedId"));
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            // Each call sets a new click listener, so the back arrow always refers to the latest
            // fragment instance.
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationViewFragment registrationViewFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewFragment);
                }
            });


            // Tapping anywhere on the title area opens the related activity's action bar dropdown.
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
            // In this mode the title goes through the activity's displayLocaleLabels with a label
            // key instead of setText with a string resource as in the related branch.
            RegistrationViewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            // The record id shown here is the "productNumber" from the intent's "regViewBundle"
            // bundle, not a registration id.
            RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
            RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationViewFragment registrationViewFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewFragment);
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

    /***
     * This method will display purchase location contact details .
     * @param rootView This is View object which is used here to find and set the value for purchase location contact details.
     */
    private void displayPurLocationContactDetails(View rootView) {
        // Without a registration or invoice contact the whole block is skipped, address included,
        // and all value views keep the layout's text.
        if (productRegistration != null && productRegistration.getInvoiceBEContact() != null) {
            RegistrationUIHandler registrationUIHandler = new RegistrationUIHandler();
            // The address part of the layout is filled by the shared UI handler from the same
            // registration and root view before the contact fields below.
            registrationUIHandler.beAddressLayoutWithDetailsInViewMode(productRegistration, rootView);
            //Contact type
            if (productRegistration.getInvoiceBEContact().getContactType() != null) {
                // Each field is set only when non-null; an empty string still replaces the layout
                // text with blank.
                contactTypeValue.setText(productRegistration.getInvoiceBEContact().getContactType());
            }
            //Email Id
            if (productRegistration.getInvoiceBEContact().getEmail() != null) {
                emailValue.setText(productRegistration.getInvoiceBEContact().getEmail());
            }
            //First name
            if (productRegistration.getInvoiceBEContact().getFirstName() != null) {
                firstNameValue.setText(productRegistration.getInvoiceBEContact().getFirstName());
            }
            //Last name
            if (productRegistration.getInvoiceBEContact().getLastName() != null) {
                lastNameValue.setText(productRegistration.getInvoiceBEContact().getLastName());
            }
            //department
            if (productRegistration.getInvoiceBEContact().getDepartment() != null && !productRegistration.getInvoiceBEContact().getDepartment().isEmpty() && getNameFromCatalog("BusinessEntityDepartmentType", productRegistration.getInvoiceBEContact().getDepartment()) != null) {
                // Shows the department's catalog display name. Empty codes are skipped.
                // getNameFromCatalog returns the code itself when no entry matches, so an unknown
                // code such as "ENG" is shown as "ENG"; the lookup runs twice, once for the check
                // and once for the value.
                departmentValue.setText(getNameFromCatalog("BusinessEntityDepartmentType", productRegistration.getInvoiceBEContact().getDepartment()));
            }
            //Phone
            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                if (productRegistration.getInvoiceBEContact().getPhone() != null) {
                    phoneValue.setText(productRegistration.getInvoiceBEContact().getPhone());
                }
            } else {
                // This branch applies only to clients without the feature. Both parts must be
                // non-null, and they are joined with " X ". For example, "555-0100" with extension
                // "12" shows as "555-0100 X 12". An empty extension shows the phone alone,
                // without the separator.
                if (productRegistration.getInvoiceBEContact().getPhone() != null && productRegistration.getInvoiceBEContact().getPhoneExt() != null && !productRegistration.getInvoiceBEContact().getPhoneExt().isEmpty()) {
                    phoneValue.setText(productRegistration.getInvoiceBEContact().getPhone() + " X " + productRegistration.getInvoiceBEContact().getPhoneExt());
                } else if (productRegistration.getInvoiceBEContact().getPhone() != null) {
                    phoneValue.setText(productRegistration.getInvoiceBEContact().getPhone());
                }
            }



        }
    }

    /**
     * Finds an entry name by code in the named catalog read from the localization data source.
     * Only the first CatalogItem returned is searched. When there are no catalogs, an empty list,
     * no entry list or no match, the input code is returned unchanged.
     */
    private String getNameFromCatalog(String catalogName, String entryCode) {
        String entryName;
        List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(), catalogName);
        List<CatalogEntryCaches> catalogEntryCaches = null;
        // An empty list is checked before get(0), which would otherwise throw
        // IndexOutOfBoundsException.
        if (catalogItems != null && catalogItems.size() != 0) {
            catalogEntryCaches = catalogItems.get(0).getCatalogEntryCaches();
        }
        if (catalogEntryCaches != null) {
            for (int i = 0; i < catalogEntryCaches.size(); i++) {
                // The match ignores case and the first hit wins: input "sales" matches an entry
                // coded "SALES" and returns that entry's name.
                if (catalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(entryCode)) {
                    entryName = catalogEntryCaches.get(i).getEntryName();
                    return entryName;
                }
            }
        }
        // Returning the code rather than null means callers still have something to display when
        // the catalog lacks the entry.
        return entryCode;
    }


    /**
     * Configuring brand properties to brand properties class
     */
    private void initBrandPropertiesObject() {
        // The brand manager is asked by the properties class's fully qualified name and the result
        // is cast to that type.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        // A default instance replaces null, so applyBranding's null check then always passes.
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /****
     * This method  Apply branding properties
     * @param rootView This is view is used here to find the purchase location contact label views and configure brand properties.
     */
    public void applyBranding(View rootView) {

        // Each property is applied on its own and only when non-null and not empty, so unset
        // properties keep the layout's styling.
        if (mzRegistrationBrandProps != null) {

            //First arrow brand property////////////////
            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                // The left and right arrow icons are set separately, but their color and size come
                // from one shared pair of properties.
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            // Float.parseFloat throws NumberFormatException on non-numeric text;
            // setTextSize(float) reads the value in scaled pixels, so "16" means 16sp.
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }
            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }
            if (mzRegistrationBrandProps.getInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getInformationHeaderTextColor().equals("")) {
                purchaseLocationConatactHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor()));
            }
            if (mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getInformationHeaderTextSize().equals("")) {
                purchaseLocationConatactHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));
            }

            // The label views are not kept as fields, so they are looked up again here from the
            // fragment's root view.
            TextView contactTypeLabel = (TextView) rootView.findViewById(R.id.contactTypeLabel);
            TextView emailLabel = (TextView) rootView.findViewById(R.id.emailLabel);
            TextView firstNameLabel = (TextView) rootView.findViewById(R.id.firstNameLabel);
            TextView lastNameLabel = (TextView) rootView.findViewById(R.id.lastNameLabel);
            TextView departmentLabel = (TextView) rootView.findViewById(R.id.departmentLabel);
            TextView phoneLabel = (TextView) rootView.findViewById(R.id.phoneLabel);

            // One label color and one label size apply to all six labels, so they cannot be styled
            // one by one.
            if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("")) {
                contactTypeLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                emailLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                firstNameLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                lastNameLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                departmentLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                phoneLabel.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
                contactTypeLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                emailLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                firstNameLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                lastNameLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                departmentLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                phoneLabel.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
            }
            // Value views use their own color and size properties, separate from the label ones,
            // so labels and values can differ.
            if (mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
                contactTypeValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                emailValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                firstNameValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                lastNameValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                departmentValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                phoneValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
            }
            if (mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
                contactTypeValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                emailValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                firstNameValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                lastNameValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                departmentValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                phoneValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
            }

        }

    }

    /***
     * This method  Displays labels from localization
     * @param rootView Label TextViews are present in this fragment's view; it will get reference for Label TextView
     *                 and display locale value.
     */
    public void displayLocaleLabels(View rootView) {

        // Finds the same six labels again, independent of applyBranding, so this method works even
        // if branding is skipped.
        TextView contactTypeLabel = (TextView) rootView.findViewById(R.id.contactTypeLabel);
        TextView emailLabel = (TextView) rootView.findViewById(R.id.emailLabel);
        TextView firstNameLabel = (TextView) rootView.findViewById(R.id.firstNameLabel);
        TextView lastNameLabel = (TextView) rootView.findViewById(R.id.lastNameLabel);
        TextView departmentLabel = (TextView) rootView.findViewById(R.id.departmentLabel);
        TextView phoneLabel = (TextView) rootView.findViewById(R.id.phoneLabel);

        // The header text is resolved with the localization key and the section's resource string,
        // both read from the main activity's resources instead of this fragment's.
        purchaseLocationConatactHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT), RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_purchase_location_contact)));

        // Each label changes only when the localization lookup returns non-null; otherwise the
        // layout's own text stays. Each lookup runs twice, once for the check and once for the
        // value.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CONTACT_TYPE)) != null) {
            contactTypeLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CONTACT_TYPE)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EMAIl)) != null) {
            emailLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EMAIl)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_FST_NAME)) != null) {
            firstNameLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_FST_NAME)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LST_NAME)) != null) {
            lastNameLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LST_NAME)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DEPARTMENT)) != null) {
            departmentLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DEPARTMENT)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PHONE)) != null) {
            phoneLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PHONE)));
        }

    }

    /**
     * This method will set up action bar
     */
    private void setUpActionBar() {
        // Fills the action bar views first, then asks the view activity to update its spinner's
        // visibility.
        setUpActionBarData();
        // This call always goes to RegistrationViewActivity's instance, even when the related-view
        // branch above was used.
        RegistrationViewActivity.getInstance().setSpinnerVisibility();
    }


    /**
     * This method will set up registration section header
     * This method will arrow , registration   name in section header
     */
    private void setUpSectionHeader() {
        // Icon font loaded from the app's assets and applied below to the arrows and dot
        // indicators, so their text shows as glyphs.
        Typeface fontIcon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Inflated with a null parent, so the XML root's layout parameters are dropped; the view
        // is added to the header container at the end.
        View registrationSectionView = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater().inflate(R.layout.registration_section_layout, null);
        leftArrow = (TextView) registrationSectionView.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) registrationSectionView.findViewById(R.id.txt_reg_section_rightarrow);
        // The left arrow moves to the previous section (additional information, position 2) as a
        // new fragment.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationViewAdditionalInfoFragment registrationViewAdditionalInfoFragment = new RegistrationViewAdditionalInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewAdditionalInfoFragment);
            }
        });
        // The right arrow moves to the next section (comments, position 4), matching this
        // section's place at 4 of 6.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationViewCommentsDetailsFragment regViewCommentFragment = new RegistrationViewCommentsDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regViewCommentFragment);

            }
        });
        // The five dot indicators only receive the icon font here; their text comes from the
        // header layout.
        circle_Indicator1 = (TextView) registrationSectionView.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = (TextView) registrationSectionView.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = (TextView) registrationSectionView.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = (TextView) registrationSectionView.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = (TextView) registrationSectionView.findViewById(R.id.tv_cc_home_section_name_dot_5);
        purchaseLocationConatactHeaderTxt = (TextView) registrationSectionView.findViewById(R.id.txt_reg_section_header);
        txt_reg_section_page_indicator = (TextView) registrationSectionView.findViewById(R.id.txt_reg_section_page_indicator);
        tv_spinner = (ActionBarSpinner) registrationSectionView.findViewById(R.id.spinner_reg_section_dropdown);
        leftArrow.setTypeface(fontIcon);
        rightArrow.setTypeface(fontIcon);
        circle_Indicator1.setTypeface(fontIcon);
        circle_Indicator2.setTypeface(fontIcon);
        circle_Indicator3.setTypeface(fontIcon);
        circle_Indicator4.setTypeface(fontIcon);
        circle_Indicator5.setTypeface(fontIcon);
        // Must run after the header text and spinner above are assigned, since it sets listeners
        // on both.
        addingRegistrationChildSpinner();
        // Fixed page label for this section's place among the six sections.
        txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_4_OF_6);
        // Adding the header to the container found in initializeViews makes it visible; without
        // this step the arrows and dropdown would never appear.
        ll_header_reg_view_purchase_loc_details.addView(registrationSectionView);
    }


}
