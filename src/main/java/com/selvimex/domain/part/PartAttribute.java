/*
 * Serializable wrapper around one common.EntityAttribute of a part; it has only a getter.
 */
package com.selvimex.domain.part;

import com.selvimex.domain.common.EntityAttribute;
import java.io.Serializable;

public class PartAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityAttribute entityAttribute;

	public EntityAttribute getEntityAttribute() {
		return entityAttribute;
	}
}
