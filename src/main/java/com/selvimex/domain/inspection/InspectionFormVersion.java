/*
 * Serializable version entry of an inspection form that carries only a uom string, which can be
 * read but not set.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;

public class InspectionFormVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uom;

	public String getUom() {
		return uom;
	}
}
