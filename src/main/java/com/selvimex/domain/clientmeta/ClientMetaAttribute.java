package com.selvimex.domain.clientmeta;

/**
 * A code/value attribute of a client meta entry.
 */
public class ClientMetaAttribute {
	private String code;
	private String value;
	private String isActive;

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getIsActive() {
		return isActive;
	}
}
