/*
 * Extra business entity attributes: promotion and service-provider flags as text, plus region and
 * url.
 */
package com.selvimex.domain.businessentity;

import java.io.Serializable;

public class BusinessEntityAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * isPromoted is public, so it can be written directly as well as through its setter.
	 */
	public String isPromoted;
	private String isServiceProvider;
	private String region;
	private String url;

	public void setIsPromoted(String isPromoted) {
		this.isPromoted = isPromoted;
	}

	public void setIsServiceProvider(String isServiceProvider) {
		this.isServiceProvider = isServiceProvider;
	}

	public String getRegion() {
		return region;
	}

	public String getUrl() {
		return url;
	}
}
