/*
 * Serializable wrapper around one key string, listed by DisplayKeys in its body, footer or header.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;

public class Key implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	public String getKey() {
		return key;
	}
}
