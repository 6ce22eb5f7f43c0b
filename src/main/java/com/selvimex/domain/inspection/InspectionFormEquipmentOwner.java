/*
 * Holds the owner of an equipment item: code, name, type code, reference, address and business
 * entity. businessEntity and id have setters but no getters, so they can be filled but not read
 * back through this class.
 */
package com.selvimex.domain.inspection;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class InspectionFormEquipmentOwner implements Serializable {

	private static final long serialVersionUID = 1L;

	private BusinessEntity businessEntity;
	private String code;
	private Long id;
	private String name;
	/**
	 * This is common.EntityAddress; setOwnerAddress stores the given reference as it is.
	 */
	private EntityAddress ownerAddress;
	private String ownerReference;
	/**
	 * Kept as text; no accepted values are checked here.
	 */
	private String typeCode;

	public void setBusinessEntity(BusinessEntity businessEntity) {
		this.businessEntity = businessEntity;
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

	public EntityAddress getOwnerAddress() {
		return ownerAddress;
	}

	public void setOwnerAddress(EntityAddress ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public String getOwnerReference() {
		return ownerReference;
	}

	public void setOwnerReference(String ownerReference) {
		this.ownerReference = ownerReference;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
