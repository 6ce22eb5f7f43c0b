package com.selvimex.domain.common;

/**
 * The offline record of an entity created while the device had no connection.
 */
public class EntityOffline {
	private String entityCode;

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}
}
