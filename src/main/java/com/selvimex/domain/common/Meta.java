package com.selvimex.domain.common;

import com.selvimex.domain.appmsg.AppMessage;
import java.util.List;

/**
 * The "meta" part of an answer read on its own: status and the server's messages.
 */
public class Meta {
	private String status;
	private List<AppMessage> appMessages;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<AppMessage> getAppMessages() {
		return appMessages;
	}

	public void setAppMessages(List<AppMessage> appMessages) {
		this.appMessages = appMessages;
	}
}
