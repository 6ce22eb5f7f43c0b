/*
 * Adapts a NavigationObject's left menu to an expandable list: groups are getLeftMenu entries and
 * children are each entry's getSubMenu entries, read again on every call rather than copied. bind
 * inflates every group and child row afresh from cc_drawer_list_item. It sets the row's name and
 * its enabled state and alpha from the item's privilege, and tags the row with its NavMenu so a
 * click handler can read it back.
 */
package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvimex.channelconnect.R;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;

/**
 * The left navigation menu of the plain app: one group a left-menu entry of the nav asset, one
 * child a sub-menu entry. An "SB_" entry the user's privileges do not allow is shown but greyed.
 */
public class NavItemsExpandableListAdapter extends BaseExpandableListAdapter {

	private final Activity activityinstace;
	private final NavigationObject mNavItems;

	public NavItemsExpandableListAdapter(Activity activityinstace, NavigationObject nItems) {
		this.activityinstace = activityinstace;
		this.mNavItems = nItems;
	}

	/**
	 * Assumes mNavItems and getNavItems() are non-null. Only getGroupCount checks them, so with
	 * null data the count is 0 and the list asks for no groups.
	 */
	private List<NavMenu> leftMenu() {
		return mNavItems.getNavItems().getLeftMenu();
	}

	@Override
	public int getGroupCount() {
		return mNavItems == null || mNavItems.getNavItems() == null || leftMenu() == null ? 0 : leftMenu().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose sub-menu is null has no children.
		List<NavMenu> sub = leftMenu().get(groupPosition).getSubMenu();
		return sub == null ? 0 : sub.size();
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
		// Child ids are only positions within the group and repeat across groups; hasStableIds
		// returns false to match.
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
		// convertView is ignored, so a new row is inflated for each call.
		return bind(leftMenu().get(groupPosition), parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = bind((NavMenu) getChild(groupPosition, childPosition), parent);
		// Children hide the icon frame but keep its space, because INVISIBLE keeps the layout
		// unlike GONE, so child names start where group names do.
		View icon = v.findViewById(R.id.nav_icon_frame);
		if (icon != null) {
			icon.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	private View bind(NavMenu item, ViewGroup parent) {
		View v = LayoutInflater.from(activityinstace).inflate(R.layout.cc_drawer_list_item, parent, false);
		TextView name = (TextView) v.findViewById(R.id.navMenuItem);
		name.setText(item.getItemName());
		String src = item.getItemSrc();
		// An item with no source, or whose source does not start with SB_ in any letter case, is
		// always enabled. Otherwise the upper-cased source is the privilege key; for example,
		// "sb_claims" is checked as "SB_CLAIMS".
		boolean allowed = src == null || !src.toUpperCase().startsWith("SB_")
				|| AccessControlManager.getInstance().isAccessAllowed(activityinstace, src.toUpperCase(), null, null);
		v.setEnabled(allowed);
		// Denied items stay in the list, disabled and dimmed to 40% alpha.
		name.setAlpha(allowed ? 1f : 0.4f);
		v.setTag(item);
		return v;
	}
}
