/*
 * Holds one localized product name; Product keeps a list of these.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductIntl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
