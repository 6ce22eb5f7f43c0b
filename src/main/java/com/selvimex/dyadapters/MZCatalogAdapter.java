/*
 * Supplies Spinner rows from a list of DropdownModel items, using the same caller-given layout for
 * the closed view and for the drop-down list. Each row shows the item's name in text1 and an
 * icon-font mark in text_selected_Image that is visible only on the spinner's currently selected
 * position. Position 0 never shows the mark, and the closed view also hides it while MZActivity is
 * in view mode. Each row view is tagged with its DropdownModel.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvimex.androidutils.R;
import com.selvimex.common.DropdownModel;
import com.selvimex.dywidgets.MZActivity;

import java.util.ArrayList;

public class MZCatalogAdapter extends BaseAdapter {

    Context context;
    ArrayList<DropdownModel> objectList;
    private LayoutInflater inflater;
    TextView textView, text_selected_Image;
    /**
     * Layout resource used for both views; it must contain text1 and text_selected_Image.
     */
    int textViewResourceId;
    Typeface typeface;
    /**
     * Read on every bind to decide which row gets the selection mark.
     */
    Spinner mySpinner;

    public MZCatalogAdapter(final Context context, int textViewResourceId, ArrayList<DropdownModel> list, Spinner mySpinner) {

        this.context = context;
        this.objectList = list;
        this.textViewResourceId = textViewResourceId;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        this.mySpinner = mySpinner;
    }

    @Override
    public int getCount() {
        if (objectList != null) {
            return objectList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the layout's root element are not
            // applied.
            convertView = inflater.inflate(textViewResourceId, null);
        }

        // textView and text_selected_Image are fields overwritten on each bind, so they refer only
        // to the last row bound.
        textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(objectList.get(position).getName());
        text_selected_Image = (TextView) convertView.findViewById(R.id.text_selected_Image);
        text_selected_Image.setTypeface(typeface);
        // With selected position 2, only row 2 shows the mark, and every other row hides it.
        if(position== mySpinner.getSelectedItemPosition()) {
            text_selected_Image.setVisibility(View.VISIBLE);
        }else {
            text_selected_Image.setVisibility(View.GONE);
        }
        // No selection mark in read-only mode
        if(MZActivity.MODE == MZActivity.VIEW_MODE_CONSTATNT)
            text_selected_Image.setVisibility(View.GONE);
        // Position 0 is checked last, so it overrides the selection test even when the first entry
        // is the selected one.
        if (position == 0)
            text_selected_Image.setVisibility(View.GONE);
        // The tag lets listeners read the DropdownModel from the clicked view.
        convertView.setTag(objectList.get(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(textViewResourceId, null);
        }

        textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(objectList.get(position).getName());
        text_selected_Image = (TextView) convertView.findViewById(R.id.text_selected_Image);
        text_selected_Image.setTypeface(typeface);
        if(position== mySpinner.getSelectedItemPosition()) {
            text_selected_Image.setVisibility(View.VISIBLE);
        }else {
            text_selected_Image.setVisibility(View.GONE);
        }
        if (position == 0)
            text_selected_Image.setVisibility(View.GONE);
        convertView.setTag(objectList.get(position));
        return convertView;
    }
}
