/*
 * Groups catalog table rows under a code; each row wraps one BomItem.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartsCatalogTableContents implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * Starts empty, and the getter returns the live list.
	 */
	private List<PartsCatalogTableContentItem> items = new ArrayList<>();

	public String getCode() {
		return code;
	}

	public List<PartsCatalogTableContentItem> getItems() {
		return items;
	}
}
