/*
 * Binds a plain string array to spinner rows, one text view per row, and can give the rows a
 * supplied text color for a read-only catalog. getView reuses a row's ViewHolder from its tag, and
 * populateRow sets the text for the position.
 */
package com.selvimex.androidutils.catalogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;

public class CustomBaseAdapter extends BaseAdapter {

    String[] catalogItems ;
    AppCompatActivity context;
    private int rowLayout;
    /**
     * The color applies only when this flag is true and colorId is nonzero. The two-argument
     * constructor leaves colorId at 0, which turns the color off.
     */
    private boolean isNonEditableCatalog = false;
    private int colorId;

    public CustomBaseAdapter(AppCompatActivity con, String[] catalogItems) {
        this.context = con;
        this.catalogItems = catalogItems;
        this.rowLayout = R.layout.custom_spinner_layout;
    }

    public CustomBaseAdapter(AppCompatActivity con, String[] catalogItems,boolean isNonEditableCatalog,int grayColorId) {
        this.context = con;
        this.catalogItems = catalogItems;
        this.rowLayout = R.layout.custom_spinner_layout;
        this.isNonEditableCatalog = isNonEditableCatalog;
        this.colorId = grayColorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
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
    private void populateRow(ViewHolder viewHolder, int position) {

        // A null array or a null string at the position leaves the row's text as it was.
        if (catalogItems != null) {
            if (catalogItems[position] != null) {
                viewHolder.item1.setText(catalogItems[position]);
                if (isNonEditableCatalog && colorId != 0){
                    viewHolder.item1.setTextColor(colorId);
                }
            }
        }

    }
    @Override
    public int getCount() {
        // Count is the array length, including any null slots.
        return catalogItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at the position.
        return catalogItems[position].toString();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
    class ViewHolder {
        TextView item1;
    }

}
