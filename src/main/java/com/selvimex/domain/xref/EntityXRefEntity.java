/*
 * Groups the cross-references of one entity; the list starts empty and the getter returns it live
 * for adding.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityXRefEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EntityXRef> xrefList = new ArrayList<>();

	public List<EntityXRef> getXrefList() {
		return xrefList;
	}
}
