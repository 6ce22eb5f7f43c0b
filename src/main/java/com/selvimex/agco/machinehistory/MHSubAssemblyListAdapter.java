/*
 * Adapts a list of Majorcomponents into list rows, each showing the model number, part number,
 * assembly serial and description under localized captions, plus an arrow drawn with a font from
 * the app assets. The constructor stores the list and loads the font once; getView inflates a new
 * row for every call and populateRow fills it. A null field is shown as an empty string.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.Majorcomponents;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.List;

public class MHSubAssemblyListAdapter extends ArrayAdapter<Majorcomponents> {

    private AppCompatActivity activity;
    private int rowLayout;
    /**
     * The same list handed to ArrayAdapter; populateRow reads rows from this reference by
     * position.
     */
    private List<Majorcomponents> subAssemblyList;
    /**
     * Loaded once in the constructor and reused for every row's arrow.
     */
    Typeface typeFace;

    public MHSubAssemblyListAdapter(AppCompatActivity activity, List<Majorcomponents> subAssemblyList) {
        super(activity, R.layout.sub_assembly_list_row, subAssemblyList);
        this.activity = activity;
        this.rowLayout = R.layout.sub_assembly_list_row;
        this.subAssemblyList = subAssemblyList;
        this.typeFace = Typeface.createFromAsset(activity.getAssets(),"fonts/ccmize.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no text from an earlier row
        // carries over to this one.
        View rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        populateRow(rowView, position);
        return rowView;
    }

    /**
     * Looks up the row's views, sets the four captions through LocalizationHelper, then copies the
     * component's fields into the value views.
     */
    private void populateRow(View theRow, int position) {

        TextView mh_model_number_value = theRow.findViewById(R.id.mh_model_number_value);
        TextView mh_model_number_txt = (TextView) theRow.findViewById(R.id.mh_model_number_txt);
        TextView mh_part_number_txt = (TextView) theRow.findViewById(R.id.mh_part_number_txt);
        TextView mh_part_number_value = theRow.findViewById(R.id.mh_part_number_value);
        TextView mh_assembly_serial_txt = (TextView) theRow.findViewById(R.id.mh_assembly_serial_txt);
        TextView mh_assembly_serial_value = theRow.findViewById(R.id.mh_assembly_serial_value);
        TextView mh_assembly_desc_txt = (TextView) theRow.findViewById(R.id.mh_assembly_desc_txt);
        TextView mh_assembly_desc_value = theRow.findViewById(R.id.mh_assembly_desc_value);

        mh_model_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.PF_LABEL_MODEL), activity.getString(R.string.model_number)));
        mh_part_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_part_number), activity.getString(R.string.label_part_number)));
        mh_assembly_serial_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_assembly_serial), activity.getString(R.string.assembly_serial)));
        mh_assembly_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_assembly_desc), activity.getString(R.string.assembly_desc)));

        TextView rightArrow = theRow.findViewById(R.id.rightArrow);
        // The arrow's glyph comes from the asset font set here, not from the default typeface.
        rightArrow.setTypeface(typeFace);

        // With a null or empty list or a null entry, the value views keep their layout text;
        // otherwise each null field becomes an empty string.
        if (subAssemblyList != null && subAssemblyList.size() > 0 && subAssemblyList.get(position) != null) {
            mh_model_number_value.setText(subAssemblyList.get(position).getMODELNO() != null ? subAssemblyList.get(position).getMODELNO() : "");
            mh_part_number_value.setText(subAssemblyList.get(position).getPARTNO() != null ? subAssemblyList.get(position).getPARTNO() : "");
            mh_assembly_serial_value.setText(subAssemblyList.get(position).getASSEMBLY_SERIAL() != null ? subAssemblyList.get(position).getASSEMBLY_SERIAL() : "");
            mh_assembly_desc_value.setText(subAssemblyList.get(position).getASSEMBLY_DESCR() != null ? subAssemblyList.get(position).getASSEMBLY_DESCR() : "");

        }
    }
}
