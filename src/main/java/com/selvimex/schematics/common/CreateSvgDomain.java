package com.selvimex.schematics.common;

/**
 * Body of the create-SVG request (/schematics/createSvg): the document's name and URL, and the
 * page to render (additionalInfo1) for multi-page documents.
 */
public class CreateSvgDomain {

	private String name;
	private String url;
	private String additionalInfo1;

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

	public String getAdditionalInfo1() {
		return additionalInfo1;
	}

	public void setAdditionalInfo1(String additionalInfo1) {
		this.additionalInfo1 = additionalInfo1;
	}
}
