/*
 * Holds a locale's id, name, two language codes, two country codes and an active flag, all as text
 * with plain getters and setters and no checks.
 */
package com.selvimex.domain.common;

/**
 * A locale of an entity or of the session (its id kept as text).
 */
public class Locale {
	/**
	 * Because the id is a String, two ids must be compared with equals rather than ==, and a
	 * numeric id arrives as its text, for example "1".
	 */
	private String id;
	private String name;
	private String languageCode;
	/**
	 * languageCode2 and countryCode2 are separate fields from languageCode and countryCode, and no
	 * code here keeps the two forms in step.
	 */
	private String languageCode2;
	private String countryCode;
	private String countryCode2;
	/**
	 * The active flag is a String, so any text, or null, can be stored.
	 */
	private String isActive;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getLanguageCode2() {
		return languageCode2;
	}

	public void setLanguageCode2(String languageCode2) {
		this.languageCode2 = languageCode2;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCode2() {
		return countryCode2;
	}

	public void setCountryCode2(String countryCode2) {
		this.countryCode2 = countryCode2;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
