/*
 * Records one technician activity on an entity. It holds the entity's id, code and type, an
 * activity type, and the user's name, id and email; all are Strings except the Long entity id.
 * Only userId can be read back, and the other fields have setters only.
 */
package com.selvimex.domain.technician;

/**
 * An activity a technician records on an entity.
 */
public class TechnicianActivity {
	private Long entityId;
	private String entityCode;
	private String entityType;
	private String type;
	private String userName;
	private String userId;
	private String email;

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
