/*
 * One criterion of a cross-reference as a pair of strings, a type and a value; both stay null
 * until set.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;

public class EntityXRefCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
