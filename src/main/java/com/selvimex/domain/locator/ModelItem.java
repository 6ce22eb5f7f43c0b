/*
 * Serializable model entry holding a model code and a name, both of which can be read but not set.
 */
package com.selvimex.domain.locator;

import java.io.Serializable;

public class ModelItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelCode;
	private String name;

	public String getModelCode() {
		return modelCode;
	}

	public String getName() {
		return name;
	}
}
