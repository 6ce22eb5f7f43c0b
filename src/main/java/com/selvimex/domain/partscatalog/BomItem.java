/*
 * Describes one item that holds child BomItem nodes, so the items form a tree that is walked
 * recursively from a root. Each item has a code, type, structure name, id, a Part, and lists of
 * attachments and comments. All lists start empty and have getters only, so a new item is a leaf.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BomItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EntityAttachment> attachments = new ArrayList<>();
	private List<BomItem> childItems = new ArrayList<>();
	private String code;
	private List<EntityComment> comments = new ArrayList<>();
	/**
	 * An Integer, unlike the Long ids of the other classes; it has no setter, so it stays null on
	 * a new object.
	 */
	private Integer id;
	/**
	 * No Part is imported, so this type resolves in this package, not to part.Part.
	 */
	private Part part;
	private String structureName;
	private String type;

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public List<BomItem> getChildItems() {
		return childItems;
	}

	public String getCode() {
		return code;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public Integer getId() {
		return id;
	}

	public Part getPart() {
		return part;
	}

	public String getStructureName() {
		return structureName;
	}

	public String getType() {
		return type;
	}
}
