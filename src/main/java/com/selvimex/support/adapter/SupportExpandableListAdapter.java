/*
 * Builds a two-level list: groups come from the list, and each group's children are looked up in
 * the map by the group's code whenever a count, item or row is asked for. Both levels render into
 * the same single-TextView row, with titles chosen by the child spinner adapter's displayTitle.
 * Null inputs become empty containers, and the given list and map are held rather than copied.
 */
package com.selvimex.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvimex.support.R;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The support summary list: the groups of the request and, under each, the sections kept for it
 * in the child map (keyed by the group's code).
 */
public class SupportExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final ArrayList<SupportSummaryDomain> groups;
    private final HashMap<String, ArrayList<SupportSummaryDomain>> children;

    public SupportExpandableListAdapter(Context context, ArrayList<SupportSummaryDomain> groups,
                                        HashMap<String, ArrayList<SupportSummaryDomain>> children) {
        this.mContext = context;
        this.groups = groups != null ? groups : new ArrayList<SupportSummaryDomain>();
        this.children = children != null ? children : new HashMap<String, ArrayList<SupportSummaryDomain>>();
    }

    /**
     * A null group or a code missing from the map both yield a fresh empty list, so the group
     * shows with zero children instead of failing. For example, a group whose code has no map
     * entry reports getChildrenCount as 0.
     */
    private List<SupportSummaryDomain> childrenOf(int groupPosition) {
        SupportSummaryDomain group = groups.get(groupPosition);
        List<SupportSummaryDomain> list = group != null ? children.get(group.getCode()) : null;
        return list != null ? list : new ArrayList<SupportSummaryDomain>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first child of every group gets 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, SupportActionBarChildSpinnerAdapter.displayTitle(groups.get(groupPosition)));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The two leading spaces are all that sets a child row apart from a group row, since both
        // use the same layout.
        return row(convertView, parent, "  " + SupportActionBarChildSpinnerAdapter.displayTitle(childrenOf(groupPosition).get(childPosition)));
    }

    private View row(View convertView, ViewGroup parent, String text) {
        // A recycled view is reused only if it is a TextView. Otherwise support_spinner_row is
        // inflated and cast, so its root must be a TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(R.layout.support_spinner_row, parent, false);
        textView.setText(text);
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so child clicks reach the list's child click listener.
        return true;
    }
}
