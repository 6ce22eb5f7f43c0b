/*
 * An ArrayAdapter over search results, drawn in the platform's two-line item with the title on top
 * and the document type below. getView reuses convertView and otherwise inflates the same layout
 * that the constructor names.
 */
package com.selvimex.knowledgecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.knowledgecenter.common.KCResultsListModel;

import java.util.List;

/**
 * Plain rows of knowledge search results: the title and the document type.
 */
public class KCSearchResultsDisplayAdapter extends ArrayAdapter<KCResultsListModel> {

    public KCSearchResultsDisplayAdapter(Context context, List<KCResultsListModel> results) {
        // This layout id is only used by ArrayAdapter's own getView, which this class replaces.
        super(context, android.R.layout.simple_list_item_2, results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null title or type shows as an empty line, because TextView treats null text as empty.
        KCResultsListModel result = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(result.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(result.getDocumentType());
        return row;
    }
}
