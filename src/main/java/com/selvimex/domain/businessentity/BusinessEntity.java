/*
 * Models a business entity with its addresses, attachments, brands, contacts, comments, localized
 * names, attributes and an optional parent entity, serializable as one object graph. The five list
 * fields without setters start as empty ArrayLists and are handed out as they are, so callers add
 * items through the returned list. Only intl can be replaced whole. parentBE links an entity to
 * another BusinessEntity, and BusinessEntityContact can point back to one, so a serialized entity
 * carries the objects it reaches.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityExtension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Getters return these list objects themselves, not copies, so adding to or clearing a
	 * returned list changes this entity.
	 */
	private List<BusinessEntityAddress> addresses = new ArrayList<>();
	private List<EntityAttachment> attachments = new ArrayList<>();
	private BusinessEntityAttribute beAttribute;
	private List<BusinessEntityBrand> beBrand = new ArrayList<>();
	private List<BusinessEntityContact> beContact = new ArrayList<>();
	private String businessEntityReference;
	private String code;
	private List<EntityComment> comments = new ArrayList<>();
	private String currencyCode;
	private EntityExtension extension;
	/**
	 * id and tenantId are boxed Longs with getters only, so they are null until assigned directly.
	 */
	private Long id;
	private List<BusinessEntityIntl> intl = new ArrayList<>();
	/**
	 * isActive is kept as text rather than a boolean.
	 */
	private String isActive;
	private String name;
	/**
	 * Parent of the same type; Java serialization writes the whole parent chain along with this
	 * entity.
	 */
	private BusinessEntity parentBE;
	private String referenceNumber;
	private String subTypeCode;
	private Long tenantId;
	private String typeCode;

	public List<BusinessEntityAddress> getAddresses() {
		return addresses;
	}

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public BusinessEntityAttribute getBeAttribute() {
		return beAttribute;
	}

	public void setBeAttribute(BusinessEntityAttribute beAttribute) {
		this.beAttribute = beAttribute;
	}

	public List<BusinessEntityBrand> getBeBrand() {
		return beBrand;
	}

	public List<BusinessEntityContact> getBeContact() {
		return beContact;
	}

	public String getBusinessEntityReference() {
		return businessEntityReference;
	}

	public void setBusinessEntityReference(String businessEntityReference) {
		this.businessEntityReference = businessEntityReference;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public Long getId() {
		return id;
	}

	public List<BusinessEntityIntl> getIntl() {
		return intl;
	}

	/**
	 * Replaces the whole list, so passing null makes getIntl return null, which cannot happen for
	 * the other list getters.
	 */
	public void setIntl(List<BusinessEntityIntl> intl) {
		this.intl = intl;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null when no parent has been set.
	 */
	public BusinessEntity getParentBE() {
		return parentBE;
	}

	public void setParentBE(BusinessEntity parentBE) {
		this.parentBE = parentBE;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getSubTypeCode() {
		return subTypeCode;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
