/*
 * Shows recent BOM entries as rows of code, brand and model. The values are picked by name from
 * each HomeList's attribute array. Every getView call inflates a new row, and updateRecentsList
 * swaps the backing list and asks the list view to redraw.
 */
package com.selvimex.partscatalog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.partscatalog.R;

import java.util.List;

public class PartsCatalogRecentsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private AppCompatActivity activity;
    private List<HomeList> homeLists;
    private int rowLayout;

    /**
     * Picks the row layout once and builds an inflater, although getView inflates through the
     * activity instead.
     */
    public PartsCatalogRecentsAdapter(AppCompatActivity activity, List<HomeList> homeLists){
        this.activity = activity;
        this.homeLists = homeLists;
        this.inflater = LayoutInflater.from(this.activity);
        this.rowLayout = R.layout.recentsadapter_layout;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getView for it.
        return homeLists != null ? homeLists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The convertView argument is ignored, so each visible row is a freshly inflated layout.
        View row = activity.getLayoutInflater().inflate(rowLayout, viewGroup, false);
        populateRow(row, position);
        return row;
    }

    private void populateRow(View row, int position){
        TextView txtbomcode = (TextView) row.findViewById(R.id.txtbomcode);
        TextView txtbombrand = (TextView) row.findViewById(R.id.txtbombrand);
        TextView txtbommodel = (TextView) row.findViewById(R.id.txtbommodel);
        HomeList selectedHomeList;
        Attributes[] attributes;
        // Only rows from a non-empty list are filled, so getView never indexes into an empty list.
        if(homeLists.size()>0){
            selectedHomeList = homeLists.get(position);
            attributes = selectedHomeList.getAttributes();
            String brandName = null;
            String modelName = null;
            String bomCode = null;
            // Attribute order decides ties: if a name appears twice, the later value wins. Names
            // that never appear leave their variable null.
            for (int i=0;i<attributes.length;i++){
                String attributeNameValue = attributes[i].getName();
                String attributeValue = attributes[i].getValue();
                switch (attributeNameValue){
                    case "link_Brand":
                        brandName = attributeValue;
                        break;
                    case "link_Model":
                        modelName = attributeValue;
                        break;
                    // This name is recognised but its value is not shown.
                    case "master_Id":
                        break;
                    case "master_BomCode":
                        bomCode = attributeValue;
                        break;
                    default:
                        break;
                }
            }
            txtbomcode.setText(bomCode);
            txtbombrand.setText(brandName);
            txtbommodel.setText(modelName);
        }


    }

    /**
     * Replaces the list reference rather than copying it, then notifies so getCount and rows
     * reflect the new data.
     */
    public void updateRecentsList(List<HomeList> updatedHomeList){
        this.homeLists = updatedHomeList;
        notifyDataSetChanged();
    }
}
