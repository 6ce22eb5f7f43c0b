package com.selvimex.pdi.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.domain.common.NavigationObject;

/**
 * The floating menu of the inspection screens: the plain app's menu adapter
 * (com.selvimex.channelconnect.activity.NavItemsExpandableListAdapter), with the entry selected in
 * FloatingMenuHelper shown selected.
 */
public class NavItemsExpandableListAdapter extends com.selvimex.channelconnect.activity.NavItemsExpandableListAdapter {

	public NavItemsExpandableListAdapter(AppCompatActivity activity, NavigationObject navItems) {
		super(activity, navItems);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		view.setSelected(groupPosition == FloatingMenuHelper.getLeftNavSelctedItem());
		return view;
	}
}
