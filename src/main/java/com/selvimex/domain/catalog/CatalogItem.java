/*
 * A named catalog with its entries; the entry list starts empty and is returned itself, so adding
 * to it changes this item.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CatalogEntryCaches> catalogEntryCaches = new ArrayList<>();
	private String catalogName;

	public List<CatalogEntryCaches> getCatalogEntryCaches() {
		return catalogEntryCaches;
	}

	public String getCatalogName() {
		return catalogName;
	}
}
