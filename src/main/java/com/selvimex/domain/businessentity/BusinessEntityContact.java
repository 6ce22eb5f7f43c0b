/*
 * Joins a business entity to an EntityContact, carrying a certification note and a string id; each
 * field has a getter and a setter.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityContact;
import java.io.Serializable;

public class BusinessEntityContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * When this points to the entity whose beContact list holds this contact, the graph is cyclic;
	 * Java serialization handles this by writing each object only once.
	 */
	private BusinessEntity businessEntity;
	private String certificationInfo;
	private EntityContact entityContact;
	private String id;

	public BusinessEntity getBusinessEntity() {
		return businessEntity;
	}

	public void setBusinessEntity(BusinessEntity businessEntity) {
		this.businessEntity = businessEntity;
	}

	public String getCertificationInfo() {
		return certificationInfo;
	}

	public void setCertificationInfo(String certificationInfo) {
		this.certificationInfo = certificationInfo;
	}

	public EntityContact getEntityContact() {
		return entityContact;
	}

	public void setEntityContact(EntityContact entityContact) {
		this.entityContact = entityContact;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
