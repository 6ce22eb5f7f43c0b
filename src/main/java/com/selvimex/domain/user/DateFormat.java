package com.selvimex.domain.user;

import com.selvimex.domain.localization.Locale;

/**
 * A date format preference: its name (e.g. "DATE", "DATETIME"), the pattern and its locale.
 */
public class DateFormat {
	private String formatName;
	private String formatValue;
	private Locale locale;

	public String getFormatName() {
		return formatName;
	}

	public String getFormatValue() {
		return formatValue;
	}

	public Locale getLocale() {
		return locale;
	}
}
