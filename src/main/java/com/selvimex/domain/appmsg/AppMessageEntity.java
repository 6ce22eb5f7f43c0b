package com.selvimex.domain.appmsg;

import java.util.List;

/**
 * A localized application message (code and its short text); as a request, the messages
 * asked for.
 */
public class AppMessageEntity {
	private String code;
	private String shortDesc;
	private List<AppMessageEntity> messages;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public void setMessages(List<AppMessageEntity> messages) {
		this.messages = messages;
	}
}
