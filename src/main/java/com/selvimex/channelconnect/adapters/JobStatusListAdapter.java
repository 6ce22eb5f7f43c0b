/*
 * Feeds a list view with job status rows, each showing a status name, the count at the same index
 * of a second list, and a colour swatch chosen by the name. The two lists are read in parallel by
 * position, so the count list must be at least as long as the name list or getView throws for the
 * extra rows. The row count comes from the name list alone. Each row is inflated fresh on every
 * call, and the view offered for reuse is ignored.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.channelconnect.R;

import java.util.ArrayList;
import java.util.List;

public class JobStatusListAdapter extends BaseAdapter
{

    Context 				   context;
    Typeface 				   typeFace;
    List<String> 			   statusNameList;
    List<String> 			   statusCount;
    LayoutInflater 			   inflater;

    public JobStatusListAdapter(final Context context,
            List<String> statusNameList, ArrayList<String> statusCount,
            Typeface typeFace) {
        this.context        = context;
        this.statusNameList = statusNameList;
        this.statusCount    = statusCount;
        this.typeFace       = typeFace;
        // With a null context no inflater is created, so getView cannot build any row.
        if(context!=null)
            inflater  = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return statusNameList.size();
    }

    public Object getItem(int i)
    {
        // Rows expose no backing item, so callers get null here and every row reports id 0.
        return null;
    }

    public long getItemId(int i)
    {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call, even when a recycled view is passed in.
        View rowView = inflater.inflate(R.layout.tech_jobstatus_list_item, viewgroup, false);

        TextView  jobStatusName      = (TextView) rowView.findViewById(R.id.textJobsStatus);
        TextView  jobStatusCount     = (TextView) rowView.findViewById(R.id.textJobsCount);
        View      jobStatusColor     = rowView.findViewById(R.id.jobStatusColor);

        jobStatusName.setText(statusNameList.get(position));
        jobStatusCount.setText(statusCount.get(position));
        // Names are compared ignoring case, so "in work" gets the same colour as "In Work". The
        // labels differ from each other, so at most one test matches. A name matching none of them
        // keeps the swatch colour defined in the layout.
        if(statusNameList.get(position).equalsIgnoreCase("In Work"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_inwork));
        if(statusNameList.get(position).equalsIgnoreCase("Draft"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_draft_so));
        if(statusNameList.get(position).equalsIgnoreCase("Allocated"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_allocated));
        if(statusNameList.get(position).equalsIgnoreCase("Completed"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_completed));
        if(statusNameList.get(position).equalsIgnoreCase("Unallocated"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_unallocated));
        if(statusNameList.get(position).equalsIgnoreCase("Deleted"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_deleted));
        if(statusNameList.get(position).equalsIgnoreCase("Cancelled"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.STATUS_CANCELLED));
        if(statusNameList.get(position).equalsIgnoreCase("Stop Work"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT));
        if(statusNameList.get(position).equalsIgnoreCase("Need Info"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_need_info));
        if(statusNameList.get(position).equalsIgnoreCase("Rejected"))
            jobStatusColor.setBackgroundColor(context.getResources().getColor(R.color.status_rejected));


        return rowView;
    }
}
