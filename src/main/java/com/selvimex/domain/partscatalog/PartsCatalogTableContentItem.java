/*
 * Wraps a single BomItem as one row of a parts catalog table.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class PartsCatalogTableContentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private BomItem bomItem;

	public BomItem getBomItem() {
		return bomItem;
	}
}
