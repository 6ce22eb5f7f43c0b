/*
 * Shows the registration-information section of a product registration in view mode. It reads the
 * current registration from the ProductRegistrationDetails singleton and fills the type, date,
 * purchase location, price, order, usage and status rows. It then applies brand colors and sizes,
 * localized labels and feature-flag visibility. onCreateView runs these steps in a fixed order:
 * the action bar and section header come first because they set dropDownItems, the header title
 * and the arrow views that the later steps use. A section dropdown and previous/next arrows
 * replace this fragment with sibling section fragments through NavigationHandler; how positions
 * map to sections depends on the global related-view flag and on whether the purchase location
 * contact has its own screen. The options menu deletes, edits or copies the registration shown,
 * using its id.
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
import com.selvimex.registration.common.RegistrationUIHandler;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;

/**
 * This class operates and displays the content in the frame under the header in the Registration details page.
 */
public class RegistrationDetailsFragment extends Fragment implements RegConstants {
    /**
     * Value text views filled from the registration by displayRegistrationDetails and restyled by
     * the label-value branding properties. Each one keeps the text from its layout when the
     * matching getter returns null.
     */
    private TextView registrationTypeValue, registrationDateValue, purchaseLocationTypeValue, purchaseLocationValue, 	purchaseDateValue,
	    purchasePriceValue, purchaseOrderValue, customerDeliveryDateValue ,purchaseLocationNameValue, usageValue, uomValue;

    /**
     * Row containers that are shown or hidden as whole rows. featureFlagCheck hides several of
     * them with View.GONE, and layout_be_contact_address is made visible only when the purchase
     * location contact is not on a screen of its own.
     */
    private LinearLayout 	purhaseLocationType, purhaseLocationName, purhaseLocationNo, purchasePrice, purchaseOrderNo,customerDeliverDate,customershipDate,
            regRelstatus, layout_usage, layout_uom, layout_regDate,layout_warStartdate,layout_be_contact_address;

    /**
     * leftArrow and rightArrow are first bound to the detail layout's arrows in initializeViews,
     * then rebound to the section header's arrows in setUpSectionHeader. Branding and click
     * handlers therefore act on the header's arrows.
     */
    private TextView registrationStatusTxt, registrationStatusValue,leftArrow,rightArrow;

    /**
     * Section title bound from the inflated section header. Tapping it opens tv_spinner, and
     * applyBranding and displayLocaleLabels set its color, size and text, so it must be bound
     * before either of them runs.
     */
    private TextView registrationInfoHeaderTxt;

    /**
     * The five dot indicators of the section header; this class only gives them the symbol font.
     */
    private TextView circle_Indicator1;
    private TextView circle_Indicator2;
    private TextView circle_Indicator3;
    private TextView circle_Indicator4;
    private TextView circle_Indicator5;

    /**
     * Section names for the dropdown, chosen in setUpActionBarData: four in related view mode, six
     * when the purchase location contact has its own screen, and five otherwise.
     * goToChildFragments and goToRelatedChildFragments switch on positions in this array, so
     * adding or reordering a name needs the same change in those switches and in the page
     * indicator text.
     */
    String[] dropDownItems;

    /**
     * Container in the detail layout that receives the inflated section header. initializeViews
     * must bind it before setUpSectionHeader calls addView on it.
     */
    private LinearLayout ll_header_reg_view_reg_details;

    // fields for hold RegistrationForm values
    ProductRegistration registrationFormObj = new ProductRegistration();
    // declaring the object to hold the registration being displayed
    private ProductRegistration productRegistration;

    private boolean showInwebView = true;

    /**
     * Shows the "page 2 of N" text, where N is the number of dropdown sections for the current
     * mode.
     */
    TextView  txt_reg_section_page_indicator;

    private LinearLayout mainLayout;
    /** Declaring brand properties object for holding brand properties **/
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();


    /**
     * Dropdown in the section header. Its adapter is filled from filteredData, and selecting an
     * entry navigates to that section.
     */
    private ActionBarSpinner tv_spinner;
    /**
     * Positions of the sections in the full six-item list. In the five-item list, where the
     * contact has no screen of its own, comments and attachments move down to 3 and 4;
     * goToChildFragments tells these cases apart by checking the feature flag again.
     */
    final int CHILD_POSITION_PRODUCTINFORMATION = 0;
    final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
    final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;

    /**
     * Copy of dropDownItems handed to the spinner adapter. It is cleared before refilling, so a
     * repeated call does not add entries twice.
     */
    ArrayList<String> filteredData=new ArrayList<String>();

