/*
 * Serializable holder of one EntityEntitlement, read through its getter; no code here sets it.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductRegistrationEntitlement implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityEntitlement entityEntitlement;

	public EntityEntitlement getEntityEntitlement() {
		return entityEntitlement;
	}
}
