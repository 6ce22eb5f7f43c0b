/*
 * Shows five inputs filled from a contact passed as JSON in the arguments. On Save, it writes the
 * inputs into that contact object, or a new one, stores it on the shared registration as either
 * the customer or the invoice contact, and pops the back stack. The header says add or edit
 * depending on the ACTION argument.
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

import com.google.gson.Gson;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Adds or edits a contact of the registration being filled: the purchase location's (invoice)
 * contact, or the customer's when BUNDLE_IS_CUSTOMER_CONTACT is true. ACTION "Edit" opens the
 * contact given as JSON under BUNDLE_KEY_CONTACT; Save puts it in the registration and goes back.
 */
public class UserContactEditableFragment extends Fragment implements RegConstants {

    /**
     * These fields are set in onCreateView and read by the Save handler.
     */
    private EditText firstName, lastName, email, phone, department;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        EntityContact contact = null;
        // Without BUNDLE_KEY_CONTACT the inputs get null initial values and Save builds a new
        // contact.
        if (args.getString(BUNDLE_KEY_CONTACT) != null) {
            contact = new Gson().fromJson(args.getString(BUNDLE_KEY_CONTACT), EntityContact.class);
        }
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        // Only ADD selects the add title, and any other or missing ACTION shows the edit title.
        RegistrationFormViews.header(content, getString(ADD.equals(args.getString(ACTION)) ? R.string.REGISTRATION_ADD_CONTACT : R.string.REGISTRATION_EDIT_CONTACT));
        firstName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_FIRST_NAME), contact != null ? contact.getFirstName() : null, R.id.reg_contact_first_name);
        lastName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_LAST_NAME), contact != null ? contact.getLastName() : null, R.id.reg_contact_last_name);
        email = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_EMAIL), contact != null ? contact.getEmail() : null, R.id.reg_contact_email);
        phone = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_PHONE), contact != null ? contact.getPhone() : null, R.id.reg_contact_phone);
        department = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_DEPARTMENT), contact != null ? contact.getDepartment() : null, R.id.reg_contact_department);
        // Save changes this very object, so an edited contact keeps its parsed fields that the
        // form doesn't show.
        final EntityContact editedContact = contact != null ? contact : new EntityContact();
        // The flag defaults to false, so without it the contact is stored as the invoice contact.
        final boolean isCustomerContact = args.getBoolean(BUNDLE_IS_CUSTOMER_CONTACT, false);
        RegistrationFormViews.button(content, getString(R.string.REGISTRATION_SAVE_CONTACT), R.id.reg_contact_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editedContact.setFirstName(RegistrationFormViews.text(firstName));
                editedContact.setLastName(RegistrationFormViews.text(lastName));
                editedContact.setEmail(RegistrationFormViews.text(email));
                editedContact.setPhone(RegistrationFormViews.text(phone));
                editedContact.setDepartment(RegistrationFormViews.text(department));
                // A preferred method that is already set is kept. Otherwise Email is chosen when
                // getEmail is non-null after the copy above, and Phone when it isn't.
                if (editedContact.getPreferredContactMethod() == null) {
                    editedContact.setPreferredContactMethod(editedContact.getEmail() != null ? "Email" : "Phone");
                }
                // Without a registration the edits are dropped, though the page still closes.
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                if (productRegistration != null) {
                    if (isCustomerContact) {
                        // The whole contact object on the registration is replaced, not merged
                        // into the one already there.
                        productRegistration.setCustomerBEContact(editedContact);
                    } else {
                        productRegistration.setInvoiceBEContact(editedContact);
                    }
                }
                // Returns to the page that opened this one, and is skipped when no fragment
                // manager is available.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        return page;
    }
}
