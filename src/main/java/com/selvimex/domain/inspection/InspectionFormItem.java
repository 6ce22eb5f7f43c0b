/*
 * Describes one form by code and name, with its version numbers as strings and its version
 * objects. Both lists start empty and have only getters, so they are filled by changing the
 * returned lists. No code here keeps the two lists the same length or in the same order.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionFormItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String formCode;
	private String formName;
	private List<String> versionNumbers = new ArrayList<>();
	private List<InspectionFormVersion> versions = new ArrayList<>();

	public String getFormCode() {
		return formCode;
	}

	public String getFormName() {
		return formName;
	}

	public List<String> getVersionNumbers() {
		return versionNumbers;
	}

	public List<InspectionFormVersion> getVersions() {
		return versions;
	}
}
