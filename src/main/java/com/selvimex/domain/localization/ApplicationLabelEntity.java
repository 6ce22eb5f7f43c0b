package com.selvimex.domain.localization;

/**
 * A localized label as stored after the labels download: code, display name and description.
 */
public class ApplicationLabelEntity {
	private String code;
	private String name;
	private String description;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
