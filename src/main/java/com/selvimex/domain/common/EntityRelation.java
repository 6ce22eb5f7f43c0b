package com.selvimex.domain.common;

import java.util.List;

/**
 * A relation of one entity to another: the relation (e.g. "QUOTETOSO") and the related
 * entity's type (e.g. "ServiceOrder", "Claim").
 */
public class EntityRelation {
	private String relationType;
	private String type;

	public String getRelationType() {
		return relationType;
	}

	public String getType() {
		return type;
	}

	private Long relatedRequestId;

	public Long getRelatedRequestId() {
		return relatedRequestId;
	}

	private String relationRequestType;

	public String getRelationRequestType() {
		return relationRequestType;
	}

	private Long relatedId;

	public Long getRelatedId() {
		return relatedId;
	}

	public void setRelatedId(Long relatedId) {
		this.relatedId = relatedId;
	}

	private List<EntityRelation> entityRelationList;

	public List<EntityRelation> getEntityRelationList() {
		return entityRelationList;
	}
}
