/*
 * One phone of an address, with type, number and extension all kept as text so leading zeros and
 * symbols are preserved, plus a string id; each field has a getter and setter.
 */
package com.selvimex.domain.common;

/**
 * A phone of an address: type, number and extension.
 */
public class EntityAddressPhone {
	private String phoneType;
	private String phoneValue;
	private String phoneExt;

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhoneValue() {
		return phoneValue;
	}

	public void setPhoneValue(String phoneValue) {
		this.phoneValue = phoneValue;
	}

	public String getPhoneExt() {
		return phoneExt;
	}

	public void setPhoneExt(String phoneExt) {
		this.phoneExt = phoneExt;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
