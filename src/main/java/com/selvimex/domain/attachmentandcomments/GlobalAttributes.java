package com.selvimex.domain.attachmentandcomments;

import java.io.Serializable;

public class GlobalAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributes;

	public String getAttributes() {
		return attributes;
	}
}
