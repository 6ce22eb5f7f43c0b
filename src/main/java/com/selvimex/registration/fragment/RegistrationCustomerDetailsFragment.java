/*
 * Shows the customer of the registration held in ProductRegistrationDetails, read-only. Under a
 * header, RegistrationFormViews adds label/value rows for the customer name, then the customer
 * contact's name, e-mail and phone, then the address line, city and zip. Each group appears only
 * when its object is present. A missing value inside a group shows as an empty value under its
 * label.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Customer section of a registration shown read-only: the customer, its contact and address.
 */
public class RegistrationCustomerDetailsFragment extends Fragment implements RegConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        // Read once when the view is created; a registration set later appears only when the view
        // is built again.
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        RegistrationFormViews.header(content, getString(R.string.REGISTRATION_CUSTOMER_INFO_HEADER));
        // The header is added before this check, so even with no registration the page shows its
        // title.
        if (productRegistration == null) {
            return page;
        }
        if (productRegistration.getCustomer() != null) {
            // Each value view gets its own id, such as R.id.reg_view_customer_name, which makes it
            // findable with findViewById.
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_CUSTOMER), productRegistration.getCustomer().getName(), R.id.reg_view_customer_name);
        }
        EntityContact contact = productRegistration.getCustomerBEContact();
        if (contact != null) {
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_FIRST_NAME), contact.getFirstName(), R.id.reg_view_customer_first_name);
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_LAST_NAME), contact.getLastName(), R.id.reg_view_customer_last_name);
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_EMAIL), contact.getEmail(), R.id.reg_view_customer_email);
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_PHONE), contact.getPhone(), R.id.reg_view_customer_phone);
        }
        EntityAddress address = productRegistration.getCustomerAddress();
        if (address != null) {
            // Only the first address line is shown; city and zip follow as rows of their own.
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_ADDRESS), address.getAddress1(), R.id.reg_view_customer_address1);
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_CITY), address.getCity(), R.id.reg_view_customer_city);
            RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_ZIP), address.getZip(), R.id.reg_view_customer_zip);
        }
        return page;
    }
}
