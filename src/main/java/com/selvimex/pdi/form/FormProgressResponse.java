package com.selvimex.pdi.form;

/**
 * Progress of a section or section group of a form: fields counted and fields answered; for a
 * section group, whether it is marked not applicable (then all its fields count as answered).
 */
public class FormProgressResponse {

	private int totalFields;
	private int completedFields;
	private boolean checkSectionGroupNA;
	private int totalCompletedSectionGroups;

	public int getTotalFields() {
		return totalFields;
	}

	public void setTotalFields(int totalFields) {
		this.totalFields = totalFields;
	}

	public int getCompletedFields() {
		return completedFields;
	}

	public void setCompletedFields(int completedFields) {
		this.completedFields = completedFields;
	}

	public boolean isCheckSectionGroupNA() {
		return checkSectionGroupNA;
	}

	public void setCheckSectionGroupNA(boolean checkSectionGroupNA) {
		this.checkSectionGroupNA = checkSectionGroupNA;
	}

	public int getTotalCompletedSectionGroups() {
		return totalCompletedSectionGroups;
	}

	public void setTotalCompletedSectionGroups(int totalCompletedSectionGroups) {
		this.totalCompletedSectionGroups = totalCompletedSectionGroups;
	}
}
