/*
 * Backs a spinner with a list of cross-reference results, using one row layout for both the closed
 * view and the drop-down.
 */
package com.selvimex.androidutils.catalogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.xref.EntityXRefResult;

import java.util.List;

/**
 * Spinner adapter for the entity types a record can be cross-referenced with: shows each type's
 * name (its code when it has no name).
 */
public class XrefCatalogAdapter extends BaseAdapter {

    private final AppCompatActivity context;
    private final List<EntityXRefResult> xrefResults;

    public XrefCatalogAdapter(AppCompatActivity context, List<EntityXRefResult> xrefResults) {
        this.context = context;
        this.xrefResults = xrefResults;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner requests no rows from getItem or getView.
        return xrefResults != null ? xrefResults.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return xrefResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given and only a missing one is inflated; either way its
        // text is set again below.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.custom_spinner_layout, parent, false);
        }
        TextView text = convertView.findViewById(R.id.item1);
        EntityXRefResult result = xrefResults.get(position);
        // A result with no name shows its code; when that is null too, the row shows an empty
        // text.
        text.setText(result.getName() != null ? result.getName() : result.getCode());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and text as the closed view.
        return getView(position, convertView, parent);
    }
}
