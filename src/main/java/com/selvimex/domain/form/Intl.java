package com.selvimex.domain.form;

/**
 * A text of a form in one locale.
 */
public class Intl {
	private String name;
	private Locale locale;

	public String getName() {
		return name;
	}

	public Locale getLocale() {
		return locale;
	}

	private String description;

	public String getDescription() {
		return description;
	}
}
