/*
 * Holds a part's code, name and available quantity. The quantity is a string, so it must be parsed
 * before any arithmetic.
 */
package com.selvimex.domain.part;

import java.io.Serializable;

public class PartAvailability implements Serializable {

	private static final long serialVersionUID = 1L;

	private String availableQuantity;
	private String code;
	private String name;

	public String getAvailableQuantity() {
		return availableQuantity;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
