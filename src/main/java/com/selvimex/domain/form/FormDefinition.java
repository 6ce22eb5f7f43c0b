/*
 * Holds a form definition's identity and content as plain fields with no logic: formCode and
 * versionNumber identify it, intls carries its per-locale names, form holds the section groups,
 * and displayType is kept as text.
 */
package com.selvimex.domain.form;

import java.util.List;

/**
 * A form definition: code, version, names and the form itself.
 */
public class FormDefinition {
	private String formCode;
	private String versionNumber;
	private List<Intls> intls;
	private Form form;
	/**
	 * Has a getter but no setter, as does intls, so neither can be changed through this class's
	 * methods.
	 */
	private String displayType;

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public List<Intls> getIntls() {
		return intls;
	}

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public String getDisplayType() {
		return displayType;
	}
}
