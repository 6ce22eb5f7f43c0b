package com.selvimex.domain.localization;

/**
 * A label's localized display name and description, kept by label code.
 */
public class LocaleLabel {
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
