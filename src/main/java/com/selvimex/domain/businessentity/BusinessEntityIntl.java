/*
 * A business entity's name in one Locale; BusinessEntity keeps a list of these in intl.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.Locale;
import java.io.Serializable;

public class BusinessEntityIntl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Locale locale;
	private String name;

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
