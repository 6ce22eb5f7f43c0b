/*
 * Holds the money figures of a pick list or one of its items as text: adjusted, requested, total
 * adjusted and total amounts.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class PickListAmount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * adjustedAmount can be set but has no getter, while totalAdjustedAmount has a getter but no
	 * setter, so this class never links the two.
	 */
	private String adjustedAmount;
	private String requestedAmount;
	private String totalAdjustedAmount;
	private String totalAmount;

	public void setAdjustedAmount(String adjustedAmount) {
		this.adjustedAmount = adjustedAmount;
	}

	public String getRequestedAmount() {
		return requestedAmount;
	}

	public void setRequestedAmount(String requestedAmount) {
		this.requestedAmount = requestedAmount;
	}

	public String getTotalAdjustedAmount() {
		return totalAdjustedAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
}
