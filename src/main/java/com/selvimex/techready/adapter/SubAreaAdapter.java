/*
 * Backs a spinner of sub areas, showing each sub area's description in the item1 text view of
 * custom_spinner_layout. The constructor adds a blank sub area at index 0 of the list it receives,
 * so the first choice is empty and each real sub area appears one position further down.
 */
package com.selvimex.techready.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.techready.R;
import com.selvimex.techready.domain.SubArea;

import java.util.List;

public class SubAreaAdapter extends BaseAdapter
{
    /**
     * Held by reference rather than copied, so the caller's list gains the blank entry too.
     */
    List<SubArea> subAreaList;
    AppCompatActivity activity;

    public SubAreaAdapter(AppCompatActivity mActivity, List<SubArea> subAreaList)
    {
        activity = mActivity;
        this.subAreaList = subAreaList;
        addEmptyValuesToList(this.subAreaList);
    }

    // Puts a blank entry at the top of the list
    private void addEmptyValuesToList(List<SubArea> subAreas)
    {
        if (subAreas != null)
        {
            SubArea subArea = new SubArea();
            subArea.setSubAreaCode("");
            subArea.setSubAreaDescription("");
            // Inserting at the front moves every existing entry up one index; a second adapter
            // built on the same list adds a second blank.
            subAreas.add(0, subArea);
        }
    }

    @Override
    public int getCount()
    {
        // With a null list the spinner gets zero rows and never asks for an item.
        return subAreaList != null ? subAreaList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return subAreaList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they include the blank entry at 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflation happens only when the spinner offers no view to recycle.
            view = inflater.inflate(R.layout.custom_spinner_layout, parent, false);

        }
        displayInfo(view, position);
        return view;
    }


    private void displayInfo(View view, int pos)
    {
        TextView item1 = (TextView) view.findViewById(R.id.item1);
        // The description is written only for a non-null entry; for the blank one it is the empty
        // string.
        if (subAreaList.get(pos) != null)
            item1.setText(subAreaList.get(pos).getSubAreaDescription());
    }

}
