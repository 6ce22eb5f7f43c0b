/*
 * Collects an event's name, type, status, dates, two location requests and its items in mutable
 * fields. Values are stored as passed, with no validation and no copying.
 */
package com.selvimex.domain.event;

import com.selvimex.domain.common.EntityRequest;
import java.util.List;

/**
 * An event recorded on an entity (e.g. a service tag read): name, type, status, dates,
 * the request it came with and its items.
 */
public class EntityEvent {
	private String eventName;
	private String eventType;
	private String eventStatus;
	/**
	 * The event and start dates are text, so their format is whatever the caller supplies.
	 */
	private String eventDate;
	private String startDate;
	/**
	 * entityRequest and latestEntityRequest are separate references, so setting one leaves the
	 * other unchanged.
	 */
	private EntityRequest entityRequest;
	private EntityRequest latestEntityRequest;
	/**
	 * setItems keeps the given list object and getItems returns it, so adding to that list after
	 * the call changes this event's items too.
	 */
	private List<EntityEventItem> items;

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setEventStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEntityRequest(EntityRequest entityRequest) {
		this.entityRequest = entityRequest;
	}

	public EntityRequest getLatestEntityRequest() {
		return latestEntityRequest;
	}

	public List<EntityEventItem> getItems() {
		return items;
	}

	public void setItems(List<EntityEventItem> items) {
		this.items = items;
	}
}
