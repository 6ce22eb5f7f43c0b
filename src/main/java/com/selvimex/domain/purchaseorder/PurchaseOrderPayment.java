/*
 * Holds the payment method of a purchase order as write-only text.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrderPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String method;

	public void setMethod(String method) {
		this.method = method;
	}
}
