package com.selvimex.domain.event;

/**
 * An item of an entity event with the usage value read.
 */
public class EntityEventItem {
	private String itemUsageValue1;

	public String getItemUsageValue1() {
		return itemUsageValue1;
	}

	public void setItemUsageValue1(String itemUsageValue1) {
		this.itemUsageValue1 = itemUsageValue1;
	}
}
