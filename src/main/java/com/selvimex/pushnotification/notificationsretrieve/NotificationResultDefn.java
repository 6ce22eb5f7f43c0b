package com.selvimex.pushnotification.notificationsretrieve;

/**
 * The result definition of the notifications search (the saved search's resultDefn JSON): the
 * columns the notification list asks the server for.
 */
public class NotificationResultDefn {

	private NotificationAttributes[] attributes;

	public NotificationAttributes[] getAttributes() {
		return attributes;
	}
}
