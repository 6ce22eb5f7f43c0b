/*
 * An amount record with a Long id plus a requested amount, quantity and total, all held as
 * Strings. Nothing here computes the total from amount and quantity, and the total has only a
 * getter.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityAmount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String requestedAmount;
	private String requestedQty;
	private String requestedTotalAmount;

	public void setRequestedAmount(String requestedAmount) {
		this.requestedAmount = requestedAmount;
	}

	public void setRequestedQty(String requestedQty) {
		this.requestedQty = requestedQty;
	}

	public String getRequestedTotalAmount() {
		return requestedTotalAmount;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