    /**
     * The steps run in an order they depend on. setUpActionBar sets dropDownItems before
     * setUpSectionHeader reads its length, initializeViews binds the header container before the
     * header is added to it, and the header title and arrows must exist before branding and
     * localization style them.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        final View rootView = inflater.inflate(R.layout.registration_reg_info_detail, container, false);

        // setUp action bar
        setUpActionBar();

        // Initialize views
        initializeViews(rootView);

        // Inflates the section header, rebinds the arrows, builds the dropdown and sets the page
        // indicator.
        setUpSectionHeader();

        // The registration comes from a shared singleton, not from the fragment arguments. It must
        // be read before displayRegistrationDetails runs and is read again by
        // onOptionsItemSelected. When it is null, no values are filled and the menu actions do
        // nothing.
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

        // Lets this fragment receive onOptionsItemSelected for the delete, edit and copy items.
        setHasOptionsMenu(true);
        displayRegistrationDetails(rootView);

        initBrandPropertiesObject();
        // initBrandPropertiesObject runs first so that applyBranding gets a non-null properties
        // object, with a default instance when none is configured.
        applyBranding(rootView);

        displayLocaleLabels(rootView);

        // Runs after the values are filled. Rows it hides with View.GONE keep their text but take
        // no space in the layout.
        featureFlagCheck();

        return rootView;
    }



    /**
     * Sets up the host activity's static action bar views and fills dropDownItems. Which host is
     * used depends on the global IS_RELATED_VIEW_MODE flag. The record id shown in the bar comes
     * from the intent's "regViewBundle" extra: "relatedId" in related mode and "productNumber"
     * otherwise. If that extra is missing, getBundleExtra returns null and the following getString
     * call throws NullPointerException.
     */
    private void setUpActionBarData() {
        if(RegistrationConstants.IS_RELATED_VIEW_MODE) {
            // Related view has four sections and no additional information page, which is why the
            // related position map stops at 3.
            dropDownItems = new String[]{"PRODUCT Information","Registration Information","Comments","Attachments"};
            RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
            RegistrationRelatedActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("relatedId"));
            RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);

