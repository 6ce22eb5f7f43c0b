package com.selvimex.pdi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.pdi.R;

import java.util.List;

/**
 * The floating menu of the inspection screens: one group a left-menu entry of the nav asset, one
 * child a sub-menu entry; the entry selected (FloatingMenuHelper) is shown selected.
 */
public class NavItemsExpandableListAdapter extends BaseExpandableListAdapter {

	private final AppCompatActivity activity;
	private final NavigationObject navItems;

	public NavItemsExpandableListAdapter(AppCompatActivity activity, NavigationObject navItems) {
		this.activity = activity;
		this.navItems = navItems;
	}

	private List<NavMenu> leftMenu() {
		return navItems.getNavItems().getLeftMenu();
	}

	@Override
	public int getGroupCount() {
		return navItems == null || navItems.getNavItems() == null || leftMenu() == null ? 0 : leftMenu().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<NavMenu> subMenu = leftMenu().get(groupPosition).getSubMenu();
		return subMenu == null ? 0 : subMenu.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return leftMenu().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return leftMenu().get(groupPosition).getSubMenu().get(childPosition);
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
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = itemView(leftMenu().get(groupPosition), convertView, parent);
		view.setSelected(groupPosition == FloatingMenuHelper.getLeftNavSelctedItem());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return itemView((NavMenu) getChild(groupPosition, childPosition), convertView, parent);
	}

	private View itemView(NavMenu item, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.cc_drawer_list_item, parent, false);
		TextView name = (TextView) view.findViewById(R.id.navMenuItem);
		name.setText(item.getItemName());
		view.setTag(item);
		return view;
	}
}
