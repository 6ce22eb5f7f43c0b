package com.selvimex.domain.common;

/**
 * A relation of one entity to another (e.g. "QUOTETOSO").
 */
public class EntityRelation {
	private String relationType;

	public String getRelationType() {
		return relationType;
	}
}
