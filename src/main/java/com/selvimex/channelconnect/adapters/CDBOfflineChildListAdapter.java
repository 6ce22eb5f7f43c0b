/*
 * Backs a two-line list with Couchbase Lite documents. The list is held by reference, so changes
 * made to it show after notifyDataSetChanged. Each bind reuses or inflates a row and reads the
 * document's title and contentType properties again.
 */
package com.selvimex.channelconnect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;

import java.util.List;

/**
 * The knowledge documents saved for offline use in one folder: each row shows the document's title
 * (its id when it has none) and its content type.
 */
public class CDBOfflineChildListAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<Document> documents;

    public CDBOfflineChildListAdapter(AppCompatActivity activity, List<Document> documents) {
        this.activity = activity;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView still expect a non-null list.
        return documents == null ? 0 : documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows can be reused because every bind overwrites both text lines.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        Document document = documents.get(position);
        // Properties are shown through String.valueOf, so a numeric title shows as its digits. A
        // missing title falls back to the document id, and a missing content type leaves the
        // second line blank.
        Object title = document.getProperty("title");
        Object contentType = document.getProperty("contentType");
        ((TextView) row.findViewById(android.R.id.text1)).setText(title != null ? String.valueOf(title) : document.getId());
        ((TextView) row.findViewById(android.R.id.text2)).setText(contentType != null ? String.valueOf(contentType) : "");
        return row;
    }
}
