package com.selvimex.domain.brand;

import com.selvimex.domain.form.Intl;

/**
 * A brand of the brands catalog: its code and names by locale.
 */
public class BrandItem {
	private String code;
	private Intl[] intls;

	public String getCode() {
		return code;
	}

	public Intl[] getIntls() {
		return intls;
	}

	private String brandName;

	public String getBrandName() {
		return brandName;
	}
}
