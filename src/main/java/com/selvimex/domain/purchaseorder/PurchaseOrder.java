/*
 * Builds the header of a purchase order from a created date, a payment and a requester; only
 * status can be read back.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The created date is text, stored without any format check.
	 */
	private String createdDate;
	private PurchaseOrderPayment payment;
	private PurchaseOrderRequester requester;
	private String status;

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setPayment(PurchaseOrderPayment payment) {
		this.payment = payment;
	}

	public void setRequester(PurchaseOrderRequester requester) {
		this.requester = requester;
	}

	public String getStatus() {
		return status;
	}
}
