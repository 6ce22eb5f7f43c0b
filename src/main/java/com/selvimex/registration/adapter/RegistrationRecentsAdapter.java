/*
 * Shows recent registrations kept as OfflineDataModel records in the platform two-line list item.
 * Each record's stored JSON is parsed into a ProductRegistration for the status and serial. The
 * entity id, action and timestamp come from the record itself, so a row still shows those when
 * parsing fails. updateRecentsList swaps in a new list and triggers a redraw.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The registrations recently opened on this device (newest first, as stored): the registration id and status, then its product serial and what was done with it and when. Each row is tagged with its OfflineDataModel.
 */
public class RegistrationRecentsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because updateRecentsList replaces it.
     */
    private List<OfflineDataModel> items;

    public RegistrationRecentsAdapter(Context context, List<OfflineDataModel> items) {
        this.context = context;
        // Null becomes an empty list so getCount works before any recents are loaded.
        this.items = items != null ? items : new ArrayList<OfflineDataModel>();
    }

    public void updateRecentsList(List<OfflineDataModel> recents) {
        // The new list replaces the old one by reference, and null clears it; notifyDataSetChanged
        // makes the ListView call getView again.
        this.items = recents != null ? recents : new ArrayList<OfflineDataModel>();
        notifyDataSetChanged();
    }

    /**
     * Parses the stored JSON on every call, so each row is parsed twice, once by title and once by
     * serial. Unreadable JSON returns null instead of throwing.
     */
    private static ProductRegistration registration(OfflineDataModel item) {
        try {
            return new Gson().fromJson(item.getSelItemJSON(), ProductRegistration.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String title(OfflineDataModel item) {
        ProductRegistration registration = registration(item);
        // Example: entity id "R1" with status "OPEN" gives "R1  OPEN"; when the JSON cannot be
        // read the title is only the id.
        return join(item.getEntityId(), registration != null ? registration.getStatusCode() : null);
    }

    private static String serial(OfflineDataModel item) {
        ProductRegistration registration = registration(item);
        // Null when the JSON cannot be read or the registration has no productSerial; join then
        // leaves it out.
        return registration != null && registration.getProductSerial() != null ? registration.getProductSerial().getSerialNumber() : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OfflineDataModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        OfflineDataModel item = items.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        title.setText(title(item));
        // Example: serial "X9", action "VIEW" and a null timestamp give "X9  VIEW".
        detail.setText(join(serial(item), item.getActionPerformed(), item.getActionTimeStamp()));
        convertView.setTag(item);
        return convertView;
    }

    /**
     * Joins the non-null, non-empty values with two spaces; missing values leave no gap.
     */
    private static String join(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(value);
            }
        }
        return text.toString();
    }
}
