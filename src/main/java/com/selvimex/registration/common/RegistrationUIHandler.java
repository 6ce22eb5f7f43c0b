package com.selvimex.registration.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;

/**
 * Fills view-mode parts shared by several registration screens.
 */
public class RegistrationUIHandler {

    /**
     * Shows the purchase location (invoice business entity) of the registration and its contact
     * in the layout layout_be_contact_address of rootView: name, code and type, then the contact's
     * name, e-mail and phone, one line each; lines without a value are left out.
     */
    public void beAddressLayoutWithDetailsInViewMode(ProductRegistration productRegistration, View rootView) {
        if (productRegistration == null || rootView == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout_be_contact_address);
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        addLine(layout, productRegistration.getInvoiceBEName());
        addLine(layout, join(productRegistration.getInvoiceBECode(), productRegistration.getInvoiceBETypeCode()));
        EntityContact contact = productRegistration.getInvoiceBEContact();
        if (contact != null) {
            addLine(layout, join(contact.getFirstName(), contact.getLastName()));
            addLine(layout, contact.getEmail());
            addLine(layout, contact.getPhone());
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private static void addLine(LinearLayout layout, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        TextView line = new TextView(layout.getContext());
        line.setText(text);
        layout.addView(line);
    }

    private static String join(String first, String second) {
        if (first == null) {
            return second;
        }
        return second == null ? first : first + " " + second;
    }
}
