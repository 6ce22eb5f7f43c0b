/*
 * Rows are built in code from HomeList items, each holding a list of named attributes that value()
 * looks up. The adapter keeps the list passed in by reference and replaces null with an empty
 * list. Every getView call creates a new row with two text views and, when there is an id, tags
 * the row with it.
 */
package com.selvimex.entityactivity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;

/**
 * Rows of an entity's activities (comments): the latest comments (or the description), then who
 * made it and when. A row carries the activity id (master_Id) as its R.id.txt_comment_date tag,
 * from which a tap fetches the activity's details.
 */
public class EntityActivityListAdapter extends BaseAdapter {

    AppCompatActivity context;
    ArrayList<HomeList> activities;

    public EntityActivityListAdapter(AppCompatActivity context, ArrayList<HomeList> activities) {
        this.context = context;
        this.activities = activities == null ? new ArrayList<HomeList>() : activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        HomeList item = activities.get(position);

        String comment = value(item, "master_LatestComments");
        // The description is used only when the latest-comments attribute is missing or its value
        // is null. An empty string still counts as a value.
        if (comment == null) {
            comment = value(item, "master_Description");
        }
        TextView commentText = new TextView(context);
        commentText.setText(comment == null ? "" : comment);
        row.addView(commentText);

        String by = value(item, "master_CreatedByName");
        String date = value(item, "master_UpdatedDate");
        TextView byLine = new TextView(context);
        // The separator appears only when both parts exist. By "A" and date "D" give "A - D", by
        // null and date "D" give "D", and by "A" and date null give "A".
        byLine.setText((by == null ? "" : by) + (date == null ? "" : (by == null ? "" : " - ") + date));
        row.addView(byLine);

        String id = value(item, "master_Id");
        // Rows without an id get no tag, so reading R.id.txt_comment_date from them returns null.
        if (id != null) {
            row.setTag(R.id.txt_comment_date, id);
        }
        return row;
    }

    /** The value of the first attribute of that name, or null. */
    static String value(HomeList item, String name) {
        if (item == null || item.getAttributes() == null) {
            return null;
        }
        for (Attributes attribute : item.getAttributes()) {
            // Calling equals on name skips attributes with a null name without error, but name
            // itself must not be null. The loop returns on the first match, so duplicate names
            // resolve to the earliest.
            if (attribute != null && name.equals(attribute.getName())) {
                return attribute.getValue();
            }
        }
        return null;
    }
}
