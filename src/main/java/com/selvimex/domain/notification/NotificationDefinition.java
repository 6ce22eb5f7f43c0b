/*
 * A plain pair of subject and body strings with getters and setters; no length or format is
 * checked here.
 */
package com.selvimex.domain.notification;

/**
 * The subject and body of a notification.
 */
public class NotificationDefinition {
	private String subject;
	private String body;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
