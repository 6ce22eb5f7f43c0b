package com.selvimex.domain.form;

/**
 * A cross-reference lookup request (e.g. the form types of a category).
 */
public class EntityXRefRequest {
	private String type;
	private String isActive;
	private Locale locale;
	private CriteriaList[] criteriaList;

	public void setType(String type) {
		this.type = type;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setCriteriaList(CriteriaList[] criteriaList) {
		this.criteriaList = criteriaList;
	}
}
