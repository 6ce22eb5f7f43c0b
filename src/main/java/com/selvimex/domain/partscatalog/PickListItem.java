/*
 * Pairs one Part with a quantity and an amount within a pick list.
 */
package com.selvimex.domain.partscatalog;

import java.math.BigDecimal;
import java.io.Serializable;

public class PickListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private PickListAmount amount;
	private Part part;
	/**
	 * BigDecimal keeps fractional quantities at exact decimal value; it is null until setPartQty
	 * is called.
	 */
	private BigDecimal partQty;

	public PickListAmount getAmount() {
		return amount;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public BigDecimal getPartQty() {
		return partQty;
	}

	public void setPartQty(BigDecimal partQty) {
		this.partQty = partQty;
	}
}
