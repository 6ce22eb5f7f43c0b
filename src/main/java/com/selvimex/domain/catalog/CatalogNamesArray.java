/*
 * Wraps a list of CatalogNames that starts empty; setCatalogNames swaps in the whole list, and
 * passing null makes the getter return null.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogNamesArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CatalogNames> catalogNames = new ArrayList<>();

	public List<CatalogNames> getCatalogNames() {
		return catalogNames;
	}

	public void setCatalogNames(List<CatalogNames> catalogNames) {
		this.catalogNames = catalogNames;
	}
}
