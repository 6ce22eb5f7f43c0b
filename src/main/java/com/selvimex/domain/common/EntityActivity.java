/*
 * Describes an activity on an entity, pairing the entity's id, code, type and status with the
 * activity's type, subtype, date, description, priority and notification details, plus an optional
 * contact and lists of comments and attachments. id, entityId, entityCode, entityType,
 * entityStatus, type, notify and notificationType have setters only, so code reading an activity
 * works from subType, date, description, priority and the nested objects.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.notification.Notification;
import java.util.List;

/**
 * An activity recorded on an entity (comment, attachment, call, mail, ...).
 */
public class EntityActivity {
	private Long id;
	private Long entityId;
	private String entityCode;
	private String entityType;
	private String entityStatus;
	private String type;
	private String subType;
	/**
	 * The date is kept as text, so its format is whatever the sender wrote and nothing here parses
	 * or checks it.
	 */
	private String date;
	private String description;
	private String priority;
	/**
	 * notify and notificationType are text values with setters only.
	 */
	private String notify;
	private String notificationType;
	private EntityContact contact;
	/**
	 * A single notification and a list of them are held apart; notifications has only a getter, so
	 * it stays null unless filled directly.
	 */
	private Notification notification;
	private List<Notification> notifications;
	/**
	 * comments and attachments start null, not empty, unlike the lists in BusinessEntity, so check
	 * for null before iterating.
	 */
	private List<EntityComment> comments;
	private List<EntityAttachment> attachments;

	public void setId(Long id) {
		this.id = id;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setEntityStatus(String entityStatus) {
		this.entityStatus = entityStatus;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public EntityContact getContact() {
		return contact;
	}

	public void setContact(EntityContact contact) {
		this.contact = contact;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public void setComments(List<EntityComment> comments) {
		this.comments = comments;
	}

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}
}
