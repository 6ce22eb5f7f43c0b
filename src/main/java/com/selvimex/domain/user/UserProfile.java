/*
 * Holds names, mobile phone, an email opt-out flag, a locale, date and date-time format strings
 * and an extension. First name, last name and the extension have getters but no setters. The two
 * format strings have setters but no getters.
 */
package com.selvimex.domain.user;

import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.localization.Locale;

/**
 * The personal part of a user's account.
 */
public class UserProfile {
	private String firstName;
	private String lastName;
	private String phoneMobile;
	/**
	 * A flag held as a String, so any text is accepted.
	 */
	private String emailOptOut;
	private Locale locale;
	/**
	 * Format patterns are stored as given; nothing here parses them or checks them against the
	 * locale field.
	 */
	private String userDateFormat;
	private String userDateTimeFormat;
	private EntityExtension extension;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhoneMobile() {
		return phoneMobile;
	}

	public void setPhoneMobile(String phoneMobile) {
		this.phoneMobile = phoneMobile;
	}

	public String getEmailOptOut() {
		return emailOptOut;
	}

	public void setEmailOptOut(String emailOptOut) {
		this.emailOptOut = emailOptOut;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setUserDateFormat(String userDateFormat) {
		this.userDateFormat = userDateFormat;
	}

	public void setUserDateTimeFormat(String userDateTimeFormat) {
		this.userDateTimeFormat = userDateTimeFormat;
	}

	public EntityExtension getExtension() {
		return extension;
	}
}
