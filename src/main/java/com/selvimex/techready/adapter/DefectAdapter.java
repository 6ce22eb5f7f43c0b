/*
 * Backs a spinner of defects, showing each defect's description in the item1 text view of
 * custom_spinner_layout. The constructor inserts a blank defect at index 0 of the list it is
 * given, so the first choice is empty and every real defect sits one position lower.
 */
package com.selvimex.techready.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.techready.R;
import com.selvimex.techready.domain.Defect;

import java.util.List;

public class DefectAdapter extends BaseAdapter
{
    /**
     * This is the caller's own list, not a copy, so the inserted blank entry is visible to the
     * caller as well.
     */
    List<Defect> defectList;
    AppCompatActivity activity;

    public DefectAdapter(AppCompatActivity mActivity, List<Defect> defectList)
    {
        activity = mActivity;
        this.defectList = defectList;
        addEmptyValuesToList(this.defectList);
    }

    // Puts a blank entry at the top of the list
    private void addEmptyValuesToList(List<Defect> defects)
    {
        if (defects != null)
        {
            Defect defect = new Defect();
            defect.setDefectCode("");
            defect.setDefectDescription("");
            // Inserting at index 0 shifts every existing entry up by one; building another adapter
            // on the same list inserts another blank.
            defects.add(0, defect);
        }
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getItem and getView are not reached for it.
        return defectList != null ? defectList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return defectList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids count the blank row at 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled view is reused as is; displayInfo rewrites its text for the new position.
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.custom_spinner_layout, parent, false);

        }
        displayInfo(view, position);
        return view;
    }


    private void displayInfo(View view, int pos)
    {
        TextView item1 = (TextView) view.findViewById(R.id.item1);
        // Only a non-null entry sets the text; the blank entry shows an empty description.
        if (defectList.get(pos) != null)
            item1.setText(defectList.get(pos).getDefectDescription());
    }
}
