package com.selvimex.domain.search;

import java.io.Serializable;

public class FacetResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String values;

	public String getName() {
		return name;
	}

	public String getValues() {
		return values;
	}
}
