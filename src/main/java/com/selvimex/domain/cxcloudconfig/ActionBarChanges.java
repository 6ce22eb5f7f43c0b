/*
 * Holds five optional action-bar and bottom-bar settings as a mutable bean. Each setter stores the
 * given reference as is and each getter returns that same reference, so nothing is copied,
 * validated or defaulted.
 */
package com.selvimex.domain.cxcloudconfig;

public class ActionBarChanges {
	private ActionBarTabs actionBarTabs;
	private ActionBarTitle actionBarTitle;
	private ActionBarBackArrow actionBarBackArrow;
	private ActionBarGlobalSearch actionBarGlobalSearch;
	/**
	 * Declared last, but its accessors come first. Any field never set stays null, so readers must
	 * check each part before use.
	 */
	private BottomBarColors bottomBarColors;
	
	public BottomBarColors getBottomBarColors() {
		return bottomBarColors;
	}
	public void setBottomBarColors(BottomBarColors bottomBarColors) {
		this.bottomBarColors = bottomBarColors;
	}
	public ActionBarTabs getActionBarTabs() {
		return actionBarTabs;
	}
	public void setActionBarTabs(ActionBarTabs actionBarTabs) {
		this.actionBarTabs = actionBarTabs;
	}
	public ActionBarTitle getActionBarTitle() {
		return actionBarTitle;
	}
	public void setActionBarTitle(ActionBarTitle actionBarTitle) {
		this.actionBarTitle = actionBarTitle;
	}
	public ActionBarBackArrow getActionBarBackArrow() {
		return actionBarBackArrow;
	}
	public void setActionBarBackArrow(ActionBarBackArrow actionBarBackArrow) {
		this.actionBarBackArrow = actionBarBackArrow;
	}
	public ActionBarGlobalSearch getActionBarGlobalSearch() {
		return actionBarGlobalSearch;
	}
	public void setActionBarGlobalSearch(ActionBarGlobalSearch actionBarGlobalSearch) {
		this.actionBarGlobalSearch = actionBarGlobalSearch;
	}
}
