/*
 * Backs a spinner of main areas, showing each one's description in the item1 text view of
 * custom_spinner_layout. The constructor inserts a blank main area at index 0 of the given list,
 * so the first choice is empty and each real entry moves one position down.
 */
package com.selvimex.techready.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.techready.R;
import com.selvimex.techready.domain.MainArea;

import java.util.List;

public class MainAreaAdapter extends BaseAdapter
{

    AppCompatActivity activity;
    /**
     * This is the caller's list itself, so the blank entry added in the constructor appears in it
     * too.
     */
    List<MainArea> mainAreaList;

    public MainAreaAdapter(AppCompatActivity mActivity, List<MainArea> mainAreaList)
    {
        activity = mActivity;
        this.mainAreaList = mainAreaList;
        addEmptyValuesToList(this.mainAreaList);
    }

    // Puts a blank entry at the top of the list
    private void addEmptyValuesToList(List<MainArea> mainAreaList)
    {
        if (mainAreaList != null)
        {
            MainArea mainArea = new MainArea();
            mainArea.setMainAreaCode("");
            mainArea.setMainAreaDescription("");
            // Adding at index 0 shifts all existing entries by one; constructing another adapter
            // over the same list adds one more blank.
            mainAreaList.add(0, mainArea);
        }
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows, which keeps getItem and displayInfo from indexing it.
        return mainAreaList != null ? mainAreaList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mainAreaList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so id 0 belongs to the blank entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // Rows are inflated from the activity's own inflater only when no recycled view is
            // offered.
            view = activity.getLayoutInflater().inflate(R.layout.custom_spinner_layout, parent, false);

        }
        System.out.println("check position "+position);
        displayInfo(view,position);
        return view;
    }


    private void displayInfo(View view,int pos)
    {
        TextView item1 = (TextView) view.findViewById(R.id.item1);
        // The text is set only for a non-null entry; the blank entry shows an empty description.
        if (mainAreaList.get(pos)!=null)
        item1.setText(mainAreaList.get(pos).getMainAreaDescription());
    }
}
