package com.selvimex.domain.form;

/**
 * A form definition's name in one locale.
 */
public class Intls {
	private String name;
	private Locale locale;

	public String getName() {
		return name;
	}

	public Locale getLocale() {
		return locale;
	}
}
