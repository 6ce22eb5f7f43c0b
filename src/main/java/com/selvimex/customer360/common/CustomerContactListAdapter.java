/*
 * Shows each BusinessEntityContact's nested EntityContact in the platform's two-line row: name and
 * type on the first line, phone and email on the second. Recycled rows are refilled on every call.
 * When the EntityContact is null, both lines are set to empty, so text left from a reused row is
 * cleared.
 */
package com.selvimex.customer360.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.EntityContact;

import java.util.List;

/**
 * Lists a customer's contacts: the contact's name (or first and last name) and type, with phone
 * and email.
 */
public class CustomerContactListAdapter extends ArrayAdapter<BusinessEntityContact> {

    private final AppCompatActivity activity;

    public CustomerContactListAdapter(AppCompatActivity activity, List<BusinessEntityContact> contacts) {
        super(activity, android.R.layout.simple_list_item_2, contacts);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EntityContact contact = getItem(position).getEntityContact();
        String name = "";
        String details = "";
        if (contact != null) {
            // A non-null contact name wins even if it is empty, and first and last name are used
            // only when it is null.
            if (contact.getContactName() != null) {
                name = contact.getContactName();
            } else {
                // Missing parts become empty and the trim removes the spare space. For example, a
                // first name with no last name shows just the first name.
                name = ((contact.getFirstName() != null ? contact.getFirstName() : "") + " "
                        + (contact.getLastName() != null ? contact.getLastName() : "")).trim();
            }
            if (contact.getContactType() != null) {
                // The type is appended in parentheses. For example, name "Main office" and type
                // "Billing" give "Main office (Billing)".
                name = name + " (" + contact.getContactType() + ")";
            }
            // Phone and email are joined by one space and trimmed, so a contact with only an email
            // shows just the email.
            details = ((contact.getPhone() != null ? contact.getPhone() : "") + " "
                    + (contact.getEmail() != null ? contact.getEmail() : "")).trim();
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(details);
        return row;
    }
}
