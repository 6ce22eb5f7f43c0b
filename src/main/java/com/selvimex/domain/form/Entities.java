package com.selvimex.domain.form;

/**
 * A form known on the device, sent to ask the server which ones changed.
 */
public class Entities {
	private String id;
	private String entityName;
	private String updatedDate;

	public void setId(String id) {
		this.id = id;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
