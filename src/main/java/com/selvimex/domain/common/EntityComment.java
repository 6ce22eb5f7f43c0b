/*
 * Keeps one comment as plain mutable fields with getters and setters and no checks, so any value,
 * null or empty text included, is stored and returned exactly as given.
 */
package com.selvimex.domain.common;

import java.util.List;

/**
 * A comment on an entity: its text, type (External/Internal), who wrote and changed it,
 * and who may see it.
 */
public class EntityComment {
	private String id;
	private String comments;
	private String commentType;
	/**
	 * The created date is held as text, not as a date type, so its format is whatever was supplied
	 * and any parsing or ordering by date is left to the code that reads it.
	 */
	private String createdDate;
	private String createdByUser;
	private String updatedByUser;
	private String additionalInfo1;
	private String additionalInfo2;
	/**
	 * setAccessDetails keeps the very list it is passed and getAccessDetails returns that same
	 * object, so a change made through either reference shows in both; the field stays null until
	 * a list is set.
	 */
	private List<AccessDetails> accessDetails;

	public String getId() {
		return id;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	public String getUpdatedByUser() {
		return updatedByUser;
	}

	public void setUpdatedByUser(String updatedByUser) {
		this.updatedByUser = updatedByUser;
	}

	public String getAdditionalInfo1() {
		return additionalInfo1;
	}

	public void setAdditionalInfo1(String additionalInfo1) {
		this.additionalInfo1 = additionalInfo1;
	}

	public String getAdditionalInfo2() {
		return additionalInfo2;
	}

	public void setAdditionalInfo2(String additionalInfo2) {
		this.additionalInfo2 = additionalInfo2;
	}

	public List<AccessDetails> getAccessDetails() {
		return accessDetails;
	}

	public void setAccessDetails(List<AccessDetails> accessDetails) {
		this.accessDetails = accessDetails;
	}
}
