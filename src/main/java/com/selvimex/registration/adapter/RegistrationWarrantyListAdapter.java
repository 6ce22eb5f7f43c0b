/*
 * Feeds a read-only ListView with ProductRegistrationEntitlement rows in the platform two-line
 * list item. The first line holds the policy name and type, and the second holds the start date,
 * end date and status, each merged by join. Row ids are list positions, and each row view is
 * tagged with its entitlement.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.product.ProductRegistrationEntitlement;

import java.util.ArrayList;
import java.util.List;

/**
 * The warranties (entitlements) of a registration shown read-only: policy name and type, then start, end and status.
 */
public class RegistrationWarrantyListAdapter extends BaseAdapter {
    private final Context context;
    private List<ProductRegistrationEntitlement> items;

    public RegistrationWarrantyListAdapter(Context context, List<ProductRegistrationEntitlement> items) {
        this.context = context;
        // The given list is held by reference; null becomes an empty list, so the adapter shows no
        // rows instead of failing.
        this.items = items != null ? items : new ArrayList<ProductRegistrationEntitlement>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProductRegistrationEntitlement getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, and only a fresh row is inflated; both lines are
        // reset below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ProductRegistrationEntitlement item = items.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        // An entitlement without an EntityEntitlement shows two empty lines rather than throwing.
        title.setText(item.getEntityEntitlement() != null ? join(item.getEntityEntitlement().getPolicyName(), item.getEntityEntitlement().getPolicyType()) : "");
        // Example: start "S", a null end and status "ACTIVE" give "S  ACTIVE", because join skips
        // the missing end.
        detail.setText(item.getEntityEntitlement() != null ? join(item.getEntityEntitlement().getStartDate(), item.getEntityEntitlement().getEndDate(), item.getEntityEntitlement().getStatus()) : "");
        // Code holding a row view can read its entitlement back from the tag.
        convertView.setTag(item);
        return convertView;
    }

    /**
     * Joins the non-null, non-empty values with two spaces in the given order; all values missing
     * gives "".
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
