package com.selvimex.domain.brand;

import com.selvimex.domain.form.Intl;

/**
 * A brand of the brands catalog: its code, its name (brandName where the answer gives one)
 * and names by locale.
 */
public class BrandItem {
	private String code;
	private Intl[] intls;
	private String name;
	private String brandName;

	public String getCode() {
		return code;
	}

	public Intl[] getIntls() {
		return intls;
	}

	public String getName() {
		return name;
	}

	public String getBrandName() {
		return brandName != null ? brandName : name;
	}
}
