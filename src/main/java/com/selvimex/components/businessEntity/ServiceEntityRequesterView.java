/*
 * Builds a vertical card for a service entity's requester in code, without a layout file. getView
 * adds one TextView per non-blank value, in the order name, reference, contact name, phone,
 * e-mail, address. addLine returns the created view or null, so only a phone or e-mail line that
 * was actually created gets a click handler, and only when mode is not 3.
 */
package com.selvimex.components.businessEntity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;

/**
 * The requester (customer) of a service entity as a card: name, reference, contact name, phone
 * and e-mail, and the address on one line. Outside VIEW mode (3) the phone and e-mail lines open
 * the dialer and the mail app.
 */
public class ServiceEntityRequesterView {
    AppCompatActivity mzContext;
    ServiceEntityRequester requester;

    public ServiceEntityRequesterView(AppCompatActivity context, ServiceEntityRequester requester) {
        this.mzContext = context;
        this.requester = requester;
    }

    public View getView(int mode, int id) {
        LinearLayout card = new LinearLayout(mzContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setId(id);
        // These padding values are raw pixels, since setPadding does not convert dp.
        card.setPadding(16, 8, 16, 8);
        // A null requester yields an empty card that still carries the id.
        if (requester == null) {
            return card;
        }
        addLine(card, requester.getName());
        addLine(card, requester.getReference());
        EntityContact contact = requester.getContact();
        if (contact != null) {
            String contactName = contact.getContactName();
            // A blank contact name falls back to first and last name joined by a space; example:
            // first "Ann", last null gives "Ann".
            if (isEmpty(contactName)) {
                contactName = join(" ", contact.getFirstName(), contact.getLastName());
            }
            addLine(card, contactName);
            final String phone = contact.getPhone();
            TextView phoneView = addLine(card, phone);
            // Uri.fromParts escapes the number as the tel URI's scheme-specific part; ACTION_DIAL
            // opens the dialer with it filled in but does not place the call.
            if (phoneView != null && mode != 3) {
                phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mzContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
                    }
                });
            }
            final String email = contact.getEmail();
            TextView emailView = addLine(card, email);
            if (emailView != null && mode != 3) {
                emailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                        // With no app handling mailto, startActivity would throw
                        // ActivityNotFoundException; this check makes the tap do nothing instead.
                        if (intent.resolveActivity(mzContext.getPackageManager()) != null) {
                            mzContext.startActivity(intent);
                        }
                    }
                });
            }
        }
        EntityAddress address = requester.getAddress();
        if (address != null) {
            addLine(card, join(", ", address.getAddress1(), address.getAddress2(), address.getCity(), address.getZip()));
        }
        return card;
    }

    private TextView addLine(LinearLayout card, String text) {
        if (isEmpty(text)) {
            return null;
        }
        TextView line = new TextView(mzContext);
        line.setText(text);
        card.addView(line);
        return line;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Trims each non-blank part and joins the parts with sep, dropping null and blank ones so no
     * doubled separators appear; example: ("12 Main St", null, " Springfield ", "") gives "12 Main
     * St, Springfield". All parts blank gives "", which addLine then skips.
     */
    private static String join(String sep, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(part.trim());
        }
        return sb.toString();
    }
}
