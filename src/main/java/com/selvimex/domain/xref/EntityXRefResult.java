/*
 * One result of a cross-reference as a pair of strings, a code and a name; both stay null until
 * set.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;

public class EntityXRefResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
