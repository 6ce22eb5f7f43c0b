package com.selvimex.domain.common;

import java.util.List;

/**
 * The navigation menu settings: its items, the application and account groups, and the smart
 * blox (menu items that also show on the home screen's bottom bar).
 */
public class NavigationObject {
	private NavItems navItems;
	private List<NavMenu> application;
	private List<NavMenu> account;
	private List<NavMenu> smartBlox;

	public NavItems getNavItems() {
		return navItems;
	}

	public List<NavMenu> getApplication() {
		return application;
	}

	public List<NavMenu> getAccount() {
		return account;
	}

	public List<NavMenu> getSmartBlox() {
		return smartBlox;
	}
}
