package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.part.Part;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceEntityRequestPart implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EntityRelation> entityRelations = new ArrayList<>();
	private Long id;
	private String isKit;
	private String isSelected;
	private Part part;
	private ServiceEntityAmount partAmount;
	private String partCode;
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
}
