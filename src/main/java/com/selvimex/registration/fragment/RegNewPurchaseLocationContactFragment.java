/*
 * Edits the purchase location contact of the registration held in ProductRegistrationDetails.
 * onCreateView builds a page with RegistrationFormViews that shows the location name read-only,
 * plus four inputs prefilled from the invoice contact. saveContact copies the trimmed inputs back
 * into that contact, creating one when there is none. It runs on Next, before moving to
 * RegistrationCommentFragment in the registration container, and again in onPause, so leaving the
 * page any other way also keeps what was typed.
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
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Purchase location contact section of a registration being created or edited (shown as its own
 * page when REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN is on): the purchase
 * location chosen on the registration page and the contact there. What is typed is kept in the
 * registration's invoice contact when the section is left.
 */
public class RegNewPurchaseLocationContactFragment extends Fragment implements RegConstants {

    /**
     * Kept as fields so saveContact can read them later; they stay null until onCreateView runs,
     * which saveContact checks.
     */
    private EditText firstName, lastName, email, phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // A registration without an invoice contact shows empty inputs rather than failing.
        EntityContact contact = productRegistration != null ? productRegistration.getInvoiceBEContact() : null;

        RegistrationFormViews.header(content, getString(R.string.REGISTRATION_PURCHASE_LOCATION_CONTACT_HEADER));
        RegistrationFormViews.valueRow(content, getString(R.string.REGISTRATION_PURCHASE_LOCATION),
                productRegistration != null ? productRegistration.getInvoiceBEName() : null, R.id.reg_purchase_location_name);
        // Each input gets a fixed id, such as R.id.reg_purchase_contact_first_name, so it can be
        // found with findViewById.
        firstName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_FIRST_NAME), contact != null ? contact.getFirstName() : null, R.id.reg_purchase_contact_first_name);
        lastName = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_LAST_NAME), contact != null ? contact.getLastName() : null, R.id.reg_purchase_contact_last_name);
        email = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_EMAIL), contact != null ? contact.getEmail() : null, R.id.reg_purchase_contact_email);
        phone = RegistrationFormViews.editRow(content, getString(R.string.REGISTRATION_PHONE), contact != null ? contact.getPhone() : null, R.id.reg_purchase_contact_phone);
        RegistrationFormViews.button(content, getString(R.string.REGISTRATION_NEXT), R.id.reg_purchase_contact_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before navigating so the contact is already on the registration when the
                // comment page opens; the later onPause writes the same values again.
                saveContact();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), new RegistrationCommentFragment());
            }
        });
        return page;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Covers leaving the page by back navigation or by the app going to the background, where
        // Next is never pressed.
        saveContact();
    }

    void saveContact() {
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // There is nothing to save into without a registration, and before onCreateView the inputs
        // do not exist yet.
        if (productRegistration == null || firstName == null) {
            return;
        }
        EntityContact contact = productRegistration.getInvoiceBEContact();
        if (contact == null) {
            // The new contact is attached to the registration below, so the first save creates it.
            contact = new EntityContact();
        }
        // Every field is overwritten, so an input cleared or left as blanks sets that field to
        // null.
        contact.setFirstName(RegistrationFormViews.text(firstName));
        contact.setLastName(RegistrationFormViews.text(lastName));
        contact.setEmail(RegistrationFormViews.text(email));
        contact.setPhone(RegistrationFormViews.text(phone));
        productRegistration.setInvoiceBEContact(contact);
    }
}
