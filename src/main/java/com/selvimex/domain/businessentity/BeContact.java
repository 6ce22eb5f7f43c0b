/*
 * Holds one contact's certification info and year, a content label and the linked EntityContact;
 * with getters only, a new instance reports null for all four.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityContact;
import java.io.Serializable;

public class BeContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String certificationInfo;
	private String certificationYear;
	private String contentLabel;
	private EntityContact entityContact;

	public String getCertificationInfo() {
		return certificationInfo;
	}

	public String getCertificationYear() {
		return certificationYear;
	}

	public String getContentLabel() {
		return contentLabel;
	}

	public EntityContact getEntityContact() {
		return entityContact;
	}
}
