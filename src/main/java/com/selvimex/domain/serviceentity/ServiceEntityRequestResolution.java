/*
 * The resolution of a service request: who resolved it, a code, a description, a date held as a
 * String, and an extension. Each String field has a plain getter and setter.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityExtension;
import java.io.Serializable;

public class ServiceEntityRequestResolution implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has only a getter, so it stays null unless filled outside these methods.
	 */
	private EntityExtension extension;
	private String resolutionBy;
	private String resolutionCode;
	/**
	 * Not parsed, so any date text the caller supplies is stored unchanged.
	 */
	private String resolutionDate;
	private String resolutionDescription;

	public EntityExtension getExtension() {
		return extension;
	}

	public String getResolutionBy() {
		return resolutionBy;
	}

	public void setResolutionBy(String resolutionBy) {
		this.resolutionBy = resolutionBy;
	}

	public String getResolutionCode() {
		return resolutionCode;
	}

	public void setResolutionCode(String resolutionCode) {
		this.resolutionCode = resolutionCode;
	}

	public String getResolutionDate() {
		return resolutionDate;
	}

	public void setResolutionDate(String resolutionDate) {
		this.resolutionDate = resolutionDate;
	}

	public String getResolutionDescription() {
		return resolutionDescription;
	}

	public void setResolutionDescription(String resolutionDescription) {
		this.resolutionDescription = resolutionDescription;
	}
}
