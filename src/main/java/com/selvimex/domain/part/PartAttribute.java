package com.selvimex.domain.part;

import java.io.Serializable;

public class PartAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityAttribute;

	public String getEntityAttribute() {
		return entityAttribute;
	}
}
