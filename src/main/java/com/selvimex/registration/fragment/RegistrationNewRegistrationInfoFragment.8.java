package com.selvimex.registration.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registration-information section of a new product registration. It localizes the section's
 * labels, shows the selected invoice business-entity contact, and offers date pickers that write
 * into the activity's date fields.
 */
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {
    private EditText registrationDateEditText;

    /**
     * This calendar is static, so every instance and every date picker share it. It seeds the
     * picker's initial date and holds the picked date until onDateSet resets it to today.
     */
    private static final Calendar calendar = Calendar.getInstance();
    ProductRegistration productRegistration;
    private TextView txt_search_icon, txt_add_icon,txt_edit_icon, txt_remove_icon;
    private TextView txtFirstNameValue, txt_EmailValue, txtLastNameValue,txtPhoneValue;
    private EditText edit_name;
    /**
     * This static flag selects which field onDateSet fills: 1 is the registration date, 2 the
     * purchase date and 4 the customer delivery date. Any other value fills nothing. It must be
     * set before the picker is shown, and onDateSet always resets it to 0 after a pick.
     */
    private static int DATE_FLAG = 0;
    private LinearLayout ll_contact_details, ll_contact_firstname, ll_contact_lastname,ll_contact_email, ll_contact_phone;
    private TextView ProdInfoHeaderTxt;
    private Button btnSaveForm;

    /**
     * Replaces each label's layout text with its localized display value. btnSaveForm and
     * ProdInfoHeaderTxt are fields, so they must already be bound before this runs.
     */
    public void displayLocaleLabels(View view) {
        TextView registerTypeLabel = view.findViewById(R.id.registration_txt_register_type);
        TextView registerDateLabel = view.findViewById(R.id.registration_txt_register_date);
        TextView purchaseLocationTypeLabel = view.findViewById(R.id.registration_txt_purchase_location_type);
        TextView purchaseLocationNoLabel = view.findViewById(R.id.registration_txt_purchase_location_no);
        TextView purchaseDateLabel = view.findViewById(R.id.registration_txt_purchase_date);
        TextView purchasePriceLabel = view.findViewById(R.id.registration_txt_purchase_price);
        TextView purchaseOrderLabel = view.findViewById(R.id.registration_txt_purchase_order_no);
        TextView customerDeliveryDateLabel = view.findViewById(R.id.registration_txt_customer_delivery_date);
        TextView referenceNoLabel = view.findViewById(R.id.registration_txt_reference_no);
        TextView salesPersonLabel = view.findViewById(R.id.registration_txt_sales_person);
        TextView applicationLabel = view.findViewById(R.id.registration_txt_application);
        TextView industryLabel = view.findViewById(R.id.registration_txt_industry);
        TextView attachmentsLabel = view.findViewById(R.id.registration_txt_attachments);
        TextView commentsLabel = view.findViewById(R.id.registration_txt_comments);
        TextView mandatoryFieldLabel = view.findViewById(R.id.registration_txt_mandatory_field);
        TextView purchaseLocNameLabel = view.findViewById(R.id.registration_txt_purchase_locName);
        TextView usageLabel = view.findViewById(R.id.registration_txt_usage);
        TextView uomLabel = view.findViewById(R.id.registration_txt_uom);
        TextView newStatusLabel = view.findViewById(R.id.registration_newStatus_txt);
        // Each label is overwritten only when the lookup returns non-null. A null lookup leaves
        // the text from the layout in place.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null) {
            btnSaveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)) != null) {
            mandatoryFieldLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)));
        }
        // Unlike the other labels, the header is always set. It reads both string keys through the
        // main activity's resources rather than this fragment's.
        ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_registration_information), RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_registration_information)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE)) != null) {
            registerTypeLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE)) != null) {
            registerDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)) != null) {
            purchaseLocationTypeLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)) != null) {
            purchaseLocationNoLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE)) != null) {
            purchaseDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE)) != null) {
            purchasePriceLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE)));
        }
        // The purchase-order label is localized only when this feature is not included for the
        // activity. Otherwise it keeps its layout text.
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)) != null) {
            purchaseOrderLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER)));
        }
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE)) != null) {
            customerDeliveryDateLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)) != null) {
            referenceNoLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO)));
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
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)) != null) {
            attachmentsLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)) != null) {
            commentsLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME)) != null) {
            purchaseLocNameLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE)) != null) {
            usageLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_USAGE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM)) != null) {
            uomLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_UOM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_STATUS)) != null) {
            newStatusLabel.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEW_STATUS)));
        }



    }


    /**
     * Shows add next to search and hides edit and remove. ALIGN_PARENT_RIGHT moves from search to
     * add, so add becomes the rightmost icon. The rule on the hidden remove icon is left as it is.
     */
    private void enableAddSearchOpertaionIcons() {
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        RelativeLayout.LayoutParams add_layoutParams = (RelativeLayout.LayoutParams) txt_add_icon.getLayoutParams();
        search_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        add_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        txt_add_icon.setVisibility(View.VISIBLE);
        txt_edit_icon.setVisibility(View.GONE);
        txt_remove_icon.setVisibility(View.GONE);
    }

    /**
     * Shows remove, add and edit. Only remove keeps ALIGN_PARENT_RIGHT, so the rule must be
     * cleared from search and add, which the other layouts may have pinned right.
     */
    private void enableAllOpertaionIcons() {
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        RelativeLayout.LayoutParams add_layoutParams = (RelativeLayout.LayoutParams) txt_add_icon.getLayoutParams();
        RelativeLayout.LayoutParams remove_layoutParams = (RelativeLayout.LayoutParams) txt_remove_icon.getLayoutParams();
        remove_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        add_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        txt_remove_icon.setVisibility(View.VISIBLE);
        txt_add_icon.setVisibility(View.VISIBLE);
        txt_edit_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every icon except search and pins search to the right edge. Rules on the hidden icons
     * are left for the next layout method to reset.
     */
    private void enableOnlySearchIcon() {
        RelativeLayout.LayoutParams search_layoutParams = (RelativeLayout.LayoutParams) txt_search_icon.getLayoutParams();
        search_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt_remove_icon.setVisibility(View.GONE);
        txt_add_icon.setVisibility(View.GONE);
        txt_edit_icon.setVisibility(View.GONE);
    }

    /**
     * Opens the contact lookup, filtered by the typed text and by the invoice business entity's
     * type code and code. Any exception is printed and swallowed, so the lookup simply does not
     * open.
     */
    private void searchBusinessEntityContactsLookup() {
        SearchRequest sr = new SearchRequest();
        try {
            List<SearchRequestAttribute> list = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute srr = new SearchRequestAttribute();
            srr.setName("search_text");
            // The typed text is sent unchanged with CONTAINS, including when it is empty.
            srr.setValue(edit_name.getText().toString());
            srr.setCondition("CONTAINS");
            list.add(srr);

            SearchRequestAttribute srr1 = new SearchRequestAttribute();
            srr1.setName("master_BeTypeCode");
            srr1.setValue(productRegistration.getInvoiceBETypeCode());
            srr1.setCondition("IN");
            list.add(srr1);

            SearchRequestAttribute srr2 = new SearchRequestAttribute();
            srr2.setName("master_BeCode");
            srr2.setValue(productRegistration.getInvoiceBECode());
            srr2.setCondition("IN");
            list.add(srr2);
            sr.setAttributes(list);

            sr.setEntityName("BusinessEntityContactsLookup");
            /** start activity for Lookup Result Activity. */
            /** Instead of fragment it calls a new launcher activity of lookup search. */
            RegistrationSpecs.getInstance().setSubContainerID(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationSpecs.getInstance().getContainerID());
            // The sub-container ID is recorded before launch because the lookup runs as its own
            // activity rather than as a fragment in this container.
            Intent bal_integration_intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle bal_extras = new Bundle();
            bal_extras.putString("type_of_search", "lookup_search");
            bal_extras.putString("dbName", "registration.db");
            // The search request travels as a Gson JSON string, so SearchRequest and its
            // attributes must stay serializable by Gson.
            bal_extras.putString("search_request", (new Gson()).toJson(sr));
            bal_extras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs.getInstance().getActivityInstance(), "reg_business_entity_contact_lookup.json"));
            bal_extras.putString("sb_img_font",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_SQUARE_IMAGE));
            bal_extras.putString("sb_name",RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.title_activity_registration));
            bal_integration_intent.putExtras(bal_extras);
            // The result comes back through onActivityResult with request code 1028. Any handler
            // must match this exact value.
            startActivityForResult(bal_integration_intent, 1028);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the contact block when an invoice contact exists, and shows one row per non-null
     * field. Rows are only made visible here, never hidden, so a row shown for an earlier contact
     * stays visible.
     */
    private void enableAddreessLayout() {

        if (productRegistration.getInvoiceBEContact() != null) {
            ll_contact_details.setVisibility(View.VISIBLE);
            EntityContact entityContactObject = productRegistration.getInvoiceBEContact();
            if (entityContactObject.getEmail() != null) {
                ll_contact_email.setVisibility(View.VISIBLE);
                // Every value is prefixed with " : " to follow its label.
                txt_EmailValue.setText((" : ") + entityContactObject.getEmail());

            }
            if (entityContactObject.getFirstName() != null) {
                ll_contact_firstname.setVisibility(View.VISIBLE);
                txtFirstNameValue.setText((" : ") + entityContactObject.getFirstName());

            }
            if (entityContactObject.getLastName() != null) {
                ll_contact_lastname.setVisibility(View.VISIBLE);
                txtLastNameValue.setText((" : ") + entityContactObject.getLastName());
            }
            if (entityContactObject.getPhone() != null) {
                ll_contact_phone.setVisibility(View.VISIBLE);
                // The extension comes before the number with a hyphen. For example, ext "91" and
                // phone "5551234" display as " : 91-5551234".
                String phoneExt="";
                if (entityContactObject.getPhoneExt() != null) {
                    phoneExt =entityContactObject.getPhoneExt() +"-";
                }
                txtPhoneValue.setText((" : ") +phoneExt+ entityContactObject.getPhone());
            }
        }

    }
    /**
     * Date picker used for all three date fields. DATE_FLAG decides which field receives the
     * chosen date.
     */
    public class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on the date held in the shared calendar. That date is today unless a previous pick
         * failed to reset it. The dialog is bound to the activity instance held by
         * RegistrationSpecs.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog
                    (RegistrationSpecs.getInstance().activityInstance, this, year, month, day);
        }

        /**
         * DatePickerDialog reports month zero-based, which matches Calendar.MONTH, so no offset is
         * applied.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            DateFormat sdf = DateFormatManager.getDateFormatForLocale(RegistrationSpecs.getInstance().getActivityInstance());
            // Formatting uses the locale's date format. The later string comparison is therefore
            // against text in that format, not a raw date.
            String regDate = sdf.format(calendar.getTime());
            // 1: registration date, 2: purchase date, 4: customer delivery date
            if (DATE_FLAG == 1) {
                EditText datePicker = getActivity().findViewById(R.id.registrationDateEditText);

                // The policy is recalculated only in edit mode with auto-determine on, and only
                // when the formatted date differs from the stored one, ignoring case. Picking the
                // same date again sends no request.
                if (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationNewWarrantyHomeFragment.isAutoDetermine()) {
                    if (!regDate.equalsIgnoreCase(productRegistration.getRegistrationDate())) {
                        productRegistration.setRegistrationDate(regDate);
                        RegistrationActionHandler.getInstance().getRegistrationPolicyCalculate((new Gson()).toJson(productRegistration));
                    }
                }
                datePicker.setText(regDate);
            } else if (DATE_FLAG == 2) {
                EditText purchaseDateEditText = (EditText) getActivity().findViewById(R.id.purchaseDateEditText);
                purchaseDateEditText.setText(regDate);
            } else if (DATE_FLAG == 4) {
                EditText customerDeliveryEditText = (EditText) getActivity().findViewById(R.id.customerDeliveryDateValue);

                if (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationNewWarrantyHomeFragment.isAutoDetermine()) {
                    if (!regDate.equalsIgnoreCase(productRegistration.getRegistrationDate())) {
                        productRegistration.setRegistrationDate(regDate);
                        RegistrationActionHandler.getInstance().getRegistrationPolicyCalculate((new Gson()).toJson(productRegistration));
                    }
                }
                customerDeliveryEditText.setText(regDate);

            }
            // Both the flag and the shared calendar are reset after every pick. This stops the
            // next picker from opening on this date or filling this field by mistake.
            DATE_FLAG = 0;
            setCurrentDate();
        }

        /**
         * Only year, month and day are reset to today. The calendar's time-of-day fields keep
         * whatever they held.
         */
        private void setCurrentDate() {
            calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Clears the chosen contact, resets the icons and hides the contact block. The block's text
     * fields are emptied as well, so a later contact never shows stale values.
     */
    private void removeSelectedContact() {
        if (productRegistration.getInvoiceBEContact() != null) {
            // The contact is replaced with an empty EntityContact rather than null.
            // getInvoiceBEContact() stays non-null afterwards, so this null check passes again on
            // a later call.
            productRegistration.setInvoiceBEContact(new EntityContact());
            // Search and add are offered only for a dealer type code, matched without regard to
            // case, with a non-empty entity code. Every other case offers search alone.
            if (productRegistration.getInvoiceBETypeCode().equalsIgnoreCase("dealer") && !productRegistration.getInvoiceBECode().equals("")) {
                enableAddSearchOpertaionIcons();
            } else {
                enableOnlySearchIcon();
            }
            txt_EmailValue.setText("");
            txtFirstNameValue.setText("");
            txtLastNameValue.setText("");
            txtPhoneValue.setText("");
            ll_contact_details.setVisibility(View.GONE);
        }
    }

}
