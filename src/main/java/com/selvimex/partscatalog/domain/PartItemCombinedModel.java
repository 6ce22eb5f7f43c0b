package com.selvimex.partscatalog.domain;

import com.selvimex.domain.partscatalog.Part;

/**
 * One row of the part list beside a catalog image: the BOM line (part number, type, quantity,
 * hotspot reference), the part's details when the catalog returned them, and whether the part
 * can go into the cart.
 */
public class PartItemCombinedModel {

	private String partNumber;
	private String type;
	private String quantity;
	private String reference;
	private Part part;
	private boolean isCartEnable;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public boolean isCartEnable() {
		return isCartEnable;
	}

	public void setIsCartEnable(boolean isCartEnable) {
		this.isCartEnable = isCartEnable;
	}
}
