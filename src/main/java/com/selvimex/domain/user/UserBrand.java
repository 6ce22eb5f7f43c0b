package com.selvimex.domain.user;

import com.selvimex.domain.form.Intl;

/**
 * A brand the user is entitled to, with its names by locale.
 */
public class UserBrand {
	private String code;
	private String isDefault;
	private Intl[] intls;

	public String getCode() {
		return code;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public Intl[] getIntls() {
		return intls;
	}
}
