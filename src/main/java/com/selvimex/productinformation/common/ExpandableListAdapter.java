/*
 * Backs an ExpandableListView with two collections the caller owns. The ordered header list gives
 * group positions, and each header string is the key into the child map. The count methods
 * tolerate null collections, while getGroup and getChild index directly and expect valid
 * positions. Rows use the platform's simple expandable-item and list-item layouts, reusing
 * convertView and only resetting its text.
 */
package com.selvimex.productinformation.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Sections of the product view as an expandable list: one group per section title, its children
 * the sub-sections (listDataChild keyed by the group's title).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<String> listDataHeader;
	private final HashMap<String, List<String>> listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader != null ? listDataHeader.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header missing from the map, or mapped to null, gives zero children, so its group
		// shows but expands into no rows.
		List<String> children = listDataChild != null ? listDataChild.get(listDataHeader.get(groupPosition)) : null;
		return children != null ? children.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Two groups with the same title look up the same map entry and so show the same children.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift whenever the lists change, so they are reported as
		// not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without being attached, because the list view
			// attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
