/*
 * Holds a notification as plain fields with no logic. type, format and entityType can only be set,
 * and notificationFrom can only be read, so what can be changed and read differs from field to
 * field. The list setters store the given reference as it is.
 */
package com.selvimex.domain.notification;

import com.selvimex.domain.common.EntityAttachment;
import java.util.List;

/**
 * A notification (mail, push) sent for an entity: where from and to, its definitions
 * (subject and body) and attachments.
 */
public class Notification {
	/**
	 * A boxed Long that stays null until setId is called.
	 */
	private Long id;
	private String code;
	private String type;
	private String format;
	private String entityType;
	private String notificationFrom;
	private String notificationTo;
	/**
	 * Starts null rather than empty, so getDefns returns null until setDefns is called; nothing
	 * here limits how many definitions it holds.
	 */
	private List<NotificationDefinition> defns;
	/**
	 * Also starts null, unlike the list fields of the serializable classes, which start as empty
	 * lists.
	 */
	private List<EntityAttachment> attachments;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getNotificationFrom() {
		return notificationFrom;
	}

	public String getNotificationTo() {
		return notificationTo;
	}

	public void setNotificationTo(String notificationTo) {
		this.notificationTo = notificationTo;
	}

	public List<NotificationDefinition> getDefns() {
		return defns;
	}

	public void setDefns(List<NotificationDefinition> defns) {
		this.defns = defns;
	}

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}
}
