/*
 * Feeds a read-only ListView with internal EntityComment rows in the platform two-line list item.
 * The comment text goes on the first line, and the author and creation date, merged by join, go on
 * the second. The item id is the list position, and each row view is tagged with its comment.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.common.EntityComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The internal comments of a registration shown read-only: the text, then who wrote it and when.
 */
public class RegistrationViewInternalCommentsListAdapter extends BaseAdapter {
    private final Context context;
    private List<EntityComment> items;

    public RegistrationViewInternalCommentsListAdapter(Context context, List<EntityComment> items) {
        this.context = context;
        // The given list is held by reference; null becomes an empty list, so getCount returns 0
        // instead of failing.
        this.items = items != null ? items : new ArrayList<EntityComment>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EntityComment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id names a slot, not a comment, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, and only a fresh row is inflated; both lines are
        // reset below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EntityComment item = items.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        // A null comment shows as empty text, so a recycled row never keeps the previous comment.
        title.setText(item.getComments() != null ? item.getComments() : "");
        detail.setText(join(item.getCreatedByUser(), item.getCreatedDate()));
        // Code holding a row view can read its comment back from the tag.
        convertView.setTag(item);
        return convertView;
    }

    /**
     * Joins the non-null, non-empty values with two spaces. Example: (null, "d") gives "d", and
     * ("u", "d") gives "u  d".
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
