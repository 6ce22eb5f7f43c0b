package com.selvimex.domain.common;

import java.util.List;

/**
 * The navigation menu settings: its items, and the application and account groups.
 */
public class NavigationObject {
	private NavItems navItems;
	private List<NavMenu> application;
	private List<NavMenu> account;

	public NavItems getNavItems() {
		return navItems;
	}

	public List<NavMenu> getApplication() {
		return application;
	}

	public List<NavMenu> getAccount() {
		return account;
	}
}
