/*
 * One catalog entry: its code, name and an isDefault flag kept as text, each with a getter and
 * setter; CatalogItem holds a list of these.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;

public class CatalogEntryCaches implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entryCode;
	private String entryName;
	private String isDefault;

	public String getEntryCode() {
		return entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
