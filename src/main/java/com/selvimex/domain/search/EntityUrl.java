/*
 * A serializable type with no fields or methods beyond its serialVersionUID.
 */
package com.selvimex.domain.search;

import java.io.Serializable;

public class EntityUrl implements Serializable {

	private static final long serialVersionUID = 1L;



}
