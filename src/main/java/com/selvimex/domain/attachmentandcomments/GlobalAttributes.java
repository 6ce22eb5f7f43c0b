/*
 * A Serializable wrapper with only a getter for an Attributes array; nothing in this class fills
 * the array.
 */
package com.selvimex.domain.attachmentandcomments;

import com.selvimex.domain.home.Attributes;
import java.io.Serializable;

public class GlobalAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private Attributes[] attributes;

	public Attributes[] getAttributes() {
		return attributes;
	}
}
