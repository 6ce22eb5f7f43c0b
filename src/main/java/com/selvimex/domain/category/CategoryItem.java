/*
 * A category with its code, name and an array of Intl entries; intls stays null, not empty, until
 * assigned.
 */
package com.selvimex.domain.category;

import com.selvimex.domain.form.Intl;
import java.io.Serializable;

public class CategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryCode;
	private Intl[] intls;
	private String name;

	public String getCategoryCode() {
		return categoryCode;
	}

	public Intl[] getIntls() {
		return intls;
	}

	public String getName() {
		return name;
	}
}
