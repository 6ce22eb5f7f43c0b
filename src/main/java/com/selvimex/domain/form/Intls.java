package com.selvimex.domain.form;

import com.selvimex.domain.common.Locale;

/**
 * A form definition's name in one locale (the locale id kept as text).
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
