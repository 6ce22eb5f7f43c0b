package com.selvimex.domain.user;

/**
 * The personal part of a user's account.
 */
public class UserProfile {
	private String phoneMobile;
	private String emailOptOut;

	public void setPhoneMobile(String phoneMobile) {
		this.phoneMobile = phoneMobile;
	}

	public void setEmailOptOut(String emailOptOut) {
		this.emailOptOut = emailOptOut;
	}
}
