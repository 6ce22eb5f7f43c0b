package com.selvimex.domain.common;

import java.util.List;

/**
 * An entity with an id, its tenant, audit data, extension values, attachments, comments and
 * the entities it is related to.
 * Two are equal when both are audit entities with the same id (both null counts as the
 * same); subclasses compare their own fields, the tenant among them, on top.
 */
public class MizeExtensionAudit extends MizeSceEntity {
	private static final long serialVersionUID = 1L;

	protected Long id;
	protected Long tenantId;
	protected String createdDate;
	protected EntityExtension extension;
	protected List<EntityAttachment> attachments;
	protected List<EntityComment> comments;
	protected List<EntityExtension> extensionList;
	protected List<EntityRelation> entityRelationList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public void setExtension(EntityExtension extension) {
		this.extension = extension;
	}

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public List<EntityExtension> getExtensionList() {
		return extensionList;
	}

	public List<EntityRelation> getEntityRelationList() {
		return entityRelationList;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MizeExtensionAudit)) {
			return false;
		}
		MizeExtensionAudit other = (MizeExtensionAudit) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	private String updatedDate;

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setComments(List<EntityComment> comments) {
		this.comments = comments;
	}
}
