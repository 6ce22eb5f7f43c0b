/*
 * One part line on a service request. It holds the Part object alongside a code, id and name kept
 * as separate Strings, kit and selection flags, an amount, order and return references, relations,
 * kit contents and serials. The fields are independent: setPart does not fill partCode, partId or
 * partName, so callers set each one.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.product.ProductSerial;
import com.selvimex.domain.part.PartKit;
import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.part.Part;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceEntityRequestPart implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty and has no setter, so getEntityRelations never returns null unless reflection
	 * replaces it. partKits and partSerials, by contrast, start null.
	 */
	private List<EntityRelation> entityRelations = new ArrayList<>();
	private Long id;
	/**
	 * Flags held as Strings, not booleans, with no check on the values stored.
	 */
	private String isKit;
	private String isSelected;
	private Part part;
	private ServiceEntityAmount partAmount;
	private String partCode;
	/**
	 * A String id that is separate from the Long id of this line itself.
	 */
	private String partId;
	private String partName;

	public List<EntityRelation> getEntityRelations() {
		return entityRelations;
	}

	public Long getId() {
		return id;
	}

	public void setIsKit(String isKit) {
		this.isKit = isKit;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public ServiceEntityAmount getPartAmount() {
		return partAmount;
	}

	public void setPartAmount(ServiceEntityAmount partAmount) {
		this.partAmount = partAmount;
	}

	public void setPartCode(String partCode) {
		this.partCode = partCode;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String orderReference;

	public String getOrderReference() {
		return orderReference;
	}

	public void setOrderReference(String orderReference) {
		this.orderReference = orderReference;
	}

	private String returnReference;

	public String getReturnReference() {
		return returnReference;
	}

	public void setReturnReference(String returnReference) {
		this.returnReference = returnReference;
	}

	/**
	 * Starts null, so getPartKits returns null until setPartKits is called; the setter keeps the
	 * given list reference rather than a copy.
	 */
	private List<PartKit> partKits;

	public List<PartKit> getPartKits() {
		return partKits;
	}

	public void setPartKits(List<PartKit> partKits) {
		this.partKits = partKits;
	}

	/**
	 * Like partKits, this list starts null and is stored by reference when set.
	 */
	private List<ProductSerial> partSerials;

	public List<ProductSerial> getPartSerials() {
		return partSerials;
	}

	public void setPartSerials(List<ProductSerial> partSerials) {
		this.partSerials = partSerials;
	}
}
