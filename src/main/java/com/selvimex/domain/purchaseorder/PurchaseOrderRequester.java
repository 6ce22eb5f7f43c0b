/*
 * Identifies who requests a purchase order by business entity code and type code, both write-only.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrderRequester implements Serializable {

	private static final long serialVersionUID = 1L;

	private String beCode;
	private String beTypeCode;

	public void setBeCode(String beCode) {
		this.beCode = beCode;
	}

	public void setBeTypeCode(String beTypeCode) {
		this.beTypeCode = beTypeCode;
	}
}
