/*
 * Holds a form text's locale: a numeric id that can only be read, and language and country codes
 * that can only be set.
 */
package com.selvimex.domain.form;

/**
 * The locale of a form text.
 */
public class Locale {
	/**
	 * A primitive long, so it reads 0 until a value is assigned.
	 */
	private long id;
	private String languageCode;
	private String countryCode;

	public long getId() {
		return id;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
