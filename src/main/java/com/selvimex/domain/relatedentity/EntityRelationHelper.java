/*
 * Carries the inputs for a relation operation on an entity: the acting user, the list of Relation
 * objects, the source entity given either as an object or as an id plus type string, and two
 * flags. It only stores and returns these values through accessors and adds no state beyond what
 * MizeSceEntity provides.
 */
package com.selvimex.domain.relatedentity;

import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.MizeSceEntity;

import java.util.ArrayList;
import java.util.List;

public class EntityRelationHelper extends MizeSceEntity{
	
	protected static final long serialVersionUID = -7076524160328017781L;
	protected User user;
	/**
	 * Starts as an empty list so callers can add relations without a null check; setRelations
	 * replaces the list reference itself, so passing null makes the getter return null.
	 */
	protected List<Relation> relations=new ArrayList<Relation>();
	protected MizeSceEntity sourceEntity;
	protected boolean ignoreTargetReference;
	protected Long sourceEntityId;
	protected String sourceEntityType;
	protected boolean skipFailureRelationLogs=false;
	
	public List<Relation> getRelations() {
		return relations;
	}

	public void setRelations(List<Relation> relations) {
		this.relations = relations;
	}
	public MizeSceEntity getSourceEntity() {
		return sourceEntity;
	}

	public void setSourceEntity(MizeSceEntity sourceEntity) {
		this.sourceEntity = sourceEntity;
	}

	public boolean isIgnoreTargetReference() {
		return ignoreTargetReference;
	}

	public void setIgnoreTargetReference(boolean ignoreTargetReference) {
		this.ignoreTargetReference = ignoreTargetReference;
	}

	public Long getSourceEntityId() {
		return sourceEntityId;
	}
	

	public void setSourceEntityId(Long sourceEntityId) {
		this.sourceEntityId = sourceEntityId;
	}

	public String getSourceEntityType() {
		return sourceEntityType;
	}

	public void setSourceEntityType(String sourceEntityType) {
		this.sourceEntityType = sourceEntityType;
	}


	public boolean isSkipFailureRelationLogs() {
		return skipFailureRelationLogs;
	}

	public void setSkipFailureRelationLogs(boolean skipFailureRelationLogs) {
		this.skipFailureRelationLogs = skipFailureRelationLogs;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
