/*
 * Describes a relation between a source entity and a target entity, each given by code and type,
 * with a status and message, all read-only.
 */
package com.selvimex.domain.relatedentity;

import java.io.Serializable;

public class Relation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityCode;
	private String entityType;
	/**
	 * Message and status are text; no values are checked here.
	 */
	private String message;
	private String sourceEntityCode;
	private String sourceEntityType;
	private String status;

	public String getEntityCode() {
		return entityCode;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getMessage() {
		return message;
	}

	public String getSourceEntityCode() {
		return sourceEntityCode;
	}

	public String getSourceEntityType() {
		return sourceEntityType;
	}

	public String getStatus() {
		return status;
	}
}
