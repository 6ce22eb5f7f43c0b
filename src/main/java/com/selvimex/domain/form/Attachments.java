package com.selvimex.domain.form;

/**
 * An attachment of a form field: file name and the URL once uploaded (null before).
 */
public class Attachments {
	private String name;
	private String url;
	private FormLabel label;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public FormLabel getLabel() {
		return label;
	}
}
