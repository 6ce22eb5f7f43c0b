package com.selvimex.domain.appmsg;

/**
 * The type of a message ("Validation", "Application", ...).
 */
public class MessageType {
	private String type;

	public String getType() {
		return type;
	}
}
