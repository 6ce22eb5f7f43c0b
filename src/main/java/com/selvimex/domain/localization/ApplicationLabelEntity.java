package com.selvimex.domain.localization;

import java.util.List;

/**
 * A localized label as stored after the labels download: code, display name and description;
 * as a request, the labels asked for.
 */
public class ApplicationLabelEntity {
	private String code;
	private String name;
	private String description;
	private List<ApplicationLabelEntity> labels;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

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

	public void setLabels(List<ApplicationLabelEntity> labels) {
		this.labels = labels;
	}
}
