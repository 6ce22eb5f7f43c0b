/*
 * Shows the open request's code and status, then the groups and sections kept by
 * SupportActionHandler in an expandable list built from its group list and child map. A tap on a
 * section, or on a group with no sections, asks SupportActionHandler to open the screen for that
 * item's code; a group that has sections behaves as a normal expandable group.
 */
package com.selvimex.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportExpandableListAdapter;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;

/**
 * The summary of a support request opened for viewing: its status, and its groups and sections;
 * tapping a section (or a group without sections) opens that section's view screen.
 */
public class SupportViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_view_summary, container, false);
        // With no request loaded, the status line is left as inflated.
        ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
        TextView status = (TextView) rootView.findViewById(R.id.support_view_summary_status);
        // A request with code "SR-12" and status "OPEN" shows "SR-12  OPEN"; with no code only the
        // status shows.
        if (entity != null)
            status.setText((entity.getEntityCode() != null ? entity.getEntityCode() + "  " : "")
                    + (entity.getEntityStatus() != null ? entity.getEntityStatus() : ""));

        // The adapter and the group click handler use this same list, so a group position means
        // the same group in both.
        final ArrayList<SupportSummaryDomain> groups = SupportActionHandler.getInstance().getGroupList();
        ExpandableListView listView = (ExpandableListView) rootView.findViewById(R.id.support_view_summary_list);
        final SupportExpandableListAdapter adapter = new SupportExpandableListAdapter(SupportSpecs.getInstance().getActivityInstance(),
                groups, SupportActionHandler.getInstance().getChildItemsMap());
        listView.setAdapter(adapter);
        // Every group starts expanded, so all sections show without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listView.expandGroup(i);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand or collapse a group that has sections in
                // its usual way.
                if (adapter.getChildrenCount(groupPosition) > 0)
                    return false;
                // Returning true marks the tap as handled once the group's code has been passed
                // on.
                SupportActionHandler.getInstance().goToFragment(groups.get(groupPosition).getCode(), true);
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's child is cast to SupportSummaryDomain, so the child map must hold
                // that type.
                SupportSummaryDomain child = (SupportSummaryDomain) adapter.getChild(groupPosition, childPosition);
                SupportActionHandler.getInstance().goToFragment(child.getCode(), true);
                return true;
            }
        });
        return rootView;
    }
}
