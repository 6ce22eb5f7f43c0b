package com.selvimex.domain;

/**
 * One criterion of a search: attribute name, value, condition ("EQUALS", "CONTAINS", ...),
 * its type and how it joins the others.
 */
public class SearchRequestAttribute {
	private String name;
	private String value;
	private String condition;
	private String criteriaCondition;
	private String type;
	private String displayType;
	private String displayReference;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setCriteriaCondition(String criteriaCondition) {
		this.criteriaCondition = criteriaCondition;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayType() {
		return displayType;
	}

	public String getDisplayReference() {
		return displayReference;
	}
}
