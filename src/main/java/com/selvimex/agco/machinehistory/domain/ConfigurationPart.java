/*
 * Holds one part of a machine configuration as a serializable pair of strings, number and
 * description, both null until set.
 */
package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;

/**
 * One part of a machine's configuration: its number and description.
 */
public class ConfigurationPart implements Serializable {

	/**
	 * Fixed serialization version, kept while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partDescription;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}
}
