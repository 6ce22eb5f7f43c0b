/*
 * Holds one event item's id, serial number, model, brand and category codes and a single usage
 * reading with its unit, filled through setters.
 */
package com.selvimex.domain.event;

/**
 * An item of an entity event (the product it is about) with the usage value read.
 */
public class EntityEventItem {
	/**
	 * A boxed Long, so it may be null.
	 */
	private Long itemId;
	private String itemSerialNo;
	private String itemModel;
	private String itemBrandCode;
	private String itemCategoryCode;
	/**
	 * The usage value and its unit are separate text fields; nothing here pairs, converts or
	 * checks them, so a reading of "1200" keeps its meaning only together with its unit.
	 */
	private String itemUsageValue1;
	private String itemUsageUOM1;

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public void setItemSerialNo(String itemSerialNo) {
		this.itemSerialNo = itemSerialNo;
	}

	public void setItemModel(String itemModel) {
		this.itemModel = itemModel;
	}

	public void setItemBrandCode(String itemBrandCode) {
		this.itemBrandCode = itemBrandCode;
	}

	public void setItemCategoryCode(String itemCategoryCode) {
		this.itemCategoryCode = itemCategoryCode;
	}

	public String getItemUsageValue1() {
		return itemUsageValue1;
	}

	public void setItemUsageValue1(String itemUsageValue1) {
		this.itemUsageValue1 = itemUsageValue1;
	}

	public void setItemUsageUOM1(String itemUsageUOM1) {
		this.itemUsageUOM1 = itemUsageUOM1;
	}
}
