/*
 * A node in a tree of knowledge items. Each node has an id, a title and several URL strings, and
 * holds child items of the same type, so the structure can nest to any depth.
 */
package com.selvimex.domain.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessUrl;
	/**
	 * Starts empty, so a leaf node returns an empty list, which ends a recursive walk without a
	 * null check.
	 */
	private List<KnowledgeItem> children = new ArrayList<>();
	private String id;
	private String indexUrl;
	private String preSignedUrl;
	private String title;

	public String getAccessUrl() {
		return accessUrl;
	}

	public List<KnowledgeItem> getChildren() {
		return children;
	}

	public String getId() {
		return id;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public String getPreSignedUrl() {
		return preSignedUrl;
	}

	public String getTitle() {
		return title;
	}
}
