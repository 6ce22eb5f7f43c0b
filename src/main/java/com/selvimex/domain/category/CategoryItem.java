package com.selvimex.domain.category;

import java.io.Serializable;

public class CategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryCode;
	private String intls;
	private String name;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getIntls() {
		return intls;
	}

	public String getName() {
		return name;
	}
}
