/*
 * A provider on a service entity: a Long id, code, name and type code, plus an address, a contact
 * and a linked BusinessEntity. Setters store values as given, with no validation or copying.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import java.io.Serializable;

public class ServiceEntityProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityAddress address;
	/**
	 * Has a getter but no setter, so it stays null unless filled by reflection or deserialization.
	 */
	private BusinessEntity businessEntity;
	private String code;
	private EntityContact contact;
	private String name;
	private String typeCode;

	public void setAddress(EntityAddress address) {
		this.address = address;
	}

	public BusinessEntity getBusinessEntity() {
		return businessEntity;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public EntityContact getContact() {
		return contact;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Boxed Long, so it stays null until setId is called and getId can return null.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContact(EntityContact contact) {
		this.contact = contact;
	}

	public EntityAddress getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}
}
