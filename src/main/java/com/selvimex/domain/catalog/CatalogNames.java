/*
 * Holds one catalog name, which can be set but has no getter here.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;

public class CatalogNames implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalogName;

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
}
