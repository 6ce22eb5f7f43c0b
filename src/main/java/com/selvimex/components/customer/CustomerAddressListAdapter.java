/*
 * Adapts a list of customer addresses to rows built in code. Each getView call creates a fresh
 * two-line vertical row and does not reuse convertView. The first line is the address type with
 * the preferred marker, the second the address parts joined by commas. The adapter holds its own
 * copy of the list, and updateList replaces that copy's contents.
 */
package com.selvimex.components.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.EntityAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of a customer, one row each: the address type (marked "Preferred" when it is the
 * preferred one), then street, city, state, zip and country on one line.
 */
public class CustomerAddressListAdapter extends ArrayAdapter<BusinessEntityAddress> {

    AppCompatActivity activity;

    public CustomerAddressListAdapter(AppCompatActivity activity, List<BusinessEntityAddress> addressList) {
        // ArrayAdapter keeps the list it is given as its backing store, so a copy is passed;
        // otherwise clear() in updateList would empty the caller's list. Resource 0 is never
        // inflated because getView is overridden.
        super(activity, 0, addressList == null ? new ArrayList<BusinessEntityAddress>() : new ArrayList<BusinessEntityAddress>(addressList));
        this.activity = activity;
    }

    /** Shows the given addresses in place of the current ones. */
    public void updateList(List<BusinessEntityAddress> addressList) {
        List<BusinessEntityAddress> copy = addressList == null ? new ArrayList<BusinessEntityAddress>() : new ArrayList<BusinessEntityAddress>(addressList);
        // Turning auto-notify off lets clear and addAll run without each notifying; the single
        // notifyDataSetChanged then redraws once and turns auto-notify back on.
        setNotifyOnChange(false);
        clear();
        addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        BusinessEntityAddress address = getItem(position);
        EntityAddress entityAddress = address == null ? null : address.getEntityAddress();

        TextView type = new TextView(activity);
        String typeText = entityAddress != null && entityAddress.getType() != null ? entityAddress.getType() : "";
        // Example: type "Billing" with isPreferred "y" gives "Billing (Preferred)"; no type gives
        // just "Preferred".
        if (address != null && "Y".equalsIgnoreCase(address.getIsPreferred())) {
            typeText = typeText.isEmpty() ? "Preferred" : typeText + " (Preferred)";
        }
        type.setText(typeText);
        row.addView(type);

        TextView lines = new TextView(activity);
        // State and country show by their objects' names, and null parts are skipped by join; an
        // address without an EntityAddress gets a blank second line.
        lines.setText(entityAddress == null ? "" : join(entityAddress.getAddress1(), entityAddress.getAddress2(), entityAddress.getAddress3(),
                entityAddress.getCity(), entityAddress.getState() != null ? entityAddress.getState().getName() : null,
                entityAddress.getZip(), entityAddress.getCountry() != null ? entityAddress.getCountry().getName() : null));
        row.addView(lines);
        return row;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part.trim());
        }
        return sb.toString();
    }
}
