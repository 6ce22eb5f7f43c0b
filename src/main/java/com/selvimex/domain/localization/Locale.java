/*
 * Holds one locale the app can show: numeric id, name, two language codes, two country codes and
 * an active flag, each as a plain field. languageCode2 and countryCode2 have getters but no
 * setters, so only the first code of each pair can be changed through this class.
 */
package com.selvimex.domain.localization;

/**
 * A locale the app can be shown in.
 */
public class Locale {
	private long id;
	private String name;
	private String languageCode;
	private String languageCode2;
	private String countryCode;
	private String countryCode2;
	/**
	 * The active flag is text rather than a boolean, and no accepted values are checked here.
	 */
	private String isActive;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCode2() {
		return countryCode2;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
