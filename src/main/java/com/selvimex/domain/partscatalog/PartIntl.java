/*
 * Holds one localized name of a part; Part keeps a list of these in partIntl.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class PartIntl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
