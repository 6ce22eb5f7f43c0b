package com.selvimex.domain.appmsg;

/**
 * A localized application message as the labels download gives it (code and its short text).
 */
public class AppMessageEntity {
	private String code;
	private String shortDesc;

	public String getCode() {
		return code;
	}

	public String getShortDesc() {
		return shortDesc;
	}
}
