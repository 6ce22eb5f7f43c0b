/*
 * Builds the customer page from the shared registration held by ProductRegistrationDetails and
 * fills seven inputs from its contact and address. saveCustomerInfo writes the inputs back. It
 * runs both when Next is tapped, before moving on to RegistrationNewWarrantyHomeFragment, and in
 * onPause, so the registration object is the state this section shares with the others. The inputs
 * are kept as fields so the save can read them after the view has been built.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Customer section of a registration being created, copied or edited: the customer's contact
 * (name, e-mail, phone) and address (editable when the registration carries one). What is typed is kept in the registration when the section
 * is left (Next or any other way).
 */
public class RegistrationNewCustomerInfoFragment extends Fragment implements RegConstants {

    /**
     * These fields are set only in onCreateView and are null before that, which saveCustomerInfo
     * detects through firstName.
     */
    private EditText firstName, lastName, email, phone, address1, city, zip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        // The registration may be absent, in which case contact and address stay null and every
        // input gets null as its initial value.
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        EntityContact contact = productRegistration != null ? productRegistration.getCustomerBEContact() : null;
        EntityAddress address = productRegistration != null ? productRegistration.getCustomerAddress() : null;

        RegistrationFormViews.header(content, getString(R.string.REGISTRATION_CUSTOMER_INFO_HEADER));
        firstName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_FIRST_NAME), contact != null ? contact.getFirstName() : null, R.id.reg_customer_first_name);
        lastName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_LAST_NAME), contact != null ? contact.getLastName() : null, R.id.reg_customer_last_name);
        email = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_EMAIL), contact != null ? contact.getEmail() : null, R.id.reg_customer_email);
        phone = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_PHONE), contact != null ? contact.getPhone() : null, R.id.reg_customer_phone);
        // The address inputs are always shown, but their text is saved only when the registration
        // already has an address object.
        address1 = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_ADDRESS), address != null ? address.getAddress1() : null, R.id.reg_customer_address1);
        city = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_CITY), address != null ? address.getCity() : null, R.id.reg_customer_city);
        zip = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_ZIP), address != null ? address.getZip() : null, R.id.reg_customer_zip);
        RegistrationFormViews.button(content, getString(R.string.REGISTRATION_NEXT), R.id.reg_customer_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first puts the typed values into the registration before the warranty
                // section is built.
                saveCustomerInfo();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationNewWarrantyHomeFragment());
            }
        });
        return page;
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause runs first, and the save then touches only the shared registration and the
        // input fields, which are still set at this point.
        saveCustomerInfo();
    }

    /**
     * Copies the inputs into the registration's customer contact and address, made when missing.
     */
    void saveCustomerInfo() {
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // Without a registration there is nothing to save into, and a null firstName means the
        // view was never created, so the inputs can't be read.
        if (productRegistration == null || firstName == null) {
            return;
        }
        EntityContact contact = productRegistration.getCustomerBEContact();
        // A registration without a contact gets a new one, so the first save creates it and later
        // saves overwrite that object's fields.
        if (contact == null) {
            contact = new EntityContact();
        }
        contact.setFirstName(RegistrationFormViews.text(firstName));
        contact.setLastName(RegistrationFormViews.text(lastName));
        contact.setEmail(RegistrationFormViews.text(email));
        contact.setPhone(RegistrationFormViews.text(phone));
        // The contact is set even when it came from the getter, which is what makes a newly
        // created contact take effect.
        productRegistration.setCustomerBEContact(contact);
        // the address is the registration's own object (it has no setter): edited in place
        EntityAddress address = productRegistration.getCustomerAddress();
        // No address is created here, so without one the address, city and zip inputs are dropped.
        if (address != null) {
            address.setAddress1(RegistrationFormViews.text(address1));
            address.setCity(RegistrationFormViews.text(city));
            address.setZip(RegistrationFormViews.text(zip));
        }
    }
}
