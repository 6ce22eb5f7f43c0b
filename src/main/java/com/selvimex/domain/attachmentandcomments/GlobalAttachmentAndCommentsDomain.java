/*
 * A Serializable holder linking a list of EntityAttachment to an entity name and an id.
 */
package com.selvimex.domain.attachmentandcomments;

import com.selvimex.domain.common.EntityAttachment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalAttachmentAndCommentsDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so a fresh object returns an empty list rather than null. The
	 * setter stores the caller's list, or null, by reference.
	 */
	private List<EntityAttachment> attachments = new ArrayList<>();
	private String entityName;
	private String id;

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
