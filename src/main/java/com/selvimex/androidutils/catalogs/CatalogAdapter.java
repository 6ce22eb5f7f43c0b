/*
 * Binds a list of catalog entries to spinner rows, showing each entry's name in one text view. For
 * a read-only catalog the rows can be given a supplied text color. getView recycles row views
 * through a ViewHolder stored in the view's tag, and populateRow fills that holder for the
 * position.
 */
package com.selvimex.androidutils.catalogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;

import java.util.ArrayList;

public class CatalogAdapter extends BaseAdapter {

    ArrayList<CatalogEntryCaches> catalogEntryCachesList;
    AppCompatActivity context;
    private int rowLayout;
    /**
     * The color is applied only when this flag is true and colorId is nonzero; the two-argument
     * constructor leaves both off.
     */
    private boolean isNonEditableCatalog = false;
    /**
     * Passed to setTextColor, which takes a packed color value.
     */
    private int colorId = 0;

    public CatalogAdapter(AppCompatActivity con, ArrayList<CatalogEntryCaches> catalogEntryCachesList) {
        this.context = con;
        this.catalogEntryCachesList = catalogEntryCachesList;
        this.rowLayout = R.layout.custom_spinner_layout;
    }

    public CatalogAdapter(AppCompatActivity con, ArrayList<CatalogEntryCaches> catalogEntryCachesList, boolean isNonEditableCatalog, int grayColorId) {
        this.context = con;
        this.catalogEntryCachesList = catalogEntryCachesList;
        this.rowLayout = R.layout.custom_spinner_layout;
        this.isNonEditableCatalog = isNonEditableCatalog;
        this.colorId = grayColorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its holder created only when there is no view to reuse; a reused
        // view gets its holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(rowLayout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item1 = (TextView) convertView.findViewById(R.id.item1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        populateRow(viewHolder, position);
        return convertView;
    }

    /**
     * A null list, a null entry or a null name leaves the row's text as it was.
     */
    private void populateRow(ViewHolder viewHolder, int position) {
        if (catalogEntryCachesList != null) {
            if (catalogEntryCachesList.get(position) != null) {
                if(catalogEntryCachesList.get(position).getEntryName()!=null) {
                    viewHolder.item1.setText(catalogEntryCachesList.get(position).getEntryName());
                    if (isNonEditableCatalog && colorId != 0) {
                        viewHolder.item1.setTextColor(colorId);
                    }
                }
            }
        }

    }

    @Override
    public int getCount() {
        return catalogEntryCachesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's toString text, not the entry object.
        return catalogEntryCachesList.get(position).toString();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    class ViewHolder {
        TextView item1;
    }


}
