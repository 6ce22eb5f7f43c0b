package com.selvimex.domain.common;

import java.util.List;

/**
 * The entries of the left navigation menu.
 */
public class NavItems {
	private List<NavMenu> leftMenu;
	private List<NavMenu> newLeftMenu;

	public List<NavMenu> getLeftMenu() {
		return leftMenu;
	}

	public List<NavMenu> getNewLeftMenu() {
		return newLeftMenu;
	}
}
