package com.selvimex.domain.common;

import java.util.List;

/**
 * An entry of the navigation menu: id, name, icon, the screen it opens (src), its type and
 * its sub-entries.
 */
public class NavMenu {
	private String itemId;
	private String itemName;
	private String itemIcon;
	private String itemSrc;
	private String itemSrcIcon;
	private String itemType;
	private List<NavMenu> subMenu;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}

	public String getItemSrc() {
		return itemSrc;
	}

	public void setItemSrc(String itemSrc) {
		this.itemSrc = itemSrc;
	}

	public String getItemSrcIcon() {
		return itemSrcIcon;
	}

	public String getItemType() {
		return itemType;
	}

	public List<NavMenu> getSubMenu() {
		return subMenu;
	}
}
