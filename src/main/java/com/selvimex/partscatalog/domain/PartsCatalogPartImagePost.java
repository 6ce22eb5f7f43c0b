package com.selvimex.partscatalog.domain;

/**
 * Body of the part image request: the BOM item id, whether attachments are wanted ("Y"/"N") and
 * whether only active items count ("Y"/"N").
 */
public class PartsCatalogPartImagePost {

	private String id;
	private String hasAttchmnt;
	private String isActive;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHasAttchmnt() {
		return hasAttchmnt;
	}

	public void setHasAttchmnt(String hasAttchmnt) {
		this.hasAttchmnt = hasAttchmnt;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
