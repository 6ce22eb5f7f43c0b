/*
 * Picks a display color for a status string by switching on its exact text and resolving the
 * matching color resource through the given context.
 */
package com.selvimex.dywidgets;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;

public class MZDyUtils {

    /**
     * Matching is case-sensitive; "In Work" and "InWork" share one color, and any unlisted status
     * gets the same color as "Draft". A null status throws NullPointerException, since a switch on
     * a null String does.
     */
    public static int getSOStatusColor(AppCompatActivity context, String status) {
        switch (status) {
            case "In Work":
            case "InWork":
                return context.getResources().getColor(R.color.status_inwork);
            case "Draft":
                return   context.getResources().getColor(R.color.status_draft_so);
            case "Allocated":
                return  context.getResources().getColor(R.color.status_allocated);
            case "Completed":
                return  context.getResources().getColor(R.color.status_completed);
            case "Unallocated":
                return  context.getResources().getColor(R.color.status_unallocated);
            case "Deleted":
                return  context.getResources().getColor(R.color.status_deleted);
            case "Cancelled":
                return  context.getResources().getColor(R.color.STATUS_CANCELLED);
            case "Stop Work":
                return  context.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT);
            case "Need Info":
                return  context.getResources().getColor(R.color.status_need_info);
            case "Rejected":
                return   context.getResources().getColor(R.color.status_rejected);
            default:
                return   context.getResources().getColor(R.color.status_draft_so);
        }


    }
}
