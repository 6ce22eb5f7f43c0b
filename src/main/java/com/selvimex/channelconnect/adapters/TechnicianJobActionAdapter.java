/*
 * Lists a status's technician actions from a JSON array, each row a centred TextView built in code
 * rather than inflated. getView reads the action's name, adds the customer's contact on a second
 * line when the name mentions a call, and applies the given typeface when there is one.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions a technician can take on a service order card, in the order of the status's entry of
 * technician_so_card_actions.json (objects with "actionName"). An action whose name speaks of a
 * call shows the customer's number under it.
 */
public class TechnicianJobActionAdapter extends BaseAdapter {

    private final Context mContext;
    private final JSONArray actions;
    private final String customerContact;
    private final Typeface typeface;

    public TechnicianJobActionAdapter(Context context, JSONArray actions, String customerContact, Typeface typeface) {
        this.mContext = context;
        this.actions = actions;
        this.customerContact = customerContact;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.length();
    }

    @Override
    public Object getItem(int position) {
        return actions.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Padding is 12 density-independent pixels, so at density 2.0 it is 24 px on every side.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        JSONObject action = actions.optJSONObject(position);
        // A missing or non-object entry shows as an empty row, and a missing actionName gives an
        // empty string.
        String name = action == null ? "" : action.optString("actionName");
        // The match ignores case, so "Call Customer" gains the contact on the next line; an empty
        // or null contact leaves the name as it is.
        if (customerContact != null && !customerContact.isEmpty() && name.toLowerCase().contains("call")) {
            name = name + "\n" + customerContact;
        }
        v.setText(name);
        if (typeface != null) {
            v.setTypeface(typeface);
        }
        return v;
    }
}
