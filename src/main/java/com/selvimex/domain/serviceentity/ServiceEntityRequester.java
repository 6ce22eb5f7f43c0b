/*
 * The party that raised a service request. It holds a Long id, code, name, reference, region, type
 * code and a customer flag, plus an address, a contact, an extension and a linked BusinessEntity.
 * Setters store what they are given, with no validation or copying of the objects passed in.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.EntityExtension;
import java.io.Serializable;

public class ServiceEntityRequester implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityAddress address;
	/**
	 * Has a getter but no setter, so it stays null unless filled by reflection or deserialization.
	 */
	private BusinessEntity businessEntity;
	private String code;
	private EntityContact contact;
	private EntityExtension extension;
	/**
	 * A flag kept as a String rather than a boolean, so its values are not restricted here.
	 */
	private String isCustomer;
	private String name;
	/**
	 * Readable through getReference but with no setter, so it is null unless filled outside these
	 * methods.
	 */
	private String reference;
	private String region;
	private String typeCode;

	public EntityAddress getAddress() {
		return address;
	}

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

	public void setContact(EntityContact contact) {
		this.contact = contact;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public void setExtension(EntityExtension extension) {
		this.extension = extension;
	}

	public String getIsCustomer() {
		return isCustomer;
	}

	public void setIsCustomer(String isCustomer) {
		this.isCustomer = isCustomer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReference() {
		return reference;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Boxed Long, null until setId is called.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