            //for icon arrow font
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            // The back arrow leaves the section pages and shows a new RegistrationViewFragment in
            // the container that RegistrationSpecs provides.
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment regViewFragObj = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(),regViewFragObj);


                }
            });

            // A tap on the title area is passed on to the activity's dropdown spinner through
            // performClick, so the spinner opens as if it had been tapped directly.
            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });


        } else {

            // When the contact has its own screen, a "Purchase Location Contact" entry sits at
            // position 3, and comments and attachments move to positions 4 and 5.
            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                dropDownItems = new String[]{"PRODUCT Information","Registration Information","Additional Information","Purchase Location Contact","Comments","Attachments"};
            } else {
                dropDownItems = new String[]{"PRODUCT Information","Registration Information","Additional Information","Comments","Attachments"};
            }
            RegistrationViewActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationViewActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            // The bar title is set from the registration label resource through the activity's
            // static displayLocaleLabels helper.
            RegistrationViewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString(
                    "productNumber"));
            RegistrationViewActivity.layout_spinner.setVisibility(View.VISIBLE);
            //for icon arrow font
            RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            // Same back navigation as in the related host, attached to this host's static arrow
            // view.
            RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment regViewFragObj = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(),regViewFragObj);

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
     * Fills the section dropdown from dropDownItems and routes selections to the right section. It
     * reads dropDownItems.length, so setUpActionBarData must have run first, and
     * setUpSectionHeader must already have bound tv_spinner and registrationInfoHeaderTxt.
     */
    private void addingRegistrationChildSpinner() {
        filteredData.clear();
        // Names are copied in order, so spinner position i always shows dropDownItems[i].
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }

        // The header title works as the dropdown's visible trigger: tapping it opens tv_spinner.
        registrationInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });
        RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
        tv_spinner.setAdapter(adapter);
        // The mode flag is read when a selection arrives, and it decides which position map is
        // used. The flag has to match the mode dropDownItems was built for, because the lists
        // number sections differently: position 2 is comments in related view but additional
        // information otherwise.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Load Fragment based on position
                if(RegistrationConstants.IS_RELATED_VIEW_MODE){
                    goToRelatedChildFragments(position);
                }else {
                    goToChildFragments(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                 }
        });

    }

    /**
     * Maps a position in the four-item related list to its section fragment. Each branch
     * serializes registrationFormObj to JSON with Gson under "registration_form", sets the bundle
     * as the new fragment's arguments and passes the same bundle to NavigationHandler. A position
     * outside 0 to 3 matches no case and does nothing.
     */
    private void goToRelatedChildFragments(int position) {


        Bundle bundleObj = new Bundle();

        // The related view list has no additional information section, so comments and attachments sit at 2 and 3
        switch (position) {
            case CHILD_POSITION_PRODUCTINFORMATION : {
                RegistrationProductDetailsFragment reg_cusDetailsFragObj = new RegistrationProductDetailsFragment();
                // The same JSON string under the same key is built in every branch that passes a
                // bundle, in both navigation methods.
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                reg_cusDetailsFragObj.setArguments(bundleObj);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), reg_cusDetailsFragObj, bundleObj);
                break;
            }
            case CHILD_POSITION_REGISTRATIONINFORMATION : {
                // Choosing this section again replaces this fragment with a new instance, which
                // rebuilds the header, values, branding and labels from scratch.
                RegistrationDetailsFragment reg_regInfoFragObj = new RegistrationDetailsFragment();
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                reg_regInfoFragObj.setArguments(bundleObj);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(), reg_regInfoFragObj, bundleObj);
                break;
            }

            case 2: {

                /*Replacing Comments View fragment*/

                RegistrationViewCommentsDetailsFragment comments_detailsFragObj = new RegistrationViewCommentsDetailsFragment();
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                comments_detailsFragObj.setArguments(bundleObj);

                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(),
                        getFragmentManager().beginTransaction(), comments_detailsFragObj, bundleObj);

                break;
            }

            case 3:{

                /*Replacing Attachment View fragment*/

                RegistrationViewAttachmentDetails attachment_detailsFragObj = new RegistrationViewAttachmentDetails();
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                attachment_detailsFragObj.setArguments(bundleObj);

                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(),
                        getFragmentManager().beginTransaction(), attachment_detailsFragObj, bundleObj);

                break;
            }

        }

    }


    /**
     * Maps a position in the five- or six-item list to its section. Positions 0 to 2 mean the same
     * in both lists and pass the "registration_form" bundle. From position 3 on, the
     * separate-contact flag is checked again to work out which section is meant, and those
     * navigations pass no bundle. Without the feature the list is product, registration,
     * additional, comments, attachments, so 3 opens comments and 4 opens attachments. With the
     * feature, 3 opens the contact screen, 4 comments and 5 attachments.
     */
    private void goToChildFragments(int position) {

        Bundle bundleObj = new Bundle();

        switch (position) {
            case CHILD_POSITION_PRODUCTINFORMATION : { // Replacing productinformation fragment on selecting PRODUCT Information
                RegistrationProductDetailsFragment reg_cusDetailsFragObj = new RegistrationProductDetailsFragment();
                // The bundle built here is the same one built for the first sections in the
                // related position map.
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                reg_cusDetailsFragObj.setArguments(bundleObj);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), reg_cusDetailsFragObj, bundleObj);

                break;

            }
            case CHILD_POSITION_REGISTRATIONINFORMATION : { // Replacing RegistrationInformation fragment on selecting Registration information
                RegistrationDetailsFragment reg_regInfoFragObj = new RegistrationDetailsFragment();
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                reg_regInfoFragObj.setArguments(bundleObj);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(), reg_regInfoFragObj, bundleObj);

                break;
            }
            case CHILD_POSITION_ADDITIONALINFORMATION : { // Replacing Additional information fragment on selecting Additional Information
                RegistrationViewAdditionalInfoFragment reg_addInfoFragObj = new RegistrationViewAdditionalInfoFragment();
                bundleObj.putString("registration_form", new Gson().toJson(registrationFormObj));
                reg_addInfoFragObj.setArguments(bundleObj);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(), reg_addInfoFragObj, bundleObj);

                break;

            }
            // Position 3 is the contact screen only when the contact has its own dropdown entry;
            // in the five-item list it is comments.
            case CHILD_POSITION_PURCHASE_LOC_CONTACT : {

                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    RegViewPurchaseLocationContactFragment purchaseLocationContactFragment = new RegViewPurchaseLocationContactFragment();

                    // This call uses the NavigationHandler overload without a bundle, so the
                    // contact fragment gets no "registration_form" argument from here.
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(), purchaseLocationContactFragment);

                } else {

                    RegistrationViewCommentsDetailsFragment comments_detailsFragObj = new RegistrationViewCommentsDetailsFragment();

                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(), comments_detailsFragObj);
                }
                break;
            }

            // Position 4 is comments in the six-item list and attachments in the five-item list.
            case CHILD_POSITION_COMMENTS : {

                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))   {

                    /*Replacing Comments View fragment                   */
                    RegistrationViewCommentsDetailsFragment comments_detailsFragObj = new RegistrationViewCommentsDetailsFragment();

                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(),
                            getFragmentManager().beginTransaction(), comments_detailsFragObj);

                } else {

                    /*Replacing Attachment View fragment*/
                    RegistrationViewAttachmentDetails attachment_detailsFragObj = new RegistrationViewAttachmentDetails();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(),
                            getFragmentManager().beginTransaction(), attachment_detailsFragObj);
                }
                break;
            }

            // Position 5 exists only in the six-item list, so without the feature nothing happens
            // here.
            case CHILD_POSITION_ATTACHMENTS : {

                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    /*Replacing Attachment View fragment                 */
                    RegistrationViewAttachmentDetails attachment_detailsFragObj = new RegistrationViewAttachmentDetails();

                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(),
                            getFragmentManager().beginTransaction(), attachment_detailsFragObj);
                }

                break;
            }


        }



    }





    /**
     * This method fills the Registration fragment views
     * from the registration when the fragment gets initiated.
     *
     * @param rootView
     *            - root view of the fragment
     */

    private void displayRegistrationDetails(final View rootView) {
        // Any exception while filling the fields stops the remaining fields and is only printed.
        // The fragment is still shown, with the rows filled before the failure and the layout text
        // for the rest.
        try {

            // With no current registration, every value row keeps its layout text.
            if (productRegistration != null){

                // When the purchase location contact has no screen of its own, its address block
                // is shown inline here and RegistrationUIHandler fills it from the same
                // registration.
                if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().
                                getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    layout_be_contact_address.setVisibility(View.VISIBLE);
                    new RegistrationUIHandler().beAddressLayoutWithDetailsInViewMode(productRegistration, rootView);
                }

                // Each plain field is set only when its getter returns non-null, so a null keeps
                // the layout's text. An empty string is still set and clears the view.
                if(productRegistration.getRegistrationType() != null) {
                    registrationTypeValue.setText(productRegistration.getRegistrationType());
                }

                if(productRegistration.getRegistrationDate() != null) {
                    registrationDateValue.setText(productRegistration.getRegistrationDate());
                }
                //Purchase location type falls back to the product serial's value

                if(productRegistration.getInvoiceBETypeCode() != null) {
                    // The stored value is a code. getNameBasedOnCode looks up its display name
                    // under "PurchaseLocationType". The registration's own code wins; the product
                    // serial's code is used only when the registration's code is null, and an
                    // empty registration code is still looked up.
                    purchaseLocationTypeValue.setText(RegistrationActionHandler.getInstance().getNameBasedOnCode("PurchaseLocationType",productRegistration.getInvoiceBETypeCode()));
                }
                else if(productRegistration.getProductSerial()!= null && productRegistration.getProductSerial().getInvoiceBETypeCode() != null) {
                    purchaseLocationTypeValue.setText(RegistrationActionHandler.getInstance().getNameBasedOnCode("PurchaseLocationType",productRegistration.getProductSerial().getInvoiceBETypeCode()));
                }

                //Use the product serial's purchase location number when the registration's one is empty
                if(productRegistration.getInvoiceBECode() != null && !productRegistration.getInvoiceBECode().isEmpty()) {
                    // Unlike the type, this fallback also treats an empty string as missing. A
                    // registration value of "" with a serial value such as "1045" shows "1045".
                    purchaseLocationValue.setText(productRegistration.getInvoiceBECode());
                }
                else if(productRegistration.getProductSerial()!= null && productRegistration.getProductSerial().getInvoiceBECode() != null && !productRegistration.getProductSerial().getInvoiceBECode().isEmpty()) {

                    purchaseLocationValue.setText(productRegistration.getProductSerial().getInvoiceBECode());
                }


                // The name falls back only when it is null. An empty registration name is shown as
                // empty even when the serial has a name.
                if(productRegistration.getInvoiceBEName() != null) {
                    purchaseLocationNameValue.setText(productRegistration.getInvoiceBEName());
                } else if(productRegistration.getProductSerial()!= null && productRegistration.getProductSerial().getInvoiceBEName() != null) {

                    purchaseLocationNameValue.setText(productRegistration.getProductSerial().getInvoiceBEName());
                }

                if(productRegistration.getPurchaseDate() != null) {
                    purchaseDateValue.setText(productRegistration.getPurchaseDate());
                }

                if(productRegistration.getInvoiceNumber() != null) {
                    purchaseOrderValue.setText(productRegistration.getInvoiceNumber());
                }

                if(productRegistration.getPurchasePrice() != null) {
                    purchasePriceValue.setText(productRegistration.getPurchasePrice());
                }
                if(productRegistration.getCustomerDeliveryDate() != null) {

                    customerDeliveryDateValue.setText(productRegistration.getCustomerDeliveryDate());
                }

                // Only the first usage value and its unit of measure are shown.
                if(productRegistration.getUsageValue1() != null) {

                    usageValue.setText(productRegistration.getUsageValue1());
                }

                if(productRegistration.getUsageUOM1() != null) {

                    uomValue.setText(productRegistration.getUsageUOM1());
                }

                // The status row is used only in related view. It is made visible there even when
                // the status code is null, in which case it shows the layout's text.
                if(RegistrationConstants.IS_RELATED_VIEW_MODE) {
                    if(productRegistration.getStatusCode() != null) {

                    registrationStatusValue.setText(productRegistration.getStatusCode());
                }
                    regRelstatus.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is used for performing actions on click of option menu.
     *
     * @param item
     *            The menu item that was selected. This value cannot be null
     * @return boolean Return false to allow normal menu processing to proceed,
     *         true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The result of the base call is ignored; this method decides its own return value.
        super.onOptionsItemSelected(item);
        // Delete, edit and copy all need the registration id. When the registration or its id is
        // null, the item is still reported as handled with true, but nothing happens.
        if (item.getItemId() == R.id.register_delete) {
            String recordId = null;
            if (productRegistration != null) {
                if (productRegistration.getId() != null){
                    recordId = String.valueOf(productRegistration.getId());
                    // Whatever type getId returns is turned into text with String.valueOf before
                    // confirmDelete receives it.
                    RegistrationActionHandler.getInstance().confirmDelete(recordId);
                }

            }
            return true;
        } else if (item.getItemId() == R.id.register_edit) {
            String recordId = null;
            if (productRegistration != null) {
                if (productRegistration.getId() != null){
                    // The global edit flag is set before openInEditMode is called, so any code
                    // that reads it afterwards sees edit mode. This method does not reset it.
                    RegistrationConstants.IS_IN_EDIT_MODE = true;
                    recordId = String.valueOf(productRegistration.getId());
                    RegistrationActionHandler.getInstance().openInEditMode(recordId, 2);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.register_copy) {
            String recordId = null;
            if (productRegistration != null) {
                if (productRegistration.getId() != null){
                    recordId = String.valueOf(productRegistration.getId());
                    RegistrationActionHandler.getInstance().openInCopyMode(recordId);
                }
            }
            return true;
        }
        // Any other item returns false, so normal menu processing goes on.
        return false;
    }

    /**
     * Initializes all views for the Registration layout page.
     *
     * @param rootView
     */
    private void initializeViews(final View rootView) {
        // Binds views from the inflated detail layout. An id missing from the layout leaves its
        // field null, and later calls in displayRegistrationDetails, applyBranding or
        // featureFlagCheck then fail on that field.
        registrationTypeValue = (TextView) rootView.findViewById(R.id.registrationTypeValue);
        registrationDateValue = (TextView) rootView.findViewById(R.id.registrationDateValue);

        purchaseLocationTypeValue = (TextView) rootView.findViewById(R.id.purchaseLocationTypeValue);
        purchaseLocationValue = (TextView) rootView.findViewById(R.id.purchaseLocationValue);
        purchaseDateValue	= (TextView) rootView.findViewById(R.id.purchaseDateValue);
        purchasePriceValue	= (TextView) rootView.findViewById(R.id.purchasePriceValue);
        purchaseOrderValue	= (TextView) rootView.findViewById(R.id.purchaseOrderValue);
        customerDeliveryDateValue	= (TextView) rootView.findViewById(R.id.customerDeliveryDateValue);
        purchaseLocationNameValue =(TextView) rootView.findViewById(R.id.purchaseLocationNameValue);

        usageValue = (TextView) rootView.findViewById(R.id.reg_productdetails_usagevalue);
        uomValue = (TextView) rootView.findViewById(R.id.reg_productdetails_UOMvalue);

        //Header views
        leftArrow = (TextView) rootView.findViewById(R.id.registration_image_arrow_prev);
        // setUpSectionHeader runs next and replaces both arrow bindings, so the detail layout's
        // own arrows get no styling or listeners from this class.
        rightArrow = (TextView) rootView.findViewById(R.id.registration_image_arrow_next);

        customerDeliverDate = (LinearLayout) rootView.findViewById(R.id.layout_cus_delivery_date);
        customershipDate = (LinearLayout) rootView.findViewById(R.id.layout_shipdate);
        purhaseLocationName = (LinearLayout) rootView.findViewById(R.id.layout_purchase_loc_name);
        purhaseLocationType= (LinearLayout) rootView.findViewById(R.id.layout_purchase_loc_type);
        purhaseLocationNo= (LinearLayout) rootView.findViewById(R.id.layout_purchase_loc_no);
        purchasePrice= (LinearLayout) rootView.findViewById(R.id.layout_purchase_price);
        purchaseOrderNo= (LinearLayout) rootView.findViewById(R.id.layout_purchase_order_no);
        customerDeliverDate = (LinearLayout) rootView.findViewById(R.id.layout_cus_delivery_date);
        // regRelstatus holds the status label and value; displayRegistrationDetails makes it
        // visible only in related view mode.
        regRelstatus= (LinearLayout) rootView.findViewById(R.id.regRelstatus);
        registrationStatusTxt=(TextView) rootView.findViewById(R.id.registrationStatusTxt);
        registrationStatusValue=(TextView) rootView.findViewById(R.id.registrationStatusValue);

        layout_usage= (LinearLayout) rootView.findViewById(R.id.layout_usage);
        layout_uom= (LinearLayout) rootView.findViewById(R.id.layout_uom);
        layout_regDate= (LinearLayout) rootView.findViewById(R.id.layout_regDate);

        layout_warStartdate= (LinearLayout) rootView.findViewById(R.id.layout_warStartdate);

        // linear layouts to place the section headers under it
        ll_header_reg_view_reg_details = (LinearLayout) rootView.findViewById(R.id.ll_header_reg_view_reg_details);

        // Inline purchase location contact block. It is shown only when the contact has no screen
        // of its own.
        layout_be_contact_address = (LinearLayout) rootView.findViewById(R.id.layout_be_contact_address);

    }

    /**
     * This method gets the MZRegistrationBrandProperties from the brand manager,
     * falling back to default properties when none are configured.
     */
    private void initBrandPropertiesObject() {

        /** Get the registration brand properties. **/
        mzRegistrationBrandProps = ((MZRegistrationBrandProperties)RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties"));


        // After this check the field is non-null, so in applyBranding each property check decides
        // on its own whether to restyle a view.
        if(mzRegistrationBrandProps==null){
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }


    /**
     * This method is used for changing UI changes like color,size as per the configured brandproperties for MZRegistrationBrandProperties.
     *
     * @param rootView
     */
    public void applyBranding(final View rootView) {

        // Each property is applied only when it is non-null and not the empty string, so an unset
        // property keeps the layout's style. Colors go through Color.parseColor, which accepts
        // forms such as "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException for anything
        // else. Sizes go through Float.parseFloat, which throws NumberFormatException for text
        // such as "14px". Neither exception is caught here, so a malformed value makes
        // onCreateView fail.
        if(mzRegistrationBrandProps != null) {
            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                    // changeBrandIcon receives the arrow view and the configured icon value; the
                    // right arrow is handled the same way further down.
                    RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
                }
            }

            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                    // One color drives both arrows: "#FF0000", for example, turns both red.
                    leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
                    rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
                }
            }

            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                    // setTextSize with a single float uses scaled pixels, so "18" gives both
                    // arrows a size of 18sp.
                    leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
                    rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
                }
            }

            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                    RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
                }
            }


            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getInformationHeaderTextColor().equals("")) {
                    // The section title gets its own color and size, separate from the field
                    // labels below.
                    registrationInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor()));
                }
            }

            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getInformationHeaderTextSize().equals("")) {
                    registrationInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));
                }
            }

            // The label views are looked up again by id instead of being kept as fields. They are
            // the same views that displayLocaleLabels fills.
            TextView regType = (TextView) rootView.findViewById(R.id.registrationType);
            TextView purchaseOrder = (TextView) rootView.findViewById(R.id.purchaseOrder);
            TextView purchaseDate = (TextView) rootView.findViewById(R.id.purchaseDate);
            TextView purchaseLoc = (TextView) rootView.findViewById(R.id.purchaseLocation);
            TextView purchsePrice = (TextView) rootView.findViewById(R.id.purchasePrice);
            TextView customerDeliveryDate = (TextView) rootView.findViewById(R.id.customerDeliveryDate);
            TextView usage = (TextView) rootView.findViewById(R.id.reg_productdetails_usage);
            TextView uom = (TextView) rootView.findViewById(R.id.reg_productdetails_UOM);
            // This local uomValue hides the field of the same name, but it looks up the same id,
            // so both refer to the same view.
            TextView uomValue = (TextView) rootView.findViewById(R.id.reg_productdetails_UOMvalue);
            TextView purchasLocName=(TextView) rootView.findViewById(R.id.purchaseLocationName);
            TextView regStatus=(TextView) rootView.findViewById(R.id.registrationStatusTxt);
            
            TextView regDate = (TextView) rootView.findViewById(R.id.registrationDate);
            TextView purchaseLocType = (TextView) rootView.findViewById(R.id.purchaseLocationType);

            // Label color and size apply to all twelve label views, including the status label,
            // which is visible only in related view mode.
            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("")) {
                    regType.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    regDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchaseLocType.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchaseLoc.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchaseDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchsePrice.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchaseOrder.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    customerDeliveryDate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    usage.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    uom.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    purchasLocName.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                    regStatus.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
                }
            }

            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
                    regType.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    regDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchaseLocType.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchaseLoc.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchaseDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchsePrice.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchaseOrder.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    customerDeliveryDate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    usage.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    uom.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    purchasLocName.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
                    regStatus.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));

                }

            }


            // Value color and size apply to the twelve value views filled by
            // displayRegistrationDetails, the status value included.
            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getInfoLabelValueTextColor().equals("")) {
                    registrationTypeValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));

                    purchasePriceValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    purchaseOrderValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    purchaseDateValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    purchaseLocationValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    customerDeliveryDateValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    registrationStatusValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    usageValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    uomValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    purchaseLocationNameValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));

                    registrationDateValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                    purchaseLocationTypeValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelValueTextColor()));
                }
            }


            if(mzRegistrationBrandProps != null) {
                if(mzRegistrationBrandProps.getInfoLabelValueTextSize() != null && !mzRegistrationBrandProps.getInfoLabelValueTextSize().equals("")) {
                    registrationTypeValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchaseLocationNameValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    registrationStatusValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    uomValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    usageValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    customerDeliveryDateValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchaseOrderValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchasePriceValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchaseDateValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchaseLocationValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));

                    registrationDateValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                    purchaseLocationTypeValue.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelValueTextSize()));
                }
            }


        }


    }

    /**
     * Replaces the section title and each field label with display text from LocalizationHelper.
     * Each field label changes only when getLabelDisplayValue returns non-null for its label key;
     * otherwise the layout text stays. Each lookup is made twice, once to test the result and once
     * to set it.
     */
    public void displayLocaleLabels(final View rootView) {
        TextView regType = (TextView) rootView.findViewById(R.id.registrationType);
        TextView regDate = (TextView) rootView.findViewById(R.id.registrationDate);
        TextView purchaseLocType = (TextView) rootView.findViewById(R.id.purchaseLocationType);
        TextView purchaseLoc = (TextView) rootView.findViewById(R.id.purchaseLocation);
        TextView purchaseDate = (TextView) rootView.findViewById(R.id.purchaseDate);
        TextView purchsePrice = (TextView) rootView.findViewById(R.id.purchasePrice);
        TextView purchaseOrder = (TextView) rootView.findViewById(R.id.purchaseOrder);
        TextView customerDeliveryDate = (TextView) rootView.findViewById(R.id.customerDeliveryDate);
        TextView usage = (TextView) rootView.findViewById(R.id.reg_productdetails_usage);
        TextView uom = (TextView) rootView.findViewById(R.id.reg_productdetails_UOM);
        TextView regStatus=(TextView) rootView.findViewById(R.id.registrationStatusTxt);
        TextView purchasLocName=(TextView) rootView.findViewById(R.id.purchaseLocationName);

        /*Label localization */
        String resValue =RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_registration_information);
        // getLocaleString receives the locale key as resValue and the default text as defValue,
        // both read from the main activity's resources. Its result always replaces the title text.
        String defValue = RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_registration_information);
        registrationInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(resValue, defValue));
        //Label
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE))!= null){
            regType.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE))!= null){
            regDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE))!= null){
            purchaseLocType.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO))!= null){
            purchaseLoc.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE))!= null){
            purchaseDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE))!= null){
            purchsePrice.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE)));
        }
        // The purchase order label is not localized when the client feature is included
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "FEATURE_TRIMBLE_CLIENT")){
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)) != null) {
                purchaseOrder.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)));
            }
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE))!= null){
            customerDeliveryDate.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE)));
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE))!= null){
            usage.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE)));
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM))!= null){
            uom.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME))!= null){
            purchasLocName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME)));
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STATUS))!= null){
            regStatus.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STATUS)));
        }



    }

    /**
     * To setUp ActionBar in fragment
     */
    private void setUpActionBar() {

        //setting up actionBar
        setUpActionBarData();

        // Called in both modes after the action bar data is set, always on the
        // RegistrationViewActivity singleton, even when the related activity hosts the fragment.
        RegistrationViewActivity.getInstance().setSpinnerVisibility();



    }

    /**
     * This method is used to setUp section data specific to registration info
     * section
     */
    private void setUpSectionHeader() {

        // Typeface.createFromAsset throws a RuntimeException if the symbol font asset is missing.
        // The arrows and dots all use this font.
        Typeface symbolFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ccmize.ttf");


        // Bind the section header layout from the inflater to the
        // product details relative layout
        View sectionHeaderLayout = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater()
                .inflate(
                        R.layout.registration_section_layout, null);

        // The header's own arrows replace the ones bound in initializeViews.
        leftArrow = (TextView) sectionHeaderLayout
                .findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) sectionHeaderLayout
                .findViewById(R.id.txt_reg_section_rightarrow);

        // Previous always goes to the product section, which is position 0 in every dropdown list.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                RegistrationProductDetailsFragment regProdObj = new RegistrationProductDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(),regProdObj);

            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // Next follows the dropdown order: after registration information comes comments
                // in the four-item related list and additional information in the other lists.
                if(RegistrationConstants.IS_RELATED_VIEW_MODE) {
                    RegistrationViewCommentsDetailsFragment regCmntObj = new RegistrationViewCommentsDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(),regCmntObj);
                } else {
                    RegistrationViewAdditionalInfoFragment reg_addInfoFragObj = new RegistrationViewAdditionalInfoFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),getFragmentManager(), getFragmentManager().beginTransaction(),reg_addInfoFragObj);
                }

            }
        });


        circle_Indicator1 = (TextView) sectionHeaderLayout
                .findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = (TextView) sectionHeaderLayout
                .findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = (TextView) sectionHeaderLayout
                .findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = (TextView) sectionHeaderLayout
                .findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = (TextView) sectionHeaderLayout
                .findViewById(R.id.tv_cc_home_section_name_dot_5);
        registrationInfoHeaderTxt = (TextView) sectionHeaderLayout.findViewById(R.id.txt_reg_section_header);

        txt_reg_section_page_indicator = (TextView) sectionHeaderLayout.findViewById(R.id.txt_reg_section_page_indicator);

        // Bound before addingRegistrationChildSpinner, which sets its adapter and listener.
        tv_spinner= (ActionBarSpinner) sectionHeaderLayout.findViewById(R.id.spinner_reg_section_dropdown);

        leftArrow.setTypeface(symbolFont);
        rightArrow.setTypeface(symbolFont);
        circle_Indicator1.setTypeface(symbolFont);
        circle_Indicator2.setTypeface(symbolFont);
        circle_Indicator3.setTypeface(symbolFont);
        circle_Indicator4.setTypeface(symbolFont);
        circle_Indicator5.setTypeface(symbolFont);

        // Needs dropDownItems from setUpActionBar and the header views bound just above.
        addingRegistrationChildSpinner();

        // The page totals match the dropdown lengths: 4 in related view, 6 with the separate
        // contact screen and 5 otherwise. This fragment is always page 2, matching its position 1
        // in every list.
        if (RegistrationConstants.IS_RELATED_VIEW_MODE) {

            txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_4);

        } else {

            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_2_OF_6);

            } else {
                txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_2_OF_5);
            }
        }

        // add the section header layout into the linear layout

        ll_header_reg_view_reg_details.addView(sectionHeaderLayout);

    }

    /**
     * Check for each and every features displays proper view based on flags
     */
    private void featureFlagCheck() {
        // With the client feature flag, the usage, unit of measure and purchase price rows are
        // hidden. Purchase price is also hidden in related view further down, so either condition
        // is enough to hide it.
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "FEATURE_TRIMBLE_CLIENT")) {
            layout_uom.setVisibility(View.GONE);
            layout_usage.setVisibility(View.GONE);
            purchasePrice.setVisibility(View.GONE);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "FEATURE_REG_CUST_REGDATE_HIDE")) {
            // This one flag hides both the registration date row and the customer delivery date
            // row.
            layout_regDate.setVisibility(View.GONE);
            customerDeliverDate.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                "FEATURE_REG_REL_WTSTDATE_HIDE")) {
                // The warranty start date row is hidden only when its flag is included and related
                // view is active; outside related view the flag does nothing here.
                if(RegistrationConstants.IS_RELATED_VIEW_MODE){
                layout_warStartdate.setVisibility(View.GONE);
            	}
        }

        // Related view drops all purchase details. These rows may already hold text, but with
        // View.GONE they take no space.
        if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
            purhaseLocationType.setVisibility(View.GONE);
            purhaseLocationName.setVisibility(View.GONE);
            purhaseLocationNo.setVisibility(View.GONE);
            purchasePrice.setVisibility(View.GONE);
            purchaseOrderNo.setVisibility(View.GONE);
            customerDeliverDate.setVisibility(View.GONE);

        }

    }
}
