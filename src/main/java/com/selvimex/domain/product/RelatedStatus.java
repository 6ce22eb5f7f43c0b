/*
 * Holds one new status value, read-only, as an entry of RelatedStatusList.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class RelatedStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newStatus;

	public String getNewStatus() {
		return newStatus;
	}
}
