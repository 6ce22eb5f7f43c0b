package com.selvimex.domain.common;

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
}
