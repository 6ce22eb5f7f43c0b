/*
 * Holds the party that requested an inspection: code, name, type code, address, contact and
 * business entity. Setters and getters differ from field to field: requestorId and id can only be
 * set, and businessEntity can only be read.
 */
package com.selvimex.domain.inspection;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityContact;
import java.io.Serializable;

public class InspectionFormRequestor implements Serializable {

	private static final long serialVersionUID = 1L;

	private BusinessEntity businessEntity;
	private String code;
	/**
	 * A boxed Long that stays null until setId is called; it is separate from the string
	 * requestorId.
	 */
	private Long id;
	private String name;
	private EntityAddress requestorAddress;
	/**
	 * This is common.EntityContact; the setter stores the given reference as it is.
	 */
	private EntityContact requestorContact;
	private String requestorId;
	private String typeCode;

	public BusinessEntity getBusinessEntity() {
		return businessEntity;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EntityAddress getRequestorAddress() {
		return requestorAddress;
	}

	public void setRequestorAddress(EntityAddress requestorAddress) {
		this.requestorAddress = requestorAddress;
	}

	public EntityContact getRequestorContact() {
		return requestorContact;
	}

	public void setRequestorContact(EntityContact requestorContact) {
		this.requestorContact = requestorContact;
	}

	public void setRequestorId(String requestorId) {
		this.requestorId = requestorId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
