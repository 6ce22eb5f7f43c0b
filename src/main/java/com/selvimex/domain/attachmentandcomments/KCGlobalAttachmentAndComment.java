/*
 * A Serializable holder of an id with its attachments and comments, and no setters. Callers add
 * entries through the live lists the getters return.
 */
package com.selvimex.domain.attachmentandcomments;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KCGlobalAttachmentAndComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Both lists start empty and are returned as is, so getAttachments().add(...) and
	 * getComments().add(...) change this object.
	 */
	private List<EntityAttachment> attachments = new ArrayList<>();
	private List<EntityComment> comments = new ArrayList<>();

	public String getId() {
		return id;
	}

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public List<EntityComment> getComments() {
		return comments;
	}
}
