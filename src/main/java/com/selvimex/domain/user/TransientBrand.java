package com.selvimex.domain.user;

/**
 * The brand chosen for the current session only.
 */
public class TransientBrand {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
