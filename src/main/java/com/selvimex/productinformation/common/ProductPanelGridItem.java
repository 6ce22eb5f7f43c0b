package com.selvimex.productinformation.common;

/**
 * One tile of the product 360 grid (productpanelgrid.json "ProductPanelGrid"): the smart block it
 * opens (ACL code, entity searched), its label (locale code and default), its icon glyph, the
 * attribute its count is taken from, and whether that smart block exists for the user.
 */
public class ProductPanelGridItem {

	private String itemAclCode;
	private String itemNewAclCode;
	private String itemEntityName;
	private String itemLocaleCode;
	private String itemDefaultLabel;
	private String sbFontImg;
	private String attributeName;
	private boolean isSBExist;

	public String getItemAclCode() {
		return itemAclCode;
	}

	public void setItemAclCode(String itemAclCode) {
		this.itemAclCode = itemAclCode;
	}

	public String getItemNewAclCode() {
		return itemNewAclCode;
	}

	public void setItemNewAclCode(String itemNewAclCode) {
		this.itemNewAclCode = itemNewAclCode;
	}

	public String getItemEntityName() {
		return itemEntityName;
	}

	public void setItemEntityName(String itemEntityName) {
		this.itemEntityName = itemEntityName;
	}

	public String getItemLocaleCode() {
		return itemLocaleCode;
	}

	public void setItemLocaleCode(String itemLocaleCode) {
		this.itemLocaleCode = itemLocaleCode;
	}

	public String getItemDefaultLabel() {
		return itemDefaultLabel;
	}

	public void setItemDefaultLabel(String itemDefaultLabel) {
		this.itemDefaultLabel = itemDefaultLabel;
	}

	public String getSbFontImg() {
		return sbFontImg;
	}

	public void setSbFontImg(String sbFontImg) {
		this.sbFontImg = sbFontImg;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public boolean isSBExist() {
		return isSBExist;
	}

	public void setSBExist(boolean isSBExist) {
		this.isSBExist = isSBExist;
	}
}
