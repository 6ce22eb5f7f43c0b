package com.selvimex.domain.home;

/**
 * A name/value attribute of a home list record, with the display format of its value.
 */
public class Attributes {
	private String name;
	private String value;
	private String displayFormat;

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

	public String getDisplayFormat() {
		return displayFormat;
	}
}
