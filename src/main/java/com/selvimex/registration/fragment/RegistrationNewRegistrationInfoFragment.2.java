package com.selvimex.registration.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import java.util.Date;

/**
 * Second page of the registration flow. The host activity and page count depend on the static mode
 * flags in RegistrationConstants. The related flags are checked first, then copy mode, and
 * anything else is handled as a new registration. setUpActionBar and setUpSectionHeader must test
 * the flags in this same order.
 */
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {

    /**
     * Filled only by setUpActionBar and null until it runs. The order of entries follows the page
     * order of the current mode.
     */
    String dropDownItems[];

    private TextView purchasedateStar;
    private TextView ProdInfoHeaderTxt;
    private EditText purchaseDate;
    private Button btnSave;
    private Button btnNext;
    private Spinner registrationTypesSpinner;
    private EditText registrationDateEditText;
    private TextView relatedStatusValue;

    View viewLast;
    View view_reg;
    private LinearLayout ll_section_mainlayout;
    private LinearLayout ll_section_header;
    private TextView leftArrow;
    private TextView rightArrow;
    private TextView circle_Indicator1;
    private TextView circle_Indicator2;
    private TextView circle_Indicator3;
    private TextView circle_Indicator4;
    private TextView circle_Indicator5;
    private TextView txt_reg_section_page_indicator;

    private Button btnSaveForm;

    private Spinner purchaseLocationTypesSpinner;

    private TextView purchaseLocationEditText;

    private TextView registrationDateImageView;
    private TextView registrationTpyesImageView;
    private TextView purchaseDateCalanderIcon;
    private TextView registrationTpyesSpinnerIcon;

    private LinearLayout llregrelStatusTxt;

    private LinearLayout registrationUsageLayout;
    private EditText usageEditText;

    private LinearLayout registrationUOMLayout;
    private Spinner uomSpinner;

    private TextView purchaseLoactionTypesIcon;
    private TextView purchaseLocationSearch;
    private TextView purchaseLocName;
    private TextView purchaseLocNameValue;
    private LinearLayout date_waranty;

    View view6;
    View view8;

    TextView invoiceBETypeCode;
    TextView invoiceBECode;

    private TextView customerDeliveryDateIcon;
    private EditText cusDeliveryDate;
    private EditText referenceNumber;
    private EditText salesPersonValue;
    private EditText purchasePriceValue;
    private EditText purchaseOrderValue;
    private TextView invoiceNumber;
    private EditText edit_name;

    private TextView txt_search_icon;
    private TextView txt_add_icon;
    private TextView txt_edit_icon;
    private TextView txt_remove_icon;

    private TextView txt_EmailValue;
    private TextView txtFirstNameValue;
    private TextView txtLastNameValue;
    private TextView txtPhoneValue;

    private LinearLayout purhaseLocationName;
    private LinearLayout purhaseLocationType;
    private LinearLayout purhaseLocationNo;
    private LinearLayout purchasePrice;
    private LinearLayout purchaseOrderNo;
    private LinearLayout customerDeliverDate;
    private LinearLayout layoutNew;
    private LinearLayout layoutnewValue;
    private EditText usageValue;
    private TextView uomSpinnerArrow;

    private Spinner registration_newStaus_spinner;
    private TextView registration_newStatus_SpinnerImage;
    private LinearLayout registarion_newstatus_ll;

    private View view9;
    private LinearLayout purLocSpinnerLayout;
    private Spinner purLocSpinner;
    private TextView purLocSpinnerIcon;
    private LinearLayout ll_purchase_location_contact_address;
    private LinearLayout ll_contact_details,ll_contact_email,ll_contact_firstname,ll_contact_lastname,ll_contact_phone;
    private LinearLayout purLocSearchLayout;


    private LinearLayout layout_regDate;
    private LinearLayout layout_warStartdate;
    private LinearLayout layout_cust_del_date;
    private void setUpActionBar() {

        // Related modes use a four-page flow with no Additional Information page. This list must
        // match the "2 of 4" indicator in setUpSectionHeader and the right-arrow jump straight to
        // Comments.
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE||RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
            dropDownItems = new String[]{
                    "PRODUCT Information",
                    "Registration Information",
                    "Comments",
                    "Attachments"};
            // Only the two "new" related modes swap the lower spinner in for the upper layout.
            // Edit-edit mode leaves both as they are and only shows the up-arrow image below.
            if(RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
            }
            RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves before leaving so the values typed here are kept when the summary page
                    // is built. The back arrow goes to the summary, not to the product page.
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    // Uses getFragmentManager at click time, so the fragment must still be
                    // attached when the arrow is tapped. The container id comes from
                    // RegistrationSpecs.
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });

            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title opens the action bar dropdown, the same as tapping the
                    // spinner itself.
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });

        }else if(RegistrationConstants.IS_IN_COPY_MODE){
            // This feature flag adds a separate "Purchase Location contact" page, giving six
            // entries. The same flag picks the "2 of 6" indicator and keeps the inline contact
            // block hidden in intializeview. All three places must stay in step.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Purchase Location contact",
                        "Comments",
                        "Attachments"};
            }else{
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Comments",
                        "Attachments"};
            }
            // Copy and new hosts decide spinner visibility themselves, unlike the related host,
            // which is set up field by field above.
            RegistrationCopyActivity.getInstance().setSpinnerVisibility();
            RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));

            RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });

        }else {
            // Same six-or-five page rule as copy mode. Keep the entry order the same as the
            // section order, because the dropdown lists the pages in this order.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Purchase Location contact",
                        "Comments",
                        "Attachments"};
            }else {
                dropDownItems = new String[]{
                        "PRODUCT Information",
                        "Registration Information",
                        "Additional Information",
                        "Comments",
                        "Attachments"};
            }

            RegistrationNewActivity.getInstance().setSpinnerVisibility();
            RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));

            RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveRegistrationData();
                    NewRegistrationSummeryFragment newRegistrationSummeryFragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            newRegistrationSummeryFragment);
                }
            });
        }
    }

    private void intializeview(View rootview) {

        // Icon glyphs on this page come from this asset font. Any icon TextView left without
        // setTypeface will show the raw characters instead of icons.
        Typeface font = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/ccmize.ttf");

        view8 = rootview.findViewById(R.id.view8);
        purchasedateStar = (TextView) rootview.findViewById(R.id.purchase_Date_star);
        purchasedateStar.setTypeface(font);

        registrationDateImageView = (TextView) rootview.findViewById(R.id.regDateCalanderIcon);
        registrationDateImageView.setTypeface(font);

        btnSaveForm = (Button) rootview.findViewById(R.id.button_new_reg_info_save);
        registrationDateEditText = (EditText) rootview.findViewById(R.id.registrationDateEditText);
        usageEditText = (EditText) rootview.findViewById(R.id.registration_edittxt_usage);
        // Both fields are bound to the same view id, so they refer to one EditText.
        usageValue = (EditText) rootview.findViewById(R.id.registration_edittxt_usage);
        uomSpinnerArrow = (TextView) rootview.findViewById(R.id.registration_text_uom);
        uomSpinnerArrow.setTypeface(font);
        uomSpinner = (Spinner) rootview.findViewById(R.id.registration_spinner_uom);
        registrationTypesSpinner = (Spinner) rootview.findViewById(R.id.registrationTypesSpinner);
        purchaseLocationTypesSpinner = (Spinner)rootview.findViewById(R.id.purchaseLocationTypesSpinner);
        registrationTpyesImageView = (TextView) rootview.findViewById(R.id.registrationTpyesImageView);
        purchaseLoactionTypesIcon = (TextView) rootview.findViewById(R.id.purchaseLoactionTypesIcon);
        purchaseLocationSearch = (TextView) rootview.findViewById(R.id.purchaseLocationSearch);
        purchaseLocationEditText = (EditText)rootview.findViewById(R.id.purchaseLocationEditText);
        purchaseDateCalanderIcon = (TextView) rootview.findViewById(R.id.purchaseDateCalanderIcon);
        registrationUsageLayout = (LinearLayout) rootview.findViewById(R.id.registrationUsageLayout);
        registrationUOMLayout = (LinearLayout) rootview.findViewById(R.id.registrationUOMLayout);
        relatedStatusValue=(TextView) rootview.findViewById(R.id.regrelStatusValue);
        registrationTpyesSpinnerIcon = (TextView) rootview.findViewById(R.id.registrationTpyesSpinnerIcon);

        purchaseLocName = (TextView) rootview.findViewById(R.id.registration_txt_purchase_locName);
        purchaseLocNameValue = (TextView) rootview.findViewById(R.id.registration_txt_purchase_locNameValue);
        view_reg = rootview.findViewById(R.id.view_reg);
        layout_warStartdate = (LinearLayout) rootview.findViewById(R.id.layout_warStartdate);

        setPurLocNameFieldsDisabled(rootview);

        invoiceBETypeCode=(TextView)rootview.findViewById(R.id.invoiceBETypeCode) ;
        invoiceBECode=(TextView)rootview.findViewById(R.id.invoiceBECode) ;

        customerDeliveryDateIcon = (TextView) rootview.findViewById(R.id.customerDeliveryDateIcon);

        registrationTpyesImageView.setTypeface(font);
        purchaseLoactionTypesIcon.setTypeface(font);
        purchaseLocationSearch.setTypeface(font);
        purchaseDateCalanderIcon.setTypeface(font);
        registrationTpyesSpinnerIcon.setTypeface(font);
        customerDeliveryDateIcon.setTypeface(font);

        // Defaults to today, formatted with the locale date format of the activity instance. Any
        // code that reads this field back must parse it with the same format.
        registrationDateEditText.setText(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(new Date()));

        btnSave = (Button) rootview.findViewById(R.id.button_save);
        btnNext = (Button) rootview.findViewById(R.id.button_next);
        purchaseDate = (EditText) rootview.findViewById(R.id.purchaseDateEditText);
        // The purchase date also defaults to today in the same locale format, so both dates start
        // out equal.
        purchaseDate.setText(DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance()).format(new Date()));
        cusDeliveryDate = (EditText) rootview.findViewById(R.id.customerDeliveryDateValue);
        referenceNumber = (EditText) rootview.findViewById(R.id.referenceNumber);
        salesPersonValue = (EditText) rootview.findViewById(R.id.salesPersonValue);
        purchasePriceValue = (EditText) rootview.findViewById(R.id.purchasePriceValue);
        purchaseOrderValue = (EditText) rootview.findViewById(R.id.purchaseOrderValue);
        invoiceNumber = (TextView) rootview.findViewById(R.id.invoiceNumber);

        purhaseLocationName = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_name);
        purhaseLocationType = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_type);
        purhaseLocationNo = (LinearLayout) rootview.findViewById(R.id.layout_purchase_loc_no);
        purchasePrice = (LinearLayout) rootview.findViewById(R.id.layout_purchase_price);
        purchaseOrderNo = (LinearLayout) rootview.findViewById(R.id.layout_purchase_order_no);
        customerDeliverDate = (LinearLayout) rootview.findViewById(R.id.layout_cus_delivery_date);
        llregrelStatusTxt = (LinearLayout) rootview.findViewById(R.id.ll_regrelStatusTxt);
        view9 = rootview.findViewById(R.id.view9);
        purLocSpinnerLayout = (LinearLayout) rootview.findViewById(R.id.purLocSpinnerLayout);
        purLocSpinner = (Spinner)rootview.findViewById(R.id.purLocSpinner);
        purLocSpinnerIcon = (TextView) rootview.findViewById(R.id.purLocSpinnerIcon);
        purLocSpinnerIcon.setTypeface(font);

        purLocSearchLayout = (LinearLayout)rootview.findViewById(R.id.purLocSearchLayout);



        registarion_newstatus_ll = (LinearLayout) rootview.findViewById(R.id.ll_registarion_newstatus);
        registration_newStatus_SpinnerImage = (TextView) rootview.findViewById(R.id.registration_newStatus_SpinnerImage);
        registration_newStatus_SpinnerImage.setTypeface(font);
        registration_newStaus_spinner = (Spinner) rootview.findViewById(R.id.registration_newStaus_spinner);

        layout_regDate = (LinearLayout) rootview.findViewById(R.id.layout_regDate);
        layout_cust_del_date = (LinearLayout) rootview.findViewById(R.id.layout_cust_del_date);
        date_waranty = (LinearLayout) rootview.findViewById(R.id.date_waranty);
        view6 = rootview.findViewById(R.id.view6);

        viewLast = rootview.findViewById(R.id.viewLast);
        layoutNew = (LinearLayout) rootview.findViewById(R.id.layoutNew);
        layoutnewValue = (LinearLayout) rootview.findViewById(R.id.layoutnewValue);

        edit_name = (EditText) rootview.findViewById(R.id.edit_loc_contact);
        txt_search_icon = (TextView)rootview.findViewById(R.id.txt_contact_search_icon);
        txt_search_icon.setTypeface(font);
        txt_add_icon=(TextView)rootview.findViewById(R.id.txt_add_contact_icon);
        txt_add_icon.setTypeface(font);
        txt_edit_icon=(TextView)rootview.findViewById(R.id.txt_edit_contact_icon);
        txt_edit_icon.setTypeface(font);
        txt_remove_icon = (TextView)rootview.findViewById(R.id.txt_remove_contact_icon);
        txt_remove_icon.setTypeface(font);

        txt_EmailValue=(TextView)rootview.findViewById(R.id.txt_contact_EmailValue);
        txtFirstNameValue=(TextView)rootview.findViewById(R.id.txt_contact_FirstNameValue);
        txtLastNameValue=(TextView)rootview.findViewById(R.id.txt_contact_LastNameValue);
        txtPhoneValue=(TextView)rootview.findViewById(R.id.txt_contact_PhoneValue);

        ll_purchase_location_contact_address=(LinearLayout)rootview.findViewById(R.id.ll_purchase_location_contact_address);
        ll_contact_details=(LinearLayout)rootview.findViewById(R.id.ll_contact_details);
        ll_contact_email=(LinearLayout)rootview.findViewById(R.id.ll_contact_email);
        ll_contact_firstname=(LinearLayout)rootview.findViewById(R.id.ll_contact_firstname);
        ll_contact_lastname=(LinearLayout)rootview.findViewById(R.id.ll_contact_lastname);
        ll_contact_phone=(LinearLayout)rootview.findViewById(R.id.ll_contact_phone);

        // Purchase location contact is shown inline unless it has its own screen
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
            ll_purchase_location_contact_address.setVisibility(View.VISIBLE);
        }

    }

    private void setUpSectionHeader(View rootview) {
        Typeface font = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/ccmize.ttf");

        ll_section_mainlayout = (LinearLayout) rootview.findViewById(R.id.ll_section_mainlayout);
        LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout_ attributes of
        // registration_section_layout are not applied. addView then gives it default LinearLayout
        // parameters.
        View subHeaderLayout = inflater.inflate(R.layout.registration_section_layout, null);
        ll_section_mainlayout.addView(subHeaderLayout);

        ll_section_header = (LinearLayout) subHeaderLayout.findViewById(R.id.ll_section_header);
        leftArrow = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_rightarrow);

        leftArrow.setTypeface(font);
        rightArrow.setTypeface(font);

        // These lookups run on rootview after the header was added above. The search therefore
        // also covers views inside the inflated header, and moving the addView call below this
        // point would change what they find.
        circle_Indicator1 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator1.setTypeface(font);
        circle_Indicator2 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator2.setTypeface(font);
        circle_Indicator3 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator3.setTypeface(font);
        circle_Indicator4 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator4.setTypeface(font);
        circle_Indicator5 = (TextView) rootview.findViewById(R.id.tv_cc_home_section_name_dot_5);
        circle_Indicator5.setTypeface(font);
        txt_reg_section_page_indicator = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_page_indicator);
        ProdInfoHeaderTxt = (TextView) subHeaderLayout.findViewById(R.id.txt_reg_section_header);
        // The page label must match the number of entries set in dropDownItems for the same mode:
        // 4, 6 or 5.
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE||RegistrationConstants.IS_RELATED_EDIT_NEW_MODE||RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){
            txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_4);
        }else {
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_2_OF_6);
            }else {
                txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_2_OF_5);
            }
        }


        // The purchase location type values are filled in before the arrow listeners are attached.
        setPurchaseLocationTypeSpinnerValues();

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves first, then returns to page 1 (product information), so edits on this page
                // survive going back.
                saveRegistrationData();
                RegistrationNewProductInfoFragment registrationNewProductInfoFragment = new RegistrationNewProductInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        registrationNewProductInfoFragment);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Related flows have no Additional Information page, so they skip ahead to
                // Comments. Every other mode goes to Additional Information as the next page.
                if(!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE&&!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE&&!RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    RegistrationNewAdditionalInformation registrationNewAdditionalInformation = new RegistrationNewAdditionalInformation();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationNewAdditionalInformation);
                }else{
                    // Saves before moving on, because the Comments page is reached directly from
                    // here in related flows.
                    saveRegistrationData();
                    RegistrationCommentFragment registrationCommentFragment = new RegistrationCommentFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationCommentFragment);
                }
            }
        });
        // Needs the inflated header, so it has to run after the inflate and addView above.
        settingSectionHeaderSpinner(subHeaderLayout);
    }


}
