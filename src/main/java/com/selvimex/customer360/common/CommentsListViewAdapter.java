/*
 * Shows EntityComment items in the platform's two-line list row: the comment text on the first
 * line, author and date on the second. Rows are reused through convertView and refilled on every
 * call. Each field is checked for null, so a missing value shows as empty rather than "null".
 */
package com.selvimex.customer360.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.common.EntityComment;

import java.util.List;

/**
 * Lists a customer's comments of one kind (internal or external): the comment text, and who
 * wrote it when.
 */
public class CommentsListViewAdapter extends ArrayAdapter<EntityComment> {

    /**
     * Used only for its layout inflater.
     */
    private final AppCompatActivity activity;

    public CommentsListViewAdapter(AppCompatActivity activity, List<EntityComment> comments) {
        super(activity, android.R.layout.simple_list_item_2, comments);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The row is inflated against the parent for its layout params but not attached,
            // because the ListView attaches the rows itself.
            row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EntityComment comment = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(comment.getComments() != null ? comment.getComments() : "");
        String author = comment.getCreatedByUser() != null ? comment.getCreatedByUser() : "";
        String date = comment.getCreatedDate() != null ? comment.getCreatedDate() : "";
        ((TextView) row.findViewById(android.R.id.text2)).setText((author + " " + date).trim());
        return row;
    }
}
